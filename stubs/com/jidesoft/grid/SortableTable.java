// Stand-in for JIDE's commercial com.jidesoft.grid.SortableTable: a table sorted by clicking a column header
// (a TableRowSorter); getActualRowAt maps a view row to its row in the table's model. It can keep the selected
// rows when the data changes, and only takes per-row heights when various row heights are on.
package com.jidesoft.grid;

import javax.swing.RowSorter;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class SortableTable extends CategorizedTable {
    private boolean loadSelectionOnTableDataChanged;
    private boolean variousRowHeights;

    public SortableTable() {
        setAutoCreateRowSorter(true);
    }

    public SortableTable(TableModel model) {
        super(model);
        setAutoCreateRowSorter(true);
    }

    public void setLoadSelectionOnTableDataChanged(boolean loadSelectionOnTableDataChanged) {
        this.loadSelectionOnTableDataChanged = loadSelectionOnTableDataChanged;
    }

    public void setVariousRowHeights(boolean variousRowHeights) {
        this.variousRowHeights = variousRowHeights;
        if (!variousRowHeights) setRowHeight(getRowHeight());
    }

    @Override
    public void setRowHeight(int row, int rowHeight) {
        if (variousRowHeights) super.setRowHeight(row, rowHeight);
    }

    // Like JIDE's own sorting, an empty table never asks its model for column classes (models read them from row 0).
    @Override
    public void setRowSorter(RowSorter<? extends TableModel> sorter) {
        if (sorter != null && sorter.getClass() == TableRowSorter.class) {
            sorter = new TableRowSorter<TableModel>(getModel()) {
                @Override
                protected boolean useToString(int column) {
                    return getModel().getRowCount() > 0 && super.useToString(column);
                }
            };
        }
        super.setRowSorter(sorter);
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        boolean dataChanged = e != null && e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE;
        int[] selected = loadSelectionOnTableDataChanged && dataChanged ? getSelectedRows() : null;
        super.tableChanged(e);
        if (selected != null) {
            for (int row : selected) if (row < getRowCount()) getSelectionModel().addSelectionInterval(row, row);
        }
    }
}
