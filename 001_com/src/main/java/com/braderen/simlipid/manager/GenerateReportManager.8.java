package com.braderen.simlipid.manager;

import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;
import com.braderen.simlipid.data.GenerateReportParam;
import com.braderen.simlipid.data.GenerateReportProfileData;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.GenerateReportMSDataResultsDlg;
import com.braderen.simlipid.gui.GenerateReportMSMSDataResultsDlg;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import java.util.Comparator;
import java.util.Vector;

public class GenerateReportManager extends AbstractManager {

  private TopFrame topFrame;

  /**
   * Builds the MS report dialog on a worker and then updates the shared progress dialog.
   */
  private class GenerateReportMSDataResultsThread implements Runnable {

    private int                               profileNumber;
    private SLProgressBarDlg                  slProgressBarDlg;
    private boolean                           isRetentionDriftTimeAvailable;
    private GenerateReportMSDataResultsDlg    generateReportMsDataResultsDlg;

    private GenerateReportMSDataResultsThread(SLProgressBarDlg slProgressBarDlg, int profileNumber,
        boolean isRetentionDriftTimeAvailable) {
      this.slProgressBarDlg = slProgressBarDlg;
      this.profileNumber    = profileNumber;
      this.isRetentionDriftTimeAvailable = isRetentionDriftTimeAvailable;
    }

    @Override
    public void run() {
      execute();
      // option 2: the progress dialog was cancelled
      if(slProgressBarDlg.getOption() == 2) return;

      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      // With the checkbox selected, the progress dialog closes on its own and the status bar is
      // reset. Otherwise it stays open, and its button now reads "Close".
      if(slProgressBarDlg.getIsCheckBoxSelected()) {
        slProgressBarDlg.dispose();
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }

    private void execute() {
      // Element 1 of the profile type list is used as the file type, so the list must hold at
      // least two entries for this profile.
      String fileTypeL = ((MSProfileModule)topFrame.getProfileManager().
          getProfileModule()).getProfileTypeInfoList(
              profileNumber).get(1).toString().trim();
      generateReportMsDataResultsDlg = new GenerateReportMSDataResultsDlg(
          topFrame,
          topFrame.getLipidManager().getLipidModule().getMSDataSearchResultDataVectorForExport(
              profileNumber, fileTypeL),
          (GenerateReportParam)readObjectFromFile(getMSDataFilePath()),
          HelpFileBundle.getValue("GENERATE_MS_REPORT_DIALOG_HELP_FILE"),
          isRetentionDriftTimeAvailable);
    }

    private GenerateReportMSDataResultsDlg getGenerateReportMsDataResultsDlg() {
      return generateReportMsDataResultsDlg;
    }
  }

  /**
   * Builds the MS/MS report dialog on a worker and then updates the shared progress dialog.
   */
  private class GenerateReportMSMSDataResultsThread implements Runnable {

    private int                                  profileNumber;
    private SLProgressBarDlg                     slProgressBarDlg;
    private GenerateReportMSMSDataResultsDlg     generateReportMsmsDataResultsDlg;
    private Vector                               resultVector;

    private GenerateReportMSMSDataResultsThread(SLProgressBarDlg slProgressBarDlg, int profileNumber) {
      this.slProgressBarDlg = slProgressBarDlg;
      this.profileNumber    = profileNumber;
    }

    @Override
    public void run() {
      execute();
      // option 2: the progress dialog was cancelled
      if(slProgressBarDlg.getOption() == 2) return;

      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if(slProgressBarDlg.getIsCheckBoxSelected()) {
        slProgressBarDlg.dispose();
        topFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
      }
    }

    private void execute() {
      // The saved parameters are read before the results are fetched; the file must contain a
      // GenerateReportMSMSDataParameters object.
      GenerateReportMSMSDataParameters generateReportMsmsDataParameters =
          (GenerateReportMSMSDataParameters)readObjectFromFile(getMSMSDataFilePath());

      resultVector = topFrame.getLipidManager().getLipidModule().getMSMSDataSearchResultDataVector(profileNumber);

      // Only the help file depends on whether an LC-MS analysis node is selected in the project
      // tree; the data passed is the same in both branches.
      if(topFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
        generateReportMsmsDataResultsDlg =
            new GenerateReportMSMSDataResultsDlg(
                topFrame,
                generateReportMsmsDataParameters,
                resultVector,
                HelpFileBundle.getValue("GENERATE_REPORT_LCMS_MSMS_SEARCH_DIALOG_HELP_FILE"));
      } else {
        generateReportMsmsDataResultsDlg =
            new GenerateReportMSMSDataResultsDlg(
                topFrame,
                generateReportMsmsDataParameters,
                resultVector,
                HelpFileBundle.getValue("GENERATE_MSMS_REPORT_DIALOG_HELP_FILE"));
      }
    }

    /**
     * Returns null until execute() has run.
     */
    public Vector getResultVector() {
      return resultVector;
    }

    private GenerateReportMSMSDataResultsDlg getGenerateReportMsmsDataResultsDlg() {
      return generateReportMsmsDataResultsDlg;
    }
  }

  /**
   * Orders GenerateReportProfileData rows by a primary key, then by a secondary key when the
   * primary values tie. Both arguments must be GenerateReportProfileData, or the casts throw
   * ClassCastException.
   */
  private class ProfileComparator implements Comparator {

    private String   itsSortBy                            = "";
    private String   thenBy                               = "";
    private String   orderBy                              = "";

