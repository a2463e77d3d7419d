package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.simlipid.data.ScanData;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Dialog for loading Bruker scans. It lays out the controls and fills one tab per scan file
 * with a table of scan rows.
 */
public class LoadBrukerScanDialog extends PAbstractDlg
{
    //constants
    private final float MYZ_MIN = 1;
    /**
     * The m/z bounds run from 1 to 1,000,000.
     */
    private final float MYZ_MAX = 1000000f;

    //Main Dialog frame
    private TopFrame itsTopFrame;

    //UI Declaration
    private JButton itsLoadScanButton;

    private JButton itsSelectAllButton;

    private JButton itsApplyButton;

    //JButton to fill the atributes of itsProfileData
    private JButton itsSelectAllScansProfileButton;

    private JButton itsSpecifyRangeOfAllProfilesButton;

    private JRadioButton itsShowMSOnlyRadioButton;

    private JRadioButton itsShowMSAndMSMSOnlyRadioButton;

    private JRadioButton itsShowAllRadioButton;

    private JRadioButton itsFidFileRadioButton;

    private JRadioButton itsPeakListFileRadioButton;

    private JRadioButton itsProfileDataRadioButton;

    private JRadioButton itsLineDataRadioButton;

    //JTable for the Load Scan Dialog
    private JTable itsScanTable;

    //Parsed Scan Data
    private Map itsScanDataMap = new HashMap();

    //scan file path
    private String itsScanFilePath;

    //Actual FID file name
    private String itsActualFidFileName;

    //FID directory path
    private String itsFidFilePath;

    //FileType are FID 
    private String itsFileType;

    //True if the Load Scan Button is pressed
    public boolean isLoadScan = false;

    //Is FID exist
    public boolean isFidPeakListXMLExists = false;
    
    public boolean isBrukerDaltonicsInstalled = false;
    //list to hold the selected scan no's in the tables associated with each lc tab

    private ArrayList itsSelectedScanDataObjList;

    //list used for storing the tables added in the tabbed panes
    private List itsTablesList;

    //store the scan list object for each file under the path
    private List itsScanFilePathList;

    //stores the selected files names as well as the file names displayed as section bar labels
    private List itsSelFileNameList;

    //variable to store the scan number of the scan objects already added in the profile data structure
    private List itsAlreadySelScanNoList = new ArrayList();

    //tabbed pane of the dialog displaying the tree component for LC files and Profile Table for corresponding to MS Files
    private JTabbedPane itsTabbedPane;

    //list- list used for store the list of integer for each lc file node which are to be added in the tree
    private List itsToBeAddedInTreeProfileNoListsList;

    //list used for storing the scan nos of the scans which are already loaded
    private Map itsAlreadyLoadedScanNoListMap;

    //Map used for storing the selected option for each file under a path
    // in the specify range of a lc file or for all lc files parameters dialog - for 2 or more lc files
    private Map itsFilePathLoadScansSpecifyRangeParamsMap;

    //Map used for storing the selected option for each file under a path in the average of profiles of a lc file dialog
    private Map itsFilePathAverageProfileParamsMap;

    //select-all state of each tab
    private boolean[] itsIsSelectAll;

    //object of the Profile module
    private MSProfileModule itsProfileModule;

    //charge State field
    private IntegerField itsChargedStateTextFld;

    //label displaying the charge states
    private JLabel itsChargeStateLbl;

    //labels displaying the text precursor ion
    private JLabel itsPrecsrIonLbl;

    //Precursor Ion textfield for showing the precursor ion of the profile data of the node if any
    private FloatField itsPrecursorIonTxtFld;

    //val tracks whether prec ion and charge state filled in the Profile dialog is validated or not ?
    private boolean isProfilePrecIon_ChargeState_Validated = true;

    //val tracks whether charge state filled in the profile dialog is validated or not ?
    private boolean isProfile_ChargeState_Validated = true;

    //var states if the parsing of the file was stopped
    private boolean isParsingStopped = false;

    //if the value is true then the peak list file is to be parsed
    private boolean itsIsToParsePeakList;

