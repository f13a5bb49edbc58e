// Stand-in for JIDE's commercial com.jidesoft.grid.BooleanCheckBoxCellEditor: a centred check box editor; one
// click toggles the value.
package com.jidesoft.grid;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends DefaultCellEditor {
    public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBoxCellEditor");

    public BooleanCheckBoxCellEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
