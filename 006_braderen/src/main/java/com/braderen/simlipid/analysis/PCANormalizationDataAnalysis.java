/*
 * Rescales the responses of a peak list in up to three stages chosen by option codes: one
 * normalization routine, then one centering or scaling routine, then a log or square-root
 * transformation. After those stages it computes a per-row maximum fold change and, if the manager
 * asks for it, p-values. The entry method calls the stages in this fixed order. Each later stage
 * reads the normalized response that the earlier stage left in each peak's result info, falling
 * back to raw height or area. In the centering, scaling and transformation stages, empty cells of
 * a row are kept in the row's empty-peaks response map and processed alongside real peaks. The
 * response-type field chooses height or area throughout, and the frame field reaches the analysis
 * manager for p-values and search lookups.
 */
package com.braderen.simlipid.analysis;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.DifferentialAnalysisPCAParameter;
import com.braderen.simlipid.data.LCMSDataAnalysisParameter;
import com.braderen.simlipid.data.NormalizationAlgorithmParameter;
import com.braderen.simlipid.data.NormalizationResultInfo;
import com.braderen.simlipid.data.PCAInternalStandardNormalizationData;
import com.braderen.simlipid.data.PCANormalizationInternalStandardResultData;
import com.braderen.simlipid.utility.StatisticsUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * <p>
 * 
 * PCANormalizationDataAnalysis Class performs all types of Normalization
 * Techniques, and stores the result or normalized values in the
 * NormalizationResultInfo of each ChromatographicPeak.
 * 
 * For empty peaks, the normalized values are kept in the empty peaks
 * normalized response map of the PeakListRow (key = raw data file, value =
 * normalized response). </>
 */
public class PCANormalizationDataAnalysis {
    /**
     * Chooses which raw value is read from a peak. The value 2 reads height in every method. The
     * internal-standard, row-average and min/max code read area only for 1, and otherwise use 0 or
     * skip the peak. The remaining code reads area for any value other than 2.
     */
    private int itsNormalizationResponseType;
    /**
     * Used only to reach the LCMS data analysis manager: for the p-value step, and for the profile
     * and search-result lookups inside the internal-standard routine.
     */
    private TopFrame itsTopFrame;

    /**
     * Keeps both values as given and computes nothing until performNormalization or a public
     * routine is called. No per-list state is kept in fields, so one instance can be reused on
     * other peak lists.
     */
    public PCANormalizationDataAnalysis(final int theNormalizationResponseType, final TopFrame theTopFrame) {
        itsNormalizationResponseType = theNormalizationResponseType;
        itsTopFrame = theTopFrame;
    }

    /**
     * <p>
     * 
     * The performNormalization() looks for Normalization option in
     * NormalizationAlgorithmParameters, like Normalization using Internal
     * Standards /Peaks, using Total Response Sum, using Median Peak Ratio,
     * Manual Input, and Using Ratio between Peak List and Control Peak List of a
     * Sample.
     * 
     * Data Centering option selected Mean Centering, Data Scaling options
     * selected Auto Scaling, Pareto Scaling, Range Scaling, Vast Scaling, Level
     * Scaling.
     * 
     * Data Transformation options selected Log Transformation or Power
     * Transformation
     * 
     * After Normalization, Centering or Scaling, Transformation is done,
     * calculatedMaxFoldChange is used to get Maximum Value among the values of
     * each PeakList row.
     * 
     * </>
     */

