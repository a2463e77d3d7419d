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

public class LipidModule extends AbstractDataModule
{
  private String itsMSDataSearchResultsSectionName = "";
  private String itsMSMSDataSearchResultsSectionName = "";

/**
 * Writes one row per matched lipid for each search result, one placeholder row per unmatched
 * result, then one row per noise index. Existing rows for the profile are deleted first, so a call
 * replaces the profile's results rather than adding to them. Returns false if any insert throws
 * SQLException.
 */
public boolean addLCMSMSDataHTPSearchResults(List theMSDataSearchResultList,int theSelProfileNo,Map theLipidInfoMap, boolean IsErrorTolInDalton,boolean IsErrorTolInPPM, PreparedStatement theAddMSDataSearchResultsPStmt,ProfileDetailsData theProfileDetails,List theNoiseIndexList)
  {
	  boolean aIsAddSuccessful = true;
	  try
	 {
      deleteMSDataSearchResults(theSelProfileNo);
      Iterator aIterator  = theMSDataSearchResultList.iterator();
      HTPLipidInfo aHTPLipidInfo = null;
      MSDataSearchResults aMSDataSearchResult = null;

      List aList = null;
      List aLipidMZList = null;
      double aExperimentalMByZ = 0.0;
      double aIntensity = 0.0;
      double aRetentionTime=0.0;
      double aDriftTime=0.0;
      double aTheoreticalMByZ = 0.0;
      double aDeltaMass = 0.0;
      int aChargeState = 1;
      int aLCMSGroupID=0;
      
      // Row indexes continue from the current maximum, so each matched row gets the next value;
      // unmatched and noise rows always get 0 instead.
      int index = getMaxIndexValue();
      String aAdductName = "";
      Boolean isSelectedValue=false;
      int itsDefaultValue=0;

      while(aIterator.hasNext())
      {
        aMSDataSearchResult = (MSDataSearchResults)aIterator.next();

        // Null entries in the result list are skipped and produce no row.
        if(aMSDataSearchResult == null)
          continue;

        aList = aMSDataSearchResult.getLipidList();
        aLipidMZList = aMSDataSearchResult.getLipidMZList();
        aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
        aChargeState = aMSDataSearchResult.getChargeState();
        aAdductName = aMSDataSearchResult.getAdduct();
        aIntensity = aMSDataSearchResult.getIntensity();
        aRetentionTime = aMSDataSearchResult.getRetentionTime();
        aDriftTime = aMSDataSearchResult.getDriftTime();

        // A result with an empty lipid list still produces one row with blank lipid fields, so
        // every experimental peak appears in the table.
        if(aList.size() > 0)
        {

          for(int i=0;i<aList.size();i++)
          {
            // Lipid and theoretical m/z lists are read by the same position, so they must be the
            // same length and in the same order. Lipids missing from the map are skipped without a
            // row and without consuming an index.
            aHTPLipidInfo = (HTPLipidInfo)theLipidInfoMap.get(aList.get(i));
            if(aHTPLipidInfo != null)
            {
              theAddMSDataSearchResultsPStmt.setInt(1,theSelProfileNo); //Profile No.
              theAddMSDataSearchResultsPStmt.setDouble(2,aExperimentalMByZ); //Experimental MZ
              aTheoreticalMByZ = (Double.parseDouble((aLipidMZList.get(i)).toString()));   //TheoreticalMByZ
              aDeltaMass=0.0;
              // Dalton takes precedence when both flags are set. Example: experimental 760.5850,
              // theoretical 760.5800 gives 0.0050 Da, about 6.57 ppm, or 5.0 when neither flag is
              // set (x1000, mDa).
              if (IsErrorTolInDalton)
              {
                aDeltaMass = 1*(aExperimentalMByZ - aTheoreticalMByZ);
              }
              else if(IsErrorTolInPPM)
              {
                // Divides by the theoretical value; a theoretical m/z of 0 gives infinity or NaN
                // rather than an exception.
                aDeltaMass = 1000000*(aExperimentalMByZ - aTheoreticalMByZ)/aTheoreticalMByZ;
              }
              else
              {
                aDeltaMass = 1000*(aExperimentalMByZ - aTheoreticalMByZ);
              }

              theAddMSDataSearchResultsPStmt.setDouble(3,aTheoreticalMByZ); //Theoretical MZ

              theAddMSDataSearchResultsPStmt.setDouble(4,aIntensity);   //Intensity
              // Only the magnitude is stored, so whether the experimental value is above or below
              // the theoretical one is lost.
              theAddMSDataSearchResultsPStmt.setDouble(5,Math.abs(aDeltaMass));	//Delta mass in the selected tolerance unit
              theAddMSDataSearchResultsPStmt.setString(6,aHTPLipidInfo.getAbbreviation());
              theAddMSDataSearchResultsPStmt.setString(7,aAdductName);
              theAddMSDataSearchResultsPStmt.setInt(8,aChargeState);
              theAddMSDataSearchResultsPStmt.setInt(9,aHTPLipidInfo.getLipidNo());
              theAddMSDataSearchResultsPStmt.setString(10,aHTPLipidInfo.getLipidID());
              theAddMSDataSearchResultsPStmt.setString(11,aHTPLipidInfo.getComposition());
              theAddMSDataSearchResultsPStmt.setString(12,aHTPLipidInfo.getCategory());
              theAddMSDataSearchResultsPStmt.setDouble(13,aRetentionTime);
              theAddMSDataSearchResultsPStmt.setDouble(14,aDriftTime);
              aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
              theAddMSDataSearchResultsPStmt.setInt(15,aLCMSGroupID);
              theAddMSDataSearchResultsPStmt.setString(16,aHTPLipidInfo.getSubClass());
              theAddMSDataSearchResultsPStmt.setString(17,aMSDataSearchResult.getIsotopeLevel());
              theAddMSDataSearchResultsPStmt.setString(18,aMSDataSearchResult.getPeakListName());
              index=index+1;
              theAddMSDataSearchResultsPStmt.setInt(19,index);
              theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue); // highlight true or false
              theAddMSDataSearchResultsPStmt.setString(21,aHTPLipidInfo.getNameWithoutDb());

              PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
            }
          }
        }
        else 
        {
          theAddMSDataSearchResultsPStmt.setInt(1,theSelProfileNo); //Profile No.
          theAddMSDataSearchResultsPStmt.setDouble(2,aExperimentalMByZ); //Experimental MZ
          theAddMSDataSearchResultsPStmt.setDouble(3,0.0); //Theoretical MZ
          theAddMSDataSearchResultsPStmt.setDouble(4,aIntensity);   //Intensity
          theAddMSDataSearchResultsPStmt.setDouble(5,0.0);	//Delta mass
          theAddMSDataSearchResultsPStmt.setString(6,"");
          theAddMSDataSearchResultsPStmt.setString(7,aAdductName);
          theAddMSDataSearchResultsPStmt.setInt(8,aChargeState);
          theAddMSDataSearchResultsPStmt.setInt(9,0);
          theAddMSDataSearchResultsPStmt.setString(10,"");
          theAddMSDataSearchResultsPStmt.setString(11,"");
          theAddMSDataSearchResultsPStmt.setString(12,"");
          theAddMSDataSearchResultsPStmt.setDouble(13,aRetentionTime);
          theAddMSDataSearchResultsPStmt.setDouble(14,aDriftTime);
          aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
          theAddMSDataSearchResultsPStmt.setInt(15,aLCMSGroupID);
          theAddMSDataSearchResultsPStmt.setString(16,"");
          theAddMSDataSearchResultsPStmt.setString(17,aMSDataSearchResult.getIsotopeLevel());
          theAddMSDataSearchResultsPStmt.setString(18,aMSDataSearchResult.getPeakListName());
          theAddMSDataSearchResultsPStmt.setInt(19,itsDefaultValue);
          theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue);
          theAddMSDataSearchResultsPStmt.setString(21,"");
          PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
        }
      }
    //add a result row for every entry of the noise index list
     if(theNoiseIndexList.size()>0)
     {
       List aMByZList = theProfileDetails.getMzList();
       List aIntensityList = theProfileDetails.getIntensityList();
       List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
       int aIndex = -1;
       for(int i=0;i<theNoiseIndexList.size();i++)
       {
        // Group IDs for noise rows continue upward from the last group ID written above, each
        // noise entry getting its own group. If the result list was empty they start from 1.
        aLCMSGroupID=aLCMSGroupID+1;
        
        aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();
        theAddMSDataSearchResultsPStmt.setInt(1,theSelProfileNo); //Profile No.
        
        theAddMSDataSearchResultsPStmt.setDouble(2,((Double)aMByZList.get(aIndex)).doubleValue()); //Experimental MZ
        theAddMSDataSearchResultsPStmt.setDouble(3,0.0); //Theoretical MZ
        theAddMSDataSearchResultsPStmt.setDouble(4,((Double)aIntensityList.get(aIndex)).doubleValue());   //Intensity
        theAddMSDataSearchResultsPStmt.setDouble(5,0.0);	//Delta mass
        theAddMSDataSearchResultsPStmt.setString(6,"");
        theAddMSDataSearchResultsPStmt.setString(7,"");
        theAddMSDataSearchResultsPStmt.setInt(8,0);
        // Lipid number -1 marks noise rows, while unmatched peak rows use 0.
        theAddMSDataSearchResultsPStmt.setInt(9,-1);
        theAddMSDataSearchResultsPStmt.setString(10,"");
        theAddMSDataSearchResultsPStmt.setString(11,"");
        theAddMSDataSearchResultsPStmt.setString(12,"");
        theAddMSDataSearchResultsPStmt.setDouble(13,((Double)aRetentionTimeList.get(aIndex)).doubleValue());
        theAddMSDataSearchResultsPStmt.setDouble(14,0.0);
        theAddMSDataSearchResultsPStmt.setInt(15,aLCMSGroupID);
        theAddMSDataSearchResultsPStmt.setString(16,"");
        theAddMSDataSearchResultsPStmt.setString(17,(theProfileDetails.getIsotopeLabelList().get(aIndex)).toString());
        theAddMSDataSearchResultsPStmt.setString(18,((theProfileDetails.getBaseFileNameList()).get(aIndex)).toString());
        theAddMSDataSearchResultsPStmt.setInt(19,itsDefaultValue);
        theAddMSDataSearchResultsPStmt.setBoolean(20,isSelectedValue);
        theAddMSDataSearchResultsPStmt.setString(21,"");
        PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
       }  
     }  
	 }
	 catch(SQLException sqlException)
	 {
      aIsAddSuccessful = false;
      // On failure the rows already written for this profile are removed again, so a failed call
      // leaves no partial results behind; rows that existed before the call are gone too, since
      // they were deleted at the start.
      deleteMSDataSearchResults(theSelProfileNo);
      sqlException.printStackTrace();
	 }

	 return aIsAddSuccessful;
  }

  public String getQueryFromSectionName(String theSectionName,String theQueryName)
  {
    return PAppDataBase.getQueryManager().getQuery(theSectionName,theQueryName);
  }

  public void delete(int theNodeNo)
  {
	  
  }

 
  /**
  * This method gives systematic name, main class, sub class and abbreviation of given lipid number
  * @param theLipidNo  it is argument which specifies lipid number
  * @return   List object containing lipid systematic name, main class, sub class and abbreviation
  */
  public List getLipidSystematicNameMainClassSubClassAbbreviationList(int theLipidNo)
  {
	  List systematicNameMainClassSubClassAbbreviationListL  = new ArrayList();
	  try
	  {
		  String aQuery = "";
	      PreparedStatement aPStmt = null;
	      ResultSet aRS = null;

	      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_SYSTEMATIC_NAME_QRY");

	      aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
	      aPStmt.setInt(1,theLipidNo);
	      aRS = aPStmt.executeQuery();
	      if(aRS != null && aRS.next())
	      {
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SYSTEMATIC_NAME"));
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("MAIN_CLASS"));
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("SUB_CLASS"));
	    	  systematicNameMainClassSubClassAbbreviationListL.add(aRS.getString("ABBREVIATION"));
	      }
	      aRS.close();
	      aPStmt.close();
	  }	  
	  catch(SQLException theException)
	  {
		  theException.printStackTrace();
	  }
	  return systematicNameMainClassSubClassAbbreviationListL;
  }


