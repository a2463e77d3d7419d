package com.braderen.ms.lcms.peakpicking.control;

import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.LcmsSimplePeakIdentity;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.data.RTTolerance;
import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Finds the rows of a peak list that are other adducts of one molecule: two rows within the
 * adduct retention time tolerance whose m/z, read as two different adducts of the adduct list
 * chosen for the list's data file, give the same neutral mass within the adduct m/z tolerance.
 * The weaker row is marked as that adduct of the stronger one (its adduct identity, and its
 * parent row index after the RT sort); the stronger row gets its own adduct as identity.
 */
public class AdductSearch {

    private PeakListDetails itsPeakList;
    private List<LcmsAdductType> itsAdducts = new ArrayList<LcmsAdductType>();
    private MZTolerance itsMzTolerance;
    private RTTolerance itsRtTolerance;

    public AdductSearch(LcmsDataAnalysisParameters theParameters, PeakListDetails thePeakList) {
        itsPeakList = thePeakList;
        LcmsPeakDetectionAndPickingParameters aParameters = theParameters.getLcmsPeakDetectionAndPickingParameters();
        // The adduct m/z tolerance is in Da or in ppm (the LC-IMS/SONAR and HDMSe kinds' default)
        itsMzTolerance = MenuBundle.getValue("PPM").equals(aParameters.getAdductMzToleranceUnit())
                ? new MZTolerance(0, aParameters.getAdductMzTolerance())
                : new MZTolerance(aParameters.getAdductMzTolerance(), theParameters.getPpmTolerance());
        itsRtTolerance = new RTTolerance(aParameters.getIsAdductRetentionAbsoluteValue(), aParameters.getAdductRetentionTol());
        // The adduct list is picked by the first data file's name only. With no entry, no adducts
        // are searched and no row is marked.
        Map<?, ?> anIonModeMap = aParameters.getAdductListMap().get(thePeakList.getRawDataFile(0).getDataFileName());
        if (anIonModeMap != null) {
            for (Object anAdducts : anIonModeMap.values()) {
                // Each entry must be a list of LcmsAdductType, or the cast throws.
                for (Object anAdduct : (List<?>) anAdducts) itsAdducts.add((LcmsAdductType) anAdduct);
            }
        }
    }

    /**
     * Marks the adduct rows of the peak list.
     */
    public void performAdductSearch() {
        PeakListRowDetails[] aRows = itsPeakList.getRows();
        // Sorts the array from getRows in place. After the sort, every row i before j is at least
        // as high, so i is the stronger row.
        Arrays.sort(aRows, new PeakListRowSorter(SortingProperty.Height, SortingDirection.Descending));
        for (int j = 1; j < aRows.length; j++) {
            loop: for (int i = 0; i < j; i++) {
                // The retention time window is centred on the stronger row.
                if (!itsRtTolerance.getToleranceRange(aRows[i].getAverageRt()).contains(aRows[j].getAverageRt())) continue;
                double aStrongMz = aRows[i].getMzCorrespondsToMaximumIntensity();
                double aWeakMz = aRows[j].getMzCorrespondsToMaximumIntensity();
                for (LcmsAdductType aStrongAdduct : itsAdducts) {
                    for (LcmsAdductType aWeakAdduct : itsAdducts) {
                        // The same adduct gives the same neutral mass only for the same m/z, so
                        // only pairs of different adducts are tried.
                        if (aStrongAdduct.equals(aWeakAdduct)) continue;
                        double aDifference = Math.abs(aStrongAdduct.getNeutralMass(aStrongMz) - aWeakAdduct.getNeutralMass(aWeakMz));
                        // The tolerance is taken at the weak row's m/z, so a ppm tolerance widens
                        // with its mass.
                        if (aDifference > itsMzTolerance.getMzToleranceForMass(aWeakMz)) continue;
                        // A row already marked, for example as the weak adduct of a still stronger
                        // row, keeps that identity.
                        if (aRows[i].getAdductCorrespondsToMaxIntensity() == null) {
                            aRows[i].setAdductCorrespondsToMaxIntensity(new LcmsSimplePeakIdentity(aStrongAdduct.getName()));
                        }
                        aRows[j].setAdductCorrespondsToMaxIntensity(new LcmsSimplePeakIdentity(aWeakAdduct.getName()));
                        ((LcmsPeakListRowDetails) aRows[j]).setParentRowIndexForAdductAfterRtSort(
                                ((LcmsPeakListRowDetails) aRows[i]).getRowIndexAfterRtSort());
                        // The weak row takes the first stronger row and adduct pair that match; no
                        // further rows are tried for it.
                        break loop;
                    }
                }
            }
        }
    }

    /**
     * @return the peak list with its adduct rows marked
     */
    public PeakListDetails getFinalPeakList() {
        return itsPeakList;
    }
}
