/*
 * Base for data modules. itsColNamesMap is a two-level map: the outer key picks a table and the
 * inner map turns a column key into the real column name.
 */
package com.braderen.product.database;

import java.util.HashMap;

public abstract class AbstractDataModule {
	protected HashMap itsColNamesMap;

	protected String itsSectionName; // Mandatory to assign for each database module.
	public static final int FIRST = 1;
	public static final int PROPS_TBL_INDEX = 0;

	public abstract void delete(int aIndex);

	public HashMap getColNamesMap(Object theMapFor) {
		return (HashMap) itsColNamesMap.get(theMapFor);
	}

	public HashMap getColNamesMap(int theMapFor) {
		// Boxes the int so the lookup matches Integer keys. For example, PROPS_TBL_INDEX 0 finds
		// the properties table map.
		return (HashMap) itsColNamesMap.get(new Integer(theMapFor));
	}

	public void setColNamesMap(HashMap aMap) {
		itsColNamesMap = aMap;
	}

	public String getColumnName(HashMap theColumnMap, String theColumnKey) {
		return (String) theColumnMap.get(theColumnKey);
	}

	public String getColumnName(int theMapFor, String theColumnKey) {
		// Two-step lookup, for example (0, "APPVALUE") gives the column name of the value column;
		// setColNamesMap must have run first.
		return getColumnName(getColNamesMap(theMapFor), theColumnKey);
	}
}
