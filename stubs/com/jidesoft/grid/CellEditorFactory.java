// Stand-in for JIDE's commercial com.jidesoft.grid.CellEditorFactory: creates a fresh cell editor for
// CellEditorManager.
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {
    CellEditor create();
}
