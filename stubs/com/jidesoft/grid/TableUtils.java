// Stand-in for JIDE's commercial com.jidesoft.grid.TableUtils: sizes each column to the widest of its header and
// rendered cells (within the column's minimum/maximum width).
package com.jidesoft.grid;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUtils {
    private TableUtils() {
    }

    public static void autoResizeAllColumns(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            TableColumn column = table.getColumnModel().getColumn(c);
            TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer()
                    : table.getTableHeader() != null ? table.getTableHeader().getDefaultRenderer() : null;
            int width = 0;
            if (header != null) {
                Component comp = header.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, c);
                width = comp.getPreferredSize().width;
            }
            for (int r = 0; r < table.getRowCount(); r++) {
                width = Math.max(width, table.prepareRenderer(table.getCellRenderer(r, c), r, c).getPreferredSize().width);
            }
            column.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
            column.setWidth(column.getPreferredWidth());
        }
    }
}
