/*
 * Collects LC-MS peak detection and picking parameters in a dialog that runs in one of two modes:
 * a run mode with a profile picker and a table of selected profiles, or a template mode (add or
 * edit) with a template name field. Each constructor fills the fields from an
 * LcmsDataAnalysisParameters object, then calls initializeComponents, then setLayout and pack; the
 * template constructor also calls setParameters. On OK, actions validates the fields in a fixed
 * order and calls setValues, which writes the fields back into itsLCMSDataAnalysisParameter for
 * getLCMSDataAnalysisParameter to return. The table's renderers and editors share
 * itsCheckboxStateMap and itsAdductListMap, keyed by profile name. peakDetectionType is 1, 2 or 3:
 * type 2 shows quadrupole window fields, the other types show drift-time fields, and type 1 keeps
 * those fields disabled.
 */
package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarPeakParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.database.MSProfileModule;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/** The class is used to display the LC-MS peak detection and picking dialog where
  * the user selects the parameters needed for peak detection and picking
  */

public class LCMSPeakDetectionAndPickingDialog extends PAbstractDlg
{
	// store the names of the templates
	private List						itsTemplateNameList;

	/**
	 * Parameter set the dialog edits and returns through getLCMSDataAnalysisParameter. It is
	 * replaced as a whole when a template is loaded or the template combo goes back to its first
	 * entry, so the three derived references below must be re-read from it each time that happens.
	 */
	private LcmsDataAnalysisParameters 	itsLCMSDataAnalysisParameter;
	
	// selected parameters from the user for peak detection and picking
	private LcmsPeakDetectionAndPickingParameters	itsPeakDetectionAndPickingParameters;
	
	
	private JLabel 										itsSelectProfileLabel;
	private JLabel 										itsMinTimeSpanLabel;
	
	/**
	 * Holds the template names with the placeholder at index 0. It stays disabled until
	 * itsTemplateNameChkBx is ticked, and its listener does nothing while it is disabled.
	 */
	private PComboBox									itsTemplateNameComboBx;
	
	/**
	 * A single combo shared as the editor of the polarity column. Its two entries come from
	 * itsArrayComboList.
	 */
	private PComboBox									itsPolarityComboBox;

	
	/**
	 * Minimum time span entry. Its bounds come from the parameter object at construction, and it
	 * is checked again against those bounds on OK.
	 */
	private DoubleField									itsMinTimeSpanFieldValue;
	
	private JRadioButton								itsAbsoulteMzToleranceButton;	
	private JRadioButton								itsPPMMzToleranceButton;
	
	/**
	 * When ticked, this enables the template combo. When unticked, it resets the combo and the
	 * parameters to defaults.
	 */
	private JCheckBox									itsTemplateNameChkBx;

	
	private final int 									TXT_BOX_HEIGHT = 20;

	
	private final int 									TEMPLATE_CMB_BOX_WIDTH = 164;
	
	private ButtonGroup									itsButtonGroup;
	
	private JScrollPane									itsProfileCheckBoxScrollPane;
	
	private JScrollPane									itsTableScrollPane;

	
	/**
	 * Entry 0 is the Select All box and entries 1..n are the profile boxes, in
	 * itsProfileNameNumberMap key order. A disabled profile box marks a profile that is already in
	 * the table.
	 */
	private JCheckBoxList								itsProfileCheckBoxList;
	
	private JButton 									itsAddButton;
	
	private JButton 									itsRemoveButton;
	
	private JButton										itsSettingsButton;

	// row of the selected profiles table being added
	private Vector										itsSelectedProfileVector;
	
	// keep the information of the profiles selected by the user in the form of table
	private PDefaultTableModel							itsDefaultTableModel;
	
	/**
	 * Shows three of the five model columns. Model columns 3 (sample label) and 4 (profile number)
	 * are removed from the view, but setValues still reads them from itsDefaultTableModel.
	 */
	private JTable										itsSelectedProfileTable;
	
	
	// listener for the profile name check boxes
	private ProfileNameCheckBoxListener					itsProfileNameCheckBoxListener;
	
	/**
	 * The JCheckBox objects that form the data of itsProfileCheckBoxList. Their selected and
	 * enabled flags are the state the list code reads and writes.
	 */
	private Vector										itsProfileNamesCheckBoxVector;
	
	/**
	 * Upper limit on the number of table rows accepted on OK in run mode.
	 */
	private int											itsMaxProfileOrPeaklistSelectionAllowed;
	
	// profile name to profile number map
	private Map											itsProfileNameNumberMap = new LinkedHashMap() ;
	
	/**
	 * Maps a profile name to a one-entry map from ion mode (0 positive, 1 negative) to that
	 * profile's adduct list. It is filled by the Select Adduct button, rebuilt by the polarity
	 * editor, trimmed on uncheck or row removal, and completed with defaults in setValues.
	 */
	private Map<String,Map<LcmsAdductType,List>>		itsAdductListMap = new HashMap<String,Map<LcmsAdductType,List>>();
	
	private JPanel 										itsSelectProfilePanel;
	
	/**
	 * Help page opened by the Help button.
	 */
	private String 										itsHelpFileName = "";
	
	/**
	 * Created anew on each Settings press. The LOCAL_MINIMA action reads it, so that action needs
	 * a Settings press to have happened first.
	 */
	private LCMSPeakDetectionSettingsDialog							itsSettingsDlg;
	
	/**
	 * True while the parameters come from a template loaded through the combo. It is also forced
	 * on in edit mode when Settings is pressed. It decides where setValues and the OK check take
	 * their values from.
	 */
	private boolean										isTemplateSelected = false;
	
	/**
	 * The two polarity labels, positive at index 0 and negative at index 1. Both the polarity
	 * combo and its renderer use them.
	 */
	private ArrayList< String>	 						itsArrayComboList;
	
	/**
	 * Set from the settings dialog after it is accepted. When true, setValues keeps the parameters
	 * returned by that dialog instead of replacing them.
	 */
	private boolean 									isSettingdlg = false;
	
	/**
	 * Adduct check box state per profile name, read by TablePanelRenderer and TablePanelEditor.
	 * Every table row needs an entry because the renderer unboxes the value directly.
	 */
	private Map<String, Boolean>						itsCheckboxStateMap;	
	
	/**
	 * The most recent state written by an adduct check box listener. All editor panels share this
	 * one field.
	 */
	private boolean										aCellChkBxvalue = true;
		
	/**
	 * Passed as the alignment flag to each LcmsDataAnalysisParameters created in this dialog.
	 */
	private boolean										IsAlignPeaklist = false;
	
	// separator to be used in the system
	private final String			FILE_SEPARATOR	= System.getProperty("file.separator");

	// user directory
	private final String			USER_DIR		= System.getProperty("user.dir");
	
	/**
	 * Path of the lipid parameters XML, built from the working directory when the field is
	 * initialized. Only the first constructor parses it.
	 */
	private String 									aLipidParamFileName = USER_DIR + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("LIPID_PARAMS_FILE");
	
	private LipidParamXMLParser						itsLipidParamXMLParser;
	
	/**
	 * Ion name to LcmsAdductType lookup from the lipid XML. Default adducts copy mass difference,
	 * charge and prefix from it.
	 */
	private Map										itsIONMassMap;
	
	/**
	 * Positive ion names in file order. Only the first six are used when default adducts are
	 * built.
	 */
	private List									itsPostiveIonList = new ArrayList();
	
	private	List									itsNegativeIonList = new ArrayList();
	
	/**
	 * Passed to the settings dialog and cleared after its first accepted run.
	 */
	private boolean									isSettingDialogLaunchForFirstTime = true;
	
	//M/Z Tolerance
	private JRadioButton							mZToleranceDaRadioButton;
	/**
	 * Unit choice for the m/z tolerance. It decides the field's bounds and the unit that setValues
	 * stores.
	 */
	private JRadioButton							mZTolerancePpmRadioButton;
	/**
	 * The m/z tolerance value. Its bounds change with the selected unit.
	 */
	private DoubleField								mZToleranceTextField;
	private JLabel 									mZToleranceLabel;
	
	/**
	 *  Mass Range labels and buttons
	 */
	
	private JLabel 									massRangeLabel;
	/**
	 * Mass range option 1 in the parameters. Selecting it disables and, via setParameters, blanks
	 * the range fields.
	 */
	private JRadioButton							massRangeAutoRadioButton;
	/**
	 * Mass range option 2. Selecting it enables the from/to fields, and they are validated on OK.
	 */
	private JRadioButton							massRangeManualRadioButton;
	/**
	 * Integer mass range bounds. On OK, from must be strictly below to.
	 */
	private IntegerField							massRangeFromValField;
	private IntegerField							massRangeToValField;
	
	/**
	 * Drift Time Peak Width labels and buttons
	 */
	
	private JLabel									driftTimePeakWidthLabel;
	/**
	 * Drift time peak width bounds. They are created only when peakDetectionType is not 2 and stay
	 * null otherwise.
	 */
	private DoubleField								driftTimePeakWidthFromValField;
	private DoubleField								driftTimePeakWidthToValField;
	private JLabel									massRangeToLabel;
	private JLabel 									driftTimePeakWidthToLabel;
	/**
	 * This initial label is replaced in initializeComponents whenever drift-time fields are built.
	 */
	private JLabel									driftTimePeakWidthmillisecondsLabel = new JLabel(MenuBundle.getValue("MILLISECONDS_UNIT_LABEL"));
	
	/**
	 * Quadrupole Mz Windows labels and buttons
	 */
	
	private IntegerField							quadrupoleMzWindowFromIntegerField = null;
	/**
	 * Quadrupole m/z window bins. They are created only for type 2, and setValues stores them in
	 * the drift-time peak width slots.
	 */
	private IntegerField							quadrupoleMzWindowToIntegerField = null;
	private JLabel									quadrupoleMzWindowLabel = null;
	private JLabel									quadrupoleMzWindowToLabel = null;
	private JLabel									quadrupoleMzWindowBinLabel = null;
	
	/**
	 * 1, 2 or 3. It selects the template subfolder, which fields are built, which checks run on OK
	 * and which help page Settings uses.
	 */
	private int										peakDetectionType;
	
	/**
	 * Cached sub-parameter objects. They are refreshed whenever the main parameter object changes
	 * and are written back by setValues.
	 */
	private LcmsPeakDetectionAndPickingSonarPeakParameters				lcmsPeakDetectionAndPickingSonarPeakParameters;
	private LcmsPeakDetectionAndPickingSonarProductIonsParameters		lcmsPeakDetectionAndPickingSonarProductIonsParameters;
	
	/**
	 * True only for the template constructor. In that mode the profile panel is hidden, the name
	 * field is shown and OK validates the name instead of the table.
	 */
	private boolean									isCalledForTemplate = false;
	private StringField								templateNameStringField;
	private JLabel									templateNameLabel;
	/**
	 * True when an existing template is being edited. The name field is then fixed, and the
	 * duplicate name check is skipped.
	 */
	private boolean									isEditTemplate = false;
	
	

	/** The constructor is used to initialize the class and its components
    * @param theFrame represents the parent frame.
	* @param theProfileNameNumberMap represents map containing the profile names
    * and numbers.
	* @param thePeakListDetailsList represents list configuration details from the
    * peak list.
	* @param theTemplateNamesList represents the templates names list.
	* @param theHelpFileName represents the help file name.
	*/ 
	
