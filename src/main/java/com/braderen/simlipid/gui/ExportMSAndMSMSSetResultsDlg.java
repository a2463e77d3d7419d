/*
 * Builds a modal export dialog in which the user pairs profiles (or scans of profiles) into sets,
 * picks which MS or MS/MS result columns to export, and chooses an output file and format. The
 * profile detail lists passed in are grouped by initProfileNamesData into a name vector and a
 * name-to-scans map for each level. The profile and scan combo boxes are filled from these, and
 * the Add button turns the current choice into a table row that carries hidden profile numbers.
 * When OK is accepted, setValues copies the check boxes, file type and path into the shared
 * ExportResultsParameters and turns each table row into an ExportMSAndMSMSSetData. The caller then
 * reads the results through the public getters.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.ExportMSAndMSMSSetData;
import com.braderen.simlipid.data.ExportResultsParameters;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.ProfileData;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Export MS and MS/MS Set results Dialog
 */
public class ExportMSAndMSMSSetResultsDlg extends PAbstractDlg 
{
	/**
	 * Top Frame object variable
	 */
	private TopFrame itsTopFrame; 
	
	/**
	 * This radio button is used for selecting MS data
	 */
	private JRadioButton itsMSDataRadioButton;
	
	/**
	 * This radio button is used for selecting MSMS data
	 */
	private JRadioButton itsMSMSDataRadioButton;
	
	/**
	 * This combo box is used for selecting the file extension type
	 */
	private PComboBox itsFileExtensionComboBox;
	
	/**
	 * This combo box is used for selecting the first profile of a set
	 */
	private PComboBox itsSelectedProfileOneComboBx;
	
	/**
	 * This combo box is used for selecting the second profile of a set
	 */
	private PComboBox itsSelectedProfileTwoComboBx;
	
	/**
	 * This combo box is used for selecting the scans of the first profile
	 */
	private PComboBox itsSelectedProfileOneScanComboBx;
	
	/**
	 * This combo box is used for selecting the scans of the second profile
	 */
	private PComboBox itsSelectedProfileTwoScanComboBx;
	
	/**
	 * This button is used to add the selected profile set
	 */
	private JButton itsAddButton;
	
	/**
	 * This button is used to remove the selected profile sets
	 */
	private JButton itsRemoveButton;
	
	/**
	 * Text field is used to input the file path
	 */
	private JTextField itsFileChooserTextField; 
	
	/**
	 * This table is used to display the added profile sets
	 */
	private JTable itsSelectedProfileSetTable;
	
	/**
	 * DefaultTable Model object is used for storing the added profile sets
	 */
	private PDefaultTableModel itsDefaultTableModel;
	
	/**
	 * This label is used to display the number of added sets
	 */
	private JLabel itsSetsAddedLabel;
	
	/**
	 * MBYZ coloumn
	 */
	private JCheckBox itsMSMBYZCheckBox;
	
	/**
	 * Delta Mass coloumn
	 */
	private JCheckBox itsMSDeltaMassCheckBox;
	
	/**
	 * Intensity coloumn
	 */
	private JCheckBox itsMSIntensityCheckBox;
	
	/**
	 * Ion Type coloumn
	 */
	private JCheckBox itsMSIonTypeCheckBox;
	
	/**
	 * Retention Time coloumn
	 */
	private JCheckBox itsMSRetentionTimeChkBox;
	/**
	 * Drift Time coloumn
	 */
	private JCheckBox itsMSDriftTimeChkBox;
	
	/**
	 * View Lipid Structure Coloumn
	 */
	private JCheckBox itsMSLipidStructureChkBx;
	
	/**
	 * Abbreviation Coloumn
	 */
	private JCheckBox itsMSAbbreviationChkBox;
	
	/**
	 * Category Coloumn
	 */
	private JCheckBox itsMSCategoryChkBox;
	
	/**
	 * Carbon Double Bond Coloumn
	 */
	private JCheckBox itsMSCarbonDoubleBondChkBox;
	
	/**
	 * Experimental MZ Coloumn
	 */
	private JCheckBox itsMSMSExperimentalMZChkBx;
	
	/**
	 * MSMS Delta Mass Coloumn
	 */
	private JCheckBox itsMSMSDeltaMassChkBox;
	
	/**
	 * MSMS Lipid Score Coloumn
	 */
	private JCheckBox itsMSMSLipidScoreChkBox;
	
	/**
	 * View Lipid Structure Coloumn
	 */
	private JCheckBox itsMSMSLipidStructureChkBx;
	
	/**
	 * Lipid Rank Coloumn
	 */
	private JCheckBox itsMSMSLipidRankCheckBox;
	
	/**
	 * Theoritical MZ Coloumn
	 */
	private JCheckBox itsMSMSTheoreticalMZChkBox;
	
	/**
	 * Carbon Double Bond Coloumn
	 */
	private JCheckBox itsMSMSCarbonDoubleBondChkBox;
	
	/**
	 * This tabbed pane holds the MS and MS/MS lipid option tabs
	 */
	private JTabbedPane itsTabbedPane;
	
	/**
	 * It is used to store the type of file extension
	 */
	private String itsFileExtension;
	
	/**
	 *  It is used to store the Help index
	 */
	private String itsHelpIndex = "";
	
	/**
	 * Object variable used to store List of MS Profile Details
	 */
	private List itsMSProfileDetailsList;
	
	/**
	 * Object variable used to store List of MSMS Profile Details
	 */
	private List itsMSMSProfileDetailsList;
	
	/**
	 * Object variable used to store List of Selected Sets Data Object
	 */
	private List itsSelectedSetsDataObjectList;
	
	/**
	 * Object variable to store MS Profile Name Scans
	 */
	private Map itsMSProfileNameScansMap;
	
	/**
	 * Object variable to store MSMS Profile Name Scans
	 */
	private Map itsMSMSProfileNameScansMap;

	/**
	 * Instance used to create Report File
	 */
	private File itsSelFile;
	
	/**
	 * ExportResultsParameters object variable
	 */
	private ExportResultsParameters itsExportSearchResultsParam;
	
	/**
	 * Object variable used to store MS Profiles Name Vector
	 */
	private Vector itsMSProfilesNameVector;
	
	/**
	 * Object variable used to store MSMS Profiles Name Vector
	 */
	private Vector itsMSMSProfilesNameVector;
	
	/**
	 * Height of the text field, combo boxes and buttons
	 */
	private final int TXT_COMBO_BTN_HEIGHT = 20;
	/**
	 * Check box for the MS name option; it has no mnemonic, and its state is stored through
	 * setMsNameWithoutDb in setValues and restored from getIsMsNameWithoutDb.
	 */
	private JCheckBox msNameWithoutDbCheckBox;
	/**
	 * Check box for the MS short name option; like the name box, it is restored from the
	 * parameters at start-up and is set and cleared by the MS Select All and Clear All buttons.
	 */
	private JCheckBox msShortNameCheckBox;
	
