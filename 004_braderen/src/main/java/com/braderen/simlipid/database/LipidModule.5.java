package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simlipid.data.LipidBondsInfo;
import com.braderen.simlipid.data.LipidChargeInfo;
import com.braderen.simlipid.data.MsSearchParameters;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class provides methods which has the implementation of methods that
 * interact with the database for different tables.
 *
 */
public class LipidModule extends AbstractDataModule{

	private String itsMSDataSearchResultsSectionName = "";
	private TreeMap itsMSAndMSMSDataMZProfileNoMap;
	
	/**
    Gets the bond information from Bonds database.
    @param theLipidNo LipidNo
    @return List (LipidBondsInfo)
	 */
	public List getBondsInfoList(int theLipidNo){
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
					// Rows are keyed by MOLECULE_NO, so a later row with the same molecule number
					// replaces an earlier one.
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
		
		Map aLipidNoServerDBVersionMap = new HashMap();
		String aGetAllLipidNoDBVersionQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALLLIPIDNO_DBVERSION_QRY");
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAllLipidNoDBVersionQuery);
		
		try{
			if(aRSet != null){
				while(aRSet.next()){
					// A LipidNo that appears more than once keeps the version from its last row.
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
		Set aLipidNoSet = theLipidNoSet;
		List aLipidNoList = new ArrayList(aLipidNoSet);			
		List aList = null;
		int aMaxINQueryValue = 500;
		int aLoopCounter = aLipidNoList.size()/aMaxINQueryValue;
		try {
			String aLipidNoStr = "";
		    String aQuery = "";
		    String aLipidNoAttribute = "#LIPIDNO#";
		    // Walks batches of at most 500 LipidNos. The loop runs size/500 + 1 times, so 1000
		    // numbers give batches 0–499, 500–999 and an empty third batch, which the size check
		    // below skips. An empty set gives one empty batch and no query.
		    HashMap aRMap = null;
		    ResultSet aRSet = null;
		    for(int i =0; i<=aLoopCounter;i++){
		    	if(((i+1)*aMaxINQueryValue) >aLipidNoList.size()){
		    		aList = aLipidNoList.subList(i*aMaxINQueryValue, aLipidNoList.size());
		    	}else {
		    		aList = aLipidNoList.subList(i*aMaxINQueryValue, (i+1)*aMaxINQueryValue);
		    	}
		    	if(aList.size()>0) {	
		    		// List.toString gives "[1, 2, 3]". Stripping the brackets leaves "1, 2, 3",
		    		// which replaces #LIPIDNO# as a comma-separated list.
		    		aLipidNoStr = aList.toString(); 
		    		aLipidNoStr = aLipidNoStr .substring(1, aLipidNoStr.length()-1);
			        aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DISTINCT_LIPIDNO_FROM_MOLECULEINFO_QRY");
			        aRMap = new HashMap();
			        aRMap.put(aLipidNoAttribute, aLipidNoStr);
			        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			        aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			        while (aRSet.next()) {
			        	// Removing from aLipidNoSet also changes the caller's set, because it is
			        	// the same object. The returned set is that same set. aLipidNoList is a
			        	// separate copy, so the removals do not disturb the sublists being
			        	// batched.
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
		
		Vector aDataVector = new Vector();
		try{
			// "0.0###" always keeps at least one decimal and at most four. For example, 12 gives
			// "12.0", and 12.345678 gives "12.3457".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
	        MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
	        // If no search parameters are found, no query runs and an empty Vector is returned.
	        if(aMSDataSearchParameters != null){
	        	String aModestr ="+";
	        	if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr ="-";
				}
	        	if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
	        		// LC-MS peak list exports show the charge without a polarity sign. Other file
	        		// types show "+" or "-" after the charge number.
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
					// Column order matters to the table that consumes these rows: selection flag,
					// LIPIDID, abbreviation, m/z, composition, LipidNo, intensity, delta mass,
					// category, retention time and drift time.
					aVector.add(new Boolean(false));
					aVector.add(aRSet.getString("LIPIDID")); //LIPIDID
					aVector.add(aRSet.getString("ABBREVIATION")); //ABBREVIATION
					aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ"))); //MBYZ
					
					aCharge = aRSet.getInt("CHARGE_STATE");  //Charge State
					aAdductStr = aRSet.getString("ADDUCT");
					aNewComposition = "";
					aComposition = aRSet.getString("COMPOSITION");
					// The ADDUCT text is a template in which the first 'M' is replaced by the
					// composition. For example, "[M+H]" with composition "C40H80NO8P" gives
					// "[C40H80NO8P+H]". Without an 'M', or with empty text, the composition is
					// used as it is. A null ADDUCT throws a NullPointerException.
					if(aAdductStr.length() > 0){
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
					// The composition is wrapped in HTML so that a Swing table cell can render the
					// charge as superscript. For example, "C40H80NO8P<sup> 1+</sup>".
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
		
		Vector aDataVector = new Vector();
		// The map is reset here but never filled by this overload. After this call,
		// getMSAndMSMSDataMZProfileNoMap returns an empty map.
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
		Vector aDataVector = new Vector();
		// The map is reset on every call. Results from an earlier profile never leak into this
		// one. If the search parameters are missing, the map stays empty.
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
					// The m/z is rounded to at most four decimals ("0.####") before it is compared
					// and shown. For example, 500.123456 becomes 500.1235. Parsing it back relies
					// on the default locale using '.' as the decimal separator.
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
						// Each map value must be a List with the profile name at index 0 and a
						// Float m/z at index 1. Any other shape throws a ClassCastException or
						// IndexOutOfBoundsException, and these are not caught here.
						aProfileMByZ = Float.parseFloat(aDecimalFormat.format(((Float)((List)theProfileNoProfileNameMZListMap.get(
								Integer.valueOf(aProfileNumber))).get(1)).floatValue()));
						// The m/z values are matched when their difference, rounded to four
						// decimals, is zero. For example, 760.58512 and 760.58509 both round to
						// 760.5851, so they match. The first matching profile in key-set order
						// wins, and the search stops there.
						if(Float.parseFloat(aDecimalFormat.format(aMSMByZ-aProfileMByZ)) == 0.0F){
							aVector.add(((List)theProfileNoProfileNameMZListMap.get(Integer.valueOf(aProfileNumber))).get(0));
							// This records which profile each m/z string was matched to.
							// getMSAndMSMSDataMZProfileNoMap reads this map after the call. A
							// repeated m/z keeps only the profile from its last row.
							itsMSAndMSMSDataMZProfileNoMap.put(new Double(aMSMByZ).toString(), aProfileNumber);
							aIsProfileMatched=true;
							break;					
						}
					}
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
	

}
