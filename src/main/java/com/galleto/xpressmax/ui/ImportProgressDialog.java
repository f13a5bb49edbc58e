package com.galleto.xpressmax.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Modal busy dialog shown while an import runs. The caller starts its worker and then calls
 * setVisible(true); the worker ends it with finishProgress (message and OK button) or closeDialog.
 * Either may come before setVisible(true).
 */
public class ImportProgressDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final Component parent;
	private final JProgressBar progressBar;
	private final JLabel messageLabel;
	private final JButton okButton;
	private boolean closed;

	public ImportProgressDialog(Component parent) {
		super(parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent), "Import",
				ModalityType.APPLICATION_MODAL);
		this.parent = parent;
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setString("Importing ... Please wait ...");
		progressBar.setPreferredSize(new Dimension(350, 25));

		messageLabel = new JLabel();
		messageLabel.setVisible(false);

		okButton = new JButton("OK");
		okButton.setVisible(false);
		okButton.addActionListener(e -> closeDialog());
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(okButton);

		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(progressBar, BorderLayout.NORTH);
		panel.add(messageLabel, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * Stops the busy bar and shows the message with an OK button that closes the dialog.
	 */
	public void finishProgress(final String message) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> finishProgress(message));
			return;
		}
		progressBar.setIndeterminate(false);
		progressBar.setValue(progressBar.getMaximum());
		progressBar.setString("Done");
		messageLabel.setText(message);
		messageLabel.setVisible(true);
		okButton.setVisible(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(parent);
		getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Closes the dialog; a later setVisible(true) does not show it again.
	 */
	public void closeDialog() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this::closeDialog);
			return;
		}
		closed = true;
		setVisible(false);
		dispose();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible && closed) {
			return;
		}
		super.setVisible(visible);
	}
}
