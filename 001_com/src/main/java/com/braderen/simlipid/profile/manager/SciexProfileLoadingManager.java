/*
 * Loads a batch of wiff files as profiles in two phases, each run on a worker thread behind a
 * progress dialog. In the first phase, loadProfile starts MultipleLoadScanProgressBar. For each
 * file until cancelled, it runs an external executable that writes scan headers to a text file,
 * then parses that file and stores the sample names and the cycle/experiment maps under the file's
 * name in two shared ordered maps. In the second phase, files with no samples are dropped, a
 * LoadWiffScanDialog lets the user choose samples, and SelWiffMultipleSamplePrgBarClass fetches
 * their scan data along with profile numbers, TIC/BPI lists and averaging parameters. These go to
 * the profile manager for averaging and tree insertion, temporary text files are deleted, and
 * clear() empties the instance's collections.
 */
package com.braderen.simlipid.profile.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.Cycle;
import com.braderen.simlipid.data.Experiment;
import com.braderen.simlipid.data.Sample;
import com.braderen.simlipid.gui.LoadWiffScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.LoadWiffFileUtil;
import com.braderen.simlipid.utility.ParserFactory;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * this Class contains all the functionality related to loading of Sciex wiff profiles
 */
public class SciexProfileLoadingManager {
  /**
   * Frame that owns every dialog; it also supplies the output folder, the status bar and the
   * profile manager.
   */
  private TopFrame topFrame;
  /**
   * Files chosen by the caller; its length is both the progress bar maximum and the count that
   * marks header reading as done.
   */
  private File[] multipleFileArray;
  private String folderLocation;
  /**
   * Names shown in the "could not be loaded" log; showWiffSampleDialog points it at
   * wiffErrorFileList, so both names share one list afterwards.
   */
  private List msgLogFileList = new ArrayList();
  /**
   * Left null by loadProfile, which uses a local dialog; the SelWiffMultipleSamplePrgBarClass
   * constructor assigns it, and showWiffSampleDialog then shows it.
   */
  private SLProgressBarDlg slProgressBarDlg;
  /**
   * Keyed by file name without extension; filled once per file while headers are read.
   */
  private Map itsAlreadyLoadedScanNoListMap = new HashMap();
  /**
   * Caller's list; only its size is consulted here, and clear() empties it, which the caller also
   * sees because it is the same list.
   */
  private List fileNameNotAllowedList;
  /**
   * Files dropped from loading: those whose header parse gave no samples, plus the error list
   * reported by LoadWiffScanDialog.
   */
  private List wiffErrorFileList = new ArrayList();
  /**
   * When true, the one-time wiff information log may be shown before loading starts.
   */
  private boolean isOpen;

