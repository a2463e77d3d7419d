/*
 * Shows a dialog that collects the settings for an MS/MS lipid search, fills its widgets from a
 * MsmsSearchParameters object, checks the user's entries when the search button is pressed and
 * writes them back into that object. Callers construct it, call createDialog, which builds the
 * widgets, lays them out and then copies the stored parameters into them, call showDlg, and then
 * read getMsmsDataSearchParameters. Lipid categories, classes and subclasses are shown as three
 * flat check box lists; index ranges from an XML file tie each category to a run of classes and
 * each class to a run of subclasses, and change listeners use those runs to enable, disable and
 * clear the dependent boxes. The polarity combo box decides which adduct list is active, and a
 * saved template file can replace the whole parameter object. The isParamSet flag stays false
 * while stored values are being restored, so the listeners do not force every child box on during
 * that time.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.control.CategoryClassSubClassXMLParser;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.simlipid.data.MsmsSearchParameters;
import com.braderen.simlipid.utility.JCheckBoxList;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

/**
 * Uses itsOkBtn, itsCancelBtn, itsHelpBtn, itsBtnListener, itsParentFrame, itsOption and
 * itsHelpDialog from PAbstractDlg. actions() tells controls apart only by their action command
 * strings, so several buttons below have their commands set to bundle labels that actions()
 * compares against.
 */
public class MSMSDataSearchDlg extends PAbstractDlg

{

    /**
     * Labels for the rows of the form; itsPercentageSignLabel is enabled only while relative
     * threshold intensity is chosen.
     */
    private JLabel itsPrecursorIonMzLabel,itsChargeStateLabel,itsErrorToleranceLabel, itsPolarityLabel,itsPositiveModeLabel,
					itsNegativeModeLabel,itsPercentageSignLabel,itsPrecursorIonErrTolLabel,itsThresholdIntensityLabel;
	
	/**
	 * Index 0 of the polarity and charge state boxes counts as no choice during validation, and
	 * index 0 of the template box is the "any" entry inserted in initializeComponents.
	 */
	private PComboBox itsPolarityComboBox, itsChargeStateComboBox,itsTemplateNameComboBx;

	/**
	 * Unit choice for the precursor ion tolerance; a click swaps the allowed range and value of
	 * itsPrecursorIonErrTolTxtFld.
	 */
	private JRadioButton itsPrecursorIonDARadioBtn,itsPrecursorIonPPMRadioBtn,itsPrecursorIonMDARadioBtn;

	/**
	 * Unit choice for the MS/MS tolerance; a click swaps the allowed range and value of
	 * itsErrorToleranceTextField.
	 */
	private JRadioButton itsMSMSErrTolDARadioBtn,itsMSMSErrTolPPMRadioBtn,itsMSMSErrTolMDARadioBtn;
	
	/**
	 * Relative means the threshold is a percentage; Value means an absolute intensity capped at
	 * the data's maximum intensity.
	 */
	private JRadioButton itsRelativeRadioButton,itsValueRadioButton;

	/**
	 * Range-checked numeric fields whose minimum and maximum are reset whenever the matching unit
	 * changes.
	 */
	private FloatField itsPrecursorIonMzTextField,itsErrorToleranceTextField,itsPrecursorIonErrTolTxtFld;

	private LipidParamXMLParser itsLipidParamXMLParser;

	/**
	 * Adduct names from the parser for each polarity. Their sizes bound every loop over the
	 * matching check box list, whose entries carry the same names wrapped in the bundle's bracket
	 * strings.
	 */
	private List itsPositiveModeList,itsNegativeModeList;

	/**
	 * Shared preferred sizes that keep the text fields and combo boxes aligned across the four
	 * layout columns.
	 */
	private static final int TXT_BOX_WIDTH=100;

	private static final int TXT_BOX_HEIGHT=20;

	private static final int POLARITY_TXT_BOX_WIDTH=101;
	
	private static final int  PERCENTAGE_LABEL_WIDTH = 45;

	private JScrollPane negIonModCheckBoxesListScrollPane,posIonModCheckBoxesListScrollPane,
						itsCategoryCheckBoxListScrollPane,itsClassCheckBoxListScrollPane;
	/**
	 * One check box per class across all categories, in category order, so a category's classes
	 * sit in the contiguous inclusive index range stored for it in categoryNameClassIndexMap.
	 */
	private Object[] itsClassObjArray;
	/**
	 * One check box per category, named with its category text so that getName() can be used as
	 * the key into the index maps.
	 */
	private Object[] itsCategoryObjArray;

	private JCheckBoxList itsClassCheckBoxList,itsCategoryCheckBoxList;
	
	/**
	 * The object the dialog reads from and writes into. Loading a template replaces it, so the
	 * object returned at the end can differ from the one given to the constructor.
	 */
	private MsmsSearchParameters itsMSMSDataSearchParameters;
	
	/**
	 * Help topic passed to HelpDialog when the help button is pressed.
	 */
	private String itsHelpIndex="";
	
	/**
	 * isParamSet becomes true only at the end of setParameters and is cleared before a template
	 * reload; the category and class listeners check children automatically only while it is true.
	 * The CEF flag is set from the profile type.
	 */
	private boolean isParamSet,itsIsAgilentCEFProfile;
	
	private JCheckBox itsMZLessThanEqualPrecusorChkBx,itsTemplateNameChkBx,itsCEFSearchSpecifiedIonCheckBx,itsRetentionTimeCheckBox,itsDriftTimeCheckBox;
	
	/**
	 * Minimum m/z of the loaded data, used to reject a precursor m/z that is not above it, and
	 * maximum intensity, used as the cap for absolute thresholds.
	 */
	private double itsMinimumMZValue,itsMaxIntensityValue;
	
	private List itsTemplateNameList;//template name list shows all the available template types

	/**
	 * Small info button next to the specified-ion option; it exists only for CEF, LCMS and MGF
	 * data.
	 */
	private JButton itsAgilentCEFIButton;
	
	/**
	 * Database button that exists only for the SLEE client.
	 */
	private JButton itsDBSelectButton;

	/**
	 * The retention and drift time fields are created only for the SLEE client and stay disabled
	 * until their check box is ticked.
	 */
	private DoubleField itsThresholdIntensityDoubleField,itsRetentionTimeField,itsDriftTimeField;
	
	/**
	 * Stored as the C-C fragment flag of the search parameters.
	 */
	private JCheckBox itsCCFragmentsFattyAcidChkBx;
	
	/**Dialog to select the name of the database to be used for  retrieving lipid structure for the selected lipid*/
	private SelectDataBaseDlg itsDbNameSelectDlg=null;

	/**
	 * Read once from Utility in the constructor; it decides whether the database button and the
	 * retention and drift time rows exist at all, so code touching those fields is guarded by it.
	 */
	private boolean itsIsSLEEClient;
	
	/**
	 * Exactly one of the CEF, LCMS and MGF flags is set by the constructor, or none of them; when
	 * any is set, the specified-ion check box and info button are built.
	 */
	private boolean itsIsLCMSData;
	/**
	 * Passed in by the second constructor only; when false, the matching SLEE check box is built
	 * disabled.
	 */
	private boolean itsIsRetentionTimeAvilable=false;
	private boolean itsIsDriftTimeAvilable=false;

	private JButton filterLipidsButton;
	/**
	 * Never null after construction. The filter dialog edits it, and setValues stores it into the
	 * search parameters.
	 */
	private FilterLipidsParameters filterLipidsParameters;

	/**
	 * Counts and index maps from prepareCategoryClassSubClassInformation.
	 * categoryNameClassIndexMap maps a category name to a two-element list [first class index,
	 * last class index], both inclusive.
	 */
	private int totalNoOfSubClasses;
	private Map categoryClassSubClassNameMap=null;
	private Map categoryNameClassIndexMap;
	/**
	 * Built in actions() as category name to a map of class name to the list of checked subclass
	 * names, then stored by setValues.
	 */
	private Map selectedCategoryClassSubClassMap;
	private int totalNoOfClasses;
	/**
	 * Maps a class index (an Integer) to a two-element list [first subclass index, last subclass
	 * index], both inclusive, in subClassCheckBoxList.
	 */
	private Map classSubClassIndexMap=null;
	private Object[] subClassObjArray;
	private JScrollPane subClassCheckBoxListScrollPane;
	private JCheckBoxList subClassCheckBoxList;
	/**
	 * Select-all boxes; SelectAllCheckBoxListener tells them apart by their label text, so the
	 * three labels must stay distinct.
	 */
	private JCheckBox selectUnSelectCategoryCheckBox,selectUnSelectClassCheckBox,selectUnSelectSubClassCheckBox;
	private JCheckBoxList positiveModeCheckBoxList=null;
	private JCheckBoxList negativeModeCheckBoxList=null;
	/**
	 * Bracketed texts of the checked adducts for the chosen polarity, filled in actions() and
	 * possibly trimmed by the category rules before setValues stores it.
	 */
	private List selectedAdductList=null;
	/**
	 * Set when the profile type matches the MGF file type label; it enables the same specified-ion
	 * option as CEF data.
	 */
	private boolean isBrukerMgfFile=false;

	/**
	 * Only stores its inputs and decides the profile flags; no widget exists until createDialog is
	 * called. With this constructor the retention and drift time availability flags stay false.
	 */
	public MSMSDataSearchDlg(TopFrame parentFrame,String helpFile,LipidParamXMLParser lipidParamXMLParser,
								MsmsSearchParameters msmsDataSearchParam,double minimumMzValue,List templateList
								, String profileType,double theMaxIntensity)
								
