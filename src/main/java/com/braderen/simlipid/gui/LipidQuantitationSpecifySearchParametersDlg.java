package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CategoryClassSubClassAndAdductXMLParser;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This class will create Specify Search Parameters dialog on top of the mainframe of LipidQuantitation Application.
        For positive and negative ion mode, this Dialog will have the following information. 
			1. Error tolerance value with the radio button for DA, PPM and MDA. Radio button labels will be respect to the selected units.
        	2. A panel will contain the positive or negative mode list.
        	3. For each category and Class a panel will be added respectively. On these panel title will be added and select All check box and List of CheckBoxes will be added. For sub class there will not be any select all check box. 
*/
public class LipidQuantitationSpecifySearchParametersDlg extends PAbstractDlg

{
	//This reference variable will point to the container Frame on which the dialog is created.
	private TopFrame topFrame = null;
	
	//Sub-classes Names list.
	private Object[] subClassObjArray;
	
	//Category check boxes.
	private Object[] categoryObjArray;
	//Class check boxes.
	private Object[] classObjArray;
	
	//positive Mode
	private Object[] tempPosObjArray; 

	//negative mode
	private Object[] tempNegObjArray;
	
	//Lipid Category Objects.
	private JCheckBoxList posIonModeCategoryCheckBoxList;
	
	//Lipid class Objects.
	private JCheckBoxList posIonModeClassCheckBoxList;
	
	//Lipid sub class Objects.
	private JCheckBoxList posIonModeSubClassCheckBoxList;
	
	//Positive CheckBox List.
	private JCheckBoxList positiveModeCheckBoxList;
	
	//Negative CheckBox List.
	private JCheckBoxList negativeModeCheckBoxList;
	
	
	//Lipid Category Objects.
	private JCheckBoxList negIonModeCategoryCheckBoxList;
	
	//Lipid class Objects.
	private JCheckBoxList negIonModeClassCheckBoxList;
	
	//Lipid sub class Objects.
	private JCheckBoxList negIonModeSubClassCheckBoxList;
	
	// Label for Error tolerance units
	private JLabel posIonModeErrorToleranceLabel;
	
	// Labels for the positive and negative mode adduct lists
	private JLabel positiveModeLabel,negativeModeLabel;
	
	// Label for Charge state
	private JLabel posIonModeChargeStateLabel;
	
	// Label for Charge state
	private JLabel negIonModeChargeStateLabel;
	
	// Label for Error tolerance units
	private JLabel negIonModeErrorToleranceLabel;
	
	//Positive mode's radio button for DA....
	private JRadioButton positiveIonModeDARadioButton;
	
	//Positive mode's radio button for PPM....
	private JRadioButton positiveIonModePPMRadioButton;
	
	//Positive mode's radio button for MDA....
	private JRadioButton positiveIonModeMDARadioButton;
	
	// Radio button for Dalton
	private JRadioButton negativeIonModeDARadioButton;
	
	// Radio button for PPM
	private JRadioButton negativeIonModePPMRadioButton;
	
	// Radio button for mDA
	private JRadioButton negativeIonModeMDARadioButton;
	
	//Map (Key,Value) => Key: Lipid category for both positive and negative modes.
				//		Value: Map for the respected Lipids
	// 		Key will be the Class Name and Value will be the list for sub Class for that class.
	private Map categoryClassSubClassMap;
	
	//(Key,Value) => Key: category Name		Value: List of Index of the class 
	private Map categoryClassIndexMap;
	
	// Map to store the information of the Selected category, Classes ans sub classes for this mode. 
	private Map posIonModeSelectedCategoryClassSubClassMap;
	
	//(Key,Value) => Key: Class Name		Value: List of index of the sub-class.
	private Map classSubClassIndexMap;
	
	// Map to store the information of the Selected category, Classes ans sub classes for this mode. 
	private Map negIonModeSelectedCategoryClassSubClassMap;
	
	//   Map to store the information of form file of the De-Selected CATEGORY, CLASS AND SUBCLASS FOR This mode. 
	//	 Key => Category name 
	//	 Value => Again map having hey => Class  Value => List of sub classes.)
	private Map deSelectedPositiveModeCategoryClassSubclassNameMap;
	
	//	 Map to store the information of form file of the De-Selected CATEGORY, CLASS AND SUBCLASS FOR This mode. 
	//		Key => Category name 
	//		Value => Again map having Key => Class ,  Value => List of sub classes.)
	private Map deSelectedNegativeModeCategoryClassSubclassNameMap;
		 
	//Select All check box for the Lipid category.
	private JCheckBox  posIonModeSelectUnSelectCategoryCheckBox;
	
	//Select All check box for the Lipid Classes.
	private JCheckBox  posIonModeSelectUnSelectClassCheckBox;

	//Select All check box for the Lipid Sub-Classes.
	private JCheckBox  posIonModeSelectUnSelectSubClassCheckBox;
	
	/**
	 * The one, two and three charge-state boxes of the positive tab.
	 * setParametersForPosIonModePanel ticks those whose bundle text is in the saved charge-state
	 * list, and setValuesForPosIonMode turns the ticked ones back into that list in one, two,
	 * three order.
	 */
	private JCheckBox posIonModeoneChargeStateCheckBox,posIonModeTwoChargeStateCheckBox,posIonModeThreeChargeStateCheckBox;
	
	//Select All check box for the Lipid category.
	private JCheckBox  negIonModeSelectUnSelectCategoryCheckBox;
	
	//Select All check box for the Lipid Classes.
	private JCheckBox  negIonModeSelectUnSelectClassCheckBox;

	//Select All check box for the Lipid Sub-Classes.
	private JCheckBox  negIonModeSelectUnSelectSubClassCheckBox;
	
	/**
	 * The negative tab's charge-state boxes, handled like the positive ones. actions refuses OK
	 * when none of the three is ticked on a tab and then shows that tab.
	 */
	private JCheckBox negIonModeoneChargeStateCheckBox,negIonModeTwoChargeStateCheckBox,negIonModeThreeChargeStateCheckBox;
	
		// Error tolerance text box.
	private FloatField positiveIonErrorToleranceTextField;

	// Error tolerance text box.
	private FloatField negativeIonErrorToleranceTextField;

	//This variable will hold the total no. of Classes in categoriesof both positive and negative mode.  
	private int totalNoOfClasses;
		
	//This variable will hold the total no. of subclasses of LipidClasses in categories of both positive and negative mode.
	private int totalNoOfSubClasses;

	// Text field Width.
	private int TXT_BOX_WIDTH = 80;
	
	// Text field Heitht.
	private int TXT_BOX_HEIGHT = 20;
	
	private int POLARITY_TXT_BOX_WIDTH = 82;
	
	//Scrull pane for the On Category Jchechk box list for positive mode.
	private JScrollPane positiveIonModeCategoryCheckBoxListScrollPane;
	
	//Scrull pane for the On Class Jchechk box list for positive mode.
	private JScrollPane positiveIonModeClassCheckBoxListScrollPane;

	//Scrull pane for the On Sub Class Jchechk box list for positive mode.
	private JScrollPane positiveIonModeSubClassCheckBoxListScrollPane;
	
	/**
	 * Scroll panes that wrap the negative and positive adduct check-box lists. Each is placed in
	 * the polarity row of its own tab by the layout methods.
	 */
	private JScrollPane negModCheckBoxListScrollPane,posModCheckBoxListScrollPane;
	
	
	
	//Scrull pane for the On Category Jchechk box list for Negative mode.
	private JScrollPane negativeIonModeCategoryCheckBoxListScrollPane;
	
	//Scrull pane for the On Class Jchechk box list for Negative mode.
	private JScrollPane negativeIonModeClassCheckBoxListScrollPane;

	//Scrull pane for the On Sub Class Jchechk box list for Negative mode.
	private JScrollPane negativeIonModeSubClassCheckBoxListScrollPane;
	
	//An object of the Lipcid Search parameters data structure containing the specify search paramter values of positive ion mode.
	private LipidQuantitationSearchParameters positiveIonModelipidQuantitationLipidSearchParameters;
	
	//An object of the Lipcid Search parameters data structure containing the specify search paramter values of negative ion mode.
	private LipidQuantitationSearchParameters negativeIonModelipidQuantitationLipidSearchParameters;
	
	//The reference variable to the user define tabbedPane for holding the Positive ion mode panel as well as the negative ion mode panel.
	private JTabbedPane tabbedPane;
	
	/**
	 * False while the constructor restores the saved values, and true afterwards. Ticking a
	 * category or a class always enables the rows under it, but the listeners tick those rows only
	 * when this flag is true. So restoring a saved selection does not tick every class and
	 * sub-class of a restored category, while a user's later tick does cascade down the tree.
	 */
	private boolean isParamSet;
	
	//Lists of the positive and negative ion mode adducts and of the adducts selected by default.
	private List positiveModeList,negativeModeList,defaultSelectedPositiveIonList,defaultSelectedNegativeIonList;
	
	
	/**
	 * The order of steps matters. tabbedPane is created first because the layout code and the unit
	 * and select-all listeners use it. initializeComponents must build every widget before the two
	 * setParameters methods read and tick them. isParamSet becomes true only after both modes are
	 * restored. The two parameter objects are held by reference and are written to in place when
	 * OK is accepted.
	 */
	public LipidQuantitationSpecifySearchParametersDlg(TopFrame topFrame,LipidQuantitationSearchParameters positiveIonModelipidQuantitationLipidSearchParameters,LipidQuantitationSearchParameters negativeIonModelipidQuantitationLipidSearchParameters)
	{
		//Calling the Constructor of PAbstractDlg
		super(topFrame,MenuBundle.getValue("SPECIFY_SEARCH_PARAMETERS"));
		this.topFrame = topFrame;
		this.positiveIonModelipidQuantitationLipidSearchParameters = positiveIonModelipidQuantitationLipidSearchParameters;
		
		this.negativeIonModelipidQuantitationLipidSearchParameters = negativeIonModelipidQuantitationLipidSearchParameters;
		
		tabbedPane = new JTabbedPane();
		
		// Parses the data files and creates both tabs' widgets. Nothing is laid out yet; showDlg
		// does that through setLayout.
		initializeComponents();
		
		//To set parameters for positive and negative ion mode.
		isParamSet = false;
		// The positive tab is restored first and the negative second. Each method touches only its
		// own tab's widgets, so the order between them does not matter.
		setParametersForPosIonModePanel();
		setParametersForNegIonModePanel();
		isParamSet = true;
	}
	
		
//			This method will initialize the components by calling the super class method and also it is
//			reponsible for allocating the space to various component of this dialog.
//			For all the checkboxes for categories,class and sub class, respective action listeners will be added here.
	
	public void initializeComponents()
	{ 
		// Runs the superclass setup before any of this dialog's own widgets are built.
		super.initializeComponents();
		
		//To prepare positive ion and negative ion mode list.
		preparePosAndNegIonModeAdductsList();
		
		// Must come before both init methods. They size classObjArray and subClassObjArray from
		// totalNoOfClasses and totalNoOfSubClasses and walk categoryClassSubClassMap, and all
		// three are filled here. The adduct lists read just before size the adduct rows.
		prepareCategoryClassSubClassInformation();
		
		//To initialize the components for positive and negative ion mode (Tab Pages).
		initComponentsForPosIonModePanel();
		// The negative init runs last, so the shared categoryObjArray, classObjArray and
		// subClassObjArray fields end up holding the negative tab's boxes. Later code reads only
		// their lengths, which are the same for both tabs because both are built from the same
		// parsed tree.
		initComponentsForNegIonModePanel();
	}
	
	/**
	 * 	This method will initialize the components for the positive ion mode panel, such as Category X Class X Sub class name for the positive ion mode
	 */
private void initComponentsForPosIonModePanel(){	
	//POSITIVE
	positiveModeCheckBoxList = new JCheckBoxList();
	// The adduct list sits in a scroll pane with a fixed preferred size of 156 by 100 pixels. pack
	// uses this size when it sizes the dialog.
	posModCheckBoxListScrollPane = new JScrollPane(positiveModeCheckBoxList);
	posModCheckBoxListScrollPane.setPreferredSize( new Dimension(156,100));
	// Creates one check box per positive adduct, in file order. Row i of the list is adduct i of
	// positiveModeList, and later loops rely on this when they index both with the same i.
	tempPosObjArray = new Object[positiveModeList.size()];
	
	JCheckBox tempCheckBoxL=null;
	String openingBrktL=MenuBundle.getValue("OPENING_BRKT");
	String closingBrktL=MenuBundle.getValue("CLOSING_BRKT");
	String checkBoxTextL;
	for(int i=0; i < tempPosObjArray.length; i++){		
		tempCheckBoxL = new JCheckBox(( String )positiveModeList.get(i));		
		// The shown and stored text is the adduct name wrapped in the bundle's opening and closing
		// brackets. Saved and default adduct lists are matched against this bracketed text, and
		// setValuesForPosIonMode saves it unchanged.
		checkBoxTextL =openingBrktL + tempCheckBoxL.getText() + closingBrktL;
		tempPosObjArray[i] = new JCheckBox(checkBoxTextL);
	}
		
	positiveModeCheckBoxList.setListData( tempPosObjArray );
	
	positiveModeLabel = new JLabel(new StringBuilder(MenuBundle.getValue("POSITIVE_MODE").trim()).append(":").toString());
	positiveModeLabel.setLabelFor(positiveModeCheckBoxList);
	// Kept disabled until setParametersForPosIonModePanel has reset and restored the adduct ticks;
	// that method enables it again.
	positiveModeCheckBoxList.setEnabled(false);
	// The renderer draws each entry as its own JCheckBox, so the tick state lives in the box
	// objects and not in the list's selection model. All the code here reads and writes those
	// boxes directly.
	positiveModeCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
	
	// The three charge-state boxes are labelled with bundle texts, and those same texts are what
	// the parameter object stores in its charge-state list.
	posIonModeChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ": ");
	
	posIonModeoneChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("ONE_CHARGE_STATE"));	
	posIonModeTwoChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("TWO_CHARGE_STATE"));	
	posIonModeThreeChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("THREE_CHARGE_STATE"));
	
	Object[] categoryNameArrayL = null;
	int indexL=0,subClassIndexL=0;	
	//Setting Category List
	categoryNameArrayL = categoryClassSubClassMap.keySet().toArray();
	categoryObjArray = new Object[categoryClassSubClassMap.size()];
		
	// Only the three categories whose names come from these bundle keys can be edited. The
	// comparison is an exact string match against the names in the data file.
	String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
	String spCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
	String glCategoryNameL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
		
	String categoryNameL = "";
	JCheckBox categoryCheckBoxL=null;
	for( int i = 0; i < categoryObjArray.length; i++ )
	{			
		categoryNameL = (String)categoryNameArrayL[i];
		categoryCheckBoxL = new JCheckBox( categoryNameL);
		categoryCheckBoxL.setName(categoryNameL);
		// An editable category gets the cascading listener. Any other category from the data file
		// is shown unticked and disabled with no listener, so the user cannot tick it and it has
		// no effect on its classes.
		if(categoryNameL.equals(gpCategoryNameL)||categoryNameL.equals(spCategoryNameL)||categoryNameL.equals(glCategoryNameL)){
			categoryCheckBoxL.addChangeListener( new PosIonModeCategoryCheckBoxActionListener());
		}else{
			categoryCheckBoxL.setSelected(false);
			categoryCheckBoxL.setEnabled(false);
		}		
		categoryObjArray[i] = categoryCheckBoxL;					
	}
	
	//Lipid Category Objects.
		posIonModeCategoryCheckBoxList = new JCheckBoxList();	
		positiveIonModeCategoryCheckBoxListScrollPane = new JScrollPane(posIonModeCategoryCheckBoxList);
		// Each tree list gets the same fixed preferred size of 156 by 148 pixels, so the three
		// columns line up.
		positiveIonModeCategoryCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));
		
		posIonModeCategoryCheckBoxList.setListData( categoryObjArray );
				
		posIonModeSelectUnSelectCategoryCheckBox = new JCheckBox(new StringBuilder(MenuBundle.getValue("CATEGORY_TITLE").trim()).append(":").toString());
		// This header box also works as a select-all switch. All three headers share the listener
		// class, and each instance tells the headers apart by their text.
		posIonModeSelectUnSelectCategoryCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());	
		posIonModeCategoryCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
		// The category list is usable from the start. Its rows' own enabled state, set above,
		// decides which categories can be ticked.
		posIonModeCategoryCheckBoxList.setEnabled(true);
	
	
	//Setting Class and Sub class List.
	//List of Class and sub class.
		classObjArray = new Object[totalNoOfClasses];
		subClassObjArray = new Object[totalNoOfSubClasses];
		
		Map classSubClassNameMapL = null;
		String classNameL = "";
		boolean isClassSubClassDisableL = false;
		
		for(int i=0; i<categoryClassSubClassMap.size();i++){
			categoryNameL = (String)categoryNameArrayL[i];
			
			// Classes and sub-classes take on their category's editability. Those under a
			// non-editable category are created disabled and unticked, and their classes get no
			// listener.
			if(categoryNameL.equals(gpCategoryNameL)||categoryNameL.equals(spCategoryNameL)||categoryNameL.equals(glCategoryNameL)){
				isClassSubClassDisableL = false;
			}else{
				isClassSubClassDisableL = true;
			}
			
			classSubClassNameMapL = (Map)categoryClassSubClassMap.get(categoryNameL);
			List classNameListL = new ArrayList(classSubClassNameMapL.keySet());
			
			for(int j=0;j<classNameListL.size();j++){
				classNameL = (String)classNameListL.get(j);
				JCheckBox classCheckBoxL = new JCheckBox(classNameL);
				classCheckBoxL.setName(classNameL);
				if(! isClassSubClassDisableL){
					// Ticking or clearing this class enables or disables its sub-class range
					// through the class listener. The box name is set to the class name so that
					// the restore code and actions can match it by name.
					classCheckBoxL.addChangeListener( new PosIonModeClassCheckBoxActionListener() );
				}else{
					classCheckBoxL.setEnabled(false);
					classCheckBoxL.setSelected(false);
				}
				
				// indexL and subClassIndexL keep counting across categories, so every position is
				// global over the whole tree rather than local to one category.
				classObjArray[indexL++] = classCheckBoxL;
				
				//Creating and setting the values of sub class.
				List subClassNameListL = (List)classSubClassNameMapL.get(classNameL);
				for(int k=0; k<subClassNameListL.size();k++){
					// Sub-class boxes never get a listener. Each one's name is the sub-class name,
					// which is what actions stores for a ticked row.
					JCheckBox subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
					subClassCheckBoxL.setName((String)subClassNameListL.get(k));
					
					if(isClassSubClassDisableL){
						subClassCheckBoxL.setEnabled(false);
						subClassCheckBoxL.setSelected(false);
					}
					
					subClassObjArray[subClassIndexL++] = subClassCheckBoxL;
				}
			}
		}		


		//Creating Class Check Box
		// Lipid Class Objects.
				posIonModeClassCheckBoxList = new JCheckBoxList();	
				positiveIonModeClassCheckBoxListScrollPane = new JScrollPane(posIonModeClassCheckBoxList);
				positiveIonModeClassCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));
				
				// The list keeps a reference to classObjArray. Later reassignment of the field by
				// the negative init does not affect the rows shown here.
				posIonModeClassCheckBoxList.setListData( classObjArray );					
				
				posIonModeSelectUnSelectClassCheckBox = new JCheckBox(new StringBuilder(MenuBundle.getValue("CLASS_TITLE").trim()).append(":").toString());
				posIonModeSelectUnSelectClassCheckBox.addChangeListener( new SelectAllCheckBoxActionListener() );	
				posIonModeClassCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
				// The class list itself is created disabled. The category listener and the restore
				// code enable and disable individual rows on the class boxes themselves.
				posIonModeClassCheckBoxList.setEnabled(false);
				
					
		//Creating Sub Class Check Boxes.
				
			// Lipid Sub Class Objects.
			posIonModeSubClassCheckBoxList = new JCheckBoxList();
			positiveIonModeSubClassCheckBoxListScrollPane = new JScrollPane(posIonModeSubClassCheckBoxList);
			positiveIonModeSubClassCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));

			posIonModeSubClassCheckBoxList.setListData( subClassObjArray );
		
			// The sub-class header's text is the bundle label with no colon added, unlike the
			// other two headers. SelectAllCheckBoxActionListener matches on exactly this text.
			posIonModeSelectUnSelectSubClassCheckBox  = new JCheckBox( MenuBundle.getValue("SUB_CLASS_LBL") );
			posIonModeSelectUnSelectSubClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());	
			posIonModeSubClassCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
			positiveIonModeSubClassCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));
			
			//To set the error tolerance text field with minimum value, maximum value and the default value from the data strucutare .
			try{
				
				// The field is created with the default, minimum and maximum of the saved unit. DA
				// and MDA are recognised by their bundle text, and any other unit is treated as
				// PPM. setParametersForPosIonModePanel later puts in the saved value. An exception
				// is printed to the console and leaves the field unset.
				if(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))//Dalton
				{
					positiveIonErrorToleranceTextField = new FloatField(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinDa(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa(),7);
				}
				else if(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))//MDA
				{
					positiveIonErrorToleranceTextField = new FloatField(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinMda(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda(),7);
				} else {
					positiveIonErrorToleranceTextField = new FloatField(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm(), positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm(),positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm(), 7);
				}
			}catch(Exception exception){
				exception.printStackTrace(); //	To print the exception on console.
			}
			positiveIonErrorToleranceTextField.setPreferredSize( new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT) );
			posIonModeErrorToleranceLabel = new JLabel(new StringBuilder(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim()).append(":").toString());
			// With setLabelFor, the E mnemonic moves focus to the tolerance field. D, M and A are
			// the mnemonics of the DA, PPM and MDA buttons.
			posIonModeErrorToleranceLabel.setDisplayedMnemonic('E');
			posIonModeErrorToleranceLabel.setLabelFor(positiveIonErrorToleranceTextField);
			
			//Initializing and setting the values of radio buttons.
			positiveIonModeDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
			// DA is ticked only as a starting state. The restore method then ticks the button for
			// the saved unit instead.
			positiveIonModeDARadioButton.setSelected(true);
			positiveIonModeDARadioButton.setMnemonic('D');
			// Each unit button gets its own listener instance. The listener resets the field's
			// range and value for the chosen unit.
			positiveIonModeDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
			//	To initialize the positiveIonModePPMRadioButton to PPM
		    positiveIonModePPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
			positiveIonModePPMRadioButton.setMnemonic('M');
			positiveIonModePPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
		    positiveIonModeMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
		    positiveIonModeMDARadioButton.setMnemonic('A');
		    positiveIonModeMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
			// The group keeps exactly one unit ticked on this tab. The negative tab has its own
			// group, so the two tabs choose their units independently.
			ButtonGroup buttonGroupL = new ButtonGroup();
			buttonGroupL.add(positiveIonModeDARadioButton);
			buttonGroupL.add(positiveIonModeMDARadioButton);
			buttonGroupL.add(positiveIonModePPMRadioButton);
			
}

	/**
	 * 	This method will initialize the components for the negative ion mode panel, such as Category X Class X Sub class name for the negative ion mode.
	 */
	private void initComponentsForNegIonModePanel(){
		// Mirrors the positive init for the negative tab, using the negative adduct list and the
		// NegIon listeners. Every box here is a new object, so the two tabs keep independent ticks
		// even though they are built from the same tree.
		JCheckBox tempCheckBoxL=null;
		String openingBrktL=MenuBundle.getValue("OPENING_BRKT");
		String closingBrktL=MenuBundle.getValue("CLOSING_BRKT");
		String checkBoxTextL;
		
		//NEGATIVE
		tempNegObjArray = new Object[negativeModeList.size()];
		for(int i=0; i < tempNegObjArray.length; i++){ 
			tempCheckBoxL = new JCheckBox(( String )negativeModeList.get(i));
			
			checkBoxTextL =openingBrktL + tempCheckBoxL.getText() + closingBrktL;
			
			tempNegObjArray[i] = new JCheckBox(checkBoxTextL);
		}
		negativeModeCheckBoxList = new JCheckBoxList();
		negModCheckBoxListScrollPane = new JScrollPane(negativeModeCheckBoxList);
		negModCheckBoxListScrollPane.setPreferredSize( new Dimension(156,100));
		
		negativeModeCheckBoxList.setListData(tempNegObjArray);
		negativeModeCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
		
		negativeModeLabel = new JLabel(new StringBuilder(MenuBundle.getValue("NEGATIVE_MODE").trim()).append(":").toString());
		
		negativeModeLabel.setLabelFor(negativeModeCheckBoxList);
		// Stays disabled until setParametersForNegIonModePanel resets and restores the adduct
		// ticks.
		negativeModeCheckBoxList.setEnabled(false);
		negIonModeChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ": ");
		
		negIonModeoneChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("ONE_CHARGE_STATE"));	
		negIonModeTwoChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("TWO_CHARGE_STATE"));	
		negIonModeThreeChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("THREE_CHARGE_STATE"));
		
		Object[] categoryNameArrayL = null;
		int indexL=0,subClassIndexL=0;	
		//Setting Category List
		categoryNameArrayL = categoryClassSubClassMap.keySet().toArray();
		// Reassigns the shared field. The positive category list still holds the earlier array
		// passed to its setListData, so the positive tab is unaffected.
		categoryObjArray = new Object[categoryClassSubClassMap.size()];
			
		String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
		String spCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
		String glCategoryNameL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
			
		String categoryNameL = "";
		JCheckBox categoryCheckBoxL=null;
		for( int i = 0; i < categoryObjArray.length; i++ )
		{			
			categoryNameL = (String)categoryNameArrayL[i];
			categoryCheckBoxL = new JCheckBox( categoryNameL);
			categoryCheckBoxL.setName(categoryNameL);
			// The same three bundle-named categories are the only editable ones on this tab. The
			// others are disabled and unticked and get no listener.
			if(categoryNameL.equals(gpCategoryNameL)||categoryNameL.equals(spCategoryNameL)||categoryNameL.equals(glCategoryNameL)){
				categoryCheckBoxL.addChangeListener( new NegIonModeCategoryCheckBoxActionListener());
			}else{
				categoryCheckBoxL.setSelected(false);
				categoryCheckBoxL.setEnabled(false);
			}		
			categoryObjArray[i] = categoryCheckBoxL;					
		}
		
		//Lipid Category Objects.
			negIonModeCategoryCheckBoxList = new JCheckBoxList();	
			negativeIonModeCategoryCheckBoxListScrollPane = new JScrollPane(negIonModeCategoryCheckBoxList);
			negativeIonModeCategoryCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));
			
			negIonModeCategoryCheckBoxList.setListData( categoryObjArray );
					
			negIonModeSelectUnSelectCategoryCheckBox = new JCheckBox(new StringBuilder(MenuBundle.getValue("CATEGORY_TITLE").trim()).append(":").toString());
			negIonModeSelectUnSelectCategoryCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());	
			negIonModeCategoryCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
			negIonModeCategoryCheckBoxList.setEnabled(true);
		
		
		//Setting Class and Sub class List.
		//List of Class and sub class.
			classObjArray = new Object[totalNoOfClasses];
			subClassObjArray = new Object[totalNoOfSubClasses];
			
			Map classSubClassNameMapL = null;
			String classNameL = "";
			boolean isClassSubClassDisableL = false;
			
			for(int i=0; i<categoryClassSubClassMap.size();i++){
				categoryNameL = (String)categoryNameArrayL[i];
				
				if(categoryNameL.equals(gpCategoryNameL)||categoryNameL.equals(spCategoryNameL)||categoryNameL.equals(glCategoryNameL)){
					isClassSubClassDisableL = false;
				}else{
					isClassSubClassDisableL = true;
				}
				
				classSubClassNameMapL = (Map)categoryClassSubClassMap.get(categoryNameL);
				List classNameListL = new ArrayList(classSubClassNameMapL.keySet());
				
				for(int j=0;j<classNameListL.size();j++){
					classNameL = (String) classNameListL.get(j);
					JCheckBox classCheckBoxL = new JCheckBox(classNameL);
					classCheckBoxL.setName(classNameL);
					if(! isClassSubClassDisableL){
						// The negative class listener opens or closes this class's sub-class range
						// in the negative sub-class list.
						classCheckBoxL.addChangeListener( new NegIonModeClassCheckBoxActionListener() );
					}else{
						classCheckBoxL.setEnabled(false);
						classCheckBoxL.setSelected(false);
					}
					
					// The global row counter keeps class positions aligned with the keys of
					// classSubClassIndexMap.
					classObjArray[indexL++] = classCheckBoxL;
					
					//Creating and setting the values of sub class.
					List subClassNameListL = (List)classSubClassNameMapL.get(classNameL);
					for(int k=0; k<subClassNameListL.size();k++){
						JCheckBox subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
						subClassCheckBoxL.setName((String)subClassNameListL.get(k));
						
						if(isClassSubClassDisableL){
							subClassCheckBoxL.setEnabled(false);
							subClassCheckBoxL.setSelected(false);
						}
						
						subClassObjArray[subClassIndexL++] = subClassCheckBoxL;
					}
				}
			}		


			//Creating Class Check Box
			// Lipid Class Objects.
					negIonModeClassCheckBoxList = new JCheckBoxList();	
					negativeIonModeClassCheckBoxListScrollPane = new JScrollPane(negIonModeClassCheckBoxList);
					negativeIonModeClassCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));
					
					negIonModeClassCheckBoxList.setListData( classObjArray );					
					
					negIonModeSelectUnSelectClassCheckBox = new JCheckBox(new StringBuilder(MenuBundle.getValue("CLASS_TITLE").trim()).append(":").toString());
					negIonModeSelectUnSelectClassCheckBox.addChangeListener( new SelectAllCheckBoxActionListener() );	
					negIonModeClassCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
					negIonModeClassCheckBoxList.setEnabled(false);
					
						
			//Creating Sub Class Check Boxes.
					
				// Lipid Sub Class Objects.
				negIonModeSubClassCheckBoxList = new JCheckBoxList();
				negativeIonModeSubClassCheckBoxListScrollPane = new JScrollPane(negIonModeSubClassCheckBoxList);
				negativeIonModeSubClassCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));

				// The negative sub-class list keeps its own array of new boxes, in the same row
				// order as the positive one.
				negIonModeSubClassCheckBoxList.setListData( subClassObjArray );
			
				negIonModeSelectUnSelectSubClassCheckBox  = new JCheckBox( MenuBundle.getValue("SUB_CLASS_LBL") );
				negIonModeSelectUnSelectSubClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());	
				negIonModeSubClassCheckBoxList.setCellRenderer( new CheckBoxListRenderer() );
				negativeIonModeSubClassCheckBoxListScrollPane.setPreferredSize( new Dimension(156,148));
								
			
			//To set the error tolerance text field with minimum value,maximum value and the default value get from the data strucutare .
			try{
				
				// As on the positive tab, the field's initial range and default follow the saved
				// unit, with PPM used for anything other than DA or MDA. An exception is printed
				// and leaves the field unset.
				if(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))//Dalton
				{
					negativeIonErrorToleranceTextField = new FloatField(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinDa(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa(),7);
					
				}
				else if(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))//MDA
				{
					negativeIonErrorToleranceTextField = new FloatField(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinMda(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda(),7);
				}
				else {
					negativeIonErrorToleranceTextField = new FloatField(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm(), negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm(),negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm(), 7);
				}
			}catch(Exception exception){
				exception.printStackTrace(); //	To print the exception on console.
			}
			negativeIonErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			negIonModeErrorToleranceLabel = new JLabel(new StringBuilder(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim()).append(":").toString());
			negIonModeErrorToleranceLabel.setDisplayedMnemonic('E');
			negIonModeErrorToleranceLabel.setLabelFor(negativeIonErrorToleranceTextField);
			
			//Initializing and setting the values of radio buttons.
			negativeIonModeDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
			// DA is ticked only as a starting state, and setParametersForNegIonModePanel replaces
			// it with the saved unit.
			negativeIonModeDARadioButton.setSelected(true);
			negativeIonModeDARadioButton.setMnemonic('D');
			negativeIonModeDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
			//	To initialize the negativeIonModePPMRadioButton to PPM
			negativeIonModePPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
			negativeIonModePPMRadioButton.setMnemonic('M');
			negativeIonModePPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
		    negativeIonModeMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
		    negativeIonModeMDARadioButton.setMnemonic('A');
		    negativeIonModeMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
			
			// This group is separate from the positive tab's group.
			ButtonGroup buttonGroupL = new ButtonGroup();
			buttonGroupL.add(negativeIonModeDARadioButton);
			buttonGroupL.add(negativeIonModeMDARadioButton);
			buttonGroupL.add(negativeIonModePPMRadioButton);
	}
	
	/**
	 * 	This method will set the parameters in the positive ion mode.
	 */
  private void setParametersForPosIonModePanel(){

	JCheckBox cBoxL=null;
	JCheckBox categoryCheckBoxL=null;
	JCheckBox classCheckBoxL=null;
	JCheckBox subClassCheckBoxL=null;
 
	 // Everything runs inside one try block. An exception anywhere is printed, and the rest of the
	 // restore is skipped, leaving later widgets in their initial state.
	 try{
	// To set the radio button value depending upon the values that get set in the data strucutare.
	  if(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
	    {
			positiveIonModeDARadioButton.setSelected(true);
			positiveIonErrorToleranceTextField.setMinimumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinDa());
			positiveIonErrorToleranceTextField.setMaximumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa());
		}
		else if(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
		{
			positiveIonModeMDARadioButton.setSelected(true);
			positiveIonErrorToleranceTextField.setMinimumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinMda());
			positiveIonErrorToleranceTextField.setMaximumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda());
		}
		else
		{
			positiveIonModePPMRadioButton.setSelected(true);
			positiveIonErrorToleranceTextField.setMinimumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm());
			positiveIonErrorToleranceTextField.setMaximumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm());
		}
		 // The saved tolerance is put in only after the range for its unit has been set.
		 positiveIonErrorToleranceTextField.setValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
		 
		 // Charge-state boxes are only ticked here, never cleared, and they start unticked. The
		 // saved list holds bundle texts, so an entry that matches none of the three texts ticks
		 // nothing.
		 List chargeStateListL = positiveIonModelipidQuantitationLipidSearchParameters.getChargeStateList();
		 if(chargeStateListL.contains(MenuBundle.getValue("ONE_CHARGE_STATE")))
			 posIonModeoneChargeStateCheckBox.setSelected(true);
		 if(chargeStateListL.contains(MenuBundle.getValue("TWO_CHARGE_STATE")))
			 posIonModeTwoChargeStateCheckBox.setSelected(true);
		 if(chargeStateListL.contains(MenuBundle.getValue("THREE_CHARGE_STATE")))
			 posIonModeThreeChargeStateCheckBox.setSelected(true);
		 
		// deselecting all the adducts to make sure the previous selection doesnot get prevail in the current dialog box.
			for(int j=0;j<positiveModeList.size();j++)
			{
				cBoxL = (JCheckBox)positiveModeCheckBoxList.getModel().getElementAt(j);
				cBoxL.setSelected(false);
			}	
			// The adduct list is enabled only after every row has been cleared.
			positiveModeCheckBoxList.setEnabled(true);
		 
		 // Selecting the saved adducts, or the default ones when none are saved.
 		if(positiveIonModelipidQuantitationLipidSearchParameters.getAdductList()!=null)
 		{
		 
			// For each saved adduct, every row is checked. A matching row is ticked, and a
			// non-matching row is cleared only if it is not already ticked, so ticks from earlier
			// saved adducts survive later passes. Example: saved [X] and [Z] over rows [X], [Y]
			// and [Z] ends with [X] and [Z] ticked. A non-null but empty list leaves every row
			// unticked.
			for(int i=0;i<positiveIonModelipidQuantitationLipidSearchParameters.getAdductList().size();i++)
			{
				String dataL = (String)positiveIonModelipidQuantitationLipidSearchParameters.getAdductList().get(i);
				for(int j=0;j<positiveModeList.size();j++)
				{
					cBoxL = (JCheckBox)positiveModeCheckBoxList.getModel().getElementAt(j);
					if(cBoxL.getText().equals(dataL))
					{
						cBoxL.setSelected(true);
						cBoxL.setEnabled(true);
					}
					else
					{
						if(! cBoxL.isSelected())
						{
							cBoxL.setSelected(false);
							cBoxL.setEnabled(true);
						}
					}
				}
			}
 		}else{
 			// When no adduct list has been saved, rows whose bracketed text is in the default list
 			// from the positive-mode defaults file are ticked and the rest are cleared. Every row
 			// is enabled.
 			cBoxL=null;
 			for(int i=0;i<positiveModeList.size();i++)
			{
				cBoxL = (JCheckBox)positiveModeCheckBoxList.getModel().getElementAt(i);
				cBoxL.setEnabled(true);
				if(defaultSelectedPositiveIonList.contains(cBoxL.getText())){
					cBoxL.setSelected(true);
				}else{					
					cBoxL.setSelected(false);
				}
			}
 		}
		 
		 // A null map means no tree selection has been saved for this mode. In that case the
		 // defaults apply: every editable class and sub-class is ticked, minus what the defaults
		 // file lists as de-selected. Otherwise the saved map is restored exactly as saved.
		 Map<String,Map> categoryClassSubClassMapL = positiveIonModelipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap();
		 String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
		 String spCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
		 String glCategoryNameL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
		 String categoryNameL = "";
		 
		 if(categoryClassSubClassMapL==null){		
			 // Category keys and category rows share the same order, so key i is row i, which the
			 // lookup of the category box below relies on.
			 Object selectedCategoryNameL[] = categoryClassSubClassMap.keySet().toArray();
			 List classNameIndexListL = null;
			 List subClassIndexListL = null;
			 List classNameListL = null;
			 List subClassListL = null;
			 
			 for(int i=0;i<categoryClassSubClassMap.size();i++){	
				 boolean isCategoryShouldBeCheckedL = false;
				 Map tempClassSubclassMapL = (Map) categoryClassSubClassMap.get(selectedCategoryNameL[i]);
				 
				 classNameIndexListL = (List)categoryClassIndexMap.get(selectedCategoryNameL[i]);
				 
				 // Gets the inclusive class-row range of this category. For example, a category
				 // with two classes at the start of the list gives start 0 and end 1.
				 int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
				 int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
				 
				 categoryCheckBoxL = (JCheckBox)posIonModeCategoryCheckBoxList.getModel().getElementAt(i);
				 categoryNameL = categoryCheckBoxL.getName();
				 
				 Map tempDeSelectedClassSubClassMapL = null;
				 // Only the three editable categories are restored. The classes of other
				 // categories keep the disabled, unticked state they were created with.
				 if(categoryNameL.equals(gpCategoryNameL)||categoryNameL.equals(spCategoryNameL)||categoryNameL.equals(glCategoryNameL)){
					 
					 // Gets the de-selected classes and sub-classes for this category from the
					 // defaults file. The value stays null when the file names none for this
					 // category.
					 if(deSelectedPositiveModeCategoryClassSubclassNameMap.containsKey(categoryNameL)){
						 tempDeSelectedClassSubClassMapL = (Map)deSelectedPositiveModeCategoryClassSubclassNameMap.get(categoryNameL);						 
					 }
					 
					 Object classNameArrL[] = tempClassSubclassMapL.keySet().toArray();
					 classNameListL = new ArrayList(tempClassSubclassMapL.keySet());
					 
					// For each class name of the category, every class row in the range is
					// visited, and only the row whose name equals that class is ticked. Because
					// rows are matched by name only inside this category's range, a class name
					// repeated under another category cannot clash.
					for(int l=0;l<tempClassSubclassMapL.size();l++){ 
						
						for(int k=startIndexOfClassL;k<=endIndexOfClassL;k++){
						  classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt(k);
						  
						  // Gets the sub-class range of class row k. The int row index is boxed
						  // for the lookup, because the map's keys are class row positions.
						  subClassIndexListL = (List)classSubClassIndexMap.get(k);
						  
						  int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
						  int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
						  
						  // Gets the sub-class names of the class being restored (class l), not of
						  // row k. They are compared below with the names inside row k's range,
						  // and only the matching row gives hits.
						  subClassListL = new ArrayList((List)tempClassSubclassMapL.get(classNameListL.get(l)));
						  
						  List tempDeSelectedSubClassListL = null;
						  
						  if(tempDeSelectedClassSubClassMapL!=null){
							  if(tempDeSelectedClassSubClassMapL.containsKey(classNameListL.get(l))){
								  tempDeSelectedSubClassListL = (List)tempDeSelectedClassSubClassMapL.get(classNameListL.get(l));
							  }
						  }
						  
						  boolean isClassCheckedL = false;
						  
						  //Setting the selected Class 
						  if(classCheckBoxL.getName().equals(classNameListL.get(l))){
							  // Ticking fires the class listener, which enables this class's
							  // sub-class rows. Because isParamSet is still false, the listener
							  // does not tick them; the loop below does.
							  classCheckBoxL.setSelected(true);
							  isClassCheckedL = true;
							  
							  if(tempDeSelectedSubClassListL!=null){
								  // A class is left unticked when the defaults file lists as many
								  // de-selected sub-classes as the class has, for example 3 listed
								  // out of 3. Only the counts are compared, not the names.
								  // Clearing the class makes its listener disable and clear its
								  // sub-classes.
								  if(tempDeSelectedSubClassListL.size()==subClassListL.size()){
									  classCheckBoxL.setSelected(false);
									  isClassCheckedL = false;
								  }
							  }
							  
						  }else{ 
							  // Rows of other classes in this same category are left as they are.
							  // Each of them is handled on its own pass of the outer loop.
							  if(classNameListL.contains(classCheckBoxL.getName())){	
							  }else{
								  classCheckBoxL.setSelected(false);
							  }
						  }
						  
						  //Now select the sub class.
						  if(isClassCheckedL){
							  	// One ticked class is enough for the category to be ticked after
							  	// the class loop.
							  	isCategoryShouldBeCheckedL = true;
																  
								 for(int m=0; m<subClassListL.size();m++){
									 
									 String subClassNameL = (String)subClassListL.get(m);
									 
									 // Inside the class's sub-class range, the row named like this
									 // sub-class is enabled and ticked unless the defaults
									 // de-select it. Rows whose names are not in this class's list
									 // are cleared.
									 for(int n=startIndexOfsubClassL;n<=endIndexOfSubClassL;n++){
										 subClassCheckBoxL = (JCheckBox)posIonModeSubClassCheckBoxList.getModel().getElementAt(n);
										 if(subClassCheckBoxL.getName().equals(subClassNameL)){
											 subClassCheckBoxL.setEnabled(true);
											 if(tempDeSelectedSubClassListL!=null){
												 if(tempDeSelectedSubClassListL.contains(subClassNameL)){
													 subClassCheckBoxL.setSelected(false);
												 }else{
													 subClassCheckBoxL.setSelected(true); 
												 }
											 }else{
												 subClassCheckBoxL.setSelected(true); 
											 }
										 }else{	
											 if(subClassListL.contains(subClassCheckBoxL.getName())){
											 }else{
												 subClassCheckBoxL.setSelected(false);
											 }
										}
									}
								 }
							}
						}	
					}
					// Ticking the category fires its listener, which enables its class rows but,
					// with isParamSet false, does not tick any more of them. If no class was
					// ticked, the category stays unticked and its class rows are disabled.
					if(isCategoryShouldBeCheckedL){
						categoryCheckBoxL.setSelected(true);
					}else{
						//Disabling all the class and class under this category name
						for(int k=startIndexOfClassL;k<=endIndexOfClassL;k++){
							classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt(k);
							classCheckBoxL.setEnabled(false);
						}
					 }
					}	
			
				}
				Map tempClassSubclassMapL = null;
				List tempSubClassListL = null;
				
				// The three select-all headers start unticked, so a user's first tick on one is a
				// real change that their listener reacts to.
				posIonModeSelectUnSelectClassCheckBox.setSelected(false);
				posIonModeSelectUnSelectSubClassCheckBox.setSelected(false);
				posIonModeSelectUnSelectCategoryCheckBox.setSelected(false);
			 
		}else{
			
			 List classNameIndexListL = null;
			 List subClassIndexListL = null;
			 List classNameListL = null;
			 List subClassListL = null;
		     
			  Object selectedCategoryNameL[] = null;
			  selectedCategoryNameL = categoryClassSubClassMapL.keySet().toArray();
			  
			  //Disabing all the Class and Sub Class for Positive mode.
			  for(int j=0;j<classObjArray.length;j++){					
					// In the saved branch, every class and sub-class row of this tab is first
					// disabled, and only what the saved map names is enabled again. classObjArray
					// and subClassObjArray hold the negative tab's boxes here, but only their
					// lengths are used, and both tabs have the same number of rows.
					classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt(j);
					classCheckBoxL.setEnabled(false);
			  }
			  for(int j=0;j<subClassObjArray.length;j++){					
					subClassCheckBoxL = (JCheckBox)posIonModeSubClassCheckBoxList.getModel().getElementAt(j);
					subClassCheckBoxL.setEnabled(false);
			  }
			  				 
				 // For each saved category, the category row with the same name is ticked, and its
				 // listener enables that category's class rows without ticking them. The saved
				 // classes and sub-classes are then ticked by name. The class range comes from the
				 // master categoryClassIndexMap, so a saved category name has to exist in the data
				 // file.
				 for(int i=0;i<categoryClassSubClassMapL.size();i++){				
					  selectedCategoryNameL = categoryClassSubClassMapL.keySet().toArray();
				 
					 Map classSubClassListMapL = categoryClassSubClassMapL.get(selectedCategoryNameL[i]);
					 
					 classNameIndexListL = (List)categoryClassIndexMap.get(selectedCategoryNameL[i]);
					 
					 int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
					 int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
					 					 
					 classNameListL = new ArrayList(classSubClassListMapL.keySet());
					 Object classNameArrL[] = classNameListL.toArray();
					 
					// Category rows are searched by name here, because the saved map's key order
					// need not match the row order.
					for(int j=0;j<categoryObjArray.length;j++){//selecting the category check box.						
						categoryCheckBoxL = (JCheckBox)posIonModeCategoryCheckBoxList.getModel().getElementAt(j);
						
						if(categoryCheckBoxL.getName().equals(selectedCategoryNameL[i])){
							categoryCheckBoxL.setSelected(true);
						}						
					}
					for(int l=0;l<classSubClassListMapL.size();l++){
						
						for(int k=startIndexOfClassL;k<=endIndexOfClassL;k++){
							
						  classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt(k);
						  boolean isClassChecked = false;
						  // A saved class row is ticked, which fires the class listener that
						  // enables its sub-class rows. Classes of this category that are not in
						  // the saved map are cleared.
						  if(classCheckBoxL.getName().equals(classNameListL.get(l))){
							  classCheckBoxL.setSelected(true);
							  isClassChecked = true;
						  }else{ 
							  if(classNameListL.contains(classCheckBoxL.getName())){							
							  }else{
								  classCheckBoxL.setSelected(false);
							  }
						  }
						  
						  // The range is fetched for every row k, but it is used only when row k
						  // is the saved class being restored.
						  subClassIndexListL = (List)classSubClassIndexMap.get(k);
						  int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
						  int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
						  
						  subClassListL = new ArrayList((List)classSubClassListMapL.get(classNameListL.get(l)));
						  
						  // Saved sub-classes are enabled and ticked. The other sub-classes of a
						  // saved class stay enabled, because the class listener enabled them, but
						  // they are cleared when they are not in the saved list.
						  if(isClassChecked){
							  	for(int m=0; m<subClassListL.size();m++){
									 String subClassNameL = (String)subClassListL.get(m);
									 for(int n=startIndexOfsubClassL;n<=endIndexOfSubClassL;n++){
										 subClassCheckBoxL = (JCheckBox)posIonModeSubClassCheckBoxList.getModel().getElementAt(n);
										 if(subClassCheckBoxL.getName().equals(subClassNameL)){
											 subClassCheckBoxL.setEnabled(true);
											 subClassCheckBoxL.setSelected(true);
										 }else{	
											 if(subClassListL.contains(subClassCheckBoxL.getName())){
											 }else{
												 subClassCheckBoxL.setSelected(false);
											 }
										}
									} 
							}	  
						  }					  
						}					
					}
				}		
					
				classNameIndexListL = null;
				subClassIndexListL = null;
				classNameListL = null;
				subClassListL = null;
				selectedCategoryNameL=null;
				
		}
	 }catch(Exception exception){
	         exception.printStackTrace(); //	To print the exception on console.
	 }
}
  
  /**
	 * 	This method will set the parameters in the negative ion mode.
	 */
