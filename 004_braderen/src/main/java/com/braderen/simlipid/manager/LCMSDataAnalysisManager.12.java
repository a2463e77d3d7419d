package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds the table rows for LCMS search results of one profile. Every row is a Vector of 16 cells
 * in a fixed order: 0 CID, 1 retention time, 2 m/z, 3 delta mass, 4 main class, 5 abbreviation, 6
 * composition, 7 score, 8 lipid id, 9 lipid number, 10 profile number, 11 MSMS flag, 12 row index,
 * 13 base file name, 14 corrected RT, 15 index value. Code below reads cells 2, 6, 10, 12, 13 and
 * 15 by position, so this order must not change.
 */
public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;

	/**
	 * 
	 * Function : This method finds the selection of the results for
	 * particular profile number. It calls the MSMS Search Result table in
	 * database for finding the selection. This method also finds the row
	 * index and file name of particular profile.
	 * 
	 * @param theProfileNo
	 * @param theFileType
	 * @return vector of data for LCMS search results
	 */
	public Vector prepareDataVectorOfLCMSSearchResults(int theProfileNo,
			String theFileType) {
		Vector aDataVector = new Vector();

		String aProfileName = "";
		int aParentPeakListID = 0;

		PeakListDetails aPeakList = null;

		// Getting the details of profile number for particular Peak List
		if (theFileType.equals((MenuBundle.getValue("LCMS_PEAK_LIST")))) {
			aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager()
					.getProfileModule()).getProfileName(theProfileNo);
			aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListForProfileID(theProfileNo);

			aPeakList = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule()
					.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
		}

		// Mapping of Actual File name with the Raw Data File name
		Map aFileNameRawDataFileObjMap = new LinkedHashMap();

		LcmsRawData aRawDataFile = null;
		// aPeakList is set only when theFileType matches the peak-list menu value; for any other
		// type it is still null here and this loop throws NullPointerException.
		for (int i = 0; i < aPeakList.getRawDataFiles().length; i++) {
			aRawDataFile = aPeakList.getRawDataFiles()[i];
			aFileNameRawDataFileObjMap.put(aRawDataFile.getDataFileName(),
					aRawDataFile);
			aRawDataFile = null;
		}

		// List of profile numbers for which search results exists
		List aSearchedProfileNoList = new ArrayList();

		// Map of MS Profile and MSMS Profiles created for it
		Map aParentMSProfileNoChildMSMSProfileNoListMap = ((MSProfileModule) itsTopFrame
				.getProfileManager().getProfileModule())
				.getSearchedChildProfileNoMap(aProfileName, theFileType,
						aSearchedProfileNoList);

		List aMZList = new ArrayList();
		List aIntensityList = new ArrayList();

		int aMSProfileNo = 0;
		int aMSMSProfileNo = 0;
		int aIndex = 0;
		int aPreviousGroupId = -1;
		int aGroupId = -1;

		int aRowIndex = -1;

		StringBuffer aAdduct = null;

		ResultSet aResultSet = null;
		ProfileDetailsData aProfileDetails = null;
		LcmsChromatographicPeak aPeak = null;

		String aBaseFileName = "";
		String aStartStr = "";
		String aEndStr = "";
		boolean aIsResultsExists = false;

		Vector aRowDataVector = null;

		boolean isSelectedResult = true;

		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		Iterator aMSProfileNoIterator = aParentMSProfileNoChildMSMSProfileNoListMap
				.keySet().iterator();

		int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL = 7;
		Map aLipidNoAbbrClassMap = itsTopFrame.getLipidManager()
				.getLipidModule().getLipidNoAbbrClassMap();

		int aLipidNo = -1;

		int index = -1;

		LipidAbbrClassInfo aLipidAbbrClassInfo = null;

		while (aMSProfileNoIterator.hasNext()) {
			aMSProfileNo = (Integer) aMSProfileNoIterator.next();
			List aChildMSMSProfileNoList = (List) aParentMSProfileNoChildMSMSProfileNoListMap
					.get(aMSProfileNo);
			aProfileDetails = ((MSProfileModule) itsTopFrame
					.getProfileManager().getProfileModule())
					.getProfileDetailsObject(aMSProfileNo);
			List aMatchedMSMSDataFileCountList = aProfileDetails
					.getMatchedMsmsDataFileCountList();

			List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
			List aRowIndexList = aProfileDetails.getRowIndexList();

			aMZList = aProfileDetails.getMzList();

			aIntensityList = aProfileDetails.getIntensityList();

			ResultSet aIsSelectedRs = null;
			boolean isResultPresent = true;
			if (aSearchedProfileNoList.contains(aMSProfileNo)) {
				try {
					aResultSet = itsTopFrame
							.getLipidManager()
							.getLipidModule()
							.getLCMSPeakListPanelMSDataSearchResultSet(
									aMSProfileNo);

					if (aResultSet != null) {

						aIndex = -1;
						aPreviousGroupId = -1;
						aGroupId = -1;

						while (aResultSet.next()) {

							aRowDataVector = null;
							aPreviousGroupId = aGroupId;
							aGroupId = aResultSet.getInt("LCMS_GROUP_ID");

							// A new LCMS_GROUP_ID opens a new peak, so aIndex steps to the next
							// entry of the profile's parallel lists (base file name, row index,
							// matched MSMS count). This assumes the result set is ordered by group
							// id and holds one group per list entry in the same order. If there
							// are more groups than list entries, get(aIndex) throws.
							if (aPreviousGroupId != aGroupId) {
								aIndex++;
								aBaseFileName = (String) aBaseFileNameList
										.get(aIndex);
								aRowIndex = ((Integer) aRowIndexList.get(aIndex))
										.intValue();
								aIsResultsExists = false;
								// MSMS results are tried first. The MS-level result read from
								// aResultSet is used only when no searched MSMS child profile gave
								// a result for this peak.
								if (aChildMSMSProfileNoList.size() > 0) {

									int aMatchedMSMSDataFileCount = ((Integer) aMatchedMSMSDataFileCountList
											.get(aIndex)).intValue();
									if (aMatchedMSMSDataFileCount > 0) {
										aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap
												.get(aBaseFileName);
										aPeak = aPeakList.getRow(aRowIndex)
												.getPeak(aRawDataFile);

										List aParticularMZChildList = aPeak
												.getChildProfileNoList();

										if (aParticularMZChildList != null
												&& aParticularMZChildList
														.size() > 0) {
											for (int i = 0; i < aParticularMZChildList
													.size(); i++) {
												aMSMSProfileNo = ((Integer) aParticularMZChildList
														.get(i)).intValue();
												// Only child profiles that have been searched are
												// shown. aIsResultsExists is set before the query,
												// so a searched child with no selected row still
												// counts as having results. The else branch further
												// down resets it only when no row was built at all.
												if (aSearchedProfileNoList
														.contains(aMSMSProfileNo)) {
													// Find the selection of the
													// results
													aIsResultsExists = true;

													ResultSet aResult = itsTopFrame
															.getLipidManager()
															.getLipidModule()
															.togetSelectedResultFromMSMSSearch(
																	aMSMSProfileNo,
																	isSelectedResult);
													// Only the first selected row of each child is
													// taken. Each matching child builds a new
													// aRowDataVector, so when several children match,
													// only the last child's row survives.
													if (aResult.next()) {
														aRowDataVector = new Vector();
														Vector aSubVectr = new Vector();

														aSubVectr.add(Integer
																.valueOf(aPeak
																		.getCidValue()));
														aSubVectr
																.add(aDecimalFormat
																		.format(aResultSet
																				.getDouble("RETENTION_TIME")));

														aSubVectr
																.add(aDecimalFormat
																		.format(aResult
																				.getDouble("THEORETICALMBYZ")));
														aSubVectr
																.add(aDecimalFormat
																		.format(aResult
																				.getDouble("DELTAMASS")));

														aLipidNo = aResult
																.getInt("LIPIDNO");
														aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
																.get(aLipidNo);

														aSubVectr
																.add(aLipidAbbrClassInfo
																		.getMainClass());

														aSubVectr
																.add(aLipidAbbrClassInfo
																		.getAbbreviation());

														aSubVectr
																.add(aResult
																		.getString("COMPOSITION"));
														aSubVectr
																.add(aDecimalFormat
																		.format(aResult
																				.getDouble("SCORE")));

														aSubVectr.add(aResult
																.getString("LIPIDID"));
														aSubVectr
																.add(Integer
																		.valueOf(aLipidNo));

														aSubVectr
																.add(Integer
																		.valueOf(aMSMSProfileNo));

														// Cell 11 is true for rows that come from an MSMS
														// search and false for rows from the MS-level
														// search.
														aSubVectr
																.add(Boolean
																		.valueOf(true));
														aSubVectr
																.add(Integer
																		.valueOf(aRowIndex));
														aSubVectr
																.add(aBaseFileName);
														aSubVectr
																.add(aDecimalFormat
																		.format(aPeakList
																				.getRow(
																						aRowIndex)
																				.getCorrectedRt()));
														aSubVectr
																.add(Integer
																		.valueOf(aResult
																				.getInt("INDEX_VALUE")));
														aRowDataVector
																.add(aSubVectr);
													}
													aResult.close();
												} // if(aSearchedProfileNoList.contains(aMSMSProfileNo))
											} // for (i = 0;
												// i<aParticularMZChildList.size();i++)
											if (aRowDataVector != null) {
												// An MSMS row exists for this peak. Any MS-level
												// result still selected for the same file and row
												// index is marked unselected, both in the database
												// and in rows already collected, so that only one
												// result stays selected per peak.
												for (int k = 0; k < aRowDataVector
														.size(); k++) {
													Vector aVector = (Vector) aRowDataVector
															.get(k);
													int aROW_INDEX_HIDDEN_COL = 12;
													int aFILE_NAME_HIDDEN_COL = 13;
													int aPROFILE_NO_Col = 10;
													int aSelectedRowIndex = new Integer(
															aVector.get(
																	aROW_INDEX_HIDDEN_COL)
																	.toString())
															.intValue();
													int aSearchIndexValue = 15;
													String aFileName = (String) aVector
															.get(aFILE_NAME_HIDDEN_COL);
													ResultSet aResult = itsTopFrame
															.getLipidManager()
															.getLipidModule()
															.togetSelectedResult(
																	aMSProfileNo,
																	isSelectedResult);

													// The row index of each selected MS result is found
													// by an exact double comparison of MBYZ against the
													// profile's m/z list. When an m/z matches, the
													// intensity list gives the final index instead. If
													// nothing matches, index stays -1 and get(-1)
													// throws, which aborts the whole profile through the
													// outer catch.
													while (aResult.next()) {
														List aCountList = new ArrayList();
														index = -1;
														for (int j = 0; j < aMZList
																.size(); j++) {
															if (new Double(
																	aMZList.get(
																			j)
																			.toString())
																	.doubleValue() == aResult
																	.getDouble("MBYZ")) {
																aCountList
																		.add(Integer
																				.valueOf(j));
																index = j;
															}
														}

														if (aCountList.size() > 0) {
															index = aIntensityList
																	.indexOf(aResult
																			.getDouble("INTENSITY"));
														}
														int anewRowIndex = new Integer(
																aRowIndexList
																		.get(
																				index)
																		.toString())
																.intValue();
														if (aFileName
																.equals(aResult
																		.getString("PEAKLIST_NAME"))
																&& aSelectedRowIndex == anewRowIndex) {
															int aIndexValue = aResult
																	.getInt("INDEX_VALUE");

															itsTopFrame
																	.getLipidManager()
																	.getLipidModule()
																	.updateIsSelectedSearchResult(
																			aMSProfileNo,
																			aIndexValue,
																			!isSelectedResult);

														}
													}
													for (int i = 0; i < aDataVector
															.size(); i++) {
														Vector aCheckVector = (Vector) aDataVector
																.get(i);
														// A match is removed from aCheckVector while j keeps
														// counting up, so the element that shifts into slot
														// j is not checked.
														for (int j = 0; j < aCheckVector
																.size(); j++) {
															Vector aNewVector = (Vector) aCheckVector
																	.get(j);

															if (aFileName
																	.equals(aNewVector
																			.get(aFILE_NAME_HIDDEN_COL))
																	&& aSelectedRowIndex == new Integer(
																			aNewVector
																					.get(
																							aROW_INDEX_HIDDEN_COL)
																					.toString())
																			.intValue()) {

																int aIndexValue = new Integer(
																		aNewVector
																				.get(
																						aSearchIndexValue)
																				.toString())
																		.intValue();

																int aProfileNo = new Integer(
																		aNewVector
																				.get(
																						aPROFILE_NO_Col)
																				.toString())
																		.intValue();

																itsTopFrame
																		.getLipidManager()
																		.getLipidModule()
																		.updateIsSelectedSearchResult(
																				aProfileNo,
																				aIndexValue,
																				!isSelectedResult);
																aCheckVector
																		.remove(j);

															}
														}
													}

												}
											} else {
												aIsResultsExists = false;
											}

										} // if(aParticularMZChildList !=
											// null)
										aParticularMZChildList = null;
										aPeak = null;

										// Each MSMS row is rewritten from its search parameters:
										// cell 2 becomes the precursor m/z, and cell 6 becomes an
										// HTML composition wrapped in the adduct text with the
										// charge as superscript. Example: with adduct "[M+H]+",
										// the text before 'M' is "[" and the text after it is
										// "+H]+", so "PC 34:1" becomes "<html>[PC 34:1+H]+<sup>
										// 1</sup></html>" for charge 1. Rows whose parameters are
										// null are dropped.
										if (aIsResultsExists
												&& aRowDataVector != null) {
											Vector aCheckVector = new Vector();
											aCheckVector = aRowDataVector;
											aRowDataVector = new Vector();

											for (int i = 0; i < aCheckVector
													.size(); i++) {
												Vector aVector = (Vector) aCheckVector
														.get(i);
												// The second argument 8 is passed as given. The
												// profile number is taken from cell 10.
												MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame
														.getLipidManager()
														.getLipidModule()
														.getMSMSDataSearchParam(
																(Integer) aVector
																		.get(10),
																8);
												if (aMSMSDataSearchParameters != null) {
													aVector
															.set(
																	2,
																	aDecimalFormat
																			.format(aMSMSDataSearchParameters
																					.getPrecursorIonMzValue()));
													String aAdductStr = aMSMSDataSearchParameters
															.getPositiveModeValue();
													if (aMSMSDataSearchParameters
															.getPolarity()
															.equals(
																	MenuBundle
																			.getValue("NEGATIVE"))) {
														aAdductStr = aMSMSDataSearchParameters
																.getNegativeModeValue();
													}
													aStartStr = "";
													aEndStr = "";
													// Only the first 'M' splits the adduct. When the
													// adduct has no 'M' or is empty, the composition is
													// shown without an adduct.
													if (aAdductStr.length() > 0) {
														int aMIndex = aAdductStr
																.indexOf('M');
														if (aMIndex != -1) {
															aAdduct = new StringBuffer(
																	aAdductStr);
															aStartStr = aAdduct
																	.substring(
																			0,
																			aMIndex);
															aEndStr = aAdduct
																	.substring(
																			aMIndex + 1,
																			aAdduct
																					.length());
														}
													}
													String aNewComposition = (String) aVector
															.remove(6);
													aVector
															.add(
																	6,
																	new StringBuilder(
																			"<html>")
																			.append(
																					aStartStr)
																			.append(
																					aNewComposition
																							.trim())
																			.append(
																					aEndStr)
																			.append(
																					"<sup> ")
																			.append(
																					aMSMSDataSearchParameters
																							.getPrecursorIonChargeState())
																			.append(
																					"</sup></html>")
																			.toString());
													aRowDataVector.add(aVector);

												}
											}
										}
									} // if(aMatchedMSMSDataFileCount > 0)

								} // if (aChildMSMSProfileNoList.size() > 0)

								// Fallback to the MS-level search. The previously selected results
								// for the profile are listed first, and only when none exist is
								// the current aResultSet row used. isResultPresent is set to false
								// after the first selected row and is never reset for this
								// profile, so later groups always use the aResultSet row.
								if (aIsResultsExists == false
										&& aResultSet.getInt("LIPIDNO") > 0) {
									aIsSelectedRs = itsTopFrame
											.getLipidManager().getLipidModule()
											.togetSelectedResult(aMSProfileNo,
													isSelectedResult);
									// Every selected MS result becomes a row of this group,
									// whichever peak it belongs to. anewRowIndex points each row
									// at its own peak-list row.
									aRowDataVector = new Vector();
									aIsResultsExists = true;
									if (isResultPresent) {

										while (aIsSelectedRs.next()) {
											List aCountList = new ArrayList();
											index = -1;
											for (int j = 0; j < aMZList.size(); j++) {
												if (new Double(
														aMZList.get(j)
																.toString())
														.doubleValue() == aIsSelectedRs
														.getDouble("MBYZ")) {
													aCountList
															.add(Integer
																	.valueOf(j));
													index = j;
												}
											}

											if (aCountList.size() > 0) {
												index = aIntensityList
														.indexOf(aIsSelectedRs
																.getDouble("INTENSITY"));
											}
											int anewRowIndex = new Integer(
													aRowIndexList.get(index)
															.toString())
													.intValue();
											isResultPresent = false;

											String aComposition = aIsSelectedRs
													.getString("COMPOSITION");
											String aAdductStr = aIsSelectedRs
													.getString("ADDUCT");
											aLipidNo = aIsSelectedRs
													.getInt("LIPIDNO");
											String aNewComposition;

											if (aAdductStr.length() > 0) {
												// Here the split character comes from the
												// ADUUCT_M_CHARACTER menu value, while the MSMS
												// branch splits at a literal 'M'.
												int aMIndex = aAdductStr
														.indexOf(MenuBundle
																.getValue("ADUUCT_M_CHARACTER"));
												if (aMIndex != -1) {
													aAdduct = new StringBuffer(
															aAdductStr);
													aNewComposition = new StringBuilder(
															String
																	.valueOf(aAdduct
																			.substring(
																					0,
																					aMIndex)))
															.append(
																	aComposition)
															.append(
																	aAdduct
																			.substring(
																					aMIndex + 1,
																					aAdduct
																							.length()))
															.toString();
													aAdduct = null;
												} else {
													aNewComposition = aComposition;
												}

											} else {
												aNewComposition = aComposition;
											}

											Vector aSubVectr = new Vector();

											aSubVectr
													.add(Integer
															.valueOf(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getPeak(
																			(LcmsRawData) aFileNameRawDataFileObjMap
																					.get(aBaseFileName))
																	.getCidValue()));
											aSubVectr
													.add(aDecimalFormat
															.format(aResultSet
																	.getDouble("RETENTION_TIME")));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("MBYZ")));

											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("DELTAMASS")));

											aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
													.get(aLipidNo);

											aSubVectr
													.add(aLipidAbbrClassInfo
															.getMainClass());
											aSubVectr
													.add(aLipidAbbrClassInfo
															.getAbbreviation());

											aSubVectr
													.add(new StringBuilder(
															"<html>")
															.append(
																	aNewComposition)
															.append("<sup> ")
															.append(
																	aIsSelectedRs
																			.getInt("CHARGE_STATE"))
															.append("</sup></html>")
															.toString());
											// Cell 7 (score) is empty for MS-level rows.
											aSubVectr.add("");

											aSubVectr.add(aIsSelectedRs
													.getString("LIPIDID"));
											aSubVectr.add(Integer.valueOf(
													aLipidNo));

											aSubVectr
													.add(Integer
															.valueOf(aMSProfileNo));

											aSubVectr.add(Boolean
													.valueOf(false));
											aSubVectr
													.add(Integer
															.valueOf(anewRowIndex));
											aSubVectr.add(aBaseFileName);
											aSubVectr
													.add(aDecimalFormat
															.format(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getCorrectedRt()));
											aSubVectr
													.add(Integer
															.valueOf(aIsSelectedRs
																	.getInt("INDEX_VALUE")));
											aRowDataVector.add(aSubVectr);
										}
									}
									if (isResultPresent) {

										aIsResultsExists = true;
										aRowDataVector = new Vector();

										Vector aSubVectr = new Vector();
										List aCountList = new ArrayList();
										index = -1;
										for (int j = 0; j < aMZList.size(); j++) {
											if (new Double(aMZList.get(j)
													.toString()).doubleValue() == aResultSet
													.getDouble("MBYZ")) {
												aCountList.add(Integer
														.valueOf(j));
												index = j;
											}
										}
										if (aCountList.size() > 0) {
											index = aIntensityList
													.indexOf(aResultSet
															.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(
												aRowIndexList.get(index)
														.toString())
												.intValue();
										int aCharge = aResultSet
												.getInt("CHARGE_STATE");
										String aAdductStr = aResultSet
												.getString("ADDUCT");
										String aNewComposition = "";
										if (aAdductStr.length() > 0) {
											int aMIndex = aAdductStr
													.indexOf(MenuBundle
															.getValue("ADUUCT_M_CHARACTER"));
											if (aMIndex != -1) {
												aAdduct = new StringBuffer(
														aAdductStr);
												aNewComposition = new StringBuilder(
														String
																.valueOf(aAdduct
																		.substring(
																				0,
																				aMIndex)))
														.append(
																aResultSet
																		.getString("COMPOSITION"))
														.append(
																aAdduct
																		.substring(
																				aMIndex + 1,
																				aAdduct
																						.length()))
														.toString();
												aAdduct = null;
											} else {
												aNewComposition = aResultSet
														.getString("COMPOSITION");
											}
										} else {
											aNewComposition = aResultSet
													.getString("COMPOSITION");
										}
										aLipidNo = aResultSet
												.getInt("LIPIDNO");

										aSubVectr
												.add(Integer
														.valueOf(aPeakList
																.getRow(
																		anewRowIndex)
																.getPeak(
																		(LcmsRawData) aFileNameRawDataFileObjMap
																				.get(aBaseFileName))
																.getCidValue()));
										aSubVectr
												.add(aDecimalFormat
														.format(aResultSet
																.getDouble("RETENTION_TIME")));
										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("MBYZ")));

										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("DELTAMASS")));

										aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
												.get(aLipidNo);

										aSubVectr.add(aLipidAbbrClassInfo
												.getMainClass());
										aSubVectr.add(aLipidAbbrClassInfo
												.getAbbreviation());

										aSubVectr
												.add(new StringBuilder(
														"<html>")
														.append(aNewComposition)
														.append("<sup> ")
														.append(aCharge)
														.append("</sup></html>")
														.toString());
										aSubVectr.add("");

										aSubVectr.add(aResultSet
												.getString("LIPIDID"));
										aSubVectr.add(Integer.valueOf(aLipidNo));

										aSubVectr.add(Integer
												.valueOf(aMSProfileNo));

										aSubVectr.add(Boolean.valueOf(false));
										aSubVectr.add(Integer
												.valueOf(anewRowIndex));
										aSubVectr.add(aBaseFileName);
										aSubVectr
												.add(aDecimalFormat
														.format(aPeakList.getRow(
																anewRowIndex)
																.getCorrectedRt()));
										aSubVectr.add(Integer
												.valueOf(aResultSet
														.getInt("INDEX_VALUE")));
										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}

								// One entry of aDataVector is added per group. It is a Vector of
								// rows, which is flattened at the end.
								if (aIsResultsExists && aRowDataVector != null) {
									aDataVector.add(aRowDataVector);
								}
							} // if(aPreviousGroupId != aGroupId)
							else {

								// Further rows of the same group are used only when the group's
								// first row produced nothing and this row has a lipid number.
								if (aIsResultsExists == false
										&& aResultSet.getInt("LIPIDNO") > 0) {
									aIsSelectedRs = itsTopFrame
											.getLipidManager().getLipidModule()
											.togetSelectedResult(aMSProfileNo,
													isSelectedResult);
									aIsResultsExists = true;
									aRowDataVector = new Vector();
									if (isResultPresent) {
										while (aIsSelectedRs.next()) {
											List aCountList = new ArrayList();
											index = -1;
											for (int j = 0; j < aMZList.size(); j++) {

												if (new Double(
														aMZList.get(j)
																.toString())
														.doubleValue() == aIsSelectedRs
														.getDouble("MBYZ")) {
													aCountList
															.add(Integer
																	.valueOf(j));
													index = j;
												}
											}

											if (aCountList.size() > 0) {
												index = aIntensityList
														.indexOf(aIsSelectedRs
																.getDouble("INTENSITY"));
											}
											int anewRowIndex = new Integer(
													aRowIndexList.get(index)
															.toString())
													.intValue();

											String aComposition = aIsSelectedRs
													.getString("COMPOSITION");
											String aAdductStr = aIsSelectedRs
													.getString("ADDUCT");
											aLipidNo = aIsSelectedRs
													.getInt("LIPIDNO");
											String aNewComposition;

											if (aAdductStr.length() > 0) {
												int aMIndex = aAdductStr
														.indexOf(MenuBundle
																.getValue("ADUUCT_M_CHARACTER"));
												if (aMIndex != -1) {
													aAdduct = new StringBuffer(
															aAdductStr);
													aNewComposition = new StringBuilder(
															String
																	.valueOf(aAdduct
																			.substring(
																					0,
																					aMIndex)))
															.append(
																	aComposition)
															.append(
																	aAdduct
																			.substring(
																					aMIndex + 1,
																					aAdduct
																							.length()))
															.toString();
													aAdduct = null;
												} else {
													aNewComposition = aComposition;
												}

											} else {
												aNewComposition = aComposition;
											}

											Vector aSubVectr = new Vector();

											aSubVectr
													.add(Integer
															.valueOf(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getPeak(
																			(LcmsRawData) aFileNameRawDataFileObjMap
																					.get(aBaseFileName))
																	.getCidValue()));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("RETENTION_TIME")));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("MBYZ")));
											aSubVectr
													.add(aDecimalFormat
															.format(aIsSelectedRs
																	.getDouble("DELTAMASS")));

											aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
													.get(aLipidNo);

											aSubVectr
													.add(aLipidAbbrClassInfo
															.getMainClass());
											aSubVectr
													.add(aLipidAbbrClassInfo
															.getAbbreviation());

											aSubVectr
													.add(new StringBuilder(
															"<html>")
															.append(
																	aNewComposition)
															.append("<sup> ")
															.append(
																	aIsSelectedRs
																			.getInt("CHARGE_STATE"))
															.append("</sup></html>")
															.toString());
											aSubVectr.add("");

											aSubVectr.add(aIsSelectedRs
													.getString("LIPIDID"));
											aSubVectr.add(Integer.valueOf(
													aLipidNo));

											aSubVectr
													.add(Integer
															.valueOf(aMSProfileNo));

											aSubVectr.add(Boolean
													.valueOf(false));
											aSubVectr
													.add(Integer
															.valueOf(anewRowIndex));
											aSubVectr.add(aBaseFileName);

											aSubVectr
													.add(aDecimalFormat
															.format(aPeakList
																	.getRow(
																			anewRowIndex)
																	.getCorrectedRt()));
											aSubVectr
													.add(Integer
															.valueOf(aIsSelectedRs
																	.getInt("INDEX_VALUE")));
											aRowDataVector.add(aSubVectr);
											isResultPresent = false;
										}
									}
									if (isResultPresent) {
										aIsResultsExists = true;
										List aCountList = new ArrayList();
										index = -1;

										for (int j = 0; j < aMZList.size(); j++) {
											if (new Double(aMZList.get(j)
													.toString()).doubleValue() == aResultSet
													.getDouble("MBYZ")) {
												aCountList.add(Integer
														.valueOf(j));
												index = j;
											}
										}

										if (aCountList.size() > 0) {
											index = aIntensityList
													.indexOf(aResultSet
															.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(
												aRowIndexList.get(index)
														.toString())
												.intValue();

										aRowDataVector = new Vector();

										Vector aSubVectr = new Vector();
										int aCharge = aResultSet
												.getInt("CHARGE_STATE");
										String aAdductStr = aResultSet
												.getString("ADDUCT");
										String aNewComposition = "";
										if (aAdductStr.length() > 0) {
											int aMIndex = aAdductStr
													.indexOf(MenuBundle
															.getValue("ADUUCT_M_CHARACTER"));
											if (aMIndex != -1) {
												aAdduct = new StringBuffer(
														aAdductStr);
												aNewComposition = new StringBuilder(
														String
																.valueOf(aAdduct
																		.substring(
																				0,
																				aMIndex)))
														.append(
																aResultSet
																		.getString("COMPOSITION"))
														.append(
																aAdduct
																		.substring(
																				aMIndex + 1,
																				aAdduct
																						.length()))
														.toString();
												aAdduct = null;

											} else {
												aNewComposition = aResultSet
														.getString("COMPOSITION");
											}
										} else {
											aNewComposition = aResultSet
													.getString("COMPOSITION");
										}
										aLipidNo = aResultSet
												.getInt("LIPIDNO");

										aSubVectr
												.add(Integer
														.valueOf(aPeakList
																.getRow(
																		anewRowIndex)
																.getPeak(
																		(LcmsRawData) aFileNameRawDataFileObjMap
																				.get(aBaseFileName))
																.getCidValue()));
										aSubVectr
												.add(aDecimalFormat
														.format(aResultSet
																.getDouble("RETENTION_TIME")));
										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("MBYZ")));
										aSubVectr.add(aDecimalFormat
												.format(aResultSet
														.getDouble("DELTAMASS")));

										aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
												.get(aLipidNo);

										aSubVectr.add(aLipidAbbrClassInfo
												.getMainClass());
										aSubVectr.add(aLipidAbbrClassInfo
												.getAbbreviation());

										aSubVectr
												.add(new StringBuilder(
														"<html>")
														.append(aNewComposition)
														.append("<sup> ")
														.append(aCharge)
														.append("</sup></html>")
														.toString());
										aSubVectr.add("");

										aSubVectr.add(aResultSet
												.getString("LIPIDID"));
										aSubVectr.add(Integer.valueOf(aLipidNo));
										aSubVectr.add(Integer
												.valueOf(aMSProfileNo));
										aSubVectr.add(Boolean.valueOf(false));
										aSubVectr.add(Integer
												.valueOf(anewRowIndex));
										aSubVectr.add(aBaseFileName);
										aSubVectr
												.add(aDecimalFormat
														.format(aPeakList.getRow(
																anewRowIndex)
																.getCorrectedRt()));
										aSubVectr.add(Integer
												.valueOf(aResultSet
														.getInt("INDEX_VALUE")));
										aRowDataVector.add(aSubVectr);
									}
									aIsSelectedRs.close();
								}
								if (aIsResultsExists && aRowDataVector != null) {
									aDataVector.add(aRowDataVector);
								}
							}
						} // while(aResultSet.next())
						// aResultSet is closed only on the normal path. An exception leaves it
						// open and drops the rest of this profile's rows without stopping the
						// other profiles.
						aResultSet.close();
					} // if(aResultSet != null)
				} // try
				catch (Exception theException) {
					theException.printStackTrace();
				}
			} // if(aSearchedProfileNoList.contains(aMSProfileNo))
			else {
				// A profile with no MS-level search results can still show MSMS results. Each m/z
				// entry is checked for searched child profiles on the peak it maps to.
				if (aChildMSMSProfileNoList.size() > 0) {

					List aMByZList = aProfileDetails.getMzList();
					List aRetentionTimeList = aProfileDetails
							.getRetentionTimeList();

					for (int i = 0; i < aMByZList.size(); i++) {
						aRowDataVector = null;
						aIsResultsExists = false;
						int aMatchedMSMSDataFileCount = ((Integer) aMatchedMSMSDataFileCountList
								.get(i)).intValue();
						if (aMatchedMSMSDataFileCount > 0) {

							aBaseFileName = (String) aBaseFileNameList.get(i);
							aRowIndex = ((Integer) aRowIndexList.get(i))
									.intValue();

							aRawDataFile = (LcmsRawData) aFileNameRawDataFileObjMap
									.get(aBaseFileName);
							aPeak = aPeakList.getRow(aRowIndex).getPeak(
									aRawDataFile);
							List aParticularMZChildList = aPeak
									.getChildProfileNoList();

							try {
								if (aParticularMZChildList != null
										&& aParticularMZChildList.size() > 0) {
									for (int j = 0; j < aParticularMZChildList
											.size(); j++) {
										aMSMSProfileNo = ((Integer) aParticularMZChildList
												.get(j)).intValue();
										if (aSearchedProfileNoList
												.contains(aMSMSProfileNo)) {
											// Find the selection of the results
											aIsResultsExists = true;

											ResultSet aResult = itsTopFrame
													.getLipidManager()
													.getLipidModule()
													.togetSelectedResultFromMSMSSearch(
															aMSMSProfileNo,
															isSelectedResult);
											if (aResult.next()) {
												aRowDataVector = new Vector();
												Vector aSubVectr = new Vector();

												aSubVectr
														.add(Integer
																.valueOf(aPeakList
																		.getRow(
																				aRowIndex)
																		.getPeak(
																				(LcmsRawData) aFileNameRawDataFileObjMap
																						.get(aBaseFileName))
																		.getCidValue()));
												// This branch takes retention time from the
												// profile's retention-time list, not from a result
												// set.
												aSubVectr
														.add(aDecimalFormat
																.format((Double) aRetentionTimeList
																		.get(i)));
												aSubVectr
														.add(aDecimalFormat
																.format(aResult
																		.getDouble("THEORETICALMBYZ")));
												aSubVectr
														.add(aDecimalFormat
																.format(aResult
																		.getDouble("DELTAMASS")));

												aLipidNo = aResult
														.getInt("LIPIDNO");
												aLipidAbbrClassInfo = (LipidAbbrClassInfo) aLipidNoAbbrClassMap
														.get(aLipidNo);

												aSubVectr
														.add(aLipidAbbrClassInfo
																.getMainClass());

												aSubVectr
														.add(aLipidAbbrClassInfo
																.getAbbreviation());

												aSubVectr.add(aResult
														.getString("COMPOSITION"));
												aSubVectr
														.add(aDecimalFormat
																.format(aResult
																		.getDouble("SCORE")));

												aSubVectr.add(aResult
														.getString("LIPIDID"));
												aSubVectr.add(Integer
														.valueOf(aLipidNo));

												aSubVectr.add(Integer
														.valueOf(aMSMSProfileNo));

												aSubVectr.add(Boolean
														.valueOf(true));
												aSubVectr.add(Integer
														.valueOf(aRowIndex));
												aSubVectr.add(aBaseFileName);

												aSubVectr
														.add(aDecimalFormat
																.format(aPeakList
																		.getRow(
																				aRowIndex)
																		.getCorrectedRt()));
												aSubVectr.add(Integer
														.valueOf(aResult
																.getInt("INDEX_VALUE")));
												aRowDataVector.add(aSubVectr);
											}
											aResult.close();
										} // if(aSearchedProfileNoList.contains(aMSMSProfileNo))
									} // for (j = 0; j<aParticularMZChildList.size();j++)
								} // if(aParticularMZChildList != null)

							} // try
							catch (Exception theException) {
								theException.printStackTrace();
								// A failure while reading one peak drops only that peak's rows.
								aRowDataVector = null;
							}
							aParticularMZChildList = null;
							aPeak = null;

							if (aIsResultsExists && aRowDataVector != null) {
								Vector aVector = new Vector();
								aVector = aRowDataVector;
								aRowDataVector = new Vector();

								for (int j = 0; j < aVector.size(); j++) {
									Vector aCheckVector = (Vector) aVector
											.get(j);
									MsmsSearchParameters aMSMSDataSearchParameters = itsTopFrame
											.getLipidManager()
											.getLipidModule()
											.getMSMSDataSearchParam(
													(Integer) aCheckVector
															.get(10),
													8);
									if (aMSMSDataSearchParameters != null) {
										aCheckVector
												.set(
														2,
														aDecimalFormat
																.format(aMSMSDataSearchParameters
																		.getPrecursorIonMzValue()));
										String aAdductStr = aMSMSDataSearchParameters
												.getPositiveModeValue();
										if (aMSMSDataSearchParameters
												.getPolarity()
												.equals(
														MenuBundle
																.getValue("NEGATIVE"))) {
											aAdductStr = aMSMSDataSearchParameters
													.getNegativeModeValue();
										}
										aStartStr = "";
										aEndStr = "";
										if (aAdductStr.length() > 0) {
											int aMIndex = aAdductStr
													.indexOf('M');
											if (aMIndex != -1) {
												aAdduct = new StringBuffer(
														aAdductStr);
												aStartStr = aAdduct.substring(
														0, aMIndex);
												aEndStr = aAdduct
														.substring(aMIndex + 1,
																aAdduct.length());
											}
										}
										String aNewComposition = (String) aCheckVector
												.remove(6);
										aCheckVector
												.add(
														6,
														new StringBuilder(
																"<html>")
																.append(
																		aStartStr)
																.append(
																		aNewComposition
																				.trim())
																.append(
																		aEndStr)
																.append(
																		"<sup> ")
																.append(
																		aMSMSDataSearchParameters
																				.getPrecursorIonChargeState())
																.append(
																		"</sup></html>")
																.toString());
										aRowDataVector.add(aCheckVector);

									}
								}
							}
						} // if(aMatchedMSMSDataFileCount > 0)

						if (aIsResultsExists && aRowDataVector != null) {
							aDataVector.add(aRowDataVector);
						}
					} // for(int i = 0; i < aMByZList.size();i++)
				} // if (aChildMSMSProfileNoList.size() > 0)
			} // (aSearchedProfileNoList.contains(aMSProfileNo) == false)
			aChildMSMSProfileNoList = null;
			aProfileDetails = null;
			aMatchedMSMSDataFileCountList = null;

			aBaseFileNameList = null;
			aRowIndexList = null;

			List aMByZList = null;
			Object o = null;
		} // while(aMSProfileNoIterator.hasNext())

		aPeakList = null;
		aFileNameRawDataFileObjMap = null;
		aParentMSProfileNoChildMSMSProfileNoListMap = null;
		aSearchedProfileNoList = null;
		aRawDataFile = null;

		// The peak-list type is read after the loop. aParentPeakListID is still 0 when the file
		// type is not the peak list.
		String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getPeakListType(aParentPeakListID);

		Vector aCopyDataVector = aDataVector;
		aDataVector = new Vector();
		// Flattens the per-group Vectors into one list of rows and skips empty rows. Group order
		// is kept.
		for (int i = 0; i < aCopyDataVector.size(); i++) {
			Vector aVector = (Vector) aCopyDataVector.get(i);
			for (int j = 0; j < aVector.size(); j++) {
				if (((Vector) aVector.get(j)).size() > 0) {
					aDataVector.add((Vector) aVector.get(j));
				}
			}
		}

		// Aligned peak lists need extra row processing before the default selection is applied.
		if (aPeakListParentType.equals("PeakListType")) {
			aDataVector = updateDataVectorForAlignedPeaklist(aDataVector);
		}

		// The default selection is requested only when there is at least one row; an empty Vector
		// is returned as it is.
		if (aDataVector.size() > 0) {
			itsTopFrame.getLipidManager().getLipidModule()
					.getDefaultSelectionForLCMSMSSearch(aDataVector);
		}

		return aDataVector;
	}
}
