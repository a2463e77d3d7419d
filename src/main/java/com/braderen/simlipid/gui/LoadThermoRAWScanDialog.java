/*
 * Lists the scans of one or more raw mass-spectrometry files, one tab and one table per file, and
 * lets the user pick which scans to load. In each table the user can edit precursor m/z and
 * default charge state, filter rows by MS level, choose profile or centroid extraction, and tick
 * scans by hand or through a nested range dialog that also stores per-tab range and averaging
 * parameters. A Load click collects the ticked scans per file and trims them to the project's
 * profile limit. It then closes the dialog with isLoadScan set, after which the caller runs
 * getMultiFileSelScanDataMap to have an external reader process convert each file and
 * ThermoMZIntensityParser parse the result. Tabs, tables, file names and the per-tab control
 * arrays all share one index, so itsScanDataMap's key order and itsScanFilePathList's order must
 * match.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HelpFileBundle;
import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import com.braderen.simlipid.control.MonoisotopicDataPreprocessing;
import com.braderen.simlipid.data.ScanData;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeSet;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableModel;
import com.braderen.simlipid.control.ThermoMZIntensityParser;
import java.awt.Color;
import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellRenderer;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.LoadProfileParameters;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.PJTextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import javax.swing.border.TitledBorder;

/**
 * Controls register the inherited itsBtnListener, and actions(ActionEvent) dispatches their events
 * by action command text or by event source; the fields below marked as current-tab point into
 * per-tab arrays.
 */
public class LoadThermoRAWScanDialog extends PAbstractDlg {

    private TopFrame       itsTopFrame             ;
    private JButton        itsLoadScanButton       ;
    private JButton        itsSelectAllButton      ;
    private JButton        itsCancelButton         ;
    private JButton        itsResetButton          ;
    private JButton        itsApplyButton          ;
    private JRadioButton   itsShowOnlyRadioButton  ;
    private JRadioButton   itsShowAllRadioButton   ;
    private JRadioButton   itsShowOnlyRBTActual    ;
    private JRadioButton   itsProfileModeRbt       ;
    private JRadioButton   itsCentroidModeRbt      ;
    private JTable         itsScanTable            ;
    /**
     * Each value is itself a map from Integer scan number to ScanData; the constructor replaces
     * this initial empty map with the caller's map, which is then read, and its ScanData objects
     * changed, in place.
     */
    private Map            itsScanDataMap          = new HashMap();     // file name -> scan data map
    /**
     * File name to the list of scan numbers already loaded into the project; these rows start
     * ticked and their numbers are removed from every new selection, so they are never loaded
     * twice.
     */
    private Map            itsAlreadyLoadedScanNoListMap ;
    /**
     * Rebuilt on every Load click and keyed by file path; holds the range parameters of the tab
     * only for files that ended up with scans to load, and loses entries for files dropped by the
     * profile limit.
     */
    private Map            itsFilePathLoadScansSpecifyRangeParamsMap;
    /**
     * Same keys and lifecycle as the range map above; getAverageProfileParameterList returns its
     * values in insertion order, which is the order of files in the selection.
     */
    private Map            itsFilePathAverageProfileParamsMap;
    /**
     * Scratch slot shared by several methods; while getMultiFileSelScanDataMap runs it holds the
     * path of the file being converted, which the worker thread reads to build the reader command.
     */
    private String         itsScanFilePath         ;
    /**
     * Set true only when a Load click passes every check; Cancel sets it false, and the caller
     * reads it after the dialog is disposed.
     */
    public  boolean        isLoadScan              = false;
    /**
     * One single-entry map per file with scans to load, mapping the file path to an ArrayList of
     * Integer scan numbers in ascending order; kept parallel, index for index, with
     * itsNewSelFileNameList.
     */
    private ArrayList      itsSelectedScanDataObjList;
    /**
     * One JTable per tab, in tab order; index i here, in itsSelFileNameList and in the per-tab
     * control arrays always means the same file.
     */
    private List           itsTablesList           ;
    /**
     * File paths indexed by tab; getMultiFileSelScanNumberList pairs entry i with table i, which
     * holds only when this list follows the key order of itsScanDataMap.
     */
    private List           itsScanFilePathList     ;
    /**
     * File name shown on each tab, added in the same loop as the tables; used as the key into
     * itsScanDataMap and itsAlreadyLoadedScanNoListMap.
     */
    private List           itsSelFileNameList      ;
    /**
     * Names of the files that got an entry in itsSelectedScanDataObjList, in the same order, so
     * getMultiFileSelScanDataMap can map each selection back to its tab.
     */
    private List           itsNewSelFileNameList   ;
    /**
     * Scratch slot holding the already-loaded list of the file being processed; may be null for a
     * file with no entry in the already-loaded map.
     */
    private List           itsAlreadySelScanNoList = new ArrayList();
    /**
     * Built only when none of the selected files has profiles already loaded; in that case one
     * list per processed file is appended from the parser.
     */
    private List           itsToBeAddedInTreeProfileNoListsList;
    private JTabbedPane    itsTabbedPane           ;
    /**
     * One flag per tab, sized after all tabs exist; the per-tab Select All and Clear All branches
     * set the flag of the current tab.
     */
    private boolean[]      itsIsSelectAll          ;
    private MSProfileModule itsProfileModule       ;
    private IntegerField   itsChargedStateTextFld  ;
    private JLabel         itsChargeStateLbl       ;
    private JLabel         itsPrecsrIonLbl         ;
    private FloatField     itsPrecursorIonTxtFld   ;
    /**
     * Reset to true at each Load click and set false by getMultiFileSelScanNumberList when a
     * ticked row has a precursor m/z below 1.
     */
    private boolean        isProfilePrecIon_ChargeState_Validated  = true;
    /**
     * Reset to true at each Load click and set false by getMultiFileSelScanNumberList when a
     * ticked row has a default charge state of zero or less.
     */
    private boolean        isProfile_ChargeState_Validated         = true;
    private final float MYZ_MIN                    = 1f;
    public final float MYZ_MAX                    = 1000000f;
    /**
     * MS level used by the show-only filter in createRowVector; one value shared by all tabs,
     * taken from the current tab's level combo, where combo index equals level minus one.
     */
    private int            itsMSType               = 2;
    /**
     * The per-tab control arrays below are sized from itsScanFilePathList in the constructor and
     * filled by createRadioBtnPanel, one slot per tab index.
     */
    private JComboBox[]    itsMsTypeComboList      ;
    private JComboBox[]    itsProfileModeComboList ;
    private JRadioButton[] itsShowOnlyRadioBtnList ;
    private JRadioButton[] itsProfileModeRBtnList  ;
    private JRadioButton[] itsCentroidModeRBtnList ;
    private JCheckBox[]    itsLoadPeakTopsCheckBoxList;
    /**
     * This and the next two fields, with itsProfileModeRbt, itsCentroidModeRbt and
     * itsShowOnlyRBTActual, point at the controls of the tab now selected;
     * LoadScanTabbedPaneListener repoints them on every tab change.
     */
    private JComboBox      itsMSTypeCombo          ;
    private JComboBox      itsProfileModeCombo     ;
    private JCheckBox      itsLoadPeakTopsCheckBox ;
    /**
     * Set when the user stops a conversion or parse; the worker thread checks it after the reader
     * ends to decide whether to delete the partial output and scan-number files.
     */
    public  boolean        isParsingStopped        = false;
    /**
     * These three values are copied from the ScanData objects of the file being converted and read
     * by the worker thread to build the reader's yes/no arguments.
     */
    private boolean        itsIsToCentroidData     = false;
    private boolean        itsIsProfileModePeakTopsOnly = false;
    /**
     * Yes for the reader's label-data argument unless the tab is in profile mode with all peaks
     * chosen and the peak-tops box is unticked.
     */
    private boolean        itsIsProfileModeLabelData;
    private double         itsCentroidPeakWidthValue = 0.0d;
    /**
     * File name to the ticked scan numbers that cannot be loaded as label data because their mass
     * analyzer differs from the FTMS bundle entry; reported to the user before loading.
     */
    private Map            itsFileNameOtherMassAnalyzerScanNoMap;
    /**
     * Per-tab parameters written by the range dialog's OK action; a slot stays null for a tab that
     * was never given a range, and that null is passed on to the parser.
     */
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    private AverageProfilesParameters[]   itsAverageProfilesParametersArray;
    private JButton        itsSelectAllScansProfileButton;
    private JButton        itsSpecifyRangeOfAllProfilesButton;
    /**
     * These three lists gain one element per converted file, in selection order, so index i in
     * each refers to the same file.
     */
    private ArrayList<ArrayList>     itsLoadedProfileNoList;
    private ArrayList<ArrayList>     itsMaxTICList;
    private ArrayList<ArrayList>     itsMaxBPIList;
    /**
     * File path to the parent scan numbers found by MonoisotopicDataPreprocessing; filled only
     * when the precursor m/z tolerance option is checked, otherwise lookups return null.
     */
    private Map<String, List<Integer>> fileNameParentScanNoListMap;
    /**
     * File path to a map from child scan number to its parent scan numbers, filled under the same
     * condition as the map above.
     */
    private Map<String, Map<Integer, List<Integer>>> fileNameChildParentScanNoListMap;
    /**
     * One instance shared by the correction panel, by every MonoisotopicDataPreprocessing object
     * and by the parser, so settings made in the panel reach both selection and parsing.
     */
    private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;
    private PrecursorMzCorrectionPanel precursorMzCorrectionPanel;
  

    /**
     * Kept in fields rather than locals so the dialog thread can destroy the reader process and
     * close its stream when the user cancels while the worker thread is reading.
     */
    private Process        process                 = null;
    private BufferedReader scanDataBufferReader    = null;

