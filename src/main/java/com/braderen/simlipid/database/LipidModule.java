/*
 * Stores and reads the lipid search data of a project database: search parameters per profile and
 * type, MS, MS/MS and database search results, and lipid reference rows with their molecules,
 * bonds and charges. Each method fetches a named query from the shared query manager under one of
 * the section names set in the constructor, fills #...# placeholders or binds prepared-statement
 * parameters, and runs it on the shared database object. The methods that add results first delete
 * the profile's earlier rows. Readers turn rows into table, export and report vectors, and some
 * also refill instance maps that the getters return until the next such call.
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
import java.util.Comparator;
import com.braderen.product.utility.Utility;
import java.util.Collections;
import com.braderen.simlipid.data.ChartAndFrequencyFilterLipidParameters;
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

public class LipidModule extends AbstractDataModule {

    /**
     * Query section for the search-parameter queries. Rows are keyed by profile number and a
     * parameter type; this class writes type 4 for MS, 5 for database and 8 for MS/MS parameters.
     */
    private String itsParamSectionName = "";
    /**
     * Query section for MS search result rows. The MS add, read, export, chart and selection
     * methods all use it.
     */
    private String itsMSDataSearchResultsSectionName = "";
    /**
     * Query section for database-search result rows, used by the database add, delete and read
     * methods.
     */
    private String itsDataBaseSearchResultsSectionName = "";
    /**
     * Query section for MS/MS search result rows, used by the MS/MS add, read, export, selection
     * and filter methods.
     */
    private String itsMSMSDataSearchResultsSectionName = "";
    /**
     * Query section for profile records, used only to find a lipid quantitation profile under a
     * parent.
     */
    private String itsMSProfileSectionName = "";
    /**
     * Number of result rows per m/z for the last HTP report build. Keys are the rounded m/z as
     * Double.toString text and values are Integer counts. Each call of either
     * getMSDataHTPSearchResultDataVectorForExport overload replaces it, and getMByZNoOfHitsMap
     * reads it.
     */
    private Map itsHTPReportMByZNoOfHitsMap;
    /**
     * Maps each MS m/z (a Double rounded to four decimals) to the total MS/MS hit count of the
     * profile matched to it. getMSAndMSMSDataSearchResultsDataVector rebuilds it and
     * getMSAndMSMSDataMByZNoOfHitsMap reads it.
     */
    private Map itsMSAndMSMSDataMByZNoOfHitsMap;
    private Map itsMSAndMSMSSetResultsLipidNoMassMap;
    /**
     * Maps rounded m/z text to the matched MS/MS profile number. Both
     * getMSDataSearchResultsForCombinedResultsReport overloads replace it with an empty map, and
     * only the two-argument one fills it. Because it is a TreeMap of strings, its keys sort as
     * text, not as numbers: 1000.1 comes before 760.5.
     */
    private TreeMap itsMSAndMSMSDataMZProfileNoMap;
    /**
     * Maps export row position (0-based, in row order) to lipid number. It is a LinkedHashMap, so
     * iteration follows row order. getMSAndMSMSDataSearchResultsDataVector and
     * setExportLipidNoSetAndMap each replace it.
     */
    private Map itsExportSelRowIndexLipidNoMap;
    /**
     * Distinct lipid numbers of the same export rows, rebuilt together with
     * itsExportSelRowIndexLipidNoMap.
     */
    private Set itsExportLipidNoSet;

    public LipidModule() {
        // itsSectionName is inherited from AbstractDataModule and names the lipid reference
        // section. Each section name set here decides where a group of methods looks up its
        // queries, so changing one redirects every query of that group.
        itsSectionName = "LIPIDINFO";
        itsParamSectionName = "SEARCHPARAMS";
        itsMSDataSearchResultsSectionName = "MSDATASEARCHRESULTS";
        itsMSMSDataSearchResultsSectionName = "MSMSDATASEARCHRESULTS";
        itsDataBaseSearchResultsSectionName = "DATABASESEARCHRESULTS";
        itsMSProfileSectionName = "MSPROFILEINFO";
    }


	/**
	 * Upserts the MS search parameters of a profile. An UPDATE keyed by profile and type 4 runs
	 * first, and the ADD query runs only when the update changed no row. The two stored queries
	 * take their parameters in different orders (object, profile, type versus profile, type,
	 * object), so the bindings below must follow each query. Errors are printed and are not
	 * reported to the caller.
	 */
	public void addMSDataSearchParam(int theSelProfileNo,
			MsSearchParameters theMSDataSearchParameters) {

		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
				"UPDATE_PROPS_QRY");
		int aUpdate;

		try {

			// A fresh statement is prepared on each call and closed before the insert statement
			// replaces it in the same variable.
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);
			// The whole parameters object is bound with setObject, so the column holds the object
			// itself; getMSDataSearchParam casts it back after getObject.
			aPStmt.setObject(1, theMSDataSearchParameters);
			aPStmt.setInt(2, theSelProfileNo);
			// Type 4 marks MS parameters; every MS reader here asks for type 4.
			aPStmt.setInt(3, 4);
			aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if (aPStmt != null) {
				aPStmt.close();
			}
			// Zero updated rows means no parameter row exists yet for this profile and type, so
			// one is inserted.
			if (aUpdate == 0) {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
						"ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				// The insert order is profile, type and then the object, the reverse of the update
				// bindings above.
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, 4);
				aPStmt.setObject(3, theMSDataSearchParameters);
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if (aPStmt != null) {
					aPStmt.close();
				}
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Upsert for batch runs, using two statements that the caller prepares and keeps open for
	 * reuse; neither is closed here. JDBC keeps bound values between executions, so the caller
	 * must already have bound every parameter except the profile number set here: index 2 of the
	 * update and index 1 of the insert.
	 */
	public void addHTPMSDataSearchParam(PreparedStatement theUpdatePStmt,
			PreparedStatement theAddPStmt, int theProfileNo) {
		try {

			theUpdatePStmt.setInt(2, theProfileNo);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
			// The insert runs only when the update matched no existing row for this profile.
			if (aUpdate == 0) {
				theAddPStmt.setInt(1, theProfileNo);
				PAppDataBase.getDatabase().executeUpdate(theAddPStmt);
			}

		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	/**
	 * Same upsert as addMSDataSearchParam, for database-search parameters stored under type 5.
	 * getDatabaseSearchParam and getDataBaseSearchResultsDataVector read them back with the same
	 * type.
	 */
	public void addDatabaseSearchParam(int theSelProfileNo, DbSearchParameters theDataBaseSearchParameters) {

		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
				"UPDATE_PROPS_QRY");
		int aUpdate;

		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);
			aPStmt.setObject(1, theDataBaseSearchParameters);
			aPStmt.setInt(2, theSelProfileNo);
			aPStmt.setInt(3, 5);
			aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if (aPStmt != null) {
				aPStmt.close();
			}
			if (aUpdate == 0) {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
						"ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, 5);
				aPStmt.setObject(3, theDataBaseSearchParameters);
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if (aPStmt != null) {
					aPStmt.close();
				}
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	/**
	 * Same upsert for MS/MS parameters under type 8. getMSMSDataSearchParam and the MS/MS vector
	 * builders read type 8.
	 */
	public void addMSMSDataSearchParam(int theSelProfileNo,
			MsmsSearchParameters theMSMSDataSearchParameters) {

		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
				"UPDATE_PROPS_QRY");
		int aUpdate;

		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);
			aPStmt.setObject(1, theMSMSDataSearchParameters);
			aPStmt.setInt(2, theSelProfileNo);
			aPStmt.setInt(3, 8);
			aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if (aPStmt != null) {
				aPStmt.close();
			}
			if (aUpdate == 0) {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
						"ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, 8);
				aPStmt.setObject(3, theMSMSDataSearchParameters);
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
				if (aPStmt != null) {
					aPStmt.close();
				}
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}

	/**
	 * Batch upsert of MS/MS parameters with statements the caller owns. The parameter object is
	 * bound here too, at index 1 of the update and index 3 of the insert. The type, at index 3 of
	 * the update and index 2 of the insert, must already be bound by the caller, since JDBC keeps
	 * earlier bindings.
	 */
	public void addHTPMSMSDataSearchParam(PreparedStatement theUpdatePStmt,
			PreparedStatement theAddPStmt, int theProfileNo,
			MsmsSearchParameters theMSMSDataSearchParameters) {
		try {

			theUpdatePStmt.setObject(1, theMSMSDataSearchParameters);
			theUpdatePStmt.setInt(2, theProfileNo);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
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
	 * Reads the stored MS parameters of a profile for a given type by substituting #PROFILENO# and
	 * #PARAMTYPE# into GET_SRCH_PARAM_QRY. If several rows match, the loop keeps the last one. It
	 * returns null when the connection is closed, when no row matches or when an SQL error occurs,
	 * so every caller must test for null. Vector builders such as getMSDataSearchResultDataVector
	 * return an empty vector in that case.
	 */
	public MsSearchParameters getMSDataSearchParam(int theProfileNo, int theSearchType) {
		try {
			// No open project: its database is closed and holds no search parameters.
			if (PAppDataBase.getDatabase().getConnection().isClosed())
				return null;
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(
					itsParamSectionName, "GET_SRCH_PARAM_QRY");
			Map aRMap = new HashMap();
			aRMap.put("#PROFILENO#", String.valueOf(theProfileNo));
			aRMap.put("#PARAMTYPE#", String.valueOf(theSearchType));
			aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,
					aRMap);
			// The profile and type are numbers, so plain text substitution gives valid literals in
			// the finished SQL.
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			MsSearchParameters aMSDataSearchParameters = null;
			if (aRSet != null) {
				while (aRSet.next()) {
					// The stored object is cast back to MsSearchParameters. A row written with
					// another parameter class under this type would throw ClassCastException,
					// which the SQLException catch does not stop.
					aMSDataSearchParameters = (MsSearchParameters) aRSet.getObject(1);
				}
				aRSet.close();
			}
			return aMSDataSearchParameters;
		} catch (SQLException theEx) {
			theEx.printStackTrace();
			return null;
		}
	}

	/**
	 * Database-search counterpart of getMSDataSearchParam for type 5. It does not test whether the
	 * connection is closed. It returns null when no row matches or when an SQL error occurs.
	 */
	public DbSearchParameters getDatabaseSearchParam(int theProfileNo, int theSearchType) {
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(
					itsParamSectionName, "GET_SRCH_PARAM_QRY");
			Map aRMap = new HashMap();
			aRMap.put("#PROFILENO#", String.valueOf(theProfileNo));
			aRMap.put("#PARAMTYPE#", String.valueOf(theSearchType));
			aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,
					aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			DbSearchParameters aDataBaseSearchParameters = null;
			while (aRSet.next()) {
				aDataBaseSearchParameters = (DbSearchParameters) aRSet.getObject(1);
			}
			if (aRSet != null) {
				aRSet.close();
			}
			return aDataBaseSearchParameters;
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();

			return null;
		}
	}

	/**
	 * MS/MS counterpart for type 8, with the same null cases as getMSDataSearchParam.
	 */
	public MsmsSearchParameters getMSMSDataSearchParam(int theProfileNo,
			int theSearchType) {
		try {
			// No open project: its database is closed and holds no search parameters.
			if (PAppDataBase.getDatabase().getConnection().isClosed())
				return null;
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(
					itsParamSectionName, "GET_SRCH_PARAM_QRY");
			Map aRMap = new HashMap();
			aRMap.put("#PROFILENO#", String.valueOf(theProfileNo));
			aRMap.put("#PARAMTYPE#", String.valueOf(theSearchType));
			aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,
					aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			if (aRSet != null) {
				while (aRSet.next()) {
					aMSMSDataSearchParameters = (MsmsSearchParameters) aRSet.getObject(1);
				}
				aRSet.close();
			}
			return aMSMSDataSearchParameters;
		} catch (SQLException theEx) {
			theEx.printStackTrace();
			return null;
		}
	}	

	
	/**
	 * Replaces the stored MS results of a profile. It deletes them, then writes one row per
	 * matched lipid of each peak, or one placeholder row for a peak with no match. All rows go
	 * through one ADD_PROPS_QRY statement, prepared once and reused per row. It returns false only
	 * when an SQL error occurs; lipid keys missing from theLipidInfoMap are skipped without error.
	 */
	public boolean addMSDataSearchResults(List theMSDataSearchResultList,
			int theSelProfileNo, Map theLipidInfoMap,
			MsSearchParameters theMSDataSearchParameters) {

		// Starts true and turns false only in the SQL catch.
		boolean aIsAddSuccessful = true;
		try {

			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			// The unit text is compared with the localized DA and PPM labels from MenuBundle. Any
			// other unit falls through to the factor of 1000 below; only these two flags steer the
			// delta-mass formula.
			if (theMSDataSearchParameters.getErrorToleranceUnit().equals(
					MenuBundle.getValue("DA")))
				isErrorTolInDalton = true;
			if (theMSDataSearchParameters.getErrorToleranceUnit().equals(
					MenuBundle.getValue("PPM")))
				isErrorTolInPPM = true;

			// Earlier results of the profile are removed first, so running a search again replaces
			// rows rather than adding to them.
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
					aAddSearchResultQuery);
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;
			List aLipidMZList = null;
			LipidInfo aLipidInfo = null;
			double aExperimentalMByZ = 0;
			double aTheoreticalMByZ = 0;
			double aDeltaMass = 0;
			while (aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();
					// An empty lipid list means the peak matched nothing and gets a placeholder
					// row. A non-empty list whose lipids are all missing from the map writes no
					// row for that peak.
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							// The lipid list and the lipid m/z list are parallel. Entry i of the
							// m/z list is the theoretical m/z of lipid i, and each lipid entry is
							// the key into theLipidInfoMap.
							aLipidInfo = (LipidInfo) theLipidInfoMap.get(aList.get(i));
							if (aLipidInfo != null) {
								// Parameters in order: profile, experimental m/z, theoretical m/z,
								// intensity, delta mass, abbreviation, adduct, charge state, lipid
								// no, lipid id, composition, category, retention time, drift time,
								// LC-MS group id, sub class, isotope level, peak list name, index
								// value, selected flag and the NameWithoutDb value.
								aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
								aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
								aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
								// The theoretical m/z is parsed from the string form of the list
								// entry, so each entry must print as a plain number.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i)
										.toString());
								aDeltaMass = 0.0;
								// Worked example with experimental 760.5850 and theoretical
								// 760.5851. In Da the delta is -0.0001. In ppm it is 1E06 ×
								// -0.0001 / 760.5851 ≈ -0.1315. Otherwise it is the Da difference
								// times 1000, which is -0.1.
								if (isErrorTolInDalton)
									aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
								else if (isErrorTolInPPM) {
									aDeltaMass = 1E06 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
								} else {
									aDeltaMass = (aExperimentalMByZ - aTheoreticalMByZ) * 1000.00;
								}
								aPStmt.setDouble(3, aTheoreticalMByZ);
								aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
								// Only the absolute delta is stored, so whether the peak lay above
								// or below the theoretical value is lost.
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
								// Plain MS results have no LC-MS group, isotope level, peak list
								// or index value. They store -1, empty text, empty text and -1,
								// and the selected flag starts false.
								aPStmt.setInt(15, -1);
								aPStmt.setString(16, aLipidInfo.getSubClass());
								aPStmt.setString(17, "");
								aPStmt.setString(18, "");
								aPStmt.setInt(19, -1);
								aPStmt.setBoolean(20, false);
								aPStmt.setString(21, aLipidInfo.getNameWithoutDb());

								PAppDataBase.getDatabase().executeUpdate(aPStmt);
							}
						}
					}
					// no matching lipid: store the peak with lipid number zero and empty lipid columns
					else {

						// Theoretical m/z and delta are 0 and the lipid fields are empty. The
						// peak's adduct, charge, retention time and drift time are still stored,
						// so readers see every peak once even without a match.
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aPStmt.setDouble(3, 0);
						aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
						aPStmt.setDouble(5, 0);
						aPStmt.setString(6, "");
						aPStmt.setString(7, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(8, aMSDataSearchResult.getChargeState());
						aPStmt.setInt(9, 0);
						aPStmt.setString(10, "");
						aPStmt.setString(11, "");
						aPStmt.setString(12, "");
						aPStmt.setDouble(13, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(14, aMSDataSearchResult.getDriftTime());
						aPStmt.setInt(15, -1);
						aPStmt.setString(16, "");
						aPStmt.setString(17, "");
						aPStmt.setString(18, "");
						aPStmt.setInt(19, -1);
						aPStmt.setBoolean(20, false);
						aPStmt.setString(21, "");
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
					}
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

        /**
	 * This method is used to add all the MS/LC-MS Data Analysis MS
	 * Search results into database.
	 * 
	 * @param theMSDataSearchResultList :
	 *            MS search results
	 * @param theSelProfileNo :
	 *            Selected profile no
     * @param theLipidInfoMap :
     *            map containing the lipid details against the lipid_no.
	 * @return true : search result added successfully <br>
	 *         false : unable to add the search result into database
	 */
        public boolean addLCMSDataAnalysisMSSearchResults(List theMSDataSearchResultList,
			int theSelProfileNo, Map theLipidInfoMap, MsSearchParameters theMSDataSearchParameters,
                        List theNoiseIndexList, ProfileDetailsData theProfileDetails) {
		// Differs from addMSDataSearchResults in the LC-MS columns. The group ID, isotope level
		// and peak list name come from each result, and matched rows get running index values.
		// Extra rows are also written for the noise peaks listed in theNoiseIndexList.
		boolean aIsAddSuccessful = true;
		try {
                    boolean isErrorTolInDalton = false;
                    boolean isErrorTolInPPM = false;

                    if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
                        isErrorTolInDalton = true;
                    }
                    if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))) {
                        isErrorTolInPPM = true;
                    }

                    deleteMSDataSearchResults(theSelProfileNo);
                    Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase
					.getQueryManager().getQuery(
							this.itsMSDataSearchResultsSectionName,
							"ADD_PROPS_QRY");
			
			PreparedStatement aPStmt = PAppDataBase
					.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;
                        List aLipidMZList = null;
			LipidInfo aLipidInfo = null;
                        double aExperimentalMByZ = 0.00;
                        double aTheoreticalMByZ = 0.00;
                        double aDeltaMass = 0.00;
                        int aLCMSGroupID = 0;
                        // Index values continue from the largest one already stored, as returned
                        // by getMaxIndexValue, which is never below 0. With a stored maximum of
                        // 120, the matched rows of this call get 121, 122 and so on.
                        // updateIsSelectedSearchResult and the selected-result query find single
                        // rows by this number.
                        int index = getMaxIndexValue();
			while (aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults) aIterator
						.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
                                        aLipidMZList = aMSDataSearchResult.getLipidMZList();
					// As in the plain form, a peak whose lipids are all missing from the map
					// writes no row at all.
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							aLipidInfo = (LipidInfo) theLipidInfoMap
									.get(aList.get(i));
							if (aLipidInfo != null) {
								aPStmt.setInt(1, aMSDataSearchResult
										.getProfileNo());
								aPStmt.setDouble(2, aMSDataSearchResult
										.getMByZValue());

                                                                aExperimentalMByZ = aMSDataSearchResult
										.getMByZValue();
                                                                aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i).toString());
                                                                aDeltaMass = 0.00;
                                                                if(isErrorTolInDalton) {
                                                                    aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
                                                                } else if(isErrorTolInPPM) {
                                                                    aDeltaMass = 1000000.00 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
                                                                } else {
                                                                    aDeltaMass = 1000.00 * (aExperimentalMByZ - aTheoreticalMByZ);
                                                                }

                                                                aPStmt.setDouble(3, aTheoreticalMByZ);

								aPStmt.setDouble(4, aMSDataSearchResult
										.getIntensity());
								aPStmt.setDouble(5, Math.abs(aDeltaMass));
								aPStmt.setString(6, aLipidInfo
										.getAbbreviation());
								aPStmt.setString(7, aMSDataSearchResult
										.getAdduct());
								aPStmt.setInt(8, aMSDataSearchResult
										.getChargeState());
								aPStmt.setInt(9, aLipidInfo.getLipidNo());
								aPStmt.setString(10, aLipidInfo.getLipidID());
								aPStmt.setString(11, aLipidInfo
										.getComposition());
								aPStmt.setString(12, aLipidInfo.getCategory());
								aPStmt.setDouble(13, aMSDataSearchResult
										.getRetentionTime());
								aPStmt.setDouble(14, aMSDataSearchResult
										.getDriftTime());
                                                                // The group ID comes from each result. After the
                                                                // loop the variable holds the ID of the last result
                                                                // written, and the noise rows below continue from
                                                                // it.
                                                                aLCMSGroupID = aMSDataSearchResult
                                                                                .getLCMSGroupID();
								aPStmt.setInt(15, aLCMSGroupID);
								aPStmt.setString(16, aLipidInfo
										.getSubClass());
                                                                aPStmt.setString(17, aMSDataSearchResult.getIsotopeLevel());
                                                                aPStmt.setString(18, aMSDataSearchResult.getPeakListName());
                                                                index = index + 1;
                                                                aPStmt.setInt(19, index);
                                                                aPStmt.setBoolean(20, false);
                                                                aPStmt.setString(21, aLipidInfo.getNameWithoutDb());
								PAppDataBase.getDatabase()
										.executeUpdate(aPStmt);
							}
						}
					}
					else {
                                                // Unmatched LC-MS peaks still store their group ID,
                                                // isotope level and peak list name.
                                                aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
                                                aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
                                                aPStmt.setDouble(3, 0.00);
                                                aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
                                                aPStmt.setDouble(5, 0.00);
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
                                                // Unmatched peaks all get index 0, so they cannot be
                                                // told apart by index value.
                                                aPStmt.setInt(19, 0);
                                                aPStmt.setBoolean(20, false);
                                                aPStmt.setString(21, "");
                                                PAppDataBase.getDatabase().executeUpdate(aPStmt);
					}
				}
			}
                        // Each noise index points into the parallel lists of theProfileDetails
                        // (m/z, intensity, retention time, isotope label and base file name),
                        // which must all hold that position. Noise rows get lipid no -1, unlike
                        // the 0 of unmatched peaks, plus charge 0 and index 0. Each takes the next
                        // group ID: if the last result written had group 7, two noise peaks get 8
                        // and 9.
                        if(theNoiseIndexList.size() > 0) {
                            List aMByZList = theProfileDetails.getMzList();
                            List aIntensityList = theProfileDetails.getIntensityList();
                            List aRetentionTimeList = theProfileDetails.getRetentionTimeList();

                            int aIndex = -1;

                            for (int i = 0; i < theNoiseIndexList.size(); i++) {
                                aLCMSGroupID = aLCMSGroupID + 1;

                                aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();

                                aPStmt.setInt(1, theSelProfileNo);
                                // The list elements are cast to Double and the indexes to Integer,
                                // so the lists must hold boxed values of exactly those types.
                                aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
                                aPStmt.setDouble(3, 0.00);
                                aPStmt.setDouble(4, ((Double)aIntensityList.get(aIndex)).doubleValue());
                                aPStmt.setDouble(5, 0.00);
                                aPStmt.setString(6, "");
                                aPStmt.setString(7, "");
                                aPStmt.setInt(8,0);
                                aPStmt.setInt(9, -1);
                                aPStmt.setString(10, "");
                                aPStmt.setString(11, "");
                                aPStmt.setString(12, "");
                                aPStmt.setDouble(13, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
                                aPStmt.setDouble(14, 0.00);
                                aPStmt.setInt(15, aLCMSGroupID);
                                aPStmt.setString(16, "");
                                // Isotope level and peak list name come from the profile
                                // details at the noise peak's own index.
                                aPStmt.setString(17, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
                                aPStmt.setString(18, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
                                aPStmt.setInt(19, 0);
                                aPStmt.setBoolean(20, false);
                                aPStmt.setString(21, "");
                                PAppDataBase.getDatabase().executeUpdate(aPStmt);
                            }
                        }
			if (aPStmt != null) {
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) {
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

        /**
	 * This method is used to delete MSDataSearch results based on the profile_no
	 * 
	 * @param theSelProfileNo :
	 *            Selected profile no
	 */
        public void deleteMSDataSearchResults(int theSelProfileNo) {
            // Removes every MS result row of a profile through DELETE_PROPS_QRY with #PROFILENO#
            // substituted. Each MS add method calls it before writing.
            String aDelProfResQuery = PAppDataBase.getQueryManager()
                    .getQuery(this.itsMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theSelProfileNo + "");
            aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(
                    aDelProfResQuery, aMap);
            PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
        }

         /**
	 * This method is used to add all the MSMS Data Analysis MS
	 * Search results into database.
	 *
	 * @param selProfileNo :
	 *            Selected profile no
	 */
        public void addMSMSDataSearchResults(int selProfileNo, List msmsDataSearchResultsList, int nodeType) {
            // Replaces the MS/MS results of a profile. nodeType 1 writes each result with the
            // selected flag false and index -1. nodeType 2 copies each result's selected flag and
            // numbers the rows from the stored maximum returned by getMaxIndexValueForMSMS. Any
            // other nodeType deletes the old rows and writes nothing.
            try {
                deleteMSMSDataSearchResults(selProfileNo);

                String sddSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(
                        this.itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
                PreparedStatement preparedStmtL =
                        PAppDataBase.getDatabase().getPreparedStatement(sddSearchResultQueryL);

                MSMSDataSearchResults searchResultsL = null;
                // With nodeType 1 every row keeps index -1, so none of them can be found by index
                // value.
                if(nodeType == 1) {
                    for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {
                        searchResultsL = (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);
                        // Parameters in order: profile, rank, score, lipid id, composition, lipid
                        // no, theoretical m/z, absolute delta mass, lipid mass, selected flag,
                        // index value, matched peak count, sum of relative intensity, relative
                        // intensity of the most intense matched ion, adduct, abbreviation and the
                        // NameWithoutDb value.
                        preparedStmtL.setInt(1, selProfileNo);
                        preparedStmtL.setInt(2, searchResultsL.getLipidRank());
                        preparedStmtL.setDouble(3, searchResultsL.getLipidScore());
                        preparedStmtL.setString(4, searchResultsL.getLipidID());
                        preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
                        preparedStmtL.setInt(6, searchResultsL.getLipidNo());
                        preparedStmtL.setDouble(7, searchResultsL.getTheoreticalMByZ());
                        preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
                        preparedStmtL.setDouble(9, searchResultsL.getLipidMass());
                        preparedStmtL.setBoolean(10, false);
                        preparedStmtL.setInt(11, -1);
                        preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
                        preparedStmtL.setDouble(13, searchResultsL.getSumOfRelativeIntensity());
                        preparedStmtL.setDouble(14, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
                        preparedStmtL.setString(15, searchResultsL.getAdductName());
                        preparedStmtL.setString(16, searchResultsL.getAbbreviation());
                        preparedStmtL.setString(17, searchResultsL.getNameWithoutDb());
                        PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
                    }
                } else if(nodeType == 2) {
                    // With a stored maximum of 40 the first row here gets 41.
                    // updateMSMSSearchResultSelection later finds a row by this value alone.
                    int indexL = getMaxIndexValueForMSMS();
                    for (int i = 0; i < msmsDataSearchResultsList.size(); i++) {
                        searchResultsL = (MSMSDataSearchResults)msmsDataSearchResultsList.get(i);
                        preparedStmtL.setInt(1, selProfileNo);
                        preparedStmtL.setInt(2, searchResultsL.getLipidRank());
                        preparedStmtL.setDouble(3, searchResultsL.getLipidScore());
                        preparedStmtL.setString(4, searchResultsL.getLipidID());
                        preparedStmtL.setString(5, searchResultsL.getChemicalComposition());
                        preparedStmtL.setInt(6, searchResultsL.getLipidNo());
                        preparedStmtL.setDouble(7, searchResultsL.getTheoreticalMByZ());
                        preparedStmtL.setDouble(8, Math.abs(searchResultsL.getDeltaMass()));
                        preparedStmtL.setDouble(9, searchResultsL.getLipidMass());
                        // The selected flag comes from each result, so preselected rows are stored
                        // as selected.
                        preparedStmtL.setBoolean(10, searchResultsL.isSelectedResult());
                        indexL = indexL + 1;
                        preparedStmtL.setInt(11, indexL);
                        preparedStmtL.setInt(12, searchResultsL.getNoOfPeaksMatched());
                        preparedStmtL.setDouble(13, searchResultsL.getSumOfRelativeIntensity());
                        preparedStmtL.setDouble(14, searchResultsL.getRelativeIntnesityOfMostIntenseMatchedIon());
                        preparedStmtL.setString(15, searchResultsL.getAdductName());
                        preparedStmtL.setString(16, searchResultsL.getAbbreviation());
                        preparedStmtL.setString(17, searchResultsL.getNameWithoutDb());
                        PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
                    }
                }

                if (preparedStmtL != null) {
                    preparedStmtL.close();
                }
            }
            catch (SQLException sqlEx) {
                sqlEx.printStackTrace();
            }
        }

        /**
	 * This method is used to delete MSMSDataSearch results based on the profile_no
	 *
	 * @param theSelProfileNo :
	 *            Selected profile no
	 */
        public void deleteMSMSDataSearchResults(int theSelProfileNo) {
            // MS/MS counterpart of deleteMSDataSearchResults, which addMSMSDataSearchResults calls
            // before writing.
            String aDelProfResQuery = PAppDataBase.getQueryManager()
                    .getQuery(this.itsMSMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theSelProfileNo + "");
            aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(
                    aDelProfResQuery, aMap);
            PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
        }

        /**
	 * This method is used to get all the MSMSDataSearch result details
	 *
	 * @param profileNo :
     *            Selected profileNo
	 * @return Vector contains search result data vector
	 */
        public Vector getMSMSDataSearchResultDataVector(int profileNo) {
            // Builds the MS/MS result table rows of a profile, and returns an empty vector when no
            // type-8 parameters are stored. Each row holds rank, lipid id, HTML ion text,
            // precursor m/z, theoretical m/z, delta mass, sum RI, score and the lipid no as an
            // Integer. Charge and precursor m/z come from the parameters, so they are the same in
            // every row.
            Vector dataVectorL = new Vector();
            try {
                // DecimalFormat 0.0### keeps one to four decimals: 760.58512 prints as 760.5851
                // and 5 prints as 5.0.
                DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
                MsmsSearchParameters msmsDataSearchParametersL = getMSMSDataSearchParam(profileNo, 8);
                if(msmsDataSearchParametersL != null) {
                    String modestrL = "";
                    // The polarity picks the sign shown after the charge: - for the NEGATIVE
                    // label, + for anything else.
                    if(msmsDataSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                        modestrL = "-";
                    } else
                    {
                        modestrL = "+";
                    }
                    String adductStrL = "";
                    String getSearchResultQueryL = PAppDataBase.getQueryManager().
                            getQuery(this.itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
                    HashMap dataMapL = new HashMap();
                    dataMapL.put("#PROFILENO#", profileNo + "");
                    getSearchResultQueryL = PAppDataBase.getQueryManager().
                            getQuery(getSearchResultQueryL, dataMapL);

                    ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
                    int chargeStateL = new Integer(msmsDataSearchParametersL.getPrecursorIonChargeState());
                    String compositionL = "";
                    Vector vectorL = null;
                    while(resultSetL.next()) {
                        // ADDUCT is read with length(), so a stored adduct must not be null; the
                        // empty string stands for no adduct.
                        adductStrL = resultSetL.getString("ADDUCT");
                        compositionL = resultSetL.getString("COMPOSITION");
                        // When an adduct is stored, its first M is replaced by the composition:
                        // adduct [M+H]+ with composition C42H82NO8P gives [C42H82NO8P+H]+.
                        if(adductStrL.length() > 0) {
                            compositionL = adductStrL.replaceFirst("M", compositionL);
                        }
                        vectorL = new Vector();
                        vectorL.add(new Integer(resultSetL.getInt("RANK")).toString());
                        vectorL.add(resultSetL.getString("LIPIDID"));
                        // The charge and sign go in a superscript after the ion. A charge of 1 in
                        // positive mode gives <html>[C42H82NO8P+H]+<sup> 1+</sup></html>.
                        vectorL.add("<html>" + compositionL.trim() +
                                "<sup> " + chargeStateL + modestrL + "</sup></html>");
                        vectorL.add(decimalFormatL.format(msmsDataSearchParametersL.getPrecursorIonMzValue()));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));
                        vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));
                        vectorL.add(resultSetL.getInt("LIPIDNO"));
                        dataVectorL.add(vectorL);
                    }
                    if(resultSetL != null) {
                        resultSetL.close();
                    }
                }
            }
            catch (SQLException exception) {
                exception.printStackTrace();
            }
            return dataVectorL;
        }

        /**
         * This method is used to add all the database Search results info
         * into database.
         * @param dbSearchResultInfoList :database Search results info list
         * @param profileNo :profile No
         */
        public void addDataBaseSearchResults(List dbSearchResultInfoList, int profileNo) {
            // Replaces the database-search results of a profile. It deletes the old rows, then
            // inserts one row per DataBaseSearchResults entry with lipid id, abbreviation,
            // composition, mass, lipid no, category, carbon count and double-bond count. SQL
            // errors are printed, and the delete has already run by then.
            try {
                deleteDataBaseSearchResults(profileNo);
                Iterator iteratorL = dbSearchResultInfoList.iterator();
                String addDbSearchResultsInfoQueryL = PAppDataBase.getQueryManager()
                        .getQuery(this.itsDataBaseSearchResultsSectionName, "ADD_PROPS_QRY");
                PreparedStatement preparedStmtL =
                        PAppDataBase.getDatabase().getPreparedStatement(
                        addDbSearchResultsInfoQueryL);
                DataBaseSearchResults dbSrchResultsInfoL = null;
                while (iteratorL.hasNext()) {
                    dbSrchResultsInfoL = (DataBaseSearchResults) iteratorL.next();
                    preparedStmtL.setInt(1, profileNo);
                    preparedStmtL.setString(2, dbSrchResultsInfoL.getLipidId());
                    preparedStmtL.setString(3, dbSrchResultsInfoL.getAbbreviation());
                    preparedStmtL.setString(4, dbSrchResultsInfoL.getComposition());
                    preparedStmtL.setDouble(5, dbSrchResultsInfoL.getMass());
                    preparedStmtL.setInt(6, dbSrchResultsInfoL.getLipidNo());
                    preparedStmtL.setString(7, dbSrchResultsInfoL.getCategory());
                    preparedStmtL.setInt(8, dbSrchResultsInfoL.getCarbonCount());
                    preparedStmtL.setInt(9, dbSrchResultsInfoL.getDoubleBondCount());
                    PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
                }
                if (preparedStmtL != null) {
                    preparedStmtL.close();
                }
            }
            catch (SQLException sqlException) {
                sqlException.printStackTrace();
            }
        }

        /**
	 * This method is used to delete DatabaseSearch results based on the profile_no
	 *
	 * @param selProfileNo :
	 *            Selected profile no
	 */
        public void deleteDataBaseSearchResults(int selProfileNo) {
            // Removes every database-search result row of a profile; addDataBaseSearchResults
            // calls it first.
            String delProfResQueryL = PAppDataBase.getQueryManager()
                    .getQuery(this.itsDataBaseSearchResultsSectionName, "DELETE_PROPS_QRY");
            HashMap dataMapL = new HashMap();
            dataMapL.put("#PROFILENO#", selProfileNo + "");
            delProfResQueryL = PAppDataBase.getQueryManager().getQuery(
                    delProfResQueryL, dataMapL);
            PAppDataBase.getDatabase().executeUpdate(delProfResQueryL);
        }

        /**
	 * This method is used to add all the lipid_information into database.
	 * 
	 * @param theLipidInfoList : lipid information list.
	 */
	public void addLipidInformation(List theLipidInfoList) {
		
		// Appends lipid reference rows without deleting anything first, so replacing a lipid
		// requires removing its old rows with deleteLipidInformation and the bond, charge and
		// molecule delete methods. Every row is stamped with SeqInternalFrame.SERVERDBVERSION as
		// its server database version, the value deleteLipidInformation compares against.
		String aAddSearchResultQuery = PAppDataBase
				.getQueryManager().getQuery(this.itsSectionName, "ADD_PROPS_QRY");
		try {
			PreparedStatement aPStmt = PAppDataBase
					.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			Iterator aIterator = theLipidInfoList.iterator();
			LipidInfo aLipidInfo = null;

                        float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;

			
			while (aIterator.hasNext()) {
				aLipidInfo = (LipidInfo) aIterator.next();
				// Parameters 1 to 30 follow ADD_PROPS_QRY of the lipid section: identifiers,
				// names, classes, mass, composition, synonyms, external ids, three element counts,
				// version, carbon and double-bond counts, InChI, SMILES, three bond totals, short
				// name and the NameWithoutDb value.
				aPStmt.setInt(1, aLipidInfo.getLipidNo());
                                aPStmt.setString(2, aLipidInfo.getLipidID());
                                aPStmt.setString(3, aLipidInfo.getAbbreviation());
                                aPStmt.setString(4, aLipidInfo.getSystematicName());
                                aPStmt.setString(5, aLipidInfo.getCategory());
                                aPStmt.setString(6, aLipidInfo.getMainClass());
                                aPStmt.setString(7, aLipidInfo.getSubClass());
                                aPStmt.setDouble(8, aLipidInfo.getMass());
                                aPStmt.setString(9, aLipidInfo.getComposition());
                                // Synonyms are bound as an object with target SQL type 2000, which
                                // is java.sql.Types.JAVA_OBJECT.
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

                                // The version is read once before the loop, so all rows of one
                                // call carry the same value.
                                aPStmt.setFloat(21, aServerDBVersion);

                                aPStmt.setInt(22, aLipidInfo.getCarbonCount());
                                aPStmt.setInt(23, aLipidInfo.getDoubleBondCount());
                                aPStmt.setString(24, aLipidInfo.getInChI());
                                aPStmt.setString(25, aLipidInfo.getSmiles());
                                aPStmt.setInt(26, aLipidInfo.getTotalDoubleBondCount());
                                aPStmt.setInt(27, aLipidInfo.getTotalTripleBondCount());
                                aPStmt.setInt(28, aLipidInfo.getTotalCarbonCarbonDoubleBondCount());
                                aPStmt.setString(29, aLipidInfo.getShortName());
                                aPStmt.setString(30, aLipidInfo.getNameWithoutDb());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) {
				aPStmt.close();
			}
		}
		catch (SQLException theEx) {
			theEx.printStackTrace();
		}
	}
    
	
	/**	Method deleteLipidInformation is used to delete the list of lipid information from the database
	 * 	in batches of at most 15 ids.
	 *	@param theLipidNoList list of Ids of lipid information to be deleted 
	 */
	public void deleteLipidInformation(List theLipidNoList)
	{        
        // Deletes lipid reference rows in IN-list batches of 15 numbers. Only rows whose stored
        // server version is lower than SeqInternalFrame.SERVERDBVERSION are removed, so rows
        // already written with the current version survive.
        int aMaxInQueryValueForDeleteAndUpdate=15;
        // The loop runs size/15 + 1 times. 31 numbers give passes over [0,15), [15,30) and
        // [30,31). 30 numbers give a third pass over the empty range [30,30), which the size check
        // skips. An empty list does nothing.
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        float aServerDBVersion=SeqInternalFrame.SERVERDBVERSION;
        
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        for(int i=0; i<=aLoopCounter; i++)
        {
            // For the last, partial batch the upper bound is clipped to the list size.
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                // List.toString writes the numbers comma-and-space separated, as in [3, 8, 12],
                // which is the IN-list form the query needs once the brackets are gone.
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_LIPIDINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                
                // restrict to records with serverDB version less than SERVERDBVERSION
                aDelProfResQuery+=" AND SERVER_DB_VERSION < "+aServerDBVersion;
                // The version condition is appended after substitution, so the stored
                // DELETE_LIPIDINFO_QRY must end where one more AND condition can follow.
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
	}
    
    /**
     * Deletes the bond rows of the given lipid numbers in batches of 15, with the same batching as
     * deleteLipidInformation but no version condition, so every bond row of each listed lipid
     * goes.
     */
    public void deleteBondsInformation(List theLipidNoList)
	{
	    int aMaxInQueryValueForDeleteAndUpdate=15;
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        for(int i=0; i<=aLoopCounter; i++)
        {
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_BONDSINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
	}
    
    /**
     * Deletes the charge rows of the given lipid numbers in batches of 15, with no version
     * condition.
     */
    public void deleteChargeInformation(List theLipidNoList)
	{
	   int aMaxInQueryValueForDeleteAndUpdate=15;
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        for(int i=0; i<=aLoopCounter; i++)
        {
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_CHARGEINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                            
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
	}
    
    /**
     * Deletes the molecule rows of the given lipid numbers in batches of 15, with no version
     * condition. getFilteredLipidNoSet treats a lipid as having structure data only while such
     * rows exist.
     */
    public void deleteMoleculesInformation(List theLipidNoList)
	{
	    int aMaxInQueryValueForDeleteAndUpdate=15;
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        for(int i=0; i<=aLoopCounter; i++)
        {
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_MOLECULESINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                            
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);                
            }
        }
	}
    
    /**
     * Builds the MS result table rows of a profile, one row per stored result, through
     * getMSDataSearchResultsRowVector. It returns an empty vector when no type-4 parameters are
     * stored. The file type decides the layout: MSE files add retention and drift time, and LC-MS
     * peak lists add the selected flag and index value and show no sign after the charge.
     */
    public Vector getMSDataSearchResultDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        try
        {
            boolean isMSEFile = false;
            if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isMSEFile = true;
            }
            HashMap aRMap=null;
            Vector aVector=null; 
            String aSQL="";
            
            // Sign shown after the charge. It stays + unless the parameters say NEGATIVE, and it
            // is emptied for LC-MS peak lists.
            String aModestr="+";
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            /** Retrieving all search results according to profileNo*/
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
        
                aRMap = new HashMap();
                aRMap.put("#PROFILENO#",String.valueOf(theProfileNo));
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                // Rows come in the order GET_SEARCHRESULTS_QRY returns them; no ordering is added
                // here.
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                while(aRSet.next())
                {
                    aVector = getMSDataSearchResultsRowVector(aRSet,aDecimalFormat,aModestr,isMSEFile,theFileType);
                    aDataVector.add(aVector);
                }
                if(aRSet!=null)
                    aRSet.close();
                
                aVector=null;
                aSQL=null;
                aDecimalFormat=null;
                aMSDataSearchParameters=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        return aDataVector;
    } 
    
    /**
     * Like getMSDataSearchResultDataVector, but keeps only the first row of each exact m/z value
     * in query order, so rows for further lipids at the same m/z are dropped. The values already
     * seen sit in an ArrayList, so each row does a linear search.
     */
    public Vector getDistinctMZMSDataSearchResultDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        try
        {
            List aUniqueMZList = new ArrayList();
            boolean isMSEFile = false;
            if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isMSEFile = true;
            }
            HashMap aRMap=null;
            Vector aVector=null; 
            double aMByZ=0;
            String aSQL="";
            
            String aModestr="+";
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            /** Retrieving all search results according to profileNo*/
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
        
                aRMap = new HashMap();
                aRMap.put("#PROFILENO#",String.valueOf(theProfileNo));
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                while(aRSet.next())
                {
                    aMByZ = aRSet.getDouble("MBYZ");
                    // contains autoboxes the double and compares with Double.equals, so 760.5851
                    // and 760.58510001 count as different values.
                    if(!aUniqueMZList.contains(aMByZ))
                    {
                        aVector = getMSDataSearchResultsRowVector(aRSet,aDecimalFormat,aModestr,isMSEFile,theFileType);
                        aDataVector.add(aVector);
                        aUniqueMZList.add(Double.valueOf(aMByZ));
                    }
                }
                if(aRSet!=null)
                    aRSet.close();
                
                aVector=null;
                aSQL=null;
                aDecimalFormat=null;
                aMSDataSearchParameters=null;
                aUniqueMZList=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        return aDataVector;
    } 
    
    /**
     * Keeps only the first row of each COMPOSITION text in query order. A formula matched at two
     * m/z values therefore appears once, at the first of them.
     */
    public Vector getDistinctChemicalFoumulaMSDataSearchResultDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        try
        {
            List aUniqueChemicalFormulaList = new ArrayList();
            boolean isMSEFile = false;
            if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isMSEFile = true;
            }
            HashMap aRMap=null;
            Vector aVector=null; 
            String aChemicalFormula="";
            String aSQL="";
            
            String aModestr="+";
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            /** Retrieving all search results according to profileNo*/
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
        
                aRMap = new HashMap();
                aRMap.put("#PROFILENO#",String.valueOf(theProfileNo));
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                aChemicalFormula = "";
                while(aRSet.next())
                {
                    aChemicalFormula = aRSet.getString("COMPOSITION");
                    if(!aUniqueChemicalFormulaList.contains(aChemicalFormula))
                    {
                        aVector = getMSDataSearchResultsRowVector(aRSet,aDecimalFormat,aModestr,isMSEFile,theFileType);
                        aDataVector.add(aVector);
                        aUniqueChemicalFormulaList.add(aChemicalFormula);
                    }
                }
                if(aRSet!=null)
                    aRSet.close();
                
                aVector=null;
                aSQL=null;
                aChemicalFormula=null;
                aDecimalFormat=null;
                aMSDataSearchParameters=null;
                aUniqueChemicalFormulaList=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        return aDataVector;
    } 
    
    /**
     * Turns the current result-set row into one MS table row without moving the cursor. Cells:
     * selected flag (LC-MS peak list only), experimental m/z, theoretical m/z, delta mass,
     * intensity, retention and drift time (MSE only), sub class, display name, HTML ion text,
     * lipid no, a fixed Integer 0, and index value (LC-MS peak list only). Cell positions shift
     * with both flags.
     */
    public Vector getMSDataSearchResultsRowVector(ResultSet theRSet ,
                                                DecimalFormat theDecimalFormat, 
                                                String theModestr, 
                                                boolean theIsMSEFile,
                                                String theFileType) 
    throws SQLException
    {
        Vector aVector = new Vector();
        
        // The selected flag is the first cell only for LC-MS peak lists, stored as a Boolean.
        if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
            aVector.add(Boolean.valueOf(theRSet.getBoolean("IS_SELECTED_RESULT")));
        
        aVector.add(theDecimalFormat.format(theRSet.getDouble("MBYZ")));
        aVector.add(theDecimalFormat.format(theRSet.getDouble("THEORETICALMBYZ")));
        aVector.add(theDecimalFormat.format(theRSet.getDouble("DELTAMASS")));
        aVector.add(theDecimalFormat.format(theRSet.getDouble("INTENSITY")));
        
        if(theIsMSEFile)
        {
            aVector.add(theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME")));
            aVector.add(theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME")));
        }
        
        aVector.add(theRSet.getString("SUB_CLASS"));

        // The display name falls back from NAMEWITHOUTDB to ABBREVIATION to LIPIDID, taking the
        // first non-empty text. Placeholder rows of unmatched peaks have all three empty, so their
        // name cell is empty.
        String valueL =theRSet.getString("NAMEWITHOUTDB");
        if(valueL.length()!=0)
        {
            aVector.add(valueL);
        }
        else
        {
            valueL =theRSet.getString("ABBREVIATION");
            if(valueL.length()!=0)
            {
                aVector.add(valueL);
            }
            else
            {
                aVector.add(theRSet.getString("LIPIDID"));
            }
        }
        int aCharge=theRSet.getInt("CHARGE_STATE");

        String aAdductStr=theRSet.getString("ADDUCT");
        String aNewComposition="";
        if(aAdductStr.length()>0)
        {
            // The M marker text comes from MenuBundle key ADUUCT_M_CHARACTER. Only its first
            // occurrence is replaced, and exactly one character is skipped after it, so the marker
            // must be one character. Adduct [M-H]- with composition C40H78NO8P gives
            // [C40H78NO8P-H]-.
            final int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
            if(aMIndex!=-1)
            {
                StringBuffer aAdduct= new StringBuffer(aAdductStr);
                aNewComposition=aAdduct.substring(0,aMIndex)+theRSet.getString("COMPOSITION")+aAdduct.substring(aMIndex+1,aAdduct.length());
                aAdduct=null;
            }
            else
                aNewComposition=theRSet.getString("COMPOSITION");
        }
        else
            {
                aNewComposition=theRSet.getString("COMPOSITION");
            }
        // With charge 1 and sign - the cell is <html>[C40H78NO8P-H]-<sup> 1-</sup></html>. For
        // LC-MS peak lists the sign is empty, giving <sup> 1</sup>.
        aVector.add("<html>"+aNewComposition+"<sup> "+aCharge+theModestr+"</sup></html>");

        aVector.add(Integer.valueOf(theRSet.getInt("LIPIDNO")));
        aVector.add(new Integer(0));
        if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
            aVector.add(Integer.valueOf(theRSet.getInt("INDEX_VALUE")));
        return aVector;        
    }
    
    /**
     * Builds the MS annotation rows of a profile from GET_MSANNOTATION_QRY. Cells: serial number,
     * m/z, intensity, display name, HTML adduct with charge, false, lipid no, composition,
     * retention time and drift time. Rows with lipid no 0 or below, the unmatched and noise peaks,
     * get an empty name, lipid no 0 and an empty composition.
     */
    public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        try
        {
            /** Retrieving all search results according to profileNo*/
            Vector aVector=null; 
            String aModestr="+";
            
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                String aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_MSANNOTATION_QRY");
        
                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#",String.valueOf(theProfileNo));
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                // Serial numbers start at 1 and count every row, matched or not, in query order.
                int aSNoCount=1;
                int aLipidNo=1;
                int aCharge=1;
                aVector=null;
                while(aRSet.next())
                {
                    aLipidNo = aRSet.getInt("LIPIDNO");
                    if(aLipidNo>0)
                    {
                        aVector=new Vector();
                        aVector.add(new Integer(aSNoCount));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                        
                        String valueL =aRSet.getString("NAMEWITHOUTDB");
                        if(valueL.length() != 0)
                            aVector.add(valueL);
                        else
                        {
                            valueL=aRSet.getString("ABBREVIATION");
                            if(valueL.length() != 0)
                                aVector.add(valueL);
                            else
                                aVector.add(aRSet.getString("LIPIDID"));
                        }
                        aCharge = aRSet.getInt("CHARGE_STATE");
                        // Here the raw adduct text is shown, not the adduct with the composition
                        // put in for M as in the result table.
                        aVector.add("<html>"+aRSet.getString("ADDUCT")+"<sup> "+aCharge+aModestr+"</sup></html>");
                        
                        aVector.add(new Boolean(false));
                        aVector.add(new Integer(aLipidNo));
                        aVector.add(aRSet.getString("COMPOSITION"));
                        aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
                        aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
                        aDataVector.add(aVector);
                        aSNoCount++;
                    }
                    else
                    {
                        aVector=new Vector();
                        aVector.add(new Integer(aSNoCount));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                        
                        aVector.add("");
                        aCharge = aRSet.getInt("CHARGE_STATE");
                        // A charge of 0 or below, as stored for noise peaks, leaves the adduct
                        // cell empty.
                        if(aCharge>0)
                        {
                            aVector.add("<html>"+aRSet.getString("ADDUCT")+"<sup> "+aCharge+aModestr+"</sup></html>");
                        }
                        else
                            aVector.add("");
                        
                        aVector.add(new Boolean(false));
                        aVector.add(new Integer(0));
                        aVector.add("");
                        aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
                        aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
                        aDataVector.add(aVector);
                        aSNoCount++;
                    }                
                }
                if(aRSet!=null)
                    aRSet.close();
                        
                aVector=null;
                aSQL=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        aDecimalFormat=null;
        return aDataVector;
    }
    
    /**
     * Builds the database-search result rows of a profile, and returns an empty vector when no
     * type-5 parameters are stored. Cells, all text: mass, lipid id, carbon count, double-bond
     * count, composition, abbreviation, category and lipid no.
     */
    public Vector getDataBaseSearchResultsDataVector(int profileNo)
    {
        Vector dataVectorL = new Vector();
        try
        {
            DbSearchParameters dataBaseSearchParametersL = getDatabaseSearchParam(profileNo,5);
            
            if(dataBaseSearchParametersL != null)
            {
                String getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
                HashMap dataMapL = new HashMap();
                dataMapL.put("#PROFILENO#",String.valueOf(profileNo));
                getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,dataMapL);
                ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
                Vector vectorL=null;
                int carbonCountL=0,doubleBondCountL=0;
                
                while(resultSetL.next())
                {
                    vectorL = new Vector();
                    // MASS and LIPIDNO are read as strings, so every cell of these rows is text.
                    vectorL.add(resultSetL.getString("MASS"));
                    vectorL.add(resultSetL.getString("LIPIDID"));
                    carbonCountL = resultSetL.getInt("CARBON_COUNT");
                    // A negative count shows as an empty cell; 0 and above are shown as numbers.
                    if(carbonCountL>=0)
                        vectorL.add(String.valueOf(carbonCountL));
                    else
                        vectorL.add("");

                    doubleBondCountL = resultSetL.getInt("DOUBLEBOND_COUNT");
                    if(doubleBondCountL>=0)
                        vectorL.add(String.valueOf(doubleBondCountL));
                    else
                        vectorL.add("");

                    vectorL.add(resultSetL.getString("COMPOSITION"));
                    vectorL.add(resultSetL.getString("ABBREVIATION"));
                    vectorL.add(resultSetL.getString("CATEGORY"));
                    vectorL.add(resultSetL.getString("LIPIDNO"));
                    dataVectorL.add(vectorL);
                }
                
                if(resultSetL!=null)
                    resultSetL.close();
            }
        }
        catch(SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
        return dataVectorL;
    }

  /** Retrieves the Lipid information from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [LipidInfo] LipidInformation with given Lipid number.
   */
  public LipidInfo getLipidInfo(int theLipidNo)
  {
    // Loads one lipid reference row by lipid number into a new LipidInfo. With several rows the
    // last one wins. With none, or on an SQL error, it returns null.
    String aGetSearchResultQuery = null;
    ResultSet aRSet = null;
    HashMap aRMap = null;
    LipidInfo aLipidInfo = null;
    try
    {
      aGetSearchResultQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "GET_LIPIDINFO_QRY");
      aRMap = new HashMap();
      aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));

      aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

      // Synonyms and the oxygen, nitrogen and sulphur counts are not read here, so those fields
      // keep their LipidInfo defaults.
      while (aRSet.next())
      {
        aLipidInfo = new LipidInfo();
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
        aLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
        aLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
        aLipidInfo.setTotalCarbonCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
        aLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
        aLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));

      }

      if (aRSet != null)
      {
        aRSet.close();
      }
    }
    catch (SQLException theEx)
    {
      theEx.printStackTrace();
    }
    return aLipidInfo;
  }

  /** Retrieves the Lipid information for MS Data Search from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [Vector of string] LipidInformation with given Lipid number.
   */
  public Vector getLipidPropertiesForMSDataSearch(int theLipidNo, String theAdduct)
  {
    // Cells are added in a fixed order: ID, abbreviation, carbon:double bonds, the three bond
    // totals, systematic name, category, main class, sub class, mass, composition, and the joined
    // identifier text, one to each caption of the lipid information panels, which read the cells
    // by position, so the order must be kept.
    Vector aDataVector = new Vector();
    try
    {
      // For a lipid number with no row, getLipidInfo gives null, the next call throws, and the
      // catch below returns the vector with no cells.
      LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo);

      aDataVector.add(aLipidInfo.getLipidID()); // lipidid
      aDataVector.add(aLipidInfo.getAbbreviation()); // abbreviation
      // The carbon:double-bond cell is the carbon count, the COLON_LBL label text and the
      // double-bond count, leaving out any count of -1 or below. With 34 carbons and 1 double bond
      // it is 34, the label, then 1. If both counts are negative the cell is empty.
      if (aLipidInfo.getCarbonCount() > -1 || aLipidInfo.getDoubleBondCount() > -1)
      {
        String aCarbonDoubleBondString = "";
        if (aLipidInfo.getCarbonCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getCarbonCount();
        }
        aCarbonDoubleBondString = aCarbonDoubleBondString + MenuBundle.getValue("COLON_LBL");
        if (aLipidInfo.getDoubleBondCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getDoubleBondCount();
        }
        aDataVector.add(aCarbonDoubleBondString); //Carbon:Double Bonds
      }
      else
      {
        aDataVector.add(""); //Carbon:Double Bonds
      }
      // The three bond totals are always shown as their number text, negative values included.
      aDataVector.add(String.valueOf(aLipidInfo.getTotalDoubleBondCount()));
      aDataVector.add(String.valueOf(aLipidInfo.getTotalTripleBondCount()));
      aDataVector.add(String.valueOf(aLipidInfo.getTotalCarbonCarbonDoubleBondCount()));
      aDataVector.add(aLipidInfo.getSystematicName()); // Systematic Name
      aDataVector.add(aLipidInfo.getCategory()); // category

      aDataVector.add(aLipidInfo.getMainClass()); // main class
      aDataVector.add(aLipidInfo.getSubClass()); // sub class
      // Mass is shown with Double.toString, so 760.5851 stays as is and 760.0 prints as 760.0.
      aDataVector.add(new Double(aLipidInfo.getMass()).toString()); // mass

      String aComposition = aLipidInfo.getComposition();
      // When an adduct is given and contains the marker character, the cell shows the adduct with
      // the composition in place of the marker; otherwise it shows the plain composition.
      if (theAdduct.length() > 0)
      {
        int aMIndex = theAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
        if (aMIndex != -1)
        {
          StringBuffer aAdduct = new StringBuffer(theAdduct);
          String aNewComposition = aAdduct.substring(0, aMIndex) + aComposition
              + aAdduct.substring(aMIndex + 1, aAdduct.length());
          aDataVector.add(aNewComposition);
        }
        else
        {
          aDataVector.add(aComposition);
        }
      }
      else
      {
        aDataVector.add(aComposition); // composition
      }
      // The identifier cell joins every non-empty identifier as NAME(value) followed by a comma
      // and a space, then cuts at the last comma. With only KEGG K1 and HMDB H2 it reads KEGG
      // ID(K1), HMDB ID(H2). The last comma is always the appended separator, so commas inside
      // InChI or SMILES values are kept.
      String aDBStr = "";
      if (aLipidInfo.getLipidatID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID() + "), ";
      }
      if (aLipidInfo.getPubChemID().length() > 0)
      {
        aDBStr = aDBStr + "PubChem Substance ID(" + aLipidInfo.getPubChemID() + "), ";
      }
      if (aLipidInfo.getInChIKey().length() > 0)
      {
        aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey() + "), ";
      }
      if (aLipidInfo.getLipidBankID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID() + "), ";
      }
      if (aLipidInfo.getKEGGID().length() > 0)
      {
        aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
      }
      if (aLipidInfo.getHMDBID().length() > 0)
      {
        aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
      }

      if (aLipidInfo.getInChI().length() > 0)
      {
        aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
      }
      if (aLipidInfo.getSmiles().length() > 0)
      {
        aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
      }
      if (aLipidInfo.getChebiID().length() > 0)
      {
        aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
      }
      if (aDBStr.length() > 0)
      {
        aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
      }
      aDataVector.add(aDBStr);
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /** Retrieves the Lipid information for MSMS Data Search from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [Vector of string] LipidInformation with given Lipid number.
   */
  public Vector getLipidPropertiesForMSMSDataSearch(int theLipidNo, String theComposition)
  {
    // Gives the same thirteen cells as getLipidPropertiesForMSDataSearch, except that the
    // composition cell is the text passed in by the caller, not one built from the stored
    // composition and an adduct.
    Vector aDataVector = new Vector();
    try
    {

      LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo);

      aDataVector.add(aLipidInfo.getLipidID()); // lipidid
      aDataVector.add(aLipidInfo.getAbbreviation()); // abbreviation

      if (aLipidInfo.getCarbonCount() > -1 || aLipidInfo.getDoubleBondCount() > -1)
      {
        String aCarbonDoubleBondString = "";
        if (aLipidInfo.getCarbonCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getCarbonCount();
        }
        aCarbonDoubleBondString = aCarbonDoubleBondString + MenuBundle.getValue("COLON_LBL");
        if (aLipidInfo.getDoubleBondCount() > -1)
        {
          aCarbonDoubleBondString = aCarbonDoubleBondString + aLipidInfo.getDoubleBondCount();
        }
        aDataVector.add(aCarbonDoubleBondString); //Carbon:Double Bonds
      }
      else
      {
        aDataVector.add("");
      }
      aDataVector.add(String.valueOf(aLipidInfo.getTotalDoubleBondCount()));
      aDataVector.add(String.valueOf(aLipidInfo.getTotalTripleBondCount()));
      aDataVector.add(String.valueOf(aLipidInfo.getTotalCarbonCarbonDoubleBondCount()));
      aDataVector.add(aLipidInfo.getSystematicName()); // Systematic Name
      aDataVector.add(aLipidInfo.getCategory()); // category

      aDataVector.add(aLipidInfo.getMainClass()); // main class
      aDataVector.add(aLipidInfo.getSubClass()); // sub class
      aDataVector.add(new Double(aLipidInfo.getMass()).toString()); // mass

      aDataVector.add(theComposition); // composition

      // Same identifier text as in getLipidPropertiesForMSDataSearch, except that the ChEBI entry
      // comes before InChI and SMILES instead of after them.
      String aDBStr = "";
      if (aLipidInfo.getLipidatID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID() + "), ";
      }
      if (aLipidInfo.getPubChemID().length() > 0)
      {
        aDBStr = aDBStr + "PubChem Substance ID(" + aLipidInfo.getPubChemID() + "), ";
      }
      if (aLipidInfo.getInChIKey().length() > 0)
      {
        aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey() + "), ";
      }
      if (aLipidInfo.getLipidBankID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID() + "), ";
      }
      if (aLipidInfo.getKEGGID().length() > 0)
      {
        aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
      }
      if (aLipidInfo.getHMDBID().length() > 0)
      {
        aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
      }
      if (aLipidInfo.getChebiID().length() > 0)
      {
        aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
      }
      if (aLipidInfo.getInChI().length() > 0)
      {
        aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
      }
      if (aLipidInfo.getSmiles().length() > 0)
      {
        aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
      }

      if (aDBStr.length() > 0)
      {
        aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
      }
      aDataVector.add(aDBStr);
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /** Retrieves the Lipid information for Data Base Search from ABC metadata based on given LipidNo.
   *
   * @param theLipidNo [int] is the Lipid number for which the  Lipid Information has to be obtained.[firstParam]
   * @return [Vector of string] LipidInformation with given Lipid number.
   */
  public Vector getLipidPropertiesForDataBaseSearch(int theLipidNo)
  {
    // This form has no carbon:double-bond cell and no bond-total cells, so the identifier text is
    // the ninth cell and not the thirteenth.
    Vector aDataVector = new Vector();
    try
    {
      LipidInfo aLipidInfo = this.getLipidInfo(theLipidNo);

      aDataVector.add(aLipidInfo.getLipidID()); // lipidid
      aDataVector.add(aLipidInfo.getAbbreviation()); // abbreviation
      aDataVector.add(aLipidInfo.getSystematicName()); // Systematic Name
      aDataVector.add(aLipidInfo.getCategory()); // category

      aDataVector.add(aLipidInfo.getMainClass()); // main class
      aDataVector.add(aLipidInfo.getSubClass()); // sub class
      aDataVector.add(new Double(aLipidInfo.getMass()).toString()); // mass
      // The stored composition is shown as it is, with no adduct.
      aDataVector.add(aLipidInfo.getComposition()); // composition
      String aDBStr = "";
      if (aLipidInfo.getLipidatID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDAT ID(" + aLipidInfo.getLipidatID() + "), ";
      }
      if (aLipidInfo.getPubChemID().length() > 0)
      {
        aDBStr = aDBStr + "PubChem Substance ID(" + aLipidInfo.getPubChemID() + "), ";
      }
      if (aLipidInfo.getInChIKey().length() > 0)
      {
        aDBStr = aDBStr + "InChIKey(" + aLipidInfo.getInChIKey() + "), ";
      }
      if (aLipidInfo.getLipidBankID().length() > 0)
      {
        aDBStr = aDBStr + "LIPIDBANK ID(" + aLipidInfo.getLipidBankID() + "), ";
      }
      if (aLipidInfo.getKEGGID().length() > 0)
      {
        aDBStr = aDBStr + "KEGG ID(" + aLipidInfo.getKEGGID() + "), ";
      }
      if (aLipidInfo.getHMDBID().length() > 0)
      {
        aDBStr = aDBStr + "HMDB ID(" + aLipidInfo.getHMDBID() + "), ";
      }
      if (aLipidInfo.getChebiID().length() > 0)
      {
        aDBStr = aDBStr + "CHEBI ID(" + aLipidInfo.getChebiID() + "), ";
      }
      if (aLipidInfo.getInChI().length() > 0)
      {
        aDBStr = aDBStr + "InChI(" + aLipidInfo.getInChI() + "), ";
      }
      if (aLipidInfo.getSmiles().length() > 0)
      {
        aDBStr = aDBStr + "SMILES(" + aLipidInfo.getSmiles() + "), ";
      }

      if (aDBStr.length() > 0)
      {
        aDBStr = aDBStr.substring(0, aDBStr.lastIndexOf(","));
      }
      aDataVector.add(aDBStr);
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /** Adds the molecule info to the database.
   * @param theMoleculeInfoList List<LipidMoleculesInfo> Molecule List.Information of the molecule
   */
  public void addMoleculeInfo(List theMoleculeInfoList)
  {
    // Inserts molecule rows (lipid no, molecule no, x and y coordinates, molecule abbreviation)
    // through one prepared statement. getMoleculeInfoVector reads them back and expects molecule
    // numbers 1, 2, 3 and so on for each lipid.
    try
    {
      Iterator aIterator = theMoleculeInfoList.iterator();

      String aAddMoleculesInfoQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "ADD_MOLECULE_PROPS_QRY");

      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMoleculesInfoQuery);
      LipidMoleculesInfo aLipidMoleculesInfo = null;

      while (aIterator.hasNext())
      {
        aLipidMoleculesInfo = (LipidMoleculesInfo) aIterator.next();
        aPStmt.setInt(1, aLipidMoleculesInfo.getLipidNo());
        aPStmt.setInt(2, aLipidMoleculesInfo.getMoleculeNo());
        aPStmt.setDouble(3, aLipidMoleculesInfo.getCoordX());
        aPStmt.setDouble(4, aLipidMoleculesInfo.getCoordY());
        aPStmt.setString(5, aLipidMoleculesInfo.getMoleculeAbbreviation());
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
      }
      if (aPStmt != null)
      {
        aPStmt.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
  }

  /** Adds the bond info to the database.
   * @param theBondInfoList List<LipidBondsInfo> BondList.Information of the Bond
   */
  public void addBondInfo(List theBondInfoList)
  {
    // Inserts bond rows: lipid no, the two molecule numbers joined, and the number of bonds
    // between them.
    try
    {
      Iterator aIterator = theBondInfoList.iterator();

      String aAddBondsInfoQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "ADD_BONDS_PROPS_QRY");

      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddBondsInfoQuery);
      LipidBondsInfo aLipidBondsInfo = null;

      while (aIterator.hasNext())
      {
        aLipidBondsInfo = (LipidBondsInfo) aIterator.next();
        aPStmt.setInt(1, aLipidBondsInfo.getLipidNo());
        aPStmt.setInt(2, aLipidBondsInfo.getMolecule1());
        aPStmt.setInt(3, aLipidBondsInfo.getMolecule2());
        aPStmt.setInt(4, aLipidBondsInfo.getNoOfBondsValue());
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
      }
      if (aPStmt != null)
      {
        aPStmt.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
  }

  /** Adds the charge info to the database.
   * @param theChargeInfoList List<LipidChargeInfo> Of the Charge
   */
  public void addChargeInfo(List theChargeInfoList)
  {
    // Inserts charge rows: lipid no, molecule no and that molecule's charge value.
    try
    {
      Iterator aIterator = theChargeInfoList.iterator();

      String aAddChargesInfoQuery = PAppDataBase.getQueryManager()
          .getQuery(itsSectionName, "ADD_CHARGE_PROPS_QRY");

      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddChargesInfoQuery);
      LipidChargeInfo aLipidChargeInfo = null;

      while (aIterator.hasNext())
      {
        aLipidChargeInfo = (LipidChargeInfo) aIterator.next();
        aPStmt.setInt(1, aLipidChargeInfo.getLipidNo());
        aPStmt.setInt(2, aLipidChargeInfo.getMoleculeNo());
        aPStmt.setInt(3, aLipidChargeInfo.getChargeValue());
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
      }
      if (aPStmt != null)
      {
        aPStmt.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
  }

  /** Retrieves the Lipid Molecule(s) Information (molecule no, abbreviation, coordinates i.e, x and y) from the database based on Lipid number.
   * @param theLipidNo [int] is the Lipid number for which the Lipid Molecule Information to be obtained.[firstParam]
   * @return [Vector] Molecule list of the given lipid number.
   */
  public Vector getMoleculeInfoVector(int theLipidNo)
  {
    // Reads the molecules of one lipid into a Vector in which each molecule sits at its molecule
    // number minus one.
    ResultSet aRSet = null;
    HashMap aRMap = null;
    String aGetMoleculeInfoQuery = null;
    Vector aLipidMoleculesInfoVector = new Vector();

    try
    {
      aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MOLECULEINFO_QRY");
      aRMap = new HashMap();
      aRMap.put("#LIPIDNO#", String.valueOf(theLipidNo));
      aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMoleculeInfoQuery, aRMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery);
      LipidMoleculesInfo aLipidMoleculesInfo = null;
      while (aRSet.next())
      {
        aLipidMoleculesInfo = new LipidMoleculesInfo();
        aLipidMoleculesInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
        aLipidMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
        aLipidMoleculesInfo.setCoordX(aRSet.getDouble("X_COORD"));
        aLipidMoleculesInfo.setCoordY(aRSet.getDouble("Y_COORD"));
        aLipidMoleculesInfo.setMoleculeAbbreviation(aRSet.getString("MOLECULE_ABBR"));
        // Vector.add(index, element) needs index ≤ size, so rows must come in ascending molecule
        // order starting at 1, with no gaps. Rows 1, 2, 3 fill positions 0, 1, 2, while a first
        // row numbered 2 throws ArrayIndexOutOfBoundsException, which the SQLException catch does
        // not stop.
        aLipidMoleculesInfoVector.add(aRSet.getInt("MOLECULE_NO") - 1, aLipidMoleculesInfo);
      }

      if (aRSet != null)
      {
        aRSet.close();
      }
    }
    catch (SQLException theSQLException)
    {
      theSQLException.printStackTrace();
    }
    return aLipidMoleculesInfoVector;
  }

    /**
     * Get Bonds and No Of Bonds Information
     */
    public List getBondsInfoList(int theLipidNo){
        // Reads the bond rows of one lipid in query order. The list is empty when there are none
        // or when an SQL error occurs.
        List aLipidBondsInfoList = new ArrayList();
        try{
            String aGetBondInfoQuery = PAppDataBase.getQueryManager()
                                                .getQuery(itsSectionName,
                                                "GET_BONDSINFO_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", theLipidNo+"");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
            .getQuery(aGetBondInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase()
            .executeQuery(aGetBondInfoQuery);
            LipidBondsInfo aLipidBondsInfo = null;
            while(aRSet.next()){
                aLipidBondsInfo = new LipidBondsInfo();
                aLipidBondsInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
                aLipidBondsInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
                aLipidBondsInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
                aLipidBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
                aLipidBondsInfoList.add(aLipidBondsInfo);
            }
            if(aRSet != null)aRSet.close();
            return aLipidBondsInfoList;
        }catch(SQLException theSQLException){
            theSQLException.printStackTrace();
        }
        return aLipidBondsInfoList;
    }

    /**
     * Get Charge Information for the given lipid no, keyed by molecule no
     */
    public Map getChargeInfoMap(int theLipidNo){
        // Reads the charge rows of one lipid into a map keyed by molecule number; a second row for
        // the same molecule replaces the first.
        HashMap aLipidChargeInfoMap = new HashMap();
        try{
            String aGetBondInfoQuery = PAppDataBase.getQueryManager()
                                                .getQuery(itsSectionName,
                                                "GET_CHARGEINFO_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#LIPIDNO#", theLipidNo+"");

            aGetBondInfoQuery = PAppDataBase.getQueryManager()
            .getQuery(aGetBondInfoQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase()
            .executeQuery(aGetBondInfoQuery);
            LipidChargeInfo aLipidChargeInfo = null;
            while(aRSet.next()){
                aLipidChargeInfo = new LipidChargeInfo();
                aLipidChargeInfo.setLipidNo(aRSet.getInt("LIPIDNO"));
                aLipidChargeInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
                aLipidChargeInfo.setChargeValue(aRSet.getInt("VALUE"));
                aLipidChargeInfoMap.put(new Integer(
                                        aLipidChargeInfo.getMoleculeNo()),
                                        aLipidChargeInfo);
            }
            if(aRSet != null)aRSet.close();
            return aLipidChargeInfoMap;
        }catch(SQLException theSQLException){
            theSQLException.printStackTrace();
        }
        return aLipidChargeInfoMap;
    }

    /**
     * Maps every stored lipid number to the server database version it was written with, as Float.
     * A null result set gives an empty map.
     */
    public Map getAllLipidNoServerDBVersionMap(){
        Map aLipidNoServerDBVersionMap = new HashMap();
        String aGetAllLipidNoDBVersionQuery = PAppDataBase.getQueryManager()
                                            .getQuery(itsSectionName,
                                                "GET_ALLLIPIDNO_DBVERSION_QRY");
        ResultSet aRSet = PAppDataBase.getDatabase()
                                            .executeQuery(
                                                aGetAllLipidNoDBVersionQuery);
        if(aRSet != null){
            try {
            while(aRSet.next()){
                // Integer keys and Float values; a lipid number listed twice keeps its last
                // version.
                aLipidNoServerDBVersionMap.put(new Integer(
                                            aRSet.getInt("LIPIDNO")),
                                            new Float(
                                            aRSet.getFloat("SERVER_DB_VERSION")));
            }
            aRSet.close();
            }catch (SQLException theSQLException) {
                    theSQLException.printStackTrace();
                }
        }
        return aLipidNoServerDBVersionMap;
    }

    /**
     * Removes from theLipidNoSet, in place, every lipid number that already has molecule rows,
     * querying in IN-list batches of 500, and returns that same set. With {1, 2, 3} and molecule
     * rows only for 2, the set becomes {1, 3}, the lipids still without structure data.
     */
    public Set getFilteredLipidNoSet(Set theLipidNoSet){
        // The numbers are copied to a list first, so removing them from the set inside the loop
        // does not disturb the batching.
        List aLipidNoList = new ArrayList(theLipidNoSet);
        int aMaxINQueryValue = 500;
        int aLoopCounter = aLipidNoList.size()/aMaxINQueryValue;

        try{
            List aList = null;
            String aLipidNoStr = "";
            String aQuery = "";
            String aLipidNoAttribute = "#LIPIDNO#";
            HashMap aRMap = null;
            ResultSet aRSet = null;

            for(int i=0;i<=aLoopCounter;i++){
                if(((i+1)*aMaxINQueryValue)>aLipidNoList.size()){
                    aList = aLipidNoList.subList(i*aMaxINQueryValue,
                                                aLipidNoList.size());
                }else{
                    aList = aLipidNoList.subList(i*aMaxINQueryValue,
                                            (i+1)*aMaxINQueryValue);
                }
                // Batches of 500 use the same split as the delete methods; the last, partial batch
                // runs only when it is non-empty.
                if(aList.size() > 0){
                    aLipidNoStr = aList.toString();
                    aLipidNoStr = aLipidNoStr.substring(1,
                            aLipidNoStr.length() - 1);
                    aQuery = PAppDataBase.getQueryManager().getQuery(
                            itsSectionName,
                    "GET_DISTINCT_LIPIDNO_FROM_MOLECULEINFO_QRY");
                    aRMap = new HashMap();
                    aRMap.put(aLipidNoAttribute, aLipidNoStr);
                    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,
                            aRMap);
                    aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                    while(aRSet.next()){
                        theLipidNoSet.remove(new Integer(
                                                        aRSet.getInt("LIPIDNO")));
                    }
                    if(aRSet != null)aRSet.close();
                }
            }
            return theLipidNoSet;
        }catch (Exception theEx) {
            theEx.printStackTrace();
        }
        return theLipidNoSet;
    }

    /**
     * This method will get the ms data search result data from db
     * for the given profile no and returns the collected data as vector
     * for the passed file type
     */
    public Vector getMSDataSearchResultDataVectorForExport(int theProfileNo,
                                                String theFileType){
        // Builds MS export rows of a profile, and returns an empty vector when no type-4
        // parameters are stored. Cells: false, lipid id, display name, m/z, HTML ion text, lipid
        // no, intensity, delta mass, category, retention time and drift time, the last two as
        // Double.
        Vector aDataVector = new Vector();
        try{
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
                    theProfileNo, 4);
            if (aMSDataSearchParameters != null) {
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                // LC-MS peak lists show no sign after the charge.
                if (theFileType.equals(MenuBundle
                        .getValue("LCMS_PEAK_LIST")))
                    aModestr = "";

                String aGetSearchResultQuery = PAppDataBase
                        .getQueryManager().getQuery(
                                itsMSDataSearchResultsSectionName,
                                "GET_EXPORT_SEARCHRESULTS_QRY");
                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                                            .getQuery(aGetSearchResultQuery,
                                                    aRMap);

                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                        aGetSearchResultQuery);
                Vector aVector = null;
                int aCharge = 1;
                StringBuffer aAdduct = null;
                String valueL = "";
                while (aRSet.next()) {
                    aVector = new Vector();
                    aVector.add(new Boolean(false));
                    aVector.add(aRSet.getString("LIPIDID"));
                    valueL = aRSet.getString("NAMEWITHOUTDB");
                    // The display name falls back from NAMEWITHOUTDB to ABBREVIATION to LIPIDID,
                    // skipping both null and empty text.
                    if (valueL != null && valueL.length() > 0)
                        aVector.add(valueL);
                    else {
                        valueL = aRSet.getString("ABBREVIATION");
                        if (valueL != null && valueL.length() > 0)
                            aVector.add(valueL);
                        else
                            aVector.add(aRSet.getString("LIPIDID"));
                    }
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("MBYZ")));
                    aCharge = aRSet.getInt("CHARGE_STATE");
                    String aAdductStr = aRSet.getString("ADDUCT");
                    String aNewComposition = "";
                    String aComposition = aRSet.getString("COMPOSITION");
                    if (aAdductStr.length() > 0) {
                        // Here the marker is the literal character M. Only its first occurrence is
                        // replaced and the rest of the adduct kept: [M+Na]+ with C42H82NO8P gives
                        // [C42H82NO8P+Na]+.
                        int aMIndex = aAdductStr.indexOf('M');
                        if (aMIndex != -1) {
                            aAdduct = new StringBuffer(aAdductStr);
                            aNewComposition = aAdduct.substring(0,
                                    aMIndex)
                                    + aComposition
                                    + aAdduct.substring(aMIndex + 1,
                                            aAdduct.length());
                        } else
                            aNewComposition = aComposition;
                    } else
                        aNewComposition = aComposition;
                    aVector.add("<html>" + aNewComposition + "<sup> "
                            + aCharge + aModestr + "</sup></html>");
                    aVector.add(new Integer(aRSet.getInt("LIPIDNO")));

                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY")));
                    aVector.add(aDecimalFormat.format(aRSet
                            .getDouble("DELTAMASS")));
                    aVector.add(aRSet.getString("CATEGORY"));
                    aVector.add(new Double(aRSet
                            .getDouble("RETENTION_TIME")));

                    aVector.add(new Double(aRSet.getDouble("DRIFT_TIME")));
                    aDataVector.add(aVector);
                }
                if (aRSet != null)
                    aRSet.close();
                return aDataVector;
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Builds the rows for the combined results report of one MS profile: m/z, intensity, charge
     * state, an empty cell and the SELECT_ANY text. It also replaces
     * itsMSAndMSMSDataMZProfileNoMap with an empty map, so getMSAndMSMSDataMZProfileNoMap then
     * returns no pairs.
     */
    public Vector getMSDataSearchResultsForCombinedResultsReport(
                                                int theProfileNo){
        Vector aDataVector = new Vector();
        itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
        try{
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            MsSearchParameters aMSDataSearchParameters =
                                getMSDataSearchParam(theProfileNo, 4);
            if(aMSDataSearchParameters != null){
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                String aGetSearchResultQuery = PAppDataBase.getQueryManager()
                .getQuery(itsMSDataSearchResultsSectionName,
                            "GET_MSDATA_SEARCH_RESULTS_QRY");

                // The SELECT_ANY text is read once and put into every row.
                String aSelectAnyString = MenuBundle.getValue("SELECT_ANY");
                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo+"");
                aGetSearchResultQuery = PAppDataBase.getQueryManager()
                                        .getQuery(aGetSearchResultQuery, aMap);
                ResultSet aRSet = PAppDataBase.getDatabase()
                                                .executeQuery(
                                                aGetSearchResultQuery);
                Vector aVector = null;
                while(aRSet.next()){
                    aVector = new Vector();
                    aVector.add(aDecimalFormat.format(aRSet.getDouble(
                    "MBYZ")));
                    aVector.add(aDecimalFormat.format(aRSet.getDouble(
                    "INTENSITY")));
                    aVector.add(aRSet.getInt("CHARGE_STATE")+"");
                    aVector.add("");
                    aVector.add(aSelectAnyString);
                    aDataVector.add(aVector);
                }
                if(aRSet != null)aRSet.close();
                return aDataVector;
            }
        }catch(SQLException theException){
            theException.printStackTrace();
        }
        return aDataVector;
    }


    /**
     * Like the one-argument form, but pairs each MS m/z with an MS/MS profile whose m/z agrees at
     * four decimals. theProfileNoProfileNameMZListMap maps an Integer profile number to a list
     * holding the profile name at position 0 and its m/z as Float at position 1. Cells: m/z,
     * intensity, charge, retention time, then the matched profile name or the SELECT_ANY text.
     */
    public Vector getMSDataSearchResultsForCombinedResultsReport(
                    int theProfileNo, Map theProfileNoProfileNameMZListMap){
        Vector aDataVector = new Vector();
        itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
        
        new ExportMSAndMSMSDataResultsParams();
                        
        try{
            // 0.#### rounds to at most four decimals with no forced decimal: 760.58512 becomes
            // 760.5851 and 760.0 becomes 760.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            MsSearchParameters aMSDataSearchParameters =
                                getMSDataSearchParam(theProfileNo, 4);
            if (aMSDataSearchParameters != null) {
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(
                        MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                String aGetSearchResultQuery = PAppDataBase.getQueryManager()
                                .getQuery(itsMSDataSearchResultsSectionName,
                                            "GET_MSDATA_SEARCH_RESULTS_QRY");
                HashMap aMap = new HashMap();
                aMap.put("#PROFILENO#", theProfileNo + "");
                aGetSearchResultQuery = PAppDataBase
                                        .getQueryManager().getQuery(
                                        aGetSearchResultQuery, aMap);
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
                                        aGetSearchResultQuery);

                Set aProfileNoSet = theProfileNoProfileNameMZListMap.keySet();
                double aMSMByZ = 0;
                Vector aVector = null;
                boolean aIsProfileMatched = false;
                int aProfileNumber = 0;
                float aProfileMByZ = 0;
                Iterator aProfileNoSetIterator = null;
                while (aRSet.next()) {
                    aMSMByZ = Double.parseDouble(aDecimalFormat
                                            .format(aRSet.getDouble("MBYZ")));
                    aVector = new Vector();
                    aVector.add(new Double(aMSMByZ).toString());
                    aVector.add(new Double(aDecimalFormat.format(aRSet
                            .getDouble("INTENSITY"))).toString());
                    aVector.add(new Integer(aRSet.getInt("CHARGE_STATE"))
                            .toString());
                    aVector.add(new Double(aRSet.getDouble("RETENTION_TIME"))
                    .toString());
                    aIsProfileMatched = false;
                    aProfileNoSetIterator = aProfileNoSet.iterator();
                    // match the m/z against each profile's m/z at the format's precision
                    while (aProfileNoSetIterator.hasNext()) {
                        aProfileNumber = ((Integer) aProfileNoSetIterator
                                .next()).intValue();
                        // Position 1 of each profile's list must be a Float m/z, and position 0
                        // must be a String name.
                        aProfileMByZ = Float
                                .parseFloat(aDecimalFormat
                                        .format(((Float) ((List) theProfileNoProfileNameMZListMap
                                                .get(new Integer(
                                                        aProfileNumber)))
                                                .get(1))));
                        // Both values are rounded to four decimals and their difference is rounded
                        // again, so differences below 0.00005, float rounding included, count as
                        // equal. For example, 760.58512 and 760.5851f both round to 760.5851; the
                        // difference formats as 0 or -0, both parse to zero, and the profile
                        // matches. The first matching profile in key-set order wins.
                        if (Float.parseFloat(aDecimalFormat
                                .format((aMSMByZ - aProfileMByZ))) == 0) {
                            aVector.add((String) ((List) theProfileNoProfileNameMZListMap
                                    .get(new Integer(aProfileNumber)))
                                    .get(0));
                            // The key is Double.toString of the rounded m/z, the same form
                            // getMSAndMSMSDataSearchResultsDataVector builds to look up its
                            // theMBYZProfileNoMap.
                            itsMSAndMSMSDataMZProfileNoMap.put(
                                new Double(aMSMByZ).toString(),
                                aProfileNumber);
                            aIsProfileMatched = true;
                            break;
                        }
                    }
                    if (!aIsProfileMatched)
                        aVector.add(MenuBundle.getValue("SELECT_ANY"));
                    aDataVector.add(aVector);
                }
                if (aRSet != null)
                    aRSet.close();
                return aDataVector;
            }
        } catch (SQLException theException) {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    public TreeMap getMSAndMSMSDataMZProfileNoMap(){
        // Returns the map from the last combined-report build, or null before any build.
        return itsMSAndMSMSDataMZProfileNoMap;
    }    
    
    
    /**
     * Gets MS and MS/MS search results data vector to export.
     * @param theExportMSAndMSMSDataResultsParams
     * @param theMSProfileNo
     * @param theMSMSProfileNoProfileNameMZListMap
     * @param theMSColumnNames
     * @param theMSMSColumnNames
     * @param theMBYZProfileNoMap
     * @param theFileType
     * @return Vector
     */
    public Vector getMSAndMSMSDataSearchResultsDataVector(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap, String theMSColumnNames, String theMSMSColumnNames, Map theMBYZProfileNoMap, String theFileType)
    {        
        // Create Data Vector
    	Vector aDataVector = new Vector();
        // Create Decimal Format 
        DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
        
        // Builds joined MS and MS/MS export rows. For each MS row of theMSProfileNo whose rounded
        // m/z has an MS/MS profile in theMBYZProfileNoMap, it writes one row per MS/MS result up
        // to the requested rank. The optional cells follow the flags of the parameters object, and
        // the lipid no is always last. The row-index map, the lipid-number set and the
        // hits-per-m/z map are rebuilt here for their getters.
        itsExportSelRowIndexLipidNoMap = new LinkedHashMap();
        itsExportLipidNoSet = new HashSet();
        try
        {
            
            // To Fetch ProfileNo(,MBYZ Param fields)
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#COLUMNNAMES#", theMSColumnNames);
            aMap.put("#PROFILENO#", theMSProfileNo + "");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
            //Execute Query and Store to the ResultSet
            ResultSet aMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
            itsMSAndMSMSDataMByZNoOfHitsMap = new HashMap();
            
            boolean aIsLipidInfoToBeFetched = false;
            // The MS/MS query with lipid-information columns is chosen whenever abbreviation,
            // category, carbon:double bond, NameWithoutDb or short name is requested. Those cells
            // read ABBREVIATION, CATEGORY, CARBON_COUNT, DOUBLEBOND_COUNT, NAMEWITHOUTDB and
            // SHORTNAME.
            if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation() || 
                    theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory() || theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond() ||
                    theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb() || theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
            {
                aIsLipidInfoToBeFetched = true;
            }
            String aMSMSProfileName;
            int aLipidRank= 1, aMSMSProfileNo = 1, aMSMSDataSearchParamType = 8;
            int aIndex = -1;
            // The rank limit comes from the parameters. It is appended to the MS/MS query and also
            // checked again for each row.
            int aLipidRankUpto = theExportMSAndMSMSDataResultsParams.getMSMSLipidRankUpto();
            boolean aIsExportDistinctComposition = theExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition();
            Double aExperimentalMByZ = null;
            ResultSet aMSMSResultSet = null;
            String aComposition = "";
            String aColumnNamesAttribute = "#COLUMNNAMES#";
            String aProfileNoAttribute = "#PROFILENO#";
            
            Map aLipidRankCompositionMap = null;
            MsmsSearchParameters aMSMSDataSearchParameters = null; 
            // Iterate ResultSet
            while(aMSResultSet.next())
            {
                // Fetch ProfileName and other details of MSMS Data for this m/z
                aExperimentalMByZ = new Double(aDecimalFormat.format(aMSResultSet.getDouble("MBYZ")));
                // The m/z is rounded to four decimals and turned back into text with
                // Double.toString, so 760.58512 becomes 760.5851. The keys of theMBYZProfileNoMap
                // must be in that same form, and MS rows without a key are left out.
                if(theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString()))
                {
                    // The mapped value may be any object whose text is an integer profile number.
                    // That profile's name is position 0 of its list in
                    // theMSMSProfileNoProfileNameMZListMap, which must hold the profile.
                    aMSMSProfileNo = new Integer(theMBYZProfileNoMap.get(aExperimentalMByZ.toString() + "").toString()).intValue();                                     
                    // The parameters are fetched again for every matched MS row, even when several
                    // rows map to the same MS/MS profile.
                    aMSMSDataSearchParameters = getMSMSDataSearchParam(aMSMSProfileNo, aMSMSDataSearchParamType);
                    aMSMSProfileName = ((List) theMSMSProfileNoProfileNameMZListMap.get(new Integer(aMSMSProfileNo))).get(0).toString();
                    
                    if(aIsLipidInfoToBeFetched)
                    {
                        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_LIPIDINFO_MSANDMSMSDATA_EXPORT_QRY");
                    }
                    else
                    {
                        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
                    }
                    aMap = new HashMap();
                    aMap.put(aColumnNamesAttribute, theMSMSColumnNames);
                    aMap.put(aProfileNoAttribute, aMSMSProfileNo + "");
                    aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
                    
                    // The rank limit is appended as plain text after substitution, so the stored
                    // query must end where a number completes it; with a limit of 3 the query ends
                    // in a space and 3.
                    aGetSearchResultQuery += " " + aLipidRankUpto;
                    aMSMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
                    // Compositions already written are tracked per rank, so the distinct option
                    // drops a repeated composition within one rank but keeps it at another rank.
                    aLipidRankCompositionMap = new HashMap();
                    aComposition = "";
                    String aNewComposition = "";
                    aLipidRank = 1;
                    String aAdductStr, aModestr;
                    int aCharge;
                    // Iterate MSMS ResultSet
                    while(aMSMSResultSet.next())
                    {
                        aComposition = aMSMSResultSet.getString("COMPOSITION");
                        aLipidRank = aMSMSResultSet.getInt("RANK");
                        if(!aLipidRankCompositionMap.containsKey(new Integer(aLipidRank)))
                        {
                            aLipidRankCompositionMap.put(new Integer(aLipidRank), new ArrayList());
                        }
                        // If Lipid Rank is Less than equal to MSMSLipidRankUptoInt
                        if(aLipidRank <= aLipidRankUpto)
                        {

                            // Without the distinct option every row up to the rank limit is
                            // written. With it, only the first row of each composition per rank is
                            // written.
                            if(!aIsExportDistinctComposition || !((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).contains(aComposition))
                            {

                                ((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).add(aComposition);
                                // Create Vector for the row
                                Vector aVector = new Vector();
                                // Cell order, where optional cells appear only when their flag is
                                // set: m/z, intensity, charge, retention and drift time (MSE files
                                // only), MS/MS profile name, rank, score, lipid id, theoretical
                                // m/z, category, abbreviation, NameWithoutDb, short name, HTML ion
                                // text, carbon and double-bond counts, and lipid no.
                                aVector.add(aExperimentalMByZ);
                                // add data to vector if user selected
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
                                {
                                    // Numeric cells are rounded with 0.#### and stored as Double,
                                    // not as text.
                                    aVector.add(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("INTENSITY"))));
                                }
                                
                                // check for Charge 
                                if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
                                {
                                    aVector.add(new Integer(aMSResultSet.getInt("CHARGE_STATE")));
                                }
                                // Retention time and drift time only for MSE files
                                if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                                {
                                    // Retention and drift time need the MSE file type as well as
                                    // their own flags.
                                    if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
                                    {
                                        aVector.add(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("RETENTION_TIME"))));
                                    }
                                    if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
                                    {
                                        aVector.add(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("DRIFT_TIME"))));
                                    }
                                }
                                aVector.add(aMSMSProfileName);
                                
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
                                {
                                    aVector.add(new Integer(aLipidRank));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
                                {
                                    aVector.add(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("SCORE"))));
                                }                                
                                aVector.add(aMSMSResultSet.getString("LIPIDID"));
                               
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
                                {
                                    /**
                                     * Double.parseDouble(aDecimalFormat.format(Double)) returns double value and again this double 
                                     * is a object and  this object is used in aVector.add(object).
                                    */                                    
                                    aVector.add(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("THEORETICALMBYZ"))));
                                    
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
                                {
                                    aVector.add(aMSMSResultSet.getString("CATEGORY"));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
                                {            
                                    aVector.add(aMSMSResultSet.getString("ABBREVIATION"));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
                                {
                                    aVector.add(aMSMSResultSet.getString("NAMEWITHOUTDB"));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
                                {
                                    aVector.add(aMSMSResultSet.getString("SHORTNAME"));
                                }
                                // add data to vector if user selected the chemical composition 
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition() && aMSMSDataSearchParameters != null)
                                {
                                    // Charge and sign come from the MS/MS parameters of the
                                    // matched profile. The ion cell is skipped when that profile
                                    // has no stored parameters.
                                    aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                                    aAdductStr = aMSMSResultSet.getString("ADDUCT");
                                    aNewComposition = "";
                                    aModestr = "+";
                                    
                                    if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                                    {
                                        aModestr = "-";
                                    }
                                    if(aAdductStr.length() > 0)
                                    {
                                        // String.replace swaps every M in the adduct for the
                                        // composition, unlike the first-occurrence replacement in
                                        // the MS builders, so an adduct with two M characters
                                        // shows the composition twice.
                                        aNewComposition = aAdductStr.replace("M", aComposition);
                                    }
                                    else
                                    {
                                        aNewComposition = aComposition;
                                    }
                                    aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + aModestr +"</sup></html>");
                                }                            
                                if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
                                {
                                    // Carbon and double-bond counts add two Integer cells.
                                    aVector.add(new Integer(aMSMSResultSet.getInt("CARBON_COUNT")));
                                    aVector.add(new Integer(aMSMSResultSet.getInt("DOUBLEBOND_COUNT")));
                                }
                                Integer aLipidNo = new Integer(aMSMSResultSet.getInt("LIPIDNO")); 
                                // Add lipid no as the last column
                                aVector.add(aLipidNo);
                              
                                // The row index starts at 0 and grows only when a row is added, so
                                // key i is row i of the returned vector.
                                itsExportSelRowIndexLipidNoMap.put(new Integer(++aIndex), aLipidNo);
                                itsExportLipidNoSet.add(aLipidNo);
                                
                                // Add this Row to Data Vector
                                aDataVector.add(aVector);
                            }
                        }
                    } 
                    if (aMSMSResultSet != null)
                    {
                    	aMSMSResultSet.close();
                    }
                    
                    // Set TotalNo.Of Matches per m/z
                    itsMSAndMSMSDataMByZNoOfHitsMap.put(aExperimentalMByZ, new Integer(getMSMSTotalNoOfHits(aMSMSProfileNo)));
                }
            }
            if(aMSResultSet != null)
            {
                aMSResultSet.close();
            }
        } catch (SQLException theException)
        {
            // Catch exceptions
            theException.printStackTrace();
        }
        return aDataVector;         
    }
    
    
     /**
         * Gets itsExportSelRowIndexLipidNoMap
         * @return Map
         */
        public Map getExportSelRowIndexLipidNoMap()
        {
            // Returns the map from the last build, or null before any build.
            return itsExportSelRowIndexLipidNoMap;
        }
        
        /**
         * Gets itsExportLipidNoSet
         * @return Set
         */
        public Set getExportLipidNoSet()
        {
            // Returns the set from the last build, or null before any build.
            return itsExportLipidNoSet;
        }
        
        /**
         * Gets itsMSAndMSMSDataMByZNoOfHitsMap
         * @return
         */        
        public Map getMSAndMSMSDataMByZNoOfHitsMap()
        {
            // Returns the hits map from the last getMSAndMSMSDataSearchResultsDataVector call, or
            // null before any call.
            return itsMSAndMSMSDataMByZNoOfHitsMap;
        }
        /**
         * Gets the MS result set for the profiles selected in MS & MS/MS set alignment
         * @param theMSColumnNames
         * @param theProfileNoOne
         * @param theProfileNoTwo
         * @return
         */    
        public ResultSet getMSAndMSMSSetMSResultSet(String theMSColumnNames,int theProfileNoOne,int theProfileNoTwo)
        {
            // Runs the MS export query for two profiles with the requested columns and returns its
            // open result set, which the caller reads and closes. It returns null on an SQL error.
            // It also rebuilds the export row-index map and lipid set from the same two profiles.
            ResultSet aRSet = null;
            try
            {
                String aGetSearchResultQuery;
                 
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");
                HashMap aMap = new HashMap();
                aMap.put("#COLUMNNAMES#", theMSColumnNames);
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
                PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aGetSearchResultQuery);
                aPStmt.setInt(1, theProfileNoOne); 
                aPStmt.setInt(2, theProfileNoTwo);
                aRSet = aPStmt.executeQuery();
                // The lipid map and set are rebuilt after the result set is opened, from the MS
                // section's lipid-number query for the same two profiles.
                setExportLipidNoSetAndMap(itsMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo);
            } catch(SQLException theSQLEx)
            {
                theSQLEx.printStackTrace();
            }
            return aRSet;
        }

        /**
         * Gets the MS/MS result set for the profiles selected in MS & MS/MS set alignment
         * @param theMSMSColumnNames
         * @param theProfileNoOne
         * @param theProfileNoTwo
         * @return
         */    
        public ResultSet getMSAndMSMSSetMSMSResultSet(String theMSMSColumnNames,int theProfileNoOne,int theProfileNoTwo)
        {
            // MS/MS counterpart of getMSAndMSMSSetMSResultSet. It returns an open result set and
            // rebuilds the export lipid map and set from the MS/MS section.
            ResultSet aRSet = null;
            try
            {
                String aGetSearchResultQuery;
                 
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");
                HashMap aMap = new HashMap();
                aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
                PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aGetSearchResultQuery);
                aPStmt.setInt(1, theProfileNoOne); 
                aPStmt.setInt(2, theProfileNoTwo);
                aRSet = aPStmt.executeQuery();
                // The lipid map and set are rebuilt from the MS/MS section's lipid-number query
                // for the same two profiles.
                setExportLipidNoSetAndMap(itsMSMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo);
            } catch(SQLException theSQLEx)
            {
                theSQLEx.printStackTrace();
            }
            
            return aRSet;
        }        
        /**
         * Sets itsExportLipidNoSet and itsExportSelRowIndexLipidNoMap For MS And MSMS
         * @param theQuerySectionName
         * @param theProfileNoOne
         * @param theProfileNoTwo
         */
        private void setExportLipidNoSetAndMap(String theQuerySectionName, int theProfileNoOne, int theProfileNoTwo)
        {
            // Rebuilds the export row-index map and lipid set from
            // GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY of the given section. Index i lines up with
            // row i of the export result set only when both queries list rows in the same order.
            // On an error the fresh, possibly partly filled, collections stay in place.
            itsExportSelRowIndexLipidNoMap = new LinkedHashMap();
            itsExportLipidNoSet = new HashSet();
            try
            {
                String aQuery = PAppDataBase.getQueryManager().getQuery(theQuerySectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
                PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
                aPStmt.setInt(1, theProfileNoOne); 
                aPStmt.setInt(2, theProfileNoTwo);
                
                ResultSet aRSet = aPStmt.executeQuery();
                int aIndex = -1;
                Integer aLipidNo = null;
                while(aRSet.next())
                {
                    aLipidNo = new Integer(aRSet.getInt("LIPIDNO"));
                    
                    // Numbers are added in query order. The set drops repeats, while the map keeps
                    // one entry per row.
                    itsExportSelRowIndexLipidNoMap.put(new Integer(++aIndex), aLipidNo);
                    itsExportLipidNoSet.add(aLipidNo);
                }
                if(aRSet != null)
                {
                    aRSet.close();
                }
                
                if(aPStmt != null)
                {
                    aPStmt.close();
                }
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
            }
        }
        
        /**
         * Gets the MS result sets of the profiles for the selected column names
         * 
         * @param theProfileNoList
         * @param theColumnString
         * @param theOrderByString
         * @param theIsWatersMSEProfile
         * @param theIsCarbonDoubleBondChecked
         * @return
         */
        public ResultSet[] getProfiledMSSpectraSetResultSetArray(List theProfileNoList, String theColumnString,String theOrderByString, boolean[] theIsWatersMSEProfile, boolean theIsCarbonDoubleBondChecked)
        {
            // Runs one alignment export query per profile and returns the open result sets in list
            // order. The per-profile MSE flag array must be at least as long as theProfileNoList.
            // If an error occurs, the slots not yet filled stay null.
            ResultSet[] aResultSetArray = new ResultSet[theProfileNoList.size()];
            
            try
            {
                String aTempColumnString = "";
                String aQuery = "";
                String aColumnNamesAttribute = "#COLUMNNAMES#";
                String aProfileNoAttribute = "#PROFILENO#";
                int aProfileNo = 1;
                HashMap aMap = null;
                for(int i=0; i<theProfileNoList.size(); i++)
                {
                    aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
                    
                    // Profiles without the MSE flag lose their retention and drift time columns.
                    // Only entries followed by a comma and a space are removed, so these columns
                    // must not be last in theColumnString. The carbon/double-bond query names them
                    // with an M. prefix.
                    aTempColumnString = theColumnString;
                    // ColumnNames belongs to NonWaters Data
                    if(!theIsWatersMSEProfile[i])
                    {
                        // Remove RetentionTime and DriftTime columns
                        if(theIsCarbonDoubleBondChecked)
                        {
                            if(aTempColumnString.contains("M.RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("M.DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ","");
                            }                        
                        }
                        else
                        {
                            if(aTempColumnString.contains("RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("DRIFT_TIME, ","");
                            } 
                        }
                    }
                    
                    // To get bond type if user selects carbon double bond
                    if(theIsCarbonDoubleBondChecked)
                    {
                        // The carbon/double-bond query is used whenever that option is on; it is
                        // the variant whose column names carry the M. prefix handled above.
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
                    }
                    else
                    {
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY");
                    }                    
                    
                    aMap = new HashMap();
                    aMap.put(aColumnNamesAttribute, aTempColumnString);
                    aMap.put(aProfileNoAttribute, aProfileNo);
                    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
                    
                    if(theOrderByString.length() > 0)
                    {
                        // theOrderByString is appended unchanged after ORDER BY, for example MBYZ
                        // ASC; an empty string adds no ordering.
                        aQuery += " ORDER BY " + theOrderByString;
                    }
                    // Each result set stays open for the caller to read and close.
                    aResultSetArray[i] = PAppDataBase.getDatabase().executeQuery(aQuery);
                }
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
            }
            return aResultSetArray;
        }
        
        /**
         * Gets a list of m/z row data vector Maps, one Map per profile
         * 
         * @param theProfileNoList
         * @param theColumnString
         * @param theIsWatersMSEProfile
         * @param theGenerateProfiledMSSpectraParam
         * @return
         */
        public List getProfiledMSSpectraMZRowDataVectorMapsList(List theProfileNoList, String theColumnString, boolean[] theIsWatersMSEProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam)
        {
            // For each profile, runs the same alignment query as
            // getProfiledMSSpectraSetResultSetArray, without ordering, and turns its rows into a
            // TreeMap of m/z to row vectors. The all, distinct m/z or distinct formula builder is
            // chosen from the parameters. If none of the three modes is set, that profile gets an
            // empty map. The list keeps theProfileNoList order.
            List aMZRowDataVectorMapsList = new ArrayList();
            
            ResultSet aResultSet = null;
            try
            {
                String aTempColumnString = "";
                String aQuery = "";
                String aColumnNamesAttribute = "#COLUMNNAMES#";
                String aProfileNoAttribute = "#PROFILENO#";
                int aProfileNo = 1;
                HashMap aMap = null;
                Map aProfileMZRowDataVectorMap = null;
                for(int i=0; i<theProfileNoList.size(); i++)
                {
                    aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
                    
                    aTempColumnString = theColumnString;
                    // ColumnNames belongs to NonWaters Data
                    if(!theIsWatersMSEProfile[i])
                    {
                        // Remove RetentionTime and DriftTime columns
                        if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
                        {
                            if(aTempColumnString.contains("M.RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("M.DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ","");
                            }                        
                        }
                        else
                        {
                            if(aTempColumnString.contains("RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("DRIFT_TIME, ","");
                            } 
                        }
                    }
                    
                    // To get bond type if user selects carbon double bond
                    if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
                    {
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
                    }
                    else
                    {
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY");
                    }                    
                    
                    aMap = new HashMap();
                    aMap.put(aColumnNamesAttribute, aTempColumnString);
                    aMap.put(aProfileNoAttribute, aProfileNo);
                    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
                    aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                    
                    aProfileMZRowDataVectorMap = new TreeMap();
                    if(theGenerateProfiledMSSpectraParam.getIsAllMz())
                    {
                        aProfileMZRowDataVectorMap = getAllMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
                    }
                    else if(theGenerateProfiledMSSpectraParam.getIsDistinctMz())
                    {
                        aProfileMZRowDataVectorMap = getDistinctMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
                    }
                    else if(theGenerateProfiledMSSpectraParam.getIsDistinctMolecularFormula())
                    {
                        aProfileMZRowDataVectorMap = getDistinctCompositionMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
                    }
                    
                    aMZRowDataVectorMapsList.add(aProfileMZRowDataVectorMap);
                }
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
            }
            return aMZRowDataVectorMapsList;
        }
	
	/**
	 * Returns Map contains collection of Vector that holding Rows for given MZ value<br>
	 * Every row of the result set is kept (all m/z).
	 * 
	 * @param theResultSet Result Set contains Profiled Data
	 * @param isWatersProfile Waters Profile Flag
	 * @param theGenerateProfiledMSSpectraParam Parameter Values
	 * @param theProfileNo Profile No
	 * @return Map contains collection of Vector that holding Rows for given MZ value
	 */
	private Map getAllMZMZRowDataVectorMap(ResultSet theResultSet, boolean isWatersProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam, int theProfileNo) {
		// Rows have twelve cells, blank when not requested: retention time, drift time,
		// abbreviation, category, carbon count, double-bond count, ion text, m/z, delta mass,
		// lipid no, lipid id and intensity. Two more, NameWithoutDb and short name, follow when
		// carbon/double bond, NameWithoutDb or short name is selected. Any exception ends the loop
		// silently, and the map built so far is returned.
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap = new TreeMap();
		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;
		StringBuffer aAdduct = null;
		
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		
		/**
		 * The ion type sign is "-" when the search polarity of the profile
		 * is negative, otherwise "+"
		 */
		try {
			// getMSDataSearchParam is called only when the ion type is requested. If no parameters
			// are stored, the polarity check throws and the empty catch returns an empty map.
			if(theGenerateProfiledMSSpectraParam.getIonType()) {
				MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModeString = "-";
				}
			}
			
			LipidInfo lipidInfoL = null;
			while(theResultSet.next()) {
				/**
				 * Reads the MBYZ (actual mass / actual chargestate ) 
				 * value of the row
				 */
				double aMByZ = theResultSet.getDouble("MBYZ");
				aMzResultsDataVector = new Vector();
				
				/**
				 * For Waters Profile 
				 * -Creates a vector with drift time and retention time values
				 */
				if(isWatersProfile) {
					if(theGenerateProfiledMSSpectraParam.getRetentionTime()) {
						// Retention time is read as text and parsed. Only positive values are
						// shown, so 0 leaves the cell blank.
						if (new Double(theResultSet.getString("RETENTION_TIME")).doubleValue() > 0 ) {
							aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()));
						} else {
							aMzResultsDataVector.add("");
						}
					} else { aMzResultsDataVector.add(""); }
					
					if(theGenerateProfiledMSSpectraParam.getDriftTime()) {
						// Drift time is shown whenever its text is non-empty, so 0 shows as 0.0
						// and a -1.0 written by updateDriftTimeForMsSearchResults shows as -1.0.
						if(theResultSet.getString("DRIFT_TIME").length() > 0) {
							aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME")).doubleValue()));
						} else {
							aMzResultsDataVector.add("");
						}
					}  else { aMzResultsDataVector.add(""); }									
				} else {
					// Profiles without the MSE flag keep two blank cells, so later cells stay at
					// the same positions.
					aMzResultsDataVector.add("");
					aMzResultsDataVector.add("");
				}
				
				/**
				 * abbr for given mz value
				 */
				if(theGenerateProfiledMSSpectraParam.getAbbreviation()) {
					aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
				} else {
					aMzResultsDataVector.add("");
				}
				
				/**
				 * category for given mz value
				 */
				if(theGenerateProfiledMSSpectraParam.getCategory()) {
					aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
				} else {
					aMzResultsDataVector.add("");
				}
				
				/**
				 * carbon & doublebond  for given mz value
				 */
				if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) {
					aMzResultsDataVector.add(theResultSet.getInt("CARBON_COUNT")+"");
					aMzResultsDataVector.add(theResultSet.getInt("DOUBLEBOND_COUNT")+"");
				} else {
					aMzResultsDataVector.add("");
					aMzResultsDataVector.add("");
				}
				
				/**
				 * Ion type: the "M" of the adduct is replaced by the composition,
				 * followed by the charge state and the sign
				 */
				if(theGenerateProfiledMSSpectraParam.getIonType()) {
					aNewComposition = "";
					aComposition = theResultSet.getString("COMPOSITION");
					aAdductStr = theResultSet.getString("ADDUCT");
					
					if(aAdductStr.length() > 0) {
						aMIndex = aAdductStr.indexOf('M');
						if(aMIndex != -1) {
							aAdduct = new StringBuffer(aAdductStr);
							aNewComposition = aAdduct.substring(0,aMIndex) + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
						} else {
							aNewComposition = aComposition;
						}
					} else {
						aNewComposition = aComposition;
					}					
					// Plain-text ion type: adduct [M+H]+, composition C42H82NO8P, charge 1 and
					// sign + give [C42H82NO8P+H]+ 1+. CHARGE_STATE is read as text and parsed as
					// an int.
					aComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString;
					aMzResultsDataVector.add(aComposition);
				} else {
					aMzResultsDataVector.add("");
				}
				
				/**
				 * mz value is added into Vector among all mz / distinct mz / alignment
				 */
				if(theGenerateProfiledMSSpectraParam.getMz() || theGenerateProfiledMSSpectraParam.getIsDistinctMz() || theGenerateProfiledMSSpectraParam.getIsAllMz()) {
					// In the all and distinct m/z modes this m/z cell is always filled. In the
					// formula mode it is filled only when the m/z option is set.
					aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
				} else {
					aMzResultsDataVector.add("");
				}
				
				/**
				 * deltamass for (all | distinct) mz value
				 */
				if(theGenerateProfiledMSSpectraParam.getDeltaMass()) {
					// Delta mass is rounded with 0.0###.
					aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
				} else {
					aMzResultsDataVector.add("");
				}
				
				/**
				 * lipidno & lipidid for (all | distinct) mz value
				 */
				if(theGenerateProfiledMSSpectraParam.getLipidStructure()) {
					// LIPIDNO and LIPIDID are read as text.
					aMzResultsDataVector.add(theResultSet.getString("LIPIDNO"));
					aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
				} else {
					aMzResultsDataVector.add("");
					aMzResultsDataVector.add("");
				}
				
				/**
				 * intensity value of the row
				 */
				if(theGenerateProfiledMSSpectraParam.getIntensity()) {
					aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
				} else {
					aMzResultsDataVector.add("");
				}
											
				/**
				 * namewithoutdb and short name is added into Vector for lipidno in the lipidinfo table
				 */
				if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) {
					// With carbon/double bond selected these names are read from the result set.
					// Otherwise each row costs a getLipidInfo lookup.
					aMzResultsDataVector.add(theResultSet.getString("NAMEWITHOUTDB"));
					aMzResultsDataVector.add(theResultSet.getString("SHORTNAME"));
				} else if ((theGenerateProfiledMSSpectraParam.getIsNameWithoutDb()) || (theGenerateProfiledMSSpectraParam.getIsShortName()))	{
					lipidInfoL = getLipidInfo(theResultSet.getInt("LIPIDNO"));
					if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb()) {
						aMzResultsDataVector.add(lipidInfoL.getNameWithoutDb());
					} else {
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getIsShortName()) {
						aMzResultsDataVector.add(lipidInfoL.getShortName());
					} else {
						aMzResultsDataVector.add("");
					}									
				}
				
				/**
				 * Rows are grouped in the map by MBYZ value
				 */
				if(aMzRowDataVectorMap.containsKey(new Double(aMByZ))) {
					// Rows are grouped under their exact m/z as a Double key. The TreeMap sorts
					// keys ascending and each group keeps query order, so two rows at 760.5851
					// become one key with two row vectors.
					Vector aVector = (Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
					aVector.add(aMzResultsDataVector);
				} else {
					Vector aVector = new Vector();
					aVector.add(aMzResultsDataVector);
					aMzRowDataVectorMap.put(new Double(aMByZ),aVector);
				}
			}
			
			return aMzRowDataVectorMap;
		} catch (Exception e) {}
		return aMzRowDataVectorMap;
	}
	
	/**
	 * Returns Map contains collection of Vector that holding Rows for given MZ value<br>
	 * Map Contains only distinct MZ value Row
	 * 
	 * @param theResultSet Result Set contains Profiled Data
	 * @param isWatersProfile Waters Profile Flag
	 * @param theGenerateProfiledMSSpectraParam Parameter Values
	 * @param theProfileNo Profile No
	 * @return Map contains collection of Vector that holding Rows for given MZ value
	 */
	private Map getDistinctMZMZRowDataVectorMap(ResultSet theResultSet, boolean isWatersProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam, int theProfileNo) {
		// Same cells as getAllMZMZRowDataVectorMap, but only the first row of each m/z is kept, so
		// every key holds a single row vector.
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap = new TreeMap();
		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;
		StringBuffer aAdduct = null;
		
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		
		try {
			// The sign is "-" when the profile's search polarity is negative, as in getAllMZMZRowDataVectorMap.
			if(theGenerateProfiledMSSpectraParam.getIonType()) {
				MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModeString = "-";
				}
			}
			LipidInfo lipidInfoL = null;
			while(theResultSet.next()) {
				/**
				 * Reads the MBYZ (actual mass / actual chargestate ) 
				 * value of the row; only the first row of each value is kept
				 */
				double aMByZ = theResultSet.getDouble("MBYZ");
				
				// The TreeMap compares Double keys with compareTo, so only an exactly equal m/z
				// counts as already seen.
				if(!(aMzRowDataVectorMap.containsKey(new Double(aMByZ)))) {
					aMzResultsDataVector = new Vector();
					
					/**
					 * For Waters Profile 
					 * -Creates a vector with drift time and retention time values
					 */
					if(isWatersProfile) {
						if(theGenerateProfiledMSSpectraParam.getRetentionTime()) {
							if (new Double(theResultSet.getString("RETENTION_TIME")).doubleValue() > 0 ) {
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()));
							} else {
								aMzResultsDataVector.add("");
							}
						} else { aMzResultsDataVector.add(""); }
						
						if(theGenerateProfiledMSSpectraParam.getDriftTime()) {
							if(theResultSet.getString("DRIFT_TIME").length() > 0) {
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME")).doubleValue()));
							} else {
								aMzResultsDataVector.add("");
							}
						}  else { aMzResultsDataVector.add(""); }									
					} else {
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					/**
					 * abbr for given mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getAbbreviation()) {
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * category for given mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getCategory()) {
						aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * carbon & doublebond  for given mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) {
						aMzResultsDataVector.add(theResultSet.getInt("CARBON_COUNT")+"");
						aMzResultsDataVector.add(theResultSet.getInt("DOUBLEBOND_COUNT")+"");
					} else {
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					/**
					 * Ion type: the "M" of the adduct is replaced by the composition,
					 * followed by the charge state and the sign
					 */
					if(theGenerateProfiledMSSpectraParam.getIonType()) {
						aNewComposition = "";
						aComposition = theResultSet.getString("COMPOSITION");
						aAdductStr = theResultSet.getString("ADDUCT");
						
						if(aAdductStr.length() > 0) {
							aMIndex = aAdductStr.indexOf('M');
							if(aMIndex != -1) {
								aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,aMIndex) + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
							} else {
								aNewComposition = aComposition;
							}
						} else {
							aNewComposition = aComposition;
						}					
						aComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString;
						aMzResultsDataVector.add(aComposition);
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * mz value is added into Vector among all mz / distinct mz / alignment
					 */
					if(theGenerateProfiledMSSpectraParam.getMz() || theGenerateProfiledMSSpectraParam.getIsDistinctMz() || theGenerateProfiledMSSpectraParam.getIsAllMz()) {
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * deltamass for (all | distinct) mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getDeltaMass()) {
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * lipidno & lipidid for (all | distinct) mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getLipidStructure()) {
						aMzResultsDataVector.add(theResultSet.getString("LIPIDNO"));
						aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
					} else {
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					/**
					 * intensity value of the row
					 */
					if(theGenerateProfiledMSSpectraParam.getIntensity()) {
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					} else {
						aMzResultsDataVector.add("");
					}
												
					/**
					 * namewithoutdb and short name is added into Vector for lipidno in the lipidinfo table
					 */
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) {
						aMzResultsDataVector.add(theResultSet.getString("NAMEWITHOUTDB"));
						aMzResultsDataVector.add(theResultSet.getString("SHORTNAME"));
					} else if ((theGenerateProfiledMSSpectraParam.getIsNameWithoutDb()) || (theGenerateProfiledMSSpectraParam.getIsShortName()))	{
						lipidInfoL = getLipidInfo(theResultSet.getInt("LIPIDNO"));
						if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb()) {
							aMzResultsDataVector.add(lipidInfoL.getNameWithoutDb());
						} else {
							aMzResultsDataVector.add("");
						}
						if(theGenerateProfiledMSSpectraParam.getIsShortName()) {
							aMzResultsDataVector.add(lipidInfoL.getShortName());
						} else {
							aMzResultsDataVector.add("");
						}									
					}
					
					/**
					 * Rows are stored in the map by MBYZ value
					 */				
					Vector aVector = new Vector();
					aVector.add(aMzResultsDataVector);
					aMzRowDataVectorMap.put(new Double(aMByZ),aVector);
				}
			}
			
			return aMzRowDataVectorMap;
		} catch (Exception e) {}
		return aMzRowDataVectorMap;
	}
	
	/**
	 * Returns Map contains collection of Vector that holding Rows for given MZ value<br>
	 * Only the first row of each distinct composition is kept
	 * 
	 * @param theResultSet Result Set contains Profiled Data
	 * @param isWatersProfile Waters Profile Flag
	 * @param theGenerateProfiledMSSpectraParam Parameter Values
	 * @param theProfileNo Profile No
	 * @return Map contains collection of Vector that holding Rows for given MZ value
	 */
	private Map getDistinctCompositionMZRowDataVectorMap(ResultSet theResultSet, boolean isWatersProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam, int theProfileNo) {
		// Keeps only the first row of each composition across the whole profile, then groups the
		// kept rows by m/z like the other builders. A composition seen at 760.5851 is dropped at
		// every later m/z, and an m/z whose compositions were all seen earlier gets no key.
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap = new TreeMap();
		Set aDistictCompositionSet = new HashSet();
		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;
		StringBuffer aAdduct = null;
		
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		
		/**
		 * Composition of the current row; the ones already seen are kept in aDistictCompositionSet
		 */
		String aChemicalComposition = "";
		
		try {
			// The sign is "-" when the profile's search polarity is negative, as in getAllMZMZRowDataVectorMap.
			if(theGenerateProfiledMSSpectraParam.getIonType()) {
				MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModeString = "-";
				}
			}
			LipidInfo lipidInfoL = null;
			while(theResultSet.next()) {
				/**
				 * Reads the MBYZ (actual mass / actual chargestate ) 
				 * value of the row
				 */
				double aMByZ = theResultSet.getDouble("MBYZ");
				
				aChemicalComposition = theResultSet.getString("COMPOSITION");
				
				// Set.add returns false for a composition already seen, which skips the row.
				if(aDistictCompositionSet.add(aChemicalComposition)) {
					aMzResultsDataVector = new Vector();
					
					/**
					 * For Waters Profile 
					 * -Creates a vector with drift time and retention time values
					 */
					if(isWatersProfile) {
						if(theGenerateProfiledMSSpectraParam.getRetentionTime()) {
							if (new Double(theResultSet.getString("RETENTION_TIME")).doubleValue() > 0 ) {
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()));
							} else {
								aMzResultsDataVector.add("");
							}
						} else { aMzResultsDataVector.add(""); }
						
						if(theGenerateProfiledMSSpectraParam.getDriftTime()) {
							if(theResultSet.getString("DRIFT_TIME").length() > 0) {
								aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME")).doubleValue()));
							} else {
								aMzResultsDataVector.add("");
							}
						}  else { aMzResultsDataVector.add(""); }									
					} else {
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					/**
					 * abbr for given mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getAbbreviation()) {
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * category for given mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getCategory()) {
						aMzResultsDataVector.add(theResultSet.getString("CATEGORY"));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * carbon & doublebond  for given mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) {
						aMzResultsDataVector.add(theResultSet.getInt("CARBON_COUNT")+"");
						aMzResultsDataVector.add(theResultSet.getInt("DOUBLEBOND_COUNT")+"");
					} else {
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					/**
					 * Ion type: the "M" of the adduct is replaced by the composition,
					 * followed by the charge state and the sign
					 */
					if(theGenerateProfiledMSSpectraParam.getIonType()) {
						aNewComposition = "";
						// The composition is read again because the same variable then holds the
						// ion text; the set has already stored the raw composition.
						aChemicalComposition = theResultSet.getString("COMPOSITION");
						aAdductStr = theResultSet.getString("ADDUCT");
						
						if(aAdductStr.length() > 0) {
							aMIndex = aAdductStr.indexOf('M');
							if(aMIndex != -1) {
								aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,aMIndex) + aChemicalComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
							} else {
								aNewComposition = aChemicalComposition;
							}
						} else {
							aNewComposition = aChemicalComposition;
						}					
						aChemicalComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE"))+aModeString;
						aMzResultsDataVector.add(aChemicalComposition);
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * mz value is added into Vector among all mz / distinct mz / alignment
					 */
					if(theGenerateProfiledMSSpectraParam.getMz() || theGenerateProfiledMSSpectraParam.getIsDistinctMz() || theGenerateProfiledMSSpectraParam.getIsAllMz()) {
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * deltamass for (all | distinct) mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getDeltaMass()) {
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					} else {
						aMzResultsDataVector.add("");
					}
					
					/**
					 * lipidno & lipidid for (all | distinct) mz value
					 */
					if(theGenerateProfiledMSSpectraParam.getLipidStructure()) {
						aMzResultsDataVector.add(theResultSet.getString("LIPIDNO"));
						aMzResultsDataVector.add(theResultSet.getString("LIPIDID"));
					} else {
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					
					/**
					 * intensity value of the row
					 */
					if(theGenerateProfiledMSSpectraParam.getIntensity()) {
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					} else {
						aMzResultsDataVector.add("");
					}
											
					/**
					 * Rows are grouped in the map by MBYZ value
					 */
					if(aMzRowDataVectorMap.containsKey(new Double(aMByZ))) {
						Vector aVector = (Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
						aVector.add(aMzResultsDataVector);
					} else {
						Vector aVector = new Vector();
						aVector.add(aMzResultsDataVector);
						aMzRowDataVectorMap.put(new Double(aMByZ),aVector);
					}
					/**
					 * namewithoutdb and short name is a part of addition in Vector for lipidno in the lipidinfo table
					 */
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()) {
						// These name cells are appended after the row is stored in the map. The
						// map holds the same Vector object, so they still appear in the output.
						aMzResultsDataVector.add(theResultSet.getString("NAMEWITHOUTDB"));
						aMzResultsDataVector.add(theResultSet.getString("SHORTNAME"));
					} else if ((theGenerateProfiledMSSpectraParam.getIsNameWithoutDb()) || (theGenerateProfiledMSSpectraParam.getIsShortName()))	{
						lipidInfoL = getLipidInfo(theResultSet.getInt("LIPIDNO"));
						if(theGenerateProfiledMSSpectraParam.getIsNameWithoutDb()) {
							aMzResultsDataVector.add(lipidInfoL.getNameWithoutDb());
						} else {
							aMzResultsDataVector.add("");
						}
						if(theGenerateProfiledMSSpectraParam.getIsShortName()) {
							aMzResultsDataVector.add(lipidInfoL.getShortName());
						} else {
							aMzResultsDataVector.add("");
						}									
					}
				}
			}
			return aMzRowDataVectorMap;
		} catch (Exception e) {}
		return aMzRowDataVectorMap;
	}
	
	/**
	 * Returns the sorted m/z values of the alignment search results
	 * for the given profiles
	 * 
	 * @param theProfileNoList profile numbers
	 * @return Set contains MZ values
	 */
	public Set getProfiledMSSpectraMZSet(List theProfileNoList) {
		// Collects the distinct m/z values of the given profiles in ascending order, using a
		// TreeSet. The profile numbers are substituted as a parenthesized IN list, for example (4,
		// 7, 9).
		Set aMZSet = new TreeSet();
		String aLipidNoStr = theProfileNoList.toString();
		aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() -1);
		try {
			HashMap aMap = null;
			ResultSet aRSet = null;
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_MZ_QRY");
			aMap = new HashMap();
			aMap.put("#PROFILENO#","("+aLipidNoStr+")");					
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			while(aRSet.next()) {
				aMZSet.add(aRSet.getDouble(1));
			}
			aRSet.close();
			return aMZSet;
		} catch (Exception theEx) { theEx.printStackTrace(); }
		return aMZSet;
	}

	/**
	 * Returns one row count per profile, read from the first column of
	 * GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY. A profile whose count query gives no row keeps
	 * 0, and an error leaves the remaining counts at 0.
	 */
	public int[] getProfiledMSSpectraSetResultsRowCountArray(List theProfileNoList,
			String theColumnString) {
		int[] aRowCountArray = new int[theProfileNoList.size()];
		try {
			int aProfileNo = 1;
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aMap = null;
			ResultSet aRSet = null;

			for (int i = 0; i < theProfileNoList.size(); i++) {
				// The list must hold Integer values; the cast unboxes each one.
				aProfileNo = (Integer) theProfileNoList.get(i);
				aQuery = PAppDataBase.getQueryManager().getQuery(
						itsMSDataSearchResultsSectionName,
						"GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, theColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				// Only the first column of the first row is taken as the count.
				if (aRSet.next()) {
					aRowCountArray[i] = aRSet.getInt(1);
				}
				aRSet.close();
			}
			return aRowCountArray;
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aRowCountArray;
	}

	/**
	 * Builds export rows for the results at one highlighted m/z. Each stored m/z is rounded with
	 * 0.0### and parsed as a float before the comparison, so theHighlightedMByZ must be rounded
	 * the same way: a stored 760.58512 matches a highlighted 760.5851f. Cells: lipid id, display
	 * name, m/z, HTML adduct with charge, lipid no, intensity, delta mass, category, retention
	 * time and drift time.
	 */
	public Vector getMSDataHighlightedSearchResultDataVectorForExport(
			int theProfileNo, float theHighlightedMByZ, String theFileType) {

		Vector aDataVector = new Vector();
		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);
			if (aMSDataSearchParameters != null) {
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE")))
					aModestr = "-";
				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					aModestr = "";
				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
						.getQuery(itsMSDataSearchResultsSectionName,
								"GET_SEARCHRESULTS_QRY");
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
						aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aGetSearchResultQuery);
				Double aMByZFromDB = null;
				Vector aVector = null;
				int aCharge = 1;
				String valueL = "";
				while (aRSet.next()) {
					// The rounded m/z is also kept as a Double so its text can be shown in the
					// row.
					aMByZFromDB = new Double(aDecimalFormat.format(aRSet
							.getDouble("MBYZ")));
					if (theHighlightedMByZ == Float.parseFloat(aDecimalFormat
							.format(aRSet.getDouble("MBYZ")))) {
						aVector = new Vector();
						aVector.add(aRSet.getString("LIPIDID"));
						valueL = aRSet.getString("NAMEWITHOUTDB");
						if (valueL != null && valueL.length() > 0) {
							aVector.add(valueL);
						} else {
							valueL = aRSet.getString("ABBREVIATION");
							if (valueL != null && valueL.length() > 0) {
								aVector.add(valueL);
							} else {
								aVector.add(aRSet.getString("LIPIDID"));
							}
						}

						aVector.add(aMByZFromDB.toString());
						aCharge = aRSet.getInt("CHARGE_STATE");
						// As in the annotation rows, the raw adduct is shown rather than the
						// composition put into it.
						aVector.add("<html>"
								+ aRSet.getString("ADDUCT")
								+ "<sup> " + aCharge + aModestr + "</sup></html>");
						aVector.add(new Integer(aRSet.getInt("LIPIDNO")));
						aVector.add(aDecimalFormat.format(aRSet
								.getDouble("INTENSITY")));
						aVector.add(aDecimalFormat.format(aRSet
								.getDouble("DELTAMASS")));
						aVector.add(aRSet.getString("CATEGORY"));
						aVector.add(aRSet.getDouble("RETENTION_TIME"));
						aVector.add(aRSet.getDouble("DRIFT_TIME"));
						aDataVector.add(aVector);
					}

				}
				if (aRSet != null) {
					aRSet.close();
				}
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Finds a profile number by name and profile type with an inline query. LIKE treats % and _ in
	 * the name as wildcards. The last matching row wins, and -1 means no match or an SQL error.
	 */
	public int getProfileNo(String theProfileName, int theProfileType) {
		String aQuery = "SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILENAME LIKE '#PROFILENAME#' AND PROFILE_TYPE = "
				+ theProfileType;
		try {
			HashMap aRMap = new HashMap();
			// quotes in the name are doubled so they stay inside the SQL literal
			aRMap.put("#PROFILENAME#", theProfileName == null ? null
					: theProfileName.replace("'", "''"));
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			int aTemp = -1;
			while (aRSet.next()) {
				aTemp = aRSet.getInt(1);
			}
			if (aRSet != null) {
				aRSet.close();
			}

			return aTemp;
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return -1;
	}

	public Vector getMSDataHTPSearchResultDataVectorForExport(
			int theProfileNo, String theColumnNames, String theFileExtension,
			GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam,
			String theFileType, String theOrderByString) {
		// Builds the MS part of an HTP report for one profile and returns a two-entry vector: the
		// row vectors, then the list of their lipid numbers. Equal m/z values must be adjacent in
		// the query result, because the limit and the hit counts work on runs of consecutive rows.
		// The method also rebuilds itsHTPReportMByZNoOfHitsMap.
		Vector aDataVector = new Vector();
		Vector aResultsVector = new Vector();
		List aLipidNoList = new ArrayList();
		try {

			int aNoOfMatchedLipids = theGenerateReportHTPSearchResultsParam
					.getMatchedLipidsValue();
			int aLipidNo = -1;
			DecimalFormat aDecimalFormat = null;
			aDecimalFormat = new DecimalFormat("0.####");
			String aGetSearchResultQuery = PAppDataBase.getQueryManager()
					.getQuery(itsMSDataSearchResultsSectionName,
							"GET_MSSEARCHRESULTS_FOR_HTP_REPORT_QRY");
			String aModestr = "";
			HashMap aRMap = new HashMap();
			aRMap.put("#COLUMNNAMES#", theColumnNames);
			aRMap.put("#PROFILENO#", theProfileNo + "");
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
					aGetSearchResultQuery, aRMap);
			// The order text is appended directly after the substituted query, with no space or
			// keyword added, so theOrderByString must carry its own ORDER BY.
			if (theOrderByString != null && theOrderByString.length() > 0)
				aGetSearchResultQuery = aGetSearchResultQuery
						+ theOrderByString;
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
					aGetSearchResultQuery);
			itsHTPReportMByZNoOfHitsMap = new HashMap();
			Double aExperimentalMByZ = 0.0;
			Double aPreviousExperimentalMByZ = -1.0;
			int aNoOfHitsCount = 0;
			int aMatchedLipidsCount = 1;
			boolean aIsAllLipidsToBeAdded = false;
			boolean isDataVectorToBeAdded = false;

			boolean aIsMSMByZChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportMsMz();
			boolean aIsNoOfHitsChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportNoOfHits();
			boolean aIsMSRetentionTimeChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportMsRetentionTime();
			boolean aIsMSDriftTimeChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportMsDriftTime();
			boolean aIsMSIntensityChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportMsIntensity();
			boolean aIsMSIonTypeChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportMsIonType();
			boolean aIsMSAbbreviationChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportMsAbbreviation();
			boolean aIsMSDeltaMassChecked = theGenerateReportHTPSearchResultsParam
					.getIsToExportMsDeltaMass();
			theGenerateReportHTPSearchResultsParam
					.getIsToExportMsLipidStructure();
			boolean isMsNameWithoutDbL = theGenerateReportHTPSearchResultsParam
					.getIsMsNameWithoutDb();
			boolean isMsShortNameL = theGenerateReportHTPSearchResultsParam
					.getIsMsShortName();

			// A matched-lipids value of -1 keeps every row; any other value keeps at most that
			// many rows per m/z.
			if (aNoOfMatchedLipids == -1)
				aIsAllLipidsToBeAdded = true;

			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);
			// Without stored parameters the sign stays empty, so the ion cells show only the
			// charge.
			if (aMSDataSearchParameters != null) {
				aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE")))
					aModestr = "-";
				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					aModestr = "";
			}
			LipidInfo lipidInfoL = null;
			while (aRSet.next()) {
				isDataVectorToBeAdded = false;
				aExperimentalMByZ = new Double(
						aDecimalFormat.format(aRSet.getDouble("MBYZ")));
				// -1.0 marks that no row has been seen yet; the first m/z replaces it.
				if (aPreviousExperimentalMByZ == -1.0)
					aPreviousExperimentalMByZ = aExperimentalMByZ;
				if (aIsAllLipidsToBeAdded)
					isDataVectorToBeAdded = true;
				else {
					// Trace with a limit of 2 and rows at m/z A, A, A, B: the first two A rows are
					// kept while the counter goes from 1 to 3, and the third is dropped. B is
					// kept, and the counter resets to 2 because B's first row has already been
					// counted.
					if (aExperimentalMByZ
							.doubleValue() == aPreviousExperimentalMByZ
							.doubleValue()) {
						if (aMatchedLipidsCount <= aNoOfMatchedLipids) {
							isDataVectorToBeAdded = true;
							aMatchedLipidsCount++;
						} else
							isDataVectorToBeAdded = false;
					} else {
						isDataVectorToBeAdded = true;
						aMatchedLipidsCount = 2;
					}
				}

				// Hits are counted per run of equal m/z whether or not a row is kept, and the
				// finished run is stored when the m/z changes. In the trace above, A is stored
				// with 3 hits when B arrives.
				if (aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ
						.doubleValue())
					aNoOfHitsCount++;
				else {
					itsHTPReportMByZNoOfHitsMap.put(aPreviousExperimentalMByZ
							.toString(), new Integer(aNoOfHitsCount));
					aPreviousExperimentalMByZ = aExperimentalMByZ;
					aNoOfHitsCount = 1;
				}
				if (isDataVectorToBeAdded) {
					Vector aRowVector = new Vector();
					aLipidNo = aRSet.getInt("LIPIDNO");
					aRowVector.add(aRSet.getString("LIPIDID"));
					// The m/z cell is also written when only the hit count is requested. Its text
					// has the same form as the keys of itsHTPReportMByZNoOfHitsMap.
					if (aIsMSMByZChecked || aIsNoOfHitsChecked)
						aRowVector.add(aExperimentalMByZ.toString());
					if (aIsMSRetentionTimeChecked)
						aRowVector
								.add(new Double(
										aDecimalFormat
												.format(aRSet
														.getDouble("RETENTION_TIME"))));
					if (aIsMSDriftTimeChecked)
						aRowVector
								.add(new Double(
										aDecimalFormat
												.format(aRSet
														.getDouble("DRIFT_TIME"))));
					if (aIsMSIntensityChecked)
						aRowVector
								.add(new Double(
										aDecimalFormat
												.format(aRSet
														.getDouble("INTENSITY")))
										.toString());
					if (aIsMSIonTypeChecked) {
						int aCharge = aRSet.getInt("CHARGE_STATE");
						String aAdductStr = aRSet.getString("ADDUCT");
						String aNewComposition = "";
						String aComposition = aRSet.getString("COMPOSITION");
						if (aAdductStr.length() > 0) {
							// the composition replaces the 'M' in the adduct
							int aMIndex = aAdductStr.indexOf('M');
							if (aMIndex != -1) {
								StringBuffer aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,
										aMIndex)
										+ aComposition
										+ aAdduct.substring(aMIndex+1,
												aAdduct.length());
							} else
								aNewComposition = aComposition;
						} else
							aNewComposition = aComposition;

						aRowVector.add("<html>" + aNewComposition + "<sup> "
								+ aCharge + aModestr + "</sup></html>");
					}
					if (aIsMSAbbreviationChecked)
						aRowVector.add(aRSet.getString("ABBREVIATION"));

					// NameWithoutDb and short name come from one getLipidInfo lookup per kept row.
					if (isMsNameWithoutDbL || isMsShortNameL) {
						lipidInfoL = getLipidInfo(aLipidNo);

						if (isMsNameWithoutDbL)
							aRowVector.add(lipidInfoL.getNameWithoutDb());
						if (isMsShortNameL)
							aRowVector.add(lipidInfoL.getShortName());
					}
					if (aIsMSDeltaMassChecked)
						aRowVector
								.add(new Double(
										aDecimalFormat
												.format(aRSet
														.getDouble("DELTAMASS")))
										.toString());

					aRowVector.add(new Integer(aLipidNo));
					aDataVector.add(aRowVector);
					aLipidNoList.add(aLipidNo);
				}
			}
			// The last run is stored here, since no later m/z change stores it. With no rows this
			// puts key 0.0 with 0.
			itsHTPReportMByZNoOfHitsMap.put(aExperimentalMByZ.toString(),
					new Integer(aNoOfHitsCount));

			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		// Both entries are added even after an SQL error, so the caller always gets a two-entry
		// vector, possibly holding partial lists.
		aResultsVector.add(aDataVector);
		aResultsVector.add(aLipidNoList);
		return aResultsVector;
	}

	public Map getMByZNoOfHitsMap() {
		return itsHTPReportMByZNoOfHitsMap;
	}

	/**
	 * Returns true when GET_IS_SEARCH_RESULTS_EXIST_QRY gives at least one row for the profile. It
	 * returns false when there are no rows or on any error.
	 */
	public boolean isMSMSSearchResultsExist(int theProfileNo) {
		boolean aIsMSMSSearchResultsExists = false;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsMSMSDataSearchResultsSectionName,
					"GET_IS_SEARCH_RESULTS_EXIST_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo + "");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(
					aQuery);
			if (aResultSet.next()) {
				aIsMSMSSearchResultsExists = true;
			}

			if (aResultSet != null) {
				aResultSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aIsMSMSSearchResultsExists;
	}

	/**
	 * Deletes the stored parameter row of a profile for one type; this class writes 4 for MS, 5
	 * for database and 8 for MS/MS.
	 */
	public void deleteSearchParam(int theProfileNo, int theParamType) {
		String aQuery = PAppDataBase.getQueryManager().getQuery(
				itsParamSectionName, "DELETE_SRCH_PARAM_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", theProfileNo);
		aMap.put("#PARAMTYPE#", theParamType);
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
		PAppDataBase.getDatabase().executeUpdate(aQuery);
	}

	/**
	 * This method will be responsible for adding search results.
	 * 
	 * @param theMSDataSearchResultList
	 *            theMSDataSearchResultList is the list of
	 *            MSDataSearchResults class objects
	 * @param theSelProfileNo
	 *            is the profile number for which the results have to be added.
	 * @param theLipidInfoMap
	 *            is map consisting of the lipid Vs HTPLipidInfo
	 *            object
	 * @return boolean This flag will indicate success/failure of addition
	 *         process. True if it succeed, false otherwise.
	 */
	public boolean addMSDataHTPSearchResults(List theMSDataSearchResultList,
			int theSelProfileNo, Map theLipidInfoMap,
			boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
			PreparedStatement theAddMSDataSearchResultsPStmt) {
		// Batch form of addMSDataSearchResults. The insert statement comes from the caller and is
		// not closed here. The delta-mass unit arrives as two flags, lipid details come from
		// HTPLipidInfo, and every row uses theSelProfileNo instead of each result's own profile
		// number.
		boolean aIsAddSuccessful = true;
		try {
			// Deleting first lets the delete in the catch clear any rows a failed run wrote, so
			// the profile is left with no results and false is returned.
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
			while (aIterator.hasNext()) {
				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
				if (aMSDataSearchResult != null) {
					aList = aMSDataSearchResult.getLipidList();
					aLipidMZList = aMSDataSearchResult.getLipidMZList();
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							// Lipid details come from HTPLipidInfo objects keyed by the lipid list
							// entries; entries missing from the map write no row.
							aHTPLipidInfo = (HTPLipidInfo) theLipidInfoMap
									.get(aList.get(i));
							if (aHTPLipidInfo != null) {
								theAddMSDataSearchResultsPStmt.setInt(1,
										theSelProfileNo);
								theAddMSDataSearchResultsPStmt.setDouble(2,
										aExperimentalMByZ);
								aTheoreticalMByZ = Double
										.parseDouble(aLipidMZList.get(i)
												.toString());
								// Same delta formulas as the other MS add methods: with
								// experimental 500.30 and theoretical 500.32, the Da delta is
								// -0.02, the ppm delta about -39.97 and the other unit -20. The
								// absolute value is stored.
								aDeltaMass = 0.0;
								// delta mass in Da, ppm or mDa
								if (IsErrorTolInDalton)
									aDeltaMass = aExperimentalMByZ
											- aTheoreticalMByZ;
								else if (IsErrorTolInPPM)
									aDeltaMass = (1000000 * (aExperimentalMByZ - aTheoreticalMByZ))
											/ aTheoreticalMByZ;
								else
									aDeltaMass = 1000.0
											* (aExperimentalMByZ - aTheoreticalMByZ);
								theAddMSDataSearchResultsPStmt.setDouble(3,
										aTheoreticalMByZ);
								theAddMSDataSearchResultsPStmt.setDouble(4,
										aIntensity);
								theAddMSDataSearchResultsPStmt.setDouble(5,
										Math.abs(aDeltaMass));
								theAddMSDataSearchResultsPStmt.setString(6,
										aHTPLipidInfo.getAbbreviation());
								theAddMSDataSearchResultsPStmt.setString(7,
										aAdductName);
								theAddMSDataSearchResultsPStmt
										.setInt(8, aChargeState);
								theAddMSDataSearchResultsPStmt.setInt(9,
										aHTPLipidInfo.getLipidNo());
								theAddMSDataSearchResultsPStmt.setString(10,
										aHTPLipidInfo.getLipidID());
								theAddMSDataSearchResultsPStmt.setString(11,
										aHTPLipidInfo.getComposition());
								theAddMSDataSearchResultsPStmt.setString(12,
										aHTPLipidInfo.getCategory());
								theAddMSDataSearchResultsPStmt.setDouble(13,
										aRetentionTime);
								theAddMSDataSearchResultsPStmt.setDouble(14,
										aDriftTime);
								theAddMSDataSearchResultsPStmt.setInt(15, -1);
								theAddMSDataSearchResultsPStmt.setString(16,
										aHTPLipidInfo.getSubClass());
								theAddMSDataSearchResultsPStmt.setString(17, "");
								theAddMSDataSearchResultsPStmt.setString(18, "");
								theAddMSDataSearchResultsPStmt.setInt(19, -1);
								theAddMSDataSearchResultsPStmt.setBoolean(20,
										false);
								theAddMSDataSearchResultsPStmt.setString(21,
										aHTPLipidInfo.getNameWithoutDb());
								PAppDataBase.getDatabase().executeUpdate(
										theAddMSDataSearchResultsPStmt);
							}
						}
					} else {
						theAddMSDataSearchResultsPStmt.setInt(1,
								theSelProfileNo);
						theAddMSDataSearchResultsPStmt.setDouble(2,
								aExperimentalMByZ);
						theAddMSDataSearchResultsPStmt.setDouble(3, 0.0);
						theAddMSDataSearchResultsPStmt
								.setDouble(4, aIntensity);
						theAddMSDataSearchResultsPStmt.setDouble(5, 0.0);
						theAddMSDataSearchResultsPStmt.setString(6, "");
						theAddMSDataSearchResultsPStmt.setString(7,
								aAdductName);
						theAddMSDataSearchResultsPStmt.setInt(8, aChargeState);
						theAddMSDataSearchResultsPStmt.setInt(9, 0);
						theAddMSDataSearchResultsPStmt.setString(10, "");
						theAddMSDataSearchResultsPStmt.setString(11, "");
						theAddMSDataSearchResultsPStmt.setString(12, "");
						theAddMSDataSearchResultsPStmt.setDouble(13,
								aRetentionTime);
						theAddMSDataSearchResultsPStmt.setDouble(14,
								aDriftTime);
						theAddMSDataSearchResultsPStmt.setInt(15, -1);
						theAddMSDataSearchResultsPStmt.setString(16, "");
						theAddMSDataSearchResultsPStmt.setString(17, "");
						theAddMSDataSearchResultsPStmt.setString(18, "");
						theAddMSDataSearchResultsPStmt.setInt(19, -1);
						theAddMSDataSearchResultsPStmt.setBoolean(20, false);
						theAddMSDataSearchResultsPStmt.setString(21, "");
						PAppDataBase.getDatabase().executeUpdate(
								theAddMSDataSearchResultsPStmt);
					}
				}
			}
		} catch (SQLException sqlException) {
			aIsAddSuccessful = false;
			deleteMSDataSearchResults(theSelProfileNo);
			sqlException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

/**
 * LC-MS batch form, like addMSDataHTPSearchResults. It also stores the group ID, isotope level and
 * peak list name, numbers matched rows from getMaxIndexValue, and adds noise rows from
 * theProfileDetails at the positions in theNoiseIndexList, as addLCMSDataAnalysisMSSearchResults
 * does. Null results are skipped. On an SQL error the profile's rows are deleted and false is
 * returned.
 */
public boolean addLCMSMSDataHTPSearchResults(List theMSDataSearchResultList,int theSelProfileNo,Map theLipidInfoMap, boolean IsErrorTolInDalton,boolean IsErrorTolInPPM, PreparedStatement theAddMSDataSearchResultsPStmt,ProfileDetailsData theProfileDetails,List theNoiseIndexList)
  {
	  boolean aIsAddSuccessful = true;
	  try
	 {
      deleteMSDataSearchResults(theSelProfileNo);
      Iterator aIterator  = theMSDataSearchResultList.iterator();
      HTPLipidInfo aHTPLipidInfo = null;
      MSDataSearchResults aMSDataSearchResult = null;

      List aList = null;
      List aLipidMZList = null;
      double aExperimentalMByZ = 0.0;
      double aIntensity = 0.0;
      double aRetentionTime=0.0;
      double aDriftTime=0.0;
      double aTheoreticalMByZ = 0.0;
      double aDeltaMass = 0.0;
      int aChargeState = 1;
      int aLCMSGroupID=0;
      
      // Index values continue after the stored maximum. Unmatched and noise rows get 0 from
      // itsDefaultValue, and the selected flag starts false for all rows.
      int index = getMaxIndexValue();
      String aAdductName = "";
      Boolean isSelectedValue=false;
      int itsDefaultValue=0;

      while(aIterator.hasNext())
      {
        aMSDataSearchResult = (MSDataSearchResults)aIterator.next();

        if(aMSDataSearchResult == null)
          continue;

        aList = aMSDataSearchResult.getLipidList();
        aLipidMZList = aMSDataSearchResult.getLipidMZList();
        aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
        aChargeState = aMSDataSearchResult.getChargeState();
        aAdductName = aMSDataSearchResult.getAdduct();
        aIntensity = aMSDataSearchResult.getIntensity();
        aRetentionTime = aMSDataSearchResult.getRetentionTime();
        aDriftTime = aMSDataSearchResult.getDriftTime();

        if(aList.size() > 0)
        {

          for(int i=0;i<aList.size();i++)
          {
            aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
            if(aHTPLipidInfo != null)
            {
              theAddMSDataSearchResultsPStmt.setInt(1,theSelProfileNo); //Profile No.
              theAddMSDataSearchResultsPStmt.setDouble(2,aExperimentalMByZ); //Experimental MZ
              aTheoreticalMByZ = (Double.parseDouble((aLipidMZList.get(i)).toString()));   //TheoreticalMByZ
              aDeltaMass=0.0;
              if (IsErrorTolInDalton)
              {
                aDeltaMass = 1*(aExperimentalMByZ - aTheoreticalMByZ);
              }
              else if(IsErrorTolInPPM)
              {
                aDeltaMass = 1000000*(aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
              }
              else
              {
                aDeltaMass = 1000*(aExperimentalMByZ - aTheoreticalMByZ);
              }

              theAddMSDataSearchResultsPStmt.setDouble(3,aTheoreticalMByZ); //Theoretical MZ

              theAddMSDataSearchResultsPStmt.setDouble(4,aIntensity);   //Intensity
              theAddMSDataSearchResultsPStmt.setDouble(5,Math.abs(aDeltaMass));	//Delta mass in the selected tolerance unit
              theAddMSDataSearchResultsPStmt.setString(6,aHTPLipidInfo.getAbbreviation());
              theAddMSDataSearchResultsPStmt.setString(7,aAdductName);
              theAddMSDataSearchResultsPStmt.setInt(8,aChargeState);
              theAddMSDataSearchResultsPStmt.setInt(9,aHTPLipidInfo.getLipidNo());
              theAddMSDataSearchResultsPStmt.setString(10,aHTPLipidInfo.getLipidID());
              theAddMSDataSearchResultsPStmt.setString(11,aHTPLipidInfo.getComposition());
              theAddMSDataSearchResultsPStmt.setString(12,aHTPLipidInfo.getCategory());
              theAddMSDataSearchResultsPStmt.setDouble(13,aRetentionTime);
              theAddMSDataSearchResultsPStmt.setDouble(14,aDriftTime);
              aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
              theAddMSDataSearchResultsPStmt.setInt(15,aLCMSGroupID);
              theAddMSDataSearchResultsPStmt.setString(16,aHTPLipidInfo.getSubClass());
              theAddMSDataSearchResultsPStmt.setString(17,aMSDataSearchResult.getIsotopeLevel());
              theAddMSDataSearchResultsPStmt.setString(18,aMSDataSearchResult.getPeakListName());
              index=index+1;
              theAddMSDataSearchResultsPStmt.setInt(19,index);
              theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue); // highlight true or false
              theAddMSDataSearchResultsPStmt.setString(21,aHTPLipidInfo.getNameWithoutDb());

              PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
            }
          }
        }
        else 
        {
          theAddMSDataSearchResultsPStmt.setInt(1,theSelProfileNo); //Profile No.
          theAddMSDataSearchResultsPStmt.setDouble(2,aExperimentalMByZ); //Experimental MZ
          theAddMSDataSearchResultsPStmt.setDouble(3,0.0); //Theoretical MZ
          theAddMSDataSearchResultsPStmt.setDouble(4,aIntensity);   //Intensity
          theAddMSDataSearchResultsPStmt.setDouble(5,0.0);	//Delta mass
          theAddMSDataSearchResultsPStmt.setString(6,"");
          theAddMSDataSearchResultsPStmt.setString(7,aAdductName);
          theAddMSDataSearchResultsPStmt.setInt(8,aChargeState);
          theAddMSDataSearchResultsPStmt.setInt(9,0);
          theAddMSDataSearchResultsPStmt.setString(10,"");
          theAddMSDataSearchResultsPStmt.setString(11,"");
          theAddMSDataSearchResultsPStmt.setString(12,"");
          theAddMSDataSearchResultsPStmt.setDouble(13,aRetentionTime);
          theAddMSDataSearchResultsPStmt.setDouble(14,aDriftTime);
          aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
          theAddMSDataSearchResultsPStmt.setInt(15,aLCMSGroupID);
          theAddMSDataSearchResultsPStmt.setString(16,"");
          theAddMSDataSearchResultsPStmt.setString(17,aMSDataSearchResult.getIsotopeLevel());
          theAddMSDataSearchResultsPStmt.setString(18,aMSDataSearchResult.getPeakListName());
          theAddMSDataSearchResultsPStmt.setInt(19,itsDefaultValue);
          theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue);
          theAddMSDataSearchResultsPStmt.setString(21,"");
          PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
        }
      }
    //add a result row for every entry of the noise index list
     if(theNoiseIndexList.size()>0)
     {
       List aMByZList = theProfileDetails.getMzList();
       List aIntensityList = theProfileDetails.getIntensityList();
       List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
       int aIndex = -1;
       // Noise rows continue the group IDs after that of the last result written, with lipid no -1
       // and charge 0.
       for(int i=0;i<theNoiseIndexList.size();i++)
       {
        aLCMSGroupID=aLCMSGroupID+1;
        
        // Each noise position indexes the profile's parallel lists, which must all hold that
        // position.
        aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();
        theAddMSDataSearchResultsPStmt.setInt(1,theSelProfileNo); //Profile No.
        
        theAddMSDataSearchResultsPStmt.setDouble(2,((Double)aMByZList.get(aIndex)).doubleValue()); //Experimental MZ
        theAddMSDataSearchResultsPStmt.setDouble(3,0.0); //Theoretical MZ
        theAddMSDataSearchResultsPStmt.setDouble(4,((Double)aIntensityList.get(aIndex)).doubleValue());   //Intensity
        theAddMSDataSearchResultsPStmt.setDouble(5,0.0);	//Delta mass
        theAddMSDataSearchResultsPStmt.setString(6,"");
        theAddMSDataSearchResultsPStmt.setString(7,"");
        theAddMSDataSearchResultsPStmt.setInt(8,0);
        theAddMSDataSearchResultsPStmt.setInt(9,-1);
        theAddMSDataSearchResultsPStmt.setString(10,"");
        theAddMSDataSearchResultsPStmt.setString(11,"");
        theAddMSDataSearchResultsPStmt.setString(12,"");
        theAddMSDataSearchResultsPStmt.setDouble(13,((Double)aRetentionTimeList.get(aIndex)).doubleValue());
        theAddMSDataSearchResultsPStmt.setDouble(14,0.0);
        theAddMSDataSearchResultsPStmt.setInt(15,aLCMSGroupID);
        theAddMSDataSearchResultsPStmt.setString(16,"");
        theAddMSDataSearchResultsPStmt.setString(17,(theProfileDetails.getIsotopeLabelList().get(aIndex)).toString());
        theAddMSDataSearchResultsPStmt.setString(18,((theProfileDetails.getBaseFileNameList()).get(aIndex)).toString());
        theAddMSDataSearchResultsPStmt.setInt(19,itsDefaultValue);
        theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue);
        theAddMSDataSearchResultsPStmt.setString(21,"");
        PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
       }  
     }  
	 }
	 catch(SQLException sqlException)
	 {
      aIsAddSuccessful = false;
      deleteMSDataSearchResults(theSelProfileNo);
      sqlException.printStackTrace();
	 }

	 return aIsAddSuccessful;
  }

  /**
   * Passes a section and query name straight to the shared query manager, for callers that prepare
   * their own statements.
   */
  public String getQueryFromSectionName(String theSectionName,String theQueryName)
  {
    return PAppDataBase.getQueryManager().getQuery(theSectionName,theQueryName);
  }

  public void delete(int theNodeNo)
  {
	  
  }

 
  /**
  * This method gives systematic name, main class, sub class and abbreviation of given lipid number
  * @param theLipidNo  it is argument which specifies lipid number
  * @return   List object containing lipid systematic name, main class, sub class and abbreviation
  */
  public List getLipidSystematicNameMainClassSubClassAbbreviationList(int theLipidNo)
  {
	  // Returns the systematic name, main class, sub class and abbreviation of one lipid, in that
	  // order. The list is empty when no row matches or on an SQL error.
	  List systematicNameMainClassSubClassAbbreviationListL  = new ArrayList();
	  try
	  {
		  String aQuery = "";
	      PreparedStatement aPStmt = null;
	      ResultSet aRS = null;

	      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_SYSTEMATIC_NAME_QRY");

	      aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
	      aPStmt.setInt(1,theLipidNo);
	      aRS = aPStmt.executeQuery();
	      // Only the first row is read.
	      if(aRS != null && aRS.next())
	      {
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SYSTEMATIC_NAME"));
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("MAIN_CLASS"));
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SUB_CLASS"));
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("ABBREVIATION"));
	      }
	      aRS.close();
	      aPStmt.close();
	  }	  
	  catch(SQLException theException)
	  {
		  theException.printStackTrace();
	  }
	  return systematicNameMainClassSubClassAbbreviationListL;
  }


