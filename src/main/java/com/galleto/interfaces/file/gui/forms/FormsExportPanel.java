/*
 * Shows form submissions in a filterable, sortable hierarchical table where expanding a row opens
 * a FormPanel for that submission, with only one row open at a time. Selection is a flag on each
 * FormSubmission, and the select, deselect and query methods act only on rows that survive the
 * current filters. Any change to the current table model tells the parent ExportPanel to refresh
 * its record summary. Replacing the model moves that listener from the old model to the new one.
 */
package com.galleto.interfaces.file.gui.forms;

import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.gui.ExportPanel;
import com.galleto.interfaces.file.gui.model.FormSubmissionTableModel;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class FormsExportPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private HierarchicalTable table;
	private JScrollPane tableScrollPane;
	/**
	 * Starts as a model built from null so the table can be created before real data is set.
	 */
	private FormSubmissionTableModel tableModel = new FormSubmissionTableModel(null);
	private AutoFilterTableHeader tableHeader;
	private TableModelListener tableModelListener;

	public FormsExportPanel(final ExportPanel parentPanel) {
		initComponents();

		// The auto-filter header wraps the table model, so its filterable model sits between the
		// view and tableModel when mapping rows.
		table.setSelectRowWhenToggling(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setFillsBottom(false);
		table.setColumnAutoResizable(true);
		tableHeader = new AutoFilterTableHeader(table);
		tableHeader.setAutoFilterEnabled(true);
		tableHeader.setShowFilterName(true);
		tableHeader.setShowFilterIcon(true);
		tableHeader.setShowSortArrow(true);
		tableHeader.setAllowMultipleValues(true);
		tableHeader.setShowFilterNameAsToolTip(true);
		table.setTableHeader(tableHeader);

		tableModelListener = new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				parentPanel.updateRecordsSummary();
			}
		};
		// Attached to the model now in place; setFormSubmissionTableModel moves it so the parent
		// is not notified by a discarded model.
		table.getModel().addTableModelListener(tableModelListener);

		autoResizeAllColumns();
	}

	/**
	 * Column 0 is pinned to 40 px; every other column is auto-sized and then capped at a preferred
	 * 300 px, e.g. a column sized to 450 drops to 300 while one at 200 is left alone.
	 */
	private void autoResizeAllColumns() {
		if (tableModel != null) {
			table.getColumnModel().getColumn(0).setMinWidth(40);
			table.getColumnModel().getColumn(0).setMaxWidth(40);
			
			TableUtils.autoResizeAllColumns(table);

			int prefferedWidth = 300;

			for (int column = 1; column < table.getColumnCount(); column++) {
				if (table.getColumnModel().getColumn(column).getWidth() > prefferedWidth) {
					table.getColumnModel().getColumn(column).setPreferredWidth(prefferedWidth);
				}
			}
		}
	}

	/**
	 * Collapsing rows first disposes any open FormPanel before its row data is replaced.
	 */
	public void setFormSubmissionTableModel(FormSubmissionTableModel tableModel) {
		this.tableModel = tableModel;
		table.collapseAllRows();
		table.getModel().removeTableModelListener(tableModelListener);
		table.setModel(this.tableModel);
		table.getModel().addTableModelListener(tableModelListener);
		autoResizeAllColumns();
		table.revalidate();
		table.repaint();
	}

	private void initComponents() {
		tableScrollPane = new JScrollPane();
		table = new HierarchicalTable(tableModel) {
			@Override
			public boolean getScrollableTracksViewportWidth() {
				// Stretches the table to the viewport only while it is narrower, so wider tables
				// scroll horizontally.
				return getPreferredSize().width < getParent().getWidth();
			}

			@Override
			public void scrollRectToVisible(Rectangle aRect) {
			}
		};

		setBackground(new Color(255, 255, 255));
		tableScrollPane.setBackground(new Color(255, 255, 255));
		table.setComponentFactory(new FormSubmissionTableComponentFactory());
		table.setSingleExpansion(true);
		tableScrollPane.setViewportView(table);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
					.addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 650, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 298, Short.MAX_VALUE)
						.addContainerGap())
				);
	}

	/**
	 * For each visible row, maps the view index through sorting and then back through the filter
	 * model to an index in tableModel's list. Rows hidden by filters are left out.
	 */
	private ArrayList<FormSubmission> getVisibleFormSubmissionList() {
		ArrayList<FormSubmission> formSubmissionList = new ArrayList<FormSubmission>();
		for (int i = 0; i < table.getRowCount(); i++) {
			int index = table.getActualRowAt(i);
			int actualIndex = TableModelWrapperUtils.getActualRowAt(tableHeader.getFilterableTableModel(), index,
					tableModel);
			FormSubmission formSubmission = (FormSubmission) tableModel.getWorkMaxDtoList().get(actualIndex);
			formSubmissionList.add(formSubmission);
		}

		return formSubmissionList;
	}

	/**
	 * Only submissions that are both visible and flagged as selected are returned.
	 */
	public ArrayList<FormSubmission> getSelectedVisibleFormSubmissionList() {
		ArrayList<FormSubmission> visibleFormSubmissionList = getVisibleFormSubmissionList();
		ArrayList<FormSubmission> selectedFormSubmissionList = new ArrayList<FormSubmission>();

		for (FormSubmission formSubmission : visibleFormSubmissionList) {
			if (formSubmission.isSelected()) {
				selectedFormSubmissionList.add(formSubmission);
			}
		}

		return selectedFormSubmissionList;
	}

	public ArrayList<WorkMaxDto> getSelectedVisibleWorkMaxDtoList() {
		ArrayList<WorkMaxDto> workMaxDtoList = new ArrayList<WorkMaxDto>();
		ArrayList<FormSubmission> formSubmissionList = getSelectedVisibleFormSubmissionList();
		for (FormSubmission formSubmission : formSubmissionList) {
			workMaxDtoList.add(formSubmission);
		}

		return workMaxDtoList;
	}

	/**
	 * Counts rows currently shown, so filtered-out rows are not included.
	 */
	public int getTotalCount() {
		return table.getRowCount();
	}

	public void selectAll() {
		tableModel.select(getVisibleFormSubmissionList());
	}

	public void deselectAll() {
		tableModel.deselect(getVisibleFormSubmissionList());
	}

	/**
	 * Clears every column filter and refreshes the filter model so all rows show again.
	 */
	public void restoreToDefaultValues() {
		tableHeader.clearFilters();
		tableHeader.getFilterableTableModel().refresh();
	}

	class FormSubmissionTableComponentFactory implements HierarchicalTableComponentFactory {
		/**
		 * A new FormPanel is built on each expansion, using the model's field list for question
		 * order.
		 */
		public Component createChildComponent(HierarchicalTable table, Object value, int row) {
			return new FormPanel((FormSubmission) value, tableModel.getFieldList());
		}

		public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
			// Stops the panel's media players when its row is collapsed or removed.
			if (component != null) {
				((FormPanel) component).destroy();
			}
		}
	}
}
