/*
 * Builds and runs a Swing dialog that edits one MSDataSearchParameters object for a lipid
 * mass-spectrometry search. It covers polarity and adduct ions, lipid categories and classes,
 * error tolerance and its unit, an intensity threshold, an optional m/z window, optional retention
 * and drift time tolerances for SLEE clients, and an optional saved template. Each constructor
 * stores its inputs, then calls initializeComponents to build widgets from the LipidParamXMLParser
 * lists and the category/class XML file, then setParameters to copy the parameter object into
 * those widgets, then setLayout to place them; setParameters reads widgets that must already
 * exist, so this order matters. Choosing a template deserializes another parameter object from
 * disk and runs setParameters again. Pressing Search runs actions, which checks every field,
 * builds the map of selected categories to classes, and lets setValues write the widgets back into
 * the same parameter object that getSearchParams returns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.CategoryClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKFldMouseListener;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class describes the functionality of the MS Search parameter dialog.
 * This dialog provides user an interface to set the parameters for MS search.
 * The dialog is extended from the PAbstractDlg class. The Minimum and Maximum 
 * values of each parameter are taken from the MSDataSearchParameters object.
 */
public class MSDataSearchDlg extends PAbstractDlg {
//-----------------------------Variable Declaration---------------------------------
	
	private String itsHelpIndex = "";
	
	/**
	 * Polarity recorded in the loaded file. When it is empty, actions skips the polarity check;
	 * when it is not, the chosen polarity must equal it unless the specified-ion box is checked.
	 */
	private String itsAgilentCEFProfilePolarity;
	
	/**
	 * When this equals the literal "PeakListType", initializeComponents locks the threshold and
	 * m/z controls. setParameters then skips restoring the threshold, because the Relative radio
	 * button is disabled.
	 */
	private String itsParentPeakListType;
	
	private LipidParamXMLParser itsLipidParamXMLParser;
	
	/**
	 * The parameter object being edited. It supplies ranges and defaults, setValues overwrites it
	 * in place, and loading a template replaces it with the deserialized object.
	 */
	private MSDataSearchParameters itsMSDataSearchParameters;
	
	/**
	 * Check boxes of the positive adduct list. Index i here matches index i of
	 * itsPositiveModeList, so loops bounded by that list's size can read the list model by the
	 * same index.
	 */
	private Object[] itsTempPosObjArray;
	
	/**
	 * Negative adduct check boxes, indexed in step with itsNegativeModeList in the same way.
	 */
	private Object[] itsTempNegObjArray;
	
	/**
	 * One JCheckBox per category, in the key order of itsCategoryClassMap. Each box is named after
	 * its category so the listener, setParameters and actions can match it by getName.
	 */
	private Object[] itsCategoryObjArray;
	
	/**
	 * All class check boxes, laid out flat category after category; positions in this array are
	 * the indices held in itsCategoryClassIndexMap.
	 */
	private Object[] itsClassObjArray;
	
	private JComboBox itsPolarityComboBox;
	
	private JCheckBoxList itsPositiveModeCheckBoxList;
	
	private JCheckBoxList itsNegativeModeCheckBoxList;
	
	private JCheckBoxList itsCategoryCheckBoxList;
	
	private JCheckBoxList itsClassCheckBoxList;
	
	private JLabel itsPolarityLabel;
	
	private JLabel itsErrorToleranceLabel;
	
	private JLabel itsPositiveModeLabel;
	
	private JLabel itsNegativeModeLabel;
	
	private JLabel itsCategoryLabel;
	
	private JLabel itsClassLabel;
	
	private JLabel itsThresholdIntensityLabel;
	
	private JLabel itsPercentageSignLabel;
	
	private FloatField itsErrorToleranceTextField;
	
	private FloatField itsThresholdIntensityTextField;
	
	private JScrollPane itsNegModCheckBoxListScrollPane;
	
	private JScrollPane itsPosModCheckBoxListScrollPane;
	
	private JScrollPane itsCategoryCheckBoxListScrollPane;
	
	private JScrollPane itsClassCheckBoxListScrollPane;
	
	private List itsChargeStateIonList;
	
	/**
	 * Polarity names from the parser that fill the combo in order; actions treats the entry at
	 * index 0 as no polarity chosen.
	 */
	private List itsPolarityList;
	
	/**
	 * Adduct names from the parser; every loop over the adduct check boxes uses the size of this
	 * list or the negative one as its bound.
	 */
	private List itsPositiveModeList;
	
	private List itsNegativeModeList;
	
	/**
	 * Category name to list of class names, taken from the category/class XML. Its key iteration
	 * order decides the order of both the category and the class check-box lists.
	 */
	private Map itsCategoryClassMap;
	
	/**
	 * Category name to list of Integer positions in itsClassObjArray. Example: category A with
	 * classes a1, a2 and category B with b1 give the flat class list a1, a2, b1, so A maps to 0
	 * and 1 and B maps to 2.
	 */
	private Map itsCategoryClassIndexMap;
	
	/**
	 * Rebuilt by actions on each Search from the checked categories and their checked classes,
	 * then stored in the parameter object.
	 */
	private Map itsSelectedCategoryClassMap;
	
	/**
	 * Length of itsClassObjArray. It must equal the sum of all class list sizes in
	 * itsCategoryClassMap; otherwise filling the array runs past its end or leaves null slots that
	 * the casts later trip over.
	 */
	private int itsTotalNoOfClasses;
	
	/**
	 * Preferred sizes in pixels: single-line controls are 20 high, number fields 80 wide, and the
	 * polarity and template combos 82 wide.
	 */
	private final int TXT_BOX_WIDTH = 80; 
	
	private final int TXT_BOX_HEIGHT = 20;
	
	private final int POLARITY_TXT_BOX_WIDTH = 82;
	
	// Error tolerance and threshold intensity radio buttons
	private ButtonGroup itsButtonGroup;
	private JRadioButton itsDARadioButton;
	private JRadioButton itsPPMRadioButton;
	private JRadioButton itsRelativeRadioButton;
	private JRadioButton itsValueRadioButton;
	private JRadioButton itsMDARadioButton;
	
	
	/**
	 * Largest intensity in the profile. It becomes the threshold field's maximum whenever the
	 * absolute Value mode is in effect.
	 */
	private float itsMaxIntensityValue;
	
	/**
	 * False while setParameters restores a saved selection, so CategoryCheckBoxAction only enables
	 * class boxes and leaves their check marks to the restore step. True afterwards, so checking a
	 * category by hand also checks all of its classes.
	 */
	private boolean isParamSet;
	
	/**
	 * Set by the constructors from theFileType and never set together with itsIsLCMSData. Either
	 * flag adds the specified-ion check box and the info button.
	 */
	private boolean aIsAgilentProfile;
	
	private boolean itsIsLCMSData;

	
	private JCheckBox itsTemplateNameChkBx;
	
	/**
	 * Created only for profile or LCMS data and null otherwise, so every use first tests one of
	 * those flags.
	 */
	private JCheckBox itsSearchSpecifiedIonCheckBx;
	
	private JCheckBox itsMZRangeCheckBox;
	
	/**
	 * This box, the drift time box and their two fields exist only for SLEE clients whose data is
	 * not LCMS.
	 */
	private JCheckBox itsRetentionTimeCheckBox;

	private JCheckBox itsDriftTimeCheckBox;
	
	/**
	 * Template names, with the prompt entry at index 0. Selecting index 0 never loads a template.
	 */
	private PComboBox itsTemplateNameComboBx;
	
	private List itsTemplateNameList;
	
	/**
	 * From and to bounds of the optional m/z window, each limited to the profile's m/z range. The
	 * to value may be the smaller one, because setValues swaps the pair.
	 */
	private DoubleField itsMZRangeFromDoubleField;
	
	private DoubleField itsMZRangeToDoubleField;
	
	private DoubleField itsRetentionTimeField;
	
	private DoubleField itsDriftTimeField;
	
	private JButton itsClassCheckBoxListSelectClearAllButton;
	
	private JButton itsIButton;
	
	private JButton itsDBSelectButton;
	
	/**
	 * m/z extent of the profile; actions rejects any bound outside it.
	 */
	private double itsProfileMinMZValue;
	
	private double itsProfileMaxMZValue;
	
	/**
	 * Created when the database button is pressed. While it is null, setValues leaves the database
	 * list in the parameter object unchanged.
	 */
	private SelectDataBaseDlg itsDbNameSelectDlg = null;
	
	private boolean itsIsSLEEClient;

	/**
	 * Retention and drift time parameter types passed to the second constructor. Zero, which the
	 * first constructor leaves in place, disables the matching check box. setValues stores this
	 * number as the type when the box is checked.
	 */
	private int itsRTParamValue;
	
	private int itsDTParamValue;
	
//-----------------------------Variable Declaration ends-----------------------------		
//-----------------------------Constructor Section ---------------------------------	
		
	/**
	 * The constructor of MSDataSearchDlg accepts parent frame, Help File name, 
	 * LipidParamXMLParser and MSDataSearchParameters, etc. as parameters. 
	 * @param theTopFrame - the parent frame of this dialog.
	 * @param theHelpFileName - the Help dialog index for this dialog. 
	 * @param theLipidParamXMLParser - LipidParamXMLParser class object.
	 * @param theMSDataSearchParameters - MSDataSearchParameters class object.
	 * @param theMaxIntensityValue - the maximum intensity value of the profile.
	 * @param theTemplateNameList - an array list of template names.
	 * @param theFileType - type of file.
	 * @param theAgilentCEFProfilePolarity - Agilent Profile polarity.
	 * @param theProfileMinMZValue - double object of minimum m/z range value of profile.
	 * @param theProfileMaxMZValue - double object of maximum m/z range of profile.
	 * @param theParentPeakListType - the type of the parent peak list.
	 **/
	public MSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName, LipidParamXMLParser theLipidParamXMLParser,
			MSDataSearchParameters theMSDataSearchParameters, float theMaxIntensityValue, List theTemplateNameList, 
			String theFileType, String theAgilentCEFProfilePolarity, double theProfileMinMZValue, double theProfileMaxMZValue, 
			String theParentPeakListType) {
		// The title uses the MS_SRCH_PARAM string, which is also the database button's action
		// command that actions matches.
		super(theTopFrame, MenuBundle.getValue("MS_SRCH_PARAM"));

		itsParentFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsMSDataSearchParameters = theMSDataSearchParameters;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList;
		
		// theFileType must not be null. A value matching neither bundle type leaves both flags
		// false, so no specified-ion controls are built or shown.
		if (theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
			aIsAgilentProfile = true;
		} else if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			itsIsLCMSData = true;
		}
		
		itsAgilentCEFProfilePolarity = theAgilentCEFProfilePolarity;
		itsProfileMinMZValue = theProfileMinMZValue;
		itsProfileMaxMZValue = theProfileMaxMZValue;
		// Read once here. SLEE clients get the database button and, unless the data is LCMS, the
		// retention and drift time rows.
		itsIsSLEEClient = Utility.isSLEEClient();
		itsParentPeakListType = theParentPeakListType;
		
