package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.HTPLipidInfo;
import com.braderen.simlipid.data.LipidInfo;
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

/**
 * This class is an interface between the middle ware and the database layer
 * 
 */
public class LipidModule extends AbstractDataModule {
	private String itsParamSectionName = "";
	private String itsMSDataSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";
	private Map itsHTPReportMByZNoOfHitsMap;

	/**
	 * Each profile in the list gets one count, at the same index. A count stays 0 when the query
	 * returns no row. Any exception stops the loop, and later entries are left at 0.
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
				aProfileNo = (Integer) theProfileNoList.get(i);
				aQuery = PAppDataBase.getQueryManager().getQuery(
						itsMSDataSearchResultsSectionName,
						"GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, theColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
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

	public Vector getMSDataHighlightedSearchResultDataVectorForExport(
			int theProfileNo, float theHighlightedMByZ, String theFileType) {

		Vector aDataVector = new Vector();
		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);
			if (aMSDataSearchParameters != null) {
				// The charge sign follows the stored polarity. LCMS peak list files show no sign
				// at all. If no search parameters exist for the profile, the result is an empty
				// vector.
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
					aMByZFromDB = new Double(aDecimalFormat.format(aRSet
							.getDouble("MBYZ")));
					// The highlighted value is matched against the m/z rounded to four decimals
					// and parsed as a float. A caller must pass a value rounded the same way, or
					// no rows will match.
					if (theHighlightedMByZ == Float.parseFloat(aDecimalFormat
							.format(aRSet.getDouble("MBYZ")))) {
						aVector = new Vector();
						aVector.add(aRSet.getString("LIPIDID"));
						// The display name falls back in turn to the name without double bonds,
						// then the abbreviation, then the lipid id, whenever the earlier value is
						// null or empty.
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
			// If several profiles match, the number from the last row read is returned. If none
			// match, or the query fails, -1 is returned.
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
			if (theOrderByString != null && theOrderByString.length() > 0)
				aGetSearchResultQuery = aGetSearchResultQuery
						+ theOrderByString;
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
					aGetSearchResultQuery);
			// A new map is made on every call, and getMByZNoOfHitsMap returns it, so that map
			// describes only the most recent HTP export.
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

			if (aNoOfMatchedLipids == -1)
				aIsAllLipidsToBeAdded = true;

			MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);
			if (aMSDataSearchParameters != null) {
				aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE")))
					aModestr = "-";
				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					aModestr = "";
			}
			LipidInfo lipidInfoL = null;
			// The m/z is rounded to four decimals before it is compared, so rows whose m/z differs
			// only past that point count as the same peak. This grouping needs the rows ordered by
			// m/z, and the default order query must keep equal values adjacent.
			while (aRSet.next()) {
				isDataVectorToBeAdded = false;
				aExperimentalMByZ = new Double(
						aDecimalFormat.format(aRSet.getDouble("MBYZ")));
				if (aPreviousExperimentalMByZ == -1.0)
					aPreviousExperimentalMByZ = aExperimentalMByZ;
				if (aIsAllLipidsToBeAdded)
					isDataVectorToBeAdded = true;
				else {
					if (aExperimentalMByZ
							.doubleValue() == aPreviousExperimentalMByZ
							.doubleValue()) {
						// Within one m/z group only the first getMatchedLipidsValue rows are
						// exported. A new group exports its first row and sets the counter to 2,
						// because that row has already used slot 1. A value of -1 exports every
						// row.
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

				// Hits are counted per m/z group. A group's count is stored under its m/z string
				// when the next group starts, and the last group is stored after the loop. If
				// there are no rows, the map ends up holding "0.0" mapped to 0.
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
					// Columns are added only for the checked options, so the row length changes
					// with the settings. The lipid number is always added as the last element, and
					// the caller can rely on that position.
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
						// The composition takes the place of the first 'M' in the adduct text. For
						// example, adduct "[M+H]" with composition "C42H82NO8P" gives
						// "[C42H82NO8P+H]". With no 'M', or an empty adduct, the composition alone
						// is used.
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
			itsHTPReportMByZNoOfHitsMap.put(aExperimentalMByZ.toString(),
					new Integer(aNoOfHitsCount));

			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		// The first element is the row data and the second is the list of lipid numbers. Both are
		// returned even after an SQLException, and then they hold only the rows read before it.
		aResultsVector.add(aDataVector);
		aResultsVector.add(aLipidNoList);
		return aResultsVector;
	}

	public Map getMByZNoOfHitsMap() {
		return itsHTPReportMByZNoOfHitsMap;
	}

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
			// Any returned row counts as existing. A failure is logged and reported as false.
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
	 * Removes the stored search parameters of the given type for the profile. SQL errors are not
	 * caught here.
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
		boolean aIsAddSuccessful = true;
		try {
			// Results already stored for the profile are removed first, so calling this again
			// replaces them rather than appending. On an SQLException the partial rows are deleted
			// again and false is returned.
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
						// Lipid ids and their theoretical m/z values are paired by index, so the
						// lipid list and the m/z list must have the same length and order. A lipid
						// id missing from the info map is skipped without writing a row.
						for (int i = 0; i < aList.size(); i++) {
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
						// A peak with no matched lipid is still stored as one row with zero
						// theoretical m/z and delta mass, empty lipid fields and lipid number 0,
						// so unmatched peaks still appear in the results.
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

}
