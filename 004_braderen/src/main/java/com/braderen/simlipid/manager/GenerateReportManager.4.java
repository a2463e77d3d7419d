package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.ProfileData;
import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/**
 * Builds HTML report fragments from search results that were exported as row vectors, keyed by
 * lipid number to look up extra lipid details.
 */
public class GenerateReportManager extends AbstractManager
{
   /** The top frame instance */
   private TopFrame itsTopFrame = null;

   private Vector itsResultVector = null;

   private Map itsMSIndexLipidNoMap = null;

   private Map itsLipidNoExportLipidInfoMap = null;

   private String itsImgFilePath;

   /** The instance of generate report parameters. */
   private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam = null;

   /**
    * Generate the MS/HTP Image report in the HTML
    * @param theStartVal start value
    * @param theEndVal end value
    * @param theReportFile report file
    * @param theProfileNo profile no.
    * @param theProfileData profile data
    * @param theRetentionTime Result retention time
    * @return the HTML tables of the report as string
    */
   private String writeMSHTPHTMLImageReport(int theStartVal, int theEndVal, File theReportFile, int theProfileNo,
      ProfileData theProfileData, String theRetentionTime)
   {
      boolean isDriftTimeAvailable = false;

      boolean isMSRetentionTimeChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime();
      boolean isMSDriftTimeChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime();
      boolean isMSMByZChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsMz();
      boolean isMSIntensityChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity();
      boolean isNoOfHitsChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportNoOfHits();
      boolean isMSIonTypeChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsIonType();
      boolean isMSAbbreviationChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation();
      boolean isMSLipidStructureChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsLipidStructure();
      boolean isMSDeltaMassChecked = itsGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass();
      boolean isMSCategory = itsGenerateReportHTPSearchResultsParam.getIsToExportMsCategory();
      boolean isMSFattyAcylsCarbonBond = itsGenerateReportHTPSearchResultsParam.getIsToExportMsCarbonAndDoubleBond();
      boolean isMSMainClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsMainClass();
      boolean isMSSubClass = itsGenerateReportHTPSearchResultsParam.getIsToExportMsSubClass();
      boolean isMSNoOfDoubleBonds = itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfDoubleBond();
      boolean isMSNoTripleBonds = itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfTripleBond();
      boolean isMSNoCCDoubleBonds = itsGenerateReportHTPSearchResultsParam.getIsToExportMsNoOfCcDoubleBond();
      boolean isMSKEGGID = itsGenerateReportHTPSearchResultsParam.getIsToExportMsKeggId();

      DecimalFormat decimalFormat = new DecimalFormat("0.0###");

      String cellString = "<th border='0.5' align='Left'>";
      String hrefLink = "";
      String fileNameScanNameTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='10.0' border='0.0'><tr>";
      String infoTableString = "<table width='100.0%' align='Center' cellpadding='0.0' cellspacing='0.0' border='1.0'><tr>";

      // Drift time exists only for profile type 4 loaded from an MSE file. Both the header and row
      // loops test this flag, so the column is added or left out in both places together.
      if (theProfileData.getProfile_Type() == 4
            && theProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
      {
         isDriftTimeAvailable = true;
      }

      if (!theReportFile.exists())
      {
         theReportFile = new File(theReportFile.toString());
      }

      try
      {
         String profileName = theProfileData.getProfileName();
         String parentName = theProfileData.getParentName();
         int counter = 0;
         if (parentName == null)
         {
            cellString += "<div>" + MenuBundle.getValue("FILE_NAME") + ": " + profileName
                  + "</div>";
         }
         else
         {
            cellString += "<div>" + MenuBundle.getValue("FILE_NAME") + ": " + parentName
                  + "</div>" + "<div>" + MenuBundle.getValue("SCAN_NAME")
                  + ": " + profileName + "</div>";
         }

         cellString += "<div>" + MenuBundle.getValue("MSLEVEL") + ": "
               + theProfileData.getMSLevel() + "</div>";
         // A non-empty retention time is trimmed and written with 1 to 4 decimals, so "12.345678"
         // becomes "12.3457" and "5" becomes "5.0". An empty value is written as is.
         if (theRetentionTime.length() > 0)
         {
            // Retention time with up to four decimals
            cellString += "<div>" + MenuBundle.getValue("RETENTION_TIME") + ": "
                  + decimalFormat.format(new Double(theRetentionTime.trim())) + "</div>";
         }
         else
         {
            cellString += "<div>" + MenuBundle.getValue("RETENTION_TIME") + ": "
                  + theRetentionTime + "</div>";
         }

         // The file, scan and retention header table is closed here, and cellString is reset to
         // collect the column headers and then the data rows.
         fileNameScanNameTableString = fileNameScanNameTableString + cellString + "</tr></table>";
         cellString = "";

         // The header order below must match the cell order in the row loop, or values land under
         // the wrong headers.
         if (isMSRetentionTimeChecked)
         {
            cellString += "<th border='0.5' bgcolor=#00ffff align='Center' width='110' nowrap='true'><div>"
                  + MenuBundle.getValue("RETENTION_TIME") + "</div>" + "</th>";
         }
         // isDriftTimeAvailable true only for MSE file
         if (isDriftTimeAvailable && isMSDriftTimeChecked)
         {
            cellString += "<th border='0.5' bgcolor=#00ffff align='Center' width='110' nowrap='true'><div>"
                  + MenuBundle.getValue("DRIFT_TIME") + "</div>" + "</th>";
         }
         if (isMSMByZChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("M_BY_Z") + "</div>" + "</th>";
         }
         if (isMSIntensityChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("INTENSITY") + "</div>" + "</th>";
         }
         if (isNoOfHitsChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("NO_OF_HITS") + "</div>" + "</th>";
         }

         if (isMSIonTypeChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='110' nowrap='true'><div>"
                  + MenuBundle.getValue("CHEMICAL_COMPOSITION") + "</div>" + "</th>";
         }
         if (isMSAbbreviationChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("ABBR") + "</div>" + "</th>";
         }
         if (isMSFattyAcylsCarbonBond)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + "</div>" + "</th>";
         }
         if (isMSNoOfDoubleBonds)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + "</div>" + "</th>";
         }
         if (isMSNoCCDoubleBonds)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + "</div>" + "</th>";
         }
         if (isMSNoTripleBonds)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + "</div>" + "</th>";
         }
         if (isMSCategory)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPID_CAT") + "</div>" + "</th>";
         }
         if (isMSMainClass)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + "</div>" + "</th>";
         }
         if (isMSSubClass)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + "</div>" + "</th>";
         }

         // The plain lipid ID column and the linked structure column exclude each other. In the
         // structure column, the ID is the link text.
         if (!isMSLipidStructureChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("LIPID_ID_LBL") + "</div>" + "</th>";
         }
         if (isMSKEGGID)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' width='80'><div>"
                  + MenuBundle.getValue("KEGGID") + "</div>" + "</th>";
         }
         if (isMSDeltaMassChecked)
         {
            // The delta mass header shows the error tolerance unit from the search parameters. If
            // there are none, the brackets stay empty.
            MsSearchParameters msDataSearchParameters = itsTopFrame.getLipidManager().getLipidModule()
                  .getMSDataSearchParam(theProfileNo, 4);
            String errTolUnit = "";
            if (msDataSearchParameters != null)
            {
               errTolUnit = msDataSearchParameters.getErrorToleranceUnit();
            }
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center' nowrap='true'><div>"
                  + MenuBundle.getValue("DELTA_MASS_HTML") + "(" + errTolUnit + ")" + "</div>"
                  + "</th>";
         }
         if (isMSLipidStructureChecked)
         {
            cellString += "<th border='0.5' bgcolor= #00ffff align='Center'><div>"
                  + MenuBundle.getValue("VIEW_LIPID_STRUCTURE") + "</div>" + "</th>";
         }

         Vector tempRow = null;
         String experimentalMZStr = "";
         String retentionTimeStr = "";
         String driftTimeStr = "";

         ArrayList ionTypeList = null;
         StringReader ionTypeReader = null;

         String lipidID = "";
         String ionTypeString = "";
         String ionTypeTempStr = "";
         String fileNameStr = "";
         String imageFolderName = "";
         int lipidNo = -1;
         int lipidNoMapIndex = -1;

         File imageFile = null;

         ExportLipidInfo exportLipidInfo = null;
         Map mByZNoOfHitsMap = itsTopFrame.getLipidManager().getLipidModule().getMByZNoOfHitsMap();

         if (itsMSIndexLipidNoMap != null)
         {
            // New lipids are appended to the index map with keys continuing from its current size,
            // so keys 0..n-1 stay dense. With three entries the next lipid gets key 3.
            lipidNoMapIndex = itsMSIndexLipidNoMap.size();
         }

         // Both bounds are inclusive indexes into itsResultVector. Rows with no lipid-info columns
         // may still be read when counter is unused.
         for (int i = theStartVal; i <= theEndVal; i++)
         {
            counter++;
            int vectorIndex = -1;
            // Each result row is read positionally: vectorIndex starts at -1 and every
            // ++vectorIndex takes the next column. Columns exist in the row only for the options
            // that were exported, so the pre-increments below must follow the same option order as
            // the row was built in. Reordering or adding one shifts every later read.
            tempRow = (Vector) itsResultVector.get(i);
            // The last element of a result row is the lipid number
            lipidNo = (Integer) tempRow.get(tempRow.size() - 1);
            // exportLipidInfo is used without a null check by every lipid-info column below. A
            // lipid number absent from the map makes those columns throw.
            exportLipidInfo = (ExportLipidInfo) itsLipidNoExportLipidInfoMap.get(lipidNo);
            cellString += "<tr>";

            lipidID = tempRow.get(++vectorIndex).toString();
            if (isMSMByZChecked || isNoOfHitsChecked)
            {
               // The m/z value is read when either m/z or number of hits is exported, because the
               // hits lookup below is keyed by this string even when the m/z column itself is not
               // shown.
               experimentalMZStr = tempRow.get(++vectorIndex).toString();
            }
            if (isMSRetentionTimeChecked)
            {
               retentionTimeStr = tempRow.get(++vectorIndex).toString();
               // A zero retention time is shown as an empty cell rather than "0". A non-numeric
               // value throws NumberFormatException and ends the report early through the catch.
               if (new Double(retentionTimeStr) == 0.0)
               {
                  cellString += "<td>&nbsp;</td>";
               }
               else
               {
                  cellString += "<td valign='Top'>" + "<div>" + retentionTimeStr + " "
                        + "</div>" + "</td>";
               }
            }
            if (isDriftTimeAvailable && isMSDriftTimeChecked)
            {
               driftTimeStr = tempRow.get(++vectorIndex).toString();
               if (new Double(driftTimeStr) == 0.0)
               {
                  cellString += "<td>&nbsp;</td>";
               }
               else
               {
                  cellString += "<td valign='Top'>" + "<div>" + driftTimeStr + " "
                        + "</div>" + "</td>";
               }
            }
            if (isMSMByZChecked)
            {
               cellString += "<td valign='Top'>" + "<div>" + experimentalMZStr + " "
                     + "</div>" + "</td>";
            }
            if (isMSIntensityChecked)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + tempRow.get(++vectorIndex).toString() + " " + "</div>" + "</td>";
            }
            if (isNoOfHitsChecked)
            {
               // The hits count is looked up by the exact m/z text from the row, so the key must
               // match the map's key character for character. A missing key throws here, and the
               // catch then returns only the empty table start.
               cellString += "<td valign='Top'>" + "<div>"
                     + mByZNoOfHitsMap.get(experimentalMZStr).toString() + " " + "</div>" + "</td>";
            }

            if (isMSIonTypeChecked)
            {
               ionTypeString = tempRow.get(++vectorIndex).toString();

               // This compares references, not contents, so an empty string built at runtime still
               // takes the first branch and yields a cell with just a space.
               if (ionTypeString != "")
               {
                  cellString += "<td valign='Top' nowrap='true'>" + "<div>" + ionTypeString
                        + " " + "</div>"
                        + "</td>";
               }
               else
               {
                  cellString += "<td>&nbsp;</td>";
               }
            }
            if (isMSAbbreviationChecked)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + tempRow.get(++vectorIndex).toString() + "</div>" + "</td>";
            }
            if (isMSFattyAcylsCarbonBond)
            {
               String carbonDoubleBondStr = "";
               // Counts of -1 mean unknown. With carbons 18 and double bonds 2 the cell reads
               // "18:2". With only carbons 18 known it reads "18:". With both unknown the cell
               // stays empty.
               if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
               {
                  if (exportLipidInfo.getFattyAcylsCarbonCount() > -1)
                  {
                     carbonDoubleBondStr += exportLipidInfo.getFattyAcylsCarbonCount();
                  }
                  carbonDoubleBondStr += ":";
                  if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1)
                  {
                     carbonDoubleBondStr += exportLipidInfo.getFattyAcylsDoubleBondCount();
                  }
               }
               cellString += "<td valign='Top'>" + "<div>" + carbonDoubleBondStr
                     + "</div>"
                     + "</td>";
            }
            if (isMSNoOfDoubleBonds)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getTotalDoubleBondCount() + "</div>" + "</td>";
            }
            if (isMSNoCCDoubleBonds)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getTotalCarbonDoubleBondCount() + "</div>" + "</td>";
            }
            if (isMSNoTripleBonds)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getTotalTripleBondCount() + "</div>"
                     + "</td>";
            }
            if (isMSCategory)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getCategory() + "</div>"
                     + "</td>";
            }
            if (isMSMainClass)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getMainClass() + "</div>"
                     + "</td>";
            }
            if (isMSSubClass)
            {
               cellString += "<td valign='Top'>" + "<div>"
                     + exportLipidInfo.getSubClass() + "</div>"
                     + "</td>";
            }

            if (!isMSLipidStructureChecked)
            {
               cellString += "<td valign='Top'>" + "<div>" + lipidID + "</div>"
                     + "</td>";
            }
            if (isMSKEGGID)
            {
               cellString += "<td valign='Top'>" + "<div>" + exportLipidInfo.getKEGGID() + "</div>"
                     + "</td>";
            }
            if (isMSDeltaMassChecked)
            {
               cellString += "<td valign='Top'>" + "<div>" + tempRow.get(++vectorIndex).toString()
                     + "</div>" + "</td>";
            }
            if (isMSLipidStructureChecked)
            {
               // Build the image file name and record lipids not yet in the index map
               fileNameStr = "";
               // Lipid number 0 has no structure image, so its row gets an empty cell instead of a
               // link.
               if (lipidNo != 0)
               {
                  fileNameStr =
                        itsImgFilePath
                              + System.getProperty("file.separator")
                              + MenuBundle.getValue("LIPID")
                              + lipidNo
                              + MenuBundle.getValue("JPEG_EXT");

                  // Each lipid number is recorded at most once, however many rows share it. This
                  // needs itsMSIndexLipidNoMap to be non-null whenever the structure column is
                  // exported.
                  if (!itsMSIndexLipidNoMap.containsValue(lipidNo))
                  {
                     itsMSIndexLipidNoMap.put(new Integer(lipidNoMapIndex), new Integer(lipidNo));
                     lipidNoMapIndex++;
                  }
               }
               if (!fileNameStr.equals(""))
               {
                  imageFile = new File(fileNameStr);
                  // Only the image folder's own name is used, so the link works while that folder
                  // sits next to the HTML report.
                  imageFolderName = imageFile.getParentFile().getName();
                  // Relative path from the html report to the image folder
                  hrefLink = "./" +
                        imageFolderName
                              + "/"
                              + MenuBundle.getValue("LIPID")
                              + lipidNo
                              + MenuBundle.getValue("JPEG_EXT");
                  cellString +=
                        "<td valign='Top'>"
                              + "<a href=" + hrefLink + " target='_blank'>"
                              + lipidID + "</a>" + "</td>";
               }
               else
               {
                  cellString += "<td valign='Top'></td>";
               }
               // The row is closed only inside the structure branch. When the structure column is
               // not exported, rows are not given a closing </tr>.
               cellString += "</tr>";
            }
         }
         // The header table goes first, then the data table with its headers and rows, followed by
         // spacing for the next block.
         infoTableString = fileNameScanNameTableString + infoTableString + cellString
               + "</table>" + "<br/><br/><br/>";
         return infoTableString;
      }
      catch (Exception ex)
      {
         // On any failure the exception is printed and the returned string is the result table's
         // opening markup alone, without the header table or rows.
         ex.printStackTrace();
      }
      return infoTableString;
   }

}
