package com.braderen.simlipid.gui;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog's state lives in two places: the Swing controls, and itsGenerateReportPeakListParam.
 * That field is replaced wholesale when a template is loaded and again by setValues on OK. Callers
 * should therefore read the result through getGenerateReportPeakListParam only after showDlg has
 * returned.
 */
public class GenerateReportPeakListDlg extends PAbstractDlg {
	private static final long serialVersionUID = -2613490365253983629L;
	private JPanel itsMainPanel;
	private TopFrame itsTopFrame;

	private JButton itsFileChooserBttn;
	private JTextField itsFileChooserTextField;
	private JCheckBox itsIntensityCheckBox;
	private JCheckBox itsChemicalCompositionCheckBox;
	private JCheckBox itsLipidClassCheckBox;
	private JCheckBox itsLipidAbbrCheckBox;
	private JCheckBox itsDeltaMassCheckBox;
	private JCheckBox itsLipidStructureCheckBox;
	private JCheckBox itsCarbonDoubleBondChkBox;
	private JCheckBox itsAreaCheckBox;
	private JCheckBox itsNoOfHitsCheckBox;
	private JCheckBox itsNoOfMSByMSHitsCheckBox;
	private JCheckBox itsProbabilityScoreCheckBox;
	private JCheckBox itsMatchedIonsCheckBox;
	private JCheckBox itsLipidSubClassCheckBox;
	private JCheckBox itsLipidMassCheckBox;
	private JCheckBox itsLipidKEGGIDCheckBox;

	private JCheckBox itsDoubleBondChkBox;
	private JCheckBox itsTripleBondChkBox;
	private JCheckBox itsCarbonCarbonDoubleBondChkBox;

	private JCheckBox itsMSMSScanNoCheckBox;

	/**
	 * Master box for the lipid group. setLayout draws it in the group's border through
	 * ComponentTitledBorder. Its action listener calls LipidSelectAll or LipidClearAll, so only a
	 * user click, not setSelected, changes the group.
	 */
	private JCheckBox itsSelectUnSelectChkBoxOfLipidOptions;
	/**
	 * Master box for the peak-list group. It is drawn in that panel's border and, when clicked,
	 * drives peaklistSelectAll or peaklistClearAll.
	 */
	private JCheckBox itsSelectUnSelectChkBoxOfPeakListOptions;

	/**
	 * The drift-time column for the lipid group. Its label is the quadrupole-bin text when
	 * peakDetectionType is 2 and the drift-time text otherwise. setLayout places it only in the
	 * ProfileType layout, and isAnyLipidOptionChecked counts it only in that mode.
	 */
	private JCheckBox lipidDriftTimeCheckBox;

	/**
	 * Starts as the working directory and is replaced by the file approved in browseFile. The
	 * report path actually used is the text of itsFileChooserTextField, not this field.
	 */
	private File itsSelFile;
	private GenerateReportPeakListParam itsGenerateReportPeakListParam;
	/**
	 * Help index handed to HelpDialog when the HELP action command arrives.
	 */
	private String itsHelpIndex = "";
	/**
	 * Suffix that browseFile and the file-type listener append to or swap into the report path. It
	 * starts as the XLS_EXTENSION bundle value and follows the file-type combo.
	 */
	private String itsFileExtension = "";
	/**
	 * Holds the two file-type choices built in initializeComponents. Its listener rewrites
	 * itsFileExtension and the extension in the path field.
	 */
	private PComboBox itsFileExtensionComboBox;
	// Lipid Info
	private JCheckBox itsCorrectedRTCheckBox;
	private JCheckBox itsAverageMBYZCheckBox;
	private JCheckBox itsChargeStateCheckBox;
	private JCheckBox itsIsotopeLableCheckBox;
	private JCheckBox itsAdductCheckBox;
	private JCheckBox itsLipidIDCheckBox;

	private JCheckBox itsObservedMBYZCheckBox;
	private JCheckBox itsObservedRTCheckBox;
	/**
	 * Enables the template combo. It is itself disabled when the template folder lists nothing
	 * beyond the placeholder entry.
	 */
	private JCheckBox itsSelectCheckBox;
	/**
	 * When checked, the OK path saves the current settings as a template under the name typed or
	 * chosen in itsTemplateNameComboBox.
	 */
	private JCheckBox itsSaveTemplateCheckBox;
	/**
	 * Gates the three sort combos. setValues copies their strings into the parameter only while it
	 * is checked.
	 */
	private JCheckBox itsSortByCheckBox;

	/**
	 * Its action command, the label text plus a colon, is routed through itsBtnListener to
	 * actions. There it enables the peak-list check box list, or disables and clears it.
	 */
	private JCheckBox itsIncludeLipidCheckBox;
	/**
	 * Only offered in PeakListType mode. setValues stores it as true only when it is both enabled
	 * and checked.
	 */
	private JCheckBox itsReportCheckBox;
	private JCheckBox itsNormalizedResponseCheckBox;
	private JCheckBox peaklistDriftTimeCheckBox;
	private JCheckBox peaklistSimilarityScoreCheckBox;
	private JLabel itsTemplateNameLable;
	private JLabel itsThenByLabel;

	private JLabel itsOrderLabel;

	/**
	 * Both template combos are built from the same array: index 0 is the SELECT_ANY_LBL
	 * placeholder and the rest are file names from the template folder.
	 */
	private PComboBox itsTemplateComboBox;
	/**
	 * Editable, so a new template name can be typed. The OK path treats the placeholder text as
	 * "do not save".
	 */
	private PComboBox itsTemplateNameComboBox;
	private PComboBox itsSortByComboBox;
	private PComboBox itsThenByComboBox;
	private PComboBox itsOrderComboBox;
	/**
	 * Row 0 is the Select All box and rows 1 onward are one box per raw data file name. setValues
	 * skips row 0 when it collects the chosen peak lists.
	 */
	private JCheckBoxList itsPeaklistCheckBoxList;
	private JScrollPane itsPeaklistScrollPane;
	/**
	 * The Vector given to the check box list. It is rebuilt by each call to
	 * createPeaklistNameVector.
	 */
	private Vector itsPeaklistDataVector;
	/**
	 * Attached only to the Select All row, so only that row triggers the bulk select or clear
	 * logic.
	 */
	private PeakListNameCheckBoxListener itsPeakListNameCheckBoxListener;
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	private final String USER_DIR = System.getProperty("user.dir");
	/**
	 * The template-folder listing with the placeholder inserted at index 0. It is taken once when
	 * the dialog opens and is later used to tell whether a saved template was new or replaced an
	 * existing one.
	 */
	private List itsTemplateNameList;

	/**
	 * Compared against "ProfileType" and "PeakListType" throughout. Where the code uses a plain
	 * else, any value other than "ProfileType" takes the PeakListType branch, while else-if chains
	 * leave other values untouched.
	 */
	private String itsSelectedPeaklistType;
	/**
	 * Every raw data file name added by createPeaklistNameVector. setValues stores it as the
	 * peak-list selection whenever no subset is chosen.
	 */
	private LinkedList itsAllPeaklistNameList = new LinkedList();
	/**
	 * When false, createPeaklistNameVector skips the lookup of the peak list, so the check box
	 * list holds only the Select All row.
	 */
	private boolean itsIsLCMSNodeSelected ;
	private JRadioButton itsRelativeIntensityRadioButton;
	private JRadioButton itsAbsoluteIntensityRadioButton;
	private JCheckBox nameWithoutDbCheckBox;
	private JCheckBox shortNameCheckBox;
	private JRadioButton msmsOnlyLipidIdsRbtn = null;
	private JRadioButton msmsDetailedReportRbtn = null;
	private JRadioButton metaboanalystCompatibleReportRbtn =null;
	private JCheckBox msmsMzTheoreticalCheckBox = null;

	private JCheckBox scoreCheckBox = null;
	/**
	 * Digit limit passed to both DoubleField instances.
	 */
	private static final int DOUBLE_MAX_DIGITS_ALLOWED = 100;
	private DoubleField scoreTextField = null;

	private JCheckBox msmsMatchedRiCheckBox = null;
	private DoubleField msmsMatchedRiField = null;

	private JCheckBox matchedIonIntensitySumCheckBox;
	private JRadioButton matchedIonIntensityRelativeRadioButton;
	private JRadioButton matchedIonIntensityAbsoluteRadioButton;

	private JCheckBox pvalueCheckBox;
	private JCheckBox foldChangeCheckbox;
	private JCheckBox peaklistNameCheckbox;
	private JCheckBox fileNameCheckbox;

	/**
	 * Count entered in the MS/MS panel next to the Predicted Structure label. On OK it is
	 * validated before anything else.
	 */
	private IntegerField msmsPredictedStructField;
	/**
	 * Read once in the constructor before any control exists. The value 2 switches the drift-time
	 * labels, the third ProfileType sort key and sortingPersistence over to the quadrupole-bin
	 * label.
	 */
	private int peakDetectionType;

