/*
 * Collects the settings for an MS/MS lipid search and writes them back into the
 * MsmsSearchParameters object it was given, or into a template object loaded from disk.
 * createDialog must run first: it builds and wires every control, lays them out, then copies the
 * stored parameters into them. Pressing search runs a chain of checks in actions. Only when all of
 * them pass does setValues copy the controls back, set itsOption to 0 and dispose the dialog. The
 * category, class and subclass check-box lists are tied together by index ranges from a category
 * XML parser, and listeners keep each lower level enabled and ticked to match its parent.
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

/**
 * Relies on members inherited from PAbstractDlg: itsOkBtn, itsCancelBtn, itsHelpBtn,
 * itsBtnListener, itsParentFrame, itsHelpDialog and itsOption. actions tells events apart only by
 * their action command string. The search, database, help and filter buttons must therefore each
 * carry a distinct command taken from the bundles.
 */
public class MSMSDataSearchDlg extends PAbstractDlg {

	private TopFrame itsTopFrame;

	private JLabel itsPrecursorIonMzLabel, itsChargeStateLabel,
			itsErrorToleranceLabel, itsPolarityLabel, itsPositiveModeLabel,
			itsNegativeModeLabel, itsPercentageSignLabel;

	private JLabel itsPrecursorIonErrTolLabel,
			itsThresholdIntensityLabel;

	/**
	 * For the charge and polarity combos, actions treats index 0 as no choice. The template
	 * combo's index 0 is the placeholder that initializeComponents inserts, and its listeners load
	 * nothing at that index.
	 */
	private PComboBox itsPolarityComboBox, itsChargeStateComboBox,itsTemplateNameComboBx;

	private JRadioButton itsPrecursorIonDARadioBtn,
			itsPrecursorIonPPMRadioBtn, itsPrecursorIonMDARadioBtn;

	private JRadioButton itsMSMSErrTolDARadioBtn, itsMSMSErrTolPPMRadioBtn,
			itsMSMSErrTolMDARadioBtn, itsRelativeRadioButton,
			itsValueRadioButton;

	/**
	 * The allowed ranges of these fields are not fixed. The unit radio-button listeners and
	 * setParameters reset the minimum and maximum for the chosen unit and then write a value, so
	 * range and value are changed together.
	 */
	private FloatField itsPrecursorIonMzTextField, itsErrorToleranceTextField,
			itsPrecursorIonErrTolTxtFld;

	private LipidParamXMLParser itsLipidParamXMLParser;

	/**
	 * Adduct names from the lipid-param parser. Their sizes bound every loop over the positive and
	 * negative radio-button list models, so each must have the same length as the model built from
	 * it in initializeComponents.
	 */
	private List itsPositiveModeList;

	private List itsNegativeModeList;

	/**
	 * Pixel sizes for fields, combos and the two adduct scroll panes. The three category-tree
	 * panes reuse SCROLL_PANE_WIDTH and SCROLL_PANE_HEIGHT scaled by fixed factors.
	 */
	private static final int TXT_BOX_WIDTH = 100;

	private static final int TXT_BOX_HEIGHT = 20;

	private static final int POLARITY_TXT_BOX_WIDTH = 101;

	private static final int SCROLL_PANE_WIDTH = 88;

	private static final int SCROLL_PANE_HEIGHT = 100;

	private static final int PERCENTAGE_LABEL_WIDTH = 45;

	private JScrollPane itsNegModRadioButtonListScrollPane,
			itsPosModRadioButtonListScrollPane, itsCategoryCheckBoxListScrollPane,
			itsClassCheckBoxListScrollPane;

	/**
	 * The model elements of these lists are the JRadioButton objects themselves. Code reads and
	 * sets each button's state through getModel().getElementAt, not through the list's own
	 * selection.
	 */
	private JRadioButtonList itsPositiveModeRadioButtonList,
			itsNegativeModeRadioButtonList;

	/**
	 * Arrays of JCheckBox handed to setListData. Their lengths bound the loops in setParameters
	 * and showDlg that walk the category and class list models.
	 */
	private Object[] itsClassObjArray, itsCategoryObjArray;

	private JCheckBoxList itsClassCheckBoxList, itsCategoryCheckBoxList;

	/**
	 * Read for ranges and saved values, and written by setValues. Loading a template replaces this
	 * reference, so getMsmsDataSearchParameters then returns the loaded object rather than the one
	 * passed to the constructor.
	 */
	private MsmsSearchParameters itsMSMSDataSearchParameters;

	private String itsHelpIndex = "";

	/**
	 * False until setParameters first finishes, and cleared again while a loaded template is
	 * applied. The category and class listeners tick child rows automatically only while it is
	 * true.
	 */
	private boolean isParamSet;

	/**
	 * Set from the file type in the constructor. At most one of these two flags is true, because
	 * the comparisons form an if/else-if chain. Either flag adds the specified-ion check box and
	 * its info button.
	 */
	private boolean itsIsAgilentCEFProfile;

	private boolean itsIsLCMSData;

	private JCheckBox itsMZLessThanEqualPrecusorChkBx,itsTemplateNameChkBx,itsCEFSearchSpecifiedIonCheckBx
	,itsRetentionTimeCheckBox,itsDriftTimeCheckBox;

	/**
	 * Smallest m/z in the loaded data. It is used only when the fragment upper-bound check box is
	 * ticked; the precursor m/z must then be strictly above it.
	 */
	private double itsMinimumMZValue;

	/**
	 * Highest intensity in the data. It caps the threshold field whenever absolute-value mode is
	 * selected, both in setParameters and before validation on search.
	 */
	private double itsMaxIntensityValue;

	/**
	 * This is the caller's list and is changed in place: initializeComponents inserts the
	 * placeholder entry at index 0.
	 */
	private List itsTemplateNameList ;

	private JButton itsAgilentCEFIButton,itsDBSelectButton;

	/**
	 * The retention-time and drift-time fields are created only when itsIsSLEEClient is true and
	 * the data is not an LC-MS peak list. All code that touches them checks that same condition
	 * first.
	 */
	private DoubleField itsThresholdIntensityDoubleField,itsRetentionTimeField,itsDriftTimeField;

	private JCheckBox itsCCFragmentsFattyAcidChkBx ;

	/**
	 * Null until the database button is clicked. Each click replaces it with a new
	 * SelectDataBaseDlg, and setValues reads the name list from the latest one.
	 */
	private SelectDataBaseDlg itsDbNameSelectDlg = null;

	private boolean itsIsSLEEClient ;

	/**
	 * Whether retention-time and drift-time tolerance can be switched on. Both stay false when the
	 * shorter constructor is used.
	 */
	private boolean itsIsRetentionTimeAvilable = false;

	private boolean itsIsDriftTimeAvilable = false;

	private JButton filterLipidsButton ;
	/**
	 * Taken from the incoming parameters, or a new default object if they hold none. The filter
	 * dialog may replace it, and setValues attaches it back to the search parameters.
	 */
	private FilterLipidsParameters filterLipidsParameters ;

	/**
	 * Total subclass count from the parser. Together with totalNoOfClasses it sizes the check-box
	 * arrays, so both must equal the number of names the parser placed in
	 * categoryClassSubClassNameMap.
	 */
	private int totalNoOfSubClasses;
	/**
	 * Category name mapped to a map of class name to subclass-name list. Its key order fixes the
	 * row order of all three check-box lists.
	 */
	private Map categoryClassSubClassNameMap = null;
	/**
	 * Category name mapped to a two-element list [first, last] of inclusive class-row indexes.
	 */
	private Map categoryNameClassIndexMap;
	/**
	 * Rebuilt on every search press from the ticked boxes. It maps category name to a
	 * LinkedHashMap of class name to ticked subclass names, and setValues stores it in the
	 * parameters.
	 */
	private Map selectedCategoryClassSubClassMap;
	private int totalNoOfClasses;
	/**
	 * Global class-row index, used as an Integer key, mapped to a two-element list [first, last]
	 * of inclusive subclass-row indexes.
	 */
	private Map classSubClassIndexMap= null;
	private Object[] subClassObjArray;
	private JScrollPane subClassCheckBoxListScrollPane;
	private JCheckBoxList subClassCheckBoxList;

	/**
	 * Select-all boxes for the three lists. SelectAllCheckBoxListener recognises each one by its
	 * label text, so the three labels must stay different.
	 */
	private JCheckBox selectUnSelectCategoryCheckBox, selectUnSelectClassCheckBox,
			selectUnSelectSubClassCheckBox;