	{

		super(parentFrame,MenuBundle.getValue("MSMSSEARCH"));

		itsHelpIndex=helpFile;
		
		itsLipidParamXMLParser=lipidParamXMLParser;
		
		itsMSMSDataSearchParameters=msmsDataSearchParam;
		
		// When the stored parameters hold no filter settings, a fresh default set is used, so the
		// filter dialog and setValues never see null here.
		filterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
		if (filterLipidsParameters == null) {
			filterLipidsParameters = new FilterLipidsParameters();
		}
		
		itsMinimumMZValue=minimumMzValue;
		
		itsMaxIntensityValue=theMaxIntensity;
		
		itsTemplateNameList=templateList;
		
		// The profile type is compared against three bundle labels in turn, and at most one flag
		// is set. For any other type all three stay false, and the specified-ion row is neither
		// built nor laid out.
		if(profileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			itsIsAgilentCEFProfile=true;
		}
		else if(profileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
		{
			itsIsLCMSData=true;
		}else if(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF").equals(profileType))
		{
			isBrukerMgfFile = true;
		}
		// Decides, once for the life of the dialog, whether the SLEE-only controls are created.
		itsIsSLEEClient=Utility.isSLEEClient();

	}

	/**constructor for MSMSRetentionTime search profile */
	public MSMSDataSearchDlg(TopFrame parentFrame,String helpFile,LipidParamXMLParser lipidParamXMLParser,
								MsmsSearchParameters msmsDataSearchParam,double minimumMzValue,List templateList
								, String profileType,double theMaxIntensity,boolean isRetentinoTimeAvilable,boolean isDriftTimeAvilable)
								
	{

		// Same setup as the first constructor, plus whether retention time and drift time can be
		// used; those flags matter only when the SLEE client flag is true.
		super(parentFrame,MenuBundle.getValue("MSMSSEARCH"));

		itsHelpIndex=helpFile;
		
		itsLipidParamXMLParser=lipidParamXMLParser;
		
		itsMSMSDataSearchParameters=msmsDataSearchParam;
		
		filterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
		if (filterLipidsParameters == null) {
			filterLipidsParameters = new FilterLipidsParameters();
		}
		
		itsMinimumMZValue=minimumMzValue;
		
		itsMaxIntensityValue=theMaxIntensity;
		
		itsTemplateNameList=templateList;
		
		if(profileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
		{
			itsIsAgilentCEFProfile=true;
		}
		else if(profileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
		{
			itsIsLCMSData=true;
		}else if(MenuBundle.getValue("BRUKER_FILE_TYPE_MGF").equals(profileType))
		{
			isBrukerMgfFile = true;
		}
		itsIsSLEEClient=Utility.isSLEEClient();
		
		itsIsRetentionTimeAvilable=isRetentinoTimeAvilable;
		itsIsDriftTimeAvilable=isDriftTimeAvilable;

	}
	/**
	 * The order matters. setParameters writes into widgets that initializeComponents creates, and
	 * pack runs last so that it sizes the dialog to the finished layout.
	 */
	public void createDialog()
	{   
		
		initializeComponents();
		
		setLayout();
		setParameters();
		
		pack();
	}//end of createDialog
	
	/**Initilizes the components*/
	public void initializeComponents()
	{ //begin of initializeComponents()

		// Runs the base class setup before any of this dialog's own controls are built.
		super.initializeComponents();
		if(itsIsSLEEClient)
		{
			// For the SLEE client, the shared static database name list, which saved parameters
			// may hold, is replaced by a new one, then by a copy of the saved list when one exists.
			SelectDataBaseDlg.itsDBNameList = new ArrayList();
			if(itsMSMSDataSearchParameters.getDatabaseNamesList() != null)
				SelectDataBaseDlg.itsDBNameList=new ArrayList(itsMSMSDataSearchParameters.getDatabaseNamesList());
		}

		
		itsPrecursorIonMzLabel=new JLabel(MenuBundle.getValue("PARENT_ION_MZ")+":");
		itsChargeStateLabel=new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")+":");
		itsErrorToleranceLabel=new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
		itsPolarityLabel=new JLabel(MenuBundle.getValue("POLARITY")+":");
		itsPositiveModeLabel=new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
		itsNegativeModeLabel=new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
		itsPercentageSignLabel=new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		itsPercentageSignLabel.setPreferredSize(new Dimension(PERCENTAGE_LABEL_WIDTH,TXT_BOX_HEIGHT));
		itsPrecursorIonErrTolLabel=new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");
		
		// The three unit buttons of each tolerance share one listener class, and a ButtonGroup
		// makes them mutually exclusive. No button is selected here; setParameters selects the one
		// that matches the stored unit.
		itsPrecursorIonDARadioBtn=new JRadioButton(MenuBundle.getValue("DA"));
		itsPrecursorIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsPrecursorIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsPrecursorIonMDARadioBtn=new JRadioButton(MenuBundle.getValue("MDA"));
		itsPrecursorIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		itsPrecursorIonPPMRadioBtn=new JRadioButton(MenuBundle.getValue("PPM"));
		itsPrecursorIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		itsPrecursorIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		ButtonGroup precursorButtonGroup=new ButtonGroup();
		precursorButtonGroup.add(itsPrecursorIonDARadioBtn);
		precursorButtonGroup.add(itsPrecursorIonMDARadioBtn);
		precursorButtonGroup.add(itsPrecursorIonPPMRadioBtn);

		itsMSMSErrTolDARadioBtn=new JRadioButton(MenuBundle.getValue("DA"));
		itsMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSMSErrTolDARadioBtn.addActionListener(new MsmsErrorToleranceRadioButtonActionListener());
		itsMSMSErrTolMDARadioBtn=new JRadioButton(MenuBundle.getValue("MDA"));
		itsMSMSErrTolMDARadioBtn.addActionListener(new MsmsErrorToleranceRadioButtonActionListener());
		itsMSMSErrTolPPMRadioBtn=new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSMSErrTolPPMRadioBtn.addActionListener(new MsmsErrorToleranceRadioButtonActionListener());
		ButtonGroup buttonGroup=new ButtonGroup();
		buttonGroup.add(itsMSMSErrTolDARadioBtn);
		buttonGroup.add(itsMSMSErrTolMDARadioBtn);
		buttonGroup.add(itsMSMSErrTolPPMRadioBtn);
		// Each tolerance field is built with the minimum, maximum and default that belong to the
		// stored unit. Any unit other than the Da or mDa label falls through to the ppm set, so an
		// unrecognised unit string behaves like ppm.
		try
		{
			itsPrecursorIonMzTextField=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(),itsMSMSDataSearchParameters.getPrecursorIonMzMinValue(),
														itsMSMSDataSearchParameters.getPrecursorIonMzMaxValue(),itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(),9);
			itsPrecursorIonMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));

			if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA")))
			{
				itsErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa(),
																itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa(),7);
			}
			else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda(),
																itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda(),7);
			}
			else
			{
				itsErrorToleranceTextField=new FloatField(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm(),itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm(),
															itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm(),itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm(),7);
			}
 			itsErrorToleranceTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));

			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			{
				itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa(),
																	itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa(),7);
			}
			else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda(),
																	itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda(),7);
			}
			else
			{
				itsPrecursorIonErrTolTxtFld=new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm(),
																	itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm(),itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm(),7);
			}
			itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));

			// The threshold field starts with the relative-mode maximum from the parameters;
			// setParameters and the search button lower it to the data's maximum intensity when
			// absolute values are chosen.
			itsThresholdIntensityDoubleField=new DoubleField(itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),itsMSMSDataSearchParameters.getThresholdIntensityValueMin(),
																	itsMSMSDataSearchParameters.getThresholdIntensityValueMax(),itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),10);
			itsThresholdIntensityDoubleField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));	
			itsThresholdIntensityLabel=new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
			itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityDoubleField);

			itsRelativeRadioButton=new JRadioButton(MenuBundle.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			itsValueRadioButton=new JRadioButton(MenuBundle.getValue("VALUE"));
			itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
			buttonGroup=new ButtonGroup();
			buttonGroup.add(itsRelativeRadioButton);
			buttonGroup.add(itsValueRadioButton);

			// Switching between relative and absolute threshold only toggles the percent sign and
			// moves focus to the threshold field; the field's maximum is adjusted later, in
			// setParameters and when the search button is pressed.
			itsRelativeRadioButton.addActionListener(new ActionListener()
														{
															public void actionPerformed(ActionEvent theActionEvent)
															{
																if(itsRelativeRadioButton.isSelected())
																	itsPercentageSignLabel.setEnabled(true);
																
																itsThresholdIntensityDoubleField.grabFocus();
															}
														});
			itsValueRadioButton.addActionListener(new ActionListener()
														{
															public void actionPerformed(ActionEvent theActionEvent)
															{
																if(itsValueRadioButton.isSelected())
																	itsPercentageSignLabel.setEnabled(false);
																
																itsThresholdIntensityDoubleField.grabFocus();
															}
														});

		
		}
		catch(TKOutOfRangeException tkOutOfRangeException)
		{
			tkOutOfRangeException.printStackTrace();
		}
		// The OK button becomes the search button, and its action command is the label that
		// actions() uses to start validation.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

		//list of charge state
		String[] chargeStateArray=null;
		// Charge states come from the parser in its order; validation treats index 0 as no
		// selection.
		List chargeStateIonList=itsLipidParamXMLParser.getChargeList();
		chargeStateArray=new String[chargeStateIonList.size()];
		for(int i=0;i<chargeStateArray.length;i++)
			chargeStateArray[i]=(String)chargeStateIonList.get(i);
		itsChargeStateComboBox=new PComboBox(chargeStateArray);
		itsChargeStateComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		
		//list of polarity
		List polarityList=itsLipidParamXMLParser.getPolarityList();
		String[] polarityArray=new String[polarityList.size()];
		for(int i=0;i<polarityArray.length;i++)
			polarityArray[i]=(String)polarityList.get(i);

		itsPositiveModeList=itsLipidParamXMLParser.getPositiveIonList();
		itsNegativeModeList=itsLipidParamXMLParser.getNegativeIonList();


		itsPolarityComboBox=new PComboBox(polarityArray);
		itsPolarityComboBox.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		// Positive enables the positive adduct list and clears and disables the negative one,
		// negative does the reverse, and any other entry, such as the index 0 placeholder, clears
		// and disables both. clearSelection only clears the list's row selection, so each check
		// box is unticked explicitly as well, which keeps unused adducts from being collected
		// later.
		itsPolarityComboBox.addActionListener(new ActionListener()
												{
												public void actionPerformed(ActionEvent theActionEvent)
												{	
													JCheckBox checkBox = null;

													if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE")))
													{
														positiveModeCheckBoxList.setEnabled(true);

														negativeModeCheckBoxList.clearSelection();
														
														for(int i=0;i<itsNegativeModeList.size();i++)
														{
															checkBox = (JCheckBox) negativeModeCheckBoxList.getModel().getElementAt(i);
															if(checkBox.isSelected())
															{
																checkBox.setSelected(false);
															}
														}

														negativeModeCheckBoxList.setEnabled(false);
													}
													else if(itsPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE")))
													{

														negativeModeCheckBoxList.setEnabled(true);

														positiveModeCheckBoxList.clearSelection();

														for(int i=0;i<itsPositiveModeList.size();i++)
														{
															checkBox = (JCheckBox) positiveModeCheckBoxList.getModel().getElementAt(i);
															if(checkBox.isSelected())
															{
																checkBox.setSelected(false);
															}
														}
														positiveModeCheckBoxList.setEnabled(false);
													}
													else
													{
														positiveModeCheckBoxList.clearSelection();
														negativeModeCheckBoxList.clearSelection();

														for(int i=0;i<itsPositiveModeList.size();i++)
														{
															checkBox = (JCheckBox) positiveModeCheckBoxList.getModel().getElementAt(i);
															if(checkBox.isSelected())
															{
																checkBox.setSelected(false);
															}
														}
														

														for(int i=0;i<itsNegativeModeList.size();i++)
														{
															checkBox = (JCheckBox) negativeModeCheckBoxList.getModel().getElementAt(i);
															if(checkBox.isSelected())
															{
																checkBox.setSelected(false);
															}
														}
														positiveModeCheckBoxList.setEnabled(false);
														negativeModeCheckBoxList.setEnabled(false);
													}

												}
												});
		
		// Mnemonics and setLabelFor let the keyboard shortcut of each label move focus to its
		// field.
		itsPrecursorIonMzLabel.setDisplayedMnemonic(KeyEvent.VK_U);
		itsPrecursorIonMzLabel.setLabelFor(itsPrecursorIonMzTextField);
		
		itsPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_O);
		itsPolarityLabel.setLabelFor(itsPolarityComboBox);
		
		itsChargeStateLabel.setDisplayedMnemonic(KeyEvent.VK_C);
		itsChargeStateLabel.setLabelFor(itsChargeStateComboBox);
		
		itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
		itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);
		
		itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_I);
		itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
		
//		for checkbox positive			
		Object[] tempPosObjArray=new Object[itsPositiveModeList.size()];
		JCheckBox tempCheckBox=null;
		String checkBoxText="";
		for(int i=0;i<tempPosObjArray.length;i++)
		{
			tempCheckBox=new JCheckBox((String)itsPositiveModeList.get(i));
			checkBoxText=MenuBundle.getValue("OPENING_BRKT")+tempCheckBox.getText()+MenuBundle.getValue("CLOSING_BRKT");
			tempPosObjArray[i]= new JCheckBox(checkBoxText);
		}
		positiveModeCheckBoxList=new JCheckBoxList();
		posIonModCheckBoxesListScrollPane=new JScrollPane(positiveModeCheckBoxList);
		posIonModCheckBoxesListScrollPane.setPreferredSize(new Dimension(88, 100));


		positiveModeCheckBoxList.setListData(tempPosObjArray);
		positiveModeCheckBoxList.setEnabled(false);

//		for checkbox negative			
		Object[] tempNegObjArray=new Object[itsNegativeModeList.size()];
		for(int i=0;i<tempNegObjArray.length;i++)
		{
			tempCheckBox=new JCheckBox((String)itsNegativeModeList.get(i));
			checkBoxText=MenuBundle.getValue("OPENING_BRKT")+tempCheckBox.getText()+MenuBundle.getValue("CLOSING_BRKT");
			tempNegObjArray[i]= new JCheckBox(checkBoxText);
		}
		negativeModeCheckBoxList=new JCheckBoxList();
		negIonModCheckBoxesListScrollPane=new JScrollPane(negativeModeCheckBoxList);
		negIonModCheckBoxesListScrollPane.setPreferredSize(new Dimension(88, 100));

		negativeModeCheckBoxList.setListData(tempNegObjArray);
		negativeModeCheckBoxList.setEnabled(false);

