/*
 * Derives the starting per-file state of a chromatogram chart from a ChromatogramChartInformation.
 * For each file in that object's map it records the file's m/z and retention-time bounds and
 * whether the file starts selected. The constructor sets the type, data type and MS level to 1 and
 * then calls init, so both per-file maps are filled before the object is returned. Both maps are
 * LinkedHashMaps, so they keep the files in the order the source map yields them.
 */
package com.braderen.simlipid.data;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChromatogramChartParameters {

    private int itsChromatogramType;
    private int itsChromatogramDataType;
    private int itsScanMSLevel;
    private Map<String, double[]> itsFileName_CurrentMZAndRT_Map;
    private Map<String, Boolean> itsFileName_CurrentSelectionStatus_Map;
    private ChromatogramChartInformation itsChromatogramChartInfo;

    /**
     * The chart info and its file map must be non-null, because init dereferences both; an empty
     * map leaves both per-file maps empty.
     */
    public ChromatogramChartParameters(ChromatogramChartInformation theChromatogramChartInfo) {
        this.itsChromatogramType = 1;
        this.itsChromatogramDataType = 1;
        this.itsScanMSLevel = 1;
        this.itsFileName_CurrentMZAndRT_Map = new LinkedHashMap<String, double[]>();
        this.itsFileName_CurrentSelectionStatus_Map = new LinkedHashMap<String, Boolean>();
        itsChromatogramChartInfo = theChromatogramChartInfo;
        init();
    }

    private void init() {

        Map<String, ChromatogramChartDetails> aFileName_ChartData_Map = itsChromatogramChartInfo
                .getFileNameChartDataMap();
        Iterator<String> aFileNameItr = aFileName_ChartData_Map.keySet().iterator();
        int aFileCounter = 0;

        while (aFileNameItr.hasNext()) {
            aFileCounter++;
            String aFileName = aFileNameItr.next();
            ChromatogramChartDetails aChromatogramChartDetailsL = itsChromatogramChartInfo.getFileNameChartDataMap()
                    .get(aFileName);
            // The array holds m/z start, m/z end, RT start and RT end at indexes 0 to 3 in that
            // order, even though the variable name lists RT first.
            double aCurrentRTAnddMZArr[] = new double[4];
            aCurrentRTAnddMZArr[0] = aChromatogramChartDetailsL.getMzStartValue();
            aCurrentRTAnddMZArr[1] = aChromatogramChartDetailsL.getMzEndValue();
            aCurrentRTAnddMZArr[2] = aChromatogramChartDetailsL.getRtStartValue();
            aCurrentRTAnddMZArr[3] = aChromatogramChartDetailsL.getRtEndValue();
            itsFileName_CurrentMZAndRT_Map.put(aFileName, aCurrentRTAnddMZArr);

            // Only the first 200 files in iteration order start selected. With 250 files, files 1
            // to 200 map to true and files 201 to 250 map to false.
            if (aFileCounter <= 200) {
                itsFileName_CurrentSelectionStatus_Map.put(aFileName, true);
            } else {
                itsFileName_CurrentSelectionStatus_Map.put(aFileName, false);
            }
        }
    }

    /**
     * Returns the live map, not a copy, so a caller that edits an entry's array changes this
     * object's state.
     */
    public Map<String, double[]> getFileName_CurrentMZAndRT_Map() {
        return itsFileName_CurrentMZAndRT_Map;
    }

    public void setItsFileName_CurrentMZAndRT_Map(Map<String, double[]> theFileName_CurrentMZAndRT_Map) {
        itsFileName_CurrentMZAndRT_Map = theFileName_CurrentMZAndRT_Map;
    }

    public ChromatogramChartInformation getChromatogramChartInfo() {
        return itsChromatogramChartInfo;
    }

    /**
     * Replacing the info does not rerun init, so both per-file maps keep the values taken from the
     * earlier info.
     */
    public void setItsChromatogramChartInfo(ChromatogramChartInformation itsChromatogramChartInfo) {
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

    public void setItsFileName_CurrentSelectionStatus_Map(Map<String, Boolean> theFileName_CurrentSelectionStatus_Map) {
        itsFileName_CurrentSelectionStatus_Map = theFileName_CurrentSelectionStatus_Map;
    }

}
