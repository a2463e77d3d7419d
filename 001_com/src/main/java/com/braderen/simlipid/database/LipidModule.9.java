package com.braderen.simlipid.database;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.LipidAbbrClassInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LipidModule extends AbstractDataModule {
	private String itsMSDataSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";
	
	/**
	 * To get the lipid details related to a lipid no
	 * @param theLipidNo Lipid no to which lipid details has to be retrieved
	 * @return List of systematic name, main class, sub class and abbreviation of the lipid
	 */
	
	public List getLipidSystematicNameMainClassSubClassAbbreviationList(int theLipidNo) {
		// The list is empty when no row matches or the query fails. Otherwise it holds exactly
		// four strings in the order systematic name, main class, sub class, abbreviation, and any
		// of them may be null.
		List systematicNameMainClassSubClassAbbreviationListL = new ArrayList();
		
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SYSTEMATIC_NAME_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theLipidNo);
			
			ResultSet aRS = aPStmt.executeQuery();
			if(aRS != null) {
				if(aRS.next()) {
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SYSTEMATIC_NAME"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("MAIN_CLASS"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SUB_CLASS"));
					systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("ABBREVIATION"));
				}
			}
			aRS.close(); aPStmt.close();
		} catch(SQLException theException) {
			theException.printStackTrace();
		}
		
		return systematicNameMainClassSubClassAbbreviationListL;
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
		// Returns one lipid no per rank: within each run of rows with equal RANK, the row with the
		// highest SCORE wins. Runs are only recognised when the query returns rows grouped by
		// rank, so the order of GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY matters.
		List lipidNosListL = new ArrayList();
		
		try {
			String queryL = "";
			
			queryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");
			HashMap hashMapL = new HashMap();
			hashMapL.put("#PROFILENO#", new StringBuilder().append(profileNo).toString());
			hashMapL.put("#RANK#", new StringBuilder().append(maxRank).toString());
			hashMapL.put("#SUM_RI#", new StringBuilder().append(sumRi).toString());
			hashMapL.put("#SCORE#",new StringBuilder().append(score).toString());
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
				deltaMassL = resultSetL.getDouble("SCORE");
				lipidNoL = resultSetL.getInt("LIPIDNO");

				// The first row only seeds the current best; nothing can be emitted before a
				// second rank or the end of the rows is seen.
				if(counterL == 0) {
					tempLipidNoL = lipidNoL;
					tempDeltaMassL = deltaMassL;
					prevRankL  = rankL;
					counterL++;
					continue;
				} else {
					// A new rank closes the previous run, so its best lipid no is added before the
					// current row starts the next run.
					if(prevRankL != rankL) {
						lipidNosListL.add(new Integer(tempLipidNoL));
						tempLipidNoL = lipidNoL;
						tempDeltaMassL = deltaMassL;
						prevRankL = rankL;
						continue;
					} else {
						// A strictly greater score is required, so on a tie the earlier row in the
						// result order is kept.
						if(deltaMassL > tempDeltaMassL) {
							tempLipidNoL = lipidNoL;
							tempDeltaMassL = deltaMassL;
						}
					}
				}
			}
			// The last run is never closed inside the loop and is added here. A lipid no of 0
			// stands for "no rows read", so an empty result gives an empty list. The contains
			// check keeps a lipid no that already won an earlier rank from being listed twice.
			// Example: rows (1,0.4,7) (1,0.9,8) (2,0.5,7) give [8, 7].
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
	 * To get ResultSet that contains all columns values that are to be exported for HTP.
	 * @param theProfileNo Profile id
	 * @param theLipidNoList List of lipidNos that is to be exported.
	 * @param theMaxRank Max rank of image/score need to be identified
	 * @param theColumnNames data base columns that are to be exported.
	 * @return ResultSet that contains all columns values that are to be exported for HTP.
	 */
	public ResultSet getMSMSSearchDataResultSetForHTPExport(int theProfileNo, List theLipidNoList, int theMaxRank, String theColumnNames) {
		// The returned ResultSet is open and the caller owns it and must close it.
		ResultSet aRSet = null;
		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_HTP_EXPORT_QRY");
		HashMap aRMap = new HashMap();
		aRMap.put("#COLUMNNAMES#", theColumnNames);
		aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
		aRMap.put("#RANK#", new StringBuilder().append(theMaxRank).toString());
		// List.toString gives "[3, 5, 9]"; stripping the brackets and wrapping in parentheses
		// gives "(3, 5, 9)" for an IN clause. An empty list becomes "()".
		aRMap.put("#LIPIDNO#", new StringBuilder().append("(").append(theLipidNoList.toString().substring(1, theLipidNoList.toString().length()-1)).append(")").toString());
		aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
		return aRSet;
	}
	
	/**
	 * To get total no of hits found for theMSMSProfileNo.
	 * @param theMSMSProfileNo Profile NO for which total no of hits is to be retrieved.
	 * @return total no of hits found for theMSMSProfileNo
	 */
	public int getMSMSTotalNoOfHits(int theMSMSProfileNo) {
		// -1 means the count could not be read, either from a failure or from an empty result. It
		// is different from a real count of 0.
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", new StringBuilder().append(theMSMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			if(aRS != null) {
				if(aRS.next()) {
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
	 * To get total no of hits found for theMSProfileNo.
	 * @param theMSProfileNo Profile NO for which total no of hits is to be retrieved.
	 * @return total no of hits found for theMSProfileNo
	 */
	public int getMSTotalNoOfHits(int theMSProfileNo) {
		// Same contract as getMSMSTotalNoOfHits, but it reads from the MS search results section.
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", new StringBuilder().append(theMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aMap);
			
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			if(aRS != null) {
				if(aRS.next()) {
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
	 * To get MoleculeNo Connected MoleculesNo List Map.
	 * @param theLipidNo Lipid No for which MoleculeNo Connected MoleculesNo List Map is to be retrieved.
	 * @return MoleculeNo Connected MoleculesNo List Map.
	 */
	
	public Map getMoleculeNoConnectedMoleculesNoListMap(int theLipidNo) {
		// Builds an undirected adjacency list: each bond row is added in both directions. Keys
		// keep the order in which molecules first appear. A repeated bond row adds repeated
		// neighbours.
		Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
		try {
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BONDSINFO_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#LIPIDNO#", new StringBuilder().append(theLipidNo).toString());
			aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
			List aConnectedMoleculesNoList = new ArrayList();

			int aMolecule1 = 1;
			int aMolecule2 = 1;
			while(aRSet.next()) {
				aMolecule1 = aRSet.getInt("MOLECULE1");
				aMolecule2 = aRSet.getInt("MOLECULE2");
				
				//For Molecule One
				if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1)){
					aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
					aConnectedMoleculesNoList.add(aMolecule2);
				}
				else {
					aConnectedMoleculesNoList = new ArrayList();
					aConnectedMoleculesNoList.add(aMolecule2);
					aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1, aConnectedMoleculesNoList);
				}
				
				//For Molecule Two
				if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2)){
					aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
					aConnectedMoleculesNoList.add(aMolecule1);
				}
				else {
					aConnectedMoleculesNoList = new ArrayList();
					aConnectedMoleculesNoList.add(aMolecule1);
					aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2, aConnectedMoleculesNoList);
				}
			}
			aConnectedMoleculesNoList = null;
			if(aRSet != null) {
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aMoleculeNoConnectedMoleculesNoListMap;
	}
	
	/**
	 * To get "MZ_INTENSITY_STR" values for specified lipidnos.
	 * @param theProfileNo Profile id
	 * @param theLipidNoList list of lipid nos for which data is to be retrieved.
	 * @return Map of lipid no to "MZ_INTENSITY_STR" value for specified lipidnos
	 */
	
	public Map getMZIntensityDetailsForHTPPKLExportMap(int theProfileNo, List theLipidNoList) {
		// A TreeMap keeps the entries sorted by lipid no. If a lipid no appears in more than one
		// row, the last row read replaces the earlier value.
		Map aLipidNoMZIntensityStrMap = new TreeMap();
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_HTP_MZ_INTENSITYDETAILS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
			// Here the brackets are only stripped, giving "3, 5, 9", so the query text must supply
			// its own parentheses around #LIPIDNO#.
			aRMap.put("#LIPIDNO#", theLipidNoList.toString().substring(1, theLipidNoList.toString().length()-1));
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			while(aRSet.next()) {
				aLipidNoMZIntensityStrMap.put(new Integer(aRSet.getInt("LIPID_NO")), aRSet.getObject("MZ_INTENSITY_STR"));
			}
			if(aRSet != null) {
				aRSet.close();
			}
		} catch(SQLException theEx) {
			theEx.printStackTrace();
		}
		
		return aLipidNoMZIntensityStrMap;
	}
	
	public void delete(int theNodeNo) {
		
	}
	
	/**
	 * To get ResultSet to do RT aligning for HTP data of profileno1 and profilenum2.
	 * @param theMSMSColumnNames Columns need to be exported
	 * @param theProfileNoOne Request should be performed on which MS Profile Number.	
	 * @param theProfileNoTwo Request should be performed on which MS/MS Profile Number.
	 * @param theRank rank used in the query, passed as theRank + 1
	 * @return ResultSet
	 */
	public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames,
			int theProfileNoOne, int theProfileNoTwo, int theRank) {
		// The statement is not closed here, because closing it would close the returned ResultSet.
		// The caller owns both. The method returns null if preparing or running the query fails.
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			// Parameter order follows the query: MS profile, MS/MS profile, then the rank bound,
			// which is bound twice. Both bounds are theRank + 1.
			aPStmt.setInt(3, theRank + 1);
			aPStmt.setInt(4, theRank + 1);
			aRSet = aPStmt.executeQuery();
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aRSet;
	}
	
	/**
	 * To retrieve LipidNo set for MS/MS nodes if MS & MS/MS lipidnos are matched.
	 * @param theProfileNoOne MS Profile Number.
	 * @param theProfileNoTwo MS/MS Profile Number.
	 * @return Set
	 */
	public Set getRTAlignmentMatchedLipidNos(int theProfileNoOne, int theProfileNoTwo) {
		// A HashSet drops duplicate lipid nos, and the order is not kept.
		Set aLipidNoSet = new HashSet();
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			ResultSet aRSet = aPStmt.executeQuery();
			while(aRSet.next()) {
				aLipidNoSet.add(new Integer(aRSet.getInt("LIPIDNO")));
			}
			if(aPStmt != null) {
				aPStmt.close();
			}
			if(aRSet != null) {
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aLipidNoSet;
	}
	/**
	 * To get the a map with Key as LipidID and value is instance of ExportCEFLipidData
	 * @param theLipidNoList List of lipid nos for which we need to retrieve the data, queried in chunks of 500.
	 * @param theQuery query to be executed
	 * @return Map with Key as LipidID and value is instance of ExportCEFLipidData.
	 */
	
	public Map getLipidIDExportCEFLipidDataObjectMap(List theLipidNoList, String theQuery) {
		Map aLipidIDExportCEFLipidDataObjectMap = new LinkedHashMap();
		
		int aMaxInQueryValue = 500;
		// The lipid nos go into IN clauses of at most 500 values each. Example: 1200 nos give
		// aLoopCounter 2 and chunks 0-500, 500-1000 and 1000-1200. Exactly 1000 nos also give 3
		// passes, and the last one is empty.
		int aLoopCounter = theLipidNoList.size() / aMaxInQueryValue;
		List aList = null;
		
		String aLipidNoStr = "";
		String aQuery = "";
		String aLipidNoAttribute = "#LIPIDNO#";
		HashMap aMap = null;
		ResultSet aRSet = null;
		
		ExportCEFLipidData aExportCEFLipidData = null;
		
		try {
			for(int i=0; i<=aLoopCounter; i++) {
				// The last chunk is cut at the list size so subList never reads past the end.
				if((i+1)*aMaxInQueryValue > theLipidNoList.size()) {
					aList = theLipidNoList.subList(i*aMaxInQueryValue, theLipidNoList.size());
				} else {
					aList = theLipidNoList.subList(i*aMaxInQueryValue, ((i+1)*aMaxInQueryValue));
				}
				
				// Empty chunks are skipped: an exact multiple of 500 leaves one, and so does an
				// empty input list. No query is ever run with an empty IN list.
				if(aList.size() > 0) {
					aLipidNoStr = aList.toString();
					aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
					aQuery = theQuery;
					aMap = new HashMap();
					aMap.put(aLipidNoAttribute, aLipidNoStr);
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					if(aRSet != null) {
						while(aRSet.next()) {
							aExportCEFLipidData = new ExportCEFLipidData();
							aExportCEFLipidData.setAbbreviation(aRSet.getString("ABBREVIATION"));
							aExportCEFLipidData.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
							aExportCEFLipidData.setPubChemId(aRSet.getString("PUBCHEM_SID"));
							aExportCEFLipidData.setKeggId(aRSet.getString("KEGG_ID"));
							aExportCEFLipidData.setChebiId(aRSet.getString("CHEBI_ID"));
							// MAIN_CLASS, SUB_CLASS and CATEGORY are trimmed without a null check.
							// A null in any of them raises a NullPointerException, which the
							// SQLException handler does not catch.
							aExportCEFLipidData.setMainClass(aRSet.getString("MAIN_CLASS").trim());
							aExportCEFLipidData.setSubClass(aRSet.getString("SUB_CLASS").trim());
							aExportCEFLipidData.setCategoryName(aRSet.getString("CATEGORY").trim());
							// The map is keyed by LIPIDID. A repeated id replaces the earlier data
							// but keeps its first insertion position, because the map is a
							// LinkedHashMap.
							aLipidIDExportCEFLipidDataObjectMap.put(aRSet.getString("LIPIDID"), aExportCEFLipidData);
							aExportCEFLipidData = null;
						}
						aRSet.close();
					}
				}
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		
		return aLipidIDExportCEFLipidDataObjectMap;
	}
	
	/**
	 * To retrieve MS search results for the LCMS peak list panel for a profile no.
	 * @param theProfileNo profile no for which search results are to be retrieved.
	 * @return ResultSet data
	 */
	
	public ResultSet getLCMSPeakListPanelMSDataSearchResultSet(int theProfileNo) {
		// The caller must close the returned ResultSet. It is null when building or running the
		// query throws.
		ResultSet aResultSet = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_FOR_LCMS_PEAKLIST_PANEL_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		return aResultSet;
	}
	
	/**
	 * The profile no goes into the placeholder map as an Integer, not as a String like the other
	 * methods use. The result is null on any failure.
	 */
	public ResultSet getHighestScoreMSMSResultsRow(int theProfileNo){
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LCMS_SEARCH_RESULTS_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", theProfileNo);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		}catch(Exception theException ) {
			theException.printStackTrace();
			aRSet = null;
		}
		return aRSet;
	}
	
	/**
	 * To get lipidno as key and value is instance of LipidAbbrClassInfo has abbreviation, mainClass and lipidId details.
	 * @return Map with lipidno as key and value is instance of LipidAbbrClassInfo has abbreviation, mainClass and lipidId details.
	 */
	
	public Map getLipidNoAbbrClassMap() {
		// Sorted by lipid no. Unlike the other lookups, this returns null rather than an empty map
		// when the query fails, so callers must check for null.
		Map aLipidNoAbbrClassObjectMap = new TreeMap();
		LipidAbbrClassInfo aLipidAbbrClassInfo = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPIDNO_ABBR_CLASS_QRY");
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if(aRSet != null) {
				while(aRSet.next()) {
					aLipidAbbrClassInfo = new LipidAbbrClassInfo();
					aLipidAbbrClassInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
					aLipidAbbrClassInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
					aLipidAbbrClassInfo.setNameWithoutDb(aRSet.getString("NAMEWITHOUTDB"));
					aLipidAbbrClassInfo.setLipidId(aRSet.getString("LIPIDID"));
					aLipidAbbrClassInfo.setComposition(aRSet.getString("COMPOSITION"));
					aLipidNoAbbrClassObjectMap.put(new Integer(aRSet.getInt("LIPIDNO")), aLipidAbbrClassInfo);
				}
				aRSet.close();
			}
		} catch(Exception theException) {
			theException.printStackTrace();
			aLipidNoAbbrClassObjectMap = null;
		}
		return aLipidNoAbbrClassObjectMap;
	}
	
	/**
	 * To get the "MZ_INTENSITY_STR" value for a lipid no.
	 * @param theProfileNo Profile id
	 * @param theLipidNo lipid no for which data is to be retrieved.
	 * @return "MZ_INTENSITY_STR" value, or an empty string if none was found
	 */
	
	public String getMZIntensityDetailsForLCMSExportMap(int theProfileNo, int theLipidNo) {
		// A lipid no that matches more than one row uses only the first row.
		String aMZIntensityStr = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_MZ_INTENSITYDETAILS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
			aRMap.put("#LIPIDNO#", new StringBuilder().append(theLipidNo).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			if(aRSet != null) {
				if(aRSet.next()) {
					aMZIntensityStr = (String) aRSet.getObject("MZ_INTENSITY_STR");
					aRSet.close();
				}
			}
		} catch(SQLException theEx) {
			theEx.printStackTrace();
		}
		
		// The result is never null: a missing row, a null column or a failed query all give "".
		if(aMZIntensityStr == null)
			aMZIntensityStr = "";
		
		return aMZIntensityStr;
	}
}
