/*
 * Shows an internal frame where the user picks a WorkMax environment and pastes a connection
 * token, then writes both into the shared connection properties. The constructor builds the
 * widgets in initGUI and then fills them in updateGUI. Save runs handleSave, which stores the
 * values and resets the WebApi singleton only when the server type or token differ from the stored
 * ones; Cancel just disposes the frame. The server selector is laid out only in QA mode, and
 * outside QA a saved change always stores server type 2.
 */
package com.galleto.xpressmax.ui;

import com.galleto.timesuite.icons.IconResources;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.entity.WorkMaxConnectionProperties;
import com.galleto.xpressmax.entity.WorkMaxEnvironments;
import com.galleto.xpressmax.prefs.XPressPrefs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Acts as its own listener for the Save button, the Cancel button and the server combo box.
 */
public class WorkMaxConnectionUI extends ATInternalFrame implements ActionListener {

	/**
	 * Loaded in updateGUI; handleSave both compares against and writes into this object, so
	 * updateGUI must have run before a save.
	 */
	private WorkMaxConnectionProperties wMaxProps;
	private WorkMaxEnvironments wMaxEnvironments;

	private JPanel serverPnl;
	private JPanel buttonPanel;
	private JLabel serverLbl;
	private JComboBox<String> serverTypeCbox;
	private JLabel tokenLbl;
	private JTextArea tokenTxt;
	private JButton cancelBtn;
	private JButton saveBtn;

	/**
	 * Supplies the qa and isBeta flags, which decide the layout, the server shown and the server
	 * type saved.
	 */
	private XPressPrefs prefs = XPressPrefs.getInstance();

