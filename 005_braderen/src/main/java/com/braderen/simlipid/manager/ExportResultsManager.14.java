package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;

public class ExportResultsManager
{
    private TopFrame             itsTopFrame;
    
    /**
     * Thread for writing results of Export of MS And MS/MS Set Data
     */
    private class ExportMSAndMSMSSetResultsThread implements Runnable
    {
        File aReportFile;
        
        /**
         * Builds one HTML block: a profile info table, then a results table whose columns mirror
         * the export flags. Profile one columns come first, the lipid identity columns sit in the
         * middle, and profile two columns come last. Any exception is printed and whatever HTML
         * was built so far is returned, which can leave the tables unclosed.
         */
        private String writeMSAndMSMSSetMSMSResultsHTMLReport(ResultSet theResultSet,ExportResultsParameters theExportSearchResultsParam ,ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj, String theImgFilePath)
        {
            String             aCellData            = "";
            String             aHrefLink            = "";
            String             aInfoTableString     = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='0.0'>";
            // Image links are relative to a folder named after the report file minus its
            // extension. For example, "run.html" gives "run/". The name must contain the DOT
            // value, or lastIndexOf returns -1 and substring throws before the try block.
            String             aRelativePath        = aReportFile.getName().substring(0, aReportFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
            
            try
            {
                DecimalFormat  aDecimalFormat       = new DecimalFormat("0.####");
                
                //Write Profile Info
                aCellData        = aCellData + "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_ONE") + " : " + theExportMSAndMSMSSetDataObj.getProfileOneName() + "</th></tr>";
                aCellData        = aCellData + "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("PROFILE_TWO") + " : " + theExportMSAndMSMSSetDataObj.getProfileTwoName() + "</th></tr>";
                aCellData        = aCellData + "<tr><th border='0.5' align='Left'>" + MenuBundle.getValue("MSLEVEL") + " : " + theExportMSAndMSMSSetDataObj.getMSLevel() + "</th>";
                aInfoTableString = aInfoTableString + aCellData + "</tr></table>";
                aCellData        = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
                aInfoTableString = aInfoTableString + "";
                
                // aColSpan counts the per-profile columns enabled by the flags. The same count
                // spans both profile headers, so it must match the number of cells written per
                // profile in each row.
                int aColSpan           = 0;
                int aLipidInfoColSpan  = 0;
                //Fill Column Data
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                    aColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                    aColSpan ++;
                // When no per-profile column is enabled, the profile header is left out entirely
                // rather than given colspan 0.
                if(aColSpan > 0)
                {
                    aCellData = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+ aColSpan + "'><div>"+ theExportMSAndMSMSSetDataObj.getProfileOneName()+ "</div></th>";
                }
                
                // LipidID, Composition and Mass are always written, so the lipid span starts at 3.
                // It grows to at most 5 with the carbon/double-bond and structure columns.
                aLipidInfoColSpan ++;//LipidID
                aLipidInfoColSpan ++;//Composition
                aLipidInfoColSpan ++;//Mass
                if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
                    aLipidInfoColSpan ++;
                if(theExportSearchResultsParam.getIsToExportMsmsLipidStructure())
                    aLipidInfoColSpan ++;
                
                aCellData = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+ aLipidInfoColSpan + "'><div>"+ MenuBundle.getValue("IDENTIFIED_LIPIDS")+ "</div></th>";
                
                if(aColSpan > 0)
                {
                    aCellData = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' colspan='"+ aColSpan + "'><div>"+ theExportMSAndMSMSSetDataObj.getProfileTwoName()+ "</div></th>";
                }
                
                // These stay 0.0 unless experimental m/z export is on. They are read once per
                // profile, not per row, so every row repeats the same precursor value.
                float               aFirstExperimentalMByZ   = 0.0f;
                float               aSecondExperimentalMByZ  = 0.0f;
                MsmsSearchParameters             aFirstMSMSDataSearchParameters      = null;
                MsmsSearchParameters             aSecondMSMSDataSearchParameters      = null;
                //Experimental MZ
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz() || theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                {
                    aFirstMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(),8);
                    aSecondMSMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(),8);
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                    {
                        // The value is rounded through the four-decimal pattern and parsed back,
                        // so the cell shows, for example, 760.5851 for 760.58512. Trailing zeros
                        // are dropped, and the float printout may differ slightly from the
                        // formatted text.
                        aFirstExperimentalMByZ        = Float.parseFloat(aDecimalFormat.format(aFirstMSMSDataSearchParameters.getPrecursorIonMzValue()));
                        aSecondExperimentalMByZ       = Float.parseFloat(aDecimalFormat.format(aSecondMSMSDataSearchParameters.getPrecursorIonMzValue()));
                    }
                }
              
                aCellData        = aCellData + "</tr><tr>";
                