    //isProfile is true if profile data is available
    private boolean isProfileDataAvaiable = true;

    //Check box to check whether to load the peak list data available
    private JCheckBox itsIsToParsePeakListCheckBox;

    private JCheckBox itsPeakPickerCheckBox;

    private JCheckBox itsIsToLoadAvailableDataCheckBox;

    private JCheckBox itsSelectPrecursorMzFromParentMS;

    //this float field value is used to initialize +ve and -ve variation in float field
    private FloatField itsMzVariationFloatField;

    private float itsPeakIntensity;

    //Button group to store data type (eg: Profile/Line)
    private ButtonGroup itsDataTypeButtonGroup = new ButtonGroup();

    //This is a private list which stores all the invalid scan numbers
    private List itsScanNoListForInvalidData;

    //used for storing the line data present in selected fid if bruker daltonics is installed
    private Map itsSelFileProfileLineDataMap;

    //used for storing the list of boolean for the available data (profle/line) for selected fid file
    private Map itsSelFileIsDataAvailableListMap;

    //Instance variable of load scans specify range dlg for storing the range/option selected by the user for each file 
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;

    private AverageProfilesParameters[] itsAverageProfilesParametersArray;

    /**
     * Map containing list of invalid (those with no parent precursor) scan no's <k,v> --> <key, value> <filePath,
     * List<Integer>>
     */
    private Map<String, List<Integer>> itsScanNoListForInvalidDataParentPrecursorMap = new LinkedHashMap<String, List<Integer>>();

    private ArrayList<ArrayList> itsLoadedProfileNoList;

    private ArrayList<ArrayList> itsMaxTICList;

    private ArrayList<ArrayList> itsMaxBPIList;