/**
 * Returns, for each rank up to theMaxRank, the lipid number with the smallest delta mass among
 * rows of that rank. This relies on the query returning rows grouped by rank; if a rank appears in
 * two separate runs it yields two entries. Ties keep the first row seen.
 */
public List getMinDelMassForSameRankLipidNosList(int theProfileNo,int theMaxRank)
{
    List aLipidNosList = new ArrayList();
    try
    {
      String aQuery = "";

      aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_LIPIDNOS_UPTO_RANK_FOR_PKL_HTP_QRY");

      ResultSet aResultSet = null;
      HashMap aMap = new HashMap();
      aMap.put("#PROFILENO#",theProfileNo+"");

      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);

      // Appended after placeholder substitution, so the stored query must end where an extra AND
      // condition is valid.
      aQuery += " AND RANK <= " + theMaxRank;

      aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

      int aPrevRank = 0;
      int aCounter = 0;
      int aTempLipidNo = 0;
      int aRank = 0;
      int aLipidNo = 0;
      double aTempDeltaMass = 0.0;
      double aDeltaMass = 0.0;
      
      while(aResultSet.next())
      {
        aRank = aResultSet.getInt("RANK");
        aDeltaMass = aResultSet.getDouble("DELTAMASS");
        aLipidNo = aResultSet.getInt("LIPIDNO");

        if(aCounter == 0)
        {
          aTempLipidNo = aLipidNo;
          aTempDeltaMass = aDeltaMass;
          aPrevRank = aRank;
          aCounter++;
          continue;
        }
        if(aPrevRank != aRank)
        {
          aLipidNosList.add(new Integer(aTempLipidNo));
          aTempLipidNo = aLipidNo;
          aTempDeltaMass = aDeltaMass;
          aPrevRank = aRank;
        }
        else if(aDeltaMass < aTempDeltaMass)
        {
          aTempLipidNo = aLipidNo;
          aTempDeltaMass = aDeltaMass;
        }
      }
      // The final rank's winner is added after the loop. With no rows this adds 0, so an empty
      // result gives a one-element list holding 0. The contains check drops it if the same lipid
      // already won an earlier rank.
      if(aLipidNosList.contains(new Integer(aTempLipidNo)) == false)
        aLipidNosList.add(new Integer(aTempLipidNo));

      if(aResultSet != null)
        aResultSet.close();
    }
    catch(SQLException theEx)
    {
      theEx.printStackTrace();
    }

    return aLipidNosList;
  }
  /**
   * The caller owns the returned result set and must close it; it may be null if executeQuery
   * gives none.
   */
  public ResultSet getMSMSSearchDataResultSetForHTPExport(int theProfileNo,List theLipidNoList,int theMaxRank,String theColumnNames)
  {
    ResultSet aRSet = null;

    String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_HTP_EXPORT_QRY");

    HashMap aRMap = new HashMap();
    aRMap.put("#COLUMNNAMES#",theColumnNames);
    aRMap.put("#PROFILENO#",theProfileNo+"");
    aRMap.put("#RANK#",theMaxRank+"");
    // The list's toString with brackets stripped gives a comma-separated list; for [3, 7] this
    // yields "(3, 7)". An empty list yields "()", and the query text is built directly from these
    // values.
    aRMap.put("#LIPIDNO#","(" + theLipidNoList.toString().substring(1,theLipidNoList.toString().length() - 1) + ")");

    aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);

    aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

    return aRSet;
  }
  
  /**
   * Returns -1 when the count cannot be read, either because no row was returned or because any
   * exception was thrown, so callers can tell failure from zero hits.
   */
  public int getMSMSTotalNoOfHits(int theMSMSProfileNo)
  {    
    int aNoOfHits=-1;

  try
  {
    String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,"GET_TOTAL_NOOFHITS_COUNT_QRY");

    HashMap aMap = new HashMap();
    aMap.put("#PROFILENO#",theMSMSProfileNo+"");

    aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery,aMap);
    ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
    if(aRS != null)
    {
      if(aRS.next())
        aNoOfHits = aRS.getInt(1);

      aRS.close();
    }
  }
  catch(Exception theException)
  {
    theException.printStackTrace();
  }
    return aNoOfHits;
  }
  
  public int getMSTotalNoOfHits(int theMSProfileNo)
  {
    int aNoOfHits =-1;

    try
    {
      String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_TOTAL_NOOFHITS_COUNT_QRY");

      HashMap aMap = new HashMap();
      aMap.put("#PROFILENO#",theMSProfileNo+"");

      aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery,aMap);
      ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
      if(aRS != null)
      {
        if(aRS.next())
          aNoOfHits = aRS.getInt(1);

        aRS.close();
      }
    }
    catch(Exception theException)
    {
      theException.printStackTrace();
    }
    return aNoOfHits;
  }

