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
	/** Top Frame. */
	protected TopFrame itsTopFrame;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private LCMSModule itsLCMSModule;
	/** itsPeakListMZIndex -Integer value */
	private int itsPeakListMZIndex = 0;
	/** itsPeakListNameMSMSProfileNoListMap -Map value */
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;
	/** itsMSMSProfileNoList-List value */
	private List<List<Integer>> itsMSMSProfileNoList = null;
	/** itsMaxNodeValue -Integer value */
	private int itsMaxNodeValue = -1;
	/** itsMSMSProfileNoListToBeDeleted -List value */
	private List<Integer> itsMSMSProfileNoListToBeDeleted = null;
	/** itsMSMSProfileDetailMap -Map value */
	private Map itsMSMSProfileDetailMap = null;

	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

	/**
	 * This method saves the CID based profiles under the parent profile.
	 */
	private void saveChildRTNode_With_Iterative_RT(SLProgressBarDlg theSMProgressBarDlg,
			PeakListDetails thePeakList, int theParent_Profile_PeakNode, String thePeakListName,
			String theParentPeakListOrProfileNumber, final int thePeakListNodeNo,
			final boolean isFillGapOptionSelected) {
		int aRTProfileNodeNo = -1;
		ArrayList<Integer> aRTRangeList = null;
		String theMessage = theSMProgressBarDlg.getMessage();
		// Without CID numbers nothing is created and the method returns without touching the peak
		// list.
		if (thePeakList.getMaxCidNumber() > 0) {
			itsPeakListMZIndex = 0;
			Map aMSMSRetentionTimeAndProfileNoPreMZListMap = null;
			PeakListDetails aFinalPeakList = null;
			int aFinalPeakId = 1;
			try {
				aFinalPeakList = new LcmsPeakListDetails("" + thePeakList, thePeakList.getRawDataFiles());
				String aFileName = "";
				if ((!(itsLCMSDataAnalysisParameter.getIsPeakAlignment()))) {
					aMSMSRetentionTimeAndProfileNoPreMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager()
							.getProfileModule()).getMSMSRetentionTimeAndProfileNoPreMZListMap(Integer
							.parseInt(theParentPeakListOrProfileNumber));
				}
			} catch (Exception theException) {
				// If the MS/MS lookup fails, an empty map is used so that matching can continue
				// with no retention time candidates.
				aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap<Float, List<Integer>>();
				theException.printStackTrace();
			}
			String aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
					.getProfileName(theParent_Profile_PeakNode);
			PeakListRowDetails[] sortedPeaks = thePeakList.getRows();
			LcmsRawData dataFile = thePeakList.getRawDataFile(0);

			// To deisotope the peaks for CID > 0

			List aCIDValueRemovedList = new ArrayList();
			if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {// i.e.
																		// only
																		// for
																		// NON
																		// RT
																		// Alignment
				/** aSameGroupCIDValueMap- Map value */
				Map<Integer, Integer> aSameGroupCIDValueMap = new LinkedHashMap<Integer, Integer>();
				List aDuplicateCIDValue = new ArrayList();// This list will
															// contain those
															// CID values
															// which are already
															// present in the
															// aSameGroupCIDValueMap
															// as key.
				Set aDisJointPeakRowParentChildList = new TreeSet();
				// Step - 1 (Sorting different peaks having Same MZ Value before
				// 1st CID Value)
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// Java's Arrays.sort on objects is stable, so sorting by MZ and then by RT leaves
				// rows ordered by RT with ties broken by ascending MZ. The parent row indexes read
				// below are taken against this RT order, so the two sorts must stay in this
				// sequence.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));
				// Map of adduct lists, keyed by raw data file name
				Map aAdductListmap = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
						.getAdductListMap();

				// Step-2: Create aSameGroupCIDValueMap with all childRowParentRow
				// relations
				if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
						.getDataFileName())) {
					for (int m = 1; m <= thePeakList.getMaxCidNumber(); m++) {// start
																				// CID
																				// from
																				// 1
																				// till
																				// Max
																				// CID
						for (int k = 0; k < sortedPeaks.length; k++) {// for
																		// duplicate
																		// CID
																		// find
																		// the
																		// alternative
																		// row
																		// index
																		// from
																		// parentRowIndexforAdduct
							PeakListRowDetails peakListRow = sortedPeaks[k];
							if (peakListRow != null) {
								for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {

									LcmsChromatographicPeak peak = peakListRow
											.getPeak(thePeakList.getRawDataFiles()[i]);
									if (peak != null) {
										if (peak.getCidValue() == m) {
											if (((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() >= 0) {
												PeakListRowDetails peakListRow_NEW = null;
												if (((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort() < sortedPeaks.length) {
													peakListRow_NEW = sortedPeaks[((LcmsPeakListRowDetails) peakListRow).getParentRowIndexForAdductAfterRtSort()];
												} else {
													continue;
												}
												/* Check for DUPLICATE CID VALUE */
												if (!(aSameGroupCIDValueMap.containsKey(peak.getCidValue()))) {
													aSameGroupCIDValueMap.put(peak.getCidValue(), peakListRow_NEW
															.getPeak(thePeakList.getRawDataFiles()[i]).getCidValue());// getCidValue:
																														// child,
																														// value
																														// :parent
												} else {
													aDuplicateCIDValue.add(peak.getCidValue());
												}
											}
										}

									}

								}
							}
						}
					}
				}
				// Step 3: Update the aSameGroupCIDValueMap to represent the
				// Parent Node of each Child.
				Set aSameGroupCIDValueMapKeySet = aSameGroupCIDValueMap.keySet();
				Iterator iter = aSameGroupCIDValueMapKeySet.iterator();
				while (iter.hasNext()) {
					Integer aChild = (Integer) iter.next();
					// Collapses chains such as 5 -> 3 -> 1 so that every child CID maps straight
					// to its root. Only values are replaced while iterating the key set, which a
					// LinkedHashMap allows without a concurrent-modification error.
					int aParent = getRootParentRecursively(aChild, aSameGroupCIDValueMap);
					aSameGroupCIDValueMap.put(aChild, aParent);
				}

				// Step4 : Update the sorted Rows with Actual CID (as per
				// CIDValue map) 
				if (aSameGroupCIDValueMap.size() > 0) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow != null) {
							if (aSameGroupCIDValueMap.containsKey(peakListRow.getPeak(dataFile).getCidValue())) {
								// Records the CID before it is overwritten. The CID loop below
								// uses this list to skip CID numbers that were merged into a
								// parent and no longer occur in any row.
								aCIDValueRemovedList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
								// The row CID and the peak CID are both remapped. The row lookup
								// uses the row's own CID, which can be absent from the map, and
								// the map then yields null.
								sortedPeaks[k].setCidValue(aSameGroupCIDValueMap.get(peakListRow.getCidValue()));
								sortedPeaks[k].getPeak(dataFile).setCidValue(
										aSameGroupCIDValueMap.get(peakListRow.getPeak(dataFile).getCidValue()));
							}
						}
					}
				}

				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// Repeats the MZ-then-RT stable sort after the CIDs are remapped, so the
				// deisotoping pass sees the same ordering convention as the parent indexes.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.RT, SortingDirection.Ascending));

				int aIndex = -1;
				/**
				 * Remove the higher isotope peaks when deisotoping is enabled
				 * and keep the remaining rows in a new peak list.
				 */
				int aPeakId = 1;
				PeakListDetails deisotopedPeakList = new LcmsPeakListDetails("" + thePeakList,
						thePeakList.getRawDataFiles());// this happens only non
														// peak alignment
				if (aAdductListmap.containsKey(thePeakList.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
						.getDataFileName())) {
					for (int k = 0; k < sortedPeaks.length; k++) {
						PeakListRowDetails peakListRow = sortedPeaks[k];
						if (peakListRow != null) {
							// Step 1.1 Remove deisotopable peak(s)
							if (!peakListRow.getPeak(dataFile).getIsotopeLevel().equals("M+0")
									&& itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters()
											.getIsDeisotopePeaks()) {
								if (peakListRow != null
										&& peakListRow.getPeak(dataFile).getLcmsPeakIdentity() != null
										&& (!peakListRow.getPeak(dataFile).getLcmsPeakIdentity().getName()
												.equals(""))) {
									if (((LcmsPeakListRowDetails) peakListRow)
											.getParentRowIndexForAdductAfterRtSort() != -1
											&& sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
													.getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile)
													.getIsotopeLevel().equals("M+0")) {
										// Step 1.2: Clear the identity of the
										// zero level isotope parent peak
										sortedPeaks[((LcmsPeakListRowDetails) peakListRow)
												.getParentRowIndexForAdductAfterRtSort()].getPeak(dataFile)
												.setLcmsPeakIdentity(null);
									}

								}

								// Clearing the slot drops this higher isotope row. Later rows can
								// still index into sortedPeaks through their parent index, so that
								// slot can now be null.
								sortedPeaks[k] = null;
							}

							if (sortedPeaks[k] != null) // keep only those rows
														// which were not removed
							{
								PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
								// The freshly built row is replaced by the original row object, so
								// the deisotoped list shares rows with the source list. The
								// aPeakId counter still advances on each kept row.
								newRow = peakListRow;
								deisotopedPeakList.addRow(newRow);

							}

						}
					}
				} else {
					// With no adduct list for the first raw data file, nothing is deisotoped and
					// the original peak list is used as is.
					deisotopedPeakList = thePeakList;
				}

				// second sort of the deisotoped rows by CID
				sortedPeaks = deisotopedPeakList.getRows();
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.MZ, SortingDirection.Ascending));
				// The rows end up ordered by CID, with ties ordered by MZ. The CID loop below
				// depends on this order to resume scanning at aCurrentIndex.
				Arrays.sort(sortedPeaks, new PeakListRowSorter(SortingProperty.CID, SortingDirection.Ascending));

			}
			/** aFinalCIDList- Set value */
			Set aFinalCIDList = new TreeSet();
			for (int k = 0; k < sortedPeaks.length; k++) {
				((LcmsPeakListRowDetails) sortedPeaks[k]).setParentRowIndex(k);
				if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {// only
																			// when
																			// the
																			// RT
																			// alignment
																			// is
																			// false
					aFinalCIDList.add(sortedPeaks[k].getPeak(dataFile).getCidValue());
				}
			}
			int aCIDIndex = 0;
			int aCurrentIndex = 0;
			/** aCIDStartTime-long value */
			long aCIDStartTime = System.currentTimeMillis();
			for (int j = 1; j <= thePeakList.getMaxCidNumber(); j++) {
				int aChargeStateOfCID = 1;
				// A CID number that was merged away is skipped only if no row still carries it.
				// The aCIDIndex counter stays gapless: when CIDs 1, 2 and 4 survive, they become
				// CID1, CID2 and CID3.
				if ((aCIDValueRemovedList.contains(j))) {
					if (aFinalCIDList.contains(j)) {
					} else {
						continue;
					}
				}
				/** aRT_PeakListName-String value */
				String aRT_PeakListName = "CID" + (++aCIDIndex) + "@";
				PeakListDetails aFinalCombinedPeakList = new LcmsPeakListDetails("" + thePeakList,
						thePeakList.getRawDataFiles());
				int aPeakId = 1;
				aPeakId = 1;
				boolean isCIDValueChanged = false;
				// The scan starts where the previous CID stopped. It breaks at the first peak
				// whose CID is larger, which assumes rows are sorted by CID. Without alignment
				// this holds from the sort above; with alignment the rows keep their original
				// order.
				for (int k = aCurrentIndex; k < sortedPeaks.length; k++) {

					PeakListRowDetails peakListRow = sortedPeaks[k];
					if (peakListRow != null) {

						for (LcmsChromatographicPeak peak : peakListRow.getPeaks()) {
							if (peak != null) {
								if (peak.getCidValue() == j) {
									peak.setBaseFileName(peak.getDataFile().getDataFileName());
									// The CID is renumbered to the compact aCIDIndex. Rows already
									// renumbered to a smaller value are never matched again by a
									// later j, because j only grows.
									peakListRow.setCidValue(aCIDIndex);
									peak.setCidValue(aCIDIndex);
									// The profile uses the charge of the last peak matched for
									// this CID. It stays 1 when the CID had no peaks.
									aChargeStateOfCID = peak.getCharge();
									/*
									 * Adding the new peakList row for merged
									 * CID's varient distributed in final Peak
									 * List
									 */
									PeakListRowDetails newRow = new LcmsPeakListRowDetails(aPeakId++);
									newRow.addPeak(peak.getDataFile(), peak);
									((LcmsPeakListRowDetails) newRow)
											.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k])
													.getParentRowIndex());
									aFinalCombinedPeakList.addRow(newRow);
									if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
										addOtherAdductsAndHigherIsotopesPeaksToCIDRow(aFinalCombinedPeakList,
												aPeakId, peak.getDataFile(), ((LcmsPeakListRowDetails) sortedPeaks[k])
														.getParentRowIndex(), peak, itsLCMSDataAnalysisParameter);
									}
									if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
										PeakListRowDetails aFinalRow = new LcmsPeakListRowDetails(aFinalPeakId++);
										aFinalRow.addPeak(peak.getDataFile(), peak);
										((LcmsPeakListRowDetails) aFinalRow)
												.setParentRowIndex(((LcmsPeakListRowDetails) sortedPeaks[k])
														.getParentRowIndex());
										// Only in the non-aligned path does aFinalPeakList
										// accumulate one row per matched peak across all CIDs.
										// aFinalPeakId keeps running over the whole method, so row
										// ids never repeat between CIDs.
										aFinalPeakList.addRow(aFinalRow);
									}
								} else if (peak.getCidValue() > j) {

									aCurrentIndex = k;
									isCIDValueChanged = true;
									break;
								}

							}
						}
						if (isCIDValueChanged)
							break;
					}

				}

				PeakListToProfileConverter aPeakListToProfileConverter = new PeakListToProfileConverter(
						aFinalCombinedPeakList);// profile details
				aPeakListToProfileConverter.convertPeakListToProfile(
						itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
				try {
					ProfileParameters aDefaultParam = new ProfileParameters();
					aDefaultParam.setMsLevel(1);
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter.getIonMode());
					} else {
						int aionMode = getIonModeForPeaklist(thePeakList.getRawDataFile(
								RAW_DATA_FILE_INDEX_FORPEAKLIST).getDataFileName());
						aDefaultParam.setIonMode(aionMode);
					}

					/** aListOfCharge - List value */
					List aListOfCharge = new ArrayList();

					aDefaultParam.setChargeState(aChargeStateOfCID);
					aDefaultParam.setChargeStateList(aListOfCharge);

					theSMProgressBarDlg.setMessage(theMessage + " Creating CID " + aCIDIndex);
					// A profile name has the form "CID<n>@st_<minRT>_end_<maxRT>". The aligned
					// branch below parses the number back out between the CID label and the "@"
					// label, so this layout must keep matching those labels.
					aRT_PeakListName += "st_" + aPeakListToProfileConverter.getMinRT() + "_end_"
							+ aPeakListToProfileConverter.getMaxRT();
					aRTProfileNodeNo = getNewProfileSearchNodeNo(aRT_PeakListName, aDefaultParam,
							theParent_Profile_PeakNode, false, aParentName, itsMaxNodeValue);
					// Each new CID node number becomes the reference for the next one, so CID
					// profiles are created in increasing node order under the parent.
					itsMaxNodeValue = aRTProfileNodeNo;

					/** aMZList - List value */
					List aMZList = aPeakListToProfileConverter.getFinalMZList();
					List aRetentionTimeList = aPeakListToProfileConverter.getRetentionTimeList();
					/** aBaseFileNameList - List value */
					List aBaseFileNameList = aPeakListToProfileConverter.getBaseFileNameList();
					/** aMatchedMSMSDataFileCountList - List value */
					List aMatchedMSMSDataFileCountList;
					if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
						aMatchedMSMSDataFileCountList = aPeakListToProfileConverter
								.getMatchedMSMSDataFileCountList();
						/**
						 * To add the MSMS under each profile of aligned CID
						 * profile
						 */
						matchMSMSProfileForRTAlignment(aRTProfileNodeNo, aParentName, thePeakList,
								aMatchedMSMSDataFileCountList, aPeakListToProfileConverter.getRowIndexList(),
								aBaseFileNameList, isFillGapOptionSelected, aFinalCombinedPeakList);
					} else {
						aMatchedMSMSDataFileCountList = new ArrayList();
						/**
						 * To add the MSMS under each profile of non aligned CID
						 * profile
						 */
						matchMSMSProfiles(aRTProfileNodeNo, aParentName, aFinalPeakList,
								aMSMSRetentionTimeAndProfileNoPreMZListMap, aMZList, aMatchedMSMSDataFileCountList,
								aPeakListToProfileConverter.getCEFAdductList(),
								aPeakListToProfileConverter.getRowIndexList());

					}
					((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.addLCMSProfileDetails(aRTProfileNodeNo, aMZList,
									aPeakListToProfileConverter.getFinalAverageItensityList(),
									aPeakListToProfileConverter.getFinalAverageChargeStateList(),
									aPeakListToProfileConverter.getFinalNoOfHitsList(),
									aPeakListToProfileConverter.getIonTypeList(),
									aPeakListToProfileConverter.getCEFAdductList(),
									aRetentionTimeList, // retention time
									aMatchedMSMSDataFileCountList,
									aPeakListToProfileConverter.getIsotopeLabelList(), aBaseFileNameList,
									aPeakListToProfileConverter.getRowIndexList(),
									aPeakListToProfileConverter.getExtraBytesCount(), 1);
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					aPeakListToProfileConverter = null;
					aFinalCombinedPeakList = null;
				} catch (Exception e) {
					// A failure while saving one CID profile is printed and skipped. The loop then
					// continues with the next CID.
					e.printStackTrace();
				}
			}
			/** aCIDEndTime-long value */
			long aCIDEndTime = System.currentTimeMillis();
			/** aTimeTaken- long value */
			long aTimeTaken = (aCIDEndTime - aCIDStartTime);
			/** aMSMSStartTime-long value */
			long aMSMSStartTime = System.currentTimeMillis();
			try {
				/** aPeakListNameIt - Iterator value */
				Iterator<String> aPeakListNameIt = null;
				/** aMSMSProfileNoListIt - Iterator value */
				Iterator<List<Integer>> aMSMSProfileNoListIt = null;
				/** aPeakListName -String value */
				String aPeakListName = "";
				/** aPeakListFolderName -String value */
				String aPeakListFolderName = "";
				/** aMSMSProfileNoList -List value */
				List<List<Integer>> aMSMSProfileNoList = null;
				/** aProfileNoList - List value */
				List<Integer> aProfileNoList = null;
				/** aProfileDetails -ProfileDetailsData value */
				ProfileDetailsData aProfileDetails = null;
				/** scanDetailsL - ScanDetails value */
				ScanDetails scanDetailsL = null;
				/** aProfileNoToBeAdded -int value */
				int aProfileNoToBeAdded = 0;
				/** aProfileNoToBeAddedFrom - int value */
				int aProfileNoToBeAddedFrom = 0;
				if (itsLCMSDataAnalysisParameter.getIsPeakAlignment() && itsPeakListNameMSMSProfileNoListMap != null
						&& !itsPeakListNameMSMSProfileNoListMap.isEmpty()) {
					aPeakListNameIt = itsPeakListNameMSMSProfileNoListMap.keySet().iterator();
					while (aPeakListNameIt.hasNext()) {
						aPeakListName = aPeakListNameIt.next();
						aMSMSProfileNoList = itsPeakListNameMSMSProfileNoListMap.get(aPeakListName);
						aMSMSProfileNoListIt = aMSMSProfileNoList.iterator();
						aPeakListFolderName = ("" + ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileNoByProfileName(aPeakListName.trim(), 17));
						while (aMSMSProfileNoListIt.hasNext()) {
							aProfileNoList = aMSMSProfileNoListIt.next();
							// Each entry is a pair: index 0 is the profile to copy details from
							// and index 1 is the profile to write them to.
							aProfileNoToBeAddedFrom = aProfileNoList.get(0);
							aProfileNoToBeAdded = aProfileNoList.get(1);
							// The flag is set false before reading the source profile and then
							// restored to the alignment setting before writing. The reads and
							// writes appear to follow this static flag, so the order of these
							// lines matters.
							Utility.itsIsPeaklistAlignment = false;
							if (!isFillGapOptionSelected) {
								aProfileDetails = Utility.readLCMSProfileDetails(aProfileNoToBeAddedFrom,
										"" + aPeakListFolderName);
								scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,
										itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if (aProfileDetails != null && scanDetailsL != null) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,
											scanDetailsL.getProfileDetailsBytesToRead());
								}
							} else {
								// In gap-filling mode the details come from the cached map rather
								// than from disk, because the old MS/MS profiles are deleted after
								// this block. A missing entry for a profile number throws, and the
								// enclosing catch swallows it.
								List aProfileDetailSacnDetailList = (List) itsMSMSProfileDetailMap
										.get(aProfileNoToBeAddedFrom);
								aProfileDetails = (ProfileDetailsData) aProfileDetailSacnDetailList.get(0);
								int aProfileDetailsBytesToRead = (Integer) aProfileDetailSacnDetailList.get(1);
								Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
								if (aProfileDetails != null && aProfileDetailsBytesToRead != -1) {
									Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,
											aProfileDetailsBytesToRead);
								}
							}
						}
					}
					// The pending copy lists are cleared so that the next peak list does not copy
					// the same profiles again.
					itsPeakListNameMSMSProfileNoListMap.clear();
					if (isFillGapOptionSelected) {
						itsMSMSProfileDetailMap.clear();
					}
				} else if (itsMSMSProfileNoList != null && !itsMSMSProfileNoList.isEmpty()) {
					aMSMSProfileNoListIt = itsMSMSProfileNoList.iterator();
					aPeakListFolderName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.fetchParentFolderNameForDeleting(itsMSMSProfileNoList.get(0).get(0));
					while (aMSMSProfileNoListIt.hasNext()) {
						aProfileNoList = aMSMSProfileNoListIt.next();
						aProfileNoToBeAddedFrom = aProfileNoList.get(0);
						aProfileNoToBeAdded = aProfileNoList.get(1);
						Utility.itsIsPeaklistAlignment = false;
						aProfileDetails = Utility
								.readRAWDataProfileDetails(aProfileNoToBeAddedFrom, aPeakListFolderName, -1);
						scanDetailsL = Utility.getProfileScanDetailsObj(aProfileNoToBeAddedFrom,
								itsLCMSDataAnalysisParameter.getIsPeakAlignment(), false);
						Utility.itsIsPeaklistAlignment = itsLCMSDataAnalysisParameter.getIsPeakAlignment();
						if (aProfileDetails != null && scanDetailsL != null) {
							Utility.writeLCMSProfileDetailsFile(aProfileNoToBeAdded, aProfileDetails, 2,
									scanDetailsL.getProfileDetailsBytesToRead());
						}
					}
					itsMSMSProfileNoList.clear();
				}
				aProfileDetails = null;
				scanDetailsL = null;
				if (isFillGapOptionSelected) {
					// The old MS/MS profiles are deleted only after their details were copied into
					// the new profiles.
					itsTopFrame.getProfileManager().deleteOldMSMSProfileForGapFilling(itsMSMSProfileNoListToBeDeleted);
					itsMSMSProfileNoListToBeDeleted = null;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
			/** aMSMSEndTime-long value */
			long aMSMSEndTime = System.currentTimeMillis();
			/** aMSMSTimeTaken-long value */
			long aMSMSTimeTaken = aMSMSEndTime - aMSMSStartTime;
			theSMProgressBarDlg.setMessage(theMessage + "\t"
					+ MenuBundle.getValue("UPDATE_PEAKLIST_TITLE"));
			if (!(itsLCMSDataAnalysisParameter.getIsPeakAlignment())) {
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, aFinalPeakList);
			} else {
				try {
					int aProfileID = itsLCMSModule.getCorrespondingProfileIDForPeakList(thePeakListNodeNo);
					int aProfileNo = -1;
					/** aChildProfileNoList - List value */
					List aChildProfileNoList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
							.getChildProfileNoList(aProfileID);
					if (aChildProfileNoList.size() > 0) {
						/** aProfileNoProfileNameMap - Map value */
						Map aProfileNoProfileNameMap = ((MSProfileModule) itsTopFrame.getProfileManager()
								.getProfileModule()).getProfileNameParentNameForProfileNoMap(aChildProfileNoList);
						/** aCIDAndChildCountMap- Map value */
						Map aCIDAndChildCountMap = new TreeMap();
						if (aProfileNoProfileNameMap.size() > 0) {
							/** aProfileName - String value */
							String aProfileName = "";
							/** aIt - Iterator value */
							Iterator aIt = aProfileNoProfileNameMap.keySet().iterator();
							/** aCID -int value */
							int aCID = -1;
							/** aChildCount -int value */
							int aChildCount = -1;
							while (aIt.hasNext()) {
								aProfileNo = (int) aIt.next();
								aProfileName = (String) ((List) aProfileNoProfileNameMap.get(aProfileNo)).get(0);
								aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL")
										.length(), aProfileName.indexOf(MenuBundle
										.getValue("AT_THE_RATE_LBL"))));
								aChildCount = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule())
										.getChildProfileNoList(aProfileNo).size();
								aCIDAndChildCountMap.put(aCID, aChildCount);
							}
							/** aPeakListRow - PeakListRowDetails value */
							PeakListRowDetails aPeakListRow = null;
							for (int i = 0; i < thePeakList.getNumberOfRows(); i++) {
								aPeakListRow = thePeakList.getRow(i);
								// Rows whose CID has no child profile keep their existing MS/MS
								// count.
								if (aCIDAndChildCountMap.get(aPeakListRow.getCidValue()) != null) {
									aPeakListRow.setNoOfMsmsCorrespondsToMaxIntensity((Integer) aCIDAndChildCountMap
											.get(aPeakListRow.getCidValue()));
								}
							}
						}
					}
				} catch (Exception e) {
					/* Do nothing */
				}
				itsLCMSModule.addLCMSDataAnalysisPeakListObject(thePeakListNodeNo, thePeakList);
			}
			thePeakList = null;
			return;
		}
		return;
	}

}
