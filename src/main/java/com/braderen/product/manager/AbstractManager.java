package com.braderen.product.manager;

/**
 * The base of the managers that carry out the menu commands on the project data.
 */
public abstract class AbstractManager
{
	public abstract void load();

	public abstract void delete();

	public abstract void deleteAll();

	public abstract void export();

	public abstract void search();

	public abstract void clearResults();
}
