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
import com.braderen.simlipid.report.ReportMSAnnotation;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.poi.common.usermodel.Hyperlink;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExportManager extends AbstractManager {

  private TopFrame topFrame;

  /**
   * Creates MS/MS report each lipid in individual list. One lipid details in each row of xls file.
   * 
   * @param generateReportHtpSearchResultsParam GenerateHtpReportParameters object.
   * @param msmsProfileNoList list of MS/MS profile numbers to export.
   * @param reportNameFolderPath String type variable representing folder path of the report.
   * @param fileExtension String type variable representing extension for xls file.
   * @param imgFilePath String type variable representing images folder path.
   * @param isOnlyUniqueLipids boolean type true for only unique lipids.
   * 
   * @return boolean type true if no MS/MS results were exported.
   */
  private boolean exportMsmsHighThroughputResultsEachLipidInIndividualRowInXls(
      GenerateHtpReportParameters generateReportHtpSearchResultsParam, List<Integer> msmsProfileNoList,
      String reportNameFolderPath, String fileExtension, String imgFilePath, boolean isOnlyUniqueLipids) {
    GenerateHtpReportParameters generateReportHtpSearchResultsParamL = generateReportHtpSearchResultsParam;
    boolean isToShowMessageForMsmsL = true;
    try {
      String htpFileTypeL = "";
      String fileSepL = System.getProperty("file.separator");
      Map msmsIndexLipidNoMapL = null;
      
      String experimentalMzStrL = "";
      Map<Integer, String[]> profileNoAndProfileParameterProfileDataInfoMapL = null;

      if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        htpFileTypeL = ((LCMSDataAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType();
      }
      else if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode &&
              topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {
        htpFileTypeL = MenuBundle.getValue("LCMS_PEAK_LIST");
      }
      int maxNoOfLipidsToExportL = generateReportHtpSearchResultsParamL.getPredictedStructureValue();
      boolean isHeadersToWriteL = true;

      Map mzNoOfHitsMapL = null;
      LipidModule lipidModuleL = topFrame.getLipidManager().getLipidModule();
      double driftTimeDefaultValueL = -1.0;
      
      Map profileNoLipidNoMzIntensityDetailsMapL = null;
      StringReader ionTypeReaderL = null;
      StringBuffer ionTypeStrBufferL = null;
      ArrayList ionTypeListL = null;
      
      // This pattern gives at least one and at most four decimals. For example, 12.345678 becomes
      // "12.3457" and 5 becomes "5.0". The formatted text is parsed back to a double so the cell
      // stays numeric.
      DecimalFormat decimalFormatL = new DecimalFormat("0.0###");

      String selFileNameL = reportNameFolderPath.substring(reportNameFolderPath.lastIndexOf(System.getProperty("file.separator"))+1);
      String exportFilePathL = "";

      File reportFileL = null;
      SXSSFWorkbook workbookL = null;
      int rowCountPerSheetL = Utility.getNumberOfRowsPerSheetInXlsReport();

      Sheet sheetL = null;
      Row rowL = null;
      Cell cellL = null;

      Hyperlink linkL = null;
      ExportLipidInfo exportLipidInfoL = null;
      
      String compositionL = "";

      String previousProfileParentNameL = "";
      String fileTypeL = "";
      String previousFileTypeL = "";

      workbookL = null;
      sheetL = null;
      // The output file is named after the report folder. For example, folder "Run1" gives
      // "Run1/Run1_MSMS" followed by the extension.
      exportFilePathL = reportNameFolderPath+File.separator+selFileNameL+"_MSMS"+fileExtension;

      int rowCountL = 0;
      int colCountL = 0;
      
      boolean isMsmsAbbreviationL = generateReportHtpSearchResultsParamL.getIsToExportMsmsAbbreviation();
      boolean isMsmsRetentionTimeL = generateReportHtpSearchResultsParamL.getIsToExportMsmsRetentionTime();
      boolean isMsmsExperimentalMzL = generateReportHtpSearchResultsParamL.getIsToExportMsmsExperimentalMz();
      boolean isMsmsIntensityL = generateReportHtpSearchResultsParamL.getIsToExportMsmsIntensity();
      boolean isMsmsNoOfHitsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfHits();
      boolean isMsmsDeltaMassL = generateReportHtpSearchResultsParamL.getIsToExportMsmsDeltaMass();
      boolean isMsmsLipidScoreL = generateReportHtpSearchResultsParamL.getIsToExportMsmsLipidScore();
      boolean isMatchedIons = generateReportHtpSearchResultsParamL.getIsToExportMatchedIons();
      boolean isMsmsChemicalCompositionL = generateReportHtpSearchResultsParamL.getIsToExportMsmsChemicalComposition();
      boolean isMsmsCategoryL = generateReportHtpSearchResultsParamL.getIsToExportMsmsCategory();
      boolean isMsmsFattyAcylsCarbonBondL = generateReportHtpSearchResultsParamL.getIsToExportMsmsCarbonAndDoubleBond();
      boolean isMsmsMainClassL = generateReportHtpSearchResultsParamL.getIsToExportMsmsMainClass();
      boolean isMsmsSubClassL = generateReportHtpSearchResultsParamL.getIsToExportMsmsSubClass();
      boolean isMsmsNoOfDoubleBondsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfDoubleBond();
      boolean isMsmsNoTripleBondsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfTripleBond();
      boolean isMsmsNoCcDoubleBondsL = generateReportHtpSearchResultsParamL.getIsToExportMsmsNoOfCcDoubleBond();
      boolean isMsmsKeggIdL = generateReportHtpSearchResultsParamL.getIsToExportMsmsKeggId();
      boolean isMsmsLipidStructureL = generateReportHtpSearchResultsParamL.getIsToExportMsmsLipidStructure();
      boolean isMsmsDriftTimeL = generateReportHtpSearchResultsParamL.getIsToExportHtpReportMsmsDriftTime();
      boolean isMsmsSimilarityScoreL = generateReportHtpSearchResultsParamL.getIsToExportHtpReportMsmsSimilarityScore();
      boolean isMsmsTheoreticalMbyzCheckedL = generateReportHtpSearchResultsParamL.getIsToExportMsmsTheoreticalMz();

      int intensityTypeL = generateReportHtpSearchResultsParamL.getIntensityType();
      boolean isMsMsMatchedIonIntensitySumL = generateReportHtpSearchResultsParamL.getIsMatchedIonIntensitySumToBeExported();
      int matchedIonIntensityTypeL = generateReportHtpSearchResultsParamL.getMatchedIonIntensityType();
      boolean isMsMsNameWithoutDbL = generateReportHtpSearchResultsParamL.getIsMsMsNameWithoutDb();
      boolean isMsMsShortNameL = generateReportHtpSearchResultsParamL.getIsMsMsShortName();
      
      if(isMsmsLipidStructureL) msmsIndexLipidNoMapL = new LinkedHashMap<>();
      int lipidNoMapIndexL = -1;
      
      ResultSet msmsDataResultSetL = null;
      int mindexL = -1;
      List lipidNoListL = null;
      StringBuffer adductL = null;
      
      double msmsScoreValueL = 0;
      double msmsMatchedRiValueL = 0;
      
      // A score or matched RI threshold is applied only when its option is checked. Otherwise the
      // threshold stays 0.
      if(generateReportHtpSearchResultsParamL.getIsMsmsScoreChecked()) msmsScoreValueL = generateReportHtpSearchResultsParamL.getMsmsScoreValue();
      if(generateReportHtpSearchResultsParamL.getIsMsmsMatchedRiChecked()) msmsMatchedRiValueL = generateReportHtpSearchResultsParamL.getMsmsMatchedRiValue();
        
      // Both LC-MS peak lists and DIA profiles count as LC-MS here. This affects the search call
      // and whether a change of file type starts a new group.
      boolean isLcmsProfileL = htpFileTypeL.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || Utility.getIsDiaLipidProfile(htpFileTypeL);

      List profileNoListL = msmsProfileNoList;
      List sortedMsmsProfileNoListL  = profileNoListL;
      profileNoAndProfileParameterProfileDataInfoMapL = ((MSProfileModule)topFrame.getProfileManager().getProfileModule()).
                                                                                                  getProfileNoProfileParameterProfileDataInfoMap(profileNoListL, 2);
      Set<Integer> lipidNoSetL = new HashSet<>();
      Vector<ExportHtpReportScanResultsInfo> resultVectorL = new Vector<>();
      Vector dataVectorL = null;
      
      // The hit count for each profile is later unboxed for every result. A profile with no entry
      // in this map would throw at that point.
      Map<Integer, Integer> profileNoAndNoOfHitsMapL = lipidModuleL.getMsmsTotalNoOfHitsMap(profileNoListL);
      
      for(int i=0; i<profileNoListL.size(); i++) {
        int profileNoL = (int)profileNoListL.get(i);
        
        dataVectorL = lipidModuleL.getMsMsDataSearchResultDataVectorForHtpExport(profileNoL, maxNoOfLipidsToExportL, msmsMatchedRiValueL, msmsScoreValueL, 
                                                          profileNoAndProfileParameterProfileDataInfoMapL.get(profileNoL), 
                                                          profileNoAndNoOfHitsMapL.get(profileNoL), isLcmsProfileL, isOnlyUniqueLipids);
        resultVectorL.addAll((Vector)dataVectorL.get(0));
        lipidNoSetL.addAll((List)dataVectorL.get(1));
      }
      // The set removes duplicate lipid numbers collected across profiles before the lipid details
      // are looked up.
      lipidNoListL = new ArrayList<>(lipidNoSetL);
      
      Map<Integer, Double> lipidNoAndRetentionTimeMapL = new HashMap<>();
      Vector<ExportHtpReportScanResultsInfo> filteredVectorL = null;
      // Only the unique-lipid export filters and sorts the results. The filter also fills the
      // lipid-number-to-retention-time map. Otherwise that map stays empty, and retention times
      // come from each result instead.
      if(isOnlyUniqueLipids) {
        filteredVectorL = filterResults(resultVectorL, generateReportHtpSearchResultsParam.getGenerateMsMsHtpReportFilterParameters(), 
                                                                                  false, lipidNoAndRetentionTimeMapL);
        sortMsMsDataResults(filteredVectorL, generateReportHtpSearchResultsParamL);
      }
      else {
        filteredVectorL = new Vector<>(resultVectorL);
      }
      Map<Integer, ExportLipidInfo> lipidNoExportLipidInfoMapL = lipidModuleL.getLipidNoExportLipidInfoMap(lipidNoListL, generateReportHtpSearchResultsParam, 2);
      
      profileNoLipidNoMzIntensityDetailsMapL = lipidModuleL.getMzIntensityDetailsForExportMap(profileNoListL, lipidNoListL);
      
      ExportHtpReportScanResultsInfo exportHtpReportScanResultsInfoL = null;
      int profileNoL = 0;
      int lipidNoL = 0;
      int chargeL = 0;
      double multiplyerForIntensityL = 1.0;

      String newCompositionL = "";
      String profileNameL = "";
      String parentNameL = "";
      String modestrL = "+";
      String adductStrL = "";
      
      java.util.Map lipidNoMzIntensityDetailsMapL = null;
      for(int i=0; i<filteredVectorL.size(); i++) {
        exportHtpReportScanResultsInfoL = filteredVectorL.get(i);
        profileNoL = exportHtpReportScanResultsInfoL.getScanNo();
        multiplyerForIntensityL = 1.0;
        
        lipidNoMzIntensityDetailsMapL = (TreeMap) profileNoLipidNoMzIntensityDetailsMapL.get(profileNoL);

        // For relative intensity, the multiplier scales the profile's highest intensity to 100.
        // For example, a maximum of 5000 gives 100/5000 = 0.02. An empty intensity list makes
        // Collections.max throw, which ends the export through the generic catch below.
        if(intensityTypeL == 1 || matchedIonIntensityTypeL == 2) {
          List msProfileDataListL = topFrame.getProfileManager().getProfileModule().getProfileInfo(profileNoL);
          List profileIntensityListL = (List)msProfileDataListL.get(1);
          double maxIntensityL = (double)Collections.max(profileIntensityListL);
          
          multiplyerForIntensityL = 100/maxIntensityL;
        }
        
        profileNameL = exportHtpReportScanResultsInfoL.getScanName();
        parentNameL = exportHtpReportScanResultsInfoL.getFileName();
        fileTypeL = exportHtpReportScanResultsInfoL.getFileType();
        
        if(lipidNoListL.size() >= 1) {
          isToShowMessageForMsmsL = false;
          
          // The workbook is created only when there is at least one result to write. If there is
          // none, no file is written and the method returns true so the caller can show its
          // message.
          if(workbookL == null) {
            // The streaming workbook keeps only the last 10000 rows in memory and flushes older
            // rows to a temporary file. This lets very large exports be written without holding
            // every row.
            workbookL = new SXSSFWorkbook(10000);
            sheetL = workbookL.createSheet(); 
          }
          
          // The per-sheet row count includes the header row. Once the count reaches the limit, the
          // next row goes to a new sheet, which gets its header first.
          if(rowCountL == rowCountPerSheetL) {
            rowCountL = 0;
            sheetL = workbookL.createSheet();
            isHeadersToWriteL = true;
          }
          if(isHeadersToWriteL) {
            isHeadersToWriteL = false;
            rowL = sheetL.createRow(rowCountL++);
            writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, sheetL, rowL, false);
          }

          int noOfHitsL = profileNoAndNoOfHitsMapL.get(profileNoL);
          
          // A blank row separates groups of results. It is never added before the first result,
          // and is added whenever the parent name is null or empty, the parent name changes, or
          // (for non-LC-MS profiles only) the file type changes. This row counts toward the
          // per-sheet limit.
          if(i > 0 && (parentNameL == null || parentNameL == "" || 
               !parentNameL.equals(previousProfileParentNameL) || 
               (!fileTypeL.equals(previousFileTypeL) && (!isLcmsProfileL)))) {
            rowL = sheetL.createRow(rowCountL++);
          }
          
          previousProfileParentNameL = parentNameL;
          previousFileTypeL = fileTypeL;
          
          int msLevelL = exportHtpReportScanResultsInfoL.getMsLevel();
          lipidNoL = 0;
          chargeL = 0;
          newCompositionL = "";
          compositionL = "";
          modestrL = "+";
          adductStrL = "";
          
          if(isMsmsChemicalCompositionL) {
            if(exportHtpReportScanResultsInfoL.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) modestrL = "-";
            else modestrL = "+";
            
            chargeL = exportHtpReportScanResultsInfoL.getChargeState();
          }
          
          // The limit is checked again here because the blank separator row above may have filled
          // the sheet. The new sheet starts with its own header row, so every sheet can be read on
          // its own.
          if(rowCountL == rowCountPerSheetL) {
            rowCountL = 0;
            sheetL = workbookL.createSheet();
            rowL = sheetL.createRow(rowCountL++);
            writeMsmsHeaderForEachLipidInIndividualRowInXls(generateReportHtpSearchResultsParamL, sheetL, rowL, false);
          }
          
          rowL = sheetL.createRow(rowCountL++);
          colCountL = 0;
          // Without a parent name, the profile name goes in the first column and the second cell
          // is left empty. This keeps the later columns in the same positions as the header.
          if(parentNameL == null) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(profileNameL);
            
            cellL = rowL.createCell((short)colCountL++);
          }
          else {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(parentNameL);
            
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(profileNameL);
          }
          
          cellL = rowL.createCell((short)colCountL++);
          cellL.setCellValue(msLevelL);
          
          lipidNoL = exportHtpReportScanResultsInfoL.getLipidNo();

          String valueL = "";

          if(isMsmsRetentionTimeL) {
            cellL = rowL.createCell((short)colCountL++);
            // A non-empty map means the filtered path ran, so a single retention time per lipid
            // number is used. A value of zero or less leaves the cell as an empty string.
            if(lipidNoAndRetentionTimeMapL != null && lipidNoAndRetentionTimeMapL.size() > 0) {
              if(lipidNoAndRetentionTimeMapL.get(lipidNoL) > 0) valueL = decimalFormatL.format(lipidNoAndRetentionTimeMapL.get(lipidNoL));

              if(!valueL.trim().equals("")) cellL.setCellValue(Double.parseDouble(valueL));
              else cellL.setCellValue(valueL);
            }
            else {
              // The retention time of the m/z value is preferred. The scan's retention time is
              // used only when the m/z one is zero.
              if(exportHtpReportScanResultsInfoL.getRetentionTimeOfmz() != 0) valueL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfmz());
              else valueL += decimalFormatL.format(exportHtpReportScanResultsInfoL.getRetentionTimeOfScan());
              cellL.setCellValue(valueL);
            }
          }

          if(isMsmsExperimentalMzL) {
            cellL = rowL.createCell((short)colCountL++);
            if(exportHtpReportScanResultsInfoL.getExperimentalMz() > 0) {
              valueL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getExperimentalMz());
              if(!valueL.trim().equals("")) cellL.setCellValue(Double.parseDouble(valueL));
              else cellL.setCellValue(valueL);
            }
          }
          
          if(isMsmsIntensityL) {             
            cellL = rowL.createCell((short)colCountL++);
            if(exportHtpReportScanResultsInfoL.getIntensity() > 0) {
              valueL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getIntensity());
              if(!valueL.trim().equals("")) cellL.setCellValue(Double.parseDouble(valueL));
              else cellL.setCellValue(valueL);
            }
          }
          
          if(isMsmsNoOfHitsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(noOfHitsL);
          }

          // The rank column and the lipid ID column are always written, whatever the export
          // options are.
          cellL = rowL.createCell((short)colCountL++);
          cellL.setCellValue(exportHtpReportScanResultsInfoL.getLipidRank());
          
          exportLipidInfoL = lipidNoExportLipidInfoMapL.get(lipidNoL);
          
          String lipidIdL = exportLipidInfoL.getLipidId();
          String cellStringL = "";

          if(isMsmsChemicalCompositionL) {
            newCompositionL = "";
            compositionL = exportLipidInfoL.getComposition();
            adductStrL = exportHtpReportScanResultsInfoL.getAdduct();
            
            // The first "M" in the adduct is replaced by the lipid's composition. For example,
            // composition C40H80NO8P with adduct "M+H" gives "C40H80NO8P+H". An empty adduct
            // leaves the bare composition.
            if(adductStrL.length() > 0) newCompositionL = adductStrL.replaceFirst("M", compositionL);
            else newCompositionL = compositionL;
            
            // The charge and polarity sign are wrapped as a superscript, for example "<sup>
            // 1+</sup>". The markup is then converted into a spreadsheet-ready formula string.
            String ionTypeTempStrL = "<html>" + newCompositionL + "<sup> " + chargeL + modestrL + "</sup></html>";
            String ionTypeL = Utility.getFormulaForXLSAndCSVFile(ionTypeTempStrL);
            
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(ionTypeL);
          }
          
          if(isMsmsAbbreviationL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getAbbreviation());
          }
          if(isMsMsNameWithoutDbL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getNameWithoutDb());
          }
          if(isMsMsShortNameL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getShortName());
          }
          
          if(isMsmsFattyAcylsCarbonBondL) {
            String carbonDoubleBondStrL = "";
            // A count of -1 means the value is unknown. For example, 34 carbons with an unknown
            // double-bond count gives "34:", while both unknown gives an empty cell. The cell is
            // always created, so the columns stay aligned with the header.
            if(exportLipidInfoL.getFattyAcylsCarbonCount() > -1 || 
                exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) {
              if(exportLipidInfoL.getFattyAcylsCarbonCount() > -1) carbonDoubleBondStrL  = carbonDoubleBondStrL+
                                                                              exportLipidInfoL.getFattyAcylsCarbonCount();
              carbonDoubleBondStrL += ":";

              if(exportLipidInfoL.getFattyAcylsDoubleBondCount() > -1) carbonDoubleBondStrL = carbonDoubleBondStrL+
                                                                                exportLipidInfoL.getFattyAcylsDoubleBondCount();
            }
            
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(carbonDoubleBondStrL);
          }

          if(isMsmsNoOfDoubleBondsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getTotalDoubleBondCount());
          }
          if(isMsmsNoCcDoubleBondsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getTotalCarbonDoubleBondCount());
          }
          if(isMsmsNoTripleBondsL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getTotalTripleBondCount());
          }
          
          if(isMsmsCategoryL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getCategory());
          }
          if(isMsmsMainClassL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getMainClass());
          }
          if(isMsmsSubClassL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getSubClass());
          }

          cellL = rowL.createCell((short)colCountL++);
          cellL.setCellValue(lipidIdL);
          
          if(isMsmsLipidStructureL) {
            String fileNameStrL = "";
            if(lipidNoL != 0) {
              fileNameStrL = imgFilePath+System.getProperty("file.separator")+MenuBundle.getValue("LIPID")+lipidNoL+MenuBundle.getValue("JPEG_EXT");
              // Each lipid number is recorded once, so the structure image report draws every
              // lipid only one time.
              if(!msmsIndexLipidNoMapL.containsValue(lipidNoL)) {
                msmsIndexLipidNoMapL.put(new Integer(lipidNoMapIndexL), new Integer(lipidNoL));
                lipidNoMapIndexL++;
              }
            }
            // The hyperlink is attached to the lipid ID cell, because cellL still refers to that
            // cell at this point. Lipid number 0 gets no link.
            if(!fileNameStrL.equals("")) {
              CreationHelper helper = workbookL.getCreationHelper();
              linkL = helper.createHyperlink(HyperlinkType.FILE);
              File imageFilePathL = new File(imgFilePath+fileSepL+MenuBundle.getValue("LIPID")+lipidNoL+MenuBundle.getValue("JPEG_EXT"));
              linkL.setAddress(imageFilePathL.toURI().toString());
              cellL.setHyperlink((org.apache.poi.ss.usermodel.Hyperlink) linkL);
            }
          }
          if(isMsmsKeggIdL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(exportLipidInfoL.getKeggId());
          }
          
          if(isMsMsMatchedIonIntensitySumL) {
            cellL = rowL.createCell((short)colCountL++);
            String matchedIonStringL = (String)lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));
            // The relative sum is divided by the multiplier to turn it back into an absolute
            // value. For example, a relative sum of 50 with a multiplier of 0.02 gives 2500. When
            // the multiplier stays 1.0, the value is unchanged.
            matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity()/multiplyerForIntensityL);

            // Matched ion intensity type 1 keeps the relative sum exactly as stored.
            if(matchedIonIntensityTypeL == 1) matchedIonStringL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getSumOfRelativeIntensity());

            if(!matchedIonStringL.trim().equals("")) cellL.setCellValue(Double.parseDouble(matchedIonStringL));
            else cellL.setCellValue(matchedIonStringL);
          }
          
          if(isMsmsTheoreticalMbyzCheckedL) {
            cellL = rowL.createCell((short)colCountL++);
            cellL.setCellValue(decimalFormatL.format(exportHtpReportScanResultsInfoL.getTheoreticalMz()));
          }

          if(isMsmsDeltaMassL) {
            cellStringL = "";
            String msmsDeltaMassL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getDeltaMass())+" "+exportHtpReportScanResultsInfoL.getErrorTolUnit();
            if(msmsDeltaMassL.length() > 0) cellStringL = cellStringL + msmsDeltaMassL;
            
            if(cellStringL.length() > 0) {
              cellL = rowL.createCell((short)colCountL++);
              cellL.setCellValue(cellStringL);
            }
          }
          
          if(isMsmsLipidScoreL) {
            cellL = rowL.createCell((short)colCountL++);
            String msmsLipidScoreL = decimalFormatL.format(exportHtpReportScanResultsInfoL.getLipidScore());

            if(!msmsLipidScoreL.trim().equals("")) cellL.setCellValue(Double.parseDouble(msmsLipidScoreL));
            else cellL.setCellValue(msmsLipidScoreL);
          }
          
          if(isMatchedIons) {
            cellL = rowL.createCell((short)colCountL++);
            String matchedIonStringL = (String)lipidNoMzIntensityDetailsMapL.get(new Integer(lipidNoL));
            // With intensity type 1, the matched-ion string is converted to relative intensities
            // using the same per-profile multiplier.
            if(intensityTypeL == 1) matchedIonStringL = Utility.convertMatchedIonsIntensityAsRelative(matchedIonStringL,multiplyerForIntensityL);
            
            cellL.setCellValue(matchedIonStringL);
          }

          if(isMsmsDriftTimeL) {
            cellL = rowL.createCell((short)colCountL++);
            // For the DIA RT-plus-quad-m/z file type, drift time is written as an integer. Other
            // file types use the four-decimal format. A missing drift time, zero or less, is
            // written as -1.
            if(MenuBundle.getValue("LCMS_DIA_RT_PLUS_QUAD_MZ_TYPE").equals(exportHtpReportScanResultsInfoL.getFileType())) {
              if(exportHtpReportScanResultsInfoL.getDriftTime() > 0) cellL.setCellValue(Utility.formatNumberToRemoveDecimal(exportHtpReportScanResultsInfoL.getDriftTime()).intValue());
              else cellL.setCellValue(Utility.formatNumberToRemoveDecimal(driftTimeDefaultValueL).intValue());
            }
            else {
              if(exportHtpReportScanResultsInfoL.getDriftTime() > 0) cellL.setCellValue(Double.parseDouble(decimalFormatL.format(exportHtpReportScanResultsInfoL.getDriftTime())));
              else cellL.setCellValue(driftTimeDefaultValueL);
            }
          }

          if(isMsmsSimilarityScoreL) {
            cellL = rowL.createCell((short)colCountL++);            
            cellL.setCellValue(Double.parseDouble(decimalFormatL.format(exportHtpReportScanResultsInfoL.getSimilarityScore())));
          }
        }
      }
      
      // The structure image report runs after all rows are built, so it sees every lipid number
      // collected in the loop.
      if(isMsmsLipidStructureL) {
        Set msmsLipidNoSetL = new HashSet<>(msmsIndexLipidNoMapL.values());
        ReportMSAnnotation reportLipidsL = new ReportMSAnnotation(imgFilePath, topFrame, 
                                                                  msmsLipidNoSetL, msmsIndexLipidNoMapL, 
                                                                  isMsmsLipidStructureL, false, false);
        reportLipidsL.generateReport();
      }
      
      // The file is written only if a workbook was created.
      if(workbookL != null) {
        FileOutputStream outL = new FileOutputStream(exportFilePathL);
        workbookL.write(outL);
        outL.close();
      }
    }
    catch(FileNotFoundException theEx) {
      JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
    }
    catch(Exception theEx) {
      theEx.printStackTrace();
    }
    
    return isToShowMessageForMsmsL;
  }
  
  
}