//		lipid category class subclass
		prepareCategoryClassSubClassInformation();
		Object[] categoryNameArray=null;	
		Map classSubClassNameMap=null;
		List classNameList=null;
		List subClassNameList=null;
		int index =0;
		int subClassIndex=0;

		// Categories appear in the iteration order of the parser's map. The index ranges read from
		// the parser only line up if the classes are walked in this same order below.
		categoryNameArray=categoryClassSubClassNameMap.keySet().toArray();
		itsCategoryObjArray=new Object[categoryClassSubClassNameMap.size()];
		String categoryName="";
		JCheckBox categoryCheckBox=null;
		// Every category starts checked, and its name equals its label so that later code can look
		// it up in the index maps with getName().
		for(int i=0;i<itsCategoryObjArray.length;i++)
		{
			categoryName=(String)categoryNameArray[i];
			categoryCheckBox=new JCheckBox(categoryName);
			categoryCheckBox.setName(categoryName);
			categoryCheckBox.setSelected(true);
			categoryCheckBox.addChangeListener(new CategoryCheckBoxListener());

			itsCategoryObjArray[i]=categoryCheckBox;
		}

		itsCategoryCheckBoxList=new JCheckBoxList();
		itsCategoryCheckBoxListScrollPane=new JScrollPane(itsCategoryCheckBoxList);
		itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 132));				

		itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
		itsCategoryCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsCategoryCheckBoxList.setEnabled(true);
		
		// The arrays are sized from the parser's totals, which must equal the number of classes
		// and subclasses actually met in the walk below, or an index goes past the end of the
		// array.
		itsClassObjArray=new Object[totalNoOfClasses];//since the length of the array ie total no of classes
		subClassObjArray=new Object[totalNoOfSubClasses];//since the length of the array ie total no of sub classes
		JCheckBox classCheckBox=null,subClassCheckBox=null;
		String className="";
		
		// index and subClassIndex keep counting across categories instead of restarting. For
		// example, if the first category has two classes with 3 and 1 subclasses, those classes
		// take indices 0 and 1, their subclasses take 0 to 3, and the next category's first class
		// lands at index 2.
		for(int i=0;i<categoryClassSubClassNameMap.size();i++)
		{
			categoryName=(String)categoryNameArray[i];
			
			classSubClassNameMap=(Map)categoryClassSubClassNameMap.get(categoryName);
			classNameList= new ArrayList(classSubClassNameMap.keySet());
			for(int j=0;j<classNameList.size();j++)
			{
				className=(String)classNameList.get(j);
				classCheckBox=new JCheckBox(className);
				classCheckBox.setName(className);
				classCheckBox.setSelected(true);
				classCheckBox.addChangeListener(new ClassCheckBoxListener());
				
				itsClassObjArray[index++]=classCheckBox;

				subClassNameList=(List)classSubClassNameMap.get(className);
				for(int k=0;k<subClassNameList.size();k++)
				{
					subClassCheckBox=new JCheckBox((String)subClassNameList.get(k));
					subClassCheckBox.setName((String)subClassNameList.get(k));
					subClassCheckBox.setSelected(true);
					subClassObjArray[subClassIndex++]=subClassCheckBox;
					
				}

			}

		}

		// The class list as a whole starts disabled, and the subclass list is not disabled; each
		// box's own enabled state is what the category and class listeners change.
		itsClassCheckBoxList=new JCheckBoxList();
		itsClassCheckBoxListScrollPane=new JScrollPane(itsClassCheckBoxList);
		itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 132));				

		itsClassCheckBoxList.setListData(itsClassObjArray);
		itsClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsClassCheckBoxList.setEnabled(false);

		subClassCheckBoxList=new JCheckBoxList();
		subClassCheckBoxListScrollPane=new JScrollPane(subClassCheckBoxList);
		subClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156, 132));				

		subClassCheckBoxList.setListData(subClassObjArray);
		subClassCheckBoxList.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());

		// The select-all boxes start unticked; their labels are how SelectAllCheckBoxListener
		// tells which list to act on.
		selectUnSelectCategoryCheckBox=new JCheckBox(MenuBundle.getValue("CATEGORY_TITLE").trim()+":");
		selectUnSelectCategoryCheckBox.setSelected(false);

		selectUnSelectClassCheckBox=new JCheckBox(MenuBundle.getValue("CLASS_TITLE").trim()+":");
		selectUnSelectClassCheckBox.setSelected(false);

		selectUnSelectSubClassCheckBox=new JCheckBox(MenuBundle.getValue("SUB_CLASS_LBL"));
		selectUnSelectSubClassCheckBox.setSelected(false);
		
		selectUnSelectCategoryCheckBox.setMnemonic(KeyEvent.VK_Y);
		selectUnSelectClassCheckBox.setMnemonic(KeyEvent.VK_L);
		selectUnSelectSubClassCheckBox.setMnemonic(KeyEvent.VK_U);

		// When the application is not activated, the select-all boxes are disabled and get no
		// listener, so bulk selection is unavailable.
		if(!itsParentFrame.getApp().isActivated())
		{
			selectUnSelectCategoryCheckBox.setEnabled(false);
			selectUnSelectClassCheckBox.setEnabled(false);
			selectUnSelectSubClassCheckBox.setEnabled(false);
		}
		else
		{
			selectUnSelectCategoryCheckBox.addItemListener(new SelectAllCheckBoxListener());
			selectUnSelectClassCheckBox.addItemListener(new SelectAllCheckBoxListener());
			selectUnSelectSubClassCheckBox.addItemListener(new SelectAllCheckBoxListener());
		}

		//m/z <= precursor m/z check box
		itsMZLessThanEqualPrecusorChkBx=new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMZLessThanEqualPrecusorChkBx.setMnemonic(KeyEvent.VK_Z);
		
		itsCCFragmentsFattyAcidChkBx=new JCheckBox(MenuBundle.getValue("C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN"));
		itsCCFragmentsFattyAcidChkBx.setMnemonic(KeyEvent.VK_C);

		//template name

		itsTemplateNameChkBx=new JCheckBox(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);
		//add any value as a first element of the template name list
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));//so index starts at 1

		// The template option is usable only when there is at least one real template besides the
		// inserted entry and the application is activated.
		if(itsTemplateNameList.size() > 1 && itsParentFrame.getApp().isActivated() )
		{
			itsTemplateNameChkBx.setEnabled(true);
		}
		else
		{//if there is no template than disable the checkbox
			itsTemplateNameChkBx.setEnabled(false);
		}
		
		Object[] templateName=itsTemplateNameList.toArray();
		itsTemplateNameComboBx=new PComboBox(templateName);
		itsTemplateNameComboBx.setPreferredSize(new Dimension(POLARITY_TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
		itsTemplateNameComboBx.setEnabled(false);
		// Unticking the template box resets the combo box to index 0 before disabling it; the
		// combo box listener ignores index 0, so no template is loaded by that reset.
		itsTemplateNameChkBx.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theActionEvent)
			{
				if(itsTemplateNameChkBx.isSelected())
				{
					itsTemplateNameComboBx.setEnabled(true);
				}
				else
				{
					itsTemplateNameComboBx.setSelectedIndex(0);//if the template name checkbox is unchecked than reset the selection
					itsTemplateNameComboBx.setEnabled(false);
				}
			}
		});
		
		//loads the selected template and applies its parameters
		itsTemplateNameComboBx.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theActionEvent)
			{
				if(itsTemplateNameComboBx.isEnabled() && itsTemplateNameComboBx.getSelectedIndex() > 0)
				{
					String templateFolderPath=System.getProperty("user.dir")+System.getProperty("file.separator")+FileBundle.getValue("TEMPLATES_FOLDER");
					String msmsSearchFolderPath =templateFolderPath+System.getProperty("file.separator")+FileBundle.getValue("MSMSSEARCH_FOLDER");
					File msmsSearchFile=new File(msmsSearchFolderPath);
					String templateFilePath=msmsSearchFile.getAbsolutePath()+System.getProperty("file.separator")+(String)itsTemplateNameComboBx.getSelectedItem()+MenuBundle.getValue("DAT_EXTENTION");
					MsmsSearchParameters msmsDataSearchParam=(MsmsSearchParameters)readObjectFromFile(templateFilePath);
					if(msmsDataSearchParam == null)
					{
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED")+templateFilePath,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}
					itsMSMSDataSearchParameters=msmsDataSearchParam;
					//take the filter lipids parameters of the template, or create new ones if the template has none
					filterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
					if (filterLipidsParameters == null) {
						filterLipidsParameters = new FilterLipidsParameters();
					}
					//take as in template checkbox parameters are not set
					isParamSet=false;

					setParameters();
					repaint();
				}	
			}
		});

		//specified ion based search option for CEF, LCMS and Bruker MGF data
		if(itsIsAgilentCEFProfile || itsIsLCMSData || isBrukerMgfFile)
		{
			if(!itsIsAgilentCEFProfile && !isBrukerMgfFile){
				itsCEFSearchSpecifiedIonCheckBx=new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
			}else{
				itsCEFSearchSpecifiedIonCheckBx=new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
			}
			itsCEFSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);
			ClassLoader imageLoader=this.getClass().getClassLoader();
			itsAgilentCEFIButton=new JButton(new ImageIcon(imageLoader.getResource("images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(imageLoader.getResource("images/Info_Rollover.png")));
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(imageLoader.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			
			itsAgilentCEFIButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent actionEvent)
					{
						AgilentCefSpecifiedIonMsgDlg dlg= new AgilentCefSpecifiedIonMsgDlg(itsParentFrame);
						dlg.createDialog();
						dlg.showDlg();				
					}
				});
		}
		//creating database button for sle
			if(itsIsSLEEClient)
			{
				itsDBSelectButton=new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
				itsDBSelectButton.setActionCommand(MenuBundle.getValue("MSMSSEARCH"));
				itsDBSelectButton.addActionListener(itsBtnListener);
			}

		//Retention time checkbox

			if(itsIsSLEEClient)
			{
				 itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim()+":");
				 if(itsIsRetentionTimeAvilable)
				 {
					 itsRetentionTimeCheckBox.setEnabled(true);
				}
				 else
				 {
					 itsRetentionTimeCheckBox.setEnabled(false);
				 }
				 itsRetentionTimeCheckBox.addActionListener(new ActionListener()
						{

							public void actionPerformed(ActionEvent theActionEvent)
							{
								if(itsRetentionTimeCheckBox.isSelected())
								{
									itsRetentionTimeField.setEnabled(true);
									itsRetentionTimeField.grabFocus();
								}
								else
								{
									itsRetentionTimeField.setEnabled(false);
									itsRetentionTimeField.setText("");
								}
							}
						});
		
		//Drift time checkbox

				 itsDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim()+":");
					if(itsIsDriftTimeAvilable)
					{
						itsDriftTimeCheckBox.setEnabled(true);
					}
					else
					{
						itsDriftTimeCheckBox.setEnabled(false);
					}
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
				 // Both fields are limited to the parameters' minimum and maximum tolerance. If
				 // construction throws, the error is only printed and the field stays unassigned.
				 try
					{			
						 itsRetentionTimeField=new DoubleField(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance(),itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance(),7);
						 itsDriftTimeField=new DoubleField(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance(),itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance(),7);
					}
					catch(TKOutOfRangeException tkOutOfRangeException)
					{
						tkOutOfRangeException.printStackTrace();
					}
					
					// Both fields start disabled; setParameters enables a field when its stored
					// check flag is set, and the check box listeners enable it on user action.
					itsRetentionTimeField.setEnabled(false);
					itsDriftTimeField.setEnabled(false);
			
					// Sizes are copied from existing fields so that the extra SLEE rows line up
					// with the columns above them.
					itsRetentionTimeField.setMaximumSize(itsErrorToleranceTextField.getMaximumSize());
					itsRetentionTimeField.setPreferredSize(itsErrorToleranceTextField.getPreferredSize());
					itsRetentionTimeField.setMinimumSize(itsErrorToleranceTextField.getMinimumSize());		
					itsDriftTimeField.setMaximumSize(itsThresholdIntensityDoubleField.getMaximumSize());
					itsDriftTimeField.setPreferredSize(itsThresholdIntensityDoubleField.getPreferredSize());
					itsDriftTimeField.setMinimumSize(itsThresholdIntensityDoubleField.getMinimumSize());
					
			}


		// Its action command makes actions() open FilterLipidsDialog; the three equal sizes keep
		// its width fixed in the button row.
		filterLipidsButton = new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
		filterLipidsButton.setMnemonic(KeyEvent.VK_F);
		filterLipidsButton.setMinimumSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT+4));
		filterLipidsButton.setMaximumSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT+4));
		filterLipidsButton.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT+4));
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		filterLipidsButton.addActionListener(itsBtnListener);

	}//end of initializeComponents()
	
	/**sets the parameters */
	private void setParameters()
	{
		// Copies itsMSMSDataSearchParameters into the widgets. It runs once from createDialog and
		// again after each template load, so every branch sets a widget's state explicitly instead
		// of relying on how it was built.
		try
		{
			// Stored retention and drift time values are restored only when that data is available
			// and the stored flag is set; otherwise the box and field keep whatever state they
			// already have.
			if(itsIsSLEEClient)
			{
				if(itsIsRetentionTimeAvilable && itsMSMSDataSearchParameters.getIsRetentionTimeChecked())
				{//sets the previous retention time parameters 
					itsRetentionTimeCheckBox.setSelected(itsMSMSDataSearchParameters.getIsRetentionTimeChecked());
					itsRetentionTimeField.setEnabled(true);
					itsRetentionTimeField.setValue(itsMSMSDataSearchParameters.getRetentionTimeValue());
				}
				if(itsIsDriftTimeAvilable && itsMSMSDataSearchParameters.getIsDriftTimeChecked())
				{//sets the previous Drift time parameters 
					itsDriftTimeCheckBox.setSelected(itsMSMSDataSearchParameters.getIsDriftTimeChecked());
					itsDriftTimeField.setEnabled(true);
					itsDriftTimeField.setValue(itsMSMSDataSearchParameters.getDriftTimeValue());
				}
			}
			//restores the specified ion based search option for LCMS data and bruker files
			if(itsIsLCMSData || isBrukerMgfFile)
			{
				itsCEFSearchSpecifiedIonCheckBx.setSelected(itsMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch());
			}
			
			// If the stored template name is one of the listed templates, the template box is
			// ticked and the combo box shows that template. A name that is not listed leaves both
			// as they are.
			if(itsTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName()))
			{//template checkbox is selected
				itsTemplateNameChkBx.setSelected(true);
				itsTemplateNameComboBx.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().toString());
				itsTemplateNameComboBx.setEnabled(true);//template combo box enable
			}
			
			// setSelected on a radio button does not raise an ActionEvent, so the unit listeners
			// do not run here, and the minimum and maximum for the stored unit are applied
			// directly instead. As in initializeComponents, any unit other than Da or mDa is
			// treated as ppm.
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			{
				itsPrecursorIonDARadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue( itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
				itsPrecursorIonErrTolTxtFld.setMaximumValue( itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());

				
			}
			else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsPrecursorIonMDARadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue( itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
				itsPrecursorIonErrTolTxtFld.setMaximumValue( itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());
			}
			else
			{
				itsPrecursorIonPPMRadioBtn.setSelected(true);	
				itsPrecursorIonErrTolTxtFld.setMinimumValue( itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
				itsPrecursorIonErrTolTxtFld.setMaximumValue( itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());

			}
			
			if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA")))
			{
				itsMSMSErrTolDARadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue( itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
				itsErrorToleranceTextField.setMaximumValue( itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());

			}
			else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMSMSErrTolMDARadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue( itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
				itsErrorToleranceTextField.setMaximumValue( itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());

			}
			else
			{
				itsMSMSErrTolPPMRadioBtn.setSelected(true);	
				itsErrorToleranceTextField.setMinimumValue( itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
				itsErrorToleranceTextField.setMaximumValue( itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());

			}
			// A stored precursor m/z above zero is shown. Otherwise the field is cleared, except
			// when a template is selected, in which case whatever is already in the field is kept.
			if(itsMSMSDataSearchParameters.getPrecursorIonMzValue()>0)
			{
				itsPrecursorIonMzTextField.setText(itsMSMSDataSearchParameters.getPrecursorIonMzValue()+"");	
			}
			else
			{
				if(!itsTemplateNameChkBx.isSelected())
					itsPrecursorIonMzTextField.setText("");
			}
			if(itsMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz())
			{
				itsMZLessThanEqualPrecusorChkBx.setSelected(true);
			}
			else
			{
				itsMZLessThanEqualPrecusorChkBx.setSelected(false);
			}
			if(itsMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl())
			{
				itsCCFragmentsFattyAcidChkBx.setSelected(true);
			}
			else
			{
				itsCCFragmentsFattyAcidChkBx.setSelected(false);
			}
			// Absolute thresholds are capped at the data's maximum intensity; relative thresholds
			// keep the maximum they already have.
			if(itsMSMSDataSearchParameters.getIsThresholdRelativeIntensity())
			{
				itsRelativeRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(true);
			}
			else
			{
				itsValueRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(false);
				//set the maxvalue
				itsThresholdIntensityDoubleField.setMaximumValue(itsMaxIntensityValue);
			}
			// If the stored threshold is at or above the current maximum, the maximum is raised to
			// that value so that setValue below stays within range. For example, a maximum of 100
			// and a stored value of 150 raise the maximum to 150.
			if(itsMSMSDataSearchParameters.getThresholdIntensityValue()>=itsThresholdIntensityDoubleField.getMaximumValue())
			{
					itsThresholdIntensityDoubleField.setMaximumValue( itsMSMSDataSearchParameters.getThresholdIntensityValue());
			}

			itsThresholdIntensityDoubleField.setValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
			// The adduct restore below picks a list by checking which one is enabled, which is the
			// state left by the polarity listener, so polarity has to be set before adducts are
			// restored.
			itsPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
			itsChargeStateComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPrecursorIonChargeState());			
			JCheckBox checkBox = null;
//make all positive ion check box unselected at start
			for(int j=0;j<itsPositiveModeList.size();j++)
			{
				checkBox = (JCheckBox) positiveModeCheckBoxList.getModel().getElementAt(j);
				checkBox.setSelected(false);
			}
//make all negative ion check box unselected at start
			for(int j=0;j<itsNegativeModeList.size();j++)
			{
				checkBox = (JCheckBox) negativeModeCheckBoxList.getModel().getElementAt(j);
				checkBox.setSelected(false);
			}
			String data;
			// Each stored adduct text is matched against the bracketed box texts of the enabled
			// positive list, or else of the negative list, and the first match is ticked. A stored
			// adduct with no matching box is skipped.
			List adductList = itsMSMSDataSearchParameters.getAdductList();
			if(adductList != null)
			{
				for(int i=0;i<adductList.size();i++)
				{
					data = (String) adductList.get(i);
					if(positiveModeCheckBoxList.isEnabled())
					{
						for(int j=0;j<itsPositiveModeList.size();j++)
						{
							checkBox = (JCheckBox) positiveModeCheckBoxList.getModel().getElementAt(j);
							if(checkBox.getText().equals(data))
							{
								checkBox.setSelected(true);
								break;
							}
						}
					}
					else
					{
						for(int j=0;j<itsNegativeModeList.size();j++)
						{
							checkBox = (JCheckBox) negativeModeCheckBoxList.getModel().getElementAt(j);
							if(checkBox.getText().equals(data))
							{
								checkBox.setSelected(true);
								break;
							}
						}
					}
				}
			}

			// The stored map has the shape category name -> (class name -> list of subclass
			// names), the same shape that actions() builds.
			Map<String,Map> selectedCategoryClassSubClassMap = itsMSMSDataSearchParameters.getCategoryClassSubClassMap();
			if(selectedCategoryClassSubClassMap != null)
			{
				Map classSubClassListMap=null;
				List classNameIndexList=null,subClassIndexList=null;
				List classNameList=null;
				List subClassList=null;
				Object[] selectedCategoryName = selectedCategoryClassSubClassMap.keySet().toArray();
				JCheckBox categoryCheckBox=null,classCheckBox=null,subClassCheckBox=null;
//				first of all deselecting all the objects named category check box selected value
				if(!selectUnSelectCategoryCheckBox.isSelected())
				{
					for(int j=0;j<itsCategoryObjArray.length;j++)
					{
						categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
						categoryCheckBox.setSelected(false);
					}
				}
				else
				{
					selectUnSelectCategoryCheckBox.setSelected(false);
				}

				// Each stored category's box is ticked again. Its listener re-enables that
				// category's classes but does not tick them while isParamSet is false, so only the
				// classes named in the stored map are ticked below.
				for(int i=0;i<selectedCategoryClassSubClassMap.size();i++)
				{
					classSubClassListMap = selectedCategoryClassSubClassMap.get(selectedCategoryName[i]);
					classNameIndexList = (List) categoryNameClassIndexMap.get(selectedCategoryName[i]);

					int startIndexOfClass = (Integer) classNameIndexList.get(0);
					int endIndexOfClass = (Integer) classNameIndexList.get(1);

					classNameList = new ArrayList(classSubClassListMap.keySet());
//					select the check box of the selectedCategoryName
					for(int j=0;j<itsCategoryObjArray.length;j++)
					{
						categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
						if(categoryCheckBox.getName().equals(selectedCategoryName[i]))
						{
							categoryCheckBox.setSelected(true);
						}
					}
					String subClassName="";
					// For each stored class, every class in the category's range is visited. The
					// match is ticked, classes not named in the stored map are unticked, and only
					// for the match are the subclasses in its range set so that stored names are
					// ticked and the rest unticked. For example, with a class range of 2 to 4 and
					// only the class at index 3 stored, box 3 is ticked and boxes 2 and 4 are
					// unticked.
					for(int l=0;l<classSubClassListMap.size();l++)
					{

						for(int k=startIndexOfClass;k<=endIndexOfClass;k++)
						{
							classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(k);
							boolean isClassChecked=false;//whenever class is checked is true than at that point only every subclass is being checked
							if(classCheckBox.getName().equals(classNameList.get(l)))
							{
								classCheckBox.setSelected(true);
								isClassChecked=true;
							}
							else
							{
								if(!classNameList.contains(classCheckBox.getName()))
									classCheckBox.setSelected(false);
							}

							subClassIndexList = (List) classSubClassIndexMap.get(k);

							int startIndexOfsubClass = (Integer) subClassIndexList.get(0);
							int endIndexOfSubClass = (Integer) subClassIndexList.get(1);
							
							subClassList = new ArrayList((List)classSubClassListMap.get(classNameList.get(l)));
							if(isClassChecked)
							{
								for(int m=0;m<subClassList.size();m++)
								{
									subClassName=(String)subClassList.get(m);

									for(int n=startIndexOfsubClass;n<=endIndexOfSubClass;n++)
									{
										subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(n);
										if(subClassCheckBox.getName().equals(subClassName))
										{
											subClassCheckBox.setEnabled(true);
											subClassCheckBox.setSelected(true);
										}
										else if(!subClassList.contains(subClassCheckBox.getName()))
										{
											subClassCheckBox.setSelected(false);
										}
									}
								}

							}
						}
					}
				}
				classNameIndexList = null;
				subClassIndexList = null;
				classNameList = null;
				subClassList = null;classSubClassListMap=null;
			}
		}
		catch(TKOutOfRangeException tkOutOfRangeException)
		{
			tkOutOfRangeException.printStackTrace();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		// From here on, ticking a category or class box also ticks all of its children.
		isParamSet=true;

	}
	
	/**Lays out the components*/
	protected void setLayout()
	{   
		// The top of the form is built as four vertical columns of label and field rows. The
		// vertical struts pad each column so that its rows line up with the neighbouring columns,
		// and the SLEE client adds retention and drift time rows, which is why several strut sizes
		// depend on that flag.
		JPanel panelOne= new JPanel();
		panelOne.setLayout(new BoxLayout(panelOne,BoxLayout.Y_AXIS));
		
		//template name chkbox
		JPanel templateChkBoxPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		templateChkBoxPanel.add(itsTemplateNameChkBx);
		panelOne.add(templateChkBoxPanel);
		
		//precursor ion error tolerance label
		JPanel precIonErrTolLblPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));	
		precIonErrTolLblPanel.add(itsPrecursorIonErrTolLabel);
		panelOne.add(precIonErrTolLblPanel);
		
		//precursor ion error tolerance radio buttons
		JPanel precIonErrTolRadioBtnPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));	
		precIonErrTolRadioBtnPanel.add(itsPrecursorIonDARadioBtn);
		precIonErrTolRadioBtnPanel.add(itsPrecursorIonMDARadioBtn);
		precIonErrTolRadioBtnPanel.add(itsPrecursorIonPPMRadioBtn);
		panelOne.add(precIonErrTolRadioBtnPanel);

		// The retention time box sits in the first column, and its field sits in the second column
		// below the precursor tolerance field.
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT));	
		if(itsIsSLEEClient)
		{
        panel.add(itsRetentionTimeCheckBox);
        
        panelOne.add(panel);
		}
		//charge state label
		JPanel chargeStateLblPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));	
		chargeStateLblPanel.add(itsChargeStateLabel);
		panelOne.add(chargeStateLblPanel);
		
		//polarity label
		JPanel polarityLblPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));	
		polarityLblPanel.add(itsPolarityLabel);
		panelOne.add(polarityLblPanel);
		
