// Stand-in for JIDE's commercial com.jidesoft.grid.TableModelWrapperUtils: maps a row of a wrapping model
// (FilterableTableModel, as made by QuickTableFilterField and AutoFilterTableHeader) down to the wrapped models.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {
    private TableModelWrapperUtils() {
    }

    /** The row in the innermost model, or -1. */
    public static int getActualRowAt(TableModel model, int row) {
        return getActualRowAt(model, row, null);
    }

    /** The row in the given wrapped model (or the innermost one when it is not in the chain), or -1. */
    public static int getActualRowAt(TableModel model, int row, TableModel actualModel) {
        while (row >= 0 && model != actualModel && model instanceof FilterableTableModel) {
            row = ((FilterableTableModel) model).getActualRowAt(row);
            model = ((FilterableTableModel) model).getActualModel();
        }
        return row;
    }

    static TableModel getActualTableModel(TableModel model) {
        while (model instanceof FilterableTableModel) model = ((FilterableTableModel) model).getActualModel();
        return model;
    }
}
