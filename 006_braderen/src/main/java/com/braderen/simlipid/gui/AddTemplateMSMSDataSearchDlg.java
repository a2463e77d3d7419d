/*
 * Builds and runs a dialog that creates a new MS/MS search template or edits an existing one. It
 * covers precursor-ion and MS/MS error tolerances with their units, a polarity with one ion mode,
 * and a set of lipid categories with chosen classes. The constructor must call
 * initializeComponents, then setParameters, then setLayout, because each step uses fields the
 * earlier one created. Values are read from the MSMSDataSearchParameters object the caller passes
 * in. They are written back only after actions validates an Add or Update press and setValues
 * succeeds. Category and class check boxes are linked through a map of class positions.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CategoryClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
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
	 * This Dialog is for Search Parameter Filter Dialog for SearchDialog It is
	 * used for Precursor Ion Error Tolerance, Error Tolerance,
	 * Polarity,PositiveIon Mode, Negative Ion Mode, Category And Class.
	 */
public class AddTemplateMSMSDataSearchDlg extends PAbstractDlg {
	
	/* Frame for dialog. */
	private TopFrame itsTopFrame;
	
	/* Label for error tolerance */
	private JLabel itsErrorToleranceLabel;
	
	/* Label for polarity */
	private JLabel itsPolarityLabel;
	
	/* Label for positive mode */
	private JLabel itsPositiveModeLabel;
	
	/* Label for negative mode */
	private JLabel itsNegativeModeLabel;
	
	/* Label for percentage sign */
	private JLabel itsPercentageSignLabel;

	/* Label for class */
	private JLabel itsClassLabel;
	
	/* Label for category */
	private JLabel itsCategoryLabel;
	
	/* Label for Precursor Ion Error Tolerance */
	private JLabel itsPrecursorIonErrTolLabel;
	
	/* Combo box for polarity, positive mode / negative mode. */
	private PComboBox itsPolarityComboBox;
	
	/* Radio button for selecting error tolerance unit Used to select DA as
	 * error tolerance unit. */
	private JRadioButton itsPrecursorIonDARadioBtn;
	
	/* Used to select PPM as error tolerance unit. */
	private JRadioButton itsPrecursorIonPPMRadioBtn;

	/* Used to select MDA as error tolerance unit. */
	private JRadioButton itsPrecursorIonMDARadioBtn;
	
	/* Radio button for selecting error tolerance unit Used to select DA as
	 * error tolerance unit. */
	private JRadioButton itsMSMSErrTolDARadioBtn;
	
	/* Used to select PPM as error tolerance unit. */
	private JRadioButton itsMSMSErrTolPPMRadioBtn;

	/* Used to select MDA as error tolerance unit. */
	private JRadioButton itsMSMSErrTolMDARadioBtn;
	
	/* Text field for fixed value of error tolerance. */
	private FloatField itsErrorToleranceTextField;
        
	/* Text field for Percurssor Ion Error Tolerance. */
	private FloatField itsPrecursorIonErrTolTxtFld;
	
	/* The LipidParamXMLParser object to get data*/
	private LipidParamXMLParser itsLipidParamXMLParser;
	
	/* It is used to store positive ion mode values. */
	private List itsPositiveModeList;
	
	/* It is used to store Negative ion mode values. */
	private List itsNegativeModeList;

	/* The width of the text box */
	private final int TXT_BOX_WIDTH = 100;
	
	/* The height of the text box */
	private final int TXT_BOX_HEIGHT = 20;
	
	/* The width of the ComboBox */
	private final int POLARITY_TXT_BOX_WIDTH = 101;
	
	/* The width of the Scroll Pane */
	private final int SCROLL_PANE_WIDTH = 150;
	
	/* The height of the Scroll Pane */
	private final int SCROLL_PANE_HEIGHT = 85;
	
	/**
	 * Preferred width of the percentage-sign label; it shares TXT_BOX_HEIGHT with the text fields.
	 */
	private final int PERCENTAGE_LABEL_WIDTH = 45;
	
	/**
	 * Scroll pane holding the negative ion-mode radio buttons; it is sized SCROLL_PANE_HEIGHT +
	 * 16, like the positive pane, so both columns line up.
	 */
	private JScrollPane itsNegModRadioButtonListScrollPane;
	
	/**
	 * Scroll pane holding the positive ion-mode radio buttons.
	 */
	private JScrollPane itsPosModRadioButtonListScrollPane;	
		
	/**
	 * List whose model elements are JRadioButtons, each labelled with a positive ion mode wrapped
	 * in the bracket strings. The stored positive mode value is compared against these labels and
	 * taken from them, so the brackets are part of the saved value.
	 */
	private JRadioButtonList itsPositiveModeRadioButtonList;	
	
	/**
	 * Negative counterpart of itsPositiveModeRadioButtonList; only the polarity listener enables
	 * it, when the combo box shows the negative entry.
	 */
	private JRadioButtonList itsNegativeModeRadioButtonList;
	
	/* used to set the data as an array to set in the JList */
	private Object[] itsClassObjArray;

	/* ListModel to contain the list of class */
	private JCheckBoxList itsClassCheckBoxList;	

	/**
	 * List whose model elements are one JCheckBox per offered category, each named by its category
	 * so that getName() can key into itsCategoryClassMap and itsCategoryClassIndexMap.
	 */
	private JCheckBoxList itsCategoryCheckBoxList;

	/**
	 * Scroll pane for the category list, SCROLL_PANE_HEIGHT + 48 high to match the class pane.
	 */
	private JScrollPane itsCategoryCheckBoxListScrollPane;