    private boolean  isPrecursorMzSortByOption            = false;
    private boolean  isPrecursorIntensitySortByOption     = false;
    private boolean  isRetentionTimeSortByOption          = false;
    private boolean  isAscendingOrder                     = false;
    private boolean  isPrecursorMzThenByOption            = false;
    private boolean  isPrecursorIntensityThenByOption     = false;
    private boolean  isRetentionTimeThenByOption          = false;
    private boolean  isFurtherSortingPossible             = false;
    private boolean  isDriftTimeSortByOption              = false;
    private boolean  isDriftTimeThenByOption              = false;

    public ProfileComparator(String sortBy, String thanBy, String order) {
      itsSortBy = sortBy;
      thenBy    = thanBy;
      orderBy   = order;

      // Each sort key is matched against localized menu labels, ignoring case; a label that
      // matches none of them leaves every sort-by flag false, so the then-by key alone decides the
      // order.
      if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
        isPrecursorMzSortByOption = true;
      } else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
        isPrecursorIntensitySortByOption = true;
      } else if(itsSortBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
        isRetentionTimeSortByOption = true;
      } else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(itsSortBy) ||
                MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(itsSortBy) ||
                MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(itsSortBy)) {
        isDriftTimeSortByOption = true;
      }

      if(thenBy.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
        isPrecursorMzThenByOption = true;
      } else if(thenBy.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
        isPrecursorIntensityThenByOption = true;
      } else if(thenBy.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
        isRetentionTimeThenByOption = true;
      } else if(MenuBundle.getValue("DRIFT_TIME").equalsIgnoreCase(thenBy)||
                MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equalsIgnoreCase(thenBy)||
                MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME").equalsIgnoreCase(thenBy)) {
        isDriftTimeThenByOption = true;
      }

      // The then-by key is applied only when it differs from the sort-by text and is not the
      // "select any" label. This equality test is case-sensitive, unlike the label matching above.
      if(!itsSortBy.equals(thenBy) &&
         !thenBy.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
        isFurtherSortingPossible = true;
      }

      // One direction applies to both keys; anything other than the ascending label sorts
      // descending.
      if(orderBy.equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
        isAscendingOrder = true;
      }
    }

    @Override
    public int compare(Object obj1, Object obj2) {
      GenerateReportProfileData profile1L = (GenerateReportProfileData)obj1;
      GenerateReportProfileData profile2L = (GenerateReportProfileData)obj2;

      int compareL = 0;
      if(isPrecursorMzSortByOption) {
        if(isAscendingOrder) {
          compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(
                     Double.valueOf(profile2L.getPrecursorMByZ()));
        } else {
          // Descending order is produced by swapping the operands rather than negating the result.
          compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(
                     Double.valueOf(profile1L.getPrecursorMByZ()));
        }
      } else if(isPrecursorIntensitySortByOption) {
        if(isAscendingOrder) {
          compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(
                     Float.valueOf(profile2L.getPrecursorIntensity()));
        } else {
          compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(
                     Float.valueOf(profile1L.getPrecursorIntensity()));
        }
      } else if(isRetentionTimeSortByOption) {
        if(isAscendingOrder) {
          compareL = new Double(profile1L.getRetentionTime()).compareTo(
                     new Double(profile2L.getRetentionTime()));
        } else {
          compareL = new Double(profile2L.getRetentionTime()).compareTo(
                     new Double(profile1L.getRetentionTime()));
        }
      } else if(isDriftTimeSortByOption) {
        if(isAscendingOrder) {
          compareL = new Double(profile1L.getDriftTime()).compareTo(
                     new Double(profile2L.getDriftTime()));
        } else {
          compareL = new Double(profile2L.getDriftTime()).compareTo(
                     new Double(profile1L.getDriftTime()));
        }
      }

      // The secondary key is consulted only on an exact tie of the primary key.
      if(compareL == 0 && isFurtherSortingPossible) {
        if(isPrecursorMzThenByOption) {
          if(isAscendingOrder) {
            compareL = Double.valueOf(profile1L.getPrecursorMByZ()).compareTo(
                       Double.valueOf(profile2L.getPrecursorMByZ()));
          } else {
            compareL = Double.valueOf(profile2L.getPrecursorMByZ()).compareTo(
                       Double.valueOf(profile1L.getPrecursorMByZ()));
          }
        } else if(isPrecursorIntensityThenByOption) {
          if(isAscendingOrder) {
            compareL = Float.valueOf(profile1L.getPrecursorIntensity()).compareTo(
                       Float.valueOf(profile2L.getPrecursorIntensity()));
          } else {
            compareL = Float.valueOf(profile2L.getPrecursorIntensity()).compareTo(
                       Float.valueOf(profile1L.getPrecursorIntensity()));
          }
        } else if(isRetentionTimeThenByOption) {
          if(isAscendingOrder) {
            compareL = new Double(profile1L.getRetentionTime()).compareTo(
                       new Double(profile2L.getRetentionTime()));
          } else {
            compareL = new Double(profile2L.getRetentionTime()).compareTo(
                       new Double(profile1L.getRetentionTime()));
          }
        } else if(isDriftTimeThenByOption) {
          if(isAscendingOrder) {
            compareL = new Double(profile1L.getDriftTime()).compareTo(
                       new Double(profile2L.getDriftTime()));
          } else {
            compareL = new Double(profile2L.getDriftTime()).compareTo(
                       new Double(profile1L.getDriftTime()));
          }
        }
      }

      return compareL;
    }
  }

}
