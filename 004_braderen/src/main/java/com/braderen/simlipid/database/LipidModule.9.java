package com.braderen.simlipid.database;

import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.HTPLipidInfo;
import com.braderen.simlipid.data.MSDataSearchResults;
import com.braderen.simlipid.data.ProfileDetailsData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Database module for lipid data: stores MS and MS/MS search results, queries
 * lipid and molecule data, and builds export maps.
 */
public class LipidModule extends AbstractDataModule 
{

	/**
	 * This variable denotes the section name of MS data search results in the
	 * queries.
	 */
	private String itsMSDataSearchResultsSectionName = "";

	/**
	 * This variable denotes the section name of MSMS data search results in the
	 * queries.
	 */
	private String itsMSMSDataSearchResultsSectionName = "";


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
			// Matched rows get consecutive indices starting one above the current maximum. Peaks
			// with no lipid and noise rows get 0 instead.
			int index = getMaxIndexValue();
			String aAdductName = "";
			Boolean isSelectedValue = false;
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

							// A lipid name with no entry in the map is skipped without a row, but
							// its position i still selects the matching theoretical m/z.
							aHTPLipidInfo = (HTPLipidInfo) theLipidInfoMap.get(aList.get(i));
							if (aHTPLipidInfo != null) {
								theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);
								theAddMSDataSearchResultsPStmt.setDouble(2,
										aExperimentalMByZ);
								// The lipid m/z list must line up with the lipid list by position.
								// The m/z at position i belongs to the lipid at position i.
								aTheoreticalMByZ = Double.parseDouble(aLipidMZList.get(i)
										.toString());
								aDeltaMass = 0d;
								// Dalton takes precedence if both flags are set. For experimental
								// 760.585 and theoretical 760.580, the stored value is 0.005 Da,
								// about 6.57 ppm, or 5 mmu. Only the absolute value is written to
								// parameter 5.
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
								// The index is incremented before binding, so the first new row
								// gets the maximum plus one.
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
					// Each noise entry gets its own group ID, continuing upward from the group ID
					// of the last stored search result. With no search results, the first noise
					// group ID is 1.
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
					// Lipid number -1 marks a noise row, as distinct from 0 for a peak without
					// matches.
					theAddMSDataSearchResultsPStmt.setInt(9, -1);
					theAddMSDataSearchResultsPStmt.setString(10, "");
					theAddMSDataSearchResultsPStmt.setString(11, ""); 
					theAddMSDataSearchResultsPStmt.setString(12,"");
					theAddMSDataSearchResultsPStmt.setDouble(13, ((Double) aRetentionTimeList
							.get(aIndex)).doubleValue());
					// Noise rows carry no drift time, adduct or charge state.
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
			// On failure, every row written for the profile in this call is deleted. The profile
			// is then left with no search results at all.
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
		List systematicNameMainClassSubClassAbbreviationListL = new ArrayList();
		try {
			// Only the first row is read. The list is empty when the lipid number has no row,
			// otherwise it holds systematic name, main class, sub class and abbreviation in that
			// order.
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
			// The rank limit is appended as raw SQL. The query template must therefore end in a
			// condition that can be extended with AND.
			aQuery += " AND RANK <= " + theMaxRank;
			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			int aPrevRank = 0;
			int aCounter = 0;
			int aTempLipidNo = 0;
			int aRank = 0, aLipidNo = 0;
			double aTempDeltaMass = 0, aDeltaMass = 0;
			// The scan keeps, for each rank, the lipid with the smallest delta mass. Rows must
			// arrive grouped by rank, because a rank that reappears later is treated as a new
			// group. On equal delta mass the first row wins. Example: (rank 1, 0.004, lipid 12),
			// (rank 1, 0.002, lipid 9), (rank 2, 0.010, lipid 5) yields [9, 5].
			while (aResultSet.next()) {
				aRank = aResultSet.getInt("RANK");
				aDeltaMass = aResultSet.getDouble("DELTAMASS");
				aLipidNo = aResultSet.getInt("LIPIDNO");

				// The first row only seeds the current best and the current rank.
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

		ResultSet aRSet = null;

		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
				itsMSMSDataSearchResultsSectionName,
				"GET_SEARCHRESULTS_HTP_EXPORT_QRY");

		HashMap aRMap = new HashMap();

		aRMap.put("#COLUMNNAMES#", theColumnNames);
		aRMap.put("#PROFILENO#", theProfileNo + "");
		aRMap.put("#RANK#", theMaxRank + "");

		// The list's text form loses its brackets and gains parentheses. For example, [3, 7]
		// becomes "(3, 7)" and an empty list becomes "()".
		aRMap
				.put("#LIPIDNO#", "("
						+ theLipidNoList.toString().substring(1,
								theLipidNoList.toString().length() - 1) + ")");

		// Placeholders #COLUMNNAMES#, #PROFILENO#, #RANK# and #LIPIDNO# are replaced textually in
		// the query template. The caller owns and must close the returned result set.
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
		// -1 is returned when the count query gives no row or any exception occurs, so callers can
		// tell this apart from a count of zero.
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
		// Same as the MS/MS count but read from the MS section. -1 means no row or an error.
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
		// The map is an undirected adjacency list in first-seen order. Each bond adds each
		// molecule to the other's list, so a bond listed twice gives duplicate entries.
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

				// The int keys are autoboxed to Integer, so lookups by Integer match entries
				// stored here.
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
		// The TreeMap orders entries by lipid number. If a lipid number appears on several rows,
		// the last row's string is kept.
		Map aLipidNoMZIntensityStrMap = new TreeMap();
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(
					"HTPINFO", "GET_HTP_MZ_INTENSITYDETAILS_QRY");

			HashMap aRMap = new HashMap();

			aRMap.put("#PROFILENO#", theProfileNo + "");

			// Here the list is stripped of brackets without adding parentheses, so the template
			// must supply them. For example, [3, 7] becomes "3, 7".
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
		// The TreeMap sorts entries by lipid number. Lipid numbers with no row in the database are
		// absent from the map.
		Map aLipidNoAbbreviationMap = new TreeMap();
		try {
			String aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName, "GET_LIPIDABBR_FOR_HTP_QRY");

			HashMap aRMap = new HashMap();

			// [3, 7] becomes "3, 7". The template supplies any surrounding parentheses.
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

}
