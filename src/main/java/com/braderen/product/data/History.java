package com.braderen.product.data;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recently opened projects, newest first, kept for the File menu and saved between runs.
 */
public class History implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The File menu gives mnemonics 1 to 4, so four projects are kept. */
	private static final int MAX_ENTRIES = 4;

	private String itsExtension;
	private List<String> itsFilePathList = new ArrayList<String>();

	/**
	 * @param theExtension the project file extension, without the dot.
	 */
	public History(String theExtension)
	{
		itsExtension = theExtension;
	}

	/**
	 * Puts the project first, removing an earlier entry of the same path and the oldest entry
	 * past the limit.
	 */
	public void add(File theFile)
	{
		String aPath = theFile.getAbsolutePath();
		// The absolute path is the key, so reopening a listed project moves its entry to the front
		// instead of adding a second one.
		itsFilePathList.remove(aPath);
		itsFilePathList.add(0, aPath);
		// Drops entries from the end, the oldest ones, until no more than four remain.
		while (itsFilePathList.size() > MAX_ENTRIES)
			itsFilePathList.remove(itsFilePathList.size() - 1);
	}

	/**
	 * Returns the path of the entry at theIndex.
	 */
	public Object get(int theIndex)
	{
		return itsFilePathList.get(theIndex);
	}

	/**
	 * Returns the path of the entry whose index is given as text (a menu item's action command).
	 */
	public String getFilePath(String theIndex)
	{
		// A command that is not a number throws NumberFormatException, and an index at or past
		// size() throws IndexOutOfBoundsException.
		return itsFilePathList.get(Integer.parseInt(theIndex));
	}

	public int size()
	{
		return itsFilePathList.size();
	}

	/**
	 * Returns the menu text of the entry: its number and its file name without the extension.
	 */
	public String getFileNameForDisplay(int theIndex)
	{
		String aName = new File(itsFilePathList.get(theIndex)).getName();
		// The extension match is case-sensitive, so "Study.EXT" keeps its ending when the
		// extension is "ext".
		if (itsExtension != null && aName.endsWith("." + itsExtension))
			aName = aName.substring(0, aName.length() - itsExtension.length() - 1);
		// Numbers count from 1 for the menu, so index 0 holding ".../Study.ext" with extension
		// "ext" gives "1 Study".
		return (theIndex + 1) + " " + aName;
	}
}
