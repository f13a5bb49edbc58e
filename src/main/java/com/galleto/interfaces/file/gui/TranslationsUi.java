/*
 * Lets a user edit one numbered translation table in an internal frame. The constructor builds the
 * grid and buttons, then copies the saved rows into translationList, which the inner table model
 * reads and writes directly, so edits touch only these copies. Save filters the rows, copies them
 * again into the TranslationTable held by TranslationsDataManager, persists it and reloads, so the
 * grid shows exactly what was stored. Each button handler first commits any open cell edit. Cancel
 * only closes the frame, which drops any unsaved rows.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.interfaces.file.datamanager.TranslationsDataManager;
import com.galleto.interfaces.file.dto.Translation;
import com.galleto.interfaces.file.dto.TranslationTable;
import com.galleto.interfaces.file.dto.TranslationTableList;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.xpressmax.prefs.XPressPrefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Edits export translation table n (1..3): each row maps a value of a WorkMax item (the name), and up to three more
 * item values (codes), to a result code. {@link com.galleto.interfaces.file.parse.ParseUtil#getTranslationFieldValue}
 * looks the rows up when a file export field is set to translate with this table.
 */
public class TranslationsUi extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The column order must match the switch cases in getValueAt and setValueAt: 0 is the match
	 * type, 1 the name and 2 to 5 the four codes; column 0 also gets its own editor and renderer
	 * in initComponents.
	 */
	private static final String[] COLUMN_NAMES = { "Match", "Name", "Code 1", "Code 2", "Code 3", "Code 4" };

	/**
	 * Picks which table is loaded and saved and which name the frame title shows, so it is
	 * assigned before initComponents runs.
	 */
	private final int translationsNo;

	/**
	 * Rows being edited; written to the translation table on save
	 */
	private final ArrayList<Translation> translationList = new ArrayList<>();

	private TranslationsTableModel tableModel;
	private JTable translationsTable;
	private JButton addButton;
	private JButton deleteButton;
	private JButton saveButton;
	private JButton cancelButton;

	public TranslationsUi(int translationsNo) {
		this.translationsNo = translationsNo;
		// initComponents has to run first because loadTranslations fires events on tableModel,
		// which is only created there; swapping the calls would throw a NullPointerException.
		initComponents();
		loadTranslations();
	}

	private void initComponents() {
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle(XPressPrefs.getInstance().getTranslationsName(translationsNo));
		setFrameIcon(IconResources.EXPORT_16);
		setPreferredSize(new Dimension(900, 500));
		getContentPane().setBackground(Color.WHITE);

		tableModel = new TranslationsTableModel();
		translationsTable = new JTable(tableModel);
		translationsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Commits a cell edit when focus leaves the table, for example when a button is clicked,
		// instead of leaving it pending.
		translationsTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		translationsTable.setRowHeight(22);

		// Column 0 is edited with a combo box of every ValueType, and both its drop-down list and
		// the table cell show the getValueTypeText labels rather than the constant names.
		JComboBox<Translation.ValueType> valueTypeComboBox = new JComboBox<>(Translation.ValueType.values());
		valueTypeComboBox.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, getValueTypeText(value), index, isSelected,
						cellHasFocus);
			}
		});
		translationsTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(valueTypeComboBox));
		translationsTable.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void setValue(Object value) {
				super.setValue(getValueTypeText(value));
			}
		});
		translationsTable.getColumnModel().getColumn(0).setPreferredWidth(110);

		JScrollPane tableScrollPane = new JScrollPane(translationsTable);
		tableScrollPane.getViewport().setBackground(Color.WHITE);

		addButton = new JButton("Add", IconResources.ADD_16);
		addButton.addActionListener(this::addButtonActionPerformed);
		deleteButton = new JButton("Delete", IconResources.DELETE_16);
		deleteButton.addActionListener(this::deleteButtonActionPerformed);
		cancelButton = new JButton("Cancel", IconResources.EXIT_16);
		cancelButton.addActionListener(this::cancelButtonActionPerformed);
		saveButton = new JButton("Save", IconResources.SAVE_16);
		saveButton.addActionListener(this::saveButtonActionPerformed);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.add(addButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(saveButton);

		JPanel mainPanel = new JPanel(new BorderLayout(0, 8));
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(tableScrollPane, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel);

		pack();
	}

	/**
	 * Any value other than the three match types, null included, shows as an empty cell.
	 */
	private static String getValueTypeText(Object value) {
		if (value == Translation.ValueType.INPUT_VALUE) {
			return "Value";
		} else if (value == Translation.ValueType.ANY_VALUE) {
			return "Any Value";
		} else if (value == Translation.ValueType.IS_EMPTY) {
			return "Is Empty";
		}
		return "";
	}

	/**
	 * Fills the rows with copies of the saved translations of this table
	 */
	private void loadTranslations() {
		// Clearing first keeps the reload after a save from duplicating rows; copies are added so
		// grid edits don't change the stored table before Save, and a missing table or list leaves
		// the grid empty.
		translationList.clear();
		TranslationTable translationTable = TranslationsDataManager.getInstance().getTranslationTableList()
				.getTranslationTable(translationsNo);
		if (translationTable != null && translationTable.getTranslationList() != null) {
			for (Translation translation : translationTable.getTranslationList()) {
				translationList.add(Translation.copyTranslation(translation));
			}
		}
		// A full data change is fired because the row count may differ from what the table showed
		// before.
		tableModel.fireTableDataChanged();
	}

	/**
	 * stopCellEditing pushes the editor's value through setValueAt, so the value lands in its row
	 * before rows are added, removed or saved.
	 */
	private void stopEditing() {
		if (translationsTable.isEditing()) {
			translationsTable.getCellEditor().stopCellEditing();
		}
	}

	private void addButtonActionPerformed(ActionEvent evt) {
		stopEditing();
		// The new row goes at the end, so with 3 rows it gets index 3; it is then selected,
		// scrolled into view and its Name cell opened for editing.
		translationList.add(new Translation());
		int row = translationList.size() - 1;
		tableModel.fireTableRowsInserted(row, row);
		translationsTable.setRowSelectionInterval(row, row);
		translationsTable.scrollRectToVisible(translationsTable.getCellRect(row, 1, true));
		translationsTable.editCellAt(row, 1);
	}

	private void deleteButtonActionPerformed(ActionEvent evt) {
		stopEditing();
		int[] selectedRows = translationsTable.getSelectedRows();
		// Rows are removed from the highest index down so earlier removals don't shift the ones
		// still to go: with rows 1 and 3 selected, removing 1 first would move old row 3 to index
		// 2 and delete the wrong row.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			translationList.remove(translationsTable.convertRowIndexToModel(selectedRows[i]));
		}
		tableModel.fireTableDataChanged();
	}

	private void saveButtonActionPerformed(ActionEvent evt) {
		stopEditing();
		try {
			saveTranslations();
		} catch (IOException e) {
			// On failure the edited rows stay in the frame, so the user can retry the save.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "The translations could not be saved: " + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Writes the rows (blank value rows left out) to this translation table and saves the translations
	 */
	private void saveTranslations() throws IOException {
		ArrayList<Translation> savedList = new ArrayList<>();
		for (Translation translation : translationList) {
			// Leaves out rows that match on a value but that Translation.isEmpty reports empty;
			// the kept rows are copied again so the stored list shares no objects with the grid.
			if (!(translation.getNameValueType() == Translation.ValueType.INPUT_VALUE && translation.isEmpty())) {
				savedList.add(Translation.copyTranslation(translation));
			}
		}

		TranslationTableList translationTableList = TranslationsDataManager.getInstance().getTranslationTableList();
		TranslationTable translationTable = translationTableList.getTranslationTable(translationsNo);
		// The first save of a number creates a table for it and registers it in the list.
		if (translationTable == null) {
			translationTable = new TranslationTable();
			translationTable.setTranslationsNo(translationsNo);
			translationTableList.addTranslationTable(translationTable);
		}
		translationTable.setTranslationList(savedList);
		TranslationsDataManager.getInstance().save();

		// Reloading replaces the grid rows with copies of the stored ones, so the left-out blank
		// rows disappear from view.
		loadTranslations();
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		stopEditing();
		dispose();
	}

	private class TranslationsTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return translationList.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == 0 ? Translation.ValueType.class : String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// The name is only matched for the "Value" match type
			return column != 1 || translationList.get(row).getNameValueType() == Translation.ValueType.INPUT_VALUE;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Translation translation = translationList.get(row);
			switch (column) {
				case 0:
					return translation.getNameValueType();
				case 1:
					return translation.getName();
				case 2:
					return translation.getCode1();
				case 3:
					return translation.getCode2();
				case 4:
					return translation.getCode3();
				default:
					return translation.getCode4();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			Translation translation = translationList.get(row);
			// Text is trimmed and null stays null, so " A1 " is stored as "A1".
			String text = value == null ? null : value.toString().trim();
			switch (column) {
				case 0:
					// Only ValueType values are taken; switching away from Value clears the name,
					// so no stale name is saved while isCellEditable locks that cell.
					if (value instanceof Translation.ValueType) {
						translation.setNameValueType((Translation.ValueType) value);
						if (value != Translation.ValueType.INPUT_VALUE) {
							translation.setName(null);
						}
					}
					break;
				case 1:
					translation.setName(text);
					break;
				case 2:
					translation.setCode1(text);
					break;
				case 3:
					translation.setCode2(text);
					break;
				case 4:
					translation.setCode3(text);
					break;
				default:
					translation.setCode4(text);
					break;
			}
			// The whole row is refreshed because a change in column 0 also alters the name cell
			// and whether it can be edited.
			fireTableRowsUpdated(row, row);
		}
	}
}
