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
    private Map            itsScanDataMap          = new HashMap();     // file name -> scan data map
    private Map            itsAlreadyLoadedScanNoListMap ;
    private Map            itsFilePathLoadScansSpecifyRangeParamsMap;
    private Map            itsFilePathAverageProfileParamsMap;
    private String         itsScanFilePath         ;
    public  boolean        isLoadScan              = false;
    private ArrayList      itsSelectedScanDataObjList;
    private List           itsTablesList           ;
    private List           itsScanFilePathList     ;
    private List           itsSelFileNameList      ;
    private List           itsNewSelFileNameList   ;
    private List           itsAlreadySelScanNoList = new ArrayList();
    private List           itsToBeAddedInTreeProfileNoListsList;
    private JTabbedPane    itsTabbedPane           ;
    private boolean[]      itsIsSelectAll          ;
    private MSProfileModule itsProfileModule       ;
    private IntegerField   itsChargedStateTextFld  ;
    private JLabel         itsChargeStateLbl       ;
    private JLabel         itsPrecsrIonLbl         ;
    private FloatField     itsPrecursorIonTxtFld   ;
    private boolean        isProfilePrecIon_ChargeState_Validated  = true;
    private boolean        isProfile_ChargeState_Validated         = true;
    private final float MYZ_MIN                    = 1f;
    public final float MYZ_MAX                    = 1000000f;
    private int            itsMSType               = 2;
    private JComboBox[]    itsMsTypeComboList      ;
    private JComboBox[]    itsProfileModeComboList ;
    private JRadioButton[] itsShowOnlyRadioBtnList ;
    private JRadioButton[] itsProfileModeRBtnList  ;
    private JRadioButton[] itsCentroidModeRBtnList ;
    private JCheckBox[]    itsLoadPeakTopsCheckBoxList;
    private JComboBox      itsMSTypeCombo          ;
    private JComboBox      itsProfileModeCombo     ;
    private JCheckBox      itsLoadPeakTopsCheckBox ;
    public  boolean        isParsingStopped        = false;
    private boolean        itsIsToCentroidData     = false;
    private boolean        itsIsProfileModePeakTopsOnly = false;
    private boolean        itsIsProfileModeLabelData;
    private double         itsCentroidPeakWidthValue = 0.0d;
    private Map            itsFileNameOtherMassAnalyzerScanNoMap;
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    private AverageProfilesParameters[]   itsAverageProfilesParametersArray;
    private JButton        itsSelectAllScansProfileButton;
    private JButton        itsSpecifyRangeOfAllProfilesButton;
    private ArrayList<ArrayList>     itsLoadedProfileNoList;
    private ArrayList<ArrayList>     itsMaxTICList;
    private ArrayList<ArrayList>     itsMaxBPIList;
    private Map<String, List<Integer>> fileNameParentScanNoListMap;
    private Map<String, Map<Integer, List<Integer>>> fileNameChildParentScanNoListMap;
    private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;
    private PrecursorMzCorrectionPanel precursorMzCorrectionPanel;
  

    private Process        process                 = null;
    private BufferedReader scanDataBufferReader    = null;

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
        rawDataIsotopeGroupingParameter = new IsotopeGroupingParameters();
        // The correction panel keeps a reference to rawDataIsotopeGroupingParameter. Its tolerance
        // values are read when Load is pressed.
        precursorMzCorrectionPanel = new PrecursorMzCorrectionPanel(theTopFrame, rawDataIsotopeGroupingParameter);

        this.showUI();
    }

    private void showUI() {
        this.initGUI();
        this.setLayout();
    }

    protected void actions(ActionEvent actionEvent) {
        if (actionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){
            selectAll();
            itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
            itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
        }else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"))) {
            clearAll();
            itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
            itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
            itsSelectedScanDataObjList = new ArrayList();
        }else if (actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL"))){
            // Stops before any loading if the panel's m/z tolerance input is rejected.
            if(!precursorMzCorrectionPanel.getMzToleranceParameters())
                return;
            int aLoadedScans=0,aPreLoadedScans=0;
             isProfilePrecIon_ChargeState_Validated = true;
             isProfile_ChargeState_Validated        = true;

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
                    // The substring strips the surrounding brackets from the list's toString form,
                    // so "[3, 7]" is shown as "3, 7".
                    aMsg  = aMsg+ aScansString+ this.itsFileNameOtherMassAnalyzerScanNoMap.get(aFileName).toString().substring(1, this.itsFileNameOtherMassAnalyzerScanNoMap.get(aFileName).toString().length()-1)+"\n\n";
                }

                ViewLog aVLObj = new ViewLog(itsTopFrame);
                PApplication.itsMessageDoc.clear();        // Clearing Message Log Doc.
                PApplication.itsMessageDoc.insertNormalMsg(aMsg);       // Setting the Message to the Message Log Doc.
                // When only scans for other mass analyzers were selected, nothing remains to load.
                // The log is shown without a Yes/No choice and the load stops.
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

            // Both validation flags are set to true before getMultiFileSelScanNumberList, so a
            // false here comes from that call.
            if( !isProfilePrecIon_ChargeState_Validated){
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            if( !isProfile_ChargeState_Validated){
                JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            Map aMap = null;
            // Each entry in itsSelectedScanDataObjList is a map with a single key, the file path,
            // mapped to that file's list of selected scan numbers. This loop adds up the scans
            // requested across all files.
            for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
                aMap = (Map) itsSelectedScanDataObjList.get(i);
                itsScanFilePath = (String) aMap.keySet().iterator().next();
                aLoadedScans += ((ArrayList) aMap.get(itsScanFilePath)).size();
            }
            
            aMap = null;
            try{
                // If the profile count cannot be read, aPreLoadedScans stays 0 and the limit check
                // runs as if the project were empty.
                aPreLoadedScans = this.itsProfileModule.getMaxProfileNumber();
            }catch( Exception theException){
                theException.printStackTrace();
            }
            if( (aLoadedScans + aPreLoadedScans) > TopFrame.MAX_PROFILES_LOAD_COUNT){
                // Asks to keep only as many scans as fit under TopFrame.MAX_PROFILES_LOAD_COUNT.
                // With a limit of 500 and 480 already loaded, the message offers 20 more scans.
                int aOption = JOptionPane.showConfirmDialog(this,
                        "In a project, you can load up to "+TopFrame.MAX_PROFILES_LOAD_COUNT+" profiles.\n"+ aPreLoadedScans+" profiles are already loaded. You "+"can load "+ (TopFrame.MAX_PROFILES_LOAD_COUNT-aPreLoadedScans)+" more.\nContinue with the first "+(TopFrame.MAX_PROFILES_LOAD_COUNT-aPreLoadedScans)+" scans?",
                        "Load Scan", JOptionPane.YES_NO_OPTION, JOptionPane.YES_OPTION);

                // Any answer other than YES_OPTION, including closing the dialog, leaves without
                // loading anything.
                if( aOption != 0){
                    return;
                }else{
                    // From here on aLoadedScans counts the already loaded profiles, so the
                    // trimming below keeps the project total within
                    // TopFrame.MAX_PROFILES_LOAD_COUNT.
                    aLoadedScans = aPreLoadedScans;
                    ArrayList aScanNoList = null;
                    ArrayList aTempList = null;
                    aMap = null;
                    int aTopFrameMaxLoadProfileCount = TopFrame.MAX_PROFILES_LOAD_COUNT;
                    for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
                        aMap = (Map) itsSelectedScanDataObjList.get(i);
                        itsScanFilePath = (String) aMap.keySet().iterator().next();
                        // Files are trimmed in list order. Earlier files keep their scans and
                        // later files lose theirs once the limit is passed.
                        if( aLoadedScans <= aTopFrameMaxLoadProfileCount){
                            aScanNoList = (ArrayList) aMap.get(itsScanFilePath);
                        if( (aLoadedScans+aScanNoList.size()) > aTopFrameMaxLoadProfileCount){
                            // Cuts the tail of this file's scan list at the number of free slots.
                            // With a limit of 500, 490 loaded and 15 scans here, elements from
                            // index 10 on are dropped.
                            aTempList = new ArrayList(aScanNoList.subList((aTopFrameMaxLoadProfileCount-aLoadedScans), aScanNoList.size()));
                            // Takes the dropped scan numbers out of the list in place. The map in
                            // itsSelectedScanDataObjList holds the same list, so the load sees the
                            // trimmed list.
                            aScanNoList.removeAll(aTempList);
                            // Makes aLoadedScans exceed the limit after the add below. Every later
                            // file then goes to the branch that removes its scans and parameters.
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
            
            // isLoadScan is set to true only on this path. The caller reads it after dispose to
            // decide whether to load.
            if( isCheckboxesSelcted() && (!itsSelectedScanDataObjList.isEmpty())) {        // checking if at least one checkbox is selected
                isLoadScan = true;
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
            resetTableModel(false);
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("RESET"))) {
            itsPrecursorIonTxtFld.setText("");
            itsChargedStateTextFld.setText("");
            itsShowAllRadioButton.setSelected(true);
            resetTableModel(true);
            itsPrecursorIonTxtFld.requestFocus();
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"))) {
            itsShowAllRadioButton.setSelected(true);
            itsShowOnlyRadioButton.setSelected(false);
            itsMSTypeCombo.setEnabled(false);
            resetTableModel();
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"))) {
            itsShowAllRadioButton.setSelected(false);
            itsShowOnlyRadioButton.setSelected(true);
            itsMSTypeCombo.setEnabled(true);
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
            itsMSType = Integer.parseInt(itsMSTypeCombo.getSelectedItem().toString());
            // Clicking the hidden radio button routes the new MS level through the same path as
            // choosing "show selected MS level only".
            itsShowOnlyRBTActual.doClick();
        }else if(actionEvent.getActionCommand().equals( MenuBundle.getValue("PROFILE_MODE"))) {
            if (((JRadioButton) actionEvent.getSource()).isSelected()) {
                // Profile mode always starts on the first combo item. Centroid mode below disables
                // the combo and the peak-tops box.
                itsProfileModeCombo.setSelectedIndex(0);
                itsProfileModeCombo.setEnabled(true);
            }
        }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("CENTROID_MODE"))) {
            if (((JRadioButton) actionEvent.getSource()).isSelected()) {
                itsProfileModeCombo.setEnabled(false);
                itsLoadPeakTopsCheckBox.setSelected(false);
                itsLoadPeakTopsCheckBox.setEnabled(false);
            }
        } else if (actionEvent.getSource().equals(itsProfileModeCombo)) {
            // Loading peak tops is offered only for the label-data item. Any other item clears and
            // disables the checkbox.
            if (itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("LABEL_DATA_COMBO_ITEM"))) {
                itsLoadPeakTopsCheckBox.setSelected(true);
                itsLoadPeakTopsCheckBox.setEnabled(true);
            } else {
                itsLoadPeakTopsCheckBox.setSelected(false);
                itsLoadPeakTopsCheckBox.setEnabled(false);
            }}else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))){
                LoadThermoRAWScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadThermoRAWScanSpecifyRangeDlg(true);
                aSpecifyRangeDlg.showDlg();
            }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"))){
                LoadThermoRAWScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadThermoRAWScanSpecifyRangeDlg(false);
                aSpecifyRangeDlg.showDlg();
            }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"))){
                // Column 9 holds the per-row selection Boolean.
                int aSelectScanColumn = 9;
                JTable aScanTable = null;
                PDefaultTableModel aModel = null;
                Vector aRowVector = null;
                for(int aTableIndex=0; aTableIndex<itsTablesList.size(); aTableIndex++){
                    // The flag is set to true here. The clear branch below also sets it to true.
                    itsIsSelectAll[aTableIndex] = true;
                    aScanTable = (JTable) itsTablesList.get(aTableIndex);
                    aModel = (PDefaultTableModel) aScanTable.getModel();
                    aRowVector = aModel.getDataVector();

                    for(int i=0; i<aRowVector.size(); i++){
                        ((PDefaultTableModel) aModel).setValueAt(new Boolean(true), i, aSelectScanColumn);
                    }
                }

                // The button toggles its own text and command, so the next click runs the opposite
                // branch.
                this.itsSelectAllScansProfileButton.setText(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
                this.itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
            }else if(actionEvent.getActionCommand().equals(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"))){
                 int aSelectScanColumn = 9;
                 JTable aScanTable = null;
                 PDefaultTableModel aModel = null;
                 Vector aRowVector = null;

                for(int aTableIndex=0; aTableIndex<this.itsTablesList.size(); aTableIndex++){
                    // Sets the same flag as the select-all branch, true.
                    itsIsSelectAll[aTableIndex] = true;
                    aScanTable = (JTable) itsTablesList.get(aTableIndex);
                    aModel = (PDefaultTableModel) aScanTable.getModel();
                    aRowVector = aModel.getDataVector();

                    for(int i=0; i<aRowVector.size(); i++){
                        ((PDefaultTableModel) aModel).setValueAt(new Boolean(false), i, aSelectScanColumn);
                    }
                }

                this.itsSelectAllScansProfileButton.setText(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
                this.itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
            }
    }

    /**
     * Rebuilds the table of the selected tab from the scan data map. updateCellEditedValue_IfAny
     * runs before the model is replaced so that a pending cell edit is handled first.
     */
    private void resetTableModel() {
        int        aSelIndex = itsTabbedPane.getSelectedIndex();
        // Tab index, itsSelFileNameList and itsTablesList are indexed alike, so tab i shows file
        // i.
        String     aFileName = (String) itsSelFileNameList.get(aSelIndex);
        Map        aScanDataMap = (Map) itsScanDataMap.get(aFileName);
        List       aAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get(aFileName);
        JTable     aScanTable = (JTable) itsTablesList.get(aSelIndex);
        updateCellEditedValue_IfAny(aScanTable);
        // A new model is built because MyTableModel fixes which cells can be edited and sorted.
        MyTableModel aTableModel = new MyTableModel(new Vector(), createColumnNameVector());  // Created New Model for the Table
        aTableModel.setModel(createRowVector(aScanDataMap, aAlreadySelScanNoList));  // Set the New Row Vecotr with the New Model.
        aScanTable.setModel(aTableModel);    // Now set this model to the Table.
        setTableHeaderProperties(aScanTable);
        ((PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();
        resetTableModel(false);
    }

    /**
     * This Class has been overridden to disable Some of the cells from being Edited
     */

    private class MyTableModel extends PDefaultTableModel {
        public MyTableModel(Vector theRowData, Vector theColVector) {
            super(theRowData, theColVector);
        }

        /**
         * The class is taken from row 0, so an empty table or a null in row 0 returns null for
         * that column.
         */
        public Class getColumnClass(int theColumn) {
            if (getValueAt( 0, theColumn) != null)
                return getValueAt( 0, theColumn).getClass();
            return null;
        }

        /**
         * Columns 0, 1, 3, 5, 6, 7 and 8 cannot be edited. Columns 2, 4 and 9 and any later
         * columns can.
         */
        public boolean isCellEditable(int theRow, int theCol) {
            if( theCol == 0 || theCol == 1 || theCol == 3 || theCol == 5 ||
                theCol == 6 || theCol == 7 || theCol == 8) {
                return false;
            }else{
                return true;
            }
        }

        public int sortColumn(int column) {
            // Columns 0, 1, 3, 6 and 9 do not sort and return the column index unchanged.
            if( !(column == 0 || column == 1 || column == 3 || column == 6 || column == 9) ) {   // these columns are not sorted
                setHeaderProperties(column);
                this.getRowComparator().setFromScanDlg(true);
                this.getRowComparator().setSelectedTableIndex(8);

                this.sort(column, column);
                return column;
            }
            return column;
        }
    }

    protected void setLayout(){
        //RELATIVE WIDTH AS 90 PER CENT OF THE SCREEN WIDTH
        int aWidth      = (int)(Toolkit.getDefaultToolkit().getScreenSize().width * 0.90);
        // The size is fixed at 972 by 480. aWidth, 90 percent of the screen width, does not affect
        // it.
        this.setSize(new Dimension(972, 480));
        this.setResizable(false);
        // The dialog is centred with TopFrame helpers based on its fixed size, so setSize must
        // come first.
        this.setLocation(itsTopFrame.getHorizontalLocation(getSize()), itsTopFrame.getVerticalLocation(getSize()));
        this.setVisible(true);
    }

}
