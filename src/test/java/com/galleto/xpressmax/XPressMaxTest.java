package com.galleto.xpressmax;

import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ConnectionIndicatorManager;
import com.galleto.xpressmax.ui.XPressMaxUI;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start class opens the main window against the WorkMax stand-in: its menus and the WorkMax light.
 */
class XPressMaxTest {

	private static WorkMaxTestSession session;

	@BeforeAll
	static void start() throws Exception {
		session = WorkMaxTestSession.start();
		XPressPrefs.getInstance().setPref("simplyAccountingEnabled", "true");
		XPressPrefs.getInstance().setPref("translations1", "Payroll Codes");
	}

	@AfterAll
	static void stop() throws Exception {
		XPressPrefs.getInstance().setPref("simplyAccountingEnabled", "false");
		XPressPrefs.getInstance().setPref("translations1", "");
		ConnectionIndicatorManager.getInstance().setParent(null);
		SwingUtilities.invokeAndWait(() -> {
			if (XPressMaxUI.getInstance() != null) {
				XPressMaxUI.getInstance().dispose();
			}
		});
		session.stop();
	}

	@Test
	void mainWindowHasItsMenusAndTheWorkMaxLightTurnsOn() throws Exception {
		XPressMax.main(new String[] { XPressMaxUI.SUITE_TEST });
		waitFor("the main window", () -> XPressMaxUI.getInstance() != null && XPressMaxUI.getInstance().isShowing());
		XPressMaxUI window = XPressMaxUI.getInstance();

		Map<String, List<String>> menus = new LinkedHashMap<>();
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar bar = window.getJMenuBar();
			for (int m = 0; m < bar.getMenuCount(); m++) {
				JMenu menu = bar.getMenu(m);
				List<String> items = new ArrayList<>();
				for (int i = 0; i < menu.getItemCount(); i++) {
					JMenuItem item = menu.getItem(i);
					if (item != null) {
						items.add(item.getText());
					}
				}
				menus.put(menu.getText(), items);
			}
		});
		Map<String, List<String>> expected = new LinkedHashMap<>();
		expected.put("File", List.of("Connection Settings...", "Manage Lists...", "Exit"));
		expected.put("Import", List.of("Accounting Import...", "Import Settings...", "CSV Import"));
		expected.put("Export", List.of("File Export...", "Simply Accounting...", "Payroll Codes...", "Accounting Export..."));
		expected.put("Help", List.of("About...", "No Update Available", "Preferences..."));
		assertEquals(expected, menus);

		waitFor("the WorkMax light", () -> {
			for (JLabel label : find(window, JLabel.class)) {
				if ("WorkMax".equals(label.getText())) {
					return "WorkMax connected".equals(label.getToolTipText());
				}
			}
			return false;
		});
	}
}
