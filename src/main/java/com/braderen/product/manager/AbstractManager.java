package com.braderen.product.manager;

import com.braderen.product.gui.TopFrame;

/**
 * The base of the managers that carry out the menu commands on the project data.
 */
public abstract class AbstractManager
{
	/** The main window whose project the manager works on. */
	protected TopFrame itsTopFrame;

	/**
	 * Creates a manager working for the given main window.
	 *
	 * @param theTopFrame the main window
	 */
	public AbstractManager(TopFrame theTopFrame)
	{
		itsTopFrame = theTopFrame;
	}

	/**
	 * Each subclass implements all six commands, including any it does not offer.
	 */
	public abstract void load();

	public abstract void delete();

	public abstract void deleteAll();

	public abstract void export();

	public abstract void search();

	public abstract void clearResults();
}