//		The second column of dialog
		JPanel panelTwo =new JPanel();
		panelTwo.setLayout(new BoxLayout(panelTwo,BoxLayout.Y_AXIS));
		
		//template name combo box
		JPanel templateNameComboBoxPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		templateNameComboBoxPanel.add(itsTemplateNameComboBx);
		// These fixed strut heights exist only to keep the second column's rows level with the
		// labels of the first column; changing a row in one column means changing the struts here.
		panelTwo.add(Box.createVerticalStrut(5));
		panelTwo.add(templateNameComboBoxPanel);
		
		panelTwo.add(Box.createVerticalStrut(37));
		//precursor ion error tolerance textbox
		JPanel precIonErrTolTextFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		precIonErrTolTextFieldPanel.add(itsPrecursorIonErrTolTxtFld);
		panelTwo.add(precIonErrTolTextFieldPanel);

		if(itsIsSLEEClient)
		{
			panelTwo.add(Box.createVerticalStrut(8));
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel.add(itsRetentionTimeField);
			panel.add(new JLabel("min."));
			panelTwo.add(panel);
			
		}
		//charge State combo box
		JPanel chargeStateComboBoxPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		chargeStateComboBoxPanel.add(itsChargeStateComboBox);
		panelTwo.add(Box.createVerticalStrut(3));
		panelTwo.add(chargeStateComboBoxPanel);
		
		//polarity combo box
		JPanel polarityComboBoxPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		polarityComboBoxPanel.add(itsPolarityComboBox);
		panelTwo.add(polarityComboBoxPanel);
		
//		The third column of dialog
		JPanel panelThree =new JPanel();
		panelThree.setLayout(new BoxLayout(panelThree,BoxLayout.Y_AXIS));
		
		//parent ion mz label
		JPanel precIonMzLabelPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		precIonMzLabelPanel.add(itsPrecursorIonMzLabel);
		panelThree.add(Box.createVerticalStrut(4));
		panelThree.add(precIonMzLabelPanel);
		
		panelThree.add(Box.createVerticalStrut(9));
		//error tolerance label
		JPanel errTolLblPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		errTolLblPanel.add(itsErrorToleranceLabel);
		panelThree.add(errTolLblPanel);
		
		//error tolerance radio buttons
		panelThree.add(Box.createVerticalStrut(8));
		JPanel errTolRadioBtnPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		errTolRadioBtnPanel.add(itsMSMSErrTolDARadioBtn);
		errTolRadioBtnPanel.add(itsMSMSErrTolMDARadioBtn);
		errTolRadioBtnPanel.add(itsMSMSErrTolPPMRadioBtn);
		panelThree.add(errTolRadioBtnPanel);
		// The drift time box goes in the third column, and its field goes in the fourth, mirroring
		// the retention time rows.
		if(itsIsSLEEClient)
		{
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panelThree.add(Box.createVerticalStrut(2));
			panel.add(itsDriftTimeCheckBox);
			panelThree.add(panel);
		}
		JPanel thresholdIntensityPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		thresholdIntensityPanel.add(itsThresholdIntensityLabel);
		panelThree.add(Box.createVerticalStrut(6));
		panelThree.add(thresholdIntensityPanel);
		
		panel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsRelativeRadioButton);
		panel.add(itsValueRadioButton);
		panelThree.add(Box.createVerticalStrut(1));
		panelThree.add(panel);
		