//		calls for the intialization of all the swing components.
		initializeComponents();
//		sets the values of the MSDataSearchParam object for the swing components.
		setParameters();
//		sets the layout of all the swing components.
		setLayout();

		// Sizes the dialog after setLayout has added every panel.
		pack();
	}
	
	/**
	 * Same steps as the first constructor, but also takes the retention and drift time parameter
	 * types. With the first constructor both stay zero, so those check boxes stay disabled.
	 */
	public MSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName, LipidParamXMLParser theLipidParamXMLParser,
			MSDataSearchParameters theMSDataSearchParameters, float theMaxIntensityValue, List theTemplateNameList, 
			String theFileType, String theAgilentCEFProfilePolarity, double theProfileMinMZValue, double theProfileMaxMZValue, 
			int theRTValue, int theDTValue, String theParentPeakListType) {
		super(theTopFrame, MenuBundle.getValue("MS_SRCH_PARAM"));

		itsParentFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsMSDataSearchParameters = theMSDataSearchParameters;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList;
		
		if (theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
			aIsAgilentProfile = true;
		} else if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			itsIsLCMSData = true;
		}
		
		itsAgilentCEFProfilePolarity = theAgilentCEFProfilePolarity;
		itsProfileMinMZValue = theProfileMinMZValue;
		itsProfileMaxMZValue = theProfileMaxMZValue;
		itsIsSLEEClient = Utility.isSLEEClient();
		itsRTParamValue = theRTValue;
		itsDTParamValue = theDTValue;
		
		itsParentPeakListType = theParentPeakListType;
//		calls for the intialization of all the swing components.
		initializeComponents();
//		sets the values of the MSDataSearchParam object for the swing components.
		setParameters();
//		sets the layout of all the swing components.
		setLayout();

		pack();
	}
//---------------------Constructor Section Ends-------------------------

//---------------------initializeComponents()---------------------------
	/**
	 * This method initialize all the swing components. Its called in the 
	 * constructors, to initialize the swing components, before invoking
	 * the setLayout().
	 */
	protected void initializeComponents() { 

		super.initializeComponents();
		
		// The whole build sits in one try block, so an exception is only printed and any widgets
		// not yet created stay null for setParameters and setLayout.
		try {
			if (itsIsSLEEClient) {
				// For SLEE clients, the static database-name list shared with SelectDataBaseDlg is
				// replaced by the parameters' list when that list exists, and by a new empty one
				// otherwise. It is shared state across all dialogs.
				if (itsMSDataSearchParameters.getDatabaseNamesList() != null) {
					SelectDataBaseDlg.itsDBNameList = itsMSDataSearchParameters.getDatabaseNamesList();
				} else {
					SelectDataBaseDlg.itsDBNameList = new ArrayList<String>();
				}
			}
			
			String[] aStrArray=null;
			Object[] aCategoryNameArray = null;
			// Running position in itsClassObjArray while class boxes are added category by
			// category.
			int aIndex = 0;
		
			//getting the charge state list
			itsChargeStateIonList = itsLipidParamXMLParser.getChargeList();
			Object[] aIntArray = new Object[itsChargeStateIonList.size()];
		
			for (int i = 0; i <aIntArray.length; i++) {
			
				Object aItem = itsChargeStateIonList.get(i);
				aIntArray[i] = aItem;
			}
		
			// Polarity names fill the combo in the parser's order; the first entry is the one
			// actions rejects as no polarity chosen.
			itsPolarityList = itsLipidParamXMLParser.getPolarityList();
			aStrArray = new String[itsPolarityList.size()];

			for (int i = 0; i < aStrArray.length; i++) {
				aStrArray[i] = (String)itsPolarityList.get(i);
			}
		
			//getting List values to store each adduct compound
			itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
			itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
		//created the object of JcomboBox class and set the polarity  
			itsPolarityComboBox = new JComboBox(aStrArray);
		
			itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsPolarityComboBox.setMaximumSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsPolarityComboBox.setMinimumSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			// Runs on every selection, including the setSelectedItem call in setParameters.
			// POSITIVE or NEGATIVE enables only its own adduct list and unchecks and disables the
			// other. Any other entry unchecks and disables both. setParameters relies on this to
			// find the active list through isEnabled.
			itsPolarityComboBox.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent theActionEvent) {
					
						if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) {
						
							itsNegativeModeCheckBoxList.setEnabled(true);
							itsPositiveModeCheckBoxList.clearSelection();
							
							// The check marks are held by the JCheckBox objects in the model, so
							// each box is unchecked directly in this loop.
							for (int i = 0; i < itsPositiveModeList.size(); i++) {
								JCheckBox aCBox = (JCheckBox)(itsPositiveModeCheckBoxList.getModel().getElementAt(i));
								
								if (aCBox.isSelected()) {
									aCBox.setSelected(false);
								}
							}
								
							itsPositiveModeCheckBoxList.setEnabled(false);
						} else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) {
						
							itsPositiveModeCheckBoxList.setEnabled(true);
							itsNegativeModeCheckBoxList.clearSelection();
							
							for (int i = 0; i < itsNegativeModeList.size(); i++) {
								JCheckBox aCBox = (JCheckBox)(itsNegativeModeCheckBoxList.getModel().getElementAt(i));
								
								if (aCBox.isSelected()) {
									aCBox.setSelected(false);
								}
							}
								
							itsNegativeModeCheckBoxList.setEnabled(false);
						} else {
							itsPositiveModeCheckBoxList.clearSelection();
							itsNegativeModeCheckBoxList.clearSelection();
							
							for (int i = 0; i < itsPositiveModeList.size(); i++) {
								JCheckBox aCBox = (JCheckBox)(itsPositiveModeCheckBoxList.getModel().getElementAt(i));
								
								if (aCBox.isSelected()) {
									aCBox.setSelected(false);
								}
							}
							
							for (int i = 0; i < itsNegativeModeList.size(); i++) {
								JCheckBox aCBox = (JCheckBox)(itsNegativeModeCheckBoxList.getModel().getElementAt(i));
								
								if (aCBox.isSelected()) {
									aCBox.setSelected(false);
								}
							}
							
							itsPositiveModeCheckBoxList.setEnabled(false);
							itsNegativeModeCheckBoxList.setEnabled(false);
						}

					}				
				});
		//created the object of JLable class and set the polarity as lable name			
			itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim() + ":");
			itsPolarityLabel.setDisplayedMnemonic('P');
			itsPolarityLabel.setLabelFor(itsPolarityComboBox);
		
			//creating object for positive mode values 
			itsTempPosObjArray = new Object[itsPositiveModeList.size()];

			for (int i = 0; i < itsTempPosObjArray.length; i++) {
			
				// Each adduct name is wrapped in the OPENING_BRKT and CLOSING_BRKT bundle strings.
				// setParameters matches against this wrapped text and setValues stores it, so
				// saved adduct lists hold the wrapped form.
				JCheckBox aTempCheckBox = new JCheckBox((String)itsPositiveModeList.get(i));
				//creating corresponding object of the Java Check Box for positive mode adduct compounds
				String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") +
										aTempCheckBox.getText() + MenuBundle.getValue("CLOSING_BRKT");
				itsTempPosObjArray[i] = new JCheckBox(aCheckBoxText);
			}

			itsPositiveModeCheckBoxList = new JCheckBoxList();
			itsPosModCheckBoxListScrollPane = new JScrollPane(itsPositiveModeCheckBoxList);
			// Fixed 156 by 100 pixel viewport. The category and class panes are 148 pixels high.
			itsPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 100));
			itsPositiveModeCheckBoxList.setListData(itsTempPosObjArray);
			
			itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim() + ":");
			itsPositiveModeLabel.setLabelFor(itsPositiveModeCheckBoxList);			 
			// Starts disabled. The polarity combo listener enables whichever list matches the
			// chosen polarity.
			itsPositiveModeCheckBoxList.setEnabled(false);
		
			itsTempNegObjArray = new Object[itsNegativeModeList.size()];
		
			for (int i = 0; i < itsTempNegObjArray.length; i++) {
			
				JCheckBox aTempCheckBox = new JCheckBox((String)itsNegativeModeList.get(i));
				//creating corresponding object of the Java Check Box for negative  mode adduct compounds
				String aCheckBoxText = MenuBundle.getValue("OPENING_BRKT") +
										aTempCheckBox.getText() + MenuBundle.getValue("CLOSING_BRKT");
				itsTempNegObjArray[i] = new JCheckBox(aCheckBoxText);
			}
		
			itsNegativeModeCheckBoxList = new JCheckBoxList();
			itsNegModCheckBoxListScrollPane = new JScrollPane(itsNegativeModeCheckBoxList);
			itsNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 100));
			itsNegativeModeCheckBoxList.setListData(itsTempNegObjArray);

			itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim() + ":");
			itsNegativeModeLabel.setLabelFor(itsNegativeModeCheckBoxList);
			itsNegativeModeCheckBoxList.setEnabled(false);
		
			//getting category and class names information from CategoryClass xml using 
			//	getCategoryClassInformation().
			getCategoryClassInformation();
		
	//Construct an array of all categories for their initial addition during run
		
		aCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		//creating Object array for the category values 
		itsCategoryObjArray = new Object[itsCategoryClassMap.size()];
		
		for (int i = 0; i < itsCategoryObjArray.length; i++) {
		
			// Each category starts checked. The change listener is added after setSelected, so
			// this first check does not run CategoryCheckBoxAction.
			JCheckBox aCategoryCheckBox = new JCheckBox((String)aCategoryNameArray[i]);
			//setting all category check boxes to be selected initially during run
			aCategoryCheckBox.setSelected(true);
			//added change listener to category JCheckBox
			aCategoryCheckBox.addChangeListener(new CategoryCheckBoxAction());
			// The name, not the shown text, is what setParameters, actions and the listener use to
			// find the category.
			aCategoryCheckBox.setName((String)aCategoryNameArray[i]);
			
			itsCategoryObjArray[i] = aCategoryCheckBox;
		}
		
		itsCategoryCheckBoxList = new JCheckBoxList();
		itsCategoryCheckBoxListScrollPane = new JScrollPane(itsCategoryCheckBoxList);
		itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
		itsCategoryCheckBoxList.setListData(itsCategoryObjArray);

		itsCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":");
		itsCategoryLabel.setLabelFor(itsCategoryCheckBoxList);
		// Both the category and class lists use the renderer below, which paints the JCheckBox
		// element itself.
		itsCategoryCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
		itsCategoryCheckBoxList.setEnabled(true);
		
		// Sized from the parser's class count. The nested loop fills it in category key order, and
		// that order must match the positions in itsCategoryClassIndexMap.
		itsClassObjArray = new Object[itsTotalNoOfClasses];
		
		//creating Object array for the class values 
		for (int i = 0; i < itsCategoryClassMap.size(); i++) {
		
			List aTempList = (List)itsCategoryClassMap.get(aCategoryNameArray[i]);
			
			for (int j = 0; j < aTempList.size(); j++) {
			
				JCheckBox aClassCheckBox = new JCheckBox((String)aTempList.get(j));
				//setting all class check boxes to be selected initially during run
				aClassCheckBox.setSelected(true);
				aClassCheckBox.setName((String)aTempList.get(j));
				itsClassObjArray[aIndex++] = aClassCheckBox;
			}
		}

		itsClassCheckBoxList = new JCheckBoxList();
		itsClassCheckBoxListScrollPane = new JScrollPane(itsClassCheckBoxList);
		itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, itsCategoryCheckBoxListScrollPane.getPreferredSize().height));
		itsClassCheckBoxList.setListData(itsClassObjArray);
		itsClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim() + ":");
		itsClassLabel.setLabelFor(itsClassCheckBoxList);
		itsClassCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
		// Every class box starts checked. Single boxes are enabled or disabled later by
		// CategoryCheckBoxAction as categories change.
		itsClassCheckBoxList.setEnabled(false);
		
		// The field is built with the range and default of the stored unit. DA and MDA are matched
		// by bundle string; anything else is treated as PPM. setParameters sets the same bounds
		// again later.
		if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
			itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_DA(),
					itsMSDataSearchParameters.getErrorToleranceMin_DA(),
					itsMSDataSearchParameters.getErrorToleranceMax_DA(),
					itsMSDataSearchParameters.getErrorToleranceDefault_DA(), 7);
		} else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
			itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_MDA(),
					itsMSDataSearchParameters.getErrorToleranceMin_MDA(),
					itsMSDataSearchParameters.getErrorToleranceMax_MDA(),
					itsMSDataSearchParameters.getErrorToleranceDefault_MDA(), 7);
		} else {
			itsErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_PPM(),
					itsMSDataSearchParameters.getErrorToleranceMin_PPM(),
					itsMSDataSearchParameters.getErrorToleranceMax_PPM(),
					itsMSDataSearchParameters.getErrorToleranceDefault_PPM(), 7);
		}
		
		itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim() + ":");
		itsErrorToleranceLabel.setDisplayedMnemonic('E');
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);

		// Threshold range and default come from the parameter object. Value mode later raises the
		// maximum to the profile's maximum intensity.
		itsThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),
				itsMSDataSearchParameters.getThresholdValueMin(), 
				itsMSDataSearchParameters.getThresholdValueMax(), 
				itsMSDataSearchParameters.getThresholdValueDefault(), 10);
		itsThresholdIntensityTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
		itsThresholdIntensityLabel.setDisplayedMnemonic('T');
		itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);

		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		
		// The OK button reads Search and carries the same label as its action command; actions
		// matches that command to start checking.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

	// Error tolerance unit radio buttons
		itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
		itsDARadioButton.setMnemonic('D');
		itsDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		
		itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
		itsPPMRadioButton.setMnemonic('M');
		itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMDARadioButton.setMnemonic('A');
		itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		// For Error Tolerance
		itsButtonGroup = new ButtonGroup();
		itsButtonGroup.add(itsDARadioButton);
		itsButtonGroup.add(itsMDARadioButton);
		itsButtonGroup.add(itsPPMRadioButton);
		
	// Threshold intensity radio buttons
		itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsRelativeRadioButton.setMnemonic('R');
		
		itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsValueRadioButton.setMnemonic('V');
		
		// For Threshold Intensity
		itsButtonGroup = new ButtonGroup();
		itsButtonGroup.add(itsRelativeRadioButton);
		itsButtonGroup.add(itsValueRadioButton);
		
		// Relative mode shows the percent sign, and focus moves to the threshold field either way.
		// The maximum is not changed here; actions sets it when Search is pressed.
		itsRelativeRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsRelativeRadioButton.isSelected()) {
					itsPercentageSignLabel.setEnabled(true);
				}
				itsThresholdIntensityTextField.grabFocus();
			}
		});
		
		itsValueRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsValueRadioButton.isSelected()) {
					itsPercentageSignLabel.setEnabled(false);
				}	
				itsThresholdIntensityTextField.grabFocus();
			}
		});
		