private void setParametersForNegIonModePanel(){
	JCheckBox cBoxL=null;
 JCheckBox categoryCheckBoxL=null;
 JCheckBox classCheckBoxL=null;
 JCheckBox subClassCheckBoxL=null;

	 // Performs the same restore as setParametersForPosIonModePanel, applied to the negative tab's
	 // widgets. It uses the negative defaults file's de-selections and
	 // defaultSelectedNegativeIonList. An exception anywhere is printed and stops the rest of the
	 // restore.
	 try{
		//To set the radio button value depending upon the values that get set in the data strucutare.
		  if(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
		    {
				negativeIonModeDARadioButton.setSelected(true);
				negativeIonErrorToleranceTextField.setMinimumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinDa());
				negativeIonErrorToleranceTextField.setMaximumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa());
			}
			else if(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
			{
				negativeIonModeMDARadioButton.setSelected(true);
				negativeIonErrorToleranceTextField.setMinimumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinMda());
				negativeIonErrorToleranceTextField.setMaximumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda());
			}
			else
			{
				negativeIonModePPMRadioButton.setSelected(true);
				negativeIonErrorToleranceTextField.setMinimumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm());
				negativeIonErrorToleranceTextField.setMaximumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm());
			}
			 negativeIonErrorToleranceTextField.setValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
			 
			 // Charge-state boxes are only ticked, never cleared, and an entry must equal one of
			 // the three bundle texts to tick a box.
			 List chargeStateListL = negativeIonModelipidQuantitationLipidSearchParameters.getChargeStateList();
			 if(chargeStateListL.contains(MenuBundle.getValue("ONE_CHARGE_STATE")))
				 negIonModeoneChargeStateCheckBox.setSelected(true);
			 if(chargeStateListL.contains(MenuBundle.getValue("TWO_CHARGE_STATE")))
				 negIonModeTwoChargeStateCheckBox.setSelected(true);
			 if(chargeStateListL.contains(MenuBundle.getValue("THREE_CHARGE_STATE")))
				 negIonModeThreeChargeStateCheckBox.setSelected(true);
			 
			// deselecting all the adducts to make sure the previous selection doesnot get prevail in the current dialog box.
				for(int j=0;j<negativeModeList.size();j++)
				{
					cBoxL = (JCheckBox)negativeModeCheckBoxList.getModel().getElementAt(j);
					cBoxL.setSelected(false);
				}	
				// The negative adduct list is enabled after all of its rows have been cleared.
				negativeModeCheckBoxList.setEnabled(true);
			 
			 // Selecting the saved adducts, or the default ones when none are saved.
	 		if(negativeIonModelipidQuantitationLipidSearchParameters.getAdductList()!=null)
	 		{
			 
				// A matching row is ticked, and a non-matching row is cleared only if it is still
				// unticked, so earlier matches survive. The comparison uses the bracketed row
				// text.
				for(int i=0;i<negativeIonModelipidQuantitationLipidSearchParameters.getAdductList().size();i++)
				{
					String dataL = (String)negativeIonModelipidQuantitationLipidSearchParameters.getAdductList().get(i);
					for(int j=0;j<negativeModeList.size();j++)
					{
						cBoxL = (JCheckBox)negativeModeCheckBoxList.getModel().getElementAt(j);
						if(cBoxL.getText().equals(dataL))
						{
							cBoxL.setSelected(true);
							cBoxL.setEnabled(true);
						}
						else
						{
							if(! cBoxL.isSelected())
							{
								cBoxL.setSelected(false);
								cBoxL.setEnabled(true);
							}
						}
					}
				}
	 		}else{
	 			// With no saved adduct list, the default negative adducts from the defaults file
	 			// are ticked, and every row is enabled.
	 			cBoxL=null;
	 			for(int i=0;i<negativeModeList.size();i++)
				{
					cBoxL = (JCheckBox)negativeModeCheckBoxList.getModel().getElementAt(i);
					cBoxL.setEnabled(true);
					if(defaultSelectedNegativeIonList.contains(cBoxL.getText())){
						cBoxL.setSelected(true);
					}else{					
						cBoxL.setSelected(false);
					}
				}
	 		}
			 
			 // A null map selects the default branch, which ticks everything editable minus the
			 // de-selections. A non-null map is restored exactly.
			 Map<String,Map> categoryClassSubClassMapL = negativeIonModelipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap();
			 String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
			 String spCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
			 String glCategoryNameL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
			 String categoryNameL = "";
			 String subClassNameL = "";
			 if(categoryClassSubClassMapL==null){	 
				 Object selectedCategoryNameL[] = categoryClassSubClassMap.keySet().toArray();
				 List classNameIndexListL = null;
				 List subClassIndexListL = null;
				 List classNameListL = null;
				 List subClassListL = null;
				 
				 for(int i=0;i<categoryClassSubClassMap.size();i++){	
					 boolean isCategoryShouldBeCheckedL = false;
					 Map tempClassSubclassMapL = (Map) categoryClassSubClassMap.get(selectedCategoryNameL[i]);
					 
					 classNameIndexListL = (List)categoryClassIndexMap.get(selectedCategoryNameL[i]);
					 
					 int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
					 int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
					 
					 categoryCheckBoxL = (JCheckBox)negIonModeCategoryCheckBoxList.getModel().getElementAt(i);
					 categoryNameL = categoryCheckBoxL.getName();
					 
					 Map tempDeSelectedClassSubClassMapL = null;
					 // Only the three editable categories are restored. The others keep their
					 // disabled, unticked rows.
					 if(categoryNameL.equals(gpCategoryNameL)||categoryNameL.equals(spCategoryNameL)||categoryNameL.equals(glCategoryNameL)){
						 
						 if(deSelectedNegativeModeCategoryClassSubclassNameMap.containsKey(categoryNameL)){
							 tempDeSelectedClassSubClassMapL = (Map)deSelectedNegativeModeCategoryClassSubclassNameMap.get(categoryNameL);						 
						 }
						 
						 Object classNameArrL[] = tempClassSubclassMapL.keySet().toArray();
						 classNameListL = new ArrayList(tempClassSubclassMapL.keySet());
						 
						for(int l=0;l<tempClassSubclassMapL.size();l++){ 
							
							for(int k=startIndexOfClassL;k<=endIndexOfClassL;k++){
							  
							  // Gets the sub-class range of class row k and the sub-class names of
							  // the class being restored. Only the row whose name matches that
							  // class uses them.
							  subClassIndexListL = (List)classSubClassIndexMap.get(k);
							  
							  int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
							  int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();							  
							  subClassListL = new ArrayList((List)tempClassSubclassMapL.get(classNameListL.get(l)));
							  
							  List tempDeSelectedSubClassListL = null;
							  
							  if(tempDeSelectedClassSubClassMapL!=null){
								  if(tempDeSelectedClassSubClassMapL.containsKey(classNameListL.get(l))){
									  tempDeSelectedSubClassListL = (List)tempDeSelectedClassSubClassMapL.get(classNameListL.get(l));
								  }
							  }
							  							
							  classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt(k);
							  boolean isClassCheckedL = false;
							  
							  //Setting the selected Class 
							  if(classCheckBoxL.getName().equals(classNameListL.get(l))){
								  classCheckBoxL.setSelected(true);
								  isClassCheckedL = true;
								  
								  if(tempDeSelectedSubClassListL!=null){
									  // As on the positive tab, a class whose de-selected count
									  // equals its sub-class count is cleared, and its listener
									  // then clears its sub-classes.
									  if(tempDeSelectedSubClassListL.size()==subClassListL.size()){
										  classCheckBoxL.setSelected(false);
										  isClassCheckedL = false;
									  }
								  }
								  
							  }else{ 
								  if(classNameListL.contains(classCheckBoxL.getName())){						
								  }else{
									  classCheckBoxL.setSelected(false);
								  }
							  }
							 
							  //Now select the sub class.
							  if(isClassCheckedL){
								  	// One ticked class marks the category to be ticked after the
								  	// loop.
								  	isCategoryShouldBeCheckedL = true;
                                  
									 for(int m=0; m<subClassListL.size();m++){										 
										 subClassNameL = (String)subClassListL.get(m);
										 
										 for(int n=startIndexOfsubClassL;n<=endIndexOfSubClassL;n++){
											 subClassCheckBoxL = (JCheckBox)negIonModeSubClassCheckBoxList.getModel().getElementAt(n);
											 if(subClassCheckBoxL.getName().equals(subClassNameL)){
												 subClassCheckBoxL.setEnabled(true);
												 if(tempDeSelectedSubClassListL!=null){
													 if(tempDeSelectedSubClassListL.contains(subClassNameL)){
														 subClassCheckBoxL.setSelected(false);
													 }else{
														 subClassCheckBoxL.setSelected(true); 
													 }
												 }else{
													 subClassCheckBoxL.setSelected(true); 
												 }
											 }else{	
												 if(subClassListL.contains(subClassCheckBoxL.getName())){
												 }else{
													 subClassCheckBoxL.setSelected(false);
												 }
											}
										}
									 }
								}
							}	
						}
						// Ticking the category, with isParamSet false, only enables its class
						// rows. With no ticked class, those rows are disabled instead.
						if(isCategoryShouldBeCheckedL){
							categoryCheckBoxL.setSelected(true);
						}else{
							//Disabling all the class and class under this category name
							for(int k=startIndexOfClassL;k<=endIndexOfClassL;k++){
								classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt(k);
								classCheckBoxL.setEnabled(false);
							}
						 }
						}	
				
					}
					Map tempClassSubclassMapL = null;
					List tempSubClassListL = null;
					
					// Clears the three negative select-all headers so that their listener sees the
					// user's first tick as a change.
					negIonModeSelectUnSelectClassCheckBox.setSelected(false);
					negIonModeSelectUnSelectSubClassCheckBox.setSelected(false);
					negIonModeSelectUnSelectCategoryCheckBox.setSelected(false);
				 
			}else{
				
				 List classNameIndexListL = null;
				 List subClassIndexListL = null;
				 List classNameListL = null;
				 List subClassListL = null;
			     
				  Object selectedCategoryNameL[] = null;
				  selectedCategoryNameL = categoryClassSubClassMapL.keySet().toArray();
				  			
				  //Disabing all the Class and Sub Class for Negative mode.
				  for(int j=0;j<classObjArray.length;j++){					
						// Every negative class and sub-class row is disabled first, and then only
						// the saved ones are enabled again.
						classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt(j);
						classCheckBoxL.setEnabled(false);
				  }
				  for(int j=0;j<subClassObjArray.length;j++){					
						subClassCheckBoxL = (JCheckBox)negIonModeSubClassCheckBoxList.getModel().getElementAt(j);
						subClassCheckBoxL.setEnabled(false);
				  }
					 // The saved key array is taken once, before this loop, and is indexed by i in
					 // step with the map's size.
					 for(int i=0;i<categoryClassSubClassMapL.size();i++){				
						
						 Map classSubClassListMapL = categoryClassSubClassMapL.get(selectedCategoryNameL[i]);
						 
						 classNameIndexListL = (List)categoryClassIndexMap.get(selectedCategoryNameL[i]);
						 
						 int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
						 int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();
						 					 
						 classNameListL = new ArrayList(classSubClassListMapL.keySet());
						 
						// The category row is found by name and ticked, and its listener enables
						// the category's class rows.
						for(int j=0;j<categoryObjArray.length;j++){//selecting the category check box.						
							categoryCheckBoxL = (JCheckBox)negIonModeCategoryCheckBoxList.getModel().getElementAt(j);							
							if(categoryCheckBoxL.getName().equals(selectedCategoryNameL[i])){
								categoryCheckBoxL.setSelected(true);
							}						
						}
						for(int l=0;l<classSubClassListMapL.size();l++){							
							for(int k=startIndexOfClassL;k<=endIndexOfClassL;k++){							
							  classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt(k);
							  boolean isClassChecked = false;
							  // A saved class is ticked, which enables its sub-classes through the
							  // listener. Classes outside the saved list for this category are
							  // cleared.
							  if(classCheckBoxL.getName().equals(classNameListL.get(l))){
								  classCheckBoxL.setSelected(true);
								  isClassChecked = true;
							  }else{ 
								  if(classNameListL.contains(classCheckBoxL.getName())){							
								  }else{
									  classCheckBoxL.setSelected(false);
								  }
							  }							  
							  subClassIndexListL = (List)classSubClassIndexMap.get(k);
							  int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
							  int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();							  
							  subClassListL = new ArrayList((List)classSubClassListMapL.get(classNameListL.get(l)));							  
							  // Saved sub-classes are ticked, and the other sub-classes of the
							  // same class are cleared but left enabled.
							  if(isClassChecked){
								  	for(int m=0; m<subClassListL.size();m++){
										 subClassNameL = (String)subClassListL.get(m);
										 for(int n=startIndexOfsubClassL;n<=endIndexOfSubClassL;n++){
											 subClassCheckBoxL = (JCheckBox)negIonModeSubClassCheckBoxList.getModel().getElementAt(n);
											 if(subClassCheckBoxL.getName().equals(subClassNameL)){
												 subClassCheckBoxL.setEnabled(true);
												 subClassCheckBoxL.setSelected(true);
											 }else{	
												 if(subClassListL.contains(subClassCheckBoxL.getName())){
												 }else{
													 subClassCheckBoxL.setSelected(false);
												 }
											}
										} 
								}	  
							  }					  
							}					
						}
					}						
				classNameIndexListL = null;
				subClassIndexListL = null;
				classNameListL = null;
				subClassListL = null;
				selectedCategoryNameL=null;				
			}
		 }catch(Exception exception){
		         exception.printStackTrace(); //	To print the exception on console.
		 }
}
	
	//		This method will create and set the layout of this dialog, show it and
	//		return the option chosen by the user.
	public int showDlg()
	{
		// setLayout adds both tabs to tabbedPane each time it runs. pack then sizes the window
		// from the preferred sizes set on the scroll panes and fields.
		setLayout();
		pack();
		setVisible(true);

		// In this class, itsOption is set to OK_OPTION only by actions after an OK that passed
		// every check.
		return itsOption;

	}
	

	//			This method will perform all the event handling for the Specify Search Parameters dialog.
	//			It will handle all the action event which will take place against the
	//			various compoent of this dialog.	
	protected void actions(ActionEvent theEvent)
	{
  
		// Only the OK button is handled here. Validation stops at the first failing check,
		// switches to the tab it concerns (0 for positive, 1 for negative) and returns without
		// closing. The checks run in this order: tolerance fields, charge states, the class tree
		// of each tab, categories, then adducts.
		if ( theEvent.getActionCommand().equals( itsOkBtn.getActionCommand() ) )
		{
			// To check is positiveIonErrorToleranceTextField  is a valid input.
			if(!positiveIonErrorToleranceTextField.validateText() )
			{
				// A positive tolerance text that fails validateText shows the positive tab and
				// keeps the dialog open.
				tabbedPane.setSelectedIndex(0);
				return;
			}
			// To check is negativeIonErrorToleranceTextField  is a valid input.
			if(!negativeIonErrorToleranceTextField.validateText() )
			{
				tabbedPane.setSelectedIndex(1);
				return;
			}
			
			// At least one charge state must be ticked on each tab, and the positive tab is
			// checked first.
			if(!posIonModeoneChargeStateCheckBox.isSelected() && !posIonModeTwoChargeStateCheckBox.isSelected() && !posIonModeThreeChargeStateCheckBox.isSelected())
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_CHARGE_STATE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				return;
			}
			if(!negIonModeoneChargeStateCheckBox.isSelected() && !negIonModeTwoChargeStateCheckBox.isSelected() && !negIonModeThreeChargeStateCheckBox.isSelected())
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_CHARGE_STATE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(1);
				return;
			}
			
			// These maps are rebuilt on every OK press. They are fields so that the two setValues
			// methods can store them after validation.
			posIonModeSelectedCategoryClassSubClassMap = new LinkedHashMap();
			negIonModeSelectedCategoryClassSubClassMap = new LinkedHashMap();
			
			List classNameIndexListL = null;			
			List subClassIndexListL = null;
			
			// These are scratch containers. After each one is stored in a map, a new one is
			// created, so no two entries share the same list or map.
			List selectedSubClassListL = new ArrayList();
			 
			Map selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
			 
			JCheckBox categoryCheckBoxL = null;
			JCheckBox classCheckBoxL = null;
			JCheckBox subClassCheckBoxL = null;
			
			// Loop for all the categories of Positive Ion mode.
			for(int i=0;i<categoryClassSubClassMap.size();i++)
			{
				//To get selected category and their respective class and sub class.
				categoryCheckBoxL = (JCheckBox)posIonModeCategoryCheckBoxList.getModel().getElementAt(i);
				
				// Only ticked categories are collected. For each one, its class range is scanned,
				// and every ticked class must have at least one ticked sub-class in its own range.
				if(categoryCheckBoxL.isSelected()){
					classNameIndexListL = (List)categoryClassIndexMap.get(categoryCheckBoxL.getName());
					
					int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
					int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue();  
	
					for(int j=startIndexOfClassL;j<=endIndexOfClassL;j++){
						//Getting the class.
						classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt(j);
						
						if(classCheckBoxL.isSelected()){
							subClassIndexListL = (List)classSubClassIndexMap.get(j);
							int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
							int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
							
							//Getting the sub class.
							for(int k=startIndexOfsubClassL;k<=endIndexOfSubClassL;k++){
								 subClassCheckBoxL = (JCheckBox)posIonModeSubClassCheckBoxList.getModel().getElementAt(k);
								
								 if(subClassCheckBoxL.isSelected()){
										selectedSubClassListL.add(subClassCheckBoxL.getName());
								}						
							}
							// A ticked class with no ticked sub-class blocks OK and shows the
							// positive tab.
							if(selectedSubClassListL.size()==0){
								//No sub class selected for this class
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								tabbedPane.setSelectedIndex(0);
								return;
							}
							// Entries keep row order. For example, category CatA with Class1
							// ticked (Sub1 and Sub2 ticked) and Class2 unticked yields {CatA:
							// {Class1: [Sub1, Sub2]}}.
							selectedClassSubClassCheckBoxMapL.put(classCheckBoxL.getName(),selectedSubClassListL);
							selectedSubClassListL = new ArrayList();
						}
					}
					// A ticked category with no ticked class blocks OK, because it would otherwise
					// be stored with an empty class map.
					if(selectedClassSubClassCheckBoxMapL.size()==0){
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						tabbedPane.setSelectedIndex(0);
						return;
					}
					
					posIonModeSelectedCategoryClassSubClassMap.put(categoryCheckBoxL.getName(),selectedClassSubClassCheckBoxMapL);
					selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
				}
			}
			
			// Loop for all the categories of Negative Ion mode.
			for(int i=0;i<categoryClassSubClassMap.size();i++){
			//To get selected category and their respective class and sub class.
			categoryCheckBoxL = (JCheckBox)negIonModeCategoryCheckBoxList.getModel().getElementAt(i);
			
			// Collects the negative tab's ticked categories, classes and sub-classes by the same
			// rules, reusing the fresh scratch containers left by the positive loop.
			if(categoryCheckBoxL.isSelected()){
				classNameIndexListL = (List)categoryClassIndexMap.get(categoryCheckBoxL.getName());
				
				int startIndexOfClassL = ((Integer)classNameIndexListL.get(0)).intValue();
				int endIndexOfClassL = ((Integer)classNameIndexListL.get(1)).intValue(); 

				for(int j=startIndexOfClassL;j<=endIndexOfClassL;j++){
					//Getting the class.
					classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt(j);
					
					if(classCheckBoxL.isSelected()){
						subClassIndexListL = (List)classSubClassIndexMap.get(j);
						int startIndexOfsubClassL = ((Integer)subClassIndexListL.get(0)).intValue();
						int endIndexOfSubClassL = ((Integer)subClassIndexListL.get(1)).intValue();
						
						//Getting the sub class.
						for(int k=startIndexOfsubClassL;k<=endIndexOfSubClassL;k++){
							 subClassCheckBoxL = (JCheckBox)negIonModeSubClassCheckBoxList.getModel().getElementAt(k);
							
							 if(subClassCheckBoxL.isSelected()){
									selectedSubClassListL.add(subClassCheckBoxL.getName());
							}						
						}
						if(selectedSubClassListL.size()==0){
							//No sub class selected for this class
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
							tabbedPane.setSelectedIndex(1);
							return;
						}
						// Each stored list is the one built for this class alone, and a new one is
						// made for the next class.
						selectedClassSubClassCheckBoxMapL.put(classCheckBoxL.getName(),selectedSubClassListL);
						selectedSubClassListL = new ArrayList();
					}
				}
				if(selectedClassSubClassCheckBoxMapL.size()==0){
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					tabbedPane.setSelectedIndex(1);
					return;
				}
				
				negIonModeSelectedCategoryClassSubClassMap.put(categoryCheckBoxL.getName(),selectedClassSubClassCheckBoxMapL);
				selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
			}
		}
			
			// At least one category must be collected for each tab. These checks come after both
			// tree scans, so a tree error on either tab is reported before a missing category.
			if(posIonModeSelectedCategoryClassSubClassMap.size()==0){
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				return;
			}
			if(negIonModeSelectedCategoryClassSubClassMap.size()==0){
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(1);
				return;
			}
			
			// To check is anything is selected in the positive ion mode list. If it is not selected then intimate give an error message.
			if(isAtLeastOneAdductSelected(MenuBundle.getValue("POSITIVE"))==false)
			{
				// isAtLeastOneAdductSelected picks the list by comparing its argument with the
				// bundle's NEGATIVE text, so the POSITIVE text selects the positive list.
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(0);
				return;
			}
			// To check is anything is selected in the negative ion mode list. If it is not selected then intimate give an error message.
			if(isAtLeastOneAdductSelected(MenuBundle.getValue("NEGATIVE"))==false)
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				tabbedPane.setSelectedIndex(1);
				return;
			}
			
			// Values are written only after every check passes, so an OK that is refused leaves
			// both parameter objects unchanged.
			setValuesForPosIonMode();
			setValuesForNegIonMode();
		
			itsOption = JOptionPane.OK_OPTION;
	
			// Closes the dialog. The caller then reads the outcome through itsOption and
			// getLipidQuantitationLipidSearchParameters.
			dispose();
		}

		
	}
