package com.braderen.simlipid.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.gui.SeqInternalFrame;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;


/**
 * Module class for handling lipid related database requests.
 */
public class LipidModule extends AbstractDataModule{

   private String itsMSDataSearchResultsSectionName="";
   private String itsDataBaseSearchResultsSectionName="";

  /**
   * Delete row from LipidInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from LipidInfo table.
   */
  public void deleteLipidInformation(List theLipidNoList) {
    // Each delete statement carries at most 15 lipid numbers in its IN list, so a long list is
    // sent as several statements.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    // The loop runs size/15 + 1 times. For 32 numbers the counter is 2, giving chunks 0-15, 15-30
    // and 30-32. For 30 numbers the third chunk is empty and is skipped by the size check below.
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      // The last chunk is cut at the list end so subList never reaches past size().
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      // An empty chunk sends no statement. This happens for an empty list and whenever the size is
      // an exact multiple of 15.
      if(aList.size() > 0){
        // List.toString gives "[3, 7, 9]". Dropping the first and last character leaves "3, 7, 9",
        // the comma-separated form put in place of #LIPIDNO#.
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_LIPIDINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        // The version clause is appended after placeholder substitution. The stored query must
        // therefore end where an AND condition can follow. Only rows with SERVER_DB_VERSION below
        // the current server version are removed.
        aDelProfResQuery += " AND SERVER_DB_VERSION < "+aServerDBVersion;
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

  /**
   * Delete row from BondsInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from BondsInfo table.
   */
  public void deleteBondsInformation(List theLipidNoList) {
    // Same 15-per-statement chunking as deleteLipidInformation, without the server version filter.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      if(aList.size() > 0){
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_BONDSINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

  /**
   * Delete row from ChargeInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from ChargeInfo table.
   */
  public void deleteChargeInformation(List theLipidNoList) {
    // Same 15-per-statement chunking as deleteLipidInformation, without the server version filter.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      if(aList.size() > 0){
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_CHARGEINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

 
  /**
   * Delete row from MoleculesInfo table which are passed in list.
   *
   * @param theLipidNoList List Contains LipidNo to delete rows from MoleculesInfo table.
   */
  public void deleteMoleculesInformation(List theLipidNoList) {
    // Same 15-per-statement chunking as deleteLipidInformation, without the server version filter.
    int aMaxInQueryValueForDeleteAndUpdate = 15;
    int aLoopCounter =theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
    List aList = null;
    String aLipidNoStr = "";
    String aDelProfResQuery = "";
    String aLipidNoAttribute = "#LIPIDNO#";
    HashMap aMap = null;
   
    for(int i = 0; i<=aLoopCounter; i++){
     
      if((i+1)*aMaxInQueryValueForDeleteAndUpdate > theLipidNoList.size()){
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
      }else {
        aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
      }
      if(aList.size() > 0){
        aLipidNoStr = aList.toString();
        aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_MOLECULESINFO_QRY");
        aMap = new HashMap();
        aMap.put(aLipidNoAttribute, aLipidNoStr);
        aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);
        PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
      }
     
    }
  }

  /**
   * Method to fill search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @param theFileType String indicating the type of file
   * @return Vector containing search results.
   */
  public Vector getMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
    // Rows are returned in query order. If no search parameters exist for the profile, the result
    // is an empty vector. On SQLException, the rows read so far are returned.
    Vector aDataVector = new Vector();
    try {
           boolean isMSEFile = false;
           if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
             isMSEFile = true;
           }
           DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
           MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
           // Without MS search parameters for the profile, no query is run.
           if(aMSDataSearchParameters != null){
            // The mode sign is appended after the charge in the formula superscript: "+" by
            // default and "-" for negative polarity. For an LC-MS peak list it is empty, so only
            // the charge number shows.
            String aModestr ="+";
            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
              aModestr = "-";
            }
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
             aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
          while(aRSet.next()){
             aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType));
          }
          if(aRSet!=null)
            aRSet.close();
          aDecimalFormat = null;
          aMSDataSearchParameters = null;
        }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }
  
 /**
   * Method to fill search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @param theFileType String indicating the type of file
   * @return Vector containing search results.
   */
  public Vector getDistinctMZMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
    // Keeps only the first row read for each m/z value. Which duplicate survives therefore depends
    // on the row order of GET_SEARCHRESULTS_QRY.
    Vector aDataVector = new Vector();
    try {
      List aUniqueMZList =new ArrayList();
           boolean isMSEFile = false;
           if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
             isMSEFile = true;
           }
           DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
           MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
           if(aMSDataSearchParameters != null){
            String aModestr ="+";
            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
              aModestr = "-";
            }
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
             aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
            double aMByZ = 0;
          while(aRSet.next()){
            aMByZ = aRSet.getDouble("MBYZ");
            // The double is boxed, so matching uses Double.equals, which is exact. Values that
            // differ in the last digit count as distinct even if they format alike. The lookup is
            // linear, so the whole pass grows with the square of the row count.
            if(!aUniqueMZList.contains(aMByZ)){
              aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType));
              aUniqueMZList.add(aMByZ);
            }
          }
          if(aRSet!=null)
            aRSet.close();
           aDecimalFormat = null;
           aMSDataSearchParameters = null;
           aUniqueMZList = null;
        }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }
  
  /**
  * Method to fill search results which contains distinct chemical formula
  * @param theProfileNo Profile No for which search results should be displayed.
  * @param theFileType String indicating the type of file
  * @return Vector containing search results.
  */
  public Vector getDistinctChemicalFoumulaMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
    // Keeps only the first row read for each COMPOSITION string, in the row order of
    // GET_SEARCHRESULTS_QRY.
    Vector aDataVector = new Vector();
    try {
      List aUniqueChemicalFormulaList =new ArrayList();
           boolean isMSEFile = false;
           if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
             isMSEFile = true;
           }
           DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
           MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
           if(aMSDataSearchParameters != null){
            String aModestr ="+";
            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
              aModestr = "-";
            }
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
             aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
            HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
            String aChemicalFormula ="";
          while(aRSet.next()){
            aChemicalFormula = aRSet.getString("COMPOSITION");
              // ArrayList.contains accepts null, so rows with a null composition collapse into one
              // entry as well.
              if(!aUniqueChemicalFormulaList.contains(aChemicalFormula)){
                aDataVector.add(getMSDataSearchResultsRowVector(aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType));
                aUniqueChemicalFormulaList.add(aChemicalFormula);
              }
          }
          if(aRSet!=null)
            aRSet.close();
           aDecimalFormat = null;
           aMSDataSearchParameters = null;
           aUniqueChemicalFormulaList = null;
        }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /**
   * Builds one table row from the current row of the search result set.
   */
    public Vector getMSDataSearchResultsRowVector(ResultSet theRSet, DecimalFormat theDecimalFormat, String theModestr, boolean theIsMSEFile, String theFileType)throws SQLException {

             Vector aVector = new Vector();
             if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
               aVector.add(theRSet.getBoolean("IS_SELECTED_RESULT"));
             }
             // The numeric columns are stored as formatted strings with one to four decimals. With
             // "0.0###", 301.2 becomes "301.2" and 301.23456 becomes "301.2346".
             aVector.add(theDecimalFormat.format(theRSet.getDouble("MBYZ")));
             aVector.add(theDecimalFormat.format(theRSet.getDouble("THEORETICALMBYZ")));
             aVector.add(theDecimalFormat.format(theRSet.getDouble("DELTAMASS")));
             aVector.add(theDecimalFormat.format(theRSet.getDouble("INTENSITY")));
             if(theIsMSEFile){
                aVector.add(theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME")));
                aVector.add(theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME")));
             }
             aVector.add(theRSet.getString("SUB_CLASS"));
             aVector.add(theRSet.getString("ABBREVIATION"));
             int aCharge = theRSet.getInt("CHARGE_STATE");
             String aAdductStr = theRSet.getString("ADDUCT");
             String aNewComposition ="";
               // When the adduct text holds the marker character, only that first single character
               // is replaced by the composition. The text before and after it is kept. With the
               // marker at index 1 of a five-character adduct, the result is the first character,
               // the composition, then the last three characters. Without an adduct or marker, the
               // composition alone is shown.
               if(aAdductStr.length()>0){
                 int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
                   if(aMIndex != -1){
                     StringBuffer aAdduct = new StringBuffer(aAdductStr);
                     aNewComposition = aAdduct.substring(0, aMIndex)+theRSet.getString("COMPOSITION")+aAdduct.substring(aMIndex+1, aAdduct.length());
                     aAdduct = null;
                   }else{
                     aNewComposition = theRSet.getString("COMPOSITION");
                   }
               }else{
                 aNewComposition = theRSet.getString("COMPOSITION");
               }
               // The HTML wrapper lets a Swing cell render the charge as a superscript. Charge 2
               // in positive mode gives "<sup> 2+</sup>".
               aVector.add(new StringBuilder("<html>").append(aNewComposition).append("<sup> ").append(aCharge).append(theModestr).append("</sup></html>").toString());
             aVector.add(theRSet.getInt("LIPIDNO"));
             // A placeholder column, always 0 when the row is built.
             aVector.add(new Integer(0));
             if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
               aVector.add(theRSet.getInt("INDEX_VALUE"));
             }
             
             return aVector;
 }
 
  /**
   * Method to fill search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @param theFileType String Name of file type which needs to be displayes.
   * @return Vector containing search results.
   */
  public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType) {
    // Unlike the search result methods, every row is kept. Rows with LIPIDNO above zero are
    // annotated. Other rows get blank annotation columns and a lipid number of 0 but keep the same
    // column count, so the table shape does not change.
    Vector aDataVector = new Vector();
    DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
    try {
      MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
      if(aMSDataSearchParameters != null){
        String aModestr ="+";
        if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
          aModestr = "-";
        }
            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
              aModestr = "";
            }
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY");
            HashMap aRMap = new HashMap();
        aRMap.put("#PROFILENO#", theProfileNo+"");
        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
        // The serial number counts every row read, annotated or not. It therefore runs 1, 2, 3
        // without gaps in result order.
        int aSNoCount = 1;
        int aLipidNo = 1;
        int aCharge = 1;
        Vector aVector = null;
        
        while(aRSet.next()){
         aLipidNo = aRSet.getInt("LIPIDNO");
         if(aLipidNo > 0){
            aVector = new Vector();
                aVector.add(new Integer(aSNoCount));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                aVector.add(aRSet.getString("ABBREVIATION"));
                aCharge = aRSet.getInt("CHARGE_STATE");
                aVector.add(new StringBuilder("<html>").append(aRSet.getString("ADDUCT")).append("<sup> ").append(aCharge).append(aModestr).append("</sup></html>").toString());
                // The Boolean column always starts as false.
                aVector.add(new Boolean(false));
                aVector.add(new Integer(aLipidNo));
                aVector.add(aRSet.getString("COMPOSITION"));
                aVector.add(aRSet.getDouble("RETENTION_TIME"));
            aVector.add(aRSet.getDouble("DRIFT_TIME"));
                aDataVector.add(aVector);
                aSNoCount++;
          }else{
            aVector = new Vector();
                aVector.add(new Integer(aSNoCount));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                aVector.add("");
                aCharge = aRSet.getInt("CHARGE_STATE");
                // For an unannotated peak, the adduct cell is filled only when a positive charge
                // is stored. A charge of zero or less leaves it blank.
                if(aCharge>0){
                  aVector.add(new StringBuilder("<html>").append(aRSet.getString("ADDUCT")).append("<sup> ").append(aCharge).append(aModestr).append("</sup></html>").toString());
                }else{
                  aVector.add("");
                }
                aVector.add(new Boolean(false));
                aVector.add(new Integer(0));
                aVector.add("");
                aVector.add(aRSet.getDouble("RETENTION_TIME"));
                aVector.add(aRSet.getDouble("DRIFT_TIME"));
                aDataVector.add(aVector);
                aSNoCount++;
         }
        }
        if(aRSet!=null)
          aRSet.close();
      }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }

  /**
   * Method to fill database search results.
   * @param theProfileNo Profile No for which search results should be displayed.
   * @return Vector containing database search results.
   */
  public Vector getDataBaseSearchResultsDataVector(int theProfileNo) {
    // Returns an empty vector when no database search parameters exist for the profile. On
    // SQLException, the rows read so far are returned.
    Vector aDataVector = new Vector();
    try {
      DbSearchParameters aDataBaseSearchParameters = getDatabaseSearchParam(theProfileNo, 5);
      if(aDataBaseSearchParameters != null){      
        String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
        HashMap aRMap = new HashMap();
        aRMap.put("#PROFILENO#", theProfileNo+"");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
        Vector aVector = null;
        int aCarbonCount = 0;
        int aDoubleBondCount = 0;
        
        while(aRSet.next()){
          aVector = new Vector();
              aVector.add(aRSet.getString("MASS"));
              aVector.add(aRSet.getString("LIPIDID"));
              // A negative carbon or double bond count is shown as an empty cell instead of a
              // number. Zero is still shown as "0".
              aCarbonCount = aRSet.getInt("CARBON_COUNT");
              if(aCarbonCount>=0)
                aVector.add(aCarbonCount+"");
              else
                aVector.add("");
              aDoubleBondCount = aRSet.getInt("DOUBLEBOND_COUNT");
              if(aDoubleBondCount>=0)
                aVector.add(aDoubleBondCount+"");
              else
                aVector.add("");
              aVector.add(aRSet.getString("COMPOSITION"));
              aVector.add(aRSet.getString("ABBREVIATION"));
              aVector.add(aRSet.getString("CATEGORY"));
              // LIPIDNO is read as a string here, unlike the integer column in the MS result rows.
              aVector.add(aRSet.getString("LIPIDNO"));
              aDataVector.add(aVector);
        }
        if(aRSet!=null)
          aRSet.close();
       }
    } catch(SQLException theEx) {
      theEx.printStackTrace();
    }
    return aDataVector;
  }
}
