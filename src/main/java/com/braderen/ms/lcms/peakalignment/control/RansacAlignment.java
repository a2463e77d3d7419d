package com.braderen.ms.lcms.peakalignment.control;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.MZTolerance;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakAlignmentParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

/**
 * Aligns peak lists by RANSAC: the rows of each list are matched to the rows aligned so far.
 * Row pairs of like m/z within the retention time tolerance before correction are the candidate
 * points of a straight line from the list's retention times to the aligned ones; RANSAC fits the
 * line that most pairs follow within the tolerance after correction, ignoring the outliers.
 * Each row is then joined to the aligned row of like m/z whose retention time is nearest its
 * corrected one within that tolerance (best matches first), or starts a new aligned row.
 */
public class RansacAlignment {

    /**
     * With the fixed seed, the same input always gives the same line.
     */
    private static final int ITERATIONS = 1000;

    private PeakListDetails[] itsPeakLists;
    private MZTolerance itsMzTolerance;
    private double itsRtToleranceBefore;
    private double itsRtToleranceAfter;
    private String itsAlignedName;
    private PeakListDetails itsAlignedPeakList;

    /**
     * @param theIsWithGapFilling whether the caller fills the gaps of the result afterwards (it
     *            runs SameRangeProcess on it); the alignment itself is the same either way
     * @param theMaxPeakListNo the number the caller saves the aligned list under
     */
    public RansacAlignment(PeakListDetails[] thePeakLists, LcmsDataAnalysisParameters theParameters,
            boolean theIsWithGapFilling, int theMaxPeakListNo) {
        itsPeakLists = thePeakLists;
        LcmsPeakAlignmentParameters anAlignment = theParameters.getLcmsPeakAlignmentParameters();
        itsMzTolerance = new MZTolerance(theParameters.getMzTolerance(), theParameters.getPpmTolerance());
        itsRtToleranceBefore = anAlignment.getRetentionTimeBeforeCorrection();
        itsRtToleranceAfter = anAlignment.getRetentionTimeAfterCorrection();
        itsAlignedName = anAlignment.getAlignedPeaklistName();
    }

    /**
     * Aligns the peak lists into one new peak list, whose rows are numbered from 1.
     */
    public void run() {
        // Keeps each raw data file once, in the order of first appearance across the lists.
        LinkedHashSet<LcmsRawData> aFiles = new LinkedHashSet<LcmsRawData>();
        for (PeakListDetails aList : itsPeakLists) Collections.addAll(aFiles, aList.getRawDataFiles());
        LcmsPeakListDetails anAligned = new LcmsPeakListDetails(itsAlignedName, aFiles.toArray(new LcmsRawData[0]));
        List<PeakListRowDetails> anAlignedRows = new ArrayList<PeakListRowDetails>();
        // Parallel to anAlignedRows, index for index. Each entry is the corrected time of the row
        // that made the aligned row, and it is not updated when later peaks join.
        List<Double> anAlignedRts = new ArrayList<Double>();
        for (PeakListDetails aList : itsPeakLists) {
            PeakListRowDetails[] aRows = aList.getRows();
            // For the first list there are no aligned rows yet, so the line is the identity and
            // every row starts an aligned row.
            double[] aModel = fitModel(aRows, anAlignedRows, anAlignedRts);
            List<double[]> aMatches = new ArrayList<double[]>();
            for (int i = 0; i < aRows.length; i++) {
                // For example, slope 1.01 and intercept -0.05 turn a retention time of 10 into
                // 10.05.
                double aCorrectedRt = aModel[0] * aRows[i].getAverageRt() + aModel[1];
                for (int j = 0; j < anAlignedRows.size(); j++) {
                    double anMzDifference = Math.abs(aRows[i].getMzCorrespondsToMaximumIntensity()
                            - anAlignedRows.get(j).getMzCorrespondsToMaximumIntensity());
                    double anMzTolerance = itsMzTolerance.getMzToleranceForMass(aRows[i].getMzCorrespondsToMaximumIntensity());
                    double anRtDifference = Math.abs(aCorrectedRt - anAlignedRts.get(j));
                    if ((anMzDifference <= anMzTolerance) && (anRtDifference <= itsRtToleranceAfter)) {
                        // Lower is better. An m/z difference at half its tolerance plus an RT
                        // difference at half its tolerance scores 1.0. The indices are held as
                        // doubles and cast back below, which is exact for int values.
                        aMatches.add(new double[] { anMzDifference / anMzTolerance + anRtDifference / itsRtToleranceAfter, i, j });
                    }
                }
            }
            Collections.sort(aMatches, new Comparator<double[]>() {
                public int compare(double[] theFirst, double[] theSecond) {
                    return Double.compare(theFirst[0], theSecond[0]);
                }
            });
            PeakListRowDetails[] aTargets = new PeakListRowDetails[aRows.length];
            // Sized before this list's new rows are added; new rows are never looked up in it.
            boolean[] isTaken = new boolean[anAlignedRows.size()];
            for (double[] aMatch : aMatches) {
                int i = (int) aMatch[1], j = (int) aMatch[2];
                // Greedy one-to-one matching: each row joins at most one aligned row, and each
                // aligned row takes at most one row of this list.
                if ((aTargets[i] != null) || isTaken[j]) continue;
                aTargets[i] = anAlignedRows.get(j);
                isTaken[j] = true;
            }
            for (int i = 0; i < aRows.length; i++) {
                if (aTargets[i] == null) {
                    // Aligned row ids follow creation order, starting at 1.
                    aTargets[i] = new LcmsPeakListRowDetails(anAlignedRows.size() + 1);
                    anAlignedRows.add(aTargets[i]);
                    anAlignedRts.add(aModel[0] * aRows[i].getAverageRt() + aModel[1]);
                }
                for (LcmsRawData aFile : aList.getRawDataFiles()) {
                    LcmsChromatographicPeak aPeak = aRows[i].getPeak(aFile);
                    // Only this list's own data files are copied into the aligned row.
                    if (aPeak != null) aTargets[i].addPeak(aFile, aPeak);
                }
            }
        }
        for (PeakListRowDetails aRow : anAlignedRows) anAligned.addRow(aRow);
        itsAlignedPeakList = anAligned;
    }

