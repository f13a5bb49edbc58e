/*
 * Builds a bordered chip that shows wrapping text and a small x button, which removes the chip
 * from the panel it was given.
 */
package com.galleto.xpressmax.reports.ui;

import com.jidesoft.swing.JideButton;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jdesktop.swingx.JXLabel;

public class TokenField extends JPanel
{
    /**
     * Creates new form TokenField
     */
    public TokenField(String text, final JPanel parentPanel)
    {
        setBorder(BorderFactory.createEtchedBorder());

        tokenLabel = new JXLabel(text);
        tokenLabel.setLineWrap(true);
        // The wrap width is taken once from the parent's current width minus 50 pixels; a parent
        // not yet laid out has width 0, giving -50.
        tokenLabel.setMaxLineSpan(parentPanel.getSize().width - 50);

        closeButton = new JideButton("x");
        closeButton.setFocusable(false);
        closeButton.setMargin(new Insets(1, 3, 1, 3));

        // The x is drawn at 10 point bold, derived from the button's default font.
        Font closeButtonFont = closeButton.getFont().deriveFont(10f).deriveFont(Font.BOLD);
        closeButton.setFont(closeButtonFont);

        setLayout(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();

        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.BOTH;
        gc.gridheight = 1;
        gc.gridwidth = 1;
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.weightx = 1;
        gc.weighty = 1;
        add(tokenLabel, gc);

        // The label cell takes all extra width and fills it, while the button keeps its preferred
        // size at the east edge of column 1.
        gc.anchor = GridBagConstraints.EAST;
        gc.gridx = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.weighty = 0;
        gc.insets = new Insets(1, 1, 1, 1);
        add(closeButton, gc);

        revalidate();
        repaint();

        parentPanel.revalidate();
        parentPanel.repaint();

        closeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Removing the chip fires the parent's container listeners, then the parent is
                // laid out again to close the gap.
                parentPanel.remove(TokenField.this);
                parentPanel.revalidate();
                parentPanel.repaint();
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JXLabel tokenLabel;
    private JideButton closeButton;
    // End of variables declaration//GEN-END:variables
}
