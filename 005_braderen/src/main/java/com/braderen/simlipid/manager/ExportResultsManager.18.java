package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.data.ProfileParameters;
import java.io.File;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class produces the HTML export of search results, using the top frame to reach the lipid
 * and profile modules.
 */
public class ExportResultsManager {

    private TopFrame	itsTopFrame		= null;
    
    /**
     * This runnable holds the column choices for exporting MS/MS search results aligned by
     * retention time between two profiles. Each boolean turns one report column on for both
     * profiles.
     */
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
    {
        File itsImageOutputFolder;
        boolean itsIsLipidMass;
        boolean itsIsChemicalComposition;
        boolean itsIsMByZ;
        boolean itsIsIntensity;
        boolean itsIsDeltaMass;
        boolean itsIsLipidRank;
        boolean itsIsLipidScore;
        boolean itsIsCarbonDoubleBondCount;
        boolean itsIsLipidStructure;
        boolean itsIsMatchedFragments;
        boolean itsIsDoubleBonds;
        boolean itsIsTripleBonds;
        boolean itsIsMainClass;
        boolean itsIsSubClass;
        boolean itsIsCategory;
        boolean itsIsAbbreviation;
        boolean itsIsCarbonCarbonDoubleBond;
        boolean itsIsKEGGID;
        boolean itsIsIncludeOnlyTopRankStructure;
        private boolean isNameWithoutDb;
        private boolean isShortName;
        String itsFileOneName = "";
        String itsFileTwoName = "";
        int itsIntensityType;

        /**
         * This method builds one HTML table comparing the two profiles. It writes a group header
         * row, a column header row, and one row per result-set record, with the first profile's
         * values followed by the second's. It returns the table markup, or a partial string if an
         * exception occurs.
         */
        private String writeRTAlignedMSMSSearchResultsHTMLReport(ResultSet theResultSet,
                                        Float theRetentionTime, 
                                        ProfileParameters theProfileOneDefaultParameter, 
                                        ProfileParameters theProfileTwoDefaultParameter, 
                                        MsmsSearchParameters theProfileOneMSMSDataSearchParams, 
                                        MsmsSearchParameters theProfileTwoMSMSDataSearchParams,
                                        int theProfileOneProfileNo,
                                        int theProfileTwoProfileNo,
                                        boolean theIsMZXMLProfile
            )
        {
            String aCellData            = "";
            String aInfoTableString     = "";
            // The blank cell carries a non-breaking space so the cell keeps its border when it has
            // no value.
            String aBlankCell		= "<td border='0.5' valign='Top'>&nbsp;</td>";
            String aFileSep 		= System.getProperty("file.separator");

            try
            {
                // The format keeps at least one and at most four decimals, so 5 becomes "5.0" and
                // 12.3456789 becomes "12.3457".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

                String aProfileOneName = "", aProfileTwoName = "";
                aProfileOneName = itsFileOneName;
                aProfileTwoName = itsFileTwoName;

                // The table opens with two line breaks and closes with two more, so consecutive
                // reports stay separated when they are appended.
                aInfoTableString = "<br/><br/><table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";	// Table Data

                int aColSpan = 0,aLipidInfoColSpan = 0;

                // Number of columns for molecular info and MS data
                if(itsIsMByZ)aColSpan++;
                if(itsIsIntensity)aColSpan++;
                if(itsIsDeltaMass)aColSpan++;
                if(itsIsLipidRank)aColSpan++;
                if(itsIsLipidScore)aColSpan++;
                if(itsIsMatchedFragments)aColSpan++;

                // Number of columns for lipid meta data
                aLipidInfoColSpan++; // Always ID is included
                aLipidInfoColSpan++; // Always SCANNAME is included
                aLipidInfoColSpan++; // Always RETENTIONTIME is included

                if(itsIsLipidMass)aLipidInfoColSpan++;
                if(itsIsCarbonDoubleBondCount)aLipidInfoColSpan++;
                if(itsIsAbbreviation)aLipidInfoColSpan++;

                if(isNameWithoutDb)aLipidInfoColSpan++;
                if(isShortName)aLipidInfoColSpan++;
                if(itsIsDoubleBonds)aLipidInfoColSpan++;
                if(itsIsTripleBonds)aLipidInfoColSpan++;
                if(itsIsCarbonCarbonDoubleBond)aLipidInfoColSpan++;
                
                if(itsIsCategory)aLipidInfoColSpan++;
                if(itsIsMainClass)aLipidInfoColSpan++;
                if(itsIsSubClass)aLipidInfoColSpan++;
                if(itsIsKEGGID)aLipidInfoColSpan++;

                if(itsIsChemicalComposition)aLipidInfoColSpan++;

                //Start-- Define column names for group labels
                aCellData += "<tr>";
                // This single header cell spans all the lipid info columns counted above, so the
                // count must match the header cells written in the second row.
                aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aLipidInfoColSpan + "'>&nbsp;</th>";// Display value for empty columns
                // Display group label for the first profile
                if(aColSpan>0)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileOneName + "</th>";
                }
                // Display group label for the second profile, which also spans its scan name and retention time
                aColSpan++;aColSpan++;
                aCellData += "<th bgcolor='#00ffff' valign='Top' colspan= '" + aColSpan + "'>" + aProfileTwoName + "</th>";
                if(itsIsLipidStructure)
                {   
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>&nbsp;</th>";
                }// Display value for empty column
                aCellData += "</tr>";
                //End-- Define column names for group labels

                //Start-- Define column names
                aCellData += "<tr>";
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("SCAN_NAME") + "</th>";
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("RETENTION_TIME") + "</th>";
                aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                        MenuBundle.getValue("LIPID_ID_LBL") + "</th>";

                if(itsIsKEGGID)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("KEGGID") + "</th>";
                }

                if(itsIsAbbreviation)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("ABBR") + "</th>";
                }