	public WorkMaxConnectionUI(final MDIDesktopPane desktopPane,  final String title) {
		super(title, desktopPane);

		setFrameIcon(IconResources.GEAR_16);
		setName(NAME_THIS);

		// initGUI must come first, because updateGUI sets values on the combo box and text area
		// that initGUI creates.
		initGUI();
		updateGUI();

		// Reset the token valid flag.
		WebApi.getInstance().setTokenValid(true);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		setSize(600, 600);

		// Centering uses the fixed 600x600 size: on a 1920x1080 screen the top-left corner goes to
		// (660, 240). pack() then resizes the frame to its preferred layout size without moving
		// it.
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screenDim.width - 600) / 2,(screenDim.height - 600) / 2);

		pack();
		setVisible(true);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// The wait cursor is shown only while handleSave runs; the frame is disposed whether or
		// not anything changed.
		if (event.getSource() == saveBtn) {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			handleSave();
			this.setCursor(Cursor.getDefaultCursor());
			dispose();
		} else if (event.getSource() == cancelBtn) {
			dispose();
		} else if (event.getSource() == serverTypeCbox) {

		}
	}

	private void handleSave() {
		// The selected environment name is mapped back to its numeric type through the same
		// environments object that filled the list.
		final String environmentName = serverTypeCbox.getSelectedItem().toString();
		final int serverType = WorkMaxEnvironments.getInstance().getEnvironmentTypeByName(environmentName);
		// Any difference counts as a change. For example, the same token with one trailing space
		// differs from the stored text, so it triggers a save and a WebApi reset.
		final boolean changed = serverType != (wMaxProps.getWorkMaxServerType()) || !tokenTxt.getText().equals(wMaxProps.getWorkMaxToken());

		if (changed) {
			// In QA the chosen environment is stored as is.
			if (prefs.qa()) {
				wMaxProps.setWorkMaxServerType(serverType);
			} else {
				// Outside QA always use server type 2
				wMaxProps.setWorkMaxServerType(2);
			}
			// Runs only on a change; unchanged input leaves the stored properties and the WebApi
			// instance untouched.
			wMaxProps.setWorkMaxToken(tokenTxt.getText());
			WorkMaxConnectionProperties.saveInstance();
			WebApi.getInstance().resetInstance();
		}
	}

	/**
	 * Reads the stored server type and token into the form. In beta the displayed environment is
	 * type 1 and outside QA it is type 2, so the stored type is shown only in QA without beta.
	 */
	private void updateGUI() {
		wMaxProps = WorkMaxConnectionProperties.getInstance();
		wMaxEnvironments = WorkMaxEnvironments.getInstance();
		final int serverType = wMaxProps.getWorkMaxServerType();
		String serverName = wMaxEnvironments.getEnvironmentNameByType(serverType);

		if (prefs.isBeta()) {
		    serverName = wMaxEnvironments.getEnvironmentNameByType(1);
        } else if (!prefs.qa()) {
			serverName = wMaxEnvironments.getEnvironmentNameByType(2);
		}
		// If the name is not among the combo box items, this leaves the current selection as it
		// is.
		serverTypeCbox.setSelectedItem(serverName);
		tokenTxt.setText(wMaxProps.getWorkMaxToken());
	}

	private void initGUI() {
		final int LABEL_WIDTH = 400;
		final int FIELD_WIDTH = 600;

		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(Color.WHITE);

		// WorkMax Server Panel
		serverPnl = new JPanel(new GridBagLayout());
		serverPnl.setBackground(Color.WHITE);

		serverLbl = new JLabel("WorkMax Server:");
		serverLbl.setMinimumSize(new Dimension(LABEL_WIDTH, 20));
		serverLbl.setPreferredSize(new Dimension(LABEL_WIDTH, 20));
		serverLbl.setHorizontalAlignment(SwingConstants.LEFT);

		serverTypeCbox = new JComboBox<String>();
		serverTypeCbox.setMinimumSize(new Dimension(FIELD_WIDTH, 20));
		serverTypeCbox.setPreferredSize(new Dimension(FIELD_WIDTH, 20));
		// The combo box lists these names; handleSave later turns the selected name back into a
		// type through getEnvironmentTypeByName.
		final ArrayList<String> typesAL = WorkMaxEnvironments.getInstance().getAvailableEnvironments();
		for(final String typeName : typesAL) {
			serverTypeCbox.addItem(typeName);
		}
		serverTypeCbox.addActionListener(this);

		tokenLbl = new JLabel("Copy and Paste your WorkMax Connection Token Here:");
		tokenLbl.setMinimumSize(new Dimension(LABEL_WIDTH, 20));
		tokenLbl.setPreferredSize(new Dimension(LABEL_WIDTH, 20));
		tokenLbl.setHorizontalAlignment(SwingConstants.LEFT);

		tokenTxt = new JTextArea();
		tokenTxt.setLineWrap(true);
		tokenTxt.setWrapStyleWord(true);
		tokenTxt.setName(NAME_TOKEN_TEXT_AREA);

		// Create the pop-up menu items
		final JPopupMenu popupMenu = new JPopupMenu();
		final JMenuItem selectAllMenuItem = new JMenuItem("Select All");
		selectAllMenuItem.addActionListener(e -> tokenTxt.selectAll());

		final JMenuItem cutMenuItem = new JMenuItem("Cut");
		cutMenuItem.addActionListener(e -> tokenTxt.cut());

		final JMenuItem copyMenuItem = new JMenuItem("Copy");
		copyMenuItem.addActionListener(e -> tokenTxt.copy());

		final JMenuItem pasteMenuItem = new JMenuItem("Paste");
		pasteMenuItem.addActionListener(e -> tokenTxt.paste());

		// Add the menu items to the pop-up menu
		popupMenu.add(selectAllMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(cutMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(copyMenuItem);
		popupMenu.addSeparator();
		popupMenu.add(pasteMenuItem);

		// Show the pop-up menu when the right-click event occurs on the text area
		tokenTxt.setComponentPopupMenu(popupMenu);

		// Enable the paste menu item only while the clipboard holds text
		final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Fires only when the clipboard's flavors change, so Paste keeps its default enabled state
		// until the first change.
		clipboard.addFlavorListener(new FlavorListener() {
			@Override
			public void flavorsChanged(final FlavorEvent e) {
				if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
					pasteMenuItem.setEnabled(true);
				} else {
					pasteMenuItem.setEnabled(false);
				}
			}
		});

		final JScrollPane tokenScrollPane = new JScrollPane(tokenTxt);
		tokenScrollPane.setPreferredSize(new Dimension(600, 200));

		// Outside QA the server row is never added, but the combo box still exists and handleSave
		// still reads it; rows 1 and 2 stay empty and the token rows follow.
		if (prefs.qa()) {
		    serverPnl.add(serverLbl, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 0), 0, 0));
		    serverPnl.add(serverTypeCbox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 10), 0, 0));
		}
		serverPnl.add(tokenLbl, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		// Nonzero weights with BOTH fill let the token area take up any extra space when the frame
		// grows.
		serverPnl.add(tokenScrollPane, new GridBagConstraints(0, 4, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Button Panel
		buttonPanel = new JPanel();
		buttonPanel.setBackground(Color.WHITE);

		cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(this);
		cancelBtn.setMinimumSize(new Dimension(140, 20));
		cancelBtn.setPreferredSize(new Dimension(140, 20));
        cancelBtn.setName(NAME_CANCEL_BUTTON);
		buttonPanel.add(cancelBtn);

		saveBtn = new JButton("Save");
		saveBtn.addActionListener(this);
		saveBtn.setMinimumSize(new Dimension(140, 20));
		saveBtn.setPreferredSize(new Dimension(140, 20));
		buttonPanel.add(saveBtn);

		getContentPane().add(serverPnl, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

    /**
     * Names given to components through setName.
     */
    public static final String NAME_THIS = "wmConnectionUI";
    public static final String NAME_CANCEL_BUTTON = "cancelBtn";
    public static final String NAME_TOKEN_TEXT_AREA = "tokenTxt";

}
