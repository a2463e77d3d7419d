/*
 * Builds and runs a Swing dialog in which the user checks profile rows in a table, sets either MS
 * or MS-and-MS/MS lipid search parameters, and starts a high-throughput search over the checked
 * profiles. The constructor stores the caller's data and parameter objects. createDialog then
 * calls initializeComponents, which creates every widget and restores saved values through
 * setMsParameters or setMsAndMsmsParameters, followed by setLayout, which arranges them. Checking
 * rows by mouse, keyboard, the header box or the range dialog updates
 * itsCheckedProfileNoProfileDataVectorMap and three counters, which actions and the worker
 * runnables read. On Search, actions validates the visible panel; HTPSearchPrgBar then screens the
 * checked profiles on its own thread, copies the widgets into the parameter objects through
 * setValues, and disposes the dialog with itsOption 0.
 */
package com.braderen.simlipid.gui;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.GenerateHtpReportParameters;
import com.braderen.simlipid.data.HTPSearchParameters;
import com.braderen.simlipid.data.MsSearchParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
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
import javax.swing.JFileChooser;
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
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.product.gui.ViewLog;
import com.braderen.toolkit300.help.HelpDialog;
import java.text.DecimalFormat;
import java.util.HashMap;
import com.braderen.product.utility.SortButtonRenderer;
import java.awt.Color;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.EventObject;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import com.braderen.product.database.ProfileModule;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import com.braderen.toolkit300.utility.IntegerField;
import javax.swing.table.DefaultTableModel;
import com.braderen.toolkit300.utility.PFileChooser;
import javax.swing.JTextField;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.control.HTPSearchPrecursorMZAdductXLSFileParser;
import com.braderen.simlipid.data.HTPSearchPrecursorMZAdductInfo;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Column positions, check counters and the flattened category, class and sub-class index maps are
 * instance fields. The table listeners, the nested dialogs and the worker runnables all read and
 * change them, so a change to one of them must keep the others consistent.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {
    
	
	/**
	 * Parent frame for every message and child dialog. It is also the source of the activation
	 * state, the profile manager and the HTP manager used during the search.
	 */
	private TopFrame itsTopFrame; 
	private JLabel itsMSPolarityLabel; 
	private JLabel itsMSPositiveModeLabel;
	private JLabel itsMSNegativeModeLabel; 
	private JLabel itsProfilePerScanLabel; 
	private JLabel itsMSTemplateNameLabel;
	private JLabel itsPercentageSignLabel; 
	private JLabel itsMSPrecursorIonErrTolLabel;
	
	private JLabel itsMSThreshholdIntensityLabel;
	private JLabel itsMSAndMSMSTemplateNameLabel;
	private JLabel itsMSAndMSMSPolarityLabel;
	private JLabel itsMSAndMSMSPositiveModeLabel;
	private JLabel itsMSAndMSMSNegativeModeLabel;
	private JLabel itsMSAndMSMSErrorToleranceLabel;
	private JLabel itsMSAndMSMSThreshholdIntensityLabel;
	private JLabel itsMSAndMSMSPrecIonErrTolLabel;
	private JLabel itsMSAndMSMSPercentageSignLabel;
	
	private PComboBox itsMSPolarityComboBox;
	
	private PComboBox itsMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSTemplateNameComboBox;
	private PComboBox itsMSAndMSMSPolarityComboBox;
	
	/**
	 * Unit buttons for the MS precursor error tolerance. One ButtonGroup keeps a single unit
	 * selected, and ErrorToleranceRadioButtonActionListener resets the field's bounds and value on
	 * each press.
	 */
	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSPPMRadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	/**
	 * Relative/value choice for the MS threshold intensity. Relative enables the percent label; at
	 * Search time relative keeps the template's maximum, while value raises the field maximum to
	 * 1E08.
	 */
	private JRadioButton itsMSRelativeRadioBtn;
	private JRadioButton itsMSValueRadioBtn;
	
	private JRadioButton itsHTMLRadioButton;
	private JRadioButton itsCSVRadioButton;
    private JRadioButton itsMSExcelRadioButton;
    

	
	/**
	 * Unit buttons for the MS/MS precursor ion tolerance.
	 * PrecursorIonErrorToleranceRadioButtonActionListener applies the chosen unit's minimum,
	 * maximum and default.
	 */
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	
	/**
	 * Unit buttons for the MS/MS fragment tolerance, handled by
	 * MSMSErrorToleranceRadioButtonActionListener.
	 */
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
	/**
	 * Paired with itsMSSearchRadioButton, this choice sets which parameter panel is shown and
	 * which branch actions, setValues, the filter dialog and the search thread take.
	 */
	private JRadioButton itsMSAndMSMSSearchRadioButton;
	private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	
	private JRadioButton itsMSAndMSMSRelativeRadioBtn;
	private JRadioButton itsMSAndMSMSValueRadioBtn;
	
	private JRadioButton itsMSSearchRadioButton;
	
    
    private JCheckBox    itsGenerateReportAfterHTPChkBox;
    
    /**
     * When selected, MS/MS profiles whose precursor m/z is below the smallest value in their
     * profile data are rejected before the search.
     */
    private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
    
    /**
     * Specified-ion option for the MS panel. It is created only when isAgilentHTPSearch or
     * itsIsLCMSHTPSearch is set, so it is null in the other modes.
     */
    private JCheckBox itsMSSearchSpecifiedIonChkBx;
    /**
     * Specified-ion option for the MS and MS/MS panel; it is created under the same condition as
     * the MS one.
     */
    private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
    /**
     * Created only when neither isAgilentHTPSearch nor itsIsLCMSHTPSearch is set;
     * getIsSearchSpecifiedIonIgnoringImportedIon reads it.
     */
    private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
    
    /**
     * Tolerance toggles that exist only when itsIsSLEEClient is set and itsIsLCMSHTPSearch is not.
     * Checking one enables and focuses its DoubleField; unchecking disables the field and clears
     * it.
     */
    private JCheckBox itsRetentionTimeCheckBoxForMS;
    private JCheckBox itsDriftTimeCheckBoxForMS;
    private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
    private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
    
    /**
     * Template names for the two panels. initializeComponents inserts a placeholder at index 0 of
     * each caller list, so a template counts as chosen only when the combo index is above 0.
     */
    private List itsMSMSTemplateNameList;
    /**
     * Adduct names from the parameter parser. Their order fixes the order of the radio buttons and
     * check boxes built from them, and every loop over those widgets uses these list sizes.
     */
    private List itsMSMSPositiveModeList;
    private List itsMSMSNegativeModeList;
    private List itsMSTemplateNameList;
    private List itsMSPositiveModeList;
    private List itsMSNegativeModeList;
    /**
     * Profile numbers whose precursor m/z, charge state or ion species were changed through
     * HTPEditDlg. Each number is stored once, and the list goes to the HTP manager before the
     * dialog closes.
     */
    private List itsEditedProfileNoList;
    /**
     * Profile numbers the search thread drops because the value-mode threshold is above the
     * profile's largest intensity. They are replaced by new empty lists whenever the search is
     * abandoned.
     */
    private List itsRejectedProfileNosListForIntensity;
    /**
     * Profile numbers dropped because, with fragment matching on, the precursor m/z is below the
     * smallest m/z in the profile data.
     */
    private List itsRejectedProfileNosListForPrecursorMZ;
    
    private JButton itsEditButton;
    private JButton itsSpecifyRangeButton;
    /**
     * Info button for the specified-ion option. It is moved into whichever specified-ion row is on
     * screen, because a Swing component can have only one parent container.
     */
    private JButton itsAgilentCEFIButton;
    /**
     * Exists only when neither isAgilentHTPSearch nor itsIsLCMSHTPSearch is set, and is disabled
     * when the application is not activated.
     */
    private JButton itsImportIonSpeciesButton;
    
    private JButton itsDBSelectButton;
    
    /**
     * Table model over itsDataVector. Every path that stores a checked row takes element i of
     * itsDataVector for table row i, so the two must stay in the same order.
     */
    private HTPLipidSearchModel itsHTPLipidSearchTableModel;
    private JTable itsProfileTable;
    private JScrollPane itsProfileTableScrollPane;
    private JScrollPane itsMSPosModCheckBoxListScrollPane;
    private JScrollPane itsMSNegModCheckBoxListScrollPane;
    private JScrollPane itsMSCategoryCheckBoxListScrollPane;
    private JScrollPane itsMSClassCheckBoxListScrollPane;
    private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
    private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
    private JScrollPane itsMSAndMSMSCategoryCheckBoxListScrollPane;
    private JScrollPane itsMSAndMSMSClassCheckBoxListScrollPane;
    private JCheckBoxList itsMSPositiveModeCheckBoxList;
    private JCheckBoxList itsMSNegativeModeCheckBoxList;
    private JCheckBoxList itsMSClassCheckBoxList;
    private JCheckBoxList itsMSCategoryCheckBoxList;
    
    private JCheckBoxList itsMSAndMSMSClassCheckBoxList;
    private JCheckBoxList itsMSAndMSMSCategoryCheckBoxList;
    private String itsHelpIndex = "";
    private String itsProfilePerScanLabelText;
    /**
     * Maps profile number to row vector for every checked profile. A LinkedHashMap keeps the order
     * in which rows were checked, and the search thread walks the profiles in that order.
     */
    private Map itsCheckedProfileNoProfileDataVectorMap;
    /**
     * Check boxes of the category and class lists, flattened in the keySet order of the parsed
     * maps. The index ranges from prepareCategoryClassSubClassInformation point into these arrays.
     */
    private Object[] itsMSCategoryObjArray;
    private Object[] itsMSClassObjArray;
    private Object[] itsMSAndMSMSCategoryObjArray;
    private Object[] itsMSAndMSMSClassObjArray;
    /**
     * Supplies the polarity names and the positive and negative adduct lists for both panels. It
     * is also passed to HTPEditDlg and to the ion-species file parser.
     */
    private LipidParamXMLParser itsLipidParamXMLParser;
    /**
     * Parameter objects taken from the caller's HTPSearchParameters. Loading a template replaces
     * them, and setValues writes the final widget state into them for the caller to read through
     * the getters.
     */
    private MsmsSearchParameters itsMSMSDataSearchParameters;
    private MsSearchParameters itsMSDataSearchParameters;
    
    /**
     * Preferred size of the threshold fields and the MS/MS tolerance fields.
     */
    private static final int TXT_BOX_WIDTH = 48;
    
    private static final int TXT_BOX_HEIGHT = 20;
    
    /**
     * Fixed size of the Edit button, applied as minimum, maximum and preferred size.
     */
    private static final int BUTTON_WIDTH = 70;
    
    private static final int BUTTON_HEIGHT = 23;
    
    /**
     * Preferred width of the template and polarity combo boxes.
     */
    private static final int COMBO_BOX_WIDTH = 90;
    /**
     * Width of the adduct list scroll panes.
     */
    private static final int POLARITY_LIST_WIDTH = 90;
    
    private static final int LIST_HEIGHT = 85;
    
   
    /**
     * Its bounds follow the selected unit; they are reset in setMsParameters and whenever a unit
     * button is pressed.
     */
    private FloatField itsMSErrorToleranceTextField; 
    /**
     * Its maximum is raised in setMsParameters when a saved threshold is at or above it, and is
     * set again at Search time for relative or value mode.
     */
    private FloatField itsMSThresholdIntensityTextField; 
    
    /**
     * Bounds follow the precursor unit, applied in setMsAndMsmsParameters and by the precursor
     * unit listener.
     */
    private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld; 
   
    /**
     * Created with a default value only. Its minimum and maximum come from setMsAndMsmsParameters,
     * the fragment unit listener and the Search checks.
     */
    private FloatField itsMSAndMSMSErrorTolTxtFld; 
    /**
     * Built from the MS parameter object's threshold default and bounds, in the same way as the MS
     * panel's threshold field.
     */
    private FloatField itsMSAndMSMSThresholdIntensityTextField; 
    
   
    
    /**
     * Row vectors shown by the table. The hidden columns past the check box column hold the
     * profile number, the search type and, with itsIsSLEEClient, the drift time.
     */
    private Vector itsDataVector;
     
    /** Holds value of property itsCheckedMSLevelOneProfileCounter. */
    private int itsCheckedMSLevelOneProfileCounter = 0;
    
    /**
     * Number of checked rows whose MS level is neither 1 nor 0. The search thread sets it to 0
     * after an MS-only search excludes those rows.
     */
    private int itsCheckedMSLevelTwoProfileCounter = 0;
    
   
   
    /**
     * Total checked rows. The check paths keep it equal to the sum of the two level counters,
     * except that the limit branches in the row listeners set it to itsMaxProfileAllowedCount.
     */
    private int itsNoOfSelectedProfilesCounter = 0;
    
    /**
     * Row count of the table, read once when the table is built. It is shown after the slash in
     * the selection label and is the upper bound of the serial number range.
     */
    private int itsTotalNoOfProfiles = 0;
    
    /**
     * Upper limit on checked rows, passed to the constructor; every check path compares the
     * selection counter against it.
     */
    private int itsMaxProfileAllowedCount = -1;
    
    /**
     * Number of MS and MS/MS profiles available, read from the first two entries of the counters
     * list. They decide which search type buttons stay enabled and which panel appears first.
     */
    private int itsMSProfileCounter;
    
    private int itsMSMSProfileCounter;
    
    /** Holds value of property itsSNoColIndex. */
    private int itsSNoColIndex;
    
    /** Holds value of property itsProfileParentNameColIndex. */
    private int itsProfileParentNameColIndex;
    
   
    /** Holds value of property itsProfileNameColIndex. */
    private int itsProfileNameColIndex;
    
   
    /** Holds value of property itsMSLevelColIndex. */
    private int itsMSLevelColIndex;
    
   
    /** Holds value of property itsPrecursorMZColIndex. */
    private int itsPrecursorMZColIndex;
    
    
    /**
     * For isAgilentHTPSearch there is no ion species column and this index equals
     * itsPrecursorIntensityColIndex, so code that reads ion species tests that flag first.
     */
    private int itsIonSpeciesColIndex;
    
    /** Holds value of property itsPrecursorIntensityColIndex. */
    private int itsPrecursorIntensityColIndex;
    
    
    
    private int itsRetentionTimeColIndex;
    
    /** Holds value of property itsChargeStateColIndex. */
    private int itsChargeStateColIndex;
    
    /** Holds value of property itsCheckBoxColIndex. */
    private int itsCheckBoxColIndex;
    
    /** Holds value of property itsProfileNoHiddenColIndex. */
    private int itsProfileNoHiddenColIndex;
    
    /**
     * Set only with itsIsSLEEClient. The column is removed from the view, but the search thread
     * still reads it from the row vectors.
     */
    private int itsDriftTimeHiddenColIndex;
    
    private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;
    private GenerateHtpReportParameters itsGenerateReportWatersMSHTPSearchResultsParam;
    private GenerateHtpReportParameters itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
    
    /**
     * Adduct radio buttons of the MS/MS panel. The polarity combo listener puts the enabled list
     * into a ButtonGroup so that only one adduct can be chosen.
     */
    private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
    private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;

    
    /**
     * Holds one of the two parameter panels at a time; MSAndMSMSSearchRadioButtonAction swaps its
     * content.
     */
    private JPanel itsSearchParameterPanel;
    private JPanel itsMSSearchParametersPanel;
    private JPanel itsMSAndMSMSSearchParametersPanel;
    /**
     * Specified-ion rows, created by setLayout only for isAgilentHTPSearch or itsIsLCMSHTPSearch;
     * the info button is added to the one on screen.
     */
    private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsSelectDbPanel;
    
    /**
     * While false, checking a category or class enables its children without selecting them, so
     * that setMsAndMsmsParameters can restore saved selections. That method sets it back to true
     * at its end.
     */
    private boolean isMSAndMSMSParamSet = true;
    
    /**
     * At most one of these mode flags is true, according to the constructor's type flag. The
     * column layout, header texts, specified-ion widgets and screening rules all branch on them.
     */
    private boolean isWatersHTPSearch = false;
    /**
     * True when the HTP parameters were saved before. setMsAndMsmsPolarityAndAdductForCef then
     * presets only the side that was not restored from them.
     */
    private boolean itsIsHTPSearchParamPersisted;
    private boolean isAgilentHTPSearch = false;
    /**
     * Set by the header check box listener when the limit is reached or an MS/MS row without
     * precursor m/z cannot be checked. It makes the header uncheck itself and stops an uncheck
     * from clearing rows.
     */
    private boolean itsIsErrorFlag = false;
    /**
     * MS counterpart of isMSAndMSMSParamSet, read by the MS category and class listeners.
     */
    private boolean isMSParamSet = true;
   
    
    private boolean itsIsLCMSHTPSearch = false;
    /**
     * Created by the database button. setValues copies its name list into the HTP parameters only
     * when that list is not empty.
     */
    private SelectDataBaseDlg itsDbNameSelectDlg = null;
    private HTPSearchParameters itsHTPSearchParameters;
    /**
     * Read once from Utility.isSLEEClient(). It adds the database button, the hidden drift time
     * column and the retention and drift time tolerance rows.
     */
    private boolean itsIsSLEEClient;
    /**
     * Tolerance inputs created only with itsIsSLEEClient outside itsIsLCMSHTPSearch. They stay
     * disabled until their check box is ticked and are cleared when it is unticked.
     */
    private DoubleField itsRetentionTimeFieldForMS;
   
    private DoubleField itsDriftTimeFieldForMS;
    
    private DoubleField itsRetentionTimeFieldForMSANDMSMS;
   
    private DoubleField itsDriftTimeFieldForMSANDMSMS;
    /**
     * Maps profile number to MS level for profiles rejected for a missing retention or drift time.
     * Being a TreeMap, it lists the rejected names in ascending profile number.
     */
    private Map<Integer, Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();
    
    private JCheckBox itsCCFragmentsFattyAcidChkBx;
   
    /**
     * Lipid filter settings for each panel. The constructor creates new ones when the saved object
     * has none, and the filter dialog replaces them only when it returns 0.
     */
    private FilterLipidsParameters msFilterLipidsParameters;
    private FilterLipidsParameters msmsFilterLipidsParameters;
    private JButton filterLipidsButton;
    
    /**
     * Model index of the hidden search-type column. CheckProfilesPrgBarClass compares its value
     * with 2 when the MS/MS-scans-with-no-ID option is on.
     */
    private int searchTypeHiddenColumnNumber;
    
    /**
     * Counts from the parser that size the flattened class and sub-class check box arrays.
     */
    private int msTotalNoOfSubClasses;
    private int msAndMsmsTotalNoOfSubClasses;
    /**
     * For each panel, maps category name to a map of class name to sub-class name list, as parsed
     * by prepareCategoryClassSubClassInformation.
     */
    private Map msCategoryClassSubClassNameMap = null;
    private Map msAndMsmsCategoryClassSubClassNameMap = null;
    /**
     * Maps category name to a two-element list holding the first and last index, both inclusive,
     * of that category's classes in the flattened class list.
     */
    private Map msCategoryNameClassIndexMap;
    private Map msAndMsmsCategoryNameClassIndexMap;
    /**
     * Selections collected by actions on Search, shaped as category to a map of class to sub-class
     * name list; setValues stores them in the parameter objects.
     */
    private Map msSelectedCategoryClassSubClassMap;
    private Map msAndMsmsSelectedCategoryClassSubClassMap;
    
    private int msTotalNoOfClasses;
    private int msAndMsmsTotalNoOfClasses;
    
    /**
     * Maps flattened class index to a two-element list holding the first and last sub-class index,
     * both inclusive.
     */
    private Map msAndMsmsClassSubClassIndexMap = null;
    private Map msClassSubClassIndexMap = null;
    /**
     * Flattened sub-class check boxes for each panel; each class's sub-classes occupy one
     * consecutive block.
     */
    private Object[] msSubClassObjArray;
    private Object[] msAndMsmsSubClassObjArray;
    private JScrollPane msSubClassCheckBoxListScrollPane;
    private JScrollPane msAndMsmsSubClassCheckBoxListScrollPane;
    private JCheckBoxList msSubClassCheckBoxList;
    private JCheckBoxList msAndMsmsSubClassCheckBoxList;
   
    /**
     * Select-all boxes above the category, class and sub-class lists. MsSelectAllCheckBoxListener
     * and MsAndMsmsSelectAllCheckBoxListener tell them apart by their label text.
     */
    private JCheckBox msSelectUnSelectCategoryCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectCategoryCheckBox;
    
    private JCheckBox msSelectUnSelectClassCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectClassCheckBox;
    
    private JCheckBox msSelectUnSelectSubClassCheckBox;
    private JCheckBox msAndMsmsSelectUnSelectSubClassCheckBox;
   
    
    /** Creates a new instance of HTPLipidSearchDlg */
    public HTPLipidSearchDlg(TopFrame aTopFrame,
                             Vector aDataVector,
                             List aMSTemplateNameList,
                             List aMSMSTemplateNameList,
                             LipidParamXMLParser aLipidParamXMLParser,
                             int aMaxNumOfProfiles,
                             String aHelpIndex,
                             List aProfileCountersList,
                             HTPSearchParameters aHTPSearchParameters,
                             boolean anIsHTPSearchParamPersisted,
                             int aHTPTypeFlag)
    {
        // The title comes from the menu bundle; no widget exists until createDialog runs.
        super(aTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"));
        
        itsTopFrame = aTopFrame;
        itsDataVector = aDataVector;
        itsMSTemplateNameList = aMSTemplateNameList;
        itsMSMSTemplateNameList = aMSMSTemplateNameList;
        itsLipidParamXMLParser = aLipidParamXMLParser;
        itsMaxProfileAllowedCount = aMaxNumOfProfiles;
        itsHelpIndex = aHelpIndex;
       
        // Index 0 holds the MS profile count and index 1 the MS/MS count. Both are cast and
        // unboxed, so the list must hold two non-null Integers.
        itsMSProfileCounter = (Integer)aProfileCountersList.get(0);
        itsMSMSProfileCounter = (Integer)aProfileCountersList.get(1);
        itsHTPSearchParameters = aHTPSearchParameters;
        // setValues later writes into the objects these getters return, and the caller reads them
        // back through getMsDataSearchParameter and getMsmsDataSearchParameter.
        itsMSMSDataSearchParameters = aHTPSearchParameters.getMSMSDataSearchParameters();
        itsMSDataSearchParameters = aHTPSearchParameters.getMSDataSearchParameters();
        // 2: Waters, 1: Agilent, 4: LC-MS
        if (aHTPTypeFlag == 2)
        {
            isWatersHTPSearch = true;
        }
        else if (aHTPTypeFlag == 1)
        {
            isAgilentHTPSearch = true;
        }
        else if (aHTPTypeFlag == 4)
        {
            itsIsLCMSHTPSearch = true;
        }
        itsIsHTPSearchParamPersisted = anIsHTPSearchParamPersisted;
        
       
        itsIsSLEEClient = Utility.isSLEEClient();
        
        // A saved parameter object may carry no filter settings; a new FilterLipidsParameters is
        // created so that the filter dialog and setValues always have one.
        msFilterLipidsParameters = itsMSDataSearchParameters.getFilterLipidsParameters();
        if (msFilterLipidsParameters == null)
        {
            msFilterLipidsParameters = new FilterLipidsParameters();
        }
        
        msmsFilterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
        if (msmsFilterLipidsParameters == null)
        {
            msmsFilterLipidsParameters = new FilterLipidsParameters();
        }
    }

    /**
     * Call once after the constructor. setLayout places the components that initializeComponents
     * creates, and pack sizes the dialog from their preferred sizes, so the order is fixed.
     */
    public void createDialog()
    {
        initializeComponents();
        setLayout();
        pack();
    }

	/**
	 * Creates every widget, wires its listeners and restores the saved parameters. It needs the
	 * parser, the data vector, the template lists and the parameter objects set by the
	 * constructor.
	 */
	protected void initializeComponents()
	{
		// The base dialog's initializeComponents runs first; itsOkBtn and itsBtnListener, used
		// below, belong to it.
		super.initializeComponents();
		if(itsIsSLEEClient)
		{
			// The selector's name list is a static field shared with SelectDataBaseDlg. It is
			// emptied and then replaced by the saved database list when one exists.
			SelectDataBaseDlg.itsDBNameList.clear();
			if(itsHTPSearchParameters.getDatabaseList() != null)
				SelectDataBaseDlg.itsDBNameList = itsHTPSearchParameters.getDatabaseList();
		}
		
		/**
		 * Column indices for the profile table
		 */
		int tempLocationIndex = 0;
		// Columns are numbered in display order. Without isAgilentHTPSearch this gives serial 0,
		// profile 1, scan 2, MS level 3, precursor 4, ion species 5, intensity 6, retention 7,
		// charge 8, check box 9, profile number 10, search type 11 and, with itsIsSLEEClient,
		// drift time 12.
		itsSNoColIndex = tempLocationIndex++;
		itsProfileParentNameColIndex = tempLocationIndex++;
		itsProfileNameColIndex = tempLocationIndex++;
		itsMSLevelColIndex = tempLocationIndex++;
		itsPrecursorMZColIndex = tempLocationIndex++;
		itsIonSpeciesColIndex = tempLocationIndex++;
		if(isAgilentHTPSearch)
		{
			// Agilent data has no ion species column, so the intensity column takes its place
			itsPrecursorIntensityColIndex = itsIonSpeciesColIndex;
			// With intensity at index 5, the isAgilentHTPSearch layout gives retention 6, charge
			// 7, check box 8, profile number 9, search type 10 and drift time 11.
			itsRetentionTimeColIndex = itsPrecursorIntensityColIndex+1;
			itsChargeStateColIndex = itsRetentionTimeColIndex + 1;
			itsCheckBoxColIndex = itsChargeStateColIndex + 1;
			itsProfileNoHiddenColIndex = itsCheckBoxColIndex + 1;
			searchTypeHiddenColumnNumber = itsProfileNoHiddenColIndex + 1;

			if(itsIsSLEEClient)
				itsDriftTimeHiddenColIndex = searchTypeHiddenColumnNumber + 1;
		}
		else
		{
			itsPrecursorIntensityColIndex = itsIonSpeciesColIndex + 1;
			itsRetentionTimeColIndex = itsPrecursorIntensityColIndex+1;
			itsChargeStateColIndex = itsRetentionTimeColIndex + 1;
			itsCheckBoxColIndex = itsChargeStateColIndex + 1;
			itsProfileNoHiddenColIndex = itsCheckBoxColIndex + 1;
			searchTypeHiddenColumnNumber = itsProfileNoHiddenColIndex + 1;
			if(itsIsSLEEClient)
				itsDriftTimeHiddenColIndex = searchTypeHiddenColumnNumber + 1;
		}
		/**
		 * Bracket symbol
		 */
		String openingBracketL = MenuBundle.getValue("OPENING_BRKT");
		String closingBracketL = MenuBundle.getValue("CLOSING_BRKT");
		itsEditedProfileNoList = new ArrayList();

		itsRejectedProfileNosListForIntensity = new ArrayList();
		itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
		if(isAgilentHTPSearch)
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_COMPOUNDS_LABEL");
		else
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_SCAN_LABEL");
		// Shows 'label: 0' until the table exists, then 'label: selected/total', for example
		// 'label: 3/40'.
		itsProfilePerScanLabel = new JLabel(itsProfilePerScanLabelText+": "+ "0");
		itsEditButton = new JButton(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.setMinimumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		itsEditButton.setMaximumSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		itsEditButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_LBL"));
		// The action command is the label text, which actions compares against the same bundle
		// value.
		itsEditButton.addActionListener(itsBtnListener);

		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		if (!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
		{
			itsImportIonSpeciesButton = new JButton(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setActionCommand(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setMnemonic('N');
			itsImportIonSpeciesButton.addActionListener(itsBtnListener);
			if (!itsTopFrame.getApp().isActivated())
				itsImportIonSpeciesButton.setEnabled(false);
		}

		// The OK button is relabelled as Search, and actions dispatches on the SEARCH_LBL command.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

		/***********************************************************************************/
		String polarityArrayL[]=null;

		// Polarity names become the items of both polarity combo boxes; actions treats index 0 of
		// either combo as no polarity chosen.
		List polarityListL= itsLipidParamXMLParser.getPolarityList();
		polarityArrayL =new String[polarityListL.size()];
		for(int i=0;i<polarityArrayL.length;i++){
			polarityArrayL[i]=(String)polarityListL.get(i);
		}

		itsMSMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();

		
		Object tempPosObjArrayL[] = new Object[(itsMSMSPositiveModeList).size()];

		for(int i=0;i< tempPosObjArrayL.length; i++)
		{
			tempPosObjArrayL[i] =  new JRadioButton(openingBracketL+(String)itsMSMSPositiveModeList.get(i)+closingBracketL);
		}

		Object tempNegObjArrayL[] = new Object[(itsMSMSNegativeModeList).size()];

		for(int i=0;i< tempNegObjArrayL.length; i++)
		{
			tempNegObjArrayL[i] =  new JRadioButton(openingBracketL+(String)itsMSMSNegativeModeList.get(i)+closingBracketL);
		}

		// Parses the category file for the MS/MS panel (search type 2), filling the msAndMsms maps
		// and counts used right below.
		prepareCategoryClassSubClassInformation(2);
		Object[] categoryNameArrayL = null;
		JCheckBox categoryCheckBoxL = null;
		JCheckBox classCheckBoxL = null;

		String categoryNameL = "";
		categoryNameL = "";
		int indexL = 0;
		int subClassIndexL = 0;
		// Categories are taken in the map's keySet order. The category list, the flattened class
		// list and the parser's index ranges must all follow this same order.
		categoryNameArrayL = msAndMsmsCategoryClassSubClassNameMap.keySet().toArray();
		itsMSAndMSMSCategoryObjArray = new Object[msAndMsmsCategoryClassSubClassNameMap.size()];
		for(int i = 0; i< itsMSAndMSMSCategoryObjArray.length; i++)
		{
			categoryNameL = (String)categoryNameArrayL[i];
			categoryCheckBoxL = new JCheckBox(categoryNameL);
			categoryCheckBoxL.setName(categoryNameL);
			// Every category starts checked. Its change listener enables the category's classes
			// and, while isMSAndMSMSParamSet is true, checks them as well.
			categoryCheckBoxL.setSelected(true);
			categoryCheckBoxL.addChangeListener(new MsAndMsmsCategoryCheckBoxListener());
			itsMSAndMSMSCategoryObjArray[i]= categoryCheckBoxL;
		}

		itsMSAndMSMSCategoryCheckBoxList = new JCheckBoxList();
		itsMSAndMSMSCategoryCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSCategoryCheckBoxList);
		itsMSAndMSMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(195, 133));

		itsMSAndMSMSCategoryCheckBoxList.setListData(itsMSAndMSMSCategoryObjArray);
		itsMSAndMSMSCategoryCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsMSAndMSMSCategoryCheckBoxList.setEnabled(true);

		// The arrays are sized from the parser counts, and indexL and subClassIndexL walk them in
		// step with the nested loops, so the counts must match the map contents.
		itsMSAndMSMSClassObjArray = new Object[msAndMsmsTotalNoOfClasses];
		msAndMsmsSubClassObjArray = new Object[msAndMsmsTotalNoOfSubClasses];

		Map classSubClassNameMapL = null;
		List classNameListL = null;
		List subClassNameListL = null;
		String classNameL = "";

		// Flattens category, then class, then sub-class in order. For categories with classes {A,
		// B} and {C}, the classes land at 0, 1 and 2, and each class's sub-classes follow the
		// previous class's block in the sub-class array.
		for(int i=0; i<msAndMsmsCategoryClassSubClassNameMap.size(); i++)
		{	
			categoryNameL=(String)categoryNameArrayL[i];
			classSubClassNameMapL=(Map)msAndMsmsCategoryClassSubClassNameMap.get(categoryNameL);
			classNameListL= new ArrayList(classSubClassNameMapL.keySet());


			for(int j= 0; j<classNameListL.size(); j++)
			{
				classNameL=(String)classNameListL.get(j);
				classCheckBoxL =new JCheckBox(classNameL);
				classCheckBoxL.setName(classNameL);
				classCheckBoxL.setSelected(true);
				classCheckBoxL.addChangeListener(new MsAndMsmsClassCheckBoxListener());
				itsMSAndMSMSClassObjArray[indexL++]=classCheckBoxL;



				subClassNameListL=(List)classSubClassNameMapL.get(classNameL);
				for(int k = 0; k< subClassNameListL.size(); k++)
				{
					JCheckBox subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
					subClassCheckBoxL.setName((String)subClassNameListL.get(k));
					subClassCheckBoxL.setSelected(true);
					msAndMsmsSubClassObjArray[subClassIndexL++]=subClassCheckBoxL;
				}

			}
		}
		itsMSAndMSMSClassCheckBoxList = new JCheckBoxList();
		itsMSAndMSMSClassCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSClassCheckBoxList);
		itsMSAndMSMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 133));
		itsMSAndMSMSClassCheckBoxList.setListData(itsMSAndMSMSClassObjArray);
		itsMSAndMSMSClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsMSAndMSMSClassCheckBoxList.setEnabled(false);


		msAndMsmsSubClassCheckBoxList = new JCheckBoxList();
		msAndMsmsSubClassCheckBoxListScrollPane = new JScrollPane(msAndMsmsSubClassCheckBoxList);
		msAndMsmsSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 133));
		msAndMsmsSubClassCheckBoxList.setListData(msAndMsmsSubClassObjArray);
		msAndMsmsSubClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());

		// The select-all boxes start unchecked although every list item starts checked. Their
		// listeners identify them by label text, so these texts must match the ones compared
		// there.
		msAndMsmsSelectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		msAndMsmsSelectUnSelectCategoryCheckBox.setMnemonic('G');
		msAndMsmsSelectUnSelectCategoryCheckBox.addItemListener(new MsAndMsmsSelectAllCheckBoxListener());

		msAndMsmsSelectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		msAndMsmsSelectUnSelectClassCheckBox.setMnemonic('C');
		msAndMsmsSelectUnSelectClassCheckBox.addItemListener(new MsAndMsmsSelectAllCheckBoxListener());

		msAndMsmsSelectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
		msAndMsmsSelectUnSelectSubClassCheckBox.setMnemonic('B');
		msAndMsmsSelectUnSelectSubClassCheckBox.addItemListener(new MsAndMsmsSelectAllCheckBoxListener());
		
		/***********************************************************************************/

		itsMSMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));

		// Headers are added in the same order as the column indexes above, with one empty header
		// each for the check box, profile number and search type columns, plus one for drift time
		// with itsIsSLEEClient.
		Vector headerVectorL = new Vector();

		headerVectorL.add(MenuBundle.getValue("SERIAL_NO"));
		headerVectorL.add(MenuBundle.getValue("PROFILE_NAME"));
		if(isAgilentHTPSearch)
			headerVectorL.add(MenuBundle.getValue("COMPOUND_NAME_LBL"));
		else		
			headerVectorL.add(MenuBundle.getValue("SCAN_NAME"));
		headerVectorL.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		headerVectorL.add(MenuBundle.getValue("PARENT_ION_MZ"));
		if(!isAgilentHTPSearch)
			headerVectorL.add(MenuBundle.getValue("ION_SPECIES_LBL"));
		headerVectorL.add(MenuBundle.getValue("INTENSITY"));
		headerVectorL.add(MenuBundle.getValue("RETENTION_TIME"));
		headerVectorL.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		headerVectorL.add("");
		headerVectorL.add("");
		headerVectorL.add("");

		if(itsIsSLEEClient)
			headerVectorL.add("");

		itsHTPLipidSearchTableModel = new HTPLipidSearchModel(itsDataVector, headerVectorL);

		// Search type 1, 2 or 3 tells the model which column layout is in use: isAgilentHTPSearch,
		// isWatersHTPSearch, or neither of them.
		if(isAgilentHTPSearch)
			itsHTPLipidSearchTableModel.setHTPSearchType(1);
		else
			if(isWatersHTPSearch)
				itsHTPLipidSearchTableModel.setHTPSearchType(2);
			else
				itsHTPLipidSearchTableModel.setHTPSearchType(3);

		itsProfileTable = new JTable(itsHTPLipidSearchTableModel)
		{
			// When a column has no renderer of its own, Object-typed columns are rendered by the
			// class of the actual cell value. Boolean cells thus get the Boolean renderer, while
			// text falls back to ProfileTableCellRenderer, registered for Object below.
			public TableCellRenderer getCellRenderer(int row, int column)
			{
				TableColumn tableColumnL =
					getColumnModel().getColumn(column);
				TableCellRenderer rendererL = tableColumnL.getCellRenderer();
				if (rendererL == null)
				{
					Class classL = getColumnClass(column);
					if(classL.equals(Object.class))
					{
						// keep the column class if the cell value is null
						Object objectL = getValueAt(row, column);
						if(objectL != null)
							classL = getValueAt(row, column).getClass();
					}
					rendererL = getDefaultRenderer(classL);
				}
				return rendererL;
			}

			// Any editor set on the column is ignored; the table default for the column class is
			// used, or for the cell value's class in Object columns. JComponent cell values
			// therefore reach ProfileTableCellEditor, because getDefaultEditor also searches
			// superclasses.
			public TableCellEditor getCellEditor(int theRow, int theColumn)
			{
				TableColumn tableColumnL = getColumnModel().getColumn(theColumn);
				TableCellEditor editorL = tableColumnL.getCellEditor();
				Class classL = getColumnClass(theColumn);
				if(classL.equals(Object.class))
				{
					Object objectL = getValueAt(theRow, theColumn);
					if(objectL != null)
						classL = getValueAt(theRow, theColumn).getClass();
				}
				editorL = getDefaultEditor(classL);
				return editorL;
			}
		};
		// The total is read once and reused for the label and as the serial number bound in the
		// range dialog.
		itsTotalNoOfProfiles = itsProfileTable.getRowCount();


		itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "
				+ itsNoOfSelectedProfilesCounter
				+ "/"
				+ itsTotalNoOfProfiles);



		itsProfileTable.setDefaultRenderer(Object.class, new ProfileTableCellRenderer());
		itsProfileTable.setDefaultEditor(JComponent.class, new ProfileTableCellEditor());
		// Column reordering is off because the listeners address columns by the fixed view indexes
		// computed above.
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		itsProfileTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

		itsHTPLipidSearchTableModel.setColumnIdentifiers(headerVectorL);



		if(itsIsSLEEClient)
		{
			// Hidden columns are removed from the view from the highest index down (drift time,
			// search type, profile number), so each later lookup by view index still finds the
			// right column. The model keeps every column, and hidden values are read through
			// getModel().
			itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsDriftTimeHiddenColIndex));
		}

		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(searchTypeHiddenColumnNumber));
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsProfileNoHiddenColIndex));
		// Only the check box column is editable.
		int [] editingColsL={itsCheckBoxColIndex};
		itsHTPLipidSearchTableModel.setEditingColumns( editingColsL );
		itsHTPLipidSearchTableModel.addHeaderListener(itsProfileTable.getTableHeader());
		// Runs after the hidden columns are removed, so the sort header renderer is applied to
		// visible columns only.
		setHeaderImages();

		// added for "checkbox" in header	
		final HeaderCheckBoxItemListener headerCheckBoxItemListenerL = new HeaderCheckBoxItemListener();
		// The check box column's header becomes a check box that checks or clears every row
		// through HeaderCheckBoxItemListener.
		CheckBoxHeader checkBoxHeaderL = new CheckBoxHeader(headerCheckBoxItemListenerL);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setHeaderRenderer(checkBoxHeaderL);


		itsProfileTable.getColumnModel().getColumn(itsSNoColIndex).setPreferredWidth(35);
		itsProfileTable.getColumnModel().getColumn(itsProfileParentNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsProfileNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsMSLevelColIndex).setPreferredWidth(70);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorMZColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorIntensityColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsRetentionTimeColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsChargeStateColIndex).setPreferredWidth(92);
		// Equal preferred, maximum and minimum widths pin the check box column to 19 pixels.
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setPreferredWidth(19);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMaxWidth(19);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMinWidth(19);

		// Shows the hovered column's header text as a tooltip; a column with an empty header
		// clears it.
		itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent theMouseEvent) {
				String columnNameL = itsProfileTable.getColumnName(itsProfileTable.
						getTableHeader().columnAtPoint(new
								Point(theMouseEvent.getX(), theMouseEvent.
										getY())));
				if (!columnNameL.equals("")) {
					itsProfileTable.getTableHeader().setToolTipText(
							columnNameL);
				} else {
					itsProfileTable.getTableHeader().setToolTipText(null);
				}
			}
		});


		itsCheckedProfileNoProfileDataVectorMap = new LinkedHashMap();

		// The first row is selected so that Edit has a target as soon as the dialog opens.
		if(itsTotalNoOfProfiles > 0)
			itsProfileTable.setRowSelectionInterval(0, 0);



		// The Edit button follows the row selection only in an activated application; otherwise
		// showDlg disables it.
		boolean isApplicationActivatedL = itsTopFrame.getApp().isActivated();
		if(isApplicationActivatedL)
		{
			itsProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent theListSelectionEvent)
				{
					boolean isProfileSelectedL = false;
					if(itsProfileTable.getSelectedRow() != -1)
						isProfileSelectedL = true;

					if(isProfileSelectedL)
						itsEditButton.setEnabled(true);
					else
						itsEditButton.setEnabled(false);

				}
			});
		}

		// MS level strings that count as level one; every other level is treated as MS/MS by the
		// check paths.
		final String MSLEVEL_ONE_STR = "1";
		final String MSLEVEL_ZERO_STR = "0";

		// Handles clicks on the check box column. The value read after the release is taken as the
		// row's new state, so true means the user has just checked the row.
		itsProfileTable.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent mouseEvent)
			{
				int selectedRowNumberL = -1;
				int profileNumberL = -1;
				String msLevelValueL;
				// Only releases while the check box column is the selected column are handled;
				// selectedRowNumberL is then the clicked row.
				if(itsProfileTable.getSelectedColumn() == itsCheckBoxColIndex)
				{
					selectedRowNumberL = itsProfileTable.getSelectedRow();
					// The profile number is read from the model because its column is no longer in
					// the view.
					profileNumberL = ((Integer)itsProfileTable.getModel().getValueAt(selectedRowNumberL, itsProfileNoHiddenColIndex)).intValue();


					boolean isCheckBoxselectedL = ((Boolean)itsProfileTable.getValueAt(selectedRowNumberL, itsCheckBoxColIndex)).booleanValue();
					if(isCheckBoxselectedL)
					{
						// Checking is allowed only below the limit. For example, with a limit of
						// 50 and 50 rows checked, the else branch undoes the check and shows the
						// limit message.
						if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount)
						{
							String precursorMzValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsPrecursorMZColIndex);
							msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

							// A row without precursor m/z can be searched only at MS level 0 or 1.
							// An MS/MS row needs a precursor value first, so the user is offered
							// the edit dialog.
							if(precursorMzValueL.equals(""))
							{
								if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
								{
									// The containsKey guard stops the counters from rising twice
									// for a row already in the map.
									if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
									{
										itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));
										itsCheckedMSLevelOneProfileCounter++;
										itsNoOfSelectedProfilesCounter++;
									}
								}
								else
								{
									// Yes opens HTPEditDlg with the row's current values; the
									// final true is the same flag that the Edit action passes as
									// isMsmsTypeProfileL for MS/MS rows.
									int optionL = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
									if(optionL == JOptionPane.YES_OPTION)
									{
										String chargeStateValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsChargeStateColIndex);
										String ionSpeciesValueL="";
										if(!isAgilentHTPSearch)
											ionSpeciesValueL= (String) itsProfileTable.getValueAt(selectedRowNumberL, itsIonSpeciesColIndex);

										HTPEditDlg editPrecusorMzChargeStateDlgL = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser, precursorMzValueL, chargeStateValueL,ionSpeciesValueL,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);

										// A return of 0 from showDlg counts as accepted: the
										// edited values go into the model, the row is checked
										// again and counted as MS/MS, and the profile number is
										// recorded for the HTP manager.
										if(editPrecusorMzChargeStateDlgL.showDlg() == 0)
										{
											itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getPrecursorIonMZValue(), selectedRowNumberL, itsPrecursorMZColIndex);
											itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getChargeStateValue(), selectedRowNumberL, itsChargeStateColIndex);
											itsProfileTable.getModel().setValueAt(true, selectedRowNumberL, itsCheckBoxColIndex);
											if(!isAgilentHTPSearch)
												itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getIonSpeciesValue(), selectedRowNumberL, itsIonSpeciesColIndex);
												
											itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

											if(!itsEditedProfileNoList.contains(profileNumberL))
												itsEditedProfileNoList.add(profileNumberL);
											itsCheckedMSLevelTwoProfileCounter++;
											itsNoOfSelectedProfilesCounter++;
										}
										else
										{
											// Cancelling the edit dialog or answering No leaves
											// the row unchecked and out of the map. The counters
											// were not raised, so nothing is decremented.
											itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);
										}
									}
									else
									{
										itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
										itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);
									}
								}
							}
							else
							{
								// A row with a precursor value is checked directly and counted by
								// its MS level.
								if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
								{
									itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

									if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
										itsCheckedMSLevelOneProfileCounter++;
									else
										itsCheckedMSLevelTwoProfileCounter++;

									itsNoOfSelectedProfilesCounter++;
								}
							}
						}
						else
						{
							/**
							 * Show a message to user....
							 */
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							// The check is undone in the model and the counter is pinned to the
							// limit.
							itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
							itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;

						}
					}
					else
					{
						// Unchecking removes the row and lowers the matching counter only when the
						// row was in the map, so an uncheck that was never counted changes
						// nothing.
						if((itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
						{
							itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);

							msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

							if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
								itsCheckedMSLevelOneProfileCounter--;
							else
								itsCheckedMSLevelTwoProfileCounter--;

							itsNoOfSelectedProfilesCounter--;
						}
					}
					// After every click in the check box column, the label shows the new
					// selected/total pair.
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "
							+ itsNoOfSelectedProfilesCounter
							+ "/"
							+ itsTotalNoOfProfiles);
				}
			}
		});

		// Keyboard counterpart of the mouse handler for the space bar. Because it runs before the
		// toggle, its checks read the check box value inverted.
		itsProfileTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent keyEvent)
			{
				if(keyEvent.getKeyCode() == KeyEvent.VK_SPACE)
				{
					int selectedRowNumberL = -1;
					int profileNumberL = -1;
					String msLevelValueL;
					if(itsProfileTable.getSelectedColumn() == itsCheckBoxColIndex)
					{
						selectedRowNumberL = itsProfileTable.getSelectedRow();
						profileNumberL = ((Integer)itsProfileTable.getModel().getValueAt(selectedRowNumberL, itsProfileNoHiddenColIndex)).intValue();


						// the key press arrives before the check box toggles
						boolean isCheckBoxselectedL = ((Boolean)itsProfileTable.getValueAt(selectedRowNumberL, itsCheckBoxColIndex)).booleanValue();
						// The cell has not toggled yet, so false here means the row is about to be
						// checked.
						if(!isCheckBoxselectedL)
						{
							if(itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount)
							{
								String precursorMzValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsPrecursorMZColIndex);
								msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

								if(precursorMzValueL.equals(""))
								{
									if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
									{
										if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
										{
											itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));
											itsCheckedMSLevelOneProfileCounter++;
											itsNoOfSelectedProfilesCounter++;
										}
									}
									else
									{
										int optionL = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
										if(optionL == JOptionPane.YES_OPTION)
										{
											String chargeStateValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsChargeStateColIndex);
											String ionSpeciesValueL="";
											if(!isAgilentHTPSearch)
												ionSpeciesValueL= (String) itsProfileTable.getValueAt(selectedRowNumberL, itsIonSpeciesColIndex);
											
											HTPEditDlg editPrecusorMzChargeStateDlgL = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser, precursorMzValueL, chargeStateValueL,ionSpeciesValueL,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);

											if(editPrecusorMzChargeStateDlgL.showDlg() == 0)
											{
												itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getPrecursorIonMZValue(), selectedRowNumberL, itsPrecursorMZColIndex);
												itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getChargeStateValue(), selectedRowNumberL, itsChargeStateColIndex);
												itsProfileTable.getModel().setValueAt(true, selectedRowNumberL, itsCheckBoxColIndex);
												if(!isAgilentHTPSearch)
													itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getIonSpeciesValue(), selectedRowNumberL, itsIonSpeciesColIndex);

												itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

												if(!itsEditedProfileNoList.contains(profileNumberL))
													itsEditedProfileNoList.add(profileNumberL);
												itsCheckedMSLevelTwoProfileCounter++;
												itsNoOfSelectedProfilesCounter++;
											}
											else
											{
												itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
												itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);
											}
										}
										else
										{
											itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);
										}
									}
								}
								else
								{
									if(!(itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
									{
										itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL, (Vector) itsDataVector.get(selectedRowNumberL));

										if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
											itsCheckedMSLevelOneProfileCounter++;
										else
											itsCheckedMSLevelTwoProfileCounter++;

										itsNoOfSelectedProfilesCounter++;
									}
								}
							}
							else
							{
								/**
								 * Show a message to user....
								 */
								JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								itsProfileTable.getModel().setValueAt(false, selectedRowNumberL, itsCheckBoxColIndex);
								itsNoOfSelectedProfilesCounter = itsMaxProfileAllowedCount;

							}
						}
						else
						{
							// True here means the row is about to be unchecked.
							if((itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL)))
							{
								itsCheckedProfileNoProfileDataVectorMap.remove(profileNumberL);

								msLevelValueL = (String) itsProfileTable.getValueAt(selectedRowNumberL, itsMSLevelColIndex);

								if(msLevelValueL.equals(MSLEVEL_ONE_STR) || msLevelValueL.equals(MSLEVEL_ZERO_STR))
									itsCheckedMSLevelOneProfileCounter--;
								else
									itsCheckedMSLevelTwoProfileCounter--;

								itsNoOfSelectedProfilesCounter--;
							}
						}
					}
					// The label is refreshed on every space key press, whichever column is
					// selected.
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "
							+ itsNoOfSelectedProfilesCounter
							+ "/"
							+ itsTotalNoOfProfiles);
				}


			}
		});

		itsProfileTableScrollPane  = new JScrollPane(itsProfileTable);

		// A fixed 805 x 100 scroll area makes the table scroll instead of growing the dialog.
		itsProfileTableScrollPane.setMaximumSize(new Dimension(805, 100));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(805, 100));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(805, 100));


		itsEditButton.setMnemonic('E');
		itsSpecifyRangeButton.setMnemonic('Y');
		
		/**
		 * Preparing MS panel components
		 */

		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsMSDARadioBtn			=new JRadioButton(MenuBundle.getValue("DA"));
		// DA starts selected, but setMsParameters later selects the unit stored in the parameters.
		itsMSDARadioBtn.setSelected(true);
		itsMSDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSPPMRadioBtn		=new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSPPMRadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMSMDARadioBtn		=new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSMDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		ButtonGroup msButtonGroupL=new ButtonGroup();
		msButtonGroupL.add(itsMSDARadioBtn);
		msButtonGroupL.add(itsMSMDARadioBtn);
		msButtonGroupL.add(itsMSPPMRadioBtn);
		itsMSRelativeRadioBtn	=new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSRelativeRadioBtn.setSelected(true);
		itsMSValueRadioBtn		=new JRadioButton(MenuBundle.getValue("VALUE"));
		ButtonGroup relativeValueBtnGroupL=new ButtonGroup();
		relativeValueBtnGroupL.add(itsMSRelativeRadioBtn);
		relativeValueBtnGroupL.add(itsMSValueRadioBtn);
		
		// Relative mode enables the percent sign. Both threshold buttons move focus to the
		// threshold field.
		itsMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSRelativeRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		itsMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSValueRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		// The tolerance field is created with the default and bounds of the saved unit. Any
		// exception is only printed and leaves the field unset.
		try
		{
			
			
			// Units are compared with the bundle labels; any unit other than DA or MDA uses the
			// ppm bounds.
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultDa(),itsMSDataSearchParameters.getErrorToleranceMinDa(),itsMSDataSearchParameters.getErrorToleranceMaxDa(), itsMSDataSearchParameters.getErrorToleranceDefaultDa(), 7);
				
			}else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultMda(),itsMSDataSearchParameters.getErrorToleranceMinMda(),itsMSDataSearchParameters.getErrorToleranceMaxMda(), itsMSDataSearchParameters.getErrorToleranceDefaultMda(), 7);
				
			}else{
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefaultPpm(),itsMSDataSearchParameters.getErrorToleranceMinPpm(),itsMSDataSearchParameters.getErrorToleranceMaxPpm(), itsMSDataSearchParameters.getErrorToleranceDefaultPpm(), 7);
			}
			
			itsMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(),itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(), 10);
		
			itsMSThresholdIntensityTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			itsMSErrorToleranceTextField.setPreferredSize(new Dimension(44,20));
		
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		
		// The database button shares itsBtnListener; actions matches its bundle label as the
		// command.
		if(itsIsSLEEClient){
			itsDBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.setMnemonic('A');
			itsDBSelectButton.setActionCommand(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.addActionListener(itsBtnListener);
		}
		
		
		if ( itsIsSLEEClient  && ! itsIsLCMSHTPSearch )
		{
			 itsRetentionTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			  itsRetentionTimeCheckBoxForMS.setMnemonic('R');
			  itsRetentionTimeCheckBoxForMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						if ( itsRetentionTimeCheckBoxForMS.isSelected() ){
							itsRetentionTimeFieldForMS.setEnabled( true );
							itsRetentionTimeFieldForMS.grabFocus();
						}
						else{
							itsRetentionTimeFieldForMS.setEnabled( false );
							itsRetentionTimeFieldForMS.setText( "" );
						}
					}
				});
			  
			  itsDriftTimeCheckBoxForMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			  itsDriftTimeCheckBoxForMS.setMnemonic('D');
			  itsDriftTimeCheckBoxForMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						if (  itsDriftTimeCheckBoxForMS.isSelected() ){
							itsDriftTimeFieldForMS.setEnabled( true );
							itsDriftTimeFieldForMS.grabFocus();
						}
						else{
							itsDriftTimeFieldForMS.setEnabled( false );
							itsDriftTimeFieldForMS.setText( "" );
						}
					}
				});
			  
			  // Each DoubleField takes its minimum and maximum tolerance from its parameter
			  // object; a TKOutOfRangeException is only printed.
			  try 
			  {
				  itsRetentionTimeFieldForMS = new DoubleField(
						  itsMSDataSearchParameters.getMinimumRetentionTimeTolerance(), 
						  itsMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7 );
				  itsDriftTimeFieldForMS = new DoubleField(
						  itsMSDataSearchParameters.getMinimumDriftTimeTolerance(), 
						  itsMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7 );
				  itsRetentionTimeFieldForMSANDMSMS = new DoubleField(
						  itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance(), 
						  itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7 );
				  itsDriftTimeFieldForMSANDMSMS = new DoubleField(
						  itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance(), 
						  itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7 );

			  } catch (TKOutOfRangeException tkOutOfRangeException)
			  {
				  tkOutOfRangeException.printStackTrace();
			  }
			  // The fields start disabled; setMsParameters and setMsAndMsmsParameters enable them
			  // when the saved parameters have the tolerance turned on.
			  itsRetentionTimeFieldForMS.setEnabled( false );
			  itsRetentionTimeFieldForMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsRetentionTimeFieldForMS.setPreferredSize( new Dimension(87, 20) );
			  itsRetentionTimeFieldForMS.setMinimumSize( new Dimension(87, 20) );

			  itsDriftTimeFieldForMS.setEnabled( false );
			  itsDriftTimeFieldForMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsDriftTimeFieldForMS.setPreferredSize( new Dimension(87, 20) );
			  itsDriftTimeFieldForMS.setMinimumSize( new Dimension(87, 20) );


			  itsRetentionTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
			  itsRetentionTimeCheckBoxForMSANDMSMS.setMnemonic('R');
			  itsRetentionTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						if ( itsRetentionTimeCheckBoxForMSANDMSMS.isSelected() ){
							itsRetentionTimeFieldForMSANDMSMS.setEnabled( true );
							itsRetentionTimeFieldForMSANDMSMS.grabFocus();
						}
						else{
							itsRetentionTimeFieldForMSANDMSMS.setEnabled( false );
							itsRetentionTimeFieldForMSANDMSMS.setText( "" );
						}
					}
				});

			  itsDriftTimeCheckBoxForMSANDMSMS = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
			  itsDriftTimeCheckBoxForMSANDMSMS.setMnemonic('D');
			  itsDriftTimeCheckBoxForMSANDMSMS.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent theActionEvent){
						if (  itsDriftTimeCheckBoxForMSANDMSMS.isSelected() ){
							itsDriftTimeFieldForMSANDMSMS.setEnabled( true );
							itsDriftTimeFieldForMSANDMSMS.grabFocus();
						}
						else{
							itsDriftTimeFieldForMSANDMSMS.setEnabled( false );
							itsDriftTimeFieldForMSANDMSMS.setText( "" );
						}
					}
				});

			  itsRetentionTimeFieldForMSANDMSMS.setEnabled( false );
			  itsRetentionTimeFieldForMSANDMSMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsRetentionTimeFieldForMSANDMSMS.setPreferredSize( new Dimension(87, 20) );
			  itsRetentionTimeFieldForMSANDMSMS.setMinimumSize( new Dimension(87, 20) );

			  itsDriftTimeFieldForMSANDMSMS.setEnabled( false );
			  itsDriftTimeFieldForMSANDMSMS.setMaximumSize( new Dimension( 87, 20 ) );
			  itsDriftTimeFieldForMSANDMSMS.setPreferredSize( new Dimension(87, 20) );
			  itsDriftTimeFieldForMSANDMSMS.setMinimumSize( new Dimension(87, 20) );

			  // Drift time cannot be chosen with isAgilentHTPSearch, because both drift time boxes
			  // are disabled.
			  if ( isAgilentHTPSearch || itsIsLCMSHTPSearch )
			  {
				  itsDriftTimeCheckBoxForMS.setEnabled( false );
				  itsDriftTimeCheckBoxForMSANDMSMS.setEnabled( false );
			  }

		}
		
		itsMSPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN")+":");
		itsMSPrecursorIonErrTolLabel.setDisplayedMnemonic('O');
		itsMSPrecursorIonErrTolLabel.setLabelFor(itsMSErrorToleranceTextField);


		itsMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSThreshholdIntensityLabel.setDisplayedMnemonic('H');
		itsMSThreshholdIntensityLabel.setLabelFor(itsMSThresholdIntensityTextField);

		
		// The same placeholder insertion as for the MS/MS list. The MS combo is enabled only when
		// at least one real template follows the placeholder.
		itsMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
		itsMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsMSTemplateNameLabel.setDisplayedMnemonic('T');
		Object [] msTemplateNameL=itsMSTemplateNameList.toArray();
		itsMSTemplateNameComboBox = new PComboBox(msTemplateNameL);
		itsMSTemplateNameComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH,20));
		
		itsMSTemplateNameComboBox.setEnabled(true);
		// Choosing a real template loads a serialized MsSearchParameters from the MS template
		// folder under the working directory, then replaces the MS parameter object and its filter
		// settings.
		itsMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				
				if(itsMSTemplateNameComboBox.isEnabled() && itsMSTemplateNameComboBox.getSelectedIndex()>0)
				{
					String fileSperatorL = System.getProperty("file.separator");
					File msSearchFileL = new File(System.getProperty("user.dir")+ fileSperatorL
															  +FileBundle.getValue("TEMPLATES_FOLDER") + fileSperatorL
															  +FileBundle.getValue("MSSEARCH_FOLDER")); 

					// readObjectFromFile returns null for a missing, unreadable or disallowed
					// file. A file holding another type fails the cast instead.
					MsSearchParameters msDataSearchParametersL = (MsSearchParameters) readObjectFromFile(msSearchFileL.getAbsolutePath()+fileSperatorL
							+ (String)itsMSTemplateNameComboBox.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION"));
					
					// A template that cannot be read gives null; the user is told and the current
					// MS parameters are kept.
					if(msDataSearchParametersL == null){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + msSearchFileL.getAbsolutePath()+fileSperatorL
								+ (String)itsMSTemplateNameComboBox.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					itsMSDataSearchParameters = msDataSearchParametersL;
					
					msFilterLipidsParameters = itsMSDataSearchParameters.getFilterLipidsParameters();
					
					if(msFilterLipidsParameters == null)
						msFilterLipidsParameters = new FilterLipidsParameters();
					// Cleared before setMsParameters so that the category and class listeners do
					// not check every child while the template's own selections are restored;
					// setMsParameters sets it back.
					isMSParamSet=false;
					// true marks a template being applied, so setMsParameters does not reselect a
					// template name in this combo.
					setMsParameters(true);
					repaint();
					
				}
			}
		});
		if(itsMSTemplateNameList.size() > 1)
			itsMSTemplateNameComboBox.setEnabled(true);
		else
			itsMSTemplateNameComboBox.setEnabled(false);
		itsMSTemplateNameLabel.setLabelFor(itsMSTemplateNameComboBox);

		itsMSPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsMSNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
		itsMSPolarityComboBox = new PComboBox(polarityArrayL);
		itsMSPolarityComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH,20));
		// Only one polarity's adduct list is usable at a time. Choosing a polarity enables its
		// list and clears and disables the other; the placeholder item clears and disables both.
		itsMSPolarityComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent actionEvent)
			{
				if(itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
				{
					itsMSNegativeModeCheckBoxList.setEnabled(true);
					itsMSPositiveModeCheckBoxList.clearSelection();
					for(int i=0; i<itsMSPositiveModeList.size(); i++) 
					{
						JCheckBox checkBoxL=(JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if (checkBoxL.isSelected())
							checkBoxL.setSelected(false);
					}
					itsMSPositiveModeCheckBoxList.setEnabled(false);
				}
				else
					if(itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
					{
						itsMSPositiveModeCheckBoxList.setEnabled(true);
						itsMSNegativeModeCheckBoxList.clearSelection();
						for(int i=0; i<itsMSNegativeModeList.size(); i++) 
						{
							JCheckBox checkBoxL=(JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
							if (checkBoxL.isSelected())
								checkBoxL.setSelected(false);
						}
						itsMSNegativeModeCheckBoxList.setEnabled(false);
					}
					else
					{
						itsMSPositiveModeCheckBoxList.clearSelection();
						itsMSNegativeModeCheckBoxList.clearSelection();
						for(int i=0; i<itsMSPositiveModeList.size(); i++) 
						{
							JCheckBox checkBoxL=(JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
							if (checkBoxL.isSelected())
								checkBoxL.setSelected(false);
						}
						for(int i=0; i<itsMSNegativeModeList.size(); i++) 
						{
							JCheckBox checkBoxL=(JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
							if (checkBoxL.isSelected())
								checkBoxL.setSelected(false);
						}
						itsMSPositiveModeCheckBoxList.setEnabled(false);
						itsMSNegativeModeCheckBoxList.setEnabled(false);                  			      
					}
			}
		});

		itsMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim()+":");
		itsMSPolarityLabel.setDisplayedMnemonic('P');
		itsMSPolarityLabel.setLabelFor(itsMSPolarityComboBox);

		// MS adducts are check boxes, so several can be chosen. Each label wraps the adduct name
		// in the bracket strings, and that label is the text setMsParameters matches and setValues
		// stores.
		Object tempPosObjArray[] = new Object[(itsMSPositiveModeList).size()];

		for(int i=0;i< tempPosObjArray.length; i++)
			tempPosObjArray[i] = new JCheckBox(openingBracketL+(String)itsMSPositiveModeList.get(i)+closingBracketL);

		itsMSPositiveModeCheckBoxList = new JCheckBoxList();
		itsMSPosModCheckBoxListScrollPane = new JScrollPane(itsMSPositiveModeCheckBoxList);
		itsMSPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSPosModCheckBoxListScrollPane.setMaximumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSPosModCheckBoxListScrollPane.setMinimumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSPositiveModeCheckBoxList.setListData(tempPosObjArray);
		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim()+":");
		itsMSPositiveModeLabel.setLabelFor(itsMSPositiveModeCheckBoxList);
		// Both adduct lists start disabled until a polarity is chosen.
		itsMSPositiveModeCheckBoxList.setEnabled(false);

		Object  tempNegObjArray[] = new Object[(itsMSNegativeModeList).size()];

		for(int i=0;i< tempNegObjArray.length; i++)
			tempNegObjArray[i] = new JCheckBox(openingBracketL+(String)itsMSNegativeModeList.get(i)+closingBracketL);

		itsMSNegativeModeCheckBoxList = new JCheckBoxList();
		itsMSNegModCheckBoxListScrollPane = new JScrollPane(itsMSNegativeModeCheckBoxList);
		itsMSNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSNegModCheckBoxListScrollPane.setMaximumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSNegModCheckBoxListScrollPane.setMinimumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSNegativeModeCheckBoxList.setListData(tempNegObjArray);
		itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim()+":");
		itsMSNegativeModeLabel.setLabelFor(itsMSNegativeModeCheckBoxList);
		itsMSNegativeModeCheckBoxList.setEnabled(false);
		/****************************************************************************************************************************
		 *   Category Class Subclass List preparation 
		 ***************************************************************************************************************************/
		prepareCategoryClassSubClassInformation(1);


		// The file is parsed again with search type 1 to fill the MS maps, and the same flattening
		// as for the MS/MS panel follows on the MS arrays, after the index variables are reset.
		categoryNameArrayL = null;
		indexL = 0;
		subClassIndexL = 0;

		categoryNameArrayL = msCategoryClassSubClassNameMap.keySet().toArray();
		itsMSCategoryObjArray = new Object[msCategoryClassSubClassNameMap.size()];

		categoryNameL = "";
		categoryCheckBoxL = null;
		JCheckBox subClassCheckBoxL = null;
		for(int i = 0; i< itsMSCategoryObjArray.length; i++)
		{
			categoryNameL = (String)categoryNameArrayL[i];
			categoryCheckBoxL = new JCheckBox(categoryNameL);
			categoryCheckBoxL.setName(categoryNameL);
			categoryCheckBoxL.setSelected(true);
			categoryCheckBoxL.addChangeListener(new MsCategoryCheckBoxListener());
			itsMSCategoryObjArray[i]= categoryCheckBoxL;
		}

		itsMSCategoryCheckBoxList = new JCheckBoxList();
		itsMSCategoryCheckBoxListScrollPane = new JScrollPane(itsMSCategoryCheckBoxList);
		itsMSCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(195, 148));

		itsMSCategoryCheckBoxList.setListData(itsMSCategoryObjArray);
		itsMSCategoryCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsMSCategoryCheckBoxList.setEnabled(true);

		itsMSClassObjArray = new Object[msTotalNoOfClasses];
		msSubClassObjArray = new Object[msTotalNoOfSubClasses];

		classSubClassNameMapL = null;
		classNameListL = null;
		subClassNameListL = null;
		classNameL = "";

		for(int i=0; i<msCategoryClassSubClassNameMap.size(); i++)
		{	
			categoryNameL=(String)categoryNameArrayL[i];
			classSubClassNameMapL=(Map)msCategoryClassSubClassNameMap.get(categoryNameL);
			classNameListL= new ArrayList(classSubClassNameMapL.keySet());


			for(int j= 0; j<classNameListL.size(); j++)
			{
				classNameL=(String)classNameListL.get(j);
				classCheckBoxL =new JCheckBox(classNameL);
				classCheckBoxL.setName(classNameL);
				classCheckBoxL.setSelected(true);
				classCheckBoxL.addChangeListener(new MsClassCheckBoxListener());
				itsMSClassObjArray[indexL++]=classCheckBoxL;



				subClassNameListL=(List)classSubClassNameMapL.get(classNameL);
				for(int k = 0; k< subClassNameListL.size(); k++)
				{
					subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
					subClassCheckBoxL.setName((String)subClassNameListL.get(k));
					subClassCheckBoxL.setSelected(true);
					msSubClassObjArray[subClassIndexL++]=subClassCheckBoxL;
				}

			}
		}
		itsMSClassCheckBoxList = new JCheckBoxList();
		itsMSClassCheckBoxListScrollPane = new JScrollPane(itsMSClassCheckBoxList);
		itsMSClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 148));
		itsMSClassCheckBoxList.setListData(itsMSClassObjArray);
		itsMSClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsMSClassCheckBoxList.setEnabled(false);


		msSubClassCheckBoxList = new JCheckBoxList();
		msSubClassCheckBoxListScrollPane = new JScrollPane(msSubClassCheckBoxList);
		msSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension( 195, 148));
		msSubClassCheckBoxList.setListData(msSubClassObjArray);
		msSubClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		
		msSelectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		msSelectUnSelectCategoryCheckBox.setMnemonic('G');
		msSelectUnSelectCategoryCheckBox.addItemListener(new MsSelectAllCheckBoxListener());

		msSelectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		msSelectUnSelectClassCheckBox.setMnemonic('C');
		msSelectUnSelectClassCheckBox.addItemListener(new MsSelectAllCheckBoxListener());

		msSelectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
		msSelectUnSelectSubClassCheckBox.setMnemonic('L');
		msSelectUnSelectSubClassCheckBox.addItemListener(new MsSelectAllCheckBoxListener());
		/**
		 * Preparing MS and MSMS Lipid search parameters panel
		 */
		itsMSAndMSMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY")+":");
		itsMSAndMSMSPolarityLabel.setDisplayedMnemonic('O');
		itsMSAndMSMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		itsMSAndMSMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		itsMSAndMSMSPrecIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");
		itsMSAndMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
		itsMSAndMSMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSAndMSMSPrecIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
		itsMSAndMSMSPrecIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSPrecIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSPrecIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSPrecIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSPrecIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		ButtonGroup msAndMsmsPrecursorButtonGroupL=new ButtonGroup();
		msAndMsmsPrecursorButtonGroupL.add(itsMSAndMSMSPrecIonDARadioBtn);
		msAndMsmsPrecursorButtonGroupL.add(itsMSAndMSMSPrecIonMDARadioBtn);
		msAndMsmsPrecursorButtonGroupL.add(itsMSAndMSMSPrecIonPPMRadioBtn);
		itsMSAndMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
		itsMSAndMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSAndMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		itsMSAndMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSAndMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		ButtonGroup msAndMsmsErrTolButtonGroupL=new ButtonGroup();
		msAndMsmsErrTolButtonGroupL.add(itsMSAndMSMSErrTolDARadioBtn);
		msAndMsmsErrTolButtonGroupL.add(itsMSAndMSMSErrTolMDARadioBtn);
		msAndMsmsErrTolButtonGroupL.add(itsMSAndMSMSErrTolPPMRadioBtn);
		itsMSAndMSMSPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsMSAndMSMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSAndMSMSRelativeRadioBtn.setSelected(true);
		itsMSAndMSMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		ButtonGroup msAndMsmsRelativeValueBtnGroupL=new ButtonGroup();
		msAndMsmsRelativeValueBtnGroupL.add(itsMSAndMSMSRelativeRadioBtn);
		msAndMsmsRelativeValueBtnGroupL.add(itsMSAndMSMSValueRadioBtn);
		
		// Same relative/value behaviour as on the MS panel, acting on the MS/MS threshold field
		// and its percent label.
		itsMSAndMSMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSAndMSMSRelativeRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(true);
				}
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		itsMSAndMSMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSAndMSMSValueRadioBtn.isSelected()){
					itsMSAndMSMSPercentageSignLabel.setEnabled(false);
				}
				itsMSAndMSMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		
		
		itsMSAndMSMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME")+":");
		itsMSAndMSMSTemplateNameLabel.setDisplayedMnemonic('T');
		Object [] msmsTemplateNameL=itsMSMSTemplateNameList.toArray();
		itsMSAndMSMSTemplateNameComboBox = new PComboBox(msmsTemplateNameL);
		itsMSAndMSMSTemplateNameComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH,20));
		// Choosing a real template loads a serialized MsmsSearchParameters from the MS/MS template
		// folder, replaces the MS/MS parameter object and its filter settings, then restores the
		// widgets through setMsAndMsmsParameters(true).
		itsMSAndMSMSTemplateNameComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if(itsMSAndMSMSTemplateNameComboBox.isEnabled() && itsMSAndMSMSTemplateNameComboBox.getSelectedIndex()>0)
				{
					String fileSperatorL = System.getProperty("file.separator");
					File msmsSearchFileL = new File(System.getProperty("user.dir")+ fileSperatorL
																 +FileBundle.getValue("TEMPLATES_FOLDER") + fileSperatorL
																 +FileBundle.getValue("MSMSSEARCH_FOLDER"));
					
					MsmsSearchParameters msmsSDataSearchParametersL = (MsmsSearchParameters) readObjectFromFile(msmsSearchFileL.getAbsolutePath()+fileSperatorL
							+ (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION"));
					
					itsMSMSDataSearchParameters = msmsSDataSearchParametersL;
					
					msmsFilterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
					
					if(msmsFilterLipidsParameters == null)
						msmsFilterLipidsParameters = new FilterLipidsParameters();
					
					// Cleared for the same reason as isMSParamSet in the MS template listener.
					isMSAndMSMSParamSet=false;
					setMsAndMsmsParameters(true);
					repaint();
				}
			}
		});
		if(itsMSMSTemplateNameList.size() > 1)
			itsMSAndMSMSTemplateNameComboBox.setEnabled(true);
		else
			itsMSAndMSMSTemplateNameComboBox.setEnabled(false);

		itsMSAndMSMSTemplateNameLabel.setLabelFor(itsMSAndMSMSTemplateNameComboBox);

		itsMSAndMSMSPolarityComboBox = new PComboBox(polarityArrayL);
		itsMSAndMSMSPolarityComboBox.setPreferredSize(new Dimension(COMBO_BOX_WIDTH,20));
		// The two ButtonGroups belong to this listener object and persist between calls. The
		// chosen polarity's radio buttons are added to its group so only one adduct can be
		// selected, while the other list's buttons leave their group and are deselected.
		itsMSAndMSMSPolarityComboBox.addActionListener(new ActionListener(){
			ButtonGroup negGroupL=new ButtonGroup();
			ButtonGroup posGroupL=new ButtonGroup();
			
			public void actionPerformed(ActionEvent theActionEvent)
			{
				if(itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
				{
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(true);
					for(int i=0; i<(itsMSMSPositiveModeList).size(); i++)
					{
						posGroupL.add((JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i));
					}
					itsMSAndMSMSPosModeRadioButtonList.clearSelection();  
					for(int i=0; i<(itsMSMSNegativeModeList).size(); i++)
					{
						JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
						negGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected())
						radioButtonL.setSelected(false);
					}
					JRadioButton radioButtonL=null;
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
				}
				else if(itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
					{
					itsMSAndMSMSNegModeRadioButtonList.setEnabled(true);
					for(int i=0; i<(itsMSMSNegativeModeList).size(); i++)
					{
						negGroupL.add((JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i));
					}
					itsMSAndMSMSNegModeRadioButtonList.clearSelection();
					for(int i=0; i<(itsMSMSPositiveModeList).size(); i++)
					{
						JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
						posGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected())
						radioButtonL.setSelected(false);
					}
					JRadioButton radioButtonL=null;
					itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);                  			      
					}
					else
					{
						itsMSAndMSMSPosModeRadioButtonList.clearSelection();
						itsMSAndMSMSNegModeRadioButtonList.clearSelection();
						for(int i=0; i<(itsMSMSPositiveModeList).size(); i++)
						{
							JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							posGroupL.remove(radioButtonL);
							if (radioButtonL.isSelected())
							radioButtonL.setSelected(false);
						}
						for(int i=0; i<(itsMSMSNegativeModeList).size(); i++)
						{
							JRadioButton radioButtonL=(JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							negGroupL.remove(radioButtonL);
							if (radioButtonL.isSelected())
							radioButtonL.setSelected(false);
						}
						JRadioButton radioButtonL=null;
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);                  			      
					}
			}
		});

		itsMSAndMSMSPolarityLabel.setLabelFor(itsMSAndMSMSPolarityComboBox);
	
		// MS/MS adducts are radio buttons built from the MS/MS adduct lists; the loop bounds come
		// from earlier arrays of the same length.
		Object msAndMsmsTempPosObjArray[] = new Object[(itsMSMSPositiveModeList).size()];

		for(int i=0;i< tempPosObjArrayL.length; i++){
			msAndMsmsTempPosObjArray[i] = new  JRadioButton(openingBracketL+(String)itsMSMSPositiveModeList.get(i)+closingBracketL);
		}

		itsMSAndMSMSPosModeRadioButtonList = new JRadioButtonList();
		itsMSAndMSMSPosModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSPosModeRadioButtonList);
		itsMSAndMSMSPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSAndMSMSPosModRadioButtonListScrollPane.setMaximumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSAndMSMSPosModRadioButtonListScrollPane.setMinimumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSAndMSMSPosModeRadioButtonList.setListData(msAndMsmsTempPosObjArray);
		itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);


		Object msAndMsmsTempNegObjArray[] = new Object[(itsMSMSNegativeModeList).size()];

		for(int i=0;i< tempNegObjArrayL.length; i++){
			msAndMsmsTempNegObjArray[i] = new JRadioButton(openingBracketL+(String)itsMSMSNegativeModeList.get(i)+closingBracketL);
		}

		itsMSAndMSMSNegModeRadioButtonList =new JRadioButtonList();
		itsMSAndMSMSNegModRadioButtonListScrollPane = new JScrollPane( itsMSAndMSMSNegModeRadioButtonList);
		itsMSAndMSMSNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSAndMSMSNegModRadioButtonListScrollPane.setMaximumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSAndMSMSNegModRadioButtonListScrollPane.setMinimumSize(new Dimension(POLARITY_LIST_WIDTH,100));
		itsMSAndMSMSNegModeRadioButtonList.setListData(msAndMsmsTempNegObjArray);
		itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
		
		// The fragment tolerance field gets only a default here. The precursor field gets the
		// default, minimum and maximum of the saved precursor unit.
		try {
			
			 
			  if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))){
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa());
					
				}else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))){
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda());
					
				 }else{
					 itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm());
				 }
			  itsMSAndMSMSErrorTolTxtFld.setMaximumAllowed(7);
			  
			  if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){
				  
				  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(),
						  				itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(),7);
				 
			  }else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
				  
				  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(),
						  						itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda(),
												itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda(),
												itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(),7);
				  
			  }else{
				  itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(),
						  				itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm(),
									    itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(),7);
			  }
			  itsMSAndMSMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(), 
					  				itsMSDataSearchParameters.getThresholdValueMin(), 
					  				itsMSDataSearchParameters.getThresholdValueMax(), itsMSDataSearchParameters.getThresholdValueDefault(), 10);
			  itsMSAndMSMSThresholdIntensityTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			  itsMSAndMSMSThreshholdIntensityLabel.setDisplayedMnemonic('H');
			  itsMSAndMSMSThreshholdIntensityLabel.setLabelFor(itsMSAndMSMSThresholdIntensityTextField);

			  itsMSAndMSMSPrecIonErrorTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			  itsMSAndMSMSPrecIonErrTolLabel.setDisplayedMnemonic('U');
			  itsMSAndMSMSPrecIonErrTolLabel.setLabelFor(itsMSAndMSMSPrecIonErrorTolTxtFld);

			  itsMSAndMSMSErrorTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			  itsMSAndMSMSErrorToleranceLabel.setDisplayedMnemonic('L');
			  itsMSAndMSMSErrorToleranceLabel.setLabelFor(itsMSAndMSMSErrorTolTxtFld);
		}
		  catch (TKOutOfRangeException tkOutOfRangeException)
		  {
			 tkOutOfRangeException.printStackTrace();
		  }
		 
		itsMSAndMSMSMatchFragmentIonsChkBx = new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMSAndMSMSMatchFragmentIonsChkBx.setMnemonic('Z');
		
		// Both search type buttons share MSAndMSMSSearchRadioButtonAction, which picks the panel
		// by action command.
		itsMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.setMnemonic('M');
		itsMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_LABEL"));
		itsMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
		itsMSAndMSMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.setMnemonic('S');
		itsMSAndMSMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_AND_MSMS"));
		itsMSAndMSMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
		ButtonGroup msAndMsmsSearchButtonGroupL=new ButtonGroup();
		msAndMsmsSearchButtonGroupL.add(itsMSSearchRadioButton);
		msAndMsmsSearchButtonGroupL.add(itsMSAndMSMSSearchRadioButton);   
		// With only MS profiles, MS search is forced; with only MS/MS profiles, MS and MS/MS
		// search is forced. In both cases the choice is locked. Otherwise MS and MS/MS is the
		// default.
		if(itsMSProfileCounter > 0 && itsMSMSProfileCounter == 0)
		{
			itsMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		}
		else if(itsMSProfileCounter == 0 && itsMSMSProfileCounter > 0)
		{
			itsMSAndMSMSSearchRadioButton.setSelected(true);
			itsMSSearchRadioButton.setEnabled(false);
			itsMSAndMSMSSearchRadioButton.setEnabled(false);
		}
		else
			itsMSAndMSMSSearchRadioButton.setSelected(true);    
		 
		// Saved parameters are restored into the side that was last used. The MS button is
		// reselected only when MS profiles exist, so an MS/MS choice forced above is kept.
		if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected())
		{  
			isMSParamSet=false; 
			setMsParameters(false);
			if(itsMSProfileCounter > 0)
				itsMSSearchRadioButton.setSelected(true);
		}
		else
		{  
			isMSAndMSMSParamSet=false;
			setMsAndMsmsParameters(false);
		}
		// Only isAgilentHTPSearch and itsIsLCMSHTPSearch get the specified-ion check boxes and the
		// info button. isAgilentHTPSearch also presets polarity and adduct from the first
		// profile's ion mode.
		if (isAgilentHTPSearch || itsIsLCMSHTPSearch)
		{
				if(isAgilentHTPSearch)
				{	
					setMsAndMsmsPolarityAndAdductForCef();
					itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
					itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
				}
				else
				{
					itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
					itsMSAndMSMSSearchSpecifiedIonChkBx=new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				}
			itsMSSearchSpecifiedIonChkBx.setMnemonic('V');
			itsMSAndMSMSSearchSpecifiedIonChkBx.setMnemonic('V');
			
			// The icons are loaded from the class path through this class's loader.
			ClassLoader imageLoaderL = this.getClass().getClassLoader();
			itsAgilentCEFIButton = new JButton();
			itsAgilentCEFIButton.setIcon(new ImageIcon(imageLoaderL.getResource("images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(imageLoaderL.getResource("images/Info_Rollover.png")));        
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(imageLoaderL.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);

			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			itsAgilentCEFIButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theActionEvent){
					AgilentCEFSpecifiedIonMSGDlg dlgL = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
					dlgL.showDlg();
				}
			});
		}
		else
		{
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH_IGNORE_IMPORTED_IONS"));
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setMnemonic('I');
			if(!itsTopFrame.getApp().isActivated()) 
			{
				itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setEnabled(false);
			}
		}
		itsCCFragmentsFattyAcidChkBx = new JCheckBox(MenuBundle.getValue("C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN"));
		itsCCFragmentsFattyAcidChkBx.setMnemonic('P');
		
		// The button's label and its action command come from different bundle keys; actions
		// matches the FILTER_LIPIDS_TITLE command.
		filterLipidsButton = new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
		filterLipidsButton.setMnemonic('F');
		filterLipidsButton.setMinimumSize(new Dimension(100, 24));
		filterLipidsButton.setMaximumSize(new Dimension(100, 24));
		filterLipidsButton.setPreferredSize(new Dimension(100, 24));
		
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		filterLipidsButton.addActionListener(itsBtnListener);
	}
    
    /**
     * Arranges the widgets built in initializeComponents. Both parameter panels are built, but
     * only one is placed in itsSearchParameterPanel.
     */
    protected void setLayout()
    {
          JPanel massSpectrometricDataProfilePanelL = new JPanel();
          
          massSpectrometricDataProfilePanelL.setLayout(new BorderLayout());
          
          JPanel profileScanPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          profileScanPanelL.add(itsProfilePerScanLabel);
          JPanel specifyRangeEditButtonPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));
          
          //import ion species only when neither agilent nor lcms is selected
          if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
          {
        	  specifyRangeEditButtonPanelL.add(itsImportIonSpeciesButton);
          }
          
          specifyRangeEditButtonPanelL.add(itsSpecifyRangeButton);
          specifyRangeEditButtonPanelL.add(itsEditButton);
          
          JPanel profilePerScanEditButtonPanelL = new JPanel();
          profilePerScanEditButtonPanelL.setLayout(new BorderLayout());
          profilePerScanEditButtonPanelL.add(profileScanPanelL, BorderLayout.WEST);
          profilePerScanEditButtonPanelL.add(specifyRangeEditButtonPanelL, BorderLayout.EAST);
          
          massSpectrometricDataProfilePanelL.setBorder(BorderFactory.createTitledBorder(MenuBundle
                  .getValue("MASS_SPECTROMETRIC_TITLE")));
          massSpectrometricDataProfilePanelL.add(itsProfileTableScrollPane, BorderLayout.NORTH);
          massSpectrometricDataProfilePanelL.add(profilePerScanEditButtonPanelL, BorderLayout.SOUTH);
          
          JPanel buttonPanel1L = new JPanel(new FlowLayout(FlowLayout.RIGHT));
          // Help takes the Cancel button's preferred size so that the three buttons match.
          itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
          buttonPanel1L.add(itsOkBtn);
          buttonPanel1L.add(itsCancelBtn);
          buttonPanel1L.add(itsHelpBtn);
          
          itsSelectDbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
          if(itsIsSLEEClient)
              itsSelectDbPanel.add(itsDBSelectButton);
          itsSelectDbPanel.add(filterLipidsButton);
          JPanel buttonPanelL = new JPanel(new BorderLayout());
          buttonPanelL.add(itsSelectDbPanel, BorderLayout.WEST);
          buttonPanelL.add(buttonPanel1L, BorderLayout.EAST);

          
          JPanel tempPanelL = new JPanel();
          
          // Each row is a grid of equal cells, so the cells of successive rows line up in columns.
          JPanel ionModeCategoryClassSubClassPanelL = new JPanel(new GridLayout(1,4));
          
          JPanel ionModePanelL = new JPanel();
          ionModePanelL.setLayout(new GridLayout(1,2));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPosModCheckBoxListScrollPane);
          ionModePanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSNegModCheckBoxListScrollPane);
          ionModePanelL.add(tempPanelL);
          ionModeCategoryClassSubClassPanelL.add(ionModePanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSCategoryCheckBoxListScrollPane);
          ionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSClassCheckBoxListScrollPane);
          ionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(msSubClassCheckBoxListScrollPane);
          ionModeCategoryClassSubClassPanelL.add(tempPanelL);
   
          //Positive & Negative mode labels for list,categoryList and classlist
          JPanel msPolarityCatClassSubClassLabelPanelL = new JPanel(new GridLayout(1,4));

          JPanel IonModeLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          IonModeLabelPanelL.add(itsMSPositiveModeLabel);
          IonModeLabelPanelL.add(Box.createHorizontalStrut(25));
          IonModeLabelPanelL.add(itsMSNegativeModeLabel);
          msPolarityCatClassSubClassLabelPanelL.add(IonModeLabelPanelL);

          //selectAll checkbox for categoryList and classlist 
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msSelectUnSelectCategoryCheckBox, BorderLayout.WEST);
          msPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
         
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msSelectUnSelectClassCheckBox, BorderLayout.WEST);
          msPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msSelectUnSelectSubClassCheckBox, BorderLayout.WEST);
          msPolarityCatClassSubClassLabelPanelL.add(tempPanelL);

          //Panel for polarity and threshold intensity.
          JPanel polarityThreshholdIntensityPnlL = new JPanel(new GridLayout(1,4));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPolarityLabel);
          polarityThreshholdIntensityPnlL.add(tempPanelL);

          // Polarity combo box.
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPolarityComboBox);
          polarityThreshholdIntensityPnlL.add(tempPanelL);

          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSThreshholdIntensityLabel);
          polarityThreshholdIntensityPnlL.add(tempPanelL);
          
          //Threshold intensity panel
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSRelativeRadioBtn);          
          tempPanelL.add(itsMSValueRadioBtn);
          tempPanelL.add(itsMSThresholdIntensityTextField);
          tempPanelL.add(itsPercentageSignLabel);
          polarityThreshholdIntensityPnlL.add(tempPanelL);
          
          //RT and DT forMS
          JPanel retentionDriftTimeTolerancePanelForMsL=new JPanel(new GridLayout(1,4));
          if (itsIsSLEEClient && !itsIsLCMSHTPSearch)
          {
              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsRetentionTimeCheckBoxForMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);

              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsRetentionTimeFieldForMS);
              tempPanelL.add(new JLabel("min."));
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);

              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsDriftTimeCheckBoxForMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);

              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsDriftTimeFieldForMS);
              retentionDriftTimeTolerancePanelForMsL.add(tempPanelL);
          }
          //Template panel for MS scan.
          JPanel msTemplatePrecursorPanelL = new JPanel(new GridLayout(1,4));
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSTemplateNameLabel);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSTemplateNameComboBox);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSPrecursorIonErrTolLabel);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSDARadioBtn);
          tempPanelL.add(itsMSMDARadioBtn);
          tempPanelL.add(itsMSPPMRadioBtn);
          tempPanelL.add(itsMSErrorToleranceTextField);
          msTemplatePrecursorPanelL.add(tempPanelL);
          
          //Create MS search panel.
          itsMSSearchParametersPanel = new JPanel();
          
          JPanel msBlankPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          msBlankPanelL.add(new Label());
          
          itsMSSearchParametersPanel.setLayout(new BoxLayout(itsMSSearchParametersPanel, BoxLayout.Y_AXIS));
          itsMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
                  .getValue("SEARCH_PARAMETERS")));
          itsMSSearchParametersPanel.add(msTemplatePrecursorPanelL);

          // The retention and drift row is added for every itsIsSLEEClient dialog, but it stays
          // empty with itsIsLCMSHTPSearch, because its cells are filled only outside that mode.
          if(itsIsSLEEClient)
              itsMSSearchParametersPanel.add(retentionDriftTimeTolerancePanelForMsL);

          itsMSSearchParametersPanel.add(polarityThreshholdIntensityPnlL);
          
          itsMSSearchParametersPanel.add(msPolarityCatClassSubClassLabelPanelL);
          itsMSSearchParametersPanel.add(ionModeCategoryClassSubClassPanelL);
          
          //for agilent or lcms search selected
          if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
          {
        	  itsMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
              itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSSearchSpecifiedIonChkBx);
              itsMSSearchParametersPanel.add(itsMSSearchSpecifiedIonCheckBoxIBtnPanel);
          }
          else 	
        	  //For HTP search selected
        	  {
        	  JPanel tempMsBlankPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        	  tempMsBlankPanelL.add(new Label());
        	  itsMSSearchParametersPanel.add(tempMsBlankPanelL);
        	  }
        	
          
          itsMSSearchParametersPanel.add(msBlankPanelL);
          itsMSSearchParametersPanel.add(new Label());
          
          // Start MS and MS/MS search panel.
          itsMSAndMSMSSearchParametersPanel = new JPanel();
          
          tempPanelL = new JPanel();
          JPanel msAndMsmsionModeCategoryClassSubClassPanelL = new JPanel(new GridLayout(1,4));
          
          ionModePanelL = new JPanel();
          ionModePanelL.setLayout(new GridLayout(1,2));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPosModRadioButtonListScrollPane);
          ionModePanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSNegModRadioButtonListScrollPane);
          ionModePanelL.add(tempPanelL);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(ionModePanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSCategoryCheckBoxListScrollPane);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSClassCheckBoxListScrollPane);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(msAndMsmsSubClassCheckBoxListScrollPane);
          msAndMsmsionModeCategoryClassSubClassPanelL.add(tempPanelL);
          
          //Positive and Negative mode labels for MS/MS
          JPanel msAndMsmsPolarityCatClassSubClassLabelPanelL = new JPanel(new GridLayout(1,4));
          
          IonModeLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          IonModeLabelPanelL.add(itsMSAndMSMSPositiveModeLabel);
          IonModeLabelPanelL.add(Box.createHorizontalStrut(25));
          IonModeLabelPanelL.add(itsMSAndMSMSNegativeModeLabel);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(IonModeLabelPanelL);

          //SelectAll for category list
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msAndMsmsSelectUnSelectCategoryCheckBox, BorderLayout.WEST);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msAndMsmsSelectUnSelectClassCheckBox, BorderLayout.WEST);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new BorderLayout());
          tempPanelL.add(msAndMsmsSelectUnSelectSubClassCheckBox, BorderLayout.WEST);
          msAndMsmsPolarityCatClassSubClassLabelPanelL.add(tempPanelL);
          
          //Panel for polarity and fragment error tolerance for MS/MS
          JPanel polarityMsmsErrorTolPnlL = new JPanel(new GridLayout(1,4));
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPolarityLabel);
          polarityMsmsErrorTolPnlL.add(tempPanelL);

          // Polarity combo box for MS/MS
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPolarityComboBox);
          polarityMsmsErrorTolPnlL.add(tempPanelL);

          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSErrorToleranceLabel);
          polarityMsmsErrorTolPnlL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tempPanelL.add(itsMSAndMSMSErrTolDARadioBtn);
        tempPanelL.add(itsMSAndMSMSErrTolMDARadioBtn);
        tempPanelL.add(itsMSAndMSMSErrTolPPMRadioBtn);
        tempPanelL.add(itsMSAndMSMSErrorTolTxtFld);
          polarityMsmsErrorTolPnlL.add(tempPanelL);
          
          //RT and DT for MS and MS/MS search
          JPanel retentionDriftTimeTolerancePanelForMsAndMsmsL=new JPanel(new GridLayout(1,4));
          if (itsIsSLEEClient && !itsIsLCMSHTPSearch)
          {
              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsRetentionTimeCheckBoxForMSANDMSMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);
              
              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsRetentionTimeFieldForMSANDMSMS);
              tempPanelL.add(new JLabel("min."));
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);

              tempPanelL = new JPanel(new BorderLayout());
              tempPanelL.add(itsDriftTimeCheckBoxForMSANDMSMS,BorderLayout.WEST);
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);
              
              tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
              tempPanelL.add(itsDriftTimeFieldForMSANDMSMS);
              retentionDriftTimeTolerancePanelForMsAndMsmsL.add(tempPanelL);
          }
          JPanel msAndMsmsTemplatePrecursorPanelL = new JPanel(new GridLayout(1,4));
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSTemplateNameLabel);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSTemplateNameComboBox);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSPrecIonErrTolLabel);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tempPanelL.add(itsMSAndMSMSPrecIonDARadioBtn);
        tempPanelL.add(itsMSAndMSMSPrecIonMDARadioBtn);
        tempPanelL.add(itsMSAndMSMSPrecIonPPMRadioBtn);
        tempPanelL.add(itsMSAndMSMSPrecIonErrorTolTxtFld);
          msAndMsmsTemplatePrecursorPanelL.add(tempPanelL);
          
          JPanel matchFragmentThresholdIntensityPnlL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSMatchFragmentIonsChkBx);
          
          matchFragmentThresholdIntensityPnlL.add(Box.createHorizontalStrut(143));
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSThreshholdIntensityLabel);
          matchFragmentThresholdIntensityPnlL.add(Box.createHorizontalStrut(97));
          
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSRelativeRadioBtn);          
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSValueRadioBtn);
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSThresholdIntensityTextField);
          matchFragmentThresholdIntensityPnlL.add(itsMSAndMSMSPercentageSignLabel);
          
          JPanel specifiedIonBasedSearchIgnoreImportedIonPanelL = null;
          // only when neither agilent nor lcms option is selected
          if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
          {
          specifiedIonBasedSearchIgnoreImportedIonPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          specifiedIonBasedSearchIgnoreImportedIonPanelL.add(itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx);
          }

          itsMSAndMSMSSearchParametersPanel.setLayout(
                  new BoxLayout(itsMSAndMSMSSearchParametersPanel, BoxLayout.Y_AXIS));
          itsMSAndMSMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
                  .getValue("SEARCH_PARAMETERS")));
          itsMSAndMSMSSearchParametersPanel.add(msAndMsmsTemplatePrecursorPanelL);
          if(itsIsSLEEClient)
              itsMSAndMSMSSearchParametersPanel.add(retentionDriftTimeTolerancePanelForMsAndMsmsL);
          itsMSAndMSMSSearchParametersPanel.add(polarityMsmsErrorTolPnlL);
          itsMSAndMSMSSearchParametersPanel.add(msAndMsmsPolarityCatClassSubClassLabelPanelL);
          itsMSAndMSMSSearchParametersPanel.add(msAndMsmsionModeCategoryClassSubClassPanelL);
                
        
          itsMSAndMSMSSearchParametersPanel.add(matchFragmentThresholdIntensityPnlL);
            
          //for agilent or lcms search selected
        if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
        {
        	  itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
              itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSAndMSMSSearchSpecifiedIonChkBx);
              itsMSAndMSMSSearchParametersPanel.add(itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel);
        }
        else
        {
        	itsMSAndMSMSSearchParametersPanel.add(specifiedIonBasedSearchIgnoreImportedIonPanelL);
        }
        

          // CCfragment and Fatty acid chain
          JPanel ccFragmentFattyAcidPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          ccFragmentFattyAcidPanelL.add(itsCCFragmentsFattyAcidChkBx);
          itsMSAndMSMSSearchParametersPanel.add(ccFragmentFattyAcidPanelL);
          
          
          JPanel msAndMsmsRadioButtonPanelL = new JPanel(new GridLayout(1,2));
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSSearchRadioButton);
          msAndMsmsRadioButtonPanelL.add(tempPanelL);         
          
          tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
          tempPanelL.add(itsMSAndMSMSSearchRadioButton);
          msAndMsmsRadioButtonPanelL.add(tempPanelL);         

          msAndMsmsRadioButtonPanelL.setBorder(BorderFactory.createTitledBorder(""));
                    
          // The first panel shown follows the saved search type, falling back to the other panel
          // when no profiles of the saved type exist. The info button goes into the shown panel's
          // specified-ion row.
          itsSearchParameterPanel = new JPanel(new BorderLayout());
          
          // For agilent or lcms search the CE/FI button goes into the panel that is shown
          if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected())
          {
              if(itsMSProfileCounter > 0)
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSSearchParametersPanel);
                }
              else
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel); 
                }
          }
          else
          {              
                if(itsMSMSProfileCounter > 0)
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel); 
                }
                else
                {
                	if(isAgilentHTPSearch || itsIsLCMSHTPSearch)
                	{
                		itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                	}
                	itsSearchParameterPanel.add(itsMSSearchParametersPanel);
                }                
          } 
          
          JPanel highthroughputDialogPanelL = new JPanel();
          highthroughputDialogPanelL.setLayout(new BoxLayout(highthroughputDialogPanelL, BoxLayout.Y_AXIS));
          highthroughputDialogPanelL.add(massSpectrometricDataProfilePanelL);
          highthroughputDialogPanelL.add(msAndMsmsRadioButtonPanelL);
          highthroughputDialogPanelL.add(itsSearchParameterPanel);
          highthroughputDialogPanelL.add(buttonPanelL);
          
          this.add(highthroughputDialogPanelL);
    }

    /**
     * Copies itsMSDataSearchParameters into the MS widgets. isTemplateParamToBeSet is true while a
     * template is applied and then stops the method from selecting a template name. Any exception
     * is printed, and isMSParamSet is set back to true in every case.
     */
    private void setMsParameters(boolean isTemplateParamToBeSet) {
        try {
            // Set Rt, Dt fields
            if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                // A non-zero retention or drift parameter type turns the tolerance on; a zero type
                // leaves the check box and field as they are.
                if (itsMSDataSearchParameters.getRtParamType() != 0) {
                    itsRetentionTimeCheckBoxForMS.setSelected(true);
                    itsRetentionTimeFieldForMS.setEnabled(true);
                    itsRetentionTimeFieldForMS.setValue(itsMSDataSearchParameters.getRetentionTimeValue());
                } 
                if (itsMSDataSearchParameters.getDtParamType() != 0) {
                    itsDriftTimeCheckBoxForMS.setSelected(true);
                    itsDriftTimeFieldForMS.setEnabled(true);
                    itsDriftTimeFieldForMS.setValue(itsMSDataSearchParameters.getDriftTimeValue());
                } 
            }

            /* Set Error Tolerance Unit */
            if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
                // setSelected on a radio button fires no ActionEvent, so the unit listener does
                // not run here and the bounds are set explicitly.
                itsMSDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinDa());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxDa());
            } else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
                itsMSMDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinMda());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxMda());
            } else {
                itsMSPPMRadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinPpm());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxPpm());
            }

            /* Set Threshold Unit */
            if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
                itsMSRelativeRadioBtn.setSelected(true);
                itsPercentageSignLabel.setEnabled(true);
            } else {
                itsMSValueRadioBtn.setSelected(true);
                itsPercentageSignLabel.setEnabled(false);
            }

            // The maximum is raised first when the saved threshold is at or above it, so that
            // setValue can accept it. For example, a maximum of 100 with a saved 250 gives a
            // maximum of 250.
            if (itsMSDataSearchParameters.getThresholdValue() >= itsMSThresholdIntensityTextField.
                getMaximumValue()) {
                itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
            }
            itsMSThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());

            /* Set Error Tolerance Value */
            itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());

            /* Set Polarity Value */
            itsMSPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());


            /* adduct */
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                ((JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }
            for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                ((JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j)).setSelected(false);
            }

            // Every adduct box was cleared above, so only saved adducts end up checked. Saved
            // names are matched against the positive list when it is enabled and against the
            // negative list otherwise; the polarity combo's listener is what enables a list.
            if (itsMSDataSearchParameters.getAdductList() != null) {

                String dataL = "";
                JCheckBox checkBoxL;
                for (int i = 0; i < itsMSDataSearchParameters.getAdductList().size(); i++) {
                    dataL = (String) itsMSDataSearchParameters.getAdductList().get(i);

                    if (itsMSPositiveModeCheckBoxList.isEnabled()) { // Set the
                        // Positive
                        // Adduct
                        // selected
                        for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                            checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
                            if (checkBoxL.getText().equals(dataL)) {
                                checkBoxL.setSelected(true);
                            }
                        }
                    } else { // Set the Negative Adduct selected
                        for (int j = 0; j < itsMSNegativeModeList.size(); j++) {
                            checkBoxL = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
                            if (checkBoxL.getText().equals(dataL)) {
                                checkBoxL.setSelected(true);
                            }
                        }
                    }

                }
                checkBoxL = null;
            }

          
            // The saved map has the shape category to a map of class to sub-class list, as built
            // by actions.
            Map<String, Map> selectedCategoryClassSubClassMapL = itsMSDataSearchParameters.
                getCategoryClassSubClassMap();

            if (selectedCategoryClassSubClassMapL != null) {
                JCheckBox categoryCheckBoxL;
                JCheckBox classCheckBoxL;
                JCheckBox subClassCheckBoxL;
                String subClassNameL = "";
                List classNameIndexListL = null;
                List subClassIndexListL = null;
                List classNameListL = null;
                List subClassListL = null;
                Object[] selectedCategoryNameL;
                boolean isClassCheckedL;
                selectedCategoryNameL = selectedCategoryClassSubClassMapL.keySet().toArray();
                categoryCheckBoxL = null;
                classCheckBoxL = null;
                subClassCheckBoxL = null;
                // Starts from no category selected: either each category is unchecked directly, or
                // the checked select-all box is unchecked, and its listener unchecks every
                // category together with the class and sub-class select-all boxes.
                if (!msSelectUnSelectCategoryCheckBox.isSelected()) {
                    for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                        categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j);
                        categoryCheckBoxL.setSelected(false);

                    }
                } else {
                    msSelectUnSelectCategoryCheckBox.setSelected(false);
                }
                
                // Each saved category is checked again. With isMSParamSet false, its listener only
                // enables the category's classes, so the loops below decide which classes and
                // sub-classes end up checked.
                for (int i = 0; i < selectedCategoryClassSubClassMapL.size(); i++) {

                    Map classSubClassListMapL = selectedCategoryClassSubClassMapL.get(selectedCategoryNameL[i]);
                    // First and last index of this category's classes in the flattened class list.
                    classNameIndexListL = ((List) msCategoryNameClassIndexMap.get(selectedCategoryNameL[i]));
                    int startIndexOfClassL = ((Integer) classNameIndexListL.get(0)).intValue();
                    int endIndexOfClassL = ((Integer) classNameIndexListL.get(1)).intValue();
                    classNameListL = new ArrayList(classSubClassListMapL.keySet());

                    for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                        categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j);
                        if (categoryCheckBoxL.getName().equals(selectedCategoryNameL[i])) {
                            categoryCheckBoxL.setSelected(true);
                        }
                    }

                    // For each saved class name, every class in the category range is visited: the
                    // matching one is checked, and classes missing from the saved list are
                    // unchecked. For a range of 3 to 5 with the saved class at 4, classes 3 and 5
                    // are unchecked and 4 is checked with its sub-classes restored.
                    for (int l = 0; l < classSubClassListMapL.size(); l++) {
                        for (int k = startIndexOfClassL; k <= endIndexOfClassL; k++) {
                            classCheckBoxL = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(k);
                            if (classCheckBoxL.getName().equals(classNameListL.get(l))) {
                                isClassCheckedL = true;
                                classCheckBoxL.setSelected(true);
                            } else {
                                if (!classNameListL.contains(classCheckBoxL.getName())) {
                                    classCheckBoxL.setSelected(false);
                                } 
                                isClassCheckedL = false;
                            }

                            // Sub-class range of class k; the map is keyed by the autoboxed class
                            // index.
                            subClassIndexListL = (List) msClassSubClassIndexMap.get(k);
                            int startIndexOfsubClassL = ((Integer) subClassIndexListL.get(0)).intValue();
                            int endIndexOfSubClassL = ((Integer) subClassIndexListL.get(1)).intValue();
                            subClassListL = new ArrayList((List) classSubClassListMapL.get(classNameListL.get(l)));
                            // Only the matching class restores sub-classes: saved names are
                            // enabled and checked, and sub-classes missing from the saved list are
                            // unchecked.
                            if (isClassCheckedL) {

                                for (int m = 0; m < subClassListL.size(); m++) {
                                    subClassNameL = (String) subClassListL.get(m);
                                    for (int n = startIndexOfsubClassL; n <= endIndexOfSubClassL; n++) {
                                        subClassCheckBoxL = (JCheckBox) msSubClassCheckBoxList.getModel().
                                            getElementAt(n);
                                        if (subClassCheckBoxL.getName().equals(subClassNameL)) {
                                            subClassCheckBoxL.setEnabled(true);
                                            subClassCheckBoxL.setSelected(true);
                                        } else {
                                            if (!subClassListL.contains(subClassCheckBoxL.getName())) {
                                                subClassCheckBoxL.setSelected(false);
                                            }

                                        }

                                    }
                                }
                            }

                        }
                    }
                }
                categoryCheckBoxL = null;
                classCheckBoxL = null;
                subClassCheckBoxL = null;
                classNameIndexListL = null;
                subClassIndexListL = null;
                classNameListL = null;
                subClassListL = null;
                selectedCategoryNameL = null;

            }

            // Outside template loading, the saved template name is selected when it is still
            // listed. If that selection runs the combo listener, the template file is read and
            // applied through setMsParameters(true).
            if (!isTemplateParamToBeSet) {
                if (itsMSTemplateNameList.
                    contains(itsMSDataSearchParameters.getTemplateName())) {
                    itsMSTemplateNameComboBox.setSelectedItem(
                        itsMSDataSearchParameters.getTemplateName().toString());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Set even after an exception, so the category and class listeners go back to checking
        // children.
        isMSParamSet = true;

    }
	/**
	 * MS/MS counterpart of setMsParameters. It restores retention and drift time, both tolerance
	 * units with their bounds and values, polarity, the single adduct radio button and the
	 * category selections from itsMSMSDataSearchParameters.
	 */
	private void setMsAndMsmsParameters(final boolean isTemplateParamToBeSet) {
		try {
			if(itsIsSLEEClient && !itsIsLCMSHTPSearch){
				// The tolerances are switched on from boolean flags of the MS/MS parameters, not
				// from a type code.
				if(itsMSMSDataSearchParameters.getIsRetentionTimeChecked()){
					this.itsRetentionTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.getIsRetentionTimeChecked());
					this.itsRetentionTimeFieldForMSANDMSMS.setEnabled(true);
					this.itsRetentionTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getRetentionTimeValue());
				}
				if(itsMSMSDataSearchParameters.getIsDriftTimeChecked()){
					itsDriftTimeCheckBoxForMSANDMSMS.setSelected(itsMSMSDataSearchParameters.getIsDriftTimeChecked());
					itsDriftTimeFieldForMSANDMSMS.setEnabled(true);
					itsDriftTimeFieldForMSANDMSMS.setValue(itsMSMSDataSearchParameters.getDriftTimeValue());
				}
			}
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){
				itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);					
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());
			}else
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSAndMSMSPrecIonMDARadioBtn.setSelected(true);
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());
						
			}else{
				itsMSAndMSMSPrecIonPPMRadioBtn.setSelected(true);
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());
			}
			
			if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))){
				itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());
			}else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))){
				itsMSAndMSMSErrTolMDARadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());
				
			}else{
				itsMSAndMSMSErrTolPPMRadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());
			}
			
			// Values are set after the unit bounds so that they are checked against the right
			// range.
			this.itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			this.itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
			
			// Selecting the polarity lets the combo listener group that polarity's radio buttons
			// and clear the other list before the saved adduct is selected below.
			this.itsMSAndMSMSPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
			
			JRadioButton radioButtonL=null;
			// An empty polarity restores no adduct; any non-positive polarity is matched against
			// the negative list.
			if(!itsMSMSDataSearchParameters.getPolarity().equals("")){
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))){
					for(int j=0; j<this.itsMSMSPositiveModeList.size(); j++) {
						radioButtonL= (JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j);
						if(radioButtonL.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue())) {
							radioButtonL.setSelected(true);
						}
					}
					
				}else{
					for(int j=0; j<this.itsMSMSNegativeModeList.size(); j++) {
						radioButtonL= (JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j);
						if(radioButtonL.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue())) {
							radioButtonL.setSelected(true);
						}
					}
				}
				radioButtonL = null;
			}

			// The same restore sequence as in setMsParameters, on the MS/MS lists and index maps,
			// with isMSAndMSMSParamSet false so that checking a category does not select all of
			// its classes.
			Map<String, Map> selectedCategoryClassSubClassMapL = itsMSMSDataSearchParameters.getCategoryClassSubClassMap();

			if (selectedCategoryClassSubClassMapL != null) {
				List classNameIndexListL = null;
				List subClassIndexListL = null;
				List classNameListL = null;
				List subClassListL = null;

				Object[] selectedCategoryNameL = selectedCategoryClassSubClassMapL.keySet().toArray();

				JCheckBox categoryCheckBoxL = null;
				JCheckBox classCheckBoxL = null;
				JCheckBox subClassCheckBoxL = null;
				String subClassNameL = "";

				int startIndexOfClassL, endIndexOfClassL;

				if (!msAndMsmsSelectUnSelectCategoryCheckBox.isSelected()) { // when select/un select checkbox is off
					for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) { // remove selected categories
						categoryCheckBoxL = (JCheckBox) this.itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j);
						categoryCheckBoxL.setSelected(false);
					}
				} else { // when select/un select checkbox is on
					msAndMsmsSelectUnSelectCategoryCheckBox.setSelected(false);
				}

				for (int i = 0; i < selectedCategoryClassSubClassMapL.size(); i++) {
					Map classSubClassListMapL = selectedCategoryClassSubClassMapL.get(selectedCategoryNameL[i]);

					classNameIndexListL = (List) msAndMsmsCategoryNameClassIndexMap.get(selectedCategoryNameL[i]);
					startIndexOfClassL = (Integer) classNameIndexListL.get(0);
					endIndexOfClassL = (Integer) classNameIndexListL.get(1);

					classNameListL = new ArrayList<String>(classSubClassListMapL.keySet()); // get class name list for a category

					for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) { // select category
						categoryCheckBoxL = (JCheckBox) this.itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j);
						if (categoryCheckBoxL.getName().equals(selectedCategoryNameL[i])) {
							categoryCheckBoxL.setSelected(true);
						}
					}

					boolean isClassCheckedL;

					for (int l = 0; l < classSubClassListMapL.size(); l++) {
						for (int k = startIndexOfClassL; k <= endIndexOfClassL; k++) {
							classCheckBoxL = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(k);
							if (classCheckBoxL.getName().equals(classNameListL.get(l))) {
								classCheckBoxL.setSelected(true);
								isClassCheckedL = true;
							} else {
								if (!classNameListL.contains(classCheckBoxL.getName())) {
									classCheckBoxL.setSelected(false);
								}
								isClassCheckedL = false;
							}
							subClassIndexListL = (List) msAndMsmsClassSubClassIndexMap.get(k); // subclass start and end index of this class
							int startIndexOfsubClassL = (Integer) subClassIndexListL.get(0);
							int endIndexOfSubClassL = (Integer) subClassIndexListL.get(1);

							subClassListL = new ArrayList<String>((List) classSubClassListMapL.get(classNameListL.get(l)));

							if (isClassCheckedL) {
								for (int m = 0; m < subClassListL.size(); m++) {
									subClassNameL = (String) subClassListL.get(m);

									for (int n = startIndexOfsubClassL; n <= endIndexOfSubClassL; n++) {
										subClassCheckBoxL = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(n);
										if (subClassCheckBoxL.getName().equals(subClassNameL)) {
											subClassCheckBoxL.setEnabled(true);
											subClassCheckBoxL.setSelected(true);
										} else if (!subClassListL.contains(subClassCheckBoxL.getName())) {
											subClassCheckBoxL.setSelected(false);
										}
									}
								}
							}
						}
					}
				}

				selectedCategoryNameL = null;
				classNameIndexListL = null;
				subClassIndexListL = null;
				classNameListL = null;
				subClassListL = null;
				categoryCheckBoxL = null;
				classCheckBoxL = null;
				subClassCheckBoxL = null;
				selectedCategoryClassSubClassMapL = null;
			}

				
			// Same template name reselection as in setMsParameters, using the MS/MS template list
			// and combo.
			if(!isTemplateParamToBeSet){
				if(itsMSMSTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName())){
					this.itsMSAndMSMSTemplateNameComboBox.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().toString());
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		isMSAndMSMSParamSet = true;

	}
	
	/**
	 * Presets polarity and adduct from the first profile's ion mode. Without saved parameters both
	 * panels are preset; with saved parameters, only the panel that the restore methods did not
	 * fill is preset.
	 */
	private void setMsAndMsmsPolarityAndAdductForCef() {
		if(!itsIsHTPSearchParamPersisted){
			setMsPolarityAndAdductForCef();	
			setMsmsPolarityAndAdductForCef();
		}else{
			if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
				setMsmsPolarityAndAdductForCef();
			}else{
				setMsPolarityAndAdductForCef();
			}
		}
	}

	/**
	 * Reads the default parameters of the profile in row 0 of itsDataVector, so at least one row
	 * must exist. Mode 0 selects positive polarity and checks the positive hydrogen adduct box, 1
	 * does the same for negative, and any other mode changes nothing.
	 */
	private void setMsPolarityAndAdductForCef() {
		ProfileParameters defParamObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(
				(Integer) ((Vector) itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
		// ion mode 0 is positive, 1 is negative
		if (defParamObjL.getIonMode() == 0) {
			// The polarity is set before the adduct so that the combo listener has the matching
			// list enabled and the other one cleared.
			itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
			String adductL = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");

			for(int j=0; j<this.itsMSPositiveModeList.size(); j++) {
				JCheckBox checkBoxL=(JCheckBox)itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
				if(checkBoxL.getText().equals(adductL)){
					checkBoxL.setSelected(true);
				}
			}
			adductL = null;
		} else if (defParamObjL.getIonMode() == 1) {
			itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
			String adductL=MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
			for(int j=0; j<this.itsMSNegativeModeList.size(); j++) {
				JCheckBox checkBoxL=(JCheckBox)itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
				if(checkBoxL.getText().equals(adductL)){
					checkBoxL.setSelected(true);
				}
			}
			adductL = null;
		}
		
		defParamObjL = null;
	}
	
	/**
	 * Same preset for the MS/MS panel, selecting a radio button instead of a check box.
	 */
	private void setMsmsPolarityAndAdductForCef() {
		ProfileParameters defParamObjL = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(
				(Integer) ((Vector) itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
		// ion mode 0 is positive, 1 is negative
		if (defParamObjL.getIonMode() == 0) {
			itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
			String adductL = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
			JRadioButton radioButtonL=null;
			for(int j=0; j<this.itsMSMSPositiveModeList.size(); j++) {
				radioButtonL=(JRadioButton)itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j);
				if(radioButtonL.getText().equals(adductL)){
					radioButtonL.setSelected(true);
				}
			}
			adductL = null;
			radioButtonL = null;
		} else if (defParamObjL.getIonMode() == 1) {
			itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE"));
			String adductL=MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
			JRadioButton radioButtonL=null;
			for(int j=0; j<this.itsMSMSNegativeModeList.size(); j++) {
				radioButtonL=(JRadioButton)itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j);
				if(radioButtonL.getText().equals(adductL)){
					radioButtonL.setSelected(true);
				}
			}
			adductL = null;
			radioButtonL = null;
		}
		
		defParamObjL = null;
	}

    /**
     * Copies the visible panel's widgets into the parameter objects. It returns true in every
     * case; a TKOutOfRangeException from a field is printed and leaves the values after it unset.
     */
    private boolean setValues() {
        try {
            // The database list is taken only when the selector was opened and returned at least
            // one name; otherwise the saved list stays.
            if (itsIsSLEEClient && itsDbNameSelectDlg != null) {
                if (itsDbNameSelectDlg.getDBNameList().size() > 0) {
                    /* Set Data base name list */
                    itsHTPSearchParameters.setDatabaseList(itsDbNameSelectDlg
                            .getDBNameList());
                }
            }
            if (itsMSSearchRadioButton.isSelected()) {
                if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                    if (itsRetentionTimeCheckBoxForMS.isSelected()) {
                        // A ticked retention or drift box stores type 2 with the field value; an
                        // unticked one stores type 0.
                        itsMSDataSearchParameters.setRtParamType(2);
                        itsMSDataSearchParameters
                                .setRetentionTimeValue(itsRetentionTimeFieldForMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setRtParamType(0);
                    }
                    if (itsDriftTimeCheckBoxForMS.isSelected()) {
                        itsMSDataSearchParameters.setDtParamType(2);
                        itsMSDataSearchParameters
                                .setDriftTimeValue(itsDriftTimeFieldForMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setDtParamType(0);
                    }
                }
                /* For MS Side Search, Set Error tolerance value and parameters */
                itsMSDataSearchParameters.setErrorTolerance(itsMSErrorToleranceTextField
                        .getValue());
                if (itsMSDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("DA"));
                } else if (itsMSMDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("MDA"));
                } else {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("PPM"));
                }
				/* For MS Side Search, Set Threshold value and parameters */
                if (itsMSThresholdIntensityTextField.getText().equals("")) {
                    itsMSDataSearchParameters.setThresholdValue(0.0F);
                } else {
                    itsMSDataSearchParameters
                            .setThresholdValue(itsMSThresholdIntensityTextField
                                    .getValue());
                }
                itsMSDataSearchParameters
                        .setPolarity((String) itsMSPolarityComboBox
                                .getSelectedItem());
                /* Ion Adduct should be a list */
                List ionValueListL = new ArrayList();
                // Adduct names are the check box texts, brackets included, taken only from the
                // list for the chosen polarity; anything other than positive reads the negative
                // list.
                if (itsMSPolarityComboBox.getSelectedItem().equals(
                        MenuBundle.getValue("POSITIVE"))) {
                    JCheckBox checkBoxL = null;
                    for (int i = 0; i < itsMSPositiveModeList.size(); i++) {
                        checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList
                                .getModel().getElementAt(i);
                        if (checkBoxL.isSelected()) {
                            ionValueListL.add(checkBoxL.getText());
                        }
                    }
                } else {
                    JCheckBox checkBoxL = null;
                    for (int i = 0; i < itsMSNegativeModeList.size(); i++) {
                        checkBoxL = (JCheckBox) itsMSNegativeModeCheckBoxList
                                .getModel().getElementAt(i);
                        if (checkBoxL.isSelected()) {
                            ionValueListL.add(checkBoxL.getText());
                        }
                    }
                }
                /* Set the positive or negative mode of Ions in list */
                itsMSDataSearchParameters.setAdductList(ionValueListL);
                /* Set the Threshold Type */
                if (itsMSRelativeRadioBtn.isSelected()) {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
                } else {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
                }
                /* Set Template Name */
                if (itsMSTemplateNameComboBox.getSelectedIndex() > 0) {
                    // A template name is kept only when a real template is chosen and its file
                    // still matches itsMSDataSearchParameters as it stands at this point;
                    // otherwise the name is cleared.
                    if (isTemplateAndDlgParamSame(true)) {
                        itsMSDataSearchParameters
                                .setTemplateName((String) itsMSTemplateNameComboBox
                                        .getSelectedItem());
                    } else {
                        itsMSDataSearchParameters.setTemplateName("");
                    }
                } else {
                    itsMSDataSearchParameters.setTemplateName("");
                }
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSDataSearchParameters
                            .setIsCefSpecifiedIonBasedSearch(itsMSSearchSpecifiedIonChkBx
                                    .isSelected());
                }
                //Set the lipid and fragment filters set in the filter dialog
                itsMSDataSearchParameters
                        .setFilterLipidsParameters(msFilterLipidsParameters);
                //Set the categories lists for MS as per the selection
                itsMSDataSearchParameters.setCategoryClassSubClassMap(msSelectedCategoryClassSubClassMap);
            } else {
                // In MS and MS/MS mode, retention and drift settings go into both objects: the MS
                // object gets type 2 or 0, the MS/MS object gets flags and values.
                if (itsIsSLEEClient && !itsIsLCMSHTPSearch) {
                    if (itsRetentionTimeCheckBoxForMSANDMSMS.isSelected()) {
                        itsMSDataSearchParameters.setRtParamType(2);
                        itsMSDataSearchParameters
                                .setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS
                                        .getValue());
                        itsMSMSDataSearchParameters
                                .setIsRetentionTimeChecked(true);
                        itsMSMSDataSearchParameters
                                .setRetentionTimeValue(itsRetentionTimeFieldForMSANDMSMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setRtParamType(0);
                        itsMSMSDataSearchParameters
                                .setIsRetentionTimeChecked(false);
                    }
                    if (itsDriftTimeCheckBoxForMSANDMSMS.isSelected()) {
                        itsMSDataSearchParameters.setDtParamType(2);
                        itsMSDataSearchParameters
                                .setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS
                                        .getValue());
                        itsMSMSDataSearchParameters.setIsDriftTimeChecked(true);
                        itsMSMSDataSearchParameters
                                .setDriftTimeValue(itsDriftTimeFieldForMSANDMSMS
                                        .getValue());
                    } else {
                        itsMSDataSearchParameters.setDtParamType(0);
                        itsMSMSDataSearchParameters
                                .setIsDriftTimeChecked(false);
                    }
                }
                /* MS and MSMS set error tolerance value and Paramaters */
                itsMSDataSearchParameters
                        .setErrorTolerance(itsMSAndMSMSPrecIonErrorTolTxtFld
                                .getValue());
                // In this mode the precursor tolerance also serves as the MS object's error
                // tolerance, with the same unit.
                if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("DA"));
                } else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("MDA"));
                } else {
                    itsMSDataSearchParameters
                            .setErrorToleranceUnit(MenuBundle.getValue("PPM"));
                }
                if (itsMSAndMSMSThresholdIntensityTextField.getText().equals("")) {
                    itsMSDataSearchParameters.setThresholdValue(0.0F);
                } else {
                    itsMSDataSearchParameters
                            .setThresholdValue(itsMSAndMSMSThresholdIntensityTextField
                                    .getValue());
                }
                itsMSDataSearchParameters
                        .setPolarity((String) itsMSAndMSMSPolarityComboBox
                                .getSelectedItem());
                if (itsMSAndMSMSRelativeRadioBtn.isSelected()) {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
                } else {
                    itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
                }
                /* MS and MSMS data Set values */
                itsMSMSDataSearchParameters.setMsmsErrTolValue(itsMSAndMSMSErrorTolTxtFld
                        .getValue());
                itsMSMSDataSearchParameters
                        .setPrecursorIonErrTolValue(itsMSAndMSMSPrecIonErrorTolTxtFld
                                .getValue());
                if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
                            .getValue("DA"));
                } else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
                            .getValue("MDA"));
                } else {
                    itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
                            .getValue("PPM"));
                }
                if (itsMSAndMSMSErrTolDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle
                            .getValue("DA"));
                } else if (itsMSAndMSMSErrTolMDARadioBtn.isSelected()) {
                    itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle
                            .getValue("MDA"));
                } else {
                    itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle
                            .getValue("PPM"));
                }
                /* Match fragments less than or equal to precursor */
                if (itsMSAndMSMSMatchFragmentIonsChkBx.isSelected()) {
                    itsMSMSDataSearchParameters
                            .setIsMzLessThanEqualPrecursorMz(true);
                } else {
                    itsMSMSDataSearchParameters
                            .setIsMzLessThanEqualPrecursorMz(false);
                }
                itsMSMSDataSearchParameters
                        .setIsCcFragInFattyAcidChainOfGpGl(itsCCFragmentsFattyAcidChkBx
                                .isSelected());
                itsMSMSDataSearchParameters
                        .setPolarity((String) itsMSAndMSMSPolarityComboBox
                                .getSelectedItem());
                // At most one radio button is selected in the enabled list. Its text becomes the
                // mode value for that polarity, the other polarity's value is cleared, and the MS
                // object gets it as a one-element adduct list.
                List ionValueListL = new ArrayList();
                if (itsMSAndMSMSPolarityComboBox.getSelectedItem().equals(
                        MenuBundle.getValue("POSITIVE"))) {
                    JRadioButton radioButtonL = null;
                    for (int i = 0; i < itsMSMSPositiveModeList.size(); i++) {
                        radioButtonL = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList
                                .getModel().getElementAt(i);
                        if (radioButtonL.isSelected()) {
                            itsMSMSDataSearchParameters.setNegativeModeValue(null);
                            itsMSMSDataSearchParameters.setPositiveModeValue(radioButtonL.getText());
                            ionValueListL.add(radioButtonL.getText());
                        }
                    }
                } else {
                    JRadioButton radioButtonL = null;
                    for (int i = 0; i < itsMSMSNegativeModeList.size(); i++) {
                        radioButtonL = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList
                                .getModel().getElementAt(i);
                        if (radioButtonL.isSelected()) {
                            itsMSMSDataSearchParameters.setPositiveModeValue(null);
                            itsMSMSDataSearchParameters.setNegativeModeValue(radioButtonL.getText());
                            ionValueListL.add(radioButtonL.getText());
                        }
                    }
                }
                /* Set the positive or negative mode of Ions in list */
                itsMSDataSearchParameters.setAdductList(ionValueListL);
                /* Set Template Name */
                if (itsMSAndMSMSTemplateNameComboBox.getSelectedIndex() > 0) {
                    // Template check against the MS/MS template file, as in the MS branch.
                    if (isTemplateAndDlgParamSame(false)) {
                        itsMSMSDataSearchParameters
                                .setTemplateName((String) itsMSAndMSMSTemplateNameComboBox
                                        .getSelectedItem());
                    } else {
                        itsMSMSDataSearchParameters.setTemplateName("");
                    }
                } else {
                    itsMSDataSearchParameters.setTemplateName("");
                }
                /* Search only for the specified ion value */
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSDataSearchParameters
                            .setIsCefSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx
                                    .isSelected());
                    itsMSMSDataSearchParameters
                            .setIsCefSpecifiedIonBasedSearch(itsMSAndMSMSSearchSpecifiedIonChkBx
                                    .isSelected());
                }
                /* Set filter lipid parameter for MS and MSMS both and Ms parameters */
                msmsFilterLipidsParameters.setIsToSetDefaultParameters(false);
                // After the MS/MS filter object's setIsToSetDefaultParameters flag is turned off,
                // both parameter objects receive that same object.
                itsMSDataSearchParameters
                        .setFilterLipidsParameters(msmsFilterLipidsParameters);
                itsMSMSDataSearchParameters
                        .setFilterLipidsParameters(msmsFilterLipidsParameters);
                //Set the categories lists for both MS and MS/MS as per the selection
                itsMSDataSearchParameters
                        .setCategoryClassSubClassMap(msAndMsmsSelectedCategoryClassSubClassMap);
                itsMSMSDataSearchParameters.setCategoryClassSubClassMap(msAndMsmsSelectedCategoryClassSubClassMap);
            }
        } catch (TKOutOfRangeException tkOutOfRangeException) {
            tkOutOfRangeException.printStackTrace();
        }
        return true;
    }

    /**
     * In an application that is not activated, the dialog is locked to positive polarity with the
     * positive hydrogen adduct and one named category on each panel; templates, polarity, class
     * and sub-class boxes and Edit are disabled. It then shows the dialog and returns itsOption,
     * which the search thread sets to 0 on success.
     */
    @Override
    public int showDlg() {
        if (!itsTopFrame.getApp().isActivated()) {
            itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
            for (int j = 0; j < itsMSPositiveModeList.size(); j++) {
                JCheckBox checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList
                        .getModel().getElementAt(j);
                if (checkBoxL.getText().equals(MenuBundle
                        .getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                    checkBoxL.setSelected(true);
                }
            }
            itsMSPositiveModeCheckBoxList.setEnabled(false);
            itsMSNegativeModeCheckBoxList.setEnabled(false);
            itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE"));
            for (int j = 0; j < itsMSMSPositiveModeList.size(); j++) {
                JRadioButton radioButtonL = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList
                        .getModel().getElementAt(j);
                if (radioButtonL.getText().equals(MenuBundle
                        .getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
                    radioButtonL.setSelected(true);
                }
            }
            itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
            itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
            msSelectUnSelectCategoryCheckBox.setEnabled(false);
            msSelectUnSelectClassCheckBox.setEnabled(false);
            msSelectUnSelectSubClassCheckBox.setEnabled(false);
            msAndMsmsSelectUnSelectCategoryCheckBox.setEnabled(false);
            msAndMsmsSelectUnSelectClassCheckBox.setEnabled(false);
            msAndMsmsSelectUnSelectSubClassCheckBox.setEnabled(false);
            for (int j = 0; j < itsMSCategoryObjArray.length; j++) {
                JCheckBox categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(j);
                if (categoryCheckBoxL.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))) {
                    categoryCheckBoxL.setSelected(true);
                } else {
                    categoryCheckBoxL.setSelected(false);
                }
                categoryCheckBoxL.setEnabled(false);
            }
            for (int j = 0; j < itsMSAndMSMSCategoryObjArray.length; j++) {
                JCheckBox categoryCheckBoxL = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(j);
                if (categoryCheckBoxL.getName().equals(MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME"))) {
                    categoryCheckBoxL.setSelected(true);
                } else {
                    categoryCheckBoxL.setSelected(false);
                }
                categoryCheckBoxL.setEnabled(false);
            }
            itsMSTemplateNameComboBox.setEnabled(false);
            itsMSPolarityComboBox.setEnabled(false);
            for (int i = 0; i < itsMSClassObjArray.length; i++) {
                ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            itsMSAndMSMSTemplateNameComboBox.setEnabled(false);
            itsMSAndMSMSPolarityComboBox.setEnabled(false);
            for (int i = 0; i < itsMSAndMSMSClassObjArray.length; i++) {
                ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            for (int i = 0; i < msSubClassObjArray.length; i++) {
                ((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            for (int i = 0; i < msAndMsmsSubClassObjArray.length; i++) {
                ((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
            }
            itsEditButton.setEnabled(false);
        }
        setVisible(true);
        return itsOption;
    }
	
	/**
	 * Handles the dialog's buttons: starting a search, help, the database
	 * selector, editing a profile row, specifying a range, importing ion
	 * species and filtering lipids.
	 */
	protected void actions(ActionEvent theAE)
	{
		try
		{
			// Each command is matched against its bundle label. The branches are separate ifs, so
			// only the matching one runs as long as the labels differ.
			String aActionCommand = theAE.getActionCommand();
			if (aActionCommand.equals(MenuBundle.getValue("SEARCH_LBL")))
			{
				// At least one counted check is required; the counters are tested, not the map.
				if((itsCheckedMSLevelOneProfileCounter==0)&&(itsCheckedMSLevelTwoProfileCounter==0))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				// MS and MS/MS validation. Each failed check shows a message, focuses the field
				// and returns without searching.
				if (!itsMSSearchRadioButton.isSelected())
				{
				
					// Empty text or a lone dot counts as no value; after that, validateText must
					// accept the field.
					if (itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim().equals(
					"")
					|| itsMSAndMSMSPrecIonErrorTolTxtFld.getText().trim()
					.equals("."))
					{
						JOptionPane
						.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}
					if (!itsMSAndMSMSPrecIonErrorTolTxtFld.validateText())
					{
						itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
						return;
					}
					// The fragment tolerance bounds are reset to the selected unit before its text
					// is validated.
					if (itsMSAndMSMSErrTolDARadioBtn.isSelected())
					{
						itsMSAndMSMSErrorTolTxtFld
								.setMinimumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMinDa());
						itsMSAndMSMSErrorTolTxtFld
								.setMaximumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMaxDa());

					} else if (itsMSAndMSMSErrTolMDARadioBtn.isSelected())
					{
						itsMSAndMSMSErrorTolTxtFld
								.setMinimumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMinMda());
						itsMSAndMSMSErrorTolTxtFld
								.setMaximumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMaxMda());
					} else
					{
						itsMSAndMSMSErrorTolTxtFld
								.setMinimumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMinPpm());
						itsMSAndMSMSErrorTolTxtFld
								.setMaximumValue(itsMSMSDataSearchParameters
										.getMsmsErrorToleranceMaxPpm());
					}
					if (itsMSAndMSMSErrorTolTxtFld.getText().trim().equals("")
							|| itsMSAndMSMSErrorTolTxtFld.getText().trim()
									.equals("."))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("ENTER_MSMS_ERR_TOL"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}
					if (!itsMSAndMSMSErrorTolTxtFld.validateText())
					{
						itsMSAndMSMSErrorTolTxtFld.grabFocus();
						return;
					}
					// Relative mode keeps the template maximum, while value mode allows up to
					// 1E08.
					if (itsMSAndMSMSRelativeRadioBtn.isSelected())
					{
						itsMSAndMSMSThresholdIntensityTextField
								.setMaximumValue(itsMSDataSearchParameters
										.getThresholdValueMax());
					} else
					{
						itsMSAndMSMSThresholdIntensityTextField
								.setMaximumValue(1E08F);
					}
					// An empty threshold is allowed and is stored as 0 by setValues.
					if (!itsMSAndMSMSThresholdIntensityTextField.getText()
							.trim().equals(""))
					{
						if (!itsMSAndMSMSThresholdIntensityTextField
								.validateText())
						{
							itsMSAndMSMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}if(itsIsSLEEClient&&!itsIsLCMSHTPSearch){
						
						
						// An enabled retention time needs a value within the MS/MS parameters'
						// minimum and maximum, both inclusive. For example, with limits of 0.1 and
						// 5, an entry of 7 is refused and the field cleared.
						if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
						{
							if(itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals("")||itsRetentionTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText())<itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())||(Double.parseDouble(itsRetentionTimeFieldForMSANDMSMS.getText())>itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								DecimalFormat df=new DecimalFormat("#.####");
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								
								itsRetentionTimeFieldForMSANDMSMS.setText("");
								itsRetentionTimeFieldForMSANDMSMS.grabFocus();
								df = null;
								return ;
							}
						}	
						// The same rule applies to drift time with its own limits.
						if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
						{
							if(itsDriftTimeFieldForMSANDMSMS.getText().trim().equals("")||itsDriftTimeFieldForMSANDMSMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText())<itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())||(Double.parseDouble(itsDriftTimeFieldForMSANDMSMS.getText())>itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat df=new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMSANDMSMS.setText("");
								itsDriftTimeFieldForMSANDMSMS.grabFocus();
								df = null;
								return ;
							}
						}
					}if (itsMSAndMSMSPolarityComboBox.getSelectedIndex()==0) {

					
					JOptionPane
							.showMessageDialog(itsParentFrame, MSGBundle
									.getValue("SELECT_POLARITY"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
					itsMSAndMSMSPolarityComboBox.grabFocus();
					return;
				}
				// One adduct radio button must be selected in the list for the chosen polarity.
				boolean isRadioButtonSelected = false;
				JRadioButton aRadioButton = null;
				if (itsMSAndMSMSPolarityComboBox.getSelectedItem()
						.equals(MenuBundle.getValue("POSITIVE")))
				{
				
					for (int j = 0; j < itsMSMSPositiveModeList.size(); j++)
					{
						aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList
								.getModel().getElementAt(j);
						if (aRadioButton.isSelected())
						{
							isRadioButtonSelected = true;
						}
					}
				} else 
				{
					for (int j = 0; j < itsMSMSNegativeModeList.size(); j++)
					{
						aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList
								.getModel().getElementAt(j);
						if (aRadioButton.isSelected())
						{
							isRadioButtonSelected = true;
						}
					}
				}
				aRadioButton = null;
				if (!isRadioButtonSelected)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							.getValue("SELECT_ION_MODE"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				// Collect the selected category -> class -> sub class names
				msAndMsmsSelectedCategoryClassSubClassMap = new HashMap();
				// Walks checked categories, their checked classes and those classes' checked
				// sub-classes through the index ranges. A checked class with no checked sub-class,
				// or a checked category with no checked class, stops the search. For example,
				// category L with classes 0 to 2, where only class 1 is checked with sub-classes 4
				// and 5, gives {L: {class1: [sub4, sub5]}}.
				List classNameIndexListL = null;
				List subClassIndexListL = null;
				List selectedSubClassListL = new ArrayList();
				Map selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
				JCheckBox categoryCheckBoxL = null;
				JCheckBox classCheckBoxL = null;
				JCheckBox subClassCheckBoxL = null;
				// List position i is taken to be the i-th category in the map's keySet order,
				// which is how the list was built.
				for (int i = 0; i < msAndMsmsCategoryClassSubClassNameMap.size(); i++) 
				{
					categoryCheckBoxL = (JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i);
					if(categoryCheckBoxL.isSelected())
					{
						classNameIndexListL = (List)msAndMsmsCategoryNameClassIndexMap.get(categoryCheckBoxL.getName());
						int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
						int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
						for(int j=startIndexOfClassL; j<= endIndexOfClassL; j++)
						{
							classCheckBoxL = (JCheckBox)itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(j);
							if(classCheckBoxL.isSelected())
							{
								subClassIndexListL = (List)msAndMsmsClassSubClassIndexMap.get(j);
								int startIndexOfSubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
								int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
								for(int k= startIndexOfSubClassL; k<= endIndexOfSubClassL; k++)
								{
									subClassCheckBoxL = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(k);
									if(subClassCheckBoxL.isSelected())
									{
										selectedSubClassListL.add(subClassCheckBoxL.getName());
									}
								}
								if(selectedSubClassListL.size() == 0)
								{
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),
			                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									return;
								}
								selectedClassSubClassCheckBoxMapL.put(classCheckBoxL.getName(), selectedSubClassListL);
								// A new list per class, so each class keeps its own sub-class list
								// in the map.
								selectedSubClassListL = new ArrayList();
							}
						}
                        if(selectedClassSubClassCheckBoxMapL.size() == 0)
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),
	                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						msAndMsmsSelectedCategoryClassSubClassMap.put(categoryCheckBoxL.getName(), selectedClassSubClassCheckBoxMapL);
						selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
					}
				}
				if(msAndMsmsSelectedCategoryClassSubClassMap.size() == 0)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),
	                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
				
			}
			else {

					
					// MS validation mirrors the MS/MS checks on the MS panel's fields. Adducts
					// here are check boxes, and at least one must be ticked.
					if (itsMSRelativeRadioBtn.isSelected())
					{
						itsMSThresholdIntensityTextField
								.setMaximumValue(itsMSDataSearchParameters
										.getThresholdValueMax());
					} else
					{
						itsMSThresholdIntensityTextField
								.setMaximumValue(1E08F);
					}
					if (itsMSErrorToleranceTextField.getText().trim().equals("")
							|| itsMSErrorToleranceTextField.getText().trim()
									.equals("."))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("SELECT_ERROR_TOLERANCE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}
					if (!itsMSErrorToleranceTextField.validateText())
					{
						itsMSErrorToleranceTextField.grabFocus();
						return;
					}
					if (!itsMSThresholdIntensityTextField.getText().trim()
							.equals(""))
					{
						if (!itsMSThresholdIntensityTextField.validateText())
						{
							itsMSThresholdIntensityTextField.grabFocus();
							return;
						}
					}
					if (itsMSPolarityComboBox.getSelectedIndex()==0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("SELECT_POLARITY"), 
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSPolarityComboBox.grabFocus();
						return;
					}if(itsIsSLEEClient&&!itsIsLCMSHTPSearch){
						
						
						if(itsRetentionTimeCheckBoxForMS.isSelected())
						{
							if(itsRetentionTimeFieldForMS.getText().trim().equals("")||itsRetentionTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsRetentionTimeFieldForMS.getText())<itsMSDataSearchParameters.getMinimumRetentionTimeTolerance())||(Double.parseDouble(itsRetentionTimeFieldForMS.getText())>itsMSDataSearchParameters.getMaximumRetentionTimeTolerance()))
							{
								DecimalFormat df=new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSDataSearchParameters.getMaximumRetentionTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								
								itsRetentionTimeFieldForMS.setText("");
								itsRetentionTimeFieldForMS.grabFocus();
								df = null;
								return ;
							}
						}	
						if(itsDriftTimeCheckBoxForMS.isSelected())
						{
							if(itsDriftTimeFieldForMS.getText().trim().equals("")||itsDriftTimeFieldForMS.getText().trim().equals(MenuBundle.getValue("DOT")))
							{
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();
								return ;
							}else if((Double.parseDouble(itsDriftTimeFieldForMS.getText())<itsMSDataSearchParameters.getMinimumDriftTimeTolerance())||(Double.parseDouble(itsDriftTimeFieldForMS.getText())>itsMSDataSearchParameters.getMaximumDriftTimeTolerance()))
							{
								DecimalFormat df=new DecimalFormat("#.####");
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+df.format(itsMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")+df.format(itsMSDataSearchParameters.getMaximumDriftTimeTolerance())+".",PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsDriftTimeFieldForMS.setText("");
								itsDriftTimeFieldForMS.grabFocus();
								df = null;
								return ;
							}
						}
					}
					boolean isCheckBoxSelected = false;
					JCheckBox checkBoxL = null;
					if (itsMSPolarityComboBox.getSelectedItem()
							.equals(MenuBundle.getValue("POSITIVE")))
					{
						for (int j = 0; j < itsMSPositiveModeList.size(); j++)
						{
							checkBoxL = (JCheckBox) itsMSPositiveModeCheckBoxList
									.getModel().getElementAt(j);
							if (checkBoxL.isSelected())
							{
								isCheckBoxSelected = true;
							}
						}
						checkBoxL = null;
						if (!isCheckBoxSelected)
						{
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("SELECT_LIST_VALUE"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					} else 
					{
						for (int j = 0; j < itsMSNegativeModeList.size(); j++)
						{
							checkBoxL = (JCheckBox) itsMSNegativeModeCheckBoxList
									.getModel().getElementAt(j);
							if (checkBoxL.isSelected())
							{
								isCheckBoxSelected = true;
							}
						}
						checkBoxL = null;
						if (!isCheckBoxSelected)
						{
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("SELECT_LIST_VALUE"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
					
					// Collect the selected category -> class -> sub class names
					msSelectedCategoryClassSubClassMap = new HashMap();
					// Same category, class and sub-class collection as for MS and MS/MS, on the MS
					// lists.
					List classNameIndexListL = null;
					List subClassIndexListL = null;
					List selectedSubClassListL = new ArrayList();
					Map selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
					JCheckBox categoryCheckBoxL = null;
					JCheckBox classCheckBoxL = null;
					JCheckBox subClassCheckBoxL = null;
					for (int i = 0; i < msCategoryClassSubClassNameMap.size(); i++) 
					{
						categoryCheckBoxL = (JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i);
						if(categoryCheckBoxL.isSelected())
						{
							classNameIndexListL = (List)msCategoryNameClassIndexMap.get(categoryCheckBoxL.getName());
							int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
							int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
							for(int j= startIndexOfClassL; j<= endIndexOfClassL; j++)
							{
								classCheckBoxL = (JCheckBox)itsMSClassCheckBoxList.getModel().getElementAt(j);
								if(classCheckBoxL.isSelected())
								{
									subClassIndexListL = (List)msClassSubClassIndexMap.get(j);
									int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
									int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
									for(int k= startIndexOfsubClassL; k<= endIndexOfSubClassL; k++)
									{
										subClassCheckBoxL = (JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(k);
										if(subClassCheckBoxL.isSelected())
										{
											selectedSubClassListL.add(subClassCheckBoxL.getName());
										}
									}
									if(selectedSubClassListL.size() == 0)
									{
										JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),
				                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
										return;
									}
									selectedClassSubClassCheckBoxMapL.put(classCheckBoxL.getName(), selectedSubClassListL);
									selectedSubClassListL = new ArrayList();
								}
							}
	                        if(selectedClassSubClassCheckBoxMapL.size() == 0)
							{
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),
		                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}
							msSelectedCategoryClassSubClassMap.put(categoryCheckBoxL.getName(), selectedClassSubClassCheckBoxMapL);
							selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
						}
					}
					if(msSelectedCategoryClassSubClassMap.size() == 0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),
                                PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					
					
					// An MS search needs at least one MS-level-one profile, so selections made
					// only of MS/MS profiles are refused.
					if((itsCheckedMSLevelOneProfileCounter==0)
                	   && itsCheckedMSLevelTwoProfileCounter>0){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("SEARCH_CANNOT_BE_PERFORMED"),	
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				// The search runs on its own thread. The progress dialog cannot be stopped or
				// closed by the user, and HTPSearchPrgBar disposes it.
				SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");
				HTPSearchPrgBar searchButtonPrgBarClassL = new HTPSearchPrgBar(slProgressBarDlgL);
				Thread threadL = new Thread(searchButtonPrgBarClassL);
				threadL.start();
				slProgressBarDlgL.disableStopOrCloseButton();
				slProgressBarDlgL.showSLProgressBarDlg();
			}
			if (aActionCommand.equals(MenuBundle.getValue("HELP")))
			{
				itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpIndex);
				itsHelpDialog.showHelp();
			}if (aActionCommand.equals(MenuBundle.getValue("DATABASE_BUTTON")))
			{	
                
				// The selector is kept so that setValues can read its name list.
				itsDbNameSelectDlg=new SelectDataBaseDlg(itsParentFrame);
				
			}	if (aActionCommand.equals(MenuBundle.getValue("EDIT_LBL")))
			{
				// Changes the precursor m/z, the charge state and, for MS/MS rows outside
				// isAgilentHTPSearch, the ion species of the selected row; whether the row is
				// checked stays the same.
				if(itsProfileTable.getSelectedRow() != -1)
				{
					int selectedRowL = itsProfileTable.getSelectedRow();
					String precursorValueL = (String)itsProfileTable.getValueAt(selectedRowL, itsPrecursorMZColIndex);
	                String ionSpeciesValueL = "";
					String chargeStateValueL = (String)itsProfileTable.getValueAt(selectedRowL, itsChargeStateColIndex);
					// The MS level string is parsed as an integer; a level above 1 makes the row
					// an MS/MS row.
					boolean isMsmsTypeProfileL = Integer.parseInt((String)itsProfileTable.getValueAt(selectedRowL,itsMSLevelColIndex))>1?true:false;
					if(!isAgilentHTPSearch && isMsmsTypeProfileL)
					{
						ionSpeciesValueL = (String)itsProfileTable.getValueAt(selectedRowL, itsIonSpeciesColIndex);
					}
					HTPEditDlg  editPrecusorMzChargeStateDlgL = new HTPEditDlg(itsTopFrame, itsLipidParamXMLParser, precursorValueL,chargeStateValueL,ionSpeciesValueL,isAgilentHTPSearch, itsHelpIndex, itsIsLCMSHTPSearch, isMsmsTypeProfileL);
					
					int editDialogOptionL = editPrecusorMzChargeStateDlgL.showDlg();

					if(editDialogOptionL == 0)
					{
						itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getPrecursorIonMZValue(), selectedRowL, itsPrecursorMZColIndex);
						itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getChargeStateValue(), selectedRowL, itsChargeStateColIndex);
						if(!isAgilentHTPSearch && isMsmsTypeProfileL)
						{
							itsProfileTable.getModel().setValueAt(editPrecusorMzChargeStateDlgL.getIonSpeciesValue(), selectedRowL, this.itsIonSpeciesColIndex);
						}
						// The profile number comes from the model's hidden column and is recorded
						// once in itsEditedProfileNoList.
						int profileNumberL = ((Integer)itsHTPLipidSearchTableModel.getValueAt(selectedRowL, itsProfileNoHiddenColIndex)).intValue();
						if(!itsEditedProfileNoList.contains(profileNumberL))
						{
							itsEditedProfileNoList.add(profileNumberL);
						}
					}
				}
			}
			if (aActionCommand.equals(MenuBundle.getValue("SPECIFY_RANGE")))
			{
				// At the limit the range dialog is not opened.
				if(itsNoOfSelectedProfilesCounter == itsMaxProfileAllowedCount)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")
							+" "+ itsMaxProfileAllowedCount+" " + MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),
                            PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				HTPSpecifyRangeDlg specifyRangeDlgL = new HTPSpecifyRangeDlg(itsTopFrame);
				if (specifyRangeDlgL.showDlg() == 0)
				{
					// Asking for MS/MS scans with no ID in MS and MS/MS mode also turns on
					// fragment matching and the specified-ion option of the current mode.
					if(itsMSAndMSMSSearchRadioButton.isSelected() && specifyRangeDlgL.isMsmsScansWithNoIdCheckBoxChecked())
					{
						itsMSAndMSMSMatchFragmentIonsChkBx.setSelected(true);
                        if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch)
                        {
                            itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setSelected(true);
                        }
                        else
                        {
                            itsMSAndMSMSSearchSpecifiedIonChkBx.setSelected(true);
                        }
					}
					// Rows skipped by the range check for lacking a precursor m/z are listed in
					// the message log.
					if(specifyRangeDlgL.getProfileNamesNoPrecursorMZStringBfr().length()!=0){
						PApplication.itsMessageDoc.clear();
						PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
						PApplication.itsMessageDoc.insertNormalMsg("\n"+specifyRangeDlgL.getProfileNamesNoPrecursorMZStringBfr());
						
						ViewLog viewLogL = new ViewLog(itsTopFrame);
						viewLogL.showLog(false);
					}
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+ itsNoOfSelectedProfilesCounter+ "/" +itsTotalNoOfProfiles); 
				}
			}if (aActionCommand.equals(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL")))
			{
				// The import runs on its own thread with a progress dialog; when no row received
				// an ion species, an error is shown.
				ImportIonSpeciesDlg importIonSpeciesDlgL = new ImportIonSpeciesDlg();
				if(importIonSpeciesDlgL.showDlg() == 0)
				{
					SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"),"");
					HTPSearchMatchPrecursoMZAdductPrgBar searchButtonPrgBarClassL = new HTPSearchMatchPrecursoMZAdductPrgBar(slProgressBarDlgL
																																, importIonSpeciesDlgL.getPrecursorMZErrorToleranceValue()
																																, importIonSpeciesDlgL.getIsRetentionTimeToBeMatch()
																																, importIonSpeciesDlgL.getRetentionTimeErrorToleranceValue()
																																, importIonSpeciesDlgL.getSelectedFilePath()
																																);
					Thread threadL = new Thread(searchButtonPrgBarClassL);
					threadL.start();
					slProgressBarDlgL.disableStopOrCloseButton();
					slProgressBarDlgL.showSLProgressBarDlg();
					// When the progress dialog reports option 2, the import thread is stopped.
					if (slProgressBarDlgL.getOption() == 2) {
	                    threadL.stop();
	                }
					if(!searchButtonPrgBarClassL.getIsAnyMatchFound())
					{
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_MATCH_FOUND"),
							     PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					    return;
					}
				}
			}
			if (aActionCommand.equals(MenuBundle.getValue("FILTER_LIPIDS_TITLE")))
			{
				FilterLipidsDialog filterLipidsDialogL= null;
				// The filter dialog edits the visible panel's settings; a return of 0 replaces
				// them, and any other result keeps the old object.
				if(itsMSSearchRadioButton.isSelected())
				{
					filterLipidsDialogL= new FilterLipidsDialog(itsParentFrame,false, msFilterLipidsParameters);
					filterLipidsDialogL.createDialog();
					if (filterLipidsDialogL.showDlg() == 0)
					{
						msFilterLipidsParameters = filterLipidsDialogL.getFilterLipidsParameters();
					}
				}
				else
				{
					filterLipidsDialogL= new FilterLipidsDialog(itsParentFrame,true,msmsFilterLipidsParameters);
					filterLipidsDialogL.createDialog();
					if (filterLipidsDialogL.showDlg() == 0)
					{
						msmsFilterLipidsParameters = filterLipidsDialogL.getFilterLipidsParameters();
					}
				}
				
			}
		} catch (Exception theException)
		{
			theException.printStackTrace();
		}
	}
	/**
	 * Returns the text of the first selected format button, testing HTML, then CSV, then the third
	 * button, or an empty string when none is selected.
	 */
	public String getFileFormat() {
		
		String fileFormatL = "";

		if (itsHTMLRadioButton.isSelected()) {
			
			fileFormatL = itsHTMLRadioButton.getText();

		} else if(itsCSVRadioButton.isSelected()) {
			
			fileFormatL = itsCSVRadioButton.getText();

		} else if(itsMSExcelRadioButton.isSelected()) {
			
			fileFormatL = itsMSExcelRadioButton.getText();
		
		}
		return fileFormatL;
	}

	public GenerateHtpReportParameters getGenerateReportHTPSearchResultsParam() {

		return itsGenerateReportHTPSearchResultsParam;
	}

	public GenerateHtpReportParameters getGenerateReportWatersMSHTPSearchResultsParam() {

		return itsGenerateReportWatersMSHTPSearchResultsParam;
	}

	public GenerateHtpReportParameters getGenerateReportWatersMSAndMSMSHTPSearchResultsParam() {

		return itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
	}

	/**
	 * Deserializes one object from the file, resolving only class names that
	 * isPermittedTemplateClass accepts. Any failure, including a rejected class, returns null.
	 */
	private Object readObjectFromFile(String filePath) {
		Object readObjectL = null;
		try {
			ObjectInputStream objectInputStreamL = new ObjectInputStream(
					new FileInputStream(filePath)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Each class descriptor in the stream is checked before loading. A rejected
					// name throws InvalidClassException, which the catch turns into null.
					if (!isPermittedTemplateClass(desc.getName())) {
						throw new InvalidClassException(desc.getName(),
								"Unexpected class in template file");
					}
					return super.resolveClass(desc);
				}

				@Override
				protected Class<?> resolveProxyClass(String[] interfaces)
						throws IOException, ClassNotFoundException {
					// Dynamic proxy classes are checked through every interface name they list.
					for (String anInterface : interfaces) {
						if (!isPermittedTemplateClass(anInterface)) {
							throw new InvalidClassException(anInterface,
									"Unexpected class in template file");
						}
					}
					return super.resolveProxyClass(interfaces);
				}
			};

			readObjectL = objectInputStreamL
					.readObject();
			objectInputStreamL.close();

		} catch (Exception exception) {

			return null;
		}
		return readObjectL;
	}

	/**
	 * Accepts names under "java." or "com.braderen.". Array names are unwrapped first, so
	 * "[[Ljava.util.List;" is checked as "java.util.List".
	 */
	private static boolean isPermittedTemplateClass(String theClassName) {
		String aName = theClassName;
		boolean isArray = false;
		// Leading brackets mark array dimensions and are stripped. For example, '[I' becomes 'I',
		// a one-letter primitive element type, which is accepted.
		while (aName.startsWith("[")) {
			aName = aName.substring(1);
			isArray = true;
		}
		if (isArray) {
			if (aName.length() == 1) {
				return true;
			}
			if (aName.startsWith("L") && aName.endsWith(";")) {
				aName = aName.substring(1, aName.length() - 1);
			}
		}
		// Plain names pass only with one of the two prefixes; for example, java.util.HashMap
		// passes and org.example.Thing does not.
		return aName.startsWith("java.") || aName.startsWith("com.braderen.");
	}

	/**
	 * Returns the dialog's own map, so the caller sees the rows left after the search thread's
	 * removals.
	 */
	public Map getCheckedProfilesMap() {
		return itsCheckedProfileNoProfileDataVectorMap;
	}

	public MsSearchParameters getMsDataSearchParameter() {
		return itsMSDataSearchParameters;
	}

	public MsmsSearchParameters getMsmsDataSearchParameter() {
		return itsMSMSDataSearchParameters;
	}

	/**
	 * Filled by the search thread; they are replaced by new empty lists when a search is
	 * abandoned, so they are meant to be read after the dialog has closed.
	 */
	public List getRejectedProfileNosForValueIntensityList() {

		return itsRejectedProfileNosListForIntensity;
	}

	public List getRejectedProfileNosForPrecursorMzList() {
		return itsRejectedProfileNosListForPrecursorMZ;
	}

	public int getTotalNoOfProfilesSelected() {
		return itsNoOfSelectedProfilesCounter;
	}

	public int getNoOfMsProfilesSelectedCount() {
		return itsCheckedMSLevelOneProfileCounter;
	}

	public int getNoOfMsmsProfilesSelectedCount() {
		return itsCheckedMSLevelTwoProfileCounter;
	}
	
	public JCheckBox getGenerateReportAfterHtpChkBox() {
		return itsGenerateReportAfterHTPChkBox;
	}
	
	public boolean isMsSearchRadioButtonSelected() {
		return itsMSSearchRadioButton.isSelected();
	}

	public Map<Integer, Integer> getRejectedRTDTProfileNoMSLevelMap() {
		return itsRejectedRTDTProfileNoMSLevelMap;
	}

	/**
	 * Compares the search parameters stored in the selected template file with
	 * the parameters currently held by the dialog.
	 */
	private boolean isTemplateAndDlgParamSame(boolean isMsSearchParameter) {

		// The template path is built from the selected combo item, so a real template must be
		// selected before this is called.
		String aTemplateName = "";
		String aDestinationFolder = "";
		if(isMsSearchParameter) {
			aTemplateName = (String) itsMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSSEARCH_FOLDER");
		}
		else {
			aTemplateName = (String) itsMSAndMSMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder = FileBundle.getValue("MSMSSEARCH_FOLDER");
		
			}
		
		
		final String FILE_SEPARATOR = System
				.getProperty("file.separator");
		String aTemplateFilePath = System.getProperty("user.dir")
				+ FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
				+ FILE_SEPARATOR + aDestinationFolder
				+ FILE_SEPARATOR + aTemplateName
				+ MenuBundle.getValue("DAT_EXTENTION");

		if(isMsSearchParameter){
			// The cast throws if the file holds another type. A null from readObjectFromFile counts
			// as a template that differs from the dialog.
			MsSearchParameters aMSDataSearchParameters = (MsSearchParameters) readObjectFromFile(aTemplateFilePath);
			if (aMSDataSearchParameters == null) {
				return false;
			}
			// Checks in order: unit, tolerance, relative flag, threshold, polarity, adduct list
			// and category map, and returns false on the first difference. Floats must be exactly
			// equal, and the adduct lists must hold the same names in the same order.
			if (aMSDataSearchParameters.getErrorToleranceUnit().equals(
					itsMSDataSearchParameters.getErrorToleranceUnit())) {
				if (aMSDataSearchParameters.getErrorTolerance() != itsMSDataSearchParameters
						.getErrorTolerance()) {
					return false;
				}
				if (aMSDataSearchParameters.getIsThresholdRelativeIntensity() == itsMSDataSearchParameters
						.getIsThresholdRelativeIntensity()) {
					if (aMSDataSearchParameters.getThresholdValue() != itsMSDataSearchParameters
							.getThresholdValue()) {
						return false;
					}
					if (aMSDataSearchParameters.getPolarity().equals(
							itsMSDataSearchParameters.getPolarity())) {
						if (aMSDataSearchParameters.getAdductList().equals(
								itsMSDataSearchParameters.getAdductList())) {
							if (!itsMSDataSearchParameters
									.getCategoryClassSubClassMap().equals(
											aMSDataSearchParameters
													.getCategoryClassSubClassMap())) {
								return false;
							} 
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			// MS/MS comparison: precursor unit and value, fragment unit and value, polarity, then
			// the adduct value of that polarity and the category map.
			MsmsSearchParameters aMSMSDataSearchParameters = (MsmsSearchParameters) readObjectFromFile(aTemplateFilePath);

			if (aMSMSDataSearchParameters.getPrecursorIonUnit().equals(
					itsMSMSDataSearchParameters.getPrecursorIonUnit())) {
				if (aMSMSDataSearchParameters.getPrecursorIonErrTolValue() != itsMSMSDataSearchParameters
						.getPrecursorIonErrTolValue()) {
					return false;
				}
				if (aMSMSDataSearchParameters.getMsmsErrTolUnit().equals(
						itsMSMSDataSearchParameters.getMsmsErrTolUnit())) {
					if (aMSMSDataSearchParameters.getMsmsErrTolValue() != itsMSMSDataSearchParameters
							.getMsmsErrTolValue()) {
						return false;
					}
					if (aMSMSDataSearchParameters.getPolarity().equals(
							itsMSMSDataSearchParameters.getPolarity())) {
						if (itsMSMSDataSearchParameters.getPolarity().equals(
								MenuBundle.getValue("POSITIVE"))) {
							if (!aMSMSDataSearchParameters
									.getPositiveModeValue().equals(
											itsMSMSDataSearchParameters
													.getPositiveModeValue())) {
								return false;
							}
							if (!itsMSMSDataSearchParameters
									.getCategoryClassSubClassMap().equals(
											aMSMSDataSearchParameters
													.getCategoryClassSubClassMap())) {
								return false;
							}
						} else {
							if (!aMSMSDataSearchParameters
									.getNegativeModeValue().equals(
											itsMSMSDataSearchParameters
													.getNegativeModeValue())) {
								return false;
							}
							if (!itsMSMSDataSearchParameters
									.getCategoryClassSubClassMap().equals(
											aMSMSDataSearchParameters
													.getCategoryClassSubClassMap())) {
								return false;
							}
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * The box exists only outside isAgilentHTPSearch and itsIsLCMSHTPSearch.
	 */
	public boolean getIsSearchSpecifiedIonIgnoringImportedIon() {

		return itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.isSelected();
	}

	/**
	 * @return true when the MS search takes the specified ion
	 */
	public boolean getIsMSSearchSpecifiedIonSelected() {
		return itsMSSearchSpecifiedIonChkBx.isSelected();
	}

	public boolean getIsCCFragmentsFattyAcid() {

		return itsCCFragmentsFattyAcidChkBx.isSelected();
	}

	/**
	 * Gives every visible column except the last, the check box column, the model's sort header
	 * renderer and arrow images; the check box header is set separately.
	 */
	private void setHeaderImages() {

		HTPLipidSearchModel aHTPLipidSearchModel = (HTPLipidSearchModel) itsProfileTable
				.getModel();

		
		SortButtonRenderer aHeaderRenderer = aHTPLipidSearchModel
				.getHeaderRenderer();

		for (int aIndexCounter = 0; aIndexCounter < itsProfileTable.getColumnCount() - 1; aIndexCounter++) {
			itsProfileTable.getColumnModel().getColumn(aIndexCounter)
					.setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(aIndexCounter, "ArrowDown.gif",
					"ArrowUp.gif", "");
		}
	}

	/**
	 * Registered for Object cells, so it renders the text columns. It returns the renderer itself
	 * after the base class has set the text.
	 */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer
			implements TableCellRenderer {

		/**
		 * Colours the cell: white on grey when selected, otherwise alternating
		 * row backgrounds.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component aCell = null;
			super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			aCell = (Component) this;

			aCell.setForeground(Color.black);
			if (isSelected) {
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));

			} else {
				if ((row % 2 == 0)) {
					aCell.setBackground(new Color(255, 255, 234));

				} else {
					aCell.setBackground(new Color(237, 248, 255));
				}

			}

			return aCell;
		}}

	/**
	 * Editor for cells whose value is itself a JComponent. That component is returned as both the
	 * editor and the value, so editing acts on the embedded component directly.
	 */
	private class ProfileTableCellEditor implements TableCellEditor,
			Serializable {

		/**
		 * Listeners kept in the EventListenerList layout of class and listener pairs.
		 */
		protected EventListenerList aListenerList = new EventListenerList();

		/**
		 * One ChangeEvent, created on first use and reused for every notification.
		 */
		protected transient ChangeEvent aChangeEvent = null;

		protected JComponent aEditorComponent = null;

		protected JComponent aContainer = null;

		public Component getComponent() {
			return aEditorComponent;
		}

		public Object getCellEditorValue() {
			return aEditorComponent;
		}

		public boolean isCellEditable(EventObject anEvent) {
			return true;
		}

		public boolean shouldSelectCell(EventObject theEvent) {
			// Forward a mouse press as a release and a click to the component inside the editor.
			if (aEditorComponent != null && theEvent instanceof MouseEvent
					&& ((MouseEvent) theEvent).getID() == MouseEvent.MOUSE_PRESSED) {
				// The synthetic release and click go to the deepest component at point (3, 3)
				// inside the editor, timed after the press so they follow it. Returning false
				// leaves the table's row selection unchanged.
				Component aDispatchComponent = SwingUtilities
						.getDeepestComponentAt(aEditorComponent, 3, 3);
				MouseEvent aEvent1 = (MouseEvent) theEvent;
				MouseEvent aEvent2 = new MouseEvent(aDispatchComponent,
						MouseEvent.MOUSE_RELEASED, aEvent1.getWhen() + 100000,
						aEvent1.getModifiers(), 3, 3, aEvent1.getClickCount(),
						aEvent1.isPopupTrigger());
				aDispatchComponent.dispatchEvent(aEvent2);
				aEvent2 = new MouseEvent(aDispatchComponent,
						MouseEvent.MOUSE_CLICKED, aEvent1.getWhen() + 100001,
						aEvent1.getModifiers(), 3, 3, 1, aEvent1
								.isPopupTrigger());
				aDispatchComponent.dispatchEvent(aEvent2);
			}
			return false;
		}

		public boolean stopCellEditing() {
			fireEditingStopped();
			return true;
		}

		public void cancelCellEditing() {
			fireEditingCanceled();
		}

		public void addCellEditorListener(CellEditorListener theCellEditorListener) {
			aListenerList.add(CellEditorListener.class, theCellEditorListener);
		}

		public void removeCellEditorListener(CellEditorListener theCellEditorListener) {
			aListenerList.remove(CellEditorListener.class, theCellEditorListener);
		}

		protected void fireEditingStopped() {
			Object[] aListenersList = aListenerList.getListenerList();
			// Listeners are notified from last added to first, stepping over class and listener
			// pairs.
			for (int aIndexCounter = aListenersList.length - 2; aIndexCounter >= 0; aIndexCounter -= 2) {
				if (aListenersList[aIndexCounter] == CellEditorListener.class) {
					if (aChangeEvent == null) {
						aChangeEvent = new ChangeEvent(this);
					}
					((CellEditorListener) aListenersList[aIndexCounter + 1])
							.editingStopped(aChangeEvent);
				}
			}

		}

		protected void fireEditingCanceled() {
			Object[] aListenersList = aListenerList.getListenerList();
			for (int aIndexCounter = aListenersList.length - 2; aIndexCounter >= 0; aIndexCounter -= 2) {
				if (aListenersList[aIndexCounter] == CellEditorListener.class) {
					if (aChangeEvent == null) {
						aChangeEvent = new ChangeEvent(this);
					}
					((CellEditorListener) aListenersList[aIndexCounter + 1])
							.editingCanceled(aChangeEvent);
				}
			}
		}

		public Component getTableCellEditorComponent(JTable theTable,
				Object theValue, boolean isSelected, int theRow,
				int theColumn) {
			aEditorComponent = (JComponent) theValue;
			aContainer = theTable;
			return aEditorComponent;
		}}

	/**
	 * Checks or clears every row from the check box in the check box column header.
	 */
	private class HeaderCheckBoxItemListener implements java.awt.event.ItemListener
	{
		public void itemStateChanged( ItemEvent theItemEvent)
		{
			boolean isHeaderChecked=theItemEvent.getStateChange()==ItemEvent.SELECTED?true:false;

			StringBuffer aProfilesNotPrecursorMZBfr=new StringBuffer();

			if(isHeaderChecked)
			{   

				int aProfileNumber=-1;
				String aPrecursorMZValue="";
				String aMSLevelValue="";
				String aProfileName="";
				String aProfileParentName="";

				final String MSLEVEL_ONE_STR="1";
				final String MSLEVEL_ZERO_STR="0";

				// Rows are visited in table order. The limit check comes before each row that
				// could be checked; reaching it sets itsIsErrorFlag and stops the loop, so later
				// rows stay as they were.
				for(int i=0;i<itsProfileTable.getRowCount();i++)
				{
					aProfileNumber=(Integer) itsProfileTable.getModel().getValueAt(i,itsProfileNoHiddenColIndex);
					aPrecursorMZValue=(String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
					aMSLevelValue=(String)itsProfileTable.getValueAt(i, itsMSLevelColIndex);
					aProfileName=(String)itsProfileTable.getModel().getValueAt(i,itsProfileNameColIndex);
					aProfileParentName=(String)itsProfileTable.getModel().getValueAt(i,itsProfileParentNameColIndex);

					// Rows at MS level 0 or 1 without precursor m/z are checked. MS/MS rows
					// without it cannot be searched, so they are unchecked and listed by name.
					if(aPrecursorMZValue.equals(""))
					{

						if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR) )
						{

							if(itsNoOfSelectedProfilesCounter>=itsMaxProfileAllowedCount)
							{
								itsIsErrorFlag=true;
								break;
							}

							if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) 
							{
								itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)itsDataVector.get(i));
								itsHTPLipidSearchTableModel.setValueAt(new Boolean(true), i,itsCheckBoxColIndex);
								itsCheckedMSLevelOneProfileCounter++;
								itsNoOfSelectedProfilesCounter++;
							}

						}
						else
						{
							if(itsNoOfSelectedProfilesCounter>=itsMaxProfileAllowedCount)
							{
								itsIsErrorFlag=true;
								break;
							}

							String aNotCheckedProfileName="";
							// A row is named 'scan (parent)', or just the parent name when the
							// scan name is empty.
							if(aProfileName.equals(""))
								aNotCheckedProfileName=aProfileParentName;
							else
								aNotCheckedProfileName=aProfileName+" ("+aProfileParentName+")";
							
							if(aProfilesNotPrecursorMZBfr.length()==0)
							{
								aProfilesNotPrecursorMZBfr.append(aNotCheckedProfileName);
							}
							else
							{
								aProfilesNotPrecursorMZBfr.append("\n"+aNotCheckedProfileName);
							}
								
							itsHTPLipidSearchTableModel.setValueAt(new Boolean(false), i,itsCheckBoxColIndex);
							itsIsErrorFlag=true;
						}
					}
					else
					{

						if(itsNoOfSelectedProfilesCounter>=itsMaxProfileAllowedCount)
						{
							itsIsErrorFlag=true;
							break;
						}

						if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) 
						{
							itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)itsDataVector.get(i));
							itsHTPLipidSearchTableModel.setValueAt(new Boolean(true), i,itsCheckBoxColIndex);

							if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR) )
							{
								itsCheckedMSLevelOneProfileCounter++;
							}
							else
							{
								itsCheckedMSLevelTwoProfileCounter++;
							}

							itsNoOfSelectedProfilesCounter++;
						}
					}
				}

				itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);

			}
			else
			{
				// Clearing resets every row, the map and all three counters unless itsIsErrorFlag
				// is set; the flag is cleared either way.
				if(!itsIsErrorFlag)
				{
					for(int i=0;i<itsProfileTable.getRowCount();i++)
					{
						itsHTPLipidSearchTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);
					}

					itsCheckedProfileNoProfileDataVectorMap.clear();

					itsCheckedMSLevelOneProfileCounter=0;
					itsCheckedMSLevelTwoProfileCounter=0;
					itsNoOfSelectedProfilesCounter=0;

					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
				}

				itsIsErrorFlag=false;
			}

			// After a check that ran into a problem, the limit message appears only when the table
			// has more rows than the limit, and the header box is unchecked again.
			if(itsIsErrorFlag)
			{
				if(itsHTPLipidSearchTableModel.getRowCount()>itsMaxProfileAllowedCount)
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"),PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
			}

			// MS/MS rows skipped for lacking a precursor m/z are shown in the message log.
			if(isHeaderChecked&&aProfilesNotPrecursorMZBfr.length()!=0)
			{	
				
				final ViewLog aViewLog=new ViewLog(itsTopFrame);
				PApplication.itsMessageDoc.clear();
				PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
				PApplication.itsMessageDoc.insertNormalMsg("\n\n"+aProfilesNotPrecursorMZBfr);

				aViewLog.showLog(false);
				
			}
		}}

	/**
	 * Swaps the parameter panel for the chosen search type and moves the info button into that
	 * panel's specified-ion row; revalidate and repaint make the swap visible.
	 */
	private class MSAndMSMSSearchRadioButtonAction implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent )
		{
			itsSearchParameterPanel.removeAll();

			if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MS_AND_MSMS")))
			{
				if(isAgilentHTPSearch||itsIsLCMSHTPSearch)
					itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);

				itsSearchParameterPanel.add(itsMSAndMSMSSearchParametersPanel);
			}
			else
			{
				if(isAgilentHTPSearch||itsIsLCMSHTPSearch)
					itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);

				itsSearchParameterPanel.add(itsMSSearchParametersPanel);
			}

			itsSearchParameterPanel.revalidate();
			itsSearchParameterPanel.repaint();
		}}

	/**
	 * Applies the MS unit of the pressed button: its minimum, maximum and default value, then
	 * focus. Any button text other than DA or PPM is treated as mDa.
	 */
	class ErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();

			try
			{
				if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinDa());
					itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxDa());
					itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultDa());
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinPpm());
					itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxPpm());
					itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultPpm());
				}
				else
				{
					itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMinMda());
					itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMaxMda());
					itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefaultMda());
				}

				itsMSErrorToleranceTextField.grabFocus();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}}

	/**
	 * Same unit handling for the MS/MS precursor tolerance field.
	 */
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();
			try
			{

				if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa());
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm());
				}
				else
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());
					itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda());
				}

				itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}}

	/**
	 * Same unit handling for the MS/MS fragment tolerance field.
	 */
	class MSMSErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			JRadioButton aRadioButton=(JRadioButton)theActionEvent.getSource();

			try
			{
				if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
					itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());
					itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa());
					
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
					itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());
					itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm());
				}
				else
				{
				    itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
					itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());
					itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda());
				}

				itsMSAndMSMSErrorTolTxtFld.grabFocus();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}}
	/**
	 * Runnable behind Search. It screens the checked profiles, reports rejections and, when any
	 * profile remains, stores the parameters and closes the dialog.
	 */
	private class HTPSearchPrgBar implements Runnable
	{
		private SLProgressBarDlg aSLProgressBarDlg;
		/**
		 * Cleared once the progress dialog is disposed for a message, so the thread that shows it
		 * again does nothing if it starts late.
		 */
		private boolean aIsProgressBarRequired=true;

		public HTPSearchPrgBar(SLProgressBarDlg theSLProgressBarDlg)
		{
			aSLProgressBarDlg=theSLProgressBarDlg;
		}

		public void run()
		{
			try
			{
				execute();	

				// The progress dialog is disposed when the work ends, whether normally or with an
				// exception.
				if(aSLProgressBarDlg.isVisible())
					aSLProgressBarDlg.dispose();
			}
			catch(Exception theException)
			{
				theException.printStackTrace();

				aSLProgressBarDlg.dispose();
			}
		}

            /**
             * Takes the profiles in map order. A failed check records the profile and skips it;
             * the totals then decide between refusing the whole search and running it with the
             * remaining profiles.
             */
            public void execute()
            {               
                // Profile numbers of MS/MS rows left out of an MS search.
                final List aRejectedMSMSProfileNosList = new ArrayList();
                
                if (itsMSSearchRadioButton.isSelected()) {
                	/**
                     * If the MS and MSMS both cannot be search but the CheckBox 
                     * is selected then this Information is being listed.
                     * */
                	if(itsCheckedMSLevelOneProfileCounter > 0 && 
                			itsCheckedMSLevelTwoProfileCounter > 0) {
                		// The short pause comes before the progress dialog is hidden for the
                		// confirmation.
                		try {
							Thread.sleep(100);
						} catch (Exception theException) {
							theException.printStackTrace();
						}
                		aSLProgressBarDlg.setVisible(false);
                		int aOption = JOptionPane.showConfirmDialog
                		(itsParentFrame, 
                				MSGBundle.getValue("SEARCH_ONLY_MSLEVEL_ONE_PROFILES"),
                				PApplication.APP_TITLE, 
                				JOptionPane.YES_NO_OPTION);
                		// No ends the search and leaves the dialog open for changes.
                		if(aOption != JOptionPane.YES_OPTION) {
                			return;
                		}
                		
                		// The progress dialog is shown again from its own thread so that this one
                		// can carry on with the checks.
                		Thread aThread=new Thread(){
                			public void run(){
                				if(aIsProgressBarRequired)
                					aSLProgressBarDlg.setVisible(true);
                			}
                		};
                		aThread.start();

                		Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
                		Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();

                		int aMSLevel, aProfileNumber, aMSLevelOne = 1;
                		Vector aProfileDataVector = null;

                		// Every checked profile with an MS level above 1 is collected for
                		// exclusion.
                		while(aProfileNoSetIterator.hasNext())
                		{
                			aProfileNumber = ((Integer) aProfileNoSetIterator.next()).intValue();
                			aProfileDataVector = ((Vector)(itsCheckedProfileNoProfileDataVectorMap
                					.get(new Integer(aProfileNumber))));
                			aMSLevel= Integer.parseInt((String) aProfileDataVector.
                					get(itsMSLevelColIndex));
                			if(aMSLevel > aMSLevelOne)
                				aRejectedMSMSProfileNosList.add(new Integer(aProfileNumber));
                		}
                		aProfileDataVector = null;
                	}
                }
                
                // When no check is counted or the map is empty, the values are stored and the
                // dialog closes without the per-profile checks.
                if(!(itsCheckedMSLevelOneProfileCounter > 0 || itsCheckedMSLevelTwoProfileCounter > 0) || 
                		(itsCheckedProfileNoProfileDataVectorMap.size() == 0)) {
                	if(setValues()) {
                		if(itsMSSearchRadioButton.isSelected() && 
                				aRejectedMSMSProfileNosList.size() > 0)
                		{
                			for(int i = 0; i < aRejectedMSMSProfileNosList.size(); i++)
                			{
                				itsCheckedProfileNoProfileDataVectorMap
                				.remove(aRejectedMSMSProfileNosList.get(i));
                			}
                			itsCheckedMSLevelTwoProfileCounter = 0;
                		}
                		if (itsEditedProfileNoList.size() > 0)
                		{
                			itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList,
                					itsRejectedProfileNosListForIntensity,
                					itsRejectedProfileNosListForPrecursorMZ,
                					itsCheckedProfileNoProfileDataVectorMap,
                					isAgilentHTPSearch);
                		}
                		itsOption = 0;
                		HTPLipidSearchDlg.this.dispose();
                	}
                	return;
                }

                // Settings from the visible panel that the per-profile checks need.
                boolean aIsMatchFragmentIonsChkBxChecked =
                	itsMSAndMSMSMatchFragmentIonsChkBx.isSelected();
                boolean aIsValueRadioBtnSelected = false, aIsThresholdTxtFieldNotEmpty = false;
                double aThresholdIntensity = 0.0;
                boolean aIsRTSelected = false ; 
                boolean aIsDTSelected = false ;

                if (itsMSSearchRadioButton.isSelected())
                {
                    aIsValueRadioBtnSelected = itsMSValueRadioBtn.isSelected();
                    aIsThresholdTxtFieldNotEmpty = !(itsMSThresholdIntensityTextField.getText().trim()).
                    equals("");
                    if (aIsThresholdTxtFieldNotEmpty)
                    	aThresholdIntensity = Double.parseDouble(itsMSThresholdIntensityTextField.getText());
                    
                    if(itsIsSLEEClient && ! itsIsLCMSHTPSearch)
                    {
                    	if(itsRetentionTimeCheckBoxForMS.isSelected())
                    		aIsRTSelected = true;
                    	if(itsDriftTimeCheckBoxForMS.isSelected())
                    		aIsDTSelected = true;
                    }
                } else{
                    aIsValueRadioBtnSelected = itsMSAndMSMSValueRadioBtn.isSelected();
                    aIsThresholdTxtFieldNotEmpty = !(itsMSAndMSMSThresholdIntensityTextField.getText().
                            trim()).equals("");
                    if (aIsThresholdTxtFieldNotEmpty)
                    	aThresholdIntensity =
                             Double.parseDouble(itsMSAndMSMSThresholdIntensityTextField.getText());
                    if(itsIsSLEEClient && ! itsIsLCMSHTPSearch)
                    {
                    	if(itsRetentionTimeCheckBoxForMSANDMSMS.isSelected())
                    		aIsRTSelected = true;
                    	if(itsDriftTimeCheckBoxForMSANDMSMS.isSelected())
                    		aIsDTSelected = true;
                    }
                }

                Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
                Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();
                
                StringBuffer aRejectedProfileNameBufferForIntensity = new StringBuffer();
                StringBuffer aRejectedProfileNameBufferForPrecursorMZ = new StringBuffer();
                StringBuffer aRejectedProfileNameBufferForRTDT = new StringBuffer();
                
                int aMSLevel, aProfileNumber, aMSLevelOne = 1, aMSLevelZero = 0;
                int aProfileDetailsListIntensityIndex = 1;
                String aRejectedprofileName = "", aProfileMinMZValue;
                String aProfileMaxIntensityValue = "" ;
                Vector aCheckedProfileDataVector = null;
                List aCheckedProfileDataList = null;
                
                ProfileModule aProfileModule = itsTopFrame.getProfileManager().getProfileModule();
                // Checks each profile that is not already excluded as MS/MS from an MS search.
                while(aProfileNoSetIterator.hasNext())
                {
                	aProfileNumber = ((Integer) aProfileNoSetIterator.next()).intValue();
                	if(!(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber))))
                	{	
                		aCheckedProfileDataVector = ((Vector)(itsCheckedProfileNoProfileDataVectorMap
                				.get(new Integer(aProfileNumber))));
                		aMSLevel = Integer.parseInt((String) aCheckedProfileDataVector.
                				get(itsMSLevelColIndex));

                		// MS/MS profile branch.
                		if (aMSLevel != aMSLevelOne && aMSLevel != aMSLevelZero)
                		{
                			if(itsIsSLEEClient)
                			{
                				/**
                                 * If the user has selected the Retention Time or
                                 * Drift Time CheckBox and the Profile does not have
                                 * that value, the Profile is rejected.
                                 * */
                				
                				aRejectedprofileName = "";
                                // The profile data is loaded once here and reused by the fragment
                                // check below.
                                aCheckedProfileDataList = aProfileModule
                                .getProfileInfo(aProfileNumber);
                    			
                				// A missing retention time in the row, or a missing drift time in
                				// the hidden column, rejects the profile only when that tolerance
                				// is on; a rejected profile skips every later check.
                				if(aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null ||
                						((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex))
                						.trim().length() == 0 ) {
                					if(aIsRTSelected) {
                						itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                    							new Integer(aMSLevel));
                                        continue;
                					}
                                        
                    			}
                				if (aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null ||
                						(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex))
                						.toString().trim().length() == 0) {
                					if (aIsDTSelected) {
                						itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                    							new Integer(aMSLevel));
                	                    continue;
                					}
                				
                                }
                			}
                			// With fragment matching on, the precursor m/z must be at least the
                			// smallest value in entry 0 of the profile data. For example,
                			// precursor 100.0 against a minimum of 120.4 is rejected, while 500.2
                			// is kept.
                			if (aIsMatchFragmentIonsChkBxChecked)
                			{
                                 if(aCheckedProfileDataList == null)
                                     aCheckedProfileDataList = aProfileModule
                                      .getProfileInfo(aProfileNumber);
                                 aProfileMinMZValue = Double.toString((Double) Collections.min((List)
                                		 aCheckedProfileDataList.get(0))) ;
                                 if ( Double.parseDouble((String) aCheckedProfileDataVector.get(itsPrecursorMZColIndex)) 
                                		 < Double.parseDouble(aProfileMinMZValue))
                                 {
                                	 itsRejectedProfileNosListForPrecursorMZ.add(Integer.valueOf(aProfileNumber)) ;
                                	 aRejectedprofileName = "" ;
                                	 if(((String)aCheckedProfileDataVector.get
                                			 (itsProfileNameColIndex)).equals(""))
                                		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                		 (itsProfileParentNameColIndex);
                                	 else 
                                		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                		 (itsProfileNameColIndex) + " (" +
                                		 (String)aCheckedProfileDataVector.get
                                		 (itsProfileParentNameColIndex) + ")";
                                	 
                                	 if(aRejectedProfileNameBufferForPrecursorMZ.length() == 0)
                                		 aRejectedProfileNameBufferForPrecursorMZ.append(aRejectedprofileName) ;
                                	 else 
                                		 aRejectedProfileNameBufferForPrecursorMZ.append("\n" + aRejectedprofileName);
                                 }
                			}
                		}
                		else
                		{		
                				// MS-level-one branch. The profile data is loaded first, since its
                				// entries supply retention times, drift times and intensities.
                				aCheckedProfileDataList = aProfileModule
                				.getProfileInfo(aProfileNumber);
                			
                				if(itsIsSLEEClient){
                			// In the three named modes, retention time is required in entry 3 of
                			// the profile data, and drift time in entry 4 is checked only for
                			// isWatersHTPSearch. In the remaining mode, the row's own columns are
                			// checked as for MS/MS profiles.
                			if((isAgilentHTPSearch || isWatersHTPSearch || itsIsLCMSHTPSearch) && aIsRTSelected){
                				List aRTList = (List) aCheckedProfileDataList.get(3);
                				if(aRTList == null || aRTList.size()  <= 0){
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));
                					continue;	
                				}
                			}
                			if(isWatersHTPSearch && aIsDTSelected){
                				List aDTList = (List) aCheckedProfileDataList.get(4);
                				if(aDTList == null || aDTList.size()<= 0){
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));
                					continue;
                				}
                			}
                			
                			if(!isAgilentHTPSearch && !isWatersHTPSearch && !itsIsLCMSHTPSearch){
                			if(aCheckedProfileDataVector.get(itsRetentionTimeColIndex) == null ||
                					((String)aCheckedProfileDataVector.get(itsRetentionTimeColIndex))
                					.trim().length() == 0 ) {
                				if(aIsRTSelected) {
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));	
                		                                    continue;
                        	
                				}
                            }
                			
                			if ((aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex) == null ||
                					(aCheckedProfileDataVector.get(itsDriftTimeHiddenColIndex))
                					.toString().trim().length() == 0) ) {
                				if (aIsDTSelected) {
                					itsRejectedRTDTProfileNoMSLevelMap.put(new Integer(aProfileNumber),
                							new Integer(aMSLevel));
                	                    continue;
                					
                				}
                			
                            }
                			}
                			}
                				// A value-mode threshold above the largest value in entry 1
                				// rejects the profile. For example, a threshold of 5000 rejects a
                				// profile whose maximum is 3200 and keeps one whose maximum is
                				// 8000.
                				if (aIsValueRadioBtnSelected && aIsThresholdTxtFieldNotEmpty)
                				{
                                    if(aCheckedProfileDataList == null)
                                         aCheckedProfileDataList = aProfileModule
                                          .getProfileInfo(aProfileNumber);
                                    aProfileMaxIntensityValue =  Double.toString( (Double) Collections.max((List)
                                    		aCheckedProfileDataList.get(1)));
                                    if ( aThresholdIntensity > Double.parseDouble(aProfileMaxIntensityValue))
                                    {
                                   	 itsRejectedProfileNosListForIntensity.add(Integer.valueOf(aProfileNumber)) ;
                                   	 aRejectedprofileName = "" ;
                                   	 if(((String)aCheckedProfileDataVector.get
                                   			 (itsProfileNameColIndex)).equals(""))
                                   		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                   		 (itsProfileParentNameColIndex);
                                   	 else 
                                   		 aRejectedprofileName = (String)aCheckedProfileDataVector.get
                                   		 (itsProfileNameColIndex) + " (" +
                                   		 (String)aCheckedProfileDataVector.get
                                   		 (itsProfileParentNameColIndex) + ")";
                                   	 
                                   	 if(aRejectedProfileNameBufferForIntensity.length() == 0)
                                   		 aRejectedProfileNameBufferForIntensity.append(aRejectedprofileName) ;
                                   	 else 
                                   		 aRejectedProfileNameBufferForIntensity.append("\n" + aRejectedprofileName);
                                    }
                				}
                			}
                		}
                	aCheckedProfileDataVector = null;   
                    aCheckedProfileDataList = null;
                }

                // Profile numbers whose earlier HTP search is still in progress, taken from the
                // profile module.
                List aAlreadySearchRunningProfileNoList = ((MSProfileModule)(aProfileModule)).
                                                                  getHTPInProgressProfileNoList();

                Set aCheckedProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();
                Iterator aCheckedProfileNoIterator = aCheckedProfileNumberSet.iterator();

                // Checked profiles that are already being searched are listed and the log asks
                // whether to continue. Any answer other than 0 resets the rejection lists and
                // leaves the dialog open.
                if(aAlreadySearchRunningProfileNoList.size() > 0)
                {
                	List aCheckedProfileNoForAlreadySrchList = new ArrayList();
                    StringBuffer aRejectedProfNameBufferForSearchAlreadyRunning = new StringBuffer();
                    String aRejectedProfileName = "";

                    while(aCheckedProfileNoIterator.hasNext())
                    {
                    	aProfileNumber = ((Integer) aCheckedProfileNoIterator.next()).intValue();
                    	if(!(aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber))))
                    	{
                    		if(aAlreadySearchRunningProfileNoList.contains(new Integer(aProfileNumber)))
                    		{
                    			aCheckedProfileDataVector = (Vector)(itsCheckedProfileNoProfileDataVectorMap
                    					.get(new Integer(aProfileNumber)));

                    			aCheckedProfileNoForAlreadySrchList.add(Integer.valueOf(aProfileNumber));
                    			aRejectedProfileName = "";
                    			if(((String)aCheckedProfileDataVector.get
                    					(itsProfileNameColIndex)).equals("")){
                    				aRejectedProfileName = (String)aCheckedProfileDataVector.get
                    				(itsProfileParentNameColIndex);
                    			} else {
                    				aRejectedProfileName = (String)aCheckedProfileDataVector.get
                    				(itsProfileNameColIndex) + " (" +
                    				(String)aCheckedProfileDataVector.get
                    				(itsProfileParentNameColIndex) + ")";
                    			}
                    			if(aRejectedProfNameBufferForSearchAlreadyRunning.length() == 0) {                    		       
                    				aRejectedProfNameBufferForSearchAlreadyRunning.append(aRejectedProfileName);
                    			} else {
                    				aRejectedProfNameBufferForSearchAlreadyRunning.append("\n" + aRejectedProfileName);
                    			}
                    		}
                    		aCheckedProfileDataVector = null;
                    	}
                    }

                    if(aCheckedProfileNoForAlreadySrchList.size() > 0)
                    {
                    	aIsProgressBarRequired = false;
                    	if(aSLProgressBarDlg.isVisible())
                    		aSLProgressBarDlg.dispose();
                    	
                    	ViewLog aViewLog = new ViewLog(itsTopFrame);
                        PApplication.itsMessageDoc.clear();
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                        		("PREVIOUS_HTP_RESULTS_OVERWRITTEN"));
                        PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aRejectedProfNameBufferForSearchAlreadyRunning);
                        aViewLog.setMessageOptions(MSGBundle.getValue("CONTINUE_LABEL"));
                        aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), 
                        		MenuBundle.getValue("NO_LABEL"));
                        int aOption = aViewLog.showLog(true);
                        if(aOption != 0) {
                        	itsRejectedProfileNosListForIntensity = new ArrayList();
                        	itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                        	return;
                        }
                   }
                }

                // Names of profiles rejected for retention or drift time, in ascending profile
                // number.
                if(itsIsSLEEClient)
                { 
                	if(itsRejectedRTDTProfileNoMSLevelMap.size() > 0)
                	{
                		List aRejectedRTDTProfileNoList = new ArrayList(itsRejectedRTDTProfileNoMSLevelMap.keySet());
                		for(int i=0; i<aRejectedRTDTProfileNoList.size(); i++){
                			aCheckedProfileDataVector = (Vector)(itsCheckedProfileNoProfileDataVectorMap
                            		.get(aRejectedRTDTProfileNoList.get(i)));
                			if(((String)aCheckedProfileDataVector.get(itsProfileNameColIndex)).equals("")){
                				aRejectedprofileName = (String)aCheckedProfileDataVector.get
                				(itsProfileParentNameColIndex);
                			} else {
                				aRejectedprofileName = (String)aCheckedProfileDataVector.get
                				(itsProfileNameColIndex) + " (" +
                				(String)aCheckedProfileDataVector.get
                				(itsProfileParentNameColIndex) + ")";
                			}
                			if(aRejectedProfileNameBufferForRTDT.length() == 0) {
                				aRejectedProfileNameBufferForRTDT.append(aRejectedprofileName);
                			} else {
                				aRejectedProfileNameBufferForRTDT.append("\n" + aRejectedprofileName);
                			}
                		}
                	}
                }

                // Rejections are summed over all lists; the RT/DT map counts only with
                // itsIsSLEEClient.
                int aTotalNoOfRejectedProfile;
                if(itsIsSLEEClient){
                aTotalNoOfRejectedProfile = itsRejectedProfileNosListForIntensity.size() +
                						itsRejectedProfileNosListForPrecursorMZ.size() + 
                						aRejectedMSMSProfileNosList.size()+
                						itsRejectedRTDTProfileNoMSLevelMap.size();
                }
                else{
                	aTotalNoOfRejectedProfile = itsRejectedProfileNosListForIntensity.size() +
                	itsRejectedProfileNosListForPrecursorMZ.size() + 
                	aRejectedMSMSProfileNosList.size();
                }

                // When the rejections equal all checked profiles, nothing is left to search. For
                // example, 3 MS and 2 MS/MS checked in an MS search, with the 2 MS/MS excluded and
                // all 3 MS failing the threshold, gives 5 = 5. The log lists each reason, and the
                // lists are reset for another attempt.
                if((itsCheckedMSLevelOneProfileCounter + itsCheckedMSLevelTwoProfileCounter) == 
                	aTotalNoOfRejectedProfile)
                {	
                	aIsProgressBarRequired = false;
                	if(aSLProgressBarDlg.isVisible())
                		aSLProgressBarDlg.dispose();
                	
                	ViewLog aViewLg = new ViewLog(itsTopFrame);
                	PApplication.itsMessageDoc.clear();
                	PApplication.itsMessageDoc.insertNormalMsg
                	(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                	if(itsRejectedProfileNosListForIntensity.size() > 0) {
                		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                				("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY") + " :" + "\n\n" +
                				aRejectedProfileNameBufferForIntensity);
                	}
                	if(itsRejectedProfileNosListForPrecursorMZ.size() > 0) {
                		if(itsRejectedProfileNosListForIntensity.size() > 0) {
                			PApplication.itsMessageDoc.insertNormalMsg("\n\n" + 
                					MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                		}
                		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                				("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR") + " :" + "\n\n" +
                				aRejectedProfileNameBufferForPrecursorMZ);
                	}
                	if(itsIsSLEEClient && itsRejectedRTDTProfileNoMSLevelMap.size() > 0) {
                		PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue
                				("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_RT_DT") + " :" + "\n\n" +
                				aRejectedProfileNameBufferForRTDT);
                	}
                    aViewLg.showLog(false);
                    itsRejectedProfileNosListForIntensity = new ArrayList();
                    itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                    itsRejectedRTDTProfileNoMSLevelMap = new  TreeMap<Integer, Integer>();
                }
                else
                {	
                	// Otherwise the widgets are stored, excluded MS/MS profiles leave the map and
                	// their counter is zeroed, edited profiles go to the HTP manager, and the
                	// dialog closes with option 0. Profiles rejected for other reasons stay in the
                	// map and are reported through the getters.
                	if(setValues()) {
                		if(itsMSSearchRadioButton.isSelected() && 
                				aRejectedMSMSProfileNosList.size() > 0)
                		{
                			for(int i = 0; i < aRejectedMSMSProfileNosList.size(); i++)
                			{
                				itsCheckedProfileNoProfileDataVectorMap
                				.remove(aRejectedMSMSProfileNosList.get(i));
                			}
                			itsCheckedMSLevelTwoProfileCounter = 0;
                		}
                		if (itsEditedProfileNoList.size() > 0)
                		{
                			itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList, 
                					itsRejectedProfileNosListForIntensity,
                					itsRejectedProfileNosListForPrecursorMZ, 
                					itsCheckedProfileNoProfileDataVectorMap,
                					isAgilentHTPSearch);
                		}
                		itsOption = 0;
                		HTPLipidSearchDlg.this.dispose();
                	}
                }
            }}

	/**
	 * Borderless modal note opened from the info button. Its text depends on itsIsLCMSHTPSearch
	 * and, in that mode, on the search type.
	 */
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg
	{
		public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame)
		{
			super(theTopFrame);
			// Undecorated, so it has no title bar; its close icon label disposes it.
			setUndecorated(true);
			initializeComponents();
			setLayout();
			setModal(true);
			pack();
		}

		protected void setLayout()
		{
			JPanel aMSGPanel;

			aMSGPanel = new JPanel(new BorderLayout());

			if (itsIsLCMSHTPSearch)
			{
				if (isMsSearchRadioButtonSelected())
				{
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.CENTER);
					// The &nbsp entities only render when the bundle text makes the label HTML, so
					// these strings assume the message values begin with an html tag.
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2") + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp\"" + MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),
								  BorderLayout.SOUTH);
				}
				else
				{
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.NORTH);
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSMS_MSG2")), BorderLayout.CENTER);
					aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG3") + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp\"" + MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),
								  BorderLayout.SOUTH);
				}
			}
			else
			{
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" + MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			}

			aMSGPanel.setBorder(BorderFactory.createEmptyBorder());

			//Cross button on dialog if user want to close the dialog.

			JLabel aCloseBtn = new JLabel(new ImageIcon(this.getClass().getClassLoader().getResource("images/icon-close.gif")));

			aCloseBtn.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent theE)
				{
					dispose();
				}

			});

			JPanel aClosePanel = new JPanel(new BorderLayout());
			aClosePanel.add(aCloseBtn, BorderLayout.NORTH);
			aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);

			Color aClr = new Color(250, 250, 210);      //Light yellow background color
			JPanel aMainPanel = new JPanel(new BorderLayout());
			aMainPanel.setBackground(aClr);
			aMSGPanel.setBackground(aClr);
			aClosePanel.setBackground(aClr);

			JButton aHiddenButton = new JButton();
			// Zero-sized button, not visible in the dialog.
			aHiddenButton.setPreferredSize(new Dimension(0, 0));

			// Add all the components.
			aMainPanel.add(aClosePanel, BorderLayout.EAST);
			aMainPanel.add(new JLabel("        "), BorderLayout.CENTER);
			aMainPanel.add(aMSGPanel, BorderLayout.WEST);

			// Apply border on whole dialog.
			aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
			aMainPanel.add(aHiddenButton, BorderLayout.SOUTH);

			this.getContentPane().add(aMainPanel);
		}

		/**
		 * The close label handles dismissal, so no action command is processed.
		 */
		protected void actions(ActionEvent theEvent)
		{
		}}

	/**
	 * Checks the unchecked rows that fall inside the ranges the user enables (precursor m/z,
	 * intensity, retention time, serial number), or that are MS/MS scans with no ID; the row work
	 * runs in CheckProfilesPrgBarClass.
	 */
	public class HTPSpecifyRangeDlg extends PAbstractDlg
	{

		private IntegerField itsSNoFromTextField;
		private IntegerField itsSNoToTextField;

		private final int MINIMUM_RANGE_VALUE = 1;
		private final int RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
		private final int TEXT_FIELDS_WIDTH = 70;
		private final int TEXT_FIELDS_HEIGHT = 20;
		/**
		 * Holds the same frame the constructor receives and is used as the parent of its messages.
		 */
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

		private StringBuffer itsProfilesNotPrecursorMZBfr = null;

		private JCheckBox msmsScansWithNoIdCheckBox;

		public HTPSpecifyRangeDlg(TopFrame theTopFrame)
		{
			super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			itsTopFrame = theTopFrame;
			initializeComponents();
			setLayout();

			pack();
		}

		protected void initializeComponents()
		{
			super.initializeComponents();
			try
			{

				itsRetentionTimeFromTextField = new DoubleField();
				itsRetentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeFromTextField.setEnabled(false);

				itsRetentionTimeToTextField = new DoubleField();
				itsRetentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsRetentionTimeToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsRetentionTimeToTextField.setEnabled(false);

				itsIntensityFromTextField = new DoubleField();
				itsIntensityFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsIntensityFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsIntensityFromTextField.setEnabled(false);

				itsIntensityToTextField = new DoubleField();
				itsIntensityToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsIntensityToTextField.setEnabled(false);

				itsPrecursorMByZFromTextField = new DoubleField();
				itsPrecursorMByZFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZFromTextField.setEnabled(false);

				itsPrecursorMByZToTextField = new DoubleField();
				itsPrecursorMByZToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsPrecursorMByZToTextField.setEnabled(false);

				// Serial numbers are limited to 1 through the outer dialog's row count.
				itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsSNoFromTextField.setEnabled(false);

				itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE, itsTotalNoOfProfiles, false);
				itsSNoToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
				itsSNoToTextField.setEnabled(false);

				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_R);
				// Each range check box enables its pair of fields when ticked, and disables and
				// clears them when unticked.
				itsRetentionTimeCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsRetentionTimeFromTextField.setEnabled(true);
							itsRetentionTimeFromTextField.grabFocus();
							itsRetentionTimeToTextField.setEnabled(true);
						}
						else
						{
							itsRetentionTimeFromTextField.setEnabled(false);
							itsRetentionTimeFromTextField.setText("");
							itsRetentionTimeToTextField.setEnabled(false);
							itsRetentionTimeToTextField.setText("");
						}
					}

				});

				itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + ":");
				itsIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsIntensityCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsIntensityFromTextField.setEnabled(true);
							itsIntensityFromTextField.grabFocus();
							itsIntensityToTextField.setEnabled(true);
						}
						else
						{
							itsIntensityFromTextField.setEnabled(false);
							itsIntensityFromTextField.setText("");
							itsIntensityToTextField.setEnabled(false);
							itsIntensityToTextField.setText("");
						}
					}

				});

				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsPrecursorMByZFromTextField.setEnabled(true);
							itsPrecursorMByZFromTextField.grabFocus();
							itsPrecursorMByZToTextField.setEnabled(true);
						}
						else
						{
							itsPrecursorMByZFromTextField.setEnabled(false);
							itsPrecursorMByZFromTextField.setText("");
							itsPrecursorMByZToTextField.setEnabled(false);
							itsPrecursorMByZToTextField.setText("");
						}
					}

				});

				itsSNoCheckBox = new JCheckBox(MenuBundle.getValue("SERIAL_NO") + ":");
				itsSNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsSNoCheckBox.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent theItemEvent)
					{
						if (((JCheckBox) theItemEvent.getSource()).isSelected())
						{
							itsSNoFromTextField.setEnabled(true);
							itsSNoFromTextField.grabFocus();
							itsSNoToTextField.setEnabled(true);
						}
						else
						{
							itsSNoFromTextField.setEnabled(false);
							itsSNoFromTextField.setText("");
							itsSNoToTextField.setEnabled(false);
							itsSNoToTextField.setText("");
						}
					}

				});

				msmsScansWithNoIdCheckBox = new JCheckBox(MenuBundle.getValue("MSMS_SCANS_WITH_NO_ID_LBL"));
				msmsScansWithNoIdCheckBox.setMnemonic(KeyEvent.VK_M);
			}
			catch (TKOutOfRangeException theTKOutOfRangeException)
			{
				theTKOutOfRangeException.printStackTrace();
			}
		}

		protected void setLayout()
		{
			// retention time panel
			JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeFromTextField);
			aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aRetentionTimeFieldsPanel.add(itsRetentionTimeToTextField);

			// intensity panel
			JPanel aIntensityTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aIntensityTxtFldPanel.add(itsIntensityFromTextField);
			aIntensityTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aIntensityTxtFldPanel.add(itsIntensityToTextField);

			// parent ion M by Z panel
			JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromTextField);
			aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPrecursorMzFieldsPanel.add(itsPrecursorMByZToTextField);

			// serial no panel
			JPanel aSNoTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aSNoTxtFldPanel.add(itsSNoFromTextField);
			aSNoTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aSNoTxtFldPanel.add(itsSNoToTextField);

			JPanel aPreMzIntensityRTimeSNoPanel = new JPanel(new GridLayout(5, 2));
			aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aPrecursorMzFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aRetentionTimeFieldsPanel);
			aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);

			aPreMzIntensityRTimeSNoPanel.add(msmsScansWithNoIdCheckBox);
			aPreMzIntensityRTimeSNoPanel.add(new JPanel());

			if (isAgilentHTPSearch)
			{
				aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_COMPOUNDS")));
			}
			else
			{
				aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_SCAN")));
			}

			// button panel
			JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
			aOKButtonPanel.add(itsOkBtn);
			aOKButtonPanel.add(itsCancelBtn);

			// main panel
			JPanel aMainPanel = new JPanel();
			aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
			aMainPanel.add(aPreMzIntensityRTimeSNoPanel);
			aMainPanel.add(aOKButtonPanel);

			this.add(aMainPanel);
		}
		
		
		protected void actions(ActionEvent theEvent)
		{
			if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
			{
				try
				{
					boolean aIsRetentionTimeSelected =  itsRetentionTimeCheckBox.isSelected();
					boolean aIsIntensitySelected = itsIntensityCheckBox.isSelected();
					boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
					boolean aIsSNoSelected = itsSNoCheckBox.isSelected();
					boolean isMsmsScansWithNoIdSelected = this.msmsScansWithNoIdCheckBox.isSelected();
					
					// At least one criterion is required, and each chosen range needs both ends;
					// empty text or a lone '.' is refused.
					if(aIsRetentionTimeSelected || aIsIntensitySelected || aIsPrecursorMByZSelected || aIsSNoSelected || isMsmsScansWithNoIdSelected)
					{
						String aValue = "";
						double aRetentionTimeFromValue = -1;
						double aRetentionTimeToValue = -1;
						double aPrecursorMzFromValue = -1;
						double aPrecursorMzToValue = -1;
						double aIntensityFromValue = -1;
						double aIntensityToValue = -1;
						int aSNoFromValue = -1;
						int aSNoToValue = -1;
						
						if(aIsPrecursorMByZSelected)
						{
							aValue = itsPrecursorMByZFromTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZFromTextField.grabFocus();
								return;
							}
							
							aValue = itsPrecursorMByZToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZToTextField.grabFocus();
								return;
							}
							
							aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim());
							aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToTextField.getText().trim());
							// Ends entered in reverse are swapped; for example, 600 to 400 becomes
							// 400 to 600.
							if(aPrecursorMzFromValue > aPrecursorMzToValue)  //swap the value
							{
								double aTempValue = aPrecursorMzFromValue;
								aPrecursorMzFromValue = aPrecursorMzToValue;
								aPrecursorMzToValue = aTempValue;
							}
						}
						
						if(aIsIntensitySelected)
						{
							aValue = itsIntensityFromTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsIntensityFromTextField.grabFocus();
								return;
							}
							
							aValue = itsIntensityToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsIntensityToTextField.grabFocus();
								return;
							}
							
							aIntensityFromValue = Double.parseDouble(itsIntensityFromTextField.getText().trim());
							aIntensityToValue = Double.parseDouble(itsIntensityToTextField.getText().trim());
							if(aIntensityFromValue > aIntensityToValue)  //swap the value
							{
								double aTempValue = aIntensityFromValue;
								aIntensityFromValue = aIntensityToValue;
								aIntensityToValue = aTempValue;
							}
						}
						
						if(aIsRetentionTimeSelected)
						{
							aValue = itsRetentionTimeFromTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFromTextField.grabFocus();
								return;
							}
							
							aValue = itsRetentionTimeToTextField.getText().trim();
							if(aValue.length() == 0 || aValue.equals("."))
							{
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeToTextField.grabFocus();
								return;
							}

							aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromTextField.getText().trim());
							aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToTextField.getText().trim());
							if(aRetentionTimeFromValue > aRetentionTimeToValue)  //swap the value
							{
								double aTempValue = aRetentionTimeFromValue;
								aRetentionTimeFromValue = aRetentionTimeToValue;
								aRetentionTimeToValue = aTempValue;
							}
						}
						
						if(aIsSNoSelected)
						{
							if(!itsSNoFromTextField.validateText())
							{
								itsSNoFromTextField.grabFocus();
								return;
							}
							
							if(!itsSNoToTextField.validateText())
							{
								itsSNoToTextField.grabFocus();
								return;
							}
							
							aSNoFromValue = Integer.parseInt(itsSNoFromTextField.getText().trim());
							aSNoToValue = Integer.parseInt(itsSNoToTextField.getText().trim());
							// Swap without a temporary: from 7 and to 3 give from 4 and to 7, then
							// from becomes 7 - 4 = 3.
							if(aSNoFromValue > aSNoToValue)  //swap the value
							{
								aSNoFromValue -= aSNoToValue;
								aSNoToValue += aSNoFromValue;
								aSNoFromValue = aSNoToValue - aSNoFromValue ;
							}
						}
						
						// The row checks run on their own thread. The buffer of rows lacking
						// precursor m/z is read from the runnable after showSLProgressBarDlg
						// returns.
						SLProgressBarDlg aSLPrgBarDlg = new SLProgressBarDlg(itsTopFrame,MenuBundle.getValue("SPECIFY_RANGE"),"");
						CheckProfilesPrgBarClass aCheckProfilesPrgBarClass = new CheckProfilesPrgBarClass(aSLPrgBarDlg,aIsRetentionTimeSelected,aIsIntensitySelected,aIsPrecursorMByZSelected,aIsSNoSelected,aRetentionTimeFromValue,aRetentionTimeToValue,aPrecursorMzFromValue,aPrecursorMzToValue,aIntensityFromValue,aIntensityToValue,aSNoFromValue,aSNoToValue,itsProfilesNotPrecursorMZBfr,isMsmsScansWithNoIdSelected);
						Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
						aProcessThread.start();
						aSLPrgBarDlg.disableStopOrCloseButton();
						aSLPrgBarDlg.showSLProgressBarDlg();
						itsProfilesNotPrecursorMZBfr = aCheckProfilesPrgBarClass.getProfileNamesNoPrecursorMZStringBfr();
						// 0 tells actions to process the result.
						itsOption = 0;
						dispose();				
					}
					else
					{
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						itsPrecursorMByZCheckBox.grabFocus();
						return;
					}
				}
				catch(Exception theException)
				{
					theException.printStackTrace();
				}
			}
		}
		
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return itsProfilesNotPrecursorMZBfr;
		}
		
		public boolean isMsmsScansWithNoIdCheckBoxChecked()
		{
			return this.msmsScansWithNoIdCheckBox.isSelected();
		}}
	
	/**
	 * Runnable that performs the range-based checking over the outer table, updating the same map
	 * and counters as manual checks.
	 */
	private class CheckProfilesPrgBarClass implements Runnable 
	{
		private SLProgressBarDlg slProgressBarDlg; 
		
		private double retentionTimeFromValue = -1;
		
		private double retentionTimeToValue = -1;
		
		private double precursorMzFromValue = -1;
		
		private double precursorMzToValue = -1;
		
		private double intensityFromValue = -1;
		
		private double intensityToValue = -1;
		
		private int serialNoFromValue = -1;
		
		private int serialNoToValue = -1;
		
		private boolean isRetentionTimeSelected;
		
		private boolean isIntensitySelected;
		
		private boolean isPrecursorMByZSelected;
		
		private boolean isSNoSelected;
		
		private StringBuffer profilesNotPrecursorMzBfr;
		
		private boolean isMsmsScansWithNoIdSelected;
		
	

		CheckProfilesPrgBarClass(SLProgressBarDlg slProgressBarDlg,boolean isRetentionTimeSelected,boolean isIntensitySelected,boolean isPrecursorMByZSelected,boolean isSNoSelected,double retentionTimeFromValue,double retentionTimeToValue,double precursorMzFromValue,double precursorMzToValue,double intensityFromValue,double intensityToValue,int serialNoFromValue,int serialNoToValue,StringBuffer profilesNotPrecursorMzBfr,boolean isMsmsScansWithNoIdSelected)
		{
			this.slProgressBarDlg = slProgressBarDlg;
			this.isRetentionTimeSelected = isRetentionTimeSelected;
			this.isPrecursorMByZSelected = isPrecursorMByZSelected;
			this.isIntensitySelected = isIntensitySelected;
			this.isSNoSelected = isSNoSelected;
			this.retentionTimeFromValue = retentionTimeFromValue;
			this.retentionTimeToValue = retentionTimeToValue;
			this.precursorMzFromValue = precursorMzFromValue;
			this.precursorMzToValue = precursorMzToValue;
			this.intensityFromValue = intensityFromValue;
			this.intensityToValue = intensityToValue;
			this.serialNoFromValue = serialNoFromValue;
			this.serialNoToValue = serialNoToValue;
			this.profilesNotPrecursorMzBfr = profilesNotPrecursorMzBfr;
			this.isMsmsScansWithNoIdSelected = isMsmsScansWithNoIdSelected;
			
			// The progress dialog is made modal before it is shown.
			slProgressBarDlg.setModal(true);
		}

		
		public void run()
		{
			execute();
			// Option 2 ends the run before the completion message.
			if(slProgressBarDlg.getOption() == 2)
			{
				return;	
			}
			
			slProgressBarDlg.setProgressBarFinite();
			slProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			slProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(slProgressBarDlg.getIsCheckBoxSelected()) slProgressBarDlg.dispose();
		}
		
		private void execute()
		{
			//get and check and populated search criteria profile list
			DefaultTableModel tableModelL = (DefaultTableModel) itsProfileTable.getModel();
			int profileNumberL = 0;
			int msLevelValueL = -1;
			int serialNumberValueL = -1;
			String valueL = "";
			String precursorMzValueL = "";
			String profileNameL = "";
			String profileParentNameL = "";
			profilesNotPrecursorMzBfr =  new StringBuffer();
			int msLevelOne = 1;
			int msmsResultFoundSearchTypeL = 2;
			
			// Rows are checked in table order until the limit is reached; rows that are already
			// checked are skipped.
			for(int i=0;i<tableModelL.getRowCount() && itsNoOfSelectedProfilesCounter < itsMaxProfileAllowedCount;i++)
			{
				if(!((Boolean) tableModelL.getValueAt(i,itsCheckBoxColIndex)).booleanValue())
				{
					boolean isScanToBeCheckedL = true;
					
					precursorMzValueL = (String) itsProfileTable.getValueAt(i,itsPrecursorMZColIndex);
					msLevelValueL = Integer.parseInt((String) itsProfileTable.getValueAt(i,itsMSLevelColIndex));
					serialNumberValueL = Integer.parseInt((String) itsProfileTable.getValueAt(i,itsSNoColIndex));
					
					// This method never checks an MS/MS row without precursor m/z. Such a row is
					// listed, each name with a leading newline, when it lies in the serial range
					// or no serial range is set.
					if(precursorMzValueL.equals("") && msLevelValueL > msLevelOne) //if MSMS profile and precursor mass is not found then no need do any check
					{
						if((!isSNoSelected || (isSNoSelected && serialNumberValueL >= serialNoFromValue && serialNumberValueL <= serialNoToValue)))
						{
							profileNameL = (String)itsProfileTable.getModel().getValueAt(i,itsProfileNameColIndex);
							profileParentNameL = (String)itsProfileTable.getModel().getValueAt(i,itsProfileParentNameColIndex);
							if(profileNameL.equals(""))
								profilesNotPrecursorMzBfr.append("\n" + profileParentNameL);
							else
								profilesNotPrecursorMzBfr.append("\n" + profileNameL + " (" + profileParentNameL + ")");
						}						
						isScanToBeCheckedL = false;
					}
					else
					{
						if(isSNoSelected)
						{
							if((serialNumberValueL < serialNoFromValue || serialNumberValueL > serialNoToValue)) 
							{
								isScanToBeCheckedL = false;
							}
						}
											
						// Each enabled range must contain the row's value, both ends inclusive; an
						// empty cell fails that range.
						if(isPrecursorMByZSelected && isScanToBeCheckedL)
						{
							valueL = (String) tableModelL.getValueAt(i,itsPrecursorMZColIndex);
							if(valueL.equals(""))
								isScanToBeCheckedL = false;
							else if (!(Double.parseDouble(valueL) >= precursorMzFromValue && Double.parseDouble(valueL) <= precursorMzToValue))
							{
								isScanToBeCheckedL = false;
							}
						}
						
						if(isIntensitySelected && isScanToBeCheckedL)
						{
							valueL = (String) tableModelL.getValueAt(i,itsPrecursorIntensityColIndex);
							if(valueL.equals(""))
								isScanToBeCheckedL = false;
							else if (!(Double.parseDouble(valueL) >= intensityFromValue && Double.parseDouble(valueL) <= intensityToValue))
							{
								isScanToBeCheckedL = false;
							}
						}
						
						if(isRetentionTimeSelected && isScanToBeCheckedL)
						{
							valueL = (String) tableModelL.getValueAt(i,itsRetentionTimeColIndex);
							if(valueL.equals(""))
								isScanToBeCheckedL = false;
							else if (!(Double.parseDouble(valueL) >= retentionTimeFromValue && Double.parseDouble(valueL) <= retentionTimeToValue))
							{
								isScanToBeCheckedL = false;
							}
						}
						
						// With the no-ID option, MS/MS rows whose hidden search type is 2 are left
						// out, and MS-level-one rows pass only when another criterion was also
						// chosen. With the no-ID option alone, only MS/MS rows of another search
						// type get checked.
						int searchTypeL = (Integer)tableModelL.getValueAt(i,searchTypeHiddenColumnNumber);
						if( isMsmsScansWithNoIdSelected && isScanToBeCheckedL)
						{
							if(msLevelValueL > msLevelOne)
							{
								if(searchTypeL == msmsResultFoundSearchTypeL)
									isScanToBeCheckedL = false;
							}
							else if(!isSNoSelected && !isPrecursorMByZSelected && !isIntensitySelected && !isRetentionTimeSelected){
								isScanToBeCheckedL = false;
							}
						}
					}
					
					if(isScanToBeCheckedL)
					{
						// Counted by MS level: above 1 counts as MS/MS, while 0 and 1 count as MS
						// level one.
						profileNumberL = (Integer)itsProfileTable.getModel().getValueAt(i,itsProfileNoHiddenColIndex);
						if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(profileNumberL))
						{
							itsCheckedProfileNoProfileDataVectorMap.put(profileNumberL,(Vector)itsDataVector.get(i));
							itsHTPLipidSearchTableModel.setValueAt(new Boolean(true),i,itsCheckBoxColIndex);//marks the row as checked
							if(msLevelValueL > msLevelOne)
								itsCheckedMSLevelTwoProfileCounter++;
							else
								itsCheckedMSLevelOneProfileCounter++;
							itsNoOfSelectedProfilesCounter++;
						}
					}
				}
			}	
		}	
		
		public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
		{
			return profilesNotPrecursorMzBfr;
		}}
    

    /**
     * Dialog for importing an ion species list from a file.
     *
     */
    private class ImportIonSpeciesDlg extends PAbstractDlg {

        private FloatField itsPrecursorMZErrTolFloatField;
        private FloatField itsRetentionTimeErrTolFloatField;
        private JTextField itsFileChooserTextField;
        private JCheckBox itsRetentionTimeErrTolChkBx;
        private JLabel itsPrecursorMZErrTolLbl;
        /**
         * Extension that the chosen file path is made to end with.
         */
        private String itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
        private JButton itsFileChooserBtn;

        public ImportIonSpeciesDlg() {
            super(HTPLipidSearchDlg.this.itsTopFrame,MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
            initializeComponents();
            setLayout();
            pack();
        }

        @Override
        protected void initializeComponents() {
            super.initializeComponents();

            try {
                itsPrecursorMZErrTolFloatField = new FloatField(0.0F,2.0F,7);
                itsRetentionTimeErrTolFloatField = new FloatField(0.0F,2.0F,7);
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            itsPrecursorMZErrTolFloatField.setPreferredSize(new Dimension(80,20));
            itsPrecursorMZErrTolLbl = new JLabel(MenuBundle.getValue("PRECURSOR_MBYZ_ERROR_TOLERANCE_LBL")+":");
            itsPrecursorMZErrTolLbl.setDisplayedMnemonic('P');
            itsPrecursorMZErrTolLbl.setLabelFor(itsPrecursorMZErrTolFloatField);

            itsRetentionTimeErrTolFloatField.setEnabled(false);
            itsRetentionTimeErrTolFloatField.setPreferredSize(new Dimension(80,20));
            itsRetentionTimeErrTolChkBx = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_ERROR_TOLERANCE_LBL") +":");
            itsRetentionTimeErrTolChkBx.setMnemonic('R');
            itsRetentionTimeErrTolChkBx.addItemListener( new ItemListener() {
                public void itemStateChanged( ItemEvent theItemEvent ) {
                    if( ((JCheckBox)theItemEvent.getSource()).isSelected() ) {
                        itsRetentionTimeErrTolFloatField.setEnabled( true );
                        itsRetentionTimeErrTolFloatField.grabFocus();
                    } else {
                        itsRetentionTimeErrTolFloatField.setEnabled( false );
                        itsRetentionTimeErrTolFloatField.setText("");
                    }
                }
            });

            itsFileChooserTextField = new JTextField();
            itsFileChooserTextField.setDisabledTextColor(Color.black);
            // The path field is disabled so that only the browse button sets it; the disabled text
            // colour keeps it readable.
            itsFileChooserTextField.disable();
            itsFileChooserTextField.setPreferredSize(new Dimension(180, 20));
            itsFileChooserTextField.setMinimumSize(new Dimension(180, 20));
            itsFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
            // The browse button reports to this dialog's own listener, which calls actions.
            itsFileChooserBtn.addActionListener(itsBtnListener);
            itsFileChooserBtn.setMnemonic('B');
            itsFileChooserBtn.setDefaultCapable(false);
        }

        protected void setLayout() {
            //<editor-fold defaultstate="collapsed" desc=" Precursor MOverZ Error Tolerance ">

            JPanel aPrecursorMZErrTolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolLbl);
            aPrecursorMZErrTolPanel.add(Box.createHorizontalStrut(22));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolFloatField);
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc=" Retention Time Error Tolerance ">

            JPanel aRetentionTimeErrTolFieldPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
            aRetentionTimeErrTolFieldPanel.add( itsRetentionTimeErrTolFloatField );

            JPanel aRetentionTimeErrTolPanel = new JPanel();
            aRetentionTimeErrTolPanel.setLayout( new BoxLayout( aRetentionTimeErrTolPanel, BoxLayout.X_AXIS ));
            aRetentionTimeErrTolPanel.add( itsRetentionTimeErrTolChkBx );
            aRetentionTimeErrTolPanel.add( aRetentionTimeErrTolFieldPanel );
            //</editor-fold>

            JPanel aTopPanel = new JPanel();
            aTopPanel.setLayout( new BoxLayout( aTopPanel, BoxLayout.Y_AXIS ));
            aTopPanel.setBorder( BorderFactory.createTitledBorder( MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE") ) );
            aTopPanel.add( aPrecursorMZErrTolPanel );
            aTopPanel.add( aRetentionTimeErrTolPanel );

            
            JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL")+":");
            JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
            aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(5));
            aOutputOptionsExportToFilePanel.add(itsFileChooserBtn);
            aTopPanel.add( aOutputOptionsExportToFilePanel );

            //<editor-fold defaultstate="collapsed" desc=" OK Cancel Buttons ">

            JPanel aOkCancelButtonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ));
            itsOkBtn.setPreferredSize( itsCancelBtn.getPreferredSize() );
            aOkCancelButtonPanel.add(itsOkBtn);
            aOkCancelButtonPanel.add(itsCancelBtn);
            //</editor-fold>

            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout( aMainPanel , BoxLayout.Y_AXIS) );
            aMainPanel.add(aTopPanel);
            aMainPanel.add(aOkCancelButtonPanel);

            this.add(aMainPanel);

        }

        protected void actions( ActionEvent theActionEvent ) {
            if( theActionEvent.getActionCommand().equals( MenuBundle.getValue("DIALOG_BUTTON_OK") ) ) {

                // An empty precursor tolerance is allowed and read as 0 by
                // getPrecursorMZErrorToleranceValue; a non-empty one must pass validateText.
                if (itsPrecursorMZErrTolFloatField.getText().trim().equals("") == false &&
                        itsPrecursorMZErrTolFloatField.validateText() == false) {
                    return;
                }
                // A retention time tolerance is required only when its box is ticked.
                if (itsRetentionTimeErrTolChkBx.isSelected()) {
                    if (itsRetentionTimeErrTolFloatField.getText().trim().equals("")) {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsRetentionTimeErrTolFloatField.grabFocus();
                        return;
                    }
                    if (itsRetentionTimeErrTolFloatField.validateText() == false) {
                        return;
                    }
                }

                if( itsFileChooserTextField.getText().trim().equals("") ) {
                    JOptionPane.showMessageDialog( itsParentFrame, MSGBundle.getValue("SELECT_ONE_FILE"),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
                    itsFileChooserBtn.grabFocus();
                    return;
                }

                itsOption = 0;
                dispose();



            } else if (theActionEvent.getActionCommand().equalsIgnoreCase( MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL") )) {
                // The browse command is matched against the MSGBundle label, ignoring case.
                browseFile();
            }
        }


        public String getSelectedFilePath() {
            return itsFileChooserTextField.getText();
        }

        /**
         * Empty text gives 0; otherwise the text is parsed as a float.
         */
        public float getPrecursorMZErrorToleranceValue(){
            if( itsPrecursorMZErrTolFloatField.getText().trim().equals("") ) {
                return  0;
            }
            return Float.parseFloat( itsPrecursorMZErrTolFloatField.getText() );
        }

        public float getRetentionTimeErrorToleranceValue() {
            if( itsRetentionTimeErrTolFloatField.getText().trim().equals("") ) {
                return  0;
            }
            return Float.parseFloat( itsRetentionTimeErrTolFloatField.getText() );
        }

        public boolean getIsRetentionTimeToBeMatch() {
            return itsRetentionTimeErrTolChkBx.isSelected();
        }

        /**
         * Starts in the working directory, or at the previous path when one was chosen.
         */
        private void browseFile() {
            String aPath = "";
            if (itsFileChooserTextField.getText().equals("")) {
                aPath = System.getProperty("user.dir");
            } else {
                aPath = itsFileChooserTextField.getText();
            }
            PFileChooser aNewFileChooser = new PFileChooser();
            aNewFileChooser = HTPLipidSearchDlg.this.itsTopFrame.createFileChooser(GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, aPath);
            aNewFileChooser.setDialogTitle(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL"));
            if (aNewFileChooser.showOpenDialog(HTPLipidSearchDlg.this.itsTopFrame) == JFileChooser.APPROVE_OPTION) {

                String aFilePath = aNewFileChooser.getSelectedFile().getAbsolutePath();
                // The extension is appended when missing; the path is then cut back at its last
                // DOT string and the extension appended again, so any text after that DOT is
                // replaced by itsFileExtension.
                if (aFilePath.endsWith(itsFileExtension) == false) {
                    aFilePath += itsFileExtension;
                }
                // Strip whatever extension the path has and put the expected one in its place
                if( aFilePath.contains( MenuBundle.getValue("DOT") ) ) {
                    aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf( MenuBundle.getValue("DOT") ));
                }
                itsFileChooserTextField.setText(aFilePath + itsFileExtension);
            }
        }}

	/**
	 * Profile matching task.
	 */
	private class HTPSearchMatchPrecursoMZAdductPrgBar implements Runnable {
		/**
		 * Progress container. Used to track the progress of the task and choose
		 * the appropriate option depending if it has finished normally or it
		 * has been canceled by the user.
		 */
		private SLProgressBarDlg aSLProgressBarDlg;
		/**
		 * Half-width of the precursor m/z window around each profile's value.
		 */
		private float itsPrecursoMZErrorTolValue;
		/**
		 * Half-width of the retention time window.
		 */
		private float itsRetentionTimeErrorTolValue;
		private String itsSelectedFilePath;
		private boolean isRetentionTimeToBeMatch;
		/**
		 * Set when any row receives an ion species, and also when the file is rejected, so that
		 * the caller does not add a second message.
		 */
		private boolean isAnyMatchFound;

		public HTPSearchMatchPrecursoMZAdductPrgBar(
				SLProgressBarDlg theSLProgressBarDlg,
				float thePrecursorMZErrorTolValue,
				boolean theIsRetentionTimeToCheck,
				float theRetentionTimeErrorTolValue, String theSelectedFilePath) {
			aSLProgressBarDlg = theSLProgressBarDlg;
			itsPrecursoMZErrorTolValue = thePrecursorMZErrorTolValue;
			isRetentionTimeToBeMatch = theIsRetentionTimeToCheck;
			itsRetentionTimeErrorTolValue = theRetentionTimeErrorTolValue;
			itsSelectedFilePath = theSelectedFilePath;
		}

		@Override
		public void run() {
			try {
				// Execute method which performs profile matching.
				this.execute();
				// Exit when the option selected is cancel.
				if (aSLProgressBarDlg.getOption() == 2) {
					return;
				}
				aSLProgressBarDlg.setProgressBarFinite();
				aSLProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSLProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (aSLProgressBarDlg.getIsCheckBoxSelected()) {
					aSLProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(
							MSGBundle.getValue("READY"));
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				aSLProgressBarDlg.dispose();
			}
		}

		/**
		 * Fills the ion species column of every MS/MS row that has a precursor m/z, using the
		 * closest file entry inside the tolerance window. The parsed file maps precursor m/z, as
		 * Float keys, to entry info.
		 */
		public void execute() {
			// Load HTP search MZ adduct data and create a map.
			HTPSearchPrecursorMZAdductXLSFileParser fileParserL = new HTPSearchPrecursorMZAdductXLSFileParser(
					itsLipidParamXMLParser);
			// result map of precursor m/z & object info
			Map precursorMzObjectInfoMapL = fileParserL.parse(new File(
					itsSelectedFilePath));

			// Incompatible sheets end the import with a message.
			if (fileParserL.getErrorSheetsList().size() > 0) {
				isAnyMatchFound = true;
				if (aSLProgressBarDlg.isVisible()) {
					aSLProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("INCOMPATIBLE_FILE_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Cache from precursor m/z to ion species, used only when retention time is not
			// matched, so that rows with equal precursor values reuse the first lookup.
			Map precursorMzAdductMapL = new TreeMap();
			int matchCounterL = 0;
			int msLevelOneL = 1;
			Iterator iteratorL = null;
			float matchDifferenceL = -1;
			float previousMatchDifferenceL = -1;
			HTPSearchPrecursorMZAdductInfo htpSearchPrecursorMzAdductInfoL = null;
			// Perform matching by Precursor m/z & RT values.
			if (isRetentionTimeToBeMatch) {
				// Every row's ion species is cleared first, so rows without a match end up empty.
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					// Initialize Ion Species Cell
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// Check for MS Level 2 or more.
					if (Integer.parseInt((String) itsProfileTable.getValueAt(i,
							itsMSLevelColIndex)) > msLevelOneL) {
						String profilePrecursorMzStringValueL = (String) itsProfileTable
								.getValueAt(i, itsPrecursorMZColIndex);
						if (!profilePrecursorMzStringValueL.equals("")) {
							float profilePrecursorMzL = Float
									.parseFloat(profilePrecursorMzStringValueL);
							// The window is [p - tol, p + tol]; for example, p = 500.00 and tol =
							// 0.05 give 499.95 to 500.05.
							float profilePrecursorMzFromValueL = profilePrecursorMzL
									- itsPrecursoMZErrorTolValue;
							float profilePrecursorMzToValueL = profilePrecursorMzL
									+ itsPrecursoMZErrorTolValue;
							String profileRetentionTimeStringValueL = (String) itsProfileTable
									.getValueAt(i, itsRetentionTimeColIndex);
							if (!profileRetentionTimeStringValueL.equals("")) {
								float profileRetentionTimeL = Float
										.parseFloat(profileRetentionTimeStringValueL);
								iteratorL = precursorMzObjectInfoMapL.keySet()
										.iterator();
								float profileRetentionTimeFromValueL = profileRetentionTimeL
										- itsRetentionTimeErrorTolValue;
								float profileRetentionTimeToValueL = profileRetentionTimeL
										+ itsRetentionTimeErrorTolValue;
								previousMatchDifferenceL = 0;
								matchCounterL = 0;
								// Keys are walked from the start until one passes the upper bound,
								// so this relies on the map iterating keys in ascending order. The
								// first key inside the window is taken, later keys replace it only
								// when closer, and the first key that is not closer ends the walk:
								// keys 499.96, 499.99 and 500.03 give distances 0.04, 0.01 and
								// 0.03, so 499.99 wins.
								while (iteratorL.hasNext()) {
									float mapPrecursorMzL = ((Float) iteratorL
											.next()).floatValue();
									if (mapPrecursorMzL <= profilePrecursorMzToValueL) { // check
																							// if
																							// matches
																							// then
																							// enter
										if (profilePrecursorMzFromValueL <= mapPrecursorMzL
												&& mapPrecursorMzL <= profilePrecursorMzToValueL) {
											matchCounterL++;
											matchDifferenceL = Math
													.abs(profilePrecursorMzL
															- mapPrecursorMzL);
											if (matchCounterL == 1) {
												previousMatchDifferenceL = matchDifferenceL;
												htpSearchPrecursorMzAdductInfoL = (HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
														.get(mapPrecursorMzL);
												// An entry with no retention time matches on m/z
												// alone; otherwise its time must lie inside the
												// profile's time window, and a miss resets the
												// counter so the next key in the window is treated
												// as first.
												if (!htpSearchPrecursorMzAdductInfoL
														.getRetentionTime()
														.equals("")) {
													// check for retention time.
													float mapPrecursorMzRetentionTimeL = Float
															.parseFloat(htpSearchPrecursorMzAdductInfoL
																	.getRetentionTime());
													if (profileRetentionTimeFromValueL <= mapPrecursorMzRetentionTimeL
															&& mapPrecursorMzRetentionTimeL <= profileRetentionTimeToValueL) {
														isAnyMatchFound = true;
														itsProfileTable
																.setValueAt(
																		htpSearchPrecursorMzAdductInfoL
																				.getMSMSIonSpecies(),
																		i,
																		itsIonSpeciesColIndex);
													} else {
														matchCounterL = 0; // Reset
																			// the
																			// matchCounter
																			// if
																			// retention
																			// time
																			// not
																			// matches
																			// with
																			// the
																			// input.
													}
												} else {
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(
															htpSearchPrecursorMzAdductInfoL
																	.getMSMSIonSpecies(),
															i,
															itsIonSpeciesColIndex);
												}
											} else {
												// A closer key replaces the current choice only if
												// its retention time fits or is empty; a closer key
												// whose time does not fit is skipped without ending
												// the walk.
												if (matchDifferenceL < previousMatchDifferenceL) {
													htpSearchPrecursorMzAdductInfoL = (HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
															.get(mapPrecursorMzL);
													if (!htpSearchPrecursorMzAdductInfoL
															.getRetentionTime()
															.equals("")) {
														// check for retention
														// time.
														float mapPrecursorMzRetentionTimeL = Float
																.parseFloat(htpSearchPrecursorMzAdductInfoL
																		.getRetentionTime());
														if (profileRetentionTimeFromValueL <= mapPrecursorMzRetentionTimeL
																&& mapPrecursorMzRetentionTimeL <= profileRetentionTimeToValueL) {
															previousMatchDifferenceL = matchDifferenceL;
															isAnyMatchFound = true;
															itsProfileTable
																	.setValueAt(
																			htpSearchPrecursorMzAdductInfoL
																					.getMSMSIonSpecies(),
																			i,
																			itsIonSpeciesColIndex);
														}
													} else {
														previousMatchDifferenceL = matchDifferenceL;
														isAnyMatchFound = true;
														itsProfileTable
																.setValueAt(
																		htpSearchPrecursorMzAdductInfoL
																				.getMSMSIonSpecies(),
																		i,
																		itsIonSpeciesColIndex);
													}
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								} // End of While loop.
							} else {
								// The profile has no retention time, so matching uses m/z alone.
								iteratorL = precursorMzObjectInfoMapL.keySet()
										.iterator();
								previousMatchDifferenceL = 0;
								matchCounterL = 0;
								while (iteratorL.hasNext()) {
									float mapPrecursorMzL = ((Float) iteratorL
											.next()).floatValue();
									if (mapPrecursorMzL <= profilePrecursorMzToValueL) { // check
																							// if
																							// matches
																							// then
																							// enter
										if (profilePrecursorMzFromValueL <= mapPrecursorMzL
												&& mapPrecursorMzL <= profilePrecursorMzToValueL) {
											matchCounterL++;
											matchDifferenceL = Math
													.abs(profilePrecursorMzL
															- mapPrecursorMzL);
											if (matchCounterL == 1) {
												previousMatchDifferenceL = matchDifferenceL;
												isAnyMatchFound = true;
												itsProfileTable
														.setValueAt(
																((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																		.get(mapPrecursorMzL))
																		.getMSMSIonSpecies(),
																i,
																itsIonSpeciesColIndex);
											} else {
												if (matchDifferenceL < previousMatchDifferenceL) {
													previousMatchDifferenceL = matchDifferenceL;
													isAnyMatchFound = true;
													itsProfileTable
															.setValueAt(
																	((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																			.get(mapPrecursorMzL))
																			.getMSMSIonSpecies(),
																	i,
																	itsIonSpeciesColIndex);
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								} // End of While loop.
							}// End of Else.
						}// End of If for check for valid Profile Precursor m/z.
					}// End of If for check for MS Level 2 or more.
				}// End of For for each row in profile.
			}// End of ischeck.
			else { // Only Precursor m/z to be matched.
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					// Initialize Ion Species Cell
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// Check for MS Level 2 or more.
					if (Integer.parseInt((String) itsProfileTable.getValueAt(i,
							itsMSLevelColIndex)) > msLevelOneL) {
						String profilePrecursorMzStringValueL = (String) itsProfileTable
								.getValueAt(i, itsPrecursorMZColIndex);
						if (!profilePrecursorMzStringValueL.equals("")) {
							// A precursor value that was matched before reuses the cached ion
							// species instead of walking the file entries again.
							float profilePrecursorMzL = Float
									.parseFloat(profilePrecursorMzStringValueL);
							// Search in the map list if the value is
							// earlier found as match then use the same
							// value otherwise perform the match.
							if (precursorMzAdductMapL
									.containsKey(profilePrecursorMzL)) {
								isAnyMatchFound = true;
								itsProfileTable
										.setValueAt(
												precursorMzAdductMapL.get(
														profilePrecursorMzL)
														.toString(), i,
												itsIonSpeciesColIndex);
							} else {
								iteratorL = precursorMzObjectInfoMapL.keySet()
										.iterator();
								float profilePrecursorMzFromValueL = profilePrecursorMzL
										- itsPrecursoMZErrorTolValue;
								float profilePrecursorMzToValueL = profilePrecursorMzL
										+ itsPrecursoMZErrorTolValue;
								previousMatchDifferenceL = 0;
								matchCounterL = 0;
								while (iteratorL.hasNext()) {
									float mapPrecursorMzL = ((Float) iteratorL
											.next()).floatValue();
									if (mapPrecursorMzL <= profilePrecursorMzToValueL) { // check
																							// if
																							// matches
																							// then
																							// enter
										if (profilePrecursorMzFromValueL <= mapPrecursorMzL
												&& mapPrecursorMzL <= profilePrecursorMzToValueL) {
											matchCounterL++;
											matchDifferenceL = Math
													.abs(profilePrecursorMzL
															- mapPrecursorMzL);
											if (matchCounterL == 1) {
												previousMatchDifferenceL = matchDifferenceL;
												isAnyMatchFound = true;
												itsProfileTable
														.setValueAt(
																((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																		.get(mapPrecursorMzL))
																		.getMSMSIonSpecies(),
																i,
																itsIonSpeciesColIndex);
												precursorMzAdductMapL
														.put(
																profilePrecursorMzL,
																(((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																		.get(mapPrecursorMzL))
																		.getMSMSIonSpecies()));
											} else {
												if (matchDifferenceL < previousMatchDifferenceL) {
													previousMatchDifferenceL = matchDifferenceL;
													isAnyMatchFound = true;
													itsProfileTable
															.setValueAt(
																	((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																			.get(mapPrecursorMzL))
																			.getMSMSIonSpecies(),
																	i,
																	itsIonSpeciesColIndex);
													precursorMzAdductMapL
															.put(
																	profilePrecursorMzL,
																	(((HTPSearchPrecursorMZAdductInfo) precursorMzObjectInfoMapL
																			.get(mapPrecursorMzL))
																			.getMSMSIonSpecies()));
												} else {
													break;
												}
											}
										}
									} else {
										break;
									}
								} // End of While loop.
							}
						}
					}
				}
			}// End of Else.
		}

		public boolean getIsAnyMatchFound() {
			return isAnyMatchFound;
		}}

	/**
	 * Reads category, class and sub-class information from the data file
	 * for the selected search type and stores it in the dialog's maps.
	 *
	 * @param searchType the mass spectrometry search type
	 */
	private void prepareCategoryClassSubClassInformation(int searchType) {
		/* Create Class and Subclass Map. */
		CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObjL = new CategoryClassSubClassXMLParser();
		// The file is read from the data folder under the working directory on each call; the
		// parser's search type decides which part of it is returned.
		String categoryClassSubClassFileNameL = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
		categoryClassSubClassXmlParserObjL.setSearchType(searchType);
		categoryClassSubClassXmlParserObjL.executeParser(categoryClassSubClassFileNameL);

		// Search type 2 fills the MS and MS/MS fields; any other value fills the MS fields.
		if (searchType == 2) {
			msAndMsmsCategoryClassSubClassNameMap = new HashMap();
			msAndMsmsCategoryClassSubClassNameMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassSubClassMap();
			msAndMsmsCategoryNameClassIndexMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassIndexMap();
			msAndMsmsClassSubClassIndexMap = categoryClassSubClassXmlParserObjL
					.getClassSubClassIndexMap();
			msAndMsmsTotalNoOfClasses = categoryClassSubClassXmlParserObjL
					.getNoOfClasses();
			msAndMsmsTotalNoOfSubClasses = categoryClassSubClassXmlParserObjL
					.getNoOfSubClasses();
		} else {
			msCategoryClassSubClassNameMap = new HashMap();
			msCategoryClassSubClassNameMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassSubClassMap();
			msCategoryNameClassIndexMap = categoryClassSubClassXmlParserObjL
					.getCategoryClassIndexMap();
			msClassSubClassIndexMap = categoryClassSubClassXmlParserObjL
					.getClassSubClassIndexMap();
			msTotalNoOfClasses = categoryClassSubClassXmlParserObjL
					.getNoOfClasses();
			msTotalNoOfSubClasses = categoryClassSubClassXmlParserObjL
					.getNoOfSubClasses();
		}
	}
    
    /**
     * Listener for the MS select/unselect all check boxes of the class, sub-class
     * and category lists
     */
    private class MsSelectAllCheckBoxListener implements ItemListener {

        /**
         * The source box is identified by comparing its text with the same bundle strings used to
         * create it.
         */
        public void itemStateChanged(ItemEvent event) {

            JCheckBox checkBox = (JCheckBox) event.getSource();

            if (checkBox.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim() + ":")) {

                final int listSize = itsMSClassCheckBoxList.getModel().getSize();

                // Checking selects only enabled classes, so classes of unchecked categories stay
                // off, and then ticks the sub-class select-all box, whose own handling follows.
                // Unchecking clears every class, whatever its state.
                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    msSelectUnSelectSubClassCheckBox.setSelected(true);

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL"))) {

                final int listSize = msSubClassCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":")) {

                // The category select-all cascades to the class and sub-class select-all boxes,
                // which then run their own handling.
                final int listSize = itsMSCategoryCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    msSelectUnSelectClassCheckBox.setSelected(true);
                    msSelectUnSelectSubClassCheckBox.setSelected(true);

                    repaint();

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msSelectUnSelectClassCheckBox.setSelected(false);
                    msSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();
            }
        }}


    /**
     * Listener for MS category check boxes
     */
    private class MsCategoryCheckBoxListener implements ChangeListener {

        /**
         * A ChangeListener on a check box runs on every model change, including rollover and
         * press, so it reapplies the category state to its classes often, not only when the
         * selection changes.
         */
        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            List tempPositionList = new ArrayList();

            // Checked: the category's classes are enabled and, while isMSParamSet is true,
            // selected. Unchecked: they are disabled and deselected, which in turn disables their
            // sub-classes through MsClassCheckBoxListener.
            if (tempCheckBox.isSelected()) {

                // First and last class index of this category in the flattened class list.
                tempPositionList = (List) msCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i);

                    classCheckBox.setEnabled(true);

                    if (isMSParamSet) {

                        classCheckBox.setSelected(true);
                    }
                }

                itsMSClassCheckBoxList.revalidate();
                itsMSClassCheckBoxList.repaint();

                return;

            } else {

                tempPositionList = (List) msCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i);

                    classCheckBox.setEnabled(false);

                    if (classCheckBox.isSelected()) {

                        classCheckBox.setSelected(false);
                    }
                }

                itsMSClassCheckBoxList.revalidate();
                itsMSClassCheckBoxList.repaint();

                // Looks for the first selected category check box.
                for (int i = 0; i < itsMSCategoryCheckBoxList.getModel().getSize(); ++i) {

                    if (((JCheckBox) itsMSCategoryCheckBoxList.getModel().getElementAt(i)).isSelected()) {

                        break;
                    }
                }
            }
        }}

    /**
     * Listener for MS class check boxes
     */
    private class MsClassCheckBoxListener implements ChangeListener {

        /**
         * Finds the class's position in the class list by identity, then applies the class state
         * to its sub-class range in the same way the category listener treats classes.
         */
        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            JCheckBox classCheckBox = null;

            int index = -1;

            for (int i = 0; i < itsMSClassCheckBoxList.getModel().getSize(); ++i) {

                classCheckBox = (JCheckBox) itsMSClassCheckBoxList.getModel().getElementAt(i);

                if (tempCheckBox == classCheckBox) {

                    index = i;
                    break;
                }
            }

            JCheckBox subClassCheckBox = null;
            List tempPositionList = null;

            // The sub-class index map is keyed by flattened class index.
            tempPositionList = (List) msClassSubClassIndexMap.get(index);
            int startPosition = ((Integer) tempPositionList.get(0)).intValue();
            int endPosition = ((Integer) tempPositionList.get(1)).intValue();

            if (tempCheckBox.isSelected()) {

                for (int i = startPosition; i <= endPosition; ++i) {

                    subClassCheckBox = (JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i);
                    subClassCheckBox.setEnabled(true);

                    if (isMSParamSet) {

                        subClassCheckBox.setSelected(true);
                    }
                }

                msSubClassCheckBoxList.revalidate();
                msSubClassCheckBoxList.repaint();
                return;
            }

            for (int i = startPosition; i <= endPosition; ++i) {

                subClassCheckBox = (JCheckBox) msSubClassCheckBoxList.getModel().getElementAt(i);
                subClassCheckBox.setEnabled(false);

                if (subClassCheckBox.isSelected()) {

                    subClassCheckBox.setSelected(false);
                }
            }

            msSubClassCheckBoxList.revalidate();
            msSubClassCheckBoxList.repaint();
        }}
    
    /**
     * Listener for the MS and MS/MS select/unselect all check boxes of the class,
     * sub-class and category lists
     */
    private class MsAndMsmsSelectAllCheckBoxListener implements ItemListener {

        /**
         * Same behaviour as MsSelectAllCheckBoxListener, applied to the MS and MS/MS lists and
         * select-all boxes.
         */
        public void itemStateChanged(ItemEvent event) {

            JCheckBox checkBox = (JCheckBox) event.getSource();

            if (checkBox.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim() + ":")) {

                final int listSize = itsMSAndMSMSClassCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(true);

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL"))) {

                final int listSize = msAndMsmsSubClassCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }
                }

                repaint();

            } else if (checkBox.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":")) {

                final int listSize = itsMSAndMSMSCategoryCheckBoxList.getModel().getSize();

                if (checkBox.isSelected()) {

                    for (int i = 0; i < listSize; ++i) {

                        if (((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled()) {

                            ((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                        }
                    }

                    msAndMsmsSelectUnSelectClassCheckBox.setSelected(true);
                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(true);

                    repaint();

                } else {

                    for (int i = 0; i < listSize; ++i) {

                        ((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);
                    }

                    msAndMsmsSelectUnSelectClassCheckBox.setSelected(false);
                    msAndMsmsSelectUnSelectSubClassCheckBox.setSelected(false);
                }

                repaint();
            }
        }}

        /**
     * Listener for MS and MS/MS category check boxes
     */
    private class MsAndMsmsCategoryCheckBoxListener implements ChangeListener {

        /**
         * MS and MS/MS counterpart of MsCategoryCheckBoxListener, guarded by isMSAndMSMSParamSet.
         */
        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            List tempPositionList = new ArrayList();

            if (tempCheckBox.isSelected()) {

                tempPositionList = (List) msAndMsmsCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i);
                    classCheckBox.setEnabled(true);

                    if (isMSAndMSMSParamSet) {

                        classCheckBox.setSelected(true);
                    }
                }

                itsMSAndMSMSClassCheckBoxList.revalidate();
                itsMSAndMSMSClassCheckBoxList.repaint();

                return;

            } else {

                tempPositionList = (List) msAndMsmsCategoryNameClassIndexMap.get(tempCheckBox.getName());

                final int startIndex = ((Integer) tempPositionList.get(0)).intValue();
                final int endIndex = ((Integer) tempPositionList.get(1)).intValue();

                for (int i = startIndex; i <= endIndex; ++i) {

                    final JCheckBox classCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i);
                    classCheckBox.setEnabled(false);

                    if (classCheckBox.isSelected()) {

                        classCheckBox.setSelected(false);
                    }
                }

                itsMSAndMSMSClassCheckBoxList.revalidate();
                itsMSAndMSMSClassCheckBoxList.repaint();

                // Looks for the first selected MS and MS/MS category check box.
                for (int i = 0; i < itsMSAndMSMSCategoryCheckBoxList.getModel().getSize(); ++i) {

                    if (((JCheckBox) itsMSAndMSMSCategoryCheckBoxList.getModel().getElementAt(i)).isSelected()) {

                        break;
                    }
                }
            }
        }}

    /**
     * Listener for MS and MS/MS class check boxes
     */
    private class MsAndMsmsClassCheckBoxListener implements ChangeListener {

        /**
         * MS and MS/MS counterpart of MsClassCheckBoxListener.
         */
        public void stateChanged(ChangeEvent event) {

            JCheckBox tempCheckBox = (JCheckBox) event.getSource();
            JCheckBox classCheckBox = null;

            int index = -1;

            for (int i = 0; i < itsMSAndMSMSClassCheckBoxList.getModel().getSize(); ++i) {

                classCheckBox = (JCheckBox) itsMSAndMSMSClassCheckBoxList.getModel().getElementAt(i);

                if (tempCheckBox == classCheckBox) {

                    index = i;
                    break;
                }
            }

            JCheckBox subClassCheckBox = null;
            List tempPositionList = null;

            tempPositionList = (List) msAndMsmsClassSubClassIndexMap.get(index);
            int startPosition = ((Integer) tempPositionList.get(0)).intValue();
            int endPosition = ((Integer) tempPositionList.get(1)).intValue();

            if (tempCheckBox.isSelected()) {

                for (int i = startPosition; i <= endPosition; ++i) {

                    subClassCheckBox = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i);
                    subClassCheckBox.setEnabled(true);

                    if (isMSAndMSMSParamSet) {

                        subClassCheckBox.setSelected(true);
                    }
                }

                msAndMsmsSubClassCheckBoxList.revalidate();
                msAndMsmsSubClassCheckBoxList.repaint();

                return;
            }

            for (int i = startPosition; i <= endPosition; ++i) {

                subClassCheckBox = (JCheckBox) msAndMsmsSubClassCheckBoxList.getModel().getElementAt(i);
                subClassCheckBox.setEnabled(false);

                if (subClassCheckBox.isSelected()) {

                    subClassCheckBox.setSelected(false);
                }
            }

            msAndMsmsSubClassCheckBoxList.revalidate();
            msAndMsmsSubClassCheckBoxList.repaint();
        }}
    
    /**
     * Renders the check boxes of the category, class and sub-class lists
     */
        private class CategoryClassSubclassCheckBoxListRenderer extends JList implements ListCellRenderer {

        /**
         * Border used when the cell is not the list's selected cell.
         */
        private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        /**
         * Returns the check box itself as the cell. Its own checked state picks the selection or
         * plain colours, while list selection only decides the focus border.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, 
                boolean cellHasFocus) {

            JCheckBox checkbox = (JCheckBox) value;

            checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
            checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
            checkbox.setEnabled(checkbox.isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorderPainted(true);
            checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : 
                    noFocusBorder);

            return checkbox;
        }}}