    public void performNormalization(final PeakList thePeakList,
            final NormalizationAlgorithmParameter theNormalizationAlgorithmParameter,
            final LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {

        /*
         * get differentialAnalysis parameter from lcmsDataAnalysis parameter
         */
        final DifferentialAnalysisPCAParameter theDiffAnalysisParameter = theLCMSDataAnalysisParameter
                .getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();

        /* Normalization */

        if (theNormalizationAlgorithmParameter.isNormalization()) {
            /* get Normalization technique */
            final int aNormalizationTechnique = theNormalizationAlgorithmParameter.getNormalizationTechnique();
            // At most one normalization routine runs, picked by the technique code. A code that
            // matches none of the five branches leaves each peak's result info as it was, so the
            // later stages then work on whatever info the peaks already carry, or on raw
            // responses.
            if (aNormalizationTechnique == 101) {
                // Besides writing per-peak results, this routine stores two maps back on
                // theNormalizationAlgorithmParameter: the chosen standard-to-row index map and the
                // per-file factor map. Callers can read them once this call returns.
                getInternalStandardPeakList(thePeakList, theNormalizationAlgorithmParameter,
                        theDiffAnalysisParameter);
            } else if (aNormalizationTechnique == 102) {
                // Derives one factor per file from total responses. It writes a fresh result info
                // on every present peak, holding the observed response, the normalized response
                // and the log2 of the normalized response.
                getTotolResponseSumPeakList(thePeakList);
            } else if (aNormalizationTechnique == 103) {
                /*
                 * peak list names associated with the selected reference sample
                 */
                final List aPeakListAssociatedWithSelectedSamplesList = (List) theDiffAnalysisParameter
                        .getSampleNameAndPeakListNamesMap().get(theNormalizationAlgorithmParameter.getSelectedReferenceSampleName());
                // The list holds peak-list names found under the selected reference sample name.
                // The routine compares them with each peak's data-file name, so the entries must
                // use the same naming as getDataFile().getName().
                getMedianPeakRatioPeakList(thePeakList, aPeakListAssociatedWithSelectedSamplesList);
            } else if (aNormalizationTechnique == 104) {
                // The factor map may be null or may lack a file; peaks of such files are
                // multiplied by 1.0 inside the routine.
                getManualNormalizationFactorPeakList(thePeakList,
                        theNormalizationAlgorithmParameter.getBaseFileNameNormalizationFactorMap());

            } else if (aNormalizationTechnique == 105) {
                /* peak list names associated with the selected reference sample */
                final List aPeakListAssociatedWithSelectedSamplesList = (List) theDiffAnalysisParameter
                        .getSampleNameAndPeakListNamesMap().get(theNormalizationAlgorithmParameter.getSelectedReferenceSampleName());
                // Uses the same reference peak-list names as the median route. Instead of deriving
                // a per-file factor, it stores each peak's ratio to the reference average of its
                // row.
                getRatioResponsePeakList(thePeakList, aPeakListAssociatedWithSelectedSamplesList);

            }
        }
        /* Data Centering /scaling */
        if (theNormalizationAlgorithmParameter.isCenteringOrScaling()) {
            // Centering or scaling works on what the normalization stage left. Each routine reads
            // the normalized response from an existing result info, or the observed height or area
            // when a peak has none, and overwrites the normalized response in place.
            final int aDataCenteringOrScalingTechnique = theNormalizationAlgorithmParameter.getDataCenteringOrScaling();
            if (aDataCenteringOrScalingTechnique == 106) {
                // Each code calls one row-wise routine; a code that matches none of the six skips
                // this stage.
                getMeanCenteringPeakList(thePeakList);
            } else if (aDataCenteringOrScalingTechnique == 107) {
                getAutoScalingPeakList(thePeakList);
            } else if (aDataCenteringOrScalingTechnique == 108) {
                getParetoScalingPeakList(thePeakList);
            } else if (aDataCenteringOrScalingTechnique == 109) {
                getRangeScalingPeakList(thePeakList);
            } else if (aDataCenteringOrScalingTechnique == 110) {
                getVASTScalingPeakList(thePeakList);
            } else if (aDataCenteringOrScalingTechnique == 111) {
                getLevelScalingPeakList(thePeakList);
            }
        }
        /* Data Transformation */
        if (theNormalizationAlgorithmParameter.isTransformation()) {
            // Transformation comes last, so it acts on the centered or scaled values; a code other
            // than the two handled leaves the values untouched.
            final int aDataTransformationTechinque = theNormalizationAlgorithmParameter.getDataTransformation();
            if (aDataTransformationTechinque == 112) {
                getLogTransformationPeakList(thePeakList);
            } else if (aDataTransformationTechinque == 113) {
                getPowerTransformationPeakList(thePeakList);
            }
        }
        /*
         * Maximum Fold Change which calculates Maximum Value from the values of each
         * PeakList Row
         */
        if (theNormalizationAlgorithmParameter.isTransformation()
                && theNormalizationAlgorithmParameter.getDataTransformation() == 112) {
            // The flag tells calculateMaxFoldChange that the values are already on a log2 scale,
            // so it takes the row maximum directly instead of first taking log2 of each value. It
            // is true only when the branch that called getLogTransformationPeakList ran.
            calculateMaxFoldChange(thePeakList, true);
        } else {
            // Without that log transformation, the fold-change step takes log2 of each value
            // itself, with -15 for exact zeros, before picking the row maximum.
            calculateMaxFoldChange(thePeakList, false);
        }

        /* Calculating P-value */
        if (itsTopFrame.getLCMSDataAnalysisManager().isToCalculatePvalue(theLCMSDataAnalysisParameter)) {
            // Runs after all values above are final, and only when the manager reports that
            // p-values are wanted for these analysis parameters.
            itsTopFrame.getLCMSDataAnalysisManager().calculatePValue(thePeakList, theLCMSDataAnalysisParameter);
        }
    }

    /**
     * <p>
     * 
     * The getInternalStandardPeakList() normalizes peaks using a list of Internal
     * Standards. For each internal standard, the peak list rows within its RT and
     * m/z tolerance windows are collected and the row with the maximum response
     * is used as the internal standard row.
     * 
     * CR = (Observed response of a peak) x (amount of internal standard)
     * /((Observed response of the internal standard) x (amount of sample))
     * 
     * Isotope correction factors are set to 1. The amount of sample is taken from
     * the file name and amount of sample map of theDiffAnalysisParameter, the
     * tolerances from theNormalizationAlgorithmParameter.
     * 
     * if amount of the sample is not positive then the corrected response is 0.
     * if response of the internal standard is 0, then the value is substituted
     * to 1.
     * 
     * Normalization factor for a file = (average CR of the internal standard over
     * all samples) / (CR of the internal standard in that file).
     * 
     * Log2RE = log2(CR x normalization factor), or -10 if that value is not
     * positive.
     * 
     * </>
     */

    public void getInternalStandardPeakList(final PeakList thePeakList,
            final NormalizationAlgorithmParameter theNormalizationAlgorithmParameter,
            final DifferentialAnalysisPCAParameter theDiffAnalysisParameter) {
        // Each entry describes one internal standard. It holds the expected m/z and retention
        // time, the amount and the ID, plus the class, subclass and taxonomy lists that later
        // decide which peaks the standard calibrates.
        final List<PCAInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = theNormalizationAlgorithmParameter
                .getPCAInternalStandardNormalizationDataList();

        // Sample amounts keyed by data-file name. After the filling step below, a peak gets
        // internal-standard results only when its file name is a key here.
        final Map<String, Double> aFileNameAndAmountOfSampleMap = theDiffAnalysisParameter
                .getFileNameAndAmountOfSampleMap();

        final Map<String, String> aBasePeakListNameNumberMap = theDiffAnalysisParameter.getBasePeakListNameNumberMap();

        /* peak lists without a given sample amount use an amount of 1.0 */
        if (aBasePeakListNameNumberMap.size() != theDiffAnalysisParameter.getFileNameAndAmountOfSampleMap().size()) {
            // Filling runs only when the two map sizes differ. It then adds 1.0 for each base
            // peak-list key missing from the amount map, so the corrected response of such files
            // is not divided down by a sample amount.
            final double aSampleAmountForNotSelectedPeaklists = 1.0;
            for (final Map.Entry<String, String> entry : aBasePeakListNameNumberMap.entrySet()) {
                if (!aFileNameAndAmountOfSampleMap.containsKey(entry.getKey())) {
                    aFileNameAndAmountOfSampleMap.put(entry.getKey(), aSampleAmountForNotSelectedPeaklists);
                }
            }
        }

        // Positions in this array are the row indexes stored in the standard-to-row maps. Later
        // passes fetch the same rows again through thePeakList.getRow using those indexes.
        final PeakListRow[] aPeakListRows = thePeakList.getRows();

        // Both maps are keyed by standard ID, so a repeated ID keeps only its last entry's
        // candidate rows and amount. Insertion order is kept, and it later fixes which slot of
        // each peak's result array belongs to which standard.
        final Map<String, List<Integer>> aInternalStandardIDAndFilteredPeakListRowIndexMap = new LinkedHashMap<>();
        final Map<String, Double> aInternalStandardAndAmountMap = new LinkedHashMap<>();
        // Every row is tested against every standard, so this scan costs the number of standards
        // times the number of rows.
        for (int j = 0; j < aPCAInternalStandardNormalizationDataList.size(); j++) {
            final List<Integer> aFilteredRTAndMZPeakListRowIndexList = new ArrayList<>();
            for (int i = 0; i < aPeakListRows.length; i++) {
                final PeakListRow peakListRow = aPeakListRows[i];

                final double aAverageMZ = peakListRow.getAverageMZ();
                final double aCorrectedRT = peakListRow.getCorrectedRT();
                final double aMZTolerance = theNormalizationAlgorithmParameter.getMassTolerance();
                final double aRTTolerance = theNormalizationAlgorithmParameter.getRTTolerance();
                final double aMZOfInternalStandard = aPCAInternalStandardNormalizationDataList.get(j)
                        .getInternalStandardMZValue();
                final double aRetentionTimeOfInternalStandard = aPCAInternalStandardNormalizationDataList.get(j)
                        .getRetentionTime();
                // Both windows are inclusive and use the row's corrected retention time and
                // average m/z. Example: a standard at RT 5.0 with tolerance 0.2 and m/z 700.50
                // with tolerance 0.01 accepts a row at RT 5.1 and m/z 700.505, but not a row at RT
                // 5.3.
                if ((aCorrectedRT >= aRetentionTimeOfInternalStandard - aRTTolerance)
                        && (aCorrectedRT <= aRetentionTimeOfInternalStandard + aRTTolerance)
                        && (aAverageMZ >= aMZOfInternalStandard - aMZTolerance)
                        && (aAverageMZ <= aMZOfInternalStandard + aMZTolerance)) {
                    // The candidate list can stay empty. Such a standard is dropped later, because
                    // no row can supply a positive maximum response for it.
                    aFilteredRTAndMZPeakListRowIndexList.add(Integer.valueOf(i));
                }
            }
            final String aInternalStandardID = aPCAInternalStandardNormalizationDataList.get(j)
                    .getInternalStandardID();
            final double aInternalStandardAmount = aPCAInternalStandardNormalizationDataList.get(j)
                    .getInternalStandardAmount();
            // A later standard with the same ID replaces the earlier one's candidate list here.
            aInternalStandardIDAndFilteredPeakListRowIndexMap.put(aInternalStandardID,
                    aFilteredRTAndMZPeakListRowIndexList);
            aInternalStandardAndAmountMap.put(aInternalStandardID, aInternalStandardAmount);
        }

        /*
         * get map with internal standard ID and corresponding rowIndex in the peaklist
         * having maximum response per internal standard ID
         */
        final Map<String, Integer> aInternalStandardIDAndPeakListAllRowIndexMap = createInternalStandardAndPeaklistRowIndexMap(
                thePeakList, aInternalStandardIDAndFilteredPeakListRowIndexMap);

        /*
         * if same row is having maximum response for more than one internal standards,
         * then only the first of these internal standards is kept
         */
        final Map<String, Integer> aInternalStandardIDAndPeakListRowIndexMap = createFilteredMap(
                aInternalStandardIDAndPeakListAllRowIndexMap);

        // The stored map is the deduplicated one. Its size sets the length of every peak's result
        // array, and its iteration order sets which slot belongs to which standard.
        theNormalizationAlgorithmParameter.setInternalStandardIDAndIndexMap(aInternalStandardIDAndPeakListRowIndexMap);

        /* isotope correction factors are fixed at 1 */
        double aIsotopeCorrectedResponse = 1.0;
        // Both isotope factors are 1.0, so they cancel in the corrected-response formula below and
        // only the peak, standard and amount values matter.
        final double aIsotopeCorrectedInternalStandardResponse = 1.0;

        // First pass: for every peak, compute one corrected response per selected standard and
        // store them in a new result info. The second and third passes read these arrays by slot
        // index.
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow aPeakListRow = aPeakListRows[i];
            for (final ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
                if (aPeak != null) {
                    // Peaks whose file name has no sample amount are skipped and keep any result
                    // info they had. The later passes index the result array of every present
                    // peak, so they rely on each peak's file being a key of the amount map.
                    if (aFileNameAndAmountOfSampleMap.containsKey(aPeak.getDataFile().getName())) {
                        // A new result info replaces whatever a previous run had stored on the
                        // peak.
                        final NormalizationResultInfo aNormalizationResultInfo = new NormalizationResultInfo();
                        final String aBaseFileName = aPeak.getDataFile().getName();
                        final double aAmountOfSample = aFileNameAndAmountOfSampleMap.get(aBaseFileName);
                        double aResponseOfPeak = 0.0;
                        // This is reset to 1.0 for each standard. If a standard's row has no peak
                        // in this file, 1.0 is used as its response.
                        double aResponseOfInternalStandard = 1.0;
                        int aIndex = 0;
                        // One slot per selected standard, filled in the iteration order of the
                        // deduplicated map. Slot n here is slot n again in the second and third
                        // passes and in the averaging step.
                        final PCANormalizationInternalStandardResultData[] aPCANormalizationInternalStandardResultDataArr = new PCANormalizationInternalStandardResultData[aInternalStandardIDAndPeakListRowIndexMap
                                .size()];
                        for (final Map.Entry<String, Integer> entry : aInternalStandardIDAndPeakListRowIndexMap.entrySet()) {
                            final PeakListRow aInternalStandardPeakListRow = thePeakList.getRow(entry.getValue());
                            final double aAmountOfInternalStandard = aInternalStandardAndAmountMap.get(entry.getKey());
                            aResponseOfInternalStandard = 1.0;
                            // For a response type other than 2 or 1, the peak response stays 0.0,
                            // so every corrected response of that peak is 0.
                            if (itsNormalizationResponseType == 2) {
                                aResponseOfPeak = aPeak.getHeight();
                                if (aInternalStandardPeakListRow.getPeak(aPeak.getDataFile()) != null) {
                                    aResponseOfInternalStandard = aInternalStandardPeakListRow.getPeak(aPeak.getDataFile())
                                            .getHeight();
                                }
                            } else if (itsNormalizationResponseType == 1) {
                                aResponseOfPeak = aPeak.getArea();
                                if (aInternalStandardPeakListRow.getPeak(aPeak.getDataFile()) != null) {
                                    aResponseOfInternalStandard = aInternalStandardPeakListRow.getPeak(aPeak.getDataFile())
                                            .getArea();
                                }
                            }
                            // The same observed response is written once per standard; its value
                            // does not change between iterations.
                            aNormalizationResultInfo.setObservedResponse(aResponseOfPeak);
                            double aCorrectedResponse = 0.0;
                            // A zero standard response is treated like a missing standard peak and
                            // set to 1, so the division below stays finite on the standard side.
                            if (aResponseOfInternalStandard == 0) {
                                aResponseOfInternalStandard = 1;
                            }
                            // Example: peak area 2000, standard area 500, standard amount 10 and
                            // sample amount 2 give 2000 × 10 / (500 × 2) = 20.
                            if (aAmountOfSample > 0) {
                                aCorrectedResponse = aResponseOfPeak * aIsotopeCorrectedResponse
                                        * aAmountOfInternalStandard
                                        / (aResponseOfInternalStandard * aIsotopeCorrectedInternalStandardResponse
                                                * aAmountOfSample);
                            }

                            final PCANormalizationInternalStandardResultData aPCANormalizationInternalStandardResultData = new PCANormalizationInternalStandardResultData();
                            aPCANormalizationInternalStandardResultData.setCorrectedResponse(aCorrectedResponse);
                            aPCANormalizationInternalStandardResultDataArr[aIndex++] = aPCANormalizationInternalStandardResultData;
                        }
                        aNormalizationResultInfo.setPCANormalizationInternalStandardResultDataArr(
                                aPCANormalizationInternalStandardResultDataArr);
                        // The info is attached only after all slots are filled, so each peak's
                        // array is complete before the second pass reads it.
                        aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                    }
                }
            }
        }

        /*
         * normalization factor IS(i) = Avg(CR) / CR(I) , where <CR> is the response of
         * the ith internal standard average from all samples and CR(I) is response
         * contribution of the same I
         */

        final Map<String, Map<String, Double>> aInternalStandardWithFileNameAndNormFactorMap = new LinkedHashMap<>();
        // Stored as Log2RE in place of a logarithm of zero or a negative value, so the later
        // per-peak average always has a finite number to add.
        final int aConstantLogValue = -10;
        int aIndexOfInternalStandard = 0;
        // The average below divides by the number of all raw data files, not by the number of
        // peaks the standard row actually has.
        final int aCountOfSamples = thePeakList.getRawDataFiles().length;
        // Second pass, one standard at a time. It averages the standard's own corrected responses,
        // derives a factor per file, then sets Log2RE and response ratios in this standard's slot
        // on every peak.
        for (final Map.Entry<String, Integer> entry : aInternalStandardIDAndPeakListRowIndexMap.entrySet()) {

            final PeakListRow aInternalStandardPeakListRow = thePeakList.getRow(entry.getValue());
            // get avarage CR for the internal standard
            double aAvgCRForAllSamples = 0.0;
            for (final ChromatographicPeak aSelectedPeak : aInternalStandardPeakListRow.getPeaks()) {
                if (aSelectedPeak != null) {
                    // Reads the slot of the current standard from each peak of the standard's own
                    // row. That row is one of the peak-list rows, so its peaks received result
                    // arrays in the first pass when their files have amounts.
                    aAvgCRForAllSamples += aSelectedPeak.getNormalizationResultInfo()
                            .getPCANormalizationInternalStandardResultDataArr()[aIndexOfInternalStandard]
                            .getCorrectedResponse();
                }
            }
            // Example: three files, with standard corrected responses 2 and 4 in two of them and
            // no standard peak in the third, give (2 + 4) / 3 = 2.0.
            aAvgCRForAllSamples = aAvgCRForAllSamples / aCountOfSamples;
            final Map<String, Double> aFileNameAndNormalizationFactorMap = new LinkedHashMap<>();
            final Map<String, Double> aFileNameAndInternalStandardCRMap = new LinkedHashMap<>();
            for (int aRawDataFileIndex = 0; aRawDataFileIndex < thePeakList.getRawDataFiles().length; aRawDataFileIndex++) {
                final ChromatographicPeak aSelectedPeak = thePeakList.getPeak(entry.getValue(),
                        thePeakList.getRawDataFiles()[aRawDataFileIndex]);
                // A file where the standard row has no peak, or where its corrected response is
                // not positive, keeps factor 1.0 and is recorded with corrected response 0.0.
                double aNormalizationFactor = 1.0;
                double aCorrectedResponse = 0.0;
                if (aSelectedPeak != null) {
                    aCorrectedResponse = aSelectedPeak.getNormalizationResultInfo()
                            .getPCANormalizationInternalStandardResultDataArr()[aIndexOfInternalStandard]
                            .getCorrectedResponse();
                    if (aCorrectedResponse > 0.0) {
                        // Continuing the example: factor 2.0 / 2 = 1.0 for the first file and 2.0
                        // / 4 = 0.5 for the second, scaling each file toward the average standard
                        // response.
                        aNormalizationFactor = aAvgCRForAllSamples / aCorrectedResponse;
                    }
                }
                // Both maps get an entry for every raw data file, so the later lookups by a peak's
                // file name find a value for any file of this peak list.
                aFileNameAndNormalizationFactorMap.put(thePeakList.getRawDataFiles()[aRawDataFileIndex].getName(),
                        aNormalizationFactor);
                aFileNameAndInternalStandardCRMap.put(thePeakList.getRawDataFiles()[aRawDataFileIndex].getName(),
                        aCorrectedResponse);
            }
            // Keyed by standard ID. After the loop it is transposed into a per-file map for
            // storage on the parameter.
            aInternalStandardWithFileNameAndNormFactorMap.put(entry.getKey(), aFileNameAndNormalizationFactorMap);
            /*
             * set Log2 of the normalized value (RE) for each peak
             */

            /*
             * Get profile number of the selected peak list to check whether search results
             * exist for it
             */
            final int aSelectedPeakListID = theDiffAnalysisParameter.getSelectedPeaklistID();
            // The profile and search-availability lookups do not depend on the standard, yet this
            // loop repeats them for each standard.
            final int aPeaklistProfileNo = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getCorrespondingProfileIDForPeakList(aSelectedPeakListID);
            final boolean isSearchAvailable = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .isSearchResultExistsForProfileNumber(aPeaklistProfileNo);
            // When the module reports no search results for the profile, search rows come from the
            // parameter's vector. Otherwise the vector stays empty, which makes
            // isSearchExistsOnPeak ask the module instead.
            Vector aDataVector = new Vector();

            if (isSearchAvailable == false) {
                aDataVector = theDiffAnalysisParameter.getLCMSSearchResultsDataVector();
            }
            // Third pass for this standard: every present peak of every row gets Log2RE in this
            // slot and, when it qualifies, a ratio to the standard.
            for (int i = 0; i < aPeakListRows.length; i++) {
                final PeakListRow aPeakListRow = aPeakListRows[i];
                for (final ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
                    if (aPeak != null) {
                        final double aCorrectedResponse = aPeak.getNormalizationResultInfo()
                                .getPCANormalizationInternalStandardResultDataArr()[aIndexOfInternalStandard]
                                        .getCorrectedResponse();

                        // The lookup needs the peak's file to be one of the peak list's raw data
                        // files, since only those received a factor entry above.
                        final double aNormalizationFactor = aFileNameAndNormalizationFactorMap
                                .get(aPeak.getDataFile().getName());
                        // Example: corrected response 20 with file factor 0.5 gives RE 10 and
                        // Log2RE about 3.32. An RE of 0, for example from a zero sample amount,
                        // gets the constant instead.
                        final double aREValue = aCorrectedResponse * aNormalizationFactor;
                        if (aREValue > 0.0) {
                            aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr()[aIndexOfInternalStandard]
                                    .setLog2RE(Utility.getLog2Value(aREValue));
                        } else {
                            aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr()[aIndexOfInternalStandard]
                                    .setLog2RE(aConstantLogValue);
                        }

                        // Both lists are rebuilt for every peak, although they depend only on the
                        // current standard.
                        final List<String> aCalibratedClassList = new ArrayList<>();
                        final List<String> aCalibratedSubClassList = new ArrayList<>();

                        /* collect calibrated classes and subclasses of the internal standard */
                        for (int aPCAISDataIndex = 0; aPCAISDataIndex < aPCAInternalStandardNormalizationDataList
                                .size(); aPCAISDataIndex++) {
                            // IDs are compared ignoring case, so list entries whose IDs differ
                            // from the map key only in case all add their classes here.
                            if (entry.getKey().equalsIgnoreCase(aPCAInternalStandardNormalizationDataList
                                    .get(aPCAISDataIndex).getInternalStandardID())) {

                                final String aMetaboliteClass = aPCAInternalStandardNormalizationDataList
                                        .get(aPCAISDataIndex).getMetaboliteClass();
                                final String aMetaboliteSubClass = aPCAInternalStandardNormalizationDataList
                                        .get(aPCAISDataIndex).getMetaboliteSubClass();

                                // The set removes duplicates from the converted class list of one
                                // entry before that list is appended to the accumulated list.
                                final Set<String> aCalibratedClassSet = new HashSet<>();
                                aCalibratedClassSet
                                        .addAll(Utility.getActualChemicalTaxonomyNameList((List) aPCAInternalStandardNormalizationDataList
                                                .get(aPCAISDataIndex).getChemicalTaxonomyMapForCalibration()
                                                .get("Class"),
                                                "Class"));
                                aCalibratedClassList.addAll(aCalibratedClassSet);

                                // The subclass taxonomy list gets the same conversion and
                                // duplicate removal as the class list above.
                                final Set<String> aCalibratedSubClassSet = new HashSet<>();
                                aCalibratedSubClassSet
                                        .addAll(Utility.getActualChemicalTaxonomyNameList((List) aPCAInternalStandardNormalizationDataList
                                                .get(aPCAISDataIndex).getChemicalTaxonomyMapForCalibration()
                                                .get("SubClass"),
                                                "SubClass"));
                                aCalibratedSubClassList.addAll(aCalibratedSubClassSet);

                                // The standard's own class and subclass are added when missing, so
                                // search results in the standard's own class count even when the
                                // taxonomy map lists none.
                                if (!aCalibratedClassList.contains(aMetaboliteClass)) {
                                    aCalibratedClassList.add(aMetaboliteClass);
                                }
                                if (!aCalibratedSubClassList.contains(aMetaboliteSubClass)) {
                                    aCalibratedSubClassList.add(aMetaboliteSubClass);
                                }

                            }
                        }

                        // True when a search result with this peak's RT, m/z and file has a class
                        // and a subclass from the lists just built.
                        final boolean isSearchExists = isSearchExistsOnPeak(aPeak, aCalibratedClassList,
                                aCalibratedSubClassList, aPeaklistProfileNo, aDataVector);

                        /* Updating response ratios if search results exists */
                        if (isSearchExists
                                || ((i == (aInternalStandardIDAndPeakListRowIndexMap.get(entry.getKey())))
                                        && theNormalizationAlgorithmParameter.isReplacePCASearchResultsWithISResults())) {

                            // A peak gets a ratio in two cases: a search result of this kind
                            // exists, or the peak lies on this standard's own row and the
                            // parameter asks to replace search results with internal-standard
                            // results. The loop runs once per standard, so a peak that qualifies
                            // for several standards keeps the ratio of the last one.
                            double aCorrectedResponseForInternalStandard = aFileNameAndInternalStandardCRMap
                                    .get(aPeak.getDataFile().getName());

                            // Files without a standard peak were stored with corrected response 0
                            // and are divided by 1 instead.
                            if (aCorrectedResponseForInternalStandard == 0) {
                                aCorrectedResponseForInternalStandard = 1;
                            }
                            // Example: peak corrected response 20 and standard corrected response
                            // 10 in the same file give ratio 2.0. The standard's own peak is
                            // divided by its own value, giving 1.0 when that value is nonzero.
                            final double aRatioResponseToInternalStandard = aCorrectedResponse
                                    / aCorrectedResponseForInternalStandard;
                            aPeak.getNormalizationResultInfo()
                                    .setRatioResponseToInternalStandard(aRatioResponseToInternalStandard);

                        }
                    }
                }
            }
            // Advances in step with the map iteration, so slot n belongs to the nth selected
            // standard in every pass.
            aIndexOfInternalStandard++;
        }

        /* Store File name with internal Standard and NormFactor Map */

        final Map<String, Map<String, Double>> aFileNameWithInternalStandardAndNormFactorMap = createFileNameWithInternalStandardAndNormFactorMap(
                thePeakList, aInternalStandardWithFileNameAndNormFactorMap);

        // Stored as file name to {standard ID to factor}, with a factor for every raw data file
        // and every selected standard.
        theNormalizationAlgorithmParameter
                .setFileNameWithInternalStandardAndNormFactorMap(aFileNameWithInternalStandardAndNormFactorMap);

        // Runs after all standards are processed, because the average needs the Log2RE of every
        // slot.
        calculateInternalStandardAvgLog2REValues(aPeakListRows, aInternalStandardIDAndPeakListRowIndexMap.size());

    }