//		creating JCheckBox as template name
		itsTemplateNameChkBx = new JCheckBox(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
		itsTemplateNameChkBx.setMnemonic('N');
		// Inserts the prompt entry at index 0 of the list passed in, so real templates start at
		// index 1; the caller's list holds this entry too, since the same list object is stored.
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		// Enabled only when at least one real template follows the prompt and the application
		// reports that it is activated.
		if (itsTemplateNameList.size() > 1 && itsParentFrame.getApp().isActivated()) {
			itsTemplateNameChkBx.setEnabled(true);
		} else {
			itsTemplateNameChkBx.setEnabled(false);
		}
		Object[] aTemplateName = itsTemplateNameList.toArray();
		//createing combobx of the list of template names
		itsTemplateNameComboBx = new PComboBox(aTemplateName);
		itsTemplateNameComboBx.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		itsTemplateNameComboBx.setMaximumSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		itsTemplateNameComboBx.setMinimumSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		itsTemplateNameComboBx.setEnabled(false);

		// Unchecking resets the combo to the prompt before disabling it. At index 0 the combo
		// listener loads nothing.
		itsTemplateNameChkBx.addActionListener(
				 new ActionListener() {
					 public void actionPerformed(ActionEvent theActionEvent) {
						if (itsTemplateNameChkBx.isSelected()) {
							//If user selects the check box, then the respective combo box is enabled
							itsTemplateNameComboBx.setEnabled(true);
						} else {
							itsTemplateNameComboBx.setSelectedIndex(0);
							itsTemplateNameComboBx.setEnabled(false);
						}
					 
					 }
				});
		
		// Only an enabled combo with a real template loads a file. The path is user.dir, then the
		// templates folder, then the MS search folder, then the template name plus the
		// DAT_EXTENTION bundle suffix.
		itsTemplateNameComboBx.addActionListener(
				 new ActionListener() {
					 public void actionPerformed(ActionEvent theActionEvent) {
						if (itsTemplateNameComboBx.isEnabled()) {
							if (itsTemplateNameComboBx.getSelectedIndex() > 0) {
								String aTemplateFolderPath = System.getProperty("user.dir") + 
														System.getProperty("file.separator") + 
														FileBundle.getValue("TEMPLATES_FOLDER");
								String aMSSearchFolderPath = aTemplateFolderPath + 
														System.getProperty("file.separator") + 
														FileBundle.getValue("MSSEARCH_FOLDER");
	
								File aMSSearchFile =  new File(aMSSearchFolderPath);
								String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + 
															System.getProperty("file.separator") + 
															(String)itsTemplateNameComboBx.getSelectedItem() + 
															MenuBundle.getValue("DAT_EXTENTION");
								//reading values from selected MSDataSearchParameterFile
								MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
								// A missing or unreadable file gives null. The dialog keeps its
								// current parameters and shows the error together with the path.
								if (aMSDataSearchParameters == null) {
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + aTemplateFilePath,
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									return;
								}
								//assigning the read parameters to itsMSDataSearchParameters which will be used in setParameters() method
								itsMSDataSearchParameters = aMSDataSearchParameters;
								isParamSet = false;
								setParameters();
								MSDataSearchDlg.this.repaint();
							}
						} 
					 }
				});
		
		// Both bounds are limited to the profile's m/z range. They start disabled and empty until
		// the m/z box is checked.
		itsMZRangeFromDoubleField = new DoubleField(itsProfileMinMZValue, itsProfileMaxMZValue, 10);
		itsMZRangeFromDoubleField.setPreferredSize(new Dimension(64, TXT_BOX_HEIGHT));
		itsMZRangeFromDoubleField.setEnabled(false);
		itsMZRangeToDoubleField = new DoubleField(itsProfileMinMZValue, itsProfileMaxMZValue, 10);
		itsMZRangeToDoubleField.setPreferredSize(new Dimension(64, TXT_BOX_HEIGHT));
		itsMZRangeToDoubleField.setEnabled(false);
		itsMZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
		itsMZRangeCheckBox.setMnemonic('Z');
		
		// Unchecking empties both bounds, so checking the box again means entering them again.
		itsMZRangeCheckBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsMZRangeCheckBox.isSelected()) {
						itsMZRangeFromDoubleField.setEnabled(true);
						itsMZRangeToDoubleField.setEnabled(true);
						itsMZRangeFromDoubleField.grabFocus();
					} else {
						itsMZRangeFromDoubleField.setText("");
						itsMZRangeToDoubleField.setText("");
						itsMZRangeFromDoubleField.setEnabled(false);
						itsMZRangeToDoubleField.setEnabled(false);
					}
				}
			});
		//Disable Parameters if Imported PeakList
		if (itsParentPeakListType.equals("PeakListType")) {
			itsThresholdIntensityTextField.setEnabled(false);
			itsRelativeRadioButton.setEnabled(false);
			itsValueRadioButton.setEnabled(false);
			itsMZRangeFromDoubleField.setEnabled(false);
			itsMZRangeToDoubleField.setEnabled(false);
			itsMZRangeCheckBox.setEnabled(false);
			itsThresholdIntensityLabel.setEnabled(false);
			itsPercentageSignLabel.setEnabled(false);
		}
		
		// Profile and LCMS data both get a specified-ion check box and an info button. The two
		// branches differ only in the label key, and the popup chooses its text from the same two
		// flags.
		if (aIsAgilentProfile) {
			itsSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + ".");
			itsSearchSpecifiedIonCheckBx.setMnemonic('B');
		
			ClassLoader aImageLoader = getClass().getClassLoader();
			// The three button icons are looked up on the classpath under images/.
			itsIButton = new JButton(new ImageIcon(aImageLoader.getResource("images/Info.png")));
		
			itsIButton.setFocusPainted(false);
			itsIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
			itsIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
	
			itsIButton.setBorderPainted(false);
			itsIButton.setPreferredSize(new Dimension(21, 21));
		
			// Each press opens a new modal popup that explains specified-ion search.
			itsIButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent theActionEvent) {
						AgilentCEFSpecifiedIonMSGDlg aDlg = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
						aDlg.showDlg();
					}
				});	
		} else if (itsIsLCMSData) {
			itsSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
			itsSearchSpecifiedIonCheckBx.setMnemonic('B');
		
			ClassLoader aImageLoader = getClass().getClassLoader();
			itsIButton = new JButton(new ImageIcon(aImageLoader.getResource("images/Info.png")));
		
			itsIButton.setFocusPainted(false);
			itsIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
			itsIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));

			itsIButton.setBorderPainted(false);
			itsIButton.setPreferredSize(new Dimension(21, 21));
		
			itsIButton.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent theActionEvent) {
						AgilentCEFSpecifiedIonMSGDlg aDlg = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
						aDlg.showDlg();
					}
				});		
		}
		
		// The label shows the state. While it reads CLEAR_SELECTION_LBL, the next press unchecks
		// every class; while it reads SELECT_ALL_LBL, the next press checks them again.
		itsClassCheckBoxListSelectClearAllButton = new JButton(MenuBundle.getValue("CLEAR_SELECTION_LBL"));
		itsClassCheckBoxListSelectClearAllButton.setMnemonic('C');
		itsClassCheckBoxListSelectClearAllButton.setMinimumSize(new Dimension(105, 24));
		itsClassCheckBoxListSelectClearAllButton.setMaximumSize(new Dimension(105, 24));
		itsClassCheckBoxListSelectClearAllButton.setPreferredSize(new Dimension(105, 24));
		
			// SLEE clients get a database button whose action command is the MS_SRCH_PARAM string;
			// actions recognises that command and opens SelectDataBaseDlg.
			if (itsIsSLEEClient) {
				itsDBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
				itsDBSelectButton.setActionCommand(MenuBundle.getValue("MS_SRCH_PARAM"));
				itsDBSelectButton.addActionListener(itsBtnListener);
			}
			
			// These rows exist only for SLEE clients without LCMS data. setParameters, setLayout,
			// actions and setValues repeat this same test, because otherwise the fields are null.
			if (itsIsSLEEClient && !itsIsLCMSData) {
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim() + ":");
				// A tolerance check box is enabled only when the parameter type given to the
				// constructor is positive.
				if (itsRTParamValue > 0) {
					itsRetentionTimeCheckBox.setEnabled(true);
				} else {
					itsRetentionTimeCheckBox.setEnabled(false);
				}
				itsRetentionTimeCheckBox.addActionListener(
						new ActionListener() {
							public void actionPerformed(ActionEvent theActionEvent) {
								if (itsRetentionTimeCheckBox.isSelected()) {
									itsRetentionTimeField.setEnabled(true);
									itsRetentionTimeField.grabFocus();
								} else {
									itsRetentionTimeField.setText("");
									itsRetentionTimeField.setEnabled(false);
								}
							}
				});

				itsDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim() + ":");
				
				if (itsDTParamValue > 0) {
					itsDriftTimeCheckBox.setEnabled(true);
				} else {
					itsDriftTimeCheckBox.setEnabled(false);
				}
				
				itsDriftTimeCheckBox.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent theActionEvent) {
							if (itsDriftTimeCheckBox.isSelected()) {
								itsDriftTimeField.setEnabled(true);
								itsDriftTimeField.grabFocus();
							} else {
								itsDriftTimeField.setEnabled(false);
								itsDriftTimeField.setText("");
							}
						}
				});
				
				
				// Ranges come from the parameter object. The sizes copy the error tolerance and
				// threshold fields so that the rows line up.
				itsRetentionTimeField = new DoubleField(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance(),
						itsMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7);
				itsRetentionTimeField.setEnabled(false);
				itsRetentionTimeField.setMaximumSize(itsErrorToleranceTextField.getMaximumSize());
				itsRetentionTimeField.setPreferredSize(itsErrorToleranceTextField.getPreferredSize());
				itsRetentionTimeField.setMinimumSize(itsErrorToleranceTextField.getMinimumSize());

				itsDriftTimeField = new DoubleField(
						itsMSDataSearchParameters.getMinimumDriftTimeTolerance(),
						itsMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7);
				itsDriftTimeField.setEnabled(false);
				itsDriftTimeField.setMaximumSize(itsThresholdIntensityTextField.getMaximumSize());
				itsDriftTimeField.setPreferredSize(itsThresholdIntensityTextField.getPreferredSize());
				itsDriftTimeField.setMinimumSize(itsThresholdIntensityTextField.getMinimumSize());
						
			}
			
		// Only an activated application gets the select/clear handler; otherwise the button is
		// disabled.
		if (itsParentFrame.getApp().isActivated()) {
			itsClassCheckBoxListSelectClearAllButton.addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent theActionEvent) {
							
							if (itsClassCheckBoxListSelectClearAllButton.getText().equals(MenuBundle.getValue("CLEAR_SELECTION_LBL"))) {
								itsClassCheckBoxListSelectClearAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
								itsClassCheckBoxListSelectClearAllButton.setMnemonic('S');
								
								// Clearing unchecks every class box, whether it is enabled or not.
								for (int i = 0; i < itsClassCheckBoxList.getModel().getSize(); i++) {
									
									((JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(i))).setSelected(false);
								} 
							} else {
								itsClassCheckBoxListSelectClearAllButton.setText(MenuBundle.getValue("CLEAR_SELECTION_LBL"));
								itsClassCheckBoxListSelectClearAllButton.setMnemonic('C');
								
								// Selecting all checks only enabled boxes, so classes of unchecked
								// categories stay off.
								for (int i = 0; i < itsClassCheckBoxList.getModel().getSize(); i++) {
									JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(i));
									if (aClassCheckBox.isEnabled()) {
										aClassCheckBox.setSelected(true);
									}
								}
							}
							itsClassCheckBoxList.revalidate();
							itsClassCheckBoxList.repaint();
						}
					});	
		} else {
			itsClassCheckBoxListSelectClearAllButton.setEnabled(false);
		}
	
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
//------------------------------ initializeComponents() Ends ------------------------

