// Stand-in for JIDE's commercial com.jidesoft.grid.HierarchicalTable: a sortable table whose rows (when its
// actual model is a HierarchicalTableModel) can open a child component, made by the
// HierarchicalTableComponentFactory, right under the row. A +/- box at the left of the first column toggles it;
// the expanded row grows by the child's height. Sorting or changing the rows closes all children.
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.swing.SwingUtilities;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class HierarchicalTable extends SortableTable {
    private static final int TOGGLE_WIDTH = 12;

    private HierarchicalTableComponentFactory componentFactory;
    private boolean selectRowWhenToggling;
    private boolean singleExpansion;
    private boolean columnAutoResizable;
    private Map<Integer, Component> children = new HashMap<>();

    public HierarchicalTable(TableModel model) {
        super(model);
        setVariousRowHeights(true);
    }

    public void setComponentFactory(HierarchicalTableComponentFactory componentFactory) {
        this.componentFactory = componentFactory;
    }

    public void setSelectRowWhenToggling(boolean selectRowWhenToggling) {
        this.selectRowWhenToggling = selectRowWhenToggling;
    }

    public void setSingleExpansion(boolean singleExpansion) {
        this.singleExpansion = singleExpansion;
    }

    /**
     * Nothing reads this flag in this stub, so setting it changes nothing. In JIDE's tables the
     * flag lets the user double-click the border between two column headers to fit a column to its
     * content.
     */
    public void setColumnAutoResizable(boolean columnAutoResizable) {
        this.columnAutoResizable = columnAutoResizable;
    }

    public boolean isExpanded(int row) {
        return children != null && children.containsKey(row);
    }

    private boolean isToggleable(int row) {
        TableModel model = getActualModel();
        int r = getActualModelRow(row);
        return model instanceof HierarchicalTableModel && r >= 0
                && ((HierarchicalTableModel) model).hasChild(r) && ((HierarchicalTableModel) model).isExpandable(r);
    }

    private void setExpanded(int row, boolean expand) {
        if (expand == isExpanded(row)) return;
        if (expand) {
            if (singleExpansion) collapseAllRows();
            Object value = ((HierarchicalTableModel) getActualModel()).getChildValueAt(getActualModelRow(row));
            Component child = componentFactory == null ? null : componentFactory.createChildComponent(this, value, row);
            if (child == null) return;
            children.put(row, child);
            add(child);
            setRowHeight(row, getRowHeight() + child.getPreferredSize().height);
        } else {
            Component child = children.remove(row);
            remove(child);
            if (row < getRowCount()) setRowHeight(row, getRowHeight());
            if (componentFactory != null) componentFactory.destroyChildComponent(this, child, row);
        }
        revalidate();
        repaint();
    }

    public void collapseAllRows() {
        if (children != null) for (Integer row : new ArrayList<>(children.keySet())) setExpanded(row, false);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e == null || e.getType() != TableModelEvent.UPDATE || e.getFirstRow() == TableModelEvent.HEADER_ROW
                || e.getLastRow() == Integer.MAX_VALUE) {
            collapseAllRows();
        }
        super.tableChanged(e);
    }

    @Override
    public void sorterChanged(RowSorterEvent e) {
        collapseAllRows();
        super.sorterChanged(e);
    }

    /** An expanded row's cells take only the top of the row; the child fills the rest. */
    @Override
    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        Rectangle r = super.getCellRect(row, column, includeSpacing);
        if (isExpanded(row)) r.height = getRowHeight() - (includeSpacing ? 0 : getRowMargin());
        return r;
    }

    @Override
    public void doLayout() {
        super.doLayout();
        if (children == null) return;
        for (Map.Entry<Integer, Component> entry : children.entrySet()) {
            Rectangle r = super.getCellRect(entry.getKey(), 0, true);
            int top = r.y + getRowHeight();
            entry.getValue().setBounds(0, top, getWidth(), r.y + r.height - top);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Rectangle clip = g.getClipBounds();
        if (getColumnCount() == 0 || clip == null) return;
        int first = rowAtPoint(new Point(0, clip.y));
        int last = rowAtPoint(new Point(0, clip.y + clip.height - 1));
        if (first < 0) return;
        if (last < 0) last = getRowCount() - 1;
        g.setColor(Color.GRAY);
        for (int row = first; row <= last; row++) {
            if (!isToggleable(row)) continue;
            Rectangle r = getCellRect(row, 0, false);
            int x = r.x + 2;
            int y = r.y + (r.height - 9) / 2;
            g.drawRect(x, y, 8, 8);
            g.drawLine(x + 2, y + 4, x + 6, y + 4);
            if (!isExpanded(row)) g.drawLine(x + 4, y + 2, x + 4, y + 6);
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e)) {
            int row = rowAtPoint(e.getPoint());
            if (row >= 0 && columnAtPoint(e.getPoint()) == 0 && e.getX() - getCellRect(row, 0, false).x < TOGGLE_WIDTH
                    && e.getY() < getCellRect(row, 0, true).y + getRowHeight() && isToggleable(row)) {
                setExpanded(row, !isExpanded(row));
                if (selectRowWhenToggling) setRowSelectionInterval(row, row);
                return;
            }
        }
        super.processMouseEvent(e);
    }
}
