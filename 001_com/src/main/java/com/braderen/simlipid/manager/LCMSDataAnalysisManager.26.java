package com.braderen.simlipid.manager;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.data.GenerateReportLcmsResultsInfo;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.utility.ExportResultSorter;
import com.braderen.simlipid.utility.SortingDirection;
import com.braderen.simlipid.utility.SortingProperty;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Builds report rows from per-scan result vectors, merging them and putting them in order for
 * export. Each row holds fixed columns followed by one block of seven columns per raw data file.
 */
public class LCMSDataAnalysisManager {

    private LCMSModule itsLCMSModule;

    /**
     * Merge data vector
     * Take data vector, individual column index and its distinct values set as input and merge the rows for each distinct value and give back the required vector
     */
    private Vector prepareDataVectorForMetaboAnalystCompatibility(Vector customizedDataVector, int selectedLipidOptionColumnIndex, int selectedPeakListOptionColumnIndex, Set<String> selectedColumnValuesSet, PeakListDetails peakListObj, int responseOption) {

        Vector dataVectorL = new Vector();
        try {

            Iterator<String> selectedColumnValuesSetIteratorL = selectedColumnValuesSet.iterator();
            String selectionLipidcolValueL = "";
            Set tempSetL = new HashSet();
            int countL = 0;
            // A responseOption of 1 sums the responses of the merged rows. Any other value keeps
            // the largest response per file.
            boolean isSumResponseL = (responseOption == 1) ? true : false;
            double peakListUpdatedValueL = 0.0;
            double peakListValueL = 0.0;
            String peakListStringValueL = "";
            String peakListUpdatedStringValueL = "";

            while (selectedColumnValuesSetIteratorL.hasNext()) {

                selectionLipidcolValueL = selectedColumnValuesSetIteratorL.next();
                Vector newVectorL = new Vector();
                // The count resets for each distinct value, so the first matching row becomes the
                // base that later matches fold into.
                countL = 0;

                for (int i = 0; i < customizedDataVector.size(); i++) {

                    Vector vectorL = (Vector) customizedDataVector.get(i);
                    tempSetL.add(vectorL.get(selectedLipidOptionColumnIndex));

                    // The comparison uses the cell's toString(), so a non-string cell matches only
                    // when its text equals the set entry.
                    if (selectionLipidcolValueL.equals(vectorL.get(selectedLipidOptionColumnIndex).toString())) {

                        // Every match after the first only updates the base row, which is why this
                        // branch ends with continue and never replaces newVectorL.
                        if (countL != 0) {

                            int columnIndexL = 0;
                            for (int k = 0; k < peakListObj.getNumberOfRawDataFiles(); k++) {

                                // Each file occupies seven consecutive columns, so the selected
                                // column sits at the same offset in every block. For example, file
                                // k = 2 with offset 40 reads column 54.
                                columnIndexL = (7 * k) + selectedPeakListOptionColumnIndex;
                                peakListStringValueL = vectorL.get(columnIndexL).toString();
                                peakListUpdatedStringValueL = newVectorL.get(columnIndexL).toString();

                                // An empty cell in the incoming row contributes nothing, so the
                                // base value is left as it is.
                                if (peakListStringValueL.equals("")) {
                                    continue;
                                }

                                peakListValueL = Double.parseDouble(peakListStringValueL);

                                // An empty base cell counts as 0.0, so the first non-empty
                                // incoming value wins in both sum and max mode.
                                if (peakListUpdatedStringValueL.equals("")) {
                                    peakListUpdatedValueL = 0.0;
                                } else {
                                    peakListUpdatedValueL = Double.parseDouble(peakListUpdatedStringValueL);
                                }
                                if (isSumResponseL) {
                                    peakListUpdatedValueL = peakListUpdatedValueL + peakListValueL;
                                    // Removing and then inserting at the same index replaces the
                                    // cell in place, keeping every later column at its position.
                                    // The cell now holds a Double instead of a String, and later
                                    // reads go through toString().
                                    newVectorL.remove(columnIndexL);
                                    newVectorL.add(columnIndexL, peakListUpdatedValueL);
                                } else if (peakListValueL > peakListUpdatedValueL) { // For each file find maximum value among each other
                                    newVectorL.remove(columnIndexL);
                                    newVectorL.add(columnIndexL, peakListValueL);
                                }

                            }
                            continue;

                        }
                        // The first matching row is used as the merged row itself, not a copy.
                        // Later merges write into that same Vector, which is also the element held
                        // in customizedDataVector.
                        newVectorL = vectorL;

                        countL++;

                    }

                }

                // The size check guards against values that matched no row, since the Vector
                // created above would still be empty.
                if (newVectorL.size() > 0) {
                    dataVectorL.add(newVectorL);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataVectorL;
    }

    public int getPeakDetectionType(int profileNo) {
        return itsLCMSModule.getPeakDetectionType(profileNo);
    }

    /**
     * Convert vector to object
     * Converts each result row into a report object and attaches the per-file peak values of the row to it.
     */
    private Vector<ExportHtpReportScanResultsInfo> convertVectorToObject(Vector resultVector, GenerateHtpReportFilterParameters generateHtpReportFilterParameters) {

        Vector<ExportHtpReportScanResultsInfo> resultantVectorL = new Vector<ExportHtpReportScanResultsInfo>();
        try {

            GenerateReportLcmsResultsInfo generateReportLcmsResultsInfoL = null;
            Vector dataVectorL = null;
            LipidInfo lipidInfoL = null;
            String tempStringL = "";
            double maxIntensityL = 0.0;
            int maxIntenistyIndexL = 0;
            int differenceL = 0;
            double[] observerRtArrayL = null;
            double[] driftTimeArrayL = null;
            double[] similarityScoreArrayL = null;
            double[] observedMzArrayL = null;
            double[] intensityArrayL = null;
            double[] areaArrayL = null;
            double[] normalizedResponseArrayL = null;

            for (int i = 0; i < resultVector.size(); i++) {

                dataVectorL = (Vector) resultVector.get(i);
                generateReportLcmsResultsInfoL = new GenerateReportLcmsResultsInfo();
                // Columns 0, 3, 9, 11, 19, 33 and 34 are parsed without an empty check, so an
                // empty cell in any of them throws and stops the conversion.
                generateReportLcmsResultsInfoL.setCid(Integer.parseInt(dataVectorL.get(0).toString()));

                tempStringL = dataVectorL.get(1).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setRetentionTimeOfScan(Double.parseDouble(tempStringL));
                } else {
                    generateReportLcmsResultsInfoL.setRetentionTimeOfScan(0.0);
                }

                tempStringL = dataVectorL.get(2).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setDriftTime(Double.parseDouble(tempStringL));
                } else {
                    generateReportLcmsResultsInfoL.setDriftTime(0.0);
                }

                generateReportLcmsResultsInfoL.setExperimentalMz(Double.parseDouble(dataVectorL.get(3).toString()));

                tempStringL = dataVectorL.get(4).toString();

                // An empty charge state, MS/MS count, score, rank, fold change or p-value leaves
                // that field unset rather than zero.
                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setChargeState(Integer.parseInt(tempStringL));
                }

                generateReportLcmsResultsInfoL.setIsotopeLabel(dataVectorL.get(5).toString()); //isotope
                generateReportLcmsResultsInfoL.setAdduct(dataVectorL.get(6).toString()); //adduct
                tempStringL = dataVectorL.get(7).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setTotalNoOfMsms(Integer.parseInt(tempStringL));
                }

                generateReportLcmsResultsInfoL.setTheoreticalMz(Double.parseDouble(dataVectorL.get(9).toString())); //theoretical mz
                generateReportLcmsResultsInfoL.setDeltaMass(Double.parseDouble(dataVectorL.get(11).toString())); // deltamass

                tempStringL = dataVectorL.get(13).toString(); //score

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setLipidScore(Double.parseDouble(tempStringL));
                }

                tempStringL = dataVectorL.get(12).toString(); //rank

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setLipidRank(Integer.parseInt(tempStringL));
                }

