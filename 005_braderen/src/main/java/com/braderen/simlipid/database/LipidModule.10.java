package com.braderen.simlipid.database;

import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.ExportCEFLipidData;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.data.LipidAbbrClassInfo;
import com.braderen.simlipid.data.LipidInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Query lookups pass the section name to the query manager; both start empty here, and
 * itsSectionName comes from AbstractDataModule.
 */
public class LipidModule extends AbstractDataModule {	
	
	private String itsMSDataSearchResultsSectionName	= "";
	private String itsMSMSDataSearchResultsSectionName	= "";

	/**
	 * The caller owns the returned ResultSet and must close it. Returns null when the query fails.
	 */
	public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames, int theProfileNoOne, int theProfileNoTwo, int theRank) {		
		ResultSet						aRSet			= null;
		try {
			String						aQuery			= PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
			HashMap						aMap			= new HashMap();
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			// The #COLUMNNAMES# placeholder is replaced by plain text substitution, not a bind
			// parameter, so theMSMSColumnNames is inserted into the SQL exactly as given.
			aQuery										= PAppDataBase.getQueryManager().getQuery(aQuery, aMap);			
			PreparedStatement			aPStmt			= PAppDataBase.getDatabase().getPreparedStatement(aQuery);		
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			// Parameters 3 and 4 both receive the same rank, shifted by one. For example, theRank
			// 0 binds 1 to both.
			aPStmt.setInt(3, theRank+1);
			aPStmt.setInt(4, theRank+1);
			aRSet										= aPStmt.executeQuery();
		}catch(SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aRSet;
	}
	
	/**
	 * Returns the distinct LIPIDNO values for the two profiles. The set is empty when there are no
	 * rows or when the query fails.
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
	 * The lipid numbers are queried in batches of at most 500 through the #LIPIDNO# placeholder.
	 * Results keep the order in which each LIPIDID was first seen. If a LIPIDID appears again, it
	 * keeps its position but takes the later row's data.
	 */
	public Map getLipidIDExportCEFLipidDataObjectMap(List theLipidNoList, String theQuery) {
		Map										aLipidIDExportCEFLipidDataObjectMap					= new LinkedHashMap();
		int										aMaxInQueryValue									= 500;
		// The loop runs size/500 + 1 times. For 1200 numbers the batches are [0,500), [500,1000)
		// and [1000,1200). For 1000 numbers the third batch is empty and is skipped by the size
		// check. An empty input list produces a single empty batch, so no query runs.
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
					// Stripping the brackets from List.toString turns [12, 45] into "12, 45",
					// which fits a SQL IN list.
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
							// MAIN_CLASS, SUB_CLASS and CATEGORY must be non-null in every row,
							// because trim() is called on each of them.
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
			// If a later batch throws, the entries from earlier batches are still returned.
			return aLipidIDExportCEFLipidDataObjectMap;
		}catch(SQLException theException) {
			theException.printStackTrace();			
		}
		return aLipidIDExportCEFLipidDataObjectMap;
	}
	
	/**
	 * The caller owns and closes the returned ResultSet. Returns null on any exception.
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
	 * The caller owns the returned ResultSet. Returns null on any exception.
	 */
	public ResultSet getHighestScoreMSMSResultsRow(int theProfileNo) {
		ResultSet						aRSet			= null;
		try {
			String						aQuery			= PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_LCMS_SEARCH_RESULTS_QRY");
			HashMap						aMap			= new HashMap();
			// This method puts an Integer into the substitution map, while the other methods pass
			// the profile number as a String.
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
	 * Returns a map sorted by ascending LIPIDNO. Returns null, not an empty map, when the query
	 * fails.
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
	 * Only the first row is read. The method returns "" when there is no row, when the value is
	 * null, or when the query fails, so callers never receive null.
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
			if(aRSet != null && aRSet.next()) {
				// The column is cast to String, so it must hold text.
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
	 * The result maps LIPIDNO to a LipidInfo. Only the fields whose flags are set in the parameter
	 * object are filled. Batching follows the same 500-per-query scheme as the CEF export method.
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
								
			// LIPIDNO always comes first because every row is keyed by it. Each flag adds its
			// columns here and reads the same columns below, so a flag must be changed in both
			// places together.
			String								aColumnNamesString											= "LIPIDNO";
			if(aIsCarbonDoubleBond) {
				// With only the carbon/double-bond flag and the mass flag set, the column list
				// becomes "LIPIDNO, CARBON_COUNT, DOUBLEBOND_COUNT, MASS".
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
							if(aIsCarbonDoubleBond) {
								// getInt and getDouble return 0 for SQL NULL, so missing counts
								// and masses appear as 0, not as null.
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
							    // KEGG_ID and SUB_CLASS must be non-null when their flags are set,
							    // because they are copied with new String(...).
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
							
							// The key is an autoboxed Integer. A repeated LIPIDNO keeps its first
							// position and takes the later row's LipidInfo.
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
	 * If several rows match, the last row's CATEGORY wins. With no rows the result is "". CATEGORY
	 * must be non-null, because trim() is applied on return.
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
		return aCategoryName.trim();
	}
		
	/**
	 * Same rules as the lookup by ID: the last matching row wins, no rows gives "", and CATEGORY
	 * must be non-null for trim().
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
		
		
}
