/*
 * Shows a dialog for a high-throughput lipid search: a table of profiles to check, and one of two
 * parameter panels, MS only or MS and MS/MS. Construction sets the search type and column indexes,
 * builds the widgets and listeners, loads the saved parameters into a panel, then lays everything
 * out. Row clicks, the space key, the header check box and the range dialog all update one shared
 * checked-profile map and its counters. On Search, actions validates the shown panel, and
 * HTPSearchPrgBar filters the checked profiles, calls setValues and closes the dialog.
 */
package com.braderen.simlipid.gui;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import com.braderen.simlipid.data.DefaultParameter;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.product.gui.ViewLog;
import com.braderen.toolkit300.help.HelpDialog;
import java.text.DecimalFormat;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.CategoryClassXMLParser;
import java.awt.Color;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.EventObject;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.EventListenerList;
import com.braderen.product.database.ProfileModule;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import com.braderen.toolkit300.utility.IntegerField;
import javax.swing.table.DefaultTableModel;
import com.braderen.toolkit300.utility.PFileChooser;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import com.braderen.simlipid.control.HTPSearchPrecursorMZAdductXLSFileParser;
import com.braderen.simlipid.data.HTPSearchPrecursorMZAdductInfo;

/**
 * Most state sits in fields that the inner listener, editor and worker classes read and change
 * directly. The checked-profile map, the three selection counters and the column indexes therefore
 * form one contract. Every path that checks or unchecks a row must update the map and the matching
 * counters together. Every reader assumes that the view columns keep the model order set in
 * initializeComponents.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {

    /**
     * The parent frame is kept for the profile manager, the HTP manager, the status bar and the
     * application's activation state, which several branches below read.
     */
    private TopFrame itsTopFrame;
    // labels
    private JLabel itsMSPolarityLabel, itsMSPositiveModeLabel, itsMSNegativeModeLabel,
            itsMSClassLabel, itsMSCategoryLabel, itsProfilePerScanLabel, itsMSTemplateNameLabel,
            itsPercentageSignLabel, itsMSPrecursorIonErrTolLabel, itsMSThreshholdIntensityLabel,
            itsMSAndMSMSTemplateNameLabel, itsMSAndMSMSPolarityLabel, itsMSAndMSMSPositiveModeLabel,
            itsMSAndMSMSNegativeModeLabel, itsMSAndMSMSClassLabel, itsMSAndMSMSCategoryLabel,
            itsMSAndMSMSErrorToleranceLabel, itsMSAndMSMSThreshholdIntensityLabel,
            itsMSAndMSMSPrecIonErrTolLabel, itsMSAndMSMSPercentageSignLabel;
    // combo boxes
    private PComboBox itsMSPolarityComboBox, itsMSTemplateNameComboBox, itsMSAndMSMSTemplateNameComboBox,
            itsMSAndMSMSPolarityComboBox;

    // radio buttons
    private JRadioButton itsMSDARadioBtn, itsMSPPMRadioBtn, itsMSMDARadioBtn,
            itsMSRelativeRadioBtn, itsMSValueRadioBtn, itsHTMLRadioButton,
            itsCSVRadioButton,itsMSExcelRadioButton,
            itsMSAndMSMSPrecIonDARadioBtn, itsMSAndMSMSPrecIonPPMRadioBtn,
            itsMSAndMSMSPrecIonMDARadioBtn,itsMSAndMSMSErrTolDARadioBtn,
            itsMSAndMSMSSearchRadioButton,itsMSAndMSMSErrTolPPMRadioBtn,
            itsMSAndMSMSErrTolMDARadioBtn, itsMSAndMSMSRelativeRadioBtn,
            itsMSAndMSMSValueRadioBtn,itsMSSearchRadioButton;

    // check boxes
    private JCheckBox itsGenerateReportAfterHTPChkBox,itsMSAndMSMSMatchFragmentIonsChkBx,
            itsMSSearchSpecifiedIonChkBx, itsMSAndMSMSSearchSpecifiedIonChkBx,
            itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx,itsRetentionTimeCheckBoxForMS,
            itsDriftTimeCheckBoxForMS,itsRetentionTimeCheckBoxForMSANDMSMS,itsDriftTimeCheckBoxForMSANDMSMS;

    // lists
    private List itsMSMSTemplateNameList, itsMSMSPositiveModeList, itsMSMSNegativeModeList, itsMSTemplateNameList,
            itsMSPositiveModeList, itsMSNegativeModeList,itsEditedProfileNoList,
            itsRejectedProfileNosListForIntensity,itsRejectedProfileNosListForPrecursorMZ;

    private JButton itsEditButton, itsCustomizeReportButton, itsSpecifyRangeButton, itsAgilentCEFIButton,
            itsImportIonSpeciesButton, itsDBSelectButton ;

    // table model
    private HTPLipidSearchModel itsHTPLipidSearchTableModel;

    // table
    private JTable itsProfileTable;

    // scroll panes
    private JScrollPane itsProfileTableScrollPane, itsMSPosModCheckBoxListScrollPane,
            itsMSNegModCheckBoxListScrollPane, itsMSCategoryCheckBoxListScrollPane,
            itsMSClassCheckBoxListScrollPane, itsMSAndMSMSNegModRadioButtonListScrollPane,
            itsMSAndMSMSPosModRadioButtonListScrollPane,itsMSAndMSMSCategoryCheckBoxListScrollPane,
            itsMSAndMSMSClassCheckBoxListScrollPane;

    // JCheckBoxList to display items along with check boxes
    private JCheckBoxList itsMSPositiveModeCheckBoxList, itsMSNegativeModeCheckBoxList, itsMSMSClassCheckBoxList,
            itsMSClassCheckBoxList, itsMSCategoryCheckBoxList, itsMSAndMSMSClassCheckBoxList,
            itsMSAndMSMSCategoryCheckBoxList;


    /**
     * The help index is passed to the help dialog and to every precursor edit dialog opened from
     * this one.
     */
    private String itsHelpIndex = "";

    // text of the profile per scan label
    private String itsProfilePerScanLabelText;

    /**
     * Maps each category name to its list of class names, parsed from the category-class file. The
     * key order fixes the order of the category and class check boxes in all three panels, so the
     * arrays built from it stay aligned with it.
     */
    private Map itsCategoryClassMap;

    /**
     * Each index map links a category name to the positions of its class check boxes in the
     * matching class list. The MS map comes from the parser, and its values are used as list
     * positions as they are. The other two maps are filled here with positions plus one, so their
     * readers subtract one. The checked-profile map links a profile number to its row vector and
     * keeps the order in which rows were checked.
     */
    private Map itsMSCategoryClassIndexMap, itsMSMSCategoryClassIndexMap, itsCheckedProfileNoProfileDataVectorMap,
    itsMSAndMSMSCategoryClassIndexMap;

    /**
     * Check box objects that back the category and class lists. Their lengths are the loop bounds
     * used whenever these lists are cleared, restored or read.
     */
    private Object[] itsMSMSCategoryObjArray, itsMSMSClassObjArray, itsMSCategoryObjArray, itsMSClassObjArray,
    itsMSAndMSMSCategoryObjArray, itsMSAndMSMSClassObjArray;

    /**
     * Parser of the lipid parameter file. It supplies the polarity choices and the positive and
     * negative adduct names, and it is passed on to the edit dialog and to the ion species file
     * parser.
     */
    private LipidParamXMLParser itsLipidParamXMLParser;

    /**
     * Parameter object for the MS and MS/MS panel. It is taken from itsHTPSearchParameters,
     * replaced when a template is chosen, and written back by setValues before the dialog closes.
     */
    private MSMSDataSearchParameters itsMSMSDataSearchParameters;

    /**
     * Parameter object for the MS panel. In the MS and MS/MS search it also receives the precursor
     * tolerance, threshold, polarity, adducts and retention and drift time settings, so this
     * object is filled whichever search runs.
     */
    private MSDataSearchParameters itsMSDataSearchParameters;

    // sizes of text fields, buttons, combo boxes and lists
    private final int TXT_BOX_WIDTH = 48, TXT_BOX_HEIGHT=20, BUTTON_WIDTH = 70,
            BUTTON_HEIGHT = 23, COMBO_BOX_WIDTH = 90,POLARITY_LIST_WIDTH=125,CATCLASS_LIST_WIDTH = 196,LIST_HEIGHT = 85;

    // text fields
    private FloatField itsMSErrorToleranceTextField, itsMSThresholdIntensityTextField,
            itsMSAndMSMSPrecIonErrorTolTxtFld,itsMSAndMSMSErrorTolTxtFld,
            itsMSAndMSMSThresholdIntensityTextField;

    // vector to hold tableData
    private Vector itsDataVector;

    /**
     * These counters are kept in step with the checked-profile map. A row whose MS level text is
     * "0" or "1" counts as level one, and any other level counts as level two.
     * itsNoOfSelectedProfilesCounter counts both kinds. Search refuses to start while both level
     * counters are zero.
     */
    private int itsCheckedMSLevelOneProfileCounter = 0, itsCheckedMSLevelTwoProfileCounter = 0, itsNoOfSelectedProfilesCounter = 0;
    /**
     * The fields here are: the row count, taken once when the table is built; the cap on checked
     * rows; the class count reported by the category parser, which sizes the MS class array; and
     * the MS and MS/MS profile counts from the caller, which decide which search radio buttons
     * stay usable.
     */
    private int itsTotalNoOfProfiles = 0, itsMaxProfileAllowedCount = -1, itsMSTotalNoOfCategoryClasses,itsMSProfileCounter,
    itsMSMSProfileCounter;

    // To capture the col index values
    private int itsSNoColIndex,itsProfileParentNameColIndex,itsProfileNameColIndex,itsMSLevelColIndex,itsPrecursorMZColIndex
    ,itsIonSpeciesColIndex,itsPrecursorIntensityColIndex,itsRetentionTimeColIndex,itsChargeStateColIndex,itsCheckBoxColIndex,
    itsProfileNoHiddenColIndex,itsDriftTimeHiddenColIndex;

    // GenerateReportParams of MS and MS/MS data
    private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam,
    itsGenerateReportWatersMSHTPSearchResultsParam,itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;

    /**
     * Adduct lists of the MS and MS/MS panel. Each row is a radio button, and the polarity
     * listener puts the enabled list's buttons into a button group so that at most one adduct is
     * on.
     */
    private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList, itsMSAndMSMSNegModeRadioButtonList;
    //panels
    private JPanel itsSearchParameterPanel, itsMSSearchParametersPanel,itsMSAndMSMSSearchParametersPanel
    ,itsMSSearchSpecifiedIonCheckBoxIBtnPanel,itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel,itsSelectDbPanel;

    // flags
    private boolean isMSAndMSMSParamSet = true,isWatersHTPSearch = false,itsIsHTPSearchParamPersisted
    ,isAgilentHTPSearch = false, itsIsErrorFlag = false, isMSParamSet= true, isMSMSParamSet = true,itsIsLCMSHTPSearch = false;

    /**
     * Database choice dialog. It stays null until the database button is pressed, and setValues
     * copies its list only when the dialog exists and the list is not empty.
     */
    private SelectDataBaseDlg  itsDbNameSelectDlg = null;

    /**
     * Saved search settings from the caller. They supply both parameter objects, the database list
     * and which search radio button was used last.
     */
    private HTPSearchParameters itsHTPSearchParameters;

    /**
     * Read once in the constructor. It decides whether the database button, the hidden drift time
     * column and the retention and drift time tolerance widgets exist.
     */
    private boolean itsIsSLEEClient;

    /**
     * Retention and drift time tolerance fields, one pair per panel. They are built only for the
     * SLEE client outside the LC-MS search, and each is enabled only while its check box is on.
     */
    private DoubleField itsRetentionTimeFieldForMS,itsDriftTimeFieldForMS,itsRetentionTimeFieldForMSANDMSMS,itsDriftTimeFieldForMSANDMSMS;

    /**
     * Maps the profile number to the MS level for checked profiles rejected by the retention or
     * drift time checks during a search. It is a TreeMap, so the log lists these profiles in
     * ascending profile number.
     */
    private Map<Integer, Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();
    /**
     * Option for carbon-carbon fragments in fatty acid chains. setValues copies its state into the
     * MS/MS parameter object.
     */
    private JCheckBox itsCCFragmentsFattyAcidChkBx;

    /**
     * Stores the inputs and decodes the search type before building any widget, because
     * initializeComponents reads the flags, lists and parameter objects set here, and setLayout
     * places what it builds. The two template name lists passed in are changed: each gains a
     * placeholder entry at index 0.
     */
    public HTPLipidSearchDlg(TopFrame theParentFrame,
            Vector theDataVector, List theMSTemplateNameList,List theMSMSTemplateNameList,
            LipidParamXMLParser theLipidParamXMLParser, int theMaxProfilesCount,String theHelpFileIndex,
            List theProfileCountersList,HTPSearchParameters theHTPSearchParameters,
            boolean theIsHTPSearchParamPersisted,int theHTPSearchType ) {

        super(theParentFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"));
        itsTopFrame = theParentFrame;
        itsDataVector = theDataVector;
        itsMSTemplateNameList = theMSTemplateNameList;
        itsMSMSTemplateNameList = theMSMSTemplateNameList;
        itsLipidParamXMLParser = theLipidParamXMLParser;
        itsMaxProfileAllowedCount = theMaxProfilesCount;
        itsHelpIndex = theHelpFileIndex;

        // MS and MS/MS profile counts
        itsMSProfileCounter = (Integer) theProfileCountersList.get(0);
        // Element 0 of the counters list, read just above, is the MS profile count, and element 1
        // is the MS/MS count. Both must be Integer objects, otherwise the casts throw.
        itsMSMSProfileCounter = (Integer) theProfileCountersList.get(1);

        // Both parameter objects are taken from the saved settings before any widget exists,
        // because the tolerance and threshold fields are built from their stored ranges.
        itsHTPSearchParameters = theHTPSearchParameters;
        itsMSMSDataSearchParameters=itsHTPSearchParameters.getMSMSDataSearchParameters();
        itsMSDataSearchParameters=itsHTPSearchParameters.getMSDataSearchParameters();

        // Types 1, 2 and 4 each raise one flag. Any other value leaves all three flags false,
        // which the code treats as the plain search: the only one that offers ion species import
        // and the ignore-imported-ions option.
        if(theHTPSearchType == 2)
            isWatersHTPSearch = true;
        else if(theHTPSearchType ==1)
            isAgilentHTPSearch = true;
        else if(theHTPSearchType == 4)
            itsIsLCMSHTPSearch = true;

        itsIsHTPSearchParamPersisted = theIsHTPSearchParamPersisted;
        // The client mode is read once here and then only this field is tested, so the mode stays
        // fixed while the dialog is open.
        itsIsSLEEClient = Utility.isSLEEClient();

        // pack runs after setLayout so that the dialog takes the preferred sizes set on the table,
        // lists and fields.
        initializeComponents();
        setLayout();
        pack();

    }	
	
	
	/**
	 * Builds all widgets in a fixed order: column indexes and buttons; the profile table with its
	 * renderers, editor and check handlers; the MS panel widgets; the MS and MS/MS widgets; and
	 * last, the saved parameters loaded into one panel. Listeners made early refer to fields made
	 * later, which works because they only run after construction. The direct calls to
	 * setMSParameters and setMSAndMSMSParameters at the end need every widget they touch to exist
	 * already.
	 */
	protected void initializeComponents()
	{ 
		super.initializeComponents();		
		// For the SLEE client, the database list shared through SelectDataBaseDlg is emptied. It
		// is then replaced by the saved list when one exists, so the choice starts from this
		// search's saved databases.
		if(itsIsSLEEClient){
			SelectDataBaseDlg.itsDBNameList.clear();
			
			if(itsHTPSearchParameters.getDatabaseList()!=null)
				SelectDataBaseDlg.itsDBNameList = itsHTPSearchParameters.getDatabaseList();	
		}
		// Model column positions. The plain, LC-MS and type 2 searches have an ion species column
		// at 5, so intensity is 6, retention time 7, charge state 8, the check box 9, the hidden
		// profile number 10 and, for the SLEE client, the hidden drift time 11. Type 1 has no ion
		// species column, so everything from intensity onward moves down one.
		// itsIonSpeciesColIndex then points at intensity, and every read of it is guarded by the
		// type 1 flag.
		itsSNoColIndex = 0;
		itsProfileParentNameColIndex = 1;
		itsProfileNameColIndex = 2;
		itsMSLevelColIndex = 3;
		itsPrecursorMZColIndex=4;
		itsIonSpeciesColIndex = 5; 
		
		// Type 1 example: the check box is column 8, the hidden profile number 9 and the hidden
		// drift time 10. The shown columns end at charge state, column 7.
		if (isAgilentHTPSearch){			
			itsPrecursorIntensityColIndex = 5;		
			itsRetentionTimeColIndex = 6 ;
			itsChargeStateColIndex = 7;
			itsCheckBoxColIndex= 8;
			itsProfileNoHiddenColIndex = 9; 
			if(itsIsSLEEClient){
				itsDriftTimeHiddenColIndex = 10;
			}

		} else{			
			itsPrecursorIntensityColIndex= 6;
			itsRetentionTimeColIndex = 7 ;
			itsChargeStateColIndex = 8;
			itsCheckBoxColIndex=9;
			itsProfileNoHiddenColIndex = 10;
			if(itsIsSLEEClient){
				itsDriftTimeHiddenColIndex = 11;
			}
		}	
		
		// Adduct labels are built as OPENING_BRKT + name + CLOSING_BRKT. Saved adduct lists hold
		// these full labels, because setValues stores the check box text and setMSParameters
		// compares against it.
		String OPENING_BRKT = MenuBundle.getValue("OPENING_BRKT"); 
		String CLOSING_BRKT = MenuBundle.getValue("CLOSING_BRKT"); 

		// Profile numbers whose precursor m/z, charge state or ion species were edited in this
		// dialog. Each add is guarded by a contains check, and the list goes to the HTP manager
		// after a search.
		itsEditedProfileNoList = new ArrayList();
		
		// Initialize list of Profile Nos rejected for intensity
		itsRejectedProfileNosListForIntensity = new ArrayList();
		
	    // Initialize list of Profile Nos rejected for precursor m/z
		itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
		
		// Type 1 rows are compounds rather than scans, so the count label uses that wording.
		if(isAgilentHTPSearch)
			itsProfilePerScanLabelText= MenuBundle.getValue("PROFILES_PER_COMPOUNDS_LABEL");
		else
			itsProfilePerScanLabelText= MenuBundle.getValue("PROFILES_PER_SCAN_LABEL");
		// The label starts at 0. It is rewritten as checked/total once the table exists and after
		// every check change, for example "...: 3/12".
		itsProfilePerScanLabel = new JLabel(itsProfilePerScanLabelText+": "+"0");	
		
		
		// Initialize itsEditButton JButton
		itsEditButton = new JButton(MenuBundle.getValue("EDIT_LBL"));
		// Minimum, maximum and preferred size are all 70 by 23, so no layout manager stretches or
		// shrinks the button.
		itsEditButton.setMinimumSize(new Dimension(70, 23));
		itsEditButton.setMaximumSize(new Dimension(70, 23));
		itsEditButton.setPreferredSize(new Dimension(70, 23));
		itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_LBL"));
		
		// actions matches the command set above and opens the edit dialog for the selected row.
		itsEditButton.addActionListener(this.itsBtnListener);
		
		
		// Initialize itsSpecifyRangeButton
		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		
		// Ion species import is offered only in the plain search, and the button is disabled when
		// the application is not activated.
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
		{
			// Initialize itsImportIonSpeciesButton
			itsImportIonSpeciesButton = new JButton(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setActionCommand(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.addActionListener(itsBtnListener);
			if(itsTopFrame.getApp().isActivated()==false)
			{
				itsImportIonSpeciesButton.setEnabled(false);
			}
		}
		
		// Initialize itsOkBtn
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		// The OK button becomes Search. actions matches the SEARCH_LBL command, so the label and
		// the command use the same key.
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));
		
		
		// to initialize contents of Polarity Combo Boxes
		String[] aPolarityArray = null;		
		// Polarity choices from the parameter file. The same array fills both polarity combos, and
		// a selection at index 0 is refused on Search.
		List aPolarityList = itsLipidParamXMLParser.getPolarityList();
		
		// The list is copied into a String array so the same choices can fill both polarity combo
		// boxes.
		aPolarityArray = new String[aPolarityList.size()];
		for (int i = 0; i < aPolarityArray.length; i++){
			aPolarityArray[i] = (String)aPolarityList.get(i);
		}
		
		// The MS/MS adduct lists and the MS ones (read again further down) come from the same
		// parser calls. Their sizes are the loop bounds for every walk over an adduct list.
		itsMSMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();		
		
		// to initialize contents of radio buttons
		Object[] aTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
		// Only the lengths of the two arrays built here are read later, as loop bounds when the MS
		// and MS/MS radio lists are filled. Both lengths equal the parser list sizes.
		for (int i = 0; i < aTempPosObjArray.length; i++) {
			aTempPosObjArray[i] = new JRadioButton(
					OPENING_BRKT
							+ (String) itsMSMSPositiveModeList.get(i)
							+ CLOSING_BRKT);
			
		}
		
		Object[] aTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
		for (int i = 0; i < aTempNegObjArray.length; i++) {
			aTempNegObjArray[i] = new JRadioButton(
					OPENING_BRKT
							+ (String) itsMSMSNegativeModeList.get(i)
							+ CLOSING_BRKT);

		}
		
		//  category class tab
		
		// Load category and class information
		setCategoryClassInformation();		

		// to initialize category class list
		Object[] aCategoryNameArray = null;
		// The call just above parses the category-class file and replaces the category map, the MS
		// index map and the class count. The array built next is one shorter than the category
		// count because the polyketides category is skipped. That category must therefore be among
		// the map keys; otherwise the loop writes one entry past the end.
		itsMSMSCategoryClassIndexMap= new LinkedHashMap();
		aCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		// the polyketides category is left out
		itsMSMSCategoryObjArray = new Object[aCategoryNameArray.length-1];

		// aCounter is the next free slot in the category array. aClassSize sums the class counts
		// of the kept categories and sizes the class array built next.
		int aCounter = 0;
		int aClassSize = 0;

		JCheckBox aCategoryCheckBox = null;
		JCheckBox aClassCheckBox = null;
		String aCategoryName = "";
		for (int i = 0; i < aCategoryNameArray.length; i++) {
			// all category check boxes other than polyketides are selected by default
			if (!aCategoryNameArray[i].equals(MenuBundle.getValue("POLYKETIDESLIPIDS_CATEGORY_NAME")))
			{
				aCategoryName = (String) aCategoryNameArray[i];
				aCategoryCheckBox = new JCheckBox(aCategoryName);
				aCategoryCheckBox.setSelected(true);
				aCategoryCheckBox.setName(aCategoryName);
				aCategoryCheckBox.addChangeListener(new MSMSCategoryCheckBoxAction());
				itsMSMSCategoryObjArray[aCounter]=(Object) aCategoryCheckBox;
				aClassSize += ((List) itsCategoryClassMap.get(aCategoryName))
						.size();
				aCounter++;
				aCategoryCheckBox = null;
			}
		}
		aCategoryName = "";

		// aIndex is raised before it is stored, so each index list holds positions plus one.
		// Example: category A with 2 classes and category B with 3 give A = [1, 2] and B = [3, 4,
		// 5], for array slots 0 to 4. MSMSCategoryCheckBoxAction subtracts one before reading the
		// list.
		int aIndex = 0;
		itsMSMSClassObjArray = new Object[aClassSize];
		for (int i = 0; i < itsMSMSCategoryObjArray.length; i++) {
			List aTempList = (List) itsCategoryClassMap
					.get(((JCheckBox)itsMSMSCategoryObjArray[i]).getName());
			List aClassIndexList = new ArrayList();

			for (int j = 0; j < aTempList.size(); j++) {
				aClassCheckBox = new JCheckBox((String) aTempList.get(j));
				aClassCheckBox.setSelected(true);
				aClassCheckBox.setName((String) aTempList.get(j));

				itsMSMSClassObjArray[aIndex++] = aClassCheckBox;
				aClassIndexList.add(new Integer(aIndex));
				aClassCheckBox = null;
			}
			itsMSMSCategoryClassIndexMap.put(
					((JCheckBox)itsMSMSCategoryObjArray[i]).getName(),
					aClassIndexList);
			aTempList = null;
			aClassIndexList = null;
		}

		// The class list starts disabled. Individual class boxes are enabled or disabled by the
		// category listener.
		itsMSMSClassCheckBoxList= new JCheckBoxList();
		itsMSMSClassCheckBoxList.setListData(itsMSMSClassObjArray);
		itsMSMSClassCheckBoxList.setEnabled(false);
		itsMSMSClassCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		// to initialize contents of MSMS Template Combo Box
		itsMSMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));		

		// The caller's list received the placeholder at index 0 just above. Index 0 of the
		// template combo therefore means no template, and the combo's listener acts only on larger
		// indexes.
		Object[] aMSMSTemplateName = itsMSMSTemplateNameList.toArray();
		// The header order must match the column indexes set above. The ion species header is left
		// out for type 1. The trailing empty headers stand for the check box, the hidden profile
		// number and, for the SLEE client, the hidden drift time.
		Vector aHeaderVector = new Vector();
		aHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
		aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));
		// Column 2's header names the compound for type 1 and the scan otherwise.
		// itsProfileNameColIndex points at this column, and itsProfileParentNameColIndex at column
		// 1.
		if(isAgilentHTPSearch){
			aHeaderVector.add(MenuBundle.getValue("COMPOUND_NAME_LBL"));
		}
		else{
			aHeaderVector.add(MenuBundle.getValue("SCAN_NAME"));
		}

		
		
		aHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aHeaderVector.add(MenuBundle.getValue("PARENT_ION_MZ"));
		if(!isAgilentHTPSearch){
			aHeaderVector.add(MenuBundle.getValue("ION_SPECIES_LBL"));
		}
		aHeaderVector.add(MenuBundle.getValue("INTENSITY"));
		aHeaderVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aHeaderVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aHeaderVector.add("");
		aHeaderVector.add("");
		if(itsIsSLEEClient){
			aHeaderVector.add("");}	

		// The model is then told the search type: 1 and 2 for the two typed searches, and 3 for
		// everything else, LC-MS included.
		itsHTPLipidSearchTableModel = new HTPLipidSearchModel(itsDataVector, aHeaderVector);
		// search type: 1 Agilent, 2 Waters, 3 other
		if (isAgilentHTPSearch) {
			itsHTPLipidSearchTableModel
					.setHTPSearchType(1);
		} else if (isWatersHTPSearch) {
			itsHTPLipidSearchTableModel
					.setHTPSearchType(2);
		} else {
			itsHTPLipidSearchTableModel
					.setHTPSearchType(3);
		}
		// The overrides choose renderers and editors by the cell's own class when the column class
		// is only Object. Cells holding booleans or components in an Object column therefore still
		// get a matching renderer and editor.
		itsProfileTable = new JTable(itsHTPLipidSearchTableModel){

			// Returns the appropriate renderer for the cell specified by this row and column.
			public TableCellRenderer getCellRenderer(int theRow, int theColumn){

				TableColumn aTableColumn = getColumnModel().getColumn(theColumn);

				TableCellRenderer aRenderer = aTableColumn.getCellRenderer();

				// A renderer set on the column wins. Otherwise the default renderer for the
				// resolved class is used.
				if(aRenderer == null)
				{

					Class aClass = getColumnClass(theColumn);

					// A plain Object column class gives no type, so use the class of the cell value
					if (aClass.equals(Object.class))
					{
						// Example: a Boolean value in an Object column gets the table's Boolean
						// renderer, while a String falls back through its superclass to the Object
						// renderer registered below. A null cell keeps the Object class.
						Object aObject = getValueAt(theRow, theColumn);
						if (aObject != null) {
							aClass = this.getValueAt(theRow, theColumn).getClass();
						}											
					}

					// getDefaultRenderer walks up the superclass chain until it finds a
					// registration, so every class ends at least at the Object renderer.
					aRenderer = getDefaultRenderer(aClass);																	
				} 


				return aRenderer;
			}		




			// Returns the appropriate editor for the cell specified by this row and column.
			public TableCellEditor getCellEditor(int theRow, int theColumn) {
				
						TableColumn aTableColumn = getColumnModel().getColumn(theColumn);

						// The column's own editor is read, but it is always replaced by the
						// default editor for the resolved class, so only setDefaultEditor
						// registrations take effect. A JCheckBox or other component value
						// resolves, through the superclass walk, to the JComponent editor
						// registered below.
						TableCellEditor aEditor = aTableColumn.getCellEditor();
						Class aClass = getColumnClass(theColumn);
						if (aClass.equals(Object.class)){

							Object aObject = getValueAt(theRow, theColumn);
							if (aObject != null) {
								aClass = this.getValueAt(theRow, theColumn).getClass();
							}									

						}
						
						
						aEditor= getDefaultEditor(aClass);

				return aEditor;
			}
		
		};

		// The total row count is fixed here. The label's denominator is never recomputed later.
		itsTotalNoOfProfiles =  itsProfileTable.getRowCount();
		itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);	
		
		// Set Cell Renderer to JTable
		((JTable) itsProfileTable).setDefaultRenderer(Object.class, new ProfileTableCellRenderer());
		
		
		// Set Cell Editor to JTable
		itsProfileTable.setDefaultEditor(JComponent.class, new ProfileTableCellEditor());
	
		// Disable reordering of columns
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
				
		// Single selection keeps getSelectedRow meaningful for the edit button and the check
		// handlers. Column reordering is also disabled just above, so view column positions equal
		// model positions, and the code reads view cells with model indexes.
		itsProfileTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		
		itsHTPLipidSearchTableModel.setColumnIdentifiers(aHeaderVector);

		// Remove hidden drift time and profile number columns from itsProfileTable
		if(itsIsSLEEClient){
			// The drift time column, the last one, is removed before the profile number column. In
			// the other order the column model would shrink first, and index 11 would no longer
			// exist. Both values stay in the model and are read with getModel().getValueAt.
			itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsDriftTimeHiddenColIndex));
		}
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsProfileNoHiddenColIndex));	
		
		// Fix the columns that should be editable.
		int[] aEditingCols = new int[1];  
		aEditingCols[0]=itsCheckBoxColIndex;  		
		// setEditingColumns takes the model indexes that may be edited. Here that is only the
		// check box column.
		itsHTPLipidSearchTableModel.setEditingColumns(aEditingCols);
		
		// Attach a header listener to the JTableHeader and handle as needed.
		 itsHTPLipidSearchTableModel.addHeaderListener(itsProfileTable.getTableHeader());
		 
		 // Set Images for image based columns in table header
		 setHeaderImages();

		 // Sort arrow renderers were set just above on every column but the last. The last column
		 // is the check box column, which gets the check box header next.
		 HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();

		 // The header check box drives HeaderCheckBoxItemListener, which checks or unchecks every
		 // row at once.
		 CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);

		// Set CheckBoxHeader for itsCheckBoxColumn
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setHeaderRenderer(aCheckBoxHeader);
	 
		 // Set Column Size
		 itsProfileTable.getColumnModel().getColumn(itsSNoColIndex).setPreferredWidth(35);
		 // Widths are set by view index. This works because the hidden columns were removed from
		 // the end, so the first columns keep the model positions.
		 itsProfileTable.getColumnModel().getColumn(itsProfileParentNameColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsProfileNameColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsMSLevelColIndex).setPreferredWidth(70);
		 itsProfileTable.getColumnModel().getColumn(itsPrecursorMZColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsPrecursorIntensityColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsRetentionTimeColIndex).setPreferredWidth(92);
		 itsProfileTable.getColumnModel().getColumn(itsChargeStateColIndex).setPreferredWidth(92);
		 // The check box column is pinned at 19 pixels by setting its preferred, maximum and
		 // minimum widths.
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setPreferredWidth(19);
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMaxWidth(19);
		 itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMinWidth(19);
		 
		// To set tooltip for column
		 itsProfileTable.getTableHeader().
		 		addMouseMotionListener(new MouseMotionAdapter() {
		 	
							  // Shows the hovered column's name as the header tooltip. Columns
							  // with an empty name, such as the check box column, get no tooltip.
							  public void mouseMoved(MouseEvent theMouseEvent) {
								String aColumnName = itsProfileTable.
								
								getColumnName(itsProfileTable.getTableHeader()
							  							. columnAtPoint(new Point(theMouseEvent.getX(), 
												   									theMouseEvent.getY())));
								  if (!aColumnName.equals("")){
									  itsProfileTable.getTableHeader().setToolTipText(aColumnName); }
								  else {
									  itsProfileTable.getTableHeader().setToolTipText(null);
								  }
							  }
		 });
		 
		 
		 // Create map of checked profile no and profile data
		 itsCheckedProfileNoProfileDataVectorMap = new LinkedHashMap();
		 // Initial for first list selection
		 if(itsTotalNoOfProfiles>0)
			 itsProfileTable.setRowSelectionInterval(0, 0);
		 
		 // The activation state is read once and reused for the selection listener and for the
		 // default category selection. The first row was selected above, before the selection
		 // listener below was attached.
		 boolean aIsApplicationActivated  = itsTopFrame.getApp().isActivated();
		 
		 if(aIsApplicationActivated)
		 {
			 // To add listener to profile table
			 itsProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				
				// Keeps the edit button enabled only while a row is selected. The listener is
				// attached only when the application is activated; otherwise showDlg disables the
				// button and nothing enables it again.
				public void valueChanged(ListSelectionEvent theListSelectionEvent) {
					if(itsProfileTable.getSelectedRow()!=-1){
						itsEditButton.setEnabled(true);
					} else {
						itsEditButton.setEnabled(false);
					}	
				}
			});			 			 
		 }
		 // To add listener to check boxes in table
		 
		 String MSLEVEL_ONE_STR = "1";
		 // The MS level column holds text. In every handler below, "1" and "0" count as level one,
		 // and any other text counts as level two.
		 String MSLEVEL_ZERO_STR = "0";
		 // Handles a click on a check box cell; the value read is the cell's new state. Checking,
		 // under the cap: a row with a precursor m/z is added; an MS level one or zero row without
		 // one is added too; an MS/MS row without one opens the edit offer and stays unchecked
		 // unless the edit is confirmed. At the cap, the check is undone. Unchecking removes the
		 // row and decrements the counters only if the row was in the map.
		 itsProfileTable.addMouseListener(new MouseAdapter() {
			 
			 
							public void mouseReleased(MouseEvent theMouseEvent) {
								int aSelectedRowNumber = -1;   
								int aProfileNumber = -1;
								// Only clicks in the check box column change anything; clicks in
								// other columns just select the row.
								if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex){
									aSelectedRowNumber = itsProfileTable.getSelectedRow();
									// The profile number lives in a column removed from the view,
									// so it is read from the model.
									aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
									if(((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue()){
										// Example: with a cap of 50 and 50 rows already checked,
										// checking a 51st row is undone with a message.
										if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount){
											// Create map of checked profile no and profile data
											String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
											
											// Both values are read through the view, which holds
											// the same column order as the model for these
											// indexes.
											String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
											if(aPrecursorMZValue.equals("")){
												if(aMSLevelValue.equals(MSLEVEL_ONE_STR)||aMSLevelValue.equals(MSLEVEL_ZERO_STR)){
													// containsKey keeps a repeated event from counting
													// the same profile twice.
													if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
														itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));
														itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
														itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
													} 
												} else{    
												// An MS/MS row needs a precursor m/z before it can
												// be searched, so the user is offered the edit
												// dialog.
												int aOption = JOptionPane.showConfirmDialog(itsParentFrame,MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
												if(aOption==JOptionPane.YES_OPTION){
													String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
													String aIonSpeciesValue = "";
													if(!isAgilentHTPSearch){
														aIonSpeciesValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
													}
													// The last argument is the flag that the edit button
													// passes as "MS level above one". Only such rows
													// reach this point, so it is true here.
													HTPEditDlg aEditPrecusorMZChargeStateDlg = new HTPEditDlg(itsTopFrame,itsLipidParamXMLParser,aPrecursorMZValue,aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
													
													// A result of 0 means the edit was confirmed. The
													// new values are written to the model, the row is
													// checked explicitly, and it is counted as level
													// two.
													if(aEditPrecusorMZChargeStateDlg.showDlg()==0){													
														itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
														itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
														itsProfileTable.getModel().setValueAt(true,aSelectedRowNumber,itsCheckBoxColIndex);
														if(!isAgilentHTPSearch){
															itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
														}
													
														itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));						
														// Each profile is recorded once, so the HTP manager
														// receives every edited profile after the search.
														if(itsEditedProfileNoList.contains(aProfileNumber)==false){
															itsEditedProfileNoList.add(aProfileNumber);
														}
														itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
														itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
													} else{
														// The edit was cancelled: the check is undone and
														// any map entry is removed, so the counters stay
														// unchanged.
														itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
														itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
													}
													
												} else{
													// The user declined to edit: the row is unchecked
													// again and nothing is counted.
													itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber,itsCheckBoxColIndex);
													itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
												}
											}
											} else {											
												// With a precursor m/z, any MS level can be checked,
												// and the MS level text decides which counter grows.
												if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
													itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));	
													if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
														itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
													else
														itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
													itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
												}
											}
											
										}else{
											// Over the cap: the user is told the limit, the check
											// is undone, and the total counter is held at the cap
											// value.
											JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") +" "+ itsMaxProfileAllowedCount +" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
											itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
											itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
										}
										
									} else {
										// Decrements happen only for profiles found in the map, so
										// unchecking a row that was never counted leaves the
										// counters alone.
										if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == true){
											itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));   
											String aMSLevelValue = (String) itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
											if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
												itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
											else
												itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
											itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter-1;
										}										
										
									}
									// The label shows the checked rows over the total fixed at
									// build time, for example "...: 4/20".
									itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
								}
							}			 
						});  
		 // Space key toggles the check box of the selected row
		 itsProfileTable.addKeyListener(new KeyAdapter(){
			 // Applies the same rules as the mouse handler to the space key. Key listeners run
			 // before the table's own key handling, so the value read here is the state before the
			 // toggle. That is why this handler tests for false where the mouse handler tests for
			 // true.
			 public void keyPressed(KeyEvent theKeyEvent){
				 if( theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE ){
						 int aSelectedRowNumber = -1;   
						 int aProfileNumber = -1;
						 if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex){
							 aSelectedRowNumber = itsProfileTable.getSelectedRow();
							 aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
							 // The row is unchecked now, so this branch is the checking path, with
							 // the same cap, precursor and edit rules as the mouse handler.
							 if(((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue()==false){
								 if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount){
									 // Create map of checked profile no and profile data
									 String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
									 String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
									 if(aPrecursorMZValue.equals("")){
										 if(aMSLevelValue.equals(MSLEVEL_ONE_STR)||aMSLevelValue.equals(MSLEVEL_ZERO_STR)){
											 if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
												 itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));
												 itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
												 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
											 } 
										 } else{    
											 int aOption = JOptionPane.showConfirmDialog(itsParentFrame,MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
											 if(aOption==JOptionPane.YES_OPTION){
												 String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
												 String aIonSpeciesValue = "";
												 if(!isAgilentHTPSearch){
													 aIonSpeciesValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
												 }
												 HTPEditDlg aEditPrecusorMZChargeStateDlg = new HTPEditDlg(itsTopFrame,itsLipidParamXMLParser,aPrecursorMZValue,aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
												 if(aEditPrecusorMZChargeStateDlg.showDlg()==0){													
													 itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
													 itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
													 itsProfileTable.getModel().setValueAt(true,aSelectedRowNumber,itsCheckBoxColIndex);
													 if(!isAgilentHTPSearch){
														 itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
													 }														
													 itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));						
													 if(itsEditedProfileNoList.contains(aProfileNumber)==false){
														 itsEditedProfileNoList.add(aProfileNumber);
													 }
													 itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
													 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
												 } else{
													 itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
													 itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
												 }														
											 } else{
												 itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber,itsCheckBoxColIndex);
												 itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));
											 }
										 }
									 } else {											
										 if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == false){
											 itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,(Vector)itsDataVector.get(aSelectedRowNumber));	
											 if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
												 itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter+1;
											 else
												 itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter+1;
											 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter+1;
										 }											
									 }										
								 }else{
									 JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") +" "+ itsMaxProfileAllowedCount +" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE,JOptionPane.INFORMATION_MESSAGE);
									 itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
									 itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;
								 }
								 
							 } else {
								 if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber) == true){
									 itsCheckedProfileNoProfileDataVectorMap.remove(new Integer(aProfileNumber));   
									 String aMSLevelValue = (String) itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
									 if(aMSLevelValue.equals(MSLEVEL_ONE_STR)|| aMSLevelValue.equals(MSLEVEL_ZERO_STR))
										 itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
									 else
										 itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
									 itsNoOfSelectedProfilesCounter = itsNoOfSelectedProfilesCounter-1;
								 }										
								 
							 }
						 }		 
						 // The label is refreshed on every space press, whether or not the check
						 // box column was selected.
						 itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
					 
				 }
			 }
		 });
		 
		// Initialize Profile Scroll Pane With Table
		itsProfileTableScrollPane = new JScrollPane(itsProfileTable);
		// The table viewport is fixed at 675 by 100 pixels through all three size bounds.
		itsProfileTableScrollPane.setMaximumSize(new Dimension(675, 100));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(675, 100));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(675, 100));
		
		// Set Mnemonics
		itsEditButton.setMnemonic(KeyEvent.VK_E);
		itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_Y);
		
		
		itsMSPositiveModeLabel=new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		itsMSNegativeModeLabel=new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		
		// For MS
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		// Unit buttons for the MS precursor tolerance. Through
		// ErrorToleranceRadioButtonActionListener, each button resets the field's range and value
		// to the chosen unit. Da starts selected, and setMSParameters later selects the saved
		// unit.
		itsMSDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsMSDARadioBtn.setSelected(true);
		itsMSDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSPPMRadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSMDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSMDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		ButtonGroup aMSButtonGroup = new ButtonGroup();
		aMSButtonGroup.add(itsMSDARadioBtn);
		aMSButtonGroup.add(itsMSMDARadioBtn);
		aMSButtonGroup.add(itsMSPPMRadioBtn);
		
		// Relative or absolute threshold. Relative shows the percent sign. On Search, the
		// threshold's maximum becomes the parameter maximum for relative and 100000000 for
		// absolute.
		itsMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_R);
		itsMSRelativeRadioBtn.setSelected(true);
		itsMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		ButtonGroup aRelativeValueBtnGroup = new ButtonGroup();
		aRelativeValueBtnGroup.add(itsMSRelativeRadioBtn);
		aRelativeValueBtnGroup.add(itsMSValueRadioBtn);
		
		// Selecting relative enables the percent sign. Both threshold buttons then move focus to
		// the threshold field.
		itsMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsMSRelativeRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});  
		
		itsMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsMSValueRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});  
		
		// The tolerance field is built from the default, minimum and maximum stored for the saved
		// unit: Da, mDa, or ppm for any other unit text. Exceptions are printed and construction
		// goes on.
		try{
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_DA(),itsMSDataSearchParameters.getErrorToleranceMin_DA(),itsMSDataSearchParameters.getErrorToleranceMax_DA(), itsMSDataSearchParameters.getErrorToleranceDefault_DA(), 7);
			}
			else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_MDA(),itsMSDataSearchParameters.getErrorToleranceMin_MDA(),itsMSDataSearchParameters.getErrorToleranceMax_MDA(), itsMSDataSearchParameters.getErrorToleranceDefault_MDA(), 7);
			}
			else{
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_PPM(),itsMSDataSearchParameters.getErrorToleranceMin_PPM(),itsMSDataSearchParameters.getErrorToleranceMax_PPM(), itsMSDataSearchParameters.getErrorToleranceDefault_PPM(), 7);
			}
			// The threshold field uses the stored threshold default and range. setMSParameters may
			// raise its maximum later.
			itsMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(),itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(), 10);
			itsMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			itsMSErrorToleranceTextField.setPreferredSize(new Dimension(48,20));
		} catch(Exception theException){
			theException.printStackTrace();
		}

		// The database button exists only for the SLEE client. setLayout places it at the left of
		// the button row.
		if(itsIsSLEEClient){
			itsDBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.setActionCommand(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.addActionListener(this.itsBtnListener);
		}
		// Retention time and drift time for MS and MS/MS
		if(itsIsSLEEClient && (!itsIsLCMSHTPSearch)){
			// Retention and drift time tolerances for both panels, built only for the SLEE client
			// outside the LC-MS search. Each check box enables its field and focuses it.
			// Unchecking disables the field and clears its text, so a switched-off tolerance keeps
			// no value.
			itsRetentionTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			itsRetentionTimeCheckBoxForMS.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsRetentionTimeCheckBoxForMS.isSelected()){
						itsRetentionTimeFieldForMS.setEnabled(true);
						itsRetentionTimeFieldForMS.grabFocus();
					} else {
						itsRetentionTimeFieldForMS.setEnabled(false);
						itsRetentionTimeFieldForMS.setText("");					
					}
				}

			});

			
			itsDriftTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			itsDriftTimeCheckBoxForMS.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsDriftTimeCheckBoxForMS.isSelected()){
						itsDriftTimeFieldForMS.setEnabled(true);
						itsDriftTimeFieldForMS.grabFocus();
					} else {
						itsDriftTimeFieldForMS.setEnabled(false);
						itsDriftTimeFieldForMS.setText("");					
					}

				}

			});
			
			// Each field is limited to the minimum and maximum tolerance from its own panel's
			// parameter object. Exceptions are printed.
			try{
				itsRetentionTimeFieldForMS = new DoubleField(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance(), itsMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7);
				
				itsDriftTimeFieldForMS = new DoubleField(itsMSDataSearchParameters.getMinimumDriftTimeTolerance(), itsMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7);
				
				itsRetentionTimeFieldForMSANDMSMS = new DoubleField(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance(), itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7);
				
				itsDriftTimeFieldForMSANDMSMS = new DoubleField(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance(), itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7);
				
			} catch (TKOutOfRangeException theTkOutOfRangeException){
				theTkOutOfRangeException.printStackTrace();
			}
			itsRetentionTimeFieldForMS.setEnabled(false);
			itsRetentionTimeFieldForMS.setMaximumSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMS.setPreferredSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMS.setMinimumSize(new Dimension(72, 20));
			
			
			itsDriftTimeFieldForMS.setEnabled(false);
			itsDriftTimeFieldForMS.setMaximumSize(new Dimension(72, 20));
			itsDriftTimeFieldForMS.setPreferredSize(new Dimension(72, 20));
			itsDriftTimeFieldForMS.setMinimumSize(new Dimension(72, 20));
			
			itsRetentionTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			itsRetentionTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsRetentionTimeCheckBoxForMSANDMSMS.isSelected()) {
						itsRetentionTimeFieldForMSANDMSMS.setEnabled(true);
						itsRetentionTimeFieldForMSANDMSMS.grabFocus();
					} else {
						itsRetentionTimeFieldForMSANDMSMS.setEnabled(false);
						itsRetentionTimeFieldForMSANDMSMS.setText("");
					}
				}
			});
			
			
			itsDriftTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			itsDriftTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsDriftTimeCheckBoxForMSANDMSMS.isSelected()) {
						itsDriftTimeFieldForMSANDMSMS.setEnabled(true);
						itsDriftTimeFieldForMSANDMSMS.grabFocus();
					} else {
						itsDriftTimeFieldForMSANDMSMS.setEnabled(false);
						itsDriftTimeFieldForMSANDMSMS.setText("");
					}
				}
			});
			
			itsRetentionTimeFieldForMSANDMSMS.setEnabled(false);
			itsRetentionTimeFieldForMSANDMSMS.setMaximumSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMSANDMSMS.setPreferredSize(new Dimension(72, 20));
			itsRetentionTimeFieldForMSANDMSMS.setMinimumSize(new Dimension(72, 20));
			
			itsDriftTimeFieldForMSANDMSMS.setEnabled(false);
			itsDriftTimeFieldForMSANDMSMS.setMaximumSize(new Dimension(72, 20));
			itsDriftTimeFieldForMSANDMSMS.setPreferredSize(new Dimension(72, 20));
			itsDriftTimeFieldForMSANDMSMS.setMinimumSize(new Dimension(72, 20));
				
			// For type 1, the drift time check boxes are disabled, so only retention time can be
			// set.
			if(isAgilentHTPSearch || itsIsLCMSHTPSearch){
				itsDriftTimeCheckBoxForMS.setEnabled(false);
				itsDriftTimeCheckBoxForMSANDMSMS.setEnabled(false);
			}				
		}	

		// Set Display Mnemonic and Display Labels For MS Tab
		itsMSPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN")+":");	
		// Label mnemonics focus the linked fields through setLabelFor.
		itsMSPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_O);
		itsMSPrecursorIonErrTolLabel.setLabelFor ( itsMSErrorToleranceTextField);
		
		itsMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		itsMSThreshholdIntensityLabel.setLabelFor(itsMSThresholdIntensityTextField);
		
		// Same placeholder as for the MS/MS list: index 0 of the MS template combo means no
		// template.
		itsMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
		
		itsMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		
		Object[] aMSTemplateName = itsMSTemplateNameList.toArray();
		itsMSTemplateNameComboBox = new PComboBox(aMSTemplateName);
		itsMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
		itsMSTemplateNameComboBox.setEnabled(true);
		// Template loading. For an index above 0, the file <user.dir>/<templates>/<MS
		// folder>/<name><extension> is read back as an MS parameter object. Otherwise it replaces
		// the MS parameters, and the panel is refilled with isMSParamSet false, so the category
		// listeners restore only the saved classes.
		itsMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){		
				// The combo is disabled when the application is not activated or when no template
				// exists, and a disabled combo loads nothing.
				if(itsMSTemplateNameComboBox.isEnabled()){
					if(itsMSTemplateNameComboBox.getSelectedIndex()>0){
						String FILE_SEPARATOR = System.getProperty("file.separator");
						File aMSSearchFile = new File(System.getProperty("user.dir")
								+ FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("MSSEARCH_FOLDER"));
						MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters) readObjectFromFile(aMSSearchFile.getAbsolutePath() + FILE_SEPARATOR + (String)itsMSTemplateNameComboBox.getSelectedItem()+ MenuBundle.getValue("DAT_EXTENTION"));
						// A null result means the file could not be read or contained a refused
						// class. The error message names the full path.
						if(aMSDataSearchParameters == null){
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + aMSSearchFile.getAbsolutePath() + FILE_SEPARATOR + (String)itsMSTemplateNameComboBox.getSelectedItem()+ MenuBundle.getValue("DAT_EXTENTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						itsMSDataSearchParameters=aMSDataSearchParameters; 
						isMSParamSet = false; // to set tab elements to default values when any item from combo box is selected
						// Passing true keeps setMSParameters from selecting the template item
						// again, which would lead back into this listener.
						setMSParameters(true);
						repaint();
					}
				}							
			}					
		});
		
		// Size 1 means only the placeholder is present, so there is no saved template and the
		// combo is disabled.
		if(itsMSTemplateNameList.size()>1){
			itsMSTemplateNameComboBox.setEnabled(true);
		} else {
			itsMSTemplateNameComboBox.setEnabled(false);
		}
		itsMSTemplateNameLabel.setLabelFor(itsMSTemplateNameComboBox);
		
		itsMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
		
		itsMSPolarityComboBox = new PComboBox(aPolarityArray);
		itsMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
		// The polarity choice gates the adduct lists. Negative enables the negative list and
		// clears and disables the positive one; positive does the reverse. Any other item, the
		// placeholder, clears and disables both. The check boxes themselves are switched off
		// because setValues and Search read their selected state, not the list selection.
		itsMSPolarityComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){	

				if((itsMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("NEGATIVE"))){					
					itsMSNegativeModeCheckBoxList.setEnabled(true);
					itsMSPositiveModeCheckBoxList.clearSelection();
					for(int i = 0; i<itsMSPositiveModeList.size(); i++){
						JCheckBox aCBox = (JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
					
					}
					itsMSPositiveModeCheckBoxList.setEnabled(false);

				}
				else if((itsMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("POSITIVE"))){					
					itsMSPositiveModeCheckBoxList.setEnabled(true);
					itsMSNegativeModeCheckBoxList.clearSelection();
					for(int i = 0; i<itsMSNegativeModeList.size(); i++){						
						JCheckBox aCBox = (JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
						}

					itsMSNegativeModeCheckBoxList.setEnabled(false);
				}
				else{
					itsMSPositiveModeCheckBoxList.clearSelection();
					itsMSNegativeModeCheckBoxList.clearSelection();
					
					for(int i = 0; i<itsMSPositiveModeList.size(); i++){
						JCheckBox aCBox = (JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
					}

					for(int i = 0; i<itsMSNegativeModeList.size(); i++){
						JCheckBox aCBox = (JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected()){
							aCBox.setSelected(false);
						}
					}

					itsMSPositiveModeCheckBoxList.setEnabled(false);									
					itsMSNegativeModeCheckBoxList.setEnabled(false);

				}
				
			}					
		});
		
		// The polarity label's mnemonic focuses the combo.
		itsMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim()+":");
		itsMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		itsMSPolarityLabel.setLabelFor(itsMSPolarityComboBox);
		
		// to initialize contents of JCheckBox
		Object[] itsMSTempPosObjArray = new Object[itsMSPositiveModeList.size()];
		// One check box per MS adduct. Unlike the MS and MS/MS panel, several adducts can be
		// chosen here.
		for (int i = 0; i < itsMSTempPosObjArray.length; i++) {
			itsMSTempPosObjArray[i] = new JCheckBox(
					 OPENING_BRKT
							+ (String) itsMSPositiveModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSPositiveModeCheckBoxList = new JCheckBoxList();
		itsMSPosModCheckBoxListScrollPane = new JScrollPane(itsMSPositiveModeCheckBoxList);
		itsMSPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSPositiveModeCheckBoxList.setListData(itsMSTempPosObjArray);
		
		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim()+":");
		itsMSPositiveModeLabel.setLabelFor(itsMSPositiveModeCheckBoxList);
		
		// Both adduct lists start disabled until a polarity is chosen.
		itsMSPositiveModeCheckBoxList.setEnabled(false);
		
		Object[] itsMSTempNegObjArray = new Object[itsMSNegativeModeList.size()];
		for (int i = 0; i < itsMSTempNegObjArray.length; i++) {
			itsMSTempNegObjArray[i] = new JCheckBox(
					 OPENING_BRKT
							+ (String) itsMSNegativeModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSNegativeModeCheckBoxList = new JCheckBoxList();
		itsMSNegModCheckBoxListScrollPane = new JScrollPane(itsMSNegativeModeCheckBoxList);
		itsMSNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSNegativeModeCheckBoxList.setListData(itsMSTempNegObjArray);
		
		itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim()+":");
		itsMSNegativeModeLabel.setLabelFor(itsMSNegativeModeCheckBoxList);
		
		itsMSNegativeModeCheckBoxList.setEnabled(false);
		
		// Load category and class information
		setCategoryClassInformation();

		// category check boxes are checked by default when the application is activated
		aCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		// After the file is parsed again, every category gets an MS check box, polyketides
		// included. Each box is checked by default only when the application is activated.
		itsMSCategoryObjArray = new Object[itsCategoryClassMap.size()];
		for (int i = 0; i < itsMSCategoryObjArray.length; i++) {
			aCategoryName = (String) aCategoryNameArray[i];
			aCategoryCheckBox = new JCheckBox(aCategoryName);
			if(aIsApplicationActivated)
			{
				aCategoryCheckBox.setSelected(true);
			}

			// Each MS category box drives MSCategoryCheckBoxAction, which enables or disables the
			// category's classes.
			aCategoryCheckBox.addChangeListener(new MSCategoryCheckBoxAction());
			aCategoryCheckBox.setName(aCategoryName);
			itsMSCategoryObjArray[i] = aCategoryCheckBox;
		}
		aCategoryName= "";
		
 			
		itsMSCategoryCheckBoxList=new JCheckBoxList();
		itsMSCategoryCheckBoxListScrollPane=new JScrollPane(itsMSCategoryCheckBoxList);
		itsMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 148));
		itsMSCategoryCheckBoxList.setListData(itsMSCategoryObjArray);
		itsMSCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		itsMSCategoryLabel.setLabelFor(itsMSCategoryCheckBoxList);
		itsMSCategoryCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		itsMSCategoryCheckBoxList.setEnabled(true);
		

 		// to initialize class list
		int aMSClassIndex = 0;
		// The class array is sized by the parser's class count and filled in map key order, so
		// that count must equal the sum of all class list sizes. Every class starts selected,
		// while the list as a whole stays disabled.
		itsMSClassObjArray= new Object[itsMSTotalNoOfCategoryClasses];
		for (int i = 0; i < itsCategoryClassMap.size(); i++) {
 			List aTempList =(List) itsCategoryClassMap.get(aCategoryNameArray[i]);
 			for (int j = 0; j < aTempList.size(); j++) {
 				aClassCheckBox =new JCheckBox((String)aTempList.get(j));
 				// by default all classes are selected
 				aClassCheckBox.setSelected(true);
 	 			aClassCheckBox.setName((String)aTempList.get(j));
 				itsMSClassObjArray[aMSClassIndex++]= aClassCheckBox;
 				aClassCheckBox= null;
 			}
 			aTempList =  null;
 		}

		itsMSClassCheckBoxList=new JCheckBoxList();		
		itsMSClassCheckBoxListScrollPane=new JScrollPane(itsMSClassCheckBoxList);
		itsMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 151));
		itsMSClassCheckBoxList.setListData(itsMSClassObjArray);
		itsMSClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		itsMSClassLabel.setLabelFor(itsMSClassCheckBoxList);
		itsMSClassCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		itsMSClassCheckBoxList.setEnabled(false);
			
		// To initialize the declared objects of MS/MS Tab
		
		itsMSAndMSMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY")+":");
		// The MS and MS/MS panel widgets follow. They mirror the MS panel and add a second
		// tolerance, for fragments.
		itsMSAndMSMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_O);
	
		itsMSAndMSMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		
		itsMSAndMSMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		
		itsMSAndMSMSPrecIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");		
		
		itsMSAndMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
		
		itsMSAndMSMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		
		// Precursor tolerance unit buttons. PrecursorIonErrorToleranceRadioButtonActionListener
		// resets the range and default for the chosen unit.
		itsMSAndMSMSPrecIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
		itsMSAndMSMSPrecIonDARadioBtn.setMnemonic(KeyEvent.VK_D);		
		itsMSAndMSMSPrecIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		itsMSAndMSMSPrecIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSPrecIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
			
		itsMSAndMSMSPrecIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSPrecIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		itsMSAndMSMSPrecIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		// button group
		ButtonGroup aMSAndMSMSPrecursorButtonGroup = new ButtonGroup();
		aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonDARadioBtn);
		aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonMDARadioBtn);
		aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonPPMRadioBtn);
		
		
		// Fragment (MS/MS) tolerance unit buttons, handled by
		// MSMSErrorToleranceRadioButtonActionListener.
		itsMSAndMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
		itsMSAndMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSAndMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
	
		itsMSAndMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());

		itsMSAndMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSAndMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		
		ButtonGroup aMSAndMSMSErrTolButtonGroup = new ButtonGroup();
		aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolDARadioBtn);
		aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolMDARadioBtn);
		aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolPPMRadioBtn);
		
		
		itsMSAndMSMSPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		
		itsMSAndMSMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSAndMSMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_I);
		itsMSAndMSMSRelativeRadioBtn.setSelected(true);
		
		itsMSAndMSMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsMSAndMSMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		
		ButtonGroup aMSAndMSMSRelativeValueBtnGroup = new ButtonGroup();
		aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSRelativeRadioBtn);
		aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSValueRadioBtn);
		
		// Relative enables the percent sign. Both buttons move focus to the threshold field.
		itsMSAndMSMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				
				if (itsMSAndMSMSRelativeRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(true);
				}
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
			
		});
		
		itsMSAndMSMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				
				if (itsMSAndMSMSValueRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(false);
				}	
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
			
		});
		
		itsMSAndMSMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME")+":");		
		itsMSAndMSMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		
		itsMSAndMSMSTemplateNameComboBox = new PComboBox(aMSMSTemplateName);
		itsMSAndMSMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
						
		// Same template loading as the MS combo, but from the MS/MS template folder, with
		// isMSAndMSMSParamSet false while the panel is refilled.
		itsMSAndMSMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
					
					if(itsMSAndMSMSTemplateNameComboBox.isEnabled()){
						if(itsMSAndMSMSTemplateNameComboBox.getSelectedIndex()>0){
							String FILE_SEPARATOR = System.getProperty("file.separator");	
							File aMSMSSearchFile = new File(System.getProperty("user.dir")
									+ FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
									+ FILE_SEPARATOR + FileBundle.getValue("MSMSSEARCH_FOLDER"));
							// The path is <user.dir>/<templates>/<MS/MS folder>/<name><extension>.
							// The object read replaces the MS/MS parameter object before the panel
							// is refilled.
							MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters) readObjectFromFile(aMSMSSearchFile.getAbsolutePath() + FILE_SEPARATOR + (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem()+ MenuBundle.getValue("DAT_EXTENTION"));
							itsMSMSDataSearchParameters = aMSMSDataSearchParameters;
							isMSAndMSMSParamSet = false; // to set tab elements to default values when any item from combo box is selected
							setMSAndMSMSParameters(true);
							
							repaint();
						}
					}					
				}			
			});	
	
	
		// The combo is disabled when only the placeholder is present.
		if(itsMSMSTemplateNameList.size()>1){
			itsMSAndMSMSTemplateNameComboBox.setEnabled(true);
		} else {
			itsMSAndMSMSTemplateNameComboBox.setEnabled(false);
		}		
		itsMSAndMSMSTemplateNameLabel.setLabelFor(itsMSAndMSMSTemplateNameComboBox);
		
		
		itsMSAndMSMSPolarityComboBox = new PComboBox(aPolarityArray);
		itsMSAndMSMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
				
		// The listener keeps one button group per polarity in its own fields. Choosing a polarity
		// enables that radio list and adds its buttons to its group, so at most one adduct is on.
		// The other list's buttons leave their group, are turned off, and that list is disabled.
		// Any other item does this for both lists.
		itsMSAndMSMSPolarityComboBox.addActionListener(new ActionListener(){
			
			ButtonGroup	aNegGroup = new ButtonGroup();
			ButtonGroup	aPosGroup = new ButtonGroup();
			public void actionPerformed(ActionEvent theActionEvent){

				if((itsMSAndMSMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("POSITIVE"))){
					
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(true);
					
					for(int i = 0; i<itsMSMSPositiveModeList.size(); i++){	
						// Adding the positive buttons to the positive group allows only one of
						// them to be on at a time.
						aPosGroup.add((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i));
					}					
 					// clearSelection clears the list's row selection. The radio buttons' own state
 					// is handled separately.
 					itsMSAndMSMSPosModeRadioButtonList.clearSelection();
					
					for(int i = 0; i<itsMSMSNegativeModeList.size(); i++){
						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
						// A button inside a ButtonGroup cannot be turned off with
						// setSelected(false), because the group keeps it selected. The button
						// leaves the group first, so the following lines can clear it.
						aNegGroup.remove(aRadioButton);
						if(aRadioButton.isSelected()){
							aRadioButton.setSelected(false);
						}
					}	
					JRadioButton aRadioButton = null;
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
					
				} 
				else if((itsMSAndMSMSPolarityComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("NEGATIVE"))){
					
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(true);
											
				    for(int i = 0; i<itsMSMSNegativeModeList.size(); i++){
				    	aNegGroup.add((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i));
				    }	
				    itsMSAndMSMSNegModeRadioButtonList.clearSelection();
					
					for(int i = 0; i<itsMSMSPositiveModeList.size(); i++){
						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);	
						// Same group removal for the positive buttons when negative is chosen.
						aPosGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {
							aRadioButton.setSelected(false);
						}
					}	
					JRadioButton aRadioButton = null;
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
				}
				else{					

					itsMSAndMSMSPosModeRadioButtonList.clearSelection();
					itsMSAndMSMSNegModeRadioButtonList.clearSelection();

					for(int i = 0; i<itsMSMSPositiveModeList.size(); i++){

						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);	
						aPosGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {
							aRadioButton.setSelected(false);
						}
					}

					for(int i = 0; i<itsMSMSNegativeModeList.size(); i++){

						JRadioButton aRadioButton= (JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
						aNegGroup.remove(aRadioButton);
						if(aRadioButton.isSelected()){
							aRadioButton.setSelected(false);
						}
					}
					JRadioButton aRadioButton = null;
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);

				}

			}					
		});		
		itsMSAndMSMSPolarityLabel.setLabelFor(itsMSAndMSMSPolarityComboBox);
		
		
		Object[] aMSAndMSMSTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
		for (int i = 0; i < aTempPosObjArray.length; i++) {
			aMSAndMSMSTempPosObjArray[i] = new JRadioButton(
					 OPENING_BRKT
							+ (String) itsMSMSPositiveModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSAndMSMSPosModeRadioButtonList= new JRadioButtonList();
		itsMSAndMSMSPosModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSPosModeRadioButtonList);
		itsMSAndMSMSPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSAndMSMSPosModeRadioButtonList.setListData(aMSAndMSMSTempPosObjArray);		
		itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
		
		Object[] aMSAndMSMSTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
		for (int i = 0; i < aTempNegObjArray.length; i++) {
			aMSAndMSMSTempNegObjArray[i] = new JRadioButton(
					 OPENING_BRKT
							+ (String) itsMSMSNegativeModeList.get(i)
							+ CLOSING_BRKT);
		}
		itsMSAndMSMSNegModeRadioButtonList = new JRadioButtonList();
		itsMSAndMSMSNegModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSNegModeRadioButtonList);
		itsMSAndMSMSNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(125, 100));
		itsMSAndMSMSNegModeRadioButtonList.setListData(aMSAndMSMSTempNegObjArray);
		
		itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
		
		itsMSAndMSMSCategoryLabel= new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		
		// Categories for the MS and MS/MS panel. Polyketides are left out, as for the other MS/MS
		// array, and the boxes are checked by default only when the application is activated.
		Object[] aMSAnsMSMSCategoryNameArray = null;
		itsMSAndMSMSCategoryClassIndexMap= new LinkedHashMap();
		aMSAnsMSMSCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		// the polyketides category is left out
		itsMSAndMSMSCategoryObjArray= new Object[aMSAnsMSMSCategoryNameArray.length-1];
		
		int aTempCounter = 0;
		int aTempClassSize = 0;
		for (int i = 0; i < aMSAnsMSMSCategoryNameArray.length; i++) {
			// category check boxes other than polyketides, selected by default when the application is activated
			if (!aCategoryNameArray[i].equals(MenuBundle.getValue("POLYKETIDESLIPIDS_CATEGORY_NAME")))
			{
				// Each kept category's class count is added to aTempClassSize, which sizes the
				// class array below.
				aCategoryName = (String) aMSAnsMSMSCategoryNameArray[i];
				aCategoryCheckBox = new JCheckBox(aCategoryName);
				if(aIsApplicationActivated)
				{
					aCategoryCheckBox.setSelected(true);
				}
				aCategoryCheckBox.setName(aCategoryName);
				aCategoryCheckBox.addChangeListener(new MSAndMSMSCategoryCheckBoxAction());
				itsMSAndMSMSCategoryObjArray[aTempCounter] = aCategoryCheckBox;
				aTempClassSize +=((List)itsCategoryClassMap.get(aCategoryName)).size(); 
				aTempCounter++;
			}
		}
		aCategoryName = "";
		itsMSAndMSMSCategoryCheckBoxList= new JCheckBoxList();
		itsMSAndMSMSCategoryCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSCategoryCheckBoxList);
		itsMSAndMSMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 133));
		itsMSAndMSMSCategoryCheckBoxList.setListData(itsMSAndMSMSCategoryObjArray);
		itsMSAndMSMSCategoryCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		
		
		// As for the other MS/MS index map, positions are stored plus one. The first class of the
		// first category is stored as 1 and read back at list position 0 by
		// MSAndMSMSCategoryCheckBoxAction and by Search.
		int aTempIndex = 0;
		itsMSAndMSMSClassObjArray= new Object[aTempClassSize];
		for (int i = 0; i < itsMSAndMSMSCategoryObjArray.length; i++) {
			aCategoryName = ((JCheckBox)itsMSAndMSMSCategoryObjArray[i]).getName();
 			List aTempList =(List) itsCategoryClassMap.get(aCategoryName);
 			List aTempClassIndexList = new ArrayList();
 			for (int j = 0; j < aTempList.size(); j++) {
 				aClassCheckBox =new JCheckBox((String)aTempList.get(j));
 				// by default all classes are selected
 				aClassCheckBox.setSelected(true);
 	 			aClassCheckBox.setName((String)aTempList.get(j));
 				itsMSAndMSMSClassObjArray[aTempIndex++]= aClassCheckBox;
 				// Storing after the increment records the position plus one. Example: the third
 				// class overall is stored as 3.
 				aTempClassIndexList.add(new Integer(aTempIndex));
 			}
 			itsMSAndMSMSCategoryClassIndexMap.put(aCategoryName, aTempClassIndexList);
 		}
		
		itsMSAndMSMSClassCheckBoxList= new JCheckBoxList();
		itsMSAndMSMSClassCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSClassCheckBoxList);
		itsMSAndMSMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension(196, 133));
		itsMSAndMSMSClassCheckBoxList.setListData(itsMSAndMSMSClassObjArray);
		itsMSAndMSMSClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		itsMSAndMSMSClassCheckBoxList.setEnabled(false);
		itsMSAndMSMSClassCheckBoxList.setCellRenderer(new CategoryClassCheckBoxListRenderer());
		
		// to initialize the tolerance and threshold fields from the search parameters
		try{
			
			// The fragment tolerance field starts at the stored default for the saved unit (Da,
			// mDa, or ppm otherwise). Its range is set later by setMSAndMSMSParameters, and again
			// on Search.
			if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))){				
				itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
			}
			else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
			}
			else{				
				itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
			}					
		    itsMSAndMSMSErrorTolTxtFld.setMaximumAllowed(7);
		    
		    // The precursor tolerance field is built with the default, minimum and maximum for the
		    // saved precursor unit.
		    if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){    	
		       itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),7);
		    }
		    else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
		    	   itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),7); 
		    }else{
		    	  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),7);
		       
		      }
	

		    // The MS and MS/MS threshold field takes its default and range from the MS parameter
		    // object, which is also the object Search uses for its relative maximum.
		    itsMSAndMSMSThresholdIntensityTextField = new FloatField (itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(),itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(),10);
	
			itsMSAndMSMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			itsMSAndMSMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_N);
			itsMSAndMSMSThreshholdIntensityLabel.setLabelFor(itsMSAndMSMSThresholdIntensityTextField);
				
			itsMSAndMSMSPrecIonErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
			
			itsMSAndMSMSPrecIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_R);
			itsMSAndMSMSPrecIonErrTolLabel.setLabelFor(itsMSAndMSMSPrecIonErrorTolTxtFld);
			
			itsMSAndMSMSErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
			
			itsMSAndMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			itsMSAndMSMSErrorToleranceLabel.setLabelFor(itsMSAndMSMSErrorTolTxtFld);
			 
		} catch (TKOutOfRangeException theTKOutOfRangeException){
			theTKOutOfRangeException.printStackTrace();
		}
		
		
		// When checked, setValues stores this as the m/z-less-or-equal-to-precursor flag, and the
		// search worker then rejects MS/MS profiles whose precursor m/z is below their smallest
		// fragment m/z.
		itsMSAndMSMSMatchFragmentIonsChkBx = new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMSAndMSMSMatchFragmentIonsChkBx.setMnemonic(KeyEvent.VK_F);
		
		// These two radio buttons switch which parameter panel is shown.
		// MSAndMSMSSearchRadioButtonAction compares their commands.
		itsMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());		

		itsMSAndMSMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());

		ButtonGroup aMSAndMSMSSearchButtonGroup = new ButtonGroup();
		aMSAndMSMSSearchButtonGroup.add(itsMSSearchRadioButton);
		aMSAndMSMSSearchButtonGroup.add(itsMSAndMSMSSearchRadioButton);
		
		// Example: 5 MS and 0 MS/MS profiles fix the MS search and disable both buttons. 0 MS and
		// 3 MS/MS fix the MS and MS/MS search. Any other mix selects MS and MS/MS and leaves both
		// buttons enabled.
		if (itsMSProfileCounter>0 && itsMSMSProfileCounter==0){
			itsMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		} else if (itsMSProfileCounter==0 && itsMSMSProfileCounter>0){
			itsMSAndMSMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		} else{
			itsMSAndMSMSSearchRadioButton.setSelected(true);
		}
					
		// if the MS search radio button is selected set the MS parameters,
		// else by default set the MS/MS parameters
		
		if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			// The saved settings fill the panel of the last used search. The MS panel is filled
			// with isMSParamSet false, so only the saved classes come back. The MS radio is
			// selected again only when MS profiles exist, matching the panel that setLayout will
			// show.
			isMSParamSet = false;
			setMSParameters(false); 
			if(itsMSProfileCounter>0)
			{
				itsMSSearchRadioButton.setSelected(true);
			}
		} else {
			isMSAndMSMSParamSet = false;
			// Same for the MS and MS/MS panel; its flag is cleared just above.
			setMSAndMSMSParameters(false);			
		}
		
		
		// Plain search: the ignore-imported-ions option, disabled when the application is not
		// activated. Type 1: default polarity and adduct taken from the first profile, plus the
		// specified-ion check boxes. LC-MS: the same check boxes with their own labels. Types 1
		// and 4 also get the small info button.
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx = new JCheckBox (MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH_IGNORE_IMPORTED_IONS"));
			if(itsTopFrame.getApp().isActivated()==false)
			{
				itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setEnabled(false);
			}
		} else {
			if(isAgilentHTPSearch){
				// Runs after the saved parameters have been loaded, so it fills only the panel
				// that they did not fill.
				setMSAndMSMSPolarityAndAdductForCEF();
				itsMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
				itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
			} else{		
				itsMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox (MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));				
			}
			itsMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			itsMSAndMSMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			
			// The three button icons are loaded as class path resources under images/.
			ClassLoader aImageLoader = this.getClass().getClassLoader();
			itsAgilentCEFIButton = new JButton(new ImageIcon(aImageLoader.getResource("images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			// Opens the popup that explains the specified-ion option for the current search and
			// panel.
			itsAgilentCEFIButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent theActionEvent) {
					AgilentCEFSpecifiedIonMSGDlg aDlg = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
					aDlg.showDlg();
				}					
			});
		}
		// Built for every search type. setLayout adds it to the MS and MS/MS panel only.
		itsCCFragmentsFattyAcidChkBx = new JCheckBox(MenuBundle.getValue("C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN"));
		itsCCFragmentsFattyAcidChkBx.setMnemonic(KeyEvent.VK_C);
	}

    /**
     * Places the widgets built in initializeComponents. Both parameter panels are fully built, but
     * only one is put in itsSearchParameterPanel; MSAndMSMSSearchRadioButtonAction swaps them
     * later.
     */
    protected void setLayout()
    {
       JPanel aMassSpectrometricDataProfilePanel = new JPanel();
       aMassSpectrometricDataProfilePanel.setLayout(new BoxLayout(aMassSpectrometricDataProfilePanel,BoxLayout.Y_AXIS));
       JPanel aProfileTablePanel = new JPanel();
       aProfileTablePanel.setLayout(new FlowLayout( FlowLayout.LEFT ));
       aProfileTablePanel.add(Box.createHorizontalStrut(1));
       aProfileTablePanel.add(itsProfileTableScrollPane);

       JPanel aProfilePerScanEditButtonPanel = new JPanel();
       JPanel aProfileScanPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       aProfileScanPanel.add(Box.createHorizontalStrut(1));
       aProfileScanPanel.add(itsProfilePerScanLabel);
       JPanel aSpecifyRangeEditButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

       // The import button is only offered for the plain HTP search
       if( !isAgilentHTPSearch && !itsIsLCMSHTPSearch )
       {
          aSpecifyRangeEditButtonPanel.add(itsImportIonSpeciesButton);
       }

       aSpecifyRangeEditButtonPanel.add(itsSpecifyRangeButton);
       aSpecifyRangeEditButtonPanel.add(itsEditButton);
       aSpecifyRangeEditButtonPanel.add(Box.createHorizontalStrut(1));

       // One row split into two equal halves: the count label on the left and the buttons on the
       // right.
       aProfilePerScanEditButtonPanel.setLayout(new GridLayout(1,2));
       aProfilePerScanEditButtonPanel.add(aProfileScanPanel);
       aProfilePerScanEditButtonPanel.add(aSpecifyRangeEditButtonPanel);
       aMassSpectrometricDataProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
       aMassSpectrometricDataProfilePanel.add(aProfileTablePanel);
       aMassSpectrometricDataProfilePanel.add(aProfilePerScanEditButtonPanel);

       JPanel aGenerateReportPanel = null;

       JPanel aButtonPanel;
       // For the SLEE client, the database button sits at the left and Search, Cancel and Help at
       // the right; otherwise only the right group is shown. Help takes Cancel's preferred size.
       if( itsIsSLEEClient )
       {
          JPanel aButtonPanel1 = new JPanel(new FlowLayout( FlowLayout.RIGHT));
          itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
          aButtonPanel1.add(itsOkBtn);
          aButtonPanel1.add(itsCancelBtn);
          aButtonPanel1.add(itsHelpBtn);
          itsSelectDbPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          itsSelectDbPanel.add(itsDBSelectButton);
          aButtonPanel = new JPanel(new BorderLayout());

          aButtonPanel.add(itsSelectDbPanel, BorderLayout.WEST);
          aButtonPanel.add(aButtonPanel1,BorderLayout.EAST);
       }
       else
       {
          aButtonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ));
          itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
          aButtonPanel.add(itsOkBtn);
          aButtonPanel.add(itsCancelBtn);
          aButtonPanel.add(itsHelpBtn);
       }

       itsMSSearchParametersPanel = new JPanel();
       JPanel aMSTemplatePrecursorPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(1));
       aMSTemplatePrecursorPanel.add(itsMSTemplateNameLabel);
       // The strut widths line up labels and fields across the rows stacked below, and the MS and
       // MS/MS panel uses matching values.
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(38+8));
       aMSTemplatePrecursorPanel.add(itsMSTemplateNameComboBox);
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(29+8));
       aMSTemplatePrecursorPanel.add(itsMSPrecursorIonErrTolLabel);
       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(85));

       aMSTemplatePrecursorPanel.add(itsMSDARadioBtn);
       aMSTemplatePrecursorPanel.add(itsMSMDARadioBtn);
       aMSTemplatePrecursorPanel.add(itsMSPPMRadioBtn);

       aMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(3));
       aMSTemplatePrecursorPanel.add(itsMSErrorToleranceTextField);

       JPanel aPolarityThreshholdIntensityPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(1));
       aPolarityThreshholdIntensityPnl.add(itsMSPolarityLabel);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(76+8));
       aPolarityThreshholdIntensityPnl.add(itsMSPolarityComboBox);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(28+8));
       aPolarityThreshholdIntensityPnl.add(itsMSThreshholdIntensityLabel);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(90+4));
       aPolarityThreshholdIntensityPnl.add(itsMSRelativeRadioBtn);
       aPolarityThreshholdIntensityPnl.add(itsMSValueRadioBtn);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(2));
       aPolarityThreshholdIntensityPnl.add(itsMSThresholdIntensityTextField);
       aPolarityThreshholdIntensityPnl.add(Box.createHorizontalStrut(1));
       aPolarityThreshholdIntensityPnl.add(itsPercentageSignLabel);

       JPanel aMSPolarityCatClassLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(1));
       aMSPolarityCatClassLabelPanel.add(itsMSPositiveModeLabel);
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(48+6));
       aMSPolarityCatClassLabelPanel.add(itsMSNegativeModeLabel);
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(44+6));
       aMSPolarityCatClassLabelPanel.add(itsMSCategoryLabel);
       aMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(124));
       aMSPolarityCatClassLabelPanel.add(itsMSClassLabel);

       JPanel aRetentionDriftTimeTolerancePanelForMS = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       JPanel aRetentionDriftTimeTolerancePanelForMSANDMSMS = new JPanel( new FlowLayout( FlowLayout.LEFT ));

       // The retention and drift time rows are added only for the SLEE client. Outside the LC-MS
       // search they hold the tolerance widgets; in it they stay empty.
       if(  itsIsSLEEClient  )
       {
          if(!itsIsLCMSHTPSearch)
          {
             aRetentionDriftTimeTolerancePanelForMS.add(itsRetentionTimeCheckBoxForMS);
             aRetentionDriftTimeTolerancePanelForMS.add(itsRetentionTimeFieldForMS);
             aRetentionDriftTimeTolerancePanelForMS.add(new JLabel("min"));
             aRetentionDriftTimeTolerancePanelForMS.add(Box.createHorizontalStrut(13));
             aRetentionDriftTimeTolerancePanelForMS.add(itsDriftTimeCheckBoxForMS);
             aRetentionDriftTimeTolerancePanelForMS.add(Box.createHorizontalStrut(75));
             aRetentionDriftTimeTolerancePanelForMS.add(itsDriftTimeFieldForMS);

             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsRetentionTimeCheckBoxForMSANDMSMS);
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsRetentionTimeFieldForMSANDMSMS);
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(new JLabel("min"));
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(Box.createHorizontalStrut(13));
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsDriftTimeCheckBoxForMSANDMSMS);
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(Box.createHorizontalStrut(75));
             aRetentionDriftTimeTolerancePanelForMSANDMSMS.add(itsDriftTimeFieldForMSANDMSMS);
          }
       }

       JPanel aMSPolarityCatClassListPanel = new JPanel();

       JPanel aModePanel = null;

       // Each adduct list sits at the top of a fixed 125 by 131 panel, so the lists line up side
       // by side.
       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSPosModCheckBoxListScrollPane, BorderLayout.NORTH);

       aMSPolarityCatClassListPanel.add(aModePanel);
       aMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       //run-mode panel negative
       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSNegModCheckBoxListScrollPane, BorderLayout.NORTH);
       aMSPolarityCatClassListPanel.add(aModePanel);

       aMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));
       aMSPolarityCatClassListPanel.add(itsMSCategoryCheckBoxListScrollPane);
       aMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));
       aMSPolarityCatClassListPanel.add(itsMSClassCheckBoxListScrollPane);

       JPanel aMSBlankPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
       aMSBlankPanel.add(new Label());

       itsMSSearchParametersPanel.setLayout(new BoxLayout(itsMSSearchParametersPanel,BoxLayout.Y_AXIS ));
       itsMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETERS")));
       itsMSSearchParametersPanel.add(aMSTemplatePrecursorPanel);
       //retentionTime and drift time parameter panel
       if(  itsIsSLEEClient  )
       {
          itsMSSearchParametersPanel.add(aRetentionDriftTimeTolerancePanelForMS);
       }
       itsMSSearchParametersPanel.add(aPolarityThreshholdIntensityPnl);
       itsMSSearchParametersPanel.add(aMSPolarityCatClassLabelPanel);
       itsMSSearchParametersPanel.add(aMSPolarityCatClassListPanel);

       // Types 1 and 4 show the specified-ion check box row. Other searches get an empty spacer
       // row in its place.
       if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
       {
          itsMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSSearchSpecifiedIonChkBx);
          itsMSSearchParametersPanel.add(itsMSSearchSpecifiedIonCheckBoxIBtnPanel);
       }
       else
       {
          JPanel aTempMSBlankPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          aTempMSBlankPanel.add(new Label());
          itsMSSearchParametersPanel.add(aTempMSBlankPanel);
       }
       itsMSSearchParametersPanel.add(aMSBlankPanel);
       itsMSSearchParametersPanel.add(new Label());

       itsMSAndMSMSSearchParametersPanel = new JPanel();
       JPanel aMSAndMSMSTemplatePrecursorPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ));
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSTemplateNameLabel);
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(38+8));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSTemplateNameComboBox);
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(26+10));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonErrTolLabel);
       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(10+8));

       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonDARadioBtn);
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonMDARadioBtn);
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonPPMRadioBtn);

       aMSAndMSMSTemplatePrecursorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSTemplatePrecursorPanel.add(itsMSAndMSMSPrecIonErrorTolTxtFld);


       JPanel aMSAndMSMSPolarityMSMSErrorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMSAndMSMSPolarityMSMSErrorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSPolarityLabel);
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(76+8));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSPolarityComboBox);
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(28+8));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrorToleranceLabel);
       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(50+2));

       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrTolDARadioBtn);
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrTolMDARadioBtn);
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrTolPPMRadioBtn);

       aMSAndMSMSPolarityMSMSErrorPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSPolarityMSMSErrorPanel.add(itsMSAndMSMSErrorTolTxtFld);


       JPanel aMatchFragmentThresholdIntensityPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSMatchFragmentIonsChkBx);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(4));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSThreshholdIntensityLabel);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(90+4));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSRelativeRadioBtn);
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSValueRadioBtn);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(2));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSThresholdIntensityTextField);
       aMatchFragmentThresholdIntensityPnl.add(Box.createHorizontalStrut(1));
       aMatchFragmentThresholdIntensityPnl.add(itsMSAndMSMSPercentageSignLabel);



       JPanel aMSAndMSMSPolarityCatClassLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(1));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSPositiveModeLabel);
       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(48+6));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSNegativeModeLabel);
       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(44+6));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSCategoryLabel);
       aMSAndMSMSPolarityCatClassLabelPanel.add(Box.createHorizontalStrut(124));
       aMSAndMSMSPolarityCatClassLabelPanel.add(itsMSAndMSMSClassLabel);

       JPanel aMSAndMSMSPolarityCatClassListPanel = new JPanel();

       // positive mode
       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSAndMSMSPosModRadioButtonListScrollPane, BorderLayout.NORTH);

       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);
       aMSAndMSMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       //negative mode
       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(125, 131));
       aModePanel.add(itsMSAndMSMSNegModRadioButtonListScrollPane, BorderLayout.NORTH);
       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);
       aMSAndMSMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(196, 132));
       aModePanel.add(itsMSAndMSMSCategoryCheckBoxListScrollPane, BorderLayout.NORTH);
       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);

       aMSAndMSMSPolarityCatClassListPanel.add(Box.createHorizontalStrut(1));

       aModePanel = new JPanel(new BorderLayout());
       aModePanel.setPreferredSize(new Dimension(196, 132));
       aModePanel.add(itsMSAndMSMSClassCheckBoxListScrollPane, BorderLayout.NORTH);
       aMSAndMSMSPolarityCatClassListPanel.add(aModePanel);

       // The ignore-imported-ions row is built only for the plain search, and only the plain
       // search adds it below.
       JPanel aSpecifiedIonBasedSearchIgnoreImportedIonPanel = null;
       if( !isAgilentHTPSearch && !itsIsLCMSHTPSearch )
       {
          aSpecifiedIonBasedSearchIgnoreImportedIonPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx);
       }

       itsMSAndMSMSSearchParametersPanel.setLayout(new BoxLayout(itsMSAndMSMSSearchParametersPanel,BoxLayout.Y_AXIS ));
       itsMSAndMSMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETERS")));
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSTemplatePrecursorPanel);
       //retentionTime and drift time parameter panel
       if(  itsIsSLEEClient  )
       {
          itsMSAndMSMSSearchParametersPanel.add(aRetentionDriftTimeTolerancePanelForMSANDMSMS);
       }
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSPolarityMSMSErrorPanel);
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSPolarityCatClassLabelPanel);
       itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSPolarityCatClassListPanel);
       itsMSAndMSMSSearchParametersPanel.add(aMatchFragmentThresholdIntensityPnl);

       if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
       {
          itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
          itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSAndMSMSSearchSpecifiedIonChkBx);
          itsMSAndMSMSSearchParametersPanel.add(itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel);
       }
       else
       {
          itsMSAndMSMSSearchParametersPanel.add(aSpecifiedIonBasedSearchIgnoreImportedIonPanel);
       }

       JPanel aCCFragmentFattyAcidPanel = new JPanel(new FlowLayout( FlowLayout.LEFT ));
       aCCFragmentFattyAcidPanel.add(itsCCFragmentsFattyAcidChkBx);
       itsMSAndMSMSSearchParametersPanel.add(aCCFragmentFattyAcidPanel);

       JPanel aMSAndMSMSRadioButtonPnal = new JPanel(new FlowLayout(FlowLayout.LEFT));
       aMSAndMSMSRadioButtonPnal.add(itsMSSearchRadioButton);
       aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(280));
       aMSAndMSMSRadioButtonPnal.add(itsMSAndMSMSSearchRadioButton);

       // Show the MS or MS/MS parameters depending on the selected search and the loaded profiles
       itsSearchParameterPanel = new JPanel(new BorderLayout());
       // Initial panel. If MS was the saved search, the MS panel is shown when MS profiles exist,
       // and the other panel otherwise. If it was not, the MS and MS/MS panel is shown when MS/MS
       // profiles exist, and the MS panel otherwise. For types 1 and 4, the info button joins the
       // specified-ion row of the panel shown.
       if( itsHTPSearchParameters.getIsMSSearchRadioButtonSelected() )
       {
          if( itsMSProfileCounter > 0 )
          {
             if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
             itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
             itsSearchParameterPanel.add(itsMSSearchParametersPanel);
          }
          else
          {
             if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
             itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
             itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel);
          }
       }
       else if( itsMSMSProfileCounter > 0 )
       {
          if( isAgilentHTPSearch || itsIsLCMSHTPSearch )
          itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
          itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel);
       }
       else
       {
          if( isAgilentHTPSearch || itsIsLCMSHTPSearch  )
          itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
          itsSearchParameterPanel.add(itsMSSearchParametersPanel);
       }


       // The table section, the search radio buttons, the chosen parameter panel and the button
       // row are stacked top to bottom.
       JPanel aHighthroughputDialogPanel = new JPanel();
       aHighthroughputDialogPanel.setLayout(new BoxLayout(aHighthroughputDialogPanel,BoxLayout.Y_AXIS));

       aHighthroughputDialogPanel.add(aMassSpectrometricDataProfilePanel);
       aHighthroughputDialogPanel.add(aMSAndMSMSRadioButtonPnal);
       aHighthroughputDialogPanel.add(itsSearchParameterPanel);
       aHighthroughputDialogPanel.add(aButtonPanel);
       add(aHighthroughputDialogPanel);
    }
    /**
     * This method sets the MS parameters
     *
     * @param isTemplateParamToBeSet this is used as argument if the template is selected
     */
    private void setMSParameters(boolean isTemplateParamToBeSet) {
        // Copies the MS parameter object into the MS panel. An exception is printed and ends the
        // copy at that step, but isMSParamSet is still set true at the end.
        try {
            //check for SLEE client then setting the retention time value
            if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                // A nonzero type turns the tolerance on and shows its value. A zero type leaves
                // the check box and field as they are.
                if (itsMSDataSearchParameters.getRTParamType() != 0) {
                    itsRetentionTimeCheckBoxForMS.setSelected(true);
                    itsRetentionTimeFieldForMS.setEnabled(true);
                    itsRetentionTimeFieldForMS.setValue(itsMSDataSearchParameters.getRetentionTimeValue());
                }
                if (itsMSDataSearchParameters.getDTParamType() != 0) {
                    itsDriftTimeCheckBoxForMS.setSelected(true);
                    itsDriftTimeFieldForMS.setEnabled(true);
                    itsDriftTimeFieldForMS.setValue(itsMSDataSearchParameters.getDriftTimeValue());
                }
            }
            // The saved unit picks the radio button and sets the field's range for that unit,
            // before the value is set further down.
            if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
                itsMSDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
            } else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSMDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
            } else {
                itsMSPPMRadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
            }
            if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
                itsMSRelativeRadioBtn.setSelected(true);
                //do not disable
                itsPercentageSignLabel.setEnabled(true);
            } else {
                itsMSValueRadioBtn.setSelected(true);
                //disable if no need to show
                itsPercentageSignLabel.setEnabled(false);
            }
            // A saved threshold at or above the field's maximum raises the maximum so the value
            // fits. For example, a maximum of 100 and a saved 250 become a maximum of 250.
            if (itsMSDataSearchParameters.getThresholdValue() >= itsMSThresholdIntensityTextField.getMaximumValue()) {
                itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
            }
            itsMSThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());
            itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
            // The adduct loop below decides which list to search by which one is enabled, and the
            // polarity listener sets that state.
            itsMSPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());
            //deselect MS adducts for positive mode CheckBoxList
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                ((JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }
            //deselect MS adducts for negative mode CheckBoxList
            for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                ((JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }
            // Each saved adduct label is matched against the check box text in the enabled list.
            // An unknown label selects nothing.
            if (itsMSDataSearchParameters.getAdductList() != null) {
                String aData = "";
                JCheckBox aCBox = null;
                for (int i = 0; i < itsMSDataSearchParameters.getAdductList().size(); i++) {
                    aData = (String) itsMSDataSearchParameters.getAdductList().get(i);
                    if (itsMSPositiveModeCheckBoxList.isEnabled()) {
                        for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                            aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().
                                    getElementAt(j);
                            if (aCBox.getText().equals(aData)) {
                                aCBox.setSelected(true);
                            }
                        }
                    } else {
                        for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                            aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().
                                    getElementAt(j);
                            if (aCBox.getText().equals(aData)) {
                                aCBox.setSelected(true);
                            }
                        }
                    }
                }
                aCBox = null;
            }
            //setting Category and Class
            if (itsMSDataSearchParameters.getCategoryClassMap() != null) {
                //Deselecting the previously selected entries
                for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                    ((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }
                //deselect class check boxes
                for (int j = 0; j < itsMSClassObjArray.length; j++) {
                    ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }

                // Clearing the category boxes above fires MSCategoryCheckBoxAction, which disables
                // their classes. Selecting a saved category again enables its classes. Because
                // callers set isMSParamSet false first, the listener does not select them all;
                // only the saved class names are selected below. An empty saved map leaves every
                // category and class unchecked.
                if (itsMSDataSearchParameters.getCategoryClassMap().size() > 0) {
                    Map aSelectedCategoryClassMap = itsMSDataSearchParameters.getCategoryClassMap();
                    Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();
                    List aTempClassList = null;
                    String aCategoryName = "";
                    for (int i = 0; i < aSelectedCategoryClassMap.size(); i++) {
                        aCategoryName = (String) aSelectedCategoryName[i];
                        aTempClassList = (List) aSelectedCategoryClassMap.get(aCategoryName);

                        //Selecting the category names in MS SEARCH TAB
                        for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                            JCheckBox aCategoryCheckBox = (JCheckBox) itsMSCategoryCheckBoxList.getModel().
                                    getElementAt(j);
                            if (aCategoryCheckBox.getName().equals(aCategoryName)) {
                                aCategoryCheckBox.setSelected(true);
                            }
                        }
                        //Selecting the class names in MS SEARCH TAB
                        for (int k = 0; k < aTempClassList.size(); k++) {
                            for (int j = 0; j < itsMSClassObjArray.length; j++) {
                                JCheckBox aClassCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(j);
                                if (aClassCheckBox.getName().equals(aTempClassList.get(k))) {
                                    aClassCheckBox.setSelected(true);
                                }
                            }
                        }//end of inner for

                    }//end of outer for
                }//end of if

            }//end of if
            //setting MS Search Template Name
            if (!isTemplateParamToBeSet) {
                // Shows the saved template name only when the call did not come from the template
                // combo and the name is still in the list.
                if (itsMSTemplateNameList.contains(itsMSDataSearchParameters.getTemplateName())) {
                    itsMSTemplateNameComboBox.setSelectedItem(itsMSDataSearchParameters.getTemplateName().toString());
                }
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        // From here on, checking a category selects all of its classes again.
        isMSParamSet = true;
    }

    /**
     * This method sets the values for MS and MS/MS search panel
     *
     * @param isTemplateParamToBeSet this is used as argument if the template is selected
     */
    private void setMSAndMSMSParameters(boolean isTemplateParamToBeSet) {
        // Same order as setMSParameters: units and ranges, values, polarity and adduct, then
        // categories and classes with isMSAndMSMSParamSet false, and last the template name.
        try {
            //setting up the retention time value
            if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                // Only a saved tolerance that is checked changes the widgets; an unchecked one
                // leaves them as they are.
                if (itsMSMSDataSearchParameters.getIsRetentionTimeChecked()) {
                    itsRetentionTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.
                            getIsRetentionTimeChecked());
                    itsRetentionTimeFieldForMSANDMSMS.setEnabled(true);
                    itsRetentionTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getRetentionTimeValue());
                }
                //setting up the drift time acceptance
                if (itsMSMSDataSearchParameters.getIsDriftTimeChecked()) {
                    itsDriftTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.
                            getIsDriftTimeChecked());
                    itsDriftTimeFieldForMSANDMSMS.setEnabled(true);
                    itsDriftTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getDriftTimeValue());
                }
            }
            // The precursor unit picks its radio button and the field range for that unit.
            if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
                itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMinValueDA());
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMaxValueDA());
            } else if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSAndMSMSPrecIonMDARadioBtn.setSelected(true);
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMinValueMDA());
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMaxValueMDA());
            } else {
                itsMSAndMSMSPrecIonPPMRadioBtn.setSelected(true);
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMinValuePPM());
                itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getPrecursorIonErrTolMaxValuePPM());
            }
            // The fragment unit does the same for the fragment tolerance field.
            if (itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))) {
                itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
                itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMinDA());//for error tolerance when it is in DA
                itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMaxDA());//for error tolerance when it is in DA
            } else if (itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSAndMSMSErrTolMDARadioBtn.setSelected(true);
                itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMinMDA());//for error tolerance when it is in MDA
                itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMaxMDA());//for error tolerance when it is in MDA
            } else {
                itsMSAndMSMSErrTolPPMRadioBtn.setSelected(true);
                itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMinPPM());//for error tolerance when it is in PPM
                itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.
                        getMSMSErrorToleranceMaxPPM());//for error tolerance when it is in PPM
            }
            // Values are set after the ranges that match their units.
            itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
            itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
            itsMSAndMSMSPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());

            // An empty saved polarity selects no adduct. Otherwise the radio whose label equals
            // the saved positive or negative value is turned on.
            if (!itsMSMSDataSearchParameters.getPolarity().equals("")) {
                JRadioButton aRadioButton = null;
                if (itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
                    //select the positive adduct from the panel
                    for (int j = 0; j < itsMSMSPositiveModeList.size(); j++) {
                        aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.
                                getModel().
                                getElementAt(j);
                        if (aRadioButton.getText().
                                equals(itsMSMSDataSearchParameters.getPositiveModeValue())) {
                            aRadioButton.setSelected(true);
                        }
                    }
                } else //select the negative adduct from the panel

                {
                    for (int j = 0; j < itsMSMSNegativeModeList.size(); j++) {
                        aRadioButton =
                                (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.
                                getModel().
                                getElementAt(j);
                        if (aRadioButton.getText().
                                equals(itsMSMSDataSearchParameters.getNegativeModeValue())) {
                            aRadioButton.setSelected(true);
                        }
                    }
                }
                aRadioButton = null;
            }
            // Same clear-then-restore as in setMSParameters. It relies on isMSAndMSMSParamSet
            // being false, so that categories checked again do not select all their classes.
            Map aSelectedCategoryClassMap = itsMSMSDataSearchParameters.getCategoryClassMap();
            if (aSelectedCategoryClassMap != null) {
                //Deselecting the previously selected entries
                for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) {
                    ((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }
                //deselect class check boxes
                for (int j = 0; j < itsMSAndMSMSClassObjArray.length; j++) {
                    ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(j)).setSelected(false);
                }
                Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();
                List aTempClassList = null;
                String aCategoryName = "";
                for (int i = 0; i < aSelectedCategoryClassMap.size(); i++) {
                    aCategoryName = (String) aSelectedCategoryName[i];
                    aTempClassList = (List) aSelectedCategoryClassMap.get(aCategoryName);

                    //Selecting the category names in MS AND MS/MS SEARCH TAB
                    for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) {
                        JCheckBox aCategoryCheckBox = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().
                                getElementAt(j);
                        if (aCategoryCheckBox.getName().equals(aCategoryName)) {
                            aCategoryCheckBox.setSelected(true);
                        }
                    }
                    //Selecting the class names in MS AND MS/MS SEARCH TAB
                    for (int k = 0; k < aTempClassList.size(); k++) {
                        for (int j = 0; j < itsMSAndMSMSClassObjArray.length; j++) {
                            JCheckBox aClassCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().
                                    getElementAt(j);
                            if (aClassCheckBox.getName().equals(aTempClassList.get(k))) {
                                aClassCheckBox.setSelected(true);
                            }
                        }
                    }//end of inner for
                }//end of outer for
            }//end of if
            if (!isTemplateParamToBeSet) {
                if (itsMSMSTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName())) {
                    itsMSAndMSMSTemplateNameComboBox.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().
                            toString());
                }
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        // From here on, checking a category selects all of its classes again.
        isMSAndMSMSParamSet = true;
    }

    /**
     * Fills the panels that the saved settings did not fill with the first profile's polarity and
     * hydrogen adduct. With nothing saved, both panels get these defaults; otherwise only the
     * panel of the search not used last. Example: saved with MS selected, the MS panel keeps its
     * saved values and the MS and MS/MS panel gets the defaults.
     */
    private void setMSAndMSMSPolarityAndAdductForCEF() {
        if (!itsIsHTPSearchParamPersisted) {
            // nothing persisted: set defaults for both MS and MS/MS panels
            setMSPolarityAndAdductForCEF();
            setMSMSPolarityAndAdductForCEF();
        } else {
            if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()) {
                setMSMSPolarityAndAdductForCEF();
            } else {
                setMSPolarityAndAdductForCEF();
            }
        }
    }

    /**
     * Asks the profile module for the default parameters of the first row's profile, so the data
     * vector must hold at least one row. Ion mode 0 selects positive and the positive hydrogen
     * adduct; mode 1 selects negative and the negative one. Any other mode changes nothing.
     */
    private void setMSPolarityAndAdductForCEF() {
        DefaultParameter aDefParamObj = ((MSProfileModule) itsTopFrame.getProfileManager().
                getProfileModule()).getDefaultParameters((Integer) ((Vector) itsDataVector.get(0)).
                get(itsProfileNoHiddenColIndex));
        if (aDefParamObj.getIonMode() == 0) {
            itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
            // For positive
            String aAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                JCheckBox aCBox = ((JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j));
                if (aCBox.getText().equals(aAdduct)) {
                    aCBox.setSelected(true);
                }
            }
            aAdduct = null;
            return;
        }
        if (aDefParamObj.getIonMode() == 1) {
            itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
            // For negative
            String aAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
            for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                JCheckBox aCBox = ((JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j));
                if (aCBox.getText().equals(aAdduct)) {
                    aCBox.setSelected(true);
                }
            }
            aAdduct = null;
        }

    }
	
    /**
     * This method sets the polarity and adduct in MSMS panel which is selected in the CEF.
     */
    private void setMSMSPolarityAndAdductForCEF()
    {
    	// Same as setMSPolarityAndAdductForCEF, but for the MS and MS/MS panel, where the adduct
    	// is a radio button.
    	MSProfileModule aMSProfileModule = (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule();
    	DefaultParameter  aDefParamObj = aMSProfileModule.getDefaultParameters((Integer)((Vector)itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
    	//Ion mode 0 is positive, 1 is negative
    	if(aDefParamObj.getIonMode()==0)
		{    		
    		itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
    		final String aAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
    		JRadioButton aRadioButton;
    		for(int j = 0;j < itsMSMSPositiveModeList.size();j++)
    		{
    			aRadioButton = ((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j));
    			if (aRadioButton.getText().equals(aAdduct))
    			{
    				aRadioButton.setSelected(true);
    			}
				
				
    		}
    		aRadioButton = null;
		}
    	else if(aDefParamObj.getIonMode()==1)
    	{
    		itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
    		final String aAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
    		JRadioButton aRadioButton;
    		for(int j = 0;j < itsMSMSNegativeModeList.size();j++)
    		{
    			aRadioButton = ((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j));
    			if (aRadioButton.getText().equals(aAdduct))
    			{
    				aRadioButton.setSelected(true);
    			}
    		}
    		aRadioButton = null;
    	}
    }
      
    /**
     * This method sets the values strored in the dialog chosen by the user for MS 
     * and MS/MS searches.
     */
    private boolean setValues()
	{
    	// Copies the widgets of the shown panel into the parameter objects and returns true
    	// whenever it finishes. A TKOutOfRangeException stops the copy at that step and is
    	// printed, and true is still returned.
    	try
    	{
    		// The database list is stored only when the user opened the database dialog and chose
    		// at least one database.
    		if(itsIsSLEEClient &&  itsDbNameSelectDlg!=null){	
    			if(itsDbNameSelectDlg.getDBNameList().size()>0){		    
    				itsHTPSearchParameters.setDatabaseList(itsDbNameSelectDlg.getDBNameList());
    			}
    		}
    		// MS search: only the MS parameter object is written.
    		if(itsMSSearchRadioButton.isSelected())
    		{
    			if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
    			{
    				//Param type 2 is user defined, 0 is no effect
		    		if(itsRetentionTimeCheckBoxForMS.isSelected())
		    		{
		    			itsMSDataSearchParameters.setRTParamType(2);
		    			itsMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeFieldForMS.getValue());
		    		}
		    		else
		    		{
		    			itsMSDataSearchParameters.setRTParamType(0);
		    		}
		    		if(itsDriftTimeCheckBoxForMS.isSelected())
		    		{
		    			itsMSDataSearchParameters.setDTParamType(2);
		    			itsMSDataSearchParameters.setDriftTimeValue(itsDriftTimeFieldForMS.getValue());
		    		}
		    		else
		    		{
		    			itsMSDataSearchParameters.setDTParamType(0);
		    		}
    			}

				//Setting the error tolerance field value.
	    		itsMSDataSearchParameters.setErrorTolerance(itsMSErrorToleranceTextField.getValue());
	    		// The unit text stored here is the one that setMSParameters compares against on
	    		// the next load.
	    		if(itsMSDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSMDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
	    		}
	    		//Setting the threshold intensity field value.
				if(itsMSThresholdIntensityTextField.getText().equals(""))
				{
					// An empty threshold is saved as 0.
					itsMSDataSearchParameters.setThresholdValue(0.0f); 	
				}
				else
				{
					itsMSDataSearchParameters.setThresholdValue(itsMSThresholdIntensityTextField.getValue());
				}
	    		//Setting MS Polarity
	    		itsMSDataSearchParameters.setPolarity((String)itsMSPolarityComboBox.getSelectedItem());
				
	    		//Setting adduct of MS.
				List aIONValueList = new ArrayList();

				// Adducts come from the positive list when positive is chosen, and from the
				// negative list otherwise. The stored texts include the brackets.
				if(itsMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))  
				{
					JCheckBox aCheckBox = null; 
					for(int i = 0;i < itsMSPositiveModeList.size();i++)
					{
						aCheckBox = ((JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i));
						if(aCheckBox.isSelected())
						{
							aIONValueList.add(aCheckBox.getText());						
						}
					}

				}
				else
				{	
					JCheckBox aCheckBox = null; 
					for(int i = 0;i < itsMSNegativeModeList.size();i++)
					{
						aCheckBox = ((JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i));
						if(aCheckBox.isSelected())
						{
							aIONValueList.add(aCheckBox.getText());
						}
					}
				}				
				itsMSDataSearchParameters.setAdductList(aIONValueList);


				if(itsMSRelativeRadioBtn.isSelected())
				{                
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);  
				}
				else
				{
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);  
				}

			
				
				//sets template name in To MS panel.
				if(itsMSTemplateNameComboBox.getSelectedIndex()>0 ){
					// The template name is kept only if the template file still equals the values
					// just written. Example: template T is loaded, then the tolerance is changed
					// from 0.5 to 0.3, and the name is cleared.
					if(isTemplateAndDlgParamSame(true)){
						itsMSDataSearchParameters.setTemplateName((String)itsMSTemplateNameComboBox.getSelectedItem());
					}else{
						itsMSDataSearchParameters.setTemplateName("");
					}
				}else{
					itsMSDataSearchParameters.setTemplateName("");
				}
						
				// Types 1 and 4 also store the specified-ion choice.
				if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
				{					
					itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsMSSearchSpecifiedIonChkBx.isSelected());
				}
			
				
    		}
    		else
    		{
    			// MS and MS/MS search: the tolerances go into both objects. The MS object uses the
    			// type code 2 or 0, and the MS/MS object a checked flag.
    			if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
    			{				        		
	        		if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
	        		{
	        			itsMSDataSearchParameters.setRTParamType(2);
	        			itsMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS.getValue());
	        			itsMSMSDataSearchParameters.setIsRetentionTimeChecked(true);
	        			itsMSMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS.getValue());
	        		}
	        		else	
	        		{
	        			itsMSDataSearchParameters.setRTParamType(0);
	        			itsMSMSDataSearchParameters.setIsRetentionTimeChecked(false);
	        		}
	        		if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
	        		{
	        			itsMSDataSearchParameters.setDTParamType(2);
	        			itsMSDataSearchParameters.setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS.getValue());
	        			itsMSMSDataSearchParameters.setIsDriftTimeChecked(true);
	        			itsMSMSDataSearchParameters.setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS.getValue());
	        		}	
	        		else
	        		{
	        			itsMSDataSearchParameters.setDTParamType(0);
	        			itsMSMSDataSearchParameters.setIsDriftTimeChecked(false);
	        		}
    			}
				//Setting the precursor ion error tolerance field value.
	    		itsMSDataSearchParameters.setErrorTolerance(itsMSAndMSMSPrecIonErrorTolTxtFld.getValue());
	    		// The MS object takes the precursor tolerance and unit as its error tolerance, so
	    		// both objects read the precursor window from the same field.
	    		if(itsMSAndMSMSPrecIonDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSAndMSMSPrecIonMDARadioBtn.isSelected())
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
	    		}
	    		//Setting the threshold intensity field value.
				if(itsMSAndMSMSThresholdIntensityTextField.getText().equals(""))
				{
					itsMSDataSearchParameters.setThresholdValue(0.0f); 	
				}
				else
				{
					itsMSDataSearchParameters.setThresholdValue(itsMSAndMSMSThresholdIntensityTextField.getValue());
				}
	    		//Setting MS polarity
	    		itsMSDataSearchParameters.setPolarity((String)itsMSAndMSMSPolarityComboBox.getSelectedItem());
	    		
	    		//Setting the relative intensity
	    		if(itsMSAndMSMSRelativeRadioBtn.isSelected())
				{                
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);  
				}
				else
				{
					itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);  
				}
	    		
	    		//setting MS/MS error tolerance field value
	    		itsMSMSDataSearchParameters.setMSMSErrTolValue(itsMSAndMSMSErrorTolTxtFld.getValue());
	    		//setting precursor ion error tolerance field value
	    		itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsMSAndMSMSPrecIonErrorTolTxtFld.getValue());
	    		
	    		//Setting the unit of precursor ion error tolerance
	    		if(itsMSAndMSMSPrecIonDARadioBtn.isSelected())
	    		{
	    			//precursor ion is Da
	    			itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSAndMSMSPrecIonMDARadioBtn.isSelected())
	    		{
	    			//precursor ion is mDa
	    			itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			//precursor ion is ppm
	    			itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
	    		}
	    		
	    		//Setting the unit of MS/MS error tolerance
	    		if(itsMSAndMSMSErrTolDARadioBtn.isSelected())
	    		{
	    			itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("DA"));
	    		}
	    		else if(itsMSAndMSMSErrTolMDARadioBtn.isSelected())
	    		{
	    			itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("MDA"));
	    		}
	    		else
	    		{
	    			itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("PPM"));
	    		}
	    		
	    		//Setting is fragment ion match condition set
	    		if(itsMSAndMSMSMatchFragmentIonsChkBx.isSelected())
	    		{            	
	    			itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(true);  
	    		}            		
	    		else
	    		{            	
	    			itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(false);  
	    		}
	    		
	    		//Setting whether CC fragments in the fatty acid chain of GP/GL are considered
				itsMSMSDataSearchParameters.setCCFragInFattyAcidChainOfGPGL(itsCCFragmentsFattyAcidChkBx.isSelected());
	    		
	    		//Setting polarity and adduct of MS and MS/MS.
				itsMSMSDataSearchParameters.setPolarity((String)itsMSAndMSMSPolarityComboBox.getSelectedItem());
				// The adduct chosen here is stored as the positive or negative value, the other
				// value is cleared, and the adduct also becomes the MS adduct list.
				List aIONValueList =  new ArrayList();
				if(itsMSAndMSMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))  
				{
					
					JRadioButton aRadioButton = null;
					for(int j = 0;j < itsMSMSPositiveModeList.size();j++)
					{
						aRadioButton = ((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j));
						// Inside its button group, at most one radio in the enabled list is on.
						if(aRadioButton.isSelected())
						{
							itsMSMSDataSearchParameters.setNegativeModeValue(null);
							itsMSMSDataSearchParameters.setPositiveModeValue(aRadioButton.getText());
							aIONValueList.add(aRadioButton.getText());
						}
					}

				}
				else
				{	
					JRadioButton aRadioButton = null;
					for(int j = 0;j < itsMSMSNegativeModeList.size();j++)
					{
						aRadioButton = ((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j));
						if(aRadioButton.isSelected())
						{	
							itsMSMSDataSearchParameters.setPositiveModeValue(null);
							itsMSMSDataSearchParameters.setNegativeModeValue(aRadioButton.getText());
							aIONValueList.add(aRadioButton.getText());
						}
					
					}
				}	
				itsMSDataSearchParameters.setAdductList(aIONValueList);
				
				//sets template name in To MS and MS/MS panel.
				if(itsMSAndMSMSTemplateNameComboBox.getSelectedIndex()>0 ){
					if(isTemplateAndDlgParamSame(false)){
						itsMSMSDataSearchParameters.setTemplateName((String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem());
					}else{
						itsMSMSDataSearchParameters.setTemplateName("");
					}
				}else{
					itsMSDataSearchParameters.setTemplateName("");
				}
							
				// Both objects get the specified-ion choice for types 1 and 4.
				if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
				{
					itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());
					itsMSMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());	
				}	
				
    		}
    	}
    	catch(TKOutOfRangeException theTKOutOfRangeException)
    	 {
    		theTKOutOfRangeException.printStackTrace();
    	 }
		return true;
	}



	/** 
     * This method shows Lipid Search.
     *
     * @return int selected option while closing the dialog
     */
    @Override
    public int showDlg()
    {

    	// When the application is not activated, the choices are fixed before the dialog shows:
    	// positive polarity with the positive hydrogen adduct in both panels, the
    	// GLYCEROPHOSPHOLIPIDS category checked, and the template and polarity combos, class boxes
    	// and edit button disabled.
    	if(!itsTopFrame.getApp().isActivated())
        {
    		//Check the mode as positive and hydrogen adduct for MS Search
    		itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
    		for(int j = 0;j < itsMSPositiveModeList.size();j++)
    		{
        		JCheckBox aCheckBox = ((JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(j));
    			if(aCheckBox.getText().equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
    			{
    				aCheckBox.setSelected(true);
    			}
    		}
    		//Disabling the adduct lists
    		itsMSPositiveModeCheckBoxList.setEnabled(false);
    		itsMSNegativeModeCheckBoxList.setEnabled(false);
    		
    		//Check the mode as positive and hydrogen adduct for MS and MS/MS Search

    		itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
    		for(int j = 0;j < itsMSMSPositiveModeList.size();j++)
    		{
        		JRadioButton aRadioButton = ((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j));
    			if(aRadioButton.getText().equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
    			{
    				aRadioButton.setSelected(true);
    			}
    		}

    		itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
    		itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
    		
    		//Check the category as GPL for MS Search
    		for(int j=0;j<itsMSCategoryObjArray.length;j++){
    			JCheckBox aCategoryCheckBox = ((JCheckBox)itsMSCategoryCheckBoxList.getModel().getElementAt(j));
    			if(aCategoryCheckBox.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
    				aCategoryCheckBox.setSelected(true);
    			}
    			// Every category box is disabled, not only the checked one, so no category can be
    			// changed.
    			aCategoryCheckBox.setEnabled(false);
    		}
    		//Check the category as GPL for MS and MS/MS Search
    		for(int j=0;j<itsMSAndMSMSCategoryObjArray.length;j++){
    			JCheckBox aCategoryCheckBox = ((JCheckBox)itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j));
    			if(aCategoryCheckBox.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))){
    				aCategoryCheckBox.setSelected(true);
    			}
    			aCategoryCheckBox.setEnabled(false);
    		}
    		//Disabling the template name and polarity comboBoxes and class checkboxes for MS
    		itsMSTemplateNameComboBox.setEnabled(false);
    		itsMSPolarityComboBox.setEnabled(false);
    		
    		for(int i=0;i<itsMSClassObjArray.length;i++){
    			((JCheckBox)itsMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
    		}    		
    		
    		//Disabling the template name and polarity comboBoxes and class checkboxes for MS and MS/MS
    		itsMSAndMSMSTemplateNameComboBox.setEnabled(false);
    		itsMSAndMSMSPolarityComboBox.setEnabled(false);
    		
    		for(int i=0;i<itsMSAndMSMSClassObjArray.length;i++){
    			((JCheckBox)itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
    		} 
    		itsEditButton.setEnabled(false);
    		
    	}
    	
    	// Returns itsOption, which the search worker sets to YES_OPTION when a search goes ahead.
    	setVisible(true);
    	return itsOption;
    
    }//MS and MSMS Tab

	/**
	 * Dispatches on the action command. Each branch tests its own command and then falls through.
	 * The import check at the end returns for every other command, so the import code runs only
	 * for import. Exceptions are printed.
	 */
	protected void actions(ActionEvent theActionEvent) {

		try{

			JCheckBox aCategoryCheckBox = null;

			JCheckBox aClassCheckBox = null;

			int aIndexValue;

			boolean aRadioButtonIsSelected = false;

			/**Search: validates the parameters of the selected tab and starts the search.*/
			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL"))) {
				// Search needs at least one checked profile.
				if ((itsCheckedMSLevelOneProfileCounter == 0 )&& (itsCheckedMSLevelTwoProfileCounter == 0)) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (itsMSSearchRadioButton.isSelected()) {
					//Validating MS Relative Threshold.
					if ((itsMSRelativeRadioBtn.isSelected()) == true) {
						// Before validation, the threshold's upper bound follows the threshold
						// kind: the parameter maximum for relative, and 100000000 for absolute.
						// Example: with a parameter maximum of 100, a relative 150 is refused and
						// an absolute 150 passes.
						itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValueMax());
					}else//Validating MS Absolute Threshold.
					{
						itsMSThresholdIntensityTextField.setMaximumValue(100000000);
					}

					//Validating MS Error Tolerance
					if(itsMSErrorToleranceTextField.getText().trim().equals("") || (itsMSErrorToleranceTextField.getText().trim().equals(".")))
					{
						// An empty field, or a lone decimal point, counts as no tolerance.
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ERROR_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}
					// validateText checks the text against the field's current range. On failure,
					// focus returns to the field.
					if((itsMSErrorToleranceTextField.validateText() == false))
					{
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}

					//Validating MS Threshold
					if (!itsMSThresholdIntensityTextField.getText().trim().equals(""))
					{
						// An empty threshold is allowed; setValues saves it as 0.
						if(!itsMSThresholdIntensityTextField.validateText())
						{
							itsMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}

					//Validation For Polarity Selection
					if (itsMSPolarityComboBox.getSelectedIndex() == 0) {
						// A polarity at index 0 is refused.
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_POLARITY") ,PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSPolarityComboBox.grabFocus();
						return;
					}

					if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
					{
						if (itsRetentionTimeCheckBoxForMS.isSelected())
						{
							if(itsRetentionTimeFieldForMS.getText().trim().equals("") || (itsRetentionTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();
								return;
							}

							// The range message shows the bounds with up to four decimals and no
							// trailing zeros; for example, bounds of 0.5 and 3.0 are shown as 0.5
							// and 3.
							if((Double.parseDouble(itsRetentionTimeFieldForMS.getText()) < itsMSDataSearchParameters.getMinimumRetentionTimeTolerance()) || (Double.parseDouble(itsRetentionTimeFieldForMS.getText())  > itsMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();

								aDecimalFormat = null;
								return;
							}

						}

						if (itsDriftTimeCheckBoxForMS.isSelected())
						{
							if(itsDriftTimeFieldForMS.getText().trim().equals("") || (itsDriftTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();
								return;
							}

							if((Double.parseDouble(itsDriftTimeFieldForMS.getText()) < itsMSDataSearchParameters.getMinimumDriftTimeTolerance()) || (Double.parseDouble(itsDriftTimeFieldForMS.getText())  > itsMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSDataSearchParameters.getMaximumDriftTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();

								aDecimalFormat = null;
								return;
							}
						}
					}

					//Validation For At Least One List Item Selection
					JCheckBox aCheckBox = null;

					// At least one adduct must be checked in the list of the chosen polarity.
					if(itsMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
					{
						for(int i=0; i<itsMSPositiveModeList.size();i++)
						{
							aCheckBox = (JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);

							if(aCheckBox.isSelected())
							{
								aRadioButtonIsSelected = true;
							}
						}

						if (aRadioButtonIsSelected == false) {
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}

						aCheckBox = null;
					}
					else {
						for(int i=0; i<itsMSNegativeModeList.size();i++)
						{
							aCheckBox = (JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);

							if(aCheckBox.isSelected())
							{
								aRadioButtonIsSelected = true;
							}
						}

						if (aRadioButtonIsSelected == false)
						{
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}

						aCheckBox = null;
					}


					//Retrieving Selected CategoryClassMap MS WINDOW
					Map aMSSelectedCategoryClassMap = new LinkedHashMap();

					List aTempIndexList = null;

					List aTempSelectedCheckBoxList = new ArrayList();

					// Builds a map from each checked category to its selected classes. The MS
					// index map values are used as list positions as they are. A checked category
					// with no selected class stops the search. A fresh list is started after each
					// stored category, so no two entries share a list.
					for (int i = 0; i < itsCategoryClassMap.size(); i++) {
						aCategoryCheckBox = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i);

						//Retrieving  Selected Category
						if (aCategoryCheckBox.isSelected()) {

							//Retrieving Indexes of Selected Category
							aTempIndexList = (List)itsMSCategoryClassIndexMap.get(aCategoryCheckBox.getName());

							//Retrieving Selected Class For Selected Category
							for (int j = 0; j < aTempIndexList.size(); j++) {
								aIndexValue = ((Integer)aTempIndexList.get(j)).intValue();

								aClassCheckBox =  (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(aIndexValue);

								//Checking whether class is selected or not
								if (aClassCheckBox.isSelected()) {
									aTempSelectedCheckBoxList.add(aClassCheckBox.getName());
								}
							}

							//Validation fo At Least One Class Selection for Selected Category
							if(aTempSelectedCheckBoxList.size() == 0 )
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								return;
							}

							aMSSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedCheckBoxList);

							aTempSelectedCheckBoxList = new ArrayList();
						}

					}
					aCategoryCheckBox = null;
					aClassCheckBox = null;
					aTempIndexList=null;

					//Validation fo At Least One Category and Class Selection.
					if(aMSSelectedCategoryClassMap.size() == 0 )
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}

					// The built map replaces the saved category-class map only after all checks
					// have passed.
					itsMSDataSearchParameters.setCategoryClassMap(aMSSelectedCategoryClassMap);

					// An MS search with only MS/MS profiles checked cannot run.
					if(itsCheckedMSLevelOneProfileCounter == 0)
					{
						if(itsCheckedMSLevelTwoProfileCounter > 0)
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SEARCH_CANNOT_BE_PERFORMED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}else//Else of if (itsMSSearchRadioButton.isSelected())
				{
					/**Validating Precursor Ion Error Tolerance. */
					if (itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim().equals("")
							|| (itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim().equals("."))) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}

					if ((itsMSAndMSMSPrecIonErrorTolTxtFld.validateText()) == false) {
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}

					/**Validating MS/MS Error Tolerance.*/
					if(itsMSAndMSMSErrTolDARadioBtn.isSelected()) {
						// The fragment tolerance range is reset to the chosen unit before the
						// field is validated.
						itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
						itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
					}
					else if(itsMSAndMSMSErrTolMDARadioBtn.isSelected()) {
						itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
						itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
					}
					else {
						itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
						itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
					}

					if(itsMSAndMSMSErrorTolTxtFld.getText().trim().equals("") || (itsMSAndMSMSErrorTolTxtFld.getText().trim().equals(".")))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}
					if((itsMSAndMSMSErrorTolTxtFld.validateText() == false))
					{
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}


					// Same relative or absolute bound as in the MS panel.
					if((itsMSAndMSMSRelativeRadioBtn.isSelected()) == true)
					{
						itsMSAndMSMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValueMax());
					}else//Validating MS and MS/MS Absolute Threshold.
					{
						itsMSAndMSMSThresholdIntensityTextField.setMaximumValue(100000000);
					}

					//Validating MS and MS/MS Threshold
					if (!itsMSAndMSMSThresholdIntensityTextField.getText().trim().equals(""))
					{
						if(!itsMSAndMSMSThresholdIntensityTextField.validateText())
						{
							itsMSAndMSMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}

					if(itsIsSLEEClient && !itsIsLCMSHTPSearch)
					{
						if (itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
						{
							if(itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals("") || (itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();

								return;
							}


							if((Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText()) < itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance()) || (Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText())  > itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();
								aDecimalFormat = null;
								return;
							}
						}

						if (itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
						{
							if(itsDriftTimeFieldForMSANDMSMS.getText().trim().equals("") || (itsDriftTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT"))))
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								return;
							}


							if((Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText()) < itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance()) || (Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText())  > itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+aDecimalFormat.format(itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())+".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								aDecimalFormat = null;
								return;
							}
						}
					}

					//Validation For Polarity Selection
					if (itsMSAndMSMSPolarityComboBox.getSelectedIndex() == 0) {
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_POLARITY") ,PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSPolarityComboBox.grabFocus();
						return;
					}


					JRadioButton aRadioButton = null;

					// The enabled polarity's radio list must have one adduct on.
					if (itsMSAndMSMSPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
						for (int i = 0; i < itsMSMSPositiveModeList.size(); i++) {
							aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);

							if (aRadioButton.isSelected()) {
								aRadioButtonIsSelected = true;
							}
						}
					}
					else {
						for (int i = 0; i < itsMSMSNegativeModeList.size(); i++) {
							aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);

							if (aRadioButton.isSelected()) {
								aRadioButtonIsSelected = true;
							}
						}
					}

					aRadioButton = null;

					if (aRadioButtonIsSelected == false) {
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ION_MODE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

						return ;
					}

					Map aSelectedCategoryClassMap = new LinkedHashMap();

					List aTempIndexList = null;

					List aTempSelectedClassCheckBoxList = new ArrayList();

					// Same category-class build as for the MS panel, except that the stored
					// positions are plus one.
					for (int i = 0; i <itsMSAndMSMSCategoryObjArray.length; i++) {
						aCategoryCheckBox = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i);

						//Retrieving  Selected Category from CheckBoxList
						if (aCategoryCheckBox.isSelected()) {

							//Retrieving Indexes of Selected Category
							aTempIndexList = (List)itsMSAndMSMSCategoryClassIndexMap.get(aCategoryCheckBox.getName());

							//Retrieving Selected Class For Selected Category
							for (int j = 0; j < aTempIndexList.size(); j++) {
								aIndexValue = ((Integer)aTempIndexList.get(j)).intValue();

								// Subtracting one turns the stored position back into the list
								// position.
								aClassCheckBox =  (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(aIndexValue-1);

								if (aClassCheckBox.isSelected()) {
									aTempSelectedClassCheckBoxList.add(aClassCheckBox.getName());
								}
							}

							//Validation fo At Least One Class Selection for Selected Category
							if(aTempSelectedClassCheckBoxList.size() == 0 )
							{
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								return;
							}

							aSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedClassCheckBoxList);

							aTempSelectedClassCheckBoxList = new ArrayList();
						}
					}
					aTempIndexList = null;
					aCategoryCheckBox = null;
					aClassCheckBox = null;

					//Validation fo At Least One Category and Class Selection.
					if(aSelectedCategoryClassMap.size() == 0 )
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}

					// Both parameter objects get the same map instance.
					itsMSDataSearchParameters.setCategoryClassMap(aSelectedCategoryClassMap);
					itsMSMSDataSearchParameters.setCategoryClassMap(aSelectedCategoryClassMap);

				}

				// The search runs on a new thread that drives the progress dialog. HTPSearchPrgBar
				// disposes the progress dialog and, when the search is accepted, this dialog too.
				SLProgressBarDlg aSLProgressBarDlg;
				aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");

				HTPSearchPrgBar aSearchButtonPrgBarClass = new HTPSearchPrgBar(aSLProgressBarDlg);

				Thread aThread = new Thread(aSearchButtonPrgBarClass);
				aThread.start();

				aSLProgressBarDlg.disableStopOrCloseButton();

				aSLProgressBarDlg.showSLProgressBarDlg();

			}

			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {

				// A new help dialog is created on each request.
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);

				itsHelpDialog.showHelp();
			}

			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DATABASE_BUTTON"))) {
				// The dialog is kept so that setValues can read its database list.
				itsDbNameSelectDlg = new SelectDataBaseDlg(itsParentFrame);
			}

			/**Edit the precursor m/z, charge state and ion species of the selected profile.*/
			if ((theActionEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_LBL"))) && (itsProfileTable.getSelectedRow() != -1)) {
				// Edit works on the selected row even when it is not checked. Only the values
				// change, not the check state or the counters.
				int aSelectedRow = itsProfileTable.getSelectedRow();
				String aPrecursorValue = (String) itsProfileTable.getValueAt(aSelectedRow, itsPrecursorMZColIndex);

				String aIonSpeciesValue = "";

				String aChargeStateValue = (String) itsProfileTable.getValueAt(aSelectedRow, itsChargeStateColIndex);
				// An MS level above one marks an MS/MS row. Only those rows, outside type 1, edit
				// the ion species.
				boolean aIsMSMSTypeProfile = Integer.parseInt((String) itsProfileTable.getValueAt(aSelectedRow, itsMSLevelColIndex)) > 1 ;

				if (!isAgilentHTPSearch && aIsMSMSTypeProfile) {
					aIonSpeciesValue = (String)itsProfileTable.getValueAt(aSelectedRow, itsIonSpeciesColIndex);
				}

				HTPEditDlg aEditPrecusorMZChargeStateDlg = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser,aPrecursorValue, aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch, itsHelpIndex, itsIsLCMSHTPSearch, aIsMSMSTypeProfile);

				int aEditDialogOption = aEditPrecusorMZChargeStateDlg.showDlg();


				if (aEditDialogOption == 0) {//If option performed OK.
					// The profile number is read from the model's hidden column.
					int aProfileNumber = ((Integer) itsHTPLipidSearchTableModel.getValueAt(aSelectedRow, itsProfileNoHiddenColIndex)).intValue();

					itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(), aSelectedRow, itsPrecursorMZColIndex);

					itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(), aSelectedRow, itsChargeStateColIndex);

					 if (!isAgilentHTPSearch && aIsMSMSTypeProfile)
                     {
                     itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRow,itsIonSpeciesColIndex);
                     }

					if (!itsEditedProfileNoList.contains(aProfileNumber)) {
						itsEditedProfileNoList.add(Integer.valueOf(aProfileNumber));
					}
				}
			}


			if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE")))
			{
				// At the cap, the range dialog is not opened.
				if (itsNoOfSelectedProfilesCounter == itsMaxProfileAllowedCount) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				HTPSpecifyRangeDlg aSpecifyRangeDlg = new HTPSpecifyRangeDlg(itsTopFrame);

				int aSpecifyRangeDlgAction = aSpecifyRangeDlg.showDlg();

				if (aSpecifyRangeDlgAction == 0) {
					// Rows above MS level one without a precursor m/z that were found in the range
					// are listed in the message log.
					if(aSpecifyRangeDlg.getProfileNamesNoPrecursorMZStringBfr().length() != 0)
					{
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();

						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
						PApplication.itsMessageDoc.insertNormalMsg("\n"+aSpecifyRangeDlg.getProfileNamesNoPrecursorMZStringBfr());

						aViewLog.showLog(false);
					}

					// The range worker changed the counters, so the label is rebuilt.
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText +": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);

				}
			}
			// Every other command ends here; only the import command continues.
			if(!theActionEvent.getActionCommand().equals(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL")))
			{
				return ;
			}

			// Import asks for the tolerances and a file, then runs the matcher on a new thread
			// behind a progress dialog.
			ImportIonSpeciesDlg aImportIonSpeciesDlg = new ImportIonSpeciesDlg();

			if(aImportIonSpeciesDlg.showDlg() != 0)
			{
				return;
			}

			SLProgressBarDlg aSLProgressBarDlg;

			aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");

			HTPSearchMatchPrecursoMZAdductPrgBar aSearchButtonPrgBarClass = new HTPSearchMatchPrecursoMZAdductPrgBar(aSLProgressBarDlg, aImportIonSpeciesDlg.getPrecursorMZErrorToleranceValue(),aImportIonSpeciesDlg.getIsRetentionTimeToBeMatch(), aImportIonSpeciesDlg.getRetentionTimeErrorToleranceValue(), aImportIonSpeciesDlg.getSelectedFilePath());

			Thread aThread = new Thread(aSearchButtonPrgBarClass);
			aThread.start();

			aSLProgressBarDlg.disableStopOrCloseButton();

			aSLProgressBarDlg.showSLProgressBarDlg();

			if(aSLProgressBarDlg.getOption() == 2)
			{
			aThread.stop();
			}

			// The matcher also sets its found flag when the file is refused, so this message shows
			// only when a readable file matched nothing.
			if (!(aSearchButtonPrgBarClass.getIsAnyMatchFound())) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}

			} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	public String getFileFormat()
	{
		String aFileFormat = "";

		if ( itsHTMLRadioButton.isSelected() == true)
		{
			aFileFormat = itsHTMLRadioButton.getText();
		}
		else if( itsCSVRadioButton.isSelected() == true )
		{
			aFileFormat = itsCSVRadioButton.getText();
		}
		else if( itsMSExcelRadioButton.isSelected() == true )
		{
			aFileFormat = itsMSExcelRadioButton.getText();				
		}
		return aFileFormat;
	}

	public GenerateReportHTPSearchResultsParam getGenerateReportHTPSearchResultsParam()
	{
		return itsGenerateReportHTPSearchResultsParam;
	}

	/**
	 * @return the itsGenerateReportWatersMSHTPSearchResultsParam
	 */
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSHTPSearchResultsParam() 
	{
		return itsGenerateReportWatersMSHTPSearchResultsParam;
	}

	/**
	 * @return the itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam
	 */
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSAndMSMSHTPSearchResultsParam() 
	{
		return itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
	}

	//parse category class information from xml and store it in the dialog's maps
	private void setCategoryClassInformation()
	{
		// The file is located at <user.dir>/<data files folder>/<category-class file>.
		CategoryClassXMLParser aCategoryClassXMLParser = new CategoryClassXMLParser();

		aCategoryClassXMLParser.executeParser(
				System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("CATEGORY_CLASS_FILE") );

		itsCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();
		itsMSCategoryClassIndexMap = aCategoryClassXMLParser.getCategoryClassIndexMap();
		itsMSTotalNoOfCategoryClasses = aCategoryClassXMLParser.getNoOfClasses();

	}

	/**
	 * Reads one serialized object from the file, allowing only classes that isTemplateClassName
	 * accepts. Any failure, including a refused class, gives null.
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		try
		{
			ObjectInputStream aObjectInputStream = new ObjectInputStream( new FileInputStream( theFilePath ) )
			{
				// resolveClass is called for every class descriptor in the stream, so the name
				// check covers nested objects as well as the top one.
				protected Class resolveClass( ObjectStreamClass theDesc ) throws IOException, ClassNotFoundException
				{
					if( isTemplateClassName( theDesc.getName() ) == false )
					{
						throw new InvalidClassException( theDesc.getName(), "Unexpected class in template file" );
					}
					return super.resolveClass( theDesc );
				}
			};
			Object aReadObject = aObjectInputStream.readObject();
			aObjectInputStream.close();

			return aReadObject;
		}
		catch( Exception theEx)
		{
		}
		return null;
	}

	/**
	 * Accepts a class name if, after its leading array markers are stripped, it is a primitive
	 * array or names a class under java.lang., java.util. or the application's own package prefix.
	 * Examples: "[I" passes as a primitive array; "[Ljava.lang.String;" is unwrapped to
	 * java.lang.String and passes; java.io.File fails.
	 */
	private static boolean isTemplateClassName(String theName)
	{
		String aName = theName;
		boolean aIsArray = false;
		while( aName.startsWith("[") )
		{
			aName = aName.substring(1);
			aIsArray = true;
		}
		if( aIsArray )
		{
			if( aName.length() == 1 )
			{
				return true;
			}
			if( aName.startsWith("L") && aName.endsWith(";") )
			{
				aName = aName.substring(1, aName.length() - 1);
			}
		}
		return aName.startsWith("java.lang.")
		|| aName.startsWith("java.util.")
		|| aName.startsWith("com.braderen.");
	}


	/**
	 * Returns the live map, so later changes by the dialog or by the caller are shared.
	 */
	public Map getCheckedProfilesMap() 
	{
		return itsCheckedProfileNoProfileDataVectorMap;
	}

	public MSDataSearchParameters getMSDataSearchParameter() 
	{
		return itsMSDataSearchParameters;
	}

	public MSMSDataSearchParameters getMSMSDataSearchParameter() 
	{
		return itsMSMSDataSearchParameters;
	}

	/** 
	 * @return the itsRejectedProfileNosListForIntensity
	 */
	public List getRejectedProfileNosForValueIntensityList() 
	{
		return itsRejectedProfileNosListForIntensity;
	}
	
	/** 
	 * @return the itsRejectedProfileNosListForPrecursorMZ
	 */
	public List getRejectedProfileNosForPrecursorMZList() 
	{
		return itsRejectedProfileNosListForPrecursorMZ;
	}

	/**
	 * The count getters report the state left by the last check change or by the search worker. In
	 * an MS search, the worker sets the level-two count to 0 when it drops MS/MS rows.
	 */
	public int getTotalNoOfProfilesSelected()
	{
		return itsNoOfSelectedProfilesCounter;
	}

	public int getNoOfMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelOneProfileCounter;
	}

	public int getNoOfMSMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelTwoProfileCounter;
	}

	public JCheckBox getGenerateReportAfterHTPChkBox()
	{
		return itsGenerateReportAfterHTPChkBox;
	}

	/**
	 * Reflects the radio button's state at the time of the call.
	 */
	public boolean isMSSearchRadioButtonSelected()
	{
		return itsMSSearchRadioButton.isSelected();
	}

	/**
	 * @return itsRejectedRTDTProfileNoMSLevelMap
	 */
	public Map<Integer, Integer> getRejectedRTDTProfileNoMSLevelMap() 
	{
		return itsRejectedRTDTProfileNoMSLevelMap;
	}

	/**
	 * Reads the chosen template file back and compares it field by field with the current
	 * parameter object; any difference gives false. setValues calls it after writing the dialog's
	 * values, so it compares the template with what the user has now. Floating values are compared
	 * exactly.
	 */
	private boolean isTemplateAndDlgParamSame(boolean theIsMSSearchParameter)
	{
		String aTemplateName = "";
		String aDestinationFolder = "";

		if( theIsMSSearchParameter )
		{
			aTemplateName = (String)itsMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSSEARCH_FOLDER");
		}
		else
		{
			aTemplateName = (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSMSSEARCH_FOLDER");
		}

		final String FILE_SEPARATOR = System.getProperty("file.separator");

		String aTemplateFilePath =  System.getProperty("user.dir")
		+ FILE_SEPARATOR
		+ FileBundle.getValue("TEMPLATES_FOLDER")
		+ FILE_SEPARATOR
		+ aDestinationFolder
		+ FILE_SEPARATOR
		+ aTemplateName
		+ MenuBundle.getValue("DAT_EXTENTION");

		if( theIsMSSearchParameter )
		{
			// readObjectFromFile returns null on any failure; such a template counts as
			// differing from the dialog.
			MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
			if( aMSDataSearchParameters == null )
			{
				return false;
			}

			if( aMSDataSearchParameters.getErrorToleranceUnit().equals(itsMSDataSearchParameters.getErrorToleranceUnit() ) == false )
			{
				return false;
			}
			if( aMSDataSearchParameters.getErrorTolerance() != (itsMSDataSearchParameters.getErrorTolerance() ) )
			{
				return false;
			}
			if( aMSDataSearchParameters.getIsThresholdRelativeIntensity() != (itsMSDataSearchParameters.getIsThresholdRelativeIntensity() ) )
			{
				return false;
			}
			if( aMSDataSearchParameters.getThresholdValue() != (itsMSDataSearchParameters.getThresholdValue() ) )
			{
				return false;
			}
			if( aMSDataSearchParameters.getPolarity().equals(itsMSDataSearchParameters.getPolarity() ) == false )
			{
				return false;
			}                
			if( aMSDataSearchParameters.getAdductList().equals(itsMSDataSearchParameters.getAdductList() ) == false )
			{
				return false;
			}       
			// Category maps are compared with Map.equals. This needs the same categories, each
			// with the same classes in the same list order; the key order does not matter.
			if( itsMSDataSearchParameters.getCategoryClassMap().equals( aMSDataSearchParameters.getCategoryClassMap() ) == false )
			{
				return false;
			}       
		}
		else
		{
			// For MS/MS, the adduct compared is the one belonging to the current polarity.
			MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
			if( aMSMSDataSearchParameters.getPrecursorIonUnit().equals( itsMSMSDataSearchParameters.getPrecursorIonUnit() ) == false )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getPrecursorIonErrTolValue() != (itsMSMSDataSearchParameters.getPrecursorIonErrTolValue() ) )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getMSMSErrTolUnit().equals(itsMSMSDataSearchParameters.getMSMSErrTolUnit() ) == false )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getMSMSErrTolValue() != (itsMSMSDataSearchParameters.getMSMSErrTolValue()) )
			{
				return false;
			}
			if( aMSMSDataSearchParameters.getPolarity().equals(itsMSMSDataSearchParameters.getPolarity() ) == false )
			{
				return false;
			}       
			if( itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")) == true )
			{
				if( aMSMSDataSearchParameters.getPositiveModeValue().equals(itsMSMSDataSearchParameters.getPositiveModeValue() )== false )
				{
					return false;
				}
				if( itsMSMSDataSearchParameters.getCategoryClassMap().equals(aMSMSDataSearchParameters.getCategoryClassMap())== false )
				{
					return false;
				}
			}
			else
			{
				if( aMSMSDataSearchParameters.getNegativeModeValue().equals(itsMSMSDataSearchParameters.getNegativeModeValue() )== false )
				{
					return false;
				}
				if( itsMSMSDataSearchParameters.getCategoryClassMap().equals(aMSMSDataSearchParameters.getCategoryClassMap())== false )
				{
					return false;
				}
			}

		}
		return true;
	}

	/**
	 * @return the itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx
	 */
	public boolean getIsSearchSpecifiedIonIgnoringImportedIon() 
	{
		// The check box is only created for the plain search.
		return itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.isSelected();
	}

	/**
	 * @return the itsCCFragmentsFattyAcidChkBx
	 */
	public boolean getIsCCFragmentsFattyAcid() 
	{
		return itsCCFragmentsFattyAcidChkBx.isSelected();
	}

	/**
	 * The sort renderer from the model is shared by every column except the last. Each of those
	 * column indexes is given the down and up arrow image names.
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((HTPLipidSearchModel)itsProfileTable.getModel()).getHeaderRenderer();

		for( int i = 0; i < itsProfileTable.getColumnCount() - 1; i++ )
		{
			itsProfileTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i,
					"ArrowDown.gif",
					"ArrowUp.gif",
			"");
		}
	}

	/**
	 * Checking a category enables its classes and, while isMSMSParamSet is true, selects them.
	 * Unchecking disables and unselects them. Stored positions are plus one, hence aIndex - 1.
	 * revalidate and repaint redraw the list, because its check boxes changed outside the list
	 * model.
	 */
	private class MSMSCategoryCheckBoxAction implements ChangeListener 
	{
		public void stateChanged( ChangeEvent e )
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();

			if( aTempCheckBox.isSelected() )
			{
				aTempPositionList = (List)itsMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(true);
					if( isMSMSParamSet == true )
					{
						aClassCheckBox.setSelected(true);
					}
					aClassCheckBox = null;
				}
				itsMSMSClassCheckBoxList.revalidate();
				itsMSMSClassCheckBoxList.repaint();
			}
			else
			{
				aTempPositionList = (List)itsMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(false);
					if( aClassCheckBox.isSelected() == true )
					{
						aClassCheckBox.setSelected(false);
					}
					aClassCheckBox = null;
				}
				itsMSMSClassCheckBoxList.revalidate();
				itsMSMSClassCheckBoxList.repaint();
			}
		}}

	/**
	 * Same as the MS/MS listener, but for the MS panel, and the parser's index values are used as
	 * list positions without subtracting one. isMSParamSet is false while saved settings load, so
	 * categories checked again do not select all their classes.
	 */
	private class MSCategoryCheckBoxAction implements ChangeListener 
	{
		public void stateChanged( ChangeEvent e )
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();

			if( aTempCheckBox.isSelected() )
			{
				aTempPositionList = (List)itsMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(true);
					if( isMSParamSet == true )
					{
						aClassCheckBox.setSelected(true);
					}
					aClassCheckBox = null;
				}
				itsMSClassCheckBoxList.revalidate();
				itsMSClassCheckBoxList.repaint();
			}
			else
			{
				aTempPositionList = (List)itsMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(aIndex);
					aClassCheckBox.setEnabled(false);
					if( aClassCheckBox.isSelected() == true )
					{
						aClassCheckBox.setSelected(false);
					}
					aClassCheckBox = null;
				}
				itsMSClassCheckBoxList.revalidate();
				itsMSClassCheckBoxList.repaint();
			}
		}}


	/**
	 * MS and MS/MS version: it uses positions plus one and the isMSAndMSMSParamSet flag.
	 */
	private class MSAndMSMSCategoryCheckBoxAction implements ChangeListener 
	{
		public void stateChanged( ChangeEvent e )
		{
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();

			if( aTempCheckBox.isSelected() )
			{
				aTempPositionList = (List)itsMSAndMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(true);
					if( isMSAndMSMSParamSet == true )
					{
						aClassCheckBox.setSelected(true);
					}
					aClassCheckBox = null;
				}
				itsMSAndMSMSClassCheckBoxList.revalidate();
				itsMSAndMSMSClassCheckBoxList.repaint();
			}
			else
			{
				aTempPositionList = (List)itsMSAndMSMSCategoryClassIndexMap.get(aTempCheckBox.getName());
				JCheckBox aClassCheckBox = null;
				for( int i = 0 ; i < aTempPositionList.size(); i++ )
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					aClassCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(aIndex - 1);
					aClassCheckBox.setEnabled(false);
					if( aClassCheckBox.isSelected() == true )
					{
						aClassCheckBox.setSelected(false);
					}
					aClassCheckBox = null;
				}
				itsMSAndMSMSClassCheckBoxList.revalidate();
				itsMSAndMSMSClassCheckBoxList.repaint();
			}
		}}

	/**
	 * Renders each list value, which must be a JCheckBox, as itself. The class extends JList only
	 * to borrow its selection colours, normal colours and font. The colours follow the check box's
	 * own selected state, while the focus border follows the list's row selection.
	 */
	private class CategoryClassCheckBoxListRenderer extends JList implements ListCellRenderer
	{
		protected Border aNoFocusBorder = new EmptyBorder( 1, 1, 1, 1 );

		//
		//  Returns the checkbox as rendering component
		//
		public Component getListCellRendererComponent( JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus )
		{
			JCheckBox aCheckbox = ( JCheckBox ) value;
			aCheckbox.setBackground( aCheckbox.isSelected() ? getSelectionBackground() :
				getBackground() );
			aCheckbox.setForeground( aCheckbox.isSelected() ? getSelectionForeground() :
				getForeground() );
			aCheckbox.setEnabled( aCheckbox.isEnabled() );
			aCheckbox.setFont( getFont() );
			aCheckbox.setFocusPainted( false );
			aCheckbox.setBorderPainted( true );
			aCheckbox.setBorder( isSelected ? UIManager.getBorder(
					"List.focusCellHighlightBorder" ) : aNoFocusBorder);
			return aCheckbox;
		}}

	/**
	 * Striped table renderer. Selected rows get white text on a fixed selection colour; other rows
	 * alternate between two light backgrounds, with even rows (0, 2, 4) taking the first.
	 */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer 
	implements TableCellRenderer
	{

		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
		{
			Component aCell = null;

			aCell = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
			// The foreground is reset to black first because the same component is reused for
			// every cell.
			aCell.setForeground( Color.black );

			if( isSelected )
			{
				aCell.setForeground( Color.white );  
				aCell.setBackground( new Color ( 178, 180, 191));
			}
			else
			{
				if( row % 2 == 0 )
				{
					aCell.setBackground( new Color( 255 , 255 , 234 ) );
				}
				else
				{
					aCell.setBackground( new Color( 237, 248, 255 ) );  
				}
			}
			return aCell;
		}}
    
    /**
     * Header check box handler. Checking walks every row: a row is added under the cap if it has a
     * precursor m/z or is MS level one or zero, while an MS/MS row without one is unchecked and
     * logged. Reaching the cap stops the walk. Unchecking clears all rows and counters unless the
     * error flag is set, then clears the flag.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent theItemEvent) {
            // A state change of 1 is ItemEvent.SELECTED.
            boolean isHeaderChecked = theItemEvent.getStateChange() == 1;
            StringBuffer aProfilesNotPrecursorMZBfr = new StringBuffer();
            int aProfileNumber = -1;
            if (isHeaderChecked) {
                aProfileNumber = -1;
                String aPrecursorMZValue = "";
                String aMSLevelValue = "";
                String aProfileName = "";
                String aProfileParentName = "";
                String MSLEVEL_ONE_STR = "1";
                String MSLEVEL_ZERO_STR = "0";
                for (int i = 0; i < HTPLipidSearchDlg.this.itsProfileTable.getRowCount(); ++i) {
                    aProfileNumber = (Integer)HTPLipidSearchDlg.this.itsProfileTable.getModel().getValueAt(i, HTPLipidSearchDlg.this.itsProfileNoHiddenColIndex);
                    aPrecursorMZValue = (String)HTPLipidSearchDlg.this.itsProfileTable.getValueAt(i, HTPLipidSearchDlg.this.itsPrecursorMZColIndex);
                    aMSLevelValue = (String)HTPLipidSearchDlg.this.itsProfileTable.getValueAt(i, HTPLipidSearchDlg.this.itsMSLevelColIndex);
                    aProfileName = (String)HTPLipidSearchDlg.this.itsProfileTable.getModel().getValueAt(i, HTPLipidSearchDlg.this.itsProfileNameColIndex);
                    aProfileParentName = (String)HTPLipidSearchDlg.this.itsProfileTable.getModel().getValueAt(i, HTPLipidSearchDlg.this.itsProfileParentNameColIndex);
                    if (aPrecursorMZValue.equals("")) {
                        if (aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                            // The cap ends the walk at the first row that would exceed it, and the
                            // rows after it are left as they were.
                            if (HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter >= HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                                HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                                break;
                            }
                            if (!HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) {
                                HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)HTPLipidSearchDlg.this.itsDataVector.get(i));
                                HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(true, i, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                                ++HTPLipidSearchDlg.this.itsCheckedMSLevelOneProfileCounter;
                                ++HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter;
                            }
                        }
                        else {
                            if (HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter >= HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                                HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                                break;
                            }
                            // MS level above one without a precursor m/z cannot be checked; collect it for the log
                            String aNotCheckedProfileName = "";
                            // The log shows "profile (parent)", or the parent name alone when the
                            // profile name is empty.
                            if (aProfileName.equals("")) {
                                aNotCheckedProfileName = aProfileParentName;
                            }
                            else {
                                aNotCheckedProfileName = String.valueOf(aProfileName) + " (" + aProfileParentName + ")";
                            }
                            if (aProfilesNotPrecursorMZBfr.length() == 0) {
                                aProfilesNotPrecursorMZBfr.append(aNotCheckedProfileName);
                            }
                            else {
                                aProfilesNotPrecursorMZBfr.append("\n" + aNotCheckedProfileName);
                            }
                            HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(false, i, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                            HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                        }
                    }
                    else {
                        if (HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter >= HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                            HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                            break;
                        }
                        if (!HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) {
                            HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)HTPLipidSearchDlg.this.itsDataVector.get(i));
                            HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(true, i, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                            if (aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                                ++HTPLipidSearchDlg.this.itsCheckedMSLevelOneProfileCounter;
                            }
                            else {
                                ++HTPLipidSearchDlg.this.itsCheckedMSLevelTwoProfileCounter;
                            }
                            ++HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter;
                        }
                    }
                }
                HTPLipidSearchDlg.this.itsProfilePerScanLabel.setText(String.valueOf(HTPLipidSearchDlg.this.itsProfilePerScanLabelText) + ": " + HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter + "/" + HTPLipidSearchDlg.this.itsTotalNoOfProfiles);
            }
            else {
                // When the select pass raised the error flag and then unchecks the header, this
                // branch keeps the rows checked in that pass instead of clearing them, and only
                // resets the flag.
                if (!HTPLipidSearchDlg.this.itsIsErrorFlag) {
                    for (int j = 0; j < HTPLipidSearchDlg.this.itsProfileTable.getRowCount(); ++j) {
                        HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(false, j, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                    }
                    HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.clear();
                    HTPLipidSearchDlg.this.itsCheckedMSLevelOneProfileCounter = 0;
                    HTPLipidSearchDlg.this.itsCheckedMSLevelTwoProfileCounter = 0;
                    HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter = 0;
                    HTPLipidSearchDlg.this.itsProfilePerScanLabel.setText(String.valueOf(HTPLipidSearchDlg.this.itsProfilePerScanLabelText) + ": " + HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter + "/" + HTPLipidSearchDlg.this.itsTotalNoOfProfiles);
                }
                HTPLipidSearchDlg.this.itsIsErrorFlag = false;
            }
            // If this select pass set the error flag, the header is unchecked. The cap message
            // (type 1 is INFORMATION_MESSAGE) shows only when there are more rows than the cap.
            // Example: with a cap of 50, 30 rows and one MS/MS row lacking a precursor m/z, no cap
            // message appears; only the log lists that row.
            if (HTPLipidSearchDlg.this.itsIsErrorFlag) {
                if (HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.getRowCount() > HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                    JOptionPane.showMessageDialog(HTPLipidSearchDlg.this.itsTopFrame, String.valueOf(MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")) + " " + HTPLipidSearchDlg.this.itsMaxProfileAllowedCount + " " + MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, 1);
                }
                ((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
            }
            if (isHeaderChecked && aProfilesNotPrecursorMZBfr.length() != 0) {
                final ViewLog aViewLog = new ViewLog(HTPLipidSearchDlg.this.itsTopFrame);
                PApplication.itsMessageDoc.clear();
                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
                PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aProfilesNotPrecursorMZBfr);
                aViewLog.showLog(false);
            }
        }}

    /**
     * Editor for cells that hold Swing components: the component itself is both the editor and the
     * value. Events given to shouldSelectCell are forwarded to the component, so a single click
     * acts on it.
     */
    @SuppressWarnings("serial")
    private class ProfileTableCellEditor implements TableCellEditor, Serializable {
        protected EventListenerList aListenerList = new EventListenerList();
        protected transient ChangeEvent aChangeEvent = null;
        protected JComponent aEditorComponent = null;
        protected JComponent aContainer = null;
        
        public Component getComponent() {
            return this.aEditorComponent;
        }
        
        public Object getCellEditorValue() {
            return this.aEditorComponent;
        }
        
        public boolean isCellEditable(final EventObject anEvent) {
            return true;
        }
        
        public boolean shouldSelectCell(final EventObject theEvent) {
            // Forward a mouse press to the editor component as a release followed by a press
            if (this.aEditorComponent != null && theEvent instanceof MouseEvent && ((MouseEvent)theEvent).getID() == 501) {
                // Event id 501 is MOUSE_PRESSED. The deepest component at point (3, 3) inside the
                // editor receives a MOUSE_RELEASED (502) and then a MOUSE_CLICKED (500), with
                // later timestamps, as if the click had happened there.
                final Component aDispatchComponent = SwingUtilities.getDeepestComponentAt(this.aEditorComponent, 3, 3);
                final MouseEvent aEvent1 = (MouseEvent)theEvent;
                MouseEvent aEvent2 = new MouseEvent(aDispatchComponent, 502, aEvent1.getWhen() + 100000L, aEvent1.getModifiers(), 3, 3, aEvent1.getClickCount(), aEvent1.isPopupTrigger());
                aDispatchComponent.dispatchEvent(aEvent2);
                aEvent2 = new MouseEvent(aDispatchComponent, 500, aEvent1.getWhen() + 100001L, aEvent1.getModifiers(), 3, 3, 1, aEvent1.isPopupTrigger());
                aDispatchComponent.dispatchEvent(aEvent2);
            }
            return false;
        }
        
        /**
         * Editing always stops when asked, and listeners are told through fireEditingStopped.
         */
        public boolean stopCellEditing() {
            this.fireEditingStopped();
            return true;
        }
        
        public void cancelCellEditing() {
            this.fireEditingCanceled();
        }
        
        public void addCellEditorListener(final CellEditorListener theCellEditorListener) {
            this.aListenerList.add(CellEditorListener.class, theCellEditorListener);
        }
        
        public void removeCellEditorListener(final CellEditorListener theCellEditorListener) {
            this.aListenerList.remove(CellEditorListener.class, theCellEditorListener);
        }
        
        protected void fireEditingStopped() {
            final Object[] aListenersList = this.aListenerList.getListenerList();
            // EventListenerList stores class and listener pairs, so the loop steps back by two and
            // notifies the most recently added listener first. One ChangeEvent is created on first
            // use and then reused.
            for (int i = aListenersList.length - 2; i >= 0; i -= 2) {
                if (aListenersList[i] == CellEditorListener.class) {
                    if (this.aChangeEvent == null) {
                        this.aChangeEvent = new ChangeEvent(this);
                    }
                    ((CellEditorListener)aListenersList[i + 1]).editingStopped(this.aChangeEvent);
                }
            }
        }
        
        protected void fireEditingCanceled() {
            final Object[] aListenersList = this.aListenerList.getListenerList();
            for (int i = aListenersList.length - 2; i >= 0; i -= 2) {
                if (aListenersList[i] == CellEditorListener.class) {
                    if (this.aChangeEvent == null) {
                        this.aChangeEvent = new ChangeEvent(this);
                    }
                    ((CellEditorListener)aListenersList[i + 1]).editingCanceled(this.aChangeEvent);
                }
            }
        }
        
        /**
         * The cell's value is cast to JComponent and returned as the editor, so this editor fits
         * only cells whose values are components.
         */
        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) {
            this.aEditorComponent = (JComponent)theValue;
            this.aContainer = theTable;
            return this.aEditorComponent;
        }}

    /**
     * Swaps the shown parameter panel to match the chosen search. For types 1 and 4, the single
     * info button is moved into the specified-ion row of the panel being shown, because a
     * component can be in only one container.
     */
    private class MSAndMSMSSearchRadioButtonAction implements ActionListener {
        public void actionPerformed(final ActionEvent theActionEvent) {
            HTPLipidSearchDlg.this.itsSearchParameterPanel.removeAll();
            final String aCommandString = theActionEvent.getActionCommand();
            final String aMSAndMSMSString = MenuBundle.getValue("MS_AND_MSMS");
            if (aCommandString.equals(aMSAndMSMSString)) {
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                HTPLipidSearchDlg.this.itsSearchParameterPanel.add(HTPLipidSearchDlg.this.itsMSAndMSMSSearchParametersPanel);
            }
            else {
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                HTPLipidSearchDlg.this.itsSearchParameterPanel.add(HTPLipidSearchDlg.this.itsMSSearchParametersPanel);
            }
            HTPLipidSearchDlg.this.itsSearchParameterPanel.revalidate();
            HTPLipidSearchDlg.this.itsSearchParameterPanel.repaint();
        }}
    
    /**
     * Choosing an MS tolerance unit sets the field's range, and its value to the default for that
     * unit. The button text decides the unit, with mDa as the fallback. Example: choosing ppm
     * loads the ppm minimum, maximum and default, replacing the typed value.
     */
    class ErrorToleranceRadioButtonActionListener implements ActionListener {
        public void actionPerformed(final ActionEvent theActionEvent) {
            final JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
            try {
                if (MenuBundle.getValue("DA").equals(aRadioButton.getText())) {
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMinimumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMin_DA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMaximumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMax_DA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceDefault_DA());
                }
                else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMinimumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMin_PPM());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMaximumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMax_PPM());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceDefault_PPM());
                }
                else {
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMinimumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMin_MDA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMaximumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMax_MDA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceDefault_MDA());
                }
                HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.grabFocus();
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }
        }}

	/**
	 * Same behaviour for the precursor tolerance of the MS and MS/MS panel.
	 */
	class PrecursorIonErrorToleranceRadioButtonActionListener implements
			ActionListener {

		@Override
		public void actionPerformed(ActionEvent theActionEvent) {
			JRadioButton aRadioButton = (JRadioButton) theActionEvent
					.getSource();
			try {
				if ((MenuBundle.getValue("DA").equals(aRadioButton.getText()))) {
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMinValueDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMaxValueDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolDefaultValueDA());
				} else if ((MenuBundle.getValue("PPM").equals(aRadioButton
						.getText()))) {
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMinValuePPM());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMaxValuePPM());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolDefaultValuePPM());
				} else {
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMinValueMDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolMaxValueMDA());
					itsMSAndMSMSPrecIonErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolDefaultValueMDA());
				}

				itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}}

	/**
	 * Same behaviour for the fragment tolerance of the MS and MS/MS panel.
	 */
	class MSMSErrorToleranceRadioButtonActionListener implements
			ActionListener {

		@Override
		public void actionPerformed(ActionEvent theActionEvent) {
			JRadioButton aRadioButton = (JRadioButton) theActionEvent
					.getSource();
			try {
				if ((MenuBundle.getValue("DA").equals(aRadioButton.getText()))) {
					itsMSAndMSMSErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMinDA());
					itsMSAndMSMSErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMaxDA());
					itsMSAndMSMSErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceDefaultDA());
				} else if ((MenuBundle.getValue("PPM").equals(aRadioButton
						.getText()))) {
					itsMSAndMSMSErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMinPPM());
					itsMSAndMSMSErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMaxPPM());
					itsMSAndMSMSErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceDefaultPPM());
				} else {
					itsMSAndMSMSErrorTolTxtFld
							.setMinimumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMinMDA());
					itsMSAndMSMSErrorTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceMaxMDA());
					itsMSAndMSMSErrorTolTxtFld
							.setValue(itsMSMSDataSearchParameters
									.getMSMSErrorToleranceDefaultMDA());
				}

				itsMSAndMSMSErrorTolTxtFld.grabFocus();
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}}

	/**
	 * Search worker, run on its own thread while the progress dialog shows. execute filters the
	 * checked profiles, may ask the user to confirm, copies the widgets through setValues, and
	 * closes this dialog with YES_OPTION. Any exception is printed and the progress dialog is
	 * disposed.
	 */
	private class HTPSearchPrgBar implements Runnable {
		private SLProgressBarDlg aSLProgressBarDlg;
		/**
		 * Cleared when a log replaces the progress dialog, so the helper thread does not bring the
		 * progress dialog back.
		 */
		private boolean aIsProgressBarRequired = true;

		public HTPSearchPrgBar(SLProgressBarDlg theSLProgressBarDlg) {
			aSLProgressBarDlg = theSLProgressBarDlg;
		}

		@Override
		public void run() {
			try {
				execute();
				if (aSLProgressBarDlg.isVisible()) {
					aSLProgressBarDlg.dispose();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				aSLProgressBarDlg.dispose();
			}

		}
		
		public void execute(){
			
			// MS/MS profiles left out when only MS level one profiles are searched
			List aRejectedMSMSProfileNosList = new ArrayList(); 
			// MS search with both levels checked: the user must confirm that only level-one
			// profiles are searched, and any answer other than Yes ends the worker here.
			if(itsMSSearchRadioButton.isSelected() 
					&& itsCheckedMSLevelOneProfileCounter > 0 && itsCheckedMSLevelTwoProfileCounter > 0){
				
				// Waits 100 ms before hiding the progress dialog.
				try{Thread.sleep(100);}catch(Exception e){ e.printStackTrace();}
				
				aSLProgressBarDlg.setVisible(false);
				
				// The option type JOptionPane.YES_OPTION has the value 0, the same as
				// YES_NO_OPTION, so the dialog offers Yes and No.
				int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("SEARCH_ONLY_MSLEVEL_ONE_PROFILES"), PApplication.APP_TITLE, JOptionPane.YES_OPTION);
				
				if(aOption != JOptionPane.YES_OPTION){
					return;
				}
				
				// show the progress bar again while the profiles are sorted by MS level
				Thread aThread = new Thread(){
					public void run(){

						// The progress dialog is shown again from another thread, unless a log has
						// taken its place by then.
						if(aIsProgressBarRequired)
							aSLProgressBarDlg.setVisible(true);
					}
				};
				aThread.start();
				
				// Profiles above level one are collected here; the filters skip them, and they are
				// dropped from the map later.
				Iterator aIt = itsCheckedProfileNoProfileDataVectorMap.keySet().iterator();
				
				int aMSLevelOne = 1;
				
				Vector aProfileDataVector = null;
				
				// collect the profiles above MS level one
				while(aIt.hasNext()){
					int aProfileNo = (Integer)aIt.next();
					aProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(new Integer(aProfileNo));
					int aMSLevel = Integer.parseInt((String)aProfileDataVector.get(itsMSLevelColIndex));
					 
					if(aMSLevel > aMSLevelOne){
						aRejectedMSMSProfileNosList.add(new Integer(aProfileNo));
					}
				}
				aProfileDataVector = null;
				
			}
			
			// Filtering runs only while something is checked.
			if((itsCheckedMSLevelOneProfileCounter > 0 || itsCheckedMSLevelTwoProfileCounter > 0)
					&& itsCheckedProfileNoProfileDataVectorMap.size() != 0){ 
				
				// additional criteria by intensity and precursor ion mz				
				boolean isMatchFragmentIonsChkBxChecked = itsMSAndMSMSMatchFragmentIonsChkBx.isSelected();
				
				double aThresholdIntensity = 0;				
				boolean isRTSelected = false;
				boolean isDTSelected = false;
				
				boolean isValueRadioBtnSelected;
				boolean isThresholdTxtFieldNotEmpty;									
				
				// The threshold, the absolute-value choice and the retention and drift choices are
				// read from whichever panel is shown.
				if(itsMSSearchRadioButton.isSelected()){ 
					isValueRadioBtnSelected = itsMSValueRadioBtn.isSelected();
					isThresholdTxtFieldNotEmpty = !itsMSThresholdIntensityTextField.getText().trim().equals(""); 					
					if(isThresholdTxtFieldNotEmpty){
					    aThresholdIntensity = Double.parseDouble(itsMSThresholdIntensityTextField.getText());
					}
					if(itsIsSLEEClient && !itsIsLCMSHTPSearch){
						if(itsRetentionTimeCheckBoxForMS.isSelected())
							isRTSelected = true;
						if(itsDriftTimeCheckBoxForMS.isSelected())
							isDTSelected = true;
					}
				}else{
					isValueRadioBtnSelected = itsMSAndMSMSValueRadioBtn.isSelected();
					isThresholdTxtFieldNotEmpty = !itsMSAndMSMSThresholdIntensityTextField.getText().trim().equals(""); 					
					if(isThresholdTxtFieldNotEmpty){
					    aThresholdIntensity = Double.parseDouble(itsMSAndMSMSThresholdIntensityTextField.getText());
					}
					if(itsIsSLEEClient && !itsIsLCMSHTPSearch){
						if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
							isRTSelected = true;
						if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
							isDTSelected = true;
					}
				}
												
				Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
				Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();
				
				// log for rejected profiles
				StringBuffer aRejectedProfileNameBufferForIntensity = new StringBuffer();
				StringBuffer aRejectedProfileNameBufferForPrecursorMZ = new StringBuffer();
				StringBuffer aRejectedProfileNameBufferForRTDT = new StringBuffer();
				
				int aMSLevelOne = 1;
				int aMSLevelZero = 0;
			    int aProfileDetailsListIntensityIndex = 1;
			    
			    String aRejectedprofileName = "";
			    
			    String aProfileMaxIntensityValue = "", aProfileMinMZValue = "";
			    
			    Vector aCheckedProfileDataVector = null;
			    List aCheckedProfileDataList = null;
			    
			    // The profile info lists, as read below: index 0 holds m/z values, 1 intensities,
			    // 3 retention times and 4 drift times.
			    ProfileModule aProfileModule = itsTopFrame.getProfileManager().getProfileModule();
			     
				while(aProfileNoSetIterator.hasNext()){
				
					int aProfileNumber = (Integer)aProfileNoSetIterator.next();
					
					// skip the profiles rejected by MS level
					if(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber))){
						// Profiles rejected by level are skipped here and counted separately.
						aCheckedProfileDataVector = null;
						aCheckedProfileDataList = null;
						continue;
					}
			
					aCheckedProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);
					int aMSLevel = Integer.parseInt((String)aCheckedProfileDataVector.get(itsMSLevelColIndex));
					
					// MS level zero or one profiles
					if(aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero){ 
						
						aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber); 
						// SLEE client, level one or zero. For typed and LC-MS searches, a chosen
						// retention time needs a non-empty retention list. For type 2, a chosen
						// drift time needs a non-empty drift list. For the plain search, the
						// table's retention cell or hidden drift cell must not be blank. Failing
						// profiles go into the retention/drift map and skip the intensity check.
						if(itsIsSLEEClient){	
							
							if((isWatersHTPSearch  || isAgilentHTPSearch || itsIsLCMSHTPSearch) && isRTSelected){	
								// retention time list of the profile
								List aRTList = (List)aCheckedProfileDataList.get(3);
								if(aRTList == null || !(aRTList.size() > 0)){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}
							}
							// drift time is only checked for waters
							if(isWatersHTPSearch && isDTSelected){ 
								List aDTList = (List)aCheckedProfileDataList.get(4);
								if(aDTList == null || !(aDTList.size() > 0)){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}
							}	
							if(!isAgilentHTPSearch && !isWatersHTPSearch && !itsIsLCMSHTPSearch){ 
								if((aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null || ((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex)).trim().length() == 0) && isRTSelected){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}else if((aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null || new StringBuilder("").append(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex)).toString().trim().length() == 0 ) && isDTSelected){
									itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
									continue;
								}
							}
						}
						// reject the profile if its highest intensity is below the threshold
						if(isValueRadioBtnSelected && isThresholdTxtFieldNotEmpty){
							// Absolute threshold only: a profile whose highest intensity is below
							// the threshold is rejected. Example: a threshold of 500 with a
							// highest intensity of 420 rejects the profile; a highest intensity of
							// 500 keeps it.
							if(aCheckedProfileDataList == null)
								aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);
							
							// Collections.max needs a non-empty list. The value is turned into a
							// string and parsed back, which leaves it unchanged.
							aProfileMaxIntensityValue = Double.toString(((Double)Collections.max((List)aCheckedProfileDataList.get(1))).doubleValue()); 
							if(aThresholdIntensity > Double.parseDouble(aProfileMaxIntensityValue)){
								itsRejectedProfileNosListForIntensity.add(new Integer(aProfileNumber));
								
								aRejectedprofileName = "";
								
								if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
								}else{
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
								}
								
								if(aRejectedProfileNameBufferForIntensity.length() == 0)
									aRejectedProfileNameBufferForIntensity.append(aRejectedprofileName);
								else
									aRejectedProfileNameBufferForIntensity.append("\n" +  aRejectedprofileName);
	
							}
						}
					}else{
						// MS/MS rows: for the SLEE client, a chosen retention or drift time needs
						// a non-blank table cell.
						if(itsIsSLEEClient){
							aRejectedprofileName = "";
							aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);
							if((aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null || ((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex)).trim().length() == 0) && isRTSelected){
								itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
								continue;
							}
							if((aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null || new StringBuilder("").append(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex)).toString().trim().length() == 0 ) && isDTSelected){
								itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),new Integer(aMSLevel));
								continue;
							}
						}
						// reject the profile if its precursor mz is below its lowest fragment mz
						if(isMatchFragmentIonsChkBxChecked){
							// With the match-up-to-precursor option, a profile whose precursor m/z
							// is below its smallest fragment m/z is rejected. Example: a precursor
							// of 760.6 with a smallest fragment of 184.1 is kept; a precursor of
							// 150 is rejected.
							if(aCheckedProfileDataList == null)
								aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);
							
							aProfileMinMZValue = Double.toString(((Double)Collections.min((List)aCheckedProfileDataList.get(0))).doubleValue()); 
							if(Double.parseDouble((String)aCheckedProfileDataVector.get(itsPrecursorMZColIndex))< Double.parseDouble(aProfileMinMZValue)){
								itsRejectedProfileNosListForPrecursorMZ.add(new Integer(aProfileNumber));
								
								aRejectedprofileName = "";
								
								if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
								}else{
									aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
								}
								
								if(aRejectedProfileNameBufferForPrecursorMZ.length() == 0)
									aRejectedProfileNameBufferForPrecursorMZ.append(aRejectedprofileName);
								else
									aRejectedProfileNameBufferForPrecursorMZ.append("\n" +  aRejectedprofileName);
	
							}
						}
					  }	
					aCheckedProfileDataVector = null;
					aCheckedProfileDataList = null;
									
				    
				}//while
				
				// for profiles whose search is already running, show their names and get the user confirmation to proceed further
				List aAlreadySearchRunningProfileNoList =((MSProfileModule)aProfileModule).getHTPInProgressProfileNoList(); 
				// Checked profiles that the profile module reports as already being searched are
				// listed. The user then chooses to continue, overwriting their earlier results, or
				// to stop; stopping resets the intensity and precursor rejection lists.
				Set aCheckedProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
			    Iterator aCheckedProfileNoIterator = aCheckedProfileNumberSet.iterator();
			    if(aAlreadySearchRunningProfileNoList.size()>0){
			    	
					List aCheckedProfileNoForAlreadySrchList = new ArrayList();
					StringBuffer aRejectedProfNameBufferForSearchAlreadyRunning = new StringBuffer();
					
					String aRejectedProfileName = "";
				
					while(aCheckedProfileNoIterator.hasNext()){	
						
						int aProfileNumber = (Integer)aCheckedProfileNoIterator.next();
						
						// skip the profiles rejected by MS level
						if(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber)))
							continue;
						
						if(aAlreadySearchRunningProfileNoList.contains(new Integer(aProfileNumber))){
							
							aCheckedProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);
						 
							aCheckedProfileNoForAlreadySrchList.add(aProfileNumber);
							
							aRejectedProfileName = "";
							
							// display the profile name, or the parent name when the profile name is empty
							if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
								aRejectedProfileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
							}else{
								aRejectedProfileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
							}
							
							if(aRejectedProfNameBufferForSearchAlreadyRunning.length() == 0)
								aRejectedProfNameBufferForSearchAlreadyRunning.append(aRejectedProfileName);
							else
								aRejectedProfNameBufferForSearchAlreadyRunning.append("\n" +  aRejectedProfileName);
				
						}
						aCheckedProfileDataVector = null;
					}
								
					if(aCheckedProfileNoForAlreadySrchList.size() > 0){
						
						// hide the progress bar while the log is displayed
						aIsProgressBarRequired = false;
						if(aSLProgressBarDlg.isVisible())
							aSLProgressBarDlg.dispose();
						
						ViewLog aViewLog = new ViewLog(itsTopFrame);
						PApplication.itsMessageDoc.clear();
						
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PREVIOUS_HTP_RESULTS_OVERWRITTEN"));
						PApplication.itsMessageDoc.insertNormalMsg("\n\n"+aRejectedProfNameBufferForSearchAlreadyRunning);
		
						aViewLog.setMessageOptions(MSGBundle.getValue("CONTINUE_LABEL"));					
						aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));
						
						int aOption = aViewLog.showLog(true);
						
						// If no is selected then reset the lists
						if(aOption != JOptionPane.OK_OPTION){
							itsRejectedProfileNosListForIntensity = new ArrayList();
							itsRejectedProfileNosListForPrecursorMZ = new ArrayList();							
							return;
						}
					}
					
			    }
			    // names of the profiles rejected by the RT DT check
				if(itsIsSLEEClient && itsRejectedRTDTProfileNoMSLevelMap.size()>0){
					// The names of profiles rejected by retention or drift time are looked up in
					// the checked map for the log.
					List aRejectedRTDTProfileNoList = new ArrayList(itsRejectedRTDTProfileNoMSLevelMap.keySet());
					for(int i =0;i< aRejectedRTDTProfileNoList.size(); i++){
						aCheckedProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(aRejectedRTDTProfileNoList.get(i));
						if(aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")){
							aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex);
						}else{
							aRejectedprofileName = (String)aCheckedProfileDataVector.get(itsProfileNameColIndex)+" ("+(String)aCheckedProfileDataVector.get(itsProfileParentNameColIndex)+")";
						}
						if(aRejectedProfileNameBufferForRTDT.length() == 0)
							aRejectedProfileNameBufferForRTDT.append(aRejectedprofileName);
						else
							aRejectedProfileNameBufferForRTDT.append("\n" +  aRejectedprofileName);
												
					}
				}
			    
			    // show the error message when every checked profile was rejected
				int aTotalNoOfRejectedProfile = 0;  
				// If every checked profile was rejected, a log explains why and the search stops.
				// Example: an MS search with 3 level-one and 2 level-two profiles rejects the 2
				// level-two ones by level; if all 3 level-one ones then fail the intensity check,
				// 5 equals 5 and the search stops. Retention and drift time rejections count only
				// for the SLEE client.
				if(itsIsSLEEClient){
					aTotalNoOfRejectedProfile = (itsRejectedProfileNosListForIntensity.size()+itsRejectedProfileNosListForPrecursorMZ.size() + aRejectedMSMSProfileNosList.size() + itsRejectedRTDTProfileNoMSLevelMap.size());
				}else{
					aTotalNoOfRejectedProfile = (itsRejectedProfileNosListForIntensity.size()+itsRejectedProfileNosListForPrecursorMZ.size() + aRejectedMSMSProfileNosList.size());
				}				
				if((itsCheckedMSLevelOneProfileCounter + itsCheckedMSLevelTwoProfileCounter) == aTotalNoOfRejectedProfile){
					
					// hide the progress bar while the log is displayed
					aIsProgressBarRequired = false;
					if(aSLProgressBarDlg.isVisible())
						aSLProgressBarDlg.dispose();
					
					ViewLog aViewLg = new ViewLog(itsTopFrame);
					
					PApplication.itsMessageDoc.clear();
					PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));

					if(itsRejectedProfileNosListForIntensity.size()>0)
						PApplication.itsMessageDoc.insertNormalMsg(new StringBuilder(String.valueOf(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY")))
						.append(" :").append("\n\n").append(aRejectedProfileNameBufferForIntensity).toString());
										
					if(itsRejectedProfileNosListForPrecursorMZ.size()>0){
						if(itsRejectedProfileNosListForIntensity.size()>0)
							PApplication.itsMessageDoc.insertNormalMsg("\n\n"+MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
						PApplication.itsMessageDoc.insertNormalMsg(new StringBuilder(String.valueOf(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR")))
						.append(" :").append("\n\n").append(aRejectedProfileNameBufferForPrecursorMZ).toString());
					}
					if(itsIsSLEEClient && itsRejectedRTDTProfileNoMSLevelMap.size()>0){
						PApplication.itsMessageDoc.insertNormalMsg(new StringBuilder(String.valueOf(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_RT_DT")))
						.append(" :").append("\n\n").append(aRejectedProfileNameBufferForRTDT).toString());
					}
					aViewLg.showLog(false);
					
					itsRejectedProfileNosListForIntensity = new ArrayList();
					itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
					itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();
							
					return;
				}
			}
			
			// drop the rejected MS/MS profiles from the checked profiles
			if(setValues()){
				// setValues has written the widgets. In an MS search, the profiles rejected by
				// level leave the map, and the level-two count drops to 0.
				if(itsMSSearchRadioButton.isSelected()){
					if(aRejectedMSMSProfileNosList.size()>0){ 
						for(int i=0;i<aRejectedMSMSProfileNosList.size();i++){
							itsCheckedProfileNoProfileDataVectorMap.remove(aRejectedMSMSProfileNosList.get(i));
						}
						itsCheckedMSLevelTwoProfileCounter = 0;
					}
				}
				
				// store the rejected profile numbers of the edited profiles
				if(itsEditedProfileNoList.size() > 0){
					// Edited profiles go to the HTP manager together with the rejection lists and
					// the checked map.
					itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList, 
							itsRejectedProfileNosListForIntensity, itsRejectedProfileNosListForPrecursorMZ,
							itsCheckedProfileNoProfileDataVectorMap,isAgilentHTPSearch);
					
				}
				
				// YES_OPTION is the value that showDlg returns after this dispose.
				itsOption = JOptionPane.YES_OPTION;
				dispose();
			}
		}} 

	/**
	 * Small undecorated modal popup shown by the info button. Its text depends on the search type
	 * and on which search is selected, and clicking the close icon disposes it.
	 */
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg {
		
		public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame) {
			super(theTopFrame);
			setUndecorated(true);
            initializeComponents();
			setLayout();   
            setModal(true);            
            pack();
		}
		
        protected void setLayout() {
            JPanel aMSGPanel = new JPanel(new BorderLayout());
            // The LC-MS text differs between the MS search and the MS and MS/MS search. Other
            // searches get the type 1 text.
            if( itsIsLCMSHTPSearch ){
                if( isMSSearchRadioButtonSelected() ){
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                    // The repeated &nbsp entities only take effect if the bundle text turns this
                    // label into HTML; Swing shows them literally otherwise.
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2") +
                            "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "\"" + MenuBundle.getValue(
                            "LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" +
                            MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
                }
                else{
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.NORTH);
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSMS_MSG2")), BorderLayout.CENTER);
                    aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG3") +
                            "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "\"" + MenuBundle.getValue(
                            "LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" +
                            MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
                }
            }
            else{
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" +
                        MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\"" +
                        MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
            }
            aMSGPanel.setBorder(BorderFactory.createEmptyBorder());
            JLabel aCloseBtn = new JLabel(
                    new ImageIcon(this.getClass().getClassLoader().
                    getResource("images/icon-close.gif")));
            aCloseBtn.addMouseListener(
                    new MouseAdapter() {
                
                        @Override                
                        public void mouseClicked(MouseEvent theE) {                    
                            dispose();                
                        }            
                        
                    });
            JPanel aClosePanel = new JPanel(new BorderLayout());
            aClosePanel.add(aCloseBtn, BorderLayout.NORTH);            
            aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);
            Color aClr = new Color(250, 250, 210);
            JPanel aMainPanel = new JPanel(new BorderLayout());
            aMainPanel.setBackground(aClr);
            aMSGPanel.setBackground(aClr);
            aClosePanel.setBackground(aClr);
            JButton aHiddenButton = new JButton();
            aHiddenButton.setPreferredSize(new Dimension(0, 0));
            aMainPanel.add(aClosePanel, BorderLayout.EAST);
            aMainPanel.add(new JLabel("        "), BorderLayout.CENTER);
            aMainPanel.add(aMSGPanel, BorderLayout.WEST);
            aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));            
            aMainPanel.add(aHiddenButton, BorderLayout.SOUTH);
            getContentPane().add(aMainPanel);            
        }
        
        /**
         * The popup has no command buttons, so no actions are handled.
         */
        protected void actions(ActionEvent theEvent) {}}

    /**
     * Range dialog. The user picks one or more ranges (precursor m/z, intensity, retention time,
     * serial number). On OK, CheckProfilesPrgBarClass checks every unchecked row that lies inside
     * all chosen ranges.
     */
    public class HTPSpecifyRangeDlg extends PAbstractDlg {

        private IntegerField itsSNoFromTextField;
        private IntegerField itsSNoToTextField;
        private final int MINIMUM_RANGE_VALUE = 1;
        private final int RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
        private final int TEXT_FIELDS_WIDTH = 70;
        private final int TEXT_FIELDS_HEIGHT = 20;
        private TopFrame itsTopFrame;
        private DoubleField itsRetentionTimeFromTextField;
        private DoubleField itsRetentionTimeToTextField;
        private DoubleField itsPrecursorMByZFromTextField;
        private DoubleField itsPrecursorMByZToTextField;
        private DoubleField itsIntensityFromTextField;
        private DoubleField itsIntensityToTextField;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsPrecursorMByZCheckBox;
        private JCheckBox itsIntensityCheckBox;
        private JCheckBox itsSNoCheckBox;
        /**
         * Names of MS/MS rows without a precursor m/z found by the last run. It stays null until
         * OK runs.
         */
        private StringBuffer itsProfilesNotPrecursorMZBfr = null;

        public HTPSpecifyRangeDlg(TopFrame theTopFrame) {
            super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            itsTopFrame = theTopFrame;
            initializeComponents();
            setLayout();
            pack();
        }

        @Override
        protected void initializeComponents() {
            super.initializeComponents();
            try {
                itsRetentionTimeFromTextField =
                        new DoubleField();
                itsRetentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeFromTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsRetentionTimeFromTextField.setEnabled(false);

                itsRetentionTimeToTextField = new DoubleField();
                itsRetentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeToTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsRetentionTimeToTextField.setEnabled(false);

                itsIntensityFromTextField = new DoubleField();
                itsIntensityFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityFromTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsIntensityFromTextField.setEnabled(false);

                itsIntensityToTextField = new DoubleField();
                itsIntensityToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                        TEXT_FIELDS_HEIGHT));
                itsIntensityToTextField.setEnabled(false);

                itsPrecursorMByZFromTextField =
                        new DoubleField();
                itsPrecursorMByZFromTextField.
                setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZFromTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));
                itsPrecursorMByZFromTextField.setEnabled(false);

                itsPrecursorMByZToTextField = new DoubleField();
                itsPrecursorMByZToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZToTextField.
                        setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                                                       TEXT_FIELDS_HEIGHT));

                itsPrecursorMByZToTextField.setEnabled(false);
                // The serial number fields are built with 1 and the table's row count as their
                // bounds.
                itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
                itsSNoFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                        TEXT_FIELDS_HEIGHT));
                itsSNoFromTextField.setEnabled(false);

                itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
                itsSNoToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,
                        TEXT_FIELDS_HEIGHT));
                itsSNoToTextField.setEnabled(false);

                itsRetentionTimeCheckBox =
                        new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
                itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
                // Each range check box enables its two fields and focuses the first. Unchecking
                // disables and clears both.
                itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
                                                             @Override
                                                             public void itemStateChanged(ItemEvent theItemEvent) {
                                                                 JCheckBox checkBox =
                                                                         (JCheckBox)
                                                                         theItemEvent.
                                                                         getSource();
                                                                 if (checkBox.
                                                                         isSelected()) {
                                                                     itsRetentionTimeFromTextField.
                                                                             setEnabled(true);
                                                                     itsRetentionTimeFromTextField.
                                                                             grabFocus();
                                                                     itsRetentionTimeToTextField.
                                                                             setEnabled(true);
                                                                 } else {
                                                                     itsRetentionTimeFromTextField.
                                                                             setEnabled(false);
                                                                     itsRetentionTimeFromTextField.
                                                                             setText("");
                                                                     itsRetentionTimeToTextField.
                                                                             setEnabled(false);
                                                                     itsRetentionTimeToTextField.
                                                                             
                                                                             setText("");
                                                                 }
                                                             }
                                                         });
                itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + ":");
                itsIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
                itsIntensityCheckBox.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent theItemEvent) {
                        JCheckBox checkBox = (JCheckBox) theItemEvent.getSource();
                        if (checkBox.isSelected()) {
                            itsIntensityFromTextField.setEnabled(true);
                            itsIntensityFromTextField.grabFocus();
                            itsIntensityToTextField.setEnabled(true);
                        } else {
                            itsIntensityFromTextField.setEnabled(false);
                            itsIntensityFromTextField.setText("");
                            itsIntensityToTextField.setEnabled(false);
                            itsIntensityToTextField.setText("");
                        }
                    }
                });
                itsPrecursorMByZCheckBox =
                        new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ") + ":");
                itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
                itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
                                                             @Override
                                                             public void itemStateChanged(ItemEvent theItemEvent) {
                                                                 JCheckBox checkBox =
                                                                         (JCheckBox)
                                                                         theItemEvent.
                                                                         getSource();
                                                                 if (checkBox.
                                                                         isSelected()) {
                                                                     itsPrecursorMByZFromTextField.
                                                                             setEnabled(true);
                                                                     itsPrecursorMByZFromTextField.
                                                                             grabFocus();
                                                                     itsPrecursorMByZToTextField.
                                                                             setEnabled(true);
                                                                 } else {
                                                                     itsPrecursorMByZFromTextField.
                                                                             setEnabled(false);
                                                                     itsPrecursorMByZFromTextField.
                                                                             setText("");
                                                                     itsPrecursorMByZToTextField.
                                                                             setEnabled(false);
                                                                     itsPrecursorMByZToTextField.
                                                                             setText("");
                                                                 }
                                                             }
                                                         });
                itsSNoCheckBox =
                        new JCheckBox(MenuBundle.getValue("SERIAL_NO") + ":");
                itsSNoCheckBox.setMnemonic(KeyEvent.VK_S);
                itsSNoCheckBox.addItemListener(new ItemListener() {
                                                             @Override
                                                             public void itemStateChanged(ItemEvent theItemEvent) {
                                                                 JCheckBox checkBox =
                                                                         (JCheckBox)
                                                                         theItemEvent.
                                                                         getSource();
                                                                 if (checkBox.
                                                                         isSelected()) {
                                                                     itsSNoFromTextField.
                                                                             setEnabled(true);
                                                                     itsSNoFromTextField.
                                                                             grabFocus();
                                                                     itsSNoToTextField.
                                                                             setEnabled(true);
                                                                 } else {
                                                                     itsSNoFromTextField.
                                                                             setEnabled(false);
                                                                     itsSNoFromTextField.
                                                                             setText("");
                                                                     itsSNoToTextField.
                                                                             setEnabled(false);
                                                                     itsSNoToTextField.
                                                                             
                                                                             setText("");
                                                                 }
                                                             }
                                                         });
                
            }catch (TKOutOfRangeException theTKOutOfRangeException ) {
                
                theTKOutOfRangeException.printStackTrace();
            }
        }

        protected void setLayout() {
                JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.
                    LEFT));
                aRetentionTimeFieldsPanel.add(itsRetentionTimeFromTextField);
                aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue(
                        "TO_LBL")));
                aRetentionTimeFieldsPanel.add(itsRetentionTimeToTextField);
                JPanel aIntensityTxtFldPanel = new JPanel(
                        new FlowLayout(FlowLayout.LEFT));
                aIntensityTxtFldPanel.add(itsIntensityFromTextField);
                aIntensityTxtFldPanel.
                        add(new JLabel(MenuBundle.getValue("TO_LBL")));
                aIntensityTxtFldPanel.add(itsIntensityToTextField);
                JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.
                    LEFT));
                aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromTextField);
                aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue(
                        "TO_LBL")));
                aPrecursorMzFieldsPanel.add(itsPrecursorMByZToTextField);
                JPanel aSNoTxtFldPanel = new JPanel(
                        new FlowLayout(FlowLayout.LEFT));
                aSNoTxtFldPanel.add(itsSNoFromTextField);
                aSNoTxtFldPanel.
                        add(new JLabel(MenuBundle.getValue("TO_LBL")));
                aSNoTxtFldPanel.add(itsSNoToTextField);

                JPanel aPreMzIntensityRTimeSNoPanel = new JPanel(new GridLayout(4, 2));
                aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);
                aPreMzIntensityRTimeSNoPanel.
                        add(aPrecursorMzFieldsPanel);
                aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
                aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
                aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
                aPreMzIntensityRTimeSNoPanel.
                        add(aRetentionTimeFieldsPanel);
                aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
                aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);
                
                if (isAgilentHTPSearch) {
                    aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.
                            createTitledBorder(
                                    MenuBundle.getValue("CHECK") +
                                    " " + MenuBundle.getValue("PROFILE_COMPOUNDS")));
                } else {
                    aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.
                            createTitledBorder(
                                    MenuBundle.getValue("CHECK") +
                                    " " + MenuBundle.getValue("PROFILE_SCAN")));
                }
                JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
                aOKButtonPanel.add(itsOkBtn);
                aOKButtonPanel.add(itsCancelBtn);
                JPanel aMainPanel = new JPanel();
                aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
                aMainPanel.add(aPreMzIntensityRTimeSNoPanel);
                aMainPanel.add(aOKButtonPanel);
                add(aMainPanel);
        }
		
		/**
		 * The actions which are related to the components present in this dialog.
		 * 
		 * @param theAE	The action event 
		 */
		protected void actions(ActionEvent theAE)
		{
			// OK validates each chosen range, runs the check on a thread behind a progress dialog,
			// stores the worker's list of skipped MS/MS rows, and closes with option 0.
			if (theAE.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) 
			{
				try 
				{	
					boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected(), 
					aIsIntensitySelected = itsIntensityCheckBox.isSelected(),
					aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected(), 
					aIsSNoSelected = itsSNoCheckBox.isSelected();
					
					// At least one range must be chosen.
					if (!aIsRetentionTimeSelected && !aIsIntensitySelected 
						&& !aIsPrecursorMByZSelected && !aIsSNoSelected)
					{
						JOptionPane.showMessageDialog(itsParentFrame , 
							MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"), PApplication.APP_TITLE, 
													  JOptionPane.ERROR_MESSAGE);
						itsPrecursorMByZCheckBox.grabFocus();
						return;
					}
					
					String aValue = "";
					double aRetentionTimeFromValue = -1,
						   aRetentionTimeToValue = -1,
						   aPrecursorMzFromValue = -1,
						   aPrecursorMzToValue = -1,
						   aIntensityFromValue = -1,
						   aIntensityToValue = -1,
						   aTemp;
					
					int	   aSNoFromValue = -1,
						   aSNoToValue = -1;
					
					if (aIsPrecursorMByZSelected)
					{
						aValue = itsPrecursorMByZFromTextField.getText().trim();
						
						// An empty value, or a lone decimal point, is refused for both bounds.
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZFromTextField.grabFocus();
							return;
						}
						
						aValue = itsPrecursorMByZToTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZToTextField.grabFocus();
							return;
						}
						
						aPrecursorMzFromValue = (Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim()));
						aPrecursorMzToValue = (Double.parseDouble(itsPrecursorMByZToTextField.getText().trim()));
						
						// Bounds given high to low are exchanged through their difference.
						// Example: from 9 and to 4 give a difference of 5; then to becomes 4 + 5 =
						// 9 and from becomes 9 - 5 = 4.
						if (aPrecursorMzFromValue > aPrecursorMzToValue)
						{
							aTemp = aPrecursorMzFromValue - aPrecursorMzToValue;
							aPrecursorMzToValue = aPrecursorMzToValue + aTemp;
							aPrecursorMzFromValue = aPrecursorMzToValue - aTemp;
						}
					}
					
					if (aIsIntensitySelected)
					{
						aValue = itsIntensityFromTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsIntensityFromTextField.grabFocus();
							return;
						}
						
						aValue = itsIntensityToTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), 
				  					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsIntensityToTextField.grabFocus();
							return;
						}
						
						aIntensityFromValue = (Double.parseDouble(itsIntensityFromTextField.getText().trim()));
						aIntensityToValue = (Double.parseDouble(itsIntensityToTextField.getText().trim()));
						
						if (aIntensityFromValue > aIntensityToValue)
						{
							aTemp = aIntensityFromValue - aIntensityToValue;
							aIntensityToValue = aIntensityToValue + aTemp;
							aIntensityFromValue = aIntensityToValue - aTemp;
						}
					}
					
					if (aIsRetentionTimeSelected)
					{
						aValue = itsRetentionTimeFromTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, 
								MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), 
				  				PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeFromTextField.grabFocus();
							return;
						}
						
						aValue = itsRetentionTimeToTextField.getText().trim();
						
						if(aValue.length() == 0 || aValue.equals("."))
						{
							JOptionPane.showMessageDialog(itsTopFrame, 
								MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), 
					  				PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeToTextField.grabFocus();
							return;
						}
						
						aRetentionTimeFromValue = (Double.parseDouble(itsRetentionTimeFromTextField.getText().trim()));
						aRetentionTimeToValue = (Double.parseDouble(itsRetentionTimeToTextField.getText().trim()));
						
						if (aRetentionTimeFromValue > aRetentionTimeToValue)
						{
							aTemp = aRetentionTimeFromValue - aRetentionTimeToValue;
							aRetentionTimeToValue = aRetentionTimeToValue + aTemp;
							aRetentionTimeFromValue = aRetentionTimeToValue - aTemp;
						}
					}
					
					if (aIsSNoSelected)
					{
						// Serial numbers are checked with validateText against the fields' bounds.
						if (!itsSNoFromTextField.validateText())
						{
							itsSNoFromTextField.grabFocus();
							return;
						}
						
						if (!itsSNoToTextField.validateText())
						{
							itsSNoToTextField.grabFocus();
							return;
						}
						
						aSNoFromValue = (Integer.parseInt(itsSNoFromTextField.getText().trim()));
						aSNoToValue = (Integer.parseInt(itsSNoToTextField.getText().trim()));
						
						if (aSNoFromValue > aSNoToValue)
						{
							aTemp = aSNoFromValue - aSNoToValue;
							aSNoToValue = aSNoToValue + (int)aTemp;
							aSNoFromValue = aSNoToValue - (int)aTemp;
						}
					}
					
					SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame, 
							MenuBundle.getValue("SPECIFY_RANGE"), "");
					
					// Unchosen ranges keep -1 and are ignored, because their flags are false.
					CheckProfilesPrgBarClass aCheckProfilesPrgBarClass = new CheckProfilesPrgBarClass(aSLPrgBarDlg, 	
							aIsRetentionTimeSelected, aIsIntensitySelected, aIsPrecursorMByZSelected,
							aIsSNoSelected, aRetentionTimeFromValue, aRetentionTimeToValue,
							aPrecursorMzFromValue, aPrecursorMzToValue, aIntensityFromValue,
							aIntensityToValue, aSNoFromValue, aSNoToValue, itsProfilesNotPrecursorMZBfr);
					
					Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
					aProcessThread.start();
					
					aSLPrgBarDlg.disableStopOrCloseButton();
					aSLPrgBarDlg.showSLProgressBarDlg();
					
					// The worker replaces the buffer it was given, so the result is read back from
					// the worker.
					itsProfilesNotPrecursorMZBfr = aCheckProfilesPrgBarClass.getProfileNamesNoPrecursorMZStringBfr();
					
					itsOption = 0;
					dispose();
				}
				catch (Exception theException) 
				{
					theException.printStackTrace();
				}
			}
		}
		
		/**
		 * Returns the collection(string buffer) of profiles which do not have a precursor Mz.
		 * 
		 * @return 	The profiles which do not have a precursor Mz.
		 */
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return itsProfilesNotPrecursorMZBfr;
		}}
	
	
	/**
	 * Represents a class to check the profiles in the profile table - HTPLipidSearch 
	 * which lie within the ranges of the applied filters.
	 * 
	 */
	private class CheckProfilesPrgBarClass implements Runnable
	{
		/**
		 * Range checker, run on its own thread. It walks the table model from the top and checks
		 * each unchecked row whose values lie inside every chosen range, updating the shared map
		 * and counters. It stops once the cap is reached.
		 */
		private SLProgressBarDlg itsSLProgressBarDlg;
		
		double itsRetentionTimeFromValue = -1,
			   itsRetentionTimeToValue = -1,
			   itsPrecursorMzFromValue = -1,
			   itsPrecursorMzToValue = -1,
			   itsIntensityFromValue = -1,
			   itsIntensityToValue = -1;
		
		int	   itsSNoFromValue = -1,
			   itsSNoToValue = -1;
		
		boolean itsIsRetentionTimeSelected, 
			   itsIsIntensitySelected,
			   itsIsPrecursorMByZSelected,
			   itsIsSNoSelected;
		
		private StringBuffer itsProfilesNotPrecursorMZBfr;
		
		/**  
		 * CheckProfilesPrgBarClass constructor.
		 * 
		 * @param theSLPrgBarDlg  The SLProgressBarDlg dialog.
		 * @param theIsRetentionTimeSelected  The RetentionTime field is selected or not.
		 * @param theIsIntensitySelected  The Intensity field is selected or not.
		 * @param theIsPrecursorMByZSelected  The PrecursorMZ field is selected or not.
		 * @param theIsSNoSelected  The SNo field is selected or not.
		 * @param theRetentionTimeFromValue  The RetentionTime from value.
		 * @param theRetentionTimeToValue  The RetentionTime to value.
		 * @param thePrecursorMzFromValue  The PrecursorMZ from value.
		 * @param thePrecursorMzToValue  The PrecursorMZ to value.
		 * @param theIntensityFromValue  The Intensity from value.
		 * @param theIntensityToValue  The Intensity to value.
		 * @param theSNoFromValue  The SNo from value.
		 * @param theSNoToValue  The SNo to value.
		 * @param theProfilesNotPrecursorMZBfr  The Profiles which doesn't contains PrecursorMZ values.
		 */
		CheckProfilesPrgBarClass(SLProgressBarDlg theSLPrgBarDlg, 
	   		 			boolean theIsRetentionTimeSelected, 
	   		 			boolean theIsIntensitySelected,	boolean theIsPrecursorMByZSelected, 
	   		 			boolean theIsSNoSelected, double theRetentionTimeFromValue, 
	   		 			double theRetentionTimeToValue, double thePrecursorMzFromValue,
	   		 			double thePrecursorMzToValue, double theIntensityFromValue,	
	   		 			double theIntensityToValue,	int theSNoFromValue,
	   		 			int theSNoToValue, StringBuffer theProfilesNotPrecursorMZBfr)
		{
			itsSLProgressBarDlg = theSLPrgBarDlg;
			itsIsRetentionTimeSelected = theIsRetentionTimeSelected;
			itsIsPrecursorMByZSelected = theIsPrecursorMByZSelected;
			itsIsIntensitySelected = theIsIntensitySelected;
			itsIsSNoSelected = theIsSNoSelected;
			itsRetentionTimeFromValue = theRetentionTimeFromValue;
			itsRetentionTimeToValue = theRetentionTimeToValue;
			itsPrecursorMzFromValue = thePrecursorMzFromValue;
			itsPrecursorMzToValue = thePrecursorMzToValue;
			itsIntensityFromValue = theIntensityFromValue;
			itsIntensityToValue = theIntensityToValue;
			itsSNoFromValue = theSNoFromValue;
			itsSNoToValue = theSNoToValue;
			itsProfilesNotPrecursorMZBfr = theProfilesNotPrecursorMZBfr; 
		
			// The progress dialog is made modal before the thread starts.
			itsSLProgressBarDlg.setModal(true);
		}
		
		/**
		 * Called when the thread runs.
		 */
		public void run()
		{	
			execute();
			
			// Option 2, the value of JOptionPane.CANCEL_OPTION, ends the run without the completed
			// message.
			if(itsSLProgressBarDlg.getOption() == 2)
			{	
				return;
			}
			itsSLProgressBarDlg.setProgressBarFinite();
			itsSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			itsSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
		
			// Closes the progress dialog directly when its check box is selected. Otherwise the
			// dialog stays open with a Close button.
			if(itsSLProgressBarDlg.getIsCheckBoxSelected())
				itsSLProgressBarDlg.dispose();	
		}
		
		/**
		 * Checks the unchecked profiles in the profile table - HTPLipidSearch whose values lie 
		 * within the selected ranges, and collects the profiles above MS level one which have 
		 * no precursor Mz.
		 */
		private void execute()
		{
			// The table model is read directly; the view and the model hold these columns at the
			// same positions.
			DefaultTableModel aTableModel = (DefaultTableModel)itsProfileTable.getModel();
			
			int aProfileNumber = 0;
			int aMSLevelValue = -1;
			int aSNoValue = -1;
			int MSLEVEL_ONE = 1;
			
			String aValue = "";
			String aPrecursorMZValue = "";
			String aProfileName = "";
			String aProfileParentName = "";
			
			boolean aIsScanToBeChecked;
			itsProfilesNotPrecursorMZBfr = new StringBuffer();
			
			//Checks whether the value present in the PrecursorMz, RT & Intensity columns of the
			//profiles lies within the range
			
			for (int i=0; i < aTableModel.getRowCount(); i++)
			{
				// The cap is tested before each row, so no row beyond it is checked.
				if (itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount)
					break;
				
				// Rows that are already checked are left alone.
				if (((Boolean)aTableModel.getValueAt(i, itsCheckBoxColIndex)).booleanValue())
					continue;
				
				aIsScanToBeChecked = true;
				aPrecursorMZValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
				aMSLevelValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex));
				aSNoValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsSNoColIndex));
				
				// MS/MS rows without a precursor m/z are never checked. Those inside the serial
				// range, or all of them when no serial range is chosen, are logged, each entry
				// starting with a line break.
				if (aPrecursorMZValue.equals("") && aMSLevelValue > MSLEVEL_ONE)
				{
					if(!itsIsSNoSelected || (itsIsSNoSelected && aSNoValue >= itsSNoFromValue && aSNoValue <= itsSNoToValue))
					{
						aProfileName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileNameColIndex);
						aProfileParentName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileParentNameColIndex);
						
						if (aProfileName.equals(""))
							itsProfilesNotPrecursorMZBfr.append("\n" + aProfileParentName);
						else
							itsProfilesNotPrecursorMZBfr.append("\n" + aProfileName + " (" + aProfileParentName + ")");
					}
					
					continue; 
				}
				
				// Every chosen range must hold, and an empty cell in a chosen column fails it.
				// Bounds are inclusive: with m/z 700 to 800, rows at 760.5 and at 800 pass, while
				// 800.1 fails.
				if(itsIsSNoSelected && (aSNoValue < itsSNoFromValue || aSNoValue > itsSNoToValue))
					aIsScanToBeChecked = false;
				
				if (itsIsPrecursorMByZSelected && aIsScanToBeChecked)
				{
					aValue = (String)aTableModel.getValueAt(i, itsPrecursorMZColIndex);
					
					if (aValue.equals(""))
						aIsScanToBeChecked = false;
					else
						aIsScanToBeChecked = (Double.parseDouble(aValue) >= itsPrecursorMzFromValue 
								&& Double.parseDouble(aValue) <= itsPrecursorMzToValue);
				}
				
				if (itsIsIntensitySelected && aIsScanToBeChecked)
				{
					aValue = (String)aTableModel.getValueAt(i, itsPrecursorIntensityColIndex);
					
					if (aValue.equals(""))
						aIsScanToBeChecked = false;
					else
						aIsScanToBeChecked = (Double.parseDouble(aValue) >= itsIntensityFromValue 
								&& Double.parseDouble(aValue) <= itsIntensityToValue);
				}
				
				if (itsIsRetentionTimeSelected && aIsScanToBeChecked)
				{
					aValue = (String)aTableModel.getValueAt(i, itsRetentionTimeColIndex);
					
					if (aValue.equals(""))
						aIsScanToBeChecked = false;
					else
						aIsScanToBeChecked = (Double.parseDouble(aValue)	>= itsRetentionTimeFromValue
							&& Double.parseDouble(aValue) <= itsRetentionTimeToValue);
				}
				
				// A row that passes is added to the map and its check box is set in the model. An
				// MS level above one raises the level-two count.
				if (aIsScanToBeChecked)
				{	
					aProfileNumber = (Integer)itsProfileTable.getModel().getValueAt(i, itsProfileNoHiddenColIndex);
					
					if (!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
					{
						//marks the profile as checked in the profile table
						itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, itsDataVector.get(i));
						itsHTPLipidSearchTableModel.setValueAt(new Boolean(true), i, itsCheckBoxColIndex);
						
						if (aMSLevelValue > MSLEVEL_ONE)
							itsCheckedMSLevelTwoProfileCounter++;
						else
							itsCheckedMSLevelOneProfileCounter++;
						
						itsNoOfSelectedProfilesCounter++;
					}
				}
			}
		}
		
		/**
		 * Returns the collection(string buffer) of profiles which do not have a precursor Mz.
		 * 
		 * @return 	The profiles which do not have a precursor Mz.
		 */
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return itsProfilesNotPrecursorMZBfr;
		}}

	/**
	 * Import dialog: a precursor m/z tolerance, an optional retention time tolerance, and the file
	 * to read ion species from.
	 */
	private class ImportIonSpeciesDlg extends PAbstractDlg {
		private FloatField itsPrecursorMZErrTolFloatField;
		private FloatField itsRetentionTimeErrTolFloatField;
		private JTextField itsFileChooserTextField;
		private JCheckBox itsRetentionTimeErrTolChkBx ;
		private JLabel itsPrecursorMZErrTolLbl;
		private String itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		private JButton itsFileChooserBtn;

		public ImportIonSpeciesDlg() {
			super(HTPLipidSearchDlg.this.itsTopFrame , MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			initializeComponents();
			setLayout();
			pack();
		}

		protected void initializeComponents() {
			super.initializeComponents();
			try {
				// A failure to build the fields is printed.
				itsPrecursorMZErrTolFloatField = new FloatField(0.0f,2.0f,7);
				itsRetentionTimeErrTolFloatField = new FloatField(0.0f,2.0f,7);
			}
			catch(Exception theException) {
				theException.printStackTrace();
			}
			itsPrecursorMZErrTolFloatField.setPreferredSize(new Dimension(80,20));
			itsPrecursorMZErrTolLbl = new JLabel(MenuBundle.getValue("PRECURSOR_MBYZ_ERROR_TOLERANCE_LBL") + ":");
			itsPrecursorMZErrTolLbl.setDisplayedMnemonic('P');
			itsPrecursorMZErrTolLbl.setLabelFor(itsPrecursorMZErrTolFloatField);

			itsRetentionTimeErrTolFloatField.setEnabled(false);
			itsRetentionTimeErrTolFloatField.setPreferredSize(new Dimension(80,20));				
			itsRetentionTimeErrTolChkBx =  	new JCheckBox(MenuBundle.getValue("RETENTION_TIME_ERROR_TOLERANCE_LBL") +":");
			itsRetentionTimeErrTolChkBx.setMnemonic('R');
			itsRetentionTimeErrTolChkBx.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent theItemEvent) {
					// The retention check box enables the field and focuses it. Unchecking
					// disables and clears it.
					if(((JCheckBox)theItemEvent.getSource()).isSelected()==true){
						itsRetentionTimeErrTolFloatField.setEnabled(true);
						itsRetentionTimeErrTolFloatField.grabFocus();
					}else{
						itsRetentionTimeErrTolFloatField.setEnabled(false);
						itsRetentionTimeErrTolFloatField.setText("");
					}
				}
			});

			itsFileChooserTextField=new  JTextField();
			itsFileChooserTextField.setDisabledTextColor(Color.black);
			// The path field is disabled but keeps black text, so the path is set only through the
			// browse button.
			itsFileChooserTextField.disable();
			itsFileChooserTextField.setPreferredSize(new Dimension(180,20));
			itsFileChooserTextField.setMinimumSize(new Dimension(180,20));
			itsFileChooserBtn=new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
			itsFileChooserBtn.addActionListener(itsBtnListener);
			itsFileChooserBtn.setMnemonic('B');
			itsFileChooserBtn.setDefaultCapable(false);				
		}


		protected void setLayout() {
			JPanel aPrecursorMZErrTolPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolLbl);
			aPrecursorMZErrTolPanel.add(Box.createHorizontalStrut(22));
			aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolFloatField);		

			JPanel aRetentionTimeErrTolFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimeErrTolFieldPanel.add(itsRetentionTimeErrTolFloatField);

			JPanel aRetentionTimeErrTolPanel=new JPanel();
			aRetentionTimeErrTolPanel.setLayout(new BoxLayout(aRetentionTimeErrTolPanel,BoxLayout.X_AXIS));
			aRetentionTimeErrTolPanel.add(itsRetentionTimeErrTolChkBx);
			aRetentionTimeErrTolPanel.add(aRetentionTimeErrTolFieldPanel);	
			//Mass spectrometric options panel
			JPanel aTopPanel = new JPanel();
			aTopPanel.setLayout(new BoxLayout(aTopPanel,BoxLayout.Y_AXIS));
			aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
			aTopPanel.add(aPrecursorMZErrTolPanel);
			aTopPanel.add(aRetentionTimeErrTolPanel);			

			JLabel aFileChooserLabel =new JLabel(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL")+":");
			JPanel aOutputOptionsExportToFilePanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
			aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
			aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
			aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(5));
			aOutputOptionsExportToFilePanel.add(itsFileChooserBtn);
			aTopPanel.add(aOutputOptionsExportToFilePanel);

			JPanel aOkCancelButtonPanel  = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
			aOkCancelButtonPanel.add(itsOkBtn);
			aOkCancelButtonPanel.add(itsCancelBtn);

			JPanel aMainPanel = new JPanel();
			aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
			aMainPanel.add(aTopPanel);
			aMainPanel.add(aOkCancelButtonPanel);	
			add(aMainPanel);
		}

		protected void actions(ActionEvent theActionEvent) {
			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
				// The precursor tolerance may be empty, and is then read as 0. The retention
				// tolerance is required when its check box is on. A file must be chosen.
				if(!itsPrecursorMZErrTolFloatField.getText().trim().equals("")){
					if(!itsPrecursorMZErrTolFloatField.validateText()){
						return;
					}
				}
				if(itsRetentionTimeErrTolChkBx.isSelected()){
					if(itsRetentionTimeErrTolFloatField.getText().trim().equals("")){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_ERR_TOL"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsRetentionTimeErrTolFloatField.grabFocus();
						return ;
					}else{
						if(!itsRetentionTimeErrTolFloatField.validateText()){
							return;
						}
					}
				}
				if(itsFileChooserTextField.getText().trim().equals("")){
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ONE_FILE"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);	
					itsFileChooserBtn.grabFocus();
					return;
				}
				itsOption = 0;
				dispose();
			}
			else if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
				browseFile();				
			}
		}

		public String getSelectedFilePath(){
			return itsFileChooserTextField.getText();
		}

		public float getPrecursorMZErrorToleranceValue(){
			// An empty field returns 0.
			if(itsPrecursorMZErrTolFloatField.getText().trim().equals("")){
				return 0.00f;
			}else{
				return Float.parseFloat(itsPrecursorMZErrTolFloatField.getText());
			}
		}

		public float getRetentionTimeErrorToleranceValue(){
			if(itsRetentionTimeErrTolFloatField.getText().trim().equals("")){
				return 0.00f;
			}else{
				return Float.parseFloat(itsRetentionTimeErrTolFloatField.getText());
			}
		}

		public boolean getIsRetentionTimeToBeMatch(){
			return itsRetentionTimeErrTolChkBx.isSelected();
		}
		/**
		 * Starts the chooser in the working directory, or at the current path. The chosen path
		 * gets the extension added if it lacks it, is then cut at its last dot, and gets the
		 * extension added back, so the stored path always ends with the extension.
		 */
		private void browseFile() {
			String aPath="";
			if(itsFileChooserTextField.getText().equals("")){
				aPath=System.getProperty("user.dir");
			}else{
				aPath=itsFileChooserTextField.getText();
			}
			PFileChooser aNewFileChooser=new PFileChooser();
			aNewFileChooser = HTPLipidSearchDlg.this.itsTopFrame.createFileChooser(1005, aPath); 
			aNewFileChooser.setDialogTitle(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL"));
			if(aNewFileChooser.showOpenDialog(HTPLipidSearchDlg.this.itsTopFrame) == JFileChooser.APPROVE_OPTION){
				String aFilePath=aNewFileChooser.getSelectedFile().getAbsolutePath();
				if (!aFilePath.endsWith(itsFileExtension))  {	
					aFilePath = aFilePath + itsFileExtension;
				}
				// Cut the path at its last dot, then append the extension once more
				if (aFilePath.contains(MenuBundle.getValue("DOT"))){
					aFilePath = aFilePath.substring(0,aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
				}
				itsFileChooserTextField.setText(aFilePath + itsFileExtension);
			}

		}}
	
	/**
	 * Ion species matcher, run on its own thread. It reads the file into a map keyed by precursor
	 * m/z. For each MS/MS row with a precursor m/z, it writes the ion species of the closest key
	 * within the tolerance into the ion species column; every other row ends up with an empty ion
	 * species.
	 */
	private class HTPSearchMatchPrecursoMZAdductPrgBar implements Runnable {

		private SLProgressBarDlg aSLProgressBarDlg;
		private float itsPrecursoMZErrorTolValue;
		private float itsRetentionTimeErrorTolValue;
		private String itsSelectedFilePath;
		private boolean isRetentionTimeToBeMatch;
		private boolean isAnyMatchFound;
		
		public HTPSearchMatchPrecursoMZAdductPrgBar(SLProgressBarDlg
				theSLProgressBarDlg, float thePrecursorMZErrorTolValue,
				boolean theIsRetentionTimeToCheck, float theRetentionTimeErrorTolValue,
				String theSelectedFilePath) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsPrecursoMZErrorTolValue = thePrecursorMZErrorTolValue;
			isRetentionTimeToBeMatch = theIsRetentionTimeToCheck;
			itsRetentionTimeErrorTolValue = theRetentionTimeErrorTolValue;
			itsSelectedFilePath = theSelectedFilePath;
		}

		@Override
		public void run() {
			
			try {
				execute();
				
				// A cancelled progress dialog ends the run without the completed message.
				if(aSLProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
					return;
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(aSLProgressBarDlg.getIsCheckBoxSelected()) {
					aSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			}
			catch (Exception theException) {
				theException.printStackTrace();
				aSLProgressBarDlg.dispose();
			}
		}
		
		public void execute() {
			// parse the file into a map of precursor m/z to HTPSearchPrecursorMZAdductInfo
			// using HTPSearchPrecursorMZAdductXLSFileParser
			HTPSearchPrecursorMZAdductXLSFileParser aFileParser = 
					new HTPSearchPrecursorMZAdductXLSFileParser(itsLipidParamXMLParser);
			Map aPrecursorMZObjectInfoMap = aFileParser.parse(new File(itsSelectedFilePath));
			// A file with error sheets is refused. The found flag is set so that the caller's
			// no-match message does not follow the incompatible-file message.
			if(aFileParser.getErrorSheetsList().size() > 0) {
				isAnyMatchFound = true;
				if(aSLProgressBarDlg.isVisible())
					aSLProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("INCOMPATIBLE_FILE_MSG"), 
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			Map aPrecursorMZAdductMap = new TreeMap<Float, String>();
			int aMatchCounter = 0, aMSLevelOne = 1;
			Iterator aIterator = null;
			float aMatchDifference = -1, aPreviousMatchDifference = -1;
			float aMapPrecursorMZ;
			HTPSearchPrecursorMZAdductInfo aHTPSearchPrecursorMZAdductInfo = null;
			String aProfilePrecursorMZStringValue, aProfileRetentionTimeStringValue;
			
			// Two variants follow: one that also matches retention time, and one without it, in
			// which matches are cached by profile m/z.
			if(isRetentionTimeToBeMatch) {
				for(int i = 0; i < itsProfileTable.getRowCount(); i++) {
					// Every row's ion species is cleared first, so rows without a match end up
					// empty.
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// if MS Level of current row is MS/MS then only match will be retrieved
					// from file
					if(Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {
						// for each value in m/z column of Profile table set precursor from 
						// to (m/z value - error tolerance) and precursor to
						// to (m/z value + error tolerance)
						aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						// The window runs from the m/z minus the tolerance to the m/z plus the
						// tolerance; for example, 760.50 with 0.05 gives 760.45 to 760.55.
						if(!aProfilePrecursorMZStringValue.equals("")) {
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;
							float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;
							// getting rt for check if present
							aProfileRetentionTimeStringValue = (String)itsProfileTable.getValueAt(i, itsRetentionTimeColIndex);
							// if retention time in Profile table is present then precursor mz and retention time
							// are both matched within their tolerances
							if(!aProfileRetentionTimeStringValue.equals("")) {
								// for each key in map, check that is it between precursor from and precursor to
								// since RT is also validating with given tolerance hence add condition for RT.
								float aProfileRetentionTime = Float.parseFloat(aProfileRetentionTimeStringValue);
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								float aProfileRetentionTimeFromValue = aProfileRetentionTime - itsRetentionTimeErrorTolValue;
								float aProfileRetentionTimeToValue = aProfileRetentionTime + itsRetentionTimeErrorTolValue;
								aMatchCounter = 0;
								aPreviousMatchDifference = 0;
								// Keys are walked in iteration order, and the walk stops at the
								// first key above the window, so the parser's map must iterate in
								// ascending m/z. Within the window, the first match is taken, a
								// closer later key replaces it, and a farther one ends the walk.
								// Example with keys 760.46, 760.49 and 760.53 around 760.50:
								// 760.46 (0.04), then 760.49 (0.01) replaces it, then 760.53
								// (0.03) stops.
								while(aIterator.hasNext()) {
									aMapPrecursorMZ = (Float)aIterator.next();
									if(aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										if(aProfilePrecursorMZFromValue <= aMapPrecursorMZ && aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											aMatchCounter++;
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if(aMatchCounter == 1) {
												aPreviousMatchDifference = aMatchDifference;
												aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
												// A file entry without a retention time matches on
												// m/z alone. With one, its time must fall within the
												// retention window; otherwise the counter is reset,
												// so the next key inside the window is treated as
												// the first.
												if(aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
														.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												} else {
													float aMapPrecursorMZRetentionTime = 
															Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
													if(aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime && 
															aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
														.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
													} else {
														// retention time out of range: the next m/z match counts as the first one
														aMatchCounter = 0;
													}
												}
												continue;
											} else {
												if(aMatchDifference < aPreviousMatchDifference) {
													aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)
															aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
													if(aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
														aPreviousMatchDifference = aMatchDifference;
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
														.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
													} else {
														float aMapPrecursorMZRetentionTime = 
																Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
														if(aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime && 
																aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
															aPreviousMatchDifference = aMatchDifference;
															isAnyMatchFound = true;
															itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo
																.getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
														}
													}
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								}
							} else {
								// if retention time is empty then only precursor mz and adduct info 
								// from map will be get that is in range of precursor mz in profile table
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								// A table row without a retention time uses m/z matching only,
								// with the same closest-key walk.
								aMatchCounter = 0;
								aPreviousMatchDifference = 0;
								while(aIterator.hasNext()) {
									aMapPrecursorMZ = (Float)aIterator.next();
									if(aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										if(aProfilePrecursorMZFromValue <= aMapPrecursorMZ && aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											aMatchCounter++;
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if(aMatchCounter == 1) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												continue;
											} else {
												if(aMatchDifference < aPreviousMatchDifference) {
													aPreviousMatchDifference = aMatchDifference;
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.
															get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								}
							}
						}
					}
				}
			} else {
				for(int i = 0; i < itsProfileTable.getRowCount(); i++) {
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// if MS Level of current row is MS/MS then only match will be retrieved
					// from file
					if(Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {
						// for each value in m/z column of Profile table set precursor from 
						// to (m/z value - error tolerance) and precursor to
						// to (m/z value + error tolerance)
						aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						if(!aProfilePrecursorMZStringValue.equals("")) {
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							// Without retention time matching, a profile m/z that was already
							// matched reuses the cached ion species. Only matches are cached, so a
							// miss is searched again for a repeated m/z.
							if(!aPrecursorMZAdductMap.containsKey(aProfilePrecursorMZ)) {
								// for each key in map, check that is it between precursor from and precursor to
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;						
								float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;
								aMatchCounter = 0;
								aPreviousMatchDifference = 0;
								while(aIterator.hasNext()) {
									aMapPrecursorMZ = (Float)aIterator.next();
									if(aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										if(aProfilePrecursorMZFromValue <= aMapPrecursorMZ && aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											aMatchCounter++;
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if(aMatchCounter == 1) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
												aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
														((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies() );
												continue;
											} else {
												if(aMatchDifference < aPreviousMatchDifference) {
													aPreviousMatchDifference = aMatchDifference;
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.
															get(aMapPrecursorMZ)).getMSMSIonSpecies(), i, itsIonSpeciesColIndex);
													aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
															((HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies() );
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								}
							} else {
								isAnyMatchFound = true;
								itsProfileTable.setValueAt(aPrecursorMZAdductMap.get(aProfilePrecursorMZ).toString(), 
										i, itsIonSpeciesColIndex);
							}
						}
					}
				}
			}
		}
		
		/**
		 * True if any row received an ion species, or if the file was refused.
		 */
		public boolean getIsAnyMatchFound() {
			return isAnyMatchFound;
		}}}
