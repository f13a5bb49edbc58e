/*
 * Entry point choosing the suite type from the first argument, then opening the main window.
 */
package com.galleto.xpressmax;

import com.galleto.Updater;
import com.galleto.xpressmax.ui.XPressMaxUI;

import javax.swing.SwingUtilities;

/**
 * Starts ConnectMax: XPressMax [suiteType] (XPressMaxUI.SUITE_WORKMAX by default).
 */
public class XPressMax {

	public static void main(String[] args) {
		final String suiteType = args.length > 0 ? args[0] : XPressMaxUI.SUITE_WORKMAX;
		// Window built on the Swing event thread, then handed to the updater.
		SwingUtilities.invokeLater(() -> Updater.getInstance().setParent(new XPressMaxUI(suiteType)));
	}
}
