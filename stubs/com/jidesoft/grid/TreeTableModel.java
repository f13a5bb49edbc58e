// Stand-in for JIDE's commercial com.jidesoft.grid.TreeTableModel: a table model over a tree of
// DefaultExpandableRows. Its rows are the visible ones: the top-level rows added with addRow and, below each
// expanded row, its children. Expanding or collapsing a row rebuilds them and fires a data change.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import java.util.ArrayList;
import java.util.List;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public abstract class TreeTableModel<R extends DefaultExpandableRow> extends AbstractTableModel implements ContextSensitiveTableModel {
    private final List<R> roots = new ArrayList<>();
    private final List<R> rows = new ArrayList<>();

    public void addRow(R row) {
        row.model = this;
        roots.add(row);
        refresh();
    }

    /** The rows shown, top to bottom (a copy). */
    public List<R> getRows() {
        return new ArrayList<>(rows);
    }

    public R getRowAt(int index) {
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    int getRowIndex(DefaultExpandableRow row) {
        return rows.indexOf(row);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row).getValueAt(column);
    }

    @Override
    public Class<?> getCellClassAt(int row, int column) {
        R r = getRowAt(row);
        return r == null ? null : r.getCellClassAt(column);
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        return null;
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        return null;
    }

    void refresh() {
        rows.clear();
        for (R root : roots) addVisible(root);
        fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    private void addVisible(DefaultExpandableRow row) {
        if (!row.isVisibleRow()) return;
        rows.add((R) row);
        if (row.isExpanded()) for (DefaultExpandableRow child : row.getChildren()) addVisible(child);
    }

    void expandAll(boolean expand) {
        if (setExpanded(roots, expand)) refresh();
    }

    private static boolean setExpanded(List<? extends DefaultExpandableRow> list, boolean expand) {
        boolean changed = false;
        for (DefaultExpandableRow row : list) {
            if (row.hasChildren() && row.expanded != expand) {
                row.expanded = expand;
                changed = true;
            }
            changed |= setExpanded(row.getChildren(), expand);
        }
        return changed;
    }

    void rowUpdated(DefaultExpandableRow row, int column) {
        int index = rows.indexOf(row);
        if (index >= 0) fireTableChanged(new TableModelEvent(this, index, index, column));
    }
}
