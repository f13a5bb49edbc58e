// Stand-in for JIDE's commercial com.jidesoft.grid.PasswordCellEditor: edits a cell in a password field and
// returns the typed characters as char[].
package com.jidesoft.grid;

import java.awt.Component;
import javax.swing.DefaultCellEditor;
import javax.swing.JPasswordField;
import javax.swing.JTable;

public class PasswordCellEditor extends DefaultCellEditor {
    public static final EditorContext CONTEXT = new EditorContext("PasswordCellEditor");

    public PasswordCellEditor() {
        super(new JPasswordField());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        return super.getTableCellEditorComponent(table, value instanceof char[] ? new String((char[]) value) : value,
                isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return ((JPasswordField) getComponent()).getPassword();
    }
}
