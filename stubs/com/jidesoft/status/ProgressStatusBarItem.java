// Stand-in for JIDE's commercial com.jidesoft.status.ProgressStatusBarItem: a status bar item showing the
// status text of a running task.
package com.jidesoft.status;

import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProgressStatusBarItem extends JPanel {
    private final JLabel status = new JLabel();

    public ProgressStatusBarItem() {
        super(new BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(1, 4, 1, 4)));
        add(status, BorderLayout.CENTER);
    }

    public void setStatus(String text) {
        status.setText(text);
    }
}
