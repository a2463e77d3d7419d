/*
 * Builds and runs the mass-spectrometry lipid search parameter dialog: it fills its controls from
 * an MsSearchParameters object, checks the user's choices when the search button is pressed, and
 * writes them back into that same object, which getSearchParams returns. Callers construct it,
 * call createDialog, which builds the components, lays them out and restores saved values in that
 * order, and then call showDlg, which returns 0 after a search that passes every check.
 * Categories, classes and subclasses are held as three flat check-box lists. Index maps from the
 * category XML parser give each category its class range and each class its subclass range, and
 * change listeners enable or tick the dependent ranges. The isParamSet flag stops those listeners
 * from ticking whole ranges while saved selections are restored, including when a stored template
 * is loaded from disk.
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
import com.braderen.simlipid.data.MsSearchParameters;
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
 * The components are created once in initializeComponents and reused by setParameters, so
 * reloading a template updates the existing controls instead of building new ones.
 */
public class MSDataSearchDlg extends PAbstractDlg {
	// Defining and declaring the variables of Data Type as String
	private String itsHelpIndex = "";

	/**
	 * Polarity of the loaded profile data. When it is non-empty and specified-ion search is
	 * unticked, the search action refuses a polarity in the combo box that differs from it.
	 */
	private String itsAgilentCEFProfilePolarity;

	/**
	 * When this equals the literal "PeakListType", initializeComponents disables the threshold and
	 * m/z range controls, and setParameters then skips restoring the threshold because the
	 * Relative button is disabled.
	 */
	private String itsParentPeakListType;

	// Defining & declaring the instances of the class
	private LipidParamXMLParser itsLipidParamXMLParser;

	/**
	 * Parameter object shared with the caller: setValues writes into it in place and
	 * getSearchParams returns it. Loading a template from the combo box replaces it with the
	 * deserialized object.
	 */
	private MsSearchParameters itsMSDataSearchParameters;

	// Defining and declaring the variables of Data Type as Object
	private Object[] itsTempPosObjArray;

	/**
	 * Both ion arrays hold one check box per ion, labelled with the ion text wrapped in the
	 * bracket strings. setValues stores these bracketed labels as adducts and setParameters
	 * matches saved adducts against them, so both sides use the same wrapped form.
	 */
	private Object[] itsTempNegObjArray;

	/**
	 * Index 0 of this combo counts as no polarity, and the search action rejects it. Choosing an
	 * item enables only the matching ion list.
	 */
	private JComboBox itsPolarityComboBox;

	private JCheckBoxList itsPositiveModeCheckBoxList;

	private JCheckBoxList itsNegativeModeCheckBoxList;

	private JCheckBoxList itsCategoryCheckBoxList;

	private JCheckBoxList itsClassCheckBoxList;

	// Declaring the variables of Data Type as JLabel
	private JLabel itsPolarityLabel;

	private JLabel itsErrorToleranceLabel;

	private JLabel itsPositiveModeLabel;

	private JLabel itsNegativeModeLabel;

	private JLabel itsThresholdIntensityLabel;

	private JLabel itsPercentageSignLabel;

	// Defining & declaring the instances of the class
	private FloatField itsErrorToleranceTextField;

	private FloatField itsThresholdIntensityTextField;

	private JScrollPane itsNegModCheckBoxListScrollPane;

	private JScrollPane itsPosModCheckBoxListScrollPane;

	// Defining & declaring the instances of the class
	private JScrollPane itsCategoryCheckBoxListScrollPane;

	private JScrollPane itsClassCheckBoxListScrollPane;

	private List itsChargeStateIonList;

	private List itsPolarityList;

	private List itsPositiveModeList;

	private List itsNegativeModeList;

	// Defining and declaring the variables of Data Type as Object
	private Object[] itsCategoryObjArray;

	/**
	 * Flat list of every class check box across all categories, in category order and then class
	 * order; the ranges in categoryNameClassIndexMap are positions in this array and in the class
	 * list model.
	 */
	private Object[] itsClassObjArray;

	private static final int TXT_BOX_WIDTH = 80;

	private static final int TXT_BOX_HEIGHT = 20;

	private static final int POLARITY_TXT_BOX_WIDTH = 82;

	// Defining and declaring the variables of Data Type as ButtonGroup
	private ButtonGroup itsButtonGroup;

	private JRadioButton itsDARadioButton;

	private JRadioButton itsPPMRadioButton;

	private JRadioButton itsRelativeRadioButton;

	private JRadioButton itsValueRadioButton;

	private JRadioButton itsMDARadioButton;

	/**
	 * Upper bound for the threshold field in absolute Value mode; in Relative mode the bound comes
	 * from the parameter object instead.
	 */
	private float itsMaxIntensityValue;

	/**
	 * False while saved selections are applied, so the category and class listeners only enable
	 * dependent boxes. Once true, ticking a category or class also ticks its whole dependent
	 * range.
	 */
	private boolean isParamSet;

	/**
	 * The three file-type flags are set by the constructors from fileType. The checks form an
	 * if/else-if chain, so at most one of them is true.
	 */
	private boolean aIsAgilentProfile;

	private boolean itsIsLCMSData;

	// Defining and declaring the variables of Data Type as JCheckBox
	private JCheckBox itsTemplateNameChkBx;

	private JCheckBox itsSearchSpecifiedIonCheckBx;

	private JCheckBox itsMZRangeCheckBox;

	private JCheckBox itsRetentionTimeCheckBox;

	private JCheckBox itsDriftTimeCheckBox;

	/**
	 * Entry 0 is a placeholder inserted in initializeComponents; only indexes above 0 name a
	 * stored template.
	 */
	private PComboBox itsTemplateNameComboBx;

	/**
	 * This is the caller's own list. initializeComponents inserts the placeholder at index 0 of
	 * it, so the caller sees the extra entry too.
	 */
	private List itsTemplateNameList;

	private DoubleField itsMZRangeFromDoubleField;

	private DoubleField itsMZRangeToDoubleField;

	/**
	 * The retention- and drift-time fields are created only for SLEE clients, so every use of them
	 * is guarded by itsIsSLEEClient.
	 */
	private DoubleField itsRetentionTimeField;

	private DoubleField itsDriftTimeField;

	// Defining & declaring the instances of the class
	private JButton itsIButton;

	private JButton itsDBSelectButton;

	// Defining and declaring the variables of Data Type as Double
	private double itsProfileMinMZValue;

	/**
	 * Together with the minimum above, these are the bounds of the loaded profile's m/z axis. Both
	 * m/z range fields are limited to them, and the search rejects entered values outside them.
	 */
	private double itsProfileMaxMZValue;

	/**
	 * Stays null until the database button is pressed. setValues copies a database list only when
	 * this dialog exists and its list holds at least one name.
	 */
	private SelectDataBaseDlg itsDbNameSelectDlg = null;

	private boolean itsIsSLEEClient;

	/**
	 * A value above 0 enables the retention-time check box and is stored as the RT parameter type
	 * when that box is ticked; 0 leaves the box disabled. The DT value below works the same way
	 * for drift time.
	 */
	private int itsRTParamValue;

	private int itsDTParamValue;

	/**
	 * Never null after construction. It is replaced when the filter dialog closes with result 0,
	 * and setValues stores it into the parameter object.
	 */
	private FilterLipidsParameters filterLipidsParameters;

	private JButton filterLipidsButton;

	/**
	 * Size of the flat subclass array. It must equal the number of subclass names in the name map,
	 * because the fill loop writes one slot per name.
	 */
	private int totalNoOfSubClasses;

	/**
	 * Maps each category name to a map of class name to subclass-name list, in the parser's order.
	 * This iteration order fixes every position in the flat class and subclass arrays.
	 */
	private Map categoryClassSubClassNameMap = null;

	/**
	 * Maps each category name to a two-element list: the first and last index, both inclusive, of
	 * its classes in the flat class array.
	 */
	private Map categoryNameClassIndexMap;

	/**
	 * Built by the search action from the ticked boxes and stored by setValues. It has the same
	 * nesting as the name map but holds only selected entries.
	 */
	private Map selectedCategoryClassSubClassMap;

	private int totalNoOfClasses;

	/**
	 * Keyed by a class's index in the flat class array, passed as an autoboxed Integer. Each value
	 * holds the inclusive first and last index of that class's subclasses in the flat subclass
	 * array.
	 */
	private Map classSubClassIndexMap = null;

	private Object[] subClassObjArray;

	private JScrollPane subClassCheckBoxListScrollPane;

	private JCheckBoxList subClassCheckBoxList;

	// Defining and declaring the variables of Data Type as JCheckBox
	private JCheckBox selectUnSelectCategoryCheckBox;

	/**
	 * The select-all boxes above each list are told apart by SelectAllCheckBoxListener through
	 * their label text, so that text must stay exactly as it is built in initializeComponents.
	 */
	private JCheckBox selectUnSelectClassCheckBox;

	private JCheckBox selectUnSelectSubClassCheckBox;

	private boolean isBrukerMgfFile;

