package com.braderen.simlipid.gui;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This dialog collects the settings for a high-throughput lipid search over a table of profiles.
 * It has separate MS-only and MS-plus-MS/MS parameter panels, and the search type (Waters, Agilent
 * or LC-MS) is chosen by a constructor flag.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {
    
	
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
	
	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSPPMRadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	private JRadioButton itsMSRelativeRadioBtn;
	private JRadioButton itsMSValueRadioBtn;
	
	private JRadioButton itsHTMLRadioButton;
	private JRadioButton itsCSVRadioButton;
    private JRadioButton itsMSExcelRadioButton;
    

	
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn;
	private JRadioButton itsMSAndMSMSSearchRadioButton;
	private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	
	private JRadioButton itsMSAndMSMSRelativeRadioBtn;
	private JRadioButton itsMSAndMSMSValueRadioBtn;
	
	private JRadioButton itsMSSearchRadioButton;
	
    
    private JCheckBox    itsGenerateReportAfterHTPChkBox;
    
    private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
    
    private JCheckBox itsMSSearchSpecifiedIonChkBx;
    private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
    private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
    
    private JCheckBox itsRetentionTimeCheckBoxForMS;
    private JCheckBox itsDriftTimeCheckBoxForMS;
    private JCheckBox itsRetentionTimeCheckBoxForMSANDMSMS;
    private JCheckBox itsDriftTimeCheckBoxForMSANDMSMS;
    
    private List itsMSMSTemplateNameList;
    private List itsMSMSPositiveModeList;
    private List itsMSMSNegativeModeList;
    private List itsMSTemplateNameList;
    private List itsMSPositiveModeList;
    private List itsMSNegativeModeList;
    private List itsEditedProfileNoList;
    private List itsRejectedProfileNosListForIntensity;
    private List itsRejectedProfileNosListForPrecursorMZ;
    
    private JButton itsEditButton;
    private JButton itsSpecifyRangeButton;
    private JButton itsAgilentCEFIButton;
    private JButton itsImportIonSpeciesButton;
    
    private JButton itsDBSelectButton;
    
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
    private Map itsCheckedProfileNoProfileDataVectorMap;
    private Object[] itsMSCategoryObjArray;
    private Object[] itsMSClassObjArray;
    private Object[] itsMSAndMSMSCategoryObjArray;
    private Object[] itsMSAndMSMSClassObjArray;
    private LipidParamXMLParser itsLipidParamXMLParser;
    private MsmsSearchParameters itsMSMSDataSearchParameters;
    private MsSearchParameters itsMSDataSearchParameters;
    
    /**
     * These are fixed pixel sizes for the text fields, buttons, combo boxes and lists used in the
     * layout.
     */
    private static final int TXT_BOX_WIDTH = 48;
    
    private static final int TXT_BOX_HEIGHT = 20;
    
    private static final int BUTTON_WIDTH = 70;
    
    private static final int BUTTON_HEIGHT = 23;
    
    private static final int COMBO_BOX_WIDTH = 90;
    private static final int POLARITY_LIST_WIDTH = 90;
    
    private static final int LIST_HEIGHT = 85;
    
   
    private FloatField itsMSErrorToleranceTextField; 
    private FloatField itsMSThresholdIntensityTextField; 
    
    private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld; 
   
    private FloatField itsMSAndMSMSErrorTolTxtFld; 
    private FloatField itsMSAndMSMSThresholdIntensityTextField; 
    
   
    
    private Vector itsDataVector;
     
    /** Holds value of property itsCheckedMSLevelOneProfileCounter. */
    private int itsCheckedMSLevelOneProfileCounter = 0;
    
    /**
     * This counts the checked profiles whose MS level is two; it starts at zero.
     */
    private int itsCheckedMSLevelTwoProfileCounter = 0;
    
   
   
    private int itsNoOfSelectedProfilesCounter = 0;
    
    private int itsTotalNoOfProfiles = 0;
    
    /**
     * The limit on how many profiles may be chosen, taken from the constructor; -1 is only the
     * value before the constructor assigns it.
     */
    private int itsMaxProfileAllowedCount = -1;
    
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
    
    private int itsDriftTimeHiddenColIndex;
    
    private GenerateHtpReportParameters itsGenerateReportHTPSearchResultsParam;
    private GenerateHtpReportParameters itsGenerateReportWatersMSHTPSearchResultsParam;
    private GenerateHtpReportParameters itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
    
    private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
    private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList;

    
    private JPanel itsSearchParameterPanel;
    private JPanel itsMSSearchParametersPanel;
    private JPanel itsMSAndMSMSSearchParametersPanel;
    private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsSelectDbPanel;
    
    /**
     * Both parameter-set flags start true until something in the dialog changes them.
     */
    private boolean isMSAndMSMSParamSet = true;
    
    /**
     * At most one of the three search-type flags is set by the constructor.
     */
    private boolean isWatersHTPSearch = false;
    private boolean itsIsHTPSearchParamPersisted;
    private boolean isAgilentHTPSearch = false;
    private boolean itsIsErrorFlag = false;
    private boolean isMSParamSet = true;
   
    
    private boolean itsIsLCMSHTPSearch = false;
    private SelectDataBaseDlg itsDbNameSelectDlg = null;
    private HTPSearchParameters itsHTPSearchParameters;
    private boolean itsIsSLEEClient;
    private DoubleField itsRetentionTimeFieldForMS;
   
    private DoubleField itsDriftTimeFieldForMS;
    
    private DoubleField itsRetentionTimeFieldForMSANDMSMS;
   
    private DoubleField itsDriftTimeFieldForMSANDMSMS;
    /**
     * TreeMap keeps the rejected profile numbers in ascending key order. Each profile number is
     * mapped to an MS level.
     */
    private Map<Integer, Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();
    
    private JCheckBox itsCCFragmentsFattyAcidChkBx;
   
    private FilterLipidsParameters msFilterLipidsParameters;
    private FilterLipidsParameters msmsFilterLipidsParameters;
    private JButton filterLipidsButton;
    
    private int searchTypeHiddenColumnNumber;
    
    private int msTotalNoOfSubClasses;
    private int msAndMsmsTotalNoOfSubClasses;
    /**
     * The category and class lookup maps start null here and are not set anywhere in this
     * constructor.
     */
    private Map msCategoryClassSubClassNameMap = null;
    private Map msAndMsmsCategoryClassSubClassNameMap = null;
    private Map msCategoryNameClassIndexMap;
    private Map msAndMsmsCategoryNameClassIndexMap;
    private Map msSelectedCategoryClassSubClassMap;
    private Map msAndMsmsSelectedCategoryClassSubClassMap;
    
    private int msTotalNoOfClasses;
    private int msAndMsmsTotalNoOfClasses;
    
    private Map msAndMsmsClassSubClassIndexMap = null;
    private Map msClassSubClassIndexMap = null;
    private Object[] msSubClassObjArray;
    private Object[] msAndMsmsSubClassObjArray;
    private JScrollPane msSubClassCheckBoxListScrollPane;
    private JScrollPane msAndMsmsSubClassCheckBoxListScrollPane;
    private JCheckBoxList msSubClassCheckBoxList;
    private JCheckBoxList msAndMsmsSubClassCheckBoxList;
   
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
        super(aTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"));
        
        itsTopFrame = aTopFrame;
        itsDataVector = aDataVector;
        itsMSTemplateNameList = aMSTemplateNameList;
        itsMSMSTemplateNameList = aMSMSTemplateNameList;
        itsLipidParamXMLParser = aLipidParamXMLParser;
        itsMaxProfileAllowedCount = aMaxNumOfProfiles;
        itsHelpIndex = aHelpIndex;
       
        // aProfileCountersList must hold the MS profile count at index 0 and the MS/MS profile
        // count at index 1; a shorter list throws IndexOutOfBoundsException, and a null element
        // throws NullPointerException when it is unboxed into the int field.
        itsMSProfileCounter = (Integer)aProfileCountersList.get(0);
        itsMSMSProfileCounter = (Integer)aProfileCountersList.get(1);
        itsHTPSearchParameters = aHTPSearchParameters;
        // aHTPSearchParameters must not be null, and both of its MS and MS/MS parameter objects
        // are dereferenced further down the constructor, so neither may be null either.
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
        // This records whether the supplied search parameters were persisted earlier.
        itsIsHTPSearchParamPersisted = anIsHTPSearchParamPersisted;
        
       
        // This is read once at construction, so later changes to the client mode are not seen by
        // an open dialog.
        itsIsSLEEClient = Utility.isSLEEClient();
        
        // A missing filter setting is replaced by a new default FilterLipidsParameters. This way
        // the dialog always has a non-null filter object for each search level, whether or not the
        // stored parameters carried one.
        msFilterLipidsParameters = itsMSDataSearchParameters.getFilterLipidsParameters();
        if (msFilterLipidsParameters == null)
        {
            msFilterLipidsParameters = new FilterLipidsParameters();
        }
        
        // This is the same default rule for the MS/MS side, kept separate so the MS and MS/MS
        // filters are never the same object.
        msmsFilterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
        if (msmsFilterLipidsParameters == null)
        {
            msmsFilterLipidsParameters = new FilterLipidsParameters();
        }
    }

    /**
     * The constructor only stores state and builds no widgets, so callers must invoke this before
     * showing the dialog. Components are created first, then laid out, and only then packed.
     * pack() sizes the window from the laid-out components, so calling it earlier would size an
     * empty dialog.
     */
    public void createDialog()
    {
        initializeComponents();
        setLayout();
        pack();
    }

}
