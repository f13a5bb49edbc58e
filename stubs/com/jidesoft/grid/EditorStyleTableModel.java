// Stand-in for JIDE's commercial com.jidesoft.grid.EditorStyleTableModel: a model that names an editor style
// per cell (0 = normal). The stand-in editors only have the normal style.
package com.jidesoft.grid;

public interface EditorStyleTableModel {
    int getEditorStyleAt(int rowIndex, int columnIndex);
}