/**
 * For each rank up to theMaxRank, keeps the lipid with the smallest delta mass. Rows must arrive
 * grouped by rank, since a change of rank closes the previous group. Example: rows (rank 1, lipid
 * 10, 0.5), (1, 11, 0.2) and (2, 12, 0.3) give [11, 12]. A tie keeps the earlier row.
 */
public List getMinDelMassForSameRankLipidNosList(int theProfileNo,int theMaxRank)
{
    List aLipidNosList = new ArrayList();
    try
    {
      String aQuery = "";

      aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");

      ResultSet aResultSet = null;
      HashMap aMap = new HashMap();
      aMap.put("#PROFILENO#",theProfileNo+"");
      aMap.put("#RANK#",theMaxRank+"");
      // No sum of RI or score limit: every result up to the rank.
      aMap.put("#SUM_RI#","0");
      aMap.put("#SCORE#","0");

      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);

      aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

      int aPrevRank = 0;
      int aCounter = 0;
      int aTempLipidNo = 0;
      int aRank = 0;
      int aLipidNo = 0;
      double aTempDeltaMass = 0.0;
      double aDeltaMass = 0.0;
      
      while(aResultSet.next())
      {
        aRank = aResultSet.getInt("RANK");
        aDeltaMass = aResultSet.getDouble("DELTAMASS");
        aLipidNo = aResultSet.getInt("LIPIDNO");

        // The first row opens the first group without adding anything.
        if(aCounter == 0)
        {
          aTempLipidNo = aLipidNo;
          aTempDeltaMass = aDeltaMass;
          aPrevRank = aRank;
          aCounter++;
          continue;
        }
        // A new rank closes the previous group by adding its best lipid.
        if(aPrevRank != aRank)
        {
          aLipidNosList.add(new Integer(aTempLipidNo));
          aTempLipidNo = aLipidNo;
          aTempDeltaMass = aDeltaMass;
          aPrevRank = aRank;
        }
        else if(aDeltaMass < aTempDeltaMass)
        {
          aTempLipidNo = aLipidNo;
          aTempDeltaMass = aDeltaMass;
        }
      }
      // The last group is added after the loop unless its lipid is already listed. With no rows at
      // all, the initial 0 is added.
      if(aLipidNosList.contains(new Integer(aTempLipidNo)) == false)
        aLipidNosList.add(new Integer(aTempLipidNo));

      if(aResultSet != null)
        aResultSet.close();
    }
    catch(SQLException theEx)
    {
      theEx.printStackTrace();
    }

    return aLipidNosList;
  }
  /**
   * Returns the open result set of the HTP MS/MS export query for the given columns, rank limit
   * and lipid numbers, which are written as (3, 8, 12). The caller reads and closes it.
   */
  public ResultSet getMSMSSearchDataResultSetForHTPExport(int theProfileNo,List theLipidNoList,int theMaxRank,String theColumnNames)
  {
    ResultSet aRSet = null;

    String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_HTP_EXPORT_QRY");

    HashMap aRMap = new HashMap();
    aRMap.put("#COLUMNNAMES#",theColumnNames);
    aRMap.put("#PROFILENO#",theProfileNo+"");
    aRMap.put("#RANK#",theMaxRank+"");
    // The list text is wrapped in parentheses for the IN clause: [3, 8] becomes (3, 8).
    aRMap.put("#LIPIDNO#","(" + theLipidNoList.toString().substring(1,theLipidNoList.toString().length() - 1) + ")");

    aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);

    aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

    return aRSet;
  }
  
  /**
   * Returns the first column of the first row of the MS/MS hit-count query. It returns -1 when
   * there is no row or the query fails.
   */
  public int getMSMSTotalNoOfHits(int theMSMSProfileNo)
  {    
    int aNoOfHits=-1;

  try
  {
    String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_TOTAL_NOOFHITS_COUNT_QRY");

    HashMap aMap = new HashMap();
    aMap.put("#PROFILENO#",theMSMSProfileNo+"");

    aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery,aMap);
    ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
    if(aRS != null)
    {
      if(aRS.next())
        aNoOfHits = aRS.getInt(1);

      aRS.close();
    }
  }
  catch(Exception theException)
  {
    theException.printStackTrace();
  }
    return aNoOfHits;
  }
  
  /**
   * MS counterpart: returns the first column of the first row of the MS hit-count query, or -1
   * when there is no row or the query fails.
   */
  public int getMSTotalNoOfHits(int theMSProfileNo)
  {
    int aNoOfHits =-1;

    try
    {
      String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_TOTAL_NOOFHITS_COUNT_QRY");

      HashMap aMap = new HashMap();
      aMap.put("#PROFILENO#",theMSProfileNo+"");

      aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery,aMap);
      ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
      if(aRS != null)
      {
        if(aRS.next())
          aNoOfHits = aRS.getInt(1);

        aRS.close();
      }
    }
    catch(Exception theException)
    {
      theException.printStackTrace();
    }
    return aNoOfHits;
  }

