// Stand-in for JIDE's commercial com.jidesoft.combobox.FileChooserPanel: a PopupPanel holding the JFileChooser
// from createFileChooser(); approving sets the chosen file's absolute path as the selected object.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import javax.swing.JFileChooser;

/**
 * Builds the chooser on first addNotify, so a subclass's createFileChooser is used; approve or
 * cancel disposes the enclosing window.
 */
public class FileChooserPanel extends PopupPanel {
    private final String currentDirectoryPath;

    public FileChooserPanel(String currentDirectoryPath) {
        super(new BorderLayout());
        this.currentDirectoryPath = currentDirectoryPath;
    }

    public String getCurrentDirectoryPath() {
        return currentDirectoryPath;
    }

    protected JFileChooser createFileChooser() {
        return new JFileChooser(currentDirectoryPath);
    }

    @Override
    public void addNotify() {
        if (getComponentCount() == 0) {
            final JFileChooser chooser = createFileChooser();
            chooser.addActionListener(e -> {
                if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) && chooser.getSelectedFile() != null) {
                    setSelectedObject(chooser.getSelectedFile().getAbsolutePath());
                }
                hidePopup();
            });
            add(chooser, BorderLayout.CENTER);
        }
        super.addNotify();
    }
}
