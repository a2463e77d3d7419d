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
import com.braderen.simlipid.data.MSMSDataSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.simlipid.utility.JRadioButtonList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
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
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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

/** <p>Title: MSMS Data Search Dlg class</p>
 *  <p>Description: MSMS Data Search Dlg.</p>
 */

@SuppressWarnings({"serial", "unchecked"})
public class MSMSDataSearchDlg extends PAbstractDlg
{
	/** Component references. */
	private TopFrame itsTopFrame;
	
	/** label references. */
	private JLabel itsPrecursorIonMzLabel;
	private JLabel itsChargeStateLabel;
	private JLabel itsErrorToleranceLabel;
	private JLabel itsPolarityLabel;
	private JLabel itsPositiveModeLabel;
	private JLabel itsNegativeModeLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsClassLabel;
	private JLabel itsCategoryLabel;
	private JLabel itsPrecursorIonErrTolLabel;
	private JLabel itsThresholdIntensityLabel;

	/** ComboBox references. */
	private PComboBox itsPolarityComboBox;
	private PComboBox itsChargeStateComboBox;
	private PComboBox itsTemplateNameComboBx;

	/** Radio Button References. */
	private JRadioButton itsPrecursorIonDARadioBtn;
	private JRadioButton itsPrecursorIonPPMRadioBtn;
	private JRadioButton itsPrecursorIonMDARadioBtn;
	private JRadioButton itsMSMSErrTolDARadioBtn;
	private JRadioButton itsMSMSErrTolPPMRadioBtn;
	private JRadioButton itsMSMSErrTolMDARadioBtn;
	private JRadioButton itsRelativeRadioButton;
	private JRadioButton itsValueRadioButton;

	/** References of the Precursor Ion M/Z text field */
	private FloatField itsPrecursorIonMzTextField;

	/** References of the Error tolerance text field */
	private FloatField itsErrorToleranceTextField;
	
	/** References of the PrecursorIonErrTolTxtFld field */
	private FloatField itsPrecursorIonErrTolTxtFld;

	/** Reference of the class LipidParamXMLParser */
	private LipidParamXMLParser itsLipidParamXMLParser;
	
	/** It contains the positive mode names list. */
	private List itsPositiveModeList;
	
	/** It contains the negative mode names list. */
	private List itsNegativeModeList;
	
	/** It is used to store Text field's constant values*/
	private final int TXT_BOX_WIDTH = 100;
	private final int TXT_BOX_HEIGHT = 20;
	private final int POLARITY_TXT_BOX_WIDTH = 101;
	private final int SCROLL_PANE_WIDTH = 150;
	private final int SCROLL_PANE_HEIGHT = 100;
	private final int PERCENTAGE_LABEL_WIDTH = 45;

	/** ScrollPanes references. */
	private JScrollPane itsNegModRadioButtonListScrollPane;
	private JScrollPane itsPosModRadioButtonListScrollPane;
	private JScrollPane itsCategoryCheckBoxListScrollPane;
	private JScrollPane itsClassCheckBoxListScrollPane;

	/** RadioButtonLists references. */
	private JRadioButtonList itsPositiveModeRadioButtonList;
	private JRadioButtonList itsNegativeModeRadioButtonList;

	/** Array Lists References. */
	private Object[] itsClassObjArray;
	private Object[] itsCategoryObjArray;

	/** CheckBoxLists References. */
	private JCheckBoxList itsClassCheckBoxList;
	private JCheckBoxList itsCategoryCheckBoxList;

	/** Reference to store parameters of the MSMS search query. */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;

	/** It contains the name of the XML file from which the help text will be read. */
	private String itsHelpIndex = "";

	/** Map has the list of the category and class names in it */
	private Map itsCategoryClassMap;

	/** Map has the list of the category and class indexes in it */
	private Map itsCategoryClassIndexMap;

	/** It stores the true value if value of the MSMS dialog has been filled. */
	private boolean isParamSet;
	
	/** True if the data is an Agilent CEF profile. */
	private boolean itsIsAgilentCEFProfile;
	
	/** True if the data is an LC/MS peak list. */
	private boolean itsIsLCMSData;
	
	/** Check, If M/Z is LessThan Equal to Precusor M/Z or Not*/
	private JCheckBox itsMZLessThanEqualPrecusorChkBx;
	
	/** References of the Template Name Check Box*/
	private JCheckBox itsTemplateNameChkBx;

	/** References of the Specified Ion Based Search Check Box*/
	private JCheckBox itsCEFSearchSpecifiedIonCheckBx;
	
	/** RetentionTimeCheckBox Reference*/
	private JCheckBox itsRetentionTimeCheckBox;
	
	/** driftTimeCheckBox Reference*/
	private JCheckBox itsDriftTimeCheckBox;
	
	/** minimum value of the MZ Peak*/
	private double itsMinimumMZValue;
	
	/** maximum value of the intensity */
	private double itsMaxIntensityValue;
	
	/** Template Names List. */
	private List itsTemplateNameList;
	
	/** The reference of the Agilent CEF InfoButton*/
	private JButton itsAgilentCEFIButton;

	/** The reference of the select/ClearAll CheckBoxes*/
	private JButton itsClassCheckBoxListSelectClearAllButton;
	
	/** It contains the reference of select data base button*/
	private JButton itsDBSelectButton;
	
	/** It contains the reference of the threshold intensity field. */
	private DoubleField itsThresholdIntensityDoubleField;
	
	/** Reference of the retention time text box. */
	private DoubleField itsRetentionTimeField;
	
	/** Reference of the Drift time text box. */
	private DoubleField itsDriftTimeField;
	
	/** Reference of Include upto C-C fragments in the fatty acids chain of GPGL check box. */
	private JCheckBox itsCCFragmentsFattyAcidChkBx;
	
	/** Reference of the select DB name dialog. */
	private SelectDataBaseDlg itsDbNameSelectDlg = null;

	/** It contains the true, if SLEE is client*/
    private boolean itsIsSLEEClient;
    
    /** It contains the retention time availability on the MSMS peaks */
    private boolean itsIsRetentionTimeAvilable = false;
    
    /** It contains the Drift time availability on the MSMS peaks */
    private boolean itsIsDriftTimeAvilable = false;
    
