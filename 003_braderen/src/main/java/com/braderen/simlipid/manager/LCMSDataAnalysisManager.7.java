package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.ms.lcms.utility.SortingDirection;
import com.braderen.ms.lcms.utility.SortingProperty;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;

	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	
	private LCMSModule itsLCMSModule;
	private int itsPeakListMZIndex = 0;
	
	//This Map & List is added for maintaining the profileNo & peakListName while saving MS/MS profiles in case of Peak Alignment 	
	private Map<String,List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	private List<List<Integer>> itsMSMSProfileNoList = null;
	
	//Highest node number assigned so far, passed on when creating RT profile nodes.
	private int itsMaxNodeValue = -1;
	
	//This List holds MSMS profile nos that are to deleted in case of Gap Filling
	private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
	
	//This Map holds MSMS profile nos & Profie details  
	private Map itsMSMSProfileDetailMap = null;
	
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
	
	private int peakDetectionType;

// Save RT sub nodes With Iterative RT
	
	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList,int theParent_Profile_PeakNode, String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, boolean isFillGapOptionSelected, boolean isSonarData) {
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		if (!(thePeakList.getMaxCidNumber() > 0)) {
			return;
		}
		itsPeakListMZIndex = 0;
		Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
		PeakListDetails aFinalPeakList = null;
		int aFinalPeakId = 1;
		try {

			aFinalPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
			((LcmsPeakListDetails) aFinalPeakList).setParentRTPeaks(((LcmsPeakListDetails) thePeakList).getParentRTPeaks());
			((LcmsPeakListDetails) aFinalPeakList).setDriftTimeList(((LcmsPeakListDetails) thePeakList).getDriftTimeList());
			String aFileName = "";

			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// Without peak alignment, the parent number must parse as an int. Any failure here
				// falls back to an empty map, so MS/MS matching then finds no retention times.
				aMSMSRetentionTimeAndProfileNoPreMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMSMSRetentionTimeAndProfileNoPreMZListMap(Integer.parseInt(theParentPeakListOrProfileNumber));

			}
		} catch (Exception theException) {
			aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap();
			theException.printStackTrace();
		}
		String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(theParent_Profile_PeakNode);

		PeakListRowDetails[] sortedPeaks = thePeakList.getRows();
		LcmsRawData dataFile = thePeakList.getRawDataFile(0);
		List aCIDValueRemovedList = new ArrayList();
		if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
			Map<Integer, Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer, Integer>();
			List aDuplicateCIDValue = new ArrayList();
			Set aFinalCIDList = new TreeSet();
			if (peakDetectionType == 1) {
				// The two sorts run in this order so that rows end up ordered by RT, with m/z
				// breaking ties. This only holds while the sorter's sort is stable, which
				// Arrays.sort is for objects.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
			} else {

				// The adduct parent row indices read below are positions in this sorted order
				// ("AfterRtSort"). Any other sort here would make those indices point at the wrong
				// rows.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));

			}
			// storing the duplicate CID values in case of Adduct
			Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
			if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
				// The outer loop runs over the CID values from 1 upward, so within each CID the
				// rows are visited in sorted order. The first parent link recorded for a CID wins,
				// and any later link for the same CID only lands in the duplicate list.
				for (int m = 1; m <= thePeakList.getMaxCidNumber(); m++) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow == null)
							continue;
						for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
							LcmsChromatographicPeak peak = peakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
							if (peak == null)
								continue;
							if ((peak.getCidValue() != m) || (!(((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() >= 0)))
								continue;

							PeakListRowDetails peakListRow_NEW = null;
							// A parent index at or past the array length is skipped rather than
							// dereferenced.
							if (((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length) {
								peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()];
								if (aSameGroupCIDValueMap.containsKey(peak.getCidValue())) {
									aDuplicateCIDValue.add(peak.getCidValue());
								} else {
									aSameGroupCIDValueMap.put(peak.getCidValue(), ((LcmsChromatographicPeak) peakListRow_NEW.getPeak(thePeakList.getRawDataFiles()[i])).getCidValue());
								}
							} else
								continue;

						}
					}
				}
			}
			// setting the duplicate CID values to reference Parent CID in case
			// of Adduct
			Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
			// This collapses adduct chains so that every child CID maps straight to its root. For
			// example, 5→3 and 3→1 both become →1. Replacing values on existing keys does not
			// disturb this key-set iteration.
			Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
			while (iter.hasNext()) {
				Integer aChild = (Integer) iter.next();
				int aParent = getRootParentRecursively(aChild, aSameGroupCIDValueMap);
				aSameGroupCIDValueMap.put(aChild, aParent);
			}

			if (aSameGroupCIDValueMap.size() > 0) {
				for (int k = 0; k < sortedPeaks.length; k++) {
					PeakListRowDetails peakListRow = sortedPeaks[k];
					if (peakListRow == null)
						continue;
					// The peak for the first raw data file is assumed to be present in each row. A
					// null peak here would throw.
					if (!aSameGroupCIDValueMap.containsKey(peakListRow.getPeak(dataFile).getCidValue()))
						continue;
					// The original CID is recorded before it is rewritten, so that later numbering
					// can skip CIDs that were merged into a parent.
					aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
					sortedPeaks[k].setCidValue(aSameGroupCIDValueMap.get(peakListRow.getCidValue()));
					sortedPeaks[k].getPeak(dataFile).setCidValue(aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));

				}
			}

			// The sort is repeated because the indices used for the deisotoping step below refer
			// to this same RT order.
			if (peakDetectionType == 1) {
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
			} else {
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));

			}
			int aIndex = -1;
			int aPeakId = 1;
			PeakListDetails deisotopedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
			((LcmsPeakListDetails) deisotopedPeakList).setParentRTPeaks(((LcmsPeakListDetails) thePeakList).getParentRTPeaks());
			((LcmsPeakListDetails) deisotopedPeakList).setDriftTimeList(((LcmsPeakListDetails) thePeakList).getDriftTimeList());
			if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
				for (int k = 0; k < sortedPeaks.length; k++) {
					PeakListRowDetails peakListRow = sortedPeaks[k];

					if (peakListRow == null)
						continue;
					// When deisotoping is on, only M+0 rows are kept. If a dropped higher isotope
					// carried an identity and its adduct parent is M+0, that parent's identity is
					// cleared as well.
					if (!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0") && itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getIsDeisotopePeaks()) {
						if (peakListRow != null && peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null && !peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName().equals("") && ((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() != -1) {
							if (sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).getIsotopeLevel().equals("M+0")) {
								sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile).setLcmsPeakIdentity(null);
							}
						}
						sortedPeaks[k] = null;
					}
					if (sortedPeaks[k] == null)
						continue;
					// The new row is replaced at once by the existing row. The only lasting effect
					// is that aPeakId advances.
					PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
					newRow = peakListRow;
					deisotopedPeakList.addRow(newRow);

				}
			} else {

				// Without an adduct list there is no deisotoping, and the input list is used as it
				// stands.
				deisotopedPeakList = thePeakList;
			}
			sortedPeaks = deisotopedPeakList.getRows();

			// Sorting by m/z and then by CID groups the rows by CID, with m/z ascending inside
			// each group. The CID loop below depends on this grouping, because it resumes from
			// aCurrentIndex and stops at the first larger CID.
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
			Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

		}

		Set aFinalCIDList = new TreeSet();
		for (int k = 0; k < sortedPeaks.length; k++) {
			((LcmsPeakListRowDetails) sortedPeaks[k]).setParentRowIndex(k);
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				aFinalCIDList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
			}
		}

		int aCIDIndex = 0;
		int aCurrentIndex = 0;
		long aCIDStartTime = System.currentTimeMillis();
		int scansProfileTypeForSonarOrHdmseL = 0;
		DecimalFormat fourDigitDecimalFormatL = null;
		DecimalFormat removeDecimalDigitDecimalFormatL = null;
		if(isSonarData && peakDetectionType != 1) {
			scansProfileTypeForSonarOrHdmseL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(Integer.parseInt(theParentPeakListOrProfileNumber)).getScansProfileType();
			fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;
			removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
		}
		// Each CID number that survives merging gets the next consecutive index. For example, if
		// CIDs 1 to 4 exist and 2 was merged into 1, the result is labels 1, 2 and 3. The check
		// lets a CID through if it was never removed, or if it still appears after merging, as a
		// root does.
		for (int j = 1; j <= thePeakList.getMaxCidNumber(); j++) {

			int aChargeStateOfCID = 1;
			if (!aCIDValueRemovedList.contains(j) || aFinalCIDList.contains(j)) {
				String aRT_PeakListName = MenuBundle.getValue("CID_LBL") + (++aCIDIndex) + MenuBundle.getValue("AT_THE_RATE_LBL");

				PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails(thePeakList + "", thePeakList.getRawDataFiles());
				((LcmsPeakListDetails) aFinalCombinedPeakList).setParentRTPeaks(((LcmsPeakListDetails) thePeakList).getParentRTPeaks());
				((LcmsPeakListDetails) aFinalCombinedPeakList).setDriftTimeList(((LcmsPeakListDetails) thePeakList).getDriftTimeList());
				int aPeakId = 1;
				aPeakId = 1;
				boolean isCIDValueChanged = false;
				// The scan starts at the first row of the previous CID's group and stops at the
				// first peak with a larger CID. A group that starts before aCurrentIndex is
				// missed, which is why the CID-sorted order is required.
				for (int k = aCurrentIndex; k < sortedPeaks.length; k++) {
					PeakListRowDetails peakListRow = sortedPeaks[k];
					if (peakListRow == null)
						continue;
					for (LcmsChromatographicPeak peak : peakListRow.getPeaks()) {
						if (peak == null)
							continue;
						// A peak that matches is renumbered to the consecutive index. Since
						// indices never exceed j, later iterations do not match it again.
						if (peak.getCidValue() == j) {
							peak.setBaseFileName(peak.getDataFile().getDataFileName());
							peakListRow.setCidValue(aCIDIndex);
							peak.setCidValue(aCIDIndex);
							// The profile takes its charge state from the last matching peak of
							// this CID. If nothing matches, it keeps the default of 1.
							aChargeStateOfCID = peak.getCharge();
							PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);

							newRow.addPeak(peak.getDataFile(), peak);

							((LcmsPeakListRowDetails) newRow).setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex());
							aFinalCombinedPeakList.addRow(newRow);

							if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
								addOtherAdductsAndHigherIsotopesPeaksToCIDRow(aFinalCombinedPeakList, aPeakId, peak.getDataFile(), ((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex(), peak, itsLCMSDataAnalysisParameter);
							}
							if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
								PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
								aFinalRow.addPeak(peak.getDataFile(), peak);
								((LcmsPeakListRowDetails) aFinalRow).setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex());
								aFinalPeakList.addRow(aFinalRow);
							}

						} else if (peak.getCidValue() > j) {
							aCurrentIndex = k;
							isCIDValueChanged = true;
							break;
						}

					}
					if (isCIDValueChanged)
						break;

				}
				if (thePeakList.getParentRTPeaks() != null) {
					aFinalPeakList.setParentRTPeaks(thePeakList.getParentRTPeaks());
					aFinalPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
				}

				PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFinalCombinedPeakList);
				aPeakListToProfileConverter.convertPeakListToProfile(itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
				try {

					ProfileParameters aDefaultParam = new ProfileParameters();

					aDefaultParam.setMsLevel(1);
					
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
					}
					else {
						int aionMode =  getIonModeForPeaklist(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
						aDefaultParam.setIonMode(aionMode);
					}
					List aListOfCharge = new ArrayList();

					aDefaultParam.setChargeState(aChargeStateOfCID);

					aDefaultParam.setChargeStateList(aListOfCharge);
					aDefaultParam.setRetentionTime(Double.toString(Utility.formatNumberToFourDecimal(aPeakListToProfileConverter.getRetentionTime())));
					theSMProgressBarDlg.setMessage(theMessage + " Creating CID " + aCIDIndex);
					String retentionTimeStringForToolTipL = "";
					// The format fields are set only under this same sonar condition plus
					// peakDetectionType not equal to 1, so this branch must keep those tests. For
					// type 2 the drift value is a quadrupole bin and is shown without decimals.
					if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment() &&  isSonarData && peakDetectionType != 1) {
						String profileNameDriftTimeTextL = "";
						double driftTimeL = 0.0;
						String driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" + fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" + fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
						if(peakDetectionType == 2) {
							profileNameDriftTimeTextL = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
							driftTimeL = Double.parseDouble(removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
							driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()) + "_st:" + removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime()) + "_end:" + removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
						}
						else {
							profileNameDriftTimeTextL = "DT";
							driftTimeL = Double.parseDouble(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
						}
						aDefaultParam.setScansProfileType(scansProfileTypeForSonarOrHdmseL);
						retentionTimeStringForToolTipL = aPeakListToProfileConverter.getRetentionTime() + "_st:" + aPeakListToProfileConverter.getMinRT() + "_end:" + aPeakListToProfileConverter.getMaxRT();
						aDefaultParam.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
						aDefaultParam.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
						aDefaultParam.setDriftTime(fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime()));
						if (peakDetectionType == 2) {
							aRT_PeakListName = aRT_PeakListName + "RT:" + aPeakListToProfileConverter.getRetentionTime() + "_" + profileNameDriftTimeTextL + ":" + removeDecimalDigitDecimalFormatL.format(driftTimeL);
						} else {
							aRT_PeakListName = aRT_PeakListName + "RT:" + aPeakListToProfileConverter.getRetentionTime() + "_" + profileNameDriftTimeTextL + ":" + driftTimeL;
						}

					} else {
						aRT_PeakListName = aRT_PeakListName + "st_" + aPeakListToProfileConverter.getMinRT() + "_end_" + aPeakListToProfileConverter.getMaxRT();
					}
					// The node number just returned becomes the new maximum, so each CID node is
					// created above the previous one.
					aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam, theParent_Profile_PeakNode, false, aParentName, itsMaxNodeValue);
					itsMaxNodeValue = aRTProfileNodeNo;

					List aMZList = aPeakListToProfileConverter.getFinalMZList();
					
					List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
					List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
					List aMatchedMSMSDataFileCountList = null;
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();
						this.matchMSMSProfileForRTAlignment(aRTProfileNodeNo, aParentName, thePeakList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getRowIndexList(), aBaseFileNameList, isFillGapOptionSelected, aFinalCombinedPeakList);
					}
					else {
						aMatchedMSMSDataFileCountList = new ArrayList();
						// Type 1 matches MS/MS by retention time using the map read earlier. Other
						// types match by drift time.
						if (peakDetectionType == 1) {
							this.matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList, aMSMSRetentionTimeAndProfileNoPreMZListMap, aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(), aPeakListToProfileConverter.getRowIndexList(), isSonarData,aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity());
						}else {
							this.matchMsMsProfilesForDt(aRTProfileNodeNo, aParentName, aFinalPeakList, aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(), aPeakListToProfileConverter.getRowIndexList(), retentionTimeStringForToolTipL, scansProfileTypeForSonarOrHdmseL,aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity());

						}
					}
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).addLCMSProfileDetails(aRTProfileNodeNo, aPeakListToProfileConverter.getFinalDriftTimeList(), aMZList, aPeakListToProfileConverter.getFinalAverageItensityList(), aPeakListToProfileConverter.getFinalAverageChargeStateList(), aPeakListToProfileConverter.getFinalNoOfHitsList(), aPeakListToProfileConverter.getIonTypeList(), aPeakListToProfileConverter.getCEFAdductList(), aRetentionTimeList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getIsotopeLabelList(), aBaseFileNameList, aPeakListToProfileConverter.getRowIndexList(), aPeakListToProfileConverter.getExtraBytesCount(), 1, scansProfileTypeForSonarOrHdmseL);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					aPeakListToProfileConverter = null;
					aFinalCombinedPeakList = null;
				}catch (Exception e) {
					e.printStackTrace(); 
				}

			}

		}
		

		long aCIDEndTime = System.currentTimeMillis();
		long aTimeTaken = aCIDEndTime - aCIDStartTime;

		long aMSMSStartTime = System.currentTimeMillis();
		try {
			String aPeakListName = "";
			String aPeakListFolderName = "";
			List<List<Integer>> aMSMSProfileNoList = null;
			Iterator<String> aPeakListNameIt = null;
			Iterator<List<Integer>> aMSMSProfileNoListIt = null;

			List<Integer> aProfileNoList = null;
			ProfileDetailsData aProfileDetails = null;
			ScanDetails scanDetailsL = null;
			int aProfileNoToBeAdded = 0;
			int aProfileNoToBeAddedFrom = 0;
			// During alignment, each pair in the list is read as (source profile, target profile),
			// and the source's details are copied under the target number. With gap filling, the
			// details come from the map filled earlier instead of being read from disk.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment() && itsPeakListNameMSMSProfileNoListMap != null && !itsPeakListNameMSMSProfileNoListMap.isEmpty()) {

				aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();
				while (aPeakListNameIt.hasNext()) {
					aPeakListName = aPeakListNameIt.next();

					aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
					aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aPeakListName.trim(), 17) + "";
					while (aMSMSProfileNoListIt.hasNext()) {
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						int scansProfileTypeL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNoToBeAddedFrom).getScansProfileType();
						// The static alignment flag is turned off while the source is read and
						// then restored to the current mode before the write. Changing this order
						// would make the read or the write use the wrong layout.
						Utility.itsIsPeaklistAlignment = false;
						if (!isFillGapOptionSelected) {
							aProfileDetails = Utility.readLCMSProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, scansProfileTypeL);
							scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
							Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
							if (aProfileDetails != null && scanDetailsL != null) {
								Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,scanDetailsL.getProfileDetailsBytesToRead(), 0);
							}
						} else {
							List aProfileDetailSacnDetailList = (List) itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
							aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList.get(0);
							int aProfileDetailsBytesToRead = (Integer) aProfileDetailSacnDetailList.get(1);
							Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
							if (aProfileDetails != null && aProfileDetailsBytesToRead != -1) {
								Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,aProfileDetailsBytesToRead, 0);
							}
						}

					}

				}
				itsPeakListNameMSMSProfileNoListMap.clear();
				if (isFillGapOptionSelected) {
					// The maps are cleared after copying so that the next peak list starts empty.
					itsMSMSProfileDetailMap.clear();
				}
			} else if (itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty() && peakDetectionType == 1) {
				aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
				// Folder and profile type are taken from the first source profile and then used
				// for every pair in the list.
				aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
				int profileTypeL  = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(itsMSMSProfileNoList.get(0).get(0)).getProfile_Type();
				while (aMSMSProfileNoListIt.hasNext()) {
					aProfileNoList = aMSMSProfileNoListIt.next();
					aProfileNoToBeAddedFrom = aProfileNoList.get(0);
					aProfileNoToBeAdded = aProfileNoList.get(1);
					Utility.itsIsPeaklistAlignment = false;
					aProfileDetails = Utility.readRAWDataProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, profileTypeL);
					scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
					Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
					if (aProfileDetails != null && scanDetailsL != null) {
						int extraByteL = scanDetailsL.getProfileDetailsBytesToRead();
						if(isSonarData) {
							// one zero similarity score (8 bytes each) per m/z value
							List similarityScoreListL = new ArrayList();
							int sizeL = aProfileDetails.getMzList().size();
							for(int i = 0;i < sizeL;i++) {
								similarityScoreListL.add(0.0);
							}
							aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
							// Each m/z value gets a 0.0 similarity score, and the byte count grows
							// by 8 per value, one double each. For example, 25 m/z values add 200
							// bytes.
							extraByteL += (sizeL*8);
						}
						Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,extraByteL, 0);
					}
				}
				itsMSMSProfileNoList.clear();
			}
			aProfileDetails = null;
			scanDetailsL = null;

			if (isFillGapOptionSelected) {
				// Gap filling deletes the older MS/MS profiles only after their details have been
				// copied above.
				itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
				itsMSMSProfileNoListToBeDeleted = null;
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		long aMSMSEndTime = System.currentTimeMillis();
		long aMSMSTimeTaken = aMSMSEndTime - aMSMSStartTime;

		theSMProgressBarDlg.setMessage(theMessage + " " + MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));

		if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment())
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, aFinalPeakList);
		else {
			try {
				int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
				int aProfileNo = -1;
				List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileID);
				if (aChildProfileNoList.size() > 0) {
					Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
					Map aCIDAndChildCountMap = new TreeMap();
					if (aProfileNoProfileNameMap.size() > 0) {
						String aProfileName = "";
						Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
						int aCID = -1;
						int aChildCount = -1;
						String cidLabelL = MenuBundle.getValue("CID_LBL");
						String rtLabel = MenuBundle.getValue("LCMS_RT");
						String atTheRateLabelL = MenuBundle.getValue("AT_THE_RATE_LBL");
						while (aIt.hasNext()) {
							aProfileNo = (Integer) aIt.next();
							aProfileName = (String) ((List) aProfileNoProfileNameMap.get(aProfileNo)).get(0);
							if (aProfileName.contains(atTheRateLabelL)) {
								// The CID number lies between the CID label and the "@" label, or,
								// in older style names, before the RT label. A name that fits
								// neither pattern throws, and the empty catch then skips the whole
								// count update.
								aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(), aProfileName.indexOf(atTheRateLabelL)));
							} else {
								aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(), aProfileName.indexOf(rtLabel) - 1).trim());
							}
							aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aProfileNo).size();
							aCIDAndChildCountMap.put(aCID, aChildCount);
						}

						PeakListRowDetails aPeakListRow = null;
						for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
							aPeakListRow = thePeakList.getRow(i);
							// Each row records how many MS/MS children its CID profile has. Rows
							// whose CID has no profile keep their existing value.
							if (aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null)
								aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer) aCIDAndChildCountMap.get(aPeakListRow.getCidValue()));
						}
					}
				}
			} catch (Exception e) {
			}
			itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
		}
		thePeakList = null;

	}

}