//-------------------------------------setParameters()-------------------------------
	/**
	 * This method sets the values of the MSDataSearchParameters object for the swing 
	 * components.
	 */
	private void setParameters() {
		// All restores sit in one try block. An exception is printed and the steps after it are
		// skipped, but isParamSet is still set to true at the end.
		try {	
			
			// A tolerance is restored only when this dialog was given a positive parameter type
			// and the saved object also has a positive type. Otherwise the box keeps its current
			// state.
			if (itsIsSLEEClient && !itsIsLCMSData) {
				if (itsRTParamValue > 0) {
					if (itsMSDataSearchParameters.getRTParamType() > 0) {
						itsRetentionTimeCheckBox.setSelected(true);
						itsRetentionTimeField.setEnabled(true);
						itsRetentionTimeField.setValue(itsMSDataSearchParameters.getRetentionTimeValue());
					}
				}
				
				if (itsDTParamValue > 0) {
					if (itsMSDataSearchParameters.getDTParamType() > 0) {
						itsDriftTimeCheckBox.setSelected(true);
						itsDriftTimeField.setEnabled(true);
						itsDriftTimeField.setValue(itsMSDataSearchParameters.getDriftTimeValue());
					}
				}
			}
			
			// A saved template name found in the list checks the template box again, selects that
			// entry and enables the combo. A name not in the list leaves the template controls as
			// they are.
			if (itsTemplateNameList.contains(itsMSDataSearchParameters.getTemplateName())) {
				itsTemplateNameChkBx.setSelected(true);
				itsTemplateNameComboBx.setSelectedItem(itsMSDataSearchParameters.getTemplateName().toString());
				itsTemplateNameComboBx.setEnabled(true);
			}
			// For Error ToleranceUnit setting
			if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				itsDARadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
				itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
			} else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
				itsMDARadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
				itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
			} else {	
				itsPPMRadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
				itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
			}
			
		// For Threshold intensity radio Button setting
			if (itsRelativeRadioButton.isEnabled()) {
				if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
					itsRelativeRadioButton.setSelected(true);
					itsPercentageSignLabel.setEnabled(true);	
				} else {
					itsValueRadioButton.setSelected(true);
					itsPercentageSignLabel.setEnabled(false);
					itsThresholdIntensityTextField.setMaximumValue(itsMaxIntensityValue);
				}
			}
			
		// For Error Tolerance and Threshold Intensity textField setting
		
			itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
			
			if (itsRelativeRadioButton.isEnabled()) {
				// A saved threshold at or above the current maximum raises the maximum to it
				// first. Example: in Value mode with maximum intensity 1200 and a saved threshold
				// of 1500, the maximum becomes 1500 and then the value 1500 is set.
				if (itsMSDataSearchParameters.getThresholdValue() >= itsThresholdIntensityTextField.getMaximumValue()) {
					itsThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
				}
				itsThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());
			}
			
			// Must come before the adduct restore. JComboBox.setSelectedItem fires the polarity
			// action listener, which enables the list for that polarity and disables the other,
			// and the restore loop below picks its list by isEnabled.
			itsPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());
			
			if (itsMSDataSearchParameters.getIsMZRangeToBeCheck()) {
				itsMZRangeCheckBox.setSelected(true);
				itsMZRangeFromDoubleField.setEnabled(true);
				itsMZRangeToDoubleField.setEnabled(true);
				itsMZRangeFromDoubleField.setText(itsMSDataSearchParameters.getMinimumMZRangeValue() + "");
				itsMZRangeToDoubleField.setText(itsMSDataSearchParameters.getMaximumMZRangeValue() + "");
			}
			
			// Every adduct box is unchecked first, so a loaded template does not keep marks left
			// by earlier parameters.
			for (int j = 0; j < itsPositiveModeList.size(); j++) {
				JCheckBox aCBox = (JCheckBox)(itsPositiveModeCheckBoxList.getModel().getElementAt(j));
				aCBox.setSelected(false);
			}
							
			for (int j = 0; j < itsNegativeModeList.size(); j++) {
				JCheckBox aCBox = (JCheckBox)(itsNegativeModeCheckBoxList.getModel().getElementAt(j));
				aCBox.setSelected(false);
			}
			
			// Saved adducts are matched by the full check-box text, brackets included. If the
			// positive list is not enabled, every saved adduct is matched against the negative
			// list.
			if (itsMSDataSearchParameters.getAdductList() != null) {
				
				for (int i = 0; i < itsMSDataSearchParameters.getAdductList().size(); i++) {
				
					String aData = (String)itsMSDataSearchParameters.getAdductList().get(i);
					
					if (itsPositiveModeCheckBoxList.isEnabled()) {
						for (int j = 0; j < itsPositiveModeList.size(); j++) {
							JCheckBox aCBox = (JCheckBox)(itsPositiveModeCheckBoxList.getModel().getElementAt(j));
						
							if (aCBox.getText().equals(aData)) {
								aCBox.setSelected(true);
							}
						}
					} else {
						for (int j = 0; j < itsNegativeModeList.size(); j++) {
							JCheckBox aCBox = (JCheckBox)(itsNegativeModeCheckBoxList.getModel().getElementAt(j));
						
							if (aCBox.getText().equals(aData)) {
								aCBox.setSelected(true);
							}
						}
					}
				}	
			} 
			
			// A null map keeps the initial state with everything checked. A non-null map first
			// unchecks every category, which makes the listener disable and uncheck their classes,
			// and then unchecks every class.
			if (itsMSDataSearchParameters.getCategoryClassMap() != null) {
				
				for (int j = 0; j < itsCategoryObjArray.length; j++) {
					JCheckBox aCategoryCheckBox = (JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(j));
					aCategoryCheckBox.setSelected(false);
				}
				
				for (int j = 0; j < itsClassObjArray.length; j++) {
					JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(j));
					aClassCheckBox.setSelected(false);
				}
				
				
				// For each saved category, its box is checked by name. The listener then enables
				// that category's classes without checking them, since isParamSet is false. Each
				// saved class name is then checked by comparing getName with every class box.
				if (itsMSDataSearchParameters.getCategoryClassMap().size() > 0) {
					
					Map aSelectedCategoryClassMap = itsMSDataSearchParameters.getCategoryClassMap();
					Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();
					
					for (int i = 0; i < aSelectedCategoryClassMap.size(); i++) {
						List aTempClassList = (List)aSelectedCategoryClassMap.get(aSelectedCategoryName[i]);
						
						for (int j = 0; j < itsCategoryObjArray.length; j++) {
							JCheckBox aCategoryCheckBox = (JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(j));
							
							if (aCategoryCheckBox.getName().equals(aSelectedCategoryName[i])) {
								aCategoryCheckBox.setSelected(true);
							}
						}
						
						for (int k = 0; k < aTempClassList.size(); k++) {
							
							for (int j = 0; j < itsClassObjArray.length; j++) {
								JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(j));
								
								if (aClassCheckBox.getName().equals(aTempClassList.get(k))) {
									aClassCheckBox.setSelected(true);
								}
							}
						}
					}
				}
			}
			
			// Only LCMS data restores the specified-ion box; for profile data the box keeps its
			// initial state.
			if (itsIsLCMSData) {
				itsSearchSpecifiedIonCheckBx.setSelected(itsMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch());
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}	
		// Set even after an exception, so later clicks on a category check all of its classes.
		isParamSet = true;
	}