	/**
	 * This constructor initializes all member variables, GUI components to
	 * their default values.
	 *
	 * @param helpFileName
	 *            help file name
	 * @param lipidParamXmlParser
	 *            lipid parameter XML parser object
	 * @param msDataSearchParameters
	 *            MSDataSearchParameters object
	 * @param topFrame
	 *            TopFrame class object
	 * @param maxValue
	 *            max value of seleted graph
	 * @param templateNameList
	 *            list of templates
	 * @param fileType
	 *            object loaded data type
	 * @param agilentCefProfilePolarity
	 *            polarity of Agilent CEF profile data
	 * @param profileMinMzValue
	 *            mz from min value
	 * @param profileMaxMzValue
	 *            mz from max value
	 * @param parentPeakListType
	 *            parent InputParameter file type
	 */
	public MSDataSearchDlg(TopFrame topFrame, String helpFileName,
			LipidParamXMLParser lipidParamXmlParser,
			MsSearchParameters msDataSearchParameters, float maxValue,
			List templateNameList, String fileType,
			String agilentCefProfilePolarity, double profileMinMzValue,
			double profileMaxMzValue, String parentPeakListType) {

		// Only fields are assigned here; no component exists until createDialog runs.
		super(topFrame, MenuBundle.getValue("MS_SRCH_PARAM"));

		itsParentFrame = topFrame;

		itsHelpIndex = helpFileName;

		itsLipidParamXMLParser = lipidParamXmlParser;

		itsMSDataSearchParameters = msDataSearchParameters;

		filterLipidsParameters = itsMSDataSearchParameters
				.getFilterLipidsParameters();

		// A parameter object may carry no filter settings, so a fresh FilterLipidsParameters is
		// used and the filter dialog and setValues never receive null.
		if (filterLipidsParameters == null) {
			filterLipidsParameters = new FilterLipidsParameters();
		}

		itsMaxIntensityValue = maxValue;

		itsTemplateNameList = templateNameList;

		// fileType is compared with bundle strings in order, and the first match sets its flag. A
		// type matching none of them, such as a plain peak list, leaves all three flags false, so
		// no specified-ion check box or info button is created.
		if (fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {

			aIsAgilentProfile = true;
		}

		else if (fileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			itsIsLCMSData = true;
		}

		else if (MenuBundle.getValue("BRUKER_FILE_TYPE_MGF")
				.equals(fileType)) {
			isBrukerMgfFile = true;
		}

		itsAgilentCEFProfilePolarity = agilentCefProfilePolarity;

		itsProfileMinMZValue = profileMinMzValue;

		itsProfileMaxMZValue = profileMaxMzValue;

		// Read once; it decides whether the database, retention-time and drift-time controls are
		// created, laid out and checked.
		itsIsSLEEClient = Utility.isSLEEClient();

		// This constructor leaves itsRTParamValue and itsDTParamValue at 0, so for SLEE clients
		// the retention- and drift-time boxes start disabled.
		itsParentPeakListType = parentPeakListType;
	}

	/**
	 * This constructor initializes all member variables, GUI components to
	 * their default values.
	 *
	 * @param helpFileName
	 *            help file name
	 * @param lipidParamXmlParser
	 *            lipid parameter XML parser object
	 * @param msDataSearchParameters
	 *            MSDataSearchParameters object
	 * @param topFrame
	 *            TopFrame class object
	 * @param maxValue
	 *            max value of seleted graph
	 * @param templateNameList
	 *            list of templates
	 * @param fileType
	 *            object loaded data type
	 * @param agilentCefProfilePolarity
	 *            polarity of Agilent CEF profile data
	 * @param profileMinMzValue
	 *            mz from min value
	 * @param profileMaxMzValue
	 *            mz from max value
	 * @param rtValue
	 *            RT param value
	 * @param dtValue
	 *            DT param value
	 * @param parentPeakListType
	 *            parent InputParameter file type
	 */
	public MSDataSearchDlg(TopFrame topFrame, String helpFileName,
			LipidParamXMLParser lipidParamXmlParser,
			MsSearchParameters msDataSearchParameters, float maxValue,
			List templateNameList, String fileType,
			String agilentCefProfilePolarity, double profileMinMzValue,
			double profileMaxMzValue, int rtValue, int dtValue,
			String parentPeakListType) {

		// Same as the first constructor, except that the RT and DT values are kept; a positive
		// value enables the matching check box.
		super(topFrame, MenuBundle.getValue("MS_SRCH_PARAM"));

		itsParentFrame = topFrame;

		itsHelpIndex = helpFileName;

		itsLipidParamXMLParser = lipidParamXmlParser;

		itsMSDataSearchParameters = msDataSearchParameters;

		filterLipidsParameters = itsMSDataSearchParameters
				.getFilterLipidsParameters();

		if (filterLipidsParameters == null) {
			filterLipidsParameters = new FilterLipidsParameters();
		}

		itsMaxIntensityValue = maxValue;

		itsTemplateNameList = templateNameList;

		if (fileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {

			aIsAgilentProfile = true;
		}

		else if (fileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
			itsIsLCMSData = true;
		}

		else if (MenuBundle.getValue("BRUKER_FILE_TYPE_MGF")
				.equals(fileType)) {
			isBrukerMgfFile = true;
		}

		itsAgilentCEFProfilePolarity = agilentCefProfilePolarity;

		itsProfileMinMZValue = profileMinMzValue;

		itsProfileMaxMZValue = profileMaxMzValue;

		itsIsSLEEClient = Utility.isSLEEClient();

		itsRTParamValue = rtValue;

		itsDTParamValue = dtValue;

		itsParentPeakListType = parentPeakListType;
	}

	/**
	 * This method initializes the dialog in terms of close operation, sizing &
	 * position, parenting & ownership and the dialog's location & components.
	 */
	public void createDialog() {

		// initialize components
		initializeComponents();

		// call method setLayout()
		setLayout();

		// call method setParameters()
		setParameters();

		// set presentation size of this dialog in accordance
		// with the size of its contents
		pack();
	}

	/**
	 * This method initializes various components of this Dialog.
	 */
	protected void initializeComponents() {

		// PAbstractDlg creates its shared controls first; itsOkBtn, itsCancelBtn, itsHelpBtn and
		// itsBtnListener are used below and in createButtonPanel.
		super.initializeComponents();
		// An exception anywhere in this block is printed, and the construction steps after it are
		// skipped.
		try {
			if (itsIsSLEEClient) {
				// The database selection is shared through a static list on SelectDataBaseDlg. It
				// is pointed at the previously saved list, or at a new empty one when there is
				// none, so earlier sessions do not leak in.

				// maintain list of data base which are selected by user
				// in previous search
				if (itsMSDataSearchParameters.getDatabaseNamesList() != null) {
					SelectDataBaseDlg.itsDBNameList = itsMSDataSearchParameters
							.getDatabaseNamesList();
				} else {
					SelectDataBaseDlg.itsDBNameList = new ArrayList<String>();
				}
			}

			itsChargeStateIonList = itsLipidParamXMLParser.getChargeList();
			Object chrgStateArr[] = new Object[itsChargeStateIonList.size()];
			for (int i = 0; i < chrgStateArr.length; i++) {
				chrgStateArr[i] = itsChargeStateIonList.get(i);
			}

			// Polarity names from the lipid parameter XML become the combo items in file order.
			// The first entry is the one that the search action treats as no selection.
			itsPolarityList = itsLipidParamXMLParser.getPolarityList();
			String[] polarityArr = new String[itsPolarityList.size()];
			for (int i = 0; i < polarityArr.length; i++) {
				polarityArr[i] = (String) itsPolarityList.get(i);
			}

			// The sizes of the two ion lists set the check-box counts and also bound every loop
			// that scans the ion check-box lists, so these lists must not change after this point.
			itsPositiveModeList = itsLipidParamXMLParser.getPositiveIonList();
			itsNegativeModeList = itsLipidParamXMLParser.getNegativeIonList();

			itsPolarityComboBox = new JComboBox(polarityArr);
			itsPolarityComboBox.setPreferredSize(new Dimension(
					POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsPolarityComboBox.setMaximumSize(new Dimension(
					POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsPolarityComboBox.setMinimumSize(new Dimension(
					POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// Keeps at most one ion list usable. NEGATIVE enables the negative list and unticks
			// and disables the positive one, POSITIVE does the reverse, and any other item unticks
			// and disables both. setSelectedItem in setParameters also fires this listener.
			itsPolarityComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {

					if (itsPolarityComboBox.getSelectedItem().toString().equals(
							MenuBundle.getValue("NEGATIVE"))) {

						itsNegativeModeCheckBoxList.setEnabled(true);
						// clearSelection drops only the list's row selection. The loop below
						// unticks the check boxes themselves, which is what setValues and
						// modeListItemSelected read.
						itsPositiveModeCheckBoxList.clearSelection();
						for (int i = 0; i < itsPositiveModeList.size(); i++) {
							JCheckBox checkbox = (JCheckBox) itsPositiveModeCheckBoxList
									.getModel().getElementAt(i);
							if (checkbox.isSelected()) {
								checkbox.setSelected(false);
							}
						}
						itsPositiveModeCheckBoxList.setEnabled(false);
					} else if (itsPolarityComboBox.getSelectedItem().toString()
							.equals(MenuBundle.getValue("POSITIVE"))) {

						itsPositiveModeCheckBoxList.setEnabled(true);
						itsNegativeModeCheckBoxList.clearSelection();
						for (int i = 0; i < itsNegativeModeList.size(); i++) {
							JCheckBox checkbox = (JCheckBox) itsNegativeModeCheckBoxList
									.getModel().getElementAt(i);
							if (checkbox.isSelected()) {
								checkbox.setSelected(false);
							}
						}
						itsNegativeModeCheckBoxList.setEnabled(false);
					} else {
						itsPositiveModeCheckBoxList.clearSelection();

						itsNegativeModeCheckBoxList.clearSelection();
						for (int i = 0; i < itsPositiveModeList.size(); i++) {
							JCheckBox checkbox = (JCheckBox) itsPositiveModeCheckBoxList
									.getModel().getElementAt(i);
							if (checkbox.isSelected()) {
								checkbox.setSelected(false);
							}
						}

						for (int i = 0; i < itsNegativeModeList.size(); i++) {
							JCheckBox checkbox = (JCheckBox) itsNegativeModeCheckBoxList
									.getModel().getElementAt(i);
							if (checkbox.isSelected()) {
								checkbox.setSelected(false);
							}
						}

						itsPositiveModeCheckBoxList.setEnabled(false);
						itsNegativeModeCheckBoxList.setEnabled(false);
					}
				}
			});

			itsPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY")
					.trim() + ":");
			itsPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
			itsPolarityLabel.setLabelFor(itsPolarityComboBox);

			// Each ion string passes through a temporary check box only to be read back as text.
			// It is then wrapped in the opening and closing bracket strings for the real box, so
			// ion X is shown and stored as the opening bracket, X and the closing bracket.
			itsTempPosObjArray = new Object[itsPositiveModeList.size()];
			for (int i = 0; i < itsTempPosObjArray.length; i++) {

				JCheckBox tempCheckBox = new JCheckBox(
						(String) itsPositiveModeList.get(i));

				String checkBoxText = MenuBundle.getValue("OPENING_BRKT")
						+ tempCheckBox.getText()
						+ MenuBundle.getValue("CLOSING_BRKT");

				itsTempPosObjArray[i] = new JCheckBox(checkBoxText);
			}

			itsPositiveModeCheckBoxList = new JCheckBoxList();

			itsPosModCheckBoxListScrollPane = new JScrollPane(
					itsPositiveModeCheckBoxList);
			itsPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(90,
					100));
			// The list gets its data after it is wrapped in the scroll pane. It starts disabled
			// and is enabled only when a polarity is chosen.
			itsPositiveModeCheckBoxList.setListData(itsTempPosObjArray);

			itsPositiveModeLabel = new JLabel(MenuBundle.getValue(
					"POSITIVE_MODE").trim()
					+ ":");
			itsPositiveModeLabel.setLabelFor(itsPositiveModeCheckBoxList);
			itsPositiveModeCheckBoxList.setEnabled(false);

			itsTempNegObjArray = new Object[itsNegativeModeList.size()];
			for (int i = 0; i < itsTempNegObjArray.length; i++) {
				JCheckBox tempCheckBox = new JCheckBox(
						(String) itsNegativeModeList.get(i));
				String checkBoxText = MenuBundle.getValue("OPENING_BRKT")
						+ tempCheckBox.getText()
						+ MenuBundle.getValue("CLOSING_BRKT");

				itsTempNegObjArray[i] = new JCheckBox(checkBoxText);
			}

			itsNegativeModeCheckBoxList = new JCheckBoxList();
			itsNegModCheckBoxListScrollPane = new JScrollPane(
					itsNegativeModeCheckBoxList);
			itsNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(90,
					100));
			itsNegativeModeCheckBoxList.setListData(itsTempNegObjArray);

			itsNegativeModeLabel = new JLabel(MenuBundle.getValue(
					"NEGATIVE_MODE").trim()
					+ ":");
			itsNegativeModeLabel.setLabelFor(itsNegativeModeCheckBoxList);
			itsNegativeModeCheckBoxList.setEnabled(false);

			// Must run before the arrays below are sized, because it sets the name map, both index
			// maps and the two totals from the XML file.
			prepareCategoryClassSubClassInformation();

			Object[] categoryNamesArr = null;
			int classStartIndex = 0;
			int subClassStartIndex = 0;

			// Category order comes from the map's key order, the same order used to fill the flat
			// class array below, so category i is also row i of the category list model.
			categoryNamesArr = categoryClassSubClassNameMap.keySet().toArray();

			// Object array contains Category check boxes
			itsCategoryObjArray = new Object[categoryClassSubClassNameMap
					.size()];

			String categoryName = "";
			JCheckBox categoryCheckBox = null;
			for (int i = 0; i < itsCategoryObjArray.length; i++) {

				categoryName = (String) categoryNamesArr[i];

				categoryCheckBox = new JCheckBox(categoryName);
				categoryCheckBox.setName(categoryName);

				// Every category starts ticked. The listener is added after setSelected, so
				// building the list starts no cascade; setParameters later unticks whatever the
				// saved map does not hold.
				categoryCheckBox.setSelected(true);

				categoryCheckBox.addChangeListener(new CategoryCheckBoxListener());

				itsCategoryObjArray[i] = categoryCheckBox;
			}

			itsCategoryCheckBoxList = new JCheckBoxList();
			itsCategoryCheckBoxListScrollPane = new JScrollPane(
					itsCategoryCheckBoxList);
			itsCategoryCheckBoxListScrollPane
					.setPreferredSize(new Dimension(156, 148));
			itsCategoryCheckBoxList.setListData(itsCategoryObjArray);
			itsCategoryCheckBoxList
					.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
			itsCategoryCheckBoxList.setEnabled(true);

			// Classes and subclasses are laid out flat in nested-loop order. Example: category A
			// with classes A1 (subclasses s1, s2) and A2 (s3), followed by B with B1 (s4), puts
			// A1, A2 and B1 at 0 to 2 and s1 to s4 at 0 to 3. The parser's index maps must agree,
			// for example A to [0,1] and class 1 to [2,2].
			itsClassObjArray = new Object[totalNoOfClasses];
			subClassObjArray = new Object[totalNoOfSubClasses];

			Map classSubClassNameMap = null;
			List classNameList = null;
			List subClassNameList = null;
			String className = "";
			for (int i = 0; i < categoryClassSubClassNameMap.size(); i++) {

				categoryName = (String) categoryNamesArr[i];

				// Map consists of ClassName and List as key and value i.e.
				// SubClass
				classSubClassNameMap = (Map) categoryClassSubClassNameMap
						.get(categoryName);

				// List consists of all class names which are
				// used to prepare class check boxes
				classNameList = new ArrayList(classSubClassNameMap.keySet());

				for (int j = 0; j < classNameList.size(); j++) {

					className = (String) classNameList.get(j);

					JCheckBox classCheckBox = new JCheckBox(className);
					classCheckBox.setName(className);

					classCheckBox.setSelected(true);

					classCheckBox
							.addChangeListener(new ClassCheckBoxListener());

					// classStartIndex and subClassStartIndex keep counting across categories, so
					// each box's slot is its global position in the flat array.
					itsClassObjArray[classStartIndex++] = classCheckBox;

					// get sub class names as per the classname
					subClassNameList = (List) classSubClassNameMap
							.get(className);

					for (int k = 0; k < subClassNameList.size(); k++) {

						JCheckBox subClassCheckbox = new JCheckBox(
								(String) subClassNameList.get(k));
						subClassCheckbox.setName((String) subClassNameList
								.get(k));

						// Subclass boxes get no listener of their own; their enabled and ticked
						// states are set by the ClassCheckBoxListener of their class and by the
						// select-all box.
						subClassCheckbox.setSelected(true);

						subClassObjArray[subClassStartIndex++] = subClassCheckbox;
					}
				}
			}

			itsClassCheckBoxList = new JCheckBoxList();
			itsClassCheckBoxListScrollPane = new JScrollPane(
					itsClassCheckBoxList);
			itsClassCheckBoxListScrollPane
					.setPreferredSize(new Dimension(156, 148));
			itsClassCheckBoxList.setListData(itsClassObjArray);
			itsClassCheckBoxList
					.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());
			// The class list as a whole starts disabled. The per-box enabled state set by the
			// category listener is what the select-all listener checks before ticking a box.
			itsClassCheckBoxList.setEnabled(false);

			subClassCheckBoxList = new JCheckBoxList();
			subClassCheckBoxListScrollPane = new JScrollPane(
					subClassCheckBoxList);
			subClassCheckBoxListScrollPane.setPreferredSize(new Dimension(156,
					148));
			subClassCheckBoxList.setListData(subClassObjArray);
			subClassCheckBoxList
					.setCellRenderer(new CategoryClassSubclassCheckBoxListRenderer());

			// All three select-all boxes start unticked, even though every category, class and
			// subclass starts ticked.
			selectUnSelectCategoryCheckBox = new JCheckBox(MenuBundle
					.getValue("CATEGORY_TITLE").trim()
					+ ":");
			selectUnSelectCategoryCheckBox.setMnemonic(KeyEvent.VK_Y);
			selectUnSelectCategoryCheckBox.setSelected(false);

			selectUnSelectClassCheckBox = new JCheckBox(MenuBundle.getValue(
					"CLASS_TITLE").trim()
					+ ":");
			selectUnSelectClassCheckBox.setSelected(false);
			selectUnSelectClassCheckBox.setMnemonic(KeyEvent.VK_L);

			selectUnSelectSubClassCheckBox = new JCheckBox(MenuBundle
					.getValue("SUB_CLASS_LBL"));
			selectUnSelectSubClassCheckBox.setSelected(false);
			selectUnSelectSubClassCheckBox.setMnemonic(KeyEvent.VK_U);

			// The select-all listeners are attached only when the application is activated;
			// otherwise the three boxes are shown disabled.
			if (itsParentFrame.getApp().isActivated()) {
				selectUnSelectCategoryCheckBox
						.addItemListener(new SelectAllCheckBoxListener());
				selectUnSelectClassCheckBox
						.addItemListener(new SelectAllCheckBoxListener());
				selectUnSelectSubClassCheckBox
						.addItemListener(new SelectAllCheckBoxListener());
			} else {
				selectUnSelectCategoryCheckBox.setEnabled(false);
				selectUnSelectClassCheckBox.setEnabled(false);
				selectUnSelectSubClassCheckBox.setEnabled(false);
			}

			// The error-tolerance field is built with the range and default of the saved unit.
			// Units are compared with bundle strings, and any unit other than Da or mDa falls
			// through to ppm.
			if ((itsMSDataSearchParameters.getErrorToleranceUnit())
					.equals(MenuBundle.getValue("DA"))) {
				itsErrorToleranceTextField = new FloatField(
						itsMSDataSearchParameters.getErrorToleranceDefaultDa(),
						itsMSDataSearchParameters.getErrorToleranceMinDa(),
						itsMSDataSearchParameters.getErrorToleranceMaxDa(),
						itsMSDataSearchParameters.getErrorToleranceDefaultDa(),
						TXT_BOX_HEIGHT - 13);
			} else if ((itsMSDataSearchParameters.getErrorToleranceUnit())
					.equals(MenuBundle.getValue("MDA"))) {
				itsErrorToleranceTextField = new FloatField(
						itsMSDataSearchParameters.getErrorToleranceDefaultMda(),
						itsMSDataSearchParameters.getErrorToleranceMinMda(),
						itsMSDataSearchParameters.getErrorToleranceMaxMda(),
						itsMSDataSearchParameters.getErrorToleranceDefaultMda(),
						TXT_BOX_HEIGHT - 13);
			} else {
				itsErrorToleranceTextField = new FloatField(
						itsMSDataSearchParameters.getErrorToleranceDefaultPpm(),
						itsMSDataSearchParameters.getErrorToleranceMinPpm(),
						itsMSDataSearchParameters.getErrorToleranceMaxPpm(),
						itsMSDataSearchParameters.getErrorToleranceDefaultPpm(),
						TXT_BOX_HEIGHT - 13);
			}

			itsErrorToleranceTextField.setPreferredSize(new Dimension(
					TXT_BOX_WIDTH, TXT_BOX_HEIGHT));

			itsErrorToleranceLabel = new JLabel(MenuBundle.getValue(
					"ERROR_TOL_PLUS_MIN").trim()
					+ ":");
			itsErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_E);
			itsErrorToleranceLabel.setLabelFor(itsErrorToleranceTextField);

			// The threshold field starts with the parameter object's default, minimum and maximum.
			// setParameters and the search action later change its maximum to suit Relative or
			// Value mode.
			itsThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters
					.getThresholdValueDefault(), itsMSDataSearchParameters
					.getThresholdValueMin(), itsMSDataSearchParameters
					.getThresholdValueMax(), itsMSDataSearchParameters
					.getThresholdValueDefault(), TXT_BOX_HEIGHT - 10);
			itsThresholdIntensityTextField.setPreferredSize(new Dimension(
					TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsThresholdIntensityLabel = new JLabel(MenuBundle
					.getValue("THRESHOLD_INTENSITY_LABEL")
					+ ":");
			itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);

			itsPercentageSignLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));
			// The OK button is relabelled as the search button, and its action command is set to
			// the same text, because actions routes clicks by their command string.
			itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

			itsDARadioButton = new JRadioButton(MenuBundle.getValue("DA"));
			itsDARadioButton.setMnemonic(KeyEvent.VK_D);
			itsDARadioButton
					.addActionListener(new ErrorToleranceRadioButtonActionListener());

			itsPPMRadioButton = new JRadioButton(MenuBundle.getValue("PPM"));
			itsPPMRadioButton.setMnemonic(KeyEvent.VK_M);
			itsPPMRadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

			itsMDARadioButton = new JRadioButton(MenuBundle.getValue("MDA"));
			itsMDARadioButton.setMnemonic(KeyEvent.VK_A);
			itsMDARadioButton.addActionListener(new ErrorToleranceRadioButtonActionListener());

			// Da, mDa and ppm share one group, so only one unit can be ticked. setValues reads
			// them in that order and stores ppm when neither of the first two is ticked.
			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsDARadioButton);
			itsButtonGroup.add(itsMDARadioButton);
			itsButtonGroup.add(itsPPMRadioButton);

