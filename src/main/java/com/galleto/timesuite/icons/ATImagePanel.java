/*
 * Swing panel that paints a stored icon's image stretched over its whole area, underneath any
 * child components placed with its BorderLayout.
 */
package com.galleto.timesuite.icons;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ATImagePanel extends JPanel {
	
	ImageIcon imgURL = null;
	
	
    public ATImagePanel() {
    }
    
    public ATImagePanel(ImageIcon imageURL) {
    	this.imgURL = imageURL;
    	this.setLayout(new BorderLayout());
    	
    }
    
    
    public void paint(Graphics g) {

        super.paint(g);

    }

    protected void paintComponent(Graphics g) {

        super.paintComponent(g);
        // Drawn after the inherited background fill; with the panel as image observer, it is
        // repainted while the image is still loading.
        g.drawImage(getBackGroundImage(), 0, 0,  getWidth() - 1, getHeight() - 1, this);

    }

    protected Image getBackGroundImage() {
        return imgURL.getImage();
    }
    
    
}