	public LCMSPeakDetectionAndPickingDialog(
			TopFrame 							theFrame, 
			Map 								theProfileNameNumberMap, 
			List 								thePeakListDetailsList, 
			List 								theTemplateNamesList, 
			String 								theHelpFileName, 
			int 								theMaxProfileOrPeaklistSelectionAllowed,
			int									peakDetectionType) 
	{
		// The title passed to super is replaced by the setTitle call a few lines below.
		super(theFrame, MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		
		itsParentFrame = theFrame;
		
		// Created before any row can be added, because addSelectedProfileToTable and the renderer
		// both use it.
		itsCheckboxStateMap = new HashMap();
		
		itsMaxProfileOrPeaklistSelectionAllowed = theMaxProfileOrPeaklistSelectionAllowed;
		
		itsProfileNameNumberMap = theProfileNameNumberMap;
		
		setTitle(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING_DLG_TITLE"));
		// Starts from fresh defaults for this detection type. A template chosen later replaces
		// this object.
		itsLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(IsAlignPeaklist, peakDetectionType);
		
		itsPeakDetectionAndPickingParameters = 
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
		
		itsTemplateNameList = theTemplateNamesList;
		
		itsHelpFileName = theHelpFileName; // help file path
		
		// Read LCMS lipid params file.
		itsLipidParamXMLParser = new LipidParamXMLParser();
		// executeParser must run before the three getters below read its results. Only this
		// constructor loads them, so the adduct defaults are available only in run mode.
		itsLipidParamXMLParser.executeParser(aLipidParamFileName);
		itsIONMassMap = itsLipidParamXMLParser.getIonMassMap_LCMS();
		itsPostiveIonList = itsLipidParamXMLParser.getPositiveIonLCMSList();
		itsNegativeIonList = itsLipidParamXMLParser.getNegativeIonLCMSList();
		
		this.peakDetectionType = peakDetectionType;
		
		// Cached so that setValues can write these sub-objects back unchanged.
		lcmsPeakDetectionAndPickingSonarPeakParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingSonarPeakParameters();
		
		lcmsPeakDetectionAndPickingSonarProductIonsParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingProductIonsParameters();
		
		// the method used to initialize all the components in the dialog
		initializeComponents();
		
		// used to set the dialog layout
		setLayout();
		
		// Sizes the dialog to the layout that setLayout has just built.
		pack();
	}

	public LCMSPeakDetectionAndPickingDialog(
			TopFrame topFrame, 
			List templateNamesList, 
			String helpFileName,
			int peakDetectionType,
			LcmsDataAnalysisParameters lcmsDataAnalysisParameters)
	{
		// Template mode: no profile map is given, so itsProfileNameNumberMap stays empty and the
		// profile list holds only Select All.
		super(topFrame);
		
		itsParentFrame = topFrame;
		
		String titleL = "";
		
		// edit template
		if(lcmsDataAnalysisParameters != null)
		{
			// Edit mode works on the caller's object itself, so accepted edits land in that
			// object.
			itsLCMSDataAnalysisParameter = lcmsDataAnalysisParameters;
			
			isEditTemplate = true;
			
			// Title by type: 1 and 2 have their own titles, and any other value uses the third.
			if(peakDetectionType == 1)
				titleL = MenuBundle.getValue("EDIT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE");
			else if(peakDetectionType == 2)
				titleL = MenuBundle.getValue("EDIT_LC_IMS_SONAR_MS_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE");
			else
				titleL = MenuBundle.getValue("EDIT_DIA_RT_DT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE");
			
		}//add template
		else
		{
			// Add mode starts from defaults for the given type.
			itsLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(IsAlignPeaklist, peakDetectionType);
			if(peakDetectionType == 1)
				titleL = MenuBundle.getValue("ADD_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE");
			else if(peakDetectionType == 2)
				titleL = MenuBundle.getValue("ADD_LC_IMS_SONAR_MS_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE");
			else
				titleL = MenuBundle.getValue("ADD_DIA_RT_DT_LCMS_PEAK_DETECTION_PICKING_TEMPLATE_TITLE");
		}
		setTitle(titleL);
		
		itsPeakDetectionAndPickingParameters = 
			itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
		
		itsTemplateNameList = templateNamesList;
		
		itsHelpFileName = helpFileName; // help file path
		
		this.peakDetectionType = peakDetectionType;
		
		// Must be set before initializeComponents, which builds the name field only in this mode,
		// and before setLayout, which leaves out the profile panel.
		isCalledForTemplate = true;
		
		lcmsPeakDetectionAndPickingSonarPeakParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingSonarPeakParameters();
		
		lcmsPeakDetectionAndPickingSonarProductIonsParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingProductIonsParameters();
		
		// the method used to initialize all the components in the dialog
		initializeComponents();
		
		// Runs after initializeComponents because it writes into the fields created there.
		setParameters();
		
		// used to set the dialog layout
		setLayout();
		
		pack();
	}

	
	/** The method used to initialize all the components in the dialog
    */
	public void initializeComponents() 
	{
		// The base class builds the OK, Cancel and Help buttons that setLayout places.
		super.initializeComponents();
		
		try
		{
			// The name field exists only in template mode, so getTemplateName and the
			// template-name check on OK depend on this branch.
			if(isCalledForTemplate)
			{
				templateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 20);
						
				templateNameStringField.setPreferredSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
				
				if(isEditTemplate){
					// In edit mode the first list entry is the template's name. It is read before
					// the placeholder is inserted at index 0 later in this method, and the field
					// is disabled so the name cannot change.
					templateNameStringField.setText((String) itsTemplateNameList.get(0));
					templateNameStringField.setEnabled(false);
				}
				
				templateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
				
				templateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
				templateNameLabel.setLabelFor(templateNameStringField);
			}
			
			// creating Select Profile label
			itsSelectProfileLabel = new JLabel
									(MenuBundle.getValue("SELECT_PROFILE_QUANTITATION"));
			
			// creating Add button
			itsAddButton = new JButton(MenuBundle.getValue("ADD"));
			// Action commands equal the button labels. actions compares against the same bundle
			// values.
			itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
	
			// creating Remove button
			itsRemoveButton = new JButton(MenuBundle.getValue("REMOVE"));
			itsRemoveButton.setActionCommand(MenuBundle.getValue("REMOVE"));
			
			itsRemoveButton.setPreferredSize(new Dimension(55, 20));
			itsAddButton.setPreferredSize(new Dimension(55, 20));
			
			// adding listener to the buttons
			itsAddButton.addActionListener(itsBtnListener);
			itsRemoveButton.addActionListener(itsBtnListener);			
			
			// Add is enabled by the profile check box listener, and Remove is enabled by table
			// selection.
			itsAddButton.setEnabled(false);
			itsRemoveButton.setEnabled(false);
			
			itsSelectProfileLabel.setLabelFor(itsProfileCheckBoxList);
			
			// Starts as the data vector of the model. Each added row later gets a new vector.
			itsSelectedProfileVector = new Vector();
			
			// creating table
			Vector headerVectorL = new Vector();
			// Five model columns: name, polarity, adduct flag, and two blank-headed columns for
			// the sample label and profile number.
			headerVectorL.add(MenuBundle.getValue("PROFILE_NAME"));
			headerVectorL.add(MenuBundle.getValue("POLARITY"));
			headerVectorL.add(MenuBundle.getValue("ADDUCT_LBL"));
			headerVectorL.add("");
			headerVectorL.add("");
					
			itsDefaultTableModel = new PDefaultTableModel();
			
			itsDefaultTableModel.setDataVector
				(itsSelectedProfileVector, headerVectorL);
			
			
			// Editable in every column except the profile name. Polarity and adduct cells use the
			// custom editors set below.
			itsSelectedProfileTable = new JTable(itsDefaultTableModel)
			{
				public boolean isCellEditable(int row,int column)
				{
			       if(column == 0)
			    	   return false;
			       else
			    	   return true;
				}
			};
			
			itsDefaultTableModel.getRowComparator().setSelectedTableIndex(22);
			itsSelectedProfileTable.setFocusable(false);
			
			itsArrayComboList = new ArrayList();
			
			itsArrayComboList.add(MenuBundle.getValue("POSITIVE"));
			itsArrayComboList.add(MenuBundle.getValue("NEGATIVE"));
			
			// The editor combo offers the two labels in itsArrayComboList.
			itsPolarityComboBox = new PComboBox(itsArrayComboList);
			itsPolarityComboBox.setPreferredSize(new Dimension(30,20));
			
			TableCellRenderer tableCellRendererL = new CustomTableCellRenderer();

			// Column 0 and every column without its own renderer get the centered, tinted look.
			itsSelectedProfileTable.getColumnModel().getColumn(0).setCellRenderer(tableCellRendererL);
			itsSelectedProfileTable.setDefaultRenderer(Object.class, tableCellRendererL);
			
			//Set the combo renderer.
			TableComboBoxRenderer arenderer = new TableComboBoxRenderer(itsArrayComboList);
			
			// ComboBoxCellEditor registers itsSelectedProfileTable as a listener in its
			// constructor, so the table must already exist at this point.
			itsSelectedProfileTable.getColumnModel().getColumn(1).setCellEditor(
								       new ComboBoxCellEditor(itsPolarityComboBox));
			
			itsSelectedProfileTable.getColumnModel().getColumn(1).setCellRenderer(arenderer);
			
			itsSelectedProfileTable.getSelectionModel().addListSelectionListener
			(new ListSelectionListener()
			{
				 public void valueChanged(ListSelectionEvent selectionEvent)
				 {
					// Remove is enabled exactly while some row is selected.
					if(itsSelectedProfileTable.getSelectedRow() != -1)
					{
						itsRemoveButton.setEnabled(true);
					}
					else
					{
						itsRemoveButton.setEnabled(false);
					}	
				 }	
			});
			
			itsSelectedProfileTable.getTableHeader().setReorderingAllowed(false);
			
			// tooltip for columns
			itsSelectedProfileTable.getTableHeader().addMouseMotionListener(
					
					new MouseMotionAdapter() 
					{
						  
						public void mouseMoved(MouseEvent theMouseevent)
						{
							  // The tooltip shows the name of the column under the mouse, so the
							  // blank-headed columns would show an empty tip.
							  itsSelectedProfileTable.getTableHeader().setToolTipText(itsSelectedProfileTable.getColumnName(
									  itsSelectedProfileTable.getTableHeader().columnAtPoint(new Point(theMouseevent.getX(), theMouseevent.getY()))));			
						}
					});
			
			// The adduct column shows a check box and a Select Adduct button. The renderer and
			// editor read itsCheckboxStateMap, not the Boolean in the model.
			itsSelectedProfileTable.getColumnModel().getColumn(2).setCellRenderer(new TablePanelRenderer());
			itsSelectedProfileTable.getColumnModel().getColumn(2).setCellEditor(new TablePanelEditor());

				
			// Index 4 is removed before index 3. Removing 3 first would leave four columns, and
			// getColumn(4) would then be out of range.
			itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(4));
			itsSelectedProfileTable.removeColumn(itsSelectedProfileTable.getColumnModel().getColumn(3));
			
			itsTableScrollPane = new JScrollPane(itsSelectedProfileTable); 
			
			
			// Lets the header drive sorting through the model's comparator.
			itsDefaultTableModel.addHeaderListener(itsSelectedProfileTable.getTableHeader());
			
			// sort direction arrows in the headers
			setHeaderImages();
		
			// Tall enough for the button panel in column 2.
			itsSelectedProfileTable.setRowHeight(25);
			
			itsTableScrollPane.setPreferredSize(new Dimension(550, 60));
						
			// Widths are set for the three visible columns.
			setTableColumnWidth();
		
			itsTemplateNameChkBx = new JCheckBox(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
			itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);
			
			
			// first entry of the template combo
			itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
			
			// check if "Select Any" is the only item in the combobox, disable the combo and checkbox
			if(itsTemplateNameList.size() > 1 && itsParentFrame.getApp().isActivated())
			{
				// A list of size 1 holds only the placeholder (no saved templates), so the box
				// stays disabled. It is also disabled while the application does not report itself
				// activated.
				itsTemplateNameChkBx.setEnabled(true);
			}
			else
			{
				itsTemplateNameChkBx.setEnabled(false);
			}
			
			// The combo gets a snapshot array of the list, including the placeholder.
			Object[] templateNamesArrayL = itsTemplateNameList.toArray();
			
			// creating the combo for the template names
			itsTemplateNameComboBx = new PComboBox(templateNamesArrayL);	
			itsTemplateNameComboBx.setPreferredSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMaximumSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMinimumSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setEnabled(false);
	
			// adding listener to the buttons
			itsTemplateNameChkBx.addActionListener(new ActionListener() 
			{
				// Ticking only enables the combo, and the parameters change when an item is
				// picked. Unticking returns everything to defaults.
				public void actionPerformed(ActionEvent theActionEvent) 
				{
					if(itsTemplateNameChkBx.isSelected())
					{
						itsTemplateNameComboBx.setEnabled(true);
					}
					else
					{
						// The index is reset while the combo is still enabled, so its listener
						// runs the index-0 branch and installs defaults. Disabling first would
						// make the listener ignore the change.
						itsTemplateNameComboBx.setSelectedIndex(0);
						itsTemplateNameComboBx.setEnabled(false);
						isTemplateSelected = false;
						
						try 
						{
							// Reads from the parameter object that the reset just replaced, so the
							// default time span is shown.
							itsMinTimeSpanFieldValue.setValue(
									itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinTimeSpan());
						} 
						catch (TKOutOfRangeException exception) 
						{
							exception.printStackTrace();
						}
					}
				}
			});
			
			itsTemplateNameComboBx.addActionListener(new ActionListener() 
		      {
		        // Loads a saved template for indices above 0, or restores defaults for index 0,
		        // and then refreshes the fields through setParameters.
		        public void actionPerformed(ActionEvent theActionEvent) 
		        {
		          if(itsTemplateNameComboBx.isEnabled())
		          {	          
		        	if( itsTemplateNameComboBx.getSelectedIndex() > 0 )
		        	{
		        		String lcmsPeakFolderPathL = "";
		        		
		        		// Templates live under a templates folder in the working directory, with
		        		// one subfolder per detection type.
		        		String templateFolderPathL = System.getProperty("user.dir")+ System.getProperty("file.separator") +
								 FileBundle.getValue("TEMPLATES_FOLDER");
		        		
		        		
		        		// Types 1, 3 and 2 each map to their own subfolder under the peak
		        		// detection folder.
		        		if(peakDetectionType == 1)
		        		{
		        			lcmsPeakFolderPathL = templateFolderPathL + System.getProperty("file.separator")
							+FileBundle.getValue("LCMS_SEARCH_FOLDER") + System.getProperty("file.separator")
							+FileBundle.getValue("PEAK_DETECTION_PICKING") + System.getProperty("file.separator")
							+FileBundle.getValue("LCMS_RT_FOLDER_NAME");
		        		}
		        		else if(peakDetectionType == 3)
		        		{
		        			lcmsPeakFolderPathL = templateFolderPathL + System.getProperty("file.separator")
							+FileBundle.getValue("LCMS_SEARCH_FOLDER") + System.getProperty("file.separator")
							+FileBundle.getValue("PEAK_DETECTION_PICKING") + System.getProperty("file.separator")
							+FileBundle.getValue("LCMS_RT_AND_DT_FOLDER_NAME");
		        		}
		        		else if(peakDetectionType == 2)
		        		{
		        			lcmsPeakFolderPathL = templateFolderPathL + System.getProperty("file.separator")
							+FileBundle.getValue("LCMS_SEARCH_FOLDER") + System.getProperty("file.separator")
							+FileBundle.getValue("PEAK_DETECTION_PICKING") + System.getProperty("file.separator")
							+FileBundle.getValue("LCMS_RT_QUAD_FOLDER_NAME");
		        		}
		        		
		    			
		            	
		            	// Full path is the absolute folder, then the separator, the selected name
		            	// and the extension from the bundle. For example, the item Mix_A becomes
		            	// <folder>/Mix_A plus that extension.
		            	String templateFilePathL = new File(lcmsPeakFolderPathL).getAbsolutePath()
		            								+ System.getProperty("file.separator") 
		            								+ (String)itsTemplateNameComboBx.getSelectedItem() 
		            								+ MenuBundle.getValue("DAT_EXTENTION");
		            	
		            	
		            	// readObjectFromFile returns null if the file cannot be opened or read; the user
		            	// is then told and the current parameters are kept.
		            	LcmsDataAnalysisParameters lcmsDataAnalysisParameterL = (LcmsDataAnalysisParameters)readObjectFromFile(templateFilePathL);
		            	if(lcmsDataAnalysisParameterL == null)
		            	{
		            		JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + templateFilePathL,
		            				PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		            		return;
		            	}
		            	// The loaded object replaces the current one, and the derived references
		            	// are re-read so that setValues and Settings see the template's values.
		            	itsLCMSDataAnalysisParameter = lcmsDataAnalysisParameterL;
		            	
		            	itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
		            	
		            	lcmsPeakDetectionAndPickingSonarPeakParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingSonarPeakParameters();
		        		
		        		lcmsPeakDetectionAndPickingSonarProductIonsParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingProductIonsParameters();
		            	
		            	// Tells setValues and the OK check to use the template's values rather
		            	// than defaults.
		            	isTemplateSelected = true;
		            	
		            	setParameters();
		            
		            	repaint();
		        	}
		        	else
		        	{
		        		isTemplateSelected = false;
		        		// Index 0 is the placeholder, so fresh defaults for this type replace any
		        		// previously loaded template.
		        		itsLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(IsAlignPeaklist, peakDetectionType);
		        		
		    			itsPeakDetectionAndPickingParameters = 
		    				itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
		        		
		    			lcmsPeakDetectionAndPickingSonarPeakParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingSonarPeakParameters();
		        		
		        		lcmsPeakDetectionAndPickingSonarProductIonsParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingProductIonsParameters();
		        		
		        		setParameters();
		        		
		        		repaint();
		        	}
		          }
		        }
		      });
			
			// for absolute m/z tolerance radio button
			itsAbsoulteMzToleranceButton = 
							new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
			itsAbsoulteMzToleranceButton.setSelected(true);
			
			
			
			// for ppm m/z tolerance radio button
			itsPPMMzToleranceButton = 
							new JRadioButton(MenuBundle.getValue("PPM"));
			
			// creating button group to include the two JRadioButtons
			itsButtonGroup = new ButtonGroup();
			
			// One button in this group is selected at a time.
			itsButtonGroup.add(itsAbsoulteMzToleranceButton);
			itsButtonGroup.add(itsPPMMzToleranceButton);
			
			// initializing the Min. Time Span label
			itsMinTimeSpanLabel = new JLabel(MenuBundle.getValue("MIN_TIME_SPAN") + " :");
			itsMinTimeSpanLabel.setDisplayedMnemonic(KeyEvent.VK_I);
			
			// creating the Min. Time Span Text Field value control
			itsMinTimeSpanFieldValue = new DoubleField
										(itsPeakDetectionAndPickingParameters.getMinTimeSpan(), 
										itsPeakDetectionAndPickingParameters.getMinTimeSpanMinimumValue(), 
										itsPeakDetectionAndPickingParameters.getMinTimeSpanMaximumValue(), 
										itsPeakDetectionAndPickingParameters.getMinTimeSpanDefaultValue(),
										10
										);
			
			// The width fits about ten characters.
			itsMinTimeSpanFieldValue.setPreferredSize(new Dimension(65, TXT_BOX_HEIGHT));
			
			itsMinTimeSpanLabel.setLabelFor(itsMinTimeSpanFieldValue);
				
			// creating the profile check box list
			createProfileNamesVector();
			
			// The profile list is built from the vector created just above.
			itsProfileCheckBoxList = new JCheckBoxList();
			
			// Draws each entry as its own JCheckBox.
			itsProfileCheckBoxList.setCellRenderer(new ProfileCheckBoxListRenderer());
			
			// The list data are the JCheckBox objects themselves, so their state is the state that
			// later code reads through getModel().getElementAt.
			itsProfileCheckBoxList.setListData(itsProfileNamesCheckBoxVector);
			
			itsProfileCheckBoxScrollPane = new JScrollPane(itsProfileCheckBoxList);
			// Also used as the list's scroll container in getSelectProfilePanel.
			itsProfileCheckBoxScrollPane.setPreferredSize(new Dimension(180, 140));
			
			itsSettingsButton = new JButton(MenuBundle.getValue("SETTINGS_LABEL") + "...");
			itsSettingsButton.setMnemonic(KeyEvent.VK_S);
			itsSettingsButton.setActionCommand(MenuBundle.getValue("SETTINGS_LABEL"));

			// Settings is handled in actions and opens LCMSPeakDetectionSettingsDialog.
			itsSettingsButton.addActionListener(itsBtnListener);
			
			// The label text adds "(+/-)" because the tolerance applies on both sides of a mass.
			mZToleranceLabel = new JLabel(MenuBundle.getValue("MZ_TOLERANCE").trim()+" (+/-):");
			mZToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_Z);
			
			///Mz tolerance radio buttons
		    mZToleranceDaRadioButton = new JRadioButton(MenuBundle.getValue("DA"));
		    mZToleranceDaRadioButton.setMnemonic(KeyEvent.VK_D);
		    mZToleranceDaRadioButton.setSelected(true);
		    
		    mZTolerancePpmRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
		    mZTolerancePpmRadioButton.setMnemonic(KeyEvent.VK_P);
		    // Both buttons are selected before grouping. When ButtonGroup.add meets a selected
		    // button while the group already has a selection, it deselects that button, so Da ends
		    // selected until setParameters says otherwise.
		    mZTolerancePpmRadioButton.setSelected(true);
		    
		    ButtonGroup buttonGroup = new ButtonGroup();
		    buttonGroup.add(mZToleranceDaRadioButton);
		    buttonGroup.add(mZTolerancePpmRadioButton);
		    
		    try    	
		    {
		    	// The field's bounds and default follow the stored unit: Da bounds when the unit
		    	// is Da, PPM bounds otherwise.
		    	if(itsPeakDetectionAndPickingParameters.getMzToleranceUnit().equals(MenuBundle.getValue("DA")))
		    	{
		    		 mZToleranceTextField = 
			    		 new DoubleField(
			 	        	    		itsPeakDetectionAndPickingParameters.getMzTolerance(), 
			 	        	    		itsPeakDetectionAndPickingParameters.getMzToleranceMinimumDa(), 
			 	        	    		itsPeakDetectionAndPickingParameters.getMzToleranceMaximumDa(), 
			 	        	    		itsPeakDetectionAndPickingParameters.getMzToleranceDefaultDa(), 
			 	        	    		10);
		    	}
		    	else
		    	{
		    		 mZToleranceTextField = 
			    		 new DoubleField(
				 	        	    		itsPeakDetectionAndPickingParameters.getMzTolerance(), 
				 	        	    		itsPeakDetectionAndPickingParameters.getMzToleranceMinimumPpm(), 
				 	        	    		itsPeakDetectionAndPickingParameters.getMzToleranceMaximumPpm(), 
				 	        	    		itsPeakDetectionAndPickingParameters.getMzToleranceDefaultPpm(), 
				 	        	    		10);
		    	}
		    }
		    catch (TKOutOfRangeException theOutOfRangeException) 
    		{
				theOutOfRangeException.printStackTrace();	
    		}
			
					
			mZToleranceTextField.setPreferredSize
							(new Dimension(65, TXT_BOX_HEIGHT));
			
			// Gives the label's mnemonic a target field.
			mZToleranceLabel.setLabelFor(mZToleranceTextField);
			
			//display tolerance value for Da and PPM radio buttons while toggling the radio buttons listener
			//radio button listener for Da
		    mZToleranceDaRadioButton.addActionListener(new ActionListener() {

		     // Switching to Da sets the bounds 0.0 to 10.0. It keeps the stored tolerance if the
		     // stored unit is Da, and otherwise shows 0.005. For example, a stored 10 ppm becomes
		     // 0.005 Da.
		     public void actionPerformed(ActionEvent actionEvent) {
		              try
		              {
		               if(mZToleranceDaRadioButton.isSelected())
		                {
		                	mZToleranceTextField.setMinimumValue(0.0);
		                	mZToleranceTextField.setMaximumValue(10.0);
		                	
		                	if(itsPeakDetectionAndPickingParameters.getMzToleranceUnit().equals(MenuBundle.getValue("DA")))
		                	{
		                		mZToleranceTextField.setValue(itsPeakDetectionAndPickingParameters.getMzTolerance());
		                	}
		                	else
		                	{
		                		mZToleranceTextField.setValue(0.005);	
		                	}
		                }
		              }
		               
		              catch (Exception theException) 
		              {
		    			theException.printStackTrace();	
		    		}
		                
		             }
		              
		          });
		    
		    
		    //radio button listener for PPM
		    
		    mZTolerancePpmRadioButton.addActionListener(new ActionListener() {

		     // Switching to PPM sets the bounds 0.1 to 50.0. It keeps the stored tolerance if the
		     // stored unit is PPM, and otherwise shows 5.0. For example, a stored 0.01 Da becomes
		     // 5.0 ppm.
		     public void actionPerformed(ActionEvent actionEvent) {
		              try
		              {
		                if(mZTolerancePpmRadioButton.isSelected())
		                {
		                	mZToleranceTextField.setMinimumValue(0.1);
		                	mZToleranceTextField.setMaximumValue(50.0);
		                	
		                	if(itsPeakDetectionAndPickingParameters.getMzToleranceUnit().equals(MenuBundle.getValue("PPM")))
		                	{
		                		mZToleranceTextField.setValue(itsPeakDetectionAndPickingParameters.getMzTolerance());
		                	}
		                	else
		                	{
		                		mZToleranceTextField.setValue(5.0);	
		                	}
		                }
		              }
		               
		              catch (Exception theException) 
		              {
		    			theException.printStackTrace();	
		    		}
		                
		             }
		              
		          });
		    
		    
		    //***Mass Range(+/-): label and fields
		    
		    massRangeLabel = new JLabel(MenuBundle.getValue("MASS_RANGE_LABEL"));
		    massRangeLabel.setDisplayedMnemonic(KeyEvent.VK_M);
		    
		    massRangeToLabel = new JLabel(MenuBundle.getValue("TO_LBL"));
		    
		    //mass range radio buttons
		    
		    massRangeManualRadioButton = new JRadioButton(MenuBundle.getValue("MASS_RANGE_MANUAL"));
		    massRangeManualRadioButton.setMnemonic(KeyEvent.VK_U);
		    
		    massRangeAutoRadioButton = new JRadioButton(MenuBundle.getValue("MASS_RANGE_AUTO"));
		    massRangeAutoRadioButton.setMnemonic(KeyEvent.VK_A);
		    
		    // Option 1 is auto. Any other value selects manual.
		    if(itsPeakDetectionAndPickingParameters.getMassRangeOption() == 1)
		    {
		    	massRangeAutoRadioButton.setSelected(true);
		    }
		    else
		    {
		    	massRangeManualRadioButton.setSelected(true);
		    }
		    
		    // Grouping makes the two choices exclusive.
		    ButtonGroup massRangeButtonGroup = new ButtonGroup();
		    massRangeButtonGroup.add(massRangeManualRadioButton);
		    massRangeButtonGroup.add(massRangeAutoRadioButton);
		   
			/// Mass Range Text Fields
			try
			{
				massRangeFromValField = new IntegerField(
														itsPeakDetectionAndPickingParameters.getMassRangeFromValue(), 
														itsPeakDetectionAndPickingParameters.getMassRangeMinimumFromValue(), 
														itsPeakDetectionAndPickingParameters.getMassRangeMaximumFromValue(), 
														itsPeakDetectionAndPickingParameters.getMassRangeDefaultFromValue());
				
				massRangeFromValField.setPreferredSize(new Dimension(65, TXT_BOX_HEIGHT));
				// Editable only in manual mode. The same rule is applied again whenever a radio
				// button fires.
				massRangeFromValField.setEnabled(massRangeManualRadioButton.isSelected());
				massRangeLabel.setLabelFor(massRangeFromValField);
				
				massRangeToValField = new IntegerField(
														itsPeakDetectionAndPickingParameters.getMassRangeToValue(), 
														itsPeakDetectionAndPickingParameters.getMassRangeMinimumToValue(), 
														itsPeakDetectionAndPickingParameters.getMassRangeMaximumToValue(), 
														itsPeakDetectionAndPickingParameters.getMassRangeDefaultToValue());
				
				// In auto mode the fields are blanked so that no stale range is shown.
				if(itsPeakDetectionAndPickingParameters.getMassRangeOption() == 1)
			    {
					massRangeFromValField.setText("");
					massRangeToValField.setText("");
			    }
				
				massRangeToValField.setPreferredSize(new Dimension(65, TXT_BOX_HEIGHT));
				massRangeToValField.setEnabled(massRangeManualRadioButton.isSelected());
				
				// listener for mass range manual radio button
				massRangeManualRadioButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent actionEvent) 
					{
						try
		                {
							if(massRangeManualRadioButton.isSelected())
							{
								// Coming back to manual with a blank from-field refills both
								// bounds from the stored parameters. Otherwise the text already
								// typed is kept.
								if(massRangeFromValField.getText().equals(""))
								{
									massRangeFromValField.setValue(itsPeakDetectionAndPickingParameters.getMassRangeFromValue());
									massRangeToValField.setValue(itsPeakDetectionAndPickingParameters.getMassRangeToValue());
								}
								massRangeFromValField.setEnabled(true);
								// Focus moves to the first bound so it can be typed straight away.
								massRangeFromValField.grabFocus();
								massRangeToLabel.setEnabled(true);
								massRangeToValField.setEnabled(true);
							}
		                }
		                 
		                catch (Exception theException) 
		                {
		      			theException.printStackTrace();	
		      		}
					}
				});
				
				//listener for mass range auto radio button
				massRangeAutoRadioButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent actionEvent) 
					{
						try
		                {
							// Auto only disables the fields. Their text is kept and is ignored by
							// setValues.
							if(massRangeAutoRadioButton.isSelected())
							{
								massRangeFromValField.setEnabled(false);
								massRangeToLabel.setEnabled(false);
								massRangeToValField.setEnabled(false);
							}
		                }
		                 
		                catch (Exception theException) 
		                {
		      			theException.printStackTrace();	
		      		}
					}
				});
			}
			catch(TKOutOfRangeException theOutOfRangeException)
			{
				theOutOfRangeException.printStackTrace();
			}
			
			//***Drift Time Peak Width
			
			if(peakDetectionType == 2)
			{
				// Type 2 builds the quadrupole fields instead. The drift-time fields stay null, so
				// every later drift-time access checks that the type is not 2.
				initQuadrupoleMzWindowFields();
			}
			else
			{
			    driftTimePeakWidthLabel =  new JLabel(MenuBundle.getValue("DRIFT_TIME_PEAK_WIDTH_LABEL"));
			    // Replaces the label created at field initialization with a new one.
			    driftTimePeakWidthmillisecondsLabel = new JLabel(MenuBundle.getValue("MILLISECONDS_UNIT_LABEL"));
			    
			    driftTimePeakWidthLabel.setDisplayedMnemonic(KeyEvent.VK_W);
			    
			    driftTimePeakWidthToLabel = new JLabel(MenuBundle.getValue("TO_LBL"));
			    
			    try
			    {
				    // Bounds and defaults come from the parameter object. A range error is
				    // printed, and the field may then be left null.
				    driftTimePeakWidthFromValField = new DoubleField(
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthFromValue(), 
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthMinimumFromValue(), 
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthMaximumFromValue(), 
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthDefaultFromValue(),
														            		10);
				    driftTimePeakWidthFromValField.setPreferredSize(new Dimension(65, TXT_BOX_HEIGHT));
				    driftTimePeakWidthLabel.setLabelFor(driftTimePeakWidthFromValField);
				    
				    driftTimePeakWidthToValField = new DoubleField(
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthToValue(), 
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthMinimumToValue(), 
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthMaximumToValue(), 
														            	    itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthDefaultToValue(),
														            		10);
				    driftTimePeakWidthToValField.setPreferredSize(new Dimension(65, TXT_BOX_HEIGHT));
			    }
			    catch(TKOutOfRangeException theOutOfRangeException)
				{
					theOutOfRangeException.printStackTrace();
				}
			}
			
			// drift time peak width is not used for RT only peak detection
			if(peakDetectionType == 1)
			{
				// Type 1 blanks and disables the drift-time fields. OK then skips their checks,
				// and setValues writes no drift value for type 1.
				driftTimePeakWidthLabel.setEnabled(false);
				driftTimePeakWidthFromValField.setEnabled(false);
				driftTimePeakWidthFromValField.setText("");
				driftTimePeakWidthToLabel.setEnabled(false);
				driftTimePeakWidthToValField.setEnabled(false);
				driftTimePeakWidthToValField.setText("");
				
				driftTimePeakWidthmillisecondsLabel.setEnabled(false);
			}
		}
		catch(Exception exception)
		{
			// Any exception here stops the rest of the setup, leaving later components unbuilt.
			exception.printStackTrace();	
		}
	}

	/** The method used to open the dialog
    */
	public int showDlg() 
	{
		// On OS code 2 the parent frame's setAction runs once setVisible(true) returns. Other
		// systems only show the dialog.
		if(PApplication.itsOS == 2 )
	    {
		    setVisible(true); 
		    itsParentFrame.setAction();
	    }           
	    else
	    {
	    	setVisible(true);
	    }
		// 0 after an accepted OK; otherwise whatever value the base class holds.
		return itsOption;
	}
	
	/** The method used to set the Dialog layout
    */
	public void setLayout() 
	{
		Container aContentPane = getContentPane();
		// Stacks the parameter panel above the button row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		
		//creating the main LCMS data analysis panel
		JPanel aFinalPanel = getLCMSDataAnalysisPanel();
			
		JPanel aMainPanel = new JPanel(new BorderLayout());
		
		JPanel aSettingsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel aButtonPnl = new JPanel(	new FlowLayout(FlowLayout.RIGHT));

		// OK takes Cancel's sizes so the two buttons match.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize(itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize(itsCancelBtn.getMaximumSize());
		
		aButtonPnl.add(itsOkBtn);
		aButtonPnl.add(itsCancelBtn);
		aButtonPnl.add(itsHelpBtn);
		
		aSettingsPanel.add(itsSettingsButton);
		
		// Settings sits on the left, and OK/Cancel/Help on the right.
		aMainPanel.add(aButtonPnl, BorderLayout.EAST);
		aMainPanel.add(aSettingsPanel, BorderLayout.WEST);
		
		aContentPane.add(aFinalPanel);
		aContentPane.add(aMainPanel);
	}
	
	
	/** Handles the dialog button actions
	 */
	protected void actions(ActionEvent theActionEvent) 
	{
		// OK runs the checks in order: profiles or template name, m/z tolerance, min time span,
		// mass range, drift time or quadrupole window, then max peak duration. The first failure
		// shows a message and returns, leaving the dialog open.
		if(theActionEvent.getActionCommand().equals("OK"))
		{
			try
			{
				// to set the case while either no profile is selected or more than the maximum permissible profiles are selected
				if(!isCalledForTemplate)
				{
					// Run mode needs between 1 and the maximum number of rows. For example, with a
					// maximum of 5, a sixth row fails here.
					if(itsSelectedProfileTable.getRowCount() == 0)
					{
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("SELECT_AT_LEAST_ONE_PROFILE"), 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					
					if(itsSelectedProfileTable.getRowCount() > itsMaxProfileOrPeaklistSelectionAllowed)
					{
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ONLY")+" "+ itsMaxProfileOrPeaklistSelectionAllowed +
								MSGBundle.getValue("LCMS_MAX_FILE_PEAK_DETECTION"), 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				else // to set the case if template name is empty or already exists, in case of calling for template
				{
					
					// In template mode the name must be non-blank, and a new template must not
					// match an existing name.
					if(templateNameStringField.getText().trim().equals(""))
					{
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_TEMPLATE_NAME"), 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						templateNameStringField.setText("");
						templateNameStringField.grabFocus();
						
						return;
					}
					else if(!isEditTemplate)
					{
						// The comparison ignores case. The list also holds the placeholder at
						// index 0, so entering that label is reported as an existing name.
						String templateNameL = "";
						if(itsTemplateNameList != null)
						{
							for(int i = 0; i < itsTemplateNameList.size(); i++)
							{
								templateNameL = (String)itsTemplateNameList.get(i);
								if(templateNameL.equalsIgnoreCase(templateNameStringField.getText().trim())){
									// template name exists	
									JOptionPane.showMessageDialog(itsParentFrame,
											MSGBundle.getValue("TEMPLATE_NAME_EXISTS"), PApplication.APP_TITLE,
											JOptionPane.ERROR_MESSAGE);
									templateNameStringField.grabFocus();
									return;
								}
							}
						}
					}
				}
				
				// to set the case while the m/z tolerance value entered is empty
				if(!mZToleranceTextField.getText().trim().equals("") && !mZToleranceTextField.getText().trim().equals("."))
				{
					// On false the handler returns without a message of its own.
					if (mZToleranceTextField.validateText())
					{
						// to set the case while Time Span Text Field is empty
						if(!itsMinTimeSpanFieldValue.getText().trim().equals("") && !itsMinTimeSpanFieldValue.getText().trim().equals(".")) 
						{
							// to set the case while Time Span value range is out of range
							if((Double.parseDouble(itsMinTimeSpanFieldValue.getText()) < itsPeakDetectionAndPickingParameters.getMinTimeSpanMinimumValue()) ||
									(Double.parseDouble(itsMinTimeSpanFieldValue.getText()) > itsPeakDetectionAndPickingParameters.getMinTimeSpanMaximumValue()))
							{
								// The message shows the bounds, and the field goes back to the
								// default. For example, with bounds 0.01 and 2.0, an entry of 3 is
								// rejected.
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 
										itsPeakDetectionAndPickingParameters.getMinTimeSpanMinimumValue() + 
										MSGBundle.getValue("AND") + 
										itsPeakDetectionAndPickingParameters.getMinTimeSpanMaximumValue() + 
										".", 
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsMinTimeSpanFieldValue.setText(itsPeakDetectionAndPickingParameters.getMinTimeSpanDefaultValue() + "");
								return;
							}
						}
						else
						{
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("ENTER_MINIMUM_TIME_SPAN_VALUE"), 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsMinTimeSpanFieldValue.grabFocus();
							itsMinTimeSpanFieldValue.setText(itsPeakDetectionAndPickingParameters.getMinTimeSpanDefaultValue() + "");
							
							return;
						}
					}
					else
					{
						return;
					}
				}
				else
				{
					// A blank or lone "." tolerance is refilled with the default for the selected
					// unit before the user is sent back to the field.
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"), 
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					
					if(mZToleranceDaRadioButton.isSelected())
					{
						mZToleranceTextField.setText(itsPeakDetectionAndPickingParameters.getMzToleranceDefaultDa() + "");
					}
					else
					{
						mZToleranceTextField.setText(itsPeakDetectionAndPickingParameters.getMzToleranceDefaultPpm() + "");
					}
					mZToleranceTextField.grabFocus();
					
					return;
				}
				
				// Reused for each trimmed field text checked below.
				String valueL = "";
				
				//Fields Validation for mass range manual label
				if(massRangeManualRadioButton.isSelected())
				{
					///***Mass Range(+/-) Fields Validation
					valueL = massRangeFromValField.getText().trim();
					
					// to set the case while the "From" Text Field is empty
					if((valueL.length() == 0) || (valueL.equals(".")))
					{
						// A blank or lone "." bound is reported, and focus moves to that field.
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MASS_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						massRangeFromValField.grabFocus();
						return;
					}
					
					// to set the case while the "To" Text Field is empty
					valueL = massRangeToValField.getText().trim();
					if((valueL.length() == 0) || (valueL.equals(".")))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MASS_RANGE_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						massRangeToValField.grabFocus();
						return;
					}
					
					/*** to set the case while the "To" Text Field range is out of range.
					     If out of range, then it will result in invalid data
					*/
					if((Integer.parseInt(massRangeToValField.getText()) < 1) ||
							(Integer.parseInt(massRangeToValField.getText()) > 100000))
					{
						// The To value is checked against the fixed range 1..100000. The message
						// gives the From value plus 1 as the lower limit; for example, From 200
						// gives "between 201 and" the parameter maximum.
						int toValueL = Integer.parseInt(massRangeFromValField.getText())+1;
						
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+ toValueL + 
								MSGBundle.getValue("AND") + itsPeakDetectionAndPickingParameters.getMassRangeMaximumToValue() + "." , 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						
						massRangeToValField.setText("");
						massRangeToValField.grabFocus();
						
						return;
					}
					
					// Equal bounds are rejected too. For example, 500 to 500 fails, and the From
					// field is cleared.
					if((Integer.parseInt(massRangeFromValField.getText()) >= Integer.parseInt(massRangeToValField.getText())))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("FROM_FIELD_GREATER_THAN_TO_FIELD"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						massRangeFromValField.setText("");
						massRangeFromValField.grabFocus();
						return;
					}
				}
				
				// Drift-time checks run only for types other than 2, and only while both fields
				// are enabled, which excludes type 1.
				if(peakDetectionType != 2)
				{
					/***those Fields Validation for drift time peak width*/
					if(driftTimePeakWidthFromValField.isEnabled() && driftTimePeakWidthToValField.isEnabled())
					{
						valueL = driftTimePeakWidthFromValField.getText().trim();
						
						// to set the case while the "From" Text Field is empty
						if((valueL.length() == 0) || (valueL.equals(".")))
						{
							JOptionPane.showMessageDialog(itsParentFrame, 
									MSGBundle.getValue("DRIFT_TIME_PEAK_WIDTH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							driftTimePeakWidthFromValField.grabFocus();
							return;
						}
						
						// to set the case while the "To" Text Field is empty
						valueL = driftTimePeakWidthToValField.getText().trim();
						if((valueL.length() == 0) || (valueL.equals(".")))
						{
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("DRIFT_TIME_PEAK_WIDTH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							driftTimePeakWidthToValField.grabFocus();
							return;
						}
						
						// to set the case while the "From" Text Field range is out of range
						if((Double.parseDouble(driftTimePeakWidthFromValField.getText()) < 0.001) ||
								(Double.parseDouble(driftTimePeakWidthFromValField.getText()) > 99.0))
						{
							// The bounds in the message are formatted with at most four decimals.
							DecimalFormat decimalFormatL = new DecimalFormat("#.####");
							
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " +
									decimalFormatL.format(itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthMinimumFromValue()) + 
									MSGBundle.getValue("AND")+ 
									decimalFormatL.format(itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthMaximumFromValue()) + ".", 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							
							driftTimePeakWidthFromValField.setText("");
							driftTimePeakWidthFromValField.grabFocus();
							
							decimalFormatL = null;
							
							return;
						}
						
						// to set the case while the "To" Text Field range is out of range
						if((Double.parseDouble(driftTimePeakWidthToValField.getText()) < 0.002) ||
								(Double.parseDouble(driftTimePeakWidthToValField.getText()) > 100))
						{
							
							// The suggested lower limit for To is From + 0.1. For example, From
							// 0.25 shows 0.35.
							double toValueL = Double.parseDouble(driftTimePeakWidthFromValField.getText())+ 0.1;
							DecimalFormat decimalFormatL = new DecimalFormat("#.####");
							
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+ decimalFormatL.format(toValueL) + 
									MSGBundle.getValue("AND") +decimalFormatL.format(itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthMaximumToValue()) + "." , 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							
							driftTimePeakWidthToValField.setText("");
							driftTimePeakWidthToValField.grabFocus();
							
							 decimalFormatL = null;
							return;
						}
						
						// The From value must be strictly smaller than the To value.
						if((Double.parseDouble(driftTimePeakWidthFromValField.getText())>= Double.parseDouble(driftTimePeakWidthToValField.getText())))
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("FROM_FIELD_GREATER_THAN_TO_FIELD"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							driftTimePeakWidthFromValField.setText("");
							driftTimePeakWidthFromValField.grabFocus();
							return;
						}
					}
				}
				// Quadrupole bins must lie in 0..1400, and From must be strictly below To. For
				// example, the defaults 2 and 20 pass.
				if(peakDetectionType == 2)
				{
					valueL = quadrupoleMzWindowFromIntegerField.getText().trim();
					// to set the case while the "From" Text Field is empty
					if((valueL.length() == 0) || (valueL.equals(".")))
					{
						JOptionPane.showMessageDialog(itsParentFrame, 
								MSGBundle.getValue("QUADRUPOLE_MZ_WINDOW_ERROR_MESSAGE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						quadrupoleMzWindowFromIntegerField.grabFocus();
						return;
					}
					
					// to set the case while the "To" Text Field is empty
					valueL = quadrupoleMzWindowToIntegerField.getText().trim();
					if((valueL.length() == 0) || (valueL.equals(".")))
					{
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("QUADRUPOLE_MZ_WINDOW_ERROR_MESSAGE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						quadrupoleMzWindowToIntegerField.grabFocus();
						return;
					}
					
					// to set the case while the "From" Text Field range is out of range
					if((Integer.parseInt(quadrupoleMzWindowFromIntegerField.getText()) < 0) ||
							(Integer.parseInt(quadrupoleMzWindowFromIntegerField.getText()) > (1400)))
					{
						// The message combines the supported range text, the bin text and the
						// bounds 0 and 1400.
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("QUADRUPOLE_MZ_WINDOW_CURRENTLY_SUPPORTED_RANGE_ERROR_MESSAGE") + " " +
								1400 + " " + 
								MSGBundle.getValue("QUADRUPOLE_POSITION_BIN_ERROR_MESSAGE") + " " +
								MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " +
								0 + MSGBundle.getValue("AND") + 1400 +".", 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						quadrupoleMzWindowFromIntegerField.setText("");
						quadrupoleMzWindowFromIntegerField.grabFocus();
						return;
					}
					
					// to set the case while the "To" Text Field range is out of range
					if((Integer.parseInt(quadrupoleMzWindowToIntegerField.getText()) < 0) ||
									(Integer.parseInt(quadrupoleMzWindowToIntegerField.getText()) > (1400)))
					{
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("QUADRUPOLE_MZ_WINDOW_CURRENTLY_SUPPORTED_RANGE_ERROR_MESSAGE") + " " +
								1400 + " " + 
								MSGBundle.getValue("QUADRUPOLE_POSITION_BIN_ERROR_MESSAGE") + " " +
								MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " +
								0 + MSGBundle.getValue("AND") + 1400 +".", 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						quadrupoleMzWindowToIntegerField.setText("");
						quadrupoleMzWindowToIntegerField.grabFocus();
						return;
					}
					
					// Equal bins are rejected as well as a reversed range.
					if(Integer.parseInt(quadrupoleMzWindowFromIntegerField.getText()) >= Integer.parseInt(quadrupoleMzWindowToIntegerField.getText()))
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("FROM_FIELD_GREATER_THAN_TO_FIELD"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						quadrupoleMzWindowFromIntegerField.setText("");
						quadrupoleMzWindowFromIntegerField.grabFocus();
						return;
					}
				}
				
				
				//***Validating max peak duration against the min time span field value (itsMinTimeSpanFieldValue)
				if(isSettingdlg)
				{
					// max peak duration must not be less than the min time span
					if(Double.parseDouble(itsSettingsDlg.getMaxPeakDurationValue().getText()) < 
								Double.parseDouble(itsMinTimeSpanFieldValue.getText()))
					{
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	
						itsMinTimeSpanFieldValue.grabFocus();			
						return;		
					}
				}
				else
				{
					// With no settings accepted and no template loaded, 0.7 is taken as the max
					// peak duration, and a loaded template supplies its own. For example, a min
					// time span of 0.8 fails against 0.7.
					double aMaxPeakDuration = 0.7;
					
					if(isTemplateSelected)
					{
						aMaxPeakDuration = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMaxPeakDuration();
					}
					
					// max peak duration must not be less than the min time span
					if(aMaxPeakDuration < 
								Double.parseDouble(itsMinTimeSpanFieldValue.getText()))
					{
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("PEAK_DURATION_GREATER_THAN_MINIMUM_TIME_SPAN"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	
						itsMinTimeSpanFieldValue.grabFocus();			
						return;		
					}
				}
				
	
				// If setValues fails, it returns false and the dialog stays open with itsOption
				// unchanged.
				if (setValues()){
					// 0 tells showDlg callers that the values were accepted.
					itsOption = 0;
					dispose();
				}
				
			}
			catch(Exception theException)
			{
				theException.printStackTrace();	
			}
				
		}
		else if(theActionEvent.getActionCommand().equals
					(MenuBundle.getValue("ADD")))
		{
		
			// Moves every checked, still enabled profile into the table.
			addSelectedProfileToTable();			
		}
		else if(theActionEvent.getActionCommand().equals
					(MenuBundle.getValue("REMOVE")))
		{
		
			// Takes the selected rows out of the table and frees their check boxes.
			removeProfiles();			
		}
		else if(theActionEvent.getActionCommand().equals
					(MenuBundle.getValue("HELP")))
		{
		 // Opens the help page given to the constructor.
		 itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpFileName);
		 itsHelpDialog.showHelp();
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SETTINGS_LABEL")))
		{
			
			// Edit mode counts as a loaded template, so the settings dialog starts from the
			// template's values instead of defaults.
			if(isEditTemplate)
				isTemplateSelected = true;
			
			if(isTemplateSelected)
				itsPeakDetectionAndPickingParameters = itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
		
			// The first help page applies to types 2 and 3. Type 1 gets its own page below.
			String helpFileNameL = FileBundle.getValue("LCMS_DATA_SONAR_HDMSE_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME");
			
			if(peakDetectionType == 1)
				helpFileNameL = FileBundle.getValue("LCMS_DATA_PEAK_DETECTION_SETTINGS_HELP_FILE_NAME");
			
			// A new settings dialog is built on each press, from the whole analysis parameter
			// object and the current flags.
			itsSettingsDlg= new LCMSPeakDetectionSettingsDialog(itsParentFrame, MenuBundle.getValue("SETTINGS_LABEL"), helpFileNameL, itsLCMSDataAnalysisParameter, 
					isTemplateSelected, isSettingDialogLaunchForFirstTime, peakDetectionType);
			
			
			if (itsSettingsDlg.showDlg() == 0)
			{
				// The returned parameter object becomes the working one. setValues later stores it
				// back into itsLCMSDataAnalysisParameter.
				itsPeakDetectionAndPickingParameters = itsSettingsDlg.getPeakDetectionPickingParameters(); // new peak detection and picking Parameters
				isSettingdlg = itsSettingsDlg.isSettingdlg();
				itsSettingsDlg.dispose();
				
				isSettingDialogLaunchForFirstTime = false;
			}
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOCAL_MINIMA")))
		{
			// Follows the deconvolution choice in the last settings dialog: local minima sets a
			// minimum time span of 0.05, and any other choice sets 0.3 and records Savitzky-Golay.
			if(itsSettingsDlg.getDeconvoluteIsomersComboBox().getSelectedItem().equals(MenuBundle.getValue("LOCAL_MINIMA")))
			{
				try 
				{
					itsMinTimeSpanFieldValue.setValue(0.05);
				} 
				catch (TKOutOfRangeException e) 
				{
					e.printStackTrace();
				}
				itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
										setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));
			}
			else
			{
				try 
				{
					itsMinTimeSpanFieldValue.setValue(0.3);
				} 
				catch (TKOutOfRangeException e) 
				{
					e.printStackTrace();
				}
				
				itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().
										setDeconvoluteIsomersType(MenuBundle.getValue("SAVITZKY_GOLAY"));
			}
		}
	}
	
	/** The method used to set the table cell headers images
    */
	   private void setHeaderImages() 
	   {
		  // One shared sort renderer draws all the visible headers.
		  SortButtonRenderer aHeaderRenderer = 
			  ((PDefaultTableModel)itsSelectedProfileTable.getModel()).getHeaderRenderer();
		  
		  int i;
		  
		  // Runs after the two hidden columns are removed, so it covers the three visible columns.
		  for (i = 0; i < itsSelectedProfileTable.getColumnModel().getColumnCount();
		    	   i++) 
		  {
		
			itsSelectedProfileTable.getColumnModel().getColumn(i).setHeaderRenderer
			  (aHeaderRenderer);
			  
			// Each column gets down and up arrow images for the two sort directions.
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		  }
	 }
	   
	   /**
	    * Set PeakDetectionAndPicking Parameters
	    * @return true if the parameters were set
	    */
	   public boolean setValues()
	   {
		   // Any exception below is printed and false is returned, so OK keeps the dialog open.
		   try
		   {
			   // Maps profile number to [sample label, profile name] in row order. For example,
			   // row P1 with number 7 becomes 7 mapped to ["Sample", "P1"].
			   Map aProfileNoSampleNameMap = new LinkedHashMap();
			   String[] aSelectedProfle = null;
			   if(!isCalledForTemplate)
			   {
				   // Filled only in run mode. Template mode leaves it null and skips every use of
				   // it.
				   aSelectedProfle = new String[itsSelectedProfileTable.getRowCount()];
				   for(int i = 0; i< itsSelectedProfileTable.getRowCount();i++)
				   {
					   List aSampleProfileNameList = new ArrayList();
					   // Model columns 3 and 4 are hidden in the view but still hold the sample
					   // label and profile number.
					   String aSampleName = itsDefaultTableModel.getValueAt(i, 3).toString();
					   String aProfileName = itsDefaultTableModel.getValueAt(i, 0).toString(); 
					   aSampleProfileNameList.add(aSampleName);
					   aSampleProfileNameList.add(aProfileName);
					   aSelectedProfle[i] = aProfileName;
					   // The cast needs the profile map's values to be Integer objects, because
					   // those values are stored in column 4.
					   int aProfileNo = ((Integer)itsDefaultTableModel.getValueAt(i,4)).intValue();
					   aProfileNoSampleNameMap.put(aProfileNo, aSampleProfileNameList);
				   }
			   }

			   // With neither settings nor a template, defaults for this type are used, so only
			   // the fields on this dialog carry user values. An edited template keeps its own.
			   if(isSettingdlg == false && isTemplateSelected == false && !isEditTemplate){
				   itsPeakDetectionAndPickingParameters = new LcmsPeakDetectionAndPickingParameters(peakDetectionType);
			   }
			   
			   // Uses a loaded template that was not changed through Settings, refreshing the
			   // sub-parameter references from it.
			   if(isSettingdlg == false && isTemplateSelected == true){
				   itsPeakDetectionAndPickingParameters = 
					   itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters();
				   
				   lcmsPeakDetectionAndPickingSonarPeakParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingSonarPeakParameters();
				   
				   lcmsPeakDetectionAndPickingSonarProductIonsParameters = itsPeakDetectionAndPickingParameters.getLcmsPeakDetectionAndPickingProductIonsParameters();
			   }
			   
			   	// These values are fixed by this dialog and are not user inputs.
			   	itsLCMSDataAnalysisParameter.setMsLevel(1);
			   	itsPeakDetectionAndPickingParameters.setMassListName("MassListName");
			   	itsPeakDetectionAndPickingParameters.setSuffix("chromatograms");
			   	
			   	if(!isCalledForTemplate)
			   	{
					itsPeakDetectionAndPickingParameters.setProfileNoSampleNameMap(aProfileNoSampleNameMap);
					itsPeakDetectionAndPickingParameters.setSelectedProfileName(aSelectedProfle);
					// The last row's name becomes the single profile name. OK has already made
					// sure there is at least one row.
					itsPeakDetectionAndPickingParameters.setProfileName(aSelectedProfle[itsSelectedProfileTable.getRowCount()-1].toString());
			   	}
			   		
				itsPeakDetectionAndPickingParameters.setMinTimeSpan(itsMinTimeSpanFieldValue.getValue());
				
				// A fixed ppm tolerance, independent of the m/z tolerance field.
				itsLCMSDataAnalysisParameter.setPpmTolerance(0.1);
				
				if(mZToleranceDaRadioButton.isSelected())
				{
					itsPeakDetectionAndPickingParameters.setMzToleranceUnit(MenuBundle.getValue("DA"));
				}
				else
				{
					itsPeakDetectionAndPickingParameters.setMzToleranceUnit(MenuBundle.getValue("PPM"));
				}
				 
				// Parsed from the field text rather than getValue. The OK checks have already
				// rejected blank and "." input.
				itsPeakDetectionAndPickingParameters.setMzTolerance(Double.parseDouble(mZToleranceTextField.getText()));
				
					if(massRangeManualRadioButton.isSelected())
					{
						// Manual stores option 2 with both bounds. Auto stores option 1 and leaves
						// the stored bounds alone.
						itsPeakDetectionAndPickingParameters.setMassRangeOption(2);
						itsPeakDetectionAndPickingParameters.setMassRangeFromValue(massRangeFromValField.getValue());
						itsPeakDetectionAndPickingParameters.setMassRangeToValue(massRangeToValField.getValue());
					}
					else
					{
						itsPeakDetectionAndPickingParameters.setMassRangeOption(1);
					}
					
				if(peakDetectionType == 2)
				{
					// Type 2 stores the quadrupole bins in the drift-time peak width slots. For
					// example, bins 2 and 20 become 2.0 and 20.0.
					itsPeakDetectionAndPickingParameters.setDriftTimePeakWidthFromValue(quadrupoleMzWindowFromIntegerField.getValue());
					itsPeakDetectionAndPickingParameters.setDriftTimePeakWidthToValue(quadrupoleMzWindowToIntegerField.getValue());
				}
				
				if(peakDetectionType == 3)
				{
					// Type 3 stores the drift-time bounds. Type 1 writes neither.
					itsPeakDetectionAndPickingParameters.setDriftTimePeakWidthFromValue(driftTimePeakWidthFromValField.getValue());
					itsPeakDetectionAndPickingParameters.setDriftTimePeakWidthToValue(driftTimePeakWidthToValField.getValue());
				}
				
				itsLCMSDataAnalysisParameter.setIsPeakAlignment(false);
				
				if(!isCalledForTemplate)
				{
					for(int i = 0; i < itsDefaultTableModel.getRowCount() ; i++)
					{
						// Defaults are built only for rows whose adduct flag is true and that have
						// no entry yet, so lists chosen through Select Adduct are kept.
						if(((Boolean)itsDefaultTableModel.getValueAt(i, 2)).booleanValue()){
							if( !itsAdductListMap.containsKey(itsDefaultTableModel.getValueAt(i, 0))){
								Map aMap = new HashMap();
								List aAdductList = new ArrayList();
								List aIonList = new ArrayList();
								String aPolarityValue = (String)itsDefaultTableModel.getValueAt(i, 1);
								if(aPolarityValue.equals(MenuBundle.getValue("POSITIVE")))
								{
									aIonList = itsPostiveIonList;
								}
								else
								{
									aIonList = itsNegativeIonList;
								}
								
								// Takes the first six ion names of the row's polarity list, looks
								// each up in itsIONMassMap, and copies it under a bracketed name.
								// Both lists need at least six names, and every name must be a key
								// in the map.
								for(int j = 0; j < 6 ; j++)
								{
									String aAdductText = MenuBundle.getValue("OPENING_BRKT") + aIonList.get(j) +
									MenuBundle.getValue("CLOSING_BRKT"); 
									LcmsAdductType aTempAdduct = (LcmsAdductType)itsIONMassMap.get(aIonList.get(j));
									LcmsAdductType aAdduct = new LcmsAdductType(aAdductText, aTempAdduct.getMassDifference(), 
											aTempAdduct.getChargeState(), aTempAdduct.getMassTypePrefix(), 
											aTempAdduct.getIsMultipleAdduct());
									// The contains check relies on LcmsAdductType.equals to skip
									// repeated adducts.
									if(!aAdductList.contains(aAdduct) && aAdductList != null)
									{
										aAdductList.add(aAdduct);
									}
								}
								
								// Inner key 0 stands for positive and 1 for negative, the same
								// codes addSelectedProfileToTable reads from profile ion modes.
								if(aPolarityValue.equals(MenuBundle.getValue("POSITIVE")))
									aMap.put(0, aAdductList);
								else
									aMap.put(1, aAdductList);
								
								itsAdductListMap.put((String)itsDefaultTableModel.getValueAt(i, 0), aMap);
								// Called once for each row built here, so the list built for the
								// last such row is the one left in setAdductList.
								itsPeakDetectionAndPickingParameters.setAdductList((ArrayList)aAdductList);
							}
						}
					}
					
					// The full per-profile map is what carries the adducts for each profile.
					itsPeakDetectionAndPickingParameters.setAdductListMap(itsAdductListMap);
				}
				
				itsPeakDetectionAndPickingParameters.setPeakDetectionType(peakDetectionType);
				
				itsPeakDetectionAndPickingParameters.setLcmsPeakDetectionAndPickingSonarPeakParameters(lcmsPeakDetectionAndPickingSonarPeakParameters);
	  
				itsPeakDetectionAndPickingParameters.setLcmsPeakDetectionAndPickingProductIonsParameters(lcmsPeakDetectionAndPickingSonarProductIonsParameters);
				
				// Puts the working object back into the analysis parameters that
				// getLCMSDataAnalysisParameter returns.
				itsLCMSDataAnalysisParameter.setLcmsPeakDetectionAndPickingParameters(itsPeakDetectionAndPickingParameters);
				
				return true;
		   }
		   catch(Exception exception)
		   {
			   exception.printStackTrace();
			   return false;
		   }
	   }
	   
	   /** The method used to get the size of the profile check box list
	    * @return number of entries in the profile check box list.
	    */
	   public int getProfileCheckBoxListSize()
	   {
		   // Counts Select All as well, so n profiles give n + 1.
		   return itsProfileCheckBoxList.getModel().getSize(); 
	   }
	   
	   /**
	    * Getter method for   itsLCMSDataAnalysisParameter
	    * @return the LC-MS data analysis parameters
	    */
	   public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter()
	   {
		   return itsLCMSDataAnalysisParameter;
	   }
	   
	   /** The method used to create the check boxes for "Select All" and
	    * all the profile names in a vector
	    */
	    private void createProfileNamesVector()
	    {
	    	// Select All goes first at index 0, then one box per profile in map key order. The
	    	// index code elsewhere relies on this order.
	    	itsProfileNamesCheckBoxVector = new Vector();
	    	
	    	itsProfileNameCheckBoxListener = new ProfileNameCheckBoxListener();
			
	    	// Each box's name equals its text, and all of them share one listener.
	    	JCheckBox aProfileNameCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
	    	aProfileNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
	    	aProfileNameCheckBox.addItemListener(itsProfileNameCheckBoxListener);
		
		itsProfileNamesCheckBoxVector.add(aProfileNameCheckBox);
			
		Iterator aIt = itsProfileNameNumberMap.keySet().iterator();

		while(aIt.hasNext())
		{
			String aParentName = (String)aIt.next();
		
			aProfileNameCheckBox = new JCheckBox(aParentName);
			aProfileNameCheckBox.setName(aParentName);
		
			itsProfileNamesCheckBoxVector.add(aProfileNameCheckBox);
			aProfileNameCheckBox.addItemListener(itsProfileNameCheckBoxListener);
		}
	    }
	    
	    /**
	     * Centers every cell on a light tint, with white text on grey for selected rows.
	     */
	    private class CustomTableCellRenderer extends DefaultTableCellRenderer 
	    {
	    	JPanel apanel;
	    	JButton aButton;
	    	JCheckBox itscheckbox;
	    	public Component getTableCellRendererComponent(JTable table, 
	    		   Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    	   {
	    		   // The default renderer sets the text, and the colors are then overridden.
	    		   Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus,  row, column);
				
	    		   setHorizontalAlignment(SwingConstants.CENTER);
	    		   setVerticalAlignment(SwingConstants.CENTER);
						
	    		   cell.setBackground(new Color(237,248,255));
				  
				   cell.setForeground(Color.black);
				
				  if(isSelected)
				  {
					  cell.setForeground(Color.white);
				  
					  cell.setBackground(new Color(178,180,191));
			  }
			  return cell;
		 }
  }
	    
	    /** It handles the events generated by checking the profile check boxes
	     */	    
		private class ProfileNameCheckBoxListener implements ItemListener 
		{
			/**
			 * Keeps the Add button enabled exactly while there is something to add, and drives
			 * Select All.
			 */
			public void itemStateChanged(ItemEvent theItemEvent) 
			{
				JCheckBox aCheckBox = (JCheckBox)theItemEvent.getSource();

				boolean aIsAnyCheckBoxEnableAndSelected = true;
			
				// Select All is recognized by its label text.
				if(aCheckBox.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))){

					if(aCheckBox.isSelected())
					{
						// Checking Select All checks every entry from index 0, including disabled
						// profiles already in the table. Each setSelected fires this listener
						// again for that box.
						for(int i = 0; i < itsProfileCheckBoxList.getModel().getSize(); i++)
						{
							JCheckBox aTempCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(i);
							if(!aTempCheckBox.isSelected()){
								aTempCheckBox.setSelected(true);
							}
						}
					}
					else {
						
						// Unchecking starts at index 1 and clears only enabled boxes, so profiles
						// already in the table stay checked.
						for(int i = 1; i < itsProfileCheckBoxList.getModel().getSize(); i++)
						{
							JCheckBox aTempCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(i);
							if(aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()){
								aTempCheckBox.setSelected(false);
							}
						}
						aIsAnyCheckBoxEnableAndSelected = false;
					}
				}else{
				
					aCheckBox.isSelected();
					// For a profile box, Add follows whether any enabled profile box is checked.
					aIsAnyCheckBoxEnableAndSelected = isAnyCheckBoxEnableAndSelected();
		}
			
		// In the Select All checked branch the flag stays true, so Add is enabled.
		if(aIsAnyCheckBoxEnableAndSelected)
		{
			itsAddButton.setEnabled(true);
			itsAddButton.grabFocus();
		}
		else
		{
			itsAddButton.setEnabled(false);
		}
	 }
	    	/** Method to check whether any profile checkbox is enabled
	    	 * and selected or not
	    	 */	
		
		
			private boolean isAnyCheckBoxEnableAndSelected()
			{
				// Index 0 is Select All and is skipped. Disabled boxes are already in the table
				// and do not count.
				for(int i = 1; i < itsProfileCheckBoxList.getModel().getSize(); i++)
				{
					JCheckBox aTempCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(i);
					
					if(aTempCheckBox.isEnabled() && aTempCheckBox.isSelected())
					{
					   return true;
					}
				}
			return false;
		    }
		 }
		
		/** Adds the selected profiles to the table
	     */
		private void addSelectedProfileToTable()
		{
			// Counts profiles that end up in the table, whether added now or before.
			int aSelectedProfileCounter = 0;
			int itsDefaultIndex = 0; 
			
			// List index i matches the i-th key of itsProfileNameNumberMap because the list was
			// built in key order.
			for(int i = 1; i <= itsProfileNameNumberMap.size(); i++)
			{		
				JCheckBox aCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(i);
				
				if(aCheckBox.isEnabled())
				{
					if(aCheckBox.isSelected())
					{
						itsSelectedProfileVector = new Vector();
						
						itsSelectedProfileVector.add(aCheckBox.getText());
						// Polarity comes from the profile's default parameters, found by its
						// number: ion mode 0 is positive and 1 is negative.
						ProfileParameters aDefParamObj = ((MSProfileModule)itsParentFrame.getProfileManager().getProfileModule()).getDefaultParameters(Integer.parseInt(itsProfileNameNumberMap.get(aCheckBox.getText()).toString()));
						if(aDefParamObj.getIonMode() == 0)
						{
							
							itsSelectedProfileVector.add(MenuBundle.getValue("POSITIVE"));
						}
						else if(aDefParamObj.getIonMode() == 1)
						{
							itsSelectedProfileVector.add(MenuBundle.getValue("NEGATIVE"));
						}
						else
						{
							// Any other ion mode falls back to entry 0 of itsArrayComboList, the
							// positive label.
							itsSelectedProfileVector.add(itsArrayComboList.get(itsDefaultIndex));
						}
						// Row layout [name, polarity, true, "Sample", number] matches the five
						// model columns.
						itsSelectedProfileVector.add(true);
					   	itsSelectedProfileVector.add("Sample");
					   	itsSelectedProfileVector.add(itsProfileNameNumberMap.get(aCheckBox.getText()));
		
						// Disabling the box keeps the same profile from being added twice.
						aCheckBox.setEnabled(false);
		
						// to set the profile name to the table
						((DefaultTableModel)itsSelectedProfileTable.getModel()).addRow(itsSelectedProfileVector);
						// The adduct check box starts unchecked for type 2 and checked otherwise.
						// Only the renderer and editor read this state.
						if(peakDetectionType == 2)
						{
							itsCheckboxStateMap.put(aCheckBox.getText(), false);
						}
						else
						{
							itsCheckboxStateMap.put(aCheckBox.getText(), true);
						}
						aSelectedProfileCounter++;
					}
				}						 
				else
				{
					// Profiles added before are counted, so the total can reach the map size.
					aSelectedProfileCounter++;
				}
			}
				
			// When every profile is in the table, Select All is checked and disabled. For example,
			// with three profiles, one added earlier plus two now gives a count of 3.
			if(aSelectedProfileCounter == itsProfileNameNumberMap.size())
			{
			   JCheckBox aSelectAllCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(0);
			   
			   aSelectAllCheckBox.setEnabled(false);
			   aSelectAllCheckBox.setSelected(true);
			}
			else
			{
				JCheckBox aSelectAllCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(0);
	
			   	if(aSelectAllCheckBox.isSelected()) 
			   	{
			   	   aSelectAllCheckBox.setSelected(false);
			   	}
			}			 

			itsProfileCheckBoxList.revalidate();
			itsProfileCheckBoxList.repaint();
			
			// Nothing is left checked and enabled, so Add is turned off.
			itsAddButton.setEnabled(false);
	}
		
		/** To remove selected profiles from table
	     */
		private void removeProfiles()
		{
			// Works only while a row is selected. Any open edit in the adduct column is stopped
			// before rows go.
			if(itsSelectedProfileTable.getSelectedRow() != -1)
			{
				int[] aSelectedRowsIndex = itsSelectedProfileTable.getSelectedRows();
				
				String aProfileRemovedValue = "";
				
				// to stop cell editing, followed by rows deletion
				itsSelectedProfileTable.getColumnModel().getColumn(2).getCellEditor().stopCellEditing();
				
				// Each pass drops the profile's adduct entry, frees its check box, and removes the
				// row and its check box state.
				for(int i = 0; i < aSelectedRowsIndex.length; i++)
				{
					aProfileRemovedValue = itsSelectedProfileTable.getValueAt(itsSelectedProfileTable.getSelectedRow(), 0).toString();
					
					if(itsAdductListMap != null){
						if(itsAdductListMap.containsKey(aProfileRemovedValue))
						{
							itsAdductListMap.remove(aProfileRemovedValue);
						}
					}
					
					
					for(int j = 1; j <= itsProfileNameNumberMap.size(); j++)
					{		
						JCheckBox aCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(j);				
						if(aProfileRemovedValue.equals(aCheckBox.getText())) 
						{
							// to enable profile names in list
							aCheckBox.setEnabled(true);
							aCheckBox.setSelected(false);
						}
					}
		
					// to delete the selected records
					((DefaultTableModel)itsSelectedProfileTable.getModel()).removeRow(itsSelectedProfileTable.getSelectedRow());
					itsCheckboxStateMap.remove(aProfileRemovedValue);
				}
			
				// Something can be added again, so Select All is reset to unchecked and enabled.
				JCheckBox aSelectAllCheckBox = (JCheckBox)itsProfileCheckBoxList.getModel().getElementAt(0);
				aSelectAllCheckBox.setSelected(false);
				aSelectAllCheckBox.setEnabled(true);
				
				itsProfileCheckBoxList.revalidate();
				itsProfileCheckBoxList.repaint();
				
				return;
			}
		}

		/** This method is used to create and layout the main panel
		 * of the dialog.
		 * @return main panel of the dialog.
		 */
	    private JPanel getLCMSDataAnalysisPanel() 
	    {
			// Run mode puts the profile picker at the top. Both modes show the parameter panel
			// below it.
			JPanel aLCMSDataAnalysisPanel = new JPanel();
			
			aLCMSDataAnalysisPanel.setLayout(new BorderLayout());
		
			// Template mode has no profile table, so it omits this panel.
			if(!isCalledForTemplate)
			{
				itsSelectProfilePanel = getSelectProfilePanel();
				aLCMSDataAnalysisPanel.add(itsSelectProfilePanel, BorderLayout.NORTH);
				itsSelectProfilePanel.setVisible(true);
			}
			aLCMSDataAnalysisPanel.add(getTemplateNameMZTolerancePanel(), BorderLayout.CENTER);
					
			return aLCMSDataAnalysisPanel;
	    }
		
	    
	    /** This method is used to create and layout the panel which
		 * shows the profile selection.
		 * @return panel for profile selection.
		 */
	    
	    private JPanel getSelectProfilePanel()
		 {
			// Stacks the label over the check box list, with the Add/Remove column in the middle
			// and the selected-profile table on the right, all under a titled border.
			JPanel aProfileSampleScanLabelPanel = new JPanel(new GridLayout(1,1));
			aProfileSampleScanLabelPanel.add(itsSelectProfileLabel);
				
			JPanel aProfileSelectionPanel = new JPanel(new BorderLayout());
			aProfileSelectionPanel.add(itsProfileCheckBoxScrollPane, BorderLayout.CENTER);
	
			JPanel aProfileSamplePanel = new JPanel();
			aProfileSamplePanel.setLayout(new BoxLayout(aProfileSamplePanel, BoxLayout.Y_AXIS));
			aProfileSamplePanel.add(aProfileSampleScanLabelPanel);
			aProfileSamplePanel.add(aProfileSelectionPanel);
				
			// Add Remove Btn Panel
			JPanel aAddRemoveBtnPanel = new JPanel();
			aAddRemoveBtnPanel.setLayout(new BoxLayout(aAddRemoveBtnPanel, BoxLayout.Y_AXIS));
			aAddRemoveBtnPanel.add(Box.createVerticalStrut(15));
			aAddRemoveBtnPanel.add(itsAddButton);
			aAddRemoveBtnPanel.add(Box.createVerticalStrut(15));
			aAddRemoveBtnPanel.add(itsRemoveButton);
			aAddRemoveBtnPanel.add(Box.createVerticalStrut(15));
			
			// creating the Label
			JLabel aSelectedProfilesLabel = new JLabel(MenuBundle.getValue("SELECTED_PROFILES")+":");

			JPanel aSelectedFilepanel = new JPanel();
			aSelectedFilepanel.setLayout(new BoxLayout(aSelectedFilepanel, BoxLayout.Y_AXIS));
			
			JPanel aLabelPanel = new JPanel(new GridLayout(1,1));
			aLabelPanel.add(aSelectedProfilesLabel);
			aSelectedFilepanel.add(aLabelPanel);
			
			JPanel aSelectedProfileTabelPanel = new JPanel(new BorderLayout());
			aSelectedProfileTabelPanel.add(itsTableScrollPane, BorderLayout.CENTER);
			
			aSelectedFilepanel.add(aSelectedProfileTabelPanel);
			
			itsSelectedProfileTable.setVisible(true);
			JPanel aPanel = new JPanel();
			aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.X_AXIS)); 
	
			JPanel aMainPanel = new JPanel(new BorderLayout());
			
			JPanel aMSDataPanel = new JPanel(new BorderLayout());
			
			aMSDataPanel.setBorder(BorderFactory.createTitledBorder(
					MenuBundle.getValue("PROFILES")));
			
			aPanel.add(aProfileSamplePanel);
			aPanel.add(Box.createHorizontalStrut(5));
			aPanel.add(aAddRemoveBtnPanel);
			aPanel.add(Box.createHorizontalStrut(5));
			
			aMSDataPanel.add(aPanel, BorderLayout.WEST);
			aMSDataPanel.add(aSelectedFilepanel, BorderLayout.CENTER);
			
			aMainPanel.add(aMSDataPanel, BorderLayout.CENTER);
			
			return aMainPanel; 
		 }
	    
	    /** This method is used to create and layout the panel which
		 * shows the template name and the detection parameters.
		 * @return panel for template name and parameters.
		 */
		
		private JPanel getTemplateNameMZTolerancePanel() 
	    {
			// The first row holds the template name controls. The grid below holds tolerance and
			// time span, then mass range with either drift time or quadrupole window.
			JPanel templateNameMZTolerancePanelL = new JPanel();
			templateNameMZTolerancePanelL.setLayout(new BoxLayout(templateNameMZTolerancePanelL, BoxLayout.PAGE_AXIS));

			// Type 1 uses a different border title.
			if(peakDetectionType == 1)
				templateNameMZTolerancePanelL.setBorder(BorderFactory.createTitledBorder
					(MenuBundle.getValue("TEMPLATE_PANEL_BORDER_RT_ONLY")));
			else
				templateNameMZTolerancePanelL.setBorder(BorderFactory.createTitledBorder
						(MenuBundle.getValue("TEMPLATE_PANEL_BORDER")));
		
			JPanel templateNameComboPanelL = null;
		
			JPanel aMiniTimeSpanPanel = null;
			
			templateNameComboPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			// Template mode shows the name field. Run mode shows the template check box and combo.
			if(isCalledForTemplate)
			{
				templateNameComboPanelL.add(Box.createHorizontalStrut(2));
				templateNameComboPanelL.add(templateNameLabel);
				templateNameComboPanelL.add(Box.createHorizontalStrut(177));
				templateNameComboPanelL.add(templateNameStringField);
			}
			else
			{	
				templateNameComboPanelL.add(itsTemplateNameChkBx);
				templateNameComboPanelL.add(Box.createHorizontalStrut(160));
				templateNameComboPanelL.add(itsTemplateNameComboBx);
			}
			
			JPanel mzToleranceAndMinimumTimeSpanPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			// for the mz tolerance label
			
			mzToleranceAndMinimumTimeSpanPanelL.add(Box.createHorizontalStrut(1));
			mzToleranceAndMinimumTimeSpanPanelL.add(mZToleranceLabel);
			
			mzToleranceAndMinimumTimeSpanPanelL.add(Box.createHorizontalStrut(158));
			mzToleranceAndMinimumTimeSpanPanelL.add(mZToleranceTextField);
			mzToleranceAndMinimumTimeSpanPanelL.add(Box.createHorizontalStrut(143));
			
			// for the min .time span label 
			mzToleranceAndMinimumTimeSpanPanelL.add(itsMinTimeSpanLabel);
			mzToleranceAndMinimumTimeSpanPanelL.add(Box.createHorizontalStrut(32));
			mzToleranceAndMinimumTimeSpanPanelL.add(itsMinTimeSpanFieldValue);
			  
			// Two equal rows: tolerance and time span first, then the range row chosen by type.
			JPanel mainPanelL = new JPanel(new GridLayout(2, 1));  
			
			//addding the m/z tolerance and minimum time span panel to the main panel
			mainPanelL.add(mzToleranceAndMinimumTimeSpanPanelL);
			
			//adding the mass range and drift time or quadrupole window panel to the main panel
			if(peakDetectionType == 2)
				mainPanelL.add(getMassRangeAndQuadrupoleMzWindowPanel());
			else	
				mainPanelL.add(getMassRangeAndDriftTimePanel());
			
			templateNameMZTolerancePanelL.add(templateNameComboPanelL);
			templateNameMZTolerancePanelL.add(mainPanelL);
			
			return templateNameMZTolerancePanelL;
		}
		
		/**
		 * Extends JList only to borrow its selection colors, font and border lookup. Each value is
		 * drawn as the JCheckBox stored in the list.
		 */
		private class ProfileCheckBoxListRenderer extends JList	implements ListCellRenderer 
		{
		
			protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		
			public Component getListCellRendererComponent(JList list, Object value, int index,
		
				boolean isSelected, boolean cellHasFocus) 
			{
				JCheckBox checkbox = (JCheckBox) value;
		
				// A checked box gets the selection background, whatever the list's own selection.
				checkbox.setBackground(checkbox.isSelected()?
					
					getSelectionBackground() : getBackground());
		
					checkbox.setEnabled(checkbox.isEnabled());
		
					checkbox.setFont(getFont());
					checkbox.setFocusPainted(false);
					// The focus border marks the list's selected row, separately from the box's
					// checked state.
					checkbox.setBorder(isSelected?
						UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
		
					return checkbox;
		
			}
		       
		
		
		}
		
		//to set dialog parameters (selected)
		public void setParameters()
		{	
			// Copies the current parameters into the fields. The template constructor and both
			// template combo branches call it. A thrown exception skips the remaining steps.
			try
			{
				// Reads from itsLCMSDataAnalysisParameter, the object a template load or reset
				// just replaced.
				itsMinTimeSpanFieldValue.setValue(itsLCMSDataAnalysisParameter.getLcmsPeakDetectionAndPickingParameters().getMinTimeSpan());
				
				// Option 2 (manual) fills and enables the bounds. Anything else blanks and
				// disables them.
				if(itsPeakDetectionAndPickingParameters.getMassRangeOption() == 2)
				{
					massRangeFromValField.setEnabled(true);
					massRangeToValField.setEnabled(true);
					
					massRangeManualRadioButton.setSelected(true);
					massRangeFromValField.setValue(itsPeakDetectionAndPickingParameters.getMassRangeFromValue());
					massRangeToValField.setValue(itsPeakDetectionAndPickingParameters.getMassRangeToValue());
				}
				else
				{
					massRangeAutoRadioButton.setSelected(true);
					massRangeFromValField.setText("");
					massRangeToValField.setText("");
					massRangeFromValField.setEnabled(false);
					massRangeToValField.setEnabled(false);
				}
				
				// Bounds are set before the value so the value is checked against the new unit's
				// range. The PPM bounds here come from the adduct ppm getters.
				if(itsPeakDetectionAndPickingParameters.getMzToleranceUnit().equals(MenuBundle.getValue("DA")))
				{
					mZToleranceDaRadioButton.setSelected(true);
					mZToleranceTextField.setMinimumValue(itsPeakDetectionAndPickingParameters.getMzToleranceMinimumDa());
					mZToleranceTextField.setMaximumValue(itsPeakDetectionAndPickingParameters.getMzToleranceMaximumDa());
				}
				else
				{
					mZTolerancePpmRadioButton.setSelected(true);
					mZToleranceTextField.setMinimumValue(itsPeakDetectionAndPickingParameters.getAdductMzTolerancePpmMinimumValue());
					mZToleranceTextField.setMaximumValue(itsPeakDetectionAndPickingParameters.getAdductMzTolerancePpmMaximumValue());
				}
				mZToleranceTextField.setValue(itsPeakDetectionAndPickingParameters.getMzTolerance());
				
				// Type 3 refills the drift-time fields. Type 1 blanks and disables them.
				if(peakDetectionType == 3)
				{
					driftTimePeakWidthFromValField.setEnabled(true);
					driftTimePeakWidthToValField.setEnabled(true);
					
					driftTimePeakWidthFromValField.setValue(itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthFromValue());
					driftTimePeakWidthToValField.setValue(itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthToValue());
				}
				
				if(peakDetectionType == 1)
				{
					driftTimePeakWidthFromValField.setEnabled(false);
					driftTimePeakWidthToValField.setEnabled(false);
					
					driftTimePeakWidthFromValField.setText("");
					driftTimePeakWidthToValField.setText("");
				}
				
				if(peakDetectionType == 2 )
				{
					// Refills the quadrupole fields whenever a template is loaded or being edited,
					// the template box is unticked, or the placeholder is chosen.
					if((isTemplateSelected || isEditTemplate || (!itsTemplateNameChkBx.isSelected())) || (itsTemplateNameComboBx.isEnabled() && itsTemplateNameComboBx.getSelectedIndex() == 0))
					{
						quadrupoleMzWindowFromIntegerField.setEnabled(true);
						quadrupoleMzWindowToIntegerField.setEnabled(true);
						
						// The stored drift-time slots hold the bins, and the cast truncates them.
						// For example, 2.0 becomes 2.
						quadrupoleMzWindowFromIntegerField.setValue((int)(itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthFromValue()));
						quadrupoleMzWindowToIntegerField.setValue((int)(itsPeakDetectionAndPickingParameters.getDriftTimePeakWidthToValue()));
					}
				}
				
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}
		
		/**
	     * This method reads binary object from specified file.
	     *
	     * @param theFilePath is string containing the path of file to be read.
	     *
	     * @return Object read from file.
	     */
	    private Object readObjectFromFile(String theFilePath)
	    {
	    	// Any failure to open, read or deserialize gives null. The template combo turns that
	    	// null into an error message.
	    	try
	    	{
	    		ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
	    		
	    		Object aReadObject = aIn.readObject();
	    		
	    		aIn.close();
	    		
	    		return aReadObject;
	    	}
	    	catch (Exception theEx)
	    	{
	    		return null;
	    	}
	    }
	    
	    /** The method used to set the widths of the table columns
	    */	
		private void setTableColumnWidth()
		{
			// These indices are view columns after hiding, so they cover name, adduct panel and
			// polarity.
			itsSelectedProfileTable.getColumnModel().getColumn(0).setPreferredWidth(90);
			itsSelectedProfileTable.getColumnModel().getColumn(2).setPreferredWidth(60);
			itsSelectedProfileTable.getColumnModel().getColumn(1).setPreferredWidth(60);
		}
		
		
		/**
		 * Builds a new component per cell: a combo of the two labels for column 1, and a check box
		 * with a button for column 2. Other columns get the default rendering.
		 */
		class TableRenderer extends DefaultTableCellRenderer
		{
			
			String aCombo[] = { "Positive", "Negative"};
			JComboBox abox;
			JPanel apanel;
			JCheckBox acheckBox;
			JButton aButton;
			
			public TableRenderer(JComboBox thebox){}
			

			 public Component getTableCellRendererComponent(JTable atable, 
				      Object avalue, boolean isSelected, boolean hasFocus, int arow, int acol)
			 {
				Component acomp = super.getTableCellRendererComponent(atable, 
					      avalue, isSelected, hasFocus, arow, acol);
				
				if(acol ==1)
				{
					abox = new JComboBox(aCombo);
					abox.setSelectedItem(avalue);
					return abox;
				}
				else if(acol == 2)
				{
					acheckBox = new JCheckBox();
					apanel = new JPanel();
					aButton = new JButton("Select adduct");
					apanel.add(acheckBox);
					apanel.add(aButton);
					return apanel;
				}
				 return acomp;
			
		  }
		}
		
		/**
		 * One combo instance is shared by every polarity cell. It is set to each cell's value and
		 * returned as the stamp to paint.
		 */
		class TableComboBoxRenderer extends PComboBox implements TableCellRenderer
		{

		  public TableComboBoxRenderer(ArrayList theArray)
		  {
		    super(theArray);
		    this.setSize(new Dimension(55, 5));
		  }

		  public Component getTableCellRendererComponent(JTable theTable,
				  		Object thevalue, boolean isSelected, boolean hasFocus,
		                  int therow, int thecol)
		  {
		  	 // Shows the cell's polarity by selecting it in the shared combo.
		  	 this.setSelectedItem(thevalue);
		     return this;
		  }

	}
		
			/**
			 * Commits a polarity change and rebuilds that profile's default adducts when the
			 * polarity really changed.
			 */
			class ComboBoxCellEditor extends DefaultCellEditor
			{
			
				LcmsAdductType aAdductType;
				String aSampleName;
				String aDefaultAdductComarisonString = "";
				int    aSelectedrow;
				int    aDefaultIonMode = -1;
				ComboBoxCellEditor(JComboBox theComboBox) {
				    super(theComboBox);
				    // Registers the table as a listener, so itsSelectedProfileTable must be built
				    // before this editor.
				    super.addCellEditorListener(itsSelectedProfileTable);
				}
    			public boolean stopCellEditing() 
    			{
    				// The base class commits the chosen value first, and the adduct work follows.
    				super.stopCellEditing();
    				List aAdductList = new ArrayList();
    				List aIonList = new ArrayList();
    				String aValue = (String)getCellEditorValue();
    				// Maps the chosen label to the ion mode code: negative is 1 and positive is 0.
    				if(aValue.equals(MenuBundle.getValue("NEGATIVE")))
    				{
    					aDefaultIonMode = 1;
    				}
    				else if(aValue.equals(MenuBundle.getValue("POSITIVE")))
    				{
    					aDefaultIonMode = 0;
    				}
    				// Only rows whose adduct flag is true and that already have an adduct entry
    				// are affected.
    				if(((Boolean)itsDefaultTableModel.getValueAt(aSelectedrow, 2)).booleanValue()){
    					if(itsAdductListMap.containsKey(aSampleName)){
    						
    						Map aSubMap = itsAdductListMap.get(aSampleName);
    						// Sub-maps built in this dialog hold one key, the ion mode their list
    						// was built for.
    						Integer aDefaultAdductMode = (Integer)aSubMap.keySet().toArray()[0];
    						// Rebuilds only on a real change. For example, a row holding a
    						// positive (0) list switched to negative gets six adducts from the
    						// negative list.
    						if(aDefaultAdductMode.intValue() != aDefaultIonMode){
    						
    						if(aValue.equals(MenuBundle.getValue("NEGATIVE")))
    						{
    							aIonList = itsNegativeIonList;
    						}
    						else if(aValue.equals(MenuBundle.getValue("POSITIVE")))
    						{
    							aIonList = itsPostiveIonList;
    						}
    						
    						for(int j = 0; j < 6 ; j++)
    						{
    							String aAdductText = MenuBundle.getValue("OPENING_BRKT") + aIonList.get(j) +
    							MenuBundle.getValue("CLOSING_BRKT"); 
    							LcmsAdductType aTempAdduct = (LcmsAdductType)itsIONMassMap.get(aIonList.get(j));
    							LcmsAdductType aAdduct = new LcmsAdductType(aAdductText, aTempAdduct.getMassDifference(), 
    									aTempAdduct.getChargeState(), aTempAdduct.getMassTypePrefix(), 
    									aTempAdduct.getIsMultipleAdduct());
    							if(!aAdductList.contains(aAdduct) && aAdductList != null)
    							{
    								aAdductList.add(aAdduct);
    							}
    						}
    						Map aMap = new HashMap();
    						if(aValue.equals(MenuBundle.getValue("POSITIVE")))
    							aMap.put(0, aAdductList);
    						else
    							aMap.put(1, aAdductList);
    						itsAdductListMap.put(aSampleName, aMap);
    						}
    						else
    						{
    							// Every path reports the edit as stopped.
    							return true;
    						}
    					}
    					else
    					{
    						return true;
    					}
    				}
    				
    				return true;
    			}
		
		


			
			public Component getTableCellEditorComponent(final JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn)
	        {	
				// Converts to a model row so sorting does not mix up rows.
				int aRow = theTable.convertRowIndexToModel(theRow);
				aSampleName = (String)itsDefaultTableModel.getValueAt(aRow, 0);
				String aPolarityValue = (String)itsDefaultTableModel.getValueAt
				(aRow, 1);
				boolean aSelectedValue 
						= ((Boolean) ((PDefaultTableModel)theTable.getModel()).getValueAt
								(aRow, 2)).booleanValue();
				aSelectedrow = aRow;
				// Writes the incoming value into column 1 of the model at the view row index
				// before editing starts.
				itsDefaultTableModel.setValueAt(theValue, theRow, 1);
				return super.getTableCellEditorComponent(theTable, theValue, isSelected, theRow, theColumn);
	        }
			
			
			/**
			 * Returns the combo's current selection.
			 */
			public Object getCellEditorValue() 
	        {
				return super.getCellEditorValue();
			  }
			}
		

			
			/**
			 * Draws the adduct cell from itsCheckboxStateMap, not from the Boolean in model column
			 * 2.
			 */
			private class TablePanelRenderer extends DefaultTableCellRenderer
			{
				JPanel apanel;
				JButton aAdductButton;
				JCheckBox itscheckbox;
				
				public TablePanelRenderer(){}
				
				public Component getTableCellRendererComponent(JTable table, 
				   Object value, boolean isSelected, boolean hasFocus, final int row, int column)
		   {
			  
				apanel = new JPanel();
				itscheckbox = new JCheckBox();
				aAdductButton = new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
				aAdductButton.setPreferredSize(new Dimension(112,15));
				int arow = table.convertRowIndexToModel(row);
				// Unboxing needs an entry for this row's profile name. Rows get one when added and
				// lose it when removed.
				boolean avalue = itsCheckboxStateMap.get(itsDefaultTableModel.getValueAt(arow, 0).toString());
				itscheckbox.setSelected(avalue);
				// The button is enabled only while the box is checked.
				aAdductButton.setEnabled(avalue);
				apanel.setBackground(new Color(237,248,255));
				apanel.setForeground(Color.black);
				if(isSelected)
				 {
					apanel.setForeground(Color.white);
		  
					apanel.setBackground(new Color(178,180,191));
			  	 }
				apanel.add(itscheckbox);
				apanel.add(aAdductButton);
				return apanel;
			}
		}
			
			
			/**
			 * Live adduct cell: the check box toggles adducts for the profile, and the button
			 * opens adduct selection.
			 */
			class TablePanelEditor extends AbstractCellEditor implements TableCellEditor
			{
				JPanel apanel;
				JButton aAdductButton;
				JCheckBox itscheckbox;
				String aPolarity;
				String aSampleName;
				int    aSelectedRow;
				public TablePanelEditor(){}
				
				 public Object getCellEditorValue() 
		         {
		           // Reports the model's adduct flag for the row being edited.
		           return itsDefaultTableModel.getValueAt(aSelectedRow, 2);
		         }
				
				 public boolean stopCellEditing() 
				 {
					  super.stopCellEditing();
					  
			          return true;
			     }
				
				public Component getTableCellEditorComponent(final JTable table, 
						Object value, boolean isSelected, final int row, int column)
				{
					// Uses the view row index as given to read the profile name from the model.
					aSampleName = (String)itsDefaultTableModel.getValueAt(row, 0);
					aSelectedRow = row;
					apanel = new JPanel();
					itscheckbox = new JCheckBox();
					aAdductButton = new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
					aAdductButton.setPreferredSize(new Dimension(112,15));
					
					// The editor starts from the stored state, so it matches the renderer.
					if(itsCheckboxStateMap.get(aSampleName))
					{
						itscheckbox.setSelected(true);
						aAdductButton.setEnabled(true);
					}
					else
					{
						itscheckbox.setSelected(false);
						aAdductButton.setEnabled(false);
					}
					
					// to make the selected and released colors equal
					
					apanel.setBackground(new Color(237,248,255));
					apanel.setForeground(Color.black);
			  
					apanel.setForeground(Color.white);
					apanel.setBackground(new Color(178,180,191));
			  	   
					
					itscheckbox.addItemListener
					(
							new ItemListener() 
							{
								  public void itemStateChanged(ItemEvent e)
						        {
						            // 1 is ItemEvent.SELECTED, so the checked state is true and
						            // everything else is false.
						            int acellvalue=e.getStateChange();
						            				     
						            if(acellvalue==1)
						            {
						            	aCellChkBxvalue=true;
						            }
						            else
						            {
						            	aCellChkBxvalue=false;
						            }
						             	
						           // Stores the new state for the renderer and later editors.
						           itsCheckboxStateMap.put(aSampleName, aCellChkBxvalue);
						           
						          
						           aAdductButton.setEnabled(aCellChkBxvalue);
						           
						           // Unchecking drops the profile's adduct entry. If it is checked
						           // again, setValues rebuilds defaults because no entry exists.
						           if(!aCellChkBxvalue && itsAdductListMap.containsKey(aSampleName))
						           itsAdductListMap.remove(aSampleName);
						           
						          // Keeps model column 2 in step, since setValues reads it to
						          // decide whether to build adducts.
						          itsDefaultTableModel.setValueAt(aCellChkBxvalue, row, 2);
						          stopCellEditing();
				        	}
				        }
					);
					
					aAdductButton.addActionListener(new ActionListener(){
						public void actionPerformed(ActionEvent  e){
							Map aMap = new HashMap();
							aPolarity = (String)((PDefaultTableModel)table.getModel()).getValueAt
							(row, 1);
							// The frame's LCMS data analysis manager returns the updated
							// parameters. Their ion mode then rewrites the row's polarity.
							itsPeakDetectionAndPickingParameters = itsParentFrame.getLCMSDataAnalysisManager().addAdductInfoLCMSDataAnalysis(itsLCMSDataAnalysisParameter, 
									itsPeakDetectionAndPickingParameters, false, aSampleName, aPolarity, itsAdductListMap);
							if(itsPeakDetectionAndPickingParameters.getIonMode() == 1)
							{
								itsDefaultTableModel.setValueAt(MenuBundle.getValue("NEGATIVE"), row, 1);
							}
							else if(itsPeakDetectionAndPickingParameters.getIonMode() == 0)
							{
								itsDefaultTableModel.setValueAt(MenuBundle.getValue("POSITIVE"), row, 1);
							}
							if(itsPeakDetectionAndPickingParameters.getAdductList() != null){
								// Stores the returned list under its ion mode, the layout
								// ComboBoxCellEditor expects.
								aMap.put(itsPeakDetectionAndPickingParameters.getIonMode(), itsPeakDetectionAndPickingParameters.getAdductList());
								itsAdductListMap.put(aSampleName, aMap);
							}
							
							stopCellEditing();
						}
					});
					// Ends the edit before the panel is returned.
					stopCellEditing();
					apanel.add(itscheckbox); 
					apanel.add(aAdductButton);
					return apanel;  
				 } 
			}
			
			public void initQuadrupoleMzWindowFields()
			{
				try
				{
					// Labels for the quadrupole window row.
					quadrupoleMzWindowLabel = new JLabel(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_MZ_WINDOW") + ":");
					quadrupoleMzWindowToLabel = new JLabel(MenuBundle.getValue("TO_LBL"));
					quadrupoleMzWindowBinLabel = new JLabel(MenuBundle.getValue("WATERS_SONAR_BINS"));
					
					quadrupoleMzWindowLabel.setDisplayedMnemonic(KeyEvent.VK_W);
					
					// Bins are limited to 0..1400, with defaults 2 for From and 20 for To.
					quadrupoleMzWindowFromIntegerField = new IntegerField(2,0, 1400, 2);
					quadrupoleMzWindowFromIntegerField.setPreferredSize(new Dimension(65, TXT_BOX_HEIGHT));
					
					quadrupoleMzWindowToIntegerField = new IntegerField(20,0, 1400, 20);
					quadrupoleMzWindowToIntegerField.setPreferredSize(new Dimension(65, TXT_BOX_HEIGHT));
				}
				catch(TKOutOfRangeException e)
				{
					e.printStackTrace();
				}
			}
			
			private JPanel getMassRangeAndQuadrupoleMzWindowPanel()
			{
				// Places mass range controls, then the quadrupole bins, in one left-aligned row.
				JPanel massRangeAndQuadrupoleMzWindowPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
				
				massRangeAndQuadrupoleMzWindowPanelL.add(Box.createHorizontalStrut(1));
				massRangeAndQuadrupoleMzWindowPanelL.add(massRangeLabel);
				massRangeAndQuadrupoleMzWindowPanelL.add(Box.createHorizontalStrut(45));
				massRangeAndQuadrupoleMzWindowPanelL.add(massRangeAutoRadioButton);
				massRangeAndQuadrupoleMzWindowPanelL.add(massRangeManualRadioButton);	
				massRangeAndQuadrupoleMzWindowPanelL.add(Box.createHorizontalStrut(27));
				
				massRangeAndQuadrupoleMzWindowPanelL.add(massRangeFromValField);
				massRangeAndQuadrupoleMzWindowPanelL.add(Box.createHorizontalStrut(2));
				massRangeAndQuadrupoleMzWindowPanelL.add(massRangeToLabel);
				massRangeAndQuadrupoleMzWindowPanelL.add(Box.createHorizontalStrut(2));
				massRangeAndQuadrupoleMzWindowPanelL.add(massRangeToValField);
				
				//adding quadrupole mz window labels and fields
				massRangeAndQuadrupoleMzWindowPanelL.add(Box.createHorizontalStrut(44));
				massRangeAndQuadrupoleMzWindowPanelL.add(quadrupoleMzWindowLabel);
				massRangeAndQuadrupoleMzWindowPanelL.add(Box.createHorizontalStrut(45));
				massRangeAndQuadrupoleMzWindowPanelL.add(quadrupoleMzWindowFromIntegerField);
				massRangeAndQuadrupoleMzWindowPanelL.add(quadrupoleMzWindowToLabel);
				massRangeAndQuadrupoleMzWindowPanelL.add(quadrupoleMzWindowToIntegerField);
				massRangeAndQuadrupoleMzWindowPanelL.add(quadrupoleMzWindowBinLabel);
				
				return massRangeAndQuadrupoleMzWindowPanelL;
			}
			
			private JPanel getMassRangeAndDriftTimePanel()
			{
				// Places mass range controls, then the drift-time bounds with their unit label, in
				// one left-aligned row.
				JPanel massRangeAndDriftTimePanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
				
				massRangeAndDriftTimePanelL.add(Box.createHorizontalStrut(1));
				massRangeAndDriftTimePanelL.add(massRangeLabel);
				massRangeAndDriftTimePanelL.add(Box.createHorizontalStrut(45));
				massRangeAndDriftTimePanelL.add(massRangeAutoRadioButton);
				massRangeAndDriftTimePanelL.add(massRangeManualRadioButton);	
				massRangeAndDriftTimePanelL.add(Box.createHorizontalStrut(27));
				
				massRangeAndDriftTimePanelL.add(massRangeFromValField);
				massRangeAndDriftTimePanelL.add(Box.createHorizontalStrut(2));
				massRangeAndDriftTimePanelL.add(massRangeToLabel);
				massRangeAndDriftTimePanelL.add(Box.createHorizontalStrut(2));
				massRangeAndDriftTimePanelL.add(massRangeToValField);
				
				//adding drift time related labels
				massRangeAndDriftTimePanelL.add(Box.createHorizontalStrut(44));
				massRangeAndDriftTimePanelL.add(driftTimePeakWidthLabel);
				massRangeAndDriftTimePanelL.add(Box.createHorizontalStrut(17));
				massRangeAndDriftTimePanelL.add(driftTimePeakWidthFromValField);
				massRangeAndDriftTimePanelL.add(driftTimePeakWidthToLabel);
				massRangeAndDriftTimePanelL.add(driftTimePeakWidthToValField);
				massRangeAndDriftTimePanelL.add(driftTimePeakWidthmillisecondsLabel);
				
				return massRangeAndDriftTimePanelL;
			}
			public int getPeakDetectionType()
			{
				// The detection type given to the constructor.
				return peakDetectionType;
			}
			
			public String getTemplateName() {
				// The name field exists only in template mode, so this is meaningful only after
				// the template constructor.
				return templateNameStringField.getText().trim();
			}
			
}
