package com.braderen.simlipid.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.ExportHtpReportScanResultsInfo;
import com.braderen.simlipid.data.ExportLipidInfo;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.database.LipidModule;
import com.braderen.simlipid.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ExportManager extends AbstractManager
{
  private TopFrame topFrame;

  /**
   * Writes MS/MS search results to a tab-separated file named after the report folder plus "_MSMS"
   * and the extension, one lipid hit per row. Returns true when nothing was written because no
   * lipid numbers were found, so the caller can show a message; it also returns the current flag
   * value after any caught exception.
   */
  private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInCsv(GenerateHtpReportParameters generateReportHtpSearchResultsParam, List<Integer> msmsProfileNoList, String reportNameFolderPath, String fileExtension, boolean isOnlyUniqueLipids) {
    boolean isToShowMessageForMsms = true;
    try {
      String htpFileType = "";
      if (this.topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        // This reads the selected node through itsTopFrame, while the instanceof check above it
        // uses topFrame.
        htpFileType = ((LCMSDataAnalysisTreeNode)this.itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
      } else if (this.topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode)this.topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
        htpFileType = MenuBundle.getValue("LCMS_PEAK_LIST");
      } 
      
      int maxNoOfLipidsToExport = generateReportHtpSearchResultsParam.getPredictedStructureValue();
      int exportLipidNo = -1;
      boolean isHeadersToWrite = true;
      LipidModule lipidModule = this.topFrame.getLipidManager().getLipidModule();
      String experimentalMzStr = "";
      double driftTimeDefaultValue = -1.0D;
      Vector tempVector = null;
      String tabSeparator = new String("\t");
      StringReader stringReader = null;
      StringBuffer strBuffer = null;
      ArrayList ionTypeList = null;
      DecimalFormat decimalFormat = new DecimalFormat("0.0###");
      String selFileName = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
      String exportFilePath = "";
      File reportFile = null;
      BufferedWriter fileWriter = null;
      ExportLipidInfo exportLipidInfo = null;
      String previousProfileParentName = "";
      String fileType = "";
      String previousFileType = "";
      exportFilePath = String.valueOf(reportNameFolderPath) + File.separator + selFileName + "_MSMS" + fileExtension;
      reportFile = new File(exportFilePath);
      boolean isMsmsAbbreviation = generateReportHtpSearchResultsParam.getIsToExportMsmsAbbreviation();
      boolean isMsmsRetentionTime = generateReportHtpSearchResultsParam.getIsToExportMsmsRetentionTime();
      boolean isMsmsExperimentalMz = generateReportHtpSearchResultsParam.getIsToExportMsmsExperimentalMz();
      boolean isMsmsIntensity = generateReportHtpSearchResultsParam.getIsToExportMsmsIntensity();
      boolean isMsmsNoOfHits = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfHits();
      boolean isMsmsDeltaMass = generateReportHtpSearchResultsParam.getIsToExportMsmsDeltaMass();
      boolean isMsmsLipidScore = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidScore();
      boolean isMatchedIons = generateReportHtpSearchResultsParam.getIsToExportMatchedIons();
      boolean isMsmsChemicalComposition = generateReportHtpSearchResultsParam.getIsToExportMsmsChemicalComposition();
      boolean isMsmsCategory = generateReportHtpSearchResultsParam.getIsToExportMsmsCategory();
      boolean isMsmsFattyAcylsCarbonBond = generateReportHtpSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond();
      boolean isMsmsMainClass = generateReportHtpSearchResultsParam.getIsToExportMsmsMainClass();
      boolean isMsmsSubClass = generateReportHtpSearchResultsParam.getIsToExportMsmsSubClass();
      boolean isMsmsNoOfDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfDoubleBond();
      boolean isMsmsNoTripleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfTripleBond();
      boolean isMsmsNoCcDoubleBonds = generateReportHtpSearchResultsParam.getIsToExportMsmsNoOfCcDoubleBond();
      boolean isMsmsKeggId = generateReportHtpSearchResultsParam.getIsToExportMsmsKeggId();
      boolean isMsmsStructure = generateReportHtpSearchResultsParam.getIsToExportMsmsLipidStructure();
      boolean isMsmsDriftTime = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsDriftTime();
      boolean isMsmsSimilarityScore = generateReportHtpSearchResultsParam.getIsToExportHtpReportMsmsSimilarityScore();
      boolean isMsmsTheoreticalMbyzChecked = generateReportHtpSearchResultsParam.getIsToExportMsmsTheoreticalMz();
      boolean isMsMsMatchedIonIntensitySum = generateReportHtpSearchResultsParam.getIsMatchedIonIntensitySumToBeExported();
      int matchedIonIntensityType = generateReportHtpSearchResultsParam.getMatchedIonIntensityType();

      boolean isMsMsNameWithoutDb = generateReportHtpSearchResultsParam.getIsMsMsNameWithoutDb();
      boolean isMsMsShortName = generateReportHtpSearchResultsParam.getIsMsMsShortName();

      int mindex = -1;
      int intensityType = generateReportHtpSearchResultsParam.getIntensityType();
      List lipidNoList = null;
      double msmsScoreValue = 0.0D;
      double msmsMatchedRiValue = 0.0D;
      if (generateReportHtpSearchResultsParam.getIsMsmsScoreChecked()) {
        msmsScoreValue = generateReportHtpSearchResultsParam.getMsmsScoreValue();
      }
      if (generateReportHtpSearchResultsParam.getIsMsmsMatchedRiChecked()) {
        msmsMatchedRiValue = generateReportHtpSearchResultsParam.getMsmsMatchedRiValue();
      }
      // LC-MS peak-list and DIA profiles count as LC-MS. This changes the search query and lets
      // rows from different file types of the same parent stay in one group.
      boolean isLcmsProfile = (htpFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileType)) ? true : false;
      List sortedMsmsProfileNoList = msmsProfileNoList;
      Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMap = ((MSProfileModule)this.topFrame.getProfileManager().getProfileModule()).getProfileNoProfileParameterProfileDataInfoMap(msmsProfileNoList, 2);

      Set<Integer> lipidNoSet = new HashSet<Integer>();
      Vector<ExportHtpReportScanResultsInfo> resultVector = new Vector<ExportHtpReportScanResultsInfo>();
      Vector dataVector = null;
      Map<Integer, Integer> profileNoAndNoOfHitsMap = lipidModule.getMsmsTotalNoOfHitsMap(msmsProfileNoList);
      for (int i = 0; i < msmsProfileNoList.size(); i++) {
        int profileNo = ((Integer)msmsProfileNoList.get(i)).intValue();
        // Each profile must have an entry in the hits map, because the count is unboxed directly.
        // Element 0 of the returned vector holds the result rows and element 1 holds the lipid
        // numbers they refer to.
        dataVector = lipidModule.getMsMsDataSearchResultDataVectorForHtpExport(profileNo, maxNoOfLipidsToExport, msmsMatchedRiValue, msmsScoreValue, profileNoAndProfileParameterProfileDataInfoMap.get(Integer.valueOf(profileNo)), ((Integer)profileNoAndNoOfHitsMap.get(Integer.valueOf(profileNo))).intValue(), isLcmsProfile, isOnlyUniqueLipids);
        resultVector.addAll((Vector<ExportHtpReportScanResultsInfo>)dataVector.get(0));
        lipidNoSet.addAll((List<Integer>)dataVector.get(1));
      } 
      // The set removes lipid numbers that repeat across profiles before details are fetched in
      // bulk.
      lipidNoList = new ArrayList(lipidNoSet);

      Map<Integer, Double> lipidNoAndRetentionTimeMap = new HashMap<Integer, Double>();
      Vector<ExportHtpReportScanResultsInfo> filteredVector = null;
      // Only the unique-lipids path is filtered and re-sorted; otherwise rows keep the order in
      // which profiles were collected.
      if (isOnlyUniqueLipids) {
        filteredVector = filterResults(resultVector, generateReportHtpSearchResultsParam
                .getGenerateMsMsHtpReportFilterParameters(), false, lipidNoAndRetentionTimeMap);

        sortMsMsDataResults(filteredVector, generateReportHtpSearchResultsParam);
      } else {
        filteredVector = new Vector<ExportHtpReportScanResultsInfo>(resultVector);
      } 
      Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMap = lipidModule.getLipidNoExportLipidInfoMap(lipidNoList, generateReportHtpSearchResultsParam, 2);
      Map profileNoLipidNoMzIntensityDetailsMap = lipidModule.getMzIntensityDetailsForExportMap(msmsProfileNoList, lipidNoList);
      String experimentalMz = "";
      String msmsIntensityString = "";
      String msmsRetentionTime = "";
      double multiplyerForIntensity = 1.0D;
      ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfo = null;
      if (fileWriter == null) {
        fileWriter = new BufferedWriter(new FileWriter(reportFile));
      }
      for (int i = 0; i < filteredVector.size(); i++) {
        experimentalMz = "";
        double msmsIntensity = 0.0D;
        msmsIntensityString = "";
        msmsRetentionTime = "";
        exportHtpReportScanResultsInfo = (ExportHtpReportScanResultsInfo)filteredVector.get(i);
        int profileNo = exportHtpReportScanResultsInfo.getScanNo();
        Map lipidNoMzIntensityDetailsMap = (TreeMap)profileNoLipidNoMzIntensityDetailsMap.get(Integer.valueOf(profileNo));
        // Relative intensities need the profile's peak maximum. For example, a max intensity of
        // 2000 gives a multiplier of 100 / 2000 = 0.05, which maps the peak to 100. The multiplier
        // keeps its last value across rows when this branch is skipped.
        if (intensityType == 1 || matchedIonIntensityType == 2) {
          List msProfileDataList = this.topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNo);
          List profileIntensityList = (List)msProfileDataList.get(1);
          double maxIntensity = ((Double)Collections.max(profileIntensityList)).doubleValue();
          multiplyerForIntensity = 100.0D / maxIntensity;
        } 
        String profileName = exportHtpReportScanResultsInfo.getScanName();
        String parentName = null;
        parentName = exportHtpReportScanResultsInfo.getFileName();
        fileType = exportHtpReportScanResultsInfo.getFileType();
        // This is only false when no profile yielded any lipid number. In that case no header or
        // row is written, the file is left empty, and the return flag stays true.
        if (lipidNoList.size() >= 1) {
          isToShowMessageForMsms = false;
          // The header is written once, just before the first data row. Its optional columns must
          // stay in the same order and use the same flags as the per-row writes below, or columns
          // will shift.
          if (isHeadersToWrite) {
            isHeadersToWrite = false;
            fileWriter.write(MenuBundle.getValue("FILE_NAME") + tabSeparator);
            fileWriter.write(MenuBundle.getValue("SCAN_NAME") + tabSeparator);
            fileWriter.write(MenuBundle.getValue("MSLEVEL") + tabSeparator);
            if (isMsmsRetentionTime) {
              fileWriter.write(MenuBundle.getValue("RETENTION_TIME") + tabSeparator);
            }
            if (isMsmsExperimentalMz) {
              fileWriter.write(MenuBundle.getValue("M_BY_Z") + tabSeparator);
            }
            if (isMsmsIntensity) {
              fileWriter.write(MenuBundle.getValue("INTENSITY") + tabSeparator);
            }
            if (isMsmsNoOfHits) {
              fileWriter.write(MenuBundle.getValue("NO_OF_HITS") + tabSeparator);
            }
            fileWriter.write(MenuBundle.getValue("LIPID_RANK_LABEL") + tabSeparator);
            String cellString = "";
            if (isMsmsChemicalComposition) {
              fileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + tabSeparator);
            }
            if (isMsmsAbbreviation) {
              fileWriter.write(MenuBundle.getValue("ABBR") + tabSeparator);
            }

            if (isMsMsNameWithoutDb) {
              fileWriter.write(MenuBundle.getValue("NAME_LBL") + tabSeparator);
            }
            
            if (isMsMsShortName) {
              fileWriter.write(MenuBundle.getValue("SHORT_NAME_LBL") + tabSeparator);
            }
            

            if (isMsmsFattyAcylsCarbonBond) {
              fileWriter.write(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS") + tabSeparator);
            }
            if (isMsmsNoOfDoubleBonds) {
              fileWriter.write(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT") + tabSeparator);
            }
            if (isMsmsNoCcDoubleBonds) {
              fileWriter.write(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT") + tabSeparator);
            }
            if (isMsmsNoTripleBonds) {
              fileWriter.write(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT") + tabSeparator);
            }
            if (isMsmsCategory) {
              fileWriter.write(MenuBundle.getValue("LIPID_CAT") + tabSeparator);
            }
            if (isMsmsMainClass) {
              fileWriter.write(MenuBundle.getValue("LIPIDINFO_MAIN_CLASS") + tabSeparator);
            }
            if (isMsmsSubClass) {
              fileWriter.write(MenuBundle.getValue("LIPIDINFO_SUB_CLASS") + tabSeparator);
            }
            fileWriter.write(MenuBundle.getValue("LIPID_ID_LBL") + tabSeparator);
            if (isMsmsKeggId) {
              fileWriter.write(MenuBundle.getValue("KEGGID") + tabSeparator);
            }
            if (isMsMsMatchedIonIntensitySum) {
              fileWriter.write(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + tabSeparator);
            }
            if (isMsmsTheoreticalMbyzChecked) {
              fileWriter.write(MenuBundle.getValue("THEORETICAL_MBYZ") + tabSeparator);
            }
            if (isMsmsDeltaMass) {
              fileWriter.write(MenuBundle.getValue("DELTA_MASS") + tabSeparator);
            }
            if (isMsmsLipidScore) {
              fileWriter.write(MenuBundle.getValue("SCORE") + tabSeparator);
            }
            if (isMatchedIons) {
              fileWriter.write(MenuBundle.getValue("MATCHED_IONS") + tabSeparator);
            }

            if (isMsmsDriftTime) {
              fileWriter.write(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME") + tabSeparator);
            }
            if (isMsmsSimilarityScore) {
              fileWriter.write(MenuBundle.getValue("SIMILARITY_SCORE") + tabSeparator);
            }
          } 
          // A blank line separates groups: it is added before a row whose parent name is null or
          // empty, differs from the previous row's, or whose file type changed (file type is
          // ignored for LC-MS or DIA profiles). The first row never gets one because i is 0.
          if (i > 0 && ((parentName == null || parentName == "" || !parentName.equals(previousProfileParentName) || (!fileType.equals(previousFileType) && !isLcmsProfile)))) {
            fileWriter.newLine();
          }
          previousProfileParentName = parentName;
          previousFileType = fileType;
          int lipidNo = 0;
          int charge = 0;
          String ionTypeTempStr = "";
          String newComposition = "";
          String composition = "";
          String modestr = "+";
          if (isMsmsChemicalComposition) {
            modestr = "+";
            if (exportHtpReportScanResultsInfo.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) 
              modestr = "-"; 
            charge = exportHtpReportScanResultsInfo.getChargeState();
          } 
          int count = 1;
          fileWriter.newLine();
          // Without a parent file name, the scan name goes in the file-name column and the
          // scan-name column is left blank, so the column count stays the same.
          if (parentName == null) {
            fileWriter.write(String.valueOf(profileName) + tabSeparator);
            fileWriter.write(String.valueOf(tabSeparator));
          } else {
            fileWriter.write(String.valueOf(parentName) + tabSeparator);
            fileWriter.write(String.valueOf(profileName) + tabSeparator);
          } 
          fileWriter.write(String.valueOf(exportHtpReportScanResultsInfo.getMsLevel()) + tabSeparator);
          lipidNo = exportHtpReportScanResultsInfo.getLipidNo();
          if (isMsmsRetentionTime) {
            if (lipidNoAndRetentionTimeMap != null && lipidNoAndRetentionTimeMap.size() > 0)
            {
              // This unboxes the map entry directly, so every exported lipid number must have an
              // entry once the map is non-empty, or unboxing fails. The map is filled only by
              // filterResults on the unique-lipids path; otherwise it stays empty and the m/z or
              // scan retention time below is used.
              if (((Double)lipidNoAndRetentionTimeMap.get(Integer.valueOf(lipidNo))).doubleValue() > 0.0D) {
                msmsRetentionTime = String.valueOf(msmsRetentionTime) + decimalFormat.format(lipidNoAndRetentionTimeMap.get(Integer.valueOf(lipidNo))) + tabSeparator;
              } else {
                msmsRetentionTime = String.valueOf(msmsRetentionTime) + tabSeparator;
              } 
            } else if (exportHtpReportScanResultsInfo.getRetentionTimeOfmz() != 0.0D) {
              msmsRetentionTime = String.valueOf(msmsRetentionTime) + decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfmz()) + tabSeparator;
            } else {
              msmsRetentionTime = String.valueOf(msmsRetentionTime) + decimalFormat.format(exportHtpReportScanResultsInfo.getRetentionTimeOfScan()) + tabSeparator;
            } 
            fileWriter.write(msmsRetentionTime);
          } 
          if (isMsmsExperimentalMz) {
            if (exportHtpReportScanResultsInfo.getExperimentalMz() > 0.0D) {
              experimentalMz = String.valueOf(experimentalMz) + decimalFormat.format(exportHtpReportScanResultsInfo.getExperimentalMz()) + tabSeparator;
            } else {
              experimentalMz = String.valueOf(experimentalMz) + tabSeparator;
            } 
            fileWriter.write(experimentalMz);
          } 
          if (isMsmsIntensity) {
            msmsIntensity = exportHtpReportScanResultsInfo.getIntensity();
            if (msmsIntensity > 0.0D)
            {
              msmsIntensityString = String.valueOf(msmsIntensityString) + decimalFormat.format(msmsIntensity) + tabSeparator;
              
              }
            else {
              
              msmsIntensityString = String.valueOf(msmsIntensityString) + tabSeparator;
            } 
            fileWriter.write(msmsIntensityString);
          } 
          if (isMsmsNoOfHits) {
            fileWriter.write(String.valueOf(exportHtpReportScanResultsInfo.getNoOfHits()) + tabSeparator);
          }
          
          fileWriter.write(String.valueOf(exportHtpReportScanResultsInfo.getLipidRank()) + tabSeparator);
          count++;
          String adductStr = "";
          exportLipidInfo = lipidNoExportLipidInfoMap.get(Integer.valueOf(lipidNo));
          // Every lipid number in a result row is expected to have an entry in the export info
          // map; a missing one fails here.
          String lipidId = exportLipidInfo.getLipidId();
          String cellString = "";
          if (isMsmsChemicalComposition) {
            newComposition = "";
            adductStr = exportHtpReportScanResultsInfo.getAdduct();
            composition = exportLipidInfo.getComposition();
            // The adduct's first "M" is replaced with the lipid composition, and the charge and
            // polarity sign are appended as a superscript before the result is converted into file
            // form.
            if (adductStr.length() > 0) {
              newComposition = adductStr.replaceFirst("M", composition);
            } else {
              newComposition = composition;
            } 
            ionTypeTempStr = "<html>" + newComposition + "<sup> " + charge + modestr + "</sup></html>";
            String chemicalComposition = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStr);
            fileWriter.write(String.valueOf(chemicalComposition) + tabSeparator);
          } 
          if (isMsmsAbbreviation) {
            fileWriter.write(String.valueOf(exportLipidInfo.getAbbreviation()) + tabSeparator);
          }

          if (isMsMsNameWithoutDb) {
            fileWriter.write(String.valueOf(exportLipidInfo.getNameWithoutDb()) + tabSeparator);
          }
          
          if (isMsMsShortName) {
            fileWriter.write(String.valueOf(exportLipidInfo.getShortName()) + tabSeparator);
          }
          
         
          if (isMsmsFattyAcylsCarbonBond) {
            String carbonDoubleBondStr = "";
            // Counts of -1 or below mean unknown. Examples: carbon 18 and double bonds 2 give
            // "18:2"; only a double-bond count of 2 gives ":2"; both unknown leaves the cell
            // empty.
            if (exportLipidInfo.getFattyAcylsCarbonCount() > -1 || exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
              if (exportLipidInfo.getFattyAcylsCarbonCount() > -1) {
                carbonDoubleBondStr = String.valueOf(carbonDoubleBondStr) + exportLipidInfo.getFattyAcylsCarbonCount();
              }
              carbonDoubleBondStr = String.valueOf(carbonDoubleBondStr) + ":";
              if (exportLipidInfo.getFattyAcylsDoubleBondCount() > -1) {
                carbonDoubleBondStr = String.valueOf(carbonDoubleBondStr) + exportLipidInfo.getFattyAcylsDoubleBondCount();
              }
            } 
            fileWriter.write(String.valueOf(carbonDoubleBondStr) + tabSeparator);
          } 
          if (isMsmsNoOfDoubleBonds) {
            fileWriter.write(String.valueOf(exportLipidInfo.getTotalDoubleBondCount()) + tabSeparator);
          }
          if (isMsmsNoCcDoubleBonds) {
            fileWriter.write(String.valueOf(exportLipidInfo.getTotalCarbonDoubleBondCount()) + tabSeparator);
          }
          if (isMsmsNoTripleBonds) {
            fileWriter.write(String.valueOf(exportLipidInfo.getTotalTripleBondCount()) + tabSeparator);
          }
          if (isMsmsCategory) {
            fileWriter.write(String.valueOf(exportLipidInfo.getCategory()) + tabSeparator);
          }
          if (isMsmsMainClass) {
            fileWriter.write(String.valueOf(exportLipidInfo.getMainClass()) + tabSeparator);
          }
          if (isMsmsSubClass) {
            fileWriter.write(String.valueOf(exportLipidInfo.getSubClass()) + tabSeparator);
          }
          fileWriter.write(String.valueOf(lipidId) + tabSeparator);
          if (isMsmsKeggId) {
            fileWriter.write(String.valueOf(exportLipidInfo.getKeggId()) + tabSeparator);
          }
          if (isMsMsMatchedIonIntensitySum) {
            String matchedIonString = "";
            if (matchedIonIntensityType == 1) {
              matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity());
            } else {
              // Here the relative sum is divided by the multiplier to return to absolute scale;
              // with a multiplier of 0.05, a sum of 40 is written as 800.
              matchedIonString = decimalFormat.format(exportHtpReportScanResultsInfo.getSumOfRelativeIntensity() / multiplyerForIntensity);
            } 
            fileWriter.write(String.valueOf(matchedIonString) + tabSeparator);
          } 
          if (isMsmsTheoreticalMbyzChecked) {
            fileWriter.write(String.valueOf(decimalFormat.format(exportHtpReportScanResultsInfo.getTheoreticalMz())) + tabSeparator);
          }
          if (isMsmsDeltaMass) {
            String msmsDeltaMass = String.valueOf(decimalFormat.format(exportHtpReportScanResultsInfo.getDeltaMass())) + " " + exportHtpReportScanResultsInfo.getErrorTolUnit();
            fileWriter.write(String.valueOf(msmsDeltaMass) + tabSeparator);
          } 
          if (isMsmsLipidScore) {
            String msmsLipidScore = decimalFormat.format(exportHtpReportScanResultsInfo.getLipidScore());
            fileWriter.write(String.valueOf(msmsLipidScore) + tabSeparator);
          } 
          if (isMatchedIons) {
            String matchedIonString = (String)lipidNoMzIntensityDetailsMap.get(new Integer(lipidNo));
            // Matched ions are rescaled only when the intensity type is 1. The matched-ion
            // intensity sum uses its own type setting instead.
            if (intensityType == 1) {
              matchedIonString = Utility.convertMatchedIonsIntensityAsRelative(matchedIonString, multiplyerForIntensity);
            }
            fileWriter.write(String.valueOf(matchedIonString) + tabSeparator);
          } 

          if (isMsmsDriftTime) {
            // For this file type the drift value is written with its decimal removed, and -1 is
            // used when it is missing. Other types use the 0.0### format, and a missing value is
            // written as the raw double text "-1.0".
            if (MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(fileType)) {
              if (exportHtpReportScanResultsInfo.getDriftTime() > 0.0D) {
                fileWriter.write(Utility.formatNumberToRemoveDecimal((new Double(exportHtpReportScanResultsInfo.getDriftTime())).doubleValue()) + tabSeparator);
              } else {
                fileWriter.write(Utility.formatNumberToRemoveDecimal((new Double(driftTimeDefaultValue)).doubleValue()) + tabSeparator);
              }
            
            }
            else if (exportHtpReportScanResultsInfo.getDriftTime() > 0.0D) {
              fileWriter.write(decimalFormat.format(new Double(exportHtpReportScanResultsInfo.getDriftTime())) + tabSeparator);
            } else {
              fileWriter.write(driftTimeDefaultValue + tabSeparator);
            } 
            
          }

          if (isMsmsSimilarityScore) {
            fileWriter.write(decimalFormat.format(exportHtpReportScanResultsInfo.getSimilarityScore()) + tabSeparator);
          } 
          
          // Flushing after every row puts partial output on disk if a later row throws.
          fileWriter.flush();
        } 
      } 
      // The writer is closed only on success. If an exception is thrown partway, control skips
      // this line and the file handle stays open.
      if (fileWriter != null)
        fileWriter.close(); 
      return isToShowMessageForMsms;
    }
    catch (FileNotFoundException theEx) {
      // FileNotFoundException is reported as the file being open elsewhere, for example locked by
      // another program.
      JOptionPane.showMessageDialog(this.topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, 0);
    } catch (Exception theEx) {
      theEx.printStackTrace();
    } 
    return isToShowMessageForMsms;
  }
}