/**
 * Builds an undirected adjacency map: each bond row adds each molecule to the other's list. Keys
 * keep the order molecules first appear. A bond listed twice adds duplicate entries, and a
 * self-bond lists the molecule twice in its own list.
 */
public Map getMoleculeNoConnectedMoleculesNoListMap(int theLipidNo)
{
  Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
  try
  {
    String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_BONDSINFO_QRY");

    HashMap aMap = new HashMap();
    aMap.put("#LIPIDNO#",theLipidNo + "");

    aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery,aMap);
    ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);

    List aConnectedMoleculesNoList = new ArrayList();
    int aMolecule1 = 1;
    int aMolecule2 = 1;

    while(aRSet.next())
    {
      aMolecule1 = aRSet.getInt("MOLECULE1");
      aMolecule2 = aRSet.getInt("MOLECULE2");

      if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1))
      {
        aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
        aConnectedMoleculesNoList.add(aMolecule2);
      }
      else
      {
        aConnectedMoleculesNoList = new ArrayList();
        aConnectedMoleculesNoList.add(aMolecule2);
        aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1,aConnectedMoleculesNoList);
      }
      if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2))
      {
        aConnectedMoleculesNoList = (List)aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
        aConnectedMoleculesNoList.add(aMolecule1);
      }
      else
      {
        aConnectedMoleculesNoList = new ArrayList();
        aConnectedMoleculesNoList.add(aMolecule1);
        aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2,aConnectedMoleculesNoList);
      }
    }
    aConnectedMoleculesNoList = null;

    if(aRSet != null)
      aRSet.close();
  }
  catch(Exception theException)
  {
    theException.printStackTrace();
  }

  return aMoleculeNoConnectedMoleculesNoListMap;
}


