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

/**
 * Builds report files for the highlighted mass spectrometry results. It is driven by the result
 * rows, the lipid info map, the selected row map and the user's column options.
 */
public class GenerateReportManager extends AbstractManager {

  //holds top frame
  private TopFrame itsTopFrame;
  //holds rows of the highlighted results
  private Vector itsResultVector;
  //holds Lipid no. to export lipid info of the Highlighted Results
  private Map itsLipidNoExportLipidInfoMap;
  //holds selected row number and Lipid no. for which report generation requested
  private Map itsSelRowMap;
  //holds user options for report generation
  private ExportMSDataHighlightedResultsParam itsExportMSDataHighlightedResultsParam;

  /**
   * This function writes the HTML report with image table
   * for Mass Spectrometry - Highlighted Results
   * @param theReportFile File
   * @param theIsRetentionDriftTimeAvailable boolean
   */
  private void writeMSHighlightedResultsHTMLImageReport(File theReportFile,
      boolean theIsRetentionDriftTimeAvailable) {
    /**
     * Create a html folder name which contains all the
     * calculated jpeg images for lipids
     */

    File aSvgFile = theReportFile;
    if (!aSvgFile.exists()) {
      aSvgFile = new File(aSvgFile.toString());
    }
    // The image folder path is the report path without its extension; for example
    // "out/report.html" gives "out/report". The path must contain a dot, otherwise substring
    // throws and the outer catch skips writing the file.
    String aHTMLFolderPath = aSvgFile.getPath().substring(0,
                                                          aSvgFile.getPath()
                                                          .lastIndexOf(
        '.'));

    // The profile number stays 0 and the profile name stays empty when none of the branches below
    // assign them. Both values are used later in the header and in the search parameter lookup.
    boolean aIsRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
    int aProfileNumber = 0;
    String aProfileName = "";

    String aCellString = "";

    // The report file name without its extension, plus "/", becomes the relative prefix for image
    // links. For example "report.html" gives "report/", so images resolve next to the HTML file.
    String aParentFileName = aSvgFile.getName().substring(0,
        aSvgFile.getName().lastIndexOf(MenuBundle.getValue("DOT")));

    aParentFileName = aParentFileName + "/";
    String aRelativePath = aParentFileName;

    /**
     * aInfoTableString is used for adding  information in input mass table.
     */
    String aInfoTableString = "<html> <body> <table " +
        "width = '100.0%' align = 'Center' cellpadding = '0.0' cellspacing = '5.0' border= '0.0'>";
    try {
      /**
       * Create the directory, if not exists
       */
      File aHTMLFolder = new File(aHTMLFolderPath);
      // The image folder is created even when no rows are selected, so it exists before any image
      // link points into it.
      if (!aHTMLFolder.exists()) {
        aHTMLFolder.mkdirs();
      }
      /**
       * Add the information about profile name and the selected rows using itsSelRowMap
       */
      try {
        // If no selection map is set, only the opening html and table tags are written, with no
        // closing tags.
        if (itsSelRowMap != null) {
          DefaultMutableTreeNode aSelectedNode =
              itsTopFrame.getProjectGUIPanel().
              getProjectTreePanel().getSelectedNode();
          DefaultMutableTreeNode aSelectedNodeParent = (DefaultMutableTreeNode)
              aSelectedNode.
              getParent();
          DefaultMutableTreeNode aSecParent = (DefaultMutableTreeNode)
              aSelectedNodeParent.getParent();
          DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode)
              aSelectedNode.
              getRoot();

          /**
           * If an analysis node is selected then get profile number
           * from the selected node
           */
          if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
              getSelectedNode()
              instanceof LCMSDataAnalysisTreeNode) {
            // An analysis node carries its own profile number, which takes precedence over the
            // active frame's profile.
            aProfileNumber = ( (LCMSDataAnalysisTreeNode)
                               itsTopFrame.getProjectGUIPanel().
                               getProjectTreePanel().getSelectedNode()).
                getProfileNumber();
          }
          else {
            /**
             * Otherwise take the profile number from the active profile
             * tree node, if any.
             */
            if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
              aProfileNumber = TopFrame.ACTIVE_FRAME.getProfileTreeNode()
                  .getProfileNumber();
            }
            else if (TopFrame.ACTIVE_FRAME.getFileTreeNode() != null) {
              /**
               * Get the active profile from the scan data panel
               * when a file tree node is active.
               */
              aProfileNumber = TopFrame.ACTIVE_FRAME.getScanDataPanel().
                  getSelectedProfileNo();
              /**
               * Get the profile name
               */
              aProfileName = ( (MSProfileModule) itsTopFrame.
                              getProfileManager().getProfileModule()).
                  getProfileName(aProfileNumber);
            }
          }
          int aCounter = 0;
          int aSelRowNo = -1;
          Iterator aSelRowIterator = itsSelRowMap.keySet().iterator();
          Integer aInt = null;
          Integer aLipidNo = null;
          aInfoTableString += "<tr><th border = '0.5' colspan = '2'><div>" +
              MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr> </table>";

          aInfoTableString += "<table width = '100.0%' align = 'Center' cellpadding = '10.0' cellspacing = '5.0' border= '0.0'>";

          // The selected node's grandparent is the root, so the node itself names the input file.
          // Otherwise its parent is the file and the node is the scan.
          if (aSecParent.equals(aRootNode)) {
            aCellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") +
                aSelectedNode + "</div>";
            // With no active profile tree node, this replaces the input file line, so only the
            // scan name is shown.
            if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() == null) {
              aCellString = "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " +
                  aProfileName + "</div>";
            }

          }
          else {
            aCellString = "<div>" + MenuBundle.getValue("INPUT_FILE_NAME") +
                aSelectedNodeParent + "</div>";
            aCellString += "<div>" + MenuBundle.getValue("SCAN_NAME") + " : " +
                aSelectedNode + "</div>";
          }
          aInfoTableString += "<tr><th " +
              "border = '0.5' align = 'Left'> " + aCellString + " </th></tr></table>";

