/*
 * Edits the sheets of a multiple-sheet export in a two-column table of sheet name and template,
 * backed by an inner model whose list of Worksheet rows the outer class changes directly and then
 * announces with a fire call. Settings move in and out as new Worksheet objects carrying only name
 * and template id, so the table's rows are separate objects from the ones passed in or returned.
 * Each public operation first ends any cell edit, so a value still being typed reaches the model
 * before rows are read, added or replaced. The template column's choices are the saved export
 * templates other than multiple-sheet ones, reloaded when a sheet is added or settings are loaded.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.MultipleTemplateSettings;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.Worksheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The sheets of a multiple template export: each row is a Worksheet, a sheet name and the saved export template
 * whose data fills that sheet of the workbook.
 */
public class MultipleTemplatesManagerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The outer class adds to and removes from this model's rows list itself, so each such change
	 * must be followed by a fire call or the table keeps showing stale rows.
	 */
	private final WorksheetTableModel tableModel = new WorksheetTableModel();
	private final JTable table;
	/**
	 * Shared editor of the template column; the constructor leaves it empty, and it is only filled
	 * by refreshTemplateChoices, so its choices reflect the last addSheet or
	 * setMultipleTemplateSettings call.
	 */
	private final JComboBox<Template> templateComboBox = new JComboBox<Template>();

	public MultipleTemplatesManagerPanel() {
		super(new BorderLayout(4, 4));
		setBackground(Color.WHITE);

		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowHeight(22);
		// Only the template column gets a combo box; the sheet name column keeps the table's
		// default text editor.
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(templateComboBox));
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.WHITE);

		JButton removeButton = new JButton("Remove Sheet");
		removeButton.addActionListener(e -> removeSelectedSheet());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.add(removeButton);

		add(scrollPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * @return the saved export templates a sheet can use (every template but the multiple sheet ones)
	 */
	private ArrayList<Template> getSheetTemplates() {
		ArrayList<Template> templates = new ArrayList<Template>();
		for (Template template : TemplateManager.getExportTemplateList(true)) {
			// Multiple-sheet templates are left out, so a sheet cannot point at another
			// multiple-sheet template.
			if (template.getEntity() != Entity.MULTIPLE) {
				templates.add(template);
			}
		}
		return templates;
	}

	private void refreshTemplateChoices() {
		templateComboBox.removeAllItems();
		for (Template template : getSheetTemplates()) {
			templateComboBox.addItem(template);
		}
	}

	/**
	 * Adds a sheet named "Sheet n" (the first free n) using the first available template
	 */
	public void addSheet() {
		stopEditing();
		refreshTemplateChoices();
		// The search starts at the row count plus one and walks up past taken names, e.g. rows
		// "Sheet1" and "sheet3 " give n = 3, which is taken once trimmed and compared without
		// case, so the new sheet is "Sheet4".
		int n = tableModel.rows.size() + 1;
		while (hasSheetName("Sheet" + n)) {
			n++;
		}
		ArrayList<Template> templates = getSheetTemplates();
		// With no sheet templates available the sheet is added with a null template.
		Worksheet worksheet = new Worksheet("Sheet" + n, templates.isEmpty() ? null : templates.get(0));
		tableModel.rows.add(worksheet);
		tableModel.fireTableDataChanged();
	}

	private boolean hasSheetName(String name) {
		for (Worksheet worksheet : tableModel.rows) {
			if (worksheet.getName() != null && worksheet.getName().trim().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private void removeSelectedSheet() {
		stopEditing();
		int row = table.getSelectedRow();
		if (row >= 0) {
			// No row sorter is installed, so the selected view row is also the index into rows.
			tableModel.rows.remove(row);
			tableModel.fireTableDataChanged();
		}
	}

	private void stopEditing() {
		if (table.isEditing()) {
			// Stopping the editor commits its value through the model's setValueAt.
			table.getCellEditor().stopCellEditing();
		}
	}

	public MultipleTemplateSettings getMultipleTemplateSettings() {
		stopEditing();
		MultipleTemplateSettings settings = new MultipleTemplateSettings();
		ArrayList<Worksheet> worksheetList = new ArrayList<Worksheet>();
		for (Worksheet worksheet : tableModel.rows) {
			// Only name and template id are carried over into the returned worksheet.
			Worksheet copy = new Worksheet();
			copy.setName(worksheet.getName());
			copy.setTemplateId(worksheet.getTemplateId());
			worksheetList.add(copy);
		}
		settings.setWorksheetList(worksheetList);
		return settings;
	}

	public void setMultipleTemplateSettings(MultipleTemplateSettings multipleTemplateSettings) {
		stopEditing();
		refreshTemplateChoices();
		tableModel.rows.clear();
		if (multipleTemplateSettings != null && multipleTemplateSettings.getWorksheetList() != null) {
			for (Worksheet worksheet : multipleTemplateSettings.getWorksheetList()) {
				Worksheet copy = new Worksheet();
				copy.setName(worksheet.getName());
				copy.setTemplateId(worksheet.getTemplateId());
				tableModel.rows.add(copy);
			}
		}
		tableModel.fireTableDataChanged();
	}

	/**
	 * @return the first sheet name used more than once (names compare without case, as in a workbook), or null
	 */
	public String getDuplicateSheetName() {
		stopEditing();
		Set<String> names = new HashSet<String>();
		for (Worksheet worksheet : tableModel.rows) {
			// A null name counts as the empty string, so two unnamed sheets are reported as a
			// duplicate "". For "Data" then " data ", the second trims to "data", its lower-case
			// form is already in the set, and "data" is returned.
			String name = worksheet.getName() != null ? worksheet.getName().trim() : "";
			if (!names.add(name.toLowerCase())) {
				return name;
			}
		}
		return null;
	}

	public void restoreDefaultValues() {
		stopEditing();
		tableModel.rows.clear();
		tableModel.fireTableDataChanged();
	}

	private class WorksheetTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final ArrayList<Worksheet> rows = new ArrayList<Worksheet>();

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
			return column == 0 ? "Sheet Name" : "Template";
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Worksheet worksheet = rows.get(row);
			if (column == 0) {
				return worksheet.getName();
			}
			Template template = worksheet.getTemplate();
			// When the row has no Template object its template id is shown instead.
			return template != null ? template : worksheet.getTemplateId();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			Worksheet worksheet = rows.get(row);
			if (column == 0) {
				// Names are stored trimmed, and a null value becomes an empty name.
				worksheet.setName(value != null ? value.toString().trim() : "");
			}
			else if (value instanceof Template) {
				worksheet.setTemplate((Template) value);
			}
			fireTableRowsUpdated(row, row);
		}
	}
}
