package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.LipidQuantitationMapTargetMassParameters;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationSelectProfilesParameters;
import com.braderen.simlipid.data.PeakCorrectionParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class LipidQuantitationSelectMSProfilesDlg extends PAbstractDlg
{
	private JLabel itsSampleNameLabel;
	private JLabel itsErrorToleranceLabel;
	private JLabel itsIntensitySelectionLabel;
	private JLabel itsScanTypeLabel;
	private JLabel itsTargetMassLabel;
	private JLabel itsPolarityLabel;
	private JLabel itsExperimentNameLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsThresholdIntensityLabel;
	
	private JLabel peakCorrectionIconLabel;
	
	private JButton  itsAddButton;
	private JButton  itsRemoveButton;
	private JButton  itsMapTargetMassDatabaseButton;
	private JButton  peakCorrectionTechniqueButton;
	
	private JCheckBox itsUnionInterseCheckBox;
	private JCheckBox itsPrecursorMZAsTargetMassCheckBox;
	private JCheckBox itsMZRangeCheckBox;
	private JCheckBox itsSelectAllClearAllCheckBox;
	private JCheckBox peakCorrectionCheckBox;
	private JCheckBox selectAllClearAllFileNameCheckBox;
	private JCheckBox selectAllClearAllParentFileNameCheckBox;
		
	private JRadioButton itsAvrgIntensityRadioButton;
	private JRadioButton itsHighestIntensityRadioButton;
	private JRadioButton itsSumIntensityRadioButton;
	private JRadioButton itsErrTolDARadioBtn;
	private JRadioButton itsErrTolPPMRadioBtn; 
	private JRadioButton itsErrTolMDARadioBtn;
	private JRadioButton itsPositivePolarityRadioButton;
	private JRadioButton itsNegativePolarityRadioButton;
	private JRadioButton itsPISNLSRadioButton;
	private JRadioButton itsFullScanRadioButton;
	private JRadioButton itsRelativeRadioButton;
	private JRadioButton itsValueRadioButton;
	
	private JScrollPane itsTableScrollPane;
	private JScrollPane itsProfileCheckBoxScrollPane;
	private JScrollPane fileCheckBoxScrollPane;
	private JScrollPane parentFileCheckBoxScrollPane;
	
	private TopFrame itsTopFrame;
	
	private JTable itsSelectedProfileTable;
		
	private PDefaultTableModel itsDefaultTableModel;
	
	private Vector itsSelectedProfileVector;
	private Vector itsProfileNamesCheckBoxVector;
	private Vector itsHeaderVector;
	private Vector fileNamesCheckBoxVector;

	private LipidQuantitationSelectProfilesParameters  itsLipidQuantitationSelectMSProfileParams;
	private AverageProfilesParameters itsAverageProfilesParameters;
	
	private FloatField itsThresholdIntensityTextField;
	private FloatField itsMSMByZFromFloatField;
	private FloatField itsMSMByZToFloatField;
	private FloatField itsErrorToleranceTextField;
	
	private StringField itsSampleNameTextField;
	private StringField itsExperimentNameTextField;
	
	private JCheckBoxList itsProfileCheckBoxList;
	private JCheckBoxList fileNameCheckBoxList;
	private JCheckBoxList parentFileNameCheckBoxList;
	
	/**
	 * These maps are raw types, so their key and value types are not checked here. Readers must
	 * cast to the types the writers put in.
	 */
	private Map	fileNameAndProfileNameAndProfileNoPrecursorMZListMap, itsFileNameAndSelectedScanNosListMap, itsReplicateKeyReplicateVectorSizeAndGroupNoListMap,
	itsSampleNameRowCountMap, selectedFileNameAndIndexMap, fileNameAndTotalChildCountMap, parentFileNameAndListOfChildMap, parentFileNameAndListOfDisabledChildMap, selectedParentFileNameAndIndexMap;
	
	/**
	 * These counters start at zero for each new dialog.
	 */
	private int itsSelectedProfileCounter = 0;
	/**
	 * Stays -1 only until the constructor stores the caller's limit.
	 */
	private int itsMaxProfilesAllowedCount = -1;
	private int itsReplicatesGroupNo = 0;
	private int itsSelectedRowCountForProcessing = 0;
	private int disabledFileNameCount = 0;
	private int disabledParentFileNameCount = 0;
	
	private ProfileNameCheckBoxListener itsProfileNameCheckBoxListener;
	private FileNameCheckBoxListener fileNameCheckBoxListener;
	private ParentFileNameCheckBoxListener parentFileNameCheckBoxListener;

	/**
	 * Starts empty and is replaced by the caller's help index in the constructor.
	 */
	private String itsHelpIndex = "";
	private String selectedProfileTypeRadioButtonName;
	
	private JPanel itsProfilePanel;
	
	private DoubleField itsTargetMassDoubleField;
	
	/**
	 * A LinkedHashMap keeps profile names in the order they were inserted.
	 */
	private LinkedHashMap<String, Integer> itsSelectedProfileNameAndIndexMap;

	/**
	 * These flags record dialog state between events. The two update flags start true and the
	 * other two start false.
	 */
	private boolean isUpdateButtonClicked = false;
	private boolean isToUpdateProfileNameCheckBoxList = true;
	private boolean isToUpdateFileNameCheckBoxList = true;
	private boolean isSelectAllClearAllParentFileNameCheckBoxClicked = false;
	
	private List itsReplicateGroupNoForResultFoundAndFullScanList;
	private List selectedFileNameList;
	private List selectedParentFileNameList;
	
	/**
	 * Stays null until a target-mass mapping is set up, so readers must allow for null.
	 */
	private LipidQuantitationMapTargetMassParameters lipidQuantitationMapTargetMassParameters = null;
	private PeakCorrectionParameters peakCorrectionParameters;
	
	private LipidQuantitationSearchParameters posIonModeLipidQuantitationLipidSearchParameters;
	private LipidQuantitationSearchParameters negIonModeLipidQuantitationLipidSearchParameters;
	
	private JRadioButton showAllTargetMassesRBtn;
	private JRadioButton showUniqueTargetMassesRBtn;
	private JRadioButton daRadioButton;
	private JRadioButton ppmRadioButton;
	private JRadioButton mdaRadioButton;
	
	private DoubleField targetMassErrorToleranceTextField;
	
	private JTable showUniqueTargetMassesProfileTable;
	
	private PDefaultTableModel showUniqueTargetMassesTableModel;
	
	/**
	 * These three maps stay null until they are first filled.
	 */
	private Map showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	private Map showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	private JButton showUniqueTargetMassesOkButton = null;
	private Map replicateGnoAndFirstRowIndexMap = null;
	
	/**
	 * Holds the last tolerance used for target masses. Java starts it at 0.0 until it is assigned.
	 */
	private double previouslyUsedTargetMassErrorTolerance;
	/**
	 * The tolerance unit starts as DA, so a comparison against the last used unit has a value
	 * before any tolerance has been applied.
	 */
	private String previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("DA");
	
	private FilterLipidsParameters filterLipidsParameters;
	
	private JButton filterLipidsButton;
	private JLabel toLabel;
		
	/**
	 * Builds a modal dialog titled from the menu bundle. The caller sets the profile limit, the
	 * help index, the chosen profile type and the search parameters for positive and negative ion
	 * modes.
	 */
	public LipidQuantitationSelectMSProfilesDlg(TopFrame theTopFrame, String theHelpIndex, int theMaxProfilesAllowedCount, String selectedProfileTypeRadioButtonName,
			LipidQuantitationSearchParameters posIonModeLipidQuantitationLipidSearchParameters, LipidQuantitationSearchParameters negIonModeLipidQuantitationLipidSearchParameters)
	{
		super(theTopFrame, MenuBundle.getValue("LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL"));
		
		itsTopFrame                         = theTopFrame;
		itsHelpIndex                        = theHelpIndex;
		// Each dialog starts from fresh parameter objects, so values from an earlier dialog are
		// not carried over through these fields.
		itsLipidQuantitationSelectMSProfileParams    = new LipidQuantitationSelectProfilesParameters();
		itsAverageProfilesParameters        = new AverageProfilesParameters();
		// Replaces the field's default of -1 with the caller's limit.
		itsMaxProfilesAllowedCount          = theMaxProfilesAllowedCount;
		peakCorrectionParameters            = new PeakCorrectionParameters();
		// Both ion-mode parameter objects are kept as the caller's references, not new ones.
		this.posIonModeLipidQuantitationLipidSearchParameters = posIonModeLipidQuantitationLipidSearchParameters; 
		this.negIonModeLipidQuantitationLipidSearchParameters = negIonModeLipidQuantitationLipidSearchParameters;
		this.selectedProfileTypeRadioButtonName = selectedProfileTypeRadioButtonName;
		filterLipidsParameters = new FilterLipidsParameters();
		
		// Set before the dialog is shown, so that showing it blocks the caller until it closes.
		setModal(true);
		
		// This clears a static list shared with SelectDataBaseDlg, so every new dialog drops any
		// database names chosen before it was built.
		SelectDataBaseDlg.itsDBNameList.clear();
		
		// Runs only after every parameter field above is assigned, because component setup may
		// read them, for example the limit, the ion-mode search parameters and the profile type
		// name.
		initializeComponents();
		
		setLayout();
		
		// Called last, so the window is sized to the preferred sizes of components that
		// initializeComponents and setLayout have already added.
		pack();
		
	} // Constructor ends here

}
