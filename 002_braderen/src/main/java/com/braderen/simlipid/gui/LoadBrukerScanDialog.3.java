package com.braderen.simlipid.gui;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.control.BrukerMZIntensityParser;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class LoadBrukerScanDialog extends PAbstractDlg {

    /*** private variable declaration section **/
    private TopFrame itsTopFrame;
    private JRadioButton itsPeakListFileRadioButton;
    private JRadioButton itsProfileDataRadioButton;
    private JRadioButton itsLineDataRadioButton;
    private JTable itsScanTable;
    private Map itsScanDataMap = new HashMap();
    private String itsScanFilePath;//singly file selection..
    private String itsActualFidFileName;
    private String itsFileType;
    /**
     * list of map {key: scan file path, value: ArrayList(selScanNo)}
     */
    private ArrayList itsSelectedScanDataObjList;
    private List itsTablesList;// list of table found
    private List itsScanFilePathList;
    private List itsSelFileNameList;
    private List itsNewSelFileNameList;
    private List itsAlreadySelScanNoList = new ArrayList();

    private List itsToBeAddedInTreeProfileNoListsList; //list of successful uploaded profileNoLis
    private Map itsAlreadyLoadedScanNoListMap;
    private Map itsFilePathLoadScansSpecifyRangeParamsMap;
    private Map itsFilePathAverageProfileParamsMap;
    private MSProfileModule itsProfileModule;
    private FloatField itsMzVariationFloatField;
    private boolean isProfilePrecIon_ChargeState_Validated = true;
    private boolean isProfile_ChargeState_Validated = true;
    private boolean isParsingStopped = false;
    private boolean isProfileDataAvaiable = true;
    private JCheckBox itsPeakPickerCheckBox;
    private JCheckBox itsIsToLoadAvailableDataCheckBox;
    private JCheckBox itsSelectPrecursorMzFromParentMS;
    private List itsScanNoListForInvalidData;
    private Map itsSelFileProfileLineDataMap;
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    private AverageProfilesParameters itsAverageProfilesParametersArray[];
    private Map<String, List<Integer>> itsScanNoListForInvalidDataParentPrecursorMap = new LinkedHashMap<String, List<Integer>>();
    //List of profileNO
    private ArrayList<ArrayList> itsLoadedProfileNoList;  
    private ArrayList<ArrayList> itsMaxTICList;
    private ArrayList<ArrayList> itsMaxBPIList;

    public ArrayList getSelectedScanDataObjList() {
        return itsSelectedScanDataObjList;
    }

    public boolean getIsToParsePeakList() {
        return itsPeakListFileRadioButton.isSelected();
    }

   /**
     *
     * @return ArrayList of Map (list<Map>) of form (key:path value:<Selected
     * ScanNo List>)
     */
    private ArrayList getMultiFileSelScanNumberList() {
        itsScanNoListForInvalidData = new ArrayList();
        itsSelectedScanDataObjList = new ArrayList();
        itsNewSelFileNameList = new ArrayList();
        itsFilePathLoadScansSpecifyRangeParamsMap = new LinkedHashMap();
        itsFilePathAverageProfileParamsMap = new LinkedHashMap();

        String aDefChargeState = "";
        String aPrecIonMz = "";
        int aProfileLineDataNotAvailable = 0;
        int aSelectScanColumn = 6;// column no to get Selected scan
        int aDefaultChargeStateColulmn = 4;//column no to get defualt charge state
        int aPrecursorMZColumn = 3;//column no to get perc MZ
        TableModel aTableModel = itsScanTable.getModel();
        for (int aTableCount = 0; aTableCount < itsTablesList.size(); aTableCount++) {
            List aScanNoListForInvalidData = new ArrayList();
            Set aTreeSet = new TreeSet();
            Map aMap = new HashMap();
            Map aInvalidScanNoListMap = new LinkedHashMap();

            // The field is reassigned to each table in turn, so after the loop it refers to the
            // last table.
            itsScanTable = (JTable) itsTablesList.get(aTableCount);
            // Pending cell edits are committed first so the values read below include what the
            // user just typed.
            updateCellEditedValue_IfAny(itsScanTable);
            String aSelFileName = (String) itsSelFileNameList.get(aTableCount);
            Map aScanDataObjMap = (Map) itsScanDataMap.get(aSelFileName);
            Map aProfileLineDataListMap = (Map) itsSelFileProfileLineDataMap.get(aSelFileName);
            String aTempFileName = aSelFileName;
            if (!itsActualFidFileName.equals("")) {
                aTempFileName = itsActualFidFileName;
            }
            itsAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get(aTempFileName);
            aTableModel = itsScanTable.getModel();
            int aRowCount = ((PDefaultTableModel) aTableModel).getDataVector().size();
            for (int i = 0; i < aRowCount; i++) {

                // Only rows whose selection column renders as the text "true" are taken; any other
                // value, including an empty cell, leaves the scan out.
                if (aTableModel.getValueAt(i, aSelectScanColumn).toString().trim().equals("true")) {
                    // Column 0 holds the scan number and must parse as an integer, otherwise
                    // NumberFormatException ends the whole collection. The number is also the key
                    // into the file's ScanData map.
                    Integer aSelectedScanNo = new Integer(aTableModel.getValueAt(i, 0).toString());
                    ScanData aScanData = (ScanData) aScanDataObjMap.get(aSelectedScanNo);
                    aPrecIonMz = aTableModel.getValueAt(i, aPrecursorMZColumn).toString();
                    aDefChargeState = aTableModel.getValueAt(i, aDefaultChargeStateColulmn).toString();
                    if (aDefChargeState.trim().length() > 0) {
                        // A non-empty charge state must be a positive integer. Zero or a negative
                        // value clears the charge-state flag and returns an empty list, which
                        // drops the selections of every table, not only this one.
                        if (Integer.parseInt(aDefChargeState) > 0) {
                            aScanData.setDefaultChargeState(Integer.parseInt(aDefChargeState));
                            if (aScanData.getChargeStateList() == null) {
                                List aChargeStateList = new ArrayList();
                                aChargeStateList.add("" + aDefChargeState);
                                aScanData.setChargeStateList(aChargeStateList);
                            } else {
                                // The charge state is kept as a string, so the duplicate check and
                                // the sort compare text. For example "10" sorts before "2".
                                if (!aScanData.getChargeStateList().contains(aDefChargeState)) {
                                    aScanData.getChargeStateList().add(aDefChargeState);
                                    Collections.sort(aScanData.getChargeStateList());
                                }
                            }
                        } else {
                            isProfile_ChargeState_Validated = false;
                            return new ArrayList();
                        }
                    }
                    if (aPrecIonMz.trim().length() > 0) {
                        // A precursor m/z below 1 is rejected the same way, with an empty list for
                        // all tables. A blank cell is not an error and stores 0 as the precursor
                        // m/z.
                        if (Double.parseDouble(aPrecIonMz) < 1) {
                            isProfilePrecIon_ChargeState_Validated = false;
                            return new ArrayList();
                        } else {
                            aScanData.setPrecursorMZ(Double.parseDouble(aPrecIonMz));
                        }
                    } else {
                        aScanData.setPrecursorMZ(0);
                    }
                    if (itsProfileDataRadioButton.isSelected()) {//profile data option is selected
                        // Element 0 of the per-scan availability list is the profile flag and
                        // element 1 the line flag. A value equal to aProfileLineDataNotAvailable
                        // (0) marks the requested kind as missing.
                        if (Integer.parseInt(((List) aProfileLineDataListMap.get(aSelectedScanNo)).get(0).toString()) == aProfileLineDataNotAvailable) {
                            aScanNoListForInvalidData.add(aSelectedScanNo);
                            // When the requested data is missing, the scan is either switched to
                            // the other spectrum type (1 profile, 2 line) or, without "load
                            // available data", skipped by continue before it reaches the set.
                            if (itsIsToLoadAvailableDataCheckBox.isSelected()) {
                                aScanData.setSpectrumType(2);
                            } else {
                                continue;
                            }
                        } else {
                            aScanData.setSpectrumType(1);
                        }
                    } else if (itsLineDataRadioButton.isSelected()) {//line data option is selected..
                        if (Integer.parseInt(((List) aProfileLineDataListMap.get(aSelectedScanNo)).get(1).toString()) == aProfileLineDataNotAvailable) {
                            aScanNoListForInvalidData.add(aSelectedScanNo);
                            if (itsIsToLoadAvailableDataCheckBox.isSelected()) {
                                aScanData.setSpectrumType(1);
                            } else {
                                continue;
                            }
                        } else {
                            aScanData.setSpectrumType(2);
                        }
                    }
                    // A scan with a parent spectrum also pulls its parent into the set, so the
                    // parent MS scan is extracted together with its child. The TreeSet removes
                    // duplicates and keeps the numbers ascending.
                    if (aScanData.getParentSpecID() == 0) {
                        aTreeSet.add(aSelectedScanNo);
                    } else {
                        aTreeSet.add(new Integer(aScanData.getParentSpecID()));
                        aTreeSet.add(aSelectedScanNo);
                    }
                }
            }
            //remove the already selected
            if (itsAlreadySelScanNoList != null) {
                // Scans already loaded for this file are removed from both the selection and the
                // invalid list, so they are not extracted or reported twice. The lookup uses the
                // real fid name when one is set.
                aTreeSet.removeAll(itsAlreadySelScanNoList);
                aScanNoListForInvalidData.removeAll(itsAlreadySelScanNoList);
            }
            // A file with nothing new to load adds no entry. Because of this,
            // itsSelectedScanDataObjList and itsNewSelFileNameList stay index-aligned with each
            // other, but not with itsTablesList.
            if (!aTreeSet.isEmpty()) {
                aMap.put(itsScanFilePathList.get(aTableCount), new ArrayList(aTreeSet));
                itsSelectedScanDataObjList.add(aMap);
                itsNewSelFileNameList.add(aSelFileName);
                itsFilePathLoadScansSpecifyRangeParamsMap.put(itsScanFilePathList.get(aTableCount), itsLoadScansSpecifyRangeParamsArray[aTableCount]);
                itsFilePathAverageProfileParamsMap.put(itsScanFilePathList.get(aTableCount), itsAverageProfilesParametersArray[aTableCount]);
            }
            // An invalid-scan entry is recorded for every table, even an empty one, so this list
            // keeps one entry per table.
            aInvalidScanNoListMap.put(itsScanFilePathList.get(aTableCount), aScanNoListForInvalidData);
            itsScanNoListForInvalidData.add(aInvalidScanNoListMap);
        }
        return itsSelectedScanDataObjList;
    }

    /**
     *
     * @return Map with key: selected file name, value: list of the scans
     * that could not be parsed
     * @throws Exception
     */
    public Map getMultiFileSelScanDataMap(SLProgressBarDlg theSLProgressBarDlg) throws Exception {
        boolean isAnyProfileAlreadyLoaded = false;
        for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
            // Indexes itsNewSelFileNameList with the same index as the selection list, since the
            // two are built in step. Each name must have an entry in
            // itsAlreadyLoadedScanNoListMap, otherwise size() is called on null.
            if (((List) itsAlreadyLoadedScanNoListMap.get(itsNewSelFileNameList.get(i))).size() > 0) {
                isAnyProfileAlreadyLoaded = true;
                break;
            }

        }
        // The tree-addition list is reset only when nothing is loaded yet. Otherwise the earlier
        // instance is kept, and the add further below is skipped.
        if (!isAnyProfileAlreadyLoaded) {
            itsToBeAddedInTreeProfileNoListsList = new ArrayList();
        }
        itsLoadedProfileNoList = new ArrayList<ArrayList>();
        itsMaxTICList = new ArrayList<ArrayList>();
        itsMaxBPIList = new ArrayList<ArrayList>();

        Map aErrorScanMap = new LinkedHashMap();
        int aBrukerFile = 5;
        String aFileSep = System.getProperty("file.separator");
        String aUserDir = System.getProperty("user.dir");
        String aNoParameter = MenuBundle.getValue("NO_PARAMETER");
        String aYesParameter = MenuBundle.getValue("YES_PARAMETER");
        String aOutputFolderName = MenuBundle.getValue("OUTPUT_FOLDER_NAME");
        String aTextExtension = MenuBundle.getValue("TXT_EXTENTION");
        String aNativeLibFolderName = MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME");
        String aBrukerEXEFolderName = MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME");
        String aCompasXtractEXEName = itsTopFrame.getBrukerCompassXtractFileName();
        String aBrukerFileTypeFID = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
        String aFidFileParameter, aLineDataParameter, aPeakPickerParameter, aMSMByZRangeParameter, aMSMSMByZRangeParameter,
                aMSIntensityParameter, aMSMSIntensityParameter, aLoadAvailableDataParameter;
        if (itsIsToLoadAvailableDataCheckBox.isSelected()) {
            aLoadAvailableDataParameter = aYesParameter;
        } else {
            aLoadAvailableDataParameter = aNoParameter;
        }
        int aSpectrumType = -1;
        String aSelFileName;

        Map aScanDataMap;
        Map aMap;
        List aScanList;
        List aFormatedScanListForFile;
        FileWriter aFileWriter = null;
        BufferedWriter aBufferedWriter = null;
        String aScanNosFileName = aUserDir + aFileSep + aOutputFolderName + aFileSep
                + FileBundle.getValue("BRUKER_SCAN_NO_FILE");
        File aScanNosFile = null,
                aOutputFile;

        LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams;
        String aCommand;
        for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
            aSelFileName = (String) itsNewSelFileNameList.get(i);
            aScanDataMap = (Map) itsScanDataMap.get(aSelFileName);
            aMap = (Map) itsSelectedScanDataObjList.get(i);
            // Each map built by getMultiFileSelScanNumberList holds exactly one key, the scan file
            // path. Its value is the ascending scan number list.
            if (aMap.keySet().iterator().hasNext()) {
                itsScanFilePath = (String) aMap.keySet().iterator().next();
                ArrayList aScanNoList = (ArrayList) aMap.get(itsScanFilePath);
                String aTempFileName = aSelFileName;
                aScanList = (ArrayList) aMap.get(itsScanFilePath);
                aFormatedScanListForFile = new ArrayList();
                for (int j = 0; j < aScanList.size(); j++) {
                    // ScanData objects are passed in the same order as the scan numbers written to
                    // the scan-number file.
                    aFormatedScanListForFile.add((ScanData) aScanDataMap.get(aScanList.get(j)));
                }

                //run the CompassXtract reader, which writes the values of the selected scans to a text file
                String aOutputFileName = aUserDir + aFileSep + aOutputFolderName + aFileSep + aSelFileName + aTextExtension;
                String aCompassXtractExeName = aUserDir + aFileSep + aNativeLibFolderName + aFileSep + aBrukerEXEFolderName + aFileSep + aCompasXtractEXEName;
                aScanNosFile = new File(aScanNosFileName);
                // The scan-number file has one fixed path shared by every file. It is rewritten on
                // each iteration with one scan number per line.
                if (aScanNosFile.exists()) {
                    aScanNosFile.delete();
                }
                aFileWriter = new FileWriter(aScanNosFile);
                aBufferedWriter = new BufferedWriter(aFileWriter);
                for (int j = 0; j < aScanNoList.size(); j++) {
                    aBufferedWriter.write(((Integer) aScanNoList.get(j)).toString() + "\n");
                }
                // The FileWriter is flushed and closed before the BufferedWriter, so the buffered
                // text is written only by the BufferedWriter's own flush.
                aFileWriter.flush();
                aBufferedWriter.flush();
                aFileWriter.close();
                aBufferedWriter.close();

                aFidFileParameter = aNoParameter;
                aLineDataParameter = aNoParameter;
                aPeakPickerParameter = aNoParameter;
                // The -isFIDFile flag is set when the stored file type contains the fid type
                // marker.
                if (itsFileType.indexOf(aBrukerFileTypeFID) != -1) {
                    aFidFileParameter = aYesParameter;
                }
                // Line data and peak picking are passed only when their controls are both enabled
                // and selected. A disabled control counts as not selected.
                if (itsLineDataRadioButton.isEnabled()) {
                    if (itsLineDataRadioButton.isSelected()) {//line data option is selected
                        aLineDataParameter = aYesParameter;
                    }
                }
                if (itsPeakPickerCheckBox.isEnabled()) {
                    if (itsPeakPickerCheckBox.isSelected()) {
                        aPeakPickerParameter = aYesParameter;
                    }
                }

                aMSMByZRangeParameter = aNoParameter;
                aMSMSMByZRangeParameter = aNoParameter;
                aMSIntensityParameter = aNoParameter;
                aMSMSIntensityParameter = aNoParameter;
                double aMSMByZFromValue = 0,
                        aMSMByZToValue = 0,
                        aMSIntensityVal = 0;
                double aMSMSMByZFromValue = 0,
                        aMSMSMByZToValue = 0,
                        aMSMSIntensityValue = 0;
                aLoadScansSpecifyRangeParams = (LoadScansSpecifyRangeParams) itsFilePathLoadScansSpecifyRangeParamsMap.get(itsScanFilePath);
                // With no range parameters for this path, every range and intensity flag stays at
                // the "no" value and its numbers stay at 0.
                if (aLoadScansSpecifyRangeParams != null) {
                    if (aLoadScansSpecifyRangeParams.getIsMSMByZRange()) {
                        aMSMByZRangeParameter = aYesParameter;
                        aMSMByZFromValue = aLoadScansSpecifyRangeParams.getMSMByZFromValue();
                        aMSMByZToValue = aLoadScansSpecifyRangeParams.getMSMByZToValue();
                    }
                    if (aLoadScansSpecifyRangeParams.getIsMSMSMByZRange()) {
                        aMSMSMByZRangeParameter = aYesParameter;
                        aMSMSMByZFromValue = aLoadScansSpecifyRangeParams.getMSMSMByZFromValue();
                        aMSMSMByZToValue = aLoadScansSpecifyRangeParams.getMSMSMByZToValue();
                    }
                    if (aLoadScansSpecifyRangeParams.getIsMSIntensity()) {
                        aMSIntensityParameter = aYesParameter;
                        aMSIntensityVal = aLoadScansSpecifyRangeParams.getMSIntensityValue();
                    }
                    if (aLoadScansSpecifyRangeParams.getIsMSMSIntensity()) {
                        aMSMSIntensityParameter = aYesParameter;
                        aMSMSIntensityValue = aLoadScansSpecifyRangeParams.getMSMSIntensityValue();
                    }
                }
                String aMSImportPeakTopParameter = aNoParameter;
                String aMSMSImportPeakTopParameter = aNoParameter;
                if (aLoadScansSpecifyRangeParams != null) {
                    if (aLoadScansSpecifyRangeParams.getIsMSImportPeakTops()&&isProfileDataAvaiable) {
                        // Peak tops are imported only when profile data is available and line data
                        // is not the active choice.
                        if (!(itsLineDataRadioButton.isEnabled() && itsLineDataRadioButton.isSelected())) {
                            aMSImportPeakTopParameter = aYesParameter;
                        }
                    }
                    if (aLoadScansSpecifyRangeParams.getIsMSMSImportPeakTops()&&isProfileDataAvaiable) {
                        if (!(itsLineDataRadioButton.isEnabled() && itsLineDataRadioButton.isSelected())) {
                            aMSMSImportPeakTopParameter = aYesParameter;
                        }
                    }
                }

//**************NOTE*************                    
//Command line parameters of the CompassXtract reader are as follows:
// -getScansData <folder of the scan file> -o <output file name> -isFIDFile -isLineData -isPeakPickingAlgo -RI_ET
// -isMSMByZRange -MSMByZFrom -MSMByZTo -isMSIntensity -MSIntensityVal -isMSMSMByZRange -MSMSMByZFrom -MSMSMByZTo
// -isMSMSIntensity -MSMSIntensityVal -isLoadAvailableData -TotalScans -ScanNos <scan numbers file path>
// -isMSImportPeakTops -isMSMSImportPeakTops
//************************************** 
                aCommand = aCompassXtractExeName + " -getScansData " + "\"" + new File(itsScanFilePath).getParent() + "\""
                        + " -o " + "\"" + aOutputFileName + "\"" + " -isFIDFile " + aFidFileParameter + " -isLineData " + aLineDataParameter
                        + " -isPeakPickingAlgo " + aPeakPickerParameter + " -RI_ET " + getPeakIntensity() + " -isMSMByZRange " + aMSMByZRangeParameter + " -MSMByZFrom " + aMSMByZFromValue
                        + " -MSMByZTo " + aMSMByZToValue + " -isMSIntensity " + aMSIntensityParameter + " -MSIntensityVal " + aMSIntensityVal
                        + " -isMSMSMByZRange " + aMSMSMByZRangeParameter + " -MSMSMByZFrom " + aMSMSMByZFromValue + " -MSMSMByZTo " + aMSMSMByZToValue
                        + " -isMSMSIntensity " + aMSMSIntensityParameter + " -MSMSIntensityVal " + aMSMSIntensityValue + " -isLoadAvailableData " + aLoadAvailableDataParameter
                        + " -TotalScans " + aScanNoList.size() + " -ScanNos " + "\"" + aScanNosFileName + "\"" + " -isMSImportPeakTops " + aMSImportPeakTopParameter
                        + " -isMSMSImportPeakTops " + aMSMSImportPeakTopParameter;

                // Reading stdout to its end blocks until the reader closes its output. This makes
                // sure the output text file is complete before it is parsed below. The error
                // stream is not read.
                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(aCommand).getInputStream()));
                String aStr = "";
                // read the reader's output until it has finished
                while ((aStr = aBufferedReader.readLine()) != null) {
                }

                aOutputFile = new File(aOutputFileName);
                if (!itsActualFidFileName.equals("")) {
                    aTempFileName = itsActualFidFileName;
                }
                int aLastProfileNo = itsProfileModule.lastProfileNo();

                int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
                
                // New profile numbers continue after whichever is larger, the last profile number
                // or the last sort profile number. For example, 40 and 55 give 55.
                if(aLastSortProfileNo > aLastProfileNo){
                aLastProfileNo = aLastSortProfileNo;
                }
                
                int aLastFileNo = itsProfileModule.getFileNo(aTempFileName, aBrukerFile, TopFrame.ProfileFileFilter.getFilterName());
                // -1 means the file is not yet known to the module. A new file number is then
                // taken as one past the last profile number, for example 56.
                if (aLastFileNo == -1) {
                    aLastFileNo = aLastProfileNo + 1;
                }
                // profile data without peak picking is loaded as profile data, everything else as line data
                if (itsProfileDataRadioButton.isEnabled() && itsProfileDataRadioButton.isSelected()
                        && itsPeakPickerCheckBox.isEnabled() && !itsPeakPickerCheckBox.isSelected()) {
                    aSpectrumType = 1;
                } else {
                    aSpectrumType = 2;
                }
                boolean aIsSelectPrecursorMZFromParentCheck = itsSelectPrecursorMzFromParentMS.isSelected();
                // The m/z variation text must parse as a double, otherwise NumberFormatException
                // aborts the load.
                double aMzVariation = Double.parseDouble(itsMzVariationFloatField.getText());
                BrukerMZIntensityParser aBrukerMZIntensityParser = new BrukerMZIntensityParser(aFormatedScanListForFile, aTempFileName, theSLProgressBarDlg, itsProfileModule, aTempFileName,
                        false, aLastProfileNo, aLastFileNo, aSpectrumType, aIsSelectPrecursorMZFromParentCheck, aMzVariation);
                List aErrorScanList = aBrukerMZIntensityParser.parse(aOutputFile);
                List<Integer> aScanNoListForInvalidDataParentPrecursor=aBrukerMZIntensityParser.getScanNoListForInvalidDataParentPrecursor();
                // Only files that actually have parent-precursor problems get an entry. The map is
                // never cleared here, so entries build up across calls.
                if(aScanNoListForInvalidDataParentPrecursor.size()>0){
                    itsScanNoListForInvalidDataParentPrecursorMap.put(aSelFileName, aScanNoListForInvalidDataParentPrecursor);
                }
                if (!isAnyProfileAlreadyLoaded) {
                    if (aBrukerMZIntensityParser.getSuccessfullyAddedProfileNoList().size() > 0) {
                        itsToBeAddedInTreeProfileNoListsList.add(aBrukerMZIntensityParser.getSuccessfullyAddedProfileNoList());
                    }
                }
                // One entry is added per processed file, in file order, for the loaded profile
                // numbers, the maximum BPI and the maximum TIC. The three lists are index-aligned.
                itsLoadedProfileNoList.add(aBrukerMZIntensityParser.getSelectedProfileNoList());

                itsMaxBPIList.add(aBrukerMZIntensityParser.getMaxBPIListForSelectedScans());
                itsMaxTICList.add(aBrukerMZIntensityParser.getMaxTICListForSelectedScans());
                if (aErrorScanList.size() > 0) {
                    aErrorScanMap.put(aSelFileName, aErrorScanList);
                }
                // Both temporary files are deleted after parsing, so the next file starts from a
                // clean scan-number file.
                if (aOutputFile.exists()) {
                    aOutputFile.delete();
                }
                if (aScanNosFile.exists()) {
                    aScanNosFile.delete();
                }
                // option 2: the user stopped the task
                if (theSLProgressBarDlg.getOption() == 2) {
                    isParsingStopped = true;
                    throw new Exception("Stopped by user - While Parsing MZ/Intensity values...");
                }
            }
        }
        return aErrorScanMap;
    }

    public Map<String, List<Integer>> getScanNoListForInvalidDataParentPrecursorMap() {
        return itsScanNoListForInvalidDataParentPrecursorMap;
    }
}