                //Experimental MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                //Theoretical MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                //Delta Mass
                if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                {
                    String aErrTolUnit = "";
                    // The parameters are null when experimental m/z and delta mass are both off;
                    // the unit then stays empty and shows as "()".
                    if(aFirstMSMSDataSearchParameters != null)
                    {
                        aErrTolUnit = aFirstMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "("+aErrTolUnit+")" + "</div></th>";
                }
                //Rank
                if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("RANK") + "</div></th>";
                //Score
                if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("SCORE") + "</div></th>";
                
                //LipidID
                aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                
                //Composition
                aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top' nowrap='true'><div>" + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div></th>";
                
                //Mass
                aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("LIPIDMASS") + "</div></th>";
                
                //Carbon DB
                if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE") + "</div></th>";
                //Structure
                if(theExportSearchResultsParam.getIsToExportMsmsLipidStructure())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("STRUCTURE") + "</div></th>";
                
                
                //Experimental MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("EXPERIMENTAL_MBYZ") + "</div></th>";
                //Theoretical MByZ
                if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("THEORETICAL_MBYZ") + "</div></th>";
                //Delta Mass
                if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                {
                    String aErrTolUnit = "";
                    if(aSecondMSMSDataSearchParameters != null)
                    {
                        aErrTolUnit = aSecondMSMSDataSearchParameters.getPrecursorIonUnit();
                    }
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("DELTA_MASS") + "("+aErrTolUnit+")" + "</div></th>";
                }
                
                //Rank
                if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("RANK") + "</div></th>";
                //Score
                if(theExportSearchResultsParam.getIsToExportMsmsLipidScore()) 
                    aCellData   = aCellData + "<th border='0.0' bgcolor='#00ffff' valign='Top'><div>" + MenuBundle.getValue("SCORE") + "</div></th>";
                
                // Closes the second header row. Body rows are collected separately in aCellData
                // and appended after the loop.
                aInfoTableString   = aInfoTableString + aCellData + "</tr>";
                
                aCellData = "";
                // The current row is written first, further rows are read afterwards
                for(int aCounter = 1; (aCounter == 1 || theResultSet.next()); aCounter++)
                {
                    aCellData   = aCellData + "<tr>";
                    
                    // The cell order here must follow the header order above exactly: profile one,
                    // then lipid info, then profile two.
                    if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + aFirstExperimentalMByZ + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ1"))) + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1"))) +"</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + theResultSet.getInt("RANK1") +"</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE1"))) + "</div></td>";
                    
                    aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + theResultSet.getString("LIPIDID") + "</div></td>";
                    aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + theResultSet.getString("COMPOSITION") + "</div></td>";
                    aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS"))) + "</div></td>";
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
                    {
                        String aCellString          = "";
                        
                        // A count of -1 or less means the value is absent. The cell shows "C:D",
                        // ":D" or "C:" depending on which counts are present, and stays empty when
                        // both are absent.
                        if((theResultSet.getInt("CARBON_COUNT") > -1) || (theResultSet.getInt("DOUBLEBOND_COUNT")) > -1)
                        {
                            if(theResultSet.getInt("CARBON_COUNT") > -1)
                                aCellString         = theResultSet.getInt("CARBON_COUNT") + "";
                            
                            aCellString = aCellString + ":";
                            
                            if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                                aCellString = aCellString +  theResultSet.getInt("DOUBLEBOND_COUNT");
                        }
                        aCellData       = aCellData + "<td border='0.5' valign='Top'><div>" + aCellString + "</div></td>";
                    }
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidStructure())
                    {
                        int    aLipidNo       = theResultSet.getInt("LIPIDNO");
                        String aFileName      = "";
                        // A lipid number of 0 leaves the file name empty. That path does not
                        // exist, so the row gets a blank cell instead of an image.
                        if(aLipidNo != 0)
                        {
                            aFileName = theImgFilePath + System.getProperty("file.separator")  + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                        }
                        // The file is checked under the absolute image directory, but the link
                        // written is relative to the report folder. Images are expected to be
                        // copied to that folder under the same name.
                        File   aFile          = new File(aFileName);
                        if(aFile.exists())
                        {
                            aFileName = aRelativePath + MenuBundle.getValue("LIPID") + aLipidNo + MenuBundle.getValue("JPEG_EXT");
                            aCellData       = aCellData + "<td border='0.5' valign='Top'><img src='" + aFileName + "' align='Left'/></td>";    
                        }
                        else
                        {
                            aCellData       = aCellData + "<td border='0.5' valign='Top'>&nbsp;</td>"; 
                        }
                    }
                    
                    if(theExportSearchResultsParam.getIsToExportMsmsExperimentalMz())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + aSecondExperimentalMByZ + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("THEORETICALMBYZ"))) + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsDeltaMass())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS"))) + "</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidRank())
                        aCellData   = aCellData + "<td  border='0.5' valign='Top'><div>" + theResultSet.getInt("RANK") +"</div></td>";
                    if(theExportSearchResultsParam.getIsToExportMsmsLipidScore())
                        aCellData   = aCellData + "<td border='0.5' valign='Top'><div>" + Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("SCORE"))) + "</div></td>";
                    
                    aCellData   = aCellData + "</tr>";
                }
                
                aInfoTableString = aInfoTableString + aCellData + "</table><br/><br/>";
            }
            catch (Exception theEx)
            {
                theEx.printStackTrace();
            }
            return aInfoTableString;
        }
    }
}
