/*
 * Builds and runs a dialog that creates a new MS/MS search template or edits an existing one, and
 * writes the user's choices back into the shared MsmsSearchParameters object. The constructor runs
 * initializeComponents, then setParameters, then setLayout. initializeComponents builds the
 * tolerance fields, the polarity combo, the two ion mode radio lists and the category, class and
 * sub class check box lists from a parsed data file. setParameters restores the saved values. When
 * OK is pressed, actions validates every field, collects the checked hierarchy into a nested map
 * and calls setValues. Index range maps link each category to its classes and each class to its
 * sub classes, and the listeners use them to enable and select the lower levels.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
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
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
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
 * A extended <code>PAbstractDlg</code> dialog used to set the MSMS and MS2 data based searching conditions.  
 */   

public class AddTemplateMSMSDataSearchDlg extends PAbstractDlg {

	/**
     * Holds reference to the parent frame.
     * */
	private TopFrame itsTopFrame;
	
	/**
     * Holds reference to the <code>JLabel</code> representing
     * the MS/MS error tolerance.
     */
	private JLabel itsErrorToleranceLabel;
	
	/**
     * Holds reference to the <code>JLabel</code> and representing
     * "Polarity". 
     */
	private JLabel itsPolarityLabel;
	
	/**
     * Holds reference to the <code>JLabel</code> representing
     * the positive mode.
     */
	private JLabel itsPositiveModeLabel;
	
	/**
     * Holds reference to the <code>JLabel</code> representing
     * the negative mode.
     */
	private JLabel itsNegativeModeLabel;
	
	/**
     * Holds reference to the <code>JLabel</code> and representing
     * "%".
     */
	private JLabel itsPercentageSignLabel;
	
	/**
     * Holds reference to the <code>JLabel</code> representing
     * the precursor ion error tolerance.
     */
	private JLabel itsPrecursorIonErrTolLabel;
	
	/**
     * Holds reference to the <code>PComboBox</code>.
     */
	private PComboBox itsPolarityComboBox;
	
	/**
	 * Holds reference to the <code>JRadioButton</code> and representing
     * "Da".
     */
	private JRadioButton itsPrecursorIonDARadioBtn;
	
	/**
	 * Holds reference to the <code>JRadioButton</code> and representing
     * "ppm".
     */
	private JRadioButton itsPrecursorIonPPMRadioBtn;
	
	/**
	 * Holds reference to the <code>JRadioButton</code> and representing
     * "mDa".
     */
	private JRadioButton itsPrecursorIonMDARadioBtn;
	
	/**
	 * Holds reference to the <code>JRadioButton</code> and representing
     * "Da".
     */
	private JRadioButton itsMSMSErrTolDARadioBtn;
	
	/**
	 * Holds reference to the <code>JRadioButton</code> and representing
     * "ppm".
     */
	private JRadioButton itsMSMSErrTolPPMRadioBtn;
	
	/**
	 * Holds reference to the <code>JRadioButton</code> and representing
     * "mDa".
     */
	private JRadioButton itsMSMSErrTolMDARadioBtn;
	
	/**
     * Holds reference to the <code>FloatField</code> which sets the MS/MS error tolerance
     * within the limits of the selected unit.
     */	
	private FloatField itsErrorToleranceTextField;
	
	/**
     * Holds reference to the <code>FloatField</code> which sets the Precursor Ion Error Tolerance
     * within the limits of the selected unit.
     */	
	private FloatField itsPrecursorIonErrTolTxtFld;
	
	/**
	 * Holds reference to the object of <code>LipidParamXMLParser</code>.
	 * */
	private LipidParamXMLParser itsLipidParamXMLParser;
	
	/**
	* Holds reference to <code>List</code> containing all the options of Positive Ion Mode.
	*/
	private List itsPositiveModeList;
	
	/**
	* Holds reference to <code>List</code> containing all the options of Negative Ion Mode.
	*/
	private List itsNegativeModeList;
	
	/**
	* Holds reference to the width of text boxes.
	*/
	private final int TXT_BOX_WIDTH = 100;
	
	/**
	* Holds reference to the height of text boxes.
	*/
	private final int TXT_BOX_HEIGHT = 20;
	
	/**
	* Holds reference to the width of Polarity text box.
	*/
	private final int POLARITY_TXT_BOX_WIDTH = 101;
	
	/**
	 * Holds reference to the width of the scroll panes.
	 */
	private final int SCROLL_PANE_WIDTH = 174;
	
	/**
	 * Holds reference to the base height of the scroll panes.
	 */
	private final int SCROLL_PANE_HEIGHT = 85;
	
	/**
	 * Holds reference to the width of percentage label.
	 */
	private final int PERCENTAGE_LABEL_WIDTH = 45;
	
	/**
	 * Holds reference to the <code>JScrollPane</code> associated with negModRadioButtonListScrollPane.
	 */	
	private JScrollPane itsNegModRadioButtonListScrollPane;
	
	/**
	 * Holds reference to the <code>JScrollPane</code> associated with posModRadioButtonListScrollPane.
	 */	
	private JScrollPane itsPosModRadioButtonListScrollPane;
	
	/**
	 * Holds reference to the <code>JRadioButtonList</code> representing positive mode radio button list 
	 * having list of options for positive ion mode.
	 */
	private JRadioButtonList itsPositiveModeRadioButtonList;
	
	/**
	 * Holds reference to the <code>JRadioButtonList</code> representing negative mode radio button list 
	 * having list of options for negative ion mode.
	 */
	private JRadioButtonList itsNegativeModeRadioButtonList;
	
	/**
	* Holds reference to the array of objects of <code>JCheckBox</code> 
	* for classNameList. This array is set as list data to the classCheckBoxList.
	*/
	private Object[] itsClassObjArray;
	
	/**
	 * Holds reference to the <code>JCheckBoxList</code> representing classList which is associated
	 * with the categoryCheckBoxList.
	 */
	private JCheckBoxList itsClassCheckBoxList ;
	
	/**
	 * Holds reference to the <code>JCheckBoxList</code> which contains list of all the category names.
	 */
	private JCheckBoxList itsCategoryCheckBoxList;
	
	/**
	 * Holds reference to the <code>JScrollPane</code> associated with categoryCheckBoxList.
	 */
	private JScrollPane itsCategoryCheckBoxListScrollPane;
	
	/**
	 * Holds reference to the <code>JScrollPane</code> associated with classCheckBoxList.
	 */
	private JScrollPane itsClassCheckBoxListScrollPane ;
	
	/**
	* Holds reference to the object of <code>MsmsSearchParameters</code>.
	* */
	private MsmsSearchParameters itsMSMSDataSearchParameters;
	
	/**
	* Holds reference to the help file name.
	* */
	private String itsHelpIndex = "";	
	
	/**
	* Holds reference to a boolean type used to set flag if parameter are set or not.
	* */
	private boolean isParamSet;
	
	/**
	* Holds reference to the array of objects of <code>JCheckBox</code> for category names.
	*/
	private Object[] itsCategoryObjArray;
	
	/**
	* Holds reference to the object of <code>List</code> containing list of template names.
	*/
	private List itsTemplateNamesList;
	
	/**
	* Holds reference to the object of <code>JLabel</code> donoting "Template Name:".
	*/
	private JLabel itsTemplateNameLabel;
	
	/**
	* Holds reference to the <code>StringField</code> for template name which sets the template name
	* within length of 20.
	*/
	private StringField itsTemplateNameStringField;
	
	/**
	* Holds whether a template is being added (true) or edited (false).
	*/
	private boolean itsIsAddTemplateAction;
	
	/**
	* Holds reference to the Object <code>FilterLipidParameters</code>.
	*/
	private FilterLipidsParameters filterLipidsParameters;
	
	/**
	 * Holds reference to the Object of <code>JButton</code> which is used to open <code>FilterLipidsDialog</code>.
	 */
	private JButton filterLipidsButton;
	
	/**
	 * Holds reference to the total number of sub classes.
	 */
	private int totalNoOfSubClasses;
	
