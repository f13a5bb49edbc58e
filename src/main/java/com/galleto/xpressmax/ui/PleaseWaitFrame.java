/*
 * Shows a small, fixed-size message dialog centered on the screen. The constructor stores the
 * message, sizes and places the window, then calls initGui, which builds a centered label from
 * that stored text.
 */
package com.galleto.xpressmax.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PleaseWaitFrame extends JDialog {
    
    public String pleaseWaitString = "";
    /**
     * Static, so it is shared by every instance and holds the label of the most recently built
     * dialog.
     */
    public static JLabel pleaseWaitLbl = null;
    
	public PleaseWaitFrame(JFrame parent, String title, boolean modal, String displayString) {
		super(parent, title, modal);
                // Must be set before initGui runs, because initGui reads it.
                pleaseWaitString = displayString;
                
                setResizable(false);
                
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                setSize (new Dimension(300, 100));
                // For example, a 1920x1080 screen gives (1920-300)/2=810 and (1080-100)/2=490; the
                // literals match setSize, so change both together.
                setLocation((screenSize.width - 300) / 2, (screenSize.height - 100) / 2);

		initGui();
	}

	private void initGui() {
		BorderLayout borderLayout = new BorderLayout();
		JPanel panel = new JPanel(borderLayout);
                // No pack() follows, so the dialog keeps its 300x100 size despite these 500-wide
                // hints.
                panel.setMinimumSize(new Dimension(500, 20));
                panel.setMaximumSize(new Dimension(500, 20));
                panel.setPreferredSize(new Dimension(500, 20));
                pleaseWaitLbl = new JLabel();
                pleaseWaitLbl.setText(pleaseWaitString);
                pleaseWaitLbl.setVerticalAlignment(SwingConstants.CENTER);
                pleaseWaitLbl.setHorizontalAlignment(SwingConstants.CENTER);
                pleaseWaitLbl.setMinimumSize(new Dimension(500, 20));
                pleaseWaitLbl.setMaximumSize(new Dimension(500, 20));
                pleaseWaitLbl.setPreferredSize(new Dimension(500, 20));
		panel.add(pleaseWaitLbl, BorderLayout.CENTER);
		getContentPane().add(panel);
	}

}
