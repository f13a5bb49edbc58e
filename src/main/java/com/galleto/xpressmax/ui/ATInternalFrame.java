package com.galleto.xpressmax.ui;

import javax.swing.JInternalFrame;

/**
 * Base of the ConnectMax internal frames: closable, maximizable, resizable and iconifiable.
 * The frame is shown by MDIDesktopPane.add(JInternalFrame).
 */
public class ATInternalFrame extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * @param title the frame title
	 * @param desktopPane the desktop the frame will be added to
	 */
	public ATInternalFrame(String title, MDIDesktopPane desktopPane) {
		super(title, XPressMaxUI.RESIZEABLE, true, true, XPressMaxUI.ICONIFIABLE);
	}
}
