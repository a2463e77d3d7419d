/*
 * Stores and reads all per-profile lipid search data and the lipid reference tables, and shapes
 * the stored rows into Vector rows for tables, exports and reports. Search parameter objects are
 * saved per profile and type by trying an update first and inserting only when no row changed. MS,
 * MS/MS and database search results are always deleted for the profile before the new rows go in,
 * so a save replaces earlier results. Every SQL statement comes from the query manager by section
 * name and query key, and #TOKEN# placeholders are filled from a map. Several export and report
 * methods also fill instance maps and sets that the matching getters return, so a getter must be
 * called after the method that fills it. Database errors are printed and swallowed, and the caller
 * gets an empty, partial, null or -1 result.
 */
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
import com.braderen.simlipid.data.DataBaseSearchResults;
import com.braderen.simlipid.data.MSMSDataSearchResults;
import com.braderen.simlipid.data.ProfileDetailsData;
import com.braderen.simlipid.gui.SeqInternalFrame;
import java.text.DecimalFormat;
import java.util.Vector;
import java.util.ArrayList;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.LipidMoleculesInfo;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.TreeSet;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.HTPLipidInfo;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.ExportParam;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.FilterLipidsParameters;

/**
 * Database module for lipid search data; the inherited itsSectionName holds the lipid reference
 * section, and the five section-name fields below select the query sections for parameters, the
 * three kinds of search results and profiles. The maps and sets declared after them are shared
 * state: an export or report method rebuilds them and a plain getter hands them out, so their
 * content always reflects the most recent call of the filling method.
 */
public class LipidModule extends AbstractDataModule {

	/**
	 * Query-file section names paired with a query key in every lookup; they stay empty until the
	 * constructor assigns them, so no query can be resolved on an instance before construction
	 * completes.
	 */
	private String itsParamSectionName = "";
	private String itsMSDataSearchResultsSectionName = "";
	private String itsDataBaseSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";
	private String itsMSProfileSectionName = "";
	/**
	 * Filled by getMSDataHTPSearchResultDataVectorForExport with the number of result rows per
	 * formatted m/z string; null until that method has run once, and read through
	 * getMByZNoOfHitsMap.
	 */
	private Map itsHTPReportMByZNoOfHitsMap;
	/**
	 * Filled by getMSAndMSMSDataSearchResultsDataVector with the total MS/MS hit count of the
	 * linked MS/MS profile, keyed by the Double m/z rounded to four decimals; returned by
	 * getMSAndMSMSDataMByZNoOfHitsMap.
	 */
	private Map itsMSAndMSMSDataMByZNoOfHitsMap;
	private Map itsMSAndMSMSSetResultsLipidNoMassMap;
	/**
	 * Maps the rounded m/z text of an MS row to the number of the MS/MS profile whose precursor
	 * m/z matched it; both combined-report methods reset it, and only the two-argument one puts
	 * entries into it.
	 */
	private TreeMap itsMSAndMSMSDataMZProfileNoMap;
	/**
	 * Row position in the last exported MS and MS/MS grid mapped to the lipid number shown in that
	 * row; the LinkedHashMap keeps positions in the order the rows were produced, starting at 0.
	 */
	private Map itsExportSelRowIndexLipidNoMap;
	/**
	 * Distinct lipid numbers that appear in the last export, rebuilt together with the row index
	 * map above.
	 */
	private Set itsExportLipidNoSet;

	/**
	* LipidModule
	* Constructor
	*/
	public LipidModule() {
		// LIPIDINFO is the section used for the lipid reference tables: lipids, molecules, bonds
		// and charges.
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
		// Upsert of the MS search parameters: the update statement binds object, profile and type
		// in that order, while the insert statement binds profile, type and object, so the two
		// index layouts differ.
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "UPDATE_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);// For prepared statement.
			// The whole parameters object is bound as one column value; getMSDataSearchParam reads
			// it back with getObject and casts it to MsSearchParameters.
			aPStmt.setObject(1, theMSDataSearchParameters);// Set data search parameters.
			aPStmt.setInt(2, theSelProfileNo);//set profile number.
			// Parameter type 4 is the key the readers in this class pass to getMSDataSearchParam
			// when they want the MS parameters, so the writer and readers must keep using the same
			// number.
			aPStmt.setInt(3, 4);//Set parameter type.
			// executeUpdate returns how many rows changed; zero means the profile has no row of
			// type 4 yet.
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			//if update is zero then add new record to the database
			if (aPStmt != null)
				aPStmt.close();
			// Inserting only after an update that changed nothing means saving the same profile
			// again overwrites its stored parameters instead of adding another row.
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
			// The failure is only printed, so the caller cannot tell whether the parameters were
			// saved.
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
		// HTP variant that works on statements the caller prepared and already bound: for the
		// update only index 2 (profile) is set here, and for the insert only index 1, so the
		// parameter object and type must be bound beforehand. This lets one pair of statements be
		// reused for many profiles; the statements stay open and belong to the caller.
		try {
			//Set profile number.
			theUpdatePStmt.setInt(2, theProfileNo);
			// A zero row count means this profile has no stored parameter row for the type bound
			// by the caller.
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
		// Same update-then-insert pattern as the MS parameters, but for database search parameters
		// stored under parameter type 5.
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "UPDATE_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);//For prepared statement
			aPStmt.setObject(1, theDataBaseSearchParameters);//Set DataSearchParameters.
			aPStmt.setInt(2, theSelProfileNo);//Select profile number.
			// Type 5 is what getDataBaseSearchResultsDataVector passes to getDatabaseSearchParam,
			// so the database search parameters are found again under it.
			aPStmt.setInt(3, 5);//Set parameter type.
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			//if update is zero then add new record to the database
			if (aPStmt != null)
				aPStmt.close();
			// Insert only when the update matched no row for this profile and type 5.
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
		// Same update-then-insert pattern for MS/MS search parameters, stored under parameter type
		// 8.
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "UPDATE_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);//Prepared Statement.
			aPStmt.setObject(1, theMSMSDataSearchParameters);// Set MSMS search object.
			aPStmt.setInt(2, theSelProfileNo);//Set profile number.
			// Type 8 is the value getMSMSDataSearchResultDataVector and
			// getLCMSMSMSDataSearchResultDataVector pass to getMSMSDataSearchParam.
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
		// Unlike the HTP MS variant, this one binds the MS/MS parameter object on every call
		// (index 1 of the update, index 3 of the insert) together with the profile, leaving only
		// the parameter type (update index 3, insert index 2) for the caller to bind beforehand.
		try {
			// if record doesn't exist then update method returns zero
			theUpdatePStmt.setObject(1, theMSMSDataSearchParameters);
			theUpdatePStmt.setInt(2, theProfileNo);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
			//aUpdate equals 0 then there is no record existing for a particular profile
			if (aUpdate == 0) {
				// The insert binds profile first and the object third, matching the insert layout
				// used by addMSMSDataSearchParam.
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
			// Builds GET_SRCH_PARAM_QRY by replacing the #PROFILENO# and #PARAMTYPE# tokens with
			// the numbers as text, then reads the stored object back.
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "GET_SRCH_PARAM_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#",new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#PARAMTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			MsSearchParameters aMSDataSearchParameters = null;
			if (aRSet != null) {
				// If several rows match, the loop keeps the object of the last row; with no rows
				// the result stays null.
				while (aRSet.next()) {
					// The cast relies on the parameter type selecting rows that were written as
					// MsSearchParameters by addMSDataSearchParam.
					aMSDataSearchParameters = (MsSearchParameters) aRSet.getObject(1);
				}
				aRSet.close();
				return aMSDataSearchParameters;
			} else {
				return aMSDataSearchParameters;
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
			// On a database error null is returned, the same value as for a profile without stored
			// MS parameters, so callers treat both cases alike.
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
			// Same lookup as getMSDataSearchParam, casting the stored object to
			// DbSearchParameters.
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "GET_SRCH_PARAM_QRY");
			HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#PARAMTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			DbSearchParameters aDataBaseSearchParameters = null;
			// The last matching row wins; null is returned when nothing is stored for this profile
			// and type.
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
			// Same lookup as the MS variant, casting the stored object to MsmsSearchParameters;
			// callers in this class pass type 8.
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "GET_SRCH_PARAM_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#",new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#PARAMTYPE#",new StringBuilder(String.valueOf(theSearchType)).toString());
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			MsmsSearchParameters aMSMSDataSearchParameters = null;

			if (aRSet != null) {
				// Keeps the object from the last matching row; the method returns null for no
				// rows, for a null result set and for a database error.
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
		// Replaces the MS search results of a profile: one row per matched lipid of each peak, or
		// one placeholder row for a peak without matches. Returns false only on an SQLException;
		// rows written before the failure are not removed here, while the HTP variants delete the
		// profile's results again when they fail.
		boolean aIsAddSuccessful = true;
		try {
			// Unit used for the Delta Mass
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			
			// The unit text is compared with the localized Da and ppm labels from MenuBundle; a
			// unit matching neither falls through to the milli-dalton branch below.
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
				isErrorTolInDalton = true;
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
				isErrorTolInPPM = true;
				
			// Deleting first makes a re-run of the search replace the profile's earlier results
			// instead of adding to them.
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");//Query.
			// One prepared statement is reused for every inserted row; all twenty parameters are
			// rebound before each execution, so no value leaks from one row into the next.
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);// Prepared statement
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;
			List aLipidMZList = null;
			LipidInfo aLipidInfo = null;
			double aExperimentalMByZ = 0.00D;
			double aTheoreticalMByZ = 0.00D;
			double aDeltaMass = 0.00D;
			while (aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
				if (aMSDataSearchResult != null) {
					// The lipid list and the lipid m/z list are parallel: entry i of the m/z list
					// is the theoretical m/z of the lipid key at entry i.
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							// A lipid key missing from theLipidInfoMap is skipped without a row,
							// so a peak can end up with fewer rows than matched lipids, or with
							// none.
							aLipidInfo = (LipidInfo) theLipidInfoMap.get(aList.get(i));
							if (aLipidInfo != null) {								
								aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());								
								// Set aMZValue
								aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
								aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
								// Parsing the toString value accepts the theoretical m/z whether
								// the list holds Double objects or numeric strings.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								//Calculate Delta Mass
								aDeltaMass = 0.00D;
								if(isErrorTolInDalton){
									aDeltaMass = (aExperimentalMByZ - aTheoreticalMByZ);
								}else if(isErrorTolInPPM){
									// Example: experimental 760.5851 and theoretical 760.5847
									// differ by 0.0004, which is 0.0004 / 760.5847 * 1e6, about
									// 0.526 ppm; in Da the stored value would be 0.0004 and in the
									// fallback unit 0.4.
									aDeltaMass = 1000000.00 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
								}else{
									// Neither Da nor ppm selected: the difference is scaled by
									// 1000, giving milli-daltons.
									aDeltaMass = 1000.0 * (aExperimentalMByZ - aTheoreticalMByZ); 
								}
								//Set Theoretical M/Z
								aPStmt.setDouble(3, aTheoreticalMByZ);
								aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
								// The absolute value is stored, so whether the peak lies above or
								// below the theoretical m/z is not kept.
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
								// Columns 15, 17, 18, 19 and 20 carry the LC-MS group id, isotope
								// level, peak list name, row index and selection flag in
								// addLCMSDataAnalysisMSSearchResults; plain MS results store -1,
								// empty text, -1 and false there.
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
						// Placeholder row for a peak with no matched lipid: theoretical m/z and
						// delta mass 0 and lipid number 0, which getMSAnnotationDataVector uses to
						// tell matched rows (lipid number above 0) from the rest.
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
			if (aPStmt != null)
				aPStmt.close();
		} catch (SQLException theSQLException) {
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

    public boolean addLCMSDataAnalysisMSSearchResults(List theMSDataSearchResultList, 
		int theSelProfileNo, Map theLipidInfoMap, MsSearchParameters theMSDataSearchParameters,
		List theNoiseIndexList, ProfileDetailsData theProfileDetails) {

        // LC-MS variant of addMSDataSearchResults: it also stores each peak's LC-MS group id,
        // isotope level and peak list name, gives matched rows a running index value, and appends
        // one row per noise peak taken from the profile details. Returns false only on an
        // SQLException.
        boolean aIsAddSuccessful = true;

	    try {

            boolean isErrorTolInDalton = false;
            boolean isErrorTolInPPM = false;

            if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
                isErrorTolInDalton = true;
            }

            if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))){
                isErrorTolInPPM = true;
            }

            // The delete runs before getMaxIndexValue is read, so the rows being replaced no
            // longer count toward the index start.
            deleteMSDataSearchResults(theSelProfileNo); 

	        Iterator aIterator = theMSDataSearchResultList.iterator();

			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName , "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);

			MSDataSearchResults aMSDataSearchResult = null;
            List aList = null;
            List aLipidMZList = null;
                        
			LipidInfo aLipidInfo = null;

            double aExperimentalMByZ = 0.0;
            double aTheoreticalMByZ = 0.0;
            double aDeltaMass = 0.0;

            int aLCMSGroupID = 0;

            // Starting value for the running index column: the value returned by
            // GET_MAX_INDEX_QRY, clamped to at least 0.
            int index = getMaxIndexValue();

			while (aIterator.hasNext()) {

				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();

				if (aMSDataSearchResult != null) {

					aList = aMSDataSearchResult.getLipidList();
                    aLipidMZList = aMSDataSearchResult.getLipidMZList();

					// Peaks with at least one matched lipid get one row per lipid found in
					// theLipidInfoMap; peaks without matches get a single placeholder row.
					if(aList.size() > 0){

						for(int i = 0; i < aList.size(); i++){							

							aLipidInfo = (LipidInfo) theLipidInfoMap.get(aList.get(i));
							if(aLipidInfo != null){

								aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
								aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());

                                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                                aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());

                                aDeltaMass = 0.0;

                                // delta mass in Da, in ppm, or otherwise in mDa
                                if(isErrorTolInDalton){
                                    aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
                                }else if(isErrorTolInPPM){
                                    // Same ppm formula as addMSDataSearchResults: (experimental -
                                    // theoretical) / theoretical scaled by one million.
                                    aDeltaMass = (1*1000000)*(aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
                                }else{
                                    aDeltaMass = (1*1000)*(aExperimentalMByZ - aTheoreticalMByZ);
                                }

								aPStmt.setDouble(3, aTheoreticalMByZ);
								aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
								aPStmt.setDouble(5, Math.abs(aDeltaMass));
								aPStmt.setString(6, aLipidInfo.getAbbreviation());
								aPStmt.setString(7, aMSDataSearchResult.getAdduct());
								aPStmt.setInt(8, aMSDataSearchResult.getChargeState());
								aPStmt.setInt(9, aLipidInfo.getLipidNo());
								aPStmt.setString(10, aLipidInfo.getLipidID());
								aPStmt.setString(11, aLipidInfo.getComposition());
								aPStmt.setString(12, aLipidInfo.getCategory());
								aPStmt.setDouble(13, aMSDataSearchResult.getRetentionTime());
								aPStmt.setDouble(14, aMSDataSearchResult.getDriftTime());

                                // The group id of each written result is also remembered for the
                                // noise rows, which continue numbering after the last one seen.
                                aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();

                                aPStmt.setInt(15, aLCMSGroupID);
								aPStmt.setString(16, aLipidInfo.getSubClass());
                                aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                                aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                                // Incremented before binding, so with a previous maximum of 41 the
                                // matched rows get 42, 43 and so on; these values are what
                                // updateIsSelectedSearchResult uses to address a row.
                                index= index+1;
                                aPStmt.setInt(19, index);
                                aPStmt.setBoolean(20, false);
								PAppDataBase.getDatabase().executeUpdate(aPStmt);
							}
						}

					}else{

						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());

                        aPStmt.setDouble(3, 0.0);
                        aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
                        aPStmt.setDouble(5, 0.0);
                        aPStmt.setString(6, "");
                        aPStmt.setString(7, aMSDataSearchResult.getAdduct());
                        aPStmt.setInt(8, aMSDataSearchResult.getChargeState());
                        aPStmt.setInt(9, 0);
                        aPStmt.setString(10, "");
                        aPStmt.setString(11, "");
                        aPStmt.setString(12, "");
						aPStmt.setDouble(13, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(14, aMSDataSearchResult.getDriftTime());

                        aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();

                        aPStmt.setInt(15, aLCMSGroupID);
						aPStmt.setString(16, "");
                        aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                        aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                        // Unmatched peaks get index 0 and do not advance the running index.
                        aPStmt.setInt(19, 0);
                        aPStmt.setBoolean(20, false);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
					}

				}
                				
			}

            // Noise peaks are positions into the parallel lists of the profile details (m/z,
            // intensity, retention time, isotope label, base file name), all read at the same
            // position.
            if(theNoiseIndexList.size() > 0){

                List aMByZList = theProfileDetails.getMzList();
				List aIntensityList = theProfileDetails.getIntensityList();
                List aRetentionTimeList = theProfileDetails.getRetentionTimeList();

                int aIndex = -1;

                for(int i=0; i < theNoiseIndexList.size(); i++){

                    // The group id continues from the last result written: if that was 17, the
                    // noise rows get 18, 19 and so on; with an empty result list the first noise
                    // row gets 1.
                    aLCMSGroupID++;
                    // The list must hold Integer positions; the cast and unboxing fail for any
                    // other element type.
                    aIndex = (Integer)theNoiseIndexList.get(i);

                    aPStmt.setInt(1, theSelProfileNo);
                    // The profile detail lists must hold Double values for these casts.
                    aPStmt.setDouble(2, (Double)aMByZList.get(aIndex));
                    aPStmt.setDouble(3, 0.0);
                    aPStmt.setDouble(4, (Double)aIntensityList.get(aIndex));
                    aPStmt.setDouble(5, 0.0);
                    aPStmt.setString(6, "");
                    aPStmt.setString(7, "");
                    aPStmt.setInt(8, 0);
                    // Noise rows store lipid number -1, unlike the 0 of unmatched peaks, so the
                    // two kinds of lipid-less rows can be told apart, and their charge 0 later
                    // leaves the ion column empty.
                    aPStmt.setInt(9, -1);
                    aPStmt.setString(10, "");
                    aPStmt.setString(11, "");
                    aPStmt.setString(12, "");
                    aPStmt.setDouble(13, (Double)aRetentionTimeList.get(aIndex));
                    aPStmt.setDouble(14, 0.0);
                    aPStmt.setInt(15, aLCMSGroupID);
                    aPStmt.setString(16, "");
                    // Isotope level and peak list name come from the profile details at the
                    // noise peak's own position.
                    aPStmt.setString(17, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
                    aPStmt.setString(18, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
                    aPStmt.setInt(19, 0);
                    aPStmt.setBoolean(20, false);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);

                }
            }

			if (aPStmt != null) {
				aPStmt.close();	
			}

	    } catch (SQLException theSQLException) {
	        aIsAddSuccessful = false;
	        theSQLException.printStackTrace();
	    }

		return aIsAddSuccessful;

	}

	public void deleteMSDataSearchResults(int theSelProfileNo){

		// Removes every MS search result of the profile through DELETE_PROPS_QRY; each add method
		// calls it before inserting, and the HTP adds call it again after a failure.
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName , "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();

		aMap.put("#PROFILENO#", ""+theSelProfileNo);
		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery , aMap);

		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);

		return;

	}

    /**
     *
     * Adds the given MSMSDataSearchResults list to the database.
     *
     * @param  selProfileNo               the profile no
     * @param  msmsDataSearchResultsList  the msms data search result list
     * @param  nodeType                   1 stores the results unselected without index,
     *                                    2 stores them with their selection and new indexes
     */
    public void addMSMSDataSearchResults(final int selProfileNo,
    		final List msmsDataSearchResultsList,final int nodeType) {

    	try {
    		// Replaces the profile's MS/MS results: all existing rows go first, even when nodeType
    		// matches neither branch below and nothing new is inserted.
    		deleteMSMSDataSearchResults(selProfileNo);

    		final String sddSearchResultQueryL = PAppDataBase.getQueryManager().
    				getQuery(itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
    		final PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(
    				sddSearchResultQueryL);

    		MSMSDataSearchResults searchResultsL = null;

    		// nodeType 1 stores every result unselected with index -1; nodeType 2 keeps each
    		// result's own selection flag and gives it a fresh running index.
    		if (nodeType == 1) {

    			for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {

    				searchResultsL = (MSMSDataSearchResults) msmsDataSearchResultsList.get(i);

    				preparedStmtL.setInt(1, selProfileNo);
    				preparedStmtL.setInt(2, searchResultsL.getLipidRank());
    				// Column order of MSMS results: profile, rank, score, lipid id, composition,
    				// lipid number, theoretical m/z, delta mass, lipid mass, selection, index,
    				// matched peak count, summed relative intensity, relative intensity of the
    				// most intense matched ion.
    				preparedStmtL.setDouble(3, (searchResultsL.getLipidScore()));
    				preparedStmtL.setString(4, searchResultsL.getLipidID());
    				preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
    				preparedStmtL.setInt(6, searchResultsL.getLipidNo());
					preparedStmtL.setDouble(7, (searchResultsL.getTheoreticalMByZ()));
    				// The delta mass is stored as an absolute value, the same convention as the MS
    				// results.
    				preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
    				preparedStmtL.setDouble(9, (searchResultsL.getLipidMass()));
    				preparedStmtL.setBoolean(10, false);
                    preparedStmtL.setInt(11, -1);
    				preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
					preparedStmtL.setDouble(13, (searchResultsL.getSumOfRelativeIntensity()));
					preparedStmtL.setDouble(14, (searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon()));
    				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
    			}

    		} else if (nodeType == 2) {

                // Read after the delete, so the index values continue after the highest index left
                // in the MS/MS results table.
                int indexL = getMaxIndexValueForMSMS();

    			for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {

    				searchResultsL = (MSMSDataSearchResults) msmsDataSearchResultsList.get(i);

    				preparedStmtL.setInt(1, selProfileNo);
    				preparedStmtL.setInt(2, searchResultsL.getLipidRank());
    				preparedStmtL.setDouble(3, (searchResultsL.getLipidScore()));
    				preparedStmtL.setString(4, searchResultsL.getLipidID());
    				preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
    				preparedStmtL.setInt(6, searchResultsL.getLipidNo());
					preparedStmtL.setDouble(7, (searchResultsL.getTheoreticalMByZ()));
    				preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
    				preparedStmtL.setDouble(9, (searchResultsL.getLipidMass()));
                    preparedStmtL.setBoolean(10, searchResultsL.isSelectedResult());
                    // Pre-increment: with a previous maximum of 10 the first row gets 11.
                    indexL = indexL + 1;
                    preparedStmtL.setInt(11, indexL);
    				preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
					preparedStmtL.setDouble(13, (searchResultsL.getSumOfRelativeIntensity()));
					preparedStmtL.setDouble(14, (searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon()));
    				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
    			}
    		}

    		if (preparedStmtL != null) {
    			preparedStmtL.close();
    		}

    	} catch (final SQLException sqlEx) {
    		sqlEx.printStackTrace();
    	}
    }

    /**
     *
     * This method deletes the MSMS data search results of the given profile.
     * @param theSelProfileNo  The profile no
     */
    public void deleteMSMSDataSearchResults(int theSelProfileNo){

		// Removes all MS/MS search results of the profile through the MS/MS section's
		// DELETE_PROPS_QRY.
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();

		aMap.put("#PROFILENO#", ""+theSelProfileNo);

        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery , aMap);       

		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
        
		return;

	}    

    /**
     *
     * This method gets the msms data search result profile result data for the
     * given profile no.
     * @param theProfileNo - the profile no.
     * @return Vector of data  for msms data search result.
     */
    public Vector getMSMSDataSearchResultDataVector(int theProfileNo){

        // Rows for the MS/MS results grid: rank text, lipid id, ion formula, precursor m/z,
        // theoretical m/z, delta mass, score and lipid number. The vector is empty when no type-8
        // parameters are stored for the profile or when the query fails.
        Vector aDataVector = new Vector();

		try {

            // The pattern shows at least one and at most four decimals: 760.58472 becomes 760.5847
            // and 5 becomes 5.0.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            MsmsSearchParameters aMSMSDataSearchParameters = getMSMSDataSearchParam(theProfileNo, 8);
			
			if (aMSMSDataSearchParameters != null) {

                // Any polarity other than the localized NEGATIVE label counts as positive, taking
                // the positive-mode adduct and a plus sign.
                String aModestr = "+" ;
                String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
                if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
                    aModestr = "-";
                    aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
                }

                String aStartStr = "";
                String aEndStr = "";
                
                // split the adduct around 'M' so the composition can be placed in between
                if(aAdductStr.length()>0){

                    // Only the first M of the adduct is replaced. Example: adduct [M+H]+ gives
                    // start [ and end +H]+, so composition C42H82NO8P is shown as [C42H82NO8P+H]+.
                    // With an empty adduct or one without M both parts stay empty and the bare
                    // composition is shown.
                    int aMIndex = aAdductStr.indexOf('M');

                    if(aMIndex != -1 ){
                        StringBuffer aAdduct = new StringBuffer(aAdductStr);
                        aStartStr = aAdduct.substring( 0, aMIndex);
                        aEndStr = aAdduct.substring( aMIndex+1, aAdduct.length());
                    }
                }

                String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();		
				aRMap.put("#PROFILENO#", ""+theProfileNo);

		        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery , aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

                // The precursor charge comes from the search parameters, so every row shows the
                // same charge and sign.
                int aCharge = (new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState())).intValue();

                String aNewComposition = "";
                Vector aVector = null;

				while (aRSet.next()) {

                    aNewComposition = "";
                    aVector = new Vector();
                    aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					aVector.add(aRSet.getString("LIPIDID"));
                    aNewComposition = aStartStr + aRSet.getString("COMPOSITION") + aEndStr;
                    // The html wrapper lets the display render the charge and sign as a
                    // superscript after the ion formula, for example a charge of 1 in positive
                    // mode as 1+.
                    aVector.add("<html>" + aNewComposition.trim() + "<sup> " + aCharge + aModestr + "</sup></html>");
                    // The precursor m/z also comes from the parameters and is identical in every
                    // row.
                    aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
                    aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));                    
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					aVector.add((new Integer(aRSet.getInt("LIPIDNO"))));

					aDataVector.add(aVector);

                }

