/*
 * Saves tokens through WorkMaxConnectionUI on a desktop window, then checks both the ./wMaxProps
 * file and the live connection. The server type is first set to QA, so the first save, with a
 * wrong token, shows that saving switches back to the live type and stores that type's data
 * service address. After that save the connection must report itself invalid. The second save,
 * with the token the session started with, must restore a valid connection and a non-empty
 * employee list.
 */
package com.galleto.xpressmax.ui;

import static com.galleto.stubs.workmax.WorkMaxTestSession.button;
import static com.galleto.stubs.workmax.WorkMaxTestSession.desktopWindow;
import static com.galleto.stubs.workmax.WorkMaxTestSession.find;
import static com.galleto.stubs.workmax.WorkMaxTestSession.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galleto.enums.DataEndpoint;
import com.galleto.stubs.workmax.WorkMaxTestSession;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.entity.WorkMaxConnectionProperties;
import com.galleto.xpressmax.entity.WorkMaxEnvironments;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * File > Connection Settings against the WorkMax stand-in: a saved token is written to ./wMaxProps with the
 * APP environment's addresses (outside QA) and WebApi reconnects with it.
 */
class WorkMaxConnectionUITest {

	private static WorkMaxTestSession session;
	private static JFrame window;
	/**
	 * The window's content pane; each WorkMaxConnectionUI under test is added to it.
	 */
	private static MDIDesktopPane desktop;

	@BeforeAll
	static void start() throws Exception {
		session = WorkMaxTestSession.start();
		SwingUtilities.invokeAndWait(() -> {
			window = desktopWindow("Connection Settings test", 900, 700);
			desktop = (MDIDesktopPane) window.getContentPane();
		});
	}

	@AfterAll
	static void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> window.dispose());
		session.stop();
	}

	@Test
	void savedTokenIsStoredAndUsedAgainstTheAppEnvironment() throws Exception {
		WebApi webApi = session.getWebApi();
		// Read before any save overwrites it, so the working token can be saved again later.
		String rightToken = WorkMaxConnectionProperties.getInstance().getWorkMaxToken();
		// The live environment's data service address, which the save is expected to write into
		// the file.
		String standIn = WorkMaxEnvironments.getInstance().getEnvironmentByType(WorkMaxConnectionProperties.WM_LIVE_TYPE).get("dsEndpoint").getAsString();
		// stored on another environment: saving outside QA switches to APP, the only one the stand-in answers
		WorkMaxConnectionProperties.getInstance().setWorkMaxServerType(WorkMaxConnectionProperties.WM_QA_TYPE);

		saveToken("not-the-token");
		// Waits for both the token check and the connection indicator, since either may change
		// only after the save returns.
		waitFor("WorkMax to refuse the token", () -> !webApi.isTokenValid() && !ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus());
		JsonObject stored = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("wMaxProps")), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals("not-the-token", stored.get("workMaxToken").getAsString());
		assertEquals(WorkMaxConnectionProperties.WM_LIVE_TYPE, stored.get("workMaxServerType").getAsInt());
		assertEquals(standIn, stored.get("workMaxDataService").getAsString());

		saveToken(rightToken);
		waitFor("the WorkMax connection", () -> ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus());
		assertTrue(webApi.isTokenValid());
		assertTrue(new String(Files.readAllBytes(Paths.get("wMaxProps")), StandardCharsets.UTF_8).contains(rightToken));
		assertFalse(webApi.httpRestRequest(DataEndpoint.EMPLOYEE.getEndpoint()).isEmpty());
	}

	private static void saveToken(String token) throws Exception {
		// AtomicReference carries the dialog out of the event-thread lambda so the test thread can
		// check whether it closed.
		AtomicReference<WorkMaxConnectionUI> ui = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			ui.set(new WorkMaxConnectionUI(desktop, "Connection Settings"));
			desktop.add(ui.get());
			// The token field is found by its component name, so the lookup depends on the field
			// keeping NAME_TOKEN_TEXT_AREA as its name.
			for (JTextComponent text : find(ui.get(), JTextComponent.class)) {
				if (WorkMaxConnectionUI.NAME_TOKEN_TEXT_AREA.equals(text.getName())) {
					text.setText(token);
				}
			}
			button(ui.get(), "Save").doClick();
		});
		// invokeAndWait has returned by now, so the Save click has finished on the event thread; a
		// closed dialog means the save went through.
		assertTrue(ui.get().isClosed());
	}
}
