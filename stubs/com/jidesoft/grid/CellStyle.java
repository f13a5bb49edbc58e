// Stand-in for JIDE's commercial com.jidesoft.grid.CellStyle: the colours, font style and border a styled
// table (CellStyleTable) applies to a rendered cell. Unset values (null, font style -1) leave the cell as is.
package com.jidesoft.grid;

import java.awt.Color;
import javax.swing.border.Border;

public class CellStyle {
    private Color background;
    private Color foreground;
    private Border border;
    private int fontStyle = -1;

    public Color getBackground() { return background; }

    public void setBackground(Color background) { this.background = background; }

    public Color getForeground() { return foreground; }

    public void setForeground(Color foreground) { this.foreground = foreground; }

    public Border getBorder() { return border; }

    public void setBorder(Border border) { this.border = border; }

    public int getFontStyle() { return fontStyle; }

    /** One of Font.PLAIN, Font.BOLD, Font.ITALIC (or BOLD|ITALIC). */
    public void setFontStyle(int fontStyle) { this.fontStyle = fontStyle; }
}
