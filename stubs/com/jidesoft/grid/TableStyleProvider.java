// Stand-in for JIDE's commercial com.jidesoft.grid.TableStyleProvider: a table-wide style source, asked by
// CellStyleTable with view row and column indices.
package com.jidesoft.grid;

import javax.swing.JTable;

public interface TableStyleProvider {
    CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex);
}
