/*
 * Runs a native executable that reads selected scans out of an .lcd file and shows a progress
 * dialog while it runs, and builds the dialog used to pick those scans. The caller passes a map
 * from file name to a map of LcdFileEventInfo entries. generateLcdFileData starts a worker thread
 * that builds the command, runs the process and drains its output. Meanwhile the caller's thread
 * blocks on a modal progress dialog. After the dialog closes, a cancel choice or a worker
 * exception is raised as an exception to the caller.
 */
package com.braderen.simlipid.utility;

import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LcdFileEventInfo;
import com.braderen.simlipid.gui.LoadLcdScanDialog;
import com.braderen.simlipid.gui.SLProgressBarDlg;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @purpose Load Shimadzu LCD File
 */
public class LoadLcdFileUtil {
    /**
     * Keyed by file name, and each value is cast to a LinkedHashMap of event entries when the
     * worker reads it.
     */
    private Map eventMap;
    private TopFrame parentFrame;
    private LoadLcdScanDialog itsLoadLcdScanDialog;
    private String scanFilePath;
    private String folderLocation;
    private List lcdErrorFileList;
    /**
     * The worker thread sets these two fields and the caller's thread reads them, so on cancel the
     * caller can destroy the running process and close its output reader.
     */
    private Process process = null;
    private BufferedReader scanDataBufferedReader;

    public LoadLcdFileUtil(TopFrame frame, Map eventMap, String scanFilePath, String folderLocation) {
        this.eventMap = eventMap;
        this.scanFilePath = scanFilePath;
        this.folderLocation = folderLocation;
        this.parentFrame = frame;
    }

    /**
     * @purpose method to get the scan count of selected file
     * @param theSelectedFile
     * @return scan count
     */
    @SuppressWarnings("rawtypes")
    private int getSelectedFileScanCount(String theSelectedFile, Map eventMap) {
        // Adds up the sizes of the scan lists of every event entry. For example, two events with 3
        // and 5 scans give 8.
        int scanCountL = 0;
        try {
            Map eventMapL = eventMap;
            Iterator aEventMapIterator = eventMapL.keySet().iterator();
            while(aEventMapIterator.hasNext()) {
                // Each value is fetched again by the trimmed string form of its key, so a key must
                // equal that form.
                LcdFileEventInfo eventInfoL = (LcdFileEventInfo) eventMapL.get(aEventMapIterator.next().toString().trim());
                scanCountL = scanCountL + (eventInfoL.getScanList()).size();
            }
        }
        catch(Exception e) {
            // On any failure, such as a value that is not an LcdFileEventInfo, the count summed so
            // far is returned.
            e.printStackTrace();
        }
        return scanCountL;
    }

    /**
     * @purpose method to check whether the selected scan file exists
     * @return true if the file exists
     */

    private boolean isSelectedScanFileExists(String theSelectedScanFilePath) {
        File fileL = new File(theSelectedScanFilePath);
        if(fileL.exists())
            return true;
        else
            return false;
    }

    public LoadLcdScanDialog createLcdScanDilaog() {
        // Makes a new error list on each call and gives it to the dialog, which fills it.
        lcdErrorFileList = new ArrayList();
        String helpFileL = HelpFileBundle.getValue("LOAD_SHIMADZU_QQQ_PROFILE_HELP_FILE");
        // File type 2 selects the QTOF help key; any other type keeps the QQQ key.
        if(parentFrame.getShimadzuLcdFileType() == 2) {
            helpFileL = HelpFileBundle.getValue("LOAD_SHIMADZU_QTOF_PROFILE_HELP_FILE");
        }
        itsLoadLcdScanDialog = new LoadLcdScanDialog(parentFrame, eventMap, scanFilePath, helpFileL, folderLocation);
        itsLoadLcdScanDialog.setLcdErrorList(lcdErrorFileList);
        return itsLoadLcdScanDialog;
    }