				if (aRSet != null) {
					aRSet.close();
				}                                
			}
		}
		catch (SQLException theEx) {
			theEx.printStackTrace();
		}

		return aDataVector;
	}

    /**
     *
     * Adds the given data base search result list to the database.
     * @param  theDBSearchResultInfoList    The DataBase search result list
     * @param  theProfileNo                 The profile no
     */
	public void addDataBaseSearchResults(List theDBSearchResultInfoList, int theProfileNo){

		try {

			// Replaces the profile's database search results: the old rows are deleted first, then
			// each DataBaseSearchResults item becomes one row.
			deleteDataBaseSearchResults(theProfileNo);

			Iterator aIterator = theDBSearchResultInfoList.iterator();

			String aAddDBSearchResultsInfoQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName , "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddDBSearchResultsInfoQuery);

			DataBaseSearchResults aDBSrchResultsInfo = null;

			while (aIterator.hasNext()) {

				aDBSrchResultsInfo = (DataBaseSearchResults) aIterator.next();

				// Column order: profile, lipid id, abbreviation, composition, mass, lipid number,
				// category, carbon count, double bond count.
				aPStmt.setInt(1,theProfileNo);
				aPStmt.setString(2, aDBSrchResultsInfo.getLipidID());
				aPStmt.setString(3, aDBSrchResultsInfo.getAbbreviation());
				aPStmt.setString(4, aDBSrchResultsInfo.getComposition());
				aPStmt.setDouble(5, aDBSrchResultsInfo.getMass());
				aPStmt.setInt(6, aDBSrchResultsInfo.getLipidNo());
                aPStmt.setString(7, aDBSrchResultsInfo.getCategory());
				aPStmt.setInt(8, aDBSrchResultsInfo.getCarbonCount());
				aPStmt.setInt(9, aDBSrchResultsInfo.getDoubleBondCount());

				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}

			if (aPStmt != null) {
				aPStmt.close();	
			}		

		}catch (SQLException theSException) {	
			theSException.printStackTrace();
		}
	}

    /**
     *
     * This method deletes the data base search result data for a particular profile
     *
     * @param theSelProfileNo  The profile no
     */
	public void deleteDataBaseSearchResults(int theSelProfileNo){

		// Removes the database search results of the profile through the database search section's
		// DELETE_PROPS_QRY.
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName , "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();

		aMap.put("#PROFILENO#", ""+theSelProfileNo);

		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);

		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);

		return;

	}

    /**
     *
     * This method adds the lipid information to the database.
     */
    public void addLipidInformation(List theLipidInfoList) {

        // Inserts one lipid reference row per LipidInfo without deleting anything first; each row
        // is stamped with the current server database version.
        String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName , "ADD_PROPS_QRY");

        try {

            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
            Iterator aIterator = theLipidInfoList.iterator();
            LipidInfo aLipidInfo = null;

			// This static value is the same one deleteLipidInformation compares against, so rows
			// written now survive a later delete run with the same version.
			float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;

            while (aIterator.hasNext()) {

                aLipidInfo = (LipidInfo) aIterator.next();

                aPStmt.setInt(1, aLipidInfo.getLipidNo());
                aPStmt.setString(2, aLipidInfo.getLipidID());
                aPStmt.setString(3, aLipidInfo.getAbbreviation());
                aPStmt.setString(4, aLipidInfo.getSystematicName());
                aPStmt.setString(5, aLipidInfo.getCategory());
                aPStmt.setString(6, aLipidInfo.getMainClass());
                aPStmt.setString(7, aLipidInfo.getSubClass());
                aPStmt.setDouble(8, aLipidInfo.getMass());
                aPStmt.setString(9, aLipidInfo.getComposition());
                // The synonyms are bound through setObject with 2000 as the scale-or-length
                // argument rather than as a plain string.
                aPStmt.setObject(10, aLipidInfo.getSynonyms(), 2000);
                aPStmt.setString(11, aLipidInfo.getPubChemID());
                aPStmt.setString(12, aLipidInfo.getInChIKey());
                aPStmt.setString(13, aLipidInfo.getLipidBankID());
                aPStmt.setString(14, aLipidInfo.getKEGGID());
                aPStmt.setString(15, aLipidInfo.getHMDBID());
                aPStmt.setString(16, aLipidInfo.getChebiID());
                aPStmt.setString(17, aLipidInfo.getLipidatID());
                aPStmt.setInt(18, aLipidInfo.getOxygenNegativeCount());
                aPStmt.setInt(19, aLipidInfo.getNitrogenPositiveCount());
                aPStmt.setInt(20, aLipidInfo.getSulphurPositiveCount());

				aPStmt.setFloat(21, aServerDBVersion);

				aPStmt.setInt(22, aLipidInfo.getCarbonCount());
				aPStmt.setInt(23, aLipidInfo.getDoubleBondCount());
				aPStmt.setString(24, aLipidInfo.getInChI());
				aPStmt.setString(25, aLipidInfo.getSmiles());
				aPStmt.setInt(26, aLipidInfo.getTotalDoubleBondCount());
				aPStmt.setInt(27, aLipidInfo.getTotalTripleBondCount());
				aPStmt.setInt(28, aLipidInfo.getTotalCarbonCarbonDoubleBondCount());

                PAppDataBase.getDatabase().executeUpdate(aPStmt);
            }

            if (aPStmt != null) {
                aPStmt.close();
            }

         }catch (SQLException theEx) {
            theEx.printStackTrace();
        }
    }

  /**
   * Delete row from LipidInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from LipidInfo table.
   */
  public void deleteLipidInformation(List theLipidNoList) {
    // Lipid numbers are deleted in batches of 15 per IN list. Example: 31 numbers give a loop
    // counter of 2 and slices [0,15), [15,30) and [30,31); 30 numbers give slices [0,15), [15,30)
    // and an empty [30,30) that the size check skips. An empty list runs the loop once with an
    // empty slice and deletes nothing.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      if(aList.size() > 0){
        // A list's toString gives text like [12, 15, 19]; cutting the first and last character
        // leaves 12, 15, 19 for the #LIPIDNO# token.
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_LIPIDINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        // The appended condition limits the delete to rows stamped with an older server version,
        // so lipids already written for the current version are kept.
        aDelProfResQuery += " AND SERVER_DB_VERSION < "+aServerDBVersion;
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

  /**
   * Delete row from BondsInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from BondsInfo table.
   */
  public void deleteBondsInformation(List theLipidNoList) {
    // Same 15-per-batch deletion as deleteLipidInformation for the bond rows of the listed lipids,
    // without any version condition.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      if(aList.size() > 0){
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_BONDSINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

  /**
   * Delete row from ChargeInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from ChargeInfo table.
   */
  public void deleteChargeInformation(List theLipidNoList) {
    // Same 15-per-batch deletion for the charge rows of the listed lipids, without any version
    // condition.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      if(aList.size() > 0){
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_CHARGEINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

 
  /**
   * Delete row from MoleculesInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from MoleculesInfo table.
   */
  public void deleteMoleculesInformation(List theLipidNoList) {
    // Same 15-per-batch deletion for the molecule rows of the listed lipids, without any version
    // condition.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      if(aList.size() > 0){
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_MOLECULESINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

  /**
   * Method to fill search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @param theFileType String indicating the type of file
   * @return Vector containing search results.
   */
  public Vector getMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
    // One table row per stored MS result of the profile, built by getMSDataSearchResultsRowVector;
    // empty when no type-4 parameters are stored or the query fails.
    Vector aDataVector = new Vector();
    try {
           boolean isMSEFile = false;
           // Only the MSE file type makes the row builder add retention and drift time columns.
           if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
             isMSEFile = true;
           }
           DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
           MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
           if(aMSDataSearchParameters != null){
            String aModestr ="+";
            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
              aModestr = "-";
            }
            // For an LC-MS peak list the superscript gets no sign, and the row builder adds a
            // leading selection column and a trailing index column.
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
             aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
          while(aRSet.next()){
             aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType));
          }
          if(aRSet!=null)
            aRSet.close();
          aDecimalFormat = null;
          aMSDataSearchParameters = null;
        }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }
  
 /**
   * Method to fill search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @param theFileType String indicating the type of file
   * @return Vector containing search results.
   */
  public Vector getDistinctMZMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
    // Like getMSDataSearchResultDataVector, but only the first row for each stored m/z value is
    // kept, in the order the query returns them. Example: rows at 760.585, 760.585 and 782.567
    // give two table rows, the first at 760.585 and the one at 782.567.
    Vector aDataVector = new Vector();
    try {
      List aUniqueMZList =new ArrayList();
           boolean isMSEFile = false;
           if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
             isMSEFile = true;
           }
           DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
           MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
           if(aMSDataSearchParameters != null){
            String aModestr ="+";
            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
              aModestr = "-";
            }
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
             aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
            double aMByZ = 0;
          while(aRSet.next()){
            aMByZ = aRSet.getDouble("MBYZ");
            // The autoboxed Double is compared with equals, so only exactly equal stored m/z
            // values count as the same.
            if(!aUniqueMZList.contains(aMByZ)){
              aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType));
              aUniqueMZList.add(aMByZ);
            }
          }
          if(aRSet!=null)
            aRSet.close();
           aDecimalFormat = null;
           aMSDataSearchParameters = null;
           aUniqueMZList = null;
        }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }
  
  /**
  * Method to fill search results which contains distinct chemical formula
  * @param theProfileNo Profile No for which search results should be displayed.
  * @param theFileType String indicating the type of file
  * @return Vector containing search results.
  */
  public Vector getDistinctChemicalFoumulaMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
    // Like getMSDataSearchResultDataVector, but only the first row for each composition string is
    // kept, in query order; the same composition under two adducts yields just the first.
    Vector aDataVector = new Vector();
    try {
      List aUniqueChemicalFormulaList =new ArrayList();
           boolean isMSEFile = false;
           if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
             isMSEFile = true;
           }
           DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
           MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
           if(aMSDataSearchParameters != null){
            String aModestr ="+";
            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
              aModestr = "-";
            }
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
             aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
            String aChemicalFormula ="";
          while(aRSet.next()){
            aChemicalFormula = aRSet.getString("COMPOSITION");
              // Compositions are compared as exact strings, so differing case or spacing counts as
              // different.
              if(!aUniqueChemicalFormulaList.contains(aChemicalFormula)){
                aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType));
                aUniqueChemicalFormulaList.add(aChemicalFormula);
              }
          }
          if(aRSet!=null)
            aRSet.close();
           aDecimalFormat = null;
           aMSDataSearchParameters = null;
           aUniqueChemicalFormulaList = null;
        }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /**
   * Builds one table row from the current row of the search result set.
   */
    public Vector getMSDataSearchResultsRowVector(ResultSet theRSet, DecimalFormat theDecimalFormat, String theModestr, boolean theIsMSEFile, String theFileType)throws SQLException {

             // Column layout of one row: selection flag (LC-MS peak list only), m/z, theoretical
             // m/z, delta mass, intensity, retention and drift time (MSE only), sub class,
             // abbreviation, ion formula, lipid number, a constant 0, and index value (LC-MS peak
             // list only). The column count therefore depends on the file type and must match the
             // table built around it.
             Vector aVector = new Vector();
             if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
               aVector.add(theRSet.getBoolean("IS_SELECTED_RESULT"));
             }
             aVector.add(theDecimalFormat.format(theRSet.getDouble("MBYZ")));
             aVector.add(theDecimalFormat.format(theRSet.getDouble("THEORETICALMBYZ")));
             aVector.add(theDecimalFormat.format(theRSet.getDouble("DELTAMASS")));
             aVector.add(theDecimalFormat.format(theRSet.getDouble("INTENSITY")));
             if(theIsMSEFile){
                aVector.add(theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME")));
                aVector.add(theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME")));
             }
             aVector.add(theRSet.getString("SUB_CLASS"));
             aVector.add(theRSet.getString("ABBREVIATION"));
             int aCharge = theRSet.getInt("CHARGE_STATE");
             String aAdductStr = theRSet.getString("ADDUCT");
             String aNewComposition ="";
               if(aAdductStr.length()>0){
                 // The placeholder character is taken from MenuBundle here, while the MS/MS
                 // methods and the export methods search for a literal M.
                 int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                   if(aMIndex != -1){
                     StringBuffer aAdduct = new StringBuffer(aAdductStr);
                     // Only the first placeholder is replaced; the adduct text around it stays as
                     // is.
                     aNewComposition = aAdduct.substring(0, aMIndex)+theRSet.getString("COMPOSITION")+aAdduct.substring(aMIndex+1, aAdduct.length());
                     aAdduct = null;
                   }else{
                     aNewComposition = theRSet.getString("COMPOSITION");
                   }
               }else{
                 aNewComposition = theRSet.getString("COMPOSITION");
               }
               aVector.add(new StringBuilder("<html>").append(aNewComposition).append("<sup> ").append(aCharge).append(theModestr).append("</sup></html>").toString());
             aVector.add(theRSet.getInt("LIPIDNO"));
             // Every row carries a constant 0 in this position.
             aVector.add(new Integer(0));
             if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
               aVector.add(theRSet.getInt("INDEX_VALUE"));
             }
             
             return aVector;
 }
 
  /**
   * Method to fill search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @param theFileType String Name of file type which needs to be displayes.
   * @return Vector containing search results.
   */
  public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType) {
    // Annotation rows: serial number, m/z, intensity, abbreviation, ion, a false flag, lipid
    // number, composition, retention time and drift time. Matched and unmatched rows both get a
    // serial number, so numbering runs over all rows of the profile.
    Vector aDataVector = new Vector();
    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    try {
      MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
      if(aMSDataSearchParameters != null){
        String aModestr ="+";
        if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
          aModestr = "-";
        }
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
              aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY");
            HashMap aRMap = new HashMap();
        aRMap.put("#PROFILENO#", theProfileNo+"");
        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
        int aSNoCount = 1;
        int aLipidNo = 1;
        int aCharge = 1;
        Vector aVector = null;
        
        while(aRSet.next()){
         aLipidNo = aRSet.getInt("LIPIDNO");
         // Only real matches have a lipid number above 0; unmatched peaks (0) and noise peaks (-1)
         // take the branch with blank lipid columns.
         if(aLipidNo > 0){
            aVector = new Vector();
                aVector.add(new Integer(aSNoCount));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                aVector.add(aRSet.getString("ABBREVIATION"));
                aCharge = aRSet.getInt("CHARGE_STATE");
                // For matched rows the ion column shows the raw adduct text followed by the charge
                // and sign, not the composition substituted into it.
                aVector.add(new StringBuilder("<html>").append(aRSet.getString("ADDUCT")).append("<sup> ").append(aCharge).append(aModestr).append("</sup></html>").toString());
                aVector.add(new Boolean(false));
                aVector.add(new Integer(aLipidNo));
                aVector.add(aRSet.getString("COMPOSITION"));
                aVector.add(aRSet.getDouble("RETENTION_TIME"));
            aVector.add(aRSet.getDouble("DRIFT_TIME"));
                aDataVector.add(aVector);
                aSNoCount++;
          }else{
            aVector = new Vector();
                aVector.add(new Integer(aSNoCount));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                aVector.add("");
                aCharge = aRSet.getInt("CHARGE_STATE");
                // Noise rows are stored with charge 0, so their ion column stays empty, while
                // unmatched peaks keep their adduct and charge.
                if(aCharge>0){
                  aVector.add(new StringBuilder("<html>").append(aRSet.getString("ADDUCT")).append("<sup> ").append(aCharge).append(aModestr).append("</sup></html>").toString());
                }else{
                  aVector.add("");
                }
                aVector.add(new Boolean(false));
                aVector.add(new Integer(0));
                aVector.add("");
                aVector.add(aRSet.getDouble("RETENTION_TIME"));
                aVector.add(aRSet.getDouble("DRIFT_TIME"));
                aDataVector.add(aVector);
                aSNoCount++;
         }
        }
        if(aRSet!=null)
          aRSet.close();
      }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /**
   * Method to fill database search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @return Vector containing database search results.
   */
  public Vector getDataBaseSearchResultsDataVector(int theProfileNo) {
    // Rows for the database search results grid: mass, lipid id, carbon count, double bond count,
    // composition, abbreviation, category and lipid number, all as text. Empty when no type-5
    // parameters are stored or the query fails.
    Vector aDataVector = new Vector();
    try {
      DbSearchParameters aDataBaseSearchParameters = getDatabaseSearchParam(theProfileNo, 5);
      if(aDataBaseSearchParameters != null){      
        String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
        HashMap aRMap = new HashMap();
        aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
        Vector aVector = null;
        int aCarbonCount = 0;
        int aDoubleBondCount = 0;
        
        while(aRSet.next()){
          aVector = new Vector();
              aVector.add(aRSet.getString("MASS"));
              aVector.add(aRSet.getString("LIPIDID"));
              aCarbonCount = aRSet.getInt("CARBON_COUNT");
              // A negative carbon or double bond count shows as an empty cell instead of the
              // number.
              if(aCarbonCount>=0)
                aVector.add(aCarbonCount+"");
              else
                aVector.add("");
              aDoubleBondCount = aRSet.getInt("DOUBLEBOND_COUNT");
              if(aDoubleBondCount>=0)
                aVector.add(aDoubleBondCount+"");
              else
                aVector.add("");
              aVector.add(aRSet.getString("COMPOSITION"));
              aVector.add(aRSet.getString("ABBREVIATION"));
              aVector.add(aRSet.getString("CATEGORY"));
              aVector.add(aRSet.getString("LIPIDNO"));
              aDataVector.add(aVector);
        }
        if(aRSet!=null)
          aRSet.close();
       }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

	public LipidInfo getLipidInfo(int theLipidNo) {
		// Returns null when no lipid has this number; if several rows came back, the last one
		// would be returned.
		LipidInfo aLipidInfo = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "GET_LIPIDINFO_QRY");

			HashMap aRMap = new HashMap();
			aRMap.put("#LIPIDNO#", theLipidNo + "");
			aGetSearchResultQuery = PAppDataBase.getQueryManager()
					.getQuery(aGetSearchResultQuery, aRMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
					aGetSearchResultQuery);

			while (aRSet.next()) {
				aLipidInfo = new LipidInfo();
				// Reads every reference column except the synonyms and the three element count
				// columns that addLipidInformation writes.
				aLipidInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
				aLipidInfo.setLipidID(aRSet.getString("LIPIDID"));
				aLipidInfo.setMass(aRSet.getDouble("MASS"));
				aLipidInfo.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
				aLipidInfo.setCategory(aRSet.getString("CATEGORY"));
				aLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
				aLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
				aLipidInfo.setComposition(aRSet.getString("COMPOSITION"));
				aLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
				aLipidInfo.setPubChemID(aRSet.getString("PUBCHEM_SID"));
				aLipidInfo.setInChIKey(aRSet.getString("INCHI_KEY"));
				aLipidInfo.setLipidBankID(aRSet.getString("LIPIDBANKID"));
				aLipidInfo.setKEGGID(aRSet.getString("KEGG_ID"));
				aLipidInfo.setHMDBID(aRSet.getString("HMDB_ID"));
				aLipidInfo.setChebiID(aRSet.getString("CHEBI_ID"));
				aLipidInfo.setLipidatID(aRSet.getString("LIPIDAT_ID"));
				aLipidInfo.setCarbonCount(aRSet.getInt("CARBON_COUNT"));
				aLipidInfo.setDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
				aLipidInfo.setInChI(aRSet.getString("INCHI"));
				aLipidInfo.setSmiles(aRSet.getString("SMILES"));

				aLipidInfo.setTotalDoubleBondCount(aRSet
						.getInt("TOTAL_DOUBLEBOND_COUNT"));
				aLipidInfo.setTotalTripleBondCount(aRSet
						.getInt("TOTAL_TRIPLEBOND_COUNT"));
				aLipidInfo
						.setTotalCarbonCarbonDoubleBondCount(aRSet
								.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
			return aLipidInfo;
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aLipidInfo;
	}

	public Vector getLipidPropertiesForMSDataSearch(int theLipidNo,
			String theAdduct) {

		// Rows for the lipid properties panel of an MS result: id, abbreviation,
		// carbon:double-bond text, total double, triple and carbon-carbon double bond counts,
		// systematic name, category, main class, sub class, mass, ion formula and the external
		// identifiers.
		Vector aDataVector = new Vector();
		try {

			// If the lipid is not found this is null and the first getter throws; the catch then
			// returns whatever was added so far, here an empty vector.
			LipidInfo aLipidInfo = getLipidInfo(theLipidNo);
			aDataVector.add(aLipidInfo.getLipidID());
			aDataVector.add(aLipidInfo.getAbbreviation());

			// Example: carbon count 34 and double bond count 1 give 34, the colon label, then 1.
			// With only the double bond count known the text starts with the colon label; with
			// both counts below 0 the cell is empty.
			if (aLipidInfo.getCarbonCount() > -1
					|| aLipidInfo.getDoubleBondCount() > -1) {
				String aCarbonDoubleBondString = "";
				if (aLipidInfo.getCarbonCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getCarbonCount();
				}
				aCarbonDoubleBondString = aCarbonDoubleBondString
						+ MenuBundle.getValue("COLON_LBL");

				if (aLipidInfo.getDoubleBondCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getDoubleBondCount();
				}
				aDataVector.add(aCarbonDoubleBondString);
			} else {
				aDataVector.add("");
			}

			aDataVector.add(aLipidInfo.getTotalDoubleBondCount() + "");
			aDataVector.add(aLipidInfo.getTotalTripleBondCount() + "");
			aDataVector
					.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount() + "");

			aDataVector.add(aLipidInfo.getSystematicName());
			aDataVector.add(aLipidInfo.getCategory());
			aDataVector.add(aLipidInfo.getMainClass());
			aDataVector.add(aLipidInfo.getSubClass());

			aDataVector.add(new Double(aLipidInfo.getMass()).toString());
			String aComposition = aLipidInfo.getComposition();
			// The lipid composition replaces the first placeholder character of the adduct, as in
			// getMSDataSearchResultsRowVector; without an adduct or placeholder the bare
			// composition is used.
			if (theAdduct.length() > 0) {
				// Replace the molecule placeholder character in the adduct with the composition
				int aMIndex = theAdduct.indexOf(MenuBundle
						.getValue("ADUUCT_M_CHARACTER"));
				if (aMIndex != -1) {
					StringBuffer aAdduct = new StringBuffer(theAdduct);
					String aNewComposition = aAdduct.substring(0, aMIndex)
							+ aComposition
							+ aAdduct.substring(aMIndex + 1, aAdduct.length());
					aDataVector.add(aNewComposition);
				} else {
					aDataVector.add(aComposition);
				}
			} else {
				aDataVector.add(aComposition);
			}

			// Each non-empty identifier is appended as NAME(value) followed by a comma and space.
			// Example: KEGG C1 and HMDB H2 give KEGG ID(C1), HMDB ID(H2).
			String aDBStr = "";
			// Every identifier getter must return a non-null string, because length() is called on
			// each of them.
			if (aLipidInfo.getLipidatID().length() > 0) {
				aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID()
						+ "), ";
			}
			if (aLipidInfo.getPubChemID().length() > 0) {
				aDBStr = aDBStr + "PubChem Substance ID("
						+ aLipidInfo.getPubChemID() + "), ";
			}
			if (aLipidInfo.getInChIKey().length() > 0) {
				aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey()
						+ "), ";
			}
			if (aLipidInfo.getLipidBankID().length() > 0) {
				aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID()
						+ "), ";
			}

			if (aLipidInfo.getKEGGID().length() > 0) {
				aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
			}

			if (aLipidInfo.getHMDBID().length() > 0) {
				aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
			}

			if (aLipidInfo.getInChI().length() > 0) {
				aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
			}

			if (aLipidInfo.getSmiles().length() > 0) {
				aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
			}

			if (aLipidInfo.getChebiID().length() > 0) {
				aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
			}
			// The last comma found is always the one appended after the final identifier, even
			// when an identifier such as an InChI contains commas itself, so cutting there removes
			// only the trailing separator.
			if (aDBStr.length() > 0) {
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
			}
			aDataVector.add(aDBStr);

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	public Vector getLipidPropertiesForMSMSDataSearch(int theLipidNo,
			String theComposition) {

		// Same properties layout as getLipidPropertiesForMSDataSearch, but the caller supplies the
		// ion composition, and CHEBI ID is listed before InChI and SMILES.
		Vector aDataVector = new Vector();
		try {

			LipidInfo aLipidInfo = getLipidInfo(theLipidNo);

			aDataVector.add(aLipidInfo.getLipidID());
			aDataVector.add(aLipidInfo.getAbbreviation());

			if (aLipidInfo.getCarbonCount() > -1
					|| aLipidInfo.getDoubleBondCount() > -1) {
				String aCarbonDoubleBondString = "";
				if (aLipidInfo.getCarbonCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getCarbonCount();
				}
				aCarbonDoubleBondString = aCarbonDoubleBondString
						+ MenuBundle.getValue("COLON_LBL");

				if (aLipidInfo.getDoubleBondCount() > -1) {
					aCarbonDoubleBondString = aCarbonDoubleBondString
							+ aLipidInfo.getDoubleBondCount();
				}
				aDataVector.add(aCarbonDoubleBondString);
			} else {
				aDataVector.add("");
			}

			aDataVector.add(aLipidInfo.getTotalDoubleBondCount() + "");
			aDataVector.add(aLipidInfo.getTotalTripleBondCount() + "");
			aDataVector
					.add(aLipidInfo.getTotalCarbonCarbonDoubleBondCount() + "");

			aDataVector.add(aLipidInfo.getSystematicName());
			aDataVector.add(aLipidInfo.getCategory());
			aDataVector.add(aLipidInfo.getMainClass());
			aDataVector.add(aLipidInfo.getSubClass());

			aDataVector.add(new Double(aLipidInfo.getMass()).toString());
			aDataVector.add(theComposition);
			String aDBStr = "";
			if (aLipidInfo.getLipidatID().length() > 0) {
				aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID()
						+ "), ";
			}
			if (aLipidInfo.getPubChemID().length() > 0) {
				aDBStr = aDBStr + "PubChem Substance ID("
						+ aLipidInfo.getPubChemID() + "), ";
			}
			if (aLipidInfo.getInChIKey().length() > 0) {
				aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey()
						+ "), ";
			}
			if (aLipidInfo.getLipidBankID().length() > 0) {
				aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID()
						+ "), ";
			}
			if (aLipidInfo.getKEGGID().length() > 0) {
				aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
			}
			if (aLipidInfo.getHMDBID().length() > 0) {
				aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
			}
			if (aLipidInfo.getChebiID().length() > 0) {
				aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
			}
			if (aLipidInfo.getInChI().length() > 0) {
				aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
			}
			if (aLipidInfo.getSmiles().length() > 0) {
				aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
			}
			if (aDBStr.length() > 0) {
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
			}
			aDataVector.add(aDBStr);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	public Vector getLipidPropertiesForDataBaseSearch(int theLipidNo) {
		// Properties for a database search result: id, abbreviation, systematic name, category,
		// main class, sub class, mass, composition and identifiers, without the carbon and bond
		// count columns.
		Vector aDataVector = new Vector();
		try {

			LipidInfo aLipidInfo = getLipidInfo(theLipidNo);
			aDataVector.add(aLipidInfo.getLipidID());
			aDataVector.add(aLipidInfo.getAbbreviation());
			aDataVector.add(aLipidInfo.getSystematicName());
			aDataVector.add(aLipidInfo.getCategory());
			aDataVector.add(aLipidInfo.getMainClass());
			aDataVector.add(aLipidInfo.getSubClass());

			aDataVector.add(new Double(aLipidInfo.getMass()).toString());
			aDataVector.add(aLipidInfo.getComposition());
			String aDBStr = "";
			if (aLipidInfo.getLipidatID().length() > 0) {
				aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID()
						+ "), ";
			}
			if (aLipidInfo.getPubChemID().length() > 0) {
				aDBStr = aDBStr + "PubChem Substance ID("
						+ aLipidInfo.getPubChemID() + "), ";
			}
			if (aLipidInfo.getInChIKey().length() > 0) {
				aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey()
						+ "), ";
			}
			if (aLipidInfo.getLipidBankID().length() > 0) {
				aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID()
						+ "), ";
			}
			if (aLipidInfo.getKEGGID().length() > 0) {
				aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
			}
			if (aLipidInfo.getHMDBID().length() > 0) {
				aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
			}
			if (aLipidInfo.getChebiID().length() > 0) {
				aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
			}
			if (aLipidInfo.getInChI().length() > 0) {
				aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
			}
			if (aLipidInfo.getSmiles().length() > 0) {
				aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
			}
			if (aDBStr.length() > 0) {
				aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
			}
			aDataVector.add(aDBStr);
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	public void addMoleculeInfo(List theMoleculeInfoList) {
		// Inserts one molecule row per LipidMoleculesInfo: lipid number, molecule number, x and y
		// coordinates and abbreviation.
		try {
			Iterator aIterator = theMoleculeInfoList.iterator();
			String aAddMoleculesInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "ADD_MOLECULE_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aAddMoleculesInfoQuery);
			LipidMoleculesInfo aLipidMoleculesInfo = null;
			while (aIterator.hasNext()) {
				aLipidMoleculesInfo = (LipidMoleculesInfo) aIterator.next();
				aPStmt.setInt(1, aLipidMoleculesInfo.getLipidNo());
				aPStmt.setInt(2, aLipidMoleculesInfo.getMoleculeNo());
				aPStmt.setDouble(3, aLipidMoleculesInfo.getXCoord());
				aPStmt.setDouble(4, aLipidMoleculesInfo.getYCoord());
				aPStmt.setString(5, aLipidMoleculesInfo.getMoleculeAbbr());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) {
				aPStmt.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	public void addBondInfo(List theBondInfoList) {
		// Inserts one bond row per LipidBondsInfo: lipid number, the two molecule numbers and the
		// bond value.
		try {
			Iterator aIterator = theBondInfoList.iterator();
			String aAddBondsInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "ADD_BONDS_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aAddBondsInfoQuery);
			LipidBondsInfo aLipidBondsInfo = null;
			while (aIterator.hasNext()) {
				aLipidBondsInfo = (LipidBondsInfo) aIterator.next();
				aPStmt.setInt(1, aLipidBondsInfo.getLipidNo());
				aPStmt.setInt(2, aLipidBondsInfo.getMolecule1());
				aPStmt.setInt(3, aLipidBondsInfo.getMolecule2());
				aPStmt.setInt(4, aLipidBondsInfo.getNoOfBondsValue());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) {
				aPStmt.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	public void addChargeInfo(List theChargeInfoList) {
		// Inserts one charge row per LipidChargeInfo: lipid number, molecule number and charge
		// value.
		try {
			Iterator aIterator = theChargeInfoList.iterator();

			String aAddChargesInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "ADD_CHARGE_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aAddChargesInfoQuery);
			LipidChargeInfo aLipidChargeInfo = null;
			while (aIterator.hasNext()) {
				aLipidChargeInfo = (LipidChargeInfo) aIterator.next();
				aPStmt.setInt(1, aLipidChargeInfo.getLipidNo());
				aPStmt.setInt(2, aLipidChargeInfo.getMoleculeNo());
				aPStmt.setInt(3, aLipidChargeInfo.getChargeValue());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}

			if (aPStmt != null) {
				aPStmt.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	public Vector getMoleculeInfoVector(int theLipidNo) {
		// Returns the molecules of a lipid positioned by molecule number, so index 0 holds
		// molecule 1.
		Vector aLipidMoleculesInfoVector = new Vector();
		try {
			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager()
					.getQuery(itsSectionName, "GET_MOLECULEINFO_QRY");

			HashMap aRMap = new HashMap();
			aRMap.put("#LIPIDNO#", theLipidNo + "");
			aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(
					aGetMoleculeInfoQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
					aGetMoleculeInfoQuery);
			LipidMoleculesInfo aLipidMoleculesInfo = null;
			// Vector.add at an index beyond the current size throws, so the rows must arrive in
			// ascending molecule number with no gaps; that exception is not an SQLException and
			// leaves this method.
			while (aRSet.next()) {
				aLipidMoleculesInfo = new LipidMoleculesInfo();
				aLipidMoleculesInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
				aLipidMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
				aLipidMoleculesInfo.setXCoord(aRSet.getDouble("X_COORD"));
				aLipidMoleculesInfo.setYCoord(aRSet.getDouble("Y_COORD"));
				aLipidMoleculesInfo.setMoleculeAbbr(aRSet
						.getString("MOLECULE_ABBR"));
				// Molecule numbers are 1-based; store each at its zero-based position
				aLipidMoleculesInfoVector.add(
						aRSet.getInt("MOLECULE_NO") - 1,
						aLipidMoleculesInfo);
			}

			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aLipidMoleculesInfoVector;
	}
	
	/**
    Gets the bond information from Bonds database.
    @param theLipidNo LipidNo
    @return List (LipidBondsInfo)
	 */
	public List getBondsInfoList(int theLipidNo){
		// Bond rows of one lipid, in the order the query returns them.
		List aLipidBondsInfoList = new ArrayList();	
		try{			
				String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BONDSINFO_QRY");

				HashMap aRMap = new HashMap();
				aRMap.put("#LIPIDNO#", theLipidNo +"");
				aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
				
				LipidBondsInfo aLipidBondsInfo = null;
				while(aRSet.next()){
					aLipidBondsInfo = new LipidBondsInfo();
					aLipidBondsInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
					aLipidBondsInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
					aLipidBondsInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
					aLipidBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
					aLipidBondsInfoList.add(aLipidBondsInfo);		
				}
				if(aRSet != null){
					aRSet.close();
				}
		}catch(SQLException theSQLException){
			theSQLException.printStackTrace();
		}
		return aLipidBondsInfoList;					
	}
		
	/**
    Gets the Charge information from database.
    @param theLipidNo LipidNo
    @return Map (key=MoleculeNo, value= LipidChargeInfo)
	 */	
	public Map getChargeInfoMap(int theLipidNo){

		// Charges of one lipid keyed by molecule number; a second row for the same molecule
		// replaces the first.
		Map aLipidChargeInfoMap = new HashMap();	
		try{			
				String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CHARGEINFO_QRY");
				
				HashMap aRMap = new HashMap();
				aRMap.put("#LIPIDNO#", theLipidNo +"");
				aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
				LipidChargeInfo aLipidChargeInfo = null;
				while(aRSet.next()){
					aLipidChargeInfo = new LipidChargeInfo();
					aLipidChargeInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
					aLipidChargeInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
					aLipidChargeInfo.setChargeValue(aRSet.getInt("VALUE"));
					aLipidChargeInfoMap.put(new Integer(aLipidChargeInfo.getMoleculeNo()), aLipidChargeInfo);		
				}
				if(aRSet != null){
					aRSet.close();
				}
		}catch(SQLException theSQLException){
			theSQLException.printStackTrace();
		}
		return aLipidChargeInfoMap;					
	}	
	
	/**
    Gets the LipidNo and Server DBVersion Map.
    @return Map (key=Integer:LipidNo, value =Float:Server DBVersion)
	 */	
	public Map getAllLipidNoServerDBVersionMap(){
		
		// Lipid number to server database version for every stored lipid; on an error the entries
		// read so far are returned.
		Map aLipidNoServerDBVersionMap = new HashMap();
		String aGetAllLipidNoDBVersionQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALLLIPIDNO_DBVERSION_QRY");
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAllLipidNoDBVersionQuery);
		
		try{
			if(aRSet != null){
				while(aRSet.next()){
					aLipidNoServerDBVersionMap.put(new Integer(aRSet.getInt("LIPIDNO")), new Float(aRSet.getFloat("SERVER_DB_VERSION")));
				}
				aRSet.close();
			}	
		} catch(SQLException theSQLException){
			theSQLException.printStackTrace();
		}
		return aLipidNoServerDBVersionMap;	
	}
	
	/**
    Removes from the given set the LipidNos that are found in the molecule info,
    querying in batches of at most 500 LipidNos.
    @param theLipidNoSet Set of LipidNo (modified in place)
    @return Set (filtered LipidNo)
	 */	
	public Set getFilteredLipidNoSet(Set theLipidNoSet){
		// The given set itself is changed and returned: every lipid number that has rows in the
		// molecule table is removed, leaving those without molecule data. Numbers are queried 500
		// at a time with the same slicing as the delete methods, so 1001 numbers take three
		// queries.
		Set aLipidNoSet = theLipidNoSet;
		List aLipidNoList = new ArrayList(aLipidNoSet);			
		List aList = null;
		int aMaxINQueryValue = 500;
		int aLoopCounter = aLipidNoList.size()/aMaxINQueryValue;
		try {
			String aLipidNoStr = "";
		    String aQuery = "";
		    String aLipidNoAttribute = "#LIPIDNO#";
		    HashMap aRMap = null;
		    ResultSet aRSet = null;
		    for(int i =0; i<=aLoopCounter;i++){
		    	if(((i+1)*aMaxINQueryValue) >aLipidNoList.size()){
		    		aList = aLipidNoList.subList(i*aMaxINQueryValue, aLipidNoList.size());
		    	}else {
		    		aList = aLipidNoList.subList(i*aMaxINQueryValue, (i+1)*aMaxINQueryValue);
		    	}
		    	if(aList.size()>0) {	
		    		aLipidNoStr = aList.toString(); 
		    		aLipidNoStr = aLipidNoStr .substring(1, aLipidNoStr.length()-1);
			        aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DISTINCT_LIPIDNO_FROM_MOLECULEINFO_QRY");
			        aRMap = new HashMap();
			        aRMap.put(aLipidNoAttribute, aLipidNoStr);
			        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			        aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			        while (aRSet.next()) {
			        	aLipidNoSet.remove(new Integer(aRSet.getInt("LIPIDNO")));
			        }
			        if(aRSet != null){
			        	aRSet.close();
			        }
		    	}
		    }			
		}catch(Exception theEx){
			theEx.printStackTrace();
		}
		return aLipidNoSet;
		
	}
	
	/**
    Gets the MSDataSearchResult data for export.
    @param theProfileNo Search ProfileNo
    @param theFileType Search Result File Type
    @return Vector
	 */
	public Vector getMSDataSearchResultDataVectorForExport(int theProfileNo, String theFileType){
		
		// Export rows: a false selection flag, lipid id, abbreviation, m/z, ion formula, lipid
		// number, intensity, delta mass, category, retention time and drift time. Empty when no
		// type-4 parameters are stored or the query fails.
		Vector aDataVector = new Vector();
		try{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
	        MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
	        if(aMSDataSearchParameters != null){
	        	String aModestr ="+";
	        	if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr ="-";
				}
	        	if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
	        		aModestr ="";
	        	}
	        	
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_EXPORT_SEARCHRESULTS_QRY");	
				
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo+"");
				
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
				
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				Vector aVector = null;
				int aCharge = 1;
				String aAdductStr;
				StringBuffer aAdduct = null;
				int aMIndex;
				String aComposition ;
				String aNewComposition ="";
				while(aRSet.next()){
					aVector = new Vector();
					aVector.add(new Boolean(false));
					aVector.add(aRSet.getString("LIPIDID")); //LIPIDID
					aVector.add(aRSet.getString("ABBREVIATION")); //ABBREVIATION
					aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ"))); //MBYZ
					
					aCharge = aRSet.getInt("CHARGE_STATE");  //Charge State
					aAdductStr = aRSet.getString("ADDUCT");
					aNewComposition = "";
					aComposition = aRSet.getString("COMPOSITION");
					if(aAdductStr.length() > 0){
						// The export uses a literal M as the placeholder, replacing only its first
						// occurrence.
						aMIndex= aAdductStr.indexOf('M');
						if(aMIndex!=-1) {

							aAdduct =new StringBuffer(aAdductStr);
							aNewComposition = new StringBuilder(aAdduct.substring(0, aMIndex)).append(aComposition)
									.append(aAdduct.substring((aMIndex+1), aAdduct.length()))
									.toString();
						}
						else {
							aNewComposition = aComposition;
						}	
					}
					else {
						aNewComposition = aComposition;
					}
					aVector.add(new StringBuilder("<html>").append(aNewComposition)
							.append("<sup> ").append(aCharge).append(aModestr).append("</sup></html>")
							.toString());
			        
	        		aVector.add(new Integer(aRSet.getInt("LIPIDNO"))); //LipidNo
					
					aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY"))); //Intensity
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS"))); //DELTAMASS
					aVector.add(aRSet.getString("CATEGORY")); //CATEGORY
					aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
					
					aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
					aDataVector.add(aVector);
					
				}
				if(aRSet != null){
					aRSet.close();
				}
	        }	
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}		
		return aDataVector;	
	}
	
	/**
    Gets the MSDataSearchResult for Combined Results Report.
    @param theProfileNo Search ProfileNo
    @return Vector
	 */
	public Vector getMSDataSearchResultsForCombinedResultsReport(int theProfileNo){
		
		// Rows of m/z, intensity, charge, an empty cell and the localized select-any label, one
		// per MS result. The m/z-to-profile map is reset here and left empty.
		Vector aDataVector = new Vector();
		itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
		try{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
	        MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
	        if(aMSDataSearchParameters != null){
	        	String aModestr ="+";
	        	if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr ="-";
				}	        	
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSDATA_SEARCH_RESULTS_QRY");	
				String aSelectAnyString = MenuBundle.getValue("SELECT_ANY");
				
				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#", theProfileNo+"");
				
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aMap);
				
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				Vector aVector = null;
				while(aRSet.next()){
					aVector = new Vector();
					aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ"))); //MBYZ  
					aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY"))); //Intensity
					aVector.add(new StringBuilder(String.valueOf(aRSet.getInt("CHARGE_STATE"))).toString()); //Charge State
					aVector.add("");
					aVector.add(aSelectAnyString);
					aDataVector.add(aVector);	
				}
				if(aRSet != null){
					aRSet.close();
				}
	        }	
		}catch(SQLException theException){
			theException.printStackTrace();
		}
		return aDataVector;	
	}	
	
	/**
    Gets the MSDataSearchResult for Combined Results Report, matching each m/z
    against the m/z of the given profiles.
    @param theProfileNo Search ProfileNo
    @param theProfileNoProfileNameMZListMap Map (key=ProfileNo, value=List of profile name and m/z)
    @return Vector
	 */
	public Vector getMSDataSearchResultsForCombinedResultsReport(int theProfileNo, Map theProfileNoProfileNameMZListMap)
	{		
		// Like the one-argument version, but each MS row is matched against the precursor m/z of
		// the given MS/MS profiles; a match shows that profile's name and records it in the
		// m/z-to-profile map. Each map value is a list whose entry 0 is the profile name and entry
		// 1 a Float m/z.
		Vector aDataVector = new Vector();
		itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
		ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();
		try{			
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
	        MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
	        if(aMSDataSearchParameters != null){
	        	String aModestr ="+";
	        	if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr ="-";
				}		        	        	
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSDATA_SEARCH_RESULTS_QRY");		
				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#", theProfileNo+"");				
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aMap);
				
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

				Set aProfileNoSet = theProfileNoProfileNameMZListMap.keySet();
				double aMSMByZ = 0.0d;
				Vector aVector = null;
				boolean aIsProfileMatched = false;
				int aProfileNumber = 0;
				float aProfileMByZ = 0;
				Iterator aProfileNoSetIterator = null;
				while(aRSet.next()){
					// The stored m/z is rounded to four decimals through the 0.#### pattern and
					// parsed back, so 760.58512 becomes 760.5851.
					aMSMByZ = Double.parseDouble(aDecimalFormat.format(aRSet.getDouble("MBYZ"))); //MBYZ
					aVector = new Vector();
					
					aVector.add(new Double(aMSMByZ).toString());
					aVector.add(new Double(aDecimalFormat.format(aRSet.getDouble("INTENSITY"))).toString()); //Intensity				
					aVector.add(new StringBuilder(String.valueOf(aRSet.getInt("CHARGE_STATE"))).toString()); //Charge State
					aVector.add(new StringBuilder(String.valueOf(aRSet.getDouble("RETENTION_TIME"))).toString()); //Retention Time		
					
					aIsProfileMatched = false;
					aProfileNoSetIterator = aProfileNoSet.iterator();
					while(aProfileNoSetIterator.hasNext()){
						aProfileNumber = ((Integer)aProfileNoSetIterator.next()).intValue();
						aProfileMByZ = Float.parseFloat(aDecimalFormat.format(((Float)((List)theProfileNoProfileNameMZListMap.get(
								Integer.valueOf(aProfileNumber))).get(1)).floatValue()));
						// Both values are rounded to four decimals and their difference is rounded
						// again, so a float error such as 0.0000003 formats as 0 and still counts
						// as a match. The first profile in the key set's iteration order that
						// matches wins.
						if(Float.parseFloat(aDecimalFormat.format(aMSMByZ-aProfileMByZ)) == 0.0F){
							aVector.add(((List)theProfileNoProfileNameMZListMap.get(Integer.valueOf(aProfileNumber))).get(0));
							// The key is the Double text of the rounded m/z, the same text
							// getMSAndMSMSDataSearchResultsDataVector builds before looking
							// entries up.
							itsMSAndMSMSDataMZProfileNoMap.put(new Double(aMSMByZ).toString(), aProfileNumber);
							aIsProfileMatched=true;
							break;					
						}
					}
					// Rows without a matching profile show the select-any label in the profile
					// column.
					if(!aIsProfileMatched){
						aVector.add(MenuBundle.getValue("SELECT_ANY"));
					}
					aDataVector.add(aVector);						
				}
				if(aRSet != null){
					aRSet.close();
				}
	        }	
		}catch(SQLException theException){
			theException.printStackTrace();
		}
		return aDataVector;
	}
	
	public TreeMap getMSAndMSMSDataMZProfileNoMap() {
		return itsMSAndMSMSDataMZProfileNoMap;
	}

	
	public Vector getMSAndMSMSDataSearchResultsDataVector(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, 
			int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap, String theMSColumnNames, String theMSMSColumnNames,
			Map theMBYZProfileNoMap, String theFileType) 
	{
		// Export rows that join each MS result to the MS/MS results of its linked profile. An MS
		// row takes part only when its rounded m/z text is a key of theMBYZProfileNoMap; every
		// MS/MS result up to the rank limit then yields one row. The row index map, lipid number
		// set and hits map are rebuilt during the call.
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		itsExportSelRowIndexLipidNoMap = new LinkedHashMap();
		itsExportLipidNoSet = new HashSet();
			    
		
		try 
		{
			//GET RESULTS ON BASIS OF MS
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aMap.put("#PROFILENO#",  new StringBuilder().append(theMSProfileNo).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
			ResultSet aMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			itsMSAndMSMSDataMByZNoOfHitsMap = new HashMap();
			
			
			boolean aIsLipidInfoToBeFetched = false;
			// The MS/MS query that also returns lipid details is chosen only when abbreviation,
			// category or carbon and double bond columns are requested.
			if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation() || theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()
					|| theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) 
			{
				aIsLipidInfoToBeFetched = true;
			}
			int aSelRowIndex = -1; // to store rowindex of lipid on ui
			int aLipidRankUpto = theExportMSAndMSMSDataResultsParams.getMSMSLipidRankUpto();
			boolean aIsExportDistinctComposition = theExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition();
			Double aExperimentalMByZ = null;
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			String aMSMSProfileName = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute ="#PROFILENO#";
			ResultSet aMSMSResultSet = null;
			Map aLipidRankCompositionMap = null;
			int aMSMSProfileNo = 1;
			
			// ms/ms data search parameter type
			int aMSMSDataSearchParamType = 8;
			 
			String aComposition;
			int aLipidRank;
			Vector aVector = null;
			Integer aLipidNo = null;
			while(aMSResultSet.next()) 
			{
				// Rounding to four decimals and taking Double text gives the same key format as
				// the combined report, for example 760.5851.
				aExperimentalMByZ = new Double(
						aDecimalFormat.format(aMSResultSet.getDouble("MBYZ")));
				
				if(theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString())) 
				{
					aMSMSProfileNo = new Integer(
							theMBYZProfileNoMap.get(new StringBuilder().append(aExperimentalMByZ).toString()).toString());
					//aMSMSDataSearchParameters:Get by ProfileNo
					aMSMSDataSearchParameters = getMSMSDataSearchParam(aMSMSProfileNo,
							aMSMSDataSearchParamType); 
					aMSMSProfileName = ((List)theMSMSProfileNoProfileNameMZListMap.get(
							new Integer(aMSMSProfileNo))).get(0).toString();
					
					if(aIsLipidInfoToBeFetched) 
					{
						aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
								itsMSMSDataSearchResultsSectionName,
								"GET_SEARCHRESULTS_LIPIDINFO_MSANDMSMSDATA_EXPORT_QRY");
					} else 
					{
						aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
								itsMSMSDataSearchResultsSectionName,
								"GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
					}

					aMap = new HashMap();
					aMap.put(aColumnNamesAttribute, theMSMSColumnNames);
					aMap.put(aProfileNoAttribute,  new  StringBuilder().append(aMSMSProfileNo).toString());
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
					// The rank limit is appended as text after the filled query, so the stored
					// query must end where a number completes it.
					aGetSearchResultQuery = new StringBuilder().append(aGetSearchResultQuery)
							.append(" ").append(aLipidRankUpto).toString();
					aMSMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
					aLipidRankCompositionMap = new HashMap();
					aComposition = "";
					aLipidRank = 1;
					while (aMSMSResultSet.next()) 
					{
						aComposition = aMSMSResultSet.getString("COMPOSITION");
						aLipidRank = aMSMSResultSet.getInt("RANK");

						// Each rank gets its own list of compositions already exported, used by
						// the distinct-composition option below.
						if (!aLipidRankCompositionMap.containsKey(new Integer(aLipidRank))) 
						{
							aLipidRankCompositionMap.put(new Integer(aLipidRank),
									new ArrayList());
						}

						if (aLipidRank <= aLipidRankUpto) 
						{
							// With distinct composition on, each composition is exported once per
							// rank. Example: rank 1 rows with compositions A, A and B give rows
							// for A and B only; the same composition at rank 2 still gets its own
							// row.
							if ((!aIsExportDistinctComposition)
									|| (!((List)aLipidRankCompositionMap.get(
											new Integer(aLipidRank))).contains(aComposition))) 
							{
								((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).add(
										aComposition);
								aVector = new Vector();
								aVector.add(aExperimentalMByZ);

								// Optional columns are added only when requested, so the number
								// and order of columns follow the export options and any header
								// must be built from the same options.
								if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) 
								{
									aVector.add(new Double(
											aDecimalFormat.format(aMSResultSet.getDouble("INTENSITY"))));
								}
									
								if(theExportMSAndMSMSDataResultsParams.getMSChargeState()) 
								{
									aVector.add(new Integer(aMSResultSet.getInt("CHARGE_STATE")));
								}
									
								// Retention and drift time columns are added only for the MSE file
								// type, even when requested for other types.
								if(theFileType.equals(
										MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) 
								{
									if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime()) 
									{
										aVector.add(new Double(aDecimalFormat.format(aMSResultSet.getDouble("RETENTION_TIME"))));
									}
									if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime()) 
									{
										aVector.add(new Double(aDecimalFormat.format(aMSResultSet.getDouble("DRIFT_TIME"))));
									}
								}
								
								aVector.add(aMSMSProfileName);
								if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank()) 
								{
									aVector.add(new Integer(aLipidRank));
								}
									
								if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore()) 
								{
									aVector.add(new Double(
											aDecimalFormat.format(
													aMSMSResultSet.getDouble("SCORE"))));
								}
									

								aVector.add(aMSMSResultSet.getString("LIPIDID"));
									

								if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz()) 
								{
									aVector.add(new Double(
											aDecimalFormat.format(aMSMSResultSet.getDouble("THEORETICALMBYZ"))));
								}
									
									
								if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory()) 
								{
									aVector.add(aMSMSResultSet.getString("CATEGORY"));
								}
									
								
								if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) 
								{
									aVector.add(aMSMSResultSet.getString("ABBREVIATION"));
								}
								
								if (theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition()) 
								{
									// When no MS/MS parameters are stored for the linked profile,
									// this column is left out of the row.
									if(aMSMSDataSearchParameters!=null) 
									{
										int aCharge = new Integer(
												aMSMSDataSearchParameters.getPrecursorIonChargeState())
												.intValue();
										String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
										String aNewComposition = "";
										String aModestr = "+";
										if (aMSMSDataSearchParameters.getPolarity().equals(
												MenuBundle.getValue("NEGATIVE"))) 
										{
											aModestr = "-";
											aAdductStr = aMSMSDataSearchParameters
												.getNegativeModeValue();
										}

										if (aAdductStr.length() > 0) 
										{
											// Same substitution as elsewhere: the first literal M
											// of the mode's adduct is replaced by the MS/MS
											// composition.
											int aMIndex = aAdductStr.indexOf('M');
											if (aMIndex != -1) 
											{
												StringBuffer aAdduct = new StringBuffer(
														aAdductStr);
												aNewComposition = aAdduct.substring(0,
														aMIndex)
														+ aComposition
														+ aAdduct.substring(aMIndex + 1,
																aAdduct.length());
											} else 
											{
												aNewComposition = aComposition;
											}
										} else 
										{
											aNewComposition = aComposition;
										}
										aVector.add("<html>"
												+ aNewComposition + "<sup> "
												+ aCharge + aModestr + "</sup>"
												+ "</html>");
									}
								}

								if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) 
								{
									aVector.add(
											new Integer(aMSMSResultSet.getInt("CARBON_COUNT")));
									aVector.add(
											new Integer(aMSMSResultSet.getInt("DOUBLEBOND_COUNT")));
								}

								aLipidNo = new Integer(aMSMSResultSet.getInt("LIPIDNO"));								
								aVector.add(aLipidNo);
								// The counter starts at -1 and is pre-incremented, so the first
								// exported row gets key 0 and each key equals that row's position
								// in the returned vector.
								itsExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex), aLipidNo);
								itsExportLipidNoSet.add(aLipidNo);
								aDataVector.add(aVector);
							}
						}
					}

					if (aMSMSResultSet != null) 
					{
						aMSMSResultSet.close();
					}
					// The hit count is the total returned by getMSMSTotalNoOfHits for the linked
					// profile, or -1 when it could not be read.
					itsMSAndMSMSDataMByZNoOfHitsMap.put(aExperimentalMByZ,  new Integer(getMSMSTotalNoOfHits(aMSMSProfileNo)) ) ;
				}
				
			}
			if (aMSResultSet != null) 
			{
				aMSResultSet.close();
			}
			return aDataVector;
		} catch (SQLException theException) 
		{
			theException.printStackTrace();
		}
		
		return aDataVector;
	}


	public Map getExportSelRowIndexLipidNoMap() 
	{
		return itsExportSelRowIndexLipidNoMap;
	}

	
	public Set getExportLipidNoSet() 
	{
		return itsExportLipidNoSet;
	}
	
	public Map getMSAndMSMSDataMByZNoOfHitsMap() 
	{
		return itsMSAndMSMSDataMByZNoOfHitsMap;
	}
	
	/**
	 * This method returns result set on basis of set no for ms
	 * @param theMSColumnNames
	 * @param theProfileNoOne
	 * @param theProfileNoTwo
	 * @return ResultSet
	 */
	public ResultSet getMSAndMSMSSetMSResultSet(String theMSColumnNames, int theProfileNoOne, int theProfileNoTwo) 
	{
		// Returns an open result set for the two profiles; it is not closed here, because closing
		// its statement would also close the result set, so the caller must close it. The export
		// row index map and lipid number set are rebuilt from the MS section.
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
					"GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);			
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);			
			aRSet = aPStmt.executeQuery();

			// set map and lipidNoSet
			setExportLipidNoSetAndMap(itsMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo);
		} catch (SQLException theSQLEx) 
		{
			theSQLEx.printStackTrace();
		}
		return aRSet;
	}
	
	/**
	 * This method returns result set on basis of set no for ms/ms
	 * @param theMSMSColumnNames
	 * @param theProfileNoOne
	 * @param theProfileNoTwo
	 * @return ResultSet
	 */
	public ResultSet getMSAndMSMSSetMSMSResultSet(String theMSMSColumnNames, int theProfileNoOne, int theProfileNoTwo) 
	{
		// MS/MS counterpart of getMSAndMSMSSetMSResultSet: the returned result set stays open for
		// the caller, and the export map and set are rebuilt from the MS/MS section.
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, 
					"GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);			
			aRSet = aPStmt.executeQuery();
			
			// set map and lipidNoSet
			setExportLipidNoSetAndMap(itsMSMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo);
			
		} catch (SQLException theSQLEx) 
		{
			theSQLEx.printStackTrace();
		}		
		return aRSet;
	}
	/**
	 * This method sets export lipidNoset and map
	 * @param theQuerySectionName
	 * @param theProfileNoOne
	 * @param theProfileNoTwo
	 */
	private void setExportLipidNoSetAndMap(String theQuerySectionName, int theProfileNoOne, int theProfileNoTwo) 
	{
		// set map and lipidNoSet	
		itsExportSelRowIndexLipidNoMap = new LinkedHashMap();
		// Rebuilt on each call; lipid numbers get row keys 0, 1, 2 in the order the section's
		// query returns them, and the set keeps them without duplicates.
		itsExportLipidNoSet = new HashSet();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(theQuerySectionName,
				"GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			ResultSet aRSet = aPStmt.executeQuery();
			int aSelRowIndex = -1; // to store rowindex of lipid on ui
			Integer aLipidNo = null;
			while(aRSet.next()) 
			{				
				aLipidNo = new Integer(aRSet.getInt("LIPIDNO"));
				itsExportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex), aLipidNo);
				itsExportLipidNoSet.add(aLipidNo);
			}			
			if (aRSet != null) 
			{
				aRSet.close();
			}
			if(aPStmt!=null) 
			{
				aPStmt.close();
			}
		}catch (Exception theEx) 
		{
			theEx.printStackTrace();
		}
	}
	
	
	
	/**
	 * Method getProfiledMSSpectraSetResultSetArray.
	 * @param theProfileNoList
	 * @param theColumnString
	 * @param theOrderByString
	 * @param theIsWatersMSEProfile
	 * @param theIsCarbonDoubleBondChecked
	 * @return ResultSet[]
	 */
	public ResultSet[] getProfiledMSSpectraSetResultSetArray(List theProfileNoList, String theColumnString, 
			String theOrderByString, boolean[] theIsWatersMSEProfile,
			boolean theIsCarbonDoubleBondChecked) 
	{
		// One open result set per profile, in the order of theProfileNoList; after an exception
		// the remaining entries stay null. Closing them is up to the caller.
		ResultSet[] aResultSetArray = new ResultSet[theProfileNoList.size()];
		try {
			String aTempColumnString = "";
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute =  "#PROFILENO#";
			int aProfileNo = 1;
			HashMap aMap = null;
			//GET RESULTS ON BASIS OF MS
			for(int i = 0;i < theProfileNoList.size(); i++) 
			{
				aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
				// The removal only matches a column followed by a comma and space, so a retention
				// or drift time column listed last stays in. Example: MBYZ, RETENTION_TIME,
				// DRIFT_TIME, INTENSITY becomes MBYZ, INTENSITY for a non-MSE profile.
				aTempColumnString = theColumnString;
				// removes RETENTION_TIME, DRIFT_TIME columns for non-waters profiles
				if(!theIsWatersMSEProfile[i]) 
				{
					if(theIsCarbonDoubleBondChecked) 
					{
						// With carbon and double bond columns selected, the column names carry the
						// M. prefix, so the prefixed forms are removed.
						if(aTempColumnString.contains("M.RETENTION_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ", "");
						}
						if(aTempColumnString.contains("M.DRIFT_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ", "");
						}
					}else 
					{
						if(aTempColumnString.contains("RETENTION_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("RETENTION_TIME, ", "");
						}
						if(aTempColumnString.contains("DRIFT_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("DRIFT_TIME, ", "");
						}
					}
				}				
				if(theIsCarbonDoubleBondChecked) 
				{
					aQuery = PAppDataBase.getQueryManager().getQuery(
							itsMSDataSearchResultsSectionName,
							"GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
				}else 
				{
					aQuery = PAppDataBase.getQueryManager().getQuery(
							itsMSDataSearchResultsSectionName, 
							"GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY");
				}				
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, aTempColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);				
				// The order clause is appended after the filled query only when one is given.
				if (theOrderByString.length() > 0) 
				{
					aQuery = new StringBuilder().append(aQuery).append(" ORDER BY ")
							.append(theOrderByString).toString();
				}
				
				aResultSetArray[i] = PAppDataBase.getDatabase().executeQuery(aQuery);
			}
		} catch (Exception theEx) 
		{
			theEx.printStackTrace();
		}
		
		return aResultSetArray;
	}
	
	/**
	 * Method getProfiledMSSpectraMZRowDataVectorMapsList.
	 * @param theProfileNoList
	 * @param theColumnString
	 * @param theIsWatersMSEProfile
	 * @param theGenerateProfiledMSSpectraParam
	 * @return List
	 */
	public List getProfiledMSSpectraMZRowDataVectorMapsList(List theProfileNoList, 
			String theColumnString, boolean[] theIsWatersMSEProfile, 
			GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam) 
	{
		// One sorted map per profile, in list order, mapping each m/z to the rows found at it. The
		// mode comes from the parameters: all m/z, distinct m/z or distinct molecular formula;
		// with none of them set the profile gets an empty map.
		List aMZRowDataVectorMapsList = new ArrayList();
		ResultSet aResultSet = null;
		try 
		{
			String aTempColumnString = "";
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute =  "#PROFILENO#";
			int aProfileNo = 1;
			HashMap aMap = null;
			Map aProfileMZRowDataVectorMap = null;
			//GET RESULTS ON BASIS OF MS
			for(int i = 0;i < theProfileNoList.size(); i++) 
			{
				aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
				// The column list is trimmed per profile exactly as in
				// getProfiledMSSpectraSetResultSetArray.
				aTempColumnString = theColumnString;
				// removes RETENTION_TIME, DRIFT_TIME columns for non-waters profiles
				if(!theIsWatersMSEProfile[i]) 
				{
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) 
					{
						if(aTempColumnString.contains("M.RETENTION_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ", "");
						}
						if(aTempColumnString.contains("M.DRIFT_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ", "");
						}
					}else 
					{
						if(aTempColumnString.contains("RETENTION_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("RETENTION_TIME, ", "");
						}
						if(aTempColumnString.contains("DRIFT_TIME, ")) 
						{
							aTempColumnString = aTempColumnString.replace("DRIFT_TIME, ", "");
						}
					}
				}				
				if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) 
				{
					aQuery = PAppDataBase.getQueryManager().getQuery(
							itsMSDataSearchResultsSectionName,
							"GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
				}else 
				{
					aQuery = PAppDataBase.getQueryManager().getQuery(
							itsMSDataSearchResultsSectionName, 
							"GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY");
				}				
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, aTempColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);				
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				
				// set a mzrowdatavectormap according by parameters 
				aProfileMZRowDataVectorMap = new TreeMap();
				// isAllMZ : selected
				if(theGenerateProfiledMSSpectraParam.getIsAllMZ()) 
				{
					aProfileMZRowDataVectorMap = getAllMZMZRowDataVectorMap(aResultSet, 
							theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				}
				// isDistinctMZ : selected 
				else if(theGenerateProfiledMSSpectraParam.getIsDistinctMZ()) 
				{
					aProfileMZRowDataVectorMap = getDistinctMZMZRowDataVectorMap(aResultSet, 
							theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);					
				}
				// isDistinctMolecularFormula : selected
				else if(theGenerateProfiledMSSpectraParam.getIsDistinctMolecularFormula()) 
				{
					aProfileMZRowDataVectorMap = getDistinctCompositionMZRowDataVectorMap(aResultSet, 
							theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				}
				
				aMZRowDataVectorMapsList.add(aProfileMZRowDataVectorMap);
			}
		} catch (Exception theEx) 
		{
			theEx.printStackTrace();
		}		
		
		return aMZRowDataVectorMapsList;
	}
	
	
	private Map getAllMZMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo)
	{
		Vector aMzResultsDataVector=null;
		Vector aDataVector=null;
		TreeMap aMzRowDataVectorMap=new TreeMap();
        String aModeString="+";
		String aNewComposition="";      
		String aComposition="";
		String aAdductStr="";
		int aMIndex=-1;
		DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
		try
		{
			// The sign is looked up only when the ion type column is wanted.
			if(theGenerateProfiledMSSpectraParam.getIonType())
			{
				MsSearchParameters aMSDataSearchParameters=getMSDataSearchParam(theProfileNo,4);
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					aModeString="-";
			}
			
			while(theResultSet.next())
			{
				double aMByZ=theResultSet.getDouble("MBYZ");
				aMzResultsDataVector=new Vector();
				
				// Only MSE profiles fill the retention and drift time cells; other profiles always
				// get two blanks so the later cells keep their positions.
				if(isWatersProfile)
				{
					if(theGenerateProfiledMSSpectraParam.getRetentionTime())
					{
						// A retention time of 0 or less shows as blank; the value is read as text
						// and parsed.
						if(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()>0)
							aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
						else
							aMzResultsDataVector.add("");
					}
					else				
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getDriftTime())
					{	
						if(theResultSet.getString("DRIFT_TIME").length()>0)
							aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
						else
							aMzResultsDataVector.add("");
					}
					else
						aMzResultsDataVector.add("");
				}
				else
				{
					aMzResultsDataVector.add("");
					aMzResultsDataVector.add("");
				}
				
				if(theGenerateProfiledMSSpectraParam.getAbbreviation())
					aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
				else
					aMzResultsDataVector.add("");
				
				if(theGenerateProfiledMSSpectraParam.getCategory())
					aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
				else
					aMzResultsDataVector.add("");
				
				if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
				{
					aMzResultsDataVector.add(new Integer(theResultSet.getInt("CARBON_COUNT")).toString());
					aMzResultsDataVector.add(new Integer(theResultSet.getInt("DOUBLEBOND_COUNT")).toString());
				}
				else
				{ 
					aMzResultsDataVector.add("");
					aMzResultsDataVector.add("");
				}
				
				if(theGenerateProfiledMSSpectraParam.getIonType())
				{	
					 aNewComposition="";      
				     aComposition=theResultSet.getString("COMPOSITION");
				     aAdductStr=theResultSet.getString("ADDUCT");					 
					 if(aAdductStr.length()>0)
					 {
						 // the composition takes the place of 'M' in the adduct
						 aMIndex=aAdductStr.indexOf('M');
						  
						 if(aMIndex!=-1)
						 {
						    StringBuffer aAdduct=new StringBuffer(aAdductStr); 
						    aNewComposition=aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
						 }
						 else
							 aNewComposition=aComposition;
					 }
					 else 
					 	  aNewComposition=aComposition;
					 
					  // Plain text, without superscript. Example: adduct [M+H]+, composition
					  // C42H82NO8P and charge 1 in positive mode give [C42H82NO8P+H]+ 1+.
					  aComposition=aNewComposition+" "+Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString; 
				      aMzResultsDataVector.add(aComposition);
				}
				else
					aMzResultsDataVector.add("");
				
				// The m/z cell is filled whenever m/z is requested or either m/z mode is active.
				if(theGenerateProfiledMSSpectraParam.getMBYZ()||theGenerateProfiledMSSpectraParam.getIsDistinctMZ()||theGenerateProfiledMSSpectraParam.getIsAllMZ())
					aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
				else
					aMzResultsDataVector.add("");
				
				if(theGenerateProfiledMSSpectraParam.getDeltaMass())
					aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
				else
					aMzResultsDataVector.add("");
				
				if(theGenerateProfiledMSSpectraParam.getLipidStructure())
				{	
					aMzResultsDataVector.add(theResultSet.getString("LIPIDNO"));
					aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
				}	
				else
				{
					aMzResultsDataVector.add("");
					aMzResultsDataVector.add("");
				}
				
				if(theGenerateProfiledMSSpectraParam.getIntensity())
				    aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
				else
					aMzResultsDataVector.add("");
				
				
				// A second row at the same m/z is appended to the existing Vector instead of
				// replacing it.
				if(aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
				{ 
					aDataVector=(Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
					aDataVector.add(aMzResultsDataVector);
				}
				else 
				{
					aDataVector=new Vector();
					aDataVector.add(aMzResultsDataVector); 
					aMzRowDataVectorMap.put(new Double(aMByZ),aDataVector);
				}
			}  
			
			// Any exception, including a missing column or a parse failure, ends the reading
			// without a message and returns the rows collected so far.
			return aMzRowDataVectorMap;
		}
		
		catch(Exception theEx)
		{
		}
		return aMzRowDataVectorMap;
	}
	
	private Map getDistinctMZMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo)
	{
		Vector aMzResultsDataVector=null;
		Vector aDataVector=null;
		TreeMap aMzRowDataVectorMap=new TreeMap();
		// The sign becomes "-" below for a negative polarity profile when the ion type is shown.
		String aModeString="+";
		String aNewComposition="";      
		String aComposition="";
		String aAdductStr="";
		int aMIndex=-1;
		DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
		try
		{
			if(theGenerateProfiledMSSpectraParam.getIonType())
			{
				MsSearchParameters aMSDataSearchParameters=getMSDataSearchParam(theProfileNo,4);
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					aModeString="-";
			}
			
			while(theResultSet.next())
			{
				double aMByZ=theResultSet.getDouble("MBYZ");
			
				// Rows whose m/z is already a key are skipped entirely.
				if(!aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
				{
					aMzResultsDataVector=new Vector();
					
					if(isWatersProfile)
					{
						if(theGenerateProfiledMSSpectraParam.getRetentionTime())
						{
							if(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()>0)
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							else
								aMzResultsDataVector.add("");
						}
						else				
							aMzResultsDataVector.add("");
						
						if(theGenerateProfiledMSSpectraParam.getDriftTime())
						{	
							if(theResultSet.getString("DRIFT_TIME").length()>0)
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
							else
								aMzResultsDataVector.add("");
						}
						else
							aMzResultsDataVector.add("");
					}
					else
					{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getAbbreviation())
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCategory())
						aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
					{
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("CARBON_COUNT")).toString());
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("DOUBLEBOND_COUNT")).toString());
					}
					else
					{ 
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getIonType())
					{	
						 aNewComposition="";      
					     aComposition=theResultSet.getString("COMPOSITION");
					     aAdductStr=theResultSet.getString("ADDUCT");					 
						 if(aAdductStr.length()>0)
						 {
							 // the composition takes the place of 'M' in the adduct
							 aMIndex=aAdductStr.indexOf('M');
							  
							 if(aMIndex!=-1)
							 {
							    StringBuffer aAdduct=new StringBuffer(aAdductStr); 
							    aNewComposition=aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
							 }
							 else
								 aNewComposition=aComposition;
						 }
						 else 
						 	  aNewComposition=aComposition;
						 
						  aComposition=aNewComposition+" "+Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString; 
					      aMzResultsDataVector.add(aComposition);
					}
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getMBYZ()||theGenerateProfiledMSSpectraParam.getIsDistinctMZ()||theGenerateProfiledMSSpectraParam.getIsAllMZ())
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getDeltaMass())
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getLipidStructure())
					{	
						aMzResultsDataVector.add(theResultSet.getString("LIPIDNO"));
						aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
					}	
					else
					{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getIntensity())
					    aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					else
						aMzResultsDataVector.add("");
					
					
					
					aDataVector=new Vector();
					aDataVector.add(aMzResultsDataVector); 
					aMzRowDataVectorMap.put(new Double(aMByZ),aDataVector);
				} 
			}	  
			
			return aMzRowDataVectorMap;
		}
		
		catch(Exception theEx)
		{
		}
	
	    return aMzRowDataVectorMap;
	}
	
	private Map getDistinctCompositionMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo)
	{
		Vector aMzResultsDataVector=null;
		Vector aDataVector=null;
		TreeMap aMzRowDataVectorMap=new TreeMap();
		Set aDistictCompositionSet=new HashSet();
		// The sign becomes "-" below for a negative polarity profile when the ion type is shown.
		String aModeString="+";
		String aNewComposition="";      
		String aComposition="";
		String aAdductStr="";
		int aMIndex=-1;
		DecimalFormat aDecimalFormat=new DecimalFormat("0.0###");
		String aChemicalComposition="";
		
		try
		{
			if(theGenerateProfiledMSSpectraParam.getIonType())
			{
				MsSearchParameters aMSDataSearchParameters=getMSDataSearchParam(theProfileNo,4);
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					aModeString="-";
			}
			
			while(theResultSet.next())
			{
				double aMByZ=theResultSet.getDouble("MBYZ");
				aChemicalComposition=theResultSet.getString("COMPOSITION");
				
				// HashSet.add returns false for a composition already seen, so only its first row
				// is built.
				if(aDistictCompositionSet.add(aChemicalComposition))
				{
					aMzResultsDataVector=new Vector();
					
					if(isWatersProfile)
					{
						if(theGenerateProfiledMSSpectraParam.getRetentionTime())
						{
							if(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()>0)
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							else
								aMzResultsDataVector.add("");
						}
						else				
							aMzResultsDataVector.add("");
						
						if(theGenerateProfiledMSSpectraParam.getDriftTime())
						{	
							if(theResultSet.getString("DRIFT_TIME").length()>0)
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
							else
								aMzResultsDataVector.add("");
						}
						else
							aMzResultsDataVector.add("");
					}
					else
					{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getAbbreviation())
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCategory())
						aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
					{
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("CARBON_COUNT")).toString());
						aMzResultsDataVector.add(new Integer(theResultSet.getInt("DOUBLEBOND_COUNT")).toString());
					}
					else
					{ 
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getIonType())
					{	
						 aNewComposition="";      
						 aChemicalComposition=theResultSet.getString("COMPOSITION");
					     aAdductStr=theResultSet.getString("ADDUCT");					 
						 if(aAdductStr.length()>0)
						 {
							 // the composition takes the place of 'M' in the adduct
							 aMIndex=aAdductStr.indexOf('M');
							  
							 if(aMIndex!=-1)
							 {
							    StringBuffer aAdduct=new StringBuffer(aAdductStr); 
							    aNewComposition=aAdduct.substring(0, aMIndex)+aChemicalComposition+aAdduct.substring(aMIndex+1,aAdduct.length());
							 }
							 else
								 aNewComposition=aChemicalComposition;
						 }
						 else 
						 	  aNewComposition=aChemicalComposition;
						 
						 aChemicalComposition=aNewComposition+" "+Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString; 
					     aMzResultsDataVector.add(aChemicalComposition);
					}
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getMBYZ()||theGenerateProfiledMSSpectraParam.getIsDistinctMZ()||theGenerateProfiledMSSpectraParam.getIsAllMZ())
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getDeltaMass())
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					else
						aMzResultsDataVector.add("");
					
					if(theGenerateProfiledMSSpectraParam.getLipidStructure())
					{	
						aMzResultsDataVector.add(theResultSet.getString("LIPIDNO"));
						aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
					}	
					else
					{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					if(theGenerateProfiledMSSpectraParam.getIntensity())
					    aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					else
						aMzResultsDataVector.add("");
					
					if(aMzRowDataVectorMap.containsKey(new Double(aMByZ)))
					{ 
						aDataVector=(Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
						aDataVector.add(aMzResultsDataVector);
					}
					else 
					{
						aDataVector=new Vector();
						aDataVector.add(aMzResultsDataVector); 
						aMzRowDataVectorMap.put(new Double(aMByZ),aDataVector);
					}
				} 
			}	  
			
			return aMzRowDataVectorMap;
		}
		
		catch(Exception theEx)
		{
		}
	
	    return aMzRowDataVectorMap;
	}
	
	public Set getProfiledMSSpectraMZSet(List theProfileNoList)
	{
		// Distinct m/z values over all listed profiles, ascending. The profile numbers are joined
		// with the list toString trick and put in parentheses, for example (3, 7); an empty list
		// gives ().
		Set aMZSet=new TreeSet();
		String aLipidNoStr=theProfileNoList.toString();
		aLipidNoStr=aLipidNoStr.substring(1,aLipidNoStr.length()-1);
		
		try
		{
			HashMap aMap=null;
			ResultSet aRSet=null;
			String aQuery= PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_MZ_QRY");		 
			
			aMap=new HashMap();
			aMap.put("#PROFILENO#","("+aLipidNoStr+")");
			aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet=PAppDataBase.getDatabase().executeQuery(aQuery);
	    
			while(aRSet.next())
		 	    aMZSet.add(aRSet.getDouble(1));
			
			aRSet.close();
			return aMZSet;
		}
		
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aMZSet;
	}
	
	
	public int[] getProfiledMSSpectraSetResultsRowCountArray(List theProfileNoList,String theColumnString)
	{
		// Row count per profile in list order; a profile whose count query returns no row keeps 0.
		int []aRowCountArray=new int[theProfileNoList.size()];
		
		try
		{
			int aProfileNo=1;
			String aQuery="";
			String aColumnNamesAttribute="#COLUMNNAMES#";
			String aProfileNoAttribute="#PROFILENO#";
			HashMap aMap=null;
			ResultSet aRSet=null;
			       
			for(int i=0;i<theProfileNoList.size();i++)
			{
				aProfileNo=((Integer)theProfileNoList.get(i)).intValue();
				aQuery= PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");		 
				aMap=new HashMap();
				aMap.put(aColumnNamesAttribute,theColumnString);
				aMap.put(aProfileNoAttribute,new Integer(aProfileNo));
				aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				aRSet=PAppDataBase.getDatabase().executeQuery(aQuery);
		    
				if(aRSet.next())
				   aRowCountArray[i]=aRSet.getInt(1);
				
				aRSet.close();
			}
			
			return aRowCountArray;
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		return aRowCountArray;
	}

    /**
	 * Gives the msdata highlighted search result data vector for exports
	 * @param theProfileNo
	 * @param theHighlightedMByZ
	 * @param theFileType
	 * @return
	 */
	public Vector getMSDataHighlightedSearchResultDataVectorForExport(int theProfileNo, float theHighlightedMByZ, String theFileType) {
		// Export rows for the result rows whose m/z, rounded to four decimals, equals the
		// highlighted value, compared as a float. Example: a stored 760.58512 rounds to 760.5851
		// and matches only if the caller passes 760.5851 rounded the same way.
		Vector aDataVector = new Vector();
		try {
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
						
						if(theHighlightedMByZ == Float.parseFloat(aDecimalFormat.format(aRSet.getDouble("MBYZ")))) {
							aVector = new Vector();
							aVector.add(aRSet.getString("LIPIDID"));												//0. Lipid Id
							aVector.add(aRSet.getString("ABBREVIATION"));											//1. Abbreviation
							aVector.add(aMByZFromDB.toString());																//2. MByZ
							
							aCharge = aRSet.getInt("CHARGE_STATE");
							// The ion column uses the raw adduct text with charge and sign,
							// without substituting the composition.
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

		// The name is compared with LIKE, so percent and underscore characters in a name act as
		// wildcards. The number of the last matching row is returned, or -1 when nothing matches
		// or the query fails.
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
		// Returns a two-element Vector: entry 0 holds the report rows, entry 1 the lipid number of
		// each row in the same order. Rows of one m/z must arrive next to each other, as the limit
		// and hit counting compare each row only with the previous one. The hits per m/z are
		// recorded in itsHTPReportMByZNoOfHitsMap.
		Vector aDataVector = new Vector();
		Vector aResultsVector = new Vector();
		List aLipidNoList = new ArrayList();
		try {
			//Get the Number of lipids to be printed
			int aNoOfMatchedLipids = theGenerateReportHTPSearchResultsParam.getMatchedLipidsValue();
			
			int aLipidNo = -1;
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####"); 
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSSEARCHRESULTS_FOR_HTP_REPORT_QRY");
			String aModestr = "";
			
			HashMap aRMap = new HashMap();
			aRMap.put("#COLUMNNAMES#", theColumnNames);
			aRMap.put("#PROFILENO#", ""+ theProfileNo);
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
			
			//Append the order by String
			if(null != theOrderByString && theOrderByString.length() > 0) {
				// The order text is appended directly, so it must bring its own leading space and
				// ORDER BY keywords.
				aGetSearchResultQuery = aGetSearchResultQuery + theOrderByString; 
			}
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			
			itsHTPReportMByZNoOfHitsMap = new HashMap();

			Double aExperimentalMByZ = 0.0;
			// -1 marks that no row has been seen yet; the first row replaces it with its own m/z.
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

					if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
						aModestr = "";
			}
				
			while(aRSet.next()) {
				isDataVectorToBeAdded = false;
				aExperimentalMByZ = new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
				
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
					aMatchedLipidsCount = 2;  //The current row is already the first match of the new MByZ
				}
				
				// Hit counting for the same trace: a counts 1, 2, 3; when b arrives, 3 is stored
				// for a and counting restarts at 1 for b.
				if(aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ.doubleValue()) {
					aNoOfHitsCount++;
				}
				else{
					itsHTPReportMByZNoOfHitsMap.put(aPreviousExperimentalMByZ.toString(), new Integer(aNoOfHitsCount));
					aPreviousExperimentalMByZ = aExperimentalMByZ;
					aNoOfHitsCount = 1;
				}
				
				if(isDataVectorToBeAdded) {
					aRowVector = new Vector();
					
					aRowVector.add(aRSet.getString("LIPIDID"));														//1. Lipid ID
					
					// The m/z column is written when either m/z or the number of hits is
					// requested, because the hits are later looked up by this m/z text.
					if(aIsMSMByZChecked || aIsNoOfHitsChecked) {
						aRowVector.add(aExperimentalMByZ.toString());																//2. MByZ
					}
					
					if(aIsMSRetentionTimeChecked) {
						aRowVector.add(new Double(aDecimalFormat.format(aRSet.getDouble("RETENTION_TIME"))));			//3. Retention Time 
					}
					
					// Drift time needs both the caller's availability flag and the option.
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
			// The last m/z has no following row to trigger its entry, so it is stored after the
			// loop; with no rows at all this stores 0.0 with 0 hits.
			itsHTPReportMByZNoOfHitsMap.put(aExperimentalMByZ.toString(), new Integer(aNoOfHitsCount));
			//Close the result set
			if (aRSet != null){	aRSet.close(); }
		}
		catch(SQLException theEx){
			theEx.printStackTrace();
		}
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
		// True as soon as the existence query returns one row for the profile; false when it
		// returns none or fails.
		boolean aIsMSMSSearchResultsExists = false;
		try{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_IS_SEARCH_RESULTS_EXIST_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", ""+ theProfileNo);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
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
		// Deletes the stored parameters of one profile and parameter type, for example type 4 for
		// MS parameters.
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
		// HTP variant of addMSDataSearchResults: the caller supplies the insert statement and the
		// unit flags and keeps ownership of the statement, which is not closed here. When both
		// flags are true, Da wins. On an SQLException the profile's results are deleted again so
		// no partial set remains, and false is returned.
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
					// Peak values are read once per result and shared by every lipid row of that
					// peak.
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
							// Lipid details come from HTPLipidInfo objects here; keys missing from
							// the map are skipped without a row.
							aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
						
							if (aHTPLipidInfo != null) {
								//Set the db columns
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo); 								// Profile No
								theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ); 						// Experimental MByZ
								
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
								
								aDeltaMass = 0.0;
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
			deleteMSDataSearchResults(theSelProfileNo);
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}


	/**
	 * Adds the LC-MS/MS data high throughput search results to the database,
	 * followed by the entries for the given noise indices.
	 * 
	 * @param theMSDataSearchResultList
	 * @param theSelProfileNo
	 * @param theLipidInfoMap
	 * @param IsErrorTolInDalton
	 * @param IsErrorTolInPPM
	 * @param theAddMSDataSearchResultsPStmt
	 * @param theProfileDetails
	 * @param theNoiseIndexList
	 * @return boolean
	 */
	public boolean addLCMSMSDataHTPSearchResults(List theMSDataSearchResultList,
			int theSelProfileNo, Map theLipidInfoMap, boolean IsErrorTolInDalton,
			boolean IsErrorTolInPPM, PreparedStatement theAddMSDataSearchResultsPStmt,
			ProfileDetailsData theProfileDetails, List theNoiseIndexList) 
	{

		// HTP counterpart of addLCMSDataAnalysisMSSearchResults using the caller's insert
		// statement, which stays open. Matched rows get a running index starting after
		// getMaxIndexValue, unmatched and noise rows get 0, every row is unselected, and noise
		// rows follow the results. On an SQLException the profile's results are deleted again and
		// false is returned.
		boolean aIsAddSuccessful = true;
		try {
			// deleting the existing search results of the profile
			deleteMSDataSearchResults(theSelProfileNo);

			Iterator aIterator = theMSDataSearchResultList.iterator();
			HTPLipidInfo aHTPLipidInfo = null;
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;
			List aLipidMZList = null;

			double aExperimentalMByZ = 0d;
			double aIntensity = 0d;
			double aRetentionTime = 0d;
			double aDriftTime = 0d;
			double aTheoreticalMByZ = 0;
			double aDeltaMass = 0d;

			int aChargeState = 1;
			int aLCMSGroupID = 0;
			int index = getMaxIndexValue();
			String aAdductName = "";
			// Every row written by this method is stored unselected; updateIsSelectedSearchResult
			// changes the flag later.
			Boolean isSelectedValue = false;
			// Index value given to unmatched peaks and noise rows; only matched rows take values
			// from the running index.
			int itsDefaultValue = 0;

			while (aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();

				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();
					// m/z value for the lipid
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();
					
					// adding the result to database
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {

							aHTPLipidInfo = (HTPLipidInfo) theLipidInfoMap.get(aList.get(i));
							if (aHTPLipidInfo != null) {
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
								theAddMSDataSearchResultsPStmt.setDouble(2,
										aExperimentalMByZ);
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i)
										.toString());
								aDeltaMass = 0d;
								if (IsErrorTolInDalton) {
									aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
								} else if (IsErrorTolInPPM) {
									aDeltaMass = 1000000 * (aExperimentalMByZ - aTheoreticalMByZ)
											/ aTheoreticalMByZ;
								} else {
									// m/z difference in mmu
									aDeltaMass = 1000 * (aExperimentalMByZ - aTheoreticalMByZ);
								}
								theAddMSDataSearchResultsPStmt.setDouble(3, aTheoreticalMByZ);
								theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
								theAddMSDataSearchResultsPStmt.setDouble(5, Math
										.abs(aDeltaMass));
								theAddMSDataSearchResultsPStmt.setString(6, aHTPLipidInfo
										.getAbbreviation());
								theAddMSDataSearchResultsPStmt.setString(7, aAdductName);
								theAddMSDataSearchResultsPStmt.setInt(8, aChargeState);
								theAddMSDataSearchResultsPStmt.setInt(9, aHTPLipidInfo
										.getLipidNo());
								theAddMSDataSearchResultsPStmt.setString(10, aHTPLipidInfo
										.getLipidID());
								
								theAddMSDataSearchResultsPStmt.setString(11, aHTPLipidInfo
										.getComposition());
								theAddMSDataSearchResultsPStmt.setString(12, aHTPLipidInfo
										.getCategory());
								theAddMSDataSearchResultsPStmt.setDouble(13, aRetentionTime);
								theAddMSDataSearchResultsPStmt.setDouble(14, aDriftTime);
								aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
								theAddMSDataSearchResultsPStmt.setInt(15, aLCMSGroupID);								
								theAddMSDataSearchResultsPStmt.setString(16, aHTPLipidInfo
										.getSubClass());
								
								theAddMSDataSearchResultsPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
								theAddMSDataSearchResultsPStmt
										.setString(18, aMSDataSearchResult.getPeakListName());
								// Incremented before binding, so the first matched row gets the
								// previous maximum plus one.
								index++;
								theAddMSDataSearchResultsPStmt.setInt(19, index);
								theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue);
								PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
							}

						}
					} else {
						theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
						theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
						theAddMSDataSearchResultsPStmt.setDouble(3, 0d);
						theAddMSDataSearchResultsPStmt.setDouble(4, aIntensity);
						theAddMSDataSearchResultsPStmt.setDouble(5, 0d);
						theAddMSDataSearchResultsPStmt.setString(6, "");
						theAddMSDataSearchResultsPStmt.setString(7, aAdductName);
						theAddMSDataSearchResultsPStmt.setInt(8, aChargeState);
						theAddMSDataSearchResultsPStmt.setInt(9, 0);
						theAddMSDataSearchResultsPStmt.setString(10, "");
						theAddMSDataSearchResultsPStmt.setString(11, "");
						theAddMSDataSearchResultsPStmt.setString(12,"");
						theAddMSDataSearchResultsPStmt.setDouble(13, aRetentionTime);
						theAddMSDataSearchResultsPStmt.setDouble(14, aDriftTime);
						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						theAddMSDataSearchResultsPStmt.setInt(15, aLCMSGroupID);
						theAddMSDataSearchResultsPStmt.setString(16, "");
						theAddMSDataSearchResultsPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
						theAddMSDataSearchResultsPStmt.setString(18, aMSDataSearchResult.getPeakListName());
						theAddMSDataSearchResultsPStmt.setInt(19, itsDefaultValue);
						theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue);
						
						PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
					}
				}
			}
			// adding the noise entries of the profile
			if (theNoiseIndexList.size() > 0) {
				List aMByZList = theProfileDetails.getMzList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for (int i = 0; i < theNoiseIndexList.size(); i++) {
					// Noise rows continue the group ids after the last result's group id, as in
					// the non-HTP LC-MS method.
					aLCMSGroupID++;
					aIndex = ((Integer) theNoiseIndexList.get(i)).intValue();
					theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
					theAddMSDataSearchResultsPStmt.setDouble(2, ((Double) aMByZList
							.get(aIndex)).doubleValue());
					theAddMSDataSearchResultsPStmt.setDouble(3, 0d);
					theAddMSDataSearchResultsPStmt.setDouble(4, ((Double) aIntensityList
							.get(aIndex)).doubleValue());
					theAddMSDataSearchResultsPStmt.setDouble(5, 0d);
					theAddMSDataSearchResultsPStmt.setString(6, "");
					theAddMSDataSearchResultsPStmt.setString(7, "");
					theAddMSDataSearchResultsPStmt.setInt(8, 0);
					theAddMSDataSearchResultsPStmt.setInt(9, -1);
					theAddMSDataSearchResultsPStmt.setString(10, "");
					theAddMSDataSearchResultsPStmt.setString(11, ""); 
					theAddMSDataSearchResultsPStmt.setString(12,"");
					theAddMSDataSearchResultsPStmt.setDouble(13, ((Double) aRetentionTimeList
							.get(aIndex)).doubleValue());
					theAddMSDataSearchResultsPStmt.setDouble(14, 0d);
					theAddMSDataSearchResultsPStmt.setInt(15, aLCMSGroupID);
					theAddMSDataSearchResultsPStmt.setString(16, "");
					theAddMSDataSearchResultsPStmt.setString(17, theProfileDetails
							.getIsotopeLabelList().get(aIndex).toString());
					theAddMSDataSearchResultsPStmt.setString(18, theProfileDetails
							.getBaseFileNameList().get(aIndex).toString());
					theAddMSDataSearchResultsPStmt.setInt(19, itsDefaultValue);
					theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue);
					
					PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
				}
			}
		} catch (SQLException theSQLException) {
			aIsAddSuccessful = false;

			// if exception occurs deleting the existing data
			deleteMSDataSearchResults(theSelProfileNo);
			theSQLException.printStackTrace();

		}

		return aIsAddSuccessful;
	}

	/**
	 * Returns the query for the given section name and query name
	 * 
	 * @param theSectionName
	 * @param theQueryName
	 * @return String
	 */
	public String getQueryFromSectionName(String theSectionName, String theQueryName) 
	{
		// Returns the raw query text for any section and key, without filling placeholders.
		return PAppDataBase.getQueryManager().getQuery(theSectionName, theQueryName);
	}

	/**
	 * Returns the List of SystematicName MainClass, SubClass And Abbreviation For
	 * given LipidNo
	 * 
	 * @param theLipidNo
	 * @return List
	 */
	public List getLipidSystematicNameMainClassSubClassAbbreviationList(
			int theLipidNo) 
	{
		// Returns systematic name, main class, sub class and abbreviation from the first row for
		// the lipid, in that order, or an empty list when the lipid is unknown or the query fails.
		List systematicNameMainClassSubClassAbbreviationListL = new ArrayList();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_SYSTEMATIC_NAME_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theLipidNo);
			ResultSet aRS = aPStmt.executeQuery();
			if (aRS != null) {
				if (aRS.next()) {
					systematicNameMainClassSubClassAbbreviationListL.add(aRS
							.getString("SYSTEMATIC_NAME"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS
							.getString("MAIN_CLASS"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS
							.getString("SUB_CLASS"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS
							.getString("ABBREVIATION"));
				}
			}
			aRS.close();
			aPStmt.close();
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return systematicNameMainClassSubClassAbbreviationListL;
	}

	/**
	 * Gets the lipid nos for MS/MS search HTP results table
	 * 
	 * @param theProfileNo
	 * @param theMaxRank
	 * @return List
	 */
	public List getMinDelMassForSameRankLipidNosList(int theProfileNo,
			int theMaxRank) 
	{
		// For each rank up to theMaxRank, picks the lipid with the smallest delta mass. Rows must
		// come grouped by rank, and a tie keeps the earlier row. Example: rank 1 rows (lipid 5,
		// 0.3) and (lipid 7, 0.1) and rank 2 row (lipid 9, 0.2) give [7, 9].
		List aLipidNosList = new ArrayList();
		try {
			String aQuery = "";
			aQuery = PAppDataBase.getQueryManager().getQuery(
					itsMSMSDataSearchResultsSectionName,
					"GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");

			ResultSet aResultSet = null;

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo + "");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			// The rank limit is appended as an extra condition after the filled query.
			aQuery += " AND RANK <= " + theMaxRank;
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			int aPrevRank = 0;
			int aCounter = 0;
			int aTempLipidNo = 0;
			int aRank = 0, aLipidNo = 0;
			double aTempDeltaMass = 0, aDeltaMass = 0;
			while (aResultSet.next()) {
				aRank = aResultSet.getInt("RANK");
				aDeltaMass = aResultSet.getDouble("DELTAMASS");
				aLipidNo = aResultSet.getInt("LIPIDNO");

				if (aCounter == 0) {
					aTempLipidNo = aLipidNo;
					aTempDeltaMass = aDeltaMass;
					aPrevRank = aRank;
					aCounter++;
					continue;
				}

				// when rank is different then ...
				if (aPrevRank != aRank) {
					// add to main list which is to be returned
					aLipidNosList.add(new Integer(aTempLipidNo));
					aTempLipidNo = aLipidNo;
					aTempDeltaMass = aDeltaMass;
					aPrevRank = aRank;
					continue;
				}
				// when rank is same check min delta mass for given rank
				if (aDeltaMass < aTempDeltaMass) {
					aTempLipidNo = aLipidNo;
					aTempDeltaMass = aDeltaMass;
					continue;
				}
			}
			// adding the last lipid no from aTempLipidNo which had max rank
			if (!aLipidNosList.contains(new Integer(aTempLipidNo))) {
				aLipidNosList.add(new Integer(aTempLipidNo));
			}
			if (aResultSet != null) {
				aResultSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aLipidNosList;
	}


	/**
	 * Gets the Result Set of the MS/MS search data for the Profile No for
	 * exporting
	 * 
	 * @param theProfileNo
	 * @param theLipidNoList
	 * @param theMaxRank
	 * @param theColumnNames
	 * @return ResultSet
	 */
	public ResultSet getMSMSSearchDataResultSetForHTPExport(int theProfileNo,
			List theLipidNoList, int theMaxRank, String theColumnNames) 
	{

		// Returns the open result set for the HTP export; the caller must close it. The lipid
		// numbers are put in parentheses through the list toString trick, for example (4, 9), and
		// an empty list gives ().
		ResultSet aRSet = null;

		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
				itsMSMSDataSearchResultsSectionName,
				"GET_SEARCHRESULTS_HTP_EXPORT_QRY");

		HashMap aRMap = new HashMap();

		aRMap.put("#COLUMNNAMES#", theColumnNames);
		aRMap.put("#PROFILENO#", theProfileNo + "");
		aRMap.put("#RANK#", theMaxRank + "");

		aRMap
				.put("#LIPIDNO#", "("
						+ theLipidNoList.toString().substring(1,
								theLipidNoList.toString().length() - 1) + ")");

		aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
				aGetSearchResultQuery, aRMap);

		aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

		return aRSet;

	}

	/**
	 * Gets the Total No Of Hits for MS/MS search for particular profile no.
	 * 
	 * @param theMSMSProfileNo
	 * @return int
	 */
	public int getMSMSTotalNoOfHits(int theMSMSProfileNo) 
	{
		// Total MS/MS hit count of the profile from the first column of the count query; -1 when
		// there is no row or the query fails.
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager()
					.getQuery(itsMSMSDataSearchResultsSectionName,
							"GET_TOTAL_NOOFHITS_COUNT_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theMSMSProfileNo + "");

			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(
					aGetCountQuery, aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);

			if (aRS != null) {
				if (aRS.next()) {
					aNoOfHits = aRS.getInt(1);
				}
				aRS.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aNoOfHits;
	}

	/**
	 * Gets the Total No Of Hits for MS search for particular profile no.
	 * 
	 * @param theMSProfileNo
	 * @return int
	 */
	public int getMSTotalNoOfHits(int theMSProfileNo) 
	{
		// Total MS hit count of the profile from the first column of the count query; -1 when
		// there is no row or the query fails.
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theMSProfileNo + "");

			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery,
					aMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);

			if (aRS != null) {
				if (aRS.next()) {
					aNoOfHits = aRS.getInt(1);
				}
				aRS.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aNoOfHits;
	}

	/**
	 * Gets the Map of MoleculeNo as the key and ConnectedMoleculesNos as their
	 * value, which are got Using the given LipidNo
	 * 
	 * @param theLipidNo
	 * @return Map
	 */
	public Map getMoleculeNoConnectedMoleculesNoListMap(int theLipidNo) 
	{
		// Builds an undirected adjacency map from the bond rows: each bond adds both molecules to
		// each other's list, whatever its bond value. Example: bonds 1-2 and 2-3 give 1 to [2], 2
		// to [1, 3] and 3 to [2]. The LinkedHashMap keeps molecules in order of first appearance.
		Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
		try {

			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_BONDSINFO_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#LIPIDNO#", theLipidNo + "");
			aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(
					aGetBondInfoQuery, aMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
			List aConnectedMoleculesNoList = new ArrayList();
			int aMolecule1 = 1;
			int aMolecule2 = 1;
			while (aRSet.next()) {
				aMolecule1 = aRSet.getInt("MOLECULE1");
				aMolecule2 = aRSet.getInt("MOLECULE2");

				// The int molecule number is autoboxed to Integer for the lookup and the key, so
				// lookups and keys agree.
				if (aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1)) {
					aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap
							.get(aMolecule1);
					aConnectedMoleculesNoList.add(Integer.valueOf(aMolecule2));
				} else {
					aConnectedMoleculesNoList = new ArrayList();
					aConnectedMoleculesNoList.add(Integer.valueOf(aMolecule2));
					aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1,
							aConnectedMoleculesNoList);
				}
				if (aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2)) {
					aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap
							.get(aMolecule2);
					aConnectedMoleculesNoList.add(Integer.valueOf(aMolecule1));
				} else {
					aConnectedMoleculesNoList = new ArrayList();
					aConnectedMoleculesNoList.add(Integer.valueOf(aMolecule1));
					aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2,
							aConnectedMoleculesNoList);
				}
			}
			aConnectedMoleculesNoList = null;
			if (aRSet != null)
				aRSet.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aMoleculeNoConnectedMoleculesNoListMap;
	}

	/**
	 * Gets the Map containing LipidNo as key and its MZ-Intensity String
	 * Details as value for given LipidNo List and profile no.
	 * 
	 * @param theProfileNo
	 * @param theLipidNoList
	 * @return Map
	 */
	public Map getMZIntensityDetailsForHTPPKLExportMap(int theProfileNo,
			List theLipidNoList) 
	{
		// Lipid number to its m/z-intensity value for the profile, read from the HTPINFO section
		// and sorted by lipid number; the list becomes comma-separated text without brackets.
		Map aLipidNoMZIntensityStrMap = new TreeMap();
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
					"HTPINFO", "GET_HTP_MZ_INTENSITYDETAILS_QRY");

			HashMap aRMap = new HashMap();

			aRMap.put("#PROFILENO#", theProfileNo + "");

			aRMap.put("#LIPIDNO#", theLipidNoList.toString().substring(1,
					theLipidNoList.toString().length() - 1));

			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
					aGetSearchResultQuery, aRMap);

			ResultSet aRSet = PAppDataBase.getDatabase()
					.executeQuery(aGetSearchResultQuery);

			while (aRSet.next()) {
				aLipidNoMZIntensityStrMap.put(new Integer(aRSet.getInt("LIPID_NO")),
						aRSet.getObject("MZ_INTENSITY_STR"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aLipidNoMZIntensityStrMap;
	}

	/**
	 * Gets the Map containing LipidNo as key and its abbreviation as value for
	 * given LipidNo
	 * 
	 * @param theLipidNoList
	 * @return Map
	 */
	public Map getLipidNoAbbreviationMap(List theLipidNoList) 
	{
		// Lipid number to abbreviation for the listed lipids, sorted by lipid number.
		Map aLipidNoAbbreviationMap = new TreeMap();
		try {
			String aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_LIPIDABBR_FOR_HTP_QRY");

			HashMap aRMap = new HashMap();

			aRMap.put("#LIPIDNO#", theLipidNoList.toString().substring(1,
					theLipidNoList.toString().length() - 1));

			aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(aGetAbbrQuery,
					aRMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAbbrQuery);

			while (aRSet.next()) {
				aLipidNoAbbreviationMap.put(new Integer(aRSet.getInt("LIPIDNO")),
						aRSet.getString("ABBREVIATION"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aLipidNoAbbreviationMap;
	}

	/**
	 * Does nothing for this module.
	 * 
	 * @param theNodeNo
	 */
	public void delete(int theNodeNo) 
	{
	}
	
    /**
     * <p>
     return the RT aligned MS/MS search results of the two profiles up to the given rank
     * </p>
     *
     *@return    ResultSet  the search results, or null on a database error
     */
    public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames,int theProfileNoOne, int theProfileNoTwo, int theRank) {
        
    	// Binds the two profiles and theRank plus one to the third and fourth placeholders. The
    	// result set is returned open and its statement stays open with it; null is returned on a
    	// database error.
    	ResultSet aRSet = null;

        try {

            String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#COLUMNNAMES#",theMSMSColumnNames);
            aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1,theProfileNoOne);
            aPStmt.setInt(2,theProfileNoTwo);
            aPStmt.setInt(3,theRank+1);
            aPStmt.setInt(4,theRank+1);
            
            aRSet = aPStmt.executeQuery();
            
        } catch (java.sql.SQLException theSQLException) {

            theSQLException.printStackTrace();
        }
        
        return aRSet;
    }
    
    public Set getRTAlignmentMatchedLipidNos(int theProfileNoOne, int theProfileNoTwo) {
        
    	// Distinct lipid numbers of the two profiles from the MS/MS section's lipid number query,
    	// the same query setExportLipidNoSetAndMap uses, without touching the export state.
    	Set aLipidNoSet = new HashSet();
    	
        try {

            String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1,theProfileNoOne);
            aPStmt.setInt(2,theProfileNoTwo);
            ResultSet aRSet = aPStmt.executeQuery();
            
            while (aRSet.next()) {
    
            	aLipidNoSet.add(new Integer(aRSet.getInt("LIPIDNO")));
            }
            
            if (aPStmt != null) {
            	
            	aPStmt.close();
            }
            
            if (aRSet != null) {
            
            	aRSet.close();
            }
            
            return aLipidNoSet;
            
        } catch (Exception theException) {

        	theException.printStackTrace();
        }
        
        return aLipidNoSet;
    }
    
    /**
     * <p>
     Retrieve Lipid ID , Abbreviation, Systematic Name, PubChem ID ,KEGGID and ChebiID 
     for the given lipid numbers using theQuery, and store them in 
     a map where Lipid ID is key and Abbreviation, Systematic Name ...
     etc in an ExportCEFLipidData object are stored as the value.
     * </p>
     *
     *@param       List   variable theLipidNoList        -  It stores a list of Lipid No
     *@param       String variable theQuery    		-  It stores the Query to retrieve the information
     *@return      Map  variable aLipidIDExportCEFLipidDataObjectMap 
     *                                                   - It is a Map (key is Lipid ID and value - Abbreviation, Systematic Name ...
     *                                                     etc in ExportCEFLipidData object)			
     */
    
    public Map getLipidIDExportCEFLipidDataObjectMap(List theLipidNoList,String theQuery){
    	
        // Lipid id to export data (abbreviation, systematic name, PubChem, KEGG and ChEBI ids) for
        // the listed lipid numbers. The caller's query must contain the #LIPIDNO# token, and
        // numbers go in batches of 500. A repeated lipid id replaces the earlier value but keeps
        // its first position.
        Map aLipidIDExportCEFLipidDataObjectMap = new LinkedHashMap();
        // lipid numbers are queried in batches of at most 500
        int aMaxInQueryValue = 500;
    
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValue;
        
        List aList = null;
        
        String aLipidNoStr = "";
        
        String aQuery = "";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        
        HashMap aMap = null;
        
        ResultSet aRSet = null;
        
        ExportCEFLipidData aExportCEFLipidData = null;
        
        try{
        	 
        	for(int i = 0 ; i <= aLoopCounter ; i++){

            	if(((i+1) * aMaxInQueryValue) > theLipidNoList.size()){
            		
            		aList = theLipidNoList.subList(i*aMaxInQueryValue, theLipidNoList.size());
            	    	
            	}else{
            		
            		aList = theLipidNoList.subList(i*aMaxInQueryValue,(i+1)*aMaxInQueryValue);
            	}
            
            	if(aList.size() > 0){
            		
            		aLipidNoStr = aList.toString();	
            	
            		aLipidNoStr = aLipidNoStr.substring(1,aLipidNoStr.length() - 1);

            		aQuery = theQuery;
	
            		aMap = new HashMap() ;

            		aMap.put(aLipidNoAttribute,aLipidNoStr);

            		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);

            		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

            		if(aRSet != null)
            		{	
            			while(aRSet.next()){

            				aExportCEFLipidData = new ExportCEFLipidData();

            				aExportCEFLipidData.setAbbreviation(aRSet.getString("ABBREVIATION"));

            				aExportCEFLipidData.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));

            				aExportCEFLipidData.setPubChemID(aRSet.getString("PUBCHEM_SID"));

            				aExportCEFLipidData.setKEGGID(aRSet.getString("KEGG_ID"));

            				aExportCEFLipidData.setChebiID(aRSet.getString("CHEBI_ID"));

            				aLipidIDExportCEFLipidDataObjectMap.put(aRSet.getString("LIPIDID"),aExportCEFLipidData);
            			
            				aExportCEFLipidData = null;
            			}
            		
            			aRSet.close();
            			
            		}
            	}
            }
         
        }catch(SQLException theException){

        	theException.printStackTrace();
        }
    	
        return aLipidIDExportCEFLipidDataObjectMap;
    }
    
    
    /***********************************************************************************
	 * <p>
	 Get the MS search results of the given profile for the LCMS peak list panel
	 *</p>
	 *
	 *@return       ResultSet Variable        – aResultSet
	 ***********************************************************************************/
   
    public ResultSet getLCMSPeakListPanelMSDataSearchResultSet(int theProfileNo){
    
    	// Returns the open result set of the profile's MS results for the LC-MS peak list panel;
    	// the caller must close it. Null on failure.
    	ResultSet aResultSet = null;
    	
    	try{
	    	 
	    	 String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_FOR_LCMS_PEAKLIST_PANEL_QRY");
	    	 HashMap aRMap = new HashMap();
	    	 aRMap.put("#PROFILENO#", theProfileNo+"");
	    	 aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
	    	 aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
    	 
	     
    	}catch(Exception theException){
    		
    		theException.printStackTrace();
    	}
    	
    	return aResultSet;
    }
    
    
    public ResultSet getHighestScoreMSMSResultsRow(int theProfileNo){
    	
      	// Returns the open result set of GET_LCMS_SEARCH_RESULTS_QRY for the profile, or null on
      	// failure; closing it is up to the caller.
      	ResultSet aRSet = null;
      	
      	try{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_LCMS_SEARCH_RESULTS_QRY");

			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo);
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);	
		
	   	}catch (Exception theException) {
	   		
			theException.printStackTrace();
			aRSet = null;
	   	}

		return aRSet;
    }
    
    
    
    public Map getLipidNoAbbrClassMap() {

		// Key - Lipid No, Value - LipidAbbrClassInfo object (MainClass & Abbreviation)
		Map aLipidNoAbbrClassObjectMap = new TreeMap();
		
		LipidAbbrClassInfo aLipidAbbrClassInfo = null;
		
		// On any error the method returns null rather than an empty map, so callers must check for
		// null.
		try {

			// lipid numbers with their abbreviation and main class
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPIDNO_ABBR_CLASS_QRY");

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRSet != null)
			{	
				while(aRSet.next())
				{
					aLipidAbbrClassInfo = new LipidAbbrClassInfo();
				
					aLipidAbbrClassInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
					
					aLipidAbbrClassInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
				
					// Each lipid number maps to one LipidAbbrClassInfo holding its abbreviation
					// and main class, sorted by lipid number.
					aLipidNoAbbrClassObjectMap.put(new Integer(aRSet.getInt("LIPIDNO")), aLipidAbbrClassInfo);
				}
				
		    	aRSet.close();
			}
		} catch (Exception theException) {

			theException.printStackTrace();
			aLipidNoAbbrClassObjectMap = null;
		}
		
		return aLipidNoAbbrClassObjectMap;
	}
    
	public String getMZIntensityDetailsForLCMSExportMap(int theProfileNo, int theLipidNo)
    {	
		// The m/z-intensity text of one lipid in one profile from the HTPINFO section; an empty
		// string is returned when no row is found or the query fails.
		String aMZIntensityStr = null;
		
		try{
			
	    	 String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO","GET_MZ_INTENSITYDETAILS_QRY");
	    	 
	    	 HashMap aRMap  = new HashMap();
	    	 
	    	 aRMap.put("#PROFILENO#", theProfileNo+"");
	    	 aRMap.put("#LIPIDNO#", theLipidNo+"");
	    	 
	    	 aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
	    	 
	    	 ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
	   	 
	    	 
	    	 if(aRSet != null)
	    	 {
	    		 if(aRSet.next())
	    		 {
	    			 aMZIntensityStr = (String) aRSet.getObject("MZ_INTENSITY_STR");
	
	    			 aRSet.close();
	    		 }
	    	 }
		 
		}catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		if(aMZIntensityStr == null)
			aMZIntensityStr = "";
		
		return aMZIntensityStr;
    }
	
	
	 /**
     * <p>
     Retrieve the lipid details selected in theGenerateReportPeakListParam (carbon and double bond counts,
     triple bond count, KEGG ID, sub class, mass) for the lipid numbers in theLipidNoList.
     Each LipidInfo object is stored with its Lipid No as key.
     * </p>
     *
     *@param      List  variable theLipidNoList  -  It stores a list of Lipid No
     *@param      GenerateReportPeakListParam variable theGenerateReportPeakListParam   -  It tells which details to retrieve.
     *@return     Map  LinkedHashMap aLipidNoCarbonDoubleBondStrMap.key is Lipid No.                             
     */	
	public Map getLipidNoLipidInfoMapForLCMSGenerateReport(List theLipidNoList,boolean theIsXLSCSVFileFormat, 
																				GenerateReportPeakListParam theGenerateReportPeakListParam)
	{
		// LIPIDNO is always the first selected column; the others follow the report options.
		// Example: carbon and double bond counts plus KEGG id give LIPIDNO, CARBON_COUNT,
		// DOUBLEBOND_COUNT, KEGG_ID. Fields not requested keep the LipidInfo defaults, and numbers
		// are queried 500 at a time.
		Map aLipidNoCarbonDoubleBondStrMap = new LinkedHashMap();
			
		try{
			
        	boolean aIsCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
        	
        	boolean aIsCarbonCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
        	
        	boolean aIsDoubleBond = theGenerateReportPeakListParam.getDoubleBondCount();
        	
        	boolean aIsTripleBond = theGenerateReportPeakListParam.getTripleBondCount();
        	
        	boolean aIsLipidSubClass = theGenerateReportPeakListParam.getLipidSubClass();
        	
        	boolean aIsLipidMass = theGenerateReportPeakListParam.getLipidMass();
        	
        	boolean aIsLipidKEGGID = theGenerateReportPeakListParam.getLipidKEGGID();
        	
        	String aColumnNamesString = "LIPIDNO";
        	
			if(aIsCarbonDoubleBond)
				aColumnNamesString += ", CARBON_COUNT, DOUBLEBOND_COUNT";
			
			if(aIsCarbonCarbonDoubleBond)
				aColumnNamesString += ", TOTAL_CARBON_DOUBLEBOND_COUNT";
			
			if(aIsDoubleBond)
				aColumnNamesString += ", TOTAL_DOUBLEBOND_COUNT";
			
	    	if(aIsTripleBond)
	    		aColumnNamesString += ", TOTAL_TRIPLEBOND_COUNT";
	    	
	    	if(aIsLipidKEGGID)	
	    		aColumnNamesString += ", KEGG_ID";
	    	
	    	if(aIsLipidSubClass)
	    		aColumnNamesString += ", SUB_CLASS";
	    	
	    	if(aIsLipidMass)
	    		aColumnNamesString += ", MASS";

			// query for the selected columns of the given lipid numbers
			
			String aGetQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CARBON_DOUBLEBOND_COUNT_QRY");
			
			int aMaxInQueryValue = 500;
			
			int aLoopCounter = theLipidNoList.size() / aMaxInQueryValue;
			
			List aList = null;
			
			List aCarbonDoubleBondList = null;
			
			String aLipidNoStr = "";
			
			String aQuery = "";
			
			String aLipidNoAttribute = "#LIPIDNO#";
			
			HashMap aMap  = null;
			
			ResultSet aRSet = null;
			
			for(int i = 0 ; i <= aLoopCounter ; i++)
			{
				// if query in value exceed 500 then we divide the Query into more than on Query.

				if(((i+1) * aMaxInQueryValue) > theLipidNoList.size())
					aList = theLipidNoList.subList(i*aMaxInQueryValue, theLipidNoList.size());
				else
					aList = theLipidNoList.subList(i*aMaxInQueryValue,(i+1)*aMaxInQueryValue);
			
				if(aList.size() > 0)
				{
					aLipidNoStr = aList.toString();
	
					aLipidNoStr = aLipidNoStr.substring(1,aLipidNoStr.length() - 1);
	
					aQuery = aGetQuery;
					
					aMap = new HashMap();
					aMap.put("#COLUMNNAMES#",aColumnNamesString);
					aMap.put(aLipidNoAttribute,aLipidNoStr);
					
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
					
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			   	
					if(aRSet != null)
					{
						while(aRSet.next()){
			        	
							LipidInfo aLipidInfo = new LipidInfo();
							
							if(aIsCarbonDoubleBond)
							{
								aLipidInfo.setCarbonCount(Integer.valueOf(aRSet.getInt("CARBON_COUNT")));
								aLipidInfo.setDoubleBondCount(Integer.valueOf(aRSet.getInt("DOUBLEBOND_COUNT")));
							}
							
							if(aIsCarbonCarbonDoubleBond)
								aLipidInfo.setTotalCarbonCarbonDoubleBondCount(Integer.valueOf(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")));
							
							if(aIsDoubleBond)
								aLipidInfo.setTotalDoubleBondCount(Integer.valueOf(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT")));
							
							if(aIsTripleBond)
								aLipidInfo.setTotalTripleBondCount(Integer.valueOf(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT")));

							if(aIsLipidKEGGID)
								aLipidInfo.setKEGGID(new String(aRSet.getString("KEGG_ID")));

							if(aIsLipidSubClass)
								aLipidInfo.setSubClass(new String(aRSet.getString("SUB_CLASS")));
							
							if(aIsLipidMass)
								aLipidInfo.setMass(Double.valueOf(aRSet.getDouble("MASS")));
							
							// Keyed by lipid number in the order the batches return them; a lipid
							// repeated in the list replaces its earlier entry.
							aLipidNoCarbonDoubleBondStrMap.put(Integer.valueOf(aRSet.getInt("LIPIDNO")),aLipidInfo);
							
						}
			    	
						aRSet.close();
					}
				}	
			}
			
		}catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aLipidNoCarbonDoubleBondStrMap;
	}
	
	
	public String getLipidCategoryNamebyLipidID(String theLipidID){
		
		// Category of the lipid with the given id, trimmed; with several rows the last one wins,
		// and an empty string is returned when none match or the query fails.
		String aCategoryName = "";
		
		try{
			
    	 String aQuery =  PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPID_CATEGORY_BY_ID_QRY");

    	 PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
    	 
    	 aStmt.setString(1,theLipidID);
    	 
    	 ResultSet aRSet = aStmt.executeQuery();
    	 
    	 if(aRSet != null){
    		
    		 
    		 while(aRSet.next()){
    			 
    			 aCategoryName = aRSet.getString("CATEGORY");
    		 }

    		 if(aStmt != null){
    			 
    			 aStmt.close();
    		 }
    		 
	    	 aRSet.close();
    	 }
	   
		}catch(Exception theException){
			
			theException.printStackTrace();
		}
		
		return aCategoryName.trim();
	}
	
	public String getLipidCategoryNamebyLipidNo(int theLipidNo){
		
		// Category of the lipid with the given number, trimmed; last row wins and an empty string
		// is returned when nothing matches.
		String aCategoryName = "";
		
		try{
			
    	 String aQuery =  PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPID_CATEGORY_BY_NO_QRY");

    	 PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
    	 
    	 aStmt.setInt(1,theLipidNo);
    	 
    	 ResultSet aRSet = aStmt.executeQuery();
    	 
    	 if(aRSet != null){
    		
    		 
    		 while(aRSet.next()){
    			 
    			 aCategoryName = aRSet.getString("CATEGORY");
    		 }

    		 if(aStmt != null){
    			 
    			 aStmt.close();
    		 }
    		 
	    	 aRSet.close();
    	 }
	   
		}catch(Exception theException){
			
			theException.printStackTrace();
		}
		
		return aCategoryName.trim();
	}

	//EXPORT Module DATABASE API METHODS

	/**********************************************************************************************************************************
	Function Name : getLipidNoExportLipidInfoMap
	Input 			: List - List to hold LipidNos
				  				  Object - Instance of the classes
				  				  		- ExportParam
				  				  		- GenerateReportParam
				  				  		- GenerateReportMSMSDataParameters
				  				  		- GenerateHtpReportParameters
				  				  		- ExportMSDataHighlightedResultsParam
				  int - MS level (below 2 selects the MS options of GenerateHtpReportParameters, otherwise the MSMS options)
	Output 		: Map<Integer, ExportLipidInfo> - Map that has Lipid Identifier and ExportLipidInfo 
	Description : For a list of lipid ids it fetches ExportLipidInfo 
	**********************************************************************************************************************************/
	public Map<Integer, ExportLipidInfo> getLipidNoExportLipidInfoMap(List theLipidNoList, Object theParam, int theMSLevel) {
		
		// Builds the column list from whichever of the five parameter types is passed. theMSLevel
		// matters only for GenerateHtpReportParameters: below 2 the MS options apply, otherwise
		// the MS/MS options. Category can only be requested by the MS/MS report and HTP
		// parameters. An unknown type or no selected option returns an empty map without querying.
		Map aLipidNoExportLipidInfoMap = new HashMap();
		int aMaxINQueryValue = 500;
		int aLoopCounter = theLipidNoList.size()/aMaxINQueryValue;
		
		ExportParam aExportParam = null;
		GenerateReportParam aGenerateReportParam = null;
		GenerateReportMSMSDataParameters aGenerateMSMSReportParam = null;
		GenerateHtpReportParameters aGenerateHTPParam = null;
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = null;
		
		boolean isFattyAcylsCarbonDoubleBond = false, isMainClass = false, isSubClass = false, isKeggID = false,
						isTotalDblBond = false, isTotalTripleBonds = false , isTotalCCDblBond = false, isCategory = false;
		
		try {
			
			List aList = null;
			String aLipidNoStr = "";
			String aQuery = "";
			String aLipidNoAttribute = "#LIPIDNO#";
			String aColumnsNameAttr = "#COLUMNNAMES#";
			
			String aExportLipidInfoAttributesForQry = "";
			HashMap aRMap = null;
			ResultSet aRSet = null;
			
			//Basing on instance of object params, create query with column names whose value needs to be fetched
			if(theParam instanceof ExportParam) {
				
				aExportParam = (ExportParam)theParam;

				if(aExportParam.getCarbonDoubleBond())	{
					// Each selected option appends its columns followed by a comma, so the list
					// always ends with a comma that is cut off after this chain.
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportParam.getSubClass())	{
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aExportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
			}else if(theParam instanceof GenerateReportParam) {
				
				aGenerateReportParam = (GenerateReportParam)theParam;
				
				if(aGenerateReportParam.getCarbonDoubleBond())	{
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateReportParam.getSubClass())	{
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateReportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;	
				}
				if(aGenerateReportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
			
			}else if(theParam instanceof GenerateReportMSMSDataParameters) {
				
				aGenerateMSMSReportParam = (GenerateReportMSMSDataParameters)theParam;
				
				if(aGenerateMSMSReportParam.getFattyAcylCarbonDoubleBond()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateMSMSReportParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateMSMSReportParam.getSubClass())	{
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateMSMSReportParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateMSMSReportParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateMSMSReportParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;	
				}
				if(aGenerateMSMSReportParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aGenerateMSMSReportParam.getCategory()) {
					aExportLipidInfoAttributesForQry += " CATEGORY,";
					isCategory = true;
				}
			}else if(theParam instanceof GenerateHtpReportParameters) {
				
				aGenerateHTPParam = (GenerateHtpReportParameters)theParam;
				
				if(theMSLevel < 2) {
					if(aGenerateHTPParam.getIsToExportMsCarbonAndDoubleBond())	{
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsSubClass())	{
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
				}else {
					if(aGenerateHTPParam.getIsToExportMsmsCarbonAndDoubleBond())	{
						aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsMainClass()) {
						aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsSubClass())	{
						aExportLipidInfoAttributesForQry += " SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsKeggId()) {
						aExportLipidInfoAttributesForQry += " KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfTripleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfCcDoubleBond()) {
						aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsCategory()) {
						aExportLipidInfoAttributesForQry += " CATEGORY,";
						isCategory = true;
					}
				}
			}else if(theParam instanceof ExportMSDataHighlightedResultsParam) {
				
				aExportMSDataHighlightedResultsParam = (ExportMSDataHighlightedResultsParam)theParam;
				
				if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
					aExportLipidInfoAttributesForQry += " CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getMainClass()) {
					aExportLipidInfoAttributesForQry += " MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getSubClass()) {
					aExportLipidInfoAttributesForQry += " SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getKEGGId()) {
					aExportLipidInfoAttributesForQry += " KEGG_ID,";
					isKeggID = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
					aExportLipidInfoAttributesForQry += " TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
			}
			
			if(aExportLipidInfoAttributesForQry.equals(""))
				return aLipidNoExportLipidInfoMap;
			
			// Removes that trailing comma. Example: carbon and double bond counts plus KEGG id
			// give CARBON_COUNT, DOUBLEBOND_COUNT, KEGG_ID with a leading space.
			aExportLipidInfoAttributesForQry = aExportLipidInfoAttributesForQry.substring(0, aExportLipidInfoAttributesForQry.length()-1);
			
			// Same 500-per-query slicing as the other lipid number lookups; the flags set above
			// decide which columns are read back from each row.
			for(int i=0; i<=aLoopCounter; i++) {
				
				if((i+1)*aMaxINQueryValue>theLipidNoList.size())
					aList = theLipidNoList.subList(i*aMaxINQueryValue, theLipidNoList.size());
				else
					aList = theLipidNoList.subList(i*aMaxINQueryValue, (i+1)*aMaxINQueryValue);

				if(aList.size()>0) {
					
					aLipidNoStr = aList.toString();
					
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
					
					//Get Fetch ExportLipidInfo Query
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_INFO_FOR_EXPORT_QRY");
					
					aRMap = new HashMap();
					aRMap.put(aColumnsNameAttr, aExportLipidInfoAttributesForQry);
					aRMap.put(aLipidNoAttribute, aLipidNoStr);
					
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);

					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

					if(aRSet != null) {
											
						ExportLipidInfo aExportLipidInfo = null;
						while(aRSet.next()){
														
							aExportLipidInfo = new ExportLipidInfo();
							
							if(isFattyAcylsCarbonDoubleBond) {
								aExportLipidInfo.setFattyAcylsCarbonCount(aRSet.getInt("CARBON_COUNT"));
								aExportLipidInfo.setFattyAcylsDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
							}
							if(isMainClass)
								aExportLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
							if(isSubClass)
								aExportLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
							if(isKeggID)
								aExportLipidInfo.setKEGGID(aRSet.getString("KEGG_ID"));
							if(isTotalDblBond)
								aExportLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
							if(isTotalTripleBonds)
								aExportLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
							if(isTotalCCDblBond)
								aExportLipidInfo.setTotalCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
							if(isCategory)
								aExportLipidInfo.setCategory(aRSet.getString("CATEGORY"));
								
							// Keyed by the autoboxed lipid number; a lipid returned twice keeps
							// its last ExportLipidInfo.
							aLipidNoExportLipidInfoMap.put(aRSet.getInt("LIPIDNO"), aExportLipidInfo);
						}	
						aRSet.close();
					}
					aRSet = null;
				}
			}
		}
		catch(Exception theException){
			theException.printStackTrace();
		}
		
		return aLipidNoExportLipidInfoMap;
	}
	
	/**
	 * Highest index value in the MS results, read from the last row of GET_MAX_INDEX_QRY. No rows,
	 * an SQL NULL read as 0 by getInt, or a negative value all give 0, so the first new index is
	 * at least 1.
	 */
	private int getMaxIndexValue() {

	  String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
	      "GET_MAX_INDEX_QRY");
	  ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
	  int aIndex = 0;
	  try {
	    if (aRSet != null) {
	      while (aRSet.next()) {
	        aIndex = aRSet.getInt(1);
	      }
	      aRSet.close();
	    }

	  } catch (SQLException theException) {
	    theException.printStackTrace();
	  }
	  if (aIndex < 0) {
	    aIndex = 0;
	  }
	  return aIndex;
	}

  /**
   * Sets the selection flag of one MS result addressed by profile and index value, the index given
   * by the LC-MS add methods.
   */
  public void updateIsSelectedSearchResult(int theProfileNo, int theIndexValue, Boolean isSelected) {
    try {
      String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
          "UPDATE_ISSELECTEDVALUE_QUERY");
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
      aPStmt.setBoolean(1, isSelected);
      aPStmt.setInt(2, theProfileNo);
      aPStmt.setInt(3, theIndexValue);
      PAppDataBase.getDatabase().executeUpdate(aPStmt);

      if (aPStmt != null) {
        aPStmt.close();
      }

    } catch (Exception theException) {
      theException.printStackTrace();
    }
  }

	/**
     * This method is used to get the default selection for the Search Results - Grid for LC/MS & LC/MS-MS Search Results 
     * @param theDataVector
     */
	public void getDefaultSelectionForLCMSMSSearch(Vector theDataVector)
	{
		// Marks every row not flagged as an MS/MS search row as selected, using the profile number
		// and index value from the hidden columns of each row. Those cells must hold numeric text,
		// otherwise the Integer parsing throws out of this method.
		Vector aSingleRowDataVector = null;
		
		int PROFILE_NO_HIDDEN_COL = 10;
		int IS_MSMS_SEARCH_HIDDEN_COL = 11;
		int ROW_INDEX_HIDDEN_COL = 12; 
		int SEARCH_RESULT_INDEX_VALUE = 15;
		
		int theProfileNo = 0;
		int aSearchIndexValue = 0;
		boolean isSelected = true;
		
		for(int i = 0 ; i< theDataVector.size() ; i++)
		{
			aSingleRowDataVector = (Vector)theDataVector.get(i);
			
			// Only the exact text true, in any case, marks an MS/MS row; anything else counts as
			// an MS row and is selected.
			if(! aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true"))
			{
				theProfileNo = new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString()).intValue();
				aSearchIndexValue = new Integer(aSingleRowDataVector.get(SEARCH_RESULT_INDEX_VALUE).toString()).intValue();
				
				updateIsSelectedSearchResult(theProfileNo,aSearchIndexValue,isSelected);
			}
		}
	}

	/**
     * This method is used to update the selected MSMS search result
     * @param theProfileNo
     * @param theRank
     * @param theLipidNo
     * @param isSelected
     */
	public void updateSelectedMSMSSearchResult(int theProfileNo, int theRank, int theLipidNo, Boolean isSelected)
	{
		try
		{
			// Sets the selection flag of the MS/MS result addressed by profile, rank and lipid
			// number.
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1, isSelected);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, theRank);
			aPStmt.setInt(4, theLipidNo);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}

	/**
     * This method is used to update the selection of all the values in MS/MS search result grid option
     * @param theProfileNo
     * @param isDefaultValue
     * @param isSelected
     */
	public void updateAllToDefaultMSMSSearchResult(int theProfileNo, Boolean isDefaultValue, Boolean isSelected)
	{
		try
		{
			// Sets the selection flag of a profile's MS/MS results through
			// UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY, binding the new value first and the condition
			// flag last.
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1, isDefaultValue);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setBoolean(3, isSelected);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
     * This method is used to get the MSMS search result
     * @param theProfileNo
     * @param isSelectedResult
     * @return
     */
	public ResultSet togetSelectedResultFromMSMSSearch(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;
		
		try
		{
			// Returns the open result set of the profile's MS/MS results with the given selection
			// flag; the flag becomes the text true or false, and a null Boolean becomes null. Null
			// is returned on failure.
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName ,"GET_ISSELECTED_SEARCHRESULT_QUERY");
		
			HashMap aRMap = new HashMap();
			
			aRMap.put("#PROFILENO#",""+theProfileNo);
			aRMap.put("#IS_SELECTED_RESULT#",""+isSelectedResult);
			
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
	}
	
	/**
     * This method is used to get the LCMS data search result
     * @param theProfileNo
     * @param isSelectedResult
     * @return
     */
	public ResultSet togetSelectedResult(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;
		
		try
		{
			// MS counterpart of togetSelectedResultFromMSMSSearch: an open result set of the
			// profile's MS results with the given selection flag, or null on failure.
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName ,"GET_ISSELECTED_SEARCHRESULT_QUERY");
		
			HashMap aRMap = new HashMap();
			
			aRMap.put("#PROFILENO#",""+theProfileNo);
			aRMap.put("#IS_SELECTED_RESULT#",""+isSelectedResult);
			
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
		
	}
	
	/**
	 * This method get the maximum index value for the particular entry of MS/MS search result.
	 * @return
	 */
	private int getMaxIndexValueForMSMS()
	{
        // Highest index value in the MS/MS results, from the last row returned; no rows or a
        // negative value give 0, so addMSMSDataSearchResults starts at 1 or higher.
        String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY");
        
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
        
        int aIndex = 0;
        
        try 
        {
            if(aRSet != null)
            {
                while(aRSet.next())
                {
                    aIndex = aRSet.getInt(1);
                }
            }
            
            aRSet.close();
        } 
        
        catch (SQLException theException) 
        {
        	theException.printStackTrace();
        }
        
        if (aIndex < 0)
            aIndex = 0;
        
        return aIndex;
	}
	
	/**
	 * This method returns the rows of the MS/MS search result grid for LC/MS-MS search.
	 * @param theProfileNo
	 * @return
	 */
	public Vector getLCMSMSMSDataSearchResultDataVector(int theProfileNo)
	{
		// Rows for the LC-MS/MS results grid: the same columns as
		// getMSMSDataSearchResultDataVector with a leading selection flag. Empty when no type-8
		// parameters are stored for the profile or the query fails.
		Vector aDataVector = new Vector();
		
		try
		{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
			MsmsSearchParameters aMSMSDataSearchParameters = getMSMSDataSearchParam(theProfileNo, 8);
			
			if(aMSMSDataSearchParameters != null)
			{
				String aModestr = "+";
				String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
				
				if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
				{
					aModestr = "-";
					aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
				}
				
				String aStartStr = "";
				String aEndStr = "";
				
				// split the adduct around 'M' so the composition can be put in its place
				if(aAdductStr.length() > 0)
				{
					// Splits the adduct around its first literal M so the composition can be
					// placed between the two parts, as in getMSMSDataSearchResultDataVector.
					int aMIndex = aAdductStr.indexOf('M');
					
					if(aMIndex != -1)
					{
						StringBuffer aAdduct = new StringBuffer(aAdductStr);
						aStartStr = aAdduct.substring(0, aMIndex);
						aEndStr = aAdduct.substring(aMIndex + 1, aAdduct.length());
					}
				}
				
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#",""+theProfileNo);
				
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
				
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				
				int aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				
				String aNewComposition = "";
				
				Vector aVector = null;
				
				while(aRSet.next())
				{
					aNewComposition = "";
					
					aVector = new Vector();
					
					aVector.add(aRSet.getBoolean("IS_SELECTED_RESULT"));
					aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					aVector.add(aRSet.getString("LIPIDID"));
					
					aNewComposition = aStartStr + aRSet.getString("COMPOSITION") + aEndStr;
					
					aVector.add("<html>" + aNewComposition.trim() + "<sup> " + aCharge + aModestr + "</sup></html>");
					aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					aVector.add(aRSet.getInt("LIPIDNO"));
					
					aDataVector.add(aVector);
				}
				
				if(aRSet != null)
				{
					aRSet.close();
				}
				
				return aDataVector;
			}
		}
		
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		return aDataVector;
	}
	
	/**
     * This method is used to update the selected status of MSMS search result
     * @param theIndexValue
     * @param isSelected
     */
	public void updateMSMSSearchResultSelection(int theIndexValue,Boolean isSelected)
	{
		try
		{
			// Sets the selection flag of the MS/MS result with the given index value; no profile
			// number is part of the condition.
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTED_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1, isSelected);
			aPStmt.setInt(2, theIndexValue);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			aPStmt.close();
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * This method returns the MSMS search result selected for LCMS/PCA peaklist option search.
	 * @param theProfileNo
	 * @param theIndexValue
	 * @return
	 */
	public ResultSet getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(int theProfileNo,int theIndexValue)
	{
		ResultSet aResultSet = null;
		
		Vector aSelectedSearchResultVector = new Vector();
		
		try
		{
			
			// Returns the open result set of the MS result with the given profile and index value,
			// or null on failure; the caller must close it.
			String aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY_FOR_ADD_SELECTED_RESULT_QRY");
			
			HashMap aRMap = new HashMap();
            
			aRMap.put("#PROFILENO#",""+theProfileNo);
			aRMap.put("#INDEX_VALUE#",""+theIndexValue);
			
			aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSelectedSearchResultQuery,aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSelectedSearchResultQuery);
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
	}
	
	/**
	 * This method is used to get the abbreviated common name of lipid
	 * @param theLipidNo
	 * @return
	 */
	public String getAbbrCommonNameOfLipid(int theLipidNo)
	{
		ResultSet aResultSet = null;
		
		String aAbbrCommonName = "";
		
		// First column of the first row for the lipid, or an empty string when there is no row;
		// the finally block closes the result set in every case.
		String aGetLipidAbbrCommonNameQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ABBR_COMMON_NAME_QRY");
		
		HashMap aRMap = new HashMap();
		aRMap.put("#LIPIDNO#",""+theLipidNo);
		
		aGetLipidAbbrCommonNameQuery = PAppDataBase.getQueryManager().getQuery(aGetLipidAbbrCommonNameQuery, aRMap);
		
		try
		{
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetLipidAbbrCommonNameQuery);
			
			if(aResultSet != null)
			{
				if(aResultSet.next())
				{
					aAbbrCommonName = aResultSet.getString(1);					
				}
			}
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		finally
		{
			try
			{
				aResultSet.close();
			}
			
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		
		return aAbbrCommonName;
	}
	
	/**
	 * This method is used to get the abbreviation common name of lipid for the max score of MSMS scan
	 * @param theProfileNo
	 * @return
	 */
	public String getAbbrCommenNameCorrespondingToMaxScoreOfMSMSScan(int theProfileNo)
	{
		int aLipidNo = -1;
		
		ResultSet aRs = null;
		
		String aAbbrCommonName = "";
		
		// Rows are expected with the lipid number in column 1 and the score in column 2, highest
		// score first. The first lipid with a non-empty abbreviation among the rows tied at the
		// top score wins, and the loop stops at the first lower score. Example: scores 0.9 with no
		// abbreviation, 0.9 with abbreviation X, then 0.8 return X.
		String aGetLipidNoQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPID_NO_QRY");
		
		try
		{
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#",""+theProfileNo);
			
			aGetLipidNoQuery = PAppDataBase.getQueryManager().getQuery(aGetLipidNoQuery,aRMap);
			
			aRs = PAppDataBase.getDatabase().executeQuery(aGetLipidNoQuery);
			
			double aMaxScore = 0.0;
			double aScore = 0.0;
			
			int aCounter = 1;
			
			if(aRs != null)
			{
				while(aRs.next())
				{
					if(aCounter == 1)
					{
						aCounter++;
						
						aMaxScore = aRs.getDouble(2);
						
						aLipidNo = aRs.getInt(1);
						
						// Each lookup runs its own query through getAbbrCommonNameOfLipid while
						// this result set stays open.
						aAbbrCommonName = getAbbrCommonNameOfLipid(aLipidNo);
						
						if(!aAbbrCommonName.equals(""))
						{
							break;
						}
					}
					
					else
					{
						aScore = aRs.getDouble(2);
						
						if(aScore == aMaxScore)
						{
							aLipidNo = aRs.getInt(1);
							
							aAbbrCommonName = getAbbrCommonNameOfLipid(aLipidNo);
							
							if(!aAbbrCommonName.equals(""))
							{
								break;
							}
						}
						
						else
						{
							break;
						}
					}
				}
			}
		}
		
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		
		finally
		{
			try
			{
				aRs.close();
			}
			
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		
		return aAbbrCommonName;
	}
	
	/**
     * This method is used to get the maximum intensity for a particular profile
     * @param theProfileNo
     * @return
     */
    public double getMaxIntensityForProfileNo(int theProfileNo)
    {
        // Highest intensity of the profile from the first column of the query; -1 when there is no
        // row or the query fails, and 0 when the stored value is SQL NULL.
        double aMaxIntensity = -1;
        
        ResultSet aRs = null;
        
        String aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INTENSITY_QRY");
        
        try
        {
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#",""+theProfileNo);
            
            aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(aGetMaxIntensityQuery,aRMap);
            
            aRs = PAppDataBase.getDatabase().executeQuery(aGetMaxIntensityQuery);
            
            if(aRs != null)
            {
                if(aRs.next())
                {
                    aMaxIntensity = aRs.getDouble(1);
                }
            }
            
            else
            {
                aMaxIntensity = -1;
            }
        }
        
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
        
        finally
        {
            try
            {
                aRs.close();
            }
            
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }
        
        return aMaxIntensity;
    }
    
    /**
     * This method is used to get the abbreviation common name corresponding to min delta mass
     * @param theProfileNo
     * @return
     */
    public String getABBRCommonNameCorrespondingToMinDeltaMassOfMSScane(int theProfileNo)
    {
        String aABBRCommonName = "";
        
        ResultSet aRs = null;
        
        // The profile's highest intensity selects the rows; among them the first non-empty
        // abbreviation is returned, or an empty string if there is none. A value of -1 skips the
        // query.
        double aMaxIntensity = getMaxIntensityForProfileNo(theProfileNo);
        
        try
        {
            if(aMaxIntensity > -1)
            {
                String aGetABBRCommonNameQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_ABBR_COMMON_NAME_CORRESPONDING_TO_MAX_INTENSITY_QRY");
                
                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#",""+theProfileNo);
                // The intensity goes into the query as Java's double text, so the stored value
                // must compare equal to that text.
                aRMap.put("#INTENSITY#",""+aMaxIntensity);
                
                aGetABBRCommonNameQuery = PAppDataBase.getQueryManager().getQuery(aGetABBRCommonNameQuery,aRMap);
                
                aRs = PAppDataBase.getDatabase().executeQuery(aGetABBRCommonNameQuery);
                
                if(aRs != null)
                {
                    while(aRs.next())
                    {
                        aABBRCommonName = aRs.getString(1);
                        
                        if(! aABBRCommonName.equals(""))
                        {
                            break;
                        }
                    }
                }
                
                else
                {
                    aABBRCommonName = "";
                }
            }
        }
        
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
        
        finally
        {
            try
            {
                aRs.close();
            }
            
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
        }
        
        return aABBRCommonName;
    }
    
    /**
     * This method is used to get the lipid quantitation profile number
     * @param theParentNo
     * @param theProfileName
     * @param theProfileType
     * @return
     */
    public int getLipidQuantationProfileNo(int theParentNo, String theProfileName, int theProfileType)
    {
        // The profile name is never put into the SQL text: its token becomes a question mark, the
        // quoted form '?' is unquoted, and the name is bound to every question mark in the
        // finished query. The query must therefore contain no other question marks. Returns the
        // number from the last matching row, 0 when none match, and -1 after a database error.
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSProfileSectionName, "GET_LIPID_QUANTITATION_NODE_NO");
        
        ResultSet aRSet = null;
        
        PreparedStatement aPStmt = null;
        
        try
        {
        	HashMap aRMap = new HashMap();
        	aRMap.put("#PARENTPROFILENO#",theParentNo);
        	aRMap.put("#PROFILENAME#","?");
        	aRMap.put("#PROFILETYPE#",theProfileType);
        	
        	aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aRMap);
        	aQuery = aQuery.replace("'?'", "?");
        	
        	aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
        	
        	int aParamCount = 0;
        	// Counts the placeholders so the name is bound as many times as the token occurred;
        	// two occurrences bind it at indexes 1 and 2.
        	for(int i = 0; i < aQuery.length(); i++)
        	{
        		if(aQuery.charAt(i) == '?')
        		{
        			aParamCount++;
        		}
        	}
        	for(int i = 1; i <= aParamCount; i++)
        	{
        		aPStmt.setString(i, theProfileName);
        	}
        	
        	aRSet = aPStmt.executeQuery();
        	
        	int aProfileNo = 0;
        	
    		if(aRSet != null)
    		{
    			while(aRSet.next())
    			{	
    				aProfileNo = aRSet.getInt(1);
    			}
    		}
    		return aProfileNo;
        }
        
        catch (SQLException theSQLException)
        {
        	theSQLException.printStackTrace();
        }
        
        finally
        {
        	try
        	{
        		if(aRSet != null)
        		{
        			aRSet.close();
        		}
        		if(aPStmt != null)
        		{
        			aPStmt.close();
        		}
        	}
        	
        	catch (Exception theException)
        	{
        		theException.printStackTrace();
        	}
        }
        
        return -1;
    }
    
    /**
	 * This method returns the MS/MS score filter panel row
	 * @param profileNo
	 * @param lipidNo
     * @param filterLipidsParameters
	 * @return Vector
	 */
	public Vector getMsmsScoreFilterPanelRowVector(int profileNo, int lipidNo, FilterLipidsParameters filterLipidsParameters)
	{
		// Returns a vector holding one inner vector with four cells per result row: summed
		// relative intensity (blank when 0 or less), matched peak count, relative intensity of the
		// most intense matched ion, and the localized yes label. The last three are blank unless
		// their filter option is on. Several result rows append their cells to the same inner
		// vector.
		ResultSet resultSetL = null;
		Vector msmsScoreFilterInfoDataVectorL = new Vector();
		
		try
		{
			HashMap dataMapL = new HashMap();
			dataMapL.put("#PROFILENO#", profileNo);
			dataMapL.put("#LIPIDNO#", lipidNo);
			
			String queryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MSMS_SCORE_FILTER_INFO_QRY");
			queryL = PAppDataBase.getQueryManager().getQuery(queryL, dataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
			
			Vector msmsFilterInfoRowVectorL = new Vector();
			double sumOfRiL = 0;
			if (resultSetL != null)
            {
                while(resultSetL.next())
                {
                    sumOfRiL = resultSetL.getDouble("SUM_RI");
                    if(sumOfRiL > 0)
                    {
	                    msmsFilterInfoRowVectorL.add(sumOfRiL);
                    }
                    else
                    {
                    	msmsFilterInfoRowVectorL.add("");
					}
                    if(filterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched())
					{
						msmsFilterInfoRowVectorL.add(resultSetL.getInt("MATCHED_PEAKS"));
					}
					else
					{
						msmsFilterInfoRowVectorL.add("");
					}
                    if(filterLipidsParameters
							.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi())
					{
						msmsFilterInfoRowVectorL.add(resultSetL.getDouble("RELATIVE_INTENSITY"));
					}
					else
					{
						msmsFilterInfoRowVectorL.add("");
					}
					if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched())
					{
						msmsFilterInfoRowVectorL.add(MenuBundle.getValue("YES_LABEL"));
					}
					else
					{
						msmsFilterInfoRowVectorL.add("");
					}
                }
            }
			// The outer vector always gets exactly one element, even when the query returned no
			// rows and the inner vector is empty.
			msmsScoreFilterInfoDataVectorL.add(msmsFilterInfoRowVectorL);
		}
		
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		
		finally
		{
			try
			{
				resultSetL.close();
			}
			
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
		
		return msmsScoreFilterInfoDataVectorL;
	}}
