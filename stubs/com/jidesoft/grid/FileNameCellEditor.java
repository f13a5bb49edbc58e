// Stand-in for JIDE's commercial com.jidesoft.grid.FileNameCellEditor: edits a file name in a
// FileNameChooserExComboBox (text field plus a button that opens a file chooser). Subclasses can supply their
// own combo box through createFileNameChooserComboBox().
package com.jidesoft.grid;

import com.jidesoft.combobox.FileNameChooserExComboBox;
import java.awt.Component;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class FileNameCellEditor extends AbstractCellEditor implements TableCellEditor {
    public static final EditorContext CONTEXT = new EditorContext("FileNameCellEditor");

    private FileNameChooserExComboBox comboBox;

    protected FileNameChooserExComboBox createFileNameChooserComboBox() {
        return new FileNameChooserExComboBox();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (comboBox == null) {
            comboBox = createFileNameChooserComboBox();
            comboBox.addActionListener(e -> stopCellEditing());
        }
        comboBox.setSelectedItem(value == null ? "" : value.toString());
        return comboBox;
    }

    @Override
    public Object getCellEditorValue() {
        return comboBox == null ? null : comboBox.getSelectedItem();
    }
}
