// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyTable: a tree table (unsorted) over a
// PropertyTableModel, also when its model is replaced by a QuickTableFilterField display model: category rows
// expand/collapse in column 0, values show through ObjectConverterManager and edit with the editors
// CellEditorManager registers for the property's type and editor context.
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import javax.swing.table.TableCellRenderer;

public class PropertyTable extends TreeTable {
    private static final Color CATEGORY_BACKGROUND = new Color(228, 228, 228);

    static {
        ObjectConverterManager.initDefaultConverter();
    }

    public PropertyTable(PropertyTableModel<?> model) {
        super(model);
        setAutoCreateRowSorter(false);
        setRowSorter(null);
        setExpandableColumn(0);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);
        DefaultExpandableRow r = getRowObject(row);
        if (r instanceof Property && ((Property) r).isCategoryRow() && !isUseTableRendererForCategoryRow()) {
            comp.setFont(comp.getFont().deriveFont(Font.BOLD));
            if (!isCellSelected(row, column)) comp.setBackground(CATEGORY_BACKGROUND);
        }
        return comp;
    }
}
