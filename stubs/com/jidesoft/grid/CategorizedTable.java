// Stand-in for JIDE's commercial com.jidesoft.grid.CategorizedTable: a table with category rows. When
// useTableRendererForCategoryRow is false, PropertyTable paints its category rows bold on grey.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class CategorizedTable extends CellStyleTable {
    private boolean useTableRendererForCategoryRow;

    public CategorizedTable() {
    }

    public CategorizedTable(TableModel model) {
        super(model);
    }

    public boolean isUseTableRendererForCategoryRow() {
        return useTableRendererForCategoryRow;
    }

    public void setUseTableRendererForCategoryRow(boolean useTableRendererForCategoryRow) {
        this.useTableRendererForCategoryRow = useTableRendererForCategoryRow;
        repaint();
    }
}
