package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExportResultsManager
{
    private TopFrame itsTopFrame;
    
    private class ExportProfiledMSSpectraThread implements Runnable
    {
        private String aImgFilePath;
        private boolean aIsReportGenerated = true;
        
        private boolean isMByZChecked;
        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
        private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isCategoryChecked;
        private boolean isStructureChecked;
        private boolean isCarbonDoubleBondChecked;
        private boolean isNameWithoutDbChecked;
        private boolean isShortNameChecked;
        
        /**
         * Builds the HTML table cells for one profile in one row of the combined report. The
         * column groups are appended in a fixed order, and the header rows must use the same
         * order. Any exception is caught here: it clears aIsReportGenerated and returns an empty
         * string, because aInfoTableString is only filled at the very end.
         */
        private String writeCombinedProfilesReportHTMLData(ResultSet theResultSet, GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraSetResultsReportParam, 
                                                        int theCurrentProfieNo, int theRowCounter, boolean theIsWatersMSEProfile, DecimalFormat theDecimalFormat, 
                                                        String nameWithoutDb, String shortName)
        {
            String aHrefLink = "";
            String aCellData = "";
            String aInfoTableString = "";
            try
            {
                if(theResultSet!=null)
                {
//                  for MSE Profile write Retention time and drift time 
                    if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        String aCellString = "";
                        if(isRetentionTimeChecked)
                        {
//                          Check retention time 
                            if(new Double(theResultSet.getString("RETENTION_TIME").toString()) == 0)
                            {
                                aCellString += " ";
                            }
                            else
                            {
                                aCellString += theResultSet.getString("RETENTION_TIME");
                            }
                        }
                    
                        if(isDriftTimeChecked)
                        {
                            // The br tag separates the two values only when retention time was
                            // already written, so a cell with drift time alone has no leading
                            // break.
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/>";
                            }
                            // Drift time follows the same rules as retention time: a value of 0
                            // becomes a blank space, and a null or non-numeric value throws.
                            if(new Double(theResultSet.getString("DRIFT_TIME").toString()) == 0)
                            {
                                aCellString += " ";
                            }
                            else
                            {
                                aCellString += theResultSet.getString("DRIFT_TIME");
                            }
                        }
                    
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+aCellString+" </div></td>";
                    }
                
//                  Check abbreviation and category
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        String aCellString = "";
                        if(isAbbreviationChecked)
                        {
                            aCellString+= theResultSet.getString("ABBREVIATION");
                        }
                    
                        if(isCategoryChecked)
                        {
                            // The double break separates category from abbreviation only when the
                            // abbreviation was added first.
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/><br/>";
                            }
                            aCellString += theResultSet.getString("CATEGORY");
                        }
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+aCellString+" </div></td>";
                    }
                    // Check name
                    if(isNameWithoutDbChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+nameWithoutDb+" </div></td>";
                    }
                    
                    // Check Short name
                    if(isShortNameChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+shortName+" </div></td>";
                    }
//                  Check number of carbon and number of double bond
                    if(isCarbonDoubleBondChecked)
                    {
                        String aCellString = "";
                        // A count of -1 or less means the value is absent. If both counts are
                        // absent, the cell stays empty. Otherwise the colon is always written, so
                        // 18 carbons and 1 double bond give "18:1", and a missing carbon count
                        // with 2 double bonds gives ":2".
                        if(theResultSet.getInt("CARBON_COUNT") > -1 || theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                        {
                            if(theResultSet.getInt("CARBON_COUNT") > -1)
                            {
                                aCellString += theResultSet.getInt("CARBON_COUNT");
                            }
                            aCellString += ":";
                            if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1)
                            {
                                aCellString += theResultSet.getInt("DOUBLEBOND_COUNT");
                            }         
                        }             
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+aCellString+" </div></td>";
                    }
                  
//                  Check composition
                    if(isCompositionChecked || isMByZChecked || isDeltaMassChecked)
                    {
                        String aCellString = "";
                        if(isCompositionChecked)
                        {
                            String aNewComposition = "";
                            String aComposition = theResultSet.getString("COMPOSITION");
                            String aAdductStr = theResultSet.getString("ADDUCT");
                            int aCharge = theResultSet.getInt("CHARGE_STATE");
                            String aModestr = "+";
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theCurrentProfieNo, 4);
                            // The charge sign comes from the polarity of the profile's search
                            // parameters and is "+" unless the polarity equals the NEGATIVE label.
                            if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                                aModestr = "-";
                        
                            if(aAdductStr.length()>0)
                            {
                                // Replace the 'M' in the adduct with the composition
                                int aMIndex = aAdductStr.indexOf('M');
                                if(aMIndex != -1)
                                {
                                    StringBuffer aAdduct = new StringBuffer(aAdductStr);
                                    // Only the first 'M' in the adduct is replaced by the
                                    // composition. For example, adduct "[M+H]" with composition
                                    // "C3H6" gives "[C3H6+H]".
                                    aNewComposition = aAdduct.substring(0,aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length());
                                }
                                else
                                {
                                    aNewComposition = aComposition;
                                }
                            }
                            else
                            {
                                aNewComposition = aComposition;
                            }
                        
                            // Example: composition "C3H6" with charge 1 in positive mode gives
                            // "<html>C3H6<sup> 1+</sup></html>".
                            String aTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr +"</sup></html>";
                            if(aTempStr != null)
                                aCellString += aTempStr;
                        
                            int aCommaIndex = aCellString.indexOf(',');
                            if(aCommaIndex !=-1)
                            {
                                aCellString = aCellString.substring(1,aCommaIndex) + aCellString.substring(aCommaIndex+1,aCellString.length()-1);
                            }                       
                        }
//                      Check m/z
                        if(isMByZChecked)
                        {
                            // m/z and delta mass share the composition cell and are stacked with
                            // line breaks. The br tag is added only when something is already in
                            // the cell.
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/>";
                            }
                            aCellString += theDecimalFormat.format(theResultSet.getDouble("MBYZ"));
                        }
