/*
 * Maps raw data file names to their ChromatogramChartDetails, and is Serializable so the whole set
 * can be written as one object.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ChromatogramChartInformation implements Serializable {

    private static final long serialVersionUID = 2311296736993952588L;
    private Map<String, ChromatogramChartDetails> fileNameChartDataMap;

    public ChromatogramChartInformation() {
        // A LinkedHashMap keeps files in insertion order, which decides which files
        // ChromatogramChartParameters marks as the first 200 selected. A map passed to the setter
        // keeps whatever order its own type gives.
        this.fileNameChartDataMap = new LinkedHashMap<String, ChromatogramChartDetails>();
    }

    public Map<String, ChromatogramChartDetails> getFileNameChartDataMap() {
        return fileNameChartDataMap;
    }

    public void setFileNameChartDataMap(Map<String, ChromatogramChartDetails> fileNameChartDataMap) {
        this.fileNameChartDataMap = fileNameChartDataMap;
    }

    @Override
    public String toString() {
        StringBuilder aChromatogramChartInfoSB = new StringBuilder(
                "Chromatogram Chart Information File Name ChartData Map: ").append(fileNameChartDataMap);
        return aChromatogramChartInfoSB.toString();
    }
}
