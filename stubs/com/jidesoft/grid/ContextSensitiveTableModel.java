// Stand-in for JIDE's commercial com.jidesoft.grid.ContextSensitiveTableModel: a model that gives, per cell,
// the value class (null: use the column class), the converter context used to show it and the editor
// context used to pick its editor from CellEditorManager.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import javax.swing.table.TableModel;

public interface ContextSensitiveTableModel extends TableModel {
    Class<?> getCellClassAt(int row, int column);

    ConverterContext getConverterContextAt(int row, int column);

    EditorContext getEditorContextAt(int row, int column);
}
