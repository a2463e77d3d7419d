package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.toolkit300.SiteLauncher;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Manager that writes search results to text, XLS or CSV files.
 */
public class ExportManager extends AbstractManager{

    private TopFrame        itsTopFrame;

    //------------------------------------------------------- <Methods> -----------------------------------------------------//


    /* export result to text view /XLS/CSV depending upon extention provided */
    public void exportMSDataHighlightedSearchResults(
            ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam,
            int theProfileNo,
            Vector theResultVector,
            List theSelRowList,
            String theExportMSDataHighlightedResultsFilePath,
            String theExportFilePath,
            boolean theIsRetentionDriftTimeAvailable,
            Map theLipidNoExportLipidInfoMap) {

        File aReportFile = null;
        // Added to make tab seperated file.
        String aTabSeparator = new String("\t");
        ExportMSDataHighlightedResultsParam aExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;
        List aSelRowList = theSelRowList;
        String aExportFilePath = theExportFilePath;
        // The iterator is made before the try block, so a failure here is not caught by the
        // handlers below.
        Iterator aIterator = aSelRowList.listIterator();

        try {
            // The folder part keeps its trailing separator and is created first, including any
            // missing parents, so the writer can open the file.
            String aExportFolderPath = aExportFilePath.substring(0, aExportFilePath.lastIndexOf(System.getProperty("file.separator")) + 1);
            File aExportFolder = new File(aExportFolderPath);
            if (!aExportFolder.exists()) {
                aExportFolder.mkdirs();
            }

            aReportFile = new File(aExportFilePath);
            ReportWriter reportWriterObjL = null;
            // writer type 1 for non-CSV files, 2 for CSV files
            if (aExportFilePath.indexOf(MenuBundle.getValue("DOT_CSV")) == -1) {
                reportWriterObjL = ReportWriterFactory.getWriter(1, aExportFilePath);
            } else {
                reportWriterObjL = ReportWriterFactory.getWriter(2, aExportFilePath);
            }

            List<List<String>> headersNameListL = new ArrayList<List<String>>();
            List<String> firstRowHeadersNameListL = new ArrayList<String>();


            // write header row
            if (aExportMSDataHighlightedResultsParam.getMBYZ()) {
                reportWriterObjL.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
            }
            if (aExportMSDataHighlightedResultsParam.getIntensity()) {
                reportWriterObjL.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("INTENSITY") + aTabSeparator);
            }
            reportWriterObjL.write(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_ID_LBL") + aTabSeparator);
            if (aExportMSDataHighlightedResultsParam.getKEGGId()) {
                reportWriterObjL.write(MenuBundle.getValue("KEGGID") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("KEGGID") + aTabSeparator);
            }
            if (theIsRetentionDriftTimeAvailable) {
                if (aExportMSDataHighlightedResultsParam.getRetentionTime()) {
                    reportWriterObjL.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                    firstRowHeadersNameListL.add(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
                }
                if (aExportMSDataHighlightedResultsParam.getDriftTime()) {
                    reportWriterObjL.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                    firstRowHeadersNameListL.add(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
                }
            }
            if (aExportMSDataHighlightedResultsParam.getIonType()) {
                reportWriterObjL.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ION_TYPE") + aTabSeparator);
            }
            if (aExportMSDataHighlightedResultsParam.getDeltaMass()) {
                // The delta mass header carries the error tolerance unit in brackets, taken from
                // the search parameters of this profile. When no parameters are found, the
                // brackets are written with nothing inside.
                MsSearchParameters aMSDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule().getMSDataSearchParam(theProfileNo, 4);
                String aErrTolUnit = "";
                if (aMSDataSearchParameters != null) {
                    aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                }
                reportWriterObjL.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getAbbreviation()) {
                reportWriterObjL.write(MenuBundle.getValue("ABBR") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("ABBR") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNameWithoutDb()) {
                reportWriterObjL.write(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("NAME_LBL") + aTabSeparator);
            }
            if (aExportMSDataHighlightedResultsParam.getShortName()) {
                reportWriterObjL.write(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("SHORT_NAME_LBL") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                reportWriterObjL.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
                reportWriterObjL.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getCategory()) {
                reportWriterObjL.write(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPID_CAT") + aTabSeparator);
            }

            if (aExportMSDataHighlightedResultsParam.getMainClass()) {
                reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + aTabSeparator);

            }
            if (aExportMSDataHighlightedResultsParam.getSubClass()) {
                reportWriterObjL.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
                firstRowHeadersNameListL.add(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + aTabSeparator);
            }

            // The header cells are both streamed to the writer and handed over as a single header
            // row list, so the two must hold the same text.
            headersNameListL.add(firstRowHeadersNameListL);
            reportWriterObjL.setHeadersNameList(headersNameListL);

            // Ends the header row; every data row below also ends with its own newLine.
            reportWriterObjL.newLine();
            int aLipidNo = -1;
            ExportLipidInfo aExportLipidInfo = null;
            while (aIterator.hasNext()) {
                // Each selected entry is an Integer index into theResultVector, and each result
                // row is a Vector read by position: 0 lipid ID, 2 m/z, 3 ion type, 4 lipid number,
                // 5 intensity, 6 delta mass, 7 category, 8 retention time, 9 drift time.
                Vector aVector = (Vector) (theResultVector.get(((Integer) (aIterator.next()))));
                aLipidNo = (Integer) aVector.get(4);
                // The lipid number from column 4 is the key into theLipidNoExportLipidInfoMap. The
                // returned info is read only by the columns that need lipid details (KEGG ID,
                // abbreviation, names, bond counts, classes).
                aExportLipidInfo = (ExportLipidInfo) theLipidNoExportLipidInfoMap.get(aLipidNo);

                // write data row
                if (aExportMSDataHighlightedResultsParam.getMBYZ()) {
                    reportWriterObjL.write(aVector.get(2) + aTabSeparator);
                }
                if (aExportMSDataHighlightedResultsParam.getIntensity()) {
                    reportWriterObjL.write(aVector.get(5) + aTabSeparator);
                }
                // The lipid ID column is always exported, whatever the column flags say.
                reportWriterObjL.write(aVector.get(0) + aTabSeparator);

                if (aExportMSDataHighlightedResultsParam.getKEGGId()) {
                    reportWriterObjL.write(aExportLipidInfo.getKeggId() + aTabSeparator);
                }
                // Retention and drift time columns appear only when the caller says they are
                // available, matching the same check in the header.
                if (theIsRetentionDriftTimeAvailable) {
                    if (aExportMSDataHighlightedResultsParam.getRetentionTime()) {
                        // A retention time of zero is written as a single space, so the cell shows
                        // blank while the tab keeps later columns aligned. The value is parsed
                        // from its string form, so it must be numeric text.
                        if (new Double(aVector.get(8).toString()).doubleValue() == 0) {
                            reportWriterObjL.write(" " + aTabSeparator);
                        } else {
                            reportWriterObjL.write(aVector.get(8) + aTabSeparator);
                        }
                    }
                    if (aExportMSDataHighlightedResultsParam.getDriftTime()) {
                        if (new Double(aVector.get(9).toString()).doubleValue() == 0) {
                            reportWriterObjL.write(" " + aTabSeparator);
                        } else {
                            reportWriterObjL.write(aVector.get(9) + aTabSeparator);
                        }
                    }

                }

                if (aExportMSDataHighlightedResultsParam.getIonType()) {
                    String aIonType;
                    String aString = aVector.get(3).toString();
                    // The ion type text is copied before being turned into the formula form used
                    // in XLS and CSV output.
                    String aTempStr = new String(aString);
                    aIonType = Utility.getFormulaForXLSAndCSVFile(aTempStr);
                    reportWriterObjL.write(aIonType + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getDeltaMass()) {
                    reportWriterObjL.write(aVector.get(6) + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getAbbreviation()) {
                    reportWriterObjL.write(aExportLipidInfo.getAbbreviation() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNameWithoutDb()) {
                    reportWriterObjL.write(aExportLipidInfo.getNameWithoutDb() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getShortName()) {
                    reportWriterObjL.write(aExportLipidInfo.getShortName() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                    String aCarbonDoubleBondStr = "";
                    // A count of -1 means the value is absent. The cell becomes
                    // "carbons:doublebonds", e.g. 18 and 2 give "18:2", -1 and 2 give ":2", 18 and
                    // -1 give "18:". When both are -1 the cell is left empty with no colon.
                    if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 || aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                        if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                            aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsCarbonCount();
                        }

                        aCarbonDoubleBondStr += ":";

                        if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                            aCarbonDoubleBondStr += aExportLipidInfo.getFattyAcylsDoubleBondCount();

                        }
                    }
                    reportWriterObjL.write(aCarbonDoubleBondStr + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
                    reportWriterObjL.write(aExportLipidInfo.getTotalDoubleBondCount() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                    reportWriterObjL.write(aExportLipidInfo.getTotalCarbonDoubleBondCount() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
                    reportWriterObjL.write(aExportLipidInfo.getTotalTripleBondCount() + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getCategory()) {
                    reportWriterObjL.write(aVector.get(7) + aTabSeparator);
                }

                if (aExportMSDataHighlightedResultsParam.getMainClass()) {
                    reportWriterObjL.write(aExportLipidInfo.getMainClass() + aTabSeparator);

                }
                if (aExportMSDataHighlightedResultsParam.getSubClass()) {
                    reportWriterObjL.write(aExportLipidInfo.getSubClass() + aTabSeparator);
                }

                reportWriterObjL.newLine();
            }
            // The writer is closed before the column choices are saved and before the file is
            // shown. This way the finished file is complete when it is opened.
            reportWriterObjL.close();
            // Saves the chosen column flags to their own file, separate from the exported results.
            writeObjectToFile(aExportMSDataHighlightedResultsParam, theExportMSDataHighlightedResultsFilePath);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("RESULTS_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

            // Opens the exported file once the user has dismissed the success message.
            SiteLauncher.displaySite(aExportFilePath);
        } catch (FileNotFoundException theEx) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

}
