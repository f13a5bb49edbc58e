/*
 * Draws table cells whose value is a BufferedImage as a centred thumbnail no larger than 50 by 50
 * pixels, and enlarges the row and column to fit it. Any other value, or an image that fails to
 * scale, is drawn as text by the default renderer.
 */
package com.galleto.interfaces.file.gui;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.resizers.configurations.AlphaInterpolation;

/**
 * Renders a cell in a table as an image instead of a string.
 *
 */
public class ImageCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        if(value instanceof BufferedImage) {

            int height = 50;
            int width = 50;

            BufferedImage image = (BufferedImage) value;

            try {

                // Fits the image inside the 50x50 box without distorting it, so a 200x100 image
                // becomes 50x25 and a 30x30 image is scaled up to 50x50.
                image = Thumbnails
                        .of(image)
                        .size(width, height)
                        .keepAspectRatio(true)
                        .alphaInterpolation(AlphaInterpolation.QUALITY)
                        .asBufferedImage();

                JLabel label = new JLabel();
                label.setIcon(new ImageIcon(image));
                label.setHorizontalAlignment(SwingConstants.CENTER);

                // Only selected cells are made opaque; otherwise the label paints no background of
                // its own and the table's background shows through.
                if(isSelected) {

                    label.setBackground(table.getSelectionBackground());
                    label.setOpaque(true);
                }

                // The row grows to 50 plus the row margin only when it is shorter, so rows already
                // taller are never shrunk.
                if(table.getRowHeight(row) < height + table.getRowMargin()) {

                    table.setRowHeight(row, height + table.getRowMargin());
                }
                // The minimum width reuses the height value, which works because the thumbnail box
                // is square.
                table.getColumnModel().getColumn(column).setMinWidth(height + table.getRowMargin());

                return label;

            } catch(IOException e) {

                e.printStackTrace();
            }
        }

        // Reached for non-image values and after a scaling IOException.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
