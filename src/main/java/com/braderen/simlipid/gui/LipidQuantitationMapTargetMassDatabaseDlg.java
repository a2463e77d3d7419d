package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.data.LipidQuantitationMapTargetMassParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import javax.swing.JButton;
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
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is used to show the panel for Map Target Mass to Database search
 * parameter
 */
public class LipidQuantitationMapTargetMassDatabaseDlg extends PAbstractDlg
{
    // ---------------------------- Private Variables ------------------

    // Array of categories
    private Object[] itsCategoryObjArray;

    // Array of classes
    private Object[] itsClassObjArray;

    // Array of sub classes
    private Object[] itsSubClassObjArray;
    
    // Positive mode category check box list
    private JCheckBoxList posIonModeCategoryCheckBoxList;
    
    // Positive mode class check box list
    private JCheckBoxList posIonModeClassCheckBoxList;
    
    // Positive mode sub class check box list
    private JCheckBoxList posIonModeSubClassCheckBoxList;

    // Negative mode category check box list
    private JCheckBoxList negIonModeCategoryCheckBoxList;
    
    // Negative mode class check box list
    private JCheckBoxList negIonModeClassCheckBoxList;
    
    // Negative mode sub class check box list
    private JCheckBoxList negIonModeSubClassCheckBoxList;

    // Error Tolerance filed label
    private JLabel itsErrorToleranceLabel;

    // Type label
    private JLabel itsTypeLabel;

    // Object of DA RadioButton
    private JRadioButton itsDARadioButton;

    // Object of PPM RadioButton
    private JRadioButton itsPPMRadioButton;
    
    // Object of MDA RadioButton
    private JRadioButton itsMDARadioButton;

    // To store category class subclass information
    private Map itsCategoryClassSubClassMap;

    // To store category vise class index in list
    private Map itsCategoryClassIndexMap;

    // To store selected Category, Class as key and list of subclass as Values
    private Map posIonModeSelectedCategoryClassSubClassMap;
    
    // To store class vise sub class index in list
    private Map itsClassSubClassIndexMap;

    // To store selected Category, Class as key and list of subclass as Values
    private Map negIonModeSelectedCategoryClassSubClassMap;
    
    // Object of FA check box
    private JCheckBox itsFAChkBx;
    
    // Object of HG check box
    private JCheckBox itsHGCheckBx;
    
    // Object of Others CheckBox
    private JCheckBox itsOthersCheckBox;
    
    // Object of select unselect all category check box
    private JCheckBox posIonModeSelectUnSelectCategoryCheckBox;

    // Object of select unselect all class check box
    private JCheckBox posIonModeSelectUnSelectClassCheckBox;
    
    // Object of select unselect all sub class check box
    private JCheckBox posIonModeSelectUnSelectSubClassCheckBox;
    
    // Object of select unselect all category check box
    private JCheckBox negIonModeSelectUnSelectCategoryCheckBox;

    // Object of select unselect all class check box
    private JCheckBox negIonModeSelectUnSelectClassCheckBox;
    
    // Object of select unselect all sub class check box
    private JCheckBox negIonModeSelectUnSelectSubClassCheckBox;
    
    // Error Tolerance filed
    private DoubleField itsErrorToleranceTextField;

    // Total number of classes
    private int itsTotalNoOfClasses;
	    
    // Total number of sub classes
    private int itsTotalNoOfSubClasses;
	    
    // Object of JScrollPane - to contain category check box list
    private JScrollPane positiveIonModeCategoryCheckBoxListScrollPane;

    // Object of JScrollPane - to contain class check box list
    private JScrollPane positiveIonModeClassCheckBoxListScrollPane;

    // Object of JScrollPane - to contain sub class check box list
    private JScrollPane positiveIonModeSubClassCheckBoxListScrollPane;
    
    // Object of JScrollPane - to contain category check box list
    private JScrollPane negativeIonModeCategoryCheckBoxListScrollPane;

    // Object of JScrollPane - to contain class check box list
    private JScrollPane negativeIonModeClassCheckBoxListScrollPane;

    // Object of JScrollPane - to contain sub class check box list
    private JScrollPane negativeIonModeSubClassCheckBoxListScrollPane;
    
    // Constant - width of text field
    private final int TXT_BOX_WIDTH = 80;
    
    // Constant - height of text field
    private final int TXT_BOX_HEIGHT = 20;
    
    // Object of the parameters class is used to get and set the values
    private LipidQuantitationMapTargetMassParameters itsLipidQuantitationMapTargetMassParameters;
    
    // Tabbed pane to show the positive and negative category, class sub-class checkboxes
    private JTabbedPane tabbedPane;
    
    // True once the initial parameters have been set
    private boolean isParamSet;
    
    // Whether the application runs as SLEE client
    private boolean isSLEEClient;
    
    // Button to select the databases
    private JButton dBSelectButton;
    
    // Select database name dialog
    private SelectDataBaseDlg dbNameSelectDlg = null;

    // --------------------------- Constructor ---------------------------

    /**
     * Instantiates the LipidQuantitationMapTargetMassDatabaseDlg object
     */
    public LipidQuantitationMapTargetMassDatabaseDlg(TopFrame theFrame, LipidQuantitationMapTargetMassParameters lipidQuantitationMapTargetMassParameters)
    {
        super(theFrame, MenuBundle.getValue("OBSERVED_MAP_TARGET_MASS_VS_DATABASE_TARGET_MASS"));
        
        itsLipidQuantitationMapTargetMassParameters = lipidQuantitationMapTargetMassParameters;
        
        // Object of JTabbedPane to show positive and negative category, class, sub-class checkboxes
        tabbedPane = new JTabbedPane();
        
        // To set parameters in checkboxes
        isParamSet = false;
        
        // Read before initializeComponents, which creates the database button only for a SLEE
        // client. createButtonPanel and setValues test the same flag before touching the button or
        // its dialog.
        isSLEEClient = Utility.isSLEEClient();

        // Initialise components
        initializeComponents();
        
        // set the parameters
        setParameters();
        
        // Set only after setParameters has run. While it is false, checking a category or class
        // only enables its children, so the saved selection is restored exactly. From here on, a
        // user's check on a category checks all its classes, and a check on a class checks all its
        // subclasses.
        isParamSet = true;
    }

    // ----------------------------- Methods ------------------------------

