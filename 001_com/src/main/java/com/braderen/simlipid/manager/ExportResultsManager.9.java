package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.report.ReportMSMSAnnotation;
import java.io.File;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExportResultsManager
{

    private TopFrame topFrame = null;


    /*
    *  Used for exporting the MS and MSMS SetPage results.
    */
    private class ExportMSAndMSMSSetResultsThread implements Runnable
    {

        SLProgressBarDlg slProgressBarDlg = null;
        /**
         * This must be set before run. It is read in the catch block as well, so a null value
         * there would throw out of execute.
         */
        ExportResultsParameters exportSearchResultsParam = null;//Parameters used for exporting the results.
        File reportFile = null;//Report file
        /**
         * The creator must set this before run, because execute appends to it without checking for
         * null.
         */
        StringBuffer noResultsMatchedStrBuffer = null;
        boolean isResultsMatched = false;//Results matched.
        List exportMsAndMsmsSetsDataObjectList = null;//List of ExportMSAndMSMSSetData objects to export.
        boolean isReportGenerated = true;//Whether the report is generated


        public void run()
        {
            // execute catches every Exception itself, so run always goes on to the dialog updates
            // below.
            execute();

            // option 2 means the export was cancelled
            if(slProgressBarDlg.getOption() == 2)
                return;

            slProgressBarDlg.setProgressBarFinite();
            // set message, complete
            slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            // Now take action based on whether the checkbox is checked or not.
            slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // When the checkbox is not selected, the dialog stays open with the button retitled
            // "Close", and the status bar is left unchanged.
            if(slProgressBarDlg.getIsCheckBoxSelected())
            {// checked, just close
                slProgressBarDlg.dispose();
                topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }


/*
  *Exports the MS and MSMS results
  */
        private void execute()
        {
            try
            {
                boolean isFirstTime = true;
                String cellString = "";
                String infoTableString = "<html><body>";
                ReportWriter reportWriterObj = null;
                String imgFilePath = "";

                String exportFilePath = reportFile.toString();
                // The folder path keeps the trailing separator. For "C:\out\run.html" it is
                // "C:\out\". If the path has no separator, lastIndexOf gives -1 and the folder
                // path becomes the empty string.
                String exportFolderPath = exportFilePath.substring(0, exportFilePath.lastIndexOf(System.getProperty("file.separator"))+1);
                File exportFolder = new File(exportFolderPath);

                if(!exportFolder.exists())//if file does not exist
                    exportFolder.mkdirs(); //Create directory

                /*
                * Obtains the ReportWriter object based on the format selected by the user
                * 1. If the format is Excel or CSV and the file path has no csv extension, writer type 1 is used
                * 2. If the format is Excel or CSV and the file path has a csv extension, writer type 2 is used
                * 3. Otherwise, the file is prepared in HTML format
                */
                if(exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                {
                    // Writer type 1 is used whenever the path has no CSV extension, so an Excel or
                    // CSV export to a path without that extension still goes to writer 1. The test
                    // is indexOf, so the extension may appear anywhere in the path, not only at
                    // its end.
                    if(exportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1)
                        reportWriterObj =ReportWriterFactory.getWriter(1, exportFilePath);
                    else
                        reportWriterObj =ReportWriterFactory.getWriter(2, exportFilePath);
                }
                else
                {
                    // The HTML extension is added only when it is missing, so "run" becomes
                    // "run.html" and "run.html" is left as it is.
                    if (!exportFilePath.endsWith(MenuBundle.getValue("DOT_HTML")))
                        exportFilePath += MenuBundle.getValue("DOT_HTML");

                    // The image path is the report path without its extension. For
                    // "C:\out\run.html" it is "C:\out\run", and ReportMSMSAnnotation and the HTML
                    // writer both build image names from it, so it must be set before the loop.
                    imgFilePath = exportFilePath.substring(0, exportFilePath.lastIndexOf("."));//Obtain the image file path from report file path.
                }
                /*
                * Obtains the MS module columns (eg., LIPIDNO, MBYZ, NAMEWITHOUTDB, etc) and
                * MSMS module columns (eg., LIPIDNO, THEORETICALMBYZ, RANK, SCORE, etc) based on the corresponding checkbox selection.
                */
                String msColumnNames = getMSColNamesExportMSAndMSMSSetResults(exportSearchResultsParam);
                String msmsColumnNames = getMSMSColNamesExportMSAndMSMSSetResults(exportSearchResultsParam);

                int msLevel = 0;//The ms level
                ResultSet resultSet = null;
                int noResultsMatchedCounter = 0;//The count of profile pairs that does not have matching lipids

                /*
                * Iterate the MS and MSMS set data objects to export
                */
                for(int i=0; i<exportMsAndMsmsSetsDataObjectList.size(); i++)
                {
                    // The list holds raw ExportMSAndMSMSSetData objects, so any other element type
                    // makes this cast throw ClassCastException. That exception is caught by the
                    // handler below.
                    ExportMSAndMSMSSetData exportMsAndMsmsSetDataObj = (ExportMSAndMSMSSetData)exportMsAndMsmsSetsDataObjectList.get(i);
                    msLevel = exportMsAndMsmsSetDataObj.getMSLevel();

                    // The set and map are new for each data object. The module query fills them,
                    // and they are then passed to ReportMSMSAnnotation for the same set.
                    Set lipidNoSet = new HashSet();//Stores the lipidNo values for all MSMS lipids
                    Map exportSelRowIndexLipidNoMap = new LinkedHashMap();//Stores the export selected rows (i.e MS lipids) as key and corresponding lipidNo as value.

                    /*
                     * Get the corresponding MS results if the MSLevel is 0 or 1, otherwise get MSMS results.
                     */
                    if(msLevel==0 || msLevel==1)//if msLevel is 0 or 1
                    {
                        /*
                         * Gets the MS set results
                         */
                        resultSet = topFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSResultSet(msColumnNames, exportMsAndMsmsSetDataObj.getProfileNoOne(), exportMsAndMsmsSetDataObj.getProfileNoTwo(), lipidNoSet, exportSelRowIndexLipidNoMap);

                        /*
                         * If resultSet is not null.
                         */
                        if(resultSet !=null)
                        {// MS results exist

                            /*
                             * The resultSet does not contain any rows i.e no matching profile1 and profile2 values;
                             * in that case resultSet.next() returns false
                             */
                            if(!resultSet.next())
                            {// No MS results matched for this profileNoOne and profileNoTwo combination
                                // The counter is shared by MS and MSMS sets, so the numbering runs
                                // 1, 2, 3, ... across the whole export. The message lists the
                                // pairs as "1. ProfileA : ProfileB", one per line.
                                noResultsMatchedStrBuffer.append(""+ (++noResultsMatchedCounter) + ". " + exportMsAndMsmsSetDataObj.getProfileOneName() + " : " + exportMsAndMsmsSetDataObj.getProfileTwoName() + "\n");
                            }
                            else
                            {// Some or all MS results matched for selected profiles combination should export atleast one record

                                /*
                                * This  flag denotes that atleast one profile of matching lipids are found.
                                * This will be used if all matching profile lipids are not found.
                                */
                                isResultsMatched = true;//atleast one of the match record.

                                if(exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                                {// Write the MS results in CSV or Excel format
                                    writeMSAndMSMSSetMSResultsCSVXLSReport(resultSet, exportSearchResultsParam, reportWriterObj, exportMsAndMsmsSetDataObj);
                                }
                            }
                            // This close is reached only when resultSet is not null. An exception
                            // thrown before it leaves the result set open.
                            resultSet.close();
                        }// end of resultSet != null

                        if(!exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                        {//prepare the file in html format
                            // The MS branch adds no table rows to infoTableString, so an HTML
                            // export of MS sets holds only the opening tags and repeated closing
                            // tags.
                            infoTableString += "</body></html>";
                            // In HTML mode a new writer of type 2 is opened on every pass of the
                            // loop and given the whole infoTableString built so far. The writer
                            // from the previous pass is never closed here, and only the last one
                            // is closed after the loop.
                            reportWriterObj =ReportWriterFactory.getWriter(2, exportFilePath);
                            reportWriterObj.write(infoTableString);
                        }
                    }
                    else
                    {// otherwise export the MSMS results

                        /*
                        * Obtain the MSMS module lipids (representing the matched lipids of profile pairs)
                        */
                        resultSet = topFrame.getLipidManager().getLipidModule().getMSAndMSMSSetMSMSResultSet(msmsColumnNames, exportMsAndMsmsSetDataObj.getProfileNoOne(), exportMsAndMsmsSetDataObj.getProfileNoTwo(), lipidNoSet, exportSelRowIndexLipidNoMap);

                        if(resultSet !=null)
                        {// MSMS results exist

                            /*
                             * The resultSet does not contain any rows i.e no matching profile1 and profile2 values;
                             * in that case resultSet.next() returns false
                             */
                            if(!resultSet.next())
                            {// No MSMS results matched for this profileNoOne and profileNoTwo combination
                                noResultsMatchedStrBuffer.append(""+ (++noResultsMatchedCounter) + ". " + exportMsAndMsmsSetDataObj.getProfileOneName() + " : " + exportMsAndMsmsSetDataObj.getProfileTwoName() + "\n");
                            }
                            else
                            {// Some or all MSMS results matched for selected profiles combination

                                /*
                                * This  flag denotes that atleast one profile of matching lipids are found.
                                * This will be used if all matching profile lipids are not found.
                                */
                                isResultsMatched = true;

                                /*
                                * if fileFormat is not Excel/CSV file format, then prepare the column (representing the each lipid data)
                                * header and table header, and add it to infoTableString.
                                * These header titles will be added to the exported data.
                                */
                                if(!exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                                {
                                    // The results title table is added to infoTableString only
                                    // once, before the first MSMS set that matched, however many
                                    // sets follow.
                                    if(isFirstTime)
                                    {
                                        isFirstTime = false;
                                        infoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                                        cellString =  "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
                                        infoTableString += cellString + "</table><br/>";
                                    }

                                    /*
                                     * If the user has selected the option to export the lipid structures of each MSMS set data.
                                     */
                                    if(exportSearchResultsParam.getIsToExportMsmsLipidStructure())
                                    {
                                        /*
                                        * Obtain the MSMS module lipids (representing the matched lipids of profile pairs)
                                        * 1. Create the (lipid) structure image of each lipid based on the corresponding lipidNo
                                        * 2. Create the matched fragments table of each lipid
                                        */
                                        ReportMSMSAnnotation reportLipids = new ReportMSMSAnnotation(imgFilePath, topFrame, lipidNoSet, exportSelRowIndexLipidNoMap, exportSearchResultsParam.getIsToExportMsmsLipidStructure(), false, false);
                                        // Structure images and fragment tables are written before
                                        // the HTML rows for this set are added, so the image files
                                        // should already exist when the report links to them.
                                        reportLipids.generateReport();
                                    }

                                    /*
                                     * Writes the MS and MSMS results of profile pairs in html format
                                     */
                                    infoTableString += writeMSAndMSMSSetMSMSResultsHTMLReport(resultSet, exportSearchResultsParam, exportMsAndMsmsSetDataObj, imgFilePath);
                                }
                                else
                                {// Write the MSMS results in CSV or Excel format
                                    writeMSAndMSMSSetMSMSResultsCSVXLSReport(resultSet, exportSearchResultsParam, reportWriterObj, exportMsAndMsmsSetDataObj);
                                }

                            }
                            resultSet.close();
                        }// end of resultSet != null

                        if(!exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) && !exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                        {//prepare the file in html format
                            // These closing tags are appended on every MSMS pass, so with several
                            // MSMS sets they appear several times in infoTableString, in the order
                            // "</html></body>".
                            infoTableString += "</html></body>";
                            reportWriterObj =ReportWriterFactory.getWriter(2, exportFilePath);
                            reportWriterObj.write(infoTableString);
                        }

                    }// end of export MSMS results

                }// end of loop

                // reportWriterObj stays null only if the loop never assigned it, that is in HTML
                // mode with an empty list. In that case no file is written.
                if(reportWriterObj != null)
                    reportWriterObj.close();

            }catch(Exception exe)
            {
                // A failure in Excel or CSV mode is only recorded through isReportGenerated. In
                // HTML mode it is only printed, and isReportGenerated stays true.
                if(exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || exportSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT")))
                {
                    isReportGenerated = false;
                }
                else
                    exe.printStackTrace();
            }
        }

        /*
        * If true,the report is generated.
        * If false,the report is not generated
        * return boolean
        */
        private boolean getIsReportGenerated()
        {
            return isReportGenerated;
        }


        /*
        * Returns true if atleast one profile of matching lipids  is found, false if all matching profile lipids are not found
        * return boolean
        */
        private boolean getIsResultsMatched()
        {
            return isResultsMatched;
        }


        /*
        * Returns the numbered list of profile pairs that have no matching lipids.
        * return String
        */
        private String getNoResultsMatchedString()
        {
            // This throws NullPointerException if noResultsMatchedStrBuffer was never assigned.
            // execute appends to the same buffer and has the same requirement.
            return noResultsMatchedStrBuffer.toString();
        }


        /*
         * Returns the columns names to be included in query builder. These columns are used for Export MS and MSMS Set Results.
         * param exportSearchResultsParam - exportSearchResultsParam object contains the parameters that are selected for exporting the MS and MSMS set results.
         * return String -  The column names for a search query for MS profiles.
         */
        private String getMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters exportSearchResultsParam)
        {
            // The order of columns here decides the order of columns in the query and in the
            // export. Pairs are added as M1 first, then M2, and the M1 copy gets a "1" alias so
            // the two names do not clash.
            StringBuffer msColumnNamesStrBuffer = new StringBuffer("");

            if(exportSearchResultsParam.getIsToExportMsMz())
            {
                msColumnNamesStrBuffer.append("M1.MBYZ AS MBYZ1, ");
                msColumnNamesStrBuffer.append("M2.MBYZ, ");
            }
            if(exportSearchResultsParam.getIsToExportMsDeltaMass())
            {
                msColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
                msColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }
            if(exportSearchResultsParam.getIsToExportMsIntensity())
            {
                msColumnNamesStrBuffer.append("M1.INTENSITY AS INTENSITY1, ");
                msColumnNamesStrBuffer.append("M2.INTENSITY, ");
            }
            if(exportSearchResultsParam.getIsToExportMsIonType())
            {
                // Choosing the ion type adds both the charge state and the adduct, giving four
                // columns.
                msColumnNamesStrBuffer.append("M1.CHARGE_STATE AS CHARGE_STATE1, ");
                msColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");
                msColumnNamesStrBuffer.append("M1.ADDUCT AS ADDUCT1, ");
                msColumnNamesStrBuffer.append("M2.ADDUCT, ");
            }
            if(exportSearchResultsParam.getIsToExportMsRetentionTime())
            {
                msColumnNamesStrBuffer.append("M1.RETENTION_TIME AS RETENTION_TIME1, ");
                msColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
            }
            if(exportSearchResultsParam.getIsToExportMsDriftTime())
            {
                msColumnNamesStrBuffer.append("M1.DRIFT_TIME AS DRIFT_TIME1, ");
                msColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
            }

            // LIPIDID and COMPOSITION are always included, whatever the checkboxes say.
            msColumnNamesStrBuffer.append("M3.LIPIDID, ");
            msColumnNamesStrBuffer.append("M3.COMPOSITION, ");

            if(exportSearchResultsParam.getIsToExportMsAbbreviation())
                msColumnNamesStrBuffer.append("M3.ABBREVIATION, ");

            if(exportSearchResultsParam.getIsMsNameWithoutDb())
                msColumnNamesStrBuffer.append("M3.NAMEWITHOUTDB, ");

            if(exportSearchResultsParam.getIsMsShortName())
                msColumnNamesStrBuffer.append("M3.SHORTNAME, ");

            if(exportSearchResultsParam.getIsToExportMsCategory())
                msColumnNamesStrBuffer.append("M3.CATEGORY, ");

            if(exportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond())
            {
                msColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                msColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }

            // add lipidno at the end
            msColumnNamesStrBuffer.append("M1.LIPIDNO");

            return msColumnNamesStrBuffer.toString();
        }// end of getMSColNamesExportMSAndMSMSSetResults


        /*
         *  Returns the columns names to be included in query builder. These columns are used for Export MS and MSMS Set Results.
         * param exportSearchResultsParam - exportSearchResultsParam object contains the parameters that are selected for exporting the MS and MSMS set results.
         * return String -  The column names for a search query for MSMS profiles.
         */
        private String getMSMSColNamesExportMSAndMSMSSetResults(ExportResultsParameters exportSearchResultsParam)
        {
            StringBuffer msmsColumnNamesStrBuffer = new StringBuffer("");

            if(exportSearchResultsParam.getIsToExportMsmsTheoreticalMz())
            {
                msmsColumnNamesStrBuffer.append("M1.THEORETICALMBYZ AS THEORETICALMBYZ1, ");
                msmsColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
            }
            if(exportSearchResultsParam.getIsToExportMsmsDeltaMass())
            {
                msmsColumnNamesStrBuffer.append("M1.DELTAMASS AS DELTAMASS1, ");
                msmsColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }
            if(exportSearchResultsParam.getIsToExportMsmsLipidRank())
            {
                msmsColumnNamesStrBuffer.append("M1.RANK AS RANK1, ");
                msmsColumnNamesStrBuffer.append("M2.RANK, ");
            }
            if(exportSearchResultsParam.getIsToExportMsmsLipidScore())
            {
                msmsColumnNamesStrBuffer.append("M1.SCORE AS SCORE1, ");
                msmsColumnNamesStrBuffer.append("M2.SCORE, ");
            }
            msmsColumnNamesStrBuffer.append("M3.LIPIDID, ");
            msmsColumnNamesStrBuffer.append("M3.COMPOSITION, ");

            if(exportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond())
            {
                msmsColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                msmsColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }

            // As in the MS list, LIPIDNO is added last without a comma, which closes the comma
            // chain.
            msmsColumnNamesStrBuffer.append("M1.LIPIDNO");

            return msmsColumnNamesStrBuffer.toString();
        }
    }// end of exportMSAndMSMSSetResultsThread
}// end of class