	/**
	 * Holds reference to the <code>Map</code> of category names. 
	 * Categories are stored in keys and maps of class names to lists of sub class names are stored in values.
	 */
	private Map categoryClassSubClassNameMap = null;
	
	/**
	 * Holds reference to the <code>Map</code> containing category name and indexes of class 
	 * from classCheckBoxList. Category names are stored in keys and Indexes are stored in values.
	 */
	private Map categoryNameClassIndexMap;
	
	/**
	 * Holds reference to the <code>Map</code> which contains list of selected category names,
	 * class names and sub class names. Category names are stored in keys and Class as key and
	 * list of sub class are stored in values.
	 */
	private Map selectedCategoryClassSubClassMap;
	
	/**
	* Holds reference to the total number of classes stored in the xml.
	*/
	private int totalNoOfClasses;
	
	/**
	* Holds reference to the Map containing index of class checkbox box present 
	* in 'classCheckBoxList' and indexes (starting and ending indexes) of 
	* subclasses present in subClassCheckBoxList.
	* Index of the class(that comes from the 'classCheckBoxList')
	* is stored in keys and list(contains starting position and ending position) 
	* is stored in values.
	*/
	private Map classSubClassIndexMap = null;
	
	/**
	* Holds reference to the <code>Object[]</code> stores the sub class name.
	*/
	private Object[] subClassObjArray;
	
	/**
	 * Holds reference to the <code>JScrollPane</code> associated with subClassCheckBoxList.
	 */
	private JScrollPane subClassCheckBoxListScrollPane;
	
	/**
	 * Holds reference to the <code>JCheckBoxList</code> representing sub classList which is associated
	 * with the classCheckBoxList.
	 */
	private JCheckBoxList subClassCheckBoxList;
	/**
	 * Holds reference to the <code>JCheckBox</code> which is used to Select All the category checkboxes.
	 */
	private JCheckBox selectUnSelectCategoryCheckBox;
	/**
	 * Holds reference to the <code>JCheckBox</code> which is used to Select All the Class checkboxes.
	 */
	private JCheckBox selectUnSelectClassCheckBox;
	/**
	 * Holds reference to the <code>JCheckBox</code> which is used to Select All the Sub Class checkboxes.
	 */
	private JCheckBox selectUnSelectSubClassCheckBox;
	
