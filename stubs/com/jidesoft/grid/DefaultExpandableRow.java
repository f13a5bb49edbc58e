// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultExpandableRow: a row of a TreeTableModel that can hold
// child rows and be expanded or collapsed; subclasses give the cell values through getValueAt(column).
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public class DefaultExpandableRow {
    private DefaultExpandableRow parent;
    private final List<DefaultExpandableRow> children = new ArrayList<>();
    boolean expanded;
    TreeTableModel<?> model;

    public Object getValueAt(int column) {
        return null;
    }

    /** The class of the value in a column; null means the model's column class. */
    public Class<?> getCellClassAt(int column) {
        return null;
    }

    public DefaultExpandableRow getParent() { return parent; }

    public List<DefaultExpandableRow> getChildren() { return children; }

    public boolean hasChildren() { return !children.isEmpty(); }

    public void addChild(DefaultExpandableRow child) {
        child.parent = this;
        children.add(child);
        structureChanged();
    }

    public boolean isExpanded() { return expanded; }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            structureChanged();
        }
    }

    /** 0 for a top-level row. */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** Tells the model that a cell of this row changed (an UPDATE event for this row and column). */
    public void cellUpdated(int column) {
        TreeTableModel<?> m = getModel();
        if (m != null) m.rowUpdated(this, column);
    }

    TreeTableModel<?> getModel() {
        return model != null || parent == null ? model : parent.getModel();
    }

    /** False for rows left out of the table (hidden properties, empty categories). */
    boolean isVisibleRow() {
        return true;
    }

    void structureChanged() {
        TreeTableModel<?> m = getModel();
        if (m != null) m.refresh();
    }
}
