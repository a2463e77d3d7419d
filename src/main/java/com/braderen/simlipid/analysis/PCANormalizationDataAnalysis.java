package com.braderen.simlipid.analysis;

import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.data.LcmsNormalizationAlgorithmParameters;
import com.braderen.simlipid.data.LcmsNormalizationResultInfo;
import com.braderen.simlipid.data.LcmsPcaInternalStandardNormalizationData;
import com.braderen.simlipid.data.LcmsPcaNormalizationInternalStandardResultData;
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
 * Performs normalization required for PCA base PCA analysis
 */
public class PCANormalizationDataAnalysis {

	//Response type used for normalization: 2 = height, 1 = area
	private int itsNormalizationResponseType;
	private TopFrame itsTopFrame;

	public PCANormalizationDataAnalysis(int theNormalizationResponseType,
			TopFrame theTopFrame) {
		this.itsNormalizationResponseType = theNormalizationResponseType;
		this.itsTopFrame = theTopFrame;
	}

	/**
	 * This method will perform normalization of selected peak list
	 * 
	 * @param thePeakList
	 * @param theNormalizationAlgorithmParameter
	 * @param theLCMSDataAnalysisParameter 
	 */
	public void performNormalization(PeakListDetails thePeakList,
	        LcmsNormalizationAlgorithmParameters theNormalizationAlgorithmParameter, LcmsDataAnalysisParameters theLCMSDataAnalysisParameter) {

	    // Every path below reads the PCA differential parameters, so a missing peak alignment or
	    // PCA parameter object fails here, before any normalization runs.
	    LcmsDifferentialAnalysisPcaParameters theDiffAnalysisParameter = theLCMSDataAnalysisParameter.
	            getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters();
	    
		if (theNormalizationAlgorithmParameter
				.getIsNormalization()) {
			// Get normalization technique
			int aNormalizationTechnique = theNormalizationAlgorithmParameter
					.getNormalizationTechnique();

			// Codes 101 to 105 pick one normalization technique. An unknown code leaves peaks
			// untouched, and the centering, transformation and fold-change steps below still run
			// on whatever result info the peaks already carry.
			if (aNormalizationTechnique == 101) {
			    getInternalStandardPeakList(thePeakList, theNormalizationAlgorithmParameter, theDiffAnalysisParameter);
			} else if (aNormalizationTechnique == 102) {
				getTotolResponseSumPeakList(thePeakList);
			} else if (aNormalizationTechnique == 103) {
				// A reference sample name that is not in the map yields null here, and
				// getMedianPeakRatioPeakList then fails on size().
				List<String> aPeakListAssociatedWithSelectedSamplesList = theDiffAnalysisParameter
						.getSampleNameAndPeakListNamesMap().get(
								theNormalizationAlgorithmParameter
										.getSelectedReferenceSampleName());
				getMedianPeakRatioPeakList(thePeakList,
						aPeakListAssociatedWithSelectedSamplesList);
			} else if (aNormalizationTechnique == 104) {
				getManualNormalizationFactorPeakList(thePeakList,
						theNormalizationAlgorithmParameter.getBaseFileNameNormalizationFactorMap());
			} else if (aNormalizationTechnique == 105) {
				List<String> aPeakListAssociatedWithSelectedSamplesList = theDiffAnalysisParameter
						.getSampleNameAndPeakListNamesMap().get(
								theNormalizationAlgorithmParameter
										.getSelectedReferenceSampleName());
				getRatioResponsePeakList(thePeakList,
						aPeakListAssociatedWithSelectedSamplesList);
			}

		}

		// This step must run after normalization. Each scaling method reads the normalized
		// response left on the peak, and uses the observed response only when the peak has no
		// result info yet.
		if (theNormalizationAlgorithmParameter.getIsCenteringOrScaling()) {
			int aDataCenteringOrScalingTechnique = theNormalizationAlgorithmParameter
					.getDataCenteringOrScaling();

			if (aDataCenteringOrScalingTechnique == 106) {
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

		// Transformation runs last so it works on the centered or scaled value. Reordering these
		// blocks changes every stored response.
		if (theNormalizationAlgorithmParameter.getIsTransformation()) {
			int aDataTransformationTechinque = theNormalizationAlgorithmParameter
					.getDataTransformation();

			if (aDataTransformationTechinque == 112) {
				getLogTransformationPeakList(thePeakList);
			} else if (aDataTransformationTechinque == 113) {
				getPowerTransformationPeakList(thePeakList);
			}

		}

		// The flag tells calculateMaxFoldChange whether the stored values are already log2. If the
		// flag were wrong, log2 would be taken twice, or not at all.
		if (theNormalizationAlgorithmParameter.getIsTransformation()
				&& theNormalizationAlgorithmParameter.getDataTransformation() == 112) {
			calculateMaxFoldChange(thePeakList, true);
		} else {
			calculateMaxFoldChange(thePeakList, false);
		}

		// P-values are computed only after all normalization, scaling and transformation steps, so
		// they see the final stored responses.
		if (this.itsTopFrame.getLCMSDataAnalysisManager()
				.isToCalculatePvalue(theLCMSDataAnalysisParameter)) {
			this.itsTopFrame.getLCMSDataAnalysisManager().calculatePValue(
					thePeakList, theLCMSDataAnalysisParameter);
		}
	}

	/**
	 * This method will get peak list normalized with internal standard
	 * 
	 * @param thePeakList
	 * @param theNormalizationAlgorithmParameter
	 * @param theDiffAnalysisParameter
	 */
    public void getInternalStandardPeakList(PeakListDetails thePeakList, LcmsNormalizationAlgorithmParameters theNormalizationAlgorithmParameter,
            LcmsDifferentialAnalysisPcaParameters theDiffAnalysisParameter) {

        List<LcmsPcaInternalStandardNormalizationData> aPCAInternalStandardNormalizationDataList = 
                theNormalizationAlgorithmParameter.getLcmsPcaInternalStandardNormalizationDataList();

        //Get sample amount of PeakList
        Map<String, Double> aFileNameAndAmountOfSampleMap = theDiffAnalysisParameter.getFileNameAndAmountOfSampleMap();
        //Condition is added for selection of particular peak list
        Map<String, String> aBasePeakListNameNumberMap = theDiffAnalysisParameter.getBasePeakListNameNumberMap();
        // Files known to the peak list but missing from the sample-amount map get an amount of 1,
        // so their response is not divided by a sample amount. The entries go into the map held by
        // the parameters, so later calls see them too.
        if(aBasePeakListNameNumberMap.size()!=theDiffAnalysisParameter.getFileNameAndAmountOfSampleMap().size()){
            //Add sampleAmount as 1 for peaklist which is not selected
            double aSampleAmountForNotSelectedPeaklists = 1;
            for (Map.Entry<String, String> entry : aBasePeakListNameNumberMap.entrySet()) {
                if(!aFileNameAndAmountOfSampleMap.containsKey(entry.getKey())) {
                    aFileNameAndAmountOfSampleMap.put(entry.getKey(), aSampleAmountForNotSelectedPeaklists);
                }
            }
        }
        
        //Get peak list rows
        PeakListRowDetails[] aPeakListRows = thePeakList.getRows();

        //Map for storing filtered peak list rows based on the rt and mz range of internal standard
        Map<String, List<Integer>> aInternalStandardIDAndFilteredPeakListRowIndexMap = 
                new LinkedHashMap<String, List<Integer>>();

        //Map for storing amount of internal standard
        Map<String, Double> aInternalStandardAndAmountMap = new LinkedHashMap<String, Double>();
        
        //Iterate all Internal Standard
        for (int j = 0; j < aPCAInternalStandardNormalizationDataList.size(); j++) {
            //List for storing indices of filtered PeakListRows 
            List<Integer> aFilteredRTAndMZPeakListRowIndexList = new ArrayList<Integer>();

            //Filter PeakListRows Based on theRTTolerance and theMZTolerance
            for (int i = 0; i < aPeakListRows.length; i++) {
                PeakListRowDetails peakListRow = aPeakListRows[i];

                double aAverageMZ = peakListRow.getMzCorrespondsToMaximumIntensity();
                double aCorrectedRT = peakListRow.getCorrectedRt();

                double aMZTolerance = theNormalizationAlgorithmParameter.getMassTolerance();
                double aRTTolerance = theNormalizationAlgorithmParameter.getRtTolerance();

                double aMZOfInternalStandard = aPCAInternalStandardNormalizationDataList.get(j).getInternalStandardMzValue();
                double aRetentionTimeOfInternalStandard = aPCAInternalStandardNormalizationDataList.get(j).getRetentionTime();

                // The window is inclusive on both ends in RT and m/z. With RT 5.0 and tolerance
                // 0.1, rows at exactly 4.9 and 5.1 still match.
                if (aCorrectedRT >= aRetentionTimeOfInternalStandard - aRTTolerance
                        && aCorrectedRT <= aRetentionTimeOfInternalStandard
                                + aRTTolerance
                        && aAverageMZ >= aMZOfInternalStandard - aMZTolerance
                        && aAverageMZ <= aMZOfInternalStandard + aMZTolerance) {

                    aFilteredRTAndMZPeakListRowIndexList.add(i);
                }

            }

            // Standards are keyed by ID. A repeated ID overwrites the earlier row list and amount,
            // so only its last entry counts.
            String aInternalStandardID = aPCAInternalStandardNormalizationDataList.get(j).getInternalStandardId();
            double aInternalStandardAmount = aPCAInternalStandardNormalizationDataList.get(j).getInternalStandardAmount();

            //Create Map for internal standardID and list of filtered peak list rows
            aInternalStandardIDAndFilteredPeakListRowIndexMap.put(
                    aInternalStandardID, aFilteredRTAndMZPeakListRowIndexList);

            aInternalStandardAndAmountMap.put(
                    aInternalStandardID, aInternalStandardAmount);
        }

        //Fetch PeakListRow indices having maximum response for a particular
        // internal standard.
        //This creates Map of InternalStandardId as key and PeakListRow Index hvaing maximum response
        Map<String, Integer> aInternalStandardIDAndPeakListAllRowIndexMap = createInternalStandardAndPeaklistRowIndexMap(
                thePeakList, aInternalStandardIDAndFilteredPeakListRowIndexMap);

        //Create unique Map for internal standardID and peak list rows
        Map<String, Integer> aInternalStandardIDAndPeakListRowIndexMap = createFilteredMap(aInternalStandardIDAndPeakListAllRowIndexMap);
        // The caller reads this chosen mapping back later. Its iteration order sets the index of
        // each standard in every peak's result array.
        theNormalizationAlgorithmParameter.setInternalStandardIdAndIndexMap(aInternalStandardIDAndPeakListRowIndexMap);

        double aIsotopeCorrectedResponse;
        double aIsotopeCorrectedInternalStandardResponse;
        
        double aResponseOfPeak,aResponseOfInternalStandard;

        //Iterate Peak List Rows
        for (int i = 0; i < aPeakListRows.length; i++) {
            PeakListRowDetails aPeakListRow = aPeakListRows[i];

            //Iterate peaks
            for (LcmsChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
                //No isotope correction is applied
            	aIsotopeCorrectedResponse = 1;
            	aIsotopeCorrectedInternalStandardResponse = 1;
            	
                // Peaks from files absent from the sample-amount map get no result info from this
                // pass.
                if (aPeak == null|| !aFileNameAndAmountOfSampleMap.containsKey(aPeak.getDataFile().getDataFileName())) {
                    continue;
                }
                
                LcmsNormalizationResultInfo aNormalizationResultInfo = new LcmsNormalizationResultInfo();

                // Get amount of sample corresponds to RAW File
                String aBaseFileName = aPeak.getDataFile().getDataFileName();
                double aAmountOfSample = aFileNameAndAmountOfSampleMap.get(aBaseFileName);
                //Get Response of Peak
                aResponseOfPeak = 0.00;

                //Get response of Internal standard
                aResponseOfInternalStandard = 1;

                int aIndex = 0;

                LcmsPcaNormalizationInternalStandardResultData[] aPCANormalizationInternalStandardResultDataArr = 
                        new LcmsPcaNormalizationInternalStandardResultData[aInternalStandardIDAndPeakListRowIndexMap.size()];
                // The array position of each standard follows this map's insertion order. The
                // later loops use the same map, so aIndexOfInternalStandard refers to the same
                // standard.
                for (Map.Entry<String, Integer> entry : aInternalStandardIDAndPeakListRowIndexMap.entrySet()) {
                    aResponseOfInternalStandard = 1;
                    PeakListRowDetails aInternalStandardPeakListRow = thePeakList
                            .getRow(entry.getValue());
                    //Get Amount of internal standard
                    double aAmountOfInternalStandard = aInternalStandardAndAmountMap.get(entry.getKey());

                    //Get observed response based on response type(i.e Area ,Height.)
                    if (itsNormalizationResponseType == 2) {
                        aResponseOfPeak = aPeak.getHeight();
                        if (aInternalStandardPeakListRow.getPeak(aPeak.getDataFile()) != null) {
                            aResponseOfInternalStandard = aInternalStandardPeakListRow
                                    .getPeak(aPeak.getDataFile()).getHeight();
                        }
                    } else if (itsNormalizationResponseType == 1) {
                        aResponseOfPeak = aPeak.getArea();
                        if (aInternalStandardPeakListRow.getPeak(aPeak.getDataFile()) != null) {
                            aResponseOfInternalStandard = aInternalStandardPeakListRow
                                    .getPeak(aPeak.getDataFile()).getArea();
                        }
                    }
                    
                    aNormalizationResultInfo.setObservedResponse(aResponseOfPeak);
                    //Get Response corrected for isotopeic effect
                    double aCorrectedResponse = 0.0;

                    //In case of internal stadrad response==0,response is set as 1 
                    if (aResponseOfInternalStandard == 0) {
                        aResponseOfInternalStandard = 1;
                    }

                    //Calculate coorected reponse
                    if (aAmountOfSample > 0) {
                        // Example: peak 2000, standard amount 10, standard response 500, sample
                        // amount 2 gives 2000*10/(500*2) = 20. A sample amount of 0 or less leaves
                        // the corrected response at 0.
                        aCorrectedResponse = aResponseOfPeak
                        		*aIsotopeCorrectedResponse
                                * aAmountOfInternalStandard
                                / (aResponseOfInternalStandard
                                		* aIsotopeCorrectedInternalStandardResponse
                                		* aAmountOfSample);

                    }
                    // Create PCALcmsNormalizationInternalStandardResultData
                    LcmsPcaNormalizationInternalStandardResultData aPCANormalizationInternalStandardResultData = new LcmsPcaNormalizationInternalStandardResultData();
                    aPCANormalizationInternalStandardResultData
                            .setCorrectedResponse(aCorrectedResponse);

                    // Add PCALcmsNormalizationInternalStandardResultData to PCALcmsNormalizationIsResultDataArray
                    aPCANormalizationInternalStandardResultDataArr[aIndex++] = aPCANormalizationInternalStandardResultData;
                }

                // Add array of PCALcmsNormalizationIsResultDataArray to
                // NormalizationResultInfo
                aNormalizationResultInfo
                        .setLcmsPcaNormalizationIsResultDataArray(aPCANormalizationInternalStandardResultDataArr);
                // Add NormalizationResultInfo to respected peak
                aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
            }
        }
        
        //to store the data normalized with internal standard
        Map<String, Map<String,Double>> aInternalStandardWithFileNameAndNormFactorMap = 
                new LinkedHashMap<String, Map<String,Double>>();
        // This is the log2 value stored when the rescaled response is 0 or negative, where log2
        // cannot be taken.
        int aConstantLogValue = -10;
        //Iterate All internalStanrards
        int aIndexOfInternalStandard = 0;
        
        int aCountOfSamples = thePeakList.getRawDataFiles().length;
        //Iterate over All Internal Standards presented in given PeakListDetails
        //Calculate normalization factor for each internal standard
        for (Map.Entry<String, Integer> entry : aInternalStandardIDAndPeakListRowIndexMap
                .entrySet()) {
            PeakListRowDetails aInternalStandardPeakListRow = thePeakList
                    .getRow(entry.getValue());

            //Calculate average correctedResponse for each Internal Standard
            double aAvgCRForAllSamples = 0;
            for (LcmsChromatographicPeak aSelectedPeak : aInternalStandardPeakListRow
                    .getPeaks()) {
                if (aSelectedPeak != null) {
                    // This reads the result array of every non-null peak in the standard row, so
                    // each such peak must have been given result info in the pass above.
                    aAvgCRForAllSamples = aAvgCRForAllSamples
                            + aSelectedPeak
                                    .getLcmsNormalizationResultInfo()
                                    .getLcmsPcaNormalizationIsResultDataArray()[aIndexOfInternalStandard]
                                    .getCorrectedResponse();
                }
            }

            //Calculate average of all samples correctd response
            aAvgCRForAllSamples = aAvgCRForAllSamples / aCountOfSamples;

            //Map for storing normalization factor of each Raw data file
            Map<String, Double> aFileNameAndNormalizationFactorMap = new LinkedHashMap<String, Double>();
            Map<String, Double> aFileNameAndInternalStandardCRMap = new LinkedHashMap<String, Double>();
            //Iterate all RAW data files persent in Peaklist
            for (int aRawDataFileIndex = 0; aRawDataFileIndex < thePeakList
                    .getRawDataFiles().length; aRawDataFileIndex++) {

                //Fetch selected peak corresponds to selected internal standard
                LcmsChromatographicPeak aSelectedPeak = thePeakList.getPeak(
                        entry.getValue(), thePeakList.getRawDataFiles()[aRawDataFileIndex]);
                // A file with no standard peak, or with a corrected response of 0 or less, keeps a
                // factor of 1.
                double aNormalizationFactor = 1;
                //Calculate normalization factor
                double aCorrectedResponse = 0;
                if (aSelectedPeak != null) {
                    aCorrectedResponse = aSelectedPeak
                            .getLcmsNormalizationResultInfo()
                            .getLcmsPcaNormalizationIsResultDataArray()[aIndexOfInternalStandard]
                            .getCorrectedResponse();
                    if (aCorrectedResponse > 0) {
                        // Example: average 5 and corrected response 4 give a factor of 1.25, which
                        // scales this file up to the average level.
                        aNormalizationFactor = aAvgCRForAllSamples
                                / aCorrectedResponse;
                    }
                }
                aFileNameAndNormalizationFactorMap.put(thePeakList
                        .getRawDataFiles()[aRawDataFileIndex].getDataFileName(), aNormalizationFactor);

                // A file without a standard peak stores 0 here. That 0 is turned into 1 before the
                // ratio is taken below.
                aFileNameAndInternalStandardCRMap.put(thePeakList
                        .getRawDataFiles()[aRawDataFileIndex].getDataFileName(), aCorrectedResponse);
            }

            //Insert map of normalization factor to internal Standard
            aInternalStandardWithFileNameAndNormFactorMap.put(
                    entry.getKey(), aFileNameAndNormalizationFactorMap);


            int aSelectedPeakListID = theDiffAnalysisParameter.getSelectedPeaklistId();
            int aPeaklistProfileNo = this.itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                    .getCorrespondingProfileIDForPeakList(aSelectedPeakListID);
            boolean isSearchAvailable = this.itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                    isSearchResultExistsForProfileNumber(aPeaklistProfileNo);
            Vector aDataVector = new Vector();

            // The stored search-result vector is used only when the module reports no search for
            // this profile. Otherwise the vector stays empty, and isSearchExistsOnPeak asks the
            // module for each peak instead.
            if (!isSearchAvailable) {
                aDataVector = theDiffAnalysisParameter.getLcmsSearchResultsDataVector();
            }


            //Iterate Peaks presents in Peak List Row
            for (int i = 0; i < aPeakListRows.length; i++) {
                PeakListRowDetails aPeakListRow = aPeakListRows[i];
                for (LcmsChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
                    if (aPeak != null) {
                        //Calculate response value by multiplying corrected response of peak to 
                        //normalization factor associated with internal standard & raw data file
                        double aCorrectedResponse = aPeak
                                .getLcmsNormalizationResultInfo()
                                .getLcmsPcaNormalizationIsResultDataArray()[aIndexOfInternalStandard]
                                .getCorrectedResponse();
                        double aNormalizationFactor = 
                                aFileNameAndNormalizationFactorMap.get(aPeak.getDataFile().getDataFileName());
                        // The rescaled response is the corrected response times the factor of this
                        // peak's file for the current standard.
                        double aREValue = aCorrectedResponse * aNormalizationFactor;

                        //Check respose is greater than zero,then appyly log2 of response value
                        if (aREValue > 0) {
                            aPeak.getLcmsNormalizationResultInfo().getLcmsPcaNormalizationIsResultDataArray()
                            [aIndexOfInternalStandard].setLog2Re(Utility.getLog2Value(aREValue));
                        } else {
                            aPeak.getLcmsNormalizationResultInfo().getLcmsPcaNormalizationIsResultDataArray()
                            [aIndexOfInternalStandard].setLog2Re(aConstantLogValue);
                        }

                        // The class lists are rebuilt for each peak. They hold the classes
                        // calibrated by the current standard, plus its own metabolite class and
                        // subclass.
                        List<String> aCalibratedClassList = new ArrayList<String>();
                        List<String> aCalibratedSubClassList = new ArrayList<String>();

                        for (int aPCAISDataIndex = 0; aPCAISDataIndex < aPCAInternalStandardNormalizationDataList.
                                size(); aPCAISDataIndex++) {
                            // IDs are compared ignoring case, so entries that differ only in case
                            // all add their taxonomy.
                            if (entry.getKey().equalsIgnoreCase(aPCAInternalStandardNormalizationDataList.get(aPCAISDataIndex).getInternalStandardId())) {
                                String aMetaboliteClass = aPCAInternalStandardNormalizationDataList.get(aPCAISDataIndex).
                                        getMetaboliteClass();
                                String aMetaboliteSubClass = aPCAInternalStandardNormalizationDataList.get(aPCAISDataIndex).
                                        getMetaboliteSubClass();
                                Set<String> aCalibratedClassSet = new HashSet<String>();
                                aCalibratedClassSet.addAll(Utility.getActualChemicalTaxonomyNameList((List) aPCAInternalStandardNormalizationDataList.get(aPCAISDataIndex).
                                        getChemicalTaxonomyMapForCalibration().get("Class"), "Class"));
                                aCalibratedClassList.addAll(aCalibratedClassSet);

                                Set<String> aCalibratedSubClassSet = new HashSet<String>();
                                aCalibratedSubClassSet.addAll(Utility.getActualChemicalTaxonomyNameList((List) aPCAInternalStandardNormalizationDataList.get(aPCAISDataIndex).
                                        getChemicalTaxonomyMapForCalibration().get("SubClass"), "SubClass"));
                                aCalibratedSubClassList.addAll(aCalibratedSubClassSet);

                                if (!aCalibratedClassList.contains(aMetaboliteClass)) {
                                    aCalibratedClassList.add(aMetaboliteClass);
                                }
                                if (!aCalibratedSubClassList.contains(aMetaboliteSubClass)) {
                                    aCalibratedSubClassList.add(aMetaboliteSubClass);
                                }
                            }
                        }

                        //Check Search result exists for the peak or not
                         boolean isSearchExists = 
                                isSearchExistsOnPeak(aPeak, aCalibratedClassList,
                                aCalibratedSubClassList, aPeaklistProfileNo, aDataVector);
                        // The ratio to the standard is set only when a search hit matches the
                        // calibrated classes, or when this is the standard's own row and
                        // replacement is enabled. Other peaks keep their earlier ratio.
                        if (isSearchExists || (i == aInternalStandardIDAndPeakListRowIndexMap
                                .get(entry.getKey()) && theNormalizationAlgorithmParameter.getIsReplacePcaSearchResultsWithIsResults())) {
                            double aCorrectedResponseForInternalStandard = 
                                    aFileNameAndInternalStandardCRMap.get(aPeak.getDataFile().getDataFileName());
                                // A zero standard response becomes 1, so the ratio equals the
                                // corrected response instead of dividing by zero.
                                if(aCorrectedResponseForInternalStandard==0){
                                    aCorrectedResponseForInternalStandard=1;
                                }
                            //Calculate RatioResponseToInternalStandard
                            double aRatioResponseToInternalStandard = aCorrectedResponse / aCorrectedResponseForInternalStandard;
                            aPeak.getLcmsNormalizationResultInfo()
                                    .setRatioResponseToInternalStandard(aRatioResponseToInternalStandard);
                         } 
                    }
                }
                
            }
            // This index must advance once per map entry to stay in step with the array positions
            // filled above.
            aIndexOfInternalStandard++;
        }

        //Create NormFactor Map for each fileName with all internal standardID 
        Map<String, Map<String, Double>> aFileNameWithInternalStandardAndNormFactorMap = 
                createFileNameWithInternalStandardAndNormFactorMap(thePeakList, aInternalStandardWithFileNameAndNormFactorMap);
        // The stored map is keyed by file, then by standard ID. It is the transpose of the
        // per-standard map built above.
        theNormalizationAlgorithmParameter.setFileNameWithInternalStandardAndNormFactorMap(aFileNameWithInternalStandardAndNormFactorMap);

        //Calculate average Log2 RE value over all internal standards
        calculateInternalStandardAvgLog2REValues(aPeakListRows,aInternalStandardIDAndPeakListRowIndexMap.size());
    }

	/**
	 * This method will get peak list normalized with total response sum
	 * 
	 * @param thePeakList
	 */
	public void getTotolResponseSumPeakList(PeakListDetails thePeakList) {
		
		//Get peak list rows
		PeakListRowDetails[] aPeakListRows = thePeakList.getRows();
		
		// The normalization factor for a file is the sum of the per-row averages divided by that
		// file's total response.
		int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
		double aSumAvarageResponse = 0;
		double aResponse = 0;
		Map<String, Double> aBaseFileNameSumResponseMap = new LinkedHashMap<String, Double>();
		Map<String, Double> aBaseFileNameNormalizationFactorMap = new LinkedHashMap<String, Double>();
		
		//Calculate Total reponse factor of each peak on each Raw data file 
		for(int i=0; i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];

			//Calculate Average response for a peak in a peak list row
			aSumAvarageResponse+=calculateAverageResponseForRow(peakListRow,aNoOfRawDataFiles);
			
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak!=null){
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aResponse=aPeak.getHeight();
					}else{
						aResponse=aPeak.getArea();
					}
					
					// This sums the response of each file over all rows. A file with no peaks
					// never gets an entry.
					if (!aBaseFileNameSumResponseMap.containsKey(aPeak.
						getDataFile().getDataFileName())) {
						aBaseFileNameSumResponseMap.put(aPeak.getDataFile()
							.getDataFileName(), aResponse);
					} else {
						double aResponseSum = aBaseFileNameSumResponseMap
							.get(aPeak.getDataFile().getDataFileName());
						aResponseSum += aResponse;
						aBaseFileNameSumResponseMap.put(aPeak.getDataFile()
							.getDataFileName(), aResponseSum);
					}
				}
				
			}
		}
		
		//Calculating normalization factor for each RAW data file
		for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
			double aNormalizationFactor = 1;
			if (aBaseFileNameSumResponseMap.get(thePeakList.getRawDataFiles()[k].
			    getDataFileName())!=null) {
				// Example: row averages summing to 900 and a file total of 1000 give a factor of
				// 0.9. A file with no entry keeps 1.
				aNormalizationFactor = aSumAvarageResponse
					/ aBaseFileNameSumResponseMap
						.get(thePeakList.getRawDataFiles()[k].getDataFileName());
			}
			aBaseFileNameNormalizationFactorMap.put(thePeakList
				.getRawDataFiles()[k].getDataFileName(), aNormalizationFactor);
		}
		
		//Storing normalized response for each peak in the
		//normalized response map of peak list row
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			for(LcmsChromatographicPeak aPeak:peakListRow.getPeaks()){
				if(aPeak !=null){
					String aBaseFileName = aPeak.getDataFile().getDataFileName();
					
					double aNormalizationFactor = 1;
					if(aBaseFileNameNormalizationFactorMap.
						get(aBaseFileName)!=null){
						aNormalizationFactor = aBaseFileNameNormalizationFactorMap
							.get(aBaseFileName);
					}
					
					LcmsNormalizationResultInfo aNormalizationResultInfo=new LcmsNormalizationResultInfo();
				
					if(itsNormalizationResponseType == 2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
						aNormalizationResultInfo.setNormalizedResponse(aPeak.getHeight()*aNormalizationFactor);
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
						aNormalizationResultInfo.setNormalizedResponse(aPeak.getArea()*aNormalizationFactor);
					}
					// The log2 is taken of the normalized response. A zero response goes to
					// Utility unchanged.
					aNormalizationResultInfo.setLogNormalizedResponse(Utility.getLog2Value(
							aNormalizationResultInfo.getNormalizedResponse()));
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
				}
			}
		}
	}

	/**
	 * This method will get the peak list normalized with median peak ratio
	 * 
	 * @param thePeakList
	 * @param thePeakListAssociatedWithSelectedSampleList
	 */
	public void getMedianPeakRatioPeakList(PeakListDetails thePeakList,
			List<String> thePeakListAssociatedWithSelectedSampleList) {
		
		// The reference average of each row is keyed by row index. The second pass looks it up by
		// the same index.
		Map<Integer, Double> aAvarageOfReferenceSample = new LinkedHashMap<Integer, Double>();
		
		//Getting PeakListRows
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();
		
		double aResponse=0;
		
		//Map containing file name as key and List all ratios of all peaks of file 
		Map<String, ArrayList<Double>> aBaseFileNameSumResponseMap = new LinkedHashMap<String, ArrayList<Double>>();
		//Map containing filename as key and corresponding normalization factor as value
		Map<String, Double> aBaseFileNameNormalizationFactorMap = new LinkedHashMap<String, Double>();
		//Minimum number of common peak 
		int aMinNoOfCommonPeaksRequired=10;
		//Deafult normalization factor
		double aDefaultNormalizationFactor = 1.0;
		
		//No of peaks associated with the selected samplelist
		int aCount=thePeakListAssociatedWithSelectedSampleList.size();
		
		//Iterate the peaklist rows to get the total response of each peaklist row for
		//the peaklistsmple selected as reference
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];

			double aTotalResponseValue=0;
			double aAvarageValue=0;

			for(int k = 0; k < thePeakList.getRawDataFiles().length; k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				//Condition for selected one sampe name to check 
				//that whether peak list name stored is same or not
				if(aPeak!=null && thePeakListAssociatedWithSelectedSampleList.
						contains(aPeak.getDataFile().getDataFileName())){
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aResponse=aPeak.getHeight();
					}else{
						aResponse=aPeak.getArea();
					}
					
					aTotalResponseValue+=aResponse;
				}
			}
			
			// An empty reference list leaves every average at 0, so no ratios are collected and
			// every factor stays at the default.
			if (aCount > 0) {
				aAvarageValue = aTotalResponseValue / aCount;
			}
			aAvarageOfReferenceSample.put(i,aAvarageValue);
		}
		
		//Iterate the peaklist rows to form a map containing
		//filename as key and a list of the ratio of all peaks of the file
		//to the average response of each peaklist row for the peaklist samples 
		//selected as reference
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak!=null){
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aResponse=aPeak.getHeight();
					}else{
						aResponse=aPeak.getArea();
					}

					double aRatio=0;
					
					// Only positive responses against a positive reference average give a ratio,
					// so missing or zero values do not pull the median.
					if(aResponse>0 && aAvarageOfReferenceSample.get(i)>0){
						
						aRatio=aResponse/aAvarageOfReferenceSample.get(i);
						if (!aBaseFileNameSumResponseMap.containsKey(aPeak.getDataFile().
							getDataFileName())) {
							ArrayList<Double> aRatioList=new ArrayList<Double>();
							aRatioList.add(aRatio);
							aBaseFileNameSumResponseMap.put(aPeak.getDataFile()
								.getDataFileName(), aRatioList);
						} else {
							ArrayList<Double> aRatioList=aBaseFileNameSumResponseMap
								.get(aPeak.getDataFile().getDataFileName());
							aRatioList.add(aRatio);
							aBaseFileNameSumResponseMap.put(aPeak.getDataFile()
								.getDataFileName(), aRatioList);
						}
					}
				}
			}
		}

		//Iterate the map with filename and ratio ,calcluate median of all 
		//ratios for each file
		for (int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
			
			List<Double> aRatioList = aBaseFileNameSumResponseMap
					.get(thePeakList.getRawDataFiles()[k].getDataFileName());
			
			double aBaseFileMedianValue=aDefaultNormalizationFactor;
			
			// Example: 12 ratios give their median as the factor. 9 ratios fall back to 1.0.
			if(aRatioList!=null && aRatioList.size()>=aMinNoOfCommonPeaksRequired){
				aBaseFileMedianValue=Utility.getMedianValue(aRatioList);
			}
			aBaseFileNameNormalizationFactorMap.put(thePeakList
					.getRawDataFiles()[k].getDataFileName(), aBaseFileMedianValue);
		}
		
		//Storing normalized response for each peak in the
        //normalized response map of peak list row
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			for(LcmsChromatographicPeak aPeak:peakListRow.getPeaks()){
				if(aPeak !=null){
					String aBaseFileName=aPeak.getDataFile().getDataFileName();
					
					double aNormalizationFactor = aDefaultNormalizationFactor;
					if(aBaseFileNameNormalizationFactorMap.
						get(aBaseFileName)!=null){
						aNormalizationFactor = aBaseFileNameNormalizationFactorMap
							.get(aBaseFileName);
					}
					
					LcmsNormalizationResultInfo aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
						// The response is divided by the median ratio.
						aNormalizationResultInfo.setNormalizedResponse(aPeak.getHeight()/aNormalizationFactor);
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
						aNormalizationResultInfo.setNormalizedResponse(aPeak.getArea()/aNormalizationFactor);
					}
					aNormalizationResultInfo.setLogNormalizedResponse(Utility.getLog2Value(aNormalizationResultInfo.getNormalizedResponse()));
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
				}
			}
		}
	}
	
	/**
	 * This method will get the peak list normalized with ratio reponse with
	 * reference of selected sample
	 * 
	 * @param thePeakList
	 * @param thePeakListAssociatedWithSelectedSampleList
	 */
	public void getRatioResponsePeakList(PeakListDetails thePeakList,
			List<String> thePeakListAssociatedWithSelectedSampleList) {
		
		Map<Integer, Double> aAvarageOfReferenceSample = new LinkedHashMap<Integer, Double>();
		
		//Getting PeakListRows
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();
		
		double aResponse=0;

		// The average divides by the number of reference files, not by the peaks found.
		int aCount=thePeakListAssociatedWithSelectedSampleList.size();
		
		//Iterate the peaklist rows to get the total response of each peaklist row for
		//the peaklistsmple selected as reference
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];

			double aTotalResponseValue=0;
			double aAvarageValue=0;

			for(int k = 0; k < thePeakList.getRawDataFiles().length; k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				//Condition for selected one sampe name to check 
				//that whether peak list name stored is same or not
				if(aPeak!=null && thePeakListAssociatedWithSelectedSampleList.
						contains(aPeak.getDataFile().getDataFileName())){
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aResponse=aPeak.getHeight();
					}else{
						aResponse=aPeak.getArea();
					}
					
					aTotalResponseValue+=aResponse;
				}
			}
			
			if(aCount>0){
				aAvarageValue=aTotalResponseValue/aCount;
			}
			aAvarageOfReferenceSample.put(i,aAvarageValue);
		}
		
		// Peaks in the reference files always get a ratio of 1.
		double aRatioForPeakListOfAssociatedSamples=1;
	
		//Iterate the peaklist rows to get the ratio response for each peak in the
		//peaklist
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak!=null){
				//Get observed response based on response type(i.e Area ,Height.)
				if(itsNormalizationResponseType==2){
					aResponse=aPeak.getHeight();
				}else{
					aResponse=aPeak.getArea();
				}

				double aRatio=0;

				// The reference test comes first, so a reference peak is 1 even when its own
				// response differs from the average.
				if(thePeakListAssociatedWithSelectedSampleList.
					contains(aPeak.getDataFile().getDataFileName())){
						aRatio=aRatioForPeakListOfAssociatedSamples;
				}else if(aResponse>0 && aAvarageOfReferenceSample.get(i)>0){

					// Example: response 300 against a reference average of 150 gives 2. A
					// non-positive response or average gives 0.
					aRatio=aResponse/aAvarageOfReferenceSample.get(i);
				}
				
				LcmsNormalizationResultInfo aNormalizationResultInfo=new LcmsNormalizationResultInfo();
				
				if(itsNormalizationResponseType==2){
					aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
				}else{
					aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
				}
				// Here the ratio itself becomes the normalized response, and no log value is
				// stored.
				aNormalizationResultInfo.setNormalizedResponse(aRatio);
				aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
				}
			}
		}	
	}
	/**
	 * This method will check that search result is present
	 * for a particular peak or not
	 * @param theChromatographicPeak
	 * @param theCalibratedClassList
	 * @param theCalibratedSubClassList
	 * @param thePeaklistProfileNo
	 * @param theDataVector
	 * @return
	 */
	private boolean isSearchExistsOnPeak(LcmsChromatographicPeak theChromatographicPeak,List<String> theCalibratedClassList,List<String> theCalibratedSubClassList,
			int thePeaklistProfileNo,Vector theDataVector)
	 {
		// RT and m/z are compared as text with up to four decimals. For example, 12.34567 and
		// 12.34571 both become "12.3457" and count as equal.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		String aFileName=theChromatographicPeak.getDataFile().getDataFileName();
		double aMZValue=theChromatographicPeak.getMz();
		double aRTValue=theChromatographicPeak.getRt();
		boolean isSearchResultExists=false;
		if(!theDataVector.isEmpty()){
	        if(theDataVector.size()>0){
	    		for(int aIndex=0;aIndex<theDataVector.size();aIndex++){
	            Vector aRowDataVector = new Vector();
			    aRowDataVector = (Vector) theDataVector.get(aIndex);
			    // The row layout is fixed. Index 0 is RT, 1 is m/z, 5 is class, 6 is subclass and
			    // 15 is the file name. Another layout fails the parse or the cast, or fails to
			    // match.
			    double aSelectedRTValue = Double.parseDouble(aRowDataVector.get(0).toString());
			    double aSelectedMByZValue = Double.parseDouble(aRowDataVector.get(1).toString());
	            String aSelectedClass=aRowDataVector.get(5).toString();
	            String aSelectedSubClass=aRowDataVector.get(6).toString();
	            String aSelectedBaseFileName=aRowDataVector.get(15).toString();
	            // All five fields must match. The first matching row ends the scan.
	            if(aDecimalFormat.format(aSelectedRTValue).equals(aDecimalFormat.format(aRTValue)) && 
		    	aDecimalFormat.format(aSelectedMByZValue).equals(aDecimalFormat.format(aMZValue))&&
	        	aSelectedBaseFileName.equals(aFileName)&& 
		    	theCalibratedClassList.contains(aSelectedClass) &&
		    	theCalibratedSubClassList.contains(aSelectedSubClass)){
	    	    	 isSearchResultExists=true;
	    	    	 break;
		    	}
	    		}
	        }
		}else{
		 // An empty vector sends the check to the module's stored search results for this profile.
		 isSearchResultExists=
	            this.itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
	            .isSearchResultExistsForPeak(aFileName, aMZValue,
	                    aRTValue,theCalibratedClassList ,
	                    theCalibratedSubClassList,thePeaklistProfileNo);
		}
		return isSearchResultExists;
	 }
	
	/**
	 * This method will get peak list normalized with manual normalization factor
	 * 
	 * @param thePeakList
	 */
	public void getManualNormalizationFactorPeakList(PeakListDetails thePeakList,
			Map<String, Double> theBaseFileNameNormalizationFactorMap) {
		
		//Getting PeakListRows
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();
		
		//Storing normalized response for each peak in the
		//normalized response map of peak list row
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];

			for(LcmsChromatographicPeak aPeak:peakListRow.getPeaks()){
				
				if(aPeak !=null){
					String aBaseFileName=aPeak.getDataFile().getDataFileName();
					
					// A null map, or a file missing from it, leaves the factor at 1 and the
					// response unchanged.
					double aNormalizationFactor = 1;
					if(theBaseFileNameNormalizationFactorMap != null 
						&& theBaseFileNameNormalizationFactorMap.
						get(aBaseFileName)!=null){
						aNormalizationFactor = theBaseFileNameNormalizationFactorMap
							.get(aBaseFileName);
					}
					
					LcmsNormalizationResultInfo aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
						aNormalizationResultInfo.setNormalizedResponse(aPeak.getHeight()*aNormalizationFactor);
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
						aNormalizationResultInfo.setNormalizedResponse(aPeak.getArea()*aNormalizationFactor);
					}
					aNormalizationResultInfo.setLogNormalizedResponse(Utility.getLog2Value(aNormalizationResultInfo.getNormalizedResponse()));
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
				}
			}
		}
	}
	
	/**
	 * This method will fix index of PeakListRows from PeakListRows having same IDs but 
	 * having maximum response for a particular internal standard
	 * @param thePeakList
	 * @param theInternalStandardIDAndFilteredPeakListRowIndexMap
	 * @return
	 */
	private Map<String, Integer> createInternalStandardAndPeaklistRowIndexMap(
			PeakListDetails thePeakList, Map<String, List<Integer>> theInternalStandardIDAndFilteredPeakListRowIndexMap) {

		Map<String, Integer> aInternalStandardIDAndPeakListRowIndexMap = 
				new LinkedHashMap<String, Integer>();

		//Iterate all internal standard
		for (Map.Entry<String, List<Integer>> entry : theInternalStandardIDAndFilteredPeakListRowIndexMap
				.entrySet()) {
			// Only positive responses count, so a standard whose matched rows all have responses
			// of 0 or less gets no entry and is dropped from normalization.
			double aMaximumResponse = 0;
			Integer aIndexOfInternalStandardRow = null;

			//Iterate each rows 
			for (int k = 0; k < entry.getValue().size(); k++) {
				PeakListRowDetails aPeakListRow = thePeakList.getRow(entry.getValue().get(k));

				//Iterate all chromatographic peaks in row
				for (LcmsChromatographicPeak aPeak : aPeakListRow.getPeaks()) {
					if (aPeak != null) {
						double aResponse = 0;

						//Get observed response based on response type(i.e Area ,Height.)
						if (itsNormalizationResponseType == 2) {
							aResponse = aPeak.getHeight();
						} else if (itsNormalizationResponseType == 1) {
							aResponse = aPeak.getArea();
						}

						// This takes the single highest peak over all matched rows, not the
						// highest row total. On a tie, the earlier row is kept.
						if (aResponse > aMaximumResponse) {
							aMaximumResponse = aResponse;
							aIndexOfInternalStandardRow = entry.getValue().get(k);
						}
					}
				}
			}
			if (aIndexOfInternalStandardRow != null) {
				//Insert map of PeakListRow index having maximum response corresponds to internal standard ID
				aInternalStandardIDAndPeakListRowIndexMap.put(entry.getKey(), 
						aIndexOfInternalStandardRow);
			}
		}
		return aInternalStandardIDAndPeakListRowIndexMap;
	}
	
	/**
	 * This method will Create Map of FileName having as map of InternalStandard
	 * Id AND normaliZation factor
	 * @param thePeakList
	 * @param theInternalStandardWithFileNameAndNormFactorMap
	 * @return
	 */
	private Map<String, Map<String, Double>> createFileNameWithInternalStandardAndNormFactorMap(
			PeakListDetails thePeakList,
			Map<String, Map<String, Double>> theInternalStandardWithFileNameAndNormFactorMap){

		Map<String, Map<String, Double>> aFileNameWithInternalStandardAndNormFactorMap=
				new LinkedHashMap<String, Map<String, Double>>();

		//Iterate all LcmsRawDataFile
		for(int aRawDataFileIndex=0; aRawDataFileIndex < thePeakList.getRawDataFiles().length;
				aRawDataFileIndex++){
			//Create AllInternalStandardAndNormFactorMap for a particular RawDataFile
			Map<String, Double> aInternalStandardAndNormFactorMap=new LinkedHashMap<String, Double>();

			//Iterate map of internalstandardId and its respected normFactorMap
			for(Map.Entry<String, Map<String, Double>> entry : 
				theInternalStandardWithFileNameAndNormFactorMap.entrySet()){
				
				//Get internal standard
				String aInternalStandardID=entry.getKey();
				
				//Geting normalization factor corresponds to that Raw data File
				double aNormalizationFactor=entry.getValue()
						.get(thePeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName());
				aInternalStandardAndNormFactorMap.put(aInternalStandardID, aNormalizationFactor);
			}
			aFileNameWithInternalStandardAndNormFactorMap.
				put(thePeakList.getRawDataFiles()[aRawDataFileIndex].getDataFileName(), 
						aInternalStandardAndNormFactorMap);
		}

		return aFileNameWithInternalStandardAndNormFactorMap;
	}
	
	/**
	 * This method will calculate average of Log2 response values 
	 * corresponding to Peaks with internal standards
	 * @param aPeakListRows
	 * @param theNoOfInternalStandard
	 */
	private void calculateInternalStandardAvgLog2REValues(PeakListRowDetails[] aPeakListRows, int theNoOfInternalStandard){
		
		//Iterate all peaklistrows in peaklist
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails aPeakListRow=aPeakListRows[i];
			
			//Iterate all peaks in a row
			for(LcmsChromatographicPeak aPeak:aPeakListRow.getPeaks()){
				if(aPeak!=null){
					//Calculate sum of Log2Re values of all internal standards
					double aAverageLog2REValue = 0.0;

					// The sum over all slots is divided by the number of standards, so each slot
					// must already hold a log2 value.

					//Iterate all Internal standard value
					for(int aRowIndex=0;aRowIndex<theNoOfInternalStandard;aRowIndex++){
						//Calculating average of internal standard
						aAverageLog2REValue +=aPeak.getLcmsNormalizationResultInfo()
								.getLcmsPcaNormalizationIsResultDataArray()[aRowIndex].getLog2Re();
					}
					aAverageLog2REValue /=theNoOfInternalStandard;

					//Store average value
					aPeak.getLcmsNormalizationResultInfo().setIsAverageLog2Re(aAverageLog2REValue);
				}
			}
		}
	}

	/**
	 * When two standards chose the same row, only the first in insertion order keeps it. Example:
	 * {A:5, B:5, C:7} becomes {A:5, C:7}. The result keeps the order of first appearance.
	 */
	private Map<String, Integer> createFilteredMap(Map<String, Integer> theMap) {
		Map<String, Integer> theFilteredMap = new LinkedHashMap<String, Integer>();
		Map<Integer, String> theTempMap = new LinkedHashMap<Integer, String>();

		//Keep only the first internal standard for each row index
		for (Map.Entry<String, Integer> entry : theMap.entrySet()) {
			if (!theTempMap.containsKey(entry.getValue())) {
				theTempMap.put(entry.getValue(), entry.getKey());
			}
		}
		for (Map.Entry<Integer, String> entry : theTempMap.entrySet()) {
			theFilteredMap.put(entry.getValue(), entry.getKey());
		}
		return theFilteredMap;
	}
	
	/**
	 * This method will calculate average response of a row over
	 * all raw data files
	 * @param thePeakListRow
	 * @param theNoOfRawDataFiles
	 * @return
	 */
	private double calculateAverageResponseForRow(PeakListRowDetails thePeakListRow,int theNoOfRawDataFiles){
		
		double aAvgResponse=0.0;
		
		//Iterate all peak in a row
		for(LcmsChromatographicPeak aPeak:thePeakListRow.getPeaks()){
			if(aPeak!=null){
				
				double aResponse=0;
				//Get observed response based on response type(i.e Area ,Height.)
				if(itsNormalizationResponseType == 2){
					aResponse = aPeak.getHeight();
				}else if(itsNormalizationResponseType == 1){
					aResponse = aPeak.getArea();
				}
				
				aAvgResponse+=aResponse;
			}
		}
		// The sum is divided by all raw files, not by peaks found. Two peaks of 10 over 4 files
		// give 5.
		aAvgResponse/=theNoOfRawDataFiles;
		return aAvgResponse;
	}
	
	/**
	 * Response that centering and scaling work on: the normalized response when
	 * result info exists, else the observed response.
	 */
	private double getResponseToScale(LcmsChromatographicPeak thePeak){
		if(thePeak.getLcmsNormalizationResultInfo()!=null){
			return thePeak.getLcmsNormalizationResultInfo().getNormalizedResponse();
		}
		return itsNormalizationResponseType==2?thePeak.getHeight():thePeak.getArea();
	}
	
	/**
	 * This method will calculate mean centering for peak list
	 * when mean centering is selected
	 * @param thePeakList
	 */
	private void getMeanCenteringPeakList(PeakListDetails thePeakList){

		//Get number of raw data files
		int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
		
		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			// Mean and spread come from the same prior normalized responses that are centered.
			double aCalculatedAverageResponse=calculateAvgResponseWithAvailablePeaks(peakListRow,aNoOfRawDataFiles);
			
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				// A file without a peak keeps its value in the row's response map. An absent entry
				// counts as 0.
				if(aPeak==null){
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
					
					//calculate mean centering normalized response
					double aMeanCenteringNormalizedResponse = aAlreadyNormalizedResponse - aCalculatedAverageResponse;
					
					//store calculated normalized response
					peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], aMeanCenteringNormalizedResponse);
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					// Existing result info is reused so earlier fields, such as internal standard
					// results, survive.
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					// The normalized response is used when result info existed before this step.
					// Otherwise the observed response set just above is used.
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
					
					//calculate mean centering normalized response
					double aMeanCenteringNormalizedResponse = aAlreadyNormalizedResponse - aCalculatedAverageResponse;
					
					//store calculated normalized response
					aNormalizationResultInfo.setNormalizedResponse(aMeanCenteringNormalizedResponse);
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate auto scaling for peak list
	 * when auto scaling is selected
	 * @param thePeakList
	 */
	private void getAutoScalingPeakList(PeakListDetails thePeakList){
		
		double aAutoScalingNormalizedResponse;
		
		//Get number of raw data files
		int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
		
		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
						
			double aCalculatedAverageResponse=calculateAvgResponseWithAvailablePeaks(peakListRow,aNoOfRawDataFiles);

			// This returns 1.0 when the row has one peak or none.
			double aClaculatedStandardDeviation=calculateStandardDeviationForRow(peakListRow,aNoOfRawDataFiles);
						
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak==null){
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
					
					//calculate auto scaling normalized response
					aAutoScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aClaculatedStandardDeviation;
					
					// A NaN, as from 0/0, is stored as 0. Infinities are kept.
					if(Double.isNaN(aAutoScalingNormalizedResponse)){
						aAutoScalingNormalizedResponse=0.0;
					}
					
					//Replacing the normalized value in normalized response map of peaklistrow for the raw data file
					//against which the peak was not found.
					peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], aAutoScalingNormalizedResponse);
					
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
					
					//calculate auto scaling normalized response
					aAutoScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aClaculatedStandardDeviation;
					
					if(Double.isNaN(aAutoScalingNormalizedResponse)){
						aAutoScalingNormalizedResponse=0.0;
					}
					
					//store calculated normalized response
					aNormalizationResultInfo.setNormalizedResponse(aAutoScalingNormalizedResponse);
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate pareto scaling for peak list
	 * when pareto scaling is selected
	 * @param thePeakList
	 */
	private void getParetoScalingPeakList(PeakListDetails thePeakList){

		double aParetoScalingNormalizedResponse;
		
		//Get number of raw data files
		int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
		
		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
						
			double aCalculatedAverageResponse=calculateAvgResponseWithAvailablePeaks(peakListRow,aNoOfRawDataFiles);

			double aClaculatedStandardDeviation=calculateStandardDeviationForRow(peakListRow,aNoOfRawDataFiles);
						
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak==null){//check weather peak is prsent(not null) or not(null) 
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
					
					// Pareto divides by the square root of the standard deviation. Example: SD 16
					// gives a divisor of 4.
					double aRootOfSDValue= Math.sqrt(aClaculatedStandardDeviation);
					
					//calculate pareto scaling normalized response
					aParetoScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aRootOfSDValue;
					
					if(Double.isNaN(aParetoScalingNormalizedResponse)){
						aParetoScalingNormalizedResponse=0.0;
					}
					
					//Replacing the normalized value in normalized response map of peaklistrow for the raw data file
					//against which the peak was not found.
					peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], aParetoScalingNormalizedResponse);
					
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
					
					double aRootOfSDValue= Math.sqrt(aClaculatedStandardDeviation);
					
					//calculate pareto scaling normalized response
					aParetoScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aRootOfSDValue;
					
					if(Double.isNaN(aParetoScalingNormalizedResponse)){
						aParetoScalingNormalizedResponse=0.0;
					}
					
					//store calculated normalized response
					aNormalizationResultInfo.setNormalizedResponse(aParetoScalingNormalizedResponse);
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate range scaling for peak list
	 * when range scaling is selected
	 * @param thePeakList
	 */
	private void getRangeScalingPeakList(PeakListDetails thePeakList){

		//Get number of raw data files
		int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
		
		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			double aCalculatedAverageResponse=calculateAvgResponseWithAvailablePeaks(peakListRow,aNoOfRawDataFiles);

			// Index 0 holds the minimum and index 1 the maximum.
			List aMaximumAndMinimumValues = calculateMinimumAndMaximumValueInRow(peakListRow, aNoOfRawDataFiles);
			double aMinimumValue = (Double)aMaximumAndMinimumValues.get(0);
			double aMaximumValue = (Double)aMaximumAndMinimumValues.get(1);

			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak==null){
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
					
					//calculate first part of  range scaling normalized response
					double aFirstCalculationForRange = aAlreadyNormalizedResponse - aCalculatedAverageResponse;
					
					//calculate second part of  range scaling normalized response
					double aSecondCalculationForRange = aMaximumValue - aMinimumValue;
					
					// Example: value 8, mean 5, max 10 and min 0 give 3/10 = 0.3.
					double aRangeScalingNormalizedResponse = aFirstCalculationForRange/aSecondCalculationForRange;
					
					//Replacing the normalized value in normalized response map of peaklistrow for the raw data file
					//against which the peak was not found.
					peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], aRangeScalingNormalizedResponse);
					
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
					
					//calculate first part of  range scaling normalized response
					double aFirstCalculationForRange = aAlreadyNormalizedResponse - aCalculatedAverageResponse;
					
					//calculate second part of  range scaling normalized response
					double aSecondCalculationForRange = aMaximumValue - aMinimumValue;
					
					//calculate range scaling normalized response
					double aRangeScalingNormalizedResponse = aFirstCalculationForRange/aSecondCalculationForRange;
					
					//store calculated normalized response
					aNormalizationResultInfo.setNormalizedResponse(aRangeScalingNormalizedResponse);
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate VAST scaling for peak list
	 * when VAST scaling is selected
	 * @param thePeakList
	 */
	private void getVASTScalingPeakList(PeakListDetails thePeakList){

		double aVASTScalingNormalizedResponse;
		
		//Get number of raw data files
		int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
		
		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			double aCalculatedAverageResponse=calculateAvgResponseWithAvailablePeaks(peakListRow,aNoOfRawDataFiles);

			double aClaculatedStandardDeviation=calculateStandardDeviationForRow(peakListRow,aNoOfRawDataFiles);
						
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak==null){
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
					
					//calculate first part of VAST scaling normalized response
					double aFirstCalculationForVAST = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aClaculatedStandardDeviation;
					
					//calculate second part of VAST scaling normalized response
					double aSecondCalculationForVAST = aCalculatedAverageResponse/aClaculatedStandardDeviation;
					
					//calculate VAST scaling normalized response
					aVASTScalingNormalizedResponse = aFirstCalculationForVAST * aSecondCalculationForVAST;
					
					if(Double.isNaN(aVASTScalingNormalizedResponse)){
						aVASTScalingNormalizedResponse=0.0;
					}
					
					//Replacing the normalized value in normalized response map of peaklistrow for the raw data file
					//against which the peak was not found.
					peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], aVASTScalingNormalizedResponse);
					
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
					
					//calculate first part of VAST scaling normalized response
					double aFirstCalculationForVAST = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aClaculatedStandardDeviation;
					
					//calculate second part of VAST scaling normalized response
					double aSecondCalculationForVAST = aCalculatedAverageResponse/aClaculatedStandardDeviation;
					
					//calculate VAST scaling normalized response
					aVASTScalingNormalizedResponse = aFirstCalculationForVAST * aSecondCalculationForVAST;
					
					if(Double.isNaN(aVASTScalingNormalizedResponse)){
						aVASTScalingNormalizedResponse=0.0;
					}
					
					//store calculated normalized response
					aNormalizationResultInfo.setNormalizedResponse(aVASTScalingNormalizedResponse);
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate Level scaling for peak list
	 * when Level scaling is selected
	 * @param thePeakList
	 */
	private void getLevelScalingPeakList(PeakListDetails thePeakList){

		double aLevelScalingNormalizedResponse;
		
		//Get number of raw data files
		int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
		
		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
			
			double aCalculatedAverageResponse=calculateAvgResponseWithAvailablePeaks(peakListRow,aNoOfRawDataFiles);
			
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak==null){
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
						
					//calculate Level scaling normalized response
					aLevelScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aCalculatedAverageResponse;
					
					if(Double.isNaN(aLevelScalingNormalizedResponse)){
						aLevelScalingNormalizedResponse=0.0;
					}
					
					//Replacing the normalized value in normalized response map of peaklistrow for the raw data file
					//against which the peak was not found.
					peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], aLevelScalingNormalizedResponse);
					
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
						
					//calculate Level scaling normalized response
					aLevelScalingNormalizedResponse = (aAlreadyNormalizedResponse - aCalculatedAverageResponse)/aCalculatedAverageResponse;
					
					if(Double.isNaN(aLevelScalingNormalizedResponse)){
						aLevelScalingNormalizedResponse=0.0;
					}
					
					//store calculated normalized response
					aNormalizationResultInfo.setNormalizedResponse(aLevelScalingNormalizedResponse);
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate Log transformation for peak list
	 * when Log transformation is selected
	 * @param thePeakList
	 */
	private void getLogTransformationPeakList(PeakListDetails thePeakList){

		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
							
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak==null){
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
									
					// Only an exact 0 maps to -15. Negative values, as after centering, go to log2
					// unchanged.
					if(aAlreadyNormalizedResponse==0){
						//Replacing the normalized value in normalized response map of peaklistrow for the raw data file
						//against which the peak was not found.->initially putting -15
						peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], -15.0);
						
					}else{
						peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], Utility.getLog2Value(
								aAlreadyNormalizedResponse));
					}
					
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
									
					// The log2 value replaces the normalized response itself. Later readers must
					// treat it as log scale.
					if(aAlreadyNormalizedResponse==0){
						//store -15 if already calculated response is zero
						aNormalizationResultInfo.setNormalizedResponse(-15.0);
							
					}else{
						//store calculated log normalized response in nrmalized response also
						aNormalizationResultInfo.setNormalizedResponse(Utility.getLog2Value(
								aAlreadyNormalizedResponse));
					}
					
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate power (square root) transformation for peak list
	 * when power transformation is selected
	 * @param thePeakList
	 */
	private void getPowerTransformationPeakList(PeakListDetails thePeakList){

		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();

		//Iterate through peak list rows
		for(int i=0;i<aPeakListRows.length;i++){
			PeakListRowDetails peakListRow = aPeakListRows[i];
					
			for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
				LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
				
				if(aPeak==null){
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					
					if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
						aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
					}
								
					// The square root is taken of the prior value, which can be negative after
					// centering or scaling.
					peakListRow.getLcmsRawDataNormalizedResponseMap().put(thePeakList.getRawDataFiles()[k], Utility.getSquareRootValue(
							aAlreadyNormalizedResponse));
					
				}else{
					//create new Normalization result Info
					LcmsNormalizationResultInfo aNormalizationResultInfo = null;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
					}else{
						aNormalizationResultInfo=new LcmsNormalizationResultInfo();
					}
					
					//Get observed response based on response type(i.e Area ,Height.)
					if(itsNormalizationResponseType==2){
						aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
					}else{
						aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
					}
					
					//Get already calculated normalized response
					double aAlreadyNormalizedResponse=0;
					if(aPeak.getLcmsNormalizationResultInfo()!=null){
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
					}else{
						aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
					}
								
					//set square root valueas normalized response value
					aNormalizationResultInfo.setNormalizedResponse(Utility.getSquareRootValue(aAlreadyNormalizedResponse));
					
					aPeak.setLcmsNormalizationResultInfo(aNormalizationResultInfo);
					
				}
			}
		}
	}
	
	/**
	 * This method will calculate standard devition for particular peak list row,when the 
	 * number of available peaks is more than one 
	 * @param thePeakListRow
	 * @param theNoOfRawDataFiles
	 * @return
	 */
	private double calculateStandardDeviationForRow(PeakListRowDetails thePeakListRow,int theNoOfRawDataFiles){
		
		double aStandardDeviationValue = 0;
		double aDefaultStandardDeviationValue = 1.0;
		
		//array for storing the response values for which standard deviation is calculated 
		double aValueArrayForStandardDeviation[] = new double[thePeakListRow.getNumberOfPeaks()];
		
		// With fewer than two peaks, 1.0 is returned so the callers divide by 1.
		if (aValueArrayForStandardDeviation.length>1) {
			//If the number of peak is more than one,then standard deviation is calculated
			//else default value is returned for standard deviation
			
			int aIndex=0;
			
			//Iterate all peak in a row
			for(LcmsChromatographicPeak aPeak:thePeakListRow.getPeaks()){
				if(aPeak!=null){
					
					double aResponse=getResponseToScale(aPeak);
					
					aValueArrayForStandardDeviation[aIndex++]=aResponse;
				}
			}
			aStandardDeviationValue=StatisticsUtil.getStdDev(aValueArrayForStandardDeviation);
		}else{
			return aDefaultStandardDeviationValue;
		}
		
		return aStandardDeviationValue;
	}
	
	/**
	 * This method will calculate minimum and maximum value in row
	 * @param thePeakListRow
	 * @param theNoOfRawDataFiles
	 * @return
	 */
	private List calculateMinimumAndMaximumValueInRow(PeakListRowDetails thePeakListRow,int theNoOfRawDataFiles){

		List aMinimumAndMaximumValuesList= new ArrayList();
		double aTempMaxValue = 0;
		double aMaximumValue = 0;
		double aTempMinValue = 0;
		// The minimum starts high so the first full-row peak can replace it.
		double aMinimumValue = Integer.MAX_VALUE;
		
		//Iterate all peak in a row
		for(LcmsChromatographicPeak aPeak:thePeakListRow.getPeaks()){
			if(aPeak!=null){
				
				//Get response being scaled based on response type(i.e Area ,Height.)
				if(itsNormalizationResponseType == 2){
					aTempMaxValue = getResponseToScale(aPeak);
					if(aTempMaxValue>aMaximumValue){
						aMaximumValue=aTempMaxValue;
					}
					
					// A row with fewer peaks than raw files has a minimum of 0, since the missing
					// files count as zero response.
					if(thePeakListRow.getNumberOfPeaks()<theNoOfRawDataFiles){
						aMinimumValue=0;
					}else{
						aTempMinValue = getResponseToScale(aPeak);
						if(aTempMaxValue<aMinimumValue){
							aMinimumValue=aTempMinValue;
						}
					}
				}else if(itsNormalizationResponseType == 1){
					aTempMaxValue = getResponseToScale(aPeak);
					if(aTempMaxValue>aMaximumValue){
						aMaximumValue=aTempMaxValue;
					}
					
					if(thePeakListRow.getNumberOfPeaks()<theNoOfRawDataFiles){
						aMinimumValue=0;
					}else{
						aTempMinValue = getResponseToScale(aPeak);
						if(aTempMaxValue<aMinimumValue){
							aMinimumValue=aTempMinValue;
						}
					}
				}
			}
		}
		
		aMinimumAndMaximumValuesList.add(aMinimumValue);
		aMinimumAndMaximumValuesList.add(aMaximumValue);
		
		return aMinimumAndMaximumValuesList;
	}
	
	/**
	 * This method will calculate max fold change corresponding to
	 * maximum intensity of a row
	 * @param thePeakList
	 */
	private void calculateMaxFoldChange(PeakListDetails thePeakList,boolean isLogTransAlreadyDone){
		
		//Get the peak list row details
		PeakListRowDetails[] aPeakListRows=thePeakList.getRows();
		
		//Iterate through peak list rows
        for(int i=0;i<aPeakListRows.length;i++){
        	PeakListRowDetails peakListRow = aPeakListRows[i];
							
			// The maximum is stored as text on the row.
			double aTempMaxFoldChangeValue = 0.0;
			
			//If Log transformation is already done on normalized response 
			if(isLogTransAlreadyDone){
				//List for storing normalized response values for all availble samples
				List aNormalizedResponseForRowList= new ArrayList();
				
				for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
					LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
					
					if(aPeak==null){
						//Add stored normalized response of the file, if any
						if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
							aNormalizedResponseForRowList.add(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]));
						}
										
					}else{
						//Add normalized response of the peak to list
						aNormalizedResponseForRowList.add(aPeak.getLcmsNormalizationResultInfo().getNormalizedResponse());
					}
				}
				
				// Collections.max throws when the list is empty, which happens for a row with no
				// peaks and no stored entries.
				aTempMaxFoldChangeValue=(Double)Collections.max(aNormalizedResponseForRowList);
			}else{
				//If Log transformation is not done on normalized response
				
				List aNormalizedResponseForRowList= new ArrayList();
				
				for(int k=0;k<thePeakList.getRawDataFiles().length;k++){
					LcmsChromatographicPeak aPeak=peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);
					
					if(aPeak==null){
						//Get already calculated normalized response
						double aAlreadyNormalizedResponse=0;
						
						if(peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k])!=null){
							aAlreadyNormalizedResponse=peakListRow.getLcmsRawDataNormalizedResponseMap().get(thePeakList.getRawDataFiles()[k]);
						}
											
						// Without the log step, zeros map to -15 and others to log2, so the
						// maximum is on the log2 scale either way. The per-peak values are not
						// written back.
						if(aAlreadyNormalizedResponse==0){
							//Add -15.0 to list for zero response
							aNormalizedResponseForRowList.add(-15.0);
							
						}else{
							//Calculate log of resonse and Add that to list for each file
							aNormalizedResponseForRowList.add(Utility.getLog2Value(
									aAlreadyNormalizedResponse));
							
						}
						
					}else{
						//create new Normalization result Info
						LcmsNormalizationResultInfo aNormalizationResultInfo = null;
						if(aPeak.getLcmsNormalizationResultInfo()!=null){
							aNormalizationResultInfo=aPeak.getLcmsNormalizationResultInfo();
						}else{
							aNormalizationResultInfo=new LcmsNormalizationResultInfo();
						}
						
						//Get observed response based on response type(i.e Area ,Height.)
						if(itsNormalizationResponseType==2){
							aNormalizationResultInfo.setObservedResponse(aPeak.getHeight());
						}else{
							aNormalizationResultInfo.setObservedResponse(aPeak.getArea());
						}
						
						//Get already calculated normalized response
						double aAlreadyNormalizedResponse=0;
						if(aPeak.getLcmsNormalizationResultInfo()!=null){
							aAlreadyNormalizedResponse=aNormalizationResultInfo.getNormalizedResponse();
						}else{
							aAlreadyNormalizedResponse=aNormalizationResultInfo.getObservedResponse();
						}
										
						if(aAlreadyNormalizedResponse==0){
							//Add -15.0 to list for zero response
							aNormalizedResponseForRowList.add(-15.0);
							
						}else{
							//Calculate log of resonse and Add that to list for each file
							aNormalizedResponseForRowList.add(Utility.getLog2Value(
									aAlreadyNormalizedResponse));
							
						}
						
					}
				}
				
				// The list always has one value per raw file here, so it is never empty when files
				// exist.
				aTempMaxFoldChangeValue=(Double)Collections.max(aNormalizedResponseForRowList);
			}
			//Store the calculated max fold change in the peaklistrow attribute for calculated that
			peakListRow.setMaxFoldChangeCorrespondsToMaxIntensity(
					aTempMaxFoldChangeValue+"");
        }
	}
	
	/**
	 * This method will calculate average response over the peaks
	 * available in the row
	 * @param thePeakListRow
	 * @param theNoOfRawDataFiles
	 * @return
	 */
	private double calculateAvgResponseWithAvailablePeaks(PeakListRowDetails thePeakListRow,int theNoOfRawDataFiles){
		
		double aAvgResponse=0.0;
		int aCountOfAvailablePeaks = 0;
		
		//Iterate all peak in a row
		for(LcmsChromatographicPeak aPeak:thePeakListRow.getPeaks()){
			if(aPeak!=null){
				
				double aResponse=getResponseToScale(aPeak);
				
				aAvgResponse+=aResponse;
				aCountOfAvailablePeaks++;
			}
			
		}
		// A row with no peaks gives 0/0, which is NaN.
		aAvgResponse/=aCountOfAvailablePeaks;
		
		return aAvgResponse;
	}
}