//                      Check Delta mass
                        if(isDeltaMassChecked)
                        {
                            if(aCellString.length()>0)
                            {
                                aCellString += "<br/>";
                            }
                            aCellString += theDecimalFormat.format(theResultSet.getDouble("DELTAMASS"));
                        }
                        // nowrap keeps the composition, m/z and delta mass lines from wrapping
                        // inside the column.
                        aCellData += "<td border='0.5' valign = 'top' nowrap = 'true'> <div> "+aCellString+" </div></td>";
                    }
                    if(isStructureChecked)
                    {
                        // The image folder name is the last path segment of aImgFilePath, split on
                        // the platform file separator. The link is relative to that folder, so the
                        // images must sit in it next to the report.
                        String aImageFolderName = aImgFilePath.substring(aImgFilePath.lastIndexOf(System.getProperty("file.separator"))+1, aImgFilePath.length());                    
                        // The link target is the LIPID label, then the lipid number, then the JPEG
                        // extension label.
                        aHrefLink = "./"+aImageFolderName+"/"+MenuBundle.getValue("LIPID")+theResultSet.getInt("LIPIDNO")+MenuBundle.getValue("JPEG_EXT");
                        aCellData += "<td border='0.5' valign = 'top'><a href= '"+aHrefLink+"' target = '_blank'> "+theResultSet.getString("LIPIDID")+" </a></td>";
                    }
