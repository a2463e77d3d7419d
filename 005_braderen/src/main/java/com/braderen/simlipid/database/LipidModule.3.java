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
 * Data access for lipid records and the MS and database search result tables. Every query text
 * comes from the query manager, with #NAME# placeholders replaced before execution.
 */
public class LipidModule extends AbstractDataModule
{    
    private String itsMSDataSearchResultsSectionName="";
    private String itsDataBaseSearchResultsSectionName="";
    
	
	/**	Method deleteLipidInformation is used to delete the list of lipid information from the database
	 * 	in batches of at most 15 ids.
	 *	@param theLipidNoList list of Ids of lipid information to be deleted 
	 */
	public void deleteLipidInformation(List theLipidNoList)
	{        
        int aMaxInQueryValueForDeleteAndUpdate=15;
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        // Read once per call. Only lipid rows whose SERVER_DB_VERSION is below this value are
        // deleted.
        float aServerDBVersion=SeqInternalFrame.SERVERDBVERSION;
        
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        // "<=" adds one pass for the remainder after the full batches of 15.
        for(int i=0; i<=aLoopCounter; i++)
        {
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                // List.toString gives "[3, 7, 9]". After the brackets are stripped, "3, 7, 9" is
                // substituted for #LIPIDNO#, so the ids must print as plain values.
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_LIPIDINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                
                // restrict to records with serverDB version less than SERVERDBVERSION
                aDelProfResQuery+=" AND SERVER_DB_VERSION < "+aServerDBVersion;
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
	}
    
    /**
     * Deletes bond rows for the given lipid numbers in batches of 15, the same way as
     * deleteLipidInformation but without the server version filter.
     */
    public void deleteBondsInformation(List theLipidNoList)
	{
	    int aMaxInQueryValueForDeleteAndUpdate=15;
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        // "<=" adds one pass for the remainder. An empty trailing sublist is skipped below.
        for(int i=0; i<=aLoopCounter; i++)
        {
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_BONDSINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
	}
    
    /**
     * Deletes charge rows for the given lipid numbers in batches of 15, without the server version
     * filter.
     */
    public void deleteChargeInformation(List theLipidNoList)
	{
	   int aMaxInQueryValueForDeleteAndUpdate=15;
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        for(int i=0; i<=aLoopCounter; i++)
        {
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_CHARGEINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                            
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }
	}
    
    /**
     * Deletes molecule rows for the given lipid numbers in batches of 15, without the server
     * version filter.
     */
    public void deleteMoleculesInformation(List theLipidNoList)
	{
	    int aMaxInQueryValueForDeleteAndUpdate=15;
        int aLoopCounter = theLipidNoList.size()/aMaxInQueryValueForDeleteAndUpdate;
        List aList=null;
        
        String aLipidNoStr="";
        String aDelProfResQuery="";
        
        String aLipidNoAttribute = "#LIPIDNO#";
        HashMap aMap=null;
        
        for(int i=0; i<=aLoopCounter; i++)
        {
            if(((i+1)*aMaxInQueryValueForDeleteAndUpdate)>theLipidNoList.size())
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, theLipidNoList.size());
            }
            else 
            {
                aList = theLipidNoList.subList(i*aMaxInQueryValueForDeleteAndUpdate, (i+1)*aMaxInQueryValueForDeleteAndUpdate);
            }
            
            if(aList.size()>0)
            {
                aLipidNoStr=aList.toString();
                
                //remove starting and ending [ and ] respectively 
                aLipidNoStr = aLipidNoStr.substring(1, aLipidNoStr.length()-1);
                
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"DELETE_MOLECULESINFO_QRY");
                            
                aMap=new HashMap();
                aMap.put(aLipidNoAttribute,aLipidNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery,aMap);
                            
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);                
            }
        }
	}
    
    /**
     * Builds one table row per stored MS search result of the profile, in query order. Returns an
     * empty Vector when no MS search parameters exist for the profile. On SQLException the stack
     * trace is printed and the rows read so far are returned.
     */
    public Vector getMSDataSearchResultDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        try
        {
            boolean isMSEFile = false;
            if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isMSEFile = true;
            }
            HashMap aRMap=null;
            Vector aVector=null; 
            String aSQL="";
            
            // The order of the two checks below matters. An LCMS peak list always ends with an
            // empty mode string, even when the polarity is negative, because its check runs last.
            String aModestr="+";
            // "0.0###" keeps at least one and at most four decimals, so 2 shows as "2.0", 1.5 as
            // "1.5" and 12.34567 as "12.3457".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            /** Retrieving all search results according to profileNo*/
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
        
                aRMap = new HashMap();
                // The profile number is placed into the query text by replacing the #PROFILENO#
                // placeholder.
                aRMap.put("#PROFILENO#",new StringBuilder().append(theProfileNo).toString());
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                while(aRSet.next())
                {
                    aVector = getMSDataSearchResultsRowVector(aRSet,aDecimalFormat,aModestr,isMSEFile,theFileType);
                    aDataVector.add(aVector);
                }
                if(aRSet!=null)
                    aRSet.close();
                
                aVector=null;
                aSQL=null;
                aDecimalFormat=null;
                aMSDataSearchParameters=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        return aDataVector;
    } 
    
    /**
     * Same as getMSDataSearchResultDataVector, but only the first row for each exact MBYZ value is
     * kept. The query order therefore decides which result represents each m/z.
     */
    public Vector getDistinctMZMSDataSearchResultDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        try
        {
            // Holds boxed Double values. contains() compares them with Double.equals, so 100.5 and
            // 100.50001 count as two different m/z values.
            List aUniqueMZList = new ArrayList();
            boolean isMSEFile = false;
            if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isMSEFile = true;
            }
            HashMap aRMap=null;
            Vector aVector=null; 
            double aMByZ=0;
            String aSQL="";
            
            String aModestr="+";
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            /** Retrieving all search results according to profileNo*/
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
        
                aRMap = new HashMap();
                aRMap.put("#PROFILENO#",new StringBuilder().append(theProfileNo).toString());
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                while(aRSet.next())
                {
                    aMByZ = aRSet.getDouble("MBYZ");
                    if(!aUniqueMZList.contains(aMByZ))
                    {
                        aVector = getMSDataSearchResultsRowVector(aRSet,aDecimalFormat,aModestr,isMSEFile,theFileType);
                        aDataVector.add(aVector);
                        aUniqueMZList.add(Double.valueOf(aMByZ));
                    }
                }
                if(aRSet!=null)
                    aRSet.close();
                
                aVector=null;
                aSQL=null;
                aDecimalFormat=null;
                aMSDataSearchParameters=null;
                aUniqueMZList=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        return aDataVector;
    } 
    
    /**
     * Same as getMSDataSearchResultDataVector, but only the first row for each COMPOSITION string
     * is kept. Matching is exact and case-sensitive, and the query order decides which row
     * survives.
     */
    public Vector getDistinctChemicalFoumulaMSDataSearchResultDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        try
        {
            List aUniqueChemicalFormulaList = new ArrayList();
            boolean isMSEFile = false;
            if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isMSEFile = true;
            }
            HashMap aRMap=null;
            Vector aVector=null; 
            String aChemicalFormula="";
            String aSQL="";
            
            String aModestr="+";
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            /** Retrieving all search results according to profileNo*/
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
        
                aRMap = new HashMap();
                aRMap.put("#PROFILENO#",new StringBuilder().append(theProfileNo).toString());
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                aChemicalFormula = "";
                while(aRSet.next())
                {
                    aChemicalFormula = aRSet.getString("COMPOSITION");
                    if(!aUniqueChemicalFormulaList.contains(aChemicalFormula))
                    {
                        aVector = getMSDataSearchResultsRowVector(aRSet,aDecimalFormat,aModestr,isMSEFile,theFileType);
                        aDataVector.add(aVector);
                        aUniqueChemicalFormulaList.add(aChemicalFormula);
                    }
                }
                if(aRSet!=null)
                    aRSet.close();
                
                aVector=null;
                aSQL=null;
                aChemicalFormula=null;
                aDecimalFormat=null;
                aMSDataSearchParameters=null;
                aUniqueChemicalFormulaList=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        return aDataVector;
    } 
    
    /**
     * Turns the current result set row into one table row. The column order is: the selection flag
     * (LCMS peak list only), m/z, theoretical m/z, delta mass, intensity, retention and drift time
     * (MSE files only), sub class, display name, charged composition, LIPIDNO, a constant 0, and
     * INDEX_VALUE (LCMS peak list only). Table models that read these rows depend on this order.
     */
    public Vector getMSDataSearchResultsRowVector(ResultSet theRSet ,
                                                DecimalFormat theDecimalFormat, 
                                                String theModestr, 
                                                boolean theIsMSEFile,
                                                String theFileType) 
    throws SQLException
    {
        Vector aVector = new Vector();
        
        if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
            aVector.add(Boolean.valueOf(theRSet.getBoolean("IS_SELECTED_RESULT")));
        
        aVector.add(theDecimalFormat.format(theRSet.getDouble("MBYZ")));
        aVector.add(theDecimalFormat.format(theRSet.getDouble("THEORETICALMBYZ")));
        aVector.add(theDecimalFormat.format(theRSet.getDouble("DELTAMASS")));
        aVector.add(theDecimalFormat.format(theRSet.getDouble("INTENSITY")));
        
        if(theIsMSEFile)
        {
            aVector.add(theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME")));
            aVector.add(theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME")));
        }
        
        aVector.add(theRSet.getString("SUB_CLASS"));

        // Display name fallback: NAMEWITHOUTDB, then ABBREVIATION, then LIPIDID. length() is
        // called on the values directly, so the first two columns must not be null.
        String valueL =theRSet.getString("NAMEWITHOUTDB");
        if(valueL.length()!=0)
        {
            aVector.add(valueL);
        }
        else
        {
            valueL =theRSet.getString("ABBREVIATION");
            if(valueL.length()!=0)
            {
                aVector.add(valueL);
            }
            else
            {
                aVector.add(theRSet.getString("LIPIDID"));
            }
        }
        int aCharge=theRSet.getInt("CHARGE_STATE");

        // ADDUCT must not be null because length() is called on it. An empty adduct shows the
        // plain composition.
        String aAdductStr=theRSet.getString("ADDUCT");
        String aNewComposition="";
        if(aAdductStr.length()>0)
        {
            // Only the first occurrence of the marker is replaced, and aMIndex+1 treats the marker
            // as one character wide. With the marker at index 0, adduct "X+H" and composition C3H6
            // give "C3H6+H".
            final int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
            if(aMIndex!=-1)
            {
                StringBuffer aAdduct= new StringBuffer(aAdductStr);
                aNewComposition=aAdduct.substring(0,aMIndex)+theRSet.getString("COMPOSITION")+aAdduct.substring(aMIndex+1,aAdduct.length());
                aAdduct=null;
            }
            else
                aNewComposition=theRSet.getString("COMPOSITION");
        }
        else
            {
                aNewComposition=theRSet.getString("COMPOSITION");
            }
        // Shown as HTML so the charge and mode render as a superscript. For example, composition
        // C3H6, charge 1 and mode "+" give C3H6 with "1+" raised.
        aVector.add("<html>"+aNewComposition+"<sup> "+aCharge+theModestr+"</sup></html>");

        aVector.add(Integer.valueOf(theRSet.getInt("LIPIDNO")));
        // Fixed 0 placeholder column kept so the column positions stay stable.
        aVector.add(new Integer(0));
        if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
            aVector.add(Integer.valueOf(theRSet.getInt("INDEX_VALUE")));
        return aVector;        
    }
    
    /**
     * Builds annotation rows for every peak of the profile. A peak with LIPIDNO > 0 carries its
     * lipid details. Any other peak gets blank name, adduct and composition columns and a LIPIDNO
     * of 0, so both kinds of row have the same ten columns. The serial number counts all rows from
     * 1.
     */
    public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType)
    {
        Vector aDataVector = new Vector();
        DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
        try
        {
            /** Retrieving all search results according to profileNo*/
            Vector aVector=null; 
            String aModestr="+";
            
            MsSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo,4);
            
            //find the modestr i.e. whether '+' or '-' according to the polarity of the MS Search Parameters
            if(aMSDataSearchParameters != null)
            {
                if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                    aModestr="-";
                
                if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
                    aModestr = "";
                
                String aSQL = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_MSANNOTATION_QRY");
        
                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#",new StringBuilder().append(theProfileNo).toString());
                aSQL = PAppDataBase.getQueryManager().getQuery(aSQL,aRMap);
                
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aSQL);
                int aSNoCount=1;
                int aLipidNo=1;
                int aCharge=1;
                aVector=null;
                while(aRSet.next())
                {
                    aLipidNo = aRSet.getInt("LIPIDNO");
                    if(aLipidNo>0)
                    {
                        aVector=new Vector();
                        aVector.add(new Integer(aSNoCount));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                        
                        String valueL =aRSet.getString("NAMEWITHOUTDB");
                        if(valueL.length() != 0)
                            aVector.add(valueL);
                        else
                        {
                            valueL=aRSet.getString("ABBREVIATION");
                            if(valueL.length() != 0)
                                aVector.add(valueL);
                            else
                                aVector.add(aRSet.getString("LIPIDID"));
                        }
                        aCharge = aRSet.getInt("CHARGE_STATE");
                        // Matched rows show the raw ADDUCT string here, not the adduct with the
                        // composition inserted that getMSDataSearchResultsRowVector builds.
                        aVector.add("<html>"+aRSet.getString("ADDUCT")+"<sup> "+aCharge+aModestr+"</sup></html>");
                        
                        aVector.add(new Boolean(false));
                        aVector.add(new Integer(aLipidNo));
                        aVector.add(aRSet.getString("COMPOSITION"));
                        aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
                        aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
                        aDataVector.add(aVector);
                        aSNoCount++;
                    }
                    else
                    {
                        aVector=new Vector();
                        aVector.add(new Integer(aSNoCount));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
                        aVector.add(aDecimalFormat.format(aRSet.getDouble("INTENSITY")));
                        
                        aVector.add("");
                        aCharge = aRSet.getInt("CHARGE_STATE");
                        // A charge of 0 or below shows a blank adduct cell for an unmatched peak.
                        if(aCharge>0)
                        {
                            aVector.add("<html>"+aRSet.getString("ADDUCT")+"<sup> "+aCharge+aModestr+"</sup></html>");
                        }
                        else
                            aVector.add("");
                        
                        aVector.add(new Boolean(false));
                        aVector.add(new Integer(0));
                        aVector.add("");
                        aVector.add(Double.valueOf(aRSet.getDouble("RETENTION_TIME")));
                        aVector.add(Double.valueOf(aRSet.getDouble("DRIFT_TIME")));
                        aDataVector.add(aVector);
                        aSNoCount++;
                    }                
                }
                if(aRSet!=null)
                    aRSet.close();
                        
                aVector=null;
                aSQL=null;
            }
        }
        catch(SQLException theEx)
        {
            theEx.printStackTrace();
        }
        aDecimalFormat=null;
        return aDataVector;
    }
    
    /**
     * Builds one row per database search result of the profile. Returns an empty Vector when no
     * database search parameters exist. On SQLException the stack trace is printed and the rows
     * read so far are returned.
     */
    public Vector getDataBaseSearchResultsDataVector(int profileNo)
    {
        Vector dataVectorL = new Vector();
        try
        {
            DbSearchParameters dataBaseSearchParametersL = getDatabaseSearchParam(profileNo,5);
            
            if(dataBaseSearchParametersL != null)
            {
                String getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName,"GET_SEARCHRESULTS_QRY");
                HashMap dataMapL = new HashMap();
                dataMapL.put("#PROFILENO#",new StringBuilder().append(profileNo).toString());
                getSearchResultQueryL = PAppDataBase.getQueryManager().getQuery(getSearchResultQueryL,dataMapL);
                ResultSet resultSetL = PAppDataBase.getDatabase().executeQuery(getSearchResultQueryL);
                Vector vectorL=null;
                int carbonCountL=0,doubleBondCountL=0;
                
                while(resultSetL.next())
                {
                    vectorL = new Vector();
                    vectorL.add(resultSetL.getString("MASS"));
                    vectorL.add(resultSetL.getString("LIPIDID"));
                    carbonCountL = resultSetL.getInt("CARBON_COUNT");
                    // Negative carbon counts are shown as an empty cell instead of a number.
                    if(carbonCountL>=0)
                        vectorL.add(new StringBuilder().append(carbonCountL).toString());
                    else
                        vectorL.add("");

                    doubleBondCountL = resultSetL.getInt("DOUBLEBOND_COUNT");
                    // Negative double bond counts are shown as an empty cell, the same as carbon
                    // counts.
                    if(doubleBondCountL>=0)
                        vectorL.add(new StringBuilder().append(doubleBondCountL).toString());
                    else
                        vectorL.add("");

                    vectorL.add(resultSetL.getString("COMPOSITION"));
                    vectorL.add(resultSetL.getString("ABBREVIATION"));
                    vectorL.add(resultSetL.getString("CATEGORY"));
                    vectorL.add(resultSetL.getString("LIPIDNO"));
                    dataVectorL.add(vectorL);
                }
                
                if(resultSetL!=null)
                    resultSetL.close();
            }
        }
        catch(SQLException sqlEx)
        {
            sqlEx.printStackTrace();
        }
        return dataVectorL;
    }
}
