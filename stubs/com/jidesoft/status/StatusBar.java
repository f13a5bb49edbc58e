// Stand-in for JIDE's commercial com.jidesoft.status.StatusBar: a row of status items laid out by jide-oss's
// JideBoxLayout (add items with FIX, FLEXIBLE or VARY constraints).
package com.jidesoft.status;

import com.jidesoft.swing.JideBoxLayout;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
    public StatusBar() {
        setLayout(new JideBoxLayout(this, JideBoxLayout.X_AXIS, 2));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }
}