//                  Intensity
                    if(isIntensityChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div> "+theDecimalFormat.format(theResultSet.getDouble("INTENSITY"))+" </div></td>";
                    }
                }
                else
                {
//                  for MSE Profile write Retention time and drift time 
                    if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    
                    // Check name
                    if(isNameWithoutDbChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    
                    if(isShortNameChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    
//                  Check number of carbon and number of double bond
                    if(isCarbonDoubleBondChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                  
//                  Check composition
                    if(isCompositionChecked || isMByZChecked || isDeltaMassChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    if(isStructureChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                    if(isIntensityChecked)
                    {
                        aCellData += "<td border='0.5' valign = 'top'> <div>&nbsp;</div></td>";
                    }
                }
                aInfoTableString += aCellData;
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
                aIsReportGenerated = false;
            }
            return aInfoTableString;
        }
        
        /**
         * Writes the two header rows of the CSV/XLS combined report, one block of columns per
         * selected profile. Each row is written to the writer directly and also collected in a
         * list. aIsWatersMSEProfileArray is read by the same index as theSelectedProfileNoList, so
         * it must be at least as long.
         */
        private void writeCombinedProfilesReportCSVXLSHeaders(ReportWriter reportWriterObj, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray)
        {
            try
            {
                String aHeaderString = "";
                String aTabSeperator = "\t";
                String aProfileName = "";
                String aParentName = "";
                String aFileName = "";
                List<List<String>> headersNameListL = new ArrayList<List<String>>();
                List<String> firstRowHeadersNameListL = new ArrayList<String>();
                List<String> secondRowHeadersNameListL = new ArrayList<String>();
                boolean aIsFileNameWritten = false;
                // First header row: profile file names
                for(int i = 0 ; i < theSelectedProfileNoList.size() ;i++)
                {
                    // The list must hold Integer profile numbers, or this cast throws.
                    int aProfileNo = (Integer)theSelectedProfileNoList.get(i);
                    aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                    aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);

                    // When the profile has a parent, the parent name is appended in parentheses,
                    // for example "run1(batch)".
                    if (aParentName == null) {
                        aFileName = aProfileName;
                    }else
                        aFileName = aProfileName + "(" + aParentName + ")";

                    // The file name is written only once, in the first cell of each profile's
                    // block. All later cells of that block in the first row get a bare tab.
                    aIsFileNameWritten = false;

//                  For MS-E Profile Write Retention Time and Drift Time
                    if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        reportWriterObj.write(aFileName+aTabSeperator);
                        firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                        aIsFileNameWritten = true;
                    }
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        if(!aIsFileNameWritten)
                        {
                            reportWriterObj.write(aFileName+aTabSeperator);
                            firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                            aIsFileNameWritten = true;
                        }
                        else
                        {
                            reportWriterObj.write(aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                        }
                    }
                    
                    if(isNameWithoutDbChecked)
                    {
                        reportWriterObj.write(aTabSeperator);
                        firstRowHeadersNameListL.add(aTabSeperator);
                    }
                    
                    if(isShortNameChecked)
                    {
                        reportWriterObj.write(aTabSeperator);
                        firstRowHeadersNameListL.add(aTabSeperator);
                    }
                    
                    if(isCarbonDoubleBondChecked)
                    {
                        // Carbon count and double bond count take two separate columns here, so
                        // two cells are emitted for this group.
                        if(!aIsFileNameWritten)
                        {
                            reportWriterObj.write(aFileName+aTabSeperator);
                            reportWriterObj.write(aTabSeperator);
                            firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                            aIsFileNameWritten = true;
                        }
                        else
                        {
                            reportWriterObj.write(aTabSeperator);
                            reportWriterObj.write(aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                            firstRowHeadersNameListL.add(aTabSeperator);
                        }
                    }
                    if(!aIsFileNameWritten)
                    {
                        reportWriterObj.write(aFileName+aTabSeperator);
                        firstRowHeadersNameListL.add(aFileName+aTabSeperator);
                        aIsFileNameWritten = true;
                    }
                    else
                    {
                        reportWriterObj.write(aTabSeperator);
                        firstRowHeadersNameListL.add(aTabSeperator);
                    }
                    // This extra tab covers the intensity column, which every profile block always
                    // has.
                    reportWriterObj.write(aTabSeperator);
                    firstRowHeadersNameListL.add(aTabSeperator);
                                        
                }
                // This ends the first header row. Every cell written before this point belongs to
                // the profile-name row.
                reportWriterObj.newLine();   
                
                // Second header row: column titles
                for(int i = 0 ; i < theSelectedProfileNoList.size() ;i++)
                {
                    if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked))
                    {
                        // Retention time and drift time share one column, and their titles are
                        // joined with " / ".
                        aHeaderString = "";
                        if(isRetentionTimeChecked)
                        {
                            aHeaderString += MenuBundle.getValue("RETENTION_TIME");
                        }
                        if(isDriftTimeChecked)
                        {
                            if(aHeaderString.length() > 0)
                            {
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("DRIFT_TIME");
                        }
                        reportWriterObj.write(aHeaderString+aTabSeperator);
                        secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
                    }
                    if(isAbbreviationChecked || isCategoryChecked)
                    {
                        aHeaderString = "";
                        if(isAbbreviationChecked)
                        {
                            aHeaderString += MenuBundle.getValue("ABBR");
                        }
                    
                        if(isCategoryChecked)
                        {
                            if(aHeaderString.length() > 0)
                            {
                                aHeaderString += " / ";
                            }
                            aHeaderString += MenuBundle.getValue("LIPID_CAT");
                        }
                        reportWriterObj.write(aHeaderString+aTabSeperator);
                        secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
                    }
                    if(isNameWithoutDbChecked)
                    {
                        reportWriterObj.write(MenuBundle.getValue("NAME_LBL")+aTabSeperator);                    
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL")+aTabSeperator);                    
                    }
                    
                    if(isShortNameChecked)
                    {
                        reportWriterObj.write(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);                    
                        secondRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL")+aTabSeperator);
                    }
                    
                    if(isCarbonDoubleBondChecked)
                    {
                        // The carbon and double bond titles go in two adjacent columns, matching
                        // the two cells reserved for them in the first row.
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
                        reportWriterObj.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_CARBON")+aTabSeperator);
                        secondRowHeadersNameListL.add(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")+aTabSeperator);
                    }
                    if(isCompositionChecked || isMByZChecked || isDeltaMassChecked)
                    {
                        aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
                        if(isMByZChecked)
                        {
                            aHeaderString += " / "+MenuBundle.getValue("M_BY_Z");
                        }
                        if(isDeltaMassChecked)
                        {
                            // Delta mass is shown in the error-tolerance unit of this profile's
                            // search parameters. If no parameters are found, the unit is left
                            // empty and the title ends in "()".
                            MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam((Integer)theSelectedProfileNoList.get(i), 4);
                            String aErrTolUnit = "";
                            if(aMSDataSearchParameters != null)
                            {
                                aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                            }
                            aHeaderString += " / "+MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")";
                        }
                        reportWriterObj.write(aHeaderString+aTabSeperator);
                    
                        secondRowHeadersNameListL.add(aHeaderString+aTabSeperator);
                    }
                    // The intensity title is written for every profile, whichever options are
                    // checked.
                    reportWriterObj.write(MenuBundle.getValue("INTENSITY")+aTabSeperator);                    
                    secondRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY")+aTabSeperator);                    
                }
                 // Both header rows are also handed to the writer as lists, the first row before
                 // the second, alongside the text already written.
                 headersNameListL.add(firstRowHeadersNameListL);
                 headersNameListL.add(secondRowHeadersNameListL);
                 reportWriterObj.setHeadersNameList(headersNameListL);
                 // This ends the second header row, so data rows start on a fresh line.
                 reportWriterObj.newLine();                
            }
            catch(Exception theException)
            {
                // Header errors are only printed to the console and do not clear
                // aIsReportGenerated.
                theException.printStackTrace();
            }
        }
    }
}
