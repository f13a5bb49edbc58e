// Stand-in for JIDE's commercial com.jidesoft.pane.CollapsiblePanes: a container that stacks CollapsiblePanes
// top to bottom (subclasses may set their own layout).
package com.jidesoft.pane;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class CollapsiblePanes extends JPanel {
    public CollapsiblePanes() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }
}
