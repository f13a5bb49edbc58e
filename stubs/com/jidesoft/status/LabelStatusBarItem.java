// Stand-in for JIDE's commercial com.jidesoft.status.LabelStatusBarItem: a status bar item showing a text; the
// constructor argument names the item.
package com.jidesoft.status;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class LabelStatusBarItem extends JLabel {
    public LabelStatusBarItem(String name) {
        setName(name);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
    }

    /** SwingConstants.LEFT, CENTER or RIGHT. */
    public void setAlignment(int alignment) {
        setHorizontalAlignment(alignment);
    }
}
