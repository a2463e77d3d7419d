package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListDetails;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.ms.lcms.utility.LcmsSortingProperty;
import com.braderen.ms.lcms.utility.PeakListRowSorter;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ScanDetails;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.PeakListToProfileConverter;
import com.braderen.simlipid.utility.SortingDirection;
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
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	private List<List<Integer>> itsMSMSProfileNoList = null;
	private int itsMaxNodeValue = -1;
	private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
	private Map itsMSMSProfileDetailMap = null;
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;
	private int peakDetectionType;

	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList, int theParent_Profile_PeakNode,
			String thePeakListName, String theParentPeakListOrProfileNumber, int thePeakListNodeNo, boolean isFillGapOptionSelected, boolean isSonarData) {

		//			we need to supply the structure for sending Peak list to msms profile search.
		//			1. send CID wise scan data
		//			2. do profile search with full parameter conf.
		//			3. add the profile under CID as a child.

		//			first check how many CID values are there in the peak list? 
		//			then based on that devide peak list histograms into CID value 
		//			and make a child node under parent and store all peaks which belongs to that CID value.
		//			now check this child peak list histogram with all MS/MS data, for parent peak list corresponds RT range. 
		//			if it matches then we will find row index which belongs to that peak list histogram. 
		//			then get retention time from that particular row index, for particular sample.
		//			then add a perticular MS/MS profile under that CID value.
		//			now add a peak list under this child node. give a proper name. 
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		if (thePeakList.getMaxCidNumber() > 0) {
			itsPeakListMZIndex = 0;			
			Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
			PeakListDetails aFinalPeakList = null;
			int aFinalPeakId = 1;
			try {
				aFinalPeakList = new LcmsPeakListDetails(
						new StringBuilder().append(thePeakList).toString(),
						thePeakList.getRawDataFiles());
				((LcmsPeakListDetails) aFinalPeakList)
						.setParentRTPeaks(((LcmsPeakListDetails) thePeakList)
								.getParentRTPeaks());
				((LcmsPeakListDetails) aFinalPeakList)
						.setDriftTimeList(((LcmsPeakListDetails) thePeakList)
								.getDriftTimeList());
				// aFileName is never read in this method.
				String aFileName = "";
				if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
					// Only the non-alignment path looks up the MS/MS retention-time map by parent
					// number; with alignment on, this map stays null. If parsing the number or the
					// lookup throws, the catch below substitutes an empty TreeMap so MS/MS
					// matching still runs, just with no candidates.
					aMSMSRetentionTimeAndProfileNoPreMZListMap = ((MSProfileModule) itsTopFrame
							.getProfileManager().getProfileModule())
							.getMSMSRetentionTimeAndProfileNoPreMZListMap(
									Integer.parseInt(theParentPeakListOrProfileNumber));
				}
			} catch (Exception theException) {
				aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap<Integer, Map<Float, List<Integer>>>();
				theException.printStackTrace();
			}
			String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).getProfileName(theParent_Profile_PeakNode);			
			PeakListRowDetails[] sortedPeaks = thePeakList.getRows();
			LcmsRawData dataFile = thePeakList.getRawDataFile(0);
			List aCIDValueRemovedList = new ArrayList();
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				Map<Integer, Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer, Integer>();
				List aDuplicateCIDValue = new ArrayList();
				Set<Integer> aImportantCIDValueList = new TreeSet<Integer>();
				// Detection types 1 and 4 sort by m/z and then by RT. Arrays.sort on objects is
				// stable, so the second sort leaves rows ordered by RT with ties kept in m/z
				// order. Other types use the row-index RT order instead.
				if(peakDetectionType == 1 || peakDetectionType == 4) {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.MZ, SortingDirection.Ascending));
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.RT, SortingDirection.Ascending));
				}
				else {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
				}
				Map aAdductListmap = itsLCMSDataAnalysisParameter
						.getLcmsPeakDetectionAndPickingParameters()
						.getAdductListMap();
				// CID grouping runs only when the adduct map has an entry for the first raw data
				// file. Otherwise aSameGroupCIDValueMap stays empty and no CID is remapped.
				if (aAdductListmap
						.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
								.getDataFileName())) {
					// This pass maps each adduct peak's CID to the CID of the row at its parent
					// index. Parent indices refer to positions after the RT sort, which is why the
					// array must be sorted before this loop. Only the first mapping seen for a CID
					// is kept; later ones are just recorded as duplicates.
					for (int m = 1; m <= thePeakList.getMaxCidNumber(); m++) {
						for (int k = 0; k < sortedPeaks.length; k++) {
							PeakListRowDetails peakListRow = sortedPeaks[k];
							if (peakListRow == null) {
								continue;
							}
							for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
								LcmsChromatographicPeak peak = peakListRow
										.getPeak(thePeakList.getRawDataFiles()[i]);
								if (peak == null || peak.getCidValue() != m
										|| ((LcmsPeakListRowDetails) peakListRow)
										.getParentRowIndexForAdductAfterRtSort() < 0) {
									continue;
								}
								PeakListRowDetails peakListRow_NEW = null;
								// An out-of-range parent index is ignored rather than
								// dereferenced. A negative index was already skipped by the check
								// above.
								if (((LcmsPeakListRowDetails) peakListRow)
										.getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length) {
									peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
											.getParentRowIndexForAdductAfterRtSort()];
									if (aSameGroupCIDValueMap.containsKey(peak
											.getCidValue())) {
										aDuplicateCIDValue.add(peak.getCidValue());
										//If the value contains in the key than it means that
										//we should not change the CID value to some other value
									} else {
										aSameGroupCIDValueMap.put(peak
												.getCidValue(), peakListRow_NEW.getPeak(
														thePeakList.getRawDataFiles()[i]).getCidValue());
									}
								}
							}
						}
					}
				}
				// Resolve each grouped CID to the CID of its root parent
				Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
				Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
				while (iter.hasNext()) {
					Integer aChild = (Integer)iter.next();
					int aParent = getRootParentRecursively(aChild, aSameGroupCIDValueMap);
					aSameGroupCIDValueMap.put(aChild, aParent);
				}
				// Both the row CID and the first file's peak CID are rewritten to the root. The
				// old value goes into aCIDValueRemovedList so the per-CID loop below can skip CIDs
				// that were merged away.
				if (aSameGroupCIDValueMap.size() > 0) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						// getPeak(dataFile) is dereferenced without a null check, so every
						// non-null row must hold a peak for the first raw data file here.
						if (peakListRow == null
								|| !aSameGroupCIDValueMap
								.containsKey(peakListRow
										.getPeak(dataFile)
										.getCidValue())) {
							continue;
						}
						aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
						sortedPeaks[k].setCidValue(aSameGroupCIDValueMap
								.get(peakListRow.getCidValue()));
						sortedPeaks[k].getPeak(dataFile).setCidValue(
								aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));
					}
				}
				// The sort is repeated because rows keep their positions but their CIDs have
				// changed. The deisotope step below relies on parent indices that match the
				// post-RT-sort order.
				if(peakDetectionType == 1 || peakDetectionType == 4) {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.MZ, SortingDirection.Ascending));
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.RT, SortingDirection.Ascending));
				}
				else {
					Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.ROWINDEXRTSORT, SortingDirection.Ascending));
				}							
				int aIndex = -1;
				int aPeakId = 1;
				PeakListDetails deisotopedPeakList = new LcmsPeakListDetails(
						new StringBuilder().append(thePeakList).toString(),
						thePeakList.getRawDataFiles());
				((LcmsPeakListDetails) deisotopedPeakList)
						.setParentRTPeaks(((LcmsPeakListDetails) thePeakList)
								.getParentRTPeaks());
				((LcmsPeakListDetails) deisotopedPeakList)
						.setDriftTimeList(((LcmsPeakListDetails) thePeakList)
								.getDriftTimeList());
				if (aAdductListmap.containsKey(thePeakList
						.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName())) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow == null) {
							continue;
						}
						// With deisotoping on, every non-M+0 row is dropped. If the dropped row
						// carries a non-empty identity and its parent is M+0, the parent's
						// identity is cleared first. The null check on peakListRow is redundant at
						// this point.
						if (!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0") && itsLCMSDataAnalysisParameter
								.getLcmsPeakDetectionAndPickingParameters()
								.getIsDeisotopePeaks()) {
							if (peakListRow != null
									&& peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null
									&& peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName()
									.equals("") == false
									&& ((LcmsPeakListRowDetails) peakListRow)
									.getParentRowIndexForAdductAfterRtSort() != -1
									&& sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
									               .getParentRowIndexForAdductAfterRtSort()]
									          .getPeak(dataFile).getIsotopeLevel()
									          .equals("M+0")) {
								sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
								            .getParentRowIndexForAdductAfterRtSort()]
								                     .getPeak(dataFile).setLcmsPeakIdentity(null);
							}
							sortedPeaks[k] = null;
						}

						if (sortedPeaks[k] != null) {
							// The freshly numbered row is immediately replaced by the original
							// row, so rows keep their existing ids and aPeakId is effectively
							// unused.
							PeakListRowDetails newRow = new LcmsPeakListRowDetails(
									aPeakId++);
							newRow = peakListRow;
							deisotopedPeakList.addRow(newRow);
						}
					}
				} else {
					// Without an adduct entry for the file, the original list is used as is, with
					// no deisotoping.
					deisotopedPeakList = thePeakList;
				}
				sortedPeaks = deisotopedPeakList.getRows();
				// Sorting by m/z and then, stably, by CID groups rows by CID in ascending order.
				// The per-CID loop below depends on this: it scans forward from aCurrentIndex and
				// stops at the first larger CID.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.MZ, SortingDirection.Ascending)); 
				Arrays.sort(sortedPeaks, new PeakListRowSorter(LcmsSortingProperty.CID, SortingDirection.Ascending)); 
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
			DecimalFormat fourDigitDecimalFormatL = null;			
			DecimalFormat removeDecimalDigitDecimalFormatL = null;
			String lipidFileTypeL = Utility.getFileTypeByPeakDetectionType(peakDetectionType);
			// The decimal formats are only assigned for SONAR data not of type 1, or for type 4.
			// The drift-time branch below formats with them and would throw on a null format
			// otherwise; that exception is caught per CID.
			if((isSonarData && peakDetectionType != 1) || peakDetectionType == 4) {
				fourDigitDecimalFormatL = IAppParameters.FOUR_DIGIT_DECIMAL_FORMAT;				
				removeDecimalDigitDecimalFormatL = IAppParameters.REMOVE_DECIMAL_DIGIT_DECIMAL_FORMAT;
			}

			// CIDs run from 1 to getMaxCidNumber. A CID is skipped only when it was merged into
			// another group and no longer exists after remapping. aCIDIndex renumbers the
			// surviving CIDs consecutively from 1.
			for (int j = 1; j <= thePeakList.getMaxCidNumber(); j++) {
				int aChargeStateOfCID = 1;
				if (!aCIDValueRemovedList.contains(j) || aFinalCIDList.contains(j)) {
					String aRT_PeakListName = new StringBuilder(
							String.valueOf(MenuBundle.getValue("CID_LBL"))).append(++aCIDIndex)
							.append(MenuBundle.getValue("AT_THE_RATE_LBL")).toString();

					//add the child node under the peak list node with a proper name.
					PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails(
							new StringBuilder().append(thePeakList).toString(), thePeakList.getRawDataFiles());
					((LcmsPeakListDetails) aFinalCombinedPeakList)
							.setParentRTPeaks(((LcmsPeakListDetails) thePeakList)
									.getParentRTPeaks());
					((LcmsPeakListDetails) aFinalCombinedPeakList)
							.setDriftTimeList(((LcmsPeakListDetails) thePeakList)
									.getDriftTimeList());
					int aPeakId = 1;
					aPeakId = 1;
					boolean isCIDValueChanged = false;
					// The scan resumes at aCurrentIndex, where the previous CID stopped. Rows with
					// a smaller CID are passed over, and the first peak with a larger CID ends
					// this CID. This is only correct while rows stay sorted by CID. Under peak
					// alignment no CID sort was done here, so the incoming order must already
					// satisfy this.
					for (int k = aCurrentIndex; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow == null) {
							continue;
						}
						LcmsChromatographicPeak[] peaks = peakListRow.getPeaks();
						for (LcmsChromatographicPeak peak : peaks) {
							if (peak == null) {
								continue;
							}
							int aCurrentCIDValue = peak.getCidValue();
							if (aCurrentCIDValue < j) {
								continue;
							} else if (aCurrentCIDValue == j) {
								peak.setBaseFileName(peak.getDataFile().getDataFileName());
								// CIDs are renumbered in place to the consecutive index. A later j
								// can therefore meet peaks already relabelled with a smaller
								// index, and those are skipped by the less-than test.
								peakListRow.setCidValue(aCIDIndex);
								peak.setCidValue(aCIDIndex);
								// The charge used for the profile is whatever the last matching
								// peak carried. Peaks of mixed charge under one CID are not
								// reconciled.
								aChargeStateOfCID = peak.getCharge();
								PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
								newRow.addPeak(peak.getDataFile(), peak);
								((LcmsPeakListRowDetails) newRow)
										.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k])
												.getParentRowIndex());
								aFinalCombinedPeakList.addRow(newRow);
								if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
									addOtherAdductsAndHigherIsotopesPeaksToCIDRow(
											aFinalCombinedPeakList, aPeakId,
											peak.getDataFile(),
											((LcmsPeakListRowDetails) sortedPeaks[k])
											.getParentRowIndex(), peak, itsLCMSDataAnalysisParameter);
								}
								if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
									// Outside alignment, every matching peak is also copied into
									// aFinalPeakList, which is what gets stored for the peak list
									// node at the end.
									PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
									aFinalRow.addPeak(peak.getDataFile(), peak);
									((LcmsPeakListRowDetails) aFinalRow)
											.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k]).getParentRowIndex());
									aFinalPeakList.addRow(aFinalRow);
								}								
							} else if (peak.getCidValue() > j) {
								aCurrentIndex = k;
								isCIDValueChanged = true;
								break;
							}
						}
						if (isCIDValueChanged) {
							break;
						}
					}

					// Checking if PeakListDetails object has parent RT peak list?
					if (thePeakList.getParentRTPeaks() != null) {
						aFinalPeakList.setParentRTPeaks(thePeakList
								.getParentRTPeaks());
						aFinalPeakList.setDriftTimeList(thePeakList.getDriftTimeList());
					}
					//lets calculate parameter
					PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(aFinalCombinedPeakList);
					aPeakListToProfileConverter
					.convertPeakListToProfile(itsLCMSDataAnalysisParameter
							.getIsPeakAlignment());
					try {
						ProfileParameters aDefaultParam = new ProfileParameters();
						aDefaultParam.setMsLevel(1);
						if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
							aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
						}
						else {
							// Ion mode comes from the first raw file's name when not aligning, and
							// from the parameters when aligning.
							int aionMode = getIonModeForPeaklist(thePeakList
									.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
							aDefaultParam.setIonMode(aionMode);
						}
						List aListOfCharge = new ArrayList();
						aDefaultParam.setChargeState(aChargeStateOfCID);
						aDefaultParam.setChargeStateList(aListOfCharge);
						aDefaultParam.setRetentionTime(Double.toString(Utility.formatNumberToFourDecimal(aPeakListToProfileConverter.getRetentionTime())));
						theSMProgressBarDlg.setMessage(theMessage
								+ " Creating CID " + aCIDIndex);
						String retentionTimeStringForToolTipL = ""; 
						// Alignment, non-SONAR data, and types 1 and 4 name the node by RT range.
						// Otherwise, for SONAR drift-time data, the name and tooltips include RT
						// and drift time. Type 2 shows the quadrupole bin rounded to a whole
						// number.
						if (itsLCMSDataAnalysisParameter.getIsPeakAlignment() || !isSonarData || peakDetectionType == 1 ||
								peakDetectionType == 4) {
							if(peakDetectionType == 4) {
								retentionTimeStringForToolTipL = aPeakListToProfileConverter.getRetentionTime() + 
										"_st:"+aPeakListToProfileConverter.getMinRT() +
										"_end:"+aPeakListToProfileConverter.getMaxRT();
								aDefaultParam.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
							}
							aRT_PeakListName = aRT_PeakListName + 
									"st_"+aPeakListToProfileConverter.getMinRT()+ 
									"_end_" + aPeakListToProfileConverter.getMaxRT();
						}
						else {
							String profileNameDriftTimeTextL = "";
							double driftTimeL = 0;
							retentionTimeStringForToolTipL = "";
							String driftTimeStringForToolTipL = fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime())+"_st:"+fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime())+
									"_end:"+fourDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							if(peakDetectionType == 2) {
								profileNameDriftTimeTextL = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");									
								driftTimeL =  Double.parseDouble(removeDecimalDigitDecimalFormatL
										.format(aPeakListToProfileConverter.getDriftTime()));
								driftTimeStringForToolTipL = removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getDriftTime())+"_st:"+removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMinimumDriftTime())+
										"_end:"+removeDecimalDigitDecimalFormatL.format(aPeakListToProfileConverter.getMaximumDriftTime());
							}
							else {
								profileNameDriftTimeTextL = "DT";
								driftTimeL =  Double.parseDouble(fourDigitDecimalFormatL
										.format(aPeakListToProfileConverter.getDriftTime()));								
							}	
							retentionTimeStringForToolTipL = aPeakListToProfileConverter
									.getRetentionTime()
									+ "_st:"
									+ aPeakListToProfileConverter.getMinRT()
									+ "_end:"
									+ aPeakListToProfileConverter.getMaxRT();
							aDefaultParam
							.setRetentionTimeStringForToolTip(retentionTimeStringForToolTipL);
							aDefaultParam.setDriftTimeStringForToolTip(driftTimeStringForToolTipL);
							aDefaultParam.setDriftTime(fourDigitDecimalFormatL
									.format(aPeakListToProfileConverter.getDriftTime()));
							if(peakDetectionType == 2) {
								aRT_PeakListName = aRT_PeakListName + "RT:"
										+ aPeakListToProfileConverter.getRetentionTime() + "_"+profileNameDriftTimeTextL+":"
										+ removeDecimalDigitDecimalFormatL.format(driftTimeL);
							}
							else {
								aRT_PeakListName = aRT_PeakListName + "RT:"
										+ aPeakListToProfileConverter.getRetentionTime() + "_"+profileNameDriftTimeTextL+":"
										+ driftTimeL;
							}
													
						}

						// Node numbers are handed out in increasing order. itsMaxNodeValue carries
						// the last one forward so the next CID node is created after it.
						aRTProfileNodeNo = getNewProfileSearchNodeNo(
								aRT_PeakListName,
								aDefaultParam,
								theParent_Profile_PeakNode, false, aParentName, itsMaxNodeValue, lipidFileTypeL);
						itsMaxNodeValue = aRTProfileNodeNo;
						List aMZList = aPeakListToProfileConverter.getFinalMZList();
						List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
						List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
						List aMatchedMSMSDataFileCountList = null;
						if(itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
							aMatchedMSMSDataFileCountList = aPeakListToProfileConverter.getMatchedMSMSDataFileCountList();
							matchMSMSProfileForRTAlignment(
									aRTProfileNodeNo, aParentName, thePeakList,
									aMatchedMSMSDataFileCountList,
									aPeakListToProfileConverter.getRowIndexList(), 
									aBaseFileNameList, isFillGapOptionSelected, aFinalCombinedPeakList);
						}
						else {
							aMatchedMSMSDataFileCountList = new ArrayList();
							// Type 1 matches MS/MS by RT, using the retention-time map fetched
							// above. Other types match by drift time.
							if(peakDetectionType == 1)
								matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList,
										aMSMSRetentionTimeAndProfileNoPreMZListMap,
										aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(), 
										aPeakListToProfileConverter.getRowIndexList(), isSonarData, aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity());
							else 
								matchMsMsProfilesForDt(aRTProfileNodeNo, aParentName, aFinalPeakList, 
										aMZList, aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getCEFAdductList(),
										aPeakListToProfileConverter.getRowIndexList(), retentionTimeStringForToolTipL, aPeakListToProfileConverter.getCidMinimumIsotopeLabelInetnsity(), lipidFileTypeL);
						}

						((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule())
								.addLCMSProfileDetails(aRTProfileNodeNo,
										aPeakListToProfileConverter.getFinalDriftTimeList(),
										aMZList, aPeakListToProfileConverter
										.getFinalAverageItensityList(),
										aPeakListToProfileConverter
										.getFinalAverageChargeStateList(),
										aPeakListToProfileConverter
										.getFinalNoOfHitsList(),
										aPeakListToProfileConverter.getIonTypeList(), aPeakListToProfileConverter.getCEFAdductList(),aRetentionTimeList, 
										aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getIsotopeLabelList(),
										aBaseFileNameList, aPeakListToProfileConverter.getRowIndexList(), aPeakListToProfileConverter.getExtraBytesCount(), 1, Utility.getIsLcmsQuadDtProfiles(lipidFileTypeL));
						itsTopFrame.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
						aPeakListToProfileConverter = null;
						aFinalCombinedPeakList = null;						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			long aCIDEndTime = System.currentTimeMillis();
			long aTimeTaken = (aCIDEndTime - aCIDStartTime);
			long aMSMSStartTime = System.currentTimeMillis();
			try {
				Iterator<String> aPeakListNameIt = null;
				Iterator<List<Integer>> aMSMSProfileNoListIt = null;
				String aPeakListName = "";
				String fileTypeL = "";
				String aPeakListFolderName = "";
				List<List<Integer>> aMSMSProfileNoList = null;
				List<Integer> aProfileNoList = null;
				ProfileDetailsData aProfileDetails = null;
				ScanDetails scanDetailsL = null;
				int profileTypeL = 0;
				int aProfileNoToBeAdded = 0;
				int aProfileNoToBeAddedFrom = 0;
				// After every CID node exists, the MS/MS profile details recorded during matching
				// are copied. Each list entry is a pair: index 0 is the source profile and index 1
				// is the target. With gap filling, details come from the cached
				// itsMSMSProfileDetailMap instead of being reread.
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()
						&& itsPeakListNameMSMSProfileNoListMap != null 
						&& !itsPeakListNameMSMSProfileNoListMap.isEmpty()) {
					aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap
							.keySet().iterator();
					while (aPeakListNameIt.hasNext()) {
						aPeakListName = aPeakListNameIt.next();
						aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap
								.get(aPeakListName);
						aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
						ProfileData profileDataL = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileData(aMSMSProfileNoList.get(0).get(0));
						fileTypeL = profileDataL.getFileType(); 	
						aPeakListFolderName = new StringBuilder(String.valueOf(((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
						.getProfileNoByProfileName(aPeakListName.trim(), 
								17))).toString();
						while (aMSMSProfileNoListIt.hasNext()) {

							aProfileNoList = aMSMSProfileNoListIt.next();
							aProfileNoToBeAddedFrom = aProfileNoList.get(0);
							aProfileNoToBeAdded = aProfileNoList.get(1);
							// The static flag is forced false while reading and then restored to
							// the alignment setting before writing, so the read and the write
							// interpret the profile files differently.
							Utility.itsIsPeaklistAlignment = false;
							if(!isFillGapOptionSelected) {
								aProfileDetails = Utility.readLCMSProfileDetails(
										aProfileNoToBeAddedFrom, aPeakListFolderName, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter
										.getIsPeakAlignment(), false);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();								
								if (aProfileDetails != null && scanDetailsL != null) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,
											aProfileDetails, 2, scanDetailsL.getProfileDetailsBytesToRead(), Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								}
							}
							else {
								List aProfileDetailSacnDetailList = (List)itsMSMSProfileDetailMap.get(aProfileNoToBeAddedFrom);
								aProfileDetails = (ProfileDetailsData)aProfileDetailSacnDetailList.get(0);
								int aProfileDetailsBytesToRead = (Integer)aProfileDetailSacnDetailList.get(1);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if (aProfileDetails != null && aProfileDetailsBytesToRead != -1) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,
											aProfileDetails, 2, aProfileDetailsBytesToRead, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
								}
							}
						}

					}
					itsPeakListNameMSMSProfileNoListMap.clear();
					if(isFillGapOptionSelected) {
						itsMSMSProfileDetailMap.clear();
					}
				}
				else if(itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty() 
						&& (peakDetectionType == 1)){
					aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
					ProfileData profileDataL = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getProfileData(itsMSMSProfileNoList.get(0).get(0));
					profileTypeL = profileDataL.getProfile_Type();
					fileTypeL = profileDataL.getFileType();
					while (aMSMSProfileNoListIt.hasNext()) {
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						Utility.itsIsPeaklistAlignment = false;
						aProfileDetails = Utility.readRAWDataProfileDetails(
								aProfileNoToBeAddedFrom, aPeakListFolderName, profileTypeL);
						scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom, itsLCMSDataAnalysisParameter
								.getIsPeakAlignment(), false);
						Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
						if (aProfileDetails != null && scanDetailsL != null) {
							int extraByteL = scanDetailsL.getProfileDetailsBytesToRead();
							// SONAR profiles get a zero similarity score for each m/z. The byte
							// count grows by eight per value to match; for example, 10 m/z values
							// add 80 bytes.
							if(isSonarData) {
								// One zero similarity score (8 bytes each) per m/z value
								List similarityScoreListL = new ArrayList();
								int sizeL = aProfileDetails.getMzList().size();
								for (int i = 0; i < sizeL; i++) {
									similarityScoreListL.add(0.0);
								}
								aProfileDetails.setSimilarityScoreListL(similarityScoreListL);
								extraByteL = extraByteL + (sizeL * 8);
							}
							Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded,
									aProfileDetails, 2, extraByteL, Utility.getIsLcmsQuadDtProfiles(fileTypeL));
						}
					}
					// Clearing the shared lists keeps the next call from copying these pairs
					// again.
					itsMSMSProfileNoList.clear();
				}
				aProfileDetails = null;
				scanDetailsL = null;
				// Old MS/MS profiles are deleted only after their details have been copied into
				// the new nodes.
				if (isFillGapOptionSelected) {
					itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(
							itsMSMSProfileNoListToBeDeleted);
					itsMSMSProfileNoListToBeDeleted = null;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			long aMSMSEndTime = System.currentTimeMillis();
			long aMSMSTimeTaken = (aMSMSEndTime - aMSMSStartTime);
			theSMProgressBarDlg.setMessage(theMessage + " "
					+ MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));
			if (!itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(
						thePeakListNodeNo, aFinalPeakList);
			} else {
				try {
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
					int aProfileNo = -1;
					List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getChildProfileNoList(aProfileID);
					if (aChildProfileNoList.size() > 0) {
						Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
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
								// The CID number is parsed back from node names built above. Names
								// contain either "CID n@..." or "CID n" followed by the RT label.
								// A name in neither format throws, and the empty catch silently
								// skips the whole count update.
								aProfileName = (String) ((List) aProfileNoProfileNameMap
										.get(aProfileNo)).get(0);
								if (aProfileName.contains(atTheRateLabelL))
									aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),
											aProfileName.indexOf(atTheRateLabelL)));
								else
									aCID = Integer.parseInt(aProfileName.substring(cidLabelL.length(),
											(aProfileName.indexOf(rtLabel) - 1)).trim());
								aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager()
										.getProfileModule()).getChildProfileNoList(
												aProfileNo).size();
								aCIDAndChildCountMap.put(aCID, aChildCount);
							}
							PeakListRowDetails aPeakListRow = null;
							for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
								aPeakListRow = thePeakList.getRow(i);
								// Each row's count is set to the number of MS/MS children under
								// its CID node. Rows whose CID has no node keep their previous
								// value.
								if (aCIDAndChildCountMap.get(aPeakListRow
										.getCidValue()) != null) {
									aPeakListRow
									.setNoOfMsmsCorrespondsToMaxIntensity((Integer) aCIDAndChildCountMap
											.get(aPeakListRow.getCidValue()));
								}
							}
						}
					}
				} catch (Exception e) {
				}
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(
						thePeakListNodeNo, thePeakList);
			}
			thePeakList = null;
		}
	}
}