//-----------------------------------setParameters() ends--------------------------

//-----------------------------------setLayout()-----------------------------------
	/**
	 * This method lays out all of the swing components of the MSDataSearchDlg 
	 * window. 
	 */
	protected void setLayout() {
//		creating a Jpanel aTemplateNameMZRangePanel with a grid layout
		JPanel aTemplateNameMZRangePanel = new JPanel(new GridLayout(1,2));
//		creating a Jpanel aTemplateChkBoxPanel with a border layout
		JPanel aTemplateChkBoxPanel = new JPanel(new BorderLayout());
		//added templateNameChkBx to the checkbox panel
		aTemplateChkBoxPanel.add(itsTemplateNameChkBx);
		
		// Top row: the template box and combo fill the left half, and the m/z box with its two
		// bounds fills the right half. Each half is split in two by its own 1x2 grid.
		JPanel aTemplateNameComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		//added templateNameComboBx to the combo box panel
		aTemplateNameComboBoxPanel.add(itsTemplateNameComboBx);
		
		JPanel aTempPanel = new JPanel(new GridLayout(1,2));
		//added check box panel and combo box panel to the main temp paanel
		aTempPanel.add(aTemplateChkBoxPanel);
		aTempPanel.add(aTemplateNameComboBoxPanel);
		//main content of the template name panel (left hand) is added
		aTemplateNameMZRangePanel.add(aTempPanel);
		
		/*creating the right hand main i.e. the parent jpanel aMZRangeLabelPanel of the 
		parent panel aTemplateNameMZRangePanel */
		JPanel aMZRangeLabelPanel = new JPanel(new BorderLayout());
		aMZRangeLabelPanel.add(itsMZRangeCheckBox);
		
		JPanel aMZRangeTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMZRangeTextFieldPanel.add(itsMZRangeFromDoubleField);
		aMZRangeTextFieldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aMZRangeTextFieldPanel.add(itsMZRangeToDoubleField);
		//added all the text field panel to the top part of the right hand jpanel aMZRangeTextFieldPanel of the parent panel
		aTempPanel = new JPanel(new GridLayout(1,2));
		aTempPanel.add(aMZRangeLabelPanel);
		aTempPanel.add(aMZRangeTextFieldPanel);
		//right hand side of the Template name and Mass range panel is completed
		aTemplateNameMZRangePanel.add(aTempPanel);

	// created a labelPanel getting the itsErrorToleranceLabel
		JPanel aErrTolLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrTolLblPanel.add(itsErrorToleranceLabel);
		
	// Creating a Panel for Error Tolerance Radio button and TextField
		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel(new GridLayout(1, 2));
		
		// Creating a Panel to add Error tolerance RadioButton
			JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// Radio buttons appear as DA, MDA, PPM, the same order as in the error tolerance
			// button group.
			aPanel.add(itsDARadioButton);
			aPanel.add(itsMDARadioButton);
			aPanel.add(itsPPMRadioButton);
			
		aErrTolRadioBtnTxtFieldPanel.add(aPanel);
	
		// Creating a Panel to add error tolerance textField
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsErrorToleranceTextField);
		
		aErrTolRadioBtnTxtFieldPanel.add(aPanel);
//      creating aErrTolPanel to add labelPanel and aErrTolRadioBtnTxtFieldPanel over it        
		JPanel aErrTolPanel = new JPanel();
		// The label sits above the row that holds the radio buttons and the field, stacked by
		// BoxLayout.
		aErrTolPanel.setLayout(new BoxLayout(aErrTolPanel, BoxLayout.Y_AXIS));
		aErrTolPanel.add(aErrTolLblPanel);
		aErrTolPanel.add(aErrTolRadioBtnTxtFieldPanel);
//  	end here
		
	// created a labelPanel for threshold intensity label

		JPanel aThresholdIntensityPanel =  new JPanel(new FlowLayout(FlowLayout.LEFT));
		aThresholdIntensityPanel.add(itsThresholdIntensityLabel);

		// Creating a Panel for Threshold Intensity RadioButton and TextField
				JPanel aThresholdRadioBtnTxtFieldPanel = new JPanel(new GridLayout(1, 2));
				
				// Creating a Panel to add Threshold Intensity RadioButton
					aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
					aPanel.add(itsRelativeRadioButton);
					aPanel.add(itsValueRadioButton);
					
				aThresholdRadioBtnTxtFieldPanel.add(aPanel);
			
				// Creating a Panel to add threshold intensity textField and percentage sign
					aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
					aPanel.add(itsThresholdIntensityTextField);
					aPanel.add(itsPercentageSignLabel);
					
				aThresholdRadioBtnTxtFieldPanel.add(aPanel);	
		//  creating aThresholdPanel to add labelPanel and aThresholdRadioBtnTxtFieldPanel over it        
			JPanel aThresholdPanel = new JPanel();
			aThresholdPanel.setLayout(new BoxLayout(aThresholdPanel, BoxLayout.Y_AXIS));
			aThresholdPanel.add(aThresholdIntensityPanel);
			aThresholdPanel.add(aThresholdRadioBtnTxtFieldPanel);
	//  	end here
		
		JPanel aErrorToleranceThresholdIntensityPanel = new JPanel(new GridLayout(1, 2));
		// Error tolerance and threshold share one row as equal halves.
		aErrorToleranceThresholdIntensityPanel.add(aErrTolPanel);
		aErrorToleranceThresholdIntensityPanel.add(aThresholdPanel);
		
		// Built for every client but added to the main panel only for SLEE clients without LCMS
		// data, the same condition under which its fields exist.
		JPanel aRetentionDriftTimeTolerancePanel = new JPanel(new GridLayout(1, 2));
		if (itsIsSLEEClient && !itsIsLCMSData) {
			JPanel aRetentionTimePanel = new JPanel(new GridLayout(1, 2));
			aTempPanel = new JPanel(new BorderLayout());
			aTempPanel.add(itsRetentionTimeCheckBox);
			aRetentionTimePanel.add(aTempPanel);
		
			aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel.add(itsRetentionTimeField);
			// Retention time is labelled in minutes; the drift time row has no unit label.
			aTempPanel.add(new JLabel("min"));
			aRetentionTimePanel.add(aTempPanel);
		
			JPanel aDriftTimePanel = new JPanel(new GridLayout(1, 2));
			aTempPanel = new JPanel(new BorderLayout());
			aTempPanel.add(itsDriftTimeCheckBox);
			aDriftTimePanel.add(aTempPanel);

			aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));	
			aTempPanel.add(itsDriftTimeField);
			aDriftTimePanel.add(aTempPanel);

			aRetentionDriftTimeTolerancePanel.add(aRetentionTimePanel);
			aRetentionDriftTimeTolerancePanel.add(aDriftTimePanel);
		}
		
		// The polarity label and combo fill the left half of their row, and an empty panel holds
		// the right half.
		JPanel aPolarityPanel = new JPanel(new GridLayout(1, 2));
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPolarityLabel);
		aPolarityPanel.add(aTempPanel);
					
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPolarityComboBox);
		aPolarityPanel.add(aTempPanel);
		
		//associate polarity panel to the to the parent panel
		JPanel aPolarityComboBoxPanel = new JPanel(new GridLayout(1, 2));
		
		aPolarityComboBoxPanel.add(aPolarityPanel);
		aPolarityComboBoxPanel.add(new JPanel());
		
//		creating the Jpanel aModeCategoryClassLblPanel to contain the mode, category and class labels 
		JPanel aModeCategoryClassLblPanel = new JPanel(new GridLayout(1, 4));
		
		// Four label columns sit over the four scroll panes of the next row: positive adducts,
		// negative adducts, categories, classes.
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPositiveModeLabel);
		aModeCategoryClassLblPanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsNegativeModeLabel);
		aModeCategoryClassLblPanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsCategoryLabel);
		aModeCategoryClassLblPanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsClassLabel);
		aModeCategoryClassLblPanel.add(aTempPanel);
		
//		creating the Jpanel aModCategoryClassScrollPanePanel to help add the check boxes of positve compounds,penegative compounds and category,class panels
		JPanel aModCategoryClassScrollPanePanel = new JPanel(new GridLayout(1, 4));
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPosModCheckBoxListScrollPane);
		aModCategoryClassScrollPanePanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsNegModCheckBoxListScrollPane);
		aModCategoryClassScrollPanePanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsCategoryCheckBoxListScrollPane);
		aModCategoryClassScrollPanePanel.add(aTempPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsClassCheckBoxListScrollPane);
		aModCategoryClassScrollPanePanel.add(aTempPanel);
		
		// The select/clear button sits at the east edge. The specified-ion box and info button go
		// on the west only for profile or LCMS data, the only cases in which they were created.
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aTempPanel.add(itsClassCheckBoxListSelectClearAllButton);
		
		JPanel aSpecifiedIonChkBxIButtonSelUnselBtnPanel = new JPanel(new BorderLayout());
		aSpecifiedIonChkBxIButtonSelUnselBtnPanel.add(aTempPanel, BorderLayout.EAST);
		
		if (aIsAgilentProfile || itsIsLCMSData) {
			aTempPanel = new JPanel();
			aTempPanel.setLayout(new BoxLayout(aTempPanel, BoxLayout.X_AXIS));
			aTempPanel.add(itsSearchSpecifiedIonCheckBx);
			aTempPanel.add(itsIButton);
			aSpecifiedIonChkBxIButtonSelUnselBtnPanel.add(aTempPanel, BorderLayout.WEST);
		}
		//creating a titled border
		TitledBorder aTitle = 
			BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), 
												MenuBundle.getValue("MS_SRCH_PARAM"));
		aTitle.setTitleJustification(TitledBorder.LEFT);