    // reads the selected scan data from the lcd file with the native
    // executable while a progress dialog is shown
    public void generateLcdFileData(final String fileName, final int scanCount, final boolean isCentroidedData, SLProgressBarDlg slProgressBarDlg)
            throws Exception {
        Dimension parentSizeL = Toolkit.getDefaultToolkit().getScreenSize();
        final SLProgressBarDlg scanDataProgressBarDlgL = new SLProgressBarDlg(parentFrame,
                (MenuBundle.getValue("READING_SHIMADZU_FILES")), "Reading file \"" + fileName + ".lcd" + "\"" + "...");
        scanDataProgressBarDlgL.setModal(true);
        // The size used here comes from the dialog passed in, not from the new one. For example, a
        // 1920x1080 screen and a 300x120 dialog give x = 1280 - 200 = 1080 and y = 720 - 66 = 653.
        Dimension dialogSizeL = slProgressBarDlg.getSize();
        int horizontalLocation = (int) (parentSizeL.width / 1.5 - dialogSizeL.width / 1.5);
        int verticalLocation = (int) (parentSizeL.height / 1.5 - dialogSizeL.height / 1.8);
        scanDataProgressBarDlgL.setLocation(horizontalLocation, verticalLocation);
        scanDataProgressBarDlgL.enableCloseOnEndCheckBox(false);

        // A one-element array lets the anonymous thread pass its exception back to the caller,
        // because a captured local must be final.
        final Exception[] workerExceptionL = new Exception[1];
        Thread scanDataThreadL = new Thread() {
            public void run() {
                try {
                    String fileSepL = System.getProperty("file.separator");
                    String userDirectoryL = System.getProperty("user.dir");
                    String nativeLibFolderNameL = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
                    String brukerExeFolderNameL = MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME");
                    String lcdFileNameL = MenuBundle.getValue("LCD_EXE_NAME");
                    String folderPath = folderLocation;

                    LinkedHashMap scanMapL = (LinkedHashMap) eventMap.get(fileName);
                    getSelectedFileScanCount(fileName, scanMapL);

                    // scanFilePath must contain a backslash. The output path given to the
                    // executable is the part before the last one.
                    String scanFilePathL = scanFilePath.substring(0, scanFilePath.lastIndexOf("\\"));
                    String lcdScanFilePathL = folderPath + "\\" + fileName + ".lcd";

                    String lcdExeNameL = userDirectoryL + fileSepL + nativeLibFolderNameL + fileSepL + brukerExeFolderNameL + fileSepL + lcdFileNameL;

                    String outputFolderNameL = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
                    String selectedScanFilePathL = userDirectoryL + fileSepL + outputFolderNameL + fileSepL;
                    selectedScanFilePathL += fileName + "_Selected" + ".txt";
                    // If the file of selected scan numbers is missing, the executable is not run.
                    if(!isSelectedScanFileExists(selectedScanFilePathL)) {
                        return;
                    }
                    String centroidStringL;
                    if(isCentroidedData) {
                        centroidStringL = "y";
                    }
                    else {
                        centroidStringL = "n";
                    }
                    String isShimadzuQtofFileL = "n";
                    if(parentFrame.getShimadzuLcdFileType() == 2) {
                        isShimadzuQtofFileL = "y";
                    }

                    // The executable gets the .lcd path, the output path, the centroid flag, the
                    // total scan count, the file of selected scan numbers and the QTOF flag.
                    String commandL = lcdExeNameL + " -getScansData " + "\"" + lcdScanFilePathL + "\"" + " -o " + "\"" + scanFilePathL + "\"" + " -isCentroidedData " + centroidStringL + " -TotalScans " + scanCount
                            + " -ScansNos " + "\"" + selectedScanFilePathL + "\" isQTOF " + isShimadzuQtofFileL;
                    process = Runtime.getRuntime().exec(commandL);
                    // The loop below reads standard output to its end, so the thread waits until
                    // the process closes its output.
                    scanDataBufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String strL = "";
                    // drain the process output until it finishes
                    while((strL = scanDataBufferedReader.readLine()) != null) {
                    }
                    // The output path and the file of selected scan numbers are both deleted once
                    // the process has finished.
                    File outputFileL = new File(scanFilePathL);
                    if(outputFileL.exists())
                        outputFileL.delete();
                    File scanNoFilePathL = new File(selectedScanFilePathL);
                    if(scanNoFilePathL.exists())
                        scanNoFilePathL.delete();
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                    // Kept so the caller's thread can rethrow it after the dialog closes.
                    workerExceptionL[0] = exception;
                }
                // Disposing the modal dialog lets the blocked showSLProgressBarDlgForThermo call
                // return on the caller's thread.
                scanDataProgressBarDlgL.dispose();
            }
        };

        scanDataThreadL.start();
        // The dialog was set modal, so this call blocks while the worker runs.
        scanDataProgressBarDlgL.showSLProgressBarDlgForThermo();
        // Option 2 on either dialog, or option 1 on this one, is handled as a stop by the user.
        // The process is destroyed, its reader is closed and the stop message is thrown.
        if(scanDataProgressBarDlgL.getOption() == 2 || slProgressBarDlg.getOption() == 2) {
            if(process != null) {
                process.destroy();
                if(scanDataBufferedReader != null) {
                    scanDataBufferedReader.close();
                }
            }
            throw new Exception(MenuBundle.getValue("STOPPED_SHIMADZU_BY_USER"));
        }
        else if(scanDataProgressBarDlgL.getOption() == 1) {
            if(process != null) {
                process.destroy();
                if(scanDataBufferedReader != null) {
                    scanDataBufferedReader.close();
                }
            }
            throw new Exception(MenuBundle.getValue("STOPPED_SHIMADZU_BY_USER"));
        }
        // Rethrows on the caller's thread a failure from the worker, only when neither dialog
        // asked to stop.
        if(workerExceptionL[0] != null) {
            throw workerExceptionL[0];
        }
    }
}
