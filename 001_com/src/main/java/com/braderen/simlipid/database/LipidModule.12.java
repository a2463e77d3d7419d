package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.MsmsSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LipidModule extends AbstractDataModule {

    /**
     * Section Name for MS data Search Results
     */
    private String itsMSDataSearchResultsSectionName = "";

    /**
     * Section Name for MS/MS data Search Results
     */
    private String itsMSMSDataSearchResultsSectionName = "";    

    /**
     * Section Name for MS profile data
     */
    private String itsMSProfileSectionName = "";
  
    /**
     * Returns the max index value of the MS data search results, never below 0
     */
    private int getMaxIndexValue() {

        String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
                "GET_MAX_INDEX_QRY");

        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
        int aIndex = 0;

        try {
            if (aRSet != null) {
                // If several rows come back, the last one wins. A SQL NULL reads as 0.
                while (aRSet.next()) {
                    aIndex = aRSet.getInt(1);
                }
            }

            aRSet.close();

        } catch (SQLException theException) {
            theException.printStackTrace();
        }

        // Negative values are clamped so callers never see an index below 0.
        if (aIndex < 0) {
            aIndex = 0;
        }

        return aIndex;
    }
    
    //Updates the 'IS_SELECTED' field of an MS data search result by profile no and index value
    public void updateIsSelectedSearchResult(int theProfileNo, int theIndexValue, Boolean isSelected){
	    try {	
	        String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QUERY");
	        
	        PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
	        // Bound in the order selected flag, profile no, index value, which must match the
	        // placeholders in UPDATE_ISSELECTEDVALUE_QUERY.
	        aPStmt.setBoolean(1, isSelected);
	        aPStmt.setInt(2, theProfileNo);
            aPStmt.setInt(3, theIndexValue);
	        PAppDataBase.getDatabase().executeUpdate(aPStmt);
            if (aPStmt != null) {
                aPStmt.close();
            }

	    }
	    catch (Exception theException) {
	        theException.printStackTrace();
	    }
    }
    
    /**
     * Marks the search result of every row that is not an MS/MS search as selected
     * @param theDataVector Data vector of Search result
     */
    public void getDefaultSelectionForLCMSMSSearch(Vector theDataVector) {        
        /* Following indicate index positions of the Column in Data Vector */
        
        Vector aSingleRowDataVector = null;
        // These are fixed column positions in each row vector and must match the order in which
        // the rows were built.
        int PROFILE_NO_HIDDEN_COL = 11;
        int IS_MSMS_SEARCH_HIDDEN_COL = 12;
        int ROW_INDEX_HIDDEN_COL = 13;
        int SEARCH_RESULT_INDEX_VALUE = 16;
        
        int theProfileNo = 0;
        int aSearchIndexValue = 0;
        // Every row that is processed is set to selected; nothing here clears a selection.
        boolean isSelected = true;

        for (int i = 0; i < theDataVector.size(); i++) {
            aSingleRowDataVector = (Vector) theDataVector.get(i);
            // Rows flagged as MS/MS searches are skipped. Only the MS result named by profile no
            // and index value is marked.
            if(aSingleRowDataVector.get(IS_MSMS_SEARCH_HIDDEN_COL).toString().equalsIgnoreCase("true")){
                continue;
            }
            /* get profile no of current row */
            theProfileNo = new Integer(aSingleRowDataVector.get(PROFILE_NO_HIDDEN_COL).toString());
            
            // The index value is parsed from its text form, so a non-numeric cell throws
            // NumberFormatException and stops the loop part way through.
            aSearchIndexValue = new Integer(aSingleRowDataVector.get(SEARCH_RESULT_INDEX_VALUE).toString());
            updateIsSelectedSearchResult(theProfileNo, aSearchIndexValue, isSelected);
        }
        /* End of rows in data vector */
    }
    
    /**
     * Updates the search result 'IS_SELECTED' field by unique profileno,rank and lipidno
     * @param theProfileNo    The profile no
     * @param theRank   The rank
     * @param theLipidNo  LipidNo
     * @param isSelected  IsSelected
     */
    public void updateSelectedMSMSSearchResult(int theProfileNo,int theRank,int theLipidNo, Boolean isSelected){
        try {     
            String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QRY");
            
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
            // Bound in the order selected flag, profile no, rank, lipid no. Profile no, rank and
            // lipid no together pick out a single MS/MS result.
            aPStmt.setBoolean(1, isSelected);
            aPStmt.setInt(2, theProfileNo);
            aPStmt.setInt(3, theRank);
            aPStmt.setInt(4, theLipidNo);
            PAppDataBase.getDatabase().executeUpdate(aPStmt);
            if (aPStmt != null) {
                aPStmt.close();
            }

        }
        catch (Exception theException) {
            theException.printStackTrace();
        }
    }
    
    /**
     * Updates all the search result 'IS_SELECTED' to default value
     * @param profileNo    The profile no
     * @param isDefaultValue   The default value
     * @param isSelected  The selected result or the default from top
     */
    public void updateAllToDefaultMSMSSearchResult(int profileNo, Boolean isDefaultValue, Boolean isSelected) {
        try {
            String updateResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY");
            
            PreparedStatement preparedStmtL = PAppDataBase.getDatabase().getPreparedStatement(updateResultQueryL);
            // Parameter order is default value, then profile no, then the selection flag used to
            // match rows. It has to follow the placeholder order in
            // UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY.
            preparedStmtL.setBoolean(1, isDefaultValue);
            preparedStmtL.setInt(2, profileNo);
            preparedStmtL.setBoolean(3, isSelected);
            PAppDataBase.getDatabase().executeUpdate(preparedStmtL);
            if (preparedStmtL != null) {
                preparedStmtL.close();
            }

        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    public ResultSet togetSelectedResultFromMSMSSearch(int theProfileNo, Boolean isSelectedResult){
        ResultSet aResultSet = null;
        try{
            String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
            // A Boolean is written as "true", "false" or "null" in the query text.
            aRMap.put("#IS_SELECTED_RESULT#", new StringBuilder().append(isSelectedResult).toString());
            
            aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
        }
        catch(Exception theException){
            theException.printStackTrace();
        }
        // Returns null when building or running the query fails. The caller owns the returned
        // ResultSet and must close it.
        return aResultSet;
    }
    
    public ResultSet togetSelectedResult(int theProfileNo, Boolean isSelectedResult){
        ResultSet aResultSet = null;
        try{
            String aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_ISSELECTED_SEARCHRESULT_QUERY");
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder().append(theProfileNo).toString());
            aRMap.put("#IS_SELECTED_RESULT#", new StringBuilder().append(isSelectedResult).toString());
            
            aSelectResultQuery = PAppDataBase.getQueryManager().getQuery(aSelectResultQuery,aRMap);        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aSelectResultQuery);
        }
        catch(Exception theException){
            theException.printStackTrace();
        }
        // Returns null on failure. The caller owns the returned ResultSet and must close it.
        return aResultSet;
    }
 
    /**
     * Returns the max index value of the MS/MS data search results, never below 0
     */
    private int getMaxIndexValueForMSMS() {
        String aMax_IndexQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY");
                
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aMax_IndexQuery);
        int aIndex = 0;
        
        try {
            if(aRSet != null) {
                // Same rule as getMaxIndexValue: the last row wins and the result is clamped to 0
                // or more.
                while(aRSet.next())
                {
                    aIndex = aRSet.getInt(1);
                }
            }                
        aRSet.close();
        
        } catch(SQLException theException) {       
            theException.printStackTrace();        
        }
        
        if(aIndex < 0){
            aIndex = 0;
        } 
        return aIndex;                 
    }
    
    public Vector getLCMSMSMSDataSearchResultDataVector(int profileNo){
        Vector dataVectorL=new Vector();
        
         ResultSet resultSetL=null;
        try{
             // "0.0###" always keeps at least one decimal and at most four, e.g. 760.58512 becomes
             // "760.5851" and 760 becomes "760.0".
             DecimalFormat decimalFormatL=new DecimalFormat("0.0###");
            
        // The meaning of the second argument is fixed by getMSMSDataSearchParam. A null result
        // ends here with an empty vector, so callers always get a non-null vector.
        MsmsSearchParameters msmsSearchParametersL=getMSMSDataSearchParam(profileNo, 8);
        
        if(null==msmsSearchParametersL){
            return dataVectorL;
        }
        String modestrL="+";
        String adductStrL="";
        if(msmsSearchParametersL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
            modestrL="-";
        }
        String getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_LIPIDINFO_QRY");
        
        String precursorIonMzL=decimalFormatL.format(msmsSearchParametersL.getPrecursorIonMzValue());
        HashMap dataMapL=new HashMap();
        dataMapL.put("#PROFILENO#",new StringBuilder(String.valueOf(profileNo)).toString());
        
        getSearchResultQueryL=PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL, dataMapL);
        resultSetL=PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
       
        int chargeL=new Integer(msmsSearchParametersL.getPrecursorIonChargeState()).intValue();
        String newCompositionL="";
       
        Vector vectorL=null;
        
        while(resultSetL.next()){
            
            newCompositionL=resultSetL.getString("COMPOSITION");
            adductStrL=resultSetL.getString("ADDUCT");
            vectorL=new Vector();
            // The column order built here (selected, rank, lipid id, ion label, precursor m/z,
            // theoretical m/z, delta mass, sum RI, score, lipid no) is the order table code reads
            // by position. Keep it in step with any change.
            vectorL.add(resultSetL.getBoolean("IS_SELECTED_RESULT"));
            vectorL.add(new Integer(resultSetL.getInt("RANK")).toString());
            vectorL.add(resultSetL.getString("LIPIDID"));
            if(adductStrL.length()>0){
                // Every "M" in the adduct text is replaced by the composition, e.g. adduct "[M+H]"
                // with composition "C42H82NO8P" gives "[C42H82NO8P+H]". An empty adduct leaves the
                // composition unchanged.
                newCompositionL=adductStrL.replace("M", newCompositionL);
            }
            // Charge and polarity come from the search parameters, so every row shows the same
            // superscript, e.g. charge 1 in positive mode gives "<sup> 1+</sup>".
            vectorL.add( new StringBuilder("<html>").append(newCompositionL.trim()).append("<sup> ").append(chargeL).append(modestrL).append("</sup></html>").toString());
            // The precursor m/z is formatted once before the loop and repeated in every row.
            vectorL.add(precursorIonMzL);
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("THEORETICALMBYZ")));
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("DELTAMASS")));
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("SUM_RI")));
            vectorL.add(decimalFormatL.format(resultSetL.getDouble("SCORE")));
            vectorL.add(new Integer(resultSetL.getInt("LIPIDNO")));
            dataVectorL.add(vectorL);
        }       
        
        if (null != resultSetL) {
                resultSetL.close();
            }
            
        }catch(SQLException exception){
            
                exception.printStackTrace();
            
        }
         return dataVectorL;
    }
    
    public void updateMSMSSearchResultSelection(int theIndexValue, Boolean isSelected){
	    try {	
	        String aUpdateResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTED_QRY");
	        
	        PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aUpdateResultQuery);
	        // Only the index value identifies the row here, with no profile no, so it has to be
	        // unique across the MS/MS results.
	        aPStmt.setBoolean(1, isSelected);
	        aPStmt.setInt(2, theIndexValue);
	        PAppDataBase.getDatabase().executeUpdate(aPStmt);
	        aPStmt.close();

	    }
	    catch (Exception theException) {
	        theException.printStackTrace();
	    }
    }
    
    
    public ResultSet getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(int theProfileNo, int theIndexValue){
        ResultSet aResultSet = null;
        Vector aDataVector = new Vector();
        
        try{
            String aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY_FOR_ADD_SELECTED_RESULT_QRY");
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
            aRMap.put("#INDEX_VALUE#", new StringBuilder(String.valueOf(theIndexValue)).toString());
            
            aGetSelectedSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSelectedSearchResultQuery,aRMap);        
            aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSelectedSearchResultQuery);
        }
        catch(Exception theException){
            theException.printStackTrace();
        }
        // Returns null on failure, and the caller must close the ResultSet. The index value
        // selects a single MS search result within the profile.
        return aResultSet;
    }
    
   
    
    /**
     * This method is used to get Name without DB value corresponding to the max score of msmsScan.
     * @param profileNo
     * @return String . Name without DB value
     */
    public String getNameWithoutDbCorrespondingToMaxScoreOfMsmsScan(int profileNo){
        ResultSet resultSetL = null;
        String nameWithoutDbL = "";
        String queryL = "";
        try{
            HashMap dataMapL = new HashMap();
            dataMapL.put("#PROFILENO#", Integer.toString(profileNo));
            // Only the rank 1 result is read, and only its first row.
            dataMapL.put("#RANK#",Integer.toString(1));
            String getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_QRY"); 
            getLipidNoQueryL = PAppDataBase.getQueryManager().getQuery(getLipidNoQueryL, dataMapL);
            resultSetL = PAppDataBase.getDatabase().executeQuery(getLipidNoQueryL);
            if(resultSetL != null && resultSetL.next()){
                // reading  values
                String abbreviationValueL = resultSetL.getString("ABBREVIATION");
                String nameWithoutDbValueL = resultSetL.getString("NAMEWITHOUTDB");
                // Fallback order is name without DB, then abbreviation, then lipid id.
                if(nameWithoutDbValueL.length()> 0){
			        nameWithoutDbL = nameWithoutDbValueL;
		        } else if(abbreviationValueL.length()> 0) {
		            nameWithoutDbL = abbreviationValueL;
		        } else{
		            nameWithoutDbL = resultSetL.getString("LIPIDID");
		        }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
    	 }finally {
                try {
                    resultSetL.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        
       return nameWithoutDbL;
    }
    
     public double getMaxIntensityForProfileNo(int theProfileNo) {
        // -1.0 means no row was found and is checked by the name lookup below. A SQL NULL read by
        // getDouble becomes 0.0, which still counts as found.
        double aMaxIntensity = -1.0f;
        
        ResultSet aRs = null;
        String aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MAX_INTENSITY_QRY");
        
        try{
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
            
            aGetMaxIntensityQuery = PAppDataBase.getQueryManager().getQuery(aGetMaxIntensityQuery,aRMap);
            
            aRs = PAppDataBase.getDatabase().executeQuery(aGetMaxIntensityQuery);
        
            if(aRs != null && aRs.next()) {
                aMaxIntensity = aRs.getDouble(1);
            }
        } catch(Exception theException) {
            theException.printStackTrace();
        }
        finally {
            try{
                aRs.close();
            } catch(Exception theException){
                theException.printStackTrace();
            }
        }    
        return aMaxIntensity;   
    }
     
     /**
    	 * This method is used to get Name without DB value corresponding to the max intensity of msScan.
    	 * Falls back to the abbreviation and then the lipid id when no name without DB is found.
    	 * @return String: Name without DB value
    */
    public String getNameWithoutDbCorrespondingToMinDeltaMassOfMSScane(int profileNo){
 	   String nameWithoutDbL = "";
 	   ResultSet resultSetL = null;
 	   double maxIntensityL = getMaxIntensityForProfileNo(profileNo);
 	   List<List<String>> nameAbbrLipidIdListL = new ArrayList<List<String>>();
 	   List<String> nameWithoutDbListL = new ArrayList<String>();
 	   List<String> abbrListL = new ArrayList<String>();
 	   List<String> idListL = new ArrayList<String>();
 	   try{
 		   // The query runs only when a maximum intensity was found. The -1.0 returned when there
 		   // is none makes this method return "".
 		   if(maxIntensityL > -1.0f){
 			   String queryL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_NAMEWITHOUTDB_ABBR_COMMON_NAME_LIPIDID_CORRESPONDING_TO_MAX_INTENSITY_QRY");
 			   HashMap rMapL = new HashMap();
 			   rMapL.put("#PROFILENO#", new StringBuilder(String.valueOf(profileNo)).toString());
 			   // The intensity is inserted as Java's text form of the double, e.g. 1234.5 becomes
 			   // "1234.5". Large values such as 1.0E7 are written in exponent form.
 			   rMapL.put("#INTENSITY#", new StringBuilder(String.valueOf(maxIntensityL)).toString());
 			   queryL = PAppDataBase.getQueryManager().getQuery(queryL,rMapL);
 			   resultSetL = PAppDataBase.getDatabase().executeQuery(queryL);
 			   if(resultSetL != null ){
 				   while(resultSetL.next()){
 					   nameWithoutDbListL.add(resultSetL.getString("NAMEWITHOUTDB"));
 					   abbrListL.add(resultSetL.getString("ABBREVIATION"));
 					   idListL.add(resultSetL.getString("LIPIDID"));
 				    }
 				   nameAbbrLipidIdListL.add(nameWithoutDbListL);
 				   nameAbbrLipidIdListL.add(abbrListL);
 				   nameAbbrLipidIdListL.add(idListL);
 				   List<String> tempListL = null;
 				   boolean loopBreakL = false;
 				   // Names are searched across all rows first, then abbreviations, then lipid ids.
 				   // The first non-empty value found is returned, so a name on any row wins over
 				   // an abbreviation on the first row.
 				   for(int i = 0 ; i < nameAbbrLipidIdListL.size(); i++){
 					   tempListL = nameAbbrLipidIdListL.get(i);
 					  for(int j = 0 ; j < tempListL.size(); j++){
 						  // If every value is empty, or there are no rows, the result stays "".
 						  nameWithoutDbL = tempListL.get(j);
 						  if(nameWithoutDbL.equals("")){
 							  continue;
 						  }
 						  loopBreakL = true;
 						  break;
 					  }
 					 if(loopBreakL){
 						 break;
 					 }
 				   }
 			   }
 		   }
 	   }catch (Exception exception) {
          exception.printStackTrace();
 	   }finally {
            try {
                resultSetL.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
 	   }
 	   return nameWithoutDbL;
    }
    
    /**
     The function to get the node no for the profilename added in Lipid Quantitation
     * @param theParentNo        The parent node no
     * @param theProfileName     The node name
     * @param theProfileType     The profile type
     * @return the node no, or -1 on a database error
     */
    public int getLipidQuantationProfileNo(int theParentNo, String theProfileName, int theProfileType)
    {
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSProfileSectionName,
                        "GET_LIPID_QUANTITATION_NODE_NO");
        
        ResultSet aRSet = null;
        
        try{
            int aProfileNo = 0;
            
            HashMap aRMap = new HashMap();
            aRMap.put("#PARENTPROFILENO#", theParentNo);
            // Single quotes are doubled because the name is placed into the query text, e.g. "a'b"
            // becomes "a''b".
            aRMap.put("#PROFILENAME#", theProfileName == null ? null : theProfileName.replace("'", "''"));
            aRMap.put("#PROFILETYPE#", theProfileType);            
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
      
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);  
        
            // The last row's value is returned. No rows gives 0, and a SQLException gives -1, so
            // callers can tell a missing node from a failed lookup.
            if(aRSet != null) {
                while(aRSet.next())
                {
                    aProfileNo = aRSet.getInt(1);
                }
            }
            return aProfileNo;
        }catch(SQLException theSQLException){
            theSQLException.printStackTrace();
            return -1;
        } finally {
            try {
                if (aRSet != null){
                    aRSet.close();
                } 
            } catch (Exception theException){
                theException.printStackTrace();
            }
        }                        
    }
}