	/**
	 * Constructor of MSMSDataSearchDlg.
	 * @param theTopFrame is the reference of TopFrame class.
	 * @param theHelpFileName is the name of the help file.   
	 * @param theLipidParamXMLParser is the reference of the class LipidParamXMLParser. 
	 * @param theMSMSDataSearchParameters is the reference of the class MSMSDataSearchParameters.
	 * @param theMinimumMZValue is the minimum value of the MZ Peak.
	 * @param theTemplateNameList is the list of template names.
	 * @param theFileType is used to differentiate the case of Agilent CEF file and others. 
	 * @param theMaxIntensityValue is max. intensity value.
	 */
	public MSMSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName, LipidParamXMLParser theLipidParamXMLParser,
							MSMSDataSearchParameters theMSMSDataSearchParameters, double theMinimumMZValue, 
							List theTemplateNameList, String theFileType, double theMaxIntensityValue)
	{
		// Every flag read by initializeComponents must be set before it runs. Components must
		// exist before setParameters fills them, and setLayout only places what those two calls
		// built.
		super(theTopFrame, MenuBundle.getValue("MSMSSEARCH"));
		itsTopFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsMinimumMZValue = theMinimumMZValue;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList;
		
		// Only one of the two file-type flags can become true; any other file type leaves both
		// false and hides the specified ion search row.
		if(theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		 	itsIsAgilentCEFProfile = true;
		else if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
			itsIsLCMSData = true;
		
		itsIsSLEEClient =Utility.isSLEEClient();

		initializeComponents();
		setParameters();
		setLayout();
		pack();
	}
	
	/**
	 * Constructor of MSMSDataSearchDlg which also takes the retention time and drift time availability.
	 * @param theTopFrame is the reference of TopFrame class.
	 * @param theHelpFileName is the name of the help file.   
	 * @param theLipidParamXMLParser is the reference of the class LipidParamXMLParser. 
	 * @param theMSMSDataSearchParameters is the reference of the class MSMSDataSearchParameters.
	 * @param theMinimumMZValue is the minimum value of the MZ Peak.
	 * @param theTemplateNameList is the list of template names.
	 * @param theFileType is used to differentiate the case of Agilent CEF file and others. 
	 * @param theMaxIntensityValue is max. intensity value.
	 * @param theIsRetentinoTimeAvilable is used to keep the check that Experimeantal Data Contains retention time on the peaks.
	 * @param theIsDriftTimeAvilable is used to keep the check that Experimeantal Data Contains Drift time on the peaks.
	 */
	public MSMSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName, LipidParamXMLParser theLipidParamXMLParser,
							MSMSDataSearchParameters theMSMSDataSearchParameters, double theMinimumMZValue, 
							List theTemplateNameList, String theFileType, double theMaxIntensityValue,
							boolean theIsRetentinoTimeAvilable, boolean theIsDriftTimeAvilable)
	{
		super(theTopFrame, MenuBundle.getValue("MSMSSEARCH"));
		itsTopFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsMinimumMZValue = theMinimumMZValue;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList;
		
		if(theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		 	itsIsAgilentCEFProfile = true;
		else if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
			itsIsLCMSData = true;

		itsIsSLEEClient =Utility.isSLEEClient();
		// These two flags must be assigned before initializeComponents, because they decide
		// whether the retention and drift time check boxes start enabled.
		itsIsRetentionTimeAvilable = theIsRetentinoTimeAvilable;
		itsIsDriftTimeAvilable = theIsDriftTimeAvilable;
		initializeComponents();
		setParameters();
		setLayout();
		pack();
	}

	/**
	 * Initializes the components involved. 
	 */
	public void initializeComponents()
	{
		super.initializeComponents();
		
		if(itsIsSLEEClient)
		{
			// SelectDataBaseDlg.itsDBNameList is static and shared, and saved parameters may hold
			// it, so it is replaced here, not cleared. When the parameters carry a list, the field
			// is given a copy of that list instead.
			SelectDataBaseDlg.itsDBNameList = new ArrayList();

			if(itsMSMSDataSearchParameters.getDatabaseNamesList() != null)
				SelectDataBaseDlg.itsDBNameList = new ArrayList(itsMSMSDataSearchParameters.getDatabaseNamesList());
		}
		
		/** Labels initializing. */
		itsPrecursorIonMzLabel = new JLabel(MenuBundle.getValue("PARENT_ION_MZ")+":");
		itsChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")+":");
		itsErrorToleranceLabel  = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
		itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY")+":");
		itsPositiveModeLabel  = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":"); 
		itsNegativeModeLabel  = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsPercentageSignLabel.setPreferredSize(new Dimension(PERCENTAGE_LABEL_WIDTH, TXT_BOX_HEIGHT));
		itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":"); 

		/** 
		 * Initializing radio button Precursor Ion DA, MDA and PPM. 
		 * Setting Mnemonics on radio buttons.
		 * Assigning ActionListeners and ButtonGroup.
		 */
		itsPrecursorIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		itsPrecursorIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
		// Each button gets its own listener instance, but the listener reads the button's text, so
		// the three behave alike apart from the unit they select.
		itsPrecursorIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		itsPrecursorIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		itsPrecursorIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		itsPrecursorIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsPrecursorIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		itsPrecursorIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		
		ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
		aPrecursorButtonGroup.add(itsPrecursorIonDARadioBtn);
		aPrecursorButtonGroup.add(itsPrecursorIonMDARadioBtn);
		aPrecursorButtonGroup.add(itsPrecursorIonPPMRadioBtn);

		/** 
		 * Initializing radio button DA, MDA and PPM. 
		 * Setting Mnemonics on radio buttons.
		 * Assigning ActionListeners and ButtonGroup.
		 */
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

		/** Text fields and threshold radio buttons. */
		try 
		{
			/** Precursor Ion M/Z Text Field*/
			itsPrecursorIonMzTextField =  new FloatField(itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(), 
								itsMSMSDataSearchParameters.getPrecursorIonMzMinValue(), 
								itsMSMSDataSearchParameters.getPrecursorIonMzMaxValue(), 
								itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(), 9);
			itsPrecursorIonMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			// The field is built with the range of the unit stored in the parameters. Any unit
			// text other than DA or MDA falls through to the PPM range.
			if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
			{
				/** MSMS Error Tolerance Text Field*/
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA(), 7);
			}
			else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
			{
				/** MSMS Error Tolerance Text Field*/
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA(), 7);	
			}
			else
			{
				/** MSMS Error Tolerance Text Field*/
				itsErrorToleranceTextField = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM(),
						itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM(), 7);
			}
			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			/** Precursor Ion Error Tolerance Text Field*/
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			{
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(), 7);
			}
			else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(), 7);
			}
			else
			{
				itsPrecursorIonErrTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM(), 
						itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(), 7);
			}	
			itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			/** Threshold Intensity Text Field*/
			itsThresholdIntensityDoubleField = new DoubleField(itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(), 
					itsMSMSDataSearchParameters.getThresholdIntensityValueMin(), 
					itsMSMSDataSearchParameters.getThresholdIntensityValueMax(), 
					itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(), 10);
			itsThresholdIntensityDoubleField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
			/** Threshold Intensity Label */
			itsThresholdIntensityLabel  = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
			itsThresholdIntensityLabel.setDisplayedMnemonic('T');
			itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityDoubleField);	
			
			/** 
			 * Initializing radio button Relative and value. 
			 * Setting Mnemonics on radio buttons.
			 * Assigning ActionListeners and ButtonGroup.
			 */
			itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
					
			itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
			itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
			
			// The MS/MS group variable is reused for the threshold buttons; the earlier group
			// stays attached to its buttons.
			aButtonGroup = new ButtonGroup();
			aButtonGroup.add(itsRelativeRadioButton);
			aButtonGroup.add(itsValueRadioButton);
			
			/** This listener enables/disables the percentage label according to the 
			  * Relative and value button selection.
			  */
			itsRelativeRadioButton.addActionListener(new ActionListener()
									{
										public void actionPerformed(ActionEvent theActionEvent)
										{
											if(itsRelativeRadioButton.isSelected())
											{
												itsPercentageSignLabel.setEnabled(true);
											}
											// Focus moves to the threshold field whichever mode is
											// picked, so the user can type the value at once.
											itsThresholdIntensityDoubleField.grabFocus();
										}
									});
			
			itsValueRadioButton.addActionListener(new ActionListener()
									{
										public void actionPerformed(ActionEvent theActionEvent)
										{
											if(itsValueRadioButton.isSelected())
											{
												itsPercentageSignLabel.setEnabled(false);
											}
											itsThresholdIntensityDoubleField.grabFocus();
										}
									});
		}
		catch(TKOutOfRangeException theTKOutOfRangeException)
		{
			theTKOutOfRangeException.printStackTrace();
		}	
	
		/** Labels, ComboBoxes and ListBoxes Initializing. */
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

		String[] aPolarityArray = null;
		String[] aChargeStateArray = null;

		/** Charge State ComboBox. */		    
		List itsChargeStateIonList = itsLipidParamXMLParser.getChargeList();
			
		/** Finding the number of items in the list. */
		aChargeStateArray = new String[itsChargeStateIonList.size()];
		// The charge list is copied in its parser order. Index 0 must be the "nothing chosen"
		// entry, because the search action rejects index 0.
		for(int i=0; i<aChargeStateArray.length; i++)
			aChargeStateArray[i] = (String)itsChargeStateIonList.get(i);
			
		itsChargeStateComboBox = new PComboBox(aChargeStateArray);
		itsChargeStateComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
		/** Polarity ComboBox. */		    
		List aPolarityList = itsLipidParamXMLParser.getPolarityList();
			
		/** Finding the number of items in the list. */
		aPolarityArray = new String[aPolarityList.size()];
		for(int i = 0; i < aPolarityArray.length; i++)
			aPolarityArray[i] = (String)aPolarityList.get(i);
			
		/** Positive mode and Negative mode List. */
		itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
		itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();
			
		itsPolarityComboBox = new PComboBox(aPolarityArray);
		itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			
		itsPolarityComboBox.addActionListener(new ActionListener()
									{
										// One pair of groups lives for the whole dialog. The
										// buttons of the active polarity are added so only one can
										// be on, and the others are removed so clearing them is
										// not blocked by group rules.
										ButtonGroup aNegGroup = new ButtonGroup();
										ButtonGroup aPosGroup = new ButtonGroup();
										public void actionPerformed(ActionEvent theActionEvent)
										{
											if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
											{
												itsPositiveModeRadioButtonList.setEnabled(true);
												for(int i = 0; i<itsPositiveModeList.size(); i++)
												{
													JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(i);
													aPosGroup.add(aRadioButton);
												}
												/** Remove all the selected Radio Buttons. */
												itsNegativeModeRadioButtonList.clearSelection();
												for(int i = 0; i<itsNegativeModeList.size(); i++)
												{
													JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(i);
													aNegGroup.remove(aRadioButton);
													if(aRadioButton.isSelected())
													{
														aRadioButton.setSelected(false);
													}
												}
												itsNegativeModeRadioButtonList.setEnabled(false);
											}
											else if (itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
											{
												itsNegativeModeRadioButtonList.setEnabled(true);
												for(int i = 0; i<itsNegativeModeList.size(); i++)
												{
													JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(i);
													aNegGroup.add(aRadioButton);
												}
												/** Remove all the selected Radio Buttons. */
												itsNegativeModeRadioButtonList.clearSelection();
												for(int i = 0; i<itsPositiveModeList.size(); i++)
												{
													JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(i);
													aPosGroup.remove(aRadioButton);
													if(aRadioButton.isSelected())
													{
														aRadioButton.setSelected(false);
													}
												}
												itsPositiveModeRadioButtonList.setEnabled(false);
											}
											else
											{
												itsPositiveModeRadioButtonList.clearSelection();
												itsNegativeModeRadioButtonList.clearSelection();
												for(int i = 0; i<itsPositiveModeList.size(); i++)
												{
													JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(i);
													aPosGroup.remove(aRadioButton);
													if(aRadioButton.isSelected())
													{
														aRadioButton.setSelected(false);
													}
												}
												for(int i = 0; i<itsNegativeModeList.size(); i++)
												{
													JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(i);
													aNegGroup.remove(aRadioButton);
													if(aRadioButton.isSelected())
													{
														aRadioButton.setSelected(false);
													}
												}
												itsPositiveModeRadioButtonList.setEnabled(false);
												itsNegativeModeRadioButtonList.setEnabled(false);
											}
										}
									});	
		itsPrecursorIonMzLabel.setDisplayedMnemonic('U');
		itsPrecursorIonMzLabel.setLabelFor(itsPrecursorIonMzTextField);
		
		itsPolarityLabel.setDisplayedMnemonic('O');
		itsPolarityLabel.setLabelFor(itsPolarityComboBox);
		
		itsChargeStateLabel.setDisplayedMnemonic('C');
		itsChargeStateLabel.setLabelFor(itsChargeStateComboBox);
		
		itsErrorToleranceLabel.setDisplayedMnemonic('S');
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		
		itsPrecursorIonErrTolLabel.setDisplayedMnemonic('I');
		itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
		
		/** Initailizing PositiveModeRadioButtonArray */
		Object[] aTempPosObjArray = new Object[itsPositiveModeList.size()];
		for(int i=0; i<aTempPosObjArray.length; i++)
		{
			JRadioButton aTempRadioButton = new JRadioButton((String)itsPositiveModeList.get(i));
			// A second button is built so its text is wrapped in the bracket strings.
			// setParameters and the adduct checks compare against this bracketed text, so the
			// stored mode values must be bracketed too.
			String aRadioButtonText = MenuBundle.getValue("OPENING_BRKT")+aTempRadioButton.getText()+MenuBundle.getValue("CLOSING_BRKT");
			aTempPosObjArray[i] = new JRadioButton(aRadioButtonText);
		}
		itsPositiveModeRadioButtonList = new JRadioButtonList();
		itsPosModRadioButtonListScrollPane = new JScrollPane(itsPositiveModeRadioButtonList);
		itsPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH,SCROLL_PANE_HEIGHT));
		itsPositiveModeRadioButtonList.setListData(aTempPosObjArray);
		itsPositiveModeRadioButtonList.setEnabled(false);

		/** Initailizing NegativeModeRadioButtonArray */
		Object[] aTempNegObjArray = new Object[itsNegativeModeList.size()];
		for(int i=0; i<aTempNegObjArray.length; i++)
		{
			JRadioButton aTempRadioButton = new JRadioButton((String)itsNegativeModeList.get(i));
			String aRadioButtonText = MenuBundle.getValue("OPENING_BRKT")+aTempRadioButton.getText()+MenuBundle.getValue("CLOSING_BRKT");
			aTempNegObjArray[i] = new JRadioButton(aRadioButtonText);
		}
		itsNegativeModeRadioButtonList = new JRadioButtonList();
		itsNegModRadioButtonListScrollPane = new JScrollPane(itsNegativeModeRadioButtonList);
		itsNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH,SCROLL_PANE_HEIGHT));
		itsNegativeModeRadioButtonList.setListData(aTempNegObjArray);
		itsNegativeModeRadioButtonList.setEnabled(false);
		
		/** Getting the information of CategoryClassNames form XML file */
		getCategoryClassInformation();

		/** Category Labels Panel*/
		itsCategoryLabel = new JLabel(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		Object[] aCategoryNameArray = null;
		// A LinkedHashMap keeps categories in check box order, which the one-based class positions
		// depend on.
		itsCategoryClassIndexMap = new LinkedHashMap();
		aCategoryNameArray = itsCategoryClassMap.keySet().toArray();

		/** This is removed the polyketideslipid category from the category array */
		itsCategoryObjArray = new Object[aCategoryNameArray.length-1];
		int aCounter = 0;
		int aClassSize = 0;
		for(int i=0; i<aCategoryNameArray.length; i++)
		{
			if(!aCategoryNameArray[i].equals(MenuBundle.getValue("POLYKETIDESLIPIDS_CATEGORY_NAME")))
			{
				JCheckBox aCategoryCheckBox = new JCheckBox((String)(aCategoryNameArray[i]));
				aCategoryCheckBox.setSelected(true);
				aCategoryCheckBox.setName((String)(aCategoryNameArray[i]));
				aCategoryCheckBox.addChangeListener(new CategoryCheckBoxAction());
				itsCategoryObjArray[aCounter] = aCategoryCheckBox;
				// The class array size is the sum of class counts over the shown categories only.
				// For example, three shown categories with 4, 2 and 5 classes give 11 slots.
				aClassSize+=((List)itsCategoryClassMap.get(((JCheckBox)itsCategoryObjArray[aCounter]).getName())).size();
				aCounter++;
			}
		}
		itsCategoryCheckBoxList=new JCheckBoxList();
		itsCategoryCheckBoxListScrollPane=new JScrollPane(itsCategoryCheckBoxList);
		itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH,SCROLL_PANE_HEIGHT+33));
		itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
		itsCategoryCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
		
		/** Class Labels Panel*/
		int aIndex = 0;
		itsClassObjArray = new Object[aClassSize];
		for(int i=0; i<itsCategoryObjArray.length; i++)
		{
			List aTempList = (List)itsCategoryClassMap.get(((JCheckBox)itsCategoryObjArray[i]).getName());
			List aClassIndexList = new ArrayList();
			for(int j=0; j<aTempList.size(); j++)
			{
				JCheckBox aClassCheckBox = new JCheckBox((String)aTempList.get(j));
				aClassCheckBox.setSelected(true);
				aClassCheckBox.setName((String)aTempList.get(j));
				itsClassObjArray[aIndex++] = aClassCheckBox;
				/** Stores the one-based position of the class check box. */
				aClassIndexList.add(Integer.valueOf(aIndex));
			}
			itsCategoryClassIndexMap.put(((JCheckBox)itsCategoryObjArray[i]).getName(), aClassIndexList);
		}
		itsClassCheckBoxList=new JCheckBoxList();
		itsClassCheckBoxListScrollPane=new JScrollPane(itsClassCheckBoxList);
		itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(SCROLL_PANE_WIDTH,SCROLL_PANE_HEIGHT+33));
		itsClassCheckBoxList.setListData(itsClassObjArray);
		itsClassLabel = new JLabel(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		// The class list itself stays disabled; single class boxes are enabled or disabled by the
		// category listener instead.
		itsClassCheckBoxList.setEnabled(false);
		itsClassCheckBoxList.setCellRenderer(new CetegoryAndClassCheckBoxListRenderer());
		
		/** Check If M/Z is LessThan Equal to Precusor M/Z or Not */
		itsMZLessThanEqualPrecusorChkBx = new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMZLessThanEqualPrecusorChkBx.setMnemonic(KeyEvent.VK_F);
		
		/** Check, if C-C fragments in the fatty acids chain of GPGL is selected or not. */
		itsCCFragmentsFattyAcidChkBx = new JCheckBox(MenuBundle.getValue("C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN"));
		itsCCFragmentsFattyAcidChkBx.setMnemonic(KeyEvent.VK_C);
		
		itsTemplateNameChkBx = new JCheckBox(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);
		
		// A placeholder is put at index 0 of the caller's own list, so index 0 always means "no
		// template". Hence the size > 1 test here and the > 0 tests on the selection.
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		
		// Templates can only be chosen when at least one real name exists and the application is
		// activated.
		if ((itsTemplateNameList.size() > 1) && itsParentFrame.getApp().isActivated())
			itsTemplateNameChkBx.setEnabled(true);
		else
			itsTemplateNameChkBx.setEnabled(false);
		
		Object[] aTemplateName = itsTemplateNameList.toArray();
		itsTemplateNameComboBx = new PComboBox(aTemplateName);
		itsTemplateNameComboBx.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		itsTemplateNameComboBx.setEnabled(false);
		
		itsTemplateNameChkBx.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent)
			{
				if (itsTemplateNameChkBx.isSelected())
					itsTemplateNameComboBx.setEnabled(true);
				else{
					// Unchecking resets to the placeholder. The combo listener ignores this
					// because it only reacts when the combo is enabled and the index is above 0.
					itsTemplateNameComboBx.setSelectedIndex(0);
					itsTemplateNameComboBx.setEnabled(false);
				}
			}	
		});
		
		itsTemplateNameComboBx.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent)
			{
				if (itsTemplateNameComboBx.isEnabled()){
					if (itsTemplateNameComboBx.getSelectedIndex() > 0)
					{
						String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator") + FileBundle.getValue("TEMPLATES_FOLDER");
						String aMSMSSearchFolderPath = aTemplateFolderPath + System.getProperty("file.separator") + FileBundle.getValue("MSMSSEARCH_FOLDER");
						File aMSMSSearchFile = new File(aMSMSSearchFolderPath);
						String aTemplateFilePath = aMSMSSearchFile.getAbsolutePath() +
						System.getProperty("file.separator") + (String) itsTemplateNameComboBx.getSelectedItem() +
						MenuBundle.getValue("DAT_EXTENTION");
						
						// A template is a serialized MSMSDataSearchParameters file named after the
						// combo entry plus the DAT extension, found under the MSMS search
						// templates folder in the working directory.
						MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters) readObjectFromFile(aTemplateFilePath);
						if(aMSMSDataSearchParameters == null)
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + aTemplateFilePath, 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						// The loaded template replaces the parameter object itself, so
						// getMSMSDataSearchParameters returns it from now on.
						itsMSMSDataSearchParameters = aMSMSDataSearchParameters;
						// Cleared before refilling so the category change listener does not force
						// all classes back on while the template's class choice is being restored.
						// setParameters sets it true again at the end.
						isParamSet = false;
						setParameters();
						repaint();
					}
				}
				
			}	
		});
		
		/** If data is Agilent CEF Profile or LC/MS data then the intialization of the
		 *  specified ion based search Check Box references  
		 */
		if(itsIsAgilentCEFProfile || itsIsLCMSData)
		{
			/** Initialization of the Interface components*/
			if(itsIsAgilentCEFProfile)
				itsCEFSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
			else
				itsCEFSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
			
			itsCEFSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);
			
			/** Creation of the info button which gives the information to the user about the specified ion based search. */
			ClassLoader aImageLoader = this.getClass().getClassLoader();
			// The info icons are loaded from the class path under images; the same button serves
			// both CEF and LC/MS data.
			itsAgilentCEFIButton = new JButton(new ImageIcon(aImageLoader.getResource("images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			
			/** Attaching an action listener to show the information popup */
			itsAgilentCEFIButton.addActionListener(new ActionListener()
			                       {
										public void actionPerformed(ActionEvent theActionEvent)
										{
											AgilentCEFSpecifiedIonMSGDlg aDlg = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
											aDlg.showDlg();
										}
					});
		}
		
	    /** Initialization of the button to select/clear all the class check boxes*/
		itsClassCheckBoxListSelectClearAllButton = new JButton(MenuBundle.getValue("CLEAR_SELECTION_LBL"));
		itsClassCheckBoxListSelectClearAllButton.setMnemonic('L');
		itsClassCheckBoxListSelectClearAllButton.setMinimumSize(new Dimension(105, 24));
		itsClassCheckBoxListSelectClearAllButton.setMaximumSize(new Dimension(105, 24));
		itsClassCheckBoxListSelectClearAllButton.setPreferredSize(new Dimension(105, 24));
		
		// The database button exists only for a SLEE client, and setLayout only adds it in that
		// case.
		if(itsIsSLEEClient)
		{
			/** Only a SLEE client can change the database*/
			itsDBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
			// This action command is the dialog title key, which actions uses to tell the database
			// button apart from Search and Help.
			itsDBSelectButton.setActionCommand(MenuBundle.getValue("MSMSSEARCH"));		
			itsDBSelectButton.addActionListener(itsBtnListener);
		}
		
		// The retention and drift time controls exist only for a SLEE client with non-LC/MS data.
		// Every later use is guarded by the same condition.
		if(itsIsSLEEClient && !itsIsLCMSData)
		{
			/** It creates the check box for retention time tolerance value*/
			itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
		
			/** The check box is enabled only if retention time is available*/
			if(itsIsRetentionTimeAvilable){
				
				itsRetentionTimeCheckBox.setEnabled(true);
			}
			else
				itsRetentionTimeCheckBox.setEnabled(false);
			
			/** It adds the action listener on the retentionTimeCheckBox*/
			itsRetentionTimeCheckBox.addActionListener(new ActionListener()
				      {
							public void actionPerformed(ActionEvent theActionEvent)
							{
								if(itsRetentionTimeCheckBox.isSelected()){
									itsRetentionTimeField.setEnabled(true);
									itsRetentionTimeField.grabFocus();
								}
								else
								{
									itsRetentionTimeField.setEnabled(false);
									// Unchecking empties the field, so an old value is not stored
									// by mistake.
									itsRetentionTimeField.setText("");
								}
							}
					});
			
			/** It creates the check box for drift time tolerance value*/
			itsDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
		
			/** The check box is enabled only if drift time is available*/
			if(itsIsDriftTimeAvilable)
			{
				itsDriftTimeCheckBox.setEnabled(true);
			}
			else
				itsDriftTimeCheckBox.setEnabled(false);
			
			/** It adds the action listener on the DriftTimeCheckBox*/
			itsDriftTimeCheckBox.addActionListener(new ActionListener()
					      {
								public void actionPerformed(ActionEvent theActionEvent)
								{
									if(itsDriftTimeCheckBox.isSelected())
									{
										itsDriftTimeField.setEnabled(true);
										itsDriftTimeField.grabFocus();
									}
									else
									{
										itsDriftTimeField.setEnabled(false);
										itsDriftTimeField.setText("");
									}
								}
					});
			
			try
			{
			// These fields are built without a default, so they start empty until setParameters or
			// the user fills them.
			itsRetentionTimeField = new DoubleField(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance(), 
					  				itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance(), 7);
			
			itsDriftTimeField = new DoubleField(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance(), 
					itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance(), 7);
			}catch(TKOutOfRangeException theTkOutOfRangeException)
			{
				theTkOutOfRangeException.printStackTrace();
			}
			
			itsRetentionTimeField.setEnabled(false);
			itsDriftTimeField.setEnabled(false);
			// The retention field copies the error tolerance field's size and the drift field
			// copies the threshold field's size, so the columns line up.
			itsRetentionTimeField.setMaximumSize(itsErrorToleranceTextField.getMaximumSize());
			itsRetentionTimeField.setPreferredSize(itsErrorToleranceTextField.getPreferredSize());
			itsRetentionTimeField.setMinimumSize(itsErrorToleranceTextField.getMinimumSize());
			
			itsDriftTimeField.setMaximumSize(itsThresholdIntensityDoubleField.getMaximumSize());
			itsDriftTimeField.setPreferredSize(itsThresholdIntensityDoubleField.getPreferredSize());
			itsDriftTimeField.setMinimumSize(itsThresholdIntensityDoubleField.getMinimumSize());
		}
		
		/** It adds the action listener on the button selectClearAll*/		
		itsClassCheckBoxListSelectClearAllButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent)
					{
						/** The button toggles between the "clear selection" and "select all" text.*/
						if(itsClassCheckBoxListSelectClearAllButton.getText().equals(MenuBundle.getValue("CLEAR_SELECTION_LBL")))
						{
							/** It make the all selected class checkbox unselected*/
							itsClassCheckBoxListSelectClearAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
							itsClassCheckBoxListSelectClearAllButton.setMnemonic(KeyEvent.VK_E);
							
							for(int i = 0; i < itsClassCheckBoxList.getModel().getSize(); i++) 
							{
								((JCheckBox)itsClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					        }
						}
						else
						{
							/** It make all the enabled class checkbox selected*/
							itsClassCheckBoxListSelectClearAllButton.setText(MenuBundle.getValue("CLEAR_SELECTION_LBL"));
							itsClassCheckBoxListSelectClearAllButton.setMnemonic(KeyEvent.VK_L);
							
							for(int i = 0; i < itsClassCheckBoxList.getModel().getSize(); i++) 
							{
								JCheckBox aClassCheckBox = ((JCheckBox)itsClassCheckBoxList.getModel().getElementAt(i));
								
								/** Only select those class checkbox which are enabled. */
								if(aClassCheckBox.isEnabled())
									aClassCheckBox.setSelected(true);
					        }
						}
						
						/** Update the class checkbox list view*/
						itsClassCheckBoxList.revalidate();
						itsClassCheckBoxList.repaint();
					}
				});
	}
	
	/** 
	  * Sets the parameter values on the GUI. 
	  */
	public void setParameters()
	{
		try 
		{
			// Saved retention and drift values are restored only when the data has those times and
			// the saved flag is on. Otherwise the boxes keep the states set in
			// initializeComponents.
			if(itsIsSLEEClient && !itsIsLCMSData)
			{
				if(itsIsRetentionTimeAvilable && itsMSMSDataSearchParameters.getIsRetentionTimeChecked())
				{	
				    /** It set the retention time check box selected from the perameter data*/
				    itsRetentionTimeCheckBox.setSelected(itsMSMSDataSearchParameters.getIsRetentionTimeChecked());
				    itsRetentionTimeField.setEnabled(true);
				    
				    /** It set the retention time value in the text box.*/
				    itsRetentionTimeField.setValue(itsMSMSDataSearchParameters.getRetentionTimeValue());
				}
				
				if(itsIsDriftTimeAvilable && itsMSMSDataSearchParameters.getIsDriftTimeChecked())
				{
				    itsDriftTimeCheckBox.setSelected(itsMSMSDataSearchParameters.getIsDriftTimeChecked());
				    itsDriftTimeField.setEnabled(true);
				    itsDriftTimeField.setValue(itsMSMSDataSearchParameters.getDriftTimeValue());
				}
			}
			/** It set the Specified ion based search selected from the parameter data*/
			if(itsIsLCMSData)
				itsCEFSearchSpecifiedIonCheckBx.setSelected(itsMSMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch());
			
			// A template name is restored only if it is still in the list. The list holds the
			// placeholder at index 0, so a stored placeholder name matches too.
			if (itsTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName()))
			{
				itsTemplateNameChkBx.setSelected(true);
				itsTemplateNameComboBx.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().toString());
				itsTemplateNameComboBx.setEnabled(true);
			}
			
			/** Setting the DA, PPM and MDA value from the parameter file. */
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			{
				itsPrecursorIonDARadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
			}
			else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsPrecursorIonMDARadioBtn.setSelected(true);	
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
			}
			else
			{
				itsPrecursorIonPPMRadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
			}
			
			
			if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
			{
				itsMSMSErrTolDARadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
			}
			else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMSMSErrTolMDARadioBtn.setSelected(true);	
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
			}
			else
			{
				itsMSMSErrTolPPMRadioBtn.setSelected(true);	
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
			}
			
			/** Setting the values of Prcursor ion m/z text field. */
			if(itsMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
				itsPrecursorIonMzTextField.setText(itsMSMSDataSearchParameters.getPrecursorIonMzValue() + "");
			else
			{
				// With a template checked, a non-positive m/z keeps whatever the user has typed
				// instead of clearing it.
				if(!itsTemplateNameChkBx.isSelected())
					itsPrecursorIonMzTextField.setText("");
			}
			
			/** Check, If M/Z is LessThan Equal to Precusor M/Z or Not*/
			if(itsMSMSDataSearchParameters.getIsMZLessThanEqualToPrecursorMz())
				itsMZLessThanEqualPrecusorChkBx.setSelected(true);
			else
				itsMZLessThanEqualPrecusorChkBx.setSelected(false);
			
			/** Find, if C-C fragments in the fatty acids chain of GPGL is selected or not. */
			if(itsMSMSDataSearchParameters.isCCFragInFattyAcidChainOfGPGL())
				itsCCFragmentsFattyAcidChkBx.setSelected(true);
			else
				itsCCFragmentsFattyAcidChkBx.setSelected(false);
			
			/** Setting Threshold Relative button and Threshold value button. */
			if(itsMSMSDataSearchParameters.getIsThresholdRelativeIntensity())
			{
				itsRelativeRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(true);
			}
			else
			{
				itsValueRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(false);
				// In value mode the field's upper limit becomes the largest intensity in the data.
				// In relative mode the limit from the parameter object stays.
				itsThresholdIntensityDoubleField.setMaximumValue(itsMaxIntensityValue);
			}
			
			// The upper limit is raised to the stored threshold first, so setValue does not throw
			// when a saved threshold is above the current limit. For example, a limit of 1000 with
			// a stored 1500 makes the limit 1500.
			if(itsMSMSDataSearchParameters.getThresholdIntensityValue() >= itsThresholdIntensityDoubleField.getMaximumValue())
				itsThresholdIntensityDoubleField.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			itsThresholdIntensityDoubleField.setValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
				
			/** Setting the values of Prcursor Ion Error Tolerance text field */
			itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			
			/** Setting the values of MSMS error tolerance text field. */
			itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					
			/** Setting the polarity combo box values from the parameter file. */		
			itsPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
						
			/** Setting the charge state values from the parameter file. */
			itsChargeStateComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPrecursorIonChargeState());
			
			/** Setting the positive and negative mode radio buttons from the parameter file. */
			if(!itsMSMSDataSearchParameters.getPolarity().equals(""))
			{
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					if(!itsMSMSDataSearchParameters.getPositiveModeValue().equals(""))
					{
						for(int j = 0; j<itsPositiveModeList.size(); j++)
						{
							JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(j);
							if(aRadioButton.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue()))
							{
								aRadioButton.setSelected(true);
							}
						}
					}
				}
				else
				{
					if(!itsMSMSDataSearchParameters.getNegativeModeValue().equals(""))
					{
						for(int j = 0; j<itsNegativeModeList.size(); j++)
						{
							JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(j);
							if(aRadioButton.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue()))
							{
								aRadioButton.setSelected(true);
							}
						}
					}
				}
			}
			
			/** Setting the values of category and class from the parameter file. */
			Map aSelectedCategoryClassMap = itsMSMSDataSearchParameters.getCategoryClassMap();
			// With no saved map, all categories and classes stay checked as built. With a map,
			// everything is cleared first and only the saved names are checked again.
			if (aSelectedCategoryClassMap != null)
			{	
				/** Deselects all the category and class checkbox. */
				for(int j = 0; j < itsCategoryObjArray.length; j++)
				{
					JCheckBox aCategoryCheckBox = (JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(j));
					aCategoryCheckBox.setSelected(false);
				}
				for(int j = 0; j < itsClassObjArray.length; j++)
				{
					JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(j));
					aClassCheckBox.setSelected(false);
				}
				
				/** Finding selected category and class. */
				Object[] aSelectedCategoryName = aSelectedCategoryClassMap.keySet().toArray();
				for(int i = 0; i < aSelectedCategoryClassMap.size(); i++)
				{
					List aTempClassList = (List)aSelectedCategoryClassMap.get(aSelectedCategoryName[i]);
					
					for(int j = 0; j < itsCategoryObjArray.length; j++)
					{
						JCheckBox aCategoryCheckBox = (JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(j));
						if(aCategoryCheckBox.getName().equals(aSelectedCategoryName[i]))
						{
							// Checking a category fires its change listener. While isParamSet is
							// false, that listener only enables the classes, leaving the saved
							// class choice to the loop below.
							aCategoryCheckBox.setSelected(true);
						}
					}
					
					for(int k = 0; k < aTempClassList.size(); k++)
					{
						for(int j = 0; j < itsClassObjArray.length; j++)
						{
							JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(j));
							if(aClassCheckBox.getName().equals(aTempClassList.get(k)))
							{
								aClassCheckBox.setSelected(true);
							}
						}
					}
				}
			}
		}
		catch(TKOutOfRangeException theTKOutOfRangeException)
		{
			theTKOutOfRangeException.printStackTrace();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		// Set even when an exception was printed, so later category clicks select all their
		// classes again.
		isParamSet = true;
	}
	
	/** This method assigns the category and class map values. */
	public void getCategoryClassInformation()
	{
		/** Finding out the number of Categories and Classess Name */
		CategoryClassXMLParser aCategoryClassXMLParser = new CategoryClassXMLParser();
		// The category and class file is read from the data folder under the working directory
		// each time the dialog is built.
		String aCategoryClassFileName = System.getProperty("user.dir")+System.getProperty("file.separator")+MenuBundle.getValue("DATA_FILES_FOLDER")+
										System.getProperty("file.separator")+FileBundle.getValue("CATEGORY_CLASS_FILE");
		aCategoryClassXMLParser.executeParser(aCategoryClassFileName);
		itsCategoryClassMap = new LinkedHashMap();
		// The parser's map replaces the empty map made just above.
		itsCategoryClassMap = aCategoryClassXMLParser.getCategoryClassMap();
	}

	/** Sets the layout of the dialog. */
	protected void setLayout()
	{
		/** It Contains Template Name CheckBox.*/ 
		JPanel aTemplateChkBoxPanel = new JPanel(new BorderLayout());
		aTemplateChkBoxPanel.add(itsTemplateNameChkBx);
		
		/** It Contains Template Name ComboBx.*/
		JPanel aTemplateNameComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateNameComboBoxPanel.add(itsTemplateNameComboBx);
		
		/** It Contains Precursor ION M/Z Label. */
		JPanel aPrecIonMZLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPrecIonMZLabelPanel.add(itsPrecursorIonMzLabel);
		
		/** It Contains Precursor ION M/Z Text Field. */
		JPanel aPrecIonMZTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPrecIonMZTextFieldPanel.add(itsPrecursorIonMzTextField);
		
		// Template check box, template combo, m/z label and m/z field share one row of four equal
		// cells.
		JPanel aTemplateNamePrecIonMZPanel = new JPanel(new GridLayout(1, 4));
		aTemplateNamePrecIonMZPanel.add(aTemplateChkBoxPanel);
		aTemplateNamePrecIonMZPanel.add(aTemplateNameComboBoxPanel);
		aTemplateNamePrecIonMZPanel.add(aPrecIonMZLabelPanel);
		aTemplateNamePrecIonMZPanel.add(aPrecIonMZTextFieldPanel);
		
		/** It Contains Precursor Ion Error Tolerance Label and Text Field. */
		JPanel aPrecIonErrTolLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPrecIonErrTolLblPanel.add(itsPrecursorIonErrTolLabel);
		
		JPanel aPrecIonErrTolRadioBtnTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPrecIonErrTolRadioBtnTxtFieldPanel.add(itsPrecursorIonDARadioBtn);
		aPrecIonErrTolRadioBtnTxtFieldPanel.add(itsPrecursorIonMDARadioBtn);
		aPrecIonErrTolRadioBtnTxtFieldPanel.add(itsPrecursorIonPPMRadioBtn);
		aPrecIonErrTolRadioBtnTxtFieldPanel.add(Box.createHorizontalStrut(9));
		aPrecIonErrTolRadioBtnTxtFieldPanel.add(itsPrecursorIonErrTolTxtFld);
		
		JPanel aPrecIonErrTolPanel = new JPanel();
		aPrecIonErrTolPanel.setLayout(new BoxLayout(aPrecIonErrTolPanel, BoxLayout.Y_AXIS));
		aPrecIonErrTolPanel.add(aPrecIonErrTolLblPanel);
		aPrecIonErrTolPanel.add(aPrecIonErrTolRadioBtnTxtFieldPanel);
		
		/** It Contains Error Tolerance Label and Text Field. */
		JPanel aErrTolLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrTolLblPanel.add(itsErrorToleranceLabel);
		
		JPanel aErrTolRadioBtnTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrTolRadioBtnTxtFieldPanel.add(itsMSMSErrTolDARadioBtn);
		aErrTolRadioBtnTxtFieldPanel.add(itsMSMSErrTolMDARadioBtn);
		aErrTolRadioBtnTxtFieldPanel.add(itsMSMSErrTolPPMRadioBtn);
		aErrTolRadioBtnTxtFieldPanel.add(Box.createHorizontalStrut(8));
		aErrTolRadioBtnTxtFieldPanel.add(itsErrorToleranceTextField);

		JPanel aErrTolPanel = new JPanel();
		aErrTolPanel.setLayout(new BoxLayout(aErrTolPanel, BoxLayout.Y_AXIS));
		aErrTolPanel.add(aErrTolLblPanel);
		aErrTolPanel.add(aErrTolRadioBtnTxtFieldPanel);
		
		/** It contains the Error Tolerance Panel */
		JPanel aErrorTolerancePanel = new JPanel(new GridLayout(1, 2));
		aErrorTolerancePanel.add(aPrecIonErrTolPanel);
		aErrorTolerancePanel.add(aErrTolPanel);

		/** It contains State Panel Label. */
		JPanel aChargeStateLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aChargeStateLblPanel.add(itsChargeStateLabel);
	
		/** It contains Polarity Label. */
		JPanel aPolarityLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPolarityLblPanel.add(itsPolarityLabel);
		
		/** It contains Polarity ComboBox. */
		JPanel aPolarityComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPolarityComboBoxPanel.add(itsPolarityComboBox);
		
		/** It contains Charge State ComboBox. */
		JPanel aChargeStateComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aChargeStateComboBoxPanel.add(itsChargeStateComboBox);
	
		/** It makes the panel for polarity label and polarity combobox */
		JPanel aPolarityLblComboBoxPanel = new JPanel(new GridLayout(1,2));
		aPolarityLblComboBoxPanel.add(aPolarityLblPanel);
		aPolarityLblComboBoxPanel.add(aPolarityComboBoxPanel);
	
		/** It makes the panel for chargestate label and chargeState combo box.*/
		JPanel aChargeStateLblComboBoxPanel = new JPanel(new GridLayout(1,2));
		aChargeStateLblComboBoxPanel.add(aChargeStateLblPanel);
		aChargeStateLblComboBoxPanel.add(aChargeStateComboBoxPanel);
	
		/** It makes the panel for chargestate  and polarity panel. */
		JPanel aPolarityChargeStatePanel = new JPanel();
		aPolarityChargeStatePanel.setLayout(new BoxLayout(aPolarityChargeStatePanel, BoxLayout.Y_AXIS));
		aPolarityChargeStatePanel.add(aChargeStateLblComboBoxPanel);
		aPolarityChargeStatePanel.add(aPolarityLblComboBoxPanel);
	
		JPanel aThresholdIntensityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aThresholdIntensityPanel.add(itsThresholdIntensityLabel);
		
		JPanel aThresholdRadioBtnTxtFieldPanel = new JPanel(new GridLayout(1, 2));
		
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsRelativeRadioButton);
		aPanel.add(itsValueRadioButton);
		aThresholdRadioBtnTxtFieldPanel.add(aPanel);
		
		aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(itsThresholdIntensityDoubleField);
		aPanel.add(itsPercentageSignLabel);
		aThresholdRadioBtnTxtFieldPanel.add(aPanel);
		
		JPanel aThresholdPanel = new JPanel();
		aThresholdPanel.setLayout(new BoxLayout(aThresholdPanel, BoxLayout.Y_AXIS));
		aThresholdPanel.add(aThresholdIntensityPanel);
		aThresholdPanel.add(aThresholdRadioBtnTxtFieldPanel);
		
		JPanel aPolarityChargeStateThresholdIntensityPanel = new JPanel(new GridLayout(1, 2));
		aPolarityChargeStateThresholdIntensityPanel.add(aPolarityChargeStatePanel);
		aPolarityChargeStateThresholdIntensityPanel.add(aThresholdPanel);

		/** It created the panels related to the retentiontime and driftTime s*/ 
		JPanel aRetentionDriftTimeTolerancePanel = new JPanel(new GridLayout(1, 2));
		// Without the retention and drift controls, this panel stays empty and is not added below.
		if(itsIsSLEEClient && !itsIsLCMSData)
		{
			/** It created the panels related to the retention time*/ 
			JPanel aRetentionTimePanel = new JPanel(new GridLayout(1, 2));
			aPanel = new JPanel(new BorderLayout());
			aPanel.add(itsRetentionTimeCheckBox);
			aRetentionTimePanel.add(aPanel);
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsRetentionTimeField);
			aPanel.add(new JLabel("min"));
			aRetentionTimePanel.add(aPanel);
			
			/** It created the panels related to the drift time*/ 
			JPanel aDriftTimePanel = new JPanel(new GridLayout(1, 2));
			aPanel =  new JPanel(new BorderLayout());
			aPanel.add(itsDriftTimeCheckBox);
			aDriftTimePanel.add(aPanel);
			aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPanel.add(itsDriftTimeField);
			aDriftTimePanel.add(aPanel);
			
			aRetentionDriftTimeTolerancePanel.add(aRetentionTimePanel);
			aRetentionDriftTimeTolerancePanel.add(aDriftTimePanel);
		}

		/** It contains Positive mode Label. */
		JPanel aPosModLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPosModLblPanel.add(itsPositiveModeLabel);
				
		/** It contains Negative mode Label. */
		JPanel aNegModLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNegModLblPanel.add(itsNegativeModeLabel);

		/** It contains Category Label. */
		JPanel aCategoryLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCategoryLblPanel.add(itsCategoryLabel);
		
		/** It contains Class Label. */
		JPanel aClassLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aClassLblPanel.add(itsClassLabel);
		
		/** It creates the modes and category Lable panel */
		JPanel aModeCategoryClassLblPanel = new JPanel(new GridLayout(1,4));
		aModeCategoryClassLblPanel.add(aPosModLblPanel);
		aModeCategoryClassLblPanel.add(aNegModLblPanel);
		aModeCategoryClassLblPanel.add(aCategoryLblPanel);
		aModeCategoryClassLblPanel.add(aClassLblPanel);
		
		/** It contains the Positive mode scrollpane components. */
		JPanel aPosModListScrollPanePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPosModListScrollPanePanel.add(itsPosModRadioButtonListScrollPane);

		/** It contains the Negative mode scrollpane components. */
		JPanel aNegModListScrollPanePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aNegModListScrollPanePanel.add(itsNegModRadioButtonListScrollPane);
		
		/** It contains the Category scrollpane components. */
		JPanel aCategoryListScrollPanePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCategoryListScrollPanePanel.add(itsCategoryCheckBoxListScrollPane);

		/** It contains the Class scrollpane components. */
		JPanel aClassListScrollPanePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aClassListScrollPanePanel.add(itsClassCheckBoxListScrollPane);
			
		/** It creates the modes, category and class scrollpane */
		JPanel aModCategoryClassScrollPanePanel = new JPanel(new GridLayout(1,4));
		aModCategoryClassScrollPanePanel.add(aPosModListScrollPanePanel);
		aModCategoryClassScrollPanePanel.add(aNegModListScrollPanePanel);
		aModCategoryClassScrollPanePanel.add(aCategoryListScrollPanePanel);
		aModCategoryClassScrollPanePanel.add(aClassListScrollPanePanel);
			
		/** This nested panel keeps the preferred height of the clear selection button */
		JPanel aSelectClearAllBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aSelectClearAllBtnPanel.add(itsClassCheckBoxListSelectClearAllButton);

		JPanel aMatchFragmentIonCheckBoxPanel = new JPanel(new BorderLayout());
		aMatchFragmentIonCheckBoxPanel.add(itsMZLessThanEqualPrecusorChkBx,BorderLayout.WEST);		
		aMatchFragmentIonCheckBoxPanel.add(itsCCFragmentsFattyAcidChkBx, BorderLayout.PAGE_END);
		aMatchFragmentIonCheckBoxPanel.add(aSelectClearAllBtnPanel,BorderLayout.EAST);
			
		Border aLoweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);		  
		TitledBorder aTitle= BorderFactory.createTitledBorder(aLoweredetchedBarder,
		  		          		 MenuBundle.getValue("MSMSSEARCH"));
		aTitle.setTitleJustification(TitledBorder.LEFT);
		
		/** Main Dialog panel. */
		JPanel aDialogTopPanel = new JPanel();
		aDialogTopPanel.setLayout(new BoxLayout(aDialogTopPanel, BoxLayout.Y_AXIS));
		aDialogTopPanel.setBorder(aTitle);
		aDialogTopPanel.add(aTemplateNamePrecIonMZPanel);
		aDialogTopPanel.add(aErrorTolerancePanel);
		
		if(itsIsSLEEClient && !itsIsLCMSData)
		{
			aDialogTopPanel.add(aRetentionDriftTimeTolerancePanel);
		}
		
		aDialogTopPanel.add(aPolarityChargeStateThresholdIntensityPanel);
		aDialogTopPanel.add(aModeCategoryClassLblPanel);
		aDialogTopPanel.add(aModCategoryClassScrollPanePanel);
		aDialogTopPanel.add(aMatchFragmentIonCheckBoxPanel);
		
		/** Place this panel at the dialog if data is agilent CEF profile or LC/MS data only */
		if(itsIsAgilentCEFProfile || itsIsLCMSData)
		{
			JPanel aTempPanel = new JPanel();
			aTempPanel.setLayout(new BoxLayout(aTempPanel, BoxLayout.X_AXIS));
			aTempPanel.add(itsCEFSearchSpecifiedIonCheckBx);
			aTempPanel.add(itsAgilentCEFIButton);
			JPanel aSearchSpecifiedCheckBxIButtonPanel = new JPanel(new BorderLayout());
			aSearchSpecifiedCheckBxIButtonPanel.add(aTempPanel,BorderLayout.WEST);
			
			aDialogTopPanel.add(aSearchSpecifiedCheckBxIButtonPanel);
		}

		/** Ok Cancel Panel and Button. */
		JPanel aOkCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// A SLEE client gets the database button on the left and the other buttons on the right.
		// Otherwise one trailing row holds OK, Cancel and Help.
		if(itsIsSLEEClient)
		{
			JPanel aButtonPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		 	
			// Help is sized like Cancel so the three right-hand buttons look alike.
			itsHelpBtn.setPreferredSize((itsCancelBtn.getPreferredSize()));
		 	
		 	aButtonPanel1.add(itsOkBtn);
		 	aButtonPanel1.add(itsCancelBtn);
		 	aButtonPanel1.add(itsHelpBtn);
		 	
		 	JPanel aSelectDbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		 	aSelectDbPanel.add(itsDBSelectButton);
		 	
			aOkCancelBtnPanel = new JPanel(new BorderLayout());
			aOkCancelBtnPanel.add(aSelectDbPanel, BorderLayout.WEST);
			aOkCancelBtnPanel.add(aButtonPanel1, BorderLayout.EAST);
		}
		else
		{
			aOkCancelBtnPanel.add(itsOkBtn);
			aOkCancelBtnPanel.add(itsCancelBtn);
            aOkCancelBtnPanel.add(itsHelpBtn);
		}

		JPanel aMSMSSearchDialogPanel = new JPanel();
		aMSMSSearchDialogPanel.setLayout(new BoxLayout(aMSMSSearchDialogPanel, BoxLayout.Y_AXIS));
		aMSMSSearchDialogPanel.add(aDialogTopPanel);
		aMSMSSearchDialogPanel.add(aOkCancelBtnPanel);
		
		add(aMSMSSearchDialogPanel); 
	}
	
	/** This method handles the action events of the Database, Search and Help Buttons. */
	protected void actions(ActionEvent theActionEvent) 
	{
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MSMSSEARCH")))
		{
			// A new database dialog replaces any earlier one. setValues reads its list only if it
			// is not empty.
			itsDbNameSelectDlg = new SelectDataBaseDlg(itsParentFrame);
		}
		
		/** If user chooses Ok Button. */
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL")))
		{
			try
			{
				// The threshold limit is reset for the current mode before validation. A value
				// over the data's largest intensity therefore fails only in value mode.
				if(itsValueRadioButton.isSelected())
				{
					itsThresholdIntensityDoubleField.setMaximumValue(itsMaxIntensityValue);
				}
				else
				{
					itsThresholdIntensityDoubleField.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValueMax());
				}
				
				/** If Precursor Ion M/Z text field is blank */
				if(itsPrecursorIonMzTextField.getText().trim().equals("") || itsPrecursorIonMzTextField.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_MZ_VALUE"), 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonMzTextField.setText("");
					itsPrecursorIonMzTextField.grabFocus();
					return;
				}
				// validateText is expected to report its own error. The handler just stops here.
				if(itsPrecursorIonMzTextField.validateText() == false)
	    			return;
				
				/** If Precursor Ion Error Tolerance text field is blank. */
				if(itsPrecursorIonErrTolTxtFld.getText().trim().equals("") || itsPrecursorIonErrTolTxtFld.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"), 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonErrTolTxtFld.setText("");
					itsPrecursorIonErrTolTxtFld.grabFocus();
					return;
				}
				if(itsPrecursorIonErrTolTxtFld.validateText() == false)
	    			return;
					
				/** If MSMS Error Tolerance text field is blank */
				if(itsErrorToleranceTextField.getText().trim().equals("") || itsErrorToleranceTextField.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"), 
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsErrorToleranceTextField.setText("");
					itsErrorToleranceTextField.grabFocus();
					return;
				}
				if(itsErrorToleranceTextField.validateText() == false)
	    			return;
					
				/** If charge state combo box is not selected. */
				if(itsChargeStateComboBox.getSelectedIndex() == 0)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_CHARGE_STATE"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsChargeStateComboBox.grabFocus();
					return;
				}
				
				// An empty threshold is allowed and is stored as 0.0 by setValues.
				if(!itsThresholdIntensityDoubleField.getText().trim().equals(""))
				{
					if(itsThresholdIntensityDoubleField.validateText() == false)
					{
						itsThresholdIntensityDoubleField.grabFocus();
						return;
					}
				}
	
				/** If polarity combo box is not selected. */
				if(itsPolarityComboBox.getSelectedIndex() == 0)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsPolarityComboBox.grabFocus();
					return;
				}
				
				/** If user has selected include M/Z uptoPercusor M/Z checkbox 
				 *  If the input is less than the minimum peak M/Z then return
				 */ 
				if(itsMZLessThanEqualPrecusorChkBx.isSelected())
				{
					try
					{
						double aPrecursorMZValue = Double.parseDouble(itsPrecursorIonMzTextField.getText());
						// When fragments are limited to the precursor m/z, the precursor must be
						// above the smallest peak m/z. Equal values are rejected too.
						if(aPrecursorMZValue <= itsMinimumMZValue )
						{	
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PRECURSOR_MZ_NOT_LESS_THAN_MINIMUM_MZ"), PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsPrecursorIonMzTextField.grabFocus();
							return;
						}						
					}
					catch (Exception theException)
					{
						theException.printStackTrace();
					}
				}
				
				if(itsIsSLEEClient && !itsIsLCMSData)
				{
					if(itsRetentionTimeCheckBox.isSelected())
					{
						if(itsRetentionTimeField.getText().trim().equals("") || itsRetentionTimeField.getText().trim().equals(MenuBundle.getValue("DOT")))
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"), 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeField.setText("");
							itsRetentionTimeField.grabFocus();
							return;
						}
						else
						{
			            	// The range is checked again here against the parameter limits. On
			            	// failure the message shows the bounds with up to four decimals, for
			            	// example 2.5 and 3.
			            	if(Double.parseDouble(itsRetentionTimeField.getText()) <  itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance()
	                		|| Double.parseDouble(itsRetentionTimeField.getText()) >  itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())
	                		{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
	                			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 
	                										aDecimalFormat.format(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance()) +
	                										MSGBundle.getValue("AND") + aDecimalFormat.format(itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())
	                										+ ".", 
	            						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	                			itsRetentionTimeField.setText("");
	                			itsRetentionTimeField.grabFocus();
	                			aDecimalFormat = null;
	                			return;
	                		}
						}
					}
					if(itsDriftTimeCheckBox.isSelected())
					{
						if(itsDriftTimeField.getText().trim().equals("") || itsDriftTimeField.getText().trim().equals(MenuBundle.getValue("DOT")))
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"), 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsDriftTimeField.setText("");
							itsDriftTimeField.grabFocus();
							return;
						}
						else
						{
			            	if(Double.parseDouble(itsDriftTimeField.getText()) <  itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance()
	                		|| Double.parseDouble(itsDriftTimeField.getText()) >  itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())
	                		{
								DecimalFormat aDecimalFormat = new DecimalFormat("#.####");
	                			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 
	                										aDecimalFormat.format(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance()) +
	                										MSGBundle.getValue("AND") + aDecimalFormat.format(itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())
	                										+ ".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	                			itsDriftTimeField.setText("");
	                			itsDriftTimeField.grabFocus();
	                			aDecimalFormat = null;
	                			return;
	                		}
						}
					}
				}
	
				/** If radio Button for positive mode is not selected. */
				boolean aRadioButtonIsSelected = false;
				boolean aIsPositivePolaritySelected = false;
				// Any polarity that is not positive is checked against the negative list. Index 0
				// was already rejected above.
				if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
				{
					aIsPositivePolaritySelected = true;
				}
				if(aIsPositivePolaritySelected)
				{
					for(int j = 0; j<itsPositiveModeList.size(); j++)
					{
						JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(j);
						if(aRadioButton.isSelected())
						{
							aRadioButtonIsSelected = true;
						}
					}
					if(aRadioButtonIsSelected == false)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"), PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				/** If radio Button for negative mode is not selected. */
				else
				{
					for(int j = 0; j<itsNegativeModeList.size(); j++)
					{
						JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(j);
						{
							if(aRadioButton.isSelected())
							{
								aRadioButtonIsSelected = true;
							}
						}
					}
					if(aRadioButtonIsSelected == false)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"), PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				JCheckBox aFattyAcylCheckBox = null;
				JCheckBox aSterolCheckBox = null;
				String aCheckBoxVal = "";
				
				/** Finding fatty acyl and sterol check box values. */
                for(int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++)
				{   
					aCheckBoxVal = ((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i)).getText();
					
					if(aCheckBoxVal.trim().equals(MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME")))
					{
						aFattyAcylCheckBox = ((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i));
					}
					else if(aCheckBoxVal.trim().equals(MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME")))
					{
						aSterolCheckBox = ((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i));
					}
				}
                
				/** If fatty acyls or sterol category is present with the pmz [M + Na]. */
				JRadioButton aRadioBtn;
				String aMPlusNaAdductStr = MenuBundle.getValue("POSITIVE_SODIUM_ADDUCT_WITH_BRACKETS");
				
				// The adduct checks apply only when fatty acyl or sterol is checked. Otherwise the
				// search goes on to setValues.
				if(aFattyAcylCheckBox.isSelected() || aSterolCheckBox.isSelected())
				{   
					boolean aRadioButtonSelected = false;
					boolean aMultiCategorySelection = false;
					
					/** Find if pmz [M + Na] is selected or not. */
					aRadioBtn = null;
					/** Here positive ion is selected from the polarity.*/
					if(aIsPositivePolaritySelected)
					{
						for(int i = 0; i < itsPositiveModeRadioButtonList.getModel().getSize(); i++)
						{
							aRadioBtn = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							// On positive polarity, any selected adduct other than ammonium or
							// hydrogen marks a conflict. Because of the break, aRadioBtn is left
							// on the selected button, or on the last button if none matched.
							if(aRadioBtn.isSelected() && 
									!aRadioBtn.getText().equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))
									&& !aRadioBtn.getText().equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
							{
								aRadioButtonSelected = true;
								break;
							}
						}
						
						// The sodium adduct alone is no conflict when fatty acyl is unchecked,
						// that is, when only sterol is checked.
						if(aRadioBtn.getText().equals(aMPlusNaAdductStr) && !aFattyAcylCheckBox.isSelected())
							aRadioButtonSelected = false;
					}
					/** Here neagtive ion is selected from the polarity. */
					else
					{
						for(int i = 0; i < itsNegativeModeRadioButtonList.getModel().getSize(); i++)
						{
							aRadioBtn = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							if(aRadioBtn.isSelected() && 
									!aRadioBtn.getText().equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
							{
								// On negative polarity, only a non-hydrogen adduct with sterol
								// checked is a conflict.
								if(aSterolCheckBox.isSelected())
								{
									aRadioButtonSelected = true;
								}
								break;
							}
						}
					}
					
					/** Here [M + Na]+ ion is selected from the polarity. */
					if(aRadioBtn.getText().equals(aMPlusNaAdductStr))
					{
						int aTotalCategoriesSelected = 0;
						for(int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++)
						{
							JCheckBox aCategoryChkBox = ((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i));
							if(aCategoryChkBox.isSelected())
							{
								if(!aCategoryChkBox.getText().equals(aFattyAcylCheckBox.getText()))
								{
									aMultiCategorySelection = true;
								}
								aTotalCategoriesSelected++;
							}
						}
						if(aTotalCategoriesSelected == 1 && aSterolCheckBox.isSelected())
							aMultiCategorySelection = false;
					}
					else if(aIsPositivePolaritySelected)
					{
						for(int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++)
						{
							JCheckBox aCategoryChkBox = ((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i));
							if(aCategoryChkBox.isSelected() && !aCategoryChkBox.getText().equals(aFattyAcylCheckBox.getText()) && 
									!aCategoryChkBox.getText().equals(aSterolCheckBox.getText()))
							{
								aMultiCategorySelection = true;
							}
						}
					}
					else
					{
						for(int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++)
						{
							JCheckBox aCategoryChkBox = ((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i));
							if(aCategoryChkBox.isSelected() && !aCategoryChkBox.getText().equals(aSterolCheckBox.getText()))
							{
								aMultiCategorySelection = true;
							}
						}
					}

					// A conflict with other categories also checked offers to go on without the
					// conflicting ones. A conflict with nothing else checked is an error, because
					// nothing would be left to search.
					if(aRadioButtonSelected && aMultiCategorySelection)
					{
						int aConfirmStatus = 0;
						if(aRadioBtn.getText().equals(aMPlusNaAdductStr))
						{
							aConfirmStatus = JOptionPane.showConfirmDialog(itsParentFrame, 
							MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" "+
							MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2") +"\n" + 
							MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"), 
							PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
						}
						else if(aIsPositivePolaritySelected)
						{
							if(aFattyAcylCheckBox.isSelected() && aSterolCheckBox.isSelected())
							{
								aConfirmStatus = JOptionPane.showConfirmDialog(itsParentFrame, 
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" "+
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG4") +"\n" + 
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"), 
										PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
							}
							else
							{
								if(!aFattyAcylCheckBox.isSelected())
								{
									aConfirmStatus = JOptionPane.showConfirmDialog(itsParentFrame, 
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" "+
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3") +"\n" +
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"),
									PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
								}
								else if(!aSterolCheckBox.isSelected())
								{
									aConfirmStatus = JOptionPane.showConfirmDialog(itsParentFrame, 
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" "+
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2") +"\n" + 
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"), 
									PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
								}
							}
						}
						else
						{
							aConfirmStatus = JOptionPane.showConfirmDialog(itsParentFrame, 
							MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" "+
							MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3") +"\n" + 
							MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"), 
							PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
						}
						// 0 is the Yes answer; any other answer, including closing the prompt,
						// cancels the search.
						if(aConfirmStatus != 0)
						{
							return;
						}
						else
						{
							// After Yes, the conflicting category boxes are unchecked. That fires
							// the category listener, which also disables and clears their classes
							// before setValues reads them.
							if(aRadioBtn.getText().equals(aMPlusNaAdductStr))
							{
								aFattyAcylCheckBox.setSelected(false);
							}
							else if(aIsPositivePolaritySelected)
							{
								aFattyAcylCheckBox.setSelected(false);
								aSterolCheckBox.setSelected(false);
							}
							else
								aSterolCheckBox.setSelected(false);
						}
					}
					else if(aRadioButtonSelected)
					{
						if(aRadioBtn.getText().equals(aMPlusNaAdductStr))
						{
							JOptionPane.showMessageDialog(itsParentFrame, 
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" "+ 
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2"), 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
						else if(aIsPositivePolaritySelected)
						{
							if(aFattyAcylCheckBox.isSelected() && aSterolCheckBox.isSelected())
							{
								JOptionPane.showMessageDialog(itsParentFrame, 
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" " + 
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG4"), 
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}
							else
							{
								if(!aFattyAcylCheckBox.isSelected())
								{
									JOptionPane.showMessageDialog(itsParentFrame, 
											MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" " + 
											MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3"), 
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									return;
								}
								else if(!aSterolCheckBox.isSelected())
								{
									JOptionPane.showMessageDialog(itsParentFrame, 
											MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" " + 
											MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2"), 
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								}
								// On positive polarity this branch always returns, whichever of
								// the two messages was shown.
								return;
							}
						}
						else
						{
							JOptionPane.showMessageDialog(itsParentFrame, 
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1") +" "+ aRadioBtn.getText() +" " + 
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3"), 
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
		
				/** Setting the values after Ok Button is pressed.  */
				if(setValues())
				{
					// itsOption 0 is what showDlg hands back to tell the caller that a search was
					// accepted.
					itsOption = 0;
					this.dispose();
				}
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}

		/** If user chooses Help Button. */
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Sets Values after the Ok button is pressed. 
	 *  
	 */
	public boolean setValues()
	{
        try 
        {
        	// The database list is replaced only if the database dialog was opened and gave at
        	// least one name.
        	if(itsIsSLEEClient && (itsDbNameSelectDlg != null && itsDbNameSelectDlg.getDBNameList().size() > 0))
				itsMSMSDataSearchParameters.setDatabaseNamesList(itsDbNameSelectDlg.getDBNameList());
        	
           if(itsIsSLEEClient && !itsIsLCMSData)
		   {
		   		if(itsRetentionTimeCheckBox.isSelected())
		   		{
		   			itsMSMSDataSearchParameters.setIsRetentionTimeChecked(true);
		   			itsMSMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeField.getValue());
		   		}
		   		else
		   			itsMSMSDataSearchParameters.setIsRetentionTimeChecked(false);
		   		if(itsDriftTimeCheckBox.isSelected())
		   		{
		   			itsMSMSDataSearchParameters.setIsDriftTimeChecked(true);
		   			itsMSMSDataSearchParameters.setDriftTimeValue(itsDriftTimeField.getValue());
		   		}
		   		else
		   		{
		   			itsMSMSDataSearchParameters.setIsDriftTimeChecked(false);
		   		}
		   }

			/** It is used to store MSMS Error Tolerance textbox value.*/
			itsMSMSDataSearchParameters.setMSMSErrTolValue(itsErrorToleranceTextField.getValue());
			
			/** Setting the Precursor ion M/Z value in the parameter file. */
	    	itsMSMSDataSearchParameters.setPrecursorIonMzValue(itsPrecursorIonMzTextField.getValue());
			
			/** Setting the polarity value in the parameter file. */
			itsMSMSDataSearchParameters.setPolarity((String)itsPolarityComboBox.getSelectedItem());
	
			
			/** Setting the Charge State values in the parameter file */
			itsMSMSDataSearchParameters.setPrecursorIonChargeState((String)itsChargeStateComboBox.getSelectedItem());
		
			/** Setting the threshold intensity values in the parameter file */
			if(itsThresholdIntensityDoubleField.getText().equals(""))
				itsMSMSDataSearchParameters.setThresholdIntensityValue(0.0);
			else
				itsMSMSDataSearchParameters.setThresholdIntensityValue(Double.parseDouble(itsThresholdIntensityDoubleField.getText()));
				
			/** Setting the selected Precursor Ion Unit in the parameter file. */
			if(itsPrecursorIonDARadioBtn.isSelected())
			{
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
			}		
			else if(itsPrecursorIonMDARadioBtn.isSelected())
			{
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("MDA"));
			}
			else
			{
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
			}

			/** Setting the selected Error Tolerance Unit in the parameter file. */
			if(itsMSMSErrTolDARadioBtn.isSelected())
			{
				itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("DA"));
			}		
			else if(itsMSMSErrTolMDARadioBtn.isSelected())
			{
				itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("MDA"));
			}
			else
			{
				itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("PPM"));
			}
			
			/** Setting the flag which is used to check whether user has checked the checkbox for 
			 *  M/Z <= Precursor M/Z.
			 */
			if(itsMZLessThanEqualPrecusorChkBx.isSelected())
			{
				itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(true);
			}
			else
				itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(false);
			
			/** Setting the flag which is used to check whether user has checked the checkbox for
			 *  C-C fragments in the fatty acids chain of GPGL.
			 */
			itsMSMSDataSearchParameters.setCCFragInFattyAcidChainOfGPGL(itsCCFragmentsFattyAcidChkBx.isSelected());
			
			/** Setting the value of the PrecursorIonErrTolTxtFld field*/
			itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsPrecursorIonErrTolTxtFld.getValue());
			
			/** Setting the selected positive Ion mode values in the parameter file. */
			if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
			{
				// Setting one mode clears the other to null, so only the active polarity carries a
				// value.
				for(int j = 0; j<itsPositiveModeList.size(); j++)
				{
					JRadioButton aRadioButton = (JRadioButton)itsPositiveModeRadioButtonList.getModel().getElementAt(j);
					if(aRadioButton.isSelected())
					{
						itsMSMSDataSearchParameters.setNegativeModeValue(null);
						itsMSMSDataSearchParameters.setPositiveModeValue(aRadioButton.getText());
						
					}
				}
			}
			else /** Setting the selected negative Ion mode values in the parameter file. */
			{
				for(int j = 0; j<itsNegativeModeList.size(); j++)
				{
					JRadioButton aRadioButton = (JRadioButton)itsNegativeModeRadioButtonList.getModel().getElementAt(j);
					{
						if(aRadioButton.isSelected())
						{
							itsMSMSDataSearchParameters.setPositiveModeValue(null);
							itsMSMSDataSearchParameters.setNegativeModeValue(aRadioButton.getText());
						}
					}
				}
			}
			
			/** Setting the threshold value which is used to check whether the user has
			 *  selected relative intensity or value. 
			 */
			if(itsRelativeRadioButton.isSelected())
			{
				itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
			}
			else
				itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(false);

			/** Storing the category and class values in the parameter file. */ 
			Map aSelectedCategoryClassMap = new LinkedHashMap();
			List aTempSelectedCheckBoxList = new ArrayList();
			List aTempIndexList;
			
			/** Finding out the selected classes as well as categories */
			for(int i = 0; i < itsCategoryObjArray.length; i++)
			{   
				JCheckBox aCategoryCheckBox = (JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(i));
				
				if(aCategoryCheckBox.isSelected())
				{
					// Positions are one-based, so each is reduced by one to read the class list.
					// Only checked classes of checked categories are kept.
					aTempIndexList = (List)itsCategoryClassIndexMap.get(aCategoryCheckBox.getName());
					for(int j = 0; j < aTempIndexList.size(); j++)
					{
						int aIndex = ((Integer)aTempIndexList.get(j)).intValue();
						JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(aIndex-1));
				   		if(aClassCheckBox.isSelected())
				   		{
				   			aTempSelectedCheckBoxList.add(aClassCheckBox.getName());
				   		}
				    }
					
					// Every checked category needs at least one checked class, or nothing is
					// stored and the dialog stays open.
					if(aTempSelectedCheckBoxList.size() == 0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"), PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					aSelectedCategoryClassMap.put(aCategoryCheckBox.getName(), aTempSelectedCheckBoxList);
					// A fresh list per category, because the map keeps a reference to the list
					// just stored.
					aTempSelectedCheckBoxList = new ArrayList();
			   	}
			}
			
			if(aSelectedCategoryClassMap.size() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"), 
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			itsMSMSDataSearchParameters.setCategoryClassMap(aSelectedCategoryClassMap);
			
			/** Getting Selected Template Name. */
			if (itsTemplateNameChkBx.isSelected() && itsTemplateNameComboBx.getSelectedIndex() > 0)
			{
				if (isTemplateAndDlgParamSame())
					itsMSMSDataSearchParameters.setTemplateName((String)itsTemplateNameComboBx.getSelectedItem());
				else
					itsMSMSDataSearchParameters.setTemplateName("");
			}
			else
				itsMSMSDataSearchParameters.setTemplateName("");
			
			/** If data is Agilent CEF profile or LC/MS data then set the result of the
			 *  specified ion based search check box in the Parameter file
			 */
			if(itsIsAgilentCEFProfile || itsIsLCMSData)
				itsMSMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsCEFSearchSpecifiedIonCheckBx.isSelected());
			else
				itsMSMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(false);
			
			return true;
			
		}
		catch(TKOutOfRangeException theTKOutOfRangeException)
		{
			theTKOutOfRangeException.printStackTrace();
		}
		
		return true;
	}
      
	/**
	 * This method is overridden in order to disable the client parameter setting 
	 * if the AP is not activated on this window. 
	 */
	public int showDlg() 
	{
		// When the application is not activated, m/z, polarity, modes, categories and classes are
		// locked, so only the loaded values can be searched.
		if(!itsParentFrame.getApp().isActivated())
		{
			itsPrecursorIonMzTextField.setEditable(false);
			itsPolarityComboBox.setEnabled(false);

			// Only the active mode list is disabled; the other one was already disabled by the
			// polarity listener.
			if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE")))
				itsNegativeModeRadioButtonList.setEnabled(false);
			else if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
				itsPositiveModeRadioButtonList.setEnabled(false);

			for(int i = 0; i < itsCategoryObjArray.length; i++)
			{   
				JCheckBox aCategoryCheckBox = (JCheckBox)(itsCategoryCheckBoxList.getModel().getElementAt(i));
				aCategoryCheckBox.setEnabled(false);
			}
			
			for(int i = 0; i < itsClassObjArray.length; i++)
			{   
				JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(i));
				aClassCheckBox.setEnabled(false);
			}
			itsClassCheckBoxListSelectClearAllButton.setEnabled(false);
		}
		
		setVisible(true);
		return itsOption;
	}
	
	/**
	 * This method will be used to get the MSMSDAta search query.
	 * @return MSMSDAta search query.
	 */
	public MSMSDataSearchParameters getMSMSDataSearchParameters()
	{
		return itsMSMSDataSearchParameters;
	}
	
	/**
	 * This method reads the data from the given Path.
	 * @return the data from the file path, or null if it cannot be read. 
	 * @param theFilePath the file path from which the object is to be read.  
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		try 
	    {
	      // Any failure to open or deserialize gives null, and the stream is only closed on
	      // success.
	      ObjectInputStream aIn  = new ObjectInputStream(new FileInputStream(theFilePath));
	      Object aReadObject = aIn.readObject();
	      aIn.close(); 
	      return aReadObject;
	    }
	    catch (Exception theEx)
	    {
	      return null;
	    }
	}
	
	private class CategoryCheckBoxAction implements ChangeListener
	{
		public void stateChanged(ChangeEvent e)
		{
			JCheckBox aTempCheckBox = (JCheckBox)e.getSource();
			List aTempPositionList = new ArrayList();
			
			// Checking a category enables its classes; they are also checked only once
			// setParameters has finished. Unchecking disables and unchecks them.
			if(aTempCheckBox.isSelected())
			{
				aTempPositionList = (List)itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				for(int i = 0; i < aTempPositionList.size(); i++)
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(aIndex-1));
					aClassCheckBox.setEnabled(true);
					
					if(isParamSet)
					{
						aClassCheckBox.setSelected(true);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
				// The select and clear button comes back only in activated mode, matching the lock
				// in showDlg.
				if(itsParentFrame.getApp().isActivated())
					itsClassCheckBoxListSelectClearAllButton.setEnabled(true);
			}
			else
			{
				aTempPositionList = (List)itsCategoryClassIndexMap.get(aTempCheckBox.getName());
				for(int i = 0; i < aTempPositionList.size(); i++)
				{
					int aIndex = ((Integer)aTempPositionList.get(i)).intValue();
					JCheckBox aClassCheckBox = (JCheckBox)(itsClassCheckBoxList.getModel().getElementAt(aIndex-1));
					aClassCheckBox.setEnabled(false);
					
					if(aClassCheckBox.isSelected())
					aClassCheckBox.setSelected(false);
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
				
				/** Finding out whether the category checkbox is selected or not, based on that
				 *  the select/clearall button will be disable or enabled.
				 */
				boolean isAnyLipidCategoryCheckBoxChecked = false;
				for(int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++)
				{
					if(((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i)).isSelected())
					{
						isAnyLipidCategoryCheckBoxChecked = true;
						break;
					}
				}
				
				// When no category is left, the button is disabled and reset to its clear state,
				// so it starts correctly next time.
				if(!isAnyLipidCategoryCheckBoxChecked)
				{
					itsClassCheckBoxListSelectClearAllButton.setEnabled(false);
					itsClassCheckBoxListSelectClearAllButton.setText(MenuBundle.getValue("CLEAR_SELECTION_LBL"));
					itsClassCheckBoxListSelectClearAllButton.setMnemonic(KeyEvent.VK_L);
				}
			}
		}
	}
	
	/**
	 * Checkbox Renderer for the Category and Class Names
	 */
	protected class CetegoryAndClassCheckBoxListRenderer extends JList implements ListCellRenderer
	{
        protected Border noFocusBorder = new EmptyBorder(1,1,1,1);

		/**
		 * This renders the check box object itself. Its colours follow the box's checked state,
		 * while the border follows the list's selection.
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index, 
								boolean isSelected, boolean cellHasFocus) 
		{
            JCheckBox checkbox = (JCheckBox) value;
            checkbox.setBackground(checkbox.isSelected()?getSelectionBackground():getBackground());
            checkbox.setForeground(checkbox.isSelected()?getSelectionForeground():getForeground());
            checkbox.setEnabled(checkbox.isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorderPainted(true);
            checkbox.setBorder(isSelected? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            
            return checkbox;
		}
	}
	
	// Compares the template file with the parameter object as just filled by setValues: units,
	// tolerances, polarity, mode and category map. Float tolerances must match exactly, and
	// threshold and charge state are not compared.
	private boolean isTemplateAndDlgParamSame()
	{
		/** Getting the template parameters on the basis of template name */
		String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator") + FileBundle.getValue("TEMPLATES_FOLDER");
		String aMSMSSearchFolderPath = aTemplateFolderPath + System.getProperty("file.separator") + FileBundle.getValue("MSMSSEARCH_FOLDER");
		File aMSMSSearchFile = new File(aMSMSSearchFolderPath);
		String aTemplateFilePath = aMSMSSearchFile.getAbsolutePath() +
		System.getProperty("file.separator") + (String) itsTemplateNameComboBx.getSelectedItem() +
		MenuBundle.getValue("DAT_EXTENTION");
		
		MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters) readObjectFromFile(aTemplateFilePath);
		if(aMSMSDataSearchParameters == null)
			return false;
		
		if(aMSMSDataSearchParameters.getPrecursorIonUnit().equals(itsMSMSDataSearchParameters.getPrecursorIonUnit()))
		{
			if(aMSMSDataSearchParameters.getPrecursorIonErrTolValue() != itsMSMSDataSearchParameters.getPrecursorIonErrTolValue())
				return false;
			
			if(aMSMSDataSearchParameters.getMSMSErrTolUnit().equals(itsMSMSDataSearchParameters.getMSMSErrTolUnit()))
			{
				if(aMSMSDataSearchParameters.getMSMSErrTolValue() != itsMSMSDataSearchParameters.getMSMSErrTolValue())
					return false;
			}
			else
				return false;
		}
		else
			return false;
		
		if(aMSMSDataSearchParameters.getPolarity().equals(itsMSMSDataSearchParameters.getPolarity()))
		{
			if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
			{
				if(!aMSMSDataSearchParameters.getPositiveModeValue().equals(itsMSMSDataSearchParameters.getPositiveModeValue()))
					return false;
				
				// Map equality includes the class lists in order, so the same classes in another
				// order count as different.
				if(!itsMSMSDataSearchParameters.getCategoryClassMap().equals(aMSMSDataSearchParameters.getCategoryClassMap()))
					return false;
			}
			else
			{
				if(!aMSMSDataSearchParameters.getNegativeModeValue().equals(itsMSMSDataSearchParameters.getNegativeModeValue()))
					return false;
				
				if(!itsMSMSDataSearchParameters.getCategoryClassMap().equals(aMSMSDataSearchParameters.getCategoryClassMap()))
					return false;
			}
				
		}
		else
			return false;
		
		return true;
	}
	
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener
	{
        /**
         * This method listens to the radio buttons DA, MDA and PPM.
         * @param theActionEvent is the reference of the ActionEvent. 
         */
	    public void actionPerformed(ActionEvent theActionEvent)
	    {
	        JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
	        
	        try
			{
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
					// Switching back to the stored unit restores the stored value; switching to
					// another unit loads that unit's default.
					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
					{
					 	itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
					else
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA());
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("PPM")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
					else if(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM() == 3)
					{
					 	itsPrecursorIonErrTolTxtFld.setValue(5.0F);
					}
					else
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM());
				}
				else
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
					else if(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA() == 3)
					{
					 	itsPrecursorIonErrTolTxtFld.setValue(500.0F);
					}
					else	
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA());
				}
				itsPrecursorIonErrTolTxtFld.grabFocus();
			}
			catch(TKOutOfRangeException theTKOutOfRangeException)
			{
				theTKOutOfRangeException.printStackTrace();
			}
			catch(TKBadRangeException theTKBadRangeException)
			{
				theTKBadRangeException.printStackTrace();
			}
	    }
	}

	class MSMSErrorToleranceRadioButtonActionListener implements ActionListener
	{
        /**
         * This method listens to the radio buttons DA, MDA and PPM.
         * @param theActionEvent is the reference of the ActionEvent. 
         */
	    public void actionPerformed(ActionEvent theActionEvent)
	    {
	        JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
	        try
			{
				if(MenuBundle.getValue("DA").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
					// This mirrors the precursor listener for the MS/MS field, except that the MDA
					// branch tests the MDA default against 3.
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
					{
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					}
					else
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
				}
				else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("PPM")))
					{
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					}
					else if(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM() == 3)
					{
						itsErrorToleranceTextField.setValue(5.0F);
					}
					else
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
				}
				else
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
					{
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
					}
					else if(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA() == 3)
					{
						itsErrorToleranceTextField.setValue(500.0F);
					}
					else	
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
				}
				itsErrorToleranceTextField.grabFocus();
			}
			catch(TKOutOfRangeException theTKOutOfRangeException)
			{
				theTKOutOfRangeException.printStackTrace();
			}
			catch(TKBadRangeException theTKBadRangeException)
			{
				theTKBadRangeException.printStackTrace();
			}
	    }
	}
	
	/**
	 * This is the inner class which creates a popup-window when user will press the 
	 * specified Ion based search info button.
	 */
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg
	{
		/**
		 * Constructor of AgilentCEFSpecifiedIonMSGDlg class
		 * @param theTopFrame is the reference of TopFrame class.
	 	 */
		public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame)
		{
			super(theTopFrame);
			// The popup has no title bar, so the close icon below is its only way to be dismissed.
			setUndecorated(true);
			initializeComponents();
			setLayout();
			setModal(true);
			pack();
		}

		/** 
	     * This method sets the layout of the dialog. 
	     * AgilentCEFSpecifiedIonMSGDlg will contain the MSG label with information about the specified ion based search. 
	     */
		protected void setLayout()
		{
			/** It makes a panel which will contain the message. */
			JPanel aMSGPanel = new JPanel(new BorderLayout());
			
			/** It will add the title and the message for the user. */
			if(itsIsLCMSData)
			{
				aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSMS_MSG1")), BorderLayout.CENTER);
				// The label text is built with HTML-style non-breaking spaces as spacing around
				// the quoted option name.
				aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2")+"&nbsp"+"&nbsp"+"&nbsp"+"&nbsp"+"&nbsp"+"&nbsp"+"\""+
						MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")+"\""+MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
				
			}
			else
			{
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")+"\""+
						MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+"\""+MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			}
			aMSGPanel.setBorder(BorderFactory.createEmptyBorder());
			
			/** Creates the close button. */
			final JLabel aCloseBtn = new JLabel(new ImageIcon(this.getClass().getClassLoader().getResource("images/icon-close.gif")));
			aCloseBtn.addMouseListener(new MouseAdapter()
			   {
				   public void mouseClicked(MouseEvent theE)
				   {
					   dispose();
				   }
			   });
			
			/** It will make the closeButton panel. */
			JPanel aClosePanel = new JPanel(new BorderLayout());
	      aClosePanel.add(aCloseBtn, BorderLayout.NORTH);
	      aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);
	      // The pale yellow background is applied to every panel so the popup looks like one
	      // block.
	      Color aClr = new Color(250, 250, 210);
	      JPanel aMainPanel = new JPanel(new BorderLayout());
	      aMainPanel.setBackground(aClr);
	      aMSGPanel.setBackground(aClr);
	      
	      aClosePanel.setBackground(aClr);
	      JButton aHiddenButton = new JButton();
	      aHiddenButton.setPreferredSize(new Dimension(0, 0));
	      
	      aMainPanel.add(aClosePanel,BorderLayout.EAST);
	      aMainPanel.add(new JLabel("        "), BorderLayout.CENTER);
	      aMainPanel.add(aMSGPanel, BorderLayout.WEST);
	      aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
	      aMainPanel.add(aHiddenButton, BorderLayout.SOUTH);
	      getContentPane().add(aMainPanel);
		}
		
		/**
		 * Handles the different actions in the class at the Component Level.
		 * @param theEvent is the object of the Action Event. 
		 */
		protected void actions(ActionEvent theEvent) 
		{}
	}
}
