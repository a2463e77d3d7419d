package com.braderen.simlipid.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LCMSDataAnalysisTreeNode;
import com.braderen.simlipid.data.LipidInfo;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.LoadPKLProfilesDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.gui.SortProfilesDialog;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProfileManager
    extends AbstractManager {

  /**
   * TopFrame object.
   */
  private TopFrame itsTopFrame;
  /**
   * ProfileModule object.
   */
  private ProfileModule itsProfileModule;

  private List itsAlreadyExistProfileList = null;
  private List itsMSGLogFileList = new ArrayList();

  /**
   * Contains File Names having wiff errors
   */
  private List itsWiffErrorFileList;

  /**
   * Contains the Profile of the loaded profile from the pkl file
   */
  private Vector itsProfileRowsVector = new Vector();

  /**
   * Contains LCD File Names having errors
   */
  private List lcdErrorFileList;

  /**
   * Contains waters to qqq File Names having errors.
   */
  private List watersQqQErrorFileList;
  
  /**
   *
   * <p>
   * Title: SimLipid
   * </p>
   *
   * <p>
   * Description: This class shows the Load PKL Profile dialog and then shows
   * the progress bar for loading the profiles into the tree.
   * </p>
   *
   */
  private class LoadPKLProfilePrgBarClass
      implements Runnable {

    /**
     * SLProgressBarDlg object.
     */
    private SLProgressBarDlg itsSLProgressBarDlg;
    private int itsFileFormat;

    /**
     * Initializes the progress bar and the file format of the pkl profiles
     *
     * @param theSLPrgBarDlg a SLProgressBarDlg object
     * @param theFileFormat the file format of the profiles
     */
    LoadPKLProfilePrgBarClass(final SLProgressBarDlg theSLPrgBarDlg, int theFileFormat) {
      itsSLProgressBarDlg = theSLPrgBarDlg;
      // The dialog is made modal so the caller blocks on showing it until the worker finishes or
      // the user closes it.
      itsSLProgressBarDlg.setModal(true);
      itsFileFormat = theFileFormat;
    }

    /**
     * Executes the load of PKL Profiles
     */
    @Override
    public void run() {
      execute();

      // When the user cancelled, the dialog is left as it is instead of being switched to its
      // "completed" state.
      if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        return;
      } //if

      itsSLProgressBarDlg.setProgressBarFinite();
      itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      // With the checkbox ticked the dialog closes by itself on completion; otherwise the button
      // becomes Close.
      if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
        itsSLProgressBarDlg.dispose();
      }
      else {
        itsSLProgressBarDlg.enableStopOrCloseButton();
      } //end if
    } //run

    private void execute() {
      LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(
          itsTopFrame,
          itsProfileRowsVector);

        List aToBeAddedInTreePKLProfileNoListsList = new ArrayList();

        // The save runs in this worker thread while the modal progress dialog is shown. Close/Stop
        // is disabled during the tree update and enabled again only when profiles were added.
        List aPKLProfileNoList = savePKLProfilesToDatabase( (
            PDefaultTableModel) aDlg.getProfileTable().getModel(), itsFileFormat);
        itsSLProgressBarDlg.disableStopOrCloseButton();
        itsSLProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

        if (aPKLProfileNoList.size() > 0) {
          aToBeAddedInTreePKLProfileNoListsList.add(aPKLProfileNoList);
        } //if

        if (aToBeAddedInTreePKLProfileNoListsList.size() > 0) {
          itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(
              aToBeAddedInTreePKLProfileNoListsList);
          itsSLProgressBarDlg.enableStopOrCloseButton();
        } //if
    }
  }

  private class SortProfilesDialogThread
      implements Runnable {

    private String itsFileType;
    private SLProgressBarDlg itsSLProgressBarDlg;
    private SortProfilesDialog itsSortProfilesDialog;

    private SortProfilesDialogThread(SLProgressBarDlg theSLProgressBarDlg,
                                     String theFileType) {
      itsSLProgressBarDlg = theSLProgressBarDlg;
      itsFileType = theFileType;
    }

    public void run() {
      execute();

      if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        return;
      }

      itsSLProgressBarDlg.setProgressBarFinite();
      itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
        itsSLProgressBarDlg.dispose();
      } //if
    }

    private void execute() {
      Map aParentNameProfileNoListMap = null;

      if (itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("MZXML")) ||
          itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
          itsFileType.equals(MenuBundle.getValue("WIFF")) ||
          itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("LCD_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES"))) {
        aParentNameProfileNoListMap = ( (MSProfileModule)
                                       itsTopFrame.getProfileManager().
                                       getProfileModule()).
            getParentNameProfilesNoListMap(itsFileType);

      }
      else if (itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))) {

        aParentNameProfileNoListMap = ( (MSProfileModule)
                                       itsTopFrame.getProfileManager().
                                       getProfileModule()).
            getParentNameProfilesNoListTxtXlsMap(itsFileType);

      }
      else if (itsFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
        aParentNameProfileNoListMap = ( (MSProfileModule)
                                       itsTopFrame.getProfileManager().
                                       getProfileModule()).
            getParentNameProfilesNoListT2DMap();

      }

      if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
        boolean isOnlyPrecursorProfilesExist = false;

        // For MSE files, sorting is skipped when every parent holds exactly one profile and that
        // profile is a precursor profile. A single parent whose one profile is a precursor also
        // returns at once. A parent with more than one profile, or a non-precursor single profile,
        // ends the check with sorting allowed.
        for (Iterator aIterator = aParentNameProfileNoListMap.keySet().iterator();
             aIterator.hasNext(); ) {
          String aParentName = (String) aIterator.next();
          List aProfileNoList = (List) aParentNameProfileNoListMap.get(
              aParentName);

          // A map that is null here, which happens when the file type matched none of the branches
          // above, gives a NullPointerException. This branch only runs for MSE, which the first
          // branch covers.
          if (aParentNameProfileNoListMap.size() == 1 && aProfileNoList.size() == 1) {
            List aParentProfileNoList = ( (MSProfileModule)
                                         itsTopFrame.getProfileManager().
                                         getProfileModule()).
                getPKLPrecursorProfileNoList();

            if (aParentProfileNoList.contains( (Integer) aProfileNoList.get(0))) {

              //Cannot Sort Profiles for MSE Files which contain only precursor profiles.
              return;

            } //if
          }
          else if (aParentNameProfileNoListMap.size() > 1) {
            if (aProfileNoList.size() == 1) {

              List aParentProfileNoList = ( (MSProfileModule)
                                           itsTopFrame.getProfileManager().
                                           getProfileModule()).
                  getPKLPrecursorProfileNoList();

              if (aParentProfileNoList.contains( (Integer) aProfileNoList.get(0))) {
                isOnlyPrecursorProfilesExist = true;
              } //if
              else {
                isOnlyPrecursorProfilesExist = false;
                break;
              } //else
            } //if
            else {
              isOnlyPrecursorProfilesExist = false;
              break;
            } //else
          } //else if
        } //for

        if (isOnlyPrecursorProfilesExist) {

          //Cannot Sort Profiles for MSE Files which contain only precursor profiles.
          return;
        } //if

      } //if

      // itsSortProfilesDialog stays null when the MSE check returned early, so callers of
      // getSortProfilesDialog must handle null.
      itsSortProfilesDialog = new SortProfilesDialog(itsTopFrame,
     itsFileType, aParentNameProfileNoListMap,
     FileBundle.getValue("SORT_PROFILES_DIALOG_HELP_FILE"));
    } //execute

    private SortProfilesDialog getSortProfilesDialog() {
      return itsSortProfilesDialog;
    } //getSortProfilesDialog

  }

  private class RearrangeProfilesThread
      implements Runnable {
    private String itsFileType;
    private SLProgressBarDlg itsSLProgressBarDlg;
    private SortProfilesDialog itsSortProfilesDialog;

    private RearrangeProfilesThread(SLProgressBarDlg theSLProgressBarDlg,
                                    SortProfilesDialog theSortProfilesDialog,
                                    String theFileType) {
      itsFileType = theFileType;
      itsSLProgressBarDlg = theSLProgressBarDlg;
      itsSortProfilesDialog = theSortProfilesDialog;
    } //RearrangeProfilesThread

    public void run() {
      execute();

      if (itsSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        return;
      }

      itsSLProgressBarDlg.setProgressBarFinite();
      itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

      if (itsSLProgressBarDlg.getIsCheckBoxSelected()) {
        itsSLProgressBarDlg.dispose();
      } //if
    } //run

    private void execute() {

      Map aOriginalSortedProfileNoMap =
          itsSortProfilesDialog.getOriginalSortedProfileNoMap();

      // For XLS and T2D files the whole tree is reloaded after sorting. The MS raw-file types
      // reload only the affected nodes.
      boolean aIsWholeTreeToLoadAfterSorting = false;

      if (itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("MZXML")) ||
          itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||
          itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
          itsFileType.equals(MenuBundle.getValue("WIFF")) ||
          itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")) ||
          itsFileType.equals(MenuBundle.getValue("LCD_FILES")) ||
          itsFileType.equals(MenuBundle.getValue("WATERS_QQQ_FILES"))) {
        ( (MSProfileModule) itsProfileModule).
            updateSortFileNoAndSortProfileNO(
            aOriginalSortedProfileNoMap);

      }
      else if (itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")) ||
               itsFileType.equals(MenuBundle.getValue("T2D_FILES"))) {
        ( (MSProfileModule) itsProfileModule).
            updateTxtXLSSortFileNoAndSortProfileNO(
            aOriginalSortedProfileNoMap);
        aIsWholeTreeToLoadAfterSorting = true;
      }

      // Failures while reloading the tree are printed and swallowed, so sort numbers already
      // written to the module stay even when the tree is not refreshed.
      try {

        int aProfileNoToSel = itsSortProfilesDialog.getToBeSelectedNodeProfileNo();

        String aParentName = ( (MSProfileModule) getProfileModule()).
            getParentName(aProfileNoToSel);

        String aFileType = ( (MSProfileModule) getProfileModule()).
            getFileType(aProfileNoToSel);

        List aProfileTreeNodeList = ( (MSProfileModule) getProfileModule()).
            getLoadProfileTreeNodeList();

        itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
            loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList, aParentName,
                                           aFileType, aProfileNoToSel,
                                           null,
                                           aIsWholeTreeToLoadAfterSorting);
      }
      catch (Exception theException) {
        theException.printStackTrace();
      }
    } //execute
  } //RearrangeProfilesThread

  public String getAndSaveMSMSSearchedUpdatedProfileName(int theProfileNo,
      String theProfileName,
      String theParentProfileName,
      int theProfileType,
      int theParentProfileNo,
      int theFileNo,
      boolean theIsHTPSearch) {
    StringBuilder aNewProfileName = new StringBuilder();
    int aAtTheRateIndex = theProfileName.lastIndexOf("@");
    int aScanProfileIDSeparatorIndex = theProfileName.lastIndexOf("#");
    String aAtTheRatePart = "";
    String aInitialProfileName = "";

    if (aScanProfileIDSeparatorIndex != -1 && aAtTheRateIndex != -1) {
      aInitialProfileName = theProfileName.substring(0,
          aScanProfileIDSeparatorIndex);
    }
    else if (aScanProfileIDSeparatorIndex != -1 && aAtTheRateIndex == -1) {
      aInitialProfileName = theProfileName.substring(0,
          aScanProfileIDSeparatorIndex);
    }
    else if (aAtTheRateIndex != -1) {
      aInitialProfileName = theProfileName.substring(0,
          aAtTheRateIndex);
    }
    else {
      aInitialProfileName = theProfileName;
    } // end if

    // "#_" is added only after a non-empty initial part. A name that starts with '#' or '@'
    // therefore gets only the lipid name plus its suffix.
    if (!aInitialProfileName.equals("")) {
      aNewProfileName.append(aInitialProfileName).append("#_");
    } // end if

    // Only element 0 of the MS/MS search result vector, the top-ranked hit, is used. Index 7 of
    // that row holds the lipid number. An empty result list throws here.
    Vector aMSMSDataSearchResultTopRankDataVector =
        (Vector) itsTopFrame.getLipidManager().getLipidModule().
        getMSMSDataSearchResultDataVector(theProfileNo).get(0);

    int aLipidNumber = Integer.parseInt(aMSMSDataSearchResultTopRankDataVector.
                                        get(7).toString());
    LipidInfo aLipidInfo = itsTopFrame.getLipidManager().getLipidModule().
        getLipidInfo(aLipidNumber);
    String aABBRValue = aLipidInfo.getAbbreviation();

    // The abbreviation is used when it is not empty; otherwise the name is built as
    // "mainClass_composition".
    if (aABBRValue.length() > 0) {
      aNewProfileName.append(aABBRValue);
    }
    else {
      String aMainClassValue = aLipidInfo.getMainClass();
      aNewProfileName.append(aMainClassValue).append("_").append(aLipidInfo.getComposition());
    } // end if

    // This captures the prefix plus the lipid name before any '@' suffix or counter, so every
    // retry in the uniqueness loop rebuilds from the same base.
    String aNewNameWithOutCounter = aNewProfileName.toString();

    if (aAtTheRateIndex > -1) {
      aAtTheRatePart = theProfileName.substring(aAtTheRateIndex);
      aNewProfileName.append(aAtTheRatePart);
    } // end if
    int aAtTheRatePartLen = aAtTheRatePart.length();
    int aNewNameWithOutCounterLen = aNewNameWithOutCounter.length();

    // Names longer than 300 characters are cut back: the part before the last '#' is truncated so
    // that it, the '#' part and the '@' part together come to 297 characters. Example: a
    // 250-character '@' part and a 60-character new name give 310, so the cut runs to 297 - (hash
    // length + 250).
    if ( (aAtTheRatePartLen + aNewNameWithOutCounterLen) > 300) {

      int aHashPartLen = 0;
      String aHashPart = "";
      String aWithoutHashPart = "";

      if (aNewNameWithOutCounter.indexOf("#") != -1) {

        aHashPart = aNewNameWithOutCounter.substring(
            aNewNameWithOutCounter.lastIndexOf("#"));
        aHashPartLen = aHashPart.length();
        // The end index is the last '#' minus one, so the character just before the '#' is dropped
        // along with the '#' part itself.
        aWithoutHashPart = aNewNameWithOutCounter.substring(0,
            aNewNameWithOutCounter.lastIndexOf("#") - 1);
      }

      // aSubPartEnd can be negative or larger than aWithoutHashPart's length, for example when the
      // '@' part alone is near 300 characters or the name holds no '#'; substring then throws
      // StringIndexOutOfBoundsException.
      int aSubPartEnd = 297 - (aHashPartLen + aAtTheRatePartLen);

      String aNewName = (aWithoutHashPart.substring(0, aSubPartEnd) +
                             aHashPart + aAtTheRatePart);

      aNewProfileName = new StringBuilder(aNewName);

    } //if

    // Rename and persist only when the built name differs from the profile's current tree name;
    // otherwise the current name is returned and nothing is stored.
    if (!aNewProfileName.toString().equals(itsTopFrame.getProjectGUIPanel().
                                           getProjectTreePanel().
                                           getProfileName(theProfileNo))) {
      boolean isUniqueName = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
          isNameUnique(aNewProfileName.
                       toString(),
                       theProfileType,
                       theParentProfileName
                       , theParentProfileNo
                       , theFileNo);

      int aCounter = 0;

      // The counter starts at 1 and goes up by one until the tree panel reports the name as
      // unique, giving names such as "X#_PC_1@..." with the '@' part kept at the end. Names made
      // this way are not cut back to 300 characters again.
      while (!isUniqueName) {
        aCounter++;
        aNewProfileName = new StringBuilder(aNewNameWithOutCounter) ;
        aNewProfileName.append("_").append(aCounter);

        if (aAtTheRateIndex > -1) {
          aNewProfileName.append(aAtTheRatePart);
        } // end if
        isUniqueName = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
            isNameUnique(aNewProfileName.
                         toString(),
                         theProfileType,
                         theParentProfileName
                         , theParentProfileNo
                         , theFileNo);
      } // end while
      ( (MSProfileModule) itsProfileModule).updateProfileName(theProfileNo,
          aNewProfileName.
          toString(), theProfileType);

      ProfileParameters aDefaultParamObj = ( (MSProfileModule)
                                            itsProfileModule).
          getDefaultParameters(theProfileNo);
      aDefaultParamObj.setProfileName(aNewProfileName.toString());
      ( (MSProfileModule) itsProfileModule).updateDefaultParamObj(theProfileNo,
          aDefaultParamObj);

    } // end if

    return aNewProfileName.toString();
  }

  public void UpdateWiffErrorFileList(List theWiffErrorFileList) {
    // The list is never set in the code shown, so it is null until it is assigned.
    itsWiffErrorFileList.addAll(theWiffErrorFileList);
  } //UpdateWiffErrorFileList

  /**
   * Adds to the LCD Error File List.
   * @param lcdErrorFileList List
   */
  public void updateLcdErrorFileList(List lcdErrorFileList) {
    this.lcdErrorFileList.addAll(lcdErrorFileList);
  } //updateLcdErrorFileList

  /**
   * Set Waters QqQ Error File List.
   * @param waterQqQErrorFileList
   */
  public void updateWaterQqQErrorFileList(List waterQqQErrorFileList) {
    // The list is replaced, unlike the Wiff and LCD lists, which are appended to.
    watersQqQErrorFileList = waterQqQErrorFileList;
  } //updateWaterQqQErrorFileList

  public List getMSGLogFileList() {
    return itsMSGLogFileList;
  } //getMSGLogFileList

  public void setAlreadyExistProfileList(List theAlreadyExistProfileList) {
    itsAlreadyExistProfileList = theAlreadyExistProfileList;
  } //setAlreadyExistProfileList

  private void showMultipleFilScanErrorMsgLog(Map theScanErrorMap) {
    //this method is responsible to show msg into messageframe

    String aFileName = "";
    String aStr = "";
    StringBuffer aScanDetailStr = new StringBuffer();
    Iterator<String> aIterator = theScanErrorMap.keySet().iterator();
    Map aSampleScanMap = null;
    while (aIterator.hasNext()) {
      aFileName = aIterator.next();
      aScanDetailStr.append("\n").append(aFileName);

      aSampleScanMap = (Map) theScanErrorMap.get(aFileName);
      Iterator<String> aSampleIterator = aSampleScanMap.keySet().iterator();

      while (aSampleIterator.hasNext()) {
        if (itsTopFrame.isWatersQqQFile()) {
          aStr = aSampleIterator.next();

          // Each scan list is printed without its surrounding brackets: the text runs from index 1
          // up to the last ']'. Example: "[3, 7]" is printed as "3, 7". Waters QqQ files also show
          // the sample name.
          aScanDetailStr.append("\n").append(aStr).append(" - ").append(
              " Scan Numbers : ").
              append(aSampleScanMap.get(aStr).toString().substring(1,
              aSampleScanMap.get(aStr).toString().lastIndexOf("]")));
        }
        else {
          aStr = aSampleIterator.next();
          aScanDetailStr.append("\n").append(" Scan Numbers : ").
              append(aSampleScanMap.get(aStr).toString().substring
                  (1,
                   aSampleScanMap.get(aStr).toString().lastIndexOf(
              "]")));
        }

      } //while
      aScanDetailStr.append("\n");
    } //while

    ViewLog aVLObj = new ViewLog(itsTopFrame);
    // The shared message document is cleared first, so the log shows only this scan-error report.
    PApplication.itsMessageDoc.clear();
    String aMSG = "";

    aMSG = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") +
        "\n";
    aMSG = aMSG +
        aScanDetailStr;
    aMSG = aMSG +
        "\n" +
        MSGBundle.getValue("WIFF_SCAN_NOT_LOADING_REASONS");

    PApplication.itsMessageDoc.insertNormalMsg(aMSG);
    aVLObj.showLog(false);
  }

  /**
   *     Function to delete old MSMS profiles for gap filling
   *
   * @param theMSMSProfileList
   */
  public void deleteOldMSMSProfileForGapFilling(
          List<Integer> theMSMSProfileList)
  {

    // For each MS/MS profile number, the profile, its search parameters, its search results and
    // its HTP details and matched data are all deleted.
    for (int j = 0; j < theMSMSProfileList.size(); j++)
    {

      int aMSMSNode = (Integer)theMSMSProfileList.get(j);

      ( (MSProfileModule) itsProfileModule).delete(aMSMSNode);
      ( (MSProfileModule) itsProfileModule).deleteSearchParameters(aMSMSNode);
      itsTopFrame.getLipidManager().getLipidModule().
          deleteMSMSDataSearchResults(
              aMSMSNode);
      itsTopFrame.getHTPManager().getHTPModule().
          deleteHTPProfileDetailsByProfileNo(aMSMSNode);
      itsTopFrame.getHTPManager().getHTPModule().
          deleteMSMSHTPMatchedMZIntensityData(aMSMSNode);

    }

  } //deleteOldMSMSProfileForGapFilling

  /**
   *    Function to delete LCMS Node details.
   *
   * This method is used to delete LCMS Node details.
   */
  public int deleteLCMSNodeDetails(int aConfirmationStatus,
                                   LCMSDataAnalysisTreeNode theLCMSDataAnalysisTreeNode,
                                   boolean isFillGap,
                                   List<Integer> theMSMSProfileNoListToBeDeleted,boolean isByThread) {

    SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame,
        "Deleting Peaklist", MenuBundle.getValue("DELETING_PEAKLIST"));
    aSLProgressBarDlg.hideStopButton(false);
    SLDelLCMSDataAnalysisNodeProgressBarClass aResults
        = new SLDelLCMSDataAnalysisNodeProgressBarClass(aSLProgressBarDlg,
        theLCMSDataAnalysisTreeNode, isFillGap,
        theMSMSProfileNoListToBeDeleted);
    itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue(
        "DELETING_PEAKLIST"));

    // In threaded mode, showing the progress dialog blocks until the worker finishes or the user
    // cancels. Cancel stops the worker with Thread.stop, which can leave the deletion partly done.
    // The confirmation status is returned unchanged in every case.
    if(isByThread){
      Thread aSearched = new Thread(aResults);
      aSearched.start();
      aSLProgressBarDlg.showSLProgressBarDlg();

      itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
       //Set the cursor as default cursor
      itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

      if (aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
        aSearched.stop();
        return aConfirmationStatus;
      } //if
    } else{
      // Without a thread, the deletion runs on the calling thread and the progress dialog is never
      // shown.
      aResults.run();
      itsTopFrame.getStatusBar().setStatusBarLbl("Ready");
       //Set the cursor as default cursor
      itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    return aConfirmationStatus;
  } //deleteLCMSNodeDetails

} //class ProfileManager
