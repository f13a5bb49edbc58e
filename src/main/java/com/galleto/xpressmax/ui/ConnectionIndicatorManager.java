/*
 * One shared instance stores the WorkMax and accounting connection flags and the accounting name,
 * and mirrors them into a status-bar panel of two labels with colored dot icons. Setters may run
 * on any thread; each stores its value, and refresh then queues the label update on the event
 * thread. Losing WorkMax also queues the reconnect dialog, once setParent has supplied a frame.
 */
package com.galleto.xpressmax.ui;

import com.galleto.xpressmax.client.WebApi;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Keeps the state of the WorkMax and the accounting connections and shows it as two lights
 * in the main window's status bar. When the WorkMax connection is lost the reconnect dialog is shown.
 */
public class ConnectionIndicatorManager {

	private static final Color CONNECTED_COLOR = new Color(0, 170, 0);
	private static final Color DISCONNECTED_COLOR = new Color(200, 0, 0);

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance
	 * to other threads.
	 */
	private static volatile ConnectionIndicatorManager instance;

	private volatile boolean workMaxConnected = false;
	private volatile boolean quickBooksConnected = false;
	private volatile String quickBooksConnectionName = "Accounting";
	private JFrame parent;

	private JPanel indicatorPanel;
	private JLabel workMaxLabel;
	private JLabel accountingLabel;

	private ConnectionIndicatorManager() {
	}

	public static ConnectionIndicatorManager getInstance() {
		if (instance == null) {
			synchronized (ConnectionIndicatorManager.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null) {
					instance = new ConnectionIndicatorManager();
				}
			}
		}
		return instance;
	}

	public synchronized JComponent getIndicatorPanel() {
		if (indicatorPanel == null) {
			indicatorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 0));
			indicatorPanel.setOpaque(false);
			workMaxLabel = new JLabel("WorkMax");
			accountingLabel = new JLabel();
			workMaxLabel.setForeground(XPressMaxUI.STATUS_BAR_FOREGROUND);
			accountingLabel.setForeground(XPressMaxUI.STATUS_BAR_FOREGROUND);
			indicatorPanel.add(workMaxLabel);
			indicatorPanel.add(accountingLabel);
			refresh();
		}
		return indicatorPanel;
	}

	public void setParent(JFrame parent) {
		this.parent = parent;
	}

	public boolean getWorkMaxConnectionStatus() {
		return workMaxConnected;
	}

	public void setWorkMaxConnectionStatus(boolean connected) {
		workMaxConnected = connected;
		refresh();
		if (!connected) {
			showReconnectDialog();
		}
	}

	public void setQuickBooksConnectionStatus(boolean connected) {
		quickBooksConnected = connected;
		refresh();
	}

	public void setQuickBooksConnectionName(String name) {
		// Null or blank falls back to "Accounting"; other names are trimmed, so "  Sage  " shows
		// as "Sage".
		quickBooksConnectionName = (name == null || name.trim().isEmpty()) ? "Accounting" : name.trim();
		refresh();
	}

	private void refresh() {
		// Before getIndicatorPanel builds the labels there is nothing to update; the stored values
		// are applied when it does.
		if (workMaxLabel == null) {
			return;
		}
		// The task reads the fields when it runs, so a burst of setter calls ends with the latest
		// values shown.
		SwingUtilities.invokeLater(() -> {
			workMaxLabel.setIcon(new Light(workMaxConnected));
			workMaxLabel.setToolTipText("WorkMax " + (workMaxConnected ? "connected" : "not connected"));
			accountingLabel.setText(quickBooksConnectionName);
			accountingLabel.setIcon(new Light(quickBooksConnected));
			accountingLabel.setToolTipText(quickBooksConnectionName + (quickBooksConnected ? " connected" : " not connected"));
		});
	}

	// Only over the main window, and not again after the user chose to hide it.
	// An invalid token is not a lost connection: the user fixes it in Connection Settings.
	private void showReconnectDialog() {
		// Copied once, so the queued task uses the frame seen now even if setParent changes it in
		// the meantime.
		final JFrame frame = parent;
		if (frame == null || GraphicsEnvironment.isHeadless() || !WebApi.getInstance().isTokenValid()) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			// Rechecked on the event thread: a reconnect reported before this task ran means no
			// dialog is shown.
			if (workMaxConnected) {
				return;
			}
			WorkMaxReconnectDialog dialog = WorkMaxReconnectDialog.getInstance(frame);
			if (!dialog.isSetToBeHidden() && !dialog.isVisible()) {
				dialog.setVisible(true);
			}
		});
	}

	private static class Light implements Icon {
		private final boolean on;

		Light(boolean on) {
			this.on = on;
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			// Paints on a copy so the antialiasing hint and color don't carry over into the
			// label's own painting.
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(on ? CONNECTED_COLOR : DISCONNECTED_COLOR);
			// A 10-pixel circle at offset 1 fits inside the 12 by 12 size reported below, leaving
			// room for the outline stroke.
			g2.fillOval(x + 1, y + 1, 10, 10);
			g2.setColor(Color.DARK_GRAY);
			g2.drawOval(x + 1, y + 1, 10, 10);
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return 12;
		}

		@Override
		public int getIconHeight() {
			return 12;
		}
	}
}