/**
 * Turns the bond rows of a lipid into an undirected adjacency map in which each bond adds each
 * molecule to the other's list. Bonds (1,2) and (2,3) give {1=[2], 2=[1, 3], 3=[2]}, with keys in
 * order of first appearance. A bond listed twice adds the neighbour twice.
 */
public Map getMoleculeNoConnectedMoleculesNoListMap(int theLipidNo)
{
  Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
  try
  {
    String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_BONDSINFO_QRY");

    HashMap aMap = new HashMap();
    aMap.put("#LIPIDNO#",theLipidNo + "");

    aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery,aMap);
    ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);

    List aConnectedMoleculesNoList = new ArrayList();
    int aMolecule1 = 1;
    int aMolecule2 = 1;

    while(aRSet.next())
    {
      aMolecule1 = aRSet.getInt("MOLECULE1");
      aMolecule2 = aRSet.getInt("MOLECULE2");

      // The int molecule numbers are autoboxed to Integer keys.
      if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1))
      {
        aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
        aConnectedMoleculesNoList.add(aMolecule2);
      }
      else
      {
        aConnectedMoleculesNoList = new ArrayList();
        aConnectedMoleculesNoList.add(aMolecule2);
        aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1,aConnectedMoleculesNoList);
      }
      if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2))
      {
        aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
        aConnectedMoleculesNoList.add(aMolecule1);
      }
      else
      {
        aConnectedMoleculesNoList = new ArrayList();
        aConnectedMoleculesNoList.add(aMolecule1);
        aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2,aConnectedMoleculesNoList);
      }
    }
    aConnectedMoleculesNoList = null;

    if(aRSet != null)
      aRSet.close();
  }
  catch(Exception theException)
  {
    theException.printStackTrace();
  }

  return aMoleculeNoConnectedMoleculesNoListMap;
}