  /**
   * load profile for scan data files
   */
  public List<Object> loadProfile(int fileFormat, TopFrame topFrame, File[] multipleFileArray,
      String tempString,
      String folderLocation, List fileNameNotAllowedList, boolean isOpen) {
    // The fields hold the call's inputs because the worker threads and inner classes read them
    // instead of taking parameters; clear() at the end nulls the collections, so each instance
    // serves one loadProfile call.
    this.topFrame = topFrame;
    this.multipleFileArray = multipleFileArray;
    this.folderLocation = folderLocation;
    this.fileNameNotAllowedList = fileNameNotAllowedList;
    this.isOpen = isOpen;
    // This local dialog shadows the field, which is still null here; the worker gets this dialog
    // and retitles it in its constructor.
    SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(topFrame,
        MenuBundle.getValue("LOAD_MZXML_MZDATA"),
        MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
    List<Object> scanDataFileNameList = openLoadScanProgressBar(slProgressBarDlg);
    // Null means the header progress dialog was cancelled; clear() runs on both exits so the
    // shared lists do not keep data.
    if (scanDataFileNameList == null) {
      clear();
      return null;
    }
    // Index 0 is the sample map and index 1 is the cycle/experiment map, in the order
    // openLoadScanProgressBar adds them.
    List<Object> nodeTypeFunctionNameMap =
        showAndLoadScanData((Map) scanDataFileNameList.get(0),
            (Map) scanDataFileNameList.get(1),
            tempString, fileFormat);
    clear();
    return nodeTypeFunctionNameMap;

  }

  /**
   * Shows the optional first-launch log, then reads headers on a worker thread while the progress
   * dialog is shown; it returns null on cancel, otherwise the two maps the worker filled.
   */
  private List<Object> openLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg) {
    //the wiff launch file marks that the wiff information message is still to be shown
    File file = new
        File(System.getProperty("user.dir") + System.getProperty("file.separator")
        + FileBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
        + FileBundle.getValue("WIFF_LAUNCH"));

    if (isOpen) {
      if (file.exists()) {
        ViewLog viewLog = new ViewLog(topFrame, PApplication.APP_TITLE);
        // The log window displays the shared application message document, so it is cleared first
        // to drop messages from earlier logs.
        PApplication.itsMessageDoc.clear();
        String message = MenuBundle.getValue("WIFF_INFORMATION_MSG");
        PApplication.itsMessageDoc.insertNormalMsg(message);
        viewLog.setCheckBoxMessage(MenuBundle.getValue("WIFF_CHECKBOX_MSG_FOR_LOG"));
        viewLog.removeCancelButton();
        viewLog.setActionAndShowHelpButton();
        // Shrinks the log by 100 pixels in height before centring it, so the centring below uses
        // the reduced size.
        viewLog.setSize(viewLog.getSize().width,viewLog.getSize().height-100);
        // Centres the log over the frame: for a 1000-pixel-wide frame and a 400-pixel-wide log, x
        // = 500 - 200 = 300.
        int horizontalLocation = (topFrame.getWidth() / 2) - (viewLog.getSize().width / 2);
        int verticalLocation = (topFrame.getHeight() / 2) - (viewLog.getSize().height / 2);
        viewLog.setLocation(horizontalLocation, verticalLocation);
        // Deleting the marker file when the user ticks the checkbox is what stops this message
        // from appearing on later loads.
        if (viewLog.showWithCheckBox(true)) {
          file.delete();
        }
      }
    }

    //****************************************make the progress bar*******************
    List<Object> scanDataFileNameList = null;
    // The stop button stays visible so the user can cancel header reading; cancelling sets option
    // 2, which the worker checks between files.
    slProgressBarDlg.hideStopButton(false);
    MultipleLoadScanProgressBar slProgBarObj = new MultipleLoadScanProgressBar
        (slProgressBarDlg, MenuBundle.getValue("LOAD_WIFF"),
            MenuBundle.getValue("RETRIEVING_INFORMATION_FROM_FILE"));
    Thread loadScanThread = new Thread(slProgBarObj);
    loadScanThread.start();
    topFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue
        ("RETRIEVING_INFORMATION_FROM_FILE"));
    // The maps are read only after this returns; the worker thread fills them while the dialog is
    // up.
    slProgressBarDlg.showSLProgressBarDlg();
    topFrame.getStatusBar().setStatusBarLbl("Ready");
    // A cancel here returns the still-null list, and loadProfile treats that as an abort.
    if (slProgressBarDlg.getOption() == 2) {
      topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      return scanDataFileNameList;
    }

