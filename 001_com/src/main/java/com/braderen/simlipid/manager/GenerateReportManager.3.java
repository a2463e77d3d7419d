package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.ExportMSDataHighlightedResultsParam;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import javax.swing.tree.DefaultMutableTreeNode;

public class GenerateReportManager extends AbstractManager {

    private TopFrame topFrame = null;

    /**
     * Write the highlighted MS results to a file in HTML format. The
     * parameters reportFile point to the file to which the report has to be
     * written. resultVector has the results to be written.
     * exportMsDataHighlightedResultsParam has the flags to decide which
     * columns are to be written. lipidNoExportLipidInfoMap has the lipidNo to
     * ExportLipidInfo mapping which gives details about the lipidId's in
     * the results. selRowMap gives the row index number - lipidNo mapping for
     * the selected highlighted rows.
     */
    private void writeMSHighlightedResultsHTMLImageReport(
            File reportFile,
            boolean retentionDriftTimeAvailableForTheActiveProfile,
            Vector resultVector,
            ExportMSDataHighlightedResultsParam exportMsDataHighlightedResultsParam,
            Map lipidNoExportLipidInfoMap,
            Map selRowMap) {
        if (!reportFile.exists()) {
            reportFile = new File(reportFile.toString());
        }

        //Create a directory with the name = report prefix-name
        //at the same place as the report file.
        //This is where the images would be written.
        String htmlFolderPath = reportFile.getPath().substring(
                0, reportFile.getPath().lastIndexOf('.'));

        boolean isRetentionDriftAvailable
                = retentionDriftTimeAvailableForTheActiveProfile;

        int profileNumber = 0;
        String profileName = "";
        String cellString = "";

        //Relative path for the images. The images are present at
        //the file name without the extension.
        StringBuffer relativePathBuffer = new StringBuffer(reportFile.getName().
                substring(0, reportFile.getName().
                        lastIndexOf(MenuBundle.getValue("DOT")))).append("/");
        String relativePath = relativePathBuffer.toString();

        String infoTableString = "<html> <body> "
                + "<table width = '100.0%' align = 'Center' cellpadding = '0.0' "
                + "" + "cellspacing = '5.0' border= '0.0'>";

        try {
            // The image folder is created before any HTML is built. It is made even if the report
            // later ends up empty.
            File htmlFolder = new File(htmlFolderPath);
            if (!htmlFolder.exists()) {
                htmlFolder.mkdirs();
            }

            try {
                if (selRowMap != null) {

                    // Needs the selected tree node to have a parent, and that parent to have a
                    // parent of its own. Otherwise the cast chain throws before any table content
                    // is added.
                    DefaultMutableTreeNode parentNode = topFrame.getProjectGUIPanel().
                            getProjectTreePanel().
                            getSelectedNode(),
                            parentNodeParent = (DefaultMutableTreeNode) parentNode.getParent(),
                            secParent = (DefaultMutableTreeNode) parentNodeParent.getParent(),
                            rootNode = (DefaultMutableTreeNode) parentNode.getRoot();

                    // The profile number is taken from the first source that applies: the selected
                    // analysis node, then the active profile node, then the scan panel's
                    // selection. If none applies it stays 0. profileName is only set on the last
                    // path, which is the one that shows a scan name.
                    if (topFrame.getProjectGUIPanel().getProjectTreePanel().
                            getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
                        profileNumber = ((LCMSDataAnalysisTreeNode) topFrame.getProjectGUIPanel().
                                getProjectTreePanel().
                                getSelectedNode()).getProfileNumber();
                    } else if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
                        profileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
                    } else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
                        profileNumber = TopFrame.ACTIVE_FRAME.getScanDataPanel().getSelectedProfileNo();
                        profileName = ((MSProfileModule) topFrame.getProfileManager().
                                getProfileModule()).getProfileName(profileNumber);
                    }


                    int counter = 0;

                    // Rows come out in the key-set order of selRowMap, which need not be ascending
                    // row order. Each key is a row index into resultVector, and each value is the
                    // lipidNo for that row.
                    Iterator selRowIterator = selRowMap.keySet().iterator();

                    // This closes the first table, which holds only the centred results title.
                    infoTableString += "<tr><th border = '0.5' colspan = '2'><div>" + //NOi18n
                            MenuBundle.getValue("SIMLIPID_RESULTS") + //NOi18n
                            "</div></th></tr> </table>"; //NOi18n

                    infoTableString += "<table width = '100.0%' " +
                            "align = 'Center' cellpadding = '10.0' cellspacing = '5.0'" + //NOi18n
                            " border= '0.0'>"; //NOi18n

                    // When the grandparent is the root, the selected node names the input file. If
                    // no profile node is active, the cell is replaced with the scan name instead.
                    // Otherwise the parent is the file and the selected node is the scan.
                    if (secParent.equals(rootNode)) {
                        cellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") + //NOi18n
                                parentNode + "</div>"; //NOi18n
                        if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() == null) {
                            cellString = "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " + //NOi18n
                                    profileName + "</div>"; //NOi18n
                        }
                    } else {
                        cellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") + //NOi18n
                                parentNodeParent + "</div>"; //NOi18n
                        cellString += "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " + //NOi18n
                                parentNode + "</div>"; //NOi18n
                    }
                    infoTableString += "<tr><th border = '0.5' align = 'Left'> " + cellString + " </th></tr></table>"; //NOi18n


                    // The bordered results table starts here. The header row follows and is left
                    // open for the column headings below.
                    infoTableString += "<table width='100.0%' align='Center' "
                            + "cellpadding='0.0' cellspacing='0.0' " + "border='1.0'>" + " <tr>";

                    // Every header here must match a cell block below, in the same order and under
                    // the same flags. Otherwise the values fall under the wrong headings.
                    if (exportMsDataHighlightedResultsParam.getMBYZ()) {
                        cellString = "<div>" + MenuBundle.getValue("M_BY_Z") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' "
                                + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getIntensity()) {
                        cellString = "<div>" + MenuBundle.getValue("INTENSITY") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' "
                                + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    cellString = "<div>" + MenuBundle.getValue("LIPID_ID_LBL") + "</div>"; //NOi18n
                    infoTableString += "<th border = '0.5' "
                            + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                            cellString + "</th>";

                    if (exportMsDataHighlightedResultsParam.getKEGGId()) {
                        cellString = "<div>" + MenuBundle.getValue("KEGGID") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' "
                                + "bgcolor='#00ffff' align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    // Both time columns show only when the profile has retention or drift data and
                    // the column's own flag is set. The cells below use the same conditions.
                    if (isRetentionDriftAvailable) {

                        if (exportMsDataHighlightedResultsParam.getRetentionTime()) {
                            cellString = "<div>" + MenuBundle.getValue("RETENTION_TIME") + "</div>"; //NOi18n ;
                            infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                    + " align='Center' width='110' nowrap='true'>" + //NOi18n
                                    cellString + "</th>";
                        }

                        if (exportMsDataHighlightedResultsParam.getDriftTime()) {
                            cellString = "<div>" + MenuBundle.getValue("DRIFT_TIME") + "</div>"; //NOi18n
                            infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                    + " align='Center'" +
                                    " width='110' nowrap='true'>" +
                                    cellString + "</th>";
                        }
                    }

                    if (exportMsDataHighlightedResultsParam.getIonType()) {
                        cellString = "<div>" + MenuBundle.getValue("ION_TYPE") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='110' nowrap='true'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getDeltaMass()) {
                        String errTolUnit = "";
                        // The error tolerance unit comes from the search parameters of the
                        // resolved profile, using the argument 4. If no parameters are found, the
                        // header shows "()".
                        MsSearchParameters msDataSearchParameters
                                = topFrame.getLipidManager().getLipidModule().getMSDataSearchParam(
                                        profileNumber, 4);

                        if (msDataSearchParameters != null) {
                            errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
                        }

                        cellString = "<div>"
                                + MenuBundle.getValue("DELTA_MASS") + "(" + errTolUnit + ")" + //NOi18n
                                "</div>";
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center'" +
                                " nowrap='true'>" +
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getAbbreviation()) {
                        cellString = "<div>" + MenuBundle.getValue("ABBR") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNameWithoutDb()) {
                        cellString = "<div>" + MenuBundle.getValue("NAME_LBL") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getShortName()) {
                        cellString = "<div>" + MenuBundle.getValue("SHORT_NAME_LBL") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                        cellString = "<div>" + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNoOfDoubleBond()) {
                        cellString = "<div>" + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                        cellString = "<div>" + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getNoOfTripleBond()) {
                        cellString = "<div>" + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getCategory()) {
                        cellString = "<div>" + MenuBundle.getValue("LIPID_CAT") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getMainClass()) {
                        cellString = "<div>" + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getSubClass()) {
                        cellString = "<div>" + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center' width='80'>" + //NOi18n
                                cellString + "</th>";
                    }

                    if (exportMsDataHighlightedResultsParam.getLipidStructure()) {
                        cellString = "<div>" + MenuBundle.getValue("STRUCTURE") + "</div>"; //NOi18n
                        infoTableString += "<th border = '0.5' bgcolor='#00ffff'"
                                + " align='Center'>" +
                                cellString + "</th>";
                    }
                    // This ends the header row and opens the first data row. Each loop pass then
                    // ends its own row with "</tr>".
                    infoTableString += "</tr><tr>";
                    ExportLipidInfo exportLipidInfo = null;

                    Integer selRowKey = null;
                    Integer lipidNo = null;
                    Vector resultRow = null;
                    int selRowNo = -1;

                    cellString = "";

                    //while iterating is to iterate through the selected rows.
                    while (selRowIterator.hasNext()) {
                        counter++;

                        // This "<tr>" is overwritten before it is used. Each row starts from the
                        // "<tr>" opened after the header row, or from the previous row's closing
                        // "</tr>".
                        cellString += "<tr>";

                        //Get the selected row number.
                        selRowKey = new Integer(
                                ((Integer) selRowIterator.next()).intValue());

                        //Get the lipidNo assosiated with the selected row.
                        lipidNo = (Integer) selRowMap.get(selRowKey);

                        // The exportLipidInfo lookup is used without a null check. Any enabled
                        // column that reads it needs every lipidNo in selRowMap to be present in
                        // lipidNoExportLipidInfoMap.
                        exportLipidInfo = (ExportLipidInfo) lipidNoExportLipidInfoMap.
                                get(lipidNo);
                        selRowNo = selRowKey.intValue();

                        // selRowNo must be a valid index into resultVector, or get throws. Each
                        // row is read by fixed position: 0 lipid id, 2 m/z, 3 ion type, 5
                        // intensity, 6 delta mass, 7 category, 8 retention time, 9 drift time.
                        resultRow = (Vector) resultVector.get(selRowNo);

                        if (exportMsDataHighlightedResultsParam.getMBYZ()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(2) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getIntensity()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(5) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        cellString = "<td  border= '0.5' valign = 'Top'>" +
                                "<div>" + (String) resultRow.get(0) + "</div></td>"; //NOi18n
                        infoTableString += cellString;

                        if (exportMsDataHighlightedResultsParam.getKEGGId()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getKeggId() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (isRetentionDriftAvailable) {
                            if (exportMsDataHighlightedResultsParam.getRetentionTime()) {

                                // A retention time of exactly 0 is written as a blank cell. The
                                // value is parsed from its string form, so a non-numeric entry
                                // throws. That aborts the whole table, and the partial HTML is
                                // still written.
                                if (new Double(resultRow.get(8).toString()).doubleValue() == 0) {
                                    cellString = "<td  border= '0.5' valign = 'Top'>" + "&nbsp;" + "</td>";
                                } else {
                                    cellString = "<td  border= '0.5' valign = 'Top'>" +
                                            "<div>" + resultRow.get(8).toString() + "</div></td>"; //NOi18n
                                }
                                infoTableString += cellString;
                            }

                            if (exportMsDataHighlightedResultsParam.getDriftTime()) {
                                // A drift time of 0 also gives a blank cell, but as a div holding
                                // a single space, not &nbsp. Non-numeric text throws here too.
                                if (new Double(resultRow.get(9).toString()).doubleValue() == 0) {
                                    cellString = "<td  border= '0.5' valign = 'Top'><div>" + " " + "</div></td>";
                                } else {
                                    cellString = "<td  border= '0.5' valign = 'Top'>" +
                                            "<div>" + resultRow.get(9).toString() + "</div></td>"; //NOi18n
                                }
                                infoTableString += cellString;
                            }
                        }

                        if (exportMsDataHighlightedResultsParam.getIonType()) {
                            // An empty ion type gives &nbsp. This keeps the cell from collapsing
                            // in the bordered table.
                            String ionTypeString = resultRow.get(3).toString(), tempStr = new String(ionTypeString);
                            if (!tempStr.equals("")) {
                                cellString = "<td  border= '0.5' valign = 'Top'>" +
                                        "<div>" + tempStr + "</div></td>"; //NOi18n
                            } else {
                                cellString = "<td  border= '0.5' valign = 'Top'>" + "&nbsp;" + "</td>";
                            }
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getDeltaMass()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(6) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getAbbreviation()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getAbbreviation() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNameWithoutDb()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getNameWithoutDb() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getShortName()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getShortName() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getCarbonDoubleBondInFattyAcyleChain()) {
                            String carbonDoubleBondStr = "";

                            // Shown as carbon:double-bond, with -1 meaning unknown. 18 and 2 give
                            // "18:2", and -1 and 2 give ":2". If both are -1, the cell is empty.
                            if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                                    exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                                    carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
                                }

                                carbonDoubleBondStr += ":"; //NOi18n

                                if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                                    carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
                                }
                            }

                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + carbonDoubleBondStr + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNoOfDoubleBond()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getTotalDoubleBondCount() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getNoOfTripleBond()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getTotalTripleBondCount() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getCategory()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + (String) resultRow.get(7) + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getMainClass()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getMainClass() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getSubClass()) {
                            cellString = "<td  border= '0.5' valign = 'Top'>" +
                                    "<div>" + exportLipidInfo.getSubClass() + "</div></td>"; //NOi18n
                            infoTableString += cellString;
                        }

                        if (exportMsDataHighlightedResultsParam.getLipidStructure()) {
                            String fileName = "";
                            //Set the file name for the image
                            //if the lipid number is not 0.
                            if (!lipidNo.equals(new Integer(0))) {

                                fileName = relativePath + MenuBundle.getValue("LIPID") +
                                        lipidNo + MenuBundle.getValue("JPEG_EXT");
                            }

                            cellString = "<td  border= '0.5' " +
                                    "valign = 'Top'><img src= '" + fileName.toString() +
                                    "' align='Left'/></td>";

                            infoTableString += cellString;
                        }

                        infoTableString += "</tr>";
                    }

                    // The closing tags are added only when the loop finishes without an exception.
                    infoTableString += "</table>" +
                            "</body>" +
                            "</html>";
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            // Runs even when building the table threw, since the inner catch only logs. The file
            // then holds whatever HTML was built so far, and may lack its closing tags. When
            // selRowMap is null, only the opening html, body and table tags are written.
            BufferedWriter fileWriter = new BufferedWriter(new FileWriter(reportFile));
            fileWriter.write(infoTableString);
            fileWriter.close();
        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

}
