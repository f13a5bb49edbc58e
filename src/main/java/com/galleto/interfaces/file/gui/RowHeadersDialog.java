/*
 * Lets the user design header rows as a grid of text cells plus a set of merged rectangles kept
 * beside the table model. The constructor copies the given rows into the model, padded to the
 * widest row, along with their spans; the side buttons then change the model and the span set
 * together, so removing a row or column also drops or shifts the spans. The renderer shades every
 * cell that lies in a span. Pressing OK marks the dialog accepted, and showRowHeadersDesigner then
 * builds a new RowHeaders from the model; otherwise it returns the input as it was.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.interfaces.file.dto.RowHeaders;
import com.jidesoft.grid.CellSpan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Modal designer of the header rows written above the exported data: a grid of text cells where rows and columns can be
 * added or removed and a rectangular block of cells can be merged (a CellSpan) or split again.
 */
public class RowHeadersDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Background of unselected cells covered by a merged block.
	 */
	private static final Color MERGED_BACKGROUND = new Color(230, 240, 250);

	private final DefaultTableModel tableModel = new DefaultTableModel();
	private final JTable table;
	/**
	 * Merged blocks as start row, start column and sizes, in the same row and column indexes as
	 * the model; they change only through the merge, split and remove methods.
	 */
	private final HashSet<CellSpan> cellSpans = new HashSet<CellSpan>();
	/**
	 * Set only by the OK button; closing the window or Cancel leaves it false.
	 */
	private boolean accepted = false;

	private RowHeadersDialog(RowHeaders rowHeaders) {
		super((java.awt.Frame) null, "Row Headers", true);

		// The grid is as wide as the longest given row and at least one column, e.g. rows of 2 and
		// 4 cells give 4 columns, and the 2-cell row is padded with two null cells by setSize.
		int columnCount = 1;
		if (rowHeaders != null) {
			for (Vector<String> row : rowHeaders.getRows()) {
				columnCount = Math.max(columnCount, row.size());
			}
		}
		tableModel.setColumnCount(columnCount);
		if (rowHeaders != null) {
			for (Vector<String> row : rowHeaders.getRows()) {
				Vector<Object> copy = new Vector<Object>(row);
				copy.setSize(columnCount);
				tableModel.addRow(copy);
			}
			cellSpans.addAll(rowHeaders.getCellSpans());
		}
		// With no given rows the grid still starts with one blank row to type in.
		if (tableModel.getRowCount() == 0) {
			tableModel.addRow(new Vector<Object>());
		}
		renameColumns();

		table = new JTable(tableModel);
		table.setCellSelectionEnabled(true);
		table.setRowHeight(22);
		// The renderer component is reused for every cell, so an unselected cell's background is
		// set on each call; otherwise the shade of a merged cell would carry over to the next cell
		// painted.
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (!isSelected) {
					component.setBackground(getSpanAt(row, column) != null ? MERGED_BACKGROUND : table.getBackground());
				}
				return component;
			}
		});

		JPanel editPanel = new JPanel(new GridLayout(0, 1, 4, 4));
		editPanel.add(button("Add Row", () -> tableModel.addRow(new Vector<Object>())));
		editPanel.add(button("Remove Row", this::removeRow));
		editPanel.add(button("Add Column", () -> {
			// Widening the model is followed by renaming so the new column gets a letter header.
			tableModel.setColumnCount(tableModel.getColumnCount() + 1);
			renameColumns();
		}));
		editPanel.add(button("Remove Column", this::removeColumn));
		editPanel.add(button("Merge Cells", this::mergeCells));
		editPanel.add(button("Split Cells", this::splitCells));
		JPanel eastPanel = new JPanel(new BorderLayout());
		eastPanel.add(editPanel, BorderLayout.NORTH);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(button("OK", () -> {
			accepted = true;
			dispose();
		}));
		buttonPanel.add(button("Cancel", this::dispose));

		JPanel content = new JPanel(new BorderLayout(6, 6));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		content.add(eastPanel, BorderLayout.EAST);
		content.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(content);
		setSize(640, 320);
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the designer and returns the edited row headers, or the given ones unchanged if the user cancels.
	 */
	public static RowHeaders showRowHeadersDesigner(RowHeaders rowHeaders) {
		RowHeadersDialog dialog = new RowHeadersDialog(rowHeaders);
		dialog.setVisible(true);
		// On cancel the very object passed in is returned, which may be null.
		return dialog.accepted ? dialog.getRowHeaders() : rowHeaders;
	}

	private RowHeaders getRowHeaders() {
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		RowHeaders rowHeaders = new RowHeaders();
		Vector<Vector<String>> rows = new Vector<Vector<String>>();
		for (int r = 0; r < tableModel.getRowCount(); r++) {
			Vector<String> row = new Vector<String>();
			for (int c = 0; c < tableModel.getColumnCount(); c++) {
				Object value = tableModel.getValueAt(r, c);
				// Empty cells become empty strings, so every returned row has one string per
				// column.
				row.add(value != null ? value.toString() : "");
			}
			rows.add(row);
		}
		rowHeaders.setRows(rows);
		// A new set is returned so the result does not share the dialog's span set.
		rowHeaders.setCellSpans(new HashSet<CellSpan>(cellSpans));
		return rowHeaders;
	}

	private JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			// A pending cell edit is committed first so the action sees the typed text, and the
			// table is repainted afterwards because span changes fire no model event.
			if (table != null && table.isEditing()) {
				table.getCellEditor().stopCellEditing();
			}
			action.run();
			if (table != null) {
				table.repaint();
			}
		});
		return button;
	}

	private void renameColumns() {
		Vector<String> names = new Vector<String>();
		for (int c = 0; c < tableModel.getColumnCount(); c++) {
			// Headers are a letter from the column index modulo 26, plus the index divided by 26
			// from column 26 on, e.g. 0 gives "A", 25 gives "Z", 26 gives "A1", 27 gives "B1" and
			// 52 gives "A2".
			names.add(String.valueOf((char) ('A' + (c % 26))) + (c >= 26 ? String.valueOf(c / 26) : ""));
		}
		tableModel.setColumnIdentifiers(names);
	}

	private CellSpan getSpanAt(int row, int column) {
		for (CellSpan span : cellSpans) {
			// A span covers rows from its start row up to but not including start plus row span,
			// and columns likewise; the first match in the set's iteration order is returned.
			if (row >= span.getRow() && row < span.getRow() + span.getRowSpan() && column >= span.getColumn() && column < span.getColumn() + span.getColumnSpan()) {
				return span;
			}
		}
		return null;
	}

	private void removeRow() {
		int row = table.getSelectedRow();
		// The last remaining row is never removed.
		if (row >= 0 && tableModel.getRowCount() > 1) {
			tableModel.removeRow(row);
			// Minus one marks that no column was removed.
			removeSpansTouching(row, -1);
		}
	}

	private void removeColumn() {
		int column = table.getSelectedColumn();
		if (column >= 0 && tableModel.getColumnCount() > 1) {
			// The data is rebuilt without the chosen column and set back as a whole; the blank
			// names only size the header and are replaced by renameColumns.
			Vector<Vector<Object>> data = new Vector<Vector<Object>>();
			for (int r = 0; r < tableModel.getRowCount(); r++) {
				Vector<Object> row = new Vector<Object>();
				for (int c = 0; c < tableModel.getColumnCount(); c++) {
					if (c != column) {
						row.add(tableModel.getValueAt(r, c));
					}
				}
				data.add(row);
			}
			Vector<String> names = new Vector<String>();
			for (int c = 0; c < tableModel.getColumnCount() - 1; c++) {
				names.add("");
			}
			tableModel.setDataVector(data, names);
			renameColumns();
			removeSpansTouching(-1, column);
		}
	}

	/** Drops the spans that cover the removed row/column and shifts the ones after it */
	private void removeSpansTouching(int removedRow, int removedColumn) {
		HashSet<CellSpan> kept = new HashSet<CellSpan>();
		for (CellSpan span : cellSpans) {
			// A span that includes the removed row or column is dropped whole rather than shrunk;
			// one lying after it moves back by one. For a span at row 2 with row span 2, removing
			// row 3 drops it and removing row 1 moves it to row 1.
			boolean touches = (removedRow >= 0 && removedRow >= span.getRow() && removedRow < span.getRow() + span.getRowSpan())
					|| (removedColumn >= 0 && removedColumn >= span.getColumn() && removedColumn < span.getColumn() + span.getColumnSpan());
			if (!touches) {
				int row = (removedRow >= 0 && span.getRow() > removedRow) ? span.getRow() - 1 : span.getRow();
				int column = (removedColumn >= 0 && span.getColumn() > removedColumn) ? span.getColumn() - 1 : span.getColumn();
				kept.add(new CellSpan(row, column, span.getRowSpan(), span.getColumnSpan()));
			}
		}
		cellSpans.clear();
		cellSpans.addAll(kept);
	}

	private void mergeCells() {
		int[] rows = table.getSelectedRows();
		int[] columns = table.getSelectedColumns();
		// Merging needs at least two cells; a single cell or an empty selection does nothing.
		if (rows.length == 0 || columns.length == 0 || (rows.length == 1 && columns.length == 1)) {
			return;
		}
		int row = rows[0];
		int column = columns[0];
		// The merge covers the bounding rectangle from the first to the last selected row and
		// column, e.g. rows 1 to 3 and columns 0 to 1 give a span at (1, 0) with row span 3 and
		// column span 2.
		int rowSpan = rows[rows.length - 1] - row + 1;
		int columnSpan = columns[columns.length - 1] - column + 1;
		// a merge replaces the merged blocks it overlaps
		for (Iterator<CellSpan> it = cellSpans.iterator(); it.hasNext();) {
			CellSpan span = it.next();
			// Two rectangles overlap when each one starts before the other ends, in both rows and
			// columns.
			boolean overlaps = span.getRow() < row + rowSpan && row < span.getRow() + span.getRowSpan() && span.getColumn() < column + columnSpan
					&& column < span.getColumn() + span.getColumnSpan();
			if (overlaps) {
				it.remove();
			}
		}
		cellSpans.add(new CellSpan(row, column, rowSpan, columnSpan));
	}

	private void splitCells() {
		int row = table.getSelectedRow();
		// Splitting removes the whole merged block that holds the first selected cell; a cell
		// outside any block is left alone.
		int column = table.getSelectedColumn();
		if (row >= 0 && column >= 0) {
			CellSpan span = getSpanAt(row, column);
			if (span != null) {
				cellSpans.remove(span);
			}
		}
	}
}