    /**
     * @return the objects made by run: the aligned peak list
     */
    public Object[] getCreatedObjects() {
        // Holds null until run has been called.
        return new Object[] { itsAlignedPeakList };
    }

    /**
     * @return slope and intercept of the line from theRows' retention times to the aligned
     *         retention times; with no candidate pairs, the identity
     */
    double[] fitModel(PeakListRowDetails[] theRows, List<PeakListRowDetails> theAlignedRows, List<Double> theAlignedRts) {
        List<double[]> aPairs = new ArrayList<double[]>();
        for (PeakListRowDetails aRow : theRows) {
            for (int j = 0; j < theAlignedRows.size(); j++) {
                double aMz = aRow.getMzCorrespondsToMaximumIntensity();
                if ((Math.abs(aMz - theAlignedRows.get(j).getMzCorrespondsToMaximumIntensity()) <= itsMzTolerance.getMzToleranceForMass(aMz))
                        && (Math.abs(aRow.getAverageRt() - theAlignedRts.get(j)) <= itsRtToleranceBefore)) {
                    aPairs.add(new double[] { aRow.getAverageRt(), theAlignedRts.get(j) });
                }
            }
        }
        if (aPairs.isEmpty()) return new double[] { 1, 0 };
        // Seed 1 makes the sampled pairs, and so the fitted line, the same on every run.
        Random aRandom = new Random(1);
        List<double[]> aBestInliers = new ArrayList<double[]>();
        for (int k = 0; k < ITERATIONS; k++) {
            // Both draws may pick the same pair, which gives a line of slope 1 through that pair.
            double[] aFirst = aPairs.get(aRandom.nextInt(aPairs.size()));
            double[] aSecond = aPairs.get(aRandom.nextInt(aPairs.size()));
            // Pairs with one x value have no defined slope, so 1 is used instead of dividing by
            // zero.
            double aSlope = (aFirst[0] == aSecond[0]) ? 1 : (aSecond[1] - aFirst[1]) / (aSecond[0] - aFirst[0]);
            double anIntercept = aFirst[1] - aSlope * aFirst[0];
            List<double[]> anInliers = new ArrayList<double[]>();
            for (double[] aPair : aPairs) {
                if (Math.abs(aSlope * aPair[0] + anIntercept - aPair[1]) <= itsRtToleranceAfter) anInliers.add(aPair);
            }
            // Only a strictly larger inlier set replaces the best one, so on ties the earliest
            // sample wins.
            if (anInliers.size() > aBestInliers.size()) aBestInliers = anInliers;
        }
        // The final line is a least squares fit over the best inliers. An empty set gives the
        // identity, as fitLine then leaves its means at 0.
        return fitLine(aBestInliers);
    }

    /**
     * @return slope and intercept of the least squares line through thePoints; a single point, or
     *         points of one x, give a line of slope 1 through their mean
     */
    private double[] fitLine(List<double[]> thePoints) {
        double aMeanX = 0, aMeanY = 0;
        for (double[] aPoint : thePoints) {
            // Each term is divided as it is added; the sum is the same mean.
            aMeanX += aPoint[0] / thePoints.size();
            aMeanY += aPoint[1] / thePoints.size();
        }
        double aCovariance = 0, aVariance = 0;
        for (double[] aPoint : thePoints) {
            aCovariance += (aPoint[0] - aMeanX) * (aPoint[1] - aMeanY);
            aVariance += (aPoint[0] - aMeanX) * (aPoint[0] - aMeanX);
        }
        // For example, the points (1, 2) and (3, 6) give means (2, 4), covariance 4, variance 2,
        // slope 2 and intercept 0.
        double aSlope = (aVariance == 0) ? 1 : aCovariance / aVariance;
        return new double[] { aSlope, aMeanY - aSlope * aMeanX };
    }
}
