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

public class LipidModule extends AbstractDataModule
{
	private String itsMSDataSearchResultsSectionName = "";

	private String itsMSMSDataSearchResultsSectionName = "";

	private Map itsMSAndMSMSDataMByZNoOfHitsMap;

	private Map itsExportSelRowIndexLipidNoMap;
	
	private Set itsExportLipidNoSet;

	
	public Vector getMSAndMSMSDataSearchResultsDataVector(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, 
			int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap, String theMSColumnNames, String theMSMSColumnNames,
			Map theMBYZProfileNoMap, String theFileType) 
	{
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
				// The m/z is rounded to at most four decimals and rebuilt as a Double so its
				// toString matches the keys of theMBYZProfileNoMap; for example 760.58512 becomes
				// 760.5851. Rows whose rounded m/z has no key are skipped and produce no output.
				aExperimentalMByZ = new Double(
						aDecimalFormat.format(aMSResultSet.getDouble("MBYZ")));
				
				// The key lookup uses the Double's own string form, and the same string is used to
				// fetch the profile number.
				if(theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString())) 
				{
					aMSMSProfileNo = new Integer(
							theMBYZProfileNoMap.get(new StringBuilder().append(aExperimentalMByZ).toString()).toString());
					//aMSMSDataSearchParameters:Get by ProfileNo
					aMSMSDataSearchParameters = getMSMSDataSearchParam(aMSMSProfileNo,
							aMSMSDataSearchParamType); 
					// The first element of the profile's list is taken as its name; a missing
					// profile number here raises a NullPointerException that the SQLException
					// handler does not catch.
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
					// The rank limit is appended after a space as the last token of the query
					// text, so the stored query must end where a number can follow.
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

						// A list is created for every rank read, even ranks above the limit, so
						// the distinct check below always has a list to look in.
						if (!aLipidRankCompositionMap.containsKey(new Integer(aLipidRank))) 
						{
							aLipidRankCompositionMap.put(new Integer(aLipidRank),
									new ArrayList());
						}

						if (aLipidRank <= aLipidRankUpto) 
						{
							// With distinct export on, a composition already seen at the same rank
							// is dropped; the same composition at a different rank is still
							// exported.
							if ((!aIsExportDistinctComposition)
									|| (!((List)aLipidRankCompositionMap.get(
											new Integer(aLipidRank))).contains(aComposition))) 
							{
								((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).add(
										aComposition);
								// Column order in each row must match the export header order:
								// m/z, optional MS fields, profile name, optional rank and score,
								// lipid id, optional MS/MS fields, and lipid number last.
								aVector = new Vector();
								aVector.add(aExperimentalMByZ);

								if (theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity()) 
								{
									aVector.add(new Double(
											aDecimalFormat.format(aMSResultSet.getDouble("INTENSITY"))));
								}
									
								if(theExportMSAndMSMSDataResultsParams.getMSChargeState()) 
								{
									aVector.add(new Integer(aMSResultSet.getInt("CHARGE_STATE")));
								}
									
								// Retention and drift times are only added for the MSE file type,
								// so other file types give shorter rows even when those options
								// are set.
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
									// Without search parameters the composition column is left
									// out, which makes that row one cell shorter than the header.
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

										// The first 'M' in the adduct text is replaced by the
										// composition; for example adduct "[M+H]" with composition
										// "C40H80NO8P" gives "[C40H80NO8P+H]". With no 'M' or an
										// empty adduct the bare composition is used.
										if (aAdductStr.length() > 0) 
										{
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
										// The charge and polarity sign are shown as HTML
										// superscript, so this cell is meant for a Swing table and
										// not for plain text output.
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
								// Row indexes count from zero across all MS rows in output order,
								// so the map links each table row back to its lipid number. Both
								// collections are rebuilt on every call.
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
					// Hit counts are keyed by the rounded m/z; a later MS row with the same
					// rounded m/z overwrites the earlier count.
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
			// On a database error the rows collected so far are still returned, and the export
			// maps may be only partly filled.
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
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
					"GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			// The stored query must have exactly two parameters, bound to the two profile numbers
			// in this order.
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
		itsExportLipidNoSet = new HashSet();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(theQuerySectionName,
				"GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			ResultSet aRSet = aPStmt.executeQuery();
			// Row indexes start at zero and follow the query's row order.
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
				aTempColumnString = theColumnString;
				// removes RETENTION_TIME, DRIFT_TIME columns for non-waters profiles
				if(!theIsWatersMSEProfile[i]) 
				{
					if(theIsCarbonDoubleBondChecked) 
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
				// An empty order string leaves the query with no ORDER BY clause.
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
}
