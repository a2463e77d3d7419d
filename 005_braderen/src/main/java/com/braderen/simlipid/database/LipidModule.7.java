package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Builds report rows from profiled MS search result sets. Every row vector has fixed column
 * positions, and a blank "" fills each column that is switched off so later columns stay aligned.
 */
public class LipidModule extends AbstractDataModule {
	/**
	 * To store MS data search results section name for the Search Results Section
	 */
	private String itsMSDataSearchResultsSectionName = "";
	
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
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap = new TreeMap();
		// The sign is appended after the charge state in the ion type column, as in "1+" or "1-".
		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;
		StringBuffer aAdduct = null;
		
		// Keeps at least one and at most four decimals, so 2 prints as "2.0" and 123.456789 prints
		// as "123.4568".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		
		/**
		 * The ion type sign is "-" when the search polarity of the profile
		 * is negative, otherwise "+"
		 */
		try {
			// The search parameters are read only when the ion type column is requested, because
			// the sign is only used there.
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
				// Column order is retention time, drift time, abbreviation, category, carbon
				// count, double bond count, ion type, m/z, delta mass, lipid no, lipid id,
				// intensity, then the name without db and short name when either is set.
				aMzResultsDataVector = new Vector();
				
				/**
				 * For Waters Profile 
				 * -Creates a vector with drift time and retention time values
				 */
				if(isWatersProfile) {
					// A retention time of zero or less prints as a blank cell.
					if(theGenerateProfiledMSSpectraParam.getRetentionTime()) {
						// RETENTION_TIME is read as a string and parsed twice, once for the test
						// and once for the value.
						if (new Double(theResultSet.getString("RETENTION_TIME")).doubleValue() > 0 ) {
							aMzResultsDataVector.add(aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME")).doubleValue()));
						} else {
							aMzResultsDataVector.add("");
						}
					} else { aMzResultsDataVector.add(""); }
					
					if(theGenerateProfiledMSSpectraParam.getDriftTime()) {
						// An empty DRIFT_TIME string prints as a blank cell instead of being
						// parsed.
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
						// Only the first 'M' is replaced. For example, adduct "[M+H]" with
						// composition "C10H20O2" and charge state 1 gives "[C10H20O2+H] 1+". An
						// adduct without 'M', or an empty one, leaves the composition unchanged.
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
					// CHARGE_STATE is parsed as an integer, so a non-numeric value throws and ends
					// the whole loop.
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
			LipidInfo lipidInfoL = null;
			while(theResultSet.next()) {
				/**
				 * Reads the MBYZ (actual mass / actual chargestate ) 
				 * value of the row; only the first row of each value is kept
				 */
				double aMByZ = theResultSet.getDouble("MBYZ");
				
				// The test is exact double equality, so m/z values that differ only in the last
				// digits stay separate keys.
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
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap = new TreeMap();
		// Set.add returns false for a composition already seen, so later rows with that
		// composition are skipped.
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
			LipidInfo lipidInfoL = null;
			while(theResultSet.next()) {
				/**
				 * Reads the MBYZ (actual mass / actual chargestate ) 
				 * value of the row
				 */
				double aMByZ = theResultSet.getDouble("MBYZ");
				
				aChemicalComposition = theResultSet.getString("COMPOSITION");
				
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
						// Re-read because the variable is overwritten with the ion type text
						// below.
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
		Set aMZSet = new TreeSet();
		// List.toString gives "[1, 2, 3]". Stripping the brackets leaves "1, 2, 3", which is
		// placed inside parentheses for the IN list. An empty list gives "()".
		String aLipidNoStr = theProfileNoList.toString();
		aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length() -1);
		try {
			HashMap aMap = null;
			ResultSet aRSet = null;
			// The query text is looked up by name in the section held by
			// itsMSDataSearchResultsSectionName, then the #PROFILENO# placeholder is substituted.
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_MZ_QRY");
			aMap = new HashMap();
			aMap.put("#PROFILENO#","("+aLipidNoStr+")");					
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			while(aRSet.next()) {
				// Only the first column of each result row is read as the m/z value.
				aMZSet.add(aRSet.getDouble(1));
			}
			aRSet.close();
			return aMZSet;
		} catch (Exception theEx) { theEx.printStackTrace(); }
		return aMZSet;
	}

}