    /**
     * Stores the caller's maps and lists without copying, so ScanData edits made here are visible
     * to the caller after the dialog closes.
     */
    public LoadThermoRAWScanDialog(TopFrame theTopFrame, List theScanFilePathList, Map theScanDataMap, Map theAlreadyLoadedScanNoMap, MSProfileModule theProfileModule) {
        super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));

        //Assign_Passed_Values_To_Global_Variables
        this.itsTopFrame                = theTopFrame;
        this.itsScanFilePathList        = theScanFilePathList;
        this.itsScanDataMap             = theScanDataMap;
        this.itsAlreadyLoadedScanNoListMap = theAlreadyLoadedScanNoMap;
        this.itsProfileModule           = theProfileModule;

        //Initialize_Arrays_With_Master_List_Size
        itsMsTypeComboList              = new JComboBox[itsScanFilePathList.size()];
        itsShowOnlyRadioBtnList         = new JRadioButton[itsScanFilePathList.size()];
        itsProfileModeRBtnList          = new JRadioButton[itsScanFilePathList.size()];
        itsProfileModeComboList         = new JComboBox[itsScanFilePathList.size()];
        itsCentroidModeRBtnList         = new JRadioButton[itsScanFilePathList.size()];
        itsLoadPeakTopsCheckBoxList     = new JCheckBox[itsScanFilePathList.size()];
        itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsScanFilePathList.size()];
        itsAverageProfilesParametersArray   = new AverageProfilesParameters[itsScanFilePathList.size()];
        // The correction panel gets the same grouping parameter object, so its tolerance settings
        // are read later by getMultiFileSelScanNumberList and by the parser.
        rawDataIsotopeGroupingParameter = new IsotopeGroupingParameters();
        precursorMzCorrectionPanel = new PrecursorMzCorrectionPanel(theTopFrame, rawDataIsotopeGroupingParameter);

        // Builds the components and then sizes, places and shows the dialog.
        this.showUI();
    }

    /**
     * initGUI must run before setLayout because setLayout makes the dialog visible.
     */
    private void showUI() {
        this.initGUI();
        this.setLayout();
    }

    protected void actions(ActionEvent actionEvent) {
        // Command strings come from MenuBundle, so a button is matched by its label or its
        // explicit action command; the per-tab Select All and Clear All buttons reach these two
        // branches and act on the selected tab only.
        if (actionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){
            selectAll();
            itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
            itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
        }else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"))) {
            clearAll();
            itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
            itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
            // Clearing the ticks also discards any selection collected by an earlier Load click.
            itsSelectedScanDataObjList = new ArrayList();
        }else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL"))){
            // When the correction panel rejects its tolerance input the Load click ends here with
            // nothing changed.
            if(!precursorMzCorrectionPanel.getMzToleranceParameters())
                return;
            int aLoadedScans=0,aPreLoadedScans=0;
             // Both flags start true because getMultiFileSelScanNumberList only ever lowers them.
             isProfilePrecIon_ChargeState_Validated = true;
             isProfile_ChargeState_Validated        = true;

            // Rebuilds itsSelectedScanDataObjList and the other selection maps from the ticks in
            // every table; the rest of this branch reads those fields.
            getMultiFileSelScanNumberList();
            /** Report any selected scans that are listed for other mass analyzers. */
            if( this.itsFileNameOtherMassAnalyzerScanNoMap.size() > 0){
                String aMsg = MSGBundle.getValue("LABEL_DATA_NOT_AVAILABLE");
                String aFileName = "", aFileString= MenuBundle.getValue("FILE"),aScansString=MenuBundle.getValue("SCANS");

                Iterator aFileNamesSetIterator = this.itsFileNameOtherMassAnalyzerScanNoMap.keySet().iterator();
                while(aFileNamesSetIterator.hasNext()){
                    aFileName = aFileNamesSetIterator.next().toString();
                    aMsg  = aMsg+"\n";
                    aMsg  = aMsg+ aFileString+ aFileName+"\n";
                    // substring strips the brackets from List.toString, so a list of 12 and 15
                    // prints as 12, 15.
                    aMsg  = aMsg+ aScansString+ this.itsFileNameOtherMassAnalyzerScanNoMap.get(aFileName).toString().substring(1, this.itsFileNameOtherMassAnalyzerScanNoMap.get(aFileName).toString().length()-1)+"\n\n";
                }

                ViewLog aVLObj = new ViewLog(itsTopFrame);
                PApplication.itsMessageDoc.clear();        // Clearing Message Log Doc.
                PApplication.itsMessageDoc.insertNormalMsg(aMsg);       // Setting the Message to the Message Log Doc.
                // The message is shown first; only when no loadable scan is left does the click
                // end after the log, otherwise the user may continue with the remaining scans.
                if( this.itsSelectedScanDataObjList.isEmpty()) {
                    aVLObj.showLog(false);                                      // No scans left to load: only show the log.
                    return;
                }
                else{
                    aVLObj.setMessageOptions(MenuBundle.getValue("DO_YOU_WANT_TO_CONTINUE")); // If more Scans then ask for YES/NO
                    aVLObj.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));
                    if( aVLObj.showLog(true) != JOptionPane.YES_OPTION) // If No button is Clicked then Return from this Dialog.
                        return;
                }
            }   // END of if

            // These checks come after the analyzer report because getMultiFileSelScanNumberList
            // stops at the first invalid value and leaves the selection incomplete.
            if( !isProfilePrecIon_ChargeState_Validated){
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            if( !isProfile_ChargeState_Validated){
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            Map aMap = null;
            // Counts the scans chosen across all files; each entry of the list is a one-key map
            // from file path to scan numbers.
            for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
                aMap = (Map) itsSelectedScanDataObjList.get(i);
                itsScanFilePath = (String) aMap.keySet().iterator().next();
                aLoadedScans += ((ArrayList) aMap.get(itsScanFilePath)).size();
            }
            
            aMap = null;
            try{
                // The result is treated as the number of profiles already in the project; on
                // failure the trace is printed and the count stays 0.
                aPreLoadedScans = this.itsProfileModule.getMaxProfileNumber();
            }catch( Exception theException){
                theException.printStackTrace();
            }
            // Example with a limit of 100 and 90 profiles loaded: the message offers 10 more, and
            // a Yes answer runs the trimming below.
            if( (aLoadedScans + aPreLoadedScans) > TopFrame.MAX_PROFILES_LOAD_COUNT){
                int aOption = JOptionPane.showConfirmDialog(this,
                        "In a project, you can load up to "+TopFrame.MAX_PROFILES_LOAD_COUNT+" profiles.\n"+ aPreLoadedScans+" profiles are already loaded. You "+"can load "+ (TopFrame.MAX_PROFILES_LOAD_COUNT-aPreLoadedScans)+" more.\nContinue with the first "+(TopFrame.MAX_PROFILES_LOAD_COUNT-aPreLoadedScans)+" scans?",
                        "Load Scan", JOptionPane.YES_NO_OPTION, JOptionPane.YES_OPTION);

                if( aOption != JOptionPane.YES_OPTION){
                    return;
                }else{
                    // Trim walk with a limit of 100 and 90 loaded: file A with 8 scans fits and
                    // the count becomes 98; file B with 5 scans overflows, so scans from index 2
                    // onward are removed, leaving 2, and the count becomes 98 + 1 + 2 = 101; every
                    // later file is then dropped.
                    aLoadedScans = aPreLoadedScans;
                    ArrayList aScanNoList = null;
                    ArrayList aTempList = null;
                    aMap = null;
                    int aTopFrameMaxLoadProfileCount = TopFrame.MAX_PROFILES_LOAD_COUNT;
                    for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
                        aMap = (Map) itsSelectedScanDataObjList.get(i);
                        itsScanFilePath = (String) aMap.keySet().iterator().next();
                        if( aLoadedScans <= aTopFrameMaxLoadProfileCount){
                            aScanNoList = (ArrayList) aMap.get(itsScanFilePath);
                        if( (aLoadedScans+aScanNoList.size()) > aTopFrameMaxLoadProfileCount){
                            // The copied tail is the part past the remaining room; removeAll
                            // removes by value, which is exact here because the list comes from a
                            // TreeSet and has no duplicates.
                            aTempList = new ArrayList(aScanNoList.subList((aTopFrameMaxLoadProfileCount-aLoadedScans), aScanNoList.size()));
                            aScanNoList.removeAll(aTempList);
                            // This extra increment pushes the count above the limit, so every
                            // following file takes the branch that drops it.
                            aLoadedScans++;
                        }
                        aLoadedScans += aScanNoList.size();
                    } else if( aLoadedScans > aTopFrameMaxLoadProfileCount){
                        //Remove Specify Range Parameters if Any For Files for which the Scans are not loaded >>
                        this.itsFilePathLoadScansSpecifyRangeParamsMap.remove(itsScanFilePath);
                        //Remove Average Profile Parameters if Any For Files for which the Scans are not loaded >>
                        this.itsFilePathAverageProfileParamsMap.remove(itsScanFilePath);
                        //Removing Scans For Files for which the Space is not Available for Loading.
                        aMap.remove(itsScanFilePath);
                    }
                    } // END of for Loop.
                    aMap = null;
                    aScanNoList = null;
                    aTempList = null;
                }   // END of Else Part
            }
            
            // isCheckboxesSelcted also counts rows ticked only because they were already loaded,
            // so the non-empty selection test is what ensures something new will load.
            if( isCheckboxesSelcted() && (!itsSelectedScanDataObjList.isEmpty())) {        // checking if at least one checkbox is selected
                isLoadScan = true;
                // The caller learns the outcome from isLoadScan after dispose.
                dispose();
            }else{
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), "Load Scan", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("CANCEL"))) {
            this.isLoadScan = false;
            dispose();
        }else if(actionEvent.getSource().equals(itsShowAllRadioButton)) {
            resetTableModel();
        }else if(actionEvent.getSource().equals(itsShowOnlyRadioButton)) {
            resetTableModel();
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL"))) {
            // Apply copies the top-panel precursor m/z and charge state into blank cells of the
            // current tab without rebuilding its model.
            resetTableModel(false);
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("RESET"))) {
            itsPrecursorIonTxtFld.setText("");
            itsChargedStateTextFld.setText("");
            itsShowAllRadioButton.setSelected(true);
            // Reset restores the file values of the current tab from the hidden columns; the
            // show-all selection made just before only takes effect the next time rows are
            // rebuilt.
            resetTableModel(true);
            itsPrecursorIonTxtFld.requestFocus();
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"))) {
            // The per-tab radio buttons drive the top-level pair, because createRowVector filters
            // on the top-level show-only button, and the rebuild then applies that filter to the
            // current tab.
            itsShowAllRadioButton.setSelected(true);
            itsShowOnlyRadioButton.setSelected(false);
            itsMSTypeCombo.setEnabled(false);
            resetTableModel();
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"))) {
            itsShowAllRadioButton.setSelected(false);
            itsShowOnlyRadioButton.setSelected(true);
            itsMSTypeCombo.setEnabled(true);
            // The level combo holds the strings 1 to 9, so parsing its item gives the MS level
            // directly.
            itsMSType = Integer.parseInt( itsMSTypeCombo.getSelectedItem().toString());
            resetTableModel();
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
            try{
                itsHelpDialog  = new HelpDialog(itsParentFrame, HelpFileBundle.getValue("LOAD_THERMO_PROFILE_HELP_FILE"));
                itsHelpDialog.showHelp();
            }catch( Exception theExcep){
                theExcep.printStackTrace();
            }
        }else if(actionEvent.getSource().equals(itsMSTypeCombo)) {
            // Programmatic click of the current tab's show-only button re-enters actions through
            // its command, which selects the filter and rebuilds the table with the new level.
            itsMSType = Integer.parseInt(itsMSTypeCombo.getSelectedItem().toString());
            itsShowOnlyRBTActual.doClick();
        }else if(actionEvent.getActionCommand().equals( MenuBundle.getValue("PROFILE_MODE"))) {
            if (((JRadioButton) actionEvent.getSource()).isSelected()) {
                // Returning to profile mode re-enables the mode combo and puts it back on its
                // first item, the label-data entry.
                itsProfileModeCombo.setSelectedIndex(0);
                itsProfileModeCombo.setEnabled(true);
            }
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("CENTROID_MODE"))) {
            if (((JRadioButton) actionEvent.getSource()).isSelected()) {
                // Centroid mode has no profile sub-mode, so the combo and the peak-tops box are
                // disabled and the box unticked.
                itsProfileModeCombo.setEnabled(false);
                itsLoadPeakTopsCheckBox.setSelected(false);
                itsLoadPeakTopsCheckBox.setEnabled(false);
            }
        } else if (actionEvent.getSource().equals(itsProfileModeCombo)) {
            // Label data ticks and enables the peak-tops box; all peaks unticks and disables it.
            if (itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("LABEL_DATA_COMBO_ITEM"))) {
                itsLoadPeakTopsCheckBox.setSelected(true);
                itsLoadPeakTopsCheckBox.setEnabled(true);
            } else {
                itsLoadPeakTopsCheckBox.setSelected(false);
                itsLoadPeakTopsCheckBox.setEnabled(false);
            }}else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))){
                // The true flag makes the range dialog act on, and store parameters for, the
                // selected tab only.
                LoadThermoRAWScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadThermoRAWScanSpecifyRangeDlg(true);
                aSpecifyRangeDlg.showDlg();
            }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"))){
                // The false flag makes the range dialog tick rows in every tab and give every tab
                // the same parameter objects.
                LoadThermoRAWScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadThermoRAWScanSpecifyRangeDlg(false);
                aSpecifyRangeDlg.showDlg();
            }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"))){
                // Column 9 is the load check box column in every table.
                int aSelectScanColumn = 9;
                JTable aScanTable = null;
                PDefaultTableModel aModel = null;
                Vector aRowVector = null;
                for(int aTableIndex=0; aTableIndex<itsTablesList.size(); aTableIndex++){
                    itsIsSelectAll[aTableIndex] = true;
                    aScanTable = (JTable) itsTablesList.get(aTableIndex);
                    aModel = (PDefaultTableModel) aScanTable.getModel();
                    aRowVector = aModel.getDataVector();

                    for(int i=0; i<aRowVector.size(); i++){
                        aModel.setValueAt(new Boolean(true), i, aSelectScanColumn);
                    }
                }

                // Label and action command change together, so the next click of the same button
                // reaches the clear branch below.
                this.itsSelectAllScansProfileButton.setText(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
                this.itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
            }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"))){
                 int aSelectScanColumn = 9;
                 JTable aScanTable = null;
                 PDefaultTableModel aModel = null;
                 Vector aRowVector = null;

                for(int aTableIndex=0; aTableIndex<this.itsTablesList.size(); aTableIndex++){
                    itsIsSelectAll[aTableIndex] = true;
                    aScanTable = (JTable) itsTablesList.get(aTableIndex);
                    aModel = (PDefaultTableModel) aScanTable.getModel();
                    aRowVector = aModel.getDataVector();

                    for(int i=0; i<aRowVector.size(); i++){
                        aModel.setValueAt(new Boolean(false), i, aSelectScanColumn);
                    }
                }

                // Switches the shared button back to its select command after clearing every
                // table.
                this.itsSelectAllScansProfileButton.setText(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
                this.itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
            }
    }

    /**
     * Rebuilds the current tab's rows from its ScanData objects, so ticks and cell edits not yet
     * stored in ScanData revert to file values and to the already-loaded ticks.
     */
    private void resetTableModel() {
        int        aSelIndex = itsTabbedPane.getSelectedIndex();
        String     aFileName = (String) itsSelFileNameList.get(aSelIndex);
        Map        aScanDataMap = (Map) itsScanDataMap.get(aFileName);
        List       aAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get(aFileName);
        JTable     aScanTable = (JTable) itsTablesList.get(aSelIndex);
        // Commits an open edit in column 2 or 4 before the model is replaced.
        updateCellEditedValue_IfAny(aScanTable);
        // Replacing the model runs the table's setModel override from createTable, which puts the
        // input cell editors back on columns 2 and 4.
        MyTableModel aTableModel = new MyTableModel(new Vector(), createColumnNameVector());  // Created New Model for the Table
        aTableModel.setModel(createRowVector(aScanDataMap, aAlreadySelScanNoList));  // Set the New Row Vecotr with the New Model.
        aScanTable.setModel(aTableModel);    // Now set this model to the Table.
        // The header listeners and renderers belong to the model, so they are added again for the
        // new one.
        setTableHeaderProperties(aScanTable);
        ((PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();
        // Reapplies any precursor m/z or charge state typed in the top panel to the blank cells of
        // the rebuilt rows; it returns at once when both fields are empty.
        resetTableModel(false);
    }

    /**
     * This Class has been overridden to disable Some of the cells from being Edited
     */

    private class MyTableModel extends PDefaultTableModel {
        /**
         * Row vectors carry thirteen values while only ten columns are named; values 10 to 12 keep
         * the file values of precursor m/z, charge list and default charge for the Reset action.
         */
        public MyTableModel(Vector theRowData, Vector theColVector) {
            super(theRowData, theColVector);
        }

        /**
         * Column class comes from the first row, so column 9, holding Booleans, gets the JTable
         * check box renderer and editor while the other columns hold Strings.
         */
        public Class getColumnClass(int theColumn) {
            if (getValueAt( 0, theColumn) != null)
                return getValueAt( 0, theColumn).getClass();
            return null;
        }

        /**
         * Only precursor m/z (2), default charge state (4), the load check box (9) and the unnamed
         * hidden indexes stay editable.
         */
        public boolean isCellEditable(int theRow, int theCol) {
            if( theCol == 0 || theCol == 1 || theCol == 3 || theCol == 5 ||
                theCol == 6 || theCol == 7 || theCol == 8) {
                return false;
            }else{
                return true;
            }
        }

        /**
         * Columns 0, 1, 3, 6 and 9 are returned unsorted; the others, 2, 4, 5, 7 and 8, are the
         * ones given sort arrows in setTableHeaderProperties.
         */
        public int sortColumn (int theCol)
        {
            if (theCol == 0 || theCol == 1 || theCol == 3 || theCol == 6 || theCol == 9)
                return theCol;
            else
            {
                setHeaderProperties (theCol);
                getRowComparator ().setFromScanDlg (true);
                // Passes a fixed table index to the comparator together with the scan-dialog flag
                // before sorting on the clicked column.
                getRowComparator ().setSelectedTableIndex (8);
                sort (theCol, theCol);
                return theCol;
            }
        }}

    /**
     * Sizes the dialog to a fixed 972 by 480, places it through TopFrame's location helpers and
     * shows it last.
     */
    protected void setLayout(){
        //RELATIVE WIDTH AS 90 PER CENT OF THE SCREEN WIDTH
        int aWidth      = (int)(Toolkit.getDefaultToolkit().getScreenSize().width * 0.90);
        this.setSize(new Dimension(972, 480));
        this.setResizable(false);
        this.setLocation(itsTopFrame.getHorizontalLocation(getSize()), itsTopFrame.getVerticalLocation(getSize()));
        this.setVisible(true);
    }
    /**
     * Builds a row with show-all and show-only radios, a level combo, and Reset, Select All, Load
     * and Cancel buttons, storing its combo in slot 0 of itsMsTypeComboList.
     */
    private JPanel createButtonPanel()
    {                
        itsLoadScanButton = new JButton (MenuBundle.getValue ("LOAD_SCAN_LBL"));    
        itsLoadScanButton.setMnemonic (KeyEvent.VK_L);
        itsSelectAllButton = new JButton (MenuBundle.getValue ("SELECT_ALL_LBL"));
		itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
        itsCancelButton = new JButton (MenuBundle.getValue ("CANCEL"));
		itsCancelButton.setMnemonic(KeyEvent.VK_C);
        itsSelectAllButton.addActionListener (itsBtnListener);
		itsCancelButton.addActionListener (itsBtnListener);
        itsLoadScanButton.addActionListener (itsBtnListener);  
        itsLoadScanButton.setSize(new Dimension(50, 50));
		itsResetButton = new JButton (MenuBundle.getValue("RESET"));
		itsResetButton.setMnemonic(KeyEvent.VK_R);
		itsResetButton.addActionListener(itsBtnListener);
		itsResetButton.setPreferredSize(itsSelectAllButton.getPreferredSize ());
        JPanel aButtonPanel = new JPanel ();
        aButtonPanel.setLayout (new BoxLayout (aButtonPanel, BoxLayout.X_AXIS));         
        String[] aMsTypes = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        JComboBox aMsTypeSelectionCombo = new JComboBox (aMsTypes);
        aMsTypeSelectionCombo.setPreferredSize (new Dimension (40,20));
        // Combo index is the MS level minus one, so the default level 2 selects the item 2.
        aMsTypeSelectionCombo.setSelectedIndex (itsMSType - 1);
        aMsTypeSelectionCombo.setEnabled(false);
        itsMsTypeComboList[0] = aMsTypeSelectionCombo;
        itsShowOnlyRadioBtnList[0] = itsShowOnlyRadioButton;
        itsMSTypeCombo = itsMsTypeComboList[0];
        itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[0];        
        itsMSTypeCombo.addActionListener (itsBtnListener);
        JPanel aTempPanel = new JPanel ();
        aTempPanel.add (itsShowAllRadioButton);
        aTempPanel.add (new JLabel ("      "));
        aTempPanel.add (itsShowOnlyRadioButton);
        aTempPanel.add (aMsTypeSelectionCombo);
        aTempPanel.add (new JLabel ("only"));            
        aButtonPanel.add (aTempPanel);
        aButtonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
		aTempPanel = new JPanel(new FlowLayout());
		aTempPanel.add(itsResetButton);
		aTempPanel.add(itsSelectAllButton);        
		aTempPanel.add(itsLoadScanButton);
		aTempPanel.add(itsCancelButton);
		aButtonPanel.add(aTempPanel);
        return aButtonPanel;
    }  
    /**
     * Builds the top input panel, then one tab per key of itsScanDataMap in that map's iteration
     * order, and finally the bottom button panel.
     */
    private void initGUI()
    {
        JPanel aMainPanel = new JPanel (new BorderLayout ());
        // The top-level radio buttons are created before any table because createRowVector reads
        // itsShowOnlyRadioButton; with show-all selected, the first tables list every scan.
        itsShowOnlyRadioButton = new JRadioButton (MenuBundle.getValue ("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"));
		itsShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
        itsShowAllRadioButton = new JRadioButton (MenuBundle.getValue ("LOAD_SCAN_SHOW_ALL_SCANS"));
		itsShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
        itsShowAllRadioButton.addActionListener (itsBtnListener);
        itsShowOnlyRadioButton.addActionListener (itsBtnListener);
        ButtonGroup aButtonGroup = new ButtonGroup ();
        aButtonGroup.add (itsShowAllRadioButton);
        aButtonGroup.add (itsShowOnlyRadioButton);
        itsShowAllRadioButton.setSelected (true);
        itsTablesList = new ArrayList ();
        JPanel aTopPanel = createTopPanel ();
        aMainPanel.add (aTopPanel, BorderLayout.NORTH);        
        itsSelFileNameList = new ArrayList ();
        itsTabbedPane = new JTabbedPane (); 
        itsTabbedPane.setTabLayoutPolicy (JTabbedPane.SCROLL_TAB_LAYOUT);
        // The listener is attached before tabs are added, so adding the first tab already fires
        // it; createRadioBtnPanel fills slot 0 of the per-tab arrays before that addTab, so the
        // listener finds them.
        itsTabbedPane.addChangeListener(new LoadScanTabbedPaneListener ());  
        Iterator aIt = itsScanDataMap.keySet ().iterator ();
        int aTabbedPanesNo = 0;
        String aFileName = "";
        JScrollPane aScrollPane = null;
        JPanel aInnerPanel = null;                
        while (aIt.hasNext ())
        {
            aFileName = (String) aIt.next ();
            // The already-loaded list decides which rows start ticked.
            createTable (createRowVector 
                 ((Map) itsScanDataMap.get (aFileName),
                                        (List) itsAlreadyLoadedScanNoListMap.get (aFileName)));
            aScrollPane = new JScrollPane (itsScanTable);
            // Row and column selection are turned off, so clicking a row does not highlight it.
            itsScanTable.setRowSelectionAllowed (false);
            itsScanTable.setColumnSelectionAllowed (false);
            aInnerPanel = new JPanel (new BorderLayout ());
            aInnerPanel.setBorder (BorderFactory.createEtchedBorder());
            aInnerPanel.add (createRadioBtnPanel (aTabbedPanesNo), BorderLayout.NORTH);
            aInnerPanel.add (aScrollPane, BorderLayout.CENTER);
            aInnerPanel.add (createTabSpecificBtnPanel (), BorderLayout.SOUTH);               
            itsTabbedPane.addTab (aFileName, aInnerPanel);
            itsTablesList.add (itsScanTable);
            itsSelFileNameList.add (aFileName); // table and its corresponding filename are added in the same sequence.
            aTabbedPanesNo ++;            
        }
        itsIsSelectAll = new boolean[itsTabbedPane.getTabCount()];
        for (int i=0; i<itsTabbedPane.getTabCount (); i++)
            itsIsSelectAll[i] = false;
        aMainPanel.add (itsTabbedPane, BorderLayout.CENTER);
        aMainPanel.add (createOKCancelButtonPanel (), BorderLayout.SOUTH);
        getContentPane ().add (aMainPanel);
        // Makes Enter trigger Load; the button is the one created in createOKCancelButtonPanel,
        // which ran just before.
        getRootPane ().setDefaultButton (itsLoadScanButton);
    }
    /**
     * Creates a table whose setModel override reinstalls the input editors, since JTable rebuilds
     * its columns from a new model by default and the custom editors would be lost.
     */
    private void createTable (Vector theRowDataVector)
    {
        itsScanTable = new JTable (new MyTableModel (new Vector (), createColumnNameVector ())){
            public void setModel (TableModel dataModel) {
            super.setModel (dataModel);
            // Column 2 gets the decimal editor for precursor m/z and column 4 the integer editor
            // for default charge state.
            getColumnModel ().getColumn (2).setCellEditor
                                 (new InputTableCellEditor(2));
            getColumnModel ().getColumn (4).setCellEditor
                                 (new InputTableCellEditor(1));
            }
        };      
        ((PDefaultTableModel) itsScanTable.getModel ()).setModel 
                             (theRowDataVector);
        // Editors are set again here after the rows are loaded, for the table's first model.
        itsScanTable.getColumnModel ().getColumn (2).setCellEditor
                             (new InputTableCellEditor(2));
        itsScanTable.getColumnModel ().getColumn (4).setCellEditor
                             (new InputTableCellEditor(1));
        setTableHeaderProperties (itsScanTable);
    }
    /**
     * The positions given here are the fixed column indexes used throughout this class, such as 2,
     * 4, 6 and 9.
     */
    private Vector createColumnNameVector ()
    {
        Vector aColNameVector = new Vector ();
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_SNO")); //index 0
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_MS_LVL")); //index 1
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_P_MZ")); //index 2
        aColNameVector.add (MenuBundle.getValue ("CHARGE_ST_FROM_FILE")); //index 3
        aColNameVector.add (MenuBundle.getValue ("CHARGE_ST_DEFAULT")); //index 4
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_MASS_ANALYZER")); //index 5
        aColNameVector.add (MenuBundle.getValue ("WIFF_SCAN_RETENTION_TIME")); //index 6
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY")); //index 7
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT")); //index 8
        aColNameVector.add (MenuBundle.getValue ("LOAD_SCAN_TABLE_SPECTRUM")); //index 9
        return aColNameVector;
    }
      /**
       * Ticks every row of the selected tab only; rows hidden by the level filter are not in the
       * model and stay unticked.
       */
      private void selectAll()
    {
        int aSelIndex = itsTabbedPane.getSelectedIndex ();
        itsIsSelectAll[aSelIndex] = true;
        JTable aScanTable = (JTable) itsTablesList.get (aSelIndex);
        int aRowVectorSize = ((PDefaultTableModel) aScanTable.getModel ()).getDataVector ().size ();
        int aThermoLoadScanSelectionCol = 9;
        PDefaultTableModel aModel = ((PDefaultTableModel) aScanTable.getModel ());
        for (int i=0; i<aRowVectorSize; i++)
            aModel.setValueAt (new Boolean (true) , i, aThermoLoadScanSelectionCol);
    }
  		 
    /**
     * Unticks every row of the selected tab, including rows that started ticked because they were
     * already loaded.
     */
    private void clearAll()
    {
       int aSelIndex = itsTabbedPane.getSelectedIndex ();
       itsIsSelectAll[aSelIndex] = false;
       JTable aScanTable = (JTable) itsTablesList.get (aSelIndex);
       int aRowVectorSize = ((PDefaultTableModel) aScanTable.getModel ()).getDataVector ().size ();
       int aThermoLoadScanSelectionCol = 9;
       PDefaultTableModel aModel = ((PDefaultTableModel) aScanTable.getModel ());
       for (int i=0; i<aRowVectorSize; i++)
            aModel.setValueAt (new Boolean (false) , i, aThermoLoadScanSelectionCol);       
    }
      
    /**
     * Returns the live list built by the last Load click, not a copy.
     */
    @SuppressWarnings("unchecked")
	public ArrayList getSelectedScanDataObjList () 
    {
        return itsSelectedScanDataObjList;
    }
    
	/**
	 * Reads the ticks and edited cells of every table, writes charge states, precursor m/z and
	 * extraction mode into the ScanData objects, and rebuilds all selection maps from scratch.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList getMultiFileSelScanNumberList ()
    {
		 MonoisotopicDataPreprocessing monoisotopicDataPreprocessingL=null;
		 // Every collection is replaced on each call, so a later Load click never sees the results
		 // of an earlier one.
		 fileNameParentScanNoListMap = new LinkedHashMap<String, List<Integer>>();
		 fileNameChildParentScanNoListMap = new LinkedHashMap<String, Map<Integer,List<Integer>>>();
        itsSelectedScanDataObjList = new ArrayList ();
        itsNewSelFileNameList = new ArrayList ();
        itsFileNameOtherMassAnalyzerScanNoMap = new HashMap ();
        itsFilePathLoadScansSpecifyRangeParamsMap = new LinkedHashMap ();
        itsFilePathAverageProfileParamsMap = new LinkedHashMap ();
        Set aTreeSet = null;
        Map aMap = null;
        Map aScanDataObjMap = null;
        List aOtherMassAnalyzerScanNoList = null;
        Integer aSelectedScanNo = null;
        ScanData aScanData = null;
        List aList = null;
        String aSelFileName = "";            
        String aTempFileName = "";
        String aDefChargeState = "";
        String aPrecIonMz = "";
        String aFTMSMassAnalyzer = MenuBundle.getValue ("FTMS");
        String aProfileModeComboItem = MenuBundle.getValue ("LABEL_DATA_COMBO_ITEM");
        int aThermoLoadScanSelectionCol = 9;
        int aThermoLoadScanNoCol = 0;
        int aThermoLoadScanPrecusorMzCol = 2;
        int aThermoLoadScanChargeStateCol = 4;
        boolean aCentroidRadioBtnStatus;
        for (int aTableCount=0; aTableCount<itsTablesList.size (); aTableCount++)            // one table per tab
        {
            // The TreeSet sorts and deduplicates the scan numbers of one file, including parents
            // added for child scans.
            aTreeSet = new TreeSet ();
            aMap = new HashMap ();
            // A fresh preprocessing object per file keeps parent and child scan numbers of
            // different files apart.
            monoisotopicDataPreprocessingL = new MonoisotopicDataPreprocessing(rawDataIsotopeGroupingParameter);
            itsScanTable = (JTable) itsTablesList.get (aTableCount);
            // Commits a cell still being edited so its value is read below.
            updateCellEditedValue_IfAny(itsScanTable);
            aSelFileName = (String) itsSelFileNameList.get(aTableCount); // filename corresponding to this table
            aScanDataObjMap = (Map) itsScanDataMap.get (aSelFileName);  // get the corresponding itsScanDataMap 
            aTempFileName = aSelFileName;
            itsAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get (aTempFileName);
            aOtherMassAnalyzerScanNoList = new ArrayList ();
            for (int i=0; i<((PDefaultTableModel) itsScanTable.getModel ()).getDataVector ().size (); i++)  // for all scans in the current tab check if selected.
            {
                // Column 9 holds a Boolean, so its text is true when the row is ticked.
                if (itsScanTable.getModel ().getValueAt (i, aThermoLoadScanSelectionCol).toString ().trim ().equals ("true"))
                {
                    // Scan numbers are stored as strings in column 0 and converted back to Integer
                    // to match the ScanData map's keys.
                    aSelectedScanNo = new Integer (itsScanTable.getModel ().getValueAt (i, aThermoLoadScanNoCol).toString ());
                    aScanData = (ScanData) aScanDataObjMap.get (aSelectedScanNo);
                    aDefChargeState = itsScanTable.getModel ().getValueAt (i, aThermoLoadScanChargeStateCol).toString ();
                    if (aDefChargeState.trim ().length () > 0)
                    {
                        // A charge of zero or less stops the whole scan at once; the returned list
                        // is new, while the fields keep what was built so far and the flag reports
                        // the problem.
                        if (Integer.parseInt(aDefChargeState)<=0)
                        {
                            isProfile_ChargeState_Validated = false;
                            return new ArrayList ();
                        }
                        aScanData.setDefaultChargeState (Integer.parseInt(aDefChargeState));
                        // The typed charge joins the scan's charge list if absent and the list is
                        // re-sorted; typing 1 for a scan with 2 and 3 gives the list 1, 2, 3.
                        if (aScanData.getChargeStateList () == null)
                        {
                            aList = new ArrayList ();
                            aList.add (new Integer (aDefChargeState));
                            aScanData.setChargeStateList (aList);
                        }
						else
                        {
                            if (!aScanData.getChargeStateList ().contains (new Integer (aDefChargeState)))
                            {
                                aScanData.getChargeStateList ().add (new Integer (aDefChargeState));
                                Collections.sort (aScanData.getChargeStateList ());
                            }
                        }
                    }
                    aPrecIonMz = itsScanTable.getModel ().getValueAt (i, aThermoLoadScanPrecusorMzCol).toString ();
                    if (aPrecIonMz.trim ().length () > 0)
                    {
                        // A precursor m/z below 1 stops the scan the same way, through the other
                        // validation flag.
                        if (Double.parseDouble(aPrecIonMz)<1)
                        {
                            isProfilePrecIon_ChargeState_Validated = false;
                            return new ArrayList ();
                        }
                        aScanData.setPrecursorMZ (Double.parseDouble (aPrecIonMz));
                    }
                    else
                        aScanData.setPrecursorMZ (0.0);
                    aCentroidRadioBtnStatus = itsCentroidModeRBtnList[aTableCount].isSelected ();
                    if (aCentroidRadioBtnStatus)
                    {                        
                        try{
                            aScanData.setIsRAWFileToBeCentroided (aCentroidRadioBtnStatus);
                           }
                           catch (Exception theExcep)
                           { theExcep.printStackTrace (); 
                          }
                    }
                    else
                    {
                        aScanData.setIsRAWFileToBeCentroided (aCentroidRadioBtnStatus);
                        // In profile mode the first combo item, label data, means peak tops only;
                        // the second, all peaks, means every point.
                        if (itsProfileModeComboList[aTableCount].getSelectedIndex() == 0)
                            aScanData.setIsProfileModePeakTopsOnly (true);
                        else
                            aScanData.setIsProfileModePeakTopsOnly (false);
                    }
                    
                    // A parent spectrum id of 0 means the scan has no parent; otherwise the parent
                    // is queued as well, so ticking scan 15 with parent 14 gives the set 14 and
                    // 15.
                    if (aScanData.getParentSpecID()==0)
                    {
                    	aTreeSet.add (aSelectedScanNo);
                    }
                    else {
                    	aTreeSet.add (new Integer (aScanData.getParentSpecID() ));
                    	aTreeSet.add (aSelectedScanNo);
                    }
                    // Parent and child grouping is collected only when the precursor m/z tolerance
                    // option of the correction panel is checked.
                    if (rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked())
                    monoisotopicDataPreprocessingL.dataProcessing(aScanData.getMSLevel(), aSelectedScanNo,itsAlreadySelScanNoList);
                    // Scans are set aside when the tab is in profile mode with label data chosen
                    // and peak tops unticked, and their analyzer is not the one named by the FTMS
                    // entry; already-loaded scans are not reported.
                    if (itsProfileModeComboList[aTableCount].isEnabled() && itsProfileModeComboList[aTableCount].getSelectedItem ().toString ().equals (aProfileModeComboItem) && (!itsLoadPeakTopsCheckBoxList[aTableCount].isSelected()) &&  (!aScanData.getThermoMassAnalyzerType ().equals (aFTMSMassAnalyzer)))
                    {
                        if (!itsAlreadySelScanNoList.contains(aSelectedScanNo))
                            aOtherMassAnalyzerScanNoList.add (aSelectedScanNo);
                    }
                }
            }               
            // Already-loaded scans are removed after the loop so a ticked row that was loaded
            // before is never loaded again.
            if (itsAlreadySelScanNoList != null)
            {
                aTreeSet.removeAll (itsAlreadySelScanNoList);            
            }
            if (aOtherMassAnalyzerScanNoList.size () > 0)
            {
                // Set-aside scans are recorded for the report in actions and removed both from the
                // load set and from the parent list kept for grouping.
                itsFileNameOtherMassAnalyzerScanNoMap.put (aSelFileName, aOtherMassAnalyzerScanNoList);
                aTreeSet.removeAll (aOtherMassAnalyzerScanNoList);
                if (rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked())
                monoisotopicDataPreprocessingL.getParentScanNoTreeSet().removeAll(aOtherMassAnalyzerScanNoList);
            }
            // A file with nothing left to load gets no entry, so the range and averaging maps only
            // name files that will be read.
            if (!aTreeSet.isEmpty ())
            {
                // Keys use the path at the same index as the table, which ties tab order to
                // itsScanFilePathList order.
                aMap.put ((String)itsScanFilePathList.get(aTableCount) , new ArrayList<Integer>(aTreeSet) );
                itsSelectedScanDataObjList.add (aMap);
                itsNewSelFileNameList.add (aSelFileName);
                // The range and averaging entries may hold null for a tab never given a range.
                itsFilePathLoadScansSpecifyRangeParamsMap.put ((String)itsScanFilePathList.get(aTableCount), itsLoadScansSpecifyRangeParamsArray[aTableCount]);
                itsFilePathAverageProfileParamsMap.put ((String)itsScanFilePathList.get(aTableCount), itsAverageProfilesParametersArray[aTableCount]);
                if (rawDataIsotopeGroupingParameter.getIsPrecursorMzToleranceChecked())
                {
                fileNameParentScanNoListMap.put((String)itsScanFilePathList.get(aTableCount),new ArrayList<Integer>(monoisotopicDataPreprocessingL.getParentScanNoTreeSet()));
                fileNameChildParentScanNoListMap.put((String)itsScanFilePathList.get(aTableCount),monoisotopicDataPreprocessingL.getChildAndParentScanNoListMap());
                }
            }
        }
        monoisotopicDataPreprocessingL = null;
        aSelectedScanNo = null;
        aScanData = null;
        aList = null;
        aTreeSet = null;
        aMap = null;
        aScanDataObjMap = null;
        aOtherMassAnalyzerScanNoList = null;
        // Callers read the result through the fields; the return value is the same list object.
        return itsSelectedScanDataObjList;
    }

	/**
	 * Must follow a successful Load click; for each file in the selection it writes the scan
	 * numbers, runs the reader to convert the file, parses the result and returns file names
	 * mapped to scans that failed, throwing when the user stops.
	 */
	public Map getMultiFileSelScanDataMap(SLProgressBarDlg theSLProgressBarDlg) throws Exception 
	{
		Map aErrorScanMap = new LinkedHashMap();

		Map aScanDataMap = null;

		Map aMap = null;

		List aSelectedScanNoList = null;

		List aSelectedScanDataObjList = null;

		String aTempFileName = "";

		int k = -1;

		Dimension aParentSize = Toolkit.getDefaultToolkit().getScreenSize();

		boolean isAnyProfileAlreadyLoaded = false;
		// One file with loaded profiles is enough to switch the parser into its add-to-existing
		// mode and to skip building itsToBeAddedInTreeProfileNoListsList.
		for(int i=0; i<itsSelectedScanDataObjList.size(); i++)
		{
			// Looks up each selected file's already-loaded list by name, expecting an entry for
			// every file.
			if(((List)itsAlreadyLoadedScanNoListMap.get((String)itsNewSelFileNameList.get(i))).size() >  0)
			{
				isAnyProfileAlreadyLoaded = true;
				break;
			}
		}
		if(!isAnyProfileAlreadyLoaded)
			itsToBeAddedInTreeProfileNoListsList = new ArrayList();

		itsLoadedProfileNoList = new ArrayList();

		itsMaxTICList = new ArrayList();

		itsMaxBPIList = new ArrayList();

		BufferedWriter aBufferedWriter = null;

		Dimension aDlgSize = null;

		ThermoMZIntensityParser aThermoMZIntensityParser = null;

		List aErrorScanList = null;

		File aScanNoInputFilePath = null;

		File aThermoOutputFile = null;

		int aSpectrumType = -1;
		double centroidPeakWidthValueL = 0;


		for(int i=0; i<itsSelectedScanDataObjList.size(); i++)
		{
			String aSelFileName = (String)itsNewSelFileNameList.get(i);

			// The tab index recovers the extraction controls of the file, since the selection
			// lists are ordered by file and not by tab.
			int aTabIndex = itsSelFileNameList.indexOf(aSelFileName);

			aScanDataMap = (Map)itsScanDataMap.get(aSelFileName);

			aMap = (Map)itsSelectedScanDataObjList.get(i);

			// An empty map belongs to a file dropped by the profile limit and is skipped.
			if(aMap.keySet().iterator().hasNext())
			{
				itsScanFilePath = (String)aMap.keySet().iterator().next();

				aSelectedScanNoList = (ArrayList)aMap.get(itsScanFilePath);

				aTempFileName = aSelFileName;

				aSelectedScanDataObjList = new ArrayList();

				ScanData aScanData = null;

				// Collects the ScanData of each selected scan; the three extraction flags are
				// overwritten on each pass, so the last scan in ascending order decides the
				// arguments for the whole file.
				for(int j=0; j<aSelectedScanNoList.size(); j++)
				{
					aScanData = (ScanData)aScanDataMap.get(aSelectedScanNoList.get(j));

					aSelectedScanDataObjList.add(aScanData);

					itsIsToCentroidData = aScanData.getIsRAWFileToBeCentroided();

					itsIsProfileModePeakTopsOnly = aScanData.getIsProfileModePeakTopsOnly();

					itsCentroidPeakWidthValue = aScanData.getCentroidPeakWidth();
				}


				// Label data is off only in profile mode with all peaks chosen and peak tops
				// unticked; centroid mode, where the combo is disabled, always counts as label
				// data.
				if(itsProfileModeComboList[aTabIndex].isEnabled())
				{
					if(itsProfileModeComboList[aTabIndex].getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM")) 
							&& !itsLoadPeakTopsCheckBoxList[aTabIndex].isSelected())					
						itsIsProfileModeLabelData = false;
					else
						itsIsProfileModeLabelData = true;
				}
				else
				{
					itsIsProfileModeLabelData = true;
				}


				// The scan-number file sits in the output folder under the file's name; it is
				// handed to the reader and deleted after parsing.
				String aScanNosFilePath = itsTopFrame.getOutputFolder()+ aSelFileName + MenuBundle.getValue("DOT_CSV");

				int aScanNoListSize = aSelectedScanNoList.size();

				// the selected scan numbers are handed to the reader through this file
				aBufferedWriter = new BufferedWriter(new FileWriter(aScanNosFilePath));  

				// One scan number per line, in the ascending order of the selection.
				for(int aCounter = 0; aCounter < aSelectedScanNoList.size(); aCounter++)
				{
					aBufferedWriter.write(((Integer)aSelectedScanNoList.get(aCounter)).toString()+"\n");
				}

				aBufferedWriter.close();

				// A modal progress dialog per file, placed from the screen size and the size of
				// the caller's dialog.
				SLProgressBarDlg aSLProgBarDlg = new SLProgressBarDlg(itsParentFrame,
						MenuBundle.getValue("READING_THERMO_FILES"),
						"Reading file "+"\"" + aSelFileName + ".raw" +"\"" + "...");

				aSLProgBarDlg.setModal(true);

				aDlgSize = theSLProgressBarDlg.getSize();

				// With a 1920 by 1080 screen and a 400 by 150 caller dialog, 1280 - 266.67 gives
				// 1013 across and 720 - 83.33 gives 636 down after truncation.
				int aHorzLocation = (int)((aParentSize.width/1.5)-(aDlgSize.width/1.5)); 

				int aVertLocation = (int)((aParentSize.height/1.5)-(aDlgSize.height/1.8));	

				aSLProgBarDlg.setLocation(aHorzLocation,aVertLocation);

				// The worker thread runs the reader while the dialog thread shows progress and
				// waits; the captured locals it reads are all fixed before it starts.
				Thread aThread = new Thread()
				{
					public void run() 
					{
						try
						{

							String aNoParameter = MenuBundle.getValue("NO_PARAMETER");

							String aYesParameter = MenuBundle.getValue("YES_PARAMETER");

							String isCentroidedData = aNoParameter;

							String isProfileModeLabelData = aNoParameter;

							String isProfileMode_LabelData_CustomTopPeaks = aNoParameter;

							// Each flag becomes the yes or no token from the bundle, as the reader
							// expects.
							if(itsIsToCentroidData)
								isCentroidedData = aYesParameter;					

							if(itsIsProfileModePeakTopsOnly)
								isProfileMode_LabelData_CustomTopPeaks = aYesParameter;

							if(itsIsProfileModeLabelData)
								isProfileModeLabelData = aYesParameter;

							String aFileSep = System.getProperty("file.separator");


							// The reader writes its text output next to the scan-number file in
							// the output folder.
							String aOutputFileName = itsTopFrame.getOutputFolder()+ aSelFileName + MenuBundle.getValue("TXT_EXTENTION");

							// Reader path is the working directory, then the native library
							// folder, then the reader folder, then the executable name from
							// TopFrame.
							String thermoExeNameL = System.getProperty("user.dir")+ aFileSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aFileSep + 
							MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aFileSep + itsTopFrame.getThermoMSFileReaderExeName();

							// Paths are quoted so names with spaces reach the reader whole; the
							// scan count and scan-number file tell it which scans to extract.
							String   command  = thermoExeNameL + " -getScansData " + "\"" + itsScanFilePath + "\"" 
							+ " -o " + "\"" + aOutputFileName + "\"" 
							+ " -isCentroidedData " + isCentroidedData
							+ " -CentroidPeakWidth " + centroidPeakWidthValueL
							+ " -isProfileModeLabelData " + isProfileModeLabelData
							+ " -isProfileMode_LabelData_CustomTopPeaks " + isProfileMode_LabelData_CustomTopPeaks
							+" -TotalScans " + aScanNoListSize
							+ " -ScanNos " + "\"" +aScanNosFilePath + "\"";

							process = Runtime.getRuntime().exec(command);

							// Reading standard output until the end keeps the process from
							// stalling on a full pipe, and lets the thread finish once the reader
							// closes its output.
							scanDataBufferReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

							String aStr = "";

							// drain the reader's output until it has finished
							while ((aStr = scanDataBufferReader.readLine()) != null){}

							// After a user stop, partial output and the scan-number file are
							// deleted so a later run starts clean.
							if(isParsingStopped)
							{
								File aOutputFile = new File(aOutputFileName);

								if(aOutputFile.exists())
									aOutputFile.delete();

								File aScanNoFilePath = new File(aScanNosFilePath);

								if(aScanNoFilePath.exists())
									aScanNoFilePath.delete();
							}
						}
						catch (Exception theException)
						{
							theException.printStackTrace();
						}

						// Closing the progress dialog when the reader ends, or fails, releases the
						// dialog thread to check the user's choice and parse.
						aSLProgBarDlg.dispose();


					}  
				};

				aThread.start();

				aSLProgBarDlg.showSLProgressBarDlgForThermo();

				// A cancel in either dialog stops the run; the flag is set before the process is
				// destroyed so the worker, once its read ends, deletes the partial files.
				if(aSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION || theSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				{
					isParsingStopped = true;

					if(process != null)
					{						
						process.destroy();

						if(scanDataBufferReader != null)
							scanDataBufferReader.close();
					}

					// The exception ends the whole multi-file run; files already parsed keep their
					// results in the lists.
					throw new Exception("Stopped by user - While Converting Raw File to Txt file...");
				}

				else if (aSLProgBarDlg.getOption() == JOptionPane.NO_OPTION)
				{
					isParsingStopped = true;

					if(process != null)
					{						
						process.destroy();

						if(scanDataBufferReader != null)
							scanDataBufferReader.close();
					}

					throw new Exception("Stopped by user - While Converting Raw File to Txt file...");
				}

				// The parser reads this path, which is the file the reader was told to write only
				// when getOutputFolder and the bundle's output folder and extension name the same
				// place.
				aThermoOutputFile = new File(System.getProperty("user.dir")+ 
						System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME")+
						System.getProperty("file.separator")+ aSelFileName + ".txt");


				// Spectrum type 1 means profile data with all peaks; every other case, label data
				// or centroid, is type 2.
				if(itsProfileModeComboList[aTabIndex].isEnabled()
						&& itsProfileModeComboList[aTabIndex].getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM")))
					aSpectrumType = 1;//profile data
				else
					aSpectrumType = 2;//Centroid data

				// Null when the tab never got range parameters.
				LoadScansSpecifyRangeParams loadScansSpecifyRangeParamsL = 	(LoadScansSpecifyRangeParams)itsFilePathLoadScansSpecifyRangeParamsMap.get(itsScanFilePath);

				// The parent and child maps give null for this path when tolerance grouping is
				// off.
				aThermoMZIntensityParser = new ThermoMZIntensityParser(aSelectedScanDataObjList, 			
						aScanDataMap,
						aTempFileName, 					
						theSLProgressBarDlg,
						itsProfileModule,
						fileNameParentScanNoListMap.get(itsScanFilePath),
						fileNameChildParentScanNoListMap.get(itsScanFilePath),
						isAnyProfileAlreadyLoaded,
						aSpectrumType,
						rawDataIsotopeGroupingParameter,loadScansSpecifyRangeParamsL);

				aErrorScanList = aThermoMZIntensityParser.parse(aThermoOutputFile);

				// Tree lists are only built in the no-profiles-loaded case decided before the
				// loop.
				if(!isAnyProfileAlreadyLoaded)
					itsToBeAddedInTreeProfileNoListsList.add(aThermoMZIntensityParser.getToBeAddedInTreeProfileNoList());

				// Profile numbers, maximum BPI and maximum TIC are appended together, so their
				// indexes stay aligned per file.
				itsLoadedProfileNoList.add(aThermoMZIntensityParser.getSelectedProfileNoList());

				itsMaxBPIList.add(aThermoMZIntensityParser.getMaxBPIListForSelectedScans());

				itsMaxTICList.add(aThermoMZIntensityParser.getMaxTICListForSelectedScans());

				// A cancel during parsing is checked after the parse returns; the files of this
				// run are then left in place.
				if(aSLProgBarDlg.getOption() == JOptionPane.CANCEL_OPTION || theSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
				{
					isParsingStopped = true;

					throw new Exception("Stopped by user - While Parsing MZ/Intensity values...");
				}

				// Only files with failed scans appear in the returned map, so an empty map means
				// every scan parsed.
				if(aErrorScanList.size() > 0)
					aErrorScanMap.put(aSelFileName, aErrorScanList);

				// Temporary files are deleted after a successful parse.
				if(aThermoOutputFile.exists())
					aThermoOutputFile.delete();

				aScanNoInputFilePath = new File(aScanNosFilePath);

				if(aScanNoInputFilePath.exists())
					aScanNoInputFilePath.delete();

				
			}
		}

		// File name to the failed scans of that file, in processing order.
		return aErrorScanMap;
	}

	/**
	 * Holds the value from the last run, or the value before it when that run had files with
	 * loaded profiles.
	 */
	public List getToBeAddedInTreeProfileNoListsList()
	{
		return itsToBeAddedInTreeProfileNoListsList;
	}

	public ArrayList<ArrayList> getLoadedProfileNoList()
	{
		return itsLoadedProfileNoList;
	}

	public ArrayList<ArrayList> getMaxBPIList()
	{
		return itsMaxBPIList;
	}

	public ArrayList<ArrayList> getMaxTICList()
	{
		return itsMaxTICList;
	}

	/**
	 * Returns one averaging parameter object per file that will be loaded, in selection order;
	 * entries may be null for tabs without a range.
	 */
	public List<AverageProfilesParameters> getAverageProfileParameterList()
	{
		List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList<AverageProfilesParameters>();

		for (Iterator aIterator = itsFilePathAverageProfileParamsMap.keySet().iterator(); aIterator.hasNext();) 
		{
			aAverageProfilesParametersList.add((AverageProfilesParameters)itsFilePathAverageProfileParamsMap.get((String)aIterator.next()));
		}

		return aAverageProfilesParametersList;
	}

	/**
	 * Builds one row per scan: ten shown values, the load flag at index 9, then copies of
	 * precursor m/z, charge list and default charge at 10 to 12 for Reset; rows failing the level
	 * filter are left out.
	 */
	private Vector createRowVector(Map theScanDataMap, List theAlreadySelScanNoList)
	{
		Vector aRowDataVector = new Vector();

		Vector aRowVector = null;

		Iterator aIterator = theScanDataMap.keySet().iterator();

		// The pattern keeps up to four decimals and drops trailing zeros, so 760.58512 shows as
		// 760.5851 and 500.0 as 500.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

		Integer aScanNo = null;

		ScanData aScanData = null;

		String aChargeListString = "";

		List aChargeList = null;

		while(aIterator.hasNext())
		{
			aRowVector = new Vector();

			// Keys are turned into Integer through their text, then used to fetch the ScanData.
			aScanNo = new Integer(aIterator.next().toString());

			aScanData = (ScanData)theScanDataMap.get(aScanNo);

			aRowVector.add(aScanNo+"");

			// A level of 0 or less shows as a blank cell.
			if(aScanData.getMSLevel() > 0)
				aRowVector.add(new Integer(aScanData.getMSLevel())+"");
			else
				aRowVector.add("");

			if(aScanData.getPrecursorMZ() > 0.0)
				aRowVector.add(aDecimalFormat.format(aScanData.getPrecursorMZ()));
			else
				aRowVector.add("");

			aChargeList = aScanData.getChargeStateList();

			if(aChargeList != null && !aChargeList.isEmpty())
			{
				// A charge list whose first element equals the string 0 leaves both charge cells
				// blank.
				if(aChargeList.get(0).equals("0"))
				{
					aRowVector.add("");
					aRowVector.add("");
				}
				else
				{
					aChargeListString = aChargeList.toString().trim();

					// Strips the brackets from the list text, so a list of 2 and 3 shows as 2, 3.
					aChargeListString = aChargeListString.substring(1, aChargeListString.length()-1);

					aRowVector.add(aChargeListString);

					if(!aChargeList.isEmpty())
						aRowVector.add(aScanData.getDefaultChargeState()+"");
					else
						aRowVector.add("");
				}
			}
			else
			{
				aRowVector.add("");

				aRowVector.add("");
			}

			aRowVector.add(aScanData.getThermoMassAnalyzerType());

			// Retention time is stored as text and reformatted with the same pattern; blank text
			// gives a blank cell.
			if(aScanData.getRetentionTime().trim().length() > 0)
				aRowVector.add(aDecimalFormat.format(Double.parseDouble(aScanData.getRetentionTime().trim())));
			else
				aRowVector.add("");

			if(aScanData.getBasePeakIntensity() > 0.0)
				aRowVector.add(aDecimalFormat.format(aScanData.getBasePeakIntensity()));
			else
				aRowVector.add("");

			if(aScanData.getTotalIonCurrent() > 0.0)
				aRowVector.add(aDecimalFormat.format(aScanData.getTotalIonCurrent()));
			else
				aRowVector.add("");

				// Rows of already-loaded scans start ticked.
				if(theAlreadySelScanNoList != null && theAlreadySelScanNoList.contains(aScanNo))
					aRowVector.add(new Boolean(true));
				else
					aRowVector.add(new Boolean(false));

				// The hidden copies start equal to the shown values, so Reset can undo Apply and
				// cell edits.
				if(aScanData.getPrecursorMZ() > 0.0)
					aRowVector.add(aDecimalFormat.format(aScanData.getPrecursorMZ()));
				else
					aRowVector.add("");

				aChargeList = aScanData.getChargeStateList();

				if(aChargeList != null && !aChargeList.isEmpty())
				{
					if(aChargeList.get(0).equals("0"))
					{
						aRowVector.add("");
						aRowVector.add("");
					}
					else
					{
						aChargeListString = aChargeList.toString().trim();

						aChargeListString = aChargeListString.substring(1, aChargeListString.length()-1);

						aRowVector.add(aChargeListString);

						if(!aChargeList.isEmpty())
							aRowVector.add(aScanData.getDefaultChargeState());
						else
							aRowVector.add("");
					}
				}
				else
				{
					aRowVector.add("");

					aRowVector.add("");
				}

				// The top-level show-only button and itsMSType form the filter for every tab; with
				// level 2 chosen, only rows with MS level 2 are kept.
				if(itsShowOnlyRadioButton.isSelected())
				{
					if(aScanData.getMSLevel() == itsMSType)
						aRowDataVector.add(aRowVector);
				}
				else
					aRowDataVector.add(aRowVector);
		}	

		return aRowDataVector;
	}

	/**
	 * Returns true as soon as any row of any tab is ticked, false when no table has a ticked row.
	 */
	private boolean isCheckboxesSelcted()
	{
		// column holding the load check box
		int aThermoLoadScanSelectionCol = 9;

		int aNoOfRows = -1;

		JTable aScanTable = null;

		for(int aSelIndex = 0; aSelIndex < itsTablesList.size(); aSelIndex++)
		{
			aScanTable = (JTable)itsTablesList.get(aSelIndex);

			aNoOfRows = ((PDefaultTableModel)aScanTable.getModel()).getDataVector().size();

			for(int i = 0; i < aNoOfRows; i++)
			{
				if(aScanTable.getModel().getValueAt(i,aThermoLoadScanSelectionCol).toString().trim().equals("true"))
				{
					return true;
				}	
			}
		}

		return false;

	}

	public boolean isLoadScan()
	{
		return isLoadScan;
	}

	public void setIsLoadScan(boolean theIsLoadScan)
	{
		isLoadScan = theIsLoadScan;
	}

	/**
	 * Renders a cell whose value is a JRadioButton by returning that button itself, blue and
	 * selected when the row is selected, white and unselected otherwise.
	 */
	class RadioButtonRenderer implements TableCellRenderer 
	{
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean isHasFocus, int theRowNo, int theColumnNo) 
		{
			if (theValue == null) 
				return null;

			if (isSelected)
			{
				((JRadioButton)theValue).setBackground(new Color(49, 106, 197));

				((JRadioButton)theValue).setSelected(true);
			}
			else
			{
				((JRadioButton)theValue).setBackground(Color.white);

				((JRadioButton)theValue).setSelected(false);
			}

			return (Component)theValue;
		}}


	/**
	 * Edits a cell holding a JRadioButton by using the button itself as editor and returning it as
	 * the value.
	 */
	class RadioButtonEditor extends DefaultCellEditor 
	{
		private JRadioButton button;

		public RadioButtonEditor(JCheckBox theCheckBox) 
		{
			super(theCheckBox);
		}

		public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) 
		{
			if(theValue == null) 
				return null;

			button = (JRadioButton)theValue;

			return (Component)theValue;
		}

		public Object getCellEditorValue() 
		{
			return button;
		}}

    public class RadioButtonListener implements ActionListener {
        /**
         * Repaints the dialog and resets the clicked button's background to white.
         */
        public void actionPerformed(ActionEvent actionEvent) {
            repaint();
            ((JRadioButton) actionEvent.getSource()).setBackground(Color.white);
        }}

    /**
     * Repoints the current-tab fields at the controls of the newly selected tab and registers the
     * shared listener on them, so actions and the range dialog act on that tab.
     */
    private class LoadScanTabbedPaneListener implements ChangeListener {
        public void stateChanged(ChangeEvent changeEvent) {
            itsMSTypeCombo = itsMsTypeComboList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsProfileModeRbt = itsProfileModeRBtnList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];
            itsProfileModeCombo = itsProfileModeComboList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsCentroidModeRbt = itsCentroidModeRBtnList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsLoadPeakTopsCheckBox = itsLoadPeakTopsCheckBoxList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsProfileModeRbt.addActionListener(itsBtnListener);
            itsCentroidModeRbt.addActionListener(itsBtnListener);

            itsMSTypeCombo.addActionListener(itsBtnListener);

            itsLoadPeakTopsCheckBox.addActionListener(itsBtnListener);

            itsProfileModeCombo.addActionListener(itsBtnListener);
        }}


    /**
     * @return A JPanel containing the precursor m/z and charge state fields and the apply button.
     */
    private JPanel createTopPanel() {
        // Supplies the allowed ranges for charge state and m/z of the top-panel fields.
        LoadProfileParameters aProfileParam = new LoadProfileParameters();
        // Create panel for the fields and the apply button.
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BorderLayout());
        aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue(
                "APPLY_PANEL_BORDER_LBL")));

        try {
            Dimension aTxtFldDimension = new Dimension(70, 20);

            itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
            itsApplyButton.setMnemonic('Y');
            itsApplyButton.addActionListener(itsBtnListener);

            itsApplyButton.setPreferredSize(aTxtFldDimension);

            // Charge state field bounded by the charge-state minimum and maximum; it starts blank
            // so Apply fills nothing until the user types.
            itsChargedStateTextFld = new IntegerField(aProfileParam.getChargeStateMin(),
                    aProfileParam.getChargeStateMin(),
                    aProfileParam.getChargeStateMax(),
                    aProfileParam.getChargeStateMin(), false);
            itsChargedStateTextFld.setText("");
            itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);

            // Precursor m/z field bounded by the parameter object's m/z range, also starting
            // blank.
            itsPrecursorIonTxtFld = new FloatField(aProfileParam.getMYZ_min(),
                    aProfileParam.getMYZ_min(), aProfileParam.getMYZ_max(),
                    aProfileParam.getMYZ_max(), 8);
            itsPrecursorIonTxtFld.setText("");
            itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);


            // The HTML prefix makes the label render as HTML.
            itsPrecsrIonLbl = new JLabel(new StringBuilder("<HTML>").append(MenuBundle.getValue(
                    "PARENT_ION_MBYZ_DLG")).append(":").toString());
            itsPrecsrIonLbl.setDisplayedMnemonic('M');
            itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);

            itsChargeStateLbl = new JLabel(MenuBundle.getValue(
                            "CHARGE_STATE_LBL") + ":");
            itsChargeStateLbl.setDisplayedMnemonic('G');
            itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);

            JPanel aTxtPanel = new JPanel(new GridLayout(1, 3));

            JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
            aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);

            aTxtPanel.add(aPrecIonTxtFldPanel);


            JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            aChargeStateTxtFldPanel.add(Box.createRigidArea(new Dimension(8, 20)));
            aChargeStateTxtFldPanel.add(itsChargeStateLbl);
            aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
            aTxtPanel.add(aChargeStateTxtFldPanel);


            JPanel aApplyBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aApplyBtnPanel.add(itsApplyButton);
            aTxtPanel.add(aApplyBtnPanel);
            aPanel.add(aTxtPanel);

        } catch (Exception theExc) {
            theExc.printStackTrace();
        }

        return aPanel;
    }


    /**
     * With false it applies the typed precursor m/z and charge state to blank cells of the current
     * tab; with true it restores precursor m/z and both charge cells from the hidden file values.
     */
    private void resetTableModel(boolean isForResetBtn) {

        double aPreIonMz = 0;
        int aCState = 0;

        String aPIMz = "";
        String aChargeState = "";
        if (!isForResetBtn) {
            aPIMz = itsPrecursorIonTxtFld.getText();
            aChargeState = itsChargedStateTextFld.getText();

            try {
                // A typed charge below 1 is rejected with a message; a value that does not parse
                // is printed and left to validateText below.
                if (aChargeState.length() > 0)
                    if (Integer.parseInt(aChargeState) < 1) {
                        JOptionPane.showMessageDialog(this,
                                MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE,
                                JOptionPane.ERROR_MESSAGE);
                        itsChargedStateTextFld.requestFocus();
                        return;
                    }
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            // Nothing typed means nothing to apply.
            if (aPIMz.length() == 0 && aChargeState.length() == 0)
                return;

            if (aPIMz.length() > 0) {
                if (!itsPrecursorIonTxtFld.validateText())
                    return;
            }

            if (aChargeState.length() > 0) {
                if (!itsChargedStateTextFld.validateText())
                    return;

            }


            // Only a nonzero parsed value is applied below, so typing 0 applies nothing.
            if (aPIMz.length() > 0) {
                aPreIonMz = Double.parseDouble(aPIMz);
            }

            if (aChargeState.length() > 0) {
                aCState = Integer.parseInt(aChargeState);
            }


        }


        JTable aScanTable = (JTable) itsTablesList.get(itsTabbedPane.getSelectedIndex());

        // Commits an open edit so a value being typed in the table is not overwritten.
        updateCellEditedValue_IfAny(aScanTable);

        int aThermoLoadScanPrecursorMzEditableCol = 2;
        int aThermoLoadScanDefaultChargeStateEditableCol = 4;
        int aThermoLoadScanChargeStateFromFileCol = 3;
        int aThermoLoadScanDefaultChargeStateHiddenCol = 12;
        int aThermoLoadScanPrecorsorMZHiddenCol = 10;
        int aThermoLoadScanChargeStateListHiddenCol = 11;

        DefaultTableModel aModel = (DefaultTableModel) aScanTable.getModel();
        for (int i = 0; i < aScanTable.getModel().getRowCount(); i++) {

            if (!isForResetBtn) {
                // Fills only blank cells and writes the text as typed; with 500 entered, rows
                // without a precursor get 500 and rows with one keep theirs.
                if (aModel.getValueAt(i, aThermoLoadScanPrecursorMzEditableCol).toString().trim().length() < 1 && aPreIonMz != 0)
                    aModel.setValueAt(String.valueOf(aPIMz),
                            i, aThermoLoadScanPrecursorMzEditableCol);

                // The typed charge also goes into the from-file charge column, so a blank row
                // shows it in both.
                if (aModel.getValueAt(i, aThermoLoadScanDefaultChargeStateEditableCol).toString().trim().length() < 1 && aCState != 0) {
                    aModel.setValueAt(String.valueOf(aChargeState),
                            i, aThermoLoadScanDefaultChargeStateEditableCol);
                    aModel.setValueAt(String.valueOf(aChargeState),
                            i, aThermoLoadScanChargeStateFromFileCol);
                }
            } else {
                // Reset copies hidden index 12 to column 4, 11 to 3 and 10 to 2.
                aModel.setValueAt(aModel.getValueAt(i,
                        aThermoLoadScanDefaultChargeStateHiddenCol).toString(), i,
                        aThermoLoadScanDefaultChargeStateEditableCol);
                aModel.setValueAt(aModel.getValueAt(i,
                        aThermoLoadScanChargeStateListHiddenCol).toString(), i,
                        aThermoLoadScanChargeStateFromFileCol);
                aModel.setValueAt(aModel.getValueAt(i,
                        aThermoLoadScanPrecorsorMZHiddenCol).toString(), i,
                        aThermoLoadScanPrecursorMzEditableCol);
            }

        }
        // Repaints the whole table once after all rows change.
        aModel.fireTableDataChanged();

    }

    /**
     * Sets the table header properties.
     *
     * @param theTable Table
     */
    private void setTableHeaderProperties(JTable theTable) {
        // Disable the column reordering as it may effect 
        // the row-column alignment
        theTable.getTableHeader().setReorderingAllowed(false);

        // Set the sorted listeners
        ((PDefaultTableModel) theTable.getModel()).addHeaderListener(theTable.
                getTableHeader());
        // The sort renderer comes from the model, so it must be fetched again after every model
        // change.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) theTable.getModel()).getHeaderRenderer();

        setTableColumnWidth(theTable);

        int aPrecursorMZCol = 2;
        int aDefaultChargeStateCol = 4;
        int aMassAnalyzerCol = 5;
        int aBasePeakIntensityCol = 7;
        int aTotalIonCurrentCol = 8;

        for (int i = 0; i < theTable.getModel().getColumnCount(); i++) {
            // Sort arrows go on exactly the columns MyTableModel.sortColumn sorts.
            if (i == aPrecursorMZCol || i == aDefaultChargeStateCol || i == aMassAnalyzerCol ||
                    i == aBasePeakIntensityCol || i == aTotalIonCurrentCol) {
                theTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
                aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", ""); //$NON-NLS-1$
            }
        }
    }


    /**
     * Each column gets equal minimum and maximum widths, fixing the table at 935 pixels inside the
     * 972-pixel dialog.
     */
    private void setTableColumnWidth(JTable theTable) {
        theTable.getColumnModel().getColumn(0).setMaxWidth(50);
        theTable.getColumnModel().getColumn(0).setMinWidth(50);

        theTable.getColumnModel().getColumn(1).setMaxWidth(50);
        theTable.getColumnModel().getColumn(1).setMinWidth(50);

        theTable.getColumnModel().getColumn(2).setMaxWidth(115);
        theTable.getColumnModel().getColumn(2).setMinWidth(115);

        theTable.getColumnModel().getColumn(3).setMaxWidth(75);
        theTable.getColumnModel().getColumn(3).setMinWidth(75);

        theTable.getColumnModel().getColumn(4).setMaxWidth(120);
        theTable.getColumnModel().getColumn(4).setMinWidth(120);

        theTable.getColumnModel().getColumn(5).setMaxWidth(118);
        theTable.getColumnModel().getColumn(5).setMinWidth(118);

        theTable.getColumnModel().getColumn(6).setMaxWidth(118);
        theTable.getColumnModel().getColumn(6).setMinWidth(118);

        theTable.getColumnModel().getColumn(7).setMaxWidth(144);
        theTable.getColumnModel().getColumn(7).setMinWidth(144);

        theTable.getColumnModel().getColumn(8).setMaxWidth(80);
        theTable.getColumnModel().getColumn(8).setMinWidth(80);

        theTable.getColumnModel().getColumn(9).setMaxWidth(65);
        theTable.getColumnModel().getColumn(9).setMinWidth(65);

    }


    /**
     * Reassigns the Load and Cancel fields to the buttons built here, so the default button and
     * the handlers use these.
     */
    private JPanel createOKCancelButtonPanel() {
        // Create Load Scan and Cancel buttons.
        itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
        itsLoadScanButton.setMnemonic('L');
        itsLoadScanButton.addActionListener(itsBtnListener);

        itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
        itsCancelButton.setMnemonic('C');
        itsCancelButton.addActionListener(itsBtnListener);

        // Create panel for the buttons.
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

        // Assign JPanel to contain the load and cancel buttons:
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aTempPanel.add(itsLoadScanButton);
        aTempPanel.add(itsCancelButton);

        // Help button.
        itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
        itsHelpBtn.addActionListener(itsBtnListener);
        itsHelpBtn.setMnemonic('H');

        itsHelpBtn.setPreferredSize(itsCancelButton.getPreferredSize());
        aTempPanel.add(itsHelpBtn);

        JPanel aLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));


        // Starts in its select state; actions flips its label and command after each use.
        itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
        itsSelectAllScansProfileButton.setMnemonic('N');
        itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
        itsSelectAllScansProfileButton.addActionListener(itsBtnListener);
        itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));


        // Shows the Specify Range label but carries its own command, so actions can tell it from
        // the per-tab button with the same label.
        itsSpecifyRangeOfAllProfilesButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        itsSpecifyRangeOfAllProfilesButton.setMnemonic('I');
        itsSpecifyRangeOfAllProfilesButton.addActionListener(itsBtnListener);
        itsSpecifyRangeOfAllProfilesButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));

        aLeftPanel.add(itsSelectAllScansProfileButton);
        aLeftPanel.add(itsSpecifyRangeOfAllProfilesButton);

        // Places the precursor m/z correction panel in the bottom row; its values are read when
        // Load is clicked.
        aLeftPanel.add(precursorMzCorrectionPanel);

        aButtonPanel.add(aLeftPanel);
        aButtonPanel.add(aTempPanel);
        return aButtonPanel;
    }

    /**
     * Builds the per-tab button row; these buttons use their labels as commands, so they share
     * branches in actions and work on whichever tab is selected.
     */
    private JPanel createTabSpecificBtnPanel() {
        // Button that selects all the scans
        itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));

        JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aSelectAllButton.setMnemonic('A');
        aSelectAllButton.addActionListener(itsBtnListener);

        JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
        aClearAllButton.setMnemonic('E');
        aClearAllButton.addActionListener(itsBtnListener);

        JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
        aResetButton.setMnemonic('R');
        aResetButton.addActionListener(itsBtnListener);
        aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());


        // Its command is its label, which actions maps to the range dialog for the current tab.
        JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        aSpecifyRangeButton.addActionListener(itsBtnListener);
        aSpecifyRangeButton.setMnemonic('F');

        // Create panel for the buttons.
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

        // Assign JPanel to contain the specify range, select all and clear all buttons:
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        aTempPanel.add(aSpecifyRangeButton);

        aTempPanel.add(aSelectAllButton);
        aTempPanel.add(aClearAllButton);

        JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel2.add(aResetButton);

        aButtonPanel.add(aTempPanel2);
        aButtonPanel.add(aTempPanel);


        return aButtonPanel;
    }
       
    /**
     * Builds the panel for options in correspondence to the content tab
     * passed as argument.
     * @param theTabNo tabNo - index of the tab
     * @return JPanel - built panel
     */
    private JPanel createRadioBtnPanel(int theTabNo) {
        // The per-tab show buttons get explicit commands; actions uses them to drive the shared
        // filter buttons.
        JRadioButton aShowOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"));
        aShowOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"));
        aShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
        aShowOnlyRadioButton.addActionListener(itsBtnListener);

        JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"));
        aShowAllRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"));
        aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
        aShowAllRadioButton.addActionListener(itsBtnListener);

        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(aShowOnlyRadioButton);
        aButtonGroup.add(aShowAllRadioButton);
        aShowAllRadioButton.setSelected(true);

        String aMsTypes[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        JComboBox aMsTypeSelectionCombo = new JComboBox(aMsTypes);
        aMsTypeSelectionCombo.setPreferredSize(new Dimension(40, 20));
        // Level 2 by default, at combo index 1.
        aMsTypeSelectionCombo.setSelectedIndex(itsMSType - 1);
        aMsTypeSelectionCombo.setEnabled(false);

        // Each tab's controls go into its slot of the per-tab arrays so the tab listener and the
        // load code can reach them by tab index.
        itsMsTypeComboList[theTabNo] = aMsTypeSelectionCombo;
        itsShowOnlyRadioBtnList[theTabNo] = aShowOnlyRadioButton;

        // The current-tab fields are set back to slot 0 on every call, so after the tabs are built
        // they point at the first tab until the tab listener moves them.
        itsMSTypeCombo = itsMsTypeComboList[0];
        itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[0];

        itsMSTypeCombo.addActionListener(itsBtnListener);

        JPanel aTempPanel = new JPanel();
        aTempPanel.setLayout(new GridLayout(1, 2));
        aTempPanel.add(aShowAllRadioButton);

        JPanel aShowOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aShowOnlyPanel.add(aShowOnlyRadioButton);
        aShowOnlyPanel.add(aMsTypeSelectionCombo);
        aShowOnlyPanel.add(new JLabel("only"));

        aTempPanel.add(aShowOnlyPanel);

        JLabel aExtractDataLbl = new JLabel(MenuBundle.getValue("EXTRACT_DATA_IN_LBL"));

        JRadioButton aProfileModeRbt = new JRadioButton(MenuBundle.getValue("PROFILE_MODE"));
        aProfileModeRbt.setMnemonic(KeyEvent.VK_P);

        JRadioButton aCentroidModeRbt = new JRadioButton(MenuBundle.getValue("CENTROID_MODE"));
        aCentroidModeRbt.setMnemonic(KeyEvent.VK_D);

        ButtonGroup aExtractButtonGroup = new ButtonGroup();
        aExtractButtonGroup.add(aProfileModeRbt);
        aExtractButtonGroup.add(aCentroidModeRbt);
        // Tabs start in profile mode with label data, the first combo item, and the peak-tops box
        // ticked.
        aProfileModeRbt.setSelected(true);

        JComboBox aProfileModeCombo = new JComboBox();
        aProfileModeCombo.addItem(MenuBundle.getValue("LABEL_DATA_COMBO_ITEM"));
        aProfileModeCombo.addItem(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"));

        JPanel aExtractTopPanel = new JPanel();
        aExtractTopPanel.setLayout(new BoxLayout(aExtractTopPanel, BoxLayout.Y_AXIS));
        aExtractTopPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel aFirstPanel = new JPanel(new BorderLayout(20, 0));
        aFirstPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        JPanel aExtractDataProfileModePanel = new JPanel(new GridLayout(1, 2));
        aExtractDataProfileModePanel.add(aExtractDataLbl);

        JPanel aProfileModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProfileModePanel.add(aProfileModeRbt);
        aProfileModePanel.add(aProfileModeCombo);
        aExtractDataProfileModePanel.add(aProfileModePanel);
        aFirstPanel.add(aExtractDataProfileModePanel, BorderLayout.WEST);

        JPanel aCentroidModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aCentroidModePanel.add(aCentroidModeRbt);
        aFirstPanel.add(aCentroidModePanel, BorderLayout.CENTER);

        JCheckBox aLoadPeakTopsCheckBox = new JCheckBox(MenuBundle.getValue("THERMO_LOAD_PEAK_TOPS_CHECK_BOX_LABEL"));
        JPanel aLoadPeakTopsCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aLoadPeakTopsCheckBox.setSelected(true);
        aLoadPeakTopsCheckBox.setMnemonic(KeyEvent.VK_T);
        aLoadPeakTopsCheckBoxPanel.add(aLoadPeakTopsCheckBox);

        aExtractTopPanel.add(aFirstPanel);
        aExtractTopPanel.add(aLoadPeakTopsCheckBoxPanel);

        itsProfileModeRBtnList[theTabNo] = aProfileModeRbt;
        itsProfileModeComboList[theTabNo] = aProfileModeCombo;
        itsCentroidModeRBtnList[theTabNo] = aCentroidModeRbt;
        itsLoadPeakTopsCheckBoxList[theTabNo] = aLoadPeakTopsCheckBox;

        itsProfileModeRbt = itsProfileModeRBtnList[0];
        itsProfileModeRbt.addActionListener(itsBtnListener);

        itsProfileModeCombo = itsProfileModeComboList[0];
        itsProfileModeCombo.addActionListener(itsBtnListener);

        itsCentroidModeRbt = itsCentroidModeRBtnList[0];
        itsCentroidModeRbt.addActionListener(itsBtnListener);

        itsLoadPeakTopsCheckBox = itsLoadPeakTopsCheckBoxList[0];
        itsLoadPeakTopsCheckBox.addActionListener(itsBtnListener);

        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
        aPanel.add(aTempPanel);
        aPanel.add(aExtractTopPanel);

        return aPanel;
    }
       /**
     * it is a cell editor for editing the editable cells of the scan table
     */
    private class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        /**
         * The editor field used for the cell being edited; its kind depends on the constructor
         * argument.
         */
        PJTextField itsInputField;
        int itsFieldType;
        /**
         * Supplies the charge-state bounds for the integer editor.
         */
        LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();

        public InputTableCellEditor() {
            try {
                itsInputField = new IntegerField();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }

        /**
         * Type 1 builds an integer field within the charge-state bounds, type 2 a decimal field
         * from 1 to 1000000; any other value leaves the field null.
         */
        public InputTableCellEditor(int theFieldType) {
            itsFieldType = theFieldType;
            try {
                switch (itsFieldType) {
                    case 1:
                        itsInputField = new IntegerField(aLoadProfileParameters.getChargeStateMin(), aLoadProfileParameters.getChargeStateMax(), false);
                        break;

                    case 2:
                        itsInputField = new FloatField(1.0f, 1000000.0f, 12);
                        break;
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
        int itsEditorRow = -1;
        int itsEditorCol = -1;
        JTable itsEditorTable = null;

        /**
         * Remembers which table and cell are edited so stopCellEditing can write the value back
         * there.
         */
        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRowIndex, int theColIndex) {
            try {
                itsEditorRow = theRowIndex;
                itsEditorCol = theColIndex;
                itsEditorTable = theTable;
                itsInputField.setText(theValue.toString());
            } catch (Exception theException) {
                theException.printStackTrace();
            }
            return itsInputField;
        }

        /**
         * The value is the field's text, so edited cells hold Strings, matching the text parsing
         * done when scans are loaded.
         */
        public Object getCellEditorValue() {
            return itsInputField.getText();
        }

        /**
         * Writes the text into the edited cell, or into itsScanTable if no edit has started,
         * before the standard stop, after which JTable stores the editor value and removes the
         * editor.
         */
        public boolean stopCellEditing() {
            (itsEditorTable != null ? itsEditorTable : itsScanTable).setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
            return super.stopCellEditing();
        }}

    /**
     * Commits an edit still open in the edited column so reading the table afterwards sees the
     * typed value.
     */
    private void updateCellEditedValue_IfAny(JTable theTable) {
        // getEditingColumn is -1 when nothing is being edited.
        int aCol = theTable.getEditingColumn();
        // columns 2 and 4 use the custom cell editor
        if (aCol == 2 || aCol == 4) {
            // Only columns 2 and 4 use the text editors whose typed value would otherwise be left
            // uncommitted.
            theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
        }
    }

    /**
     * Binds Escape, in any focused part of the window, to hiding the dialog without touching
     * isLoadScan.
     */
    protected JRootPane createRootPane() {
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        Action actionListener = new AbstractAction() {

            public void actionPerformed(ActionEvent actionEvent) {
                // Hiding the dialog leaves isLoadScan as it is, false unless a Load already
                // succeeded.
                setVisible(false);
            }
        };
        addWindowListener(new AppWindowListener());
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(stroke, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", actionListener);

        return rootPane;
    }

    private class AppWindowListener extends WindowAdapter {

        /**
         * Left empty, so closing the window runs no handling here.
         */
        public void windowClosing(WindowEvent theEvent) {
        }}
    /**
     * Modal dialog for specifying the range and filter criteria of the scans
     * to be loaded.
     */
    private class LoadThermoRAWScanSpecifyRangeDlg extends PAbstractDlg {

        /**
         * Range dialog fields; the check boxes below enable them, and its OK action reads them to
         * tick rows and build the saved parameters.
         */
        private IntegerField itsScanNoFromIntegerField;

        private IntegerField itsScanNoToIntegerField;

        private DoubleField itsRetentionTimeFromField;

        private DoubleField itsRetentionTimeToField;

        private DoubleField itsPrecursorMByZFromField;

        private DoubleField itsPrecursorMByZToField;

        private DoubleField itsMSMByZFromDoubleField;

        private DoubleField itsMSMByZToDoubleField;

        private DoubleField itsMSMSMByZFromDoubleField;

        private DoubleField itsMSMSMByZToDoubleField;

        private DoubleField itsMSIntensityDoubleField;

        private DoubleField itsMSMSIntensityDoubleField;

        private final int MAX_DIGITS_ALLOWED = 10;

        private final int TEXT_FIELDS_WIDTH = 70;

        private final int TEXT_FIELDS_HEIGHT = 20;

        private JCheckBox itsRetentionTimeCheckBox;

        private JCheckBox itsScanNoCheckBox;

        private JCheckBox itsPrecursorMByZCheckBox;

        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;

        private JCheckBox itsMSMByZRangeCheckBox;

        private JCheckBox itsMSIntensityCheckBox;

        private JCheckBox itsMSMSMByZRangeCheckBox;

        private JCheckBox itsMSMSIntensityCheckBox;

        /**
         * The MS and MS/MS m/z bounds are kept after OK parses and, when reversed, swaps them, and
         * setValues then copies them into the range parameters.
         */
        private double itsMSMByZFromValue = 0.0;

        private double itsMSMByZToValue = 0.0;

        private double itsMSMSMByZFromValue = 0.0;

        private double itsMSMSMByZToValue = 0.0;

        private JRadioButton itsMSDataRadioButton;

        private JRadioButton itsMSMSDataRadioButton;

        private JRadioButton itsAllMSLevelRadioButton;

        /**
         * True for the current tab only, false for every tab.
         */
        private boolean isSpecifyRangeFromInnerPanel;

        private JLabel itsMSErrorToleranceLabel;

        private JLabel itsMSMSErrorToleranceLabel;

        private JLabel itsIntensitySelectionLabel;

        private JLabel itsThresholdIntensityLabel;

        private JLabel itsPercentageSignLabel;

        private JLabel itsPrecursorIonErrTolLabel;

        private JCheckBox itsRetentionTimeErrTolCheckBox;

        private JCheckBox itsMSTICCheckBox;

        private JCheckBox itsMSBPICheckBox;

        private JCheckBox itsMSMSTICCheckBox;

        private JCheckBox itsMSMSBPICheckBox;

        private JCheckBox itsMSImportPeakTops;

        private JCheckBox itsMSMSImportPeakTops;

        private JCheckBox itsEnableDisableChkBoxOfMS1Options;

        private JCheckBox itsEnableDisableChkBoxOfMS2Options;

        /**
         * Starts true; when true, the averaging controls are built, laid out, validated and saved.
         */
        private boolean isToAllowAveraging = true;

        private JRadioButton itsHighestIntensityRadioButton;

        private JRadioButton itsRelativeRadioButton;

        private JRadioButton itsValueRadioButton;

        private JRadioButton itsSumIntensityRadioButton;

        /*Precursor Ion Tol Units*/
        private JRadioButton itsPrecursorIonErrTolDARadioBtn;

        private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;

        /*MS Err Units*/
        private JRadioButton itsMSErrTolDARadioBtn;

        private JRadioButton itsMSErrTolPPMRadioBtn;

        /*MSMS Err Units*/
        private JRadioButton itsMSMSErrTolDARadioBtn;

        private JRadioButton itsMSMSErrTolPPMRadioBtn;

        private JRadioButton itsAvrgIntensityRadioButton;
        /*MS Err Units*/
        private JRadioButton itsMSErrTolMDARadioBtn;
        /*MSMS Err Units*/
        private JRadioButton itsMSMSErrTolMDARadioBtn;

        private FloatField itsThresholdIntensityTextField;

        private FloatField itsMSErrorToleranceTextField;

        private FloatField itsMSMSErrorToleranceTextField;

        private FloatField itsPrecursorIonErrTolTxtFld;

        private FloatField itsRetentionTimeErrTolTxtFld;

        private FloatField itsMSTICField;

        private FloatField itsMSBPIField;

        private FloatField itsMSMSTICField;

        private FloatField itsMSMSBPIField;

        /**
         * Modal, so opening it from actions blocks until OK or Cancel closes it.
         */
        public LoadThermoRAWScanSpecifyRangeDlg(boolean theSpecifyRangeFromInnerPanel) {
            super(LoadThermoRAWScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
            setModal(true);
            initializeComponents();
            setLayout();
            pack();
        }
		
		@Override
		protected void initializeComponents() {
			super.initializeComponents();
			try {
				AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
				// The MS-level radio buttons enable the filter boxes of one level and disable and
				// untick those of the other.
				itsMSDataRadioButton = new JRadioButton(MenuBundle
						.getValue("MS_DATA"));
				itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
				itsMSDataRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSMSMByZRangeCheckBox.setSelected(false);
						itsMSMSMByZRangeCheckBox.setEnabled(false);
						itsMSMSIntensityCheckBox.setSelected(false);
						itsMSMSIntensityCheckBox.setEnabled(false);
						if (isToAllowAveraging) {
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setSelected(false);
							// Peak-top import is only offered when the selected tab of the main
							// dialog is in profile mode with all peaks chosen.
							if (itsProfileModeRbt.isSelected() && 
									itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
								itsMSImportPeakTops.setEnabled(true);
								itsMSMSImportPeakTops.setEnabled(false);			
								itsMSMSImportPeakTops.setSelected(false);
							} else {
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
							}
						}
						repaint();
					}
				});
				itsMSMSDataRadioButton = new JRadioButton(MenuBundle
						.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
				itsMSMSDataRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						itsMSMByZRangeCheckBox.setSelected(false);
						itsMSMByZRangeCheckBox.setEnabled(false);
						itsMSIntensityCheckBox.setSelected(false);
						itsMSIntensityCheckBox.setEnabled(false);
						if (isToAllowAveraging) {
							itsEnableDisableChkBoxOfMS1Options.setSelected(false);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							if (itsProfileModeRbt.isSelected() &&  
									itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
								itsMSImportPeakTops.setEnabled(false);	
								itsMSImportPeakTops.setSelected(false);
								itsMSMSImportPeakTops.setEnabled(true);
							} else {
								itsMSImportPeakTops.setEnabled(false);		
								itsMSMSImportPeakTops.setEnabled(false);
							}
						}
						repaint();
					}
				});
				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle
						.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
				// All levels is selected and all three level buttons start disabled.
				itsAllMSLevelRadioButton.setSelected(true);
				itsAllMSLevelRadioButton.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {						
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						if(isToAllowAveraging) {
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							if (itsProfileModeRbt.isSelected() &&  
									itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
								itsMSImportPeakTops.setEnabled(true);		
								itsMSMSImportPeakTops.setEnabled(true);
							} else {
								itsMSImportPeakTops.setEnabled(false);		
								itsMSMSImportPeakTops.setEnabled(false);
							}							
						} 
						repaint();
					}					
				});
				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				// Being disabled, the level buttons cannot be changed by the user, so all levels
				// stays the selection.
				itsMSDataRadioButton.setEnabled(false);
				itsMSMSDataRadioButton.setEnabled(false);
				itsAllMSLevelRadioButton.setEnabled(false);
				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeFromField.setEnabled(false);
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToField.setEnabled(false);
				itsScanNoFromIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsScanNoFromIntegerField.setEnabled(false);
				itsScanNoToIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoToIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsScanNoToIntegerField.setEnabled(false);
				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromField.setEnabled(false);
				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToField.setEnabled(false);
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				// Ticking enables the retention time range and the ignore-missing box; unticking
				// clears the range and disables the ignore box only when the precursor filter is
				// also off, since that box covers both.
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
						if (aCheckBox.isSelected()) {
							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {
							itsRetentionTimeFromField.setEnabled(false);
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
							if (!itsPrecursorMByZCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				// Scan number range fields hold whole numbers from 0 to 9999999 and are cleared
				// when unticked.
				itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsScanNoCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
						if (aCheckBox.isSelected()) {
							itsScanNoFromIntegerField.setEnabled(true);
							itsScanNoFromIntegerField.grabFocus();
							itsScanNoToIntegerField.setEnabled(true);
						} else {
							itsScanNoFromIntegerField.setEnabled(false);
							itsScanNoFromIntegerField.setText("");
							itsScanNoToIntegerField.setEnabled(false);
							itsScanNoToIntegerField.setText("");
						}
					}
				});
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
						if (aCheckBox.isSelected()) {
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZToField.setText("");
							if (!itsRetentionTimeCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				// When ticked, rows with no retention time or no precursor m/z fail that criterion
				// instead of passing it.
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(
						MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				// Each filter check box enables its fields and focuses the first one; unticking
				// clears the text so nothing stale is read.
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});
				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);  
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});
				itsMSIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY") + " >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
						} else {
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}					
				});
				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY")+ " >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();
						} else {
							itsMSMSIntensityDoubleField.setEnabled(false);
							itsMSMSIntensityDoubleField.setText("");
						}
					}											
				});
				itsMSMByZFromDoubleField = new DoubleField();
				itsMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMByZFromDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMByZFromDoubleField.setEnabled(false);
				itsMSMByZToDoubleField = new DoubleField();
				itsMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMByZToDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMByZToDoubleField.setEnabled(false);
				itsMSMSMByZFromDoubleField = new DoubleField();
				itsMSMSMByZFromDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSMByZFromDoubleField.setEnabled(false);
				itsMSMSMByZToDoubleField = new DoubleField();
				itsMSMSMByZToDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSMByZToDoubleField.setEnabled(false);
				itsMSIntensityDoubleField = new DoubleField();
				itsMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSIntensityDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSIntensityDoubleField.setEnabled(false);				
				itsMSMSIntensityDoubleField = new DoubleField();
				itsMSMSIntensityDoubleField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsMSMSIntensityDoubleField.setEnabled(false);
				if(isToAllowAveraging) {		
					// MS error tolerance field starts with the Da bounds and default, matching the
					// Da button selected below.
					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(),
							aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					// Each unit button sets new bounds before the new default, so the default is
					// checked against the range of the chosen unit.
					itsMSErrTolDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());								
								itsMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});
					itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSErrTolMDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}						
					});
					itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSErrTolPPMRadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
							
						}						
					});					
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
					ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
					aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);
					itsMSErrTolDARadioBtn.setSelected(true);
					
					// Peak-top import boxes start enabled only for the same profile, all peaks
					// case as the level buttons test.
					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
					if (itsProfileModeRbt.isSelected() &&  
							itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
						itsMSImportPeakTops.setEnabled(true);		
						itsMSMSImportPeakTops.setEnabled(true);
					} else {
						itsMSImportPeakTops.setEnabled(false);		
						itsMSMSImportPeakTops.setEnabled(false);
					}
					
					// TIC and BPI fields are bounded by the averaging parameters' BPI and TIC
					// limits and start disabled.
					itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);
					itsMSTICField.setEnabled(false);					
					itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);	
					itsMSBPIField.setEnabled(false);
					itsMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSBPIField.setMaximumSize(new Dimension(30,18));					
					itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
					// TIC and BPI boxes for MS1 clear their field text when unticked.
					itsMSTICCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							} else {
								itsMSTICField.setEnabled(false);
								itsMSTICField.setText("");
							}
						}
					});					
					itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
					itsMSBPICheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							} else {
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});					
					itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(),
							aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");
					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSMSErrTolDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});
					itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSMSErrTolMDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}						
					});
					itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSMSErrTolPPMRadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});	
					ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
					itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
					itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
					itsMSMSErrTolDARadioBtn.setSelected(true);					
					itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);				
					itsMSMSTICField.setEnabled(false);
					itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);				
					itsMSMSBPIField.setEnabled(false);
					itsMSMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSMSBPIField.setMaximumSize(new Dimension(30,18));
					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					// The MS/MS TIC and BPI boxes only disable their fields when unticked;
					// setValues reads a field only when its box is ticked.
					itsMSMSTICCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							} else {
								itsMSMSTICField.setEnabled(false);
							}
						}
					});					
					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							} else {
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});					
					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
					// Precursor ion tolerance starts with its Da bounds and default; its Da and
					// ppm buttons swap these the same way as the error tolerance buttons.
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);					
					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});
					itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsPrecursorIonErrTolPPMRadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});					
					ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
					itsPrecursorIonErrTolDARadioBtn.setSelected(true);
					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30,18));
					// Built with the same argument pattern as the other tolerance fields, with 0.3
					// in the default slots and 0 to 2 as bounds.
					itsRetentionTimeErrTolTxtFld = new FloatField(0.3F, 0.0F, 2.0F, 0.3F, 6);
					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30,18));
					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();
							} else {
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}							
						}						
					});
					itsIntensitySelectionLabel = new JLabel(MenuBundle
							.getValue("SELECTION_OF_INTENSITY"));
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle
							.getValue("SUM") + " " 
							+ MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle
							.getValue("AVERAGE") + " "
							+ MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle
							.getValue("HIGHEST")	+ " " 
							+ MenuBundle.getValue("INTENSITY"));
					// Average intensity and relative threshold are the starting choices.
					itsAvrgIntensityRadioButton.setSelected(true);
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);
					ButtonGroup aRadioButtonGroup = new ButtonGroup();			
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);			
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);	
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					itsRelativeRadioButton.setSelected(true);
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(),aAverageProfilesParameters.getThresholdValueMin(), 
							aAverageProfilesParameters.getThresholdValueMax(),aAverageProfilesParameters.getThresholdValueDefault(), 10);
					itsThresholdIntensityLabel = new JLabel(MenuBundle
							.getValue("THRESHOLD_INTENSITY_LABEL") + ":");					
					itsThresholdIntensityTextField
							.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
					itsThresholdIntensityLabel
							.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
					// The percent label is enabled only for a relative threshold, since a value
					// threshold is an absolute intensity.
					itsRelativeRadioButton.addActionListener( new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if(itsRelativeRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(true);
								itsThresholdIntensityTextField.grabFocus();
							}							
						}						
					});
					itsValueRadioButton.addActionListener( new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if(itsValueRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(false);
								itsThresholdIntensityTextField.grabFocus();
							}							
						}						
					});						
					// These two boxes switch their averaging group, and the shared intensity
					// options, on and off through enableDisableOfMS1 and enableDisableOfMS2.
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS1Options.isSelected())
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS1(true);
							else
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS1(false);
						}
					});
					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS2Options.isSelected())
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS2(true);
							else
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS2(false);
						}
					});
					// Every averaging control starts disabled until its MS1 or MS2 box is ticked.
					itsMSErrorToleranceLabel.setEnabled(false);
					itsMSErrTolDARadioBtn.setEnabled(false);
					itsMSErrTolMDARadioBtn.setEnabled(false);
					itsMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSErrorToleranceTextField.setEnabled(false);
					itsMSBPICheckBox.setEnabled(false);
					itsMSTICCheckBox.setEnabled(false);
					itsMSMSBPICheckBox.setEnabled(false);
					itsMSMSTICCheckBox.setEnabled(false);
					itsRetentionTimeErrTolCheckBox.setEnabled(false);
					itsRetentionTimeErrTolTxtFld.setEnabled(false);
					itsMSMSErrorToleranceLabel.setEnabled(false);
					itsMSMSErrTolDARadioBtn.setEnabled(false);
					itsMSMSErrTolMDARadioBtn.setEnabled(false);
					itsMSMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSMSErrorToleranceTextField.setEnabled(false);
					itsPrecursorIonErrTolLabel.setEnabled(false);
					itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
					itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
					itsPrecursorIonErrTolTxtFld.setEnabled(false);
					itsThresholdIntensityLabel.setEnabled(false);
					itsThresholdIntensityTextField.setEnabled(false);
					itsRelativeRadioButton.setEnabled(false);
					itsValueRadioButton.setEnabled(false);
					itsSumIntensityRadioButton.setEnabled(false);
					itsAvrgIntensityRadioButton.setEnabled(false);
					itsHighestIntensityRadioButton.setEnabled(false);
					itsIntensitySelectionLabel.setEnabled(false);
				}
			}catch(Exception theException) {
				theException.printStackTrace();
			}
		}

        /**
         * Stacks level selection, scan criteria, the MS and MS/MS filters, the averaging options
         * and the OK and Cancel buttons top to bottom.
         */
        protected void setLayout() {
            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
            TitledBorder aLevelOfMassSpecOptions = BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL"));
            aMSLevelRadioButtonPanel.setBorder(aLevelOfMassSpecOptions);
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

            JPanel aCheckScansPanel = new JPanel(new GridLayout(2, 1));
            TitledBorder aCheckScansLevelRadioButtonPanel = BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL"));
            aCheckScansPanel.setBorder(aCheckScansLevelRadioButtonPanel);

            JPanel aRTTAndScanNoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
            aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsRetentionTimeToField);
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
            aRTTAndScanNoPanel.add(itsScanNoCheckBox);
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
            aRTTAndScanNoPanel.add(itsScanNoFromIntegerField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsScanNoToIntegerField);
            aCheckScansPanel.add(aRTTAndScanNoPanel);
            JPanel aPrecMByZAndIgnoreRTPrec = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZCheckBox);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(2));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
            aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
            aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);
            aCheckScansPanel.add(aPrecMByZAndIgnoreRTPrec);

            JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
            aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
            aMSDataFilterPanel.add(new JLabel("       "));
            aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
            aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSDataFilterPanel.add(itsMSMByZToDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSDataFilterPanel.add(itsMSIntensityCheckBox);
            aMSDataFilterPanel.add(itsMSIntensityDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            if (isToAllowAveraging) {
                aMSDataFilterPanel.add(itsMSImportPeakTops);
            }

            JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(21));
            aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
            aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
            aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));
            if (isToAllowAveraging) {
                aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);
            }

            JPanel aAverageScanPanel = new JPanel();
            if (isToAllowAveraging) {
                aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));

                JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
                // The MS1 box is drawn as the title of its bordered panel.
                aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options, aMSOneOptionsPanel, BorderFactory.createEtchedBorder()));
                JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
                aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
                aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
                aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);
                JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
                JPanel aTICPanel = new JPanel(new BorderLayout());
                JPanel aMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSTICPanel.add(itsMSTICCheckBox);
                aMSTICPanel.add(Box.createHorizontalStrut(76));
                aMSTICPanel.add(itsMSTICField);
                aMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
                JPanel aMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSBPIPanel.add(itsMSBPICheckBox);
                aMSBPIPanel.add(Box.createHorizontalStrut(76));
                aMSBPIPanel.add(itsMSBPIField);
                aMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));

                aMSErrorToleranceAndBPIPanel.add(aMSErrorTolerancePanel, BorderLayout.WEST);
                aMSErrorToleranceAndBPIPanel.add(aMSBPIPanel, BorderLayout.EAST);
                aTICPanel.add(aMSTICPanel, BorderLayout.EAST);
                aMSOneOptionsPanel.add(aMSErrorToleranceAndBPIPanel, BorderLayout.NORTH);
                aMSOneOptionsPanel.add(aTICPanel, BorderLayout.SOUTH);

                JPanel aMSTwoAndHigherOptionPanel = new JPanel();
                aMSTwoAndHigherOptionPanel.setLayout(new BorderLayout());
                aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options, aMSTwoAndHigherOptionPanel, BorderFactory.createEtchedBorder()));
                JPanel aPrecIonErrTolPanel = new JPanel();
                aPrecIonErrTolPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolLabel);
                aPrecIonErrTolPanel.add(Box.createHorizontalStrut(14));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolDARadioBtn);
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolPPMRadioBtn);
                aPrecIonErrTolPanel.add(Box.createHorizontalStrut(48));
                aPrecIonErrTolPanel.add(itsPrecursorIonErrTolTxtFld);
                JPanel aMSMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceLabel);
                aMSMSErrorTolerancePanel.add(Box.createHorizontalStrut(48));
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolDARadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolMDARadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrTolPPMRadioBtn);
                aMSMSErrorTolerancePanel.add(itsMSMSErrorToleranceTextField);
                JPanel aRTTPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aRTTPanel.add(itsRetentionTimeErrTolCheckBox);
                aRTTPanel.add(Box.createHorizontalStrut(147));
                aRTTPanel.add(itsRetentionTimeErrTolTxtFld);

                JPanel aMSMSTICPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSTICPanel.add(itsMSMSTICCheckBox);
                aMSMSTICPanel.add(Box.createHorizontalStrut(76));
                aMSMSTICPanel.add(itsMSMSTICField);
                aMSMSTICPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
                JPanel aMSMSBPIPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aMSMSBPIPanel.add(itsMSMSBPICheckBox);
                aMSMSBPIPanel.add(Box.createHorizontalStrut(76));
                aMSMSBPIPanel.add(itsMSMSBPIField);
                aMSMSBPIPanel.add(new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN")));
                JPanel aErrorTolAnsBPIPanel = new JPanel(new BorderLayout());
                aErrorTolAnsBPIPanel.add(aMSMSErrorTolerancePanel, BorderLayout.WEST);
                aErrorTolAnsBPIPanel.add(aMSMSBPIPanel, BorderLayout.EAST);

                JPanel aPrecIonAndTICPanel = new JPanel(new BorderLayout());
                aPrecIonAndTICPanel.add(aPrecIonErrTolPanel, BorderLayout.WEST);
                aPrecIonAndTICPanel.add(aMSMSTICPanel, BorderLayout.EAST);
                JPanel aTempMSTwoAndHigherOptionPanel = new JPanel();
                aTempMSTwoAndHigherOptionPanel.setLayout(new BoxLayout(aTempMSTwoAndHigherOptionPanel, BoxLayout.Y_AXIS));
                aTempMSTwoAndHigherOptionPanel.add(aErrorTolAnsBPIPanel);
                aTempMSTwoAndHigherOptionPanel.add(aPrecIonAndTICPanel);
                aTempMSTwoAndHigherOptionPanel.add(aRTTPanel);
                aMSTwoAndHigherOptionPanel.add(aTempMSTwoAndHigherOptionPanel);

                JPanel aIntensitySelectionPanel = new JPanel();
                aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel, BoxLayout.Y_AXIS));
                aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));
                JPanel aIntensitySelectionTopPanel = new JPanel(new BorderLayout());
                aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel, BorderLayout.CENTER);
                JPanel aTopRadioButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

                aTopRadioButtonPanel.add(itsSumIntensityRadioButton);
                aTopRadioButtonPanel.add(itsAvrgIntensityRadioButton);
                aTopRadioButtonPanel.add(itsHighestIntensityRadioButton);
                aIntensitySelectionTopPanel.add(aTopRadioButtonPanel, BorderLayout.EAST);
                aIntensitySelectionPanel.add(aIntensitySelectionTopPanel, BorderLayout.WEST);

                JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
                aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(249));
                aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
                aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(20));
                aIntensitySelectionBottomPanel.add(itsValueRadioButton);
                aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(62));
                aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
                aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);
                aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);
                aAverageScanPanel.setLayout(new BorderLayout());
                aAverageScanPanel.add(aMSOneOptionsPanel, BorderLayout.NORTH);
                aAverageScanPanel.add(aMSTwoAndHigherOptionPanel, BorderLayout.CENTER);
                aAverageScanPanel.add(aIntensitySelectionPanel, BorderLayout.SOUTH);
            }

            JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            // OK and Cancel come from PAbstractDlg.
            aButtonPanel.add(itsOkBtn);
            aButtonPanel.add(itsCancelBtn);

            JPanel aMainDlgPanel = new JPanel();
            aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
            aMainDlgPanel.add(aMSLevelRadioButtonPanel);
            aMainDlgPanel.add(aCheckScansPanel);

            aMainDlgPanel.add(aMSDataFilterPanel);
            aMainDlgPanel.add(aMSMSDataFilterPanel);
            if (isToAllowAveraging) {
                aMainDlgPanel.add(aAverageScanPanel);
            }
            aMainDlgPanel.add(aButtonPanel);
            this.add(aMainDlgPanel);
        }

		/**
		 * OK validates every enabled option, ticks matching rows, stores new parameter objects for
		 * the tab or tabs, and closes; any failed check focuses the field and keeps the dialog
		 * open.
		 */
		protected void actions(ActionEvent theActionEvent) {
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
                try{
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();

                    String aValue = "";
                    // A filled-in check is required for every ticked criterion; a lone decimal
                    // point counts as empty.
                    if ( aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected ) {

                        if ( aIsRetentionTimeSelected ) {

                            aValue = itsRetentionTimeFromField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }
                            aValue = itsRetentionTimeToField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }
                        }
                        if ( aIsScanNoSelected ) {

                            if ( itsScanNoFromIntegerField.getText().trim().length() == 0 ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_SCAN_NO_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsScanNoFromIntegerField.grabFocus();
                                return;
                            }
                            if ( itsScanNoToIntegerField.getText().trim().length() == 0 ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_SCAN_NO_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsScanNoToIntegerField.grabFocus();
                                return;
                            }
                        }
                        if ( aIsPrecursorMByZSelected ) {
                            aValue = itsPrecursorMByZFromField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }
                            aValue = itsPrecursorMByZToField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }
                        }
                    }

                    if ( itsMSMByZRangeCheckBox.isSelected() ) {

                        aValue = itsMSMByZFromDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMByZToDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        // Reversed bounds are swapped arithmetically: from 10 and to 4 give 6,
                        // then 10, then 4, ending with from 4 and to 10.
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());
                        if ( itsMSMByZFromValue > itsMSMByZToValue ) {

                            itsMSMByZFromValue = itsMSMByZFromValue - itsMSMByZToValue;
                            itsMSMByZToValue = itsMSMByZToValue + itsMSMByZFromValue;
                            itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;
                        }
                    }
                    if ( itsMSIntensityCheckBox.isSelected() ) {

                        aValue = itsMSIntensityDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    if ( itsMSMSMByZRangeCheckBox.isSelected() ) {

                        aValue = itsMSMSMByZFromDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMSMByZToDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());
                        if ( itsMSMSMByZFromValue > itsMSMSMByZToValue ) {

                            itsMSMSMByZFromValue = itsMSMSMByZFromValue - itsMSMSMByZToValue;
                            itsMSMSMByZToValue = itsMSMSMByZToValue + itsMSMSMByZFromValue;
                            itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
                        }
                    }
                    if ( itsMSMSIntensityCheckBox.isSelected() ) {

                        aValue = itsMSMSIntensityDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    // Averaging fields are validated against their own bounds; the tolerance
                    // fields are always checked, the TIC, BPI and retention time fields only when
                    // ticked.
                    if ( isToAllowAveraging ) {
                        if ( itsMSBPICheckBox.isSelected() && !itsMSBPIField.validateText() ) {
                            return;
                        }
                        if ( itsMSTICCheckBox.isSelected() && !itsMSTICField.validateText() ) {
                            return;
                        }
                        if ( !itsMSErrorToleranceTextField.validateText() ) {
                            return;
                        }
                        if ( !itsMSMSErrorToleranceTextField.validateText() ) {
                            return;
                        }
                        if ( !itsPrecursorIonErrTolTxtFld.validateText() ) {
                            return;
                        }
                        if ( itsRetentionTimeErrTolCheckBox.isSelected() && !itsRetentionTimeErrTolTxtFld.validateText() ) {
                            return;
                        }

                        if ( itsMSMSBPICheckBox.isSelected() && !itsMSMSBPIField.validateText() ) {
                            return;
                        }
                        if ( itsMSMSTICCheckBox.isSelected() && !itsMSMSTICField.validateText() ) {
                            return;
                        }
                        // A relative threshold is a percentage capped at 99.9; a value threshold
                        // may go up to 2147483647.
                        if ( itsRelativeRadioButton.isSelected() ) {
                            itsThresholdIntensityTextField.setMaximumValue(99.9f);
                        }
                        else {

                            itsThresholdIntensityTextField.setMaximumValue(2147483647f);
                        }

                        // A blank threshold is allowed and saved as 0 by setValues.
                        if ( !itsThresholdIntensityTextField.getText().trim().equals("")
                                && !itsThresholdIntensityTextField.validateText() )
                        {

                            itsThresholdIntensityTextField.grabFocus();
                            return;
                        }
                    }

                    if ( (aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected) ) {

                        // Bounds start at -1 and are only used for criteria that are ticked.
                        double aRetentionTimeFromValue_MinsDouble = -1,aRetentionTimeToValue_MinsDouble = -1
                                ,aPrecursorMzFromValue_MinsDouble = -1,aPrecursorMzToValue_MinsDouble = -1;

                        int aScanNoFromValue_MinsInteger = -1,aScanNoToValue_MinsInteger = -1;

                        if ( aIsRetentionTimeSelected ) {

                            aRetentionTimeFromValue_MinsDouble = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
                            aRetentionTimeToValue_MinsDouble = Double.parseDouble(itsRetentionTimeToField.getText().trim());

                            // Reversed retention times, scan numbers and precursor m/z bounds are
                            // swapped the same way as the m/z range above.
                            if ( aRetentionTimeFromValue_MinsDouble > aRetentionTimeToValue_MinsDouble ) {

                                aRetentionTimeFromValue_MinsDouble = aRetentionTimeFromValue_MinsDouble - aRetentionTimeToValue_MinsDouble;
                                aRetentionTimeToValue_MinsDouble = aRetentionTimeToValue_MinsDouble + aRetentionTimeFromValue_MinsDouble;

                                aRetentionTimeFromValue_MinsDouble = aRetentionTimeToValue_MinsDouble - aRetentionTimeFromValue_MinsDouble;
                            }
                        }
                        if ( aIsScanNoSelected ) {

                            aScanNoFromValue_MinsInteger = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
                            aScanNoToValue_MinsInteger = Integer.parseInt(itsScanNoToIntegerField.getText().trim());

                            if ( aScanNoFromValue_MinsInteger > aScanNoToValue_MinsInteger ) {

                                aScanNoFromValue_MinsInteger = aScanNoFromValue_MinsInteger - aScanNoToValue_MinsInteger;
                                aScanNoToValue_MinsInteger = aScanNoToValue_MinsInteger + aScanNoFromValue_MinsInteger;

                                aScanNoFromValue_MinsInteger = aScanNoToValue_MinsInteger - aScanNoFromValue_MinsInteger;
                            }
                        }
                        if ( aIsPrecursorMByZSelected ) {

                            aPrecursorMzFromValue_MinsDouble = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
                            aPrecursorMzToValue_MinsDouble = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

                            if ( aPrecursorMzFromValue_MinsDouble > aPrecursorMzToValue_MinsDouble ) {

                                aPrecursorMzFromValue_MinsDouble = aPrecursorMzFromValue_MinsDouble - aPrecursorMzToValue_MinsDouble;
                                aPrecursorMzToValue_MinsDouble = aPrecursorMzToValue_MinsDouble + aPrecursorMzFromValue_MinsDouble;

                                aPrecursorMzFromValue_MinsDouble = aPrecursorMzToValue_MinsDouble - aPrecursorMzFromValue_MinsDouble;
                            }
                        }

                        JTable aTable;
                        DefaultTableModel aTableModel = null;

                        // Indexes of the load box, retention time, scan number and precursor m/z
                        // in the scan tables.
                        int aSelectScanColIndex = 9
                                , aRetentionTimeColIndex = 6, aScanNoColIndex = 0
                                , aPrecursorMByZColIndex = 2;

                        if ( isSpecifyRangeFromInnerPanel ) {
                            aTable = (JTable) itsTablesList.get(itsTabbedPane.getSelectedIndex());
                            aTableModel = ((DefaultTableModel) aTable.getModel());
                            for (int i = 0; i < aTableModel.getRowCount(); i++) {
                                // Only unticked rows are examined; matching rows are ticked and no
                                // row is ever unticked, so repeated runs add to the selection.
                                if (!((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                                    boolean aIsScanToBeChecked = true;
                                    if (aIsRetentionTimeSelected) {
                                        // Cells hold text from createRowVector or edits; a blank
                                        // retention time passes unless the ignore box is ticked.
                                        aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);
                                        if (!aValue.equals("")) {
                                            if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aRetentionTimeToValue_MinsDouble))) {
                                                aIsScanToBeChecked = false;
                                            }
                                        } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    // Later criteria are checked only while the row still passes,
                                    // so all criteria must hold; the scan range includes both
                                    // ends.
                                    if (aIsScanNoSelected && aIsScanToBeChecked) {
                                        aValue = (String) aTableModel.getValueAt(i, aScanNoColIndex);
                                        if (!((Integer.parseInt(aValue) >= aScanNoFromValue_MinsInteger) && (Integer.parseInt(aValue) <= aScanNoToValue_MinsInteger))) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                                        aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);
                                        if (!aValue.equals("")) {
                                            if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aPrecursorMzToValue_MinsDouble))) {
                                                aIsScanToBeChecked = false;
                                            }
                                        } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    if (aIsScanToBeChecked) {
                                        // A row with retention time 7.25 and a range of 5 to 10 is
                                        // ticked when the other ticked criteria also hold.
                                        aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                    }
                                }
                            }
                        }
                        else {
                            // Same test applied to every tab's table, including tabs not in view.
                            for (int aTableIndex = 0; aTableIndex < itsTabbedPane.getTabCount(); aTableIndex++) {
                                aTable = (JTable) itsTablesList.get(aTableIndex);
                                aTableModel = ((DefaultTableModel) aTable.getModel());

                                for (int i = 0; i < aTableModel.getRowCount(); i++) {
                                    if (!((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                                        boolean aIsScanToBeChecked = true;
                                        if (aIsRetentionTimeSelected) {
                                            aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);
                                            if (!aValue.equals("")) {
                                                if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aRetentionTimeToValue_MinsDouble))) {
                                                    aIsScanToBeChecked = false;
                                                }
                                            } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if (aIsScanNoSelected && aIsScanToBeChecked) {

                                            aValue = (String) aTableModel.getValueAt(i, aScanNoColIndex);
                                            if (!((Integer.parseInt(aValue) >= aScanNoFromValue_MinsInteger) && (Integer.parseInt(aValue) <= aScanNoToValue_MinsInteger))) {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {

                                            aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);
                                            if (!aValue.equals("")) {
                                                if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aPrecursorMzToValue_MinsDouble))) {
                                                    aIsScanToBeChecked = false;
                                                }
                                            } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                                aIsScanToBeChecked = false;
                                            }

                                        }
                                        if (aIsScanToBeChecked) {
                                            aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Element 0 holds the range parameters, element 1 the averaging parameters.
                    List aLoadScanAndAverageParamsList = setValues();

                    // For all tabs, every slot receives the same two parameter objects, so all
                    // files share them.
                    if ( !isSpecifyRangeFromInnerPanel ) {
                        for ( int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); aTabIndex++ ) {
                            itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams) aLoadScanAndAverageParamsList.get(0);
                            itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters) aLoadScanAndAverageParamsList.get(1);
                        }
                    }
                    else {
                        // For one tab, only the selected tab's slots change and other tabs keep
                        // earlier parameters.
                        itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = (LoadScansSpecifyRangeParams) aLoadScanAndAverageParamsList.get(0);
                        itsAverageProfilesParametersArray[itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters) aLoadScanAndAverageParamsList.get(1);
                    }

                    dispose();
                }
                catch(Exception theException) {
                    theException.printStackTrace();
                }
			}
		}
	
		/**
		 * Creates fresh parameter objects and copies in only the ticked options, leaving the
		 * constructor defaults for the rest; the result list holds the range parameters first and
		 * the averaging parameters second.
		 */
		private List setValues() {

			LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
			AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
			if(itsMSMByZRangeCheckBox.isSelected()) {
				aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
				aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
				aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
			}
			if(itsMSIntensityCheckBox.isSelected()) {
				aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
				// Intensity thresholds are parsed here from the field text; the m/z bounds come
				// from the values OK already parsed and ordered.
				aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(itsMSIntensityDoubleField.getText()));
			}
	        if(itsMSMSMByZRangeCheckBox.isSelected()) {
	        	aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
				aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
				aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
	        }
	        if(itsMSMSIntensityCheckBox.isSelected()) {
	        	aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
				aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
			}
	        if(isToAllowAveraging){
		        if(itsMSImportPeakTops.isSelected()) {
		        	aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
				}
		        if(itsMSMSImportPeakTops.isSelected()) {
		        	aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
				}
		        if(itsEnableDisableChkBoxOfMS1Options.isSelected()) {
		        	aAverageProfilesParameters.setMS1OptionSelected(true);
		        	// Tolerance unit is stored as the bundle's Da, mDa or ppm text, with ppm when
		        	// neither of the others is selected.
		        	if(itsMSErrTolDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
		        	} else if(itsMSErrTolMDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
		            } else {
			        	aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
		        	}	        	
		        	aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.getText()));
		        	
		            if(itsMSBPICheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSBPI(true);
		            	aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
		            }
		            if(itsMSTICCheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSTIC(true);
		            	aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));
		            }
		        } 
		        if(itsEnableDisableChkBoxOfMS2Options.isSelected()) {
		        	aAverageProfilesParameters.setMS2OptionSelected(true);
		        	if(itsMSMSErrTolDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
		        	} else if(itsMSMSErrTolMDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
		            } else {
			        	aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
		        	}	        	
		        	aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.getText()));
		        	if(itsRetentionTimeErrTolCheckBox.isSelected()) {
		        		aAverageProfilesParameters.setRetentionTimeTolerance(true);
		        		aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
		        	}
		        	if(itsPrecursorIonErrTolDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
		        	} else {
		        		aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
		        	}
		        	aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
		            if(itsMSMSBPICheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSMSBPI(true);
		            	aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
		            }
		            if(itsMSMSTICCheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSMSTIC(true);
		            	aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
		            }
		        }
		        if(itsEnableDisableChkBoxOfMS1Options.isSelected() ||
		           itsEnableDisableChkBoxOfMS2Options.isSelected()) {
		        	// Intensity option 1 means sum, 2 average, 3 highest; it and the threshold are
		        	// saved only when at least one averaging group is on.
		        	if(itsSumIntensityRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIntensityOption(1);
		        	} else if(itsAvrgIntensityRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIntensityOption(2);
		        	} else if(itsHighestIntensityRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIntensityOption(3);
		        	}
		        	if(itsRelativeRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIsThresholdRelativeIntensity(true);
		        	} else {
		        		aAverageProfilesParameters.setIsThresholdRelativeIntensity(false);
		        	}
		        	// A blank threshold is stored as 0.
		        	if(itsThresholdIntensityTextField.getText().length()>0) {
		        		aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
		        	} else {
		        		aAverageProfilesParameters.setThresholdValue(0);
		        	}
		        }
	        }
	        List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
	        aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
	        aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
	        
	        return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
		}
		
		/**
		 * Switches the MS1 averaging controls and always clears the MS1 TIC and BPI ticks and
		 * text, so reopening the group starts empty.
		 */
		private void enableDisableOfMS1(boolean isEnable) {

			itsMSErrorToleranceLabel.setEnabled(isEnable);
			itsMSErrTolDARadioBtn.setEnabled(isEnable);
			itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
	    	itsMSErrorToleranceTextField.setEnabled(isEnable);
			itsMSBPICheckBox.setEnabled(isEnable);
			itsMSTICCheckBox.setEnabled(isEnable);
			itsMSBPICheckBox.setSelected(false);
			itsMSTICCheckBox.setSelected(false);
	    	itsMSBPIField.setText("");
	    	itsMSTICField.setText("");
	    	itsMSErrTolMDARadioBtn.setEnabled(isEnable);

	    	// Intensity options follow only while the MS2 group is off, so they stay enabled as
	    	// long as either group is on.
	    	if(itsEnableDisableChkBoxOfMS2Options.isSelected() == false ) {
	    		enableDisableOIntensityOption(isEnable);
	    	}
		}
		
		/**
		 * Switches the MS2 averaging controls, clearing their TIC, BPI and retention time
		 * tolerance ticks and the TIC and BPI text.
		 */
		private void enableDisableOfMS2(boolean isEnable) {
						
			itsMSMSBPICheckBox.setSelected(false);
			itsMSMSTICCheckBox.setSelected(false);
			itsMSMSBPICheckBox.setEnabled(isEnable);
			itsMSMSTICCheckBox.setEnabled(isEnable);
			itsRetentionTimeErrTolCheckBox.setSelected(false);
			itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
			itsMSMSErrorToleranceLabel.setEnabled(isEnable);
			itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
			itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
	    	itsMSMSErrorToleranceTextField.setEnabled(isEnable);
			itsPrecursorIonErrTolLabel.setEnabled(isEnable);
			itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
			itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
			itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);

	    	itsMSMSBPIField.setText("");
	    	itsMSMSTICField.setText("");
	    	itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
	    	// Same rule as MS1: the shared intensity options are switched only when the MS1 group
	    	// is off.
	    	if(itsEnableDisableChkBoxOfMS1Options.isSelected() == false) {		
	    		enableDisableOIntensityOption(isEnable);
	    	}
		}
		
		/**
		 * Enables or disables the intensity choice, the threshold field and its relative or value
		 * buttons together.
		 */
		private void enableDisableOIntensityOption(boolean isEnable) {
			
			itsIntensitySelectionLabel.setEnabled(isEnable);
			itsSumIntensityRadioButton.setEnabled(isEnable);
	    	itsAvrgIntensityRadioButton.setEnabled(isEnable);
	    	itsHighestIntensityRadioButton.setEnabled(isEnable);

			itsThresholdIntensityLabel.setEnabled(isEnable);
			itsThresholdIntensityTextField.setEnabled(isEnable);
	    	itsRelativeRadioButton.setEnabled(isEnable);
	    	itsValueRadioButton.setEnabled(isEnable);				
		}} /* End of LoadThermoRAWScanSpecifyRangeDlg */
}
