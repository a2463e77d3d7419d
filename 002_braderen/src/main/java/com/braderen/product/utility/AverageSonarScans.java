/*
 * Clusters ion-mobility scan points by m/z and drift time and merges each cluster into a smaller
 * list of averaged peaks. Points are first wrapped or read as SonarExtendedDataPoint objects into
 * scansDataList. performAveraging then empties that list, strongest point first, into
 * averagedDataList. readDataFiles, if used, must run before performAveraging, and writeToFile and
 * both getters read the list that performAveraging builds. setAveragingInformationForProductIon
 * only has an effect when called before performAveraging.
 */
package com.braderen.product.utility;

import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsSimpleDataPoint;
import com.braderen.ms.lcms.data.SonarExtendedDataPoint;
import com.braderen.ms.lcms.utility.DataPointSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.MenuBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AverageSonarScans{

    /**
     * Working input. performAveraging sorts it and removes every point it clusters, so it is empty
     * or left with below-threshold points afterwards.
     */
    private List<SonarExtendedDataPoint> scansDataList = null;
    private List<SonarExtendedDataPoint> averagedDataList = null;
    private boolean isFullWidthHalfMass = false;
    private int intensityOption = 0;
    private String toleranceUnit = "";
    private double errorTolerance = 0.0;
    private boolean isAveragingWithChargeState = false;
    private boolean isThresholdRelativeIntensity = false;
    private double thresholdIntensity = 0.0;
    private boolean isAveragingForProductIon = false;
    /**
     * Base peak supplied from outside; it replaces the strongest input point as the reference for
     * a relative threshold when isAveragingForProductIon is set.
     */
    private double basePeakIntensityWithinDtRange = 0.0;

    /**
     * Each generic point is copied into a SonarExtendedDataPoint with charge state 1, so the
     * charge-state minimum taken during averaging is 1 for this input.
     */
    public AverageSonarScans(List<LcmsDataPoint> scansDataList, boolean isFullWidthHalfMass, int intensityOption, String toleranceUnit, double errorTolerance,
            boolean isThresholdRelativeIntensity, double thresholdIntensity) {
        this.isFullWidthHalfMass = isFullWidthHalfMass;
        this.intensityOption = intensityOption;
        this.toleranceUnit = toleranceUnit;
        this.errorTolerance = errorTolerance;
        this.isAveragingWithChargeState = false;
        this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
        this.thresholdIntensity = thresholdIntensity;

        this.scansDataList = new ArrayList<SonarExtendedDataPoint>();
        for (int i = 0; i < scansDataList.size(); i++) {
            LcmsDataPoint lcmsDataPoint = scansDataList.get(i);

            List<Integer> chargeState = new ArrayList<Integer>();
            chargeState.add(1);

            SonarExtendedDataPoint sonarExtendedDataPoint = new SonarExtendedDataPoint(lcmsDataPoint.getMz(), lcmsDataPoint.getIntensity(),
                    lcmsDataPoint.getDriftTime(), chargeState);
            this.scansDataList.add(sonarExtendedDataPoint);
        }
    }

    /**
     * The caller's list is kept by reference, not copied, so performAveraging sorts and removes
     * from that same list.
     */
    public AverageSonarScans(List<SonarExtendedDataPoint> scansDataList, boolean isFullWidthHalfMass, int intensityOption, String toleranceUnit, double errorTolerance,
            boolean isAveragingWithChargeState, boolean isThresholdRelativeIntensity, double thresholdIntensity) {
        this.scansDataList = scansDataList;
        this.isFullWidthHalfMass = isFullWidthHalfMass;
        this.intensityOption = intensityOption;
        this.toleranceUnit = toleranceUnit;
        this.errorTolerance = errorTolerance;
        this.isAveragingWithChargeState = isAveragingWithChargeState;
        this.isThresholdRelativeIntensity = isThresholdRelativeIntensity;
        this.thresholdIntensity = thresholdIntensity;
    }

    /**
     * Replaces scansDataList with points from a comma-separated text file whose columns are m/z,
     * drift time, intensity and charge state, in that order. The constructor takes intensity
     * before drift time, hence the swapped argument order below.
     */
    private void readDataFiles() {
        scansDataList = new ArrayList<SonarExtendedDataPoint>();

        String filePath = "D:\\Exchange\\SimLipid\\SimLipid_App\\Workspace\\SimLipid_Client\\scans\\Scan2.txt";
        BufferedReader bufferedReader = null;

        String fileLine = "";
        try {
            bufferedReader = new BufferedReader(new FileReader(new File(filePath)));

            while ((fileLine = bufferedReader.readLine()) != null) {
                String values[] = fileLine.split(",");

                double mz = Double.parseDouble(values[0]);
                double driftTime = Double.parseDouble(values[1]);
                double intensity = Double.parseDouble(values[2]);
                int chargeState = Integer.parseInt(values[3]);

                List<Integer> chargeStateList = new ArrayList<Integer>();
                chargeStateList.add(chargeState);
                scansDataList.add(new SonarExtendedDataPoint(mz, intensity, driftTime, chargeStateList));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results are cleared first, so an empty input leaves averagedDataList as an empty list rather
     * than null.
     */
    public void performAveraging() {
        averagedDataList = new ArrayList<SonarExtendedDataPoint>();

        if (scansDataList.size() == 0) {
            return;
        }

        SonarExtendedDataPoint inputScansData = null;
        SonarExtendedDataPoint inputScansDataNext = null;
        double mzOfMaxIntensity = 0;
        double divisor = 1;
        double mass = 0;
        int massCount = 0;

        double intensityThreshold = thresholdIntensity;

        // With the points ordered by intensity, highest first, index 0 is always the strongest
        // remaining point, and each scan can stop at the first point below the threshold.
        Collections.sort(scansDataList, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

        List<SonarExtendedDataPoint> dataListInRange = new ArrayList<SonarExtendedDataPoint>();
        double basePeakIntensity;
        if (isAveragingForProductIon) {
            basePeakIntensity = basePeakIntensityWithinDtRange;
        } else {
            basePeakIntensity = scansDataList.get(0).getIntensity();
        }

        if (isThresholdRelativeIntensity) {
            // A relative threshold is a percentage of the base peak; for example 3.1 with a base
            // peak of 20000 gives an absolute cut of 620.
            intensityThreshold = (intensityThreshold / 100) * basePeakIntensity;
        }

        boolean isFirstTimeProcessing = true;

        while (scansDataList.size() > 0) {
            dataListInRange = new ArrayList<SonarExtendedDataPoint>();
            inputScansData = scansDataList.get(0);

            // The first cluster is always built, even when its apex is below the threshold, so a
            // non-empty input yields at least one averaged point.
            if (!isFirstTimeProcessing && inputScansData.getIntensity() < intensityThreshold) {
                break;
            }

            if (isFirstTimeProcessing) {
                isFirstTimeProcessing = false;
            }

            dataListInRange.add(inputScansData);
            mzOfMaxIntensity = inputScansData.getMz();

            // The divisor turns an m/z difference into the tolerance unit. For ppm at apex m/z
            // 500, a difference of 0.001 times 1e6/500 is 2 ppm. For mDa, 0.004 times 1000 is 4
            // mDa. Any other unit leaves the divisor at 1, so the tolerance is compared in Da.
            if (toleranceUnit.equals(MenuBundle.getValue("PPM"))) { // PPM
                divisor = Math.pow(10, 6) / mzOfMaxIntensity;
            } else if (toleranceUnit.equals(MenuBundle.getValue("MDA"))) { // Is expressed literally in mDa
                divisor = 1000;
            }

            // The window is centred on the apex m/z only. Members are not compared with each
            // other, so a cluster never extends beyond one tolerance on either side of the apex.
            for (int j = 1; j < scansDataList.size(); j++) {
                inputScansDataNext = scansDataList.get(j);

                if (inputScansDataNext.getIntensity() < intensityThreshold) { // We do not consider this point for averaging
                    break;
                }

                if ((Math.abs(inputScansDataNext.getMz() - mzOfMaxIntensity) * divisor <= errorTolerance)) {
                    dataListInRange.add(inputScansDataNext);
                }
            }

            // Removing the clustered points keeps them out of later clusters. The outer loop ends
            // once the list is empty or its new top point falls below the threshold.
            for (int i = 0; i < dataListInRange.size(); i++) {
                scansDataList.remove(dataListInRange.get(i));
            }

            mass = 0;
            massCount = 0;

            List<SonarExtendedDataPoint> averageDataListInRange = new ArrayList<SonarExtendedDataPoint>();

            // Splits the cluster into groups with exactly equal drift time. Each pass removes one
            // group, so the loop shrinks dataListInRange until it is empty.
            while (dataListInRange.size() > 0) {
                List<SonarExtendedDataPoint> listWithSimilarDriftTime = new ArrayList<SonarExtendedDataPoint>();
                inputScansData = dataListInRange.get(0);
                listWithSimilarDriftTime.add(inputScansData);

                for (int i = 1; i < dataListInRange.size(); i++) {
                    inputScansDataNext = dataListInRange.get(i);
                    if (inputScansData.getDriftTime() == inputScansDataNext.getDriftTime()) {
                        listWithSimilarDriftTime.add(inputScansDataNext);
                    }
                }

                Collections.sort(listWithSimilarDriftTime, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

                SonarExtendedDataPoint dataAfterIntensityOption = null;
                // Us this data to change the intensity as per intensity option
                if (intensityOption == 3) {
                    dataAfterIntensityOption = listWithSimilarDriftTime.get(0);
                } else if (intensityOption == 1) {
                    double sumOfIntesity = 0;
                    for (int i = 0; i < listWithSimilarDriftTime.size(); i++) {
                        sumOfIntesity += listWithSimilarDriftTime.get(i).getIntensity();
                    }

                    dataAfterIntensityOption = listWithSimilarDriftTime.get(0);
                    dataAfterIntensityOption.setIntensity(sumOfIntesity);
                } else if (intensityOption == 2) {
                    double sumOfIntesity = 0;
                    for (int i = 0; i < listWithSimilarDriftTime.size(); i++) {
                        sumOfIntesity += listWithSimilarDriftTime.get(i).getIntensity();
                    }

                    dataAfterIntensityOption = listWithSimilarDriftTime.get(0);
                    dataAfterIntensityOption.setIntensity(sumOfIntesity / listWithSimilarDriftTime.size());
                }

                // Takes the smallest first charge state in the group, starting from 10. For
                // example, charges 2, 1 and 3 give 1, while a group whose charges are all 10 or
                // above gets 10.
                int chargeState = 10;

                for (int i = 0; i < listWithSimilarDriftTime.size(); i++) {
                    SonarExtendedDataPoint sonarExtendedDataPoint = listWithSimilarDriftTime.get(i);

                    if ((sonarExtendedDataPoint.getChargeState().get(0) < chargeState)) {
                        chargeState = (Integer) sonarExtendedDataPoint.getChargeState().get(0);
                    }
                }

                List<Integer> chargeStateList = new ArrayList<Integer>();
                chargeStateList.add(chargeState);
                dataAfterIntensityOption.setChargeState(chargeStateList);

                averageDataListInRange.add(dataAfterIntensityOption);

                for (int i = 0; i < listWithSimilarDriftTime.size(); i++) {
                    dataListInRange.remove(listWithSimilarDriftTime.get(i));
                }
            }

            Collections.sort(averageDataListInRange, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));

            // The strongest group result is the 100% reference. It always passes the 50% test
            // itself, so massCount is at least 1 and the division below has a non-zero divisor.
            double bpc = averageDataListInRange.get(0).getIntensity();

            // Find masses with >= 50% intensity
            for (int i = 0; i < averageDataListInRange.size(); i++) {
                SonarExtendedDataPoint sonarExtendedDataPoint = averageDataListInRange.get(i);
                if (((100 * sonarExtendedDataPoint.getIntensity()) / bpc) >= 50d) {
                    mass += sonarExtendedDataPoint.getMz();
                    massCount++;
                }
            }

            // In full-width-half-mass mode, every group in the cluster takes the mean m/z of the
            // groups at or above half the top intensity, rounded to three decimals. For example,
            // m/z 500.001, 500.003 and 500.004 with intensities 1000, 600 and 400 are at 100%, 60%
            // and 40%, so all three become 500.002.
            if (isFullWidthHalfMass) {
                for (int i = 0; i < averageDataListInRange.size(); i++) {
                    double finalMass = mass / massCount;
                    if (finalMass > 0) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.###");
                        finalMass = Double.parseDouble(decimalFormat.format(finalMass));
                        averageDataListInRange.get(i).setMz(finalMass);
                    }
                }
            }
            // The results are appended cluster by cluster, so this list is in cluster order until
            // the final sort reorders it by intensity across all clusters.
            averagedDataList.addAll(averageDataListInRange);
        }

        // Finally sort averagedDataList with intensity
        Collections.sort(averagedDataList, new DataPointSorter(SortingProperty.Intensity, SortingDirection.Descending));
    }

    /**
     * Overwrites the output file with a header and one row per averaged point, in the intensity
     * order left by performAveraging. It needs performAveraging to have run first, because
     * averagedDataList is null before that.
     */
    public void writeToFile() {
        SonarExtendedDataPoint inputScansData;
        String filePath = "D:\\Exchange\\SimLipid\\SimLipid_App\\Workspace\\SimLipid_Client\\scans\\AverageOutputSum.csv";

        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("mz" + "," + "driftTime" + "," + "intensity" + "," + "charge state");
        stringBuffer.append(System.lineSeparator());

        for (int i = 0; i < averagedDataList.size(); i++) {
            inputScansData = averagedDataList.get(i);
            stringBuffer.append(inputScansData.getMz() + "," + inputScansData.getDriftTime() + "," + inputScansData.getIntensity());
            stringBuffer.append(System.lineSeparator());
        }

        try {
            FileWriter fileWriter = new FileWriter(new File(filePath));
            fileWriter.write(stringBuffer.toString());
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stand-alone run that starts with an empty list, fills it from the text file, then averages
     * and writes the result. This follows the call order the class needs.
     */
    public static void main(String[] args) {
        boolean isFWHM = true; // Width at half maximum
        int intensityOption = 1; // 1 - sum and so on...
        String toleranceUnit = MenuBundle.getValue("MDA");
        double tolerance = 0.005d;

        List<LcmsDataPoint> scansDataList = new ArrayList<LcmsDataPoint>();

        AverageSonarScans averageSonarScans = new AverageSonarScans(scansDataList, isFWHM, intensityOption, toleranceUnit, tolerance, false, 3.1);
        averageSonarScans.readDataFiles();
        averageSonarScans.performAveraging();
        averageSonarScans.writeToFile();
    }

    /**
     * Returns new plain points holding m/z, intensity and drift time, so charge state is dropped.
     * Changes to the returned list do not reach averagedDataList.
     */
    public List<LcmsDataPoint> getAveragedDataList() {
        List<LcmsDataPoint> averageDataList = new ArrayList<LcmsDataPoint>();

        for (int i = 0; i < averagedDataList.size(); i++) {
            SonarExtendedDataPoint sonarExtendedDataPoint = averagedDataList.get(i);
            averageDataList.add(new LcmsSimpleDataPoint(sonarExtendedDataPoint.getMz(), sonarExtendedDataPoint.getIntensity(), sonarExtendedDataPoint.getDriftTime()));
        }
        return averageDataList;
    }

    /**
     * Returns the internal list itself, charge states included, so changes made by the caller
     * alter this object's results.
     */
    public List<SonarExtendedDataPoint> getAveragedDataListWithChargeState() {
        return averagedDataList;
    }

    /**
     * Both values are read only inside performAveraging, so setting them afterwards has no effect
     * until averaging runs again.
     */
    public void setAveragingInformationForProductIon(boolean isAveragingForProductIon, double basePeakIntensityWithinDtRange) {
        this.isAveragingForProductIon = isAveragingForProductIon;
        this.basePeakIntensityWithinDtRange = basePeakIntensityWithinDtRange;
    }

}
