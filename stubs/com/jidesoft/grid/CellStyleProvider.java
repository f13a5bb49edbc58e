// Stand-in for JIDE's commercial com.jidesoft.grid.CellStyleProvider: a source of per-cell styles, asked by
// CellStyleTable with the table's actual (unwrapped) model and that model's row and column indices.
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public interface CellStyleProvider {
    CellStyle getCellStyleAt(TableModel model, int rowIndex, int columnIndex);
}