//		creating the main panel to hold all the sub panels i.e. paramters of MS Search Dialog 
		JPanel aMainPanel = new JPanel();
		// Rows stack top to bottom in the order they are added; the button panel goes below the
		// titled main panel in the content pane.
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.setBorder(aTitle);
		aMainPanel.add(aTemplateNameMZRangePanel);
		aMainPanel.add(aErrorToleranceThresholdIntensityPanel);
		if (itsIsSLEEClient && !itsIsLCMSData) {
			aMainPanel.add(aRetentionDriftTimeTolerancePanel);
		}
		aMainPanel.add(aPolarityComboBoxPanel);
		aMainPanel.add(aModeCategoryClassLblPanel);
		aMainPanel.add(aModCategoryClassScrollPanePanel);
		aMainPanel.add(aSpecifiedIonChkBxIButtonSelUnselBtnPanel);
		
//		creating the contentpane and add the MainPanel into it
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		aContentPane.add(aMainPanel);
		// createButtonPanel must run after initializeComponents, because for SLEE clients it adds
		// the database button built there.
		aContentPane.add(createButtonPanel());
	}
//--------------------------------setLayout() ends------------------------------

//--------------------------------showDlg()-------------------------------------
	/**
	 * This method shows the search dialog and returns the option pressed by the user.
	 */
	public int showDlg() {
		
		// When the application is not activated, the polarity combo, the active adduct list and
		// every category and class box are locked, so Search uses the restored or default choices.
		if (!(itsParentFrame.getApp().isActivated())) {
			itsPolarityComboBox.setEnabled(false);
			
			// Only the list that setParameters left enabled needs disabling; the polarity listener
			// has already disabled the other.
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE"))) {
				itsNegativeModeCheckBoxList.setEnabled(false);
			} else if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				itsPositiveModeCheckBoxList.setEnabled(false);
			}
			
			for (int i = 0; i < itsCategoryObjArray.length; i++) {
				((JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(i))).setEnabled(false);
			}
			for (int i = 0; i < itsClassObjArray.length; i++) {
				((JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(i))).setEnabled(false);
			}
		}
		// The return value is whatever itsOption holds once setVisible returns. actions sets
		// OK_OPTION only after a successful Search.
		setVisible(true);
		return itsOption;
	}
//------------------------------showDlg() Ends----------------------------------

//------------------------------actions()---------------------------------------
	/**
	 * This method does checking and validation work and then  
	 * closes the MSDataSearchDlg window. 
	 */
	protected void actions(ActionEvent theEvent) {
		
		// Matches the database button's command. Each press builds a new SelectDataBaseDlg and
		// keeps it so that setValues can read its database list.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("MS_SRCH_PARAM"))) {
			itsDbNameSelectDlg = new SelectDataBaseDlg(itsParentFrame);
		}
		
		// Search checks fields in a fixed order, shows one error and returns at the first failure,
		// so setValues only runs once every check has passed.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL"))) {
			//validating the mass range values
			try {
			
				// The threshold maximum is reset from the mode before any check: the profile's
				// maximum intensity for Value, and the parameter object's threshold maximum for
				// Relative.
				if (itsValueRadioButton.isSelected()) {
					itsThresholdIntensityTextField.setMaximumValue(itsMaxIntensityValue);
				} else {
					itsThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValueMax());
				}
				
				if (itsMZRangeCheckBox.isSelected()) {
					// An empty field or one holding only the DOT string counts as no value. The
					// field is cleared and gets focus.
					if (itsMZRangeFromDoubleField.getText().trim().equals("") || 
							itsMZRangeFromDoubleField.getText().trim().equals(MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame,
												MSGBundle.getValue("ENTER_MBYZ_MSG"), 
												PApplication.APP_TITLE,
												JOptionPane.ERROR_MESSAGE);
						itsMZRangeFromDoubleField.setText("");
						itsMZRangeFromDoubleField.grabFocus();
						return;
					}
					
					if (itsMZRangeToDoubleField.getText().trim().equals("") || 
							itsMZRangeToDoubleField.getText().trim().equals(MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame,
												MSGBundle.getValue("ENTER_MBYZ_MSG"), 
												PApplication.APP_TITLE,
												JOptionPane.ERROR_MESSAGE);
						itsMZRangeToDoubleField.setText("");
						itsMZRangeToDoubleField.grabFocus();
						return;
					}
					
					// Each bound must lie inside the profile's m/z range. With DecimalFormat
					// 0.0###, a range of 100 to 1234.56789 appears in the message as 100.0 and
					// 1234.5679.
					if (Double.parseDouble(itsMZRangeFromDoubleField.getText()) < itsProfileMinMZValue ||
							((Double.parseDouble(itsMZRangeFromDoubleField.getText()) > itsProfileMaxMZValue))) {			
						DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
						JOptionPane.showMessageDialog(itsParentFrame,
													MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " +
													aDecimalFormat.format(itsProfileMinMZValue) + 
													MSGBundle.getValue("AND") + 
													aDecimalFormat.format(itsProfileMaxMZValue) + ".",
													PApplication.APP_TITLE,
													JOptionPane.ERROR_MESSAGE);
						itsMZRangeFromDoubleField.grabFocus();
						aDecimalFormat = null;
						return;			
					}
					if (Double.parseDouble(itsMZRangeToDoubleField.getText()) < itsProfileMinMZValue ||
							((Double.parseDouble(itsMZRangeToDoubleField.getText()) > itsProfileMaxMZValue))) {			
						DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
						JOptionPane.showMessageDialog(itsParentFrame,
													MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " +
													aDecimalFormat.format(itsProfileMinMZValue) + 
													MSGBundle.getValue("AND") + 
													aDecimalFormat.format(itsProfileMaxMZValue) + ".",
													PApplication.APP_TITLE,
													JOptionPane.ERROR_MESSAGE);
						itsMZRangeToDoubleField.grabFocus();
						aDecimalFormat = null;
						return;			
					}
					
				}
			} catch (Exception theException) {
				// Any exception in the threshold and m/z block, such as text that does not parse,
				// is printed, and checking goes on with the error tolerance.
				theException.printStackTrace();
			}
			
			//Error tolerance value must be filled
			if (itsErrorToleranceTextField.getText().trim().equals("") || 
					itsErrorToleranceTextField.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame,
												MSGBundle.getValue("SELECT_ERROR_TOLERANCE"), 
												PApplication.APP_TITLE,
												JOptionPane.ERROR_MESSAGE);
				itsErrorToleranceTextField.setText("");
				itsErrorToleranceTextField.grabFocus(); 
				return;
			}
				
			// A false result from FloatField.validateText stops Search without any message from
			// this class.
			if (!itsErrorToleranceTextField.validateText()) {
				return;
			}
			
			// A blank threshold is accepted, and setValues later stores it as 0. A threshold that
			// is not blank must pass FloatField checks against the maximum set above.
			if ((!(itsThresholdIntensityTextField.getText().trim().equals("")))) {
				if (!itsThresholdIntensityTextField.validateText()) {
					itsThresholdIntensityTextField.grabFocus(); 
					return;
				}
			}
			
			//checking that a polarity is selected
			if (itsPolarityComboBox.getSelectedIndex() == 0) {
				// Index 0 of the polarity combo counts as no polarity chosen.
				JOptionPane.showMessageDialog(itsParentFrame,
												MSGBundle.getValue("SELECT_POLARITY"), 
												PApplication.APP_TITLE,
												JOptionPane.ERROR_MESSAGE);
				itsPolarityComboBox.grabFocus(); 
				return;
			}
			
			// Each checked tolerance needs a value inside the parameter object's minimum and
			// maximum. With the pattern #.####, a bound of 0.5 appears as .5 and 2.0 as 2.
			if (itsIsSLEEClient && !itsIsLCMSData) {
				if (itsRetentionTimeCheckBox.isSelected()) {
					if (itsRetentionTimeField.getText().trim().equals("") ||
							itsRetentionTimeField.getText().trim().equals(MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame,
												MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"), 
												PApplication.APP_TITLE,
												JOptionPane.ERROR_MESSAGE);
						itsRetentionTimeField.setText("");
						itsRetentionTimeField.grabFocus();
						return;
					}
					if (Double.parseDouble(itsRetentionTimeField.getText()) < itsMSDataSearchParameters.getMinimumRetentionTimeTolerance() ||
							((Double.parseDouble(itsRetentionTimeField.getText()) > itsMSDataSearchParameters.getMaximumRetentionTimeTolerance()))) {			
						DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
						JOptionPane.showMessageDialog(itsParentFrame,
													MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " +
													aDecimalFormat.format(itsMSDataSearchParameters.getMinimumRetentionTimeTolerance()) + 
													MSGBundle.getValue("AND") + 
													aDecimalFormat.format(itsMSDataSearchParameters.getMaximumRetentionTimeTolerance()) + ".",
													PApplication.APP_TITLE,
													JOptionPane.ERROR_MESSAGE);
						itsRetentionTimeField.setText("");
						itsRetentionTimeField.grabFocus();
						aDecimalFormat = null;
						return;			
					}
				}

				if (itsDriftTimeCheckBox.isSelected()) {
					if (itsDriftTimeField.getText().trim().equals("") || 
							itsDriftTimeField.getText().trim().equals(MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame,
												MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"), 
												PApplication.APP_TITLE,
												JOptionPane.ERROR_MESSAGE);
						itsDriftTimeField.setText("");
						itsDriftTimeField.grabFocus();
						return;
					}
					if (Double.parseDouble(itsDriftTimeField.getText()) < itsMSDataSearchParameters.getMinimumDriftTimeTolerance() ||
							((Double.parseDouble(itsDriftTimeField.getText()) > itsMSDataSearchParameters.getMaximumDriftTimeTolerance()))) {			
						DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
						JOptionPane.showMessageDialog(itsParentFrame,
													MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " +
													aDecimalFormat.format(itsMSDataSearchParameters.getMinimumDriftTimeTolerance()) + 
													MSGBundle.getValue("AND") + 
													aDecimalFormat.format(itsMSDataSearchParameters.getMaximumDriftTimeTolerance()) + ".",
													PApplication.APP_TITLE,
													JOptionPane.ERROR_MESSAGE);
						itsDriftTimeField.setText("");
						itsDriftTimeField.grabFocus();
						aDecimalFormat = null;
						return;			
					}
				}
				
			}
			
			// When the specified-ion box is unchecked and the file has a recorded polarity, the
			// chosen polarity must equal it. The error names the box to check for the current data
			// type.
			if (aIsAgilentProfile) {
				if (!itsSearchSpecifiedIonCheckBx.isSelected() && !itsAgilentCEFProfilePolarity.equals("")) {
					if (!itsAgilentCEFProfilePolarity.equals(itsPolarityComboBox.getSelectedItem().toString())) {
						JOptionPane.showMessageDialog(itsParentFrame,
														MSGBundle.getValue("TO_PERFORM_SEARCH_PLEASE_CHECK_MSG") + " \"" + 
														MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\".", 
														PApplication.APP_TITLE,
														JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			} else if (itsIsLCMSData) {
				if (!itsSearchSpecifiedIonCheckBx.isSelected() && !itsAgilentCEFProfilePolarity.equals("")) {
					if (!itsAgilentCEFProfilePolarity.equals(itsPolarityComboBox.getSelectedItem().toString())) {
						JOptionPane.showMessageDialog(itsParentFrame,
														MSGBundle.getValue("TO_PERFORM_SEARCH_PLEASE_CHECK_MSG") + " \"" + 
														MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH") + "\".", 
														PApplication.APP_TITLE,
														JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}

			// The chosen polarity must have at least one checked adduct.
			if (!modeListItemSelected(itsPolarityComboBox.getSelectedItem().toString())) {
				JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue("SELECT_LIST_VALUE"), 
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				// Categories are walked in model order. For each checked category, its class
				// positions come from itsCategoryClassIndexMap and the names of its checked
				// classes are collected. A checked category with no checked class stops Search
				// with an error.
				itsSelectedCategoryClassMap = new LinkedHashMap();
				List aTempSelectedCheckBoxList = new ArrayList();
				
				//Creating a HashMap of selected category and classes
				for (int i = 0; i < itsCategoryClassMap.size(); i++) {
					
					JCheckBox aCategoryCheckBox = (JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(i));
					
					if (aCategoryCheckBox.isSelected()) {
						List aTempIndexList = (List)itsCategoryClassIndexMap.get(aCategoryCheckBox.getName());
						
						//Creating a list of selected class is any are selected
						for (int j = 0; j < aTempIndexList.size(); j++) {
							int aIndex = ((Integer)aTempIndexList.get(j)).intValue();
							
							JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(aIndex));
							
							if (aClassCheckBox.isSelected()) {
								aTempSelectedCheckBoxList.add(aClassCheckBox.getName());
							}
						}
						
						if (aTempSelectedCheckBoxList.size() == 0) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("SELECT_LIPID_CLASS"), 
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						} else {
							itsSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedCheckBoxList);
							// A new list is started for the next category, because the map now
							// holds the previous one.
							aTempSelectedCheckBoxList = new ArrayList();
						}
					}
				}
				
				// At least one category must be checked. The map is stored before setValues runs,
				// so isTemplateAndDlgParamSame compares against the new selection.
				if (itsSelectedCategoryClassMap.size() == 0) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("SELECT_LIPID_CATEGORY"), 
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					itsMSDataSearchParameters.setCategoryClassMap(itsSelectedCategoryClassMap);
				}

			} 
// 			set the various values in the search params object
			if (setValues()) {
				itsOption = JOptionPane.OK_OPTION;
				dispose();
			}
		}
		
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}
//-----------------------------------actions() ends----------------------------------