	/**
	 * Stores the inputs only; no component exists until createDialog runs. theFileType is compared
	 * with two bundle values, and any other value leaves both file-type flags false. Retention and
	 * drift time stay unavailable with this constructor.
	 */
	public MSMSDataSearchDlg(TopFrame theParent, String theHelpFileName,
			LipidParamXMLParser theLipidParamXMLParser, MsmsSearchParameters theMSMSSearchParameters, double theMinimumMZValue,
			List theTemplateNameList,String theFileType , double theMaxIntensityValue){

		super(theParent, MenuBundle.getValue("MSMSSEARCH"));
		itsTopFrame = theParent;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsMSMSDataSearchParameters = theMSMSSearchParameters;
		// A null filter object in the incoming parameters is replaced here, so the filter dialog
		// and setValues have an object to work on.
		filterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
		if( filterLipidsParameters == null ){
			filterLipidsParameters = new FilterLipidsParameters();
		}
		itsMinimumMZValue = theMinimumMZValue;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList ;
		// The file type selects the extra specified-ion check box: the Agilent CEF form or the
		// LC-MS peak-list form.
		if( theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){

			itsIsAgilentCEFProfile = true ;
		} else if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			itsIsLCMSData = true ;
		}
		// Decides whether the database button, the static database name list and the
		// retention-time and drift-time rows are set up.
		itsIsSLEEClient = Utility.isSLEEClient();

	}

	/**
	 * Same as the other constructor, and also records whether retention-time and drift-time
	 * tolerance can be offered.
	 */
	public MSMSDataSearchDlg(TopFrame theParent, String theHelpFileName,
			LipidParamXMLParser theLipidParamXMLParser, MsmsSearchParameters theMSMSSearchParameters, double theMinimumMZValue,
			List theTemplateNameList,String theFileType , double theMaxIntensityValue,boolean theIsRetentinoTimeAvilable,boolean theIsDriftTimeAvilable){

		super(theParent, MenuBundle.getValue("MSMSSEARCH"));
		itsTopFrame = theParent;
		itsHelpIndex = theHelpFileName;
		itsLipidParamXMLParser = theLipidParamXMLParser;
		itsMSMSDataSearchParameters = theMSMSSearchParameters;
		filterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
		if( filterLipidsParameters == null ){
			filterLipidsParameters = new FilterLipidsParameters();
		}
		itsMinimumMZValue = theMinimumMZValue;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList ;
		if( theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){

			itsIsAgilentCEFProfile = true ;
		} else if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			itsIsLCMSData = true ;
		}
		itsIsSLEEClient = Utility.isSLEEClient();
		// These flags only enable or disable the two tolerance check boxes. The fields themselves
		// are built whenever itsIsSLEEClient is true and the data is not LC-MS.
		itsIsRetentionTimeAvilable = theIsRetentinoTimeAvilable ;
		itsIsDriftTimeAvilable = theIsDriftTimeAvilable ;

	}

	/**
	 * Components must exist before the layout step and before setParameters fills them. pack then
	 * sizes the dialog to the finished layout.
	 */
	public void createDialog() {

		initializeComponents();
		setLayout();
		setParameters();
		pack();
	}

	/**
	 * Creates and wires every control. Ranges and defaults come from itsMSMSDataSearchParameters.
	 * Charge, polarity and adduct names come from the lipid-param parser, and the category tree
	 * comes from the category XML file. It also inserts a placeholder into the caller's template
	 * list, so each further call inserts another entry.
	 */
	public void initializeComponents() {
		super.initializeComponents();

		// SelectDataBaseDlg keeps a static name list, which saved parameters may hold. It is
		// replaced, not cleared, by a copy of the saved database list so the selection dialog
		// starts from these parameters.
		if(itsIsSLEEClient){
			SelectDataBaseDlg.itsDBNameList = new ArrayList();
			if(itsMSMSDataSearchParameters.getDatabaseNamesList() != null){
				SelectDataBaseDlg.itsDBNameList = new ArrayList(itsMSMSDataSearchParameters.getDatabaseNamesList());
			}
		}

		itsPrecursorIonMzLabel = new JLabel(MenuBundle
				.getValue("PARENT_ION_MZ")
				+ ":");

		itsChargeStateLabel = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL")
				+ ":");
		itsErrorToleranceLabel = new JLabel(MenuBundle
				.getValue("MSMS_ERR_TOL_LABEL")
				+ ":");

		itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY") + ":");

		itsPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")
				+ ":");

		itsNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")
				+ ":");

		itsPercentageSignLabel = new JLabel(MenuBundle
				.getValue("PERCENTAGE_SIGN"));

		itsPercentageSignLabel
				.setPreferredSize(new Dimension(PERCENTAGE_LABEL_WIDTH,
						TXT_BOX_HEIGHT));

		itsPrecursorIonErrTolLabel = new JLabel(MenuBundle
				.getValue("PRECURSOR_ION_ERR_TOL_LABEL")
				+ ":");

		// All three precursor unit buttons share one listener class. It identifies the unit by
		// comparing the DA, MDA and PPM bundle values with the button text, so these labels must
		// stay equal to those values.
		itsPrecursorIonDARadioBtn = new JRadioButton(MenuBundle
				.getValue("DA"));
		itsPrecursorIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsPrecursorIonDARadioBtn
				.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());

		itsPrecursorIonMDARadioBtn = new JRadioButton(MenuBundle
				.getValue("MDA"));
		itsPrecursorIonMDARadioBtn
				.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());

		itsPrecursorIonPPMRadioBtn = new JRadioButton(MenuBundle
				.getValue("PPM"));
		itsPrecursorIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		itsPrecursorIonPPMRadioBtn
				.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());

		// Grouping makes the three precursor units mutually exclusive. The group is referenced
		// only locally, but each button's model keeps a reference to it.
		ButtonGroup precursorButtonGroupL = new ButtonGroup();
		precursorButtonGroupL.add(itsPrecursorIonDARadioBtn);
		precursorButtonGroupL.add(itsPrecursorIonMDARadioBtn);
		precursorButtonGroupL.add(itsPrecursorIonPPMRadioBtn);

		// This is a separate group, so the MS/MS tolerance unit is chosen independently of the
		// precursor unit.
		itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle
				.getValue("DA"));
		itsMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSMSErrTolDARadioBtn
				.addActionListener(new MsmsErrorToleranceRadioButtonActionListener());

		itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle
				.getValue("MDA"));
		itsMSMSErrTolMDARadioBtn
				.addActionListener(new MsmsErrorToleranceRadioButtonActionListener());

		itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle
				.getValue("PPM"));
		itsMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSMSErrTolPPMRadioBtn
				.addActionListener(new MsmsErrorToleranceRadioButtonActionListener());

		ButtonGroup buttonGroupL = new ButtonGroup();
		buttonGroupL.add(itsMSMSErrTolDARadioBtn);
		buttonGroupL.add(itsMSMSErrTolMDARadioBtn);
		buttonGroupL.add(itsMSMSErrTolPPMRadioBtn);

		// If the parameter ranges throw here, the exception is only logged and the fields stay
		// null. Later calls on them would then fail.
		try {

			// The field starts at the stored default. setParameters later writes the saved
			// precursor m/z, but only when it is above 0.
			itsPrecursorIonMzTextField = new FloatField(
					itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(),
					itsMSMSDataSearchParameters.getPrecursorIonMzMinValue(),
					itsMSMSDataSearchParameters.getPrecursorIonMzMaxValue(),
					itsMSMSDataSearchParameters.getPrecursorIonMzDefaultValue(),
					9);

			 itsPrecursorIonMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,
			 TXT_BOX_HEIGHT));

			// The starting range follows the saved MS/MS unit. A unit string equal to neither the
			// DA nor the MDA bundle value gets the PPM range.
			if (itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))) {
				itsErrorToleranceTextField = new FloatField(
						itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa(),
						itsMSMSDataSearchParameters
								.getMsmsErrorToleranceDefaultDa(),
						7);
			} else if (itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))) {
				itsErrorToleranceTextField = new FloatField(
						itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda(),
						itsMSMSDataSearchParameters
						.getMsmsErrorToleranceDefaultMda(),
						7);
			} else {
				itsErrorToleranceTextField = new FloatField(
						itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm(),
						itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm(),
						itsMSMSDataSearchParameters
								.getMsmsErrorToleranceDefaultPpm(),
						7);
			}

			 itsErrorToleranceTextField.setPreferredSize(new Dimension(
			 TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// The precursor tolerance field follows the same rule with the saved precursor unit:
			// DA first, then MDA, otherwise PPM.
			if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
				itsPrecursorIonErrTolTxtFld = new FloatField(
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueDefaultDa(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueMinDa(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueMaxDa(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueDefaultDa(),
						7);
			} else if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))){
				itsPrecursorIonErrTolTxtFld = new FloatField(
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueDefaultMda(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueMinMda(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueMaxMda(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueDefaultMda(),
						7);
			} else {
				itsPrecursorIonErrTolTxtFld = new FloatField(
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueDefaultPpm(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueMinPpm(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueMaxPpm(),
						itsMSMSDataSearchParameters
								.getPrecursorIonErrTolValueDefaultPpm(),
						7);
			}
			itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(
					TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// The threshold range starts from the parameters. setParameters and the search handler
			// later change its maximum depending on whether relative or absolute mode is selected.
			itsThresholdIntensityDoubleField = new DoubleField(
					itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),
					itsMSMSDataSearchParameters.getThresholdIntensityValueMin(),
					itsMSMSDataSearchParameters.getThresholdIntensityValueMax(),
					itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),
					10);
			itsThresholdIntensityDoubleField.setPreferredSize(new Dimension(
					TXT_BOX_WIDTH, TXT_BOX_HEIGHT));

			itsThresholdIntensityLabel = new JLabel(
					MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
			itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityDoubleField);

			// Relative mode enables the percent label and absolute-value mode greys it out. Both
			// listeners move focus to the threshold field so the number can be typed straight
			// away.
			itsRelativeRadioButton = new JRadioButton(
					MenuBundle.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			itsValueRadioButton = new JRadioButton(MenuBundle
					.getValue("VALUE"));
			itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
			buttonGroupL = new ButtonGroup();
			buttonGroupL.add(itsRelativeRadioButton);
			buttonGroupL.add(itsValueRadioButton);

			itsRelativeRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsRelativeRadioButton.isSelected()) {
						itsPercentageSignLabel.setEnabled(true);
					}
					itsThresholdIntensityDoubleField.grabFocus();
				}
			});

			itsValueRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsValueRadioButton.isSelected()) {
						itsPercentageSignLabel.setEnabled(false);
					}
					itsThresholdIntensityDoubleField.grabFocus();
				}
			});
		} catch (TKOutOfRangeException tkOutOfRangeException) {
			tkOutOfRangeException.printStackTrace();
		}

		// The OK button becomes the search button, and its action command changes with it, so
		// actions matches on SEARCH_LBL.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));

		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

		String[] chargeStateArrayL = null;
		// The parser lists are copied into String arrays for the combos, and every element is cast
		// to String.
		List chargeStateIonListL = itsLipidParamXMLParser.getChargeList();
		chargeStateArrayL = new String[chargeStateIonListL.size()];
		for (int i = 0; i < chargeStateArrayL.length; i++)
			chargeStateArrayL[i] = (String) chargeStateIonListL.get(i);

		itsChargeStateComboBox = new PComboBox(chargeStateArrayL);
		itsChargeStateComboBox.setPreferredSize(new Dimension(
				POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));

		List polarityListL = itsLipidParamXMLParser.getPolarityList();

		String[] polarityArrayL = new String[polarityListL.size()];

		for (int i = 0; i < polarityArrayL.length; i++)

			polarityArrayL[i] = (String) polarityListL.get(i);

		// Fetched before the adduct buttons are built below. The polarity listener, setParameters,
		// actions and setValues all read these sizes.
		itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();

		itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();

		itsPolarityComboBox = new PComboBox(polarityArrayL);
		itsPolarityComboBox.setPreferredSize(new Dimension(
				POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));

		// The polarity combo enables only the matching ion-mode list. It adds that list's buttons
		// to a ButtonGroup so only one adduct can be chosen, and removes the other list's buttons
		// from their group before clearing them. For any other selection, both lists are cleared
		// and disabled.
		itsPolarityComboBox.addActionListener(new ActionListener() {

			// These two groups are fields of the anonymous listener, so they persist between
			// polarity changes. Choosing a button in a group unselects the other buttons in that
			// group.
			ButtonGroup negGroupL = new ButtonGroup();

			ButtonGroup posGroupL = new ButtonGroup();

			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsPolarityComboBox.getSelectedItem().toString().equals(
						MenuBundle.getValue("POSITIVE"))) {
					itsPositiveModeRadioButtonList.setEnabled(true);

					for (int i = 0; i < itsPositiveModeList.size(); i++) {
						JRadioButton radioButtonL = (JRadioButton) itsPositiveModeRadioButtonList
								.getModel().getElementAt(i);
						posGroupL.add(radioButtonL);
					}
					// clearSelection only clears the list highlight. The buttons' own selected
					// state is cleared in the loop below.
					itsNegativeModeRadioButtonList.clearSelection();
					for (int i = 0; i < itsNegativeModeList.size(); i++) {
						JRadioButton radioButtonL = (JRadioButton) itsNegativeModeRadioButtonList
								.getModel().getElementAt(i);
						// Each button is removed from its group before being unticked. While a
						// button is grouped, the Swing toggle model ignores setSelected(false) on
						// the selected button, and removing it also clears the group's selection.
						negGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected()) {
							radioButtonL.setSelected(false);
						}
					}
					itsNegativeModeRadioButtonList.setEnabled(false);
				} else if (itsPolarityComboBox.getSelectedItem().toString()
						.equals(MenuBundle.getValue("NEGATIVE"))) {
					itsNegativeModeRadioButtonList.setEnabled(true);
					for (int i = 0; i < itsNegativeModeList.size(); i++) {
						JRadioButton radioButtonL = (JRadioButton) itsNegativeModeRadioButtonList
								.getModel().getElementAt(i);
						negGroupL.add(radioButtonL);
					}
					itsNegativeModeRadioButtonList.clearSelection();

					for (int i = 0; i < itsPositiveModeList.size(); i++) {
						JRadioButton radioButtonL = (JRadioButton) itsPositiveModeRadioButtonList
								.getModel().getElementAt(i);
						posGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected()) {
							radioButtonL.setSelected(false);
						}
					}

					itsPositiveModeRadioButtonList.setEnabled(false);
				} else {
					itsPositiveModeRadioButtonList.clearSelection();
					itsNegativeModeRadioButtonList.clearSelection();
					for (int i = 0; i < itsPositiveModeList.size(); i++) {
						JRadioButton radioButtonL = (JRadioButton) itsPositiveModeRadioButtonList
								.getModel().getElementAt(i);
						posGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected()) {
							radioButtonL.setSelected(false);
						}
					}

					for (int i = 0; i < itsNegativeModeList.size(); i++) {
						JRadioButton radioButtonL = (JRadioButton) itsNegativeModeRadioButtonList
								.getModel().getElementAt(i);
						negGroupL.remove(radioButtonL);
						if (radioButtonL.isSelected()) {
							radioButtonL.setSelected(false);
						}
					}

					itsPositiveModeRadioButtonList.setEnabled(false);
					itsNegativeModeRadioButtonList.setEnabled(false);
				}
			}
		});

		// setLabelFor sends each label's mnemonic to its field or combo, so pressing the mnemonic
		// key focuses the input rather than the label.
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

		// Adduct buttons show their names wrapped in the bracket strings. setParameters and the
		// adduct checks compare against these bracketed texts.
		Object[] tempPosObjArrayL = new Object[itsPositiveModeList.size()];

		for (int i = 0; i < tempPosObjArrayL.length; i++) {
			// This first button only supplies its label text. The list stores a second button
			// whose text is that label placed between the two bracket strings.
			JRadioButton tempRadioButtonL = new JRadioButton(
					(String) itsPositiveModeList.get(i));

			String radioButtonTextL = MenuBundle.getValue("OPENING_BRKT")
					+ tempRadioButtonL.getText()
					+ MenuBundle.getValue("CLOSING_BRKT");

			tempPosObjArrayL[i] = new JRadioButton(radioButtonTextL);
		}

		itsPositiveModeRadioButtonList = new JRadioButtonList();

		itsPosModRadioButtonListScrollPane = new JScrollPane(
				itsPositiveModeRadioButtonList);

		itsPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(
				SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT));

		itsPositiveModeRadioButtonList.setListData(tempPosObjArrayL);

		// The adduct list starts disabled. The polarity listener enables one side once a polarity
		// is chosen.
		itsPositiveModeRadioButtonList.setEnabled(false);

		Object[] tempNegObjArrayL = new Object[itsNegativeModeList.size()];

		for (int i = 0; i < tempNegObjArrayL.length; i++) {
			JRadioButton tempRadioButtonL = new JRadioButton(
					(String) itsNegativeModeList.get(i));

			String radioButtonTextL = MenuBundle.getValue("OPENING_BRKT")
					+ tempRadioButtonL.getText()
					+ MenuBundle.getValue("CLOSING_BRKT");

			tempNegObjArrayL[i] = new JRadioButton(radioButtonTextL);
		}

		itsNegativeModeRadioButtonList = new JRadioButtonList();

		itsNegModRadioButtonListScrollPane = new JScrollPane(
				itsNegativeModeRadioButtonList);

		itsNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(
				SCROLL_PANE_WIDTH, SCROLL_PANE_HEIGHT));

		itsNegativeModeRadioButtonList.setListData(tempNegObjArrayL);

		itsNegativeModeRadioButtonList.setEnabled(false);

		// Must run before the arrays below are built. It fills the name map, both index maps and
		// the totals used to size the class and subclass arrays.
		prepareCategoryClassSubClassInformation();
		Object[] categoryNameArrayL = null;
		Map classSubClassNameMapL = null;
		List classNameListL = null;
		List subClassNameListL = null;
		int indexL = 0;
		int subClassIndexL = 0;
		// The category array, the class array and the subclass array all follow the key order of
		// categoryClassSubClassNameMap. prepareCategoryClassSubClassInformation creates this map
		// as a LinkedHashMap before the parser result replaces it.
		categoryNameArrayL = categoryClassSubClassNameMap.keySet().toArray();
		itsCategoryObjArray = new Object[categoryClassSubClassNameMap.size()];
		String categoryNameL = "";
		JCheckBox categoryCheckBoxL = null;
		for (int i = 0; i < itsCategoryObjArray.length; i++) {
			categoryNameL = (String) categoryNameArrayL[i];
			categoryCheckBoxL = new JCheckBox(categoryNameL);
			categoryCheckBoxL.setName(categoryNameL);
			// Every category starts ticked. setSelected runs before addChangeListener, so this
			// initial tick does not run CategoryCheckBoxListener.
			categoryCheckBoxL.setSelected(true);
			categoryCheckBoxL.addChangeListener(new CategoryCheckBoxListener());
			itsCategoryObjArray[i] = categoryCheckBoxL;
		}

		itsCategoryCheckBoxList = new JCheckBoxList();
		itsCategoryCheckBoxListScrollPane = new JScrollPane(
				itsCategoryCheckBoxList);
		// The three selection lists share the same size: about 156 by 132 pixels, from 88×1.78 and
		// 100×1.32 truncated to int.
		itsCategoryCheckBoxListScrollPane.setPreferredSize(new Dimension(
				(int) (SCROLL_PANE_WIDTH * 1.78),
				(int) (SCROLL_PANE_HEIGHT * 1.32)));

		itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
		itsCategoryCheckBoxList
				.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsCategoryCheckBoxList.setEnabled(true);

		// The class and subclass arrays are filled in category order with running indexes. That
		// order must match the index ranges the parser returns in categoryNameClassIndexMap and
		// classSubClassIndexMap, because every later lookup uses those ranges.
		itsClassObjArray = new Object[totalNoOfClasses];
		subClassObjArray = new Object[totalNoOfSubClasses];
		String classNameL = "";
		for (int i = 0; i < categoryClassSubClassNameMap.size(); i++) {
			categoryNameL = (String) categoryNameArrayL[i];
			classSubClassNameMapL = (Map) categoryClassSubClassNameMap
					.get(categoryNameL);
			// Class names are taken in the inner map's key order. This must be the same order the
			// parser used when it numbered the class ranges.
			classNameListL = new ArrayList(classSubClassNameMapL.keySet());

			for (int j = 0; j < classNameListL.size(); j++) {
				classNameL = (String) classNameListL.get(j);
				JCheckBox classCheckBoxL = new JCheckBox(classNameL);
				classCheckBoxL.setName(classNameL);
				// Classes also start ticked before their listener is attached. Subclass boxes get
				// no listener, because nothing below them depends on their state.
				classCheckBoxL.setSelected(true);
				classCheckBoxL.addChangeListener(new ClassCheckBoxListener());
				// indexL runs across all categories. For example, if the first category has two
				// classes they fill rows 0 and 1, and the next category's first class goes to row
				// 2.
				itsClassObjArray[indexL++] = classCheckBoxL;

				subClassNameListL = (List) classSubClassNameMapL
						.get(classNameL);
				for (int k = 0; k < subClassNameListL.size(); k++) {
					JCheckBox subClassCheckBoxL = new JCheckBox(
							(String) subClassNameListL.get(k));
					subClassCheckBoxL.setName((String) subClassNameListL.get(k));
					subClassCheckBoxL.setSelected(true);
					// subClassIndexL counts the same way across every class. This gives the global
					// subclass rows that the ranges in classSubClassIndexMap point at.
					subClassObjArray[subClassIndexL++] = subClassCheckBoxL;
				}
			}
		}

		itsClassCheckBoxList = new JCheckBoxList();
		itsClassCheckBoxListScrollPane = new JScrollPane(itsClassCheckBoxList);
		itsClassCheckBoxListScrollPane.setPreferredSize(new Dimension(
				(int) (SCROLL_PANE_WIDTH * 1.78),
				(int) (SCROLL_PANE_HEIGHT * 1.32)));
		itsClassCheckBoxList.setListData(itsClassObjArray);
		itsClassCheckBoxList
				.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
		itsClassCheckBoxList.setEnabled(false);

		subClassCheckBoxList = new JCheckBoxList();
		subClassCheckBoxListScrollPane = new JScrollPane(subClassCheckBoxList);
		subClassCheckBoxListScrollPane.setPreferredSize(new Dimension(
				(int) (SCROLL_PANE_WIDTH * 1.78),
				(int) (SCROLL_PANE_HEIGHT * 1.32)));
		subClassCheckBoxList.setListData(subClassObjArray);
		subClassCheckBoxList
				.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());

		// The select-all boxes start unticked even though every list row starts ticked. Ticking
		// one later forces its rows on, and unticking it clears them.
		selectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle.getValue(
				"CATEGORY_TITLE").trim()
				+ ":");
		selectUnSelectCategoryCheckBox.setSelected(false);
		selectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue(
				"CLASS_TITLE").trim()
				+ ":");
		selectUnSelectClassCheckBox.setSelected(false);
		selectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle
				.getValue("SUB_CLASS_LBL"));
		selectUnSelectSubClassCheckBox.setSelected(false);

		selectUnSelectCategoryCheckBox.setMnemonic(KeyEvent.VK_Y);
		selectUnSelectClassCheckBox.setMnemonic(KeyEvent.VK_L);
		selectUnSelectSubClassCheckBox.setMnemonic(KeyEvent.VK_U);
		// Without activation, the select-all boxes are disabled and never get listeners.
		if (!itsParentFrame.getApp().isActivated()) {
			selectUnSelectCategoryCheckBox.setEnabled(false);
			selectUnSelectClassCheckBox.setEnabled(false);
			selectUnSelectSubClassCheckBox.setEnabled(false);
		} else {
			selectUnSelectCategoryCheckBox
					.addItemListener(new SelectAllCheckBoxListener());
			selectUnSelectClassCheckBox
					.addItemListener(new SelectAllCheckBoxListener());
			selectUnSelectSubClassCheckBox
					.addItemListener(new SelectAllCheckBoxListener());
		}


		// When this box is ticked, the search handler refuses a precursor m/z at or below
		// itsMinimumMZValue, and setValues stores the flag.
		itsMZLessThanEqualPrecusorChkBx = new JCheckBox(
				MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMZLessThanEqualPrecusorChkBx.setMnemonic(KeyEvent.VK_Z);

		itsCCFragmentsFattyAcidChkBx = new JCheckBox(
				MenuBundle.getValue("C-C_FRAGMENTS_IN_FATTY_ACIDS_CHAIN"));
		itsCCFragmentsFattyAcidChkBx.setMnemonic(KeyEvent.VK_C);
		itsTemplateNameChkBx = new JCheckBox(
				MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
		itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);

		// Index 0 of the template list is the "select any" placeholder. Template selection
		// therefore needs a size above 1, and the combo listeners treat index 0 as no template.
		// The list passed in by the caller is changed in place.
		itsTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
		if( (itsTemplateNameList.size()) > 1 && itsParentFrame.getApp().isActivated()){
			itsTemplateNameChkBx.setEnabled(true);
		} else {
			itsTemplateNameChkBx.setEnabled(false);
		}

		Object[] templateNameL = itsTemplateNameList.toArray();
		itsTemplateNameComboBx = new PComboBox(templateNameL);
		itsTemplateNameComboBx.setPreferredSize(new Dimension(
				POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		itsTemplateNameComboBx.setEnabled(false);

		// Unticking resets the combo to index 0 before disabling it. Any action event this raises
		// finds index 0, so the combo listener loads nothing.
		itsTemplateNameChkBx.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent theActionEvent ){
				if( itsTemplateNameChkBx.isSelected()){
					itsTemplateNameComboBx.setEnabled(true);
				} else {
					itsTemplateNameComboBx.setSelectedIndex(0);
					itsTemplateNameComboBx.setEnabled(false);
				}
			}
		});

		// Loads a template only when the combo is enabled and a real entry is chosen. On the first
		// pass setParameters selects the saved item before enabling the combo, so that selection
		// does not trigger a load.
		itsTemplateNameComboBx.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent theActionEvent ){
				if( itsTemplateNameComboBx.isEnabled() && itsTemplateNameComboBx.getSelectedIndex() > 0  ){
					// The path is made of the working directory, the templates folder, the MS/MS
					// search folder and the chosen name plus the extension, all taken from the
					// bundles. isTemplateAndDlgParamSame builds the same path to re-read the file.
					String templateFolderPathL = System
							.getProperty("user.dir")
							+ System.getProperty("file.separator")
							+ FileBundle.getValue("TEMPLATES_FOLDER");

					String msmsSearchFolderPathL = templateFolderPathL
							+ System.getProperty("file.separator")
							+ FileBundle.getValue("MSMSSEARCH_FOLDER");

					File msmsSearchFileL = new File(msmsSearchFolderPathL);

					String templateFilePathL = msmsSearchFileL.getAbsolutePath()
							+ System.getProperty("file.separator")
							+ (String) itsTemplateNameComboBx.getSelectedItem()
							+ MenuBundle.getValue("DAT_EXTENTION");
					// readObjectFromFile returns null on any read or deserialisation failure; the
					// user is then told and the current parameters are kept.
					MsmsSearchParameters msmsDataSearchParametersL = (MsmsSearchParameters) readObjectFromFile(templateFilePathL);
					if( msmsDataSearchParametersL == null ){
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + templateFilePathL,
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}
					// From here the dialog works on the loaded object. The parameter object first
					// passed in is no longer read or written by this dialog.
					itsMSMSDataSearchParameters = msmsDataSearchParametersL ;

					filterLipidsParameters = itsMSMSDataSearchParameters.getFilterLipidsParameters();
					if( filterLipidsParameters == null ){
						filterLipidsParameters = new FilterLipidsParameters();
					}

					// isParamSet is cleared before reapplying the loaded template. This keeps
					// category and class listeners from auto-selecting children while the
					// template's own selection is being restored.
					isParamSet = false;
					setParameters();

					repaint();
				}
			}
		});

		// The specified-ion check box and its info button exist only for CEF-profile or LC-MS
		// data, and the label text differs between the two.
		if( itsIsAgilentCEFProfile || itsIsLCMSData ){

			if(itsIsAgilentCEFProfile){
				itsCEFSearchSpecifiedIonCheckBx = new JCheckBox(
						MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");
			} else {
				itsCEFSearchSpecifiedIonCheckBx = new JCheckBox(
						MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
			}
			itsCEFSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);
			ClassLoader imageLoaderL = getClass().getClassLoader();

			// Icons are loaded from the images folder on the classpath. The button draws only its
			// icons, with no border and no focus ring.
			itsAgilentCEFIButton = new JButton(new ImageIcon(imageLoaderL.getResource("images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(imageLoaderL.getResource("images/Info_Rollover.png")));
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(imageLoaderL.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21, 21));

			itsAgilentCEFIButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					AgilentCefSpecifiedIonMsgDlg dlgL = new AgilentCefSpecifiedIonMsgDlg(itsParentFrame);
					dlgL.createDialog();
					dlgL.showDlg();
				}
			});
		}

		if(itsIsSLEEClient){
			// Uses the dialog title as its action command, which actions tests to open the
			// database selection dialog.
			itsDBSelectButton = new JButton(MenuBundle.getValue("DATABASE_BUTTON"));
			itsDBSelectButton.setActionCommand(MenuBundle.getValue("MSMSSEARCH"));
			itsDBSelectButton.addActionListener(itsBtnListener);
		}

		if( itsIsSLEEClient && !itsIsLCMSData)
		{


				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE").trim() + ":");

				if( itsIsRetentionTimeAvilable) {
					itsRetentionTimeCheckBox.setEnabled(true);
				} else {
					itsRetentionTimeCheckBox.setEnabled(false);
				}

				// Unticking disables and empties the field. setValues then stores only the
				// unticked flag and leaves the saved tolerance value untouched.
				itsRetentionTimeCheckBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent theActionEvent) {
						if (itsRetentionTimeCheckBox.isSelected()) {
							itsRetentionTimeField.setEnabled(true);
							itsRetentionTimeField.grabFocus();
						}
						else {
							itsRetentionTimeField.setEnabled(false);
							itsRetentionTimeField.setText("");
						}
					}
				});


				itsDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME_TOLERANCE").trim() + ":");

				if( itsIsDriftTimeAvilable) {
					itsDriftTimeCheckBox.setEnabled(true);
				} else {
					itsDriftTimeCheckBox.setEnabled(false);
				}

				itsDriftTimeCheckBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent theActionEvent) {
						if (itsDriftTimeCheckBox.isSelected()) {
							itsDriftTimeField.setEnabled(true);
							itsDriftTimeField.grabFocus();
						}
						else {
							itsDriftTimeField.setEnabled(false);
							itsDriftTimeField.setText("");
						}
					}
				});

				// Range fields for retention and drift time exist only for this client with
				// non-LC-MS data. Every later use is guarded by the same condition.
				try{
					itsRetentionTimeField = new DoubleField(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance(), itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance(),
							7);
					itsDriftTimeField = new DoubleField(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance(), itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance(),
							7);
				}
				 catch (TKOutOfRangeException tkOutOfRangeException) {
						tkOutOfRangeException.printStackTrace();
					}


				itsRetentionTimeField.setEnabled(false);
				itsDriftTimeField.setEnabled(false);
				// Size limits are copied from the MS/MS tolerance and threshold fields, so the
				// extra rows line up with the fields in the same columns.
				itsRetentionTimeField.setMaximumSize(itsErrorToleranceTextField.getMaximumSize());
				itsRetentionTimeField.setPreferredSize(itsErrorToleranceTextField.getPreferredSize());
				itsRetentionTimeField.setMinimumSize(itsErrorToleranceTextField.getMinimumSize());

				itsDriftTimeField.setMaximumSize(itsThresholdIntensityDoubleField.getMaximumSize());
				itsDriftTimeField.setPreferredSize(itsThresholdIntensityDoubleField.getPreferredSize());
				itsDriftTimeField.setMinimumSize(itsThresholdIntensityDoubleField.getMinimumSize());

		}


		// Fixed at 100 by 24 pixels. Its action command makes actions open the filter dialog.
		filterLipidsButton = new JButton(MenuBundle.getValue("LIPID_FILTER_LBL"));
		filterLipidsButton.setMnemonic(KeyEvent.VK_F);
		filterLipidsButton.setMinimumSize(new Dimension(100, 24));
		filterLipidsButton.setMaximumSize(new Dimension(100, 24));
		filterLipidsButton.setPreferredSize(new Dimension(100, 24));
		filterLipidsButton.setActionCommand(MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		filterLipidsButton.addActionListener(itsBtnListener);
	}

	/**
	 * Copies itsMSMSDataSearchParameters into the controls. It runs once at creation and again
	 * after a template is loaded. Any exception is logged, and isParamSet is always set to true at
	 * the end.
	 */
	private void setParameters() {
		try {

			// A tolerance is restored only when it is both available and saved as ticked.
			// Otherwise the check box and field are left as they are.
			if (itsIsSLEEClient && !itsIsLCMSData) {
				if( itsIsRetentionTimeAvilable && itsMSMSDataSearchParameters.getIsRetentionTimeChecked() ) {
					itsRetentionTimeCheckBox.setSelected(itsMSMSDataSearchParameters.getIsRetentionTimeChecked());
					itsRetentionTimeField.setEnabled(true);
					itsRetentionTimeField.setValue(itsMSMSDataSearchParameters.getRetentionTimeValue());
				}

				if( itsIsDriftTimeAvilable && itsMSMSDataSearchParameters.getIsDriftTimeChecked() ) {
					itsDriftTimeCheckBox.setSelected(itsMSMSDataSearchParameters.getIsDriftTimeChecked());
					itsDriftTimeField.setEnabled(true);
					itsDriftTimeField.setValue(itsMSMSDataSearchParameters.getDriftTimeValue());
				}
			}

			// Only LC-MS data restores the specified-ion flag. For CEF-profile data the box keeps
			// its current state.
			if( itsIsLCMSData ) {
				itsCEFSearchSpecifiedIonCheckBx.setSelected(itsMSMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch());
			}

			// The saved name re-ticks the template box only while that name is still in the list.
			// The item is selected before the combo is enabled, so on the first pass the load
			// listener, which requires an enabled combo, does nothing.
			if (itsTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName()) ) {
				itsTemplateNameChkBx.setSelected(true);
				itsTemplateNameComboBx.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().toString());
				itsTemplateNameComboBx.setEnabled(true);
			}

			// setSelected on a radio button fires no ActionEvent, so the unit listener does not
			// run here. The range for the saved unit is therefore set directly, before the saved
			// value is written further down.
			if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA"))) {
				itsPrecursorIonDARadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinDa());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxDa());
			} else if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA"))) {
				itsPrecursorIonMDARadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinMda());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda());
			} else {
				itsPrecursorIonPPMRadioBtn.setSelected(true);
				itsPrecursorIonErrTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMinPpm());
				itsPrecursorIonErrTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxPpm());
			}

			if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("DA"))) {
				itsMSMSErrTolDARadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());
			} else if(itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(MenuBundle.getValue("MDA"))) {
				itsMSMSErrTolMDARadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());
			} else {
				itsMSMSErrTolPPMRadioBtn.setSelected(true);
				itsErrorToleranceTextField.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
				itsErrorToleranceTextField.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());
			}

			// An m/z of 0 or below means "not set". The field is cleared unless a template is
			// active, in which case the text already present is kept.
			if ( itsMSMSDataSearchParameters.getPrecursorIonMzValue() > 0 ){
				itsPrecursorIonMzTextField.setText(itsMSMSDataSearchParameters.getPrecursorIonMzValue()+"");
			}
			else if( !itsTemplateNameChkBx.isSelected() ) {
				itsPrecursorIonMzTextField.setText("");
			}

			if( itsMSMSDataSearchParameters.getIsMzLessThanEqualPrecursorMz() ) {
				itsMZLessThanEqualPrecusorChkBx.setSelected(true);
			}
			else {
				itsMZLessThanEqualPrecusorChkBx.setSelected(false);
			}

			if( itsMSMSDataSearchParameters.getIsCcFragInFattyAcidChainOfGpGl() ){
				itsCCFragmentsFattyAcidChkBx.setSelected(true);
			} else {
				itsCCFragmentsFattyAcidChkBx.setSelected(false);
			}

			// In absolute-value mode the maximum is capped at the data's highest intensity. In
			// relative mode the field keeps its current maximum.
			if( itsMSMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
				itsRelativeRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(true);
			}
			else {
				itsValueRadioButton.setSelected(true);
				itsPercentageSignLabel.setEnabled(false);
				itsThresholdIntensityDoubleField.setMaximumValue(itsMaxIntensityValue);
			}

			// The maximum is raised to the saved threshold first, so the setValue below cannot
			// fall outside the range.
			if (itsMSMSDataSearchParameters.getThresholdIntensityValue() >= itsThresholdIntensityDoubleField.getMaximumValue() ) {
				itsThresholdIntensityDoubleField.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			}

			// Example: a saved threshold of 5000 with a maximum of 1000 first raises the maximum
			// to 5000, so setValue(5000) stays in range. A TKOutOfRangeException from any of these
			// setValue calls is caught at the end and only logged.
			itsThresholdIntensityDoubleField.setValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			itsPrecursorIonErrTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			itsErrorToleranceTextField.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
			// Selecting the polarity fires the combo's action listener. That listener enables and
			// groups the matching adduct list and clears the other one, which must happen before
			// the saved adduct is ticked below.
			itsPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
			itsChargeStateComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPrecursorIonChargeState());

			if (!itsMSMSDataSearchParameters.getPolarity().equals("")) {

				if (itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {

					// Saved mode values are the bracketed button texts stored by setValues, so a
					// direct text comparison finds the right button.
					if (!itsMSMSDataSearchParameters.getPositiveModeValue().equals("")) {

						for (int j = 0; j < itsPositiveModeList.size(); j++) {

							JRadioButton radioButtonL = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);

							if (radioButtonL.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue()))
								radioButtonL.setSelected(true);
						}
					}

				} else {
					// Any stored polarity other than the positive value is restored from the
					// negative list.
					if (!itsMSMSDataSearchParameters.getNegativeModeValue().equals("")) {
						for (int j = 0; j < itsNegativeModeList.size(); j++) {

							JRadioButton radioButtonL = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
							if (radioButtonL.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue()))
								radioButtonL.setSelected(true);
						}
					}
				}
			}

			// Setting checkBox state

			Map<String, Map> selectedCategoryClassSubClassMapL = itsMSMSDataSearchParameters.getCategoryClassSubClassMap();

			// A null map leaves the initial state, with every category, class and subclass ticked.
			if(selectedCategoryClassSubClassMapL != null) {
				List classNameIndexListL = null;
				List subClassIndexListL = null;
				List classNameListL = null;
				List subClassListL = null;
				Object[] selectedCategoryNameL = selectedCategoryClassSubClassMapL.keySet().toArray();
				JCheckBox categoryCheckBoxL = null;
				JCheckBox classCheckBoxL = null;
				JCheckBox subClassCheckBoxL = null;
				String subClassNameL = "";

				// Categories start out ticked. Every category is cleared first so that only those
				// present in the saved map end up selected. If the select-all box is on, it is
				// switched off instead, and its listener then clears the whole category list.
				if( !selectUnSelectCategoryCheckBox.isSelected() ) {
					for (int j = 0; j < itsCategoryObjArray.length; j++) {
						categoryCheckBoxL = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
						// Each untick fires CategoryCheckBoxListener. That listener disables and
						// unticks the category's class rows, and those rows in turn disable and
						// untick their subclasses.
						categoryCheckBoxL.setSelected(false);
					}
				} else {
					selectUnSelectCategoryCheckBox.setSelected(false);
				}

				for (int i = 0; i < selectedCategoryClassSubClassMapL.size(); i++) {
					Map classSubClassListMapL = selectedCategoryClassSubClassMapL.get(selectedCategoryNameL[i]);
					classNameIndexListL = (List) categoryNameClassIndexMap.get(selectedCategoryNameL[i]);
					// categoryNameClassIndexMap holds, for each category name, a two-element list:
					// the first and last class index, both inclusive, in itsClassCheckBoxList. For
					// example, [3, 5] covers class rows 3, 4 and 5.
					int startIndexOfClassL = (Integer) classNameIndexListL.get(0);
					int endIndexOfClassL = (Integer) classNameIndexListL.get(1);
					classNameListL = new ArrayList(classSubClassListMapL.keySet());

					for (int j = 0; j < itsCategoryObjArray.length; j++) {
						categoryCheckBoxL = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(j);
						if (categoryCheckBoxL.getName().equals(selectedCategoryNameL[i])) {
							// Ticking fires CategoryCheckBoxListener, which re-enables this
							// category's class rows. With isParamSet false it does not tick them,
							// so the loop below decides which classes end up ticked.
							categoryCheckBoxL.setSelected(true);
						}
					}

					// For each saved class name, the loop scans every class slot of the category.
					// A slot matching the name is ticked. A slot whose name is absent from the
					// saved map is cleared. Subclasses are restored only inside the matching slot.
					for (int l = 0; l < classSubClassListMapL.size(); l++) {
						for (int k = startIndexOfClassL; k <= endIndexOfClassL; k++) {
							classCheckBoxL = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(k);
							boolean isClassCheckedL;
							if (classCheckBoxL.getName().equals(classNameListL.get(l))) {
								// Ticking a class fires ClassCheckBoxListener, which enables its
								// subclass range without ticking it, for the same reason.
								classCheckBoxL.setSelected(true);
								isClassCheckedL = true;
							} else {
								if( !classNameListL.contains(classCheckBoxL.getName())) {
									classCheckBoxL.setSelected(false);
								}
								isClassCheckedL = false;
							}

							// classSubClassIndexMap is keyed by the global class index k, not by
							// the position within the category. Each value holds the first and
							// last subclass index, both inclusive, in subClassCheckBoxList.
							subClassIndexListL = (List) classSubClassIndexMap.get(k);
							int startIndexOfsubClassL = (Integer) subClassIndexListL.get(0);
							int endIndexOfSubClassL = (Integer) subClassIndexListL.get(1);
							// These are the subclass names saved for the class name being matched.
							// Inside the matching slot they decide which subclass rows stay
							// ticked, and rows not named in the list are cleared.
							subClassListL = new ArrayList((List) classSubClassListMapL.get(classNameListL.get(l)));

							if(isClassCheckedL) {
								for (int m = 0; m < subClassListL.size(); m++) {
									subClassNameL = (String) subClassListL.get(m);

									for (int n = startIndexOfsubClassL; n <= endIndexOfSubClassL; n++) {
										subClassCheckBoxL = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(n);

										if (subClassCheckBoxL.getName().equals(subClassNameL)) {
											subClassCheckBoxL.setEnabled(true);
											subClassCheckBoxL.setSelected(true);
										} else {
											if( !subClassListL.contains(subClassCheckBoxL.getName()))
											{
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
				Object o = null;
			}



		} catch (TKOutOfRangeException tkOutOfRangeException) {
			tkOutOfRangeException.printStackTrace();
		} catch ( Exception exception) {
			exception.printStackTrace();
		}
		// Set outside the try, so it becomes true even when restoring stopped part way. From then
		// on, ticking a category or class auto-ticks its children.
		isParamSet = true;
	}

	/**
	 * Builds four side-by-side column panels of labels and fields. Below them comes a row with the
	 * two adduct lists and the category, class and subclass lists, then the option check boxes and
	 * the button bar. Fixed vertical struts line up each label with its field in the next column,
	 * so adding a row to one column needs matching space in its partner.
	 */
	protected void setLayout() {

		// First group of components

		JPanel panelOneL = new JPanel();

		panelOneL.setLayout(new BoxLayout(panelOneL, BoxLayout.Y_AXIS));

		JPanel templateChkBoxPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		templateChkBoxPanelL.add(itsTemplateNameChkBx);
		panelOneL.add(templateChkBoxPanelL);

		JPanel precIonErrTolLblPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		precIonErrTolLblPanelL.add(itsPrecursorIonErrTolLabel);

		panelOneL.add(precIonErrTolLblPanelL);

		JPanel precIonErrTolRadioBtnPanelL = new JPanel(new FlowLayout(
					FlowLayout.LEFT));

		precIonErrTolRadioBtnPanelL.add(itsPrecursorIonDARadioBtn);

		precIonErrTolRadioBtnPanelL.add(itsPrecursorIonMDARadioBtn);

		precIonErrTolRadioBtnPanelL.add(itsPrecursorIonPPMRadioBtn);

		panelOneL.add(precIonErrTolRadioBtnPanelL);

		JPanel panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));

		// The retention-time box sits in column one and its field in column two. The drift-time
		// box and field go in columns three and four, under the same condition that created them.
		if( itsIsSLEEClient && !itsIsLCMSData) {
			panelL.add(itsRetentionTimeCheckBox);
			panelOneL.add(panelL);
		}

		JPanel chargeStateLblPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		chargeStateLblPanelL.add(itsChargeStateLabel);

		panelOneL.add(chargeStateLblPanelL);

		JPanel polarityLblPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		polarityLblPanelL.add(itsPolarityLabel);

		panelOneL.add(polarityLblPanelL);

		// Second group of components

		JPanel panelTwoL = new JPanel();

		panelTwoL.setLayout(new BoxLayout(panelTwoL, BoxLayout.Y_AXIS));

		JPanel templateNameComboBoxPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		templateNameComboBoxPanelL.add(itsTemplateNameComboBx);
		// These strut heights are pixel gaps that keep each field level with its label in the
		// neighbouring column.
		panelTwoL.add(Box.createVerticalStrut(5));
		panelTwoL.add(templateNameComboBoxPanelL);
		panelTwoL.add(Box.createVerticalStrut(37));

		JPanel precIonErrTolTextFieldPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		precIonErrTolTextFieldPanelL.add(itsPrecursorIonErrTolTxtFld);

		panelTwoL.add(precIonErrTolTextFieldPanelL);

		if( itsIsSLEEClient && !itsIsLCMSData) {
			panelTwoL.add(Box.createVerticalStrut(8));
			panelL = new JPanel( new FlowLayout(FlowLayout.LEFT));
			panelL.add(itsRetentionTimeField);
			panelL.add(new JLabel("min."));
			panelTwoL.add(panelL);
		}

		JPanel chargeStateComboBoxPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		chargeStateComboBoxPanelL.add(itsChargeStateComboBox);

		panelTwoL.add(Box.createVerticalStrut(3));

		panelTwoL.add(chargeStateComboBoxPanelL);

		JPanel polarityComboBoxPanelL = new JPanel(
				new FlowLayout(FlowLayout.LEFT));

		polarityComboBoxPanelL.add(itsPolarityComboBox);

		panelTwoL.add(polarityComboBoxPanelL);

		// Third group of components

		JPanel panelThreeL = new JPanel();
		panelThreeL.setLayout(new BoxLayout(panelThreeL, BoxLayout.Y_AXIS));

		JPanel precIonMzLabelPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		precIonMzLabelPanelL.add(itsPrecursorIonMzLabel);
		panelThreeL.add(Box.createVerticalStrut(4));
		panelThreeL.add(precIonMzLabelPanelL);
		panelThreeL.add(Box.createVerticalStrut(9));

		JPanel errTolLblPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		errTolLblPanelL.add(itsErrorToleranceLabel);

		panelThreeL.add(errTolLblPanelL);

		panelThreeL.add(Box.createVerticalStrut(8));

		JPanel errTolRadioBtnPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		errTolRadioBtnPanelL.add(itsMSMSErrTolDARadioBtn);

		errTolRadioBtnPanelL.add(itsMSMSErrTolMDARadioBtn);

		errTolRadioBtnPanelL.add(itsMSMSErrTolPPMRadioBtn);

		panelThreeL.add(errTolRadioBtnPanelL);

		if( itsIsSLEEClient && !itsIsLCMSData) {
			panelL = new JPanel( new FlowLayout(FlowLayout.LEFT));
			panelThreeL.add(Box.createVerticalStrut(2));
			panelL.add(itsDriftTimeCheckBox);
			panelThreeL.add(panelL);
		}

		JPanel thresholdIntensityPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		thresholdIntensityPanelL.add(itsThresholdIntensityLabel);
		panelThreeL.add(Box.createVerticalStrut(6));
		panelThreeL.add(thresholdIntensityPanelL);

		// panelL is reused for many rows. Each reassignment creates a new panel, so the rows added
		// earlier keep their own panels.
		panelL = new JPanel( new FlowLayout(FlowLayout.LEFT));
		panelL.add(itsRelativeRadioButton);
		panelL.add(itsValueRadioButton);

		panelThreeL.add(Box.createVerticalStrut(1));

		panelThreeL.add(panelL);

		// Fourth group of components

		JPanel panelFourL = new JPanel();
		panelFourL.setLayout(new BoxLayout(panelFourL, BoxLayout.Y_AXIS));

		JPanel precIonMzTextFieldPanelL = new JPanel(new FlowLayout(
				FlowLayout.LEFT));

		precIonMzTextFieldPanelL.add(itsPrecursorIonMzTextField);
		panelFourL.add(Box.createVerticalStrut(5));
		panelFourL.add(precIonMzTextFieldPanelL);

		panelFourL.add(Box.createVerticalStrut(34));

		JPanel errTolTxtFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		errTolTxtFieldPanelL.add(itsErrorToleranceTextField);

		panelFourL.add(errTolTxtFieldPanelL);

		if( itsIsSLEEClient && !itsIsLCMSData) {
			panelFourL.add(Box.createVerticalStrut(7));
			panelL = new JPanel( new FlowLayout(FlowLayout.LEFT));
			panelL.add(itsDriftTimeField);
			panelFourL.add(panelL);
		}

		panelFourL.add(Box.createVerticalStrut(29));

		panelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel thresholdRadioBtnTxtFieldPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		thresholdRadioBtnTxtFieldPanelL.add(itsThresholdIntensityDoubleField);
		thresholdRadioBtnTxtFieldPanelL.add(itsPercentageSignLabel);

		panelFourL.add(thresholdRadioBtnTxtFieldPanelL);

		JPanel basePanelOneL = new JPanel();

		basePanelOneL.setLayout(new BoxLayout(basePanelOneL, BoxLayout.X_AXIS));

		basePanelOneL.add(panelOneL);

		// The strut widths differ because the retention-time and drift-time rows change column
		// widths in this client.
		if( itsIsSLEEClient &&!itsIsLCMSData)
			basePanelOneL.add(Box.createHorizontalStrut(4));
		else
			basePanelOneL.add(Box.createHorizontalStrut(5));

		basePanelOneL.add(panelTwoL);

		if( itsIsSLEEClient && !itsIsLCMSData)
			basePanelOneL.add(Box.createHorizontalStrut(27));
		else
		basePanelOneL.add(Box.createHorizontalStrut(46));

		basePanelOneL.add(panelThreeL);

		if( itsIsSLEEClient && !itsIsLCMSData)
			basePanelOneL.add(Box.createHorizontalStrut(7));
		else
		basePanelOneL.add(Box.createHorizontalStrut(8));

		basePanelOneL.add(panelFourL);

		// The upper-bound check box sits at the west edge. The carbon-chain fragment check box is
		// added to the page end of the same panel further down.
		JPanel matchFragmentIonCheckBoxPanelL = new JPanel(new BorderLayout());

		matchFragmentIonCheckBoxPanelL.add(itsMZLessThanEqualPrecusorChkBx,
					BorderLayout.WEST);

		// Ion mode and category panels

		polarityLblPanelL = new JPanel();
		polarityLblPanelL.setLayout(new BoxLayout(polarityLblPanelL,
				BoxLayout.X_AXIS));
		panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		panelL.add(itsPositiveModeLabel);
		polarityLblPanelL.add(panelL);
		polarityLblPanelL.add(Box.createHorizontalStrut(10));
		panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		panelL.add(itsNegativeModeLabel);
		polarityLblPanelL.add(panelL);

		// A one-row, two-column grid gives the positive and negative adduct lists equal width.
		JPanel polarityScrollPanePanelL = new JPanel(new GridLayout(1, 2));

		panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		panelL.add(itsPosModRadioButtonListScrollPane);
		polarityScrollPanePanelL.add(panelL);

		panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		panelL.add(itsNegModRadioButtonListScrollPane);
		polarityScrollPanePanelL.add(panelL);

		JPanel ionModeCategoryClassSubclassMainSubPanelOneL = new JPanel();

		ionModeCategoryClassSubclassMainSubPanelOneL
				.setLayout(new BoxLayout(
						ionModeCategoryClassSubclassMainSubPanelOneL,
						BoxLayout.Y_AXIS));

		ionModeCategoryClassSubclassMainSubPanelOneL.add(polarityLblPanelL);
		ionModeCategoryClassSubclassMainSubPanelOneL
				.add(polarityScrollPanePanelL);
		ionModeCategoryClassSubclassMainSubPanelOneL.add(Box
				.createVerticalStrut(30));

		JPanel ionModeCategoryClassSubclassMainSubPanelTwoL = new JPanel();

		ionModeCategoryClassSubclassMainSubPanelTwoL
				.setLayout(new BoxLayout(
						ionModeCategoryClassSubclassMainSubPanelTwoL,
						BoxLayout.Y_AXIS));

		panelL = new JPanel(new BorderLayout());
		panelL.add(selectUnSelectCategoryCheckBox, BorderLayout.WEST);
		ionModeCategoryClassSubclassMainSubPanelTwoL.add(panelL);

		panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		panelL.add(itsCategoryCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelTwoL.add(panelL);

		JPanel ionModeCategoryClassSubclassMainSubPanelThreeL = new JPanel();

		ionModeCategoryClassSubclassMainSubPanelThreeL.setLayout(new BoxLayout(
				ionModeCategoryClassSubclassMainSubPanelThreeL,
				BoxLayout.Y_AXIS));

		// selectUnSelectClassCheckBox is added to the category panel here and then moved into its
		// own panel below, because a component can have only one parent.
		panelL.add(selectUnSelectClassCheckBox);

		panelL = new JPanel(new BorderLayout());
		panelL.add(selectUnSelectClassCheckBox, BorderLayout.WEST);
		ionModeCategoryClassSubclassMainSubPanelThreeL.add(panelL);

		panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		panelL.add(itsClassCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelThreeL.add(panelL);

		JPanel ionModeCategoryClassSubclassMainSubPanelFourL = new JPanel();

		ionModeCategoryClassSubclassMainSubPanelFourL
				.setLayout(new BoxLayout(
						ionModeCategoryClassSubclassMainSubPanelFourL,
						BoxLayout.Y_AXIS));

		panelL = new JPanel(new BorderLayout());
		panelL.add(selectUnSelectSubClassCheckBox, BorderLayout.WEST);
		ionModeCategoryClassSubclassMainSubPanelFourL.add(panelL);

		panelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));
		panelL.add(subClassCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelFourL.add(panelL);

		JPanel ionModeCategoryClassSubclassMainPanel = new JPanel();

		ionModeCategoryClassSubclassMainPanel.setLayout(new BoxLayout(
				ionModeCategoryClassSubclassMainPanel, BoxLayout.X_AXIS));

		ionModeCategoryClassSubclassMainPanel
				.add(ionModeCategoryClassSubclassMainSubPanelOneL);

		ionModeCategoryClassSubclassMainPanel.add(Box.createHorizontalStrut(4));

		ionModeCategoryClassSubclassMainPanel
				.add(ionModeCategoryClassSubclassMainSubPanelTwoL);
		ionModeCategoryClassSubclassMainPanel
				.add(ionModeCategoryClassSubclassMainSubPanelThreeL);
		ionModeCategoryClassSubclassMainPanel
				.add(ionModeCategoryClassSubclassMainSubPanelFourL);

		JPanel basePanelTwoL = new JPanel();
		basePanelTwoL.setLayout(new BoxLayout(basePanelTwoL, BoxLayout.Y_AXIS));
		basePanelTwoL.add(basePanelOneL);
		basePanelTwoL.add(Box.createVerticalStrut(4));

		basePanelTwoL.add(ionModeCategoryClassSubclassMainPanel);

		matchFragmentIonCheckBoxPanelL.add(itsCCFragmentsFattyAcidChkBx,
				BorderLayout.PAGE_END);

		Border loweredetchedBarderL = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		TitledBorder titleL = BorderFactory.createTitledBorder(
				loweredetchedBarderL, MenuBundle.getValue("MSMSSEARCH"));
		titleL.setTitleJustification(TitledBorder.LEFT);

		JPanel dialogTopPanelL = new JPanel();
		dialogTopPanelL.setLayout(new BoxLayout(dialogTopPanelL, BoxLayout.Y_AXIS));

		dialogTopPanelL.setBorder(titleL);
		dialogTopPanelL.add(basePanelTwoL);
		dialogTopPanelL.add(matchFragmentIonCheckBoxPanelL);

		// Add agilent checkbox
		if( itsIsAgilentCEFProfile || itsIsLCMSData ){
			// The specified-ion box and its info button share one horizontal row, pinned to the
			// left by the BorderLayout panel below.
			JPanel tempPanelL = new JPanel();
			tempPanelL.setLayout(new BoxLayout(tempPanelL, BoxLayout.X_AXIS));
			tempPanelL.add(itsCEFSearchSpecifiedIonCheckBx);
			tempPanelL.add(itsAgilentCEFIButton);

			JPanel searchSpecifiedCheckBxIButtonPanelL = new JPanel(new BorderLayout());
			searchSpecifiedCheckBxIButtonPanelL.add(tempPanelL, BorderLayout.WEST);
			dialogTopPanelL.add(searchSpecifiedCheckBxIButtonPanelL);
	    }

		JPanel okCancelBtnPanelL = new JPanel(new FlowLayout(FlowLayout.TRAILING));

		// With itsIsSLEEClient the left side holds the database and filter buttons; otherwise it
		// holds only the filter button. In the first case the help button also gets the cancel
		// button's preferred size.
		if( itsIsSLEEClient ) {
			JPanel buttonPanelOneL = new JPanel( new FlowLayout (FlowLayout.RIGHT));
			itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());

			buttonPanelOneL.add(itsOkBtn);
			buttonPanelOneL.add(itsCancelBtn);
			buttonPanelOneL.add(itsHelpBtn);

			JPanel selectDbPanelL = new JPanel( new FlowLayout( FlowLayout.LEFT ));

			selectDbPanelL.add(itsDBSelectButton);
			selectDbPanelL.add(filterLipidsButton);

			okCancelBtnPanelL = new JPanel( new BorderLayout());

			okCancelBtnPanelL.add(selectDbPanelL, BorderLayout.WEST);
			okCancelBtnPanelL.add(buttonPanelOneL,BorderLayout.EAST);
		} else {
			JPanel buttonPanelL = new JPanel( new FlowLayout( FlowLayout.RIGHT ));
			buttonPanelL.add(itsOkBtn);
			buttonPanelL.add(itsCancelBtn);
			buttonPanelL.add(itsHelpBtn);

			JPanel filterLipidButtonPanelL = new JPanel( new FlowLayout (FlowLayout.LEFT));
			filterLipidButtonPanelL.add(filterLipidsButton);

			okCancelBtnPanelL = new JPanel( new BorderLayout());

			okCancelBtnPanelL.add(filterLipidButtonPanelL, BorderLayout.WEST);
			okCancelBtnPanelL.add(buttonPanelL,BorderLayout.EAST);
		}

		JPanel msmsSearchDialogPanelL = new JPanel();
		msmsSearchDialogPanelL.setLayout(new BoxLayout(msmsSearchDialogPanelL, BoxLayout.Y_AXIS));
		msmsSearchDialogPanelL.add(dialogTopPanelL);
		msmsSearchDialogPanelL.add(okCancelBtnPanelL);
		add(msmsSearchDialogPanelL);
	}

	/**
	 * Dispatches on the action command. For search, the checks run in a fixed order: precursor
	 * m/z, precursor tolerance, MS/MS tolerance, charge state, threshold, polarity, minimum-m/z
	 * bound, retention and drift time, adduct, adduct and category compatibility, then the
	 * category tree. The first failure shows a message and returns with the dialog still open, and
	 * any exception in the search branch is only logged.
	 */
	protected void actions(ActionEvent theActionEvent) {

		// The database button shares the dialog title as its action command. Each click creates a
		// new selection dialog, and setValues later reads from it.
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MSMSSEARCH"))){
			itsDbNameSelectDlg = new SelectDataBaseDlg(itsParentFrame);
		}

		if (theActionEvent.getActionCommand().equals(MenuBundle
				.getValue("SEARCH_LBL"))) {
			try {
				// The threshold maximum is set before validation. In absolute-value mode it is the
				// data's highest intensity. In relative mode it is the parameter's maximum.
				if( itsValueRadioButton.isSelected() ) {
					// Example: in absolute mode with a data maximum of 1000, a threshold of 1500
					// then fails validateText. In relative mode the same text is checked against
					// the parameter maximum.
					itsThresholdIntensityDoubleField.setMaximumValue(itsMaxIntensityValue);
				} else {
					itsThresholdIntensityDoubleField
							.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValueMax());
				}

				// An empty field or a lone "." is rejected first, with a message. validateText
				// then checks the range, which may show its own message.
				if(itsPrecursorIonMzTextField.getText().trim().equals("") || itsPrecursorIonMzTextField.getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_MZ_VALUE"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonMzTextField.setText("");
					itsPrecursorIonMzTextField.grabFocus();
					return ;
				}
				if(!itsPrecursorIonMzTextField.validateText())	{
						return;
				}

				if( itsPrecursorIonErrTolTxtFld.getText().trim().equals("") || itsPrecursorIonErrTolTxtFld.getText().trim().equals(".") ) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsPrecursorIonErrTolTxtFld.setText("");
					itsPrecursorIonErrTolTxtFld.grabFocus();
					return;
				}
				else if(!itsPrecursorIonErrTolTxtFld.validateText())
				{
						return;
				}

				if(itsErrorToleranceTextField.getText().trim().equals("") || itsErrorToleranceTextField.getText().trim().equals(".") ) {
					JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_MSMS_ERR_TOL"),
								PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE );
					itsErrorToleranceTextField.setText("");
					itsErrorToleranceTextField.grabFocus();
					return;
				}
				else if( !itsErrorToleranceTextField.validateText()) {
						return;
				}

				// Index 0 of the charge and polarity combos is taken as "nothing chosen". The
				// parser lists are expected to begin with such an entry.
				if(itsChargeStateComboBox.getSelectedIndex() == 0){
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("SELECT_CHARGE_STATE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsChargeStateComboBox.grabFocus();
						return;
				}

				// An empty threshold is allowed, and setValues stores it as 0.0. Only non-empty
				// text is range-checked.
				if( !itsThresholdIntensityDoubleField.getText().trim().equals("")
						&& !itsThresholdIntensityDoubleField.validateText()) {
					itsThresholdIntensityDoubleField.grabFocus();
		       		return;
				}

				if(itsPolarityComboBox.getSelectedIndex() == 0){
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					itsPolarityComboBox.grabFocus();
					return;
				}

				if( itsMZLessThanEqualPrecusorChkBx.isSelected()){
					try {
						// Example: with a data minimum of 100.0, a precursor of 100.0 is refused
						// and 100.5 passes.
						double precursorMzValueL = Double.parseDouble(itsPrecursorIonMzTextField.getText());
						// A precursor m/z at or below the smallest m/z in the data cannot bound
						// fragment matching, so the search is refused. A parse failure is only
						// logged and lets the search continue.
						if( precursorMzValueL <= itsMinimumMZValue) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("PRECURSOR_MZ_NOT_LESS_THAN_MINIMUM_MZ"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsPrecursorIonMzTextField.grabFocus();
							return;
						}
					} catch ( Exception theException){
						theException.printStackTrace();
					}
				}


				// Retention and drift text is range-checked by hand against the parameter limits,
				// with both bounds inclusive. For limits 0.1 and 2.0, the value 2.0 passes, while
				// 2.5 is refused and the field is emptied.
				if( itsIsSLEEClient && !itsIsLCMSData) {
					if( itsRetentionTimeCheckBox.isSelected()){
						if( itsRetentionTimeField.getText().trim().equals("") || itsRetentionTimeField.getText().trim().equals(MenuBundle.getValue("DOT"))){
							JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
							itsRetentionTimeField.setText("");
							itsRetentionTimeField.grabFocus();
							return;
						}
						 else if( (Double.parseDouble(itsRetentionTimeField.getText()) < itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance() ) ||
								 (Double.parseDouble(itsRetentionTimeField.getText())> itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())){

							 // The pattern #.#### prints at most four decimals and drops trailing
							 // zeros, so limits 0.5 and 2.0 appear in the message as 0.5 and 2.
							 DecimalFormat decimalFormatL = new DecimalFormat ("#.####");
							 JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") +" "+
							 decimalFormatL.format(itsMSMSDataSearchParameters.getMinimumRetentionTimeTolerance())   +
							 MSGBundle.getValue("AND") + decimalFormatL.format(itsMSMSDataSearchParameters.getMaximumRetentionTimeTolerance())+"." ,
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							 itsRetentionTimeField.setText("");
							 itsRetentionTimeField.grabFocus();
							 decimalFormatL = null;
							return;
						}
					}

					 if( itsDriftTimeCheckBox.isSelected()){
							if( itsDriftTimeField.getText().trim().equals("") || itsDriftTimeField.getText().trim().equals(MenuBundle.getValue("DOT"))){
								JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
								itsDriftTimeField.setText("");
								itsDriftTimeField.grabFocus();
								return;
							}
							 else if( (Double.parseDouble(itsDriftTimeField.getText()) < itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance() ) ||
									 (Double.parseDouble(itsDriftTimeField.getText())> itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())){

								 DecimalFormat decimalFormatL = new DecimalFormat ("#.####");
								 JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") +" "+
								 decimalFormatL.format(itsMSMSDataSearchParameters.getMinimumDriftTimeTolerance())   +
								 MSGBundle.getValue("AND") + decimalFormatL.format(itsMSMSDataSearchParameters.getMaximumDriftTimeTolerance())+"." ,
											PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								 itsDriftTimeField.setText("");
								 itsDriftTimeField.grabFocus();
								 decimalFormatL = null;
								return;
							}
						}
				}


				boolean radioButtonIsSelectedL = false;
				boolean isPositivePolaritySelectedL = false;

				// Index 0 was refused above, so any polarity other than the positive value is
				// handled here as negative.
				if( itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
					isPositivePolaritySelectedL = true;
				}

				// At least one button in the active adduct list must be ticked. The inactive list
				// was cleared by the polarity listener.
				if( isPositivePolaritySelectedL) {
					for (int j = 0; j < itsPositiveModeList.size(); j++) {
						JRadioButton radioButtonL = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
						if ( radioButtonL.isSelected() ) {
							radioButtonIsSelectedL = true;
						}
					}
					if( radioButtonIsSelectedL == false ) {
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ION_MODE"),
							PApplication.APP_TITLE,	JOptionPane.ERROR_MESSAGE);
						return;
					}

				} else {
					for (int j = 0; j < itsNegativeModeList.size(); j++) {
						JRadioButton radioButtonL = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
						if ( radioButtonL.isSelected() ) {
								radioButtonIsSelectedL = true;
						}
					}
					if( radioButtonIsSelectedL == false ){
						JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("SELECT_ION_MODE"),
							PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
						return;
					}
				}

				// Check that the selected categories correspond to the
				// selected ion mode.

				JCheckBox fattyAcylCheckBoxL = null;
				JCheckBox sterolCheckBoxL = null;
				String checkBoxValL = "";
				// Finds the fatty-acyl and sterol category boxes by comparing the trimmed label
				// text with their bundle names.
				for (int i = 0; i < itsCategoryCheckBoxList.getModel()
						.getSize(); i++) {
					checkBoxValL = ((JCheckBox) itsCategoryCheckBoxList
							.getModel().getElementAt(i)).getText();
					if (checkBoxValL.trim().equals(
							MenuBundle.getValue("FATTYACIDSLIPIDS_CATEGORY_NAME"))) {
						fattyAcylCheckBoxL = (JCheckBox) itsCategoryCheckBoxList
								.getModel().getElementAt(i);
					} else if (checkBoxValL.trim().equals(
							MenuBundle.getValue("STEROLLIPIDS_CATEGORY_NAME"))) {
						sterolCheckBoxL = (JCheckBox) itsCategoryCheckBoxList
								.getModel().getElementAt(i);
					}
				}

				String mplusNaAdductStrL = MenuBundle.getValue("POSITIVE_SODIUM_ADDUCT_WITH_BRACKETS");
				// These lookups assume that both the fatty-acyl and sterol category boxes exist in
				// the list. If either name is missing, its variable stays null and this line
				// throws, which the outer catch logs.
				if (fattyAcylCheckBoxL.isSelected() || sterolCheckBoxL.isSelected()) {
					boolean radioButtonSelectedL = false;
					boolean multiCategorySelectionL = false;
					JRadioButton radioBtnL = null;

					// Traced for positive mode: a ticked ammonium or hydrogen adduct is skipped,
					// so the loop runs to the end with radioBtnL on the last row and the flag
					// still false.
					if (isPositivePolaritySelectedL) {
						for (int i = 0; i < itsPositiveModeRadioButtonList.getModel().getSize(); i++) {
							radioBtnL = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(i);
							// In positive mode, only a selected adduct other than ammonium or
							// hydrogen counts as restricted. Those two adducts skip the category
							// compatibility checks.
							if (radioBtnL.isSelected()
									&& !radioBtnL.getText()
											.equals(
													MenuBundle
															.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS"))
									&& !radioBtnL
											.getText()
											.equals(
													MenuBundle
															.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
								radioButtonSelectedL = true;
								break;
							}
						}

						// radioBtnL here is the last button the loop visited: either the selected
						// one (loop broke) or the last element of the list. The adduct checks that
						// follow depend on this.
						if(radioBtnL.getText().equals(mplusNaAdductStrL) && (!fattyAcylCheckBoxL.isSelected())){
							radioButtonSelectedL = false;
						}

					}
					else {
						// In negative mode the loop stops at the first ticked non-hydrogen adduct
						// whether or not sterol is ticked. Only the flag depends on sterol.
						for (int i = 0; i < itsNegativeModeRadioButtonList.getModel().getSize(); i++) {
							radioBtnL = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(i);
							// In negative mode, a selected adduct other than hydrogen is treated
							// as restricted only when the sterol category is ticked.
							if (radioBtnL.isSelected()&&!radioBtnL.getText().
										equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"))) {
								if(sterolCheckBoxL.isSelected()){
									radioButtonSelectedL = true;
								}
							break;
							}
						}
					}

					// For the sodium adduct, any ticked category other than fatty-acyl counts as a
					// conflicting choice. The one exception is sterol selected alone, which gives
					// a total of 1.
					if(radioBtnL.getText().equals(mplusNaAdductStrL)){
						// Traced for a ticked sodium adduct. With fatty-acyl unticked, the flag
						// was cleared above and nothing is asked. With fatty-acyl alone the count
						// is 1 and there is no conflict, so the search is refused further down.
						// With fatty-acyl and any other category the user is asked, and a yes
						// unticks fatty-acyl.
						int totalCategoriesSelectedL = 0;
						for (int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++) {
							JCheckBox categoryChkBoxL = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
							if (categoryChkBoxL.isSelected()) {
								if (!categoryChkBoxL.getText().equals(fattyAcylCheckBoxL.getText())) {
									multiCategorySelectionL = true;
								}
								totalCategoriesSelectedL++;
							}
						}
						if(totalCategoriesSelectedL == 1){
							if(sterolCheckBoxL.isSelected()){
								multiCategorySelectionL = false;
							}
						}
					}
				    else if( isPositivePolaritySelectedL ){
						// For other restricted positive adducts, a conflict is any ticked category
						// besides fatty-acyl and sterol. Without one the search is refused further
						// down; with one the user is asked.
						for (int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++) {
							JCheckBox categoryChkBoxL = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
							if (categoryChkBoxL.isSelected()
									&& !categoryChkBoxL.getText().equals(
											fattyAcylCheckBoxL.getText())
									&& !categoryChkBoxL.getText().equals(
											sterolCheckBoxL.getText())) {
								multiCategorySelectionL = true;
							}
						}
					} else {
						// In negative mode a conflict is any ticked category other than sterol.
						for (int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++) {
							JCheckBox categoryChkBoxL = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
							if (categoryChkBoxL.isSelected()
									&& !categoryChkBoxL.getText().equals(
											sterolCheckBoxL.getText())) {
								multiCategorySelectionL = true;
							}
						}
					}

					// Restricted adduct with other categories also ticked: ask the user whether to
					// continue. On yes, the categories the adduct cannot serve are unticked, and
					// the search then uses the remaining ones.
					if (radioButtonSelectedL && multiCategorySelectionL) {
						// confirmStatusL starts at 0, the value of JOptionPane.YES_OPTION. The
						// positive branches cover every case reachable here, since at least one of
						// fatty-acyl and sterol is ticked. The message suffix depends on which of
						// the two are ticked.
						int confirmStatusL = 0;

						if(radioBtnL.getText().equals(mplusNaAdductStrL)){
							confirmStatusL = JOptionPane.showConfirmDialog(
									itsParentFrame,
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
											+ " "
											+ radioBtnL.getText()
											+ " "
											+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2")
											+ "\n"
											+ MSGBundle
													.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"),
									PApplication.APP_TITLE,
									JOptionPane.YES_NO_OPTION);
							}
						else if( isPositivePolaritySelectedL ) {
							if( fattyAcylCheckBoxL.isSelected()
									&& sterolCheckBoxL.isSelected()){
								confirmStatusL = JOptionPane.showConfirmDialog(
										itsParentFrame,
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
												+ " "
												+ radioBtnL.getText()
												+ " "
												+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG4")
												+ "\n"
												+ MSGBundle
														.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"),
										PApplication.APP_TITLE,
										JOptionPane.YES_NO_OPTION);
							}
							else if( fattyAcylCheckBoxL.isSelected() != true){
								confirmStatusL = JOptionPane.showConfirmDialog(
										itsParentFrame,
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
												+ " "
												+ radioBtnL.getText()
												+ " "
												+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3")
												+ "\n"
												+ MSGBundle
														.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"),
										PApplication.APP_TITLE,
										JOptionPane.YES_NO_OPTION);
							}
							else if( sterolCheckBoxL.isSelected() != true ){
								confirmStatusL = JOptionPane.showConfirmDialog(
										itsParentFrame,
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
												+ " "
												+ radioBtnL.getText()
												+ " "
												+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2")
												+ "\n"
												+ MSGBundle
														.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"),
										PApplication.APP_TITLE,
										JOptionPane.YES_NO_OPTION);
							}
						}else {
							confirmStatusL = JOptionPane.showConfirmDialog(
									itsParentFrame,
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
											+ " "
											+ radioBtnL.getText()
											+ " "
											+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3")
											+ "\n"
											+ MSGBundle
													.getValue("PMZ_ADDUCT_NOT_AVAILABLE_CONTINUE"),
									PApplication.APP_TITLE,
									JOptionPane.YES_NO_OPTION);

						}
						if (confirmStatusL != JOptionPane.YES_OPTION) {
							return;
						}
						else {
							// Unticking a category fires CategoryCheckBoxListener, which clears
							// its classes and, through them, its subclasses, so the tree built
							// below leaves it out.
							if(radioBtnL.getText().equals(mplusNaAdductStrL)){
								fattyAcylCheckBoxL.setSelected(false);
							}
							else if( isPositivePolaritySelectedL ) {

								fattyAcylCheckBoxL.setSelected(false);
								sterolCheckBoxL.setSelected(false);

							} else {
								sterolCheckBoxL.setSelected(false);
							}
						}
					} else if (radioButtonSelectedL) {
						if(radioBtnL.getText().equals(mplusNaAdductStrL)){
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
											+ " "
											+ radioBtnL.getText() + " "
											+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						else if( isPositivePolaritySelectedL ){
							if( fattyAcylCheckBoxL.isSelected()
									&& sterolCheckBoxL.isSelected()){

								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
												+ " "
												+ radioBtnL.getText() + " "
												+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG4"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								return;
							}
							else if( fattyAcylCheckBoxL.isSelected() != true){
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
												+ " "
												+ radioBtnL.getText() + " "
												+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);

								return;
							}
							else if( sterolCheckBoxL.isSelected() != true ){
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
												+ " "
												+ radioBtnL.getText() + " "
												+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG2"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
							}
							return;
						} else {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG1")
											+ " "
											+ radioBtnL.getText() + " "
											+ MSGBundle.getValue("PMZ_ADDUCT_NOT_AVAILABLE_MSG3"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}

				}

				// Store the lipid category information in another map
				// whose keys are the categories and whose values are maps
				// of the classes and corresponding subclasses selected by
				// the user

				selectedCategoryClassSubClassMap = new HashMap();

				List classNameIndexListL = null;
				List subClassIndexListL = null;
				List selectedSubClassListL = new ArrayList();
				Map selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
				JCheckBox categoryCheckBoxL = null;
				JCheckBox classCheckBoxL = null;
				JCheckBox subClassCheckBoxL = null;
				// The loop count is the number of categories, which equals the category list
				// length because both come from the same map.
				for (int i = 0; i < categoryClassSubClassNameMap.size(); i++) {
					categoryCheckBoxL = (JCheckBox) itsCategoryCheckBoxList
							.getModel().getElementAt(i);
					if (categoryCheckBoxL.isSelected()) {
						classNameIndexListL = (List) categoryNameClassIndexMap
								.get(categoryCheckBoxL.getName());
						int startIndexOfClassL = (Integer) classNameIndexListL
								.get(0);
						int endIndexOfClassL = (Integer) classNameIndexListL
								.get(1);

						// Example: a category range [3, 5] visits class rows 3, 4 and 5. For each
						// ticked row, the Integer key j gives its subclass range in
						// classSubClassIndexMap.
						for (int j = startIndexOfClassL; j <= endIndexOfClassL; j++) {
							classCheckBoxL = (JCheckBox) itsClassCheckBoxList
									.getModel().getElementAt(j);
							if (classCheckBoxL.isSelected()) {
								subClassIndexListL = (List) classSubClassIndexMap
										.get(j);
								int startIndexOfsubClassL = (Integer) subClassIndexListL
										.get(0);
								int endIndexOfSubClassL = (Integer) subClassIndexListL
										.get(1);

								for (int k = startIndexOfsubClassL; k <= endIndexOfSubClassL; k++) {
									subClassCheckBoxL = (JCheckBox) subClassCheckBoxList
											.getModel().getElementAt(k);
									if (subClassCheckBoxL.isSelected()) {
										selectedSubClassListL
												.add(subClassCheckBoxL.getName());
									}
								}

								// A ticked class with no ticked subclass, or a ticked category
								// with no ticked class, stops the search with a message, and
								// nothing is stored.
								if (selectedSubClassListL.size() == 0) {
									JOptionPane
											.showMessageDialog(itsParentFrame,
													MSGBundle
															.getValue("SELECT_LIPID_SUB_CLASS"),
													PApplication.APP_TITLE,
													JOptionPane.ERROR_MESSAGE);
									return;
								}

								selectedClassSubClassCheckBoxMapL.put(
										classCheckBoxL.getName(),
										selectedSubClassListL);
								// A fresh list is needed for each class because the map stores the
								// list reference itself.
								selectedSubClassListL = new ArrayList();
							}

						}
						if (selectedClassSubClassCheckBoxMapL.size() == 0) {
							JOptionPane.showMessageDialog(
									itsParentFrame,
									MSGBundle.getValue("SELECT_LIPID_CLASS"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							return;
						}

						selectedCategoryClassSubClassMap.put(
								categoryCheckBoxL.getName(),
								selectedClassSubClassCheckBoxMapL);

						// A new map is needed for each category because the outer map keeps the
						// reference to the previous one.
						selectedClassSubClassCheckBoxMapL = new LinkedHashMap();
					}
				}

				if (selectedCategoryClassSubClassMap.size() == 0) {
					JOptionPane.showMessageDialog(
							itsParentFrame,
							MSGBundle.getValue("SELECT_LIPID_CATEGORY"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}


				// If values in the components are valid

				if (setValues()) {
					itsOption = 0;
					dispose();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

		if (theActionEvent.getActionCommand().equals(MenuBundle
				.getValue("HELP"))) {

			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);

			itsHelpDialog.showHelp();
		}

		if( theActionEvent.getActionCommand().equals(MenuBundle
				.getValue("FILTER_LIPIDS_TITLE"))) {
			// The filter dialog starts from the current filter parameters. Its result is kept only
			// when it returns 0, the same success code this dialog puts in itsOption.
			FilterLipidsDialog filterLipidsDialogL = new FilterLipidsDialog(itsParentFrame, true, filterLipidsParameters);
			filterLipidsDialogL.createDialog();
			int optionL = filterLipidsDialogL.showDlg();
			if( optionL == 0 ) {
				filterLipidsParameters = filterLipidsDialogL.getFilterLipidsParameters();
			}

		}
	}

	/**
	 * Copies the control state into itsMSMSDataSearchParameters. It expects actions to have
	 * validated the text fields and built selectedCategoryClassSubClassMap first, because it
	 * stores that map as it stands.
	 */
	public boolean setValues() {
		try {
			// The database list is replaced only when the selection dialog was opened and returned
			// at least one name. Otherwise the previous list is kept.
			if( itsIsSLEEClient && itsDbNameSelectDlg != null && itsDbNameSelectDlg.getDBNameList().size() > 0 ){
				itsMSMSDataSearchParameters.setDatabaseNamesList(itsDbNameSelectDlg.getDBNameList());
			}

			if(itsIsSLEEClient && !itsIsLCMSData){
				if (itsRetentionTimeCheckBox.isSelected()) {
					itsMSMSDataSearchParameters.setIsRetentionTimeChecked(true);
					itsMSMSDataSearchParameters.setRetentionTimeValue(itsRetentionTimeField.getValue());
				}
				else
				{
					itsMSMSDataSearchParameters.setIsRetentionTimeChecked(false);
				}

				if (itsDriftTimeCheckBox.isSelected()) {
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

			itsMSMSDataSearchParameters.setPolarity((String) itsPolarityComboBox.getSelectedItem());

			itsMSMSDataSearchParameters.setPrecursorIonChargeState((String) itsChargeStateComboBox.getSelectedItem());

			// An empty threshold is stored as 0.0. Any other text has already been validated in
			// actions.
			if( itsThresholdIntensityDoubleField.getText().equals("")) {
				itsMSMSDataSearchParameters.setThresholdIntensityValue(0.0);
			} else {
				// Non-empty text here has already passed validateText in actions, so it is parsed
				// straight away.
				itsMSMSDataSearchParameters.setThresholdIntensityValue(Double.parseDouble( itsThresholdIntensityDoubleField.getText()));
			}


			// If no precursor unit button reads as selected, PPM is stored. The MS/MS unit below
			// uses the same fallback.
			if (itsPrecursorIonDARadioBtn.isSelected())
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
						.getValue("DA"));
			else if (itsPrecursorIonMDARadioBtn.isSelected())
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
						.getValue("MDA"));
			else
				itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle
						.getValue("PPM"));

			if( itsMSMSErrTolDARadioBtn.isSelected() ) {
				itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("DA"));
			} else if ( itsMSMSErrTolMDARadioBtn.isSelected() ) {
				itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("MDA"));
			} else {
				itsMSMSDataSearchParameters.setMsmsErrTolUnit(MenuBundle.getValue("PPM"));
			}

			if (itsMZLessThanEqualPrecusorChkBx.isSelected()) {
					itsMSMSDataSearchParameters.setIsMzLessThanEqualPrecursorMz(true);
			}
			else {
				itsMSMSDataSearchParameters.setIsMzLessThanEqualPrecursorMz(false);
			}

			itsMSMSDataSearchParameters.setIsCcFragInFattyAcidChainOfGpGl(itsCCFragmentsFattyAcidChkBx.isSelected());

			itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsPrecursorIonErrTolTxtFld.getValue());

			// Only the selected button of the active polarity is stored. The other polarity's
			// value is nulled so exactly one mode value is set.
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				for (int j = 0; j < itsPositiveModeList.size(); j++) {
					JRadioButton radioButtonL = (JRadioButton) itsPositiveModeRadioButtonList.getModel().getElementAt(j);
					if (radioButtonL.isSelected()) {
						itsMSMSDataSearchParameters.setNegativeModeValue(null);
						itsMSMSDataSearchParameters.setPositiveModeValue(radioButtonL.getText());
					}
				}
			} else {
				for (int j = 0; j < itsNegativeModeList.size(); j++) {
					JRadioButton radioButtonL = (JRadioButton) itsNegativeModeRadioButtonList.getModel().getElementAt(j);
					if (radioButtonL.isSelected()) {
						itsMSMSDataSearchParameters.setPositiveModeValue(null);
						itsMSMSDataSearchParameters.setNegativeModeValue(radioButtonL.getText());
					}
				}
			}


			if(itsRelativeRadioButton.isSelected())
				itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
			else
				itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(false);

			// The template name is stored only when a real template (index above 0) is chosen and
			// its saved values still equal the dialog values. Otherwise an empty name is stored,
			// so setParameters will not later claim that edited values came from that template.
			if( itsTemplateNameChkBx.isSelected()
					&& itsTemplateNameComboBx.getSelectedIndex() > 0 ) {
				if( isTemplateAndDlgParamSame() ) {
					itsMSMSDataSearchParameters.setTemplateName((String)itsTemplateNameComboBx.getSelectedItem());
				} else {
					itsMSMSDataSearchParameters.setTemplateName("");
				}
			} else {
				itsMSMSDataSearchParameters.setTemplateName("");
			}

			// Without CEF-profile or LC-MS data there is no specified-ion box, so false is stored.
			if( !itsIsAgilentCEFProfile  && !itsIsLCMSData ) {
				itsMSMSDataSearchParameters.setIsCefSpecifiedIonBasedSearch(false);
			}
			else {
				itsMSMSDataSearchParameters.setIsCefSpecifiedIonBasedSearch(itsCEFSearchSpecifiedIonCheckBx.isSelected());
			}


			// After the user confirms, the filter parameters are marked as no longer default. They
			// are then attached to the search parameters.
			filterLipidsParameters.setIsToSetDefaultParameters(false);
			itsMSMSDataSearchParameters.setFilterLipidsParameters(filterLipidsParameters);

			itsMSMSDataSearchParameters.setCategoryClassSubClassMap(selectedCategoryClassSubClassMap);
		}

		catch (TKOutOfRangeException tkOutOfRangeException) {
			tkOutOfRangeException.printStackTrace();
		}
		return true;
	}

	public int showDlg() {

		// When the app is not activated, the inputs that define what is searched are made
		// read-only: m/z, polarity, ion mode and every category, class and subclass box.
		if( !itsParentFrame.getApp().isActivated() ) {
			itsPrecursorIonMzTextField.setEditable(false);
			itsPolarityComboBox.setEnabled(false);

			// Only the active adduct list needs disabling here, because the polarity listener
			// already disabled the other one.
			if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("NEGATIVE"))) {
				itsNegativeModeRadioButtonList.setEnabled(false);
			}
			else if (itsPolarityComboBox.getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
				itsPositiveModeRadioButtonList.setEnabled(false);
			}
			for( int i = 0 ; i < itsCategoryObjArray.length; i++) {
				JCheckBox checkBoxL = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
				 checkBoxL.setEnabled(false);
			}

			for( int i = 0 ; i < itsClassObjArray.length; i++) {
				JCheckBox checkBoxL = (JCheckBox) itsClassCheckBoxList.getModel().getElementAt(i);
			 	checkBoxL.setEnabled(false);
			}

			for( int i = 0 ; i < subClassObjArray.length; i++) {
				JCheckBox checkBoxL = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(i);
			 	checkBoxL.setEnabled(false);
			}
		}

		// itsOption is returned as it stands once setVisible returns. actions sets it to 0 only
		// when a search passes every check.
		setVisible(true);
		return itsOption;
	}

	/**
	 * May return a template object loaded through the combo instead of the object given to the
	 * constructor.
	 */
	public MsmsSearchParameters getMsmsDataSearchParameters() {
	return itsMSMSDataSearchParameters;
	}

	/**
	 * Resets the precursor tolerance field for the clicked unit: first the range, then a value,
	 * then focus. The value is the saved one when the saved unit equals the clicked unit,
	 * otherwise a default for that unit. The unit is recognised by comparing the bundle strings
	 * with the button text.
	 */
	class PrecursorIonErrorToleranceRadioButtonActionListener implements
			ActionListener {

		public void actionPerformed(ActionEvent theActionEvent) {

			JRadioButton radioButtonL = (JRadioButton) theActionEvent
					.getSource();

			try {

				if ( MenuBundle.getValue("DA").equals(radioButtonL.getText())) {
						itsPrecursorIonErrTolTxtFld
								.setMinimumValue(itsMSMSDataSearchParameters
										.getPrecursorIonErrTolValueMinDa());
					itsPrecursorIonErrTolTxtFld
							.setMaximumValue(itsMSMSDataSearchParameters
									.getPrecursorIonErrTolValueMaxDa());

					// The saved value is restored only when the chosen unit matches the saved
					// unit. Otherwise the default for the new unit is loaded, because the old
					// number is in different units.
					if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(
							MenuBundle.getValue("DA"))) {
						itsPrecursorIonErrTolTxtFld
								.setValue(itsMSMSDataSearchParameters
										.getPrecursorIonErrTolValue());
					}

					else
					{
						itsPrecursorIonErrTolTxtFld.
							setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultDa());
					}

				} else if (MenuBundle.getValue("PPM").equals(radioButtonL.getText())) {
							itsPrecursorIonErrTolTxtFld
									.setMinimumValue(itsMSMSDataSearchParameters
											.getPrecursorIonErrTolValueMinPpm());
							itsPrecursorIonErrTolTxtFld
									.setMaximumValue(itsMSMSDataSearchParameters
											.getPrecursorIonErrTolValueMaxPpm());

							if (itsMSMSDataSearchParameters.getPrecursorIonUnit()
									.equals(MenuBundle.getValue("PPM"))) {
								itsPrecursorIonErrTolTxtFld
										.setValue(itsMSMSDataSearchParameters
												.getPrecursorIonErrTolValue());
							}
							else if(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm() == 3.0F)
							{
								itsPrecursorIonErrTolTxtFld.setValue(5.0F);
							}
							else {

								itsPrecursorIonErrTolTxtFld
								.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultPpm());
							}
						}
					  else {

							itsPrecursorIonErrTolTxtFld
									.setMinimumValue(itsMSMSDataSearchParameters
											.getPrecursorIonErrTolValueMinMda());
							itsPrecursorIonErrTolTxtFld
									.setMaximumValue(itsMSMSDataSearchParameters
											.getPrecursorIonErrTolValueMaxMda());

							if (itsMSMSDataSearchParameters.getPrecursorIonUnit()
									.equals(MenuBundle.getValue("MDA"))) {
								itsPrecursorIonErrTolTxtFld
										.setValue(itsMSMSDataSearchParameters
												.getPrecursorIonErrTolValue());
							}
							else if(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueMaxMda() == 3.0F)
							{
								itsPrecursorIonErrTolTxtFld.setValue(500.0F);
							}
							else {

								itsPrecursorIonErrTolTxtFld
								.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValueDefaultMda());
							}

						}
					   itsPrecursorIonErrTolTxtFld.grabFocus();

			} catch (TKOutOfRangeException tkOutOfRangeException) {
				// Either exception is only logged. The calls run in order, so a failure can leave
				// the range or the value partly updated.
				tkOutOfRangeException.printStackTrace();
			}  catch (TKBadRangeException tkBadRangeException) {
				tkBadRangeException.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same scheme as the precursor listener, applied to the MS/MS tolerance field and the
	 * MS/MS unit saved in the parameters.
	 */
	class MsmsErrorToleranceRadioButtonActionListener implements
		ActionListener {

		public void actionPerformed(ActionEvent theActionEvent) {

			JRadioButton radioButtonL = (JRadioButton) theActionEvent
							.getSource();

			try {
					if( MenuBundle.getValue("DA").equals(radioButtonL.getText())) {

						itsErrorToleranceTextField
								.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinDa());
						itsErrorToleranceTextField
								.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxDa());

						// The same restore-or-default rule as the precursor listener applies. The
						// range is updated before the value so the value is checked against the
						// new bounds.
						if ( itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(
								MenuBundle.getValue("DA"))) {

							itsErrorToleranceTextField
									.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());

						} else {

							itsErrorToleranceTextField
							.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultDa());
						}

					} else if(MenuBundle.getValue("PPM").equals(radioButtonL.getText())) {

							itsErrorToleranceTextField
									.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinPpm());
							itsErrorToleranceTextField
									.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxPpm());

							if ( itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(
									MenuBundle.getValue("PPM"))) {
								itsErrorToleranceTextField
										.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
							} else {
								// When the PPM default is 3.0, the field shows 5.0. When the MDA
								// default is 3.0, it shows 500.0.
								if( itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm() == 3.0F )
								{
									itsErrorToleranceTextField.setValue(5.0F);
								}
								else {
								itsErrorToleranceTextField
								.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultPpm());
								}
							}

						} else {

							itsErrorToleranceTextField
									.setMinimumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMinMda());
							itsErrorToleranceTextField
									.setMaximumValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceMaxMda());

							if ( itsMSMSDataSearchParameters.getMsmsErrTolUnit().equals(
									MenuBundle.getValue("MDA"))) {
								itsErrorToleranceTextField
								.setValue(itsMSMSDataSearchParameters.getMsmsErrTolValue());
							} else {
								if( itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda() == 3.0F ) {
									itsErrorToleranceTextField.setValue(500.0F);
								}
								else {
								itsErrorToleranceTextField
								.setValue(itsMSMSDataSearchParameters.getMsmsErrorToleranceDefaultMda());
								}
							}

						}
						itsErrorToleranceTextField.grabFocus();

				} catch (TKOutOfRangeException tkOutOfRangeException) {
					tkOutOfRangeException.printStackTrace();
				} catch ( TKBadRangeException tkBadRangeException ) {
					tkBadRangeException.printStackTrace();
				}
			}
	}

	// Message text depends on whether the data is an Agilent CEF file or an LC-MS peak list
	private class AgilentCefSpecifiedIonMsgDlg extends PAbstractDlg{

		/**
		 * Undecorated, so there is no title bar. The close icon added in setLayout dismisses it.
		 */
		public AgilentCefSpecifiedIonMsgDlg( TopFrame theParentFrame ){
			super(theParentFrame);
			setUndecorated(true);
		}

		/**
		 * Made modal, so once shown it blocks its caller until the close icon disposes it.
		 */
		public void createDialog() {
			initializeComponents();
			setLayout();
			setModal(true);
			pack();
		}

		protected void setLayout() {
			// Message panel
			JPanel msgPanelL = new JPanel(new BorderLayout());

			if( itsIsLCMSData ) {
				msgPanelL.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSMS_MSG1")), BorderLayout.CENTER);
				msgPanelL.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2")
						+"&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp"
						+"\""+MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")+"\""
						+ MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			} else {
				msgPanelL.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
				msgPanelL.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")
						+"\""+MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+"\""
						+ MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			}
			msgPanelL.setBorder(BorderFactory.createEmptyBorder());

			// Close button panel -- start
			JLabel closeBtnL = new JLabel(new ImageIcon(getClass().getClassLoader().getResource("images/icon-close.gif")));
			// Clicking the icon disposes only this message dialog, not the search dialog behind
			// it.
			closeBtnL.addMouseListener( new MouseAdapter() {
				public void mouseClicked( MouseEvent theE ) {
					dispose();
				}
			});

			JPanel closePanelL = new JPanel(new BorderLayout());
			closePanelL.add(closeBtnL,BorderLayout.NORTH);
			closePanelL.add(new JLabel(" "),BorderLayout.SOUTH);
			// Close button panel -- end

			// Whole panel
			Color colorL = new Color( 250, 250, 210);

			JPanel mainPanelL = new JPanel(new BorderLayout());
			mainPanelL.setBackground(colorL);
			msgPanelL.setBackground(colorL);
			closePanelL.setBackground(colorL);
			JButton hiddenButtonL = new JButton();
			hiddenButtonL.setPreferredSize(new Dimension(0,0));
			mainPanelL.add(closePanelL, BorderLayout.EAST);
			mainPanelL.add(new JLabel("        "), BorderLayout.CENTER);
			mainPanelL.add(msgPanelL, BorderLayout.WEST );
			mainPanelL.setBorder( BorderFactory.createLineBorder( Color.black ));
			mainPanelL.add(hiddenButtonL,BorderLayout.SOUTH);
			getContentPane().add(mainPanelL);

		}


		/**
		 * Nothing on this dialog raises actions; closing is handled by the mouse listener on the
		 * close icon.
		 */
		protected void actions(ActionEvent event) {



		}
	}

	/**
	 * Parses the category, class and subclass XML from the data folder in the working directory
	 * with search type 2. It fills the name map, both index maps and the class and subclass counts
	 * used to size the check-box arrays.
	 */
	private void prepareCategoryClassSubClassInformation() {
		categoryClassSubClassNameMap = new LinkedHashMap();

		CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObjL = new CategoryClassSubClassXMLParser();

		String categoryClassSubClassFileNameL = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");

		categoryClassSubClassXmlParserObjL.setSearchType(2);
		categoryClassSubClassXmlParserObjL
				.executeParser(categoryClassSubClassFileNameL);

		// All five results are read from the same parser object after executeParser, so the maps
		// and counts describe the same file.
		categoryClassSubClassNameMap = categoryClassSubClassXmlParserObjL
				.getCategoryClassSubClassMap();
		categoryNameClassIndexMap = categoryClassSubClassXmlParserObjL
				.getCategoryClassIndexMap();
		classSubClassIndexMap = categoryClassSubClassXmlParserObjL
				.getClassSubClassIndexMap();
		totalNoOfClasses = categoryClassSubClassXmlParserObjL
				.getNoOfClasses();
		totalNoOfSubClasses = categoryClassSubClassXmlParserObjL
				.getNoOfSubClasses();
	}

	/**
	 * Identifies the select-all box by its label text. Selecting it ticks only enabled rows, while
	 * clearing it unticks every row. The category box also sets the class and subclass boxes, and
	 * the class box also sets the subclass box.
	 */
	private class SelectAllCheckBoxListener implements ItemListener{
		public void itemStateChanged(ItemEvent theEvent){
			JCheckBox checkBoxL = (JCheckBox) theEvent.getSource();
			if (checkBoxL.getText().equals(
					MenuBundle.getValue("CLASS_TITLE").trim() + ":")) {
				int listSizeL = itsClassCheckBoxList.getModel().getSize();
				if (checkBoxL.isSelected()) {
					for (int i = 0; i < listSizeL; i++) {
						if (((JCheckBox) itsClassCheckBoxList.getModel()
								.getElementAt(i)).isEnabled()) {
							((JCheckBox) itsClassCheckBoxList.getModel()
									.getElementAt(i)).setSelected(true);
						}
					}
					// Setting the subclass select-all box fires this listener again, this time for
					// the subclass list.
					selectUnSelectSubClassCheckBox.setSelected(true);

				} else {
					for (int i = 0; i < listSizeL; i++) {
						((JCheckBox) itsClassCheckBoxList.getModel()
								.getElementAt(i)).setSelected(false);

					}
					selectUnSelectSubClassCheckBox.setSelected(false);
				}
				repaint();
			}

			else if (checkBoxL.getText().equals(
					MenuBundle.getValue("SUB_CLASS_LBL"))) {
				int listSizeL = subClassCheckBoxList.getModel().getSize();
				if (checkBoxL.isSelected()) {
					for (int i = 0; i < listSizeL; i++) {
						if (((JCheckBox) subClassCheckBoxList.getModel()
								.getElementAt(i)).isEnabled()) {
							((JCheckBox) subClassCheckBoxList.getModel()
									.getElementAt(i)).setSelected(true);
						}
					}
				} else {
					for (int i = 0; i < listSizeL; i++) {
						((JCheckBox) subClassCheckBoxList.getModel()
								.getElementAt(i)).setSelected(false);

					}
				}
				repaint();
			} else if (checkBoxL.getText().equals(
					MenuBundle.getValue("CATEGORY_TITLE").trim() + ":")) {
				int listSizeL = itsCategoryCheckBoxList.getModel().getSize();
				// Ticking each category fires CategoryCheckBoxListener, which enables its class
				// rows and ticks them once isParamSet is true. The class select-all below then
				// ticks every enabled class and, through it, every enabled subclass.
				if (checkBoxL.isSelected()) {
					for (int i = 0; i < listSizeL; i++) {

						if (((JCheckBox) itsCategoryCheckBoxList.getModel()
								.getElementAt(i)).isEnabled()) {
							((JCheckBox) itsCategoryCheckBoxList.getModel()
									.getElementAt(i)).setSelected(true);
						}
					}
					selectUnSelectClassCheckBox.setSelected(true);
					selectUnSelectSubClassCheckBox.setSelected(true);
					repaint();
				} else {
					// Clearing every category also disables every class row through
					// CategoryCheckBoxListener.
					for (int i = 0; i < listSizeL; i++) {
						((JCheckBox) itsCategoryCheckBoxList.getModel()
								.getElementAt(i)).setSelected(false);
					}
					selectUnSelectClassCheckBox.setSelected(false);
					selectUnSelectSubClassCheckBox.setSelected(false);
				}
				repaint();
			}
		}
	}

	/**
	 * Ticking a category enables its class range. Unticking it disables that range and clears it,
	 * and the class listener then clears the matching subclasses.
	 */
	private class CategoryCheckBoxListener implements ChangeListener {
		/**
		 * A ChangeListener runs on any change to the button model, including its enabled state,
		 * not only on selection. Each run reapplies the action for the box's current selected
		 * state.
		 */
		public void stateChanged(ChangeEvent theEvent) {
			JCheckBox tempCheckBoxL = (JCheckBox) theEvent.getSource();
			List tempPositionListL = new ArrayList();
			if (tempCheckBoxL.isSelected()) {
				tempPositionListL = (List) categoryNameClassIndexMap
						.get(tempCheckBoxL.getName());
				// Example: the range [3, 5] enables class rows 3 to 5. With isParamSet true it
				// also ticks them, which fires ClassCheckBoxListener for each row.
				int startIndexL = (Integer) tempPositionListL.get(0);
				int endIndexL = (Integer) tempPositionListL.get(1);

				for (int i = startIndexL; i <= endIndexL; i++) {
					JCheckBox classCheckBoxL = (JCheckBox) itsClassCheckBoxList
							.getModel().getElementAt(i);

					classCheckBoxL.setEnabled(true);
					// isParamSet is false while setParameters restores a saved selection. During
					// that time, enabling a category does not force all of its classes on, so the
					// restore can select only the saved classes.
					if (isParamSet) {
						classCheckBoxL.setSelected(true);
					}

				}
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();

			} else {
				// tempCheckStatusL is computed by the loop below but is never read.
				boolean tempCheckStatusL = false;
				tempPositionListL = (List) categoryNameClassIndexMap
						.get(tempCheckBoxL.getName());

				int startIndexL = (Integer) tempPositionListL.get(0);
				int endIndexL = (Integer) tempPositionListL.get(1);
				for (int i = startIndexL; i <= endIndexL; i++) {
					JCheckBox classCheckBoxL = (JCheckBox) itsClassCheckBoxList
							.getModel().getElementAt(i);

					classCheckBoxL.setEnabled(false);
					if (classCheckBoxL.isSelected()) {
						classCheckBoxL.setSelected(false);
					}
				}

				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();


				for (int i = 0; i < itsCategoryCheckBoxList.getModel().getSize(); i++) {
					JCheckBox checkBoxL = (JCheckBox) itsCategoryCheckBoxList.getModel().getElementAt(i);
					if (checkBoxL.isSelected()) {
						tempCheckStatusL = true;
						break;
					}
				}

			}
		}
	}

	/**
	 * Finds the index of the changed class by identity in the list. That index is the key in
	 * classSubClassIndexMap, which gives the inclusive subclass range to enable or disable.
	 */
	private class ClassCheckBoxListener implements ChangeListener {
		public void stateChanged(ChangeEvent theEvent) {
			JCheckBox tempCheckBoxL = (JCheckBox) theEvent.getSource();
			JCheckBox classCheckBoxL = null;
			int indexL = -1;
			// Matching by identity (==) rather than by name keeps same-named classes in different
			// categories apart. For example, the box at row 4 gives key 4.
			for (int i = 0; i < itsClassCheckBoxList.getModel().getSize(); i++) {
				classCheckBoxL = (JCheckBox) itsClassCheckBoxList.getModel()
						.getElementAt(i);
				if (tempCheckBoxL == classCheckBoxL) {
					indexL = i;
					break;
				}
			}
			JCheckBox subClassCheckBoxL = null;
			List tempPositionListL = null;
			// The boxed index looks up the inclusive subclass range, for example [10, 12] for rows
			// 10 to 12.
			tempPositionListL = (List) classSubClassIndexMap.get(indexL);
			int startPositionL = (Integer) tempPositionListL.get(0);
			int endPositionL = (Integer) tempPositionListL.get(1);
			if (tempCheckBoxL.isSelected()) {
				for (int i = startPositionL; i <= endPositionL; i++) {
					subClassCheckBoxL = (JCheckBox) subClassCheckBoxList
							.getModel().getElementAt(i);
					subClassCheckBoxL.setEnabled(true);
					// As with categories, subclasses are auto-selected only after setParameters
					// has finished, so a restored subclass subset is not overwritten.
					if (isParamSet) {
						subClassCheckBoxL.setSelected(true);
					}

				}
				subClassCheckBoxList.revalidate();
				subClassCheckBoxList.repaint();
			} else {
				for (int i = startPositionL; i <= endPositionL; i++) {
					subClassCheckBoxL = (JCheckBox) subClassCheckBoxList.getModel().getElementAt(i);
					subClassCheckBoxL.setEnabled(false);
					if (subClassCheckBoxL.isSelected()) {
						subClassCheckBoxL.setSelected(false);
					}
				}

				subClassCheckBoxList.revalidate();
				subClassCheckBoxList.repaint();
			}
		}
	}

	/**
	 * Renders the JCheckBox stored in the model directly. The checkbox's own selected state sets
	 * the background, and list selection only sets the focus border.
	 */
	private class CategoryClassSubclassCheckBoxListRenderer extends JList
			implements ListCellRenderer {
		/**
		 * Rows without focus get a one-pixel empty inset instead of the focus highlight border.
		 */
		private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JCheckBox checkboxL = (JCheckBox) value;

			// Colours come from this renderer's own JList defaults, not from the list passed in.
			checkboxL.setBackground(checkboxL.isSelected() ? getSelectionBackground() : getBackground());
			checkboxL.setForeground(checkboxL.isSelected() ? getSelectionForeground() : getForeground());
			checkboxL.setEnabled(checkboxL.isEnabled());
			checkboxL.setFont(getFont());
			checkboxL.setFocusPainted(false);
			checkboxL.setBorderPainted(true);
			checkboxL.setBorder(isSelected ? UIManager
					.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

			// The model's own JCheckBox is returned, so each row is drawn from the box's actual
			// state.
			return checkboxL;
		}
	}

	/**
	 * Returns the deserialised object, or null on any failure. The stream is closed only on the
	 * success path.
	 */
	private Object readObjectFromFile( String theFilePath) {

		try {
			ObjectInputStream inputStreamL = new ObjectInputStream(
					new FileInputStream(theFilePath));
			// The callers cast the result to MsmsSearchParameters.
			Object readObjectL = inputStreamL.readObject();
			inputStreamL.close();
			return readObjectL;
		} catch (Exception theEx) {
			return null;
		}
	}
	/**
	 * Builds the same template path as the combo listener, reads the template back and compares it
	 * with the parameters just written by setValues. It returns false on the first differing
	 * field, so the template name is kept only when unit, tolerance, polarity, ion mode and the
	 * category map all match. The float tolerances are compared with != and must match exactly.
	 */
	private boolean isTemplateAndDlgParamSame() {
		String templateFolderPathL = System
				.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("TEMPLATES_FOLDER");

		String msmsSearchFolderPathL = templateFolderPathL
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("MSMSSEARCH_FOLDER");

		File msmsSearchFileL = new File(msmsSearchFolderPathL);

		String templateFilePathL = msmsSearchFileL.getAbsolutePath()
				+ System.getProperty("file.separator")
				+ (String) itsTemplateNameComboBx.getSelectedItem()
				+ MenuBundle.getValue("DAT_EXTENTION");
		MsmsSearchParameters msmsDataSearchParametersL = (MsmsSearchParameters) readObjectFromFile(templateFilePathL);

		// A template file that cannot be read makes readObjectFromFile return null; it then
		// counts as differing from the dialog parameters.
		if( msmsDataSearchParametersL == null ){
			return false;
		}
		// The checks are nested: precursor unit, precursor tolerance, MS/MS unit, MS/MS tolerance,
		// polarity, then the active mode value and the category map. Map.equals compares entries
		// whether the map is a HashMap or a LinkedHashMap, while the inner subclass lists must
		// match in order.
		if( msmsDataSearchParametersL.getPrecursorIonUnit().equals(itsMSMSDataSearchParameters.getPrecursorIonUnit() )) {

			if( msmsDataSearchParametersL.getPrecursorIonErrTolValue() != itsMSMSDataSearchParameters.getPrecursorIonErrTolValue() ) {
				return false;
			}
			if( msmsDataSearchParametersL.getMsmsErrTolUnit().equals(itsMSMSDataSearchParameters.getMsmsErrTolUnit())) {
				if( msmsDataSearchParametersL.getMsmsErrTolValue() !=  itsMSMSDataSearchParameters.getMsmsErrTolValue() ) {
					return false;
				}
				if( msmsDataSearchParametersL.getPolarity().equals(itsMSMSDataSearchParameters.getPolarity()) ) {
					// Any polarity other than the positive value compares the negative mode
					// values.
					if( itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE"))) {
						if( !msmsDataSearchParametersL.getPositiveModeValue().equals(itsMSMSDataSearchParameters.getPositiveModeValue()) ){
							return false;
						}
						else if( !itsMSMSDataSearchParameters.getCategoryClassSubClassMap().equals(msmsDataSearchParametersL.getCategoryClassSubClassMap())){
							return false;
						}
					} else {
						if( !msmsDataSearchParametersL.getNegativeModeValue().equals(itsMSMSDataSearchParameters.getNegativeModeValue())){
							return false;
						}
						else if( !itsMSMSDataSearchParameters.getCategoryClassSubClassMap().equals(msmsDataSearchParametersL.getCategoryClassSubClassMap())){
							return false;
						}
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}
}
