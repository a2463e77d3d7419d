/*
 * Runs three peak-list tasks on small lists built here and checks what they produce. Deconvolution
 * must split one chromatogram holding two tops into two rows. Adduct search must name each row's
 * adduct and link the sodium row to its protonated partner. Isotope grouping must cope with an
 * empty list and must label a doubly charged isotope pair. Each task is built from a list and
 * parameters, run through its perform method, and then read back through getFinalPeakList.
 */
package com.braderen.ms.lcms.peakpicking.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimpleChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.ms.lcms.utility.LcmsRange;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Isomer deconvolution, isotope grouping and adduct search on peak lists built here.
 */
public class DeconvolutionAndAdductSearchTest {

    @Test
    public void deconvolutionSplitsACoelutingPair() {
        // The chromatogram holds Gaussian tops at 1.0 and 1.6 min over 60 scans (0 to 2.95 min).
        // The single row carries all of it, so the second row can only come from the
        // deconvolution.
        LcmsChromatogram aChromatogram = PeakPickingTest.buildChromatogram("sample", PeakPickingTest.twoPeaks(1.0, 1.6, 60));
        PeakListDetails aList = new LcmsPeakListDetails("list", aChromatogram.getDataFile());
        PeakListRowDetails aRow = new LcmsPeakListRowDetails(1);
        aRow.addPeak(aChromatogram.getDataFile(), aChromatogram);
        aList.addRow(aRow);

        Deconvolution aTask = new Deconvolution(aList, new LcmsDataAnalysisParameters(false, 1), true,
                new MinimumSearchPeakDetector(), false);
        aTask.performDeconvolution();
        PeakListDetails aResult = aTask.getFinalPeakList();
        assertEquals(2, aResult.getNumberOfRows());
        assertEquals(1.0, aResult.getRow(0).getAverageRt(), 0.001);
        assertEquals(1.6, aResult.getRow(1).getAverageRt(), 0.001);
    }

    private static PeakListRowDetails row(LcmsRawData theFile, int theId, double theMz, double theHeight) {
        // Each row gets one single-point peak at 5.0 min with the given m/z and height. All rows
        // therefore coelute, and only m/z tells them apart.
        LcmsDataPoint[] aPoints = { new LcmsSimpleDataPoint(theMz, theHeight) };
        PeakListRowDetails aRow = new LcmsPeakListRowDetails(theId);
        aRow.addPeak(theFile, new LcmsSimpleChromatographicPeak(theFile, theMz, 5.0, theHeight, theHeight,
                new int[] { 1 }, aPoints, 1, -1, new LcmsRange(5.0), new LcmsRange(theMz), new LcmsRange(theHeight)));
        ((LcmsPeakListRowDetails) aRow).setRowIndexAfterRtSort(theId + 6);
        return aRow;
    }

    @Test
    public void adductSearchLinksTheSodiumAdductToItsProtonatedIon() {
        LcmsRawData aFile = new LcmsRawData("sample");
        PeakListDetails aList = new LcmsPeakListDetails("list", aFile);
        aList.addRow(row(aFile, 1, 760.5851, 1000));
        aList.addRow(row(aFile, 2, 782.5670, 500));
        aList.addRow(row(aFile, 3, 790.0000, 400));
        LcmsDataAnalysisParameters aParameters = new LcmsDataAnalysisParameters(false, 1);
        List<LcmsAdductType> anAdducts = new ArrayList<LcmsAdductType>();
        // Both rows come from one neutral mass: 760.5851 - 1.00728 = 759.57782 and 782.5670 -
        // 22.98922 = 759.57778, only 0.00004 apart. Row 3 gives 788.99272 or 767.01078 and matches
        // neither.
        anAdducts.add(new LcmsAdductType("[M+H]+", 1.00728, 1, "M", false));
        anAdducts.add(new LcmsAdductType("[M+Na]+", 22.98922, 1, "M", false));
        Map anIonModes = new HashMap();
        anIonModes.put(1, anAdducts);
        Map aMap = new HashMap();
        // The adduct lists are looked up first by the raw data file's name ("sample") and then by
        // the key 1.
        aMap.put("sample", anIonModes);
        aParameters.getLcmsPeakDetectionAndPickingParameters().setAdductListMap(aMap);

        AdductSearch aTask = new AdductSearch(aParameters, aList);
        aTask.performAdductSearch();
        LcmsPeakListRowDetails aSodium = (LcmsPeakListRowDetails) aTask.getFinalPeakList().getRow(1);
        assertEquals("[M+Na]+", aSodium.getAdductCorrespondsToMaxIntensity().getName());
        // 7 is the sorted index that row gave to id 1, the [M+H]+ row at 760.5851.
        assertEquals(7, aSodium.getParentRowIndexForAdductAfterRtSort());
        assertEquals("[M+H]+", aTask.getFinalPeakList().getRow(0).getAdductCorrespondsToMaxIntensity().getName());
        // The row at 790.0000 fits no adduct, so the task must leave its adduct null.
        assertNull(aTask.getFinalPeakList().getRow(2).getAdductCorrespondsToMaxIntensity());
    }

    @Test
    public void isotopeGroupingOfAnEmptyPeakListGivesAnEmptyList() {
        PeakListDetails aList = new LcmsPeakListDetails("list", new LcmsRawData("sample"));
        LcmsDataAnalysisParameters aParameters = new LcmsDataAnalysisParameters(false, 1);

        IsotopeGrouper aTask = new IsotopeGrouper(aList, aParameters, false, new MZTolerance(0.005, 5));
        aTask.performGrouping();
        // An empty input must give an empty result rather than fail.
        assertEquals(0, aTask.getFinalPeakList().getNumberOfRows());
    }

    @Test
    public void isotopeGroupingInPpmFindsTheDoublyChargedIsotope() {
        LcmsRawData aFile = new LcmsRawData("sample");
        PeakListDetails aList = new LcmsPeakListDetails("list", aFile);
        aList.addRow(row(aFile, 1, 500.0, 1000));
        // The gap 500.50165 - 500.0 = 0.50165 is close to half the carbon-13 spacing (1.00335 / 2
        // = 0.501675). The pair therefore fits charge 2, not charge 1.
        aList.addRow(row(aFile, 2, 500.50165, 400));
        LcmsDataAnalysisParameters aParameters = new LcmsDataAnalysisParameters(false, 1);
        // The unit is set to the menu bundle's ppm entry. The 0.000025 miss from the expected
        // spacing is about 0.05 ppm at m/z 500.
        aParameters.getLcmsPeakDetectionAndPickingParameters().setAdductMzToleranceUnit(MenuBundle.getValue("PPM"));

        IsotopeGrouper aTask = new IsotopeGrouper(aList, aParameters, false, new MZTolerance(5, 5));
        aTask.performGrouping();
        PeakListDetails aResult = aTask.getFinalPeakList();
        assertEquals(2, aResult.getNumberOfRows());
        for (int i = 0; i < 2; i++) {
            LcmsChromatographicPeak aPeak = aResult.getRow(i).getPeak(aFile);
            // The peaks are told apart by m/z: 500.0 must be labelled M+0 and 500.50165 must be
            // labelled M+1.
            assertEquals(aPeak.getMz() < 500.2 ? "M+0" : "M+1", aPeak.getIsotopeLevel());
            assertEquals(2, aPeak.getCharge());
        }
        // Both peaks must carry the same cid value, which ties them into one isotope group.
        assertEquals(aResult.getRow(0).getPeak(aFile).getCidValue(), aResult.getRow(1).getPeak(aFile).getCidValue());
    }
}
