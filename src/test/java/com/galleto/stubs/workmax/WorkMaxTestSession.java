package com.galleto.stubs.workmax;

import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.entity.WorkMaxConnectionProperties;
import com.galleto.xpressmax.entity.WorkMaxEnvironments;
import com.galleto.xpressmax.ui.MDIDesktopPane;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test support: points the program at a fresh WorkMax stand-in through its own ./wmEnvs and ./wMaxProps
 * with empty data manager caches, and answers the modal dialogs the screens open.
 */
public final class WorkMaxTestSession {

	/**
	 * Upper limit for every waitFor call, polled every 100 ms.
	 */
	private static final long TIMEOUT_MS = 30000;

	private final WorkMaxServer server;
	private final WebApi webApi;

	private WorkMaxTestSession(WorkMaxServer server, WebApi webApi) {
		this.server = server;
		this.webApi = webApi;
	}

	public static WorkMaxTestSession start() throws Exception {
		// Falls back to the working directory when basedir is not set.
		Path data = Paths.get(System.getProperty("basedir", "."), "stubs/com/galleto/stubs/workmax/workmax-data.json");
		WorkMaxServer server = WorkMaxServer.start(0, data);
		// Cleared first so the getInstance calls below read the files again instead of reusing
		// instances from an earlier session.
		resetSingletons();
		Files.deleteIfExists(Paths.get("wMaxProps"));
		// With both files gone, WorkMaxEnvironments writes its defaults, which are then edited.
		Files.deleteIfExists(Paths.get("wmEnvs"));
		WorkMaxEnvironments.getInstance(); // writes the default environment list
		JsonObject environments = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("wmEnvs")), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement environment : environments.getAsJsonArray("targetEnvironments")) {
			// Only the live-type environments are pointed at the test server; the others stay as
			// written.
			if (environment.getAsJsonObject().get("type").getAsInt() == WorkMaxConnectionProperties.WM_LIVE_TYPE) {
				environment.getAsJsonObject().addProperty("dsEndpoint", server.getBaseUrl());
				environment.getAsJsonObject().addProperty("mdEndpoint", server.getBaseUrl());
			}
		}
		// pretty printed: WorkMaxEnvironments replaces a file shorter than its compact default list with the defaults
		WorkMaxEnvironments.saveEnvironmentsFile(new GsonBuilder().setPrettyPrinting().create().toJson(environments));
		// Cleared so the next getInstance reads the edited environments file.
		resetSingletons();
		WorkMaxConnectionProperties props = WorkMaxConnectionProperties.getInstance();
		props.setWorkMaxServerType(WorkMaxConnectionProperties.WM_LIVE_TYPE);
		props.setWorkMaxToken(server.getToken());
		WorkMaxConnectionProperties.saveInstance();
		// Cleared again so later getInstance calls load the saved wMaxProps.
		resetSingletons();

		WebApi webApi = WebApi.getInstance();
		webApi.setTokenValid(true);
		webApi.initInstance();
		WorkMaxDataManager.getInstance().reload(); // no records cached from an earlier stand-in
		return new WorkMaxTestSession(server, webApi);
	}

	public void stop() throws Exception {
		webApi.closeConnection();
		server.stop();
		// Reloaded after the server stops so no cached records carry into the next test.
		WorkMaxDataManager.getInstance().reload();
		Files.deleteIfExists(Paths.get("wMaxProps"));
		Files.deleteIfExists(Paths.get("wmEnvs"));
		resetSingletons();
	}

	public WebApi getWebApi() {
		return webApi;
	}

	private static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { WorkMaxConnectionProperties.class, WorkMaxEnvironments.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			// Sets the static field named "instance" to null. This throws NoSuchFieldException if
			// that field is renamed.
			instance.set(null, null);
		}
	}

	// ------------------------------------------------------------------ Swing

	/** Shows a window with the program's MDI desktop as its content, as the main window has (on the event thread). */
	public static JFrame desktopWindow(String title, int width, int height) {
		JFrame window = new JFrame(title);
		window.setContentPane(new MDIDesktopPane());
		window.setSize(width, height);
		window.setVisible(true);
		return window;
	}

	/** Waits until the condition, checked on the event thread, holds. */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long until = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < until) {
			AtomicReference<Boolean> holds = new AtomicReference<>(false);
			// The condition is read on the event thread. For that reason waitFor must not itself
			// be called on the event thread, where invokeAndWait throws.
			SwingUtilities.invokeAndWait(() -> {
				try {
					holds.set(condition.getAsBoolean());
				} catch (RuntimeException e) {
					// a list being refilled by a loading task: look again
				}
			});
			if (holds.get()) {
				return;
			}
			Thread.sleep(100);
		}
		// Fails the test with a message naming what was awaited.
		throw new AssertionError("Timed out waiting for " + what);
	}

	/** Waits for a modal option pane, answers it with the value (an input dialog: its input, then OK) and returns the text it showed. */
	public static String answerOptionPane(Object value) throws Exception {
		AtomicReference<JOptionPane> pane = new AtomicReference<>();
		// Takes the first showing dialog that holds an option pane. With several dialogs open,
		// which one is found is not defined.
		waitFor("a message dialog", () -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					List<JOptionPane> panes = find(window, JOptionPane.class);
					if (!panes.isEmpty()) {
						pane.set(panes.get(0));
						return true;
					}
				}
			}
			return false;
		});
		AtomicReference<String> text = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			// The text is read before setValue, because setting the value closes the dialog.
			text.set(text(pane.get()));
			pane.get().setInputValue(value);
			// An input dialog takes the value as its input and OK as its answer. A message dialog
			// takes the value itself as the answer.
			pane.get().setValue(pane.get().getWantsInput() ? JOptionPane.OK_OPTION : value);
		});
		// Waits for the close so a following answerOptionPane does not find this same pane.
		waitFor("the dialog to close", () -> !pane.get().isShowing());
		return text.get();
	}

	/** The texts of the labels and text components inside the component. */
	public static String text(Component component) {
		StringBuilder text = new StringBuilder();
		for (Component c : find(component, Component.class)) {
			// Labels without text are skipped. Every kept text is followed by a newline, so a
			// single label "A" gives "A\n".
			if (c instanceof JLabel && ((JLabel) c).getText() != null) {
				text.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof JTextComponent) {
				text.append(((JTextComponent) c).getText()).append('\n');
			}
		}
		return text.toString();
	}

	/**
	 * Depth-first and in child order, with the root itself included when it matches.
	 */
	public static <T extends Component> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component child : ((Container) root).getComponents()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/**
	 * Returns the first button in find order whose text is exactly equal. With no match it throws
	 * AssertionError.
	 */
	public static AbstractButton button(Component root, String text) {
		for (AbstractButton button : find(root, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("No button " + text);
	}
}