//----------------------------------setValues()---------------------------
	/**
	 * This method store the user defined values in the 
	 * MS search param object.
	 */
	private boolean setValues() {
		
		try {
			
			// The database list is replaced only when the database dialog was opened and returned
			// a non-empty list; otherwise the existing list stays.
			if (itsIsSLEEClient && itsDbNameSelectDlg != null) {
				if (itsDbNameSelectDlg.getDBNameList().size() > 0) {
					itsMSDataSearchParameters.setDatabaseNamesList(itsDbNameSelectDlg.getDBNameList());
				}
			}
			
			// A checked tolerance stores the constructor's parameter type as its type, together
			// with the field value. An unchecked one stores type 0, which setParameters reads as
			// off.
			if (itsIsSLEEClient && !itsIsLCMSData) {
				if (itsRetentionTimeCheckBox.isSelected()) {
					itsMSDataSearchParameters.setRTParamType(itsRTParamValue);
					itsMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeField.getValue());
				} else {
					itsMSDataSearchParameters.setRTParamType(0);
				}
				
				if (itsDriftTimeCheckBox.isSelected()) {
					itsMSDataSearchParameters.setDTParamType(itsDTParamValue);
					itsMSDataSearchParameters.setDriftTimeValue(itsDriftTimeField.getValue());
				} else {
					itsMSDataSearchParameters.setDTParamType(0);
				}
			}
			itsMSDataSearchParameters.setErrorTolerance(itsErrorToleranceTextField.getValue());
			
			// A blank threshold is saved as 0; any other text is parsed as a float.
			if (itsThresholdIntensityTextField.getText().equals("")) { 
				itsMSDataSearchParameters.setThresholdValue((float)0);
			} else {
				itsMSDataSearchParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
			}
			
			itsMSDataSearchParameters.setPolarity((String)itsPolarityComboBox.getSelectedItem());
			
			// Adducts come from the positive list when the polarity is POSITIVE and from the
			// negative list for any other value, using the bracketed check-box text.
			List aIONValueList = new ArrayList();
			
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				
				for (int i = 0; i < itsPositiveModeList.size(); i++) {
					JCheckBox aCheckBox = (JCheckBox)(itsPositiveModeCheckBoxList.getModel().getElementAt(i));
					
					if (aCheckBox.isSelected()) {
						aIONValueList.add(aCheckBox.getText());
					}
					
				}
				
			} else {
				
				for (int i = 0; i < itsNegativeModeList.size(); i++) {
					JCheckBox aCheckBox = (JCheckBox)(itsNegativeModeCheckBoxList.getModel().getElementAt(i));
				
					if (aCheckBox.isSelected()) {
						aIONValueList.add(aCheckBox.getText());
					}
				}
			}
			
			itsMSDataSearchParameters.setAdductList(aIONValueList);
			
			if (itsRelativeRadioButton.isSelected()) {
				itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
			} else {
				itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
			}
			
			if (itsDARadioButton.isSelected()) {
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
			} else if (itsMDARadioButton.isSelected()) {
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
			} else {
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
			}
			
			itsMSDataSearchParameters.setIsMZRangeToBeCheck(itsMZRangeCheckBox.isSelected());
			
			double aFromValue = 0.0;
			double aToValue = 0.0;
			// With the box unchecked, both bounds are stored as 0. With it checked, the bounds are
			// put in order by an arithmetic swap: from 500 and to 200 give from 300, then to 500,
			// then from 200.
			if (itsMZRangeCheckBox.isSelected()) {
				
				aFromValue = new Double(itsMZRangeFromDoubleField.getText()).doubleValue();
				aToValue = new Double(itsMZRangeToDoubleField.getText()).doubleValue();
				
				// swapping the values so that the from value is the smaller one
				if (aFromValue > aToValue) {
					
					aFromValue = aFromValue - aToValue;
					aToValue = aFromValue + aToValue;
					aFromValue = aToValue - aFromValue;
				}
				
				itsMSDataSearchParameters.setMinimumMZRangeValue(aFromValue);
				itsMSDataSearchParameters.setMaximumMZRangeValue(aToValue);
				
			} else {
				itsMSDataSearchParameters.setMinimumMZRangeValue(aFromValue);
				itsMSDataSearchParameters.setMaximumMZRangeValue(aToValue);
			}
			
			// Only profile or LCMS data can turn on specified-ion search; every other file type
			// stores false.
			if (aIsAgilentProfile || itsIsLCMSData) {
				itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsSearchSpecifiedIonCheckBx.isSelected());
			} else {
				itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(false);
			}
		} catch (Exception theEx) {
			// An exception part way leaves the earlier values written and the rest unchanged, and
			// the template step below still runs.
			theEx.printStackTrace();
		}
		
		// The template name is kept only when the template box is checked, a real entry is
		// selected and the saved file still matches the values just written; every other case
		// stores an empty name.
		if (itsTemplateNameChkBx.isSelected()) {
			if (itsTemplateNameComboBx.getSelectedIndex() > 0) {
				
				if (isTemplateAndDlgParamSame()) {
					itsMSDataSearchParameters.setTemplateName((String)itsTemplateNameComboBx.getSelectedItem());
				} else {
					itsMSDataSearchParameters.setTemplateName("");
				}
				
			} else {
				itsMSDataSearchParameters.setTemplateName("");
			}
		} else {
			itsMSDataSearchParameters.setTemplateName("");
		}
		
			// Every path returns true, so actions closes the dialog whenever it reaches setValues.
			return true;
	}