    scanDataFileNameList = new ArrayList<>();
    scanDataFileNameList.add(slProgBarObj.getSampleVectorMap());
    scanDataFileNameList.add(slProgBarObj.getCycleExpMap());
    return scanDataFileNameList;
  }

  /**
   * Reads headers one file at a time on the worker thread; it returns false once the dialog
   * reports cancel, leaving the maps holding only the files already done.
   */
  private boolean getHeaderInformation(Map sampleVectorMap, Map cycleExpVectorMap,
      SLProgressBarDlg slPrgBarDlg) {
    for (int i = 0; i < multipleFileArray.length; i++) {
      if (slPrgBarDlg.getOption() == 2) {
        //option 2 means the progress bar dialog was cancelled
        return false;
      }

      File defaultPathFile = multipleFileArray[i];
      String selectedFileName = defaultPathFile.getName();
      // Strips only the last extension: "run.01.wiff" becomes "run.01", and a name without a dot
      // is kept whole.
      if (selectedFileName.lastIndexOf('.') != -1) {
        selectedFileName = selectedFileName.substring(0, selectedFileName.lastIndexOf('.'));
      }

      itsAlreadyLoadedScanNoListMap.put(selectedFileName, topFrame.
          getProfileManager().getProfileModule().
          getAlreadyLoadedScanNoList(
              selectedFileName, 12, MenuBundle.getValue("WIFF")));

      // Parsing runs synchronously in this loop, so files finish in array order and the
      // LinkedHashMaps keep that order.
      ParseWiffClass parseWiffClass = new ParseWiffClass(slPrgBarDlg, defaultPathFile,
          selectedFileName,
          sampleVectorMap, cycleExpVectorMap);
      parseWiffClass.execute();
    }
    return true;
  }


  /**
   * Drops files with no samples, runs the sample dialog, removes temporary text files, and passes
   * the results on for averaging and tree insertion; it returns an empty list on success and null
   * on abort or failure.
   */
  private List showAndLoadScanData(Map sampleVectorMap, Map cycleExpVectorMap,
      String tempString, int fileFormat) {
    File tempFile = new File(tempString);
    String fileName = tempFile.getName();
    // Name of the caller's temporary file without extension, used to find its ".txt" output in the
    // output folder, e.g. "batch.wiff" gives "batch".
    fileName = fileName.substring(0, fileName.lastIndexOf('.'));

    int wiffScanDlgShown = -1;
    wiffErrorFileList = new ArrayList();
    List tempList = null;
    for (Iterator sampleNameIterator = sampleVectorMap.keySet().iterator();
        sampleNameIterator.hasNext(); ) {
      String profileFile = sampleNameIterator.next().toString();
      // Each value is the sample-name list from createWiffHeaderInfoDataMaps; an empty list means
      // the header file listed no samples. A file whose parse threw never got an entry, so it is
      // not counted here.
      if (((ArrayList) sampleVectorMap.get(profileFile)).size() == 0) {
        wiffErrorFileList.add(profileFile);
      }
    }
    // Removing through keySet views deletes the matching entries from both maps, so later steps
    // see only loadable files.
    sampleVectorMap.keySet().removeAll(wiffErrorFileList);
    cycleExpVectorMap.keySet().removeAll(wiffErrorFileList);
    // When no file is left, the log names the temporary file and loading stops before any dialog
    // opens.
    if (sampleVectorMap.keySet().size() == 0) {
      msgLogFileList = new ArrayList();
      msgLogFileList.add(tempFile.getName());
      showMultipleWiffFileMsgLog();
      topFrame.setCursor(Cursor.DEFAULT_CURSOR);
      return null;
    }

    int scanFileType = 1;
    tempList = showWiffSampleDialog(sampleVectorMap,
        topFrame.getOutputFolder(),
        scanFileType, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),
        fileFormat, cycleExpVectorMap);
    // An empty list means the user closed the sample dialog without proceeding, which ends up in
    // the final null return.
    if (tempList.size() > 0) {
      // The status arrives as a boxed Integer and is converted through its string form: 1 after
      // parsing ran, -1 when the dialog had no data.
      wiffScanDlgShown = Integer.parseInt(tempList.get(0) + "");
      ArrayList<ArrayList> loadedProfileNoList = (ArrayList) tempList.get(1);
      ArrayList<ArrayList> aMaxTICList = (ArrayList) tempList.get(2);
      ArrayList<ArrayList> aMaxBPIList = (ArrayList) tempList.get(3);
      List<AverageProfilesParameters> aAverageProfilesParametersList =
          (List) tempList.get(4);
      List aToBeAddedInTreeProfileNoListsList = (List) tempList.get(5);
      Map aSampleNameNotLoadedScanNoMapForWiff = (Map) tempList.get(6);

      // At this point msgLogFileList is the same list as wiffErrorFileList, so the log is shown
      // here only when no error file was already reported by showWiffSampleDialog.
      if (wiffScanDlgShown == -1 || (!wiffErrorFileList.isEmpty())) {
        if (msgLogFileList.isEmpty()) {
          msgLogFileList.add(tempFile.getName());
          showMultipleWiffFileMsgLog();
        }

        for (int i = 0; i < wiffErrorFileList.size(); i++) {
          // The output folder path is concatenated directly with the name, so it has to end with a
          // separator for these paths to resolve.
          new File(topFrame.getOutputFolder()
              + wiffErrorFileList.get(i) + ".txt").delete();
        }
        topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
      else if (wiffScanDlgShown == 1 || wiffScanDlgShown == -2) {
        File fileToBeDeleted = new File(topFrame.getOutputFolder() + fileName + ".txt");
        fileToBeDeleted.delete();
      }
      else if (wiffScanDlgShown == 0) {
        File faFileToBeDeleted = new File(topFrame.getOutputFolder() + fileName + ".txt");
        faFileToBeDeleted.delete();
        return null;
      }
      // Header text files may still exist for files whose parse was interrupted by a stop or close
      // option, or threw, so each selected file's ".txt" is removed if present.
      for (int i = 0; i < multipleFileArray.length; i++) {
        String tempFileName = multipleFileArray[i].getName();
        tempFileName = tempFileName.substring(0, tempFileName.lastIndexOf('.'));
        File fileToBeDeleted = new File(topFrame.getOutputFolder() + tempFileName + ".txt");
        if (fileToBeDeleted.exists()) {
          fileToBeDeleted.delete();
        }
      }

      // Any entry means some chosen file names were rejected earlier; the user is told before the
      // remaining profiles are processed.
      if (fileNameNotAllowedList.size() > 0) {
        JOptionPane.showMessageDialog(topFrame, MSGBundle.getValue("NAME_NOT_ALLOWED"),
            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
      }
      // Averaging runs before the tree update, and both use the lists gathered by
      // SelWiffMultipleSamplePrgBarClass in the positions fixed by showWiffSampleDialog.
      topFrame.getProfileManager().performAveraging(loadedProfileNoList, aMaxTICList,
          aMaxBPIList, aAverageProfilesParametersList);
      topFrame.getProfileManager().addToTreeNode(aToBeAddedInTreeProfileNoListsList);
      if (aSampleNameNotLoadedScanNoMapForWiff.size() > 0) {
        topFrame.getProfileManager().
            showMultipleFilScanErrorMsgLog(aSampleNameNotLoadedScanNoMapForWiff);
      }
      // A non-null empty list is the success signal loadProfile passes back to its caller.
      return new ArrayList();
    }
    else {
      return null;
    }
  }

  /**
   * Multiple Load wiff scan progress bar
   */
  private class MultipleLoadScanProgressBar implements Runnable {

    /**
     * Both maps stay null until run() starts, and loadProfile reads them through the getters only
     * after the progress dialog returns.
     */
    private Map sampleVectorMap = null;
    private Map cycleExpVectorMap = null;
    private SLProgressBarDlg slProgressBarDlg;

    /**
     * @Desc the private parameterized constructor for the class MultipleLoadScanProgressBar
     * @param slProgressBarDlg The SLProgressBarDlg that shows the progress of reading
     * the headers of the selected files
     *
     * @Name MultipleLoadScanProgressBar
     */

    MultipleLoadScanProgressBar(SLProgressBarDlg slProgressBarDlg, String title, String message) {
      // Overwrites the title and message the dialog was created with in loadProfile.
      this.slProgressBarDlg = slProgressBarDlg;
      this.slProgressBarDlg.setTitle(title);
      this.slProgressBarDlg.setMessage(message);
    }

    /**
     * @param Empty
     * @Name run
     * @Desc the method does the work of reading the header information of the
     * selected wiff files.
     * @return void
     */
    public void run() {
      try {
        // One step per file, which matches the single increment ParseWiffClass makes after each
        // successful parse.
        slProgressBarDlg.setProgressBarMaxValue(multipleFileArray.length);
        // Insertion order keeps the files in the order they were entered and parsed, and the casts
        // in showWiffSampleDialog depend on these being HashMap subclasses.
        sampleVectorMap = new LinkedHashMap();//keeps the wiff files in the order they were entered
        cycleExpVectorMap = new LinkedHashMap();
        Collections.synchronizedMap(sampleVectorMap);
        Collections.synchronizedMap(cycleExpVectorMap);
        boolean isSuccess = getHeaderInformation(sampleVectorMap, cycleExpVectorMap,
            slProgressBarDlg);
        // On cancel the dialog is left as is; the finishing steps below run only after a full pass
        // or an exception.
        if (!isSuccess) {
          return;
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
      // Also reached after an exception, so the dialog can always be closed even when a file
      // failed partway.
      slProgressBarDlg.setProgressBarFinite();
      slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
      slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
      // The ticked checkbox closes the dialog by itself; otherwise the user presses the button,
      // now titled Close.
      if (slProgressBarDlg
          .getIsCheckBoxSelected()) {
        slProgressBarDlg.dispose();
      }
      else {
        slProgressBarDlg.enableStopOrCloseButton();
      }
    }

    public Map getSampleVectorMap() {
      return sampleVectorMap;
    }

    public Map getCycleExpMap() {
      return cycleExpVectorMap;
    }

  }

  /**
   * Builds the sample selection dialog, reports files it could not load, and, if the user
   * proceeds, fetches the chosen scans on a worker thread. The list it returns holds, in order:
   * status, loaded profile numbers, max TIC, max BPI, averaging parameters, tree profile numbers,
   * and the map of scans that were not loaded.
   */
  private List showWiffSampleDialog(Map sampleVectorMap, String scanFilePath,
      int scanFileType, String helpFileName, int fileFormat, Map cycleExpVectorMap) {
    // The casts work because both maps were created as LinkedHashMap, which keeps file order for
    // LoadWiffFileUtil.
    HashMap cycleExpVectorHashMap = (HashMap) cycleExpVectorMap;
    HashMap sampleVectorHashMap = (HashMap) sampleVectorMap;
    String scanFilePathValue = scanFilePath;
    int scanFileTypeValue = scanFileType;
    String helpFileNameValue = helpFileName;
    int fileFormatValue = fileFormat;
    int isSpectrumDlgShown = 0;
    boolean isProceedToParse = true;
    List toBeReturned = null;
    LoadWiffScanDialog loadWiffScanDialog = null;

    LoadWiffFileUtil loadWiffFileUtil =
        new LoadWiffFileUtil(topFrame, sampleVectorHashMap, cycleExpVectorHashMap,
            scanFilePathValue, scanFileTypeValue, folderLocation);
    loadWiffScanDialog = loadWiffFileUtil.createWiffScanDilaog();
    // Appends to the list that showAndLoadScanData filled with sample-less files; the alias below
    // lets the log show both kinds together.
    wiffErrorFileList.addAll(loadWiffScanDialog.getWiffErrorList());
    msgLogFileList = wiffErrorFileList;
    if (wiffErrorFileList.size() > 0) {
      showMultipleWiffFileMsgLog();
    }
    long dataVectorMapSize = loadWiffScanDialog.getDataVectorSizeFromMap();
    // With no data to choose from, the list holds only -1, and the caller sends that value to its
    // error branch.
    if (dataVectorMapSize < 1) {
      loadWiffScanDialog = null;
      topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      toBeReturned = new ArrayList();
      toBeReturned.add(-1);
      return toBeReturned;
    }

    Map selectedSampleArrayMap = loadWiffScanDialog.getSelSampleArrayMap();
    for (Iterator iterator = selectedSampleArrayMap.keySet().iterator(); iterator.hasNext(); ) {
      String fileName = (String) iterator.next();
      int selectedSampleArray[] = (int[]) selectedSampleArrayMap.get(fileName);
      boolean isSingleExperiment = false;
      List tempList = new ArrayList();
      Map sampleMap = (Map) loadWiffFileUtil.getSampleMap().get(fileName);
      Sample selectedSample = null;
      for (int i = 0; i < selectedSampleArray.length; i++) {
        selectedSample = (Sample) sampleMap.get
            (new Integer(selectedSampleArray[i] + 1));
        int experimentNo = -1;
        double retentionTime = 0.0;
        List cycleList = selectedSample.getCycleList();
        if (cycleList.size() == 1) {
          Cycle cycle = (Cycle) cycleList.get(0);
          List experimentList = cycle.getExperimentList();
          if (experimentList.size() == 1) {
            retentionTime = ((Experiment) experimentList.get(0)).getRetentionTime();
            experimentNo = ((Experiment) experimentList.get(0)).getExperimentNo();
            isSingleExperiment = true;
            tempList.add((selectedSampleArray[i] + 1) + "_" + cycle.getCycleNo() + "_" +
                experimentNo + "_" + retentionTime);
          }
          else {
            isSingleExperiment = false;
            break;
          }
        }
        else if (cycleList.size() > 1) {
          isSingleExperiment = false;
          break;
        }
      }
    }

    // Only a return of 0 continues; any other result leaves infoToBeReturned empty and the caller
    // returns null.
    if (loadWiffScanDialog.showDlg() == 0) {
      isProceedToParse = true;
    }
    else {
      isProceedToParse = false;
    }
    List infoToBeReturned = new ArrayList();
    if (isProceedToParse) {
      try {
        // Status 1 sends the caller to its branch that deletes the temporary text file.
        isSpectrumDlgShown = 1;
        infoToBeReturned.add(isSpectrumDlgShown);
        // The constructor sets the field slProgressBarDlg to a new dialog, so it has to run before
        // that field is shown below.
        SelWiffMultipleSamplePrgBarClass slProgBarObj = new SelWiffMultipleSamplePrgBarClass
            (loadWiffScanDialog, loadWiffFileUtil, MenuBundle.getValue("RETRIEVING_SCANNED_VALUE"),
                MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
        Thread selectedProgBarThread = new Thread(slProgBarObj);
        selectedProgBarThread.start();
        topFrame.getStatusBar().setStatusBarLbl
            (MenuBundle.getValue("LOADING_SELECTED_SCANNO_VALUE"));
        // Blocks the results below until the dialog returns; the worker thread fills the lists
        // that are read next.
        slProgressBarDlg.showSLProgressBarDlg();
        topFrame.getStatusBar().setStatusBarLbl("Ready");
        slProgBarObj.getSelectedSampleMap();
        infoToBeReturned.add(slProgBarObj.getLoadedProfileNoList());
        infoToBeReturned.add(slProgBarObj.getMaxTicList());
        infoToBeReturned.add(slProgBarObj.getMaxBpiList());
        infoToBeReturned.add(slProgBarObj.getAverageProfileParameterList());
        infoToBeReturned.add(slProgBarObj.getToBeAddedInTreeProfileNoListsList());
        // Scans that could not be loaded, keyed by sample name; the caller shows them in a
        // separate error log when this map is not empty.
        infoToBeReturned.add(loadWiffScanDialog.geFileNameSampleScanNoMap());
      } catch (Exception theEx) {
        theEx.printStackTrace();
      }
    }
    else {
      topFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    return infoToBeReturned;
  }

  /**
   * Writes the names in msgLogFileList to the shared message document under a single- or
   * multiple-file heading and opens the log window.
   */
  private void showMultipleWiffFileMsgLog() {

    StringBuffer profileListString = new StringBuffer();
    Set setOfMsgLogFiles = new TreeSet();

    if (msgLogFileList != null) {
      setOfMsgLogFiles.addAll(msgLogFileList);
    }
    // The TreeSet counts distinct names, and that count sets how many entries are taken from
    // msgLogFileList in list order, one per line with a leading space.
    for (int i = 0; i < setOfMsgLogFiles.size(); i++) {
      profileListString.append(' ').append((String) msgLogFileList.get(i));
      if (i != setOfMsgLogFiles.size() - 1) {
        profileListString.append('\n');
      }
    }
    PApplication.itsMessageDoc.clear();
    int messageLength = 1;
    StringBuffer message = new StringBuffer();
    // More than one distinct name picks the plural heading; one or none picks the singular.
    if (setOfMsgLogFiles.size() > messageLength) {
      message.append(MSGBundle.getValue("MULTIPLE_WIFF_FILES_COULD_NOT_BE_LOADED"));
    }
    else {
      message.append(MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED"));
    }
    // The trim removes the leading space of the first name and the line break after the last.
    message.append(profileListString.toString().trim()).append('\n');
    message.append(MSGBundle.getValue("WIFF_NOT_LOADING_REASONS"));
    PApplication.itsMessageDoc.insertNormalMsg(message.toString());
    ViewLog viewLog = new ViewLog(topFrame);
    viewLog.showLog(false);
  }

  /**
   * Multiple Selected sample plot Prg Bar class
   */
  private class SelWiffMultipleSamplePrgBarClass implements Runnable {

    /**
     * Null after an exception in run(), otherwise the map returned by getSelectedScanDataMap.
     */
    private Map selectedScanDataMap = null;
    private LoadWiffFileUtil loadWiffFileUtil;
    private LoadWiffScanDialog loadWiffScanDialog;
    private int errorValue = 0;

    private ArrayList<ArrayList> loadedProfileNoList;
    private ArrayList<ArrayList> maxTicList;
    private ArrayList<ArrayList> maxBpiList;
    private List<AverageProfilesParameters> averageProfilesParametersList;
    /**
     * Starts as an empty list, so the getter never returns null even if run() fails before filling
     * it.
     */
    private List toBeAddedInTreeWiffProfileNoListsList = new ArrayList();

    /**
     * @Desc the public parameterized constructor for the
     * class SelWiffMultipleSamplePrgBarClass
     *
     * @Name SelWiffMultipleSamplePrgBarClass
     */

    public SelWiffMultipleSamplePrgBarClass(LoadWiffScanDialog loadWiffScanDialog,
        LoadWiffFileUtil loadWiffFileUtil, String
        title, String message) {
      // Assigns the outer class's dialog field, because this class has no field of its own with
      // that name.
      slProgressBarDlg = new SLProgressBarDlg(topFrame, title, message);
      this.loadWiffFileUtil = loadWiffFileUtil;
      this.loadWiffScanDialog = loadWiffScanDialog;
    }

    /**
     * @param Empty
     * @Name run
     * @Desc the method does the work of getting the spectrum info from sample and display
     * the progress bar for selected sample retrieval action.
     * @return void
     */
    public void run() {
      try {
        // Fetches the selected scan data while updating this thread's progress dialog; the lists
        // read further down are filled by this call.
        selectedScanDataMap = loadWiffScanDialog.getSelectedScanDataMap(loadWiffFileUtil,
            slProgressBarDlg);
        List tempProfileNoList = null;
        tempProfileNoList = loadWiffScanDialog.getProfileNoListTobeAdded();
        if (tempProfileNoList.size() > 0) {
          toBeAddedInTreeWiffProfileNoListsList.addAll(tempProfileNoList);
        }

        // If any selected file is already loaded, nothing is queued for the tree, and the queued
        // numbers are replaced by a fresh empty list.
        if (loadWiffScanDialog.isAnySelectedWiffFileAlreadyLoaded()) {
          toBeAddedInTreeWiffProfileNoListsList = new ArrayList();
        }
        // Once data retrieval is done the stop button is disabled, so the tree-loading step that
        // follows cannot be interrupted from this dialog.
        slProgressBarDlg.disableStopOrCloseButton();
        slProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));

        loadedProfileNoList = loadWiffScanDialog.getLoadedProfileNoList();
        maxTicList = loadWiffScanDialog.getMaxTICList();
        maxBpiList = loadWiffScanDialog.getMaxBPIList();
        averageProfilesParametersList = loadWiffScanDialog.getAverageProfileParameterList();

      }
      catch (Exception exception) {
        exception.printStackTrace();
        selectedScanDataMap = null;
      }
      // Runs after an exception too, so the dialog always reaches its Close state.
      slProgressBarDlg.setProgressBarFinite();
      slProgressBarDlg.setMessage("Completed");
      slProgressBarDlg
          .setButtonTitle("Close");
      if (slProgressBarDlg
          .getIsCheckBoxSelected()) {
        slProgressBarDlg.dispose();
      }
      else {
        slProgressBarDlg.enableStopOrCloseButton();
      }
    }

    /**
     * @param Empty
     * @Name getAverageProfileParameterList
     * @Desc the method does the work of getting the average profile parameters list
     * @return List
     */
    public List<AverageProfilesParameters> getAverageProfileParameterList() {
      return averageProfilesParametersList;
    }

    public ArrayList<ArrayList> getMaxBpiList() {
      return maxBpiList;
    }

    public ArrayList<ArrayList> getMaxTicList() {
      return maxTicList;
    }

    /**
     * @param Empty
     * @Name getLoadedProfileNoList
     * @Desc the method does the work of getting the getLoadedProfileNoList list
     * @return List
     */
    public ArrayList<ArrayList> getLoadedProfileNoList() {
      return loadedProfileNoList;
    }

    public List getToBeAddedInTreeProfileNoListsList() {
      return toBeAddedInTreeWiffProfileNoListsList;
    }

    /**
     * @param Empty
     * @Name getSelectedSampleMap
     * @Desc the method does the work of getting the selected sample map
     * @return Map
     */
    public Map getSelectedSampleMap() {
      return selectedScanDataMap;
    }
  }

  /**
   * Runs the external header extractor for one file and adds its parsed sample names and
   * cycle/experiment data to the shared maps under the file name.
   */
  private class ParseWiffClass {

    private File defaultPathFile;
    private Parser parser;
    private String selectedFileName;
    private SLProgressBarDlg slProgressBarDlg;
    private Map sampleVectorDataMap;
    private Map cycleExpVectorDataMap;

    private ParseWiffClass(SLProgressBarDlg slProgressBarDlg, File defaultPathFile,
        String selectedFileName, Map sampleVectorDataMap, Map cycleExpVectorDataMap) {
      this.defaultPathFile = defaultPathFile;
      this.selectedFileName = selectedFileName;
      this.slProgressBarDlg = slProgressBarDlg;
      this.sampleVectorDataMap = sampleVectorDataMap;
      this.cycleExpVectorDataMap = cycleExpVectorDataMap;
    }

    /**
     * Runs on the header worker thread; the maps are filled before the cancel check, so a file
     * that was parsed is kept even if the user stops right afterwards.
     */
    private void execute() {
      try {
        String fileSeparator = System.getProperty("file.separator");
        String userDirectory = System.getProperty("user.dir");
        // Same path that scansListTxtFile builds, assuming the TXT_EXTENTION bundle value is
        // ".txt"; the executable writes the headers here.
        String outputFileName = topFrame.getOutputFolder() + selectedFileName
            + MenuBundle.getValue("TXT_EXTENTION");
        String wiffExeName = userDirectory + fileSeparator
            + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME")
            + fileSeparator
            + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + fileSeparator
            + MenuBundle.getValue("WIFF_EXE_NAME");

        String command = wiffExeName + " -getScansHeaders "
            + "\"" + defaultPathFile.getAbsolutePath() + "\"" + " -o "
            + "\"" + outputFileName + "\"";

        // The child's standard output is read until it ends; readLine returns null only when the
        // process closes that stream, and parsing starts after that point.
        Process process = Runtime.getRuntime().exec(command);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader
            (process.getInputStream()));
        String string = "";
        while ((string = bufferedReader.readLine()) != null) {
          // drain the process output until it finishes
        }
        parser = ParserFactory.getParser(14);
        String scansListTxtFile = topFrame.getOutputFolder() + this.selectedFileName +
            ".txt";
        // The parser's map goes to createWiffHeaderInfoDataMaps, whose keys 1 and 2 give the two
        // values stored below.
        Map headerInfoMap =
            createWiffHeaderInfoDataMaps((Map) parser.parse(new File(scansListTxtFile)));

        sampleVectorDataMap.put(selectedFileName, headerInfoMap.get(1));
        cycleExpVectorDataMap.put(selectedFileName, headerInfoMap.get(2));

        // With option 1 or 2 the progress is not advanced and the text file is kept;
        // showAndLoadScanData later deletes any such leftover file.
        if (slProgressBarDlg.getOption() == 2 ||
            slProgressBarDlg.getOption() == 1) {
          return;
        }

        // Counts only parsed files, so the completion check below succeeds only when every file
        // got through this line.
        slProgressBarDlg.setProgressBarValue(slProgressBarDlg.getProgressBarValue() + 1);
        File fileToBeDeleted = new File(scansListTxtFile);
        if (fileToBeDeleted.exists()) {
          fileToBeDeleted.delete();
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }

      // Checked even after an exception; when a file failed, the count never reaches the total and
      // run() finishes the dialog instead.
      if (slProgressBarDlg.getProgressBarValue() == multipleFileArray.length) {
        slProgressBarDlg.setProgressBarFinite();
        slProgressBarDlg.setMessage("Completed");
        slProgressBarDlg.setButtonTitle("Close");
        if (slProgressBarDlg
            .getIsCheckBoxSelected()) {
          slProgressBarDlg.dispose();
        }
        else {
          slProgressBarDlg.enableStopOrCloseButton();
        }

      }
    }
  }

  /**
   * Turns the parser's map into two parallel lists keyed 1 and 2. For each sample, list 1 gets its
   * trimmed name, and list 2 gets a one-entry map from the string form of the Vector's first
   * element to its second element. For example, "S1" with a Vector of ("3", v) adds "S1" and {"3"
   * = v}.
   */
  private Map createWiffHeaderInfoDataMaps(Map map) {
    Iterator mapIterator = map.keySet().iterator();
    List sampleNameList = new ArrayList();
    List cycleExpList = new ArrayList();
    while (mapIterator.hasNext()) {
      String sampleName = mapIterator.next().toString().trim();
      sampleNameList.add(sampleName);
      Vector cycleExpVector = (Vector) map.get(sampleName);
      Map cycleExpMap = new HashMap();
      cycleExpMap.put(cycleExpVector.get(0).toString(), cycleExpVector.get(1));
      cycleExpList.add(cycleExpMap);
    }
    // The Integer keys 1 and 2 match the autoboxed lookups in ParseWiffClass.execute.
    Map listMap = new LinkedHashMap();
    listMap.put(1, sampleNameList);
    listMap.put(2, cycleExpList);
    return listMap;
  }

  /**
   * Clears and nullifies the collections held by this class.
   */
  private void clear() {
    // Each collection is emptied and then nulled; the caller's fileNameNotAllowedList is emptied
    // too, because it is the same object.
    if (msgLogFileList != null) {
      msgLogFileList.clear();
      msgLogFileList = null;
    }
    if (itsAlreadyLoadedScanNoListMap != null) {
      itsAlreadyLoadedScanNoListMap.clear();
      itsAlreadyLoadedScanNoListMap = null;
    }
    if (fileNameNotAllowedList != null) {
      fileNameNotAllowedList.clear();
      fileNameNotAllowedList = null;
    }

    if (wiffErrorFileList != null) {
      wiffErrorFileList.clear();
      wiffErrorFileList = null;
    }

  }
}
