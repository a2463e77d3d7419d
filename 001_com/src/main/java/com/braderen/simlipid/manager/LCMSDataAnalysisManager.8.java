package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsDataPoint;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.peakpicking.data.LcmsChromatogram;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Builds child MS/MS profiles for LC-MS peak list rows and records source-to-child profile number
 * pairs in itsMSMSProfileNoList, which must be non-null before either matching method runs.
 */
public class LCMSDataAnalysisManager {
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private int itsPeakListMZIndex = 0;
	private List<List<Integer>> itsMSMSProfileNoList = null;
	private int itsMaxNodeValue = -1;
	private int peakDetectionType;
	
	/**
	 * Follows child-to-parent links in the map until it reaches a number that is not itself a key,
	 * and returns that root. A child that is not a key throws on unboxing a null. A cycle in the
	 * map recurses until the stack overflows.
	 */
	private int getRootParentRecursively(Integer theChildRowNumber, Map<Integer, Integer> theSameGroupCIDValueMap){
		int aParentNumber = -1;
		aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);
		if(theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
			aParentNumber = getRootParentRecursively(aParentNumber, theSameGroupCIDValueMap);
			// By this point the recursive call has already resolved the root, so both branches
			// return the same value.
			if(!theSameGroupCIDValueMap.keySet().contains(aParentNumber)){
				return aParentNumber;
			}
		}
		return aParentNumber;
	}
	/*
	 * match Profiles ( product ions) for given molecule
	 * based on retention time range of peak list rows
	 * and add to parent profile and create child profiles for it.
	 */
	private void matchMSMSProfiles(int theParentProfileNo, String theParentName, PeakListDetails theParentPeakList
			, Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList
			, List theMatchedMSMSFileDataCountList, List theAdductList
			, List theRowIndexList, boolean isSonarFile, double cidMinimumIsotopeLabelInetnsity) {
		try{
			// An empty retention time map adds nothing to theMatchedMSMSFileDataCountList, so
			// callers get no per-row counts at all in that case.
			if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() <= 0) {
				return;
			}
			int aCurrentProfileNumber = -1;
			int aLastProfileNumber = -1;
			Iterator aRetentionTimeIterator = null;
			// Child profile numbers are allocated one after another, starting right after the
			// parent number. For example, parent 10 with three matches gives children 11, 12 and
			// 13.
			int aLastProfileNoAdded = theParentProfileNo;
			int aMatchedMSMSDataFileCount = 0;

			double aMZ = 0.0, aPrecursorMZ = 0.0;       
			double aMinRT = 0.0, aMaxRT = 0.0, aRetentionTime = 0.0;
			double aErrorTol;
			// SONAR files are compared with the adduct m/z tolerance, and other files with the
			// plain m/z tolerance.
			if (isSonarFile == true) {
				aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance();
			} else {
				aErrorTol = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance();
			}
			String aAdduct = "";
			List aChildProfileNoList = null;
			List aProfileNoPrecurserMZList = null;
			PeakListRowDetails aPeakListRow = null ;
			LcmsChromatographicPeak aPeak = null;
			List<Integer> aProfileNosList = null;
			// theMZList, theAdductList and theRowIndexList are read by the same index, so they
			// must have equal length and matching order.
			for (int i = 0; i < theMZList.size(); i++) {
				aPeakListRow = null;
				aPeak = null;
				aChildProfileNoList = new ArrayList();
				aMatchedMSMSDataFileCount = 0;
				aMZ = ((Double) (theMZList.get(i))).doubleValue();
				if (((String) theAdductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))) {
					aAdduct = "";
				} else {
					aAdduct = ((String) theAdductList.get(i)).trim();
				}

				aPeakListRow = theParentPeakList.getRow(((Integer) theRowIndexList.get(i)).intValue());
				if (aPeakListRow != null) {
					aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]);
				}
				if (aPeak != null) {
					aMinRT = aPeak.getRawDataPointsRtRange().getMinimum();
					aMaxRT = aPeak.getRawDataPointsRtRange().getMaximum();
					// The scan below depends on the map's key order. The break on a profile-number
					// gap is only meaningful if the keys iterate in ascending retention time.
					aRetentionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap.keySet().iterator();
					while (aRetentionTimeIterator.hasNext()) {
						aRetentionTime = ((Double) aRetentionTimeIterator
								.next()).doubleValue();
						// An MS/MS scan inside the peak's raw retention time range is a candidate.
						// Its map value holds the profile number at index 0 and the precursor m/z,
						// as a Float, at index 1.
						if ((aRetentionTime >= aMinRT)
								&& (aRetentionTime <= aMaxRT)) {
							aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
									.get(new Double(aRetentionTime));
							aPrecursorMZ = ((Float) aProfileNoPrecurserMZList
									.get(1)).floatValue();

							// SONAR files skip the precursor check. For others the precursor must
							// lie strictly inside mz ± tolerance. For example, mz 500.30 with
							// tolerance 0.01 accepts precursors between 500.29 and 500.31,
							// excluding both ends.
							if (isSonarFile == true	|| ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ
									+ aErrorTol > aPrecursorMZ))) {
								aMatchedMSMSDataFileCount = aMatchedMSMSDataFileCount + 1;
								aLastProfileNoAdded = aLastProfileNoAdded + 1;
								// itsMaxNodeValue always holds the last allocated profile number,
								// so the highest child number is known after the loop.
								itsMaxNodeValue = aLastProfileNoAdded;
								aLastProfileNumber = ((Integer) aProfileNoPrecurserMZList
										.get(0)).intValue();
								// copy profile for parent profile and create childs.
								((MSProfileModule) itsTopFrame.getProfileManager()
										.getProfileModule())
										.copyMSMSProfileForLCMSDataAnalysis(
												(Integer) aProfileNoPrecurserMZList.get(0), //source profile no
												 aLastProfileNoAdded, //dest profile no
												 theParentProfileNo, //parent profile no
												 theParentName, //parent name
												 getIonModeForPeaklist(theParentPeakList
														.getRawDataFile(0)
														.getDataFileName()), 
												 aAdduct, 
												 false,
												 aPeak.getBaseMzForMsmsPrecursor(),
												 aPeakListRow.getRawDataFiles()[0].getDataFileName(), 
												 17,
												 MenuBundle.getValue("LCMS_PEAK_LIST"),
												 aPeak.getCharge()
												, cidMinimumIsotopeLabelInetnsity
												, peakDetectionType);
								aChildProfileNoList.add(aLastProfileNoAdded);
								aProfileNosList = new ArrayList<Integer>();
								aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
								aProfileNosList.add(aLastProfileNoAdded);
								itsMSMSProfileNoList.add(aProfileNosList);
							}
							aProfileNoPrecurserMZList = null;
						} else if (aRetentionTime > aMaxRT) {
							aProfileNoPrecurserMZList = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
									.get(new Double(aRetentionTime));
							aPrecursorMZ = ((Float) aProfileNoPrecurserMZList
									.get(1)).floatValue();
							aCurrentProfileNumber = ((Integer) aProfileNoPrecurserMZList
									.get(0)).intValue();
							// aLastProfileNumber is not reset per row, so this continuity check
							// can chain on from a profile matched for an earlier row.
							if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
								if (isSonarFile == true || ((aMZ - aErrorTol < aPrecursorMZ) && (aMZ
										+ aErrorTol > aPrecursorMZ))) {
									aMatchedMSMSDataFileCount = aMatchedMSMSDataFileCount + 1;
									aLastProfileNoAdded = aLastProfileNoAdded + 1;
									itsMaxNodeValue = aLastProfileNoAdded;
									aLastProfileNumber = aCurrentProfileNumber;
									// copy profile for parent profile and create childs.
									((MSProfileModule) itsTopFrame
											.getProfileManager().getProfileModule())
											.copyMSMSProfileForLCMSDataAnalysis(
													(Integer) aProfileNoPrecurserMZList.get(0), //source profile no
													 aLastProfileNoAdded, //dest profile no
													 theParentProfileNo, //parent profile no
													 theParentName, //parent name
													 getIonModeForPeaklist(theParentPeakList
																.getRawDataFile(0).getDataFileName()), 
													 aAdduct, 
													 false,
													 aPeak.getBaseMzForMsmsPrecursor(),
													 aPeakListRow.getRawDataFiles()[0].getDataFileName(), 
													 17, 
													 MenuBundle.getValue("LCMS_PEAK_LIST"),aPeak.getCharge()
													 , cidMinimumIsotopeLabelInetnsity, peakDetectionType);
									aChildProfileNoList.add(aLastProfileNoAdded);
									aProfileNosList = new ArrayList<Integer>();
									aProfileNosList.add((Integer) aProfileNoPrecurserMZList.get(0));
									aProfileNosList.add(aLastProfileNoAdded);
									itsMSMSProfileNoList.add(aProfileNosList);
								}

							} else {
								break;
							}
							aProfileNoPrecurserMZList = null;
						}
					}
					// The match count and child list are stored on the peak only when something
					// matched. Scan m/z-intensity pairs are dropped either way.
					if (aMatchedMSMSDataFileCount > 0) {
						aPeak.setMatchedMsmsDataFileCount(aMatchedMSMSDataFileCount);
						aPeak.setChildProfileNoList(aChildProfileNoList);
					}
					aPeak.removeScanMzIntensityPair();
				}
				// One count is added per row, including zero for a missing row or peak, so this
				// list stays aligned with theMZList.
				theMatchedMSMSFileDataCountList
						.add(new Integer(aMatchedMSMSDataFileCount));
				aChildProfileNoList = null;
			}
		}catch(Exception theException){
			// Any exception ends matching for all remaining rows. The count list is then left
			// shorter than theMZList, and itsPeakListMZIndex is advanced.
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}

	/**
	 * Method to Match MSMS Profiles for DT drift data
	 * @param parentProfileNo
	 * @param parentName
	 * @param parentPeakList
	 * @param mzList
	 * @param matchedMsMsFileDataCountList
	 * @param adductList
	 * @param rowIndexList
	 * @param retentionTimeStringForToolTip
	 * @param cidMinimumIsotopeLabelInetnsity
	 * @param lipidFileType
	 */
	@SuppressWarnings("unchecked")
	private void matchMsMsProfilesForDt(int parentProfileNo, String parentName, PeakListDetails parentPeakList
			, List mzList, List matchedMsMsFileDataCountList
			, List adductList
			, List rowIndexList, String retentionTimeStringForToolTip, double cidMinimumIsotopeLabelInetnsity, String lipidFileType) {
		try {
			LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParametersL = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
								.getLcmsPeakDetectionAndPickingProductIonsParameters();
			sonarProductIonsParametersL.getIsRemoveCompoundsWithoutProductIons();
			
			List mzIntensityDataListL = null;
			Map<Double,ArrayList> mzDtIntensitydataMapL = null;
			if(mzList.size() > 0){
				// Types 2 and 3 need the parent RT peak and the m/z versus drift time data. Type 4
				// uses the peak itself, and any other type adds nothing.
				boolean isRtQuadOrRtDtPeakDetectionL = peakDetectionType == 2 || peakDetectionType == 3;
				DecimalFormat intensityDecimalFormat = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
				DecimalFormat removeDecimalDigitDecimalFormat = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
				// Drift times are taken from the first entry of the peak list's drift time list.
				ArrayList<Double> dtListL = (ArrayList<Double>)parentPeakList.getDriftTimeList().get(0);
				int lastProfileNoAdded = parentProfileNo;
				int matchedMsMsDataFileCount = 0;
				double minRt = 0.0, maxRt = 0.0, retentionTime = 0.0;
				String adduct = "";
				int fwhmValueL = sonarProductIonsParametersL
						.getAveragedScansWithTimePointsValue();
				int countOfUsedPrecedingSuccedingScans = sonarProductIonsParametersL
						.getAverageScansPrecedingSucceedingValue();
				boolean isSingleRtSelectedL = sonarProductIonsParametersL
						.getIsRtAtThePeakAppexOfXicSelected();
				boolean isAvgScanAtTimePointWithFwhmSelectedL = sonarProductIonsParametersL
						.getIsAveragedScansWithTimePoints();
				boolean isAverageScanForRtSelectedL = sonarProductIonsParametersL
						.getIsAverageScansPrecedingSucceedingRt();
				List childProfileNoListL = null;
				PeakListRowDetails peakListRowL = null;
				LcmsChromatographicPeak peakL = null, rtPeakL = null;
				LcmsRawData dataFileL = null;
				int scanNoL = 0;
				ArrayList<Integer> scanNosListL = null;
				LcmsDataPoint[] dataPointsL = null;
				String driftTimeStringForToolTipL = "";
				List dataListL = null;
				int sizeL = mzList.size();
				// 17 is passed as the same fixed argument used in matchMSMSProfiles.
				int lcmsPeakListL = 17;
				String lcmsPeakListStringL = lipidFileType;
				int dataPointsPerScanL = 0, totalDataPointsd = 0;
				ProfileDetailsData profileDetailsDataL = null;
				ProfileParameters defaultParamObjL = null;
				List<Integer> aProfileNosList = new ArrayList<>();
				// mzList, adductList and rowIndexList are read by the same index and must line up.
				for (int i = 0; i < sizeL; i++) {
					peakListRowL = null;
					peakL = null;
					childProfileNoListL = new ArrayList();
					matchedMsMsDataFileCount = 0;
					scanNosListL = new ArrayList<>();
					if(((String)adductList.get(i)).trim().equals(MenuBundle.getValue("NOT_AVAILABLE"))){
						adduct = "";
					} else {
						adduct = ((String)adductList.get(i)).trim();
					}
					// get peaklist row
					peakListRowL = parentPeakList.getRow((int) rowIndexList.get(i));
					if(peakListRowL != null){
						peakL = peakListRowL.getPeak(peakListRowL.getRawDataFiles()[0]);
					}
					// For types 2 and 3, a peak list without parent RT peaks skips every row.
					// Those rows still add a count of zero.
					if(peakL != null && ((isRtQuadOrRtDtPeakDetectionL && ((LcmsPeakListDetails) parentPeakList).getParentRTPeaks() != null)
							|| (peakDetectionType == 4))) {
						if (isRtQuadOrRtDtPeakDetectionL) {
							rtPeakL = ((LcmsPeakListDetails) parentPeakList).getChromatographicPeakForParentRtPeakId(peakL.getParentRTPeakID());
						} else {
							rtPeakL = peakL;
						}
						if (rtPeakL != null) {
							int[] scanNumbersL = null;
							// The exact-class check means only LcmsChromatogram itself, and not a
							// subclass, uses the scan numbers of the peak.
							if(rtPeakL.getClass().equals(LcmsChromatogram.class)){
								scanNumbersL = ((LcmsChromatogram)rtPeakL).getScanNumbersOfPeak();
							} else {
								scanNumbersL = rtPeakL.getScanNumbers();
							}
							int numScansL = scanNumbersL.length;
							dataFileL = rtPeakL.getDataFile();
							/*
							 * for Sonar option -
							 * at the peak apex of the XIC
							 * averaged Mass- spectra
							 *  at the specified time
							 */
							if (isSingleRtSelectedL) {
								scanNoL = rtPeakL.getRepresentativeScanNumber();
								// rt is always one value less than the scan no (it is rt of first scan(0 thscan))
								scanNoL++;
								scanNosListL.add(scanNoL);
							}
							/*
							 * for Sonar option -
							 *  averaged Mass- spectra
							 *  (FWHM value )
							 *  corresponding
							 *  (+/- FWHM value) of that time point
							 */
							else if (isAvgScanAtTimePointWithFwhmSelectedL) {
								minRt = rtPeakL.getRawDataPointsRtRange().getMinimum();
								maxRt = rtPeakL.getRawDataPointsRtRange().getMaximum();
								// The intensity cutoff is a percentage of peak height. For
								// example, height 2000 with a value of 50 keeps scans with at
								// least 1000.
								double intensityL = rtPeakL.getHeight()*(fwhmValueL / 100.0d);
								for (int k = 0; k < numScansL; k++) {
									scanNoL = scanNumbersL[k];
									LcmsDataPoint dataPointL = rtPeakL.getDataPoint(scanNoL);
									if(dataPointL != null){
										retentionTime = dataFileL.getScan(scanNoL).getRetentionTime();
										if (retentionTime >= minRt && retentionTime <= maxRt
												&& dataPointL.getIntensity() >= intensityL) {
											// Scan numbers are stored one higher than the peak's
											// scan index, the same offset used by the other
											// options.
											scanNoL++;
											scanNosListL.add(scanNoL);
										}
									}
								}
							} else if (isAverageScanForRtSelectedL) {
								double rtL = rtPeakL.getRt();
								for (int k = 0; k < numScansL; k++) {
									// Exact double equality finds the apex scan. If no scan's
									// retention time equals the peak RT, no scans are selected.
									if(rtL == dataFileL.getScan(scanNumbersL[k]).getRetentionTime()){
										// get the preceding scan no
										int startScanCountL = k - countOfUsedPrecedingSuccedingScans;
										if (startScanCountL < 0) {
											startScanCountL = 0;
										}
										// get the succeeding scan no
										int endScancountL = k + countOfUsedPrecedingSuccedingScans;
										if (endScancountL >= numScansL) {
											endScancountL = numScansL - 1;
										}
										// add preceding - succeeding scannos  to list.
										for(int j= startScanCountL; j<= endScancountL; j++){
											// scan no start from 0, so to get next scan no increment by one
											scanNoL = scanNumbersL[j];
											scanNoL++;
											scanNosListL.add(scanNoL);
										}
									}
								}
								// These are cleared only in this branch. The shared variables are
								// overwritten for the next row.
								rtPeakL = null;
								scanNumbersL = null;
								dataFileL = null;
							}
							// get data points (intensity mz pair for selected original scan nos)
							dataListL = getDataPoints(scanNosListL, peakL.getMz(), peakL.getRawDataPointsDtRange(), isRtQuadOrRtDtPeakDetectionL);
							if(dataListL.size() > 0){
								dataPointsL = (LcmsDataPoint[]) dataListL.get(0);

								if (isRtQuadOrRtDtPeakDetectionL) {
									// generate M/z verses DT map, max 2D intensity and other parameters
									mzIntensityDataListL = generateMzVsDtData(dataPointsL, dtListL, peakL.getDataPointsPerScan(), peakL.getRawDataPointsDtRange(), peakL.getHeight());
									mzDtIntensitydataMapL = (Map<Double,ArrayList>) mzIntensityDataListL.get(0);
								}
								// For types 2 and 3, an empty m/z versus drift time map creates no
								// child profile for this row.
								if ((isRtQuadOrRtDtPeakDetectionL && mzDtIntensitydataMapL.size() > 0)
										|| (peakDetectionType == 4)) {
									if (isRtQuadOrRtDtPeakDetectionL) {
										
										// Type 2 formats drift times with no decimal digits and
										// type 3 with four. The start and end values come from
										// indexes 1 and 3 of the generated list.
										if (peakDetectionType == 2) { // Rt-Dt
											driftTimeStringForToolTipL = removeDecimalDigitDecimalFormat
													.format(peakL.getDriftTime())
													+ "_st:"
													+ removeDecimalDigitDecimalFormat.format((Double) mzIntensityDataListL
															.get(1))
													+ "_end:"
													+ removeDecimalDigitDecimalFormat
															.format((Double) mzIntensityDataListL
																	.get(3));
										} else {	// Dt
											driftTimeStringForToolTipL = intensityDecimalFormat
													.format(peakL.getDriftTime())
													+ "_st:"
													+ intensityDecimalFormat
															.format((Double) mzIntensityDataListL
																	.get(1))
													+ "_end:"
													+ intensityDecimalFormat
															.format((Double) mzIntensityDataListL
																	.get(3));
										}
									}
									matchedMsMsDataFileCount++;
									lastProfileNoAdded = lastProfileNoAdded + 1;
									itsMaxNodeValue = lastProfileNoAdded;
									defaultParamObjL = new ProfileParameters();
									// set ms level
									defaultParamObjL.setMsLevel(2);
									// set retention time
									defaultParamObjL.setRetentionTime(Double.toString(peakL.getRt()));
									// The precursor m/z is narrowed to float, matching the Float
									// precursor values used in matchMSMSProfiles.
									defaultParamObjL.setPrecursorMbyZ((float)peakL.getMz());
									if(isRtQuadOrRtDtPeakDetectionL) {
										//set simi score
										defaultParamObjL.setSimilarityScore((Double) mzIntensityDataListL.get(4));
										//set drift time string for tool tip
										defaultParamObjL.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
										defaultParamObjL.setDriftTime(Double.toString(peakL.getDriftTime()));
										// set mz intensity DT value map
										defaultParamObjL.setProductIonMzIntensityDtMap((Map<Double, ArrayList>) mzIntensityDataListL
												.get(5));
									}
									defaultParamObjL.setRetentionTimeStringForToolTip(retentionTimeStringForToolTip);
									//Add Selected Isotope label Intensity in MSMSData
									defaultParamObjL.setCidMinimumIsotopeLabelInetnsity(cidMinimumIsotopeLabelInetnsity);
									// set scannostring for tool tip
									String scanNumberStringL = dataListL.get(1).toString();
									// The brackets of the list's string form are removed. For
									// example, "[12, 13]" becomes "12, 13".
									defaultParamObjL.setScanNumberStringForToolTip(scanNumberStringL.substring(1,scanNumberStringL.length()-1));
									// copy profile for parent profile and create childs.
									( (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
											.copyMSMSProfileForDTLCMSDataAnalysis(
													lastProfileNoAdded, //source profile no, same as dest
													 lastProfileNoAdded, //dest profile no
													 parentProfileNo, //parent profile no
													 parentName, //parent name
													 getIonModeForPeaklist(parentPeakList
																.getRawDataFile(0).getDataFileName()),
													 adduct,
													 false,
													 peakL.getBaseMzForMsmsPrecursor(),
													 peakListRowL.getRawDataFiles()[0].getDataFileName(),
													 lcmsPeakListL,
													 lcmsPeakListStringL,
													 peakL.getCharge(), defaultParamObjL);
									//add profile no to childprofile list.
									childProfileNoListL.add(lastProfileNoAdded);
									if(isRtQuadOrRtDtPeakDetectionL) {
										profileDetailsDataL = createProfileDetailsObject(mzDtIntensitydataMapL);
										dataPointsPerScanL = profileDetailsDataL.getMzList().size();
										// The byte size per data point is 4×8 plus 2 with drift
										// time data, and 2×8 plus 2 without it. For example, 100
										// points gives 3400 or 1800.
										totalDataPointsd = dataPointsPerScanL*4*8 +  dataPointsPerScanL * 2;
									} else {
										profileDetailsDataL = createProfileDetailsObject(dataPointsL);
										dataPointsPerScanL = profileDetailsDataL.getMzList().size();
										totalDataPointsd = dataPointsPerScanL*2*8 +  dataPointsPerScanL * 2;
									}
								
									Utility.writeLCMSProfileDetailsFile(lastProfileNoAdded, profileDetailsDataL, 2, totalDataPointsd,
											Utility.getIsLcmsQuadDtProfiles(lcmsPeakListStringL));
								}
								if (matchedMsMsDataFileCount > 0) {
									peakL
											.setMatchedMsmsDataFileCount(matchedMsMsDataFileCount);
									peakL.setChildProfileNoList(childProfileNoListL);
								}
								peakL.removeScanMzIntensityPair();
							}
						}
					}
					// One count is added per row, so the list stays aligned with mzList unless an
					// exception stops the loop.
					matchedMsMsFileDataCountList.add(new Integer(matchedMsMsDataFileCount));
					childProfileNoListL = null;
					dataPointsL = null;
					dataListL = null;
					profileDetailsDataL = null;
					defaultParamObjL = null;
				}
				sonarProductIonsParametersL = null;
				mzIntensityDataListL = null;
				peakListRowL = null;
				peakL = null;
				rtPeakL = null;
			}
		}catch(Exception theException){
			// An exception leaves the remaining rows without counts and advances
			// itsPeakListMZIndex.
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}

}
