/*
 * Runs a modal dialog that turns chosen MS scans into an experiment design for lipid quantitation.
 * The user checks parent files, then files, then scans in three linked check-box lists, and Add
 * turns the chosen scans into rows of a selected-profile table. Each row joins a replicate group
 * keyed by sample name, scan type, target mass and polarity. Map Target Mass locks every input and
 * hands the replicate keys to the lipid quantitation module; it also builds a map from target mass
 * and polarity to associated group numbers, pre-checks the groups the module returns and only then
 * enables OK. After that, per-group search parameters and detailed info are edited through two
 * button columns and stored in the module, and an optional second table merges groups whose masses
 * lie within a tolerance. On OK, setValues copies the checked rows and the preprocessing options
 * into parameter objects that callers read through the getters.
 */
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
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.LinkedList;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import com.braderen.simlipid.database.MSProfileModule;
import java.util.Iterator;
import javax.swing.table.DefaultTableModel;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.TKBadRangeException;
import java.util.HashSet;
import java.util.Set;
import javax.swing.table.JTableHeader;
import java.awt.Color;
import java.awt.Component;
import javax.swing.table.DefaultTableCellRenderer;
import java.awt.GridLayout;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import com.braderen.product.gui.ViewLog;
import javax.swing.SwingUtilities;

