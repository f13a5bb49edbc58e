/*
 * Lets the user build an ordered list of sort rows, each a sort by and an order, limited to the
 * sort by options the entity allows. The constructor copies the given options, drops those not
 * allowed and turns a missing order into ascending. Add, Remove, Up and Down edit the model's rows
 * list in place and select the affected row. OK commits any pending edit and marks the dialog
 * accepted, after which showSortDialog returns a new set without null or repeated sort by values;
 * on cancel it returns the given options, or an empty set for null.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.enums.SortBy;
import com.galleto.enums.SortOrder;
import com.galleto.interfaces.file.dto.SortOption;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog to pick the sort options of an export: an ordered list of (sort by, order) rows. The sort by choices
 * are the ones the entity allows. A sort by can be used once only.
 */
public class SortOptionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final SortOptionTableModel tableModel;
	private final JTable table;
	/**
	 * Stays empty when the entity, its export criteria state or its allowed options are missing;
	 * then no given option is kept and Add only shows its message.
	 */
	private final ArrayList<SortBy> allowedSortByList = new ArrayList<SortBy>();
	private boolean accepted = false;

	private SortOptionDialog(Window owner, LinkedHashSet<SortOption> sortOptions, Entity entity) {
		super(owner, "Sort Options", ModalityType.APPLICATION_MODAL);

		if (entity != null && entity.getExportCriteriaState() != null && entity.getExportCriteriaState().getAllowedSortByOptions() != null) {
			allowedSortByList.addAll(entity.getExportCriteriaState().getAllowedSortByOptions());
		}

		tableModel = new SortOptionTableModel();
		if (sortOptions != null) {
			for (SortOption sortOption : sortOptions) {
				// Options whose sort by the entity does not allow are dropped when the dialog
				// opens.
				if (sortOption.getSortBy() != null && allowedSortByList.contains(sortOption.getSortBy())) {
					tableModel.rows.add(new SortOption(sortOption.getSortBy(), sortOption.getSortOrder() != null ? sortOption.getSortOrder() : SortOrder.ASCENDING));
				}
			}
		}

		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);
		// The sort by editor lists every allowed option, so a row can be set to one already used
		// by another row; such repeats are removed in getSortOptions.
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox<Object>(allowedSortByList.toArray())));
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<Object>(SortOrder.values())));

		JButton addButton = new JButton("Add");
		addButton.addActionListener(e -> addRow());
		JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(e -> removeRow());
		JButton upButton = new JButton("Up");
		upButton.addActionListener(e -> moveRow(-1));
		JButton downButton = new JButton("Down");
		downButton.addActionListener(e -> moveRow(1));

		JPanel editPanel = new JPanel(new GridLayout(0, 1, 4, 4));
		editPanel.add(addButton);
		editPanel.add(removeButton);
		editPanel.add(upButton);
		editPanel.add(downButton);
		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.add(editPanel, BorderLayout.NORTH);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(e -> {
			// A value still being edited is committed before the dialog is marked accepted; Cancel
			// skips this and keeps nothing.
			stopEditing();
			accepted = true;
			dispose();
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> dispose());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		content.add(eastPanel, BorderLayout.EAST);
		content.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(content);
		// Pressing Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		setSize(460, 280);
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the dialog and returns the chosen sort options, or the given ones unchanged if the user cancels.
	 */
	public static LinkedHashSet<SortOption> showSortDialog(Component parent, LinkedHashSet<SortOption> sortOptions, Entity entity) {
		Window owner = parent != null ? SwingUtilities.getWindowAncestor(parent) : null;
		SortOptionDialog dialog = new SortOptionDialog(owner, sortOptions, entity);
		dialog.setVisible(true);
		if (dialog.accepted) {
			return dialog.getSortOptions();
		}
		// Never returns null, even when null was passed in and the user cancels.
		return sortOptions != null ? sortOptions : new LinkedHashSet<SortOption>();
	}

	private LinkedHashSet<SortOption> getSortOptions() {
		LinkedHashSet<SortOption> sortOptions = new LinkedHashSet<SortOption>();
		ArrayList<SortBy> used = new ArrayList<SortBy>();
		for (SortOption sortOption : tableModel.rows) {
			// The first row with a given sort by wins, e.g. rows (Name, ascending), (Date,
			// descending), (Name, descending) give Name ascending then Date descending.
			if (sortOption.getSortBy() != null && !used.contains(sortOption.getSortBy())) {
				used.add(sortOption.getSortBy());
				sortOptions.add(new SortOption(sortOption.getSortBy(), sortOption.getSortOrder() != null ? sortOption.getSortOrder() : SortOrder.ASCENDING));
			}
		}
		return sortOptions;
	}

	private void stopEditing() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
	}

	private void addRow() {
		stopEditing();
		// The new row takes the first allowed option, in the entity's order, that no row uses yet,
		// compared by identity, and starts ascending.
		for (SortBy sortBy : allowedSortByList) {
			boolean used = false;
			for (SortOption sortOption : tableModel.rows) {
				if (sortOption.getSortBy() == sortBy) {
					used = true;
					break;
				}
			}
			if (!used) {
				tableModel.rows.add(new SortOption(sortBy, SortOrder.ASCENDING));
				tableModel.fireTableDataChanged();
				table.setRowSelectionInterval(tableModel.rows.size() - 1, tableModel.rows.size() - 1);
				return;
			}
		}
		JOptionPane.showMessageDialog(this, "All sort options are already in use.");
	}

	private void removeRow() {
		stopEditing();
		int row = table.getSelectedRow();
		if (row >= 0) {
			tableModel.rows.remove(row);
			tableModel.fireTableDataChanged();
		}
	}

	private void moveRow(int step) {
		stopEditing();
		int row = table.getSelectedRow();
		int target = row + step;
		// A move past either end does nothing, e.g. Up on the first row or Down on the last.
		if (row >= 0 && target >= 0 && target < tableModel.rows.size()) {
			// Removing the row and inserting it at the target index swaps it with its neighbour,
			// since the step is always one up or one down.
			SortOption sortOption = tableModel.rows.remove(row);
			tableModel.rows.add(target, sortOption);
			tableModel.fireTableDataChanged();
			table.setRowSelectionInterval(target, target);
		}
	}

	private static class SortOptionTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final ArrayList<SortOption> rows = new ArrayList<SortOption>();

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Sort By" : "Order";
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			SortOption sortOption = rows.get(row);
			return column == 0 ? sortOption.getSortBy() : sortOption.getSortOrder();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// A value of the wrong type for its column is ignored, but the row is still reported
			// as updated.
			if (column == 0 && value instanceof SortBy) {
				rows.get(row).setSortBy((SortBy) value);
			}
			else if (column == 1 && value instanceof SortOrder) {
				rows.get(row).setSortOrder((SortOrder) value);
			}
			fireTableRowsUpdated(row, row);
		}
	}
}
