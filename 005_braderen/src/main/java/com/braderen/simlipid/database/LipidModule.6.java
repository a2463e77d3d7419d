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
    
    
    /**
     * Gets MS and MS/MS search results data vector to export.
     * @param theExportMSAndMSMSDataResultsParams
     * @param theMSProfileNo
     * @param theMSMSProfileNoProfileNameMZListMap
     * @param theMSColumnNames
     * @param theMSMSColumnNames
     * @param theMBYZProfileNoMap
     * @param theFileType
     * @return Vector
     */
    public Vector getMSAndMSMSDataSearchResultsDataVector(ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap, String theMSColumnNames, String theMSMSColumnNames, Map theMBYZProfileNoMap, String theFileType)
    {        
        // Create Data Vector
    	Vector aDataVector = new Vector();
        // Create Decimal Format 
        DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
        
        // Both export lookups are replaced on each call, so they only describe the last export
        // built.
        itsExportSelRowIndexLipidNoMap = new LinkedHashMap();
        itsExportLipidNoSet = new HashSet();
        try
        {
            String aMSMSDataSearchResultsSectionName = itsMSMSDataSearchResultsSectionName;
            String aMSDataSearchResultsSectionName = itsMSDataSearchResultsSectionName;
            
            // To Fetch ProfileNo(,MBYZ Param fields)
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#COLUMNNAMES#", theMSColumnNames);
            aMap.put("#PROFILENO#", theMSProfileNo + "");
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
            //Execute Query and Store to the ResultSet
            ResultSet aMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
            // Only filled for m/z values that matched an MS/MS profile.
            itsMSAndMSMSDataMByZNoOfHitsMap = new HashMap();
            
            // Lipid info columns (abbreviation, category, carbon and double bond counts, name
            // without double bond, short name) are only in the lipid-info query, so that query is
            // chosen when any of them is to be exported.
            boolean aIsLipidInfoToBeFetched = false;
            if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation() || 
                    theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory() || theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond() ||
                    theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb() || theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
            {
                aIsLipidInfoToBeFetched = true;
            }
            String aMSMSProfileName;
            // The value 8 is passed as the search parameter type for every MS/MS profile.
            int aLipidRank= 1, aMSMSProfileNo = 1, aMSMSDataSearchParamType = 8;
            int aIndex = -1;
            int aLipidRankUpto = theExportMSAndMSMSDataResultsParams.getMSMSLipidRankUpto();
            boolean aIsExportDistinctComposition = theExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition();
            Double aExperimentalMByZ = null;
            ResultSet aMSMSResultSet = null;
            String aComposition = "";
            String aColumnNamesAttribute = "#COLUMNNAMES#";
            String aProfileNoAttribute = "#PROFILENO#";
            
            Map aLipidRankCompositionMap = null;
            MsmsSearchParameters aMSMSDataSearchParameters = null; 
            // Iterate ResultSet
            while(aMSResultSet.next())
            {
                // Fetch ProfileName and other details of MSMS Data for this m/z
                aExperimentalMByZ = new Double(aDecimalFormat.format(aMSResultSet.getDouble("MBYZ")));
                // Only MS rows whose m/z, rounded to four decimals and turned into a Double
                // string, is a key of the profile map get any MS/MS rows; for example 760.58512
                // becomes "760.5851". Unmatched m/z values add nothing to the export.
                if(theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString()))
                {
                    // The map value is parsed through its string form, so it may be held as any
                    // type whose toString is an integer.
                    aMSMSProfileNo = new Integer(theMBYZProfileNoMap.get(aExperimentalMByZ.toString() + "").toString()).intValue();                                     
                    aMSMSDataSearchParameters = getMSMSDataSearchParam(aMSMSProfileNo, aMSMSDataSearchParamType);
                    // The first element of the list stored for this profile number is used as the
                    // profile name; a profile missing from this map ends in a
                    // NullPointerException, which the SQLException handler does not catch.
                    aMSMSProfileName = ((List) theMSMSProfileNoProfileNameMZListMap.get(new Integer(aMSMSProfileNo))).get(0).toString();
                    
                    if(aIsLipidInfoToBeFetched)
                    {
                        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_LIPIDINFO_MSANDMSMSDATA_EXPORT_QRY");
                    }
                    else
                    {
                        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
                    }
                    aMap = new HashMap();
                    aMap.put(aColumnNamesAttribute, theMSMSColumnNames);
                    aMap.put(aProfileNoAttribute, aMSMSProfileNo + "");
                    aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
                    
                    // The rank limit is appended bare to the end of the fetched query text, so
                    // that query must end where a number completes it; the same limit is checked
                    // again per row below.
                    aGetSearchResultQuery += " " + aLipidRankUpto;
                    aMSMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
                    aLipidRankCompositionMap = new HashMap();
                    aComposition = "";
                    String aNewComposition = "";
                    aLipidRank = 1;
                    String aAdductStr, aModestr;
                    int aCharge;
                    // Iterate MSMS ResultSet
                    while(aMSMSResultSet.next())
                    {
                        aComposition = aMSMSResultSet.getString("COMPOSITION");
                        aLipidRank = aMSMSResultSet.getInt("RANK");
                        // Each rank gets its own list of exported compositions, renewed for every
                        // MS row, so duplicates are judged per m/z and per rank only.
                        if(!aLipidRankCompositionMap.containsKey(new Integer(aLipidRank)))
                        {
                            aLipidRankCompositionMap.put(new Integer(aLipidRank), new ArrayList());
                        }
                        // If Lipid Rank is Less than equal to MSMSLipidRankUptoInt
                        if(aLipidRank <= aLipidRankUpto)
                        {

                            // With distinct composition on, a composition already exported at the
                            // same rank for this m/z is skipped; the same composition at a
                            // different rank is still exported.
                            if(!aIsExportDistinctComposition || !((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).contains(aComposition))
                            {

                                ((List)aLipidRankCompositionMap.get(new Integer(aLipidRank))).add(aComposition);
                                // Create Vector for the row
                                Vector aVector = new Vector();
                                aVector.add(aExperimentalMByZ);
                                // add data to vector if user selected
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsIntensity())
                                {
                                    aVector.add(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("INTENSITY"))));
                                }
                                
                                // check for Charge 
                                if(theExportMSAndMSMSDataResultsParams.getMSChargeState())
                                {
                                    aVector.add(new Integer(aMSResultSet.getInt("CHARGE_STATE")));
                                }
                                // Retention time and drift time only for MSE files
                                if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                                {
                                    if(theExportMSAndMSMSDataResultsParams.getIsToExportMsRetentionTime())
                                    {
                                        aVector.add(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("RETENTION_TIME"))));
                                    }
                                    if(theExportMSAndMSMSDataResultsParams.getIsToExportMsDriftTime())
                                    {
                                        aVector.add(Double.parseDouble(aDecimalFormat.format(aMSResultSet.getDouble("DRIFT_TIME"))));
                                    }
                                }
                                aVector.add(aMSMSProfileName);
                                
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidRank())
                                {
                                    aVector.add(new Integer(aLipidRank));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsLipidScore())
                                {
                                    aVector.add(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("SCORE"))));
                                }                                
                                aVector.add(aMSMSResultSet.getString("LIPIDID"));
                               
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsTheoreticalMz())
                                {
                                    /**
                                     * Double.parseDouble(aDecimalFormat.format(Double)) returns double value and again this double 
                                     * is a object and  this object is used in aVector.add(object).
                                    */                                    
                                    aVector.add(Double.parseDouble(aDecimalFormat.format(aMSMSResultSet.getDouble("THEORETICALMBYZ"))));
                                    
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsCategory())
                                {
                                    aVector.add(aMSMSResultSet.getString("CATEGORY"));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation())
                                {            
                                    aVector.add(aMSMSResultSet.getString("ABBREVIATION"));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsMsMsNameWithoutDb())
                                {
                                    aVector.add(aMSMSResultSet.getString("NAMEWITHOUTDB"));
                                }
                                if(theExportMSAndMSMSDataResultsParams.getIsMsMsShortName())
                                {
                                    aVector.add(aMSMSResultSet.getString("SHORTNAME"));
                                }
                                // add data to vector if user selected the chemical composition 
                                if(theExportMSAndMSMSDataResultsParams.getIsToExportMsmsChemicalComposition() && aMSMSDataSearchParameters != null)
                                {
                                    aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                                    aAdductStr = aMSMSResultSet.getString("ADDUCT");
                                    aNewComposition = "";
                                    aModestr = "+";
                                    
                                    if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                                    {
                                        aModestr = "-";
                                    }
                                    if(aAdductStr.length() > 0)
                                    {
                                        // Each "M" in the adduct text is replaced by the
                                        // composition; an empty adduct leaves the composition as
                                        // is.
                                        aNewComposition = aAdductStr.replace("M", aComposition);
                                    }
                                    else
                                    {
                                        aNewComposition = aComposition;
                                    }
                                    // The composition is wrapped in HTML with the charge and
                                    // polarity sign as superscript, so the text shown suits an
                                    // HTML-aware renderer.
                                    aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + aModestr +"</sup></html>");
                                }                            
                                if(theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond())
                                {
                                    aVector.add(new Integer(aMSMSResultSet.getInt("CARBON_COUNT")));
                                    aVector.add(new Integer(aMSMSResultSet.getInt("DOUBLEBOND_COUNT")));
                                }
                                // The lipid number always goes last, after every optional column.
                                Integer aLipidNo = new Integer(aMSMSResultSet.getInt("LIPIDNO")); 
                                // Add lipid no as the last column
                                aVector.add(aLipidNo);
                              
                                // Row indexes start at 0 and count only rows actually added to the
                                // data vector, so index n maps to the lipid number in the last
                                // column of row n.
                                itsExportSelRowIndexLipidNoMap.put(new Integer(++aIndex), aLipidNo);
                                itsExportLipidNoSet.add(aLipidNo);
                                
                                // Add this Row to Data Vector
                                aDataVector.add(aVector);
                            }
                        }
                    } 
                    if (aMSMSResultSet != null)
                    {
                    	aMSMSResultSet.close();
                    }
                    
                    // Set TotalNo.Of Matches per m/z
                    itsMSAndMSMSDataMByZNoOfHitsMap.put(aExperimentalMByZ, new Integer(getMSMSTotalNoOfHits(aMSMSProfileNo)));
                }
            }
            if(aMSResultSet != null)
            {
                aMSResultSet.close();
            }
        } catch (SQLException theException)
        {
            // Catch exceptions
            theException.printStackTrace();
        }
        return aDataVector;         
    }
    
    
     /**
         * Gets itsExportSelRowIndexLipidNoMap
         * @return Map
         */
        public Map getExportSelRowIndexLipidNoMap()
        {
            return itsExportSelRowIndexLipidNoMap;
        }
        
        /**
         * Gets itsExportLipidNoSet
         * @return Set
         */
        public Set getExportLipidNoSet()
        {
            return itsExportLipidNoSet;
        }
        
        /**
         * Gets itsMSAndMSMSDataMByZNoOfHitsMap
         * @return
         */        
        public Map getMSAndMSMSDataMByZNoOfHitsMap()
        {
            return itsMSAndMSMSDataMByZNoOfHitsMap;
        }
        /**
         * Gets the MS result set for the profiles selected in MS & MS/MS set alignment
         * @param theMSColumnNames
         * @param theProfileNoOne
         * @param theProfileNoTwo
         * @return
         */    
        public ResultSet getMSAndMSMSSetMSResultSet(String theMSColumnNames,int theProfileNoOne,int theProfileNoTwo)
        {
            ResultSet aRSet = null;
            try
            {
                String aGetSearchResultQuery;
                 
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");
                HashMap aMap = new HashMap();
                aMap.put("#COLUMNNAMES#", theMSColumnNames);
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
                PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aGetSearchResultQuery);
                aPStmt.setInt(1, theProfileNoOne); 
                aPStmt.setInt(2, theProfileNoTwo);
                // The result set is returned open; the caller owns it and its statement. On error
                // null is returned.
                aRSet = aPStmt.executeQuery();
                // This replaces the export lipid lookups with the lipid numbers of the two
                // profiles, so whichever of the MS or MS/MS getters runs last decides their
                // contents.
                setExportLipidNoSetAndMap(itsMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo);
            } catch(SQLException theSQLEx)
            {
                theSQLEx.printStackTrace();
            }
            return aRSet;
        }

        /**
         * Gets the MS/MS result set for the profiles selected in MS & MS/MS set alignment
         * @param theMSMSColumnNames
         * @param theProfileNoOne
         * @param theProfileNoTwo
         * @return
         */    
        public ResultSet getMSAndMSMSSetMSMSResultSet(String theMSMSColumnNames,int theProfileNoOne,int theProfileNoTwo)
        {
            ResultSet aRSet = null;
            try
            {
                String aGetSearchResultQuery;
                 
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY");
                HashMap aMap = new HashMap();
                aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);
                PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aGetSearchResultQuery);
                aPStmt.setInt(1, theProfileNoOne); 
                aPStmt.setInt(2, theProfileNoTwo);
                aRSet = aPStmt.executeQuery();
                setExportLipidNoSetAndMap(itsMSMSDataSearchResultsSectionName, theProfileNoOne, theProfileNoTwo);
            } catch(SQLException theSQLEx)
            {
                theSQLEx.printStackTrace();
            }
            
            return aRSet;
        }        
        /**
         * Sets itsExportLipidNoSet and itsExportSelRowIndexLipidNoMap For MS And MSMS
         * @param theQuerySectionName
         * @param theProfileNoOne
         * @param theProfileNoTwo
         */
        private void setExportLipidNoSetAndMap(String theQuerySectionName, int theProfileNoOne, int theProfileNoTwo)
        {
            itsExportSelRowIndexLipidNoMap = new LinkedHashMap();
            itsExportLipidNoSet = new HashSet();
            try
            {
                String aQuery = PAppDataBase.getQueryManager().getQuery(theQuerySectionName, "GET_LIPIDNOS_MSANDMSMS_SET_EXPORT_QRY");
                PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
                aPStmt.setInt(1, theProfileNoOne); 
                aPStmt.setInt(2, theProfileNoTwo);
                
                ResultSet aRSet = aPStmt.executeQuery();
                int aIndex = -1;
                Integer aLipidNo = null;
                while(aRSet.next())
                {
                    aLipidNo = new Integer(aRSet.getInt("LIPIDNO"));
                    
                    // Indexes run from 0 in query order, and the set drops repeated lipid numbers
                    // while the map keeps every row.
                    itsExportSelRowIndexLipidNoMap.put(new Integer(++aIndex), aLipidNo);
                    itsExportLipidNoSet.add(aLipidNo);
                }
                if(aRSet != null)
                {
                    aRSet.close();
                }
                
                if(aPStmt != null)
                {
                    aPStmt.close();
                }
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
            }
        }
        
        /**
         * Gets the MS result sets of the profiles for the selected column names
         * 
         * @param theProfileNoList
         * @param theColumnString
         * @param theOrderByString
         * @param theIsWatersMSEProfile
         * @param theIsCarbonDoubleBondChecked
         * @return
         */
        public ResultSet[] getProfiledMSSpectraSetResultSetArray(List theProfileNoList, String theColumnString,String theOrderByString, boolean[] theIsWatersMSEProfile, boolean theIsCarbonDoubleBondChecked)
        {
            // One slot per profile, in list order; a slot stays null if an error stops the loop
            // before its query runs.
            ResultSet[] aResultSetArray = new ResultSet[theProfileNoList.size()];
            
            try
            {
                String aTempColumnString = "";
                String aQuery = "";
                String aColumnNamesAttribute = "#COLUMNNAMES#";
                String aProfileNoAttribute = "#PROFILENO#";
                int aProfileNo = 1;
                HashMap aMap = null;
                for(int i=0; i<theProfileNoList.size(); i++)
                {
                    aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
                    
                    // Column removal is done on a copy, so every profile starts from the full
                    // column list.
                    aTempColumnString = theColumnString;
                    // ColumnNames belongs to NonWaters Data
                    if(!theIsWatersMSEProfile[i])
                    {
                        // Remove RetentionTime and DriftTime columns
                        if(theIsCarbonDoubleBondChecked)
                        {
                            // With carbon double bond on, the columns are prefixed "M.", so the
                            // prefixed names are removed; each pattern includes the trailing comma
                            // and space, so a column given last in the list is not removed.
                            if(aTempColumnString.contains("M.RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("M.DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ","");
                            }                        
                        }
                        else
                        {
                            // Without the prefix, the bare names are matched; any other column
                            // ending in these names would be cut as well.
                            if(aTempColumnString.contains("RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("DRIFT_TIME, ","");
                            } 
                        }
                    }
                    
                    // To get bond type if user selects carbon double bond
                    if(theIsCarbonDoubleBondChecked)
                    {
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
                    }
                    else
                    {
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY");
                    }                    
                    
                    aMap = new HashMap();
                    aMap.put(aColumnNamesAttribute, aTempColumnString);
                    aMap.put(aProfileNoAttribute, aProfileNo);
                    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
                    
                    // An empty order string leaves the query without ordering.
                    if(theOrderByString.length() > 0)
                    {
                        aQuery += " ORDER BY " + theOrderByString;
                    }
                    // Result sets are returned open, and the caller must close each of them.
                    aResultSetArray[i] = PAppDataBase.getDatabase().executeQuery(aQuery);
                }
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
            }
            return aResultSetArray;
        }
        
        /**
         * Gets a list of m/z row data vector Maps, one Map per profile
         * 
         * @param theProfileNoList
         * @param theColumnString
         * @param theIsWatersMSEProfile
         * @param theGenerateProfiledMSSpectraParam
         * @return
         */
        public List getProfiledMSSpectraMZRowDataVectorMapsList(List theProfileNoList, String theColumnString, boolean[] theIsWatersMSEProfile, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam)
        {
            List aMZRowDataVectorMapsList = new ArrayList();
            
            ResultSet aResultSet = null;
            try
            {
                String aTempColumnString = "";
                String aQuery = "";
                String aColumnNamesAttribute = "#COLUMNNAMES#";
                String aProfileNoAttribute = "#PROFILENO#";
                int aProfileNo = 1;
                HashMap aMap = null;
                Map aProfileMZRowDataVectorMap = null;
                for(int i=0; i<theProfileNoList.size(); i++)
                {
                    aProfileNo = ((Integer)theProfileNoList.get(i)).intValue();
                    
                    aTempColumnString = theColumnString;
                    // ColumnNames belongs to NonWaters Data
                    if(!theIsWatersMSEProfile[i])
                    {
                        // Remove RetentionTime and DriftTime columns
                        if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
                        {
                            if(aTempColumnString.contains("M.RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("M.DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("M.DRIFT_TIME, ","");
                            }                        
                        }
                        else
                        {
                            if(aTempColumnString.contains("RETENTION_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("RETENTION_TIME, ","");
                            }
                            if(aTempColumnString.contains("DRIFT_TIME, "))
                            {
                                aTempColumnString = aTempColumnString.replace("DRIFT_TIME, ","");
                            } 
                        }
                    }
                    
                    // To get bond type if user selects carbon double bond
                    if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond())
                    {
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY");
                    }
                    else
                    {
                        aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY");
                    }                    
                    
                    aMap = new HashMap();
                    aMap.put(aColumnNamesAttribute, aTempColumnString);
                    aMap.put(aProfileNoAttribute, aProfileNo);
                    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
                    // This result set is handed to the chosen row-building method and is not
                    // closed here.
                    aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                    
                    // If none of the three m/z modes is set, an empty TreeMap is added for this
                    // profile so the list still has one map per profile.
                    aProfileMZRowDataVectorMap = new TreeMap();
                    if(theGenerateProfiledMSSpectraParam.getIsAllMz())
                    {
                        aProfileMZRowDataVectorMap = getAllMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
                    }
                    else if(theGenerateProfiledMSSpectraParam.getIsDistinctMz())
                    {
                        aProfileMZRowDataVectorMap = getDistinctMZMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
                    }
                    else if(theGenerateProfiledMSSpectraParam.getIsDistinctMolecularFormula())
                    {
                        aProfileMZRowDataVectorMap = getDistinctCompositionMZRowDataVectorMap(aResultSet, theIsWatersMSEProfile[i], theGenerateProfiledMSSpectraParam, aProfileNo);
                    }
                    
                    aMZRowDataVectorMapsList.add(aProfileMZRowDataVectorMap);
                }
            }
            catch(Exception theEx)
            {
                // An error ends the loop, so the list may then hold fewer maps than there are
                // profiles.
                theEx.printStackTrace();
            }
            return aMZRowDataVectorMapsList;
        }        
}
