// Stand-in for JIDE's commercial com.jidesoft.combobox.FileNameChooserExComboBox: a file name field with a
// "..." button that shows createPopupComponent() (by default a FileChooserPanel) in a modal dialog and takes
// the chosen path. Action listeners hear of a chosen path or Enter in the field.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The "..." button builds a fresh panel, by default seeded with the field's text, and blocks in a
 * modal dialog (JIDE instead drops a popup below the field); only a non-null choice updates the
 * field and notifies listeners.
 */
public class FileNameChooserExComboBox extends JPanel {
    private final JTextField field = new JTextField();

    public FileNameChooserExComboBox() {
        super(new BorderLayout());
        JButton button = new JButton("...");
        button.setMargin(new Insets(0, 3, 0, 3));
        button.addActionListener(e -> showPopupPanel());
        field.setEditable(false);
        field.addActionListener(e -> fireActionPerformed());
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
    }

    public PopupPanel createPopupComponent() {
        return new FileChooserPanel(String.valueOf(getSelectedItem()));
    }

    public Object getSelectedItem() {
        return field.getText();
    }

    public void setSelectedItem(Object item) {
        field.setText(item == null ? "" : item.toString());
    }

    public void setEditable(boolean editable) {
        field.setEditable(editable);
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    private void fireActionPerformed() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "comboBoxChanged");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) l.actionPerformed(event);
    }

    private void showPopupPanel() {
        PopupPanel panel = createPopupComponent();
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), panel.getTitle(), Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setContentPane(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        if (panel.getSelectedObject() != null) {
            setSelectedItem(panel.getSelectedObject());
            fireActionPerformed();
        }
    }
}
