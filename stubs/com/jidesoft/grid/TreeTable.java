// Stand-in for JIDE's commercial com.jidesoft.grid.TreeTable: shows a TreeTableModel (also through filter
// wrappers) with the tree in one column: rows are indented by level and rows with children get an
// expand/collapse icon; pressing the icon expands or collapses the row.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TreeTable extends SortableTable {
    private static final int INDENT = 16;

    private int expandableColumn;
    private boolean expandable = true;
    private boolean showTreeLines = true;
    private boolean showLeafNodeTreeLines = true;

    public TreeTable() {
    }

    public TreeTable(TableModel model) {
        super(model);
    }

    /** The model column holding the tree. */
    public void setExpandableColumn(int expandableColumn) {
        this.expandableColumn = expandableColumn;
        repaint();
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        repaint();
    }

    /**
     * The flag is only stored and never read, so this stub draws no tree lines, unlike JIDE's
     * TreeTable, which draws lines between rows in the tree column while this is on.
     */
    public void setShowTreeLines(boolean showTreeLines) {
        this.showTreeLines = showTreeLines;
    }

    /**
     * Only stored as well: no lines are drawn for leaf rows here, whatever the value, unlike
     * JIDE's TreeTable.
     */
    public void setShowLeafNodeTreeLines(boolean showLeafNodeTreeLines) {
        this.showLeafNodeTreeLines = showLeafNodeTreeLines;
    }

    /** The tree row shown at a view row, or null. */
    DefaultExpandableRow getRowObject(int row) {
        TableModel model = getActualModel();
        return model instanceof TreeTableModel ? ((TreeTableModel<?>) model).getRowAt(getActualModelRow(row)) : null;
    }

    public void expandAll() {
        TableModel model = getActualModel();
        if (model instanceof TreeTableModel) ((TreeTableModel<?>) model).expandAll(true);
    }

    public void collapseAll() {
        TableModel model = getActualModel();
        if (model instanceof TreeTableModel) ((TreeTableModel<?>) model).expandAll(false);
    }

    public void expandRow(int row, boolean expand) {
        DefaultExpandableRow r = getRowObject(row);
        if (r != null) r.setExpanded(expand);
    }

    private boolean isTreeColumn(int column) {
        return expandable && column >= 0 && convertColumnIndexToModel(column) == expandableColumn;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);
        if (comp instanceof DefaultTableCellRenderer) {
            JLabel label = (JLabel) comp;
            DefaultExpandableRow r = isTreeColumn(column) ? getRowObject(row) : null;
            Icon icon = r != null && r.hasChildren() ? UIManager.getIcon(r.isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon") : null;
            label.setIcon(icon);
            if (r != null) {
                int indent = r.getLevel() * INDENT + (icon == null ? INDENT : Math.max(0, INDENT - icon.getIconWidth()));
                label.setBorder(BorderFactory.createCompoundBorder(label.getBorder(), BorderFactory.createEmptyBorder(0, indent, 0, 0)));
            }
        }
        return comp;
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)) {
            int row = rowAtPoint(e.getPoint());
            int column = columnAtPoint(e.getPoint());
            DefaultExpandableRow r = row >= 0 && isTreeColumn(column) ? getRowObject(row) : null;
            if (r != null && r.hasChildren() && e.getX() - getCellRect(row, column, false).x < (r.getLevel() + 1) * INDENT + 4) {
                r.setExpanded(!r.isExpanded());
                return;
            }
        }
        super.processMouseEvent(e);
    }
}
