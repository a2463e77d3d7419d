package com.braderen.product.utility;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file chooser filter for project files: folders and files with the application's
 * project extension (compared without regard to case).
 */
public class ProjectFileFilter extends FileFilter
{
	private String itsAppName;
	private String itsExtension;

	/**
	 * @param theAppName the application name shown in the description.
	 * @param theExtension the project file extension, without the dot.
	 */
	public ProjectFileFilter(String theAppName, String theExtension)
	{
		itsAppName = theAppName;
		itsExtension = theExtension;
	}

	public boolean accept(File theFile)
	{
		if (theFile.isDirectory())
			return true;
		return theFile.getName().toLowerCase().endsWith("." + itsExtension.toLowerCase());
	}

	public String getDescription()
	{
		return itsAppName + " (*." + itsExtension + ")";
	}
}
