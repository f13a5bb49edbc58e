/*
 * A tab that drives a ListManager: the radio pair picks whether the active or the inactive records
 * are loaded into the manager's table model, and the buttons tick rows and activate or deactivate
 * the ticked ones. Every control reports to actionPerformed, which dispatches on the event source.
 * IOExceptions from loading or changing records are shown in a dialog rather than thrown.
 */
package com.galleto.xpressmax.ui;

import com.galleto.interfaces.Utils;
import com.galleto.xpressmax.ListManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * One tab of ListManagerUi: shows the active or the inactive records of a list and
 * lets the user select them and activate or deactivate them.
 */
public class ListPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Labels of the one action button; it flips to match the list shown, deactivating rows from
	 * the active list and activating rows from the inactive one.
	 */
	private static final String ACTIVATE = "Activate";
	private static final String DEACTIVATE = "Deactivate";

	private final ListManager listManager;

	private JRadioButton activeRadioButton;
	private JRadioButton inactiveRadioButton;
	private JTable table;
	private JButton selectAllButton;
	private JButton deselectAllButton;
	private JButton activateButton;
	private JButton refreshButton;

	public ListPanel(ListManager listManager) {
		super(new BorderLayout());
		this.listManager = listManager;
		initComponents();
	}

	private void initComponents() {
		activeRadioButton = new JRadioButton("Active", true);
		inactiveRadioButton = new JRadioButton("Inactive");
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(activeRadioButton);
		buttonGroup.add(inactiveRadioButton);
		activeRadioButton.addActionListener(this);
		inactiveRadioButton.addActionListener(this);
		JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choicePanel.add(activeRadioButton);
		choicePanel.add(inactiveRadioButton);

		table = new JTable(listManager.getTableModel());
		// Column 0 is capped at 40 pixels; the model must have at least one column, or
		// getColumn(0) throws.
		table.getColumnModel().getColumn(0).setMaxWidth(40);

		selectAllButton = new JButton("Select All");
		deselectAllButton = new JButton("Deselect All");
		// Starts as Deactivate because the Active radio button starts selected.
		activateButton = new JButton(DEACTIVATE);
		refreshButton = new JButton("Refresh");
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton button : new JButton[] { selectAllButton, deselectAllButton, activateButton, refreshButton }) {
			button.addActionListener(this);
			buttonPanel.add(button);
		}

		add(choicePanel, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Shows the active or the inactive records, as chosen.
	 */
	public void loadList() {
		try {
			if (activeRadioButton.isSelected()) {
				listManager.loadActiveList();
			} else {
				listManager.loadInactiveList();
			}
		} catch (IOException e) {
			// A load failure is reported, but the steps below still run on whatever the model
			// holds.
			Utils.showExceptionDialog(e.getMessage(), e);
		}
		listManager.deselectAll(); // the data managers fetch records selected; a list starts with none ticked
		activateButton.setText(activeRadioButton.isSelected() ? DEACTIVATE : ACTIVATE);
	}

	public void setComponentsEnabled(boolean enabled) {
		activeRadioButton.setEnabled(enabled);
		inactiveRadioButton.setEnabled(enabled);
		table.setEnabled(enabled);
		selectAllButton.setEnabled(enabled);
		deselectAllButton.setEnabled(enabled);
		activateButton.setEnabled(enabled);
		refreshButton.setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Commits a pending cell edit first, so a tick still being edited counts before select,
		// reload or activation.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		Object source = e.getSource();
		if (source == activeRadioButton || source == inactiveRadioButton) {
			loadList();
		} else if (source == selectAllButton) {
			listManager.selectAll();
		} else if (source == deselectAllButton) {
			listManager.deselectAll();
		} else if (source == refreshButton) {
			// Calls ListManager.loadList directly, so unlike this panel's loadList it neither
			// clears ticks nor relabels the button.
			listManager.loadList();
		} else if (source == activateButton) {
			try {
				// The radio choice, not the button label, decides the action; the two agree after
				// loadList.
				if (activeRadioButton.isSelected()) {
					listManager.deactivate();
				} else {
					listManager.activate();
				}
			} catch (IOException ex) {
				Utils.showExceptionDialog(ex.getMessage(), ex);
			}
		}
	}
}
