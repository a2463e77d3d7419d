/*
 * Checks that RANSAC alignment pairs the rows of two peak lists whose retention times differ by a
 * constant 0.2 min, and keeps apart a decoy row that matches the first run's first peak in m/z and
 * in unshifted retention time. Each row carries one single-point peak made by addRow, and the
 * aligned list is read from the task's first created object once run has returned.
 */
package com.braderen.ms.lcms.peakalignment.control;

import static org.junit.Assert.assertEquals;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;

import org.junit.Test;

/**
 * RANSAC alignment of two runs, the second eluting 0.2 min later, with one decoy row.
 */
public class RansacAlignmentTest {

    private static void addRow(PeakListDetails theList, int theId, double theMz, double theRt) {
        // The peak goes into the list's first raw data file, so every row added here to one list
        // shares that file.
        LcmsRawData aFile = theList.getRawDataFile(0);
        LcmsDataPoint[] aPoints = { new LcmsSimpleDataPoint(theMz, 1000) };
        PeakListRowDetails aRow = new LcmsPeakListRowDetails(theId);
        aRow.addPeak(aFile, new LcmsSimpleChromatographicPeak(aFile, theMz, theRt, 1000, 1000, new int[] { 1 },
                aPoints, 1, -1, new LcmsRange(theRt), new LcmsRange(theMz), new LcmsRange(1000)));
        theList.addRow(aRow);
    }

    @Test
    public void correctsTheRetentionTimeShiftAndIgnoresTheDecoy() {
        PeakListDetails aFirst = new LcmsPeakListDetails("run1", new LcmsRawData("run1"));
        PeakListDetails aSecond = new LcmsPeakListDetails("run2", new LcmsRawData("run2"));
        for (int i = 0; i < 10; i++) {
            // m/z runs 500 to 590 in steps of 10 in both runs; retention times run 1.0 to 4.6 min
            // in the first run and 1.2 to 4.8 min in the second.
            addRow(aFirst, i + 1, 500 + 10 * i, 1.0 + 0.4 * i);
            addRow(aSecond, i + 1, 500 + 10 * i, 1.2 + 0.4 * i);
        }
        // Before correction both this decoy (1.0 min) and the true partner (1.2 min) lie within
        // 0.25 of the first run's row at 1.0. After the 0.2 shift is corrected the decoy is 0.2
        // off, beyond the 0.05 tolerance, so it must stay a row of its own.
        addRow(aSecond, 11, 500, 1.0);
        LcmsDataAnalysisParameters aParameters = new LcmsDataAnalysisParameters(true, 1);
        aParameters.setMzTolerance(0.01);
        aParameters.getLcmsPeakAlignmentParameters().setRetentionTimeBeforeCorrection(0.25);
        aParameters.getLcmsPeakAlignmentParameters().setRetentionTimeAfterCorrection(0.05);

        RansacAlignment aTask = new RansacAlignment(new PeakListDetails[] { aFirst, aSecond }, aParameters, false, 1);
        aTask.run();
        PeakListDetails anAligned = (PeakListDetails) aTask.getCreatedObjects()[0];
        // Ten paired rows plus the lone decoy make 11. The checks below expect the paired rows at
        // indices 0 to 9 and the decoy last, at index 10.
        assertEquals(11, anAligned.getNumberOfRows());
        for (int i = 0; i < 10; i++) {
            PeakListRowDetails aRow = anAligned.getRow(i);
            assertEquals(2, aRow.getNumberOfPeaks());
            assertEquals(aRow.getPeak(aFirst.getRawDataFile(0)).getRt() + 0.2, aRow.getPeak(aSecond.getRawDataFile(0)).getRt(), 1e-9);
        }
        assertEquals(1.0, anAligned.getRow(10).getAverageRt(), 1e-9);
    }
}
