/*
 * Collects the peak lists and tolerances for an LC-MS peak alignment run and turns them into
 * parameter objects for the caller. The constructor creates the parameter objects and a settings
 * dialog. initializeComponents builds the widgets, with createPeakListNameVector filling a check
 * box list whose entry 0 is "Select All", followed by one box per distinct peak list name.
 * setLayout then assembles the panels. Pressing Add copies the checked peak lists into
 * itsRowVector, which backs the table through SelectedPeakListTableModel with fixed model columns
 * 0 to 7; column 7 holds the peak list id and is hidden from view. Lock Table validates the rows,
 * calls setValues to copy them into LcmsDifferentialAnalysisPcaParameters and
 * LcmsPeakAlignmentParameters, freezes the inputs and enables OK, which validates again, calls
 * setValues once more and disposes the dialog; many handlers read entry i+1 of the check box list
 * against itsPeakListNameNumberMap, so both must keep the same order.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsDifferentialAnalysisPcaParameters;
import com.braderen.simlipid.data.LcmsPeakAlignmentParameters;
import com.braderen.simlipid.data.PeakListData;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import java.util.Arrays;

/**
* This class is used to get input from user for 
* LCMS Data Analysis operation
*
*/
public class LCMSDataAnalysisPeakAlignmentDlg extends PAbstractDlg
{
	//List of PeakListDetails
	private List itsPeakListDetailsList=null;

	//  template name List
	private List itsTemplateNameList;
	
	
	/** itsLCMSDataAnalysisParameter contains reference of LCMSDataAnalysisParameters object. */
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;

	/** itsMzToleranceLabel used to label the MZ Tolerance field.*/
	private JLabel itsMzToleranceLabel;
	
	/** itsPeakListLabel used to label the PeakList Heading.*/
	private JLabel itsPeakListLabel;
	
	/** itsAlignedRTToleranceLabel used to label the Aligned RT Tolerance fields.*/
	private JLabel itsAlignedRTToleranceLabel;
	
	/** itsAlignedPercentageSignLabel used to label the Percentage Sign for Aligned RT Tolerance field.*/
	private JLabel itsAlignedPercentageSignLabel;
	
	/** itsPeakListSampleNameLabel used to label the Sample Name field for selected peaklist.*/
	private JLabel itsPeakListSampleNameLabel;
	
	/** itsRetensionTimeAligmentNoteLabel used to label the note for setting retension time aligment*/
	private JLabel itsRetensionTimeAligmentNoteLabel;
	
	/** itsTemplateNameComboBx lists the available peak alignment templates.*/
	private PComboBox itsTemplateNameComboBx;
	
	/** itsAlignedRelativeRadioButton selects a relative retention time tolerance. */
	private JRadioButton itsAlignedRelativeRadioButton;
	
	/** itsAlignedValueRadioButton selects an absolute retention time tolerance. */
	private JRadioButton itsAlignedValueRadioButton;
	
	/** itsAlignedRTToleranceTextField used to take tolerance related to RT.*/
	private DoubleField itsAlignedRTToleranceTextField;
	
	/** itsMzAbsoluteToleranceFieldValue used to take the M/Z tolerance.*/
	private DoubleField itsMzAbsoluteToleranceFieldValue;
	
	/** itsTemplateNameChkBx used to select the Template Name.*/
	private JCheckBox itsTemplateNameChkBx;
	
	/** itsAlignedRTTolButtonGroup used to group RelativeTol and AbsolutetTol buttons.*/
	private ButtonGroup itsAlignedRTTolButtonGroup;
	

	/** TXT_BOX_WIDTH constant used as width for several text fields. */
	private final int TXT_BOX_WIDTH = 70;
	
	/** TXT_BOX_HEIGHT constant used as height for several text fields. */
	private final int TXT_BOX_HEIGHT = 20;
	
	/** TEMPLATE_CMB_BOX_WIDTH constant used as width of the template combo box. */
	private final int TEMPLATE_CMB_BOX_WIDTH = 120;
	
	/** NO_OF_DIGITS_ALLOWED used to set the number of digits allowed is textField. */
	private final int NO_OF_DIGITS_ALLOWED = 12;
	
	/** itsPeakListCheckBoxScrollPane used to set the scrollpane for the peak list checkbox list */
	private JScrollPane itsPeakListCheckBoxScrollPane;
	
	/** itsPeakListTableScrollPane used to set the scrollpane for the selected peak list table */
	private JScrollPane itsPeakListTableScrollPane;
		
	/** itsPeakListCheckBoxList used to show the available peak lists to user to select */
	private JCheckBoxList itsPeakListCheckBoxList;
	
	/** itsPeakListAddButton used to add the selected peak lists by calling the addSelectedPeakListToTable() */
	private JButton itsPeakListAddButton;
	
	/** itsPeakListRemoveButton used to remove the checked peak lists by calling the removePeakLists() */
	private JButton itsPeakListRemoveButton;
	
	/** itsPeakListDefaultTableModel holds the details of the selected peak lists */
	private PDefaultTableModel itsPeakListDefaultTableModel;
	
	/** itsSelectedPeakListTable shows the selected peak lists. */
	private JTable itsSelectedPeakListTable;

	/** itsPeakListNameCheckBoxListener used to handle the checkBox event for peak lists */
	private PeakListNameCheckBoxListener itsPeakListNameCheckBoxListener;
	

	
	/** itsPeakListNamesCheckBoxVector used to store the peak list check boxes */
	private Vector itsPeakListNamesCheckBoxVector;

	/** itsSelectedPeakListCounter used to count number of selected peak list. */
	private int itsSelectedPeakListCounter=0; 

	/** itsMaxProfileOrPeaklistSelectionAllowed used to maximum number of profile which can be selected. */
	private int itsMaxProfileOrPeaklistSelectionAllowed;
	
	/** itsPeakListNameNumberMap used to store the peak list name as key and peak list id as its value.*/
	private Map itsPeakListNameNumberMap; 
	
	/** itsAllPeakListPanel used to select all peaklist.*/
	private JPanel itsAllPeakListPanel;
	
	/** DOUBLE_FIELD_MIN_VALUE used to set the minimum value of double field.*/
	private final  double DOUBLE_FIELD_MIN_VALUE= 0.0;
	
	/** itsHelpFileName ueserd to the store the help file name. */
	private String itsHelpFileName = "";
	
	/** itsPeakListSampleNameTextField ueserd to add the name to the peaklist name. */
	private StringField itsPeakListSampleNameTextField;
	
		/** itsAlignedPeakListNameTextField used to give name to aligned peakliat */
	private JTextField itsAlignedPeakListNameTextField;
	
	/** itsSettingsButton used to set the settings for lcms peak alignment datamenu 
	 * called by actions() */
	private JButton itsSettingsButton;
	
	
	/** itsAlignByRetainingCompoundCheckBox used to set the higher isotopes and adduct check boxes of the settings dialog
	 *  by its action listener */
	private JCheckBox itsAlignByRetainingCompoundCheckBox ;
	
	/** itsLCMSDataAnalysisPeakAlignmentSettingDialog used to get and show the setting dialog box of align retension time 
	dialog box */
	private LCMSDataAnalysisPeakAlignmentSettingDialog itsLCMSDataAnalysisPeakAlignmentSettingDialog;
	
	//sample name list
	private ArrayList itsSampleNameList = new ArrayList();
	
	//sample name list of panel combo box
	private ArrayList itsSampleNameListOfPnl = new ArrayList();
	
	/**itsSampleNameComboBox used to set the sample name in the table*/
	private PComboBox itsSampleNameComboBox;
	
	/**itsSampleNameComboOfPnl used to select the sample name for the peak lists to add*/
	private PComboBox itsSampleNameComboOfPnl;
	
	/**itsSampleTypeComboBoxPnl used to select the sample type for the peak lists to add*/
	private PComboBox itsSampleTypeComboBoxPnl;
	/**
	 * Backs itsSampleNameComboOfPnl. createPeakListNameVector fills it with one "Sample n" entry
	 * per peak list detail, and updateSamapleNameComboModel clears and refills it after sample
	 * names are edited.
	 */
	final DefaultComboBoxModel itsSampleNameComboModel = new DefaultComboBoxModel();
	/**
	 * Holds the three sample types in the order Sample, Blank, Quality Control.
	 * addSelectedPeakListToTable turns the chosen text into the byte 0 for Blank, 1 for Sample and
	 * 2 for anything else.
	 */
	final DefaultComboBoxModel itsSampleTypeComboModel = new DefaultComboBoxModel();
	
	//Descripton list
	private ArrayList itsDescriptionList = new ArrayList();

	//Descripton combo box
	private PComboBox itsDescriptionComboBox;

	//shapes combo box
	private JComboBox itsShapesComboBox;
	
	/**itsImageLoader stores the classloader*/
	protected ClassLoader itsImageLoader;
	
	/** itsShapesName  names of the shapes images*/
	private String itsShapesName[] = {"PCA_0","PCA_1",
									  "PCA_2","PCA_3",
									  "PCA_4","PCA_5",
									  "PCA_6","PCA_7",
									  "PCA_8","PCA_9"};

	/** itsShapesImages stores the shapes images*/
	private ImageIcon[] itsShapesImages;
	
	/**
	 * Color returned by getUniqueColorForEachPeaklist when picking a random color throws.
	 */
	private Color itsDefaultColor = Color.blue;

	/**
	 * Row whose sample name, description or shape cell is being edited. Both combo cell editors
	 * set it when editing starts, and SampleNameComboBoxCellEditor.stopCellEditing writes the new
	 * sample name and amount back into this row.
	 */
	private int itsSelectedRow = 0;

	/**
	 * Opens the dialog for renaming sample names and descriptions. It is enabled after an Add and
	 * disabled again when the table becomes empty or is locked.
	 */
	private JButton itsEditSampleOrDescBtn;
	
	/**itsNormalizationButton opens the normalization algorithm action. */
	private JButton itsNormalizationButton;

	
	/**
	 * Triggers the lock branch of actions(), which validates the rows, stores them through
	 * setValues and freezes the peak list inputs.
	 */
	private JButton itsLockTableBtn;

	/**itsColorChooserButton used to choose the color of the peak lists to add*/
	private JButton itsColorChooserButton;
	
	/**
	 * Shape choices as Integer indexes from 0 up to itsShapesName.length - 1. They are the items
	 * of the shape combo and the values kept in model column 6, and each one indexes
	 * itsShapesImages.
	 */
	private Integer [] itsIntArrayImg = null;

	/**itsRowVector is of type Vector and it is used to set row data while Creating DefaltTableModel*/	
	private Vector itsRowVector;

	/**itsColumnName is of type Vector and it is used to set column*/
	private Vector itsColumnVector;
	
	private JLabel itsSampleNameLabel;
	
	private JLabel itsAmountOfSampleLbl;
	
	private JLabel itsAlignedPeaklistNameLabel;
	
	/**  itsSampleTypeLabel variable stores the sample Type Label of type JLabel. */
	private JLabel itsSampleTypeLabel;
	
	/**  itsBasePeakListIDsList variable stores the Base PeakListIDs . */
	private List itsBasePeakListIDsList = new ArrayList();
	
	//float text field
	private FloatField itsAmountOfSampleTxtField;
	
	//panel holding the peak list selection components
	private JPanel itsSelectPeakListPanel;
	
	//SampleNameComboBoxListener
	private SampleNameComboBoxListener itsSampleNameComboBoxListener;

	//added sample names and their amount of sample
	private Map itsAddedSampleNameAmountNumberMap;
	
	/**
	 * True while at least one enabled peak list box is checked. PeakListNameCheckBoxListener sets
	 * it, each Add clears it, and the sample name cell editor reads it to decide whether Add may
	 * be enabled again.
	 */
	boolean isCheckBoxChecked = false;
	
	/**
	 * For each table row, the index of that row's sample name in itsSampleNameList. It is rebuilt
	 * each time the edit sample dialog is opened, and indexOf yields -1 for a name not in the
	 * list.
	 */
	List itsCurrentSelSNameIndexList = new ArrayList();
	
	/**
	 * For each table row, the index of that row's description in itsDescriptionList, rebuilt
	 * together with itsCurrentSelSNameIndexList.
	 */
	List itsCurrentSelDescIndexList = new ArrayList();
	
	//sample name index of combo box which select for color code new created sample name
	int itsSelSNameIndexOfPnlCombo= 0;
	
	/**
	 * Amount used for a sample name that has no entry yet in itsAddedSampleNameAmountNumberMap. It
	 * is public and not final, so other code can change it.
	 */
	public static float DEFAULT_AMOUNT_OF_SAMPLE_VALUE = 1.0f;
	
	//Map storing sample name as a key and the names of its selected peak lists as its value
	private Map<String, List<String>> itsSampleNameAndPeakListNamesMap;
	
	//Map containing the peaklistFileName as key and its respective amount as its value
	private Map<String, Double> itsFileNameAndAmountOfSampleMap;
	
	//map containing sampleName as a key and its respectvie color as its value(For ColorCode)
	private Map<String, Color> itsSampleColorMap;
	
	//current description index
	private int itsDescriptionIndex = 0;
	
	//Map storing sampleName as a key and its shape index as its value
	private Map<String, Integer> itsSampleNameDescriptionMap;
	
	//default color code for selected peaklist
	private Color itsDefaultSelectedColorForPeakList;
	
	//Peaklist name and respective sample Type
	private Map<String, Byte> itsPeakListNameAndSampleTypeMap;
	
	//alignParameters
	private LcmsPeakAlignmentParameters itsLCMSPeakAlignmentParameter;
	
		
	//differentialAnalysisPCAParameter
	private LcmsDifferentialAnalysisPcaParameters itsDifferentialAnalysisPCAParameter;
	
	//count the no. of blank samples
	private int aBlankSampleTypeCounter = 0;
	
	//String field to set the sample Type BLANK
	private String SAMPLE_TYPE_BLANK  = "Blank";
	
	//String field to set the sample Type Sample
	private String SAMPLE_TYPE_SAMPLE  = "Sample";
	
	//String field to set the sample Type Quality Control
	private String SAMPLE_TYPE_QC  = "Quality Control";
	
	/**  itsBoxColorLabel shows the color chosen for the peak lists to add. */
	private JLabel itsBoxColorLabel;
	
