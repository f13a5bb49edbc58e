// Stand-in for JIDE's commercial com.jidesoft.grid.ListComboBoxCellEditor: a combo box editor whose choices are
// the Object[] user object of the cell's ConverterContext (as given by the table's ContextSensitiveTableModel).
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import java.awt.Component;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ListComboBoxCellEditor extends DefaultCellEditor {
    public ListComboBoxCellEditor() {
        super(new JComboBox<Object>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        ConverterContext context = table instanceof CellStyleTable ? ((CellStyleTable) table).getConverterContextAt(row, column) : null;
        Object choices = context == null ? null : context.getUserObject();
        ((JComboBox<Object>) getComponent()).setModel(new DefaultComboBoxModel<>(choices instanceof Object[] ? (Object[]) choices : new Object[0]));
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