                if(isNameWithoutDb)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("NAME_LBL") + "</th>";
                }

                if(isShortName)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</th>";
                }

                if(itsIsLipidMass)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPIDMASS") + "</th>";
                }
                if(itsIsDoubleBonds)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</th>";
                }
                if(itsIsCarbonCarbonDoubleBond)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</th>";
                }
                if(itsIsCarbonDoubleBondCount)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</th>";
                }
                if(itsIsTripleBonds)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</th>";
                }
                if(itsIsMainClass)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</th>";
                }
                if(itsIsSubClass)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</th>";
                }
                if(itsIsCategory)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" + MenuBundle.getValue("LIPID_CAT") + "</th>";
                }
                if(itsIsChemicalComposition)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</th>";
                }

                if (itsIsMByZ)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</th>";
                }

                if ( itsIsIntensity)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("INTENSITY") + "</th>";
                }

                if (itsIsDeltaMass)
                {
                        // The delta mass unit is taken from the first profile's search parameters.
                        // The parentheses are left empty when those parameters are null.
                        String aErrTolUnit = "";
                        if(theProfileOneMSMSDataSearchParams!=null)
                            aErrTolUnit = theProfileOneMSMSDataSearchParams.getPrecursorIonUnit();

                        aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                        MenuBundle.getValue("DELTA_MASS") +
                        "(" + aErrTolUnit +
                        ")" + "</th>";
                }

                if(itsIsLipidRank)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("RANK") + "</th>";
                }

                if(itsIsLipidScore)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("SCORE") + "</th>";
                }
                if (itsIsMatchedFragments)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + "</th>";
                }
                
                // The second profile's scan name and retention time headers are always present.
                // That is why the group span was increased by two.
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("SCAN_NAME") + "</th>";
                aCellData += "<th bgcolor='#00ffff' valign='Top' nowrap='true'>" + MenuBundle.getValue("RETENTION_TIME") + "</th>";


                if (itsIsMByZ)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</th>";
                }

                if ( itsIsIntensity )
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("INTENSITY") + "</th>";
                }

                if (itsIsDeltaMass)
                {
                        String aErrTolUnit = "";
                        // This is the unit for the second profile's delta mass column, with the
                        // same empty fallback.
                        if(theProfileTwoMSMSDataSearchParams!=null)
                            aErrTolUnit = theProfileTwoMSMSDataSearchParams.getPrecursorIonUnit();

                        aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                        MenuBundle.getValue("DELTA_MASS") +
                        "(" + aErrTolUnit + ")" + "</th>";
                }

                if(itsIsLipidRank)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("RANK") + "</th>";
                }

                if(itsIsLipidScore)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("SCORE") + "</th>";
                }
                if (itsIsMatchedFragments)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("MATCHED_FRAGMENTS_LBL") + "</th>";
                }
                if (itsIsLipidStructure)
                {
                    aCellData += "<th bgcolor='#00ffff' valign='Top'>" +
                            MenuBundle.getValue("VIEW_LIPID_STRUCTURE") + "</th>";
                }
                aInfoTableString += aCellData + "</tr>";
                // End-- Define column names

                // Start -- Define values assigned to columns from start to end
                aCellData = "";
                // aCounter starts at 1 so the loop condition can tell the first pass from later
                // ones.
                int aCounter = 1;
                int aMIndex = -1;
                String aModestr = "", aAdductStr = "", aTempString = "", aComposition = "";
                StringReader aStringReader = null;
                ArrayList aList = null;
                StringBuffer aRetentionTimeSB = null;
                
                // -1 acts as "no previous rank" for the first row.
                int aPreviousRank = -1;
                int aCurrentRank;
                
                // The first pass reads the row the result set is already positioned on
                while(aCounter==1 || theResultSet.next())
                {
                    aCellData += "<tr>";
                                      
                    if (itsIsIncludeOnlyTopRankStructure)
                    {                
                        // RANK1 is the first profile's rank. It is read here only to drive the
                        // top-rank filter.
                        aCurrentRank = theResultSet.getInt("RANK1");

                        // With the top-rank-only option, a row is dropped when its RANK1 equals
                        // the row just before it. Only adjacent rows are compared, so the rows are
                        // expected to arrive grouped by RANK1. aPreviousRank starts at -1, so the
                        // first row is kept unless its RANK1 is -1.
                        if(aPreviousRank == aCurrentRank)
                            continue;

                        aPreviousRank = aCurrentRank;            
                    }
                    // aCounter is only incremented after the rank filter, so it counts emitted
                    // rows and stops the loop from skipping next() again.
                    aCounter++;
                    
                    // Start - Display molecular info from theResultSet
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theProfileOneDefaultParameter.getProfileName() + "</div></td>";
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    aDecimalFormat.format(Double.parseDouble(theRetentionTime.toString())) + "</div></td>";
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("LIPIDID")
                                    + "</div></td>";

                    if(itsIsKEGGID)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("KEGG_ID")
                                    + "</div></td>";
                    }


                    if(itsIsAbbreviation)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("ABBREVIATION")
                                    + "</div></td>";
                    }

                    if(isNameWithoutDb)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("NAMEWITHOUTDB")
                                    + "</div></td>";
                    }

                    if(isShortName)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("SHORTNAME")
                                    + "</div></td>";
                    }
                    if(itsIsLipidMass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS")))
                                    + "</div></td>";
                    }
                    if(itsIsDoubleBonds)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("TOTAL_DOUBLEBOND_COUNT")
                                    + "</div></td>";
                    }
                    if(itsIsCarbonCarbonDoubleBond)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("TOTAL_CARBON_DOUBLEBOND_COUNT")
                                    + "</div></td>";
                    }
                    if(itsIsCarbonDoubleBondCount)
                    {
                        String aCellString = "";
                        // Negative counts mean the value is absent. Carbon 18 with double bonds 2
                        // gives "18:2", carbon 18 alone gives "18:", and an empty cell results
                        // when both are negative.
                        if (theResultSet.getInt("CARBON_COUNT") > -1 ||
                                theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                        {
                            if (theResultSet.getInt("CARBON_COUNT") > -1)
                            {
                                    aCellString += theResultSet.getInt("CARBON_COUNT");
                            }

                            aCellString += ":";

                            if (theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                            {
                                    aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
                            }
                        }

                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    aCellString
                                    + "</div></td>";
                    }
                    if(itsIsTripleBonds)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("TOTAL_TRIPLEBOND_COUNT")
                                    + "</div></td>";
                    }

                    if(itsIsMainClass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("MAIN_CLASS")
                                    + "</div></td>";
                    }
                    if(itsIsSubClass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("SUB_CLASS")
                                    + "</div></td>";
                    }
                    if(itsIsCategory)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getString("CATEGORY")
                                    + "</div></td>";
                    }
                    if(itsIsChemicalComposition)
                    {
                        if (theProfileOneMSMSDataSearchParams != null)
                        {
                                aComposition = theResultSet.getString("COMPOSITION1");

                                // Polarity is compared with the localized POSITIVE label. Any
                                // other value, including other spellings, yields "-".
                                if (theProfileOneMSMSDataSearchParams.
                                                getPolarity().equals(MenuBundle.getValue("POSITIVE")))
                                {
                                        aModestr = "+";
                                }
                                else
                                {
                                        aModestr = "-";
                                }

                                aAdductStr = theResultSet.getString("ADDUCT1");

                                // Every "M" in the adduct text is replaced by the composition.
                                // "[M+H]" with composition C6H12 becomes "[C6H12+H]". An empty
                                // adduct leaves the bare composition.
                                if (aAdductStr.length() > 0)
                                {
                                        aTempString = aAdductStr.replace("M", aComposition);
                                }
                                else
                                {
                                        aTempString = aComposition;
                                }

                                // The charge state and sign are written as a superscript, so
                                // charge 1 in positive mode shows as "1+".
                                aComposition = "<html>"+aTempString + "<sup> " +
                                                theProfileOneMSMSDataSearchParams.
                                                getPrecursorIonChargeState()
                                                + aModestr + "</sup></html>";
                        }

                        // A null composition gives a blank cell so that the column stays aligned.
                        if (aComposition != null)
                        {
                                aCellData += "<td border='0.5' valign='Top' nowrap='true'><div>" + aComposition
                                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }

                    if (itsIsMByZ)
                    {
                        // An m/z value that is not above zero is shown as a blank cell rather than
                        // as 0.0.
                        if (theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue() > 0f)
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileOneMSMSDataSearchParams.getPrecursorIonMzValue()))
                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }


                    if (itsIsIntensity)
                    {
                        // A precursor intensity that is not above zero is shown as a blank cell.
                        if (theProfileOneDefaultParameter.getPrecursorIntensity()>0f )
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileOneDefaultParameter.getPrecursorIntensity()))
                                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }

                    if(itsIsDeltaMass)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))
                                    + "</div></td>";
                    }

                    if(itsIsLipidRank)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("RANK1")
                                    + "</div></td>";
                    }

                    if(itsIsLipidScore)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1")))
                                    + "</div></td>";
                    }

                    if(itsIsMatchedFragments)
                    {
                        String aMatchedIonsString = 
                            itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileOneProfileNo, theResultSet.getInt("LIPIDNO"));
                        
                        // Intensity type 1 rescales the matched-ion intensities against the
                        // profile's largest intensity. A maximum of 2500 gives a multiplier of
                        // 0.04, so an ion at 1250 becomes 50.
                        if(itsIntensityType==1)
                        {
                            // Get profile intensity list
                            List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileOneProfileNo);

                            // Get Intensity List
                            List aProfileIntensityList = (List)aMSProfileDataList.get(1);

                            // Determine Max Intensity
                            double aMaxIntensity    = (Double) Collections.max(aProfileIntensityList);

                            // Evaluate multiplier for converting absolute to relative mode
                            double aMultiplyerForIntensity = 100.0 / aMaxIntensity;

                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }
                        
                        // The matched-ion text is inserted as-is, either in absolute form or in
                        // relative form when converted.
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                                aMatchedIonsString
                                            + "</div></td>";
                    }
                    // End - Display molecular info from theResultSet

                    // Start -- Display MS/MS search details
                    aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theProfileTwoDefaultParameter.getProfileName() + "</div></td>";
                    
                    // An empty retention time string for the second profile gives a blank cell
                    // instead of a parse failure.
                    if(theProfileTwoDefaultParameter.getRetentionTime().length()>0)
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    aDecimalFormat.format(Double.parseDouble(theProfileTwoDefaultParameter.getRetentionTime())) + "</div></td>";
                    else
                        aCellData += aBlankCell;

                    if (itsIsMByZ)
                    {
                        if (theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue() > 0f)
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileTwoMSMSDataSearchParams.getPrecursorIonMzValue()))
                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }


                    if (itsIsIntensity)
                    {
                        if (theProfileTwoDefaultParameter.getPrecursorIntensity()>0f )
                        {
                                aCellData += "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theProfileTwoDefaultParameter.getPrecursorIntensity()))
                                                + "</div></td>";
                        }
                        else
                        {
                                aCellData += aBlankCell;
                        }
                    }

                    if(itsIsDeltaMass)
                    {
                        // The second profile's values come from the unsuffixed columns (DELTAMASS,
                        // RANK, SCORE), while the first profile's come from the columns ending in
                        // 1.
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))
                                    + "</div></td>";
                    }

                    if(itsIsLipidRank)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    theResultSet.getInt("RANK")
                                    + "</div></td>";
                    }

                    if(itsIsLipidScore)
                    {
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                    Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE")))
                                    + "</div></td>";
                    }
                    if(itsIsMatchedFragments)
                    {
                        String aMatchedIonsString = 
                            itsTopFrame.getLipidManager().getLipidModule().getMZIntensityDetailsForLCMSExportMap(theProfileTwoProfileNo, theResultSet.getInt("LIPIDNO"));
                        
                        // This is the same relative-intensity conversion, applied against the
                        // second profile's own maximum.
                        if(itsIntensityType==1)
                        {
                            // Get profile intensity list
                            List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileTwoProfileNo);

                            // Get Intensity List
                            List aProfileIntensityList = (List)aMSProfileDataList.get(1);

                            // Determine Max Intensity
                            double aMaxIntensity    = (Double) Collections.max(aProfileIntensityList);

                            // Evaluate multiplier for converting absolute to relative mode
                            double aMultiplyerForIntensity = 100.0 / aMaxIntensity;

                            aMatchedIonsString = Utility.convertMatchedIonsIntensityAsRelative(aMatchedIonsString, aMultiplyerForIntensity);
                        }
                        
                        aCellData += "<td border='0.5' valign='Top'><div>" +
                                        aMatchedIonsString
                                    + "</div></td>";
                    }                             
                    
                    // Start -- Display lipid structure image

                    if (itsIsLipidStructure)
                    {
                            // The image file name is the LIPID label, then the lipid number, then
                            // the JPEG extension label, all taken from the bundle.
                            String aImagePath = new File(itsImageOutputFolder + aFileSep + MenuBundle.getValue("LIPID")
                                            + theResultSet.getInt("LIPIDNO") + MenuBundle.getValue("JPEG_EXT")).toString();
                            File aLipidImage = new File(aImagePath);

                            // Existence is checked on the full path, but the img src written below
                            // is relative. It is the image folder's last name segment plus the
                            // file name, so the report must sit in that folder's parent for the
                            // link to resolve.
                            if (aLipidImage.exists())
                            {
                                    aImagePath = itsImageOutputFolder.toString().substring(itsImageOutputFolder.toString().lastIndexOf(System.getProperty("file.separator")) + 1) + aFileSep +
                                                    MenuBundle.getValue("LIPID") + theResultSet.getInt("LIPIDNO")
                                                    + MenuBundle.getValue("JPEG_EXT");

                                    aCellData += "<td border='0.5' valign='Top'><img src='" + aImagePath
                                                    + "' align='Left'</td>";
                            }
                            else
                            {
                                    // A missing image still emits a cell, so the row keeps the
                                    // same column count as the header.
                                    aCellData += aBlankCell;
                            }
                    }

                    // End -- Display lipid structure image

                    aCellData += "</tr>";
                }

                aInfoTableString += aCellData + "</table><br/><br/>";

                //Finish - Display values assigned to columns from start to end
            }
            catch(Exception theException)
            {
                // Any failure is only printed, and the caller receives whatever HTML had been
                // built, possibly without its closing tags.
                theException.printStackTrace();
            }
            // This returns an empty string if the failure happened before the table start was
            // assigned.
            return aInfoTableString;
        }
    }

}
