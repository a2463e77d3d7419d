package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.HTPLipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class LipidModule extends AbstractDataModule {
    private String itsParamSectionName = "";
    private String itsMSDataSearchResultsSectionName = "";
    private String itsMSMSDataSearchResultsSectionName = "";
    private Map itsHTPReportMByZNoOfHitsMap;

    /**
	 * Gives the msdata highlighted search result data vector for exports
	 * @param theProfileNo
	 * @param theHighlightedMByZ
	 * @param theFileType
	 * @return
	 */
	public Vector getMSDataHighlightedSearchResultDataVectorForExport(int theProfileNo, float theHighlightedMByZ, String theFileType) {
		Vector aDataVector = new Vector();
		try {
			// At least one decimal is always shown here, for example 500 gives "500.0", which also
			// fixes the text used for the float compare below.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
			
			if (aMSDataSearchParameters != null) {
					String aModestr = "+";
					if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
						aModestr = "-";

					if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
						aModestr = "";
					
					String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
					HashMap aRMap = new HashMap();
					aRMap.put("#PROFILENO#",""+theProfileNo);
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
					ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
					Double aMByZFromDB = (Double)null;
					Vector aVector = null;
					int aCharge = 1;
					while(aRSet.next()){
						aMByZFromDB = new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
						
						// The row matches only if its m/z, rounded to four decimals, equals the
						// highlighted value as a float, so the caller must pass the value already
						// rounded the same way; for example 760.58512 becomes "760.5851" before
						// the compare.
						if(theHighlightedMByZ == Float.parseFloat(aDecimalFormat.format(aRSet.getDouble("MBYZ")))) {
							aVector = new Vector();
							aVector.add(aRSet.getString("LIPIDID"));												//0. Lipid Id
							aVector.add(aRSet.getString("ABBREVIATION"));											//1. Abbreviation
							aVector.add(aMByZFromDB.toString());																//2. MByZ
							
							aCharge = aRSet.getInt("CHARGE_STATE");
							aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + (aCharge) + aModestr + "</sup></html>");	//3. Adduct
							aVector.add(new Integer(aRSet.getInt("LIPIDNO")));									//4. Lipid No
							aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));						//5. Intensity
							aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));						//6. Delta Mass
							aVector.add(aRSet.getString("CATEGORY"));												//7. Category
							aVector.add(new Double(aRSet.getDouble("RETENTION_TIME")));							//8. Retention Time
						
							//add the Drift time value also to aVector
							aVector.add(new Double(aRSet.getDouble("DRIFT_TIME")));
							aDataVector.add(aVector);
						}
					}
					//Close the result set
					if (aRSet != null){	aRSet.close(); }
			}
		}
		catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aDataVector;
	}
	
	/**
	 * Gives the profile number for the given profile name and type, or -1 if there is none
	 * @return
	 */
	public int getProfileNo(String theProfileName, int theProfileType) {

		String aQuery = "SELECT " + "PROFILENO" +
				        " FROM " + "MSPROFILEINFO" +
				        " WHERE " + "PROFILENAME" + " LIKE " + "'#PROFILENAME#'" +
				        " AND " + "PROFILE_TYPE" + " = " + theProfileType; 					

		try{
			// Executing the SQL statement.
			HashMap aRMap = new HashMap();
	
			// Quotes in the name are doubled so they stay inside the SQL string literal
			aRMap.put("#PROFILENAME#",theProfileName == null ? null : theProfileName.replace("'", "''"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// If several profiles match the name, the last row read wins; -1 is returned when none
			// match or the query fails.
			int aTemp = -1;
			while(aRSet.next()){
				aTemp = aRSet.getInt(1);
			}
			if (aRSet != null){	aRSet.close(); }
			return aTemp;
		}
		catch(SQLException e){
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Gives the MSDataHTPSearchResultDataVector for the given profile No for generating HTP Report
	 * @param theProfileNo
	 * @param theColumnNames
	 * @param theFileExtension
	 * @param theIsDriftTimeAvailable
	 * @return
	 */
	public Vector getMSDataHTPSearchResultDataVectorForExport(int theProfileNo, String theColumnNames, String theFileExtension, 
											boolean theIsDriftTimeAvailable, GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam, String theFileType, String theOrderByString) {
		Vector aDataVector = new Vector();
		Vector aResultsVector = new Vector();
		List aLipidNoList = new ArrayList();
		try {
			//Get the Number of lipids to be printed
			int aNoOfMatchedLipids = theGenerateReportHTPSearchResultsParam.getMatchedLipidsValue();
			
			int aLipidNo = -1;
			// Four decimals with no forced digits keeps keys and compares stable, for example
			// 760.58512 gives "760.5851" and 500.0 gives "500".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####"); 
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSSEARCHRESULTS_FOR_HTP_REPORT_QRY");
			String aModestr = "";
			
			HashMap aRMap = new HashMap();
			aRMap.put("#COLUMNNAMES#", theColumnNames);
			aRMap.put("#PROFILENO#", ""+ theProfileNo);
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
			
			//Append the order by String
			if(null != theOrderByString && theOrderByString.length() > 0) {
				// The order clause is appended as raw text after the placeholders are filled, so
				// it must start with its own leading space and keywords.
				aGetSearchResultQuery = aGetSearchResultQuery + theOrderByString; 
			}
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			
			// The map is rebuilt on every call, so getMByZNoOfHitsMap reflects only the most
			// recent HTP export and stays null until one has run.
			itsHTPReportMByZNoOfHitsMap = new HashMap();

			Double aExperimentalMByZ = 0.0;
			Double aPreviousExperimentalMByZ = -1.0;

			Vector aRowVector = (Vector)null;
			int aNoOfHitsCount = 0;
			
			int aMatchedLipidsCount = 1;
			boolean aIsAllLipidsToBeAdded = false;
			boolean isDataVectorToBeAdded = false;
			
			boolean aIsMSMByZChecked = theGenerateReportHTPSearchResultsParam.getIsToExportMsMz(); 
			boolean aIsNoOfHitsChecked = theGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
			boolean aIsMSRetentionTimeChecked = theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
			boolean aIsMSDriftTimeChecked = theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
			boolean aIsMSIntensityChecked = theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
			boolean aIsMSIonTypeChecked = theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
			boolean aIsMSAbbreviationChecked = theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
			boolean aIsMSDeltaMassChecked = theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
			theGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
			
			//Check if all lipids to be added
			if(aNoOfMatchedLipids == -1 ) {
				aIsAllLipidsToBeAdded = true;
			}
			
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
			
			if (aMSDataSearchParameters != null) {
					aModestr = "+";
					if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
						aModestr = "-";

					// LC-MS peak lists carry no polarity sign in the ion type, so the mode suffix
					// is dropped for them.
					if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
						aModestr = "";
			}
				
			while(aRSet.next()) {
				isDataVectorToBeAdded = false;
				aExperimentalMByZ = new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
				
				// A previous value of -1 marks the first row, so the first m/z counts as a
				// continuation and not as a change of group.
				if(aPreviousExperimentalMByZ.doubleValue() == -1) {
					aPreviousExperimentalMByZ = aExperimentalMByZ;
				}
				//Check all the cases
				if(aIsAllLipidsToBeAdded) {
					isDataVectorToBeAdded = true;
				}
				else if(aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ.doubleValue()) {
					if(aMatchedLipidsCount <= aNoOfMatchedLipids) {
						isDataVectorToBeAdded = true;
						aMatchedLipidsCount++;
					}
					else {
						isDataVectorToBeAdded = false;
					}
				}
				else {
					isDataVectorToBeAdded = true;
					// The counter is set to 2 rather than 1 because this row is already added as
					// the first match of the new m/z, so up to aNoOfMatchedLipids rows per m/z are
					// kept in total.
					aMatchedLipidsCount = 2;  //The current row is already the first match of the new MByZ
				}
				
				// Hits are counted for every row, including rows not exported, so the map holds
				// the full number of matches per m/z and not only the ones printed.
				if(aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ.doubleValue()) {
					aNoOfHitsCount++;
				}
				else{
					// The count is stored under the previous m/z string only when the value
					// changes, so rows must come back grouped by m/z or one m/z gets several
					// entries and the last one overwrites the others.
					itsHTPReportMByZNoOfHitsMap.put(aPreviousExperimentalMByZ.toString(), new Integer(aNoOfHitsCount));
					aPreviousExperimentalMByZ = aExperimentalMByZ;
					aNoOfHitsCount = 1;
				}
				
				if(isDataVectorToBeAdded) {
					aRowVector = new Vector();
					
					aRowVector.add(aRSet.getString("LIPIDID"));														//1. Lipid ID
					
					// The m/z column is also needed when only the hit count is wanted, because the
					// count is looked up by this m/z text.
					if(aIsMSMByZChecked || aIsNoOfHitsChecked) {
						aRowVector.add(aExperimentalMByZ.toString());																//2. MByZ
					}
					
					if(aIsMSRetentionTimeChecked) {
						aRowVector.add(new Double(aDecimalFormat.format(aRSet.getDouble("RETENTION_TIME"))));			//3. Retention Time 
					}
					
					if(theIsDriftTimeAvailable && aIsMSDriftTimeChecked) {
						aRowVector.add(new Double(aRSet.getDouble("DRIFT_TIME")));										//4. Drift Time
					}
					
					if(aIsMSIntensityChecked) {
						aRowVector.add((new Double(aDecimalFormat.format(aRSet.getDouble("INTENSITY")))).toString()); //5. Intensity
					}
					
					if(aIsMSIonTypeChecked){
						int aCharge = aRSet.getInt("CHARGE_STATE");
						String aAdductStr = aRSet.getString("ADDUCT");
						String aNewComposition = "";
						String aComposition = aRSet.getString("COMPOSITION");
						// The lipid composition takes the place of the first 'M' in the adduct,
						// for example "[M+H]" with "C40H80NO8P" gives "[C40H80NO8P+H]"; an empty
						// adduct or one without 'M' shows only the composition.
						if(aAdductStr.length() > 0){
							int aMIndex = aAdductStr.indexOf('M');
							if (aMIndex != -1) {
								StringBuffer aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,aMIndex) + aComposition + aAdduct.substring(aMIndex+1, aAdduct.length());
							} else {
								aNewComposition = aComposition;
							}
						} else {
							aNewComposition = aComposition;
						}
						aRowVector.add("<html>" + aNewComposition + "<sup> " + (aCharge) + aModestr + "</sup></html>");	//6. Ion type
					}

					
					if(aIsMSAbbreviationChecked) {
						aRowVector.add(aRSet.getString("ABBREVIATION"));												//7. Abbreviation
					}
					
					if(aIsMSDeltaMassChecked) {
						aRowVector.add((new Double(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")))).toString());	//8. Delta Mass
					}
					
					aLipidNo = aRSet.getInt("LIPIDNO");
					aRowVector.add(new Integer(aLipidNo));																				//9. Lipid No
					
					aDataVector.add(aRowVector);
					aLipidNoList.add(new Integer(aLipidNo));
				}
			}
			// The last group never sees a change of value, so it is stored here after the loop;
			// with no rows this stores "0.0" with a count of 0.
			itsHTPReportMByZNoOfHitsMap.put(aExperimentalMByZ.toString(), new Integer(aNoOfHitsCount));
			//Close the result set
			if (aRSet != null){	aRSet.close(); }
		}
		catch(SQLException theEx){
			theEx.printStackTrace();
		}
		// The result always holds two entries, the row vectors and then the lipid numbers in the
		// same order, even after an SQL error left them empty or partly filled.
		aResultsVector.add(aDataVector);
		aResultsVector.add(aLipidNoList);
		return aResultsVector;
	}
	
	/**
	 * Gives Number of hits to each mbyz value
	 * @return
	 */
	public Map getMByZNoOfHitsMap() {
		return itsHTPReportMByZNoOfHitsMap;
	}
	
	/**
	 * Returns true if MSMS search results exists for the given profile number
	 * @param theProfileNo
	 * @return
	 */
	public boolean isMSMSSearchResultsExist(int theProfileNo){
		boolean aIsMSMSSearchResultsExists = false;
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_IS_SEARCH_RESULTS_EXIST_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", ""+ theProfileNo);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// Any returned row counts as existing results; any exception, not only SQL ones, is
			// printed and reported as false.
			if(aResultSet.next()){
				aIsMSMSSearchResultsExists = true;
			}
			if (aResultSet != null){	aResultSet.close(); }
		}
		catch(Exception theException){
			theException.printStackTrace();
		}
		return aIsMSMSSearchResultsExists;
	}

	/**
	 * Deletes the search param of the given profile number and param type
	 * @param theProfileNo
	 * @param theParamType
	 */
	public void deleteSearchParam(int theProfileNo, int theParamType){
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "DELETE_SRCH_PARAM_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", theProfileNo);
		aMap.put("#PARAMTYPE#", theParamType);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

	/**
	 * Adds the MS data search results using the given prepared statement
	 * @param theMSDataSearchResultList
	 * @param theSelProfileNo
	 * @param theLipidInfoMap
	 * @param IsErrorTolInPPM
	 * @param IsErrorTolInDalton
	 * @param theAddMSDataSearchResultsPStmt
	 * @return
	 */
	public boolean addMSDataHTPSearchResults(List theMSDataSearchResultList, 
											 int theSelProfileNo,
											 Map theLipidInfoMap,
											 boolean IsErrorTolInDalton,
											 boolean IsErrorTolInPPM, 
											 PreparedStatement theAddMSDataSearchResultsPStmt) {
		boolean aIsAddSuccessful = true;

		try {
			
			//First delete the exisitng results if any
			deleteMSDataSearchResults(theSelProfileNo);
			
			Iterator aIterator = theMSDataSearchResultList.iterator();
			HTPLipidInfo aHTPLipidInfo = null;
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;
			List aLipidMZList = null;
			double aExperimentalMByZ = 0.0;
			double aIntensity = 0.0;
			double aRetentionTime = 0.0;
			double aDriftTime = 0.0;
			double aTheoreticalMByZ = 0.0;
			double aDeltaMass = 0.0;
			int aChargeState = 1;
			String aAdductName = "";

			while(aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				
				if (aMSDataSearchResult != null) {
					aList = (List)aMSDataSearchResult.getLipidList();
					aLipidMZList = (List)aMSDataSearchResult.getLipidMZList();
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();
					
					if (aList.size() > 0) {
						for(int i=0; i<aList.size();i++) {
							// Lipids not found in the info map are skipped without any row, so a
							// peak whose lipids are all unknown stores nothing.
							aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
						
							if (aHTPLipidInfo != null) {
								//Set the db columns
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo); 								// Profile No
								theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ); 						// Experimental MByZ
								
								// Theoretical m/z values are parsed from the parallel list at the
								// same index as the lipid, so both lists must have the same length
								// and order.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								
								aDeltaMass = 0.0;
								// Dalton takes priority when both flags are set; with neither set
								// the difference is in milli-daltons, for example 760.586 against
								// 760.585 gives 1.0 mDa, and in ppm it gives about 1.31.
								if(IsErrorTolInDalton) {
									aDeltaMass = (aExperimentalMByZ - aTheoreticalMByZ);										  //Mass tolerance in Da
								}
								else if(IsErrorTolInPPM) {
									aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;				 //Mass tolerance in ppm
								}
								else {
									aDeltaMass = 1000 * (aExperimentalMByZ - aTheoreticalMByZ);					  //Mass tolerance in mDa
								}
								
								theAddMSDataSearchResultsPStmt.setDouble(3, aTheoreticalMByZ); 							 // Theoritical MByZ
								theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);									 // Intensity
								// Only the size of the error is stored, so the sign of the
								// difference is lost.
								theAddMSDataSearchResultsPStmt.setDouble(5, Math.abs(aDeltaMass)); 							 // Delta Mass
								theAddMSDataSearchResultsPStmt.setString(6, aHTPLipidInfo.getAbbreviation());				 // Abbreviation
								theAddMSDataSearchResultsPStmt.setString(7, aAdductName);			 // Adduct
								theAddMSDataSearchResultsPStmt.setInt(8, aChargeState);			 // Charge State
								theAddMSDataSearchResultsPStmt.setInt(9, aHTPLipidInfo.getLipidNo());						 // Lipid No
								theAddMSDataSearchResultsPStmt.setString(10, aHTPLipidInfo.getLipidID());					 // Lipid Id
								theAddMSDataSearchResultsPStmt.setString(11, aHTPLipidInfo.getComposition());				 // Composition
								theAddMSDataSearchResultsPStmt.setString(12, aHTPLipidInfo.getCategory());					 // Category
								theAddMSDataSearchResultsPStmt.setDouble(13, aRetentionTime);								 // Retention Time
								theAddMSDataSearchResultsPStmt.setDouble(14, aDriftTime);								 	 // Drift Time
								theAddMSDataSearchResultsPStmt.setInt(15, -1);
								theAddMSDataSearchResultsPStmt.setString(16, aHTPLipidInfo.getSubClass());					 // Sub class
								theAddMSDataSearchResultsPStmt.setString(17, "");
								theAddMSDataSearchResultsPStmt.setString(18, "");
								theAddMSDataSearchResultsPStmt.setInt(19, -1);
								theAddMSDataSearchResultsPStmt.setBoolean(20, false);
								
								PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
							}
						}
					} else {
								//Set the db columns
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo); 									// Profile No
								theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ); 							// Experimental MByZ
								theAddMSDataSearchResultsPStmt.setDouble(3, 0.0); 											 // Theoritical MByZ
								theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);									 // Intensity
								theAddMSDataSearchResultsPStmt.setDouble(5, 0.0); 											 // Delta Mass
								theAddMSDataSearchResultsPStmt.setString(6, "");											 // Abbreviation
								theAddMSDataSearchResultsPStmt.setString(7, aAdductName);			 // Adduct
								theAddMSDataSearchResultsPStmt.setInt(8, aChargeState);			 // Charge State
								theAddMSDataSearchResultsPStmt.setInt(9, 0);						 							 // Lipid No
								theAddMSDataSearchResultsPStmt.setString(10, "");											 // Lipid Id
								theAddMSDataSearchResultsPStmt.setString(11, "");											 // Composition
								theAddMSDataSearchResultsPStmt.setString(12, "");											 // Category
								theAddMSDataSearchResultsPStmt.setDouble(13, aRetentionTime);								 // Retention Time
								theAddMSDataSearchResultsPStmt.setDouble(14, aDriftTime);								 	 // Drift Time
								theAddMSDataSearchResultsPStmt.setInt(15, -1);
								theAddMSDataSearchResultsPStmt.setString(16, "");											 // Sub class
								theAddMSDataSearchResultsPStmt.setString(17, "");
								theAddMSDataSearchResultsPStmt.setString(18, "");
								theAddMSDataSearchResultsPStmt.setInt(19, -1);
								theAddMSDataSearchResultsPStmt.setBoolean(20, false);
						
								PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
					}
				}
			}
		}
		catch(SQLException theSQLException){
			aIsAddSuccessful = false;
			// On an SQL error everything stored so far for the profile is removed, so a failed run
			// leaves no partial results.
			deleteMSDataSearchResults(theSelProfileNo);
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
}
