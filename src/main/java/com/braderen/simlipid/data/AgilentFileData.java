/*
 * Serializable holder pairing a path string with a map; TreeMap sorts keys, but setter-supplied
 * maps keep their own order and may be null.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class AgilentFileData implements Serializable
{
	static final long serialVersionUID = -3123874541709170725L;
	
	private String itsPath = "";
	private Map itsCompoundNoScanNosListMap;

	public AgilentFileData()
	{
		itsCompoundNoScanNosListMap = new TreeMap();
	}
	
	public void setPath(String thePath)
	{
		itsPath = thePath;
	}
	
	public String getPath()
	{
		return itsPath;
	}
	
	/**
	 * Stores the given reference as is, replacing the constructor's TreeMap. Key ordering then
	 * follows the supplied map, and null is accepted.
	 */
	public void setCompoundNoScanNosListMap(Map theCompoundNoScanNosListMap)
	{
		itsCompoundNoScanNosListMap = theCompoundNoScanNosListMap;
	}
	
	public Map getCompoundNoScanNosListMap()
	{
		return itsCompoundNoScanNosListMap;
	}
	
	public String toString()
	{
		return "path:  "+itsPath;
	}
}
