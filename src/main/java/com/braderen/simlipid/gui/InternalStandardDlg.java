package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.CategoryClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.InternalStandardData;
import com.braderen.simlipid.data.LipidQuantitationSearchParameters;
import com.braderen.simlipid.data.LipidQuantitationTreeNode;
import com.braderen.simlipid.database.LipidQuantitationModule;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

/** 
 *
 * This class processes the user request whether or not
 * a compound has to be included as an Internal Standard
 * for lipid Quantitation depending on user's input  
 */

public class InternalStandardDlg extends PAbstractDlg
{

  private TopFrame itsTopFrame;

  private JTable itsLipidQuantitationSearchResultsTable;

  private JLabel  itsExperimentalMzLabel,      itsAdductLabel, itsLipidCategoryLabel,  
  itsChemicalFormulaLabel, 	  itsElementsLabel,        itsNoOfAtomsLabel,
  itsLipidClassLabel,         itsInternalStandardNameLabel, itsAmountLabel,  itsNumberOfDoubleBondsLabel,
  itsAmountUnitLabel
  ;

  private JTextField   itsExperimentalMzTextField, itsAdductTextField;
  
  private JComboBox itsElementsComboBox,               itsNoOfAtomsComboBox;
  private PComboBox itsLipidCategoryComboBox, itsLipidClassComboBox;

  /**
   * This button is for adding elements 
   * chosen to the text field
   */

  private JButton itsAddButton;
  private JButton saveButton;

  /**
   * It is used for storing the entire 
   * chemical formula of the run
   */
  
  private JTextField itsChemicalFormulaTextField;
  
  /**
   * These 2 declarations are the width and height of
   * dialog components like textfields, comboboxes etc.
   */

  private final int TXT_BOX_WIDTH = 150; 
  private final int DIALOG_COMPONENTS_HEIGHT = 20;  
  
  /**
   * It keeps track of the mass of the 
   * molecule  being  calculated
   */

  private double itsElementMass = 0.0;

  private double amountOfIS =0;
  
  /**
   * It is used for parsing the xml file
   * which contains all the essential data
   */

  private LipidParamXMLParser itsLipidParamXMLParser;

  /**
   * Instance of LipidQuantitationSearchParameters
   */

  private LipidQuantitationSearchParameters itsLipidSearchParams;
  
  /**
   * Instance of LipidQuantitationModule
   */

  private LipidQuantitationModule itsLipidQuantitationModule;
  
  private String itsHelpFileIndex;
  private String internalStandardName;
  
  private StringField itsInternalStandardNameStringField, itsLipidCategoryStringField, itsLipidClassStringField;
  
  private DoubleField itsAmountFloatField;
 
  /** 
  *  Field for the number of double bonds
  */
  private IntegerField itsNumberOfDoubleBonds;
  
  /**
   * Map used for classes associated
   * with a particular category
   */

  private Map itsLipidCategoryClassMap;

  /**
   * It is for determining if the selected row is a matched one or an unmatched one
   */
  
  private boolean isMatchedRow = false;
  
  /**
   * It is used to set the carbonCount field in
   * internal standard class in appropriate moment
   * It holds the number of carbons for
   * a particular molecular formula 
   */

  private int itsCarbonCount = 0;

  /**
   * It is used to determine the option for internal standard 
   */
  private int markOrUnmarkIS;
  
  private int ummarkISValue;
  
  /**
   * It stores all the data relevant
   * to the Internal Standard Compound
   */

  private InternalStandardData itsInternalStandardData;
  
  /**
   * Column numbers of the search results table
   */

  private int itsExperimentalMZCol, itsTheoreticalMZCol, itsDeltaMassCol, itsMolecularFormulaCol, itsLipidClassCol;
  private int itsAbbreviationCol, itsCarbonBondDoubleBondCountCol, itsSNoHiddenCol, itsCompositionHiddenCol;
  private int itsCellColorValueHiddenCol, itsLipidNoHiddenCol;
  
