package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LipidModule extends AbstractDataModule {

	private String itsParamSectionName = "";
	private String itsMSDataSearchResultsSectionName = "";
	private String itsDataBaseSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";
	private String itsMSProfileSectionName = "";
	private Map itsHTPReportMByZNoOfHitsMap;
	private Map itsMSAndMSMSDataMByZNoOfHitsMap;
	private Map itsMSAndMSMSSetResultsLipidNoMassMap;
	private TreeMap itsMSAndMSMSDataMZProfileNoMap;
	private Map itsExportSelRowIndexLipidNoMap;
	private Set itsExportLipidNoSet;

	/**
	* LipidModule
	* Constructor
	*/
	public LipidModule() {
		// These section names select query groups from the query manager; each method picks its
		// SQL by section and key.
		itsSectionName = "LIPIDINFO";
		itsParamSectionName = "SEARCHPARAMS";
		itsMSDataSearchResultsSectionName = "MSDATASEARCHRESULTS";
		itsMSMSDataSearchResultsSectionName = "MSMSDATASEARCHRESULTS";
		itsDataBaseSearchResultsSectionName = "DATABASESEARCHRESULTS";
		itsMSProfileSectionName = "MSPROFILEINFO";
	}

	/**
	* addMSDataSearchParam
	* @param    theSelProfileNo : Selected profile No
	* @param    theMSDataSearchParameters : Search Parameters
	* @return   None
	*/
	public void addMSDataSearchParam(int theSelProfileNo, MsSearchParameters theMSDataSearchParameters) {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "UPDATE_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);// For prepared statement.
			aPStmt.setObject(1, theMSDataSearchParameters);// Set data search parameters.
			aPStmt.setInt(2, theSelProfileNo);//set profile number.
			// Parameter type 4 marks MS search parameters; getMSDataSearchParam must be called
			// with the same type to read them back.
			aPStmt.setInt(3, 4);//Set parameter type.
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			//if update is zero then add new record to the database
			if (aPStmt != null)
				aPStmt.close();
			// An update count of zero means no row exists yet for this profile and parameter type
			// 4, so one is inserted; the add query takes profile, type and object in a different
			// order than the update query.
			if (aUpdate == 0) {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);//For Prepared Statement
				aPStmt.setInt(1, theSelProfileNo);// Set profile number.
				aPStmt.setInt(2, 4);//Set parameter type.
				aPStmt.setObject(3, theMSDataSearchParameters);//Set data search parameters.
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if (aPStmt != null)
					aPStmt.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	* addHTPMSDataSearchParam
	* @return   None
	* In case of HTP projects, MS data search parameters are stored in the database.
	* If MS search parameter doesn't exist for a particular profile, it is added.
	*/
	public void addHTPMSDataSearchParam(PreparedStatement theUpdatePStmt, PreparedStatement theAddPStmt, int theProfileNo) {
		// The caller prepares both statements and sets every parameter except the profile number,
		// and keeps ownership of them, since they are not closed here.
		try {
			//Set profile number.
			theUpdatePStmt.setInt(2, theProfileNo);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
			//if update is zero then add new record to the database
			if (aUpdate == 0) {
				//Set profile number.
				theAddPStmt.setInt(1, theProfileNo);
				PAppDataBase.getDatabase().executeUpdate(theAddPStmt);
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}
	
	/**
	* addDatabaseSearchParam
	* @return   None
	* Add search parameter in database
	*/
	public void addDatabaseSearchParam(int theSelProfileNo, DbSearchParameters theDataBaseSearchParameters) {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "UPDATE_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);//For prepared statement
			aPStmt.setObject(1, theDataBaseSearchParameters);//Set DataSearchParameters.
			aPStmt.setInt(2, theSelProfileNo);//Select profile number.
			// Parameter type 5 marks database search parameters in the shared parameter table.
			aPStmt.setInt(3, 5);//Set parameter type.
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			//if update is zero then add new record to the database
			if (aPStmt != null)
				aPStmt.close();
			if (aUpdate == 0) {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);//For prepared statement
				aPStmt.setInt(1, theSelProfileNo);//Select profile number.
				aPStmt.setInt(2, 5);//Set Parameter type.
				aPStmt.setObject(3, theDataBaseSearchParameters);//Set DataBaseSearchParameters.
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if (aPStmt != null)
					aPStmt.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}
	
	/**
	* addMSMSDataSearchParam
	* @param theSelProfileNo Select profile No
	* @param theMSMSDataSearchParameters object of MSMSDataSearchParameters
	* @return None
	* saves MS/MS data search parameters to the database.
	*/
	public void addMSMSDataSearchParam(int theSelProfileNo, MsmsSearchParameters theMSMSDataSearchParameters) {
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "UPDATE_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);//Prepared Statement.
			aPStmt.setObject(1, theMSMSDataSearchParameters);// Set MSMS search object.
			aPStmt.setInt(2, theSelProfileNo);//Set profile number.
			// Parameter type 8 marks MS/MS search parameters in the shared parameter table.
			aPStmt.setInt(3, 8);//Parameter type.
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			//if the update changes no record, MSMS search parameters are added.
			if (aPStmt != null)
				aPStmt.close();
			if (aUpdate == 0) {
				// if the MSMS search parameters of the profile do not exist then add to the database.
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);//Prepared statement.
				aPStmt.setInt(1, theSelProfileNo);//Set profile number.
				aPStmt.setInt(2, 8);//Set search type.
				aPStmt.setObject(3, theMSMSDataSearchParameters);//Set MSMS parameter object.
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if (aPStmt != null)
					aPStmt.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	* addHTPMSMSDataSearchParam
	* @return   None
	* In case of HTP projects, MS/MS data search parameters are stored in the database.
	* If MS/MS search parameter doesn't exist for a particular profile, it is added.
	*/
	public void addHTPMSMSDataSearchParam(PreparedStatement theUpdatePStmt, PreparedStatement theAddPStmt, int theProfileNo, 
		 MsmsSearchParameters theMSMSDataSearchParameters) {
		try {
			// if record doesn't exist then update method returns zero
			theUpdatePStmt.setObject(1, theMSMSDataSearchParameters);
			theUpdatePStmt.setInt(2, theProfileNo);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
			//aUpdate equals 0 then there is no record existing for a particular profile
			if (aUpdate == 0) {
				theAddPStmt.setInt(1, theProfileNo);
				theAddPStmt.setObject(3, theMSMSDataSearchParameters);
				PAppDataBase.getDatabase().executeUpdate(theAddPStmt);
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}
	
	/**
	* getMSDataSearchParam
	* @param    theProfileNo : Profile No.
	* @param    theSearchType : Search type.
	* @return   MS search parameters.
	* Get search parameters from the database.
	*/
	public MsSearchParameters getMSDataSearchParam(int theProfileNo,int theSearchType) {
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "GET_SRCH_PARAM_QRY");
            HashMap aRMap = new HashMap();
            // The profile number and type are placed into the query text by token replacement
            // rather than bound as parameters.
            aRMap.put("#PROFILENO#",new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#PARAMTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			MsSearchParameters aMSDataSearchParameters = null;
			if (aRSet != null) {
				// If several rows match, the last one wins; with no rows the result is null.
				while (aRSet.next()) {
					aMSDataSearchParameters = (MsSearchParameters) aRSet.getObject(1);
				}
				aRSet.close();
				return aMSDataSearchParameters;
			} else {
				return aMSDataSearchParameters;
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
			return null;
		}
	}
	
	/**
	* getDatabaseSearchParam
	* @param    theProfileNo : Profile No.
	* @param    theSearchType : Search type.
	* @return   Database search parameters.
	* Get search parameters from the database.
	*/
	public DbSearchParameters getDatabaseSearchParam(int theProfileNo, int theSearchType) {
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "GET_SRCH_PARAM_QRY");
			HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#PARAMTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			DbSearchParameters aDataBaseSearchParameters = null;
			// aRSet is used before its null check, so a null result set throws
			// NullPointerException here instead of returning null.
			while (aRSet.next()) {				
				aDataBaseSearchParameters = (DbSearchParameters) aRSet.getObject(1);				
			}
			if (aRSet != null)
				aRSet.close();
			return aDataBaseSearchParameters;
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
			return null;
		}
	}

	/**
	* getMSMSDataSearchParam
	* @param    theProfileNo : Profile No.
	* @param    theSearchType : Search type.
	* @return   MS/MS search parameters.
	* Get MS/MS search parameters from the database for a particular profile.
	*/
	public MsmsSearchParameters getMSMSDataSearchParam(int theProfileNo, int theSearchType) {
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "GET_SRCH_PARAM_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#",new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#PARAMTYPE#",new StringBuilder(String.valueOf(theSearchType)).toString());
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			MsmsSearchParameters aMSMSDataSearchParameters = null;

			if (aRSet != null) {
				while (aRSet.next()) {					
					aMSMSDataSearchParameters = (MsmsSearchParameters) aRSet.getObject(1);
				}
				aRSet.close();
				return aMSMSDataSearchParameters;
			} else
				return aMSMSDataSearchParameters;
		} catch (SQLException theEx) {
			theEx.printStackTrace();
			return null;
		}
	}

	/**
	* addMSDataSearchResults
	* @param    theMSDataSearchResultList : MS Search Result List.
	* @param    theSelProfileNo : Selected Profile No.
	* @param    theLipidInfoMap : Lipid Info Map
	* @param    theMSDataSearchParameters : Search Parameters
	* @return    Boolean
	* Add new search results to Database
	*/
	public boolean addMSDataSearchResults(List theMSDataSearchResultList, int theSelProfileNo, Map theLipidInfoMap, MsSearchParameters theMSDataSearchParameters) {
		boolean aIsAddSuccessful = true;
		try {
			// Unit used for the Delta Mass
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			
			// The unit is compared with the localized menu labels, so a parameter object saved
			// under another label set matches neither flag and falls to the x1000 branch; a null
			// unit throws NullPointerException here.
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
				isErrorTolInDalton = true;
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
				isErrorTolInPPM = true;
				
			// Existing results of the profile are deleted before any insert, so this method
			// replaces the profile's MS results rather than appending; if an insert later fails,
			// the old rows are already gone.
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");//Query.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);// Prepared statement
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;
			List aLipidMZList = null;
			LipidInfo aLipidInfo = null;
			double aExperimentalMByZ = 0.00D;
			double aTheoreticalMByZ = 0.00D;
			double aDeltaMass = 0.00D;
			// One prepared statement is reused for every row; every one of the 20 parameters is
			// set again before each execute so no value carries over from the previous row.
			while (aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							aLipidInfo = (LipidInfo) theLipidInfoMap.get(aList.get(i));
							// Lipids missing from theLipidInfoMap are skipped without a row, so a
							// peak whose lipids are all unknown stores nothing, unlike a peak with
							// an empty lipid list.
							if (aLipidInfo != null) {								
								aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());								
								// Set aMZValue
								aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
								aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
								// The lipid list and the m/z list are read by the same index, so
								// getLipidMZList must hold one entry per lipid in the same order,
								// or this throws IndexOutOfBoundsException.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								//Calculate Delta Mass
								aDeltaMass = 0.00D;
								if(isErrorTolInDalton){
									aDeltaMass = (aExperimentalMByZ - aTheoreticalMByZ);
								}else if(isErrorTolInPPM){
									// PPM is the difference relative to the theoretical value
									// scaled by one million, e.g. experimental 760.5900 against
									// theoretical 760.5851 gives about 6.44 ppm; a theoretical m/z
									// of zero makes this infinite or NaN.
									aDeltaMass = 1000000.00 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
								}else{
									// When the unit is neither Da nor PPM the difference is scaled
									// by 1000, e.g. a 0.0049 Da difference is stored as 4.9.
									aDeltaMass = 1000.0 * (aExperimentalMByZ - aTheoreticalMByZ); 
								}
								//Set Theoretical M/Z
								aPStmt.setDouble(3, aTheoreticalMByZ);
								aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
								// Only the magnitude of the delta mass is stored, so a match below
								// and a match above the experimental m/z by the same amount store
								// the same value.
								aPStmt.setDouble(5, Math.abs(aDeltaMass));
								aPStmt.setString(6,aLipidInfo.getAbbreviation());
								aPStmt.setString(7, aMSDataSearchResult.getAdduct());
								aPStmt.setInt(8, aMSDataSearchResult.getChargeState());
								aPStmt.setInt(9, aLipidInfo.getLipidNo());
								aPStmt.setString(10, aLipidInfo.getLipidID());
								aPStmt.setString(11, aLipidInfo.getComposition());
								aPStmt.setString(12, aLipidInfo.getCategory());
								aPStmt.setDouble(13, aMSDataSearchResult.getRetentionTime());
								aPStmt.setDouble(14, aMSDataSearchResult.getDriftTime());								
								aPStmt.setInt(15, -1);
								aPStmt.setString(16, aLipidInfo.getSubClass());
								aPStmt.setString(17, "");
								aPStmt.setString(18, "");
								aPStmt.setInt(19, -1);
								aPStmt.setBoolean(20, false);
								PAppDataBase.getDatabase().executeUpdate(aPStmt);
							}
						}
					} else {
						// No lipid matched: store the peak with empty lipid details
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aPStmt.setDouble(3, 0.00);
						aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
						aPStmt.setDouble(5, 0.0D);
						aPStmt.setString(6,"");
						aPStmt.setString(7, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(8, aMSDataSearchResult.getChargeState());
						aPStmt.setInt(9, 0);
						aPStmt.setString(10, "");
						aPStmt.setString(11,"");
						aPStmt.setString(12, "");
						aPStmt.setDouble(13, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(14, aMSDataSearchResult.getDriftTime());
						aPStmt.setInt(15, -1);
						aPStmt.setString(16,"");
						aPStmt.setString(17, "");
						aPStmt.setString(18, "");
						aPStmt.setInt(19, -1);
						aPStmt.setBoolean(20, false);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
					}
				}
			}
			// The statement is not closed when an exception is thrown above.
			if (aPStmt != null)
				aPStmt.close();
		} catch (SQLException theSQLException) {
			// Any SQL failure stops the loop, leaving the rows inserted so far, and is reported
			// only through the false return value.
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
}
