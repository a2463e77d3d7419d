/*
 * Shows a scan-selection dialog with one tab and one table per input file. In it the user checks
 * scans, edits precursor m/z and charge state, filters rows by MS level, and sets range and
 * averaging options in a nested dialog. Pressing Load runs getMultiFileSelScanNumberList, which
 * writes the edits into the shared ScanData objects and builds the selection list; the handler
 * then trims that list to the profile limit and closes with isLoadScan set. The caller next runs
 * getMultiFileSelScanDataMap or its FID variant to parse the chosen scans, and reads the result
 * getters. Tab index, table list, file name list, path list and the per-file parameter arrays all
 * share one index.
 */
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
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.ViewLog;
import com.braderen.toolkit300.help.HelpDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.JOptionPane;
import com.braderen.simlipid.control.BrukerMZIntensityParser;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.LoadScanBrukerParser;
import com.braderen.simlipid.data.LoadProfileParameters;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.table.TableColumnModel;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.PJTextField;
import java.awt.Component;
import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.event.ActionListener;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for loading Bruker scans. It lays out the controls and fills one tab per scan file
 * with a table of scan rows.
 */
public class LoadBrukerScanDialog extends PAbstractDlg
{
    //constants
    private final float MYZ_MIN = 1;
    private final float MYZ_MAX = 1000000f;

    //Main Dialog frame
    private TopFrame itsTopFrame;

    //UI Declaration
    private JButton itsLoadScanButton;

    private JButton itsSelectAllButton;

    /**
     * The Apply button; its command fills the blank precursor and charge cells of the current tab
     * from the two Apply fields, leaving cells that already hold a value alone.
     */
    private JButton itsApplyButton;

    //JButton to fill the atributes of itsProfileData
    private JButton itsSelectAllScansProfileButton;

    /**
     * The bottom Specify Range button, which applies the range options to every tab. It has the
     * same label as the per-tab range buttons, so actions tells it apart by its source.
     */
    private JButton itsSpecifyRangeOfAllProfilesButton;

    /**
     * Holds the shared filter state that keeps only MS level 1 rows. createRowVector reads it, and
     * actions sets it when any tab's button with the same command fires.
     */
    private JRadioButton itsShowMSOnlyRadioButton;

    /**
     * Shared state of the filter labelled LOAD_SCAN_SHOW_MS_ONLY, which keeps only MS level 2 rows
     * when createRowVector builds a table.
     */
    private JRadioButton itsShowMSAndMSMSOnlyRadioButton;

    /**
     * Shared show-all filter state. It is selected at start, so the first build of every table
     * contains every scan row.
     */
    private JRadioButton itsShowAllRadioButton;

    /**
     * FID file source. It is selected by default only when the vendor toolkit flag is set, and it
     * is disabled without the toolkit.
     */
    private JRadioButton itsFidFileRadioButton;

    /**
     * Peak-list XML source. It is enabled only when the caller reported that the XML exists, and
     * getIsToParsePeakList returns its selection state.
     */
    private JRadioButton itsPeakListFileRadioButton;

    /**
     * Profile data choice. It leaves itsDataTypeButtonGroup when the selected file lacks profile
     * data or when peak-list input is chosen, and returns when FID is chosen again.
     */
    private JRadioButton itsProfileDataRadioButton;

    /**
     * Line data choice, managed together with the profile button in itsDataTypeButtonGroup and
     * subject to the same availability checks.
     */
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
    
    /**
     * Vendor toolkit flag, copied from the top frame in the constructor. When false, the FID,
     * data-type and peak-picking controls are disabled and the polarity column shows blank.
     */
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

    /**
     * Peak picking for profile data. When scans are parsed it counts only while it is both enabled
     * and checked, and it decides between spectrum type 1 and 2 there.
     */
    private JCheckBox itsPeakPickerCheckBox;

    /**
     * When checked, a scan that lacks the chosen data type is loaded with the other type instead
     * of being skipped; it is also sent to the reader as -isLoadAvailableData.
     */
    private JCheckBox itsIsToLoadAvailableDataCheckBox;

    /**
     * Whether the parser takes precursor m/z from the parent MS scan. Its item listener enables
     * the m/z variation field only while it is checked.
     */
    private JCheckBox itsSelectPrecursorMzFromParentMS;

    //this float field value is used to initialize +ve and -ve variation in float field
    private FloatField itsMzVariationFloatField;

    /**
     * Sent to the reader as the -RI_ET argument through getPeakIntensity.
     */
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

    /**
     * Averaging options per tab, filled by the range dialog's OK. A null slot means no options
     * were stored for that tab, and that null is passed on to the path-keyed map.
     */
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;

    /**
     * Map containing list of invalid (those with no parent precursor) scan no's <k,v> --> <key, value> <filePath,
     * List<Integer>>
     */
    private Map<String, List<Integer>> itsScanNoListForInvalidDataParentPrecursorMap = new LinkedHashMap<String, List<Integer>>();

    /**
     * One entry per parsed file: the selected profile numbers that the m/z-intensity parser
     * reports, appended in the order the files are parsed.
     */
    private ArrayList<ArrayList> itsLoadedProfileNoList;

    /**
     * One entry per parsed file: the parser's maximum TIC values for the selected scans, aligned
     * with itsLoadedProfileNoList.
     */
    private ArrayList<ArrayList> itsMaxTICList;

    /**
     * One entry per parsed file: the parser's maximum BPI values for the selected scans, aligned
     * with the other two result lists.
     */
    private ArrayList<ArrayList> itsMaxBPIList;

    /**
     * Keeps references to the caller's maps rather than copies, so the edits made on Load reach
     * the same ScanData objects the caller holds. The expected shapes are: theScanDataMap maps a
     * file name to a map of Integer scan number to ScanData; theAlreadyLoadedScanNoMap maps a name
     * to a list of loaded scan numbers; theSelFileProfileLineDataMap maps a name to a map of scan
     * number to a two-entry availability list; theSelFileIsDataAvailableListMap maps a tab title
     * to two Booleans, profile first and line second.
     */
    public LoadBrukerScanDialog(TopFrame theTopFrame, List theScanFilePathList,
            Map theScanDataMap, Map theAlreadyLoadedScanNoMap, String theActualFidFileName,
            MSProfileModule theProfileModule, String theFidFilePath, String theFileType,
            boolean theFidPeakListXMLExists, Map theSelFileProfileLineDataMap,
            Map theSelFileIsDataAvailableListMap)
    {
        // The title uses the same LOAD_SCAN_LBL text as the Load button, whose action command, its
        // label text by default, is what actions compares against.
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
        // Read before showUI because initGUI and createRowVector branch on it to enable controls
        // and to fill the polarity column.
        isBrukerDaltonicsInstalled = itsTopFrame.isBrukerDaltonicsInstalled();
        // Both parameter arrays get one slot per input path and are later indexed by tab number,
        // so the tab count must not exceed the path count. Every slot starts null until the range
        // dialog stores into it.
        itsLoadScansSpecifyRangeParamsArray = new LoadScansSpecifyRangeParams[itsScanFilePathList
                .size()];
        itsAverageProfilesParametersArray = new AverageProfilesParameters[itsScanFilePathList.size()];
        // Runs last because building the tabs reads every field assigned above.
        showUI(); //method to show the ui
    } //end of constructor

    /**
     * method used to be called to show UI componnets
     */
    private void showUI()
    {
        // initGUI must run first, because setLayout only sizes, places and shows the dialog that
        // initGUI builds.
        initGUI(); //method to initialize the components
        setLayout(); //method to set the layout coponents
    } //end of method showUI