	  /**
	   * It creates the InternalStandardDlg and initializes the components associated with it 
	   *
	   */
	  public InternalStandardDlg(TopFrame theTopFrame, String theHelpFileName,JTable theLipidQuantitationSearchResultsTable,int theLipidNo,int markOrUnmarkIS,String internalStandardName,double amountOfIS)
	  {
		  // Runs before any field is set so the title is available from construction; setTitle
		  // below replaces it in unmark/edit mode.
		  super(theTopFrame, MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		  itsTopFrame = theTopFrame; 
		  itsHelpFileIndex = theHelpFileName;		   
		  itsLipidQuantitationSearchResultsTable=theLipidQuantitationSearchResultsTable;
		  this.internalStandardName = internalStandardName;
		  this.amountOfIS = amountOfIS;
		  this.markOrUnmarkIS = markOrUnmarkIS;
		  // A mode value of 2 means unmark/edit of an existing internal standard; any other value
		  // means mark. Every later mode check compares against this field.
		  ummarkISValue = 2;
		  if(markOrUnmarkIS == ummarkISValue)
			  setTitle(MenuBundle.getValue("UNMARK_EDIT_INTERNAL_STANDARD"));
		  else
			  setTitle(MenuBundle.getValue("MARK_INTERNAL_STANDARD"));
		  // A non-negative lipid number means the selected row already matched a search result.
		  // That row's category, class and formula are shown read-only, and only the double bond
		  // count and amount can be entered.
		  if(theLipidNo>=0)
		  {
			  isMatchedRow=true;
		  }
		  itsLipidQuantitationModule = (itsTopFrame.getLipidQuantitationManager()).getLipidQuantitationModule();
		  itsInternalStandardData = new InternalStandardData();
		  setModal(true);
		  // Column numbers must be set before initialiseComponents and setData, which read
		  // itsCompositionHiddenCol, itsSNoHiddenCol and other columns of the selected row.
		  initializeTableColumnNumbers();
		  // Components must exist before setData fills them and before setLayout places them. The
		  // matched/unmatched choice decides which category and class widgets get created.
		  initialiseComponents();
		  setData();
		  setLayout();
		  pack();
	  }
	  
	  /**
	   * Fixed column positions in the search results table model. Columns 14 to 17 hold values
	   * that are not shown, such as the serial number, composition, cell colour and lipid number.
	   * These must follow the model's column order.
	   */
	  private void initializeTableColumnNumbers()
	  {
		  itsExperimentalMZCol=0; 
		  itsTheoreticalMZCol=1; 
		  itsDeltaMassCol=2;
		  itsMolecularFormulaCol=6; 
		  itsLipidClassCol=7;
		  itsAbbreviationCol=8; 
		  itsCarbonBondDoubleBondCountCol=9;
		  itsSNoHiddenCol=14; 
		  itsCompositionHiddenCol=15;
		  itsCellColorValueHiddenCol=16;
		  itsLipidNoHiddenCol=17;
	  }
	  

	/**
	* It Creates and Initializes the Dialog Components
	*/
	
	private void initialiseComponents()
	{
		super.initializeComponents();
		
		// initialise this label for entering compound name being marked for internal standard
		itsInternalStandardNameLabel = new JLabel(MenuBundle.getValue("NAME_LBL")+":");
		itsInternalStandardNameLabel.setDisplayedMnemonic(KeyEvent.VK_A);
	
		// initialise this label for entering experimental m/z ratio
		itsExperimentalMzLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MBYZ")+":");		
		
		// initialise this label for entering the adduct
		itsAdductLabel = new JLabel(MenuBundle.getValue("ADDUCT_LBL")+":");		
		
		// initialise label for Category
		itsLipidCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE")+":");	
				
		// initialise label for Class
		itsLipidClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE")+":");
		
		// initialise elements which are allowed for molecular formula computation
		itsElementsLabel = new JLabel(MenuBundle.getValue("ELEMENTS"));
		
		// initialise the label for the number of atoms that can be added for an element in a molecular formula
		itsNoOfAtomsLabel = new JLabel(MenuBundle.getValue("NO_OF_ATOMS"));

		// initialise the empty molecular formula suitably labeled
		itsChemicalFormulaLabel = new JLabel(MenuBundle.getValue("CHEMICAL_FORMULA"));
		
		// initialise the text field that allows the user to input a compound name
		itsInternalStandardNameStringField = new StringField();	
		itsInternalStandardNameStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
		// In unmark/edit mode the name comes from the existing internal standard and cannot be
		// changed.
		if(markOrUnmarkIS==ummarkISValue)
		{
			itsInternalStandardNameStringField.setEditable(false);
		}
		itsInternalStandardNameLabel.setLabelFor(itsInternalStandardNameStringField);
			
		// initialise the m/z ratio text field
		itsExperimentalMzTextField = new JTextField();
		itsExperimentalMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));	
		itsExperimentalMzTextField.setEditable(false);
			
		// With no active tree node the adduct list stays empty and the category key array stays
		// null.
		LipidQuantitationTreeNode aTreeNode = TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode();		        
		List aAdductList = new ArrayList();
		Object[] aSelectedLipidCategoryMapKeyArray = null;
		// load the search parameters of the selected tree node
		if(aTreeNode!=null)
		{
			int aNodeNo = aTreeNode.getLipidQuantitationNodeNumber();
			itsLipidSearchParams = itsLipidQuantitationModule.getLipidQuantitationLipidSearchParam(aNodeNo);
			aAdductList = itsLipidSearchParams.getAdductList();  
			
			Map aSelectedLipidCategoryClassSubClassMap = itsLipidSearchParams.getCategoryClassSubClassNameMap();
			aSelectedLipidCategoryMapKeyArray = aSelectedLipidCategoryClassSubClassMap.keySet().toArray();//initializes only selected categories
		}
	
