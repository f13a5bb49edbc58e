package com.galleto.interfaces.file.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A combo box whose items can be grouped under header rows (delimiters). A delimiter is shown in bold and cannot be
 * selected: selecting it moves the selection to the next selectable item (or keeps the current one).
 */
public class GroupComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	public GroupComboBox() {
		super();
		setRenderer(new GroupRenderer());
	}

	/**
	 * Adds a header row that names the group of the items added after it
	 */
	public void addDelimiter(String text) {
		super.addItem(new Delimiter(text));
	}

	@Override
	public void setSelectedItem(Object item) {
		if (item instanceof Delimiter) {
			int index = indexOf(item);
			// keyboard moves go on past the header row in their own direction: up when coming from below
			int step = (index >= 0 && index < getSelectedIndex()) ? -1 : 1;
			for (int i = index + step; index >= 0 && i >= 0 && i < getItemCount(); i += step) {
				if (!(getItemAt(i) instanceof Delimiter)) {
					super.setSelectedItem(getItemAt(i));
					return;
				}
			}
			return;
		}
		super.setSelectedItem(item);
	}

	private int indexOf(Object item) {
		for (int i = 0; i < getItemCount(); i++) {
			if (getItemAt(i) == item) {
				return i;
			}
		}
		return -1;
	}

	private static class Delimiter {
		private final String text;

		Delimiter(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}

	private static class GroupRenderer implements ListCellRenderer<Object> {
		private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			if (value instanceof Delimiter) {
				Component component = renderer.getListCellRendererComponent(list, value, index, false, false);
				component.setFont(list.getFont().deriveFont(Font.BOLD));
				component.setEnabled(false);
				return component;
			}
			Component component = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			component.setFont(list.getFont());
			component.setEnabled(true);
			// the items of a group are indented under their header row
			if (index >= 0 && isInGroup(list, index)) {
				((javax.swing.JLabel) component).setText("   " + String.valueOf(value));
			}
			return component;
		}

		private static boolean isInGroup(JList<?> list, int index) {
			for (int i = index - 1; i >= 0; i--) {
				if (list.getModel().getElementAt(i) instanceof Delimiter) {
					return true;
				}
			}
			return false;
		}
	}
}