	/**
     * Creates a new dialog for adding or editing an MS/MS search template.
     * 
     * @param topFrame object of <code>TopFrame</code>.
     * @param helpFileName helpFile name which contains the help information. 
     * @param lipidParamXmlParser object of the parser which parses the search parameters data.
     * @param msmsDataSearchParameters object of the <code>MsmsSearchParameters</code> which contains
     * 		  search parameter attributes.
     * @param templateNamesList names of the existing templates; when editing, the first entry is
     * 		  the name of the edited template.
     * @param isAddTemplateAction sets whether the action is of adding template or editing template.
     * @param title to be displayed in dialog.
     */
	public AddTemplateMSMSDataSearchDlg(TopFrame topFrame ,String helpFileName , LipidParamXMLParser lipidParamXmlParser, MsmsSearchParameters msmsDataSearchParameters, List templateNamesList , boolean isAddTemplateAction, String title){
		// The order of these calls matters: the fields must exist before they are filled, and
		// filled before they are laid out and packed.
		super(topFrame , title);
		itsTopFrame = topFrame;
		itsHelpIndex = helpFileName;
		itsLipidParamXMLParser = lipidParamXmlParser;	
		itsMSMSDataSearchParameters = msmsDataSearchParameters;
		itsTemplateNamesList = templateNamesList;
		itsIsAddTemplateAction = isAddTemplateAction;
		// Builds every component and attaches its listeners. The check boxes built here are
		// indexed by position, so setParameters and actions depend on the arrays this call
		// produces.
		initializeComponents();
		// Runs while isParamSet is still false. As a result, the category and class listeners only
		// enable the child boxes during the restore and do not tick them all, so the saved partial
		// selection survives.
		setParameters();
		// Places the components that were just built into nested panels. pack then sizes the
		// dialog from their preferred sizes.
		setLayout();		
		pack();
	}
	/**
     * Initializes different gui components of the dialog.
     */
	public void initializeComponents() {
		super.initializeComponents();
		itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");		
		itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY") + ":");
		itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE") + ":");
		itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE") + ":");
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsPercentageSignLabel.setPreferredSize(new Dimension(PERCENTAGE_LABEL_WIDTH, TXT_BOX_HEIGHT));
		itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
		
		// The three precursor unit buttons share one listener class. It changes the field limits
		// and value when the unit is switched.
		itsPrecursorIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsPrecursorIonDARadioBtn.setMnemonic('D');
		itsPrecursorIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsPrecursorIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsPrecursorIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsPrecursorIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsPrecursorIonPPMRadioBtn.setMnemonic('P');
		itsPrecursorIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
        // This group makes the three precursor units mutually exclusive. The MS/MS group below is
        // separate, so each tolerance can use a different unit.
        ButtonGroup precursorButtonGroup = new ButtonGroup();
        precursorButtonGroup.add(itsPrecursorIonDARadioBtn);
        precursorButtonGroup.add(itsPrecursorIonPPMRadioBtn);
        precursorButtonGroup.add(itsPrecursorIonMDARadioBtn);
		
		itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsMSMSErrTolDARadioBtn.setMnemonic('A');
		itsMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSMSErrTolPPMRadioBtn.setMnemonic('M');
		itsMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
        
		
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(itsMSMSErrTolDARadioBtn);
        buttonGroup.add(itsMSMSErrTolMDARadioBtn);
        buttonGroup.add(itsMSMSErrTolPPMRadioBtn);		
		
		// Each field is built with the minimum, maximum and default of the unit that was saved
		// last. For example, a saved MS/MS unit of mDa gives the field the mDa limits, so a saved
		// mDa value fits when setParameters writes it. A unit that is neither Da nor mDa falls
		// through to the ppm limits.
		try{
			if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))){
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa(),
	    				itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa(),itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa(), 7);
			}else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))){
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda(),itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda(), 7);
			}else{
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm(),itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm(), 7);
			}
			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT ));
			
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa(),
						itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(), 7);
			}else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda(),
					itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(), 7);	
			}else{
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm(),
						itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(), 7);
			}
			
			itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		}catch(TKOutOfRangeException tkOutOfRangeException){
			tkOutOfRangeException.printStackTrace();
		}
		// The label shows Add for a new template and Update for an edit. The action command is set
		// below, independently of this label.
		if(itsIsAddTemplateAction)
            itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
        else
            itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));
		// The command is ADD_LBL in both modes, because actions() tests for that string to run
		// validation and saving whether the button reads Add or Update.
		itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));
		
		String[] polarityArray = null; 
		String[] chargeStateArray = null;
		List itsChargeStateIonList = itsLipidParamXMLParser.getChargeList();
			
		chargeStateArray = new String[itsChargeStateIonList.size()];
		for(int i=0  ; i<chargeStateArray.length ; i++ ){
			chargeStateArray[i] = (String) itsChargeStateIonList.get(i);
		}
		
		// The polarities are copied in parser order. actions() rejects combo index 0, so the first
		// polarity entry acts as the no-polarity choice.
		List polarityList = itsLipidParamXMLParser.getPolarityList();
		polarityArray = new String[polarityList.size()];
		for(int i=0  ; i<polarityArray.length ; i++ ){
			polarityArray[i] = (String) polarityList.get(i);
		}
		
		// The mode lists are kept as fields. Their sizes bound every later loop over the radio
		// list models, and those models are built from these same lists.
		itsPositiveModeList =  itsLipidParamXMLParser.getPositiveIonList();
		itsNegativeModeList =  itsLipidParamXMLParser.getNegativeIonList();
		
		itsPolarityComboBox = new PComboBox(polarityArray);
		itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT ));
		// Keeps the two ion mode lists consistent with the chosen polarity. Only the list that
		// matches is enabled, and its buttons are grouped so that only one can be chosen. The
		// other list is disabled and its buttons are cleared. Any other item, such as the first
		// entry, disables and clears both lists.
		itsPolarityComboBox.addActionListener(new ActionListener(){
			
			// The two groups belong to this single listener instance and persist across events, so
			// buttons added under one polarity stay grouped until a switch removes them.
			ButtonGroup negGroup = new ButtonGroup();
    		ButtonGroup posGroup = new ButtonGroup();
			public void actionPerformed(ActionEvent actionEvent){
				
				// Positive polarity: each positive button joins posGroup so that choosing one
				// clears the others. Each negative button leaves negGroup before it is deselected,
				// so the negative list no longer holds a selection.
				if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))){
					
					itsPositiveModeRadioButtonList.setEnabled(true); 
					for (int i=0; i < itsPositiveModeList.size(); i++){
						JRadioButton radioButton = (JRadioButton) (itsPositiveModeRadioButtonList.getModel()).getElementAt(i);
						posGroup.add(radioButton);
					}
					// clearSelection only clears the list's own selection. The radio buttons keep
					// their states, which is why the loop below deselects them one by one.
					itsNegativeModeRadioButtonList.clearSelection();
					for (int i=0; i < itsNegativeModeList.size(); i++){
						JRadioButton radioButton = (JRadioButton) (itsNegativeModeRadioButtonList.getModel()).getElementAt(i);
						negGroup.remove(radioButton);
						if (radioButton.isSelected())
							radioButton.setSelected(false);
					}
					itsNegativeModeRadioButtonList.setEnabled(false);
				}
				
				else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))){
					
					// Negative polarity mirrors the positive branch. The negative buttons are
					// grouped and the positive buttons are ungrouped and deselected.
					itsNegativeModeRadioButtonList.setEnabled(true);
					for (int i=0; i < itsNegativeModeList.size(); i++){
						JRadioButton radioButton = (JRadioButton) (itsNegativeModeRadioButtonList.getModel()).getElementAt(i);
						negGroup.add(radioButton);
					}
					
					itsNegativeModeRadioButtonList.clearSelection();
					for (int i=0; i < itsPositiveModeList.size(); i++){
						JRadioButton radioButton = (JRadioButton) (itsPositiveModeRadioButtonList.getModel()).getElementAt(i);
						posGroup.remove(radioButton);
						if (radioButton.isSelected())
							radioButton.setSelected(false);
					}					
					itsPositiveModeRadioButtonList.setEnabled(false);
				}	
				
				else{					
					// The neutral choice removes every button from its group and deselects it,
					// then disables both lists. As a result, no ion mode can remain chosen without
					// a polarity.
					itsPositiveModeRadioButtonList.clearSelection();
					itsNegativeModeRadioButtonList.clearSelection();
					
					for (int i=0; i < itsPositiveModeList.size(); i++){
						JRadioButton radioButton = (JRadioButton) (itsPositiveModeRadioButtonList.getModel()).getElementAt(i);
						posGroup.remove(radioButton);
						if (radioButton.isSelected())
							radioButton.setSelected(false);
					}
					for (int i=0; i < itsNegativeModeList.size(); i++){
						JRadioButton radioButton = (JRadioButton) (itsNegativeModeRadioButtonList.getModel()).getElementAt(i);
						negGroup.remove(radioButton);
						if (radioButton.isSelected())
							radioButton.setSelected(false);
					}				

					itsPositiveModeRadioButtonList.setEnabled(false);					
					itsNegativeModeRadioButtonList.setEnabled(false);
				}
			}
		});
		
		// Each label gets an Alt-key mnemonic, and setLabelFor moves focus to the matching input
		// when that mnemonic is used.
		itsPolarityLabel.setDisplayedMnemonic('O');
		itsPolarityLabel.setLabelFor(itsPolarityComboBox);
		itsErrorToleranceLabel.setDisplayedMnemonic('S');
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		itsPrecursorIonErrTolLabel.setDisplayedMnemonic('I');
		itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
			
		// Each ion name is wrapped in the bundle's opening and closing bracket strings. The saved
		// mode values compared in setParameters and stored in setValues are therefore this
		// bracketed text, not the raw ion name.
		Object[] tempPosObjArray = new Object[itsPositiveModeList.size()];
		for(int i=0; i < tempPosObjArray.length; i++){
			
			JRadioButton tempRadioButton = new JRadioButton((String)itsPositiveModeList.get(i));
			String radioButtonText = MenuBundle.getValue("OPENING_BRKT") + tempRadioButton.getText() + MenuBundle.getValue("CLOSING_BRKT");
			tempPosObjArray[i] = new JRadioButton(radioButtonText);
		}
		
		// The list starts disabled and only the polarity listener enables it. The extra 16 pixels
		// make the mode panes taller than the base scroll pane height.
		itsPositiveModeRadioButtonList = new JRadioButtonList();		
		itsPosModRadioButtonListScrollPane = new JScrollPane(itsPositiveModeRadioButtonList);
		itsPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT + 16));
		itsPositiveModeRadioButtonList.setListData(tempPosObjArray);
		itsPositiveModeRadioButtonList.setEnabled(false);
		
		// Built the same way as the positive list, with bracketed text and starting disabled.
		Object[] tempNegObjArray = new Object[itsNegativeModeList.size()];
		for(int i=0; i < tempNegObjArray.length; i++){
			
			JRadioButton tempRadioButton = new JRadioButton((String)itsNegativeModeList.get(i));
			String radioButtonText = MenuBundle.getValue("OPENING_BRKT") + tempRadioButton.getText() + MenuBundle.getValue("CLOSING_BRKT");
			tempNegObjArray[i] = new JRadioButton(radioButtonText);
		}
		
		itsNegativeModeRadioButtonList = new JRadioButtonList();		
		itsNegModRadioButtonListScrollPane = new JScrollPane(itsNegativeModeRadioButtonList);
		itsNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT + 16));
		itsNegativeModeRadioButtonList.setListData(tempNegObjArray);
		itsNegativeModeRadioButtonList.setEnabled(false);
		
		// Must run before the lists are built, because it supplies the hierarchy map, the index
		// range maps and the class and sub class counts that size the arrays below.
		prepareCategoryClassSubClassInformation();
		// Build the category check box list
		Object[] categoryNameArray = null;
		Map classSubClassNameMap = null;
		List classNameList = null;
		List subClassNameList = null;
		int index = 0;//For itsClassObjArray
		int subClassIndex = 0;//For subClassObjArray
		
			// The category list follows the key order of the parser's map. actions() reads the
			// category model by index up to this map's size, so the two must keep the same length
			// and order.
			categoryNameArray = categoryClassSubClassNameMap.keySet().toArray();
			itsCategoryObjArray = new Object[categoryClassSubClassNameMap.size()];
	
		String categoryName = "";
		JCheckBox categoryCheckBox = null;
		for(int i = 0; i< itsCategoryObjArray.length; i++){
				
			categoryName = (String)categoryNameArray[i];
			categoryCheckBox = new JCheckBox(categoryName);	
			categoryCheckBox.setName(categoryName);
			// In add mode, every category starts ticked. It is ticked before the listener is
			// attached, so no change event fires during construction.
			if(itsIsAddTemplateAction)
                categoryCheckBox.setSelected(true);
			categoryCheckBox.addChangeListener(new CategoryCheckBoxListener());
			itsCategoryObjArray[i] = categoryCheckBox;
		}
	    itsCategoryCheckBoxList = new JCheckBoxList();
	       
	    itsCategoryCheckBoxListScrollPane = new JScrollPane(itsCategoryCheckBoxList);
	    itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, 132));

	    itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
	    itsCategoryCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
	    itsCategoryCheckBoxList.setEnabled(true);
	    
	    // Build the class and sub class check box lists
	    itsClassObjArray = new Object[totalNoOfClasses];
	    // Classes and sub classes are stored flat, category by category and class by class, in map
	    // order. For example, category A with classes a1 (2 sub classes) and a2 (1), followed by B
	    // with b1 (3), gives classes [a1, a2, b1] and 6 sub classes. The parser ranges must then
	    // read A=[0,1], B=[2,2], class 0=[0,1], class 1=[2,2] and class 2=[3,5], because they are
	    // used as positions in these arrays.
	    subClassObjArray = new Object[totalNoOfSubClasses];
	    String className = "";
	    for(int i = 0; i < categoryClassSubClassNameMap.size(); i++){
	    	
	    	categoryName = (String) categoryNameArray[i];
	    	classSubClassNameMap = (Map) categoryClassSubClassNameMap.get(categoryName);
	    	classNameList = new ArrayList(classSubClassNameMap.keySet());
	    	
	    	for(int j = 0; j < classNameList.size(); j++){

	    		className = (String) classNameList.get(j);
	        	JCheckBox classCheckBox = new JCheckBox(className);
	    		classCheckBox.setName(className);
	    		// When editing, classes and sub classes start unticked and disabled. The restore
	    		// in setParameters re-enables only the ones that belong to saved categories and
	    		// classes.
	    		if(itsIsAddTemplateAction)
                    classCheckBox.setSelected(true);
                else{
                    classCheckBox.setSelected(false);
                    classCheckBox.setEnabled(false);
                }
	    		// The listener is attached after the initial state is set, so building the list
	    		// does not trigger any cascade to the sub classes.
	    		classCheckBox.addChangeListener(new ClassCheckBoxListener());  						        	
				// index and subClassIndex advance across all categories, never resetting, which
				// produces the flat layout that the range maps describe.
				itsClassObjArray[index++] = classCheckBox;
				subClassNameList = (List) classSubClassNameMap.get(className);
				for(int k=0; k< subClassNameList.size() ; k++){
				    JCheckBox subClassCheckBox = new JCheckBox((String) subClassNameList.get(k));
				    subClassCheckBox.setName((String) subClassNameList.get(k));
	    			if(itsIsAddTemplateAction)
                        subClassCheckBox.setSelected(true);
                    else{
                        subClassCheckBox.setSelected(false);
                        subClassCheckBox.setEnabled(false);
                    }
					subClassObjArray[subClassIndex++] = subClassCheckBox;
				}
			}			
	    } 
	    
	    // All three lists render through the same renderer. The class list starts disabled, just
	    // as its entries do in edit mode.
	    itsClassCheckBoxList = new JCheckBoxList();
	    itsClassCheckBoxListScrollPane = new JScrollPane(itsClassCheckBoxList);
	    itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, 132));
	    itsClassCheckBoxList.setListData(itsClassObjArray);
	    itsClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
	    itsClassCheckBoxList.setEnabled(false);
	    
	    subClassCheckBoxList = new JCheckBoxList();
	    subClassCheckBoxListScrollPane = new JScrollPane(subClassCheckBoxList);
	    subClassCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH, 132));
	    subClassCheckBoxList.setListData(subClassObjArray);
	    subClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
	    
	    // SelectAllCheckBoxListener tells the three master boxes apart only by their label text,
	    // so these three labels must stay distinct.
	    selectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":");
	    selectUnSelectCategoryCheckBox.setSelected(false);
	    selectUnSelectCategoryCheckBox.addItemListener(new SelectAllCheckBoxListener());
	    
	    selectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim() + ":");
	    selectUnSelectClassCheckBox.setSelected(false);
	    selectUnSelectClassCheckBox.addItemListener(new SelectAllCheckBoxListener());
	    
	    selectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
	    selectUnSelectSubClassCheckBox.setSelected(false);
	    selectUnSelectSubClassCheckBox.addItemListener(new SelectAllCheckBoxListener());
	    
	    itsTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
		itsTemplateNameLabel.setDisplayedMnemonic('N');
		
		// This field holds the template name. In add mode it starts empty, and actions() checks it
		// for blank and duplicate names.
		itsTemplateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 20);
        itsTemplateNameStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT ));
        
        // When editing, the name is fixed to the first entry of the list and the field is
        // disabled. actions() skips the name checks in this mode.
        if(!itsIsAddTemplateAction){
            itsTemplateNameStringField.setText((String)itsTemplateNamesList.get(0));
            itsTemplateNameStringField.setEnabled(false);
        }
        itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);
		
	    filterLipidsButton = new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
	    filterLipidsButton.setMnemonic('F');
	    
	    // This command string is what actions() matches to open the lipid filter dialog.
	    filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
	    filterLipidsButton.addActionListener(itsBtnListener);	    
	    // If no filter settings have been saved, the dialog starts from a new
	    // FilterLipidsParameters, so the filter dialog always receives a non-null object.
	    filterLipidsParameters	= itsMSMSDataSearchParameters.getFilterLipidsParameters();
	    if(filterLipidsParameters == null){
	    	filterLipidsParameters = new FilterLipidsParameters();
	    }
	    selectUnSelectCategoryCheckBox.setMnemonic('Y');
	    selectUnSelectClassCheckBox.setMnemonic('L');
	    selectUnSelectSubClassCheckBox.setMnemonic('U');
	    
	}	
	
	/**
	 * sets the initial values of states(whether selected or not) to gui components 
	 * of the dialog.
	 */
	public void setParameters(){
		try{
			// setSelected does not fire ActionEvents, so the unit listeners do not run here. The
			// field limits stay as initializeComponents chose them from the same saved units.
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
				itsPrecursorIonDARadioBtn.setSelected(true);
			else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
				itsPrecursorIonMDARadioBtn.setSelected(true);
			else
				itsPrecursorIonPPMRadioBtn.setSelected(true);
			if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA")))
				itsMSMSErrTolDARadioBtn.setSelected(true);
			else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA")))
				itsMSMSErrTolMDARadioBtn.setSelected(true);
			else
				itsMSMSErrTolPPMRadioBtn.setSelected(true);
			
			// The saved values are written into fields whose limits already match the saved units.
			// A value outside those limits raises TKOutOfRangeException, which is caught at the
			// end of this method.
			itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
			// The polarity is restored first. The loops below then tick the saved ion mode by
			// comparing the bracketed radio text with the saved value.
			itsPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
				// An empty saved polarity restores no ion mode. Any polarity other than POSITIVE
				// restores from the negative list.
				if (!(itsMSMSDataSearchParameters.getPolarity().equals(""))){
					if((itsMSMSDataSearchParameters.getPolarity()).equals(MenuBundle.getValue("POSITIVE"))){
						JRadioButton radioButton;
						for (int j=0; j < itsPositiveModeList.size(); j++){
							radioButton = (JRadioButton) (itsPositiveModeRadioButtonList.getModel()).getElementAt(j);
							if (radioButton.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue()))
								radioButton.setSelected(true);
						}
					}

					else{
						JRadioButton radioButton;
						for (int j=0; j < itsNegativeModeList.size(); j++){
							radioButton = (JRadioButton) (itsNegativeModeRadioButtonList.getModel()).getElementAt(j);
							if (radioButton.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue()))
								radioButton.setSelected(true);
						}
					}
				}
			
			// Restore the previously saved category, class and sub class selections
			JCheckBox categoryCheckBox = null;
			JCheckBox classCheckBox = null;
			JCheckBox subClassCheckBox = null;
			
			// A null map means that no hierarchy selection was saved, so the check boxes keep the
			// states set in initializeComponents.
			Map selectedCategoryClassSubClassMapL = itsMSMSDataSearchParameters.getCategoryClassSubClassMap();
			if(selectedCategoryClassSubClassMapL != null){
				int startIndexOfsubClass = 0;
				int endIndexOfSubClass = 0;
				int startIndexOfClass = 0; 
				int endIndexOfClass = 0;
				List classNameIndexList = null;	
				List subClassIndexList = null;
				List classNameList = null;
				List subClassList = null;
				Object[] selectedCategoryName = selectedCategoryClassSubClassMapL.keySet().toArray();
			
				String subClassName = "";
				// Each saved category supplies a class-to-sub-class map, and
				// categoryNameClassIndexMap supplies the inclusive index range of that category's
				// classes.
				for(int i = 0; i < selectedCategoryClassSubClassMapL.size(); i++){

					
					Map classSubClassListMap = (Map) selectedCategoryClassSubClassMapL.get(selectedCategoryName[i]);
					
					classNameIndexList = (List) categoryNameClassIndexMap.get(selectedCategoryName[i]);
					
					
					startIndexOfClass = (Integer) classNameIndexList.get(0);
					endIndexOfClass = (Integer) classNameIndexList.get(1);
					

						classNameList = new ArrayList(classSubClassListMap.keySet());
					
					
					// Ticking the category box fires CategoryCheckBoxListener, which enables the
					// classes in its range. Because isParamSet is still false, those classes are
					// not ticked automatically.
					for(int j = 0; j < itsCategoryObjArray.length; j++){
						
						categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
						
						if(categoryCheckBox.getName().equals(selectedCategoryName[i])){
							categoryCheckBox.setSelected(true);			
						}
					}
					
					
					// For each saved class l, the whole class range is scanned. The box whose name
					// matches is ticked, which fires ClassCheckBoxListener and enables that
					// class's sub classes. Boxes that do not appear among the saved class names
					// are unticked.
					for(int l=0; l < classSubClassListMap.size(); l++){
					
						for(int k=startIndexOfClass; k<=endIndexOfClass; k++){	
							
							classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(k);							
								
							boolean isClassChecked;						
							if(classCheckBox.getName().equals(classNameList.get(l))){								
								classCheckBox.setSelected(true);
								isClassChecked=true;
							}
							else{								
								if(!classNameList.contains(classCheckBox.getName())){
									classCheckBox.setSelected(false);
								}
								isClassChecked=false;
							}		
							
							// k is autoboxed to an Integer key, which matches how the sub class
							// range map is keyed, and it yields the inclusive sub class range of
							// the class at position k.
							subClassIndexList = (List) classSubClassIndexMap.get(k);
							
							startIndexOfsubClass = (Integer) subClassIndexList.get(0);
							endIndexOfSubClass = (Integer) subClassIndexList.get(1);

							subClassList = new ArrayList((List) classSubClassListMap.get(classNameList.get(l)));
		
							// Only for the matched class, each saved sub class is found by name
							// within that class's range and is enabled and ticked. Other sub
							// classes that are not in the saved list are unticked.
							if(isClassChecked){
								for(int m = 0; m < subClassList.size(); m++){
							
									subClassName = (String) subClassList.get(m);
								
									for(int n= startIndexOfsubClass; n<=endIndexOfSubClass; n++){
									
										subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(n);
										
										if (subClassCheckBox.getName().equals(subClassName)) {
											subClassCheckBox.setEnabled(true);
											subClassCheckBox.setSelected(true);								
										}
										else if(!subClassList.contains(subClassCheckBox.getName())){

											subClassCheckBox.setSelected(false);												
										}								
									}								
								}
							}							
						}						
					}					
				}		
				
				// These locals are cleared once the restore finishes and are not used again.
				classNameIndexList = null;
				subClassIndexList = null;
				classNameList = null;
				subClassList = null;
				categoryCheckBox = null;
				classCheckBox = null;
				subClassCheckBox = null;
			}		
		}catch(TKOutOfRangeException tkOutOfRangeException){
			tkOutOfRangeException.printStackTrace();		
		}catch(Exception exception){
			exception.printStackTrace();
		}
		// From this point, ticking a category ticks all of its classes, and ticking a class ticks
		// all of its sub classes.
		isParamSet = true;
	}
	
	/**
     * Sets the layout of components added to the dialog.
     */
	protected void setLayout(){

		
		// The grid holds three rows of three cells: the template name row, the precursor tolerance
		// row and the MS/MS tolerance row. Each row holds a label, the unit buttons and the field,
		// and the third cell of the first row is an empty placeholder.
		JPanel templateNameAndErrorTolPanel = new JPanel(new GridLayout(3,3));
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsTemplateNameLabel);
		templateNameAndErrorTolPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsTemplateNameStringField);
		templateNameAndErrorTolPanel.add(panel);
		
		templateNameAndErrorTolPanel.add(new JPanel());
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPrecursorIonErrTolLabel);
		templateNameAndErrorTolPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPrecursorIonDARadioBtn);
		panel.add(itsPrecursorIonMDARadioBtn);		
		panel.add(itsPrecursorIonPPMRadioBtn);
		templateNameAndErrorTolPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPrecursorIonErrTolTxtFld);
		templateNameAndErrorTolPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsErrorToleranceLabel);
		templateNameAndErrorTolPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsMSMSErrTolDARadioBtn);
		panel.add(itsMSMSErrTolMDARadioBtn);
		panel.add(itsMSMSErrTolPPMRadioBtn);
		templateNameAndErrorTolPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsErrorToleranceTextField);
		templateNameAndErrorTolPanel.add(panel);
		
		// The labels and the controls sit in two separate 1×3 grids, so each label lines up above
		// its control column.
		JPanel polariryAdductModePanel = new JPanel(new GridLayout(1, 3));

		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPolarityLabel);
		polariryAdductModePanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPositiveModeLabel);
		polariryAdductModePanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsNegativeModeLabel);
		polariryAdductModePanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPolarityComboBox);
		
		JPanel adductPanel = new JPanel(new GridLayout(1, 3));
		adductPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPosModRadioButtonListScrollPane);

		adductPanel.add(panel);

				
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsNegModRadioButtonListScrollPane);
		adductPanel.add(panel);	
		
		// The three master check boxes sit directly above the category, class and sub class lists,
		// in the same column order.
		JPanel categoryClassSubClassCheckboxPanel = new JPanel(new GridLayout(1, 3));
		categoryClassSubClassCheckboxPanel.add(selectUnSelectCategoryCheckBox);
		categoryClassSubClassCheckboxPanel.add(selectUnSelectClassCheckBox);
		categoryClassSubClassCheckboxPanel.add(selectUnSelectSubClassCheckBox);
		
		JPanel categoryClasssubClassScrollPanel = new JPanel(new GridLayout(1, 3));
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsCategoryCheckBoxListScrollPane);
		categoryClasssubClassScrollPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsClassCheckBoxListScrollPane);
		categoryClasssubClassScrollPanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(subClassCheckBoxListScrollPane);
		categoryClasssubClassScrollPanel.add(panel);
	
		// This etched border is replaced below by a titled border built on a lowered etch.
		JPanel dialogTopPanel = new JPanel();
		dialogTopPanel.setLayout(new BoxLayout(dialogTopPanel, BoxLayout.Y_AXIS));
		dialogTopPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		
		dialogTopPanel.add(templateNameAndErrorTolPanel);
		dialogTopPanel.add(polariryAdductModePanel);
		dialogTopPanel.add(adductPanel);
		dialogTopPanel.add(categoryClassSubClassCheckboxPanel);
		dialogTopPanel.add(categoryClasssubClassScrollPanel);

		Border loweredetchedBorder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder title;
		title = BorderFactory.createTitledBorder(loweredetchedBorder, MenuBundle.getValue("MSMSSEARCH"));
		title.setTitleJustification(TitledBorder.LEFT);
		dialogTopPanel.setBorder(title);
		
		JPanel dialogBottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        dialogBottomPanel.add(itsOkBtn);
        dialogBottomPanel.add(itsCancelBtn);
        dialogBottomPanel.add(itsHelpBtn);
        
        JPanel filterLipidsButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        filterLipidsButtonPanel.add(filterLipidsButton);
        
        // The filter button sits at the left and the OK, Cancel and Help buttons at the right of a
        // single row.
        JPanel btnPanel = new JPanel(new BorderLayout());
        btnPanel.add(filterLipidsButtonPanel, BorderLayout.WEST);
        btnPanel.add(dialogBottomPanel, BorderLayout.EAST);
        
        JPanel msmsSearchDialogPanel = new JPanel();
        msmsSearchDialogPanel.setLayout(new BoxLayout(msmsSearchDialogPanel, BoxLayout.Y_AXIS));
        msmsSearchDialogPanel.add(dialogTopPanel);
        msmsSearchDialogPanel.add(btnPanel);       
        
        add(msmsSearchDialogPanel);
	}

   /**
     * Listens when some action is done on some components of the dialog.
     */
	   protected void actions(ActionEvent actionEvent){
					// Validation runs in a fixed order, and the first failure shows an error and
					// returns without closing. The checks cover the name (add mode only), the
					// precursor tolerance, the MS/MS tolerance, the polarity, the ion mode and
					// then the hierarchy selection.
					if(actionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL"))){
						if(itsIsAddTemplateAction){
							// The name is trimmed first, so a name made only of spaces counts as
							// blank.
							if(itsTemplateNameStringField.getText().trim().equals("")){
								
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_TEMPLATE_NAME"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);		
		
								itsTemplateNameStringField.setText("");
								itsTemplateNameStringField.grabFocus();
			
								return;
							}
							else{
								String templateName;
								// Names are compared trimmed and ignoring case. For example,
								// entering "lipid1 " is rejected when "Lipid1" already exists.
								for(int i=0; i < itsTemplateNamesList.size(); i++){
									templateName = (String) itsTemplateNamesList.get(i);
									
									if(templateName.equalsIgnoreCase(itsTemplateNameStringField.getText().trim())){
										
										JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_NAME_EXISTS"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);						
										itsTemplateNameStringField.grabFocus();
										
										return;
									}
								}
							}
						}
						// An empty field or a lone "." is rejected with its own message before
						// validateText runs.
						if(itsPrecursorIonErrTolTxtFld.getText().trim().equals("") || itsPrecursorIonErrTolTxtFld.getText().trim().equals(".")){
							
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);					
							itsPrecursorIonErrTolTxtFld.setText("");
							itsPrecursorIonErrTolTxtFld.grabFocus();
							
							return;
						}
						else if(!itsPrecursorIonErrTolTxtFld.validateText()){
							return;
						}
						
						else if(itsErrorToleranceTextField.getText().trim().equals("") || itsErrorToleranceTextField.getText().trim().equals(".")){
							
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);					
							itsErrorToleranceTextField.setText("");
							itsErrorToleranceTextField.grabFocus();
							
							return;
						}		
						else if(!itsErrorToleranceTextField.validateText()){
							return;
						}
						else if(itsPolarityComboBox.getSelectedIndex() == 0){
							// Index 0 is treated as no polarity chosen.
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsPolarityComboBox.grabFocus();
							return;
						}

						else {
							// For the chosen polarity, at least one radio button in the matching
							// list must be selected. Any polarity other than POSITIVE is checked
							// against the negative list.
							boolean radioButtonIsSelected = false;
							JRadioButton radioButton;

							if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))){
								for(int j=0; j < itsPositiveModeList.size(); j++){
									radioButton = (JRadioButton) (itsPositiveModeRadioButtonList.getModel()).getElementAt(j);
									
									if(radioButton.isSelected()){
										radioButtonIsSelected = true;
									}
								}
								if(!radioButtonIsSelected){
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									return;
								}

							}else{
								for(int j=0; j < itsNegativeModeList.size(); j++){
									radioButton = (JRadioButton) (itsNegativeModeRadioButtonList.getModel()).getElementAt(j);
									
									if(radioButton.isSelected()){
										radioButtonIsSelected = true;
									}
								}
								if(!radioButtonIsSelected){
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									return;
								}										
							}							
						}
						
						// Collect the selected categories, classes and sub classes
						JCheckBox categoryCheckBox;
						
						// The result is a map from category name to a LinkedHashMap of class name
						// to the list of selected sub class names. Only ticked boxes are
						// collected.
						selectedCategoryClassSubClassMap = new HashMap();
						Map selectedClassSubClassCheckBoxMap;
						
						List classNameIndexList;
						int startIndexOfsubClass = 0;
						int endIndexOfSubClass = 0;
						int startIndexOfClass = 0;
						int endIndexOfClass = 0;
						List subClassIndexList;
						List selectedSubClassList;
						JCheckBox classCheckBox = null;
						JCheckBox subClassCheckBox = null;
						
						classNameIndexList = null;
						subClassIndexList = null;
						// After each put, a new list and a new inner map are created, so no class
						// or category shares a collection with another.
						selectedSubClassList = new ArrayList();
						selectedClassSubClassCheckBoxMap = new LinkedHashMap();
						categoryCheckBox = null;
						classCheckBox = null;
						subClassCheckBox = null;
						// Categories are read by model position, and each ticked category's
						// classes are read through its index range. Each ticked class's sub
						// classes are read through that class's own range.
						for(int i=0; i < categoryClassSubClassNameMap.size(); i++){

							categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
							
							if(categoryCheckBox.isSelected()){
								
								classNameIndexList = (List) categoryNameClassIndexMap.get(categoryCheckBox.getName());
								
								startIndexOfClass = (Integer) classNameIndexList.get(0);
								endIndexOfClass = (Integer) classNameIndexList.get(1);

								for(int j = startIndexOfClass; j<=endIndexOfClass; j++){
									classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(j);

									if(classCheckBox.isSelected()){
										
										subClassIndexList = (List) classSubClassIndexMap.get(j);
										
										startIndexOfsubClass = (Integer) subClassIndexList.get(0);
										endIndexOfSubClass = (Integer) subClassIndexList.get(1);
										for(int k=startIndexOfsubClass; k<=endIndexOfSubClass; k++){

											subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(k);
											
											if(subClassCheckBox.isSelected()){

												selectedSubClassList.add(subClassCheckBox.getName());
											}
										}	
										// Every ticked class needs at least one ticked sub class.
										// For example, ticking a class whose sub classes are all
										// unticked aborts the save with the sub class message.
										if(selectedSubClassList.size() == 0){
											JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
											return;
										}else{
											selectedClassSubClassCheckBoxMap.put(classCheckBox.getName(), selectedSubClassList);
											selectedSubClassList= new ArrayList();
										}
									}
								}
								// Every ticked category needs at least one ticked class that
								// passed the sub class check, or the save is aborted.
								if(selectedClassSubClassCheckBoxMap.size()==0){
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									return;
								}
								else{
									selectedCategoryClassSubClassMap.put(categoryCheckBox.getName(), selectedClassSubClassCheckBoxMap);
									selectedClassSubClassCheckBoxMap = new LinkedHashMap();
								}
							}	
						}
						
						// At least one category must be ticked. Only after this check are the
						// values written.
						if(selectedCategoryClassSubClassMap.size()==0){
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}										
						
						// setValues writes into the shared parameters object. Setting itsOption to
						// 0 is the result that showDlg returns to the caller as acceptance.
						if(setValues()){
							itsOption = 0;
							dispose();
						}
					}	
					if(actionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))){
						
						// When editing, the help dialog opens at an extra bookmark taken from the
						// file bundle.
						if(itsIsAddTemplateAction){
	                        itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
	                    }
	                    else{
	                        itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex, FileBundle.getValue("EDIT_TEMPLATE_BOOKMARK_HELP_FILE"));
	                    }					
						itsHelpDialog.showHelp();
						
					}
					if(actionEvent.getActionCommand().equals(MenuBundle.getValue("FILTER_LIPIDS_TITLE"))){
						
						// The filter dialog receives the current filter object. The new settings
						// are kept only if it returns 0, and they reach the search parameters only
						// when OK later succeeds.
						FilterLipidsDialog filterLipidsDialog = new FilterLipidsDialog(itsParentFrame, true, filterLipidsParameters);
						filterLipidsDialog.createDialog();
						
						if(filterLipidsDialog.showDlg() == 0){
							filterLipidsParameters = filterLipidsDialog.getFilterLipidsParameters();
						}						
					}
				}
	   
		/**
	     * Sets the set values of gui components in the dialog to the corresponding
	     *  attributes of <code>MsmsSearchParameters</code>.
	     * @return always true
	     **/					
	public boolean setValues(){
		
		try{
			// The tolerance values are read as floats from fields that actions() has already
			// validated.
			itsMSMSDataSearchParameters.setMsmsErrTolValue(itsErrorToleranceTextField.getValue());
			itsMSMSDataSearchParameters.setPolarity((String)itsPolarityComboBox.getSelectedItem());
			
			// Each unit is stored as the bundle string of whichever radio button is selected. ppm
			// is the fallback for both tolerances.
			if(itsPrecursorIonDARadioBtn.isSelected())
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
			else if(itsPrecursorIonMDARadioBtn.isSelected())
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("MDA"));
			else
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
			
			if(itsMSMSErrTolDARadioBtn.isSelected())
				itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("DA"));
			else if(itsMSMSErrTolMDARadioBtn.isSelected())
				itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("MDA"));
			else
				itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("PPM"));
			
			itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsPrecursorIonErrTolTxtFld.getValue());
			 
			// Only the mode list that matches the polarity is read. The value for the other
			// polarity is set to null, so only one mode value is stored, with its bracketed text.
			if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))){
				JRadioButton radioButton;
				for(int j=0; j < itsPositiveModeList.size(); j++){
					radioButton = (JRadioButton) (itsPositiveModeRadioButtonList.getModel()).getElementAt(j);						
					if(radioButton.isSelected()){
						
						itsMSMSDataSearchParameters.setNegativeModeValue(null);
						itsMSMSDataSearchParameters.setPositiveModeValue(radioButton.getText());
					}
				}
			}else{
				JRadioButton radioButton;
				for(int j=0; j < itsNegativeModeList.size(); j++){
					radioButton = (JRadioButton) (itsNegativeModeRadioButtonList.getModel()).getElementAt(j);						
					if(radioButton.isSelected()){
						
						itsMSMSDataSearchParameters.setPositiveModeValue(null);
						itsMSMSDataSearchParameters.setNegativeModeValue(radioButton.getText());
					}
				}			
			}			

			// This map is the one actions() has just built, so setValues depends on running after
			// that collection step.
			itsMSMSDataSearchParameters.setCategoryClassSubClassMap(selectedCategoryClassSubClassMap);
			itsMSMSDataSearchParameters.setFilterLipidsParameters(filterLipidsParameters);
		}catch(TKOutOfRangeException tkOutOfRangeException){
			tkOutOfRangeException.printStackTrace();
		}		
		return true;
	}					

	/**
	 * Returns the same, after performing operations if any, which were requested by 
	 * the user using the dialog.
	 * 
	 * @return integer value.
	 * */
	public int showDlg(){
		
	
		// When the application is not activated, polarity and the active ion mode list are locked,
		// which leaves the restored values unchangeable.
		if (itsParentFrame.getApp().isActivated() == false){
			itsPolarityComboBox.setEnabled(false);
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE")))
				itsNegativeModeRadioButtonList.setEnabled(false);
			else if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
				itsPositiveModeRadioButtonList.setEnabled(false);
		}	
			
		// itsOption is returned after setVisible. It is 0 only if OK passed validation and saved
		// the values.
		setVisible(true);	
		
		return itsOption;	
	}	
	
	/**
	 * Returns the search parameters object.
	 * @return the search parameters object.
	 **/	
	public MsmsSearchParameters getMSMSDataSearchParameters(){
		return itsMSMSDataSearchParameters;
	}
	
	/**
	 * Returns the template name entered by the user.
	 * @return template name as String.
	 **/
	public String getTemplateName(){
		
		// The name is returned trimmed, matching the form that actions() checked for blanks and
		// duplicates.
		return itsTemplateNameStringField.getText().trim();
	}
	
	/**
     * Listens to the precursor ion error tolerance unit radio buttons and sets the upper bound,
     * lower bound and value of the precursor ion error tolerance field.
     */
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener{
		
		public void actionPerformed(ActionEvent actionEvent){
			
			// Identifies the unit by comparing the clicked button's label with the bundle strings.
			// Anything other than Da or ppm is handled as mDa.
			JRadioButton radioButton = (JRadioButton) actionEvent.getSource();
			try{
				if(MenuBundle.getValue("DA").equals(radioButton.getText())){
				    // New limits are applied before the value. The saved value is restored only if
				    // the saved unit equals the chosen unit; otherwise the unit's default is used.
				    // For example, if the saved unit is ppm with a value of 5, clicking Da shows
				    // the Da default, and clicking ppm again brings back 5.
				    itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
				    itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());
				    if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))){
				    	itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
				    }else{
					    itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa());
				    }
				}else if(MenuBundle.getValue("PPM").equals(radioButton.getText())){
				    itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
				    itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());
				    if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("PPM"))){
				    	itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
				    }else{
				    	itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm());
				    }
				}else{
				    itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
				    itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());
				    if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
				    	itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
				    }else{
				    	itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda());
				    }
				}
				itsPrecursorIonErrTolTxtFld.grabFocus();
				
			}catch(TKOutOfRangeException tkOutOfRangeException){
				// Range errors are only printed. The field keeps whatever limits and value were
				// applied before the failure.
				tkOutOfRangeException.printStackTrace();
			}catch(TKBadRangeException tkBadRangeException){
				tkBadRangeException.printStackTrace();
			}			
		}
	}
	
	/**
     * Listens to the MS/MS error tolerance unit radio buttons and sets the upper bound,
     * lower bound and value of the error tolerance field.
     */
	private class MSMSErrorToleranceRadioButtonActionListener implements ActionListener{
		
		public void actionPerformed(ActionEvent actionEvent){
			
			// Applies the same unit switching to the MS/MS tolerance field, using the MS/MS
			// limits, defaults and saved unit.
			JRadioButton radioButton = (JRadioButton) actionEvent.getSource();
			try{
				if(MenuBundle.getValue("DA").equals(radioButton.getText())){
				    itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
				    itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());
				    if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))){
				    	itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
				    }else{
					    itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa());
				    }
				}else if(MenuBundle.getValue("PPM").equals(radioButton.getText())){
				    itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
				    itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());
				    if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("PPM"))){
				    	itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
				    }else{
				    	itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm());
				    }
				}else{
				    itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
				    itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());
				    if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))){
				    	itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
				    }else{
				    	itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda());
				    }
				}
				itsErrorToleranceTextField.grabFocus();
			}catch(TKOutOfRangeException tkOutOfRangeException){
				tkOutOfRangeException.printStackTrace();
			}catch(TKBadRangeException tkBadRangeException){
				tkBadRangeException.printStackTrace();
			}						
		}
	}
	
	/**
	 * Parses the category, class and sub class data file and stores its maps and counts.
	 */
	private void prepareCategoryClassSubClassInformation(){
		// This initial map is replaced by the parser's map below.
		categoryClassSubClassNameMap = new LinkedHashMap();
		
		CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObj = new CategoryClassSubClassXMLParser();
		// The data file is resolved under the working directory, in the data folder named by the
		// bundle, using the platform file separator.
		String categoryClassSubClassFileName = (System.getProperty("user.dir")+System.getProperty("file.separator") +MenuBundle.getValue("DATA_FILES_FOLDER")+ System.getProperty("file.separator") + FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE"));
		categoryClassSubClassXmlParserObj.setSearchType(2);
		categoryClassSubClassXmlParserObj.executeParser(categoryClassSubClassFileName);
		categoryClassSubClassNameMap = categoryClassSubClassXmlParserObj.getCategoryClassSubClassMap();
		
		// These maps hold inclusive [start, end] position pairs. The category map is keyed by
		// category name, and the class map is keyed by the class's flat position as an Integer.
		categoryNameClassIndexMap = categoryClassSubClassXmlParserObj.getCategoryClassIndexMap();
		
		classSubClassIndexMap = categoryClassSubClassXmlParserObj.getClassSubClassIndexMap();

		// These counts size the flat class and sub class arrays, so they must equal the number of
		// entries that the nested loops in initializeComponents fill.
		totalNoOfClasses = categoryClassSubClassXmlParserObj.getNoOfClasses();
		totalNoOfSubClasses = categoryClassSubClassXmlParserObj.getNoOfSubClasses();
	}
		
	/**
	 * This class contains functionality on what to do when the select all category, class and sub class
	 * checkboxes are selected or unselected.
	 **/
	private class SelectAllCheckBoxListener implements ItemListener{
		
		public void itemStateChanged(ItemEvent changeEvent){

			// ItemListener fires only when a box's state actually changes, so setting a master box
			// to the state it already has triggers nothing.
			JCheckBox checkBox = (JCheckBox) changeEvent.getSource();
			
			// The class master ticks only the enabled classes, which are those under ticked
			// categories. Each tick enables that class's sub classes through
			// ClassCheckBoxListener.
			if (checkBox.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim()+ ":")){
				int listSize = itsClassCheckBoxList.getModel().getSize();
				
				if (checkBox.isSelected()){
					for (int i=0; i< listSize; i++){
						if(((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).isEnabled()){
							((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
						}
					}
					// The sub class master is ticked after the classes, so its listener finds the
					// newly enabled sub classes and ticks them.
					selectUnSelectSubClassCheckBox.setSelected(true);
			    }else{
					// Unticking clears every class, whether enabled or not, and unticks the sub
					// class master, which clears all sub classes.
					for (int i=0; i< listSize; i++){
						((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
					selectUnSelectSubClassCheckBox.setSelected(false);
				}
				repaint();
			}else if(checkBox.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL"))){
				// The sub class master ticks only enabled sub classes, meaning those of ticked
				// classes, while unticking clears all of them.
				int listSize = subClassCheckBoxList.getModel().getSize();
				
				if(checkBox.isSelected()){
					for(int i = 0; i < listSize; i++){
						if(((JCheckBox) subClassCheckBoxList.getModel().getElementAt(i)).isEnabled()){
							((JCheckBox) subClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
						}
					}
				}else{
					for(int i = 0; i < listSize; i++){
						((JCheckBox) subClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
				}
				repaint();
			}else if(checkBox.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim()+ ":")){
				// The category master ticks every enabled category, then cascades to the class
				// master and the sub class master in that order. Each level is therefore enabled
				// before the next master selects it.
				int listSize = itsCategoryCheckBoxList.getModel().getSize();
				if(checkBox.isSelected()){
					for(int i=0; i< listSize; i++){
						if(((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled()){
							((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
						}
					}
					selectUnSelectClassCheckBox.setSelected(true);
					selectUnSelectSubClassCheckBox.setSelected(true);
					repaint();
				}else{
					for(int i = 0; i < listSize; i++){
						((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
					selectUnSelectClassCheckBox.setSelected(false);
					selectUnSelectSubClassCheckBox.setSelected(false);
				}
				repaint();
			}
		}
	}	
		
	/**
	 * This class contains functionality on what to do when category checkboxes are selected.
	 **/
	private class CategoryCheckBoxListener implements ChangeListener{
		
		public void stateChanged(ChangeEvent changeEvent){
			
			// Ticking a category enables the classes in its index range and, once isParamSet is
			// true, ticks them too. Unticking disables and unticks them.
			JCheckBox tempCheckBox = (JCheckBox)changeEvent.getSource();
							
			List tempPositionList = new ArrayList();
			
			if(tempCheckBox.isSelected()){
				
			    tempPositionList = (List) categoryNameClassIndexMap.get(tempCheckBox.getName());
			    int startIndex = (Integer) tempPositionList.get(0);
			    int endIndex = (Integer) tempPositionList.get(1);
			    
			    for(int i = startIndex; i<= endIndex; i++){
			    	JCheckBox classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i);
			    	classCheckBox.setEnabled(true);
		    		if(isParamSet)
		    			classCheckBox.setSelected(true);
			    }
			    
			    itsClassCheckBoxList.revalidate();
			    itsClassCheckBoxList.repaint();
			    		    
			}else{
			    tempPositionList = (List) categoryNameClassIndexMap.get(tempCheckBox.getName());
			    
			    int startIndex = (Integer) tempPositionList.get(0);
			    int endIndex = (Integer) tempPositionList.get(1);
			    
			    for(int i = startIndex; i<= endIndex; i++){
			    	JCheckBox classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i);
			    	// Each class that is unticked here fires ClassCheckBoxListener, which in turn
			    	// disables and unticks its sub classes, so the whole branch is cleared.
			    	classCheckBox.setEnabled(false);
			    	if(classCheckBox.isSelected())
			    		classCheckBox.setSelected(false);
			    } 

			    
			    itsClassCheckBoxList.revalidate();
			    itsClassCheckBoxList.repaint();
			    
			    for(int i=0 ; i<itsCategoryCheckBoxList.getModel().getSize() ; i++){
			    	if(((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i)).isSelected() == true){
			    		return;
			    	}	
			    }			    
			}		
		}
	}
	
	/**
	 * This class contains functionality on what to do when classChecbBoxes are selected.
	 **/
	private class ClassCheckBoxListener implements ChangeListener{
		
		public void stateChanged(ChangeEvent changeEvent){

			// The class's position is found by identity in the list model. That position is the
			// Integer key of its sub class range.
			JCheckBox tempCheckBox = (JCheckBox)changeEvent.getSource();
			int index = -1;
			JCheckBox classCheckBox=null;
			for(int i = 0; i < itsClassCheckBoxList.getModel().getSize(); i++){
				classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i);
				if(tempCheckBox == classCheckBox){
				    index = i;
				    break;
				}
			}
						
			JCheckBox subClassCheckBox = null;
			List tempPositionList = null;
					
			tempPositionList = (List) classSubClassIndexMap.get(index);
					    
			int startPosition = (Integer) tempPositionList.get(0);
			int endPosition = (Integer) tempPositionList.get(1);

			if(tempCheckBox.isSelected()){
				for(int i = startPosition; i<= endPosition; i++){
					
					subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(i);
					subClassCheckBox.setEnabled(true);
		    		// During the restore in setParameters, sub classes are only enabled. After it,
		    		// ticking a class ticks all of its sub classes.
		    		if(isParamSet)
		    			subClassCheckBox.setSelected(true);
				}
				subClassCheckBoxList.revalidate();
				subClassCheckBoxList.repaint();
		    		    
			}else{
				// Unticking a class disables and unticks every sub class in its range, so
				// actions() cannot collect sub classes of an unticked class.
				for(int i = startPosition; i<=endPosition; i++){
					
					subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(i);
					subClassCheckBox.setEnabled(false);
					if(subClassCheckBox.isSelected())
						subClassCheckBox.setSelected(false);
				}
				    
				subClassCheckBoxList.revalidate();
				subClassCheckBoxList.repaint();				
			}
		}
	}
	
	/**
	 * Renders the check boxes of the category, class and sub class lists.
	 */
	private class CategoryClassSubclassCheckBoxListRenderer extends JList implements ListCellRenderer{
		
		/**
		 * This one-pixel empty border takes the place of the focus border on cells that are not
		 * selected, so the cell size stays the same.
		 */
		private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
		
		public Component getListCellRendererComponent(
				JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

		// The stored JCheckBox itself is returned as the cell, so its ticked and enabled states
		// are what the list paints.
		JCheckBox checkbox = (JCheckBox) value;
		// The highlight follows the box's ticked state rather than the list selection, using the
		// default selection colors of this renderer's own JList.
		checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground() : getBackground());
		checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground() : getForeground());
		checkbox.setEnabled(checkbox.isEnabled());
		checkbox.setFont(getFont());
		checkbox.setFocusPainted(false);
		checkbox.setBorderPainted(true);
		// The list selection only decides whether the focus highlight border is drawn.
		checkbox.setBorder(isSelected	? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
		return checkbox;
			}
	}
}
