package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.Parser;
import com.braderen.simlipid.control.WatersRawFileHeaderParser;
import com.braderen.simlipid.data.ProfileTreeNode;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.gui.SLProgressBarDlg;
import com.braderen.simlipid.utility.ParserFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class ProfileManager extends AbstractManager {
    /** TopFrame object **/
    private TopFrame itsTopFrame;
    /** ProfileModule **/
    private ProfileModule itsProfileModule;

    /**
     * The completion checks in the parse classes compare the progress value with the length of
     * this array, so it has to hold the full batch before parsing starts.
     */
    private File[] itsMultipleFileArray = null;

    /**
     * This class will represent the parsing process for the Thermo raw files
     * It implements the runnable interface here
     */
    private class ParseThermoClass implements Runnable {
        private File aDefaultPath = null;
        /** Parser for file type specified **/
        private Parser aParser = null;
        /** Raw file format **/
        private int aFileFormat;
        /** Holds index of the file type **/
        private int aFileIndex = -1;
        /** Holds the integer value of the max profile number **/
        private int aMaxProfileNo = -1;
        /** File Name **/
        private String aSelFileName = null;
        /** Holds reference of progress bar window **/
        private SLProgressBarDlg aSLProgressBarDlg = null;

        /** holds the added profile/MS scan list **/
        private Map itsScanDataMap;
        /** holds the list of the processed raw file path **/
        private List itsFileNameList;

        /**
         * @param theSLProgressBarDlg
         * @param theDefaultPath
         * @param theFileFormat
         * @param theFileIndex
         * @param theMaxProfileNo
         * @param theSelFileName
         * @param theScanDataMap
         * @param theFileNameList
         */
        public ParseThermoClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath,
                                int theFileFormat, int theFileIndex, int theMaxProfileNo, String theSelFileName, Map theScanDataMap, List theFileNameList) {

            // fileFormat, fileIndex and maxProfileNo are stored here but never read by execute.
            aDefaultPath = theDefaultPath;
            aFileFormat = theFileFormat;
            aFileIndex = theFileIndex;
            aMaxProfileNo = theMaxProfileNo;
            aSelFileName = theSelFileName;
            aSLProgressBarDlg = theSLProgressBarDlg;
            itsScanDataMap = theScanDataMap;
            itsFileNameList = theFileNameList;
        }

        /**
         * Execute the code in a thread
         */
        public void run() {
            execute();
        }

        /**
         * Function responsible for parsing the Thermo Raw File
         */

        private void execute() {
            try {

                String aFileSep = System.getProperty("file.separator");

                String aUserDir = System.getProperty("user.dir");

                // The output folder is concatenated directly with the file name, so it is expected
                // to end with a separator already.
                String aOutputFileName = itsTopFrame.getOutputFolder() + aSelFileName + MenuBundle.getValue("TXT_EXTENTION");

                String aThermoExeName = aUserDir + aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") +
                        aFileSep + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep +
                        itsTopFrame.getThermoMSFileReaderExeName();

                // The input path and the output path are wrapped in quotes so that paths
                // containing spaces stay single arguments. The executable path is not quoted.
                String aCommand = aThermoExeName + " -getScansHeaders " + "\"" + aDefaultPath.getAbsolutePath() + "\"" + " -o " + "\"" + aOutputFileName + "\"";
                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                String aStr = "";
                // Reading the child's stdout until it closes makes this thread wait for the export
                // to finish before the text file is parsed; the lines themselves are discarded.
                // Only stdout is drained, so output on stderr is never read.
                while (((aStr = aBufferedReader.readLine()) != null)) {
                }

                // Parser type 12 reads the scan header text file written by the external reader.
                aParser = ParserFactory.getParser(12);

                // This name must match the -o argument above. Both use the output folder plus the
                // selected file name, with the extension from the bundle on one side and a literal
                // .txt on the other.
                String aScansListTxtFile = itsTopFrame.getOutputFolder() + aSelFileName + ".txt";
                Map aLCDParserMap = (Map) aParser.parse(new File(aScansListTxtFile));
                Map aScanDataMap = createThermoScanDataMap(aLCDParserMap);

                // When the dialog option is 2, the parsed data is neither stored nor counted, and
                // the scan list text file is left on disk.
                if (aSLProgressBarDlg.getOption() == 2) {
                    return;
                }

                // The scan data is keyed by the selected file name, so a second file with the same
                // name replaces the earlier entry, while the file list still gets both paths.
                itsScanDataMap.put(aSelFileName, aScanDataMap);
                itsFileNameList.add(aDefaultPath.toString());

                // The read, increment and write of the progress value is not atomic. Parallel runs
                // could lose a count and stop the completion check from ever matching.
                aSLProgressBarDlg.setProgressBarValue(aSLProgressBarDlg.getProgressBarValue() + 1);

                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists()) {
                    aFileToBeDeleted.delete();
                }

            } catch (Exception theException) {
                theException.printStackTrace();
            }
            // This check runs even after an exception or an early return, so the dialog is
            // finished only when the progress value equals the number of selected files. A file
            // that fails before its increment leaves the count short, and the dialog never reaches
            // the completed state.
            if (aSLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                aSLProgressBarDlg.setProgressBarFinite();
                aSLProgressBarDlg.setMessage("Completed");
                aSLProgressBarDlg.setButtonTitle("Close");
                if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                    aSLProgressBarDlg.dispose();
                } else {
                    aSLProgressBarDlg.enableStopOrCloseButton();
                }
            }
        }
    }

    /**
     * This class will represent the parsing process for the Waters raw files
     */
    private class ParseWatersRawClass {
        private File defaultPathFile;
        /** Parser for file type specified **/
        private Parser parser;
        /** Raw file format **/
        private int fileFormat;
        /** Holds index of the file type **/
        private int fileIndex = -1;
        /** Holds the integer value of the max profile number **/
        private int maxProfileNo = -1;
        /** File Name **/
        private String selFileName;
        /** Holds reference of progress bar window **/
        private SLProgressBarDlg sLProgressBarDlg;

        /** Holds the FunctionMap values when reading Water Raw files **/
        private Map functionMap;

        private int totalScanCount;

        private boolean isWaterQqQRawFile;

        /**
         * @param theSLProgressBarDlg
         * @param theDefaultPath
         * @param theFileFormat
         * @param theFileIndex
         * @param theMaxProfileNum
         * @param theSelFileName
         * @param theFunctionMap
         * @param theIsWaterQqQRawFile
         */
        private ParseWatersRawClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNum, String theSelFileName, Map theFunctionMap, boolean theIsWaterQqQRawFile) {

            defaultPathFile = theDefaultPath;
            fileFormat = theFileFormat;
            fileIndex = theFileIndex;
            maxProfileNo = theMaxProfileNum;
            selFileName = theSelFileName;
            sLProgressBarDlg = theSLProgressBarDlg;
            functionMap = theFunctionMap;
            isWaterQqQRawFile = theIsWaterQqQRawFile;
        }


        /**
         * Function responsible for parsing the Waters Raw File
         */

        private void execute() {
            try {

                String aFileSeparator = System.getProperty("file.separator");

                String aUserDir = System.getProperty("user.dir");

                String aOutputFileName = itsTopFrame.getOutputFolder() + selFileName + MenuBundle.getValue("TXT_EXTENTION");

                String aWatersExeFileName = itsTopFrame.getWatersExeFileName();

                String aWatersQqQExeFileName = aUserDir + aFileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") +
                        aFileSeparator + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSeparator +
                        aWatersExeFileName;

                String aCommand = "";

                if (isWaterQqQRawFile) {

                    // The parent folder is quoted separately from the file name, and a doubled
                    // backslash is added inside the quotes. The trailing argument, QqQ here and
                    // Others below, is the only difference between the two commands.
                    aCommand = "\"" + aWatersQqQExeFileName + "\"" + " -getScansHeaders " + "\"" + defaultPathFile.getParent() + "\\\\" + "\"" + " \"" + defaultPathFile.getName() + "\"" + " -o " + "\"" + aOutputFileName + "\"" + " QqQ";

                } else {

                    aCommand = "\"" + aWatersQqQExeFileName + "\"" + " -getScansHeaders " + "\"" + defaultPathFile.getParent() + "\\\\" + "\"" + " \"" + defaultPathFile.getName() + "\"" + " -o " + "\"" + aOutputFileName + "\"" + " Others";

                }


                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                String aStr = "";
                while (((aStr = aBufferedReader.readLine()) != null)) {
                }

                // Parser type 16 is cast to WatersRawFileHeaderParser. Any other parser type here
                // would throw a ClassCastException, which the catch below only prints.
                parser = ParserFactory.getParser(16);
                ((WatersRawFileHeaderParser) parser).setIsWaterQqQRawFile(itsTopFrame.isWatersQqQFile());

                String aScansListTxtFile = itsTopFrame.getOutputFolder() + selFileName + ".txt";
                Map aLCDParserMap = (Map) parser.parse(new File(aScansListTxtFile));
                functionMap.put(selFileName, aLCDParserMap);

                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists()) {
                    aFileToBeDeleted.delete();
                }


                // This check comes after the data is stored in the function map and the text file
                // is deleted, so with option 1 or 2 the results are still kept; only the progress
                // increment and the completion handling are skipped.
                if (sLProgressBarDlg.getOption() == 2 || sLProgressBarDlg.getOption() == 1) {
                    return;
                }
                sLProgressBarDlg.setProgressBarValue(sLProgressBarDlg.getProgressBarValue() + 1);
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            if (sLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                sLProgressBarDlg.setProgressBarFinite();
                sLProgressBarDlg.setMessage("Completed");
                sLProgressBarDlg.setButtonTitle("Close");
                if (sLProgressBarDlg.getIsCheckBoxSelected()) {
                    sLProgressBarDlg.dispose();
                } else {
                    sLProgressBarDlg.enableStopOrCloseButton();
                }
            }
        }
    }

    /**
     * This class will represent the parsing process for the LCD raw files
     */
    private class ParseLcdClass {
        private File defaultPathFile;
        /** Parser for file type specified **/
        private Parser parser;
        /** Raw file format **/
        private int fileFormat;
        /** Holds index of the file type **/
        private int fileIndex = -1;
        /** Holds the integer value of the max profile number **/
        private int maxProfileNo = -1;
        /** File Name **/
        private String selFileName;
        /** Holds reference of progress bar window **/
        private SLProgressBarDlg sLProgressBarDlg;

        /** Holds the EventMap values when reading Lcd Raw files **/
        private Map eventMap;

        /**
         * @param theSLProgressBarDlg
         * @param theDefaultPath
         * @param theFileFormat
         * @param theFileIndex
         * @param theMaxProfileNum
         * @param theSelFileName
         * @param theEventMap
         */
        private ParseLcdClass(SLProgressBarDlg theSLProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNum, String theSelFileName, Map theEventMap) {

            defaultPathFile = theDefaultPath;
            fileFormat = theFileFormat;
            fileIndex = theFileIndex;
            maxProfileNo = theMaxProfileNum;
            selFileName = theSelFileName;
            sLProgressBarDlg = theSLProgressBarDlg;
            eventMap = theEventMap;

        }


        /**
         * Function responsible for parsing the LCD Raw File
         */

        private void execute() {
            try {

                String aFileSeparator = System.getProperty("file.separator");

                String aUserDir = System.getProperty("user.dir");

                String aOutputFileName = itsTopFrame.getOutputFolder() + selFileName + MenuBundle.getValue("TXT_EXTENTION");

                String aDataPath = aUserDir + aFileSeparator + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") +
                        aFileSeparator + MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSeparator +
                        MenuBundle.getValue("LCD_EXE_NAME");

                String aCommand = aDataPath + " -getScansHeaders " + "\"" + defaultPathFile.getAbsolutePath() + "\"" + " -o " + "\"" + aOutputFileName + "\"";
                Process aProcess = Runtime.getRuntime().exec(aCommand);

                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
                String aStr = "";
                while (((aStr = aBufferedReader.readLine()) != null)) {
                }

                // Parser type 15 reads the scan header text file written by the LCD executable.
                parser = ParserFactory.getParser(15);

                String aScansListTxtFile = itsTopFrame.getOutputFolder() + selFileName + ".txt";
                Map aLCDParserMap = (Map) parser.parse(new File(aScansListTxtFile));
                eventMap.put(selFileName, aLCDParserMap);

                // This check comes after the event map is filled but before the text file is
                // deleted, so with option 1 or 2 the data is kept and the text file stays in the
                // output folder.
                if (sLProgressBarDlg.getOption() == 2 || sLProgressBarDlg.getOption() == 1) {
                    return;
                }
                sLProgressBarDlg.setProgressBarValue(sLProgressBarDlg.getProgressBarValue() + 1);
                File aFileToBeDeleted = new File(aScansListTxtFile);
                if (aFileToBeDeleted.exists()) {
                    aFileToBeDeleted.delete();
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            if (sLProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {
                sLProgressBarDlg.setProgressBarFinite();
                sLProgressBarDlg.setMessage("Completed");
                sLProgressBarDlg.setButtonTitle("Close");
                if (sLProgressBarDlg.getIsCheckBoxSelected()) {
                    sLProgressBarDlg.dispose();
                } else {
                    sLProgressBarDlg.enableStopOrCloseButton();
                }
            }
        }

    }

    /**
     * This class will represent the delete process for the selected profile node
     * It implements the runnable interface here
     */
    private class SLDelProgressBarClass implements Runnable {
        /** single instance of SLProgressBarDlg to show the delete process.**/
        private SLProgressBarDlg aSLProgressBarDlg;
        private int aSelectedNodeNumber;
        private ProfileTreeNode aSelectedNode;
        private String aFileType;

        /**
         * @param theSLProgressBarDlg
         * @param theSelNodeNo
         * @param theSelectedNode
         * @param theFileType
         */
        public SLDelProgressBarClass(SLProgressBarDlg theSLProgressBarDlg,
                                     int theSelNodeNo, ProfileTreeNode theSelectedNode, String theFileType) {
            aSLProgressBarDlg = theSLProgressBarDlg;
            aSelectedNodeNumber = theSelNodeNo;
            aSelectedNode = theSelectedNode;
            aFileType = theFileType;
        }

        /**
         * Execute the code in a thread
         */
        public void run() {
            execute();
        }

        /**
         * Deletes the selected profile node, its children and their stored details.
         */
        private void execute() {
            try {

                // The total is read before anything is deleted. When it is zero, only the tree
                // node is removed and no database rows are touched.
                int aTotalProfiles = itsProfileModule.getTotalPrjMSProfiles();
                boolean aIsAverageFile = false;
                boolean aIsAgilentFile = false;

                // The file type is compared with bundle values. A type that matches neither value
                // gets only the common deletions.
                if (aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) // Avg file
                {
                    aIsAverageFile = true;
                } else if (aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) // Cef file
                {
                    aIsAgilentFile = true;
                }
                // The parent folder name is fetched before any deletion, because the child and
                // node detail deletions below both need it.
                String aParentName = ((MSProfileModule) itsProfileModule).fetchParentFolderNameForDeleting(aSelectedNode.
                        getProfileNumber());

                if (aSelectedNode.getChildCount() > 0) {
                    // getChildCount is evaluated on every pass, but the tree node is removed only
                    // after this loop, so the child indexes stay stable while the loop runs.
                    for (int i = 0; i < aSelectedNode.getChildCount(); i++) {
                        ProfileTreeNode aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);
                        Utility.deleteMSProfileNodeProfileDetails(aChildNode.getProfileNumber(), aParentName);
                        ((MSProfileModule) itsProfileModule).delete(aChildNode.getProfileNumber(), aChildNode.getProfileName());
                        ((MSProfileModule) itsProfileModule).deleteSearchParameters(aChildNode.getProfileNumber());

                        if (aIsAverageFile) {
                            ((MSProfileModule) itsProfileModule).deleteAverageProfileDetails(aChildNode.getProfileNumber());
                        }
                    }

                }

                // The node is removed from the tree before the selected frame is closed and its
                // database rows are deleted.
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().removeSelectedNode();
                if (aTotalProfiles > 0) {
                    itsTopFrame.getProjectGUIPanel().closeSelectedFrame();
                    Utility.deleteMSProfileNodeProfileDetails(aSelectedNodeNumber, aParentName);
                    ((MSProfileModule) itsProfileModule).delete(aSelectedNodeNumber, aSelectedNode.getProfileName());
                    ((MSProfileModule) itsProfileModule).deleteSearchParameters(aSelectedNodeNumber);

                    if (aIsAverageFile) {
                        ((MSProfileModule) itsProfileModule).deleteAverageProfileDetails(aSelectedNodeNumber);
                    } else if (aIsAgilentFile) {
                        // The Agilent file info is shared by every profile with the same parent
                        // name. It is deleted only when no profiles of this file type remain under
                        // that parent, which is why the count is taken after this profile's own
                        // deletion.
                        int aCEFParentNameProfilesCount = ((MSProfileModule) itsProfileModule).
                                getParentNameProfilesCount(aSelectedNode.getParentName(), aFileType);
                        if (aCEFParentNameProfilesCount == 0) {
                            ((MSProfileModule) itsProfileModule).deleteAgilentFileInfo(aSelectedNode.getParentName());
                        }
                    }
                }
            } catch (SQLException theException) {
                theException.printStackTrace();
            }
            // The scan details map file is updated even when a SQLException stopped the deletion
            // part way through.
            Utility.updateProfileScanDetailsMapFile();
            // A delete run always ends the dialog, with no progress count to check.
            aSLProgressBarDlg.setProgressBarFinite();
            aSLProgressBarDlg.setMessage("Completed");
            aSLProgressBarDlg.setButtonTitle("Close");
            if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
                aSLProgressBarDlg.dispose();
            } else {
                aSLProgressBarDlg.enableStopOrCloseButton();
            }

        }
    }


}