	/**
	 * Scroll pane for the class list.
	 */
	private JScrollPane itsClassCheckBoxListScrollPane;
	
	/* MSMSDataSearchParameters object contains values for MSMS Data Search Parameters. */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	
	/**
	 * Help file name passed to HelpDialog when the Help button is pressed.
	 */
	private String itsHelpIndex = "";
	
	/* Map to store category (name) and class (code) */
	private Map itsCategoryClassMap;

	/* Map to store category name and corrosponding class position on class JList */
	private Map itsCategoryClassIndexMap;

	/* boolean representing all parameter values set or not */
	private boolean isParamSet;

	/* Array of category name
	 */
	private Object[] itsCategoryObjArray;
	
	/* List to contain template names 
	 */
	private List itsTemplateNamesList;
	
	// label to store template name string
	private JLabel itsTemplateNameLabel;
	
	/**
	 * Template name entry. It is editable only when adding; when editing it is filled from the
	 * first entry of itsTemplateNamesList and disabled.
	 */
	private StringField itsTemplateNameStringField;
	
	/**
	 * True when the dialog adds a new template and false when it edits one. It decides the OK
	 * button text, the initial check box states, the name handling and which help page opens.
	 */
	private boolean itsIsAddTemplateAction;
	
	/**
	 * Separator used to build the category-class file path in getCategoryClassInformation.
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	* Constructor for AddTemplateMSMSDataSearchDlg It sets the super
	* class, the parent frame and dialog title. All GUI components are
	* initialized. The parameters for MSMSDataSearchParameters are set
	* and the GUI components are added to the dialog frame.
	* 
	* @param theTopFrame TopFrame object, represents the top frame of the program.
	* @param theTitle Represents the title of the dialog. 
	*/
	public AddTemplateMSMSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName, LipidParamXMLParser theLipidParamXMLParser, MSMSDataSearchParameters theMSMSDataSearchParameters, List theTemplateNamesList, boolean theIsAddTemplateAction, String theTitle) {
		// The order of the calls below matters: setParameters reads the components that
		// initializeComponents builds, setLayout places them, and pack sizes the dialog to their
		// preferred sizes.
		super(theTopFrame, theTitle);
		itsTopFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;	
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsTemplateNamesList = theTemplateNamesList;
		itsIsAddTemplateAction = theIsAddTemplateAction;
		initializeComponents();
		// isParamSet is still false during this call, so categories ticked here enable their
		// classes without ticking every one of them; see CategoryCheckBoxAction.
		setParameters();
		setLayout();
		pack();
	}

	/**
	* It initializes the GUI components found in the top and lower halves
	* of the dialog.
	*/
	public void initializeComponents() {
		// Runs the superclass set-up before any of this class's components are built; itsOkBtn,
		// which is relabelled below, is inherited rather than declared here.
		super.initializeComponents();
		
		itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");
		
		itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY") + ":");
		
		itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE") + ":");
		
		itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE") + ":");
		
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
	
		itsPercentageSignLabel.setPreferredSize(new Dimension(PERCENTAGE_LABEL_WIDTH, TXT_BOX_HEIGHT));		
		
		itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");		
		
		// Each precursor-ion unit button gets a listener that swaps the text field's range and
		// value to that unit on click; see PrecursorIonErrorToleranceRadioButtonActionListener.
		itsPrecursorIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsPrecursorIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsPrecursorIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		itsPrecursorIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsPrecursorIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		itsPrecursorIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsPrecursorIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		itsPrecursorIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		// Grouping makes the three precursor-ion units mutually exclusive, so exactly one is
		// selected once setParameters picks the stored unit.
		ButtonGroup aPrecursorButtonGroup = new ButtonGroup();		
		aPrecursorButtonGroup.add(itsPrecursorIonDARadioBtn);
		aPrecursorButtonGroup.add(itsPrecursorIonPPMRadioBtn);
		aPrecursorButtonGroup.add(itsPrecursorIonMDARadioBtn);
		
		// Same three units for the MS/MS tolerance, with their own mnemonics and their own group,
		// independent of the precursor-ion group.
		itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		
		itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		
		itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		
		ButtonGroup aButtonGroup = new ButtonGroup();		
		aButtonGroup.add(itsMSMSErrTolDARadioBtn);
		aButtonGroup.add(itsMSMSErrTolMDARadioBtn);
		aButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
		
		// Each tolerance field is created with the minimum, maximum and default of the unit
		// currently stored in the parameters, chosen by comparing that unit to the bundle strings.
		// Any unit other than DA or MDA falls through to PPM. For example, a stored unit equal to
		// the MDA string gives a field bounded by the MDA minimum and maximum.
		try {
			if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))) {
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA(), itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA(), itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA(), itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA(), 7);
			} else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))) {
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA(), itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA(), itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA(), itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA(), 7);
			} else {
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM(), itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM(), itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM(), itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM(), 7);
			}
			
			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			// The precursor-ion field is chosen the same way, from the stored precursor-ion unit.
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(), 7);
			} else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))) {
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(), 7);
			} else {
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(), 7);
			}
			
			itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));

		} catch(TKOutOfRangeException e1) {
			
		}
		
		// The button label differs between add and edit, but the action command set next is
		// ADD_LBL in both cases. That is the command actions tests, so Update runs the same
		// validation and save path.
		if(itsIsAddTemplateAction) {
			itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
		} else {
			itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));
		}
		itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));		
		
		String aPolarityArray[] = null;		
		String aChargeStateArray[] = null;

		List itsChargeStateIonList = itsLipidParamXMLParser.getChargeList();
		aChargeStateArray = new String[itsChargeStateIonList.size()];
		for(int i = 0; i < aChargeStateArray.length; i++) {
			aChargeStateArray[i] = (String)itsChargeStateIonList.get(i);
		}
		
		// Polarity entries come from the parameter XML in its order; actions treats entry 0 as no
		// polarity chosen.
		List aPolarityList = itsLipidParamXMLParser.getPolarityList();
		aPolarityArray = new String[aPolarityList.size()];
		for(int i = 0; i < aPolarityArray.length; i++) {
			aPolarityArray[i] = (String)aPolarityList.get(i);
		}
		
		// These lists fix the number of ion-mode buttons; later loops use their sizes as the
		// element count of the radio-button list models.
		itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();

		itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
		
		itsPolarityComboBox = new PComboBox(aPolarityArray);
		itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		
		// Switching polarity rearranges the ion-mode lists. The two ButtonGroups belong to this
		// single listener instance and live as long as the dialog, so buttons added on one event
		// stay grouped until a later event removes them.
		itsPolarityComboBox.addActionListener(new ActionListener() {
			ButtonGroup aNegGroup = new ButtonGroup();
			ButtonGroup aPosGroup = new ButtonGroup();
			public void actionPerformed(ActionEvent theActionEvent) {								
				JRadioButton aRadioButton;
				// Positive: enable the positive buttons and group them so only one can be on, then
				// empty the negative side. A selected button in a ButtonGroup cannot be turned off
				// with setSelected(false), so each negative button is removed from its group
				// before it is unticked.
				if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) {
					itsPositiveModeRadioButtonList.setEnabled(true);
					for (int i = 0; i < itsPositiveModeList.size(); i++) {
						aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
						aPosGroup.add(aRadioButton);
					}
					itsNegativeModeRadioButtonList.clearSelection();
					for (int i = 0; i < itsNegativeModeList.size(); i++) {
						aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
						aNegGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {							
							aRadioButton.setSelected(false);														
						}						
					}
					itsNegativeModeRadioButtonList.setEnabled(false);
				} else if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) {
					itsNegativeModeRadioButtonList.setEnabled(true);
					for (int i = 0; i < itsNegativeModeList.size(); i++) {
						aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
						aNegGroup.add(aRadioButton);
					}
					itsPositiveModeRadioButtonList.clearSelection();
					for (int i = 0; i < itsPositiveModeList.size(); i++) {
						aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
						aPosGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {							
							aRadioButton.setSelected(false);														
						}						
					}
					itsPositiveModeRadioButtonList.setEnabled(false);
				} else {
					itsPositiveModeRadioButtonList.clearSelection();
					itsNegativeModeRadioButtonList.clearSelection();
					for (int i = 0; i < itsPositiveModeList.size(); i++) {
						aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
						aPosGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {							
							aRadioButton.setSelected(false);														
						}						
					}
					for (int i = 0; i < itsNegativeModeList.size(); i++) {						
						aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
						aNegGroup.remove(aRadioButton);
						if (aRadioButton.isSelected()) {							
							aRadioButton.setSelected(false);														
						}						
					}
					itsPositiveModeRadioButtonList.setEnabled(false);
					itsNegativeModeRadioButtonList.setEnabled(false);
				}
			}
		});

		// Each label's mnemonic moves focus to the component the label is set for.
		itsPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_O);
		itsPolarityLabel.setLabelFor(itsPolarityComboBox);
		
		itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		
		itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_I);
		itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);

		// Each ion name is wrapped between the OPENING_BRKT and CLOSING_BRKT strings. The first
		// JRadioButton only supplies the raw text, and the one stored in the array carries the
		// bracketed label. For an ion name X, the list shows and later saves OPENING_BRKT + X +
		// CLOSING_BRKT.
		JRadioButton aTempRadioButton;
		Object[] aTempPosObjArray = new Object[itsPositiveModeList.size()];
		String aRadioButtonText;
		for (int i = 0; i < aTempPosObjArray.length; i++) {
			aTempRadioButton = new JRadioButton((String) itsPositiveModeList.get(i));
			aRadioButtonText = MenuBundle.getValue("OPENING_BRKT") + aTempRadioButton.getText() + MenuBundle.getValue("CLOSING_BRKT");
			aTempPosObjArray[i] = new JRadioButton(aRadioButtonText);
		}

		// The list starts disabled; only the polarity listener enables it.
		itsPositiveModeRadioButtonList = new JRadioButtonList();
		
		itsPosModRadioButtonListScrollPane = new JScrollPane(itsPositiveModeRadioButtonList);
		itsPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT+16));		

		itsPositiveModeRadioButtonList.setListData(aTempPosObjArray);
		
		itsPositiveModeRadioButtonList.setEnabled(false);
		
		// The negative ion buttons are built the same way, with bracketed labels.
		Object[] aTempNegObjArray = new Object[itsNegativeModeList.size()];
		for (int i = 0; i < aTempNegObjArray.length; i++) {
			aTempRadioButton = new JRadioButton((String) itsNegativeModeList.get(i));
			aRadioButtonText = MenuBundle.getValue("OPENING_BRKT") + aTempRadioButton.getText() + MenuBundle.getValue("CLOSING_BRKT");
			aTempNegObjArray[i] = new JRadioButton(aRadioButtonText);
		}
		
		itsNegativeModeRadioButtonList = new JRadioButtonList();

		itsNegModRadioButtonListScrollPane = new JScrollPane(itsNegativeModeRadioButtonList);
		itsNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT+16));

		itsNegativeModeRadioButtonList.setListData(aTempNegObjArray);
		
		itsNegativeModeRadioButtonList.setEnabled(false);

		/* Get values of category-class for mapping and set in the dialog */
		getCategoryClassInformation();

		itsCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":");
		
		Object[] aCategoryNameArray = null;
		
		/* Creating maps and arraylists to contain category and class values */
		itsCategoryClassIndexMap = new LinkedHashMap();
		// The keys of itsCategoryClassMap are category names in the map's iteration order, which
		// sets the order of the category list.
		aCategoryNameArray = itsCategoryClassMap.keySet().toArray();
		
		// one less than the number of categories because the polyketides category is left out
		itsCategoryObjArray = new Object[aCategoryNameArray.length-1]; 
		
		// aCounter is the next free slot in itsCategoryObjArray and falls one behind i once the
		// skipped category has been passed. aClassSize totals the classes of offered categories
		// only, so the skipped category's classes never reach the class list.
		int aCounter = 0;
		int aClassSize = 0;

		for(int i = 0; i < aCategoryNameArray.length; i++) {

			// The polyketides category is not offered in the list
			if (!(aCategoryNameArray[i].equals(MenuBundle.getValue("POLYKETIDESLIPIDS_CATEGORY_NAME")))) {

				// In add mode every offered category starts ticked. The change listener is
				// attached after that, so this initial tick does not run CategoryCheckBoxAction.
				JCheckBox aCategoryCheckBox = new JCheckBox((String) aCategoryNameArray[i]);

				if(itsIsAddTemplateAction) {
					aCategoryCheckBox.setSelected(true);
				}

				// The name repeats the label text and is the key used for both maps.
				aCategoryCheckBox.setName((String) aCategoryNameArray[i]);	
				aCategoryCheckBox.addChangeListener(new CategoryCheckBoxAction());		

				itsCategoryObjArray[aCounter] = aCategoryCheckBox;

				// Looks up this category's class list by name and adds its size; the total sizes
				// itsClassObjArray below.
				aClassSize = aClassSize + ((List) itsCategoryClassMap.get(((JCheckBox)itsCategoryObjArray[aCounter]).getName())).size();

				aCounter++;
			}
		}	
		
		itsCategoryCheckBoxList = new JCheckBoxList();
		
		itsCategoryCheckBoxListScrollPane = new JScrollPane(itsCategoryCheckBoxList);
		itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT+48));		
		
		itsCategoryCheckBoxList.setListData(itsCategoryObjArray);

		// The renderer draws the model's JCheckBox objects themselves, so their ticked and enabled
		// states show in the list.
		itsCategoryCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
		
		// Class check boxes are laid out category after category. aIndex is incremented before it
		// is recorded, so each stored position is 1-based. With categories A (a1, a2) and B (b1),
		// the class array is [a1, a2, b1] and the index map holds A -> [1, 2], B -> [3]; readers
		// subtract 1 before calling getElementAt.
		int aIndex = 0;
		itsClassObjArray = new Object[aClassSize];

		for (int i = 0; i < itsCategoryObjArray.length; i++) {

			List aTempList = (List) itsCategoryClassMap.get(((JCheckBox)itsCategoryObjArray[i]).getName());

			List aClassIndexList = new ArrayList();

			for (int j = 0; j < aTempList.size(); j++) {
				// In add mode each class starts ticked and stays enabled, matching its ticked
				// category. In edit mode classes start unticked and disabled until setParameters
				// ticks a stored category, whose listener re-enables them.
				JCheckBox aClassCheckBox = new JCheckBox((String) aTempList.get(j));
				if(itsIsAddTemplateAction) {
					aClassCheckBox.setSelected(true);
				} else {
					aClassCheckBox.setEnabled(false);
				}
				aClassCheckBox.setName((String) aTempList.get(j));
				
				itsClassObjArray[aIndex++] = aClassCheckBox;

				aClassIndexList.add(aIndex);
			}

			// Records this category's 1-based class positions, keyed by its name.
			itsCategoryClassIndexMap.put(((JCheckBox)itsCategoryObjArray[i]).getName(), aClassIndexList);

		}
	
		itsClassCheckBoxList = new JCheckBoxList();
		
		itsClassCheckBoxListScrollPane = new JScrollPane(itsClassCheckBoxList);
		itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT+48));		
		
		itsClassCheckBoxList.setListData(itsClassObjArray);

		itsClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim() + ":");
		
		// all class are disable at the first time
		itsClassCheckBoxList.setEnabled(false);	

		itsClassCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
		
		itsTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
		
		itsTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		
		itsTemplateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 20);
		
		itsTemplateNameStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		
		// When editing, the first entry of itsTemplateNamesList is taken as the template's name
		// and locked, so getTemplateName returns it unchanged and actions skips the name checks.
		if(!itsIsAddTemplateAction) {
			itsTemplateNameStringField.setText((String)itsTemplateNamesList.get(0));
			itsTemplateNameStringField.setEnabled(false);
		}		
		
		itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);
	}

	/**
	 * Method used to set the values for the components on
	 * dialog. These values are gets from MSMSDataSearchParameters
	*/
	public void setParameters() {
		// The stored units choose which radio buttons start selected; any unit not equal to the DA
		// or MDA string selects PPM, matching the choice made when the fields were built.
		try {
			if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
				itsPrecursorIonDARadioBtn.setSelected(true);
			} else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))) {
				itsPrecursorIonMDARadioBtn.setSelected(true);
			} else {
				itsPrecursorIonPPMRadioBtn.setSelected(true);
			}
			
			if (itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))) {
				itsMSMSErrTolDARadioBtn.setSelected(true);
			} else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))) {
				itsMSMSErrTolMDARadioBtn.setSelected(true);
			} else {
				itsMSMSErrTolPPMRadioBtn.setSelected(true);
			}
			
			// The fields already carry the range of the stored unit from initializeComponents. A
			// stored value outside that range raises TKOutOfRangeException, which is printed and
			// skips the remaining polarity and category steps; isParamSet is still set afterwards.
			itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			
			itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
			
			// Restores the stored polarity in the combo box. The matching ion-mode list is enabled
			// and grouped by the combo box listener if the box fires its action for this call.
			itsPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
			
			JRadioButton aRadioButton;
			// Select the stored ion mode for the chosen polarity
			if (!(itsMSMSDataSearchParameters.getPolarity().equals(""))) {
				// Any non-empty polarity other than POSITIVE is treated as negative. The button
				// whose bracketed label equals the stored mode value is ticked, which works
				// because setValues saved that same label text.
				if (itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
					for (int j = 0; j < itsPositiveModeList.size(); j++) {
						aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
						if (aRadioButton.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue())) {
							aRadioButton.setSelected(true);
						}
					}
				} else {
					for (int j = 0; j < itsNegativeModeList.size(); j++) {
						aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
						if (aRadioButton.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue())) {
							aRadioButton.setSelected(true);
						}
					}	
				}
			}
		
			/* Select the categories and classes that were chosen earlier */
			Map aSelectedCategoryClassMap = itsMSMSDataSearchParameters.getCategoryClassMap();

			// A null map leaves every box as initializeComponents set it. For each stored
			// category, its check box is found by name and ticked, which runs
			// CategoryCheckBoxAction and enables that category's classes. Because isParamSet is
			// still false, only the stored class names are then ticked by the inner search.
			if (aSelectedCategoryClassMap != null) {
				Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();
				for(int i = 0; i < (aSelectedCategoryClassMap.size()); i++) {			
					
					List aTempClassList = (List) aSelectedCategoryClassMap.get(aSelectedCategoryName[i]);
					
					for (int j = 0; j < itsCategoryObjArray.length; j++) {
						JCheckBox aCategoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
						if (aCategoryCheckBox.getName().equals(aSelectedCategoryName[i])) {
							aCategoryCheckBox.setSelected(true);
						}		
					}

					// Classes are matched by name across the whole class list, not only within the
					// category's own positions.
					for(int k = 0; k < aTempClassList.size(); k++) {
						for (int j = 0; j < itsClassObjArray.length; j++) {
							JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(j);
							if (aClassCheckBox.getName().equals(aTempClassList.get(k))) {
								aClassCheckBox.setSelected(true);
							}		
						}
					}
				}
			}
		} catch(TKOutOfRangeException theTKOutOfRangeException) {
			theTKOutOfRangeException.printStackTrace();
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		
		// From here on, ticking a category also ticks all of its classes.
		isParamSet = true;
	}
	
	/**
	 * It is used to Find Category and Class and store in map
	 */
	public void getCategoryClassInformation () {
		// Reads the category-class file from the DATA_FILES_FOLDER directory under the working
		// directory. The resulting map has category names as keys and lists of class names as
		// values, and its key order drives the category list.
		CategoryClassXMLParser aCategoryClassXMLParser = new CategoryClassXMLParser();
		String aCategoryClassFileName = System.getProperty("user.dir") + FILE_SEPARATOR + MenuBundle.getValue("DATA_FILES_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("CATEGORY_CLASS_FILE");
		aCategoryClassXMLParser.executeParser(aCategoryClassFileName);	
		itsCategoryClassMap = new LinkedHashMap();
		itsCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();		
	}

	/**
	* This method is used to set the layout of the elements in the
	* dialog. The buttons of the dialog are set at the lower half of
	* the dialog.
	*/
	protected void setLayout() {		
			// Stacks one FlowLayout row per panel from top to bottom: the template name, the
			// precursor-ion label, its unit buttons and field, the MS/MS label, its unit buttons
			// and field, the polarity, and the two ion-mode headings.
			JPanel aSubUpperPanel = new JPanel();
			aSubUpperPanel.setLayout(new BoxLayout(aSubUpperPanel, BoxLayout.Y_AXIS));

			JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));			
			aPanel.add(itsTemplateNameLabel);
			// The strut widths are fixed pixel gaps chosen for each row, not values computed from
			// the label widths.
			aPanel.add(Box.createHorizontalStrut(73));
			aPanel.add(itsTemplateNameStringField);
			aSubUpperPanel.add(aPanel);
			
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsPrecursorIonErrTolLabel);			
			aSubUpperPanel.add(aPanel);
			
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsPrecursorIonDARadioBtn);
			aPanel.add(itsPrecursorIonMDARadioBtn);
			aPanel.add(itsPrecursorIonPPMRadioBtn);
			aPanel.add(Box.createHorizontalStrut(10));
			aPanel.add(itsPrecursorIonErrTolTxtFld);
			aSubUpperPanel.add(aPanel);
                        
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));			
			aPanel.add(itsErrorToleranceLabel);
			aSubUpperPanel.add(aPanel);
                        
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsMSMSErrTolDARadioBtn);
			aPanel.add(itsMSMSErrTolMDARadioBtn);
			aPanel.add(itsMSMSErrTolPPMRadioBtn);
			aPanel.add(Box.createHorizontalStrut(10));
			aPanel.add(itsErrorToleranceTextField);
			aSubUpperPanel.add(aPanel);						
			
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsPolarityLabel);
			aPanel.add(Box.createHorizontalStrut(111));
			aPanel.add(itsPolarityComboBox);
			aSubUpperPanel.add(aPanel);
			
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsPositiveModeLabel);
			aPanel.add(Box.createHorizontalStrut(81));
			aPanel.add(itsNegativeModeLabel);
			aSubUpperPanel.add(aPanel);
                        
			/* Panel for Positive and Negative listbox */
			JPanel aPosModePanel = new JPanel();
			// The panels wrapping the two ion-mode scroll panes take the panes' preferred size and
			// sit side by side in the X_AXIS box.
			aPosModePanel.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT+16));
			aPosModePanel.add(itsPosModRadioButtonListScrollPane);
			
			JPanel aNegModePanel = new JPanel();
			aNegModePanel.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT+16));
			aNegModePanel.add(itsNegModRadioButtonListScrollPane);
			
			JPanel aSubMidPanel = new JPanel();
			aSubMidPanel.setLayout(new BoxLayout(aSubMidPanel, BoxLayout.X_AXIS));
			aSubMidPanel.add(aPosModePanel);
			aSubMidPanel.add(aNegModePanel);		

			// The category and class headings sit above their two lists, which are placed side by
			// side.
			JPanel aCategoryClassNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aCategoryClassNamePanel.add(itsCategoryLabel);
			aCategoryClassNamePanel.add(Box.createHorizontalStrut(79));
			aCategoryClassNamePanel.add(itsClassLabel);

			JPanel aCategoryClassScrollPanel = new JPanel();
			aCategoryClassScrollPanel.setLayout(new BoxLayout(aCategoryClassScrollPanel, BoxLayout.X_AXIS));

			JPanel aCategoryPanel = new JPanel();
			aCategoryPanel.add(itsCategoryCheckBoxListScrollPane);

			JPanel aCategoryClassPanel = new JPanel();
			aCategoryClassPanel.add(itsClassCheckBoxListScrollPane);

			aCategoryClassScrollPanel.add(aCategoryPanel);
			aCategoryClassScrollPanel.add(aCategoryClassPanel);			
			
			JPanel aSubLowerPanel = new JPanel();
			aSubLowerPanel.setLayout(new BoxLayout(aSubLowerPanel, BoxLayout.Y_AXIS));
			aSubLowerPanel.add(aCategoryClassNamePanel);
			aSubLowerPanel.add(aCategoryClassScrollPanel);
			
			JPanel aDialogTopPanel = new JPanel();
			aDialogTopPanel.setLayout(new BorderLayout());
			// The titled border set a few lines below replaces this etched border.
			aDialogTopPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			aDialogTopPanel.add(aSubUpperPanel, BorderLayout.NORTH);
			aDialogTopPanel.add(aSubMidPanel, BorderLayout.CENTER);
			aDialogTopPanel.add(aSubLowerPanel, BorderLayout.SOUTH);			
			
			javax.swing.border.Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
			TitledBorder aTitle = BorderFactory.createTitledBorder(aLoweredetchedBarder, MenuBundle.getValue("MSMSSEARCH"));
			aTitle.setTitleJustification(TitledBorder.LEFT);
			aDialogTopPanel.setBorder(aTitle);
			
			// The OK/Add, Cancel and Help buttons come from the superclass and sit right-aligned
			// below the framed area.
			JPanel aDialogBottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			aDialogBottomPanel.add(itsOkBtn);
			aDialogBottomPanel.add(itsCancelBtn);
			aDialogBottomPanel.add(itsHelpBtn);

			JPanel aMsmsSearchDialogPanel = new JPanel();
			aMsmsSearchDialogPanel.setLayout(new BoxLayout(aMsmsSearchDialogPanel, BoxLayout.Y_AXIS));
			aMsmsSearchDialogPanel.add(aDialogTopPanel);
			aMsmsSearchDialogPanel.add(aDialogBottomPanel);
			add(aMsmsSearchDialogPanel);
	}

	/**
	* This superclass method is called if a button is pressed within the
	* dialog. It performs the correct action depending upon which button
	* was pressed.
	* 
	* @param theActionEvent The AcitonEvent that represents a button press.
	*/
	protected void actions(ActionEvent theActionEvent) {
		// Add and Update share this command. The checks run in a fixed order; the first failure
		// shows a message, focuses the offending component where one applies, and returns with the
		// dialog still open.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL"))) {
			if(itsIsAddTemplateAction) {
				// Add mode only: a blank name is rejected, and so is a name equal to an existing
				// template name when case and surrounding spaces are ignored, so 'abc ' clashes
				// with 'ABC'.
				if(itsTemplateNameStringField.getText().trim().equals("")) {
					JOptionPane.showMessageDialog(itsParentFrame, (String) MSGBundle.getValue("ENTER_TEMPLATE_NAME"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsTemplateNameStringField.setText("");
					itsTemplateNameStringField.grabFocus();
					return;
				} else {
					for(int i = 0; i < itsTemplateNamesList.size(); i++) {
						String aTemplateName = (String)itsTemplateNamesList.get(i);
						if(aTemplateName.equalsIgnoreCase(itsTemplateNameStringField.getText().trim())) {
							JOptionPane.showMessageDialog(itsParentFrame, (String) MSGBundle.getValue("TEMPLATE_NAME_EXISTS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsTemplateNameStringField.grabFocus();
							return;
						}
					}
				}
			}			
			
			// A field holding only '.' is treated as empty; any other text must then pass
			// validateText.
			if(itsPrecursorIonErrTolTxtFld.getText().trim().equals("") || itsPrecursorIonErrTolTxtFld.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame, (String) MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPrecursorIonErrTolTxtFld.setText("");
				itsPrecursorIonErrTolTxtFld.grabFocus();
				return;
			}
			
			if(!itsPrecursorIonErrTolTxtFld.validateText()) {				
				return;
			}
			
                        if(itsErrorToleranceTextField.getText().trim().equals("") || itsErrorToleranceTextField.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame, (String) MSGBundle.getValue("ENTER_MSMS_ERR_TOL"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsErrorToleranceTextField.setText("");
                                itsErrorToleranceTextField.grabFocus();
                                return;
			}                        
			
			if(!itsErrorToleranceTextField.validateText()) {				
				return;
			}
			
			// Index 0 of the polarity list counts as no polarity chosen.
			if(itsPolarityComboBox.getSelectedIndex() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPolarityComboBox.grabFocus();
				return;
			}
			
			// The ion list for the chosen polarity must have a ticked button; any polarity other
			// than POSITIVE is checked against the negative list.
			boolean aRadioButtonIsSelected = false;
			JRadioButton aRadioButton;
			
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				for (int j = 0; j < itsPositiveModeList.size(); j++) {
					aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
					if(aRadioButton.isSelected()) {
						aRadioButtonIsSelected = true;
					}
				}
				
				if(!aRadioButtonIsSelected) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else {
				for (int j = 0; j < itsNegativeModeList.size(); j++) {
					aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
					if(aRadioButton.isSelected()) {
						aRadioButtonIsSelected = true;
					}
				}
				
				if(!aRadioButtonIsSelected) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// setValues can still refuse when categories or classes are incomplete. Only on
			// success is itsOption set to 0, which showDlg returns, and the dialog disposed.
			if(setValues()) {
				itsOption = 0;
				dispose();
			}
		}

		// Add mode opens the help index alone; edit mode also passes the edit-template help
		// bookmark file.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			if (itsIsAddTemplateAction) {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			} else {
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex, FileBundle.getValue("EDIT_TEMPLATE_BOOKMARK_HELP_FILE"));
			}
			itsHelpDialog.showHelp();
		}
	}

	/**
	* This method sets the values of the GUI elements within the dialog
	* into the MSMSDataSearchParameters.
	* @return false if no class or no category is selected, true otherwise.
	*/
	public boolean setValues() {
		// Copies the form into the shared parameters object in the order written. Values written
		// before a later refusal stay written: returning false for a missing class or category
		// leaves the tolerances, units, polarity and ion mode already updated.
		try {
			itsMSMSDataSearchParameters.setMSMSErrTolValue(itsErrorToleranceTextField.getValue());
			
			itsMSMSDataSearchParameters.setPolarity((String) itsPolarityComboBox.getSelectedItem());
			
			if(itsPrecursorIonDARadioBtn.isSelected()) {
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
			} else if(itsPrecursorIonMDARadioBtn.isSelected()) {
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("MDA"));
			} else {
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
			}
			
			if(itsMSMSErrTolDARadioBtn.isSelected()) {
				itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("DA"));
			} else if(itsMSMSErrTolMDARadioBtn.isSelected()) {
				itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("MDA"));
			} else {
				itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("PPM"));
			}		
			
			itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsPrecursorIonErrTolTxtFld.getValue());
			
			JRadioButton aRadioButton;
			// Store the selected ion mode; the value of the other polarity is cleared
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				for (int j = 0; j < itsPositiveModeList.size(); j++) {
					aRadioButton = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
					if (aRadioButton.isSelected()) {						
						itsMSMSDataSearchParameters.setNegativeModeValue(null);
						itsMSMSDataSearchParameters.setPositiveModeValue(aRadioButton.getText());
					}
				}
			} else {
				for (int j = 0; j < itsNegativeModeList.size(); j++) {
					aRadioButton = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
					if (aRadioButton.isSelected()) {						
						itsMSMSDataSearchParameters.setPositiveModeValue(null);
						itsMSMSDataSearchParameters.setNegativeModeValue(aRadioButton.getText());
					}
				}
			}
			
			// Builds a fresh map from category to class names, in category-list order. Positions
			// from itsCategoryClassIndexMap are 1-based, hence aIndex-1; for B -> [3] the check
			// box read is element 2.
			Map aSelectedCategoryClassMap = new LinkedHashMap();
			List aTempSelectedCheckBoxList = new ArrayList();

			for (int i = 0; i < itsCategoryObjArray.length; i++) {
				JCheckBox aCategoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
				if (aCategoryCheckBox.isSelected()) {
					List aTempIndexList = (List) itsCategoryClassIndexMap.get(aCategoryCheckBox.getName());
					for (int j = 0; j < aTempIndexList.size(); j++) {
						int aIndex = (Integer) aTempIndexList.get(j);
						JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex-1);

						if (aClassCheckBox.isSelected()) {	
							aTempSelectedCheckBoxList.add(aClassCheckBox.getName());
						}
					}
					// A ticked category with no ticked class stops the save. Otherwise its class
					// list is stored and a new list is started for the next category.
					if (aTempSelectedCheckBoxList.size() == 0) {
						JOptionPane.showMessageDialog(itsParentFrame, (String) MSGBundle.getValue("SELECT_LIPID_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return false;
					} else {
						aSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedCheckBoxList);	
						aTempSelectedCheckBoxList = new ArrayList();
					}				
				} 		
			}

			// At least one ticked category is required before the new map replaces the stored one.
			if (aSelectedCategoryClassMap.size() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, (String) MSGBundle.getValue("SELECT_LIPID_CATEGORY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			itsMSMSDataSearchParameters.setCategoryClassMap(aSelectedCategoryClassMap);	
		
		} catch(TKOutOfRangeException e) {

		}
		
		return true;
	}

	/**
	* It overrides method of the parent class. If the application is not
	* activated the polarity cannot be changed. The dialog is shown.
	* 
	* @return Integer representation of which button was pressed to
	* make dialog disappear.
	*/
	public int showDlg() {

		// Without activation the polarity cannot be changed, and the ion list of the current
		// polarity is disabled too, so the stored polarity and ion mode stay as loaded.
		if(!itsParentFrame.getApp().isActivated()) {
			itsPolarityComboBox.setEnabled(false);
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE"))) {
				itsNegativeModeRadioButtonList.setEnabled(false);
			} else if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				itsPositiveModeRadioButtonList.setEnabled(false);
			}
		}

		// itsOption is 0 only if the Add/Update path completed; otherwise it keeps the value the
		// inherited field already held.
		setVisible(true);
		return itsOption;
	}
	
	/**
	 * It returns the MSMSDataSearchParameters object
	 */	
	public MSMSDataSearchParameters getMSMSDataSearchParameters() {
		return itsMSMSDataSearchParameters;
	}
	
	/**
	 * Returns the template name set by user
	 */	
	public String getTemplateName() {
		// The text is trimmed, matching the trimmed text that actions compared for duplicates.
		return itsTemplateNameStringField.getText().trim();
	}	

	/**
	 * ChangeListener for the Category CheckBoxes
	 */
	private class CategoryCheckBoxAction implements ChangeListener {
		/**
		 * Runs on each change event of a category box, including the ticks made by setParameters.
		 * Ticking enables each class at the category's stored positions and, once isParamSet is
		 * true, ticks them all. Unticking disables and unticks them. Revalidate and repaint make
		 * the class list redraw, because the boxes are changed directly rather than through its
		 * model.
		 */
		public void stateChanged(ChangeEvent e) {
			JCheckBox aTempCheckBox = (JCheckBox) e.getSource();
			List aTempPositionList = new ArrayList();

			if (aTempCheckBox.isSelected()) {
				aTempPositionList = (List) (itsCategoryClassIndexMap.get(aTempCheckBox.getName()));
				for (int i = 0; i < aTempPositionList.size(); i++) {
					int aIndex = (Integer) aTempPositionList.get(i);
					JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex-1);
					aClassCheckBox.setEnabled(true);
					if (isParamSet) {
						aClassCheckBox.setSelected(true);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();		
			} else {
				aTempPositionList = (List) (itsCategoryClassIndexMap.get(aTempCheckBox.getName()));
				for (int i = 0; i < aTempPositionList.size(); i++) {
					int aIndex = (Integer) aTempPositionList.get(i);
					JCheckBox aClassCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(aIndex-1);
					aClassCheckBox.setEnabled(false);
					if (aClassCheckBox.isSelected()) {
						aClassCheckBox.setSelected(false);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();					
			}
		}
	}

	/**
	 * Extends JList only to borrow its selection colours, normal colours and font. It returns the
	 * model's own JCheckBox: a ticked box gets the selection colours, while the list's own
	 * selection, not the tick, decides whether the focus-highlight border is drawn.
	 */
	protected class CetegoryAndClassCheckBoxListRenderer extends JList implements ListCellRenderer {
		protected Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);		

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JCheckBox checkbox = (JCheckBox) value;			
			checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());		
			checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);	
			checkbox.setBorderPainted(true);
			checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);			
			return checkbox;
		}
	}
	
	/**
	 * The action for selection of PercursorIonErrorTolerance RadioButton
	 */
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener {
		/**
		 * Retargets the precursor-ion field when a unit button is clicked. It sets that unit's
		 * minimum and maximum, then shows the stored value if the stored unit equals the clicked
		 * one, and that unit's default otherwise. The stored unit changes only in setValues, so
		 * with PPM and 10 stored, clicking DA shows the DA default and clicking PPM again brings
		 * back 10. The unit is read from the button text, and anything other than DA or PPM is
		 * treated as MDA.
		 */
		public void actionPerformed(ActionEvent theActionEvent) {
			JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();	

			try {
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText())) {		
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					} else {
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA());
					}					
				} else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("PPM"))) {
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					} else {
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM());
					}					
				} else {
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))) {
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					} else {
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA());
					}					
				}
				
				// Focus moves to the field so the new value can be edited at once.
				itsPrecursorIonErrTolTxtFld.grabFocus();			
				
			} catch(TKOutOfRangeException theTKOutOfRangeException) {
				theTKOutOfRangeException.printStackTrace();
			} catch(TKBadRangeException theTKBadRangeException) {
				theTKBadRangeException.printStackTrace();
			}
		}
	}
	
	/**
	 * The action for selection of MSMS ErrorTolerance RadioButton
	 */
	class MSMSErrorToleranceRadioButtonActionListener implements ActionListener {
		/**
		 * Applies the same retargeting to the MS/MS tolerance field, using its own stored unit,
		 * value and per-unit bounds; stored PPM 10 survives a switch to DA and back in the same
		 * way.
		 */
		public void actionPerformed(ActionEvent theActionEvent) {
			JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();	

			try {
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText())) {		
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
					if(itsMSMSDataSearchParameters .getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))) {
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					} else {
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
					}					
				} else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("PPM"))) {
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					} else {
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
					}					
				} else {
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))) {
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					} else {
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
					}					
				}
				
				itsErrorToleranceTextField.grabFocus();	  	   	
			} catch(TKOutOfRangeException theTKOutOfRangeException) {
				theTKOutOfRangeException.printStackTrace();
			} catch(TKBadRangeException theTKBadRangeException) {
				theTKBadRangeException.printStackTrace();
			}
		}
	}
}
