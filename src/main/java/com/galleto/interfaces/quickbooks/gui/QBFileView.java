package com.galleto.interfaces.quickbooks.gui;

import com.galleto.interfaces.quickbooks.QBUtils;
import com.galleto.timesuite.icons.IconResources;

import java.io.File;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

/**
 * File chooser view of QuickBooks company files (*.qbw): their type description and icon.
 * Other files keep the look and feel's defaults.
 */
public class QBFileView extends FileView
{
	private boolean isCompanyFile(File file)
	{
		return !file.isDirectory() && "qbw".equalsIgnoreCase(QBUtils.getExtension(file));
	}

	@Override
	public String getTypeDescription(File file)
	{
		return isCompanyFile(file) ? "QuickBooks Company File" : null;
	}

	@Override
	public Icon getIcon(File file)
	{
		return isCompanyFile(file) ? IconResources.QB_BUTTON_16 : null;
	}
}
