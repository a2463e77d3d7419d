package com.braderen.simlipid.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.report.ReportWriter;
import com.braderen.product.report.ReportWriterFactory;
import com.braderen.simlipid.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportHTPSelectProfilesDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.io.File;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ExportResultsManager {



    private TopFrame topFrame;

    /**
     * Runnable that gathers searched profile details and builds the profile selection dialog for
     * the chosen report type.
     */
    private class GenerateReportHTPSelectProfilesDlgThread implements Runnable {

        private SLProgressBarDlg slProgressBarDlg;
        private GenerateReportHTPSelectProfilesDlg selectProfilesDlg;
        private Map serialNoParentProfileInfoObjectMap;
        private int reportType;

        private GenerateReportHTPSelectProfilesDlgThread(
                SLProgressBarDlg slProgressBarDlg,
                Map serialNoParentProfileInfoObjectMap,
                int reportType) {
            this.slProgressBarDlg = slProgressBarDlg;
            this.serialNoParentProfileInfoObjectMap = serialNoParentProfileInfoObjectMap;
            this.reportType = reportType;
        }

        public void run() {
            execute();
            // option 2 means the user cancelled
            if (slProgressBarDlg.getOption() == 2) {
                return;
            }
            slProgressBarDlg.setMessage(com.braderen.product.data.MSGBundle.getValue("COMPLETED"));
            slProgressBarDlg.setButtonTitle(com.braderen.product.data.MenuBundle.getValue("CLOSE"));
            // When the dialog's check box is selected, the dialog closes itself on completion and
            // the status bar returns to ready. Otherwise it stays open with a close button.
            if (slProgressBarDlg.getIsCheckBoxSelected()) {
                slProgressBarDlg.dispose();
                topFrame.getStatusBar().setStatusBarLbl(com.braderen.product.data.MSGBundle.getValue("READY"));
            }
        }

        /**
         * Loads the searched profile details for the given serial numbers and builds the selection
         * dialog from them.
         */
        private void execute() {

            Vector searchedProfileInfoVectorL;

            // Report type 2 uses the LC-MS variant of the searched profile details. All other
            // types use the general one.
            if (reportType == 2) {
                searchedProfileInfoVectorL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVectorforLCMS(serialNoParentProfileInfoObjectMap);
            } else {
                searchedProfileInfoVectorL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getSearchedProfilesDetailsVector(serialNoParentProfileInfoObjectMap);
            }
            selectProfilesDlg = new GenerateReportHTPSelectProfilesDlg(topFrame, searchedProfileInfoVectorL, 100000, reportType);

        }

        /**
         * Returns null until execute has run.
         */
        private GenerateReportHTPSelectProfilesDlg getGenerateReportHTPSelectProfilesDlg() {
            return selectProfilesDlg;
        }
    }

    /**
     * Runnable that writes the profiled MS spectra set results report for the selected sets.
     */
    private class ExportProfiledMSSpectraThread implements Runnable {

        private String reportFolderPath, imgFilePath;
        private int columnCounterL = 0;
        private boolean isReportGenerated = true,
                isMzChecked, isIntensityChecked, isRetentionTimeChecked, isDriftTimeChecked, isCompositionChecked,
                isDeltaMassChecked, isAbbreviationChecked, isCategoryChecked, isStructureChecked, isMassSpectrumChecked, isDistinctMz,
                isDistinctChemicalFormula, isCarbonDoubleBondChecked, isNameWithoutDbChecked, isShortNameChecked;
        private SLProgressBarDlg slProgressBarDlg;
        private GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraSetResultsReportParam;

        /**
         * @param slProgressBarDlg a SLProgressBarDlg object
         */
        public ExportProfiledMSSpectraThread(SLProgressBarDlg slProgressBarDlg,
                GenerateProfiledMSSpectraSetResultsReportParam generateProfiledMsSpectraSetResultsReportParam, String reportFolderPath) {

            this.slProgressBarDlg = slProgressBarDlg;
            // The progress dialog is made modal before the report starts.
            this.slProgressBarDlg.setModal(true);
            this.generateProfiledMsSpectraSetResultsReportParam = generateProfiledMsSpectraSetResultsReportParam;
            this.reportFolderPath = reportFolderPath;

            // Every flag defaults to false, so only options set on the parameter object turn
            // columns on.
            if (this.generateProfiledMsSpectraSetResultsReportParam.getMz()) {
                isMzChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIntensity()) {
                isIntensityChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getRetentionTime()) {
                isRetentionTimeChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getDriftTime()) {
                isDriftTimeChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIonType()) {
                isCompositionChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getDeltaMass()) {
                isDeltaMassChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getAbbreviation()) {
                isAbbreviationChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsNameWithoutDb()) {
                isNameWithoutDbChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsShortName()) {
                isShortNameChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getCategory()) {
                isCategoryChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getLipidStructure()) {
                isStructureChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getMassSpectrum()) {
                isMassSpectrumChecked = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsDistinctMz()) {
                isDistinctMz = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getIsDistinctMolecularFormula()) {
                isDistinctChemicalFormula = true;
            }
            if (this.generateProfiledMsSpectraSetResultsReportParam.getCarbonDoubleBond()) {
                isCarbonDoubleBondChecked = true;
            }

        }

         /**
          * Writes the differential or the combined profiles report, then updates the progress dialog.
          */
         public void run() {

             // A differential-lipids request writes the m/z report. Every other request writes the
             // combined profiles report.
             if (generateProfiledMsSpectraSetResultsReportParam.getIsDifferentialLipids()) {

                 writeCombinedMZProfilesReport();
             } else {
                 writeCombinedProfilesReport();
             }

             // option 2 means the user cancelled
             if (slProgressBarDlg.getOption() == 2) {
                 return;
             }
             // The bar is switched to finite before showing completion, so the final state is not
             // left indeterminate.
             slProgressBarDlg.setProgressBarFinite();
             slProgressBarDlg.setMessage(com.braderen.product.data.MSGBundle.getValue("COMPLETED"));
             slProgressBarDlg.setButtonTitle(com.braderen.product.data.MenuBundle.getValue("CLOSE"));
             if (slProgressBarDlg.getIsCheckBoxSelected()) {
                 slProgressBarDlg.dispose();
                 topFrame.getStatusBar().setStatusBarLbl(com.braderen.product.data.MSGBundle.getValue("READY"));
             }
         }

         /**
          * Writes one combined profiles report file per selected set of profiles.
          */
         private void writeCombinedProfilesReport() {

          String cellStringL = "", infoTableStringL = "<html><body>";
          // For each selected set this opens the result sets, writes the headers, and then writes
          // rows side by side, one column group per profile.
          try {

              //objects for datastorage retrieval and report writing
              String orderByStringL = getExportProfiledMSSpectraSetResultsOrderByString(generateProfiledMsSpectraSetResultsReportParam);
              ResultSet[] profiledMsSpectraResultSetArrayL = null;
              ResultSet currentResultSetL = null;
              boolean[] isWatersMseProfileArrayL = null;
              Set[] addedMzSetArrayL = null;
              Set[] addedCompositionsSetArrayL = null;
              String columnNamesL = getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames();
              String columnStringL;

              // Distinct m/z takes precedence if both distinct options are set. Only this choice
              // decides which values the row counts are taken over.
              if (isDistinctMz) {
                  columnStringL = "DISTINCT MBYZ";
              } else if (isDistinctChemicalFormula) {
                  columnStringL = "DISTINCT COMPOSITION";
              } else {
                  columnStringL = "MBYZ";
              }

              // These live outside the per-set loop, so lipid numbers and structure row indices
              // are shared by every set file in one export.
              Set<Integer> lipidNoSetL = new HashSet<Integer>();
              Map<Integer, Integer> exportSelRowIndexLipidNoMapL = new HashMap<Integer, Integer>();
              int selRowIndexL = -1;

              DecimalFormat decimalFormatL = new DecimalFormat("0.####");
              ReportWriter reportWriterObjL = null;

              File reportFileL = null;
              Set<Integer> selectedProfileNoSetL = new HashSet<Integer>();
              String fileExtentionL = "";
              // The extension stays "" when the chosen type matches none of the three labels.
              if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                  fileExtentionL = com.braderen.product.data.MenuBundle.getValue("XLS_EXTENSION");
              } else if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("CSV_FILE_FORMAT"))) {
                  fileExtentionL = com.braderen.product.data.MenuBundle.getValue("DOT_CSV");
              } else if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("HTML_LABEL"))) {
                  fileExtentionL = com.braderen.product.data.MenuBundle.getValue("DOT_HTML");
              }

              for (int i = 0; i < generateProfiledMsSpectraSetResultsReportParam.getSelectedSetsDataObjectList().size(); i++) {

                  List selectedProfileNoListL = (ArrayList) generateProfiledMsSpectraSetResultsReportParam.getSelectedSetsDataObjectList().get(i);

                  // A new array is made for each set because each set may hold a different number
                  // of profiles.
                  isWatersMseProfileArrayL = new boolean[selectedProfileNoListL.size()];

                  for (int j = 0; j < selectedProfileNoListL.size(); j++) {
                      selectedProfileNoSetL.add((Integer) selectedProfileNoListL.get(j));
                      List profileTypeInfoListL = ((MSProfileModule) topFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList((Integer) selectedProfileNoListL.get(j));
                      // A profile is treated as an MSE profile only when its type code is 4 and
                      // its filter name equals MSE_FILE_FILTER_NAME. The flag array is indexed in
                      // the same order as selectedProfileNoListL.
                      if ((((Integer) profileTypeInfoListL.get(0)).intValue() == 4)
                              && (profileTypeInfoListL.get(1).equals(com.braderen.product.data.MenuBundle.getValue("MSE_FILE_FILTER_NAME")))) {
                          isWatersMseProfileArrayL[j] = true;
                      } else {
                          isWatersMseProfileArrayL[j] = false;
                      }
                  }

                  profiledMsSpectraResultSetArrayL = topFrame.getLipidManager().getLipidModule()
                          .getProfiledMSSpectraSetResultSetArray(selectedProfileNoListL, columnNamesL, orderByStringL, isWatersMseProfileArrayL, isCarbonDoubleBondChecked);

                  // One file per selected set, numbered from 1. For example, the second set is
                  // written as the report folder, a separator, SET_FOLDER_NAME, "2" and the
                  // extension.
                  reportFileL = new File(reportFolderPath + System.getProperty("file.separator") + com.braderen.product.data.MenuBundle.getValue("SET_FOLDER_NAME") + (i + 1) + fileExtentionL);

                  String exportFilePathL = reportFileL.toString();
                  // Keeps everything up to and including the last separator, so the folder can be
                  // created before the writer opens the file.
                  String exportFolderPathL = exportFilePathL.substring(0, exportFilePathL.lastIndexOf(System.getProperty("file.separator")) + 1);
                  File exportFolderL = new File(exportFolderPathL);
                  if (!exportFolderL.exists()) {
                      exportFolderL.mkdirs();
                  }

                  // Headers are written only for Excel and CSV. The HTML choice gets a file name
                  // but no writer here.
                  if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("MICROSOFT_EXCEL")) ||
                          generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("CSV_FILE_FORMAT"))) {

                      // A path without ".csv" gets writer type 1, used for Excel. A path with it
                      // gets type 2.
                      if (exportFilePathL.indexOf(com.braderen.product.data.MenuBundle.getValue("DOT_CSV")) == -1) {
                          reportWriterObjL = ReportWriterFactory.getWriter(1, exportFilePathL);
                      } else {
                          reportWriterObjL = ReportWriterFactory.getWriter(2, exportFilePathL);
                      }
                      writeCombinedProfilesReportCSVXLSHeaders(reportWriterObjL, selectedProfileNoListL, isWatersMseProfileArrayL);
                  }

                  int maxRowCountL = 0;
                  int[] rowCountArrayL = topFrame.getLipidManager().getLipidModule()
                          .getProfiledMSSpectraSetResultsRowCountArray(selectedProfileNoListL, columnStringL);

                  // Example: row counts {12, 30, 7} give 30 report rows.
                  for (int j = 0; j < rowCountArrayL.length; j++) {
                      if (rowCountArrayL[j] > maxRowCountL) {
                          maxRowCountL = rowCountArrayL[j];
                      }
                  }

                  if (isDistinctMz) {
                      addedMzSetArrayL = new HashSet[selectedProfileNoListL.size()];
                      for (int j = 0; j < selectedProfileNoListL.size(); j++) {
                          addedMzSetArrayL[j] = new HashSet<Double>();
                      }
                  } else if (isDistinctChemicalFormula) {
                      addedCompositionsSetArrayL = new HashSet[selectedProfileNoListL.size()];
                      for (int j = 0; j < selectedProfileNoListL.size(); j++) {
                          addedCompositionsSetArrayL[j] = new HashSet<String>();
                      }
                  }

                  String nameWithoutDbL = "";
                  String shortNameL = "";
                  int rowCounterL = 2;
                  // Rows are written up to the longest profile in the set. A profile that runs out
                  // passes a null result set to the data writer for the remaining rows.
                  for (int counter = 0; counter < maxRowCountL; counter++) {

                      infoTableStringL = infoTableStringL + "<tr>";
                      for (int j = 0; j < profiledMsSpectraResultSetArrayL.length; j++) {

                          currentResultSetL = profiledMsSpectraResultSetArrayL[j];
                          if (currentResultSetL != null) {

                              boolean isWatersMseProfileL = isWatersMseProfileArrayL[j];
                              int currentProfileNoL = ((Integer) selectedProfileNoListL.get(j)).intValue();

                              if (currentResultSetL.next()) {
                                  if (isDistinctMz) {
                                      if (counter < rowCountArrayL[j]) {
                                          // skip rows whose m/z was already written for this profile
                                          double currentMzL = currentResultSetL.getDouble("MBYZ");
                                          // The loop moves forward until it reaches an m/z this
                                          // profile has not yet written. HashSet.add returns false
                                          // for a value already present, so each profile writes a
                                          // given m/z only once. Its row count comes from the
                                          // "DISTINCT MBYZ" query, so this loop only runs while
                                          // counter is below that count.
                                          while (!addedMzSetArrayL[j].add(new Double(currentMzL))) {
                                              currentResultSetL.next();
                                              currentMzL = currentResultSetL.getDouble("MBYZ");
                                          }
                                          if (isStructureChecked) {
                                              if (lipidNoSetL.add(Integer.valueOf(currentResultSetL.getInt("LIPIDNO")))) {
                                                  // Each lipid gets one structure row index the first
                                                  // time it is seen. The pre-increment makes the first
                                                  // index 0, since selRowIndexL starts at -1. A lipid
                                                  // seen again in any profile or set keeps its first
                                                  // index, because lipidNoSetL spans the whole export.
                                                  exportSelRowIndexLipidNoMapL.put(new Integer(++selRowIndexL), Integer.valueOf(currentResultSetL.getInt("LIPIDNO")));
                                              }
                                          }
                                      } else {
                                          currentResultSetL = null;
                                      }
                                  } else if (isDistinctChemicalFormula) {
                                      if (counter < rowCountArrayL[j]) {
                                          // skip rows whose composition was already written for this profile
                                          String currentCompositionL = currentResultSetL.getString("COMPOSITION");
                                          // Same de-duplication as the m/z branch, keyed on the
                                          // COMPOSITION string of each profile. The count checked
                                          // above comes from the "DISTINCT COMPOSITION" query.
                                          while (!addedCompositionsSetArrayL[j].add(currentCompositionL)) {
                                              currentResultSetL.next();
                                              currentCompositionL = currentResultSetL.getString("COMPOSITION");
                                          }
                                          if (isStructureChecked) {
                                              if (lipidNoSetL.add(Integer.valueOf(currentResultSetL.getInt("LIPIDNO")))) {
                                                  exportSelRowIndexLipidNoMapL.put(new Integer(++selRowIndexL), Integer.valueOf(currentResultSetL.getInt("LIPIDNO")));
                                              }
                                          }
                                      } else {
                                          currentResultSetL = null;
                                      }
                                  } else {
                                      if (isStructureChecked) {
                                          if (lipidNoSetL.add(Integer.valueOf(currentResultSetL.getInt("LIPIDNO")))) {
                                              exportSelRowIndexLipidNoMapL.put(new Integer(++selRowIndexL), Integer.valueOf(currentResultSetL.getInt("LIPIDNO")));
                                          }
                                      }
                                  }
                              } else {
                                  currentResultSetL = null;
                              }

                              // With the carbon double bond option, the names come straight from
                              // the query columns. Without it, each name costs one getLipidInfo
                              // lookup by LIPIDNO.
                              if (isCarbonDoubleBondChecked) {
                                  if (currentResultSetL != null && isNameWithoutDbChecked) {
                                      nameWithoutDbL = currentResultSetL.getString("NAMEWITHOUTDB");
                                  }
                                  if (currentResultSetL != null && isShortNameChecked) {
                                      shortNameL = currentResultSetL.getString("SHORTNAME");
                                  }
                              } else {
                                  if (currentResultSetL != null && (isNameWithoutDbChecked || isShortNameChecked)) {
                                      LipidInfo lipidInfoL = topFrame.getLipidManager().getLipidModule().
                                              getLipidInfo(currentResultSetL.getInt("LIPIDNO"));
                                      if (isNameWithoutDbChecked) {
                                          nameWithoutDbL = lipidInfoL.getNameWithoutDb();
                                      }
                                      if (isShortNameChecked) {
                                          shortNameL = lipidInfoL.getShortName();
                                      }
                                  }
                              }
                              // write report with excel and CSV extentions
                              if (generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("MICROSOFT_EXCEL"))
                                      || generateProfiledMsSpectraSetResultsReportParam.getFileExtensionType().equals(com.braderen.product.data.MenuBundle.getValue("CSV_FILE_FORMAT"))) {

                                  writeCombinedProfilesReportCSVXLSData(reportWriterObjL, currentResultSetL, currentProfileNoL, isWatersMseProfileL, decimalFormatL, nameWithoutDbL, shortNameL);
                              }
                          }
                      }
                      // Ends the report line once every profile's cell for this row index has been
                      // written.
                      reportWriterObjL.newLine();
                  }
                  if (currentResultSetL != null) {
                      currentResultSetL.close();
                  }
                  reportWriterObjL.close();
              }
          } catch (Exception exe) {
              exe.printStackTrace();
              isReportGenerated = false;
          }
         }

         /**
          * Method to get column names
          *
          * @return comma-separated column names
          */
         private String getExportProfiledMSSpectraSetResultsColNames() {

          StringBuffer msColumnNamesStrBufferL = new StringBuffer("");
          // MBYZ is also needed for the distinct-m/z export, because the de-duplication reads that
          // column even when m/z was not ticked.
          if (isMzChecked || isDistinctMz) {
              msColumnNamesStrBufferL.append("MBYZ, ");
         }
         if (isIntensityChecked) {
              msColumnNamesStrBufferL.append("INTENSITY, ");
          }
         if (isRetentionTimeChecked) {
              msColumnNamesStrBufferL.append("RETENTION_TIME, ");
          }
         if (isDriftTimeChecked) {
              msColumnNamesStrBufferL.append("DRIFT_TIME, ");
          }
         // COMPOSITION is likewise read by the distinct-formula de-duplication. ADDUCT and
         // CHARGE_STATE are added only when the ion type itself was ticked.
         if (isCompositionChecked || isDistinctChemicalFormula) {
              msColumnNamesStrBufferL.append("COMPOSITION, ");

              if (isCompositionChecked) {
                  msColumnNamesStrBufferL.append("ADDUCT, ");
                  msColumnNamesStrBufferL.append("CHARGE_STATE, ");
             }
         }
         if (isDeltaMassChecked) {
              msColumnNamesStrBufferL.append("DELTAMASS, ");
          }

         if (isAbbreviationChecked) {
              msColumnNamesStrBufferL.append("ABBREVIATION, ");
          }
         if (isCategoryChecked) {

              msColumnNamesStrBufferL.append("CATEGORY, ");
         }
         // LIPIDNO is fetched whenever structures or either name is wanted. The name lookup in
         // writeCombinedProfilesReport calls getLipidInfo with it, and the structure map stores
         // it.
         if (isStructureChecked || isNameWithoutDbChecked || isShortNameChecked) {
              if (isStructureChecked) {
                  msColumnNamesStrBufferL.append("LIPIDID, ");
             }
             msColumnNamesStrBufferL.append("LIPIDNO, ");
         }
         // Strip the trailing ", " left by the last appended name. At least one column must have
         // been chosen: with an empty buffer the start index would be -2 and StringBuffer.delete
         // throws StringIndexOutOfBoundsException.
         msColumnNamesStrBufferL.delete(msColumnNamesStrBufferL.length() - 2, msColumnNamesStrBufferL.length());

         return msColumnNamesStrBufferL.toString();
        }

     }

}