//---------------------------------------------------------------------
	
	
	/**
	 * This method checks whether at least one item of the mode list
	 * belonging to the given polarity is selected or not. 
	 */
	protected boolean modeListItemSelected(String theStr) {
		// Returns at the first checked box. A polarity that is neither NEGATIVE nor POSITIVE
		// returns false.
		boolean isModeListItemSelected = false;
		
		if (theStr.equals(MenuBundle.getValue("NEGATIVE"))) {
			
			for (int i = 0; i < itsNegativeModeList.size(); i++) {
				JCheckBox aCBox = (JCheckBox)(itsNegativeModeCheckBoxList.getModel().getElementAt(i));
				
				if (aCBox.isSelected()) {
					isModeListItemSelected = true;
					return isModeListItemSelected;
				}
			}
		} else if (theStr.equals(MenuBundle.getValue("POSITIVE"))) {
			
			for (int i = 0; i < itsPositiveModeList.size(); i++) {
				JCheckBox aCBox = (JCheckBox)(itsPositiveModeCheckBoxList.getModel().getElementAt(i));
				
				if (aCBox.isSelected()) {
					isModeListItemSelected = true;
					return isModeListItemSelected;
				}
			}
		}
		return isModeListItemSelected;
	}
	
	/**
	 * This method creates the panels for all the buttons. 
	 */
	private JPanel createButtonPanel() {
		// OK, Cancel and Help sit on the east side; SLEE clients also get the database button on
		// the west.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		
		TKFldMouseListener aMouseListener = new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);
		
		JPanel aBtnPanel = new JPanel(new BorderLayout());
		JPanel aSelectDbPanel = null;
		if (itsIsSLEEClient) {
			aSelectDbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aSelectDbPanel.add(itsDBSelectButton);
			aBtnPanel.add(aSelectDbPanel, BorderLayout.WEST);
		}
		
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
		return aBtnPanel;
	}
	
	/**
	 * This method returns the MS Search Parameters object for user 
	 * defined values.
	 */
	public MSDataSearchParameters getSearchParams() {
		// Returns the edited object itself. That is the caller's object, unless a template was
		// loaded, in which case it is the deserialized one.
		return itsMSDataSearchParameters;
	}	
	
	/**
	 * This method gets the information of lipid category and classes.
	 */
	public void getCategoryClassInformation() {
	
		// These empty maps are replaced by the parser's maps below.
		itsCategoryClassMap = new LinkedHashMap();
		itsCategoryClassIndexMap = new LinkedHashMap();
		
		CategoryClassXMLParser aCategoryClassXMLParser = new CategoryClassXMLParser();
		
		// getting the Category Class File path
		String aCategoryClassFileName = System.getProperty("user.dir") + 
										System.getProperty("file.separator") + 
										MenuBundle.getValue("DATA_FILES_FOLDER") + 
										System.getProperty("file.separator") + 
										FileBundle.getValue("CATEGORY_CLASS_FILE");
	
		// The file path is user.dir, then the DATA_FILES_FOLDER menu-bundle entry, then the
		// CATEGORY_CLASS_FILE file-bundle entry.
		aCategoryClassXMLParser.executeParser(aCategoryClassFileName);
	
		itsCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();
		itsCategoryClassIndexMap = aCategoryClassXMLParser.getCategoryClassIndexMap();
		// The class count sizes itsClassObjArray and must equal the number of classes across all
		// categories.
		itsTotalNoOfClasses = aCategoryClassXMLParser.getNoOfClasses();
	}
		
	/**
	 * Renders the category and class check boxes of the lists.
	 */
	protected class CetegoryAndClassCheckBoxListRenderer extends JList
								implements ListCellRenderer {
								
		/**
		 * Empty border for rows other than the selected one; the selected row gets the
		 * look-and-feel focus border.
		 */
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		/**setting properties for the CheckBoxList
		 *  This method is used to return a component that has been configured
	    * via the method. In this case, checkbox into the CheckBox itself.
		 * @param list - a JList passing through the renderer
		 * @param value - the value passed into the renderer
		 * @param index - the current index of the CheckBox in the list
		 * @param isSelected - true means the cell is actively selected
		 * @param cellHasFocus - true means the cell has focus.
		 */
		public Component getListCellRendererComponent(JList list, 
								Object value, int index, 
								boolean isSelected, 
								boolean cellHasFocus)
		{
			// The model element itself is returned as the painted component, so its check state,
			// enabled state and text are what the user sees. Colours follow the check mark and are
			// taken from this JList subclass's own selection colours, not from the list being
			// drawn.
			JCheckBox checkbox = (JCheckBox)value;
			checkbox.setBackground(checkbox.isSelected()?getSelectionBackground():getBackground());
			checkbox.setForeground(checkbox.isSelected()?getSelectionForeground():getForeground());
			
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			checkbox.setBorder(isSelected?UIManager.getBorder("List.focusCellHighlightBorder"):noFocusBorder);
			return checkbox;
			}
	}

//-----------------------------------------------------------------------------------------------
	/**
	 * Listener for the CategoryCheckBoxes
	 */
	private class CategoryCheckBoxAction implements ChangeListener {
		
		public void stateChanged(ChangeEvent e) {
			
			// Registered as a ChangeListener, so it runs on every change to the check box model,
			// such as rollover or press, and not only on checking. It only sets states, so
			// repeated runs give the same result.
			JCheckBox aTempCheckBox = (JCheckBox)(e.getSource());
			List aTempPositionList = new ArrayList();
			
			if (aTempCheckBox.isSelected()) {
				
				aTempPositionList = (List)itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				
				for (int i = 0; i < aTempPositionList.size(); i++) {
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(aIndex));
					aClassCheckBox.setEnabled(true);
					
					// During setParameters isParamSet is false, so restored categories enable
					// their classes without checking them.
					if (isParamSet) {
						aClassCheckBox.setSelected(true);
					}
				}
				
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
				
				// The select/clear button is enabled again only for an activated application.
				if (itsParentFrame.getApp().isActivated()) {
					itsClassCheckBoxListSelectClearAllButton.setEnabled(true);
				}
				} else {
					aTempPositionList = (List)itsCategoryClassIndexMap.get(aTempCheckBox.getName());
					
					for (int i = 0; i < aTempPositionList.size(); i++) {
						int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
						JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(aIndex));
						aClassCheckBox.setEnabled(false);
						
						if (aClassCheckBox.isSelected()) {
							aClassCheckBox.setSelected(false);
						}
					}
					
					itsClassCheckBoxList.revalidate();
					itsClassCheckBoxList.repaint();
					
					// Once no category is checked, the select/clear button is disabled and reset
					// to its clear label and mnemonic.
					boolean isAnyLipidCategoryCheckBoxChecked = false;
					
					for (int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++) {
						
						if (((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i)).isSelected()) {
							isAnyLipidCategoryCheckBoxChecked = true;
							break;
						}
					} 
					
					if (!isAnyLipidCategoryCheckBoxChecked) {
						itsClassCheckBoxListSelectClearAllButton.setEnabled(false);
						itsClassCheckBoxListSelectClearAllButton.setText(MenuBundle.getValue("CLEAR_SELECTION_LBL"));
						itsClassCheckBoxListSelectClearAllButton.setMnemonic('C');
					}
				}
		}	
	}
	
	/**
	 * Reads the MSDataSearchParameters data file using the ObjectInputStream.
	 * @param theFilePath - a String object of the template file path.
	 * @return aReadObject - an object read from the file specified by theFilePath.
	 **/
	private Object readObjectFromFile(String theFilePath) {
		try {
			// Any exception, such as a missing file, returns null; both callers treat null as an
			// unreadable template.
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject = aIn.readObject();
			aIn.close();
			return aReadObject;
			} catch(Exception theEx) {
				return null;
			}
	}

	/**
	 * Returns true only when the saved template matches the edited parameters in error tolerance
	 * unit and value, relative-threshold flag, threshold value, polarity, adduct list and
	 * category/class map. The m/z range, retention and drift times and the specified-ion flag are
	 * not compared.
	 */
	private boolean isTemplateAndDlgParamSame() {
	//getting the template name file path
		String aTemplateFolderPath = System.getProperty("user.dir") + 
												System.getProperty("file.separator") + 
												FileBundle.getValue("TEMPLATES_FOLDER");
		// Builds the same template file path as the template combo listener.
		String aMSSearchFolderPath = aTemplateFolderPath + 
														System.getProperty("file.separator") + 
														FileBundle.getValue("MSSEARCH_FOLDER");
		File aMSSearchFile =  new File(aMSSearchFolderPath);
		String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + 
											System.getProperty("file.separator") + 
											(String)itsTemplateNameComboBx.getSelectedItem() + 
											MenuBundle.getValue("DAT_EXTENTION");
								
		// readObjectFromFile returns null on any read failure. In that case the
		// template is treated as differing from the dialog parameters.
		MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
		if (aMSDataSearchParameters == null) {
			return false;
		}
		
		if (aMSDataSearchParameters.getErrorToleranceUnit().equals(itsMSDataSearchParameters.getErrorToleranceUnit())) {
			
			// Tolerance and threshold are compared by exact float inequality, and the adduct lists
			// by List.equals, where order counts.
			if (aMSDataSearchParameters.getErrorTolerance() != itsMSDataSearchParameters.getErrorTolerance()) {
				return false;
			} else {
				
				if (aMSDataSearchParameters.getIsThresholdRelativeIntensity() == 
					itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
				
					if (aMSDataSearchParameters.getThresholdValue() != itsMSDataSearchParameters.getThresholdValue()) {
						return false;
					} else {
						
						if (aMSDataSearchParameters.getPolarity().equals(itsMSDataSearchParameters.getPolarity())) {
							
							if (aMSDataSearchParameters.getAdductList().equals(itsMSDataSearchParameters.getAdductList())) {
							
								// Map.equals ignores key order but compares each class list with
								// List.equals, so class order counts.
								if (!itsMSDataSearchParameters.getCategoryClassMap().equals(aMSDataSearchParameters.getCategoryClassMap())) {
									return false;
								} else {
									return true;
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}
	
	// Listener for the error tolerance unit radio buttons DA/MDA/PPM
	class ErrorToleranceRadioButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent theActionEvent) {
			// The clicked button is found by comparing its text with the DA and PPM bundle
			// strings; any other text is treated as MDA.
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			try {
				if ((MenuBundle.getValue("DA")).equals(aRadioButton.getText())) {
					// Bounds are set before the value, so the value is applied against the new
					// unit's range. The stored tolerance is shown again only when switching back
					// to the stored unit; otherwise the unit's default is shown.
					itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
					itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
					
					if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))) {
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
					} else {
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_DA());
					}
					
				} else if ((MenuBundle.getValue("PPM")).equals(aRadioButton.getText())) {
					itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
					itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
						
					if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))) {
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
					} else {
						// When the PPM default equals 3, the field shows 5 instead; the MDA branch
						// below does the same with 500.
						if (itsMSDataSearchParameters.getErrorToleranceDefault_PPM() == 3) {
							itsErrorToleranceTextField.setValue(5);
						} else {
							itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_PPM());
						}
					}
				} else {
					itsErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
					itsErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
					
					if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))) {
						itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());
					} else {
						if (itsMSDataSearchParameters.getErrorToleranceDefault_MDA() == 3) {
							itsErrorToleranceTextField.setValue(500);
						} else {
							itsErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_MDA()); 
						}
					}
				}
				// Focus moves to the field so the new value can be edited at once.
				itsErrorToleranceTextField.grabFocus();
			} catch (TKOutOfRangeException theTKOutOfRangeException) {
				// Range errors from the field are printed; the field keeps whatever bounds and
				// value were applied before the failure.
				theTKOutOfRangeException.printStackTrace();	
			} catch (TKBadRangeException theTKBadRangeException) {
				theTKBadRangeException.printStackTrace();
			}
		}
	}
	

	// Undecorated popup explaining the specified ion based search
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg {
		/**
		 * Modal popup without decorations. With no title bar, a click on the close icon is the
		 * only close control it shows.
		 */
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
		
			// LCMS text is chosen first, profile text otherwise. Both quote the check-box label,
			// so the message names the box the user must check.
			if (itsIsLCMSData) {
				aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2") + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp\"" + 
										MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH") + "\"" + 
										MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			} else if (aIsAgilentProfile) {
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" + 
										MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\"" + 
										MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			}
			aMSGPanel.setBorder(BorderFactory.createEmptyBorder());
		
			// A JLabel that acts as a close button: a mouse click disposes the popup.
			JLabel aCloseBtn = new JLabel(new ImageIcon(getClass().getClassLoader().getResource("images/icon-close.gif")));
			aCloseBtn.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent theE) {
					dispose();
				}
			});
		
			JPanel aClosePanel = new JPanel(new BorderLayout());
			aClosePanel.add(aCloseBtn, BorderLayout.NORTH);
			aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);
		
			// One light colour is applied to the main, message and close panels so they share a
			// single background.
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
		 * No buttons send actions here; the popup closes only through the close icon.
		 */
		protected void actions(ActionEvent theE) { }
	}
}