	/**
	 * Class constructor.
	 * 
	 * @param theTopFrame reference of top frame
	 * @param theMSProfileDetailsList list containing MS details
	 * @param theMSMSProfileDetailsList list containing MSMS details
	 * @param theHelpFileIndex variable of help index
	 * @param theExportSearchResultsParam reference of ExportResultsParameters
	 */
	public ExportMSAndMSMSSetResultsDlg(TopFrame theTopFrame, List theMSProfileDetailsList, 
										List theMSMSProfileDetailsList, String theHelpFileIndex, 
										ExportResultsParameters theExportSearchResultsParam)
	{
		// The title comes from the menu bundle. Everything after this call depends on the lists
		// and parameters kept in the fields below.
		super(theTopFrame, MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS_DLG_TITLE"));
		itsTopFrame = theTopFrame;
		itsMSProfileDetailsList = theMSProfileDetailsList;
		itsMSMSProfileDetailsList = theMSMSProfileDetailsList;
		itsHelpIndex = theHelpFileIndex;
		// The extension has to be set before initialiseComponents runs, because the default output
		// path built there ends with this value.
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		itsExportSearchResultsParam = theExportSearchResultsParam;
		// Components are created before setLayout places them into panels, and pack sizes the
		// dialog only after both steps have finished.
		initialiseComponents();
		setLayout();
		pack();
	}

	/**
	 * Initialise dialog's GUI components
	 */
	public void initialiseComponents() 
	{
		// The base class setup runs first. The inherited button listener and the OK, Cancel and
		// Help buttons used later in this class are not declared here.
		super.initializeComponents();
		itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
		itsMSDataRadioButton.setMnemonic('M');
		
		itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
		itsMSMSDataRadioButton.setMnemonic('D');
		
		// Grouping the two radio buttons makes MS and MS/MS data mutually exclusive, so the
		// profile combos always show one level's profiles.
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsMSDataRadioButton);
		aButtonGroup.add(itsMSMSDataRadioButton);
		
		// A level with no profiles cannot be chosen. Its radio button stays disabled, so its
		// listener, which reads that level's name vector, cannot be triggered by the user.
		if(itsMSProfileDetailsList.size() != 0)
			itsMSDataRadioButton.setEnabled(true);
		else
			itsMSDataRadioButton.setEnabled(false);
		if(itsMSMSProfileDetailsList.size() != 0)
			itsMSMSDataRadioButton.setEnabled(true);
		else
			itsMSMSDataRadioButton.setEnabled(false);

		// MS is preferred when it has profiles. Otherwise MS/MS is selected, and this choice
		// decides which name vector fills the profile combos below.
		if(itsMSProfileDetailsList.size() != 0)
			itsMSDataRadioButton.setSelected(true);
		else
			itsMSMSDataRadioButton.setSelected(true);
		
		// Add stays disabled until both profile combos show a real profile rather than the
		// placeholder entry; the profile combo listeners switch it on and off.
		itsAddButton = new JButton(MenuBundle.getValue("ADD_LBL"));
		itsAddButton.setMnemonic('A');
		// The action command equals the visible label, and actions() tells the buttons apart by
		// comparing against the same bundle text.
		itsAddButton.setActionCommand(MenuBundle.getValue("ADD_LBL"));
		itsAddButton.setEnabled(false);
		
		itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE_LBL"));
		itsRemoveButton.setMnemonic('R');
		itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE_LBL"));
		// Remove is switched on only by the table selection listener, when at least one row is
		// selected.
		itsRemoveButton.setEnabled(false);
		
		itsAddButton.setPreferredSize(new Dimension(73, TXT_COMBO_BTN_HEIGHT));
		itsRemoveButton.setPreferredSize(new Dimension(73, TXT_COMBO_BTN_HEIGHT));
		
		// Both buttons go to the shared inherited listener, which passes the event on to
		// actions().
		itsAddButton.addActionListener(itsBtnListener);
		itsRemoveButton.addActionListener(itsBtnListener);
		
		// The combo shows format labels, not extensions. The listener below maps each label to an
		// extension, and setValues stores the chosen label.
		String aFileExtensionArray[] = { MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT"), MenuBundle.getValue("HTML_LABEL")};
		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		// Changing the format updates itsFileExtension, swaps the extension on the path shown, and
		// decides whether the lipid structure options can be used.
		itsFileExtensionComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String aFilePath = itsFileChooserTextField.getText();
				// For Excel and CSV both lipid structure boxes are disabled and cleared, so a
				// structure column can only be requested for the HTML format.
				if ((itsFileExtensionComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) 
				{
					itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
					itsMSLipidStructureChkBx.setEnabled(false);
					itsMSLipidStructureChkBx.setSelected(false);
					itsMSMSLipidStructureChkBx.setEnabled(false);
					itsMSMSLipidStructureChkBx.setSelected(false);
				}
				else if ((itsFileExtensionComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) 
				{
					itsFileExtension = MenuBundle.getValue("DOT_CSV");					
					itsMSLipidStructureChkBx.setEnabled(false);
					itsMSLipidStructureChkBx.setSelected(false);
					itsMSMSLipidStructureChkBx.setEnabled(false);
					itsMSMSLipidStructureChkBx.setSelected(false);
				} 
				else 
				{
					// HTML re-enables the structure boxes but leaves them unchecked, so the user
					// has to tick them again after switching back from another format.
					itsFileExtension = MenuBundle.getValue("DOT_HTML"); 
					itsMSLipidStructureChkBx.setEnabled(true);
					itsMSMSLipidStructureChkBx.setEnabled(true);
				}
				// The path is cut just before the last occurrence of the DOT text and the new
				// extension is appended. A path without that text keeps its full value and gets
				// the extension added.
				if (aFilePath.contains(MenuBundle.getValue("DOT")))
					aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
				itsFileChooserTextField.setText(aFilePath + itsFileExtension);
			}
		});

		// The path field is disabled, so its text changes only through Browse, the format listener
		// or the start-up code. The black disabled text colour keeps the path readable.
		itsFileChooserTextField = new JTextField();
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		itsFileChooserTextField.disable();
		itsFileChooserTextField.setPreferredSize(new Dimension(225, TXT_COMBO_BTN_HEIGHT));
		itsFileChooserTextField.setMinimumSize(new Dimension(225, TXT_COMBO_BTN_HEIGHT));

		// The m/z box is disabled and is checked in setMSLipidOptionsInitialValues. As a result,
		// the MS m/z flag saved by setValues is true.
		itsMSMBYZCheckBox = new JCheckBox(MenuBundle.getValue("M_BY_Z")); 
	    itsMSMBYZCheckBox.setMnemonic('Z');
	    itsMSMBYZCheckBox.setEnabled(false);
		itsMSDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
		itsMSDeltaMassCheckBox.setMnemonic('E');
		itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
		itsMSIntensityCheckBox.setMnemonic('I');
		itsMSIonTypeCheckBox = new JCheckBox(MenuBundle.getValue("ION_TYPE"));
		itsMSIonTypeCheckBox.setMnemonic('O');
		itsMSRetentionTimeChkBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME"));
		itsMSRetentionTimeChkBox.setMnemonic('T');
		itsMSDriftTimeChkBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"));
		itsMSDriftTimeChkBox.setMnemonic('F');
		itsMSLipidStructureChkBx = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")); 
		itsMSLipidStructureChkBx.setMnemonic('C');
		itsMSAbbreviationChkBox = new JCheckBox(MenuBundle.getValue("ABBR"));
		itsMSAbbreviationChkBox.setMnemonic('V');
		
		// These two boxes are created without mnemonics, unlike the other MS options.
		msNameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
		msShortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));
		
		itsMSCategoryChkBox = new JCheckBox(MenuBundle.getValue("LIPID_CAT"));
		itsMSCategoryChkBox.setMnemonic('G');
		itsMSCarbonDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		itsMSCarbonDoubleBondChkBox.setMnemonic('N');
		// Experimental m/z is disabled and is checked in setMSMSLipidOptionsInitialValues, so it
		// is always part of an MS/MS export.
		itsMSMSExperimentalMZChkBx = new JCheckBox(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		itsMSMSExperimentalMZChkBx.setMnemonic('X');
		itsMSMSExperimentalMZChkBx.setEnabled(false);
		itsMSMSDeltaMassChkBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
		itsMSMSDeltaMassChkBox.setMnemonic('E');
		itsMSMSLipidScoreChkBox = new JCheckBox(MenuBundle.getValue("LIPID_SCORE_LABEL"));
		itsMSMSLipidScoreChkBox.setMnemonic('O');
		itsMSMSLipidStructureChkBx = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE")); 
		itsMSMSLipidStructureChkBx.setMnemonic('U');
		itsMSMSLipidRankCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_RANK_LABEL"));
		itsMSMSLipidRankCheckBox.setMnemonic('K');
		itsMSMSTheoreticalMZChkBox = new JCheckBox(MenuBundle.getValue("THEORETICAL_MBYZ"));
		itsMSMSTheoreticalMZChkBox.setMnemonic('Z');
		itsMSMSCarbonDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		itsMSMSCarbonDoubleBondChkBox.setMnemonic('N');
		
		// The label starts with the bundle text and is replaced with the count text each time a
		// set is added or removed.
		itsSetsAddedLabel = new JLabel(MenuBundle.getValue("SET_ADDED"));
		
		// This must run before the profile combos are built, because it creates the name vectors
		// and scan maps that they read.
		initProfileNamesData();
		
		Object aProfileNameArray[] = null;
		// The combos start with the name vector of whichever level the radio buttons selected
		// above.
		if(itsMSDataRadioButton.isSelected())
			aProfileNameArray = itsMSProfilesNameVector.toArray();
		else
			aProfileNameArray = itsMSMSProfilesNameVector.toArray();
		// Both profile combos get the same array, whose first entry is the placeholder added in
		// initProfileNamesData, so neither starts on a real profile.
		itsSelectedProfileOneComboBx = new PComboBox(aProfileNameArray);
		itsSelectedProfileTwoComboBx = new PComboBox(aProfileNameArray);
		itsSelectedProfileOneComboBx.setPreferredSize(new Dimension(90 ,TXT_COMBO_BTN_HEIGHT));
		// The scan combos start empty and disabled. The profile combo listeners fill them when the
		// chosen profile has scans.
		itsSelectedProfileOneScanComboBx = new PComboBox();
		itsSelectedProfileOneScanComboBx.setPreferredSize(new Dimension(90 ,TXT_COMBO_BTN_HEIGHT));
		itsSelectedProfileOneScanComboBx.setEnabled(false);
		itsSelectedProfileTwoComboBx.setPreferredSize(new Dimension(90 ,TXT_COMBO_BTN_HEIGHT));
		itsSelectedProfileTwoScanComboBx = new PComboBox();
		itsSelectedProfileTwoScanComboBx.setPreferredSize(new Dimension(90 ,TXT_COMBO_BTN_HEIGHT));
		itsSelectedProfileTwoScanComboBx.setEnabled(false);
		// The model has five columns: profile one, profile two, MS level, and two untitled columns
		// that hold the profile numbers used by Add and setValues.
		Vector aHeaderVector = new Vector();
		aHeaderVector.add(MenuBundle.getValue("PROFILE_ONE"));		 
		aHeaderVector.add(MenuBundle.getValue("PROFILE_TWO"));
		aHeaderVector.add(MenuBundle.getValue("MSLEVEL"));
		aHeaderVector.add("");
		aHeaderVector.add("");
		
		itsDefaultTableModel = new PDefaultTableModel();
		// The table starts with no rows. Rows are added only by the Add action.
		itsDefaultTableModel.setDataVector(new Vector(), aHeaderVector);
		itsSelectedProfileSetTable = new JTable(itsDefaultTableModel);
		// the profile number columns stay in the model but are hidden from view
		itsSelectedProfileSetTable.removeColumn(itsSelectedProfileSetTable.getColumnModel().getColumn(4));
		// View column 4 is removed before view column 3. Removing 3 first would leave only view
		// columns 0 to 3, so index 4 would no longer exist.
		itsSelectedProfileSetTable.removeColumn(itsSelectedProfileSetTable.getColumnModel().getColumn(3));
		itsSelectedProfileSetTable.getTableHeader().setReorderingAllowed(false);
		// Only the three visible columns get widths, which gives 100, 100 and 60 for profile one,
		// profile two and MS level.
		itsSelectedProfileSetTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		itsSelectedProfileSetTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		itsSelectedProfileSetTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		// Several rows can be selected at once, and the Remove action deletes all of them.
		itsSelectedProfileSetTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION); 
		itsTabbedPane = new JTabbedPane();
		TableCellRenderer aTableCellRenderer = new ProfileSetTableCellRenderer();
		// The renderer is registered for Object, so the shown columns use its fixed row colours.
		itsSelectedProfileSetTable.setDefaultRenderer(Object.class, aTableCellRenderer);
		itsSelectedProfileSetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent theListSelectionEvent)
			{
				// getSelectedRow returns -1 when nothing is selected. Remove follows that, so it
				// is off after rows are removed or when the selection is cleared.
				if(itsSelectedProfileSetTable.getSelectedRow() != -1)
					itsRemoveButton.setEnabled(true);
				else
					itsRemoveButton.setEnabled(false);
			}
		});
		// Switching to MS refills both profile combos with the MS names. Rows already in the table
		// are kept, and their MS level column tells the levels apart.
		itsMSDataRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsSelectedProfileOneComboBx.removeAllItems();
				itsSelectedProfileTwoComboBx.removeAllItems();
				Object aParentName[] = itsMSProfilesNameVector.toArray();
				for(int i =0; i < aParentName.length; i++)
				{
					itsSelectedProfileOneComboBx.addItem(aParentName[i]);
					itsSelectedProfileTwoComboBx.addItem(aParentName[i]);
				}
				// Index 0 is the placeholder, so after a switch the combo listeners disable Add
				// and the scan combos until real profiles are chosen again.
				itsSelectedProfileOneComboBx.setSelectedIndex(0);
				itsSelectedProfileTwoComboBx.setSelectedIndex(0);
			}
		});
		// This is the MS/MS counterpart of the listener above; it uses the MS/MS name vector.
		itsMSMSDataRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsSelectedProfileOneComboBx.removeAllItems();
				itsSelectedProfileTwoComboBx.removeAllItems();
				Object aParentName[] = itsMSMSProfilesNameVector.toArray();
				for(int i =0; i < aParentName.length; i++)
				{
					itsSelectedProfileOneComboBx.addItem(aParentName[i]);
					itsSelectedProfileTwoComboBx.addItem(aParentName[i]);
				}
				itsSelectedProfileOneComboBx.setSelectedIndex(0);
				itsSelectedProfileTwoComboBx.setSelectedIndex(0);
			}
		});

		// Each change of profile one rebuilds its scan combo from the scan map of the current
		// level and updates the Add button.
		itsSelectedProfileOneComboBx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsSelectedProfileOneScanComboBx.removeAllItems();
				Vector aChildVector = new Vector();
				List aChildNameList = null;
				// The map is chosen by the current radio button. The placeholder has no map entry,
				// so the lookup gives null and the scan list stays empty.
				if(itsMSDataRadioButton.isSelected())
					aChildNameList = (ArrayList)itsMSProfileNameScansMap.get(itsSelectedProfileOneComboBx.getSelectedItem());
				else
					aChildNameList = (ArrayList)itsMSMSProfileNameScansMap.get(itsSelectedProfileOneComboBx.getSelectedItem());
				if(aChildNameList != null)
				{
					for(int i = 0; i < aChildNameList.size(); i++)
						aChildVector.add(aChildNameList.get(i));
				}

				Object aChildProfileNameArray[] = aChildVector.toArray();
				// While profile one shows the placeholder, its scans and the Add button are
				// disabled.
				if(itsSelectedProfileOneComboBx.getSelectedItem() != null && itsSelectedProfileOneComboBx.getSelectedItem().equals(MenuBundle.getValue("SELECT_ANY")))
				{
					itsSelectedProfileOneScanComboBx.setEnabled(false);
					itsAddButton.setEnabled(false);
				}
				else
				{
					// Add needs both combos off the placeholder. For example, a real profile one
					// with profile two still on the placeholder leaves Add disabled.
					if(itsSelectedProfileTwoComboBx.getSelectedItem() != null && itsSelectedProfileTwoComboBx.getSelectedItem().equals(MenuBundle.getValue("SELECT_ANY")))
						itsAddButton.setEnabled(false);
					else
						itsAddButton.setEnabled(true);
					
					itsSelectedProfileOneScanComboBx.setEnabled(true);
				}
				// The scan list has the final say. A profile with scans has its combo enabled and
				// set to the first scan, and one without scans has it disabled. The Add action
				// later uses that enabled state to decide how to look up the profile number.
				if(aChildProfileNameArray.length != 0)
				{
					itsSelectedProfileOneScanComboBx.setEnabled(true);
					for(int j = 0; j < aChildProfileNameArray.length; j++)
						itsSelectedProfileOneScanComboBx.addItem(aChildProfileNameArray[j]);
					itsSelectedProfileOneScanComboBx.setSelectedIndex(0);
				}
				else
					itsSelectedProfileOneScanComboBx.setEnabled(false);
			}
		});

		// This mirrors the profile one listener for profile two and its scan combo. It checks
		// profile one's placeholder state before enabling Add.
		itsSelectedProfileTwoComboBx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				itsSelectedProfileTwoScanComboBx.removeAllItems();
				Vector aChildVector = new Vector();
				List aChildNameList = null;
				if(itsMSDataRadioButton.isSelected())
					aChildNameList = (ArrayList)itsMSProfileNameScansMap.get(itsSelectedProfileTwoComboBx.getSelectedItem());
				else
					aChildNameList = (ArrayList)itsMSMSProfileNameScansMap.get(itsSelectedProfileTwoComboBx.getSelectedItem());
				if(aChildNameList != null)
				{
					for(int i = 0; i < aChildNameList.size(); i++)
						aChildVector.add(aChildNameList.get(i));
				}

				Object aChildProfileName[] = aChildVector.toArray();
				if(itsSelectedProfileTwoComboBx.getSelectedItem() != null && itsSelectedProfileTwoComboBx.getSelectedItem().equals(MenuBundle.getValue("SELECT_ANY")))
				{
					itsSelectedProfileTwoScanComboBx.setEnabled(false);
					itsAddButton.setEnabled(false);
				}
				else
				{
					if(itsSelectedProfileOneComboBx.getSelectedItem() != null && itsSelectedProfileOneComboBx.getSelectedItem().equals(MenuBundle.getValue("SELECT_ANY")))
						itsAddButton.setEnabled(false);
					else
						itsAddButton.setEnabled(true);
					
					itsSelectedProfileTwoScanComboBx.setEnabled(true);
				}

				if(aChildProfileName.length != 0)
				{
					itsSelectedProfileTwoScanComboBx.setEnabled(true);
					for(int j = 0; j < aChildProfileName.length; j++)
						itsSelectedProfileTwoScanComboBx.addItem(aChildProfileName[j]);
					itsSelectedProfileTwoScanComboBx.setSelectedIndex(0);
				}
				else
					itsSelectedProfileTwoScanComboBx.setEnabled(false);
			}
		});
		
		// Without saved parameters, a new parameter object supplies the defaults for the check
		// boxes and the empty-path test below.
		if(itsExportSearchResultsParam == null)
			itsExportSearchResultsParam = new ExportResultsParameters();
		
		// The check boxes are restored from the parameters before the path, so a previous export's
		// column choices appear again.
		setMSLipidOptionsInitialValues();
		setMSMSLipidOptionsInitialValues();
		// A saved path is shown together with its saved format label. Otherwise the path is the
		// output folder, the bundle's output name and the current extension, and Excel is
		// selected.
		if(itsExportSearchResultsParam.getFilePath().trim().length() != 0)
		{
			itsFileChooserTextField.setText(itsExportSearchResultsParam.getFilePath());
			// Selecting the format label here lets the format listener, when it runs, set the
			// extension and the state of the structure boxes to match the restored format.
			itsFileExtensionComboBox.setSelectedItem(itsExportSearchResultsParam.getFileExtensionType());
		}
		else
		{
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
			itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
		}		
	}

	/**
	 * This method is used to set the layout of the dialog. It set the location
	 * of the GUI components within dialog
	 */
	protected void setLayout()
	{
		// Browse is not default-capable, so pressing Enter in the dialog does not open the file
		// chooser.
		JButton aFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		aFileChooserBtn.addActionListener(itsBtnListener);
		aFileChooserBtn.setMnemonic('B');
		aFileChooserBtn.setDefaultCapable(false);
		
		// The top panel holds only the two level radio buttons, side by side in one row.
		JPanel aRadioButtonPanel = new JPanel();
		aRadioButtonPanel.setLayout(new GridLayout(1, 2));
		aRadioButtonPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATA_TYPE_TITLED_BORDER")));
		aRadioButtonPanel.add(itsMSDataRadioButton);
		aRadioButtonPanel.add(itsMSMSDataRadioButton);
		
		// The labels carry mnemonics 1 and 2 and point at the profile combos, so the keyboard
		// shortcut moves focus to the matching combo.
		JLabel aSelectProfileOneLabel = new JLabel(MenuBundle.getValue("SELECT_XLS_PROFILE") + " 1:");
		aSelectProfileOneLabel.setDisplayedMnemonic('1');
		aSelectProfileOneLabel.setLabelFor(itsSelectedProfileOneComboBx);
		
		JLabel aSelectProfileTwoLabel = new JLabel(MenuBundle.getValue("SELECT_XLS_PROFILE") + " 2:");
		aSelectProfileTwoLabel.setDisplayedMnemonic('2');
		aSelectProfileTwoLabel.setLabelFor(itsSelectedProfileTwoComboBx);
		
		JLabel aSelectProfileScanOneLabel = new JLabel(MenuBundle.getValue("SCANS"));
		JLabel aSelectProfileScanTwoLabel = new JLabel(MenuBundle.getValue("SCANS"));
		
		JPanel aSelectProfileScanOneSetLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelectProfileScanOneSetLabelPanel.add(aSelectProfileOneLabel);
		// The fixed struts line the text labels up over the profile and scan combos in the rows
		// below; changing combo widths would need new strut values.
		aSelectProfileScanOneSetLabelPanel.add(Box.createHorizontalStrut(26));
		aSelectProfileScanOneSetLabelPanel.add(aSelectProfileScanOneLabel);
		aSelectProfileScanOneSetLabelPanel.add(Box.createHorizontalStrut(143));
		aSelectProfileScanOneSetLabelPanel.add(itsSetsAddedLabel);
		JPanel aProfileScanOneComboBxAddBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileScanOneComboBxAddBtnPanel.add(itsSelectedProfileOneComboBx);
		aProfileScanOneComboBxAddBtnPanel.add(Box.createHorizontalStrut(10));
		aProfileScanOneComboBxAddBtnPanel.add(itsSelectedProfileOneScanComboBx);
		aProfileScanOneComboBxAddBtnPanel.add(Box.createHorizontalStrut(2));
		// The Add button sits on the same row as the profile one combos, and Remove sits on the
		// profile two label row.
		aProfileScanOneComboBxAddBtnPanel.add(itsAddButton);	
		
		JPanel aProfileScanTwoLabelRemoveBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileScanTwoLabelRemoveBtnPanel.add(aSelectProfileTwoLabel);
		aProfileScanTwoLabelRemoveBtnPanel.add(Box.createHorizontalStrut(26));
		aProfileScanTwoLabelRemoveBtnPanel.add(aSelectProfileScanTwoLabel);
		aProfileScanTwoLabelRemoveBtnPanel.add(Box.createHorizontalStrut(56));
		aProfileScanTwoLabelRemoveBtnPanel.add(itsRemoveButton);
		JPanel aProfileScanTwoComboBxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aProfileScanTwoComboBxPanel.add(itsSelectedProfileTwoComboBx);
		aProfileScanTwoComboBxPanel.add(Box.createHorizontalStrut(10));
		aProfileScanTwoComboBxPanel.add(itsSelectedProfileTwoScanComboBx);
		aProfileScanTwoComboBxPanel.add(Box.createHorizontalStrut(5));	
		
		JPanel aProfileComboBoxPanel = new JPanel();
		aProfileComboBoxPanel.setLayout(new BoxLayout(aProfileComboBoxPanel,BoxLayout.Y_AXIS));
		aProfileComboBoxPanel.add(aProfileScanOneComboBxAddBtnPanel);
		aProfileComboBoxPanel.add(aProfileScanTwoLabelRemoveBtnPanel);
		aProfileComboBoxPanel.add(aProfileScanTwoComboBxPanel);
		
		JPanel aProfileSetTablePanel = new JPanel();	
		JScrollPane aScrollPane = new JScrollPane(itsSelectedProfileSetTable);
		// The set table's scroll pane is fixed at 250 by 82 pixels for minimum, preferred and
		// maximum size, so layout changes do not stretch it.
		aScrollPane.setMaximumSize(new Dimension(250,82));
		aScrollPane.setMinimumSize(new Dimension(250,82));
		aScrollPane.setPreferredSize(new Dimension(250,82));
		aProfileSetTablePanel.add(aScrollPane);
		
		JPanel aComboBoxButtonTablePanel = new JPanel();
		aComboBoxButtonTablePanel.setLayout(new BoxLayout(aComboBoxButtonTablePanel,BoxLayout.X_AXIS));
		aComboBoxButtonTablePanel.add(aProfileComboBoxPanel);
		aComboBoxButtonTablePanel.add(aProfileSetTablePanel);
		
		JPanel aSelectSetPanel = new JPanel();
		aSelectSetPanel.setLayout(new BoxLayout(aSelectSetPanel,BoxLayout.Y_AXIS));
		aSelectSetPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DLG_TITLED_BORDER")));
		aSelectSetPanel.add(aSelectProfileScanOneSetLabelPanel);
		aSelectSetPanel.add(aComboBoxButtonTablePanel);

		// The tab titles matter beyond display. actions() compares the selected tab's title with
		// the MS label to decide which options Select All and Clear All change.
		itsTabbedPane.addTab(MenuBundle.getValue("MS_LABEL"), getMSLipidOptionsPanel());
		itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_LABEL"), getMSMSLipidOptionsPanel());
		
		JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
		aFileTypeLabel.setDisplayedMnemonic('Y');
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);
		
		JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));
		
		JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aOutputFileExtensionPanel.add(aFileTypeLabel);
		// The struts in this row and the next line up the format combo and the path field, which
		// is 225 pixels wide.
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(97));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);
		
		JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
		aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(76));
		aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
		aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(79));
		aOutputOptionsExportToFilePanel.add(aFileChooserBtn);
		
		TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
		
		JPanel aOutputOptionsPanel = new JPanel();
		aOutputOptionsPanel.setLayout(new BoxLayout(aOutputOptionsPanel,BoxLayout.Y_AXIS));
		aOutputOptionsPanel.add(aOutputFileExtensionPanel);
		aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel);
		aOutputOptionsPanel.setBorder(aBorder);
		
		// The inherited OK, Cancel and Help buttons are placed on the right, and their events also
		// reach actions().
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		
		// The sections are stacked top to bottom: data type, set selection, option tabs, file
		// options, then buttons.
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel , BoxLayout.Y_AXIS));
		aMainPanel.add(aRadioButtonPanel);
		aMainPanel.add(aSelectSetPanel);
		aMainPanel.add(itsTabbedPane);
		aMainPanel.add(aOutputOptionsPanel);
		aMainPanel.add(aButtonPanel);
		
		add(aMainPanel);
	}
	
	/**
	 * This method is used to store the selected options and sets in the export parameters
	 * 
	 * @return boolean always true
	 */
	protected boolean setValues()
	{
		// Each check box state is copied straight into its flag in the shared parameter object,
		// which the caller reads through getExportMSAndMSMSSetResultsParameter.
		itsExportSearchResultsParam.setIsToExportMsMz(itsMSMBYZCheckBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsIntensity(itsMSIntensityCheckBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsDeltaMass(itsMSDeltaMassCheckBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsIonType(itsMSIonTypeCheckBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsRetentionTime(itsMSRetentionTimeChkBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsDriftTime(itsMSDriftTimeChkBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsLipidStructure(itsMSLipidStructureChkBx.isSelected());
		itsExportSearchResultsParam.setIsToExportMsAbbreviation(itsMSAbbreviationChkBox.isSelected());
		itsExportSearchResultsParam.setMsNameWithoutDb(msNameWithoutDbCheckBox.isSelected());
		itsExportSearchResultsParam.setMsShortName(msShortNameCheckBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsCategory(itsMSCategoryChkBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsCarbonAndDoubleBond(itsMSCarbonDoubleBondChkBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsmsExperimentalMz(itsMSMSExperimentalMZChkBx.isSelected());
		itsExportSearchResultsParam.setIsToExportMsmsTheoreticalMz(itsMSMSTheoreticalMZChkBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsmsDeltaMass(itsMSMSDeltaMassChkBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsmsLipidScore(itsMSMSLipidScoreChkBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsmsLipidStructure(itsMSMSLipidStructureChkBx.isSelected());
		itsExportSearchResultsParam.setIsToExportMsmsLipidRank(itsMSMSLipidRankCheckBox.isSelected());
		itsExportSearchResultsParam.setIsToExportMsmsCarbonAndDoubleBond(itsMSMSCarbonDoubleBondChkBox.isSelected());
		// The format label, not the extension, is stored. This is the value initialiseComponents
		// selects in the format combo when the dialog is opened again with these parameters.
		itsExportSearchResultsParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());
		itsExportSearchResultsParam.setFilePath(itsFileChooserTextField.getText());
		// The list is rebuilt on every call, so it reflects exactly the rows in the table when OK
		// is accepted.
		itsSelectedSetsDataObjectList = new ArrayList();
		for(int i = 0; i < itsSelectedProfileSetTable.getRowCount(); i++)
		{
			ExportMSAndMSMSSetData aSetDataObject = new ExportMSAndMSMSSetData();
			// Columns 3 and 4 are read from the model because they are hidden from the view.
			// Columns 0 to 2 hold the names and level shown to the user.
			aSetDataObject.setProfileNoOne((Integer)itsSelectedProfileSetTable.getModel().getValueAt(i,3));
			aSetDataObject.setProfileNoTwo((Integer)itsSelectedProfileSetTable.getModel().getValueAt(i,4));
			aSetDataObject.setProfileOneName((String)itsSelectedProfileSetTable.getModel().getValueAt(i,0));
			aSetDataObject.setProfileTwoName((String)itsSelectedProfileSetTable.getModel().getValueAt(i,1));
			aSetDataObject.setMSLevel((Integer)itsSelectedProfileSetTable.getModel().getValueAt(i,2));
			itsSelectedSetsDataObjectList.add(aSetDataObject);
		}
		// The result is always true. actions() still tests it before closing the dialog.
		return true;
	}
	
	/**
	 * This method is used to perform appropriate action when a button is pressed
	 * 
	 * @param theActionEvent ActionEvent object
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		// Browse opens the file chooser and updates the path field. Its outcome does not affect
		// the other branches, which check the same command text independently.
		if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) 
		{
			browseFile();
		} 
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			// OK with an empty table is refused, and the message names the level currently chosen
			// by the radio buttons.
			if(itsSelectedProfileSetTable.getRowCount() == 0)
			{
				if(itsMSDataRadioButton.isSelected())
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MS_SET"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MS/MS_SET"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// An existing file needs a Yes before it is overwritten. Closing the confirmation or
			// answering No returns and leaves the dialog open.
			if(new File(itsFileChooserTextField.getText()).exists())
			{
				int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE); 
				if(aOption != JOptionPane.YES_OPTION)					
				{
					return;
				}
			}
			// Values are stored before the dialog closes, so the getters give the final choices
			// once the dialog is gone.
			if (setValues())
			{
				// The inherited option field is set to 0 only on this path, so a dialog closed any
				// other way does not record 0 here.
				itsOption = 0;
				dispose();
			}
		}
		if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) 
		{
			
			// Select All applies only to the options tab that is currently shown, chosen by
			// comparing its title with the MS label.
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))) 
			{
				selectAllMSLipidOptions();
			}
			else 
			{
				selectAllMSMSLipidOptions();
			}
		}

		if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) 
		{
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_LABEL"))) 
			{
				clearAllMSLipidOptions();
			} 
			else 
			{
				clearAllMSMSLipidOptions();
			}
		}
		
		// Add turns the two combo choices into a row of five values: two display names, the MS
		// level and two profile numbers found in the current level's detail list.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL")))
		{
			Vector aDataVector = new Vector();
			int aProfileNoOne = 0;
			int aProfileNoTwo = 0;
			// The level is read once here and used for both lookups, so both profiles are searched
			// in the same detail list.
			boolean aIsMSDataRadioButton = itsMSDataRadioButton.isSelected();
			// An enabled scan combo means the chosen name is a parent with scans. The row shows
			// the parent, the bundle's at-sign text and the scan, and the lookup must match both
			// parent name and profile name.
			if(itsSelectedProfileOneScanComboBx.isEnabled())
			{
				String aProfileScanName = itsSelectedProfileOneComboBx.getSelectedItem() + MenuBundle.getValue("AT_THE_RATE_LBL") + itsSelectedProfileOneScanComboBx.getSelectedItem();
				aDataVector.add(aProfileScanName);
				List aProfileDetailsList = new ArrayList();
				if(aIsMSDataRadioButton)
					aProfileDetailsList = itsMSProfileDetailsList;
				else
					aProfileDetailsList = itsMSMSProfileDetailsList;
				
				// The first matching entry wins, and the search stops there. If nothing matches,
				// aProfileNoOne stays 0.
				for(int j = 0; j < aProfileDetailsList.size(); j++)
				{
					ProfileData aProfileData = (ProfileData)aProfileDetailsList.get(j);
					String aParentName = aProfileData.getParentName();
					String aProfileName = aProfileData.getProfileName();
					if(itsSelectedProfileOneComboBx.getSelectedItem().toString().equals(aParentName) && itsSelectedProfileOneScanComboBx.getSelectedItem().toString().equals(aProfileName))
					{
						aProfileNoOne = aProfileData.getProfileNo();
						break;
					}
				}
			}
			else
			{
				// Without scans, the combo item itself is the profile, so only getProfileName is
				// matched and the item is shown as it is.
				aDataVector.add(itsSelectedProfileOneComboBx.getSelectedItem());
				List aProfileDetailsList = new ArrayList();
				if(aIsMSDataRadioButton)	
					aProfileDetailsList = itsMSProfileDetailsList;
				else
					aProfileDetailsList = itsMSMSProfileDetailsList;
				for(int j = 0; j < aProfileDetailsList.size(); j++)
				{
					ProfileData aProfileData = (ProfileData)aProfileDetailsList.get(j);
					String aProfileName = aProfileData.getProfileName();
					if(itsSelectedProfileOneComboBx.getSelectedItem().toString().equals(aProfileName))
					{
						aProfileNoOne = aProfileData.getProfileNo();
						break;
					}
				}
			}
			// Profile two uses the same two lookup paths as profile one, writing its result into
			// aProfileNoTwo.
			if(itsSelectedProfileTwoScanComboBx.isEnabled())
			{
				String aProfileScanName = itsSelectedProfileTwoComboBx.getSelectedItem() + MenuBundle.getValue("AT_THE_RATE_LBL") + itsSelectedProfileTwoScanComboBx.getSelectedItem();
				aDataVector.add(aProfileScanName);
				List aProfileDetailsList = new ArrayList();
				if(aIsMSDataRadioButton)	
					aProfileDetailsList = itsMSProfileDetailsList;
				else
					aProfileDetailsList = itsMSMSProfileDetailsList;
				for(int j = 0; j < aProfileDetailsList.size(); j++)
				{
					ProfileData aProfileData = (ProfileData)aProfileDetailsList.get(j);
					String aParentName = aProfileData.getParentName();
					String aProfileName = aProfileData.getProfileName();
					if(itsSelectedProfileTwoComboBx.getSelectedItem().toString().equals(aParentName) && itsSelectedProfileTwoScanComboBx.getSelectedItem().toString().equals(aProfileName))
					{
						aProfileNoTwo = aProfileData.getProfileNo();
						break;
					}
				}
			}
			else
			{
				aDataVector.add(itsSelectedProfileTwoComboBx.getSelectedItem());
				List aProfileDetailsList = new ArrayList();
				if(aIsMSDataRadioButton)	
					aProfileDetailsList = itsMSProfileDetailsList;
				else
					aProfileDetailsList = itsMSMSProfileDetailsList;
				for(int j = 0; j < aProfileDetailsList.size(); j++)
				{
					ProfileData aProfileData = (ProfileData)aProfileDetailsList.get(j);
					String aProfileName = aProfileData.getProfileName();
					if(itsSelectedProfileTwoComboBx.getSelectedItem().toString().equals(aProfileName))
					{
						aProfileNoTwo = aProfileData.getProfileNo();
						break;
					}
				}
			}
			
			// Equal numbers mean the same profile or scan was picked twice. If neither lookup
			// finds a match, both numbers stay 0 and the set is also refused here.
			if(aProfileNoOne == aProfileNoTwo)		 
			{
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_DIFFERENT_PROFILES"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Duplicates are detected whatever the order. For example, with a row holding numbers
			// 5 and 7, adding 5 and 7 or 7 and 5 both show the already-added message.
			for(int i = 0; i < itsSelectedProfileSetTable.getRowCount(); i++)
			{
				int aProfileNoOneTableValue = (Integer)((DefaultTableModel)itsSelectedProfileSetTable.getModel()).getValueAt(i,3);
				int aProfileNoTwoTableValue =  (Integer)((DefaultTableModel)itsSelectedProfileSetTable.getModel()).getValueAt(i,4);
				if (aProfileNoOne == aProfileNoOneTableValue && aProfileNoTwo == aProfileNoTwoTableValue || aProfileNoOne == aProfileNoTwoTableValue && aProfileNoTwo == aProfileNoOneTableValue)
				{
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SET_ALREADY_ADDED"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// Level 1 marks MS sets and level 2 marks MS/MS sets. setValues later reads this from
			// column 2.
			if(itsMSDataRadioButton.isSelected())
				aDataVector.add(1);
			else
				aDataVector.add(2);
			// The profile numbers go into the two hidden columns 3 and 4, in the order profile
			// one, then profile two.
			aDataVector.add(aProfileNoOne);
			aDataVector.add(aProfileNoTwo);
			((DefaultTableModel)itsSelectedProfileSetTable.getModel()).addRow(aDataVector);
			// The label shows the new row count; with three rows it reads "Set : 3 Added".
			itsSetsAddedLabel.setText("Set : " + itsSelectedProfileSetTable.getRowCount() + " Added");
		}
		
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE_LBL")))
		{
			if(itsSelectedProfileSetTable.getSelectedRow() != -1)
			{
				// Only the number of selected rows is used. Each pass removes the lowest selected
				// row, and the table shifts the remaining selection down. For example, with rows 1
				// and 3 selected, row 1 goes first, the old row 3 becomes row 2 and is still
				// selected, and the second pass removes it.
				int aSelectedRowsIndex [] = itsSelectedProfileSetTable.getSelectedRows();
				for(int i = 0; i < aSelectedRowsIndex.length; i++)
					((DefaultTableModel) itsSelectedProfileSetTable.getModel()).removeRow(itsSelectedProfileSetTable.getSelectedRow());
			}
			// Focus goes back to the first profile combo, ready for the next set, and the count
			// label is updated even if nothing was removed.
			itsSelectedProfileOneComboBx.grabFocus();
			itsSetsAddedLabel.setText("Set : " + itsSelectedProfileSetTable.getRowCount() + " Added");
		}
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) 
		{
			// The help page opened is the index passed to the constructor, shown over the
			// inherited parent frame.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}
	
	/**
	 * This method is used to inititalise the MS Lipid options
	 */
	private void setMSLipidOptionsInitialValues() 
	{
		// m/z is checked whatever the saved parameters say, because its box is disabled and the
		// user cannot change it. The other boxes take their saved flags.
		itsMSMBYZCheckBox.setSelected(true);
		itsMSDeltaMassCheckBox.setSelected(itsExportSearchResultsParam.getIsToExportMsDeltaMass());
		itsMSIonTypeCheckBox.setSelected(itsExportSearchResultsParam.getIsToExportMsIonType());
		itsMSIntensityCheckBox.setSelected(itsExportSearchResultsParam.getIsToExportMsIntensity());
		itsMSDriftTimeChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsDriftTime());
		itsMSRetentionTimeChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsRetentionTime());
		itsMSAbbreviationChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsAbbreviation());
		msNameWithoutDbCheckBox.setSelected(itsExportSearchResultsParam.getIsMsNameWithoutDb());
		msShortNameCheckBox.setSelected(itsExportSearchResultsParam.getIsMsShortName());
		itsMSCategoryChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsCategory());
		itsMSLipidStructureChkBx.setSelected(itsExportSearchResultsParam.getIsToExportMsLipidStructure());
		itsMSCarbonDoubleBondChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsCarbonAndDoubleBond());
	}

	/**
	 * This method is used to inititalise the MSMS Lipid options
	 */
	private void setMSMSLipidOptionsInitialValues() 
	{
		// Experimental m/z is checked whatever the parameters say, like MS m/z, while the other
		// MS/MS boxes take their saved values.
		itsMSMSExperimentalMZChkBx.setSelected(true);
		itsMSMSDeltaMassChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsmsDeltaMass());
		itsMSMSLipidScoreChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsmsLipidScore());
		itsMSMSLipidRankCheckBox.setSelected(itsExportSearchResultsParam.getIsToExportMsmsLipidRank());
		itsMSMSTheoreticalMZChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsmsTheoreticalMz());
		itsMSMSLipidStructureChkBx.setSelected(itsExportSearchResultsParam.getIsToExportMsmsLipidStructure());
		itsMSMSCarbonDoubleBondChkBox.setSelected(itsExportSearchResultsParam.getIsToExportMsmsCarbonAndDoubleBond());
	}

	/**
	 * This method is used to return MS Lipid Options Panel
	 * 
	 * @return JPanel object 
	 */
	private JPanel getMSLipidOptionsPanel() 
	{
		// The 4 by 3 grid holds eleven boxes, so its last cell is empty. The carbon and double
		// bond box is placed separately, next to the Select All and Clear All buttons.
		JPanel aLipidOptionsPanel = new JPanel(new GridLayout(4, 3));
		aLipidOptionsPanel.add(itsMSMBYZCheckBox);
		aLipidOptionsPanel.add(itsMSIntensityCheckBox);
		aLipidOptionsPanel.add(itsMSIonTypeCheckBox);
		aLipidOptionsPanel.add(itsMSAbbreviationChkBox);
		aLipidOptionsPanel.add(msNameWithoutDbCheckBox);
		aLipidOptionsPanel.add(msShortNameCheckBox);
		aLipidOptionsPanel.add(itsMSDeltaMassCheckBox);
		aLipidOptionsPanel.add(itsMSCategoryChkBox);
		aLipidOptionsPanel.add(itsMSLipidStructureChkBx);
		aLipidOptionsPanel.add(itsMSRetentionTimeChkBox);
		aLipidOptionsPanel.add(itsMSDriftTimeChkBox);

		JPanel aSelAllUnSelectAllBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		// Both buttons use their label as the action command, and actions() decides from the tab
		// title whether MS or MS/MS options are changed.
		JButton aMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aMSSelectAllbttn.setMnemonic('S');
		// These buttons are not default-capable, so Enter does not select or clear options.
		aMSSelectAllbttn.setDefaultCapable(false);
		aMSSelectAllbttn.addActionListener(itsBtnListener);

		JButton aMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aMSUnSelectAllbttn.setMnemonic('L');
		aMSUnSelectAllbttn.setDefaultCapable(false);
		aMSUnSelectAllbttn.addActionListener(itsBtnListener);

		aSelAllUnSelectAllBtnPanel.add(aMSSelectAllbttn);
		aSelAllUnSelectAllBtnPanel.add(aMSUnSelectAllbttn);
		
		JPanel aCarbonDBSelAllUnSelAllBtnPanel = new JPanel(new BorderLayout());
		
		// The carbon and double bond box sits on the left, and the select and clear buttons sit on
		// the right of the same row.
		aCarbonDBSelAllUnSelAllBtnPanel.add(itsMSCarbonDoubleBondChkBox, BorderLayout.WEST);
		aCarbonDBSelAllUnSelAllBtnPanel.add(aSelAllUnSelectAllBtnPanel, BorderLayout.EAST);
 
		JPanel aMSLipidOptionsPanel = new JPanel();
		aMSLipidOptionsPanel.setLayout(new BoxLayout(aMSLipidOptionsPanel , BoxLayout.Y_AXIS));
		aMSLipidOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER")));
		aMSLipidOptionsPanel.add(aLipidOptionsPanel);
		aMSLipidOptionsPanel.add(aCarbonDBSelAllUnSelAllBtnPanel);

		aMSSelectAllbttn.addActionListener(itsBtnListener);
		aMSUnSelectAllbttn.addActionListener(itsBtnListener);
		return aMSLipidOptionsPanel;
	}

	/**
	 * This method is used to return MSMS Lipid Options Panel
	 * 
	 * @return JPanel object 
	 */
	private JPanel getMSMSLipidOptionsPanel() 
	{
		// Seven MS/MS boxes fill a 3 by 3 grid, so its last two cells are empty. The select and
		// clear buttons are in a row of their own below it.
		JPanel aLipidOptionsPanel = new JPanel(new GridLayout(3, 3));
		aLipidOptionsPanel.add(itsMSMSExperimentalMZChkBx);
		aLipidOptionsPanel.add(itsMSMSTheoreticalMZChkBox);
		aLipidOptionsPanel.add(itsMSMSDeltaMassChkBox);
		aLipidOptionsPanel.add(itsMSMSLipidRankCheckBox);
		aLipidOptionsPanel.add(itsMSMSLipidScoreChkBox);
		aLipidOptionsPanel.add(itsMSMSLipidStructureChkBx);
		aLipidOptionsPanel.add(itsMSMSCarbonDoubleBondChkBox);

		JPanel aSelAllUnSelectAllBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		// This tab's buttons have the same labels and mnemonics as the MS tab's, and actions()
		// tells them apart only by which tab is selected.
		JButton aMSMSSelectAllbttn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aMSMSSelectAllbttn.setMnemonic('S');
		aMSMSSelectAllbttn.setDefaultCapable(false);
		aMSMSSelectAllbttn.addActionListener(itsBtnListener);

		JButton aMSMSUnSelectAllbttn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
		aMSMSUnSelectAllbttn.setMnemonic('L');
		aMSMSUnSelectAllbttn.setDefaultCapable(false);
		aMSMSUnSelectAllbttn.addActionListener(itsBtnListener);

		aSelAllUnSelectAllBtnPanel.add(aMSMSSelectAllbttn);
		aSelAllUnSelectAllBtnPanel.add(aMSMSUnSelectAllbttn);

		JPanel aMSMSLipidOptionsPanel = new JPanel();
		aMSMSLipidOptionsPanel.setLayout(new BoxLayout(aMSMSLipidOptionsPanel , BoxLayout.Y_AXIS));
		aMSMSLipidOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER")));
		aMSMSLipidOptionsPanel.add(aLipidOptionsPanel);
		aMSMSLipidOptionsPanel.add(aSelAllUnSelectAllBtnPanel);

		aMSMSSelectAllbttn.addActionListener(itsBtnListener);
		aMSMSUnSelectAllbttn.addActionListener(itsBtnListener);
		return aMSMSLipidOptionsPanel;
	}
	
	/**
	 * This method is used to initialize the profile names data
	 */
	private void initProfileNamesData()
	{
		// Each non-empty detail list is grouped into a name vector for the profile combo and a map
		// from name to scan names for the scan combo. An empty list leaves that level's vector and
		// map unset.
		ProfileData aProfileData = null;
		if(itsMSProfileDetailsList.size() != 0)
		{
			itsMSProfilesNameVector = new Vector();
			itsMSProfileNameScansMap = new LinkedHashMap();
			// The placeholder is always the first entry, so index 0 in the profile combos means
			// "no profile chosen".
			itsMSProfilesNameVector.add(MenuBundle.getValue("SELECT_ANY"));
			for(int i = 0; i < itsMSProfileDetailsList.size(); i++)
			{
				aProfileData = (ProfileData)itsMSProfileDetailsList.get(i);
				String aProfileName = aProfileData.getProfileName();
				int aProfileType = aProfileData.getProfile_Type();
				String aParentName = aProfileData.getParentName();
				// A profile without a parent is grouped under its own name, so the map key is the
				// name shown in the profile combo.
				if(aParentName == null)
					aParentName = aProfileData.getProfileName();
				// A profile of type 0 is listed by its own name. Any other type is listed under
				// its parent, once, however many scans share that parent.
				if(aProfileType == 0)
					itsMSProfilesNameVector.add(aProfileName);
				else if(!(itsMSProfilesNameVector.contains(aParentName)))
					itsMSProfilesNameVector.add(aParentName); 		 
				
				// Scans of one parent collect into one list kept in insertion order. For example,
				// with parent "A" and profiles "s1" and "s2", the result is A mapped to [s1, s2].
				if(itsMSProfileNameScansMap.containsKey(aParentName))
				{ 		
					List aTempList = (List)itsMSProfileNameScansMap.get(aParentName);
					aTempList.add(aProfileData.getProfileName());
				}
				else
				{ 		
					List aTempList = new ArrayList();
					// A profile with no parent gets an empty scan list. That keeps its scan combo
					// disabled and makes Add look it up by name alone.
					if (aProfileData.getParentName() != null) 
						aTempList.add(aProfileData.getProfileName());
					itsMSProfileNameScansMap.put(aParentName,aTempList);
				}
			}  
		}
		// MS/MS profiles are grouped by the same rules into their own vector and map, so the two
		// levels never share entries.
		if(itsMSMSProfileDetailsList.size() != 0)
		{
			itsMSMSProfilesNameVector = new Vector();
			itsMSMSProfileNameScansMap = new LinkedHashMap();
			itsMSMSProfilesNameVector.add(MenuBundle.getValue("SELECT_ANY"));
			for(int i = 0; i < itsMSMSProfileDetailsList.size(); i++)
			{
				aProfileData = (ProfileData)itsMSMSProfileDetailsList.get(i);
				String aProfileName = aProfileData.getProfileName();
				int aProfileType = aProfileData.getProfile_Type();
				String aParentName = aProfileData.getParentName();
				if(aParentName == null)
					aParentName = aProfileData.getProfileName();
				if(aProfileType == 0)
					itsMSMSProfilesNameVector.add(aProfileName);
				else if(!(itsMSMSProfilesNameVector.contains(aParentName)))
					itsMSMSProfilesNameVector.add(aParentName); 		 
				if(itsMSMSProfileNameScansMap.containsKey(aParentName))
				{ 
					List aTempList = (List)itsMSMSProfileNameScansMap.get(aParentName);
					aTempList.add(aProfileData.getProfileName());
				}
				else
				{ 
					List aTempList = new ArrayList();
					if (aProfileData.getParentName() != null)  
						aTempList.add(aProfileData.getProfileName());
					itsMSMSProfileNameScansMap.put(aParentName,aTempList);
				}
			}  
		}
	}

	/**
	 * This method is used to select all MS lipid options
	 */
	private void selectAllMSLipidOptions() 
	{
		// Select All skips the m/z box, which is disabled and kept checked. It sets the structure
		// box only while the box is enabled, which means only for the HTML format.
		itsMSIntensityCheckBox.setSelected(true);
		itsMSDeltaMassCheckBox.setSelected(true);
		itsMSRetentionTimeChkBox.setSelected(true);
		itsMSDriftTimeChkBox.setSelected(true);
		itsMSIonTypeCheckBox.setSelected(true);
		itsMSAbbreviationChkBox.setSelected(true);
		msNameWithoutDbCheckBox.setSelected(true);
		msShortNameCheckBox.setSelected(true);
		itsMSCategoryChkBox.setSelected(true);
		if (itsMSLipidStructureChkBx.isEnabled()) 
		{
			itsMSLipidStructureChkBx.setSelected(true);
		} 
		else 
		{
			itsMSLipidStructureChkBx.setSelected(false);
		}
		itsMSCarbonDoubleBondChkBox.setSelected(true);
	}

	/**
	 * This method is used to clear all MS lipid options
	 */
	private void clearAllMSLipidOptions() 
	{
		// Clear All leaves m/z checked, since that box is not touched here and cannot be changed
		// by the user.
		itsMSIntensityCheckBox.setSelected(false);
		itsMSDeltaMassCheckBox.setSelected(false);
		itsMSRetentionTimeChkBox.setSelected(false);
		itsMSDriftTimeChkBox.setSelected(false);
		itsMSIonTypeCheckBox.setSelected(false);
		itsMSAbbreviationChkBox.setSelected(false);
		msNameWithoutDbCheckBox.setSelected(false);
		msShortNameCheckBox.setSelected(false);
		itsMSCategoryChkBox.setSelected(false);
		itsMSLipidStructureChkBx.setSelected(false);
		itsMSCarbonDoubleBondChkBox.setSelected(false);
	}

	/**
	 * This method is used to select all MSMS lipid options
	 */
	private void selectAllMSMSLipidOptions() 
	{
		// Experimental m/z is left alone, and lipid structure is checked only when the HTML format
		// has enabled it.
		itsMSMSLipidScoreChkBox.setSelected(true);
		itsMSMSDeltaMassChkBox.setSelected(true);
		if (itsMSMSLipidStructureChkBx.isEnabled()) 
		{
			itsMSMSLipidStructureChkBx.setSelected(true);
		} 
		else 
		{
			itsMSMSLipidStructureChkBx.setSelected(false);
		}
		itsMSMSLipidRankCheckBox.setSelected(true);
		itsMSMSTheoreticalMZChkBox.setSelected(true);
		itsMSMSCarbonDoubleBondChkBox.setSelected(true);
	}

	/**
	 * This method is used to clear all MSMS lipid options
	 */
	private void clearAllMSMSLipidOptions() 
	{
		// Every MS/MS box except experimental m/z is cleared, so that column stays in the export.
		itsMSMSLipidScoreChkBox.setSelected(false);
		itsMSMSDeltaMassChkBox.setSelected(false);
		itsMSMSLipidStructureChkBx.setSelected(false);
		itsMSMSLipidRankCheckBox.setSelected(false);
		itsMSMSTheoreticalMZChkBox.setSelected(false);
		itsMSMSCarbonDoubleBondChkBox.setSelected(false);
	}

	/**
	 * This method lets the user choose the output file
	 */
	private void browseFile() 
	{
		// The chooser opens at the current path. When the field is empty, it opens at the working
		// directory instead.
		String aPath = "";
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}
		PFileChooser aNewFileChooser = new PFileChooser();
		
		// The chooser kind follows the format label, so the Excel, CSV and HTML choices each get
		// their own chooser type from the top frame.
		if ((itsFileExtensionComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) 
		{
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, aPath);
		}
		else if ((itsFileExtensionComboBox.getSelectedItem().toString()).equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) 
		{
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, aPath);
		}
		else 
		{
			aNewFileChooser = itsTopFrame.createFileChooser(GUIConstants.OPEN_HTML_FILECHOOSER, aPath);
		}
		// Cancelling the chooser leaves the path field and the stored report file unchanged.
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
			setReportFile(aNewFileChooser.getSelectedFile());
			String aFilePath = (getReportFile().getAbsolutePath());
			// The chosen path is split at the last separator, and the file name is trimmed of
			// surrounding spaces.
			String fileNameL = (aFilePath.substring (aFilePath.lastIndexOf(File.separator) + 1, aFilePath.length())).trim();
			String folderLocationL = aFilePath.substring(0, aFilePath.lastIndexOf(File.separator) + 1);
			aFilePath = folderLocationL + fileNameL;
			// If the typed name lacks the current extension, the extension is added, so a name
			// typed without one still gets it.
			if (!aFilePath.endsWith(itsFileExtension))
				aFilePath = aFilePath + itsFileExtension;
			
			// The path is cut at the last DOT text and the extension is appended again, which
			// leaves the path ending in exactly one copy of the current extension.
			if (aFilePath.contains(MenuBundle.getValue("DOT")))
				aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		}
	}

	/**
	 * This method is used to set the report file
	 * 
	 * @param theReportFile Report File
	 */
	private void setReportFile(File theReportFile) 
	{
		// The chosen file is kept only so browseFile can read its absolute path right after the
		// chooser closes.
		itsSelFile = theReportFile;
	}

	/**
	 * This method is used to return the report file
	 * 
	 * @return File
	 */
	private File getReportFile() 
	{
		return itsSelFile;
	}
	
	/**
	 * This method is used to  get the export file from the file chooser 
	 * 
	 * @return String 
	 */
	public String getExportFilePath()
	{
		// This returns the path text as shown, which already includes the extension for the chosen
		// format.
		return itsFileChooserTextField.getText();
	}
	
	/**
	 * This method is used to return the current working directory
	 * 
	 * @return String
	 */
	private String getHomeDir() 
	{
		// The user.dir system property is the directory the program was started from, and it is
		// used only when the path field is empty.
		return System.getProperty("user.dir");
	}
	
	/**
	 * This method is used to retrun the search parameter
	 * 
	 * @return ExportResultsParameters
	 */
	public ExportResultsParameters getExportMSAndMSMSSetResultsParameter()
	{
		// This is the object passed to the constructor, or a new one if null was passed. setValues
		// writes into it only when OK is accepted.
		return itsExportSearchResultsParam;
	}
	
	/**
	 * This method is used to  get the selected sets data object list
	 * 
	 * @return List 
	 */
	public List getSelectedSetsDataObjectList()
	{
		// The list stays null until setValues runs on an accepted OK. After that it holds one
		// entry per table row, in table order.
		return itsSelectedSetsDataObjectList;
	}
	
	/**
	 * This class is used to set the cell properties of set table
	 */
	private class ProfileSetTableCellRenderer extends DefaultTableCellRenderer 
	{
		/**
		 * Every cell first gets a fixed pale background and black text. Selected rows are then
		 * repainted with a darker fixed background and white text, so the focus state does not
		 * change the colours.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{	
			 Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			 cell.setBackground(new Color(237, 248, 255));
			 cell.setForeground(Color.black);
			  // The inner test repeats the outer one, so selected cells always get white text and
			  // the darker background.
			  if(isSelected==true)
			 {
				if(isSelected==true)
				{
			     	cell.setForeground(Color.white);
				}
			     	cell.setBackground(new Color(178, 180, 191));
			 }
			return cell;
		}
	}
}