          // Header cells are added in a fixed order, each guarded by its option flag. The data
          // cells in the row loop must use the same flags in the same order, or the columns no
          // longer line up with their headers.
          aInfoTableString +=
              "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'> <tr>";
          /**
           * Add m/z header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
            aCellString = "<div>" + MenuBundle.getValue("M_BY_Z") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add intensity header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
            aCellString = "<div>" + MenuBundle.getValue("INTENSITY") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          // The lipid ID column has no option flag and is always present, both here and in every
          // data row.
          aCellString = "<div>" + MenuBundle.getValue("LIPID_ID_LBL") +
              "</div>";
          aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' " +
              "align='Center' width='80'>" +
              aCellString + "</th>";
          /**
           * Add KEGG ID header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getKEGGId()) {
            aCellString = "<div>" + MenuBundle.getValue("KEGGID") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Check if Retention/Drift time available
           */
          if (aIsRetentionDriftTimeAvailable) {
            /**
             * Add Ret time header if true
             */
            if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
              aCellString = "<div>" + MenuBundle.getValue("RETENTION_TIME") +
                  "</div>";
              aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>" +
                  aCellString +
                  "</th>";
            }
            /**
             * Add Drift Time/ 1/k0 header if true
             */
            if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
              aCellString = "<div>" + MenuBundle.getValue("DRIFT_TIME") +
                  "</div>";
              aInfoTableString +=
                  "<th border = '0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>" +
                  aCellString +
                  "</th>";
            }
          }
          /**
           * Add Ion Type header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getIonType()) {
            aCellString = "<div>" + MenuBundle.getValue("ION_TYPE") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='110' nowrap='true'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Delta header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
            // The error tolerance unit comes from the search parameters for this profile with the
            // argument 4. When no parameters are found, the header shows empty parentheses, such
            // as "Delta()".
            MsSearchParameters aMSDataSearchParameters =
                itsTopFrame.getLipidManager().getLipidModule().
                getMSDataSearchParam(
                aProfileNumber,
                4);
            String aErrTolUnit = "";
            if (aMSDataSearchParameters != null) {
              aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
            }

            aCellString = "<div>" + MenuBundle.getValue("DELTA_MASS") + "(" +
                aErrTolUnit + ")"
                + "</div>";
            aInfoTableString +=
                "<th border = '0.5' bgcolor='#00ffff' align='Center' nowrap='true'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Lipid Abbr header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
            aCellString = "<div>" + MenuBundle.getValue("ABBR") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Fatty acyls header if true
           */
          if (itsExportMSDataHighlightedResultsParam.
              getCarbonDoubleBondInFattyAcyleChain()) {
            aCellString = "<div>" +
                MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add no. of double bond header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
            aCellString = "<div>" +
                MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }

          /**
           * Add no. of carbon double bond header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
            aCellString = "<div>" +
                MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add no. of triple bond header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
            aCellString = "<div>" + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Lipid Category header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getCategory()) {
            aCellString = "<div>" + MenuBundle.getValue("LIPID_CAT") + "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Main Class header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getMainClass()) {
            aCellString = "<div>" + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Sublclass header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
            aCellString = "<div>" + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center' width='80'>" +
                aCellString +
                "</th>";
          }
          /**
           * Add Lipid Structure header if true
           */
          if (itsExportMSDataHighlightedResultsParam.getLipidStructure()) {
            aCellString = "<div>" + MenuBundle.getValue("STRUCTURE") +
                "</div>";
            aInfoTableString += "<th border = '0.5' bgcolor='#00ffff' align='Center'>" +
                aCellString +
                "</th>";
          }

          // The header row closes here. Each selected row then appends its cells and a closing
          // tag.
          aInfoTableString += "</tr><tr>";

          ExportLipidInfo aExportLipidInfo = null;
          Vector aVector = null;
          Integer aInteger = new Integer(0);
          aCellString = "";
          // Each key of the selection map is a row index into the result vector, and its value is
          // the lipid number. The lipid number selects the export info and the structure image.
          while (aSelRowIterator.hasNext()) {
            aCounter++;
            aCellString += "<tr>";

            /**
             * Based on key of the itsSelRowMap loop, and get Export Lipid info from lipidno.
             */
            aInt = (Integer) aSelRowIterator.next();
            aLipidNo = (Integer) itsSelRowMap.get(aInt);
            aExportLipidInfo = (ExportLipidInfo)
                itsLipidNoExportLipidInfoMap.get(aLipidNo);
            aSelRowNo = aInt.intValue();
            // Row vector positions used below are: 0 lipid ID, 1 abbreviation, 2 m/z, 3 ion type,
            // 5 intensity, 6 delta mass, 7 category, 8 retention time and 9 drift time. Positions
            // 0, 1, 2, 5, 6 and 7 are cast to String.
            aVector = (Vector) itsResultVector.get(aSelRowNo);
            /**
             * Add m/z cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getMBYZ()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(2)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add intensity cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getIntensity()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(5)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            aCellString =
                "<td  border= '0.5' valign = 'Top'><div>" +
                ( (String) aVector.get(0)) + "</div></td>";
            aInfoTableString += aCellString;
            /**
             * Add KEGG ID name to cell if true
             */
            if (itsExportMSDataHighlightedResultsParam.getKEGGId()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getKEGGID() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Check if Retention/Drift time available
             */
            if (aIsRetentionDriftTimeAvailable) {
              /**
               * Add Ret time cell in row if true
               */
              if (itsExportMSDataHighlightedResultsParam.getRetentionTime()) {
                // A retention time of zero prints as a blank cell rather than "0.0". The value
                // must parse as a double; otherwise the inner catch stops the loop and the rows
                // built so far are still written.
                Double aRetentionTime = new Double(aVector.get(8).toString());
                if (aRetentionTime.doubleValue() == 0.0d) {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'>&nbsp;</td>";
                }
                else {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'><div>" +
                      aVector.get(8).toString() + "</div></td>";
                }
                aInfoTableString += aCellString;
              }
              /**
               * Add Drift Time/ 1/k0 cell in row if true
               */
              if (itsExportMSDataHighlightedResultsParam.getDriftTime()) {
                // A drift time of zero is shown as an empty cell in the same way, and the same
                // parse rule applies.
                Double aDriftTime = new Double(aVector.get(9).toString());
                if (aDriftTime.doubleValue() == 0.0d) {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'><div> </div></td>";
                }
                else {
                  aCellString =
                      "<td  border= '0.5' valign = 'Top'><div>" +
                      aVector.get(9).toString() + "</div></td>";
                }
                aInfoTableString += aCellString;
              }
            }
            /**
             * Add Ion Type cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getIonType()) {
              String aString = aVector.get(3).toString();
              String aTempStr = new String(aString);
              // An empty ion type is replaced by a non-breaking space so the cell still renders
              // with its border.
              if (!aTempStr.equals("")) {
                aCellString =
                    "<td  border= '0.5' valign = 'Top'><div>" +
                    aTempStr + "</div></td>";
              }
              else {
                aCellString = "<td  border= '0.5' valign = 'Top'>&nbsp;" +
                    "</td>";
              }
              aInfoTableString += aCellString;
            }
            /**
             * Add Delta mass cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getDeltaMass()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(6)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Lipid abbr cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getAbbreviation()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(1)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Carbon Double bond in cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.
                getCarbonDoubleBondInFattyAcyleChain()) {
              String aCarbonDoubleBondStr = "";
              // A count of -1 means the value is absent. Carbon 18 and double bonds 2 give "18:2".
              // Carbon 18 alone gives "18:", double bonds 2 alone give ":2", and both absent give
              // an empty cell.
              if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1 ||
                  aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {

                if (aExportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                  aCarbonDoubleBondStr +=
                      aExportLipidInfo.getFattyAcylsCarbonCount();
                }
                aCarbonDoubleBondStr += ":";
                if (aExportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                  aCarbonDoubleBondStr +=
                      aExportLipidInfo.getFattyAcylsDoubleBondCount();
                }
              }
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aCarbonDoubleBondStr + "</div></td>";
              aInfoTableString += aCellString;

            }
            /**
             * Add no. of double bond cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getNoOfDoubleBond()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getTotalDoubleBondCount() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add no. of carbon double bond cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getNoOfCCDoubleBond()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getTotalCarbonDoubleBondCount() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add no. of triple bond cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getNoOfTripleBond()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getTotalTripleBondCount() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Lipid Category Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getCategory()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  ( (String) aVector.get(7)) + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Main Class Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getMainClass()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getMainClass() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Sub Class Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getSubClass()) {
              aCellString =
                  "<td  border= '0.5' valign = 'Top'><div>" +
                  aExportLipidInfo.getSubClass() + "</div></td>";
              aInfoTableString += aCellString;
            }
            /**
             * Add Lipid Structure Cell in row if true
             */
            if (itsExportMSDataHighlightedResultsParam.getLipidStructure()) {
              String aFileName = "";
              // Lipid number 0 has no structure image, so its img tag gets an empty source. Other
              // numbers link to a file inside the relative image folder, built from the "LIPID"
              // prefix, the number and the JPEG extension.
              if (!aLipidNo.equals(
                  aInteger)) {
                aFileName = aRelativePath + MenuBundle.getValue("LIPID") +
                    aLipidNo + MenuBundle
                    .getValue("JPEG_EXT");
              }

              aCellString =
                  "<td  border= '0.5' valign = 'Top'>" +
                  "<img src= '" +
                  aFileName.toString() + "' align='Left'/></td>";
              aInfoTableString += aCellString;
            }
            aInfoTableString += "</tr>";
          }
          aInfoTableString += "</table></body></html>";
        }
      }
      catch (Exception theEx) {
        theEx.printStackTrace();
      }
      /**
       * Write string into a html file
       */
      BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(
          theReportFile));
      aFileWriter.write(aInfoTableString);
      aFileWriter.close();
    }
    catch (Exception theEx) {
      theEx.printStackTrace();
    }

  }
}