    public LoadBrukerScanDialog(TopFrame theTopFrame, List theScanFilePathList,
            Map theScanDataMap, Map theAlreadyLoadedScanNoMap, String theActualFidFileName,
            MSProfileModule theProfileModule, String theFidFilePath, String theFileType,
            boolean theFidPeakListXMLExists, Map theSelFileProfileLineDataMap,
            Map theSelFileIsDataAvailableListMap)
    {
        // All fields are assigned before showUI, because initGUI reads them while building the
        // controls.
        super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
        itsTopFrame = theTopFrame;
        itsScanFilePathList = theScanFilePathList;
        itsScanDataMap = theScanDataMap;
        itsAlreadyLoadedScanNoListMap = theAlreadyLoadedScanNoMap;
        itsActualFidFileName = theActualFidFileName;
        itsFidFilePath = theFidFilePath;
        itsProfileModule = theProfileModule;
        itsFileType = theFileType;
        isFidPeakListXMLExists = theFidPeakListXMLExists;
        itsSelFileProfileLineDataMap = theSelFileProfileLineDataMap;
        itsSelFileIsDataAvailableListMap = theSelFileIsDataAvailableListMap;
        isBrukerDaltonicsInstalled = itsTopFrame.isBrukerDaltonicsInstalled();
        // Both per-file parameter arrays are sized from the scan file path list, not from the scan
        // data map that drives the tabs.
        itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsScanFilePathList
                .size()];
        itsAverageProfilesParametersArray = new AverageProfilesParameters[itsScanFilePathList.size()];
        // showUI ends by making the dialog visible. The constructor therefore returns only after
        // setVisible has been called, which blocks here if the dialog is modal.
        showUI(); //method to show the ui
    } //end of constructor

    /**
     * method used to be called to show UI componnets
     */
    private void showUI()
    {
        initGUI(); //method to initialize the components
        setLayout(); //method to set the layout coponents
    } //end of method showUI

    /**
     * method to initialize the UI components of the dialog
     */
    private void initGUI()
    {
        super.initializeComponents();
        itsFidFileRadioButton = new JRadioButton(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"));
        if(isBrukerDaltonicsInstalled){
            itsFidFileRadioButton.setSelected(true);
        }else{
            itsFidFileRadioButton.setSelected(false);
        }
        itsFidFileRadioButton.setMnemonic(KeyEvent.VK_F);
        itsFidFileRadioButton.addActionListener(itsBtnListener);        
        itsPeakListFileRadioButton = new JRadioButton(MenuBundle.getValue("PEAKLIST_XML"));
        itsPeakListFileRadioButton.setMnemonic(KeyEvent.VK_I);
        // Peak list XML is the preferred choice only when Bruker Daltonics is missing and the XML
        // exists. Otherwise the FID button keeps the selection.
        if(!isBrukerDaltonicsInstalled && isFidPeakListXMLExists){
            itsPeakListFileRadioButton.setSelected(true);
        }
        if(isFidPeakListXMLExists){
            itsPeakListFileRadioButton.setEnabled(true);
        }else{
            itsPeakListFileRadioButton.setEnabled(false);
        }
        itsPeakListFileRadioButton.addActionListener(itsBtnListener);
        ButtonGroup aFileTypeButtonGroup = new ButtonGroup();
        aFileTypeButtonGroup.add(itsFidFileRadioButton);
        aFileTypeButtonGroup.add(itsPeakListFileRadioButton);
        itsProfileDataRadioButton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"));
        itsProfileDataRadioButton.setMnemonic(KeyEvent.VK_T);
        itsProfileDataRadioButton.addActionListener(itsBtnListener);
        itsLineDataRadioButton = new JRadioButton(MenuBundle.getValue("LINE_DATA"));
        itsLineDataRadioButton.setMnemonic(KeyEvent.VK_N);
        itsLineDataRadioButton.addActionListener(itsBtnListener);
        itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
        itsDataTypeButtonGroup.add(itsLineDataRadioButton);
        itsPeakPickerCheckBox = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS"));
        itsPeakPickerCheckBox.setMnemonic(KeyEvent.VK_K);
        itsPeakPickerCheckBox.addActionListener(itsBtnListener);        
        itsIsToLoadAvailableDataCheckBox = new JCheckBox(MenuBundle
        .getValue("BRUKER_LOAD_AVAILABLE_DATA"));
        itsIsToLoadAvailableDataCheckBox.setMnemonic(KeyEvent.VK_V);
        // Profile data and peak tops are pre-selected only when the FID button is selected, which
        // only happens when Bruker Daltonics is installed.
        if (itsFidFileRadioButton != null && itsFidFileRadioButton.isSelected()) {
            itsPeakPickerCheckBox.setSelected(true);
            itsProfileDataRadioButton.setSelected(true);            
        }
        // Without Bruker Daltonics every FID-related control is cleared and disabled. This must
        // run after the defaults above so it overrides them.
        if(!isBrukerDaltonicsInstalled){
            itsFidFileRadioButton.setSelected(false);
            itsProfileDataRadioButton.setSelected(false);
            itsLineDataRadioButton.setSelected(false);
            itsPeakPickerCheckBox.setSelected(false);
            itsFidFileRadioButton.setEnabled(false);
            itsProfileDataRadioButton.setEnabled(false);
            itsLineDataRadioButton.setEnabled(false);
            itsPeakPickerCheckBox.setEnabled(false);
            itsIsToLoadAvailableDataCheckBox.setEnabled(false);            
        }
        // The load-available-data box is checked even when it was just disabled, so its checked
        // state does not depend on the installation.
        itsIsToLoadAvailableDataCheckBox.setSelected(true);
        itsSelectPrecursorMzFromParentMS = new JCheckBox(MenuBundle
        .getValue("PRECURSOR_MZ_FROM_PARENT_MS"));
        itsSelectPrecursorMzFromParentMS.setMnemonic(KeyEvent.VK_U);
        itsSelectPrecursorMzFromParentMS.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent theItemEvent)
            {
                // The m/z variation field is enabled only while precursor m/z is taken from the
                // parent MS. The field must exist before this box first changes state.
                if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
                    itsMzVariationFloatField.setEnabled(true);
                } else {
                    itsMzVariationFloatField.setEnabled(false);
                }
            }
        });
        // The show buttons must exist before the tab loop, because createRowVector reads their
        // state for every file.
        itsShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));

        //adding the Action listener to the button
        itsShowMSOnlyRadioButton.addActionListener(itsBtnListener);

        itsShowMSAndMSMSOnlyRadioButton = new JRadioButton(MenuBundle
                .getValue("LOAD_SCAN_SHOW_MS_ONLY"));

        //adding the Action listener to the button
        itsShowMSAndMSMSOnlyRadioButton.addActionListener(itsBtnListener);

        itsShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));

        //adding the Action listener to the button
        itsShowAllRadioButton.addActionListener(itsBtnListener);
        // Show all is the starting choice, so the first tables list every scan.
        itsShowAllRadioButton.setSelected(true);

        itsTablesList = new ArrayList();

        //method to make the main panel
        JPanel aMainPanel = new JPanel(new BorderLayout());
        aMainPanel.add(createTopPanel(), BorderLayout.NORTH);

        itsSelFileNameList = new ArrayList(); //Initialising the itsSelFileNameList list
        itsTabbedPane = new JTabbedPane();
        // Scroll tab layout keeps many files on a single row of tabs.
        itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        Iterator aIt = itsScanDataMap.keySet().iterator();
        int aTabbedPanesNo = 0;
        int aRetentionTimeColumn = 1;
        while (aIt.hasNext()) {
            String aFileName = (String) aIt.next();

            //Temp String used as key for the already loaded scan no list
            String aTempFileName = aFileName;
            //Checks for FID, if actual fidname is not "" then tempFileName is to be set as actualfidfilename
            if (!itsActualFidFileName.equals("")) {
                aTempFileName = itsActualFidFileName;
            }
            //method call to create a Vector containg the Information for the Table Row depending on the values of the mutually exclusive button
            // aTempFileName-> key of itsAlreadyLoadedScanNoListMap: actual FID file name for Bruker files, else aFileName
            Vector aRowVector = createRowVector(
                    (Map) itsScanDataMap.get(aFileName),
                    (List) itsAlreadyLoadedScanNoListMap.get(aTempFileName));

            //creating the table
            createTable(aRowVector);

            // itsScanTable now holds the table just built by createTable. The reference is
            // replaced on the next pass, so each table is also kept in itsTablesList.
            JScrollPane aScrollPane = new JScrollPane(itsScanTable);

            itsScanTable.setRowSelectionAllowed(false);
            itsScanTable.setColumnSelectionAllowed(false);
            // Column 1 holds retention time and gets a wider preferred width.
            itsScanTable.getColumnModel().getColumn(aRetentionTimeColumn).setPreferredWidth(110);

            //now create a panel to store the isMSOn, IsMSMSOn and AllWorkRadioButton as well as the table             
            JPanel aInnerPanel = new JPanel(new BorderLayout());
            aInnerPanel.setBorder(BorderFactory.createEtchedBorder());

            // The tab index is passed so the radio panel can tell which tab it belongs to.
            aInnerPanel.add(createRadioBtnPanel(aTabbedPanesNo), BorderLayout.NORTH);
            aInnerPanel.add(aScrollPane, BorderLayout.CENTER);
            aInnerPanel.add(createTabSpecificBtnPanel(), BorderLayout.SOUTH);

            if (itsActualFidFileName.equals("")) {
                //adding the panel in the tabbedpane
                itsTabbedPane.addTab(aFileName, aInnerPanel);
            } else {
                itsTabbedPane.addTab(itsActualFidFileName, aInnerPanel);
            }

            // itsTablesList, itsSelFileNameList and the tab order grow together, so one index
            // refers to the same file in all three.
            itsTablesList.add(itsScanTable); // stores the table in the list 

            itsSelFileNameList.add(aFileName);

            aTabbedPanesNo++;
        }
        if(isBrukerDaltonicsInstalled){
            // The selected tab's title is the key into the availability map. That title is the
            // actual FID name when one is set, otherwise the file name. With no tabs the selected
            // index is -1 and getTitleAt throws. Entry 0 of the list means profile data is
            // available and entry 1 means line data is available.
            List aIsDataAvailableList = (List)itsSelFileIsDataAvailableListMap.get(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()));
            if(!(Boolean)aIsDataAvailableList.get(0)){
                // The profile button leaves the group before it is deselected and disabled, so the
                // group no longer ties it to the line button.
                itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
                itsProfileDataRadioButton.setSelected(false);
                itsProfileDataRadioButton.setEnabled(false);
                itsPeakPickerCheckBox.setSelected(false);
                itsPeakPickerCheckBox.setEnabled(false); 
            }
            if(!(Boolean)aIsDataAvailableList.get(1)){
                itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
                itsLineDataRadioButton.setSelected(false);
                itsLineDataRadioButton.setEnabled(false);
            }else{
                // Line data is selected only when profile data is not already selected, so at most
                // one data type starts selected.
                if(!itsProfileDataRadioButton.isSelected()){
                    itsLineDataRadioButton.setSelected(true);
                }
            }        
        }
        
        // There is one select-all flag per tab, indexed like the tabs. All flags start false.
        itsIsSelectAll = new boolean[itsTabbedPane.getTabCount()];

        //initializing the values with false for each tab
        for (int i = 0; i < itsTabbedPane.getTabCount(); i++) {
            itsIsSelectAll[i] = false;
        }
        aMainPanel.add(itsTabbedPane, BorderLayout.CENTER);//adding the tabbed pane to the main panel

        //method to create the Button panel     
        aMainPanel.add(createButtonsPanel(), BorderLayout.SOUTH);
        //MainPanel adding operation complete

        //getting the contentPane of the Main Frame
        getContentPane().add(aMainPanel);

        //setting the default button
        getRootPane().setDefaultButton(itsLoadScanButton);
    }//end of method initGUI

    /**
     * method to create the Vector of table rows for the scans in the given map
     */
    private Vector createRowVector(Map theScanDataMap, List theAlreadySelScanNoList)
    {
        Vector aRowDataVector = new Vector();

        //initializing the iterator corresponding to the key set of the hashMap
        Iterator aIterator = theScanDataMap.keySet().iterator();

        //constants
        final int aPositivePolarity = 0,
                aNegativePolarity = 1,
                aBothPolarity = 2,
                aUnknownPolarity = 255,
                aMSLevelOne = 1,
                aMSLevelTwo = 2;
        final String aBrukerFileTypeFID = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
        int aPolarity;

        final DecimalFormat aFormat = new DecimalFormat("#0.0####");

        //adding the data to the Vector of Vector of type objects
        while (aIterator.hasNext()) {
            Vector aRowVector = new Vector();

            // Scan numbers come back from the key set as objects and are rebuilt as Integer
            // through toString, so the later map lookup and the already-loaded check both need the
            // keys to be Integer scan numbers.
            Integer aScanNo = new Integer(aIterator.next().toString());

            //initializing the scan object variable
            ScanData aScanData = (ScanData) theScanDataMap.get(aScanNo);

            // The scan number is stored as a string, so column 0 holds text rather than numbers.
            aRowVector.add("" + aScanNo);

            // For FID files the retention time cell is left blank, because scans of that type are
            // not shown with a retention time.
            if (itsFileType.indexOf(aBrukerFileTypeFID) != -1) {
                aRowVector.add("");
            } else {
                // The retention time is held as a string of seconds and shown in minutes. For
                // example "150" becomes 2.5 and "90" becomes 1.5. The pattern "#0.0####" always
                // shows at least one decimal and at most five. A non-numeric string makes
                // parseDouble throw.
                aRowVector.add(aFormat.format(Double.parseDouble(aScanData.getRetentionTime()) / 60));
            }

            // An MS level of 0 or less is shown as a blank cell.
            if (aScanData.getMSLevel() > 0) {
                aRowVector.add(new Integer(aScanData.getMSLevel()) + "");
            } else {
                aRowVector.add("");
            }

            // A precursor m/z of 0 or less is shown as blank.
            if (aScanData.getPrecursorMZ() > 0.0) {
                aRowVector.add((new Double(aScanData.getPrecursorMZ())).toString());
            } else {
                aRowVector.add("");
            }

            //empty string i.e. no charge state
            List aChargeStateList = aScanData.getChargeStateList();
            if (aChargeStateList == null || aChargeStateList.isEmpty()) {
                aRowVector.add("");
            } else if (aChargeStateList.get(0).equals("0")) {
                aRowVector.add("");
            } else if (!aChargeStateList.isEmpty()) {
                aRowVector.add(aScanData.getDefaultChargeState() + "");
            } else {
                aRowVector.add("");
            }
            aPolarity = aScanData.getPolarity();
            if(!isBrukerDaltonicsInstalled){
                aRowVector.add("");
            }else{
                // Polarity codes 0, 1, 2 and 255 map to labels. Any other code, and every code
                // when Bruker Daltonics is not installed, gives a blank cell.
                if (aPolarity == aPositivePolarity) {
                    aRowVector.add(MenuBundle.getValue("POSITIVE"));
                } else if (aPolarity == aNegativePolarity) {
                    aRowVector.add(MenuBundle.getValue("NEGATIVE"));
                } else if (aPolarity == aBothPolarity) {
                    aRowVector.add(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_BOTH_POLARITY_LBL"));
                } else if (aPolarity == aUnknownPolarity) {
                    aRowVector.add(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_UNKNOWN_POLARITY_LBL"));
                } else {
                    aRowVector.add("");
                }            
            }

            //Check if the scan is already loaded
            if (theAlreadySelScanNoList != null && theAlreadySelScanNoList.contains(aScanNo)) {
                //if already selected scan then add true
                aRowVector.add(new Boolean(true));
            } else if (itsFileType.indexOf(aBrukerFileTypeFID) != -1) {
                // FID rows are always pre-checked for loading, even when the scan number is not in
                // the already-loaded list.
                aRowVector.add(new Boolean(true));
            } else {
                //if not already selected then add false
                aRowVector.add(new Boolean(false));
            }
            // Columns 7 and 8 copy the precursor m/z and charge of columns 3 and 4, so the table
            // carries two values of each per row.
            if (aScanData.getPrecursorMZ() > 0.0) {
                aRowVector.add((new Double(aScanData.getPrecursorMZ())).toString());
            } else {
                aRowVector.add("");
            }
            aChargeStateList = aScanData.getChargeStateList();
            if (aChargeStateList == null || aChargeStateList.isEmpty()) {
                aRowVector.add("");
            } else if (aChargeStateList.get(0).equals("0")) {
                aRowVector.add("");
            } else if (!aChargeStateList.isEmpty()) { //For a set of values in Charge State
                aRowVector.add(new Integer(aScanData.getDefaultChargeState()));
            } else { //No values in Charge State List
                aRowVector.add("");
            }

            // Rows are filtered only when the vector is built. Changing the show option afterwards
            // has no effect until the rows are rebuilt. The first option keeps MS level 1 only,
            // the second keeps MS level 2 only, and anything else keeps every scan.
            if (itsShowMSOnlyRadioButton.isSelected()) {
                if (aScanData.getMSLevel() == aMSLevelOne) {
                    aRowDataVector.add(aRowVector);
                }
            } else if (itsShowMSAndMSMSOnlyRadioButton.isSelected()) {
                if (aScanData.getMSLevel() == aMSLevelTwo) {
                    aRowDataVector.add(aRowVector);
                }
            } else {
                aRowDataVector.add(aRowVector);
            }
        }
        return aRowDataVector;
    }

    /**
     * creates a colnamevector and a myTableModel and sets the data to the model
     */

    private void createTable(Vector theRowDataVector)
    {
        //getting the Column Headings
        Vector aColumnNameVector = createColumnNameVector();
        Vector aRowDataVector = theRowDataVector;

        // The table starts with an empty row vector, and the real rows are handed over just below.
        // The column names fix the seven-column layout that the indexes used in this class depend
        // on.
        itsScanTable = new JTable(new MyTableModel(new Vector(), aColumnNameVector))    
        {
            //this function will be called when model is created 
            @Override
            public void setModel(TableModel dataModel)
            {
                // JTable calls setModel whenever its model is replaced. The custom editors for
                // columns 3 and 4 are reattached here so they survive a new model, because
                // replacing the model rebuilds the column model.
                super.setModel(dataModel);

                //setting the default Editor use for editing the cell of the changed TableModel               
                getColumnModel().getColumn(3).setCellEditor(
                        new InputTableCellEditor(2));
                getColumnModel().getColumn(4).setCellEditor(
                        new InputTableCellEditor(1));
            }
        };
        //add data to Table model
        ((PDefaultTableModel) itsScanTable.getModel()).setModel(aRowDataVector);
        //set custom editors
        itsScanTable.getColumnModel().getColumn(3).setCellEditor(new InputTableCellEditor(2));
        // Editors are set again after the rows are loaded, so columns 3 and 4 use them whatever
        // the state of the column model at this point.
        itsScanTable.getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
        //setting the table header properties
        setTableHeaderProperties(itsScanTable);
    } //end of method createTable     

    /**
     * method to create the vector containing the column name for the table
     */
    private Vector createColumnNameVector()
    {
        Vector aColNameVector = new Vector();

        //Vector to store the Column Names for the Table
        aColNameVector.add(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_SPECTRUM_NO_LBL"));
        aColNameVector.add(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_RETENTION_TIME_LBL"));
        aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
        aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
        aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
        aColNameVector.add(MenuBundle.getValue("POLARITY"));
        aColNameVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SPECTRUM"));
        return aColNameVector;
    } //end of method createColumnNameVector

    /**
     * method to layout the components
     */
    protected void setLayout()
    {
        // The dialog has a fixed size of 680 by 480 and is centred through the top frame.
        setSize(new Dimension(680, 480));
        setResizable(false);
        setLocation(itsTopFrame.getHorizontalLocation(getSize()),
                itsTopFrame.getVerticalLocation(getSize()));
        setVisible(true);
    } //end of method setLayout

    
     /**
     * Class defining TableModel to be used for the Bruker data scan selection table
     */

    private class MyTableModel extends PDefaultTableModel
    {
        /**
         * the class constructor
         */
        private MyTableModel(Vector theRowDataVector, Vector theColumnVector)
        {
            super(theRowDataVector, theColumnVector);
        } //end of MyTableModel

        /**
         * returns the class object for the column no. passed
         */
        @Override
        public Class getColumnClass(int c)
        {
            // The column class is taken from the first row only. With an empty table, or a null in
            // row 0, this returns null.
            if (getValueAt(0, c) != null) {
                return getValueAt(0, c).getClass();
            }
            return null;
        } // end of getColumnClass

        /**
         * function returning that the cell at row theRow & col theCol can contain editable data or not
         */
        @Override
        public boolean isCellEditable(int theRow, int theCol)
        {
            //only the cells in the following columns are editable
            if (theCol != 0 && theCol != 2 && theCol != 5 && theCol != 1) {
                // Columns 0, 1, 2 and 5 (spectrum number, retention time, MS level, polarity) are
                // read-only. Every other column, including the load check box in column 6, can be
                // edited.
                return true;
            }
            return false;
        } //end of method isCellEditable

        /**
         * function used to sort the column which user have selected
         */
        public int sortColumn(int theCol)
        {
            // Columns 0, 1, 2, 5 and 6 are not sorted here. The column index is returned unchanged
            // for them.
            if (theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1 
                    || theCol == 6) {
                    return theCol;
            } else {
                //reset the header properties
                setHeaderProperties(theCol);
                (getRowComparator()).setFromScanDlg(true);
                //sort the rows
                sort(theCol, theCol);
                return theCol;
            }
        } //end of method sortColumn        
    } //end of inner class MyTableModel   
}