			itsRelativeRadioButton = new JRadioButton(MenuBundle
					.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
			itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
			// The field is reassigned to a new group for the threshold-mode pair. Each button's
			// model keeps a reference to its group, so the unit buttons stay grouped.
			itsButtonGroup = new ButtonGroup();
			itsButtonGroup.add(itsRelativeRadioButton);
			itsButtonGroup.add(itsValueRadioButton);

			// The percent sign is enabled only in Relative mode, and both mode handlers move the
			// focus to the threshold field.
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

			itsTemplateNameChkBx = new JCheckBox(MenuBundle.getValue(
					"TEMPLATE_NAME").trim()
					+ ":");
			itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);

			// The placeholder goes into the caller's list at index 0. The template check box is
			// therefore enabled only when at least one real template follows it and the
			// application is activated.
			itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));

			if ((itsTemplateNameList.size() > 1 && itsParentFrame.getApp().isActivated())) {

				itsTemplateNameChkBx.setEnabled(true);
			} else {
				itsTemplateNameChkBx.setEnabled(false);
			}

			Object[] templateName = itsTemplateNameList.toArray();

			itsTemplateNameComboBx = new PComboBox(templateName);
			itsTemplateNameComboBx.setPreferredSize(new Dimension(
					POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMaximumSize(new Dimension(
					POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMinimumSize(new Dimension(
					POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setEnabled(false);
			// Unticking resets the combo to the placeholder before disabling it, so setValues and
			// the reload listener see index 0 and ignore templates.
			itsTemplateNameChkBx.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsTemplateNameChkBx.isSelected() == true) {
						itsTemplateNameComboBx.setEnabled(true);
					} else {
						itsTemplateNameComboBx.setSelectedIndex(0);
						itsTemplateNameComboBx.setEnabled(false);
					}
				}
			});

			// Loads a template only while the combo is enabled and a real entry is chosen. The
			// file is the chosen name plus DAT_EXTENTION, inside MSSEARCH_FOLDER within
			// TEMPLATES_FOLDER under the working directory.
			itsTemplateNameComboBx.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if (itsTemplateNameComboBx.isEnabled()) {
						if (itsTemplateNameComboBx.getSelectedIndex() > 0) {

							String templateFolderPath = System.getProperty("user.dir")
									+ System.getProperty("file.separator")
									+ FileBundle.getValue("TEMPLATES_FOLDER");

							String msSearchFolderPath = templateFolderPath
									+ System.getProperty("file.separator")
									+ FileBundle.getValue("MSSEARCH_FOLDER");
							File msSearchFile = new File(msSearchFolderPath);

							String templateFilePath = msSearchFile
									.getAbsolutePath()
									+ System.getProperty("file.separator")
									+ (String) itsTemplateNameComboBx
											.getSelectedItem()
									+ MenuBundle.getValue("DAT_EXTENTION");

							// A null result means the file was missing or could not be read as an
							// object. An error is shown and the current parameters stay in place.
							MsSearchParameters msDataSearchParameters = (MsSearchParameters) readObjectFromFile(templateFilePath);
							if (msDataSearchParameters == null) {
								JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SINGLE_WIFF_FILE_COULD_NOT_BE_LOADED") + templateFilePath,
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}

							itsMSDataSearchParameters = msDataSearchParameters;

							filterLipidsParameters = itsMSDataSearchParameters
									.getFilterLipidsParameters();

							if (filterLipidsParameters == null) {
								filterLipidsParameters = new FilterLipidsParameters();
							}
							// Clearing isParamSet before reapplying keeps the category and class
							// listeners from ticking whole ranges while the template's saved
							// selection is restored; setParameters sets it back to true.
							isParamSet = false;
							setParameters();
							repaint();
						}
					}
				}
			});

			// Both m/z fields are bounded by the profile range and stay disabled until the m/z
			// range box is ticked.
			itsMZRangeFromDoubleField = new DoubleField(itsProfileMinMZValue,
					itsProfileMaxMZValue, TXT_BOX_HEIGHT - 10);

			itsMZRangeFromDoubleField.setPreferredSize(new Dimension(64,
					TXT_BOX_HEIGHT));
			itsMZRangeFromDoubleField.setEnabled(false);

			itsMZRangeToDoubleField = new DoubleField(itsProfileMinMZValue,
					itsProfileMaxMZValue, TXT_BOX_HEIGHT - 10);
			itsMZRangeToDoubleField
					.setPreferredSize(new Dimension(64, TXT_BOX_HEIGHT));
			itsMZRangeToDoubleField.setEnabled(false);

			itsMZRangeCheckBox = new JCheckBox(MenuBundle
					.getValue("CHART_MBYZ_RANGE"));
			itsMZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
			itsMZRangeCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {

					if (itsMZRangeCheckBox.isSelected()) {
						itsMZRangeFromDoubleField.setEnabled(true);
						itsMZRangeToDoubleField.setEnabled(true);
						itsMZRangeFromDoubleField.grabFocus();
					} else {
						// Unticking clears both texts, and the search action checks these fields
						// only while the box is ticked.
						itsMZRangeFromDoubleField.setText("");
						itsMZRangeToDoubleField.setText("");
						itsMZRangeFromDoubleField.setEnabled(false);
						itsMZRangeToDoubleField.setEnabled(false);
					}
				}
			});

			// For this parent type the threshold, its mode buttons and the m/z range are all
			// disabled. setParameters uses the Relative button's enabled state to skip restoring
			// the threshold.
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

			// Only Agilent profile, Bruker MGF and LC-MS data get the specified-ion box and the
			// info button. For other data both stay null, and setLayout and setValues test the
			// same flags before using them.
			if (aIsAgilentProfile || isBrukerMgfFile) {

				itsSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle
						.getValue("SPECIFIED_ION_BASED_SEARCH")
						+ ".");
				itsSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);

				// The icons are loaded from the classpath through this class's loader. The info
				// button opens the undecorated message dialog defined below, which picks its text
				// from the same data-type flags.
				ClassLoader cl = this.getClass().getClassLoader();

				// create an ImageIcon from an image resource
				itsIButton = new JButton(new ImageIcon(cl
						.getResource("images/Info.png")));
				itsIButton.setFocusPainted(false);
				itsIButton.setRolloverIcon(new ImageIcon(cl
						.getResource("images/Info_Rollover.png")));
				itsIButton.setPressedIcon(new ImageIcon(cl
						.getResource("images/Info_Pressed.png")));
				itsIButton.setBorderPainted(false);
				itsIButton.setPreferredSize(new Dimension(21, 21));

				itsIButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent theActionEvent) {
						// Create and display confirmation message dialog

						AgilentCefSpecifiedIonMsgDlg agilentCefSpecifiedIonMsgDlg = new AgilentCefSpecifiedIonMsgDlg(
								itsParentFrame);

						agilentCefSpecifiedIonMsgDlg.createDialog();
						agilentCefSpecifiedIonMsgDlg.showDlg();
					}
				});

			} else if (itsIsLCMSData) {

				// LC-MS data use their own label for the specified-ion box; the info button is
				// built the same way as in the branch above.
				itsSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle
						.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				itsSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);

				ClassLoader cl = this.getClass().getClassLoader();

				// create an ImageIcon from an image resource
				itsIButton = new JButton(new ImageIcon(cl
						.getResource("images/Info.png")));
				itsIButton.setFocusPainted(false);
				itsIButton.setRolloverIcon(new ImageIcon(cl
						.getResource("images/Info_Rollover.png")));
				itsIButton.setPressedIcon(new ImageIcon(cl
						.getResource("images/Info_Pressed.png")));
				itsIButton.setBorderPainted(false);
				itsIButton.setPreferredSize(new Dimension(21, 21));

				itsIButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent theActionEvent) {
						// Create and display confirmation message dialog

						AgilentCefSpecifiedIonMsgDlg agilentCefSpecifiedIonMsgDlg = new AgilentCefSpecifiedIonMsgDlg(
								itsParentFrame);

						agilentCefSpecifiedIonMsgDlg.createDialog();
						agilentCefSpecifiedIonMsgDlg.showDlg();
					}
				});

			}

			// The database button reuses the MS_SRCH_PARAM text as its action command, which is
			// how actions recognises it.
			if (itsIsSLEEClient) {
				itsDBSelectButton = new JButton(MenuBundle
						.getValue("DATABASE_BUTTON"));

				itsDBSelectButton.setActionCommand(MenuBundle
						.getValue("MS_SRCH_PARAM"));
				itsDBSelectButton.addActionListener(itsBtnListener);
			}

			if (itsIsSLEEClient) {
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue(
						"RETENTION_TIME_TOLERANCE").trim()
						+ ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_N);

				// Retention-time filtering is offered only when the caller passed a positive RT
				// value. The field stays disabled until the box is ticked, and unticking clears
				// its text.
				if (itsRTParamValue > 0) {
					itsRetentionTimeCheckBox.setEnabled(true);
				} else {
					itsRetentionTimeCheckBox.setEnabled(false);
				}

				itsRetentionTimeCheckBox.addActionListener(new ActionListener() {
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

				itsDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue(
						"DRIFT_TIME_TOLERANCE").trim()
						+ ":");
				itsDriftTimeCheckBox.setMnemonic(KeyEvent.VK_I);

				if (itsDTParamValue > 0) {
					itsDriftTimeCheckBox.setEnabled(true);
				} else {
					itsDriftTimeCheckBox.setEnabled(false);
				}

				itsDriftTimeCheckBox.addActionListener(new ActionListener() {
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

				// The RT and DT fields take their bounds from the parameter object and copy their
				// sizes from the error-tolerance and threshold fields, so the columns have the
				// same widths.
				itsRetentionTimeField = new DoubleField(itsMSDataSearchParameters
						.getMinimumRetentionTimeTolerance(),
						itsMSDataSearchParameters
								.getMaximumRetentionTimeTolerance(),
						TXT_BOX_HEIGHT - 13);
				itsRetentionTimeField.setEnabled(false);
				itsRetentionTimeField.setMaximumSize(itsErrorToleranceTextField
						.getMaximumSize());
				itsRetentionTimeField
						.setPreferredSize(itsErrorToleranceTextField
								.getPreferredSize());
				itsRetentionTimeField.setMinimumSize(itsErrorToleranceTextField
						.getMinimumSize());

				itsDriftTimeField = new DoubleField(itsMSDataSearchParameters
						.getMinimumDriftTimeTolerance(),
						itsMSDataSearchParameters.getMaximumDriftTimeTolerance(),
						TXT_BOX_HEIGHT - 13);
				itsDriftTimeField.setEnabled(false);
				itsDriftTimeField.setMaximumSize(itsThresholdIntensityTextField
						.getMaximumSize());
				itsDriftTimeField
						.setPreferredSize(itsThresholdIntensityTextField
								.getPreferredSize());
				itsDriftTimeField.setMinimumSize(itsThresholdIntensityTextField
						.getMinimumSize());
			}

			// Filter Lipid Button
			filterLipidsButton = new JButton(MenuBundle
					.getValue("LIPID_FILTER_LBL"));
			// The filter button goes through itsBtnListener with FILTER_LIPIDS_TITLE as its
			// command, and actions opens FilterLipidsDialog for it.
			filterLipidsButton.setMnemonic(KeyEvent.VK_F);
			filterLipidsButton.setMinimumSize(new Dimension(100, 24));
			filterLipidsButton.setMaximumSize(new Dimension(100, 24));
			filterLipidsButton.setPreferredSize(new Dimension(100, 24));
			filterLipidsButton.setActionCommand(MenuBundle
					.getValue("FILTER_LIPIDS_TITLE"));
			filterLipidsButton.addActionListener(itsBtnListener);

		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * This method sets MS Parameters Dialog parameter.
	 *
	 */
	private void setParameters() {

		// Applies the values in itsMSDataSearchParameters to controls already created by
		// initializeComponents. It runs once from createDialog and again after each template load,
		// so every control it touches must already exist. The polarity is set before the adducts,
		// so the right ion list is enabled when they are matched.
		try {
			if (itsIsSLEEClient) {
				// RT and DT are restored only when both the caller's value and the saved type are
				// positive.
				if (itsRTParamValue > 0
						&& itsMSDataSearchParameters.getRtParamType() > 0) {
					itsRetentionTimeCheckBox.setSelected(true);
					itsRetentionTimeField.setEnabled(true);
					itsRetentionTimeField
							.setValue(itsMSDataSearchParameters.getRetentionTimeValue());
				}

				if (itsDTParamValue > 0
						&& itsMSDataSearchParameters.getDtParamType() > 0) {
					itsDriftTimeCheckBox.setSelected(true);
					itsDriftTimeField.setEnabled(true);
					itsDriftTimeField
							.setValue(itsMSDataSearchParameters.getDriftTimeValue());
				}
			}
			// The template controls are ticked and enabled only when the saved template name
			// appears in the list.
			if (itsTemplateNameList.contains(itsMSDataSearchParameters
					.getTemplateName())) {
				itsTemplateNameChkBx.setSelected(true);
				itsTemplateNameComboBx.setSelectedItem(itsMSDataSearchParameters
						.getTemplateName().toString());

				itsTemplateNameComboBx.setEnabled(true);
			}

			// Ticks the unit button that matches the saved unit and sets the field's range to that
			// unit; the saved tolerance itself is written further down.
			if ((itsMSDataSearchParameters.getErrorToleranceUnit())
					.equals(MenuBundle.getValue("DA"))) {
				itsDARadioButton.setSelected(true);
				itsErrorToleranceTextField
						.setMinimumValue(itsMSDataSearchParameters
								.getErrorToleranceMinDa());
				itsErrorToleranceTextField
						.setMaximumValue(itsMSDataSearchParameters
								.getErrorToleranceMaxDa());
			} else if ((itsMSDataSearchParameters.getErrorToleranceUnit())
					.equals(MenuBundle.getValue("MDA"))) {

				itsMDARadioButton.setSelected(true);
				itsErrorToleranceTextField
						.setMinimumValue(itsMSDataSearchParameters
								.getErrorToleranceMinMda());
				itsErrorToleranceTextField
						.setMaximumValue(itsMSDataSearchParameters
								.getErrorToleranceMaxMda());
			} else {
				itsPPMRadioButton.setSelected(true);
				itsErrorToleranceTextField
						.setMinimumValue(itsMSDataSearchParameters
								.getErrorToleranceMinPpm());
				itsErrorToleranceTextField
						.setMaximumValue(itsMSDataSearchParameters
								.getErrorToleranceMaxPpm());
			}

			// Skipped when the threshold controls were disabled for peak-list parents. In Value
			// mode the maximum becomes the graph's maximum intensity.
			if (itsRelativeRadioButton.isEnabled()) {
				if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity() == true) {
					itsRelativeRadioButton.setSelected(true);
					itsPercentageSignLabel.setEnabled(true);
				} else {
					itsValueRadioButton.setSelected(true);
					itsPercentageSignLabel.setEnabled(false);
					itsThresholdIntensityTextField
							.setMaximumValue(itsMaxIntensityValue);
				}
			}

			itsErrorToleranceTextField.setValue(itsMSDataSearchParameters
					.getErrorTolerance());

			// When the saved threshold is at or above the field's current maximum, the maximum is
			// raised to it first. Example: a maximum of 100 and a saved 150 give a maximum of 150
			// and a shown value of 150.
			if (itsRelativeRadioButton.isEnabled()) {
				if (itsMSDataSearchParameters.getThresholdValue() >= (itsThresholdIntensityTextField
						.getMaximumValue())) {

					itsThresholdIntensityTextField
							.setMaximumValue(itsMSDataSearchParameters
									.getThresholdValue());
				}
				itsThresholdIntensityTextField
						.setValue(itsMSDataSearchParameters.getThresholdValue());
			}

			// Setting the item fires the polarity combo's action listener, which enables only the
			// matching ion list; the adduct restore below relies on that enabled state.
			itsPolarityComboBox.setSelectedItem(itsMSDataSearchParameters
					.getPolarity());

			// The values are written through string concatenation, so a saved 100.5 shows as 100.5
			// and a saved 100 as 100.0.
			if ((itsMSDataSearchParameters.getIsMzRangeChecked()) == true) {
				itsMZRangeCheckBox.setSelected(true);
				itsMZRangeFromDoubleField.setEnabled(true);
				itsMZRangeToDoubleField.setEnabled(true);

				itsMZRangeFromDoubleField
						.setText(itsMSDataSearchParameters.getMinimumMzRangeValue()
								+ "");
				itsMZRangeToDoubleField
						.setText(itsMSDataSearchParameters.getMaximumMzRangeValue()
								+ "");
			}

			// All ion boxes are unticked first, so a reloaded template does not keep ions from the
			// previous parameters.
			for (int j = 0; j < itsPositiveModeList.size(); j++) {
				JCheckBox checkbox = (JCheckBox) itsPositiveModeCheckBoxList
						.getModel().getElementAt(j);
				checkbox.setSelected(false);
			}

			for (int j = 0; j < itsNegativeModeList.size(); j++) {
				JCheckBox checkbox = (JCheckBox) itsNegativeModeCheckBoxList
						.getModel().getElementAt(j);
				checkbox.setSelected(false);
			}

			// Each saved adduct is matched against the bracketed labels of one list only: the
			// positive list when it is enabled, otherwise the negative one.
			if (itsMSDataSearchParameters.getAdductList() != null) {
				for (int i = 0; i < itsMSDataSearchParameters.getAdductList()
						.size(); i++) {

					String data = (String) itsMSDataSearchParameters
							.getAdductList().get(i);

					// If Popsitive Mode List
					if (itsPositiveModeCheckBoxList.isEnabled()) {

						for (int j = 0; j < itsPositiveModeList.size(); j++) {
							JCheckBox checkbox = (JCheckBox) itsPositiveModeCheckBoxList
									.getModel().getElementAt(j);
							if (checkbox.getText().equals(data)) {
								checkbox.setSelected(true);
							}
						}

					}
					// if Negative Mode List
					else {
						for (int j = 0; j < itsNegativeModeList.size(); j++) {
							JCheckBox checkbox = (JCheckBox) itsNegativeModeCheckBoxList
									.getModel().getElementAt(j);
							if (checkbox.getText().equals(data)) {
								checkbox.setSelected(true);
							}
						}

					}
				}
			}

			// This local shadows the field of the same name; only the search action fills the
			// field.
			Map selectedCategoryClassSubClassMap = itsMSDataSearchParameters
					.getCategoryClassSubClassMap();

			if (selectedCategoryClassSubClassMap != null) {

				List indexList = null;
				List subClassIndexList = null;
				List classNameList = null;
				List subClassList = null;

				// selected Category Names as keys
				Object[] selectedCategoryNamesArr = selectedCategoryClassSubClassMap
						.keySet().toArray();
				JCheckBox categoryCheckBox = null;
				JCheckBox classCheckBox = null;
				JCheckBox subClassCheckbox = null;
				String subClassName = "";

				// When the category select-all box is unticked, every category is unticked here
				// and the category listener disables and unticks their classes. When it is ticked,
				// unticking it does the same through SelectAllCheckBoxListener and also unticks
				// the class and subclass select-all boxes.
				if (!selectUnSelectCategoryCheckBox.isSelected()) {
					for (int j = 0; j < itsCategoryObjArray.length; j++) {
						categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList
								.getModel().getElementAt(j);
						categoryCheckBox.setSelected(false);
					}
				} else {
					selectUnSelectCategoryCheckBox.setSelected(false);
				}

				// Walks the saved map. Example: saved {A: {A1: [s1]}}, with A's classes A1 and A2
				// at 0 and 1 and A1's subclasses s1, s2 and s3 at 0 to 2. A is ticked; A1 is
				// ticked, with s1 ticked and s2 and s3 unticked; A2 is unticked, so its subclasses
				// are disabled.
				for (int i = 0; i < selectedCategoryClassSubClassMap.size(); i++) {

					// selected ClassName as keys
					// Map consists of Category selected by User / selected From
					// Data Base as key and Map as Value
					// Inner Map consists of ClassName as key and List as value.
					// i.e. selected SubClasses
					Map classSubClassListmap = (Map) selectedCategoryClassSubClassMap
							.get(selectedCategoryNamesArr[i]);

					indexList = (List) categoryNameClassIndexMap
							.get(selectedCategoryNamesArr[i]);

					int startIndexOfClass = (Integer) indexList.get(0);
					int endIndexOfClass = (Integer) indexList.get(1);

					// selected class names as per the Category
					// Used to select CheckBox for Class
					classNameList = new ArrayList(classSubClassListmap.keySet());

					for (int j = 0; j < itsCategoryObjArray.length; j++) {
						categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList
								.getModel().getElementAt(j);

						if (categoryCheckBox.getName().equals(
								selectedCategoryNamesArr[i])) {
							// Ticking fires CategoryCheckBoxListener, which enables this
							// category's classes; with isParamSet false it does not tick them.
							categoryCheckBox.setSelected(true);
						}
					}

					for (int l = 0; l < classSubClassListmap.size(); l++) {

						boolean isClassChecked;
						// For each saved class, every class box in the category's range is
						// visited. The matching box is ticked, boxes whose names are not saved are
						// unticked, and boxes for other saved classes are left for their own pass.
						for (int k = startIndexOfClass; k <= endIndexOfClass; k++) {
							classCheckBox = (JCheckBox) itsClassCheckBoxList
									.getModel().getElementAt(k);

							if (classCheckBox.getName().equals(
									classNameList.get(l))) {
								classCheckBox.setSelected(true);
								isClassChecked = true;
							} else {

								if (!classNameList.contains(classCheckBox
										.getName())) {
									classCheckBox.setSelected(false);
								}

								isClassChecked = false;
							}

							subClassIndexList = (List) classSubClassIndexMap
									.get(k);

							int startIndexOfsubClass = (Integer) subClassIndexList
									.get(0);
							int endIndexOfSubClass = (Integer) subClassIndexList
									.get(1);

							// The saved subclass list belongs to saved class l, not to box k; it
							// is used only when box k matched class l.
							subClassList = new ArrayList((List) classSubClassListmap
									.get(classNameList.get(l)));

							// Only if Class is selected, make Subclass list
							// enabled
							if (isClassChecked) {
								// Within box k's subclass range, names in the saved list are
								// enabled and ticked, and all others are unticked.
								for (int m = 0; m < subClassList.size(); m++) {

									subClassName = (String) subClassList.get(m);

									for (int n = startIndexOfsubClass; n <= endIndexOfSubClass; n++) {
										subClassCheckbox = (JCheckBox) subClassCheckBoxList
												.getModel().getElementAt(n);

										if (subClassCheckbox.getName().equals(
												subClassName)) {

											subClassCheckbox.setEnabled(true);
											subClassCheckbox.setSelected(true);
										} else if (!subClassList
												.contains(subClassCheckbox
														.getName())) {
											subClassCheckbox
													.setSelected(false);
										}
									}
								}
							}
						}
					}
				}
				indexList = null;
				subClassIndexList = null;
				classNameList = null;
				subClassList = null;
				selectedCategoryClassSubClassMap = null;
			}
			// The specified-ion flag is restored for LC-MS and Bruker MGF data only; for Agilent
			// profile data the box keeps its initial unticked state.
			if (itsIsLCMSData || isBrukerMgfFile) {
				itsSearchSpecifiedIonCheckBx
						.setSelected(itsMSDataSearchParameters.getIsCefSpecifiedIonBasedSearch());
			}
		}catch(Exception exception){
			exception.printStackTrace();
		}
		// Set even when an exception cut the restore short, so from here on ticking a category or
		// class ticks its whole range.
		isParamSet = true;
	}

	/**
	 * This method sets MS search parameter dialog's layout.
	 *
	 */
	protected void setLayout() {

		// The top area is four vertical columns placed side by side: labels, their fields, the m/z
		// and threshold labels, and their fields. Rows in neighbouring columns line up only
		// through fixed struts, so a row added to one column needs a matching row or strut in its
		// partner.
		JPanel panelOne = new JPanel();
		JPanel tempPanel;

		// Assigning BoxLayout to Panel One so as to lie Its components
		// vertically...
		panelOne.setLayout(new BoxLayout(panelOne, BoxLayout.Y_AXIS));

		JPanel templateChkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		templateChkBoxPanel.add(itsTemplateNameChkBx);
		panelOne.add(templateChkBoxPanel);

		JPanel errTolLblPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		errTolLblPanel.add(itsErrorToleranceLabel);
		panelOne.add(errTolLblPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsDARadioButton);
		tempPanel.add(itsMDARadioButton);
		tempPanel.add(itsPPMRadioButton);

		panelOne.add(tempPanel);

		// The retention-time row appears only for SLEE clients, and its field is added to panelTwo
		// below.
		if (itsIsSLEEClient) {
			tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tempPanel.add(itsRetentionTimeCheckBox);
			panelOne.add(tempPanel);
		}

		panelOne.add(Box.createVerticalStrut(10));

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsPolarityLabel);
		panelOne.add(tempPanel);

		JPanel panelTwo = new JPanel();

		// Assigning BoxLayout to Panel Two so as to lie Its components
		// vertically...
		panelTwo.setLayout(new BoxLayout(panelTwo, BoxLayout.Y_AXIS));

		JPanel templateNameComboBoxPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		templateNameComboBoxPanel.add(itsTemplateNameComboBx);
		panelTwo.add(Box.createVerticalStrut(5));
		panelTwo.add(templateNameComboBoxPanel);
		panelTwo.add(Box.createVerticalStrut(33));

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsErrorToleranceTextField);
		panelTwo.add(tempPanel);

		panelTwo.add(Box.createVerticalStrut(10));

		if (itsIsSLEEClient) {
			tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tempPanel.add(itsRetentionTimeField);
			tempPanel.add(new JLabel("min."));
			panelTwo.add(tempPanel);

			panelTwo.add(Box.createVerticalStrut(10));
		}

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsPolarityComboBox);
		panelTwo.add(tempPanel);

		JPanel panelThree = new JPanel();

		// Assigning BoxLayout to Panel Three so as to lie Its components
		// vertically...
		panelThree.setLayout(new BoxLayout(panelThree, BoxLayout.Y_AXIS));

		JPanel mzRangeLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mzRangeLabelPanel.add(itsMZRangeCheckBox);
		panelThree.add(mzRangeLabelPanel);

		JPanel thresholdIntensityPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		thresholdIntensityPanel.add(itsThresholdIntensityLabel);

		panelThree.add(thresholdIntensityPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsRelativeRadioButton);
		tempPanel.add(itsValueRadioButton);
		panelThree.add(tempPanel);

		// The drift-time check box goes into the third column for SLEE clients, and its field goes
		// into the fourth.
		if (itsIsSLEEClient) {
			tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tempPanel.add(itsDriftTimeCheckBox);
			panelThree.add(tempPanel);
		}

		panelThree.add(Box.createVerticalStrut(33));

		JPanel panelFour = new JPanel();

		// Assigning BoxLayout to Panel Four so as to lie Its components
		// vertically...
		panelFour.setLayout(new BoxLayout(panelFour, BoxLayout.Y_AXIS));
		JPanel mzRangeTextFieldPanel = new JPanel(
				new FlowLayout(FlowLayout.LEFT));

		mzRangeTextFieldPanel.add(itsMZRangeFromDoubleField);

		mzRangeTextFieldPanel
				.add(new JLabel(MenuBundle.getValue("TO_LBL")));

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsMZRangeToDoubleField);
		mzRangeTextFieldPanel.add(tempPanel);
		panelFour.add(mzRangeTextFieldPanel);
		panelFour.add(Box.createVerticalStrut(15));

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsThresholdIntensityTextField);

		tempPanel.add(itsPercentageSignLabel);
		panelFour.add(Box.createVerticalStrut(1));
		panelFour.add(tempPanel);

		if (itsIsSLEEClient) {
			tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tempPanel.add(itsDriftTimeField);
			panelFour.add(tempPanel);
			panelFour.add(Box.createVerticalStrut(5));
		}

		panelFour.add(Box.createVerticalStrut(23));

		JPanel basePanelOne = new JPanel();

		// Assigning BoxLayout to basePanelOne so as to lie Its components
		// horizontally...
		basePanelOne.setLayout(new BoxLayout(basePanelOne, BoxLayout.X_AXIS));

		basePanelOne.add(panelOne);

		// The horizontal gaps between the four columns are 35, 51 and 38 pixels for SLEE clients
		// and 45, 73 and 44 otherwise.
		if (itsIsSLEEClient) {
			basePanelOne.add(Box.createHorizontalStrut(35));

		} else {
			basePanelOne.add(Box.createHorizontalStrut(45));

		}
		basePanelOne.add(panelTwo);

		if (itsIsSLEEClient) {
			basePanelOne.add(Box.createHorizontalStrut(51));

		} else {
			basePanelOne.add(Box.createHorizontalStrut(73));

		}
		basePanelOne.add(panelThree);

		if (itsIsSLEEClient) {
			basePanelOne.add(Box.createHorizontalStrut(38));
		} else {
			basePanelOne.add(Box.createHorizontalStrut(44));
		}
		basePanelOne.add(panelFour);

		tempPanel = new JPanel();
		JPanel specifiedIonChkBxIbuttonSelUnselBtnPanel = new JPanel(
				new BorderLayout());
		specifiedIonChkBxIbuttonSelUnselBtnPanel.add(tempPanel,
				BorderLayout.EAST);

		// The west slot gets the specified-ion box and the info button only for the three data
		// types that create them, the same test used in initializeComponents.
		if (aIsAgilentProfile || itsIsLCMSData || isBrukerMgfFile) {

			tempPanel = new JPanel();
			tempPanel.setLayout(new BoxLayout(tempPanel, BoxLayout.X_AXIS));
			tempPanel.add(itsSearchSpecifiedIonCheckBx);
			tempPanel.add(itsIButton);
			specifiedIonChkBxIbuttonSelUnselBtnPanel.add(tempPanel,
					BorderLayout.WEST);
		}

		// The lower area places the ion lists and then the category, class and subclass lists,
		// each with its select-all box, side by side in one horizontal box.
		JPanel ionModeCategoryClassSubclassMainSubPanelOne = new JPanel();
		ionModeCategoryClassSubclassMainSubPanelOne
				.setLayout(new BoxLayout(
						ionModeCategoryClassSubclassMainSubPanelOne,
						BoxLayout.Y_AXIS));

		JPanel polarityLblPanel = new JPanel();
		polarityLblPanel.setLayout(new BoxLayout(polarityLblPanel,
				BoxLayout.X_AXIS));

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsPositiveModeLabel);
		polarityLblPanel.add(tempPanel);

		polarityLblPanel.add(Box.createHorizontalStrut(10));

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsNegativeModeLabel);
		polarityLblPanel.add(tempPanel);

		JPanel polarityScrollPanePanel = new JPanel(new GridLayout(1, 2));

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsPosModCheckBoxListScrollPane);
		polarityScrollPanePanel.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsNegModCheckBoxListScrollPane);
		polarityScrollPanePanel.add(tempPanel);

		ionModeCategoryClassSubclassMainSubPanelOne.add(polarityLblPanel);

		ionModeCategoryClassSubclassMainSubPanelOne.add(Box.createVerticalStrut(2));

		ionModeCategoryClassSubclassMainSubPanelOne.add(polarityScrollPanePanel);

		ionModeCategoryClassSubclassMainSubPanelOne
				.add(Box.createVerticalStrut(47));

		JPanel ionModeCategoryClassSubclassMainSubPanelTwo = new JPanel();
		ionModeCategoryClassSubclassMainSubPanelTwo
				.setLayout(new BoxLayout(
						ionModeCategoryClassSubclassMainSubPanelTwo,
						BoxLayout.Y_AXIS));

		tempPanel = new JPanel(new BorderLayout());
		tempPanel.add(selectUnSelectCategoryCheckBox, BorderLayout.WEST);
		ionModeCategoryClassSubclassMainSubPanelTwo.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsCategoryCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelTwo.add(tempPanel);

		JPanel ionModeCategoryClassSubclassMainSubPanelThree = new JPanel();
		ionModeCategoryClassSubclassMainSubPanelThree
				.setLayout(new BoxLayout(
						ionModeCategoryClassSubclassMainSubPanelThree,
						BoxLayout.Y_AXIS));

		// selectUnSelectClassCheckBox is added here and again to a new panel just below. A Swing
		// component has one parent, so the second add moves it there, and only that placement is
		// shown.
		tempPanel.add(selectUnSelectClassCheckBox);

		tempPanel = new JPanel(new BorderLayout());
		tempPanel
				.add(selectUnSelectClassCheckBox, BorderLayout.WEST);

		ionModeCategoryClassSubclassMainSubPanelThree.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(itsClassCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelThree.add(tempPanel);

		JPanel ionModeCategoryClassSubclassMainSubPanelFour = new JPanel();
		ionModeCategoryClassSubclassMainSubPanelFour
				.setLayout(new BoxLayout(
						ionModeCategoryClassSubclassMainSubPanelFour,
						BoxLayout.Y_AXIS));

		tempPanel = new JPanel(new BorderLayout());
		tempPanel.add(selectUnSelectSubClassCheckBox, BorderLayout.WEST);
		ionModeCategoryClassSubclassMainSubPanelFour.add(tempPanel);

		tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanel.add(subClassCheckBoxListScrollPane);
		ionModeCategoryClassSubclassMainSubPanelFour.add(tempPanel);

		JPanel ionModeCategoryClassSubclassMainPanel = new JPanel();
		ionModeCategoryClassSubclassMainPanel
				.setLayout(new BoxLayout(ionModeCategoryClassSubclassMainPanel,
						BoxLayout.X_AXIS));

		ionModeCategoryClassSubclassMainPanel
				.add(ionModeCategoryClassSubclassMainSubPanelOne);
		ionModeCategoryClassSubclassMainPanel
				.add(ionModeCategoryClassSubclassMainSubPanelTwo);
		ionModeCategoryClassSubclassMainPanel
				.add(ionModeCategoryClassSubclassMainSubPanelThree);
		ionModeCategoryClassSubclassMainPanel
		.add(ionModeCategoryClassSubclassMainSubPanelFour);

		JPanel basePanelTwo = new JPanel();

		// Assigning BoxLayout to basePanelTwo so as to lie Its components
		// vertically...
		basePanelTwo.setLayout(new BoxLayout(basePanelTwo, BoxLayout.Y_AXIS));

		basePanelTwo.add(basePanelOne);
		basePanelTwo.add(Box.createVerticalStrut(3));

		basePanelTwo.add(ionModeCategoryClassSubclassMainPanel);

		TitledBorder title = BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle
				.getValue("MS_SRCH_PARAM"));
		title.setTitleJustification(TitledBorder.LEFT);

		JPanel mainPanel = new JPanel();

		// Assigning BoxLayout to mainPanel so as to lie Its components
		// vertically...
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(title);
		mainPanel.add(basePanelTwo);

		mainPanel.add(specifiedIonChkBxIbuttonSelUnselBtnPanel);

		// The content pane stacks the titled parameter panel above the button row from
		// createButtonPanel.
		Container contentPane = getContentPane();

		// Assigning BoxLayout to ContentPane so as to lie Its components
		// vertically...
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		contentPane.add(mainPanel);
		contentPane.add(createButtonPanel());
	}

	/**
	 * This method shows (displays) this "modal" dialog. It uses dialog's
	 * success like <code>OK</code>, <code>Cancel</code> and so on, to determine
	 * the method's return type.
	 *
	 * @return integer value specifying wthether user selected <code>OK</code>,
	 *         <code>Cancel</code> or any other option.
	 */
	public int showDlg() {

		// Without activation, the polarity combo and every category, class and subclass box are
		// disabled, so the saved selection is view-only; the ion list of the current polarity is
		// disabled too.
		if (!itsParentFrame.getApp().isActivated()) {

			itsPolarityComboBox.setEnabled(false);
			if (itsPolarityComboBox.getSelectedItem().equals(
					MenuBundle.getValue("NEGATIVE"))) {
				itsNegativeModeCheckBoxList.setEnabled(false);
			} else if (itsPolarityComboBox.getSelectedItem().equals(
					MenuBundle.getValue("POSITIVE"))) {
				itsPositiveModeCheckBoxList.setEnabled(false);
			}
			for (int i = 0; i < itsCategoryObjArray.length; i++) {
				JCheckBox checkbox = (JCheckBox) itsCategoryCheckBoxList
						.getModel().getElementAt(i);
				checkbox.setEnabled(false);
			}
			for (int i = 0; i < (itsClassObjArray.length); i++) {
				JCheckBox checkbox = (JCheckBox) itsClassCheckBoxList.getModel()
						.getElementAt(i);
				checkbox.setEnabled(false);
			}
			for (int i = 0; i < subClassObjArray.length; i++) {
				JCheckBox checkbox = (JCheckBox) subClassCheckBoxList
						.getModel().getElementAt(i);
				checkbox.setEnabled(false);
			}
		}
		// actions sets itsOption to 0 only after a search passes every check; any other value
		// comes from PAbstractDlg.
		setVisible(true); // show this dialog
		return itsOption; // return selected option
	}

	/**
	 * This method performs action based on button click.
	 *
	 * @param evt
	 *            ActionEvent object
	 */
	protected void actions(ActionEvent evt) {

		// Event on click of database selection button.
		if (evt.getActionCommand().equals(MenuBundle.getValue("MS_SRCH_PARAM"))) {

			// Pressing the database button creates the selection dialog; only the reference is
			// kept here, and setValues reads its list later.
			itsDbNameSelectDlg = new SelectDataBaseDlg(itsParentFrame);
		}

		// Event on click of search.
		if (evt.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL"))) {

			try {
				// The threshold maximum is reset to match the mode before any check: the graph's
				// maximum intensity for Value mode, the parameter object's maximum for Relative
				// mode.
				if (itsValueRadioButton.isSelected()) {
					itsThresholdIntensityTextField
							.setMaximumValue(itsMaxIntensityValue);
				} else {
					itsThresholdIntensityTextField
							.setMaximumValue(itsMSDataSearchParameters
									.getThresholdValueMax());
				}

				if (itsMZRangeCheckBox.isSelected()) {

					// An empty entry or a lone decimal point counts as missing, so the field is
					// cleared and focused and the search stops.
					if (itsMZRangeFromDoubleField.getText().trim().equals("")
							|| itsMZRangeFromDoubleField.getText().trim()
									.equals(MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("ENTER_MBYZ_MSG"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMZRangeFromDoubleField.setText("");

						itsMZRangeFromDoubleField.grabFocus();
						return;
					}

					if (itsMZRangeToDoubleField.getText().trim().equals("")
							|| itsMZRangeToDoubleField.getText().trim().equals(
									MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG")
								, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMZRangeToDoubleField.setText("");
						itsMZRangeToDoubleField.grabFocus();
						return;
					}

					// Each bound is checked against the profile range. Example: with a range of
					// 100 to 1200, a From value of 50 is rejected, and the message shows 100.0 and
					// 1200.0 from the 0.0##### pattern. The two fields need not be in order,
					// because setValues swaps them.
					if ((Double.parseDouble(itsMZRangeFromDoubleField.getText()) < itsProfileMinMZValue)
							|| (Double
									.parseDouble(itsMZRangeFromDoubleField
											.getText()) > itsProfileMaxMZValue)) {

						DecimalFormat df = new DecimalFormat("0.0#####");
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + df.format(itsProfileMinMZValue)
								+ MSGBundle.getValue("AND")
								+ df.format(itsProfileMaxMZValue) + ".",
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMZRangeFromDoubleField.grabFocus();
						df = null;

						return;

					}

					if ((Double.parseDouble(itsMZRangeToDoubleField.getText()) < itsProfileMinMZValue)
							|| (Double
									.parseDouble(itsMZRangeToDoubleField
											.getText()) > itsProfileMaxMZValue)) {

						DecimalFormat df = new DecimalFormat("0.0#####");
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + df.format(itsProfileMinMZValue)
								+ MSGBundle.getValue("AND")
								+ df.format(itsProfileMaxMZValue) + ".",
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMZRangeToDoubleField.grabFocus();
						df = null;
						return;
					}
				}
			} catch (Exception execption) {
				// A parse failure inside the m/z checks is printed, and checking continues with
				// the next step instead of stopping the search.
				execption.printStackTrace();
			}

			// The tolerance must be non-empty and not a lone '.', and it must then pass
			// validateText; if it fails, the search stops.
			if ((itsErrorToleranceTextField.getText().trim()
					.equals(""))|| itsErrorToleranceTextField.getText().trim()
							.equals(".")) 
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ERROR_TOLERANCE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsErrorToleranceTextField.setText("");
				itsErrorToleranceTextField.grabFocus();
				return;

			} else {

				if (!itsErrorToleranceTextField.validateText()) {

					return;
				}
			}

			// An empty threshold is allowed and is saved as 0 by setValues; a non-empty one must
			// pass validateText.
			if (!itsThresholdIntensityTextField.getText().trim().equals("")) {

				if (!itsThresholdIntensityTextField.validateText()) {

					itsThresholdIntensityTextField.grabFocus();
					return;
				}
			}

			// Index 0 of the polarity list counts as no selection.
			if (itsPolarityComboBox.getSelectedIndex() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPolarityComboBox.grabFocus();
				return;
			}

			// Ticked retention- and drift-time boxes get the same empty and range checks as m/z,
			// with bounds from the parameter object; the #.#### pattern shows, for example,
			// 1.23456 as 1.2346.
			if (itsIsSLEEClient) {
				if (itsRetentionTimeCheckBox.isSelected()) {
					if (itsRetentionTimeField.getText().trim().equals("")
							|| itsRetentionTimeField.getText().trim().equals(
									MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_TOLERANCE_AFTER_CORRECTION")
								, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsRetentionTimeField.setText("");
						itsRetentionTimeField.grabFocus();

						return;
					}
					if ((Double.parseDouble(itsRetentionTimeField.getText()) < itsMSDataSearchParameters
							.getMinimumRetentionTimeTolerance())
							|| (Double.parseDouble(itsRetentionTimeField
									.getText()) > itsMSDataSearchParameters
									.getMaximumRetentionTimeTolerance())) {

						DecimalFormat df = new DecimalFormat("#.####");
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " "
								+ df.format(itsMSDataSearchParameters
										.getMinimumRetentionTimeTolerance())
								+ MSGBundle.getValue("AND")
								+ df.format(itsMSDataSearchParameters
										.getMaximumRetentionTimeTolerance())
								+ ".", PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsRetentionTimeField.setText("");
						itsRetentionTimeField.grabFocus();
						df = null;

						return;

					}
				}
				if (itsDriftTimeCheckBox.isSelected()) {
					if (itsDriftTimeField.getText().trim().equals("")
							|| itsDriftTimeField.getText().trim().equals(
									MenuBundle.getValue("DOT"))) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_Drift_TIME_TOLERANCE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsDriftTimeField.setText("");
						itsDriftTimeField.grabFocus();

						return;
					}
					if ((Double.parseDouble(itsDriftTimeField.getText()) < itsMSDataSearchParameters
							.getMinimumDriftTimeTolerance())
							|| (Double.parseDouble(itsDriftTimeField.getText()) > itsMSDataSearchParameters
									.getMaximumDriftTimeTolerance())) {

						DecimalFormat df = new DecimalFormat("#.####");
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " "
								+ df.format(itsMSDataSearchParameters
										.getMinimumDriftTimeTolerance())
								+ MSGBundle.getValue("AND")
								+ df.format(itsMSDataSearchParameters
										.getMaximumDriftTimeTolerance())
								+ ".", PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsDriftTimeField.setText("");
						itsDriftTimeField.grabFocus();
						df = null;

						return;

					}
				}
			}

			// Without specified-ion search, Agilent profile or Bruker MGF data must be searched
			// with the profile's own polarity; an empty profile polarity skips this check.
			if (((aIsAgilentProfile || isBrukerMgfFile) && !itsSearchSpecifiedIonCheckBx
					.isSelected())
					&& !itsAgilentCEFProfilePolarity.equals("")) {
				if (!itsAgilentCEFProfilePolarity.equals(itsPolarityComboBox
						.getSelectedItem().toString())) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TO_PERFORM_SEARCH_PLEASE_CHECK_MSG")
							+ " \""
							+ MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")
							+ "\".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// The same polarity rule for LC-MS data, with the message naming the LC-MS
			// specified-ion box.
			if (itsIsLCMSData && !itsSearchSpecifiedIonCheckBx.isSelected()
					&& !itsAgilentCEFProfilePolarity.equals("")) {
				if (!itsAgilentCEFProfilePolarity.equals(itsPolarityComboBox
						.getSelectedItem().toString())) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TO_PERFORM_SEARCH_PLEASE_CHECK_MSG")
							+ " \""
							+ MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")
							+ "\".", PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// At least one ion in the list of the chosen polarity must be ticked.
			if (!modeListItemSelected(itsPolarityComboBox.getSelectedItem()
					.toString())) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIST_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Gathers the selection as category to class to subclass-name list. Every ticked
			// category needs a ticked class and every ticked class a ticked subclass, both checked
			// within the box's index range. Example: A ticked, with A1 and s1 ticked, gives {A:
			// {A1: [s1]}}.
			selectedCategoryClassSubClassMap = new HashMap();

			List indexList = null;
			List subClassIndexList = null;
			List selectedCheckSubClasses = new ArrayList();

			// Map consists of ClassName as key and List as value . i.e.
			// selected SubClasses
			// Map serves as value for category name as key in
			// selectedCategoryClassSubClassMap
			Map selectedClassSubClassCheckBoxMap = new LinkedHashMap();
			JCheckBox categoryCheckBox = null;
			JCheckBox classCheckBox = null;
			JCheckBox subClassCheckBox = null;

			for (int i = 0; i < categoryClassSubClassNameMap.size(); i++) {

				categoryCheckBox = (JCheckBox) itsCategoryCheckBoxList
						.getModel().getElementAt(i);

				if (categoryCheckBox.isSelected()) {
					indexList = (List) categoryNameClassIndexMap
							.get(categoryCheckBox.getName());

					int startIndexOfClass = (Integer) indexList.get(0);
					int endIndexOfClass = (Integer) indexList.get(1);

					for (int j = startIndexOfClass; j <= endIndexOfClass; j++) {

						classCheckBox = (JCheckBox) itsClassCheckBoxList
								.getModel().getElementAt(j);

						if (classCheckBox.isSelected()) {

							subClassIndexList = (List) classSubClassIndexMap
									.get(j);

							int startIndexOfsubClass = (Integer) subClassIndexList
									.get(0);
							int endIndexOfSubClass = (Integer) subClassIndexList
									.get(1);

							for (int k = startIndexOfsubClass; k <= endIndexOfSubClass; k++) {
								subClassCheckBox = (JCheckBox) subClassCheckBoxList
										.getModel().getElementAt(k);
								if (subClassCheckBox.isSelected()) {
									selectedCheckSubClasses
											.add(subClassCheckBox.getName());
								}
							}

							// A ticked class with no ticked subclass stops the search with a
							// message, and nothing is stored.
							if (selectedCheckSubClasses.size() == 0) {
								JOptionPane.showMessageDialog(itsParentFrame, 
										MSGBundle.getValue("SELECT_LIPID_SUB_CLASS"), 
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							} else {
								selectedClassSubClassCheckBoxMap.put(
										classCheckBox.getName(),
										selectedCheckSubClasses);

								// A new list here, and a new map after each category below, are
								// started after each put, because the result keeps the stored ones
								// by reference.
								selectedCheckSubClasses = new ArrayList();
							}
						}
					}

					// A ticked category with no ticked class stops the search.
					if (selectedClassSubClassCheckBoxMap.size() == 0) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CLASS"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					} else {
						// Storing Map consisints of ClassName as key and List
						// as value . i.e. selected Sub Classes
						// for category name as key in
						// selectedCategoryClassSubClassMap
						selectedCategoryClassSubClassMap.put(categoryCheckBox
								.getName(), selectedClassSubClassCheckBoxMap);

						selectedClassSubClassCheckBoxMap = new LinkedHashMap();
					}
				}
			}

			// At least one category must be ticked.
			if (selectedCategoryClassSubClassMap.size() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_LIPID_CATEGORY"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// setValues returns true once it reaches its end; the result is then set to 0 and the
			// dialog closes.
			if (setValues()) {
				itsOption = 0;
				dispose();
			}
		}

		// Event on click of Help.
		if (evt.getActionCommand().equals(MenuBundle.getValue("HELP"))) {

			// The help index passed to the constructor selects the page shown.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}

		// Event on click of Filter Lipid.
		if (evt.getActionCommand().equals(
				MenuBundle.getValue("FILTER_LIPIDS_TITLE"))) {

			// The filter dialog gets the current filter object. A result of 0 replaces it with the
			// dialog's parameters, which are stored only when a search later succeeds.
			FilterLipidsDialog filterLipidsDialog = new FilterLipidsDialog(
					itsParentFrame, false, filterLipidsParameters);

			filterLipidsDialog.createDialog();

			if ((filterLipidsDialog.showDlg()) == 0) {
				// Retrieve FilterLipidsParameters object for selection.
				filterLipidsParameters = filterLipidsDialog
						.getFilterLipidsParameters();
			}
		}
	}

	/**
	 * This private method sets the method's return values.
	 *
	 * @return true on whether values are set successfully.
	 */
	private boolean setValues() {

		try {

			// The database list is copied only when the selection dialog was opened and holds a
			// name; otherwise the list set at dialog start is kept.
			if (itsIsSLEEClient && itsDbNameSelectDlg != null) {

				if (itsDbNameSelectDlg.getDBNameList().size() > 0) {

					itsMSDataSearchParameters.setDatabaseNamesList(itsDbNameSelectDlg.getDBNameList());
				}
			}

			if (itsIsSLEEClient) {
				// A ticked box stores the caller's RT or DT value as the type, together with the
				// field value; an unticked box stores type 0, which setParameters reads as off.
				if (itsRetentionTimeCheckBox.isSelected()) {
					itsMSDataSearchParameters.setRtParamType(itsRTParamValue);
					itsMSDataSearchParameters
							.setRetentionTimeValue(itsRetentionTimeField.getValue());
				} else {
					itsMSDataSearchParameters.setRtParamType(0);
				}
				if (itsDriftTimeCheckBox.isSelected()) {
					itsMSDataSearchParameters.setDtParamType(itsDTParamValue);
					itsMSDataSearchParameters
							.setDriftTimeValue(itsDriftTimeField.getValue());
				} else {
					itsMSDataSearchParameters.setDtParamType(0);
				}
			}

			// Reads the tolerance field's value after the search action has checked it.
			itsMSDataSearchParameters
					.setErrorTolerance(itsErrorToleranceTextField.getValue());

			// Empty threshold text is saved as 0.0F; any other text is parsed directly.
			if (itsThresholdIntensityTextField.getText().equals("")) {
				itsMSDataSearchParameters.setThresholdValue(0.0F);
			} else {
				itsMSDataSearchParameters
						.setThresholdValue(Float
								.parseFloat(itsThresholdIntensityTextField.getText()));
			}

			itsMSDataSearchParameters.setFilterLipidsParameters(filterLipidsParameters);

			itsMSDataSearchParameters.setPolarity((String) itsPolarityComboBox
					.getSelectedItem());

			// Only the list of the chosen polarity is read. The labels are stored with their
			// brackets, matching what setParameters compares against.
			List ionValueList = new ArrayList();

			if (itsPolarityComboBox.getSelectedItem().equals(
					MenuBundle.getValue("POSITIVE"))) {
				for (int i = 0; i < itsPositiveModeList.size(); i++) {

					JCheckBox checkbox = (JCheckBox) itsPositiveModeCheckBoxList
							.getModel().getElementAt(i);
					if (checkbox.isSelected()) {
						ionValueList.add(checkbox.getText());
					}
				}
			} else {
				for (int i = 0; i < itsNegativeModeList.size(); i++) {

					JCheckBox checkbox = (JCheckBox) itsNegativeModeCheckBoxList
							.getModel().getElementAt(i);
					if (checkbox.isSelected()) {
						ionValueList.add(checkbox.getText());
					}
				}
			}

			itsMSDataSearchParameters.setAdductList(ionValueList);

			if (itsRelativeRadioButton.isSelected()) {
				itsMSDataSearchParameters
						.setIsThresholdRelativeIntensity(true);

			} else {
				itsMSDataSearchParameters
						.setIsThresholdRelativeIntensity(false);
			}

			// The stored unit is the bundle text of the ticked button, with ppm as the fallback;
			// setParameters and the radio listener compare against the same bundle texts.
			if (itsDARadioButton.isSelected()) {
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
			} else if (itsMDARadioButton.isSelected()) {
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle
						.getValue("MDA"));
			} else {
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
			}

			itsMSDataSearchParameters
					.setIsMzRangeChecked(itsMZRangeCheckBox.isSelected());

			// The m/z bounds default to 0 and are stored as 0 when the range box is unticked.
			double aMinMzRange = 0.0, aMaxMzRange = 0.0;

			if (itsMZRangeCheckBox.isSelected()) {
				aMinMzRange = new Double(itsMZRangeFromDoubleField.getText()).doubleValue();
				aMaxMzRange = new Double(itsMZRangeToDoubleField.getText())
						.doubleValue();

				// swap so that aMinMzRange holds the lower bound
				if (aMinMzRange > aMaxMzRange) {
					// Exchanges the two values using additions and subtractions. Example: From 500
					// and To 100 become 400 and 500 after the first two steps, and the third step
					// sets the minimum to 100.
					aMinMzRange = aMinMzRange - aMaxMzRange;
					aMaxMzRange = aMinMzRange + aMaxMzRange;
					aMinMzRange = aMaxMzRange - aMinMzRange;
				}

				itsMSDataSearchParameters
						.setMinimumMzRangeValue(aMinMzRange);
				itsMSDataSearchParameters
						.setMaximumMzRangeValue(aMaxMzRange);
			}

			else {
				itsMSDataSearchParameters
						.setMinimumMzRangeValue(aMinMzRange);
				itsMSDataSearchParameters
						.setMaximumMzRangeValue(aMaxMzRange);
			}

			// The specified-ion flag is taken from its check box for the three data types that
			// have one.
			if (aIsAgilentProfile
					|| itsIsLCMSData || isBrukerMgfFile) {
				itsMSDataSearchParameters
						.setIsCefSpecifiedIonBasedSearch(itsSearchSpecifiedIonCheckBx
								.isSelected());
			} else {
				// set false in case of peaklist data
				itsMSDataSearchParameters
						.setIsCefSpecifiedIonBasedSearch(false);
			}

			// Stores the map built by the search action. Each search builds a new map, so a stored
			// map is not changed afterwards.
			itsMSDataSearchParameters.setCategoryClassSubClassMap(selectedCategoryClassSubClassMap);

		} catch (Exception exception) {
			// An exception in the writes above is printed and the remaining writes are skipped,
			// but the template-name step below still runs.
			exception.printStackTrace();
		}

		// The template name is kept only when a real template is chosen and its file still matches
		// the values just stored; otherwise it is cleared, so a changed search is not reported
		// under that template's name.
		if (itsTemplateNameChkBx.isSelected()
				&& itsTemplateNameComboBx.getSelectedIndex() > 0) {

			if (isTemplateAndDlgParamSame()) {
				itsMSDataSearchParameters
						.setTemplateName((String) itsTemplateNameComboBx
								.getSelectedItem());
			} else {
				itsMSDataSearchParameters.setTemplateName("");
			}
		}
		else {
			itsMSDataSearchParameters.setTemplateName("");
		}
		return true;
	}

	/**
	 * This method checks whether any item of the ion mode list for the given
	 * polarity is selected.
	 *
	 * @param theStr
	 *            polarity whose ion mode list is checked
	 * @return boolean value
	 */
	protected boolean modeListItemSelected(String theStr) {

		// Scans the list of the given polarity and stops at the first ticked box; any polarity
		// other than NEGATIVE or POSITIVE returns false.
		boolean isModeListItemSelected = false;

		if (theStr.equals(MenuBundle.getValue("NEGATIVE"))) {
			for (int i = 0; i < itsNegativeModeList.size(); i++) {

				JCheckBox checkbox = (JCheckBox) itsNegativeModeCheckBoxList
						.getModel().getElementAt(i);
				if (checkbox.isSelected()) {
					isModeListItemSelected = true;
					break;
				}
			}
		} else if (theStr.equals(MenuBundle.getValue("POSITIVE"))) {

			for (int i = 0; i < itsPositiveModeList.size(); i++) {

				JCheckBox checkbox = (JCheckBox) itsPositiveModeCheckBoxList
						.getModel().getElementAt(i);
				if (checkbox.isSelected()) {
					isModeListItemSelected = true;
					break;
				}
			}
		}
		return isModeListItemSelected;
	}

	/**
	 * This private method creates button panel for the dialog.
	 *
	 * @return a JPanel object that contains buttons
	 */
	private JPanel createButtonPanel() {

		// OK, Cancel and Help sit on the right, and the database button (SLEE only) and the filter
		// button sit on the left of one border-layout panel.
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(itsOkBtn);
		buttonPanel.add(itsCancelBtn);
		buttonPanel.add(itsHelpBtn);

		// Defining and declaring object of TKFldMouseListener class.
		TKFldMouseListener mouseListener = new TKFldMouseListener();
		// The help button gets a TKFldMouseListener from the toolkit library.
		itsHelpBtn.addMouseListener(mouseListener);

		// Defining and declaring Panel for Left side
		JPanel selectDbPanel = null;

		selectDbPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (itsIsSLEEClient) {
			selectDbPanel.add(itsDBSelectButton);
		}
		selectDbPanel.add(filterLipidsButton);

		JPanel btnPanel = new JPanel(new BorderLayout());
		btnPanel.add(selectDbPanel, BorderLayout.WEST);
		btnPanel.add(buttonPanel, BorderLayout.EAST);

		return btnPanel;
	}

	/**
	 * This method returns MsSearchParameters object.
	 *
	 * @return MSDataSearchParameters
	 */
	public MsSearchParameters getSearchParams() {

		// Returns the object passed in, or the template object loaded during the session, with
		// whatever setValues wrote. After a cancel, setValues has not written to it, but a
		// template loaded during the session has still replaced it.
		return itsMSDataSearchParameters;
	}

	/*
	 * This method prepares category, class and subclass related information
	 */

	private void prepareCategoryClassSubClassInformation() {

		// Map consists of CategoryName and Map as key and value i.e. ClassName
		// and List as key and
		// value i.e. SubClasses
		categoryClassSubClassNameMap = new LinkedHashMap();

		// parse category, class and subclass
		// xml file for all category,class,subclass details
		CategoryClassSubClassXMLParser categoryClassSubClassXmlParserObj = new CategoryClassSubClassXMLParser();

		// The XML path is the working directory followed by the data-files folder and the file
		// name, both taken from the bundles.
		String categoryClassSubClassFileName = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("CATEGORY_CLASS_SUBCLASS_FILE");

		// initialize parser object
		categoryClassSubClassXmlParserObj
				.executeParser(categoryClassSubClassFileName);

		// The LinkedHashMap created above is replaced by the parser's map, so the iteration order
		// is the parser's.
		categoryClassSubClassNameMap = categoryClassSubClassXmlParserObj
				.getCategoryClassSubClassMap();

		categoryNameClassIndexMap = categoryClassSubClassXmlParserObj
				.getCategoryClassIndexMap();

		classSubClassIndexMap = categoryClassSubClassXmlParserObj
				.getClassSubClassIndexMap();

		// These counts size the flat class and subclass arrays in initializeComponents.
		totalNoOfClasses = categoryClassSubClassXmlParserObj.getNoOfClasses();
		totalNoOfSubClasses = categoryClassSubClassXmlParserObj
				.getNoOfSubClasses();
	}

	/**
	 * This method reads a file containing serialized object and then return an
	 * object of that file.
	 *
	 * @return Object object, or null if the file could not be read
	 * @param filePath
	 *            String file path
	 */
	private Object readObjectFromFile(String filePath) {

		try {

			// Java deserialization of a single object; any failure, such as a missing file or an
			// incompatible class, makes the method return null.
			ObjectInputStream objIn = new ObjectInputStream(
					new FileInputStream(filePath));

			Object obj = objIn.readObject();

			// The stream is closed only after a successful read.
			objIn.close();
			return obj;
		} catch (Exception exception) {
			return null;
		}
	}

	/*
	 * This method compares different parameters of MSDataSearchParameters
	 * object.
	 *
	 */
	private boolean isTemplateAndDlgParamSame() {

		// Rebuilds the template path used by the reload listener and compares that stored template
		// with the values just written by setValues.
		String templateFolderPath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("TEMPLATES_FOLDER");

		String msSearchFolderPath = templateFolderPath
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("MSSEARCH_FOLDER");
		File msSearchFile = new File(msSearchFolderPath);

		String templateFilePath = msSearchFile.getAbsolutePath()
				+ System.getProperty("file.separator")
				+ (String) itsTemplateNameComboBx.getSelectedItem()
				+ MenuBundle.getValue("DAT_EXTENTION");

		MsSearchParameters msDataSearchParameters = (MsSearchParameters) readObjectFromFile(templateFilePath);
		if (msDataSearchParameters == null) {
			return false;
		}

		// Seven values are compared in turn: unit, tolerance, relative flag, threshold, polarity,
		// adduct list and category map. The m/z range, filter, database and RT/DT settings take no
		// part. Tolerance and threshold are compared exactly, so 5.0 and 5.01 count as different.
		if (!(msDataSearchParameters.getErrorToleranceUnit())
					.equals(itsMSDataSearchParameters.getErrorToleranceUnit())) {
			return false;
		}

		if ((msDataSearchParameters.getErrorTolerance()) !=
				itsMSDataSearchParameters.getErrorTolerance()) {
			return false;
		}

		if ((msDataSearchParameters.getIsThresholdRelativeIntensity()) !=
				itsMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
			return false;
		}

		if ((msDataSearchParameters.getThresholdValue()) != 
			itsMSDataSearchParameters.getThresholdValue()) {
			return false;
		}

		if (!(msDataSearchParameters.getPolarity()).equals(itsMSDataSearchParameters
				.getPolarity())) {
			return false;
		}

		// List equality depends on order, and since both lists are built by scanning the ion boxes
		// in list order, the same ticked ions match. Map equality ignores entry order but needs
		// equal nested lists.
		if (!(msDataSearchParameters.getAdductList())
					.equals(itsMSDataSearchParameters.getAdductList())) {
			return false;
		}

		if (!(itsMSDataSearchParameters.getCategoryClassSubClassMap())
				.equals(msDataSearchParameters.getCategoryClassSubClassMap())) {
			return false;
		}

		return true;
	}

	/**
	 * This inner class is a message dialog explaining the specified ion based
	 * search.
	 */
	private class AgilentCefSpecifiedIonMsgDlg extends PAbstractDlg {
		/**
		 * This constructor initializes all member variables, GUI components to
		 * their default values.
		 *
		 * @param topFrame
		 *            TopFrame class object
		 */
		public AgilentCefSpecifiedIonMsgDlg(TopFrame topFrame) {

			// The dialog is undecorated, so it has no title bar; the close icon drawn inside it
			// disposes it.
			super(topFrame);
			// Removing the window decorations.
			setUndecorated(true);
		}

		/**
		 * This method initializes the dialog in terms of close operation,
		 * sizing & position, parenting & ownership and the dialog's location &
		 * components.
		 */
		public void createDialog() {

			// initialize components
			initializeComponents();

			// call method setLayout()
			setLayout();

			// set presentation size of this dialog
			// in accordance with the size of its contents
			setModal(true);
			// The dialog is made modal before packing, so the search dialog cannot be used while
			// it is open.
			pack();
		}

		/**
		 * This method sets GUI of this Dialog
		 */
		protected void setLayout() {

			JPanel msgPanel = new JPanel(new BorderLayout());

			// LC-MS data get their own two message lines. Bruker MGF and Agilent profile data
			// share the second line and differ only in the first.
			if (itsIsLCMSData) {
				msgPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")),
						BorderLayout.CENTER);
				msgPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG2") +
						"&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" + "\""
						+ MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")
						+ "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),
						BorderLayout.SOUTH);

			} else if (aIsAgilentProfile || isBrukerMgfFile) {

				if (isBrukerMgfFile) {
					msgPanel.add(new JLabel(MSGBundle.getValue("BRUKER_MGF_ION_SPECIES_MSG1")),
							BorderLayout.CENTER);
				} else {
					msgPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")),
							BorderLayout.CENTER);
				}
				msgPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")
						+ "\""
						+ MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")
						+ "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),
						BorderLayout.SOUTH);
			}

			// Removing border for message panel one.
			msgPanel.setBorder(BorderFactory.createEmptyBorder());

			ClassLoader cl = this.getClass().getClassLoader();

			// View close button.
			JLabel closeBtn = new JLabel(new ImageIcon(cl
					.getResource("images/icon-close.gif")));
			// A mouse click on the close label disposes this message dialog only; the search
			// dialog stays open.
			closeBtn.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent theE) {

					dispose();
				}
			});

			// Panel for close button.
			JPanel closePanel = new JPanel(new BorderLayout());
			closePanel.add(closeBtn, BorderLayout.NORTH);
			closePanel.add(new JLabel(" "), BorderLayout.SOUTH);

			// The same light yellow is applied to the main, message and close panels, and the
			// whole panel is outlined in black.
			Color newYellow = new Color(250, 250, 210);

			JPanel mainPanel = new JPanel(new BorderLayout());
			mainPanel.setBackground(newYellow);

			// Setting background color to light shade of yellow.
			msgPanel.setBackground(newYellow);
			closePanel.setBackground(newYellow);

			// This hidden button is used for removing
			// default button property from "Close" button.
			JButton hiddenButton = new JButton();
			hiddenButton.setPreferredSize(new Dimension(0, 0));

			mainPanel.add(closePanel, BorderLayout.EAST);
			mainPanel.add(new JLabel("        "), BorderLayout.CENTER);
			mainPanel.add(msgPanel, BorderLayout.WEST);
			mainPanel.setBorder(BorderFactory.createLineBorder(Color.black));

			// Adding the above button at the bottom of the dialog
			// to remove default button from close button.
			mainPanel.add(hiddenButton, BorderLayout.SOUTH);

			getContentPane().add(mainPanel);
		}

		/**
		 * This method performs action based on button click.
		 *
		 * @param theEvent
		 *            ActionEvent object
		 */
		protected void actions(ActionEvent theEvent) {

		}
	}

	/**
	 * This inner class is an item listener on the select all check boxes of
	 * category, class and sub class.
	 */
	private class SelectAllCheckBoxListener implements ItemListener {
		/**
		 * Tells the three select-all boxes apart by their label text. Ticking ticks only enabled
		 * boxes, and unticking unticks all of them. Item events come only when the state actually
		 * changes, so a select-all box that is already ticked does not run again.
		 */
		public void itemStateChanged(ItemEvent theEvent) {

			JCheckBox tempCheckBox = (JCheckBox) theEvent.getSource();

			if (tempCheckBox.getText().equals(
					MenuBundle.getValue("CLASS_TITLE").trim() + ":")) {

				// Only enabled classes are ticked, so classes of unticked categories stay off.
				// Ticking also sets the subclass select-all box, which runs this listener again
				// for the subclasses.
				int classListSize = itsClassCheckBoxList.getModel().getSize();

				if (tempCheckBox.isSelected()) {
					for (int j = 0; j < classListSize; j++) {

						if (((JCheckBox) itsClassCheckBoxList.getModel()
								.getElementAt(j)).isEnabled()) {

							((JCheckBox) itsClassCheckBoxList.getModel()
									.getElementAt(j)).setSelected(true);

						}
					}

					selectUnSelectSubClassCheckBox.setSelected(true);
				} else {
					for (int j = 0; j < (classListSize); j++) {
						((JCheckBox) itsClassCheckBoxList.getModel()
								.getElementAt(j)).setSelected(false);
					}

					selectUnSelectSubClassCheckBox.setSelected(false);

				}
				repaint();
			} else if (tempCheckBox.getText().equals(
					MenuBundle.getValue("SUB_CLASS_LBL"))) {

				int subClassListSize = subClassCheckBoxList.getModel().getSize();

				if (tempCheckBox.isSelected()) {
					for (int j = 0; j < subClassListSize; j++) {

						if (((JCheckBox) subClassCheckBoxList.getModel()
								.getElementAt(j)).isEnabled()) {

							((JCheckBox) subClassCheckBoxList.getModel()
									.getElementAt(j)).setSelected(true);
						}
					}
				} else {
					for (int j = 0; j < subClassListSize; j++) {

						((JCheckBox) subClassCheckBoxList.getModel()
								.getElementAt(j)).setSelected(false);

					}
				}
				repaint();
			} else if (tempCheckBox.getText().equals(
					MenuBundle.getValue("CATEGORY_TITLE").trim() + ":")) {

				int categoryCheckBoxListSize = itsCategoryCheckBoxList
						.getModel().getSize();

				// The category ticks run first, so the category listener enables their classes
				// before the class select-all box ticks them, and the class listener then enables
				// the subclasses before the subclass select-all box ticks them.
				if (tempCheckBox.isSelected()) {
					for (int j = 0; j < categoryCheckBoxListSize; j++) {

						if (((JCheckBox) itsCategoryCheckBoxList.getModel()
								.getElementAt(j)).isEnabled()) {

							((JCheckBox) itsCategoryCheckBoxList.getModel()
									.getElementAt(j)).setSelected(true);
						}
					}
					selectUnSelectClassCheckBox.setSelected(true);
					selectUnSelectSubClassCheckBox.setSelected(true);
					repaint();

				} else {
					for (int j = 0; j < (categoryCheckBoxListSize); j++) {
						((JCheckBox) itsCategoryCheckBoxList.getModel()
								.getElementAt(j)).setSelected(false);
					}
					selectUnSelectClassCheckBox.setSelected(false);

					selectUnSelectSubClassCheckBox.setSelected(false);

				}
				repaint();
			}
		}
	}

	/**
	 * This inner class is a change listener on category checkbox list.
	 */
	private class CategoryCheckBoxListener implements ChangeListener {
		/**
		 * Runs on every model change of a category box, not only on ticks, because a
		 * ChangeListener also reports enabled, armed and pressed changes; each run applies the
		 * same outcome. A ticked box enables its class range and, once isParamSet is true, ticks
		 * it; an unticked box disables and unticks the range. Each change to a class box in turn
		 * fires ClassCheckBoxListener for its subclasses.
		 */
		public void stateChanged(ChangeEvent theEvent) {

			JCheckBox tempCheckBox = (JCheckBox) theEvent.getSource();

			List tempPositionList = new ArrayList();

			if (tempCheckBox.isSelected()) {
				tempPositionList = (List) categoryNameClassIndexMap
						.get(tempCheckBox.getName());

				int startIndex = (Integer) tempPositionList.get(0);
				int endIndex = (Integer) tempPositionList.get(1);

				for (int i = startIndex; i <= endIndex; i++) {
					JCheckBox checkboxObj = (JCheckBox) itsClassCheckBoxList
							.getModel().getElementAt(i);

					checkboxObj.setEnabled(true);

					if (isParamSet) {
						checkboxObj.setSelected(true);
					}
				}

				// re-set the size, layout, and location of a component within
				// this container
				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();
			} else {
				tempPositionList = (List) categoryNameClassIndexMap
						.get(tempCheckBox.getName());

				int startIndex = (Integer) tempPositionList.get(0);
				int endIndex = (Integer) tempPositionList.get(1);

				for (int i = startIndex; i <= endIndex; i++) {
					JCheckBox checkboxObj = (JCheckBox) itsClassCheckBoxList
							.getModel().getElementAt(i);

					checkboxObj.setEnabled(false);

					if (checkboxObj.isSelected()) {
						checkboxObj.setSelected(false);
					}
				}

				itsClassCheckBoxList.revalidate();
				itsClassCheckBoxList.repaint();

				for (int i = 0; i < itsCategoryCheckBoxList.getModel()
						.getSize(); i++) {
					if (((JCheckBox) itsCategoryCheckBoxList.getModel()
							.getElementAt(i)).isSelected()) {
						break;
					}
				}
			}
		}
	}

	/**
	 * This inner class is a change listener on class check box list.
	 */
	private class ClassCheckBoxListener implements ChangeListener {
		public void stateChanged(ChangeEvent theEvent) {
			JCheckBox tempCheckBox = (JCheckBox) theEvent.getSource();
			JCheckBox classCheckBox = null;
			int classCheckBosIndex = -1;

			// Finds the class box's position by identity in the flat list, then uses
			// classSubClassIndexMap for its subclass range. Example: a class at index 1 mapped to
			// [2,4] drives subclass rows 2, 3 and 4.
			for (int i = 0; i < itsClassCheckBoxList.getModel().getSize(); i++) {
				classCheckBox = (JCheckBox) itsClassCheckBoxList.getModel()
						.getElementAt(i);
				if (tempCheckBox == classCheckBox) {
					classCheckBosIndex = i;
					break;
				}
			}

			JCheckBox classCheckbox = null;
			List tempPositionList = null;
			tempPositionList = (List) classSubClassIndexMap
					.get(classCheckBosIndex);

			int startPosition = (Integer) tempPositionList.get(0);
			int endPosition = (Integer) tempPositionList.get(1);

			if (tempCheckBox.isSelected()) {
				for (int i = startPosition; i <= endPosition; i++) {
					classCheckbox = (JCheckBox) subClassCheckBoxList.getModel()
							.getElementAt(i);

					classCheckbox.setEnabled(true);
					// Subclasses are ticked here only after setParameters has finished, so a
					// restore can tick just the saved subclasses.
					if (isParamSet) {
						classCheckbox.setSelected(true);
					}
				}
				subClassCheckBoxList.revalidate();
				subClassCheckBoxList.repaint();
			} else {
				for (int i = startPosition; i <= endPosition; i++) {
					classCheckbox = (JCheckBox) subClassCheckBoxList.getModel()
							.getElementAt(i);

					classCheckbox.setEnabled(false);

					if (classCheckbox.isSelected()) {
						classCheckbox.setSelected(false);
					}
				}
				subClassCheckBoxList.revalidate();
				subClassCheckBoxList.repaint();
			}
		}
	}

	/**
	 * This inner class is used for displaying list of check boxes
	 */

	private class CategoryClassSubclassCheckBoxListRenderer extends JList
			implements ListCellRenderer {
		/**
		 * Returns the stored check box itself as the cell. Its colours follow the box's own ticked
		 * state rather than the list's row selection, while the focus border follows the row
		 * selection. Colours and font come from this renderer's own default JList settings.
		 */
		private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		// returns the component used draw items in the JList
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			JCheckBox checkbox = (JCheckBox) value;
			checkbox.setBackground(checkbox.isSelected() ? getSelectionBackground()
					: getBackground());
			checkbox.setForeground(checkbox.isSelected() ? getSelectionForeground()
					: getForeground());
			checkbox.setEnabled(checkbox.isEnabled());
			checkbox.setFont(getFont());
			checkbox.setFocusPainted(false);
			checkbox.setBorderPainted(true);
			checkbox.setBorder(isSelected ? UIManager
					.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			return checkbox;
		}
	}

	/**
	 * Class for Error Tolerance Radio Button Action Performed. When a Radio
	 * button is selected, it's Minimum and Maximum value for Error Tolerance is
	 * set accordingly.
	 */
	class ErrorToleranceRadioButtonActionListener implements ActionListener {
		/**
		 * Switching the unit sets the field's range for that unit, then shows the saved tolerance
		 * if the saved unit is the same, otherwise the unit's default. Example: with 10 ppm saved,
		 * choosing Da shows the Da default, and choosing ppm again shows 10, because the parameter
		 * object is not written until a search.
		 */
		public void actionPerformed(ActionEvent evt) {

			JRadioButton radioButton = (JRadioButton) evt.getSource();

			try {
				if ((MenuBundle.getValue("DA")).equals(radioButton
						.getText())) {

					itsErrorToleranceTextField
							.setMinimumValue(itsMSDataSearchParameters
									.getErrorToleranceMinDa());
					itsErrorToleranceTextField
							.setMaximumValue(itsMSDataSearchParameters
									.getErrorToleranceMaxDa());

					if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(
							MenuBundle.getValue("DA"))) {

						itsErrorToleranceTextField
								.setValue(itsMSDataSearchParameters
										.getErrorTolerance());
					} else {

						itsErrorToleranceTextField
								.setValue(itsMSDataSearchParameters
										.getErrorToleranceDefaultDa());
					}
				} else if ((MenuBundle.getValue("PPM")).equals(radioButton
						.getText())) {

					itsErrorToleranceTextField
							.setMinimumValue(itsMSDataSearchParameters
									.getErrorToleranceMinPpm());
					itsErrorToleranceTextField
							.setMaximumValue(itsMSDataSearchParameters
									.getErrorToleranceMaxPpm());

					if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(
							MenuBundle.getValue("PPM"))) {
						itsErrorToleranceTextField
								.setValue(itsMSDataSearchParameters
										.getErrorTolerance());
					} else {

						// When the ppm default equals 3 the field shows 5 instead; the mDa branch
						// below does the same with 500.
						if (itsMSDataSearchParameters
								.getErrorToleranceDefaultPpm() == 3) {
							itsErrorToleranceTextField.setValue(5);
						} else {
							itsErrorToleranceTextField
									.setValue(itsMSDataSearchParameters
											.getErrorToleranceDefaultPpm());
						}
					}
				} else {
					itsErrorToleranceTextField
							.setMinimumValue(itsMSDataSearchParameters
									.getErrorToleranceMinMda());
					itsErrorToleranceTextField
							.setMaximumValue(itsMSDataSearchParameters
									.getErrorToleranceMaxMda());

					if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(
							MenuBundle.getValue("MDA"))) {
						itsErrorToleranceTextField
								.setValue(itsMSDataSearchParameters
										.getErrorTolerance());
					} else {
						if (itsMSDataSearchParameters
								.getErrorToleranceDefaultMda() == 3) {
							itsErrorToleranceTextField.setValue(500);
						} else {
							itsErrorToleranceTextField
									.setValue(itsMSDataSearchParameters
											.getErrorToleranceDefaultMda());
						}
					}
				}
				// Focus returns to the field after a unit switch; range exceptions from the field
				// are printed, and any setters already applied stay in effect.
				itsErrorToleranceTextField.grabFocus();
			} catch (TKOutOfRangeException outOfRangeException) {
				// Throws an TKOutOfRangeException when the value of the field
				// is outside the specified range.
				outOfRangeException.printStackTrace();
			} catch (TKBadRangeException badRangeException) {
				// Throws an TKBadRangeException when the minimum value is greater than the
				// maximum value.
				badRangeException.printStackTrace();
			}
		}
	}
}
