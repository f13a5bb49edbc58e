package com.galleto.interfaces.quickbooks.gui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

/**
 * Main QuickBooks dialog. It holds the user's choice whether to disconnect
 * from the QuickBooks company file once the export is done.
 */
public class QBMainDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private JCheckBox disconnectChk;

	public QBMainDialog(Frame owner)
	{
		super(owner, "QuickBooks", true);
		disconnectChk = new JCheckBox("Disconnect from QuickBooks when the export is done", true);
		getContentPane().add(disconnectChk, BorderLayout.SOUTH);
	}

	public boolean isDisconnect()
	{
		return disconnectChk.isSelected();
	}
}