/**
 * Extends PAbstractDlg, from which it takes the OK, Cancel and Help buttons, itsBtnListener,
 * itsOption and itsParentFrame. Every inner listener reads and writes the fields below, and the
 * loading tasks are queued with SwingUtilities.invokeLater, so all of this state is touched on the
 * event dispatch thread.
 */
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
	
	/**
	 * Main table over itsDefaultTableModel. Model columns 10 to 12 (profile number, replicate
	 * group number, parent file name) stay in the model but are removed from the view, so code
	 * reads them through getModel().getValueAt. Columns 0 to 9 keep the same index in view and
	 * model because only the last three are hidden.
	 */
	private JTable itsSelectedProfileTable;
		
	private PDefaultTableModel itsDefaultTableModel;
	
	/**
	 * Data vector first handed to itsDefaultTableModel. removeProfiles reassigns it to the model's
	 * current data vector, and addSelectedProfileToTable passes it back to setDataVector after
	 * adding rows.
	 */
	private Vector itsSelectedProfileVector;
	/**
	 * Check boxes shown in itsProfileCheckBoxList, one per scan of the single selected file. It is
	 * replaced by an empty Vector whenever zero files, several files or several parents are
	 * selected.
	 */
	private Vector itsProfileNamesCheckBoxVector;
	private Vector itsHeaderVector;
	/**
	 * Check boxes shown in fileNameCheckBoxList for the single selected parent, built by
	 * createFileNamesVector; emptied while several parents are selected.
	 */
	private Vector fileNamesCheckBoxVector;

	/**
	 * Created fresh per dialog. It supplies the allowed ranges for the target mass, m/z range and
	 * threshold fields, setValues fills in the experiment name, profile map and filter settings,
	 * and callers read it through getLipidQuantitationSelectMSProfileParams.
	 */
	private LipidQuantitationSelectProfilesParameters  itsLipidQuantitationSelectMSProfileParams;
	/**
	 * Supplies the error tolerance ranges per unit and receives the unit, tolerance, intensity
	 * option, union flag and threshold in setValues.
	 */
	private AverageProfilesParameters itsAverageProfilesParameters;
	
	/**
	 * Threshold intensity; its maximum is switched on OK between the parameter maximum (relative)
	 * and a fixed large value (absolute value) before the text is validated.
	 */
	private FloatField itsThresholdIntensityTextField;
	private FloatField itsMSMByZFromFloatField;
	private FloatField itsMSMByZToFloatField;
	/**
	 * Error tolerance for the m/z preprocessing. It is created with the DA range, and
	 * ErrorToleranceRadioButtonActionListener swaps its range and default when the unit changes.
	 */
	private FloatField itsErrorToleranceTextField;
	
	private StringField itsSampleNameTextField;
	private StringField itsExperimentNameTextField;
	
	/**
	 * Third level of a chain of lists: checking exactly one parent fills fileNameCheckBoxList, and
	 * checking exactly one file fills this list with that file's scans. All three lists hold
	 * JCheckBox objects drawn by ProfileCheckBoxListRenderer.
	 */
	private JCheckBoxList itsProfileCheckBoxList;
	private JCheckBoxList fileNameCheckBoxList;
	private JCheckBoxList parentFileNameCheckBoxList;
	
	/**
	 * Shared lookups, in order: file name to (profile name to [profile no, precursor m/z,
	 * polarity, scan type, function type, profile type]); file name to profile numbers already in
	 * the table; replicate key to [replicate count, group no]; sample name to its row count;
	 * selected file name to its list index; file name to its total profile count; parent to its
	 * files; parent to its files whose profiles are all in the table; selected parent name to its
	 * list index.
	 */
	private Map	fileNameAndProfileNameAndProfileNoPrecursorMZListMap, itsFileNameAndSelectedScanNosListMap, itsReplicateKeyReplicateVectorSizeAndGroupNoListMap,
	itsSampleNameRowCountMap, selectedFileNameAndIndexMap, fileNameAndTotalChildCountMap, parentFileNameAndListOfChildMap, parentFileNameAndListOfDisabledChildMap, selectedParentFileNameAndIndexMap;
	
	/**
	 * Moved up and down by ProfileNameCheckBoxListener, then reset after each Add or Remove from
	 * the table's row count.
	 */
	private int itsSelectedProfileCounter = 0;
	private int itsMaxProfilesAllowedCount = -1;
	/**
	 * Last replicate group number handed out. Add takes ++itsReplicatesGroupNo for each new
	 * replicate key, and removeProfiles renumbers every group from 1.
	 */
	private int itsReplicatesGroupNo = 0;
	/**
	 * Number of table rows whose select cell (column 0) is true. OK refuses to close at 0, so
	 * every path that checks or unchecks a row adjusts it, and mapping resets it to the count of
	 * pre-checked rows.
	 */
	private int itsSelectedRowCountForProcessing = 0;
	/**
	 * How many file check boxes are disabled because their profiles are all used; recounted by
	 * createFileNamesVector and read by the file select-all listener.
	 */
	private int disabledFileNameCount = 0;
	/**
	 * How many parent check boxes are disabled; raised when a parent's files are all used and
	 * lowered when removeProfiles re-enables one.
	 */
	private int disabledParentFileNameCount = 0;
	
	/**
	 * The file and parent listeners are single instances attached to every box; the profile
	 * listener is created anew in each createProfileNamesVector call.
	 */
	private ProfileNameCheckBoxListener itsProfileNameCheckBoxListener;
	private FileNameCheckBoxListener fileNameCheckBoxListener;
	private ParentFileNameCheckBoxListener parentFileNameCheckBoxListener;

	private String itsHelpIndex = "";
	/**
	 * Passed to the profile module to choose which parent and file names are offered.
	 */
	private String selectedProfileTypeRadioButtonName;
	
	private JPanel itsProfilePanel;
	
	private DoubleField itsTargetMassDoubleField;
	
	/**
	 * Checked scan name to its index in itsProfileCheckBoxList. The LinkedHashMap keeps check
	 * order, which is the order Add inserts rows. In the several-file paths it is reused to hold
	 * each file's unused profiles in turn.
	 */
	private LinkedHashMap<String, Integer> itsSelectedProfileNameAndIndexMap;

	/**
	 * False until Map Target Mass completes. While false, the select column cannot be toggled, the
	 * button columns and check-box cells are drawn disabled, and Remove can be enabled; once true,
	 * Add, Remove and the input fields stay disabled.
	 */
	private boolean isUpdateButtonClicked = false;
	/**
	 * When false, checking a single file does not load its scans. The file select-all listener
	 * clears it while it checks boxes one by one.
	 */
	private boolean isToUpdateProfileNameCheckBoxList = true;
	/**
	 * When false, checking a single parent does not load its files; the parent select-all listener
	 * uses it the same way.
	 */
	private boolean isToUpdateFileNameCheckBoxList = true;
	/**
	 * Set when the parent select-all leaves exactly one selectable parent, so the file load it
	 * triggers does not show a second progress dialog; FileNameCheckBoxListener resets it.
	 */
	private boolean isSelectAllClearAllParentFileNameCheckBoxClicked = false;
	
	/**
	 * Group numbers returned by the module during mapping; their rows are pre-checked and the list
	 * is then dropped.
	 */
	private List itsReplicateGroupNoForResultFoundAndFullScanList;
	private List selectedFileNameList;
	private List selectedParentFileNameList;
	
	/**
	 * Holds the database and tolerance choices of the map dialog; getDatabaseNames and the target
	 * mass tolerance listeners read it.
	 */
	private LipidQuantitationMapTargetMassParameters lipidQuantitationMapTargetMassParameters = null;
	/**
	 * Mirrors the peak correction check box at once and receives the peak correction dialog's
	 * values.
	 */
	private PeakCorrectionParameters peakCorrectionParameters;
	
	/**
	 * Ion-mode defaults from the caller. They are copied into a new search parameters object
	 * whenever a group has none, choosing by the row's polarity.
	 */
	private LipidQuantitationSearchParameters posIonModeLipidQuantitationLipidSearchParameters;
	private LipidQuantitationSearchParameters negIonModeLipidQuantitationLipidSearchParameters;
	
	private JRadioButton showAllTargetMassesRBtn;
	private JRadioButton showUniqueTargetMassesRBtn;
	private JRadioButton daRadioButton;
	private JRadioButton ppmRadioButton;
	private JRadioButton mdaRadioButton;
	
	/**
	 * Tolerance used to merge target masses in the unique view; its range follows daRadioButton,
	 * mdaRadioButton and ppmRadioButton.
	 */
	private DoubleField targetMassErrorToleranceTextField;
	
	/**
	 * Rebuilt from scratch by updateUniqueTargetMassesTable each time the unique view is
	 * refreshed, and dropped when Show All is chosen.
	 */
	private JTable showUniqueTargetMassesProfileTable;
	
	private PDefaultTableModel showUniqueTargetMassesTableModel;
	
	/**
	 * Target mass (Double) to polarity to the list of group numbers merged into one row of the
	 * unique table. The lists are shared and are edited in place by the handlers.
	 */
	private Map showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	/**
	 * Same shape for the main table, but only groups whose target masses are exactly equal share a
	 * list. It is built once, during mapping.
	 */
	private Map showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
	private JButton showUniqueTargetMassesOkButton = null;
	/**
	 * Replicate group number to the index of its first row; checkOrUncheckAssociatedGroups starts
	 * its walk there.
	 */
	private Map replicateGnoAndFirstRowIndexMap = null;
	
	/**
	 * Tolerance and unit last used for the unique view, restored when the user switches back to
	 * it.
	 */
	private double previouslyUsedTargetMassErrorTolerance;
	private String previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("DA");
	
	/**
	 * Kept from the filter dialog's OK and copied into the profile selection parameters by
	 * setValues.
	 */
	private FilterLipidsParameters filterLipidsParameters;
	
	private JButton filterLipidsButton;
	private JLabel toLabel;
		
	public LipidQuantitationSelectMSProfilesDlg(TopFrame theTopFrame, String theHelpIndex, int theMaxProfilesAllowedCount, String selectedProfileTypeRadioButtonName,
			LipidQuantitationSearchParameters posIonModeLipidQuantitationLipidSearchParameters, LipidQuantitationSearchParameters negIonModeLipidQuantitationLipidSearchParameters)
	{
		// The title comes from the menu bundle; the fields that initializeComponents reads are
		// assigned just below, before that call.
		super(theTopFrame, MenuBundle.getValue("LIPID_QUANTITATION_MODEL_EXPERIMENT_DESIGN_LBL"));
		
		itsTopFrame                         = theTopFrame;
		itsHelpIndex                        = theHelpIndex;
		itsLipidQuantitationSelectMSProfileParams    = new LipidQuantitationSelectProfilesParameters();
		itsAverageProfilesParameters        = new AverageProfilesParameters();
		itsMaxProfilesAllowedCount          = theMaxProfilesAllowedCount;
		peakCorrectionParameters            = new PeakCorrectionParameters();
		// Stored before initializeComponents because it seeds the target mass parameters with both
		// ion modes' category maps.
		this.posIonModeLipidQuantitationLipidSearchParameters = posIonModeLipidQuantitationLipidSearchParameters; 
		this.negIonModeLipidQuantitationLipidSearchParameters = negIonModeLipidQuantitationLipidSearchParameters;
		// Must be set before initializeComponents, which calls createParentFileNamesVector with
		// it.
		this.selectedProfileTypeRadioButtonName = selectedProfileTypeRadioButtonName;
		filterLipidsParameters = new FilterLipidsParameters();
		
		setModal(true);
		
		// Empties a static name list held by SelectDataBaseDlg each time this dialog is opened.
		SelectDataBaseDlg.itsDBNameList.clear();
		
		// Components are built before setLayout places them; pack then sizes the dialog from their
		// preferred sizes.
		initializeComponents();
		
		setLayout();
		
		pack();
		
	} // Constructor ends here

		
	
	/**
	 * Builds every component and listener. Order matters in places: maps and listener objects come
	 * first because selecting the first parent check box at the end of createParentFileNamesVector
	 * already runs the parent, file and profile loading chain.
	 */
	public void initializeComponents() {  		      
		super.initializeComponents();
		
		// The maps and lists below are created before any check box exists, because the selection
		// listeners write into them as soon as the first box is checked.
		itsFileNameAndSelectedScanNosListMap = new LinkedHashMap();
		selectedFileNameList = new LinkedList();
		selectedParentFileNameList = new LinkedList();
		selectedFileNameAndIndexMap = new HashMap();
		selectedParentFileNameAndIndexMap = new HashMap();
		parentFileNameAndListOfChildMap = new HashMap();
		parentFileNameAndListOfDisabledChildMap = new HashMap();		
		parentFileNameCheckBoxListener = new ParentFileNameCheckBoxListener();
		fileNameCheckBoxListener = new FileNameCheckBoxListener();
		itsReplicateKeyReplicateVectorSizeAndGroupNoListMap = new LinkedHashMap();
		itsSelectedProfileNameAndIndexMap = new LinkedHashMap();
		
		itsSampleNameRowCountMap = new HashMap();
						
		//Label Object
		itsSampleNameLabel = new JLabel(MenuBundle.getValue("SAMPLE_NAME")+":");
		itsSampleNameLabel.setDisplayedMnemonic(KeyEvent.VK_E);
		itsTargetMassLabel=new JLabel(MenuBundle.getValue("TARGET_MASS")+":");
		itsPolarityLabel=new JLabel(MenuBundle.getValue("SAMPLE_POLARITY"));
		itsScanTypeLabel=new JLabel(MenuBundle.getValue("SCAN_TYPE")+":");
		
		//All selected file name ckeckbox object
		selectAllClearAllFileNameCheckBox=new JCheckBox(MenuBundle.getValue("EVENTS_FUNCTIONS")+":");
		// Selecting it checks every file check box; clearing it unchecks only the enabled ones.
		selectAllClearAllFileNameCheckBox.addItemListener(new SelectAllClearAllFileNameCheckBoxListener());
		
		//Select all function for parent file name checkbox
		selectAllClearAllParentFileNameCheckBox=new JCheckBox(MenuBundle.getValue("FILE_NAME")+":");
		selectAllClearAllParentFileNameCheckBox.addItemListener(new SelectAllClearAllParentFileNameCheckBoxListener());
		
		//Experiment Name Label Object
		itsExperimentNameLabel=new JLabel(MenuBundle.getValue("EXPERIMENT_NAME"));		
		
		// Select all Checkbox field
		itsSelectAllClearAllCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_SCANS_QUANTITATION"));
		itsSelectAllClearAllCheckBox.addItemListener(new SelectAllClearAllCheckBoxListener());
		
		//Error Tolerance Lable
		itsErrorToleranceLabel=new JLabel("  "+MenuBundle.getValue("MS_ERROR_TOLERANCE"));
		itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		
		//Error tolerance radio button for selection
		itsErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		// One listener is shared by the three unit buttons; it tells them apart by button text,
		// not by source identity.
		ErrorToleranceRadioButtonActionListener errorToleranceRadioButtonActionListenerL = new ErrorToleranceRadioButtonActionListener();
		itsErrTolDARadioBtn.addActionListener(errorToleranceRadioButtonActionListenerL);
		// DA is the default because the tolerance field below is created with the DA range and
		// default.
		itsErrTolDARadioBtn.setSelected(true);
		itsErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsErrTolMDARadioBtn.addActionListener(errorToleranceRadioButtonActionListenerL);
		itsErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsErrTolPPMRadioBtn.addActionListener(errorToleranceRadioButtonActionListenerL);
		
		ButtonGroup aErrTolButtonGroup = new ButtonGroup();
		aErrTolButtonGroup.add(itsErrTolDARadioBtn);
		aErrTolButtonGroup.add(itsErrTolMDARadioBtn);
		aErrTolButtonGroup.add(itsErrTolPPMRadioBtn);
		
		//Mnemonics for radio buttons
		itsErrTolDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsErrTolMDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_P);		
		
		//Label Object
		itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
		
		//Add and Remove Button Object
		itsAddButton = new JButton(MenuBundle.getValue("ADD"));
		// actions() dispatches by comparing the action command with the same menu bundle value, so
		// label and command must stay equal.
		itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
		itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE"));
		itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE"));
		itsRemoveButton.setPreferredSize(new Dimension(50,20));
		itsAddButton.setPreferredSize(new Dimension(50,20));
		// Both buttons go to the base dialog's shared listener, whose events reach actions()
		// below.
		itsAddButton.addActionListener(itsBtnListener);
		itsRemoveButton.addActionListener(itsBtnListener);		
		
		//Map Target Mass Databse Button Object
		itsMapTargetMassDatabaseButton = new JButton(MenuBundle.getValue("MAP_TARGET_MASS_BTN"));
		itsMapTargetMassDatabaseButton.setActionCommand(MenuBundle.getValue("MAP_TARGET_MASS_BTN"));
		itsMapTargetMassDatabaseButton.addActionListener(itsBtnListener);
		// Disabled until Add has put at least one row in the table.
		itsMapTargetMassDatabaseButton.setEnabled(false);
		itsMapTargetMassDatabaseButton.setMnemonic(KeyEvent.VK_B);
		
		// Precursor M/Z of MSMS as Target Mass CheckBoxField
		itsPrecursorMZAsTargetMassCheckBox = new JCheckBox(MenuBundle.getValue("PRECUSROR_MZ_OF_MSMS_AS_TARGET_MASS"));
		itsPrecursorMZAsTargetMassCheckBox.setMnemonic(KeyEvent.VK_Z);
		// Enables the m/z range check box only while this box is checked. Unchecking also clears
		// the range box, whose own listener then disables and empties the from and to fields.
		itsPrecursorMZAsTargetMassCheckBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent theItemEvent){
        		if(((JCheckBox)theItemEvent.getSource()).isSelected()) {
        			itsMZRangeCheckBox.setEnabled(true);
        		} 
        		else {
        			itsMZRangeCheckBox.setEnabled(false);
        			itsMZRangeCheckBox.setSelected(false);
        		}
        	}
        });
		
		//Union Intersection Method Checkbox object
		itsUnionInterseCheckBox = new JCheckBox(MenuBundle.getValue("M/Z_UNION_INTERSECTION_LABEL"));
		itsUnionInterseCheckBox.setMnemonic(KeyEvent.VK_K);		
		
		//Target mass mby z range checkbox
		itsMZRangeCheckBox = new JCheckBox(MenuBundle.getValue("PRECURSOR_MBYZ_RANGE")+":");
		itsMZRangeCheckBox.setMnemonic(KeyEvent.VK_M);
		// Checking it enables both bounds and moves focus to the lower one; unchecking disables
		// them and blanks their text so an old range cannot be read later.
		itsMZRangeCheckBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent theItemEvent){
        		if(((JCheckBox)theItemEvent.getSource()).isSelected()) {
        			itsMSMByZFromFloatField.setEnabled(true);
        			itsMSMByZFromFloatField.grabFocus();        			
        			itsMSMByZToFloatField.setEnabled(true);        			        		
        		} 
        		else{
        			itsMSMByZFromFloatField.setEnabled(false);
        			itsMSMByZFromFloatField.setText("");
        			itsMSMByZToFloatField.setEnabled(false);
        			itsMSMByZToFloatField.setText("");        			
        		}
        	}
        });
		itsMZRangeCheckBox.setEnabled(false);
		// Selecting now fires the precursor listener, which re-enables the range box that the
		// previous line disabled, so the range option starts enabled but unchecked.
		itsPrecursorMZAsTargetMassCheckBox.setSelected(true);		
		
		//Intensity Option Radio Button
		itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM")+" "+MenuBundle.getValue("INTENSITY"));
		itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_U);
		itsSumIntensityRadioButton.setSelected(true);
		itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE")+" "+MenuBundle.getValue("INTENSITY"));
		itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_I);
		itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST")+" "+MenuBundle.getValue("INTENSITY"));
		itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
		
		// The group makes the three intensity options exclusive; setValues maps them to 1, 2 and
		// 3.
		ButtonGroup aRadioButtonGroup = new ButtonGroup();
        aRadioButtonGroup.add(itsSumIntensityRadioButton);
        aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
        aRadioButtonGroup.add(itsHighestIntensityRadioButton);
        
		// The target mass limits come from the profile selection parameters; the same limits are
		// checked again by hand in actions() before Add.
		try{
			//Target Mass Field Object
			itsTargetMassDoubleField = new DoubleField(itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin(),
					itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax(), 15);
			
			itsTargetMassDoubleField.setMaximumSize(new Dimension(80,20));
			itsTargetMassDoubleField.setMinimumSize(new Dimension(80,20));
			itsTargetMassDoubleField.setPreferredSize(new Dimension(80,20));			        
		}
		catch(TKOutOfRangeException theEx){
			// The exception is only printed.
			theEx.printStackTrace();
		}
		
		//Scan Type Radio Button Object
		itsPISNLSRadioButton = new JRadioButton(MenuBundle.getValue("PIS_NLS"));
		itsFullScanRadioButton = new JRadioButton(MenuBundle.getValue("FULL_SCAN"));
		itsPISNLSRadioButton.setMnemonic(KeyEvent.VK_S);
		itsFullScanRadioButton.setMnemonic(KeyEvent.VK_L);
		itsPISNLSRadioButton.setSelected(true);
		ButtonGroup aScanTypeButtonGroup = new ButtonGroup();
		aScanTypeButtonGroup.add(itsPISNLSRadioButton);
		aScanTypeButtonGroup.add(itsFullScanRadioButton);
		
		// A single instance serves both buttons so that the target mass text and precursor state
		// it saves when Full Scan is chosen survive until PIS/NLS is chosen again. It branches on
		// the source button's text, so it runs for deselection events as well as selection events.
		ScanTypeRadioButtonItemListener scanTypeRadioButtonItemListenerL = new ScanTypeRadioButtonItemListener();
		itsFullScanRadioButton.addItemListener(scanTypeRadioButtonItemListenerL);
		itsPISNLSRadioButton.addItemListener(scanTypeRadioButtonItemListenerL);
		
		//Polarity Radio Button Object
		itsPositivePolarityRadioButton = new JRadioButton(MenuBundle.getValue("POSITIVE"));
		itsNegativePolarityRadioButton = new JRadioButton(MenuBundle.getValue("NEGATIVE"));
		itsPositivePolarityRadioButton.setSelected(true);
		ButtonGroup polarityButtonGroup = new ButtonGroup();
		polarityButtonGroup.add(itsPositivePolarityRadioButton);
		polarityButtonGroup.add(itsNegativePolarityRadioButton);
		itsPositivePolarityRadioButton.setMnemonic(KeyEvent.VK_O);
		itsNegativePolarityRadioButton.setMnemonic(KeyEvent.VK_N);
		
		//Experiment Name txt Field Object
		itsExperimentNameTextField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_#,@&- ",1,60);	
		itsExperimentNameTextField.setMaximumSize(new Dimension(100,20));	
		itsExperimentNameTextField.setMinimumSize(new Dimension(100,20));
		itsExperimentNameTextField.setPreferredSize(new Dimension(100,20));	
		itsExperimentNameLabel.setLabelFor(itsExperimentNameTextField);
				
		// The tooltip echoes the trimmed text so a name longer than the narrow field can still be
		// read.
		itsExperimentNameTextField.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent keyEvent){
				String aExperimentNameString = itsExperimentNameTextField.getText();
				itsExperimentNameTextField.setToolTipText(aExperimentNameString.trim());
			}
		});
		
		itsExperimentNameLabel.setDisplayedMnemonic(KeyEvent.VK_X);
		
		//Target Mass Label Object
		itsTargetMassLabel.setLabelFor(itsTargetMassDoubleField);
		itsTargetMassLabel.setDisplayedMnemonic(KeyEvent.VK_G);		
		
		fileNameCheckBoxList = new JCheckBoxList();
		parentFileNameCheckBoxList = new JCheckBoxList();
		
		//Profile Name Object
		itsProfileCheckBoxList = new JCheckBoxList();
		// Must follow the creation of the three lists, both file and parent listeners, the
		// select-all boxes and the Add button. Selecting the first parent inside this call fires
		// ParentFileNameCheckBoxListener, which uses all of them.
		createParentFileNamesVector();
		
		// File name check box list scrollpane
		fileCheckBoxScrollPane = new JScrollPane(fileNameCheckBoxList);
		fileCheckBoxScrollPane.setMaximumSize(new Dimension(210,215));	
		fileCheckBoxScrollPane.setMinimumSize(new Dimension(210,215));
		fileCheckBoxScrollPane.setPreferredSize(new Dimension(210,215));
		
		//parent file name check box list scrollpane
		parentFileCheckBoxScrollPane = new JScrollPane(parentFileNameCheckBoxList);
		parentFileCheckBoxScrollPane.setMaximumSize(new Dimension(175,215));
		parentFileCheckBoxScrollPane.setMinimumSize(new Dimension(175,215));
		parentFileCheckBoxScrollPane.setPreferredSize(new Dimension(175,215));		
		
		//Setting the renderer for Scroll Pane list.
		ProfileCheckBoxListRenderer profileCheckBoxListRendererL = new ProfileCheckBoxListRenderer();
		itsProfileCheckBoxList.setCellRenderer(profileCheckBoxListRendererL);	
		fileNameCheckBoxList.setCellRenderer(profileCheckBoxListRendererL);
		parentFileNameCheckBoxList.setCellRenderer(profileCheckBoxListRendererL);
		
		//Setting the data for Profile Names Check Box.
		itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
		
		//Creating Scroll Panes to be filled with the data.
		itsProfileCheckBoxScrollPane = new JScrollPane(itsProfileCheckBoxList);
		itsProfileCheckBoxScrollPane.setMaximumSize(new Dimension(175,190));	
		itsProfileCheckBoxScrollPane.setMinimumSize(new Dimension(175,190));
		itsProfileCheckBoxScrollPane.setPreferredSize(new Dimension(175,190));		
		
		//Sample Name TextField
		itsSampleNameTextField=new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_#,@&- ",1,60);
		itsSampleNameTextField.setMaximumSize(new Dimension(100,20));	
		itsSampleNameTextField.setMinimumSize(new Dimension(100,20));
		itsSampleNameTextField.setPreferredSize(new Dimension(100,20));		
		itsRemoveButton.setEnabled(false);
		itsSampleNameLabel.setLabelFor(itsSampleNameTextField);
		
		//Setting the tooltip for the text fields
		itsSampleNameTextField.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent keyEvent){
				String aSampleNameString = itsSampleNameTextField.getText();
				itsSampleNameTextField.setToolTipText(aSampleNameString.trim());
			}			
		});
		
		//Vectors which are used as the data for the Header and For the Table.
		itsSelectedProfileVector = new Vector();
		itsHeaderVector = new Vector();
		
		//Setting the Values in the Header.
		itsHeaderVector.add(MenuBundle.getValue("SELECT")); //0
		itsHeaderVector.add(MenuBundle.getValue("SAMPLE_NAME"));//1
		itsHeaderVector.add(MenuBundle.getValue("SCAN_TYPE")); //2
		itsHeaderVector.add(MenuBundle.getValue("TARGET_MASS")); //3
		itsHeaderVector.add(MenuBundle.getValue("POLARITY")); //4
		itsHeaderVector.add(MenuBundle.getValue("REPLICATE_NO")); //5
		itsHeaderVector.add(MenuBundle.getValue("TARGET_FRAGMENT")); //6
		itsHeaderVector.add(MenuBundle.getValue("SEARCH_PARAMETERS")); //7
		itsHeaderVector.add(MenuBundle.getValue("SELECTED_SCANS")); //8
		itsHeaderVector.add(MenuBundle.getValue("EVENTS_FUNCTIONS")); //9
		
		itsHeaderVector.add(""); //10 - Hidden Column
		itsHeaderVector.add(""); //11 - Hidden Column - Replicate group number
		itsHeaderVector.add(""); //12 - Hidden Column
		
		// The model and the header share itsHeaderVector with the unique table's model built
		// later.
		itsDefaultTableModel = new PDefaultTableModel(itsSelectedProfileVector,itsHeaderVector, 53);
		
		//Setting the Data in the Table from Vectors in Default Table Model. 
		itsDefaultTableModel.setDataVector(itsSelectedProfileVector,itsHeaderVector);
		
		//Creating Table and adding it to the Scroll Panes
		itsSelectedProfileTable = new JTable(itsDefaultTableModel){
			//Implementation of tooltip for table cells.
			public String getToolTipText(MouseEvent theEvent) {
		    	
		    	String aToolTip = null;
		    	Point aPoint = theEvent.getPoint();
		    	int aRowIndex = rowAtPoint(aPoint);
		    	int aColIndex = columnAtPoint(aPoint);
		    	
		    	// rowAtPoint returns -1 below the last row, so getValueAt throws; the catch leaves
		    	// the tooltip null in that case.
		    	try {
		    		//No tooltip for the Target Fragment and Search Parameters columns.
		    		if(aColIndex!=6 && aColIndex!=7)
						aToolTip = getValueAt(aRowIndex, aColIndex).toString();		    	
		    	}
		    	catch (RuntimeException theException) {
		    		theException.printStackTrace();
		    	}
		    	return aToolTip;
		    }
		    //End tooltip implementation
		};		
		
		//Hiding the Last 3 Columns of the table
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(12));
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(11));		
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(10));
		
		//Creating and installing Table Cell Renderer for the table
		TableCellRenderer aTableCellRenderer = new CustomTableCellRenderer();
		// Registered for Object, so it draws every column except those that get their own renderer
		// later (select and button columns).
		itsSelectedProfileTable.setDefaultRenderer(Object.class, aTableCellRenderer);
		
		//Setting Column widths
		setColumnsWidth();
		
		itsSelectedProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {			
				//Remove button is enabled only while a row is selected and update is not clicked
				if(itsSelectedProfileTable.getSelectedRow()!=-1){
					
					if(!isUpdateButtonClicked)
						itsRemoveButton.setEnabled(true);
				}
				else{
					itsRemoveButton.setEnabled(false);
				}
			}
		});
		
		//Disabling the Column Movement of the whole table
		itsSelectedProfileTable.getTableHeader().setReorderingAllowed(false);		
		// Shows the name of the column under the mouse as the header tooltip.
		itsSelectedProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent theMouseevent) {
				itsSelectedProfileTable.getTableHeader().setToolTipText(
						itsSelectedProfileTable.getColumnName(itsSelectedProfileTable.getTableHeader().
								columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY()))));
			}});		

		// Toggles the select cell by mouse, but only after mapping and only in column 0.
		// Unchecking just decrements the counter. Checking needs search parameters for the row's
		// group: if the module has none the user may create them, and the whole group is checked
		// on OK; if they exist, only the clicked row is checked.
		itsSelectedProfileTable.addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent theMouseEvent){
				int selectColIndexL = 0;
				if(itsSelectedProfileTable.getSelectedColumn()==selectColIndexL && isUpdateButtonClicked ){				
					
					int selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();	
					// The cell value is read before any change so the branch below acts on the
					// state the user saw.
					boolean selectionBooleanValue = ((Boolean)itsSelectedProfileTable.getValueAt(selectedRowNumberL,selectColIndexL)).booleanValue();
					
					if(selectionBooleanValue){
						// The counter is kept from going below zero.
						if(itsSelectedRowCountForProcessing>0)
							itsSelectedRowCountForProcessing--;
						itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
					}
					else{
						int replicateColIndexL = 11;
						// The group number lives in hidden model column 11, so it is read through
						// the model.
						int selectedRowReplicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);						
						String experimentNameL = itsExperimentNameTextField.getText();
						String scanTypeL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 2);
						String fileSeparatorL = System.getProperty("file.separator");
						String polarityL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 4);
						LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().
												getLipidQuantitationModule().getMSDataSearchParameters(
												selectedRowReplicateGroupNoL, experimentNameL);
						List associatedGNoListL = null;
						Map polarityGnoListMapL = null;
						int targetMassColumnNumberL = 3;
						
						// Only PIS/NLS rows carry a numeric target mass; Full Scan rows hold the
						// not-available text, which Double.parseDouble would reject, so the lookup
						// is limited to PIS/NLS.
						if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS"))){
							// Keys are Doubles parsed from the same cell strings during mapping,
							// so equal mass strings find the same entry.
							polarityGnoListMapL = (Map) showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
																get(Double.parseDouble((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL,
																		targetMassColumnNumberL )));
							
							// The list returned is the shared map value; the code below removes
							// and re-adds this group's number in it directly.
							associatedGNoListL = (List)polarityGnoListMapL.get(polarityL);	
						}
						
						// Null means the module holds no search parameters for this group under
						// the current experiment name.
						if(lipidQuantitationLipidSearchParametersL == null){
							if (JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"), 
									PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
								lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();						
								lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
								// Status 2 is the value DetailedInfoButtonListener reports as
								// detailed info not found.
								lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
								
								// Defaults come from the ion mode matching the row's polarity; any
								// polarity other than the POSITIVE text takes the negative
								// defaults.
								if (polarityL.equals(MenuBundle.getValue("POSITIVE"))){					
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());				
								}		
								else{
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());
								}
								
								
								lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
								
								// The lipid parameters file under the working directory's data
								// folder is parsed again on every such click.
								LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
								lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+fileSeparatorL+MenuBundle.getValue("DATA_FILES_FOLDER")
										+fileSeparatorL+FileBundle.getValue("LIPID_PARAMS_FILE"));
								
								LipidQuantitationMSDataSearchParametersDlg lipidQuantitationSearchParamDlgL = 
									new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame,lipidParamXmlParserL,
										scanTypeL,lipidQuantitationLipidSearchParametersL,true,
										1,-1,
										selectedRowReplicateGroupNoL, experimentNameL);
								
								// Nothing is stored unless the parameter dialog returns OK_OPTION.
								int selectedOptionL = lipidQuantitationSearchParamDlgL.showDlg();
								if(selectedOptionL== JOptionPane.OK_OPTION){
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
											addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL,
													lipidQuantitationSearchParamDlgL.getLipidQuantitationLipidSearchParameters());	
									// When copying to all samples, at least one other group must
									// share the mass and polarity. The current group is removed
									// with an Integer object so List.remove(Object) is chosen
									// rather than removal by index, the others get the parameters
									// and are checked, and the current number is appended again.
									if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS")) && 
											lipidQuantitationSearchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()
											 && associatedGNoListL.size()>1){
										associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));
										itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
												addLipidSearchParametersForAssociatedGroups(associatedGNoListL,
														experimentNameL, lipidQuantitationLipidSearchParametersL);
										
										// Checks every row of the other groups and raises the
										// counter for each row it changes.
										checkOrUncheckAssociatedGroups(associatedGNoListL, true);	
										associatedGNoListL.add(selectedRowReplicateGroupNoL);
									}	
									itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);	
									itsSelectedRowCountForProcessing++;
									int rowIndexL = selectedRowNumberL;
									int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
									// The table is sorted by group number, so a group's rows are
									// contiguous. The walk goes up from the clicked row and then
									// down, stopping at the first row of another group. Example:
									// group 2 on rows 3 to 6, clicked row 4: rows 3, 5 and 6 are
									// checked and the walks stop at rows 2 and 7.
									while(--rowIndexL>=0 && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
										itsSelectedRowCountForProcessing++;
									}
									rowIndexL = selectedRowNumberL;
									
									//Selecting the files associated with the search parameters
									while(++rowIndexL<totalRowCountL && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedRowCountForProcessing++;
										itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);									
									}
								}
							}
							else{
								// The user declined to create parameters, so the cell is set back
								// to false and the counter is unchanged.
								itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
							}
						}
						else{
							// Parameters already exist for the group, so only the clicked row is
							// checked.
							itsSelectedRowCountForProcessing++;	
							itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);		
						}					
					}				
				}
			}				
		});
		
		//Implementation of the Key Listener for Space key
		itsSelectedProfileTable.addKeyListener(new KeyAdapter(){
			// Space on the select column runs the same steps as the mouse handler above; a change
			// to either handler has to be made to both.
			public void keyPressed(KeyEvent theKeyEvent){
				
				int selectColIndexL = 0;
				
				if(theKeyEvent.getKeyCode()==KeyEvent.VK_SPACE && itsSelectedProfileTable.getSelectedColumn()==selectColIndexL
						&& isUpdateButtonClicked){		
					int selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();	
					// As in the mouse path, the current value decides between unchecking and the
					// parameter check.
					boolean selectionBooleanValue = ((Boolean)itsSelectedProfileTable.getValueAt(selectedRowNumberL,selectColIndexL)).booleanValue();
					
					if(selectionBooleanValue){
						if (itsSelectedRowCountForProcessing>0)
							itsSelectedRowCountForProcessing--;
						itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
					}
					else{
						
						int replicateColIndexL = 11;
						int selectedRowReplicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);						
						String experimentNameL = itsExperimentNameTextField.getText();
						String scanTypeL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 2);
						String fileSeparatorL = System.getProperty("file.separator");
						String polarityL = (String)itsSelectedProfileTable.getValueAt(selectedRowNumberL, 4);
						LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().
												getLipidQuantitationModule().getMSDataSearchParameters(
												selectedRowReplicateGroupNoL, experimentNameL);
						int targetMassColumnIndexL = 3;
						List associatedGNoListL = null;
						Map polarityGnoListMapL = null;
						
						// Only PIS/NLS rows have a parseable target mass to look up in the
						// show-all map.
						if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS"))){
							polarityGnoListMapL = (Map) showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
																get(Double.parseDouble((String) itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL,
																		targetMassColumnIndexL)));
							
							associatedGNoListL = (List)polarityGnoListMapL.get(polarityL);	
						}				
						
						// No stored parameters: the user is asked, and defaults are built from the
						// ion mode of the row's polarity.
						if(lipidQuantitationLipidSearchParametersL == null){
							if (JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"), 
									PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
								lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();						
								lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
								lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
								
								if (polarityL.equals(MenuBundle.getValue("POSITIVE"))){					
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());				
								}		
								else{
									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
									lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());
								}
								
								lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());								
								LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
								lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+fileSeparatorL+MenuBundle.getValue("DATA_FILES_FOLDER")
										+fileSeparatorL+FileBundle.getValue("LIPID_PARAMS_FILE"));
								
								LipidQuantitationMSDataSearchParametersDlg lipidQuantitationSearchParamDlgL = 
									new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame,lipidParamXmlParserL,
										scanTypeL,lipidQuantitationLipidSearchParametersL,true,
										1,-1, 
										selectedRowReplicateGroupNoL, experimentNameL);
								
								int selectedOptionL = lipidQuantitationSearchParamDlgL.showDlg();
								if(selectedOptionL== JOptionPane.OK_OPTION){
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
											addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL,
													lipidQuantitationSearchParamDlgL.getLipidQuantitationLipidSearchParameters());	
									// The current group is removed from the shared list, the
									// others get the same parameters and are checked, and the
									// current group is added back at the end.
									if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS")) && 
											lipidQuantitationSearchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()
											&& associatedGNoListL.size()>1){
										associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));											
										itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
											addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);
										
										checkOrUncheckAssociatedGroups(associatedGNoListL, true);	
										associatedGNoListL.add(selectedRowReplicateGroupNoL);
									}	
									itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
									itsSelectedRowCountForProcessing++;
									int rowIndexL = selectedRowNumberL;
									int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
									//Selecting the files associated with the search parameters
									while(--rowIndexL>=0 && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
										itsSelectedRowCountForProcessing++;
									}
									rowIndexL = selectedRowNumberL;
									while(++rowIndexL<totalRowCountL && 
											((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateColIndexL)).intValue()==selectedRowReplicateGroupNoL){
										itsSelectedRowCountForProcessing++;
										itsSelectedProfileTable.getModel().setValueAt(true,  rowIndexL, selectColIndexL);
									}
								}
							}
							else{
								// Declined: the cell stays unchecked.
								itsSelectedProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
							}
						}
						else{
							itsSelectedRowCountForProcessing++;	
							itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);		
						}					
					}				
				}				
			}			
		});
		
		//Creating Scroll Pane for Table
		itsTableScrollPane = new JScrollPane(itsSelectedProfileTable);
		itsTableScrollPane.setMaximumSize(new Dimension(700,291));	
		itsTableScrollPane.setMinimumSize(new Dimension(700,291));
		itsTableScrollPane.setPreferredSize(new Dimension(700,291));
		
		// Built with the DA range and default because DA is the unit selected at start.
		try{
			//Error Tolerance Field Object
			itsErrorToleranceTextField = new FloatField(itsAverageProfilesParameters.getErrorToleranceDefaultDAQuantitation(),itsAverageProfilesParameters.getErrorToleranceMinDA(),
						itsAverageProfilesParameters.getErrorToleranceMaxDA(),itsAverageProfilesParameters.getErrorToleranceDefaultDAQuantitation(),6);
			itsErrorToleranceTextField.setPreferredSize(new Dimension(44,20));
			itsErrorToleranceTextField.setMinimumSize(new Dimension(44,20));
			itsErrorToleranceTextField.setMaximumSize(new Dimension(44,20));
		}
		catch(TKOutOfRangeException theException){
			theException.printStackTrace();
		}		
		
		//Creating Threshold Intensity Radio Buttons & Creating object for Threshold Intensity. 
		itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
		itsRelativeRadioButton.setSelected(true);
		itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsRelativeRadioButton);
		aButtonGroup.add(itsValueRadioButton);
		
		// The threshold field is built with the parameter range; on OK its maximum is replaced by
		// the value for the chosen threshold mode before validation.
		try{
			// Creates Text fields for Threshold intensity
			itsThresholdIntensityTextField = new FloatField(itsLipidQuantitationSelectMSProfileParams.getThresholdValueDefault(),
				itsLipidQuantitationSelectMSProfileParams.getThresholdValueMin(),
				itsLipidQuantitationSelectMSProfileParams.getThresholdValueMax(),
				itsLipidQuantitationSelectMSProfileParams.getThresholdValueDefault(),10);
		
			// Creates Text fields for M/Z range
			itsMSMByZFromFloatField = new FloatField(itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin(),
					itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax(),10);
			itsMSMByZFromFloatField.setPreferredSize(new Dimension(70,20));
			itsMSMByZFromFloatField.setEnabled(false);
			itsMSMByZToFloatField = new FloatField(itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin(),
					itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax(),10);
			itsMSMByZToFloatField.setPreferredSize(new Dimension(70,20));
			itsMSMByZToFloatField.setEnabled(false);
		}
		catch(TKOutOfRangeException theOutOfRangeException){
			theOutOfRangeException.printStackTrace();
		}
		itsThresholdIntensityTextField.setPreferredSize(new Dimension(80,20));
		
		//Action listener for Relative Radio Button
		itsRelativeRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsRelativeRadioButton.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
					itsThresholdIntensityTextField.grabFocus();					
				}
			}			
		});
		
		//Action listener for Value Radio Button
		itsValueRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				if (itsValueRadioButton.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
					itsThresholdIntensityTextField.grabFocus();					
				}
			}			
		});
		
		//Label Object for Threshold Intensity.
		itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
		
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		
		//OK Button disabled
		itsOkBtn.setEnabled(false);
		
		//Peak Correction Button
		peakCorrectionTechniqueButton = new JButton(MenuBundle.getValue("PEAK_CORRECTION_TECHNIQUE"));
		peakCorrectionTechniqueButton.setActionCommand(MenuBundle.getValue("PEAK_CORRECTION_TECHNIQUE"));
		peakCorrectionTechniqueButton.addActionListener(itsBtnListener);
		// Enabled only while the peak correction check box is checked.
		peakCorrectionTechniqueButton.setEnabled(false);
		
		//Peak Correction Icon Label
		peakCorrectionIconLabel = new JLabel(new ImageIcon(this.getClass().getClassLoader().getResource("images/Isotopic_Correction.gif")));
		
		//Peak Correction CheckBox
		peakCorrectionCheckBox = new JCheckBox(MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST"));
		// Writes the check box state into peakCorrectionParameters at once, so the flag is right
		// even if the technique dialog is never opened.
		peakCorrectionCheckBox.addItemListener(new ItemListener(){
        	public void itemStateChanged(ItemEvent theItemEvent){
        		if(((JCheckBox)theItemEvent.getSource()).isSelected())
        			peakCorrectionTechniqueButton.setEnabled(true);
        		else
        			peakCorrectionTechniqueButton.setEnabled(false);
        		
        		peakCorrectionParameters.setIsToPerformPeakCorrection(peakCorrectionCheckBox.isSelected());}
        });		
		
		//Radiobutton For show all and unique targt masses
		showAllTargetMassesRBtn=new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
		showAllTargetMassesRBtn.setMnemonic(KeyEvent.VK_W);
		
		showUniqueTargetMassesRBtn=new JRadioButton(MenuBundle.getValue("SHOW_UNIQUE_TARGET_MASSES_RBTN_LBL"));
		showUniqueTargetMassesRBtn.setMnemonic(KeyEvent.VK_Q);
		
		aButtonGroup=new ButtonGroup();
		aButtonGroup.add(showAllTargetMassesRBtn);
		aButtonGroup.add(showUniqueTargetMassesRBtn);
		
		showUniqueTargetMassesRBtn.setEnabled(false);
		showAllTargetMassesRBtn.setSelected(true);
		
		ShowAllOrUniqueTargetMassesRadioButtonListener showAllOrUniqueTargetMassesRButtonListenerObjL 
										= new ShowAllOrUniqueTargetMassesRadioButtonListener();
		showAllTargetMassesRBtn.addActionListener(showAllOrUniqueTargetMassesRButtonListenerObjL);
		showUniqueTargetMassesRBtn.addActionListener(showAllOrUniqueTargetMassesRButtonListenerObjL);
		
		//Radio buttons for target masses error tolerance
		daRadioButton=new JRadioButton(MenuBundle.getValue("DA"));
		daRadioButton.setSelected(true);
		daRadioButton.addActionListener(new TargetMassErrorToleranceRadioButtonListener());
		ppmRadioButton=new JRadioButton(MenuBundle.getValue("PPM"));
		ppmRadioButton.addActionListener(new TargetMassErrorToleranceRadioButtonListener());
		mdaRadioButton=new JRadioButton(MenuBundle.getValue("MDA"));
		mdaRadioButton.addActionListener(new TargetMassErrorToleranceRadioButtonListener());
		
		aButtonGroup=new ButtonGroup();
		aButtonGroup.add(daRadioButton);
		aButtonGroup.add(mdaRadioButton);
		aButtonGroup.add(ppmRadioButton);
		
		daRadioButton.setEnabled(false);
		mdaRadioButton.setEnabled(false);
		ppmRadioButton.setEnabled(false);		
						
		//for error tolerance of target masses
		if(lipidQuantitationMapTargetMassParameters==null){
			lipidQuantitationMapTargetMassParameters=new LipidQuantitationMapTargetMassParameters();
			lipidQuantitationMapTargetMassParameters.setPosIonModeCategoryClassSubClassMap(
					posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
			lipidQuantitationMapTargetMassParameters.setNegIonModeCategoryClassSubClassMap(
					negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
		}
		
		// Built with the DA limits and the parameters' default tolerance, matching daRadioButton
		// as the initial unit.
		try{
			targetMassErrorToleranceTextField=new DoubleField(lipidQuantitationMapTargetMassParameters
					.getTargetMassesErrorToleranceDefaultValue(),lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA(),
					lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA(),lipidQuantitationMapTargetMassParameters
					.getErrorToleranceDefault_DA(),7);
		}
		catch(Exception exception){
			exception.printStackTrace();
		}
		
		targetMassErrorToleranceTextField.setPreferredSize(new Dimension(48,20));
		targetMassErrorToleranceTextField.setMinimumSize(new Dimension(48,20));
		targetMassErrorToleranceTextField.setMaximumSize(new Dimension(48,20));
		targetMassErrorToleranceTextField.setEnabled(false);
		
		//OK button for applying the unique target masses option
		
		showUniqueTargetMassesOkButton=new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		showUniqueTargetMassesOkButton.setActionCommand(MenuBundle.getValue("SHOW_UNIQUE_TARGET_MASSES_ACTION_COMMAND"));
		
		// The Cancel button's height is reused so the small OK and filter buttons line up with it.
		int cancelBtnHeightL=itsCancelBtn.getPreferredSize().height;
		
		showUniqueTargetMassesOkButton.addActionListener(itsBtnListener);
		showUniqueTargetMassesOkButton.setEnabled(false);
		showUniqueTargetMassesOkButton.setPreferredSize(new Dimension(48,cancelBtnHeightL));
		showUniqueTargetMassesOkButton.setMinimumSize(new Dimension(48,cancelBtnHeightL));
		showUniqueTargetMassesOkButton.setMaximumSize(new Dimension(48,cancelBtnHeightL));
		
		// Starts at the default so the first switch to the unique view shows the default
		// tolerance.
		previouslyUsedTargetMassErrorTolerance = lipidQuantitationMapTargetMassParameters.
			getTargetMassesErrorToleranceDefaultValue();	
		
		filterLipidsButton=new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
		filterLipidsButton.setMnemonic(KeyEvent.VK_F);
		filterLipidsButton.setEnabled(false);
		filterLipidsButton.setMinimumSize(new Dimension(100,cancelBtnHeightL));
		filterLipidsButton.setMaximumSize(new Dimension(100,cancelBtnHeightL));
		filterLipidsButton.setPreferredSize(new Dimension(100,cancelBtnHeightL));
		
		//Setting the action command
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));	
		filterLipidsButton.addActionListener(itsBtnListener);
		
		toLabel=new JLabel(MenuBundle.getValue("TO_LBL"));
	}
	/*	Variable declaration ends here.	*/

	/**	This function lays out the components in this Dialog.	*/
	public void setLayout()	{
		// Closing disposes the dialog and the size is fixed, since the panels use fixed preferred
		// sizes.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);

		// This panel is replaced inside createMSDataPanel, so createMSDataPanel must run before
		// the panel is added below.
		itsProfilePanel = new JPanel(new BorderLayout());

		JPanel profilePanelL = new JPanel(new BorderLayout());
		// Builds the whole left side and, as a side effect, the selected-profiles panel that is
		// added on the right.
		profilePanelL.add(createMSDataPanel());

		JPanel aMZSelectionPanel = new JPanel();
		aMZSelectionPanel.setLayout(new BoxLayout(aMZSelectionPanel,BoxLayout.X_AXIS)); 
		aMZSelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("M/Z_OPTIONS")));

		JPanel aUnionInterseCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aUnionInterseCheckBoxPanel.add(itsUnionInterseCheckBox);

		JPanel aErrorTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrorTolerancePanel.add(itsErrorToleranceLabel);
		aErrorTolerancePanel.add(Box.createHorizontalStrut(10));
		aErrorTolerancePanel.add(itsErrTolDARadioBtn);
		aErrorTolerancePanel.add(itsErrTolMDARadioBtn);
		aErrorTolerancePanel.add(itsErrTolPPMRadioBtn);
		aErrorTolerancePanel.add(Box.createHorizontalStrut(10));
		aErrorTolerancePanel.add(itsErrorToleranceTextField);

		aMZSelectionPanel.add(aUnionInterseCheckBoxPanel);
		aMZSelectionPanel.add(Box.createHorizontalStrut(40));
		aMZSelectionPanel.add(aErrorTolerancePanel);

		JPanel aIntensitySelectionPanel = new JPanel();
		aIntensitySelectionPanel.setLayout(new BoxLayout(aIntensitySelectionPanel,BoxLayout.Y_AXIS));
		aIntensitySelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("INTENSITY_OPTIONS")));

		JPanel aIntensitySelectionTopPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensitySelectionTopPanel.add(itsIntensitySelectionLabel);
		aIntensitySelectionTopPanel.add(Box.createHorizontalStrut(100));
		aIntensitySelectionTopPanel.add(itsSumIntensityRadioButton);
		aIntensitySelectionTopPanel.add(itsAvrgIntensityRadioButton);
		aIntensitySelectionTopPanel.add(itsHighestIntensityRadioButton);

		aIntensitySelectionPanel.add(aIntensitySelectionTopPanel);

		JPanel aIntensitySelectionBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aIntensitySelectionBottomPanel.add(itsThresholdIntensityLabel);
		aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(250));
		aIntensitySelectionBottomPanel.add(itsRelativeRadioButton);
		aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(21));
		aIntensitySelectionBottomPanel.add(itsValueRadioButton);
		aIntensitySelectionBottomPanel.add(Box.createHorizontalStrut(60));
		aIntensitySelectionBottomPanel.add(itsThresholdIntensityTextField);
		aIntensitySelectionBottomPanel.add(itsPercentageSignLabel);

		aIntensitySelectionPanel.add(aIntensitySelectionBottomPanel);

		JPanel aDataProcessingPanel = new JPanel();
		aDataProcessingPanel.setLayout(new BoxLayout(aDataProcessingPanel,BoxLayout.Y_AXIS));
		aDataProcessingPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_PREPROCESSING_TITLE")));
		aDataProcessingPanel.add(aMZSelectionPanel);
		aDataProcessingPanel.add(aIntensitySelectionPanel);

		JPanel tabelAndDataPreProcessingPanelL = new JPanel();
		tabelAndDataPreProcessingPanelL.setLayout(new BoxLayout(tabelAndDataPreProcessingPanelL,BoxLayout.Y_AXIS));
		// Adds the panel that createMSDataPanel assigned to itsProfilePanel, holding the view
		// switch, the table and its buttons.
		tabelAndDataPreProcessingPanelL.add(itsProfilePanel);
		tabelAndDataPreProcessingPanelL.add(aDataProcessingPanel);

		JPanel aOKCancelBtnPanel = new JPanel();
		aOKCancelBtnPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());

		aOKCancelBtnPanel.add(itsOkBtn);
		aOKCancelBtnPanel.add(itsCancelBtn);
		aOKCancelBtnPanel.add(itsHelpBtn);

		JPanel bottomPanelL = new JPanel(new BorderLayout());
		bottomPanelL.add(aOKCancelBtnPanel, BorderLayout.EAST);

		JPanel selectionPanelL = new JPanel();
		selectionPanelL.setLayout(new BoxLayout(selectionPanelL,BoxLayout.X_AXIS));
		selectionPanelL.add(profilePanelL);
		selectionPanelL.add(tabelAndDataPreProcessingPanelL);

		JPanel aMainSelectionPanel = new JPanel();
		aMainSelectionPanel.setLayout(new BoxLayout(aMainSelectionPanel,BoxLayout.Y_AXIS));
		aMainSelectionPanel.add(selectionPanelL);
		aMainSelectionPanel.add(bottomPanelL);

		add(aMainSelectionPanel);
	}

	/**
	 * This function creates the profile name check boxes for the selected parent
	 * and sets the polarity, scan type and target mass options from its profiles.
	 * @param theSelectedParentName - Parent Name
	 */
	private void createProfileNamesVector(final String theSelectedParentName)	{
		// A new Vector each call; the caller hands it to itsProfileCheckBoxList after this
		// returns.
		itsProfileNamesCheckBoxVector = new Vector();
		// Each element is a list [profile no, profile name, precursor m/z, polarity, scan type,
		// function type, profile type]; an empty result falls back to the second query below.
		List aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZ(theSelectedParentName);
		// Profile numbers of this file that are already rows in the table; null when none were
		// added, replaced below by an empty list.
		List aAlreadySelectedScanNosList = (List)itsFileNameAndSelectedScanNosListMap.get(theSelectedParentName);
		// Profile name to a details list without the name: [profile no, precursor m/z, polarity,
		// scan type, function type, profile type].
		Map profileNameAndProfileNoPrecursorMZListMap = new HashMap(); //Maps each profile name to its scan details list

		int aProfileNo = 0;
		String aProfileName = "";
		List aProfileDetailsList;
		List aSelectedScansDetailsList;
		String polarityL = "";
		String scanTypeL = "";
		String watersFunctionTypeL = "";//For Waters Data
		float precursorMZ = 0;
		// Float.MAX_VALUE marks that no nonzero m/z was seen. Example: m/z values 0, 760.5 and
		// 734.6 give 734.6, which later fills the target mass field.
		float minPrecursorMZ = Float.MAX_VALUE;
		if(aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.isEmpty())	{
			aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZForTxtAndT2D(theSelectedParentName);//for.txt and .t2d		
		}

		// Recreated on each call, so it holds only this file; the single-file path of
		// addSelectedProfileToTable reads from it.
		fileNameAndProfileNameAndProfileNoPrecursorMZListMap = new LinkedHashMap(); //It stores in serial for the profiles

		// A new listener per call; every scan box of this file shares it.
		itsProfileNameCheckBoxListener = new ProfileNameCheckBoxListener();
		if(aAlreadySelectedScanNosList == null)	{
			aAlreadySelectedScanNosList = new ArrayList();
		}
		for(int i=0; i<aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.size(); i++)	{
			aProfileDetailsList = new ArrayList();
			aSelectedScansDetailsList = new LinkedList();
			aProfileDetailsList = (List)aListOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.get(i);
			aProfileNo = ((Integer)aProfileDetailsList.get(0)).intValue();
			aProfileName = (String)aProfileDetailsList.get(1);
			aSelectedScansDetailsList.add((Integer)aProfileDetailsList.get(0));
			precursorMZ = ((Float)aProfileDetailsList.get(2)).floatValue();
			aSelectedScansDetailsList.add(Float.valueOf(precursorMZ));
			aSelectedScansDetailsList.add((String)aProfileDetailsList.get(3));
			aSelectedScansDetailsList.add((String)aProfileDetailsList.get(4));
			aSelectedScansDetailsList.add((String)aProfileDetailsList.get(5));
			aSelectedScansDetailsList.add((Integer)aProfileDetailsList.get(6));
			if(precursorMZ != 0.0F && minPrecursorMZ > precursorMZ)
				minPrecursorMZ = precursorMZ;
			JCheckBox aProfileNameCheckBox = new JCheckBox(aProfileName);
			aProfileNameCheckBox.setName(aProfileName);
			// The mnemonic stores the scan's position in the list; ProfileNameCheckBoxListener
			// records it and Add uses it to fetch the same box back.
			aProfileNameCheckBox.setMnemonic(i);
			profileNameAndProfileNoPrecursorMZListMap.put(aProfileName, aSelectedScansDetailsList); //It stores the scan details for the profile names

			// Attached before the state changes below, so disabling and then checking an
			// already-used scan fires it. Because the box is disabled first, the listener treats
			// the event as a removal and the used scan never enters
			// itsSelectedProfileNameAndIndexMap.
			aProfileNameCheckBox.addItemListener(itsProfileNameCheckBoxListener);
			itsProfileNamesCheckBoxVector.add(aProfileNameCheckBox);
			// Already-used scans stay visible but checked and disabled so they cannot be added
			// twice.
			if(aAlreadySelectedScanNosList.contains(aProfileNo))	{
				aProfileNameCheckBox.setEnabled(false);
				aProfileNameCheckBox.setSelected(true);		
			}
		}

		fileNameAndProfileNameAndProfileNoPrecursorMZListMap.put(theSelectedParentName, profileNameAndProfileNoPrecursorMZListMap);
		// HashMap.values() has no defined order, so the entry read below is any one of the file's
		// profiles, not the first of the source list. Polarity and scan type are taken to be the
		// same for all of them, and the call throws if the file has no profiles.
		List profileNameAndProfileNoPrecursorMZListL = new ArrayList(profileNameAndProfileNoPrecursorMZListMap.values());
		polarityL = (String) ((List)profileNameAndProfileNoPrecursorMZListL.get(0)).get(2); 
		// An empty polarity leaves the polarity buttons as they are.
		if(!polarityL.equals(""))	{
			if(polarityL.equalsIgnoreCase(MenuBundle.getValue("NEGATIVE")))	{
				itsNegativePolarityRadioButton.setSelected(true);
			}
			else	{
				itsPositivePolarityRadioButton.setSelected(true);
			}
		}

		scanTypeL = (String) ((List)profileNameAndProfileNoPrecursorMZListL.get(0)).get(3);
		watersFunctionTypeL = (String) ((List)profileNameAndProfileNoPrecursorMZListL.get(0)).get(4);
		// Scan type wins over function type: Q3 scan means Full Scan, neutral loss or precursor
		// scan means PIS/NLS, and any other non-empty value leaves the buttons unchanged. Only
		// when scan type is empty does a non-empty function type decide: NLS or PIS means PIS/NLS,
		// anything else Full Scan.
		if(!scanTypeL.equals(""))	{
			if(scanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))	{				
				itsFullScanRadioButton.setSelected(true);
			}
			else if(scanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || scanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))	{
				itsPISNLSRadioButton.setSelected(true);
			}

		}
		else if(!watersFunctionTypeL.equals(""))	{
			if(watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS"))){					
				itsPISNLSRadioButton.setSelected(true);
			}
			else	{		
				itsFullScanRadioButton.setSelected(true);
			}
		}
		try	{
			// Runs after the scan type buttons, whose listener has already toggled the target mass
			// field. The precursor option and the lowest nonzero m/z are preset only for PIS/NLS
			// when such an m/z exists; otherwise both are cleared.
			if(minPrecursorMZ != Float.MAX_VALUE && itsPISNLSRadioButton.isSelected())	{
				itsPrecursorMZAsTargetMassCheckBox.setSelected(true);
				itsTargetMassDoubleField.setText(minPrecursorMZ+"");
			}
			else	{
				itsPrecursorMZAsTargetMassCheckBox.setSelected(false);
				itsTargetMassDoubleField.setText("");
			}
		}
		catch(Exception exception)	{
			exception.printStackTrace();
		}
	}
	
    
    /*
     * Adds the chosen profiles to the selected-profile table, grouping replicates, filtering by
     * m/z range and disabling the check boxes of files and parents whose scans are all used.
     */
    private void addSelectedProfileToTable(final SLProgressBarDlg aSLProgressBarDlg)
    {	
    	// aReplicateCol and aReplicateGroupNo are insert positions in each row vector; the three
    	// profile type constants are compared with details index 5 to find files that carry their
    	// own polarity and scan type.
    	int aSelectedProfileCounter=0, aReplicateCol =5 , aReplicateGroupNo =11, aSize = itsSelectedProfileNameAndIndexMap.size(),
    	aAlreadyExistRowCount =-1, aNewReplicateNo =1 , lcdProfileTypeL=18, averageFileL=14,
    	rejectedScansCountL = 0, totalNoOfScansCountL = 0,watersRawProfileTypeL = 21;
    	float aPrecusorMbyz = 0.0f;
    	List aSelectedScanNosList = new ArrayList(),aSelectedScansProfileNoAndPrecusrsorMZList = new ArrayList(),
    	disabledFileNameListL = new ArrayList(),disableParentFileNameListL =new LinkedList();
    	// The sample name is trimmed; replicate keys use its lower-case form.
    	String aSampleNameScanTypeTargetMassAndPolarityKey = "",aTargetMass = "",aSelectedScanName ="",aSampleName = itsSampleNameTextField.getText().trim(),aScanType ="",aPolarity ="",
    	aNotAvailableString = MenuBundle.getValue("NOT_AVAILABLE");
    	// The m/z range applies only when its box is both enabled and checked, so a range left
    	// checked and then disabled is ignored.
    	boolean isFullScanSelected = itsFullScanRadioButton.isSelected(),
    	isMZRangeCheckBoxChecked = itsMZRangeCheckBox.isEnabled() && itsMZRangeCheckBox.isSelected(),
    	isToAddSample = true,isToRejectScanL = false;
    	Iterator aSelectedProfileNameAndIndexMapIterator = null;
    	
    	Map aRejectedScanNameIndexMap = new HashMap(), profileNameAndProfileNoPrecursorMZListMap = new HashMap(),
    	rejectedFileNameScanNameMapL = new LinkedHashMap();
    	
    	// A sample name matching an existing one without regard to case takes the stored spelling
    	// and its row count; -1 means the name is new.
    	if (itsSampleNameRowCountMap.size() > 0)
		{
			Iterator sampleNameRowCountMapIteratorL = itsSampleNameRowCountMap.keySet().iterator();
			String savedSampleNameL = "";
			while (sampleNameRowCountMapIteratorL.hasNext())
			{
				savedSampleNameL = (String)sampleNameRowCountMapIteratorL.next();
				if(savedSampleNameL.equalsIgnoreCase(aSampleName))
				{
					aSampleName = savedSampleNameL;
					aAlreadyExistRowCount = (Integer)itsSampleNameRowCountMap.get(savedSampleNameL);
					break;
				}
			}
		}
    	// Defaults from the radio buttons. For the three special profile types they are replaced
    	// per file by the file's own metadata.
    	if (itsPositivePolarityRadioButton.isSelected())
			aPolarity = MenuBundle.getValue("POSITIVE");
		else
			aPolarity = MenuBundle.getValue("NEGATIVE");
		if (itsFullScanRadioButton.isSelected())
			aScanType =  MenuBundle.getValue("FULL_SCAN");
		else if (itsPISNLSRadioButton.isSelected())
			aScanType = MenuBundle.getValue("PIS_NLS");

		// Three paths: one parent and one file adds the checked scans; one parent and several
		// files adds every unused scan of each file; several parents add every unused scan of
		// every file of each parent.
		if(selectedParentFileNameList.size() == 1)
		{
			final String selectedParentFileNameL = (String)selectedParentFileNameList.get(0);
			List diabledFileNameListL = null;
			if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL))
				diabledFileNameListL = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL);
			else
				diabledFileNameListL = new LinkedList();

			if(selectedFileNameList.size() == 1)
			{
				final String selectedFileNameL = selectedFileNameList.get(0).toString();
				// The existing list of used profile numbers is reused so new numbers are appended
				// to it.
				if (itsFileNameAndSelectedScanNosListMap.containsKey(selectedFileNameList.get(0)))
					aSelectedScanNosList = (List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL);

				aSelectedProfileNameAndIndexMapIterator = itsSelectedProfileNameAndIndexMap.keySet().iterator(); 
				// Details cached by createProfileNamesVector for the single loaded file.
				profileNameAndProfileNoPrecursorMZListMap = (Map)fileNameAndProfileNameAndProfileNoPrecursorMZListMap.get(selectedFileNameList.get(0));
				boolean isToUsePrecursorMZAsTargetMass =itsPrecursorMZAsTargetMassCheckBox.isSelected();

				List selectedScansDetailsListL = new LinkedList();

				// The profile type is read from one entry, so all profiles of a file are taken to
				// share it.
				selectedScansDetailsListL.addAll(profileNameAndProfileNoPrecursorMZListMap.values());
				selectedScansDetailsListL = (List) selectedScansDetailsListL.get(0);
				final int profileTypeL = Integer.parseInt(""+selectedScansDetailsListL.get(5));

				// For these profile types the file's own non-empty polarity replaces the radio
				// button, and its scan type or function type picks Full Scan or PIS/NLS. PIS/NLS
				// also forces the precursor m/z to be the target mass.
				if (profileTypeL==lcdProfileTypeL || profileTypeL==averageFileL || profileTypeL == watersRawProfileTypeL)
				{
					final String lcdFilePolarityL = (String)selectedScansDetailsListL.get(2);
					if(!lcdFilePolarityL.equals(""))
						aPolarity = lcdFilePolarityL ;

					final String selectedScanTypeL = aScanType;

					final String lcdScanTypeL = (String)selectedScansDetailsListL.get(3);
					final String watersFunctionTypeL =(String)selectedScansDetailsListL.get(4); 

					if (!lcdScanTypeL.equals(""))
					{
						if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))
						{
							isFullScanSelected = true;
							aScanType = MenuBundle.getValue("FULL_SCAN");
						}
						else if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))
						{
							isToUsePrecursorMZAsTargetMass = true;
							isFullScanSelected = false;
							aScanType = MenuBundle.getValue("PIS_NLS");
						}
					}
					else
					{
						if (watersFunctionTypeL.length() > 0)
						{
							if (watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
						}
					}

				}
				// With the precursor option each scan's own m/z becomes its target mass; without
				// it every scan gets the typed mass, or the not-available text for Full Scan.
				if(isToUsePrecursorMZAsTargetMass)
				{
					float aFromValue = 0,aToValue = 0;
					try
					{
						// Reversed bounds are swapped. Example: from 800 and to 700 become the
						// range 700 to 800.
						if (isMZRangeCheckBoxChecked)
						{
							if(itsMSMByZFromFloatField.getValue() > itsMSMByZToFloatField.getValue())
							{
								aFromValue = itsMSMByZToFloatField.getValue();
								aToValue =  itsMSMByZFromFloatField.getValue();
							}
							else
							{
								aFromValue = itsMSMByZFromFloatField.getValue();
								aToValue =  itsMSMByZToFloatField.getValue();
							}
						}
					}
					catch(Exception theException)
					{
						theException.printStackTrace();
					}

					while (aSelectedProfileNameAndIndexMapIterator.hasNext())
					{
						aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
						JCheckBox aCheckBox = ((JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(itsSelectedProfileNameAndIndexMap.get(aSelectedScanName)));
						aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
						aPrecusorMbyz = (Float)aSelectedScansProfileNoAndPrecusrsorMZList.get(1);
						// A scan with no positive m/z falls back to the typed target mass and
						// skips the range test.
						if(aPrecusorMbyz > 0)
						{
							if (isFullScanSelected)
								aTargetMass = aNotAvailableString;
							else
								aTargetMass = ""+aPrecusorMbyz;	
							if(isMZRangeCheckBoxChecked)
							{
								// The lower bound is exclusive and the upper inclusive. Example:
								// with range 700 to 800, m/z 700 is rejected and 800 kept.
								if (aPrecusorMbyz > aFromValue && aPrecusorMbyz <= aToValue)
								{

								}
								else
									{
									// Rejected scans get no row. They are kept with their list
									// index so they stay selected after this call.
									aRejectedScanNameIndexMap.put(aSelectedScanName,itsSelectedProfileNameAndIndexMap.get(aSelectedScanName));
									continue;
									}
							}						
						}
						else
						{
							if (isFullScanSelected)
								aTargetMass = aNotAvailableString;
							else
								aTargetMass = itsTargetMassDoubleField.getText().trim();
						}
						// Eleven values at first; the replicate number and group number are
						// inserted below to reach the 13 model columns.
						Vector aRowVector = new Vector();
						
						aRowVector.add(Boolean.valueOf(false));
						aRowVector.add(aSampleName);
						aRowVector.add(aScanType);
						aRowVector.add(aTargetMass);
						aRowVector.add(aPolarity);
						aRowVector.add("");
						aRowVector.add("");
						aRowVector.add(aSelectedScanName);
						aRowVector.add(selectedFileNameL);
						aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						aRowVector.add(selectedParentFileNameL);
						// The scan's box is disabled so the same scan cannot be added again.
						aCheckBox.setEnabled(false);
						aSelectedProfileCounter++;
						aSelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						// Replicate key: lower-case sample, scan type, target mass and polarity
						// joined by "$". Example: "liver$<scan type>$760.5$<polarity>".
						aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
						
						// An existing key adds the next replicate number to that key's group. A
						// new key starts at replicate 1 with the next group number. Example: two
						// Liver scans at 760.5 become replicates 1 and 2 of group 1, and a Heart
						// scan then opens group 2.
						if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
						{
							List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
							int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

							// add(5, n) shifts the two blank cells and the name, file, profile
							// number and parent right by one; add(11, g) then places the group
							// number before the parent. The result is select, sample, scan type,
							// mass, polarity, replicate, two blank button cells, scan name, file,
							// profile no, group no, parent.
							aRowVector.add(aReplicateCol,aReplicateIndex);
							aReplicateCountAndGroupNoList.set(0,aReplicateIndex);

							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
						}
						else
						{
							List aReplicateCountAndGroupNoList = new ArrayList();
							aReplicateCountAndGroupNoList.add(aNewReplicateNo);
							aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
							aRowVector.add(aReplicateCol,aNewReplicateNo);
							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
							itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
						}
						aTargetMass = "";
					}
					// When the range rejects every checked scan, the progress dialog is closed
					// early and an error is shown.
					if (isMZRangeCheckBoxChecked && aRejectedScanNameIndexMap.size() == itsSelectedProfileNameAndIndexMap.size())
					{
						aSLProgressBarDlg.dispose();
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_SCAN_ADDED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					}

				}
				else
				{
					while (aSelectedProfileNameAndIndexMapIterator.hasNext())
					{
						aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
						aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
						if (isFullScanSelected)
							aTargetMass = aNotAvailableString;
						else
							aTargetMass = itsTargetMassDoubleField.getText().trim();
						Vector aRowVector = new Vector();
						
						aRowVector.add(Boolean.valueOf(false));
						aRowVector.add(aSampleName);
						aRowVector.add(aScanType);
						aRowVector.add(aTargetMass);
						aRowVector.add(aPolarity);
						aRowVector.add("");
						aRowVector.add("");
						aRowVector.add(aSelectedScanName);
						aRowVector.add(selectedFileNameL);
						aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						aRowVector.add(selectedParentFileNameL);
						JCheckBox aCheckBox = ((JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(itsSelectedProfileNameAndIndexMap.get(aSelectedScanName)));
						aCheckBox.setEnabled(false);
						aSelectedProfileCounter++;				
						aSelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
						aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
						if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
						{
							List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
							int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

							aRowVector.add(aReplicateCol,aReplicateIndex);
							aReplicateCountAndGroupNoList.set(0,aReplicateIndex);

							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
						}
						else
						{
							List aReplicateCountAndGroupNoList = new ArrayList();
							aReplicateCountAndGroupNoList.add(aNewReplicateNo);
							aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
							aRowVector.add(aReplicateCol,aNewReplicateNo);
							aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
							itsDefaultTableModel.addRow(aRowVector);
							itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
						}
					}
				}
				// Stored again even when it already existed, so a newly created list is kept too.
				itsFileNameAndSelectedScanNosListMap.put(selectedFileNameL,aSelectedScanNosList);
				// A file whose used profiles equal its total count is marked as used up under its
				// parent and its check box disabled. Example: 12 profiles with 12 used.
				if(((Integer)fileNameAndTotalChildCountMap.get(selectedFileNameL))-((List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL)).size() == 0)
				{
					if(!diabledFileNameListL.contains(selectedFileNameL))
						diabledFileNameListL.add(selectedFileNameL);
					parentFileNameAndListOfDisabledChildMap.put(selectedParentFileNameL,diabledFileNameListL);
					JCheckBox aCheckBox = ((JCheckBox) fileNameCheckBoxList.getModel().getElementAt((Integer)selectedFileNameAndIndexMap.get(selectedFileNameL)));
					aCheckBox.setEnabled(false);	
				}
				// Rows actually added equal the checked scans minus the rejected ones; they are
				// added to the sample's running row count.
				aSize = itsSelectedProfileNameAndIndexMap.size()-aRejectedScanNameIndexMap.size();
				if (aAlreadyExistRowCount > -1)
					aAlreadyExistRowCount += aSize;
				else
					aAlreadyExistRowCount = aSize;
				itsSampleNameRowCountMap.put(aSampleName,new Integer(aAlreadyExistRowCount)); 
				itsSelectedProfileNameAndIndexMap.clear();
				
				// Only the rejected scans stay selected, so the remaining checked boxes match the
				// map.
				if(aRejectedScanNameIndexMap.size() > 0)
					itsSelectedProfileNameAndIndexMap = new LinkedHashMap(aRejectedScanNameIndexMap);
			}
			else if(selectedFileNameList.size()> 1)
			{
				String selectedFileName ="",profileName ="";
				float fromValue= 0, toValue = 0;
				List listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = null,profileDetailsList = null;
				int profileNo = 0;
				final boolean isFullScanRadioButtonSelectedL =  isFullScanSelected;
				String  selectedPolarityL = aPolarity,selectedScanTypeL = aScanType;
				boolean isLcdOrAverageOrWatersFileL = false;
				
				// Each file is processed alone; the selected map is rebuilt to hold that file's
				// unused profiles.
				for (int i = 0; i < selectedFileNameList.size(); i++)
				{
					isToRejectScanL = false;
					selectedFileName = (String)selectedFileNameList.get(i);
					aRejectedScanNameIndexMap = new HashMap();
					profileNameAndProfileNoPrecursorMZListMap = (Map)fileNameAndProfileNameAndProfileNoPrecursorMZListMap.get(selectedFileName);
					itsSelectedProfileNameAndIndexMap = new LinkedHashMap();

					List alreadySelectedScanNosList = (List)itsFileNameAndSelectedScanNosListMap.get(selectedFileName);
					if(alreadySelectedScanNosList == null)
					{
						alreadySelectedScanNosList = new LinkedList();
					}
					// Files not yet loaded are read from the module, using the same fallback query
					// as createProfileNamesVector; j is the profile's position in the source list.
					if(profileNameAndProfileNoPrecursorMZListMap == null)
					{
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = new LinkedList();
						profileNameAndProfileNoPrecursorMZListMap = new LinkedHashMap();
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZ(selectedFileName);
						if(listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.isEmpty())
							listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZForTxtAndT2D(selectedFileName);
						for (int j = 0; j < listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.size(); j++)
						{
							profileDetailsList = new ArrayList();
							final List selectedScansDetailsList = new LinkedList();
							profileDetailsList = (List)listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParent.get(j);
							profileNo =  (Integer)profileDetailsList.get(0);      
							profileName = (String)profileDetailsList.get(1);
							selectedScansDetailsList.add((Integer)profileDetailsList.get(0));    //profileNo
							aPrecusorMbyz = (Float)profileDetailsList.get(2);
							selectedScansDetailsList.add(aPrecusorMbyz);                   //PrecurosrMZ
							selectedScansDetailsList.add((String)profileDetailsList.get(3));     //polarity
							selectedScansDetailsList.add((String)profileDetailsList.get(4));     //scanType
							selectedScansDetailsList.add((String)profileDetailsList.get(5));      //function type
							selectedScansDetailsList.add((Integer)profileDetailsList.get(6));  //profile type
							profileNameAndProfileNoPrecursorMZListMap.put(profileName,selectedScansDetailsList);	  
							if(!alreadySelectedScanNosList.contains(profileNo))
								itsSelectedProfileNameAndIndexMap.put(profileName,j);
						}
					}
					else
					{
						// For a cached file, j counts positions in the cached map's iteration
						// order.
						final Iterator profileNameAndProfileNoPrecursorMZListMapIterator = profileNameAndProfileNoPrecursorMZListMap.keySet().iterator();
						int j = 0;
						while (profileNameAndProfileNoPrecursorMZListMapIterator.hasNext())
						{
							profileName = (String)profileNameAndProfileNoPrecursorMZListMapIterator.next();
							profileNo = (Integer)((List)profileNameAndProfileNoPrecursorMZListMap.get(profileName)).get(0);
							
							if(!alreadySelectedScanNosList.contains(profileNo))
								itsSelectedProfileNameAndIndexMap.put(profileName,j);
							j++;
						}
					}
					
					boolean isToUsePrecursorMZAsTargetMass = itsPrecursorMZAsTargetMassCheckBox.isSelected();

					List selectedScansDetailsList = new LinkedList();
					selectedScansDetailsList.addAll(profileNameAndProfileNoPrecursorMZListMap.values());
					selectedScansDetailsList = (List) selectedScansDetailsList.get(0);
					final int profileTypeL = Integer.parseInt(""+selectedScansDetailsList.get(5));

					isLcdOrAverageOrWatersFileL  = profileTypeL==lcdProfileTypeL || profileTypeL==averageFileL || profileTypeL == watersRawProfileTypeL;

					// For the three special profile types the file's metadata may reject every
					// scan of the file. Such scans are listed in rejectedFileNameScanNameMapL and
					// reported in the log.
					if (isLcdOrAverageOrWatersFileL)
					{
						final String lcdFilePolarityL = (String)selectedScansDetailsList.get(2);

						if(!lcdFilePolarityL.equals(""))
							aPolarity = lcdFilePolarityL ;
						else
						{
							isToRejectScanL = true;
							aPolarity = selectedPolarityL;
						}

						final String lcdScanTypeL = (String)selectedScansDetailsList.get(3);
						final String watersFunctionTypeL =(String)selectedScansDetailsList.get(4); 

						if (!lcdScanTypeL.equals(""))
						{
							if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
							else if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
								aScanType = selectedScanTypeL;
						}
						else if (!watersFunctionTypeL.equals(""))
						{
							if (watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
						}
						else
						{
							aScanType = selectedScanTypeL;
							isFullScanSelected = isFullScanRadioButtonSelectedL;
							if(!isToRejectScanL)
								isToRejectScanL = true;
						}
						// The three steps combined: the file is rejected when it has a polarity
						// but neither a scan type nor a function type, or when it has no polarity
						// but has both. Other special files are accepted.
						if((lcdScanTypeL.equals("") || watersFunctionTypeL.equals("")) && lcdFilePolarityL.equals(""))
							isToRejectScanL = false;
					}
					else
					{
						// Other files always use the radio buttons and are never rejected here.
						aScanType =  selectedScanTypeL;
						aPolarity = selectedPolarityL;
						isFullScanSelected = isFullScanRadioButtonSelectedL;
						isToRejectScanL = false;
					}

					aSelectedProfileNameAndIndexMapIterator = itsSelectedProfileNameAndIndexMap.keySet().iterator();
					if(isToUsePrecursorMZAsTargetMass)
					{
						try
						{
							if (isMZRangeCheckBoxChecked)
							{
								if(itsMSMByZFromFloatField.getValue() > itsMSMByZToFloatField.getValue())
								{
									fromValue = itsMSMByZToFloatField.getValue();
									toValue =  itsMSMByZFromFloatField.getValue();
								}
								else
								{
									fromValue = itsMSMByZFromFloatField.getValue();
									toValue =  itsMSMByZToFloatField.getValue();
								}
							}
						}
						catch(Exception theException)
						{
							theException.printStackTrace();
						}

						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
							aPrecusorMbyz = (Float)aSelectedScansProfileNoAndPrecusrsorMZList.get(1);	
							// Special files are also rejected scan by scan when the precursor m/z
							// is negative.
							if(isLcdOrAverageOrWatersFileL && (isToRejectScanL || aPrecusorMbyz < 0))
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileName))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileName);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
							}
							else
							{
								if(aPrecusorMbyz > 0)
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = ""+aPrecusorMbyz;	
									if(isMZRangeCheckBoxChecked)
									{
										if(aPrecusorMbyz > fromValue && aPrecusorMbyz <= toValue)
										{

										}
										else
										{
											aRejectedScanNameIndexMap.put(aSelectedScanName,itsSelectedProfileNameAndIndexMap.get(aSelectedScanName));
											continue;
										}
									}
								}
								else
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = itsTargetMassDoubleField.getText().trim();
								}

								Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileName);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								// The same list object stored for the file, so the numbers
								// appended here are what the used-up test below compares with the
								// total.
								alreadySelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;		
								if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
								{
									List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

									aRowVector.add(aReplicateCol,aReplicateIndex);

									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
							aTargetMass = "";
						}
					}
					else
					{
						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);	
							if(isLcdOrAverageOrWatersFileL && isToRejectScanL)
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileName))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileName);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileName,rejectedScanNameListL);
								}
							}
							else
							{
								if (isFullScanSelected)
									aTargetMass = aNotAvailableString;
								else
									aTargetMass = itsTargetMassDoubleField.getText().trim();
								Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileName);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								alreadySelectedScanNosList.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;								
								if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
								{
									List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

									aRowVector.add(aReplicateCol,aReplicateIndex);

									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
						}
					}
					// Per-file totals for the final test that the range filtered every scan.
					rejectedScansCountL += aRejectedScanNameIndexMap.size();
					totalNoOfScansCountL += itsSelectedProfileNameAndIndexMap.size();
					itsFileNameAndSelectedScanNosListMap.put(selectedFileName,alreadySelectedScanNosList);
					aSize = itsSelectedProfileNameAndIndexMap.size()-aRejectedScanNameIndexMap.size();

					if (aAlreadyExistRowCount > -1)
						aAlreadyExistRowCount += aSize;
					else
						aAlreadyExistRowCount = aSize;
					itsSampleNameRowCountMap.put(aSampleName,new Integer(aAlreadyExistRowCount)); 

					// Fully used files are recorded and disabled in the file list, as in the
					// single-file path.
					if(((Integer)fileNameAndTotalChildCountMap.get(selectedFileName))-((List)itsFileNameAndSelectedScanNosListMap.get(selectedFileName)).size() == 0)
					{
						if(!diabledFileNameListL.contains(selectedFileName))
							diabledFileNameListL.add(selectedFileName);
						parentFileNameAndListOfDisabledChildMap.put(selectedParentFileNameL,diabledFileNameListL);
						JCheckBox aCheckBox = ((JCheckBox) fileNameCheckBoxList.getModel().getElementAt((Integer)selectedFileNameAndIndexMap.get(selectedFileName)));
						aCheckBox.setEnabled(false);	
					}
					itsSelectedProfileNameAndIndexMap.clear();
				}

				// Scans rejected for missing metadata are listed per file in the log window, after
				// the progress dialog closes.
				if(rejectedFileNameScanNameMapL.size() > 0)
				{
					aSLProgressBarDlg.dispose();
					showMsgLog(rejectedFileNameScanNameMapL);
				}
				if (isMZRangeCheckBoxChecked && rejectedScansCountL == totalNoOfScansCountL)
				{
					aSLProgressBarDlg.dispose();
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ALL_FILES_ARE_FILTERED_DUE_TO_MZ_RANGE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				}
			}
			// A parent whose files are all used up gets its check box disabled and is removed from
			// the selection at the end of this method.
			if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL) && ((List)parentFileNameAndListOfChildMap.get(selectedParentFileNameL)).size()-((List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL)).size() == 0)
			{
				final JCheckBox aCheckBox = ((JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt((Integer)selectedParentFileNameAndIndexMap.get(selectedParentFileNameL)));
				aCheckBox.setEnabled(false);	
				disabledParentFileNameCount++;
				disableParentFileNameListL.add(selectedParentFileNameL);
			}
		}
		else if(selectedParentFileNameList.size()> 1)
		{			
			String selectedFileNameL= "",profileNameL ="",selectedParentFileNameL="";
			float fromValueL= 0, toValueL = 0;
			List listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = null ,profileDetailsListL = null,diabledFileNameListL = null;
			int profileNoL = 0;
			final boolean isFullScanRadioButtonSelectedL =  isFullScanSelected;
			String  selectedPolarityL = aPolarity,selectedScanTypeL = aScanType;
			boolean isLcdOrAverageOrWatersFileL = false;
			Iterator profileNameAndProfileNoPrecursorMZListMapIterator = null;
			
			for (int l= 0; l < selectedParentFileNameList.size(); l++)
			{
				selectedParentFileNameL = (String)selectedParentFileNameList.get(l);		
				if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL))
					diabledFileNameListL = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL);
				else
					diabledFileNameListL = new LinkedList();

				// Each parent's file list is loaded fresh, and the file, total-count and
				// parent-to-files maps are replaced for that parent.
				final List fileNameVectorAndFileNameAndTotalChildCountMapListL = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getListOfUniqueParentName(selectedProfileTypeRadioButtonName,selectedParentFileNameL);

				selectedFileNameList = new LinkedList((Vector)fileNameVectorAndFileNameAndTotalChildCountMapListL.get(0));
				// The old maps are cleared before the references are replaced.
				fileNameAndTotalChildCountMap.clear();
				parentFileNameAndListOfChildMap.clear();
				fileNameAndTotalChildCountMap = (Map)fileNameVectorAndFileNameAndTotalChildCountMapListL.get(1);
				parentFileNameAndListOfChildMap = (Map)fileNameVectorAndFileNameAndTotalChildCountMapListL.get(2);

				for (int i = 0; i < selectedFileNameList.size(); i++)
				{
					isToRejectScanL = false;
					selectedFileNameL = (String)selectedFileNameList.get(i);
					aRejectedScanNameIndexMap = new HashMap();
					profileNameAndProfileNoPrecursorMZListMap = (Map)fileNameAndProfileNameAndProfileNoPrecursorMZListMap.get(selectedFileNameL);
					itsSelectedProfileNameAndIndexMap = new LinkedHashMap();
					
					List alreadySelectedScanNosListL = (List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL);
					if(alreadySelectedScanNosListL == null)
					{
						alreadySelectedScanNosListL = new LinkedList();
					}
					if(profileNameAndProfileNoPrecursorMZListMap == null)
					{
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = new LinkedList();
						profileNameAndProfileNoPrecursorMZListMap = new LinkedHashMap();
						listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZ(selectedFileNameL);
						if(listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL.isEmpty())
							listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL = itsTopFrame.getProfileManager().getProfileModule().getProfileNameNumberAndPrecursorMZForTxtAndT2D(selectedFileNameL);
						for (int j = 0; j < listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL.size(); j++)
						{
							profileDetailsListL = new ArrayList();
							final List selectedScansDetailsList = new LinkedList();
							profileDetailsListL = (List)listOfProfileNameNumberAndPrecursorMZOfAllProfileOfParentL.get(j);
							profileNoL =  (Integer)profileDetailsListL.get(0);      
							profileNameL = (String)profileDetailsListL.get(1);
							selectedScansDetailsList.add((Integer)profileDetailsListL.get(0));    //profileNo
							aPrecusorMbyz = (Float)profileDetailsListL.get(2);
							selectedScansDetailsList.add(aPrecusorMbyz);                   //PrecurosrMZ
							selectedScansDetailsList.add((String)profileDetailsListL.get(3));     //polarity
							selectedScansDetailsList.add((String)profileDetailsListL.get(4));     //scanType
							selectedScansDetailsList.add((String)profileDetailsListL.get(5));      //function type
							selectedScansDetailsList.add((Integer)profileDetailsListL.get(6));  //profile type
							profileNameAndProfileNoPrecursorMZListMap.put(profileNameL,selectedScansDetailsList);	  

							if(!alreadySelectedScanNosListL.contains(profileNoL))
								itsSelectedProfileNameAndIndexMap.put(profileNameL,j);
						}
					}
					else
					{
						profileNameAndProfileNoPrecursorMZListMapIterator = profileNameAndProfileNoPrecursorMZListMap.keySet().iterator();
						int j = 0;
						while (profileNameAndProfileNoPrecursorMZListMapIterator.hasNext())
						{
							profileNameL = (String)profileNameAndProfileNoPrecursorMZListMapIterator.next();
							profileNoL = (Integer)((List)profileNameAndProfileNoPrecursorMZListMap.get(profileNameL)).get(0);
							if(!alreadySelectedScanNosListL.contains(profileNoL))
								itsSelectedProfileNameAndIndexMap.put(profileNameL,j);
							j++;
						}
					}
					
					boolean isToUsePrecursorMZAsTargetMass = itsPrecursorMZAsTargetMassCheckBox.isSelected();

					List selectedScansDetailsList = new LinkedList();
					selectedScansDetailsList.addAll(profileNameAndProfileNoPrecursorMZListMap.values());
					selectedScansDetailsList = (List) selectedScansDetailsList.get(0);
					final int profileTypeL = Integer.parseInt(""+selectedScansDetailsList.get(5));

					isLcdOrAverageOrWatersFileL  = profileTypeL==lcdProfileTypeL || profileTypeL==averageFileL || profileTypeL == watersRawProfileTypeL;

					if (isLcdOrAverageOrWatersFileL)
					{
						final String lcdFilePolarityL = (String)selectedScansDetailsList.get(2);

						if(!lcdFilePolarityL.equals(""))
							aPolarity = lcdFilePolarityL ;
						else
						{
							isToRejectScanL = true;
							aPolarity = selectedPolarityL;
						}

						final String lcdScanTypeL = (String)selectedScansDetailsList.get(3);
						final String watersFunctionTypeL =(String)selectedScansDetailsList.get(4); 

						if (!lcdScanTypeL.equals(""))
						{
							if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("Q3_SCAN")))
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
							else if (lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("NEUTRAL_LOSS_SCAN")) || lcdScanTypeL.equalsIgnoreCase(MenuBundle.getValue("PRECURSOR_SCAN")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
								aScanType = selectedScanTypeL;
						}
						else if (!watersFunctionTypeL.equals(""))
						{
							if (watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("NLS")) || watersFunctionTypeL.equalsIgnoreCase(MenuBundle.getValue("PIS")))
							{
								isToUsePrecursorMZAsTargetMass = true;
								isFullScanSelected = false;
								aScanType = MenuBundle.getValue("PIS_NLS");
							}
							else
							{
								isFullScanSelected = true;
								aScanType = MenuBundle.getValue("FULL_SCAN");
							}
						}
						else
						{
							aScanType = selectedScanTypeL;
							isFullScanSelected = isFullScanRadioButtonSelectedL;
							if(!isToRejectScanL)
								isToRejectScanL = true;
						}
						if((lcdScanTypeL.equals("") || watersFunctionTypeL.equals("")) && lcdFilePolarityL.equals(""))
							isToRejectScanL = false;
					}
					else
					{
						aScanType =  selectedScanTypeL;
						aPolarity = selectedPolarityL;
						isFullScanSelected = isFullScanRadioButtonSelectedL;
						isToRejectScanL = false;
					}

					aSelectedProfileNameAndIndexMapIterator = itsSelectedProfileNameAndIndexMap.keySet().iterator();
					if(isToUsePrecursorMZAsTargetMass)
					{
						try
						{
							if (isMZRangeCheckBoxChecked)
							{
								if(itsMSMByZFromFloatField.getValue() > itsMSMByZToFloatField.getValue())
								{
									fromValueL = itsMSMByZToFloatField.getValue();
									toValueL =  itsMSMByZFromFloatField.getValue();
								}
								else
								{
									fromValueL = itsMSMByZFromFloatField.getValue();
									toValueL =  itsMSMByZToFloatField.getValue();
								}
							}
						}
						catch(Exception theException)
						{
							theException.printStackTrace();
						}

						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);
							aPrecusorMbyz = (Float)aSelectedScansProfileNoAndPrecusrsorMZList.get(1);	
							if(isLcdOrAverageOrWatersFileL && (isToRejectScanL || aPrecusorMbyz < 0))
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileNameL))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileNameL);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
							}
							else
							{
								if(aPrecusorMbyz > 0)
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = ""+aPrecusorMbyz;	
									// Same range rule as the other paths: no range, or above the
									// lower bound and at most the upper.
									if(!isMZRangeCheckBoxChecked || (aPrecusorMbyz > fromValueL && aPrecusorMbyz <= toValueL))
									{

									}
									else
									{
										aRejectedScanNameIndexMap.put(aSelectedScanName,itsSelectedProfileNameAndIndexMap.get(aSelectedScanName));
										continue;
									}
								}
								else
								{
									if (isFullScanSelected)
										aTargetMass = aNotAvailableString;
									else
										aTargetMass = itsTargetMassDoubleField.getText().trim();
								}

								final Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileNameL);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								alreadySelectedScanNosListL.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
									if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
									{
										List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;
									aRowVector.add(aReplicateCol,aReplicateIndex);
									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
							aTargetMass = "";
						}
					}
					else
					{
						while (aSelectedProfileNameAndIndexMapIterator.hasNext())
						{
							aSelectedScanName = (String)aSelectedProfileNameAndIndexMapIterator.next();
							aSelectedScansProfileNoAndPrecusrsorMZList = (List)profileNameAndProfileNoPrecursorMZListMap.get(aSelectedScanName);	
							if(isLcdOrAverageOrWatersFileL && isToRejectScanL)
							{
								if(rejectedFileNameScanNameMapL.containsKey(selectedFileNameL))
								{
									final List rejectedScanNameListL = (List)rejectedFileNameScanNameMapL.get(selectedFileNameL);
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
								else
								{
									final List rejectedScanNameListL = new ArrayList();
									rejectedScanNameListL.add(aSelectedScanName);
									rejectedFileNameScanNameMapL.put(selectedFileNameL,rejectedScanNameListL);
								}
							}
							else
							{
								if (isFullScanSelected)
									aTargetMass = aNotAvailableString;
								else
									aTargetMass = itsTargetMassDoubleField.getText().trim();
								Vector aRowVector = new Vector();
								
								aRowVector.add(Boolean.valueOf(false));
								aRowVector.add(aSampleName);
								aRowVector.add(aScanType);
								aRowVector.add(aTargetMass);
								aRowVector.add(aPolarity);
								aRowVector.add("");
								aRowVector.add("");
								aRowVector.add(aSelectedScanName);
								aRowVector.add(selectedFileNameL);
								aRowVector.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aRowVector.add(selectedParentFileNameL);
								aSelectedProfileCounter++;
								alreadySelectedScanNosListL.add(aSelectedScansProfileNoAndPrecusrsorMZList.get(0));
								aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase()+"$"+aScanType+"$"+aTargetMass+"$"+aPolarity;
								if (itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey))
								{
									List aReplicateCountAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
									int aReplicateIndex = (Integer)aReplicateCountAndGroupNoList.get(0)+1;

									aRowVector.add(aReplicateCol,aReplicateIndex);
									aReplicateCountAndGroupNoList.set(0,aReplicateIndex);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
								}
								else
								{
									List aReplicateCountAndGroupNoList = new ArrayList();
									aReplicateCountAndGroupNoList.add(aNewReplicateNo);
									aReplicateCountAndGroupNoList.add(++itsReplicatesGroupNo);
									aRowVector.add(aReplicateCol,aNewReplicateNo);
									aRowVector.add(aReplicateGroupNo,aReplicateCountAndGroupNoList.get(1));
									itsDefaultTableModel.addRow(aRowVector);
									itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey,aReplicateCountAndGroupNoList);
								}
							}
						}
					}
					rejectedScansCountL += aRejectedScanNameIndexMap.size();
					totalNoOfScansCountL += itsSelectedProfileNameAndIndexMap.size();
					itsFileNameAndSelectedScanNosListMap.put(selectedFileNameL,alreadySelectedScanNosListL);
					aSize = itsSelectedProfileNameAndIndexMap.size()-aRejectedScanNameIndexMap.size();

					if (aAlreadyExistRowCount > -1)
						aAlreadyExistRowCount += aSize;
					else
						aAlreadyExistRowCount = aSize;
					itsSampleNameRowCountMap.put(aSampleName,new Integer(aAlreadyExistRowCount)); 

					// Only recorded; no file check box is touched because the file list is emptied
					// while several parents are selected.
					if(((Integer)fileNameAndTotalChildCountMap.get(selectedFileNameL))-((List)itsFileNameAndSelectedScanNosListMap.get(selectedFileNameL)).size() == 0)
					{
						if(!diabledFileNameListL.contains(selectedFileNameL))
							diabledFileNameListL.add(selectedFileNameL);
						parentFileNameAndListOfDisabledChildMap.put(selectedParentFileNameL,diabledFileNameListL);
					}
					itsSelectedProfileNameAndIndexMap.clear();
				}
				if(parentFileNameAndListOfDisabledChildMap.containsKey(selectedParentFileNameL) && ((List)parentFileNameAndListOfChildMap.get(selectedParentFileNameL)).size()-((List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL)).size() == 0)
				{
					final JCheckBox aCheckBox = ((JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt((Integer)selectedParentFileNameAndIndexMap.get(selectedParentFileNameL)));
					aCheckBox.setEnabled(false);	
					disabledParentFileNameCount++;
					disableParentFileNameListL.add(selectedParentFileNameL);
				}
			}
			if(rejectedFileNameScanNameMapL.size() > 0)
			{
				aSLProgressBarDlg.dispose();
				showMsgLog(rejectedFileNameScanNameMapL);
			}
			if (isMZRangeCheckBoxChecked && rejectedScansCountL == totalNoOfScansCountL)
			{
				aSLProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ALL_FILES_ARE_FILTERED_DUE_TO_MZ_RANGE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}
			// Cleared because it was overwritten with each parent's files above.
			selectedFileNameList.clear();
		}
		// Parents that became fully used leave the selection so the next Add skips them.
		selectedParentFileNameList.removeAll(disableParentFileNameListL);
		((DefaultTableModel)itsSelectedProfileTable.getModel()).setDataVector(itsSelectedProfileVector,itsHeaderVector);
		// Given the group-number column index. The group walks in the row handlers and in
		// checkOrUncheckAssociatedGroups need each group's rows to be contiguous.
		itsDefaultTableModel.sortDataVector(aReplicateGroupNo);	
		// Resetting the data vector rebuilds the table's columns from the model, so widths, the
		// hidden columns, renderers and editors must all be set again here.
		setColumnsWidth();
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(12));
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(11));
		itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(10));	
		// The button columns get their renderer and editor, and column 0 the check-box renderer,
		// on the fresh columns.
		itsSelectedProfileTable.getColumnModel().getColumn(6).setCellRenderer(new ButtonRenderer());
		itsSelectedProfileTable.getColumnModel().getColumn(6).setCellEditor(new DetailedInfoButtonListener());
		itsSelectedProfileTable.getColumnModel().getColumn(7).setCellRenderer(new ButtonRenderer());
		itsSelectedProfileTable.getColumnModel().getColumn(7).setCellEditor(new SearchParametersButtonListener());
		itsSelectedProfileTable.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
		itsSelectedProfileTable.revalidate();
		itsSelectedProfileTable.repaint();
		// The rejected scans still selected count as selected profiles.
		itsSelectedProfileCounter = itsSelectedProfileTable.getRowCount()+aRejectedScanNameIndexMap.size();
		selectedFileNameList.removeAll(disabledFileNameListL);
		rejectedFileNameScanNameMapL = null;
		List rejectedScanNameListL = null;
    }
        
          
             
    /**
     * Removes the selected rows and undoes what Add recorded for them. It re-enables their file
     * and parent, frees their profile numbers and lowers the replicate and sample counts, then
     * renumbers every group and replicate from the remaining rows and refreshes the lists.
     */
    private void removeProfiles() {
        if(itsSelectedProfileTable.getSelectedRow() != -1) {
            int[] aSelectedRowsIndex = itsSelectedProfileTable.getSelectedRows();
            String aProfileRemovedValue = "";
            String aSampleName = "";
            String aTargetMass = "";
            String aPolarity = "";
            String aScanType = "";
            String aSampleNameScanTypeTargetMassAndPolarityKey = "";
            String aPreviousSampleName = "";
            String aSelectedScanParentName = "";  
            String selectedFileName = "";
            String selectedParentFileNameL = "";
            int aProfileNoCol = 10;
            int aRemovedRowCounter = 0;
            int aParentNameCol = 9;
            int aReplicateCol = 5;
            int selectedProfileNamCol = 8;
            int sampleNameCol = 1;
            int scanTypeCol = 2;
            int targerMassCol = 3;
            int polarityCol = 4;
            int parentFileNameColL = 12;
            // Each pass removes the lowest still-selected row; the table shifts the rest of the
            // selection, so the loop runs once per selected row.
            for(int i = 0; i < aSelectedRowsIndex.length; i++) {
                aProfileRemovedValue = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), selectedProfileNamCol).toString();
                aSampleName = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), sampleNameCol).toString();
                aScanType = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), scanTypeCol).toString();
                aTargetMass = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), targerMassCol).toString();
                aPolarity = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), polarityCol).toString();
                aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase() + "$" + aScanType + "$" + aTargetMass + "$" + aPolarity;
                // Column 9 holds the file name and model column 12 the parent, which is hidden and
                // so read through the model.
                aSelectedScanParentName = (String)itsDefaultTableModel.getValueAt(itsSelectedProfileTable.getSelectedRow(), aParentNameCol);
                selectedParentFileNameL = (String) itsDefaultTableModel.getValueAt(itsSelectedProfileTable.getSelectedRow(), parentFileNameColL);                                
                // Parent indexes are recorded when a parent is checked and never removed, so any
                // parent of a row can be found.
                int indexOfFileNameL = ((Integer)selectedParentFileNameAndIndexMap.get(selectedParentFileNameL)).intValue();                
                JCheckBox fileNameCheckBoxL = (JCheckBox)parentFileNameCheckBoxList.getModel().getElementAt(indexOfFileNameL);
                // A disabled parent is enabled again and put back in the selection. Checking an
                // enabled but unchecked parent fires its listener, which adds it to the selection.
                if(!fileNameCheckBoxL.isEnabled()){
                    fileNameCheckBoxL.setEnabled(true);
                    disabledParentFileNameCount--;
                    selectedParentFileNameList.add(selectedParentFileNameL);
                }else if(!fileNameCheckBoxL.isSelected()){
                    fileNameCheckBoxL.setSelected(true);
                }
                // The file leaves its parent's used-up list so it can be chosen again.
                List selectedFileNameListL = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameL);                             
                List aSelectedScanList = (List)itsFileNameAndSelectedScanNosListMap.get(aSelectedScanParentName);
                if(selectedFileNameListL != null){
                    selectedFileNameListL.remove(aSelectedScanParentName);
                }
                // Cast to Integer so List.remove(Object) removes the profile number, not an
                // element at that index.
                aSelectedScanList.remove((Integer)itsDefaultTableModel.getValueAt(itsSelectedProfileTable.getSelectedRow(), aProfileNoCol));
                itsFileNameAndSelectedScanNosListMap.put(aSelectedScanParentName, aSelectedScanList);
                ((DefaultTableModel)itsSelectedProfileTable.getModel()).removeRow(itsSelectedProfileTable.getSelectedRow());
                // The key's replicate count drops by one and the key is removed at zero; the map
                // is rebuilt below anyway.
                if(itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.containsKey(aSampleNameScanTypeTargetMassAndPolarityKey)) {
                    List aReplicateSizeAndGroupNoList = (List)itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.get(aSampleNameScanTypeTargetMassAndPolarityKey);
                    aReplicateSizeAndGroupNoList.set(0, ((Integer)aReplicateSizeAndGroupNoList.get(0)).intValue() - 1);
                    if(((Integer)aReplicateSizeAndGroupNoList.get(0)).intValue() == 0) {                                            
                         itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.remove(aSampleNameScanTypeTargetMassAndPolarityKey);
                    }                    
                }
                // Removed rows are tallied in runs of the same sample name. When the name changes,
                // the previous sample's row count is reduced by its run. Example: two Liver rows
                // then one Heart row reduce Liver by 2 here; the Heart run is settled after the
                // loop.
                if(i == 0 || aPreviousSampleName.equals(aSampleName)) {
                    aPreviousSampleName = aSampleName;
                    aRemovedRowCounter++;
                }else {
                    int aSavedCounter = ((Integer)itsSampleNameRowCountMap.get(aPreviousSampleName)).intValue() - aRemovedRowCounter;
                    if(aSavedCounter == 0)   itsSampleNameRowCountMap.remove(aPreviousSampleName);
                    else   itsSampleNameRowCountMap.put(aPreviousSampleName, new Integer(aSavedCounter));
                    aPreviousSampleName = aSampleName;
                    aRemovedRowCounter = 1;
                }
            }
            // Groups and replicates are renumbered in table order. Example: groups 1, 1, 3, 3, 4
            // become 1, 1, 2, 2, 3 with replicates 1, 2, 1, 2, 1, and the replicate map is rebuilt
            // to match.
            itsSelectedProfileVector = itsDefaultTableModel.getDataVector();
            itsReplicateKeyReplicateVectorSizeAndGroupNoListMap = new LinkedHashMap();
            itsReplicatesGroupNo = 0;
            int aProfileVectorSize = itsSelectedProfileVector.size();
            if(aProfileVectorSize != 0) {
                int aIndex = 0, aPreviousReplicateGroupNo = 0, aCurrentReplicateGroupNo = 0;
                int aReplicateNo = 1, aReplicateGroupNoCol = 11;
                int aSampleNameColIndex = 1, aScanTypeColIndex = 2, aTargetMassColIndex = 3, aPolarityColIndex = 4;
                Vector aTempVector = (Vector)itsSelectedProfileVector.get(0);
                aCurrentReplicateGroupNo = ((Integer)aTempVector.get(aReplicateGroupNoCol)).intValue();
                aPreviousReplicateGroupNo = aCurrentReplicateGroupNo;
                aTempVector.set(aReplicateCol, aReplicateNo);
                aTempVector.set(aReplicateGroupNoCol, ++itsReplicatesGroupNo);
                for(aIndex = 1; aIndex < aProfileVectorSize;aIndex++) {
                    aTempVector = (Vector)itsSelectedProfileVector.get(aIndex);
                    aCurrentReplicateGroupNo = ((Integer)aTempVector.get(aReplicateGroupNoCol)).intValue();
                    if(aCurrentReplicateGroupNo == aPreviousReplicateGroupNo)  aReplicateNo++;
                    else {
                        // When the group changes, the previous row closes the finished group, so
                        // its values form that group's key.
                        aSampleName = itsSelectedProfileTable.getValueAt(aIndex - 1, aSampleNameColIndex).toString();
                        aScanType = itsSelectedProfileTable.getValueAt(aIndex - 1, aScanTypeColIndex).toString();
                        aTargetMass = itsSelectedProfileTable.getValueAt(aIndex - 1, aTargetMassColIndex).toString();
                        aPolarity = itsSelectedProfileTable.getValueAt(aIndex - 1, aPolarityColIndex).toString();
                        aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase() + "$" + aScanType + "$" + aTargetMass + "$" + aPolarity;
                        List aReplicateSizeAndGroupNoList = new ArrayList();
                        aReplicateSizeAndGroupNoList.add(new Integer(aReplicateNo));
                        aReplicateSizeAndGroupNoList.add(new Integer(itsReplicatesGroupNo));
                        itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey, aReplicateSizeAndGroupNoList);
                        itsReplicatesGroupNo++;
                        aReplicateNo = 1;
                        aPreviousReplicateGroupNo = aCurrentReplicateGroupNo;
                     }
                    aTempVector.set(aReplicateCol, aReplicateNo);
                    aTempVector.set(aReplicateGroupNoCol, itsReplicatesGroupNo);
                }
                aSampleName = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aSampleNameColIndex).toString();
                aScanType = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aScanTypeColIndex).toString();
                aTargetMass = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aTargetMassColIndex).toString();
                aPolarity = itsSelectedProfileTable.getValueAt(aProfileVectorSize - 1, aPolarityColIndex).toString();
                aSampleNameScanTypeTargetMassAndPolarityKey = aSampleName.toLowerCase() + "$" + aScanType + "$" + aTargetMass + "$" + aPolarity;
                List aReplicateSizeAndGroupNoList = new ArrayList();
                aReplicateSizeAndGroupNoList.add(new Integer(aReplicateNo));
                aReplicateSizeAndGroupNoList.add(new Integer(itsReplicatesGroupNo));
                itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.put(aSampleNameScanTypeTargetMassAndPolarityKey, aReplicateSizeAndGroupNoList);
            }
            // Settles the final run of same-sample removals left after the loop.
            int aSavedCounter = ((Integer)itsSampleNameRowCountMap.get(aPreviousSampleName)).intValue();
            aSavedCounter -= aRemovedRowCounter;
            if(aSavedCounter == 0)
                itsSampleNameRowCountMap.remove(aPreviousSampleName);
            else
                itsSampleNameRowCountMap. put(aPreviousSampleName, new Integer(aSavedCounter));
            itsSelectAllClearAllCheckBox.setSelected(false);
            // With no groups left there is nothing to map or filter.
            if(itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.size() == 0){
                itsMapTargetMassDatabaseButton.setEnabled(false);
                filterLipidsButton.setEnabled(false);
            }
            // Rebuilds the file and profile lists so re-enabled files and scans can be chosen
            // again.
            updateFileNameProfileNameCheckBoxPanel();
            parentFileNameCheckBoxList.revalidate();parentFileNameCheckBoxList.repaint();
            fileNameCheckBoxList.revalidate();fileNameCheckBoxList.repaint();
            itsProfileCheckBoxList.revalidate();itsProfileCheckBoxList.repaint();
            itsSelectedProfileCounter = itsSelectedProfileTable.getRowCount();
        }
    }      
    
    
    public LipidQuantitationSelectProfilesParameters getLipidQuantitationSelectMSProfileParams() {
        return itsLipidQuantitationSelectMSProfileParams;
    }       
        
    public int getProfileCheckBoxListSize() {
        return itsProfileCheckBoxList.getModel().getSize();
    }  

    /************************************************************/
    /********* A C T I O N  L I S T E N E R  M E T H O D *******/
    /************************************************************/

    //Method to execute action corresponding to button clicked
    protected void actions (final ActionEvent theActionEvent)
    {
		//If OK button is clicked then set all the values in the param class
        if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
        {
            // OK needs at least one checked row.
            if(itsSelectedRowCountForProcessing == 0)
            {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_SCAN"),
                            PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Stops if the error tolerance field's own validation fails.
            if(!itsErrorToleranceTextField.validateText())
                return;

            try {

                // The maximum is set before the threshold text is validated below, so the check
                // uses the limit for the chosen mode.
                if(itsRelativeRadioButton.isSelected()) {             

                    itsThresholdIntensityTextField.setMaximumValue(itsLipidQuantitationSelectMSProfileParams.getThresholdValueMax());      
                }
                else 
                    itsThresholdIntensityTextField.setMaximumValue(2.1474836E09F);

            } catch (TKBadRangeException theBadRangeException) {
                theBadRangeException.printStackTrace();
            }

            //To check whether profile is added or not 
            if (itsSelectedProfileTable.getRowCount()==0)
            {
                // Reached only when the table is empty; focus goes to the sample name when it can
                // still be edited.
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_PROFILE_FOR_HTP_SEARCH"), 
                         PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

                if(itsSampleNameTextField.isEnabled()) {

                   if(itsSampleNameTextField.getText().trim().equals(""))                                     
                        itsSampleNameTextField.setText("");     

                    itsSampleNameTextField.grabFocus();
                }

                return;
            }

            //Check for proper Error Tolerance value.
            if(!itsErrorToleranceTextField.validateText())
                return;

            else if(!itsThresholdIntensityTextField.getText().trim().equals("") && !itsThresholdIntensityTextField.validateText())
            {
                itsThresholdIntensityTextField.grabFocus();	          
                return;
            }

            itsReplicateKeyReplicateVectorSizeAndGroupNoListMap = null;

            //Set all the data entered by the user in param class.
            if (setValues())
            {
                // itsOption 0 is the value that this class also compares showDlg() results with to
                // detect OK.
                itsOption = 0;
                dispose();	
            }
        }

        //To add the selected profile to the table "Selected Profiles			  
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD"))) 
		{
        	// Add needs a sample name, because every row and replicate key carries it.
        	if (itsSampleNameTextField.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("ENTER_SAMPLE_NAME"), PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                itsSampleNameTextField.setText("");
                itsSampleNameTextField.grabFocus();
                return;
            }
        	
        	// With one file checked, at least one scan must be checked; with several files or
        	// parents every unused scan is added, so no scan check is needed.
        	if (selectedFileNameList.size() == 1
                && itsSelectedProfileNameAndIndexMap.size() < 1) {
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                    .getValue("SELECT_ATLEAST_ONE_SCAN"), PApplication.APP_TITLE,
                    JOptionPane.ERROR_MESSAGE);
            return;
			}
        	String aValue = "";
			float aTargetMassAndMZRangeMaxValue = itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMax();
			float aTargetMassAndMZRangeMinValue = itsLipidQuantitationSelectMSProfileParams.getTargetMassAndMzRangeMin();
			// The target mass is checked only while its field is enabled, that is for PIS/NLS; "."
			// alone is rejected because Float.parseFloat cannot parse it.
			if(itsTargetMassDoubleField.isEnabled())
			{			
				aValue = itsTargetMassDoubleField.getText().trim();
				if( (aValue.length() == 0) || (aValue.equals(".")))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_TARGET_MASS"), 
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);                
					itsTargetMassDoubleField.setText("");
					itsTargetMassDoubleField.grabFocus();
					return;			
				}			
				else 
				{
					float aFloatValue = Float.parseFloat(aValue);			
				
					if(aFloatValue < aTargetMassAndMZRangeMinValue || aFloatValue > aTargetMassAndMZRangeMaxValue)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_TARGET_MASS_BETWEEN_MSG")+" "
								 + aTargetMassAndMZRangeMinValue + MSGBundle.getValue("AND") + aTargetMassAndMZRangeMaxValue+".", 
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsTargetMassDoubleField.grabFocus();				
						return;
					}
				}
			}
			// Both range bounds must be present and inside the same limits as the target mass.
			if(itsMZRangeCheckBox.isSelected())
			{
				//Validate PrecursorMZ From FloatField
				aValue = itsMSMByZFromFloatField.getText().trim();
				if((aValue.length() == 0) || aValue.equals("."))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MBYZ_MSG"),
																PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMSMByZFromFloatField.setText("");
					itsMSMByZFromFloatField.grabFocus();
					return;
				}
				else
				{
					float aFloatValue = Float.parseFloat(aValue);
					if(aFloatValue < aTargetMassAndMZRangeMinValue || aFloatValue > aTargetMassAndMZRangeMaxValue)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MZ_RANGE_BETWEEN_MSG") +" " 
								+ aTargetMassAndMZRangeMinValue + MSGBundle.getValue("AND")
								+ aTargetMassAndMZRangeMaxValue + ".", 
								PApplication.APP_TITLE,	JOptionPane.ERROR_MESSAGE);
						itsMSMByZFromFloatField.grabFocus();
						return;
					}
				}

				//Validate PrecursorMbyZ ToFloatField
				aValue = itsMSMByZToFloatField.getText().trim();
				if((aValue.length() == 0) || aValue.equals("."))
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MBYZ_MSG"),		
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMSMByZToFloatField.setText("");
					itsMSMByZToFloatField.grabFocus();
					return;
				}
				else
				{
					float aFloatValue = Float.parseFloat(aValue);
					if(aFloatValue < aTargetMassAndMZRangeMinValue || aFloatValue > aTargetMassAndMZRangeMaxValue)
					{
						JOptionPane.showMessageDialog(itsParentFrame, 
								MSGBundle.getValue("ENTER_MZ_RANGE_BETWEEN_MSG")+" "+ aTargetMassAndMZRangeMinValue + MSGBundle.getValue("AND") 
								+ aTargetMassAndMZRangeMaxValue+".", PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSMByZToFloatField.grabFocus();
						return;
					}
				}
			}

			// The task adds the rows and enables Map Target Mass and Filter Lipids once the table
			// has rows.
			final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"), MSGBundle.getValue("ADDING_DATA"));
			 Runnable aThread = new Runnable() 					  
			 {
					public void run() {
					//To add profile to Selected Profiles
					addSelectedProfileToTable(aSLProgressBarDlg); 

                    aSLProgressBarDlg.dispose();

                    if(itsSelectedProfileTable.getRowCount() > 0) {
                    	itsMapTargetMassDatabaseButton.setEnabled(true);                   
						filterLipidsButton.setEnabled(true);						
                    }
					}
			 };
			 
			 // The Thread is never started; invokeLater only calls its run method on the event
			 // dispatch thread.
			 Thread aAddThread = new Thread(aThread);
			 SwingUtilities.invokeLater(aAddThread);

				// The progress dialog is shown while the queued task runs on the event thread; the
				// task disposes it when adding finishes.
				aSLProgressBarDlg.showSLProgressBarDlg();
				aSLProgressBarDlg.disableStopOrCloseButton();

               // Rebuilds the lists so scans and files used by the new rows show as disabled.
               updateFileNameProfileNameCheckBoxPanel();

               itsProfileCheckBoxList.revalidate();
               itsProfileCheckBoxList.repaint();
               fileNameCheckBoxList.revalidate();
               fileNameCheckBoxList.repaint();
               parentFileNameCheckBoxList.revalidate();
               parentFileNameCheckBoxList.repaint();

        }

        // To delete the selected profile from "Selected Profiles"
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE")))
        	removeProfiles();

        // To open the user manual
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {

            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
            itsHelpDialog.showHelp();
        }

		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MAP_TARGET_MASS_BTN"))) {		
           
		   final String aExperimentName = itsExperimentNameTextField.getText().trim();
			
            // The experiment name is required only while the field is editable; after mapping it
            // is disabled and keeps its value.
            if(itsExperimentNameTextField.isEnabled() && aExperimentName.equals("")) {                
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_EXPERMIMENT_NAME"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsExperimentNameTextField.setText("");
                itsExperimentNameTextField.grabFocus();
                return;
            }
            
            // The name must differ from every sample name, ignoring case, from the project name,
            // and pass the module's uniqueness check.
            boolean isExperimentNameSameAsSampleNameL= false;
                        
            Iterator sampleNameRowCountMapIteratorL = itsSampleNameRowCountMap.keySet().iterator();
            while(sampleNameRowCountMapIteratorL.hasNext()) {
                if(((String)sampleNameRowCountMapIteratorL.next()).equalsIgnoreCase(aExperimentName)) {
                    isExperimentNameSameAsSampleNameL = true;
                    break;
                }
            }			
			
		   if(!(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).isExperimnetNameUnique(aExperimentName)) 
              || ((itsTopFrame.getProjectManager().getProjectInfo().getProjectName()).equalsIgnoreCase(aExperimentName)) 
            || isExperimentNameSameAsSampleNameL) {
           
			   JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_ANOTHER_EXPERIMENT_NAME"),
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			   itsExperimentNameTextField.grabFocus();
			   return;
           }

		   LipidQuantitationMapTargetMassDatabaseDlg aLipidQuantitationMapTargetMassDatabaseDlg = 
				new LipidQuantitationMapTargetMassDatabaseDlg(itsTopFrame, lipidQuantitationMapTargetMassParameters);
		
		   // Zero is the OK result; on any other result nothing changes and the dialog stays
		   // editable.
		   if(aLipidQuantitationMapTargetMassDatabaseDlg.showDlg() == 0)
		   {  
			   lipidQuantitationMapTargetMassParameters = 
				   aLipidQuantitationMapTargetMassDatabaseDlg.getLipidQuantitationMapTargetMassParameters();  
		 
				final SLProgressBarDlg aSLProgressBarDlg = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("MATCHING_DATA"), MSGBundle.getValue("MATCHING_DATA_MSG"));

                String FILE_SEPARATOR      =    System.getProperty("file.separator");
                String aOpeningBrkt        =    MenuBundle.getValue("OPENING_BRKT");
                String aClosingBrkt        =    MenuBundle.getValue("CLOSING_BRKT");

                LipidParamXMLParser aLipidParamXMLParser = new LipidParamXMLParser();
                
                aLipidParamXMLParser.executeParser(System.getProperty("user.dir") + FILE_SEPARATOR
                                                           + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR
                                                           + FileBundle.getValue("LIPID_PARAMS_FILE"));
                
                // Bracket text from the menu bundle is put around each adduct in place; only the
                // two list sizes reach the ion-mode search parameters.
                List aPositiveAdductsList                   =   aLipidParamXMLParser.getPositiveIonList();
                List aNegativeAdductsList                   =   aLipidParamXMLParser.getNegativeIonList();

                for(int i=0;i<aPositiveAdductsList.size();i++)
                {
                    String aAdduct      =   (String)aPositiveAdductsList.get(i);
                    aAdduct             =   aOpeningBrkt + aAdduct + aClosingBrkt;
                    aPositiveAdductsList.set(i,aAdduct);
                }

                for(int i=0;i<aNegativeAdductsList.size();i++)
                {
                    String aAdduct      =   (String)aNegativeAdductsList.get(i);
                    aAdduct             =   aOpeningBrkt + aAdduct + aClosingBrkt;
                    aNegativeAdductsList.set(i,aAdduct);
                }

                posIonModeLipidQuantitationLipidSearchParameters.setTotalNoOfAdducts(aPositiveAdductsList.size());
				negIonModeLipidQuantitationLipidSearchParameters.setTotalNoOfAdducts(aNegativeAdductsList.size());

				Runnable threadL = new Runnable()
				{
					
					public void run()
					{
			            // Earlier detailed info and search parameters stored under this experiment
			            // name are deleted before the module processes the replicate keys, passed
			            // in insertion order.
			            itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().deleteDetailedInfo(aExperimentName); 
			            itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().deleteSearchParameters(aExperimentName);		            

						itsReplicateGroupNoForResultFoundAndFullScanList = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
							.getReplicateGroupNoListAndAddDetailAndParamInfo(new ArrayList<>(itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.keySet()),
																			lipidQuantitationMapTargetMassParameters, aExperimentName,
																			posIonModeLipidQuantitationLipidSearchParameters, 
																			negIonModeLipidQuantitationLipidSearchParameters);																			

						// Built only while null. After mapping, Add and Remove are disabled, so
						// the rows it indexes do not change afterwards.
						if(showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap == null)
						{
							showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap = new HashMap(); 					
							   
							int aScanTypeColNo = 2;
							int aTargetMassColNo = 3;
							int aPolarityColNo = 4;
							int aReplicateGroupNoColNo = 11;
							int count = 0;
							int groupNo = -1;
							double targetMass = 0d;					

							List groupFirstRowIndexList = new ArrayList();
							List associatedGroupNoList = null;		
							String fullScan = MenuBundle.getValue("FULL_SCAN");					
							itsExperimentNameTextField.getText().trim();
							String polarity = "";
							Map polarityGroupNoListMapL = null;
							Iterator<Map.Entry<String, List>> iteratorL = itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.entrySet().iterator();
							
							Map.Entry<String, List> entryL = null;
							
							// Group start rows come from the replicate counts in map order, which
							// matches the table's order. Example: counts 3, 2 and 4 give starts 0,
							// 3 and 5; the running total 9 is appended and then removed.
							groupFirstRowIndexList.add(0);
							
							//populate replicateGnoAndFirstRowIndexMap
							
							replicateGnoAndFirstRowIndexMap = new HashMap();
							
							while(iteratorL.hasNext()) {    
								
								entryL = iteratorL.next();
								
								// Each group number is mapped to its first row for
								// checkOrUncheckAssociatedGroups.
								replicateGnoAndFirstRowIndexMap.put(entryL.getValue().get(1), count);						
								count += (Integer)entryL.getValue().get(0);
								 
								groupFirstRowIndexList.add(count);
							}		
							
							
							  Vector allTargetMassTableDataVectorL = itsDefaultTableModel.getRowDataVector();
							  Vector allTargetMassTableRowVectorL = null;
							  Vector tempRowVectorL = null;
							  //from groupFirstRowIndexList remove last index
							  groupFirstRowIndexList.remove(groupFirstRowIndexList.size()-1);
							  Set uniqueAndUsedGroupNoSetL = new HashSet();
							  // For each group not yet taken that is not Full Scan, later groups
							  // with the same polarity and exactly the same target mass join its
							  // list. Example: groups 1 and 3 at 760.5 Positive give 760.5 mapped
							  // to Positive with [1, 3].
							  for(int i=0;i<groupFirstRowIndexList.size();i++)
							  {
								allTargetMassTableRowVectorL = (Vector) allTargetMassTableDataVectorL.get((Integer)groupFirstRowIndexList.get(i));
								groupNo = (Integer)allTargetMassTableRowVectorL.get(aReplicateGroupNoColNo);
								if(((String)allTargetMassTableRowVectorL.get(aScanTypeColNo)).equals(fullScan) || uniqueAndUsedGroupNoSetL.contains(groupNo))
									continue;
								
								polarity = (String)allTargetMassTableRowVectorL.get(aPolarityColNo);
								targetMass = Double.parseDouble((String)allTargetMassTableRowVectorL.get(aTargetMassColNo));
								uniqueAndUsedGroupNoSetL.add(groupNo);
								
								associatedGroupNoList = new ArrayList();
								associatedGroupNoList.add(groupNo);
								
								for(int j=i+1;j<groupFirstRowIndexList.size();j++)
								{
								  tempRowVectorL = (Vector) allTargetMassTableDataVectorL.get((Integer)groupFirstRowIndexList.get(j));
								  groupNo = (Integer)tempRowVectorL.get(aReplicateGroupNoColNo);
								  if(((String)tempRowVectorL.get(aScanTypeColNo)).equals(fullScan) || uniqueAndUsedGroupNoSetL.contains(groupNo))
										continue;
									if(polarity.equals((String)tempRowVectorL.get(aPolarityColNo))&& 	(targetMass == Double.parseDouble((String)tempRowVectorL.get(aTargetMassColNo))))
									{
										uniqueAndUsedGroupNoSetL.add(groupNo);
										associatedGroupNoList.add(groupNo);
									}
								}
								
								// Double keys match by value, so a second polarity at the same
								// mass goes into the same inner map.
								if(showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.containsKey(targetMass))
								{
									 polarityGroupNoListMapL = (Map) 
										showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(targetMass);
									polarityGroupNoListMapL.put(polarity, associatedGroupNoList);	 
								}
								 else
								 {
									polarityGroupNoListMapL =  new HashMap();
									polarityGroupNoListMapL.put(polarity, associatedGroupNoList);
									showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.put(targetMass, polarityGroupNoListMapL);							
								}				
							}
						}
						// Closing the progress dialog from inside the task ends the wait in
						// showSLProgressBarDlg below.
						aSLProgressBarDlg.dispose();
					}
				 };
				 
				 Thread loadingDataThreadL = new Thread(threadL);
				 SwingUtilities.invokeLater(loadingDataThreadL);
				 
				 aSLProgressBarDlg.showSLProgressBarDlg();
				 aSLProgressBarDlg.disableStopOrCloseButton();

				// After mapping only OK, the row check boxes, the button columns and the view
				// switch stay active; every input that would change the rows is disabled.
				itsOkBtn.setEnabled(true);
				itsAddButton.setEnabled(false);
				itsRemoveButton.setEnabled(false);
				itsExperimentNameTextField.setEnabled(false);
				itsFullScanRadioButton.setEnabled(false);
				itsPISNLSRadioButton.setEnabled(false);
				itsTargetMassDoubleField.setEnabled(false);
				itsPositivePolarityRadioButton.setEnabled(false);
				itsNegativePolarityRadioButton.setEnabled(false);
				itsPrecursorMZAsTargetMassCheckBox.setEnabled(false);
				
				itsSampleNameTextField.setEnabled(false);
				itsMZRangeCheckBox.setEnabled(false);
				itsMSMByZFromFloatField.setEnabled(false);
				itsMSMByZToFloatField.setEnabled(false);
				itsSelectAllClearAllCheckBox.setEnabled(false);
				selectAllClearAllFileNameCheckBox.setEnabled(false);
				selectAllClearAllParentFileNameCheckBox.setEnabled(false);

				itsScanTypeLabel.setEnabled(false);
				itsPolarityLabel.setEnabled(false);
				itsExperimentNameLabel.setEnabled(false);
				itsTargetMassLabel.setEnabled(false);
				itsSampleNameLabel.setEnabled(false);							
				showUniqueTargetMassesRBtn.setEnabled(true);
				toLabel.setEnabled(false);
				
				JCheckBox aCheckBox = null;	
								
				setColumnsWidth();
				
				// Set before the editors and renderers are created below, because their
				// constructors and paint code read it to decide whether the buttons are enabled.
				isUpdateButtonClicked = true;
				
				// New editor instances are installed because each one fixes its button's enabled
				// state when it is built.
				itsSelectedProfileTable.getColumnModel().getColumn(6).setCellEditor(new DetailedInfoButtonListener());								
				itsSelectedProfileTable.getColumnModel().getColumn(7).setCellEditor(new SearchParametersButtonListener());
				itsSelectedProfileTable.getColumnModel().getColumn(0).setCellRenderer(new CheckBoxColumnRenderer());
				
				//to disable the scan selection check boxes
				
				int modelSizeL = itsProfileCheckBoxList.getModel().getSize();

				// Scan boxes are disabled because the rows can no longer change.
				for(int i = 0; i < modelSizeL; i++)
				{
					aCheckBox = (JCheckBox) itsProfileCheckBoxList.getModel().getElementAt(i);
					if(aCheckBox != null)
						aCheckBox.setEnabled(false);	      	  
				}		
				
				int aSelectColIndex = 0;						
				
				modelSizeL = fileNameCheckBoxList.getModel().getSize();					
				for(int i = 0; i < modelSizeL; i++)
				{							
					((JCheckBox) fileNameCheckBoxList.getModel().getElementAt(i)).setEnabled(false);	        		  
				}

				modelSizeL = parentFileNameCheckBoxList.getModel().getSize();
				for(int k = 0; k < modelSizeL; k++)
				{
					((JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(k)).setEnabled(false);        		    	  
				}   

				// Every row is unchecked and the counter reset, then the rows of each returned
				// group are checked and counted.
				modelSizeL = itsSelectedProfileTable.getRowCount();
				for(int k = 0; k < modelSizeL; k++)
				{
					itsSelectedProfileTable.getModel().setValueAt(new Boolean(false), k, aSelectColIndex);
				}				
				
				itsSelectedRowCountForProcessing = 0;

				if (itsReplicateGroupNoForResultFoundAndFullScanList != null) {
					int aReplicateColIndex = 11;
					if (itsReplicateGroupNoForResultFoundAndFullScanList.size() > 0) {
					//check the rows of the groups returned by the module
						int rowCountL = itsSelectedProfileTable.getRowCount();
						
						for(int k = 0; k < rowCountL; k++) {
							 // The group number is read through string concatenation, so the
							 // cell's object type does not matter.
							 int aReplicateGroupNo = Integer.parseInt(itsSelectedProfileTable.getModel().getValueAt(k, aReplicateColIndex)+"");
							 if(itsReplicateGroupNoForResultFoundAndFullScanList.contains(aReplicateGroupNo)) {
								 itsSelectedProfileTable.getModel().setValueAt(new Boolean(true), k, aSelectColIndex);
								 ++itsSelectedRowCountForProcessing;
							 }
						}
					}
				}			
				itsReplicateGroupNoForResultFoundAndFullScanList = null;

				repaint();
			 	
			 	System.gc();
		   }
		}		
		
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAK_CORRECTION_TECHNIQUE"))) {
			
		   PeakCorrectionDlg peakCorrectionDlgL =
			   new PeakCorrectionDlg(itsTopFrame, FileBundle.getValue("LIPID_QUANTITATION_HELP_FILE"), 2, peakCorrectionParameters); 
		 
		   // Zero is OK. The chemical formula, element mass and molecular formula flag are copied
		   // only when the neutral loss fragment option is chosen.
		   if(peakCorrectionDlgL.showDlg() == 0) {
				   peakCorrectionParameters.setErrorTolerance(peakCorrectionDlgL.getErrorTolerance());
				   peakCorrectionParameters.setNeutralLossFragment(peakCorrectionDlgL.getIsNeutralLossFragment());

				   if(peakCorrectionDlgL.getIsNeutralLossFragment())
				   {
					  peakCorrectionParameters.setChemicalFormula(peakCorrectionDlgL.getChemicalFormula());
					  peakCorrectionParameters.setElementMass(peakCorrectionDlgL.getElementMass());
					  peakCorrectionParameters.setToUseDetailedInfoMolecularFormula(peakCorrectionDlgL.getIsToUseMoluecularFormulaFromDetailedInfo());
				   }
		   }
		}
			
		// To show unique target masses
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SHOW_UNIQUE_TARGET_MASSES_ACTION_COMMAND"))) {		
			
			// Stops if the tolerance field's own validation fails, before any table is rebuilt.
			if(!targetMassErrorToleranceTextField.validateText())   
			   return;
						   
			final SLProgressBarDlg slProgressBarDlgL = new SLProgressBarDlg(itsTopFrame, MenuBundle.getValue("PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),
					MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS"));

			Runnable threadL = new Runnable() {

				public void run() {
					try {
						// The table and model are created anew, so the hidden columns, renderers,
						// editors and listeners below are attached to the new table each time.
						updateUniqueTargetMassesTable();
					} catch (Exception exception) {
						exception.printStackTrace();
					}
					
					int parentFileNameColumnNoL = 12;
					int replicateGroupNoColumnNoL = 11;					
					
					// The same three columns as in the main table, removed from the highest index
					// down.
					showUniqueTargetMassesProfileTable.removeColumn(showUniqueTargetMassesProfileTable.getColumnModel().getColumn(parentFileNameColumnNoL));
					showUniqueTargetMassesProfileTable.removeColumn(showUniqueTargetMassesProfileTable.getColumnModel().getColumn(replicateGroupNoColumnNoL));
					showUniqueTargetMassesProfileTable.removeColumn(showUniqueTargetMassesProfileTable.getColumnModel().getColumn(10));
					
					TableCellRenderer tableCellRendererL = new UniqueTargetMassesTableCellRenderer();
					showUniqueTargetMassesProfileTable.setDefaultRenderer(Object.class, tableCellRendererL);
					showUniqueTargetMassesProfileTable.getTableHeader().
					setReorderingAllowed(false);
					
					JTableHeader tableHeaderL = showUniqueTargetMassesProfileTable.getTableHeader();
					tableHeaderL.addMouseMotionListener(new MouseMotionAdapter() {
						public void mouseMoved(MouseEvent mouseEvent) {
							showUniqueTargetMassesProfileTable.getTableHeader().setToolTipText(showUniqueTargetMassesProfileTable
									.getColumnName(showUniqueTargetMassesProfileTable
										.getTableHeader().columnAtPoint(
												new Point(mouseEvent
														.getX(), mouseEvent
														.getY()))));          
							}
					});			
					
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(6).setCellRenderer(new ButtonRenderer());							
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(6).setCellEditor(new DetailedInfoButtonListener());
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(7).setCellRenderer(new ButtonRenderer());												
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(7).setCellEditor(new SearchParametersButtonListener());
					
					final int selectColIndexL = 0;
					showUniqueTargetMassesProfileTable.getColumnModel().getColumn(selectColIndexL).setCellRenderer(new UniqueTargetMassTableCheckBoxColumnRenderer());
					// Checking or unchecking a row of the unique table changes the select state of
					// every merged group in the main table.
					showUniqueTargetMassesProfileTable.addMouseListener(new MouseAdapter() {
       
						public void mouseReleased(MouseEvent mouseEvent) {		
			
								if(showUniqueTargetMassesProfileTable.getSelectedColumn() == selectColIndexL) {
									int selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
							
									int replicateColIndexL = 11;							
									// Unchecking clears all main-table rows of every group merged
									// into this row.
									if(((Boolean)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, selectColIndexL)).booleanValue()) {

										showUniqueTargetMassesProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
								
										String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);
										int targetMassColumnNumberL = 3;
										// The inner list is found by the row's target mass and
										// then its polarity.
										List associatedGNoListL = (List)((Map)
												showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
														(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)))).
														get(polarityL);																								

										checkOrUncheckAssociatedGroups(associatedGNoListL, false);
									}	   								
							
									else {
										
										List associatedGNoListL = null;
										Map polarityGnoListL = null;
										int selectedRowReplicateGroupNoL = (Integer) showUniqueTargetMassesProfileTable
											.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);
										
										String experimentNameL =  itsExperimentNameTextField.getText();
										String scanTypeL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 2);
										String fileSeparatorL = System.getProperty("file.separator");
										String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);										
										
										LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = 
											itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
												getMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL);									
										
										int targetMassColumnNumberL = 3;
										polarityGnoListL = (Map)
												showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
														(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
										associatedGNoListL = (List)polarityGnoListL.get(polarityL);										
										
										// Stored parameters exist, so the row is checked and,
										// among the merged groups, only those that also have
										// parameters are checked in the main table.
										if(lipidQuantitationLipidSearchParametersL != null) {
											
											showUniqueTargetMassesProfileTable.getModel()
                            					.setValueAt(true, selectedRowNumberL, selectColIndexL);
											
											Map polarityGNoListMapL = (Map)
												showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
													(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
											associatedGNoListL = (List)polarityGNoListMapL.get(polarityL);
											lipidQuantitationLipidSearchParametersL = null;
											List groupNoListL = new ArrayList();				
											
											for(int i = 0; i < associatedGNoListL.size(); i++) {												
												int groupNoL = (Integer)associatedGNoListL.get(i);
												lipidQuantitationLipidSearchParametersL = 
					                       		 		itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
					                       		 			getMSDataSearchParameters(groupNoL, experimentNameL);
												if(lipidQuantitationLipidSearchParametersL != null)
													groupNoListL.add(groupNoL);
											}
											  
											checkOrUncheckAssociatedGroups(groupNoListL, true);
									
										}
										else if(JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"),
												PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION)                		
                                              == JOptionPane.YES_OPTION) {												

											lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();          
											lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
											lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2); 

											if(polarityL.equals(MenuBundle.getValue("POSITIVE")))
											{	
									 			lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());	
									 			lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									 			lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());
											}
											else
											{
			   									lipidQuantitationLipidSearchParametersL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());										
									 			lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());										
									 			lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());										
											}
											lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
											LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
											lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+ fileSeparatorL +
													MenuBundle.getValue("DATA_FILES_FOLDER") + fileSeparatorL +
													FileBundle.getValue("LIPID_PARAMS_FILE"));
												
											LipidQuantitationMSDataSearchParametersDlg lipidQuantitationSearchParamDlgL =
												new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame,
														lipidParamXmlParserL, scanTypeL, lipidQuantitationLipidSearchParametersL,
														true, 1, -1, selectedRowReplicateGroupNoL, experimentNameL);
											
											if(lipidQuantitationSearchParamDlgL.showDlg() == 0) {											
												lipidQuantitationLipidSearchParametersL = lipidQuantitationSearchParamDlgL.getLipidQuantitationLipidSearchParameters();
												
												itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
			                                  		addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL);

	                                              showUniqueTargetMassesProfileTable.getModel()
	                                                  .setValueAt(true, selectedRowNumberL, selectColIndexL);
												
												// When copying to all samples, the parameters go to
												// the other merged groups and every merged group is
												// checked; otherwise only the clicked group is
												// checked.
												if(lipidQuantitationSearchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked() && (associatedGNoListL.size() > 1)) {
													// apply the same parameters to the other groups of this target mass and polarity
													associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));
													
													itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
													addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL,
																								lipidQuantitationLipidSearchParametersL);												

													associatedGNoListL.add(new Integer(selectedRowReplicateGroupNoL));	
													
													checkOrUncheckAssociatedGroups(associatedGNoListL, true);
	                                              }
	                                              else {
	                                                  List groupNoListL = new ArrayList();
	                                                groupNoListL
	                                                    .add((Integer) showUniqueTargetMassesProfileTable
	                                                        .getModel().getValueAt(
	                                                            selectedRowNumberL,
	                                                          replicateColIndexL));
	                                                  checkOrUncheckAssociatedGroups(groupNoListL, true);
	                                              }
	                                          }
										}
										else  {	
											showUniqueTargetMassesProfileTable.getModel().setValueAt(
			                                		false, selectedRowNumberL, selectColIndexL);
											List groupNoListL = new ArrayList();    			    	 							
											groupNoListL.add((Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL));    
											checkOrUncheckAssociatedGroups(groupNoListL, false);
										}
									}
								}
						}
					});
					           	
					showUniqueTargetMassesProfileTable.addKeyListener(new KeyAdapter() {
            
			            public void keyPressed(KeyEvent keyEvent) {
             		 
			            		// Key code 32 equals KeyEvent.VK_SPACE; this handler repeats the
			            		// mouse handler's steps for the keyboard.
			            		if((keyEvent.getKeyCode() == 32 && (showUniqueTargetMassesProfileTable.getSelectedColumn() == selectColIndexL))) {
  			     
			            			int selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
			            			
			            			int replicateColIndexL = 11;
			            			if(((Boolean)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, selectColIndexL)).booleanValue()) {
			            				
			            				showUniqueTargetMassesProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
										
			            				String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);
			              			 
			            				int targetMassColumnNumberL = 3;
			            				Map polarityGNoListMapL = (Map)
			            						showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
			            								(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
			            				List associatedGNoListL = (List)polarityGNoListMapL.get(polarityL);
			              			 
			            				checkOrUncheckAssociatedGroups(associatedGNoListL, false);
				                       }	   
			            			else {	                   			
			            				List associatedGNoListL = null;
			            				Map polarityGnoListL = null;
			            				int selectedRowReplicateGroupNoL = (Integer) showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL);
			            				String experimentNameL =  itsExperimentNameTextField.getText();
			            				String scanTypeL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 2);
			            				String fileSeparatorL = System.getProperty("file.separator");
			            				String polarityL = (String)showUniqueTargetMassesProfileTable.getValueAt(selectedRowNumberL, 4);
			                        	
			                        	LipidQuantitationSearchParameters lipidQuantitationLipidSearchParamL = 
			                                itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
												getMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL);
			                        	
			                        	int targetMassColumnNumberL = 3;
										polarityGnoListL = (Map)
			                        			showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
			                        				(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
			                        	associatedGNoListL = (List)polarityGnoListL.get(polarityL);
			                        	// Stored parameters: the row is checked and, among the
			                        	// merged groups, only those with parameters are checked.
			                        	if(lipidQuantitationLipidSearchParamL != null) {
			                        		showUniqueTargetMassesProfileTable.getModel()
			                        		.setValueAt(true, selectedRowNumberL, selectColIndexL);
			                        		associatedGNoListL = null;
			                        		Map polarityGNoListMapL = (Map)
			                        				showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(Double.parseDouble(
			                            				(String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, targetMassColumnNumberL)));
			                        		associatedGNoListL = (List)polarityGNoListMapL.get(polarityL);
			                        		lipidQuantitationLipidSearchParamL = null;
			                        		List groupNoListL = new ArrayList();
			                        		for(int i = 0; i < associatedGNoListL.size(); i++) {
			                        			int groupNoL = (Integer)associatedGNoListL.get(i);
			                        			lipidQuantitationLipidSearchParamL = 
			                        					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
			                        					getMSDataSearchParameters(groupNoL, experimentNameL);
			                        			if(lipidQuantitationLipidSearchParamL != null)
			                        				groupNoListL.add(groupNoL);
			                        		}							
										
			                        		checkOrUncheckAssociatedGroups(groupNoListL, true);
										}
										else if(JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("SEARCH_PARAMETERS_DO_NOT_EXISTS"),
											PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION)                  
	                                         == JOptionPane.YES_OPTION) {

											lipidQuantitationLipidSearchParamL = new LipidQuantitationSearchParameters();          
											lipidQuantitationLipidSearchParamL.setPolarity(polarityL);
											lipidQuantitationLipidSearchParamL.setDetailedInfoStatus(2); 

											if(polarityL.equals(MenuBundle.getValue("POSITIVE")))
									 		{
												lipidQuantitationLipidSearchParamL.setCategoryClassSubClassNameMap(
														posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParamL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParamL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());	
									 			lipidQuantitationLipidSearchParamL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
									 			lipidQuantitationLipidSearchParamL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());
											}
											else
									 		{	
												lipidQuantitationLipidSearchParamL.setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
									 			lipidQuantitationLipidSearchParamL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
									 			lipidQuantitationLipidSearchParamL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());										
									 			lipidQuantitationLipidSearchParamL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());										
									 			lipidQuantitationLipidSearchParamL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());										
											}
											lipidQuantitationLipidSearchParamL.setDatabaseNamesString(getDatabaseNames());
											LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
											lipidParamXmlParserL.executeParser(System.getProperty("user.dir")+ fileSeparatorL +
													MenuBundle.getValue("DATA_FILES_FOLDER") + fileSeparatorL +
													FileBundle.getValue("LIPID_PARAMS_FILE"));
												
											LipidQuantitationMSDataSearchParametersDlg searchParamDlgL =
												new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame, lipidParamXmlParserL,
													scanTypeL, lipidQuantitationLipidSearchParamL, true, 1, -1, selectedRowReplicateGroupNoL, experimentNameL);
											
											final int okOptionL = 0;
											
											if(searchParamDlgL.showDlg() == okOptionL) {
												
												lipidQuantitationLipidSearchParamL = searchParamDlgL.getLipidQuantitationLipidSearchParameters();
												
												itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
													addMSDataSearchParameters(selectedRowReplicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParamL);
												
												showUniqueTargetMassesProfileTable.getModel()
													.setValueAt(true, selectedRowNumberL, selectColIndexL);
												
												// With the copy option and at least one other merged
												// group, the other groups get the parameters and all
												// merged groups are checked.
												if(searchParamDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked() && (associatedGNoListL.size() > 1)) {												
													// apply the same parameters to the other groups of this target mass and polarity
													associatedGNoListL.remove(new Integer(selectedRowReplicateGroupNoL));

													itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
													addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL,
																								lipidQuantitationLipidSearchParamL);
													associatedGNoListL.add(new Integer(selectedRowReplicateGroupNoL));	
													checkOrUncheckAssociatedGroups(associatedGNoListL, true);
												}											
											}	      		  
										}
										else  {	
											showUniqueTargetMassesProfileTable.getModel().setValueAt(false, selectedRowNumberL, selectColIndexL);
											List groupNoListL = new ArrayList();    			    	 							
											groupNoListL.add((Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateColIndexL));    
											checkOrUncheckAssociatedGroups(groupNoListL, false);
										}         	 	
		                        	}
		                        }
	                      	}
					});
					           	
					// Shows the new unique table in place of the main table.
					itsTableScrollPane.setViewportView(showUniqueTargetMassesProfileTable);   

					setUniqueTargetMassesTableColumnsWidth();		

					try
					{
						// The tolerance and unit used here are kept so that switching back to this
						// view restores them.
						previouslyUsedTargetMassErrorTolerance = targetMassErrorToleranceTextField.getValue();
					} 					
					catch (TKOutOfRangeException exception) {
						exception.printStackTrace();
					}
					
					if(daRadioButton.isSelected())
						previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("DA");
					else if(mdaRadioButton.isSelected())
						previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("MDA");
					else
						previouslyUsedTargetMassErrorToleranceUnit = MenuBundle.getValue("PPM");
					
					slProgressBarDlgL.dispose();
				}
			};

            Thread tableUpdatingThreadL = new Thread(threadL);
            SwingUtilities.invokeLater(tableUpdatingThreadL);

            slProgressBarDlgL.showSLProgressBarDlg();
            slProgressBarDlgL.disableStopOrCloseButton();
		}
            
		// To show the "Filter Lipids" button click action
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("FILTER_LIPIDS_TITLE"))) {
        	
        	// Zero is OK; the returned filter settings are copied into the profile selection
        	// parameters by setValues.
        	FilterLipidsDialog filterLipidsDialogL = new FilterLipidsDialog(itsParentFrame, false, 
        		filterLipidsParameters);         
        	filterLipidsDialogL.createDialog();            
            if(filterLipidsDialogL.showDlg() == 0) {	    
            	filterLipidsParameters = filterLipidsDialogL.getFilterLipidsParameters();
            }
        }
    }

  /**
   * Copies the dialog's selections into the profile selection and averaging parameters.
   */
  private boolean setValues()
  {
	// Only checked rows enter the profile map; replicate labels are numbered within each group in
	// table order.
	itsLipidQuantitationSelectMSProfileParams.setExperimnetName(itsExperimentNameTextField.getText().toString().trim());
	
    Map aProfileNoSampleNameMap = new LinkedHashMap();

    // The type value 1 is fixed for this dialog.
    itsLipidQuantitationSelectMSProfileParams.setDataPreprocessingType(1);
    
    // aGroupNo remembers the last checked row's group, so replicate numbering restarts whenever
    // the group changes.
    int aReplicateNo 					= 0;
    int aSampleNameColIndex  	  		= 1;
    int aSelectScanColNo				= 0;
    int aSelectedFileNameColIndex  	  	= 8;
    int aParentNameColIndex  	  		= 9;
    int aGroupNo 				  		= 0;
    int aProfileNoColIndex				= 10;
	int aReplicateGroupNoColNo			= 11;

    int rowCountL = itsSelectedProfileTable.getRowCount();
    for(int i = 0; i < rowCountL; i++)
    {
      List aSampleProfileNameList = new ArrayList();

      if((Boolean)itsDefaultTableModel.getValueAt(i, aSelectScanColNo))
      {
        String aSampleName = itsDefaultTableModel.getValueAt(i, aSampleNameColIndex).toString(); 
        String aProfileName = itsDefaultTableModel.getValueAt(i, aSelectedFileNameColIndex).toString();
        String aFileName = itsDefaultTableModel.getValueAt(i, aParentNameColIndex).toString();
        int aReplicateGroupNo = Integer.parseInt(""+itsDefaultTableModel.getValueAt(i, aReplicateGroupNoColNo));
        
        if(i!=0)
        {
        	// Unchecked rows are skipped, so numbering counts checked rows only. Example: group 1
        	// rows A checked, B unchecked, C checked give Rep1 and Rep2.
        	if(aGroupNo!=aReplicateGroupNo)
        	{
        		aReplicateNo = 0;
        		aGroupNo = aReplicateGroupNo;
        	}
        }
        else
        {
        	aGroupNo = aReplicateGroupNo;
        }
      	aSampleProfileNameList.add(aSampleName);
      	aSampleProfileNameList.add(aProfileName);
      	// When the scan name equals the file name the label is "file_RepN"; otherwise
      	// "file_scan_RepN".
      	if(aProfileName.equals(aFileName)) aSampleProfileNameList.add(aFileName + "_Rep"+ (++aReplicateNo));
      	else aSampleProfileNameList.add(aFileName + "_" + aProfileName + "_Rep"+ (++aReplicateNo)); 
        
        int aProfileNo = (Integer)itsDefaultTableModel.getValueAt(i, aProfileNoColIndex);
        // Keyed by profile number; the value is [sample name, scan name, replicate label].
        aProfileNoSampleNameMap.put(aProfileNo, aSampleProfileNameList);
      }
    }

    itsLipidQuantitationSelectMSProfileParams.setProfileNoSampleNameMap(aProfileNoSampleNameMap); 

	if(itsErrTolDARadioBtn.isSelected())
	{
		itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
	} else if( itsErrTolMDARadioBtn.isSelected())
	{
		itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
	}
	else 
	{
		itsAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
	}
	// The text was validated before setValues was called, so parsing is expected to succeed.
	itsAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsErrorToleranceTextField.getText()));
	
	// 1 = sum, 2 = average, 3 = highest intensity
	if(itsSumIntensityRadioButton.isSelected()) itsAverageProfilesParameters.setIntensityOption(1);
	else if(itsAvrgIntensityRadioButton.isSelected()) itsAverageProfilesParameters.setIntensityOption(2);
	else if(itsHighestIntensityRadioButton.isSelected()) itsAverageProfilesParameters.setIntensityOption(3);

	itsAverageProfilesParameters.setIsPeaksFromAllSamplesChacked(itsUnionInterseCheckBox.isSelected());
	itsAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());
	// An empty threshold is stored as 0.
	if(itsThresholdIntensityTextField.getText().length()>0) itsAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
	else itsAverageProfilesParameters.setThresholdValue(0f);
	itsLipidQuantitationSelectMSProfileParams.setFilterLipidsParameters(filterLipidsParameters);
    return true;
  }
  
  /**
   * This class is used for the update of the Selected Profile List.
   * It updates the color of each row of the jTable according to the Replicate groups assigned with
   * input values.
   * 
   */
  private class CustomTableCellRenderer extends DefaultTableCellRenderer 
  {
	  // --------------------------------------------------------------------------------------
	  // PRIVATE DATA
	  // --------------------------------------------------------------------------------------  
	  private int itsReplicateGroupNoCol = 11;
	  /**
	   * Selection color and two alternating background colors, as RGB components.
	   */
	  private int itsR_ROWSELECTION = 178, itsG_ROWSELECTION =180, itsB_ROWSELECTION = 191;
	  private int itsR_COLOR1 = 255, itsR_COLOR2 = 237;
	  private int itsG_COLOR1 = 255, itsG_COLOR2 = 248;
	  private int itsB_COLOR1 = 234, itsB_COLOR2 = 255;
      public Component getTableCellRendererComponent(JTable theTable,Object theValue,boolean isSelected,boolean isHasFocus,int theRow, int theColumn)
      {
        // The background is set before the super call because DefaultTableCellRenderer paints
        // unselected cells with the background last given to setBackground. The parity of the
        // group number from the main table's model picks the color, so all rows of one group share
        // it. Example: groups 1, 2, 3 alternate.
        if(((Integer)itsSelectedProfileTable.getModel().getValueAt(theRow, itsReplicateGroupNoCol))%2==0) setBackground(new Color(itsR_COLOR1, itsG_COLOR1, itsB_COLOR1));
        else setBackground(new Color(itsR_COLOR2, itsG_COLOR2, itsB_COLOR2));      
        
        // Cell selection overrides the group color with the selection color and white text.
        Component aCell = super.getTableCellRendererComponent(theTable,theValue,isSelected,isHasFocus,theRow,theColumn);
        aCell.setForeground(Color.black);
        if (isSelected) 
        {
          aCell.setForeground(Color.white); 
          aCell.setBackground(new Color(itsR_ROWSELECTION, itsG_ROWSELECTION, itsB_ROWSELECTION)); 
        }
        return aCell;
      }}

  // Renderer that alternates row colours by row index
  private class UniqueTargetMassesTableCellRenderer extends DefaultTableCellRenderer 
  {
	private int rowSelection = 178, rowGSelection = 180, rowBSelection =191; 
    private int colorR1 = 255, colorR2 = 237;
    private int colorG1 = 255, colorG2 = 248;
    private int colorB1 = 234, colorB2 = 255; 	  
    
    public UniqueTargetMassesTableCellRenderer(){}  
    
    public Component getTableCellRendererComponent(JTable table, 
        Object value, boolean isSelected, boolean isHasFocus, int row, int column) 
    { 
      // The unique table has one row per merged group, so alternating by row index also alternates
      // by group.
      if(row%2==0) setBackground(new Color(colorR2, colorG2, colorB2));
      else setBackground(new Color(colorR1, colorG1, colorB1));
      
      Component cellL = super.getTableCellRendererComponent(table, 
          value, isSelected, isHasFocus, row, column);    
      
      cellL.setForeground(Color.black); 
      if (isSelected) 
      {
        cellL.setForeground(Color.white); 
        cellL.setBackground(new Color(rowSelection, rowGSelection, rowBSelection)); 
      }
      return cellL; 
    }}

	/**
	 * Builds the left side of the dialog (experiment and sample names, the parent, file and scan
	 * lists, and the scan type, polarity, target mass and m/z options). It also builds the
	 * selected-profiles panel with the view switch, table and action buttons, assigning it to
	 * itsProfilePanel for setLayout to add.
	 */
	private JPanel createMSDataPanel() {

		/**
		 * 
		 * A panel to contain -- ExperimentName --- SampleName
		 * 
		 */

		JPanel experimentNameLabelAndTextFieldL = new JPanel();
		experimentNameLabelAndTextFieldL.setLayout(new BoxLayout(experimentNameLabelAndTextFieldL, BoxLayout.X_AXIS));
		JPanel experimentNameLablePanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		experimentNameLablePanelL.add(itsExperimentNameLabel);
		JPanel experimentNameTextFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		experimentNameTextFieldPanelL.add(itsExperimentNameTextField);
		experimentNameLabelAndTextFieldL.add(experimentNameLablePanelL);
		experimentNameLabelAndTextFieldL.add(experimentNameTextFieldPanelL);

		JPanel sampleNameLabelAndTextFieldL = new JPanel();
		sampleNameLabelAndTextFieldL.setLayout(new BoxLayout(sampleNameLabelAndTextFieldL, BoxLayout.X_AXIS));
		JPanel sampleNameLablePanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sampleNameLablePanelL.add(itsSampleNameLabel);
		JPanel sampleNameTextFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sampleNameTextFieldPanelL.add(itsSampleNameTextField);
		sampleNameLabelAndTextFieldL.add(sampleNameLablePanelL);
		sampleNameLabelAndTextFieldL.add(sampleNameTextFieldPanelL);

		JPanel experimentSampleNameFieldPanelL = new JPanel(new BorderLayout());
		experimentSampleNameFieldPanelL.add(experimentNameLabelAndTextFieldL, BorderLayout.WEST);
		experimentSampleNameFieldPanelL.add(sampleNameLabelAndTextFieldL, BorderLayout.EAST);

		/**
		 * 
		 * Panels to contain -- the file name and parent file name check box
		 * lists, each with its select all / clear all check box.
		 * 
		 */

		JPanel fileNameLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileNameLabelPanelL.add(selectAllClearAllFileNameCheckBox);
		JPanel fileNameCheckBoxPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileNameCheckBoxPanelL.add(fileCheckBoxScrollPane);
		JPanel fileNameComboAndScanListPanelL = new JPanel();
		fileNameComboAndScanListPanelL.setLayout(new BoxLayout(fileNameComboAndScanListPanelL, BoxLayout.Y_AXIS));
		fileNameComboAndScanListPanelL.add(fileNameLabelPanelL);
		fileNameComboAndScanListPanelL.add(fileNameCheckBoxPanelL);

		JPanel parentFileNameLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		parentFileNameLabelPanelL.add(selectAllClearAllParentFileNameCheckBox);
		JPanel superFileNameCheckBoxPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		superFileNameCheckBoxPanelL.add(parentFileCheckBoxScrollPane);
		JPanel parentFileNameComboAndScanListPanelL = new JPanel();
		parentFileNameComboAndScanListPanelL.setLayout(new BoxLayout(parentFileNameComboAndScanListPanelL, BoxLayout.Y_AXIS));
		parentFileNameComboAndScanListPanelL.add(parentFileNameLabelPanelL);
		parentFileNameComboAndScanListPanelL.add(superFileNameCheckBoxPanelL);

		// A panel to contain -- the profile name check boxes
		JPanel profileNameCheckBoxAndScanListPanelL = new JPanel();
		profileNameCheckBoxAndScanListPanelL.setLayout(new BoxLayout(profileNameCheckBoxAndScanListPanelL, BoxLayout.Y_AXIS));
		JPanel aProfileLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileLabelPanel.add(itsSelectAllClearAllCheckBox);
		profileNameCheckBoxAndScanListPanelL.add(aProfileLabelPanel);
		JPanel aProfileCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileCheckBoxPanel.add(itsProfileCheckBoxScrollPane);
		profileNameCheckBoxAndScanListPanelL.add(aProfileCheckBoxPanel);

		JPanel fileNameCheckBoxAndScrollPanelL = new JPanel();
		fileNameCheckBoxAndScrollPanelL.setLayout(new BoxLayout(fileNameCheckBoxAndScrollPanelL, BoxLayout.X_AXIS));
		fileNameCheckBoxAndScrollPanelL.add(parentFileNameComboAndScanListPanelL);
		fileNameCheckBoxAndScrollPanelL.add(fileNameComboAndScanListPanelL);

		JPanel experimentSampleNameFieldAndFileNameCheckboxlistPanel = new JPanel();
		experimentSampleNameFieldAndFileNameCheckboxlistPanel.setLayout(new BoxLayout(experimentSampleNameFieldAndFileNameCheckboxlistPanel,
				BoxLayout.Y_AXIS));
		experimentSampleNameFieldAndFileNameCheckboxlistPanel.add(experimentSampleNameFieldPanelL);
		experimentSampleNameFieldAndFileNameCheckboxlistPanel.add(fileNameCheckBoxAndScrollPanelL);

		/*----------------------Add and Remove button panel----------------*/

		JPanel aAddRemoveBtnPanel = new JPanel();
		aAddRemoveBtnPanel.setLayout(new BoxLayout(aAddRemoveBtnPanel, BoxLayout.Y_AXIS));
		aAddRemoveBtnPanel.add(itsAddButton);
		aAddRemoveBtnPanel.add(Box.createVerticalStrut(5));
		aAddRemoveBtnPanel.add(itsRemoveButton);

		/*----------------------End Add and Remove button panel------------*/

		JPanel aMzRangeFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMzRangeFieldPanel.add(itsMSMByZFromFloatField);
		aMzRangeFieldPanel.add(toLabel);
		aMzRangeFieldPanel.add(itsMSMByZToFloatField);

		JPanel aPrecrsorMZCheckBoxPanel = new JPanel(new GridLayout(1, 1));
		aPrecrsorMZCheckBoxPanel.add(itsPrecursorMZAsTargetMassCheckBox);

		JPanel mzCheckBoxPanelL = new JPanel(new GridLayout(1, 1));
		mzCheckBoxPanelL.add(itsMZRangeCheckBox);

		JPanel scanTypeAndAddButtonL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		scanTypeAndAddButtonL.setLayout(new BoxLayout(scanTypeAndAddButtonL, BoxLayout.X_AXIS));
		scanTypeAndAddButtonL.add(Box.createHorizontalStrut(4));
		scanTypeAndAddButtonL.add(itsScanTypeLabel);
		scanTypeAndAddButtonL.add(Box.createHorizontalStrut(106));
		scanTypeAndAddButtonL.add(itsAddButton);

		JPanel scanTypeOptionsAndRemoveButtonL = new JPanel();
		scanTypeOptionsAndRemoveButtonL.setLayout(new BoxLayout(scanTypeOptionsAndRemoveButtonL, BoxLayout.X_AXIS));
		scanTypeOptionsAndRemoveButtonL.add(itsPISNLSRadioButton);
		scanTypeOptionsAndRemoveButtonL.add(itsFullScanRadioButton);
		scanTypeOptionsAndRemoveButtonL.add(Box.createHorizontalStrut(34));
		scanTypeOptionsAndRemoveButtonL.add(itsRemoveButton);

		JPanel targetMassFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		targetMassFieldPanelL.add(itsTargetMassLabel);
		targetMassFieldPanelL.add(itsTargetMassDoubleField);

		JPanel polarityLabelAndOptionPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		polarityLabelAndOptionPanelL.add(itsPolarityLabel);
		polarityLabelAndOptionPanelL.add(itsPositivePolarityRadioButton);
		polarityLabelAndOptionPanelL.add(itsNegativePolarityRadioButton);

		/*
		 * A panel to contain the editing options: scan type with add and
		 * remove buttons, polarity, target mass, precursor m/z and m/z range
		 */

		JPanel aEditingOptionPanel = new JPanel(new GridLayout(7, 1));
		aEditingOptionPanel.add(scanTypeAndAddButtonL);
		aEditingOptionPanel.add(scanTypeOptionsAndRemoveButtonL);
		aEditingOptionPanel.add(polarityLabelAndOptionPanelL);
		aEditingOptionPanel.add(targetMassFieldPanelL);
		aEditingOptionPanel.add(aPrecrsorMZCheckBoxPanel);
		aEditingOptionPanel.add(mzCheckBoxPanelL);
		aEditingOptionPanel.add(aMzRangeFieldPanel);

		JPanel aFileNameComboAndScanListEditingOptionAndaMzRangePanel = new JPanel();
		aFileNameComboAndScanListEditingOptionAndaMzRangePanel.setLayout(new BoxLayout(aFileNameComboAndScanListEditingOptionAndaMzRangePanel,
				BoxLayout.Y_AXIS));

		JPanel aFileNameComboAndScanListEditingOptionPanel = new JPanel();
		aFileNameComboAndScanListEditingOptionPanel.setLayout(new BoxLayout(aFileNameComboAndScanListEditingOptionPanel, BoxLayout.X_AXIS));
		aFileNameComboAndScanListEditingOptionPanel.add(profileNameCheckBoxAndScanListPanelL);
		aFileNameComboAndScanListEditingOptionPanel.add(Box.createHorizontalStrut(5));
		aFileNameComboAndScanListEditingOptionPanel.add(aEditingOptionPanel);

		JPanel experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel = new JPanel();
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.setLayout(new BoxLayout(
				experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel, BoxLayout.Y_AXIS));
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.add(experimentSampleNameFieldAndFileNameCheckboxlistPanel);
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.add(Box.createVerticalStrut(5));
		experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel.add(aFileNameComboAndScanListEditingOptionPanel);

		JPanel aPrecrsorMZCheckBoxAndMzRangePanel = new JPanel();
		aPrecrsorMZCheckBoxAndMzRangePanel.setLayout(new BorderLayout());

		aFileNameComboAndScanListEditingOptionAndaMzRangePanel.add(experimentSampleNameFieldAndFileNameCheckboxlistAndEditingOptionPanel);

		/**
		 * 
		 * A panel to contain -- the show all / unique target masses options
		 * with the mass error tolerance, then the selected profile table with
		 * the peak correction and lipid filter buttons
		 * 
		 */
		JPanel showAllOrUniqueTargetMassesRbtnPanelL = new JPanel();
		showAllOrUniqueTargetMassesRbtnPanelL.setLayout(new BoxLayout(showAllOrUniqueTargetMassesRbtnPanelL, BoxLayout.X_AXIS));

		showAllOrUniqueTargetMassesRbtnPanelL.add(showAllTargetMassesRBtn);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(90));
		showAllOrUniqueTargetMassesRbtnPanelL.add(showUniqueTargetMassesRBtn);
		showAllOrUniqueTargetMassesRbtnPanelL.add(daRadioButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(mdaRadioButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(ppmRadioButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(15));
		showAllOrUniqueTargetMassesRbtnPanelL.add(targetMassErrorToleranceTextField);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(20));
		showAllOrUniqueTargetMassesRbtnPanelL.add(showUniqueTargetMassesOkButton);
		showAllOrUniqueTargetMassesRbtnPanelL.add(Box.createHorizontalStrut(5));

		JPanel aSelectedFilepanel = new JPanel();
		aSelectedFilepanel.setLayout(new BoxLayout(aSelectedFilepanel, BoxLayout.Y_AXIS));
		aSelectedFilepanel.add(itsTableScrollPane);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aButtonPanel.add(filterLipidsButton);
		aButtonPanel.add(itsMapTargetMassDatabaseButton);

		JPanel peakCorrectionButtonPanelL = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		peakCorrectionButtonPanelL.add(peakCorrectionIconLabel);
		peakCorrectionButtonPanelL.add(peakCorrectionCheckBox);
		peakCorrectionButtonPanelL.add(peakCorrectionTechniqueButton);
		JPanel peakCorrectionButtonPanelAndMapTargetMassButtonPanelL = new JPanel(new BorderLayout());
		peakCorrectionButtonPanelAndMapTargetMassButtonPanelL.add(peakCorrectionButtonPanelL, BorderLayout.WEST);
		peakCorrectionButtonPanelAndMapTargetMassButtonPanelL.add(aButtonPanel, BorderLayout.EAST);
		aSelectedFilepanel.add(peakCorrectionButtonPanelAndMapTargetMassButtonPanelL, BorderLayout.SOUTH);

		itsSelectedProfileTable.setVisible(true);
		// A panel to contain -- the MS profile selection panels
		JPanel aProfileSelectionPanel = new JPanel();
		aProfileSelectionPanel.setLayout(new BoxLayout(aProfileSelectionPanel, BoxLayout.Y_AXIS));
		aProfileSelectionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELET_MS_PROFILE_LBL")));
		aProfileSelectionPanel.add(aFileNameComboAndScanListEditingOptionAndaMzRangePanel);
		// Replaces the panel created in setLayout; setLayout adds this one after the call returns.
		itsProfilePanel = new JPanel();
		itsProfilePanel.setLayout(new BoxLayout(itsProfilePanel, BoxLayout.Y_AXIS));
		itsProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SELECTED_PROFILES_LBL")));

		itsProfilePanel.add(showAllOrUniqueTargetMassesRbtnPanelL);
		itsProfilePanel.add(Box.createVerticalStrut(12));

		itsProfilePanel.add(aSelectedFilepanel);
		JPanel aMSDataPanel = new JPanel();
		aMSDataPanel.setLayout(new BorderLayout());

		aMSDataPanel.add(aProfileSelectionPanel, BorderLayout.NORTH);

		return aMSDataPanel;
	}


	/**
	 * Keeps itsSelectedProfileNameAndIndexMap in step with the scan boxes. A box counts as chosen
	 * only while it is both enabled and checked; any other event removes it, so disabling a box
	 * before checking it keeps it out of the map. The counter moves on every event, including
	 * removals of names that were not in the map.
	 */
	private class ProfileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent theItemEvent) {

			JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
			if (!aCheckBox.isEnabled() || !aCheckBox.isSelected()) {
				itsSelectedProfileNameAndIndexMap.remove(aCheckBox.getText().trim());
				itsSelectedProfileCounter--;
			} else {
				itsSelectedProfileCounter++;
				itsSelectedProfileNameAndIndexMap.put(aCheckBox.getText().trim(), aCheckBox.getMnemonic());
			}

		}}

	// Renders the profile check boxes held in a list
	private class ProfileCheckBoxListRenderer extends JList implements ListCellRenderer {
		private Border itsNoFocusBorder = new EmptyBorder(1, 1, 1, 1);

		@Override
		public Component getListCellRendererComponent(JList theList, Object theValue, int theIndex, boolean isSelected,
				boolean isCellHasFocus) {
			JCheckBox aCheckbox = (JCheckBox) theValue;

			// The check mark decides the highlight color; list selection only changes the border.
			aCheckbox.setBackground(aCheckbox.isSelected() ? getSelectionBackground() : getBackground());
			aCheckbox.setEnabled(aCheckbox.isEnabled());
			aCheckbox.setFont(getFont());
			aCheckbox.setFocusPainted(false);
			aCheckbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : itsNoFocusBorder);
			return aCheckbox;
		}}

  //inner class ErrorToleranceRadioButtonActionListener
  private class ErrorToleranceRadioButtonActionListener
    implements ActionListener
  {

    /**
     * Replaces the tolerance field's minimum, maximum and value with those of the chosen unit, so
     * switching units always resets the value to that unit's default.
     */
    @Override
    public void actionPerformed(ActionEvent theActionEvent) 
    {
      JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
      try
      {
        if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
        {
          itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinDA());
          itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxDA());
          itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultDAQuantitation());
        }
        else if(MenuBundle.getValue("MDA").equals(aRadioButton.getText()))
        {
          itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinMDA());
          itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxMDA());
          itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultMDA());
        }
        else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
        {
          itsErrorToleranceTextField.setMinimumValue(itsAverageProfilesParameters.getErrorToleranceMinPPM());
          itsErrorToleranceTextField.setMaximumValue(itsAverageProfilesParameters.getErrorToleranceMaxPPM());
          itsErrorToleranceTextField.setValue(itsAverageProfilesParameters.getErrorToleranceDefaultPPM());
        }
        itsErrorToleranceTextField.grabFocus();
      }
      catch(TKOutOfRangeException theTKOutOfRangeException)
      {
        theTKOutOfRangeException.printStackTrace();
      }
      catch(TKBadRangeException theTKBadRangeException)
      {
        theTKBadRangeException.printStackTrace();
      }
    }}
  // end of inner class ErrorToleranceRadioButtonActionListener


  //inner class TargetMassErrorToleranceRadioButtonListener
  private class TargetMassErrorToleranceRadioButtonListener
    implements ActionListener 
   {

    public TargetMassErrorToleranceRadioButtonListener()
    {
    }
    
    /**
     * Same pattern for the target mass tolerance of the unique view, using the map parameters'
     * limits per unit.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) 
      {
      JRadioButton radioButtonL = (JRadioButton)actionEvent.getSource();
          try 
          {
              if(MenuBundle.getValue("DA").equals(radioButtonL.getText())) 
              {
                  targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA());
                  targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA());
                  targetMassErrorToleranceTextField.setValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_DA());
              } 
              else if(MenuBundle.getValue("MDA").equals(radioButtonL.getText())) 
              {
                  targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_MDA());
                  targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_MDA());
                  targetMassErrorToleranceTextField.setValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_MDA());
              } 
              else if(MenuBundle.getValue("PPM").equals(radioButtonL.getText())) 
              {
                  targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_PPM());
                  targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_PPM());
                  targetMassErrorToleranceTextField.setValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_PPM());
              }
              targetMassErrorToleranceTextField.grabFocus();
          } 
          catch(TKOutOfRangeException exception) 
          {
              exception.printStackTrace();
          } 
          catch(TKBadRangeException exception) 
          {
              exception.printStackTrace();
          }
    }}
  // end of inner class TargetMassErrorToleranceRadioButtonListener

//  inner class ShowAllOrUniqueTargetMassesRadioButtonListener
 private class ShowAllOrUniqueTargetMassesRadioButtonListener
         implements ActionListener 
  {
     public ShowAllOrUniqueTargetMassesRadioButtonListener()
     {
	 }       

         /**
          * Show All restores the main table, disables the tolerance controls and drops the unique
          * table, its model and its map so they are rebuilt next time. The unique option restores
          * the last unit, range and value, then clicks the unique OK button to build the table.
          */
         @Override
         public void actionPerformed(ActionEvent event) {
             JRadioButton radioButtonL = (JRadioButton) event.getSource();
             if(MenuBundle.getValue("SHOW_ALL_LBL").equals(radioButtonL.getText())) 
             {
                 itsTableScrollPane.setViewportView(itsSelectedProfileTable);
                 
                 if(itsSelectedProfileTable.getRowCount() > 0)
                 {
                     itsMapTargetMassDatabaseButton.setEnabled(true);
                 }
                 //disable all fields 
                 daRadioButton.setEnabled(false);
                 mdaRadioButton.setEnabled(false);
                 ppmRadioButton.setEnabled(false);
                 targetMassErrorToleranceTextField.setEnabled(false);
                 showUniqueTargetMassesOkButton.setEnabled(false);
                
                 showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
                 showUniqueTargetMassesTableModel = null;
                 showUniqueTargetMassesProfileTable = null;
             }
             else 
             {
                 itsMapTargetMassDatabaseButton.setEnabled(false);
                 //enable all tolerance fields
                 daRadioButton.setEnabled(true);
                 mdaRadioButton.setEnabled(true);
                 ppmRadioButton.setEnabled(true);
                 targetMassErrorToleranceTextField.setEnabled(true);
                 showUniqueTargetMassesOkButton.setEnabled(true);
                 try 
                 {
                     if(previouslyUsedTargetMassErrorToleranceUnit.equals(MenuBundle.getValue("DA"))) 
                     {
                         targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA());
                         targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA());
                         // setSelected fires no action event, so the unit listener does not reset
                         // the value to its default; the last used value is set explicitly below.
                         daRadioButton.setSelected(true);
                     } 
                     else if(previouslyUsedTargetMassErrorToleranceUnit.equals(MenuBundle.getValue("MDA"))) 
                     {
                         targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_MDA());
                         targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_MDA());
                         mdaRadioButton.setSelected(true);
                     } 
                     else 
                     {
                         targetMassErrorToleranceTextField.setMinimumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMin_PPM());
                         targetMassErrorToleranceTextField.setMaximumValue(lipidQuantitationMapTargetMassParameters.getErrorToleranceMax_PPM());
                         ppmRadioButton.setSelected(true);
                     }
                     targetMassErrorToleranceTextField.setValue(previouslyUsedTargetMassErrorTolerance);
                 } 
                 catch(Exception exception) 
                 {
                     exception.printStackTrace();
                 }
                 // doClick sends the button's action through actions(), which rebuilds and shows
                 // the unique table.
                 showUniqueTargetMassesOkButton.doClick();
                 
             }

         }}
  // end of inner class ShowAllOrUniqueTargetMassesRadioButtonListener

  private void updateUniqueTargetMassesTable() {
        Vector allTargetMassTableDataVectorL = itsDefaultTableModel.getRowDataVector(); //from master table model
        Vector uniqueTargetMassTableDataVectorL = new Vector(); //for this table model
        Vector allTargetMassTableRowVectorL = null; //for master table model
        Vector uniqeTargetMassTableRowVectorL = null; 
        Vector tempRowVectorL = null;
        
        showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = null;
        showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap = new HashMap();

        Set uniqueAndUsedGroupNoSetL = new HashSet();

        int scanTypeColNoL = 2;
        int targetMassColNoL = 3;
        int polarityColNoL = 4;
        int replicateGroupNoColNoL = 11;
        int searchParametersColNoL = 7;
        int groupNoL = -1;
        int detailedInfoStausL = -1;
        int tempDetailedInfoStatusL = -1;
        int detailedInfoFoundStatusL = 1;

        double targetMassL = 0;
        double tempTargetMassL = 0;
        double errorToleranceL = 0;
        double targetMassFromValueL = 0;
        double targetMassToValueL = 0;

        try {
            errorToleranceL = targetMassErrorToleranceTextField.getValue();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // mDA is converted to daltons by multiplying by 0.001. The ppm factors give the window
        // mass/(1+tol·1e-6) to mass/(1−tol·1e-6). Example: 800 at 10 ppm gives about 799.992 to
        // 800.008.
        double toleranceMdaConstantL = errorToleranceL * 0.001;
        double tolerancePpmConstantPositiveL = 1 + (0.000001) * errorToleranceL;
        double tolerancePpmConstantNegativeL = 1 - (0.000001) * errorToleranceL;

        List associatedGroupNoListL = null;

        String fullScanL = MenuBundle.getValue("FULL_SCAN");
        String experimentNameL = itsExperimentNameTextField.getText().trim();
        String polarityL = "";

        Map polarityGroupNoListMapL = null;
        Iterator<Map.Entry<String, List>> iteratorL = itsReplicateKeyReplicateVectorSizeAndGroupNoListMap.entrySet().iterator();
        Map.Entry<String, List> entryL = null;

        //list storing the starting row index of each group

        List groupFirstRowIndexListL = new ArrayList<Integer>();
        groupFirstRowIndexListL.add(0);

        // Group start rows are derived exactly as during mapping, so the replicate map's order
        // must match the table's row order.
        int countL = 0;
        while (iteratorL.hasNext()) 
        {
            entryL = iteratorL.next();
            countL = countL + ((Integer) entryL.getValue().get(0)).intValue();
            groupFirstRowIndexListL.add(countL);
        }

        /* the last entry is the total row count, not the start of a group,
         * hence it is removed from groupFirstRowIndexListL
         * */
        groupFirstRowIndexListL.remove(groupFirstRowIndexListL.size() - 1);

        LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL = null;
        for(int i = 0; i < groupFirstRowIndexListL.size(); i++) 
        {
            allTargetMassTableRowVectorL = (Vector) allTargetMassTableDataVectorL.get(((Integer) groupFirstRowIndexListL.get(i)).intValue());
            groupNoL = ((Integer) allTargetMassTableRowVectorL.get(replicateGroupNoColNoL)).intValue();
            if (!((String) allTargetMassTableRowVectorL.get(scanTypeColNoL)).equals(fullScanL) && !uniqueAndUsedGroupNoSetL.contains(Integer.valueOf(groupNoL))) 
            {
                polarityL = (String) allTargetMassTableRowVectorL.get(polarityColNoL);
                targetMassL = Double.parseDouble((String) allTargetMassTableRowVectorL.get(targetMassColNoL));
                uniqueAndUsedGroupNoSetL.add(Integer.valueOf(groupNoL));
                associatedGroupNoListL = new ArrayList();
                associatedGroupNoListL.add(Integer.valueOf(groupNoL));

                uniqeTargetMassTableRowVectorL = new Vector();

                // The row is copied into a new Vector so setting its select cell in the unique
                // model leaves the main table's row unchanged.
                for (int k = 0; k < allTargetMassTableRowVectorL.size(); k++) 
                {
                    uniqeTargetMassTableRowVectorL.add(allTargetMassTableRowVectorL.get(k));
                }

                uniqueTargetMassTableDataVectorL.add(uniqeTargetMassTableRowVectorL);

                // A group with no stored parameters counts as status 2.
                lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMSDataSearchParameters(groupNoL, experimentNameL);
                if (lipidQuantitationLipidSearchParametersL != null) 
                {
                    detailedInfoStausL = lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();
                } 
                else 
                {
                    detailedInfoStausL = 2;
                }
                lipidQuantitationLipidSearchParametersL = null;

                for (int j = i + 1; j < groupFirstRowIndexListL.size(); j++) {
                    tempRowVectorL = (Vector) allTargetMassTableDataVectorL.get(((Integer) groupFirstRowIndexListL.get(j)).intValue());
                    groupNoL = ((Integer) tempRowVectorL.get(replicateGroupNoColNoL)).intValue();

                    if (!((String) tempRowVectorL.get(scanTypeColNoL)).equals(fullScanL) && !uniqueAndUsedGroupNoSetL.contains(Integer.valueOf(groupNoL))) 
                    {

                        lipidQuantitationLipidSearchParametersL = itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMSDataSearchParameters(groupNoL, experimentNameL);
                        if (lipidQuantitationLipidSearchParametersL != null) 
                        {
                            tempDetailedInfoStatusL = lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus();
                        } 
                        else 
                        {
                            tempDetailedInfoStatusL = 2;
                        }

                        //merge the groups if target masses and detailed
			//info status are same. In other words, merge groups
			//with "one target mass" although detailed information
			//not found and merge groups with "one target mass"
			//and one of the "searched target mass" in the range 
			//of other target masses. If detailed information is
			//found for all these groups then merge groups only 
			//if they have same "one target mass". In other words,
			//merge groups with same target mass 
                        if (detailedInfoStausL == tempDetailedInfoStatusL && polarityL.equals((String) tempRowVectorL.get(polarityColNoL)))
                        {
                            if (detailedInfoStausL == detailedInfoFoundStatusL) 
                            {
                                if (targetMassL == Double.parseDouble((String) tempRowVectorL.get(targetMassColNoL))) 
                                {
                                    uniqueAndUsedGroupNoSetL.add(Integer.valueOf(groupNoL));
                                    associatedGroupNoListL.add(Integer.valueOf(groupNoL));
                                }
                            } 
                            else 
                            {
                                //check whether target mass is in the range of other target mass
                                //if yes then merge them
                                if (daRadioButton.isSelected()) 
                                {
                                    // DA window: mass ± tolerance, both ends inclusive. Example:
                                    // 760.5 with 0.5 gives 760.0 to 761.0.
                                    targetMassFromValueL = targetMassL - errorToleranceL;
                                    targetMassToValueL = targetMassL + errorToleranceL;
                                }
                                else if (mdaRadioButton.isSelected()) 
                                {
                                    targetMassFromValueL = targetMassL - toleranceMdaConstantL;
                                    targetMassToValueL = targetMassL + toleranceMdaConstantL;
                                } 
                                else 
                                {
                                    targetMassFromValueL = targetMassL / tolerancePpmConstantPositiveL;
                                    targetMassToValueL = targetMassL / tolerancePpmConstantNegativeL;
                                }

                                tempTargetMassL = Double.parseDouble((String) tempRowVectorL.get(targetMassColNoL));
                                if (tempTargetMassL >= targetMassFromValueL && tempTargetMassL <= targetMassToValueL) 
                                {
                                    uniqueAndUsedGroupNoSetL.add(Integer.valueOf(groupNoL));
                                    associatedGroupNoListL.add(Integer.valueOf(groupNoL));

                                }
                            }
                        }
                    }
                }

                //add target masses in map 

                if (showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.containsKey(targetMassL)) 
                {
                    polarityGroupNoListMapL = (Map) showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.get(targetMassL);
                    polarityGroupNoListMapL.put(polarityL, associatedGroupNoListL);
                }
                else
                {
                    polarityGroupNoListMapL = new HashMap();
                    polarityGroupNoListMapL.put(polarityL, associatedGroupNoListL);
                    showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.put(targetMassL, polarityGroupNoListMapL);
                }
            }
        }
        showUniqueTargetMassesTableModel = null;
        // Shares itsHeaderVector with the main model, so both tables show the same 13 columns
        // before three are hidden.
        showUniqueTargetMassesTableModel = new PDefaultTableModel(new Vector(), itsHeaderVector, 53);
        showUniqueTargetMassesTableModel.setDataVector(uniqueTargetMassTableDataVectorL, itsHeaderVector);

        showUniqueTargetMassesProfileTable = null;
        // Same tooltip behaviour as the main table: full cell text except the two button columns.
        showUniqueTargetMassesProfileTable = new JTable(showUniqueTargetMassesTableModel) 
        {

            @Override
            public String getToolTipText(MouseEvent event) 
            {
                 String toolTipL = null;

                 Point pointL = event.getPoint();
                 int rowIndexL = rowAtPoint(pointL);
                 int colIndexL = columnAtPoint(pointL);

                 try 
                {
                 //all searchparameter tooltips to be equal to null
                if(colIndexL != 6 && colIndexL != searchParametersColNoL) 
                {
                    toolTipL = (getValueAt(rowIndexL, colIndexL)).toString();
                }
                }
                catch(RuntimeException exception) 
                {
                     exception.printStackTrace();
                }
                return toolTipL;
              }
        };
    }
  // end of method updateUniqueTargetMassesTable()
  

	
	private class ScanTypeRadioButtonItemListener implements ItemListener{

		/**
		 * Saved state between events: the precursor option's state and the target mass text at the
		 * moment Full Scan was chosen.
		 */
		private boolean isPrecursorMZAsTargetMassCheckBoxChecked = false;
		private String targetMass = "";
		
		@Override
		public void itemStateChanged(ItemEvent itemEvent){
			
			JRadioButton aRadioButton = (JRadioButton) itemEvent.getSource();
			// Full Scan has no target mass: the field is saved, blanked and disabled, and the
			// precursor option is saved, unchecked and disabled, which also turns off the m/z
			// range. Any other button restores the saved values.
			if (MenuBundle.getValue("FULL_SCAN").equals(aRadioButton.getText())) {
				itsTargetMassDoubleField.setEnabled(false);
				targetMass = itsTargetMassDoubleField.getText();
				itsTargetMassDoubleField.setText("");
				isPrecursorMZAsTargetMassCheckBoxChecked = itsPrecursorMZAsTargetMassCheckBox.isSelected();
				itsPrecursorMZAsTargetMassCheckBox.setSelected(false);
				itsPrecursorMZAsTargetMassCheckBox.setEnabled(false);
			}else {
				itsTargetMassDoubleField.setEnabled(true);
				itsTargetMassDoubleField.setText(targetMass);
				itsPrecursorMZAsTargetMassCheckBox.setEnabled(true);
				if (isPrecursorMZAsTargetMassCheckBoxChecked){
					itsPrecursorMZAsTargetMassCheckBox.setSelected(true);
				}
			}
		}}
	
	/**
	 * Draws the two button columns with a new JButton per cell, labelled by column. Buttons stay
	 * disabled until mapping; any other column returns null.
	 */
	private class ButtonRenderer extends JButton implements TableCellRenderer {
		
		private int TARGET_FRAGMENT_COL = 6;

		private int SEARCH_PARAMETERS_COL = 7;
		
		private String detailedInfo = MenuBundle.getValue("DETAILED_INFO");
		private String searchParameters = MenuBundle.getValue("SEARCH_PARAMETERS");
		
		public ButtonRenderer() {
			setOpaque(true);
		}

		@Override
		public Component getTableCellRendererComponent(JTable theTable, Object theValue,
				boolean isSelected, boolean isHasFocus, int theRow, int theColumn){
			Component aCell = null;
			if(theColumn==TARGET_FRAGMENT_COL){
				aCell = new JButton(detailedInfo);
			}else if(theColumn==SEARCH_PARAMETERS_COL){
				aCell = new JButton(searchParameters);
			}
			if(!isUpdateButtonClicked&&aCell!=null){
				aCell.setEnabled(false);
			}
			return aCell;
		}}
	
	/**
	 * Editor for the detailed info column. It uses one shared button whose click runs editCell,
	 * and the JCheckBox only satisfies DefaultCellEditor's constructor. The button's enabled state
	 * is fixed when the editor is built, from isUpdateButtonClicked.
	 */
	private class DetailedInfoButtonListener extends DefaultCellEditor {

		private JComponent itsComponent = null;
		private int itsRow, itsColumn;
		private JTable itsTable = null;
		private JButton itsFragmentButton = new JButton(MenuBundle.getValue("DETAILED_INFO"));
		
		private LipidQuantitationDetailedInfoDlg itsLipidQuantitationDetailedInfoDlg;
		private int itsOption;
		
		public DetailedInfoButtonListener() {
			super(new JCheckBox());
			if(!isUpdateButtonClicked){
				itsFragmentButton.setEnabled(false);
			}
			itsFragmentButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent event) {
					editCell();
					if (itsOption==JOptionPane.OK_OPTION) {
						itsFragmentButton.setText(MenuBundle.getValue("DETAILED_INFO"));
					}
				}
			});
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable theTable,
				Object theValue, boolean isSelected, int theRow, int theColumn) {

			// Row, column and table are recorded but editCell reads the selected row of the
			// visible table instead.
			itsRow = theRow;
			itsColumn = theColumn;
			itsTable = theTable;
			itsComponent = itsFragmentButton;
			return itsComponent;
		}

		/**
		 * Always reports success so the button editor can be closed at any time.
		 */
		public boolean stopCellEditing() {

			super.stopCellEditing();
			return true;
		}
		
		/**
		 * Reads the group from whichever table is visible. Missing parameters or status 2 give the
		 * not-found message and status 3 the Full Scan message. Otherwise the detailed info dialog
		 * opens with the other groups of the same mass and polarity; on OK the fragment selection
		 * is stored, may be copied to those groups, and may lead on to the search parameters
		 * dialog.
		 */
		private void editCell() {

			boolean isShowAllRBtncheckedL = showAllTargetMassesRBtn.isSelected();
			int selectedRowNumberL = -1;
			int replicateGroupNoL = -1;
			int replicateGroupNoColIndexL = 11;
			List associatedGNoListL = null;
			Map polarityGnoListMapL = null;
			
			if(isShowAllRBtncheckedL){
				selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();
				replicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
			}else{
				selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
				replicateGroupNoL = (Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
			}
			
			int selectColIndexL = 0;
			int detiledInfoFullScanStatusL = 3;
			String experimentNameL = itsExperimentNameTextField.getText().trim();
			
			LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL =
				itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
				.getMSDataSearchParameters(replicateGroupNoL, experimentNameL);
			
			if(lipidQuantitationLipidSearchParametersL==null){
				lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();
				lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
				lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
			}
			
			if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus()==2){
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("DETAILED_INFO_NOT_FOUND"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}else if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus()==detiledInfoFullScanStatusL){
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("FULL_SCAN_SELECTED"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
			}else{
				String scanTypeL = MenuBundle.getValue("PIS_NLS");
				
				if(isShowAllRBtncheckedL){
					polarityGnoListMapL= (Map)showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
					get(Double.parseDouble((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));
					associatedGNoListL = (List)polarityGnoListMapL.get((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 4));
				}else{
					polarityGnoListMapL= (Map)showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
					get(Double.parseDouble((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));					
					associatedGNoListL = (List)polarityGnoListMapL.get((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 4));
				}
				// The current group is taken out of the shared list so the dialog receives only
				// the others; the last step adds it back at the end.
				associatedGNoListL.remove(Integer.valueOf(replicateGroupNoL));
				
				itsLipidQuantitationDetailedInfoDlg = new LipidQuantitationDetailedInfoDlg(
						itsTopFrame, replicateGroupNoL, experimentNameL,lipidQuantitationLipidSearchParametersL, associatedGNoListL);
				itsOption=itsLipidQuantitationDetailedInfoDlg.showDlg();
				if (itsOption==JOptionPane.OK_OPTION) {
					lipidQuantitationLipidSearchParametersL = itsLipidQuantitationDetailedInfoDlg.getLipidQuantitationLipidSearchParameters();							
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
					.getSelectedFragmentsAndUpdateMSDataSearchParameters(
							replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL, true);

					// Copied only when the user chose to apply the selection to all samples and
					// other groups exist.
					if(lipidQuantitationLipidSearchParametersL.getIsSelectionApplyOnAllSamples() && associatedGNoListL.size()>0){
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
						.addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);
					}
					
					if(itsLipidQuantitationDetailedInfoDlg.isToOpenSearchDialog()){
						
						LipidParamXMLParser lipidParamXmlParserL = new LipidParamXMLParser();
						lipidParamXmlParserL
								.executeParser(System.getProperty("user.dir")
										+ System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
										+ System.getProperty("file.separator")
										+ FileBundle.getValue("LIPID_PARAMS_FILE"));

						// Parameters are read again from the module so the search dialog shows the
						// fragment selection just stored.
						lipidQuantitationLipidSearchParametersL =  itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
						.getMSDataSearchParameters(replicateGroupNoL, experimentNameL);
							
						LipidQuantitationMSDataSearchParametersDlg lipidQuantitationMsDataSearchParametersDlgL = 
							new LipidQuantitationMSDataSearchParametersDlg(
									itsTopFrame, lipidParamXmlParserL, scanTypeL, lipidQuantitationLipidSearchParametersL, true, 1, -1,
									replicateGroupNoL, experimentNameL);
							
						if(lipidQuantitationMsDataSearchParametersDlgL.showDlg()==JOptionPane.OK_OPTION){
							
							lipidQuantitationLipidSearchParametersL = lipidQuantitationMsDataSearchParametersDlgL.getLipidQuantitationLipidSearchParameters();			
							itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
							.addMSDataSearchParameters(replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL);

							if(isShowAllRBtncheckedL){
								if(!lipidQuantitationMsDataSearchParametersDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()){
									
									if (!(Boolean)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, selectColIndexL)) {
										itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
										itsSelectedRowCountForProcessing++;
									}
									int rowIndexL = selectedRowNumberL;
									int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
									
									// The post-decrement tests the index before moving, so the
									// walk visits rows above the selected one down to row 0. Only
									// rows that change from unchecked raise the counter. Example:
									// selected row 3 visits rows 2, 1 and 0 until another group
									// appears.
									while(rowIndexL-->0&&(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL))==
										replicateGroupNoL)){
										
										if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
											itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
											itsSelectedRowCountForProcessing++;
										}
									}
									
									rowIndexL = selectedRowNumberL;
									while((++rowIndexL<totalRowCountL)&&(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL))==
										replicateGroupNoL)){
										
										if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
											itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL);
											itsSelectedRowCountForProcessing++;
										}
									}
								}
							}else{
								showUniqueTargetMassesProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
							}

							boolean isFattyAcylsSelectionChangeL = false;
							
							// Status 1 means detailed info was found; unchecking categories,
							// classes, subclasses or fatty acyl adducts updates the stored
							// fragment selection and recomputes the parameters.
							if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus()==1){
								
								Map uncheckedCategoryClassSubclassMapL = lipidQuantitationMsDataSearchParametersDlgL.getUncheckedCategoryClassSubClassMap();
								if(uncheckedCategoryClassSubclassMapL!=null && !uncheckedCategoryClassSubclassMapL.isEmpty()){
									isFattyAcylsSelectionChangeL = true;
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.updateFragmentsSelectionStatusByCategoryClassSubClassName(replicateGroupNoL, experimentNameL, uncheckedCategoryClassSubclassMapL);

									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL, 
											lipidQuantitationLipidSearchParametersL, false);
								}

								List uncheckedFaAdductsListL = lipidQuantitationMsDataSearchParametersDlgL.getUncheckedFaAdductsList();
								if(uncheckedFaAdductsListL!=null && !uncheckedFaAdductsListL.isEmpty()){
									isFattyAcylsSelectionChangeL = true;
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.updateFragmentSelectionStatusByAdducts(replicateGroupNoL, experimentNameL, uncheckedFaAdductsListL);

									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL, 
											lipidQuantitationLipidSearchParametersL, false);									
								}
							}

							// The group is added to the list only for the check call and removed
							// again, so the final add below leaves exactly one entry for it.
							if(lipidQuantitationMsDataSearchParametersDlgL.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked() &&
									associatedGNoListL.size()>0){
								
								if(isFattyAcylsSelectionChangeL){
									itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
									.updateFragmentsSelectionStatusOfAssociatedGroups(replicateGroupNoL, experimentNameL, associatedGNoListL);
								}
								
								itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule()
								.addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);

								associatedGNoListL.add(replicateGroupNoL);
								checkOrUncheckAssociatedGroups(associatedGNoListL, true);
								associatedGNoListL.remove(Integer.valueOf(replicateGroupNoL));
							}else{
								ArrayList groupNoListL = new ArrayList();
								groupNoListL.add(replicateGroupNoL);
								checkOrUncheckAssociatedGroups(groupNoListL, true);
							}
						}
					}
				}
				associatedGNoListL.add(replicateGroupNoL);
			}
		}}

	/**
	 * Editor for the search parameters column. It parses the lipid parameters file once when built
	 * and opens the search parameters dialog for the clicked row's group, creating ion-mode
	 * defaults when none are stored.
	 */
	private class SearchParametersButtonListener extends DefaultCellEditor {
		
		private JComponent itsComponent = null;
		
		private int itsRow, itsColumn;
		
		private JTable itsTable = null;
		
		private JButton itsSearchButton;
			
		private int itsOption;
		
		private LipidQuantitationMSDataSearchParametersDlg lipidQuantitationMsDataSearchParametersDlg; 
		
		private LipidParamXMLParser lipidParamXmlParser = new LipidParamXMLParser();
		
		private String FILE_SEPARATOR = System.getProperty( "file.separator" );
		
		public SearchParametersButtonListener()
		{
			super(new JCheckBox());
			//Parse the lipid parameters file from the data files folder
			lipidParamXmlParser.executeParser(System.getProperty("user.dir") + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE"));
		
			itsSearchButton = new JButton(MenuBundle.getValue("SEARCH_PARAMETERS"));
			
			if(!isUpdateButtonClicked)
				itsSearchButton.setEnabled(false);

			itsSearchButton.addActionListener(new ActionListener() {
				public void actionPerformed( ActionEvent e )
				{	
					editCell();		
					if(itsOption == JOptionPane.OK_OPTION) {
						itsSearchButton.setText(MenuBundle.getValue("SEARCH_PARAMETERS"));
					}
				}
			});
			
		}
		
		
		public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected,
				int theRow,
				int theColumn ) {
			itsRow = theRow;
			itsColumn = theColumn;		
			itsTable = theTable;
			itsComponent = itsSearchButton;
			
			return itsComponent;
		}
		
		public boolean stopCellEditing()
		{
			super.stopCellEditing();	
			
			return true;			
		}
		
		private void editCell(){
		
			boolean isShowAllRBtncheckedL = showAllTargetMassesRBtn.isSelected();
	
			int selectedRowNumberL = -1;
			int replicateGroupNoL = -1;
			int selectColIndexL = 0;
			int replicateGroupNoColIndexL = 11;
			
			String scanTypeL = "";
			
			List associatedGNoListL = null;
			Map polarityGnoListMapL = null;
			
			if(isShowAllRBtncheckedL) {	
				selectedRowNumberL = itsSelectedProfileTable.getSelectedRow();
				replicateGroupNoL = (Integer)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
				scanTypeL = (String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 2);
				
				// Only PIS/NLS rows in the main table have associated groups; for Full Scan rows
				// the list stays null.
				if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS"))) {
					
					polarityGnoListMapL = (Map)showAllTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
					get(Double.parseDouble((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));
			
					associatedGNoListL = (List)polarityGnoListMapL.get((String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 4)); 
				}
			}else {
				selectedRowNumberL = showUniqueTargetMassesProfileTable.getSelectedRow();
				replicateGroupNoL = (Integer)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, replicateGroupNoColIndexL);
				// Every row of the unique table comes from a PIS/NLS group, so the scan type is
				// fixed.
				scanTypeL = MenuBundle.getValue("PIS_NLS");
				
				polarityGnoListMapL = (Map)showUniqeTargetMassTableUniqueTargetMassesAndPolarityGnoMap.
				get(Double.parseDouble((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 3)));

				associatedGNoListL = (List)polarityGnoListMapL.get((String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 4));
			}
			
			String experimentNameL = itsExperimentNameTextField.getText().trim();
			
			LipidQuantitationSearchParameters lipidQuantitationLipidSearchParametersL =  
				itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMSDataSearchParameters(replicateGroupNoL, experimentNameL);

			if(lipidQuantitationLipidSearchParametersL == null){
				//Set polarity, categoryClassSubclassNamesCheckBoxList, database names string, error range
				 lipidQuantitationLipidSearchParametersL = new LipidQuantitationSearchParameters();
				 
				 String polarityL = "";
				 
				if(isShowAllRBtncheckedL) {
					polarityL = (String)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, 4);
				}else {
					polarityL = (String)showUniqueTargetMassesProfileTable.getModel().getValueAt(selectedRowNumberL, 4);
				}
				
				lipidQuantitationLipidSearchParametersL.setPolarity(polarityL);
				lipidQuantitationLipidSearchParametersL.setDetailedInfoStatus(2);
				
				//Set category class subclass names
				if(polarityL.equals(MenuBundle.getValue("POSITIVE"))){
					lipidQuantitationLipidSearchParametersL.
						setCategoryClassSubClassNameMap(posIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
					
					lipidQuantitationLipidSearchParametersL.setErrorTolerance(posIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
					lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(posIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
					lipidQuantitationLipidSearchParametersL.setChargeStateList(posIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
					lipidQuantitationLipidSearchParametersL.setAdductList(posIonModeLipidQuantitationLipidSearchParameters.getAdductList());
				}
				else{
					lipidQuantitationLipidSearchParametersL.
						setCategoryClassSubClassNameMap(negIonModeLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap());
					
					lipidQuantitationLipidSearchParametersL.setErrorTolerance(negIonModeLipidQuantitationLipidSearchParameters.getErrorTolerance());
					lipidQuantitationLipidSearchParametersL.setErrorToleranceUnit(negIonModeLipidQuantitationLipidSearchParameters.getErrorToleranceUnit());
					lipidQuantitationLipidSearchParametersL.setChargeStateList(negIonModeLipidQuantitationLipidSearchParameters.getChargeStateList());
					lipidQuantitationLipidSearchParametersL.setAdductList(negIonModeLipidQuantitationLipidSearchParameters.getAdductList());
				}
				
				//Set database names String
				lipidQuantitationLipidSearchParametersL.setDatabaseNamesString(getDatabaseNames());
			}
	
			lipidQuantitationMsDataSearchParametersDlg = new LipidQuantitationMSDataSearchParametersDlg(itsTopFrame, lipidParamXmlParser, scanTypeL, 
					lipidQuantitationLipidSearchParametersL, true, 1, -1, replicateGroupNoL, experimentNameL);
							
			itsOption = lipidQuantitationMsDataSearchParametersDlg.showDlg();

			if(itsOption == JOptionPane.OK_OPTION){
				lipidQuantitationLipidSearchParametersL = lipidQuantitationMsDataSearchParametersDlg. getLipidQuantitationLipidSearchParameters();
				itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
				addMSDataSearchParameters(replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL);
				
				// Without the copy option, all rows of the group in the main table are checked;
				// only rows that change raise the counter, and each walk stops at the first row of
				// another group.
				if(isShowAllRBtncheckedL && !lipidQuantitationMsDataSearchParametersDlg.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()){
					if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(selectedRowNumberL, selectColIndexL)){
						itsSelectedProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL); //Select row
						itsSelectedRowCountForProcessing++;
					}

					int rowIndexL = selectedRowNumberL;
					
					int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
					
					//Select rows above the selected row having similar replicate group no
					while((--rowIndexL) >= 0){
						if(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL)) == replicateGroupNoL){
							if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
								itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL); //Select row
								itsSelectedRowCountForProcessing++;
							}
						}else{
							break; //No further processing
						}
					}
					
					rowIndexL = selectedRowNumberL;
					//Select rows below the selected row having similar replicate group no
					while((++rowIndexL) < totalRowCountL){
						if(((Integer)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, replicateGroupNoColIndexL)) == replicateGroupNoL){
							if(!(Boolean)itsSelectedProfileTable.getModel().getValueAt(rowIndexL, selectColIndexL)){
								itsSelectedProfileTable.getModel().setValueAt(true, rowIndexL, selectColIndexL); //Select row	
								itsSelectedRowCountForProcessing++;
							}
						}else{
							break; //No further processing
						}
					}

				}else if(!isShowAllRBtncheckedL) {//For the option - Show only one parameter for groups associated with one target mass
					// In the unique view only the representative row's cell is set here;
					// main-table rows are checked by the call at the end.
					showUniqueTargetMassesProfileTable.getModel().setValueAt(true, selectedRowNumberL, selectColIndexL);
				}
				
				boolean isFattyAcylsSelectionChangeL = false;
				
				if(lipidQuantitationLipidSearchParametersL.getDetailedInfoStatus() == 1){
					//For changed category class subclass parameter, update status of fragments list 
					Map uncheckedCategoryClassSubclassMapL = lipidQuantitationMsDataSearchParametersDlg.getUncheckedCategoryClassSubClassMap();
					
					if(uncheckedCategoryClassSubclassMapL != null && !uncheckedCategoryClassSubclassMapL.isEmpty()){
						isFattyAcylsSelectionChangeL = true;
						
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
						updateFragmentsSelectionStatusByCategoryClassSubClassName(replicateGroupNoL, experimentNameL, uncheckedCategoryClassSubclassMapL);
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL,
								lipidQuantitationLipidSearchParametersL, false);
					}
					
					List uncheckedFaAdductsList = lipidQuantitationMsDataSearchParametersDlg.getUncheckedFaAdductsList();
					isFattyAcylsSelectionChangeL = true;
					if(uncheckedFaAdductsList != null && !uncheckedFaAdductsList.isEmpty()){
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
							updateFragmentSelectionStatusByAdducts(replicateGroupNoL, experimentNameL, uncheckedFaAdductsList);
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
							getSelectedFragmentsAndUpdateMSDataSearchParameters(replicateGroupNoL, experimentNameL, lipidQuantitationLipidSearchParametersL, false);
					}
			
				}
		
				// The scan type test comes first, so the null list of a Full Scan row is never
				// used. The current group is removed with an Integer so remove(Object) is used,
				// then added back after copying.
				if(scanTypeL.equals(MenuBundle.getValue("PIS_NLS")) && lipidQuantitationMsDataSearchParametersDlg.isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked()
						&& associatedGNoListL.size() > 1){
					
					associatedGNoListL.remove((Integer)replicateGroupNoL); //remove replicate group no for which parameters processed
					if(isFattyAcylsSelectionChangeL) {
						itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
						updateFragmentsSelectionStatusOfAssociatedGroups(replicateGroupNoL, experimentNameL, associatedGNoListL);
					}
					
					itsTopFrame.getLipidQuantitationManager().getLipidQuantitationModule().
						addLipidSearchParametersForAssociatedGroups(associatedGNoListL, experimentNameL, lipidQuantitationLipidSearchParametersL);
	
					associatedGNoListL.add((Integer)replicateGroupNoL); //add replicate group no for which parameters processed
	
					//check group nos in associated groups list
					checkOrUncheckAssociatedGroups(associatedGNoListL, true);
				}else{
					List groupNoListL = new ArrayList();
					groupNoListL.add((Integer)replicateGroupNoL);
					//check group
					checkOrUncheckAssociatedGroups(groupNoListL, true);
				}
			}
		}}
	
	/**
	 * Set columns width 
	 */
	private void setColumnsWidth() {

		// Widths are given by view column; column 0 is set twice and the later 42 is the width
		// used.
		itsSelectedProfileTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(2).setPreferredWidth(55);
		itsSelectedProfileTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(4).setPreferredWidth(54);
		itsSelectedProfileTable.getColumnModel().getColumn(9).setPreferredWidth(80);
		itsSelectedProfileTable.getColumnModel().getColumn(5).setPreferredWidth(73);
		itsSelectedProfileTable.getColumnModel().getColumn(6).setPreferredWidth(120);
		itsSelectedProfileTable.getColumnModel().getColumn(7).setPreferredWidth(155);
		itsSelectedProfileTable.getColumnModel().getColumn(0).setPreferredWidth(42);

	}
	
	
	/**
	 * Set columns width for unique target massses profiles table
	 */
	private void setUniqueTargetMassesTableColumnsWidth() {

		// Same widths as the main table, applied to the unique table's view columns.
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(2).setPreferredWidth(55);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(3).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(4).setPreferredWidth(54);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(9).setPreferredWidth(80);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(5).setPreferredWidth(73);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(6).setPreferredWidth(120);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(7).setPreferredWidth(155);
		showUniqueTargetMassesProfileTable.getColumnModel().getColumn(0).setPreferredWidth(42);
	}

	/**
	 * @return Array list containing array of scans profile group wise
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Vector> getTableDataVector(){
		
		ArrayList<Vector> aReplicatesList = new ArrayList<Vector>();
		
		int i = 0;
		int aOldReplicateGroupNo = 0;
		int aReplicateColIndex = 11;
		int aSelectColIndex = 0;
		
		// getDataVector of a DefaultTableModel returns the model's own row list, so the returned
		// rows are live table rows.
		Vector aScantableDataVector = ((PDefaultTableModel)(itsSelectedProfileTable.getModel())).getDataVector();
		Vector aDataVector = new Vector();
		int listSizeL = aScantableDataVector.size();
		
		for(i = 0; i < listSizeL; i++){
			Vector aTempVector = (Vector)aScantableDataVector.get(i);
			
			if((((Boolean)aTempVector.get(aSelectColIndex)).booleanValue())){ //If row is selected for processing
			
				// A new group starts whenever a checked row's group differs from the previous
				// checked row's group; an empty group is never added.
				int aReplicateGroupNo = Integer.parseInt(aTempVector.get(aReplicateColIndex)+"");
	
				if(i != 0){
					if(aOldReplicateGroupNo == aReplicateGroupNo)
						aDataVector.add(aTempVector);
					else{
						if(aDataVector.size() > 0)
							aReplicatesList.add(aDataVector);
						aOldReplicateGroupNo = aReplicateGroupNo;
						aDataVector = new Vector(); //New Vector
						aDataVector.add(aTempVector);
					}
				}
				else{
					aOldReplicateGroupNo = aReplicateGroupNo;
					aDataVector.add(aTempVector);
				}
			}
		}
	
		if(aDataVector.size() > 0)
			aReplicatesList.add(aDataVector);
		
		aScantableDataVector = null;
		Vector aTempVector = null;
		aDataVector = null;
	
		return aReplicatesList;
	}
	
	/**
	 * @return AverageProfilesParameters
	 */
	
	public AverageProfilesParameters getAverageProfilesParameters() {
		return itsAverageProfilesParameters;
	}
	
	/**
	 * Returns the peak correction parameters filled by the check box and the peak correction
	 * dialog.
	 */
	public PeakCorrectionParameters getPeakCorrectionAndAlignmentSettingsParameters() {
		return peakCorrectionParameters;
	}

	/**
	 * One check box instance is reused for every select cell. The background follows the group
	 * number's parity, like CustomTableCellRenderer, and the box is shown disabled before mapping.
	 * Once disabled, this instance stays disabled, which is why a new one is installed after
	 * mapping.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer{
		
		
		private int itsReplicateGroupNoCol = 11;
		private int itsR_ROWSELECTION = 178;
		private int itsG_ROWSELECTION = 180;
		private int itsB_ROWSELECTION = 191;	
		private int itsR_COLOR1 =255 ;
		private int itsR_COLOR2 =237 ;
		private int itsG_COLOR1 =255 ;
		private int itsG_COLOR2 =248 ;
		private int itsB_COLOR1 =234 ;
		private int itsB_COLOR2 =255 ;
		public CheckBoxColumnRenderer(){
			super();
			setHorizontalAlignment(CENTER);
					
		}
		@Override
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn){
			
			if( ((Integer)itsSelectedProfileTable.getModel().getValueAt(theRow, itsReplicateGroupNoCol)).intValue()%2 == 0)
				setBackground(new Color(itsR_COLOR1,itsG_COLOR1,itsB_COLOR1));
			else
				setBackground(new Color(itsR_COLOR2,itsG_COLOR2,itsB_COLOR2));
			
			if(isSelected){
				setForeground(Color.white);
				setBackground(new Color(itsR_ROWSELECTION,itsG_ROWSELECTION,itsB_ROWSELECTION));
			}
			
			setForeground(Color.black);
			setSelected( ((Boolean)theValue).booleanValue() );
			if(!isUpdateButtonClicked){
				setEnabled(false);
			}
			return this;
		}}
	
	/**
	 * Select-cell renderer for the unique table; its colors alternate by row index and it is
	 * always enabled.
	 */
	private class UniqueTargetMassTableCheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer{
	
		private int rowSelection = 178;
		private int rowGSelection = 180;
		private int rowBSelection = 191;	
		private int colorR1 =255 ;
		private int colorR2 =237 ;
		private int colorG1 =255 ;
		private int colorG2 =248 ;
		private int colorB1 =234 ;
		private int colorB2 =255 ;
		public UniqueTargetMassTableCheckBoxColumnRenderer(){
			super();
			setHorizontalAlignment(CENTER);
					
		}
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){

			if(row%2 == 0)
				setBackground(new Color(colorR2,colorG2,colorB2));
			else
				setBackground(new Color(colorR1,colorG1,colorB1));
			
			if(isSelected){
				setForeground(Color.white);
				setBackground(new Color(rowSelection,rowGSelection,rowBSelection));
			}
			
			setForeground(Color.black);
			setSelected( ((Boolean)value).booleanValue() );
			setEnabled(true);
			return this;
		}}

	/**
	 * Strategy class listen to the select all or clear all check box and take the appropriate action.
	 * 
	 */
	private class SelectAllClearAllCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent theItemEvent) {
			JCheckBox checkBox=null;
			JCheckBox tempCheckBox=null;
			checkBox = (JCheckBox)theItemEvent.getSource();
			int size = itsProfileCheckBoxList.getModel().getSize(); //Total number of items in this jlist
			
			//If this box is selected, then select all the item in this list.
			if (checkBox.isSelected()) {
				MSGBundle.getValue("ONLY");
				MSGBundle.getValue("SELECT_MAX_MS_PROFILE_MSG_2");
				String okLabel = PApplication.APP_TITLE;
				
					for (int i = 0; i < size; i++) {
						tempCheckBox = (JCheckBox) itsProfileCheckBoxList
						.getModel().getElementAt(i);
					if (!tempCheckBox.isSelected())
						tempCheckBox.setSelected(true);
					}	
				} else {
				//If this check box is unselected, then unselect all the items in this list.
				for (int i = 0; i < size; i++) {
					tempCheckBox = (JCheckBox) itsProfileCheckBoxList
							.getModel().getElementAt(i);
					if (tempCheckBox.isEnabled() && tempCheckBox.isSelected())
						tempCheckBox.setSelected(false);
				}
			}
			
			itsProfileCheckBoxScrollPane.repaint(); //Redraw the Scroll Pane
		}}
	
	public String getExperimentName(){
		return itsExperimentNameTextField.getText().trim();
	}
	
	//Display the rejected scans names in log window
	private void showMsgLog(Map rejectedScanNameMap){
		String msg = new String();
		String fileNameString = new String();
	
			Iterator<String> iterator = rejectedScanNameMap.keySet().iterator();
	
			while(iterator.hasNext()){
				String fileName = iterator.next();
				String profileListStr = rejectedScanNameMap.get(fileName).toString();
				profileListStr = profileListStr.substring(1, profileListStr.length()-1);
	            fileNameString += "\n" +fileName+" : "+ profileListStr;
			}
		
		fileNameString.trim();
		
		ViewLog viewLog = new ViewLog(itsTopFrame);
		PApplication.itsMessageDoc.clear();
	
		msg = MSGBundle.getValue("ERROR_ADDING_PROFILES") + "\n"
			+ fileNameString + "\n"
			+ MSGBundle.getValue("LIPID_QUANTITATION_SCAN_NOT_ADDED");
		
		PApplication.itsMessageDoc.insertNormalMsg(msg);
		viewLog.showLog(false);
	}
	
	// Create the vector of file names
	private void createFileNamesVector() {
		List resultList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getListOfUniqueParentName(selectedProfileTypeRadioButtonName,(String)selectedParentFileNameList.get(0));
		List disabledFileNameList = (List)parentFileNameAndListOfDisabledChildMap.get(selectedParentFileNameList.get(0));
		
		Vector fileNameVector = (Vector) resultList.get(0);
		
		fileNamesCheckBoxVector = new Vector();
		String fileName = "";
		JCheckBox fileNameCheckBox = null;
		int listSize = fileNameVector.size();
		
		if(disabledFileNameList==null)
			disabledFileNameList = new LinkedList();
		
		//Create a vector of file names.
		disabledFileNameCount=0;
		for (int i = 0; i < listSize; i++) {
			fileName = (String) fileNameVector.get(i);
			fileNameCheckBox = new JCheckBox(fileName);
			fileNameCheckBox.setName(fileName);
			// The mnemonic stores the file's list index, which the listener records in
			// selectedFileNameAndIndexMap.
			fileNameCheckBox.setMnemonic(i);
			
			if(disabledFileNameList.contains(fileName)){
				disabledFileNameCount++;
				fileNameCheckBox.setEnabled(false);
				fileNameCheckBox.setSelected(true);
			}
				
			// The listener is attached after the disabled and checked state is set, so building
			// the list fires no selection events.
			fileNameCheckBox.addItemListener(fileNameCheckBoxListener);
			fileNamesCheckBoxVector.add(fileNameCheckBox);
		}

		fileNameCheckBoxList.setListData(fileNamesCheckBoxVector); //Update the display with the list of file names
        
		fileNameAndTotalChildCountMap = (Map)resultList.get(1);
	    parentFileNameAndListOfChildMap = (Map)resultList.get(2);

	}
	
	/**
	 * Listens to the item state change events of the file name check boxes.
	 * 
	 */
	private class FileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			
			JCheckBox fileNameCheckBox = null;
			fileNameCheckBox = (JCheckBox) itemEvent.getSource();
			
			if (fileNameCheckBox.isEnabled() && fileNameCheckBox.isSelected()) { //If this check box is selected, then add the file name to the selected file name list
				selectedFileNameList.add(fileNameCheckBox.getName()); //Add the selected file name to the selected file name list
				selectedFileNameAndIndexMap.put(fileNameCheckBox.getName(), fileNameCheckBox.getMnemonic()); //Add the selected file name and its index in fileNamesCheckBoxVector to selectedFileNameAndIndexMap
				itsAddButton.setEnabled(true);
			} else { //If the check box is unselected, then remove the file name from the selected file name list
				selectedFileNameList.remove(fileNameCheckBox.getName()); 
				
				// Add stays enabled while any file is checked or several parents are selected,
				// since Add can work on whole parents.
				if(selectedFileNameList.size()<=0 && selectedParentFileNameList.size()<=1)
					itsAddButton.setEnabled(false);
				else
					itsAddButton.setEnabled(true);
			}
			
			if (selectedFileNameList.size() > 1 || selectedFileNameList.size()==0) {
				//Clear the list of profile names
				itsProfileNamesCheckBoxVector = new Vector();
				itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
				itsSelectedProfileNameAndIndexMap.clear();
				itsSelectAllClearAllCheckBox.setEnabled(false);
				itsSelectAllClearAllCheckBox.setSelected(false);
			} else if (isToUpdateProfileNameCheckBoxList
					&& selectedFileNameList.size() == 1) {
				//Load the profile names while a progress dialog is shown
				final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
						MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));

				// The Thread is never started; invokeLater calls its run on the event dispatch
				// thread, where the scans are loaded into the list.
				final Thread loadingScansThread = new Thread() {
					@Override
					public void run() {

						itsSelectedProfileNameAndIndexMap.clear();
						
						itsSelectAllClearAllCheckBox.setEnabled(true);
						itsSelectAllClearAllCheckBox.setSelected(false);

						createProfileNamesVector((String)selectedFileNameList.get(0));
						itsProfileCheckBoxList
								.setListData(itsProfileNamesCheckBoxVector);
						
						// When the load comes from the parent select-all, no progress dialog is
						// shown, so there is none to close.
						if(!isSelectAllClearAllParentFileNameCheckBoxClicked)
							slProgressBarDlg.dispose();
						
					}
				};
				SwingUtilities.invokeLater(loadingScansThread);

				if(!isSelectAllClearAllParentFileNameCheckBoxClicked){
					slProgressBarDlg.showSLProgressBarDlg();
					//Disable the stop and close buttons of the progress dialog
					slProgressBarDlg.disableStopOrCloseButton();
				}
				
				isSelectAllClearAllParentFileNameCheckBoxClicked = false;
			}
		}}

	/**
	 * Acts only while the box is enabled. It allows the chained scan load only when exactly one
	 * file can be selected; otherwise checking files one by one would reload the scan list each
	 * time. Example: 5 files with 4 used up leaves 1, so its scans load.
	 */
	private class SelectAllClearAllFileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			JCheckBox selectAllCheckBox = null;
			JCheckBox tempCheckBox = null;
			selectAllCheckBox = (JCheckBox) itemEvent.getSource();
			int size = fileNameCheckBoxList.getModel().getSize();

				//If this box is selected, then select all the item in this list.
				if (selectAllCheckBox.isEnabled()){
					
				if (selectAllCheckBox.isSelected()) 
				{
					if(size - disabledFileNameCount == 1)
						isToUpdateProfileNameCheckBoxList = true;
					else
						isToUpdateProfileNameCheckBoxList = false;
					
					for (int i = 0; i < size; i++) {
						tempCheckBox = (JCheckBox) fileNameCheckBoxList
								.getModel().getElementAt(i);
						if (!tempCheckBox.isSelected())
							tempCheckBox.setSelected(true);
					}
				} else {
					isToUpdateProfileNameCheckBoxList = false;
					//If this check box is unselected, then unselect all the items in this list.
					for (int i = 0; i < size; i++) {
						tempCheckBox = (JCheckBox) fileNameCheckBoxList
								.getModel().getElementAt(i);
						if (tempCheckBox.isEnabled() && tempCheckBox.isSelected())
							tempCheckBox.setSelected(false);
					}
				}
			}		

			// Restored after every event so single-file clicks load scans again.
			isToUpdateProfileNameCheckBoxList = true;
			
			fileCheckBoxScrollPane.repaint(); //Redraw the Scroll Pane
			itsProfileCheckBoxScrollPane.repaint();//Redraw the Scroll Pane
		}}
	
	// Create the vector of parent file names
	private void createParentFileNamesVector() {
		
		Set fileNameSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getUniqueFileNameSet(selectedProfileTypeRadioButtonName);
		
		Vector fileNameWithCheckBoxVector = new Vector();
		
		String fileName = "";
		
		JCheckBox fileNameCheckBox = null;
		
		int listSize = fileNameSet.size();
		
		int k = -1;
	
		//Create a vector of file names.
		for (Iterator<String> fileNameSetIterator =fileNameSet.iterator();fileNameSetIterator.hasNext();){
			fileName = fileNameSetIterator.next();
			fileNameCheckBox = new JCheckBox(fileName);
			fileNameCheckBox.setName(fileName);
			k = k+1;
			fileNameCheckBox.setMnemonic(k);
			
			fileNameCheckBox.addItemListener(parentFileNameCheckBoxListener);
			fileNameWithCheckBoxVector.add(fileNameCheckBox);
		}

		parentFileNameCheckBoxList.setListData(fileNameWithCheckBoxVector); //Update the display with the list of file names
		
		//Select the first check box by default.
		fileNameCheckBox = (JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(0);
		fileNameCheckBox.setSelected(true);
	}
	
	/**
	 * Keeps selectedParentFileNameList in step with the parent boxes. Zero or several parents
	 * empty the file and scan lists, and Add stays enabled when any parent is checked. Exactly one
	 * parent loads its files and checks the first file, which loads that file's scans.
	 */
	private class ParentFileNameCheckBoxListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent itemEvent) {
			
			JCheckBox fileNameCheckBox = null;
			fileNameCheckBox = (JCheckBox) itemEvent.getSource();
			
			if (fileNameCheckBox.isEnabled() && fileNameCheckBox.isSelected()) { //If this check box is selected, then add the file name to the selected file name list
				selectedParentFileNameList.add(fileNameCheckBox.getName()); //Add the selected file name to the selected file name list
				selectedParentFileNameAndIndexMap.put(fileNameCheckBox.getName(), fileNameCheckBox.getMnemonic()); //Add the selected file name and its index to selectedParentFileNameAndIndexMap
			} else { //If the check box is unselected, then remove the file name from the selected file name list
				selectedParentFileNameList.remove(fileNameCheckBox.getName()); 
			}
			
			if (selectedParentFileNameList.size() > 1 || selectedParentFileNameList.size()==0) {
				//Clear the list of profile names
				selectedFileNameList.clear();
				selectedFileNameAndIndexMap.clear();
				selectAllClearAllFileNameCheckBox.setEnabled(false);
				selectAllClearAllFileNameCheckBox.setSelected(false);
				itsSelectAllClearAllCheckBox.setEnabled(false);
				itsSelectAllClearAllCheckBox.setSelected(false);
				
				//Clear the list of File names
				fileNamesCheckBoxVector = new Vector();
				fileNameCheckBoxList.setListData(fileNamesCheckBoxVector);
				itsProfileNamesCheckBoxVector = new Vector();
				itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
				itsSelectedProfileNameAndIndexMap.clear();
				
				if(selectedParentFileNameList.size()==0)
					itsAddButton.setEnabled(false);
				else
					itsAddButton.setEnabled(true);
				
			} else if (isToUpdateFileNameCheckBoxList
					&& selectedParentFileNameList.size()==1) {				

				//Load the file names while a progress dialog is shown
				final SLProgressBarDlg slProgressBarDlg = new SLProgressBarDlg(
						itsTopFrame, MenuBundle.getValue("LAUNCHING_TITLE"),
						MSGBundle.getValue("LOADING_DATA_TITLE_MSG"));

				final Thread loadingScansThread = new Thread() {
					@Override
					public void run() {

						selectedFileNameList.clear();
						itsSelectedProfileNameAndIndexMap.clear();
						
						selectAllClearAllFileNameCheckBox.setEnabled(true);

						createFileNamesVector();
						 
						slProgressBarDlg.dispose();
					}
				};
				// As with the file listener, only the Thread's run is used, on the event dispatch
				// thread.
				SwingUtilities.invokeLater(loadingScansThread);

				slProgressBarDlg.showSLProgressBarDlg();

				//Disable the stop and close buttons of the progress dialog
				slProgressBarDlg.disableStopOrCloseButton();
				
				//Select the first check box by default.
				JCheckBox fileNameCbox = (JCheckBox) fileNameCheckBoxList.getModel().getElementAt(0);
				fileNameCbox.setSelected(true);
				
				if(selectedFileNameList.size() > 0)
					itsAddButton.setEnabled(true);
				else
					itsAddButton.setEnabled(false);
			
			}
		}} //key=replicate group number, value=index of first row of profiles belonging to this replicate group

	//listener to listen select all clear all parent file name check box
	private class SelectAllClearAllParentFileNameCheckBoxListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent itemEvent)
		{
			JCheckBox parentFileNameSelectAllClearAllCheckBoxL = (JCheckBox) itemEvent.getSource();
      int sizeL = parentFileNameCheckBoxList.getModel().getSize();
			if(parentFileNameSelectAllClearAllCheckBoxL.isEnabled())
			{
        if(parentFileNameSelectAllClearAllCheckBoxL.isSelected())
        {
          //only one selectable parent file name: let the file name list be updated
          if((sizeL - disabledParentFileNameCount) == 1)
          {
            isToUpdateFileNameCheckBoxList = true;
            isSelectAllClearAllParentFileNameCheckBoxClicked = true;
          }
          else
          {
            isToUpdateFileNameCheckBoxList = false;
            isSelectAllClearAllParentFileNameCheckBoxClicked = false;
          }
          //select all parent file names
          for (int i = 0; i < sizeL; i++)
          {
            JCheckBox tempCheckBoxL = (JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(i); 
            if(!tempCheckBoxL.isSelected())
              tempCheckBoxL.setSelected(true);
          }
        }
        else
        {
          isToUpdateFileNameCheckBoxList = false;
          isSelectAllClearAllParentFileNameCheckBoxClicked = false;
          //deselect all enabled parent file names
          for (int i = 0; i < sizeL; i++)
          {
            JCheckBox tempCheckBoxL = (JCheckBox) parentFileNameCheckBoxList.getModel().getElementAt(i); 
            if(tempCheckBoxL.isEnabled() && tempCheckBoxL.isSelected())
              tempCheckBoxL.setSelected(false);
          }
        }
			}
      // Restored after every event so single-parent clicks load files again.
      isToUpdateFileNameCheckBoxList = true;  
      parentFileCheckBoxScrollPane.repaint();
      fileCheckBoxScrollPane.repaint();
      itsProfileCheckBoxScrollPane.repaint();
      parentFileCheckBoxScrollPane.revalidate();
      fileCheckBoxScrollPane.revalidate();
      itsProfileCheckBoxScrollPane.revalidate();
		}}

  /**
   * Rebuilds the file and scan lists after Add or Remove from the current parent selection.
   * Several parents clear both lists and leave Add enabled. One parent reloads its files, checking
   * the first one, which reloads its scans through the file listener. No parent disables Add.
   */
  private void updateFileNameProfileNameCheckBoxPanel()
  {
    if(selectedParentFileNameList.size() > 1)
    {
      
      selectedFileNameList.clear();
      selectedFileNameAndIndexMap.clear();
      fileNamesCheckBoxVector = new Vector<String>();
      fileNameCheckBoxList.setListData(fileNamesCheckBoxVector);
      itsProfileNamesCheckBoxVector = new Vector<String>();
      
      itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
      itsSelectedProfileNameAndIndexMap.clear();
      itsSelectAllClearAllCheckBox.setEnabled(false);
      selectAllClearAllFileNameCheckBox.setEnabled(false);
      selectAllClearAllFileNameCheckBox.setSelected(false);
      selectAllClearAllParentFileNameCheckBox.setEnabled(true);
      itsAddButton.setEnabled(true);
    }
    else if(selectedParentFileNameList.size() == 1)
    {
      selectedFileNameList.clear();
      itsProfileNamesCheckBoxVector = new Vector<String>();
      selectAllClearAllFileNameCheckBox.setSelected(false);
      itsSelectAllClearAllCheckBox.setSelected(false);
      selectAllClearAllFileNameCheckBox.setEnabled(true);
      createFileNamesVector();
      itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
      ((JCheckBox)fileNameCheckBoxList.getModel().getElementAt(0)).setSelected(true);
      if(selectedFileNameList.size()<=0 && selectedParentFileNameList.size()<=1)
      {
        itsAddButton.setEnabled(false);
      }
      else
      {
        itsAddButton.setEnabled(true);
      }
      if(itsProfileCheckBoxList.getModel().getSize() > 0)
        itsSelectAllClearAllCheckBox.setEnabled(true);
      else
        itsSelectAllClearAllCheckBox.setEnabled(false);
      itsSelectedProfileNameAndIndexMap.clear();
    }
    else
    {
      selectAllClearAllFileNameCheckBox.setSelected(false);
      itsSelectAllClearAllCheckBox.setSelected(false);
      itsAddButton.setEnabled(false);
    }
  }
  
	/**
	 * Joins the database names chosen in the map dialog as quoted, comma-separated text. Example:
	 * db1 and db2 give "'db1', 'db2', " and, after cutting at the last comma, "'db1', 'db2'". A
	 * null or empty list gives the empty string.
	 */
	private String getDatabaseNames()
	{
		String databaseNamesStringL = "";
    ArrayList<String> dbNameListL = lipidQuantitationMapTargetMassParameters.getDatabaseNamesList();
		if((dbNameListL!=null)&& dbNameListL.size() > 0)
		{
			for(int k=0;k<dbNameListL.size();k++)
			{
				databaseNamesStringL = databaseNamesStringL+"'"+dbNameListL.get(k)+"', ";
			}
			if(databaseNamesStringL.contains(","))
			{
				databaseNamesStringL = databaseNamesStringL.substring(0,databaseNamesStringL.lastIndexOf(','));
			}
			return databaseNamesStringL;
		}
		else
			return databaseNamesStringL;
	}
  
  /**
   * For each group number, starts at the group's first row from replicateGnoAndFirstRowIndexMap
   * and walks down while the group number matches, setting the select cell. The counter moves only
   * for rows whose state actually changes. Example: group 2 starting at row 3 with rows 3 and 4
   * stops at row 5 of group 3; any failure, such as a group missing from the map, is only printed.
   */
  private void checkOrUncheckAssociatedGroups(List associatedGNoList, boolean isCheckedOrUnchecked)
  {
    int associatedGroupFirstRowNoL = -1;
    int groupNoL = -1;
    int replicateGroupNoColIndexL = 11;
    int selectColIndexL = 0;
    try
    {
      int totalRowCountL = itsSelectedProfileTable.getModel().getRowCount();
      for(int i=0; i<associatedGNoList.size(); i++)
      {
        groupNoL = (Integer) associatedGNoList.get(i);
        associatedGroupFirstRowNoL = (Integer) replicateGnoAndFirstRowIndexMap.get(groupNoL);
        while(associatedGroupFirstRowNoL < totalRowCountL)
        {
          if(groupNoL != ((Integer) itsSelectedProfileTable.getModel().getValueAt(associatedGroupFirstRowNoL, replicateGroupNoColIndexL)).intValue())
            break;
          if(isCheckedOrUnchecked && !((Boolean)itsSelectedProfileTable.getModel().getValueAt(associatedGroupFirstRowNoL, selectColIndexL)))
            itsSelectedRowCountForProcessing ++;
          else if(!isCheckedOrUnchecked && ((Boolean)itsSelectedProfileTable.getModel().getValueAt(associatedGroupFirstRowNoL, selectColIndexL)))
            itsSelectedRowCountForProcessing --;
          itsSelectedProfileTable.getModel().setValueAt(isCheckedOrUnchecked, associatedGroupFirstRowNoL, selectColIndexL);
          ++associatedGroupFirstRowNoL;
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    
  }}
