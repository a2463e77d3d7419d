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

public class LipidModule extends AbstractDataModule {

	 private String itsMSDataSearchResultsSectionName = "";
	 private String itsMSMSDataSearchResultsSectionName = "";
	
    /**
     * <p>
     return the RT aligned MS/MS search results of the two profiles up to the given rank
     * </p>
     *
     *@return    ResultSet  the search results, or null on a database error
     */
    public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames,int theProfileNoOne, int theProfileNoTwo, int theRank) {
        
    	ResultSet aRSet = null;

        try {

            String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#COLUMNNAMES#",theMSMSColumnNames);
            aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1,theProfileNoOne);
            aPStmt.setInt(2,theProfileNoTwo);
            // The rank is passed as rank + 1 to both rank placeholders, so the query's own
            // comparison decides whether the given rank itself is included.
            aPStmt.setInt(3,theRank+1);
            aPStmt.setInt(4,theRank+1);
            
            // The statement is left open because closing it would close the returned ResultSet;
            // the caller has to close the result set when done.
            aRSet = aPStmt.executeQuery();
            
        } catch (java.sql.SQLException theSQLException) {

            theSQLException.printStackTrace();
        }
        
        // Returns null when preparing or running the query throws, so callers must check before
        // iterating.
        return aRSet;
    }
    
    /**
     * Collects the lipid numbers the query returns for the two profiles; duplicates collapse in
     * the set, and any failure returns whatever was gathered before it.
     */
    public Set getRTAlignmentMatchedLipidNos(int theProfileNoOne, int theProfileNoTwo) {
        
    	Set aLipidNoSet = new HashSet();
    	
        try {

            String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setInt(1,theProfileNoOne);
            aPStmt.setInt(2,theProfileNoTwo);
            ResultSet aRSet = aPStmt.executeQuery();
            
            while (aRSet.next()) {
    
            	aLipidNoSet.add(new Integer(aRSet.getInt("LIPIDNO")));
            }
            
            // The statement is closed before its result set, and only on success; an exception in
            // the loop leaves both open.
            if (aPStmt != null) {
            	
            	aPStmt.close();
            }
            
            if (aRSet != null) {
            
            	aRSet.close();
            }
            
            return aLipidNoSet;
            
        } catch (Exception theException) {

        	theException.printStackTrace();
        }
        
        return aLipidNoSet;
    }
    
    /**
     * <p>
     Retrieve Lipid ID , Abbreviation, Systematic Name, PubChem ID ,KEGGID and ChebiID 
     for the given lipid numbers using theQuery, and store them in 
     a map where Lipid ID is key and Abbreviation, Systematic Name ...
     etc in an ExportCEFLipidData object are stored as the value.
     * </p>
     *
     *@param       List   variable theLipidNoList        -  It stores a list of Lipid No
     *@param       String variable theQuery    		-  It stores the Query to retrieve the information
     *@return      Map  variable aLipidIDExportCEFLipidDataObjectMap 
     *                                                   - It is a Map (key is Lipid ID and value - Abbreviation, Systematic Name ...
     *                                                     etc in ExportCEFLipidData object)			
     */
    
    public Map getLipidIDExportCEFLipidDataObjectMap(List theLipidNoList,String theQuery){
    	
        Map aLipidIDExportCEFLipidDataObjectMap = new LinkedHashMap();
        // lipid numbers are queried in batches of at most 500
        int aMaxInQueryValue = 500;
    
        // Integer division gives one more pass than full batches, so a list of exactly 500 makes
        // passes 0 and 1, the second with an empty sublist that the size check skips; an empty
        // list gives a single empty pass and an empty map.
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValue;
        
        List aList = null;
        
        String aLipidNoStr = "";
        
        String aQuery = "";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        
        HashMap aMap = null;
        
        ResultSet aRSet = null;
        
        ExportCEFLipidData aExportCEFLipidData = null;
        
        try{
        	 
        	for(int i = 0 ; i <= aLoopCounter ; i++){

            	// The last batch stops at the list end, so 1203 numbers give sublists 0-500,
            	// 500-1000 and 1000-1203.
            	if(((i+1) * aMaxInQueryValue) > theLipidNoList.size()){
            		
            		aList = theLipidNoList.subList(i*aMaxInQueryValue, theLipidNoList.size());
            	    	
            	}else{
            		
            		aList = theLipidNoList.subList(i*aMaxInQueryValue,(i+1)*aMaxInQueryValue);
            	}
            
            	if(aList.size() > 0){
            		
            		// List.toString gives "[12, 34, 56]"; stripping the first and last character
            		// leaves "12, 34, 56", which is put in place of #LIPIDNO# in the query text.
            		aLipidNoStr = aList.toString();	
            	
            		aLipidNoStr = aLipidNoStr.substring(1,aLipidNoStr.length() - 1);

            		aQuery = theQuery;
	
            		aMap = new HashMap() ;

            		aMap.put(aLipidNoAttribute,aLipidNoStr);

            		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);

            		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

            		if(aRSet != null)
            		{	
            			while(aRSet.next()){

            				aExportCEFLipidData = new ExportCEFLipidData();

            				aExportCEFLipidData.setAbbreviation(aRSet.getString("ABBREVIATION"));

            				aExportCEFLipidData.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));

            				aExportCEFLipidData.setPubChemID(aRSet.getString("PUBCHEM_SID"));

            				aExportCEFLipidData.setKEGGID(aRSet.getString("KEGG_ID"));

            				aExportCEFLipidData.setChebiID(aRSet.getString("CHEBI_ID"));

            				// Keyed by LIPIDID, not by lipid number, so a later row with the same
            				// LIPIDID replaces the earlier entry while keeping its first insertion
            				// position in the LinkedHashMap.
            				aLipidIDExportCEFLipidDataObjectMap.put(aRSet.getString("LIPIDID"),aExportCEFLipidData);
            			
            				aExportCEFLipidData = null;
            			}
            		
            			aRSet.close();
            			
            		}
            	}
            }
         
        }catch(SQLException theException){

        	// On an SQL failure the map built so far is returned, so a caller can get results from
        	// earlier batches only, with no sign that later ones failed.
        	theException.printStackTrace();
        }
    	
        return aLipidIDExportCEFLipidDataObjectMap;
    }
    
    
    /***********************************************************************************
	 * <p>
	 Get the MS search results of the given profile for the LCMS peak list panel
	 *</p>
	 *
	 *@return       ResultSet Variable        – aResultSet
	 ***********************************************************************************/
   
    public ResultSet getLCMSPeakListPanelMSDataSearchResultSet(int theProfileNo){
    
    	ResultSet aResultSet = null;
    	
    	try{
	    	 
	    	 String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_FOR_LCMS_PEAKLIST_PANEL_QRY");
	    	 HashMap aRMap = new HashMap();
	    	 // The profile number is put in the query text as a string, not bound as a parameter.
	    	 aRMap.put("#PROFILENO#", theProfileNo+"");
	    	 aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
	    	 aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
    	 
	     
    	}catch(Exception theException){
    		
    		theException.printStackTrace();
    	}
    	
    	return aResultSet;
    }
    
    
    public ResultSet getHighestScoreMSMSResultsRow(int theProfileNo){
    	
      	ResultSet aRSet = null;
      	
      	try{
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_LCMS_SEARCH_RESULTS_QRY");

			HashMap aMap = new HashMap();
			// Here the profile number goes into the map as a boxed Integer, unlike the string
			// values used for the same placeholder elsewhere.
			aMap.put("#PROFILENO#", theProfileNo);
			aQuery = (String) PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);	
		
	   	}catch (Exception theException) {
	   		
			theException.printStackTrace();
			// Callers get null both on failure and when the database layer returns no result set.
			aRSet = null;
	   	}

		return aRSet;
    }
    
    
    
    /**
     * Keys are Integer lipid numbers in a TreeMap, so iteration runs in ascending lipid number
     * order.
     */
    public Map getLipidNoAbbrClassMap() {

		// Key - Lipid No, Value - LipidAbbrClassInfo object (MainClass & Abbreviation)
		Map aLipidNoAbbrClassObjectMap = new TreeMap();
		
		LipidAbbrClassInfo aLipidAbbrClassInfo = null;
		
		try {

			// lipid numbers with their abbreviation and main class
			String aQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LIPIDNO_ABBR_CLASS_QRY");

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			if(aRSet != null)
			{	
				while(aRSet.next())
				{
					aLipidAbbrClassInfo = new LipidAbbrClassInfo();
				
					aLipidAbbrClassInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
					
					aLipidAbbrClassInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
				
					aLipidNoAbbrClassObjectMap.put(new Integer(aRSet.getInt("LIPIDNO")), aLipidAbbrClassInfo);
				}
				
		    	aRSet.close();
			}
		} catch (Exception theException) {

			theException.printStackTrace();
			// On any failure the result is null rather than an empty map, so callers must tell the
			// two apart.
			aLipidNoAbbrClassObjectMap = null;
		}
		
		return aLipidNoAbbrClassObjectMap;
	}
    
	/**
	 * Only the first row is read, and the result set is closed only when a row exists; null values
	 * and errors both come back as an empty string.
	 */
	public String getMZIntensityDetailsForLCMSExportMap(int theProfileNo, int theLipidNo)
    {	
		String aMZIntensityStr = null;
		
		try{
			
	    	 // This query comes from the fixed section name "HTPINFO", not from one of this
	    	 // module's section fields.
	    	 String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO","GET_MZ_INTENSITYDETAILS_QRY");
	    	 
	    	 HashMap aRMap  = new HashMap();
	    	 
	    	 aRMap.put("#PROFILENO#", theProfileNo+"");
	    	 aRMap.put("#LIPIDNO#", theLipidNo+"");
	    	 
	    	 aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
	    	 
	    	 ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
	   	 
	    	 
	    	 if(aRSet != null)
	    	 {
	    		 if(aRSet.next())
	    		 {
	    			 aMZIntensityStr = (String) aRSet.getObject("MZ_INTENSITY_STR");
	
	    			 aRSet.close();
	    		 }
	    	 }
		 
		}catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		if(aMZIntensityStr == null)
			aMZIntensityStr = "";
		
		return aMZIntensityStr;
    }
	
	
	 /**
     * <p>
     Retrieve the lipid details selected in theGenerateReportPeakListParam (carbon and double bond counts,
     triple bond count, KEGG ID, sub class, mass) for the lipid numbers in theLipidNoList.
     Each LipidInfo object is stored with its Lipid No as key.
     * </p>
     *
     *@param      List  variable theLipidNoList  -  It stores a list of Lipid No
     *@param      GenerateReportPeakListParam variable theGenerateReportPeakListParam   -  It tells which details to retrieve.
     *@return     Map  LinkedHashMap aLipidNoCarbonDoubleBondStrMap.key is Lipid No.                             
     */	
	public Map getLipidNoLipidInfoMapForLCMSGenerateReport(List theLipidNoList,boolean theIsXLSCSVFileFormat, 
																				GenerateReportPeakListParam theGenerateReportPeakListParam)
	{
		Map aLipidNoCarbonDoubleBondStrMap = new LinkedHashMap();
			
		try{
			
        	boolean aIsCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonDoubleBondCount();
        	
        	boolean aIsCarbonCarbonDoubleBond = theGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount();
        	
        	boolean aIsDoubleBond = theGenerateReportPeakListParam.getDoubleBondCount();
        	
        	boolean aIsTripleBond = theGenerateReportPeakListParam.getTripleBondCount();
        	
        	boolean aIsLipidSubClass = theGenerateReportPeakListParam.getLipidSubClass();
        	
        	boolean aIsLipidMass = theGenerateReportPeakListParam.getLipidMass();
        	
        	boolean aIsLipidKEGGID = theGenerateReportPeakListParam.getLipidKEGGID();
        	
        	// LIPIDNO is always selected because it is the map key; every flag below adds columns
        	// that must match the getters read for the same flag further down.
        	String aColumnNamesString = "LIPIDNO";
        	
			if(aIsCarbonDoubleBond)
				aColumnNamesString += ", CARBON_COUNT, DOUBLEBOND_COUNT";
			
			if(aIsCarbonCarbonDoubleBond)
				aColumnNamesString += ", TOTAL_CARBON_DOUBLEBOND_COUNT";
			
			if(aIsDoubleBond)
				aColumnNamesString += ", TOTAL_DOUBLEBOND_COUNT";
			
	    	if(aIsTripleBond)
	    		aColumnNamesString += ", TOTAL_TRIPLEBOND_COUNT";
	    	
	    	if(aIsLipidKEGGID)	
	    		aColumnNamesString += ", KEGG_ID";
	    	
	    	if(aIsLipidSubClass)
	    		aColumnNamesString += ", SUB_CLASS";
	    	
	    	if(aIsLipidMass)
	    		aColumnNamesString += ", MASS";

			// query for the selected columns of the given lipid numbers
			
			String aGetQuery = (String) PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CARBON_DOUBLEBOND_COUNT_QRY");
			
			int aMaxInQueryValue = 500;
			
			// Same batching as the CEF lookup: batches of at most 500 numbers, one extra pass that
			// may be empty and is skipped.
			int aLoopCounter = theLipidNoList.size() / aMaxInQueryValue;
			
			List aList = null;
			
			List aCarbonDoubleBondList = null;
			
			String aLipidNoStr = "";
			
			String aQuery = "";
			
			String aLipidNoAttribute = "#LIPIDNO#";
			
			HashMap aMap  = null;
			
			ResultSet aRSet = null;
			
			for(int i = 0 ; i <= aLoopCounter ; i++)
			{
				// if query in value exceed 500 then we divide the Query into more than on Query.

				if(((i+1) * aMaxInQueryValue) > theLipidNoList.size())
					aList = theLipidNoList.subList(i*aMaxInQueryValue, theLipidNoList.size());
				else
					aList = theLipidNoList.subList(i*aMaxInQueryValue,(i+1)*aMaxInQueryValue);
			
				if(aList.size() > 0)
				{
					aLipidNoStr = aList.toString();
	
					aLipidNoStr = aLipidNoStr.substring(1,aLipidNoStr.length() - 1);
	
					aQuery = aGetQuery;
					
					aMap = new HashMap();
					// Both the column list and the lipid numbers are put into the query text.
					aMap.put("#COLUMNNAMES#",aColumnNamesString);
					aMap.put(aLipidNoAttribute,aLipidNoStr);
					
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
					
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			   	
					if(aRSet != null)
					{
						while(aRSet.next()){
			        	
							LipidInfo aLipidInfo = new LipidInfo();
							
							if(aIsCarbonDoubleBond)
							{
								aLipidInfo.setCarbonCount(Integer.valueOf(aRSet.getInt("CARBON_COUNT")));
								aLipidInfo.setDoubleBondCount(Integer.valueOf(aRSet.getInt("DOUBLEBOND_COUNT")));
							}
							
							if(aIsCarbonCarbonDoubleBond)
								aLipidInfo.setTotalCarbonCarbonDoubleBondCount(Integer.valueOf(aRSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")));
							
							if(aIsDoubleBond)
								aLipidInfo.setTotalDoubleBondCount(Integer.valueOf(aRSet.getInt("TOTAL_DOUBLEBOND_COUNT")));
							
							if(aIsTripleBond)
								aLipidInfo.setTotalTripleBondCount(Integer.valueOf(aRSet.getInt("TOTAL_TRIPLEBOND_COUNT")));

							if(aIsLipidKEGGID)
								aLipidInfo.setKEGGID(new String(aRSet.getString("KEGG_ID")));

							if(aIsLipidSubClass)
								aLipidInfo.setSubClass(new String(aRSet.getString("SUB_CLASS")));
							
							if(aIsLipidMass)
								aLipidInfo.setMass(Double.valueOf(aRSet.getDouble("MASS")));
							
							// A lipid number returned twice keeps only its last LipidInfo; map
							// order follows the query's row order across batches.
							aLipidNoCarbonDoubleBondStrMap.put(Integer.valueOf(aRSet.getInt("LIPIDNO")),aLipidInfo);
							
						}
			    	
						aRSet.close();
					}
				}	
			}
			
		}catch(Exception theException)
		{
			// Any exception ends the batching, so the returned map can be partly filled.
			theException.printStackTrace();
		}
		
		return aLipidNoCarbonDoubleBondStrMap;
	}
	
	
	/**
	 * When several rows match, the last row's category wins; with no rows or on an error the
	 * result is an empty string.
	 */
	public String getLipidCategoryNamebyLipidID(String theLipidID){
		
		String aCategoryName = "";
		
		try{
			
    	 String aQuery =  PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPID_CATEGORY_BY_ID_QRY");

    	 PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
    	 
    	 aStmt.setString(1,theLipidID);
    	 
    	 ResultSet aRSet = aStmt.executeQuery();
    	 
    	 if(aRSet != null){
    		
    		 
    		 while(aRSet.next()){
    			 
    			 aCategoryName = aRSet.getString("CATEGORY");
    		 }

    		 if(aStmt != null){
    			 
    			 aStmt.close();
    		 }
    		 
	    	 aRSet.close();
    	 }
	   
		}catch(Exception theException){
			
			theException.printStackTrace();
		}
		
		// A null CATEGORY in the last row makes trim throw a NullPointerException outside the try
		// block.
		return aCategoryName.trim();
	}
	
	/**
	 * Same as the lookup by ID but binds the integer lipid number; the last row wins, and no rows
	 * give an empty string.
	 */
	public String getLipidCategoryNamebyLipidNo(int theLipidNo){
		
		String aCategoryName = "";
		
		try{
			
    	 String aQuery =  PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPID_CATEGORY_BY_NO_QRY");

    	 PreparedStatement aStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
    	 
    	 aStmt.setInt(1,theLipidNo);
    	 
    	 ResultSet aRSet = aStmt.executeQuery();
    	 
    	 if(aRSet != null){
    		
    		 
    		 while(aRSet.next()){
    			 
    			 aCategoryName = aRSet.getString("CATEGORY");
    		 }

    		 if(aStmt != null){
    			 
    			 aStmt.close();
    		 }
    		 
	    	 aRSet.close();
    	 }
	   
		}catch(Exception theException){
			
			theException.printStackTrace();
		}
		
		return aCategoryName.trim();
	}
}