	public GenerateReportPeakListDlg(final TopFrame theFrame, final GenerateReportPeakListParam theGenerateReportPeakListParam,
			final String theHelpFileName, String theSelectedPeaklistType, final boolean isLCMSNodeSelected) {
		super(theFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
		itsTopFrame = theFrame;
		itsHelpIndex = theHelpFileName;
		itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
		itsSelectedPeaklistType = theSelectedPeaklistType;
		itsIsLCMSNodeSelected=isLCMSNodeSelected;
		// Default export location before the user browses: the working directory returned by
		// getHomeDir.
		itsSelFile = new File(getHomeDir());
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		// Must run before initializeComponents, because the drift-time labels and sort keys built
		// there depend on it.
		peakDetectionType = TopFrame.ACTIVE_FRAME.getPeakDetectionType(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode()
				.getProfileNumber());

		// Components are created and filled from the parameter first; setLayout then only arranges
		// the finished fields, and pack sizes the dialog to that layout.
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
		// Puts initial keyboard focus on Browse. The button is not default-capable, so Enter does
		// not trigger it.
		itsFileChooserBttn.grabFocus();
		itsFileChooserBttn.setFocusPainted(true);
	}

	@Override
	public void initializeComponents() {
		super.initializeComponents();

		itsSelectUnSelectChkBoxOfLipidOptions = new JCheckBox(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));
		itsSelectUnSelectChkBoxOfLipidOptions.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theAEv) {
				if (itsSelectUnSelectChkBoxOfLipidOptions.isSelected()) {
					LipidSelectAll();
				} else {
					LipidClearAll();
				}
			}
		});

		itsSelectUnSelectChkBoxOfPeakListOptions = new JCheckBox(MenuBundle.getValue("GENERATE_REPORT_DLG_PEAKLIST_OPTIONS"));
		itsSelectUnSelectChkBoxOfPeakListOptions.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theAEv) {
				if (itsSelectUnSelectChkBoxOfPeakListOptions.isSelected()) {
					peaklistSelectAll();
				} else {
					peaklistClearAll();
				}
			}
		});

		itsSelectCheckBox = new JCheckBox(MenuBundle.getValue("SELECT") + " " + MenuBundle.getValue("TEMPLATE_LBL") + ":");
		itsSelectCheckBox.setMnemonic(KeyEvent.VK_S);

		// The template folder is one of two paths under the working directory: the peak-detection
		// subfolder for ProfileType, and the alignment subfolder for any other type. The same
		// paths are rebuilt when a template is loaded and when one is saved.
		String aLCMSPeakFolderPath = "";
		if (itsSelectedPeaklistType.equals("ProfileType")) {
			aLCMSPeakFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_DETECTION_PICKING")
					+ FILE_SEPARATOR + FileBundle.getValue("GENERATE_REPORT_FOLDER");
		} else {
			aLCMSPeakFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT") + FILE_SEPARATOR
					+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
		}
		itsTemplateNameList = Utility.getFileNamesList(new File(aLCMSPeakFolderPath));
		// With the placeholder at index 0, an item count above 1 means at least one template file
		// exists. Index 0 stays the "nothing chosen" value for both combos.
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		Object[] aTemplateName = itsTemplateNameList.toArray();

		itsTemplateComboBox = new PComboBox(aTemplateName);
		itsTemplateComboBox.setPreferredSize(new Dimension(100, 22));
		itsTemplateComboBox.setEnabled(false);
		if (itsTemplateComboBox.getItemCount() > 1) {
			itsSelectCheckBox.setEnabled(true);
		} else {
			itsSelectCheckBox.setEnabled(false);
		}

		// Checking the box enables the template combo and registers a listener that loads the
		// chosen file. Unchecking disables the combo and returns it to the placeholder.
		itsSelectCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theAEv) {
				if (itsSelectCheckBox.isSelected()) {
					itsTemplateComboBox.setEnabled(true);
					itsTemplateComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(final ActionEvent theAEv) {
							// Index 0 is the placeholder, so only a real template name leads to a
							// file read.
							if (itsTemplateComboBox.getSelectedIndex() > 0) {
								String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator")
										+ FileBundle.getValue("TEMPLATES_FOLDER");
								String aLCMSPeakFolderPath = "";
								// Mirrors the folder used to list the templates. If the type is
								// neither string the path stays empty and the file is looked up
								// relative to the working directory.
								if (itsSelectedPeaklistType.equals("ProfileType")) {
									aLCMSPeakFolderPath = aTemplateFolderPath + System.getProperty("file.separator")
											+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + System.getProperty("file.separator")
											+ FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
											+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
								} else if (itsSelectedPeaklistType.equals("PeakListType")) {
									aLCMSPeakFolderPath = aTemplateFolderPath + System.getProperty("file.separator")
											+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + System.getProperty("file.separator")
											+ FileBundle.getValue("PEAK_ALIGNMENT") + FILE_SEPARATOR
											+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
								}
								File aMSSearchFile = new File(aLCMSPeakFolderPath);
								// The file name is the combo text plus the DAT_EXTENTION bundle
								// value, the same form the OK path uses when it writes a template.
								final String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + System.getProperty("file.separator")
										+ (String) itsTemplateComboBox.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION");
								// for getting the values from the selected
								// template file
								itsGenerateReportPeakListParam = (GenerateReportPeakListParam) Utility
										.readObjectFromFile(aTemplateFilePath);

								setParameter();
								repaint();
							}
						}
					});
				} else {
					itsTemplateComboBox.setEnabled(false);
					// Returning to index 0 can fire the template combo's listener, but the index
					// check above ignores the placeholder.
					itsTemplateComboBox.setSelectedIndex(0);
					repaint();
				}

			}
		});

		itsSaveTemplateCheckBox = new JCheckBox(MenuBundle.getValue("SAVE_TEMPLATE"));
		itsSaveTemplateCheckBox.setMnemonic(KeyEvent.VK_T);
		itsTemplateNameLable = new JLabel(MenuBundle.getValue("TEMPLATE_NAME") + ":");
		itsTemplateNameLable.setDisplayedMnemonic(KeyEvent.VK_M);
		itsTemplateNameLable.setEnabled(false);
		itsTemplateNameComboBox = new PComboBox(aTemplateName);
		itsTemplateNameLable.setLabelFor(itsTemplateNameComboBox);
		itsTemplateNameComboBox.setPreferredSize(new Dimension(105, 22));
		itsTemplateNameComboBox.setEnabled(false);
		itsTemplateNameComboBox.setEditable(true);
		itsSaveTemplateCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theAEv) {
				if (itsSaveTemplateCheckBox.isSelected()) {
					itsTemplateNameLable.setEnabled(true);
					itsTemplateNameComboBox.setEnabled(true);
				} else {
					itsTemplateNameLable.setEnabled(false);
					itsTemplateNameComboBox.setEnabled(false);
					// Resetting to the placeholder is what makes the OK path skip saving once Save
					// Template is unchecked.
					itsTemplateNameComboBox.setSelectedIndex(0);
					repaint();
				}

			}
		});

		itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
		// Intensity starts checked, but setComponents later overrides it from the parameter.
		itsIntensityCheckBox.setSelected(true);
		itsAreaCheckBox = new JCheckBox(MenuBundle.getValue("AREA"));
		itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"));
		itsNoOfHitsCheckBox.setSelected(false);
		itsNoOfMSByMSHitsCheckBox = new JCheckBox(MenuBundle.getValue("TOTAL_NO_OF_MS_MS_LBL"));
		itsDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
		itsProbabilityScoreCheckBox = new JCheckBox(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
		itsLipidAbbrCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"));

		nameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
		nameWithoutDbCheckBox.setMnemonic(KeyEvent.VK_M);

		shortNameCheckBox = new JCheckBox(MenuBundle.getValue("SHORT_NAME_LBL"));
		shortNameCheckBox.setMnemonic(KeyEvent.VK_H);

		itsLipidClassCheckBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE"));

		itsLipidSubClassCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_SUBCLASS"));

		itsLipidMassCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_MASS_LBL"));

		itsLipidKEGGIDCheckBox = new JCheckBox(MenuBundle.getValue("KEGGID"));

		itsCarbonDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));

		itsDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"));

		itsTripleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"));

		itsCarbonCarbonDoubleBondChkBox = new JCheckBox(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));

		itsMSMSScanNoCheckBox = new JCheckBox(MenuBundle.getValue("MS_BY_MS_SCAN_NO_LABEL"));
		itsChemicalCompositionCheckBox = new JCheckBox(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		itsLipidStructureCheckBox = new JCheckBox(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"));
		itsRelativeIntensityRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsRelativeIntensityRadioButton.setMnemonic(KeyEvent.VK_V);
		itsAbsoluteIntensityRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
		itsAbsoluteIntensityRadioButton.setMnemonic(KeyEvent.VK_B);
		final ButtonGroup aButtonGroupForIntensity = new ButtonGroup();
		aButtonGroupForIntensity.add(itsRelativeIntensityRadioButton);
		aButtonGroupForIntensity.add(itsAbsoluteIntensityRadioButton);
		itsMatchedIonsCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS") + ":");
		// Enables the relative and absolute radio buttons only while Matched Ions is checked. It
		// restores the choice from the parameter: intensity type 1 selects relative, and any other
		// value selects absolute.
		itsMatchedIonsCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(final ItemEvent theEvent) {

				if (itsMatchedIonsCheckBox.isSelected()) {
					itsRelativeIntensityRadioButton.setEnabled(true);
					itsAbsoluteIntensityRadioButton.setEnabled(true);
					// setting radio button based on user selection
					if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
						itsRelativeIntensityRadioButton.setSelected(true);
					} else {
						itsAbsoluteIntensityRadioButton.setSelected(true);
					}
				} else {
					itsRelativeIntensityRadioButton.setEnabled(false);
					itsAbsoluteIntensityRadioButton.setEnabled(false);
				}

			}
		});

		matchedIonIntensityRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		matchedIonIntensityAbsoluteRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
		final ButtonGroup buttonGroupForIntensityL = new ButtonGroup();
		buttonGroupForIntensityL.add(matchedIonIntensityRelativeRadioButton);
		buttonGroupForIntensityL.add(matchedIonIntensityAbsoluteRadioButton);
		matchedIonIntensitySumCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + ":");
		// Same pattern for the intensity-sum radio pair, driven by the parameter's matched-ion
		// intensity type, where 1 means relative. It tests getStateChange, so it reacts to the
		// box's new state rather than re-reading it.
		matchedIonIntensitySumCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent theEvent) {
				if (theEvent.getStateChange() == ItemEvent.SELECTED) {
					matchedIonIntensityRelativeRadioButton.setEnabled(true);
					matchedIonIntensityAbsoluteRadioButton.setEnabled(true);
					// setting radio button based on user selection
					if (itsGenerateReportPeakListParam.getMatchedIonIntensityType() == 1) {
						matchedIonIntensityRelativeRadioButton.setSelected(true);
					} else {
						matchedIonIntensityAbsoluteRadioButton.setSelected(true);
					}
				} else {
					matchedIonIntensityRelativeRadioButton.setEnabled(false);
					matchedIonIntensityAbsoluteRadioButton.setEnabled(false);

				}
			}
		});

		pvalueCheckBox = new JCheckBox(MenuBundle.getValue("P_VALUE_LBL"));
		foldChangeCheckbox = new JCheckBox(MenuBundle.getValue("FOLD_CHANGE_LBL"));
		fileNameCheckbox = new JCheckBox(MenuBundle.getValue("FILE_NAME"));

		msmsMzTheoreticalCheckBox = new JCheckBox(MenuBundle.getValue("MZ_THEORITICAL_LBL"));

		peaklistNameCheckbox = new JCheckBox(MenuBundle.getValue("PEAKLIST_NAME"));

		msmsOnlyLipidIdsRbtn = new JRadioButton(MenuBundle.getValue("ONLY_LIPID_IDS_LBL"));
		msmsDetailedReportRbtn = new JRadioButton(MenuBundle.getValue("DETAILED_REPORT_LBL"));
		metaboanalystCompatibleReportRbtn = new JRadioButton(MenuBundle.getValue("METABOANALYST_COMPATIBLE_LBL"));

		// One group for the three report modes, so selecting one deselects the others and fires
		// their item listeners with DESELECTED, which the listeners below ignore.
		final ButtonGroup lipidOptionButtonGroupL = new ButtonGroup();
		lipidOptionButtonGroupL.add(msmsOnlyLipidIdsRbtn);
		lipidOptionButtonGroupL.add(msmsDetailedReportRbtn);
		lipidOptionButtonGroupL.add(metaboanalystCompatibleReportRbtn);

		// Each radio button applies its state only when it becomes selected, not on arm, press
		// or rollover.
		msmsOnlyLipidIdsRbtn.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					enableOrDisableLipidPeaklistSortOptions(false);
				}
			}
		});
		msmsDetailedReportRbtn.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					enableOrDisableLipidPeaklistSortOptions(true);
				}
			}
		});
		metaboanalystCompatibleReportRbtn.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					setDefaultSelectionForMetaboanalystCompatibleOption();
				}
			}
		});

		// Each DoubleField is built from the parameter's current value, minimum, maximum and
		// default. If the current value is out of range, TKOutOfRangeException is only printed and
		// the field is not created.
		try {
			scoreTextField = new DoubleField(itsGenerateReportPeakListParam.getMsmsScoreValue(), itsGenerateReportPeakListParam
					.getMsmsScoreMinValue(), itsGenerateReportPeakListParam.getMsmsScoreMaxValue(), itsGenerateReportPeakListParam
					.getMsmsScoreDefaultValue(), DOUBLE_MAX_DIGITS_ALLOWED, false, "", this);
			msmsMatchedRiField = new DoubleField(itsGenerateReportPeakListParam.getMsmsMatchedRiValue(), itsGenerateReportPeakListParam
					.getMatchedRiMinValue(), itsGenerateReportPeakListParam.getMatchedRiMaxValue(), itsGenerateReportPeakListParam
					.getMatchedRiDefaultValue(), DOUBLE_MAX_DIGITS_ALLOWED, false, "", this);

		} catch (final TKOutOfRangeException exception) {
			exception.printStackTrace();
		}

		// Both numeric fields start disabled; their check boxes enable them.
		scoreTextField.setPreferredSize(new Dimension(80, 20));
		scoreTextField.setEnabled(false);
		msmsMatchedRiField.setPreferredSize(new Dimension(80, 20));
		msmsMatchedRiField.setEnabled(false);
		scoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE") + ">=");

		// Selecting Score enables its field and fills it with the default value, not the saved
		// one. setComponents and setParameter therefore select the box first and call setValue
		// afterwards, so the stored value overwrites the default.
		scoreCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent theItemEvent) {
				if (((JCheckBox) theItemEvent.getSource()).isSelected() == true) {
					scoreTextField.setEnabled(true);
					scoreTextField.setText(itsGenerateReportPeakListParam.getMsmsScoreDefaultValue() + "");
					scoreTextField.grabFocus();
				} else {
					scoreTextField.setEnabled(false);
					scoreTextField.setText("");
				}
			}

		});
		try {
			// Starts at the parameter's default predicted-structure value, between its minimum and
			// maximum. setComponents later sets the stored value.
			msmsPredictedStructField = new IntegerField(itsGenerateReportPeakListParam.getPredictedStructureDefaultVal(),
					itsGenerateReportPeakListParam.getPredictedStructureMinVal(), itsGenerateReportPeakListParam
							.getPredictedStructureMaxVal(), itsGenerateReportPeakListParam.getPredictedStructureDefaultVal(), false,
					false, "", this);
			msmsPredictedStructField.setPreferredSize(new Dimension(80, 20));

		} catch (final TKOutOfRangeException exception) {
			exception.printStackTrace();
		}

		msmsMatchedRiCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_RI") + ">=");
		// Works like the Score box: checking enables the matched RI field and fills it with the
		// default, and unchecking disables and empties it.
		msmsMatchedRiCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent theItemEvent) {

				if (((JCheckBox) theItemEvent.getSource()).isSelected() == true) {
					msmsMatchedRiField.setEnabled(true);
					msmsMatchedRiField.setText(itsGenerateReportPeakListParam.getMatchedRiDefaultValue() + "");
					msmsMatchedRiField.grabFocus();
				} else {
					msmsMatchedRiField.setEnabled(false);
					msmsMatchedRiField.setText("");
				}

			}

		});

		itsCorrectedRTCheckBox = new JCheckBox(MenuBundle.getValue("CORRECTED_RT_LBL"));
		// Peak Detection Driftime
		if (peakDetectionType == 2) {
			lipidDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
		} else {
			lipidDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"));
		}
		itsAverageMBYZCheckBox = new JCheckBox(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
		itsChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"));
		itsIsotopeLableCheckBox = new JCheckBox(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
		itsAdductCheckBox = new JCheckBox(MenuBundle.getValue("ADDUCT_LBL"));
		itsLipidIDCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_ID_LBL"));
		itsLipidIDCheckBox.setSelected(true);
		// Because the box re-checks itself, any setSelected(false) made while the
		// metaboanalyst-compatible radio is not selected is undone at once.
		// setDefaultSelectionForMetaboanalystCompatibleOption clears it only after that radio has
		// become selected.
		itsLipidIDCheckBox.addItemListener(new ItemListener() {

			// Lipid ID stays checked unless the MetaboAnalyst option is selected
			public void itemStateChanged(ItemEvent theItemEvent) {
				if (metaboanalystCompatibleReportRbtn.isSelected() == false) {
					if (!((JCheckBox) theItemEvent.getSource()).isSelected()) {
						((JCheckBox) theItemEvent.getSource()).setSelected(true);
					}
				}

			}

		});

		itsObservedRTCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_RT_LBL"));

		// Peak List Driftime
		if (peakDetectionType == 2) {
			peaklistDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
		} else {
			peaklistDriftTimeCheckBox = new JCheckBox(MenuBundle.getValue("DRIFT_TIME"));
		}
		peaklistSimilarityScoreCheckBox = new JCheckBox(MenuBundle.getValue("SIMILARITY_SCORE"));
		// Starts disabled, and setComponents forces it unchecked. peaklistSelectAll does not
		// select it, and isAllPeaklistOptionChecked requires it in ProfileType mode.
		peaklistSimilarityScoreCheckBox.setEnabled(false);
		itsNormalizedResponseCheckBox = new JCheckBox(MenuBundle.getValue("NORMALIZED_RESPONE"));
		itsObservedMBYZCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_MZ_LBL"));

		// Lipid List show Panel
		itsIncludeLipidCheckBox = new JCheckBox(MenuBundle.getValue("INCLUDE_LIPID_PRESENT_LBL") + ":");
		// A JCheckBox's action command defaults to its label text, which is why actions compares
		// the command against the INCLUDE_LIPID_PRESENT_LBL value plus a colon.
		itsIncludeLipidCheckBox.addActionListener(itsBtnListener);

		itsReportCheckBox = new JCheckBox(MenuBundle.getValue("REPORT_IF_NOT_AVAILABLE_IN_OTHER_PEAKLIST_LBL"));
		itsThenByLabel = new JLabel(MenuBundle.getValue("THEN_BY"));
		itsOrderLabel = new JLabel(MenuBundle.getValue("ORDER"));

		String[] aSortByArray = null;

		// ProfileType offers eight sort keys, including drift time or quadrupole bin, intensity,
		// area and number of hits. Other types offer only the first four shared keys.
		if (itsSelectedPeaklistType.equals("ProfileType")) {

			aSortByArray = new String[8];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			if (peakDetectionType == 2) {
				aSortByArray[2] = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
			} else {
				aSortByArray[2] = MenuBundle.getValue("DRIFT_TIME");
			}

			aSortByArray[3] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[4] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
			aSortByArray[5] = MenuBundle.getValue("INTENSITY");
			aSortByArray[6] = MenuBundle.getValue("AREA");
			aSortByArray[7] = MenuBundle.getValue("NO_OF_HITS");

		} else {
			aSortByArray = new String[4];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			aSortByArray[2] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[3] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
		}

		// One slot larger than the sort list, because index 0 holds the placeholder. The loop
		// below fills indices 1 onward with the sort keys in the same order.
		final String[] aThenByArray = new String[aSortByArray.length + 1];
		aThenByArray[0] = MenuBundle.getValue("SELECT_ANY_LBL");

		itsSortByComboBox = new PComboBox(aSortByArray);

		// rebuild the "then by" choices without the current "sort by" item
		itsSortByComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent arg0) {
				final String aPreviousThenBySelection = (String) itsThenByComboBox.getSelectedItem();
				itsThenByComboBox.removeAllItems();
				for (int i = 0; i < aThenByArray.length; i++) {
					itsThenByComboBox.insertItemAt(aThenByArray[i], i);
				}
				itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
				if (aPreviousThenBySelection.equals((String) itsSortByComboBox.getSelectedItem())) {
					itsThenByComboBox.setSelectedIndex(0);
				} else {
					itsThenByComboBox.setSelectedItem(aPreviousThenBySelection);
				}
			}
		});

		for (int i = 0; i < aSortByArray.length; i++) {
			aThenByArray[i + 1] = aSortByArray[i];
		}

		itsThenByComboBox = new PComboBox(aThenByArray);

		// removing the default selected item
		itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());

		itsThenByLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		itsThenByLabel.setLabelFor(itsThenByComboBox);

		final String[] aOrderByArray = new String[2];
		aOrderByArray[0] = MenuBundle.getValue("ASCENDING_LBL");
		aOrderByArray[1] = MenuBundle.getValue("DESCENDING_LBL");
		itsOrderComboBox = new PComboBox(aOrderByArray);

		itsOrderLabel.setDisplayedMnemonic(KeyEvent.VK_R);
		itsOrderLabel.setLabelFor(itsOrderComboBox);

		// The three sort combos stay disabled until Sort By is checked or sortingPersistence
		// restores a saved sort.
		itsSortByComboBox.setEnabled(false);
		itsThenByComboBox.setEnabled(false);
		itsOrderComboBox.setEnabled(false);

		itsSortByCheckBox = new JCheckBox(MenuBundle.getValue("SORT_BY"));

		itsSortByCheckBox.setMnemonic(KeyEvent.VK_O);

		itsSortByCheckBox.setSelected(false);

		itsSortByCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theEvent) {
				if (itsSortByCheckBox.isSelected()) {
					itsSortByComboBox.setEnabled(true);
					itsThenByComboBox.setEnabled(true);
					itsOrderComboBox.setEnabled(true);
				} else {
					itsSortByComboBox.setEnabled(false);
					itsThenByComboBox.setEnabled(false);
					itsOrderComboBox.setEnabled(false);
				}
			}
		});

		itsPeaklistCheckBoxList = new JCheckBoxList();
		itsPeaklistScrollPane = new JScrollPane(itsPeaklistCheckBoxList);

		itsPeaklistCheckBoxList.setListData(createPeaklistNameVector());
		itsPeaklistScrollPane.setPreferredSize(new Dimension(170, 60));

		// ProfileType reports have no peak-list subset, so the list and its two boxes are disabled
		// and Include is cleared. PeakListType enables them with Include checked, although
		// setComponents then applies the saved values.
		if (itsSelectedPeaklistType.equals("ProfileType")) {
			itsPeaklistCheckBoxList.setEnabled(false);
			itsIncludeLipidCheckBox.setSelected(false);
			itsIncludeLipidCheckBox.setEnabled(false);
			itsReportCheckBox.setEnabled(false);
		} else if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsPeaklistCheckBoxList.setEnabled(true);
			itsIncludeLipidCheckBox.setSelected(true);
			itsIncludeLipidCheckBox.setEnabled(true);
			itsReportCheckBox.setEnabled(true);

		}

		itsFileChooserTextField = new JTextField();
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		// The path can only be changed by browseFile, setComponents or the file-type listener. The
		// black disabled-text colour keeps the greyed path readable.
		itsFileChooserTextField.disable();
		itsFileChooserTextField.setPreferredSize(new Dimension(210, 20));
		itsFileChooserTextField.setMinimumSize(new Dimension(210, 20));
		itsFileChooserBttn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsFileChooserBttn.addActionListener(itsBtnListener);
		itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
		itsFileChooserBttn.setDefaultCapable(false);

		// Exactly two file types are offered. Their labels are compared in the listener below, in
		// browseFile and in setDefaultSelectionForMetaboanalystCompatibleOption.
		final String[] aFileExtensionArray = new String[2];
		aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");

		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);

		itsFileExtensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Each type sets the suffix used for the output path, and for both offered types
				// the lipid structure box is cleared and disabled.
				if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
					itsLipidStructureCheckBox.setEnabled(false);
					itsLipidStructureCheckBox.setSelected(false);
				} else if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					itsFileExtension = MenuBundle.getValue("DOT_CSV");
					itsLipidStructureCheckBox.setEnabled(false);
					itsLipidStructureCheckBox.setSelected(false);
				} else {
					itsFileExtension = MenuBundle.getValue("DOT_HTML");
					itsLipidStructureCheckBox.setEnabled(true);
				}

				// Takes everything from the last literal dot in the path and swaps it for the new
				// suffix. For a path ending in report.old the text .old is replaced by
				// itsFileExtension. Because of this, the path text must already be set before this
				// listener fires.
				final String aFileChooserOldExtension = itsFileChooserTextField.getText().substring(
						itsFileChooserTextField.getText().lastIndexOf("."));

				itsFileChooserTextField.setText(itsFileChooserTextField.getText().replace(aFileChooserOldExtension, itsFileExtension));
			}
		});
		// Runs last because it touches nearly every control created above, and the listeners it
		// fires read fields such as the path text field and the radio buttons.
		setComponents(itsGenerateReportPeakListParam);

	}

	/**
	 * Builds the check box list data: the Select All row, with its listener and checked, followed
	 * by one checked box per raw data file. The names are also appended to itsAllPeaklistNameList.
	 * With no LCMS node selected, or no peak list found, only the Select All row is returned.
	 */
	public Vector createPeaklistNameVector() {
		itsPeaklistDataVector = new Vector();
		itsPeakListNameCheckBoxListener = new PeakListNameCheckBoxListener();

		JCheckBox aPeakListNameCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
		aPeakListNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
		aPeakListNameCheckBox.setSelected(true);
		aPeakListNameCheckBox.addItemListener(itsPeakListNameCheckBoxListener);
		itsPeaklistDataVector.add(aPeakListNameCheckBox);
		PeakListDetails aPeakListObj = null;
		if (itsIsLCMSNodeSelected) {
		// Resolves the profile number of the active tree node to a peak-list id and then to its
		// PeakListDetails object, which lists the raw data files.
		int aPeakListProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
		final int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
				.getPeakListForProfileID(aPeakListProfileNo);

		aPeakListObj = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeakListID);
		}

		// The null check in the loop condition covers both the unselected-node case and a lookup
		// that returned no object.
		for (int i = 0; aPeakListObj != null && i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
			LcmsRawData dataFile = aPeakListObj.getRawDataFile(i);
			final String aPeakListName = dataFile.getDataFileName();
			itsAllPeaklistNameList.add(aPeakListName);
			aPeakListNameCheckBox = new JCheckBox(aPeakListName);
			aPeakListNameCheckBox.setSelected(true);
			itsPeaklistDataVector.add(aPeakListNameCheckBox);
		}
		return itsPeaklistDataVector;
	}
	/**
	 * Named like Container.setLayout but takes no arguments, so it is a separate method. It stacks
	 * these panels vertically: template, MS/MS search, lipid options, peak-list options, sort, the
	 * lipid peak-list subset (PeakListType only), file options and the buttons.
	 */
	public void setLayout()

	{
		itsMainPanel = new JPanel();
		itsMainPanel.setLayout(new BoxLayout(itsMainPanel, BoxLayout.Y_AXIS));
		final Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		final TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
		final JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));

		// template panel
		final JPanel aTemplatePanel = new JPanel(new BorderLayout());
		final TitledBorder aTemplateTitle = new TitledBorder(MenuBundle.getValue("EXPORT_DLG_TEMPLATE_BORDER"));

		aTemplatePanel.setBorder(aTemplateTitle);

		final JPanel aSelectAndTemplatePanel = new JPanel(new BorderLayout());
		final JPanel aSelectAndTemplateInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The FlowLayout object is passed as an add constraint, which a FlowLayout container
		// ignores; components are simply placed in order.
		aSelectAndTemplateInfoPanel.add(itsSelectCheckBox, new FlowLayout(FlowLayout.LEFT));
		aSelectAndTemplateInfoPanel.add(Box.createHorizontalStrut(15));
		aSelectAndTemplateInfoPanel.add(itsTemplateComboBox, new FlowLayout(FlowLayout.LEFT));

		aSelectAndTemplatePanel.add(aSelectAndTemplateInfoPanel, BorderLayout.NORTH);

		final JPanel aSaveAndTemplateNamePanel = new JPanel(new BorderLayout());
		final JPanel aSaveAndTemplateNameInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		aSaveAndTemplateNameInfoPanel.add(itsSaveTemplateCheckBox, new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNameInfoPanel.add(Box.createHorizontalStrut(30));
		aSaveAndTemplateNameInfoPanel.add(itsTemplateNameLable, new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNameInfoPanel.add(Box.createHorizontalStrut(15));
		aSaveAndTemplateNameInfoPanel.add(itsTemplateNameComboBox, new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNamePanel.add(aSaveAndTemplateNameInfoPanel, BorderLayout.NORTH);

		aTemplatePanel.add(aSelectAndTemplatePanel, BorderLayout.CENTER);
		aTemplatePanel.add(aSaveAndTemplateNamePanel, BorderLayout.EAST);
		itsMainPanel.add(aTemplatePanel);

		// msms search panel
		itsMainPanel.add(getMsmsSearchPanel());

		JPanel aLipidOptionPanel = new JPanel();
		aLipidOptionPanel.setLayout(new BoxLayout(aLipidOptionPanel, BoxLayout.Y_AXIS));
		JPanel aLipidInfoPanel = null;

		if (itsSelectedPeaklistType.equals("PeakListType")) {
			// Twelve rows of three hold exactly thirty-six cells: the three report radios, the
			// lipid boxes, two radio sub-panels, and the p-value, fold-change and peak-list-name
			// boxes. The add order fills the grid row by row, so inserting or removing a control
			// shifts every later cell.
			aLipidInfoPanel = new JPanel(new GridLayout(12, 3));
			aLipidInfoPanel.add(msmsOnlyLipidIdsRbtn);

			aLipidInfoPanel.add(msmsDetailedReportRbtn);
			aLipidInfoPanel.add(metaboanalystCompatibleReportRbtn);
			aLipidInfoPanel.add(itsCorrectedRTCheckBox);
			aLipidInfoPanel.add(itsAverageMBYZCheckBox);

			aLipidInfoPanel.add(itsChargeStateCheckBox);
			aLipidInfoPanel.add(itsIsotopeLableCheckBox);
			aLipidInfoPanel.add(itsAdductCheckBox);
			aLipidInfoPanel.add(itsNoOfMSByMSHitsCheckBox);
			aLipidInfoPanel.add(itsLipidIDCheckBox);
			aLipidInfoPanel.add(msmsMzTheoreticalCheckBox);
			aLipidInfoPanel.add(itsLipidStructureCheckBox);
			aLipidInfoPanel.add(itsChemicalCompositionCheckBox);
			aLipidInfoPanel.add(itsDeltaMassCheckBox);
			aLipidInfoPanel.add(itsProbabilityScoreCheckBox);
			aLipidInfoPanel.add(itsLipidAbbrCheckBox);
			aLipidInfoPanel.add(nameWithoutDbCheckBox);
			aLipidInfoPanel.add(shortNameCheckBox);
			aLipidInfoPanel.add(itsLipidClassCheckBox);
			aLipidInfoPanel.add(itsLipidSubClassCheckBox);
			aLipidInfoPanel.add(itsLipidMassCheckBox);
			aLipidInfoPanel.add(itsLipidKEGGIDCheckBox);
			aLipidInfoPanel.add(itsCarbonDoubleBondChkBox);
			aLipidInfoPanel.add(itsDoubleBondChkBox);
			aLipidInfoPanel.add(itsTripleBondChkBox);
			aLipidInfoPanel.add(itsMatchedIonsCheckBox);
			JPanel aRadioJPanel = new JPanel(new BorderLayout());
			aRadioJPanel.add(itsRelativeIntensityRadioButton, BorderLayout.WEST);
			aRadioJPanel.add(itsAbsoluteIntensityRadioButton);

			aLipidInfoPanel.add(aRadioJPanel);
			aLipidInfoPanel.add(itsCarbonCarbonDoubleBondChkBox);

			aLipidInfoPanel.add(matchedIonIntensitySumCheckBox);
			aRadioJPanel = new JPanel(new BorderLayout());
			aRadioJPanel.add(matchedIonIntensityRelativeRadioButton, BorderLayout.WEST);
			aRadioJPanel.add(matchedIonIntensityAbsoluteRadioButton);
			aLipidInfoPanel.add(aRadioJPanel);

			aLipidInfoPanel.add(foldChangeCheckbox);
			aLipidInfoPanel.add(pvalueCheckBox);
			aLipidInfoPanel.add(peaklistNameCheckbox);
			aLipidInfoPanel.add(fileNameCheckbox);

			aLipidInfoPanel.add(itsMSMSScanNoCheckBox);
			aLipidInfoPanel.add(itsNoOfHitsCheckBox);

		} else {
			// The ProfileType grid has eleven rows of three holding thirty-three cells. It has no
			// metaboanalyst-compatible radio (the empty label fills its cell) and no p-value,
			// fold-change or peak-list-name boxes, but it does have the lipid drift-time box.
			// Matched Ions shares one cell with its radio pair.
			aLipidInfoPanel = new JPanel(new GridLayout(11, 3));
			aLipidInfoPanel.add(msmsOnlyLipidIdsRbtn);
			aLipidInfoPanel.add(msmsDetailedReportRbtn);
			aLipidInfoPanel.add(new JLabel(""));
			aLipidInfoPanel.add(itsCorrectedRTCheckBox);
			aLipidInfoPanel.add(lipidDriftTimeCheckBox);
			aLipidInfoPanel.add(itsAverageMBYZCheckBox);

			aLipidInfoPanel.add(itsChargeStateCheckBox);
			aLipidInfoPanel.add(itsIsotopeLableCheckBox);
			aLipidInfoPanel.add(itsAdductCheckBox);
			aLipidInfoPanel.add(itsNoOfMSByMSHitsCheckBox);
			aLipidInfoPanel.add(itsLipidIDCheckBox);
			aLipidInfoPanel.add(msmsMzTheoreticalCheckBox);
			aLipidInfoPanel.add(itsLipidStructureCheckBox);
			aLipidInfoPanel.add(itsChemicalCompositionCheckBox);
			aLipidInfoPanel.add(itsDeltaMassCheckBox);
			aLipidInfoPanel.add(itsProbabilityScoreCheckBox);
			aLipidInfoPanel.add(itsLipidAbbrCheckBox);
			aLipidInfoPanel.add(nameWithoutDbCheckBox);
			aLipidInfoPanel.add(shortNameCheckBox);
			aLipidInfoPanel.add(itsLipidClassCheckBox);
			aLipidInfoPanel.add(itsLipidSubClassCheckBox);
			aLipidInfoPanel.add(itsLipidMassCheckBox);
			aLipidInfoPanel.add(itsLipidKEGGIDCheckBox);
			aLipidInfoPanel.add(itsCarbonDoubleBondChkBox);
			aLipidInfoPanel.add(itsDoubleBondChkBox);
			aLipidInfoPanel.add(itsTripleBondChkBox);
			aLipidInfoPanel.add(itsCarbonCarbonDoubleBondChkBox);

			final JPanel radioJPanelL = new JPanel(new BorderLayout());
			radioJPanelL.add(itsMatchedIonsCheckBox, BorderLayout.WEST);
			radioJPanelL.add(itsRelativeIntensityRadioButton, BorderLayout.CENTER);
			radioJPanelL.add(itsAbsoluteIntensityRadioButton, BorderLayout.EAST);
			aLipidInfoPanel.add(radioJPanelL);
			aLipidInfoPanel.add(matchedIonIntensitySumCheckBox);
			final JPanel radioJPanelL1 = new JPanel(new BorderLayout());
			radioJPanelL1.add(matchedIonIntensityRelativeRadioButton, BorderLayout.WEST);
			radioJPanelL1.add(matchedIonIntensityAbsoluteRadioButton);
			aLipidInfoPanel.add(radioJPanelL1);
			aLipidInfoPanel.add(fileNameCheckbox);
			aLipidInfoPanel.add(itsMSMSScanNoCheckBox);
			aLipidInfoPanel.add(itsNoOfHitsCheckBox);

		}
		// ComponentTitledBorder puts the lipid master check box into the etched border as the
		// panel's title.
		final ComponentTitledBorder itsComponentBorder = new ComponentTitledBorder(itsSelectUnSelectChkBoxOfLipidOptions,
				aLipidOptionPanel, BorderFactory.createEtchedBorder());
		aLipidOptionPanel.setBorder(itsComponentBorder);
		aLipidOptionPanel.add(aLipidInfoPanel);
		itsMainPanel.add(aLipidOptionPanel);

		JPanel aPeaklistOptionPanel = new JPanel(new BorderLayout());
		JPanel aPeaklistInfoPanel = null;
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			// PeakListType shows five peak-list columns, including normalized response. The other
			// layout shows six, including drift time and similarity score, in two rows.
			aPeaklistInfoPanel = new JPanel(new GridLayout(1, 5));
			aPeaklistInfoPanel.add(itsObservedRTCheckBox);
			aPeaklistInfoPanel.add(itsObservedMBYZCheckBox);
			aPeaklistInfoPanel.add(itsIntensityCheckBox);
			aPeaklistInfoPanel.add(itsAreaCheckBox);
			aPeaklistInfoPanel.add(itsNormalizedResponseCheckBox);
		} else {
			aPeaklistInfoPanel = new JPanel(new GridLayout(2, 3));
			aPeaklistInfoPanel.add(itsObservedRTCheckBox);
			aPeaklistInfoPanel.add(peaklistDriftTimeCheckBox);
			aPeaklistInfoPanel.add(peaklistSimilarityScoreCheckBox);
			aPeaklistInfoPanel.add(itsObservedMBYZCheckBox);
			aPeaklistInfoPanel.add(itsIntensityCheckBox);
			aPeaklistInfoPanel.add(itsAreaCheckBox);
		}
		final ComponentTitledBorder aPeaklistInfoTitle = new ComponentTitledBorder(itsSelectUnSelectChkBoxOfPeakListOptions,
				aPeaklistOptionPanel, BorderFactory.createEtchedBorder());
		aPeaklistOptionPanel.setBorder(aPeaklistInfoTitle);
		aPeaklistOptionPanel.add(aPeaklistInfoPanel, BorderLayout.NORTH);
		itsMainPanel.add(aPeaklistOptionPanel);

		final JPanel aComboBoxPanel = new JPanel(new GridLayout(1, 3));
		final TitledBorder aSortResultsInfoTitle = new TitledBorder(MenuBundle.getValue("SORT_RESULTS_LBL"));
		aComboBoxPanel.setBorder(aSortResultsInfoTitle);

		JPanel aComboBoxInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		aComboBoxInfoPanel.add(itsSortByCheckBox);
		aComboBoxInfoPanel.add(itsSortByComboBox);

		aComboBoxPanel.add(aComboBoxInfoPanel);

		aComboBoxInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		aComboBoxInfoPanel.add(itsThenByLabel);
		aComboBoxInfoPanel.add(itsThenByComboBox);

		aComboBoxPanel.add(aComboBoxInfoPanel);

		aComboBoxInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		aComboBoxInfoPanel.add(itsOrderLabel);
		aComboBoxInfoPanel.add(itsOrderComboBox);

		aComboBoxPanel.add(aComboBoxInfoPanel);
		aComboBoxPanel.add(aComboBoxInfoPanel, BorderLayout.NORTH);
		itsMainPanel.add(aComboBoxPanel);
		// The lipid peak-list subset block, with the Include box, the check box list and the
		// Report box, exists only in PeakListType. In ProfileType those controls are disabled and
		// never displayed.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			JPanel checkBoxInfoPanelL = new JPanel();
			checkBoxInfoPanelL.setLayout(new BoxLayout(checkBoxInfoPanelL, BoxLayout.LINE_AXIS));
			JPanel checkBoxListPanelL = new JPanel(new FlowLayout(FlowLayout.LEADING));
			checkBoxListPanelL.add(itsIncludeLipidCheckBox);
			checkBoxInfoPanelL.add(checkBoxListPanelL);
			checkBoxListPanelL = new JPanel(new FlowLayout(FlowLayout.LEADING));
			checkBoxListPanelL.add(itsPeaklistScrollPane);
			checkBoxInfoPanelL.add(checkBoxListPanelL);

			checkBoxListPanelL = new JPanel(new FlowLayout(FlowLayout.LEADING));
			checkBoxListPanelL.add(itsReportCheckBox);

			checkBoxInfoPanelL.add(checkBoxListPanelL);
			JPanel checkBoxAndCheckBoxListPanelL = new JPanel(new BorderLayout());

			final TitledBorder lipidInfoTitleL = new TitledBorder(MenuBundle.getValue("LIPID"));
			checkBoxAndCheckBoxListPanelL.setBorder(lipidInfoTitleL);

			checkBoxAndCheckBoxListPanelL.add(checkBoxInfoPanelL, BorderLayout.NORTH);
			itsMainPanel.add(checkBoxAndCheckBoxListPanelL);

		}

		// The file-type label's mnemonic moves focus to the type combo. The path field sits beside
		// it, and the Browse button is placed at the east edge.
		final JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
		aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);
		final JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aOutputFileExtensionPanel.add(aFileTypeLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(63));

		aOutputFileExtensionPanel.add(aFileChooserLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileChooserTextField);
		final JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aOutputOptionsExportToFilePanel.add(itsFileChooserBttn);
		final JPanel aOutputOptionsPanel = new JPanel();
		aOutputOptionsPanel.setLayout(new BorderLayout());
		aOutputOptionsPanel.add(aOutputFileExtensionPanel, BorderLayout.WEST);
		aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel, BorderLayout.EAST);

		aOutputOptionsPanel.setBorder(aBorder);
		itsMainPanel.add(aOutputOptionsPanel);

		itsMainPanel.add(createButtonPanel());

		aContentPane.add(itsMainPanel);
	}

	/**
	 * Gives OK and Cancel the same preferred size and right-aligns them. The OK and Cancel buttons
	 * come from PAbstractDlg.
	 */
	private JPanel createButtonPanel() {
		final JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);

		final JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);

		return aBtnPanel;
	}

	/**
	 * Routes every button and check box event by its action command string. Browse opens the
	 * chooser, OK validates and saves, the select-all and clear-all labels drive the lipid group,
	 * the Include box toggles the peak-list list, and HELP opens the help dialog.
	 */
	protected void actions(final ActionEvent theEvent) {

		if (theEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			browseFile();
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

			// Validation runs in a fixed order: predicted structure always, then score and matched
			// RI only when their boxes are checked. The first failing field gets focus and the
			// dialog stays open.
			if (!msmsPredictedStructField.validateText()) {
				msmsPredictedStructField.grabFocus();
				return;
			} else if (scoreCheckBox.isSelected()) {
				if (!scoreTextField.validateText()) {
					scoreTextField.grabFocus();
					return;
				}
			}
			if (msmsMatchedRiCheckBox.isSelected()) {
				if (!msmsMatchedRiField.validateText()) {
					msmsMatchedRiField.grabFocus();
					return;
				}
			}

			// Outside the metaboanalyst-compatible mode the Lipid ID box re-checks itself whenever
			// it is cleared, so this error normally appears only in that mode when every lipid box
			// is cleared.
			if (!isAnyLipidOptionChecked()) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsCorrectedRTCheckBox.grabFocus();
				return;
			} else {
				// setValues builds a fresh parameter from the controls. It returns false, leaving
				// the dialog open, when PeakListType has no peak list chosen or a numeric field
				// fails to parse.
				if (setValues()) {
					// save the parameters as a template when a template name is given
					if (!(itsTemplateNameComboBox.getSelectedItem().toString().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY_LBL")
							.trim()))) {
						// Typed text that trims to nothing is rejected before any folder or file
						// is touched.
						if (itsTemplateNameComboBox.getSelectedItem().toString().trim().length() == 0) {
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_GENRATE_REPORT_TEMPLATE_NAME"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsTemplateNameComboBox.grabFocus();
							return;
						} else {
							boolean aIsSuccess = false;
							String aLCMSPeakDetectionPickingFolderPath = "";
							final String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR
									+ FileBundle.getValue("TEMPLATES_FOLDER");
							if (itsSelectedPeaklistType.equals("ProfileType")) {
								aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR
										+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
										+ FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
										+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
							}

							if (itsSelectedPeaklistType.equals("PeakListType")) {
								aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR
										+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
										+ FileBundle.getValue("PEAK_ALIGNMENT") + FILE_SEPARATOR
										+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
							}

							// Creates the template folder on first save. The path built here
							// matches the one used to list and load templates.
							final File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
							if (!aLCMSDataFile.exists()) {
								aLCMSDataFile.mkdirs();
							}
							final String aTemplateFilePath = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR + getTemplateName()
									+ MenuBundle.getValue("DAT_EXTENTION");
							final File aTemplateFile = new File(aTemplateFilePath);
							// Any existing template of that name is deleted before the new
							// parameter is serialized to the same path.
							if (aTemplateFile.exists()) {
								aTemplateFile.delete();
							}

							aIsSuccess = Utility.writeObjectToFile(getGenerateReportPeakListParam(), aTemplateFilePath);
							if (aIsSuccess) {
								final String aTemplateName = itsTemplateNameComboBox.getSelectedItem().toString().trim();
								// Whether the name was already known is judged against the listing
								// taken when the dialog opened, so the message says "updated" for
								// an existing file and "added" otherwise.
								if (itsTemplateNameList.contains(aTemplateName)) {
									JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_UPDATED"),
									PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								} else {
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
									PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								}
							}
						}
					}

					// Runs after any template save, so declining the overwrite keeps the dialog
					// open while the template stays written.
					final File aReportFile = new File(itsFileChooserTextField.getText());
					if (aReportFile.exists()) {
						int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"),
								PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

						if (aOption != JOptionPane.YES_OPTION) {
							return;
						}
					}
					// Only this path sets itsOption to OK_OPTION before dispose, which is the
					// value showDlg hands back.
					itsOption = JOptionPane.OK_OPTION;
					dispose();
				}
			}

		} else if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) {
			LipidSelectAll();
		} else if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) {
			LipidClearAll();
		} else if (theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("INCLUDE_LIPID_PRESENT_LBL") + ":")) {
			if (!itsIncludeLipidCheckBox.isSelected()) {
				itsPeaklistCheckBoxList.setEnabled(false);
				for (int i = 0; i < itsPeaklistCheckBoxList.getModel().getSize(); i++) {
					final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);
					if (aTempCheckBox != null) {
						aTempCheckBox.setSelected(false);
					}
				}
			} else {
				itsPeaklistCheckBoxList.setEnabled(true);
			}
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Opens a save chooser at the current path, or at the working directory when the path is
	 * empty. The chooser kind passed to createFileChooser depends on the chosen file type. The
	 * approved file is normalised to end with exactly one copy of itsFileExtension.
	 */
	private void browseFile() {
		String aPath = "";
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}

		PFileChooser aNewFileChooser = new PFileChooser();
		if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
			aNewFileChooser = itsTopFrame.createFileChooser(1005, aPath);
		} else if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
			aNewFileChooser = itsTopFrame.createFileChooser(1006, aPath);
		} else {
			aNewFileChooser = itsTopFrame.createFileChooser(1003, aPath);
		}

		if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
			setExportFile(aNewFileChooser.getSelectedFile());
			String aFilePath = getExportFile().getAbsolutePath();
			// Splits at the last backslash and trims only the file-name part, so trailing spaces
			// in the name are removed. With no backslash, lastIndexOf gives -1, the folder part is
			// empty and the whole path is treated as the name.
			final String fileNameL = aFilePath.substring(aFilePath.lastIndexOf("\\") + 1, aFilePath.length()).trim();
			final String folderLocationL = aFilePath.substring(0, aFilePath.lastIndexOf("\\") + 1);
			aFilePath = folderLocationL + fileNameL;
			if (!aFilePath.endsWith(itsFileExtension)) {
				aFilePath = aFilePath + itsFileExtension;
			}

			// Everything from the last DOT bundle value onward is dropped and the current suffix
			// is appended once. A name that already carried the suffix, or carried another one,
			// ends with a single copy.
			if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
				aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}
			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		}
	}

	/**
	 * Copies a parameter into the controls when the dialog opens. Calling setSelected fires item
	 * listeners but not action listeners, so restoring the master boxes does not bulk-change their
	 * groups; each box is set on its own afterwards.
	 */
	private void setComponents(final GenerateReportPeakListParam theGenerateReportPeakListParam) {

		itsSelectUnSelectChkBoxOfPeakListOptions.setSelected(theGenerateReportPeakListParam.getSelectUnSelectChkBoxOfPeakListOptions());
		itsSelectUnSelectChkBoxOfLipidOptions.setSelected(theGenerateReportPeakListParam.getSelectUnSelectChkBoxOfLipidOptions());

		itsCorrectedRTCheckBox.setSelected(theGenerateReportPeakListParam.getCorrectedRt());
		lipidDriftTimeCheckBox.setSelected(theGenerateReportPeakListParam.getIslipidDriftTimeToExported());
		itsAverageMBYZCheckBox.setSelected(theGenerateReportPeakListParam.getAverageMz());

		itsChargeStateCheckBox.setSelected(theGenerateReportPeakListParam.getChargeState());
		itsIsotopeLableCheckBox.setSelected(theGenerateReportPeakListParam.getIsotopeLabel());
		itsAdductCheckBox.setSelected(theGenerateReportPeakListParam.getAdduct());
		// Lipid ID is always shown checked on opening, whatever the parameter holds.
		itsLipidIDCheckBox.setSelected(true);

		itsObservedRTCheckBox.setSelected(theGenerateReportPeakListParam.getObservedRt());

		peaklistDriftTimeCheckBox.setSelected(theGenerateReportPeakListParam.getIsPeakListDriftTimeToExported());

		peaklistSimilarityScoreCheckBox.setSelected(false);

		itsObservedMBYZCheckBox.setSelected(theGenerateReportPeakListParam.getObservedMz());

		itsLipidStructureCheckBox.setSelected(theGenerateReportPeakListParam.getLipidStructure());
		itsIntensityCheckBox.setSelected(theGenerateReportPeakListParam.getIntensity());
		itsAreaCheckBox.setSelected(theGenerateReportPeakListParam.getArea());
		itsNoOfHitsCheckBox.setSelected(theGenerateReportPeakListParam.getNoOfHits());

		itsNoOfMSByMSHitsCheckBox.setSelected(theGenerateReportPeakListParam.getNoOfMsMsDataFiles());

		itsMSMSScanNoCheckBox.setSelected(theGenerateReportPeakListParam.getMsMsScanNo());
		itsDeltaMassCheckBox.setSelected(theGenerateReportPeakListParam.getDeltaMass());
		itsProbabilityScoreCheckBox.setSelected(theGenerateReportPeakListParam.getScore());
		itsLipidClassCheckBox.setSelected(theGenerateReportPeakListParam.getLipidClass());
		itsLipidAbbrCheckBox.setSelected(theGenerateReportPeakListParam.getAbbreviation());

		nameWithoutDbCheckBox.setSelected(theGenerateReportPeakListParam.getIsNameWithoutDb());
		shortNameCheckBox.setSelected(theGenerateReportPeakListParam.getIsShortName());

		itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonDoubleBondCount());
		itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getDoubleBondCount());
		itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam.getTripleBondCount());
		itsCarbonCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount());

		itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidSubClass());
		itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidMass());

		itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidKeggId());

		// Normalized response, p-value, fold change and peak-list name are restored only in
		// PeakListType, the only mode that lays them out.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(itsGenerateReportPeakListParam.getNormalizedResponse());
			pvalueCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPvalueChecked());
			foldChangeCheckbox.setSelected(itsGenerateReportPeakListParam.getIsFoldChangeChecked());
			peaklistNameCheckbox.setSelected(itsGenerateReportPeakListParam.getIsPeaklistNameChecked());

		}
		itsChemicalCompositionCheckBox.setSelected(theGenerateReportPeakListParam.getChemicalComposition());
		itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam.getMatchedIons());
		// Restores the radio pair only when Matched Ions is checked; otherwise both radios are
		// disabled. Selecting the box has already fired its listener, so this repeats that
		// listener's choice.
		if (itsMatchedIonsCheckBox.isSelected()) {

			if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
				itsRelativeIntensityRadioButton.setSelected(true);
			} else {
				itsAbsoluteIntensityRadioButton.setSelected(true);
			}
		} else {
			itsRelativeIntensityRadioButton.setEnabled(false);
			itsAbsoluteIntensityRadioButton.setEnabled(false);
		}

		// An empty saved path becomes the frame's output folder plus the OUTPUT_FOLDER_NAME value
		// plus the current suffix, with Excel as the type. The path text is set before the type
		// combo, because the combo's listener swaps the extension inside that text.
		if (theGenerateReportPeakListParam.getFilePath().length() == 0) {
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
			itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
		} else {
			itsFileChooserTextField.setText(theGenerateReportPeakListParam.getFilePath());
			itsFileExtensionComboBox.setSelectedItem(theGenerateReportPeakListParam.getFileExtensionType());

		}

		matchedIonIntensitySumCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked());
		if (matchedIonIntensitySumCheckBox.isSelected()) {

			if (itsGenerateReportPeakListParam.getMatchedIonIntensityType() == 1) {
				matchedIonIntensityRelativeRadioButton.setSelected(true);
			} else {
				matchedIonIntensityAbsoluteRadioButton.setSelected(true);
			}
		} else {
			matchedIonIntensityRelativeRadioButton.setEnabled(false);
			matchedIonIntensityAbsoluteRadioButton.setEnabled(false);
		}
		fileNameCheckbox.setSelected(itsGenerateReportPeakListParam.getIsFileNameChecked());
		msmsMzTheoreticalCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked());

		try {
			msmsPredictedStructField.setValue(itsGenerateReportPeakListParam.getPredictedStructureValue());

			// Selecting the box first lets its listener enable the field and write the default,
			// and setValue then writes the stored value. In the other order the default would
			// overwrite the saved number.
			if (itsGenerateReportPeakListParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiCheckBox.setSelected(true);
				msmsMatchedRiField.setValue(itsGenerateReportPeakListParam.getMsmsMatchedRiValue());
			} else {
				msmsMatchedRiCheckBox.setSelected(false);
				msmsMatchedRiField.setText("");
			}

			if (itsGenerateReportPeakListParam.getIsMsmsScoreChecked()) {
				scoreCheckBox.setSelected(true);
				scoreTextField.setValue(itsGenerateReportPeakListParam.getMsmsScoreValue());
			} else {
				scoreCheckBox.setSelected(false);
				scoreTextField.setText("");
			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		}

		// Option 1 selects Only Lipid IDs and 2 selects Detailed Report; any other value selects
		// the metaboanalyst-compatible radio. Each selection fires the matching item listener,
		// which enables, disables or presets the other controls.
		if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 1) {
			msmsOnlyLipidIdsRbtn.setSelected(true);
		} else if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 2) {
			msmsDetailedReportRbtn.setSelected(true);
		} else {
			metaboanalystCompatibleReportRbtn.setSelected(true);
		}

		// Sorting is restored after the report mode, so a saved sort choice sets the sort boxes
		// again after a mode listener has changed them.
		sortingPersistence();

		itsIncludeLipidCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
		itsPeaklistCheckBoxList.setEnabled(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
		itsReportCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist());

	}

	private void setExportFile(final File theExportFile) {
		itsSelFile = theExportFile;
	}

	private File getExportFile() {
		return itsSelFile;
	}

	/**
	 * Starts from a new GenerateReportPeakListParam, so nothing from the incoming or loaded
	 * parameter survives except what is copied here from the controls. Setters not called here
	 * keep that class's defaults. Any exception, such as a number that fails to parse, is printed
	 * and reported as false.
	 */
	private boolean setValues() {
		try {
			itsGenerateReportPeakListParam = new GenerateReportPeakListParam();
			// The lipid master flag is stored as true only when every lipid option is checked, so
			// that reopening the dialog shows the master box consistent with its group.
			if (isAllLipidOptionChecked()) {

				if (!itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))
						&& !itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					if (itsLipidStructureCheckBox.isSelected()) {
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
					} else {
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);
					}
				} else {
					itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
				}
			} else {
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);
			}

			// The peak-list master flag follows isAllPeaklistOptionChecked in the same way.
			if (isAllPeaklistOptionChecked()) {
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(true);
			} else {
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(false);
			}

			itsGenerateReportPeakListParam.setCorrectedRt(itsCorrectedRTCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIslipidDriftTimeToExported(lipidDriftTimeCheckBox.isSelected());

			itsGenerateReportPeakListParam.setAverageMz(itsAverageMBYZCheckBox.isSelected());

			itsGenerateReportPeakListParam.setChargeState(itsChargeStateCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIsotopeLabel(itsIsotopeLableCheckBox.isSelected());

			itsGenerateReportPeakListParam.setAdduct(itsAdductCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidId(itsLipidIDCheckBox.isSelected());

			itsGenerateReportPeakListParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setScore(itsProbabilityScoreCheckBox.isSelected());

			itsGenerateReportPeakListParam.setLipidClass(itsLipidClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAbbreviation(itsLipidAbbrCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNameWithoutDb(nameWithoutDbCheckBox.isSelected());
			itsGenerateReportPeakListParam.setShortName(shortNameCheckBox.isSelected());

			itsGenerateReportPeakListParam.setChemicalComposition(itsChemicalCompositionCheckBox.isSelected());

			itsGenerateReportPeakListParam.setObservedMz(itsObservedMBYZCheckBox.isSelected());
			itsGenerateReportPeakListParam.setObservedRt(itsObservedRTCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIsPeakListDriftTimeToExported(peaklistDriftTimeCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIsPeaklistSimilarityScoreToBeExported(peaklistSimilarityScoreCheckBox.isSelected());

			itsGenerateReportPeakListParam.setIntensity(itsIntensityCheckBox.isSelected());
			itsGenerateReportPeakListParam.setArea(itsAreaCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfHits(itsNoOfHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfMsMsDataFiles(itsNoOfMSByMSHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setMsMsScanNo(itsMSMSScanNoCheckBox.isSelected());

			itsGenerateReportPeakListParam.setCarbonDoubleBondCount(itsCarbonDoubleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setDoubleBondCount(itsDoubleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setTripleBondCount(itsTripleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setCarbonCarbonDoubleBondCount(itsCarbonCarbonDoubleBondChkBox.isSelected());
			itsGenerateReportPeakListParam.setLipidSubClass(itsLipidSubClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidMass(itsLipidMassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidKeggId(itsLipidKEGGIDCheckBox.isSelected());

			if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsGenerateReportPeakListParam.setNormalizedResponse(itsNormalizedResponseCheckBox.isSelected());
			}

			// A disabled structure box, for example after choosing Excel or CSV, is stored as
			// unchecked even if it still shows a tick.
			if (itsLipidStructureCheckBox.isEnabled()) {
				itsGenerateReportPeakListParam.setLipidStructure(itsLipidStructureCheckBox.isSelected());
			} else {
				itsGenerateReportPeakListParam.setLipidStructure(false);
			}

			itsGenerateReportPeakListParam.setMatchedIons(itsMatchedIonsCheckBox.isSelected());

			// Intensity type 1 is relative and 2 is absolute. If neither radio has ever been
			// selected the value is 2.
			if (itsRelativeIntensityRadioButton.isSelected()) {
				itsGenerateReportPeakListParam.setIntensityType(1);
			} else {
				itsGenerateReportPeakListParam.setIntensityType(2);
			}
			itsGenerateReportPeakListParam.setFilePath(itsFileChooserTextField.getText());
			itsGenerateReportPeakListParam.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());

			// ProfileType never filters by peak list: every file name is passed and both peak-list
			// flags are false.
			if (itsSelectedPeaklistType.equals("ProfileType")) {
				itsGenerateReportPeakListParam.setSelectedPeaklistType("ProfileType");
				itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
				itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList);
			} else if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsGenerateReportPeakListParam.setSelectedPeaklistType("PeakListType");
				if (itsIncludeLipidCheckBox.isEnabled() && itsIncludeLipidCheckBox.isSelected()) {
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(true);
					final List aSelectedPeaklistNameList = new LinkedList();
					// Starts at 1 to skip the Select All row. A size above 1 means at least one
					// data-file row exists, and only enabled, checked rows count.
					if (itsPeaklistCheckBoxList.isEnabled() && itsPeaklistCheckBoxList.getModel().getSize() > 1) {
						for (int i = 1; i < itsPeaklistCheckBoxList.getModel().getSize(); i++) {
							final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);
							if (aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()) {
								aSelectedPeaklistNameList.add(aTempCheckBox.getText());
							}
						}
					}
					// Include checked with no peak list ticked is rejected with a message, and
					// false keeps the dialog open.
					if (aSelectedPeaklistNameList.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return false;
					} else {
						itsGenerateReportPeakListParam.setSelectedPeaklistNameList(aSelectedPeaklistNameList);
					}
				} else {
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
					itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList);
				}
				if (itsReportCheckBox.isEnabled() && itsReportCheckBox.isSelected()) {
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(true);
				} else {
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				}
				itsGenerateReportPeakListParam.setIsFoldChangeChecked(foldChangeCheckbox.isSelected());
				itsGenerateReportPeakListParam.setIsPvalueChecked(pvalueCheckBox.isSelected());
				itsGenerateReportPeakListParam.setIsPeaklistNameChecked(peaklistNameCheckbox.isSelected());

			}
			itsGenerateReportPeakListParam.setPredictedStructureValue(msmsPredictedStructField.getValue());

			// Same 1, 2, 3 mapping that setComponents and setParameter read back.
			if (msmsOnlyLipidIdsRbtn.isSelected()) {
				itsGenerateReportPeakListParam.setMsmsLipidOption(1);
			} else if (msmsDetailedReportRbtn.isSelected()) {
				itsGenerateReportPeakListParam.setMsmsLipidOption(2);
			} else {
				itsGenerateReportPeakListParam.setMsmsLipidOption(3);
			}

			final boolean isScoreSelectedL = scoreCheckBox.isSelected();
			itsGenerateReportPeakListParam.setIsMsmsScoreChecked(isScoreSelectedL);
			if (isScoreSelectedL) {
				// The text was already validated in actions, and a parse failure here is caught
				// below and returns false.
				itsGenerateReportPeakListParam.setMsmsScoreValue(Double.parseDouble(scoreTextField.getText().trim()));
			}

			final boolean isMatchedRiSelectedL = msmsMatchedRiCheckBox.isSelected();
			itsGenerateReportPeakListParam.setIsMsmsMatchedRiChecked(isMatchedRiSelectedL);
			if (isMatchedRiSelectedL) {
				itsGenerateReportPeakListParam.setMsmsMatchedRiValue(Double.parseDouble(msmsMatchedRiField.getText().trim()));
			}
			itsGenerateReportPeakListParam.setIsMsmsTheoreticalMzChecked((msmsMzTheoreticalCheckBox).isSelected());
			itsGenerateReportPeakListParam.setIsFileNameChecked(fileNameCheckbox.isSelected());
			itsGenerateReportPeakListParam.setIsMatchedIonIntensitySumChecked(matchedIonIntensitySumCheckBox.isSelected());
			if (matchedIonIntensityRelativeRadioButton.isSelected()) {
				itsGenerateReportPeakListParam.setMatchedIonIntensityType(1);
			} else {
				itsGenerateReportPeakListParam.setMatchedIonIntensityType(2);
			}

			// The sort, then-by and order strings are stored only when sorting is on; otherwise
			// the fresh parameter's defaults remain.
			itsGenerateReportPeakListParam.setIsToSortResults(itsSortByCheckBox.isSelected());
			if (itsSortByCheckBox.isSelected()) {
				itsGenerateReportPeakListParam.setSortByString(itsSortByComboBox.getSelectedItem().toString());
				itsGenerateReportPeakListParam.setThenByString(itsThenByComboBox.getSelectedItem().toString());
				itsGenerateReportPeakListParam.setOrderTypeString(itsOrderComboBox.getSelectedItem().toString());
			}

			return true;
		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * After a successful OK this is the object rebuilt by setValues. If OK never succeeded it is
	 * the object given to the constructor, or the last template loaded.
	 */
	public GenerateReportPeakListParam getGenerateReportPeakListParam() {
		return itsGenerateReportPeakListParam;
	}

	/**
	 * The path comes from the text field, which browseFile and the file-type listener keep ending
	 * in the current suffix.
	 */
	public String getExportFilePath() {
		return itsFileChooserTextField.getText();
	}

	/**
	 * Used both as the initial export location and as the browse start folder when the path is
	 * empty.
	 */
	private String getHomeDir() {

		final String aHomeDirPath = System.getProperty("user.dir");
		return aHomeDirPath;
	}

	/**
	 * Shows the dialog and returns the option chosen by the user.
	 */
	@Override
	public int showDlg() {
		setVisible(true);
		// The OK path in actions sets itsOption to JOptionPane.OK_OPTION just before dispose.
		return itsOption;
	}

	/**
	 * Checks every lipid column except Lipid ID, which has its own rule. The structure box is
	 * checked only if it is enabled. Checking Matched Ions and the intensity-sum box fires their
	 * listeners, which enable the radio pairs and restore their choices.
	 */
	private void LipidSelectAll() {
		itsAverageMBYZCheckBox.setSelected(true);
		itsCorrectedRTCheckBox.setSelected(true);
		lipidDriftTimeCheckBox.setSelected(true);
		itsChargeStateCheckBox.setSelected(true);
		itsAdductCheckBox.setSelected(true);
		itsIsotopeLableCheckBox.setSelected(true);
		itsDeltaMassCheckBox.setSelected(true);
		itsProbabilityScoreCheckBox.setSelected(true);
		itsLipidClassCheckBox.setSelected(true);
		itsLipidAbbrCheckBox.setSelected(true);
		nameWithoutDbCheckBox.setSelected(true);
		shortNameCheckBox.setSelected(true);
		itsCarbonDoubleBondChkBox.setSelected(true);
		itsDoubleBondChkBox.setSelected(true);
		itsTripleBondChkBox.setSelected(true);
		itsCarbonCarbonDoubleBondChkBox.setSelected(true);
		itsLipidSubClassCheckBox.setSelected(true);
		itsLipidMassCheckBox.setSelected(true);
		itsLipidKEGGIDCheckBox.setSelected(true);
		itsChemicalCompositionCheckBox.setSelected(true);
		if (itsLipidStructureCheckBox.isEnabled()) {
			itsLipidStructureCheckBox.setSelected(true);
		} else {
			itsLipidStructureCheckBox.setSelected(false);
		}
		itsMatchedIonsCheckBox.setSelected(true);
		itsNoOfHitsCheckBox.setSelected(true);
		itsNoOfMSByMSHitsCheckBox.setSelected(true);
		itsMSMSScanNoCheckBox.setSelected(true);
		matchedIonIntensitySumCheckBox.setSelected(true);
		fileNameCheckbox.setSelected(true);
		// The p-value, fold-change and peak-list-name boxes exist in the layout only for
		// PeakListType, so only that mode changes them.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			pvalueCheckBox.setSelected(true);
			foldChangeCheckbox.setSelected(true);
			peaklistNameCheckbox.setSelected(true);
		}

		msmsMzTheoreticalCheckBox.setSelected(true);
	}

	/**
	 * Clears every lipid column except Lipid ID. Clearing Matched Ions and the intensity-sum box
	 * makes their listeners disable the radio pairs.
	 */
	private void LipidClearAll() {
		itsAverageMBYZCheckBox.setSelected(false);
		itsCorrectedRTCheckBox.setSelected(false);

		lipidDriftTimeCheckBox.setSelected(false);
		itsAdductCheckBox.setSelected(false);
		itsChargeStateCheckBox.setSelected(false);
		itsIsotopeLableCheckBox.setSelected(false);
		itsDeltaMassCheckBox.setSelected(false);
		itsProbabilityScoreCheckBox.setSelected(false);
		itsLipidClassCheckBox.setSelected(false);
		itsLipidAbbrCheckBox.setSelected(false);
		nameWithoutDbCheckBox.setSelected(false);
		shortNameCheckBox.setSelected(false);
		itsCarbonDoubleBondChkBox.setSelected(false);
		itsDoubleBondChkBox.setSelected(false);
		itsTripleBondChkBox.setSelected(false);
		itsCarbonCarbonDoubleBondChkBox.setSelected(false);
		itsLipidSubClassCheckBox.setSelected(false);
		itsLipidMassCheckBox.setSelected(false);
		itsLipidKEGGIDCheckBox.setSelected(false);
		itsChemicalCompositionCheckBox.setSelected(false);
		itsLipidStructureCheckBox.setSelected(false);
		itsMatchedIonsCheckBox.setSelected(false);
		itsNoOfHitsCheckBox.setSelected(false);
		itsNoOfMSByMSHitsCheckBox.setSelected(false);
		itsMSMSScanNoCheckBox.setSelected(false);
		matchedIonIntensitySumCheckBox.setSelected(false);
		fileNameCheckbox.setSelected(false);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			pvalueCheckBox.setSelected(false);
			foldChangeCheckbox.setSelected(false);
			peaklistNameCheckbox.setSelected(false);
		}

		msmsMzTheoreticalCheckBox.setSelected(false);
	}

	/**
	 * Checks the common peak-list columns. Normalized response is checked in PeakListType, or in
	 * the other mode only while the similarity box is enabled. The similarity box itself is left
	 * as it is.
	 */
	private void peaklistSelectAll() {
		itsObservedMBYZCheckBox.setSelected(true);
		itsObservedRTCheckBox.setSelected(true);
		peaklistDriftTimeCheckBox.setSelected(true);
		itsIntensityCheckBox.setSelected(true);
		itsAreaCheckBox.setSelected(true);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(true);
		} else if (peaklistSimilarityScoreCheckBox.isEnabled()) {
			itsNormalizedResponseCheckBox.setSelected(true);
		}
	}

	/**
	 * Clears the peak-list columns, including similarity score, with the same mode rule for
	 * normalized response.
	 */
	private void peaklistClearAll() {
		itsObservedMBYZCheckBox.setSelected(false);
		itsObservedRTCheckBox.setSelected(false);
		peaklistDriftTimeCheckBox.setSelected(false);
		peaklistSimilarityScoreCheckBox.setSelected(false);
		itsIntensityCheckBox.setSelected(false);
		itsAreaCheckBox.setSelected(false);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(false);
		} else if (peaklistSimilarityScoreCheckBox.isEnabled()) {
			itsNormalizedResponseCheckBox.setSelected(false);
		}
	}

	/**
	 * True when at least one lipid column is checked. Lipid drift time counts only in ProfileType,
	 * and peak-list name, p-value and fold change count only in PeakListType.
	 */
	private boolean isAnyLipidOptionChecked() {
		boolean isAnyLipidOptionChecked = false;
		if (itsDeltaMassCheckBox.isSelected() || itsProbabilityScoreCheckBox.isSelected() || itsLipidClassCheckBox.isSelected()
				|| itsLipidAbbrCheckBox.isSelected() || itsChemicalCompositionCheckBox.isSelected()
				|| itsLipidStructureCheckBox.isSelected() || itsCorrectedRTCheckBox.isSelected()
				|| itsAverageMBYZCheckBox.isSelected() || itsChargeStateCheckBox.isSelected()
				|| itsIsotopeLableCheckBox.isSelected() || itsAdductCheckBox.isSelected() || itsLipidIDCheckBox.isSelected()
				|| itsLipidSubClassCheckBox.isSelected() || itsLipidMassCheckBox.isSelected() || itsLipidKEGGIDCheckBox.isSelected()
				|| itsCarbonCarbonDoubleBondChkBox.isSelected() || itsCarbonDoubleBondChkBox.isSelected()
				|| itsDoubleBondChkBox.isSelected() || itsTripleBondChkBox.isSelected() || itsMatchedIonsCheckBox.isSelected()
				|| (itsSelectedPeaklistType.equals("ProfileType") && lipidDriftTimeCheckBox.isSelected())
				|| nameWithoutDbCheckBox.isSelected() || shortNameCheckBox.isSelected()
				|| matchedIonIntensitySumCheckBox.isSelected() || msmsMzTheoreticalCheckBox.isSelected()
				|| fileNameCheckbox.isSelected() || itsNoOfHitsCheckBox.isSelected()
				|| itsNoOfMSByMSHitsCheckBox.isSelected() || itsMSMSScanNoCheckBox.isSelected()
				|| (itsSelectedPeaklistType.equals("PeakListType")
						&& (peaklistNameCheckbox.isSelected() || pvalueCheckBox.isSelected() || foldChangeCheckbox.isSelected()))) {
			isAnyLipidOptionChecked = true;
		}
		return isAnyLipidOptionChecked;
	}

	/**
	 * Reacts only to the Select All row. Selecting it checks every row. Clearing it unchecks the
	 * enabled name rows from index 1 and leaves disabled rows as they were.
	 */
	private class PeakListNameCheckBoxListener implements ItemListener {
		public void itemStateChanged(final ItemEvent theItemEvent) {
			final JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
			if (aCheckBox.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL"))) {
				if (aCheckBox.isSelected() == true) {
					for (int i = 0; i < itsPeaklistCheckBoxList.getModel().getSize(); i++) {
						final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);
						if (!(aTempCheckBox.isSelected())) {
							aTempCheckBox.setSelected(true);
						}
					}
				} else {
					for (int i = 1; i < itsPeaklistCheckBoxList.getModel().getSize(); i++) {
						final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);
						if (aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()) {
							aTempCheckBox.setSelected(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Copies a loaded template into the controls. Drift time and similarity are restored only in
	 * ProfileType, and normalized response, p-value, fold change and peak-list name only in
	 * PeakListType. Unlike setComponents, it leaves the file path, file type, lipid structure,
	 * Lipid ID and the two master boxes as they are.
	 */
	public void setParameter() {

		try {

			if (itsSelectedPeaklistType.equals("ProfileType")) {
				lipidDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIslipidDriftTimeToExported());
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getCorrectedRt());
				itsAverageMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getAverageMz());
				itsChargeStateCheckBox.setSelected(itsGenerateReportPeakListParam.getChargeState());
				itsIsotopeLableCheckBox.setSelected(itsGenerateReportPeakListParam.getIsotopeLabel());
				itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam.getAdduct());
				itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam.getDeltaMass());
				itsProbabilityScoreCheckBox.setSelected(itsGenerateReportPeakListParam.getScore());
				itsLipidClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidClass());
				itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam.getAbbreviation());
				itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidKeggId());
				itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidSubClass());
				itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidMass());
				itsCarbonCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount());
				itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonDoubleBondCount());
				itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getDoubleBondCount());
				itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam.getTripleBondCount());
				itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam.getMatchedIons());
				itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam.getIntensity());
				if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
					itsRelativeIntensityRadioButton.setSelected(true);
				} else {
					itsAbsoluteIntensityRadioButton.setSelected(true);
				}

				itsChemicalCompositionCheckBox.setSelected(itsGenerateReportPeakListParam.getChemicalComposition());
				itsObservedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedRt());
				peaklistDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported());
				peaklistSimilarityScoreCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPeaklistSimilarityScoreToBeExported());
				itsObservedMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedMz());
				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam.getArea());
				itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfHits());
				itsNoOfMSByMSHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfMsMsDataFiles());
				itsMSMSScanNoCheckBox.setSelected(itsGenerateReportPeakListParam.getMsMsScanNo());
			} else if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getCorrectedRt());
				itsAverageMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getAverageMz());
				itsChargeStateCheckBox.setSelected(itsGenerateReportPeakListParam.getChargeState());
				itsIsotopeLableCheckBox.setSelected(itsGenerateReportPeakListParam.getIsotopeLabel());
				itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam.getAdduct());
				itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam.getDeltaMass());
				itsProbabilityScoreCheckBox.setSelected(itsGenerateReportPeakListParam.getScore());
				itsLipidClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidClass());
				itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam.getAbbreviation());
				itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidKeggId());
				itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidSubClass());
				itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidMass());
				itsCarbonCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount());
				itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonDoubleBondCount());
				itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getDoubleBondCount());
				itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam.getTripleBondCount());
				itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam.getMatchedIons());
				itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam.getIntensity());
				if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
					itsRelativeIntensityRadioButton.setSelected(true);
				} else {
					itsAbsoluteIntensityRadioButton.setSelected(true);
				}
				itsChemicalCompositionCheckBox.setSelected(itsGenerateReportPeakListParam.getChemicalComposition());
				itsObservedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedRt());
				itsObservedMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedMz());
				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam.getArea());
				itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfHits());
				itsNoOfMSByMSHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfMsMsDataFiles());
				itsMSMSScanNoCheckBox.setSelected(itsGenerateReportPeakListParam.getMsMsScanNo());
				itsNormalizedResponseCheckBox.setSelected(itsGenerateReportPeakListParam.getNormalizedResponse());
				pvalueCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPvalueChecked());
				foldChangeCheckbox.setSelected(itsGenerateReportPeakListParam.getIsFoldChangeChecked());
				peaklistNameCheckbox.setSelected(itsGenerateReportPeakListParam.getIsPeaklistNameChecked());
			}
			nameWithoutDbCheckBox.setSelected(itsGenerateReportPeakListParam.getIsNameWithoutDb());
			shortNameCheckBox.setSelected(itsGenerateReportPeakListParam.getIsShortName());
			fileNameCheckbox.setSelected(itsGenerateReportPeakListParam.getIsFileNameChecked());
			msmsMzTheoreticalCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked());
			matchedIonIntensitySumCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked());
			if (itsGenerateReportPeakListParam.getMatchedIonIntensityType() == 1) {
				matchedIonIntensityRelativeRadioButton.setSelected(true);
			} else {
				matchedIonIntensityAbsoluteRadioButton.setSelected(true);
			}
			// If setValue or a later call throws, the catch below prints the error and the
			// remaining steps, including the report mode and sorting, are skipped.
			msmsPredictedStructField.setValue(itsGenerateReportPeakListParam.getPredictedStructureValue());

			if (itsGenerateReportPeakListParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiCheckBox.setSelected(true);
				msmsMatchedRiField.setValue(itsGenerateReportPeakListParam.getMsmsMatchedRiValue());
			} else {
				msmsMatchedRiCheckBox.setSelected(false);
				msmsMatchedRiField.setText("");
			}

			if (itsGenerateReportPeakListParam.getIsMsmsScoreChecked()) {
				scoreCheckBox.setSelected(true);
				scoreTextField.setValue(itsGenerateReportPeakListParam.getMsmsScoreValue());
			} else {
				scoreCheckBox.setSelected(false);
				scoreTextField.setText("");
			}

			if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 1) {
				msmsOnlyLipidIdsRbtn.setSelected(true);
			} else if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 2) {
				msmsDetailedReportRbtn.setSelected(true);
			} else {
				metaboanalystCompatibleReportRbtn.setSelected(true);
			}

			// Restores sorting after the mode radios, for the same reason as in setComponents.
			sortingPersistence();

			itsIncludeLipidCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
			itsPeaklistCheckBoxList.setEnabled(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
			itsReportCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist());
		} catch (final Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * The combo is editable, so this returns the typed text trimmed. The OK path uses it as the
	 * template file name.
	 */
	public String getTemplateName() {
		return ((String) itsTemplateNameComboBox.getSelectedItem()).trim();
	}

	/**
	 * Requires every listed lipid column plus Lipid ID. In ProfileType, lipid drift time is also
	 * required. The result only sets the lipid master flag stored by setValues.
	 */
	private boolean isAllLipidOptionChecked() {
		boolean isAllLipidOptionChecked = false;
		if (itsDeltaMassCheckBox.isSelected() && itsProbabilityScoreCheckBox.isSelected() && itsLipidClassCheckBox.isSelected()
				&& itsLipidAbbrCheckBox.isSelected() && itsChemicalCompositionCheckBox.isSelected()
				&& itsCorrectedRTCheckBox.isSelected() && itsAverageMBYZCheckBox.isSelected() && itsChargeStateCheckBox.isSelected()
				&& itsIsotopeLableCheckBox.isSelected() && itsAdductCheckBox.isSelected() && itsLipidIDCheckBox.isSelected()
				&& itsLipidSubClassCheckBox.isSelected() && itsLipidMassCheckBox.isSelected() && itsLipidKEGGIDCheckBox.isSelected()
				&& itsCarbonCarbonDoubleBondChkBox.isSelected() && itsCarbonDoubleBondChkBox.isSelected()
				&& itsDoubleBondChkBox.isSelected() && itsTripleBondChkBox.isSelected() && itsMatchedIonsCheckBox.isSelected()
				&& itsNoOfHitsCheckBox.isSelected() && itsNoOfMSByMSHitsCheckBox.isSelected() && itsMSMSScanNoCheckBox.isSelected()
				&& matchedIonIntensitySumCheckBox.isSelected() && fileNameCheckbox.isSelected() && msmsMzTheoreticalCheckBox.isSelected()) {
			isAllLipidOptionChecked = true;

			if (itsSelectedPeaklistType.equals("ProfileType") && !lipidDriftTimeCheckBox.isSelected()) {

				isAllLipidOptionChecked = false;
			}
			if (itsSelectedPeaklistType.equals("PeakListType")
					&& !pvalueCheckBox.isSelected() && !foldChangeCheckbox.isSelected() && !peaklistNameCheckbox.isSelected()) {

				isAllLipidOptionChecked = false;
			}

		}
		return isAllLipidOptionChecked;
	}

	/**
	 * Requires observed RT, observed m/z, intensity and area. ProfileType also requires drift time
	 * and similarity score, and PeakListType also requires normalized response. The result only
	 * sets the peak-list master flag.
	 */
	private boolean isAllPeaklistOptionChecked() {
		boolean isAllPeaklistOptionChecked = false;

		if (itsObservedRTCheckBox.isSelected() && itsObservedMBYZCheckBox.isSelected() && itsIntensityCheckBox.isSelected()
				&& itsAreaCheckBox.isSelected()) {
			isAllPeaklistOptionChecked = true;
			if (itsSelectedPeaklistType.equals("ProfileType") && !peaklistDriftTimeCheckBox.isSelected()) {

				isAllPeaklistOptionChecked = false;
			}
			if (itsSelectedPeaklistType.equals("ProfileType") && !peaklistSimilarityScoreCheckBox.isSelected()) {

				isAllPeaklistOptionChecked = false;
			}
		}
		if (isAllPeaklistOptionChecked && itsSelectedPeaklistType.equals("PeakListType")) {
			if (itsNormalizedResponseCheckBox.isSelected()) {
				isAllPeaklistOptionChecked = true;

			} else {
				isAllPeaklistOptionChecked = false;
			}
		}
		return isAllPeaklistOptionChecked;
	}

	/**
	 * Called with false by Only Lipid IDs and true by Detailed Report. Lipid ID is re-checked
	 * first so it stays in the report while disabled. The lipid columns, peak-list columns, both
	 * master boxes and all sort controls are then enabled or disabled together.
	 */
	private void enableOrDisableLipidPeaklistSortOptions(final boolean isEnabled) {

		itsLipidIDCheckBox.setSelected(true);

		itsAverageMBYZCheckBox.setEnabled(isEnabled);

		itsLipidIDCheckBox.setEnabled(isEnabled);
		itsCorrectedRTCheckBox.setEnabled(isEnabled);

		lipidDriftTimeCheckBox.setEnabled(isEnabled);
		itsChargeStateCheckBox.setEnabled(isEnabled);
		itsAdductCheckBox.setEnabled(isEnabled);
		itsIsotopeLableCheckBox.setEnabled(isEnabled);
		itsDeltaMassCheckBox.setEnabled(isEnabled);
		itsProbabilityScoreCheckBox.setEnabled(isEnabled);
		itsLipidClassCheckBox.setEnabled(isEnabled);
		itsLipidAbbrCheckBox.setEnabled(isEnabled);
		nameWithoutDbCheckBox.setEnabled(isEnabled);
		shortNameCheckBox.setEnabled(isEnabled);
		itsCarbonDoubleBondChkBox.setEnabled(isEnabled);
		itsDoubleBondChkBox.setEnabled(isEnabled);
		itsTripleBondChkBox.setEnabled(isEnabled);
		itsCarbonCarbonDoubleBondChkBox.setEnabled(isEnabled);
		itsLipidSubClassCheckBox.setEnabled(isEnabled);
		itsLipidMassCheckBox.setEnabled(isEnabled);
		itsLipidKEGGIDCheckBox.setEnabled(isEnabled);
		itsChemicalCompositionCheckBox.setEnabled(isEnabled);
		// The structure box is changed only while it is enabled, so a box that is already disabled
		// stays disabled.
		if (itsLipidStructureCheckBox.isEnabled()) {
			itsLipidStructureCheckBox.setEnabled(isEnabled);
		}
		itsMatchedIonsCheckBox.setEnabled(isEnabled);
		// A radio pair follows the flag only when its parent box is checked. Otherwise the pair
		// keeps the disabled state its parent's listener gave it.
		if (itsMatchedIonsCheckBox.isSelected()) {
			itsRelativeIntensityRadioButton.setEnabled(isEnabled);
			itsAbsoluteIntensityRadioButton.setEnabled(isEnabled);
		}

		itsNoOfHitsCheckBox.setEnabled(isEnabled);
		itsNoOfMSByMSHitsCheckBox.setEnabled(isEnabled);

		itsMSMSScanNoCheckBox.setEnabled(isEnabled);

		matchedIonIntensitySumCheckBox.setEnabled(isEnabled);
		if (matchedIonIntensitySumCheckBox.isSelected()) {

			matchedIonIntensityRelativeRadioButton.setEnabled(isEnabled);
			matchedIonIntensityAbsoluteRadioButton.setEnabled(isEnabled);
		}

		fileNameCheckbox.setEnabled(isEnabled);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			pvalueCheckBox.setEnabled(isEnabled);
			foldChangeCheckbox.setEnabled(isEnabled);
			peaklistNameCheckbox.setEnabled(isEnabled);

		}
		msmsMzTheoreticalCheckBox.setEnabled(isEnabled);

		itsSelectUnSelectChkBoxOfLipidOptions.setEnabled(isEnabled);
		itsSelectUnSelectChkBoxOfPeakListOptions.setEnabled(isEnabled);
		itsObservedMBYZCheckBox.setEnabled(isEnabled);
		itsObservedRTCheckBox.setEnabled(isEnabled);
		peaklistDriftTimeCheckBox.setEnabled(isEnabled);
		itsIntensityCheckBox.setEnabled(isEnabled);
		itsAreaCheckBox.setEnabled(isEnabled);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setEnabled(isEnabled);
		} else if (peaklistSimilarityScoreCheckBox.isEnabled()) {
			itsNormalizedResponseCheckBox.setEnabled(isEnabled);
		}

		itsSortByCheckBox.setEnabled(isEnabled);
		itsSortByComboBox.setEnabled(isEnabled);
		itsThenByComboBox.setEnabled(isEnabled);
		itsThenByLabel.setEnabled(isEnabled);
		itsOrderLabel.setEnabled(isEnabled);
		itsOrderComboBox.setEnabled(isEnabled);

		repaint();
	}

	/**
	 * Builds the one-row, three-cell MS/MS panel: the predicted-structure count with its labels,
	 * score with its threshold field, and matched RI with its field. The Select label's mnemonic
	 * moves focus to the count field.
	 */
	private JPanel getMsmsSearchPanel() {

		final JLabel selectLabelL = new JLabel(MenuBundle.getValue("SELECT"));
		selectLabelL.setDisplayedMnemonic(KeyEvent.VK_E);
		selectLabelL.setLabelFor(msmsPredictedStructField);

		final JPanel selectMsmsPredictedStructPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		selectMsmsPredictedStructPanelL.add(selectLabelL);
		selectMsmsPredictedStructPanelL.add(Box.createHorizontalStrut(7));
		selectMsmsPredictedStructPanelL.add(msmsPredictedStructField);

		final JLabel predictedStructLabelL = new JLabel(MenuBundle.getValue("PREDICTED_STRUCTURE"));
		selectMsmsPredictedStructPanelL.add(predictedStructLabelL);

		final JPanel scorePanelPanelL = new JPanel(new BorderLayout());
		scorePanelPanelL.add(scoreCheckBox, BorderLayout.WEST);

		JPanel tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(Box.createHorizontalStrut(7));
		tempPanelL.add(scoreTextField);

		scorePanelPanelL.add(tempPanelL, BorderLayout.CENTER);

		final JPanel matchedRiPanelPanelL = new JPanel(new BorderLayout());

		matchedRiPanelPanelL.add(msmsMatchedRiCheckBox, BorderLayout.WEST);

		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(Box.createHorizontalStrut(7));
		tempPanelL.add(msmsMatchedRiField);

		matchedRiPanelPanelL.add(tempPanelL, BorderLayout.CENTER);

		final JPanel msmsSearchOptionPanelL = new JPanel(new GridLayout(1, 3));

		final TitledBorder msmsSearchTitleL = new TitledBorder(MenuBundle.getValue("MSMSSEARCH"));
		msmsSearchOptionPanelL.setBorder(msmsSearchTitleL);

		msmsSearchOptionPanelL.add(selectMsmsPredictedStructPanelL);
		msmsSearchOptionPanelL.add(scorePanelPanelL);
		msmsSearchOptionPanelL.add(matchedRiPanelPanelL);

		return msmsSearchOptionPanelL;
	}

	/**
	 * Copies the saved sort state into the sort controls. Setting the sort key fires its listener,
	 * which rebuilds the then-by list, so then-by must be set afterwards or the rebuild would undo
	 * it.
	 */
	private void sortingPersistence() {

		itsSortByCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToSortResults());
		itsSortByComboBox.setEnabled(itsGenerateReportPeakListParam.getIsToSortResults());
		itsThenByComboBox.setEnabled(itsGenerateReportPeakListParam.getIsToSortResults());
		itsOrderComboBox.setEnabled(itsGenerateReportPeakListParam.getIsToSortResults());

		if (itsGenerateReportPeakListParam.getIsToSortResults()) {
			// a saved drift time or quadrupole bin entry maps to the label of the current detection type
			if (MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(itsGenerateReportPeakListParam.getSortByString()) || MenuBundle.getValue("DRIFT_TIME").equals(itsGenerateReportPeakListParam.getSortByString())) {

				// A template saved under either the drift-time or the quadrupole-bin label selects
				// whichever label the current peakDetectionType uses. For example, a saved
				// drift-time key selects the quadrupole-bin entry when the type is 2.
				if (peakDetectionType == 2) {
					itsSortByComboBox.setSelectedItem(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
				} else {
					itsSortByComboBox.setSelectedItem(MenuBundle.getValue("DRIFT_TIME"));
				}
			} else {
			itsSortByComboBox.setSelectedItem(itsGenerateReportPeakListParam.getSortByString());
			}
			if (MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(itsGenerateReportPeakListParam.getThenByString()) || MenuBundle.getValue("DRIFT_TIME").equals(itsGenerateReportPeakListParam.getThenByString())) {

				if (peakDetectionType == 2) {
					itsThenByComboBox.setSelectedItem(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
				} else {
					itsThenByComboBox.setSelectedItem(MenuBundle.getValue("DRIFT_TIME"));
				}
			} else {
			itsThenByComboBox.setSelectedItem(itsGenerateReportPeakListParam.getThenByString());
			}
			itsOrderComboBox.setSelectedItem(itsGenerateReportPeakListParam.getOrderTypeString());
		}
	}

	/**
	 * Presets the metaboanalyst-compatible report. All lipid columns are cleared, then Lipid ID
	 * (the radio is already selected, so its box stays cleared). The peak-list columns and their
	 * master box are cleared. Only abbreviation and intensity are checked, sorting is unticked,
	 * and the type becomes CSV, whose listener swaps the path suffix. setSelected does not fire
	 * action events, so the sort combos keep their enabled state.
	 */
	private void setDefaultSelectionForMetaboanalystCompatibleOption() {

		LipidClearAll();
		itsLipidIDCheckBox.setSelected(false);
		peaklistClearAll();
		itsSelectUnSelectChkBoxOfPeakListOptions.setSelected(false);
		itsLipidAbbrCheckBox.setSelected(true);
		itsSortByCheckBox.setSelected(false);
		itsIntensityCheckBox.setSelected(true);
		itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));

		this.repaint();
	}

}
