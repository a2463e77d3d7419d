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
 * Matches LC-MS peak-list rows to MS/MS scans, creates one child profile per matched scan and
 * records the mapping from source to child profile numbers.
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
	 * and returns that root. For example, with links 5→3 and 3→1, asking for 5 returns 1. A cycle
	 * in the map would recurse without end.
	 */
	private int getRootParentRecursively(Integer theChildRowNumber,
			Map<Integer, Integer> theSameGroupCIDValueMap) {
		int aParentNumber = -1;
		// Unboxing throws NullPointerException when the child number is not a key, so callers must
		// pass a number present in the map.
		aParentNumber = theSameGroupCIDValueMap.get(theChildRowNumber);

		if (theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
			aParentNumber = getRootParentRecursively(aParentNumber,
					theSameGroupCIDValueMap);
			if (!theSameGroupCIDValueMap.keySet().contains(aParentNumber)) {
				return aParentNumber;
			}
		}

		else {
			return aParentNumber;
		}
		return aParentNumber;
	}

	/**
	 * For each peak-list row, links MS2 scans whose retention time falls inside the peak's RT
	 * range, plus the run of consecutive scans just after it. Every row appends exactly one count
	 * to theMatchedMSMSFileDataCountList, zero when nothing matched. The exception is a row that
	 * throws, which ends the whole loop and leaves the count list short.
	 */
	private void matchMSMSProfiles(int theParentProfileNo,
			String theParentName, PeakListDetails theParentPeakList,
			Map theMSMSRetentionTimeAndProfileNoPreMZListMap, List theMZList, List theMatchedMSMSFileDataCountList,
			List theAdductList, List theRowIndexList, boolean isSonarFile) {
		try {
			if (theMSMSRetentionTimeAndProfileNoPreMZListMap.size() > 0) {
				// Match Scans now
				int aCurrentProfileNumber = -1, aLastProfileNumber = -1, aMatchedMsmsDataFileCount;
				Iterator aMs2RetnotionTimeIterator = null;
				// New child profile numbers are assigned by incrementing from the parent number.
				// With parent 10 and three matches, the children are 11, 12 and 13.
				int aLastProfileNoAdded = theParentProfileNo;
				 aMatchedMsmsDataFileCount = 0;
				double aMZ = 0.0, ms2PrecMZ = 0.0, thePeakStartRetentionTime = 0.0, thePeakEndRetentionTime = 0.0, aMs2RetentionTimeValue = 0.0;
				double mzTolerance;
				// SONAR files use the adduct m/z tolerance and skip the precursor m/z check
				// entirely at both match sites below.
				if(isSonarFile)
				{
					mzTolerance = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductMzTolerance();
				}
				else
				{				
				mzTolerance = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMzTolerance();
				}
				String anAdduct = "";
				List aMatchedProfileNos = null, aMS2ProfileNoMZlist = null;
				PeakListRowDetails aPeakListRow = null;
				LcmsChromatographicPeak aPeak = null;
				List<Integer> aProfileList = null;
				// theMZList, theAdductList and theRowIndexList are read at the same index, so they
				// must have the same length and order.
				for (int aCount = 0; aCount < theMZList.size(); aCount++) {
					aPeakListRow = null;
					aPeak = null;
					aMatchedProfileNos = new ArrayList();
					aMatchedMsmsDataFileCount = 0;
					aMZ = (Double) theMZList.get(aCount);
					if (((String) theAdductList.get(aCount)).trim().equals(
							MenuBundle.getValue("NOT_AVAILABLE"))) {
						anAdduct = "";
					}
					else
					{
						anAdduct = ((String) theAdductList.get(aCount)).trim();
					}
					 aPeakListRow = theParentPeakList
					 		.getRow((Integer) theRowIndexList.get(aCount));
					if(aPeakListRow != null)
					{
						aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]); // peak of the first raw data file
					}
					if (aPeak != null) {
						thePeakStartRetentionTime = aPeak.getRawDataPointsRtRange().getMinimum();
						thePeakEndRetentionTime = aPeak.getRawDataPointsRtRange().getMaximum();
						aMs2RetnotionTimeIterator = theMSMSRetentionTimeAndProfileNoPreMZListMap
								.keySet().iterator();
						// Scans are taken in the key order of the map. The break and the
						// "consecutive" test below only make sense if that order ascends by
						// retention time.
						while (aMs2RetnotionTimeIterator.hasNext()) {
							aMs2RetentionTimeValue = (Double) aMs2RetnotionTimeIterator
									.next();
							if ((aMs2RetentionTimeValue >= thePeakStartRetentionTime)
									&& (aMs2RetentionTimeValue <= thePeakEndRetentionTime)) {
								aMS2ProfileNoMZlist = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
										.get(aMs2RetentionTimeValue);
								ms2PrecMZ = (Float) aMS2ProfileNoMZlist.get(1);
									// This is a strict open window. A precursor exactly
									// mzTolerance away is rejected.
									if(isSonarFile || ((aMZ - mzTolerance < ms2PrecMZ)
										&& (aMZ + mzTolerance > ms2PrecMZ))){
									aMatchedMsmsDataFileCount++;
									aLastProfileNoAdded++;
									itsMaxNodeValue = aLastProfileNoAdded;
									// This remembers the source profile of the last match so that
									// scans after the peak can be chained on as long as their
									// numbers continue by one.
									aLastProfileNumber = (Integer) aMS2ProfileNoMZlist.get(0);
									((MSProfileModule)itsTopFrame
											.getProfileManager().getProfileModule()).copyMSMSProfileForLCMSDataAnalysis(
											(Integer) aMS2ProfileNoMZlist.get(0),
											aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(
													theParentPeakList.getRawDataFile(0).getDataFileName()),
													anAdduct, false, aPeak.getBaseMzForMsmsPrecursor(),
													aPeakListRow.getRawDataFiles()[0].getDataFileName(),
													17,
													MenuBundle.getValue("LCMS_PEAK_LIST"),
													aPeak.getCharge());
									aMatchedProfileNos.add(aLastProfileNoAdded);
									aProfileList = new ArrayList<Integer>();
									aProfileList.add((Integer) aMS2ProfileNoMZlist.get(0));
									aProfileList.add(aLastProfileNoAdded);
									itsMSMSProfileNoList.add(aProfileList); // source profile number and new child profile number
								}
								aMS2ProfileNoMZlist = null;
							} else if (aMs2RetentionTimeValue > thePeakEndRetentionTime) { // after the peak only consecutive MS2 scans are matched
								aMS2ProfileNoMZlist = (List) theMSMSRetentionTimeAndProfileNoPreMZListMap
										.get(aMs2RetentionTimeValue);
								ms2PrecMZ = (Float) aMS2ProfileNoMZlist.get(1);
								aCurrentProfileNumber = ((Integer) aMS2ProfileNoMZlist.get(0)).intValue();
								// A scan after the peak end is accepted only if its profile number
								// directly follows the last matched one. For example, if the last
								// match was 41, then 42 passes and 44 stops the scan loop. Before
								// any match, aLastProfileNumber is -1, so only profile 0 could
								// pass.
								if ((aCurrentProfileNumber - aLastProfileNumber) == 1) {
									if(isSonarFile || ((aMZ - mzTolerance < ms2PrecMZ)
											&& (aMZ + mzTolerance > ms2PrecMZ))){
										aMatchedMsmsDataFileCount++;
										aLastProfileNoAdded++;
										itsMaxNodeValue = aLastProfileNoAdded;
										aLastProfileNumber = aCurrentProfileNumber;
										((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
												.copyMSMSProfileForLCMSDataAnalysis(
												(Integer) aMS2ProfileNoMZlist.get(0),
												aLastProfileNoAdded, theParentProfileNo, theParentName, getIonModeForPeaklist(
														theParentPeakList.getRawDataFile(0).getDataFileName()),
														anAdduct, false, aPeak.getBaseMzForMsmsPrecursor(),
														aPeakListRow.getRawDataFiles()[0].getDataFileName(),
														17,
														MenuBundle.getValue("LCMS_PEAK_LIST"),
														aPeak.getCharge());
										aMatchedProfileNos.add(aLastProfileNoAdded);
										aProfileList = new ArrayList<Integer>();
										aProfileList.add((Integer) aMS2ProfileNoMZlist.get(0));
										aProfileList.add(aLastProfileNoAdded);
										itsMSMSProfileNoList.add(aProfileList); // source profile number and new child profile number
									}
									aMS2ProfileNoMZlist = null;
								} else {
									break;
								}
							}
						}
						if(aMatchedMsmsDataFileCount > 0)
						{
							aPeak.setMatchedMsmsDataFileCount(aMatchedMsmsDataFileCount);
							aPeak.setChildProfileNoList(aMatchedProfileNos);
						}
					}
					theMatchedMSMSFileDataCountList.add(aMatchedMsmsDataFileCount);
					aMatchedProfileNos = null;
				}
			}
		} catch (Exception theException) {
			// On any failure the index is advanced and the rest of the rows are skipped. Profiles
			// already copied stay in place.
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * This is the drift-time variant. For each row it picks MS2 scan numbers from the parent RT
	 * peak according to the selected averaging mode, builds m/z versus drift-time data, and writes
	 * one child profile plus its details file. It also appends exactly one count per row, zero
	 * when nothing matched.
	 */
	private void matchMsMsProfilesForDt(int theParentProfileNo,
			String theParentName, PeakListDetails theParentPeakList, List theMZList, List theMatchedMSMSFileDataCountList,
			List theAdductList, List theRowIndexList, String theRetentionTimeToolTip, int theScanProfileType) {
		try {

			LcmsPeakDetectionAndPickingSonarProductIonsParameters sonarProductIonsParameters = itsLCMSDataAnalysisParameter
					.getLcmsPeakDetectionAndPickingParameters().getLcmsPeakDetectionAndPickingProductIonsParameters();
			sonarProductIonsParameters.getIsRemoveCompoundsWithoutProductIons();
			if(theMZList.size() > 0)
			{
				DecimalFormat msmsPeakListPeakFourDig = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
				DecimalFormat msmsPeakListPeakRemoveDecimalDig = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
				// Only the first drift-time list is used for all rows.
				ArrayList<Double>  theDriftTimeList = (ArrayList) theParentPeakList.getDriftTimeList().get(0);
				int aMatchedMsmsDataFileCount = 0, aLastProfileNoAdded = theParentProfileNo;
				double thePeakStartRetentionTime = 0, thePeakEndRetentionTime = 0, aRt = 0.0;
				String anAdduct = "";
				int aFwhmValue = sonarProductIonsParameters.getAveragedScansWithTimePointsValue();
				int aCountOfUsedPrecedingSuccedingScans = sonarProductIonsParameters.getAverageScansPrecedingSucceedingValue();
				boolean isSingleRtSelected = sonarProductIonsParameters.getIsRtAtThePeakAppexOfXicSelected();
				boolean isAvgScanAtTimePointWithFwhmSelected = sonarProductIonsParameters.getIsAveragedScansWithTimePoints();
				boolean isAverageScanForRtSelected = sonarProductIonsParameters.getIsAverageScansPrecedingSucceedingRt();

				List aMatchedProfileNos = null;
				PeakListRowDetails aPeakListRow = null;
				LcmsChromatographicPeak aPeak = null, theRtPeak = null;
				LcmsRawData theDataFile = null;
				int theScanNo = 0;
				ArrayList<Integer> theScanNoList = null;
				LcmsDataPoint[] theDataPoints = null;
				List theDataList = null, theMzIntensityDataList = null;
			    Map<Double, ArrayList> theMzDtIntensityDataMap = null;
			    ProfileDetailsData aProfileDetailsData = null;
			    ProfileParameters aProfileParametersObj;
			    int size = theMZList.size();
				int aProfileType = 17;
				String aProfileTypeString = MenuBundle.getValue("LCMS_PEAK_LIST");
				List aProductIonDtMZList = new ArrayList();
				for (int aCount = 0; aCount < size; aCount++) {
					aPeakListRow = null;
					aPeak = null;
					aMatchedProfileNos = new ArrayList();
					aMatchedMsmsDataFileCount = 0;
					theScanNoList = new ArrayList<Integer>();
					if (((String) theAdductList.get(aCount)).trim().equals(
							MenuBundle.getValue("NOT_AVAILABLE"))) {
						anAdduct = "";
					}
					else
					{
						anAdduct = ((String) theAdductList.get(aCount)).trim();
					}
					 aPeakListRow = theParentPeakList
					 		.getRow((Integer) theRowIndexList.get(aCount));
					if(aPeakListRow != null)
					{
						aPeak = aPeakListRow.getPeak(aPeakListRow.getRawDataFiles()[0]); // peak of the first raw data file
					}
					if ((aPeak != null) &&
							(((LcmsPeakListDetails) theParentPeakList).getParentRTPeaks() != null )) {
						theRtPeak = ((LcmsPeakListDetails) theParentPeakList)
							.getChromatographicPeakForParentRtPeakId(aPeak.getParentRTPeakID());
						if(theRtPeak != null)
						{
							int[] aScanNumbers;
							// The class is compared exactly, so subclasses of LcmsChromatogram
							// take the getScanNumbers branch.
							if(theRtPeak.getClass().equals(LcmsChromatogram.class))
							{
								aScanNumbers = ((LcmsChromatogram)theRtPeak).getScanNumbersOfPeak();
							}
							else
							{
								aScanNumbers = theRtPeak.getScanNumbers();
							}
							int theScanNos;
							theScanNos = aScanNumbers.length;
							theDataFile = theRtPeak.getDataFile();
							if(isSingleRtSelected)
							{
								theScanNo = theRtPeak.getRepresentativeScanNumber();
								// The representative scan number is incremented by one before use.
								// The same +1 is applied in every mode below, so stored scan
								// numbers are off by one relative to aScanNumbers.
								theScanNo++;
								theScanNoList.add(theScanNo);
							}
							else if(isAvgScanAtTimePointWithFwhmSelected)
							{
								thePeakStartRetentionTime = theRtPeak.getRawDataPointsRtRange().getMinimum();
								thePeakEndRetentionTime = theRtPeak.getRawDataPointsRtRange().getMaximum();
								double anIntensity = theRtPeak.getHeight();
								// This is an intensity threshold as a percentage of peak height.
								// With height 1000 and a value of 50, only points with intensity
								// of at least 500 are kept.
								double aFwhmPercentValue = aFwhmValue;
								anIntensity = anIntensity * (aFwhmPercentValue / 100);
								for (int aScanCount = 0; aScanCount < theScanNos; aScanCount++)
								{
									theScanNo = aScanNumbers[aScanCount];
									LcmsDataPoint theDataPoint = theRtPeak.getDataPoint(theScanNo);
									if(theDataPoint != null)
									{
										aRt = theDataFile.getScan(theScanNo).getRetentionTime();
										if (  (aRt >= thePeakStartRetentionTime)
											 && (aRt <= thePeakEndRetentionTime)
											 && (theDataPoint.getIntensity() >= anIntensity) )
										{
											theScanNo++;
											theScanNoList.add(theScanNo);
										}
									}
								}
							}

							else if(isAverageScanForRtSelected) {
								aRt = theRtPeak.getRt();
								for (int aScanCount = 0; aScanCount < theScanNos; aScanCount++) {
									// This uses exact double equality with the peak RT. If no scan
									// time matches exactly, theScanNoList stays empty.
									if (aRt == theDataFile.getScan(aScanNumbers[aScanCount]).getRetentionTime()) {
										// This takes a window of
										// aCountOfUsedPrecedingSuccedingScans on each side of the
										// apex scan, clamped to the array bounds. With count 2,
										// apex index 1 and 4 scans, it uses indexes 0 to 3.
										int aStartIndex = (aScanCount - aCountOfUsedPrecedingSuccedingScans);
										if (aStartIndex < 0) {
											aStartIndex = 0;
										}
										int aEndIndex = (aScanCount + aCountOfUsedPrecedingSuccedingScans);
										if (aEndIndex >= theScanNos) {
											aEndIndex = theScanNos - 1;
										}
										for (int anIndex = aStartIndex; anIndex <= aEndIndex; anIndex++) {
											theScanNo = aScanNumbers[anIndex];
											theScanNo++;
											theScanNoList.add(theScanNo);
										}
									}
								}
								theRtPeak = null;
								aScanNumbers = null;
								theDataFile = null;
							}
							// The result list holds the data points at 0, a count parsed as an int
							// at 1, and a bracketed scan-number list at 2.
							theDataList = (this.getDataPoints(theScanNoList, aPeak.getMz(), aPeak.getRawDataPointsDtRange()));
							if (theDataList.size() > 0) {
								theDataPoints = (LcmsDataPoint[]) theDataList.get(0);

								// The result list holds the m/z-to-DT map at 0, the DT start at 1,
								// the DT end at 3, the similarity score at 4 and the product-ion
								// map at 5.
								theMzIntensityDataList = this.generateMzVsDtData(theDataPoints, theDriftTimeList,
										aPeak.getDataPointsPerScan() , aPeak.getRawDataPointsDtRange(), aPeak.getHeight());
								theMzDtIntensityDataMap = (Map) theMzIntensityDataList.get(0);
								if (theMzDtIntensityDataMap.size() > 0) {
									String aDtString = "0";
									// Detection type 2 formats drift times with no decimals. Every
									// other type uses four digits.
									if (peakDetectionType == 2)
									{
										aDtString = msmsPeakListPeakRemoveDecimalDig.format(aPeak.getDriftTime())
												+ "_st:" + msmsPeakListPeakRemoveDecimalDig
												.format(((Double) theMzIntensityDataList.get(1)).doubleValue()) + "_end:"
												+ msmsPeakListPeakRemoveDecimalDig
												.format(((Double) theMzIntensityDataList.get(3)).doubleValue());
									} else {
										aDtString = msmsPeakListPeakFourDig.format(aPeak.getDriftTime())
												+ "_st:" + msmsPeakListPeakFourDig
												.format(((Double) theMzIntensityDataList.get(1)).doubleValue()) + "_end:"
												+ msmsPeakListPeakFourDig
												.format(((Double) theMzIntensityDataList.get(3)).doubleValue());
									}
									aMatchedMsmsDataFileCount++;
									aLastProfileNoAdded++;
									itsMaxNodeValue = aLastProfileNoAdded;
									aProfileParametersObj = new ProfileParameters();
									aProfileParametersObj.setSimilarityScore((Double) theMzIntensityDataList.get(4));
									aProfileParametersObj.setMsLevel(2);
									aProfileParametersObj.setRetentionTime(Double.toString(aPeak.getRt()));
									aProfileParametersObj.setPrecursorMbyZ((float) aPeak.getMz());
									aProfileParametersObj.setScansProfileType(theScanProfileType);
									aProfileParametersObj.setRetentionTimeStringForToolTip(theRetentionTimeToolTip);
									aProfileParametersObj.setDriftTimeStringForToolTip(aDtString);
									aProfileParametersObj.setDriftTime(Double.toString(aPeak.getDriftTime()));
									String aScanNumberString = theDataList.get(2).toString();
									// This strips the enclosing brackets from the list's string
									// form. For example, "[12, 13]" becomes "12, 13".
									aScanNumberString = aScanNumberString.substring(1,aScanNumberString.length()-1);
					                aProfileParametersObj.setScanNumberStringForToolTip(aScanNumberString);
					                aProfileParametersObj.setProductIonMzIntensityDtMap((Map) theMzIntensityDataList.get(5));
									((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
										.copyMSMSProfileForDTLCMSDataAnalysis(aLastProfileNoAdded, aLastProfileNoAdded, theParentProfileNo, theParentName,
											getIonModeForPeaklist(
													theParentPeakList.getRawDataFile(0).getDataFileName()),
											anAdduct, false, aPeak.getBaseMzForMsmsPrecursor(),
											aPeakListRow.getRawDataFiles()[0].getDataFileName(),
											aProfileType, aProfileTypeString, aPeak.getCharge(), aProfileParametersObj);
								
									aMatchedProfileNos.add(aLastProfileNoAdded);
									aProfileDetailsData = this.createProfileDetailsObject(theMzDtIntensityDataMap);
									int aData1Size = aProfileDetailsData.getMzList().size();
									// The byte length is 34 per point: four 8-byte values plus 2.
									// For example, 10 points give 340.
									int aData1Length = (aData1Size * 4 * 8) + (aData1Size *2);
									// The trailing space and trim turn any object into a string
									// before it is parsed as an int. A non-numeric value throws
									// and ends the loop.
									Utility.writeLCMSProfileDetailsFile(aLastProfileNoAdded,
											aProfileDetailsData , 2, aData1Length
											,Integer.parseInt((theDataList.get(1)+" ").trim()));
								}
								if(aMatchedMsmsDataFileCount > 0)
								{
									aPeak.setMatchedMsmsDataFileCount(aMatchedMsmsDataFileCount);
									aPeak.setChildProfileNoList(aMatchedProfileNos);
								}
								// The scan pairs are cleared only when data points were found.
								aPeak.removeScanMzIntensityPair();
							}
						}
					}

					theMatchedMSMSFileDataCountList.add(aMatchedMsmsDataFileCount);
					aMatchedProfileNos = null;
					theDataPoints = null;
					theDataList = null;
					aProfileDetailsData = null;
					aProfileParametersObj = null;
				}
				sonarProductIonsParameters = null;
				theMzIntensityDataList = null;
				aPeakListRow = null;
				aPeak = null;
				theRtPeak = null;

			}
		} catch (Exception theException) {
			itsPeakListMZIndex++;
			theException.printStackTrace();
		}
	}
	
	/**
	 * Flattens the m/z map into parallel lists with one entry per drift time whose intensity is
	 * above zero. Zero and negative intensities are dropped. Each entry gets charge 1, hit count 0
	 * and the similarity score for its m/z.
	 */
	private ProfileDetailsData createProfileDetailsObject(
			Map<Double, ArrayList> theDataMap) {

		Iterator anIterator = theDataMap.keySet().iterator();
		List aDtList = new ArrayList();
		List aMZList = new ArrayList();
		List anIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		List aSimilarityScoreList = new ArrayList();
		double anIntensity = 0.0, anMZ = 0.0, aSimilarityScore = 0.0;
		List<Double> aList;
		double[] aDoubleList;
		List aChargeData, thePepDataList;
		while (anIterator.hasNext()) {
			anMZ = (Double) anIterator.next();
			thePepDataList = (List)theDataMap.get(anMZ);
			aSimilarityScore = (Double) thePepDataList.get(4);
			aList = (List) thePepDataList.get(0);
			// The intensity array must be at least as long as the drift-time list at index 0, or
			// the loop throws.
			aDoubleList = (double[]) thePepDataList.get(1);
			for (int aCount = 0; aCount < aList.size(); aCount++) {
				anIntensity = aDoubleList[aCount];
				if(anIntensity > 0)
				{
					aMZList.add(anMZ);
					aDtList.add(aList.get(aCount));
					anIntensityList.add(anIntensity);
					aSimilarityScoreList.add(aSimilarityScore);
					aNoOfHitsList.add(0);
					aChargeData = new ArrayList(1);
					aChargeData.add(1);
					aChargeList.add(aChargeData);
				}
			}
		}

		ProfileDetailsData theProfileDetailsData = new ProfileDetailsData();
		theProfileDetailsData.setChargeList(aChargeList);
		theProfileDetailsData.setIntensityList(anIntensityList);
		theProfileDetailsData.setNumberOfHitsList(aNoOfHitsList);
		theProfileDetailsData.setMzList(aMZList);
		theProfileDetailsData.setDriftTimeList(aDtList);
		theProfileDetailsData.setSimilarityScoreListL(aSimilarityScoreList);
		anIterator= null;
		aDtList = null;
		aMZList = null;
		anIntensityList = null;
		aChargeList = null;
		aNoOfHitsList = null;
		aSimilarityScoreList = null;
		aList = null;
		aDoubleList = null;
		aChargeData = null;
		return theProfileDetailsData;
	}
}
