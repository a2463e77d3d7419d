package com.braderen.product.utility;

/**
 * The file chooser filter for project files: folders and files with the application's
 * project extension, described by the application's name. It is PCustomFileFilter with the
 * arguments in the order the project file choosers give them.
 */
public class ProjectFileFilter extends PCustomFileFilter
{
	public ProjectFileFilter(String theAppName, String theExtension)
	{
		// PCustomFileFilter takes the extension first and the name second, hence the swapped
		// order.
		super(theExtension, theAppName);
	}
}
