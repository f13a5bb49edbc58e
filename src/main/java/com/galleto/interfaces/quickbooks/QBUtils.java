package com.galleto.interfaces.quickbooks;

import java.io.File;

public class QBUtils
{
	/**
	 * Returns the extension of the file name (the text after the last dot), in lower case.
	 * @param file the file
	 * @return the extension, or null if the name has none
	 */
	public static String getExtension(File file)
	{
		String ext = null;
		String name = file.getName();
		int i = name.lastIndexOf('.');

		if (i > 0 && i < name.length() - 1)
		{
			ext = name.substring(i + 1).toLowerCase();
		}
		return ext;
	}
}
