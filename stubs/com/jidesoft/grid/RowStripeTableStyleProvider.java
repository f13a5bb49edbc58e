// Stand-in for JIDE's commercial com.jidesoft.grid.RowStripeTableStyleProvider: gives rows alternating
// background colours (white, light blue-grey).
package com.jidesoft.grid;

import java.awt.Color;
import javax.swing.JTable;

public class RowStripeTableStyleProvider implements TableStyleProvider {
    private static final Color[] COLORS = { Color.WHITE, new Color(236, 242, 250) };

    @Override
    public CellStyle getCellStyleAt(JTable table, int rowIndex, int columnIndex) {
        CellStyle style = new CellStyle();
        style.setBackground(COLORS[Math.abs(rowIndex) % COLORS.length]);
        return style;
    }
}