		// Requires at least one adduct in the node's search parameters; an empty list makes get(0)
		// throw. Only the first adduct is ever used for the mass calculation and the formula.
		itsAdductTextField = new JTextField(aAdductList.get(0).toString());
		itsAdductTextField.setEditable(false);
		itsAdductTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, DIALOG_COMPONENTS_HEIGHT));
		
		// initialise label for entering IS amount
		itsAmountLabel = new JLabel(MenuBundle.getValue("AMOUNT")+":");
		itsAmountLabel.setDisplayedMnemonic(KeyEvent.VK_M);		
		itsAmountUnitLabel = new JLabel(MenuBundle.getValue("MILLI_GRAM_PER_MOL_UNIT"));			
			
		// initialise label for double bond(s) count
		itsNumberOfDoubleBondsLabel = new JLabel(MenuBundle.getValue("TOTAL_NO_OF_DOUBLE_BONDS")+":");
		itsNumberOfDoubleBondsLabel.setDisplayedMnemonic(KeyEvent.VK_T);		
			
		try
		{
			// initialise this float field for entering the amount of IS
			itsAmountFloatField = new DoubleField(0.00001, 10000, 7);
			itsAmountFloatField.setPreferredSize(new Dimension(112, DIALOG_COMPONENTS_HEIGHT));
			itsAmountLabel.setLabelFor(itsAmountFloatField);
			

			// initialize the field for number of double bonds
			itsNumberOfDoubleBonds = new IntegerField(0,999,false);
			itsNumberOfDoubleBonds.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
		}
		catch(TKOutOfRangeException theTKOutOfRangeException)
		{
			theTKOutOfRangeException.printStackTrace();
		}	
		// only for an unmatched row we can choose a Category and Class combination
		if(!isMatchedRow)
		{	
			// initialise the category combo box
			itsLipidCategoryComboBox = new PComboBox(aSelectedLipidCategoryMapKeyArray);				
			itsLipidCategoryComboBox.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));	
			itsLipidCategoryLabel.setLabelFor(itsLipidCategoryComboBox);   
			
			// parse the category-class file and get the map of categories and their corresponding classes 
			CategoryClassXMLParser aCategoryClassXMLParser =  new CategoryClassXMLParser();
			String aCategoryClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator")+
			MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+
			FileBundle.getValue("CATEGORY_CLASS_FILE");
			aCategoryClassXMLParser.executeParser(aCategoryClassFileName); 
			itsLipidCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();

			// initialise the class combo box
			itsLipidClassComboBox = new PComboBox();				
			itsLipidClassComboBox.setPreferredSize(new Dimension(TXT_BOX_WIDTH, DIALOG_COMPONENTS_HEIGHT));	
			itsLipidClassLabel.setLabelFor(itsLipidClassComboBox);  
				
			// The class list is looked up by the selected category. A category with no entry in
			// the category-class map gives null here, and size() then throws.
			List aClassNameList = (List)itsLipidCategoryClassMap.get(itsLipidCategoryComboBox.getSelectedItem());
			
			for(int j=0; j<aClassNameList.size(); j++)
			{
				itsLipidClassComboBox.addItem(aClassNameList.get(j));
			}						    

			// set the listener for the category combo box
			itsLipidCategoryComboBox.addItemListener(new ItemListener() 
			{
				public void itemStateChanged(ItemEvent e)
				{
					// Classes are cleared first so that switching category never leaves classes of
					// the previous category in the list.
					itsLipidClassComboBox.removeAllItems();
					
					List aClassNameList = (List)itsLipidCategoryClassMap.get(itsLipidCategoryComboBox.getSelectedItem());
					
					for(int j=0; j<aClassNameList.size(); j++)
					{
						itsLipidClassComboBox.addItem(aClassNameList.get(j));
					}  
				}
        	});
        			
			itsNumberOfDoubleBondsLabel.setLabelFor(itsNumberOfDoubleBonds);
		}
		else // for row which is matched we can't select a category and class combination as it will mess up the search result.
		{
			itsLipidCategoryStringField = new StringField();	
			itsLipidCategoryStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
			itsLipidCategoryStringField.setEditable(false);
			
			itsLipidClassStringField = new StringField();	
			itsLipidClassStringField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
			itsLipidClassStringField.setEditable(false);			
		}	        		
		itsLipidCategoryLabel.setDisplayedMnemonic(KeyEvent.VK_G);		
		itsLipidClassLabel.setDisplayedMnemonic(KeyEvent.VK_S);	
		
		// Ok, it's time to deal with the molecular formula stuff
		Vector aElementsVector = new Vector();
		String aLipidParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator") +
		MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator") +
		FileBundle.getValue("LIPID_PARAMS_FILE");
		
		itsLipidParamXMLParser = new LipidParamXMLParser();
		itsLipidParamXMLParser.executeParser(aLipidParamFileName);
		List aSupportedElementList = itsLipidParamXMLParser.getSupportedElementsList();
		
		for(int i=0;i<aSupportedElementList.size();i++)
		{
			aElementsVector.add(aSupportedElementList.get(i));
		}
		
		// initialise the combo box for elements
		itsElementsComboBox = new JComboBox(aElementsVector);		
		itsElementsComboBox.setPreferredSize(new Dimension(45,DIALOG_COMPONENTS_HEIGHT));
		
		Vector aNoOfAtomsVector = new Vector();
		// Atom counts 1..999 are offered as strings; the Add action parses the selection back with
		// Integer.parseInt.
		for(int i=1;i<=999;i++)
		{
			aNoOfAtomsVector.add(String.valueOf(i));
		}		

		// initialise the combo box for number of atoms for the corresponding element selected
		itsNoOfAtomsComboBox = new JComboBox(aNoOfAtomsVector);
		itsNoOfAtomsComboBox.setPreferredSize(new Dimension(62, DIALOG_COMPONENTS_HEIGHT));
				
		itsElementsLabel.setDisplayedMnemonic(KeyEvent.VK_E);			
		itsElementsLabel.setLabelFor(itsElementsComboBox);
		
		itsNoOfAtomsLabel.setDisplayedMnemonic(KeyEvent.VK_N);			
		itsNoOfAtomsLabel.setLabelFor(itsNoOfAtomsComboBox);

		// initialize the text field which holds the chemical formula to be subjected to calculation of mass
		itsChemicalFormulaTextField = new JTextField();
		itsChemicalFormulaTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,DIALOG_COMPONENTS_HEIGHT));
		itsChemicalFormulaTextField.setEditable(false);	
		
		itsAddButton = new JButton(MenuBundle.getValue("ADD"));
		itsAddButton.setActionCommand(MenuBundle.getValue("ADD")); 		
		itsAddButton.addActionListener(itsBtnListener);
		itsAddButton.setPreferredSize(new Dimension(50, DIALOG_COMPONENTS_HEIGHT));
		
		// Only unmark/edit mode gets a Save button. The OK button's action command is switched to
		// UNMARK or MARK, and actions() dispatches on these commands.
		if(markOrUnmarkIS==ummarkISValue)
		{
			saveButton = new JButton(MenuBundle.getValue("SAVE"));
			saveButton.setActionCommand(MenuBundle.getValue("SAVE"));
			saveButton.addActionListener(itsBtnListener);
			saveButton.setMnemonic(KeyEvent.VK_V);
			saveButton.setPreferredSize(itsCancelBtn.getPreferredSize());		
			itsOkBtn.setText(MenuBundle.getValue("UNMARK"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("UNMARK"));
		}
		else
		{
			itsOkBtn.setText(MenuBundle.getValue("MARK"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("MARK"));
		}
		
		// if this is a matched row then we can't select a new molecular formula for this compound
		if(isMatchedRow)
		{
			// For a matched row the stored composition is shown and all formula-building controls
			// are disabled, so the formula and mass of the search result cannot change here.
			int aSelectedRow = itsLipidQuantitationSearchResultsTable.getSelectedRow();
			
			itsChemicalFormulaTextField.setText(itsLipidQuantitationSearchResultsTable.getModel().getValueAt(aSelectedRow,itsCompositionHiddenCol).toString());
			
			itsElementsComboBox.setEnabled(false);
			itsNoOfAtomsComboBox.setEnabled(false);
			itsAddButton.setEnabled(false);
			itsNumberOfDoubleBonds.setEditable(false);
		}		
	}	
		
	/**
	 * Sets the layout for all the components
	 *
	 */
	protected void setLayout()
	{
		// All the labels and the text fields associated with it  
		JPanel aTopPanel = new JPanel();
				
		// Five rows of label/field pairs: name, experimental m/z, adduct, category and class.
		aTopPanel.setLayout(new GridLayout(5, 2, 30, 0));
		JPanel aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aLabelPanel.add(itsInternalStandardNameLabel);
		aTopPanel.add(aLabelPanel);
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aLabelPanel.add(itsInternalStandardNameStringField);
		aTopPanel.add(aLabelPanel);
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsExperimentalMzLabel);
		aTopPanel.add(aLabelPanel);
		JPanel aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		aTextFieldPanel.add(itsExperimentalMzTextField);
		
		aTopPanel.add(aTextFieldPanel);
			
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsAdductLabel);
		aTopPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		aTextFieldPanel.add(itsAdductTextField);
		aTopPanel.add(aTextFieldPanel);
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsLipidCategoryLabel);
		aTopPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		// Matched rows show category and class as read-only text; unmatched rows show the combo
		// boxes. Only one of each pair was created in initialiseComponents.
		if(isMatchedRow)
		{
			aTextFieldPanel.add(itsLipidCategoryStringField);
		}
		else
		{
			aTextFieldPanel.add(itsLipidCategoryComboBox);
		}
		aTopPanel.add(aTextFieldPanel);
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsLipidClassLabel);
		aTopPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		if(isMatchedRow)
		{
			aTextFieldPanel.add(itsLipidClassStringField);
		}
		else
		{
			aTextFieldPanel.add(itsLipidClassComboBox);
		}
		aTopPanel.add(aTextFieldPanel);


    	// begin of bottom panel
		JPanel aElementsComboBoxPanel = new JPanel();
				
		aElementsComboBoxPanel.setLayout(new BoxLayout(aElementsComboBoxPanel, BoxLayout.Y_AXIS));		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));			
		aLabelPanel.add(itsElementsLabel);
		aElementsComboBoxPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsElementsComboBox);
		aElementsComboBoxPanel.add(aTextFieldPanel);
			
		JPanel aNoOfAtomsComboBoxPanel = new JPanel();
		aNoOfAtomsComboBoxPanel.setLayout(new BoxLayout(aNoOfAtomsComboBoxPanel, BoxLayout.Y_AXIS));		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));			
		aLabelPanel.add(itsNoOfAtomsLabel);
		aNoOfAtomsComboBoxPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsNoOfAtomsComboBox);
		aNoOfAtomsComboBoxPanel.add(aTextFieldPanel);
			
		JPanel aAddButtonMidPanel = new JPanel();
		aAddButtonMidPanel.setLayout(new BoxLayout(aAddButtonMidPanel, BoxLayout.Y_AXIS));		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// gives space between add button and combo box
		aLabelPanel.add(Box.createVerticalStrut(15));			
		aAddButtonMidPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsAddButton);
		aAddButtonMidPanel.add(aTextFieldPanel);
			
		JPanel aChemicalFormulaMidPanel = new JPanel();
		aChemicalFormulaMidPanel.setLayout(new BoxLayout(aChemicalFormulaMidPanel, BoxLayout.Y_AXIS));		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsChemicalFormulaLabel);
		aChemicalFormulaMidPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsChemicalFormulaTextField);
		aChemicalFormulaMidPanel.add(aTextFieldPanel);

		JPanel aMidPanel = new JPanel();
		aMidPanel.setLayout(new BoxLayout(aMidPanel, BoxLayout.X_AXIS));		
		aMidPanel.add(aElementsComboBoxPanel);
		aMidPanel.add(aNoOfAtomsComboBoxPanel);
		aMidPanel.add(aAddButtonMidPanel);			
		aMidPanel.add(aChemicalFormulaMidPanel);
			
		JPanel aAmountDoubleBondPanel = new JPanel();
		aAmountDoubleBondPanel.setLayout(new GridLayout(2, 2, 30, 0));		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));			
		aLabelPanel.add(itsAmountLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsAmountFloatField);
		aTextFieldPanel.add(itsAmountUnitLabel);
		aAmountDoubleBondPanel.add(aTextFieldPanel);

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsNumberOfDoubleBondsLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);
		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsNumberOfDoubleBonds);
		aAmountDoubleBondPanel.add(aTextFieldPanel);
		
		JPanel aUpperDialogPanel = new JPanel();
		
		aUpperDialogPanel.setLayout(new BoxLayout(aUpperDialogPanel, BoxLayout.Y_AXIS));
		if(markOrUnmarkIS==ummarkISValue)
		{
			aUpperDialogPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("UNMARK_EDIT_INTERNAL_STANDARD")));
		}
		else
		{
			aUpperDialogPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MARK_INTERNAL_STANDARD")));
		}
		aUpperDialogPanel.add(aTopPanel);		
		aUpperDialogPanel.add(aMidPanel);		
		aUpperDialogPanel.add(aAmountDoubleBondPanel);		
		
		JPanel aBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aBottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// The Save button exists only in unmark/edit mode; adding it otherwise would add a null
		// component.
		if(markOrUnmarkIS==ummarkISValue)
		{			
			aBottomPanel.add(saveButton);
			aBottomPanel.add(Box.createHorizontalStrut(64));
		}		
		aBottomPanel.add(itsOkBtn);
		aBottomPanel.add(itsCancelBtn);
		aBottomPanel.add(itsHelpBtn);
			
		JPanel aEditDialogPanel = new JPanel();
		aEditDialogPanel.setLayout(new BoxLayout(aEditDialogPanel, BoxLayout.Y_AXIS));
		aEditDialogPanel.add(aUpperDialogPanel);
		aEditDialogPanel.add(aBottomPanel);
		
		add(aEditDialogPanel);								
	}    
	
	/**
	 * It sets the text field with values
	 */

	private void setData()
	{
		try
		{
			TableModel aSearchResultsTableModel = itsLipidQuantitationSearchResultsTable.getModel();
			int aSelectedRow = itsLipidQuantitationSearchResultsTable.getSelectedRow();		
			// Requires an active tree node; a null node throws here.
			int aProfileNo = (TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode()).getLipidQuantitationNodeNumber();			
			int aSNo = Integer.parseInt(aSearchResultsTableModel.getValueAt(aSelectedRow,itsSNoHiddenCol).toString());	

			itsExperimentalMzTextField.setText(aSearchResultsTableModel.getValueAt(aSelectedRow,itsExperimentalMZCol).toString());
			
			if(isMatchedRow)
			{
				//show previous set composition name
				//select appropriate category and class
				
				if(markOrUnmarkIS==ummarkISValue)
				{
					itsInternalStandardNameStringField.setText(internalStandardName); //setting the name of compound with internal standard that has to be edit
					itsAmountFloatField.setValue(amountOfIS); //setting the amount of the internal standard
				}
				else
				{
					itsInternalStandardNameStringField.setText((String)aSearchResultsTableModel.getValueAt(aSelectedRow,itsAbbreviationCol));
				}
				//finding the category for that class
				itsLipidCategoryStringField.setText(itsLipidQuantitationModule.getLipidQuantitationSrchResultLipidCategoryForSno(aSNo,aProfileNo).toString());
				
				itsLipidClassStringField.setText(aSearchResultsTableModel.getValueAt(aSelectedRow,itsLipidClassCol).toString());
				itsLipidClassStringField.setToolTipText(itsLipidClassStringField.getText());
	            
				// The carbon:double bond cell has the form "carbons:doubleBonds". For example
				// "36:2" puts 2 in the field, while "36:" or a value without a colon leaves the
				// field blank.
				String aCarbonDoubleBondStr = (String)aSearchResultsTableModel.getValueAt(aSelectedRow,itsCarbonBondDoubleBondCountCol);				
				
				int aColonIndex=aCarbonDoubleBondStr.indexOf(":");
				
				if(aColonIndex!=-1 && aCarbonDoubleBondStr.substring(aColonIndex+1,aCarbonDoubleBondStr.length()).length()>0)
				{
					itsNumberOfDoubleBonds.setValue(Integer.parseInt(aCarbonDoubleBondStr.substring(aColonIndex+1,aCarbonDoubleBondStr.length())));
				}						
			}
			else if(markOrUnmarkIS==ummarkISValue)
			{
				itsInternalStandardNameStringField.setText(internalStandardName); //setting the name of compound with the internal standard,provided for edit.
				itsAmountFloatField.setValue(amountOfIS); //setting the amount of the internal standard
			}					
		}
		catch(TKOutOfRangeException theTKOutOfRangeException)
		{
			theTKOutOfRangeException.printStackTrace();
		}	
	}

	/**
	 * Processes the action performed on the dialog components
	 * @param theActionEvent Event whose action is to be handled
	 */

	protected void actions(ActionEvent theActionEvent)
	{
		// MARK applies to both matched and unmatched rows. It updates the table row and the
		// database, fills itsInternalStandardData, and closes the dialog with option 0.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MARK")))
		{	
			//if compound name is not provided, providing compound name is necessary to proceed
			if(itsInternalStandardNameStringField.getText().trim().equals(MenuBundle.getValue("")))
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_NAME"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsInternalStandardNameStringField.setText("");
				itsInternalStandardNameStringField.grabFocus();
				return;
			}

	        // An empty amount defaults to 1.0. An amount that fails validation is cleared and the
	        // dialog stays open, before the table row is written.
	        if(itsAmountFloatField.getText().trim().equals("")) //Setting default amount if no amount is given by user
	        {
	        	itsAmountFloatField.setText("1.0");
	        }	
	        else if(!itsAmountFloatField.validateText())
	        {
	        	itsAmountFloatField.setText("");
	        	return;
	        }
			
			TableModel aSearchResultsTableModel = itsLipidQuantitationSearchResultsTable.getModel();
			int aSelectedRow = itsLipidQuantitationSearchResultsTable.getSelectedRow();
			int aProfileNo = (TopFrame.ACTIVE_FRAME.getLipidQuantitationTreeNode()).getLipidQuantitationNodeNumber();			
			int aSNo = Integer.parseInt(aSearchResultsTableModel.getValueAt(aSelectedRow,itsSNoHiddenCol).toString());	

			String aChemicalFormulaFromDlg =  itsChemicalFormulaTextField.getText();
            String aCarbonDoubleBondString ="";
            double aExperimentalMByZ = Double.parseDouble(itsExperimentalMzTextField.getText());
            double aNewDeltaMass = 0.0;
            double aNewTheoreticalMByZ = 0.0;
            int aChargeState;
            
            // if this row is an unmatched row then check if a molecular formula has been created
            if(!isMatchedRow)
            {
                if((aChemicalFormulaFromDlg.trim()).equals("")) // no molecular formula has been created, a must, so returning
                {
                    JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_CHEMICAL_FORMULA"),
                    PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                    itsElementsComboBox.grabFocus();
                    return;
                }

    	        DecimalFormat aDecimalFormat = new DecimalFormat("0.####"); 

    	        // Unmatched rows are always treated as singly charged with the single formula
    	        // built in this dialog.
    	        aChargeState = 1; // for unmatched rows, default is 1. and single molecular formula  
    	        
    	        aNewTheoreticalMByZ = getCalculatedTheoreticalMByZ(aChargeState);
    	        String aErrorToleranceUnit = itsLipidSearchParams.getErrorToleranceUnit();
    			float aErrorTolerance= itsLipidSearchParams.getErrorTolerance();  
    			String aMolecularFormulaFromTable = itsLipidQuantitationSearchResultsTable.getValueAt(aSelectedRow,itsMolecularFormulaCol).toString();

    	        // Delta mass is expressed in the same unit as the search tolerance so the two can
    	        // be compared. For experimental 701.5100 and theoretical 701.5073, the difference
    	        // is 0.0027, which gives 0.0027 Da, 2.7 mDa or about 3.85 ppm (1e6 * 0.0027 /
    	        // 701.5073).
    	        if(aErrorToleranceUnit.trim().equals(MenuBundle.getValue("DA"))) //when deltamass is in Da
    	        {
    	        	aNewDeltaMass = aExperimentalMByZ - aNewTheoreticalMByZ;	        	
    	        }
    	        else if(aErrorToleranceUnit.trim().equals(MenuBundle.getValue("PPM"))) //when deltamass is in parts per million
    	        {
    	            aNewDeltaMass = 1000000*(aExperimentalMByZ - aNewTheoreticalMByZ)/aNewTheoreticalMByZ;	                
    	        }
    	        else 	        // when deltamass is in mDa	       
    	        {
    	            aNewDeltaMass = 1000*(aExperimentalMByZ - aNewTheoreticalMByZ);	        	
    	        }
                  
    	        // The sign is dropped, so only the magnitude is compared with the tolerance and
    	        // stored.
    	        aNewDeltaMass=Math.abs(aNewDeltaMass); //to get the absolute delta mass value irrespective of + or -
 	            
    	        // if the created molecular formula does not match with the delta mass range we should not accept the formula
    	        if(aNewDeltaMass>aErrorTolerance || aNewDeltaMass <-aErrorTolerance)	
        	   	{
    	            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("DELTA_MASS_OUT_OF_RANGE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);			
    	            // A rejected formula resets the formula builder entirely. All elements are
    	            // restored, the controls are re-enabled, and the accumulated mass and carbon
    	            // count are zeroed so the next formula does not include atoms from the
    	            // rejected one.
    	            itsElementsComboBox.removeAllItems();
    	            List aSupportedElementList = itsLipidParamXMLParser.getSupportedElementsList();
    	            for(int i=0; i<aSupportedElementList.size(); i++)
    	            {
    	                itsElementsComboBox.addItem(aSupportedElementList.get(i));
    	            }
    	            itsChemicalFormulaTextField.setText("");    	            
    	            if(!itsElementsComboBox.isEnabled())
    	            {
    	                itsElementsComboBox.setEnabled(true);
    	            }
    	            if(!itsNoOfAtomsComboBox.isEnabled())
    	            {
    	            	itsNoOfAtomsComboBox.setEnabled(true);
    	            }
    	            if(!itsAddButton.isEnabled())
    	            {
    	            	itsAddButton.setEnabled(true);
    	            }                      
                	itsElementMass = 0.0;
                	itsCarbonCount = 0;
                	return;
        		}               
    	        // computed molecular formula accepted, so we need to update the search result row with these values
                aCarbonDoubleBondString =MenuBundle.getValue("");
                
                // the chemical formula from the dialog is placed at the position of M in the adduct
                String aNewCalculatedChemicalFormula = getNewChemicalFormulaToBeSet(aChemicalFormulaFromDlg,aMolecularFormulaFromTable,aChargeState,aProfileNo);  

                // A blank double bond count is stored as 0 so that parseInt below and at the
                // database update does not fail.
                if(itsNumberOfDoubleBonds.getText().equals(""))
                {
                    itsNumberOfDoubleBonds.setText("0");
                }
				
				//to fit in the essential format as carbon:double bond 
                aCarbonDoubleBondString = String.valueOf(itsCarbonCount)+":"+Integer.parseInt(itsNumberOfDoubleBonds.getText());
				
				// Masses are rounded to at most four decimals for display. The unrounded values
				// are what go into the database vector below.
				aSearchResultsTableModel.setValueAt(new Double(aDecimalFormat.format(aNewTheoreticalMByZ)),aSelectedRow,itsTheoreticalMZCol);
				
                aSearchResultsTableModel.setValueAt(new Double(aDecimalFormat.format(aNewDeltaMass)),  aSelectedRow,itsDeltaMassCol);	                
	            aSearchResultsTableModel.setValueAt(aNewCalculatedChemicalFormula,                            aSelectedRow,itsMolecularFormulaCol );
	            aSearchResultsTableModel.setValueAt((String)itsLipidClassComboBox.getSelectedItem(),          aSelectedRow,itsLipidClassCol );
	            aSearchResultsTableModel.setValueAt(aCarbonDoubleBondString,                                  aSelectedRow,itsCarbonBondDoubleBondCountCol);
	            aSearchResultsTableModel.setValueAt(aChemicalFormulaFromDlg,                                  aSelectedRow,itsCompositionHiddenCol);
	            // Cell colour value 3 and lipid number "0" mark the row as a manually assigned
	            // internal standard. The matched branch sets the same colour.
	            aSearchResultsTableModel.setValueAt(Integer.valueOf(3),                                       aSelectedRow,itsCellColorValueHiddenCol);	            
	            aSearchResultsTableModel.setValueAt("0",                                                      aSelectedRow,itsLipidNoHiddenCol);	            
            }
            else
            {
            	aSearchResultsTableModel.setValueAt(Integer.valueOf(3),aSelectedRow,itsCellColorValueHiddenCol);
            	
            	// A blank double bond count on a matched row rewrites the cell's double bond part
            	// to 0. For example, "36:2" becomes "36:0".
            	if(itsNumberOfDoubleBonds.getText().trim().equals(""))
            	{
            		aCarbonDoubleBondString =(String)aSearchResultsTableModel.getValueAt(aSelectedRow,itsCarbonBondDoubleBondCountCol);				            		
            		
                	int aColonIndex=aCarbonDoubleBondString.indexOf(":");
                	
                	if(aColonIndex>-1)
                	{
                		aSearchResultsTableModel.setValueAt(aCarbonDoubleBondString.substring(0,aColonIndex+1)+0,aSelectedRow,itsCarbonBondDoubleBondCountCol);
                	}
                	else 
                	{
                		aSearchResultsTableModel.setValueAt(MenuBundle.getValue("COLON_LBL")+0,aSelectedRow,itsCarbonBondDoubleBondCountCol);
                	}
				}				
            }
            
            // now update this back into the database
	        if(isMatchedRow)
	        {
	            // Matched rows send only the double bond count to the database.
	            Vector aDataVector = new Vector();

	            if(itsNumberOfDoubleBonds.getText().trim().equals(""))
	            {   
	            	// for matched rows we just update the double bond count field alone
		            aCarbonDoubleBondString =(String)aSearchResultsTableModel.getValueAt(aSelectedRow,itsCarbonBondDoubleBondCountCol);
		            
		            // When the field is blank this re-reads the cell that was just rewritten
		            // above, so the value sent is normally the 0 written there.
		            String aDoubleBondValueString = aCarbonDoubleBondString.substring(aCarbonDoubleBondString.indexOf(":")+1,aCarbonDoubleBondString.length());
					
					if(aCarbonDoubleBondString.indexOf(":")!=-1 && aDoubleBondValueString.length()>0) 
					{  
						// in case there is any  value for double bond count
						aDataVector.add(Integer.valueOf(Integer.parseInt(aDoubleBondValueString)));
						//update purpose it is used
						itsInternalStandardData.setNumberOfDoubleBond(Integer.parseInt(aDoubleBondValueString));						
					}
					else
	            	{
						aDataVector.add(Integer.valueOf(0)); 
					}
	            }
	            else
	            {
		            aDataVector.add(itsNumberOfDoubleBonds.getText().trim());
		            itsInternalStandardData.setNumberOfDoubleBond(Integer.parseInt(itsNumberOfDoubleBonds.getText()));	
	            }
	            itsLipidQuantitationModule.updateLipidQuantitationSrchResultMatchedRowAfterMarkInternalStandard(aProfileNo, aSNo, aDataVector);
	            itsInternalStandardData.setLipidClass(itsLipidClassStringField.getText());
	        }
	        else
	        {
	            // Entries are positional: theoretical m/z, delta mass, formula, class, element
	            // mass, adduct, charge state 1, category, carbon count and double bond count.
	            // Reordering changes what each position holds.
	            Vector aDataVector = new Vector();
	            aDataVector.add(new Double(aNewTheoreticalMByZ));
	            aDataVector.add(new Double(aNewDeltaMass));
	            aDataVector.add(aChemicalFormulaFromDlg.trim());
	            aDataVector.add(itsLipidClassComboBox.getSelectedItem().toString());
	            aDataVector.add(Double.valueOf(itsElementMass));
	            aDataVector.add(itsAdductTextField.getText().toString());
	            aDataVector.add(Integer.valueOf(1));
	            aDataVector.add(itsLipidCategoryComboBox.getSelectedItem().toString());
	            aDataVector.add(Integer.valueOf(itsCarbonCount));
	            aDataVector.add(itsNumberOfDoubleBonds.getText().trim());

	            itsLipidQuantitationModule.updateLipidQuantitationSearchResultsAfterMarkInternalStandard(aProfileNo, aSNo, aDataVector);

	            itsInternalStandardData.setTheoreticalMz(aNewTheoreticalMByZ);
	            itsInternalStandardData.setDeltaMass(aNewDeltaMass);
	            // itsNumberOfDoubleBonds was set to "0" earlier if blank, so this parse does not
	            // see an empty string.
	            itsInternalStandardData.setNumberOfDoubleBond(Integer.parseInt(itsNumberOfDoubleBonds.getText()));
	            itsInternalStandardData.setLipidClass(itsLipidClassComboBox.getSelectedItem().toString());
	        }

	        itsInternalStandardData.setName(itsInternalStandardNameStringField.getText().trim());
	        itsInternalStandardData.setChemicalFormula(aChemicalFormulaFromDlg.trim());
	        itsInternalStandardData.setElementMass(itsElementMass);
	        itsInternalStandardData.setCarbonCount(itsCarbonCount);
	        itsInternalStandardData.setMz(aExperimentalMByZ);
	        
			if(itsAmountFloatField.getText().trim().length()>0)
			{
				itsInternalStandardData.setAmount(Double.parseDouble(itsAmountFloatField.getText().trim()));
			}			
			
	        // The selected lipid number is reset to 0 only when a new formula was assigned to an
	        // unmatched row.
	        if(!aChemicalFormulaFromDlg.trim().equals("") && !isMatchedRow)
	        {
	            TopFrame.ACTIVE_FRAME.setSelectedLipidNo(0);
	        }
                    
	        // Option 0 is used for both MARK and confirmed UNMARK; SAVE closes with option 3. The
	        // caller tells MARK from UNMARK by the mode it opened the dialog in.
	        itsOption = 0;
	        dispose();
		}
		// Add Button is Pressed
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD")))
		{					
			// The index is read before removal so the next element in the list can be preselected
			// afterwards.
			int aSelectedElementIndex = itsElementsComboBox.getSelectedIndex();
			String anElementStr = itsElementsComboBox.getSelectedItem().toString();
			Map aSupportedElementsNameMassMap = itsLipidParamXMLParser.getSupportedElementsNameMassMap();// map of supported element names and their masses
			
			// The selected element must have a mass entry in the parameter file; a missing entry
			// makes toString throw.
			double anElementMass = Double.parseDouble(aSupportedElementsNameMassMap.get(anElementStr).toString());	    
			int aNoOfAtoms = Integer.parseInt(itsNoOfAtomsComboBox.getSelectedItem().toString());
			// checking if carbon has been selected ,if so numberOfCarbonAtom is set
			if(anElementStr.equals(MenuBundle.getValue("CARBON_MOLECULE_NOTATION")))
			{
				itsCarbonCount = aNoOfAtoms;
			}
			// Mass accumulates across Add presses. For example, C40 at 12.0 plus H80 at 1.007825
			// gives 480.0 + 80.626 = 560.626.
			itsElementMass = itsElementMass + (anElementMass*aNoOfAtoms); // accumulated mass of the molecule
			String aChemicalFormula = itsChemicalFormulaTextField.getText();
	
			// A count of 1 is written without a number, as in "C40H80NO8P".
			if(aNoOfAtoms>1)
			{					
				aChemicalFormula = aChemicalFormula + anElementStr + aNoOfAtoms;
			}
			else
			{
				aChemicalFormula = aChemicalFormula + anElementStr;
			}

			// Removing the added element stops it from being added twice to the same formula.
			itsElementsComboBox.removeItem(anElementStr);
			itsChemicalFormulaTextField.setText(aChemicalFormula);
							
			if(itsElementsComboBox.getItemCount() == 0)
			{
				itsElementsComboBox.setEnabled(false);
				itsNoOfAtomsComboBox.setEnabled(false);
				itsAddButton.setEnabled(false);
			}
			else
			{
				// When the removed element was the last in the list, the old index now equals the
				// item count and would be out of range, so no index is set.
				if(aSelectedElementIndex != itsElementsComboBox.getItemCount())
				{
					itsElementsComboBox.setSelectedIndex(aSelectedElementIndex);
				}
			}
			itsNoOfAtomsComboBox.setSelectedIndex(0);				
		}
		else if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SAVE")))
		{
			//checking amount is presented for saving IS data
			if(itsAmountFloatField.getText().trim().equals(MenuBundle.getValue("")))
			{
				JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_AMOUNT"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsAmountFloatField.setText("");
				itsAmountFloatField.grabFocus();
				return;
			}
			else
			{
				if(!itsAmountFloatField.validateText())
				{
					itsAmountFloatField.setText("");
					itsAmountFloatField.grabFocus();
					return;
				}
			}
			itsOption=3;
			dispose();
		}
		// HELP and UNMARK are checked with separate if statements after the chain above, so they
		// are evaluated on every action.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{					
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex, FileBundle.getValue("LIPID_QUANTITATION_PIS_NLS_LEVEL_INTERNAL_STANDARD_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();			
		}
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("UNMARK")))
		{
			// Unmarking asks for confirmation; answering No leaves the dialog open.
			int optionL = (JOptionPane.showConfirmDialog(itsTopFrame,MSGBundle.getValue("UNMARK_INTERNAL_STANDARD_MSG"),PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION));
			if(optionL==JOptionPane.YES_OPTION)
			{
				itsOption=0;
				dispose();		
			}				
		}
	}
	
	/**
   * This method returns the new chemical formula to set depending 
   * on the adduct, e.g. [M+H], by placing the formula at the
   * position of M and appending the charge state
   * @param theChemicalFormulaFromDlg String whose chemical 
   *        formula has to be set
   * @param theMolecularFormulaFromTable String which is the chemical formula for
   *        which there is a match 
   * @return String which represents the corrected chemical formula
   */

  private String getNewChemicalFormulaToBeSet(String theChemicalFormulaFromDlg, String theMolecularFormulaFromTable,int theChargeState,int theProfileNo)
  {
      // Replaces the adduct's M marker with the built formula and appends the charge and polarity
      // as HTML superscript. For example, adduct "[M+H]" with formula "C40H80NO8P", charge 1 and
      // positive polarity gives "<html>[C40H80NO8P+H] <sup>1+</sup></html>".
      String aFinalChemicalFormula="";
      String aAdduct = itsAdductTextField.getText().toString();
      String aModestr="+";
      
      // Polarity sets the sign after the charge: "-" for negative mode, "+" otherwise.
      if(itsLipidSearchParams.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) //checking if mode is in negative.
      {
      	aModestr="-";
      }
      
      if(aAdduct.length()>0)
      {
          int aMIndex = aAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
          
          if(aMIndex!=-1)
          {
              StringBuffer aSBAdduct    = new StringBuffer(aAdduct);              
              // Only the first occurrence of the marker is replaced, and exactly one character is
              // dropped at that position.
              String aNewComposition = aSBAdduct.substring(0,aMIndex)+theChemicalFormulaFromDlg+aSBAdduct.substring(aMIndex+1,aSBAdduct.length());
              aFinalChemicalFormula= "<html>"+aNewComposition+" <sup>"+theChargeState+aModestr+"</sup></html>";
          }
          else
          {
              // Without an M marker, or with no adduct, the plain formula is returned with no
              // charge annotation.
              aFinalChemicalFormula= theChemicalFormulaFromDlg;
          }
      }
      else
      {
          aFinalChemicalFormula= theChemicalFormulaFromDlg;
      }
      return aFinalChemicalFormula;
  }	

