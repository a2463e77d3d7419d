package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakListRowDetails;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.LCMSModule;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisManager {

	/** Parent Reference */
	protected TopFrame itsTopFrame;

	/** set lc-ms data analysis parameter */
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	/** Project Parent reference */
	private LCMSModule itsLCMSModule;

	/** Used for maintaining mapping b/w peaklist name and msms list */
	private Map<String, List<List<Integer>>> itsPeakListNameMSMSProfileNoListMap = null;

	/** List to store msms Profile Nodno list which need to be created for each MS profile * */
	private List<List<Integer>> itsMSMSProfileNoList = null;

	/** Max node Variable */
	private int itsMaxNodeValue = -1;

	/** Index of the raw data file used for the peaklist ion mode */
	private int RAW_DATA_FILE_INDEX_FORPEAKLIST = 0;

	/**
	 * This method is used for get the related ion mode among the raw files
	 * 
	 * @param theRawDataFileName
	 *            name of dataFile
	 * @return the related ion mode among the raw files
	 */
	public int getIonModeForPeaklist(String theRawDataFileName) {
		// 255 is returned when the raw data file has no entry in the adduct list map.
		int aionMode = 255;
		Map aAdductmap = itsLCMSDataAnalysisParameter
				.getLcmsPeakDetectionAndPickingParameters().getAdductListMap();
		if (aAdductmap.containsKey(theRawDataFileName)) {
			Map aSubMap = (Map) aAdductmap.get(theRawDataFileName);
			// Only the first key of the file's sub-map is used. For a HashMap sub-map this depends
			// on iteration order. An empty sub-map throws ArrayIndexOutOfBoundsException.
			aionMode = (Integer) aSubMap.keySet().toArray()[0];
		} else
			aionMode = 255;
		return aionMode;
	}

	/**
	 * This method is used for create new child node in Profile tree depend on
	 * passed values like peakList object,isParent, Parent reference
	 * name,parent profile reference name
	 * 
	 * @param theSMProgressBarDlg
	 *            progress bar dialog
	 * @param thePeakList
	 *            peaklist object
	 * @param theParentPeakListOrProfileNumber
	 *            parent reference name
	 * @param thePeakListNodeNo
	 *            peaklist node number
	 * @param isForFilterPeakList
	 *            true/false
	 * @param theParentProfileNumber
	 *            parent profile node number
	 * @param theParentPeakListNodeNumber
	 *            parent profile peaklist node number
	 * @param theRelatedRowIndexMap
	 *            related row index of filtered peak
	 * @param isFillGapOptionSelected
	 *            true/false
	 * @param theSelectedProfileNo
	 *            selected profile number
	 */
	public int createProfileWithPeakList(
			SLProgressBarDlg theSMProgressBarDlg, PeakListDetails thePeakList,
			String theParentPeakListOrProfileNumber, int thePeakListNodeNo,
			boolean isForFilterPeakList, int theParentProfileNumber,
			int theParentPeakListNodeNumber, Map theRelatedRowIndexMap,
			boolean isFillGapOptionSelected, int theSelectedProfileNo,
			boolean isSonarData) {
		// get peaklist name according to node
		String aPeakListName = itsLCMSModule
				.getPeakListName(thePeakListNodeNo);

		// set PeakList Name
		thePeakList.setName(aPeakListName);
		// Stays -1 if an exception is thrown before a profile number is assigned, so callers can
		// get -1 back.
		int aProfileNodeNo = -1;

		try {
			// msms profile numbers are kept per peaklist name if align peak
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// Only one of the two MS/MS holders is created for a run, chosen by the peak
				// alignment flag. Both are reset to null after a successful save.
				itsPeakListNameMSMSProfileNoListMap = new LinkedHashMap<String, List<List<Integer>>>();
			} else {
				itsMSMSProfileNoList = new ArrayList<List<Integer>>();// setting
																		// msms
																		// profile
																		// no
																		// list
			}
			// default parameter for the new profile
			ProfileParameters aDefaultParam = new ProfileParameters();

			// set MS Level
			aDefaultParam.setMsLevel(1);

			// With alignment on, the ion mode comes from the analysis parameters. Otherwise it
			// comes from the adduct map entry of the peak list's first raw data file.
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				// set Ion mode from peak align parameter
				aDefaultParam.setIonMode(itsLCMSDataAnalysisParameter
						.getIonMode());
			} else {
				// set Ion mode according to selected data file from peaklist
				int aionMode = getIonModeForPeaklist(thePeakList
						.getRawDataFile(RAW_DATA_FILE_INDEX_FORPEAKLIST)
						.getDataFileName());
				aDefaultParam.setIonMode(aionMode);
			}
			// Reset before each new profile is created, so a previous run's maximum is not carried
			// over.
			itsMaxNodeValue = -1;
			// With gap filling, the selected existing profile is reused and no new profile node or
			// table update is made.
			if (!isFillGapOptionSelected) {
				aProfileNodeNo = getNewProfileSearchNodeNo(aPeakListName,
						aDefaultParam, 0, true, aPeakListName, itsMaxNodeValue);
				// setting profile number into lcmsdata analysis table for
				// associated profileNo to peaklist
				itsLCMSModule
						.updateLCMSDataAnalysisPeakTableForProfileInformation(
								thePeakListNodeNo, aProfileNodeNo);
			} else {
				aProfileNodeNo = theSelectedProfileNo;

			}
			int aParentPeakListID;
			String aPeakListParentType;
			Map aFilterProfileDetailMap = null;
			// The parent peak list type decides whether the filter map is built per data file
			// ("PeakListType") or from the first raw data file only.
			aParentPeakListID = itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			aPeakListParentType = (itsTopFrame
					.getLCMSDataAnalysisManager().getLCMSModule())
					.getPeakListType(aParentPeakListID);
			if (isForFilterPeakList)
				aFilterProfileDetailMap = getFilterProfileDetailMap(thePeakList,
						theParentPeakListNodeNumber, aProfileNodeNo,
						aPeakListParentType, theRelatedRowIndexMap,
						isForFilterPeakList);

			// setting peaklist id in differential analysis parameter
			if (itsLCMSDataAnalysisParameter.getIsPeakAlignment()) {
				itsLCMSDataAnalysisParameter
						.getLcmsPeakAlignmentParameters()
						.getLcmsDifferentialAnalysisPcaParameters()
						.setSelectedPeaklistId(thePeakListNodeNo);
			}
			// The search parameters are stored and the details stream is opened before the child
			// nodes are saved, which write under this profile number.
			itsLCMSModule.addLCMSProfileSearchParam(aProfileNodeNo,
					itsLCMSDataAnalysisParameter);
			Utility.openLCMSProfileDetailsStream(aProfileNodeNo + "",
					itsLCMSDataAnalysisParameter.getIsPeakAlignment());

			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			if (!isForFilterPeakList) {
				saveChildRTNode_With_Iterative_RT(theSMProgressBarDlg,
						thePeakList, aProfileNodeNo, aPeakListName,
						theParentPeakListOrProfileNumber, thePeakListNodeNo,
						isFillGapOptionSelected, isSonarData);
			} else
				saveChildRTNodeForFilterPeakList(thePeakList,
						aFilterProfileDetailMap, aProfileNodeNo,
						aPeakListName, theParentPeakListOrProfileNumber,
						thePeakListNodeNo, theParentProfileNumber,
						theParentPeakListNodeNumber, isSonarData);

			// Set Null
			itsPeakListNameMSMSProfileNoListMap = null;
			// Reached only on success; after an exception the last value assigned stays in the
			// field.
			itsMSMSProfileNoList = null;
		} catch (Exception e) {
			// Exceptions are only printed, so the streams below are still closed and the profile
			// number reached so far is still returned.
			e.printStackTrace();
		}

		// Closed on both the normal and the exception path, using the same alignment flag that
		// opened the stream.
		Utility.closeLCMSProfileDetailsStream(itsLCMSDataAnalysisParameter
				.getIsPeakAlignment());
		Utility.closeAllStreams();

		return aProfileNodeNo;

	}

	/**
	 * Builds a map from CID profile number to a list of profile details, scan details and a
	 * child-profile map, for each peak of the filtered peak list. Exceptions are printed and the
	 * partly filled map is returned.
	 */
	private Map getFilterProfileDetailMap(PeakListDetails theFilterAlignedPeakList,
			int theParentPeakListNodeNumber, int thProfileNodeNo,
			String thePeakListParentType, Map theRelatedRowIndexMap,
			boolean isForFilterPeakList) {
		Map aFilterProfileDetailMap = new LinkedHashMap();
		int aParentProfile = 0;
		try {
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule()
					.getPeakListForProfileID(theParentPeakListNodeNumber);
			String aParentPeakListName = itsLCMSModule
					.getPeakListName(aParentPeakListID);
			PeakListDetails aParentPeakList = itsLCMSModule
					.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			String aPeakListFolderName;
			// The folder name is the profile number found for the parent peak list name under type
			// 17, turned into a string.
			aPeakListFolderName = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileNoByProfileName(
							aParentPeakListName.trim(), 17)
					+ "";

			int aCIDProfileNo;
			List aProfileNoList = new ArrayList();
			HashMap<Integer, List> aCID_MSMS_Map = new HashMap<Integer, List>();
			List<Integer> aChildProfileNoList;
			List<Integer> aCIDNOList = new ArrayList<Integer>();
			// First pass: collects every peak's CID and, for peaks with matched MS/MS files,
			// gathers child profile numbers per CID across rows and files.
			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				LcmsChromatographicPeak peak;
				PeakListRowDetails peakListRow = theFilterAlignedPeakList
						.getRow(i);
				if (thePeakListParentType.equals("PeakListType")) {
					for (int j = 0; j < theFilterAlignedPeakList
							.getRawDataFiles().length; j++) {
						peak = (LcmsChromatographicPeak) peakListRow
								.getPeak(theFilterAlignedPeakList
										.getRawDataFiles()[j]);
						if (peak != null) {
							aCIDNOList.add(peak.getCidValue());
							aChildProfileNoList = aCID_MSMS_Map.get(peak
									.getCidValue()); // peak CID & Child List
														// from GapFill
														// row
							if (aChildProfileNoList == null)
								aChildProfileNoList = new ArrayList<Integer>();
							if (peak.getMatchedMsmsDataFileCount() > 0) {
								aChildProfileNoList.addAll(peak
										.getChildProfileNoList());
								aCID_MSMS_Map.put(peak.getCidValue(),
										aChildProfileNoList);
							}
						}
					}
				} else {
					peak = (LcmsChromatographicPeak) peakListRow
							.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if (peak != null) {
						aCIDNOList.add(peak.getCidValue());
						aChildProfileNoList = aCID_MSMS_Map.get(peak
								.getCidValue()); // peak CID & Child List from
													// GapFill row
						if (aChildProfileNoList == null)
							aChildProfileNoList = new ArrayList<Integer>();
						if (peak.getMatchedMsmsDataFileCount() > 0) {
							aChildProfileNoList.addAll(peak
									.getChildProfileNoList());
							aCID_MSMS_Map.put(peak.getCidValue(),
									aChildProfileNoList);
						}
					}
				}
			}
			// HashMAp contains CID nO and Profile No which is selected for this
			// CID
			HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule()).getProfileNoForCID(
					theParentPeakListNodeNumber, aCIDNOList);
			// List of CID No for which profile NO is available
			List<Integer> aTempProfileNoList = new ArrayList<Integer>();
			Iterator<Integer> aItr = aCID_ProfileNo_Map.keySet().iterator();
			while (aItr.hasNext())
				aTempProfileNoList.add(aItr.next());

			// The CID keys copied above are discarded right away, so the loop before this has no
			// effect on what this method returns.
			aTempProfileNoList.clear();
			aTempProfileNoList = null;
			PeakListRowDetails aParentPeakListRow;
			Map<Integer, List> aCIDNoAndBaseFileNotToAddedNameListMap = new HashMap<Integer, List>();

			for (int i = 0; i < aParentPeakList.getNumberOfRows(); i++) {
				aParentPeakListRow = aParentPeakList.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) aParentPeakListRow)
						.getParentRowIndex();
				if (thePeakListParentType.equals("PeakListType")) {
					for (int aIndex = 0; aIndex < theFilterAlignedPeakList
							.getNumberOfRows(); aIndex++) {
						PeakListRowDetails aFilteredPeakListRow = theFilterAlignedPeakList
								.getRow(aIndex);
						int aFilteredParentRowIndex = ((LcmsPeakListRowDetails) aFilteredPeakListRow)
								.getParentRowIndex();
						if (((LcmsPeakListRowDetails) aFilteredPeakListRow)
								.getCidValue() == ((LcmsPeakListRowDetails) aParentPeakListRow)
								.getCidValue()) {
							// For each parent row whose CID equals a filtered row's CID, the
							// parent's base file names that the filtered row lacks are recorded
							// under that CID. A later match for the same CID overwrites the
							// earlier list.
							List aBaseFileNameList = new ArrayList();
							List aBaseFileNotToBeAdded = new ArrayList();
							for (LcmsRawData aBaseFile : aFilteredPeakListRow
									.getRawDataFiles()) {
								aBaseFileNameList.add(aBaseFile.getDataFileName());
							}// for
							// add the basefiles which are not in aFilteredPeakList Row
							for (int j = 0; j < aParentPeakListRow
									.getRawDataFiles().length; j++) {
								if (!aBaseFileNameList
										.contains(aParentPeakListRow
												.getRawDataFiles()[j]
												.getDataFileName())) {
									aBaseFileNotToBeAdded.add(aParentPeakListRow
											.getRawDataFiles()[j]
											.getDataFileName());
								}
							}
							aCIDNoAndBaseFileNotToAddedNameListMap.put(
									((LcmsPeakListRowDetails) aFilteredPeakListRow)
											.getCidValue(),
									aBaseFileNotToBeAdded);
						}
					}
				}
			}

			for (int i = 0; i < theFilterAlignedPeakList.getNumberOfRows(); i++) {
				LcmsChromatographicPeak peak;
				PeakListRowDetails peakListRow = theFilterAlignedPeakList
						.getRow(i);
				int aParentRowIndex = ((LcmsPeakListRowDetails) peakListRow)
						.getParentRowIndex();
				if (thePeakListParentType.equals("PeakListType")) {
					for (int j = 0; j < theFilterAlignedPeakList
							.getRawDataFiles().length; j++) {
						peak = (LcmsChromatographicPeak) peakListRow
								.getPeak(theFilterAlignedPeakList
										.getRawDataFiles()[j]);
						if (peak != null) {
							// Unboxing throws if this CID has no profile in the map; the catch
							// below then ends the whole scan and returns the entries gathered so
							// far.
							aCIDProfileNo = aCID_ProfileNo_Map.get(peak
									.getCidValue());

							List aProfileDetailSacnDetailList = new ArrayList();
							List aBaseFileNotToAddNameList = aCIDNoAndBaseFileNotToAddedNameListMap
									.get(peak.getCidValue());

							List aChildProfileDetailSacnDetailList1 = getProfileDetailSacnDetailList(
									aCIDProfileNo, aPeakListFolderName,
									aParentRowIndex, false);
							// for ions of child List contains zero base index
							ProfileDetailsData aCIDProfileDetailts = (ProfileDetailsData) aChildProfileDetailSacnDetailList1
									.get(0);
							List aFinalMzListToAdd = new ArrayList();
							List aFinalAverageItensityListToAdd = new ArrayList();
							List aFinalAverageChargeStateListToAdd = new ArrayList();
							List FinalNoOfHitsListToAdd = new ArrayList();
							List IonTypeListToAdd = new ArrayList();
							List CEFAdductListToAdd = new ArrayList();
							List RetentionTimeListToAdd = new ArrayList();
							List MatchedMSMSDataFileCountListToAdd = new ArrayList();
							List IsotopeLabelListToAdd = new ArrayList();
							List BaseFileNameListToAdd = new ArrayList();
							List RowIndexListToAdd = new ArrayList();

							// Entries are kept only while the exclusion list is non-empty. Any
							// index whose base file name is on that list is dropped from every
							// parallel list together, so all lists stay aligned by index. Example:
							// base files [A, B, C] with B excluded keep indices 0 and 2.
							for (int aIndex = 0; aIndex < aCIDProfileDetailts
									.getMzList().size(); aIndex++) {
								if (aBaseFileNotToAddNameList != null
										&& aBaseFileNotToAddNameList.size() > 0) {
									List aBaseFileNameList = aCIDProfileDetailts
											.getBaseFileNameList();
									if (!aBaseFileNotToAddNameList
											.contains(aBaseFileNameList
													.get(aIndex))) {
										aFinalMzListToAdd.add(aCIDProfileDetailts
												.getMzList().get(aIndex));
										aFinalAverageItensityListToAdd
												.add(aCIDProfileDetailts
														.getIntensityList().get(
																aIndex));
										aFinalAverageChargeStateListToAdd
												.add(aCIDProfileDetailts
														.getChargeList().get(
																aIndex));
										FinalNoOfHitsListToAdd
												.add(aCIDProfileDetailts
														.getNumberOfHitsList()
														.get(aIndex));
										IonTypeListToAdd.add(aCIDProfileDetailts
												.getIonTypeList().get(aIndex));
										CEFAdductListToAdd
												.add(aCIDProfileDetailts
														.getCefAdductList().get(
																aIndex));
										RetentionTimeListToAdd
												.add(aCIDProfileDetailts
														.getRetentionTimeList()
														.get(aIndex));
										MatchedMSMSDataFileCountListToAdd
												.add(aCIDProfileDetailts
														.getMatchedMsmsDataFileCountList()
														.get(aIndex));
										IsotopeLabelListToAdd
												.add(aCIDProfileDetailts
														.getIsotopeLabelList()
														.get(aIndex));
										BaseFileNameListToAdd
												.add(aCIDProfileDetailts
														.getBaseFileNameList()
														.get(aIndex));
										RowIndexListToAdd
												.add(aCIDProfileDetailts
														.getRowIndexList()
														.get(aIndex));
									}
								}
							}
							// With a non-empty exclusion list, the trimmed details replace element
							// 0 and the original element 1 is reused. Otherwise the list fetched
							// for the CID profile is used as it stands.
							if (aBaseFileNotToAddNameList != null
									&& aBaseFileNotToAddNameList.size() > 0) {

								ProfileDetailsData aProfileDetails = new ProfileDetailsData();
								aProfileDetails.setMzList(aFinalMzListToAdd);
								aProfileDetails
										.setIntensityList(aFinalAverageItensityListToAdd);
								aProfileDetails
										.setChargeList(aFinalAverageChargeStateListToAdd);
								aProfileDetails
										.setNumberOfHitsList(FinalNoOfHitsListToAdd);
								aProfileDetails.setIonTypeList(IonTypeListToAdd);
								aProfileDetails
										.setCefAdductList(CEFAdductListToAdd);
								aProfileDetails
										.setRetentionTimeList(RetentionTimeListToAdd);
								aProfileDetails
										.setMatchedMsmsDataFileCountList(MatchedMSMSDataFileCountListToAdd);
								aProfileDetails
										.setIsotopeLabelList(IsotopeLabelListToAdd);
								aProfileDetails
										.setBaseFileNameList(BaseFileNameListToAdd);
								aProfileDetails.setRowIndexList(RowIndexListToAdd);

								aProfileDetailSacnDetailList
										.add(aProfileDetails);
								aProfileDetailSacnDetailList
										.add(aChildProfileDetailSacnDetailList1
												.get(1));

							} else {
								aProfileDetailSacnDetailList = aChildProfileDetailSacnDetailList1;
							}
							if (aProfileDetailSacnDetailList != null) {

								List aChildList = aCID_MSMS_Map.get(peak
										.getCidValue());
								if (aChildList != null && aChildList.size() > 0) {
									// The parent of the last child profile number supplies more
									// child numbers, and these are appended to the same list held
									// in aCID_MSMS_Map. A later lookup for this CID therefore sees
									// the longer list.
									int aMSMSParentProfileNo = ((MSProfileModule) itsTopFrame
											.getProfileManager()
											.getProfileModule())
											.getParentProfileNo((Integer) aChildList
													.get(aChildList.size() - 1));

									List aMSMSChildProfileNoListToBeAdded = ((MSProfileModule) itsTopFrame
											.getProfileManager()
											.getProfileModule())
											.getChildProfileNoList(aMSMSParentProfileNo);

									if (aMSMSChildProfileNoListToBeAdded != null
											&& aMSMSChildProfileNoListToBeAdded
													.size() > 0)
										aChildList.addAll(aMSMSChildProfileNoListToBeAdded);

									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo = (Integer) aChildList
												.get(k);
										List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(
												aChildProfileNo,
												aPeakListFolderName,
												aParentRowIndex, false);
										aFilterChildProfileDetailMap.put(
												aChildProfileNo,
												aChildProfileDetailSacnDetailList);
									}
									aProfileDetailSacnDetailList
											.add(aFilterChildProfileDetailMap);
								} else {
									// An empty map still goes in as the last element, so every
									// value in the returned map ends with a child-profile map.
									aProfileDetailSacnDetailList
											.add(new HashMap());
								}
								aFilterProfileDetailMap.put(aCIDProfileNo,
										aProfileDetailSacnDetailList);
							}
							// Only the first raw data file holding a peak for this row is
							// processed; the break leaves the data-file loop, so later files for
							// the same row add nothing to the map.
							break; // fetch only one row since only one
									// parent row mapped to the filtered
									// peak row
						}
					} // data file loop
				} else {// parent row type is raw data type
					peak = (LcmsChromatographicPeak) peakListRow
							.getPeak(theFilterAlignedPeakList.getRawDataFiles()[0]);
					if (peak != null) {
						aCIDProfileNo = aCID_ProfileNo_Map.get(peak
								.getCidValue());
						// In the raw data branch each profile number is handled once, both for CID
						// profiles and for child profiles, through aProfileNoList.
						if (!aProfileNoList.contains(aCIDProfileNo)) {
							aProfileNoList.add(aCIDProfileNo);

							// creates filtered Object
							List aProfileDetailSacnDetailList = getFilteredCIDPeakListObject(
									aCIDProfileNo, theFilterAlignedPeakList,
									peak.getCidValue(), theRelatedRowIndexMap,
									thePeakListParentType);

							// This reads element 0 before the null check below, so a null result
							// fails here first. Children are attached only when the isotope label
							// list contains "M+0".
							boolean aIsBaseIndexExist = ((ProfileDetailsData) aProfileDetailSacnDetailList
									.get(0)).getIsotopeLabelList().contains(
									"M+0");
							if (aProfileDetailSacnDetailList != null) {
								List aChildList = aCID_MSMS_Map.get(peak
										.getCidValue());
								if (aChildList != null && aChildList.size() > 0
										&& aIsBaseIndexExist) {
									Map aFilterChildProfileDetailMap = new LinkedHashMap();
									for (int k = 0; k < aChildList.size(); k++) {
										int aChildProfileNo = (Integer) aChildList
												.get(k);
										if (!aProfileNoList
												.contains(aChildProfileNo)) {
											aProfileNoList
													.add(aChildProfileNo);
											List aChildProfileDetailSacnDetailList = getProfileDetailSacnDetailList(
													aChildProfileNo,
													aPeakListFolderName,
													aParentRowIndex, false,
													isForFilterPeakList);
											aFilterChildProfileDetailMap
													.put(aChildProfileNo,
															aChildProfileDetailSacnDetailList);
										}
									}
									aProfileDetailSacnDetailList
											.add(aFilterChildProfileDetailMap);
								} else {
									aProfileDetailSacnDetailList
											.add(new HashMap());
								}
								aFilterProfileDetailMap
										.put(aCIDProfileNo,
												aProfileDetailSacnDetailList);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return aFilterProfileDetailMap;
	}

	/**
	 * Short form that passes false for the trailing filter flag.
	 */
	private List getProfileDetailSacnDetailList(int theProfileNo,
			String aPeakListFolderName, int theParentRowIndex,
			boolean isForGapFillingProcess) {
		return this.getProfileDetailSacnDetailList(theProfileNo,
				aPeakListFolderName, theParentRowIndex, isForGapFillingProcess,
				false);
	}

}
