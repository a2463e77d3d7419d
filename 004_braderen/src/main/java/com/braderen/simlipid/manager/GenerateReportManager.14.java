package com.braderen.simlipid.manager;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Vector;

/**
 * Builds a single HTML document made of a title table, a header plus data table, and a totals
 * table.
 */
public class GenerateReportManager extends AbstractManager {
  /*
   * Writes the peak list search results as an HTML report, built from the selected report
   * options, header rows, customized data and peak list details.
   */
  private boolean writePeakListSearchResultsHTMLImageReport(
      final GenerateReportPeakListParam theGenerateReportPeakListParam, final File theHTMLReportFile,
      final Vector[] theHeaderRowColNamesVec, final int theLipidOptionsColumnCount,
      final int thePeakListOptionsColumnCount, final Vector theCustomizedDataVector,
      final PeakListDetails thePeakListObj) {

    String aCellString = "";
    String aLabelString = "";
    String aInfoTableString = "<html><body>";

    File aHTMLReportFile = null;

    // Both branches end up with a File for the same path.
    if (!theHTMLReportFile.exists()) {
      aHTMLReportFile = new File(theHTMLReportFile.toString());
    } else {
      aHTMLReportFile = theHTMLReportFile;
    }

    // Folder path is the report path without its extension
    final String aHTMLFolderPath = aHTMLReportFile.getPath().substring(0,
        aHTMLReportFile.getPath().lastIndexOf('.'));

    // Data fields
    final boolean isCorrectedRT = theGenerateReportPeakListParam.getCorrectedRT();
    final boolean isAverageMZ = theGenerateReportPeakListParam.getAverageMBYZ();
    final boolean isChargeState = theGenerateReportPeakListParam.getChargeState();
    final boolean isIsotope = theGenerateReportPeakListParam.getIsotopeLable();
    final boolean isAdduct = theGenerateReportPeakListParam.getAdduct();
    theGenerateReportPeakListParam.getLipidID();
    final boolean isChemcicalComp = theGenerateReportPeakListParam.getChemicalComposition();
    final boolean isDeltaMass = theGenerateReportPeakListParam.getDeltaMass();
    final boolean isScore = theGenerateReportPeakListParam.getScore();
    final boolean isAbbreviation = theGenerateReportPeakListParam.getAbbreviation();
    final boolean isLipidClass = theGenerateReportPeakListParam.getLipidClass();
    final boolean isSubClass = theGenerateReportPeakListParam.getLipidSubClass();
    final boolean isLipidMass = theGenerateReportPeakListParam.getLipidMass();
    final boolean isKEGGID = theGenerateReportPeakListParam.getLipidKEGGID();
    final boolean isCarbonDoubleBondCount = theGenerateReportPeakListParam
        .getCarbonDoubleBondCount();
    final boolean isTotalDoubleBondCount = theGenerateReportPeakListParam.getDoubleBondCount();
    final boolean isTripleBondCount = theGenerateReportPeakListParam.getTripleBondCount();
    final boolean isCarbonCarbonDoubleBondCount = theGenerateReportPeakListParam
        .getCarbonCarbonDoubleBondCount();
    final boolean isMatchedIons = theGenerateReportPeakListParam.getMatchedIons();
    final boolean isCID = theGenerateReportPeakListParam.getCompoundID();
    final boolean isObservedRT = theGenerateReportPeakListParam.getObservedRT();
    final boolean isObservedMBYZ = theGenerateReportPeakListParam.getObservedMBYZ();
    final boolean isIntensity = theGenerateReportPeakListParam.getIntensity();
    final boolean isArea = theGenerateReportPeakListParam.getArea();
    final boolean isNoOfHits = theGenerateReportPeakListParam.getNoOfHits();
    final boolean isNoOfMSMSScan = theGenerateReportPeakListParam.getNoOfMSMSDataFiles();
    final boolean isMSMSScanNo = theGenerateReportPeakListParam.getMSMSScanNo();
    final boolean isLipidStr = theGenerateReportPeakListParam.getLipidStructure();
    final boolean isNormalizedResponse = theGenerateReportPeakListParam.getNormalizedResponse();
    final List aSelectedPeakListsNameList = theGenerateReportPeakListParam
        .getSelectedPeaklistNameList();
    String aSelectedPeaklistType;
    aSelectedPeaklistType = theGenerateReportPeakListParam.getSelectedPeaklistType();

    try {
      final File aHTMLFolder = new File(aHTMLFolderPath);
      // The image folder is created only when lipid structures are requested. If mkdirs fails,
      // that failure is not checked.
      if (isLipidStr) {
        // create the folder with the same name as the HTML report
        if (!aHTMLFolder.exists()) {
          aHTMLFolder.mkdirs();
        }
      }

      // FileWriter truncates any existing report. The whole document is built in memory and
      // written once at the end. An exception thrown partway leaves the file empty and the writer
      // unclosed.
      final BufferedWriter aBufferedWriter = new BufferedWriter(new FileWriter(aHTMLReportFile));
      // Set the table and cell attributes and Table Head values
      aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>";
      aCellString = "<tr><th border='0.5' colspan='2'><div>"
          + MenuBundle.getValue("SIMLIPID_RESULTS") + "</div></th></tr>";
      aInfoTableString += aCellString;
      aInfoTableString += "</table><br/>";

      aInfoTableString += "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'>";
      aCellString = "<tr>";
      // Set the table header
      for (int aHeaderRowIndex = 0; aHeaderRowIndex < theHeaderRowColNamesVec.length; aHeaderRowIndex++) {
        final Vector<String> aHeaderRow = theHeaderRowColNamesVec[aHeaderRowIndex];
        // The first header row holds the lipid columns with rowspan 2, so each one spans both
        // header rows. Every column at or past theLipidOptionsColumnCount is a file heading
        // spanning thePeakListOptionsColumnCount sub-columns. Later rows list those sub-columns
        // and fill in beneath them.
        if (aHeaderRowIndex == 0) {
          for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
            if (aColIndex >= theLipidOptionsColumnCount) {
              aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' colspan='"
                  + thePeakListOptionsColumnCount + "'><div>"
                  + aHeaderRow.get(aColIndex) + "</div></th>";
              continue;
            }
            aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80' rowspan='2'><div>"
                + aHeaderRow.get(aColIndex) + "</div></th>";
          }
          aCellString += "</tr>";
        } else {
          aCellString += "<tr>";
          for (int aColIndex = 0; aColIndex < aHeaderRow.size(); aColIndex++) {
            aCellString += "<th border='0.5' bgcolor='#00ffff' align='Center' width='80'><div>"
                + aHeaderRow.get(aColIndex) + "</div></th>";
          }
          aCellString += "</tr>";
        }
      }
      aInfoTableString += aCellString;

      aCellString = "";
      int aRowCount = 0;
      // Add all the search result items
      for (int i = 0; i < theCustomizedDataVector.size(); i++) {
        aCellString += "<tr>";
        // aRowCount always equals the number of data rows. It is shown in the total lipids line at
        // the bottom.
        aRowCount++;
        final Vector aVector = (Vector) theCustomizedDataVector.get(i);
        if (isCorrectedRT) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(0).toString() + "</div></td>";
        }
        if (isAverageMZ) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(1).toString()
              + "</div></td>";
        }
        if (isChargeState) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(2).toString()
              + "</div></td>";
        }
        if (isIsotope) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(3).toString()
              + "</div></td>";
        }
        if (isAdduct) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(4).toString()
              + "</div></td>";
        }
        // The structure cell at index 5 is always written, whatever the selections. The only
        // difference is that no-wrap is applied when structures are chosen.
        if (isLipidStr) {
          aCellString += "<td border='0.5' valign='Top' nowrap='true'><div>"
              + aVector.get(5).toString()
              + "</div></td>";
        } else {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(5).toString()
              + "</div></td>";
        }
        if (isChemcicalComp) {
          aCellString += "<td border='0.5' valign='Top' nowrap='true'><div>"
              + aVector.get(6).toString()
              + "</div></td>";
        }
        if (isDeltaMass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(7).toString()
              + "</div></td>";
        }
        if (isScore) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(8).toString()
              + "</div></td>";
        }
        // Obtain the lipid Abbreviation name and show it.
        if (isAbbreviation) {
          // The value comes from toString(), so it is never null here and the else branch is not
          // reached. A null element throws instead, and that throw is caught below and turns into
          // a false result.
          final String aCommonNameString = aVector.get(9)
              .toString();
          if (aCommonNameString != null) {
            aCellString += "<td border='0.5' valign='Top'><div>"
                + aCommonNameString + "</div></td>";
          } else {
            aCellString += "<td border='0.5' valign='Top'>"
                + "</td>";
          }
        }
        if (isLipidClass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(10).toString()
              + "</div></td>";
        }
        if (isSubClass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(11).toString()
              + "</div></td>";
        }
        if (isLipidMass) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(12).toString() + "</div></td>";
        }
        if (isKEGGID) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(13).toString()
              + "</div></td>";
        }
        if (isCarbonDoubleBondCount) {
          aLabelString = aVector.get(14).toString() + ":"
              + aVector.get(15).toString();
          // These checks compare references with "", not contents, so only a shared empty string
          // literal counts as blank. When both parts are blank the cell is left empty. Otherwise
          // the label "a:b" is written, even when only one side has a value.
          if (aVector.get(14) != ""
              && aVector.get(15) != "") {
            aCellString += "<td border='0.5' valign='Top'><div>"
                + aLabelString + "</div></td>";
          } else if (aVector.get(14) == ""
              && aVector.get(15) == "") {
            aCellString += "<td border='0.5' valign='Top'>"
                + "</td>";
          } else {
            aCellString += "<td border='0.5' valign='Top'><div>"
                + aLabelString + "</div></td>";
          }
        }
        if (isTotalDoubleBondCount) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(16).toString()
              + "</div></td>";
        }
        if (isTripleBondCount) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(17).toString()
              + "</div></td>";
        }
        if (isCarbonCarbonDoubleBondCount) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(18).toString()
              + "</div></td>";
        }
        if (isMatchedIons) {
          aCellString += "<td border='0.5' valign='Top'><div>"
              + aVector.get(19).toString()
              + "</div></td>";
        }
        // Per raw data file columns: 9 per file for peak lists, 8 otherwise
        int aDifference = 0;
        // Each raw data file owns a fixed block of row slots that starts at index 20. A
        // "PeakListType" list uses 9 slots per file, 20 through 28, where slot 28 is the
        // normalized response. Other list types use 8 slots, 20 through 27. For example, file k=2
        // of a peak list starts at 20+18=38. The block offset grows for every file, even files
        // that are not selected, so the row must hold a block for each raw data file.
        for (int k = 0; k < thePeakListObj.getNumberOfRawDataFiles(); k++) {
          if (k > 0) {
            if (aSelectedPeaklistType.equals("PeakListType")) {
              aDifference = 9 * k;
            } else {
              aDifference = 8 * k;
            }
          }
          final LcmsRawData dataFile = thePeakListObj.getRawDataFile(k);
          // Unselected files are skipped and add no cells, but their slots still count toward the
          // offset of the files that follow.
          if (aSelectedPeakListsNameList.contains(dataFile.getDataFileName())) {
            if (isCID) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(20 + aDifference).toString()
                  + "</div></td>";
            }
            if (isObservedRT) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(21 + aDifference).toString()
                  + "</div></td>";
            }
            if (isObservedMBYZ) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(22
                      + aDifference).toString() + "</div></td>";
            }
            if (isIntensity) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(23 + aDifference).toString() + "</div></td>";
            }
            if (isArea) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(24 + aDifference).toString() + "</div></td>";
            }
            if (isNoOfHits) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(25 + aDifference).toString() + "</div></td>";
            }
            if (isNoOfMSMSScan) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(26 + aDifference).toString() + "</div></td>";
            }
            if (isMSMSScanNo) {
              aCellString += "<td border='0.5' valign='Top'><div>"
                  + aVector.get(27 + aDifference).toString() + "</div></td>";
            }

            // Only peak list rows carry the ninth slot per file, so the normalized response column
            // is read for this type alone.
            if (aSelectedPeaklistType.equals("PeakListType")) {
              if (isNormalizedResponse) {
                aCellString += "<td border='0.5' valign='Top'><div>"
                    + aVector.get(28 + aDifference).toString()
                    + "</div></td>";
              }
            }
          }
        }
        aCellString += "</tr>";
      }
      aInfoTableString += aCellString;
      aInfoTableString += "</table><br/>";
      // Add the Total Lipids Generated by search
      aCellString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='5.0' border='0.0'>"
          + "<tr><th border='0.5' colspan='2'><div>"
          + MenuBundle.getValue("TOTAL_REPORTED_LIPIDS_GENERATE_REPORT_LABEL")
          + aRowCount + "</div></th></tr>"
          + "</table>";

      aInfoTableString += aCellString;
      aInfoTableString += "</body></html>";
      aBufferedWriter.write(aInfoTableString);
      aBufferedWriter.close();
    } catch (final Exception theException) {
      theException.printStackTrace();
      return false;
    }
    return true;
  }
}
