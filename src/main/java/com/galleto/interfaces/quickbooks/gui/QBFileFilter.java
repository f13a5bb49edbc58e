/*
 * Limits a Swing file chooser to folders, so the user can browse, and to files whose extension, as
 * QBUtils.getExtension reports it, is qbw in any letter case.
 */
package com.galleto.interfaces.quickbooks.gui;

import com.galleto.interfaces.quickbooks.QBUtils;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class QBFileFilter extends FileFilter
{

	public boolean accept(File file) 
	{ 
		if (file.isDirectory())
		{ 
			return true; 
		} 
		String extension = "qbw";
		if(QBUtils.getExtension(file) != null)
		{
			if((QBUtils.getExtension(file).equalsIgnoreCase(extension))) 
			{ 
				return true; 
			} 
			else 
			{ 
				return false; 
			} 
		}
		else
		{
			return false; 
		}
	}
	   
	public String getDescription()
	{ 
		return "QuickBooks Company File (*.qbw)"; 
	}

}
