package com.braderen.simlipid.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * A value object that stores data required for managing multiple series on chromatogram.
 * This class contains following information regarding the chromatogram.
 * 1. A map representing the current min and max value of M/Z and RT on the chart for each file. 
 *    The file name is used as the key to the Map.
 *    The range values are stored as double array in the following order.
 *    index 0---- minimum value of M/Z
 *    index 1-----  maximum value of M/Z
 *    index 2 ----minimum value of RT
 *    index 3 ---- maximum value of RT.
 * 2. The ChromatogramChartInformation object which contains the chart details for each file.
 * 3. The MS Level for which chromatogram is to be generated.
 * 4. The chromatogram type for which chart is to be generated.
 * 5. The chromatogram data type.
 */
public class ChromatogramChartParameters 
{
	
	/**
	 * Chart type code, 1 by default; the meaning of each code is defined where it is read.
	 */
	private int chromatogramType =1;
	
	/**
	 * Data type code, 1 by default.
	 */
	private int chromatogramDataType = 1;
	
	/**
	 * The chart information holding the chart data object for each file loaded on the platform.
	 */
	private ChromatogramChartInformation chromatogramChartInfo;
	
	/**
	 * 
	 * A map containing the current RT and M/Z value for each file.
	 */
	private Map<String, double[]> fileNameCurrentMzRtMap  = new LinkedHashMap<String, double[]>();
	
	/**
	 * The chromatogram starts at MS level 1 unless a caller changes it.
	 */
	private int scanMsLevel = 1;
	
	
	/**
	 * A map containing the current selection value of each file 
	 * use to select file for chart
	 */
	private Map<String, Boolean> fileNameCurrentSelectionStatusMap = new LinkedHashMap<String, Boolean>();


	/**
	 * The chart information must be non-null and already hold its per-file map, since init reads
	 * it straight away.
	 */
	public ChromatogramChartParameters(ChromatogramChartInformation theChromatogramChartInfo)
	{
		this.chromatogramChartInfo = theChromatogramChartInfo;
		init();	
	}
	
	
	/**
	 * Fills both maps once from the chart details; both are LinkedHashMaps, so files keep the
	 * order of the source map.
	 */
	private void init()
	{
		
		Map<String, ChromatogramChartDetails> fileNameChartDataMapL = chromatogramChartInfo.getFileNameChartDataMap();
		Iterator<String> fileNameItrL = fileNameChartDataMapL.keySet().iterator();
		// Counts files from 1 so that the selection cut-off below is inclusive.
		int fileCount = 0;
		while(fileNameItrL.hasNext())
		{
			/*
			 * Get each file name loaded on the platform.
			 */
			fileCount = fileCount+1;
			String fileNameL = fileNameItrL.next();
			// Looks the entry up again by name; a null value here fails at the first getter below.
			ChromatogramChartDetails chartDetailsL = chromatogramChartInfo.getFileNameChartDataMap().get(fileNameL);
		
			/*
			 * Get M/Z and RT range values for each file and store it in an array.
			 */
			double []currentRtMzArrL = new double[4];
			// Index order is fixed: 0 and 1 are the m/z start and end, 2 and 3 are the RT start
			// and end. Readers depend on this layout.
			currentRtMzArrL[0] = chartDetailsL.getMzStartValue();
			currentRtMzArrL[1] = chartDetailsL.getMzEndValue();
			currentRtMzArrL[2] = chartDetailsL.getRtStartValue();
			currentRtMzArrL[3] = chartDetailsL.getRtEndValue();
			
			
			// A duplicate name cannot occur because the keys come from a map key set.
			this.fileNameCurrentMzRtMap.put(fileNameL,currentRtMzArrL);
			
			// only the first 200 files are selected initially
			if(fileCount <= 200)
			{
				this.fileNameCurrentSelectionStatusMap.put(fileNameL, true);
			}
			else
			{
				this.fileNameCurrentSelectionStatusMap.put(fileNameL, false);
			}
		}
	}
	
	
	/**
	 * @return Returns the fileNameCurrentMZRT_Map.
	 */
	public Map<String, double[]> getFileNameCurrentMzRtMap() 
	{
		// Returns the live map, not a copy, so a caller's changes go straight into this object.
		return fileNameCurrentMzRtMap;
	}
	
	
	/**
	 * @param theFileNameCurrentMzRt_Map The fileNameCurrentMZRT_Map to set.
	 */
	public void setfileNameCurrentMzRt_Map(Map<String, double[]> theFileNameCurrentMzRt_Map) 
	{
		// Replaces the map as a whole; no rebuild from chart information takes place.
		this.fileNameCurrentMzRtMap = theFileNameCurrentMzRt_Map;
	}
	
	
	/**
	 * @return Returns the chromatogramChartInfo.
	 */
	public ChromatogramChartInformation getChromatogramChartInfo() 
	{
		return chromatogramChartInfo;
	}
	
	
	/**
	 * @param theChromatogramChartInfo The chromatogramChartInfo to set.
	 */
	public void setItsChromatogramChartInfo(ChromatogramChartInformation theChromatogramChartInfo) 
	{
		// Swapping the chart information afterwards does not re-run init, so both maps still
		// describe the earlier files.
		this.chromatogramChartInfo = theChromatogramChartInfo;
	}
	
	
	/**
	 * @return Returns the scanMsLevel.
	 */
	public int getScanMsLevel() 
	{
		return scanMsLevel;
	}
	

	/**
	 * @param theScanMsLevel The scanMsLevel to set.
	 */
	public void setScanMsLevel(int theScanMsLevel) 
	{
		this.scanMsLevel = theScanMsLevel;
	}
	
	
	/**
	 * @return Returns the chromatogramType.
	 */
	public int getChromatogramType() 
	{
		return chromatogramType;
	}
	

	/**
	 * @param theChromatogramType The chromatogramType to set.
	 */
	public void setChromatogramType(int theChromatogramType) 
	{
		this.chromatogramType = theChromatogramType;
	}
	
	
	/**
	 * @return Returns the chromatogramDataType.
	 */
	public int getChromatogramDataType() 
	{
		return chromatogramDataType;
	}
	
	
	/**
	 * @param theChromatogramDataType The chromatogramDataType to set.
	 */
	public void setChromatogramDataType(int theChromatogramDataType) 
	{
		this.chromatogramDataType = theChromatogramDataType;
	}
	
	/**
	 * @return the fileNameCurrentSelectionStatusMap
	 */
	public Map<String, Boolean> getFileNameCurrentSelectionStatusMap() 
	{
		// Returns the live map; changing a flag in it changes which files are charted.
		return fileNameCurrentSelectionStatusMap;
	}
	
	
	/**
	 * @param theFileNameCurrentSelectionStatusMap the fileNameCurrentSelectionStatusMap to set
	 */
	public void setFileNameCurrentSelectionStatusMap(Map<String, Boolean> theFileNameCurrentSelectionStatusMap) 
	{
		this.fileNameCurrentSelectionStatusMap = theFileNameCurrentSelectionStatusMap;
	}
}
