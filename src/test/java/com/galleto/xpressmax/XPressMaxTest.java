/*
 * Starts the application's main class in its test mode against a WorkMaxTestSession and checks the
 * running main window. It checks the exact menu items, the connection light in the status bar, and
 * the import settings screen's buttons and new-template flow. The main window is a singleton
 * created by whichever test runs first and reused by the other. After all tests it is disposed,
 * the preferences are restored and the connection indicator loses its parent.
 */
package com.galleto.xpressmax;

import static com.galleto.stubs.workmax.WorkMaxTestSession.answerOptionPane;
import static com.galleto.stubs.workmax.WorkMaxTestSession.button;
import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ConnectionIndicatorManager;
import com.galleto.xpressmax.ui.ImportSettingsUI;
import com.galleto.xpressmax.ui.XPressMaxUI;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start class opens the main window against the WorkMax stand-in: its menus, the WorkMax light, and
 * Import > Import Settings... with a new template.
 */
class XPressMaxTest {

	private static WorkMaxTestSession session;

	@BeforeAll
	static void start() throws Exception {
		session = WorkMaxTestSession.start();
		// Set before the main window exists. The expected Export menu below lists an item named
		// after the translations1 value, "Payroll Codes...".
		XPressPrefs.getInstance().setPref("simplyAccountingEnabled", "true");
		XPressPrefs.getInstance().setPref("translations1", "Payroll Codes");
	}

	@AfterAll
	static void stop() throws Exception {
		// Both preferences go back to values that hide these items, so the prefs file does not
		// carry this class's setup into later runs.
		XPressPrefs.getInstance().setPref("simplyAccountingEnabled", "false");
		XPressPrefs.getInstance().setPref("translations1", "");
		// The shared indicator manager is given no parent, so it no longer refers to the window
		// disposed next.
		ConnectionIndicatorManager.getInstance().setParent(null);
		SwingUtilities.invokeAndWait(() -> {
			// Null when no test created the window, for example if both failed before calling
			// mainWindow.
			if (XPressMaxUI.getInstance() != null) {
				XPressMaxUI.getInstance().dispose();
			}
		});
		session.stop();
	}

	private static XPressMaxUI mainWindow() throws Exception {
		// main runs only when no main window exists yet, so the second test reuses the first one's
		// window instead of starting the application again.
		if (XPressMaxUI.getInstance() == null) {
			XPressMax.main(new String[] { XPressMaxUI.SUITE_TEST });
		}
		// Waits until the window is showing, since main may finish before the window appears.
		waitFor("the main window", () -> XPressMaxUI.getInstance() != null && XPressMaxUI.getInstance().isShowing());
		return XPressMaxUI.getInstance();
	}

	private static JLabel statusLabel(XPressMaxUI window, String text) {
		// Returns the first label whose text matches exactly, or null when none does; callers use
		// the null to keep waiting.
		return find(window, JLabel.class).stream().filter(label -> text.equals(label.getText())).findFirst().orElse(null);
	}

	@Test
	void mainWindowHasItsMenusAndTheWorkMaxLightTurnsOn() throws Exception {
		XPressMaxUI window = mainWindow();

		Map<String, List<String>> menus = new LinkedHashMap<>();
		// Menus are read on the event thread and gathered into a map the test thread compares
		// afterwards.
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar bar = window.getJMenuBar();
			for (int m = 0; m < bar.getMenuCount(); m++) {
				JMenu menu = bar.getMenu(m);
				List<String> items = new ArrayList<>();
				for (int i = 0; i < menu.getItemCount(); i++) {
					JMenuItem item = menu.getItem(i);
					// JMenu.getItem returns null for entries that are not menu items, such as
					// separators, so these are skipped.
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
		// Map equality ignores the order of the menus themselves, while each menu's list must
		// match item by item and in order.
		assertEquals(expected, menus);

		// The tooltip changes once the connection is known, which can come after the window shows,
		// so it is awaited.
		waitFor("the WorkMax light", () -> "WorkMax connected".equals(statusLabel(window, "WorkMax").getToolTipText()));
		assertEquals(XPressMaxUI.STATUS_BAR_FOREGROUND, statusLabel(window, "WorkMax").getForeground());
	}

	@Test
	void importSettingsShowsAllItsButtonsAndItsNewTemplatesTypeInTheStatusBar() throws Exception {
		XPressMaxUI window = mainWindow();
		// Menu 1, item 1 is Import > Import Settings... in the menus checked by the other test.
		SwingUtilities.invokeAndWait(() -> window.getJMenuBar().getMenu(1).getItem(1).doClick());
		// Waited for because the menu action can add the screen to the desktop after the click
		// returns.
		waitFor("Import Settings", () -> !find(window, ImportSettingsUI.class).isEmpty());
		ImportSettingsUI importSettings = find(window, ImportSettingsUI.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			for (String text : new String[] { "Delete", "New", "Open", "Save", "Save As...", "Close" }) {
				AbstractButton button = button(importSettings, text);
				// A button fully in view has a visible rectangle the size of the button; a clipped
				// or hidden one has a smaller or empty rectangle, and the message names which
				// button it is.
				assertEquals(button.getSize(), button.getVisibleRect().getSize(), text + " is out of sight");
			}
		});

		// invokeLater because New opens a modal dialog that the test thread must then work with.
		SwingUtilities.invokeLater(() -> button(importSettings, "New").doClick());
		// The connection type list is found in any showing window by its first entry, "Generic
		// ODBC".
		waitFor("the connection types", () -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.flatMap(w -> find(w, JComboBox.class).stream()).anyMatch(c -> "Generic ODBC".equals(c.getItemAt(0))));
		// Selecting the type here sets the type of the new template.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.flatMap(w -> find(w, JComboBox.class).stream()).filter(c -> "Generic ODBC".equals(c.getItemAt(0)))
				.forEach(c -> c.setSelectedItem("Quickbooks")));
		// The dialog holding the list is an option pane. answerOptionPane sets "OK" as its value,
		// or confirms with OK when it takes input.
		answerOptionPane("OK");
		// The status bar gains a label with the new template's type once the dialog is confirmed.
		waitFor("Quickbooks in the status bar", () -> statusLabel(window, "Quickbooks") != null);
		SwingUtilities.invokeLater(() -> importSettings.dispose()); // closing offers to save the new template: not saved
		// Closing the unsaved template offers a file chooser for saving it; the test waits for the
		// chooser to show.
		waitFor("the save dialog", () -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).anyMatch(w -> !find(w, JFileChooser.class).isEmpty()));
		// Cancelling the chooser saves nothing and leads to the message checked next.
		SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.flatMap(w -> find(w, JFileChooser.class).stream()).forEach(JFileChooser::cancelSelection));
		// The message text ends in the newline that text() adds after each label.
		assertEquals("Template was not saved.\n", answerOptionPane(JOptionPane.OK_OPTION));
	}
}
