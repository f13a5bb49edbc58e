// Stand-in for JIDE's commercial com.jidesoft.action.CommandBar: a tool bar that, when stretched, grows to the
// full width of its container. The chevron (overflow menu) belongs to JIDE's docking framework, which is not
// present; it is kept as a plain property.
package com.jidesoft.action;

import java.awt.Dimension;
import javax.swing.JToolBar;

public class CommandBar extends JToolBar {
    private boolean stretch;
    private boolean chevronAlwaysVisible;

    public boolean isStretch() { return stretch; }

    public void setStretch(boolean stretch) { this.stretch = stretch; }

    @Override
    public Dimension getMaximumSize() {
        Dimension d = super.getMaximumSize();
        if (stretch) d.width = Short.MAX_VALUE;
        return d;
    }

    public boolean isChevronAlwaysVisible() { return chevronAlwaysVisible; }

    public void setChevronAlwaysVisible(boolean chevronAlwaysVisible) { this.chevronAlwaysVisible = chevronAlwaysVisible; }
}
