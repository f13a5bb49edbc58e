// Stand-in for JIDE's commercial com.jidesoft.combobox.PopupPanel: the panel a FileNameChooserExComboBox shows
// (in a modal dialog titled getTitle()); it ends by setting the chosen object and hiding itself.
package com.jidesoft.combobox;

import java.awt.LayoutManager;
import java.awt.Window;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PopupPanel extends JPanel {
    private String title;
    private Object selectedObject;

    public PopupPanel() {
    }

    public PopupPanel(LayoutManager layout) {
        super(layout);
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Object getSelectedObject() { return selectedObject; }

    public void setSelectedObject(Object selectedObject) {
        Object old = this.selectedObject;
        this.selectedObject = selectedObject;
        firePropertyChange("selectedObject", old, selectedObject);
    }

    protected void hidePopup() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) window.dispose();
    }
}