//			This method will call the individual layout creators, and will place them in the 
//			this dialog.
	protected void setLayout()
	{
		// The positive tab is added first and the negative tab second. The unit and select-all
		// listeners read tab index 0 as positive and 1 as negative, so this order must stay.
		setLayoutForPosIonModePanel();	
		setLayoutForNegIonModePanel();
		
		Container contentPaneL = this.getContentPane();
		// Stacks the tabs above the OK/Cancel panel in a vertical box.
		contentPaneL.setLayout( new BoxLayout( contentPaneL, BoxLayout.Y_AXIS ) );
		contentPaneL.add( tabbedPane );
		contentPaneL.add( this.getButtonPanel() );	
		
	}
	
	/**
	 * Builds the positive tab from top to bottom: the tolerance row, the charge-state row, the
	 * polarity and adduct row, the header row, and the three tree lists, all under one titled
	 * border.
	 */
	public void setLayoutForPosIonModePanel()
	{
		// Places the three unit buttons and the tolerance field in equal grid cells. This row is
		// shown after the tolerance label.
		JPanel errTolRadioBtnTxtFieldPanelL = new JPanel( new GridLayout( 1, 4 ) );		
		errTolRadioBtnTxtFieldPanelL.add( positiveIonModeDARadioButton );
		errTolRadioBtnTxtFieldPanelL.add( positiveIonModeMDARadioButton );
		errTolRadioBtnTxtFieldPanelL.add( positiveIonModePPMRadioButton );		
		errTolRadioBtnTxtFieldPanelL.add( positiveIonErrorToleranceTextField );
		
		JPanel errorTolFieldPanelL = new JPanel( new FlowLayout(FlowLayout.LEFT) );		
		errorTolFieldPanelL.add( posIonModeErrorToleranceLabel );
		// Fixed-width struts of 48, 38 and 78 pixels set the horizontal spacing between labels and
		// controls in these rows.
		errorTolFieldPanelL.add( Box.createHorizontalStrut(48) );
		errorTolFieldPanelL.add( errTolRadioBtnTxtFieldPanelL );
		
		//Adding all the charge state check boxes in a panel
		JPanel chargeStateCheckBoxPanelL =new JPanel( new FlowLayout(FlowLayout.LEFT) );
		// The three charge-state boxes sit side by side, separated by 38-pixel struts.
		chargeStateCheckBoxPanelL.add( posIonModeoneChargeStateCheckBox );
		chargeStateCheckBoxPanelL.add( Box.createHorizontalStrut(38) );
		chargeStateCheckBoxPanelL.add( posIonModeTwoChargeStateCheckBox );
		chargeStateCheckBoxPanelL.add( Box.createHorizontalStrut(38) );
		chargeStateCheckBoxPanelL.add( posIonModeThreeChargeStateCheckBox);
			
		JPanel chargeStatePanelL =new JPanel(new FlowLayout(FlowLayout.LEFT) );
		chargeStatePanelL.add(  posIonModeChargeStateLabel );
		chargeStatePanelL.add( Box.createHorizontalStrut(78) );
		chargeStatePanelL.add( chargeStateCheckBoxPanelL );
		
		JPanel tempPanelL=new JPanel(new FlowLayout(FlowLayout.LEFT));
		// A three-column grid holds the polarity label, the adduct list, and an empty panel. The
		// empty panel keeps this row's columns as wide as the header and list rows below it.
		JPanel polariryAdductModePanelL = new JPanel( new GridLayout( 1, 3 ));		
		tempPanelL.add(new JLabel(new StringBuilder(MenuBundle.getValue("POLARITY").trim()).append(": ").append(MenuBundle.getValue("POSITIVE")).toString()));		
		
		polariryAdductModePanelL.add( tempPanelL );
		tempPanelL=new JPanel(new FlowLayout(FlowLayout.LEFT));		
		tempPanelL.add(posModCheckBoxListScrollPane);
		polariryAdductModePanelL.add(tempPanelL);
			
		polariryAdductModePanelL.add(new JPanel());
		
		// The select-all boxes serve as the column headers above the category, class and sub-class
		// lists, in that order.
		JPanel modeCategoryClassLblPanelL = new JPanel( new GridLayout( 1, 3 ) );		
		modeCategoryClassLblPanelL.add(posIonModeSelectUnSelectCategoryCheckBox);
		modeCategoryClassLblPanelL.add(posIonModeSelectUnSelectClassCheckBox);
		modeCategoryClassLblPanelL.add(posIonModeSelectUnSelectSubClassCheckBox);
		
		// Each list's scroll pane is wrapped in a left-aligned flow panel, so the grid cell does
		// not stretch it beyond its preferred size.
		JPanel modCategoryClassScrollPanePanelL = new JPanel( new GridLayout( 1, 3 ) );		
		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(positiveIonModeCategoryCheckBoxListScrollPane);
		modCategoryClassScrollPanePanelL.add(tempPanelL);
						
		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(positiveIonModeClassCheckBoxListScrollPane); 
		modCategoryClassScrollPanePanelL.add(tempPanelL);
		
		tempPanelL=new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(positiveIonModeSubClassCheckBoxListScrollPane);
		modCategoryClassScrollPanePanelL.add(tempPanelL);
			
		JPanel mainPanelL= new JPanel(); 
		mainPanelL.setLayout( new BoxLayout( mainPanelL, BoxLayout.Y_AXIS ) );
		// Both tabs use the same titled, lowered etched border.
		mainPanelL.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED), MenuBundle.getValue("MS_SRCH_PARAM") ) );
		mainPanelL.add(errorTolFieldPanelL);	
		mainPanelL.add(chargeStatePanelL);
		mainPanelL.add(polariryAdductModePanelL);
		mainPanelL.add(modeCategoryClassLblPanelL);
		mainPanelL.add(modCategoryClassScrollPanePanelL);
		
		// Added as tab index 0, which the listeners treat as positive.
		tabbedPane.addTab(MenuBundle.getValue("POSITIVE_ION_MODE"),mainPanelL);		
	}
	
	/**
	 * Builds the negative tab with the same layout as the positive tab, from the negative widgets.
	 * It is added as tab index 1.
	 */
	public void setLayoutForNegIonModePanel()
	{
		// Holds the negative unit buttons and the tolerance field in equal grid cells.
		JPanel errTolRadioBtnTxtFieldPanelL = new JPanel( new GridLayout( 1, 4 ) );		
		errTolRadioBtnTxtFieldPanelL.add( negativeIonModeDARadioButton );
		errTolRadioBtnTxtFieldPanelL.add( negativeIonModeMDARadioButton );
		errTolRadioBtnTxtFieldPanelL.add( negativeIonModePPMRadioButton );		
		errTolRadioBtnTxtFieldPanelL.add( negativeIonErrorToleranceTextField );
		
		JPanel errorTolFieldPanelL = new JPanel( new FlowLayout(FlowLayout.LEFT) );
		errorTolFieldPanelL.add( negIonModeErrorToleranceLabel );
		errorTolFieldPanelL.add( Box.createHorizontalStrut(48) );
		errorTolFieldPanelL.add( errTolRadioBtnTxtFieldPanelL );	
		
		//Adding all the charge state check boxes in a panel
		JPanel chargeStateCheckBoxPanelL =new JPanel( new FlowLayout(FlowLayout.LEFT) );
		chargeStateCheckBoxPanelL.add( negIonModeoneChargeStateCheckBox );
		chargeStateCheckBoxPanelL.add( Box.createHorizontalStrut(38) );
		chargeStateCheckBoxPanelL.add( negIonModeTwoChargeStateCheckBox );
		chargeStateCheckBoxPanelL.add( Box.createHorizontalStrut(38) );
		chargeStateCheckBoxPanelL.add( negIonModeThreeChargeStateCheckBox);
			
		JPanel chargeStatePanelL =new JPanel(new FlowLayout(FlowLayout.LEFT) );
		chargeStatePanelL.add(  negIonModeChargeStateLabel );
		chargeStatePanelL.add( Box.createHorizontalStrut(78) );
		chargeStatePanelL.add( chargeStateCheckBoxPanelL );		
		
		JPanel tempPanelL=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel polariryAdductModePanelL = new JPanel( new GridLayout( 1, 3 ));		
		tempPanelL.add(new JLabel(new StringBuilder(MenuBundle.getValue("POLARITY").trim()).append(": ").append(MenuBundle.getValue("NEGATIVE")).toString()));		
		polariryAdductModePanelL.add( tempPanelL );
		
		tempPanelL=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		tempPanelL.add(negModCheckBoxListScrollPane);
		polariryAdductModePanelL.add(tempPanelL);	

		polariryAdductModePanelL.add(new JPanel());
		
		JPanel modeCategoryClassLblPanelL = new JPanel( new GridLayout( 1, 3 ) );		
		modeCategoryClassLblPanelL.add(negIonModeSelectUnSelectCategoryCheckBox);
		modeCategoryClassLblPanelL.add(negIonModeSelectUnSelectClassCheckBox);
		modeCategoryClassLblPanelL.add(negIonModeSelectUnSelectSubClassCheckBox);
		
		JPanel modCategoryClassScrollPanePanelL = new JPanel( new GridLayout( 1, 3 ) );
		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(negativeIonModeCategoryCheckBoxListScrollPane);
		modCategoryClassScrollPanePanelL.add(tempPanelL);
				
		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(negativeIonModeClassCheckBoxListScrollPane);
		modCategoryClassScrollPanePanelL.add(tempPanelL);
		
		tempPanelL=new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(negativeIonModeSubClassCheckBoxListScrollPane);
		modCategoryClassScrollPanePanelL.add(tempPanelL);	
				
		JPanel mainPanelL= new JPanel(); 
		mainPanelL.setLayout( new BoxLayout( mainPanelL, BoxLayout.Y_AXIS ) );
		mainPanelL.setBorder( BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED), MenuBundle.getValue("MS_SRCH_PARAM") ) );
		mainPanelL.add(errorTolFieldPanelL);	
		mainPanelL.add(chargeStatePanelL);
		mainPanelL.add(polariryAdductModePanelL);
		mainPanelL.add(modeCategoryClassLblPanelL);
		mainPanelL.add(modCategoryClassScrollPanePanelL);
		
		// Added second, so it is index 1 for the listeners and for the tab switches in actions.
		tabbedPane.addTab(MenuBundle.getValue("NEGATIVE_ION_MODE"),mainPanelL);		
	}
	
	//			This method will create the OK / Cancel button panel for the dialog.
	private JPanel getButtonPanel()
	{
		// The OK and Cancel buttons come from the superclass. They are grouped on the right and
		// placed in the east of a border layout.
		JPanel buttonPanelL = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
		buttonPanelL.add( itsOkBtn );
		buttonPanelL.add( itsCancelBtn );
		
		JPanel btnPanelL = new JPanel( new BorderLayout() );
		btnPanelL.add(buttonPanelL,BorderLayout.EAST);
		return btnPanelL;
	}
	
	/*
		 * This method will prepare the map having CategoryClassSubClassNameMap. CategoryClassSubClassMap is a map whose key is CategoryName and its value is CategorySubClass Map.
		 * CategorySubtClass map's key is ClassName and its value is subClassNameList.
		 * And subclass name list having list subclass name.
		 */
	private void prepareCategoryClassSubClassInformation(){
		
		// This placeholder map is replaced by the parser's map a few steps later.
		categoryClassSubClassMap = new LinkedHashMap();
		CategoryClassSubClassXMLParser categoryClassXMLParserL = new CategoryClassSubClassXMLParser();
			
		// All data files are read from a data folder under the working directory (user.dir), so
		// their location depends on the directory the program is started from.
		String dataFolderPathL=System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator");
		
		String categoryClassFileNameL = new StringBuilder(dataFolderPathL).append(FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE")).toString();
		
		// The master file gives the tree and the index ranges used everywhere else.
		// categoryClassIndexMap maps a category name to its inclusive class-row range, and
		// classSubClassIndexMap maps a class row position to its inclusive sub-class range. The
		// two counts size the flattened arrays.
		categoryClassXMLParserL.executeParser(categoryClassFileNameL);
		
		categoryClassSubClassMap = categoryClassXMLParserL.getCategoryClassSubClassMap();
		
		categoryClassIndexMap = categoryClassXMLParserL.getCategoryClassIndexMap();
		
		classSubClassIndexMap = categoryClassXMLParserL.getClassSubClassIndexMap();
		
		totalNoOfClasses = categoryClassXMLParserL.getNoOfClasses();
		
		totalNoOfSubClasses = categoryClassXMLParserL.getNoOfSubClasses();
			
		//To Get list of DEFAULT CATEGORY CLASS AND SUB class value from the .xml file for POSITVE and negative ion mode.
		categoryClassFileNameL = new StringBuilder(dataFolderPathL).append(FileBundle.getValue("LIPID_QUANTITATION__POSITIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE")).toString();
		
		// The positive-mode defaults file supplies both the de-selected category, class and
		// sub-class map and the adducts ticked when no adduct list has been saved.
		CategoryClassSubClassAndAdductXMLParser categoryClassSubClassAndAdductXMLParserL = new CategoryClassSubClassAndAdductXMLParser();
		categoryClassSubClassAndAdductXMLParserL.executeParser(categoryClassFileNameL);
		
		deSelectedPositiveModeCategoryClassSubclassNameMap = categoryClassSubClassAndAdductXMLParserL.getCategoryClassSubClassMap();
		
		categoryClassFileNameL = new StringBuilder(dataFolderPathL).append(FileBundle.getValue("LIPID_QUANTITATION__NEGATIVE_MODE_CATEGORY_CLASS_SUB_CLASS_ADDUCTS_FILE")).toString();		
		// Read from the positive parser even though the file name variable already holds the
		// negative path. That path is parsed only by the new parser created next.
		defaultSelectedPositiveIonList = categoryClassSubClassAndAdductXMLParserL.getAdductsList();
		
		// A separate parser instance reads the negative defaults, so the positive results above
		// are kept.
		categoryClassSubClassAndAdductXMLParserL = new CategoryClassSubClassAndAdductXMLParser();
		categoryClassSubClassAndAdductXMLParserL.executeParser(categoryClassFileNameL);
		
		deSelectedNegativeModeCategoryClassSubclassNameMap = categoryClassSubClassAndAdductXMLParserL.getCategoryClassSubClassMap();
		defaultSelectedNegativeIonList = categoryClassSubClassAndAdductXMLParserL.getAdductsList();
	}
	
	/*
	 * This method will prepare the Positive and negative ion mode list from lipid parameters XML file.
	 */
	private void preparePosAndNegIonModeAdductsList(){
		// Both adduct lists come from the lipid parameter file, and their order sets the row order
		// of the adduct lists.
		LipidParamXMLParser lipidParamXMLParserL = new LipidParamXMLParser();
		
		lipidParamXMLParserL.executeParser(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator") + FileBundle.getValue("LIPID_PARAMS_FILE"));
		
		// These lists size the adduct rows and are indexed in step with them by the restore,
		// validation and write-back loops.
		positiveModeList = lipidParamXMLParserL.getPositiveIonList();
		negativeModeList = lipidParamXMLParserL.getNegativeIonList();
	}
	////////////////////////////////////////////////////////
	/// I N N E R    C L A S S   D E F I N I T I O N S ///
	////////////////////////////////////////////////////////

	////////////////////////////////////////////////////////
	///// For enabling the Lipid class check box   /////
	////////////////////////////////////////////////////////
	private class PosIonModeCategoryCheckBoxActionListener implements ChangeListener
	{
		/**
		 * Runs on change events of an editable positive category box and acts on the box's current
		 * tick. When it is ticked, the handler opens the category's class rows. When it is
		 * cleared, the handler closes them and, through the class listener, their sub-classes too.
		 */
		public void stateChanged(ChangeEvent theEvent)
		{			
			JCheckBox tempCheckBoxL = (JCheckBox)theEvent.getSource();
			
			List tempPositionListL = new ArrayList();
			
			if(tempCheckBoxL.isSelected()){			
				// The range is looked up by the box name, which was set to the category key when
				// the box was built.
				tempPositionListL = (List)categoryClassIndexMap.get(tempCheckBoxL.getName());
				int startIndexL = ((Integer)tempPositionListL.get(0)).intValue();
				int endIndexL = ((Integer)tempPositionListL.get(1)).intValue();  
				
				for(int i=startIndexL; i <=endIndexL;i++)
				{
					JCheckBox classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt(i);
					classCheckBoxL.setEnabled(true);
					if(isParamSet){						
						// After construction, ticking a class here fires
						// PosIonModeClassCheckBoxActionListener, which ticks that class's
						// sub-classes. So a user's tick on a category ticks its whole subtree.
						classCheckBoxL.setSelected(true);
					}
				}
				// Re-enables the class and sub-class select-all headers whenever a category is
				// ticked.
				posIonModeSelectUnSelectClassCheckBox.setEnabled(true);
				posIonModeSelectUnSelectSubClassCheckBox.setEnabled(true);
				//Sublcass will automatically get selected and enabled when it's class get selected.
				
				posIonModeClassCheckBoxList.revalidate();
				// The boxes are painted only by the renderer, so the list is revalidated and
				// repainted to show their new state.
				posIonModeClassCheckBoxList.repaint();
			}
			else
			{	//Code to handle the deselction of category check box.(Disabling class associated to this category)			
				tempPositionListL = (List)categoryClassIndexMap.get(tempCheckBoxL.getName());
				int startIndexL = ((Integer)tempPositionListL.get(0)).intValue();
				int endIndexL = ((Integer)tempPositionListL.get(1)).intValue();  
				
				for(int i=startIndexL; i <=endIndexL;i++)
				{
					JCheckBox classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt(i);
					// Clearing a ticked class fires the class listener, which disables and clears
					// that class's sub-classes, so the whole subtree is emptied.
					classCheckBoxL.setEnabled(false);
					if(classCheckBoxL.isSelected()){
						classCheckBoxL.setSelected(false);						
					}
				}
				
				posIonModeClassCheckBoxList.revalidate();
				posIonModeClassCheckBoxList.repaint();
								
				//To check if all the category are Disabled 	
				int i=0;
				for(i=0;i< posIonModeCategoryCheckBoxList.getModel().getSize();i++)
				{
					JCheckBox categoryCheckBoxL = (JCheckBox)posIonModeCategoryCheckBoxList.getModel().getElementAt(i);
					if(categoryCheckBoxL.isSelected()){
						break;
					}
				}
				
			}		
		}
	}
	
	private class NegIonModeCategoryCheckBoxActionListener implements ChangeListener
	{
		/**
		 * Applies the same cascade as the positive category listener to the negative tab's class
		 * rows and headers.
		 */
		public void stateChanged(ChangeEvent theEvent)
		{
			JCheckBox tempCheckBoxL = (JCheckBox)theEvent.getSource();
			List tempPositionListL = new ArrayList();
			
			if(tempCheckBoxL.isSelected()){				
				// The range comes from the shared categoryClassIndexMap, which is valid here
				// because the negative rows were built in the same order as the positive rows.
				tempPositionListL = (List)categoryClassIndexMap.get(tempCheckBoxL.getName());
				int startIndexL = ((Integer)tempPositionListL.get(0)).intValue();
				int endIndexL = ((Integer)tempPositionListL.get(1)).intValue();  
				
				for(int i=startIndexL; i <=endIndexL;i++)
				{
					JCheckBox classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt(i);
					classCheckBoxL.setEnabled(true);
					if(isParamSet){						
						// After construction, this tick cascades to the class's sub-classes
						// through NegIonModeClassCheckBoxActionListener.
						classCheckBoxL.setSelected(true);
					}
				}
				negIonModeSelectUnSelectClassCheckBox.setEnabled(true);
				negIonModeSelectUnSelectSubClassCheckBox.setEnabled(true);
				//Sublcass will automatically get selected and enabled when it's class get selected.
				
				negIonModeClassCheckBoxList.revalidate();
				negIonModeClassCheckBoxList.repaint();
			}
			else
			{//Code to handle the deselction of category check box.(Disabling class associated to this category)
				 
				tempPositionListL = (List)categoryClassIndexMap.get(tempCheckBoxL.getName());
				int startIndexL = ((Integer)tempPositionListL.get(0)).intValue();
				int endIndexL = ((Integer)tempPositionListL.get(1)).intValue();  
				
				for(int i=startIndexL; i <=endIndexL;i++)
				{
					JCheckBox classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt(i);
					// Disabling and clearing each class empties its sub-classes through the
					// negative class listener.
					classCheckBoxL.setEnabled(false);
					if(classCheckBoxL.isSelected()){
						classCheckBoxL.setSelected(false);						
					}
				}
				
				negIonModeClassCheckBoxList.revalidate();
				negIonModeClassCheckBoxList.repaint();
				
				int i=0;				
				for(i=0;i< negIonModeCategoryCheckBoxList.getModel().getSize();i++)
				{
					JCheckBox categoryCheckBoxL = (JCheckBox)negIonModeCategoryCheckBoxList.getModel().getElementAt(i);
					if(categoryCheckBoxL.isSelected()){
						break;
					}
				}			
			}	
		}
	}
	

	////////////////////////////////////////////////////////
	///// For enabling the Lipid SUB class check box   /////
	////////////////////////////////////////////////////////
	private class PosIonModeClassCheckBoxActionListener implements ChangeListener
	{
		/**
		 * Fired by changes of an editable positive class box. It opens or closes that class's
		 * sub-class range in the positive sub-class list.
		 */
		public void stateChanged(ChangeEvent theEvent)
		{			
			JCheckBox tempCheckBoxL = (JCheckBox)theEvent.getSource();
			JCheckBox classCheckBoxL = null,subClassCheckBoxL=null;
			List tempPositionListL = null;			
			
			// The row position is found by identity rather than by name, because
			// classSubClassIndexMap is keyed by position. indexL stays -1 only when the box is not
			// in this list.
			int indexL=-1;
			for(int i=0;i<posIonModeClassCheckBoxList.getModel().getSize();i++){
				classCheckBoxL = (JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(i);
				if(tempCheckBoxL==classCheckBoxL){
					indexL = i;
					break;
				}
			}
			
			// The position is boxed to an Integer key for the lookup.
			tempPositionListL = (List)classSubClassIndexMap.get(indexL);
			
			int startPositionL = ((Integer)tempPositionListL.get(0)).intValue();
			int endPositionL = ((Integer)tempPositionListL.get(1)).intValue();
			
			if(tempCheckBoxL.isSelected()){
				for(int i=startPositionL; i<=endPositionL;i++){
					subClassCheckBoxL = (JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(i);
					subClassCheckBoxL.setEnabled(true);
					// Sub-classes are ticked here only after construction. During the restore, the
					// setParameters methods tick them one by one instead.
					if(isParamSet){					
						subClassCheckBoxL.setSelected(true);
					}
				}
				posIonModeSubClassCheckBoxList.revalidate();
				posIonModeSubClassCheckBoxList.repaint();
			}else{
				for(int i=startPositionL; i<=endPositionL;i++){
					subClassCheckBoxL = (JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(i);
					// Clearing a class disables and clears all of its sub-classes. After
					// construction, ticking the class again ticks them all again.
					subClassCheckBoxL.setEnabled(false);
					if(subClassCheckBoxL.isSelected()){
						subClassCheckBoxL.setSelected(false);
					}
				}
				
				posIonModeSubClassCheckBoxList.revalidate();
				posIonModeSubClassCheckBoxList.repaint();				
			}
		}
	}
	
	
	private class NegIonModeClassCheckBoxActionListener implements ChangeListener
	{
		/**
		 * Mirrors the positive class listener for the negative tab's class and sub-class lists.
		 */
		public void stateChanged(ChangeEvent theEvent)
		{			
			JCheckBox tempCheckBoxL = (JCheckBox)theEvent.getSource();
			JCheckBox classCheckBoxL = null,subClassCheckBoxL=null;
			List tempPositionListL = null;
			
			int indexL=-1;
			
			for(int i=0;i<negIonModeClassCheckBoxList.getModel().getSize();i++){
				classCheckBoxL = (JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(i);
				if(tempCheckBoxL==classCheckBoxL){
					indexL = i;
					break;
				}
			} 
			// Uses the same shared position map as the positive tab, since both tabs' class rows
			// have the same order.
			tempPositionListL = (List)classSubClassIndexMap.get(indexL);			
			int startPositionL = ((Integer)tempPositionListL.get(0)).intValue();
			int endPositionL = ((Integer)tempPositionListL.get(1)).intValue();
			
			if(tempCheckBoxL.isSelected()){
				for(int i=startPositionL; i<=endPositionL;i++){
					subClassCheckBoxL = (JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(i);
					subClassCheckBoxL.setEnabled(true);
					if(isParamSet){					
						subClassCheckBoxL.setSelected(true);
					}
				}
				negIonModeSubClassCheckBoxList.revalidate();
				negIonModeSubClassCheckBoxList.repaint();
			}else{
				for(int i=startPositionL; i<=endPositionL;i++){
					subClassCheckBoxL = (JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(i);
					subClassCheckBoxL.setEnabled(false);
					if(subClassCheckBoxL.isSelected()){
						subClassCheckBoxL.setSelected(false);
					}
				}		
				negIonModeSubClassCheckBoxList.revalidate();
				negIonModeSubClassCheckBoxList.repaint();
				
			}
		}
	}
	
	///////////////////////////////////////////////////
////////////////// CheckBoxListRenderer           ////////////
	///////////////////////////////////////////////////////////////////
	
	// Renders each list entry as its own check box.
	private class CheckBoxListRenderer extends JList implements ListCellRenderer
	{
		/**
		 * Returns the stored check box itself as the cell component. The class extends JList only
		 * to borrow the default list colours and font from itself.
		 */
		public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus)
		{
			JCheckBox checkboxL = (JCheckBox)value;
			
			// Colours follow the box's own tick, not the list's selection, so ticked rows stand
			// out whichever row is selected.
			checkboxL.setBackground(checkboxL.isSelected()? getSelectionBackground() : getBackground());
			checkboxL.setForeground(checkboxL.isSelected()? getSelectionForeground() : getForeground());
			checkboxL.setEnabled(checkboxL.isEnabled());
			checkboxL.setFont(getFont());
			checkboxL.setFocusPainted(false);
			checkboxL.setBorderPainted(true);
			// The list's selected row gets the look-and-feel focus highlight border, and all other
			// rows get a 1-pixel empty border.
			checkboxL.setBorder(isSelected? UIManager.getBorder("List.focusCellHighlightBorder") : new EmptyBorder(1, 1, 1, 1));			
			return checkboxL;
		}
	}
	
	////////////////////////////////////////////////////////////////////////////
	/// For Listening ERROR TOLERANCE UNIT selection /////
	////////////////////////////////////////////////////////////////////////////
	
	private class ErrorToleranceRadioButtonActionListener implements ActionListener
	{
		/**
		 * Shared by both tabs' unit buttons. The visible tab tells which mode to update, and the
		 * button text picks the unit, with anything other than DA or PPM meaning MDA. It resets
		 * the field's range to that unit's bounds and shows the saved tolerance only when the
		 * saved unit equals the chosen one, otherwise that unit's default. Example: with 5 saved
		 * in PPM, choosing DA shows the DA default, and choosing PPM again shows 5.
		 */
		public void actionPerformed(ActionEvent actionEvent)
		{
			JRadioButton radioButtonL=(JRadioButton)actionEvent.getSource();			
			try{
				// The tab index works here because the button can be clicked only while its own
				// tab is showing.
				if( tabbedPane.getSelectedIndex() == 0 ) //Positive Mode
				{
					if( MenuBundle.getValue("DA").equals(radioButtonL.getText()))//To check if selected radio button is DA
					{						
						positiveIonErrorToleranceTextField.setMinimumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinDa());
						positiveIonErrorToleranceTextField.setMaximumValue( positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa());					
						if(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
							positiveIonErrorToleranceTextField.setValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
						}else{
							positiveIonErrorToleranceTextField.setValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa());}
				}
					else if( MenuBundle.getValue("PPM").equals(radioButtonL.getText()))//To check if selected radio button is PPM
					{						
						positiveIonErrorToleranceTextField.setMinimumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm());						
						positiveIonErrorToleranceTextField.setMaximumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm());
						
						if(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))){
							positiveIonErrorToleranceTextField.setValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
						}else{
							positiveIonErrorToleranceTextField.setValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm());}
					} else{						
						positiveIonErrorToleranceTextField.setMinimumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinMda() );
						positiveIonErrorToleranceTextField.setMaximumValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda());
						
						if(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){
							positiveIonErrorToleranceTextField.setValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
						}else{
							positiveIonErrorToleranceTextField.setValue(positiveIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda());}
					}
					// Focus moves to the field so that a value can be typed straight away.
					positiveIonErrorToleranceTextField.grabFocus();
				}
				else  if( tabbedPane.getSelectedIndex() == 1 ) //Negative Mode
				{
					if( MenuBundle.getValue("DA").equals(radioButtonL.getText()))//To check if selected radio button is DA
					{						
						negativeIonErrorToleranceTextField.setMinimumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinDa());
						negativeIonErrorToleranceTextField.setMaximumValue( negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa());
						
						if(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
							negativeIonErrorToleranceTextField.setValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
						}else{
							negativeIonErrorToleranceTextField.setValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa());}
						
				}
					else if( MenuBundle.getValue("PPM").equals(radioButtonL.getText()))//To check if selected radio button is PPM
					{						
						negativeIonErrorToleranceTextField.setMinimumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm());						
						negativeIonErrorToleranceTextField.setMaximumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm());
						
						if(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM"))){
							negativeIonErrorToleranceTextField.setValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
						}else{
							negativeIonErrorToleranceTextField.setValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm());}
					} else{						
						negativeIonErrorToleranceTextField.setMinimumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMinMda() );
						negativeIonErrorToleranceTextField.setMaximumValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda());
						
						if(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){
							negativeIonErrorToleranceTextField.setValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorTolerance());
						}else{
							negativeIonErrorToleranceTextField.setValue(negativeIonModelipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda());}
					}
					negativeIonErrorToleranceTextField.grabFocus();
				}
			} 	catch( Exception exception ) {
					// A failure from the parameter getters is printed, and whatever range or value
					// was already set stays as it is.
					exception.printStackTrace(); 							////	To print the exception on console.
			}	
			
		}	
	}
	
	///////////////////////////////////////////////////////////////
	/////// For Listening SELECT ALL CATEGORY/CLASS/SUB-CLASS /////
	///////////////////////////////////////////////////////////////
	
	private class SelectAllCheckBoxActionListener implements ChangeListener
	{
		// The last tick state seen for this listener's box. Rollover and press changes leave it as it is.
		private boolean lastSelected = false;
		
		/**
		 * There is one instance per header box, so lastSelected tracks a single box. The positive
		 * and negative headers share the same texts, so the visible tab decides which tab's lists
		 * change, and the header is then identified by its text.
		 */
		public void stateChanged(ChangeEvent theEvent)
		{	
			JCheckBox checkBoxL = (JCheckBox)theEvent.getSource();
			// Events that do not change the tick are ignored, so the loops below run once per tick
			// and once per clear.
			if(checkBoxL.isSelected() == lastSelected){
				return;
			}
			lastSelected = checkBoxL.isSelected();
			
			if(tabbedPane.getSelectedIndex() == 0 ) //Positive Ion Mode
			{
				if(checkBoxL.getText().equals(new StringBuilder(MenuBundle.getValue("CLASS_TITLE").trim()).append(":").toString()))//To check if selected check box is Select All classes
				{
					int listSizeL = posIonModeClassCheckBoxList.getModel().getSize();
					if(checkBoxL.isSelected())
					{  
						// Ticking all skips disabled rows, so classes of unticked or non-editable
						// categories stay unticked. Each class ticked fires the class listener and
						// ticks its sub-classes.
						for(int i=0;i<listSizeL;i++)
							{
							JCheckBox classCheckBoxL = (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt( i );
								    if( classCheckBoxL.isEnabled() )
								    	( (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( true );
							}
					}
					else
					{						
						// Clearing all clears every row, enabled or not. Each class that is
						// cleared also clears its sub-classes through its listener.
						for(int i=0;i<listSizeL;i++)
						{
							( (JCheckBox)posIonModeClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( false );
						}
					}
					// Repaints the whole dialog so that the renderer redraws the changed boxes.
					repaint();
				}
				else if(checkBoxL.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL")))//To check if selected check box is Select All sub classes
				{
					int listSizeL = posIonModeSubClassCheckBoxList.getModel().getSize();
					if(checkBoxL.isSelected())
					{   
						// Only enabled sub-class rows are ticked. These are the rows opened by a
						// ticked class or by the restore.
						for(int i=0;i<listSizeL;i++)
						{   
							
								JCheckBox subClassCheckBoxL = (JCheckBox)posIonModeSubClassCheckBoxList.getModel().getElementAt( i );
								if(subClassCheckBoxL.isEnabled()){
									( (JCheckBox)posIonModeSubClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( true );
								}
							
						}
						
					}
					else
					{ 
						
						for(int i=0;i<listSizeL;i++)
						{
							( (JCheckBox)posIonModeSubClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( false );
						}
					}
					repaint();
				}
				else if(checkBoxL.getText().equals(new StringBuilder(MenuBundle.getValue("CATEGORY_TITLE").trim()).append(":").toString()))//To check if selected check box is Select All categories
				{
					int listSizeL = posIonModeCategoryCheckBoxList.getModel().getSize();
					if(checkBoxL.isSelected())
					{
						// Ticking each enabled category fires its listener, which ticks all its
						// classes and, through them, all their sub-classes. So this header selects
						// the whole editable tree.
						for(int i=0;i<listSizeL;i++)
						{
								JCheckBox categoryCheckBoxL = (JCheckBox)posIonModeCategoryCheckBoxList.getModel().getElementAt( i );
								if(categoryCheckBoxL.isEnabled()){
									( (JCheckBox)posIonModeCategoryCheckBoxList.getModel().getElementAt( i ) ).setSelected( true );
								}							
						}
						repaint();
					}
					else
					{   
						// Clearing each category disables and clears its classes and sub-classes
						// through the listeners.
						for(int i=0;i<listSizeL;i++)
						{
							( (JCheckBox)posIonModeCategoryCheckBoxList.getModel().getElementAt( i ) ).setSelected( false );
						}
					}
					repaint();
				}
			}
			else if(tabbedPane.getSelectedIndex() == 1 ) //Negative Ion Mode
			{
				// Applies the same three header actions to the negative tab's lists, again told
				// apart by header text.
				if(checkBoxL.getText().equals(new StringBuilder(MenuBundle.getValue("CLASS_TITLE").trim()).append(":").toString()))//To check if selected check box is Select All classes
				{
					int listSizeL = negIonModeClassCheckBoxList.getModel().getSize();
					if(checkBoxL.isSelected())
					{  
						for(int i=0;i<listSizeL;i++)
							{
							JCheckBox classCheckBoxL = (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt( i );
								    if( classCheckBoxL.isEnabled() )
								    	( (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( true );
							}
					}
					else
					{						
						for(int i=0;i<listSizeL;i++)
						{
							( (JCheckBox)negIonModeClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( false );
						}
					}
					repaint();
				}
				else if(checkBoxL.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL")))//To check if selected check box is Select All sub classes
				{
					int listSizeL = negIonModeSubClassCheckBoxList.getModel().getSize();
					if(checkBoxL.isSelected())
					{   
						for(int i=0;i<listSizeL;i++)
						{   
								JCheckBox subClassCheckBoxL = (JCheckBox)negIonModeSubClassCheckBoxList.getModel().getElementAt( i );
								if(subClassCheckBoxL.isEnabled()){
									( (JCheckBox)negIonModeSubClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( true );
								}
							
						}
						
					}
					else
					{ 
						
						for(int i=0;i<listSizeL;i++)
						{
							( (JCheckBox)negIonModeSubClassCheckBoxList.getModel().getElementAt( i ) ).setSelected( false );
						}
					}
					repaint();
				}
				else if(checkBoxL.getText().equals(new StringBuilder(MenuBundle.getValue("CATEGORY_TITLE").trim()).append(":").toString()))//To check if selected check box is Select All categories
				{
					int listSizeL = negIonModeCategoryCheckBoxList.getModel().getSize();
					if(checkBoxL.isSelected())
					{
						for(int i=0;i<listSizeL;i++)
						{
								JCheckBox categoryCheckBoxL = (JCheckBox)negIonModeCategoryCheckBoxList.getModel().getElementAt( i );
								if(categoryCheckBoxL.isEnabled()){
									( (JCheckBox)negIonModeCategoryCheckBoxList.getModel().getElementAt( i ) ).setSelected( true );
								}							
						}
						repaint();
					}
					else
					{   
						for(int i=0;i<listSizeL;i++)
						{
							( (JCheckBox)negIonModeCategoryCheckBoxList.getModel().getElementAt( i ) ).setSelected( false );
						}
					}
					repaint();
				}
			}
		}
	}
	
	/**** The method will search for the adduct which are selected either in POSITIVE or NEGATIVE list box based up on argument
 	** passed to the method. It will return true if is there at least one adduct selected in the list box else it will
 	** return false.  
 	*/
	private boolean isAtLeastOneAdductSelected(String polarity)
	{
		// Any polarity text other than the bundle's NEGATIVE value checks the positive list. The
		// search stops at the first ticked row, and an empty list returns false.
		boolean isModeListItemSelected = false;
		if(polarity.equals(MenuBundle.getValue("NEGATIVE")))
		{
			for(int i=0;i<negativeModeList.size();i++)
			{
				JCheckBox cBoxL = (JCheckBox)negativeModeCheckBoxList.getModel().getElementAt(i);
				if(cBoxL.isSelected())
				{
					isModeListItemSelected = true;
					break;
				}
			}
		}
		else
		{
			for(int i=0;i<positiveModeList.size();i++)
			{
				JCheckBox cBoxL = (JCheckBox)positiveModeCheckBoxList.getModel().getElementAt(i);
				
					if(cBoxL.isSelected())
				{
					isModeListItemSelected = true;
					break;                         
				}
			}
		}
		return isModeListItemSelected;
	}
	
	/*
	 * This method will set values of positive ion mode in lipid quantitation search parameters data strucutre.
	 */
  private void setValuesForPosIonMode(){
	  
	 // Must run after actions has built posIonModeSelectedCategoryClassSubClassMap. It writes into
	 // the same parameter object that was passed to the constructor.
	 try{
       		// To Set the error tolerance in the search parameter data structure.
			positiveIonModelipidQuantitationLipidSearchParameters.setErrorTolerance(positiveIonErrorToleranceTextField.getValue());
			
			// The unit stored is the bundle text of the ticked button, the same text that the
			// restore and the unit listener compare against.
			if(positiveIonModeDARadioButton.isSelected()){//To set the selected Error Tolerance Units.
				positiveIonModelipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
			}else if(positiveIonModeMDARadioButton.isSelected()){
				positiveIonModelipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
			}
			else if(positiveIonModePPMRadioButton.isSelected()){
				positiveIonModelipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
			}
			
			JCheckBox checkBoxL=null;
			List adductListL = new ArrayList();
			List chargeStateListL = new ArrayList();
			
			// Adducts are stored as the bracketed row texts in row order, which is the form
			// setParametersForPosIonModePanel matches on the next time.
			for(int i=0;i<positiveModeList.size();i++)
			{
				checkBoxL = (JCheckBox)positiveModeCheckBoxList.getModel().getElementAt(i);
			if(checkBoxL.isSelected())
			  {
				adductListL.add(checkBoxL.getText());
			  }
			}
			
			// Charge states are stored as bundle texts, in one, two, three order.
			if(posIonModeoneChargeStateCheckBox.isSelected())
			{
				chargeStateListL.add(MenuBundle.getValue("ONE_CHARGE_STATE"));
			}
			if(posIonModeTwoChargeStateCheckBox.isSelected())
			{
				chargeStateListL.add(MenuBundle.getValue("TWO_CHARGE_STATE"));
			}
			if(posIonModeThreeChargeStateCheckBox.isSelected())
			{
				chargeStateListL.add(MenuBundle.getValue("THREE_CHARGE_STATE"));
			}
			
			positiveIonModelipidQuantitationLipidSearchParameters.setChargeStateList(chargeStateListL);					
			positiveIonModelipidQuantitationLipidSearchParameters.setAdductList(adductListL);		
			// The stored map has the shape category name to class name to list of ticked sub-class
			// names. Because it is non-null, the next restore of this mode takes the saved branch.
			positiveIonModelipidQuantitationLipidSearchParameters.setCategoryClassSubClassNameMap(posIonModeSelectedCategoryClassSubClassMap);
			
		}catch(Exception exception){
			// A failure is printed, and any fields already set on the parameter object keep their
			// new values.
			exception.printStackTrace(); 
		   }
 }

  	/**
  	 * 	Below method is to set values of Negative mode from the user selected parameter
  	 */
private void setValuesForNegIonMode(){
 // Performs the same write-back as setValuesForPosIonMode, for the negative tab and
 // negIonModeSelectedCategoryClassSubClassMap.
 try{
  		// To Set the error tolerance in the search parameter data structure.
		negativeIonModelipidQuantitationLipidSearchParameters.setErrorTolerance(negativeIonErrorToleranceTextField.getValue());
		
		if(negativeIonModeDARadioButton.isSelected()){//To set the selected Error Tolerance Units.
			negativeIonModelipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
		}else if(negativeIonModeMDARadioButton.isSelected()){
			negativeIonModelipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
		}else if(negativeIonModePPMRadioButton.isSelected()){
			negativeIonModelipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
		}
		JCheckBox checkBoxL=null;
		List adductListL = new ArrayList();
		List chargeStateListL = new ArrayList();
		for(int i=0;i<negativeModeList.size();i++)
		{
			checkBoxL = (JCheckBox)negativeModeCheckBoxList.getModel().getElementAt(i);
		if(checkBoxL.isSelected())
		{
			adductListL.add(checkBoxL.getText());
		}
		}
		
		if(negIonModeoneChargeStateCheckBox.isSelected())
		{
			chargeStateListL.add(MenuBundle.getValue("ONE_CHARGE_STATE"));
		}
		if(negIonModeTwoChargeStateCheckBox.isSelected())
		{
			chargeStateListL.add(MenuBundle.getValue("TWO_CHARGE_STATE"));
		}
		if(negIonModeThreeChargeStateCheckBox.isSelected())
		{
			chargeStateListL.add(MenuBundle.getValue("THREE_CHARGE_STATE"));
		}
		
		negativeIonModelipidQuantitationLipidSearchParameters.setChargeStateList(chargeStateListL);					
		negativeIonModelipidQuantitationLipidSearchParameters.setAdductList(adductListL);		
		negativeIonModelipidQuantitationLipidSearchParameters.setCategoryClassSubClassNameMap(negIonModeSelectedCategoryClassSubClassMap);		
	}catch(Exception exception){
		exception.printStackTrace(); //	To print the exception on console.
	   }
 }
  
	/**
	 * Returns the two parameter objects given to the constructor, with positive at index 0 and
	 * negative at index 1. After an accepted OK they hold the edited values.
	 */
	public List getLipidQuantitationLipidSearchParameters()
	{
		List lipidQuantitationLipidSearchParametersListL = new ArrayList();
		lipidQuantitationLipidSearchParametersListL.add(positiveIonModelipidQuantitationLipidSearchParameters);
		lipidQuantitationLipidSearchParametersListL.add(negativeIonModelipidQuantitationLipidSearchParameters);
		
		return lipidQuantitationLipidSearchParametersListL;
	}

	}
