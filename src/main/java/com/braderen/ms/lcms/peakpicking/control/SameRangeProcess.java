package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsScan;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsSameRangePeak;
import com.braderen.ms.lcms.utility.LcmsRange;

import java.util.List;

import javax.swing.JFrame;

/**
 * Fills the gaps of an aligned peak list: where a row has no peak in a data file, the file's
 * scans within the row's retention time range are searched for the most intense point within
 * the row's m/z range (widened by the m/z tolerance), and the points found make a peak of the
 * same range. Data files of blank samples are not filled.
 */
public class SameRangeProcess {

    private PeakListDetails itsPeakList;
    private List<?> itsBlankNames;
    private MZTolerance itsMzTolerance;
    private PeakListDetails itsFilledPeakList;

    /**
     * @param theFrame the frame of the program
     * @param theMaxPeakListNo the number the caller saves the filled list under
     * @param theDataPointFile the data point file the caller writes the peaks to (-1: a new one)
     * @param theBlankTypePeakListNameList names of the data files of blank samples
     */
    public SameRangeProcess(PeakListDetails thePeakList, JFrame theFrame, int theMaxPeakListNo,
            int theDataPointFile, List<?> theBlankTypePeakListNameList, MZTolerance theMzTolerance) {
        itsPeakList = thePeakList;
        itsBlankNames = theBlankTypePeakListNameList;
        itsMzTolerance = theMzTolerance;
    }

    /**
     * Builds the filled peak list: a copy of the rows with the gaps filled where points are found.
     */
    public void run() {
        LcmsRawData[] aFiles = itsPeakList.getRawDataFiles();
        LcmsPeakListDetails aFilled = new LcmsPeakListDetails(itsPeakList.getName(), aFiles);
        for (PeakListRowDetails aRow : itsPeakList.getRows()) {
            PeakListRowDetails aNewRow = new LcmsPeakListRowDetails(aRow.getId());
            // The ranges are the union over all peaks of the row. A row without peaks leaves them
            // null, and no gap in it is filled.
            LcmsRange aMzRange = null, aRtRange = null;
            for (LcmsChromatographicPeak aPeak : aRow.getPeaks()) {
                if (aMzRange == null) {
                    aMzRange = new LcmsRange(aPeak.getRawDataPointsMzRange());
                    aRtRange = new LcmsRange(aPeak.getRawDataPointsRtRange());
                } else {
                    aMzRange.extendRange(aPeak.getRawDataPointsMzRange());
                    aRtRange.extendRange(aPeak.getRawDataPointsRtRange());
                }
            }
            for (LcmsRawData aFile : aFiles) {
                LcmsChromatographicPeak aPeak = aRow.getPeak(aFile);
                // Only a file with no peak of its own is filled, and not a blank sample's; a null
                // blank list fills every file.
                if ((aPeak == null) && (aMzRange != null)
                        && ((itsBlankNames == null) || !itsBlankNames.contains(aFile.getDataFileName()))) {
                    aPeak = fillGap(aFile, aMzRange, aRtRange);
                }
                if (aPeak != null) aNewRow.addPeak(aFile, aPeak);
            }
            // A row still without any peak is dropped. Kept rows keep their original ids.
            if (aNewRow.getNumberOfPeaks() > 0) aFilled.addRow(aNewRow);
        }
        aFilled.setMaxCidNumber(itsPeakList.getMaxCidNumber());
        itsFilledPeakList = aFilled;
    }

    /**
     * @return the objects made by run: the filled peak list
     */
    public Object[] getCreatedObjects() {
        return new Object[] { itsFilledPeakList };
    }

    /**
     * @return the peak of theFile's most intense points within the ranges, or null when it has
     *         none above zero
     */
    private LcmsChromatographicPeak fillGap(LcmsRawData theFile, LcmsRange theMzRange, LcmsRange theRtRange) {
        // The tolerance is taken at the upper m/z of the range and widens both sides by the same
        // amount.
        double aWidening = itsMzTolerance.getMzToleranceForMass(theMzRange.getMaximum());
        LcmsRange aSearchRange = new LcmsRange(theMzRange.getMinimum() - aWidening, theMzRange.getMaximum() + aWidening);
        LcmsSameRangePeak aPeak = new LcmsSameRangePeak(theFile);
        boolean isFound = false;
        // Only MS1 scans whose retention time lies in the row's range are searched.
        for (int aScanNumber : theFile.getScanNumbers(1)) {
            LcmsScan aScan = theFile.getScan(aScanNumber);
            if (!theRtRange.contains(aScan.getRetentionTime())) continue;
            LcmsDataPoint aBest = null;
            for (LcmsDataPoint aPoint : aScan.getDataPointsByMass(aSearchRange)) {
                // The strict comparison keeps the first of equally intense points.
                if ((aBest == null) || (aPoint.getIntensity() > aBest.getIntensity())) aBest = aPoint;
            }
            if (aBest != null) {
                // Points of zero intensity are still added, so the peak covers every scan
                // searched, but they do not count as found.
                aPeak.addDatapoint(aScanNumber, aBest);
                isFound |= aBest.getIntensity() > 0;
            }
        }
        // When no point is above zero the gap stays empty.
        if (!isFound) return null;
        aPeak.finalizePeak();
        return aPeak;
    }
}