/**
 * This method return the theoretical m/z value
 * based on the chargestate
 */

	public double getCalculatedTheoreticalMByZ(int theChargeState)
	{
		// Computes the theoretical m/z from the accumulated element mass, the ion mass of the
		// adduct and the charge state.
		Map aIONMassMap = itsLipidParamXMLParser.getIonMassMap();
		String aAdductName= itsAdductTextField.getText().toString();
		
		if(aAdductName.contains("["))
		{
			// Brackets are removed because the ion mass map is keyed by the adduct name without
			// them. A name with no entry in the map makes toString throw.
			aAdductName = aAdductName.replace("[", "");
		}
		if(aAdductName.contains("]"))
		{
			aAdductName = aAdductName.replace("]", "");
		}
		double aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());
		double aMByZ = itsElementMass+aAdductMass;
		// aM picks the sign of the extra adduct term for multiply charged ions. A non-negative
		// adduct mass uses (-1)^2 = +1, and a negative one uses (-1)^1 = -1, so the extra term is
		// always added as a positive amount.
		double aM=2;
    
		if(aAdductMass<0)
		{
			aM=1;
		}
		
		// For example, with element mass 700.5 and adduct mass 1.0073: charge 1 gives 701.5073,
		// and charge 2 gives (700.5 + 1.0073 + 1.0073) / 2 = 351.2573. Charge must be non-zero.
		double aTheoreticalMByZ = (aMByZ+(aAdductMass)*(theChargeState-1)*Math.pow(-1,aM))/theChargeState;
    
		return aTheoreticalMByZ;
	}
	
  /*
   * It is used in the modify process 
   * of record in internal standard table
   * 
   */
	public InternalStandardData getInternalStandardData()
	{
		return itsInternalStandardData;	
	}
	
	/**
	 * It is used for getting the amount in the textbox
	 * @return amount
	 */
	public double getAmountOfIS()
	{
		// Throws NumberFormatException if the amount field is empty or not a number.
		return Double.parseDouble(itsAmountFloatField.getText().trim());
	}
}
