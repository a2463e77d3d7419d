/*
 * Edits one LipidQuantitationSearchParameters object in a dialog. The settings are mass error
 * tolerance and its unit, charge states, polarity with its adducts, a three-level
 * category/class/subclass selection read from an XML file, and optional lipid filter settings. The
 * constructor builds every widget in initializeComponents, then setParameters copies the saved
 * values into them and raises isParamSet, which changes how the cascading category and class
 * listeners behave. Pressing OK runs actions, which validates the choices and builds the selected
 * map. setValues then writes everything back into the same object, pruning saved fragments when
 * detailed-info status is 1. showDlg lays out and shows the dialog and returns itsOption.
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
import com.braderen.simlipid.data.LipidQuantitationFragmentsInfo;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.FloatField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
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
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class provides dialog where user can enter MS data search parameters.
 **/
@SuppressWarnings({"serial","unchecked","rawtypes"})
public class LipidQuantitationMSDataSearchParametersDlg extends PAbstractDlg
{
	
	// Checkbox arrays behind the three selection lists. Class and subclass entries are flattened
	// across all categories in map order, so a class or subclass is addressed only by its position
	// in these arrays through the two index maps below.
	private Object itsCategoryObjArray[],itsClassObjArray[],itsSubClassObjArray[];
	// Checkbox arrays behind the positive and negative adduct lists, one box per adduct name from
	// the parameter parser, each labelled with the name wrapped in the bundle's opening and
	// closing bracket texts.
	private Object itsTempPosObjArray[] ;	
	private Object itsTempNegObjArray[];

	private JCheckBoxList itsCategoryCheckBoxList;
	private JCheckBoxList itsClassCheckBoxList;
	private JCheckBoxList itsSubClassCheckBoxList;
	private JCheckBoxList itsPositiveModeCheckBoxList;
	private JCheckBoxList itsNegativeModeCheckBoxList;

	private JLabel itsErrorToleranceLabel;
	private JLabel itsPolarityLabel;
	private JLabel itsPositiveModeLabel;
	private JLabel itsNegativeModeLabel;
	private JLabel itsScanTypeLabel;
	private JLabel itsChargeStateLabel;
	private JLabel hintLabel;
	
	private JRadioButton itsDARadioButton;
	private JRadioButton itsPPMRadioButton;
	private JRadioButton itsMDARadioButton;
	// Category name to a map of class name to a list of subclass names, as read by
	// getCategoryClassInformation; its iteration order fixes the order of the category, class and
	// subclass checkbox lists.
	private Map itsCategoryClassSubClassMap;
	// Category name to a two-element list [start, end] of inclusive positions in the class list.
	// Example: if category A has classes a1 and a2 and category B has b1, the class list is [a1,
	// a2, b1] and the code expects A to map to [0, 1] and B to [2, 2].
	private Map itsCategoryClassIndexMap;
	// Rebuilt on each OK press in actions from the ticked category, class and subclass boxes, in
	// the same nested shape as itsCategoryClassSubClassMap; setValues may replace it with a map
	// rebuilt from the remaining fragments before storing it.
	private Map itsSelectedCategoryClassSubClassMap;
	// Class position (Integer key) to a two-element list [start, end] of inclusive positions in
	// the subclass list. Continuing the example where a1, a2 and b1 have 2, 1 and 3 subclasses,
	// the subclass list holds six boxes and positions 0, 1 and 2 map to [0, 1], [2, 2] and [3, 5].
	private Map itsClassSubClassIndexMap;	
	// Filled only on the OK path under detailed-info status 1. It starts as the category map of
	// the reference parameters and is trimmed in place in actions. Per category and class it keeps
	// the subclasses that were saved but are now unticked, and an empty subclass list marks a
	// class that is unticked as a whole.
	private Map itsUncheckedCategoryClassSubClassMap = null;
	private JCheckBox itsSelectUnSelectCategoryCheckBox;
	private JCheckBox itsSelectUnSelectClassCheckBox;
	private JCheckBox itsSelectUnSelectSubClassCheckBox;
	private JCheckBox itsOneChargeStateCheckBox;
	private JCheckBox itsTwoChargeStateCheckBox;
	private JCheckBox itsThreeChargeStateCheckBox;
	private FloatField itsErrorToleranceTextField;
	// Counts from the parser that size the flattened class and subclass arrays; they have to equal
	// the totals in the category map, because initializeComponents fills the arrays by running
	// positions.
	private int itsTotalNoOfClasses;
	private int itsTotalNoOfSubClasses;
	private int TXT_BOX_WIDTH = 80 ;
	private int TXT_BOX_HEIGHT = 20 ;
	private int POLARITY_TXT_BOX_WIDTH = 82;
	// Copied from the search parameters. Value 1 ties the dialog to the saved selection: unticked
	// items are disabled, the select-all boxes are turned off and setValues prunes fragments. With
	// calledBy 1, value 2 lets the apply-to-all-samples tick be saved, and value 3 keeps that box
	// off screen.
	private int itsDetailedInfoStatus;
	
	private JScrollPane itsCategoryCheckBoxListScrollPane;
	private JScrollPane itsClassCheckBoxListScrollPane;
	private JScrollPane itsSubClassCheckBoxListScrollPane;
	private JScrollPane itsNegModCheckBoxListScrollPane;
	private JScrollPane itsPosModCheckBoxListScrollPane;
	/**
	 * Instance of LipidQuantitationLipidSearchParameters
	 */
	private LipidQuantitationSearchParameters itsLipidQuantitationLipidSearchParameters;
	/**
	 * Instance of LipidQuantitationLipidSearchParameters
	 */
	private LipidQuantitationSearchParameters tempLipidQuantitationLipidSearchParameters;
	private JComboBox itsPolarityComboBox;
	
	private List itsPolarityList;
	private List itsPositiveModeList;
	private List itsNegativeModeList;
	private LipidParamXMLParser itsLipidParamXMLParser;
	private String itsScanType = "";
	// False while setParameters restores saved ticks and true afterwards. The category and class
	// listeners tick every child only when it is true, so the restore can tick a parent without
	// the cascade overwriting the saved partial selection of its children.
	private boolean isParamSet; 
	private  boolean isDialogLaunchedFromSearchParameterBtn;
	// Chooses the caller context. Value 1 loads the reference parameters by replicate number and
	// experiment name and can show the apply-to-all-samples box and the hint. Value 2 shows the
	// filter button. Any value other than 1 loads the reference parameters by node number.
	private int calledBy=0;

	// Null until setValues runs under status 1, then a fresh list on each such run; each entry is
	// a removed fragment's full comma-joined adduct string as it was before stripping.
	private List uncheckedFaAdductsList = null; //adducts of FAs removed because all of their adducts were unchecked
	private int replicateNo;
	private int nodeNo;
	private String experimentName="";
	private TopFrame topFrame = null;
	private JCheckBox applySelectionForThisTargetMassToAllSamplesCheckBox;
	