public Map getMZIntensityDetailsForHTPPKLExportMap(int theProfileNo,List theLipidNoList)
{
  Map aLipidNoMZIntensityStrMap = new TreeMap();
  try
  {
    String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO","GET_HTP_MZ_INTENSITYDETAILS_QRY");

    HashMap aRMap = new HashMap();
    aRMap.put("#PROFILENO#",theProfileNo+"");
    // Unlike the export query, no parentheses are added here, so the stored query must supply them
    // around #LIPIDNO#.
    aRMap.put("#LIPIDNO#",theLipidNoList.toString().substring(1,theLipidNoList.toString().length() - 1));

    aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
    ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

    while(aRSet.next())
    {
      // Keyed by lipid number in ascending order; a repeated lipid number keeps only the last
      // row's value.
      aLipidNoMZIntensityStrMap.put(new Integer(aRSet.getInt("LIPID_NO")),aRSet.getObject("MZ_INTENSITY_STR"));
    }
    if(aRSet != null)
    aRSet.close();
  }
  catch(SQLException theEx)
  {
    theEx.printStackTrace();
  }

  return aLipidNoMZIntensityStrMap;
}

/**
 * Abbreviations keyed by lipid number in ascending order; lipid numbers with no row are simply
 * absent.
 */
public Map getLipidNoAbbreviationMap(List theLipidNoList)
{
  Map aLipidNoAbbreviationMap = new TreeMap();
  try
  {
    String aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_LIPIDABBR_FOR_HTP_QRY");

    HashMap aRMap = new HashMap();
    aRMap.put("#LIPIDNO#",theLipidNoList.toString().substring(1,theLipidNoList.toString().length() - 1));

    aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(aGetAbbrQuery,aRMap);
    ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAbbrQuery);

    while(aRSet.next())
    {
      aLipidNoAbbreviationMap.put(new Integer(aRSet.getInt("LIPIDNO")),aRSet.getString("ABBREVIATION"));
    }
    if(aRSet != null)
      aRSet.close();
  }
  catch(SQLException theEx)
  {
    theEx.printStackTrace();
  }

  return aLipidNoAbbreviationMap;
}

 
}
