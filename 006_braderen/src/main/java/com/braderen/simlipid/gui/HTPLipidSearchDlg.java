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

/**
 * Dialog for high-throughput lipid search over a table of profiles. It is built with either MS or
 * MS plus MS/MS search parameters and an optional report step. The constructor stores every input
 * before it builds and lays out the components.
 */
public class HTPLipidSearchDlg extends PAbstractDlg {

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


    private String itsHelpIndex = "";

    // text of the profile per scan label
    private String itsProfilePerScanLabelText;

    private Map itsCategoryClassMap;

    private Map itsMSCategoryClassIndexMap, itsMSMSCategoryClassIndexMap, itsCheckedProfileNoProfileDataVectorMap,
    itsMSAndMSMSCategoryClassIndexMap;

    private Object[] itsMSMSCategoryObjArray, itsMSMSClassObjArray, itsMSCategoryObjArray, itsMSClassObjArray,
    itsMSAndMSMSCategoryObjArray, itsMSAndMSMSClassObjArray;

    private LipidParamXMLParser itsLipidParamXMLParser;

    private MSMSDataSearchParameters itsMSMSDataSearchParameters;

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
     * These counters start at zero, and the selection counters stay there until profiles are
     * checked.
     */
    private int itsCheckedMSLevelOneProfileCounter = 0, itsCheckedMSLevelTwoProfileCounter = 0, itsNoOfSelectedProfilesCounter = 0;
    private int itsTotalNoOfProfiles = 0, itsMaxProfileAllowedCount = -1, itsMSTotalNoOfCategoryClasses,itsMSProfileCounter,
    itsMSMSProfileCounter;

    // To capture the col index values
    private int itsSNoColIndex,itsProfileParentNameColIndex,itsProfileNameColIndex,itsMSLevelColIndex,itsPrecursorMZColIndex
    ,itsIonSpeciesColIndex,itsPrecursorIntensityColIndex,itsRetentionTimeColIndex,itsChargeStateColIndex,itsCheckBoxColIndex,
    itsProfileNoHiddenColIndex,itsDriftTimeHiddenColIndex;

    // GenerateReportParams of MS and MS/MS data
    private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam,
    itsGenerateReportWatersMSHTPSearchResultsParam,itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;

    private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList, itsMSAndMSMSNegModeRadioButtonList;
    //panels
    private JPanel itsSearchParameterPanel, itsMSSearchParametersPanel,itsMSAndMSMSSearchParametersPanel
    ,itsMSSearchSpecifiedIonCheckBoxIBtnPanel,itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel,itsSelectDbPanel;

    // flags
    private boolean isMSAndMSMSParamSet = true,isWatersHTPSearch = false,itsIsHTPSearchParamPersisted
    ,isAgilentHTPSearch = false, itsIsErrorFlag = false, isMSParamSet= true, isMSMSParamSet = true,itsIsLCMSHTPSearch = false;

    private SelectDataBaseDlg  itsDbNameSelectDlg = null;

    private HTPSearchParameters itsHTPSearchParameters;

    private boolean itsIsSLEEClient;

    private DoubleField itsRetentionTimeFieldForMS,itsDriftTimeFieldForMS,itsRetentionTimeFieldForMSANDMSMS,itsDriftTimeFieldForMSANDMSMS;

    /**
     * The TreeMap keeps profile numbers in ascending key order, so iteration runs from the lowest
     * profile number up. Each profile number maps to an MS level value.
     */
    private Map<Integer, Integer> itsRejectedRTDTProfileNoMSLevelMap = new TreeMap<Integer, Integer>();
    private JCheckBox itsCCFragmentsFattyAcidChkBx;

    /**
     * theDataVector supplies the profile table rows. The template name lists fill the MS and MS/MS
     * template choices, and theHTPSearchType selects the search mode flag.
     */
    public HTPLipidSearchDlg(TopFrame theParentFrame,
            Vector theDataVector, List theMSTemplateNameList,List theMSMSTemplateNameList,
            LipidParamXMLParser theLipidParamXMLParser, int theMaxProfilesCount,String theHelpFileIndex,
            List theProfileCountersList,HTPSearchParameters theHTPSearchParameters,
            boolean theIsHTPSearchParamPersisted,int theHTPSearchType ) {

        // The dialog title comes from the menu bundle key, and the parent frame is also kept in
        // itsTopFrame for later use by this class.
        super(theParentFrame, MenuBundle.getValue("HIGH_THROUGHPUT_LIPID_SEARCH"));
        itsTopFrame = theParentFrame;
        itsDataVector = theDataVector;
        itsMSTemplateNameList = theMSTemplateNameList;
        itsMSMSTemplateNameList = theMSMSTemplateNameList;
        itsLipidParamXMLParser = theLipidParamXMLParser;
        // itsMaxProfileAllowedCount starts at -1 and is replaced here by the caller's limit on the
        // number of profiles.
        itsMaxProfileAllowedCount = theMaxProfilesCount;
        itsHelpIndex = theHelpFileIndex;

        // MS and MS/MS profile counts
        itsMSProfileCounter = (Integer) theProfileCountersList.get(0);
        // The counters list is read by position: index 0 holds the MS profile count and index 1
        // the MS/MS count. It needs at least two Integer elements, or the get throws
        // IndexOutOfBoundsException and the cast can throw ClassCastException.
        itsMSMSProfileCounter = (Integer) theProfileCountersList.get(1);

        itsHTPSearchParameters = theHTPSearchParameters;
        // theHTPSearchParameters must not be null, because both getters are called on it at once.
        // The MS and MS/MS parameter objects are kept in their own fields so the panels can read
        // them directly.
        itsMSMSDataSearchParameters=itsHTPSearchParameters.getMSMSDataSearchParameters();
        itsMSDataSearchParameters=itsHTPSearchParameters.getMSDataSearchParameters();

        // theHTPSearchType picks at most one search flag: 2 sets isWatersHTPSearch, 1 sets
        // isAgilentHTPSearch, 4 sets itsIsLCMSHTPSearch. Any other value leaves all three false,
        // so the dialog runs with no vendor-specific mode.
        if(theHTPSearchType == 2)
            isWatersHTPSearch = true;
        else if(theHTPSearchType ==1)
            isAgilentHTPSearch = true;
        else if(theHTPSearchType == 4)
            itsIsLCMSHTPSearch = true;

        itsIsHTPSearchParamPersisted = theIsHTPSearchParamPersisted;
        // Whether this is a SLEE client is read once during construction and cached for the life
        // of the dialog.
        itsIsSLEEClient = Utility.isSLEEClient();

        // Order matters here: every field read by the components and layout, including the
        // parameter objects, the profile counters and the search type flags, is assigned above
        // this call, so it must stay after them. pack() runs last so the dialog is sized from the
        // finished layout.
        initializeComponents();
        setLayout();
        pack();

    }
}
