package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsmsSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class LipidModule extends AbstractDataModule {
	private String itsMSDataSearchResultsSectionName = "";
	private String itsMSMSDataSearchResultsSectionName = "";
	
	public Vector getMSAndMSMSDataSearchResultsDataVector(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap,
			String theMSColumnNames, String theMSMSColumnNames, Map theMBYZProfileNoMap, String theFileType, Map msAndmsmsDataMzNoOfHitsMap, Set exportLipidNoSet,
			Map exportSelRowIndexLipidNoMap ) {
		
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		
		/*
		 * reset export parameters
		 */
		if (exportSelRowIndexLipidNoMap != null)
			exportSelRowIndexLipidNoMap.clear();
		else
			exportSelRowIndexLipidNoMap = new LinkedHashMap();
		// Both export collections are cleared before filling, so they describe only this export; a
		// null argument is replaced by a local collection that the caller never sees.
		if (exportLipidNoSet != null)
			exportLipidNoSet.clear();
		else
			exportLipidNoSet = new HashSet();
		
		try {
			// set the query
			String aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
			
			// set the parameters
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aMap.put("#PROFILENO#", "" + theMSProfileNo);
			
			aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
			
			// get the resultset
			ResultSet aMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			
			// get the lipid info
			boolean aIsLipidInfoToBeFetched = false;
			// Lipid info columns (category, abbreviation, carbon and double bond counts, names)
			// come from a different query, chosen only when one of these fields is requested.
			if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation() || theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory() || theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond() || theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb() || theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
				aIsLipidInfoToBeFetched = true;
	
			// export the msms lipid ranks
			int aSelRowIndex = -1;
			int aLipidRankUpto = theExportMSAndMSMSDataResultsParams.getMSMSLipidRankUpto();
			boolean aIsExportDistinctComposition = theExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition();
			Double aExperimentalMByZ = null;
			MsmsSearchParameters aMSMSDataSearchParameters = null;
			String aMSMSProfileName = "";
			
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			ResultSet aMSMSResultSet = null;
			Map aLipidRankCompositionMap = null;
			int aMSMSProfileNo = 1;
			// Parameter type 8 is passed unchanged to getMSMSDataSearchParam for every profile.
			int aMSMSDataSearchParamType = 8;
			while (aMSResultSet.next()) {
			
				// The m/z is rounded to at most four decimals and rebuilt as a Double, so its
				// toString form matches the keys of theMBYZProfileNoMap; e.g. 760.58512 becomes
				// 760.5851 and is looked up as "760.5851".
				aExperimentalMByZ = new Double(aDecimalFormat.format(aMSResultSet.getDouble("MBYZ")));
				
				// Only MS rows whose rounded m/z has a matching MS/MS profile produce export rows;
				// all others are skipped.
				if(theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString())) {
	
					aMSMSProfileNo =  new Integer(theMBYZProfileNoMap.get("" + aExperimentalMByZ).toString()).intValue();
					
					aMSMSDataSearchParameters = getMSMSDataSearchParam(aMSMSProfileNo, aMSMSDataSearchParamType);
					
					// Element 0 of the list stored for a profile number is used as that profile's
					// display name.
					aMSMSProfileName = ((List)theMSMSProfileNoProfileNameMZListMap.get(new Integer(aMSMSProfileNo))).get(0).toString();
					
					// set the lipid info query
					if(aIsLipidInfoToBeFetched)
						aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_LIPIDINFO_MSANDMSMSDATA_EXPORT_QRY");

					// set the parameters
					aMap = new HashMap();
					aMap.put(aColumnNamesAttribute, theMSMSColumnNames);
					aMap.put(aProfileNoAttribute, "" + aMSMSProfileNo);
					
					aGetSearchResultQuery = (String) PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
					
					// set the rank upto
					aGetSearchResultQuery = aGetSearchResultQuery + " " + aLipidRankUpto;
					
					aMSMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
					
					aLipidRankCompositionMap = new HashMap();
					String aComposition = "";
					int aLipidRank = 1;
					
					while (aMSMSResultSet.next()) {
	
						aComposition = aMSMSResultSet.getString("COMPOSITION");
						aLipidRank = aMSMSResultSet.getInt("RANK");
						
						if(!aLipidRankCompositionMap.containsKey(new Integer(aLipidRank)))
							aLipidRankCompositionMap.put(new Integer(aLipidRank), new ArrayList());
							
						// A row is kept only if its rank is within the limit and, when distinct
						// composition is on, its composition has not already been kept for that
						// same rank; the same composition at a different rank is still exported.
						if((aLipidRank <= aLipidRankUpto) && (!aIsExportDistinctComposition || (aIsExportDistinctComposition && !((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).contains(aComposition)))) {
							((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).add(aComposition);
							
							// The order in which columns are added must match the header built
							// from the same flags, since each row is a plain positional Vector.
							Vector aVector = new Vector();
							aVector.add(aExperimentalMByZ);
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
								aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("INTENSITY")))));
							
							if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
								aVector.add(new Integer(aMSResultSet.getInt("CHARGE_STATE")));
							
							// Retention and drift times exist only for the MSE file type, so they
							// are added only for it even when their flags are set.
							if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
								
								if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
									aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("RETENTION_TIME")))));
								
								if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
									aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("DRIFT_TIME")))));
							}
								
							aVector.add(aMSMSProfileName);
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
								aVector.add(new Integer(aLipidRank));
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
								aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("SCORE")))));
							
							aVector.add(aMSMSResultSet.getString("LIPIDID"));
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
								aVector.add(new Double(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("THEORETICALMBYZ")))));
							
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
								aVector.add(aMSMSResultSet.getString("CATEGORY"));
							
							if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
								aVector.add(aMSMSResultSet.getString("ABBREVIATION"));
							
							if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
								aVector.add(aMSMSResultSet.getString("NAMEWITHOUTDB"));
							
							if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
								aVector.add(aMSMSResultSet.getString("SHORTNAME"));
							
							// Chemical composition is written only when search parameters were
							// found for the profile; the charge becomes a superscript with the
							// polarity sign, e.g. "M+H" with composition C10H20 and charge 1
							// positive gives "C10H20+H" followed by superscript "1+".
							if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition() && aMSMSDataSearchParameters != null) {
								
								int aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
								String aAdductStr = aMSMSResultSet.getString("ADDUCT");
								String aNewComposition = "";
								String aModestr = "+";
								
								if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
									aModestr = "-";
								
								// Every "M" in the adduct is replaced by the composition; an empty
								// adduct leaves the composition unchanged.
								if(aAdductStr.length() > 0)
									aNewComposition = aAdductStr.replace("M", aComposition);
								else
									aNewComposition = aComposition;
								
								aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>");
							}
							
							if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
								aVector.add(new Integer(aMSMSResultSet.getInt("CARBON_COUNT")));
								aVector.add(new Integer(aMSMSResultSet.getInt("DOUBLEBOND_COUNT")));
							}
							
							Integer aLipidNo = new Integer(aMSMSResultSet.getInt("LIPIDNO"));
							aVector.add(aLipidNo);
							// Row indexes start at 0 and follow the order rows are added to
							// aDataVector, so map key n names the lipid in row n of the returned
							// data.
							exportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex), aLipidNo);
							
							exportLipidNoSet.add(aLipidNo);
							aDataVector.add(aVector);
						}
					}
					
					if(aMSMSResultSet != null)
						aMSMSResultSet.close();
					
					// The hit count is stored per m/z for every matched MS row, including rows
					// whose hits were all filtered out.
					msAndmsmsDataMzNoOfHitsMap.put(aExperimentalMByZ, new Integer(getMSMSTotalNoOfHits(aMSMSProfileNo)));
				}
			}
			
			if(aMSResultSet != null)
				aMSResultSet.close();
				
		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aDataVector;
	}

	/**
	 * Returns an open ResultSet that the caller must close; it is null if the query fails.
	 */
	public ResultSet getMSAndMSMSSetMSResultSet(String theMSColumnNames, int theProfileNoOne, int theProfileNoTwo, Set exportLipidNoSet, Map exportSelRowIndexLipidNoMap) {
		
		ResultSet aRSet = null;
		
		try {
			
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");

			// set the parameters
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
				.getPreparedStatement(aQuery);
			
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			
			aRSet = aPStmt.executeQuery();
			
			// The export set and map are filled by a separate query from the same section, so they
			// hold all lipid numbers for the two profiles, not only those the caller later shows.
			setExportLipidNoSetAndMap(itsMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo, exportLipidNoSet, exportSelRowIndexLipidNoMap);
		
		} catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		 
		return aRSet;
	}

	/**
	 * Same as the MS variant but reads from the MS/MS section; the caller owns and must close the
	 * ResultSet.
	 */
	public ResultSet getMSAndMSMSSetMSMSResultSet(String theMSMSColumnNames, int theProfileNoOne, int theProfileNoTwo, Set exportLipidNoSet, Map exportSelRowIndexLipidNoMap) {
		
		ResultSet aRSet = null;
		
		try {
			
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");

			// set the parameters
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
				.getPreparedStatement(aQuery);
			
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			
			aRSet = aPStmt.executeQuery();
			
			setExportLipidNoSetAndMap(itsMSMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo, exportLipidNoSet, exportSelRowIndexLipidNoMap);
		
		} catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		 
		return aRSet;
	}

	/**
	 * Sets the export parameters 
	 * - exportLipidNoSet - which contains the LipidNos
	 * - exportSelRowIndexLipidNoMap - which contains the row no - LipidNo combination
	 */
	private void setExportLipidNoSetAndMap(String theQuerySectionName,
			int theProfileNoOne, int theProfileNoTwo, Set exportLipidNoSet,
			Map exportSelRowIndexLipidNoMap) {
		
		try {

			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					theQuerySectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
			
			PreparedStatement aPStmt = PAppDataBase.getDatabase()
				.getPreparedStatement(aQuery);
			
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			
			ResultSet aRSet = aPStmt.executeQuery();
			
			int aSelRowIndex = -1;
			Integer aLipidNo = null;
			
			while (aRSet.next()) {
				aLipidNo = new Integer(aRSet.getInt("LIPIDNO"));
				exportSelRowIndexLipidNoMap.put(new Integer(++aSelRowIndex), aLipidNo);
				exportLipidNoSet.add(aLipidNo);
			}
			
			if (aRSet != null)
				aRSet.close();
			
			if (aPStmt != null)
				aPStmt.close();
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Returns the MS Alignment results resultset for each profile
	 * 
	 * @return ResultSet[]
	 */
	public ResultSet[] getProfiledMSSpectraSetResultSetArray(List theProfileNoList, String theColumnString, String theOrderByString, boolean[] theIsWatersMSEProfile, boolean theIsCarbonDoubleBondChecked) {
		
		ResultSet[] aResultSetArray = new ResultSet[theProfileNoList.size()];
		
		try {
			
			String aTempColumnString = "";
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			int aProfileNo = 1;
			HashMap aMap = null;
			
			for (int i=0; i<theProfileNoList.size(); i++) {
				
				aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
				
				aTempColumnString = theColumnString;
				
				// Non-MSE profiles have no retention or drift time columns, so those names are
				// removed from the column list; removal works only when written exactly as
				// "M.RETENTION_TIME, " with the trailing comma and space.
				if(!theIsWatersMSEProfile[i]) {
					
					if(aTempColumnString.contains("M.RETENTION_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ", "");
					
					if(aTempColumnString.contains("M.DRIFT_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ", "");
				}
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
					
				// set the parameters
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, aTempColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,
						aMap);
				
				// An empty order string leaves the query unsorted.
				if(theOrderByString.length() > 0)
					aQuery = aQuery + " ORDER BY " + theOrderByString;
				
				aResultSetArray[i] = PAppDataBase.getDatabase().executeQuery(aQuery);
			}
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		
		return aResultSetArray;	
	}

	/**
	 * Returns one map per profile, in list order; each is built by the mode the parameters select.
	 */
	public List getProfiledMSSpectraMZRowDataVectorMapsList(List theProfileNoList, String theColumnString, 
			boolean[] theIsWatersMSEProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam) {
		
		List aMZRowDataVectorMapsList = new ArrayList();
		ResultSet aResultSet = null;
		
		try {
			
			String aTempColumnString = "";
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			int aProfileNo = 1;
			HashMap aMap = null;
			Map aProfileMZRowDataVectorMap = null;
			
			for (int i=0; i<theProfileNoList.size(); i++) {
				
				aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
				
				aTempColumnString = theColumnString;
				
				if(!theIsWatersMSEProfile[i]) {
					
					if(aTempColumnString.contains("M.RETENTION_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ", "");
					
					if(aTempColumnString.contains("M.DRIFT_TIME, ")) 
						aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ", "");
				}
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(
					itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
					
				// set the parameters
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute, aTempColumnString);
				aMap.put(aProfileNoAttribute, aProfileNo);
				
				aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,
						aMap);
				
				aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				
				// If no mode flag is set, an empty TreeMap is added so list positions still line
				// up with profiles.
				aProfileMZRowDataVectorMap = new TreeMap();
				
				if(theGenerateProfiledMSSpectraParam.getIsAllMz())
					aProfileMZRowDataVectorMap = getAllMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				else if(theGenerateProfiledMSSpectraParam.getIsDistinctMz())
					aProfileMZRowDataVectorMap = getDistinctMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				else if(theGenerateProfiledMSSpectraParam.getIsDistinctMolecularFormula())
					aProfileMZRowDataVectorMap = getDistinctCompositionMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
				
				aMZRowDataVectorMapsList.add(aProfileMZRowDataVectorMap);
			}
			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		
		return aMZRowDataVectorMapsList;
	}

}
