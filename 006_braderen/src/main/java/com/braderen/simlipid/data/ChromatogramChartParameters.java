/*
 * Holds the per-file display state for a chromatogram chart, built from a ChromatogramChartInfo.
 * The constructor stores the info and then calls init, which walks the info's
 * file-name-to-chart-data map. For each file it copies that file's m/z and RT bounds into a
 * four-element array and sets the file's initial selection flag. Getters return the live maps, so
 * callers that edit them change this object's state directly. The setters replace fields without
 * re-running init.
 */
package com.braderen.simlipid.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChromatogramChartParameters  {
	
	 /**
	  * A LinkedHashMap keeps files in the source map's iteration order. That order decides which
	  * files fall within the first 200 in init.
	  */
	 private Map<String,double[]> itsFileName_CurrentMZAndRT_Map=new LinkedHashMap<>();

	 /*
	  * Selection status of each file: the first 200 files are marked as true and the rest as false
	  */

	 private Map<String,Boolean> itsFileName_CurrentSelectionStatus_Map=new LinkedHashMap<>();
	   private int itsChromatogramType=1;

	   private int itsChromatogramDataType = 1;

	   private int itsScanMSLevel =  1 ;


	   private ChromatogramChartInfo itsChromatogramChartInfo;



	 public ChromatogramChartParameters(ChromatogramChartInfo theChromatogramChartInfo) {
		itsChromatogramChartInfo=theChromatogramChartInfo;
		// init reads itsChromatogramChartInfo, so it must run after the assignment above. A null
		// info throws NullPointerException here.
		init();
	}


	private void init(){
		Map<String, ChromatogramChartData> aFileName_ChartData_Map = itsChromatogramChartInfo.getFileName_ChartData_Map();

		Iterator<String> aFileNameItr = aFileName_ChartData_Map.keySet().iterator();

		int aFileCounter=0;
		while( aFileNameItr.hasNext() ){
			// The counter is incremented before the check, so the first file has count 1. With 250
			// files, counts 1 to 200 are selected and 201 to 250 are not.
			aFileCounter++;
			String aFileName = aFileNameItr.next();

			ChromatogramChartData aChromatogramChartData = itsChromatogramChartInfo.getFileName_ChartData_Map().get( aFileName );

			// Layout: [0] m/z start, [1] m/z end, [2] RT start, [3] RT end.
			double[] aCurrentRTAnddMZArr = new double[4];
			aCurrentRTAnddMZArr[0] = aChromatogramChartData.getMZStartValue();
			aCurrentRTAnddMZArr[1] = aChromatogramChartData.getMZEndValue();

			aCurrentRTAnddMZArr[2] = aChromatogramChartData.getRTStartValue();
			aCurrentRTAnddMZArr[3] = aChromatogramChartData.getRTEndValue();

			itsFileName_CurrentMZAndRT_Map.put(aFileName,aCurrentRTAnddMZArr);

		if(aFileCounter<=200){// Initially select only 200 files
			itsFileName_CurrentSelectionStatus_Map.put(aFileName, true);
		}else{
			itsFileName_CurrentSelectionStatus_Map.put(aFileName, false);
		}
		}
	}
	 public Map<String, double[]> getFileName_CurrentMZAndRT_Map() {
		return itsFileName_CurrentMZAndRT_Map;
	}
	public void setItsFileName_CurrentMZAndRT_Map(
			Map<String, double[]> theFileName_CurrentMZAndRT_Map) {
		itsFileName_CurrentMZAndRT_Map = theFileName_CurrentMZAndRT_Map;
	}
	public ChromatogramChartInfo getChromatogramChartInfo() {
		return itsChromatogramChartInfo;
	}
	/**
	 * Replacing the info does not rebuild either map. Both keep the entries built from the
	 * constructor's info.
	 */
	public void setItsChromatogramChartInfo(ChromatogramChartInfo itsChromatogramChartInfo) {
		this.itsChromatogramChartInfo = itsChromatogramChartInfo;
	}
	public int getScanMSLevel() {
		return itsScanMSLevel;
	}
	public void setScanMSLevel(int theScanMSLevel) {
		itsScanMSLevel = theScanMSLevel;
	}
	public int getChromatogramType() {
		return itsChromatogramType;
	}
	public void setChromatogramType(int theChromatogramType) {
		itsChromatogramType = theChromatogramType;
	}
	public int getChromatogramDataType() {
		return itsChromatogramDataType;
	}
	public void setChromatogramDataType(int theChromatogramDataType) {
		itsChromatogramDataType = theChromatogramDataType;
	}
	public Map<String, Boolean> getFileName_CurrentSelectionStatus_Map() {
		return itsFileName_CurrentSelectionStatus_Map;
	}
	public void setItsFileName_CurrentSelectionStatus_Map(
			Map<String, Boolean> theFileName_CurrentSelectionStatus_Map) {
		itsFileName_CurrentSelectionStatus_Map = theFileName_CurrentSelectionStatus_Map;
	}
	 
	 
	 
}