    /**
     * method to initialize the UI components of the dialog
     */
    private void initGUI()
    {
        // Runs the superclass setup before any control is made. The itsBtnListener, itsCancelBtn,
        // itsHelpBtn and itsParentFrame used in this file are inherited, not declared here.
        super.initializeComponents();
        itsFidFileRadioButton = new JRadioButton(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"));
        // The FID option starts selected only with the vendor toolkit; without it the button is
        // cleared here and disabled further down.
        if(isBrukerDaltonicsInstalled){
            itsFidFileRadioButton.setSelected(true);
        }else{
            itsFidFileRadioButton.setSelected(false);
        }
        itsFidFileRadioButton.setMnemonic(KeyEvent.VK_F);
        itsFidFileRadioButton.addActionListener(itsBtnListener);        
        itsPeakListFileRadioButton = new JRadioButton(MenuBundle.getValue("PEAKLIST_XML"));
        itsPeakListFileRadioButton.setMnemonic(KeyEvent.VK_I);
        // Without the toolkit, the peak-list source becomes the default when a peak-list XML
        // exists, since the FID option is disabled in that case.
        if(!isBrukerDaltonicsInstalled && isFidPeakListXMLExists){
            itsPeakListFileRadioButton.setSelected(true);
        }
        // The peak-list choice is offered only when the caller reported that the XML exists.
        if(isFidPeakListXMLExists){
            itsPeakListFileRadioButton.setEnabled(true);
        }else{
            itsPeakListFileRadioButton.setEnabled(false);
        }
        itsPeakListFileRadioButton.addActionListener(itsBtnListener);
        // A local group keeps FID and peak list mutually exclusive for the whole life of the
        // dialog. The data-type group below differs: actions removes buttons from it and re-adds
        // them.
        ButtonGroup aFileTypeButtonGroup = new ButtonGroup();
        aFileTypeButtonGroup.add(itsFidFileRadioButton);
        aFileTypeButtonGroup.add(itsPeakListFileRadioButton);
        itsProfileDataRadioButton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"));
        itsProfileDataRadioButton.setMnemonic(KeyEvent.VK_T);
        itsProfileDataRadioButton.addActionListener(itsBtnListener);
        itsLineDataRadioButton = new JRadioButton(MenuBundle.getValue("LINE_DATA"));
        itsLineDataRadioButton.setMnemonic(KeyEvent.VK_N);
        itsLineDataRadioButton.addActionListener(itsBtnListener);
        // This group is a field because actions and the availability checks remove and re-add
        // these two buttons. A selected button inside a ButtonGroup stays selected after
        // setSelected(false), so a button must leave the group before it can be cleared.
        itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
        itsDataTypeButtonGroup.add(itsLineDataRadioButton);
        // The PROFILE_DATA and LINE_DATA actions enable and disable this box, so it is usable only
        // while profile data is the chosen type.
        itsPeakPickerCheckBox = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS"));
        itsPeakPickerCheckBox.setMnemonic(KeyEvent.VK_K);
        itsPeakPickerCheckBox.addActionListener(itsBtnListener);        
        itsIsToLoadAvailableDataCheckBox = new JCheckBox(MenuBundle
        .getValue("BRUKER_LOAD_AVAILABLE_DATA"));
        itsIsToLoadAvailableDataCheckBox.setMnemonic(KeyEvent.VK_V);
        // With FID as the source, the defaults are profile data plus peak picking; availability
        // checks below may still remove either.
        if (itsFidFileRadioButton != null && itsFidFileRadioButton.isSelected()) {
            itsPeakPickerCheckBox.setSelected(true);
            itsProfileDataRadioButton.setSelected(true);            
        }
        // Runs after the defaults above so it overrides them: without the toolkit every
        // FID-dependent control is cleared and disabled. The data-type buttons could only have
        // been selected when FID was selected, which needs the toolkit, so clearing them here
        // simply leaves nothing selected.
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
        // Checked even when disabled, so without the toolkit the Load path and its messages treat
        // scans lacking the chosen type as loadable with the other type.
        itsIsToLoadAvailableDataCheckBox.setSelected(true);
        itsSelectPrecursorMzFromParentMS = new JCheckBox(MenuBundle
        .getValue("PRECURSOR_MZ_FROM_PARENT_MS"));
        itsSelectPrecursorMzFromParentMS.setMnemonic(KeyEvent.VK_U);
        // The listener uses itsMzVariationFloatField, which createTopPanel assigns a few steps
        // later; no item event can arrive before then.
        itsSelectPrecursorMzFromParentMS.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent theItemEvent)
            {
                if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
                    itsMzVariationFloatField.setEnabled(true);
                } else {
                    itsMzVariationFloatField.setEnabled(false);
                }
            }
        });
        // The three filter fields are not placed in any panel; each tab shows its own copies made
        // by createRadioBtnPanel. These fields only carry the shared filter state, which
        // createRowVector reads and actions sets.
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
        itsShowAllRadioButton.setSelected(true);

        // Filled in tab order, so entry i here is tab i, and also entry i of itsSelFileNameList
        // and itsScanFilePathList.
        itsTablesList = new ArrayList();

        //method to make the main panel
        JPanel aMainPanel = new JPanel(new BorderLayout());
        // The top panel creates itsMzVariationFloatField and the Apply fields that the handlers
        // read later.
        aMainPanel.add(createTopPanel(), BorderLayout.NORTH);

        itsSelFileNameList = new ArrayList(); //Initialising the itsSelFileNameList list
        itsTabbedPane = new JTabbedPane();
        itsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // Tabs follow the key order of itsScanDataMap, and the Load path pairs tab i with
        // itsScanFilePathList.get(i). The caller must therefore supply both collections in the
        // same order.
        Iterator aIt = itsScanDataMap.keySet().iterator();
        int aTabbedPanesNo = 0;
        // Column 1 holds the retention time in minutes; it is widened below and widened again
        // after every rebuild.
        int aRetentionTimeColumn = 1;
        while (aIt.hasNext()) {
            String aFileName = (String) aIt.next();

            //Temp String used as key for the already loaded scan no list
            String aTempFileName = aFileName;
            //Checks for FID, if actual fidname is not "" then tempFileName is to be set as actualfidfilename
            if (!itsActualFidFileName.equals("")) {
                // When an actual FID name is set it replaces each file name both as the lookup key
                // for loaded scans and as the tab title, so all tabs share that one name.
                aTempFileName = itsActualFidFileName;
            }
            //method call to create a Vector containg the Information for the Table Row depending on the values of the mutually exclusive button
            // aTempFileName-> key of itsAlreadyLoadedScanNoListMap: actual FID file name for Bruker files, else aFileName
            Vector aRowVector = createRowVector(
                    (Map) itsScanDataMap.get(aFileName),
                    (List) itsAlreadyLoadedScanNoListMap.get(aTempFileName));

            //creating the table
            createTable(aRowVector);

            // createTable reassigned itsScanTable to the new table; after the loop the field
            // refers to the last tab's table.
            JScrollPane aScrollPane = new JScrollPane(itsScanTable);

            // Row and column selection are off because rows are chosen through the check-box
            // column 6, not through the table's selection model.
            itsScanTable.setRowSelectionAllowed(false);
            itsScanTable.setColumnSelectionAllowed(false);
            itsScanTable.getColumnModel().getColumn(aRetentionTimeColumn).setPreferredWidth(110);

            //now create a panel to store the isMSOn, IsMSMSOn and AllWorkRadioButton as well as the table             
            JPanel aInnerPanel = new JPanel(new BorderLayout());
            aInnerPanel.setBorder(BorderFactory.createEtchedBorder());

            // Each tab gets its own filter radio buttons; their action commands route to the
            // shared filter handling in actions.
            aInnerPanel.add(createRadioBtnPanel(aTabbedPanesNo), BorderLayout.NORTH);
            aInnerPanel.add(aScrollPane, BorderLayout.CENTER);
            // Reset, Specify Range, Select All and Clear All act on whichever tab is selected when
            // they are pressed.
            aInnerPanel.add(createTabSpecificBtnPanel(), BorderLayout.SOUTH);

            if (itsActualFidFileName.equals("")) {
                //adding the panel in the tabbedpane
                itsTabbedPane.addTab(aFileName, aInnerPanel);
            } else {
                itsTabbedPane.addTab(itsActualFidFileName, aInnerPanel);
            }

            // Stored right after addTab so that the list index stays equal to the tab index.
            itsTablesList.add(itsScanTable); // stores the table in the list 

            // The real file name is kept even when the tab title is the FID name, because it is
            // the key into itsScanDataMap and itsSelFileProfileLineDataMap.
            itsSelFileNameList.add(aFileName);

            aTabbedPanesNo++;
        }
        // Availability is checked once for the first tab, which JTabbedPane selects when the first
        // tab is added; the same check runs again whenever FID is chosen. Example: a list of
        // false, true removes and disables profile data and peak picking, then selects line data
        // because profile is no longer selected.
        if(isBrukerDaltonicsInstalled){
            List aIsDataAvailableList = (List)itsSelFileIsDataAvailableListMap.get(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()));
            if(!(Boolean)aIsDataAvailableList.get(0)){
                // Removed from the group before deselecting, because a selected button inside a
                // ButtonGroup stays selected after setSelected(false).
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
                // Line data is picked only when profile data did not survive the check, so profile
                // stays the default when both types exist.
                if(!itsProfileDataRadioButton.isSelected()){
                    itsLineDataRadioButton.setSelected(true);
                }
            }        
        }
        
        // One select-all flag per tab, indexed like itsTablesList; Java starts every entry false.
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
        // Collects one inner Vector per shown row. Each row carries nine values: scan number,
        // retention time, MS level, precursor m/z, charge state, polarity, the Boolean check flag,
        // and then unheaded copies of precursor m/z and charge state that Reset copies back into
        // columns 3 and 4.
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
        // A file type containing this label marks FID input; such rows get no retention time and
        // start checked.
        final String aBrukerFileTypeFID = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
        int aPolarity;

        // Formats minutes with one to five decimals: 90 seconds gives 1.5, and 123.4567 seconds
        // gives 2.05761.
        final DecimalFormat aFormat = new DecimalFormat("#0.0####");

        //adding the data to the Vector of Vector of type objects
        while (aIterator.hasNext()) {
            Vector aRowVector = new Vector();

            // Keys are rebuilt as Integer through their text, so the lookup below assumes the
            // map's keys are Integer scan numbers; a key whose text is not a number throws
            // NumberFormatException.
            Integer aScanNo = new Integer(aIterator.next().toString());

            //initializing the scan object variable
            ScanData aScanData = (ScanData) theScanDataMap.get(aScanNo);

            // The scan number is stored as text; later code turns column 0 back into an Integer
            // for map lookups and parses it for the spectrum range check.
            aRowVector.add("" + aScanNo);

            // FID input has no retention time to show, so the column stays blank and the range
            // dialog treats such rows as lacking one.
            if (itsFileType.indexOf(aBrukerFileTypeFID) != -1) {
                aRowVector.add("");
            } else {
                // The retention time arrives as text in seconds and is shown in minutes, which is
                // the unit the range dialog compares against.
                aRowVector.add(aFormat.format(Double.parseDouble(aScanData.getRetentionTime()) / 60));
            }

            // An MS level of zero or below is shown blank; the MS-level filter below still reads
            // the number from the ScanData, not from this text.
            if (aScanData.getMSLevel() > 0) {
                aRowVector.add(new Integer(aScanData.getMSLevel()) + "");
            } else {
                aRowVector.add("");
            }

            // Precursor m/z goes in as text, so the float editor and the range check can read it
            // with toString and Double.parseDouble. Zero or a negative value shows blank, which
            // also makes Apply treat the cell as fillable.
            if (aScanData.getPrecursorMZ() > 0.0) {
                aRowVector.add((new Double(aScanData.getPrecursorMZ())).toString());
            } else {
                aRowVector.add("");
            }

            //empty string i.e. no charge state
            List aChargeStateList = aScanData.getChargeStateList();
            // A missing or empty charge-state list, or one whose first entry is "0", shows blank.
            // Otherwise the scan's default charge state is shown, not the whole list.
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
            // Polarity text is filled only when the toolkit flag is set. Codes 0, 1, 2 and 255 map
            // to labels, and any other code shows blank.
            if(!isBrukerDaltonicsInstalled){
                aRowVector.add("");
            }else{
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
                // Every FID row starts checked. Other rows start checked only when their scan
                // number is already loaded, and those loaded numbers are dropped again when Load
                // collects the selection.
                aRowVector.add(new Boolean(true));
            } else {
                //if not already selected then add false
                aRowVector.add(new Boolean(false));
            }
            // Unheaded column 7 keeps the original precursor m/z so that Reset can restore column
            // 3 after Apply or manual edits.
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
                // Unheaded column 8 stores the default charge state as an Integer while column 4
                // stores text; Reset reads it through toString, so either form works.
                aRowVector.add(new Integer(aScanData.getDefaultChargeState()));
            } else { //No values in Charge State List
                aRowVector.add("");
            }

            // Rows are built in full and then dropped by the filter. MS-only keeps MS level 1, the
            // LOAD_SCAN_SHOW_MS_ONLY filter keeps only level 2, and show-all keeps every row.
            // Dropped rows are absent from the model, so Select All, Apply and Load never see
            // them.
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

        // The JTable subclass reinstalls the column 3 and 4 editors whenever a model is set,
        // because a new model makes JTable build fresh column objects that lack them. The JTable
        // constructor itself calls setModel, so the override first runs on the empty seven-column
        // model.
        itsScanTable = new JTable(new MyTableModel(new Vector(), aColumnNameVector))    
        {
            //this function will be called when model is created 
            @Override
            public void setModel(TableModel dataModel)
            {
                super.setModel(dataModel);

                //setting the default Editor use for editing the cell of the changed TableModel               
                getColumnModel().getColumn(3).setCellEditor(
                        new InputTableCellEditor(2));
                // Type 2 gives a float editor for precursor m/z, and type 1 an integer editor for
                // charge state.
                getColumnModel().getColumn(4).setCellEditor(
                        new InputTableCellEditor(1));
            }
        };
        //add data to Table model
        ((PDefaultTableModel) itsScanTable.getModel()).setModel(theRowDataVector);
        //set custom editors
        itsScanTable.getColumnModel().getColumn(3).setCellEditor(new InputTableCellEditor(2));
        // The editors are installed again after the rows are loaded, so the column objects present
        // at this point carry them.
        itsScanTable.getColumnModel().getColumn(4).setCellEditor(new InputTableCellEditor(1));
        //setting the table header properties
        setTableHeaderProperties(itsScanTable);
    } //end of method createTable     

    /**
     * method to create the vector containing the column name for the table
     */
    private Vector createColumnNameVector()
    {
        // Seven headers; their order must match the value order in createRowVector, because code
        // across the file addresses columns by number: 0 scan, 1 retention time, 2 MS level, 3
        // precursor m/z, 4 charge state, 5 polarity, 6 check flag.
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
        // A fixed, non-resizable size, placed by the top frame's location helpers; setVisible is
        // the final step of construction.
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
            // Starts from the given rows and headers; createTable and resetTableModel pass an
            // empty row Vector and supply the rows through PDefaultTableModel.setModel afterwards.
            super(theRowDataVector, theColumnVector);
        } //end of MyTableModel

        /**
         * returns the class object for the column no. passed
         */
        @Override
        public Class getColumnClass(int c)
        {
            // The column class is taken from the value in row 0, so column 6, which holds a
            // Boolean, gets JTable's check-box renderer and editor while the text columns stay
            // plain text.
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
                // Columns 3, 4 and 6 are the visible editable ones: precursor m/z, charge state
                // and the check flag.
                return true;
            }
            return false;
        } //end of method isCellEditable

		/**
		 * Scan number, retention time, MS level, polarity and the check column are returned
		 * without sorting. Only columns 3 and 4, the ones given sort arrows in
		 * setTableHeaderProperties, are sorted.
		 */
		public int sortColumn(int theCol) {
			if ((theCol == 0) || (theCol == 2) || (theCol == 5) || (theCol == 1) || (theCol == 6)) {
				return theCol;
			}
			setHeaderProperties(theCol);
			getRowComparator().setFromScanDlg(true);
			sort(theCol, theCol);
			return theCol;
		}} //end of inner class MyTableModel   


	/**
	 * Dispatches on the action command, which for these buttons is their MenuBundle label text.
	 * The command tests come first. The peak-list check box, the bottom Specify Range button and
	 * the select-all-scans button are matched by source, and the bottom range button is tested
	 * before the SPECIFY_RANGE command because the per-tab range buttons share that label.
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")))
		{
			// Both data-type buttons are out of the group only after the peak-list branch removed
			// them. That case restores them with profile data selected; a group that still holds
			// one button is left as it is.
			if (itsDataTypeButtonGroup.getButtonCount() == 0)
			{
				itsDataTypeButtonGroup.add(itsProfileDataRadioButton);
				itsDataTypeButtonGroup.add(itsLineDataRadioButton);
				itsProfileDataRadioButton.setSelected(true);
				itsProfileDataRadioButton.setEnabled(true);
				itsLineDataRadioButton.setEnabled(true);
				itsPeakPickerCheckBox.setEnabled(true);
			}

			// The selected tab's availability is then applied again, exactly as in initGUI, so a
			// type the file lacks cannot stay selected.
			if (isBrukerDaltonicsInstalled)
			{
				// The tab title is the key into itsSelFileIsDataAvailableListMap, so with an FID
				// name set every tab looks up the same entry.
				Object aTabHeader = itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex());

				List aIsDataAvailableList = (List) itsSelFileIsDataAvailableListMap.get(aTabHeader);
				
				if (!(Boolean)aIsDataAvailableList.get(0))
				{
					// Removed from the group first, because a selected button inside a ButtonGroup
					// stays selected after setSelected(false).
					itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
					itsProfileDataRadioButton.setSelected(false);
					itsProfileDataRadioButton.setEnabled(false);
					itsPeakPickerCheckBox.setSelected(false);
					itsPeakPickerCheckBox.setEnabled(false);
				}

				if (!(Boolean)aIsDataAvailableList.get(1))
				{
					itsDataTypeButtonGroup.remove(itsLineDataRadioButton);
					itsLineDataRadioButton.setSelected(false);
					itsLineDataRadioButton.setEnabled(false);
				}
				else if (!itsProfileDataRadioButton.isSelected())
				{
					itsLineDataRadioButton.setSelected(true);
				}
			}

		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLIST_XML")))
		{
			// Peak-list input uses neither data type. Both buttons leave the group, which lets
			// them be cleared and lets the FID branch later see an empty group and restore them.
			itsDataTypeButtonGroup.remove(itsProfileDataRadioButton);
			itsDataTypeButtonGroup.remove(itsLineDataRadioButton);

			itsProfileDataRadioButton.setSelected(false);
			itsLineDataRadioButton.setSelected(false);
			itsPeakPickerCheckBox.setSelected(false);
			itsProfileDataRadioButton.setEnabled(false);
			itsLineDataRadioButton.setEnabled(false);
			itsPeakPickerCheckBox.setEnabled(false);
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("PROFILE_DATA")))
		{
			// Choosing profile data re-enables peak picking but leaves its checked state as it
			// was.
			itsPeakPickerCheckBox.setEnabled(true);
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LINE_DATA")))
		{
			// Disabled rather than cleared. When the scans are parsed, a disabled peak-picker box
			// sends the reader parameter as no and yields spectrum type 2, whatever its check
			// mark.
			itsPeakPickerCheckBox.setEnabled(false);
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
		{
			// Checks every row now in the current tab's model; rows hidden by the MS-level filter
			// are not in the model and are not affected.
			selectAll();
			itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL")))
		{
			// Besides unchecking the tab, the collected selection list is replaced by an empty
			// one.
			clearAll();
			itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
			itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

			itsSelectedScanDataObjList = new ArrayList();

		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_LBL")))
		{
			// The Load sequence: collect and validate the edits, count the chosen scans, report
			// scans lacking the chosen data type, enforce the profile limit, and close only if
			// some row is checked and new scans were found.
			int aLoadedScans = 0;
			int aPreLoadedScans = 0;
			// Reset before collecting, because getMultiFileSelScanNumberList only ever sets these
			// flags to false.
			isProfilePrecIon_ChargeState_Validated = true;
			isProfile_ChargeState_Validated = true;

			// Its return value is not needed; it fills the selection list, the invalid-scan list
			// and the per-path parameter maps as fields. When it stops early on a bad value those
			// lists are partial, which is why the flags are tested before anything else.
			getMultiFileSelScanNumberList();
			if (!isProfilePrecIon_ChargeState_Validated)
			{
				JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_MZ_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (!isProfile_ChargeState_Validated)
			{
				JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// A blank m/z variation passes; the parse step falls back to the default value for it.
			if (itsMzVariationFloatField.getText().length() > 0 && !itsMzVariationFloatField.validateText())
			{
				return;
			}
			// Totals the scan numbers across all files, parent scans included. Example: one file
			// with checked scans 12 and 13 under parent 10, and another with scans 5 and 6, give 3
			// + 2 = 5.
			for (int i = 0; i < itsSelectedScanDataObjList.size(); i++)
			{
				Map aMap = (Map) itsSelectedScanDataObjList.get(i);
				// Each entry holds a single key, the file path, so the first key is the only key.
				itsScanFilePath = (String) aMap.keySet().iterator().next();
				aLoadedScans = aLoadedScans + ((ArrayList) aMap.get(itsScanFilePath)).size();
			}
			boolean aIsInvalidDataPresent = false;
			isProfileDataAvaiable = true;
			StringBuffer aScanNoBuffer = new StringBuffer();
			// Builds the log text: one block per file that has scans missing the chosen data type,
			// headed by the name of the path's parent folder. Example: a path ending in run1/fid
			// yields a block headed run1.
			for (int i = 0; i < itsScanNoListForInvalidData.size(); i++)
			{
				Map aMap = (Map) itsScanNoListForInvalidData.get(i);
				itsScanFilePath = (String) aMap.keySet().iterator().next();
				ArrayList aScanNoListForInvalidData = (ArrayList) aMap.get(itsScanFilePath);
				if (aScanNoListForInvalidData.size() > 0)
				{
					String aFileName = new File(itsScanFilePath).getParentFile().getName();
					aScanNoBuffer.append("\n" + aFileName + ":\n");
					aIsInvalidDataPresent = true;
					for (int j = 0; j < aScanNoListForInvalidData.size(); j++)
					{
						aScanNoBuffer.append((aScanNoListForInvalidData.get(j) + "\n"));
					}
				}
			}

			if (aIsInvalidDataPresent)
			{
				String aDataType = "";
				if (itsProfileDataRadioButton.isSelected())
				{
					aDataType = itsProfileDataRadioButton.getText();
					// Profile data was requested and some scans lack it. This field then
					// suppresses the peak-top import parameters for every file during parsing.
					isProfileDataAvaiable = false;
				}
				else if (itsLineDataRadioButton.isSelected())
				{
					aDataType = itsLineDataRadioButton.getText();
				}

				// Nothing loadable was counted, so an error replaces the yes/no log and Load stops
				// with the dialog still open.
				if (aLoadedScans == 0)
				{
					JOptionPane.showMessageDialog(itsTopFrame, aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1")
						+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG5"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

					return;
				}
				else
				{
					// The shared application message document is cleared and refilled, then shown
					// as a yes/no log. The wording depends on whether unavailable scans fall back
					// to the other data type or are left out.
					ViewLog aViewLog = new ViewLog(itsTopFrame);
					PApplication.itsMessageDoc.clear();

					if (itsIsToLoadAvailableDataCheckBox.isSelected())
					{
						String aNotSelectedDataType = "";
						if (itsProfileDataRadioButton.isSelected())
						{
							aNotSelectedDataType = itsLineDataRadioButton.getText();
						}
						else if (itsLineDataRadioButton.isSelected())
						{
							aNotSelectedDataType = itsProfileDataRadioButton.getText();
						}

						PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1")
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));

						PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aScanNoBuffer.toString());

						PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG3") + aNotSelectedDataType
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG7"));
					}
					else
					{
						PApplication.itsMessageDoc.insertNormalMsg(aDataType + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG1")
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG2"));

						PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aScanNoBuffer.toString());
						PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG3") + aDataType
							+ MSGBundle.getValue("BRUKER_DATA_NOT_AVAILABLE_MSG4"));
					}

					aViewLog.setMessageOptions("");
					aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));

					// Any answer other than YES keeps the dialog open with the current selection.
					int aOption = aViewLog.showLog(true);

					if (aOption != JOptionPane.YES_OPTION)
					{
						return;
					}
				}
			}

			try
			{
				// The number of profiles already in the project. On failure the count stays 0, so
				// the limit check counts only the new scans.
				aPreLoadedScans = itsProfileModule.getMaxProfileNumber();
			}
			catch (Exception theExc)
			{
				theExc.printStackTrace();
			}
			// Worked example, if the limit were 100 with 90 profiles loaded and new lists of 5 and
			// then 8 scans. The first list fits (95). The second is cut to its first 5 entries,
			// and the running count becomes 96 plus 5, which is 101, so any later file is dropped
			// whole.
			if ( (aLoadedScans + aPreLoadedScans) > TopFrame.MAX_PROFILES_LOAD_COUNT)
			{
				int aOption = JOptionPane.showConfirmDialog(this, "In a project, you can load up to " + TopFrame.MAX_PROFILES_LOAD_COUNT
					+ " profiles.\n" + aPreLoadedScans + " profiles are already loaded. You " + "can load "
					+ (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " more.\nContinue with the first "
					+ (TopFrame.MAX_PROFILES_LOAD_COUNT - aPreLoadedScans) + " scans?", "Load Scan", JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE);
				if (aOption != JOptionPane.YES_OPTION)
				{
					return;
				}

				// The running count starts from the profiles already loaded, not from the new-scan
				// total computed above.
				aLoadedScans = aPreLoadedScans;
				for (int i = 0; i < itsSelectedScanDataObjList.size(); i++)
				{
					Map aMap = (Map) itsSelectedScanDataObjList.get(i);
					itsScanFilePath = (String) aMap.keySet().iterator().next();
					if (aLoadedScans <= TopFrame.MAX_PROFILES_LOAD_COUNT)
					{
						ArrayList aScanNoList = (ArrayList) aMap.get(itsScanFilePath);
						if ( (aLoadedScans + aScanNoList.size()) > TopFrame.MAX_PROFILES_LOAD_COUNT)
						{
							// removeAll works by value; the scan numbers are unique because they
							// came from a TreeSet, so exactly the tail beyond the remaining room
							// is removed.
							aScanNoList.removeAll(new ArrayList(aScanNoList.subList( (TopFrame.MAX_PROFILES_LOAD_COUNT - aLoadedScans), aScanNoList
								.size())));
							aLoadedScans = aLoadedScans + 1;
						}
						aLoadedScans = aLoadedScans + aScanNoList.size();
					}
					else if (aLoadedScans > TopFrame.MAX_PROFILES_LOAD_COUNT)
					{
						// A dropped file keeps its map in the list, now empty, so indices still
						// line up with itsNewSelFileNameList. Both parse methods skip empty maps.
						itsFilePathLoadScansSpecifyRangeParamsMap.remove(itsScanFilePath);
						itsFilePathAverageProfileParamsMap.remove(itsScanFilePath);
						aMap.remove(itsScanFilePath);
					}
				}
			}

			// Closes only when some row is checked in any tab and at least one file contributed
			// new scans. If every checked row was loaded before, the message below is shown
			// instead.
			if (isCheckboxesSelcted())
			{
				if (!itsSelectedScanDataObjList.isEmpty())
				{
					isLoadScan = true;
					dispose();
					return;
				}
			}
			JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_NEW_SCAN"), "Load Scan", JOptionPane.ERROR_MESSAGE);

		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("CANCEL")))
		{
			isLoadScan = false;
			itsActualFidFileName = "";
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY")))
		{
			// Each filter button first sets the shared filter fields and then rebuilds only the
			// selected tab; other tabs keep the rows of their last build.
			itsShowMSOnlyRadioButton.setSelected(true);
			itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
			itsShowAllRadioButton.setSelected(false);
			resetTableModel();
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY")))
		{
			itsShowMSOnlyRadioButton.setSelected(false);
			itsShowMSAndMSMSOnlyRadioButton.setSelected(true);
			itsShowAllRadioButton.setSelected(false);
			resetTableModel();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SHOW_ALL_LBL")))
		{
			itsShowMSOnlyRadioButton.setSelected(false);
			itsShowMSAndMSMSOnlyRadioButton.setSelected(false);
			itsShowAllRadioButton.setSelected(true);
			resetTableModel();
		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL")))
		{
			// Fills blank precursor and charge cells of the current tab from the Apply fields; see
			// resetTableModel(boolean) for the checks.
			resetTableModel(false);

		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("RESET")))
		{
			// Reset empties the Apply fields and restores columns 3 and 4 of the current tab from
			// the unheaded original columns 7 and 8.
			itsPrecursorIonTxtFld.setText("");
			itsChargedStateTextFld.setText("");
			itsShowAllRadioButton.setSelected(true);
			resetTableModel(true);
			itsPrecursorIonTxtFld.requestFocus();

		}

		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			try
			{
				itsHelpDialog = new HelpDialog(itsParentFrame, FileBundle.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle
					.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));
				itsHelpDialog.showHelp();
			}
			catch (Exception theExcep)
			{
				theExcep.printStackTrace();
			}
		}
		else if (theActionEvent.getSource().equals(itsIsToParsePeakListCheckBox))
		{
			if (itsIsToParsePeakListCheckBox.isSelected())
			{
				itsIsToParsePeakList = true;
			}
			else
			{
				itsIsToParsePeakList = false;
			}
		}
		else if (theActionEvent.getSource().equals(itsSpecifyRangeOfAllProfilesButton))
		{
			// With true, the chosen options are applied to every tab, and the same objects are
			// stored in every slot of the parameter arrays.
			LoadBrukerScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadBrukerScanSpecifyRangeDlg(true);
			aSpecifyRangeDlg.showDlg();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE")))
		{
			// With false, the options and the row auto-check apply only to the selected tab.
			LoadBrukerScanSpecifyRangeDlg aSpecifyRangeDlg = new LoadBrukerScanSpecifyRangeDlg(false);
			aSpecifyRangeDlg.showDlg();
		}
		else if (theActionEvent.getSource().equals(itsSelectAllScansProfileButton))
		{
			// Toggles by the button's current label: it checks or unchecks column 6 in every
			// table, then swaps the label for the opposite action.
			int aSelectScanColumn = 6;

			if (itsSelectAllScansProfileButton.getText().equals(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES")))
			{
				for (int aTableIndex = 0; aTableIndex < itsTablesList.size(); aTableIndex++)
				{
					itsIsSelectAll[aTableIndex] = true;
					JTable aScanTable = (JTable) itsTablesList.get(aTableIndex);
					PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();

					Vector aRowVector = aModel.getDataVector();
					for (int i = 0; i < aRowVector.size(); i++)
					{
						aModel.setValueAt(new Boolean(true), i, aSelectScanColumn);
					}

				}
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("CLEAR_ALL_SCANS_OF_ALL_PROFILES"));
			}
			else
			{
				for (int aTableIndex = 0; aTableIndex < itsTablesList.size(); aTableIndex++)
				{
					itsIsSelectAll[aTableIndex] = true;
					JTable aScanTable = (JTable) itsTablesList.get(aTableIndex);
					PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();

					Vector aRowVector = aModel.getDataVector();
					for (int i = 0; i < aRowVector.size(); i++)
					{
						aModel.setValueAt(new Boolean(false), i, aSelectScanColumn);
					}

				}
				itsSelectAllScansProfileButton.setText(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
			}
		}
	}

	/**
	 * Resets the table model for the selected file tab, marking the
	 * scans that were already loaded for that file.
	 */
	private void resetTableModel()
	{
		// Rebuilds the selected tab from its ScanData under the current filter. The already-loaded
		// scans are looked up by the FID name when one is set, as in initGUI.
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		String aFileName = (String) itsSelFileNameList.get(aSelIndex);
		Map aScanDataMap = (Map) itsScanDataMap.get(aFileName);

		String aTempFileName = aFileName;
		if (!itsActualFidFileName.equals(""))
		{
			aTempFileName = itsActualFidFileName;
		}
		List aAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get(aTempFileName);

		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);

		// A pending cell edit is stopped first, since the editor writes its text back to the row
		// and column it remembered, and the model is about to be replaced.
		updateCellEditedValue_IfAny(aScanTable);

		// Setting the new model on the table runs the JTable override from createTable, which
		// reinstalls the column 3 and 4 editors.
		MyTableModel aTableModel = new MyTableModel(new Vector(), createColumnNameVector());
		aTableModel.setModel(createRowVector(aScanDataMap, aAlreadySelScanNoList));

		aScanTable.setModel(aTableModel);

		// The header listener and sort renderer are obtained from the model, so they are set up
		// again for the new one.
		setTableHeaderProperties(aScanTable);

		((PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();
		// The rebuilt columns lose their widths, so retention time is widened again.
		aScanTable.getColumnModel().getColumn(1).setPreferredWidth(110);

		// Reapplies any values in the Apply fields to blank cells of the new rows; with both
		// fields empty it returns without changes.
		resetTableModel(false);
	}

	/**
	 * Checks every row currently in the selected tab's model and records the tab's select-all
	 * flag.
	 */
	private void selectAll()
	{
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		itsIsSelectAll[aSelIndex] = true;
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();
		int aSelectScanColumn = 6;
		int aRowCount = aModel.getDataVector().size();
		for (int i = 0; i < aRowCount; i++)
		{
			aModel.setValueAt(new Boolean(true), i, aSelectScanColumn);
		}
	}

	/**
	 * Unchecks every row currently in the selected tab's model and clears that tab's select-all
	 * flag.
	 */
	private void clearAll()
	{
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		itsIsSelectAll[aSelIndex] = false;
		JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);
		PDefaultTableModel aModel = (PDefaultTableModel) aScanTable.getModel();
		int aSelectScanColumn = 6;
		int aRowCount = aModel.getDataVector().size();
		for (int i = 0; i < aRowCount; i++)
		{
			aModel.setValueAt(new Boolean(false), i, aSelectScanColumn);
		}
	}
    /**
     * Names of the files that contributed new scans, at the same index as their entry in
     * itsSelectedScanDataObjList; both parse methods read the two lists in step.
     */
    private List itsNewSelFileNameList;

    /**
     * Each entry is a one-key map from file path to an ascending list of Integer scan numbers. The
     * list is null until Load or Clear All first assigns it.
     */
    public ArrayList getSelectedScanDataObjList() {
        return itsSelectedScanDataObjList;
    }

    /**
     * Answers from the peak-list radio button, so true means the file source is the peak-list XML.
     */
    public boolean getIsToParsePeakList() {
        return itsPeakListFileRadioButton.isSelected();
    }

   /**
     *
     * @return ArrayList of Map (list<Map>) of form (key:path value:<Selected
     * ScanNo List>)
     */
    private ArrayList getMultiFileSelScanNumberList() {
        // Every output collection is rebuilt on each call, so a second press of Load starts from
        // scratch.
        itsScanNoListForInvalidData = new ArrayList();
        itsSelectedScanDataObjList = new ArrayList();
        itsNewSelFileNameList = new ArrayList();
        itsFilePathLoadScansSpecifyRangeParamsMap = new LinkedHashMap();
        itsFilePathAverageProfileParamsMap = new LinkedHashMap();

        String aDefChargeState = "";
        String aPrecIonMz = "";
        int aProfileLineDataNotAvailable = 0;
        // Column numbers as laid out by createRowVector.
        int aSelectScanColumn = 6;// column no to get Selected scan
        int aDefaultChargeStateColulmn = 4;//column no to get defualt charge state
        int aPrecursorMZColumn = 3;//column no to get perc MZ
        TableModel aTableModel = itsScanTable.getModel();
        // aTableCount is the tab index, and also the index into itsSelFileNameList,
        // itsScanFilePathList and both parameter arrays.
        for (int aTableCount = 0; aTableCount < itsTablesList.size(); aTableCount++) {
            List aScanNoListForInvalidData = new ArrayList();
            // A TreeSet keeps the numbers sorted and unique, so a parent shared by several checked
            // children is loaded once. Example: checked scans 13 and 12, both with parent 10, give
            // 10, 12, 13.
            Set aTreeSet = new TreeSet();
            Map aMap = new HashMap();
            Map aInvalidScanNoListMap = new LinkedHashMap();

            // itsScanTable is switched to each table in turn and is left on the last one.
            itsScanTable = (JTable) itsTablesList.get(aTableCount);
            // Commits an unfinished edit so that a value being typed in column 3 or 4 is read
            // below.
            updateCellEditedValue_IfAny(itsScanTable);
            String aSelFileName = (String) itsSelFileNameList.get(aTableCount);
            Map aScanDataObjMap = (Map) itsScanDataMap.get(aSelFileName);
            // For each scan, a two-entry list whose entries parse as integers: index 0 for profile
            // data and index 1 for line data, with 0 meaning not available.
            Map aProfileLineDataListMap = (Map) itsSelFileProfileLineDataMap.get(aSelFileName);
            String aTempFileName = aSelFileName;
            if (!itsActualFidFileName.equals("")) {
                aTempFileName = itsActualFidFileName;
            }
            // Scan numbers already loaded for this file; null means none.
            itsAlreadySelScanNoList = (List) itsAlreadyLoadedScanNoListMap.get(aTempFileName);
            aTableModel = itsScanTable.getModel();
            int aRowCount = ((PDefaultTableModel) aTableModel).getDataVector().size();
            for (int i = 0; i < aRowCount; i++) {

                // Compared as text, so the check flag matches whether the cell holds Boolean true
                // or the string true.
                if (aTableModel.getValueAt(i, aSelectScanColumn).toString().trim().equals("true")) {
                    Integer aSelectedScanNo = new Integer(aTableModel.getValueAt(i, 0).toString());
                    ScanData aScanData = (ScanData) aScanDataObjMap.get(aSelectedScanNo);
                    aPrecIonMz = aTableModel.getValueAt(i, aPrecursorMZColumn).toString();
                    aDefChargeState = aTableModel.getValueAt(i, aDefaultChargeStateColulmn).toString();
                    // A blank charge state leaves the ScanData untouched. A positive one becomes
                    // the default and is added to the text list if missing, which is then sorted
                    // as strings; example: 1 and 3 plus an entered 2 give 1, 2, 3. Zero or below
                    // sets the validation flag and returns at once, leaving later tabs
                    // unprocessed.
                    if (aDefChargeState.trim().length() > 0) {
                        if (Integer.parseInt(aDefChargeState) > 0) {
                            aScanData.setDefaultChargeState(Integer.parseInt(aDefChargeState));
                            if (aScanData.getChargeStateList() == null) {
                                List aChargeStateList = new ArrayList();
                                aChargeStateList.add("" + aDefChargeState);
                                aScanData.setChargeStateList(aChargeStateList);
                            } else {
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
                    // A non-blank precursor below 1 fails validation the same way. A blank one
                    // sets the precursor to 0, clearing any value the scan had.
                    if (aPrecIonMz.trim().length() > 0) {
                        if (Double.parseDouble(aPrecIonMz) < 1) {
                            isProfilePrecIon_ChargeState_Validated = false;
                            return new ArrayList();
                        } else {
                            aScanData.setPrecursorMZ(Double.parseDouble(aPrecIonMz));
                        }
                    } else {
                        aScanData.setPrecursorMZ(0);
                    }
                    // With profile data requested, a scan lacking it is recorded as invalid. It is
                    // then switched to spectrum type 2 when unavailable scans may load, and
                    // skipped entirely otherwise. A scan that has profile data gets type 1.
                    if (itsProfileDataRadioButton.isSelected()) {//profile data option is selected
                        if (Integer.parseInt(((List) aProfileLineDataListMap.get(aSelectedScanNo)).get(0).toString()) == aProfileLineDataNotAvailable) {
                            aScanNoListForInvalidData.add(aSelectedScanNo);
                            if (itsIsToLoadAvailableDataCheckBox.isSelected()) {
                                aScanData.setSpectrumType(2);
                            } else {
                                continue;
                            }
                        } else {
                            aScanData.setSpectrumType(1);
                        }
                    } else if (itsLineDataRadioButton.isSelected()) {//line data option is selected..
                        // The line branch mirrors it: missing line data falls back to type 1 or is
                        // skipped, and available line data gets type 2. With neither button
                        // selected, as for peak-list input, the spectrum type is left unchanged.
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
                    // A parent id of 0 means no parent; otherwise the parent scan is loaded along
                    // with the child.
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
                // Scans already loaded are removed both from the new set and from the invalid
                // list, so they are neither reloaded nor reported.
                aTreeSet.removeAll(itsAlreadySelScanNoList);
                aScanNoListForInvalidData.removeAll(itsAlreadySelScanNoList);
            }
            // Only files with new scans get a selection entry, a name in itsNewSelFileNameList and
            // entries in the parameter maps. Those entries are keyed by path and hold null when
            // the range dialog never stored options for that tab.
            if (!aTreeSet.isEmpty()) {
                aMap.put(itsScanFilePathList.get(aTableCount), new ArrayList(aTreeSet));
                itsSelectedScanDataObjList.add(aMap);
                itsNewSelFileNameList.add(aSelFileName);
                itsFilePathLoadScansSpecifyRangeParamsMap.put(itsScanFilePathList.get(aTableCount), itsLoadScansSpecifyRangeParamsArray[aTableCount]);
                itsFilePathAverageProfileParamsMap.put(itsScanFilePathList.get(aTableCount), itsAverageProfilesParametersArray[aTableCount]);
            }
            // The invalid list is recorded for every tab, including empty ones; the Load handler
            // skips empty lists when it builds its message.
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
        // Requires a completed Load, which filled the selection list and itsNewSelFileNameList.
        // For each file it writes the chosen scan numbers to a text file, runs the reader
        // executable to dump their values into another text file, parses that output, and records
        // the per-file results. Returns a map from file name to the scans the parser reported as
        // errors.
        boolean isAnyProfileAlreadyLoaded = false;
        for (int i = 0; i < itsSelectedScanDataObjList.size(); i++) {
            // Indexes itsNewSelFileNameList with the same index as the selection list, since the
            // two are built in step. The actual fid name, when set, is the key into
            // itsAlreadyLoadedScanNoListMap; a name with no entry counts as nothing loaded.
            String aLoadedKey = (String) itsNewSelFileNameList.get(i);
            if (!itsActualFidFileName.equals("")) {
                aLoadedKey = itsActualFidFileName;
            }
            List aLoadedScanNoList = (List) itsAlreadyLoadedScanNoListMap.get(aLoadedKey);
            if (aLoadedScanNoList != null && aLoadedScanNoList.size() > 0) {
                isAnyProfileAlreadyLoaded = true;
                break;
            }

        }
        // The tree list is rebuilt only when none of the selected files has loaded scans;
        // otherwise it keeps its earlier content, which is null if it was never built.
        if (!isAnyProfileAlreadyLoaded) {
            itsToBeAddedInTreeProfileNoListsList = new ArrayList();
        }
        // Each of these three lists gets one entry per parsed file, appended in file order.
        itsLoadedProfileNoList = new ArrayList<ArrayList>();
        itsMaxTICList = new ArrayList<ArrayList>();
        itsMaxBPIList = new ArrayList<ArrayList>();

        Map aErrorScanMap = new LinkedHashMap();
        // Passed unchanged as the file kind argument of getFileNo below.
        int aBrukerFile = 5;
        String aFileSep = System.getProperty("file.separator");
        // Both the output folder and the executable are resolved under the working directory of
        // the running process.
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
        // A single scan-number file path serves every file: it is deleted, rewritten and deleted
        // again on each pass, so files are handled strictly one at a time.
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
            // A map emptied by the profile limit has no key and is skipped.
            if (aMap.keySet().iterator().hasNext()) {
                itsScanFilePath = (String) aMap.keySet().iterator().next();
                ArrayList aScanNoList = (ArrayList) aMap.get(itsScanFilePath);
                String aTempFileName = aSelFileName;
                aScanList = (ArrayList) aMap.get(itsScanFilePath);
                aFormatedScanListForFile = new ArrayList();
                // The ScanData objects, in the same order as the scan numbers written to the scan
                // file.
                for (int j = 0; j < aScanList.size(); j++) {
                    aFormatedScanListForFile.add((ScanData) aScanDataMap.get(aScanList.get(j)));
                }

                //run the CompassXtract reader, which writes the values of the selected scans to a text file
                String aOutputFileName = aUserDir + aFileSep + aOutputFolderName + aFileSep + aSelFileName + aTextExtension;
                // The executable sits under the native library folder of the working directory.
                // Its output file, named after the selected file, lands in the output folder and
                // is deleted after parsing.
                String aCompassXtractExeName = aUserDir + aFileSep + aNativeLibFolderName + aFileSep + aBrukerEXEFolderName + aFileSep + aCompasXtractEXEName;
                aScanNosFile = new File(aScanNosFileName);
                if (aScanNosFile.exists()) {
                    aScanNosFile.delete();
                }
                // One scan number per line; the reader receives this path through -ScanNos
                // together with the count through -TotalScans.
                aFileWriter = new FileWriter(aScanNosFile);
                aBufferedWriter = new BufferedWriter(aFileWriter);
                for (int j = 0; j < aScanNoList.size(); j++) {
                    aBufferedWriter.write(((Integer) aScanNoList.get(j)).toString() + "\n");
                }
                aFileWriter.flush();
                aBufferedWriter.flush();
                aFileWriter.close();
                aBufferedWriter.close();

                // Each yes/no reader flag starts at no and is switched on only by the checks
                // below.
                aFidFileParameter = aNoParameter;
                aLineDataParameter = aNoParameter;
                aPeakPickerParameter = aNoParameter;
                if (itsFileType.indexOf(aBrukerFileTypeFID) != -1) {
                    aFidFileParameter = aYesParameter;
                }
                // Line data counts only when its button is both enabled and selected, so a
                // disabled but selected button sends no.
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
                // The range options stored for this path. They are null when the range dialog
                // never stored options for the tab, which leaves every filter at no with zero
                // values.
                aLoadScansSpecifyRangeParams = (LoadScansSpecifyRangeParams) itsFilePathLoadScansSpecifyRangeParamsMap.get(itsScanFilePath);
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
                // Peak-top import is requested only when the range options ask for it, the last
                // Load found no scans lacking requested profile data, and line data is not in
                // effect.
                String aMSImportPeakTopParameter = aNoParameter;
                String aMSMSImportPeakTopParameter = aNoParameter;
                if (aLoadScansSpecifyRangeParams != null) {
                    if (aLoadScansSpecifyRangeParams.getIsMSImportPeakTops()&&isProfileDataAvaiable) {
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

                // Reading the process output until it ends is what waits for the reader to finish;
                // the text itself is discarded.
                BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec(aCommand).getInputStream()));
                String aStr = "";
                // read the reader's output until it has finished
                while ((aStr = aBufferedReader.readLine()) != null) {
                }

                aOutputFile = new File(aOutputFileName);
                // The FID name, when set, replaces the file name for numbering and for the parser.
                if (!itsActualFidFileName.equals("")) {
                    aTempFileName = itsActualFidFileName;
                }
                // The numbering base is the larger of the last profile number and the last sort
                // profile number; example: 40 and 45 give 45.
                int aLastProfileNo = itsProfileModule.lastProfileNo();

                int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
                
                if(aLastSortProfileNo > aLastProfileNo){
                aLastProfileNo = aLastSortProfileNo;
                }
                
                // An existing file number is reused. -1 means the name is new, and it then gets
                // the number after the base, for example 46 for a base of 45.
                int aLastFileNo = itsProfileModule.getFileNo(aTempFileName, aBrukerFile, TopFrame.ProfileFileFilter.getFilterName());
                if (aLastFileNo == -1) {
                    aLastFileNo = aLastProfileNo + 1;
                }
                // profile data without peak picking is loaded as profile data, everything else as line data
                if (itsProfileDataRadioButton.isEnabled() && itsProfileDataRadioButton.isSelected()
                        && itsPeakPickerCheckBox.isEnabled() && !itsPeakPickerCheckBox.isSelected()) {
                    // Worked cases: profile selected, with peak picking enabled and unchecked,
                    // gives 1. The same with peak picking checked, with line data, or with profile
                    // data disabled gives 2.
                    aSpectrumType = 1;
                } else {
                    aSpectrumType = 2;
                }
                boolean aIsSelectPrecursorMZFromParentCheck = itsSelectPrecursorMzFromParentMS.isSelected();
                // An empty m/z variation text falls back to the field's default value.
                String aMzVariationText = itsMzVariationFloatField.getText().trim();
                double aMzVariation = aMzVariationText.length() > 0 ? Double.parseDouble(aMzVariationText)
                        : new LoadProfileParameters().getMYZ_Variation_default();
                // The parser receives the ScanData list, the name chosen above in two places, the
                // numbering bases, the spectrum type, and the parent-precursor settings; parse
                // reads the reader's output file.
                BrukerMZIntensityParser aBrukerMZIntensityParser = new BrukerMZIntensityParser(aFormatedScanListForFile, aTempFileName, theSLProgressBarDlg, itsProfileModule, aTempFileName,
                        false, aLastProfileNo, aLastFileNo, aSpectrumType, aIsSelectPrecursorMZFromParentCheck, aMzVariation);
                List aErrorScanList = aBrukerMZIntensityParser.parse(aOutputFile);
                // Scans the parser could not tie to a parent precursor are kept per file name. The
                // field map is never cleared here, so it gathers entries across calls.
                List<Integer> aScanNoListForInvalidDataParentPrecursor=aBrukerMZIntensityParser.getScanNoListForInvalidDataParentPrecursor();
                if(aScanNoListForInvalidDataParentPrecursor.size()>0){
                    itsScanNoListForInvalidDataParentPrecursorMap.put(aSelFileName, aScanNoListForInvalidDataParentPrecursor);
                }
                // Profile numbers for the tree are gathered only when the list was rebuilt above.
                if (!isAnyProfileAlreadyLoaded) {
                    if (aBrukerMZIntensityParser.getSuccessfullyAddedProfileNoList().size() > 0) {
                        itsToBeAddedInTreeProfileNoListsList.add(aBrukerMZIntensityParser.getSuccessfullyAddedProfileNoList());
                    }
                }
                // Entries are appended even when empty, so these lists stay index-aligned with the
                // parsed files.
                itsLoadedProfileNoList.add(aBrukerMZIntensityParser.getSelectedProfileNoList());

                itsMaxBPIList.add(aBrukerMZIntensityParser.getMaxBPIListForSelectedScans());
                itsMaxTICList.add(aBrukerMZIntensityParser.getMaxTICListForSelectedScans());
                if (aErrorScanList.size() > 0) {
                    aErrorScanMap.put(aSelFileName, aErrorScanList);
                }
                if (aOutputFile.exists()) {
                    aOutputFile.delete();
                }
                if (aScanNosFile.exists()) {
                    aScanNosFile.delete();
                }
                // option 2: the user stopped the task
                if (theSLProgressBarDlg.getOption() == SLProgressBarDlg.STOP_OPTION) {
                    // The stop check runs after each file. Files already parsed keep their results
                    // in the lists, the exception reports the stop, and getIsParsingStopped then
                    // returns true.
                    isParsingStopped = true;
                    throw new Exception("Stopped by user - While Parsing MZ/Intensity values...");
                }
            }
        }
        return aErrorScanMap;
    }

    /**
     * Maps a file name to the scan numbers that lack a parent precursor, as gathered by
     * getMultiFileSelScanDataMap.
     */
    public Map<String, List<Integer>> getScanNoListForInvalidDataParentPrecursorMap() {
        return itsScanNoListForInvalidDataParentPrecursorMap;
    }

	/**
	 * FID variant of the parse step. For each selected file it derives the FID name, looks for
	 * peak-list data beside the FID file, and hands the scan numbers and range options to the scan
	 * parser. Returns a map from file name to error scan list, and clears the FID name and path
	 * when done.
	 */
	public Map getMultiFileSelScanDataMapForFidFile( SLProgressBarDlg theSLProgressBarDlg )	throws Exception
	{
		itsTopFrame.setErrorFlag( true );

		Map aErrorScanMap = new LinkedHashMap();

		int aBrukerFile = 5;
		String aTempFileName = null;

		boolean isPeakListExists = false;
		// A local copy of the original path, because itsFidFilePath is overwritten with the
		// peak-list folder inside the loop and each file must start again from the original.
		String aFidFilePath = itsFidFilePath;

		for ( int i = 0 ; i < itsSelectedScanDataObjList.size() ; i++ )
		{
			String aSelFileName = ( String ) itsNewSelFileNameList.get( i );
			Map aScanDataMap = ( Map ) itsScanDataMap.get( aSelFileName );

			Map aMap = ( Map ) itsSelectedScanDataObjList.get( i );
			// A map emptied by the profile limit has no scans to load.
			if( aMap.isEmpty() )
				continue;
			itsScanFilePath = ( String ) aMap.keySet().iterator().next();
			// for fid file
			aTempFileName = aSelFileName;
			isPeakListExists = false;
			// The FID name is the folder two levels above the FID file. Example:
			// /data/run7/acq/fid gives run7.
			itsActualFidFileName = new File( aFidFilePath ).getParentFile().getParentFile().getName();
			if( !itsActualFidFileName.equals( "" ) )
			{
				aTempFileName = itsActualFidFileName;
				// peak list data is looked up in the "pdata\1" folder beside the fid file
				itsFidFilePath = aFidFilePath.substring( 0, aFidFilePath.lastIndexOf( File.separator ) + 1 ) + "pdata" + File.separator + "1";
				// Example: /data/run7/acq/fid becomes /data/run7/acq/pdata/1 with a slash
				// separator; the flag is set only when that folder exists.
				if( new File( itsFidFilePath ).exists() )
					isPeakListExists = true;
			}
			// end Fid file

			int aLastProfileNo = itsProfileModule.lastProfileNo();
			// The same numbering-base rule as the non-FID path: the larger of the last profile
			// number and the last sort profile number.
			int aLastSortProfileNo = itsProfileModule.getLastSortProfileNo();
			if( aLastSortProfileNo > aLastProfileNo )
				aLastProfileNo = aLastSortProfileNo;

			int aLastFileNo = itsProfileModule.getFileNo( aTempFileName, aBrukerFile, TopFrame.ProfileFileFilter.getFilterName() );

			if( aLastFileNo == -1 )
				aLastFileNo = aLastProfileNo + 1;

			// The range options for this path may be null when none were stored. The loop index i
			// is passed to the parser as well.
			LoadScanBrukerParser aBrukerParser =
			new LoadScanBrukerParser( itsScanFilePath, ( ArrayList ) aMap.get( itsScanFilePath ), theSLProgressBarDlg, aScanDataMap, aTempFileName,
				itsProfileModule, i, aTempFileName, false, aLastProfileNo, aLastFileNo,
				( LoadScansSpecifyRangeParams ) itsFilePathLoadScansSpecifyRangeParamsMap.get( itsScanFilePath ) );
			aBrukerParser.setIsPeakListExists( isPeakListExists );
			aBrukerParser.setFidFilePath( itsFidFilePath );

			List aErrorScanList = aBrukerParser.parse();

			// A null or empty error list adds nothing to the result map.
			if( ( aErrorScanList != null ) && !aErrorScanList.isEmpty() )
				aErrorScanMap.put( aSelFileName, aErrorScanList );
		}

		// clear the fid values once loading is done
		itsActualFidFileName = "";
		// Both FID fields are cleared after parsing, so later table rebuilds use plain file names
		// as keys again.
		itsFidFilePath = "";

		return aErrorScanMap;
	}

	/**
	 * Null unless getMultiFileSelScanDataMap rebuilt it; each entry lists the profile numbers that
	 * one file added.
	 */
	public List getToBeAddedInTreeProfileNoListsList()								{		return itsToBeAddedInTreeProfileNoListsList;		}

	/**
	 * One list per parsed file, in parse order, aligned with getMaxBPIList and getMaxTICList.
	 */
	public ArrayList<ArrayList> getLoadedProfileNoList()								{		return itsLoadedProfileNoList;			}

	public ArrayList<ArrayList> getMaxBPIList()										{		return itsMaxBPIList;		}


	public ArrayList<ArrayList> getMaxTICList()										{		return itsMaxTICList;					}

	/**
	 * The averaging options of the files with new scans, in selection order; an entry is null for
	 * a tab whose range dialog never stored options.
	 */
	public List<AverageProfilesParameters> getAverageProfileParameterList()
	{
		List<AverageProfilesParameters> aAverageProfilesParametersList = new ArrayList<AverageProfilesParameters>();
		Iterator aIterator = itsFilePathAverageProfileParamsMap.keySet().iterator();
		while( aIterator.hasNext() )
		{
			aAverageProfilesParametersList.add( ( AverageProfilesParameters ) itsFilePathAverageProfileParamsMap.get( ( String ) aIterator.next() ) );
		}
		return aAverageProfilesParametersList;
	}

	/**
	 * Returns true at the first checked row in any table, comparing as text just as the Load
	 * collector does.
	 */
	private boolean isCheckboxesSelcted()
	{
		JTable aScanTable;
		boolean isChekBoxesSelected = false;
		int aSelectScanColumn = 6;

		for ( int aSelIndex = 0 ; aSelIndex < itsTablesList.size() ; aSelIndex++ )
		{
			aScanTable = ( JTable ) itsTablesList.get( aSelIndex );

			TableModel aTableModel = aScanTable.getModel();
			int aTotalRows = ( ( PDefaultTableModel ) aTableModel ).getDataVector().size();

			for ( int i = 0 ; i < aTotalRows ; i++ )
			{
				if( aTableModel.getValueAt( i, aSelectScanColumn ).toString().trim().equals( "true" ) )
					return true;
			}
		}

		return isChekBoxesSelected;
	}

	/**
	 * Builds the upper controls: the FID or peak-list source (shown only for FID input), the
	 * data-type group with the peak-picking and load-available options, the parent-precursor
	 * option with its m/z variation, and the Apply row. An exception is printed, and the panel
	 * built so far is returned.
	 */
	private JPanel createTopPanel()
	{
		JPanel aOuterPanel = new JPanel();
		aOuterPanel.setLayout( new BoxLayout( aOuterPanel, BoxLayout.Y_AXIS ) );

		JPanel aSelectDataTypePanel;

		try
		{
			Dimension aTxtFldDimension = new Dimension( 70, 20 );

			// Source of the default, minimum and maximum values used for the fields below.
			LoadProfileParameters aGSParam = new LoadProfileParameters();

			// for fid file
			if( itsFileType.indexOf( MenuBundle.getValue( "BRUKER_FILE_TYPE_FID" ) ) != -1 )
			{
				aSelectDataTypePanel = new JPanel( new GridLayout( 1, 2 ) );
				aSelectDataTypePanel.add( itsFidFileRadioButton );
				aSelectDataTypePanel.add( itsPeakListFileRadioButton );

				aSelectDataTypePanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue( "FILE_TYPE" ) ) );
				aOuterPanel.add( aSelectDataTypePanel );
			}

			JPanel aProfileDataPeakPickerPanel = new JPanel( new GridLayout( 1, 2 ) );
			aProfileDataPeakPickerPanel.add( itsProfileDataRadioButton );
			aProfileDataPeakPickerPanel.add( itsPeakPickerCheckBox );

			JPanel aLineDataRadioButtonPanel = new JPanel( new BorderLayout() );
			aLineDataRadioButtonPanel.add( itsLineDataRadioButton, BorderLayout.WEST );

			JPanel aProfileDataLineDataPanel = new JPanel();
			aProfileDataLineDataPanel.setLayout( new BoxLayout( aProfileDataLineDataPanel, BoxLayout.Y_AXIS ) );
			aProfileDataLineDataPanel.add( aProfileDataPeakPickerPanel );
			aProfileDataLineDataPanel.add( aLineDataRadioButtonPanel );

			JPanel aParentPrecursorMZPanel = new JPanel( new GridLayout( 1, 2 ) );
			aParentPrecursorMZPanel.add( itsSelectPrecursorMzFromParentMS );
			JPanel aMzVariationPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aMzVariationPanel.add (new JLabel(MenuBundle.getValue( "MZ_VARIATION" ) + ":" ));
			
			// Built from the m/z variation default and limits of LoadProfileParameters; it starts
			// disabled until the parent-precursor box is checked.
			itsMzVariationFloatField = new FloatField( aGSParam.getMYZ_Variation_default(), aGSParam.getMYZ_Variation_min(), aGSParam.getMYZ_Variation_max(), aGSParam.getMYZ_Variation_default(), 8 );
			itsMzVariationFloatField.setPreferredSize( new Dimension( 70, 20 ) );
			itsMzVariationFloatField.setEnabled( false );
			
			aMzVariationPanel.add (itsMzVariationFloatField);
			aMzVariationPanel.add(new JLabel(MenuBundle.getValue( "DALTON" )));
			
			aParentPrecursorMZPanel.add( aMzVariationPanel );

			JPanel aLoadDataAvailablePanel = new JPanel( new BorderLayout() );
			aLoadDataAvailablePanel.add( itsIsToLoadAvailableDataCheckBox, BorderLayout.WEST );
			aProfileDataLineDataPanel.add( aLoadDataAvailablePanel );

			aProfileDataLineDataPanel.add( aParentPrecursorMZPanel );

			aProfileDataLineDataPanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue( "DATA_TYPE_TITLED_BORDER" ) ) );

			aOuterPanel.add( aProfileDataLineDataPanel );

			JPanel aFillAllBlankFieldPanel = new JPanel();
			aFillAllBlankFieldPanel.setLayout( new BorderLayout() );
			aFillAllBlankFieldPanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue( "APPLY_PANEL_BORDER_LBL" ) ) );
			itsApplyButton = new JButton( MenuBundle.getValue( "APPLY_BTN_LABEL" ) );
			itsApplyButton.setMnemonic( KeyEvent.VK_Y );
			itsApplyButton.addActionListener( itsBtnListener );

			itsApplyButton.setPreferredSize( aTxtFldDimension );

			// Value field for charge state.
			itsChargedStateTextFld = new IntegerField( aGSParam.getChargeStateMin(), aGSParam.getChargeStateMax(), false );
			itsChargedStateTextFld.setText( "" );
			itsChargedStateTextFld.setPreferredSize( aTxtFldDimension );

			// The precursor field is built from the m/z limits of LoadProfileParameters and also
			// starts blank.
			itsPrecursorIonTxtFld = new FloatField( aGSParam.getMYZ_min(), aGSParam.getMYZ_min(), aGSParam.getMYZ_max(), aGSParam.getMYZ_max(), 8 );
			itsPrecursorIonTxtFld.setText( "" );
			itsPrecursorIonTxtFld.setPreferredSize( aTxtFldDimension );

			itsPrecsrIonLbl = new JLabel( "<HTML>" + MenuBundle.getValue( "PARENT_ION_MBYZ_DLG" ) + ":" );
			itsPrecsrIonLbl.setDisplayedMnemonic( KeyEvent.VK_M );
			itsPrecsrIonLbl.setLabelFor( itsPrecursorIonTxtFld );
			itsChargeStateLbl = new JLabel( MenuBundle.getValue( "CHARGE_STATE_LBL" ) + ":" );
			itsChargeStateLbl.setDisplayedMnemonic( KeyEvent.VK_G );
			itsChargeStateLbl.setLabelFor( itsChargedStateTextFld );

			JPanel aTxtPanel = new JPanel( new BorderLayout() );

			JPanel aPrecIonTxtFldPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aPrecIonTxtFldPanel.add( itsPrecsrIonLbl );
			aPrecIonTxtFldPanel.add( Box.createHorizontalStrut( 10 ) );
			aPrecIonTxtFldPanel.add( itsPrecursorIonTxtFld );

			aTxtPanel.add( aPrecIonTxtFldPanel, BorderLayout.WEST );

			JPanel aChargeStateTxtFldPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aChargeStateTxtFldPanel.add( Box.createRigidArea( new Dimension( 50, 20 ) ) );
			aChargeStateTxtFldPanel.add( itsChargeStateLbl );
			aChargeStateTxtFldPanel.add( Box.createHorizontalStrut( 10 ) );
			aChargeStateTxtFldPanel.add( itsChargedStateTextFld );

			aTxtPanel.add( aChargeStateTxtFldPanel, BorderLayout.CENTER );

			JPanel aBTNPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			aBTNPanel.add( itsApplyButton );

			aTxtPanel.add( aBTNPanel, BorderLayout.EAST );
			aFillAllBlankFieldPanel.add( aTxtPanel );

			aOuterPanel.add( aFillAllBlankFieldPanel );
		}
		catch ( Exception theExc )
		{
			theExc.printStackTrace();
		}

		return aOuterPanel;
	}


	/**
	 * Two modes on the selected tab. With false (Apply) it validates the Apply fields and writes
	 * them only into blank precursor and charge cells. With true (Reset) it copies the unheaded
	 * columns 7 and 8 back into columns 3 and 4.
	 */
	private void resetTableModel( boolean theIsForResetBtn )
	{
		double aPreIonMz = 0.0D;
		int aCState = 0;
		String aPIMz = "";
		String aChargeState = "";

		if( !theIsForResetBtn )
		{
			aPIMz = itsPrecursorIonTxtFld.getText();
			aChargeState = itsChargedStateTextFld.getText();
			try
			{
				// A charge state below 1 is refused with a message. Text that is not a number
				// throws, is printed, and is left to validateText below.
				if( ( aChargeState.length() > 0 ) && ( Integer.parseInt( aChargeState ) < 1 ) )
				{
					JOptionPane.showMessageDialog( this, MSGBundle.getValue( "INVALID_CHARGE_STATE" ), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
					itsChargedStateTextFld.requestFocus();
					return;
				}
			}
			catch ( Exception theE )
			{
				theE.printStackTrace();
			}

			// Nothing to apply when both fields are blank.
			if( ( aPIMz.length() == 0 ) && ( aChargeState.length() == 0 ) )
				return;
			if( aPIMz.length() > 0 )
			{
				// If either field rejects its text, the apply stops with no cells changed.
				if( !itsPrecursorIonTxtFld.validateText() )
					return;
			}
			if( aChargeState.length() > 0 )
			{
				if( !itsChargedStateTextFld.validateText() )
					return;
			}
			if( aPIMz.length() > 0 )
				aPreIonMz = Double.parseDouble( aPIMz );
			if( aChargeState.length() > 0 )
				aCState = Integer.parseInt( aChargeState );
		}

		JTable aScanTable;
		int aSelIndex = itsTabbedPane.getSelectedIndex();
		aScanTable = ( JTable ) itsTablesList.get( aSelIndex );
		// A pending edit is committed first, so a value being typed counts as non-blank.
		updateCellEditedValue_IfAny( aScanTable );

		String aDefPreIonMz = "";
		String aDefChargeSt = "";
		for ( int aI = 0 ; aI < aScanTable.getModel().getRowCount() ; aI++ )
		{

			if( !theIsForResetBtn )
			{
				// Only blank cells are filled. Example: 500.25 in the Apply field fills rows whose
				// column 3 is empty and leaves a row showing 612.3 alone; a parsed value of zero
				// is never written.
				aDefPreIonMz = ( aScanTable.getModel().getValueAt( aI, 3 ) ).toString();
				aDefChargeSt = ( aScanTable.getModel().getValueAt( aI, 4 ) ).toString();
				if( ( aDefPreIonMz.trim().length() < 1 ) && ( aPreIonMz != 0.0D ) )
					aScanTable.getModel().setValueAt( aPIMz + "", aI, 3 );
				if( ( aDefChargeSt.trim().length() < 1 ) && ( aCState != 0 ) )
					aScanTable.getModel().setValueAt( aChargeState + "", aI, 4 );
			}
			else
			{
				// Column 8 may hold an Integer or text; toString gives the text that is written
				// back to column 4.
				aDefPreIonMz = ( aScanTable.getModel().getValueAt( aI, 7 ) ).toString();
				aDefChargeSt = ( aScanTable.getModel().getValueAt( aI, 8 ) ).toString();
				aScanTable.getModel().setValueAt( aDefChargeSt, aI, 4 );
				aScanTable.getModel().setValueAt( aDefPreIonMz, aI, 3 );
			}

		}

		( ( PDefaultTableModel ) aScanTable.getModel() ).fireTableDataChanged();
	}

	/**
	 * Prepares a table's header: reordering off, the model's header listener for click sorting,
	 * and the sort renderer with a fixed width of 105 on columns 3 and 4 only.
	 */
	private void setTableHeaderProperties( JTable theTable )
	{
		// Column reordering is off so that view column numbers stay equal to the model numbers the
		// rest of the file uses.
		theTable.getTableHeader().setReorderingAllowed( false );
		TableModel aTableModel = theTable.getModel();
		 ( ( PDefaultTableModel ) aTableModel ).addHeaderListener( theTable
				.getTableHeader() );

		SortButtonRenderer aHeaderRenderer = (( PDefaultTableModel ) aTableModel)
				.getHeaderRenderer();

		int aColumnCount = aTableModel.getColumnCount();

		int aPrecursorMZColumn = 3;
		int aDefaultChargeStateColumn = 4;

		TableColumnModel aColumnModel = theTable.getColumnModel();

		for ( int i = 0 ; i < aColumnCount ; i++ )
		{
			// Only precursor m/z and charge state get the arrow renderer, matching the columns
			// that sortColumn actually sorts.
			if( ( i == aPrecursorMZColumn ) || ( i == aDefaultChargeStateColumn ) )
			{
				aColumnModel.getColumn( i ).setMinWidth( 105 );
				aColumnModel.getColumn( i ).setMaxWidth( 105 );
				aColumnModel.getColumn( i ).setHeaderRenderer( aHeaderRenderer );
				aHeaderRenderer.setImages( i, "ArrowDown.gif", "ArrowUp.gif", "" );

			}
		}

	}


	/**
	 * The bottom row: select-all-scans-of-all-files and the all-files Specify Range on the left,
	 * and Load, Cancel and Help on the right.
	 */
	private JPanel createButtonsPanel()
	{
		itsLoadScanButton = new JButton( MenuBundle.getValue( "LOAD_SCAN_LBL" ) );
		itsLoadScanButton.setMnemonic( KeyEvent.VK_L );
		itsLoadScanButton.addActionListener( itsBtnListener );

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout( new BoxLayout( aButtonPanel, BoxLayout.X_AXIS ) );

		itsSelectAllScansProfileButton = new JButton( MenuBundle.getValue( "SELECT_ALL_SCANS_OF_ALL_PROFILES" ) );
		itsSelectAllScansProfileButton.setPreferredSize( new Dimension( 173, 23 ) );
		itsSelectAllScansProfileButton.addActionListener( itsBtnListener );

		JPanel aLeftPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		// Shares its label with the per-tab range buttons; actions tells them apart by source.
		itsSpecifyRangeOfAllProfilesButton = new JButton( MenuBundle.getValue( "SPECIFY_RANGE" ) );
		itsSpecifyRangeOfAllProfilesButton.addActionListener( itsBtnListener );
		itsSpecifyRangeOfAllProfilesButton.setMnemonic( KeyEvent.VK_U );
		aLeftPanel.add( itsSelectAllScansProfileButton );
		aLeftPanel.add( itsSpecifyRangeOfAllProfilesButton );

		aButtonPanel.add( aLeftPanel );

		JPanel aTempPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		aTempPanel.add( itsLoadScanButton );
		aTempPanel.add( itsCancelBtn );
		aTempPanel.add( itsHelpBtn );

		aButtonPanel.add( aTempPanel );

		return aButtonPanel;
	}

	/**
	 * Builds the per-tab row: Reset on the left; Specify Range, Select All and Clear All on the
	 * right. Every listener is the shared itsBtnListener, so these buttons act on whichever tab is
	 * selected.
	 */
	private JPanel createTabSpecificBtnPanel()
	{
		itsSelectAllButton = new JButton( MenuBundle.getValue( "SELECT_ALL_LBL" ) );
		JButton aSelectAllButton = new JButton( MenuBundle.getValue( "SELECT_ALL_LBL" ) );
		aSelectAllButton.setMnemonic( KeyEvent.VK_A );
		aSelectAllButton.addActionListener( itsBtnListener );

		JButton aClearAllButton = new JButton( MenuBundle.getValue( "LOAD_SCAN_CLEAR_ALL" ) );
		aClearAllButton.setMnemonic( KeyEvent.VK_E );
		aClearAllButton.addActionListener( itsBtnListener );

		JButton aResetButton = new JButton( MenuBundle.getValue( "RESET" ) );
		aResetButton.setMnemonic( KeyEvent.VK_R );
		aResetButton.addActionListener( itsBtnListener );
		// Reset takes Select All's preferred size so that the two buttons match.
		aResetButton.setPreferredSize( aSelectAllButton.getPreferredSize() );

		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout( new BoxLayout( aButtonPanel, BoxLayout.X_AXIS ) );

		JButton aSpecifyRangeButton = new JButton( MenuBundle.getValue( "SPECIFY_RANGE" ) );
		aSpecifyRangeButton.addActionListener( itsBtnListener );
		aSpecifyRangeButton.setMnemonic( KeyEvent.VK_C );

		JPanel aTempPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		aTempPanel.add( aSpecifyRangeButton );
		aTempPanel.add( aSelectAllButton );
		aTempPanel.add( aClearAllButton );

		JPanel aTempPanel2 = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		aTempPanel2.add( aResetButton );

		aButtonPanel.add( aTempPanel2 );
		aButtonPanel.add( aTempPanel );

		return aButtonPanel;
	}

	
	/**
	 * Creates a JPanel with Radio buttons for scan filter</br>
	 * 
	 * @return JPanel
	 */
	private JPanel createRadioBtnPanel(int theTabNo) {

		// Builds the per-tab filter row: three radio buttons in their own group, defaulting to
		// show all, and a peak-list check box whose state is kept in a field.
		JRadioButton aShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
		aShowMSOnlyRadioButton.setMnemonic(KeyEvent.VK_O);
		aShowMSOnlyRadioButton.addActionListener(itsBtnListener); 
		
		JRadioButton aShowMSAndMSMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
		// The action commands are set to the labels that actions compares against.
		aShowMSAndMSMSOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
		aShowMSAndMSMSOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
		aShowMSAndMSMSOnlyRadioButton.addActionListener(itsBtnListener); 
		
		JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
		aShowAllRadioButton.setActionCommand(MenuBundle.getValue("SHOW_ALL_LBL"));
		aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
		aShowAllRadioButton.addActionListener(itsBtnListener); 
		
		itsIsToParsePeakListCheckBox = new JCheckBox(MenuBundle.getValue("PARSE_PEAK_LIST"));
		{	
			// Without Bruker Daltonics the peak list is always parsed.
			boolean aIsBrukerDaltonicsInstalled = itsTopFrame.isBrukerDaltonicsInstalled();
			// Without the toolkit the check box is disabled but checked and the flag is set, so
			// the peak list is always parsed.
			if (aIsBrukerDaltonicsInstalled == false)
			{
				itsIsToParsePeakListCheckBox.setEnabled(aIsBrukerDaltonicsInstalled);
				itsIsToParsePeakListCheckBox.setSelected(!aIsBrukerDaltonicsInstalled);
				itsIsToParsePeakList = true;
			}
		    
		}
		itsIsToParsePeakListCheckBox.setActionCommand(MenuBundle.getValue("PARSE_PEAK_LIST"));
		itsIsToParsePeakListCheckBox.setMnemonic(KeyEvent.VK_X);
		itsIsToParsePeakListCheckBox.addActionListener(itsBtnListener);

		// Each tab has its own group, so a tab's buttons show that tab's choice, while the shared
		// filter fields hold the last choice made in any tab.
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(aShowMSOnlyRadioButton);
		aButtonGroup.add(aShowMSAndMSMSOnlyRadioButton);
		aButtonGroup.add(aShowAllRadioButton);
		
		aShowAllRadioButton.setSelected(true); // Default selection
		 
		// Zero rows means any number of rows, laid out in three columns.
		JPanel aTempPanel = new JPanel();
		aTempPanel.setLayout(new GridLayout(0,3));
		aTempPanel.add(aShowMSOnlyRadioButton);
		aTempPanel.add(aShowMSAndMSMSOnlyRadioButton);
		aTempPanel.add(aShowAllRadioButton);
		
		// Extraction criteria fields.
		JLabel aExtractDataLbl = new JLabel(MenuBundle.getValue("EXTRACT_DATA_IN_LBL")); 

		JRadioButton aProfileModeRbt = new JRadioButton(MenuBundle.getValue("PROFILE_MODE"));
		aProfileModeRbt.setMnemonic(KeyEvent.VK_P);
		
		JRadioButton aCentroidModeRbt = new JRadioButton(MenuBundle.getValue("CENTROID_MODE_WITH_PEAK_WIDTH"));
		aCentroidModeRbt.setMnemonic(KeyEvent.VK_D);

		ButtonGroup aExtractButtonGroup = new ButtonGroup();
		aExtractButtonGroup.add(aProfileModeRbt);
		aExtractButtonGroup.add(aCentroidModeRbt);

		aProfileModeRbt.setSelected(true); // Default selection.
		
		JComboBox aProfileModeCombo = new JComboBox();
		aProfileModeCombo.addItem(MenuBundle.getValue("PEAK_TOPS_COMBO_ITEM"));
		aProfileModeCombo.addItem(MenuBundle.getValue("WHOLE_DATA_COMBO_ITEM"));
		
		FloatField aPeakWidthTxtField = null;
		try {		
			aPeakWidthTxtField = new FloatField(0.05f, 0.0f, 1.0f, 0.05f, 4);
			aPeakWidthTxtField.validateOnFocusLost(true);
			aPeakWidthTxtField.setColumns(6);
			aPeakWidthTxtField.setEnabled(false);
		} catch (Exception theExc) {
			theExc.printStackTrace();
		}

		JPanel aExtractTopPanel = new JPanel();
		aExtractTopPanel.setLayout(new BoxLayout(aExtractTopPanel,BoxLayout.Y_AXIS));
		aExtractTopPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel aFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFirstPanel.add(aExtractDataLbl);
		aFirstPanel.add(new JLabel("           ")); //EMPTY SPACE 
		aFirstPanel.add(aProfileModeRbt);
		aFirstPanel.add(aProfileModeCombo);
		aFirstPanel.add(new JLabel("          ")); //EMPTY SPACE 
		aFirstPanel.add(aCentroidModeRbt);
		aExtractTopPanel.add(aFirstPanel);

		JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel,BoxLayout.Y_AXIS));
        aPanel.add(aTempPanel);
		
		return aPanel;
	}//- END : createRadioBtnPanel(int) -
	
	/**
	 * Stops a pending cell edit in column 3 or 4 of the given table, if any.
	 */
	private void updateCellEditedValue_IfAny(JTable theTable) {
		// -1 when nothing is being edited. Only columns 3 and 4 use InputTableCellEditor, whose
		// stopCellEditing writes the typed text into the table; edits in other columns are left to
		// JTable.
		int aCol = theTable.isEditing() ? theTable.getEditingColumn() : -1;
		if (aCol == 3 || aCol == 4) {
			TableCellEditor aCellEditor = theTable.getColumnModel().getColumn(aCol).getCellEditor();
			aCellEditor.stopCellEditing();
		}
	}//- END: updateCellEditedValue_IfAny(JTable) -
	
	/**
	 * Returns the value of is parsing stopped.
	 * @return the isParsingStopped
	 */
	public boolean getIsParsingStopped() {
		// True once getMultiFileSelScanDataMap stopped at the user's request.
		return isParsingStopped;
	}

	/**
	 * @return the peak intensity
	 */
	public float getPeakIntensity() {
		return itsPeakIntensity;
	}//- END: Class MyTableModel-
	
	/**
	 * Text-field cell editor for columns 3 and 4. It remembers the table, row and column when
	 * editing starts, so that stopCellEditing can write the field's text straight back; the text
	 * is not checked here.
	 */
	private class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		PJTextField itsInputField;
		int itsFieldType;
		int itsEditorRow = -1;
		int itsEditorCol = -1;
		JTable itsEditorTable;
	
		private InputTableCellEditor() {
			try {
				itsInputField = new IntegerField(); 
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}
	
		/**
		 * Type 1 gives an IntegerField and type 2 a FloatField; any other type leaves
		 * itsInputField null.
		 */
		private InputTableCellEditor(int theFieldType) {
			itsFieldType = theFieldType;
			try {
				switch (itsFieldType) {
					case 1:
						itsInputField = new IntegerField(1, 9, false);
						break;
					case 2:
						itsInputField = new FloatField(1.0f, 1E06f, 12);
						break;
					default:
						break;
				}
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}
	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) {
			try {
				itsEditorRow = rowIndex;
				itsEditorCol = colIndex;
				itsEditorTable = table;
				// The cell's value is copied into the field as text; precursor and charge cells
				// hold text or an Integer whose toString is the text shown.
				itsInputField.setText(value.toString());
			} catch (Exception theE) {
				theE.printStackTrace();
			}
			return itsInputField;
		}
	
		public Object getCellEditorValue() {
			return itsInputField.getText();
		}
	
		public boolean stopCellEditing() {
			// The text is written before the superclass notifies listeners. JTable's own
			// editingStopped then writes getCellEditorValue, the same text, and removes the
			// editor.
			itsEditorTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
			return super.stopCellEditing();
		}}//- END: Class InputTableCellEditor - 
	
	/**
	 * Nested modal dialog. Its range filters auto-check matching rows, and it also holds MS and
	 * MSMS filters and averaging options. OK validates the fields, checks rows, builds a pair of
	 * parameter objects with setValues, and stores them for the selected tab or for every tab.
	 */
	@SuppressWarnings({"serial","unused"})
    private class LoadBrukerScanSpecifyRangeDlg extends PAbstractDlg {
		
		// Digit cap given to each DoubleField below through setMaximumAllowed.
		private final int MAX_DIGITS_ALLOWED = 10;
		private final int TEXT_FIELDS_WIDTH = 70;
		private final int TEXT_FIELDS_HEIGHT = 20;
		
		
		// The Boolean picks all tabs or the selected tab. Field initializers such as
		// isToAllowAveraging run before this body, so initializeComponents already sees them.
		public LoadBrukerScanSpecifyRangeDlg(Boolean theSpecifyRangeForAllFile) {
			super(LoadBrukerScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));

			setModal(true);
			itsIsSpecifyRangeForAllFile = theSpecifyRangeForAllFile;
			initializeComponents();
			setLayout();
			
			pack();
		}

	
		
	
		


	
	/************************************************** specify range dialog**********************************************************************************************************/

		private IntegerField itsSpectrumNoFromIntegerField;
		private IntegerField itsSpectrumNoToIntegerField;
		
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

		private JCheckBox itsRetentionTimeCheckBox;
		private JCheckBox itsSpectrumNoCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		// When checked, rows with a blank retention time or precursor m/z are left unchecked by
		// that range test. It is enabled only while either of those range boxes is checked.
		private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
		
		private JCheckBox itsMSMByZRangeCheckBox;
		private JCheckBox itsMSIntensityCheckBox;

		private JCheckBox itsMSMSMByZRangeCheckBox;
		private JCheckBox itsMSMSIntensityCheckBox;
		
		private JRadioButton itsMSDataRadioButton;
		private JRadioButton itsMSMSDataRadioButton;
		private JRadioButton itsAllMSLevelRadioButton;
		
		//MS error tolerance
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
		
		// Peak-top import requests stored into the range options; the parse step passes them on
		// only for profile data without line data.
		private JCheckBox itsMSImportPeakTops;
		private JCheckBox itsMSMSImportPeakTops;
		
		// Check boxes drawn in the MS1 and MS2 group borders; each one switches its group's
		// controls on and off.
		private JCheckBox itsEnableDisableChkBoxOfMS1Options;
		private JCheckBox itsEnableDisableChkBoxOfMS2Options;
		
		// Always true in this file; it gates the creation and layout of every averaging control.
		private boolean isToAllowAveraging = true;
		private JRadioButton itsHighestIntensityRadioButton;
		private JRadioButton itsRelativeRadioButton;
		private JRadioButton itsValueRadioButton;
		private JRadioButton itsSumIntensityRadioButton;
		
		private JRadioButton itsPrecursorIonErrTolDARadioBtn;
		private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;
		
		private JRadioButton itsMSErrTolDARadioBtn;
		private JRadioButton itsMSErrTolPPMRadioBtn;
		private JRadioButton itsMSMSErrTolDARadioBtn;
		private JRadioButton itsMSMSErrTolPPMRadioBtn;
		private JRadioButton itsAvrgIntensityRadioButton;
		
		private JRadioButton itsMSErrTolMDARadioBtn;
		private JRadioButton itsMSMSErrTolMDARadioBtn;
		
		
		// Threshold field whose maximum is switched at OK time: 99.9 for relative thresholds and a
		// far larger cap for plain values.
		private FloatField itsThresholdIntensityTextField;		
		
		private FloatField itsMSErrorToleranceTextField;
		private FloatField itsMSMSErrorToleranceTextField;
		
		private FloatField itsPrecursorIonErrTolTxtFld;
		private FloatField itsRetentionTimeErrTolTxtFld;
			
		
		private FloatField itsMSTICField;
		private FloatField itsMSBPIField;
		private FloatField itsMSMSTICField;
		private FloatField itsMSMSBPIField;

		
		@Override
		protected void initializeComponents() {
			
			// The inherited itsOkBtn and itsCancelBtn placed in setLayout come from the
			// superclass.
			super.initializeComponents();
			
			try{
				// Supplies defaults and limits; the unit-button listeners keep using this instance
				// after construction.
				AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
				
				// Choosing MS data enables the MS filters, clears and disables the MSMS ones, and
				// with averaging allows only the MS1 group. Peak-top import for MS is enabled only
				// when the outer dialog has neither peak picking checked nor line data selected,
				// read at click time.
				itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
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
						
						if(isToAllowAveraging){
							
							itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setSelected(false);
							
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							
							//import of peak tops is enabled only when the data is loaded in profile format
							if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
								
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
						
							}else{
								
								itsMSImportPeakTops.setEnabled(true);
								itsMSMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setSelected(false);
							}
							
							
						}
						
						LoadBrukerScanSpecifyRangeDlg.this.repaint();
					}
				});
				
				
				// Mirror of the MS handler for MSMS data: it enables the MSMS filters, clears the
				// MS ones, and with averaging allows only the MS2 group and MSMS peak tops.
				itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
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
						
						if(isToAllowAveraging){
							
							itsEnableDisableChkBoxOfMS1Options.setSelected(false);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
						
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							
							
							//import of peak tops is enabled only when the data is loaded in profile format
							if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
								
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
						
							}else{
								
								itsMSImportPeakTops.setSelected(false);
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(true);
							}
						
						}
						
						LoadBrukerScanSpecifyRangeDlg.this.repaint();
					}
				});
				
				
				// All levels re-enables both filter groups and, when averaging is allowed, both
				// averaging groups and, outside peak picking or line data, both peak-top boxes.
				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
				itsAllMSLevelRadioButton.setSelected(true);
				itsAllMSLevelRadioButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
					
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						
						if(isToAllowAveraging){
							
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							
							//import of peak tops is enabled only when the data is loaded in profile format
							if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
								
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
						
							}else{
								
								itsMSImportPeakTops.setEnabled(true);
								itsMSMSImportPeakTops.setEnabled(true);
							}
						
						}
						
						LoadBrukerScanSpecifyRangeDlg.this.repaint();
					}
				});
				
				
				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				
				// The MS-level choice is created disabled and left on all levels.
				itsMSDataRadioButton.setEnabled(false);
				itsMSMSDataRadioButton.setEnabled(false);
				itsAllMSLevelRadioButton.setEnabled(false);
				
				itsRetentionTimeFromField = new DoubleField();
				// These DoubleFields share the digit cap and size, and stay disabled until their
				// check box is set.
				itsRetentionTimeFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeFromField.setEnabled(false);
				
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsRetentionTimeToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToField.setEnabled(false);
				
				itsSpectrumNoFromIntegerField = new IntegerField(0, 9999999, false);
				itsSpectrumNoFromIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsSpectrumNoFromIntegerField.setEnabled(false);
				
				itsSpectrumNoToIntegerField = new IntegerField(0, 9999999, false);
				itsSpectrumNoToIntegerField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsSpectrumNoToIntegerField.setEnabled(false);
				
				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromField.setEnabled(false);
				
				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToField.setEnabled(false);
				
								
				// Checking enables and focuses the range. Unchecking clears it, and disables the
				// ignore box only when the precursor range is also unchecked, since the ignore box
				// serves both.
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}else{
							itsRetentionTimeFromField.setEnabled(false);
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
						
							if(!itsPrecursorMByZCheckBox.isSelected()){
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				
				
				itsSpectrumNoCheckBox = new JCheckBox(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_SPECTRUM_NO_LBL") + ":");
				itsSpectrumNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsSpectrumNoCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsSpectrumNoFromIntegerField.setEnabled(true);
							itsSpectrumNoFromIntegerField.grabFocus();
							itsSpectrumNoToIntegerField.setEnabled(true);
						}else{
							itsSpectrumNoFromIntegerField.setEnabled(false);
							itsSpectrumNoFromIntegerField.setText("");
							itsSpectrumNoToIntegerField.setEnabled(false);
							itsSpectrumNoToIntegerField.setText("");
						}
					}
				});
				
				// Same pattern as retention time, sharing the ignore box with it.
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}else{
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZToField.setText("");
						
							if(!itsRetentionTimeCheckBox.isSelected()){
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});

				
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
				
				
				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						}else{
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});
				
				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						}else{
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});
									
				
				itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") +" >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsMSIntensityCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
					
						}else{
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}
				});
				
				
				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") +" >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();
						
						}else{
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
				
				
				// Everything below exists only when averaging is allowed.
				if(isToAllowAveraging){
					
					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
					
					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
					
					// Each unit button resets the tolerance field's limits and value to those of
					// the chosen unit, so a value typed under one unit is not kept under another.
					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));//radio button for selection of error tolerance unit- DA,MDA,PPM
					itsMSErrTolDARadioBtn.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
									
									itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
									itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
									itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
									itsMSErrorToleranceTextField.grabFocus();
								
								} catch (TKOutOfRangeException theTKOutOfRangeException) {
									theTKOutOfRangeException.printStackTrace();
								} catch (TKBadRangeException theTKBadRangeException) {
									theTKBadRangeException.printStackTrace();
								}
						}
					});
						
						itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
						itsMSErrTolMDARadioBtn.addActionListener(new ActionListener() {
							
							@Override
							public void actionPerformed(ActionEvent theActionEvent) {
								JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
									try {
										
										itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
										itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
										itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
										itsMSErrorToleranceTextField.grabFocus();
									
									}catch(Exception theException){
										theException.printStackTrace();
									}
							}
						});
						
						itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
						itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {
							
							@Override
							public void actionPerformed(ActionEvent theActionEvent) {
								JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
									try {
										
										itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
										itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
										itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
										itsMSErrorToleranceTextField.grabFocus();
									
									} catch (TKOutOfRangeException theTKOutOfRangeException) {
										theTKOutOfRangeException.printStackTrace();
									} catch (TKBadRangeException theTKBadRangeException) {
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
					itsMSErrTolDARadioBtn.setSelected(true);//default unit is DA
					
					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));

					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
					
					// The peak-top boxes start disabled whenever the outer dialog has peak picking
					// checked or line data selected.
					if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
						
						itsMSImportPeakTops.setEnabled(false);
						itsMSMSImportPeakTops.setEnabled(false);
				
					}else{
						
						itsMSImportPeakTops.setEnabled(true);
						itsMSMSImportPeakTops.setEnabled(true);
					}
				
					itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSTICField.setEnabled(false);
										
					itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSBPIField.setEnabled(false);
					

					itsMSTICField.setPreferredSize(new Dimension(45, 18));
					itsMSTICField.setMinimumSize(new Dimension(30, 18));
					itsMSTICField.setMaximumSize(new Dimension(30, 18));
					
					itsMSBPIField.setPreferredSize(new Dimension(45, 18));
					itsMSBPIField.setMinimumSize(new Dimension(30, 18));
					itsMSBPIField.setMaximumSize(new Dimension(30, 18));
											
					// Checking enables and focuses the TIC field; unchecking disables and clears
					// it.
					itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
					itsMSTICCheckBox.addItemListener(new ItemListener() {
						
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							}else{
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
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							}else{
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});
					
                    itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(),aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));

					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");//MSMS Error tolerance
					
					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
									itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
									itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
									itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
									itsMSMSErrorToleranceTextField.grabFocus();
							
								} catch (TKOutOfRangeException theTKOutOfRangeException) {
									theTKOutOfRangeException.printStackTrace();
								} catch (TKBadRangeException theTKBadRangeException) {
									theTKBadRangeException.printStackTrace();
								}
						}
					});
										
					itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
									itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
									itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
									itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
									itsMSMSErrorToleranceTextField.grabFocus();
								}catch(Exception theException){
									theException.printStackTrace();
								}
						}
					});
					
					itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
								try {
									itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
									itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
									itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
									itsMSMSErrorToleranceTextField.grabFocus();
								} catch (TKOutOfRangeException theTKOutOfRangeException) {
									theTKOutOfRangeException.printStackTrace();
								} catch (TKBadRangeException theTKBadRangeException) {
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
					
					itsMSMSErrTolDARadioBtn.setSelected(true);//default unit is DA
					
					itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSMSTICField.setEnabled(false);

					itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSMSBPIField.setEnabled(false);

					itsMSMSTICField.setPreferredSize(new Dimension(45, 18));
					itsMSMSTICField.setMinimumSize(new Dimension(30, 18));
					itsMSMSTICField.setMaximumSize(new Dimension(30, 18));
					
					itsMSMSBPIField.setPreferredSize(new Dimension(45, 18));
					itsMSMSBPIField.setMinimumSize(new Dimension(30, 18));
					itsMSMSBPIField.setMaximumSize(new Dimension(30, 18));
					
					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));//MSMS TIC check box
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					itsMSMSTICCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							}else{
								itsMSMSTICField.setEnabled(false);
							}
						}
					});
					
					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							}else{
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});
					
					// Precursor tolerance in DA or PPM, starting at the DA default of the
					// parameter object.
					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");//Precursor error tolerance
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 
																 aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(), 
																 aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), 
																 aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
					
					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
									itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
									itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
									itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
									itsPrecursorIonErrTolTxtFld.grabFocus();
							
								} catch (TKOutOfRangeException theTKOutOfRangeException) {
									theTKOutOfRangeException.printStackTrace();
								} catch (TKBadRangeException theTKBadRangeException) {
									theTKBadRangeException.printStackTrace();
								}
						}
					});
					
					itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
									itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
									itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
									itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
									itsPrecursorIonErrTolTxtFld.grabFocus();
								} catch (TKOutOfRangeException theTKOutOfRangeException) {
									theTKOutOfRangeException.printStackTrace();
								} catch (TKBadRangeException theTKBadRangeException) {
									theTKBadRangeException.printStackTrace();
								}
						}
					});
					
					ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
					itsPrecursorIonErrTolDARadioBtn.setSelected(true);
					
					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
					
					/*retention time tolerance, in minutes*/
					itsRetentionTimeErrTolTxtFld = new FloatField(0.3f, 0.0f, 2.0f, 0.3f, 6);
					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
					
					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" 
																	+ MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();
							}else{
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}
						}
					});

					
					// The intensity rule used when averaging: sum, average or highest, with
					// average as the default; setValues stores it as 1, 2 or 3.
					itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));//label Selection of Intensity
					
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					itsAvrgIntensityRadioButton.setSelected(true);//default selected option is average
					
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);					
					
					ButtonGroup aRadioButtonGroup = new ButtonGroup();
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);
					
					// A relative threshold is the default, shown with a percent sign.
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					itsRelativeRadioButton.setSelected(true);//default selected option is relative
					
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));//label percentage sign
					
					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin(), aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);
					itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");// Threshold Intensity
					itsThresholdIntensityTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
					itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
					
					itsRelativeRadioButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
		               
								if(itsRelativeRadioButton.isSelected()){
									itsPercentageSignLabel.setEnabled(true);
									itsThresholdIntensityTextField.grabFocus();
								}
						}
					});
					
					// Choosing a plain value greys the percent sign; choosing relative turns it
					// back on.
					itsValueRadioButton.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
		                      
							  if(itsValueRadioButton.isSelected()){
								  //enabling disabling of percentage sign which will be enabled only when user select relative of threshhold
								  itsPercentageSignLabel.setEnabled(false);
								  itsThresholdIntensityTextField.grabFocus();
							  }													
						}
					});
					
					// Toggling this box calls enableDisableOfMS1 with its new state.
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {							
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS1Options.isSelected()){
								enableDisableOfMS1(true);
							}else{
								enableDisableOfMS1(false);
							}
						}
					});
					
					
					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {							
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS2Options.isSelected()){
								enableDisableOfMS2(true);
							}else{
								enableDisableOfMS2(false);
							}
						}
					});
					
					// All averaging controls start disabled until the MS1 or MS2 box is checked.
					itsMSErrorToleranceLabel.setEnabled(false);
					itsMSErrTolDARadioBtn.setEnabled(false);
					itsMSErrTolMDARadioBtn.setEnabled(false);
					itsMSMSErrTolMDARadioBtn.setEnabled(false);
					itsMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSErrorToleranceTextField.setEnabled(false);
					itsMSBPICheckBox.setEnabled(false);
					itsMSTICCheckBox.setEnabled(false);
					itsMSMSBPICheckBox.setEnabled(false);
					itsMSMSTICCheckBox.setEnabled(false);
					itsRetentionTimeErrTolCheckBox.setEnabled(false);
					itsRetentionTimeErrTolTxtFld.setEnabled(false);
					//MSMS data options
					itsMSMSErrorToleranceLabel.setEnabled(false);
					itsMSMSErrTolDARadioBtn.setEnabled(false);
					itsMSMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSMSErrorToleranceTextField.setEnabled(false);

					itsPrecursorIonErrTolLabel.setEnabled(false);
					itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
					itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
					itsPrecursorIonErrTolTxtFld.setEnabled(false);
					//threshold and intensity selection options
					itsThresholdIntensityLabel.setEnabled(false);
					itsThresholdIntensityTextField.setEnabled(false);
					itsRelativeRadioButton.setEnabled(false);
					itsValueRadioButton.setEnabled(false);
					itsSumIntensityRadioButton.setEnabled(false);
					itsAvrgIntensityRadioButton.setEnabled(false);
					itsHighestIntensityRadioButton.setEnabled(false);
					itsIntensitySelectionLabel.setEnabled(false);
					
				}//end if	
			}catch(Exception theException){
				theException.printStackTrace();
			}
		}

        // Stacks the MS-level row, the scan-range checks, the MS and MSMS filters, the averaging
        // block when it is allowed, and then OK and Cancel.
        protected void setLayout()
        {
            JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1,3));
            aMSLevelRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_SCANS_FROM_LBL")));
            aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
            aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

            JPanel aCheckScansPanel = new JPanel(new GridLayout(2,1));
            aCheckScansPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK_SCANS_LBL")));

            JPanel aRTTAndScanNoPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
            aRTTAndScanNoPanel.add(itsRetentionTimeCheckBox);
            aRTTAndScanNoPanel.add(itsRetentionTimeFromField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsRetentionTimeToField);
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(26));
            aRTTAndScanNoPanel.add(itsSpectrumNoCheckBox);
            aRTTAndScanNoPanel.add(Box.createHorizontalStrut(15));
            aRTTAndScanNoPanel.add(itsSpectrumNoFromIntegerField);
            aRTTAndScanNoPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRTTAndScanNoPanel.add(itsSpectrumNoToIntegerField);

            aCheckScansPanel.add(aRTTAndScanNoPanel);

            JPanel aPrecMByZAndIgnoreRTPrec = new JPanel( new FlowLayout(FlowLayout.LEFT));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZCheckBox);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(1));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZFromField);
            aPrecMByZAndIgnoreRTPrec.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecMByZAndIgnoreRTPrec.add(itsPrecursorMByZToField);
            aPrecMByZAndIgnoreRTPrec.add(Box.createHorizontalStrut(26));
            aPrecMByZAndIgnoreRTPrec.add(itsIgnoreRTPrecursorMZCheckBox);

            aCheckScansPanel.add(aPrecMByZAndIgnoreRTPrec);

            JPanel aMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MS_DATA_FILTER_LBL")));
            aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
            aMSDataFilterPanel.add(new JLabel("      "));
            aMSDataFilterPanel.add(itsMSMByZFromDoubleField);
            aMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSDataFilterPanel.add(itsMSMByZToDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSDataFilterPanel.add(itsMSIntensityCheckBox);
            aMSDataFilterPanel.add(itsMSIntensityDoubleField);
            aMSDataFilterPanel.add(Box.createHorizontalStrut(65));

            if (isToAllowAveraging) aMSDataFilterPanel.add(itsMSImportPeakTops);

            JPanel aMSMSDataFilterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_DATA_FILTER_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(19));
            aMSMSDataFilterPanel.add(itsMSMSMByZFromDoubleField);
            aMSMSDataFilterPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aMSMSDataFilterPanel.add(itsMSMSMByZToDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(55));
            aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
            aMSMSDataFilterPanel.add(itsMSMSIntensityDoubleField);
            aMSMSDataFilterPanel.add(Box.createHorizontalStrut(65));

            if (isToAllowAveraging) aMSMSDataFilterPanel.add(itsMSMSImportPeakTops);

            JPanel aAverageScanPanel = new JPanel();

            if (isToAllowAveraging)
            {
                aAverageScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("AVERAGE_SCANS_LBL")));

            JPanel aMSOneOptionsPanel = new JPanel(new BorderLayout());
            // ComponentTitledBorder puts the MS1 check box into the panel border in place of a
            // text title.
            aMSOneOptionsPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS1Options, aMSOneOptionsPanel, BorderFactory
                    .createEtchedBorder()));

            JPanel aMSErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JPanel aMSErrorToleranceAndBPIPanel = new JPanel(new BorderLayout());
            aMSErrorTolerancePanel.add(itsMSErrorToleranceLabel);
            aMSErrorTolerancePanel.add(Box.createHorizontalStrut(62));
            aMSErrorTolerancePanel.add(itsMSErrTolDARadioBtn);
            aMSErrorTolerancePanel.add(itsMSErrTolMDARadioBtn);
            aMSErrorTolerancePanel.add(itsMSErrTolPPMRadioBtn);
            aMSErrorTolerancePanel.add(itsMSErrorToleranceTextField);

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
            aMSTwoAndHigherOptionPanel.setBorder(new ComponentTitledBorder(itsEnableDisableChkBoxOfMS2Options, aMSTwoAndHigherOptionPanel,
                                                                        BorderFactory.createEtchedBorder()));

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

            JPanel aIntensitySelectionBottomPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));

            aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
            aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(247));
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
            aButtonPanel.add(itsOkBtn);
            aButtonPanel.add(itsCancelBtn);

            JPanel aMainDlgPanel = new JPanel();
            aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
            aMainDlgPanel.add(aMSLevelRadioButtonPanel);
            aMainDlgPanel.add(aCheckScansPanel);
            aMainDlgPanel.add(aMSDataFilterPanel);
            aMainDlgPanel.add(aMSMSDataFilterPanel);
            if (isToAllowAveraging) aMainDlgPanel.add(aAverageScanPanel);
            aMainDlgPanel.add(aButtonPanel);
            
            add(aMainDlgPanel);
        }

        // The MS m/z bounds, parsed at OK after any swap; setValues copies them into the range
        // options.
        private double itsMSMByZFromValue = 0.0;

        private double itsMSMByZToValue = 0.0;

        private double itsMSMSMByZFromValue = 0.0;

        private double itsMSMSMByZToValue = 0.0;

        // True when the options apply to every tab.
        private boolean itsIsSpecifyRangeForAllFile;

        // Only OK is handled here. Each checked field must be non-blank and not a lone dot,
        // reversed ranges are swapped, matching unchecked rows are checked, and the parameter pair
        // is stored. Any exception is printed and the dialog stays open.
        protected void actions (final ActionEvent theActionEvent) {
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

                try {

                    String aValue ;

                    // retrieve whether retention time, spectrum no., or precursor m/z is checked
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();

                    boolean aIsSpectrumNoSelected = itsSpectrumNoCheckBox.isSelected();

                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();

                    // at least one range criterion is checked
                    if (aIsRetentionTimeSelected || aIsSpectrumNoSelected || aIsPrecursorMByZSelected) {

                        // retention time range is checked
                        if (aIsRetentionTimeSelected) {

                            // retrieve retention time from value

                            aValue = itsRetentionTimeFromField.getText().trim();

                            // from retention time field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }

                            // retrieve retention time to value

                            aValue = itsRetentionTimeToField.getText().trim();

                            // to retention time field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }

                        } // end retention time range is checked


                        // spectrum no. range is checked
                        if (aIsSpectrumNoSelected) {

                            // retrieve spectrum no. from value
                            if (itsSpectrumNoFromIntegerField.getText().trim().length() == 0) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SPECTRUM_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsSpectrumNoFromIntegerField.grabFocus();
                                return;
                            }

                            // retrieve spectrum no. to value
                            if (itsSpectrumNoToIntegerField.getText().trim().length() == 0) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SPECTRUM_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsSpectrumNoToIntegerField.grabFocus();
                                return;
                            }

                        } // end spectrum no. range is checked


                        // precursor m/z range is checked
                        if (aIsPrecursorMByZSelected) {

                            // retrieve precursor m/z from value

                            aValue = itsPrecursorMByZFromField.getText().trim();

                            // from precursor m/z field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }

                            // retrieve precursor m/z to value

                            aValue = itsPrecursorMByZToField.getText().trim();

                            //  to precursor m/z field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }

                        } // end precursor m/z range is checked

                    } // end at least one range criterion is checked


                    // m/z range is checked
                    if (itsMSMByZRangeCheckBox.isSelected()) {

                        // retrieve m/z from value

                        aValue = itsMSMByZFromDoubleField.getText().trim();

                        // m/z from field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }

                        // retrieve m/z to value

                        aValue = itsMSMByZToDoubleField.getText().trim();

                        // m/z to field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }

                        // Parsed into fields, because setValues reads these members rather than
                        // the text.
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());

                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());

                        // swap values if invalid
                        if (itsMSMByZFromValue > itsMSMByZToValue) {
                            // Swaps without a temporary. Example: from 500 and to 200 become 300
                            // and 500, then from becomes 500 - 300, giving 200 to 500.
                            itsMSMByZFromValue = (itsMSMByZFromValue-itsMSMByZToValue);
                            itsMSMByZToValue = (itsMSMByZFromValue+itsMSMByZToValue);
                            itsMSMByZFromValue = (itsMSMByZToValue-itsMSMByZFromValue);
                        }

                    } // end m/z range is checked


                    // m/z intensity is checked
                    if (itsMSIntensityCheckBox.isSelected()) {

                        // retrieve m/z intensity value

                        aValue = itsMSIntensityDoubleField.getText().trim();

                        // m/z intensity field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }

                    } // end m/z intensity is checked


                    // MSMS m/z range is checked
                    if (itsMSMSMByZRangeCheckBox.isSelected()) {

                        // retrieve MSMS m/z from value

                        aValue = itsMSMSMByZFromDoubleField.getText().trim();

                        // MSMS m/z from field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }

                        // retrieve MSMS m/z to value

                        aValue = itsMSMSMByZToDoubleField.getText().trim();

                        // MSMS m/z to field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }

                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());

                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());

                        // swap values if invalid
                        if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
                            itsMSMSMByZFromValue = (itsMSMSMByZFromValue-itsMSMSMByZToValue);
                            itsMSMSMByZToValue = (itsMSMSMByZFromValue+itsMSMSMByZToValue);
                            itsMSMSMByZFromValue = (itsMSMSMByZToValue-itsMSMSMByZFromValue);
                        }

                    } // end MSMS m/z range is checked


                    // MSMS m/z intensity is checked
                    if (itsMSMSIntensityCheckBox.isSelected()) {

                        // retrieve MSMS m/z intensity value

                        aValue = itsMSMSIntensityDoubleField.getText().trim();

                        // MSMS m/z intensity field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }

                    } // end MSMS m/z intensity is checked


                    // With averaging, each checked TIC or BPI field and each tolerance field must
                    // pass validateText; the three tolerance fields are checked even when their
                    // group is off.
                    if (isToAllowAveraging) {
                        // validate the averaging fields

                            if (itsMSBPICheckBox.isSelected())      {
                                if (!(itsMSBPIField.validateText())) {
                                    return;
                                }
                            }

                            if (itsMSTICCheckBox.isSelected()) {
                                if (!(itsMSTICField.validateText())) {
                                    return;
                                }
                            }

                            if(!(itsMSErrorToleranceTextField.validateText())) {
                                return;
                            }

                            if(!(itsMSMSErrorToleranceTextField.validateText())) {
                                return;
                            }

                            // precursor tolerance field
                            if(!(itsPrecursorIonErrTolTxtFld.validateText())) {
                                return;
                            }

                            // retention time tolerance field
                            if (itsRetentionTimeErrTolCheckBox.isSelected()) {
                                if(!(itsRetentionTimeErrTolTxtFld.validateText())) {
                                    return;
                                }
                            }

                            if (itsMSMSBPICheckBox.isSelected()) {
                                if(!(itsMSMSBPIField.validateText())) {
                                    return;
                                }
                            }

                            if (itsMSMSTICCheckBox.isSelected()) {
                                if(!(itsMSMSTICField.validateText())) {
                                    return;
                                }
                            }

                        // The threshold maximum is set before validation so that the relative or
                        // the value limit applies. A blank threshold passes, and setValues then
                        // stores 0.
                        if (itsRelativeRadioButton.isSelected()) {
                            itsThresholdIntensityTextField.setMaximumValue((float) 99.9);
                        }

                        else {
                            itsThresholdIntensityTextField.setMaximumValue((float) 2.1474836E9);
                        }

                        // there is threshold intensity
                        if (!(itsThresholdIntensityTextField.getText().trim()).equals("")) {
                            if (!(itsThresholdIntensityTextField.validateText())) {
                                itsThresholdIntensityTextField.grabFocus();
                                return;
                            }
                        }
                    }


                    // at least retention time, spectrum no., precursor m/z is checked
                    if (aIsRetentionTimeSelected || aIsSpectrumNoSelected || aIsPrecursorMByZSelected) {

                    // new values for the parameters
                    double aRetentionTimeFromValue = -1.0;
                    // -1 marks a range that was not entered; only checked criteria overwrite it,
                    // and only checked criteria are tested.
                    double aRetentionTimeToValue = -1.0;
                    double aPrecursorMzFromValue = -1.0;
                    double aPrecursorMzToValue = -1.0;
                    int aSpectrumNoFromValue = -1;
                    int aSpectrumNoToValue = -1;


                        // retention time is checked
                        if (aIsRetentionTimeSelected) {

                            // retrieve the retention time range
                            aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());

                            aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());

                            // swap values if invalid
                            if (aRetentionTimeFromValue > aRetentionTimeToValue) {
                                // The same swap as above. Example: 20 and 10 minutes become 10 to
                                // 20.
                                aRetentionTimeFromValue = (aRetentionTimeFromValue-aRetentionTimeToValue);
                                aRetentionTimeToValue = (aRetentionTimeFromValue+aRetentionTimeToValue);
                                aRetentionTimeFromValue = (aRetentionTimeToValue-aRetentionTimeFromValue);
                            }
                        } // end retention time is checked


                        // spectrum no. is checked
                        if (aIsSpectrumNoSelected) {

                            // retrieve the spectrum no.
                            aSpectrumNoFromValue = Integer.parseInt(itsSpectrumNoFromIntegerField.getText().trim());

                            // retrieve the spectrum no.
                            aSpectrumNoToValue = Integer.parseInt(itsSpectrumNoToIntegerField.getText().trim());

                            // swap values if invalid
                            if (aSpectrumNoFromValue > aSpectrumNoToValue) {
                                aSpectrumNoFromValue = (aSpectrumNoFromValue-aSpectrumNoToValue);
                                aSpectrumNoToValue = (aSpectrumNoFromValue+aSpectrumNoToValue);
                                aSpectrumNoFromValue = (aSpectrumNoToValue-aSpectrumNoFromValue);
                            }
                        } // end spectrum no. is checked


                        // precursor m/z is checked
                        if (aIsPrecursorMByZSelected) {

                            // retrieve the m/z of the precursor
                            aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());

                            // retrieve the m/z of the precursor
                            aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

                            // swap values if invalid
                            if (aPrecursorMzFromValue > aPrecursorMzToValue) {
                                aPrecursorMzFromValue = (aPrecursorMzFromValue-aPrecursorMzToValue);
                                aPrecursorMzToValue = (aPrecursorMzFromValue+aPrecursorMzToValue);
                                aPrecursorMzFromValue = (aPrecursorMzToValue-aPrecursorMzFromValue);
                            }
                        } // end precursor m/z is checked


                    // Column numbers from createColumnNameVector: check flag 6, retention time 1,
                    // scan number 0, precursor m/z 3.
                    int aSelectScanColIndex = 6;

                    int aRetentionTimeColIndex = 1;

                    int aSpectrumNoColIndex = 0;

                    int aPrecursorMByZColIndex = 3;

                    DefaultTableModel aTableModel = null;

                    // The auto-check rules, applied to every tab here and to the selected tab
                    // below. Only unchecked rows are tested, and no row is ever unchecked. A row
                    // is checked when each chosen criterion holds; a blank retention time or
                    // precursor passes unless the ignore box is checked. Example: a 10 to 20
                    // minute range checks a row at 15.5 and skips one at 25.0.
                    if (itsIsSpecifyRangeForAllFile) {

                        // for all the tabs, set all the selected rows where the conditions are met
                        for (int aTabIndex=0; aTabIndex<itsTabbedPane.getTabCount(); aTabIndex++) {
                            // Each tab's model is read as a DefaultTableModel; values in columns
                            // 0, 1 and 3 are parsed from the text that createRowVector or the cell
                            // editor stored.
                            aTableModel = (DefaultTableModel)
                                    ((JTable) itsTablesList.get(aTabIndex)).getModel();

                            // for each row
                            for (int i = 0; i < aTableModel.getRowCount(); i++) {

                                // if the row is not selected
                                if (!(((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue())) {

                                    // assume this scan satisfies all the conditions
                                    boolean aIsScanToBeChecked = true;

                                    // if retention time is selected
                                    if (aIsRetentionTimeSelected) {

                                        // get the retention time value
                                        aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);

                                        // if there is retention time value
                                        if (!(aValue.equals(""))) {

                                            // not in the from and to range
                                            if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                    (Double.parseDouble(aValue) <= aRetentionTimeToValue))) {

                                                // this row should not be selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }

                                        // no retention time value
                                        else {
                                            // ignore all scans with no retention time
                                            if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                                // exclude it from being selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                    }


                                    // if spectrum no is selected and scan to be checked is still true
                                    if (aIsSpectrumNoSelected && aIsScanToBeChecked) {

                                        // get the spectrum no. value
                                        aValue = (String) aTableModel.getValueAt(i, aSpectrumNoColIndex);

                                        // not in the from and to range
                                        if (!((Integer.parseInt(aValue) >= aSpectrumNoFromValue) &&
                                                (Integer.parseInt(aValue) <= aSpectrumNoToValue))) {

                                            // this row should not be selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }


                                    // if precursor m/z is selected and scan to be checked is still true
                                    if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {

                                        // get the precursor m/z value
                                        aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);

                                        // if there is precursor m/z value
                                        if (!(aValue.equals(""))) {

                                            // not in the from and to range
                                            if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                    (Double.parseDouble(aValue) <= aPrecursorMzToValue))) {

                                                // this row should not be selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }

                                        // no precursor m/z value
                                        else {
                                            // ignore all scans with no precursor m/z
                                            if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                                // exclude it from being selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                    }


                                    // if scan to be checked is still true
                                    if (aIsScanToBeChecked) {

                                        // set the selected row
                                        aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                    }

                                } // end row not selected
                            } // end for each row
                        } // end for all the tabs
                    } // end for all the files

                    // for current tab, set all the selected rows where the conditions are met
                    else {

                        // The same rules as the all-tabs loop, limited to the selected tab's
                        // table.
                        aTableModel = (DefaultTableModel)
                                ((JTable) itsTablesList.get(itsTabbedPane.getSelectedIndex())).getModel();


                        // for each row
                        for (int i = 0; i < aTableModel.getRowCount(); i++) {

                            // if the row is not selected
                            if (!(((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue())) {

                                // assume this scan satisfies all the conditions
                                boolean aIsScanToBeChecked = true;

                                // if retention time is checked
                                if (aIsRetentionTimeSelected) {

                                    // get the retention time value
                                    aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);

                                    // if there is retention time value
                                    if (!(aValue.equals(""))) {

                                        // not in the from and to range
                                        if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                (Double.parseDouble(aValue) <= aRetentionTimeToValue))) {

                                            // this row should not be selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    // no retention time value
                                    else {
                                        // ignore all scans with no retention time
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                            // exclude it from being selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }


                                // if spectrum no is selected and scan to be checked is still true
                                if (aIsSpectrumNoSelected && aIsScanToBeChecked) {

                                    // get the spectrum no. value
                                    aValue = (String) aTableModel.getValueAt(i, aSpectrumNoColIndex);

                                    // not in the from and to range
                                    if (!((Integer.parseInt(aValue) >= aSpectrumNoFromValue) &&
                                            (Integer.parseInt(aValue) <= aSpectrumNoToValue))) {

                                        // this row should not be selected
                                        aIsScanToBeChecked = false;
                                    }
                                }


                                // if precursor m/z is selected and scan to be checked is still true
                                if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {

                                    // get the precursor m/z value
                                    aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);

                                    // if there is precursor m/z value
                                    if (!(aValue.equals(""))) {

                                        // not in the from and to range
                                        if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                (Double.parseDouble(aValue) <= aPrecursorMzToValue))) {

                                            // this row should not be selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    // no precursor m/z value
                                    else {
                                        // ignore all scans with no precursor m/z
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                            // exclude it from being selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }


                                // if scan to be checked is still true
                                if (aIsScanToBeChecked) {

                                    // set the selected row
                                    aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                }

                            } // end row not selected
                        } // end for each row
                    } // end for current tab

                    } // end at least one range criterion is checked


                    // Built even when no range criterion was checked, so OK always stores options.
                    List aLoadScanAndAverageParamsList = setValues();

                    // if retrieving scans for all files
                    if (itsIsSpecifyRangeForAllFile) {
                        // for all the tabs or all the files, set the load scans and averaging parameters
                        for(int aTabIndex=0; aTabIndex<itsTabbedPane.getTabCount(); aTabIndex++)  {
                            // The same two objects go into every slot, so all files share one
                            // instance of each.
                            itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams) aLoadScanAndAverageParamsList.get(0);
                            itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters) aLoadScanAndAverageParamsList.get(1);
                        }
                    }


                    // else if retrieving scans for one file only
                    else {
                        // for the currently selected tabs or file, set the load scans and averaging parameters
                        itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = (LoadScansSpecifyRangeParams)
                                aLoadScanAndAverageParamsList.get(0);

                        itsAverageProfilesParametersArray [itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters)
                                aLoadScanAndAverageParamsList.get(1);
                    }

                    // dispose the dialog
                    dispose();

                } // end try

                catch (Exception theException) {
                    theException.printStackTrace();
                }

            } // end if OK button is selected


        } // end of actions() method


    /**
     * To set values of LoadScansSpecifyRangeParams and AverageProfilesParameters from dlg components
     * @return List containing  LoadScansSpecifyRangeParams and  AverageProfilesParameters
     */
    private List setValues()
    {
      // Fresh objects on each call; only checked options are written, so unchecked ones keep the
      // parameter classes' defaults.
      LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
      AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();

      //To set values on LoadScansSpecifyRangeParams
      if(itsMSMByZRangeCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
        aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
        aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
      }
      if(itsMSIntensityCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
        // Parsed straight from the text, which the OK checks ensured is non-blank.
        aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(
            itsMSIntensityDoubleField.getText()));
      }
      if(itsMSMSMByZRangeCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
        aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
        aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
      }
      if(itsMSMSIntensityCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
        aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(
            itsMSMSIntensityDoubleField.getText()));
      }

      //To set values in AverageProfilesParameters only if averaging is allowed
      if(isToAllowAveraging)
      {
        if(itsMSImportPeakTops.isSelected())
        {
          aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
        }
        if(itsMSMSImportPeakTops.isSelected())
        {
          aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
        }
        // MS1 averaging stores a unit string from MenuBundle, with PPM used when neither DA nor
        // MDA is selected, and the tolerance parsed from its field.
        if(itsEnableDisableChkBoxOfMS1Options.isSelected())
        {
          aAverageProfilesParameters.setMS1OptionSelected(true);
          if(itsMSErrTolDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
          }
          else if(itsMSErrTolMDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
          }
          else
          {
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
          }
          aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.
              getText()));
          if(itsMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSBPI(true);
            aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
          }
          if(itsMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSTIC(true);
            aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));
          }
        }
        // MS2 averaging adds the MSMS tolerance and its unit, an optional retention time
        // tolerance, the precursor tolerance in DA or PPM, and optional BPI and TIC values.
        if(itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          aAverageProfilesParameters.setMS2OptionSelected(true);
          if(itsMSMSErrTolDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
          }
          else if(itsMSMSErrTolMDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
          }
          else
          {
            aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
          }
          aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.
              getText()));

          if(itsRetentionTimeErrTolCheckBox.isSelected())
          {
            aAverageProfilesParameters.setRetentionTimeTolerance(true);
            aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(
                itsRetentionTimeErrTolTxtFld.getText()));
          }

          if(itsPrecursorIonErrTolDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
          }
          else
          {
            aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
          }
          aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(
              itsPrecursorIonErrTolTxtFld.getText()));

          if(itsMSMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSBPI(true);
            aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
          }

          if(itsMSMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSTIC(true);
            aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
          }
        }

        // Intensity options are stored only when some averaging group is on: 1 sum, 2 average, 3
        // highest, plus the relative flag and the threshold, which is 0 when blank.
        if(itsEnableDisableChkBoxOfMS1Options.isSelected() || itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          if(itsSumIntensityRadioButton.isSelected())
          {
            aAverageProfilesParameters.setIntensityOption(1);
          }
          else if(itsAvrgIntensityRadioButton.isSelected())
          {
            aAverageProfilesParameters.setIntensityOption(2);
          }
          else if(itsHighestIntensityRadioButton.isSelected())
          {
            aAverageProfilesParameters.setIntensityOption(3);
          }
          aAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());

          if(itsThresholdIntensityTextField.getText().length() > 0)
          {
            aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.
                getText()));
          }
          else
          {
            aAverageProfilesParameters.setThresholdValue(0);
          }
        }
      }
      // Order matters: callers read the range options at index 0 and the averaging options at
      // index 1.
      List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
      return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
    }

    /**
     * To enable/disable MS1 options
     */
    private void enableDisableOfMS1(boolean isEnable)
    {
      // Switches the MS1 controls and always unchecks and clears BPI and TIC. The shared intensity
      // options follow only when the MS2 box is unchecked, so they stay on while either group is
      // on; example: with MS2 on, turning MS1 off leaves them enabled.
      itsMSErrorToleranceLabel.setEnabled(isEnable);
      itsMSErrTolDARadioBtn.setEnabled(isEnable);
      itsMSErrTolMDARadioBtn.setEnabled(isEnable);
      itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
      itsMSErrorToleranceTextField.setEnabled(isEnable);
      itsMSBPICheckBox.setEnabled(isEnable);
      itsMSTICCheckBox.setEnabled(isEnable);
      itsMSBPICheckBox.setSelected(false);
      itsMSTICCheckBox.setSelected(false);
      itsMSBPIField.setText("");
      itsMSTICField.setText("");
      if(!itsEnableDisableChkBoxOfMS2Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    /**
     * To enable/disable MS2 options
     */
    private void enableDisableOfMS2(boolean isEnable)
    {
      // Switches the MS2 controls, always unchecking BPI, TIC and the retention time tolerance and
      // clearing the BPI and TIC text. The intensity options follow only when MS1 is off.
      itsMSMSBPICheckBox.setSelected(false);
      itsMSMSTICCheckBox.setSelected(false);
      itsMSMSBPICheckBox.setEnabled(isEnable);
      itsMSMSTICCheckBox.setEnabled(isEnable);
      itsRetentionTimeErrTolCheckBox.setSelected(false);
      itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
      itsMSMSErrorToleranceLabel.setEnabled(isEnable);
      itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
      itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
      itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
      itsMSMSErrorToleranceTextField.setEnabled(isEnable);
      itsPrecursorIonErrTolLabel.setEnabled(isEnable);
      itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
      itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
      itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
      itsMSMSBPIField.setText("");
      itsMSMSTICField.setText("");
      if(!itsEnableDisableChkBoxOfMS1Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    /**
     * To enable/disable Intensity options
     */
    private void enableDisableOIntensityOption(boolean isEnable)
    {
      // Shared by both averaging groups; called only when the other group's box is unchecked.
      itsIntensitySelectionLabel.setEnabled(isEnable);
      itsSumIntensityRadioButton.setEnabled(isEnable);
      itsAvrgIntensityRadioButton.setEnabled(isEnable);
      itsHighestIntensityRadioButton.setEnabled(isEnable);
      itsThresholdIntensityLabel.setEnabled(isEnable);
      itsThresholdIntensityTextField.setEnabled(isEnable);
      itsRelativeRadioButton.setEnabled(isEnable);
      itsValueRadioButton.setEnabled(isEnable);
    }} // end of LoadBrukerScanSpecifyRangeDlg class

} // end of LoadBrukerScanDialog class
