package com.braderen.simlipid.database;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.HTPLipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileDetailsData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Database methods that read and write mass spectrometry search results, profile information
 * and search parameters.
 */
public class LipidModule extends AbstractDataModule {
	private String                 itsParamSectionName = "";
	private String                 itsMSDataSearchResultsSectionName = "";
	private String                 itsMSMSDataSearchResultsSectionName = "";

	/**
	 * Gets the row counts of search results for profiled samples.
	 * @param theProfileNoList Profile no list
	 * @param theColumnString Columns
	 * @return This result is list of row counts
	 */
	public int[] getProfiledMSSpectraSetResultsRowCountArray(List theProfileNoList, String theColumnString) {
		// Profiles whose count query returns no row keep a count of 0; on any exception the counts
		// filled so far are returned with the rest left at 0.
		int[] aRowCountArray = new int[theProfileNoList.size()];
		try {
			int aProfileNo = 1;
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aMap = null;
			ResultSet aRSet = null;
			for(int i = 0; i < theProfileNoList.size(); i++) {
				// Each list entry must be an Integer, or the cast throws and the remaining counts
				// stay 0.
				aProfileNo = (Integer)theProfileNoList.get(i);
				aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, theColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRSet.next()) {
					aRowCountArray[i] = aRSet.getInt(1);
				}
				aRSet.close();
			}
			return aRowCountArray;
		} catch(Exception theEx) {
			theEx.printStackTrace();
		}
		return aRowCountArray;
	}
	
	/**
	 * Gets the highlighted search results to export
	 * @param theProfileNo Profile no
	 * @param theHighlightedMByZ highlight m/z
	 * @param theFileType File type
	 * @return This result is a vector which contains highlighted data
	 */
	public Vector getMSDataHighlightedSearchResultDataVectorForExport(
		int theProfileNo, float theHighlightedMByZ, String theFileType) {
		Vector aDataVector = new Vector();
		
		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			// Without stored search parameters of type 4 for the profile, nothing is read and an
			// empty vector is returned.
			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
			if(aMSDataSearchParameters != null) {
				String aModestr = "";
			    LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
			    lipidParamXmlParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator") +
			        MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE"));
			    List<String> positiveAdductListL = lipidParamXmlParserL.getPositiveIonList();
			    List<String> negativeAdductListL = lipidParamXmlParserL.getNegativeIonList();
				
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().
					getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				
				Double aMByZFromDB = null;
				Vector aVector = null;
				int aCharge = 1;
				String valueL = "";
				
				while(aRSet.next()) {
					// The m/z is rounded to at most four decimals, e.g. 760.58532 becomes
					// 760.5853, before it is compared and shown.
					aMByZFromDB = new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					
					// The highlighted value is matched against the rounded m/z parsed as a float,
					// so the caller must pass a value rounded the same way or no row matches.
					if (theHighlightedMByZ == Float.parseFloat(aDecimalFormat.format(aRSet.getDouble("MBYZ")))) {
						aVector = new Vector();
						aVector.add(aRSet.getString("LIPIDID"));
						
						// The display name falls back from the name without double bonds to the
						// abbreviation and then to the lipid id, whichever is first non-empty.
						valueL = aRSet.getString("NAMEWITHOUTDB");
						if (valueL != null && valueL.length() > 0)
							aVector.add(valueL);
						else {
							valueL = aRSet.getString("ABBREVIATION");
							if (valueL != null && valueL.length() > 0)
								aVector.add(valueL);
							else
								aVector.add(aRSet.getString("LIPIDID"));
						}
						
						aVector.add(aMByZFromDB.toString());
						aCharge = aRSet.getInt("CHARGE_STATE");
						
						// The polarity comes from the adduct's membership in the positive or
						// negative ion lists of the lipid parameter file; anything not positive is
						// shown as "-".
						if (Utility.getPolarityByAdduct(positiveAdductListL, negativeAdductListL, aRSet.getString("ADDUCT")).equals(MenuBundle.getValue("POSITIVE")))
							aModestr = "+";
						else
							aModestr = "-";
						
						// The adduct is wrapped in HTML so a Swing cell shows the charge as a
						// superscript, e.g. "M+H" with charge 1 gives M+H¹⁺.
						aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>");
						aVector.add(new Integer(aRSet.getInt("LIPIDNO")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
						aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
						aVector.add(aRSet.getString("CATEGORY"));
						aVector.add(aRSet.getDouble("RETENTION_TIME"));
					    aVector.add(aRSet.getDouble("DRIFT_TIME"));
						aDataVector.add(aVector);
					}
				}
				
				if (aRSet != null)
					aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		
		return aDataVector;
	}
	
	/**
	 * Gets the profile no
	 * @param theProfileName Profile name
	 * @param theProfileType Profile type
	 * @return This result is a value of profile no
	 */
	public int getProfileNo(String theProfileName, int theProfileType) {
		// LIKE is used for the name, so % and _ in the name act as wildcards and more than one
		// profile can match.
		String aQuery = "SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILENAME LIKE '#PROFILENAME#' AND PROFILE_TYPE = " + theProfileType;
		try {
			HashMap aRMap = new HashMap();
			// The name is placed inside a quoted SQL literal, so quotes are doubled
			aRMap.put("#PROFILENAME#", theProfileName == null ? null : theProfileName.replace("'", "''"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			int aTemp = -1;
			// When several profiles match, the last one read wins; -1 means no match or a failed
			// query.
			while(aRSet.next()) {
				aTemp = aRSet.getInt(1);
			}
			if (aRSet != null)
				aRSet.close();
			return aTemp;
		} catch(SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	/**
	 * Returns true if any MS/MS search results present.
	 * @param theProfileNo Profile no
	 * @return This result is a boolean value
	 */
	public boolean isMSMSSearchResultsExist(int theProfileNo) {
		boolean aIsMSMSSearchResultsExists = false;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_IS_SEARCH_RESULTS_EXIST_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo + "");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			// Any returned row counts as existing, so the query only needs to return a row when
			// results are present.
			if(aResultSet.next()) {
				aIsMSMSSearchResultsExists = true;
			}
			if(aResultSet != null)
				aResultSet.close();
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		return aIsMSMSSearchResultsExists;
	}
	
	/**
	 * Delete parameters of search such as filters, error tolerances, adducts, etc. 
	 * @param theProfileNo ProfileNo
	 * @param theParamType Param type
	 */
	public void deleteSearchParam(int theProfileNo, int theParamType) {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "DELETE_SRCH_PARAM_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", theProfileNo);
		aMap.put("#PARAMTYPE#", theParamType);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		// Runs with no error handling, so any failure of the query lookup or update surfaces to
		// the caller.
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

	/**
	 * Add HTP search results to database
	 * @param theMSDataSearchResultList Search result list
	 * @param theSelProfileNo Selected Profile no
	 * @param theLipidInfoMap Lipid list
	 * @param IsErrorTolInDalton Error tolerance is present in dalton or not
	 * @param IsErrorTolInPPM Error tolerance is present in ppm or not
	 * @param theAddMSDataSearchResultsPStmt Prepared statement for adding search results to the database
	 * @return This result is a boolean value
	 */
	public boolean addMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
		Map theLipidInfoMap, boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
		PreparedStatement theAddMSDataSearchResultsPStmt) {
		
		boolean aIsAddSuccessful = true; 
		try {
			// Existing results for the profile are removed first, so repeating the call replaces
			// the stored results instead of adding duplicates.
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			HTPLipidInfo aHTPLipidInfo = null;
			MSDataSearchResults aMSDataSearchResult = null;
			List aList=null, aLipidMZList=null;
			double aExperimentalMByZ=0.0, aIntensity=0.0, aRetentionTime=0.0,aDriftTime=0.0,
				aTheoreticalMByZ=0.0, aDeltaMass=0.0;
			int aChargeState = 1;
			String aAdductName = "";
			while(aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();	
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();
					if(aList.size() > 0) {
						for(int i = 0; i < aList.size(); i++) {
							// Lipid ids that are not found in the map are skipped silently, so a
							// result whose ids are all unknown adds no rows at all.
							aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
							if(aHTPLipidInfo != null) {
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
								theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
								// The theoretical m/z list is read by the same index as the lipid
								// list, so both lists must have the same length and order; a
								// non-numeric entry throws NumberFormatException, which the
								// SQLException handler does not catch.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								aDeltaMass = 0;
								if(IsErrorTolInDalton) {
									aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
								} else if(IsErrorTolInPPM) {
									// PPM delta scales the difference by the theoretical value,
									// e.g. 500.005 against 500.0 gives 1000000 * 0.005 / 500.0 =
									// 10 ppm; a theoretical m/z of zero would divide by zero and
									// yield infinity or NaN.
									aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
								} else {
									// When neither Dalton nor PPM is selected the difference is
									// stored in milli-Daltons, e.g. 500.005 - 500.0 = 0.005 Da
									// becomes 5.
									aDeltaMass = 1000 * (aExperimentalMByZ - aTheoreticalMByZ);
								}
								theAddMSDataSearchResultsPStmt.setDouble(3, aTheoreticalMByZ);
								theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
								// Only the magnitude of the delta is stored, so the sign of the
								// deviation is lost in the table.
								theAddMSDataSearchResultsPStmt.setDouble(5, Math.abs(aDeltaMass));
								theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
								theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
								theAddMSDataSearchResultsPStmt.setInt(8,aHTPLipidInfo.getLipidNo());
								theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
								theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
								theAddMSDataSearchResultsPStmt.setInt(11, -1);
								theAddMSDataSearchResultsPStmt.setString(12, "");
								theAddMSDataSearchResultsPStmt.setString(13, "");
								theAddMSDataSearchResultsPStmt.setInt(14, -1);
								theAddMSDataSearchResultsPStmt.setBoolean(15, false);
								PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
							}
						}
					} else {
						// A result with no candidate lipids is still stored once, with zero
						// theoretical m/z, zero delta and lipid number 0, so unmatched peaks stay
						// visible.
						theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
						theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
						theAddMSDataSearchResultsPStmt.setDouble(3, 0.0);
						theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
						theAddMSDataSearchResultsPStmt.setDouble(5, 0.0);
						theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
						theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
						theAddMSDataSearchResultsPStmt.setInt(8,0);
						theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
						theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
						theAddMSDataSearchResultsPStmt.setInt(11, -1);
						theAddMSDataSearchResultsPStmt.setString(12, "");
						theAddMSDataSearchResultsPStmt.setString(13, "");
						theAddMSDataSearchResultsPStmt.setInt(14, -1);
						theAddMSDataSearchResultsPStmt.setBoolean(15, false);
						PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
					}
				}
			}
		} catch(SQLException sqlException) {
			aIsAddSuccessful = false;
			// On an SQL failure the rows already inserted are deleted again, so the profile is
			// left with no results rather than a partial set.
			deleteMSDataSearchResults(theSelProfileNo);
			sqlException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
	
	/**
	 * Add LCMSMS HTP search results to database
	 * @param theMSDataSearchResultList Search result list
	 * @param theSelProfileNo Selected Profile no
	 * @param theLipidInfoMap Lipid list
	 * @param IsErrorTolInDalton Error tolerance is present in dalton or not
	 * @param IsErrorTolInPPM Error tolerance is present in ppm or not
	 * @param theAddMSDataSearchResultsPStmt Prepared statement for adding search results to the database
	 * @param theProfileDetails Profile details holding the peak lists
	 * @param theNoiseIndexList Indexes of the unmatched peaks to store as well
	 * @return  This result is a boolean value
	 */
	public boolean addLCMSMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
		Map theLipidInfoMap, boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
		PreparedStatement theAddMSDataSearchResultsPStmt, ProfileDetailsData theProfileDetails, List theNoiseIndexList) {
		boolean aIsAddSuccessful = true; 
		try {
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			HTPLipidInfo aHTPLipidInfo = null;
			MSDataSearchResults aMSDataSearchResult = null;
			List aList=null, aLipidMZList=null;
			double aExperimentalMByZ=0.0, aIntensity=0.0, aRetentionTime=0.0,aDriftTime=0.0,
				aTheoreticalMByZ=0.0, aDeltaMass=0.0;
			int aChargeState = 1;
			int aLCMSGroupID = 0;
			// Each matched row gets the next index above the current maximum, so indexes stay
			// unique across profiles; unmatched and noise rows get 0 instead.
			int index = getMaxIndexValue();
			String aAdductName = "";
			Boolean isSelectedValue = false;
			int itsDefaultValue = 0;
			while(aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();	
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();
					if(aList.size() > 0) {
						for(int i = 0; i < aList.size(); i++) {
							aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
							if(aHTPLipidInfo != null) {
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
								theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								aDeltaMass = 0;
								if(IsErrorTolInDalton) {
									aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
								} else if(IsErrorTolInPPM) {
									aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
								} else {
									aDeltaMass = 1000 * (aExperimentalMByZ - aTheoreticalMByZ);
								}
								theAddMSDataSearchResultsPStmt.setDouble(3, aTheoreticalMByZ);
								theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
								theAddMSDataSearchResultsPStmt.setDouble(5, Math.abs(aDeltaMass));
								theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
								theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
								theAddMSDataSearchResultsPStmt.setInt(8,aHTPLipidInfo.getLipidNo());
								theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
								theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
								// The group id of the last result handled is carried past the
								// loop, and the noise rows below keep counting up from it.
								aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
								theAddMSDataSearchResultsPStmt.setInt(11, aLCMSGroupID);
								theAddMSDataSearchResultsPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
								theAddMSDataSearchResultsPStmt.setString(13, aMSDataSearchResult.getPeakListName());
								index++;
								theAddMSDataSearchResultsPStmt.setInt(14, index);
								theAddMSDataSearchResultsPStmt.setBoolean(15, isSelectedValue);
								
								PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
							}
						}
					} else {
						theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
						theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
						theAddMSDataSearchResultsPStmt.setDouble(3, 0.0);
						theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
						theAddMSDataSearchResultsPStmt.setDouble(5, 0.0);
						theAddMSDataSearchResultsPStmt.setString(6, aAdductName);
						theAddMSDataSearchResultsPStmt.setInt(7, aChargeState);
						theAddMSDataSearchResultsPStmt.setInt(8,0);
						theAddMSDataSearchResultsPStmt.setDouble(9, aRetentionTime);
						theAddMSDataSearchResultsPStmt.setDouble(10, aDriftTime);
						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						theAddMSDataSearchResultsPStmt.setInt(11, aLCMSGroupID);
						theAddMSDataSearchResultsPStmt.setString(12, aMSDataSearchResult.getIsotopeLevel());
						theAddMSDataSearchResultsPStmt.setString(13, aMSDataSearchResult.getPeakListName());
						theAddMSDataSearchResultsPStmt.setInt(14, itsDefaultValue);
						theAddMSDataSearchResultsPStmt.setBoolean(15, isSelectedValue);
						PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
					}
				}
			}
			
			if(theNoiseIndexList.size() > 0) {
				List aMByZList = theProfileDetails.getMzList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for(int i = 0; i < theNoiseIndexList.size(); i++) {
					// Each noise peak gets its own group id, one above the previous one, e.g. a
					// last group 7 gives noise peaks 8, 9, 10.
					aLCMSGroupID ++;
					// The noise indexes point into the profile detail lists, so the m/z,
					// intensity, retention time, isotope label and file name lists must all be
					// parallel and long enough for every index.
					aIndex = (Integer)theNoiseIndexList.get(i);
					theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
					theAddMSDataSearchResultsPStmt.setDouble(2, (Double)aMByZList.get(aIndex));
					theAddMSDataSearchResultsPStmt.setDouble(3, 0.0);
					theAddMSDataSearchResultsPStmt.setDouble(4, (Double)aIntensityList.get(aIndex));
					theAddMSDataSearchResultsPStmt.setDouble(5, 0.0);
					theAddMSDataSearchResultsPStmt.setString(6, "");
					theAddMSDataSearchResultsPStmt.setInt(7, 0);
					// Noise rows use lipid number -1 to set them apart from unmatched peaks, which
					// use 0.
					theAddMSDataSearchResultsPStmt.setInt(8,-1);
					theAddMSDataSearchResultsPStmt.setDouble(9, (Double)aRetentionTimeList.get(aIndex));
					theAddMSDataSearchResultsPStmt.setDouble(10, 0.0);
					theAddMSDataSearchResultsPStmt.setInt(11, aLCMSGroupID);
					theAddMSDataSearchResultsPStmt.setString(12, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
					theAddMSDataSearchResultsPStmt.setString(13, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
					theAddMSDataSearchResultsPStmt.setInt(14, itsDefaultValue);
					theAddMSDataSearchResultsPStmt.setBoolean(15, isSelectedValue);
					
					PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
				}
			}
		} catch(SQLException sqlException) {
			aIsAddSuccessful = false;
			deleteMSDataSearchResults(theSelProfileNo);
			sqlException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
	
	/** 
	 * Get query string from respective section
	 * @param theSectionName Section name
	 * @param theQueryName Query name
	 * @return This result is query string
	 */
	public String getQueryFromSectionName(String theSectionName, String theQueryName) {
		return PAppDataBase.getQueryManager().getQuery(theSectionName, theQueryName);
	}
	
}
