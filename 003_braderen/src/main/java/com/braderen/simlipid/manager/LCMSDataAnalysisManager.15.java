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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LCMSDataAnalysisManager {
	protected TopFrame itsTopFrame;
	
	/**
	 * This method is invoked to create a data vector containing the LCMS search results.
	 *
	 * @param profileNoP profile No Passed.
	 * @param aFileTypeP File Type Passed.
	 * @return dataVectorL Returns the data vector containing the LCMS search results.
	 */
	public Vector prepareDataVectorOfLCMSSearchResults(int profileNoP, String aFileTypeP, Map aParentMsProfileNoChildMsmsProfileNoListMap, Map<Integer,ProfileParameters> aProfileNoDefaultParamMap, List aSearchedProfileNoList){
		boolean isDataPreparedL = false;
		if(aParentMsProfileNoChildMsmsProfileNoListMap != null){
			isDataPreparedL = true;
		}
		Vector dataVectorL = new Vector(); //Create vector to store data to be shown in table
		String profileNameL = "";
		int parentPeakListIdL = 0;
		PeakListDetails peakListL = null;
		// For any other file type, peakListL stays null and the loop over raw data files throws a
		// NullPointerException.
		if(aFileTypeP.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			if(!isDataPreparedL){
				profileNameL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(profileNoP);
			}
			parentPeakListIdL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(profileNoP);
			peakListL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(parentPeakListIdL);
		}//END IF
		// Peaks are looked up by raw data file name. If two raw files share a name, the later one
		// replaces the earlier one in this map.
		Map fileNameRawDataFileObjMapL = new LinkedHashMap();//For storing <baseFileName, LcmsRawData> pair
		LcmsRawData lcmsRawDataL = null;
		for (int i = 0; i < peakListL.getRawDataFiles().length; i++) {
			lcmsRawDataL = peakListL.getRawDataFiles()[i];
			fileNameRawDataFileObjMapL.put(lcmsRawDataL.getDataFileName(), lcmsRawDataL);
			lcmsRawDataL = null;
		}//END FOR
		
		// With no prepared map, the searched-profile list and the parameter map are created empty
		// here, and getSearchedChildProfileNoMap is expected to fill them in.
		if(!isDataPreparedL){
			aSearchedProfileNoList = new ArrayList();
			aProfileNoDefaultParamMap = new HashMap<Integer, ProfileParameters>();
			aParentMsProfileNoChildMsmsProfileNoListMap = (Map) ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getSearchedChildProfileNoMap(profileNameL, aFileTypeP, aSearchedProfileNoList, aProfileNoDefaultParamMap, null);
		}
		
		List mzListL = new ArrayList();
		List intensityListL = new ArrayList();
		int msProfileNoL = 0;
		int msmsProfileNoL = 0;
		int indexL = 0;
		int previousGroupIdL = -1;
		int groupIdL = -1;
		int rowIndexL = -1;
		StringBuffer adductL = null;
		ResultSet resultSetL = null;
		ProfileDetailsData profileDetailsL = null;
		LcmsChromatographicPeak lcmsChromatographicPeakL = null;
		String baseFileNameL = "";
		String startStrL = "";
		String endStrL = "";
		
		boolean isResultsExistsL = false;
		Vector rowDataVectorL = null;
		boolean isSelectedResultL = true;
		// Formats with at least one and at most four decimals; for example, 12.5 gives "12.5" and
		// 3.141592 gives "3.1416".
		DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
		// Each key is an MS profile number whose value is the list of its child MS/MS profile
		// numbers; every key is looked up in aProfileNoDefaultParamMap, so the two maps must cover
		// the same profiles.
		Iterator msProfileNoIteratorL = aParentMsProfileNoChildMsmsProfileNoListMap.keySet().iterator();
		int lcmsDataAnalysisSearchResultsScoreColL = 8;
		int lcmsDataAnalysisSearchResultsAdductNameColL = 17;
		Map lipidNoAbbrClassMapL = itsTopFrame.getLipidManager().getLipidModule().getLipidNoAbbrClassMap();
		int lipidNoL = -1;
		int index = -1;
		LipidAbbrClassInfo lipidAbbrClassInfoL = null;
		String peakListParentTypeL = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(parentPeakListIdL);
		double driftTimeDefaultValueL = -1.0;
		ProfileParameters profileParametersObjL = null;
		String driftTimeL = "";
		while(msProfileNoIteratorL.hasNext()){
			msProfileNoL = ((Integer)msProfileNoIteratorL.next()).intValue();

			List childMsmsProfileNoListL = (List)aParentMsProfileNoChildMsmsProfileNoListMap.get(msProfileNoL);
			profileDetailsL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).fetchProfileDetails(msProfileNoL, false, aProfileNoDefaultParamMap.get(msProfileNoL));
			List matchedMsmsDataFileCountListL = profileDetailsL.getMatchedMsmsDataFileCountList(); 
			List baseFileNameListL = profileDetailsL.getBaseFileNameList();
			List rowIndexListL = profileDetailsL.getRowIndexList();
			mzListL = profileDetailsL.getMzList();
			intensityListL = profileDetailsL.getIntensityList();

			ResultSet isSelectedRsL = null;
			boolean isResultPresentL = true;
			// Only profiles listed in aSearchedProfileNoList have MS search results. The other
			// profiles go to the else branch, which can only show MS/MS results of their child
			// profiles.
			if(aSearchedProfileNoList.contains(msProfileNoL)){//Ms Profile Search is performed for this node
				try {
					resultSetL = (ResultSet)itsTopFrame.getLipidManager().getLipidModule().getLCMSPeakListPanelMSDataSearchResultSet(msProfileNoL);
					if(resultSetL != null){
						indexL = -1;
						previousGroupIdL = -1;
						groupIdL = -1;
						while(resultSetL.next()){
							rowDataVectorL = null;
							previousGroupIdL = groupIdL;
							// Consecutive rows with the same LCMS_GROUP_ID belong to one peak.
							// indexL moves forward once per new group, so the result set must be
							// ordered by group and its groups must line up one to one with the
							// profile's baseFileName, rowIndex and matchedMsmsDataFileCount lists.
							groupIdL = resultSetL.getInt("LCMS_GROUP_ID");
							if(previousGroupIdL != groupIdL){
								++indexL;
								baseFileNameL = (String)baseFileNameListL.get(indexL);
								rowIndexL = ((Integer)rowIndexListL.get(indexL)).intValue();
								isResultsExistsL = false;
								//Msms Profile check on parent
								if(childMsmsProfileNoListL.size() > 0){
									int matchedMsmsDataFileCountL = ((Integer)matchedMsmsDataFileCountListL.get(indexL)).intValue();
									if(matchedMsmsDataFileCountL > 0){
										lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
										lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
										List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
										//For single m/z childList
										if(particularMzChildListL != null && particularMzChildListL.size() > 0){
											for (int childIdx = 0; childIdx < particularMzChildListL.size(); childIdx++) {
												msmsProfileNoL = ((Integer)particularMzChildListL.get(childIdx)).intValue();
												if(aSearchedProfileNoList.contains(msmsProfileNoL)){
													isResultsExistsL = true;
													ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch((int)msmsProfileNoL, isSelectedResultL);
													if(resultL.next()){
														rowDataVectorL = new Vector();
														Vector subVectrL = new Vector();
														subVectrL.add(lcmsChromatographicPeakL.getCidValue());
														subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
														lipidNoL = resultL.getInt("LIPIDNO");
														lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
														subVectrL.add(lipidAbbrClassInfoL.getMainClass());
														subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
														subVectrL.add(lipidAbbrClassInfoL.getComposition());
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
														subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
														subVectrL.add(lipidAbbrClassInfoL.getLipidId());
														subVectrL.add(lipidNoL);
														subVectrL.add(msmsProfileNoL);
														subVectrL.add(true);
														subVectrL.add(rowIndexL);//Row Index
														subVectrL.add(baseFileNameL);//File Name
														subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));//Corrected Retention Time
														subVectrL.add(resultL.getInt("INDEX_VALUE"));//search Result Index
														subVectrL.add(resultL.getString("ADDUCT"));
														profileParametersObjL = aProfileNoDefaultParamMap.get(msmsProfileNoL);
														driftTimeL = profileParametersObjL.getDriftTime();
														
														if(driftTimeL != null && !driftTimeL.equals("")){
															subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
														}
														else{
													 		//Put drift time as -1 if driftTime for this child node is not available.
															subVectrL.add(driftTimeDefaultValueL+"");
														}												
														subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
														rowDataVectorL.add(subVectrL);
													}//END IF
													resultL.close();
												}//END IF
											}//END FOR
											// Each MS/MS row chosen here becomes the selected
											// result for its file name and row index. The MS
											// results of the parent profile, and rows of earlier
											// groups already in dataVectorL, that point at the
											// same peak are deselected by writing
											// !isSelectedResultL.
											if(rowDataVectorL != null){
												//Set the default selection of the composition to be true														
												for (int k = 0; k < rowDataVectorL.size(); k++) {
													Vector vectorL = (Vector)rowDataVectorL.get(k);
													int rowIndexHiddenColL = 13;
													int fileNameHiddenColL = 14;
													int profileNoColL = 11;
													int selectedRowIndexL = new Integer( vectorL.get(rowIndexHiddenColL).toString() );
													int aSearchIndexValue = 16;
													String aFileName = (String)vectorL.get(fileNameHiddenColL);
													ResultSet aResult = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
													while(aResult.next()){
														List aCountList = new ArrayList();
														
														index = -1;
														for(int j=0;j<mzListL.size();j++){
															// A peak is located by an exact double match on m/z.
															// When several peaks share the same m/z, the
															// intensity decides instead. If nothing matches,
															// index stays -1 and the get on rowIndexListL just
															// below throws.
															if(new Double(mzListL.get(j).toString()).doubleValue() == aResult.getDouble("MBYZ")){
																aCountList.add(j);
																index = j;
															}
														}
														if(aCountList.size() > 0){
															// indexOf on a List of boxed values compares with
															// Double.equals, so the stored intensity must have
															// the same bits as the database value. For example,
															// 1200.0 matches only another 1200.0, and a rounded
															// intensity does not match.
															index = intensityListL.indexOf(aResult.getDouble("INTENSITY"));
														}
														int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
														if(aFileName.equals(aResult.getString("PEAKLIST_NAME")) && selectedRowIndexL == anewRowIndex){
															int aIndexValue = aResult.getInt("INDEX_VALUE");
															itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(msProfileNoL, aIndexValue, !isSelectedResultL);
														}//END IF
													}//End While 
													//Update selection values of other nodes
													for (int dataIdx = 0; dataIdx < dataVectorL.size(); dataIdx++) {
														Vector aCheckVector = (Vector)dataVectorL.get(dataIdx);
														for(int j=0;j<aCheckVector.size();j++){
															Vector aNewVector = (Vector)aCheckVector.get(j);
															if(aFileName.equals((String)aNewVector.get(fileNameHiddenColL)) && 
																	selectedRowIndexL == new Integer( aNewVector.get(rowIndexHiddenColL).toString() ).intValue()){
																int aIndexValue = new Integer( aNewVector.get(aSearchIndexValue).toString() );
																int aProfileNo = new Integer( aNewVector.get(profileNoColL).toString() );
																itsTopFrame.getLipidManager().getLipidModule().updateIsSelectedSearchResult(aProfileNo, aIndexValue, !isSelectedResultL);
																// Removing element j shifts the next element down
																// into slot j, and j then increments, so the element
																// right after a removed one is not checked in this
																// pass.
																aCheckVector.remove(j);
															}//END IF
														}//END FOR
													}//END FOR
												}//END FOR
											}//END IF
											else{
												isResultsExistsL = false;
											}//END ELSE
										}//END IF
										particularMzChildListL = null;
										lcmsChromatographicPeakL = null;
										// Rows whose precursor search parameters are null are
										// dropped here. Each kept row has column 2 replaced by the
										// precursor m/z. The adduct at column 17 is removed and
										// the composition is rebuilt at column 6 with the charge
										// as a superscript, so the row ends up with one column
										// fewer.
										if(isResultsExistsL && rowDataVectorL != null){
											Vector aCheckVector = new Vector();
											aCheckVector = rowDataVectorL;
											rowDataVectorL = new Vector();
											for(int vectorIdx=0;vectorIdx<aCheckVector.size();vectorIdx++){
												Vector aVector = (Vector)aCheckVector.get(vectorIdx);
												MsmsSearchParameters msmsSearchParametersL = (MsmsSearchParameters)itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)aVector.get(11), 8);
												if(msmsSearchParametersL!=null){
													aVector.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
													// The adduct is removed before the composition.
													// Removing index 17 first keeps index 6 valid; in
													// the reverse order, the adduct would have shifted
													// to index 16.
													String adductStrL = (String)aVector.remove(17);
													String newCompositionL = (String)aVector.remove(6);
													if(adductStrL.length() > 0){
														// Every "M" in the adduct is replaced, not just the
														// first one. For example, adduct "[M+H]+" with
														// composition "PC 34:1" gives "[PC 34:1+H]+".
														newCompositionL = adductStrL.replace("M", newCompositionL);
													}
													aVector.add(6, "<html>"+newCompositionL.trim() + "<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup></html>");
													rowDataVectorL.add(aVector);
												}
											}
										}//END IF
									}//END IF
								}
								//End Msms Profile check on parent
								if(!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0){//Ms profile search is performed
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									rowDataVectorL = new Vector();
									isResultsExistsL = true;
									// isResultPresentL is set per MS profile, not per group. Once
									// any selected result has been read, the later groups of the
									// same profile skip both this loop and the fallback below, so
									// they get an empty row vector.
									if(isResultPresentL){
										while(isSelectedRsL.next()){
											List countListL = new ArrayList();
											
											index = -1;
											for(int j=0;j<mzListL.size();j++){
												if(new Double(mzListL.get(j).toString()).doubleValue() == isSelectedRsL.getDouble("MBYZ")){
													countListL.add(j);
													index = j;
												}
											}
											if(countListL.size() > 0){
												index = intensityListL.indexOf(isSelectedRsL.getDouble("INTENSITY"));
											}
											isResultPresentL = false;
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
											String compositionL = lipidAbbrClassInfoL.getComposition();
											String newCompositionL;
											if(adductStrL.length()>0){
												// Only the first occurrence of the M marker is
												// replaced here, unlike the replace call used for
												// MS/MS rows. With no marker in the adduct, the bare
												// composition is shown.
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if(mindexL != -1){
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												}//END IF
												else{
													newCompositionL = compositionL;
												}//END ELSE
											}//END IF
											else{
												newCompositionL = compositionL;
											}//END ELSE
											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											Vector subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>"+newCompositionL+"<sup> "+isSelectedRsL.getInt("CHARGE_STATE")+"</sup></html>");
											subVectrL.add("");//Sum_Ri value is not present
											subVectrL.add("");//Score value is not present
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);//Row Index
											subVectrL.add(baseFileNameL);//File Name
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));//search Result Index
											// Drift time is read only for a "ProfileType" parent
											// peak list. Every other type shows -1 so that the
											// column always exists.
											if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}
											else{//Set drift time as -1
												subVectrL.add(driftTimeDefaultValueL+"");
											}
											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);											
										}//END WHILE
									}
									// Fallback when no selected result was read: a single row is
									// built from the current search row itself.
									if(isResultPresentL){
										isResultsExistsL = true;
										rowDataVectorL = new Vector();
										List countListL = new ArrayList();
										
										index = -1;
										for(int j=0;j<mzListL.size();j++){
											if(new Double(mzListL.get(j).toString()).doubleValue() == resultSetL.getDouble("MBYZ")){
												countListL.add(j);
												index = j;
											}
										}
										if(countListL.size() > 0){
											index = intensityListL.indexOf(resultSetL.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String adductStrL = resultSetL.getString("ADDUCT");
										String newCompositionL = "";
										lipidNoL = resultSetL.getInt("LIPIDNO");
										lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
										if(adductStrL.length()>0){
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if(mindexL != -1){
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											}//END IF
											else{
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}//END ELSE
										}//END IF
										else{
											newCompositionL = lipidAbbrClassInfoL.getComposition();
										}//END ELSE
										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
										subVectrL.add("<html>"+newCompositionL+"<sup> "+chargeL+"</sup></html>");
										subVectrL.add("");//Sum_Ri value is not present
										subVectrL.add("");//Score value is not present
										subVectrL.add(lipidAbbrClassInfoL.getLipidId());
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);//Row Index
										subVectrL.add(baseFileNameL);//File Name
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));//search Result Index
										if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										}
										else{//Set drift time as -1
											subVectrL.add(driftTimeDefaultValueL+"");
										}
										subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
										rowDataVectorL.add(subVectrL);
									}
									isSelectedRsL.close();
								}//END IF
								if(isResultsExistsL && rowDataVectorL != null){
									dataVectorL.add(rowDataVectorL);
								}//END IF
							}//END IF
							else{
								// Later rows of a group already marked as having results add
								// nothing. Note that rowDataVectorL is still the group's vector,
								// so it can be added to dataVectorL again below. The flatten step
								// at the end removes only empty rows, not duplicate ones.
								if(!isResultsExistsL && resultSetL.getInt("LIPIDNO") > 0){//Ms profile search is performed
									isSelectedRsL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResult(msProfileNoL, isSelectedResultL);
									isResultsExistsL = true;
									rowDataVectorL = new Vector();
									if(isResultPresentL){
										while(isSelectedRsL.next()){
											List countListL = new ArrayList();
											
											index = -1;
											for(int j=0;j<mzListL.size();j++){
												if(new Double(mzListL.get(j).toString()).doubleValue() == isSelectedRsL.getDouble("MBYZ")){
													countListL.add(j);
													index = j;
												}
											}
											if(countListL.size() > 0){
												index = intensityListL.indexOf(isSelectedRsL.getDouble("INTENSITY"));
											}
											int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
											String adductStrL = isSelectedRsL.getString("ADDUCT");
											lipidNoL = isSelectedRsL.getInt("LIPIDNO");
											lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
											String compositionL = lipidAbbrClassInfoL.getComposition();
											String newCompositionL;
											if(adductStrL.length()>0){
												int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
												if(mindexL != -1){
													adductL = new StringBuffer(adductStrL);
													newCompositionL = adductL.substring(0, mindexL) + compositionL + adductL.substring(mindexL+1, adductL.length());
													adductL = null;
												}//END IF
												else{
													newCompositionL = compositionL;
												}//END ELSE
											}//END IF
											else{
												newCompositionL = compositionL;
											}//END ELSE
											Vector subVectrL = new Vector();
											subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("RETENTION_TIME")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("MBYZ")));
											subVectrL.add(decimalFormatL.format(isSelectedRsL.getDouble("DELTAMASS")));
											subVectrL.add(lipidAbbrClassInfoL.getMainClass());
											subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
											subVectrL.add("<html>"+newCompositionL+"<sup> "+isSelectedRsL.getInt("CHARGE_STATE")+"</sup></html>");
											subVectrL.add("");//Sum_Ri value is not present
											subVectrL.add("");//Score value is not present
											subVectrL.add(lipidAbbrClassInfoL.getLipidId());
											subVectrL.add(lipidNoL);
											subVectrL.add(msProfileNoL);
											subVectrL.add(false);
											subVectrL.add(anewRowIndex);//Row Index
											subVectrL.add(baseFileNameL);//File Name
											subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
											subVectrL.add(isSelectedRsL.getInt("INDEX_VALUE"));//search Result Index
											if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
												subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
											}
											else{//Set drift time as -1
												subVectrL.add(driftTimeDefaultValueL+"");
											}
											subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
											rowDataVectorL.add(subVectrL);
											isResultPresentL = false;
										}//END WHILE
									}
									if(isResultPresentL){
										isResultsExistsL = true;
										List countListL = new ArrayList();
										
										index = -1;
										for(int j=0;j<mzListL.size();j++){
											if(new Double(mzListL.get(j).toString()).doubleValue() == resultSetL.getDouble("MBYZ")){
												countListL.add(j);
												index = j;
											}
										}
										if(countListL.size() > 0){
											index = intensityListL.indexOf(resultSetL.getDouble("INTENSITY"));
										}
										int anewRowIndex = new Integer(rowIndexListL.get(index).toString());
										rowDataVectorL = new Vector();
										int chargeL = resultSetL.getInt("CHARGE_STATE");
										String adductStrL = resultSetL.getString("ADDUCT");
										String newCompositionL = "";
										lipidNoL = resultSetL.getInt("LIPIDNO");
										lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
										if(adductStrL.length()>0){
											int mindexL = adductStrL.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
											if(mindexL != -1){
												adductL = new StringBuffer(adductStrL);
												newCompositionL = adductL.substring(0, mindexL) + lipidAbbrClassInfoL.getComposition() + adductL.substring(mindexL+1, adductL.length());
												adductL = null;
											}//END IF
											else{
												newCompositionL = lipidAbbrClassInfoL.getComposition();
											}//END ELSE
										}//END IF
										else{
											newCompositionL = lipidAbbrClassInfoL.getComposition();
										}//END ELSE
										Vector subVectrL = new Vector();
										subVectrL.add(peakListL.getRow(anewRowIndex).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("RETENTION_TIME")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("MBYZ")));
										subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
										subVectrL.add(lipidAbbrClassInfoL.getMainClass());
										subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
										subVectrL.add("<html>"+newCompositionL+"<sup> "+chargeL+"</sup></html>");
										subVectrL.add("");//Sum_Ri value is not present
										subVectrL.add("");//Score value is not present
										subVectrL.add(lipidAbbrClassInfoL.getLipidId());
										subVectrL.add(lipidNoL);
										subVectrL.add(msProfileNoL);
										subVectrL.add(false);
										subVectrL.add(anewRowIndex);//Row Index
										subVectrL.add(baseFileNameL);//File Name
										subVectrL.add(decimalFormatL.format(peakListL.getRow(anewRowIndex).getCorrectedRt()));//Corrected Retention Time
										subVectrL.add(resultSetL.getInt("INDEX_VALUE"));//search Result Index
										if(peakListParentTypeL.equals("ProfileType")){//Set drift time as per the available value
											subVectrL.add(decimalFormatL.format(resultSetL.getDouble("DRIFT_TIME")));
										}
										else{//Set drift time as -1
											subVectrL.add(driftTimeDefaultValueL+"");
										}
										subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
										rowDataVectorL.add(subVectrL);
									}
									isSelectedRsL.close();
								}//END IF
								if(isResultsExistsL && rowDataVectorL != null){
									dataVectorL.add(rowDataVectorL);
								}//END IF
							}//END ELSE
						}//END WHILE
						resultSetL.close();
					}
				} 
				catch (Exception theException) {
					theException.printStackTrace();
				}
			}//END IF
			else{//ms search is not performed
				if(childMsmsProfileNoListL.size() > 0 ){
					List mbyzListL = profileDetailsL.getMzList();
					List retentionTimeListL = profileDetailsL.getRetentionTimeList();
					for(int listIdx =0;listIdx<mbyzListL.size();listIdx++){
						rowDataVectorL = null;
						isResultsExistsL = false;
						// In this branch the profile's lists are walked by position, so the m/z,
						// retention time, file name, row index and match count lists must all have
						// the same length.
						int matchedMsmsDataFileCountL = ((Integer)matchedMsmsDataFileCountListL.get(listIdx)).intValue();
						if(matchedMsmsDataFileCountL > 0){
							baseFileNameL = (String)baseFileNameListL.get(listIdx);
							rowIndexL = ((Integer)rowIndexListL.get(listIdx)).intValue();
							lcmsRawDataL = (LcmsRawData) fileNameRawDataFileObjMapL.get(baseFileNameL);
							lcmsChromatographicPeakL = peakListL.getRow(rowIndexL).getPeak(lcmsRawDataL);
							List particularMzChildListL = lcmsChromatographicPeakL.getChildProfileNoList();
							try {//For single m/z childList
								if(particularMzChildListL != null && particularMzChildListL.size() > 0){
									for (int j = 0; j < particularMzChildListL.size(); j++) {
										msmsProfileNoL = ((Integer)particularMzChildListL.get(j)).intValue();
										if(aSearchedProfileNoList.contains(msmsProfileNoL)){
											isResultsExistsL = true;
											ResultSet resultL = itsTopFrame.getLipidManager().getLipidModule().togetSelectedResultFromMSMSSearch(msmsProfileNoL, isSelectedResultL);
											if(resultL.next()){
												rowDataVectorL = new Vector();
												Vector subVectrL = new Vector();
												subVectrL.add(peakListL.getRow(rowIndexL).getPeak((LcmsRawData)fileNameRawDataFileObjMapL.get(baseFileNameL)).getCidValue());
												subVectrL.add(decimalFormatL.format((java.lang.Double)retentionTimeListL.get(listIdx)));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("THEORETICALMBYZ")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("DELTAMASS")));
												lipidNoL = resultL.getInt("LIPIDNO");
												lipidAbbrClassInfoL = (LipidAbbrClassInfo)lipidNoAbbrClassMapL.get(lipidNoL);
												subVectrL.add(lipidAbbrClassInfoL.getMainClass());
												subVectrL.add(lipidAbbrClassInfoL.getAbbreviation());
												subVectrL.add(lipidAbbrClassInfoL.getComposition());
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SUM_RI")));
												subVectrL.add(decimalFormatL.format(resultL.getDouble("SCORE")));
												subVectrL.add(lipidAbbrClassInfoL.getLipidId());
												subVectrL.add(lipidNoL);
												subVectrL.add(msmsProfileNoL);
												subVectrL.add(true);
												subVectrL.add(rowIndexL);//Row Index
												subVectrL.add(baseFileNameL);//File Name
												subVectrL.add(decimalFormatL.format(peakListL.getRow(rowIndexL).getCorrectedRt()));//Corrected Retention Time
												subVectrL.add(resultL.getInt("INDEX_VALUE"));//search Result Index
												subVectrL.add(resultL.getString("ADDUCT"));

												profileParametersObjL = aProfileNoDefaultParamMap.get(msmsProfileNoL);
												driftTimeL = profileParametersObjL.getDriftTime();
												
												if(driftTimeL != null && !driftTimeL.equals("")){
													subVectrL.add(decimalFormatL.format(Double.parseDouble(driftTimeL)));
												}
												else{
											 		//Put drift time as -1 if driftTime for this child node is not available.
													subVectrL.add(driftTimeDefaultValueL+"");
												}

												subVectrL.add(lipidAbbrClassInfoL.getNameWithoutDb());
												rowDataVectorL.add(subVectrL);
											}//END IF
											resultL.close();
										}//END IF
									}//END FOR
								}//END IF
							} 
							catch (Exception theException) {
								theException.printStackTrace();
								// If any child query fails, every row of this m/z entry is
								// discarded so that no partial data is shown.
								rowDataVectorL = null;
							}
							particularMzChildListL = null;
							lcmsChromatographicPeakL = null;
							if(isResultsExistsL && rowDataVectorL != null){
								Vector vectorL = new Vector();
								vectorL = rowDataVectorL;
								rowDataVectorL = new Vector();
								for(int j=0;j<vectorL.size();j++){
									Vector checkVectorL = (Vector)vectorL.get(j);
									MsmsSearchParameters msmsSearchParametersL = (MsmsSearchParameters)itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam((Integer)checkVectorL.get(11), 8);
									if(msmsSearchParametersL!=null){
										checkVectorL.set(2, decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue()));
										String adductStrL = (String)checkVectorL.remove(17);
										String newCompositionL = (String)checkVectorL.remove(6);
										if(adductStrL.length() > 0){
											newCompositionL = adductStrL.replace("M", newCompositionL);
										}
										checkVectorL.add(6, "<html>"+newCompositionL.trim() + "<sup> "+msmsSearchParametersL.getPrecursorIonChargeState()+"</sup></html>");
										rowDataVectorL.add(checkVectorL);
									}
								}
							}//END IF
						}//END IF
						if(isResultsExistsL && rowDataVectorL != null){
							dataVectorL.add(rowDataVectorL);
						}//END IF
					}//END FOR
				}
			}
			childMsmsProfileNoListL = null;
			profileDetailsL = null;
			matchedMsmsDataFileCountListL = null;
			baseFileNameListL = null;
			rowIndexListL = null;
						
		}//END WHILE

		peakListL = null;
		fileNameRawDataFileObjMapL = null;
		aParentMsProfileNoChildMsmsProfileNoListMap = null;
		aSearchedProfileNoList = null;
		lcmsRawDataL = null;
		
		// dataVectorL holds one vector per peak group. This loop flattens it into one list of rows
		// and skips empty rows, which the deselection step can leave behind.
		Vector copyDataVectorL = dataVectorL;
		dataVectorL = new Vector();
		for(int copyIdx=0;copyIdx<copyDataVectorL.size();copyIdx++){
			Vector vectorL = (Vector)copyDataVectorL.get(copyIdx);
			for(int j=0;j<vectorL.size();j++){
				if(((Vector)vectorL.get(j)).size() > 0){
					dataVectorL.add((Vector)vectorL.get(j));
				}//End IF
			}//END FOR
		}//END FOR

		// Aligned peak lists get a further pass through updateDataVectorForAlignedPeaklist before
		// the default selection is applied.
		if(peakListParentTypeL.equals("PeakListType")){//Update the vector for aligned peaklist
			dataVectorL = updateDataVectorForAlignedPeaklist(dataVectorL);
		}//End If
		if(dataVectorL.size()>0){
			itsTopFrame.getLipidManager().getLipidModule().getDefaultSelectionForLCMSMSSearch(dataVectorL);
		}
		ProfileParameters profileParametersL=null;
		// The parameter map is always cleared, including a map the caller passed in. A caller
		// cannot reuse it after this call.
		if(aProfileNoDefaultParamMap != null && !aProfileNoDefaultParamMap.isEmpty()){
			for (Map.Entry<Integer, ProfileParameters> entry : aProfileNoDefaultParamMap.entrySet()) {
				 profileParametersL = entry.getValue();
				 profileParametersL=null;
			}
			aProfileNoDefaultParamMap.clear();
		}
		
		return dataVectorL;
	}//END MODULE
}//END CLASS
