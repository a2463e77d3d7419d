package com.braderen.ms.lcms.control;

import com.braderen.ms.lcms.data.LcmsScan;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The scans of one raw data file (a profile), kept by scan number, with the m/z and retention
 * time ranges of each MS level.
 */
public class LcmsRawData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dataFileName;
    private TreeMap<Integer, LcmsScan> scans = new TreeMap<Integer, LcmsScan>();
    private Map<Integer, LcmsRange> dataMzRange = new TreeMap<Integer, LcmsRange>();
    private Map<Integer, LcmsRange> dataRtRange = new TreeMap<Integer, LcmsRange>();

    public LcmsRawData(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    public String getDataFileName() {
        return dataFileName;
    }

    public void setDataFileName(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    public String getName() {
        return dataFileName;
    }

    /**
     * Adds theScan, replacing any scan of the same number, and makes this file its file.
     */
    public void addScan(LcmsScan theScan) {
        theScan.setRawDataFile(this);
        scans.put(theScan.getScanNumber(), theScan);
    }

    /**
     * Ends the writing of scans: works out the m/z and retention time range of each MS level.
     *
     * @return this file, ready to be read
     */
    public LcmsRawData finishWriting() {
        dataMzRange.clear();
        dataRtRange.clear();
        for (LcmsScan aScan : scans.values()) {
            int aLevel = aScan.getMsLevel();
            LcmsRange aRtRange = dataRtRange.get(aLevel);
            if (aRtRange == null) dataRtRange.put(aLevel, new LcmsRange(aScan.getRetentionTime()));
            else aRtRange.extendRange(aScan.getRetentionTime());
            if (aScan.getMzRange() != null) {
                LcmsRange aMzRange = dataMzRange.get(aLevel);
                if (aMzRange == null) dataMzRange.put(aLevel, new LcmsRange(aScan.getMzRange()));
                else aMzRange.extendRange(aScan.getMzRange());
            }
        }
        return this;
    }

    /**
     * @return the scan of the given number, or null
     */
    public LcmsScan getScan(int theScanNumber) {
        return scans.get(theScanNumber);
    }

    public int getNumOfScans() {
        return scans.size();
    }

    /**
     * @return the numbers of all scans, ascending
     */
    public int[] getScanNumbers() {
        int[] aNumbers = new int[scans.size()];
        int i = 0;
        for (Integer aNumber : scans.keySet()) aNumbers[i++] = aNumber;
        return aNumbers;
    }

    /**
     * @return the numbers of the scans of MS level theMsLevel, ascending
     */
    public int[] getScanNumbers(int theMsLevel) {
        ArrayList<Integer> aList = new ArrayList<Integer>();
        for (LcmsScan aScan : scans.values()) {
            if (aScan.getMsLevel() == theMsLevel) aList.add(aScan.getScanNumber());
        }
        int[] aNumbers = new int[aList.size()];
        for (int i = 0; i < aNumbers.length; i++) aNumbers[i] = aList.get(i);
        return aNumbers;
    }

    /**
     * @return the m/z range of MS level theMsLevel, or null when it has no scans
     */
    public LcmsRange getDataMzRange(int theMsLevel) {
        return dataMzRange.get(theMsLevel);
    }

    /**
     * @return the retention time range of MS level theMsLevel, or null when it has no scans
     */
    public LcmsRange getDataRtRange(int theMsLevel) {
        return dataRtRange.get(theMsLevel);
    }

    public String toString() {
        return dataFileName;
    }
}
