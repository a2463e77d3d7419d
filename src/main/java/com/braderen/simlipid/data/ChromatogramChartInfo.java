/*
 * Maps each raw data file name to its ChromatogramChartData. The default LinkedHashMap keeps files
 * in insertion order.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChromatogramChartInfo implements Serializable {

	private static final long serialVersionUID = 1311296736993952586L;
	
	/**
	 * The getter returns this live map; after setFileName_ChartData_Map, iteration order follows
	 * whatever map type was supplied.
	 */
	private Map<String, ChromatogramChartData> itsFileName_ChartData_Map = new LinkedHashMap<String, ChromatogramChartData>();

	public Map<String, ChromatogramChartData> getFileName_ChartData_Map() {
		return itsFileName_ChartData_Map;
	}

	public void setFileName_ChartData_Map(Map<String, ChromatogramChartData> theFileName_ChartData_Map) {
		this.itsFileName_ChartData_Map = theFileName_ChartData_Map;
	}

}