//		The fourth column of dialog
		JPanel panelFour =new JPanel();
		panelFour.setLayout(new BoxLayout(panelFour,BoxLayout.Y_AXIS));
		
		//textbox for m/z
		JPanel precIonMzTextFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		precIonMzTextFieldPanel.add(itsPrecursorIonMzTextField);
		panelFour.add(Box.createVerticalStrut(5));
		panelFour.add(precIonMzTextFieldPanel);
		
		//text field for error tolerance
		panelFour.add(Box.createVerticalStrut(34));
		JPanel errTolTxtFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		errTolTxtFieldPanel.add(itsErrorToleranceTextField);
		panelFour.add(errTolTxtFieldPanel);
		if(itsIsSLEEClient)
		{
			panelFour.add(Box.createVerticalStrut(7));
			panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel.add(itsDriftTimeField);
			panelFour.add(panel);
		}
		panelFour.add(Box.createVerticalStrut(29));
		
		//text field for intensity value
		panel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel thresholdRadioBtnTxtFieldPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		thresholdRadioBtnTxtFieldPanel.add(itsThresholdIntensityDoubleField);
		thresholdRadioBtnTxtFieldPanel.add(itsPercentageSignLabel);
		panelFour.add(thresholdRadioBtnTxtFieldPanel);
		
		//the basepanel-one holds the four columns of the dialog
		JPanel basePanelOne=new JPanel();
		basePanelOne.setLayout(new BoxLayout(basePanelOne,BoxLayout.X_AXIS));
		basePanelOne.add(panelOne);
		// The horizontal gaps differ slightly for the SLEE client to make room for the extra rows.
		if(itsIsSLEEClient)
			basePanelOne.add(Box.createHorizontalStrut(4));
		else
		    basePanelOne.add(Box.createHorizontalStrut(5));
		basePanelOne.add(panelTwo);
		if(itsIsSLEEClient)
		{
			basePanelOne.add(Box.createHorizontalStrut(27));
	    
		}
		else
		{
			basePanelOne.add(Box.createHorizontalStrut(46));
		}
		basePanelOne.add(panelThree);
		if(itsIsSLEEClient)
		    basePanelOne.add(Box.createHorizontalStrut(7));
		else
		basePanelOne.add(Box.createHorizontalStrut(8));
		basePanelOne.add(panelFour);

		//m/z less than check box
		JPanel matchFragmentIonCheckBoxPanel=new JPanel(new BorderLayout());
		matchFragmentIonCheckBoxPanel.add(itsMZLessThanEqualPrecusorChkBx, BorderLayout.WEST);
		//polarity label panel
		polarityLblPanel = new JPanel();
		polarityLblPanel.setLayout(new BoxLayout(polarityLblPanel,BoxLayout.X_AXIS));
		
		panel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsPositiveModeLabel);
		polarityLblPanel.add(panel);
		polarityLblPanel.add(Box.createHorizontalStrut(10));
		panel= new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsNegativeModeLabel);
		polarityLblPanel.add(panel);
		
		// A one-row, two-column grid puts the positive and negative adduct lists side by side
		// under their labels.
		JPanel polarityScrollPanePanel = new JPanel(new GridLayout(1,2));
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(posIonModCheckBoxesListScrollPane);
		polarityScrollPanePanel.add(panel);
		
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(negIonModCheckBoxesListScrollPane);
		polarityScrollPanePanel.add(panel);
		
		
		JPanel ionModeCategoryClassSubclassMainSubPanelOne = new JPanel();
		ionModeCategoryClassSubclassMainSubPanelOne.setLayout(new BoxLayout(ionModeCategoryClassSubclassMainSubPanelOne,BoxLayout.Y_AXIS));
		
		
		ionModeCategoryClassSubclassMainSubPanelOne.add(polarityLblPanel);
		ionModeCategoryClassSubclassMainSubPanelOne.add(polarityScrollPanePanel);
		ionModeCategoryClassSubclassMainSubPanelOne.add(Box.createVerticalStrut(30));
		
		JPanel ionModeCategoryClassSubclassMainSubPanelTwo = new JPanel();
		ionModeCategoryClassSubclassMainSubPanelTwo.setLayout(new BoxLayout(ionModeCategoryClassSubclassMainSubPanelTwo,BoxLayout.Y_AXIS));
		panel = new JPanel(new BorderLayout());
		panel.add(selectUnSelectCategoryCheckBox, BorderLayout.WEST);
		
		ionModeCategoryClassSubclassMainSubPanelTwo.add(panel);

		//category label panel
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsCategoryCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelTwo.add(panel);
		
		JPanel ionModeCategoryClassSubclassMainSubPanelThree = new JPanel();

		ionModeCategoryClassSubclassMainSubPanelThree.setLayout(new BoxLayout(ionModeCategoryClassSubclassMainSubPanelThree,BoxLayout.Y_AXIS));
		panel.add(selectUnSelectClassCheckBox);
		panel = new JPanel(new BorderLayout());
		panel.add(selectUnSelectClassCheckBox, BorderLayout.WEST);
		ionModeCategoryClassSubclassMainSubPanelThree.add(panel);
		//class label panel
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(itsClassCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelThree.add(panel);
		
		JPanel ionModeCategoryClassSubclassMainSubPanelFour = new JPanel();

		ionModeCategoryClassSubclassMainSubPanelFour.setLayout(new BoxLayout(ionModeCategoryClassSubclassMainSubPanelFour,BoxLayout.Y_AXIS));
		panel = new JPanel(new BorderLayout());
		panel.add(selectUnSelectSubClassCheckBox, BorderLayout.WEST);
		ionModeCategoryClassSubclassMainSubPanelFour.add(panel);
		
		//sub class label panel
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(subClassCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelFour.add(panel);
		
		// Adduct lists, categories, classes and subclasses form one horizontal row beneath the
		// four columns.
		JPanel ionModeCategoryClassSubclassMainPanel =new JPanel();
		ionModeCategoryClassSubclassMainPanel.setLayout(new BoxLayout(ionModeCategoryClassSubclassMainPanel,BoxLayout.X_AXIS));
		ionModeCategoryClassSubclassMainPanel.add(ionModeCategoryClassSubclassMainSubPanelOne);
		ionModeCategoryClassSubclassMainPanel.add(Box.createHorizontalStrut(4));
		ionModeCategoryClassSubclassMainPanel.add(ionModeCategoryClassSubclassMainSubPanelTwo);
		ionModeCategoryClassSubclassMainPanel.add(ionModeCategoryClassSubclassMainSubPanelThree);
		ionModeCategoryClassSubclassMainPanel.add(ionModeCategoryClassSubclassMainSubPanelFour);
		
		JPanel basePanelTwo = new JPanel();
		basePanelTwo.setLayout(new BoxLayout(basePanelTwo,BoxLayout.Y_AXIS));
		basePanelTwo.add(basePanelOne);
		basePanelTwo.add(Box.createVerticalStrut(4));
		basePanelTwo.add(ionModeCategoryClassSubclassMainPanel);
		
		matchFragmentIonCheckBoxPanel.add(itsCCFragmentsFattyAcidChkBx,BorderLayout.PAGE_END);
		
		
		//the dialogTopPanel holds the top part of the dialog	
		Border loweredetchedBarder = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder title = BorderFactory.createTitledBorder(loweredetchedBarder,MenuBundle.getValue("MSMSSEARCH"));
		title.setTitleJustification(TitledBorder.LEFT);
		
		JPanel dialogTopPanel =new JPanel();
		dialogTopPanel.setLayout(new BoxLayout(dialogTopPanel,BoxLayout.Y_AXIS));
		dialogTopPanel.setBorder(title);
		dialogTopPanel.add(basePanelTwo);
		dialogTopPanel.add(matchFragmentIonCheckBoxPanel);
		
		// The specified-ion check box and its info button are laid out only for the profile types
		// that built them; for other data those fields stay null.
		if(itsIsAgilentCEFProfile || itsIsLCMSData || isBrukerMgfFile)
		{

			JPanel tempPanel = new JPanel();
			tempPanel.setLayout(new BoxLayout(tempPanel,BoxLayout.X_AXIS));
			tempPanel.add(itsCEFSearchSpecifiedIonCheckBx);
			tempPanel.add(itsAgilentCEFIButton);

			JPanel searchSpecifiedCheckBxIButtonPanel = new JPanel(new BorderLayout());
			searchSpecifiedCheckBxIButtonPanel.add(tempPanel,BorderLayout.WEST);
			dialogTopPanel.add(searchSpecifiedCheckBxIButtonPanel);
			
		}
		//end of holding top part of the dialog		
		JPanel okCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		if(itsIsSLEEClient)
		{
			JPanel buttonPanelOne = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		    itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		    buttonPanelOne.add(itsOkBtn);
		    buttonPanelOne.add(itsCancelBtn);
		    buttonPanelOne.add(itsHelpBtn);
		    JPanel selectDbPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
		    selectDbPanel.add(itsDBSelectButton);
		    selectDbPanel.add(filterLipidsButton);
			okCancelBtnPanel = new JPanel(new BorderLayout());
			okCancelBtnPanel.add(selectDbPanel, BorderLayout.WEST);
			okCancelBtnPanel.add(buttonPanelOne, BorderLayout.EAST);
		}
		else
		{
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(itsOkBtn);
			buttonPanel.add(itsCancelBtn);
			buttonPanel.add(itsHelpBtn);
			JPanel filterLipidButtonPanel=new JPanel(new FlowLayout(FlowLayout.LEFT));
			filterLipidButtonPanel.add(filterLipidsButton);
			okCancelBtnPanel = new JPanel(new BorderLayout());
			okCancelBtnPanel.add(filterLipidButtonPanel, BorderLayout.WEST);
			okCancelBtnPanel.add(buttonPanel, BorderLayout.EAST);
		}
				
		//hold the dialog inside
		JPanel msmsSearchDialogPanel=new JPanel();
		msmsSearchDialogPanel.setLayout(new BoxLayout(msmsSearchDialogPanel,BoxLayout.Y_AXIS));
		msmsSearchDialogPanel.add(dialogTopPanel);			
		msmsSearchDialogPanel.add(okCancelBtnPanel);	

		//adding the dialog to the container
		add(msmsSearchDialogPanel);
		
		
	}//end of setLayout()
	
	/**Implements actions for controls in this window*/
	protected void actions(ActionEvent actionEvent)
	{
		//database extraction button is pressed
		if(actionEvent.getActionCommand().equals(MenuBundle.getValue("MSMSSEARCH")))
		{
			// Only the dialog object is created here; setValues later copies its database name
			// list when that list is not empty.
			itsDbNameSelectDlg= new SelectDataBaseDlg(itsParentFrame);

		}
		//search button is pressed on the msms search parameter dialog
		if(actionEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL")))
		{ 	//if user wants to  search the library
			// Checks run in a fixed order. Each failure shows a message, usually moves focus to
			// the faulty control and returns with the dialog still open. A runtime error such as
			// an unparsable number ends up in the catch at the end, which prints it and also
			// leaves the dialog open.
			try
			{
				// The threshold maximum is reset for the current mode before validation, because
				// the mode can have changed since setParameters: absolute values are capped at the
				// data's maximum intensity and relative values at the parameters' maximum.
				if(itsValueRadioButton.isSelected())
				{
					itsThresholdIntensityDoubleField.setMaximumValue(itsMaxIntensityValue);
				}
				else
				{
					itsThresholdIntensityDoubleField.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValueMax());
				}
               // An empty field or a lone decimal point counts as no value, and the field is
               // cleared before focus returns to it.
               if(itsPrecursorIonMzTextField.getText().trim().equals("") || itsPrecursorIonMzTextField.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_MZ_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonMzTextField.setText("");
					itsPrecursorIonMzTextField.grabFocus();
					return;
				}
				// When validateText reports failure, this method just returns and adds no message
				// of its own.
				if(!itsPrecursorIonMzTextField.validateText())
				{
					return ;
				}
				if(itsPrecursorIonErrTolTxtFld.getText().trim().equals("") || itsPrecursorIonErrTolTxtFld.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonErrTolTxtFld.setText("");
					itsPrecursorIonErrTolTxtFld.grabFocus();
					return;
				}
				if(!itsPrecursorIonErrTolTxtFld.validateText())
				{
					return ;
				}
				if(itsErrorToleranceTextField.getText().trim().equals("") || itsErrorToleranceTextField.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_MSMS_ERR_TOL"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsErrorToleranceTextField.setText("");
					itsErrorToleranceTextField.grabFocus();
					return;
				}
				if(!itsErrorToleranceTextField.validateText())
				{
					return ;
				}
				if(itsChargeStateComboBox.getSelectedIndex()==0)
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_CHARGE_STATE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsChargeStateComboBox.grabFocus();
					return;
				}

				// The threshold is optional; a blank field passes here, and setValues stores it as
				// 0.0.
				if(!itsThresholdIntensityDoubleField.getText().trim().equals(""))
				{
					if(!itsThresholdIntensityDoubleField.validateText())
					{
						itsThresholdIntensityDoubleField.grabFocus();
						return ;
					}

				}

				if(itsPolarityComboBox.getSelectedIndex()==0)
				{
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_POLARITY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPolarityComboBox.grabFocus();
					return;
				}
				// With the m/z box ticked, the precursor m/z must be above the data's minimum m/z.
				// For a minimum of 200, both 200 and 150 are rejected. A parse failure is only
				// printed, and validation continues.
				if(itsMZLessThanEqualPrecusorChkBx.isSelected())
				{
					try
					{
						double precursorMzValue=Double.parseDouble(itsPrecursorIonMzTextField.getText());
						if(precursorMzValue<=itsMinimumMZValue)
						{
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("PRECURSOR_MZ_NOT_LESS_THAN_MINIMUM_MZ")
									,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
							itsPrecursorIonMzTextField.grabFocus();
							return;
						}
						
					}
					catch(Exception theException)
					{
						theException.printStackTrace();
					}
				}

				if(itsIsSLEEClient)
				{
				if(itsRetentionTimeCheckBox.isSelected())
				{	
					// The retention and drift time checks apply only to the SLEE client and only
					// to ticked boxes. A value outside [minimum, maximum] is rejected with both
					// limits formatted to at most four decimals, and the field is cleared.
					if( itsRetentionTimeField.getText().trim().equals("") || itsRetentionTimeField.getText().trim().equals(MenuBundle.getValue("DOT")))
					{
							JOptionPane.showMessageDialog(itsParentFrame, 
									MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"),
									PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeField.setText("");
							itsRetentionTimeField.grabFocus();
							return;
					}
					if( (Double.parseDouble(itsRetentionTimeField.getText())<itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance()) 
							|| (Double.parseDouble(itsRetentionTimeField.getText()))>itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())
					{
						 	DecimalFormat decimalFormat=new DecimalFormat("#.####");
						   JOptionPane.showMessageDialog(itsParentFrame, 
									MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
									+" "+decimalFormat.format(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())+MSGBundle.getValue("AND")
									+decimalFormat.format(itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())+"."
									,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						   itsRetentionTimeField.setText("");
						   itsRetentionTimeField.grabFocus();
						   decimalFormat=null;
						   return;
					}
				}
				if(itsDriftTimeCheckBox.isSelected())
				{	
					if( itsDriftTimeField.getText().trim().equals("") || itsDriftTimeField.getText().trim().equals(MenuBundle.getValue("DOT")))
					{
							JOptionPane.showMessageDialog(itsParentFrame, 
									MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"),
									PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
							itsDriftTimeField.setText("");
							itsDriftTimeField.grabFocus();
							return;
					}
					if( (Double.parseDouble(itsDriftTimeField.getText())<itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance()) 
							|| (Double.parseDouble(itsDriftTimeField.getText()))>itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())
					{
						 	DecimalFormat decimalFormat=new DecimalFormat("#.####");
						   JOptionPane.showMessageDialog(itsParentFrame, 
									MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
									+" "+decimalFormat.format(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())+MSGBundle.getValue("AND")
									+decimalFormat.format(itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())+"."
									,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						   itsDriftTimeField.setText("");
						   itsDriftTimeField.grabFocus();
						   decimalFormat=null;
						   return;
					}
				}
				}	
				// The chosen polarity must have at least one ticked adduct; the loops below then
				// collect the bracketed texts of those adducts in list order.
				if(!isIonModeListItemSelected(itsPolarityComboBox.getSelectedItem().toString()))
				{// ion mode is not selected 
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				boolean isPositivePolaritySelected = false;
				if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
					isPositivePolaritySelected = true;
				
				JCheckBox checkbox = null;
				selectedAdductList = new LinkedList();
				if(isPositivePolaritySelected)
				{
					for(int j=0;j<itsPositiveModeList.size();j++)
					{
						checkbox = (JCheckBox) positiveModeCheckBoxList.getModel().getElementAt(j);
						if(checkbox.isSelected())
						{
							selectedAdductList.add(checkbox.getText());
						}
					}
					if(selectedAdductList.size()==0)
					{
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ION_MODE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				else
				{
					for(int j=0;j<itsNegativeModeList.size();j++)
					{
						checkbox = (JCheckBox) negativeModeCheckBoxList.getModel().getElementAt(j);
						if(checkbox.isSelected())
						{
							selectedAdductList.add(checkbox.getText());
						}
					}
					if(selectedAdductList.size()==0)
					{
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ION_MODE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				//getting the list of category that is selected here
				List selectedCategoryList = new LinkedList();
				JCheckBox fattyAcylsCheckBox = null,sterolCheckBox = null;
				String faCategory = MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME");
				String stCategory = MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME");
				String checkBoxVal = "";
				for(int i=0;i<itsCategoryCheckBoxList.getModel().getSize();i++)
				{
					checkbox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
					checkBoxVal = ((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i)).getText();
					if(checkbox.isSelected())
					{
						selectedCategoryList.add(checkBoxVal);
					}
					if(checkBoxVal.trim().equals(faCategory))
					{
						fattyAcylsCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
					}
					else if(checkBoxVal.trim().equals(stCategory))
					{
						sterolCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
					}
				}
				//checking is sterol lipids or fatty acyls is being searched if yes than message box will be shown
				if(fattyAcylsCheckBox.isSelected() || sterolCheckBox.isSelected())
				{
					//in positive mode fatty acyls are searched only with hydrogen and ammonium adducts
					//and sterol lipids only with hydrogen, ammonium and sodium adducts
					//in negative mode sterol lipids are searched only with the hydrogen adduct
					String positiveAmmoniumAdduct = MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS");
					String positiveHydrogenAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
					String negativeHydrogenAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS");
					String positiveSodiumAdduct = MenuBundle.getValue("POSITIVE_SODIUM_ADDUCT_WITH_BRACKETS");

					Map adductNameAndCategoryList = new HashMap();
					String adductName = "";
					boolean isAnyCategoryRemoved = false;//if any category is removed
					boolean isSearchPerformedOnFattyAcyls = false;
					boolean isSearchPerformedOnSterols = false;
					// In positive mode the copy is a list, and remove drops one matching entry. An
					// adduct whose copy ends up empty can search nothing and is left out of the
					// map.
					if(isPositivePolaritySelected)
					{
						for(int i=0;i<selectedAdductList.size();i++)
						{
							//for copying temporary
							List tempList = new LinkedList();
							tempList.addAll(selectedCategoryList);
							//checking the correct adduct is being searched for which category
							adductName = (String)selectedAdductList.get(i);
//							for positive: other than hydrogen and ammonium no fatty acyls, other than hydrogen, ammonium and sodium no sterol lipids
							if(!adductName.equals(positiveHydrogenAdduct) && !adductName.equals(positiveAmmoniumAdduct))
							{
								tempList.remove(faCategory);
								if(!adductName.equals(positiveSodiumAdduct))
								{
									tempList.remove(stCategory);
								}
							}
							if(!isAnyCategoryRemoved && tempList.size() < selectedCategoryList.size())
								isAnyCategoryRemoved = true;
														
							if(tempList.size() > 0)//that means the size is >0 hence the adducht is applicable for the search
							{
								if(tempList.contains(faCategory))
									isSearchPerformedOnFattyAcyls = true;

								if(tempList.contains(stCategory))
									isSearchPerformedOnSterols = true;
								
								adductNameAndCategoryList.put(adductName, tempList);
							}
						}
					}
					else
					{
						// In negative mode only the sterol category is restricted, and only the
						// hydrogen adduct keeps it.
						for(int i=0;i<selectedAdductList.size();i++)
						{
							//for copying temporary
							Set tempList = new HashSet();
							tempList.addAll(selectedCategoryList);
							//checking the correct adduct is being searched for which category
							adductName = (String)selectedAdductList.get(i);
//							for negative: other than negative hydrogen no sterol lipids
							if(!adductName.equals(negativeHydrogenAdduct))
							{
								tempList.remove(stCategory);
							}
							if(!isAnyCategoryRemoved && tempList.size() < selectedCategoryList.size())
								isAnyCategoryRemoved = true;
														
							if(tempList.size() > 0)//that means the size is >0 hence the adducht is applicable for the search
							{
								if(tempList.contains(stCategory))
									isSearchPerformedOnSterols = true;
								
								adductNameAndCategoryList.put(adductName, tempList);
							}
						}
					}
					// The user is asked to confirm before unusable adducts are dropped. retainAll
					// then keeps only adducts that apply to at least one category. The fatty acyl
					// box (in positive mode) or the sterol box is unticked when no remaining
					// adduct covers it; that untick disables and clears its classes, so the
					// category is left out of the map built below.
					if(adductNameAndCategoryList.size() > 0 && isAnyCategoryRemoved)
					{
						int confirmStatus = 0;
						//some adducts are not applicable for some of the selected categories, ask the user to continue
						confirmStatus = JOptionPane.showConfirmDialog(itsParentFrame,MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG")+" \n\n"+MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"),PApplication.APP_TITLE,JOptionPane.YES_NO_OPTION);
						if(confirmStatus != JOptionPane.YES_OPTION)
						{
							return;
						}
						//here we will retain only those adduct for which the search is being performed
						selectedAdductList.retainAll(adductNameAndCategoryList.keySet());
						if(isPositivePolaritySelected)//if the search is performed in positive mode then we will remove the fatty acyl 
						{
							if(!isSearchPerformedOnFattyAcyls)
								fattyAcylsCheckBox.setSelected(false);
						}
						
						//for sterol lipids
						if(!isSearchPerformedOnSterols)
							sterolCheckBox.setSelected(false);
						
					}
					else if(adductNameAndCategoryList.size() == 0)
					{
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
				
				//for storing the selected checkboxes from the lipid categories, lipid class, lipid subclass
				selectedCategoryClassSubClassMap= new HashMap();
				List classNameIndexList=null,subClassIndexList=null;
				List selectedSubClassList = new ArrayList();
				//maps each selected class name to its selected subclass names
				Map selectedClassSubClassCheckBoxMap = new LinkedHashMap();
				JCheckBox categoryCheckBox=null,classCheckBox=null,subClassCheckBox=null;

				// Category boxes are read by position, which relies on the check box list having
				// one entry per key of the name map, in the same order.
				for(int i=0;i<categoryClassSubClassNameMap.size();i++)
				{
					categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
					//if the category checkbox is selected than checking which sub class is  selected
					if(categoryCheckBox.isSelected())
					{
						classNameIndexList = (List) categoryNameClassIndexMap.get(categoryCheckBox.getName());
						int startIndexOfClass = (Integer) classNameIndexList.get(0);
						int endIndexOfClass = (Integer) classNameIndexList.get(1);

						for(int j=startIndexOfClass;j<=endIndexOfClass;j++)
						{
							classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(j);
//							if class checkbox is selected than checking if the sub class is selected or not
							if(classCheckBox.isSelected())
							{
								subClassIndexList = (List) classSubClassIndexMap.get(j);

								int startIndexOfsubClass = (Integer) subClassIndexList.get(0);
								int endIndexOfSubClass = (Integer) subClassIndexList.get(1);
//								taking name of all the selected subclass and than storing them in subclassnamelist
								for(int k=startIndexOfsubClass;k<=endIndexOfSubClass;k++)
								{
									subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(k);
									if(subClassCheckBox.isSelected())
									{
										selectedSubClassList.add(subClassCheckBox.getName());
									}
								}

								if(selectedSubClassList.size() == 0)
								{
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
									return;
								}
								else
								{
//										having the map of the selected class name with its corresponding selected subclass name
									selectedClassSubClassCheckBoxMap.put(classCheckBox.getName(), selectedSubClassList);
									selectedSubClassList = new ArrayList();
								}

							}
						}

//							if class list is not selected in the category than ....
						if(selectedClassSubClassCheckBoxMap.size() == 0)
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
							return;
						}
						else
						{
							//mapping the category nmae with its corresponding class and subclass map
								selectedCategoryClassSubClassMap.put(categoryCheckBox.getName(), selectedClassSubClassCheckBoxMap);
								selectedClassSubClassCheckBoxMap = new LinkedHashMap();
						}

					}
				}

				// With at least one category, the values are written back; once setValues returns
				// true, itsOption becomes OK_OPTION and the dialog is disposed.
				if(selectedCategoryClassSubClassMap.size() == 0)
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}
				else
				{	
					//all set now perform operation action
					if(setValues())
					{
					
						itsOption=JOptionPane.OK_OPTION;
						dispose();
						
					}
				}

			}
			catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		if(actionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog=new HelpDialog(itsParentFrame,itsHelpIndex);
			itsHelpDialog.showHelp();
		}

		// The filter settings are replaced only when the filter dialog ends with OK; they reach
		// the search parameters only through setValues.
		if(actionEvent.getActionCommand().equals(MenuBundle.getValue("FILTER_LIPIDS_TITLE")))
		{
			FilterLipidsDialog filterLipidsDialog = new FilterLipidsDialog(itsParentFrame,true,filterLipidsParameters);
			filterLipidsDialog.createDialog();
			if(filterLipidsDialog.showDlg() == JOptionPane.OK_OPTION)
			{
				filterLipidsParameters = filterLipidsDialog.getFilterLipidsParameters();
			}
		}

	}//end of actions()
	
	/**Sets the data from the controls in to the msms search parameters object*/
	public boolean setValues()
	{   
		// Called by actions() only after all validation has passed. The database name list is
		// copied only for the SLEE client, only when the database dialog was created and only when
		// its list is not empty; otherwise the stored list stays as it is.
		try
		{
			
			if(itsIsSLEEClient && itsDbNameSelectDlg!=null)
			{
				if(itsDbNameSelectDlg.getDBNameList().size()>0)
				{
					itsMSMSDataSearchParameters.setDatabaseNamesList(itsDbNameSelectDlg.getDBNameList());

				}
			}
		// When a box is unticked, only its flag is cleared, and the previously stored time value
		// stays in the parameters.
		if(itsIsSLEEClient)
		{
			if(itsRetentionTimeCheckBox.isSelected())
			{
				itsMSMSDataSearchParameters.setIsRetentionTimeChecked(true);
				itsMSMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeField.getValue());
			}
			else
			{
				itsMSMSDataSearchParameters.setIsRetentionTimeChecked(false);
			}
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
		itsMSMSDataSearchParameters.setMsmsErrTolValue(itsErrorToleranceTextField.getValue());
		itsMSMSDataSearchParameters.setPrecursorIonMzValue(itsPrecursorIonMzTextField.getValue());
		itsMSMSDataSearchParameters.setPolarity((String)itsPolarityComboBox.getSelectedItem());
		itsMSMSDataSearchParameters.setPrecursorIonChargeState((String)itsChargeStateComboBox.getSelectedItem());

		// A blank threshold is stored as 0.0; otherwise the field text is parsed directly rather
		// than read through getValue.
		if(itsThresholdIntensityDoubleField.getText().equals(""))
		{
			itsMSMSDataSearchParameters.setThresholdIntensityValue(0.0);
		}
		else
		{
			
			itsMSMSDataSearchParameters.setThresholdIntensityValue(Double.parseDouble(itsThresholdIntensityDoubleField.getText()));
		}
		
		// The units are stored from the radio buttons; when neither Da nor mDa is selected, ppm is
		// stored.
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

		if(itsMSMSErrTolDARadioBtn.isSelected())
		{
			itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("DA"));
		}
		else if(itsMSMSErrTolMDARadioBtn.isSelected())
		{
			itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("MDA"));
		}
		else
		{
			itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("PPM"));
		}
		
		if(itsMZLessThanEqualPrecusorChkBx.isSelected())
		{
			itsMSMSDataSearchParameters.setIsMzLessThanEqualPrecursorMz(true);
		}
		else
		{
			itsMSMSDataSearchParameters.setIsMzLessThanEqualPrecursorMz(false);
		}
		
		itsMSMSDataSearchParameters.setIsCcFragInFattyAcidChainOfGpGl(itsCCFragmentsFattyAcidChkBx.isSelected());

		itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsPrecursorIonErrTolTxtFld.getValue());
		itsMSMSDataSearchParameters.setAdductList(selectedAdductList);

		if(itsRelativeRadioButton.isSelected())
		{
			itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
		}
		else
		{
			itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
		}
//		setting the template name here
		if(itsTemplateNameChkBx.isSelected() && itsTemplateNameComboBx.getSelectedIndex()>0)
		{
			if( isTemplateAndDlgParamSame() )
			{
				itsMSMSDataSearchParameters.setTemplateName((String)itsTemplateNameComboBx.getSelectedItem());
			}
			else
			{
				itsMSMSDataSearchParameters.setTemplateName("");
			}
			
		}
		else
			itsMSMSDataSearchParameters.setTemplateName("");
		
		//specified ion based search only for CEF, LCMS and Bruker MGF data
		if(itsIsAgilentCEFProfile || itsIsLCMSData || isBrukerMgfFile)
		{
			itsMSMSDataSearchParameters.setIsCefSpecifiedIonBasedSearch(itsCEFSearchSpecifiedIonCheckBx.isSelected());
		}
		else
		{
			itsMSMSDataSearchParameters.setIsCefSpecifiedIonBasedSearch(false);
		}
		// Marks the filter settings as no longer default before they are stored with the search
		// parameters.
		filterLipidsParameters.setIsToSetDefaultParameters(false);
		itsMSMSDataSearchParameters.setFilterLipidsParameters(filterLipidsParameters);
		itsMSMSDataSearchParameters.setCategoryClassSubClassMap(selectedCategoryClassSubClassMap);
		}
		catch(TKOutOfRangeException tkOutOfRangeException)
		{
			tkOutOfRangeException.printStackTrace();
		}
		return true;
	}
	
	/**Invokes the dialog*/
	public int showDlg()
	{   
		
		//if the application is not activated the search dlg will not allow to change the mz value, polarity and lipid selection
		if(!itsParentFrame.getApp().isActivated())
		{
			// Without activation, the m/z field cannot be edited, polarity and the current adduct
			// list are disabled, and every category, class and subclass box is disabled, so the
			// search runs only with the stored selection.
			itsPrecursorIonMzTextField.setEditable(false);
			itsPolarityComboBox.setEnabled(false);
				if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE")))
				{
					negativeModeCheckBoxList.setEnabled(false);
				}
				else if(itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
				{
					positiveModeCheckBoxList.setEnabled(false);
				}
			for(int i=0;i<itsCategoryObjArray.length;i++)
				((JCheckBox)itsCategoryCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
			
			for(int i=0;i<itsClassObjArray.length;i++)
				((JCheckBox)itsClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
			
			for(int i=0;i<subClassObjArray.length;i++)
				((JCheckBox)subClassCheckBoxList.getModel().getElementAt(i)).setEnabled(false);
		}
		
		// itsOption holds OK_OPTION only if the search button passed validation in actions().
		setVisible(true);

		return itsOption;
	}
	
	/**Returns the msms data search parameters to the calling object*/
	public MsmsSearchParameters getMsmsDataSearchParameters()
	{
		// This may be a template object loaded by the combo box listener instead of the object
		// given to the constructor.
		return itsMSMSDataSearchParameters;
	}
	
	/**
	 * Small undecorated pop-up that explains the specified-ion option. Its text depends on the
	 * outer dialog's LCMS and MGF flags, with CEF text as the fallback, and it is closed by
	 * clicking its close icon.
	 */
	private class AgilentCefSpecifiedIonMsgDlg extends PAbstractDlg
	{
		public AgilentCefSpecifiedIonMsgDlg(TopFrame frame)
		{
			super(frame);
			// Without decorations there is no title bar or close button, so the close icon label
			// below is the only way to dismiss it.
			setUndecorated(true);
		}
		public void createDialog()
		{
			initializeComponents();
			setLayout();
			// Made modal before it is shown, so the outer dialog waits until the pop-up is closed.
			setModal(true);
			pack();
		}
		
		protected void setLayout()
		{
			JPanel msgPanel = new JPanel(new BorderLayout());
			
			// LCMS data uses its own message pair, MGF and CEF differ only in the first line, and
			// both of those quote the shared specified-ion label.
			if(itsIsLCMSData)
			{
				msgPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSMS_MSG1")),BorderLayout.CENTER);
				msgPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2")+"&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp\""
						+MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")+"\""+MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),BorderLayout.SOUTH);
			}
			else
			{
				if(isBrukerMgfFile)
				{
					msgPanel.add(new JLabel(MSGBundle.getValue("BRUKER_MGF_ION_SPECIES_MSG1")),BorderLayout.CENTER);
				}
				else
				{
					msgPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")),BorderLayout.CENTER);
				}
				msgPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")+"\""
						+MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+"\""+MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),BorderLayout.SOUTH);
			}
			
			msgPanel.setBorder(BorderFactory.createEmptyBorder());

			// A plain label with a mouse listener serves as the close button; a click disposes
			// only this pop-up.
			JLabel closeBtn=new JLabel(new ImageIcon(this.getClass().getClassLoader().getResource("images/icon-close.gif")));
			closeBtn.addMouseListener(new MouseAdapter()
						{
							public void mouseClicked(MouseEvent theE)
							{
								dispose();
							}
						});
			
			JPanel closePanel = new JPanel(new BorderLayout());
			closePanel.add(closeBtn,BorderLayout.NORTH);
			closePanel.add(new JLabel(" "),BorderLayout.SOUTH);
			
			// The same background colour is set on the main, message and close panels so that the
			// pop-up looks like one block.
			java.awt.Color color = new Color(250,250,210);
			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.setBackground(color);
			msgPanel.setBackground(color);
			closePanel.setBackground(color);
			
			//just to hide border of mainpanel
			JButton hiddenButton=new JButton();
			hiddenButton.setPreferredSize(new Dimension(0,0));
			mainPanel.add(closePanel,BorderLayout.EAST);
			mainPanel.add(new JLabel("        "),BorderLayout.CENTER);
			mainPanel.add(msgPanel,BorderLayout.WEST);
			mainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
			mainPanel.add(hiddenButton,BorderLayout.SOUTH);
			
			getContentPane().add(mainPanel);
		}
		
		/**
		 * No buttons of this pop-up send commands here, so there is nothing to handle.
		 */
		protected void actions(ActionEvent event) {}
	}
	
	/**Deserializes and returns the object from the given file path
	 * @param theFilePath file from which object is to be deserialized
	 * @return Object returns the deserialized object
	 */
	private Object readObjectFromFile(String theFilePath)
	{ 	try{   		
		// Returns the single object stored in the file, or null on any exception, such as a
		// missing file, an I/O error or an unknown class; both callers treat null as "template not
		// available".
		ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(theFilePath));		
 		Object readObject = inputStream.readObject();
 		inputStream.close();
 		return readObject;
 	}
 	catch (Exception theEx) {
 		return null;
	}//end of catch
 	
	}//end of readObjectFromFile()
	
//	checks if the template and this dialog parameter are same or not
	private boolean isTemplateAndDlgParamSame()
	{
		// Builds the same template path as the combo box listener and loads a fresh copy to
		// compare with the values setValues has already written; an unreadable file counts as not
		// equal.
		String templateFolderPath=System.getProperty("user.dir")+System.getProperty("file.separator")+FileBundle.getValue("TEMPLATES_FOLDER");
		String msmsSearchFolderPath =templateFolderPath+System.getProperty("file.separator")+FileBundle.getValue("MSMSSEARCH_FOLDER");
		File msmsSearchFile=new File(msmsSearchFolderPath);
		String templateFilePath=msmsSearchFile.getAbsolutePath()+System.getProperty("file.separator")+(String)itsTemplateNameComboBx.getSelectedItem()+MenuBundle.getValue("DAT_EXTENTION");
		
		MsmsSearchParameters msmsDataSearchParam=(MsmsSearchParameters)readObjectFromFile(templateFilePath);
		if(msmsDataSearchParam == null)
			return false;
		// Compared in order: precursor unit and tolerance, MS/MS unit and tolerance, polarity,
		// adduct list and category map. Tolerances are compared with exact float equality.
		// List.equals is order-sensitive, so the same adducts in a different order count as
		// different, while Map.equals ignores order.
		if(msmsDataSearchParam.getPrecursorIonUnit().equals(itsMSMSDataSearchParameters.getPrecursorIonUnit()))
		{
			//if the precursor ion unit is same than checking the error tolerance value also
			if(msmsDataSearchParam.getPrecursorIonErrTolValue() != itsMSMSDataSearchParameters.getPrecursorIonErrTolValue())
				return false;
			
			//second - checking the unit of the msms error tolerance unit
			if(msmsDataSearchParam.getMsmsErrTolUnit().equals(itsMSMSDataSearchParameters.getMsmsErrTolUnit()))
			{
				//if the unit of the msms eror tolerance range is same than checking the range value
				if(msmsDataSearchParam.getMsmsErrTolValue() != itsMSMSDataSearchParameters.getMsmsErrTolValue())
					return false;
				
				//if error tolerance value is same than checking the polarity and ion mode value
				if(msmsDataSearchParam.getPolarity().equals(itsMSMSDataSearchParameters.getPolarity()))
				{
					//for either polarity compare the adducts and the category class subclass selection
					if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
					{
						if(!msmsDataSearchParam.getAdductList().equals(itsMSMSDataSearchParameters.getAdductList()))
							return false;
						
						if(!itsMSMSDataSearchParameters.getCategoryClassSubClassMap().equals(msmsDataSearchParam.getCategoryClassSubClassMap()))
							return false;
					}
					else
					{
						if(!msmsDataSearchParam.getAdductList().equals(itsMSMSDataSearchParameters.getAdductList()))
							return false;
						
						if(!itsMSMSDataSearchParameters.getCategoryClassSubClassMap().equals(msmsDataSearchParam.getCategoryClassSubClassMap()))
							return false;
					}
					return true;
				}
				else
					return false;
			}
			else
				return false;
	
		}
		else
			return false;
		
	}
	
	/**
	 * Handles a click on a precursor tolerance unit. The allowed range is changed first so that
	 * setValue is checked against the new unit. If the stored unit matches the clicked one, the
	 * stored value comes back; otherwise the default for that unit is shown. In the ppm branch, a
	 * stored default of exactly 3 is shown as 5.
	 */
	private class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			JRadioButton radioButton = (JRadioButton) actionEvent.getSource();
			
			try
			{
				 float defaultErrorTolOld = 3;
				 float defaultErrorTolNew = 5;

				// Units are identified by the button text; any button that is neither the Da nor
				// the ppm label is handled as mDa.
				if(MenuBundle.getValue("DA").equals(radioButton.getText()))
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());

					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
					else
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa());
					}

				}
				else if(MenuBundle.getValue("PPM").equals(radioButton.getText()))
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());

					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("PPM")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
					else
					{
						if(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm() == defaultErrorTolOld)
						{
							itsPrecursorIonErrTolTxtFld.setValue(defaultErrorTolNew);
						}
						else
						{
							itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm());
						}
					}
				}
				else 
				{
					itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
					itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());

					if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
					}
					else if(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda() == defaultErrorTolOld)
					{
							itsPrecursorIonErrTolTxtFld.setValue((float) 500.0);
					}
					else
					{
						itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda());
					}
				}

				// Focus goes to the field so that the user can type the value in the new unit at
				// once.
				itsPrecursorIonErrTolTxtFld.grabFocus();
			}
			catch(TKOutOfRangeException tkOutOfRangeException)
			{
				tkOutOfRangeException.printStackTrace();
			}
			catch(TKBadRangeException tkBadRangeException)
			{
				tkBadRangeException.printStackTrace();
			}
		}
	}
	
	/**
	 * Same scheme as the precursor listener, applied to the MS/MS tolerance field. In both the ppm
	 * and the mDa branch, a stored default of exactly 3 is shown as 5 when switching from another
	 * unit.
	 */
	private class MsmsErrorToleranceRadioButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent actionEvent)
		{
			JRadioButton radioButton = (JRadioButton) actionEvent.getSource();
			try
			{
				float defaultErrorTolOld = 3;
				float defaultErrorTolNew = 5;

				if(MenuBundle.getValue("DA").equals(radioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());

					if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA")))
					{
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
					}
					else
					{
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa());
					}
				}
				else if(MenuBundle.getValue("PPM").equals(radioButton.getText()))
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());

					if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("PPM")))
					{
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
					}
					else
					{
						if(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm() == defaultErrorTolOld)
						{
							itsErrorToleranceTextField.setValue(defaultErrorTolNew);
						}
						else
						{
							itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm());
						}
					}
				}
				else 
				{
					itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
					itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());

					if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA")))
					{
						itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
					}
					else
					{
						if(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda() == defaultErrorTolOld)
						{
							itsErrorToleranceTextField.setValue(defaultErrorTolNew);
						}
						else
						{
							itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda());
						}
					}
				}
				itsErrorToleranceTextField.grabFocus();

			}
			catch(TKOutOfRangeException tkOutOfRangeException)
			{
				tkOutOfRangeException.printStackTrace();
			}
			catch(TKBadRangeException tkBadRangeException)
			{
				tkBadRangeException.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads <user.dir>/<data files folder>/<category class subclass file> through
	 * CategoryClassSubClassXMLParser and keeps the parser's name map, both index maps and the two
	 * counts. The LinkedHashMap created first is replaced by the parser's map, so category order
	 * is whatever order that map iterates in.
	 */
	private void prepareCategoryClassSubClassInformation()   {
		 categoryClassSubClassNameMap = new LinkedHashMap();
		 CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObj = new CategoryClassSubClassXMLParser();
		 String categoryClassSubClassFileName = System.getProperty("user.dir")+ System.getProperty("file.separator")+
		 							MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator") + 
		 							FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");
		 int searchType = 2;
		 categoryClassSubClassXmlParserObj.setSearchType(searchType);
		 categoryClassSubClassXmlParserObj.executeParser(categoryClassSubClassFileName);

		
		 //getting category class subclass information
		 categoryClassSubClassNameMap = categoryClassSubClassXmlParserObj.getCategoryClassSubClassMap();
		 //getting category name with its corresponding start and end index of class name
		 categoryNameClassIndexMap = categoryClassSubClassXmlParserObj.getCategoryClassIndexMap();
		 //getting information of class with corresponding sub class
		 classSubClassIndexMap = categoryClassSubClassXmlParserObj.getClassSubClassIndexMap();
		 //getting total no of classes count
		 totalNoOfClasses = categoryClassSubClassXmlParserObj.getNoOfClasses();
		 //gettting total no of subclasses
		 totalNoOfSubClasses = categoryClassSubClassXmlParserObj.getNoOfSubClasses();
	 }//end of prepareCategoryClassSubclassInformation()
	
	//For Category ,class, Subclass Checkbox list control
	private class CategoryCheckBoxListener implements ChangeListener
	{
		/**
		 * Runs on each state change of a category box. Unticking disables and unticks that
		 * category's classes, and each class untick cascades through ClassCheckBoxListener to its
		 * subclasses. Ticking re-enables the classes and ticks them only once isParamSet is true.
		 * The lists are repainted because the boxes are drawn as list cells.
		 */
		public void stateChanged(ChangeEvent event)
		{
			JCheckBox tempCheckBox = (JCheckBox) event.getSource();

			List tempPositionList = new ArrayList();

			if(! tempCheckBox.isSelected())
			{
				tempPositionList = (List) categoryNameClassIndexMap.get(tempCheckBox.getName());
				int startIndex = (Integer) tempPositionList.get(0);
				int endIndex = (Integer) tempPositionList.get(1);
				
				for(int i=startIndex;i<=endIndex;i++)
				{
					JCheckBox classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i);
					classCheckBox.setEnabled(false);
					if(classCheckBox.isSelected())
					{
						classCheckBox.setSelected(false);
					}
				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
				
				for(int i=0;i<itsCategoryCheckBoxList.getModel().getSize();i++)
				{
					tempCheckBox = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
					if(tempCheckBox.isSelected())
						return;//stop at the first checked category
				}
			}
			else
			{
				tempPositionList = (List) categoryNameClassIndexMap.get(tempCheckBox.getName());
				int startIndex = (Integer) tempPositionList.get(0);
				int endIndex = (Integer) tempPositionList.get(1);
				
				for(int i=startIndex;i<=endIndex;i++)
				{
					JCheckBox classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i);
					classCheckBox.setEnabled(true);	
					if(isParamSet)
					{
						classCheckBox.setSelected(true);
					}
				}
					
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
			}
		}
	}//end of CategoryCheckBoxlistener()

	private class ClassCheckBoxListener implements ChangeListener
	{
		/**
		 * Finds the index of the changed class box by identity in the class list and uses it as
		 * the key into classSubClassIndexMap. Unticking disables and clears that class's
		 * subclasses. Ticking re-enables them and ticks them all only when isParamSet is true,
		 * which keeps a restored partial selection intact.
		 */
		public void stateChanged(ChangeEvent event)
		{
			JCheckBox tempCheckBox = (JCheckBox) event.getSource();
			JCheckBox classCheckBox = null;
			 int index = -1;
			 for(int i=0; i < itsClassCheckBoxList.getModel().getSize();i++)
			 {
				 classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i);
				 if(tempCheckBox == classCheckBox)
				 {
					 index = i;
					 break;
				 }
			 }

			 JCheckBox subClassCheckBox = null;
			 List tempPositionList = null;
			 tempPositionList = (List) classSubClassIndexMap.get(index);

			 int startPosition = (Integer) tempPositionList.get(0);
			 int endPosition = (Integer) tempPositionList.get(1);
			 
			 if(! tempCheckBox.isSelected())
			 {
				 for(int i=startPosition;i<=endPosition;i++)
				 {
					 subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(i);
					 subClassCheckBox.setEnabled(false);
					 if(subClassCheckBox.isSelected())
						 subClassCheckBox.setSelected(false);
				 }
				 subClassCheckBoxList.revalidate();
				 subClassCheckBoxList.repaint();
			 }
			 else
			 {
				 for(int i=startPosition;i<=endPosition;i++)
				 {
					 subClassCheckBox = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(i);
					 subClassCheckBox.setEnabled(true);
					if(isParamSet)
					{
						subClassCheckBox.setSelected(true);
					}
				 }
				 subClassCheckBoxList.revalidate();
				 subClassCheckBoxList.repaint();
			 }
		}
	}

	private class SelectAllCheckBoxListener implements ItemListener
	{
		/**
		 * The source is identified by its label text. Ticking ticks only enabled boxes, while
		 * unticking clears every box. The class option then sets the subclass select-all box, and
		 * the category option sets both, so each change cascades down. Because classes are ticked
		 * first, their subclasses are already enabled when the subclass pass runs.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			JCheckBox checkBox = (JCheckBox) event.getSource();
			if(checkBox.getText().equals(MenuBundle.getValue("CLASS_TITLE").trim()+":"))
			{
				//class
				int listSize = itsClassCheckBoxList.getModel().getSize();

				if(checkBox.isSelected())
				{
					for(int i=0;i<listSize;i++)
					{
						if(((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).isEnabled())
							((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
					}
					selectUnSelectSubClassCheckBox.setSelected(true);
				}
				else
				{
					for(int i=0;i<listSize;i++)
					{
							((JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
					selectUnSelectSubClassCheckBox.setSelected(false);

				}
				repaint();
			}
			else if(checkBox.getText().equals(MenuBundle.getValue("SUB_CLASS_LBL")))
			{
				//subclass
				int listSize = subClassCheckBoxList.getModel().getSize();

				if(checkBox.isSelected())
				{
					for(int i=0;i<listSize;i++)
					{
						if(((JCheckBox) subClassCheckBoxList.getModel().getElementAt(i)).isEnabled())
							((JCheckBox) subClassCheckBoxList.getModel().getElementAt(i)).setSelected(true);
					}
				}
				else
				{
					for(int i=0;i<listSize;i++)
					{
							((JCheckBox) subClassCheckBoxList.getModel().getElementAt(i)).setSelected(false);
					}
				}
				repaint();
			}
			else if(checkBox.getText().equals(MenuBundle.getValue("CATEGORY_TITLE").trim()+":"))
			{
				//category
				int listSize = itsCategoryCheckBoxList.getModel().getSize();

				if(checkBox.isSelected())
				{
					for(int i=0;i<listSize;i++)
					{
						if(((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).isEnabled())
							((JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i)).setSelected(true);
					}
					selectUnSelectClassCheckBox.setSelected(true);
					selectUnSelectSubClassCheckBox.setSelected(true);
					repaint();
				}
				else
				{
					for(int i=0;i<listSize;i++)
					{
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
	 * The check box stored in the list is returned as the cell itself. Its background and
	 * foreground follow the box's own ticked state, while the focus border follows the list's row
	 * selection, so a ticked box is highlighted even when its row is not selected.
	 */
	private class CategoryClassSubclassCheckBoxListRenderer extends JList implements ListCellRenderer
	{
		// This is the only method defined by ListCellRenderer.  We just
	      // reconfigure the JCheckBox each time we're called.

	      private Border noFocusBorder = new EmptyBorder(1,1,1,1);
	      public Component getListCellRendererComponent(
	        JList list,
	        Object value,            // value to display
	        int index,               // cell index
	        boolean isSelected,      // is the cell selected
	        boolean cellHasFocus)    // does the cell have focus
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
	}// end of CategoryClassSubclassCheckBoxlistRenderer
	
	/**
	 * Returns true when at least one adduct box of the named polarity is ticked; for any string
	 * other than the negative or positive label, it returns false.
	 */
	protected boolean isIonModeListItemSelected(String ionMode)
	{
		boolean isModeListItemSelected = false;

		if(ionMode.equals(MenuBundle.getValue("NEGATIVE")))
		{
			for(int i=0;i<itsNegativeModeList.size();i++)
			{
				JCheckBox checkBox = (JCheckBox) negativeModeCheckBoxList.getModel().getElementAt(i);
				if(checkBox.isSelected())
				{
					isModeListItemSelected = true;
					break;
				}
			}
		}
		else if(ionMode.equals(MenuBundle.getValue("POSITIVE")))
		{
			for(int i=0;i<itsPositiveModeList.size();i++)
			{
				JCheckBox checkBox = (JCheckBox) positiveModeCheckBoxList.getModel().getElementAt(i);
				if(checkBox.isSelected())
				{
					isModeListItemSelected = true;
					break;
				}
			}
		}
		return isModeListItemSelected;
	}
}//end of class