    /**
     * To initialise members
     */
    public void initializeComponents()
    {
        // The category, class and subclass data must be loaded before either mode's lists are
        // built. Both builders read the map and the class and subclass totals.
        super.initializeComponents();

        // To store category class subclass informati
        getCategoryClassInformation();
        
        // To initialise position mode category-class-sub class checkboxes
        initPositiveModeCategoryClassSubClassCheckBoxList();
        
        // To initialise negative mode category-class-sub class checkboxes
        initNegativeModeCategoryClassSubClassCheckBoxList();
        
        // Object of select unselect all checkbox
        posIonModeSelectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":");
        // Each select-all box gets its own listener instance, so each one tracks its own last
        // selection state.
        posIonModeSelectUnSelectCategoryCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());

        // Object of select unselect all checkbox
        posIonModeSelectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim() + ":");
        posIonModeSelectUnSelectClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());
        
        // Object of select unselect all checkbox
        posIonModeSelectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
        posIonModeSelectUnSelectSubClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());
        
        // Object of select unselect all checkbox
        negIonModeSelectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":");
        negIonModeSelectUnSelectCategoryCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());

        // Object of select unselect all checkbox
        negIonModeSelectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim() + ":");
        negIonModeSelectUnSelectClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());
        
        // Object of select unselect all checkbox
        negIonModeSelectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
        negIonModeSelectUnSelectSubClassCheckBox.addChangeListener(new SelectAllCheckBoxActionListener());
        
        try
        {                       
            // The field is built for the saved unit, taking that unit's default, minimum, maximum
            // and default again. A unit that is neither DA nor MDA is treated as PPM, here as in
            // setParameters and setValues.
            if  (itsLipidQuantitationMapTargetMassParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
            {
                itsErrorToleranceTextField = new DoubleField(
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_DA(), 
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA(),
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA(), 
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_DA(), 7);                                      
            }
            else if  (itsLipidQuantitationMapTargetMassParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
            {
                itsErrorToleranceTextField = new DoubleField(
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_MDA(), 
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_MDA(),
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_MDA(), 
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_MDA(), 7);                                      
            }
            else // PPM
            {
                itsErrorToleranceTextField = new DoubleField(
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_PPM(), 
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_PPM(),
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_PPM(), 
                        itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_PPM(), 7);                            
            }
            
        }
        catch(Exception theException)
        {
            // A failure while building the field is only printed.
            theException.printStackTrace();
        }
        
        itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
        
        // Label for Error Tolerance Text Field
        itsErrorToleranceLabel = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN").trim() + ":");
        // Alt+E moves focus to the tolerance field, because the label is set as the label for that
        // field.
        itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_E);
        itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
        
        // Type label
        itsTypeLabel = new JLabel(MenuBundle.getValue("TYPE").trim() + ":");
        
        // Object of FA check box
        itsFAChkBx = new JCheckBox(MenuBundle.getValue("FA"));
        
        // Object of HG check box
        itsHGCheckBx = new JCheckBox(MenuBundle.getValue("HG"));
        
        // Object of others check box
        itsOthersCheckBox = new JCheckBox(MenuBundle.getValue("OTHERS"));
        
        // FA checkbox button mnemonic setting
        itsFAChkBx.setMnemonic(KeyEvent.VK_F);
        
        // HG checkbox button mnemonic setting
        itsHGCheckBx.setMnemonic(KeyEvent.VK_H);
        
        // Others checkbox button mnemonic setting
        itsOthersCheckBox.setMnemonic(KeyEvent.VK_O);
        
        // Object of DA RadioButton
        itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
        
        // DA RadioButton mnemonic setting
        itsDARadioButton.setMnemonic(KeyEvent.VK_D);
        
        // The three radio buttons each get their own instance of the same listener class. That
        // listener tells the unit apart by the button's text.
        itsDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
                  
        // Object of PPM RadioButton
        itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
        
        // PPM RadioButton mnemonic settings
        itsPPMRadioButton.setMnemonic(KeyEvent.VK_M);
        
        itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());
        
        // Object of MDA RadioButton
        itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
        
        // MDA RadioButton mnemonic settings
        itsMDARadioButton.setMnemonic(KeyEvent.VK_A);
        
        itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

        // One group makes the three units mutually exclusive. setParameters selects the saved
        // unit.
        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(itsDARadioButton);
        aButtonGroup.add(itsMDARadioButton);
        aButtonGroup.add(itsPPMRadioButton);
        
        // The database button exists only for a SLEE client, and every later use of it checks
        // isSLEEClient first.
        if (isSLEEClient)
        {
            // Button for database
            dBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
            dBSelectButton.setActionCommand(MenuBundle.getValue("DATABASE_BUTTON"));
            dBSelectButton.addActionListener(itsBtnListener);
        }
    }
    
    /*** 
     * 
     * This method is used to initialize the positive mode category, class
     * and sub-class checkbox lists
     *  
     */
    private void initPositiveModeCategoryClassSubClassCheckBoxList()
    {
        // To temporarily store category name
        Object[] categoryNameArrayL = null;
        
        // Variable used to set value in array
        int indexL = 0;
        
        // Variable used to set sub class
        int subClassIndexL = 0;
        
        // To get the category name object array        
        categoryNameArrayL = itsCategoryClassSubClassMap.keySet().toArray();

        // category object array
        itsCategoryObjArray = new Object[itsCategoryClassSubClassMap.size()];   
        
        // To store GP category name
        String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
        
        // To store SP category name
        String spCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
        
        // To store GL category name
        String glCategoryNameL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
        
        // To store category name
        String categoryNameL = "";
        
        // To store category checkbox
        JCheckBox categoryCheckBoxL = null;
        
        // Loop to generate and traverse category objects
        for(int i = 0; i < itsCategoryObjArray.length; i++)
        {
            // Categories keep the key order of the parsed map. Their position in the list is later
            // used as the i-th map key, so this order must not change.
            categoryNameL = (String) categoryNameArrayL[i];
            categoryCheckBoxL = new JCheckBox(categoryNameL);
            // Later code matches getName against the map keys and the keys of
            // itsCategoryClassIndexMap, so the name must stay equal to the category key.
            categoryCheckBoxL.setName(categoryNameL);

            // Disable the category except GP, SP, GL
            if(!(categoryNameL.equals(gpCategoryNameL)) && 
                    !(categoryNameL.equals(spCategoryNameL)) &&
                    !(categoryNameL.equals(glCategoryNameL)))
            {
                // Only the categories named by the glycerophospholipid, sphingolipid and
                // glycerolipid bundle keys can be used. Every other category is shown disabled and
                // unchecked, and gets no listener, so it can never be chosen.
                categoryCheckBoxL.setSelected(false);
                categoryCheckBoxL.setEnabled(false);
            }
            else
            {
                // Only usable categories get the listener that enables and disables their classes.
                categoryCheckBoxL.addChangeListener(new PosIonModeCategoryCheckBoxActionListener());                
            }

            itsCategoryObjArray[i] = categoryCheckBoxL;
        }

       posIonModeCategoryCheckBoxList = new JCheckBoxList();

        positiveIonModeCategoryCheckBoxListScrollPane = new JScrollPane(posIonModeCategoryCheckBoxList);
        positiveIonModeCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
        
        // The list shows the checkbox objects themselves. The renderer paints them and the
        // listeners read their state.
        posIonModeCategoryCheckBoxList.setListData(itsCategoryObjArray);
        posIonModeCategoryCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
        posIonModeCategoryCheckBoxList.setEnabled(true);  

        // array of object used to initialize class checkbox
        itsClassObjArray = new Object[itsTotalNoOfClasses];
        
        // array of object used to initialize sub-class checkbox
        itsSubClassObjArray = new Object[itsTotalNoOfSubClasses];
        
        // to store class and each sub class list
        Map classSubClassNameMapL = null;
        
        // Variabl eto store class name
        String classNameL = ""; 
        
        // variable to store if category is not GP, SP, GL
        boolean isClassSubClassDisableL = false;
        
        // Loop to traverse all category object map and initialize class array
        for(int i = 0; i < itsCategoryClassSubClassMap.size(); i++)
        {
            // Classes and subclasses are laid out flat, category by category and class by class.
            // indexL and subClassIndexL run across all categories, so item k of the class list is
            // the k-th class overall. For example, category A with classes a1 and a2 followed by B
            // with b1 gives class indices 0, 1 and 2. The parser's ranges must then read A→[0,1]
            // and B→[2,2].
            categoryNameL = (String) categoryNameArrayL[i];
            
            if(!(categoryNameL.equals(gpCategoryNameL)) &&
                    !(categoryNameL.equals(spCategoryNameL)) &&
                    !(categoryNameL.equals(glCategoryNameL)))
            {
                isClassSubClassDisableL = true;
            }
            else
            {
                isClassSubClassDisableL = false;
            }
            
            // itsTotalNoOfClasses and itsTotalNoOfSubClasses must equal the counts in this map. A
            // smaller total overflows the arrays, and a larger one leaves null entries that later
            // casts and loops reach.
            classSubClassNameMapL = (Map)itsCategoryClassSubClassMap.get(categoryNameL);

            // Class order is the key order of each category's inner map. The ranges in
            // itsCategoryClassIndexMap assume this same order.
            List classNameListL = new ArrayList(classSubClassNameMapL.keySet());
            
            // Loop to initialize class array
            for(int j = 0; j < classNameListL.size(); j++)
            {
                classNameL = (String) classNameListL.get(j);                
                JCheckBox classCheckBoxL = new JCheckBox(classNameL);
                classCheckBoxL.setName(classNameL);

                // Classes of usable categories start enabled and get the subclass listener.
                // setParameters then disables all of them and enables only those of checked
                // categories.
                if(!isClassSubClassDisableL)
                {                    
                    classCheckBoxL.addChangeListener(new PosIonModeClassCheckBoxActionListener());    
                }
                else
                {
                    classCheckBoxL.setEnabled(false);
                    classCheckBoxL.setSelected(false);
                }

                itsClassObjArray[indexL++] = classCheckBoxL;
                
                List subClassNameListL = (List) classSubClassNameMapL.get(classNameL);
                
                // Loop to initialize sub class array
                for(int k = 0; k < subClassNameListL.size(); k++)
                {
                    JCheckBox subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
                    subClassCheckBoxL.setName((String)subClassNameListL.get(k));
                    
                    // Subclasses have no listener; only their checked state is read, in actions.
                    if(isClassSubClassDisableL)
                    {
                        subClassCheckBoxL.setEnabled(false);
                        subClassCheckBoxL.setSelected(false);
                    }
                    
                    // Subclass indices run across all classes of all categories.
                    // itsClassSubClassIndexMap, keyed by the flat class index, must follow this
                    // same order.
                    itsSubClassObjArray[subClassIndexL++] = subClassCheckBoxL;
                }
            }
        }

        posIonModeClassCheckBoxList = new JCheckBoxList();
        
        positiveIonModeClassCheckBoxListScrollPane = new JScrollPane(posIonModeClassCheckBoxList);
        positiveIonModeClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
        
        posIonModeClassCheckBoxList.setListData(itsClassObjArray);
        posIonModeClassCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
        posIonModeClassCheckBoxList.setEnabled(false); 
        
        posIonModeSubClassCheckBoxList = new JCheckBoxList();
       
        positiveIonModeSubClassCheckBoxListScrollPane = new JScrollPane(posIonModeSubClassCheckBoxList);        
        
        positiveIonModeSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
        
        posIonModeSubClassCheckBoxList.setListData(itsSubClassObjArray);
        posIonModeSubClassCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
        positiveIonModeSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
    }
    
    /*** 
     * 
     * This method is used to initialize the negative mode category, class
     * and sub-class checkbox lists
     *  
     */
    private void initNegativeModeCategoryClassSubClassCheckBoxList()
    {
        // To temporarily store category name
        Object[] categoryNameArrayL = null;
        
        // Variable used to set value in array
        int indexL = 0;
        
        // Variable used to set sub class
        int subClassIndexL = 0;
        
        // To get the category name object array        
        categoryNameArrayL = itsCategoryClassSubClassMap.keySet().toArray();

        // category object array
        itsCategoryObjArray = new Object[itsCategoryClassSubClassMap.size()];   
        
        // To store GP category name
        String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
        
        // To store SP category name
        String spCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
        
        // To store GL category name
        String glCategoryNameL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
        
        // To store category name
        String categoryNameL = "";
        
        // To store category checkbox
        JCheckBox categoryCheckBoxL = null;
        
        // Loop to generate and traverse category objects
        for(int i = 0; i < itsCategoryObjArray.length; i++)
        {
            // The negative mode is built the same way but with new checkbox objects, so the two
            // modes are checked independently. This overwrites the three object-array fields,
            // while the positive lists keep the checkboxes they were given. Both sets have the
            // same lengths, which setParameters relies on when it loops over the positive lists.
            categoryNameL = (String) categoryNameArrayL[i];
            categoryCheckBoxL = new JCheckBox(categoryNameL);
            categoryCheckBoxL.setName(categoryNameL);

            // Disable the category except GP, SP, GL
            if(!(categoryNameL.equals(gpCategoryNameL)) && 
                    !(categoryNameL.equals(spCategoryNameL)) &&
                    !(categoryNameL.equals(glCategoryNameL)))
            {
                categoryCheckBoxL.setSelected(false);
                categoryCheckBoxL.setEnabled(false);
            }
            else
            {
                // Negative categories get the negative-mode listener, which acts on the negative
                // class list only.
                categoryCheckBoxL.addChangeListener(new NegIonModeCategoryCheckBoxActionListener());                
            }

            itsCategoryObjArray[i] = categoryCheckBoxL;
        }

       negIonModeCategoryCheckBoxList = new JCheckBoxList();

        negativeIonModeCategoryCheckBoxListScrollPane = new JScrollPane(negIonModeCategoryCheckBoxList);
        negativeIonModeCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
        
        negIonModeCategoryCheckBoxList.setListData(itsCategoryObjArray);
        negIonModeCategoryCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
        negIonModeCategoryCheckBoxList.setEnabled(true);  

        // array of object used to initialize class checkbox
        itsClassObjArray = new Object[itsTotalNoOfClasses];
        
        // array of object used to initialize sub-class checkbox
        itsSubClassObjArray = new Object[itsTotalNoOfSubClasses];
        
        // to store class and each sub class list
        Map classSubClassNameMapL = null;
        
        // Variabl eto store class name
        String classNameL = ""; 
        
        // variable to store if category is not GP, SP, GL
        boolean isClassSubClassDisableL = false;
        
        // Loop to traverse all category object map and initialize class array
        for(int i = 0; i < itsCategoryClassSubClassMap.size(); i++)
        {
            categoryNameL = (String) categoryNameArrayL[i];
            
            if(!(categoryNameL.equals(gpCategoryNameL)) &&
                    !(categoryNameL.equals(spCategoryNameL)) &&
                    !(categoryNameL.equals(glCategoryNameL)))
            {
                isClassSubClassDisableL = true;
            }
            else
            {
                isClassSubClassDisableL = false;
            }
            
            classSubClassNameMapL = (Map)itsCategoryClassSubClassMap.get(categoryNameL);

            List classNameListL = new ArrayList(classSubClassNameMapL.keySet());
            
            // Loop to initialize class array
            for(int j = 0; j < classNameListL.size(); j++)
            {
                classNameL = (String) classNameListL.get(j);                
                JCheckBox classCheckBoxL = new JCheckBox(classNameL);
                classCheckBoxL.setName(classNameL);

                if(!isClassSubClassDisableL)
                {                    
                    // Negative classes get the negative-mode listener, which acts on the negative
                    // subclass list only.
                    classCheckBoxL.addChangeListener(new NegIonModeClassCheckBoxActionListener());    
                }
                else
                {
                    classCheckBoxL.setEnabled(false);
                    classCheckBoxL.setSelected(false);
                }

                itsClassObjArray[indexL++] = classCheckBoxL;
                
                List subClassNameListL = (List) classSubClassNameMapL.get(classNameL);
                
                // Loop to initialize sub class array
                for(int k = 0; k < subClassNameListL.size(); k++)
                {
                    JCheckBox subClassCheckBoxL = new JCheckBox((String)subClassNameListL.get(k));
                    subClassCheckBoxL.setName((String)subClassNameListL.get(k));
                    
                    if(isClassSubClassDisableL)
                    {
                        subClassCheckBoxL.setEnabled(false);
                        subClassCheckBoxL.setSelected(false);
                    }
                    
                    itsSubClassObjArray[subClassIndexL++] = subClassCheckBoxL;
                }
            }
        }

        negIonModeClassCheckBoxList = new JCheckBoxList();
        
        negativeIonModeClassCheckBoxListScrollPane = new JScrollPane(negIonModeClassCheckBoxList);
        negativeIonModeClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
        
        negIonModeClassCheckBoxList.setListData(itsClassObjArray);
        negIonModeClassCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
        negIonModeClassCheckBoxList.setEnabled(false); 
        
        negIonModeSubClassCheckBoxList = new JCheckBoxList();
       
        negativeIonModeSubClassCheckBoxListScrollPane = new JScrollPane(negIonModeSubClassCheckBoxList);        
        
        negativeIonModeSubClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 148));
        
        negIonModeSubClassCheckBoxList.setListData(itsSubClassObjArray);
        negIonModeSubClassCheckBoxList.setCellRenderer(new CategoryAndClassCheckBoxListRenderer());
    }
    /**
     * To set the values in screen from LipidQuantitationMapTargetMassParameters
     */
    private void setParameters()
    {
        try
        {
            // The saved unit's radio button is selected, and that unit's range is set before the
            // value, so the saved tolerance is checked against the right limits.
            if (itsLipidQuantitationMapTargetMassParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
            {
                itsDARadioButton.setSelected(true);                 

                itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA());
                itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA());
            }
            else if (itsLipidQuantitationMapTargetMassParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
            {
                itsMDARadioButton.setSelected(true);                 

                itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_MDA());
                itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_MDA());
            }
            else  // PPM
            {
                itsPPMRadioButton.setSelected(true);
                
                itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_PPM());
                itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_PPM());
            }
            
            itsErrorToleranceTextField.setValue(itsLipidQuantitationMapTargetMassParameters.getErrorTolerance());
            
            // The type boxes come straight from the saved flags. actions refuses OK if none of
            // them is checked.
            itsFAChkBx.setSelected(itsLipidQuantitationMapTargetMassParameters.isFAChecked());
            itsOthersCheckBox.setSelected(itsLipidQuantitationMapTargetMassParameters.isOthersChecked());
            itsHGCheckBx.setSelected(itsLipidQuantitationMapTargetMassParameters.isHGChecked());
            
            // To get the positive mode selected category, class and subclass information
            Map<String, Map> posIonModeCategoryClassSubClassMapL
                    = itsLipidQuantitationMapTargetMassParameters.getPosIonModeCategoryClassSubClassMap();
            
            // To get the negative mode selected category, class and subclass information
            Map<String, Map> negIonModeCategoryClassSubClassMapL
                    = itsLipidQuantitationMapTargetMassParameters.getNegIonModeCategoryClassSubClassMap();
            
            // To store GP category name
            String gpCategoryNameL = MenuBundle.getValue("GLYCEROPHOSPHOLIPIDS_CATEGORY_NAME");
            
            // To store SP category name
            String spCategoryNameL = MenuBundle.getValue("SPHINGOLIPIDS_CATEGORY_NAME");
            
            // To store GL category name
            String glCategoryNameL = MenuBundle.getValue("GLYCEROLIPIDS_CATEGORY_NAME");
            
            // To store category name
            String categoryNameL = "";
            
            // To store sub class name 
            String subClassNameL = "";
            
            // To store class range
            List classNameIndexListL = null;

            // To store subclass range
            List subClassIndexListL = null;
            
            // To store class name list
            List classNameListL = null;
            
            // To store sub-class name list
            List subClassListL = null;
            
            // To store selected category name
            Object[] selectedCategoryNameL = posIonModeCategoryClassSubClassMapL.keySet().toArray();
            
            // To store category item
            JCheckBox categoryCheckBoxL = null;

            // To store class item
            JCheckBox classCheckBoxL = null;
            
            // To store sub-class item
            JCheckBox subClassCheckBoxL = null;
            
            // Loop to disable class list
            for(int j = 0; j < itsClassObjArray.length; j++)
            {
                // Every positive class and subclass starts disabled. Only the classes of saved
                // categories, and the subclasses of saved classes, are enabled again by the steps
                // below.
                classCheckBoxL = (JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(j);
                classCheckBoxL.setEnabled(false);
            }
            
            // Loop to disable sub-class list
            for(int j = 0; j < itsSubClassObjArray.length; j++)
            {
                subClassCheckBoxL = (JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(j);
                subClassCheckBoxL.setEnabled(false);
            }
            
            // Loop to traverse selected categories
            for(int i = 0; i < posIonModeCategoryClassSubClassMapL.size(); i++)
            {
                // Each saved category must be a key of itsCategoryClassIndexMap. Otherwise the
                // range lookup gives null, the exception is caught at the end, and nothing after
                // it is restored, including the whole negative mode.
                Map classSubClassListMapL
                        = posIonModeCategoryClassSubClassMapL.get(selectedCategoryNameL[i]);
                 
                // To get the class index
                classNameIndexListL = (List)itsCategoryClassIndexMap.get(selectedCategoryNameL[i]);
                
                int startIndexOfClassL = ((Integer) classNameIndexListL.get(0)).intValue();
                int endIndexOfClassL = ((Integer) classNameIndexListL.get(1)).intValue();
                
                classNameListL = new ArrayList(classSubClassListMapL.keySet());
                
                // Loop to select the category
                for(int j = 0; j < itsCategoryObjArray.length; j++)
                {
                    categoryCheckBoxL = (JCheckBox) posIonModeCategoryCheckBoxList.getModel().getElementAt(j);

                    if(categoryCheckBoxL.getName().equals(selectedCategoryNameL[i]))
                    {
                        // Checking the category runs its listener. Because isParamSet is still
                        // false, that listener enables the category's classes without checking any
                        // of them.
                        categoryCheckBoxL.setSelected(true);
                    }
                }
                
                // Loop to select the classes of selected category
                for(int l = 0; l < classSubClassListMapL.size(); l++)
                {

                    // For each saved class l, every class k in the category's range is visited.
                    // The matching class is checked, other saved classes are left for their own
                    // pass, and unsaved ones are unchecked. For example, with range [3,5] and only
                    // the class at 4 saved, box 4 is checked and boxes 3 and 5 are unchecked.
                    for(int k = startIndexOfClassL; k <= endIndexOfClassL; k++)
                    {
                        classCheckBoxL = (JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(k);
                        boolean isClassChecked = false;

                        if(classCheckBoxL.getName().equals(classNameListL.get(l)))
                        {
                            // Checking the class runs the class listener, which enables this
                            // class's subclasses without checking them.
                            classCheckBoxL.setSelected(true);
                            isClassChecked = true;
                        }
                        else if(classNameListL.contains(classCheckBoxL.getName()))
                        {
                            
                        }
                        else
                        {
                            classCheckBoxL.setSelected(false);
                        }
                        
                        // k is the flat class index, which is also the key of its subclass range.
                        subClassIndexListL = (List)itsClassSubClassIndexMap.get(Integer.valueOf(k));
                        int startIndexOfsubClassL = ((Integer) subClassIndexListL.get(0)).intValue();
                        int endIndexOfSubClassL = ((Integer) subClassIndexListL.get(1)).intValue();

                        // To store sub-class list for a class
                        subClassListL = new ArrayList((List)classSubClassListMapL.get(classNameListL.get(l)));
                        
                        if(isClassChecked)
                        {
                            // Loop to select a sub-class for a class
                            for(int m = 0; m < subClassListL.size(); m++)
                            {
                                subClassNameL = (String) subClassListL.get(m);
                                // Subclasses follow the same rule as classes. The saved subclass
                                // is enabled and checked, other saved subclasses are left for
                                // their own pass, and the rest are unchecked.
                                for(int n = startIndexOfsubClassL; n <= endIndexOfSubClassL; n++)
                                {
                                    subClassCheckBoxL = (JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(n);

                                    if(subClassCheckBoxL.getName().equals(subClassNameL))
                                    {
                                        subClassCheckBoxL.setEnabled(true);
                                        subClassCheckBoxL.setSelected(true);
                                    }
                                    else if(subClassListL.contains(subClassCheckBoxL.getName()))
                                    {

                                    }
                                    else
                                    {
                                        subClassCheckBoxL.setSelected(false);
                                    }
                                }
                            }
                        }
                        
                        
                    }
                    
                    
                }
            }
 
            // The working variables are cleared before the negative mode is restored.
            classNameIndexListL = null;
            subClassIndexListL = null;
            classNameListL = null;
            subClassListL = null;
            
            Map classSubClassListMapL = null;
            
            // To store selected category name
            selectedCategoryNameL = negIonModeCategoryClassSubClassMapL.keySet().toArray();
            
            // To store category item
            categoryCheckBoxL = null;

            // To store class item
            classCheckBoxL = null;
            
            // To store sub-class item
            subClassCheckBoxL = null;
            
            // Loop to disable class list
            for(int j = 0; j < itsClassObjArray.length; j++)
            {
                // The negative mode is restored in the same steps, on the negative lists and with
                // the negative listeners.
                classCheckBoxL = (JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(j);
                classCheckBoxL.setEnabled(false);
            }
            
            // Loop to disable sub-class list
            for(int j = 0; j < itsSubClassObjArray.length; j++)
            {
                subClassCheckBoxL = (JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(j);
                subClassCheckBoxL.setEnabled(false);
            }
            
            // Loop to traverse selected categories
            for(int i = 0; i < negIonModeCategoryClassSubClassMapL.size(); i++)
            {
                classSubClassListMapL
                        = negIonModeCategoryClassSubClassMapL.get(selectedCategoryNameL[i]);

                // To get the class index
                classNameIndexListL = (List)itsCategoryClassIndexMap.get(selectedCategoryNameL[i]);
                
                int startIndexOfClassL = ((Integer) classNameIndexListL.get(0)).intValue();
                int endIndexOfClassL = ((Integer) classNameIndexListL.get(1)).intValue();
                
                classNameListL = new ArrayList(classSubClassListMapL.keySet());
                
                // Loop to select the category
                for(int j = 0; j < itsCategoryObjArray.length; j++)
                {
                    categoryCheckBoxL = (JCheckBox) negIonModeCategoryCheckBoxList.getModel().getElementAt(j);

                    if(categoryCheckBoxL.getName().equals(selectedCategoryNameL[i]))
                    {
                        categoryCheckBoxL.setSelected(true);
                    }
                }
                
                // Loop to select the classes of selected category
                for(int l = 0; l < classSubClassListMapL.size(); l++)
                {

                    for(int k = startIndexOfClassL; k <= endIndexOfClassL; k++)
                    {
                        classCheckBoxL = (JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(k);
                        boolean isClassChecked = false;

                        if(classCheckBoxL.getName().equals(classNameListL.get(l)))
                        {
                            classCheckBoxL.setSelected(true);
                            isClassChecked = true;
                        }
                        else if(classNameListL.contains(classCheckBoxL.getName()))
                        {
                            
                        }
                        else
                        {
                            classCheckBoxL.setSelected(false);
                        }
                        
                        subClassIndexListL = (List)itsClassSubClassIndexMap.get(Integer.valueOf(k));
                        int startIndexOfsubClassL = ((Integer) subClassIndexListL.get(0)).intValue();
                        int endIndexOfSubClassL = ((Integer) subClassIndexListL.get(1)).intValue();

                        // To store sub-class list for a class
                        subClassListL = new ArrayList((List)classSubClassListMapL.get(classNameListL.get(l)));
                        
                        if(isClassChecked)
                        {
                            // Loop to select a sub-class for a class
                            for(int m = 0; m < subClassListL.size(); m++)
                            {
                                subClassNameL = (String) subClassListL.get(m);
                                for(int n = startIndexOfsubClassL; n <= endIndexOfSubClassL; n++)
                                {
                                    subClassCheckBoxL = (JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(n);

                                    if(subClassCheckBoxL.getName().equals(subClassNameL))
                                    {
                                        subClassCheckBoxL.setEnabled(true);
                                        subClassCheckBoxL.setSelected(true);
                                    }
                                    else if(subClassListL.contains(subClassCheckBoxL.getName()))
                                    {

                                    }
                                    else
                                    {
                                        subClassCheckBoxL.setSelected(false);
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
            classSubClassListMapL = null;
            
        }
        catch(Exception exception)
        {
            // Any failure is only printed. Boxes not reached yet keep the state they were built
            // with.
            exception.printStackTrace();
        }
    }
    
    /**
     * To show the dialog
     *
     * @return Option - ok, or cancel
     */
    public int showDlg()
    {
        // The layout is built when the dialog is shown, after the constructor has already restored
        // the saved settings. 0 is returned only after an OK that passed every check.
        setLayout();
        pack();
        setVisible(true);
        return itsOption;
    }

    /**
     * Handles event listener calls
     *
     * @param theEvent - ActionEvent object which is passed when a control's
     *            actionPerformed() method is called
     */
    protected void actions(ActionEvent theEvent)
    {
        // OK is recognised by comparing against the OK button's own action command.
        if (theEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
        {
            // Error Tolerance Text Field
            if (itsErrorToleranceTextField.validateText() == false)
            {
                // An invalid tolerance ends the check here, and this method shows no message for
                // it.
                return;
            }
                        
            // At least one of FA, HG and Others must be checked.
            if (!itsFAChkBx.isSelected() && !itsHGCheckBx.isSelected() && !itsOthersCheckBox.isSelected())
            {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_TYPE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Both selection maps are rebuilt from the lists on every OK. They reach the
            // parameters only through setValues, after every check has passed, so a refused OK
            // leaves the parameters unchanged.
            posIonModeSelectedCategoryClassSubClassMap = new LinkedHashMap();
            negIonModeSelectedCategoryClassSubClassMap = new LinkedHashMap();
            
            // To store class range
            List aClassNameIndexList = null;

            // To store subclass range
            List aSubClassIndexList = null;
            
            // To store selected sub-class names
            List aSelectedSubClassList = new ArrayList();
            
            // To store class name and subclass list item map
            Map aSelectedClassSubClassCheckBoxMap = new LinkedHashMap();
            
            // To store category item
            JCheckBox aCategoryCheckBox = null;

            // To store class item
            JCheckBox aClassCheckBox = null;
            
            // To store sub-class item
            JCheckBox aSubClassCheckBox = null;
            
            // Loop to traverse selected categories
            for(int i = 0; i < itsCategoryClassSubClassMap.size(); i++)
            {
                // Item i of the category list is the i-th key of the map, because the lists were
                // built in map order.
                aCategoryCheckBox = (JCheckBox) posIonModeCategoryCheckBoxList.getModel().getElementAt(i);
                
                // If category selected then get the all selected classes for that category
                if(aCategoryCheckBox.isSelected())
                {
                    // To get the class index range
                    aClassNameIndexList = (List)itsCategoryClassIndexMap.get(aCategoryCheckBox.getName());

                    // area where class index is stored
                    int aStartIndexOfClass = ((Integer) aClassNameIndexList.get(0)).intValue();
                    int aEndIndexOfClass = ((Integer) aClassNameIndexList.get(1)).intValue();

                    // Loop to traverse all the classes for a selected category
                    for(int j = aStartIndexOfClass; j <= aEndIndexOfClass; j++)
                    {
                        // Only classes inside the checked category's range are visited, so classes
                        // of other categories never add to this category's entry.
                        aClassCheckBox = (JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(j);

                        // If class selected then get the all selected subclass
                        if(aClassCheckBox.isSelected())
                        {
                            // To get the sub-class index range
                            aSubClassIndexList = (List)itsClassSubClassIndexMap.get(Integer.valueOf(j));

                            // area where sub-class index is stored
                            int aStartIndexOfsubClass = ((Integer) aSubClassIndexList.get(0)).intValue();
                            int aEndIndexOfSubClass = ((Integer) aSubClassIndexList.get(1)).intValue();

                            // Loop to traverse sub-class only of the selected class
                            for(int k = aStartIndexOfsubClass; k <= aEndIndexOfSubClass; k++)
                            {
                                aSubClassCheckBox = (JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(k);

                                // If subclass is selected then add subclass in the list
                                if(aSubClassCheckBox.isSelected())
                                {
                                    aSelectedSubClassList.add(aSubClassCheckBox.getName());
                                }
                            }

                            // A checked class with no checked subclass refuses OK and switches to
                            // tab 0, the positive mode.
                            if(aSelectedSubClassList.size() == 0)
                            {
                                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                tabbedPane.setSelectedIndex(0);
                                return;
                            }
                            // The map keeps a reference to this list, so a new list is started for
                            // the next class instead of clearing this one.
                            aSelectedClassSubClassCheckBoxMap.put(aClassCheckBox.getName(), aSelectedSubClassList);
                            
                            // Start a new list for the next class
                            aSelectedSubClassList = new ArrayList();
                            
                        } // End of if class selected condition
                    } // End if for loop of all selected classes
                    
                    // A checked category with no checked class is refused in the same way.
                    if(aSelectedClassSubClassCheckBoxMap.size() == 0)
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        tabbedPane.setSelectedIndex(0);
                        return;
                    }
                    
                    posIonModeSelectedCategoryClassSubClassMap.put(aCategoryCheckBox.getName(), aSelectedClassSubClassCheckBoxMap);
                    // The mode map keeps a reference to this inner map, so a new one is started
                    // for the next category.
                    aSelectedClassSubClassCheckBoxMap = new LinkedHashMap();
                    
                } // End of if category selected condition
            } // End of if for loop of all the categories
            
            // Show the alert message if user has not selected a category
            if(posIonModeSelectedCategoryClassSubClassMap.size() == 0)
            {
                // Each mode needs at least one checked category; an empty positive mode is refused
                // before the negative mode is looked at.
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                tabbedPane.setSelectedIndex(0);
                return;
            }
            
            // To store class range
            aClassNameIndexList = null;

            // To store subclass range
            aSubClassIndexList = null;
            
            // To store selected sub-class names
            aSelectedSubClassList = new ArrayList();
            
            // To store class name and subclass list item map
            aSelectedClassSubClassCheckBoxMap = new LinkedHashMap();
            
            // To store category item
            aCategoryCheckBox = null;

            // To store class item
            aClassCheckBox = null;
            
            // To store sub-class item
            aSubClassCheckBox = null;
            
            // Loop to traverse selected categories
            for(int i = 0; i < itsCategoryClassSubClassMap.size(); i++)
            {
                // The negative mode is checked by the same rules on tab 1, and its errors switch
                // to that tab.
                aCategoryCheckBox = (JCheckBox) negIonModeCategoryCheckBoxList.getModel().getElementAt(i);
                
                // If category selected then get the all selected classes for that category
                if(aCategoryCheckBox.isSelected())
                {
                    // To get the class index range
                    aClassNameIndexList = (List)itsCategoryClassIndexMap.get(aCategoryCheckBox.getName());

                    // area where class index is stored
                    int aStartIndexOfClass = ((Integer) aClassNameIndexList.get(0)).intValue();
                    int aEndIndexOfClass = ((Integer) aClassNameIndexList.get(1)).intValue();

                    // Loop to traverse all the classes for a selected category
                    for(int j = aStartIndexOfClass; j <= aEndIndexOfClass; j++)
                    {
                        aClassCheckBox = (JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(j);

                        // If class selected then get the all selected subclass
                        if(aClassCheckBox.isSelected())
                        {
                            // To get the sub-class index range
                            aSubClassIndexList = (List)itsClassSubClassIndexMap.get(Integer.valueOf(j));

                            // area where sub-class index is stored
                            int aStartIndexOfsubClass = ((Integer) aSubClassIndexList.get(0)).intValue();
                            int aEndIndexOfSubClass = ((Integer) aSubClassIndexList.get(1)).intValue();

                            // Loop to traverse sub-class only of the selected class
                            for(int k = aStartIndexOfsubClass; k <= aEndIndexOfSubClass; k++)
                            {
                                aSubClassCheckBox = (JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(k);

                                // If subclass is selected then add subclass in the list
                                if(aSubClassCheckBox.isSelected())
                                {
                                    aSelectedSubClassList.add(aSubClassCheckBox.getName());
                                }
                            }

                            if(aSelectedSubClassList.size() == 0)
                            {
                                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                tabbedPane.setSelectedIndex(1);
                                return;
                            }
                            aSelectedClassSubClassCheckBoxMap.put(aClassCheckBox.getName(), aSelectedSubClassList);
                            
                            // Start a new list for the next class
                            aSelectedSubClassList = new ArrayList();
                            
                        } // End of if class selected condition
                    } // End if for loop of all selected classes
                    
                    if(aSelectedClassSubClassCheckBoxMap.size() == 0)
                    {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        tabbedPane.setSelectedIndex(1);
                        return;
                    }
                    
                    negIonModeSelectedCategoryClassSubClassMap.put(aCategoryCheckBox.getName(), aSelectedClassSubClassCheckBoxMap);
                    aSelectedClassSubClassCheckBoxMap = new LinkedHashMap();
                    
                } // End of if category selected condition
            } // End of if for loop of all the categories
            
            // Show the alert message if user has not selected a category
            if(negIonModeSelectedCategoryClassSubClassMap.size() == 0)
            {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                tabbedPane.setSelectedIndex(1);
                return;
            }
            
            // If all valid parameters set the OK option
            if(setValues() == true)
            {
                // Once every check has passed and the values are stored, the dialog closes with 0.
                itsOption = 0;

                dispose();
            }
        }
        else if(theEvent.getActionCommand().equals(MenuBundle.getValue("DATABASE_BUTTON")))
        {
            
            // The database dialog is kept in dbNameSelectDlg, and setValues reads its name list on
            // OK. Each press creates a new dialog, which replaces the earlier one.
            dbNameSelectDlg = new SelectDataBaseDlg(itsParentFrame);
            
        }
    }

    /**
     * Set the layout of the LipidQuantitationMapTargetMassDatabaseDlg
     */
    protected void setLayout()
    {

        // Error Tolerance Text Panel
        JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel(new GridLayout(1, 4));
        // One row of four cells holds the DA, MDA and PPM radio buttons followed by the value
        // field.
        aErrTolRadioBtnTxtFieldPanel.add(itsDARadioButton);
        aErrTolRadioBtnTxtFieldPanel.add(itsMDARadioButton);
        aErrTolRadioBtnTxtFieldPanel.add(itsPPMRadioButton);
        aErrTolRadioBtnTxtFieldPanel.add(itsErrorToleranceTextField);
        
        // Error Tolerance Panel
        JPanel aErrorTolFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aErrorTolFieldPanel.add(itsErrorToleranceLabel);
        // Space added between 2 components
        aErrorTolFieldPanel.add(Box.createHorizontalStrut(48));
        aErrorTolFieldPanel.add(aErrTolRadioBtnTxtFieldPanel);
        
        JPanel aCheckBoxPanel = new JPanel(new GridLayout(1, 3, 20, 3));
        aCheckBoxPanel.add(itsFAChkBx);
        aCheckBoxPanel.add(itsHGCheckBx);
        aCheckBoxPanel.add(itsOthersCheckBox);
        
        JPanel aTypeLabelAndCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTypeLabelAndCheckBoxPanel.add(itsTypeLabel);
        aTypeLabelAndCheckBoxPanel.add(Box.createHorizontalStrut(126));
        aTypeLabelAndCheckBoxPanel.add(aCheckBoxPanel);
        
        // Object of category,class checkbox to select all checkboxes
        JPanel posIonModeCategoryClassSubClassLblPanelL = new JPanel(new GridLayout(1, 3));
        posIonModeCategoryClassSubClassLblPanelL.add(posIonModeSelectUnSelectCategoryCheckBox);
        posIonModeCategoryClassSubClassLblPanelL.add(posIonModeSelectUnSelectClassCheckBox);
        posIonModeCategoryClassSubClassLblPanelL.add(posIonModeSelectUnSelectSubClassCheckBox);
        
        JPanel negIonModeCategoryClassSubClassLblPanelL = new JPanel(new GridLayout(1, 3));
        negIonModeCategoryClassSubClassLblPanelL.add(negIonModeSelectUnSelectCategoryCheckBox);
        negIonModeCategoryClassSubClassLblPanelL.add(negIonModeSelectUnSelectClassCheckBox);
        negIonModeCategoryClassSubClassLblPanelL.add(negIonModeSelectUnSelectSubClassCheckBox);
        
        // Object of JPanel to set the scroll pane       
        JPanel positiveModeCategoryClassSubClassScrollPanePanel = new JPanel(new GridLayout(1, 3));
        
        // Object of JPanel to set the category check box list
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(positiveIonModeCategoryCheckBoxListScrollPane);
        positiveModeCategoryClassSubClassScrollPanePanel.add(aTempPanel);

        // Object of JPanel to set the class check box list
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(positiveIonModeClassCheckBoxListScrollPane);
        positiveModeCategoryClassSubClassScrollPanePanel.add(aTempPanel);
        
        // Object of JPanel to set the sub-class check box list
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(positiveIonModeSubClassCheckBoxListScrollPane);
        positiveModeCategoryClassSubClassScrollPanePanel.add(aTempPanel);
        
        JPanel negativeModeCategoryClassSubClassScrollPanePanel = new JPanel(new GridLayout(1, 3));
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(negativeIonModeCategoryCheckBoxListScrollPane);
        negativeModeCategoryClassSubClassScrollPanePanel.add(aTempPanel);

        // Object of JPanel to set the class check box list
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(negativeIonModeClassCheckBoxListScrollPane);
        negativeModeCategoryClassSubClassScrollPanePanel.add(aTempPanel);
        
        // Object of JPanel to set the sub-class check box list
        aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel.add(negativeIonModeSubClassCheckBoxListScrollPane);
        negativeModeCategoryClassSubClassScrollPanePanel.add(aTempPanel);
        
        JPanel posIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL = new JPanel();
        posIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL.setLayout(new BoxLayout(posIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL,BoxLayout.Y_AXIS));
        posIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL.add(posIonModeCategoryClassSubClassLblPanelL);
        posIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL.add(positiveModeCategoryClassSubClassScrollPanePanel);
        
        JPanel negIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL = new JPanel();
        negIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL.setLayout(new BoxLayout(negIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL,BoxLayout.Y_AXIS));
        negIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL.add(negIonModeCategoryClassSubClassLblPanelL);
        negIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL.add(negativeModeCategoryClassSubClassScrollPanePanel);
        
        // Main panel containing the search parameters and the tab pane
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
        aMainPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("MAP_TARGET_MASS_BTN")));
        
        // Object of JPanel to set the search parameters
        aTempPanel = new JPanel();
        aTempPanel.setLayout(new BoxLayout(aTempPanel,BoxLayout.Y_AXIS));
        aTempPanel.add(aErrorTolFieldPanel);
        aTempPanel.add(aTypeLabelAndCheckBoxPanel);
        aTempPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("TARGET_MASS_SEARCH")));
        aMainPanel.add(aTempPanel);
        
        // The order of the tabs fixes index 0 as positive and index 1 as negative. actions and
        // SelectAllCheckBoxActionListener both rely on these indices.
        tabbedPane.addTab(MenuBundle.getValue("POSITIVE_ION_MODE"), posIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL);
        tabbedPane.addTab(MenuBundle.getValue("NEGATIVE_ION_MODE"), negIonModecategoryClassSubClassSelectUnselectCheckBoxAndScrollPanePanelL);

        aMainPanel.add(tabbedPane);        
        
        // Adding the above objects to the dialog
        Container aContentPane = getContentPane();
        aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));
        aContentPane.add(aMainPanel);
        aContentPane.add(createButtonPanel());
    }

    /**
     * Creates the panel containing the button (ok, cancel)
     *
     * @return JPanel - panel object containing the button (ok, cancel)
     */
    private JPanel createButtonPanel()
    {
        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);
        
        JPanel aBtnPanel = new JPanel(new BorderLayout());
        JPanel selectDbPanelL = null;
        
        // For a SLEE client the database button sits on the left, with OK and Cancel on the right.
        if(isSLEEClient)
        {
            selectDbPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
            selectDbPanelL.add(dBSelectButton);
            aBtnPanel.add(selectDbPanelL, BorderLayout.WEST);
        }
        
        aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
        
        return aBtnPanel;
    }
    
    // --------------------- Private Classes --------------------------------

    /*** 
      * Paints the category and class checkbox items 
      **/
     private class CategoryAndClassCheckBoxListRenderer extends JList implements ListCellRenderer
     {        
         private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        
         /**
          * The checkbox in the model is itself the painted cell, so its own checked and enabled
          * state is what shows. Colours follow whether the box is checked, not whether the row is
          * selected; row selection adds only the focus border. Extending JList gives the renderer
          * the default list colours and font.
          */
         public Component getListCellRendererComponent(JList list, Object value, int index,boolean isSelected, boolean cellHasFocus)
         {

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
    
    /*** 
     * 
     * Action Listener of Positive mode category checkbox 
     * 
     **/
    private class PosIonModeCategoryCheckBoxActionListener implements ChangeListener
    {        
       /**
        * Runs on every change event of a usable category box, not only when it flips. While the
        * box is checked, each run enables the category's classes and, once isParamSet is true,
        * checks all of them. When it is unchecked, the classes are disabled and unchecked.
        */
       public void stateChanged(ChangeEvent event)
       {
           // To store the temporary JCheckBox
           JCheckBox tempCheckBoxL = (JCheckBox) event.getSource();
           
           // To store class high and low index of a particular category
           List tempPositionListL = new ArrayList();
           
           // If selected option is true then enable the class list 
           if(tempCheckBoxL.isSelected())
           {
               // The range is of flat class indices with both ends inclusive; for example, [0, 2]
               // covers three classes.
               tempPositionListL = (List)itsCategoryClassIndexMap.get(tempCheckBoxL.getName());

               // area where class index is stored
               int startIndexL = ((Integer) tempPositionListL.get(0)).intValue();
               int endIndexL = ((Integer) tempPositionListL.get(1)).intValue();

               // Loop to enable classes of a category
               for(int i = startIndexL; i <= endIndexL; i++)
               {
                   JCheckBox classCheckBoxL = (JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(i);
                   classCheckBoxL.setEnabled(true);
                   
                   if(isParamSet)
                   {
                       // Checking a class here runs its own listener, which enables that class's
                       // subclasses and, after setup, checks them too.
                       classCheckBoxL.setSelected(true);
                   }
               }
               posIonModeSelectUnSelectClassCheckBox.setEnabled(true);
               posIonModeSelectUnSelectSubClassCheckBox.setEnabled(true);
               
               posIonModeClassCheckBoxList.revalidate();
               posIonModeClassCheckBoxList.repaint();
           }
           // If selected option is false then disable the class list 
           else
           {
               tempPositionListL = (List)itsCategoryClassIndexMap.get(tempCheckBoxL.getName());

               // area where class index is stored
               int startIndexL = ((Integer) tempPositionListL.get(0)).intValue();
               int endIndexL = ((Integer) tempPositionListL.get(1)).intValue();

               // Loop to disable classes of the category
               for(int i = startIndexL; i <= endIndexL; i++)
               {
                   JCheckBox classCheckBoxL = (JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(i);
                   classCheckBoxL.setEnabled(false);   
                   
                   // If class selected then unselect it if category is unselected
                   if(classCheckBoxL.isSelected())
                   {
                       // Unchecking runs the class listener, which in turn disables and unchecks
                       // that class's subclasses.
                       classCheckBoxL.setSelected(false);
                   }
               }
               posIonModeClassCheckBoxList.revalidate();
               posIonModeClassCheckBoxList.repaint();
               
               for(int i = 0; i < posIonModeCategoryCheckBoxList.getModel().getSize(); i++)
               {
                   tempCheckBoxL = (JCheckBox) posIonModeCategoryCheckBoxList.getModel().getElementAt(i);

                   if(tempCheckBoxL.isSelected())
                   {
                       
                       break;
                   }
               }
           }
       }  
     }
     
    /*** 
     * 
     * Action Listener of Negative mode category checkbox 
     * 
     **/
    private class NegIonModeCategoryCheckBoxActionListener implements ChangeListener
    {        
       /**
        * Same rules as the positive category listener, applied to the negative class list.
        */
       public void stateChanged(ChangeEvent event)
       {
           // To store the temporary JCheckBox
           JCheckBox tempCheckBoxL = (JCheckBox) event.getSource();
           
           // To store class high and low index of a particular category
           List tempPositionListL = new ArrayList();
           
           // If selected option is true then enable the class list 
           if(tempCheckBoxL.isSelected())
           {
               tempPositionListL = (List)itsCategoryClassIndexMap.get(tempCheckBoxL.getName());

               // area where class index is stored
               int startIndexL = ((Integer) tempPositionListL.get(0)).intValue();
               int endIndexL = ((Integer) tempPositionListL.get(1)).intValue();

               // Loop to enable classes of a category
               for(int i = startIndexL; i <= endIndexL; i++)
               {
                   JCheckBox classCheckBoxL = (JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(i);
                   classCheckBoxL.setEnabled(true);
                   
                   if(isParamSet)
                   {
                       classCheckBoxL.setSelected(true);
                   }
               }
               negIonModeSelectUnSelectClassCheckBox.setEnabled(true);
               negIonModeSelectUnSelectSubClassCheckBox.setEnabled(true);
               
               negIonModeClassCheckBoxList.revalidate();
               negIonModeClassCheckBoxList.repaint();
           }
           // If selected option is false then disable the class list 
           else
           {
               tempPositionListL = (List)itsCategoryClassIndexMap.get(tempCheckBoxL.getName());

               // area where class index is stored
               int startIndexL = ((Integer) tempPositionListL.get(0)).intValue();
               int endIndexL = ((Integer) tempPositionListL.get(1)).intValue();

               // Loop to disable classes of the category
               for(int i = startIndexL; i <= endIndexL; i++)
               {
                   JCheckBox classCheckBoxL = (JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(i);
                   classCheckBoxL.setEnabled(false);   
                   
                   // If class selected then unselect it if category is unselected
                   if(classCheckBoxL.isSelected())
                   {
                       classCheckBoxL.setSelected(false);
                   }
               }
               negIonModeClassCheckBoxList.revalidate();
               negIonModeClassCheckBoxList.repaint();
               
               for(int i = 0; i < negIonModeCategoryCheckBoxList.getModel().getSize(); i++)
               {
                   tempCheckBoxL = (JCheckBox) negIonModeCategoryCheckBoxList.getModel().getElementAt(i);

                   if(tempCheckBoxL.isSelected())
                   {
                       
                       break;
                   }
               }
           }
       }  
     }

     /*** 
     * 
     * Action Listener of Positive mode class checkbox 
     * 
     **/
    private class PosIonModeClassCheckBoxActionListener implements ChangeListener
    {        
       /**
        * Looks up the class's flat index by object identity in the positive class list, and that
        * index keys its subclass range. Checking the class enables the subclasses and, once
        * isParamSet is true, checks them all. Unchecking disables and unchecks them.
        */
       public void stateChanged(ChangeEvent theEvent)
       {
           // To store the temporary JCheckBox
           JCheckBox tempCheckBoxL = (JCheckBox) theEvent.getSource();
           
           // Object of checkbox to traverse all classes
           JCheckBox classCheckBoxL = null;
           
           // Object of checkbox to traverse all subclasses
           JCheckBox subClassCheckBoxL = null;
           
           // To store class and subclass range
           List tempPositionListL = null;
                      
           // To store class index
           int indexL = -1;
           
           // Loop to get the index of class
           for(int i = 0; i < posIonModeClassCheckBoxList.getModel().getSize(); i++)
           {
               classCheckBoxL = (JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(i);
               
               if(tempCheckBoxL == classCheckBoxL)
               {
                   indexL = i;
                   break;
               }
           }
           
           tempPositionListL = (List)itsClassSubClassIndexMap.get(Integer.valueOf(indexL));

            // area where class index is stored
           int startPositionL = ((Integer) tempPositionListL.get(0)).intValue();
           int endPositionL = ((Integer) tempPositionListL.get(1)).intValue();
           
           // If class selected is true then enable the subclass list
           if(tempCheckBoxL.isSelected())
           {
               for(int i = startPositionL; i <= endPositionL; i++)
               {
                   subClassCheckBoxL = (JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(i);
                   subClassCheckBoxL.setEnabled(true);
                   
                   if(isParamSet)
                    {
                        subClassCheckBoxL.setSelected(true);
                    }
               }
               posIonModeSubClassCheckBoxList.revalidate();
               posIonModeSubClassCheckBoxList.repaint();
           }
           else
           {
               for(int i = startPositionL; i <= endPositionL; i++)
               {
                   subClassCheckBoxL = (JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(i);
                   subClassCheckBoxL.setEnabled(false);
                   
                   // If sub-class selected then unselect it if class is unselected
                   if(subClassCheckBoxL.isSelected())
                   {
                       subClassCheckBoxL.setSelected(false);
                   }
               }
               posIonModeSubClassCheckBoxList.revalidate();
               posIonModeSubClassCheckBoxList.repaint();
           }
       }  
   }

     /*** 
     * 
     * Action Listener of Negative mode class checkbox 
     * 
     **/
    private class NegIonModeClassCheckBoxActionListener implements ChangeListener
    {        
       /**
        * Same rules as the positive class listener, applied to the negative lists.
        */
       public void stateChanged(ChangeEvent theEvent)
       {
           // To store the temporary JCheckBox
           JCheckBox tempCheckBoxL = (JCheckBox) theEvent.getSource();
           
           // Object of checkbox to traverse all classes
           JCheckBox classCheckBoxL = null;
           
           // Object of checkbox to traverse all subclasses
           JCheckBox subClassCheckBoxL = null;
           
           // To store class and subclass range
           List tempPositionListL = null;
                      
           // To store class index
           int indexL = -1;
           
           // Loop to get the index of class
           for(int i = 0; i < negIonModeClassCheckBoxList.getModel().getSize(); i++)
           {
               classCheckBoxL = (JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(i);
               
               if(tempCheckBoxL == classCheckBoxL)
               {
                   indexL = i;
                   break;
               }
           }
           
           tempPositionListL = (List)itsClassSubClassIndexMap.get(Integer.valueOf(indexL));

            // area where class index is stored
           int startPositionL = ((Integer) tempPositionListL.get(0)).intValue();
           int endPositionL = ((Integer) tempPositionListL.get(1)).intValue();
           
           // If class selected is true then enable the subclass list
           if(tempCheckBoxL.isSelected())
           {
               for(int i = startPositionL; i <= endPositionL; i++)
               {
                   subClassCheckBoxL = (JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(i);
                   subClassCheckBoxL.setEnabled(true);
                   
                   if(isParamSet)
                   {
                       subClassCheckBoxL.setSelected(true);
                   }
               }
               negIonModeSubClassCheckBoxList.revalidate();
               negIonModeSubClassCheckBoxList.repaint();
           }
           else
           {
               for(int i = startPositionL; i <= endPositionL; i++)
               {
                   subClassCheckBoxL = (JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(i);
                   subClassCheckBoxL.setEnabled(false);
                   
                    // If sub-class selected then unselect it if class is unselected
                    if(subClassCheckBoxL.isSelected())
                    {
                        subClassCheckBoxL.setSelected(false);
                    }
               }
               negIonModeSubClassCheckBoxList.revalidate();
               negIonModeSubClassCheckBoxList.repaint();
           }
       }  
   }

    /***
     * Action Listener of Error Tolerance RadioButton 
     **/
    private class ErrorToleranceRadioButtonActionListener implements ActionListener
    {
        /**
         * Switching the unit changes the field's range and value; values are not converted. The
         * saved tolerance comes back only for the saved unit, and any other unit shows its own
         * default. For example, with 5 saved in PPM, choosing DA shows the DA default, and
         * choosing PPM again shows 5.
         */
        public void actionPerformed(ActionEvent theActionEvent)
        {
            String aRadioButtonText = ((JRadioButton) theActionEvent.getSource()).getText();
            
            try
            {
                // Any text other than the DA and PPM labels is treated as MDA.
                if (MenuBundle.getValue("DA").equals(aRadioButtonText))
                {
                    // The range is set before the value, the same order used in setParameters.
                    itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_DA());
                    itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_DA());
                    
                    if (itsLipidQuantitationMapTargetMassParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
                        itsErrorToleranceTextField.setValue(itsLipidQuantitationMapTargetMassParameters.getErrorTolerance());
                    else 
                        itsErrorToleranceTextField.setValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_DA());                        
                }
                else if (MenuBundle.getValue("PPM").equals(aRadioButtonText))
                {
                    itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_PPM());
                    itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_PPM());
                    
                    if (itsLipidQuantitationMapTargetMassParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
                        itsErrorToleranceTextField.setValue(itsLipidQuantitationMapTargetMassParameters.getErrorTolerance());
                    else 
                        itsErrorToleranceTextField.setValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_PPM());                        
                }
                else
                {
                    itsErrorToleranceTextField.setMinimumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMin_MDA());
                    itsErrorToleranceTextField.setMaximumValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceMax_MDA());
                    
                    if (itsLipidQuantitationMapTargetMassParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
                        itsErrorToleranceTextField.setValue(itsLipidQuantitationMapTargetMassParameters.getErrorTolerance());
                    else 
                        itsErrorToleranceTextField.setValue(itsLipidQuantitationMapTargetMassParameters.getErrorToleranceDefault_MDA());                        
                }
                
                // Focus moves to the field so the new value can be edited straight away.
                itsErrorToleranceTextField.grabFocus();
            }
            catch(Exception thException)
            {
                thException.printStackTrace();
            }
        } 
    }
    
    /**
     * This class is used to handle the action performed when select of Unselect checkbox is selected
     * 
     */
    private class SelectAllCheckBoxActionListener implements ChangeListener
    {
        // Selection state of the checkbox when last handled
        private boolean wasSelected = false;

        // This method is used to perform the checkbox action
        public void stateChanged(ChangeEvent event)
        {
            // To store temporary checkbox
            JCheckBox checkBoxL = (JCheckBox)event.getSource();
            
            // Act only when the selection state has actually changed
            if(checkBoxL.isSelected() == wasSelected)
            {
                return;
            }
            // A JCheckBox also sends change events on rollover and press, so only a real check or
            // uncheck gets past this test. Each box has its own listener, so wasSelected belongs
            // to that box alone.
            wasSelected = checkBoxL.isSelected();
            
            // If selected index is 0 then perform action on positive tab - checkboxes
            if(tabbedPane.getSelectedIndex() == 0)
            {
                // The target list is found by the box's label and by the visible tab. The positive
                // and negative boxes share labels, so the tab is what tells them apart.
                if(checkBoxL.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim() + ":"))
                {
                    int listSizeL = posIonModeClassCheckBoxList.getModel().getSize();

                    if (checkBoxL.isSelected())
                    {
                        // Select-all checks only enabled classes, which are those of checked
                        // categories. Each check runs the class listener, which enables and checks
                        // that class's subclasses.
                        for (int i = 0; i < listSizeL; i++)
                        {
                            // select class only which are enabled
                            if((((JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(i)).isEnabled()))
                            {
                                ((JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                            }                        
                        }                    
                    }
                    else
                    {
                        // Unselect clears every class. Through the class listener, this disables
                        // and unchecks all their subclasses as well.
                        for (int i = 0; i < listSizeL; i++)
                        {
                            ((JCheckBox) posIonModeClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);                    
                        }                    
                    }                
                    // To show the repaint
                    repaint();
                }
                else if(checkBoxL.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL")))
                {
                    int listSizeL = posIonModeSubClassCheckBoxList.getModel().getSize();

                    if (checkBoxL.isSelected())
                    {
                        // Only enabled subclasses, which are those of checked classes, get
                        // checked.
                        for (int i = 0; i < listSizeL; i++)
                        {
                            // select subclass only which are enabled
                            if((((JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(i)).isEnabled()))
                            {
                                ((JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                            }                        
                        }                    
                    }
                    else
                    {
                        for (int i = 0; i < listSizeL; i++)
                        {
                            ((JCheckBox) posIonModeSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);                    
                        }                    
                    }                
                    // To show the repaint
                    repaint();
                }
                else if(checkBoxL.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":"))
                {
                    int listSizeL = posIonModeCategoryCheckBoxList.getModel().getSize();

                    if (checkBoxL.isSelected())
                    {
                        // Only the three usable categories are enabled, so only they get checked.
                        // Each check runs the category listener, which checks all their classes
                        // and, through the class listener, all the subclasses below them.
                        for (int i = 0; i < listSizeL; i++)
                        {
                            // select category only which are enabled
                            if((((JCheckBox) posIonModeCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled()))
                            {
                                ((JCheckBox) posIonModeCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                            }                        
                        }                    

                        // To show the repaint
                        repaint();
                    }
                    else
                    {
                        // Unchecking every category cascades down, disabling and unchecking all
                        // classes and subclasses.
                        for (int i = 0; i < listSizeL; i++)
                        {
                            ((JCheckBox) posIonModeCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);                    
                        }                    
                    }                
                    // To show the repaint
                    repaint();
                }
                
            } // end of if condition to check selectedIndex == 0
            // If selected index is 1 then perform action on negative tab - checkboxes
            else if(tabbedPane.getSelectedIndex() == 1)
            {
                // Same actions as above, applied to the negative lists when tab 1 is showing.
                if(checkBoxL.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim() + ":"))
                {
                    int listSizeL = negIonModeClassCheckBoxList.getModel().getSize();

                    if (checkBoxL.isSelected())
                    {
                        for (int i = 0; i < listSizeL; i++)
                        {
                            if((((JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(i)).isEnabled()))
                            {
                                ((JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                            }                        
                        }                    
                    }
                    else
                    {
                        for (int i = 0; i < listSizeL; i++)
                        {
                            ((JCheckBox) negIonModeClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);                    
                        }                    
                    }                
                    // To show the repaint
                    repaint();
                }
                else if(checkBoxL.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL")))
                {
                    int listSizeL = negIonModeSubClassCheckBoxList.getModel().getSize();

                    if (checkBoxL.isSelected())
                    {
                        for (int i = 0; i < listSizeL; i++)
                        {
                            if((((JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(i)).isEnabled()))
                            {
                                ((JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                            }                        
                        }                    
                    }
                    else
                    {
                        for (int i = 0; i < listSizeL; i++)
                        {
                            ((JCheckBox) negIonModeSubClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);                    
                        }                    
                    }                
                    // To show the repaint
                    repaint();
                }
                else if(checkBoxL.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim() + ":"))
                {
                    int listSizeL = negIonModeCategoryCheckBoxList.getModel().getSize();

                    if (checkBoxL.isSelected())
                    {
                        for (int i = 0; i < listSizeL; i++)
                        {
                            if((((JCheckBox) negIonModeCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled()))
                            {
                                ((JCheckBox) negIonModeCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
                            }                        
                        }                    

                        // To show the repaint
                        repaint();
                    }
                    else
                    {
                        for (int i = 0; i < listSizeL; i++)
                        {
                            ((JCheckBox) negIonModeCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(false);                    
                        }                    
                    }                
                    // To show the repaint
                    repaint();
                }
            }
        }
    }
        
    /**
     * To set the values entered by user
     * 
     * @return true or false after setting the values
     */
    private boolean setValues()
    {
        try
        {
            // The tolerance value is stored before the unit. Both come from the field and from
            // whichever radio button is selected.
            itsLipidQuantitationMapTargetMassParameters.setErrorTolerance(itsErrorToleranceTextField.getValue());
                        
            if (itsDARadioButton.isSelected())
                itsLipidQuantitationMapTargetMassParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
            else if (itsMDARadioButton.isSelected())
                itsLipidQuantitationMapTargetMassParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
            else if (itsPPMRadioButton.isSelected())
                itsLipidQuantitationMapTargetMassParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
            
            // The type flags are stored exactly as checked, and actions has already made sure at
            // least one of them is set.
            itsLipidQuantitationMapTargetMassParameters.setFAChecked(itsFAChkBx.isSelected());
            itsLipidQuantitationMapTargetMassParameters.setHGChecked(itsHGCheckBx.isSelected());
            itsLipidQuantitationMapTargetMassParameters.setOthersChecked(itsOthersCheckBox.isSelected());
            
            // Both selection maps built in actions are stored as they are. After them, the
            // database names are replaced only for a SLEE client that opened the database dialog
            // and chose at least one name; otherwise the stored names stay.
            itsLipidQuantitationMapTargetMassParameters.setPosIonModeCategoryClassSubClassMap(posIonModeSelectedCategoryClassSubClassMap);
            itsLipidQuantitationMapTargetMassParameters.setNegIonModeCategoryClassSubClassMap(negIonModeSelectedCategoryClassSubClassMap);
            
            // set the dattabase list
            if ((isSLEEClient) && (dbNameSelectDlg != null) && (dbNameSelectDlg.getDBNameList().size() > 0))
                itsLipidQuantitationMapTargetMassParameters.setDatabaseNamesList(dbNameSelectDlg.getDBNameList());
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        
        return true;
    }
    
    /**
     * To get the category class sub-class information from file
     */
    private void getCategoryClassInformation()
    {
        itsCategoryClassSubClassMap = new LinkedHashMap();
        
        CategoryClassSubClassXMLParser aCategoryClassXMLParser = new CategoryClassSubClassXMLParser();
        
        // Category class subclass file name
        String aCategoryClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator") 
        + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
        
        // The path is built from the working directory the program was started in, plus the data
        // folder and the file name. The parser supplies the map, both index maps and both totals
        // together, and these must agree, because the list builders fill flat arrays in map order
        // and then look up ranges in the index maps.
        aCategoryClassXMLParser.executeParser(aCategoryClassFileName);
        
        // To store category class subclass informati
        itsCategoryClassSubClassMap = aCategoryClassXMLParser.getCategoryClassSubClassMap();
        
        // To store category class index information
        itsCategoryClassIndexMap = aCategoryClassXMLParser.getCategoryClassIndexMap();
        
        // To store class vise subclass index
        itsClassSubClassIndexMap = aCategoryClassXMLParser.getClassSubClassIndexMap();
        
	// To store total number of classes
        itsTotalNoOfClasses = aCategoryClassXMLParser.getNoOfClasses();
		
        // To store total number of sub classes
        itsTotalNoOfSubClasses = aCategoryClassXMLParser.getNoOfSubClasses();
    }
    
    /**
     * Returns the same parameters object passed to the constructor, which a successful OK has
     * updated in place.
     */
    public LipidQuantitationMapTargetMassParameters getLipidQuantitationMapTargetMassParameters()
    {
        return itsLipidQuantitationMapTargetMassParameters;
    }

    protected Map getCategoryClassSubClassMap()
    {
        return itsCategoryClassSubClassMap;
    }
}
