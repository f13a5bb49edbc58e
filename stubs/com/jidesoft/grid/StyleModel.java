// Stand-in for JIDE's commercial com.jidesoft.grid.StyleModel: a table model that styles its own cells;
// CellStyleTable asks it (with model indices) while isCellStyleOn() is true.
package com.jidesoft.grid;

public interface StyleModel {
    CellStyle getCellStyleAt(int rowIndex, int columnIndex);

    boolean isCellStyleOn();
}
