package com.galleto.xpressmax.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop of XPressMaxUI. Adding an internal frame cascades it below the last one,
 * fits it into the desktop, shows it and selects it.
 */
public class MDIDesktopPane extends JDesktopPane {

	private static final long serialVersionUID = 1L;

	private static final int FRAME_OFFSET = 25;

	public Component add(JInternalFrame frame) {
		final JInternalFrame[] frames = getAllFrames();
		final Component component = super.add(frame);

		// at least its preferred size (a frame packed before it was added may want more room now), then fitted below
		final Dimension preferred = frame.getPreferredSize();
		frame.setSize(Math.max(frame.getWidth(), preferred.width), Math.max(frame.getHeight(), preferred.height));

		// cascade below the frame on top, start again at the corner when it would leave the desktop
		Point location = new Point(0, 0);
		if (frames.length > 0) {
			location = frames[0].getLocation();
			location.translate(FRAME_OFFSET, FRAME_OFFSET);
		}
		final Dimension desktopSize = getSize();
		if (desktopSize.width > 0 && desktopSize.height > 0) {
			if (location.x + Math.min(frame.getWidth(), desktopSize.width) > desktopSize.width
					|| location.y + Math.min(frame.getHeight(), desktopSize.height) > desktopSize.height) {
				location = new Point(0, 0);
			}
			frame.setSize(Math.min(frame.getWidth(), desktopSize.width - location.x),
					Math.min(frame.getHeight(), desktopSize.height - location.y));
		}
		frame.setLocation(location);

		frame.setVisible(true);
		moveToFront(frame);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			frame.toFront();
		}
		return component;
	}
}