/**
 * Maps each lipid number to its stored m/z and intensity text for an HTP peak-list export, using
 * the HTPINFO query section. Keys sort ascending. The numbers are substituted without parentheses,
 * so the stored query must supply them.
 */
public Map getMZIntensityDetailsForHTPPKLExportMap(int theProfileNo,List theLipidNoList)
{
  Map aLipidNoMZIntensityStrMap = new TreeMap();
  try
  {
    String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO","GET_HTP_MZ_INTENSITYDETAILS_QRY");

    HashMap aRMap = new HashMap();
    aRMap.put("#PROFILENO#",theProfileNo+"");
    aRMap.put("#LIPIDNO#",theLipidNoList.toString().substring(1,theLipidNoList.toString().length() - 1));

    aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
    ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

    while(aRSet.next())
    {
      // A repeated lipid number keeps its last text.
      aLipidNoMZIntensityStrMap.put(new Integer(aRSet.getInt("LIPID_NO")),aRSet.getObject("MZ_INTENSITY_STR"));
    }
    if(aRSet != null)
    aRSet.close();
  }
  catch(SQLException theEx)
  {
    theEx.printStackTrace();
  }

  return aLipidNoMZIntensityStrMap;
}

/**
 * Maps lipid number to abbreviation for the given numbers, in ascending order. All numbers go into
 * the query in one list, with no batching.
 */
