// Stand-in for JIDE's commercial com.jidesoft.grid.FilterableTableModel: a wrapper that shows the rows of another
// model that pass its filters (a quick-filter text matched against every cell, and per-column sets of allowed
// values) and maps its rows back to the wrapped model's rows. Rows of a TreeTableModel also keep their parents.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class FilterableTableModel extends AbstractTableModel implements TableModelListener {
    private final TableModel model;
    private final boolean autoFilter;
    private final Map<Integer, Set<String>> columnFilters = new HashMap<>();
    private String filterText = "";
    private boolean useConverter;
    private int[] rows;

    public FilterableTableModel(TableModel model, boolean autoFilter) {
        this.model = model;
        this.autoFilter = autoFilter;
        rows = filter();
        model.addTableModelListener(this);
    }

    public TableModel getActualModel() { return model; }

    /** The row of the wrapped model shown at this row, or -1. */
    public int getActualRowAt(int row) { return row >= 0 && row < rows.length ? rows[row] : -1; }

    /** True when an AutoFilterTableHeader made this wrapper. */
    boolean isAutoFilter() { return autoFilter; }

    void setFilterText(String text) {
        filterText = text == null ? "" : text.trim().toLowerCase();
        refresh();
    }

    void setUseConverter(boolean useConverter) {
        this.useConverter = useConverter;
        refresh();
    }

    Set<String> getColumnFilter(int column) { return columnFilters.get(column); }

    void setColumnFilter(int column, Collection<String> values) {
        if (values == null || values.isEmpty()) columnFilters.remove(column);
        else columnFilters.put(column, new LinkedHashSet<>(values));
        refresh();
    }

    void clearColumnFilters() {
        columnFilters.clear();
        refresh();
    }

    /** Applies the filters again to the wrapped model's current rows. */
    public void refresh() {
        rows = filter();
        fireTableDataChanged();
    }

    /** The distinct texts of a column over all rows of the wrapped model. */
    TreeSet<String> getValues(int column) {
        TreeSet<String> values = new TreeSet<>();
        for (int r = 0; r < model.getRowCount(); r++) values.add(getText(r, column));
        return values;
    }

    private String getText(int row, int column) {
        Object value = model.getValueAt(row, column);
        if (useConverter && model instanceof ContextSensitiveTableModel) {
            ContextSensitiveTableModel m = (ContextSensitiveTableModel) model;
            Class<?> type = m.getCellClassAt(row, column);
            String text = ObjectConverterManager.toString(value, type != null ? type : m.getColumnClass(column), m.getConverterContextAt(row, column));
            return text == null ? "" : text;
        }
        return value == null ? "" : value.toString();
    }

    private boolean accept(int row) {
        for (Map.Entry<Integer, Set<String>> f : columnFilters.entrySet()) {
            if (f.getKey() < model.getColumnCount() && !f.getValue().contains(getText(row, f.getKey()))) return false;
        }
        if (filterText.isEmpty()) return true;
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (getText(row, c).toLowerCase().contains(filterText)) return true;
        }
        return false;
    }

    private int[] filter() {
        TreeSet<Integer> kept = new TreeSet<>();
        for (int r = 0; r < model.getRowCount(); r++) if (accept(r)) kept.add(r);
        if (model instanceof TreeTableModel && kept.size() < model.getRowCount()) {
            TreeTableModel<?> tree = (TreeTableModel<?>) model;
            for (Integer r : new ArrayList<>(kept)) {
                for (DefaultExpandableRow p = tree.getRowAt(r).getParent(); p != null; p = p.getParent()) {
                    int index = tree.getRowIndex(p);
                    if (index >= 0) kept.add(index);
                }
            }
        }
        return kept.stream().mapToInt(Integer::intValue).toArray();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        int[] old = rows;
        rows = filter();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            fireTableStructureChanged();
        } else if (e.getType() == TableModelEvent.UPDATE && e.getLastRow() != Integer.MAX_VALUE && Arrays.equals(old, rows)) {
            if (e.getFirstRow() == e.getLastRow()) {
                int row = Arrays.binarySearch(rows, e.getFirstRow());
                if (row >= 0) fireTableChanged(new TableModelEvent(this, row, row, e.getColumn()));
            } else if (rows.length > 0) {
                fireTableChanged(new TableModelEvent(this, 0, rows.length - 1, e.getColumn()));
            }
        } else {
            fireTableDataChanged();
        }
    }

    /** Like JIDE's wrappers, which sort before anyone hears of a change, tables (and their sorters) hear first. */
    @Override
    public void fireTableChanged(TableModelEvent e) {
        TableModelListener[] listeners = getTableModelListeners();
        for (int i = listeners.length - 1; i >= 0; i--) if (listeners[i] instanceof JTable) listeners[i].tableChanged(e);
        for (int i = listeners.length - 1; i >= 0; i--) if (!(listeners[i] instanceof JTable)) listeners[i].tableChanged(e);
    }

    @Override
    public int getRowCount() { return rows.length; }

    @Override
    public int getColumnCount() { return model.getColumnCount(); }

    @Override
    public String getColumnName(int column) { return model.getColumnName(column); }

    @Override
    public Class<?> getColumnClass(int column) { return model.getColumnClass(column); }

    @Override
    public Object getValueAt(int row, int column) { return model.getValueAt(rows[row], column); }

    @Override
    public boolean isCellEditable(int row, int column) { return model.isCellEditable(rows[row], column); }

    @Override
    public void setValueAt(Object value, int row, int column) { model.setValueAt(value, rows[row], column); }
}
