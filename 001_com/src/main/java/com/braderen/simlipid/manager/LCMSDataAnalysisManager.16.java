package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Builds the table rows for LC-MS search results of one profile, pairing each MS peak group with
 * its selected MS/MS hits or, when there are none, with its selected MS hit.
 */
public class LCMSDataAnalysisManager {

	protected TopFrame itsTopFrame;

	/**
	 * If parentMsProfileNoChildMsmsProfileNoListMap is null, the profile map, the default
	 * parameter map and the searched-profile list are all rebuilt here, and the passed-in values
	 * for the last two are ignored. Otherwise all three must be non-null and consistent with each
	 * other.
	 */
	public Vector prepareDataVectorOfLCMSSearchResults(int profileNo, String fileType, Map parentMsProfileNoChildMsmsProfileNoListMap, Map<Integer, ProfileParameters> profileNoDefaultParamMap, List searchedProfileNoList) {
		boolean isDataPreparedL = false;
		if (parentMsProfileNoChildMsmsProfileNoListMap != null) {
			isDataPreparedL = true;
		}
		Vector dataVectorL = new Vector();
		String profileNameL = "";
		int parentPeakListIdL = 0;
		PeakListDetails peakListL = null;
		// peakListL is set only for the peak-list and DIA lipid file types. For any other file
		// type it stays null and the loop over raw data files below throws.
		if (fileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(fileType)) {
			if (isDataPreparedL == false) {
				profileNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(profileNo);
			}
			parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNo);
			peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
		}
		// Keyed by data file name, so that a base file name stored in the profile details can be
		// turned back into the raw data object needed by getRow(..).getPeak(..). A LinkedHashMap
		// keeps the order of the peak list's files.
		Map fileNameRawDataFileObjMapL = new LinkedHashMap();
		LcmsRawData lcmsRawDataL = null;		
		for (int i = 0; i < peakListL.getRawDataFiles().length; i++) {
			lcmsRawDataL = peakListL.getRawDataFiles()[i];			
			fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
			lcmsRawDataL = null;
		}
		// The searched-profile list and the parameter map are filled as outputs of
		// getSearchedChildProfileNoMap, so they must be new, empty containers before that call.
		if(isDataPreparedL == false){
			searchedProfileNoList = new ArrayList();

			profileNoDefaultParamMap = new HashMap<Integer, ProfileParameters>();
			parentMsProfileNoChildMsmsProfileNoListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL, fileType, searchedProfileNoList, profileNoDefaultParamMap, null);
		}
		List mbyzListL = null;
		List mzListL = new ArrayList();
		List intensityListL = new ArrayList();
		int msProfileNoL = 0;
		int msmsProfileNoL = 0;
		int indexOfMbyZL = 0;
		String adductSearchClassValueL = "";
		int previousGroupIdL = -1;
		int groupIdL = -1;
		Vector rowDataVectorL = null;
		Vector subVectrL = null;
		List countListL = null;
		int rowIndexL = -1;
		StringBuffer adductL = null;
		List matchedMsmsDataFileCountListL = null;
		ResultSet resultSetL = null;
		ResultSet resultL = null;
		ProfileDetailsData profileDetailsL = null;
		List particularMzChildListL = null;
		LcmsChromatographicPeak lcmsChromatographicPeakL = null;
		List baseFileNameListL = null;
		List rowIndexListL = null;
		String baseFileNameL = "";
		String startStrL = "";
		String endStrL = "";
		boolean isResultsExistsL = false;
		int selectedRowIndexL = 0;
		int aIndexValue = 0;
		String aFileName = "";
		int aProfileNo = 0;
		List aCountList = null;
		int aSearchIndexValue = -1;
		int anewRowIndex = -1;
		Vector aVector = null;
		Vector aCheckVector = null;
		Vector aNewVector = null;
		ResultSet aResult = null;
		Iterator msProfileNoIteratorL = parentMsProfileNoChildMsmsProfileNoListMap.keySet().iterator();
		boolean isSelectedResultL = true;
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		MsmsSearchParameters msmsSearchParametersL = null;
		// These two values are never read. The score and adduct positions used below are the
		// literal 8 and 17.
		int lcmsDataAnalysisSearchResultsScoreColL = 8;
		int lcmsDataAnalysisSearchResultsAdductNameColL = 17;
		Map lipidNoAbbrClassMapL = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
		int lipidNoL = -1;
		int index = -1;
		LipidAbbrClassInfo lipidAbbrClassInfoL = null;
		String peakListParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
		double driftTimeDefaultValueL = -1;
		ProfileParameters profileParametersObjL = null;
		String driftTimeL = "";
		while (msProfileNoIteratorL.hasNext()) {
			msProfileNoL = (Integer) msProfileNoIteratorL.next();
			List childMsmsProfileNoListL = (List) parentMsProfileNoChildMsmsProfileNoListMap.get(msProfileNoL);
			profileDetailsL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetails(msProfileNoL, false, profileNoDefaultParamMap.get(msProfileNoL));
			matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList();
			baseFileNameListL = profileDetailsL.getBaseFileNameList();
			rowIndexListL = profileDetailsL.getRowIndexList();
			mzListL = profileDetailsL.getMzList();
			intensityListL = profileDetailsL.getIntensityList();
			// the selected results of a profile are read only once, for its first group
			boolean isResultPresentL = true;
			if (searchedProfileNoList.contains(msProfileNoL)) {
				try {
					resultSetL = itsTopFrame.getLipidManager().getLipidModule().getLCMSPeakListPanelMSDataSearchResultSet(msProfileNoL);
					if (resultSetL != null) {
						indexOfMbyZL = -1;
						previousGroupIdL = -1;
						groupIdL = -1;
						while (resultSetL.next()) {
							rowDataVectorL = null;
							previousGroupIdL = groupIdL;
							// Rows come ordered by LCMS_GROUP_ID. A change of group id moves
							// indexOfMbyZL to the next entry of the per-peak lists, so group N is
							// expected to line up with position N of baseFileNameListL,
							// rowIndexListL and matchedMsmsDataFileCountListL.
							groupIdL = resultSetL.getInt("LCMS_GROUP_ID");
							if (previousGroupIdL != groupIdL) {
								indexOfMbyZL++;
								baseFileNameL = (String) baseFileNameListL.get(indexOfMbyZL);
								rowIndexL = (Integer) rowIndexListL.get(indexOfMbyZL);
								isResultsExistsL = false;
								// MS/MS lookup happens only when the profile has child MS/MS
								// profiles and this peak matched at least one MS/MS data file.
								// Otherwise the group goes straight to the MS-only path below.
								if (childMsmsProfileNoListL.size() > 0) {
									int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(indexOfMbyZL);
									if (matchedMsmsDataFileCountL > 0) {
										lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);										
										lcmsChromatographicPeakL = (LcmsChromatographicPeak) peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);										
										particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
										if (particularMzChildListL != null && particularMzChildListL.size() > 0) {
											for (int i = 0; i < particularMzChildListL.size(); i++) {												 
												msmsProfileNoL = (Integer) particularMzChildListL.get(i);
												if (searchedProfileNoList.contains(msmsProfileNoL)) {
													isResultsExistsL = true;
													// Only the first selected MS/MS row of each searched
													// child is used. A new rowDataVectorL is created for
													// each child that has a row, so when several
													// children match, only the last child's row
													// survives.
													resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
													if (resultL.next()) {														
														rowDataVectorL = new Vector();
														subVectrL = new Vector();														
														subVectrL.add(lcmsChromatographicPeakL.getCidValue());
														subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));														
														lipidNoL = resultL.getInt("LIPIDNO");														
														lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);														
														subVectrL.add(lipidAbbrClassInfoL.getMainClass());
														subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());														
														subVectrL.add(lipidAbbrClassInfoL.getComposition());
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));														
														subVectrL.add(lipidAbbrClassInfoL.getLipidId());														
														subVectrL.add(lipidNoL);
														subVectrL.add(msmsProfileNoL);
														// Column 12 flags the row as MS/MS-derived. The
														// MS-only rows put false here.
														subVectrL.add(true); // for MSMS results
														subVectrL.add(rowIndexL);
														subVectrL.add(baseFileNameL);														
														subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
														subVectrL.add(resultL.getInt("INDEX_VALUE"));
														subVectrL.add(resultL.getString("ADDUCT"));
														// Drift time comes from the child's default
														// parameters. An empty or null value becomes "-1.0"
														// because driftTimeDefaultValueL is -1.
														profileParametersObjL = profileNoDefaultParamMap.get(msmsProfileNoL);	
														driftTimeL = profileParametersObjL.getDriftTime();														
														if(driftTimeL==null || driftTimeL.equals("")){
															subVectrL.add(driftTimeDefaultValueL+"");
														}else{
															subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
														}
														subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());														
														rowDataVectorL.add(subVectrL);														
													}
													resultL.close();													
												}	
											}
											if(rowDataVectorL!=null){
												// Column positions in the MS/MS row as built above:
												// 11 is the profile number, 13 the row index, 14 the
												// file name and 16 the INDEX_VALUE.
												int rowIndexHiddenColL = 13;
												int fileNameHiddenColL = 14;														 
												int profileNoColL = 11;
												for (int k = 0; k < rowDataVectorL.size(); k++) {															
													Vector vectorL = (Vector) rowDataVectorL.get(k);
													selectedRowIndexL = new Integer(vectorL.get(rowIndexHiddenColL).toString());
													aSearchIndexValue = 16;
													aFileName = (String) vectorL.get(fileNameHiddenColL);
													// Clears the "selected" flag on every selected MS
													// result of the parent that falls on the same file
													// and peak row as this MS/MS hit, so that the MS/MS
													// hit replaces it in the table.
													aResult = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
													while (aResult.next()) {
														aCountList = new ArrayList();
														index = -1;
														// Finds the last position whose m/z exactly equals
														// MBYZ, using double equality. If nothing matches,
														// index stays -1 and rowIndexListL.get(-1) throws.
														for (int j = 0; j < mzListL.size(); j++) {
															double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
															if (mzValue == aResult.getDouble("MBYZ")) {
																aCountList.add(j);
																index = j;
															}
														}
														anewRowIndex = new Integer(rowIndexListL.get(index).toString());
														if (aFileName.equals(aResult.getString("PEAKLIST_NAME"))) {
															if (selectedRowIndexL == anewRowIndex) {
																aIndexValue = aResult.getInt("INDEX_VALUE");
																itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(msProfileNoL, aIndexValue, !isSelectedResultL);
															}
														}
													}

													// Rows already collected for the same file and peak
													// row are also deselected and dropped from their
													// group. Removing at j while j keeps rising skips
													// the element that shifts into position j.
													for (int i = 0; i < dataVectorL.size(); i++) {
														aCheckVector = (Vector) dataVectorL.get(i);
														for (int j = 0; j < aCheckVector.size(); j++) {
															aNewVector = (Vector) aCheckVector.get(j);
															if (aFileName.equals((String) aNewVector.get(fileNameHiddenColL))) {
																if (selectedRowIndexL == new Integer(aNewVector.get(rowIndexHiddenColL).toString()).intValue()) {
																	aIndexValue = new Integer(aNewVector.get(aSearchIndexValue).toString());
																	aProfileNo = new Integer(aNewVector.get(profileNoColL).toString());
																	itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo, aIndexValue, !isSelectedResultL);
																	aCheckVector.remove(j);
																}
															}
														}
													}
												}
											}else{
												isResultsExistsL = false;
											}
										}
										particularMzChildListL = null;
										lcmsChromatographicPeakL = null;
										// Post-processing for MS/MS rows. Column 2 becomes the
										// precursor m/z from the search parameters, the adduct is
										// taken out of column 17, and column 6 becomes the
										// adduct-wrapped composition with the precursor charge as
										// superscript. Rows without parameters are dropped.
										if (isResultsExistsL && rowDataVectorL != null) {
											aCheckVector = new Vector();
											aCheckVector = rowDataVectorL;
											rowDataVectorL = new Vector();
											for (int i = 0; i < aCheckVector.size(); i++) {
												aVector = (Vector) aCheckVector.get(i);												
												msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer) aVector.get(11), 8);
												if (msmsSearchParametersL != null) {
													aVector.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
													// Column 17 is removed before column 6, so that
													// index 17 still points at the adduct. Doing it the
													// other way round would shift the adduct down to 16.
													String adductStrL = (String) aVector.remove(17);
													String newCompositionL = (String) aVector.remove(6);
													if (adductStrL.length() > 0) {
														// Every "M" in the adduct text is replaced, unlike
														// the MS-only path, which replaces only the first
														// ADUUCT_M_CHARACTER.
														newCompositionL = adductStrL.replace("M", newCompositionL);
													}
													aVector.add(6, "<html>" + newCompositionL.trim() + "<sup> " + msmsSearchParametersL.getPrecursorIonChargeState() + "</sup>" + "</html>");
													rowDataVectorL.add(aVector);
												}
											}
										}
									}
								}
								// MS-only fallback, used when no MS/MS rows were produced and the
								// current result row carries a lipid.
								if (!isResultsExistsL) {									
									if (resultSetL.getInt("LIPIDNO") > 0) {
										resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);										
										rowDataVectorL = new Vector();
										isResultsExistsL = true;
										// The first time, all of the profile's selected rows are
										// expanded at once, each at the peak row matched by its
										// own MBYZ. After that, isResultPresentL is false and only
										// the current resultSetL row is used.
										if (isResultPresentL == true) {
											while (resultL.next()) {                                                     
												subVectrL = new Vector();												
												countListL = new ArrayList();
												index = -1;
												for (int j = 0; j < mzListL.size(); j++) {
													double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
													if (mzValue == resultL.getDouble("MBYZ")) {
														countListL.add(j);
														index = j;
													}
												}												 
												isResultPresentL = false;
												adductSearchClassValueL = resultL.getString("ADDUCT");
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);												 
												String compositionL = lipidAbbrClassInfoL.getComposition();
												String newCompositionL = "";
												if (adductSearchClassValueL.length() > 0) {
													// The adduct's M placeholder is replaced by the
													// composition. For example, with a placeholder "M",
													// an adduct "[M+H]+" and composition "C10" give
													// "[C10+H]+". If the placeholder is not present, the
													// bare composition is used.
													int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
													if (mindexL != -1) {
														adductL = new StringBuffer(adductSearchClassValueL);
														newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL + 1, adductL.length());
														adductL = null;
													} else {
														newCompositionL = compositionL;
													}
												} else {
													newCompositionL = compositionL;
												}
												anewRowIndex = new Integer(rowIndexListL.get(index).toString());
												subVectrL.add(peakListL.getRow(anewRowIndex).getPeak(((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL))).getCidValue());
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("MBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());												
												subVectrL.add("<html>" + newCompositionL + "<sup> " + resultL.getInt("CHARGE_STATE") + "</sup></html>");
												// Columns 7 and 8 (SUM_RI and score in MS/MS rows)
												// stay empty for MS-only rows, so the column count
												// matches.
												subVectrL.add("");
												subVectrL.add("");
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msProfileNoL);
												subVectrL.add(false);
												subVectrL.add(anewRowIndex);
												subVectrL.add(baseFileNameL);
												subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));	
												// The drift time is read from the group's result row
												// only for "ProfileType" peak lists. Otherwise -1 is
												// shown.
												if (peakListParentTypeL.equals("ProfileType")) {
													subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
												}else {
													subVectrL.add(driftTimeDefaultValueL+"");
												}
												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);												 
												
											}
										}
										// Reached when togetSelectedResult had already been
										// consumed for an earlier group, or returned no rows. The
										// row is then built from the current resultSetL row alone.
										if (isResultPresentL == true) {
											isResultsExistsL = true;
											rowDataVectorL = new Vector();
											countListL = new ArrayList();
											index = -1;
											for (int j = 0; j < mzListL.size(); j++) {
												double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
												if (mzValue == resultSetL.getDouble("MBYZ")) {
													countListL.add(j);
													index = j;
												}
											}
											anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											int chargeL = resultSetL.getInt("CHARGE_STATE");
											adductSearchClassValueL = resultSetL.getString("ADDUCT");
											String newCompositionL = "";
											lipidNoL = resultSetL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);											
											if (adductSearchClassValueL.length() > 0) {
												int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductSearchClassValueL);
													newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL + 1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = lipidAbbrClassInfoL.getComposition();
												}
											} else {												 
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}
											subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>" + newCompositionL + "<sup> " + chargeL + "</sup></html>");
											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(resultSetL.getInt("INDEX_VALUE"));	
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}else {
												subVectrL.add(driftTimeDefaultValueL+"");
											}

											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);
										}
										resultL.close();
									}
								}								 
								if (isResultsExistsL && rowDataVectorL != null) {									
									dataVectorL.add(rowDataVectorL);
								}
							} else {
								if (!isResultsExistsL) {									
									if (resultSetL.getInt("LIPIDNO") > 0) {								
										resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
										isResultsExistsL = true;										
										rowDataVectorL = new Vector();
										if (isResultPresentL == true) {
											// Unlike the first-row path, this branch takes
											// RETENTION_TIME from the selected result rather than
											// from resultSetL.
											while (resultL.next()) {
												subVectrL = new Vector();												
												countListL = new ArrayList();
												index = -1;
												for (int j = 0; j < mzListL.size(); j++) {
													double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
													if (mzValue == resultL.getDouble("MBYZ")) {
														countListL.add(j);
														index = j;
													}
												}
												 
												anewRowIndex = new Integer(rowIndexListL.get(index).toString());
												adductSearchClassValueL = resultL.getString("ADDUCT");
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);												 
												String compositionL = lipidAbbrClassInfoL.getComposition();
												String newCompositionL = "";
												if (adductSearchClassValueL.length() > 0) {
													int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
													if (mindexL != -1) {
														adductL = new StringBuffer(adductSearchClassValueL);
														newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL + 1, adductL.length());
														adductL = null;
													} else {
														newCompositionL = compositionL;
													}
												} else {
													newCompositionL = compositionL;
												}												 
												subVectrL.add(peakListL.getRow(anewRowIndex).getPeak(((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL))).getCidValue());
												subVectrL.add(decimalFormatL.format(resultL.getDouble("RETENTION_TIME")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("MBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
												subVectrL.add("<html>" + newCompositionL + "<sup> " + resultL.getInt("CHARGE_STATE") + "</sup></html>");
												subVectrL.add("");
												subVectrL.add("");
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msProfileNoL);
												subVectrL.add(false);
												subVectrL.add(anewRowIndex);
												subVectrL.add(baseFileNameL);
												subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));	
												if (peakListParentTypeL.equals("ProfileType")) {
													subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
												}else {
													subVectrL.add(driftTimeDefaultValueL+"");
												}

												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);
												isResultPresentL = false; 
											}
										}
										if (isResultPresentL == true) {
											isResultsExistsL = true;											 
											countListL = new ArrayList();
											index = -1;
											for (int j = 0; j < mzListL.size(); j++) {
												double mzValue = new Double(mzListL.get(j).toString()).doubleValue();
												if (mzValue == resultSetL.getDouble("MBYZ")) {
													countListL.add(j);
													index = j;
												}
											}
											anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											 
											rowDataVectorL = new Vector();
											int chargeL = resultSetL.getInt("CHARGE_STATE");
											adductSearchClassValueL = resultSetL.getString("ADDUCT");
											String newCompositionL = "";
											lipidNoL = resultSetL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
											 
											if (adductSearchClassValueL.length() > 0) {
												int mindexL = adductSearchClassValueL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductSearchClassValueL);
													newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL + 1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = lipidAbbrClassInfoL.getComposition();
												}
											} else {												 
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}											 
											subVectrL = new Vector();											 
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>" + newCompositionL + "<sup> " + chargeL + "</sup></html>");
											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);											 
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(resultSetL.getInt("INDEX_VALUE"));	
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}else {
												subVectrL.add(driftTimeDefaultValueL+"");
											}

											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);
										}
										 
										resultL.close();
									}															
								}
								// A group that already produced rows appends the same
								// rowDataVectorL object again on each of its later rows, so it can
								// appear more than once in dataVectorL.
								if (isResultsExistsL && rowDataVectorL != null) {									
									dataVectorL.add(rowDataVectorL);
								}
							}
						}
						resultSetL.close();
					}

				} catch (Exception theException) {
					theException.printStackTrace();
				}
			}else{
				// Profile not in the searched list: only the MS/MS hits of peaks with matched
				// MS/MS files are listed, one group per m/z position i.
				if (childMsmsProfileNoListL.size() > 0) {	
					mbyzListL = profileDetailsL.getMzList();
					List retentionTimeListL = profileDetailsL.getRetentionTimeList();
					Vector vectorL;
					for (int i = 0; i < mbyzListL.size(); i++) {
						rowDataVectorL=null;
						isResultsExistsL = false;
						int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(i);
						if (matchedMsmsDataFileCountL > 0) {
							baseFileNameL = (String) baseFileNameListL.get(i);
							rowIndexL = (Integer) rowIndexListL.get(i);
							lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
							lcmsChromatographicPeakL = (LcmsChromatographicPeak) peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);									
							particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();	
							try{
								if (particularMzChildListL != null && particularMzChildListL.size() > 0) {
									for (int j = 0; j < particularMzChildListL.size(); j++) {														
										msmsProfileNoL = (Integer) particularMzChildListL.get(j);
										if (searchedProfileNoList.contains(msmsProfileNoL)) {
											isResultsExistsL = true;	
											resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
											if (resultL.next()) {
												rowDataVectorL = new Vector();
												subVectrL = new Vector();					 			
												subVectrL.add(peakListL.getRow(rowIndexL).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
												// The retention time comes from the profile details
												// at position i, because there is no MS result set
												// here.
												subVectrL.add(decimalFormatL.format((Double)retentionTimeListL.get(i)));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));														
												lipidNoL = resultL.getInt("LIPIDNO");												 
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);												 
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());												 
												subVectrL.add(lipidAbbrClassInfoL.getComposition());
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));												 
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msmsProfileNoL);
												subVectrL.add(true); // for MSMS results
												subVectrL.add(rowIndexL);
												subVectrL.add(baseFileNameL); 
												subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));
												subVectrL.add(resultL.getString("ADDUCT"));
												profileParametersObjL = profileNoDefaultParamMap.get(msmsProfileNoL);
												driftTimeL = profileParametersObjL.getDriftTime();
												if(driftTimeL==null || driftTimeL.equals("")){
													subVectrL.add(driftTimeDefaultValueL+"");
												}else{
													subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
												}
												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);												
											}
											resultL.close();
										}
									}
								}
							}catch(Exception theException){
								// A failure drops only this peak's rows. The loop goes on with the
								// next m/z.
								theException.printStackTrace();
								rowDataVectorL=null;
							}
							particularMzChildListL = null;
							lcmsChromatographicPeakL = null;
							if (isResultsExistsL && rowDataVectorL != null) {
								vectorL = new Vector();
								vectorL = rowDataVectorL;
								rowDataVectorL = new Vector();
								for (int j = 0; j < vectorL.size(); j++) {
									Vector checkVectorL = (Vector) vectorL.get(j);
									msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer) checkVectorL.get(11), 8);
									if (msmsSearchParametersL != null) {
										checkVectorL.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
										String adductStrL = (String) checkVectorL.remove(17);
										String newCompositionL = (String) checkVectorL.remove(6);
										if (adductStrL.length() > 0) {
											newCompositionL = adductStrL.replace("M", newCompositionL);
										}		 
										checkVectorL.add(6, "<html>" + newCompositionL.trim() + "<sup> " + msmsSearchParametersL.getPrecursorIonChargeState() + "</sup>" + "</html>");
										rowDataVectorL.add(checkVectorL);
									}
								}
							}																 
						}
						if (isResultsExistsL && rowDataVectorL != null) {							 
							dataVectorL.add(rowDataVectorL);
						}
					}
				}				
			}
			childMsmsProfileNoListL = null;
			profileDetailsL = null;			
			
			matchedMsmsDataFileCountListL = null;
			baseFileNameListL = null;
			rowIndexListL = null;
			mbyzListL = null;
			
		}				
		peakListL = null;
		fileNameRawDataFileObjMapL = null;
		
		parentMsProfileNoChildMsmsProfileNoListMap = null;
		searchedProfileNoList = null;
		lcmsRawDataL = null;
		// Flattens the per-group vectors into one list of rows and skips empty rows.
		Vector copyDataVectorL = dataVectorL;
		dataVectorL = new Vector();
		for (int i = 0; i < copyDataVectorL.size(); i++) {
			Vector vectorL = (Vector) copyDataVectorL.get(i);
			for (int j = 0; j < vectorL.size(); j++) {
				if(((Vector) vectorL.get(j)).size()>0){						
					dataVectorL.add((Vector) vectorL.get(j));
				}					
			}
		}
		// Aligned peak lists get an additional pass through updateDataVectorForAlignedPeaklist.
		if(peakListParentTypeL.equals("PeakListType")){
			dataVectorL = updateDataVectorForAlignedPeaklist(dataVectorL);
		}
		if (dataVectorL.size() > 0) {
			itsTopFrame.getLipidManager().getLipidModule().getDefaultSelectionForLCMSMSSearch(dataVectorL);
		}
		
		ProfileParameters profileParametersL = null;		
		// Clears the parameter map, which may be the caller's map when data was passed in. The
		// loop before clear only assigns a local variable and has no effect.
		if(profileNoDefaultParamMap!=null && !profileNoDefaultParamMap.isEmpty()){
			for (Map.Entry<Integer, ProfileParameters> entry : profileNoDefaultParamMap.entrySet()) {
				profileParametersL = entry.getValue();
				profileParametersL = null;
			}
			profileNoDefaultParamMap.clear();
		}
		 
		return dataVectorL;
	} 

}
