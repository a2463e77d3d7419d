/*
 * Checks gap filling on an aligned list with one row whose only peak is in sample1: the run should
 * add the peak hidden in sample2 and leave the file named as blank empty, reading the filled list
 * from the process's first created object.
 */
package com.braderen.ms.lcms.peakpicking.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;

import java.util.Arrays;

import org.junit.Test;

/**
 * Gap filling of an aligned list whose row has a peak in one sample only.
 */
public class SameRangeProcessTest {

    @Test
    public void fillsTheMissingPeakButNotTheBlank() {
        double[] aDetected = PeakPickingTest.twoPeaks(1.0, 9.0, 40);
        double[] aMissed = new double[40];
        // Each point is a quarter of the detected trace, so a filled sample2 peak should sit at
        // the same retention time, 1.0, with a quarter of the height.
        for (int i = 0; i < 40; i++) aMissed[i] = aDetected[i] / 4;
        LcmsChromatogram aPeak = PeakPickingTest.buildChromatogram("sample1", aDetected);
        LcmsRawData aSecond = PeakPickingTest.buildChromatogram("sample2", aMissed).getDataFile();
        LcmsRawData aBlank = PeakPickingTest.buildChromatogram("blank", aMissed).getDataFile();
        PeakListDetails aList = new LcmsPeakListDetails("aligned", new LcmsRawData[] { aPeak.getDataFile(), aSecond, aBlank });
        PeakListRowDetails aRow = new LcmsPeakListRowDetails(1);
        aRow.addPeak(aPeak.getDataFile(), aPeak);
        aList.addRow(aRow);

        // The list holding "blank" keeps that file out of filling; its data equals sample2's, so
        // only that list separates the two outcomes.
        SameRangeProcess aProcess = new SameRangeProcess(aList, null, 0, -1, Arrays.asList("blank"),
                new MZTolerance(0.01, 10));
        aProcess.run();
        PeakListRowDetails aFilled = ((PeakListDetails) aProcess.getCreatedObjects()[0]).getRow(0);
        assertEquals(2, aFilled.getNumberOfPeaks());
        assertEquals(250, aFilled.getPeak(aSecond).getHeight(), 1);
        assertEquals(1.0, aFilled.getPeak(aSecond).getRt(), 0.001);
        assertNull(aFilled.getPeak(aBlank));
    }
}
