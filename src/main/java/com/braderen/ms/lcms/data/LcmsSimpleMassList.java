/*
 * Holds a named array of m/z peaks that belongs to one scan. The constructor and setters store the
 * name, scan and array as given, with no checks. toString returns only the name, which is null on
 * a no-argument instance until setName is called.
 */
package com.braderen.ms.lcms.data;

public class LcmsSimpleMassList implements LcmsMassList, java.io.Serializable {

    private static final long serialVersionUID = -6732384541635998437L;
  
    private String  name;
    private LcmsScan scan;
    private LcmsDataPoint[] mzPeaks;

    public LcmsSimpleMassList() { }
    
    /**
     * Creates  mass list 
     */
    public LcmsSimpleMassList(String name, LcmsScan scan, LcmsDataPoint[] mzPeaks) {
        this.name = name;
        this.scan = scan;
        this.mzPeaks = mzPeaks;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public LcmsScan getScan() {
        return scan;
    }


    public void setScan(LcmsScan scan) {
        this.scan = scan;
    }


    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this list.
     */
    public LcmsDataPoint[] getMzPeaks() {
        return mzPeaks;
    }


    public void setMzPeaks(LcmsDataPoint[] mzPeaks) {
        this.mzPeaks = mzPeaks;
    }
    
    public String toString() {
        return name;
    }
}