	// Starts from the parameters' own filter settings, or a new default object when they have
	// none. The filter button may replace it, and setValues stores it back on every OK that gets
	// that far.
	private FilterLipidsParameters filterLipidsParameters;
	private JButton filterLipidsButton;
	/** Creates a new instance of Class */
	public LipidQuantitationMSDataSearchParametersDlg(TopFrame theFrame, LipidParamXMLParser theLipidParamXMLParser,
			String theScanType, LipidQuantitationSearchParameters theLipidQuantitationLipidSearchParameters, 
			boolean isDialogLaunchedFromSearchParameterBtn, int calledBy,int nodeNo, int replicateNo, String experimentName)
	{
		// The order matters: the parser, scan type and search parameters used by
		// initializeComponents are stored first, and setParameters runs last because it reads and
		// changes the widgets that initializeComponents creates.
		super(theFrame, MenuBundle.getValue("SEARCH_LIPIDS"));
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsScanType = theScanType;	
		isParamSet = false;
		this.calledBy= calledBy;
		itsLipidQuantitationLipidSearchParameters = theLipidQuantitationLipidSearchParameters;
		this.isDialogLaunchedFromSearchParameterBtn = isDialogLaunchedFromSearchParameterBtn;
		this.nodeNo= nodeNo;
		this.replicateNo= replicateNo;
		this.experimentName=experimentName;
		topFrame = theFrame;
		filterLipidsParameters = theLipidQuantitationLipidSearchParameters.getFilterLipidsParameters();
		if(filterLipidsParameters == null){
			filterLipidsParameters = new FilterLipidsParameters();
		}
		
		initializeComponents();		
		setParameters();
	}
	/**
	 * To initialize different components
	 **/
	public void initializeComponents()
	{
		// Builds every widget but places none of them; setLayout does that later. Polarity and
		// adduct names come from the XML parameter parser, the lipid tree from
		// getCategoryClassInformation, and the tolerance bounds and default from the saved
		// parameters.
		super.initializeComponents();
		itsDetailedInfoStatus = itsLipidQuantitationLipidSearchParameters.getDetailedInfoStatus();
		itsPolarityList = itsLipidParamXMLParser.getPolarityList();
		itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
		// The combo lists polarity names in parser order; actions rejects selected index 0 as no
		// polarity chosen.
		String aStrArray[] = new String[itsPolarityList.size()] ;
		for(int i=0;i<aStrArray.length;i++)			
			aStrArray[i] = (String)itsPolarityList.get(i) ;
		itsPolarityComboBox = new JComboBox(aStrArray);
		itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));		
		itsPolarityComboBox.setMaximumSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		itsPolarityComboBox.setMinimumSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		// Keeps only the adduct list of the chosen polarity usable. Negative enables the negative
		// list and unticks and disables every positive box, and positive does the mirror. Any
		// other entry unticks both lists and disables them. setParameters depends on this
		// listener, because it picks the list to restore adducts into by checking which one is
		// enabled.
		itsPolarityComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				JCheckBox aCBox = null;
				//Code written in case item state changes
				if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
				{
					itsNegativeModeCheckBoxList.setEnabled(true);
					itsPositiveModeCheckBoxList.clearSelection();
					for(int i=0;i<itsPositiveModeList.size();i++)
					{
						aCBox = (JCheckBox)itsPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
							aCBox.setSelected(false);
						aCBox.setEnabled(false);
					}
					itsPositiveModeCheckBoxList.setEnabled(false);
				}
				else
					if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
					{
						itsPositiveModeCheckBoxList.setEnabled(true);
						itsNegativeModeCheckBoxList.clearSelection();
						for(int i=0;i<itsNegativeModeList.size();i++)
						{
							aCBox = (JCheckBox)itsNegativeModeCheckBoxList.getModel().getElementAt(i);
							if(aCBox.isSelected())
								aCBox.setSelected(false);
							aCBox.setEnabled(false);
						}
						itsNegativeModeCheckBoxList.setEnabled(false);
					}
					else
					{	
						//Set selection to false for all Adducts in adductsCheckBoxlist
						itsPositiveModeCheckBoxList.clearSelection();
						itsNegativeModeCheckBoxList.clearSelection();
						for(int i=0;i<itsPositiveModeList.size();i++)
						{
							aCBox = (JCheckBox)itsPositiveModeCheckBoxList.getModel().getElementAt(i);
							if(aCBox.isSelected())
								aCBox.setSelected(false);
						}
						for(int i=0;i<itsNegativeModeList.size();i++)
						{
							aCBox = (JCheckBox)itsNegativeModeCheckBoxList.getModel().getElementAt(i);
							if(aCBox.isSelected())
								aCBox.setSelected(false);
						}
						itsPositiveModeCheckBoxList.setEnabled(false);
						itsNegativeModeCheckBoxList.setEnabled(false);
					}								
			}
		});

		itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim()+":");
		itsPolarityLabel.setDisplayedMnemonic('P');
		itsPolarityLabel.setLabelFor(itsPolarityComboBox);
		itsPositiveModeCheckBoxList = new JCheckBoxList();

		itsPosModCheckBoxListScrollPane = new JScrollPane(itsPositiveModeCheckBoxList);				
		itsPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(156,100));

		itsTempPosObjArray = new Object[itsPositiveModeList.size()];
		JCheckBox aTempCheckBox = null;
		String aCheckBoxText = "";
		String aOpeningBrkt = MenuBundle.getValue("OPENING_BRKT");
		String aClosingBrkt = MenuBundle.getValue("CLOSING_BRKT");
		// Each adduct box shows the name between the bundle's bracket texts. setValues stores
		// getText of the ticked boxes and setParameters matches saved adducts against getText, so
		// saved adducts carry the same brackets.
		for(int i=0;i<itsTempPosObjArray.length;i++)
		{
			aTempCheckBox = new JCheckBox((String)itsPositiveModeList.get(i));
			aCheckBoxText = aOpeningBrkt+aTempCheckBox.getText()+aClosingBrkt;
			itsTempPosObjArray[i] = new JCheckBox(aCheckBoxText);
		}
		itsPositiveModeCheckBoxList.setListData(itsTempPosObjArray);
		itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim()+":");
		itsPositiveModeLabel.setLabelFor(itsPositiveModeCheckBoxList);
		// Both adduct lists start disabled; the polarity listener enables the one matching the
		// chosen polarity.
		itsPositiveModeCheckBoxList.setEnabled(false);
		itsPositiveModeCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());		
		itsTempNegObjArray = new Object[itsNegativeModeList.size()];
		for(int i=0;i<itsTempNegObjArray.length;i++)
		{				
			aTempCheckBox = new JCheckBox((String)itsNegativeModeList.get(i));
			aCheckBoxText = aOpeningBrkt+aTempCheckBox.getText()+aClosingBrkt;
			itsTempNegObjArray[i] = new JCheckBox(aCheckBoxText);
		}
		itsNegativeModeCheckBoxList = new JCheckBoxList();
		itsNegModCheckBoxListScrollPane = new JScrollPane(itsNegativeModeCheckBoxList);
		itsNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(156,100));
		itsNegativeModeCheckBoxList.setListData(itsTempNegObjArray);
		itsNegativeModeCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
		itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim()+":");
		itsNegativeModeLabel.setLabelFor(itsNegativeModeCheckBoxList);
		itsNegativeModeCheckBoxList.setEnabled(false);
		itsScanTypeLabel = new JLabel(MenuBundle.getValue("SCAN_TYPE")+": "+itsScanType);	
		itsChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")+": ");
		itsOneChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("ONE_CHARGE_STATE"));
		itsTwoChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("TWO_CHARGE_STATE"));
		itsThreeChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("THREE_CHARGE_STATE"));
		Object aCategoryNameArray[] = null;
		int aIndex = 0;
		int aSubClassIndex = 0;
		//Get categoryClass and subClass information from xml file
		getCategoryClassInformation();
		/*create Category checkbox list*/
		aCategoryNameArray = itsCategoryClassSubClassMap.keySet().toArray();
		itsCategoryObjArray = new Object[itsCategoryClassSubClassMap.size()];
		JCheckBox aCategoryCheckBox = null;
		for(int i=0;i<itsCategoryObjArray.length;i++){
			aCategoryCheckBox = new JCheckBox((String)aCategoryNameArray[i]);
			aCategoryCheckBox.setSelected(true);
			aCategoryCheckBox.addChangeListener(new CategoryCheckBoxActionListener());
			aCategoryCheckBox.setName((String)aCategoryNameArray[i]);
			itsCategoryObjArray[i]= aCategoryCheckBox;
		}
		itsCategoryCheckBoxList = new JCheckBoxList();
		itsCategoryCheckBoxListScrollPane = new JScrollPane(itsCategoryCheckBoxList);
		itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(156,148));
		itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
		// The select-all boxes start unticked and are disabled under status 1, so one click cannot
		// widen the saved selection. SelectAllCheckBoxActionListener tells the three apart only by
		// label text, so the exact label used here, colon included, must stay in step with that
		// listener.
		itsSelectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		itsSelectUnSelectCategoryCheckBox.setSelected(false);
		if(itsDetailedInfoStatus == 1){
			itsSelectUnSelectCategoryCheckBox.setEnabled(false);	
		}
		itsSelectUnSelectCategoryCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());
		itsCategoryCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
		itsCategoryCheckBoxList.setEnabled(true);
		
		itsClassObjArray = new Object[itsTotalNoOfClasses];
		itsSubClassObjArray = new Object[itsTotalNoOfSubClasses];		
		Map aClassSubClassNameMap = null;
		List aSubClassNameList;
		String aClassName = "";
		JCheckBox aClassCheckBox;
		JCheckBox aSubClassCheckBox;
		/*create class checkbox list  and subClass checkbox list*/
		for(int i=0;i<itsCategoryClassSubClassMap.size();i++)
		{
			aClassSubClassNameMap = (Map) itsCategoryClassSubClassMap.get(aCategoryNameArray[i]);
			List aClassNameList = new ArrayList(aClassSubClassNameMap.keySet());
			for(int j=0;j<aClassNameList.size();j++){
				aClassName = (String)aClassNameList.get(j);
				aClassCheckBox = new JCheckBox(aClassName);
				aClassCheckBox.setSelected(true);
				aClassCheckBox.addChangeListener(new ClassCheckBoxActionListener());
				aClassCheckBox.setName(aClassName);
				itsClassObjArray[aIndex++] = aClassCheckBox;
				aSubClassNameList = (List) aClassSubClassNameMap.get(aClassName);
				for(int k=0;k<aSubClassNameList.size();k++){
					aSubClassCheckBox = new JCheckBox((String)aSubClassNameList.get(k));
					aSubClassCheckBox.setSelected(true);
					aSubClassCheckBox.setName((String)aSubClassNameList.get(k));
					itsSubClassObjArray[aSubClassIndex++] = aSubClassCheckBox;
				}
			}
		}
		
		itsClassCheckBoxList = new JCheckBoxList();
		itsClassCheckBoxListScrollPane = new JScrollPane(itsClassCheckBoxList);
		itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156,148));
		itsClassCheckBoxList.setListData(itsClassObjArray);
		itsSelectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		itsSelectUnSelectClassCheckBox.setSelected(false);
		if(itsDetailedInfoStatus == 1){
			itsSelectUnSelectClassCheckBox.setEnabled(false);	
		}		
		itsSelectUnSelectClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());
		itsClassCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
		itsClassCheckBoxList.setEnabled(false);
		
		itsSubClassCheckBoxList = new JCheckBoxList();
		itsSubClassCheckBoxListScrollPane = new JScrollPane(itsSubClassCheckBoxList);
		itsSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156,148));
		itsSubClassCheckBoxList.setListData(itsSubClassObjArray);
		itsSelectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
		itsSelectUnSelectSubClassCheckBox.setSelected(false);
		if(itsDetailedInfoStatus == 1){
			itsSelectUnSelectSubClassCheckBox.setEnabled(false);	
		}		
		itsSelectUnSelectSubClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());
		itsSubClassCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
		itsSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156,148));
		// The field is built with the bounds and default of the saved unit: DA and MDA are matched
		// by their bundle texts and any other unit takes the PPM values. Seven decimals are used.
		// setParameters later replaces the shown default with the saved tolerance.
		try
		{
			if(itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
				itsErrorToleranceTextField = new FloatField(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa(),
						itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinDa(),itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa(),
						itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa(),7); //7 : numberOfDecimals  set
			else if(itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
				itsErrorToleranceTextField = new FloatField(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda(),
						itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinMda(),itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda(),
						itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda(),7); //7 : numberOfDecimals  set																	
			else
				itsErrorToleranceTextField = new FloatField(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm(),
						itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm(),itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm(),
						itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm(),7); //7 : numberOfDecimals  set
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim()+":");
		itsErrorToleranceLabel.setDisplayedMnemonic('E');
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		// DA starts ticked; setParameters then ticks the radio of the saved unit. The three share
		// one ButtonGroup, so ticking one unticks the others.
		itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
		itsDARadioButton.setSelected(true);
		itsDARadioButton.setMnemonic('D');
		itsDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
		itsPPMRadioButton.setMnemonic('M');
		itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
		itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
		itsMDARadioButton.setMnemonic('A');
		itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());		
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsDARadioButton);
		aButtonGroup.add(itsMDARadioButton);
		aButtonGroup.add(itsPPMRadioButton);
		hintLabel = new JLabel(MSGBundle.getValue("SEARCH_PARAMETER_DLG_HINT_MSG"));
		hintLabel.setFont(new Font("Plain",Font.ITALIC,10));
		
		applySelectionForThisTargetMassToAllSamplesCheckBox = new JCheckBox(MenuBundle.getValue("APPLY_SELECTION_TO_ALL_SAMPLES_LBL"));
		applySelectionForThisTargetMassToAllSamplesCheckBox.setMnemonic('T');
		
		// The action command is the FILTER_LIPIDS_TITLE text, which actions compares against to
		// open the filter dialog. createButtonPanel only places the button when calledBy is 2.
		filterLipidsButton = new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
		filterLipidsButton.setMnemonic('F');
		filterLipidsButton.setMinimumSize(new Dimension(100, 24));
		filterLipidsButton.setMaximumSize(new Dimension(100, 24));
		filterLipidsButton.setPreferredSize(new Dimension(100, 24));
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		filterLipidsButton.addActionListener(itsBtnListener);		
	}
	/**
	 * To set previously saved parameters
	 */
	private void setParameters()
	{
		// Copies saved values into the widgets in a fixed order: unit and tolerance, charge
		// states, polarity, adducts, then the category, class and subclass ticks. Any exception is
		// printed and the remaining steps are skipped, which leaves isParamSet false.
		try
		{
			JCheckBox aCBox = null; 
			//Initialize Error Tolerance Field
			if(itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				itsDARadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinDa());
				itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa());						
			}
			else if(itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMDARadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinMda());
				itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda());						
			}	
			else
			{
				itsPPMRadioButton.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm());
				itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm());						
			}
			itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
			//Initialize Check Boxes For Charge State
			List aChargeStateList = itsLipidQuantitationLipidSearchParameters.getChargeStateList();
			if(aChargeStateList.contains(MenuBundle.getValue("ONE_CHARGE_STATE")))
				itsOneChargeStateCheckBox.setSelected(true);
			if(aChargeStateList.contains(MenuBundle.getValue("TWO_CHARGE_STATE")))
				itsTwoChargeStateCheckBox.setSelected(true);
			if(aChargeStateList.contains(MenuBundle.getValue("THREE_CHARGE_STATE")))
				itsThreeChargeStateCheckBox.setSelected(true);
			//Initialize Polarity Combo Box
			itsPolarityComboBox.setSelectedItem(itsLipidQuantitationLipidSearchParameters.getPolarity());
			int aDetailedInfoFoundStatus =1;
			itsPolarityComboBox.setEnabled(false);

			//Initialize Adducts CheckBox
			for(int j=0;j<itsPositiveModeList.size();j++)
			{
				aCBox = (JCheckBox)itsPositiveModeCheckBoxList.getModel().getElementAt(j);
				aCBox.setSelected(false);
			}
			for(int j=0;j<itsNegativeModeList.size();j++)
			{
				aCBox = (JCheckBox)itsNegativeModeCheckBoxList.getModel().getElementAt(j);
				aCBox.setSelected(false);
			}
			
			List templateAdductList = itsLipidQuantitationLipidSearchParameters.getTemplateAdductsList();
			int noOfFAThatHaveAllAdducts = itsLipidQuantitationLipidSearchParameters.getNoOfFaThatHaveAllAdducts();
			
			// For each saved adduct the enabled list is scanned. The matching box is ticked and
			// enabled, but is disabled again when at least one fragment has all adducts and the
			// template list holds this adduct, so it cannot be unticked. Unticked boxes are
			// disabled under status 1 and enabled otherwise. The negative list is used whenever
			// the positive list is not enabled.
			if(itsLipidQuantitationLipidSearchParameters.getAdductList()!=null){
				for(int i=0;i<itsLipidQuantitationLipidSearchParameters.getAdductList().size();i++)
				{
					String data = (String)itsLipidQuantitationLipidSearchParameters.getAdductList().get(i);
					if(itsPositiveModeCheckBoxList.isEnabled())
					{
						for(int j=0;j<itsPositiveModeList.size();j++)
						{
							aCBox = (JCheckBox)itsPositiveModeCheckBoxList.getModel().getElementAt(j);
							if(aCBox.getText().equals(data)) {
								aCBox.setSelected(true);
								aCBox.setEnabled(true);
								if(noOfFAThatHaveAllAdducts>0 && templateAdductList.contains(data)) {
									aCBox.setEnabled(false);
								}
							}								
							else if(!aCBox.isSelected()){
								if(itsDetailedInfoStatus == aDetailedInfoFoundStatus)
									aCBox.setEnabled(false);
								else
									aCBox.setEnabled(true);
							}
														
						}
						itsNegativeModeCheckBoxList.setEnabled(false);
					}
					else
					{
						for(int j=0;j<itsNegativeModeList.size();j++)
						{
							aCBox = (JCheckBox)itsNegativeModeCheckBoxList.getModel().getElementAt(j);
							if(aCBox.getText().equals(data)){
								aCBox.setSelected(true);
								aCBox.setEnabled(true);
								if(noOfFAThatHaveAllAdducts>0 && templateAdductList.contains(data)) {
									aCBox.setEnabled(false);
								}
							}	
							else if(!aCBox.isSelected()){
								if(itsDetailedInfoStatus == aDetailedInfoFoundStatus)
									aCBox.setEnabled(false);
								else
									aCBox.setEnabled(true);
							}
															
						}
						itsPositiveModeCheckBoxList.setEnabled(false);
					}
				}	
			}
			
			//Initialize Category Class Sub Class Check Boxes
			Map aSelectedCategoryClassSubClassMap = itsLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap();
			// The lipid tree is restored only when a saved map exists; otherwise every box keeps
			// the all-ticked state from initializeComponents. Unticking every category first fires
			// its listener, which unticks and disables its classes, and those class listeners do
			// the same to their subclasses.
			if(aSelectedCategoryClassSubClassMap != null){
				for(int j=0;j<itsCategoryObjArray.length;j++)
				{
					aCBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
					aCBox.setSelected(false);
				}
				for(int j=0;j<itsClassObjArray.length;j++)
				{
					aCBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(j);
					aCBox.setSelected(false);
				}
				for(int j=0;j<itsSubClassObjArray.length;j++){
					aCBox = (JCheckBox) itsSubClassCheckBoxList.getModel().getElementAt(j);
					aCBox.setSelected(false);
				}
				List aClassNameIndexList=null;
				List aSubClassIndexList = null;
				Object aSelectedCategoryName[] = aSelectedCategoryClassSubClassMap.keySet().toArray();
				JCheckBox aCategoryCheckBox=null,aClassCheckBox=null,aSubClassCheckBox=null;
				int aStartIndexOfClass,aEndIndexOfClass;
				int aStartIndexOfsubClass ,aEndIndexOfSubClass;
				Map aClassSubClassListMap;
				Object aSelectedClassName[] ;
				Object aSelectedSubClassName[];
				boolean isClassChecked ;

				// For each saved category, its box is ticked and enabled, firing
				// CategoryCheckBoxActionListener, which enables that category's classes without
				// ticking them because isParamSet is still false. Under status 1 other unticked
				// categories are disabled. A category disabled during an earlier pass is enabled
				// again when its own pass comes.
				for(int i=0;i<aSelectedCategoryClassSubClassMap.size();i++){

					aClassSubClassListMap = (Map) aSelectedCategoryClassSubClassMap.get(aSelectedCategoryName[i]);
					aClassNameIndexList = (List) itsCategoryClassIndexMap.get(aSelectedCategoryName[i]);
					aStartIndexOfClass = (Integer)aClassNameIndexList.get(0);
					aEndIndexOfClass = (Integer)aClassNameIndexList.get(1);
					aSelectedClassName = aClassSubClassListMap.keySet().toArray();
					for(int j=0;j<itsCategoryObjArray.length;j++){
						aCategoryCheckBox = (JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(j);						
						if(aCategoryCheckBox.getName().equals(aSelectedCategoryName[i])){
							aCategoryCheckBox.setSelected(true);
							aCategoryCheckBox.setEnabled(true);
						}
						else if(itsDetailedInfoStatus == aDetailedInfoFoundStatus){
							if(!aCategoryCheckBox.isSelected())
								aCategoryCheckBox.setEnabled(false);
						}
					}

					// Each saved class is looked for only inside its category's class range.
					// Ticking it fires ClassCheckBoxActionListener, which enables its subclass
					// range. Then only the saved subclasses inside that range are ticked, and
					// under status 1 the still unticked ones there are disabled.
					for(int l=0;l<aClassSubClassListMap.size();l++){
						for(int k=aStartIndexOfClass;k<=aEndIndexOfClass;k++){
							aClassCheckBox = (JCheckBox)itsClassCheckBoxList.getModel().getElementAt(k);						
							if(aClassCheckBox.getName().equals(aSelectedClassName[l])){
								aClassCheckBox.setSelected(true);
								isClassChecked = true;
							}
							else
								isClassChecked = false;
							aSubClassIndexList = (List) itsClassSubClassIndexMap.get(k);
							aStartIndexOfsubClass = (Integer)aSubClassIndexList.get(0);
							aEndIndexOfSubClass = (Integer)aSubClassIndexList.get(1);
							aSelectedSubClassName = ((List) aClassSubClassListMap.get(aSelectedClassName[l])).toArray();
							if(isClassChecked){
								for(int m=0;m<aSelectedSubClassName.length;m++){
									for(int n=aStartIndexOfsubClass;n<=aEndIndexOfSubClass;n++){
										aSubClassCheckBox = (JCheckBox)itsSubClassCheckBoxList.getModel().getElementAt(n);
										if(aSubClassCheckBox.getName().equals((String)aSelectedSubClassName[m])){
											aSubClassCheckBox.setEnabled(true);
											aSubClassCheckBox.setSelected(true);
										}
										else if(itsDetailedInfoStatus == aDetailedInfoFoundStatus){
											if(!aSubClassCheckBox.isSelected())
												aSubClassCheckBox.setEnabled(false);
										}
									}
								}
							}
						}
					}					
				}
				
			}
			
			// Raised only after every restore step, so the listener cascades during the restore
			// never tick whole ranges.
			isParamSet = true;//set flag to true after setting parameters
			
			applySelectionForThisTargetMassToAllSamplesCheckBox.setSelected(itsLipidQuantitationLipidSearchParameters.getIsSelectionApplyOnAllSamples());
			
			}			
		catch(Exception theException)
		{
			theException.printStackTrace();
		}    	
	}
	/*This method shows the dialog.*/
	public  int showDlg()
	{				
		// setLayout runs here rather than in the constructor. The return value is itsOption, which
		// actions sets to 0 after a successful OK.
		setLayout();
		pack();
		setVisible(true);
		return itsOption;
	}

	/**
	 * This method performs all action on all buttons of the dialog.
	 **/
	protected void actions(ActionEvent event)
	{
		// OK validates in this order and stops at the first failure with a message, leaving the
		// dialog open: the tolerance field, at least one charge state, and at least one ticked
		// subclass per ticked class. It then needs at least one ticked class per ticked category,
		// at least one category, a polarity other than index 0, and at least one adduct of that
		// polarity. Only then does setValues run, and the dialog closes only if it returns true.
		if (event.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// A false result from the field's own validation ends OK handling without any message
			// from this method.
			if(!itsErrorToleranceTextField.validateText())/*validating entered values*/
				return;
			if  (itsOneChargeStateCheckBox.isSelected() == false && itsTwoChargeStateCheckBox.isSelected() == false 
					&&  itsThreeChargeStateCheckBox.isSelected() == false )
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_CHARGE_STATE") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				return ;
			}
			itsSelectedCategoryClassSubClassMap = new LinkedHashMap();
			List aClassNameIndexList = null;
			List aSubClassIndexList = null;
			List aSelectedSubClassList = new ArrayList();
			List aPreviouslySelectedSubClassList= null;
			Map aSelectedClassSubClassCheckBoxMap = new LinkedHashMap();
			Map aPreviouslySelectedClassSubClassMap= null;
			JCheckBox aCategoryCheckBox;
			JCheckBox aClassCheckBox; 
			JCheckBox aSubClassCheckBox;
			/*Getting already un checked class subClass when dialog open*/
			if(itsLipidQuantitationLipidSearchParameters!=null && itsLipidQuantitationLipidSearchParameters.getDetailedInfoStatus() == 1) {
				if (calledBy==1){
					tempLipidQuantitationLipidSearchParameters = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getMSDataSearchParameters(replicateNo, experimentName);
					itsUncheckedCategoryClassSubClassMap = tempLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap();
				}
				else{
					tempLipidQuantitationLipidSearchParameters = topFrame.getLipidQuantitationManager().getLipidQuantitationModule().getLipidQuantitationLipidSearchParam(nodeNo);
					itsUncheckedCategoryClassSubClassMap = tempLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap();
				}
			}
			/*Getting already un checked class subClass when dialog open ends here*/
			/*		 
			 * Checking which categoryName, className, subClassName are selected. 
			 * if some of category, className, subClassName is selected, 
			 * saving that category, className, subClassName*/
			 
			int aStartIndexOfClass;
			int aEndIndexOfClass;
			int aStartIndexOfsubClass;
			int aEndIndexOfSubClass;
			boolean isPreviouslySelectedCategoryClassSubClassMapNotEmpty = false;
			if(itsDetailedInfoStatus == 1 && itsUncheckedCategoryClassSubClassMap!= null)
				isPreviouslySelectedCategoryClassSubClassMapNotEmpty = true;
			String aCategoryName = "";
			String aClassName = "";
			String aSubClassName = "";
			// This walk does two jobs: it builds itsSelectedCategoryClassSubClassMap from the
			// ticked boxes and, under status 1, trims the reference map in place. Each ticked
			// subclass is removed from its saved list, a class whose list empties is removed, and
			// a category whose map empties is removed. Example: saved a1 -> [s1, s2] with only s1
			// ticked leaves a1 -> [s2]; with both ticked, a1 disappears.
			for(int i=0;i<itsCategoryClassSubClassMap.size();i++){	
				aCategoryCheckBox = (JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i);	
				if(aCategoryCheckBox.isSelected()){
					aCategoryName = aCategoryCheckBox.getName();
					aClassNameIndexList = (List) itsCategoryClassIndexMap.get(aCategoryName);
					aStartIndexOfClass = (Integer)aClassNameIndexList.get(0);
					aEndIndexOfClass = (Integer)aClassNameIndexList.get(1);
					if(isPreviouslySelectedCategoryClassSubClassMapNotEmpty)
						 aPreviouslySelectedClassSubClassMap = (Map) itsUncheckedCategoryClassSubClassMap.get(aCategoryName);
					List aClassCheckedBeforeList = new ArrayList();
					for(int j=aStartIndexOfClass;j<=aEndIndexOfClass;j++){
						aClassCheckBox = (JCheckBox)itsClassCheckBoxList.getModel().getElementAt(j);
						aClassName = aClassCheckBox.getName();
						if(aClassCheckBox.isSelected()){							
							if(isPreviouslySelectedCategoryClassSubClassMapNotEmpty){
								if(aPreviouslySelectedClassSubClassMap != null){
									aPreviouslySelectedSubClassList = (List)aPreviouslySelectedClassSubClassMap.get(aClassName);
								}
							}								
							aSubClassIndexList = (List) itsClassSubClassIndexMap.get(j);
							aStartIndexOfsubClass = (Integer)aSubClassIndexList.get(0);
							aEndIndexOfSubClass = (Integer)aSubClassIndexList.get(1);
							for(int k=aStartIndexOfsubClass;k<=aEndIndexOfSubClass;k++){
								aSubClassCheckBox = (JCheckBox)itsSubClassCheckBoxList.getModel().getElementAt(k);																
								if(aSubClassCheckBox.isSelected()){
									aSubClassName = aSubClassCheckBox.getName();
									aSelectedSubClassList.add(aSubClassName);
									if(isPreviouslySelectedCategoryClassSubClassMapNotEmpty){
										if(aPreviouslySelectedSubClassList != null && (!aPreviouslySelectedSubClassList.isEmpty())){
											aPreviouslySelectedSubClassList.remove(aSubClassName);
										}											
										if(aPreviouslySelectedSubClassList != null && aPreviouslySelectedSubClassList.isEmpty() && aPreviouslySelectedClassSubClassMap != null){
											aPreviouslySelectedClassSubClassMap.remove(aClassName);
											if(aPreviouslySelectedClassSubClassMap.isEmpty()){
												itsUncheckedCategoryClassSubClassMap.remove(aCategoryName);
											}
										}											
									}
								}
							}

							// aSelectedSubClassList gathers the ticked subclasses of the current
							// class and is replaced after each class is stored, so an empty list
							// here means this ticked class has no ticked subclass.
							if(aSelectedSubClassList.size()==0){							
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_SUB_CLASS") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
								return ;
							}
							aSelectedClassSubClassCheckBoxMap.put(aClassName, aSelectedSubClassList);
							aSelectedSubClassList = new ArrayList();	
						}
						else if(isPreviouslySelectedCategoryClassSubClassMapNotEmpty && aPreviouslySelectedClassSubClassMap!= null && aPreviouslySelectedClassSubClassMap.containsKey(aClassName)){
							if(!aClassCheckedBeforeList.contains(aClassName)){
								aClassCheckedBeforeList.add(aClassName);
								aPreviouslySelectedSubClassList = (List)aPreviouslySelectedClassSubClassMap.get(aClassName);
								aPreviouslySelectedSubClassList.clear();
							}
						}
					}
					if(aSelectedClassSubClassCheckBoxMap.size() == 0){
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIPID_CLASS") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return ;							
					}	
					itsSelectedCategoryClassSubClassMap.put(aCategoryName, aSelectedClassSubClassCheckBoxMap);
					aSelectedClassSubClassCheckBoxMap = new LinkedHashMap();
				}
				else if(isPreviouslySelectedCategoryClassSubClassMapNotEmpty){						
					if(itsUncheckedCategoryClassSubClassMap != null && itsUncheckedCategoryClassSubClassMap.containsKey(aCategoryCheckBox.getName())){
						aPreviouslySelectedClassSubClassMap= (Map)itsUncheckedCategoryClassSubClassMap.get(aCategoryCheckBox.getName());
						List aClassCheckedBeforeList = new ArrayList(aPreviouslySelectedClassSubClassMap.keySet());//get class of selected category
						for(int j=0;j<aClassCheckedBeforeList.size();j++){
							aPreviouslySelectedSubClassList = (List) aPreviouslySelectedClassSubClassMap.get(aClassCheckedBeforeList.get(j));
							aPreviouslySelectedSubClassList.clear();
						}
					}						
				}				
			}
			/*check Null if no category is selected*/			
			if(itsSelectedCategoryClassSubClassMap.size()==0){
				JOptionPane.showMessageDialog(itsParentFrame,	MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				return ;
			}
			// Index 0 counts as no polarity chosen, and focus moves back to the combo.
			if(itsPolarityComboBox.getSelectedIndex() == 0){
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_POLARITY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);				
				itsPolarityComboBox.grabFocus();
				return ;
			}
			/*If no adducts are selected, then gives warning*/
			if(!isAtLeastOneAdductSelected(itsPolarityComboBox.getSelectedItem().toString())){
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIST_VALUE"), 
						PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				return ;
			}
			/*No selection warning checking ends here*/

			if(setValues()){
				itsOption = 0;
				dispose();
			}
		}
		// Opens the filter dialog on the current filter settings and keeps its result only when it
		// returns 0. Nothing reaches the search parameters until an OK press runs setValues.
		if (event.getActionCommand().equals(MenuBundle.getValue("FILTER_LIPIDS_TITLE"))) {
			  FilterLipidsDialog filterLipidsDialog = new FilterLipidsDialog(itsParentFrame, false,	filterLipidsParameters);
			  filterLipidsDialog.createDialog();
			  int option = filterLipidsDialog.showDlg();
			  if(option == 0) {
			    filterLipidsParameters = filterLipidsDialog.getFilterLipidsParameters();
			  }
		}
	}

	/*This method is used to set layout of this dialog.*/
	protected void setLayout()
	{
		// Stacks six rows in a titled main panel: the unit radios with the tolerance field, the
		// charge states, and the polarity and adduct headings. These are followed by the polarity
		// column beside the two adduct lists, the three select-all boxes, and the category, class
		// and subclass lists. The button row follows, and the hint row is added only for calledBy
		// 1 with status 1.
		JPanel aTempPanel;
		/*for JLabel Error Tolerance and error tolerance position panel*/
		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel(new GridLayout(1,4));			
		aErrTolRadioBtnTxtFieldPanel.add(itsDARadioButton);
		aErrTolRadioBtnTxtFieldPanel.add(itsMDARadioButton);
		aErrTolRadioBtnTxtFieldPanel.add(itsPPMRadioButton);
		aErrTolRadioBtnTxtFieldPanel.add(itsErrorToleranceTextField);	
		
		JPanel aErrorTolFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrorTolFieldPanel.add(itsErrorToleranceLabel);
		aErrorTolFieldPanel.add(Box.createHorizontalStrut(48));
		aErrorTolFieldPanel.add(aErrTolRadioBtnTxtFieldPanel);
		
		JPanel aChargeStateCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aChargeStateCheckBoxPanel.add(itsOneChargeStateCheckBox);
		aChargeStateCheckBoxPanel.add(Box.createHorizontalStrut(38));
		aChargeStateCheckBoxPanel.add(itsTwoChargeStateCheckBox);
		aChargeStateCheckBoxPanel.add(Box.createHorizontalStrut(38));
		aChargeStateCheckBoxPanel.add(itsThreeChargeStateCheckBox);
		
		JPanel aChargeStatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aChargeStatePanel.add(itsChargeStateLabel);
		aChargeStatePanel.add(Box.createHorizontalStrut(78));
		aChargeStatePanel.add(aChargeStateCheckBoxPanel);
		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel aPolariryAdductModePanel = new JPanel(new GridLayout(1,3));
		aTempPanel.add(itsPolarityLabel);
		aPolariryAdductModePanel.add(aTempPanel);
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPositiveModeLabel);
		aPolariryAdductModePanel.add(aTempPanel);
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsNegativeModeLabel);
		aPolariryAdductModePanel.add(aTempPanel);


		JPanel aModeCategoryClassLblPanel = new JPanel(new GridLayout(1,3));
		aModeCategoryClassLblPanel.add(itsSelectUnSelectCategoryCheckBox);
		aModeCategoryClassLblPanel.add(itsSelectUnSelectClassCheckBox);
		aModeCategoryClassLblPanel.add(itsSelectUnSelectSubClassCheckBox);

		// The polarity column is a four-row grid holding the combo, an empty panel and, only when
		// launched from the search parameter button, the scan type label.
		JPanel aPolarityScanTypePanel = new JPanel(new GridLayout(4,1));
		JPanel aAdductPanel = new JPanel(new GridLayout(1,3));
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		aTempPanel.add(itsPolarityComboBox);
		aPolarityScanTypePanel.add(aTempPanel);		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPolarityScanTypePanel.add(aTempPanel);
		//Show scan type in Search parameter dialog only when this dialog has been launched from search params button
		if(isDialogLaunchedFromSearchParameterBtn)
		{
			aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel.add(itsScanTypeLabel);			
			aPolarityScanTypePanel.add(aTempPanel);
		}
		aAdductPanel.add(aPolarityScanTypePanel);		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsPosModCheckBoxListScrollPane);
		aAdductPanel.add(aTempPanel);		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsNegModCheckBoxListScrollPane);
		aAdductPanel.add(aTempPanel);		

		JPanel aModCategoryClassScrollPanePanel = new JPanel(new GridLayout(1,3));
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsCategoryCheckBoxListScrollPane);
		aModCategoryClassScrollPanePanel.add(aTempPanel);		
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsClassCheckBoxListScrollPane);
		aModCategoryClassScrollPanePanel.add(aTempPanel);
		aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTempPanel.add(itsSubClassCheckBoxListScrollPane);
		aModCategoryClassScrollPanePanel.add(aTempPanel);		
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));				
		aMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("MS_SRCH_PARAM")));
		aMainPanel.add(aErrorTolFieldPanel);		
		aMainPanel.add(aChargeStatePanel);
		aMainPanel.add(aPolariryAdductModePanel);
		aMainPanel.add(aAdductPanel);
		aMainPanel.add(aModeCategoryClassLblPanel);
		aMainPanel.add(aModCategoryClassScrollPanePanel);
		/*Adding MainPanel to Content Pane*/
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));		
		aContentPane.add(aMainPanel);
		aContentPane.add(createButtonPanel());							
		if(calledBy==1 && itsDetailedInfoStatus == 1){
			JPanel hintPanel = new JPanel();
			hintPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			hintPanel.add(hintLabel);
			aContentPane.add(hintPanel);
		}
	}

	/*This method is used to create panel consisting options Ok and Cancel on this dialog*/
	private JPanel createButtonPanel()
	{  
		// OK and Cancel sit on the right. The left side holds the apply-to-all-samples box when
		// calledBy is 1 and status is not 3, the filter button when calledBy is 2, and nothing
		// otherwise.
		JPanel buttonPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );    
		buttonPanel.add( itsOkBtn );
		buttonPanel.add( itsCancelBtn );
		
		JPanel btnPanel = new JPanel(new BorderLayout());
		if(itsDetailedInfoStatus != 3 && calledBy == 1) {
			btnPanel.add(applySelectionForThisTargetMassToAllSamplesCheckBox, BorderLayout.WEST);
		}else if(calledBy == 2) {
			JPanel lipidFilterButtonPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
			lipidFilterButtonPanel.add(filterLipidsButton);
			btnPanel.add(lipidFilterButtonPanel, BorderLayout.WEST);
		}
		btnPanel.add(buttonPanel, BorderLayout.EAST);
		
		return btnPanel;
	}	


	/* Used to read category, class and sub class information from xml file*/
	private void getCategoryClassInformation()
	{
		// The lipid tree file is read from the data folder under the working directory (user.dir),
		// with folder and file names taken from the bundles. The parser's map replaces the empty
		// map made here, and its index maps and counts drive array sizes and every range lookup in
		// this dialog.
		itsCategoryClassSubClassMap = new LinkedHashMap();
		CategoryClassSubClassXMLParser aCategoryClassXMLParser= new 
		CategoryClassSubClassXMLParser() ;
		String aCategoryClassFileName = System.getProperty("user.dir")+
		System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+
		System.getProperty("file.separator")+FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");			
		//executing parser		
		aCategoryClassXMLParser.executeParser(aCategoryClassFileName);
		itsCategoryClassSubClassMap = aCategoryClassXMLParser.getCategoryClassSubClassMap();
		itsCategoryClassIndexMap = aCategoryClassXMLParser.getCategoryClassIndexMap();
		itsClassSubClassIndexMap = aCategoryClassXMLParser.getClassSubClassIndexMap();
		itsTotalNoOfClasses = aCategoryClassXMLParser.getNoOfClasses();
		itsTotalNoOfSubClasses = aCategoryClassXMLParser.getNoOfSubClasses();			
	}


	/* sets values entered by the user in parameters*/
	private boolean setValues()
	{
		// Writes the widget values into the search parameters. Under status 1 it then prunes the
		// saved fragment list in two passes before storing adducts and the lipid map. It returns
		// false only when pruning leaves no fragment, and true otherwise, including after a
		// printed exception.
		try
		{	
			boolean isFARemoved = false;//flag used to check some FA is removed from aSelectedFragmentsList
			itsLipidQuantitationLipidSearchParameters.setErrorTolerance(itsErrorToleranceTextField.getValue());
			if(itsDARadioButton.isSelected())
				itsLipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
			else if(itsMDARadioButton.isSelected())
				itsLipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
			else if(itsPPMRadioButton.isSelected())
				itsLipidQuantitationLipidSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));				
			itsLipidQuantitationLipidSearchParameters.setPolarity((String)itsPolarityComboBox.getSelectedItem());
			List aAdductList = new ArrayList();
			List aChargeStateList = new ArrayList();
			JCheckBox aCheckBox = null;
			// Adducts come from the positive list for the positive polarity and from the negative
			// list for every other value; actions has already required at least one ticked adduct
			// in the chosen list.
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
			{
				for(int i=0;i<itsPositiveModeList.size();i++)
				{
					aCheckBox = (JCheckBox)itsPositiveModeCheckBoxList.getModel().getElementAt(i);
					if(aCheckBox.isSelected())
						aAdductList.add(aCheckBox.getText());
				}
			}
			else
			{
				for(int i=0;i<itsNegativeModeList.size();i++)
				{
					aCheckBox = (JCheckBox)itsNegativeModeCheckBoxList.getModel().getElementAt(i);
					if(aCheckBox.isSelected())
						aAdductList.add(aCheckBox.getText());
				}
			}
			if(itsOneChargeStateCheckBox.isSelected())
				aChargeStateList.add(MenuBundle.getValue("ONE_CHARGE_STATE"));
			if(itsTwoChargeStateCheckBox.isSelected())
				aChargeStateList.add(MenuBundle.getValue("TWO_CHARGE_STATE"));
			if(itsThreeChargeStateCheckBox.isSelected())
				aChargeStateList.add(MenuBundle.getValue("THREE_CHARGE_STATE"));
			itsLipidQuantitationLipidSearchParameters.setChargeStateList(aChargeStateList);	
			
			if(itsDetailedInfoStatus == 1)
			{
				
				Set usedAdductsSet = new HashSet();
				List uncheckedAdducts = new ArrayList();
				Map usedCategoryClassSubClassMap = new HashMap();
				
				// Pass one drops every fragment whose category and class appear in the trimmed
				// reference map, either because the class's list is empty or because the
				// fragment's subclass is listed. Example: a1 -> [s2] drops only a1 fragments of
				// subclass s2, while a1 -> [] drops every a1 fragment. Kept fragments add their
				// comma-split adducts to usedAdductsSet.
				if((itsUncheckedCategoryClassSubClassMap != null)&&(!itsUncheckedCategoryClassSubClassMap.isEmpty()))
				{
					List selectedFragmentList = itsLipidQuantitationLipidSearchParameters.getSelectedFragmentsList();
					LipidQuantitationFragmentsInfo lipidQuantitationFragmentDetails = null;
					Iterator iterator = selectedFragmentList.iterator();
					String catgoryName = "";
					String className = "";
					String subClassName = "";
					List categortNameList = new ArrayList(itsUncheckedCategoryClassSubClassMap.keySet());
					List classNameList = null;
					List subClassNameList =null;
					Map classSubClassMap = null;
					String adductsString = null;
					String[] adductsStringArray = null;
					while(iterator.hasNext())
					{
						isFARemoved = false;
						lipidQuantitationFragmentDetails = (LipidQuantitationFragmentsInfo)iterator.next();
						for(int i = 0;i<categortNameList.size();i++)
						{
							catgoryName = (String)categortNameList.get(i);
							if(catgoryName.equals(lipidQuantitationFragmentDetails.getCategory()))
							{
								classSubClassMap = (Map)itsUncheckedCategoryClassSubClassMap.get(catgoryName);
								classNameList = new ArrayList(classSubClassMap.keySet());
								for(int j = 0;j<classNameList.size();j++)
								{
									className = (String)classNameList.get(j);
									if(className.equals(lipidQuantitationFragmentDetails.getClassName()))
									{
										subClassNameList = (List)classSubClassMap.get(className);
										if(!subClassNameList.isEmpty())
										{
											for(int k = 0;k<subClassNameList.size();k++)
											{
												subClassName = (String)subClassNameList.get(k);
												
												if(subClassName.equals(lipidQuantitationFragmentDetails.getSubClass()))
												{
													iterator.remove();
													isFARemoved = true;
												}
											}
										}else
										{
											iterator.remove();
											isFARemoved = true;
										}
									}
								}
							}
						}
						if(!isFARemoved)
						{
							adductsString = lipidQuantitationFragmentDetails.getAdducts();
							adductsStringArray = adductsString.split(",");
							for(int l = 0 ;l<adductsStringArray.length;l++)
							{
								usedAdductsSet.add(adductsStringArray[l]);
							}
						}
					}
				}

			
				List previouslyselectedAdductList = itsLipidQuantitationLipidSearchParameters.getAdductList();
				uncheckedFaAdductsList =new ArrayList();
				// Pass two runs only when the number of ticked adducts differs from the saved
				// count. It lists saved adducts that are no longer ticked and strips them from
				// each fragment's comma list. Example: with B unticked, "A,B" becomes "A," and the
				// trailing comma is deleted to give "A". With A and B unticked nothing remains and
				// the fragment is removed.
				if(previouslyselectedAdductList.size() != aAdductList.size()){
					String categoryName = "";
					String className = "";
					String adduct="";
					for(int i=0;i<previouslyselectedAdductList.size();i++){
						adduct = (String)previouslyselectedAdductList.get(i);
						if(!aAdductList.contains(adduct))
							uncheckedAdducts.add(adduct);						
					}
					List selectedFragmentList = itsLipidQuantitationLipidSearchParameters.getSelectedFragmentsList();
					String[] adducts = null;
					LipidQuantitationFragmentsInfo lipidQuantitationFragmentDetails = null;
					Iterator iterator = selectedFragmentList.iterator();
					StringBuffer modifiedAdducts = null;
					while(iterator.hasNext())
					{
						isFARemoved = false;
						modifiedAdducts = new StringBuffer("");
						lipidQuantitationFragmentDetails = (LipidQuantitationFragmentsInfo)iterator.next();
						adducts = lipidQuantitationFragmentDetails.getAdducts().split(",");
						for(int i=0;i<adducts.length; i++){
							adduct = adducts[i];
							if(!uncheckedAdducts.contains(adduct)){
								modifiedAdducts.append(adduct+",");
							}
						}
						if(modifiedAdducts.length()<1){
							uncheckedFaAdductsList.add(lipidQuantitationFragmentDetails.getAdducts());
							iterator.remove();
							isFARemoved = true;
						}
						else{						
							modifiedAdducts.deleteCharAt(modifiedAdducts.length()-1);
							lipidQuantitationFragmentDetails.setAdducts(modifiedAdducts.toString());
						}
						// Kept fragments rebuild the lipid map as category to class to distinct
						// subclasses, so the stored selection covers only what the remaining
						// fragments use.
						if(!isFARemoved)
						{
							categoryName = lipidQuantitationFragmentDetails.getCategory();
							if(usedCategoryClassSubClassMap.containsKey(categoryName))
							{
								Map usedClassSubClassListMap = (Map)usedCategoryClassSubClassMap.get(categoryName);
								className = lipidQuantitationFragmentDetails.getClassName();
								if(usedClassSubClassListMap.containsKey(className))
								{
									List usedSubClassList = (List)usedClassSubClassListMap.get(className);
									if(!usedSubClassList.contains(lipidQuantitationFragmentDetails.getSubClass()))
										usedSubClassList.add(lipidQuantitationFragmentDetails.getSubClass());
								}
								else
								{
									
									List usedSubClassList = new ArrayList();
									usedSubClassList.add(lipidQuantitationFragmentDetails.getSubClass());
									usedClassSubClassListMap.put(className, usedSubClassList);
								}
							}
							else
							{
								Map usedClassSubClassListMap = new HashMap();
								List usedSubClassList = new ArrayList();
								usedSubClassList.add(lipidQuantitationFragmentDetails.getSubClass());
								usedClassSubClassListMap.put(lipidQuantitationFragmentDetails.getClassName(), usedSubClassList);
								usedCategoryClassSubClassMap.put(categoryName,usedClassSubClassListMap );
							}
						}
					}
				}
				
				/*If no fragment remains, give warning and restore the previous fragments*/
				if(itsLipidQuantitationLipidSearchParameters.getSelectedFragmentsList().isEmpty())
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_OTHER_COMBINATION") , 
							PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsLipidQuantitationLipidSearchParameters.setSelectedFragmentsList(tempLipidQuantitationLipidSearchParameters.getSelectedFragmentsList());
					itsUncheckedCategoryClassSubClassMap = itsLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap(); 
					return false;
				}
				// usedAdductsSet was filled in pass one from adduct strings before pass two
				// stripped them, so the unticked adducts are subtracted here. When the set is
				// empty, the adducts ticked in the dialog are stored as they are.
				if(!usedAdductsSet.isEmpty())
				{
					List usedAdductsList = new ArrayList(usedAdductsSet);
					if(!uncheckedAdducts.isEmpty())
					{
						for(int i =0;i<uncheckedAdducts.size();i++)
						{
							usedAdductsList.remove(uncheckedAdducts.get(i));
						}
					}
					aAdductList = usedAdductsList;
				}
				// The rebuilt map replaces the ticked selection only when pass two produced one;
				// otherwise the map built in actions is stored.
				if(!usedCategoryClassSubClassMap.isEmpty())
					itsSelectedCategoryClassSubClassMap = usedCategoryClassSubClassMap;
			}
			itsLipidQuantitationLipidSearchParameters.setAdductList(aAdductList);
			/*Setting labels in map*/			
			itsLipidQuantitationLipidSearchParameters.setCategoryClassSubClassNameMap(itsSelectedCategoryClassSubClassMap);	
			
			itsLipidQuantitationLipidSearchParameters.setFilterLipidsParameters(filterLipidsParameters);
			
			// The apply-to-all-samples tick is stored only for status 2 opened with calledBy 1.
			if(itsDetailedInfoStatus == 2 && calledBy == 1) {
				itsLipidQuantitationLipidSearchParameters.setIsSelectionApplyOnAllSamples(applySelectionForThisTargetMassToAllSamplesCheckBox.isSelected());
			}
		}	
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return true;
	}


	/**
	 * Inner Class: To provide CategoryCheckBox with ActionLister
	 * */
	private class CategoryCheckBoxActionListener implements ChangeListener{
		/**
		 * @param theEvent
		 * ChangeEvent can be
		 * 		1) selected
		 * 		2) unselected
		 *  */
		public void stateChanged(ChangeEvent theEvent) {
			// Cascades a category tick to its classes through the category's class range. On tick
			// it enables those classes and, once isParamSet is true, ticks them, which through
			// ClassCheckBoxActionListener ticks their subclasses; under status 1 it unticks and
			// disables classes missing from the saved map. On untick it unticks and disables the
			// range, and the class listeners do the same to the subclasses.
			JCheckBox aTempCheckBox= (JCheckBox)theEvent.getSource();			
			List aTempPositionList =new ArrayList();
			String aCheckBoxName = aTempCheckBox.getName();
			String aClassName = "";
			/*If category checkbox is selected then class subclass of that category should be selected
			 * If category is un-selected then class subclass of that category should be un-selected */
			if(aTempCheckBox.isSelected()){
				Map aSelectedClassMap = null;
				List aSelectedCategoryList = null;
				// Under status 1 the saved map is expected to hold this category; setParameters
				// disables the unticked categories that are not saved, so they cannot be ticked
				// here.
				if(itsDetailedInfoStatus == 1){
					aSelectedClassMap = (Map) itsLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap().get(aCheckBoxName);
					aSelectedCategoryList =new ArrayList(aSelectedClassMap.keySet());//get class of selected category
				}				
				aTempPositionList = (List) itsCategoryClassIndexMap.get(aCheckBoxName);
				int aStartIndex = (Integer)aTempPositionList.get(0);
				int aEndIndex = (Integer)aTempPositionList.get(1);
				JCheckBox aClassCheckBox;
				for(int i=aStartIndex;i<=aEndIndex;i++)/*Selecting checkBoxes in class associated with selected category*/{					
					aClassCheckBox =(JCheckBox)itsClassCheckBoxList.getModel().getElementAt(i);
					aClassName = aClassCheckBox.getName();
					aClassCheckBox.setEnabled(true);
					if(isParamSet){//once parameters are set
						aClassCheckBox.setSelected(true);						
					}	
					//when detailed info is found, check previously selected class for selected category
					if(itsDetailedInfoStatus == 1){
						// A class named in the saved list breaks out on the first pass, while any
						// other class is unticked and disabled, so membership in the saved list
						// decides. An empty saved list leaves the class as it is.
						for(int j=0;j<aSelectedCategoryList.size();j++){
							String aClass = (String)aSelectedCategoryList.get(j); 
							if(aClass.equals(aClassName)){//previous classCb is clicked
								break;
							}			
							else if(aSelectedCategoryList.contains(aClassName)){//other classCb is clicked
								break;
							}
							else{//previous classCb is unclicked
								aClassCheckBox.setSelected(false);
								aClassCheckBox.setEnabled(false);
							}							
						}
					}
				}
				// The class and subclass select-all boxes follow the status: disabled under status
				// 1, enabled otherwise.
				if(itsDetailedInfoStatus == 1){
					itsSelectUnSelectClassCheckBox.setEnabled(false);
					itsSelectUnSelectSubClassCheckBox.setEnabled(false);
				}
				else{
					itsSelectUnSelectClassCheckBox.setEnabled(true);
					itsSelectUnSelectSubClassCheckBox.setEnabled(true);
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
			}
			else{//category cb is uchecked
				aTempPositionList = (List) itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				int aStartIndex = (Integer)aTempPositionList.get(0);
				int aEndIndex = (Integer)aTempPositionList.get(1);
				JCheckBox aClassCheckBox;
				/*unchecking classCB of that category*/			
				for(int i=aStartIndex;i<=aEndIndex;i++){
					aClassCheckBox =(JCheckBox)itsClassCheckBoxList.getModel().getElementAt(i);
					aClassCheckBox.setEnabled(false);
					if(aClassCheckBox.isSelected()){
						aClassCheckBox.setSelected(false);
					}
				}

				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();

				for(int i=0;i<itsCategoryCheckBoxList.getModel().getSize();i++){/* checking whether any category is selected or not*/
					JCheckBox aCategoryCheckBox = (JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i);
					if(aCategoryCheckBox.isSelected()){
						break;
					}
				}
			}			
		}
	}


	/**
	 * Inner Class: To provide ClassCheckBox with ActionLister
	 * */
	private class ClassCheckBoxActionListener implements ChangeListener{
		/**
		 * Finds the source box's position in the class list by identity, then takes its subclass
		 * range from itsClassSubClassIndexMap. Ticking enables the range and, once isParamSet is
		 * true, ticks it; under status 1 it then keeps only the saved subclasses of this class.
		 * Unticking disables and unticks the whole range.
		 */
		public void stateChanged(ChangeEvent theEvent) {
			JCheckBox aTempCheckBox= (JCheckBox)theEvent.getSource();
			JCheckBox aClassCheckBox = null;
			JCheckBox aSubClassCheckBox = null;
			List aTempPositionList = null;
			int aIndex=-1;
			int aDetailedInfoFoundStatus = 1;
			for(int i=0;i<itsClassCheckBoxList.getModel().getSize();i++){ /*Get index of Class where ActionEvent occured*/
				aClassCheckBox =(JCheckBox)itsClassCheckBoxList.getModel().getElementAt(i);
				if(aTempCheckBox == aClassCheckBox){
					aIndex=i;
					break;
				}
			}
			aTempPositionList = (List) itsClassSubClassIndexMap.get(aIndex);/*getting corresponding start and end SubClass Index*/
			String aCategoryName ="";
			List aSelectedSubClassList = null;
			// The owning category is the one whose inclusive class range contains the index: with
			// ranges A -> [0, 1] and B -> [2, 2], index 2 gives B. The saved subclass list stays
			// null when the saved map has no entry for this class, and then no subclass is held
			// back.
			if(itsDetailedInfoStatus == aDetailedInfoFoundStatus && isParamSet){
				/*get selected subClass of selected Class according to selected category(map)*/
				Set aCategoryNameset = itsCategoryClassIndexMap.keySet();				
				Iterator iterator = aCategoryNameset.iterator();
				while(iterator.hasNext()){
					aCategoryName = (String)iterator.next(); 
					List aIndexList = (List) itsCategoryClassIndexMap.get(aCategoryName);
					if((aIndex>= (Integer)aIndexList.get(0)) && (aIndex<=(Integer)aIndexList.get(1))){
						break;
					}
				}
				
				Map aSelectedClassMap = (Map) itsLipidQuantitationLipidSearchParameters.getCategoryClassSubClassNameMap().get(aCategoryName);
				if(aSelectedClassMap.containsKey(aTempCheckBox.getName())){
					aSelectedSubClassList =(List) aSelectedClassMap.get(aTempCheckBox.getName()); 
				}				
			}
			int aStartPosition = (Integer)aTempPositionList.get(0);
			int aEndPosition = (Integer)aTempPositionList.get(1);
			/*checking TempCheckBox selected or not*/
			if(aTempCheckBox.isSelected()){
				for(int i=aStartPosition;i<=aEndPosition;i++){
					aSubClassCheckBox = (JCheckBox)itsSubClassCheckBoxList.getModel().getElementAt(i); 
					aSubClassCheckBox.setEnabled(true);
					if(isParamSet){//once parameters are set
						aSubClassCheckBox.setSelected(true);
					}
					//when detailed info is found, select subClass checkBox of corresponding class
					//according to previously selected subClass
					if(itsDetailedInfoStatus == aDetailedInfoFoundStatus && isParamSet){
						// As with classes, a subclass in the saved list breaks out on the first
						// pass and any other is disabled and unticked, so membership decides; an
						// empty or missing list leaves the range fully ticked.
						if(aSelectedSubClassList !=null && (!aSelectedSubClassList.isEmpty())){
							for(int j=0;j<aSelectedSubClassList.size();j++){
								String aSubClassName = (String)aSelectedSubClassList.get(j); 
								if(aSubClassName.equals(aSubClassCheckBox.getName())){//previous subClassCb is clicked
									break;
								}
								else{
									if(aSelectedSubClassList.contains(aSubClassCheckBox.getName())){//other subClassCb for that class is clicked
										break;
									}
									else{
										aSubClassCheckBox.setEnabled(false);//previous subClassCb for that class is unselected
										aSubClassCheckBox.setSelected(false);
									}
								}
							}
						}						
					}
				}				
				itsSubClassCheckBoxList.revalidate();
				itsSubClassCheckBoxList.repaint();
			}
			else{//class cb is unselected
				for(int i=aStartPosition;i<=aEndPosition;i++){
					aSubClassCheckBox = (JCheckBox)itsSubClassCheckBoxList.getModel().getElementAt(i); /*getting subclass cb at i'th index*/
					aSubClassCheckBox.setEnabled(false);
					if(aSubClassCheckBox.isSelected()){
						aSubClassCheckBox.setSelected(false);
					}
				}
				itsSubClassCheckBoxList.revalidate();
				itsSubClassCheckBoxList.repaint();
			}

		}
	}


	/** Used to show check boxes for Category/Class/SubClass in a JList.
	 */
	private class CategoryAndClassCheckBoxListRenderer extends JList implements ListCellRenderer//ListCellRenderer interface is used to create List where one can simultanesously add checkBoxes
	{
		// This is the only method defined by ListCellRenderer. We just reconfigure the JCheckBox itself and return it.
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{

			// Returns the list's own JCheckBox as the cell, so the drawn tick and enabled state
			// are those of the stored box. Colours come from this renderer's own JList defaults,
			// not from the rendered list. Selection colours mark ticked boxes, while the list's
			// selection flag only adds the focus highlight border.
			JCheckBox checkbox = (JCheckBox) value;  /*The JCheckBox objects are taken as list*/
			checkbox.setBackground(checkbox.isSelected()  ? getSelectionBackground() : getBackground());/*Assign background color here*/
			checkbox.setForeground(checkbox.isSelected()  ? getSelectionForeground() : getForeground());/*Forecolor is the color of Text*/
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			/*Assign the  appropriate border to it*/
			checkbox.setBorder(isSelected ? UIManager.getBorder("List.focusCellHighlightBorder"): new EmptyBorder(1, 1, 1, 1));
			return checkbox;
		}
	}

	/**
	 *This class implements the necessary ActionListener for Error Tolerance
	 *RadioButton.
	 **/
	private class ErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			// Moves the field to the clicked unit's bounds. The value shown is the saved tolerance
			// when the saved unit equals the clicked one, and that unit's default otherwise. The
			// saved unit changes only in setValues, so switching away and back shows the saved
			// value again. Buttons are matched by text, and anything not DA or PPM is treated as
			// MDA.
			JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
			try
			{
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinDa());
					itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxDa());
					if(itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
					else
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultDa());
				}
				else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinPpm());
					itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxPpm());
					if(itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
					else
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultPpm());
				}
				else
				{
					itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMinMda());
					itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceMaxMda());
					if(itsLipidQuantitationLipidSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorTolerance());
					else
						itsErrorToleranceTextField.setValue(itsLipidQuantitationLipidSearchParameters.getErrorToleranceDefaultMda());
				}
				//Set Focus to Error Tolerance Text Field
				itsErrorToleranceTextField.grabFocus();
			}
			catch(Exception thException)
			{
				thException.printStackTrace();
			}
		}
	}




	/**
	 * Inner Class: To perform event on selectAllCheckButton.
	 * */
	private class SelectAllCheckBoxActionListener implements ChangeListener{
		// The last tick state seen for this listener's box. Rollover and press changes leave it as it is.
		private boolean itsLastSelected = false;
		/**
		 * @param theEvent
		 * ChangeEvent can be
		 * 		1) selected
		 * 		2) unselected
		 *  */
		public void stateChanged(ChangeEvent theEvent) {
			// Change events also fire for rollover and press. Comparing with itsLastSelected
			// limits the work to real tick changes, and since each select-all box gets its own
			// listener instance, the stored state belongs to that one box.
			JCheckBox aCheckBox= (JCheckBox)theEvent.getSource();
			if(aCheckBox.isSelected() == itsLastSelected){
				return;
			}
			itsLastSelected = aCheckBox.isSelected();
			//If case execute on itsSelectUnSelectClassCheckBox action.
			if(aCheckBox.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim()+":")){

				int aListSize = itsClassCheckBoxList.getModel().getSize();
				if(aCheckBox.isSelected()){/*Selection*/
					itsSelectUnSelectSubClassCheckBox.setSelected(true);
					for(int i=0;i<aListSize;i++){
						if(((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).isEnabled())
							((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
					}
				}
				else{/*UnSelection*/
					itsSelectUnSelectSubClassCheckBox.setSelected(false);
					for(int i=0;i<aListSize;i++){
						((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
				}
				repaint();
			}			
			///if event executed on itsSelectUnSelectSubClassCheckButton action
			else if(aCheckBox.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL"))){
				int aListSize = itsSubClassCheckBoxList.getModel().getSize();
				// Only enabled subclasses are ticked, so boxes disabled under status 1 or under an
				// unticked class stay off; unticking clears all of them.
				if(aCheckBox.isSelected()){/*Selecting all*/
					for(int i=0;i<aListSize;i++){
						/*enabled checked then only select*/
						if(((JCheckBox) itsSubClassCheckBoxList.getModel().getElementAt(i)).isEnabled())
							((JCheckBox) itsSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
					}

				}
				else{/*UnSelection*/
					for(int i=0;i<aListSize;i++){
						((JCheckBox) itsSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
				}
				repaint();
			}
			else if(aCheckBox.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim()+":")){
				/* Case where action is performed on Category select all*/
				int aListSize = itsCategoryCheckBoxList.getModel().getSize();
				// Ticking category select-all first ticks the class and subclass select-all boxes,
				// then every enabled category. Each category tick cascades through
				// CategoryCheckBoxActionListener to its classes and, once parameters are set, to
				// their subclasses. Unticking clears all three select-all boxes and every
				// category.
				if(aCheckBox.isSelected()){/*Selection*/
					itsSelectUnSelectClassCheckBox.setSelected(true);//select class & subClass check box as well
					itsSelectUnSelectSubClassCheckBox.setSelected(true);
					for(int i=0;i<aListSize;i++){
						/*checked only when enabled*/
						if(((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled())
							((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
					}
					repaint();
				}
				else{/*UnSelection*/				
					itsSelectUnSelectClassCheckBox.setSelected(false);//unselect class & subClass check box's
					itsSelectUnSelectSubClassCheckBox.setSelected(false);
					for(int i=0;i<aListSize;i++){
						((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
				}
				repaint();
			}		
		}
	}
	
	/**Used to check atleast one adduct should be selected
	 **/
	private boolean isAtLeastOneAdductSelected(String theStr)
	{
		// Checks only the list of the named polarity. For any value other than the negative or
		// positive bundle text it returns false, which actions reports as no adduct chosen.
		boolean isModeListItemSelected = false;
		JCheckBox aCBox = null;
		if(theStr.equals(MenuBundle.getValue("NEGATIVE")))
		{
			for(int i=0;i<itsNegativeModeList.size();i++)
			{
				aCBox = (JCheckBox)itsNegativeModeCheckBoxList.getModel().getElementAt(i);
				if(aCBox.isSelected())
				{
					isModeListItemSelected = true;
					break;
				}
			}
		}
		else if(theStr.equals(MenuBundle.getValue("POSITIVE")))
		{
			for(int i=0;i<itsPositiveModeList.size();i++)
			{
				aCBox = (JCheckBox)itsPositiveModeCheckBoxList.getModel().getElementAt(i);
				if(aCBox.isSelected())
				{
					isModeListItemSelected = true;
					break;
				}
			}
		}						
		return isModeListItemSelected;
	}
	
	/**
	 * @return the itsLipidQuantitationLipidSearchParameters
	 */
	public LipidQuantitationSearchParameters getLipidQuantitationLipidSearchParameters() {
		// The same object passed to the constructor; setValues edits it in place.
		return itsLipidQuantitationLipidSearchParameters;
	}
	
	public Map getUncheckedCategoryClassSubClassMap(){
		// Null unless the OK path ran under status 1; after it, this holds the saved subclasses
		// the user unticked, keyed by category and class, with an empty list for a class unticked
		// as a whole.
		return itsUncheckedCategoryClassSubClassMap;
	}
	
	/**
	 * @return the uncheckedFaAdductsList
	 */
	public List getUncheckedFaAdductsList() {
		// Null until setValues runs under status 1.
		return uncheckedFaAdductsList;
	}

	public boolean isApplySelectionForThisTargetMassToAllSamplesCheckBoxChecked() {
		// Reads the box's current tick rather than the stored parameter, whether or not the box
		// was placed in the button panel.
		return applySelectionForThisTargetMassToAllSamplesCheckBox.isSelected();
	}
}
