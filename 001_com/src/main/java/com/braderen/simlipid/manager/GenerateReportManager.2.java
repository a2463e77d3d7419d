package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *This class contains methods for generating reports
 */
public class GenerateReportManager extends AbstractManager {
    private TopFrame topFrame;

    /**
     * This method writes the reports for Mass Search Html Images
     * @param outFile out file to write report
     * @param isRetentionDriftTimeAvailable true if retention and drift time is
     * available
     * @param dataVector Vector object
     * @param selectedRowNoLipidNoMap selected row number and lipid number map
     * @param generateReportParam GenerateReportParam object
     * @param imgFilePath image file path
     */
    private void writeMSHTMLImageReport(File outFile, boolean isRetentionDriftTimeAvailable, Vector dataVector, Map selectedRowNoLipidNoMap,
            GenerateReportParam generateReportParam, String imgFilePath) {
        List selectedLipidNoList;
        Map lipidNoExportLipidInfoMap;
        String infoTableString;
        String cellString = "";
        int counter = 0;
        if (!outFile.exists()) {
            outFile = new File(outFile.toString());
        }
        // The folder for report images is the output path with its extension removed, so
        // "out/report.html" gives "out/report". The file name must contain a '.', or the substring
        // call throws and no report is written.
        String htmlFolderPath = outFile.getPath().substring(0, outFile.getPath().lastIndexOf('.'));
        // This is the same folder as a relative link for the img tags, so "report.html" gives
        // "report/". The HTML then finds its images only while the folder stays next to the report
        // file.
        String imgRelativePath = outFile.getName().substring(0, outFile.getName().lastIndexOf(MenuBundle.getValue("DOT"))) + "/";
        infoTableString = "<html><body>";
        boolean isRetentionTimeAvl = isRetentionDriftTimeAvailable;
        try {
            File htmlFolder = new File(htmlFolderPath);
            if (!htmlFolder.exists()) {
                htmlFolder.mkdirs();
            }
            // The writer is opened before the inner try, so a failure while building the HTML
            // still reaches the write below. Only a failure here or earlier leaves the file
            // unwritten.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(outFile));
            // Whatever has been built so far is still written if building the report fails
            try {
                // When no rows are selected, the file holds only the opening "<html><body>".
                if (selectedRowNoLipidNoMap != null) {
                    selectedLipidNoList = new ArrayList(selectedRowNoLipidNoMap.values());
                    // Export details are fetched once for all selected lipid numbers. Row cells
                    // below look them up by lipid number, not by row number.
                    lipidNoExportLipidInfoMap = topFrame.getLipidManager().getLipidModule().getLipidNoExportLipidInfoMap(selectedLipidNoList, generateReportParam, 1);
                    Integer rowNo = null;
                    Integer lipidNo = null;
                    int selRowNo = -1;
                    Vector dataRow = null;
                    String ionTypeString;
                    String smallCaseString;
                    String fileName;
                    selRowNo = -1;
                    cellString = "";
                    //Getting project node,LCMSDataTreeNode and LCMSDataProfileNode.
                    DefaultMutableTreeNode leave = topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
                    DefaultMutableTreeNode firstParent = (DefaultMutableTreeNode) leave.getParent();
                    DefaultMutableTreeNode secParent = (DefaultMutableTreeNode) firstParent.getParent();
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode) leave.getRoot();
                    ExportLipidInfo exportLipidInfo = null;
                    //Search summary
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
                    cellString = "<tr><th border='0.5' colspan='2'><div>" + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr></table>";
                    infoTableString = infoTableString + cellString;
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    if (secParent.equals(root)) {
                        cellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + leave + "</div></th></tr>";
                    } else {
                        cellString = "<tr><th border='0.5' align='Left'><div>" + MenuBundle.getValue("INPUT_FILE_NAME") + firstParent + "</div>"
                                + "<div> " + MenuBundle.getValue("SCAN_NO") + leave + " </div></th></tr>";
                    }
                    infoTableString = infoTableString + cellString + "</table>";
                    //Advanced result
                    cellString = "";
                    // Header columns are added in the same order and under the same flags as the
                    // row cells below. Adding, removing or moving a column in one place needs the
                    // same change in the other, or the cells shift under the wrong headers.
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";
                    if (generateReportParam.getMz()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("M_BY_Z") + " </div></th>";
                    }
                    if (generateReportParam.getIntensity()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("INTENSITY") + " </div></th>";
                    }
                    // Retention and drift time columns appear only when the caller reports those
                    // times as available, even if the report options ask for them. Row cells use
                    // the same check.
                    if (isRetentionTimeAvl) {
                        if (generateReportParam.getRetentionTime()) {
                            cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("RETENTION_TIME") + " </div></th>";
                        }
                        if (generateReportParam.getDriftTime()) {
                            cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("DRIFT_TIME") + " </div></th>";
                        }
                    }
                    // The lipid ID column has no option flag and is always present.
                    cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("LIPID_ID_LBL") + "</div></th>";
                    if (generateReportParam.getKeggId()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div> " + MenuBundle.getValue("KEGGID") + "</div></th>";
                    }
                    if (generateReportParam.getIonType()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'><div> " + MenuBundle.getValue("CHEMICAL_COMPOSITION") + " </div></th>";
                    }
                    if (generateReportParam.getAbbreviation()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("ABBR") + " </div></th>";
                    }
                    if (generateReportParam.getIsNameWithoutDb()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("NAME_LBL") + " </div></th>";
                    }
                    if (generateReportParam.getIsShortName()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("SHORT_NAME_LBL") + " </div></th>";
                    }
                    if (generateReportParam.getCarbonDoubleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + " </div></th>";
                    }
                    if (generateReportParam.getNoOfCcDoubleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + " </div></th>";
                    }
                    if (generateReportParam.getNoOfDoubleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + " </div></th>";
                    }
                    if (generateReportParam.getNoOfTripleBond()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + " </div></th>";
                    }
                    if (generateReportParam.getCategory()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("LIPID_CAT") + " </div></th>";
                    }
                    if (generateReportParam.getMainClass()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + " </div></th>";
                    }
                    if (generateReportParam.getSubClass()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' ><div> " + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + " </div></th>";
                    }
                    if (generateReportParam.getDeltaMass()) {
                        int profileNumber = 0;
                        // The profile number comes from the selected node when it is an analysis
                        // node, otherwise from the active frame's profile node. It picks which
                        // search parameters supply the tolerance unit.
                        if (topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                            profileNumber = ((LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
                        } else {
                            profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                        }
                        MsSearchParameters msDataSearchParameters = topFrame.getLipidManager().getLipidModule().getMSDataSearchParam(profileNumber, 4);
                        String errTolUnit = "";
                        // Without search parameters the unit is empty and the header reads with
                        // empty parentheses, as in "Delta Mass()".
                        if (msDataSearchParameters != null) {
                            errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
                        }
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center' nowrap='true' ><div> " + MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + " </div></th>";
                    }
                    if (generateReportParam.getLipidStructure()) {
                        cellString = cellString + "<th border='0.5' bgcolor='#00ffff' align='Center'><div> " + MenuBundle.getValue("STRUCTURE") + " </div></th>";
                    }
                    infoTableString = infoTableString + cellString + "</tr>";
                    cellString = "";
                    // Rows appear in the iteration order of the selection map's keys, which
                    // depends on the map implementation the caller passes.
                    Iterator selRowIterator = selectedRowNoLipidNoMap.keySet().iterator();
                    while (selRowIterator.hasNext()) {
                        counter = counter + 1;
                        rowNo = (Integer) selRowIterator.next();
                        lipidNo = (Integer) selectedRowNoLipidNoMap.get(rowNo);
                        exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.get(lipidNo);
                        selRowNo = rowNo;
                        // The map key is used as an index into dataVector, so every selected row
                        // number must be a valid index there. Fixed positions in that row feed the
                        // columns: 1 lipid ID, 3 m/z, 4 ion type, 6 intensity, 7 delta mass, 8
                        // category, 9 retention time, 10 drift time.
                        dataRow = (Vector) dataVector.get(selRowNo);
                        cellString = cellString + "<tr>";
                        if (generateReportParam.getMz()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(3) + "</div></td>";
                        }
                        if (generateReportParam.getIntensity()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(6) + "</div></td>";
                        }
                        if (isRetentionTimeAvl) {
                            if (generateReportParam.getRetentionTime()) {
                                // A time of zero is shown as a blank cell instead of "0.0". A
                                // value that does not parse as a number throws, and the inner
                                // catch stops the table at that point.
                                if (new Double(dataRow.get(9).toString()) == 0.0) {
                                    cellString = cellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
                                } else {
                                    cellString = cellString + "<td border='0.5' valign='Top'><div>" + dataRow.get(9).toString() + "</div></td>";
                                }
                            }
                            if (generateReportParam.getDriftTime()) {
                                if (new Double(dataRow.get(10).toString()) == 0.0) {
                                    cellString = cellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
                                } else {
                                    cellString = cellString + "<td border='0.5' valign='Top'><div>" + dataRow.get(10).toString() + "</div></td>";
                                }
                            }
                        }
                        cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(1) + "</div></td>";
                        if (generateReportParam.getKeggId()) {
                            // exportLipidInfo is null when the lookup has no entry for this lipid
                            // number. The options that read it then throw, which ends the table
                            // early.
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getKeggId() + "</div></td>";
                        }
                        if (generateReportParam.getIonType()) {
                            ionTypeString = dataRow.get(4).toString();
                            smallCaseString = new String(ionTypeString);
                            if (smallCaseString != null) {
                                cellString = cellString + "<td border='0.5' valign='Top' nowrap='true'><div>" + smallCaseString + "</div></td>";
                            } else {
                                cellString = cellString + "<td border='0.5' valign='Top' nowrap='true'>&nbsp;</td>";
                            }
                        }
                        if (generateReportParam.getAbbreviation()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getAbbreviation() + "</div></td>";
                        }
                        if (generateReportParam.getIsNameWithoutDb()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getNameWithoutDb() + "</div></td>";
                        }
                        if (generateReportParam.getIsShortName()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getShortName() + "</div></td>";
                        }
                        if (generateReportParam.getCarbonDoubleBond()) {
                            String tempCellStr = "";
                            // -1 marks an unknown count. Carbon 18 and double bonds 2 give "18:2".
                            // Only carbon known gives "18:", only double bonds known gives ":2",
                            // and both unknown gives an empty cell.
                            if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                                    tempCellStr = tempCellStr + exportLipidInfo.getFattyAcylsCarbonCount();
                                }
                                tempCellStr = tempCellStr + ":";
                                if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                    tempCellStr = tempCellStr + exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                            }
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + tempCellStr + "</div></td>";
                        }
                        if (generateReportParam.getNoOfCcDoubleBond()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
                        }
                        if (generateReportParam.getNoOfDoubleBond()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
                        }
                        if (generateReportParam.getNoOfTripleBond()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getTotalTripleBondCount() + "</div></td>";
                        }
                        if (generateReportParam.getCategory()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(8) + "</div></td>";
                        }
                        if (generateReportParam.getMainClass()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getMainClass() + "</div></td>";
                        }
                        if (generateReportParam.getSubClass()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + exportLipidInfo.getSubClass() + "</div></td>";
                        }
                        if (generateReportParam.getDeltaMass()) {
                            cellString = cellString + "<td border='0.5' valign='Top'><div>" + (String) dataRow.get(7) + "</div></td>";
                        }
                        if (generateReportParam.getLipidStructure()) {
                            fileName = "";
                            // Lipid number 0 leaves the name empty, and a File with an empty path
                            // does not exist, so the cell is left blank.
                            if (!lipidNo.equals(new Integer(0))) {
                                fileName = imgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("LIPID") + lipidNo + MenuBundle.getValue("JPEG_EXT");
                            }
                            // Existence is checked at the absolute image path, but the link
                            // written uses the relative folder path. The two must point to the
                            // same file for the picture to show.
                            if ((new File(fileName)).exists()) {
                                fileName = imgRelativePath + MenuBundle.getValue("LIPID") + lipidNo + MenuBundle.getValue("JPEG_EXT");
                                cellString = cellString + "<td border='0.5' valign='Top'><img src='" + fileName + "' align='Left'/></td>";
                            } else {
                                cellString = cellString + "<td border='0.5' valign='Top'>&nbsp;</td>";
                            }
                        }
                        cellString = cellString + "</tr>";
                    }
                    infoTableString = infoTableString + cellString + "</table>";
                    //-------------mass search image showing code-------------------------------//
                    infoTableString = infoTableString + "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'>";
                    cellString = "";
                    if (generateReportParam.getMassSpectrum()) {
                        // The spectrum image link is written without checking that the file
                        // exists. It is expected under the same relative folder as the structure
                        // images.
                        fileName = imgRelativePath + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") + MenuBundle.getValue("JPEG_EXT");
                        cellString = "<tr><th border='0.5' align='Left'><div> " + MenuBundle.getValue("MASS_SPECTRUM") + " </div></th></tr><tr><td border='0.5' valign='Baseline'>"
                                + "<img src='" + fileName + "' align='Left'/></td></tr>";
                    }
                    infoTableString = infoTableString + cellString + "</table></html></body>";
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            bufferedWriter.write(infoTableString);
            bufferedWriter.close();
        } catch (Exception exe) {
            exe.printStackTrace();
        }
    }
}