                lipidInfoL = new LipidInfo();
                lipidInfoL.setComposition(dataVectorL.get(10).toString());
                lipidInfoL.setLipidID(dataVectorL.get(8).toString());
                lipidInfoL.setMainClass(dataVectorL.get(17).toString());
                lipidInfoL.setAbbreviation(dataVectorL.get(14).toString());
                lipidInfoL.setShortName(dataVectorL.get(16).toString());
                lipidInfoL.setNameWithoutDb(dataVectorL.get(15).toString());
                lipidInfoL.setSubClass(dataVectorL.get(18).toString());
                lipidInfoL.setMass(Double.parseDouble(dataVectorL.get(19).toString()));
                generateReportLcmsResultsInfoL.setLipidNo(Integer.parseInt(dataVectorL.get(34).toString()));
                lipidInfoL.setKEGGID(dataVectorL.get(20).toString());

                tempStringL = dataVectorL.get(21).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setCarbonCount(Integer.parseInt(tempStringL));
                } else {
                    // An empty carbon count or bond count is stored as -1, which is distinct from
                    // a real count of 0.
                    lipidInfoL.setCarbonCount(-1);
                }

                tempStringL = dataVectorL.get(22).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setDoubleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setDoubleBondCount(-1);
                }

                tempStringL = dataVectorL.get(23).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setTotalDoubleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setTotalDoubleBondCount(-1);
                }

                tempStringL = dataVectorL.get(24).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setTotalTripleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setTotalTripleBondCount(-1);
                }

                tempStringL = dataVectorL.get(25).toString();

                if (!tempStringL.equals("")) {
                    lipidInfoL.setTotalCarbonCarbonDoubleBondCount(Integer.parseInt(tempStringL));
                } else {
                    lipidInfoL.setTotalCarbonCarbonDoubleBondCount(-1);
                }

                generateReportLcmsResultsInfoL.setLipidInfo(lipidInfoL);
                generateReportLcmsResultsInfoL.setPolarity(dataVectorL.get(35).toString()); //polarity
                generateReportLcmsResultsInfoL.setMatchedIonString(dataVectorL.get(26).toString());
                tempStringL = dataVectorL.get(27).toString(); //sum of relative intesity

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setMatchedIonIntensitySumString(tempStringL);
                    generateReportLcmsResultsInfoL.setSumOfRelativeIntensity(Double.parseDouble(tempStringL));
                }

                tempStringL = dataVectorL.get(28).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setFoldChange(tempStringL); //fold change
                }

                tempStringL = dataVectorL.get(29).toString();

                if (!tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setpvalue(Double.parseDouble(tempStringL)); //pvalue
                }

                generateReportLcmsResultsInfoL.setFileName(dataVectorL.get(30).toString());
                generateReportLcmsResultsInfoL.setScanName(dataVectorL.get(31).toString());
                tempStringL = dataVectorL.get(32).toString();

                if (tempStringL != null && !tempStringL.equals("")) {
                    generateReportLcmsResultsInfoL.setMsmsScanNo(Integer.parseInt(tempStringL));
                }

                generateReportLcmsResultsInfoL.setNoOfHits(Integer.parseInt(dataVectorL.get(33).toString()));
                generateReportLcmsResultsInfoL.setPolarity(dataVectorL.get(35).toString());
                // This gives the number of file blocks after the 35 leading columns. For example,
                // a row of size 49 gives (48 - 34) / 7 = 2 files. Integer division drops any
                // incomplete trailing block.
                int loopCounterL = ((dataVectorL.size() - 1) - 34) / 7;
                observerRtArrayL = new double[loopCounterL];
                driftTimeArrayL = new double[loopCounterL];
                similarityScoreArrayL = new double[loopCounterL];
                observedMzArrayL = new double[loopCounterL];
                intensityArrayL = new double[loopCounterL];
                areaArrayL = new double[loopCounterL];
                normalizedResponseArrayL = new double[loopCounterL];
                tempStringL = "";
                maxIntensityL = 0.0;
                maxIntenistyIndexL = 0;
                differenceL = 0;

                for (int k = 0; k < loopCounterL; k++) {

                    differenceL = 0;

                    if (k > 0) {
                        // This is 7 * k for every k; the branch for k = 0 only keeps the offset at
                        // 0.
                        differenceL = 7 * k;
                    }

                    tempStringL = dataVectorL.get(36 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        observerRtArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        observerRtArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(37 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        driftTimeArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        driftTimeArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(38 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        similarityScoreArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        similarityScoreArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(39 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        observedMzArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        observedMzArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(40 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        intensityArrayL[k] = Double.parseDouble(tempStringL);

                        // A strictly greater test keeps the first file on ties. If no intensity is
                        // positive, the index stays 0.
                        if (maxIntensityL < intensityArrayL[k]) {
                            maxIntensityL = intensityArrayL[k];
                            maxIntenistyIndexL = k;
                        }
                    } else {
                        intensityArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(41 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        areaArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        areaArrayL[k] = 0.0;
                    }

                    tempStringL = dataVectorL.get(42 + differenceL).toString();

                    if (!tempStringL.equals("")) {
                        normalizedResponseArrayL[k] = Double.parseDouble(tempStringL);
                    } else {
                        normalizedResponseArrayL[k] = 0.0;
                    }

                }

                generateReportLcmsResultsInfoL.setDriftTimeArray(driftTimeArrayL);
                generateReportLcmsResultsInfoL.setIntensityArray(intensityArrayL);
                generateReportLcmsResultsInfoL.setObserverRtArray(observerRtArrayL);
                generateReportLcmsResultsInfoL.setObservedMzArray(observedMzArrayL);
                generateReportLcmsResultsInfoL.setAreaArray(areaArrayL);
                generateReportLcmsResultsInfoL.setNormalizedResponseArray(normalizedResponseArrayL);
                generateReportLcmsResultsInfoL.setSimilarityScoreArray(similarityScoreArrayL);
                generateReportLcmsResultsInfoL.setIntensity(maxIntensityL);
                // Area comes from the same file as the maximum intensity, not from the largest
                // area. For example, intensities {5, 9} with areas {100, 80} give intensity 9 and
                // area 80.
                generateReportLcmsResultsInfoL.setArea(areaArrayL[maxIntenistyIndexL]);

                resultantVectorL.add(generateReportLcmsResultsInfoL);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultantVectorL;
    }

    /**
     * Sort Generate Report Results
     * Sort the report results vector as per the sorting parameter values of the params
     */
    private void sortGenerateReportResults(GenerateReportPeakListParam generateReportPeakListParam, Vector<ExportHtpReportScanResultsInfo> dataVector) {

        ExportResultSorter exportResultSorterL = new ExportResultSorter(true, false);

        if (generateReportPeakListParam.getIsToSortResults()) {
            try {

                String orderStringL = generateReportPeakListParam.getOrderTypeString().trim();
                String sortByStrL = generateReportPeakListParam.getSortByString().trim();
                String thenByStrL = generateReportPeakListParam.getThenByString().trim();

                // The sort labels are compared with localized MenuBundle text, so an unmatched
                // label leaves the primary property unset on the sorter.
                if (sortByStrL != null && sortByStrL.length() > 0) {
                    if (sortByStrL.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.MZ);
                    } else if (sortByStrL.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.RT_MSMS);
                    } else if (sortByStrL.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.DELTAMASS);
                    } else if (sortByStrL.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.SCORE);
                    } else if (sortByStrL.equals(MenuBundle.getValue("INTENSITY"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.INTENSITY);
                    } else if (sortByStrL.equals(MenuBundle.getValue("AREA"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.AREA);
                    } else if (sortByStrL.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        exportResultSorterL.setPropertyOne(SortingProperty.NOOFHITS);
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(sortByStrL) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(sortByStrL) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(sortByStrL)) {
                        exportResultSorterL.setPropertyOne(SortingProperty.DT);
                    }

                }

                // The secondary key is skipped when it is the placeholder label or repeats the
                // primary key.
                if (thenByStrL != null && thenByStrL.trim().length() > 0
                        && !thenByStrL.equals(MenuBundle.getValue("SELECT_ANY_LBL"))
                        && !thenByStrL.equals(sortByStrL)) {

                    if (thenByStrL.equals(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.MZ);
                    } else if (thenByStrL.equals(MenuBundle.getValue("CORRECTED_RT_LBL"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.RT_MSMS);
                    } else if (thenByStrL.equals(MenuBundle.getValue("DELTA_MASS"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.DELTAMASS);
                    } else if (thenByStrL.equals(MenuBundle.getValue("PROBABILITY_SCORE_LBL"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.SCORE);
                    } else if (thenByStrL.equals(MenuBundle.getValue("INTENSITY"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.INTENSITY);
                    } else if (thenByStrL.equals(MenuBundle.getValue("AREA"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.AREA);
                    } else if (thenByStrL.equals(MenuBundle.getValue("NO_OF_HITS"))) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.NOOFHITS);
                    } else if (MenuBundle.getValue("DRIFT_TIME").equals(thenByStrL) || MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(thenByStrL) || MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equals(thenByStrL)) {
                        exportResultSorterL.setPropertyTwo(SortingProperty.DT);
                    }

                }

                // Any order text other than the ascending label, including empty text, gives
                // descending order.
                if (orderStringL.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
                    exportResultSorterL.setDirection(SortingDirection.Ascending);
                } else {
                    exportResultSorterL.setDirection(SortingDirection.Descending);
                }

            } catch (Exception exe) {
                // After an exception, the sort still runs with whatever properties and direction
                // were set before it occurred.
                exe.printStackTrace();
            }

        } else {
            exportResultSorterL.setPropertyOne(SortingProperty.CID);
            exportResultSorterL.setDirection(SortingDirection.Ascending);
        }

        Collections.sort(dataVector, exportResultSorterL);
    }
}
