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
     * The section names select the query groups read from the query manager; each must match a
     * section defined there.
     */
    public LipidModule() {
        itsSectionName = "LIPIDINFO";
        itsParamSectionName = "SEARCHPARAMS";
        itsMSDataSearchResultsSectionName = "MSDATASEARCHRESULTS";
        itsMSMSDataSearchResultsSectionName = "MSMSDATASEARCHRESULTS";
        itsDataBaseSearchResultsSectionName = "DATABASESEARCHRESULTS";
        itsMSProfileSectionName = "MSPROFILEINFO";
    }


	public void addMSDataSearchParam(int theSelProfileNo,
			MsSearchParameters theMSDataSearchParameters) {

		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
				"UPDATE_PROPS_QRY");
		int aUpdate;

		try {

			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);
			aPStmt.setObject(1, theMSDataSearchParameters);
			aPStmt.setInt(2, theSelProfileNo);
			// Parameter type 4 tags MS search parameters; the same value must be used again in the
			// insert below and when reading them back.
			aPStmt.setInt(3, 4);
			aUpdate = PAppDataBase.getDatabase().executeUpdate(aPStmt);
			if (aPStmt != null) {
				aPStmt.close();
			}
			// Update-then-insert: a row count of zero means no stored parameters exist yet for
			// this profile and type, so a new row is added with the insert statement's own column
			// order.
			if (aUpdate == 0) {
				aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
						"ADD_PROPS_QRY");
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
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
	 * Reuses statements prepared by the caller across many profiles; the caller must already have
	 * bound the parameter object and type, and keeps ownership of closing both statements.
	 */
	public void addHTPMSDataSearchParam(PreparedStatement theUpdatePStmt,
			PreparedStatement theAddPStmt, int theProfileNo) {
		try {

			theUpdatePStmt.setInt(2, theProfileNo);
			int aUpdate = PAppDataBase.getDatabase().executeUpdate(theUpdatePStmt);
			if (aUpdate == 0) {
				theAddPStmt.setInt(1, theProfileNo);
				PAppDataBase.getDatabase().executeUpdate(theAddPStmt);
			}

		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
	}

	public void addDatabaseSearchParam(int theSelProfileNo, DbSearchParameters theDataBaseSearchParameters) {

		String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName,
				"UPDATE_PROPS_QRY");
		int aUpdate;

		try {
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
					.getPreparedStatement(aQuery);
			aPStmt.setObject(1, theDataBaseSearchParameters);
			aPStmt.setInt(2, theSelProfileNo);
			// Parameter type 5 tags database search parameters and is repeated in the insert
			// below.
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
			// Parameter type 8 tags MS/MS search parameters and is repeated in the insert below.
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

	public void addHTPMSMSDataSearchParam(PreparedStatement theUpdatePStmt,
			PreparedStatement theAddPStmt, int theProfileNo,
			MsmsSearchParameters theMSMSDataSearchParameters) {
		try {

			// Unlike the MS variant, the parameter object is rebound here on every call, in both
			// the update and the insert statement.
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

	public MsSearchParameters getMSDataSearchParam(int theProfileNo, int theSearchType) {
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(
					itsParamSectionName, "GET_SRCH_PARAM_QRY");
			Map aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
			aRMap.put("#PARAMTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
			// Profile and type numbers are put into the query text by placeholder replacement
			// rather than bound as parameters.
			aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,
					aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			MsSearchParameters aMSDataSearchParameters = null;
			if (aRSet != null) {
				// If several rows match, the last one read wins; no match returns null.
				while (aRSet.next()) {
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

	public DbSearchParameters getDatabaseSearchParam(int theProfileNo, int theSearchType) {
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(
					itsParamSectionName, "GET_SRCH_PARAM_QRY");
			Map aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
			aRMap.put("#PARAMTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
			aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(aSrchParamQuery,
					aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSrchParamQuery);
			DbSearchParameters aDataBaseSearchParameters = null;
			// Here the result set is dereferenced before the null check, so a null result raises
			// an exception instead of returning null like the sibling readers.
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

	public MsmsSearchParameters getMSMSDataSearchParam(int theProfileNo,
			int theSearchType) {
		try {
			String aSrchParamQuery = PAppDataBase.getQueryManager().getQuery(
					itsParamSectionName, "GET_SRCH_PARAM_QRY");
			Map aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
			aRMap.put("#PARAMTYPE#", new StringBuilder(String.valueOf(theSearchType)).toString());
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
	 * Returns false only when an SQL error occurs; errors are printed rather than rethrown, so
	 * rows inserted before the failure remain.
	 */
	public boolean addMSDataSearchResults(List theMSDataSearchResultList,
			int theSelProfileNo, Map theLipidInfoMap,
			MsSearchParameters theMSDataSearchParameters) {

		boolean aIsAddSuccessful = true;
		try {

			// The unit string is compared with the localized menu text, so both flags stay false
			// when the unit does not match either value exactly.
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			if (theMSDataSearchParameters.getErrorToleranceUnit().equals(
					MenuBundle.getValue("DA")))
				isErrorTolInDalton = true;
			if (theMSDataSearchParameters.getErrorToleranceUnit().equals(
					MenuBundle.getValue("PPM")))
				isErrorTolInPPM = true;

			// Previous results for the profile are deleted before the new ones are inserted, so a
			// call always replaces rather than appends; a failure part-way through leaves only the
			// rows written so far.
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
					if (aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							aLipidInfo = (LipidInfo) theLipidInfoMap.get(aList.get(i));
							// Lipid keys absent from the map are skipped without writing a row, so
							// a peak whose lipids are all unknown leaves no row at all, unlike a
							// peak with an empty list.
							if (aLipidInfo != null) {
								aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
								aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
								aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
								// The theoretical m/z list is read by the same index as the lipid
								// list, so both lists must stay aligned and equal in length, or
								// this throws or pairs a lipid with the wrong mass.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i)
										.toString());
								aDeltaMass = 0.0;
								if (isErrorTolInDalton)
									aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
								else if (isErrorTolInPPM) {
									// The ppm value is the difference scaled by 1E06 over the
									// theoretical m/z; e.g. experimental 760.5900 against
									// theoretical 760.5851 gives about 6.44 ppm. A theoretical m/z
									// of zero yields infinity or NaN here rather than an
									// exception.
									aDeltaMass = 1E06 * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
								} else {
									// Any unit other than Da or ppm falls through to this branch,
									// which reports the difference times 1000; e.g. 0.0049 becomes
									// 4.9.
									aDeltaMass = (aExperimentalMByZ - aTheoreticalMByZ) * 1000.00;
								}
								aPStmt.setDouble(3, aTheoreticalMByZ);
								aPStmt.setDouble(4, aMSDataSearchResult.getIntensity());
								// Only the size of the deviation is stored, so the sign showing
								// whether the peak lies above or below the theoretical m/z is
								// lost.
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
								// Columns 15 and 19 start at -1, and 17, 18 and 20 start empty or
								// false, for every newly stored search hit.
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

}
