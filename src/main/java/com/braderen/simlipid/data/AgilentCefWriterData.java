/*
 * Serializable holder pairing a path string with a raw Map whose keys and values are chosen by the
 * caller. The default map is an empty TreeMap, which keeps keys sorted until the setter installs
 * another map.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class AgilentCefWriterData implements Serializable
{
	private static final long serialVersionUID = 2513249171538394463L;
	
	private String path = "";
	/**
	 * The setter stores the caller's map object itself without copying entries, so later changes
	 * through either reference show in both.
	 */
	private Map compoundNoScanNosListMap = new TreeMap();
	
	public void setPath(String thePath)
	{
		path = thePath;
	}
	
	public String getPath()
	{
		return path;
	}

	public void setCompoundNoScanNosListMap(Map theCompoundNoScanNosListMap)
	{
		compoundNoScanNosListMap = theCompoundNoScanNosListMap;
	}
	
	public Map getCompoundNoScanNosListMap()
	{
		return compoundNoScanNosListMap;
	}
	
	public String toString()
	{
		StringBuilder toReturn = new StringBuilder();
		toReturn.append("path").append(": ").append(this.path).append("\n");
		toReturn.append("compoundNoScanNosListMap").append(": ").append(this.compoundNoScanNosListMap);
		
		return toReturn.toString(); 
	}
}