public Map getLipidNoAbbreviationMap(List theLipidNoList)
{
  Map aLipidNoAbbreviationMap = new TreeMap();
  try
  {
    String aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPIDABBR_FOR_HTP_QRY");

    HashMap aRMap = new HashMap();
    aRMap.put("#LIPIDNO#",theLipidNoList.toString().substring(1,theLipidNoList.toString().length() - 1));

    aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(aGetAbbrQuery,aRMap);
    ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAbbrQuery);

    while(aRSet.next())
    {
      aLipidNoAbbreviationMap.put(new Integer(aRSet.getInt("LIPIDNO")),aRSet.getString("ABBREVIATION"));
    }
    if(aRSet != null)
      aRSet.close();
  }
  catch(SQLException theEx)
  {
    theEx.printStackTrace();
  }

  return aLipidNoAbbreviationMap;
}

	/**
	 * Runs the RT-aligned MS/MS export query for two profiles and returns its open result set.
	 * theRank + 1 is bound to both the third and fourth parameters, so theRank 3 binds 4 twice. It
	 * returns null on an SQL error.
	 */
	public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames, int theProfileNoOne, int theProfileNoTwo, int theRank) {		
		ResultSet						aRSet			= null;
		try {
			String						aQuery			= PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
			HashMap						aMap			= new HashMap();
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			aQuery										= PAppDataBase.getQueryManager().getQuery(aQuery, aMap);			
			PreparedStatement			aPStmt			= PAppDataBase.getDatabase().getPreparedStatement(aQuery);		
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			aPStmt.setInt(3, theRank+1);
			aPStmt.setInt(4, theRank+1);
			aRSet										= aPStmt.executeQuery();
		}catch(SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aRSet;
	}
	
	/**
	 * Collects the lipid numbers of the MS/MS set export for two profiles into a new set, without
	 * touching the export fields that setExportLipidNoSetAndMap fills.
	 */
	public Set getRTAlignmentMatchedLipidNos(int theProfileNoOne, int theProfileNoTwo) {
		Set								aLipidNoSet		= new HashSet();
		try {
			String						aQuery			= PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
			PreparedStatement			aPStmt			= PAppDataBase.getDatabase().getPreparedStatement(aQuery);		
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			ResultSet					aRSet			= aPStmt.executeQuery();
			while(aRSet.next()) {				
				aLipidNoSet.add(new Integer(aRSet.getInt("LIPIDNO")));				
			}						
			if(aPStmt != null) {
				aPStmt.close();
			}			
			if(aRSet != null) {
				aRSet.close();
			}						
		}catch(Exception theException) {
			theException.printStackTrace();			
		}				
		return aLipidNoSet;
	}
	
	/**
	 * Runs the caller's query, which must contain #LIPIDNO#, in IN-list batches of 500 and maps
	 * each LIPIDID to its CEF export data. In the LinkedHashMap a repeated lipid id keeps its
	 * first position but takes the later data.
	 */
	public Map getLipidIDExportCEFLipidDataObjectMap(List theLipidNoList, String theQuery) {
		Map										aLipidIDExportCEFLipidDataObjectMap					= new LinkedHashMap();
		int										aMaxInQueryValue									= 500;
		int										aLoopCounter										= theLipidNoList.size() / aMaxInQueryValue;
		List									aList												= null;
		String									aLipidNoStr											= "";
		String									aQuery												= "";
		String									aLipidNoAttribute									= "#LIPIDNO#";
		HashMap									aMap												= null;
		ResultSet								aRSet												= null;
		ExportCEFLipidData						aExportCEFLipidData									= null;
		try {
			for(int i=0; i<=aLoopCounter; i++) {
				if(((i+1)*aMaxInQueryValue) > theLipidNoList.size()) {
					aList										= theLipidNoList.subList((i*aMaxInQueryValue), theLipidNoList.size());
				}else {
					aList										= theLipidNoList.subList((i*aMaxInQueryValue), ((i+1)*aMaxInQueryValue));
				}			
				if(aList.size() > 0) {
					aLipidNoStr									= aList.toString();
					aLipidNoStr									= aLipidNoStr.substring(1, aLipidNoStr.length()-1);				
					aQuery										= theQuery;					
					aMap										= new HashMap();		
					aMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery										= PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					aRSet										= PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRSet != null) {				
						while(aRSet.next()) {
							aExportCEFLipidData					= new ExportCEFLipidData();
							aExportCEFLipidData.setAbbreviation(aRSet.getString("ABBREVIATION"));
							aExportCEFLipidData.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
							aExportCEFLipidData.setPubChemId(aRSet.getString("PUBCHEM_SID"));
							aExportCEFLipidData.setKeggId(aRSet.getString("KEGG_ID"));
							aExportCEFLipidData.setChebiId(aRSet.getString("CHEBI_ID"));
							// Main class, sub class and category are trimmed, so these columns
							// must not be null.
							aExportCEFLipidData.setMainClass(aRSet.getString("MAIN_CLASS").trim());
							aExportCEFLipidData.setSubClass(aRSet.getString("SUB_CLASS").trim());
							aExportCEFLipidData.setCategoryName(aRSet.getString("CATEGORY").trim());
							aLipidIDExportCEFLipidDataObjectMap.put(aRSet.getString("LIPIDID"), aExportCEFLipidData);
							aExportCEFLipidData					= null;
						}					
						aRSet.close();
					}
				}
			}			
			return aLipidIDExportCEFLipidDataObjectMap;
		}catch(SQLException theException) {
			theException.printStackTrace();			
		}
		return aLipidIDExportCEFLipidDataObjectMap;
	}
	
	/**
	 * Returns the open result set of the LC-MS peak-list panel query for a profile, or null when
	 * it fails.
	 */
	public ResultSet getLCMSPeakListPanelMSDataSearchResultSet(int theProfileNo) {
		ResultSet						aResultSet			= null;
		try {
			String						aGetSearchResultQuery			= PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_FOR_LCMS_PEAKLIST_PANEL_QRY");
			HashMap						aRMap							= new HashMap();
			aRMap.put("#PROFILENO#", theProfileNo+"");
			aGetSearchResultQuery										= PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			aResultSet													= PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
		}catch (Exception theException) {
			theException.printStackTrace();
		}
		return aResultSet;
	}
	
	/**
	 * Returns the open result set of GET_LCMS_SEARCH_RESULTS_QRY for a profile, with the number
	 * substituted as an Integer object. It returns null on failure.
	 */
	public ResultSet getHighestScoreMSMSResultsRow(int theProfileNo) {
		ResultSet						aRSet			= null;
		try {
			String						aQuery			= PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_LCMS_SEARCH_RESULTS_QRY");
			HashMap						aMap			= new HashMap();
			aMap.put("#PROFILENO#", theProfileNo);
			aQuery										= PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			aRSet										= PAppDataBase.getDatabase().executeQuery(aQuery);			
		}catch (Exception theException) {
			theException.printStackTrace();
			aRSet										= null;
		}
		return aRSet;
	}

	/**
	 * Maps every lipid number to its abbreviation and main class, ascending by number. Unlike
	 * getLipidNoAbbreviationMap, it returns null, not an empty map, when reading fails.
	 */
	public Map getLipidNoAbbrClassMap() {		
		Map							aLipidNoAbbrClassObjectMap	= new TreeMap();
		LipidAbbrClassInfo			aLipidAbbrClassInfo			= null;
		try {			
			String					aQuery						= PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPIDNO_ABBR_CLASS_QRY");			
			ResultSet  				aRSet						= PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null) {
				while(aRSet.next()) {
					aLipidAbbrClassInfo						= new LipidAbbrClassInfo();
					aLipidAbbrClassInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
					aLipidAbbrClassInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
					aLipidNoAbbrClassObjectMap.put(new Integer(aRSet.getInt("LIPIDNO")), aLipidAbbrClassInfo);					
				}
				aRSet.close();				
			}
		}catch(Exception theException){
			theException.printStackTrace();
			aLipidNoAbbrClassObjectMap		= null;
		}
		return aLipidNoAbbrClassObjectMap;
	}
			
	/**
	 * Returns the stored m/z and intensity text of one lipid in a profile, or an empty string when
	 * there is none or the query fails.
	 */
	public String getMZIntensityDetailsForLCMSExportMap(int theProfileNo, int theLipidNo) {
		String					aMZIntensityStr				= null;
		try {
			String				aGetSearchResultQuery		= PAppDataBase.getQueryManager().getQuery("HTPINFO","GET_MZ_INTENSITYDETAILS_QRY");
			HashMap				aRMap						= new HashMap();
			aRMap.put("#PROFILENO#", theProfileNo+"");
			aRMap.put("#LIPIDNO#", theLipidNo+"");
			aGetSearchResultQuery							= PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			ResultSet			aRSet						= PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			// Only the first row is read, and its value is cast to String.
			if(aRSet != null && aRSet.next()) {
				aMZIntensityStr			= (String)aRSet.getObject("MZ_INTENSITY_STR");
				aRSet.close();
			}		
		}catch(SQLException theEx) {
			theEx.printStackTrace();
		}			
		if(aMZIntensityStr == null) {
			aMZIntensityStr					= "";
		}
		return aMZIntensityStr;
	}
	
	/**
	 * Loads only the report-selected lipid fields for the given numbers into LipidInfo objects, in
	 * IN-list batches of 500, keyed by lipid number in query order. Fields that are not selected
	 * keep the LipidInfo defaults.
	 */
	public Map getLipidNoLipidInfoMapForLCMSGenerateReport(List theLipidNoList, boolean theIsXLSCSVFileFormat, GenerateReportPeakListParam theGenerateReportPeakListParam) {		
		Map										aLipidNoCarbonDoubleBondStrMap								= new LinkedHashMap();
		try {
			boolean								aIsCarbonDoubleBond											= theGenerateReportPeakListParam.getCarbonDoubleBondCount();
			boolean								aIsCarbonCarbonDoubleBond									= theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
			boolean								aIsDoubleBond												= theGenerateReportPeakListParam.getDoubleBondCount();
			boolean								aIsTripleBond												= theGenerateReportPeakListParam.getTripleBondCount();
			boolean								aIsLipidSubClass											= theGenerateReportPeakListParam.getLipidSubClass();
			boolean								aIsLipidMass												= theGenerateReportPeakListParam.getLipidMass();		
			boolean                             aIsLipidKEGGID                                              = theGenerateReportPeakListParam.getLipidKeggId();
			boolean                             isNameWithoutDb                                             = theGenerateReportPeakListParam.getIsNameWithoutDb();      
			boolean                             isShortName                                                 = theGenerateReportPeakListParam.getIsShortName();
								
			// The column list starts with LIPIDNO and grows per flag in a fixed order. With
			// carbon/double bond and mass selected it is LIPIDNO, CARBON_COUNT, DOUBLEBOND_COUNT,
			// MASS.
			String								aColumnNamesString											= "LIPIDNO";
			if(aIsCarbonDoubleBond) {
				aColumnNamesString												= aColumnNamesString.concat(", CARBON_COUNT, DOUBLEBOND_COUNT");
			}
			if(aIsCarbonCarbonDoubleBond) {
				aColumnNamesString												= aColumnNamesString.concat(", TOTAL_CARBON_DOUBLEBOND_COUNT");
			}
			if(aIsDoubleBond) {
				aColumnNamesString												= aColumnNamesString.concat(", TOTAL_DOUBLEBOND_COUNT");
			}		
			if(aIsTripleBond) {
				aColumnNamesString												= aColumnNamesString.concat(", TOTAL_TRIPLEBOND_COUNT");
			}			
			if(aIsLipidKEGGID) {
				aColumnNamesString                                              = aColumnNamesString.concat(", KEGG_ID");
			}
			if(aIsLipidSubClass) {
				aColumnNamesString												= aColumnNamesString.concat(", SUB_CLASS");
			}		
			if(aIsLipidMass) {				
				aColumnNamesString												= aColumnNamesString.concat(", MASS");
			}
			if(isNameWithoutDb) {
			    aColumnNamesString                                              = aColumnNamesString.concat(", NAMEWITHOUTDB");
			}
			if(isShortName) {
			    aColumnNamesString                                              = aColumnNamesString.concat(", SHORTNAME");
			}
			
										
			String								aGetQuery													= PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_CARBON_DOUBLEBOND_COUNT_QRY");			
			int									aMaxInQueryValue											= 500;
			// The batch loop runs size/500 + 1 times. 1000 numbers give two full batches and an
			// empty third one, which the size check skips.
			int									aLoopCounter												= theLipidNoList.size() / aMaxInQueryValue;
			List								aList														= null;
			List								aCarbonDoubleBondList										= null;
			String								aLipidNoStr													= "";
			String								aQuery														= "";
			String								aLipidNoAttribute											= "#LIPIDNO#";			
			HashMap								aMap														= null;
			ResultSet							aRSet														= null;
			for(int i=0; i<=aLoopCounter; i++) {
				if(((i+1)*aMaxInQueryValue) > theLipidNoList.size()) {
					aList														= theLipidNoList.subList((i*aMaxInQueryValue), theLipidNoList.size());
				}else {
					aList														= theLipidNoList.subList((i*aMaxInQueryValue), ((i+1)*aMaxInQueryValue));
				}				
				if(aList.size() > 0) {
					aLipidNoStr													= aList.toString();
					aLipidNoStr													= aLipidNoStr.substring(1, aLipidNoStr.length()-1);				
					aQuery														= aGetQuery;					
					aMap														= new HashMap();
					aMap.put("#COLUMNNAMES#", aColumnNamesString);
					aMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery														= PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					aRSet														= PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRSet != null) {
						while(aRSet.next()) {
							LipidInfo						aLipidInfo									= new LipidInfo();
							// Each column is read only when its flag added it to the query, since
							// the other columns are absent from the result set.
							if(aIsCarbonDoubleBond) {
								aLipidInfo.setCarbonCount(new Integer(aRSet.getInt("CARBON_COUNT")));
								aLipidInfo.setDoubleBondCount(new Integer(aRSet.getInt("DOUBLEBOND_COUNT")));
							}
							if(aIsCarbonCarbonDoubleBond){
								aLipidInfo.setTotalCarbonCarbonDoubleBondCount(new Integer(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")));
							}
							if(aIsDoubleBond) {
								aLipidInfo.setTotalDoubleBondCount(new Integer(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT")));
							}					
							if(aIsTripleBond) {
								aLipidInfo.setTotalTripleBondCount(new Integer(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT")));
							}
							if(aIsLipidKEGGID) {
							    aLipidInfo.setKEGGID(new String(aRSet.getString("KEGG_ID")));
							}
							if(aIsLipidSubClass) {
								aLipidInfo.setSubClass(new String(aRSet.getString("SUB_CLASS")));
							}
							if(aIsLipidMass) {
								aLipidInfo.setMass(new Double(aRSet.getDouble("MASS")));
							}
							if(isNameWithoutDb) {
							    aLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
							}
							if(isShortName) {
							    aLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
							}
							
							// Keys are the autoboxed lipid numbers, and insertion follows query
							// order within and across batches.
							aLipidNoCarbonDoubleBondStrMap.put(aRSet.getInt("LIPIDNO"), aLipidInfo);
						}
						aRSet.close();					
					}					
				}				
			}			
			return aLipidNoCarbonDoubleBondStrMap;
		}catch (Exception theException) {		
			theException.printStackTrace();
		}	
		return aLipidNoCarbonDoubleBondStrMap;
	}
	
	/**
	 * Returns the trimmed category of a lipid id, which is bound as a statement parameter. The
	 * last matching row wins, and an empty string means none.
	 */
	public String getLipidCategoryNamebyLipidID(String theLipidID) {
		String							aCategoryName							= "";
		try {
			String						aQuery									= PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPID_CATEGORY_BY_ID_QRY");
			PreparedStatement			aStmt									= PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aStmt.setString(1, theLipidID);					
			ResultSet					aRSet									= aStmt.executeQuery();
			if(aRSet != null) {
				while(aRSet.next()) {
					aCategoryName				= aRSet.getString("CATEGORY");
				}
				if(aStmt != null) {
					aStmt.close();
				}	
				aRSet.close();			
			}			
		}catch(Exception theException) {
			theException.printStackTrace();
		}	
		// The empty default also comes back when an error occurs.
		return aCategoryName.trim();
	}
		
	/**
	 * Returns the trimmed category of a lipid number. The last matching row wins, and an empty
	 * string means none or an error.
	 */
	public  String getLipidCategoryNamebyLipidNo(int theLipidNo) {
		String							aCategoryName							= "";
		try {
			String						aQuery									= PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPID_CATEGORY_BY_NO_QRY");
			PreparedStatement			aStmt									= PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aStmt.setInt(1, theLipidNo);					
			ResultSet					aRSet									= aStmt.executeQuery();
			if(aRSet != null) {
				while(aRSet.next()) {
					aCategoryName												= aRSet.getString("CATEGORY");
				}
				if(aStmt != null) {
					aStmt.close();
				}	
				aRSet.close();			
			}					
		}catch(Exception theException) {
			theException.printStackTrace();
		}	
		return aCategoryName.trim();
	}

	/*****************************************************************************************
	 * Builds a map of lipid number to the lipid information columns selected by the
	 * given export/report parameters. Lipid numbers are queried in batches of 500.
	 ******************************************************************************************/
	public Map<Integer,ExportLipidInfo> getLipidNoExportLipidInfoMap(List theLipidNoList,Object theParam,int theMSLevel)
	{
		// The class of the Object parameter decides which flag getters are read, and a parameter
		// of any other class selects no column. Category is offered only by the MS/MS report and
		// HTP parameters. The MS/MS report parameters offer no abbreviation, NameWithoutDb or
		// short name.
		Map aLipidNoExportLipidInfoMap = new HashMap();
		int aMaxINQueryValue = 500;
		int aLoopCounter = theLipidNoList.size() / aMaxINQueryValue; //integer division means this will always be rounded down. 
		
		ExportParam 		aExportParam 		= null;
		GenerateReportParam aGenerateReportParam 	= null;
		GenerateReportMSMSDataParameters 	aGenerateMSMSReportParam 	= null;
		GenerateHtpReportParameters 	aGenerateHTPParam 			= null;
		ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = null;
		
		boolean isFattyAcylsCarbonDoubleBond = false;
		boolean isMainClass 				 = false;
		boolean isSubClass 					 = false;
		boolean isKeggID 					 = false;
		boolean isTotalDblBond 				 = false;
		boolean isTotalTripleBonds 			 = false;
		boolean isTotalCCDblBond 			 = false;
		boolean isCategory 					 = false;
		boolean isAbbreviationL 			 = false;		
		boolean isNameWithoutDb 			 = false;
		boolean isShortName 				 = false;
		
		try
		{
			
			List aList 							= null; 
			String aLipidNoStr  				= "";
			String aQuery 						= "";
			String aLipidNoAttribute			= "#LIPIDNO#";	
			String aColumnsNameAttr 			= "#COLUMNNAMES#";
			String aExportLipidInfoAttributesForQry = "";
			
			HashMap aRMap 				= null;
			ResultSet aRSet 			= null;
			
//Define Parameters
			if(theParam instanceof ExportParam)
			{
				aExportParam = (ExportParam)theParam;
				if(aExportParam.getCarbonDoubleBond())
				{
					// Each selected column is appended with a leading space and a trailing comma;
					// the last comma is cut once the list is complete.
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportParam.getKEGGId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aExportParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportParam.getNoOfCCDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aExportParam.getAbbreviation())
				{
					aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
					isAbbreviationL	 = true;
				}
				if(aExportParam.getNameWithoutDb())
				{
					aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
					isNameWithoutDb	 = true;
				}
				if(aExportParam.getShortName())
				{
					aExportLipidInfoAttributesForQry +=" SHORTNAME,";
					isShortName	 = true;
				}
			}
			else if(theParam instanceof GenerateReportParam)	
			{
				aGenerateReportParam = (GenerateReportParam)theParam;
				if(aGenerateReportParam.getCarbonDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateReportParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateReportParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateReportParam.getKeggId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateReportParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateReportParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aGenerateReportParam.getNoOfCcDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aGenerateReportParam.getAbbreviation())
				{
					aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
					isAbbreviationL	 = true;
				}
				if(aGenerateReportParam.getIsNameWithoutDb())
				{
					aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
					isNameWithoutDb	 = true;
				}
				if(aGenerateReportParam.getIsShortName())
				{
					aExportLipidInfoAttributesForQry +=" SHORTNAME,";
					isShortName	 = true;
				}
			}
			else if(theParam instanceof GenerateReportMSMSDataParameters)	
			{
				aGenerateMSMSReportParam = (GenerateReportMSMSDataParameters)theParam;
				if(aGenerateMSMSReportParam.getFattyAcylCarbonDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aGenerateMSMSReportParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aGenerateMSMSReportParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aGenerateMSMSReportParam.getKEGGId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aGenerateMSMSReportParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aGenerateMSMSReportParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aGenerateMSMSReportParam.getNoOfCCDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aGenerateMSMSReportParam.getCategory())
				{
					aExportLipidInfoAttributesForQry +=" CATEGORY,";
					isCategory = true;
				}				
				
			}
			else if(theParam instanceof GenerateHtpReportParameters)	
			{
				aGenerateHTPParam = (GenerateHtpReportParameters)theParam;
				// An MS level below 2 selects the MS flags of the HTP parameters; level 2 and
				// above selects the MSMS flags.
				if(theMSLevel < 2)//MS level columns
				{
					if(aGenerateHTPParam.getIsToExportMsCarbonAndDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsMainClass())
					{
						aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsSubClass())
					{
						aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsKeggId())
					{
						aExportLipidInfoAttributesForQry +=" KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfTripleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsNoOfCcDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsCategory())
					{
						aExportLipidInfoAttributesForQry +=" CATEGORY,";
						isCategory = true;
					}
					if(aGenerateHTPParam.getIsToExportMsAbbreviation())
					{
						aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
						isAbbreviationL	 = true;
					}
					if(aGenerateHTPParam.getIsMsNameWithoutDb())
					{
						aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
						isNameWithoutDb	 = true;
					}
					if(aGenerateHTPParam.getIsMsShortName())
					{
						aExportLipidInfoAttributesForQry +=" SHORTNAME,";
						isShortName	 = true;
					}
				}
				else// MSMS level columns
				{
					if(aGenerateHTPParam.getIsToExportMsmsCarbonAndDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
						isFattyAcylsCarbonDoubleBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsMainClass())
					{
						aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
						isMainClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsSubClass())
					{
						aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
						isSubClass = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsKeggId())
					{
						aExportLipidInfoAttributesForQry +=" KEGG_ID,";
						isKeggID = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
						isTotalDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfTripleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
						isTotalTripleBonds = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsNoOfCcDoubleBond())
					{
						aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
						isTotalCCDblBond = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsCategory())
					{
						aExportLipidInfoAttributesForQry +=" CATEGORY,";
						isCategory = true;
					}
					if(aGenerateHTPParam.getIsToExportMsmsAbbreviation())
					{
						aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
						isAbbreviationL	 = true;
					}
					if(aGenerateHTPParam.getIsMsMsNameWithoutDb())
					{
						aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
						isNameWithoutDb	 = true;
					}
					if(aGenerateHTPParam.getIsMsMsShortName())
					{
						aExportLipidInfoAttributesForQry +=" SHORTNAME,";
						isShortName	 = true;
					}	
				}
				
			}
			else if(theParam instanceof ExportMSDataHighlightedResultsParam)	
			{
				aExportMSDataHighlightedResultsParam = (ExportMSDataHighlightedResultsParam)theParam;
				
				if(aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain())
				{
					aExportLipidInfoAttributesForQry +=" CARBON_COUNT, DOUBLEBOND_COUNT,";
					isFattyAcylsCarbonDoubleBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getMainClass())
				{
					aExportLipidInfoAttributesForQry +=" MAIN_CLASS,";
					isMainClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getSubClass())
				{
					aExportLipidInfoAttributesForQry +=" SUB_CLASS,";
					isSubClass = true;
				}
				if(aExportMSDataHighlightedResultsParam.getKEGGId())
				{
					aExportLipidInfoAttributesForQry +=" KEGG_ID,";
					isKeggID = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_DOUBLEBOND_COUNT,";
					isTotalDblBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfTripleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_TRIPLEBOND_COUNT,";
					isTotalTripleBonds = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond())
				{
					aExportLipidInfoAttributesForQry +=" TOTAL_CARBON_DOUBLEBOND_COUNT,";
					isTotalCCDblBond = true;
				}
				if(aExportMSDataHighlightedResultsParam.getAbbreviation())
				{
					aExportLipidInfoAttributesForQry +=" ABBREVIATION,";
					isAbbreviationL	 = true;
				}
				if(aExportMSDataHighlightedResultsParam.getNameWithoutDb())
				{
					aExportLipidInfoAttributesForQry +=" NAMEWITHOUTDB,";
					isNameWithoutDb	 = true;
				}
				if(aExportMSDataHighlightedResultsParam.getShortName())
				{
					aExportLipidInfoAttributesForQry +=" SHORTNAME,";
					isShortName	 = true;
				}
			}
				
			
			// If no column is selected, the query is not run and an empty map is returned.
			if(aExportLipidInfoAttributesForQry.equals(""))
				return aLipidNoExportLipidInfoMap;
			
			// Example: carbon/double bond and abbreviation give CARBON_COUNT, DOUBLEBOND_COUNT,
			// ABBREVIATION followed by a comma, and this cut removes that final comma.
			aExportLipidInfoAttributesForQry = aExportLipidInfoAttributesForQry.substring(0, 
			aExportLipidInfoAttributesForQry.length() -1);
			
			// Batches of 500 use the same arithmetic as the other IN-list loops. The map is keyed
			// by lipid number, so a repeated number keeps the last row.
			for(int i=0; i <= aLoopCounter; i++ )
			{
				if((i+1) * aMaxINQueryValue > theLipidNoList.size())
					aList = theLipidNoList.subList(i*aMaxINQueryValue,theLipidNoList.size());
				else
					aList = theLipidNoList.subList(i*aMaxINQueryValue,(i+1)*aMaxINQueryValue);
				
				if(aList.size() > 0)
				{	
					aLipidNoStr = aList.toString();
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
					aQuery 		= PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPID_INFO_FOR_EXPORT_QRY");
					aRMap 		= new HashMap();
					aRMap.put(aColumnsNameAttr, aExportLipidInfoAttributesForQry);
					aRMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery 		= PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
					aRSet 		= PAppDataBase.getDatabase().executeQuery(aQuery);
							
					if(aRSet != null)
					{
						ExportLipidInfo aExportLipidInfo = null;
						while(aRSet.next())
						{
							aExportLipidInfo = new ExportLipidInfo();
							
							// Fields are read only for the selected columns, matching the column
							// list that was sent.
							if(isFattyAcylsCarbonDoubleBond)
							{
								aExportLipidInfo.setFattyAcylsCarbonCount(aRSet.getInt("CARBON_COUNT"));
								aExportLipidInfo.setFattyAcylsDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));
							}
							if(isMainClass)
							{
								aExportLipidInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
							}
							if(isSubClass)
							{
								aExportLipidInfo.setSubClass(aRSet.getString("SUB_CLASS"));
							}
							if(isKeggID)
							{
								aExportLipidInfo.setKeggId(aRSet.getString("KEGG_ID"));
							}	
							if(isTotalDblBond)
							{
								aExportLipidInfo.setTotalDoubleBondCount(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT"));
							}	
							if(isTotalTripleBonds)
							{
								aExportLipidInfo.setTotalTripleBondCount(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT"));
							}	
							if(isTotalCCDblBond)
							{
								aExportLipidInfo.setTotalCarbonDoubleBondCount(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT"));
							}		
							if(isCategory)
							{
								aExportLipidInfo.setCategory(aRSet.getString("CATEGORY"));
							}
							if(isAbbreviationL)
							{
								aExportLipidInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
							}		
							if(isNameWithoutDb)
							{
								aExportLipidInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
							}
							if(isShortName)
							{
								aExportLipidInfo.setShortName(aRSet.getString("SHORTNAME"));
							}
							// LIPIDNO and LIPIDID are read whatever flags are set, so the stored
							// query must always select them besides the substituted columns; the
							// HTP report writes the lipid ID from here.
							aExportLipidInfo.setLipidId(aRSet.getString("LIPIDID"));
							aLipidNoExportLipidInfoMap.put(aRSet.getInt("LIPIDNO"), aExportLipidInfo);	
						}
						aRSet.close();
					}
					aRSet = null;
				}//End if size > 0
			}//End for	
		}//End try
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	
		
		return aLipidNoExportLipidInfoMap;
	}
	
	/**
	 * Returns the largest index value of the MS result rows from GET_MAX_INDEX_QRY, taken as the
	 * first column of the last row. It returns 0 when there is no row, when the query fails or
	 * when the value is negative, so the first numbered row gets 1.
	 */
	private int getMaxIndexValue()
	{		
		String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY"); 
		ResultSet aRSet    = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
	        int  aIndex = 0;

	        try {
	            if (aRSet != null) {
	                while (aRSet.next()) {
	                    aIndex = aRSet.getInt(1);	                    

	                }
	            }
	             aRSet.close();
	        } catch (SQLException theException) {
	            theException.printStackTrace();
	        }
	        if(aIndex < 0)
	        {
	        	aIndex = 0;
	        }
	        return aIndex;		
	}	
	
	/**
	 * Sets the selected flag of the MS result row found by profile and index value.
	 */
	public void updateIsSelectedSearchResult(int theProfileNo, int theIndexValue, Boolean isSelected )
	{
		try
		{
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QUERY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1,isSelected);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, theIndexValue);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
		
			// close the prepared statement
			if(aPStmt!=null){
			aPStmt.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * Writes rather than reads. For every table row whose hidden cell 12 is not the text true, it
	 * marks as selected the MS result found by the profile number in cell 11 and the index value
	 * in cell 16. Each row vector must hold at least 17 cells, and those two cells must print as
	 * integers.
	 */
	public void getDefaultSelectionForLCMSMSSearch(Vector theDataVector)
	{
		Vector aSingleRowDataVector = null;
		int PROFILE_NO_HIDDEN_COL=11;
		int IS_MSMS_SEARCH_HIDDEN_COL=12;
		int ROW_INDEX_HIDDEN_COL=13; 
		int SEARCH_RESULT_INDEX_VALUE=16;
		
		int theProfileNo=0;
		int aSearchIndexValue=0;
		boolean isSelected=true;
			for(int i=0;i<theDataVector.size();i++)
			{
				aSingleRowDataVector = (Vector)theDataVector.get(i);
				// The test is on the cell's text, ignoring case, so both Boolean true and the
				// string TRUE mark rows that are skipped.
				if(!(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL)).toString().equalsIgnoreCase("true"))
				{
					theProfileNo=new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString());
					aSearchIndexValue=new Integer(aSingleRowDataVector.get(SEARCH_RESULT_INDEX_VALUE).toString());
					this.updateIsSelectedSearchResult(theProfileNo,aSearchIndexValue, isSelected);
				}					
			}		
	}
	
	/**
	 * Sets the selected flag of the MS/MS result row of a profile with the given rank and lipid
	 * number.
	 */
	public void updateSelectedMSMSSearchResult(int theProfileNo, int theRank, int theLipidNo, Boolean isSelected )
	{
		try
		{
			String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1,isSelected);
			aPStmt.setInt(2, theProfileNo);
			aPStmt.setInt(3, theRank);
			aPStmt.setInt(4, theLipidNo);
			
			
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
		
			// close the prepared statement
			if(aPStmt!=null){
			aPStmt.close();
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
   
	/**
	 * Binds isDefaultValue, the profile number and isSelected, in that order, to
	 * UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY and runs it once.
	 */
	public void updateAllToDefaultMSMSSearchResult(int profileNo, Boolean isDefaultValue, Boolean isSelected)
	{
		PreparedStatement preparedStmtL=null;
		String updateResultQueryL="";
		try
		{
		updateResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, 
				"UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY");
		preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(updateResultQueryL);
				
		preparedStmtL.setBoolean(1, isDefaultValue);
		preparedStmtL.setInt(2, profileNo);
		preparedStmtL.setBoolean(3, isSelected);
				
		PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
		
		if(preparedStmtL!=null)
		{
			preparedStmtL.close();
		}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
	}
	
	/**
	 * Returns the open result set of the MS/MS results of a profile whose selected flag matches;
	 * the Boolean is substituted as the text true or false.
	 */
	public ResultSet togetSelectedResultFromMSMSSearch(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;		
		try
		{
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", theProfileNo+"");
			aRMap.put("#IS_SELECTED_RESULT#", isSelectedResult+"");
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery, aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		return aResultSet;
		
	}
	
	/**
	 * Returns the open result set of the MS results of a profile whose selected flag matches,
	 * substituted as true or false.
	 */
	public ResultSet togetSelectedResult(int theProfileNo, Boolean isSelectedResult)
	{
		ResultSet aResultSet = null;		
		try
		{
			String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", theProfileNo+"");
			aRMap.put("#IS_SELECTED_RESULT#", isSelectedResult+"");
			aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery, aRMap);
			
			aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
						
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}		
		return aResultSet;		
	}
	
	
	/**
	 * MS/MS counterpart of getMaxIndexValue, used by addMSMSDataSearchResults for nodeType 2; it
	 * never returns below 0.
	 */
	private int getMaxIndexValueForMSMS()
	{		
		String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY"); 
		ResultSet aRSet    = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
	    int  aIndex = 0;

	    try {
	            if (aRSet != null) {
	                while (aRSet.next()) {
	                    aIndex = aRSet.getInt(1);	                    
	                    
	                }
	            }
	             aRSet.close();
	        } catch (SQLException theException) {
	            theException.printStackTrace();
	        }
	        if(aIndex < 0)
	        {
	        	aIndex = 0;
	        }
	        return aIndex;		
	}	
	
	/**
	 * LC-MS form of getMSMSDataSearchResultDataVector. Each row starts with the stored selected
	 * flag, and every M in the adduct is replaced, not only the first. Cells: selected, rank,
	 * lipid id, HTML ion, precursor m/z, theoretical m/z, delta mass, sum RI, score and lipid no.
	 * It returns an empty vector when no type-8 parameters are stored.
	 */
	public Vector getLCMSMSMSDataSearchResultDataVector(int profileNo)
	{
		Vector dataVectorL = new Vector();
		try
		{
			DecimalFormat decimalFormatL = new DecimalFormat("0.0###");
			
			MsmsSearchParameters msmsSearchParametersL = getMSMSDataSearchParam(profileNo, 8);
			
			if(msmsSearchParametersL != null)
			{
				String modestrL = "+";
				String adductStrL = "";

				if(msmsSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
					modestrL = "-";

				String getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				String precursorIonMzL = decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue());
				HashMap dataMapL = new HashMap();
				dataMapL.put("#PROFILENO#", profileNo+"");
				getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL, dataMapL);
						
				ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
				// Charge is taken from the parameters, not from each row.
				int chargeL = new Integer(msmsSearchParametersL.getPrecursorIonChargeState());
				String newCompositionL = "";
				Vector vectorL = null;
				while(resultSetL.next())
				{
					newCompositionL = resultSetL.getString("COMPOSITION");
					adductStrL = resultSetL.getString("ADDUCT");
					vectorL = new Vector();

					vectorL.add(resultSetL.getBoolean("IS_SELECTED_RESULT"));
					vectorL.add(new Integer(resultSetL.getInt("RANK")).toString());
					vectorL.add(resultSetL.getString("LIPIDID"));

					if (adductStrL.length() > 0)
						newCompositionL = adductStrL.replace("M", newCompositionL);

					vectorL.add("<html>"+newCompositionL.trim()+"<sup> "+chargeL+modestrL+"</sup></html>");
				    vectorL.add(precursorIonMzL);
				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));

				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));
				    vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));
				    vectorL.add(resultSetL.getInt("LIPIDNO"));

				    dataVectorL.add(vectorL);				    
				}
				if(resultSetL != null)
				{
					resultSetL.close();
				}
			}			
		}
		catch(SQLException exception)
		{
			exception.printStackTrace();
		}
		
		return dataVectorL;
	}
	
	

	/**
	 * Sets the selected flag of an MS/MS result by index value; only the index is bound, so it
	 * alone must identify the row.
	 */
	public void updateMSMSSearchResultSelection(int theIndexValue, Boolean isSelected)
	{
		PreparedStatement aPStmt;
		String aUpdateResultQuery;
		try
		{
			aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTED_QRY");
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
			
			aPStmt.setBoolean(1,isSelected);
			aPStmt.setInt(2, theIndexValue);
			
			PAppDataBase.getDatabase().executeUpdate(aPStmt);
			
			aPStmt.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}	
	
	/**
	 * Returns the open result set of the MS result with the given profile and index value, or null
	 * on failure.
	 */
	public ResultSet getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(int theProfileNo, int theIndexValue )
	{
		String aGetSelectedSearchResultQuery;
		HashMap aRMap;
		ResultSet aResultSet=null;
		Vector aReturnVector = new Vector();
		
		try 
		{
			aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().
			getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY_FOR_ADD_SELECTED_RESULT_QRY");
			
			aRMap = new HashMap();
			aRMap.put("#PROFILENO#",theProfileNo+"");
			aRMap.put("#INDEX_VALUE#", theIndexValue+"");							
			
			aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSelectedSearchResultQuery, aRMap);
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSelectedSearchResultQuery);			
					
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}	
		return aResultSet;
		
	}	

		
	/**
	 * For the rank-1 MS/MS results of a profile, looks up each lipid's NameWithoutDb, abbreviation
	 * and lipid id. It returns the first non-empty name; if all names are empty, the first
	 * non-empty abbreviation, then the first non-empty id, and otherwise an empty string. The
	 * lists gather values from all rank-1 lipids, and the search repeats after each one, so the
	 * last pass decides.
	 */
	public String getNameWithoutDbCorrespondingToMaxScoreOfMsmsScan(int profileNo)
	{
		ResultSet resultSetL = null;
		ResultSet nameWithoutDbresultSetL = null;
		String nameWithoutDbL = "";
		String queryL = "";
		List<List<String>> nameAbbrLipidIdListL = new ArrayList<>();
		List<String> nameWithoutDbListL = new ArrayList<>();
		List<String> abbrListL = new ArrayList<>();
		List<String> idListL = new ArrayList<>();

		try
		{
			HashMap dataMapL = new HashMap();
			dataMapL.put("#PROFILENO#", profileNo+"");
			dataMapL.put("#RANK#", "1");
			String getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPID_NO_QRY");
			getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(getLipidNoQueryL, dataMapL);

			resultSetL = PAppDataBase.getDatabase().executeQuery(getLipidNoQueryL);

			if(resultSetL != null)
			{
				while(resultSetL.next())
				{
					// A separate lookup query runs for each rank-1 lipid number.
					queryL = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_QRY");
					HashMap rMapL = new HashMap();
					rMapL.put("#LIPIDNO#", resultSetL.getInt(1)+"");
					queryL = PAppDataBase.getQueryManager().getQuery(queryL, rMapL);
					nameWithoutDbresultSetL = PAppDataBase.getDatabase().executeQuery(queryL);

					if(nameWithoutDbresultSetL != null)
					{
						if(nameWithoutDbresultSetL.next())
						{
							// Only the first row per lipid is used, and a lipid with no row adds
							// nothing to the lists.
							nameWithoutDbListL.add(nameWithoutDbresultSetL.getString("NAMEWITHOUTDB"));
							abbrListL.add(nameWithoutDbresultSetL.getString("ABBREVIATION"));
							idListL.add(nameWithoutDbresultSetL.getString("LIPIDID"));
						}
						nameWithoutDbresultSetL.close();
						nameAbbrLipidIdListL.add(nameWithoutDbListL);
						nameAbbrLipidIdListL.add(abbrListL);
						nameAbbrLipidIdListL.add(idListL);
				
						// pick the first non-empty entry, searching names, then abbreviations, then ids
						List<String> tempListL = null;
						boolean loopBreakL = false;
						for(int i=0; i < nameAbbrLipidIdListL.size(); i++)
						{
							tempListL = nameAbbrLipidIdListL.get(i);
							for(int j=0; j < tempListL.size(); j++)
							{
								nameWithoutDbL = tempListL.get(j);

								if(nameWithoutDbL.equals(""))
								{
									continue;
								}
								else
								{
									loopBreakL = true;
									break;
								}
							}
							if(loopBreakL)
							{
								break;
							}
						}
					}
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			try
			{
				resultSetL.close();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
		return nameWithoutDbL;
	}
	
	/**
	 * Returns the largest intensity of a profile's MS results from the first column of
	 * GET_MAX_INTENSITY_QRY. It returns -1 when there is no row or the query fails.
	 */
	public double getMaxIntensityForProfileNo(int theProfileNo)
	{
		double aMaxIntensity = -1;
		ResultSet aRs = null;
		String aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INTENSITY_QRY");
		
		try
		{	
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#",theProfileNo+"");
			
			aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(aGetMaxIntensityQuery, aRMap);
			
			aRs = PAppDataBase.getDatabase().executeQuery(aGetMaxIntensityQuery);


			if(aRs!=null && aRs.next())
			{
				aMaxIntensity = aRs.getDouble(1);
			}
			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		finally
		{
			try
			{
				aRs.close();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}		
		return aMaxIntensity;
	}
	
	
	/**
	 * Returns the display name of the MS results at the profile's highest intensity: the first
	 * non-empty NameWithoutDb among those rows, else the first non-empty abbreviation, else the
	 * first non-empty lipid id. The result is empty when the profile has no intensity or nothing
	 * is found.
	 */
	public String getNameWithoutDbCorrespondingToMinDeltaMassOfMSScane(int profileNo)
	{
		String nameWithoutDbL = "";
		ResultSet resultSetL = null;
		double maxIntensityL = getMaxIntensityForProfileNo(profileNo);
		List<List<String>> nameAbbrLipidIdListL = new ArrayList<>();
		List<String> nameWithoutDbListL = new ArrayList<>();
		List<String> abbrListL = new ArrayList<>();
		List<String> idListL = new ArrayList<>();

		try
		{
			// Without a maximum intensity (-1) nothing is queried and the result stays empty.
			if(maxIntensityL > -1)
			{
				String queryL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_CORRESPONDING_TO_MAX_INTENSITY_QRY");

				HashMap rMapL = new HashMap();
				rMapL.put("#PROFILENO#", profileNo+"");
				// The intensity is substituted as Double text, which Java writes in E notation
				// from 10^7 upward, for example 1.2345E7.
				rMapL.put("#INTENSITY#", maxIntensityL+"");
				queryL = PAppDataBase.getQueryManager().getQuery(queryL, rMapL);

				resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
				if(resultSetL != null)
				{
					while(resultSetL.next())
					{
						nameWithoutDbListL.add(resultSetL.getString("NAMEWITHOUTDB"));
						abbrListL.add(resultSetL.getString("ABBREVIATION"));
						idListL.add(resultSetL.getString("LIPIDID"));
					}
					nameAbbrLipidIdListL.add(nameWithoutDbListL);
					nameAbbrLipidIdListL.add(abbrListL);
					nameAbbrLipidIdListL.add(idListL);

					// pick the first non-empty entry, searching names, then abbreviations, then ids
					List<String> tempListL = null;
					boolean loopBreakL = false;
					for(int i=0; i < nameAbbrLipidIdListL.size(); i++)
					{
						tempListL = nameAbbrLipidIdListL.get(i);
						for(int j=0; j < tempListL.size(); j++)
						{
							nameWithoutDbL = tempListL.get(j);

							if(nameWithoutDbL.equals(""))
							{
								continue;
							}
							else
							{
								loopBreakL = true;
								break;
							}
						}
						if(loopBreakL)
						{
							break;
						}
					}
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			try
			{
				resultSetL.close();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		}
		return nameWithoutDbL;
	}
	
	
	/**
	 * Finds the number of a profile with the given name and type under theParentNo; quotes in the
	 * name are doubled. The last matching row wins. 0 means no match and -1 means an SQL error;
	 * the result set is closed in finally.
	 */
	public int getLipidQuantationProfileNo(int theParentNo, String theProfileName, int theProfileType)
	{		
		String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSProfileSectionName, "GET_LIPID_QUANTITATION_NODE_NO");
		HashMap aRMap;
		ResultSet aRSet=null;
		try
		{
			aRMap = new HashMap();
			aRMap.put("#PARENTPROFILENO#",theParentNo);
			aRMap.put("#PROFILENAME#",theProfileName == null ? null : theProfileName.replace("'", "''"));						
			aRMap.put("#PROFILETYPE#",theProfileType);
			
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);			
			aRSet    = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			int  aProfileNo = 0;			
			
			if(aRSet!=null)
			{
				while(aRSet.next())
				{
					aProfileNo = aRSet.getInt(1);							
				}			
			}
			return aProfileNo;
			
		}
		catch(SQLException theSQLException)
		{
			theSQLException.printStackTrace();
			return -1;
		}
		finally
		{
			try 
			{
				if(aRSet!=null){aRSet.close();}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();							
			}
		}		
	}

	/**
	 * Retrieves vector of row of data displayed in the filter panel above MS/MS search results table
	 *
	 * @param profileNofor the profile no for which to retrieve rows
	 * @param lipidRank the lipid no for which to retrieve rows
	 * @param filterLipidsParameters the filter lipids parameters to set status of filtering
	 * @return filter panel rows vector
	 */
	public Vector getMsmsScoreFilterPanelRowVector(int profileNofor, int lipidRank, FilterLipidsParameters filterLipidsParameters) {
		// Builds the filter-panel data of one MS/MS result: a vector holding one row vector, which
		// gets four cells per result row. Example: SUM_RI 85.2, top-peak filter on with 5 matched
		// peaks, relative-intensity filter off and product-ion filter on give [85.2, 5, empty, the
		// YES_LABEL text]. The lipidRank argument is substituted into #LIPIDNO#.
		ResultSet resultSetL = null;
		Vector msmsScoreFilterInfoDataVectorL = new Vector();

		try {
			double sumOfRiL = 0.0;
			HashMap rowDataMapL = new HashMap();

			rowDataMapL.put("#PROFILENO#", profileNofor);
			rowDataMapL.put("#LIPIDNO#", lipidRank);

			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MSMS_SCORE_FILTER_INFO_QRY");
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, rowDataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(qryKeyL);

			Vector msmsFilterInfoRowVectorL = new Vector();

			if (resultSetL != null) {
				while (resultSetL.next()) {

					sumOfRiL = resultSetL.getDouble("SUM_RI");

					// A SUM_RI of 0 or below gives an empty first cell.
					if(sumOfRiL > 0.0) {
						msmsFilterInfoRowVectorL.add(sumOfRiL);
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
					// The other three cells are filled only when their filter is on. The
					// product-ion cell shows the YES_LABEL text, not a stored value.
					if(filterLipidsParameters.getIsToFilterLipidsWithMinimumTopPeaksMatched()) {
						msmsFilterInfoRowVectorL.add(resultSetL.getInt("MATCHED_PEAKS"));
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
					if(filterLipidsParameters.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi()) {
						msmsFilterInfoRowVectorL.add(resultSetL.getDouble("RELATIVE_INTENSITY"));
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
					if(filterLipidsParameters.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched()) {
						msmsFilterInfoRowVectorL.add(MenuBundle.getValue("YES_LABEL"));
					} else {
						msmsFilterInfoRowVectorL.add("");
					}
				}
			}
			// The row vector is added even when the query returned no rows, giving one empty row.
			msmsScoreFilterInfoDataVectorL.add(msmsFilterInfoRowVectorL);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				resultSetL.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return msmsScoreFilterInfoDataVectorL;
	}

	/**
	 *  Retrieves adduct name for MS/MS search result
	 *
	 * @param profileNofor the profile no to retrieve adduct name
	 * @param lipidNo the lipid id to retrieve adduct name
	 * @param rank the rank to retrieve a particular adduct name
	 * @return adduct name for search result
	 */
	public String getAdductNameForMsMsSearchResult(int profileNofor, int lipidNo, int rank) {
		// Returns the adduct of the MS/MS result with the given profile, lipid and rank. The last
		// row wins, and an empty string means none.
		String adductNameL = "";
		ResultSet resultSetL = null;
		try {
			HashMap rowDataMapL = new HashMap();

			rowDataMapL.put("#PROFILENO#", profileNofor);
			rowDataMapL.put("#LIPIDNO#", lipidNo);
			rowDataMapL.put("#RANK#", rank);

			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ADDUCTNAME_QRY");
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, rowDataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(qryKeyL);
			if (resultSetL != null) {
				while (resultSetL.next()) {
					adductNameL = resultSetL.getString(1);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				resultSetL.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return adductNameL;
	}

	/**
	 * Gets the adduct name of selected adduct from MS/MS search result table.
	 *
	 * @param profileNo the profile no of scan for which to get adduct name
	 * @return adduct name
	 */
	public String getAdductFromMsmsSearchForLcms(int profileNo) {
		// Returns the adduct of the selected MS/MS result of a profile, with true substituted for
		// #IS_SELECTED_RESULT#. The last row wins.
		ResultSet resultSetL = null;
		String adductName = "";
		try {
			String selectResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ADDUCT_NAME_FOR_SELECTED_SEARCHRESULT_QUERY");
			HashMap paramValuesHashMapL = new HashMap();
			paramValuesHashMapL.put("#PROFILENO#", profileNo + "");
			paramValuesHashMapL.put("#IS_SELECTED_RESULT#", true);
			selectResultQueryL = PAppDataBase.getQueryManager().getQuery(selectResultQueryL, paramValuesHashMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(selectResultQueryL);
			if(resultSetL != null) {
				while(resultSetL.next()) {
					adductName = resultSetL.getString("ADDUCT");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				resultSetL.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return adductName;
	}

	/**
	 * Gets the matched RI of rank one lipid for MS/MS scan.
	 *
	 * @param profileNofor the profile no for MS/MS scan
	 * @return matched RI of rank one lipid for MS/MS scan
	 */
	public String getMatchedRiOfRankOneLipidForMsmsScan(int profileNofor) {
		// Returns the matched RI of the profile's rank-1 MS/MS result as text from the first
		// column of the first row, or an empty string.
		ResultSet resultSetL = null;
		String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MATCHED_RI_QRY");
		String matchedRi = "";
		try {
			HashMap rowDataMapL = new HashMap();
			rowDataMapL.put("#PROFILENO#", profileNofor + "");
			rowDataMapL.put("#RANK#", "1");
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, rowDataMapL);
			resultSetL = PAppDataBase.getDatabase().executeQuery(qryKeyL);
			if(resultSetL != null) {
				if(resultSetL.next()) {
					matchedRi = resultSetL.getString(1);
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				resultSetL.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return matchedRi;
	}

	/**
	 * Update database MS/MS search results by setting the adduct name for each search result row.
	 *
	 * @param profileNoAndAdductNameMap the profile no and adduct name map
	 */
	public void updateMsmsSearchResults(Map profileNoAndAdductNameMap) {
		// Writes each map value as the adduct of the MS/MS results chosen by its profile number,
		// with one update per entry, through one prepared statement.
		try {
			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ADDUCTVALUE_QRY");

			PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(qryKeyL);

			Iterator profileNoAndAdductNameMapIteratorL = profileNoAndAdductNameMap.keySet().iterator();
			int profileNoL = -1;
			while(profileNoAndAdductNameMapIteratorL.hasNext()) {
				// Keys must be Integer profile numbers and values adduct strings; each key is cast
				// and unboxed.
				profileNoL = (Integer) profileNoAndAdductNameMapIteratorL.next();
				preparedStmtL.setString(1, (String) profileNoAndAdductNameMap.get(profileNoL));
				preparedStmtL.setInt(2, profileNoL);
				PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
			}
			if(preparedStmtL != null)
				preparedStmtL.close();
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	/**
	 * Sets the drift time of mass spectra in database MS search results to -1.0 for passed profile Nos.
	 *
	 * @param profileNosStringL the profile nos on which to set the drift time value
	 */
	public void updateDriftTimeForMsSearchResults(String profileNosStringL) {
		// Writes a drift time of -1.0 into the MS results of the given profiles. profileNosStringL
		// is substituted as it is into #PROFILENO#, so it must already have the form the stored
		// query needs.
		PreparedStatement preparedStatementL = null;
		try {
			String qryKeyL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "UPDATE_DRIFT_TIME_QRY");

			HashMap paramValuesHashMapL = new HashMap();
			paramValuesHashMapL.put("#DRIFTTIME#", "-1.0");
			paramValuesHashMapL.put("#PROFILENO#", profileNosStringL);
			qryKeyL = PAppDataBase.getQueryManager().getQuery(qryKeyL, paramValuesHashMapL);
			PAppDataBase.getDatabase().executeUpdate(qryKeyL);

		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(preparedStatementL != null)
					preparedStatementL.close();
			} catch(Exception ex) {}
		}
	}

  // Orders keys by descending mapped intensity; equal intensities fall back to ascending key order.
  private class MzIntensityComparator implements Comparator<Double>
  {
    /**
     * Intensity per m/z, consulted on every comparison. Every key compared must be present, since
     * a missing key unboxes null.
     */
    private Map<Double, Double> mzIntensityMap;

        public MzIntensityComparator(Map<Double,Double> lMzIntensityMap){
            this.mzIntensityMap = lMzIntensityMap;
        }

        @Override
        public int compare(Double lIntensityValue1,
                Double lIntensityValue2) {
            // Example: intensities {760.5=900, 782.6=1200, 810.6=900} sort as 782.6, 760.5, 810.6.
            // The method never returns 0, so a TreeMap ordered by it can be iterated but not
            // searched by key, and it is only iterated.
            if (mzIntensityMap.get(lIntensityValue1) > mzIntensityMap.get(lIntensityValue2)) {
                return -1;
            }
            else if (mzIntensityMap.get(lIntensityValue1) < mzIntensityMap.get(lIntensityValue2)) {
                return 1;
            }
            else {
                if (lIntensityValue1 < lIntensityValue2) {
                    return -1;
                }
                else {
                    return 1;
                }
            }
        }
  }

	/**
	 * For each rank up to the max rank, keeps the lipid no with the highest score
	 * @param profileNo Profile no for which result has to be retrieved
	 * @param maxRank Max rank
	 * @param sumRi sum RI value used in the query
	 * @param score score value used in the query
	 * @return List of lipid nos for which filtration done.
	 */
	
	public List getMinDelMassForSameRankLipidNosList(int profileNo, int maxRank, double sumRi , double score) {
		// Rows must arrive grouped by rank. Example: rank 1 with (lipid 10, score 0.7) and (11,
		// 0.9), then rank 2 with (12, 0.4), gives [11, 12]; a tie keeps the earlier row. Unlike
		// the two-argument form, sumRi and score are substituted as limits, and a final lipid
		// number 0 is not added.
		List lipidNosListL = new ArrayList();
		
		try {
			String queryL = "";
			
			queryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");
			HashMap hashMapL = new HashMap();
			hashMapL.put("#PROFILENO#", String.valueOf(profileNo));
			hashMapL.put("#RANK#", String.valueOf(maxRank));
			hashMapL.put("#SUM_RI#", String.valueOf(sumRi));
			hashMapL.put("#SCORE#",String.valueOf(score));
			queryL = PAppDataBase.getQueryManager().getQuery(queryL,hashMapL);

			ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
			int prevRankL = 0;
			int counterL = 0;
			int tempLipidNoL = 0;
			int rankL = 0;
			int lipidNoL = 0;
			double tempDeltaMassL = 0;
			double deltaMassL = 0;
			while(resultSetL.next()) {
				rankL = resultSetL.getInt("RANK");
				// SCORE is read into this variable, and the larger value wins below.
				deltaMassL = resultSetL.getDouble("SCORE");
				lipidNoL = resultSetL.getInt("LIPIDNO");

				if(counterL == 0) {
					tempLipidNoL = lipidNoL;
					tempDeltaMassL = deltaMassL;
					prevRankL  = rankL;
					counterL++;
					continue;
				} else {
					if(prevRankL != rankL) {
						lipidNosListL.add(new Integer(tempLipidNoL));
						tempLipidNoL = lipidNoL;
						tempDeltaMassL = deltaMassL;
						prevRankL = rankL;
						continue;
					} else {
						if(deltaMassL > tempDeltaMassL) {
							tempLipidNoL = lipidNoL;
							tempDeltaMassL = deltaMassL;
						}
					}
				}
			}
			if(tempLipidNoL != 0) {
				if(!lipidNosListL.contains(new Integer(tempLipidNoL))) {
					lipidNosListL.add(new Integer(tempLipidNoL));
				}
			}
			if(resultSetL != null) {
				resultSetL.close();
			}
		} catch(SQLException theEx) {
			theEx.printStackTrace();
		}
		
		return lipidNosListL;
	}

    /**
     * This method returns the filtered lipid list for the charts for the
     * selected nodes
     *
     * @param Map searchTypePorfileNoListMap
     * @param ChartAndFrequencyFilterLipidParameters object
     *
     *
     * @return List of lipids
     */
    public List<Integer> getFilteredLipidListForCharts(Map<String, List<Integer>> pSearchTypePorfileNoListMap,
            ChartAndFrequencyFilterLipidParameters pChartAndFrequencyFilterLipidParametersObj,
            Map<Integer, ProfileDetailsData> pProfileNoProfileDetailsMap, boolean pIsRawData) {

        // Collects the distinct positive lipid numbers to chart for the selected profiles. MS
        // profiles count when the include flag for raw or peak-list data is set; for raw data a
        // top-peak or relative-intensity filter first narrows the m/z values. MS/MS profiles count
        // when their include flag is set or the data is not raw, filtered by matched-RI and score
        // thresholds. The map must hold lists under both search-type keys.
        String lQuery;
        int lLipidNo = 0;
        int lProfileNo;
        HashMap lHashMap = null;
        List lFilteredLipidNoList = new ArrayList();
        ResultSet lResultSet = null;
        List<Integer> lProfileNoNameListForMsSearchedNode = pSearchTypePorfileNoListMap.get(MenuBundle.getValue("MS_SEARCH_TYPE"));
        List<Integer> lProfileNoNameListForMsMsSearchedNode = pSearchTypePorfileNoListMap.get(MenuBundle.getValue("MSMS_SEARCH_TYPE"));

        if ((((pIsRawData) && (pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsDataResults())) ||
                ((!pIsRawData) && (pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsDataResultsForPeaklistAndAlignPeaklist())))
                &&
                (lProfileNoNameListForMsSearchedNode.size() > 0)
                ) {

            List lNewMbyZList = null;
            double lPercentageValue = pChartAndFrequencyFilterLipidParametersObj.getRelativeIntensityValue();
            int lNoOfTopPeaks = pChartAndFrequencyFilterLipidParametersObj.getNoOfTopPeaksValue();

            for (int count = 0; count < lProfileNoNameListForMsSearchedNode.size(); count++) {

                lProfileNo = lProfileNoNameListForMsSearchedNode.get(count);
                double lMinIntensity = 0.0D;

                // The peak filters apply only to raw data; for peak lists every stored result of
                // the profile counts.
                if ((pIsRawData) &&
                        ((pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks()) ||
                        (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()))) {

                    // Raw-data filtering needs this profile's details in
                    // pProfileNoProfileDetailsMap, with m/z and intensity lists of equal length
                    // holding Double values.
                    ProfileDetailsData lProfileDetailsOBj = pProfileNoProfileDetailsMap.get(lProfileNo);
                    lNewMbyZList = new ArrayList();

                    List lMbyZList = lProfileDetailsOBj.getMzList();
                    List lIntensityList = lProfileDetailsOBj.getIntensityList();
                    if(pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()){
                        List lIntValueList = new ArrayList(lIntensityList);
                        Collections.sort(lIntValueList);
                        // The largest intensity is the last element after sorting, parsed through
                        // its text as a float. Example: 5 percent of 200000 gives a minimum of
                        // 10000.
                        float lMaxIntensity = Float.parseFloat(lIntValueList.get(lIntValueList.size() - 1).toString());

                        lMinIntensity = (lPercentageValue / 100.0D) * lMaxIntensity;

                        lIntValueList = null;

                        // With only the relative-intensity filter, every m/z at or above the
                        // minimum is kept, in spectrum order.
                        if ((!pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks())) {
                            for (int count1 = 0; count1 < lMbyZList.size(); count1++) {
                                if ((Double) lIntensityList.get(count1) >= lMinIntensity) {
                                    lNewMbyZList.add((Double)lMbyZList.get(count1));
                                }
                            }
                        }
                    }


                    // With the top-peak filter, peaks are visited by descending intensity, and the
                    // first lNoOfTopPeaks whose intensity reaches the minimum are kept; the
                    // minimum is 0 when the relative filter is off. The outer loop body runs once
                    // because of its final break. With a top-peak count of 0 the stop test never
                    // matches, so all qualifying peaks are kept.
                    if (((pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks()))) {
                        Map<Double,Double> lMzIntensityMap = new HashMap();
                        for (int count1 = 0; count1 < lMbyZList.size(); count1++) {
                            // Building this map drops repeated m/z values, keeping the last
                            // intensity for each.
                            lMzIntensityMap.put((Double)lMbyZList.get(count1),(Double) lIntensityList.get(count1));
                        }

                        // Sorted by descending intensity
                        Map<Double,Double> lMzInsensitySortedMap = new TreeMap(new MzIntensityComparator(lMzIntensityMap));
                        lMzInsensitySortedMap.putAll(lMzIntensityMap);

                        for ( int count1 = 0;count1<lMzIntensityMap.size(); count1++) {
                            for (Map.Entry<Double,Double> lEntrySet : lMzInsensitySortedMap.entrySet()) {
                                if(lEntrySet.getValue() >= lMinIntensity){
                                    lNewMbyZList.add(lEntrySet.getKey());
                                    count1++;
                                    if (count1 == lNoOfTopPeaks) {
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }

                }
                // If the filters left no m/z, no lipid is added for this profile.
                getfilteredMsDataSearchResultsLipidNoList(lProfileNo, pChartAndFrequencyFilterLipidParametersObj,lNewMbyZList, pIsRawData,lFilteredLipidNoList);
            }
        }

        // MS/MS results count when their include flag is set, and always for non-raw data. The
        // thresholds stay 0.0 when their filter is off.
        if (((pChartAndFrequencyFilterLipidParametersObj.getIsIncludMsmsDataResults()) || (!pIsRawData))) {

            double lMsmsMatchedRIValue = 0.0D;
            double lMsmsScoreValue = 0.0D;

            if (lProfileNoNameListForMsMsSearchedNode.size() > 0) {


                if (pIsRawData) {
                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByMatchedRiForMsmsDataResults()) {
                        lMsmsMatchedRIValue = pChartAndFrequencyFilterLipidParametersObj.getMsmsDataResultsMatchedRiValue();
                    }

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByScoreForMsmsDataResults()) {
                        lMsmsScoreValue = pChartAndFrequencyFilterLipidParametersObj.getMsmsDataResultsScoreValue();
                    }
                }
                else {

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist()) {
                        lMsmsMatchedRIValue = pChartAndFrequencyFilterLipidParametersObj.getPeaklistAndAlignPeaklistMatchedRiValue();
                    }

                    if (pChartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist()) {
                        lMsmsScoreValue = pChartAndFrequencyFilterLipidParametersObj.getPeaklistAndAlignPeaklistScoreValue();
                    }
                }

                for (int count = 0; count < lProfileNoNameListForMsMsSearchedNode.size(); count++) {

                    lQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,
                            "GET_CHARTS_SEARCHRESULTS_QRY");
                    lHashMap = new HashMap();
                    // Each MS/MS profile runs GET_CHARTS_SEARCHRESULTS_QRY with the matched-RI and
                    // score thresholds as text, such as 50.0 and 0.0.
                    lHashMap.put("#PROFILENO#", lProfileNoNameListForMsMsSearchedNode.get(count).toString());
                    lHashMap.put("#SUM_RI#", String.valueOf(lMsmsMatchedRIValue));
                    lHashMap.put("#SCORE#", String.valueOf(lMsmsScoreValue));
                    lQuery = PAppDataBase.getQueryManager().getQuery(lQuery, lHashMap);
                    lResultSet = PAppDataBase.getDatabase().executeQuery(lQuery);

                    if (lResultSet != null) {
                        try {
                            while (lResultSet.next()) {
                                lLipidNo = lResultSet.getInt("LIPIDNO");
                                if ((!lFilteredLipidNoList.contains(lLipidNo)) && (lLipidNo > 0)) {
                                    lFilteredLipidNoList.add(lLipidNo);
                                }
                            }
                            lResultSet.close();
                        }
                        catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        return lFilteredLipidNoList;
    }

	/**
	 * Adds to theFilteredLipidNoList the positive lipid numbers of a profile's MS results that it
	 * does not already hold. For raw data with a peak filter, only results at the m/z values in
	 * theNewMbyZList count, queried in chunks of Utility.getHtpFetchResultsInQueryChunkSize(); an
	 * empty or null list adds nothing. Otherwise every result of the profile counts.
	 */
	private void getfilteredMsDataSearchResultsLipidNoList(int theProfileNo,ChartAndFrequencyFilterLipidParameters chartAndFrequencyFilterLipidParametersObj,List theNewMbyZList, boolean isRawData, List<Integer> theFilteredLipidNoList)
	{
		String tempVar = "";
		int lipidNoTemp = 0;
		HashMap hashMapParamtemp = null;		
		ResultSet resSettemp = null;
		// Raw data filtered by top peaks or relative intensity: lipid numbers are fetched by m/z
		if(isRawData && 
		  (chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsFromTopPeaks() ||
				chartAndFrequencyFilterLipidParametersObj.getIsToFilterLipidsByRelativeIntensity()))
		{
			if(theNewMbyZList != null && !theNewMbyZList.isEmpty())
			{
				// Long m/z lists are queried in chunks to keep the query size bounded
				int unitChunkSize = Utility.getHtpFetchResultsInQueryChunkSize();
				int unitListSize = theNewMbyZList.size();
				// Lists longer than one chunk are split. 25 values with a chunk size of 10 give
				// queries over positions 0 to 9 and 10 to 19, and after the last full chunk one
				// more query over the remaining 20 to 24.
				if(unitListSize > unitChunkSize)
				{
					int mBylZChunkCnt = unitListSize/unitChunkSize;
					int lastChunkSize = unitListSize%unitChunkSize;
					
					if(unitChunkSize > unitListSize)
					{
						mBylZChunkCnt++;
						unitChunkSize = unitListSize;
						lastChunkSize = 0;
					}
					
					int mbylZCount = 0;
					List unitList = null;
					for (int i=1;i<=mBylZChunkCnt;i++)
					{
						unitList = new ArrayList();
						for(int p=mbylZCount; p < (i*unitChunkSize);p++)
						{
							unitList.add(theNewMbyZList.get(p) );
							mbylZCount++;
						}
						
						// m/z values are joined as Double text, such as 760.5851, 782.567, the
						// form substituted into #MBYZ#.
						tempVar = unitList.toString();
						tempVar = tempVar.substring(1, tempVar.length()-1);
						resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
											
						if(resSettemp != null)
						{
							try {
								while(resSettemp.next())
								{
									lipidNoTemp = resSettemp.getInt("LIPIDNO");
									
									if(theFilteredLipidNoList.contains(lipidNoTemp))
									{
										
									}
									else if (lipidNoTemp > 0)
									{
										
										theFilteredLipidNoList.add(lipidNoTemp);
										
									
									}
								}
								resSettemp.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
						
						if(i == mBylZChunkCnt)
						{
							if(lastChunkSize > 0)
							{
								unitList = new ArrayList();
								for(int p=mbylZCount; p < theNewMbyZList.size();p++)
								{
									unitList.add(theNewMbyZList.get(p) );
								}
								
								tempVar = unitList.toString();		
								tempVar = tempVar.substring(1, tempVar.length()-1);
								
								resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
								
								if(resSettemp != null)
								{
									try {
										while(resSettemp.next())
										{
											lipidNoTemp = resSettemp.getInt("LIPIDNO");
											
											if(theFilteredLipidNoList.contains(lipidNoTemp))
											{
												
											}
											else if (lipidNoTemp > 0 )
											{
												theFilteredLipidNoList.add(lipidNoTemp);
												
												
											
											}
										}
										resSettemp.close();
									} catch (SQLException e) {
										e.printStackTrace();
									}
								}
							}
							
						}
						
						// Cleared so the common reading block after the branches does not read
						// this set again.
						resSettemp = null;
					}
				}
				else
				{
					// A list that fits in one chunk gives a single query, which the common block
					// below reads.
					tempVar = theNewMbyZList.toString();
					tempVar = tempVar.substring(1, tempVar.length()-1);
					resSettemp = getFilteredLipidNoByMzResultSet(theProfileNo, tempVar);
				}
			}
		}
		else
		{
		// Without a peak filter, or for non-raw data, all results of the profile go through
		// GET_CHARTS_SEARCHRESULTS_QRY.
		tempVar = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_CHARTS_SEARCHRESULTS_QRY");
		hashMapParamtemp = new HashMap();
		hashMapParamtemp.put("#PROFILENO#", theProfileNo + "");
		tempVar = PAppDataBase.getQueryManager().getQuery(tempVar, hashMapParamtemp);
		resSettemp = PAppDataBase.getDatabase().executeQuery(tempVar);
		}
				
		// The single-chunk and whole-profile cases are read here; the chunked case has already
		// read and cleared its result sets.
		if(resSettemp != null)
		{
			try {
				while(resSettemp.next())
				{
					lipidNoTemp = resSettemp.getInt("LIPIDNO");
					
					if(theFilteredLipidNoList.contains(lipidNoTemp))
					{
						
					}
					else if(lipidNoTemp > 0)
					{
						
						theFilteredLipidNoList.add(lipidNoTemp);
						
					
					}
				}
				resSettemp.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}	


	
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
		// Same grouping, limit and hit counting as the six-argument overload; it returns rows and
		// lipid numbers in a two-entry vector and rebuilds itsHTPReportMByZNoOfHitsMap. Drift time
		// is added only when theIsDriftTimeAvailable is also true, and it is not rounded. No
		// NameWithoutDb or short-name cells are written. theOrderByString is appended as it is.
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
				aGetSearchResultQuery = aGetSearchResultQuery + theOrderByString; 
			}
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			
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

					if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
						aModestr = "";
			}
				
			while(aRSet.next()) {
				isDataVectorToBeAdded = false;
				// The m/z is rounded to four decimals, as in the other overload, before runs are
				// compared.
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
					
					if(aIsMSMByZChecked || aIsNoOfHitsChecked) {
						aRowVector.add(aExperimentalMByZ.toString());																//2. MByZ
					}
					
					if(aIsMSRetentionTimeChecked) {
						aRowVector.add(new Double(aDecimalFormat.format(aRSet.getDouble("RETENTION_TIME"))));			//3. Retention Time 
					}
					
					if(theIsDriftTimeAvailable && aIsMSDriftTimeChecked) {
						// Drift time is stored unrounded as a Double.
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
			// The final run's count is stored after the loop; with no rows this stores key 0.0
			// with 0.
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
	 * Returns the open result set of a profile's MS results at the given m/z values, which are
	 * substituted as text into #MBYZ#. The caller reads and closes it.
	 */
	private ResultSet getFilteredLipidNoByMzResultSet(int theProfileNo,String theMbyZStr)
	{
		List lipidNoList = new ArrayList();
		String tempVar = "";
		HashMap hashMapParamtemp = null;		
		ResultSet resSettemp = null;
		
		tempVar = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_CHARTS_SEARCHRESULTS_BY_MZ_QRY");
		hashMapParamtemp = new HashMap();
		hashMapParamtemp.put("#PROFILENO#", theProfileNo + "");
		hashMapParamtemp.put("#MBYZ#", theMbyZStr);
		tempVar = PAppDataBase.getQueryManager().getQuery(tempVar, hashMapParamtemp);
		
		resSettemp = PAppDataBase.getDatabase().executeQuery(tempVar);
		
		return resSettemp;
	}
}
