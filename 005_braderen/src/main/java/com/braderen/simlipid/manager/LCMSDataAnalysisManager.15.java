package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

// Builds the table data of LCMS search results, collecting rows per peak and per MS/MS profile
// and tidying them up.
public class LCMSDataAnalysisManager {



	
	protected TopFrame itsTopFrame;



	/**
	 * Builds one table row per selected search result for the MS profiles searched under
	 * profileNo. Rows from MS/MS matches carry score columns and the MS/MS profile number; rows
	 * from MS-only matches leave those columns empty and carry the parent MS profile number.
	 * Column layout, by position: 0 CID, 1 retention time, 2 m/z, 3 delta mass, 4 main class, 5
	 * abbreviation, 6 composition, 7 sum RI, 8 score, 9 lipid id, 10 lipid no, 11 profile no, 12
	 * MS/MS flag, 13 row index, 14 file name, 15 corrected RT, 16 index value, then drift time and
	 * name without DB. Other methods rely on these positions.
	 */
	public Vector prepareDataVectorOfLCMSSearchResults (int profileNo, String fileType) {

		Vector dataVectorL = new Vector();

		String profileNameL = "";
		int parentPeakListIdL = 0;
		// Only assigned when fileType is the LCMS peak list type. For any other type it stays
		// null, and the loop over raw data files throws a NullPointerException.
		PeakListDetails peakListL = null;

		/**
		 * Get Parent details like PeakList/Profile
		 */
		if (fileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			profileNameL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(profileNo);
			parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNo);

			peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
		}

		/**
		 * Initializing required variables
		 */
		Map fileNameRawDataFileObjMapL = new LinkedHashMap();
		LcmsRawData lcmsRawDataL = null;
		// Maps each raw data file name to its raw data object, so a base file name stored on a
		// profile can locate the peak in a peak list row.
		for (int i=0; i<peakListL.getRawDataFiles().length; i++) {
			lcmsRawDataL = peakListL.getRawDataFiles()[i];
			fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
			lcmsRawDataL = null;
		}