	/**
	 * This is constructor to initialize data members
	 * @param theFrame
	 * @param theProfileNameNumberMap
	 * @param theLCMSDataAnalysisType
	 * @param thePeakListDetailsList
	 * @param theTemplateNamesList
	 * @param theHelpFileName
	 * @param theMaxProfileOrPeaklistSelectionAllowed
	 */ 
	public LCMSDataAnalysisPeakAlignmentDlg(TopFrame theFrame,Map theProfileNameNumberMap,int theLCMSDataAnalysisType,
										List thePeakListDetailsList, List theTemplateNamesList,
										String theHelpFileName,int theMaxProfileOrPeaklistSelectionAllowed) 
	{
		//call to constructor of base class
		super(theFrame,MenuBundle.getValue("PEAK_ALIGNMENT_DLG_TITLE"));
		// itsParentFrame is inherited; later code reaches the LC-MS data analysis manager, the
		// application state and the normalization action through it.
		itsParentFrame = theFrame;
		
		// Upper limit on table rows, checked by the OK branch of actions().
		itsMaxProfileOrPeaklistSelectionAllowed = theMaxProfileOrPeaklistSelectionAllowed;
		
		//store the peakListDetailsList
		itsPeakListDetailsList = thePeakListDetailsList;
		
		// set itsLCMSDataAnalysisParameter
		itsLCMSDataAnalysisParameter = new LcmsDataAnalysisParameters(true, IAppParameters.PEAK_DETECTION_TYPE_FOR_ALIGNEMENT);
		
		//get the peak alignment parameter
		itsLCMSPeakAlignmentParameter = itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters();
		
		//get the peak differential analysis parameter
		itsDifferentialAnalysisPCAParameter = new LcmsDifferentialAnalysisPcaParameters();
		
		// set itsTemplateNameList
		itsTemplateNameList = theTemplateNamesList;
		
		//store help file name
		itsHelpFileName =theHelpFileName;

		// Class loader that initializeComponents uses to find the shape images under images/ on
		// the class path.
		itsImageLoader = getClass().getClassLoader();
		
		// Sized to the shape names; initializeComponents loads the icons into it.
		itsShapesImages = new ImageIcon[itsShapesName.length];
		
		//Initialize
		itsSampleNameAndPeakListNamesMap = new LinkedHashMap();
		
		// Insertion order keeps file names in table row order; setValues fills this map and hands
		// it to the PCA parameters.
		itsFileNameAndAmountOfSampleMap = new LinkedHashMap();
		// Color per sample name, so every row of one sample is drawn in the same color.
		itsSampleColorMap = new HashMap();
		// Shape index per sample name, so every row of one sample shares a shape.
		itsSampleNameDescriptionMap = new HashMap();
		
		// Must exist before initializeComponents, which reads its higher isotope and adduct boxes.
		// The Settings action later replaces it with a new dialog bound to the same parameter
		// object.
		itsLCMSDataAnalysisPeakAlignmentSettingDialog = new LCMSDataAnalysisPeakAlignmentSettingDialog(itsParentFrame,itsLCMSDataAnalysisParameter, FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE"));
		
		//initialize map object
		itsPeakListNameAndSampleTypeMap = new HashMap();

		// create the components and lay them out
		initializeComponents();
		// setLayout places components created in initializeComponents, so the two calls must stay
		// in this order; pack then sizes the dialog to them.
		setLayout();
		pack();
	}
	
	
	/**
	 * This method is used to initialize the dialog components 
	 */
	
	/* (non-Javadoc)
	 * @see com.braderen.product.gui.PAbstractDlg#initializeComponents()
	 */
	public void initializeComponents()
	{
		// Base setup runs first. itsBtnListener, itsOkBtn, itsCancelBtn and itsHelpBtn, used below
		// and in createButtonsPanel, are inherited fields.
		super.initializeComponents();
		try
		{
			//Create a object of DecimalFormat class to get decimal values
			DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");
			
			itsRetensionTimeAligmentNoteLabel = new JLabel(MenuBundle.getValue("ALIGNMENT_PEAKLIST_NOTE"));
			itsPeakListLabel=new JLabel(MenuBundle.getValue("SELECT_PEAK_LIST"));
			itsPeakListSampleNameLabel		= new JLabel(MenuBundle.getValue("SAMPLE_NAME").trim() + ":");
			itsPeakListSampleNameTextField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ",1,100);			
			itsPeakListSampleNameTextField.setPreferredSize( new Dimension(100,TXT_BOX_HEIGHT) );
			itsPeakListSampleNameTextField.setEnabled(false);
			itsPeakListSampleNameTextField.addKeyListener(new KeyAdapter()
			{
					public void keyReleased(KeyEvent theKeyEvent)
					{
						String aSelectedMSLevelName = itsPeakListSampleNameTextField.getText().trim();
						if (aSelectedMSLevelName.equals(""))
						{							
							itsPeakListAddButton.setEnabled(false);									
						}
						else
						{
							itsPeakListAddButton.setEnabled(true);	
						}
					}
			});
			
			itsPeakListAddButton 	= new JButton(MenuBundle.getValue("ADD"));
			// The command string is the bundle text for PEAKLISTADD, and actions() compares
			// against the same key, so both sides must change together.
			itsPeakListAddButton.setActionCommand(MenuBundle.getValue("PEAKLISTADD"));
			itsPeakListRemoveButton 	= new JButton(MenuBundle.getValue("REMOVE"));
			itsPeakListRemoveButton.setActionCommand(MenuBundle.getValue("PEAKLISTREMOVE"));
			
			itsPeakListRemoveButton.setPreferredSize(new Dimension(55,TXT_BOX_HEIGHT+0));
			itsPeakListAddButton.setPreferredSize(new Dimension(55,TXT_BOX_HEIGHT+0));

			// Add and Remove share itsBtnListener; actions() tells them apart by their action
			// commands.
			itsPeakListAddButton.addActionListener(itsBtnListener);
			itsPeakListRemoveButton.addActionListener(itsBtnListener);
			
			// Both buttons start disabled. Add is enabled once a peak list box is checked, and
			// Remove once a row is ticked in column 0.
			itsPeakListAddButton.setEnabled(false);
			itsPeakListRemoveButton.setEnabled(false);
			
			itsPeakListLabel.setLabelFor(itsPeakListCheckBoxList);
			itsPeakListSampleNameLabel.setLabelFor(itsPeakListSampleNameTextField);
					// Intialize the components of Template MZ Tolerance Panel
			// Template name:
			itsTemplateNameChkBx =  new JCheckBox(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
			itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_E);

			//add default value
			itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
			//Enable or disable the itsTemplateNameChkBx
			if ((itsTemplateNameList.size() > 1) && (itsParentFrame.getApp().isActivated()))
			{
				// Entry 0 is now the placeholder, so a size above one means at least one real
				// template exists. The box is also enabled only when the application is activated.
				itsTemplateNameChkBx.setEnabled(true);
			}
			else
			{
				itsTemplateNameChkBx.setEnabled(false);			
			}
			
			Object aTemplateName[] = itsTemplateNameList.toArray();
			// The combo lists the placeholder first and stays disabled until the template box is
			// ticked.
			itsTemplateNameComboBx = new PComboBox(aTemplateName);
			itsTemplateNameComboBx.setPreferredSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMaximumSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMinimumSize(new Dimension(TEMPLATE_CMB_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setEnabled(false);
			
			itsTemplateNameChkBx.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent) 
				{
					if (itsTemplateNameChkBx.isSelected())
					{
							itsTemplateNameComboBx.setEnabled(true);					
					}
					else
					{
						// Resetting to the placeholder while the combo is still enabled fires the
						// combo listener with index 0, which loads nothing.
						itsTemplateNameComboBx.setSelectedIndex(0);
						itsTemplateNameComboBx.setEnabled(false);
					}
				}
			});
			itsTemplateNameComboBx.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent) 
				{
					// Index 0 is the placeholder, so only a real template name starts a load.
					if ( itsTemplateNameComboBx.isEnabled()
						 && itsTemplateNameComboBx.getSelectedIndex() > 0 )
					{
						
						String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator")+FileBundle.getValue("TEMPLATES_FOLDER");
						String aLCMSPeakFolderPath ="";
						// The template path is user.dir, then the templates folder, the LC-MS
						// search folder and the peak alignment folder, followed by the template
						// name plus the DAT_EXTENTION bundle text.
						aLCMSPeakFolderPath = aTemplateFolderPath+System.getProperty("file.separator")+FileBundle.getValue("LCMS_SEARCH_FOLDER")+System.getProperty("file.separator")+FileBundle.getValue("PEAK_ALIGNMENT");
						File aMSSearchFile = new File(aLCMSPeakFolderPath);
						String aTemplateFilePath = aMSSearchFile.getAbsolutePath()+System.getProperty("file.separator")+(String)itsTemplateNameComboBx.getSelectedItem()+MenuBundle.getValue("DAT_EXTENTION");
						// readObjectFromFile deserializes the file and returns null on any
						// failure.
						LcmsDataAnalysisParameters aLCMSDataAnalysisTempParameter = (LcmsDataAnalysisParameters)readObjectFromFile(aTemplateFilePath);
						// Template values are copied into the dialog's own parameter objects
						// first; setParameter then pushes those objects into the widgets of this
						// dialog and of the settings dialog.
						setParameterValuesByTemplate(aLCMSDataAnalysisTempParameter);
						setParameter();
						LCMSDataAnalysisPeakAlignmentDlg.this.repaint();
					}
				}
			});
			// Address tolerance	
			// Tolerance for M/Z
			itsMzToleranceLabel = new JLabel( MenuBundle.getValue("MZ_TOLERANCE")+":");
			itsMzToleranceLabel.setDisplayedMnemonic( KeyEvent.VK_Z );
			// The m/z tolerance starts at 0.05 with a floor of 0.0.
			itsMzAbsoluteToleranceFieldValue =  new DoubleField( 0.05 );
			itsMzAbsoluteToleranceFieldValue.setMinimumValue( DOUBLE_FIELD_MIN_VALUE );
			// The shared format prints at least one and at most twelve fraction digits, so 0.05
			// shows as 0.05 and 1 shows as 1.0.
			itsMzAbsoluteToleranceFieldValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsMzAbsoluteToleranceFieldValue.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
			itsMzAbsoluteToleranceFieldValue.setPreferredSize( new Dimension( TXT_BOX_WIDTH, TXT_BOX_HEIGHT ) );
			itsMzToleranceLabel.setLabelFor(itsMzAbsoluteToleranceFieldValue);
			
			// Tolerance related to RT
			itsAlignedRelativeRadioButton = new JRadioButton(MenuBundle.getValue( "RELATIVE"));
			itsAlignedRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			itsAlignedValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
			itsAlignedValueRadioButton.setMnemonic(KeyEvent.VK_V);
			//select value tol
			itsAlignedValueRadioButton.setSelected(true);
			// Grouping makes Relative and Value exclusive. Value starts selected, which matches
			// the 0.2 default and the disabled percent sign.
			itsAlignedRTTolButtonGroup = new ButtonGroup();
			itsAlignedRTTolButtonGroup.add(itsAlignedRelativeRadioButton);
			itsAlignedRTTolButtonGroup.add(itsAlignedValueRadioButton);
			// Choosing Relative enables the percent sign and resets the tolerance to 10,
			// overwriting any typed value; the Value listener below dims the sign and resets the
			// value to 0.2. The text field is created further down, which works because these
			// listeners only run after construction.
			itsAlignedRelativeRadioButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent) 
					{
						if (itsAlignedRelativeRadioButton.isSelected())
						{
							itsAlignedPercentageSignLabel.setEnabled(true);		
						}
						//give focus to text field
						itsAlignedRTToleranceTextField.grabFocus();
						try
						{
							itsAlignedRTToleranceTextField.setValue(10);
						}
						catch (TKOutOfRangeException e)
						{
							e.printStackTrace();
						}
					}
				});
			itsAlignedValueRadioButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent theActionEvent) 
						{
							if (itsAlignedValueRadioButton.isSelected())
							{
								itsAlignedPercentageSignLabel.setEnabled(false);		
							}
							//give focus to text field
							itsAlignedRTToleranceTextField.grabFocus();
							try
							{
								itsAlignedRTToleranceTextField.setValue(0.2);
							}
							catch (TKOutOfRangeException e)
							{
								e.printStackTrace();
							}
						}
					});

			//Aligned RT Tolerance text field i.e how much tolerance
			// user can take for retention time
			itsAlignedRTToleranceTextField =  new DoubleField ( 0.2f );
			itsAlignedRTToleranceTextField.setMinimumValue( DOUBLE_FIELD_MIN_VALUE );
			itsAlignedRTToleranceTextField.setCustomisedDecimalFormat(aDecimalFormat);
			//set the preferred size of the component
			itsAlignedRTToleranceTextField.setPreferredSize( new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsAlignedRTToleranceTextField.setMaximumAllowed(NO_OF_DIGITS_ALLOWED);
			itsAlignedRTToleranceLabel = new JLabel(MenuBundle.getValue("ISOTOPE_RETENTION_TIME")+":");
			itsAlignedRTToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			itsAlignedRTToleranceLabel.setLabelFor(itsAlignedRTToleranceTextField);
			itsAlignedPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
			// The percent sign starts disabled because Value is the initial choice.
			itsAlignedPercentageSignLabel.setEnabled(false);
			
			//aligned peak list name
			itsAlignedPeaklistNameLabel = new JLabel(MenuBundle.getValue("PARENT_ALIGNED_PEAKLIST_NAME"));
			itsAlignedPeaklistNameLabel.setDisplayedMnemonic(KeyEvent.VK_K);
			// The default aligned name is the bundle text plus the next peak list number; for
			// example, a lastPeakListNo() of 7 gives the suffix 8.
			int aMaxNodeNo = itsParentFrame.getLCMSDataAnalysisManager().getLCMSModule().lastPeakListNo();
			aMaxNodeNo++;
			itsAlignedPeakListNameTextField = new JTextField( MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")
					                                                + " " + aMaxNodeNo, 15 );
			itsAlignedPeakListNameTextField.setPreferredSize( new Dimension( 130, TXT_BOX_HEIGHT ) );
			itsAlignedPeakListNameTextField.setEnabled(true);
			
			// Add is enabled only when the name is not blank and at least one enabled peak list
			// box is checked. Blanking the name disables Add.
			itsAlignedPeakListNameTextField.addKeyListener(new KeyAdapter() 
				{
						public void keyReleased(KeyEvent theKeyEvent)
						{
							String aSelectedAlignedPeakListName = itsAlignedPeakListNameTextField.getText().trim();
							if (!aSelectedAlignedPeakListName.equals(""))
							{							
								int aSelectedPeakListCount=0;
								for (int i=0; i<itsPeakListNameNumberMap.size(); i++)
								{
									// Model entry 0 is Select All, so peak list i sits at entry
									// i+1.
									JCheckBox aCheckBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(i+1);
									if (aCheckBox.isEnabled() && aCheckBox.isSelected())
									{
										aSelectedPeakListCount++;
									}
								}
								
								if (aSelectedPeakListCount>0)
								{
									itsPeakListAddButton.setEnabled(true);
								}
							}
							else
							{
								itsPeakListAddButton.setEnabled(false);
							}
						}
				});
			itsAlignedPeaklistNameLabel.setLabelFor(itsAlignedPeakListNameTextField);
			
			itsSampleNameLabel =  new JLabel(MenuBundle.getValue("SAMPLE_NAME")+":"); 
					
			itsAmountOfSampleLbl =  new JLabel(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL") + " "+MenuBundle.getValue("MOL") +":");
					
			itsAmountOfSampleTxtField = new FloatField(0.001F,10000F,8);

			// Must run after the amount field exists, because it sets that field to the default.
			// It must also run before setListData, because it builds the check box vector, the
			// name to id map, and the sample name and description lists.
			createPeakListNameVector();
			itsPeakListCheckBoxList = new JCheckBoxList();
			
			// The list elements are the JCheckBox objects themselves, painted by
			// PeakListCheckBoxListRenderer.
			itsPeakListCheckBoxList.setCellRenderer(new PeakListCheckBoxListRenderer());
			//add vector of peak list check boxes
			itsPeakListCheckBoxList.setListData(itsPeakListNamesCheckBoxVector);
			
			//Add to scrollPane
			itsPeakListCheckBoxScrollPane = new JScrollPane(itsPeakListCheckBoxList);
			//set the dimension for scrollpane
			itsPeakListCheckBoxScrollPane.setPreferredSize(new Dimension(170,160));
						
			// itsAlignByRetainingCompoundCheckBox
			itsAlignByRetainingCompoundCheckBox = new JCheckBox(MenuBundle.getValue("ALIGN_BY_XIC_WITH_MAX_INTENSITY"), true);
			itsAlignByRetainingCompoundCheckBox.setMnemonic('a');
			// The box starts checked, so the settings dialog's higher isotope and adduct boxes
			// start cleared and disabled.
			if (itsAlignByRetainingCompoundCheckBox.isSelected())
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(false);
			}
			else
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(true);
			}
			// Keeps the settings dialog's boxes and the isotope and adduct flags of the parameter
			// object in step with this box. Checking it clears and locks them; unchecking it sets
			// and unlocks them.
			itsAlignByRetainingCompoundCheckBox.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theEvent)
				{
					if (itsAlignByRetainingCompoundCheckBox.isSelected())
					{
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(false);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(false);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(false);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(false);
						itsLCMSDataAnalysisParameter.setIsAllHigherIsotopes(false);
						itsLCMSDataAnalysisParameter.setIsAllAdduct(false);
					}
					else
					{
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(true);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(true);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(true);
						itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(true);
						itsLCMSDataAnalysisParameter.setIsAllHigherIsotopes(true);
						itsLCMSDataAnalysisParameter.setIsAllAdduct(true);
					}
				}
			});
			//itsSettingsButton opens the peak alignment settings dialog
			itsSettingsButton	 	= new JButton(MenuBundle.getValue("SETTINGS")+"...");
			itsSettingsButton.setActionCommand(MenuBundle.getValue("SETTINGS"));
			itsSettingsButton.addActionListener( itsBtnListener );
			itsSettingsButton.setEnabled(true);
			itsSettingsButton.setMnemonic(KeyEvent.VK_S);
			
			//itsLockTableBtn
			itsLockTableBtn = new JButton(MenuBundle.getValue("LOCK_TABLE_LBL"));
			itsLockTableBtn.setMnemonic(KeyEvent.VK_L);
			itsLockTableBtn.setActionCommand(MenuBundle.getValue("LOCK_TBL_ACTION_CMD"));
			itsLockTableBtn.addActionListener(itsBtnListener);
			//itsEditSampleOrDescBtn
			itsEditSampleOrDescBtn = new JButton(MenuBundle.getValue("EDIT_SAMPLE_INFORMATION_LBL")+"...");
			itsEditSampleOrDescBtn.setMnemonic(KeyEvent.VK_F);
			itsEditSampleOrDescBtn.setActionCommand(MenuBundle.getValue("EDIT_SMPNAME_ACTION_CMD"));
			itsEditSampleOrDescBtn.addActionListener(itsBtnListener);
			itsEditSampleOrDescBtn.setEnabled(false);
			itsIntArrayImg = new Integer[itsShapesName.length];
			// Each shape gets an Integer index and an icon loaded from the class path; for
			// example, index 3 loads images/PCA_3.gif.
			for( int aIndex=0; aIndex<itsShapesName.length; aIndex++ )
			{
				itsIntArrayImg[aIndex] = new Integer(aIndex);
				itsShapesImages[aIndex] = new ImageIcon(
						itsImageLoader.getResource("images/"+itsShapesName[aIndex]+".gif") );
			}

			itsAmountOfSampleTxtField.setPreferredSize(new Dimension(80,TXT_BOX_HEIGHT));
			itsAmountOfSampleLbl.setLabelFor(itsAmountOfSampleTxtField);
			itsAmountOfSampleLbl.setDisplayedMnemonic('M');
			itsAmountOfSampleTxtField.setEnabled(false);			
			
			itsSampleNameComboBoxListener = new SampleNameComboBoxListener();
			
			// The button wraps the frame's normalization action and stays disabled until the table
			// is locked.
			itsNormalizationButton = new JButton(itsParentFrame.getNormalizationAlgorithmAction());
			itsNormalizationButton.setMnemonic(KeyEvent.VK_N);
			itsNormalizationButton.setEnabled(false);
			// Uses the shared itsSampleNameComboModel. Each action on this combo runs
			// SampleNameComboBoxListener, which sets the amount field and the color for the chosen
			// sample.
			itsSampleNameComboOfPnl =new PComboBox(itsSampleNameComboModel);
			itsSampleNameComboOfPnl.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));
			itsSampleNameComboOfPnl.setName(MenuBundle.getValue("SAMPLE_NAME"));
			itsSampleNameComboOfPnl.setEnabled(false);
			itsSampleNameComboOfPnl.addActionListener(itsSampleNameComboBoxListener);
			itsSampleNameLabel.setDisplayedMnemonic( KeyEvent.VK_P );
			itsSampleNameLabel.setLabelFor(itsSampleNameComboOfPnl);
			
			itsSampleTypeLabel = new JLabel(MenuBundle.getValue("SAMPLE_TYPE"));
			itsSampleTypeComboModel.addElement(SAMPLE_TYPE_SAMPLE);
			itsSampleTypeComboModel.addElement(SAMPLE_TYPE_BLANK);
			itsSampleTypeComboModel.addElement(SAMPLE_TYPE_QC);
			
			itsSampleTypeComboBoxPnl =new PComboBox(itsSampleTypeComboModel);
			itsSampleTypeComboBoxPnl.setPreferredSize(new Dimension(80, TXT_BOX_HEIGHT));
			itsSampleTypeComboBoxPnl.setName(MenuBundle.getValue("SAMPLE_TYPE"));
			itsSampleTypeComboBoxPnl.setEnabled(false);
			itsSampleTypeLabel.setLabelFor(itsSampleTypeComboBoxPnl);
			itsSampleTypeLabel.setDisplayedMnemonic('Y');
			
			itsBoxColorLabel = new JLabel("");
			itsBoxColorLabel.setBorder(new LineBorder(Color.BLACK));
			itsBoxColorLabel.setPreferredSize(new Dimension(30,20));
			// Opaque so that the chosen background color shows as a swatch.
			itsBoxColorLabel.setOpaque(true);
			
			itsColorChooserButton = new JButton(MenuBundle.getValue("COLOR_CHOOSER_BUTTON"));
			itsColorChooserButton.setMnemonic('c');
			ActionListener actionListener = new ActionListener() 
			{
		        public void actionPerformed(ActionEvent e) 
		        { 
		    		Color newColor = JColorChooser.showDialog( itsColorChooserButton,
                            "Color Chooser",
                            itsColorChooserButton.getBackground());
		    		// A cancelled chooser returns null and leaves the current color in place; a
		    		// chosen color becomes the color of the rows added next.
		    		if (newColor!=null)
		    		{
			    		itsColorChooserButton.setForeground(newColor);
			            itsBoxColorLabel.setBackground(newColor);
			            itsDefaultSelectedColorForPeakList = newColor;
		    		}
		        }
		    };
		    itsColorChooserButton.addActionListener(actionListener);
		    itsColorChooserButton.setEnabled(false);
			itsRowVector = new Vector();
			itsColumnVector = new Vector();
			// Model columns in order: 0 check box, 1 peak list name, 2 sample name, 3 description,
			// 4 amount, 5 color, 6 shape index, 7 peak list id. Code throughout reads cells by
			// these positions.
			itsColumnVector.add("");
			itsColumnVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
			itsColumnVector.add(MenuBundle.getValue("SAMPLE_NAME")); 
			itsColumnVector.add(MenuBundle.getValue("DESCRIPTION_LBL"));
			
			itsColumnVector.add(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL"));
			itsColumnVector.add(MenuBundle.getValue("COLORCODE_COLUMN_LBL_PEAKLIST_TLB"));
			itsColumnVector.add(MenuBundle.getValue("SHAPE_LBL"));
			itsColumnVector.add(MenuBundle.getValue("PEAKLIST_ID"));
			
			// The model reads itsRowVector and itsColumnVector directly, so rows appended to
			// itsRowVector appear once a table change is fired.
			itsPeakListDefaultTableModel = new SelectedPeakListTableModel(itsRowVector, itsColumnVector);
			itsSelectedPeakListTable = new JTable(itsPeakListDefaultTableModel);
			itsSelectedPeakListTable.getTableHeader().setReorderingAllowed(false);
			itsPeakListDefaultTableModel.setColumnIdentifiers(itsColumnVector);
			int aEditingCols[] = new int[1];
			itsPeakListDefaultTableModel.setEditingColumns(aEditingCols);
			
			//Get the header checkbox listener
			HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
			// column 0 holds the check boxes of the rows
			TableColumn aColumn = itsSelectedPeakListTable.getColumnModel().getColumn(0);
			
			// Column 0's header is a check box whose listener ticks or unticks column 0 of every
			// row.
			CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
			
			//This will allow us to check for immediate state changes
			//rendering select part like check box for column
			aColumn.setHeaderRenderer(aCheckBoxHeader);
			
			itsSelectedPeakListTable.getColumnModel().getColumn(0).setPreferredWidth(25);
			itsSelectedPeakListTable.getColumnModel().getColumn(0).setMaxWidth(25);
			itsSelectedPeakListTable.getColumnModel().getColumn(0).setPreferredWidth(40);
			itsSelectedPeakListTable.getColumnModel().getColumn(0).setMaxWidth(40);
			
			itsPeakListDefaultTableModel.getRowComparator().setSelectedTableIndex(29);
			
			itsSelectedPeakListTable.setFocusable(false);
			// Column 0 is not editable in the model, so this click handler toggles it. After an
			// untick, Remove stays enabled only if some other row is still ticked.
			itsSelectedPeakListTable.addMouseListener(new MouseAdapter()
					{
						public void mouseClicked(MouseEvent theMouseEvent)
						{
							int aSelectedCheckCount = 0;
							if (itsSelectedPeakListTable.getSelectedColumn() == 0)
							{
								if(itsSelectedPeakListTable.getValueAt(itsSelectedPeakListTable.getSelectedRow(),0).equals(Boolean.TRUE))
								{
									itsSelectedPeakListTable.setValueAt(new Boolean(false), itsSelectedPeakListTable.getSelectedRow(), 0);
									
									for(int aIndex=0;aIndex<itsSelectedPeakListTable.getRowCount();aIndex++)
									{
										if(((Boolean)itsSelectedPeakListTable.getValueAt(aIndex, 0)).booleanValue())
										{
											aSelectedCheckCount++;
										}
									}
									if (aSelectedCheckCount>0)
									{
										itsPeakListRemoveButton.setEnabled(true);
									}
									else
									{
										itsPeakListRemoveButton.setEnabled(false);
									}	
								}
								else if(itsSelectedPeakListTable.getValueAt(itsSelectedPeakListTable.getSelectedRow(),0).equals(Boolean.FALSE))
								{
									itsSelectedPeakListTable.setValueAt(new Boolean(true), itsSelectedPeakListTable.getSelectedRow(), 0);
									itsPeakListRemoveButton.setEnabled(true);
								}
								else
								{
									itsSelectedPeakListTable.setValueAt(new Boolean(false), itsSelectedPeakListTable.getSelectedRow(), 0);
									itsPeakListRemoveButton.setEnabled(false);
								}
							}		
						}
					});
			itsSelectedPeakListTable.getTableHeader().setReorderingAllowed(false);
			// The header tooltip shows the full name of the column under the pointer.
			itsSelectedPeakListTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
			{
				public void mouseMoved(MouseEvent theMouseevent)
				{
					itsSelectedPeakListTable.getTableHeader().setToolTipText(
					itsSelectedPeakListTable.getColumnName(itsSelectedPeakListTable.getTableHeader().
					columnAtPoint(new Point(theMouseevent.getX(),theMouseevent.getY()))));
				}
			});
			
			itsSelectedPeakListTable.setRowHeight(30);
			//remove the unwanted column
			itsSelectedPeakListTable.removeColumn(itsSelectedPeakListTable.getColumnModel().getColumn(7));
			//set columns editor and rendrer objects for switching to these components.
			setColsEditorAndRendrer(itsSelectedPeakListTable);
			
			itsPeakListTableScrollPane = new JScrollPane(itsSelectedPeakListTable);
			
			itsPeakListDefaultTableModel.addHeaderListener(itsSelectedPeakListTable.getTableHeader());
			// setHeaderImages gives the model's sort header renderer to every column from 1
			// onward, leaving the check box header on column 0.
			setHeaderImages();
			itsSelectedPeakListTable.setModel(itsPeakListDefaultTableModel);
			//set the dimension of table
			itsPeakListTableScrollPane.setPreferredSize(new Dimension(650,90));
			
		}
		catch(Exception e)
		{
			// Exceptions are printed and swallowed, and the constructor goes on to setLayout.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * This is Listener class used by SampleNameComboBox
	 */
	private class SampleNameComboBoxListener implements ActionListener
	{
		/**
		 * Runs on each action event of the panel sample name combo. It updates the amount field
		 * first and the color second.
		 */
		public void actionPerformed( ActionEvent theEvent )
		{
			JComboBox aComboBox = (JComboBox)theEvent.getSource();
			setAmountOfSampleValue(aComboBox);
			// An empty combo has no selection, so the color step is skipped.
			if (itsSampleNameComboOfPnl.getItemCount()!=0)
			{
				String aSelectedSampleName = (itsSampleNameComboOfPnl.getSelectedItem()).toString();
				// A sample name keeps the first color it was given, so every row of one sample
				// shares it. A new name gets a random color not yet used in the table, and that
				// color is stored for reuse.
				if (itsSampleColorMap.containsKey(aSelectedSampleName))
				{
					itsDefaultSelectedColorForPeakList = itsSampleColorMap.get(aSelectedSampleName);
				}
				else
				{
					itsDefaultSelectedColorForPeakList = getUniqueColorForEachPeaklist();						
					itsSampleColorMap.put(aSelectedSampleName, itsDefaultSelectedColorForPeakList);
				}
				itsColorChooserButton.setForeground(itsDefaultSelectedColorForPeakList);
				itsBoxColorLabel.setBackground(itsDefaultSelectedColorForPeakList);
				
			}
		}
	}
	
	/**
	 * Sets the amount field for the sample name chosen in theComboBox by scanning the table rows.
	 * A row with that sample name supplies its amount and locks the field; a name already added
	 * supplies its stored amount; a new name gets the default with the field editable. For
	 * example, a row "Sample 1" with 2.5 and a choice of "Sample 1" leave 2.5 in a disabled field,
	 * while a fresh "Sample 3" gives an editable 1.0. With an empty table the field keeps its
	 * value and stays enabled.
	 */
	public void setAmountOfSampleValue(JComboBox theComboBox)
	{
		String aSelSampleNameOfCombo = (String)theComboBox.getSelectedItem();
		itsAmountOfSampleTxtField.setEnabled(true);
		// Focus moves to the field so that a new amount can be typed at once.
		itsAmountOfSampleTxtField.grabFocus();
		//set the amount of sample
		if ((itsSelectedPeakListTable != null) && (itsSelectedPeakListTable.getRowCount()>0))
		{
			//if selected sample name is equal to table sample name then amount of sample value should be disabled
			int aTotalPeakList = itsSelectedPeakListTable.getRowCount();
			for(int aIndex=0;aIndex<aTotalPeakList;aIndex++)				
			{
				String aSampleNameOfTbl = itsPeakListDefaultTableModel.getValueAt(aIndex,2).toString();
				// Column 4 holds a Float whose text is parsed back here, so it must stay numeric.
				Float aAmountOfSample = Float.parseFloat(itsPeakListDefaultTableModel.getValueAt(aIndex,4).toString());
				if(aSelSampleNameOfCombo != null)
				{
					// A combo with no selection leaves the field as it is.
					if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl))
					{
						try
						{
							itsAmountOfSampleTxtField.setValue(aAmountOfSample);
						}
						catch(TKOutOfRangeException e)
						{
							e.printStackTrace();
						}
						itsAmountOfSampleTxtField.setEnabled(false);
						itsPeakListAddButton.setEnabled(true);
						// The first row with the chosen sample name decides the result, and no
						// later row is examined.
						break;
					}
					
					else
					{
						float aAmountOfSampleValue = DEFAULT_AMOUNT_OF_SAMPLE_VALUE;
						String aSampleNameKey = "";
						// Keys are the sample names already added, each with its amount; every Add
						// records one entry.
						List<String> aSampleNameKeysList =	new ArrayList<String>(itsAddedSampleNameAmountNumberMap.keySet());
						if(aSampleNameKeysList.contains(aSelSampleNameOfCombo))
						{
							aAmountOfSampleValue = Float.parseFloat(itsAddedSampleNameAmountNumberMap.get(aSelSampleNameOfCombo).toString());
							try
							{
								itsAmountOfSampleTxtField.setValue(aAmountOfSampleValue);
							}
							catch(TKOutOfRangeException e)
							{
								e.printStackTrace();
							}
							itsAmountOfSampleTxtField.setEnabled(false);
							itsPeakListAddButton.setEnabled(true);
						}
						else
						{
							itsAmountOfSampleTxtField.setEnabled(true);
							try
							{
								itsAmountOfSampleTxtField.setValue(DEFAULT_AMOUNT_OF_SAMPLE_VALUE);
							}
							catch(TKOutOfRangeException e)
							{
								e.printStackTrace();
							}
						}
					}
					// The row's own sample name is then checked against the added names. If it
					// equals the combo choice, the field takes the row's amount and locks;
					// otherwise the field is reopened at the default.
					if(itsAddedSampleNameAmountNumberMap != null)
					{	
						//if selected sample name is equal to table sample name then amount of sample value should be disabled
						List<String> aSampleNameKeysList =	new ArrayList<String>(itsAddedSampleNameAmountNumberMap.keySet());
						if(aSampleNameKeysList.contains(aSampleNameOfTbl))
						{
							if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl))
							{
								try
								{
									itsAmountOfSampleTxtField.setValue(aAmountOfSample);
								}
								catch(TKOutOfRangeException e)
								{
									e.printStackTrace();
								}
								itsAmountOfSampleTxtField.setEnabled(false);
							}
							else
							{
								itsAmountOfSampleTxtField.setEnabled(true);
								try
								{
									itsAmountOfSampleTxtField.setValue(DEFAULT_AMOUNT_OF_SAMPLE_VALUE);
								}
								catch(TKOutOfRangeException e)
								{
									e.printStackTrace();
								}								
							}
						}
					}
				}
			}
		}
	}	
	
	/**
	 * Paints an Integer list value as the shape icon at that index, so values must stay within
	 * itsShapesImages. Background and foreground follow the list's selection colors.
	 */
	private class ShapeComboBoxImgRenderer extends JLabel implements ListCellRenderer
	{ 
	
	  public ShapeComboBoxImgRenderer() 
		  { 
	          setOpaque(true); 
	          setHorizontalAlignment(CENTER); 
	          setVerticalAlignment(CENTER); 
	    } 
	
	
	public Component getListCellRendererComponent( 
	    JList list, 
	    Object value, 
	    int index, 
	    boolean isSelected, 
	    boolean cellHasFocus) 
	    { 
	      int selectedIndex = ((Integer)value).intValue(); 
	
	      if (isSelected) 
	      { 
	          setBackground(list.getSelectionBackground()); 
	          setForeground(list.getSelectionForeground()); 
	      } 
	      else 
	      { 
	          setBackground(list.getBackground()); 
	          setForeground(list.getForeground()); 
	      } 
	
	      ImageIcon icon = itsShapesImages[selectedIndex]; 
	      setIcon(icon); 
	
	      return this; 
	   } 
	}


	//This method is used set form of the colmns accoring to the type of the data.
	public void setColsEditorAndRendrer(JTable theTable)
	{
		//table settings
		theTable.setRowHeight(30);
		
		// Sets ten pixels of spacing around each cell. The rest of the method works on
		// itsSelectedPeakListTable and expects view columns 2, 3, 5 and 6 to be sample,
		// description, color and shape.
		Dimension aDim = new Dimension(10,10);
		theTable.setIntercellSpacing(new Dimension(aDim));
		theTable.setColumnSelectionAllowed(true);
		
		//setColumns settings
		TableColumn aSampleNameComboboxCol = itsSelectedPeakListTable.getColumnModel().getColumn(2);
		// Editors and renderers are rebuilt on every call, and each added row triggers a call, so
		// the sample name and description combos are built from the lists as they stand at that
		// moment.
		itsSampleNameComboBox =new PComboBox(itsSampleNameList);
		itsSampleNameComboBox.setPreferredSize(new Dimension(60,20));
		itsSampleNameComboBox.setName(MenuBundle.getValue("SAMPLE_NAME"));
		aSampleNameComboboxCol.setPreferredWidth(itsSampleNameComboBox.getPreferredSize().width);
		// When an edit of the sample column stops, this editor also rewrites the row's amount and
		// updates the panel controls.
		aSampleNameComboboxCol.setCellEditor(new SampleNameComboBoxCellEditor(itsSampleNameComboBox));
		ComboBoxRenderer aComboboxRenderer = new ComboBoxRenderer(itsSampleNameList);
		aSampleNameComboboxCol.setCellRenderer(aComboboxRenderer);

		//description combobox column
		TableColumn aDescriptionComboboxCol = itsSelectedPeakListTable.getColumnModel().getColumn(3);
		itsDescriptionComboBox =new PComboBox(itsDescriptionList);
		itsDescriptionComboBox.setPreferredSize(new Dimension(60,20));
		itsDescriptionComboBox.setName(MenuBundle.getValue("DESCRIPTION_LBL"));
		aDescriptionComboboxCol.setPreferredWidth(itsDescriptionComboBox.getPreferredSize().width);
		// The description and shape editors only record the edited row before the base class
		// stores the chosen item.
		aDescriptionComboboxCol.setCellEditor(new DescOrShapeComboBoxCellEditor(itsDescriptionComboBox));
		ComboBoxRenderer aDescComboboxRenderer = new ComboBoxRenderer(itsDescriptionList);
		aDescriptionComboboxCol.setCellRenderer(aDescComboboxRenderer);

		//Shapes combobox column
		TableColumn aShapesComboboxCol = itsSelectedPeakListTable.getColumnModel().getColumn(6);
		// The items are the Integer shape indexes, drawn as icons by ShapeComboBoxImgRenderer with
		// five rows visible at a time.
		itsShapesComboBox =new JComboBox(itsIntArrayImg);
		ShapeComboBoxImgRenderer aShapeImgrenderer = new ShapeComboBoxImgRenderer();
		itsShapesComboBox.setRenderer(aShapeImgrenderer);
		itsShapesComboBox.setMaximumRowCount(5);
		itsShapesComboBox.setPreferredSize(new Dimension(60,20));
		itsShapesComboBox.setName(MenuBundle.getValue("SHAPE_LBL"));
		aShapesComboboxCol.setPreferredWidth(itsShapesComboBox.getPreferredSize().width);
		aShapesComboboxCol.setCellEditor(new DescOrShapeComboBoxCellEditor(itsShapesComboBox));
		ShapeComboBoxRenderer aShapesCboxRenderer = new ShapeComboBoxRenderer(itsIntArrayImg);
		aShapesComboboxCol.setCellRenderer(aShapesCboxRenderer);

		//color chooser column
		TableColumn aColorChooserBtnColumn =  itsSelectedPeakListTable.getColumnModel().getColumn(5);
		aColorChooserBtnColumn.setPreferredWidth(30);
		ColorRenderer aColorRenderer = new ColorRenderer();
		// In the color column, the renderer paints the cell's color and the editor opens a color
		// chooser.
		aColorChooserBtnColumn.setCellRenderer(aColorRenderer);
		ColorChooserEditor aColorChooserBtnEditor = new ColorChooserEditor();
		aColorChooserBtnColumn.setCellEditor(aColorChooserBtnEditor);
	}
	
	/**
	 * This Class is the cell editor of the sample name column
	 */
	private class SampleNameComboBoxCellEditor extends DefaultCellEditor
	{
		 /**
		  * Combo editor for the sample name column. Its stopCellEditing also rewrites the edited
		  * row's amount and refreshes the panel's amount field and Add button.
		  */
		 SampleNameComboBoxCellEditor(JComboBox theComboBox)
		 {
              super(theComboBox);
              // The table is registered for this editor's stop and cancel events.
              super.addCellEditorListener(itsSelectedPeakListTable);
          }
          public Component getTableCellEditorComponent(
            JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) 
         {
        	  
        	  // Remembered so that stopCellEditing knows which row to rewrite.
        	  itsSelectedRow = theRow;
       	      return super.getTableCellEditorComponent(theTable, theValue, isSelected,theRow, theColumn);
          }
          
        //Add editing specific notification code to this method.
  		public boolean stopCellEditing()
  		{
  			// The base class ends the edit first; the chosen name stays readable through
  			// getCellEditorValue afterwards.
  			super.stopCellEditing();
  			boolean isStopEditing = true;
				
  			String aSelCellValue = (String)getCellEditorValue();
				
  			float aAmountOfSampleValue = DEFAULT_AMOUNT_OF_SAMPLE_VALUE;
  			String aSampleNameKey = "";
			String aSelSampleNameOfCombo = (String)itsSampleNameComboOfPnl.getSelectedItem();
			// Sample names that already have a stored amount.
			List<String> aSampleNameKeysList =	new ArrayList<String>(itsAddedSampleNameAmountNumberMap.keySet());
  			if(aSampleNameKeysList.contains(aSelCellValue))
  			{
  				// A name already added brings its stored amount into the row. For example, with
  				// {"Sample 1"=2.5}, picking "Sample 1" writes 2.5 into column 4 of the edited row.
  				aAmountOfSampleValue = Float.parseFloat(itsAddedSampleNameAmountNumberMap.get(aSelCellValue).toString());
  				itsSelectedPeakListTable.setValueAt(aSelCellValue, 
  						itsSelectedRow, 2);

  				itsSelectedPeakListTable.setValueAt(aAmountOfSampleValue, 
  						itsSelectedRow, 4);
  				//if selected sample name is equal to table sample name then amount of sample value should be disabled

				if(aSelSampleNameOfCombo.equals(aSelCellValue))
				{
					// The panel choice equals the new cell value, whose amount is already fixed,
					// so the field is locked.
					itsAmountOfSampleTxtField.setEnabled(false);
				}
				else
				{
	  				if(aSampleNameKeysList.contains(aSelSampleNameOfCombo))
	  				{
	  					// The panel choice already has a stored amount, so the field stays locked.
	  					itsAmountOfSampleTxtField.setEnabled(false);
	  				}
	  				else
	  				{
	  					// Otherwise, the first row carrying the panel's sample name locks the
	  					// field and ends the scan. Until such a row is found, the field is
	  					// editable only while a peak list box is checked.
	  					if(itsSelectedPeakListTable != null && itsSelectedPeakListTable.getRowCount()>0)
	  					{	
	  						int aTotalPeakList = itsSelectedPeakListTable.getRowCount();
	  						for(int aIndex=0;aIndex<aTotalPeakList;aIndex++)				
	  						{
	  							String aSampleNameOfTbl = itsPeakListDefaultTableModel.getValueAt(aIndex,2).toString();
	  							Float aAmountOfSample = Float.valueOf(Float.parseFloat(itsPeakListDefaultTableModel.getValueAt(aIndex,4).toString()));
	  							if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl))
								{	
									itsAmountOfSampleTxtField.setEnabled(false);
									break;
								}
	  							else if(isCheckBoxChecked)
	  							{	
	  								itsAmountOfSampleTxtField.setEnabled(true);
	  							}
	  							else
	  							{
	  								itsAmountOfSampleTxtField.setEnabled(false);
	  							}
	  						}
	  					}
	  				}
	  			}
  				// Add follows whether a peak list box is checked.
  				if(isCheckBoxChecked)
  				{	
  					itsPeakListAddButton.setEnabled(true);
  				}
  				else
  				{
  					
  					itsPeakListAddButton.setEnabled(false);
  				}
  			}
  			else
  			{
  				// A name not yet added gets the default amount in the edited row.
  				itsSelectedPeakListTable.setValueAt(aSelCellValue, 
						itsSelectedRow, 2);
  				itsSelectedPeakListTable.setValueAt(DEFAULT_AMOUNT_OF_SAMPLE_VALUE, 
						itsSelectedRow, 4);
  				// Same checks as above, but here every row also sets Add from isCheckBoxChecked,
  				// and a match on the panel's sample name ends the scan.
  				if(itsSelectedPeakListTable != null && itsSelectedPeakListTable.getRowCount()>0)
  				{	
  					int aTotalPeakList = itsSelectedPeakListTable.getRowCount();
  					for(int aIndex=0;aIndex<aTotalPeakList;aIndex++)				
  					{
  						
  							String aSampleNameOfTbl = itsPeakListDefaultTableModel.getValueAt(aIndex,2).toString();
  							
								if(aSelSampleNameOfCombo.equals(aSampleNameOfTbl))
								{	
									itsAmountOfSampleTxtField.setEnabled(false);
									if(isCheckBoxChecked)
		  							{	
		  								itsPeakListAddButton.setEnabled(true);
		  							}
		  							else
		  							{
		  								
		  								itsPeakListAddButton.setEnabled(false);
		  							}
									break;
								}
								else if(aSampleNameKeysList.contains(aSelSampleNameOfCombo))
		  						{	
			  						itsAmountOfSampleTxtField.setEnabled(false);
			  						if(isCheckBoxChecked)
	  								{	
	  									itsPeakListAddButton.setEnabled(true);
	  								}
	  								else
	  								{
	  								
	  									itsPeakListAddButton.setEnabled(false);
	  								}
			  					}
	  							else if(isCheckBoxChecked)
	  							{	
	  								itsAmountOfSampleTxtField.setEnabled(true);
	  								itsPeakListAddButton.setEnabled(true);
	  							}
	  							else
	  							{
	  								itsAmountOfSampleTxtField.setEnabled(false);
	  								itsPeakListAddButton.setEnabled(false);
	  							}
	  					
  					}
  				}
			}
  			// Always reports that editing stopped.
  			return isStopEditing;
		}
		
        public Object getCellEditorValue() 
 		{
 			return super.getCellEditorValue();
		}
	}

	/**
	 * This Class is the cell editor of the description and shape columns
	 */
	private class DescOrShapeComboBoxCellEditor extends DefaultCellEditor
	{
		 /**
		  * Shared editor for the description and shape combos; the base class stores the chosen
		  * item in the cell.
		  */
		 DescOrShapeComboBoxCellEditor(JComboBox theComboBox)
		 {
              super(theComboBox);
              super.addCellEditorListener(itsSelectedPeakListTable);
         }
         
		 public Component getTableCellEditorComponent(
            JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) 
	     {
		   // Records the row being edited in the shared itsSelectedRow.
		   itsSelectedRow = theRow;
	       return super.getTableCellEditorComponent(theTable, theValue, isSelected,theRow, theColumn);
	     }
	}
	
	
	/**
	 * One PComboBox is reused to paint every cell of a column. Each call selects the cell's value
	 * and applies the table's selection or normal colors.
	 */
	private class ComboBoxRenderer extends PComboBox implements TableCellRenderer 
	{
		public ComboBoxRenderer(ArrayList theItems) 
		{
	        super(theItems);
	    }
		
		public Component getTableCellRendererComponent(JTable theTable, Object theValue,
	            boolean isSelected, boolean theHasFocus, int theRrow, int theColumn) 
	    {
	        if (isSelected) 
	        {
	            setForeground(theTable.getSelectionForeground());
	            super.setBackground(theTable.getSelectionBackground());
	        }
	        else 
	        {
	            setForeground(theTable.getForeground());
	            setBackground(theTable.getBackground());
	        }
	        setSelectedItem(theValue);
	        return this;
	    }
	}

	/**
	 * The same reuse for the shape column, showing the selected index as its icon through
	 * ShapeComboBoxImgRenderer.
	 */
	private class ShapeComboBoxRenderer  extends JComboBox implements TableCellRenderer
	{
		public ShapeComboBoxRenderer(Integer[] theIntArray) 
		{
	        super(theIntArray);
	        ShapeComboBoxImgRenderer renderer = new ShapeComboBoxImgRenderer();
	    	renderer.setPreferredSize( new Dimension( 60, 20 ) );
		    super.setRenderer(renderer); 
		    super.setMaximumRowCount(5);
	    }
	    
		public Component getTableCellRendererComponent(JTable theTable, Object theValue,
	            boolean isSelected, boolean theHasFocus, int theRrow, int theColumn) 
	    {
	        if (isSelected) 
	        {
	            setForeground(theTable.getSelectionForeground());
	            super.setBackground(theTable.getSelectionBackground());
	        }
	        else 
	        {
	            setForeground(theTable.getForeground());
	            setBackground(theTable.getBackground());
	        }
	        setSelectedItem(theValue);
	        return this;
	    }
	}
	
	/**
	 * Edits a Color cell through a button; clicking the button opens a color chooser.
	 */
	private class ColorChooserEditor extends AbstractCellEditor implements TableCellEditor
	   {
	      //button showing the currently selected color
	      private JButton aColorCodeBtn = new JButton();
	      //savedColor holds the selected color, it is returned by the editor
	      Color savedColor;
	      public ColorChooserEditor()
	      	{
	    	// set color for the button when it is clicked
	        ActionListener actionListener = new ActionListener() 
			{
		        public void actionPerformed(ActionEvent actionEvent) 
		        { 
		            // The chooser starts from the saved color.
		            Color aSelColor =JColorChooser.showDialog(
		                                 aColorCodeBtn,
		                                 "Color Chooser",
		                                 savedColor);
		            // A cancelled chooser returns null, which changeColor ignores, so
		            // stopCellEditing commits the previous color.
		            changeColor(aSelColor);
		            stopCellEditing();
		        }
		        
		    };
			aColorCodeBtn.addActionListener(actionListener);
	        }
	      public Object getCellEditorValue() 
	      {
	         return savedColor;
	      }
	      private void changeColor(Color theColor) 
	      {
			
	         if (theColor != null) 
	         {
	        	 savedColor = theColor;
		         aColorCodeBtn.setBackground(savedColor);
		     }	
	      }
	      public Component getTableCellEditorComponent(JTable table, Object color, boolean isSelected, int theRow, int theColumn) 
	      {
	         // Seeds savedColor and the button background from the cell before the button is
	         // shown.
	         changeColor((Color)color);
	         return aColorCodeBtn;
	      }
	 }

	/**
	 * Paints the cell's Color as a button background and shows its RGB values as a tooltip; the
	 * cell value must be a non-null Color.
	 */
	private class ColorRenderer  extends JButton implements TableCellRenderer 
	{

		public ColorRenderer() { super(); setOpaque(true); }
		public Component getTableCellRendererComponent(JTable table, Object color,boolean isSelected, boolean hasFocus, int theRow, int theColumn)
	      {
		    Color newColor = (Color)color;
		    super.setBackground(newColor);
		    setToolTipText("RGB value: " + newColor.getRed() + ", "
		    									 + newColor.getGreen() + ", "
		    			                         + newColor.getBlue());
		    return this;
	      }
	}

	/* (non-Javadoc)
	 * @see com.braderen.product.gui.PAbstractDlg#actions(java.awt.event.ActionEvent)
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		// The OK command is matched against the literal "OK", and the others against bundle texts.
		// OK checks, in order, for at least two rows, at most
		// itsMaxProfileOrPeaklistSelectionAllowed rows, and non-blank m/z and RT tolerances, where
		// a lone "." counts as blank.
		if(theActionEvent.getActionCommand().equals("OK"))
		{
			try
			{
				//at least two peaklist rows are needed in the table
				if(itsSelectedPeakListTable.getRowCount() < 2)
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_TWO_PEAKLIST"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}	
				//check wether the peaklist should not more than allowed.
				if(itsSelectedPeakListTable.getRowCount() > itsMaxProfileOrPeaklistSelectionAllowed)
				{
					// For example, a limit of 10 with 11 rows shows the limit in the message and
					// returns.
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ONLY")+" "+itsMaxProfileOrPeaklistSelectionAllowed+MSGBundle.getValue("LCMS_MAX_FILE_ALIGNMENT"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}

				//Mz Tolerance fiels should not be null
				if((itsMzAbsoluteToleranceFieldValue.getText().trim().equals(""))||(itsMzAbsoluteToleranceFieldValue.getText().trim().equals(".")))
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					// The field is emptied and focused so the user can retype the value.
					itsMzAbsoluteToleranceFieldValue.setText("");
					itsMzAbsoluteToleranceFieldValue.grabFocus();
					return;
				}

				//Retension Time Tolerance fields should not be null
				if((itsAlignedRTToleranceTextField.getText().trim().equals(""))||(itsAlignedRTToleranceTextField.getText().trim().equals(".")))
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsAlignedRTToleranceTextField.setText("");
					itsAlignedRTToleranceTextField.grabFocus();
					return;
				}
					
				// -1 stands for "no question asked", so without gap filling or Blank peak lists
				// nothing blocks the OK path.
				int aOption = -1;
				
				// With gap filling on, peak lists of type Blank (byte 0) are listed and joined by
				// commas, as in "A,B", and the user is asked to confirm.
				if((itsLCMSDataAnalysisPeakAlignmentSettingDialog.getGapFillingCheckBox().isSelected()))
				{
					//collect the names of the blank sample peak lists
					List aBlankSamplePeakListNameList = new ArrayList();
					Iterator aMapIterator = itsPeakListNameAndSampleTypeMap.keySet().iterator();
					while(aMapIterator.hasNext())
					{
						String aPeakListName = (String) aMapIterator.next();
						// sample type
						byte aSampleType = (byte) itsPeakListNameAndSampleTypeMap.get(aPeakListName);
						if(aSampleType  == (byte)0)
						{
							aBlankSamplePeakListNameList.add(aPeakListName);
						}
					}
					if(aBlankSamplePeakListNameList.size() !=0)
					{
						String aStringPeakListNames= "";
						for(int aListIndex = 0;aListIndex < aBlankSamplePeakListNameList.size();aListIndex ++)
						{
							aStringPeakListNames = aStringPeakListNames+ (String)aBlankSamplePeakListNameList.get(aListIndex);
							if(aListIndex != aBlankSamplePeakListNameList.size()-1)
							{
								aStringPeakListNames = aStringPeakListNames+",";
							}
						}

						String aConfirmLockInputMsg = MSGBundle.getValue("GAP_FILLING_PEAK_ALIGNMENT_MSG1")
						                                + " " + aStringPeakListNames + " " +
						                                  MSGBundle.getValue("PEAKLIST")
						                                + "\n" + MSGBundle.getValue("GAP_FILLING_PEAK_ALIGNMENT_MSG2");
		                aOption = JOptionPane.showConfirmDialog(itsParentFrame,aConfirmLockInputMsg,PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
					}
						
				}
				
				// Only an explicit No stops here. setValues must also succeed before the fields
				// are nulled and the dialog is closed.
				if((aOption != JOptionPane.NO_OPTION)&&(setValues()))
				{
					// Runs after setValues, which still needs the table and the lists.
					setAllVariableToNull();
					// itsOption tells the caller that the dialog ended with OK.
					itsOption = JOptionPane.OK_OPTION;
					dispose();
				}

			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLISTADD")))
		{
			addSelectedPeakListToTable();
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("PEAKLISTREMOVE")))
		{
			removePeakLists();
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Help opens the help file passed to the constructor.
			itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpFileName);
			itsHelpDialog.showHelp();			
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SETTINGS")))
		{
			// Creates a fresh settings dialog bound to the same parameter object but using the
			// settings help file. It replaces the one made in the constructor, so later setValues
			// calls reach the new dialog.
			itsLCMSDataAnalysisPeakAlignmentSettingDialog = new LCMSDataAnalysisPeakAlignmentSettingDialog(itsParentFrame,itsLCMSDataAnalysisParameter, FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_SETTINGS_HELP_FILE"));
			// Its higher isotope and adduct boxes are synced with the align-by-compound box in the
			// same way as in initializeComponents.
			if(itsAlignByRetainingCompoundCheckBox.isSelected())
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(false);
			}
			else
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(true);
			}
			
			
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.showDlg();
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("LOCK_TBL_ACTION_CMD")))
		{
			
			String aSelectedPeakListName = itsAlignedPeakListNameTextField.getText();
			// The aligned name must differ from every existing aligned peak list name; only the
			// trimmed text is compared.
			List aPeakListDetailsList =  itsParentFrame.getLCMSDataAnalysisManager().
			getLCMSModule().getAllAlignedPeakListDetails();
			for (int aListIndex = 0; aListIndex < aPeakListDetailsList.size(); aListIndex++)
			{
				PeakListData aPeakListData = (PeakListData) aPeakListDetailsList.get(aListIndex);
				if(itsAlignedPeakListNameTextField.getText().trim().equals(aPeakListData.getPeakListName()))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							   .getValue("PEAKLIST_NAME_EXISTS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsAlignedPeakListNameTextField.grabFocus();
					return;
				}
			}
			
		// Locking needs at least two rows.
		int aTotalRows = itsSelectedPeakListTable.getRowCount();
		if(aTotalRows < 2)
		{
			JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_TWO_PEAKLIST"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			return;
		}	
		//below to business logics validation for every entry in table must have unique description over unique
		// sampleName into lock table.
		for (int aIndex = 0; aIndex < itsSelectedPeakListTable.getRowCount(); aIndex++) 
		{
			// Rows that share a sample name must have different descriptions. Two rows of (Sample
			// 1, Replicate 1) are rejected, while (Sample 1, Replicate 1) with (Sample 1,
			// Replicate 2) pass; each pair of rows is compared once.
			String aSampleName = itsSelectedPeakListTable.getValueAt(aIndex, 2).toString();
			String aDescription = itsSelectedPeakListTable.getValueAt(aIndex, 3).toString();
	
			for (int aInnerIndex = aIndex + 1; aInnerIndex < itsSelectedPeakListTable
					.getRowCount(); aInnerIndex++) 
			{
	
				String aNextSampleName = itsSelectedPeakListTable.getValueAt(
						aInnerIndex, 2).toString();
				String aNextDescription = itsSelectedPeakListTable.getValueAt(
						aInnerIndex, 3).toString();
	
				if (aSampleName.equals(aNextSampleName))
				{
					if (aDescription.equals(aNextDescription)) 
					{
						JOptionPane
								.showMessageDialog(
										itsParentFrame,
										MSGBundle
												.getValue("UNIQUE_DESCRIPTION_OF_UNIQUE_SAMPLENAME_OF_LOCK_TABLE_ERR_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						return;
					} 
				}
			}
		}
			
			//Mz Tolerance fiels should not be null
			if((itsMzAbsoluteToleranceFieldValue.getText().trim().equals(""))||(itsMzAbsoluteToleranceFieldValue.getText().trim().equals(".")))
			{
				// The same tolerance checks as in the OK branch.
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsMzAbsoluteToleranceFieldValue.setText("");
				itsMzAbsoluteToleranceFieldValue.grabFocus();
				return;
			}

			//Retension Time Tolerance fields should not be null
			if((itsAlignedRTToleranceTextField.getText().trim().equals(""))||(itsAlignedRTToleranceTextField.getText().trim().equals(".")))
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsAlignedRTToleranceTextField.setText("");
				itsAlignedRTToleranceTextField.grabFocus();
				return;
			}
			//confirm locking, then store the values through setValues()

			String aConfirmLockInputMsg = MSGBundle.getValue("CONFIRM_LOCK_INPUT_PARAM_PEAK_ALIGNMENT_MSG1")
			+ "\n" + MSGBundle.getValue("CONFIRM_LOCK_INPUT_PARAM_PEAK_ALIGNMENT_MSG2");
			// The table is locked only after Yes and a successful setValues.
			int aOption = JOptionPane.showConfirmDialog(itsParentFrame,aConfirmLockInputMsg,PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);

			// Values are stored first, and the widgets are frozen only if storing succeeded.
			if((aOption == JOptionPane.YES_OPTION)&&(setValues()))
			{
				// The peak list list, amount field, Add button, table, Edit, aligned name and Lock
				// are disabled, while Normalization and OK become enabled.
				itsPeakListCheckBoxList.setEnabled(false);
				itsSampleNameComboOfPnl.setEditable(false);
				itsAmountOfSampleTxtField.setEditable(false);
				itsPeakListAddButton.setEnabled(false);
				itsSelectedPeakListTable.setEnabled(false);
				// Ends any edit still open in the description, shape and color columns.
				itsSelectedPeakListTable.getColumnModel().getColumn(3).getCellEditor().stopCellEditing();
				itsSelectedPeakListTable.getColumnModel().getColumn(6).getCellEditor().stopCellEditing();
				itsSelectedPeakListTable.getColumnModel().getColumn(5).getCellEditor().stopCellEditing();
				
				
				itsEditSampleOrDescBtn.setEnabled(false);
				itsAlignedPeakListNameTextField.setEnabled(false);
				itsNormalizationButton.setEnabled(true);
				itsOkBtn.setEnabled(true);
				itsLockTableBtn.setEnabled(false);
				
				JCheckBox aCheckBox =  null;
				// Disables every box in the list, including Select All at index 0.
				for(int i=0;i<itsPeakListCheckBoxList.getModel().getSize();i++)
				{
					aCheckBox = (JCheckBox)itsPeakListCheckBoxList.getModel().getElementAt(i);
					
					if(aCheckBox != null)
					{
						aCheckBox.setEnabled(false);
					}
					
				}
				
				// Ticks are cleared and Remove is disabled, so no rows can be removed from the
				// locked table.
				for(int aRowIndex=0;aRowIndex<itsSelectedPeakListTable .getRowCount();aRowIndex++)
				{
					if(((Boolean) itsSelectedPeakListTable.getValueAt(aRowIndex,0)).booleanValue())
					{
						itsSelectedPeakListTable.setValueAt(new Boolean(false), aRowIndex, 0);
						itsPeakListRemoveButton.setEnabled(false);
						
					}
				}
				
				// Column 0's header check box is cleared and disabled, and the header is then
				// redrawn to show it.
				TableColumn aTableColumn = itsSelectedPeakListTable.getColumnModel().getColumn(0);
				CheckBoxHeader aCheckBoxHeader = (CheckBoxHeader)aTableColumn.getHeaderRenderer();
				
				
				aCheckBoxHeader.setSelected(false);
				aCheckBoxHeader.setEnabled(false);
				//This method is used to repaint and reset the object in the JTableHeader
				itsSelectedPeakListTable.getTableHeader().revalidate();
				itsSelectedPeakListTable.getTableHeader().repaint();
				// Turns normalization and transformation on in the nested normalization parameters
				// and stores fixed technique, transformation and response type codes with them.
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().
				getLcmsNormalizationAlgorithmParameters().setIsNormalization(true);
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().
				getLcmsNormalizationAlgorithmParameters().setNormalizationTechnique(102);
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().
				getLcmsNormalizationAlgorithmParameters().setIsTransformation(true);
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().
				getLcmsNormalizationAlgorithmParameters().setDataTransformation(112);
				itsLCMSDataAnalysisParameter.getLcmsPeakAlignmentParameters().getLcmsDifferentialAnalysisPcaParameters().setResponseType(2);
			}
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_SMPNAME_ACTION_CMD")))
		{
			//Selected sample name of the panel combo box
			String aSelSNameOfPnlCombo = itsSampleNameComboOfPnl.getSelectedItem().toString();
			
			//index of selected sample name
			itsSelSNameIndexOfPnlCombo = itsSampleNameListOfPnl.indexOf(aSelSNameOfPnlCombo);		
			
			// Records for the edit dialog the panel sample's position in itsSampleNameListOfPnl,
			// and each row's sample and description positions in their lists; indexOf gives -1 for
			// names not found.
			int aTotalRows = itsSelectedPeakListTable.getRowCount();
			itsCurrentSelSNameIndexList = new ArrayList();
			itsCurrentSelDescIndexList = new ArrayList();
			
			String aSampleName = "";
			String aDescription = "";
			int aCurrentSNameIndex = 0;
			int aCurrentDescIndex = 0;
			for(int aIndex=0;aIndex<aTotalRows;aIndex++)
			{				
				aSampleName = itsSelectedPeakListTable.getValueAt(aIndex,2).toString();
				aCurrentSNameIndex = itsSampleNameList.indexOf(aSampleName);
				itsCurrentSelSNameIndexList.add(new Integer(aCurrentSNameIndex));
				
				aDescription = itsSelectedPeakListTable.getValueAt(aIndex,3).toString();
				aCurrentDescIndex = itsDescriptionList.indexOf(aDescription);
				itsCurrentSelDescIndexList.add(new Integer(aCurrentDescIndex));
			}		

			//This method is used to open the edit sampleName And description dialog box
			itsParentFrame.getLCMSDataAnalysisManager().OpenEditSampleNameAndDescDlg(
					this,itsSampleNameList,itsDescriptionList,itsAddedSampleNameAmountNumberMap,itsSampleNameDescriptionMap);
		}
		
	}
	/**
	 * This method is used to get values from the panels
	 * @return boolean
	 */
	public boolean setValues()
	{
		// Rebuilds everything from the table on each call, so running it at lock and again at OK
		// stores the same rows for an unchanged table. It returns false if any step throws.
		try
		{
			//rebuild the sample name to peak list names map from the current table rows
			itsSampleNameAndPeakListNamesMap.clear();
			int aTotalRows = itsSelectedPeakListTable.getRowCount();
			//Map containing the peak list no as a Key and its respective peak list details as its value 
	    	Map aPeakListNoPeakListDetailsMap = new LinkedHashMap();
	    	
	    	//list containing PeakList file index
	    	List<Integer> aSelectedPeakListIndexList = new ArrayList<Integer>();
	    	
	    	//list containing PeakList name list
	    	List<String> aSelectedPeakListFileNameList = new ArrayList<String>();
			
	    	// File names in row order, later passed on as the selected peak list names.
	    	String[] aSelectedPeakList = new String[itsSelectedPeakListTable.getRowCount()];
	    	
	    	String aFileName = "";
	    	String aSampleName = "";
	    	String aDescription = "";
	    	Color aColorCode = null;
	    	List aUsedPeakListDetailsList = null;
	    	
			//get and set information related to each selected peak list
	    	for(int aIndex=0;aIndex<aTotalRows;aIndex++)
	    	{
	    		// Cells are read from the model so that hidden column 7, the peak list id, is
	    		// reachable. The amount, shape and id cells are parsed from their text.
	    		boolean isCheckcoxSelected = ((Boolean)itsPeakListDefaultTableModel.getValueAt(aIndex,0)).booleanValue();
	    		aFileName = itsPeakListDefaultTableModel.getValueAt(aIndex,1).toString();
	    		aSampleName = itsPeakListDefaultTableModel.getValueAt(aIndex,2).toString();
	    		aDescription = itsPeakListDefaultTableModel.getValueAt(aIndex,3).toString();
	    		double aAmountOfSample = Double.parseDouble(itsPeakListDefaultTableModel.getValueAt(aIndex,4).toString());
	    		int aShapeIndex = Integer.parseInt(itsPeakListDefaultTableModel.getValueAt(aIndex,6).toString());
	    		aColorCode = (Color)itsPeakListDefaultTableModel.getValueAt(aIndex,5);
	    		int aHiddenPeaklistID = Integer.parseInt(itsPeakListDefaultTableModel.getValueAt(aIndex,7).toString());
	    		
	    		//create a list and add all the values of selected peak list in thislist
	    		//and finally add this list to the map(aPeakListNoPeakListDetailsMap) with key peaklist no
	    		aUsedPeakListDetailsList = new ArrayList();
	    		aUsedPeakListDetailsList.add(new Boolean(isCheckcoxSelected));
	    		aUsedPeakListDetailsList.add(aFileName);
	    		aUsedPeakListDetailsList.add(aSampleName);
	    		aUsedPeakListDetailsList.add(aDescription);
	    		aUsedPeakListDetailsList.add(new Double(aAmountOfSample));
	    		aUsedPeakListDetailsList.add(aColorCode);
	    		aUsedPeakListDetailsList.add(new Integer(aShapeIndex));
	    		aUsedPeakListDetailsList.add(new Integer(aHiddenPeaklistID));
	    		aSelectedPeakList[aIndex] = aFileName;

	    		int aPeakListNo = Integer.parseInt(itsPeakListDefaultTableModel.getValueAt(aIndex,7).toString());
	    		
	    		// Keyed by the peak list id from column 7.
	    		aPeakListNoPeakListDetailsMap.put(aPeakListNo,aUsedPeakListDetailsList);
					    		
	    		aSelectedPeakListFileNameList.add(aFileName);

	    		//capture information related to SampleName and selected peaklist name
	    		if(itsSampleNameAndPeakListNamesMap.containsKey(aSampleName))
	    		{
	    			// Groups file names by sample name in row order. For example, rows A (Sample
	    			// 1), B (Sample 2) and C (Sample 1) give {Sample 1=[A, C], Sample 2=[B]}.
	    			itsSampleNameAndPeakListNamesMap.get(aSampleName).add(aFileName);
	    		}
	    		else
	    		{
	    			List<String> aPeakListNamesList = new ArrayList<String>();
	    			aPeakListNamesList.add( aFileName);
	    			itsSampleNameAndPeakListNamesMap.put(aSampleName,aPeakListNamesList);
	    		}
				
	    		// Stores the amount per file name; entries are added or overwritten but never
	    		// cleared here.
	    		itsFileNameAndAmountOfSampleMap.put(aFileName,aAmountOfSample);
	    	}
	    	
	    	//create a new map in the order of the base peak list ids, holding only the selected peak lists
	    	Map aNewPeakListNoPeakListDetailsMap = new LinkedHashMap();
	    	int aBasePeaklistNumber = -1;
	    	List aFinalPeakListDetailsList = null;
	    	
	    	for(int aIndex=0;aIndex<itsBasePeakListIDsList.size();aIndex++)
	    	{
	    		// Walks the base ids in the order of the original peak list details and keeps only
	    		// those present in the table. For example, base ids [4, 7, 9] with rows for 9 and
	    		// 4 give the order 4, 9.
	    		aBasePeaklistNumber = Integer.parseInt(itsBasePeakListIDsList.get(aIndex).toString());
	    		if(aPeakListNoPeakListDetailsMap.containsKey(aBasePeaklistNumber))
	    		{
	    			aFinalPeakListDetailsList = (ArrayList)aPeakListNoPeakListDetailsMap.get(aBasePeaklistNumber);
	    			
	    			//add the list to the final map
	    			aNewPeakListNoPeakListDetailsMap.put(aBasePeaklistNumber,aFinalPeakListDetailsList);
	    		}
	    	}
					    	
	    	String aFileName1 = "";
	    	//add indexes of selected peaklist
	    	for(int aIndex=0;aIndex<itsPeakListNameNumberMap.size();aIndex++)
	    	{
	    		// Walks the check box list in order, skipping Select All at entry 0, and collects
	    		// the id of each peak list present in the table, so this list follows list order
	    		// rather than row order.
	    		aFileName1 = ((JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(aIndex+1)).getText();

				if(aSelectedPeakListFileNameList.contains(aFileName1))
				{
					aSelectedPeakListIndexList.add(Integer.parseInt((String)itsPeakListNameNumberMap.get(aFileName1)));							
				}
	    	}
	    	
	    	// Hands the collected maps and lists to the PCA parameters.
	    	itsDifferentialAnalysisPCAParameter.setPeakListNoSampleNameMap(aNewPeakListNoPeakListDetailsMap);
	    	itsDifferentialAnalysisPCAParameter.setSelectedPeaklistIndexList(aSelectedPeakListIndexList);
	    	itsDifferentialAnalysisPCAParameter.setSampleNameAndPeakListNamesMap(itsSampleNameAndPeakListNamesMap);
				    	
	    	itsDifferentialAnalysisPCAParameter.setFileNameAndAmountOfSampleMap(itsFileNameAndAmountOfSampleMap);
				    	
	    	itsDifferentialAnalysisPCAParameter.setSelectedPeaklistFileNameList(aSelectedPeakListFileNameList);
	    	itsDifferentialAnalysisPCAParameter.setBasePeakListNameNumberMap(itsPeakListNameNumberMap);
    	    itsDifferentialAnalysisPCAParameter.setSelectedPeaklistName(itsAlignedPeakListNameTextField.getText());
    	    itsDifferentialAnalysisPCAParameter.setSampleNameDescriptionMap(itsSampleNameDescriptionMap);
    	    
    	    //set paramters
			itsLCMSPeakAlignmentParameter.setAlignedPeaklistName(itsAlignedPeakListNameTextField.getText());
			// Arrays.asList returns a fixed-size list backed by the array.
			itsLCMSPeakAlignmentParameter.setSelectedPeakListNameList(Arrays.asList(aSelectedPeakList));
			
			//Peaklist name and respective sample Type
			itsLCMSPeakAlignmentParameter.setPeakListNameAndSampleTypeMap(itsPeakListNameAndSampleTypeMap);
			
			itsLCMSPeakAlignmentParameter.setIsAlignByAdductRetainingCompounds(itsAlignByRetainingCompoundCheckBox.isSelected());
			itsLCMSPeakAlignmentParameter.setAddedSampleNameAmountNumberMap(itsAddedSampleNameAmountNumberMap);


			
			itsLCMSDataAnalysisParameter.setIsPeakListSelected(true);
			// Fixed values for MS level, ppm tolerance and isotope charge are stored on every
			// call.
			itsLCMSDataAnalysisParameter.setMsLevel(1);
			
			itsLCMSDataAnalysisParameter.setIsPeakAlignment(true);
			// The tolerances are taken from the fields; the RT tolerance is marked absolute when
			// Value is selected and relative otherwise.
			itsLCMSDataAnalysisParameter.setMzTolerance(itsMzAbsoluteToleranceFieldValue.getValue());
			itsLCMSDataAnalysisParameter.setPpmTolerance(0.1);
			itsLCMSDataAnalysisParameter.setIsotopeCharge(2);
			itsLCMSDataAnalysisParameter.setAdductRetentionTol(itsAlignedRTToleranceTextField.getValue());
			itsLCMSDataAnalysisParameter.setIsAdductRetentionAbsoluteValue(itsAlignedValueRadioButton.isSelected());
			
			// The PCA parameters are attached to the alignment parameters, which in turn are
			// attached to the data analysis parameters returned by getLCMSDataAnalysisParameter.
			itsLCMSPeakAlignmentParameter.setLcmsDifferentialAnalysisPcaParameters(itsDifferentialAnalysisPCAParameter);
			itsLCMSDataAnalysisParameter.setLcmsPeakAlignmentParameters(itsLCMSPeakAlignmentParameter);
			
			// The settings dialog writes its own values last.
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.setValues();
	    	return true;
		}
		catch(Exception e)
		{
			// Any failure is printed and reported as false, which stops both the OK and the lock
			// branches.
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * This is getter method
	 * @return LCMSDataAnalysisParameters
	 */
	public LcmsDataAnalysisParameters getLCMSDataAnalysisParameter()
	{
		return itsLCMSDataAnalysisParameter;
	}
		
	/**
	 *  This method is used set the available peak lists in check box list
	 */
	private void createPeakListNameVector()
	{
		// Builds the check box vector with Select All first and one box per distinct peak list
		// name in detail order. It also builds the name to id map (ids stored as strings), the
		// base id list, and the sample and description lists.
		PeakListData aPeakListData = null;
		
		//Hold the added peak list names to check weather a peak list name is obtained more than one time or not
		Vector aPeakListNameVector = new Vector();
		int aInitialValue = 0;
		itsPeakListNamesCheckBoxVector = new Vector();
		itsPeakListNameNumberMap = new LinkedHashMap();
		// Starts empty; each Add puts one entry into it per sample name.
		itsAddedSampleNameAmountNumberMap = new LinkedHashMap();
		itsPeakListNameCheckBoxListener = new PeakListNameCheckBoxListener();
		//Create Select ALL option
		JCheckBox aPeakListNameCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
		aPeakListNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
		// The same listener serves Select All and every peak list box.
		aPeakListNameCheckBox.addItemListener(itsPeakListNameCheckBoxListener);
		//Add CheckBox to Vector
		itsPeakListNamesCheckBoxVector.add(aPeakListNameCheckBox);
		int aPeakListID = -1;
		String aPeakListName = "";
		String aPeakListType ="";
		if (itsPeakListDetailsList != null && itsPeakListDetailsList.size() > 0)
		{
			for(int i=aInitialValue; i<itsPeakListDetailsList.size(); i++)
			{
				//Get CheckBox
				aPeakListData = (PeakListData)itsPeakListDetailsList.get(i);
				aPeakListID = aPeakListData.getPeakListID();
				aPeakListName = aPeakListData.getPeakListName();
				aPeakListType = aPeakListData.getPeakList_Type();

				// A repeated name gets no second box, and the first id seen for it is kept.
				if(!aPeakListNameVector.contains(aPeakListName))
				{
					aPeakListNameCheckBox = new JCheckBox(aPeakListName);
			    	aPeakListNameCheckBox.setName(aPeakListName);
			    	
			    	itsPeakListNameNumberMap.put(aPeakListData.getPeakListName(),""+aPeakListID);
			    	itsPeakListNamesCheckBoxVector.add(aPeakListNameCheckBox);
								    	
			    	aPeakListNameVector.add(aPeakListName);
			    	
			    	itsBasePeakListIDsList.add(new Integer(aPeakListID));
				}
		    	
			    aPeakListNameCheckBox.addItemListener(itsPeakListNameCheckBoxListener);
			    
			    // Sample and description names are added for every detail entry, duplicates
			    // included. For example, three peak lists give Sample 1 to Sample 3 and Replicate
			    // 1 to Replicate 3.
			    itsSampleNameListOfPnl.add("Sample "+(i+1));
			    itsSampleNameList.add("Sample "+(i+1));
			    itsDescriptionList.add("Replicate "+(i+1));
			}

			
			// The panel combo model is refilled from itsSampleNameListOfPnl.
			itsSampleNameComboModel.removeAllElements();
				
			for (int j=0; j<itsSampleNameListOfPnl.size(); j++)
			{
				itsSampleNameComboModel.addElement(itsSampleNameListOfPnl.get(j));
			}

			try
			{
				// The amount field starts at the default of 1.0.
				itsAmountOfSampleTxtField.setValue(DEFAULT_AMOUNT_OF_SAMPLE_VALUE);
			}
			catch(TKOutOfRangeException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This Class is used to handle the state changes in peaklist name check box list
	 */
	private class PeakListNameCheckBoxListener implements ItemListener
	{
		/**
		 * Handles both Select All and single peak list boxes, then opens or closes the panel's
		 * sample controls depending on the result.
		 */
		public void itemStateChanged(ItemEvent theItemEvent)
		{
			JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
			boolean aIsAnyCheckBoxEnableAndSelected = true;
			if (aCheckBox.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
			{
				// Checking Select All checks every box, including disabled ones, and each change
				// fires this listener again for that box.
				if (aCheckBox.isSelected())
				{
					for (int i=0; i<itsPeakListCheckBoxList.getModel().getSize(); i++)
					{
						JCheckBox aTempCheckBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(i);

						if (!aTempCheckBox.isSelected())
						{
							aTempCheckBox.setSelected(true);
						}
					}
				}
				else
				{
					// Unchecking Select All clears only the enabled boxes from entry 1 onward;
					// boxes already in the table stay checked.
					for (int i=1; i<itsPeakListCheckBoxList.getModel().getSize(); i++)
					{
						JCheckBox aTempCheckBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(i);

						if (aTempCheckBox.isEnabled())
						{
							if (aTempCheckBox.isSelected())
							{
								aTempCheckBox.setSelected(false);
							}
						}
					}
					aIsAnyCheckBoxEnableAndSelected = false;
				}
			}
			else
			{
				if (aCheckBox.isSelected())
				{
					// Running count of checked peak list boxes.
					itsSelectedPeakListCounter++;
				}
				else
				{
					itsSelectedPeakListCounter--;
				}
				// For a single box, the panel state depends on whether any enabled box is still
				// checked.
				aIsAnyCheckBoxEnableAndSelected = isAnyCheckBoxEnableAndSelected();
			}
			if(aIsAnyCheckBoxEnableAndSelected)
			{
				// The panel controls open, the sample's color is reused or newly assigned, and the
				// amount is refreshed; Add is enabled when the amount field has text.
				isCheckBoxChecked = true;
				itsSampleNameComboOfPnl.setEnabled(true);
				itsSampleTypeComboBoxPnl.setEnabled(true);
				itsColorChooserButton.setEnabled(true);
				itsBoxColorLabel.setEnabled(true);
				
				String aSelectedSampleName = (itsSampleNameComboOfPnl.getSelectedItem()).toString();
				if (itsSampleColorMap.containsKey(aSelectedSampleName))
				{
					itsDefaultSelectedColorForPeakList = itsSampleColorMap.get(aSelectedSampleName);
				}
				else
				{
					itsDefaultSelectedColorForPeakList = getUniqueColorForEachPeaklist();						
					itsSampleColorMap.put(aSelectedSampleName, itsDefaultSelectedColorForPeakList);
				}
				itsColorChooserButton.setForeground(itsDefaultSelectedColorForPeakList);
				itsBoxColorLabel.setBackground(itsDefaultSelectedColorForPeakList);
				setAmountOfSampleValue(itsSampleNameComboOfPnl);
				if(!itsAmountOfSampleTxtField.getText().equals(""))
				{	
					itsPeakListAddButton.setEnabled(true);
				}
				
			}
			else
			{
				// With nothing checked, the panel controls close and the swatch takes the button's
				// background color.
				isCheckBoxChecked = false;
				itsPeakListAddButton.setEnabled(false);
				itsSampleNameComboOfPnl.setEnabled(false);
				itsSampleTypeComboBoxPnl.setEnabled(false);
				itsAmountOfSampleTxtField.setEnabled(false);
				itsColorChooserButton.setEnabled(false);
				itsBoxColorLabel.setEnabled(false);
				itsBoxColorLabel.setBackground(itsColorChooserButton.getBackground());
			}
		}
		//checks whether any peak list checkbox is enabled and selected
		private boolean isAnyCheckBoxEnableAndSelected()
		{
			// Starts at 1 to skip Select All; disabled boxes are already in the table and are not
			// counted.
			for (int i=1; i<itsPeakListCheckBoxList.getModel().getSize(); i++)
			{
				JCheckBox aTempCheckBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(i);

				if (aTempCheckBox.isEnabled())
				{
					if (aTempCheckBox.isSelected())
					{
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * This method is used to add the checked peak lists to the selected peak list table
	 */
	private void addSelectedPeakListToTable()
	{
		// Appends one row per enabled, checked peak list, using the sample name, type, amount and
		// color chosen in the panel, then closes the panel controls until boxes are checked again.
		String aAlignedPeaklistName = itsAlignedPeakListNameTextField.getText();

		//checking the sample name selected from itsSampleNameComboOfPnl
		String aSelectedSampleName = itsSampleNameComboOfPnl.getSelectedItem().toString();
		
		//the amount of sample value has to be within its bounds
		if(!itsParentFrame.getLCMSDataAnalysisManager().checkBounds(itsAmountOfSampleTxtField))
		{
			// An amount outside the field's bounds cancels the add.
			return;	
		}
		float aAmountOfSampleValue =  DEFAULT_AMOUNT_OF_SAMPLE_VALUE;
		try
		{
			// If reading the value throws, the default amount stays.
			aAmountOfSampleValue =  itsAmountOfSampleTxtField.getValue();
		}
		catch(TKOutOfRangeException e)
		{
			e.printStackTrace();
		}
		// Nothing is added while the aligned peak list name is empty.
		if(!aAlignedPeaklistName.equals(""))
		{
			int aSelectedPeakListCounter = 0;
			int aDescriptionIndex = 0;
			JCheckBox aChkBox = null;
			// When the type is Blank, every enabled, checked box is added to the running blank
			// count, which persists across adds. More than one blank in total is refused: with one
			// blank already added, adding another raises the count to 2, and the count is then
			// rebuilt from the sample type map back to 1.
			for (int i=0; i<itsPeakListNameNumberMap.size(); i++)
			{
				aChkBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(i+1);
				if (aChkBox.isEnabled() && aChkBox.isSelected() && itsSampleTypeComboBoxPnl.getSelectedItem().toString().equals(SAMPLE_TYPE_BLANK))
				{
					// checkbox is selected
					aBlankSampleTypeCounter++;
				}
			}
			if(aBlankSampleTypeCounter > 1)
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("BLANK_SAMPLE_TYPE_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				// The count is rebuilt from the entries of type byte 0; with an empty map it falls
				// to 0.
				if(itsPeakListNameAndSampleTypeMap.size() >0)
				{
					int aCount = 0;
					Iterator aMapIterator = itsPeakListNameAndSampleTypeMap.keySet().iterator();
					String aPeakListName = "";
					while(aMapIterator.hasNext())
					{
						aPeakListName = (String) aMapIterator.next();
						// sample type
						byte aSampleType = (byte) itsPeakListNameAndSampleTypeMap.get(aPeakListName);
						if(aSampleType  == (byte)0)
						{
							aCount = aCount+1;
						}
					}
					aBlankSampleTypeCounter = aCount;
				}
				else
				{
					aBlankSampleTypeCounter =0;
				}
				return;
			}
								
			// Each enabled, checked box becomes a row; disabled boxes are already in the table.
			for (int i=0; i<itsPeakListNameNumberMap.size(); i++)
			{
				JCheckBox aCheckBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(i+1);
				if (aCheckBox.isEnabled())
				{
				    if (aCheckBox.isSelected())
				    {
				    	// The row vector must follow the model column order 0 to 7, starting with
				    	// an unticked check flag.
				    	Vector aSelectedPeaklistVector = new Vector();
				    	//checkbox
				    	aSelectedPeaklistVector.add(new Boolean(false));
				    	
				    	//peak list name
				    	aSelectedPeaklistVector.add(aCheckBox.getText());
				    	
				    	//sample name
				    	aSelectedPeaklistVector.add(aSelectedSampleName);
				    	//description name

				    	aSelectedPeaklistVector.add(itsDescriptionList.get(aDescriptionIndex));
				    	
				    	//amount of sample
				    	aSelectedPeaklistVector.add(new Float(aAmountOfSampleValue));
				    	
				    	// A sample name keeps its first shape. A new name gets the next index from
				    	// getDescriptionIndex, which is computed before this row enters the table.
				    	int aShapeImageIndex = 0;
						//shape index of the sample name
				    	if (itsSampleNameDescriptionMap.containsKey(aSelectedSampleName))
				    	{
				    		aShapeImageIndex = itsSampleNameDescriptionMap.get(aSelectedSampleName);
				    	}
				    	else
				    	{
				    		aShapeImageIndex = getDescriptionIndex();
				    		itsSampleNameDescriptionMap.put(aSelectedSampleName, aShapeImageIndex);
				    	}
				    	//color code
				    	aSelectedPeaklistVector.add(itsDefaultSelectedColorForPeakList);
				    	
				    	//shape
				    	aSelectedPeaklistVector.add(itsIntArrayImg[aShapeImageIndex]);
				    	//hidden peak list id
				    	aSelectedPeaklistVector.add(itsPeakListNameNumberMap.get(aCheckBox.getText()).toString().trim());
				    	
				    	// The row goes straight into the shared vector; fireTableDataChanged below
				    	// refreshes the view.
				    	itsRowVector.add(aSelectedPeaklistVector);
				    	// Disabling the box marks the peak list as already in the table;
				    	// removePeakLists enables it again.
				    	aCheckBox.setEnabled(false);
				    	aSelectedPeakListCounter = aSelectedPeakListCounter+1;
				    	
				    	
				    	itsPeakListDefaultTableModel.fireTableDataChanged();
				    	//set columns editor and rendrer objects for switching to these components.
						setColsEditorAndRendrer(itsSelectedPeakListTable);
							    	
						// The description counter restarts at 0 on each Add, so two peak lists
						// added together get the first and second entries of itsDescriptionList.
						aDescriptionIndex = aDescriptionIndex+1;
						// Sample type byte: 0 for Blank, 1 for Sample, 2 for anything else.
						if (itsSampleTypeComboBoxPnl.getSelectedItem().toString().trim().equals(SAMPLE_TYPE_BLANK))
						{
							itsPeakListNameAndSampleTypeMap.put(aCheckBox.getText(), (byte) 0);						
						}
						else if (itsSampleTypeComboBoxPnl.getSelectedItem().toString().trim().equals(SAMPLE_TYPE_SAMPLE))
						{
							itsPeakListNameAndSampleTypeMap.put(aCheckBox.getText(), (byte) 1);
						}
						else
						{
							itsPeakListNameAndSampleTypeMap.put(aCheckBox.getText(), (byte) 2);
						}
				    }
				}
				else
				{
					// Boxes already in the table count too, so reaching the map size means every
					// peak list is now in the table.
					aSelectedPeakListCounter = aSelectedPeakListCounter+1;
				}
			}
			//add sample name key and its amount of sample value
			itsAddedSampleNameAmountNumberMap.put(itsSampleNameComboOfPnl.getSelectedItem().toString(),aAmountOfSampleValue);
			
			if (aSelectedPeakListCounter==itsPeakListNameNumberMap.size())
			{
				// With everything added, Select All is shown checked and disabled.
				JCheckBox aSelectAllCheckBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(0);
				aSelectAllCheckBox.setEnabled(false);
				aSelectAllCheckBox.setSelected(true);
			}
			else
			{
				JCheckBox aSelectAllCheckBox =	(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(0);
				if(aSelectAllCheckBox.isSelected())
				{
					// Otherwise Select All is cleared.
					aSelectAllCheckBox.setSelected(false);
				}
			}
			   	
			itsPeakListCheckBoxList.revalidate();
			itsPeakListCheckBoxList.repaint();
			// The panel controls close again until another box is checked.
			itsAmountOfSampleTxtField.setEnabled(false);
			try
			{
				itsAmountOfSampleTxtField.setValue(aAmountOfSampleValue);
			}
			catch(TKOutOfRangeException e)
			{
				e.printStackTrace();
			}
			//disable add button and sample name combo
			itsSampleNameComboOfPnl.setEnabled(false);
			itsPeakListAddButton.setEnabled(false);
			
			itsSampleTypeComboBoxPnl.setEnabled(false);
			itsColorChooserButton.setEnabled(false);
			itsBoxColorLabel.setEnabled(false);
			itsBoxColorLabel.setBackground(itsColorChooserButton.getBackground());
			
			// The amount column gets a centered renderer.
			DefaultTableCellRenderer aCenterRenderer = new DefaultTableCellRenderer();
			aCenterRenderer.setHorizontalAlignment( JLabel.CENTER );
			itsSelectedPeakListTable.getColumnModel().getColumn(4).setCellRenderer( aCenterRenderer );
			itsSelectedPeakListTable.getColumnModel().getColumn(4).setPreferredWidth(60);
		}
	    
		//enable edit button
		if (!itsEditSampleOrDescBtn.isEnabled())
		{
			// Edit becomes available after any Add press.
			itsEditSampleOrDescBtn.setEnabled(true);
		}
		
		isCheckBoxChecked = false;
	}
	
	/**
	 * This method is used to remove the checked peak lists from the selected peak list table.
	 *
	 */
	private void removePeakLists()
	{
		// Removes every row ticked in column 0. Each removed row's peak list box is re-enabled and
		// unchecked, and its entries are dropped from the amount and sample type maps.
		if(itsSelectedPeakListTable.getRowCount() > 0)
		{
			List aToRemoveIndexList = new ArrayList();
			for(int i=0;i<itsPeakListDefaultTableModel.getRowCount();i++)
			{
				// Selecting row i makes getSelectedRow() return i for the reads below.
				itsSelectedPeakListTable.setRowSelectionInterval(i,i);
				if(((Boolean)itsSelectedPeakListTable.getModel().getValueAt(itsSelectedPeakListTable.getSelectedRow(),0)).booleanValue())
				{
					String aProfileRemovedValue = itsSelectedPeakListTable.getModel().getValueAt(itsSelectedPeakListTable.getSelectedRow(),1).toString();
					// Entries 1 up to the map size hold the peak list boxes.
					for (int j=1; j<=itsPeakListNameNumberMap.size(); j++)
					{
						JCheckBox aCheckBox =(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(j);
						
						if(aProfileRemovedValue.equals(aCheckBox.getText()))
						{
							aCheckBox.setEnabled(true);
							aCheckBox.setSelected(false);
						}
					}
					aToRemoveIndexList.add(itsSelectedPeakListTable.getSelectedRow());
				}			
			}
			
			// Rows are removed from the highest index down so that the remaining indexes stay
			// valid. For example, ticked rows 1 and 3 are removed as 3 and then 1.
			for(int aIndex = aToRemoveIndexList.size()-1; aIndex>=0; aIndex--)
			{
				// Drops the row's sample name from the added amounts and its peak list name from
				// the sample type map.
				itsAddedSampleNameAmountNumberMap.remove(itsSelectedPeakListTable.getValueAt(
												Integer.parseInt(aToRemoveIndexList.get(aIndex).toString()),2));
				
				itsPeakListNameAndSampleTypeMap.remove(
						itsSelectedPeakListTable.getValueAt(
								Integer.parseInt(aToRemoveIndexList.get(aIndex).toString()),1));
				
				itsPeakListDefaultTableModel.removeRow(Integer.parseInt(aToRemoveIndexList.get(aIndex).toString()));
			}
		
			// Select All is reopened because at least one peak list is back in the list.
			JCheckBox aSelectAllCheckBox =(JCheckBox) itsPeakListCheckBoxList.getModel().getElementAt(0);
			aSelectAllCheckBox.setSelected(false);
			aSelectAllCheckBox.setEnabled(true);
			itsPeakListCheckBoxList.revalidate();
			itsPeakListCheckBoxList.repaint();
		
			itsPeakListRemoveButton.setEnabled(false);
		}
		// With an empty table, the header check box is cleared, Edit is disabled and the shape
		// counter goes back to 0.
		if(itsSelectedPeakListTable.getRowCount()==0)
		{	TableColumn aTableColumn = itsSelectedPeakListTable.getColumnModel().getColumn(0);
			CheckBoxHeader aCheckBoxHeader = (CheckBoxHeader)aTableColumn.getHeaderRenderer();
			aCheckBoxHeader.setSelected(false);
			itsSelectedPeakListTable.getTableHeader().revalidate();
			itsSelectedPeakListTable.getTableHeader().repaint();
			itsEditSampleOrDescBtn.setEnabled(false);
			itsDescriptionIndex = 0;
		}
		
		// If no blank peak list remains in the map, the running blank count is lowered by one; for
		// example, it goes from 1 to 0 after the blank row is removed.
		if(aBlankSampleTypeCounter >0 && itsPeakListNameAndSampleTypeMap.size() >0)
		{
			int aCount = 0;
			Iterator aMapIterator = itsPeakListNameAndSampleTypeMap.keySet().iterator();
			while(aMapIterator.hasNext())
			{
				String aPeakListName = (String) aMapIterator.next();
				// sample type
				byte aSampleType = (byte) itsPeakListNameAndSampleTypeMap.get(aPeakListName);
				if(aSampleType  == (byte)0)
				{
					aCount = aCount+1;
				}
			}
			// if number of blank count is zero then decrement based on the below logic
			if(aCount == 0)
			{
				aBlankSampleTypeCounter = aBlankSampleTypeCounter-1;
			}
		}
	}
	
	/**
	 * This method is used to create the main panel of the dialog
	 * @return JPanel
	 */
	private JPanel getLCMSDataAnalysisPanel()
	{
		// Stacks the peak list panel above the template and tolerance panel.
		JPanel aLCMSDataAnalysisPanel = new JPanel();
		aLCMSDataAnalysisPanel.setLayout(new BoxLayout(aLCMSDataAnalysisPanel,BoxLayout.Y_AXIS));
		//divide this panel in two parts: peak list panel and template panel
		aLCMSDataAnalysisPanel.add(completePeakListPanel());
		aLCMSDataAnalysisPanel.add(getTemplateNameMZTolerancePanel());		

		itsAllPeakListPanel.setVisible(true);
		
		return aLCMSDataAnalysisPanel;
	}
	
	/**
	 * This is used to create the panel
	 */
	public void setLayout()
	{
		// Complete panel
		Container aContentPane = getContentPane();
		// The main panel sits above the button row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		
		//get the Main Panel for the LCMSDataAnalysis dialog box.
		JPanel aFinalPanel = getLCMSDataAnalysisPanel();
		JPanel aButtonPanel = createButtonsPanel();
		
		aContentPane.add(aFinalPanel );
		aContentPane.add(aButtonPanel);
	}
	
	/**
	 * This method is used to set the button panel.
	 * @return JPanel
	 */
	private JPanel createButtonsPanel()
	{
		// Normalization and Settings sit on the left; OK, Cancel and Help sit on the right.
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout( new BoxLayout(aButtonPanel,BoxLayout.X_AXIS));

		JPanel aLeftPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		aLeftPanel.add(itsNormalizationButton);
		aLeftPanel.add( itsSettingsButton);
		
		aButtonPanel.add( aLeftPanel );
		
		JPanel aTempPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT) );

		// OK takes Cancel's sizes and starts disabled; only a successful lock enables it.
		itsOkBtn.setPreferredSize( itsCancelBtn.getPreferredSize());
		itsOkBtn.setMinimumSize( itsCancelBtn.getMinimumSize());
		itsOkBtn.setMaximumSize( itsCancelBtn.getMaximumSize());
		aTempPanel.add(itsOkBtn);
		itsOkBtn.setEnabled(false);
		aTempPanel.add(itsCancelBtn);
		aTempPanel.add(itsHelpBtn);
		
		aButtonPanel.add( aTempPanel );
		
		return aButtonPanel;
	}

	/**
	 * This method is used to create all complete peaklist panel and pack it into
	 *  single panel by setting proper border
	 * @return JPanel
	 */
	private JPanel completePeakListPanel()
	{
		// Titled box holding the peak list area above the note row.
		JPanel aCompletePeaklistPanel = new JPanel();
		//create the layout for the aCompletePeaklistPanel
		aCompletePeaklistPanel.setLayout(new BoxLayout(aCompletePeaklistPanel,BoxLayout.Y_AXIS));
		aCompletePeaklistPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("PEAK_LISTS")));
		
		itsAllPeakListPanel = getAllPeakListPanel();
		
		aCompletePeaklistPanel.add(itsAllPeakListPanel);
		aCompletePeaklistPanel.add(getNoteLabelAndLockTablePanel());
		itsAllPeakListPanel.setVisible(true);
		
		return aCompletePeaklistPanel;
	}
	
	/**
	 * This method is used to create the panel having the note label,
	 *  the edit sample information button and the lock table button
	 */
	private JPanel getNoteLabelAndLockTablePanel()
	{
		JPanel aNotePanel = new JPanel();
		// The note goes west, Edit in the center and Lock east in the BorderLayout below.
		aNotePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		aNotePanel.add(itsRetensionTimeAligmentNoteLabel);

		//Edit sample button panel
		JPanel aEditSampleButtonPanel = new JPanel();
		aEditSampleButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		aEditSampleButtonPanel.add(itsEditSampleOrDescBtn);

		
		//Lock button panel
		JPanel aLockButtonPanel = new JPanel();
		aLockButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		aLockButtonPanel.add(itsLockTableBtn);

		//get the above three panel into single panel
		JPanel aNotelabelAndLockBtnPnl = new JPanel();
		//by using border layout
		aNotelabelAndLockBtnPnl.setLayout(new BorderLayout());
		
		//adding all panel
		aNotelabelAndLockBtnPnl.add(aNotePanel,BorderLayout.WEST);
		aNotelabelAndLockBtnPnl.add(aEditSampleButtonPanel);
		aNotelabelAndLockBtnPnl.add(aLockButtonPanel,BorderLayout.EAST);
		
		
		return aNotelabelAndLockBtnPnl;
	}
	
	
	/**
	 * This method is used to create the panel to display all the peak lists on the screen
	 */
	private JPanel getAllPeakListPanel()
	{
		//panel holding the add and remove buttons
		JPanel aBasePeakListAddBtnPanel = new JPanel();
		
		// Add and Remove are stacked vertically with 15-pixel gaps.
		aBasePeakListAddBtnPanel.setLayout(new BoxLayout(aBasePeakListAddBtnPanel, BoxLayout.Y_AXIS));	
		aBasePeakListAddBtnPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));
		
		//add vertical strut
		aBasePeakListAddBtnPanel.add(Box.createVerticalStrut(15));
		aBasePeakListAddBtnPanel.add(itsPeakListAddButton);
		aBasePeakListAddBtnPanel.add(Box.createVerticalStrut(15));
		aBasePeakListAddBtnPanel.add(itsPeakListRemoveButton);
		aBasePeakListAddBtnPanel.add(Box.createVerticalStrut(15));
		
		//table panel
		JPanel aSelectedPeakListTblPanel = new JPanel();
		aSelectedPeakListTblPanel.setLayout(new BoxLayout(aSelectedPeakListTblPanel,BoxLayout.Y_AXIS));
		
		JPanel aPeaklistLabelNamePanel = new JPanel(new GridLayout(1,1));
		aPeaklistLabelNamePanel.add(new JLabel(MenuBundle.getValue("SELECTED_PEAK_LISTS")+ ":"));
		
		//add blank space above the table panel
		aSelectedPeakListTblPanel.add(Box.createVerticalStrut(5));
		JPanel aSelectedPeaklistTabelPanel = new JPanel(new BorderLayout());
		aSelectedPeaklistTabelPanel.add(itsPeakListTableScrollPane,BorderLayout.CENTER);
		aSelectedPeakListTblPanel.add( aPeaklistLabelNamePanel);
		aSelectedPeakListTblPanel.add( aSelectedPeaklistTabelPanel);
		itsSelectedPeakListTable.setVisible(true);
		
		//itsSelectPeakListPanel
		itsSelectPeakListPanel = new JPanel();
		itsSelectPeakListPanel.add(createPeakListSelectionPanel());
		
		JPanel aPeakListInfoPanel = new JPanel();
		// Left to right: the selection panel, the Add/Remove column and the selected table,
		// separated by glue.
		aPeakListInfoPanel.setLayout(new BoxLayout(aPeakListInfoPanel,BoxLayout.X_AXIS));
		aPeakListInfoPanel.add(itsSelectPeakListPanel);
		aPeakListInfoPanel.add(Box.createHorizontalGlue());
		aPeakListInfoPanel.add(aBasePeakListAddBtnPanel);
		aPeakListInfoPanel.add(Box.createHorizontalGlue());
		aPeakListInfoPanel.add(aSelectedPeakListTblPanel);
		
		return aPeakListInfoPanel;
	}
		
	/**
	 * This method is used to select the base peak list and information related to the peak list which
	 * user wants to align the peak 
	 * @return JPanel
	 */
	private JPanel createPeakListSelectionPanel()
	{
		// The check box list is on the left. On the right, top to bottom, are the aligned name,
		// the sample name and amount, the sample type, and the color swatch with its chooser.
		JPanel aBasePeakListPanel = new JPanel();
		aBasePeakListPanel.setLayout(new BoxLayout(aBasePeakListPanel,BoxLayout.Y_AXIS));
		
		JPanel aPeakListLblPnl = new JPanel(new GridLayout(1,1));
		aPeakListLblPnl.add(itsPeakListLabel);

		aBasePeakListPanel.add(aPeakListLblPnl);
		JPanel aPeakListCheckBoxPanel = new JPanel( new BorderLayout() );
		aPeakListCheckBoxPanel.add( itsPeakListCheckBoxScrollPane, BorderLayout.CENTER);
		aBasePeakListPanel.add(aPeakListCheckBoxPanel);

		JPanel aAlignedPeakListNameLblAndTxtFieldPanel = new JPanel(new GridLayout(1,2));
		aAlignedPeakListNameLblAndTxtFieldPanel.add(itsAlignedPeaklistNameLabel);
		aAlignedPeakListNameLblAndTxtFieldPanel.add(itsAlignedPeakListNameTextField);
		
		JPanel aSmplNameAndAmountPanel = new JPanel();
		aSmplNameAndAmountPanel.setLayout(new BoxLayout(aSmplNameAndAmountPanel,BoxLayout.Y_AXIS));
		JPanel aSampleNameLblPnl = new JPanel(new GridLayout(1,1));
		aSampleNameLblPnl.add(itsSampleNameLabel);
		aSmplNameAndAmountPanel.add(aSampleNameLblPnl);
		//add space
		aSmplNameAndAmountPanel.add(Box.createVerticalStrut(10));
		JPanel aSampleNameComboOfPnl = new JPanel(new GridLayout(1,1));
		aSampleNameComboOfPnl.add(itsSampleNameComboOfPnl);
		aSmplNameAndAmountPanel.add(aSampleNameComboOfPnl);
		//add space
		aSmplNameAndAmountPanel.add(Box.createVerticalStrut(10));
		itsAmountOfSampleLbl.setLabelFor(itsAmountOfSampleTxtField);
		JPanel aAmountOfSampleLblPnl = new JPanel(new GridLayout(1,1));
		aAmountOfSampleLblPnl.add(itsAmountOfSampleLbl);
		aSmplNameAndAmountPanel.add(aAmountOfSampleLblPnl);
		
		//add space
		aSmplNameAndAmountPanel.add(Box.createVerticalStrut(10));
		itsAmountOfSampleTxtField.setPreferredSize(new Dimension(80,TXT_BOX_HEIGHT));
		JPanel aAmountOfSampleTxtFieldPnl = new JPanel(new GridLayout(1,1));
		aAmountOfSampleTxtFieldPnl.add(itsAmountOfSampleTxtField);
		aSmplNameAndAmountPanel.add(aAmountOfSampleTxtFieldPnl);
		
		JPanel aSampleTypePanel = new JPanel();
		aSampleTypePanel.setLayout(new BoxLayout(aSampleTypePanel,BoxLayout.Y_AXIS));
		JPanel aSampleTypeLabelPanel = new JPanel(new GridLayout(1,1));
		aSampleTypeLabelPanel.add(itsSampleTypeLabel);
		aSampleTypePanel.add(aSampleTypeLabelPanel);
		
		//add space
		aSampleTypePanel.add(Box.createVerticalStrut(10));
		JPanel aSampleTypeComboBoxPnl = new JPanel(new GridLayout(1,1));
		aSampleTypeComboBoxPnl.add(itsSampleTypeComboBoxPnl);
		aSampleTypePanel.add(aSampleTypeComboBoxPnl);
		
		JPanel aColorChooserButtonPanel = new JPanel(new GridLayout(1,2,15,0));
		aColorChooserButtonPanel.add(itsBoxColorLabel);
		aColorChooserButtonPanel.add(itsColorChooserButton);
		
		
		JPanel aOuterPnlOfSamplePanel = new JPanel();
		aOuterPnlOfSamplePanel.setLayout(new BoxLayout(aOuterPnlOfSamplePanel,BoxLayout.Y_AXIS));
		aOuterPnlOfSamplePanel.add(Box.createVerticalStrut(14));
		aOuterPnlOfSamplePanel.add(aAlignedPeakListNameLblAndTxtFieldPanel);
		aOuterPnlOfSamplePanel.add(Box.createVerticalStrut(10));
		aOuterPnlOfSamplePanel.add(aSmplNameAndAmountPanel);
		aOuterPnlOfSamplePanel.add(Box.createVerticalStrut(10));
		aOuterPnlOfSamplePanel.add(aSampleTypePanel);
		aOuterPnlOfSamplePanel.add(Box.createVerticalStrut(10));
		aOuterPnlOfSamplePanel.add(aColorChooserButtonPanel);		
		
		JPanel aPeakListSelectionPanel = new JPanel();
		aPeakListSelectionPanel.setLayout(new BoxLayout(aPeakListSelectionPanel,BoxLayout.X_AXIS));
		aPeakListSelectionPanel.add(aBasePeakListPanel);
		//space
		aPeakListSelectionPanel.add(Box.createHorizontalStrut(10));
		aPeakListSelectionPanel.add(aOuterPnlOfSamplePanel);
		
		return aPeakListSelectionPanel;
	}
	
	/**
	 * This method is used to create the panel having the template,
	 *  the M/Z tolerance and the retention time tolerance
	 */
	private JPanel getTemplateNameMZTolerancePanel()
	{
		JPanel aTemplateMZPanel = new JPanel();
		JPanel aTemplateNameMZTolerancePanel = new JPanel();
		// A panel titled "Template" holds rows for the template, m/z tolerance, RT tolerance and
		// the align-by-compound box in a left-aligned flow layout.
		aTemplateNameMZTolerancePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		aTemplateNameMZTolerancePanel.setBorder(BorderFactory.createTitledBorder("Template"));
		
		JPanel aTemplateNameComboPanel = null;
		JPanel aMZTolerancePanel = null;
		JPanel aCompleteRTTolerancePanel = null;
		JPanel aAlignByRetainingCompoundPanel = null;

		// Panel for Template name
		aTemplateNameComboPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateNameComboPanel.add(itsTemplateNameChkBx);
		aTemplateNameComboPanel.add(itsTemplateNameComboBx);
		
		
		// Panel for Mz Tolerance
		aMZTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMZTolerancePanel.add(Box.createHorizontalStrut(40));
		aMZTolerancePanel.add(itsMzToleranceLabel);
		aMZTolerancePanel.add(Box.createHorizontalStrut(20));
		aMZTolerancePanel.add(itsMzAbsoluteToleranceFieldValue);

		// Panel for RT Tolerance
		aCompleteRTTolerancePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCompleteRTTolerancePanel.add(Box.createHorizontalStrut(40));
		aCompleteRTTolerancePanel.add(itsAlignedRTToleranceLabel);
		aCompleteRTTolerancePanel.add(itsAlignedRelativeRadioButton);
		aCompleteRTTolerancePanel.add(itsAlignedValueRadioButton);
		aCompleteRTTolerancePanel.add(Box.createHorizontalStrut(20));
		aCompleteRTTolerancePanel.add(itsAlignedRTToleranceTextField);
		aCompleteRTTolerancePanel.add(itsAlignedPercentageSignLabel);
		
		aAlignByRetainingCompoundPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aAlignByRetainingCompoundPanel.add(Box.createHorizontalStrut(65));
		aAlignByRetainingCompoundPanel.add(itsAlignByRetainingCompoundCheckBox);
		
		
		aTemplateNameMZTolerancePanel.add(aTemplateNameComboPanel);
		aTemplateNameMZTolerancePanel.add(aMZTolerancePanel);
		aTemplateNameMZTolerancePanel.add(aCompleteRTTolerancePanel);
		aTemplateNameMZTolerancePanel.add(aAlignByRetainingCompoundPanel);
		
		//add to main panel
		aTemplateMZPanel.add(aTemplateNameMZTolerancePanel);
		
		return aTemplateNameMZTolerancePanel;
	}	
	
	
	
	private class CustomTableCellRenderer extends DefaultTableCellRenderer 

	{
		  
		  /**
		   * Light blue cells with black text, and gray cells with white text when selected.
		   */
		  public Component getTableCellRendererComponent(
		  	JTable table, Object value, boolean isSelected,    
		  	boolean hasFocus, int row, int column)
			{
			  Component cell = 
			  	super.getTableCellRendererComponent( table, value, isSelected, 
				  	hasFocus, row, column );
			   cell.setBackground( new Color( 237, 248, 255 ) );
			   cell.setForeground( Color.black );
			   if ( isSelected )
			   {
				   cell.setForeground( Color.white );
				   cell.setBackground( new Color( 178, 180, 191 ) );    
			   }  
			 		
			   return cell;
			}
	}
	
	private class PeakListCheckBoxListRenderer extends JList implements ListCellRenderer
	{
			protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	
		    /**
		     * Returns the JCheckBox element itself. Checked boxes take the list's selection
		     * background, and the list-selected row gets the focus border.
		     */
		    public Component getListCellRendererComponent(
		                   JList           list,
		                   Object          value,
		                   int             index,
		                   boolean         isSelected,
		                   boolean         cellHasFocus)
		    {
						JCheckBox checkbox = (JCheckBox) value;
						checkbox.setBackground(checkbox.isSelected() ? this.getSelectionBackground() : this.getBackground());
						checkbox.setEnabled(checkbox.isEnabled());
						checkbox.setFont(this.getFont());
						checkbox.setFocusPainted(false);
						checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
						return checkbox;

		    }
	}

	/**
	 * This method is used to set parameters.
	 */
	public void setParameter()
	{
		// Pushes values from the parameter objects into this dialog's fields and the settings
		// dialog's controls; the template combo calls it after loading a template.
		try
		{
			itsMzAbsoluteToleranceFieldValue.setValue(itsLCMSDataAnalysisParameter.getMzTolerance());
			// Relative is selected exactly when the retention tolerance is not absolute.
			itsAlignedRelativeRadioButton.setSelected(!itsLCMSDataAnalysisParameter.getIsAdductRetentionAbsoluteValue());
			itsAlignedValueRadioButton.setSelected(itsLCMSDataAnalysisParameter.getIsAdductRetentionAbsoluteValue());
			if(itsAlignedRelativeRadioButton.isSelected())
			{
				itsAlignedPercentageSignLabel.setEnabled(true);		
			}else
			{
				itsAlignedPercentageSignLabel.setEnabled(false);
			}
			itsAlignByRetainingCompoundCheckBox.setSelected(itsLCMSPeakAlignmentParameter.getIsAlignByAdductRetainingCompounds());
			itsAlignedRTToleranceTextField.setValue(itsLCMSDataAnalysisParameter.getAdductRetentionTol());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getRetentionTimeBeforeCorrectionFieldValue().setValue(itsLCMSPeakAlignmentParameter.getRetentionTimeBeforeCorrection());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getRetentionTimeAfterCorrectionFieldValue().setValue(itsLCMSPeakAlignmentParameter.getRetentionTimeAfterCorrection());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getGapFillingCheckBox().setSelected(itsLCMSPeakAlignmentParameter.getIsRansacWithGapFilling());
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllUnalignedPeaksCheckBox().setSelected(itsLCMSPeakAlignmentParameter.getIsAllUnalignedPeak());
				
			// The higher isotope box is enabled only when its flag is set; otherwise it is cleared
			// and disabled. The adduct box below follows the same rule.
			if (itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes())
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(itsLCMSDataAnalysisParameter.getIsAllHigherIsotopes());
			}
			else
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllHigherIsotopesCheckBox().setEnabled(false);
			}

			if (itsLCMSDataAnalysisParameter.getIsAllAdduct())
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(itsLCMSDataAnalysisParameter.getIsAllAdduct());
			}
			else
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setSelected(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getAllAdductCheckBox().setEnabled(false);
			}
	
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedReplicatesOfSampleCheckBox().setSelected(itsLCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples());
			
			// The replicate count field is enabled and filled only when its flag is set; otherwise
			// it is disabled and keeps its old value.
			if (itsLCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples())
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedOfReplicatesOfEachSamples().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedReplicatesOfEachSampleLabel().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedOfReplicatesOfEachSamples().setValue(itsLCMSPeakAlignmentParameter.getObservedReplicatesOfSamplesValue());
			}
			else
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedOfReplicatesOfEachSamples().setEnabled(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getObservedReplicatesOfEachSampleLabel().setEnabled(false);
			}
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeakInBlankCheckBox().setSelected(itsLCMSPeakAlignmentParameter.getIsPeakObservedInBlank());

			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeakNotObservedQCSampleCheckBox().setSelected(itsLCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample());
			
			// The QC sample field follows the same rule as the replicate field.
			if (itsLCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample())
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getQCSampleLabel().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeaksNotObservedInQCSample().setEnabled(true);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeaksNotObservedInQCSample().setValue(itsLCMSPeakAlignmentParameter.getPeakNotObservedInQcSampleValue());
			}
			else
			{
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getQCSampleLabel().setEnabled(false);
				itsLCMSDataAnalysisPeakAlignmentSettingDialog.getPeaksNotObservedInQCSample().setEnabled(false);
			}
			
			itsLCMSDataAnalysisPeakAlignmentSettingDialog.getRemoveRowsWithSameMBYZAndRTCheckBox().setSelected(itsLCMSPeakAlignmentParameter.getIsRemoveRowsWithSameMByZAndRt());
		}
		catch (Exception theException)
		{
			// Any failure is printed, and the controls set before it keep their new values.
			theException.printStackTrace();
		}
	}
	
	/**
	 * This method is used to read the object from the File and get its fields value.
	 * @param  theFilePath is of String type.
	 * @return Object
	 */
  	private Object readObjectFromFile(String theFilePath)
  	{
		// Reads one serialized object from the file. Any failure, such as a missing file or an
		// unknown class, gives null.
		try
		{
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject =  aIn.readObject();
			aIn.close();
			return aReadObject;
		}
		catch(Exception theEx)
		{
			return null;
		}
	}
  	private class SelectedPeakListTableModel extends PDefaultTableModel
	{

	 	/**
	 	 * Serves rows and column names straight from itsRowVector and itsColumnVector; each row is
	 	 * a Vector in model column order.
	 	 */
	 	public SelectedPeakListTableModel(Vector theRowData, Vector theColVector)
		{
			super(theRowData, theColVector);
		}

		public int getColumnCount() 
		{
			return itsColumnVector.size();
		}

		public int getRowCount() 
		{
			return itsRowVector.size();
		}

		public Vector getRowDataVector()
		{
			return itsRowVector;
		}
		public String getColumnName(int theColumn)
		{
			
			return itsColumnVector.get(theColumn).toString();
		}
		public Object getValueAt(int theRow, int theColumn)
		{

			Vector aRow = (Vector) itsRowVector.get(theRow);
			return aRow.get(theColumn);
		}

		public Class getColumnClass(int theColumn)
		{
			// The column class comes from row 0, so a row must exist when it is asked for. For
			// example, column 0 then reports Boolean and column 4 reports Float.
			if(getValueAt(0, theColumn)!=null)
			{
			
				return getValueAt(0, theColumn).getClass();
			}
			return null;
		}

		public boolean isCellEditable(int theRow, int theCol) 
		{
			// The check box, name and amount cells are not editable in place; the mouse listener
			// handles column 0.
			if(theCol==0 || theCol==1 || theCol==4)
				return false;
			else
				return true;
		}

		//CellEditing here we set the new value into the table which has been entered by the user
		public void setValueAt(Object theValue, int theRow, int theColumn)
		{
			//set the value into table according to its cordinates
			Vector aRow = (Vector) itsRowVector.get(theRow);
			
			aRow.set(theColumn, theValue);
			// Every set fires a full data change.
			fireTableDataChanged();			
	
		}	
	}
  	
  	private Color getUniqueColorForEachPeaklist()
	{
	  try
	  {
	  	// Draws random colors until one whose RGB key is not in the table's color column turns up.
	  	// An empty table takes the first draw, and a thrown exception gives blue. For example,
	  	// with 10_20_30 and 0_0_255 present, a draw of 10_20_30 is discarded and another is drawn.
	  	if (itsSelectedPeakListTable != null && itsSelectedPeakListTable
		    	 .getRowCount() > 0)
		  {
			  Set aSelectedColorStrSet = new HashSet();
			  Color aSelectedColor = null;
		    for (int aIndex = 0; aIndex < itsSelectedPeakListTable.getRowCount(); aIndex++)
		    {
			  aSelectedColor = (Color) itsPeakListDefaultTableModel 
			    	                                 .getValueAt(aIndex, 5);
			  aSelectedColorStrSet.add(getColorKey(aSelectedColor));
		    }
		    boolean aUniqueColorFound = false;
		    Color aUniqueColor = getNextColor();
		    while (!aUniqueColorFound)
		    {
			  if (!aSelectedColorStrSet.contains(getColorKey(aUniqueColor)))
			  {
			    aUniqueColorFound = true;
			    return aUniqueColor;
			  }
			  else
			  {
			    aUniqueColorFound = false;
			    aUniqueColor = getNextColor();
			  }
		    }
		    return aUniqueColor;
		  }
		  else
		  {
		    return getNextColor();
		  }
		}
		catch (Exception e)
		{
		  e.printStackTrace();
		}
		return itsDefaultColor;
	}
	
  	private Color getNextColor()
	{
	  // Each channel is drawn from the shared IAppParameters.RANDOM_NUMBER.
	  int aRedValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
	  int aGreenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
	  aGreenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		int aBlueValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		aBlueValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
	  return new Color(aRedValue, aGreenValue, aBlueValue);
	}

  	private String getColorKey(Color theColor)
	{
		// The key is built from red, green and blue, so Color(10, 20, 30) gives "10_20_30" and
		// alpha is ignored.
		String aColorKey = theColor.getRed() + "_" + theColor.getGreen() + "_"
			                + theColor.getBlue();
		return aColorKey;
	}
  	
	private void setHeaderImages()
	{
		// Columns from 1 onward get the model's sort header renderer with down and up arrow
		// images; column 0 keeps its check box header.
		SortButtonRenderer aHeaderRenderer =
			((PDefaultTableModel)itsSelectedPeakListTable.getModel()).getHeaderRenderer();
		for (int i = 1; i < itsSelectedPeakListTable.getColumnModel().
		       getColumnCount(); i++)
		{
		  itsSelectedPeakListTable.getColumnModel().getColumn(i)
		     .setHeaderRenderer(aHeaderRenderer);
		  aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	/** 
	 * This method is used to update the itsSampleColorMap when user modifies sample name from
	 * Edit Sample Info....
	 * @param theUpdatedSampleNameList is of type List
	 */
	public void updateSampleColorMap(List theUpdatedSampleNameList)
	{
		try
		{
			// Old and new lists are matched by position, and a renamed entry moves its color to
			// the new name. For example, old [Sample 1, Sample 2] and new [Sample 1, Control] move
			// Sample 2's color to Control. Nothing happens unless both lists exist and have the
			// same size.
			if (itsSampleNameList != null && theUpdatedSampleNameList != null && itsSampleNameList.size() == theUpdatedSampleNameList.size())
			{
				String aOldSampleName = "";
				String aNewSampleName = "";
				Color aAssignedColorOfSample = null;
				
				for (int i=0; i<itsSampleNameList.size(); i++)
				{
					aOldSampleName = itsSampleNameList.get(i).toString();
					aNewSampleName = theUpdatedSampleNameList.get(i).toString();
					
					if (!aNewSampleName.equals(aOldSampleName) && itsSampleColorMap.containsKey(aOldSampleName))
					{
						aAssignedColorOfSample = itsSampleColorMap.get(aOldSampleName);
						itsSampleColorMap.put(aNewSampleName, aAssignedColorOfSample);
						itsSampleColorMap.remove(aOldSampleName);
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
  	private class HeaderCheckBoxItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent theItemEvent)
		{
			// Ticking the header ticks column 0 in every row and enables Remove if there is a row;
			// unticking clears every row and disables Remove.
			boolean aIsChecked=(theItemEvent.getStateChange()==ItemEvent.SELECTED)?true:false;
			if(aIsChecked)
			{
				for(int i=0;i<itsSelectedPeakListTable.getRowCount();i++){
					itsSelectedPeakListTable.setValueAt(new Boolean(true), i, 0);
					itsPeakListRemoveButton.setEnabled(true);
				}
			}
			else
			{
				for(int i=0;i<itsSelectedPeakListTable.getRowCount();i++){
					itsSelectedPeakListTable.setValueAt(new Boolean(false), i, 0);
					itsPeakListRemoveButton.setEnabled(false);
				}
			}
		}  
	}
  	
  	private int getDescriptionIndex()
	{
		// Picks a shape index for the panel's sample name. With an empty table, the current index
		// is returned unchanged (0 at first). A sample not yet in the table advances the index by
		// one modulo the shape count, so 9 becomes 0 with ten shapes; a sample already in the
		// table gets its stored index.
		if (itsSelectedPeakListTable != null && itsSelectedPeakListTable
					 .getRowCount() > 0)
		{
			Set aSelectedSampleNameSet = new TreeSet();
		    for (int aIndex = 0; aIndex < itsSelectedPeakListTable.getRowCount(); aIndex++)
		    {
			  String aAlreadyselectedSampleName = (String) itsPeakListDefaultTableModel
			  .getValueAt(aIndex, 2);
			  aSelectedSampleNameSet.add(aAlreadyselectedSampleName);
		    }
			String aCurrentlySelectedSampleName = (itsSampleNameComboOfPnl.getSelectedItem()).toString();
			
			if (!aSelectedSampleNameSet.contains(aCurrentlySelectedSampleName))
			{
				itsDescriptionIndex = (itsDescriptionIndex+1)%itsIntArrayImg.length;
				return itsDescriptionIndex;
			}
			else
			{
				return itsSampleNameDescriptionMap.get(aCurrentlySelectedSampleName);
			}
		}
		else
		{
			return itsDescriptionIndex;
		}
	}
  	public void setSampleNameDescriptionMap(Map<String, Integer> theSampleNameDescriptionMap)
	{
		// Replaces the sample name to shape index map that Add, getDescriptionIndex and setValues
		// read.
		itsSampleNameDescriptionMap = theSampleNameDescriptionMap;
	}
  	
  	public JButton getPeakListAddButton()
	{
		return itsPeakListAddButton;
	}
	
	public ArrayList getSampleNameList()
	{
		// Returns the live list itself, so changes made by the caller show up here.
		return itsSampleNameList;
	}
	
	public void setSampleNameList(ArrayList theSampleNameList)
	{
		// Replaces the sample name list; the sample name combos built by later calls to
		// setColsEditorAndRendrer use the new list.
		itsSampleNameList = theSampleNameList;
	}

	public ArrayList getDescriptionList()
	{
		return itsDescriptionList;
	}

	public void setDescriptionList(ArrayList theDescriptionList)
	{
		itsDescriptionList = theDescriptionList;
	}
	
	public PDefaultTableModel getPeakListDefaultTableModel()
	{
		return itsPeakListDefaultTableModel;
	}

	public void setPeakListDefaultTableModel(
			PDefaultTableModel thePeakListDefaultTableModel)
	{
		itsPeakListDefaultTableModel = thePeakListDefaultTableModel;
	}
	
	public JTable getSelectedPeakListTable()
	{
		return itsSelectedPeakListTable;
	}

	public void setSelectedPeakListTable(JTable theSelectedPeakListTable)
	{
		itsSelectedPeakListTable = theSelectedPeakListTable;
	}	
	
	public int getSelSNameIndexOfPnlCombo()
	{
		return itsSelSNameIndexOfPnlCombo;
	}
	public List getCurrentSelSNameIndexList()
	{
		return itsCurrentSelSNameIndexList;
	}
	
	public List getCurrentSelDescIndexList()
	{
		return itsCurrentSelDescIndexList;
	}
	
	public Map getAddedSampleNameAmountNumberMap()
	{
		return itsAddedSampleNameAmountNumberMap;
	}
	
	public void setAddedSampleNameAmountNumberMap(Map theAddedSampleNameAmountNumberMap)
	{
		// Replaces the sample amount map read by Add, the sample name cell editor and setValues.
		itsAddedSampleNameAmountNumberMap = theAddedSampleNameAmountNumberMap;
	}
	
	public FloatField getAmountOfSampleTxtField()
	{
		return itsAmountOfSampleTxtField;
	}
	
	public ArrayList getSampleNameListOfPnl()
	{
		return itsSampleNameListOfPnl;
	}
	
	public void setSampleNameListOfPnl(ArrayList theSampleNameListOfPnl)
	{
		itsSampleNameListOfPnl = theSampleNameListOfPnl;
	}
	public PComboBox getSampleNameComboOfPnl()
	{
		return itsSampleNameComboOfPnl;
	}
	
	public DefaultComboBoxModel getSampleNameComboModel()
	{
		return itsSampleNameComboModel;	
	}
	
	public void updateSamapleNameComboModel(List theSampleNameList)
	{
		// Clears the panel combo model and refills it from theSampleNameList in order.
		itsSampleNameComboModel.removeAllElements();
		for (int j=0; j<theSampleNameList.size(); j++)
		{
			itsSampleNameComboModel.addElement(theSampleNameList.get(j));
		}
	}
	public LcmsDifferentialAnalysisPcaParameters getDifferentialAnalysisParameter()
	{
		return itsDifferentialAnalysisPCAParameter;
	}
	public Map<String, Integer> getSampleNameDescriptionMap() {
		return itsSampleNameDescriptionMap;
	}
	
	/**
	 * This methos is used to set all the variables as null
	 */
	private void setAllVariableToNull()
	{
		// Runs on OK after setValues. Afterwards, the getters for these lists, maps and the table
		// return null.
		itsSampleNameList = null;
		itsSampleNameListOfPnl = null;
		itsSampleNameComboBox = null;
		itsSampleNameComboOfPnl = null;
		itsDescriptionList = null;
		itsDescriptionComboBox  = null;
		itsShapesComboBox  = null;
		itsImageLoader = null;
		itsRowVector = null;
		itsColumnVector = null;
		
		itsPeakListTableScrollPane = null;
		itsPeakListAddButton = null;
		itsEditSampleOrDescBtn = null;
		itsNormalizationButton = null;
		itsPeakListDefaultTableModel = null;
		itsSelectedPeakListTable = null;
		itsAllPeakListPanel = null;
		itsSampleNameLabel = null;
		itsAmountOfSampleLbl = null;
		itsBasePeakListIDsList = null;
		itsAmountOfSampleTxtField = null;
		itsSelectPeakListPanel = null;
		itsSampleNameComboBoxListener = null;
		itsAddedSampleNameAmountNumberMap = null;
		itsCurrentSelSNameIndexList = null;
		itsCurrentSelDescIndexList = null;
		itsSampleNameAndPeakListNamesMap = null;
		itsFileNameAndAmountOfSampleMap = null;
		itsSampleColorMap = null;
		itsPeakListRemoveButton = null;
	}
	
	/**
	 * Copies a template's values into the dialog's existing parameter objects instead of replacing
	 * them, so the objects that setValues fills stay the same. The replicate and QC values are
	 * copied only when their flags are on in the template; otherwise the current values are kept.
	 */
	private void setParameterValuesByTemplate(LcmsDataAnalysisParameters theLCMSDataAnalysisTempParameter)
	{
		LcmsPeakAlignmentParameters aLCMSPeakAlignmentParameter = theLCMSDataAnalysisTempParameter.getLcmsPeakAlignmentParameters();
		
		//set parameters related to peak alignment parameters
		itsLCMSPeakAlignmentParameter.setIsAlignByAdductRetainingCompounds(aLCMSPeakAlignmentParameter.getIsAlignByAdductRetainingCompounds());
		itsLCMSPeakAlignmentParameter.setRetentionTimeAfterCorrection(aLCMSPeakAlignmentParameter.getRetentionTimeAfterCorrection());
		itsLCMSPeakAlignmentParameter.setRetentionTimeBeforeCorrection(aLCMSPeakAlignmentParameter.getRetentionTimeBeforeCorrection());
		itsLCMSPeakAlignmentParameter.setIsRansacWithGapFilling(aLCMSPeakAlignmentParameter.getIsRansacWithGapFilling());
		itsLCMSPeakAlignmentParameter.setIsAllUnalignedPeak(aLCMSPeakAlignmentParameter.getIsAllUnalignedPeak());
		itsLCMSPeakAlignmentParameter.setIsObservedReplicatesOfSamples(aLCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples());
		if(aLCMSPeakAlignmentParameter.getIsObservedReplicatesOfSamples())
		{
			itsLCMSPeakAlignmentParameter.setObservedReplicatesOfSamplesValue(aLCMSPeakAlignmentParameter.getObservedReplicatesOfSamplesValue());
		}
		itsLCMSPeakAlignmentParameter.setIsPeakObservedInBlank(aLCMSPeakAlignmentParameter.getIsPeakObservedInBlank());
		itsLCMSPeakAlignmentParameter.setIsPeakNotObservedInQcSample(aLCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample());
		if(aLCMSPeakAlignmentParameter.getIsPeakNotObservedInQcSample())
		{
			itsLCMSPeakAlignmentParameter.setPeakNotObservedInQcSampleValue(aLCMSPeakAlignmentParameter.getPeakNotObservedInQcSampleValue());
		}
		itsLCMSPeakAlignmentParameter.setIsRemoveRowsWithSameMByZAndRt(aLCMSPeakAlignmentParameter.getIsRemoveRowsWithSameMByZAndRt());
		itsLCMSPeakAlignmentParameter.setIsRansacAlgorithm(aLCMSPeakAlignmentParameter.getIsRansacAlgorithm());
		itsLCMSPeakAlignmentParameter.setIsGaleShapelyAlgorithm(aLCMSPeakAlignmentParameter.getIsGaleShapelyAlgorithm());
		
		//Set parameters related to lcms data analysis parameters
		itsLCMSDataAnalysisParameter.setMzTolerance(theLCMSDataAnalysisTempParameter.getMzTolerance());
		itsLCMSDataAnalysisParameter.setIsAdductRetentionAbsoluteValue(theLCMSDataAnalysisTempParameter.getIsAdductRetentionAbsoluteValue());
		itsLCMSDataAnalysisParameter.setAdductRetentionTol(theLCMSDataAnalysisTempParameter.getAdductRetentionTol());
		itsLCMSDataAnalysisParameter.setIsAllHigherIsotopes(theLCMSDataAnalysisTempParameter.getIsAllHigherIsotopes());
		itsLCMSDataAnalysisParameter.setIsAllAdduct(theLCMSDataAnalysisTempParameter.getIsAllAdduct());
		
	
	}
}
