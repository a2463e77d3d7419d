package com.braderen.ms.lcms.control;

import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsMassList;
import com.braderen.ms.lcms.data.LcmsScan;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleMassList;
import com.braderen.ms.lcms.data.LcmsSimpleScan;
import com.braderen.ms.lcms.data.LcmsStorableMassList;
import com.braderen.ms.lcms.data.LcmsStorableScan;
import com.braderen.ms.lcms.data.MassList;
import com.braderen.ms.lcms.data.SimpleMassList;
import com.braderen.ms.lcms.data.StorableMassList;
import com.braderen.ms.lcms.data.StorableScan;
import com.braderen.ms.lcms.peakpicking.data.ExactMzDataPoint;
import com.braderen.ms.lcms.peakpicking.data.LcmsExactMzDataPoint;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.ms.lcms.utility.Range;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * The scans of one raw data file (a profile), kept by scan number, with the m/z and retention
 * time ranges of each MS level.
 */
public class LcmsRawData implements Serializable {

    /**
     * Saved files are read through Java serialization, so changing this value makes them
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String dataFileName;
    /**
     * A TreeMap keeps scans ascending by number, which getScanNumbers relies on; there is at most
     * one scan per number.
     */
    private TreeMap<Integer, LcmsScan> scans = new TreeMap<Integer, LcmsScan>();
    /**
     * Keyed by MS level; only finishWriting and copyLcmsRawDataFile fill these two maps.
     */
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
        // A replaced scan of the same number is dropped from the map but still refers to this
        // file.
        theScan.setRawDataFile(this);
        scans.put(theScan.getScanNumber(), theScan);
    }

    /**
     * Ends the writing of scans: works out the m/z and retention time range of each MS level.
     *
     * @return this file, ready to be read
     */
    public LcmsRawData finishWriting() {
        // Cleared first so that a second call starts over instead of widening the ranges of scans
        // since replaced.
        dataMzRange.clear();
        dataRtRange.clear();
        for (LcmsScan aScan : scans.values()) {
            int aLevel = aScan.getMsLevel();
            LcmsRange aRtRange = dataRtRange.get(aLevel);
            // The first scan of a level opens the range and later scans widen it; retention times
            // 1.2, 3.5 and 2.0 give 1.2 to 3.5.
            if (aRtRange == null) dataRtRange.put(aLevel, new LcmsRange(aScan.getRetentionTime()));
            else aRtRange.extendRange(aScan.getRetentionTime());
            // Scans without an m/z range add nothing, so a level whose scans all lack one has a
            // retention time range but no m/z range.
            if (aScan.getMzRange() != null) {
                LcmsRange aMzRange = dataMzRange.get(aLevel);
                if (aMzRange == null) dataMzRange.put(aLevel, new LcmsRange(aScan.getMzRange()));
                else aMzRange.extendRange(aScan.getMzRange());
            }
        }
        // Returns this so that the call can end a chain of writes.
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
        // Keys of the TreeMap come in ascending order, so the array is sorted.
        for (Integer aNumber : scans.keySet()) aNumbers[i++] = aNumber;
        return aNumbers;
    }

    /**
     * @return the numbers of the scans of MS level theMsLevel, ascending
     */
    public int[] getScanNumbers(int theMsLevel) {
        ArrayList<Integer> aList = new ArrayList<Integer>();
        // Values of the TreeMap come in scan number order, so the result is ascending; an absent
        // level gives an empty array.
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

    /**
     * Drops the data points of the scans (to save the file without them); the scans keep their
     * header values, base peak, m/z range and total ion current.
     */
    public void removeDataPoints() {
        for (LcmsScan aScan : scans.values()) {
            // Scans of any other kind keep their data points; LcmsStorableScan passes this check
            // because it extends LcmsSimpleScan.
            if (!(aScan instanceof LcmsSimpleScan)) continue;
            LcmsSimpleScan aSimpleScan = (LcmsSimpleScan) aScan;
            // Read before setDataPoints, which resets the base peak to null, the m/z range to 0 to
            // 0 and the total ion current to 0; they are set back afterwards. The number of data
            // points stays at 0.
            LcmsDataPoint aBasePeak = aSimpleScan.getBasePeak();
            LcmsRange aMzRange = aSimpleScan.getMzRange();
            Double aTic = aSimpleScan.getTotalIonCurrent();
            aSimpleScan.setDataPoints(new LcmsDataPoint[0]);
            aSimpleScan.setBasePeak(aBasePeak);
            aSimpleScan.setMzRange(aMzRange);
            aSimpleScan.setTotalIonCurrent(aTic);
        }
    }

    /**
     * Closes the file: its scans and ranges are let go.
     */
    public void close() {
        // The scans still refer to this file afterwards; getScan returns null and getNumOfScans
        // returns 0.
        scans.clear();
        dataMzRange.clear();
        dataRtRange.clear();
    }

    public String toString() {
        return dataFileName;
    }

    /**
     * Takes the name of theOldFile, a raw data file of the previous version, and the m/z and
     * retention time ranges of each MS level (already converted; a null table gives none).
     *
     * @return this file
     */
    public LcmsRawData copyLcmsRawDataFile(LCMSRawDataFile theOldFile, Hashtable<Integer, LcmsRange> theMzRanges,
            Hashtable<Integer, LcmsRange> theRtRanges) {
        // Only the name and the ranges are replaced; the scans are left as they are. A null
        // theOldFile throws NullPointerException.
        dataFileName = theOldFile.getName();
        dataMzRange.clear();
        dataRtRange.clear();
        // putAll copies the entries into the TreeMaps, so later changes to the tables do not reach
        // this file; the LcmsRange objects themselves are shared.
        if (theMzRanges != null) dataMzRange.putAll(theMzRanges);
        if (theRtRanges != null) dataRtRange.putAll(theRtRanges);
        return this;
    }

    /**
     * Converts the stored scans of a raw data file of the previous version, with their base
     * peaks and mass lists, and adds them to theTarget.
     */
    public void copyStorableScans(Hashtable<Integer, StorableScan> theOldScans, LcmsRawData theTarget) {
        // A null table adds no scans.
        if (theOldScans == null) return;
        // Hashtable order is arbitrary, but theTarget keeps its scans ordered by number.
        for (StorableScan anOld : theOldScans.values()) {
            LcmsStorableScan aScan = new LcmsStorableScan();
            aScan.setScanNumber(anOld.getScanNumber());
            aScan.setMsLevel(anOld.getMSLevel());
            aScan.setRetentionTime(anOld.getRetentionTime());
            aScan.setPrecursorMz(anOld.getPrecursorMZ());
            aScan.setPrecursorCharge(anOld.getPrecursorCharge());
            aScan.setParentScan(anOld.getParentScanNumber());
            aScan.setFragmentScans(anOld.getFragmentScanNumbers());
            aScan.setIsCentroided(anOld.isCentroided());
            aScan.setIsProfileData(anOld.isProfileData());
            aScan.setStorageId(anOld.getStorageID());
            // The header values are set one by one and setDataPoints is never called, so the scan
            // keeps an empty data point array while base peak, m/z range, total ion current and
            // count come from the old scan.
            aScan.setTotalIonCurrent(anOld.getTic());
            aScan.setBasePeak(convert(anOld.getBasePeak()));
            Range anOldRange = anOld.getMZRange();
            // A null old range stays null, and finishWriting then leaves this scan out of the m/z
            // range of its level.
            aScan.setMzRange(anOldRange == null ? null : new LcmsRange(anOldRange.getMin(), anOldRange.getMax()));
            aScan.setNumberOfDataPoints(anOld.getNumberOfDataPoints());
            ArrayList<LcmsMassList> aMassLists = new ArrayList<LcmsMassList>();
            if (anOld.getMassList() != null) {
                for (MassList anOldList : anOld.getMassList()) {
                    // Points of a SimpleMassList are converted into memory; every other mass list
                    // must be a StorableMassList, or the cast below throws ClassCastException.
                    if (anOldList instanceof SimpleMassList) {
                        DataPoint[] anOldPoints = ((SimpleMassList) anOldList).getDataPoints();
                        // A null point array gives an empty mass list.
                        LcmsDataPoint[] aPoints = new LcmsDataPoint[anOldPoints == null ? 0 : anOldPoints.length];
                        for (int i = 0; i < aPoints.length; i++) aPoints[i] = convert(anOldPoints[i]);
                        aMassLists.add(new LcmsSimpleMassList(anOldList.getName(), aScan, aPoints));
                    } else {
                        LcmsStorableMassList aList = new LcmsStorableMassList();
                        aList.setName(anOldList.getName());
                        aList.setScan(aScan);
                        aList.setStorageId(((StorableMassList) anOldList).getStorageID());
                        // The storage id belongs with theTarget, so the list is tied to that file
                        // rather than to this one.
                        aList.setRawDataFile(theTarget);
                        aMassLists.add(aList);
                    }
                }
            }
            aScan.setMassLists(aMassLists);
            // Put straight into the map of theTarget: a later scan of the same number replaces an
            // earlier one, and the ranges are not recomputed until finishWriting is called.
            theTarget.scans.put(aScan.getScanNumber(), aScan);
            aScan.setRawDataFile(theTarget);
        }
    }

    /**
     * @return the data point of the previous version as a new one (exact m/z points with their
     *         raw points), null for null
     */
    private static LcmsDataPoint convert(DataPoint theOld) {
        if (theOld == null) return null;
        // A plain point becomes a simple point with the same m/z and intensity.
        if (!(theOld instanceof ExactMzDataPoint)) return new LcmsSimpleDataPoint(theOld.getMZ(), theOld.getIntensity());
        DataPoint[] anOldRaw = ((ExactMzDataPoint) theOld).getRawDataPoints();
        LcmsDataPoint[] aRaw = new LcmsDataPoint[anOldRaw == null ? 0 : anOldRaw.length];
        // Raw points are converted by the same method, so null entries stay null and a null raw
        // array gives none.
        for (int i = 0; i < aRaw.length; i++) aRaw[i] = convert(anOldRaw[i]);
        return new LcmsExactMzDataPoint(new LcmsSimpleDataPoint(theOld.getMZ(), theOld.getIntensity()), aRaw);
    }
}
