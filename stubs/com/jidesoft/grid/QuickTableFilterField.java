// Stand-in for JIDE's commercial com.jidesoft.grid.QuickTableFilterField: a text field that filters the rows of a
// table model as the user types (a row stays when any cell contains the text, ignoring case). The filtered view is
// getDisplayTableModel(), a FilterableTableModel that maps its rows back to the original model.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

public class QuickTableFilterField extends JPanel {
    private final FilterableTableModel displayModel;
    private String hintText;
    private final JTextField field = new JTextField(18) {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (hintText != null && getText().isEmpty() && !isFocusOwner()) {
                Insets insets = getInsets();
                g.setColor(Color.GRAY);
                g.drawString(hintText, insets.left + 2, insets.top + g.getFontMetrics().getAscent());
            }
        }
    };

    public QuickTableFilterField(TableModel model) {
        super(new BorderLayout());
        displayModel = new FilterableTableModel(model, false);
        add(field, BorderLayout.CENTER);
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { applyFilter(); }

            public void removeUpdate(DocumentEvent e) { applyFilter(); }

            public void changedUpdate(DocumentEvent e) { applyFilter(); }
        });
        field.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) { field.repaint(); }

            public void focusLost(FocusEvent e) { field.repaint(); }
        });
    }

    private void applyFilter() {
        TableModel actual = TableModelWrapperUtils.getActualTableModel(displayModel);
        // rows inside collapsed tree rows can only be found when they are shown
        if (!field.getText().trim().isEmpty() && actual instanceof TreeTableModel) ((TreeTableModel<?>) actual).expandAll(true);
        displayModel.setFilterText(field.getText());
    }

    public TableModel getDisplayTableModel() { return displayModel; }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        field.repaint();
    }

    /** When enabled, cells are matched by the text ObjectConverterManager shows for them. */
    public void setObjectConverterManagerEnabled(boolean enabled) {
        displayModel.setUseConverter(enabled);
    }
}
