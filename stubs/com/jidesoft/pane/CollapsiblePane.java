// Stand-in for JIDE's commercial com.jidesoft.pane.CollapsiblePane: a titled pane whose content pane collapses
// and expands when the title bar is clicked or setCollapsed is called (vetoable "collapsed" property).
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CollapsiblePane extends JPanel {
    private final JLabel titleLabel = new JLabel();
    private final JLabel expandButton = new JLabel();
    private final JPanel titleBar = new JPanel(new BorderLayout());
    private int contentPaneHeight = -1;
    private final JPanel contentPane = new JPanel() {
        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            if (contentPaneHeight >= 0) d.height = contentPaneHeight;
            return d;
        }
    };
    private boolean collapsed;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleLabel.setText(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleBar.setBackground(new Color(225, 230, 238));
        titleBar.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        titleBar.add(titleLabel, BorderLayout.CENTER);
        titleBar.add(expandButton, BorderLayout.EAST);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    setCollapsed(!collapsed);
                } catch (PropertyVetoException ignored) {
                    // a listener kept the current state
                }
            }
        });
        add(titleBar, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        updateExpandButton();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) throws PropertyVetoException {
        if (this.collapsed == collapsed) return;
        fireVetoableChange("collapsed", this.collapsed, collapsed);
        this.collapsed = collapsed;
        contentPane.setVisible(!collapsed);
        updateExpandButton();
        firePropertyChange("collapsed", !collapsed, collapsed);
        revalidate();
        repaint();
    }

    /** The height the content pane asks for (-1: its layout's preferred height). */
    public void setContentPaneHeight(int contentPaneHeight) {
        this.contentPaneHeight = contentPaneHeight;
        revalidate();
    }

    public void setShowExpandButton(boolean show) {
        expandButton.setVisible(show);
    }

    public void setShowTitleBar(boolean show) {
        titleBar.setVisible(show);
    }

    private void updateExpandButton() {
        expandButton.setText(collapsed ? "\u25B8" : "\u25BE");
    }
}