		List searchedProfileNoListL = new ArrayList();
		// Fills searchedProfileNoListL as a side effect. Its contents decide whether a profile's
		// stored results are read, or whether only MS/MS children are looked at.
		Map parentMsProfileNoChildMsmsProfileNoListMapL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL, fileType, searchedProfileNoListL);
		List mzListL = new ArrayList();
		List intensityListL = new ArrayList();

		int msProfileNoL = 0, msmsProfileNoL = 0;
		int indexL = 0, previousGroupIdL = -1, groupIdL = -1, rowIndexL = -1;
		StringBuffer adductL = null;
		ResultSet resultSetL = null;

		ProfileDetailsData profileDetailsL = null;
		LcmsChromatographicPeak lcmsChromatographicPeakL = null;
		String baseFileNameL = "", startStrL = "", endStrL = "";
		boolean isResultsExistsL = false;
		Vector rowDataVectorL = null;
		boolean isSelectedResultL = true;
		// Prints at least one and at most four decimals, so 12.5 shows as 12.5 and 3.14159 shows
		// as 3.1416.
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		Iterator msProfileNoIteratorL = parentMsProfileNoChildMsmsProfileNoListMapL.keySet().iterator();

		// Index into the row layout. It is passed on as the score column when MS/MS search
		// parameters are read.
		int lcmsDataAnalysisSearchResultsScoreColL = 8;
		// Position of the adduct string in an MS/MS row before reshaping. It is removed again when
		// the composition column is rebuilt.
		int lcmsDataAnalysisSearchResultsAdductNameColL = 17;
		Map lipidNoAbbrClassMapL = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
		int lipidNoL = -1, index = -1;
		LipidAbbrClassInfo lipidAbbrClassInfoL = null;

		/**
		 * Peak list type decides how the drift time is filled and whether aligned peak list post-processing runs
		 */
		String peakListParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
		// Written as the string "-1.0" when no drift time is available.
		double driftTimeDefaultValueL = -1.0;
		ProfileParameters profileParametersObjL = null;
		String driftTimeL = "";

		/**
		 * Intensive loop for data filling
		 */
		while (msProfileNoIteratorL.hasNext()) {

			msProfileNoL = (Integer) msProfileNoIteratorL.next();
			List childMsmsProfileNoListL = (List) parentMsProfileNoChildMsmsProfileNoListMapL.get(msProfileNoL);


			profileDetailsL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(msProfileNoL);
			List matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList();
			List baseFileNameListL = profileDetailsL.getBaseFileNameList();
			List rowIndexListL = profileDetailsL.getRowIndexList();
			mzListL = profileDetailsL.getMzList();
			intensityListL = profileDetailsL.getIntensityList();


			ResultSet isSelectedRsL = null;
			boolean isResultPresentL = true;
			if (searchedProfileNoListL.contains(msProfileNoL)) {
				try {
					resultSetL = itsTopFrame.getLipidManager().getLipidModule().getLCMSPeakListPanelMSDataSearchResultSet(msProfileNoL);

					if (resultSetL != null) {
						indexL = -1;
						previousGroupIdL = -1;
						groupIdL = -1;
						while (resultSetL.next()) {
							rowDataVectorL = null;
							previousGroupIdL = groupIdL;
							groupIdL = resultSetL.getInt("LCMS_GROUP_ID");

							// Result rows arrive grouped by LCMS_GROUP_ID. Each new group moves
							// indexL forward by one, which ties the group to the next entry of the
							// profile's base file name, row index and match count lists. If the
							// query stops grouping rows by that ID, the wrong list entries are
							// paired with the rows.
							if (previousGroupIdL!=groupIdL) {
								indexL++;

								baseFileNameL = (String) baseFileNameListL.get(indexL);

								rowIndexL = (Integer) rowIndexListL.get(indexL);

								isResultsExistsL = false;



								/**
								 * With MS/MS IONS
								 */
								if (childMsmsProfileNoListL.size()>0) {
									int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(indexL);

									// The MS/MS path is taken only when some MS/MS data file
									// matched this peak. Otherwise the code falls through to the
									// MS-only rows below.
									if (matchedMsmsDataFileCountL>0){

										lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
										lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
										List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
										if (particularMzChildListL != null && particularMzChildListL.size()>0) {
											for (int i=0; i<particularMzChildListL.size(); i++) {
												msmsProfileNoL = (Integer) particularMzChildListL.get(i);
												if (searchedProfileNoListL.contains(msmsProfileNoL)){
													isResultsExistsL = true;
													// Only the first selected MS/MS result of each child
													// profile is used. Because rowDataVectorL is
													// reassigned inside this loop, only the last child
													// with a result survives.
													ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
													if (resultL.next()) {
														rowDataVectorL = new Vector();
														Vector subVectrL = new Vector();
														subVectrL.add(lcmsChromatographicPeakL.getCidValue());

														subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
														lipidNoL = resultL.getInt("LIPIDNO");
														lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
														subVectrL.add(lipidAbbrClassInfoL.getMainClass());
														subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

														subVectrL.add(resultL.getString("COMPOSITION"));



														subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
														subVectrL.add(resultL.getString("LIPIDID"));



														subVectrL.add(lipidNoL);
														subVectrL.add(msmsProfileNoL);
														subVectrL.add(true);
														subVectrL.add(rowIndexL);
														subVectrL.add(baseFileNameL);
														subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
														subVectrL.add(resultL.getInt("INDEX_VALUE"));
														//INCLUDING ADDUCT
														subVectrL.add(resultL.getString("ADDUCT"));

														//ADD DRIFT TIME -S
														profileParametersObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(msmsProfileNoL);
														driftTimeL = profileParametersObjL.getDriftTime();

														if(driftTimeL != null && !driftTimeL.equals("")) {	

															subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));

														} else {
															subVectrL.add(driftTimeDefaultValueL + "");
														}	
														//ADD DRIFT TIME -E

														subVectrL.add(resultL.getString("NAMEWITHOUTDB"));

														rowDataVectorL.add(subVectrL);
													}
													resultL.close();
												}
											}
											// An MS/MS result replaces MS-level selections for the
											// same file and peak row. Matching MS results are
											// marked unselected in the database, and rows already
											// collected for that file and row are dropped from
											// dataVectorL.
											if (rowDataVectorL != null) {
												// Deselect the MS search results and earlier rows that belong to the same file and row
												for (int k=0; k<rowDataVectorL.size(); k++) {
													Vector vectorL = (Vector) rowDataVectorL.get(k);
													int rowIndexHiddenColL = 13;
													int fileNameHiddenColL = 14;
													int profileNoColL = 11;
													int selectedRowIndexL = new Integer(vectorL.get(rowIndexHiddenColL).toString());
													int aSearchIndexValue = 16;
													String aFileName = (String) vectorL.get(fileNameHiddenColL);
													ResultSet aResult = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
													while (aResult.next()) {
														List aCountList = new ArrayList();
														index = -1;
														for (int j=0; j<mzListL.size(); j++) {
															// The peak index is found by exact double equality
															// of m/z. If several peaks share the m/z, intensity
															// breaks the tie. If nothing matches, index stays -1
															// and the get below throws.
															if ((new Double(mzListL.get(j).toString())).doubleValue() == (aResult.getDouble("MBYZ"))) {
																aCountList.add(j);
																index = j;
															}
														}
														if (aCountList.size()>0) {
															index = intensityListL.indexOf((aResult.getDouble("INTENSITY")));
														}
														int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
														if (aFileName.equals(aResult.getString("PEAKLIST_NAME")) && selectedRowIndexL == anewRowIndex) {
															int aIndexValue = aResult.getInt("INDEX_VALUE");
															itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(msProfileNoL, aIndexValue, !isSelectedResultL);
														}
													}
													for (int i=0; i<dataVectorL.size(); i++) {
														Vector aCheckVector = (Vector) dataVectorL.get(i);
														for (int j=0; j<aCheckVector.size(); j++) {
															Vector aNewVector = (Vector) aCheckVector.get(j);
															if (aFileName.equals((String) aNewVector.get(fileNameHiddenColL))
																	&& selectedRowIndexL == new Integer(aNewVector.get(rowIndexHiddenColL).toString()).intValue()) {
																int aIndexValue = new Integer(aNewVector.get(aSearchIndexValue).toString());
																int aProfileNo = new Integer(aNewVector.get(profileNoColL).toString());
																itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo, aIndexValue, !isSelectedResultL);
																// Removing while j moves forward skips the element
																// that slides into position j.
																aCheckVector.remove(j);
															}
														}
													}
												}
											} else {
												isResultsExistsL = false;
											}
										}
										particularMzChildListL = null;
										lcmsChromatographicPeakL = null;
										// Reshapes MS/MS rows. The precursor m/z replaces the
										// theoretical m/z. The adduct column is removed. The
										// composition is rewritten as HTML with the charge as a
										// superscript. For example, adduct "[M+H]+" with
										// composition "C40H80NO8P" becomes "[C40H80NO8P+H]+". Rows
										// with no search parameters are dropped.
										if (isResultsExistsL && rowDataVectorL!=null) {
											Vector aCheckVector = new Vector();
											aCheckVector = rowDataVectorL;
											rowDataVectorL = new Vector();
											for (int i=0; i<aCheckVector.size(); i++) {
												Vector aVector = (Vector) aCheckVector.get(i);
												MsmsSearchParameters msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)aVector.get(11), lcmsDataAnalysisSearchResultsScoreColL);
												if (msmsSearchParametersL != null) {
													aVector.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
													// The adduct column is removed before column 6.
													// Removing the composition first would shift the
													// adduct's index down by one.
													String adductStrL = (String) aVector.remove(lcmsDataAnalysisSearchResultsAdductNameColL);
													String newCompositionL = (String) aVector.remove(6);
													if (adductStrL.length()>0) {
														// Every "M" in the adduct is replaced, not only the
														// first one.
														newCompositionL = adductStrL.replace("M", newCompositionL);
													}
													aVector.add(6, "<html>"+(newCompositionL.trim()+"<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup>") + "</html>");

													rowDataVectorL.add(aVector);
												}
											}
										}
									}
								}


								// MS-only fallback. It runs when no MS/MS row was produced and the
								// group's first row carries a lipid.
								if (!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0) {
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									/**
									 * WITHOUT MS/MS IONS
									 */
									rowDataVectorL = new Vector();
									isResultsExistsL = true;

									// isResultPresentL is set once per MS profile and is cleared
									// by the first selected result. Later groups of the same
									// profile therefore skip this loop and also skip the
									// unselected-row fallback.
									if (isResultPresentL) {
										while (isSelectedRsL.next()) {



											List countListL = new ArrayList();
											index = -1;
											for (int j=0; j<mzListL.size();j++) {	
												if ((new Double(mzListL.get(j).toString())).doubleValue() == (isSelectedRsL.getDouble("MBYZ"))) {
													countListL.add(j);
													index = j;
												}
											}
											if (countListL.size()>0) {
												index = intensityListL.indexOf((isSelectedRsL.getDouble("INTENSITY")));
											}



											String newCompositionL = "";
											isResultPresentL = false;
											String compositionL = isSelectedRsL.getString("COMPOSITION");
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											if (adductStrL.length()>0) {
												// Only the first occurrence of the M marker is
												// replaced by the composition. This differs from the
												// MS/MS path, which uses replace.
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL)+
															compositionL +adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = compositionL;
												}
											} else {
												newCompositionL = compositionL;
											}



											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											Vector subVectrL = new Vector();
											// The row index comes from the m/z and intensity
											// lookup. The file, however, is the group's base file
											// name.
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));

											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

											subVectrL.add("<html>"+newCompositionL+"<sup> "+ isSelectedRsL.getInt("CHARGE_STATE")+ "</sup></html>");




											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(isSelectedRsL.getString("LIPIDID"));
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));

											//ADD DRIFT TIME -S
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));

											} else {
												subVectrL.add(driftTimeDefaultValueL +"");
											}
											//ADD DRIFT TIME -E

											subVectrL.add(isSelectedRsL.getString("NAMEWITHOUTDB"));

											rowDataVectorL.add(subVectrL);
										}
									}


									// Used when the profile has no selected results. A single row
									// is built from the current result set row.
									if (isResultPresentL) {
										isResultsExistsL = true;
										rowDataVectorL = new Vector();

										List countListL = new ArrayList();
										index = -1;
										for (int j=0; j<mzListL.size();j++) {	
											if ((new Double(mzListL.get(j).toString())).doubleValue() == (resultSetL.getDouble("MBYZ"))) {
												countListL.add(j);
												index = j;
											}
										}
										if (countListL.size()>0) {
											index = intensityListL.indexOf((resultSetL.getDouble("INTENSITY")));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());

										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String newCompositionL = "";
										String adductStrL = resultSetL.getString("ADDUCT");
										if (adductStrL.length()>0) {
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if (mindexL != -1) {
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL)+
														resultSetL.getString("COMPOSITION") +adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											} else {
												newCompositionL = resultSetL.getString("COMPOSITION");
											}
										} else {
											newCompositionL = resultSetL.getString("COMPOSITION");
										}
										lipidNoL = resultSetL.getInt("LIPIDNO");

										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

										subVectrL.add("<html>"+(newCompositionL+"<sup> "+ chargeL + "</sup>") +"</html>");

										subVectrL.add("");
										subVectrL.add("");
										subVectrL.add(resultSetL.getString("LIPIDID"));
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);
										subVectrL.add(baseFileNameL);
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));

										//ADD DRIFT TIME -S
										if (peakListParentTypeL.equals("ProfileType")) {
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										} else {
											subVectrL.add(driftTimeDefaultValueL +"");
										}
										//ADD DRIFT TIME -E

										subVectrL.add(resultSetL.getString("NAMEWITHOUTDB"));

										rowDataVectorL.add(subVectrL);



									}
									isSelectedRsL.close();
								}
								if (isResultsExistsL){
									if (rowDataVectorL!=null){
										dataVectorL.add(rowDataVectorL);
									}
								}
							} else {
								// Later rows of the same group reach this branch only when no row
								// exists for the group yet.
								if (!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0) {
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									/**
									 * WITHOUT MS/MS IONS
									 */
									isResultsExistsL = true;
									rowDataVectorL = new Vector();
									if (isResultPresentL){
										while (isSelectedRsL.next()) {
											List countListL = new ArrayList();
											index = -1;
											for (int j=0; j<mzListL.size();j++) {	
												if ((new Double(mzListL.get(j).toString())).doubleValue() == (isSelectedRsL.getDouble("MBYZ"))) {
													countListL.add(j);
													index = j;
												}
											}
											if (countListL.size()>0) {
												index = intensityListL.indexOf((isSelectedRsL.getDouble("INTENSITY")));
											}

											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											String newCompositionL = "";
											String compositionL = isSelectedRsL.getString("COMPOSITION");
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											if (adductStrL.length()>0) {
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if (mindexL != -1) {
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL)+
															compositionL +adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												} else {
													newCompositionL = compositionL;
												}
											} else {
												newCompositionL = compositionL;
											}


											Vector subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

											// This branch reads retention time from the selected
											// result, while the new-group branch reads it from the
											// group row. Drift time still comes from the group
											// row.
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));

											lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

											subVectrL.add("<html>"+newCompositionL+"<sup> "+ isSelectedRsL.getInt("CHARGE_STATE")+ "</sup></html>");


											subVectrL.add("");
											subVectrL.add("");
											subVectrL.add(isSelectedRsL.getString("LIPIDID"));
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);
											subVectrL.add(baseFileNameL);
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));
											//ADD DRIFT TIME -S
											if (peakListParentTypeL.equals("ProfileType")) {
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											} else {
												subVectrL.add(driftTimeDefaultValueL +"");
											}
											//ADD DRIFT TIME -E

											subVectrL.add(isSelectedRsL.getString("NAMEWITHOUTDB"));

											rowDataVectorL.add(subVectrL);


											isResultPresentL = false;
										}
									}
									if (isResultPresentL){
										isResultsExistsL = true;
										List countListL = new ArrayList();
										index = -1;
										for (int j=0; j<mzListL.size();j++) {	
											if ((new Double(mzListL.get(j).toString())).doubleValue() == (resultSetL.getDouble("MBYZ"))) {
												countListL.add(j);
												index = j;
											}
										}
										if (countListL.size()>0) {
											index = intensityListL.indexOf((resultSetL.getDouble("INTENSITY")));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
										rowDataVectorL = new Vector();
										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String newCompositionL = "";
										String adductStrL = resultSetL.getString("ADDUCT");
										if (adductStrL.length()>0) {
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if (mindexL != -1) {
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL)+
														resultSetL.getString("COMPOSITION") +adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											} else {
												newCompositionL = resultSetL.getString("COMPOSITION");
											}
										} else {
											newCompositionL = resultSetL.getString("COMPOSITION");
										}
										lipidNoL = resultSetL.getInt("LIPIDNO");

										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

										subVectrL.add("<html>"+(newCompositionL+"<sup> "+ chargeL + "</sup>") +"</html>");

										subVectrL.add("");
										subVectrL.add("");
										subVectrL.add(resultSetL.getString("LIPIDID"));
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);
										subVectrL.add(baseFileNameL);
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));
										//ADD DRIFT TIME -S
										if (peakListParentTypeL.equals("ProfileType")) {
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										} else {
											subVectrL.add(driftTimeDefaultValueL +"");
										}
										//ADD DRIFT TIME -E

										subVectrL.add(resultSetL.getString("NAMEWITHOUTDB"));

										rowDataVectorL.add(subVectrL);
									}


									isSelectedRsL.close();
								}
								if (isResultsExistsL){
									if (rowDataVectorL!=null){
										dataVectorL.add(rowDataVectorL);
									}
								}
							}
						}
						resultSetL.close();
					}
				} catch (Exception theException) {
					// Any failure, including a missing list index or a missing lipid class,
					// abandons the rest of this profile's results. Rows already added are kept.
					theException.printStackTrace();
				}
			} else {
				// The profile itself was not searched. Rows come only from searched MS/MS children
				// of each m/z entry, indexed directly by position rather than by group.
				if (childMsmsProfileNoListL.size() > 0) {
					List mbyzListL = profileDetailsL.getMzList();
					List retentionTimeListL = profileDetailsL.getRetentionTimeList();
					for (int i=0; i<mbyzListL.size(); i++) {
						rowDataVectorL = null;
						isResultsExistsL = false;
						int matchedMsmsDataFileCountL = (Integer) matchedMsmsDataFileCountListL.get(i);

						if (matchedMsmsDataFileCountL>0){
							baseFileNameL = (String) baseFileNameListL.get(i);
							rowIndexL = (Integer) rowIndexListL.get(i);

							lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
							lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
							List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
							try {
								if (particularMzChildListL != null && particularMzChildListL.size()>0) {
									for (int j=0; j<particularMzChildListL.size(); j++) {
										msmsProfileNoL = (Integer) particularMzChildListL.get(j);
										if (searchedProfileNoListL.contains(msmsProfileNoL)){
											isResultsExistsL = true;
											ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
											if (resultL.next()) {
												rowDataVectorL = new Vector();
												Vector subVectrL = new Vector();
												subVectrL.add(peakListL.getRow(rowIndexL).getPeak((LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());

												subVectrL.add(decimalFormatL.format((Double) retentionTimeListL.get(i)));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo) lipidNoAbbrClassMapL.get(lipidNoL);
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());

												subVectrL.add(resultL.getString("COMPOSITION"));



												subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
												subVectrL.add(resultL.getString("LIPIDID"));

												subVectrL.add(lipidNoL);
												subVectrL.add(msmsProfileNoL);
												subVectrL.add(true);
												subVectrL.add(rowIndexL);
												subVectrL.add(baseFileNameL);
												subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));
												subVectrL.add(resultL.getInt("INDEX_VALUE"));
												//INCLUDING ADDUCT
												subVectrL.add(resultL.getString("ADDUCT"));

												//ADD DRIFT TIME -S
												profileParametersObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(msmsProfileNoL);
												driftTimeL = profileParametersObjL.getDriftTime();

												if(driftTimeL != null && !driftTimeL.equals("")) {
													subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
												} else {
													subVectrL.add(driftTimeDefaultValueL + "");
												}	
												//ADD DRIFT TIME -E

												subVectrL.add(resultL.getString("NAMEWITHOUTDB"));

												rowDataVectorL.add(subVectrL);
											}
											resultL.close();
										}
									}
								}
							} catch (Exception theException) {
								theException.printStackTrace();
								// On failure the entry adds no row, because the row vector is
								// discarded.
								rowDataVectorL=null;
							}
							particularMzChildListL = null;
							lcmsChromatographicPeakL = null;
							if (isResultsExistsL && rowDataVectorL!=null) {
								Vector vectorL = new Vector();
								vectorL = rowDataVectorL;
								rowDataVectorL = new Vector();
								for (int j=0; j<vectorL.size(); j++) {
									Vector checkVectorL = (Vector) vectorL.get(j);
									MsmsSearchParameters msmsSearchParametersL = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)checkVectorL.get(11), lcmsDataAnalysisSearchResultsScoreColL);
									if (msmsSearchParametersL != null) {
										checkVectorL.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
										String adductStrL = (String) checkVectorL.remove(lcmsDataAnalysisSearchResultsAdductNameColL);
										String newCompositionL = (String) checkVectorL.remove(6);
										if (adductStrL.length()>0) {
											newCompositionL = adductStrL.replace("M", newCompositionL);
										}
										checkVectorL.add(6, "<html>"+(newCompositionL.trim()+"<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup>") + "</html>");

										rowDataVectorL.add(checkVectorL);
									}
								}
							}
						}
						if (isResultsExistsL){
							if (rowDataVectorL!=null) {
								dataVectorL.add(rowDataVectorL);
							}
						}
					}
				}
			}
			childMsmsProfileNoListL = null;
			profileDetailsL = null;
			matchedMsmsDataFileCountListL = null;
			baseFileNameListL = null;
			rowIndexListL = null;
			mzListL = null;
			intensityListL = null;
		}
		/**
		 * Initializing to 'null' for clearing memory
		 */
		peakListL = null;
		fileNameRawDataFileObjMapL = null;
		parentMsProfileNoChildMsmsProfileNoListMapL = null;
		searchedProfileNoListL = null;
		lcmsRawDataL = null;
		/**
		 * Post processing after collection of data
		 */
		Vector copyDataVectorL = dataVectorL;
		dataVectorL = new Vector();
		for (int i=0; i<copyDataVectorL.size(); i++) {
			Vector vectorL = (Vector) copyDataVectorL.get(i);
			for (int j=0; j<vectorL.size(); j++) {
				if (((Vector) vectorL.get(j)).size()>0){
					dataVectorL.add((Vector) vectorL.get(j));
				}
			}
		}

		// Aligned peak lists get further processing. Profile-type lists keep the flat rows as they
		// are.
		if (peakListParentTypeL.equals("PeakListType")) {
			dataVectorL = updateDataVectorForAlignedPeaklist(dataVectorL);
		}

		// Default selection is computed only when there is at least one row.
		if (dataVectorL.size()>0) {
			itsTopFrame.getLipidManager().getLipidModule().getDefaultSelectionForLCMSMSSearch(dataVectorL);
		}
		return dataVectorL;
	}

}