    /**
     * <p>
     * 
     * The getTotolResponseSumPeakList() normalizes a peak using the total area/
     * height of a particular sample from all peaks of the sample.
     * 
     * NormalizedResponse = (Sum of average row responses / Sum of responses of
     * file I) * (ObservedResponse)
     * 
     * where I is a file name.
     * 
     * ResponseType can be Height or Area.
     * 
     * </>
     */

    public void getTotolResponseSumPeakList(final PeakList thePeakList) {
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        final int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
        // Running total of every row's average response. This single number is the numerator of
        // every file's factor.
        double aSumAvarageResponse = 0.0;
        double aResponse = 0.0;
        final Map<String, Double> aBaseFileNameSumResponseMap = new LinkedHashMap<>();
        final Map<String, Double> aBaseFileNameNormalizationFactorMap = new LinkedHashMap<>();

        /* calculate avarage height or area for a peak list row */
        for (int i = 0; i < aPeakListRows.length; i++) {
            // A row's average divides by the number of raw data files, so files without a peak
            // count as zero. Example: responses 10 and 30 in a two-file list give 20.
            final PeakListRow peakListRow = aPeakListRows[i];
            /* Returns Avarage Response for a PeakListRow */
            aSumAvarageResponse = aSumAvarageResponse + calculateAverageResponseForRow(peakListRow, aNoOfRawDataFiles);
            /*
             * add the response of each peak to the total response of its file
             */
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak != null) {
                    // Type 2 reads height and any other type reads area; the same value is added
                    // to its file's running total.
                    if (itsNormalizationResponseType == 2) {
                        aResponse = aPeak.getHeight();
                    } else {
                        aResponse = aPeak.getArea();
                    }
                    // The first peak of a file creates the file's total; later peaks add to it.
                    if (!aBaseFileNameSumResponseMap.containsKey(aPeak.getDataFile().getName())) {
                        aBaseFileNameSumResponseMap.put(aPeak.getDataFile().getName(), Double.valueOf(aResponse));
                    } else {
                        double aResponseSum = aBaseFileNameSumResponseMap.get(aPeak.getDataFile().getName());
                        aResponseSum = aResponseSum + aResponse;
                        aBaseFileNameSumResponseMap.put(aPeak.getDataFile().getName(), Double.valueOf(aResponseSum));
                    }
                }
            }
        }
        /*
         * Normalization factor = sum of the average responses of all rows divided by
         * the sum of all responses of the file
         */
        for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
            // A file with no peak in any row keeps factor 1.0.
            double aNormalizationFactor = 1.0;
            if (aBaseFileNameSumResponseMap.get(thePeakList.getRawDataFiles()[k].getName()) != null) {
                // Example: rows (A 10, B 30) and (A 10, B 50) have averages 20 and 30, so the
                // numerator is 50. File A totals 20, giving factor 2.5, and file B totals 80,
                // giving factor 0.625.
                aNormalizationFactor = aSumAvarageResponse
                        / aBaseFileNameSumResponseMap.get(thePeakList.getRawDataFiles()[k].getName());
            }
            aBaseFileNameNormalizationFactorMap.put(thePeakList.getRawDataFiles()[k].getName(),
                    Double.valueOf(aNormalizationFactor));
        }
        // for each list peak corresponding to the basefile name, get
        // normalization factor and multiply the observed response
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            for (final ChromatographicPeak aPeak : peakListRow.getPeaks()) {
                if (aPeak != null) {
                    final String aBaseFileName = aPeak.getDataFile().getName();
                    double aNormalizationFactor = 1.0;
                    if (aBaseFileNameNormalizationFactorMap.get(aBaseFileName) != null) {
                        aNormalizationFactor = aBaseFileNameNormalizationFactorMap.get(aBaseFileName);
                    }
                    // Each peak gets a new result info, replacing any earlier one.
                    final NormalizationResultInfo aNormalizationResultInfo = new NormalizationResultInfo();
                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
                        aNormalizationResultInfo.setNormalizedResponse(aPeak.getHeight() * aNormalizationFactor);

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
                        aNormalizationResultInfo.setNormalizedResponse(aPeak.getArea() * aNormalizationFactor);

                    }
                    // The log2 of the normalized response is stored next to it. Example: area 10
                    // in file A with factor 2.5 gives 25 and a log2 of about 4.64.
                    aNormalizationResultInfo
                            .setLogNormalizedResponse(Utility.getLog2Value(aNormalizationResultInfo.getNormalizedResponse()));
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                }
            }

        }
    }

    /**
     * <p>
     * 
     * The getMedianPeakRatioPeakList() normalizes peaks using the peak lists of a
     * reference sample.
     * 
     * For each row the average response of the reference sample peak lists is
     * calculated. For each peak the ratio of its response to this average is
     * collected per file. The normalization factor of a file is the reciprocal of
     * the median of its ratios, if at least 10 ratios are available, otherwise 1.
     * 
     * NormalizedResponse = ObservedResponse * normalization factor of the file
     * 
     * ResponseType can be Height or Area.
     * 
     * </>
     */

    public void getMedianPeakRatioPeakList(final PeakList thePeakList,
            final List<String> thePeakListAssociatedWithSelectedSampleList) {
        // Maps each row index to its average reference response. The average divides by the number
        // of reference names, not by the number of reference peaks actually found.
        final Map<Integer, Double> aAvarageOfReferenceSample = new LinkedHashMap<>();

        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        double aResponse = 0.0;
        // Maps each file name to the list of peak-to-reference ratios collected from all rows.
        final Map<String, ArrayList<Double>> aBaseFileNameSumResponseMap = new LinkedHashMap<>();
        final Map<String, Double> aBaseFileNameNormalizationFactorMap = new LinkedHashMap<>();
        // Below this count of ratios, a file's median is treated as unreliable and the default
        // factor is used instead.
        final int aMinNoOfCommonPeaksRequired = 10;
        final double aDefaultNormalizationFactor = 1.0;

        // Summation of Response Values for the list of sample names provided
        final int aCount = thePeakListAssociatedWithSelectedSampleList.size();
        // Example: two reference names with responses 100 and 300 in a row give average 200. If
        // the 300 peak is absent, the average is (100 + 0) / 2 = 50.
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            double aTotalResponseValue = 0;
            double aAvarageValue = 0;
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak != null
                        && thePeakListAssociatedWithSelectedSampleList.contains(aPeak.getDataFile().getName())) {
                    if (itsNormalizationResponseType == 2) {
                        aResponse = aPeak.getHeight();
                    } else {
                        aResponse = aPeak.getArea();
                    }
                    aTotalResponseValue = aTotalResponseValue + aResponse;
                }

            }
            // With an empty reference list every average is 0, no ratio passes the check below,
            // and every file keeps factor 1.0.
            if (aCount > 0) {
                aAvarageValue = (aTotalResponseValue / aCount);
            }
            aAvarageOfReferenceSample.put(i, Double.valueOf(aAvarageValue));
        }

        /* collect the ratio of each peak response to the reference average per file */
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak != null) {
                    if (itsNormalizationResponseType == 2) {
                        aResponse = aPeak.getHeight();
                    } else {
                        aResponse = aPeak.getArea();
                    }
                    double aRatio = 0.0;
                    // A ratio is collected only when the response and the reference average are
                    // both positive; other peaks add nothing to their file's list. Reference files
                    // contribute their own ratios as well.
                    if (aResponse > 0 && aAvarageOfReferenceSample.get(i) > 0) {
                        aRatio = aResponse / aAvarageOfReferenceSample.get(i);

                        if (!aBaseFileNameSumResponseMap.containsKey(aPeak.getDataFile().getName())) {
                            final ArrayList<Double> aRatioList = new ArrayList<>();
                            aRatioList.add(Double.valueOf(aRatio));
                            aBaseFileNameSumResponseMap.put(aPeak.getDataFile().getName(), aRatioList);
                        } else {
                            final ArrayList<Double> aRatioList = aBaseFileNameSumResponseMap
                                    .get(aPeak.getDataFile().getName());
                            aRatioList.add(Double.valueOf(aRatio));
                            aBaseFileNameSumResponseMap.put(aPeak.getDataFile().getName(), aRatioList);
                        }
                    }
                }
            }
        }

        /*
         * Normalization factor = 1 / median of the ratios of the file
         */
        for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {

            final List<Double> aRatioList = aBaseFileNameSumResponseMap
                    .get(thePeakList.getRawDataFiles()[k].getName());
            double aBaseFileMedianValue = aDefaultNormalizationFactor;
            // Example: a file with twelve ratios whose median is 2.0 gets factor 0.5, halving its
            // responses. A file with nine ratios keeps 1.0.
            if (aRatioList != null && aRatioList.size() >= aMinNoOfCommonPeaksRequired) {
                aBaseFileMedianValue = 1.0 / Utility.getMedianValue(aRatioList);
            }

            aBaseFileNameNormalizationFactorMap.put(thePeakList.getRawDataFiles()[k].getName(),
                    Double.valueOf(aBaseFileMedianValue));
        }

        // for each list peak corresponding to the basefile name, get
        // normalization factor and multiply the observed response
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];

            for (final ChromatographicPeak aPeak : peakListRow.getPeaks()) {
                if (aPeak != null) {
                    final String aBaseFileName = aPeak.getDataFile().getName();
                    // Every raw data file received a factor above, so this default applies only to
                    // peaks whose file is not among the peak list's raw data files.
                    double aNormalizationFactor = aDefaultNormalizationFactor;
                    if (aBaseFileNameNormalizationFactorMap.get(aBaseFileName) != null) {
                        aNormalizationFactor = aBaseFileNameNormalizationFactorMap.get(aBaseFileName);
                    }

                    final NormalizationResultInfo aNormalizationResultInfo = new NormalizationResultInfo();
                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
                        aNormalizationResultInfo.setNormalizedResponse(aPeak.getHeight() * aNormalizationFactor);

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
                        aNormalizationResultInfo.setNormalizedResponse(aPeak.getArea() * aNormalizationFactor);

                    }
                    // As in the total-sum route, the log2 of the normalized response is stored,
                    // and each peak's earlier info is replaced.
                    aNormalizationResultInfo
                            .setLogNormalizedResponse(Utility.getLog2Value(aNormalizationResultInfo.getNormalizedResponse()));
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                }
            }

        }
    }

    /**
     * <p>
     * 
     * The getRatioResponsePeakList() normalizes a peak by dividing its observed
     * response by the average response of the reference sample peak lists in the
     * same row. Peaks of the reference sample peak lists get a ratio of 1.
     * 
     * </>
     */

    public void getRatioResponsePeakList(final PeakList thePeakList,
            final List<String> thePeakListAssociatedWithSelectedSampleList) {
        final Map<Integer, Double> aAvarageOfReferenceSample = new LinkedHashMap<>();

        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        double aResponse = 0.0;
        // Summation of Response Values for the list of sample names provided
        final int aCount = thePeakListAssociatedWithSelectedSampleList.size();
        // The first pass computes each row's reference average in the same way as the median
        // route, dividing by the number of reference names.
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            double aTotalResponseValue = 0;
            double aAvarageValue = 0;
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak != null
                        && thePeakListAssociatedWithSelectedSampleList.contains(aPeak.getDataFile().getName())) {
                    if (itsNormalizationResponseType == 2) {
                        aResponse = aPeak.getHeight();
                    } else {
                        aResponse = aPeak.getArea();
                    }
                    aTotalResponseValue = aTotalResponseValue + aResponse;
                }

            }
            if (aCount > 0) {
                aAvarageValue = (aTotalResponseValue / aCount);
            }
            aAvarageOfReferenceSample.put(i, Double.valueOf(aAvarageValue));
        }

        /* calculate Ratio Response for each row */
        final double aRatioForPeakListOfAssociatedSamples = 1.0;
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak != null) {
                    if (itsNormalizationResponseType == 2) {
                        aResponse = aPeak.getHeight();
                    } else {
                        aResponse = aPeak.getArea();
                    }
                    double aRatio = 0.0;

                    // Peaks of reference files skip the division, so their ratio does not depend
                    // on how far they lie from the reference average.
                    if (thePeakListAssociatedWithSelectedSampleList.contains(aPeak.getDataFile().getName())) {

                        aRatio = aRatioForPeakListOfAssociatedSamples;
                    } else {
                        // Example: reference average 200 and a peak response of 300 give 1.5. A
                        // zero response or a zero average leaves 0.0.
                        if (aResponse > 0 && aAvarageOfReferenceSample.get(i) > 0) {
                            aRatio = aResponse / aAvarageOfReferenceSample.get(i);
                        }
                    }

                    final NormalizationResultInfo aNormalizationResultInfo = new NormalizationResultInfo();
                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
                    }
                    // Only the ratio is stored as normalized response; this route sets no log2
                    // value.
                    aNormalizationResultInfo.setNormalizedResponse(aRatio);
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                }
            }
        }
    }

    /**
     * Checks whether a search result matching the peak's RT, m/z, file name and
     * calibrated class and subclass exists, either in the given search result rows
     * or, if these are empty, in the LCMS module.
     */
    private boolean isSearchExistsOnPeak(final ChromatographicPeak theChromatographicPeak,
            final List<String> theCalibratedClassList, final List<String> theCalibratedSubClassList,
            final int thePeaklistProfileNo, final Vector theDataVector) {

        // RT and m/z are compared as text with one to four decimals, so two values match when they
        // round to the same string. Example: 12.34567 and 12.3457 both give 12.3457.
        final DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

        /* get information from the peak */
        final String aFileName = theChromatographicPeak.getDataFile().getName();
        final double aMZValue = theChromatographicPeak.getMZ();
        final double aRTValue = theChromatographicPeak.getRT();
        boolean isSearchResultExists = false;

        // A non-empty vector is searched row by row; an empty one hands the whole check to the
        // LCMS module.
        if (theDataVector.isEmpty() == false) {
            if (theDataVector.size() > 0) {
                for (int aIndex = 0; aIndex < theDataVector.size(); aIndex++) {

                    Vector aRowDataVector = new Vector();
                    aRowDataVector = (Vector) theDataVector.get(aIndex);
                    // Each row vector is read by position: 0 for RT, 1 for m/z, 5 for class, 6 for
                    // subclass and 15 for file name. The numbers are parsed from their string
                    // forms, so a non-numeric entry throws NumberFormatException.
                    final double aSelectedRTValue = Double.parseDouble(aRowDataVector.get(0).toString());
                    final double aSelectedMByZValue = Double.parseDouble(aRowDataVector.get(1).toString());
                    final String aSelectedClass = aRowDataVector.get(5).toString();
                    final String aSelectedSubClass = aRowDataVector.get(6).toString();
                    final String aSelectedBaseFileName = aRowDataVector.get(15).toString();

                    // All five conditions must hold. File names and classes are compared
                    // case-sensitively, and the first matching row ends the search.
                    if (aDecimalFormat.format(aSelectedRTValue).equals(aDecimalFormat.format(aRTValue))
                            && aDecimalFormat.format(aSelectedMByZValue).equals(aDecimalFormat.format(aMZValue))
                            && aSelectedBaseFileName.equals(aFileName)
                            && theCalibratedClassList.contains(aSelectedClass)
                            && theCalibratedSubClassList.contains(aSelectedSubClass)) {
                        isSearchResultExists = true;
                        break;
                    }
                }
            }
        } else {

            // The module receives the unrounded RT and m/z, together with the same class lists and
            // profile number.
            isSearchResultExists = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().isSearchResultExistsForPeak(
                    aFileName, aMZValue, aRTValue, theCalibratedClassList, theCalibratedSubClassList,
                    thePeaklistProfileNo);
        }
        return isSearchResultExists;

    }

    /**
     * <p>
     * 
     * The getManualNormalizationFactorPeakList() normalizes a peak by multiplying
     * the observed response by the user provided normalization factor of its
     * file.
     * 
     * </>
     */
    public void getManualNormalizationFactorPeakList(final PeakList thePeakList,
            final Map<String, Double> theBaseFileNameNormalizationFactorMap) {

        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        // for each list peak corresponding to the basefile
        // name, get normalization factor and multiply the observed
        // response
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            for (final ChromatographicPeak aPeak : peakListRow.getPeaks()) {
                if (aPeak != null) {
                    final String aBaseFileName = aPeak.getDataFile().getName();
                    double aNormalizationFactor = 1.0;
                    // A null map, or a file without an entry, leaves factor 1.0, so the normalized
                    // response equals the observed response.
                    if ((theBaseFileNameNormalizationFactorMap != null)
                            && (theBaseFileNameNormalizationFactorMap.get(aBaseFileName) != null)) {
                        // Example: factor 1.2 turns area 500 into 600, with a log2 of about 9.23.
                        aNormalizationFactor = theBaseFileNameNormalizationFactorMap.get(aBaseFileName);

                    }
                    final NormalizationResultInfo aNormalizationResultInfo = new NormalizationResultInfo();
                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
                        aNormalizationResultInfo.setNormalizedResponse(aPeak.getHeight() * aNormalizationFactor);

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
                        aNormalizationResultInfo.setNormalizedResponse(aPeak.getArea() * aNormalizationFactor);

                    }
                    aNormalizationResultInfo
                            .setLogNormalizedResponse(Utility.getLog2Value(aNormalizationResultInfo.getNormalizedResponse()));
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                }
            }

        }
    }

    /**
     * <p>
     * 
     * The createInternalStandardAndPeaklistRowIndexMap() picks for each internal
     * standard, among its candidate PeakListRows, the row containing the peak
     * with the maximum observed response.
     * 
     * Internal standards without any positive response are left out of the
     * returned map.
     * </>
     */

    private Map<String, Integer> createInternalStandardAndPeaklistRowIndexMap(final PeakList thePeakList,
            final Map<String, List<Integer>> theInternalStandardIDAndFilteredPeakListRowIndexMap) {
        final Map<String, Integer> aInternalStandardIDAndPeakListRowIndexMap = new LinkedHashMap<>();

        for (final Map.Entry<String, List<Integer>> entry : theInternalStandardIDAndFilteredPeakListRowIndexMap
                .entrySet()) {
            // Starting at 0.0 means only positive responses can pick a row. A standard whose
            // candidates all have zero or negative responses, or whose response type is neither 1
            // nor 2, gets no entry.
            double aMaximumResponse = 0.0;
            Integer aIndexOfInternalStandardRow = null;
            // Every peak of every candidate row is compared, so the row holding the single largest
            // peak across all files wins, not the row with the largest total.
            for (int k = 0; k < entry.getValue().size(); k++) {
                final PeakListRow aPeakListRow = thePeakList.getRow(entry.getValue().get(k));
                for (final ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
                    if (aPeak != null) {
                        double aResponse = 0.0;
                        if (itsNormalizationResponseType == 2) {
                            aResponse = aPeak.getHeight();

                        } else if (itsNormalizationResponseType == 1) {
                            aResponse = aPeak.getArea();

                        }
                        // The comparison is strictly greater, so on a tie the earlier candidate
                        // keeps its place. Example: candidate rows 12 (largest peak 800) and 15
                        // (largest peak 950) select row 15.
                        if (aResponse > aMaximumResponse) {
                            aMaximumResponse = aResponse;
                            aIndexOfInternalStandardRow = entry.getValue().get(k);
                        }

                    }
                }
            }
            if (aIndexOfInternalStandardRow != null) {
                aInternalStandardIDAndPeakListRowIndexMap.put(entry.getKey(), aIndexOfInternalStandardRow);
            }
        }
        return aInternalStandardIDAndPeakListRowIndexMap;
    }

    /**
     * <p>
     * 
     * The createFileNameWithInternalStandardAndNormFactorMap() creates two level
     * map of filename with internalstandards and corresponding normalized values.
     * 
     * thePeakList and theInternalStandardWithFileNameAndNormFactorMap map are passed
     * as parameter, returns a map (fileName, {internalStandandID, NormFactor }).
     * 
     * </>
     */

    private Map<String, Map<String, Double>> createFileNameWithInternalStandardAndNormFactorMap(
            final PeakList thePeakList,
            final Map<String, Map<String, Double>> theInternalStandardWithFileNameAndNormFactorMap) {
        final Map<String, Map<String, Double>> aFileNameWithInternalStandardAndNormFactorMap = new LinkedHashMap<>();
        // The outer loop runs over raw data files and the inner loop over standards in selection
        // order, which transposes the standard-keyed map.
        for (int aRawDataFileIndex = 0; aRawDataFileIndex < thePeakList.getRawDataFiles().length; aRawDataFileIndex++) {
            final Map<String, Double> aInternalStandardAndNormFactorMap = new LinkedHashMap<>();
            for (final Map.Entry<String, Map<String, Double>> entry : theInternalStandardWithFileNameAndNormFactorMap
                    .entrySet()) {
                final String aInternalStandardID = entry.getKey();
                // Every per-standard map holds a value for each raw data file, since the second
                // pass added one per file, so this unboxing finds a value.
                final double aNormalizationFactor = entry.getValue()
                        .get(thePeakList.getRawDataFiles()[aRawDataFileIndex].getName());
                aInternalStandardAndNormFactorMap.put(aInternalStandardID, Double.valueOf(aNormalizationFactor));
            }
            aFileNameWithInternalStandardAndNormFactorMap.put(thePeakList.getRawDataFiles()[aRawDataFileIndex].getName(),
                    aInternalStandardAndNormFactorMap);
        }
        return aFileNameWithInternalStandardAndNormFactorMap;
    }

    /**
     * <p>
     * 
     * The calculateInternalStandardAvgLog2REValues() calculates for each peak the
     * average of its Log2RE values over all internal standards.
     * 
     * theNoOfInternalStandard, total number of internal standards and all peakList
     * Rows are passed as parameter.
     * 
     * </>
     */

    private void calculateInternalStandardAvgLog2REValues(final PeakListRow[] aPeakListRows,
            final int theNoOfInternalStandard) {

        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow aPeakListRow = aPeakListRows[i];
            // Every present peak is visited, so each must carry a result info whose array has at
            // least theNoOfInternalStandard slots, as built in the first pass.
            for (final ChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
                if (aPeak != null) {
                    double aAverageLog2REValue = 0.0;
                    final int aNoOfInternalStandard = theNoOfInternalStandard;
                    for (int aRowIndex = 0; aRowIndex < aNoOfInternalStandard; aRowIndex++) {
                        aAverageLog2REValue = aAverageLog2REValue + aPeak.getNormalizationResultInfo()
                                .getPCANormalizationInternalStandardResultDataArr()[aRowIndex].getLog2RE();
                    }
                    // Example: Log2RE values 4.0 and 6.0 for two standards average to 5.0. A slot
                    // holding -10 pulls the average down like any other value.
                    aAverageLog2REValue = aAverageLog2REValue / aNoOfInternalStandard;

                    aPeak.getNormalizationResultInfo().setISAverageLog2RE(aAverageLog2REValue);
                }
            }
        }
    }

    /**
     * <p>
     * 
     * The createFilteredMap() returns a map without duplicate values: for each
     * peaklistRowIndex only the first key mapped to it is kept.
     * 
     * </>
     */

    private Map<String, Integer> createFilteredMap(final Map<String, Integer> theMap) {
        final Map<String, Integer> theFilteredMap = new LinkedHashMap<>();
        // Inverse map from row index to the first standard ID seen with it; later IDs with the
        // same row index are ignored.
        final Map<Integer, String> theTempMap = new LinkedHashMap<>();
        for (final Map.Entry<String, Integer> entry : theMap.entrySet()) {
            if (!theTempMap.containsKey(entry.getValue())) {
                theTempMap.put(entry.getValue(), entry.getKey());
            }
        }
        // Example: {A→5, B→5, C→7} becomes {5→A, 7→C} and then {A→5, C→7}, keeping first-seen
        // order.
        for (final Map.Entry<Integer, String> entry : theTempMap.entrySet()) {
            theFilteredMap.put(entry.getValue(), entry.getKey());
        }
        return theFilteredMap;
    }

    /**
     * <p>
     * 
     * The calculateAverageResponseForRow() returns the sum of the responses of the
     * peaks of the row divided by theNoOfRawDataFiles, the total number of files
     * of the peaklist.
     * 
     * </>
     */

    private double calculateAverageResponseForRow(final PeakListRow thePeakListRow, final int theNoOfRawDataFiles) {

        double aAvgResponse = 0.0;

        // Response type 2 adds heights and type 1 adds areas; any other type adds 0 for each peak.
        for (final ChromatographicPeak aPeak : thePeakListRow.getPeaks()) {
            if (aPeak != null) {
                double aResponse = 0.0;
                if (itsNormalizationResponseType == 2) {
                    aResponse = aPeak.getHeight();
                } else if (itsNormalizationResponseType == 1) {
                    aResponse = aPeak.getArea();
                }
                aAvgResponse = aAvgResponse + aResponse;
            }
        }

        // Divides by the total file count, so a row with peaks 10 and 20 in a three-file list
        // averages 10.
        aAvgResponse = aAvgResponse / theNoOfRawDataFiles;
        return aAvgResponse;
    }

    /* Data Centering */

    /**
     * <p>
     * 
     * The getMeanCenteringPeakList() centers data by subtracting the average peak
     * intensity of the row from each value.
     * 
     * used peakList is passed as parameter Average Response, is calculated for a
     * row of integrated dataMatrix, then normalised by (normalised - average
     * response)
     * 
     * </>
     */

    private void getMeanCenteringPeakList(final PeakList thePeakList) {
        // Every scaling step takes its row statistics from the same values it scales: the
        // normalized response left by the previous stage, else the raw height or area.
        final int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            // The row average covers only present peaks, yet empty cells still have that average
            // subtracted from their stored value.
            final PeakListRow peakListRow = aPeakListRows[i];
            /* Calculate Average Response without Empty Peaks */
            final double aCalculatedAverageResponse = calculateAvgResponseWithAvailablePeaks(peakListRow,
                    aNoOfRawDataFiles);
            /* Normalizing the response */
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                // An empty cell reads its value from the row's empty-peaks map, using 0 when no
                // earlier stage stored one, and writes the new value back under the same
                // raw-data-file key.
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }
                    // Example: present peaks 4 and 8 average 6, so an empty cell with no stored
                    // value becomes 0 - 6 = -6.
                    final double aMeanCenteringNormalizedResponse = aAlreadyNormalizedResponse
                            - aCalculatedAverageResponse;
                    peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                            aMeanCenteringNormalizedResponse);
                } else {
                    // An existing result info is reused, so fields set by the normalization stage
                    // stay on the same object. Only a peak without an info gets a fresh one.
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    // The observed response is refreshed from the raw height or area on every
                    // call.
                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    // The earlier normalized response is the input when an info existed; a fresh
                    // info starts from the observed value just set.
                    double aAlreadyNormalizedResponse = 0.0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }
                    // Example: present peaks 4 and 8 give average 6, so 8 becomes 2 and 4 becomes
                    // -2.
                    final double aMeanCenteringNormalizedResponse = aAlreadyNormalizedResponse
                            - aCalculatedAverageResponse;
                    aNormalizationResultInfo.setNormalizedResponse(aMeanCenteringNormalizedResponse);
                    // Attaching matters for peaks that had no info; for the others it sets the
                    // same object again.
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);

                }
            }
        }
    }

    /**
     * <p>
     * 
     * The getAutoScalingPeakList() scales data by subtracting the peak intensity
     * across all samples by its Avarage and dived by standard deviation of the
     * respective intensities.
     * 
     * used peakList is passed as parameter
     * 
     * Average and standard deviation Responses, are calculated for a row of
     * integrated dataMatrix, then normalised by (normalised - average response)/
     * standard deviation.
     * 
     * </>
     */

    private void getAutoScalingPeakList(final PeakList thePeakList) {
        final int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];

            /* Calculate Average Response and standard Deviation */
            final double aCalculatedAverageResponse = calculateAvgResponseWithAvailablePeaks(peakListRow,
                    aNoOfRawDataFiles);
            // The standard deviation comes only from the present peaks' current values. A row with
            // fewer than two peaks gets 1.0, so auto scaling reduces to mean centering for that
            // row.
            final double aClaculatedStandardDeviation = calculateStandardDeviationForRow(peakListRow,
                    aNoOfRawDataFiles);
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                // Empty cells use the same map default of 0 as in mean centering.
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }

                    double aAutoScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aClaculatedStandardDeviation;
                    // Only NaN is replaced by 0, for example the 0/0 that results when a value
                    // equals the average and the deviation is 0. A nonzero numerator over a zero
                    // deviation stays infinite.
                    if (Double.isNaN(aAutoScalingNormalizedResponse)) {
                        aAutoScalingNormalizedResponse = 0;
                    }
                    peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                            aAutoScalingNormalizedResponse);
                } else {
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    double aAlreadyNormalizedResponse = 0.0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }
                    // Example: average 4 and standard deviation 2 turn 6 into 1.0 and 2 into -1.0.
                    double aAutoScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aClaculatedStandardDeviation;
                    if (Double.isNaN(aAutoScalingNormalizedResponse)) {
                        aAutoScalingNormalizedResponse = 0.0;
                    }
                    aNormalizationResultInfo.setNormalizedResponse(aAutoScalingNormalizedResponse);
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);

                }
            }
        }

    }

    /**
     * <p>
     * 
     * The getParetoScalingPeakList() normalizes the data by subtracting the peak
     * intensity across all samples by its Avarage and dived by square root of
     * standard deviation of the respective intensities.
     * 
     * used peakList is passed as parameter
     * 
     * Average and standard deviation Responses, are calculated for a row of
     * integrated dataMatrix, then normalised by (normalised - average response)/
     * sqrt(standard deviation).
     * 
     * </>
     */

    private void getParetoScalingPeakList(final PeakList thePeakList) {

        final int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];

            /* Calculate Average Response and standard Deviation */

            final double aCalculatedAverageResponse = calculateAvgResponseWithAvailablePeaks(peakListRow,
                    aNoOfRawDataFiles);
            final double aClaculatedStandardDeviation = calculateStandardDeviationForRow(peakListRow,
                    aNoOfRawDataFiles);
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }

                    // Example: average 4 and standard deviation 4 turn an empty cell holding 6
                    // into (6 - 4) / 2 = 1.0.
                    final double aRootOfSDValue = Math.sqrt(aClaculatedStandardDeviation);
                    double aPateroScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aRootOfSDValue;
                    if (Double.isNaN(aPateroScalingNormalizedResponse)) {
                        aPateroScalingNormalizedResponse = 0;
                    }
                    peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                            aPateroScalingNormalizedResponse);
                } else {
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    double aAlreadyNormalizedResponse = 0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }

                    final double aRootOfSDValue = Math.sqrt(aClaculatedStandardDeviation);
                    // The square root is recomputed for each cell, although it depends only on the
                    // row. For rows with fewer than two peaks the deviation is 1.0, so the divisor
                    // is 1.0 as well.
                    double aParetoScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aRootOfSDValue;
                    if (Double.isNaN(aParetoScalingNormalizedResponse)) {
                        aParetoScalingNormalizedResponse = 0;
                    }
                    aNormalizationResultInfo.setNormalizedResponse(aParetoScalingNormalizedResponse);
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);

                }
            }
        }
    }

    /**
     * <p>
     * 
     * The getRangeScalingPeakList() scales the data by subtracting the Peak
     * Intensity across all samples by the mean and divided by difference of Maximum
     * and Minimum value of peak Intensities.
     * 
     * used peakList is passed as parameter
     * 
     * Average and maximum and minimum Responses, are calculated for a row of
     * integrated dataMatrix, then normalised by (normalised - average response)/
     * (maximum - minimum).
     * 
     * </>
     */

    private void getRangeScalingPeakList(final PeakList thePeakList) {
        final int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];

            /* Setting Average Response and Min and Max Response */
            final double aCalculatedAverageResponse = calculateAvgResponseWithAvailablePeaks(peakListRow,
                    aNoOfRawDataFiles);
            // The list holds the minimum at position 0 and the maximum at position 1, both taken
            // from the current values of present peaks. When the row lacks a peak in some file,
            // the minimum is 0.
            final List aMaximumAndMinimumValues = calculateMinimumAndMaximumValueInRow(peakListRow, aNoOfRawDataFiles);
            final double aMinimumValue = (Double) aMaximumAndMinimumValues.get(0);
            final double aMaximumValue = (Double) aMaximumAndMinimumValues.get(1);
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }

                    // Example: a three-file row with peaks 5 and 10 and one empty cell has average
                    // 7.5, minimum 0 and maximum 10, so an empty cell with no stored value becomes
                    // (0 - 7.5) / 10 = -0.75.
                    final double aFirstCalculationForRange = aAlreadyNormalizedResponse - aCalculatedAverageResponse;
                    final double aSecondCalculationForRange = aMaximumValue - aMinimumValue;
                    final double aRangeScalingNormalizedResponse = aFirstCalculationForRange / aSecondCalculationForRange;
                    peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                            aRangeScalingNormalizedResponse);
                } else {
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    double aAlreadyNormalizedResponse = 0.0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }

                    final double aFirstCalculationForRange = aAlreadyNormalizedResponse - aCalculatedAverageResponse;
                    final double aSecondCalculationForRange = aMaximumValue - aMinimumValue;
                    // Example: a full row 3, 5, 10 has average 6, minimum 3 and maximum 10, so 10
                    // becomes 4 / 7, about 0.571.
                    final double aRangeScalingNormalizedResponse = aFirstCalculationForRange / aSecondCalculationForRange;
                    aNormalizationResultInfo.setNormalizedResponse(aRangeScalingNormalizedResponse);
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);

                }
            }
        }
    }

    /**
     * <p>
     * 
     * The getVASTScalingPeakList() multiplies the scaled data by Mean and Divides
     * it by standard deviation.
     * 
     * Average and standard deviation Responses, are calculated for a row of
     * integrated dataMatrix, then normalised by (normalised - average response)/
     * standard deviation,
     * 
     * multiply (average response) divided by standard deviation
     * 
     * </>
     */

    private void getVASTScalingPeakList(final PeakList thePeakList) {
        final int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];

            /* Setting Average Response and standard Deviation */

            final double aCalculatedAverageResponse = calculateAvgResponseWithAvailablePeaks(peakListRow,
                    aNoOfRawDataFiles);
            final double aClaculatedStandardDeviation = calculateStandardDeviationForRow(peakListRow,
                    aNoOfRawDataFiles);
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }

                    // The first factor is the auto-scaled value, and the second is the row's mean
                    // divided by its standard deviation.
                    final double aFirstCalculationForVAST = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aClaculatedStandardDeviation;
                    final double aSecondCalculationForVAST = aCalculatedAverageResponse / aClaculatedStandardDeviation;
                    // Example: average 4 and standard deviation 2 turn 6 into (2 / 2) × (4 / 2) =
                    // 2.0.
                    double aVASTScalingNormalizedResponse = aFirstCalculationForVAST * aSecondCalculationForVAST;
                    if (Double.isNaN(aVASTScalingNormalizedResponse)) {
                        aVASTScalingNormalizedResponse = 0;
                    }
                    peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                            aVASTScalingNormalizedResponse);
                } else {
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    double aAlreadyNormalizedResponse = 0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }

                    final double aFirstCalculationForVAST = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aClaculatedStandardDeviation;
                    final double aSecondCalculationForVAST = aCalculatedAverageResponse / aClaculatedStandardDeviation;
                    // A NaN coming from either factor is stored as 0.
                    double aVASTScalingNormalizedResponse = aFirstCalculationForVAST * aSecondCalculationForVAST;
                    if (Double.isNaN(aVASTScalingNormalizedResponse)) {
                        aVASTScalingNormalizedResponse = 0;
                    }

                    aNormalizationResultInfo.setNormalizedResponse(aVASTScalingNormalizedResponse);
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);

                }
            }
        }

    }

    /**
     * <p>
     * 
     * The getLevelScalingPeakList() scales mean centered data by the average peak
     * intensity of the row.
     * 
     * Average Response is calculated for a row of integrated dataMatrix, then
     * normalised by (normalised - average response)/ average response
     * 
     * </>
     */

    private void getLevelScalingPeakList(final PeakList thePeakList) {
        final int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            // Only the row average is needed here; no deviation is computed.
            final double aCalculatedAverageResponse = calculateAvgResponseWithAvailablePeaks(peakListRow,
                    aNoOfRawDataFiles);
            /* Normalizing the response */
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }

                    // Example: average 4 turns 6 into 0.5, and turns an empty cell with no stored
                    // value into -1.0.
                    double aLevelScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aCalculatedAverageResponse;
                    if (Double.isNaN(aLevelScalingNormalizedResponse)) {
                        aLevelScalingNormalizedResponse = 0;
                    }
                    peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                            aLevelScalingNormalizedResponse);
                } else {
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    double aAlreadyNormalizedResponse = 0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }
                    double aLevelScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)
                            / aCalculatedAverageResponse;
                    // A zero average divided into a zero difference gives 0/0, which is stored as
                    // 0.
                    if (Double.isNaN(aLevelScalingNormalizedResponse)) {
                        aLevelScalingNormalizedResponse = 0;
                    }
                    aNormalizationResultInfo.setNormalizedResponse(aLevelScalingNormalizedResponse);
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                }
            }

        }

    }

    /* Transformation */

    /**
     * <p>
     * 
     * The getLogTransformationPeakList() transforms the dataset by applying the
     * log2 operation on the intensity of each peak of a particular sample. Values
     * of 0 are set to -15 instead.
     * 
     * </>
     */

    private void getLogTransformationPeakList(final PeakList thePeakList) {
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }
                    // An exact zero, including an empty cell with no stored value, is stored as
                    // -15 instead of taking the log2 of 0.
                    if (aAlreadyNormalizedResponse == 0.0) {
                        peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], -15.0);
                    } else {
                        peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                                Utility.getLog2Value(aAlreadyNormalizedResponse));
                    }
                } else {
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    double aAlreadyNormalizedResponse = 0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }

                    // Example: 8.0 becomes 3.0 and 0.0 becomes -15.0; the result replaces the
                    // normalized response.
                    if (aAlreadyNormalizedResponse == 0.0) {
                        aNormalizationResultInfo.setNormalizedResponse(-15.0);
                    } else {
                        aNormalizationResultInfo
                                .setNormalizedResponse(Utility.getLog2Value(aAlreadyNormalizedResponse));
                    }
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                }
            }
        }

    }

    /**
     * <p>
     * 
     * The getPowerTransformationPeakList() set Normalized Response of dataset, by
     * taking root of each observed response of a peak of a particular sample.
     * 
     * </>
     */
    private void getPowerTransformationPeakList(final PeakList thePeakList) {
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];
            for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                if (aPeak == null) {
                    double aAlreadyNormalizedResponse = 0;
                    if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                            .get(thePeakList.getRawDataFiles()[k]) != null) {
                        aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]);
                    }
                    // An empty cell with no stored value passes 0 to the square root.
                    peakListRow.getEmptyPeaksNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k],
                            Utility.getSquareRootValue(aAlreadyNormalizedResponse));
                } else {
                    NormalizationResultInfo aNormalizationResultInfo = null;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                    } else {
                        aNormalizationResultInfo = new NormalizationResultInfo();
                    }

                    if (itsNormalizationResponseType == 2) {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                    } else {
                        aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                    }
                    double aAlreadyNormalizedResponse = 0;
                    if (aPeak.getNormalizationResultInfo() != null) {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                    } else {
                        aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                    }
                    // Example: 16.0 becomes 4.0, replacing the normalized response.
                    aNormalizationResultInfo
                            .setNormalizedResponse(Utility.getSquareRootValue(aAlreadyNormalizedResponse));
                    aPeak.setNormalizationResultInfo(aNormalizationResultInfo);
                }
            }
        }

    }

    /**
     * <p>
     * 
     * The calculateStandardDeviationForRow() returns the standard deviation of the
     * Peak Listrow values (Heights or Areas).
     * 
     * If the row has fewer than two peaks, then it returns 1.0 as standard
     * deviation.
     * 
     * </>
     */

    private double calculateStandardDeviationForRow(final PeakListRow thePeakListRow, final int theNoOfRawDataFiles) {

        double aStandardDeviationValue = 0;
        final double aDefaultStandardDeviationValue = 1.0;
        // The array is sized by getNumberOfPeaks and filled from the non-null peaks in row order.
        final double[] aValueArrayForStandardDeviation = new double[thePeakListRow.getNumberOfPeaks()];
        // With zero or one peak, the 1.0 default turns every scaling divisor for the row into 1.
        if (aValueArrayForStandardDeviation.length > 1) {
            int aIndex = 0;
            for (final ChromatographicPeak aPeak : thePeakListRow.getPeaks()) {
                if (aPeak != null) {
                    // The current value is the normalized response when a result info exists, and
                    // the raw height or area otherwise.
                    final double aResponse = getResponseToScale(aPeak);
                    aValueArrayForStandardDeviation[aIndex++] = aResponse;
                }
            }
            aStandardDeviationValue = StatisticsUtil.getStdDev(aValueArrayForStandardDeviation);
        } else {
            return aDefaultStandardDeviationValue;
        }
        return aStandardDeviationValue;
    }

    /**
     * <p>
     * 
     * The calculateMinimumAndMaximumValueInRow() returns Minimum Value and Maximum
     * Value in the row of the peakList .
     * 
     * peakListRow and theNoOfRawDataFiles, both are passed as parameter, returns
     * minimum value and maximum value.
     * 
     * </>
     */

    private List calculateMinimumAndMaximumValueInRow(final PeakListRow thePeakListRow,
            final int theNoOfRawDataFiles) {

        final List aMinimumAndMaximumValuesList = new ArrayList<>();
        double aTempMaxValue = 0.0;
        double aMaximumValue = 0.0;
        double aTempMinValue = 0.0;
        // The maximum starts at 0.0, so a row whose values are all negative, as after centering,
        // reports a maximum of 0.0. The minimum starts at Integer.MAX_VALUE, so the first value of
        // a full row replaces it.
        double aMinimumValue = Integer.MAX_VALUE;
        for (final ChromatographicPeak aPeak : thePeakListRow.getPeaks()) {
            if (aPeak != null) {
                if (itsNormalizationResponseType == 2) {
                    aTempMaxValue = getResponseToScale(aPeak);
                    if (aTempMaxValue > aMaximumValue) {
                        aMaximumValue = aTempMaxValue;
                    }
                    // A row with fewer peaks than raw data files has its minimum forced to 0.0,
                    // which treats the missing cells as zero.
                    if (thePeakListRow.getNumberOfPeaks() < theNoOfRawDataFiles) {
                        aMinimumValue = 0.0;
                    } else {
                        // In a full row, each value below the current minimum replaces it.
                        // Example: 5, 3, 10 leave a minimum of 3.
                        aTempMinValue = getResponseToScale(aPeak);
                        if (aTempMaxValue < aMinimumValue) {
                            aMinimumValue = aTempMinValue;
                        }
                    }
                } else if (itsNormalizationResponseType == 1) {
                    aTempMaxValue = getResponseToScale(aPeak);
                    if (aTempMaxValue > aMaximumValue) {
                        aMaximumValue = aTempMaxValue;
                    }
                    if (thePeakListRow.getNumberOfPeaks() < theNoOfRawDataFiles) {
                        aMinimumValue = 0.0;
                    } else {
                        aTempMinValue = getResponseToScale(aPeak);
                        if (aTempMaxValue < aMinimumValue) {
                            aMinimumValue = aTempMinValue;
                        }
                    }
                }
            }
        }

        // The order is fixed, minimum first and maximum second, because getRangeScalingPeakList
        // reads the values by position.
        aMinimumAndMaximumValuesList.add(aMinimumValue);
        aMinimumAndMaximumValuesList.add(aMaximumValue);
        return aMinimumAndMaximumValuesList;
    }

    /**
     * <p>
     * 
     * The calculateMaxFoldChange() .
     * 
     * uses thePeakList as parameter and isLogTransAlreadyDone is taken as a
     * boolean, if true, it has made a call to getLogTransformationPeakList().
     * 
     * MaximumFoldChangeValue obtained is set to the PeakListRow.
     * 
     * </>
     */

    private void calculateMaxFoldChange(final PeakList thePeakList, final boolean isLogTransAlreadyDone) {
        final PeakListRow[] aPeakListRows = thePeakList.getRows();
        for (int i = 0; i < aPeakListRows.length; i++) {
            final PeakListRow peakListRow = aPeakListRows[i];

            // Starts at 0.0, but either branch replaces it with the row maximum.
            double aTempMaxFoldChangeValue = 0.0;

            // When log values are already present, the row's normalized responses and stored
            // empty-cell values are compared as they are. Empty cells without a stored value are
            // left out.
            if (isLogTransAlreadyDone) {
                final List aNormalizedResponseForRowList = new ArrayList<>();
                for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                    final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                    if (aPeak == null) {
                        if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]) != null) {
                            aNormalizedResponseForRowList.add(
                                    peakListRow.getEmptyPeaksNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]));
                        }
                    } else {
                        // Every present peak must carry a result info here. This holds after the
                        // log transformation, which attaches one to each present peak.
                        aNormalizedResponseForRowList.add(aPeak.getNormalizationResultInfo().getNormalizedResponse());
                    }
                }
                // Collections.max compares the Double values by natural order. Example: -15.0, 3.2
                // and 5.0 give 5.0.
                aTempMaxFoldChangeValue = (Double) Collections.max(aNormalizedResponseForRowList);

            } else {
                // Otherwise each value is converted to log2 here, with exact zero mapped to -15,
                // so the result is on the same scale as in the log branch.
                final List aNormalizedResponseForRowList = new ArrayList<>();
                for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
                    final ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
                    if (aPeak == null) {
                        double aAlreadyNormalizedResponse = 0;
                        if (peakListRow.getEmptyPeaksNormalizedResponseMap()
                                .get(thePeakList.getRawDataFiles()[k]) != null) {
                            aAlreadyNormalizedResponse = (Double) peakListRow.getEmptyPeaksNormalizedResponseMap()
                                    .get(thePeakList.getRawDataFiles()[k]);
                        }

                        // Every empty cell contributes a value; an unset or zero value counts as
                        // -15.
                        if (aAlreadyNormalizedResponse == 0.0) {
                            aNormalizedResponseForRowList.add(Double.valueOf(-15.0));
                        } else {
                            aNormalizedResponseForRowList.add(Utility.getLog2Value(aAlreadyNormalizedResponse));
                        }
                    } else {
                        // A peak without result info gets a temporary info that is not attached to
                        // the peak; only its observed value is used.
                        NormalizationResultInfo aNormalizationResultInfo = null;
                        if (aPeak.getNormalizationResultInfo() != null) {
                            aNormalizationResultInfo = aPeak.getNormalizationResultInfo();
                        } else {
                            aNormalizationResultInfo = new NormalizationResultInfo();
                        }

                        if (itsNormalizationResponseType == 2) {
                            aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());

                        } else {
                            aNormalizationResultInfo.setObservedResponse(aPeak.getArea());

                        }
                        double aAlreadyNormalizedResponse = 0;
                        if (aPeak.getNormalizationResultInfo() != null) {
                            aAlreadyNormalizedResponse = aNormalizationResultInfo.getNormalizedResponse();
                        } else {
                            aAlreadyNormalizedResponse = aNormalizationResultInfo.getObservedResponse();
                        }

                        // Example: normalized responses 8 and 0 give 3.0 and -15.0, so the row
                        // maximum is 3.0.
                        if (aAlreadyNormalizedResponse == 0.0) {
                            aNormalizedResponseForRowList.add(Double.valueOf(-15.0));
                        } else {
                            aNormalizedResponseForRowList.add(Utility.getLog2Value(aAlreadyNormalizedResponse));
                        }
                    }
                }
                aTempMaxFoldChangeValue = (Double) Collections.max(aNormalizedResponseForRowList);
            }
            // Stored as the string form of the double. Example: 3.0 becomes the text 3.0.
            peakListRow.setMaxFoldChangeValue(String.valueOf(aTempMaxFoldChangeValue));

        }

    }

    /**
     * <p>
     * 
     * The calculateAvgResponseWithAvailablePeaks() returns the average response
     * of the non-empty peaks of the row.
     * 
     * </>
     */

    private double calculateAvgResponseWithAvailablePeaks(final PeakListRow thePeakListRow,
            final int theNoOfRawDataFiles) {

        double aAvgResponse = 0.0;
        int aCountOfAvailablePeaks = 0;
        // Only present peaks are counted, each with its current value.
        for (final ChromatographicPeak aPeak : thePeakListRow.getPeaks()) {
            if (aPeak != null) {
                final double aResponse = getResponseToScale(aPeak);
                aAvgResponse = aAvgResponse + aResponse;
                aCountOfAvailablePeaks++;
            }
        }

        // Example: present values 4 and 8 in a three-file row average 6, whereas
        // calculateAverageResponseForRow would give 4. A row with no present peaks divides 0 by 0
        // and yields NaN.
        aAvgResponse = aAvgResponse / aCountOfAvailablePeaks;
        return aAvgResponse;
    }

    /**
     * Response that centering and scaling work on: the normalized response when
     * result info exists, else the observed response.
     */
    private double getResponseToScale(final ChromatographicPeak thePeak) {
        // Once any info is attached, its normalized response is used, whichever stage wrote it.
        // Otherwise type 2 gives height and any other type gives area.
        if (thePeak.getNormalizationResultInfo() != null) {
            return thePeak.getNormalizationResultInfo().getNormalizedResponse();
        }
        return itsNormalizationResponseType == 2 ? thePeak.getHeight() : thePeak.getArea();
    }

}
