package com.galleto.interfaces.file.gui;

import com.galleto.enums.TimeTag;
import com.galleto.xpressmax.reports.ui.WrapLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the tags of a time record (a list of TimeTag) as small labelled chips wrapped over as many lines as needed.
 * Each chip carries its tag's title as tool tip (the export table shows the tool tip of the component under the mouse).
 */
public class TagsCellRenderer extends JPanel implements TableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final Color TAG_BACKGROUND = new Color(225, 235, 245);
	private static final Color TAG_BORDER = new Color(150, 170, 200);

	public TagsCellRenderer() {
		super(new WrapLayout(FlowLayout.LEFT));
		((FlowLayout) getLayout()).setHgap(3);
		((FlowLayout) getLayout()).setVgap(2);
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		removeAll();
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());

		if (value instanceof List) {
			for (Object tag : (List<?>) value) {
				String title = (tag instanceof TimeTag) ? ((TimeTag) tag).getTitle() : String.valueOf(tag);
				JLabel label = new JLabel(title);
				label.setToolTipText(title);
				label.setOpaque(true);
				label.setBackground(TAG_BACKGROUND);
				label.setForeground(Color.BLACK);
				label.setFont(table.getFont().deriveFont(table.getFont().getSize2D() - 1f));
				label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(TAG_BORDER), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
				add(label);
			}
		}
		else if (value != null) {
			add(new JLabel(value.toString()));
		}

		// grow the row so that all tags are visible
		int width = table.getColumnModel().getColumn(column).getWidth();
		setSize(width, Short.MAX_VALUE);
		int height = getPreferredSize().height;
		if (height > table.getRowHeight(row)) {
			table.setRowHeight(row, height);
		}
		return this;
	}
}
