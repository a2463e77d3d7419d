/*
 * Collects the options for exporting an LC-MS peak list report and hands them back in a
 * GenerateReportPeakListParam. The options cover which lipid and peak list columns to write, the
 * sort keys, which raw data files to include, and the output format and file. The constructor
 * stores the incoming param and the peak list type. initializeComponents then builds every control
 * and loads the param into them through setComponents, and setLayout arranges the panels. showDlg
 * makes the dialog visible and returns itsOption, which is set to YES_OPTION only after an OK
 * click that passes every check and disposes the dialog. On that path setValues rebuilds the param
 * from the controls, and the options can also be saved to or loaded from serialized template files
 * under the working directory. The type string "ProfileType" or "PeakListType" chooses the
 * template folder, the sort keys and whether per-file filtering and the normalized response column
 * are offered.
 */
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
import com.braderen.toolkit300.utility.PFileChooser;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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

/**
 * The class GenerateReportPeakListDlg is responsible for exporting the selected peak list.
 * 
 */
public class GenerateReportPeakListDlg extends PAbstractDlg {
	private static final long serialVersionUID = -2613490365253983629L;

	/**
	 * The panel contains all the other panels.
	 */
	private JPanel itsMainPanel;

	/**
	 * The main frame.
	 */
	private TopFrame itsTopFrame;

	/**
	 * The JButton itsFileChooserBttn is used to select the file to export the
	 * report to.
	 */
	private JButton itsFileChooserBttn;

	/**
	 * The JTextField itsFileChooserTextField shows the path of the output file.
	 */
	private JTextField itsFileChooserTextField;

	/**
	 * The check box itsIntensityCheckBox is used to select whether to report
	 * the intensity.
	 */
	private JCheckBox itsIntensityCheckBox;

	private JCheckBox itsChemicalCompositionCheckBox;

	private JCheckBox itsLipidClassCheckBox;

	private JCheckBox itsLipidAbbrCheckBox;

	private JCheckBox itsDeltaMassCheckBox;

	/**
	 * The check box itsLipidStructureCheckBox is used to select whether to
	 * report the lipid structure.
	 */
	private JCheckBox itsLipidStructureCheckBox;
	
	private JCheckBox itsCarbonDoubleBondChkBox;

	/**
	 * The check box itsAreaCheckBox is used to select whether to show the area
	 * option or not.
	 */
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
	 * The JCheckBox itsSelectUnSelectChkBoxOfLipidOptions it is used to select/UnSelect all the
	 * lipid option.
	 */
	private JCheckBox itsSelectUnSelectChkBoxOfLipidOptions;

	/**
	 * The JCheckBox itsSelectUnSelectChkBoxOfPeakListOptions it is used to select/UnSelect all the
	 * peak list option.
	 */
	private JCheckBox itsSelectUnSelectChkBoxOfPeakListOptions;

	/**
	 * The class option itsSelFile is used to give the selected file path.
	 */
	private File itsSelFile;

	/**
	 * Holds the options shown in and returned by the dialog. It starts as the caller's object, is
	 * replaced by a deserialized template when one is picked, and is replaced by a fresh object
	 * each time setValues runs on OK. The matched-ions listener reads its intensity type to
	 * restore the radio choice.
	 */
	private GenerateReportPeakListParam itsGenerateReportPeakListParam;

	/**
	 * The help index for this dialog.
	 */
	private String itsHelpIndex = "";

	/**
	 * Extension string for the chosen output format. It starts as the XLS_EXTENSION value, is
	 * changed by the format combo listener, and is appended to paths in browseFile and to the
	 * default path in setComponents.
	 */
	private String itsFileExtension = "";

	/**
	 * The combobox itsFileExtensionComboBox is used to select the file
	 * extension.
	 */
	private PComboBox itsFileExtensionComboBox;

	private JCheckBox itsCorrectedRTCheckBox;

	private JCheckBox itsAverageMBYZCheckBox;

	private JCheckBox itsChargeStateCheckBox;

	private JCheckBox itsIsotopeLableCheckBox;

	private JCheckBox itsAdductCheckBox;

	/**
	 * Kept selected at all times by its own item listener and by setComponents.
	 */
	private JCheckBox itsLipidIDCheckBox;

	private JCheckBox itsCompoundIDCheckBox;

	private JCheckBox itsObservedMBYZCheckBox;

	private JCheckBox itsObservedRTCheckBox;

	/**
	 * Enables the template combo when ticked. It is enabled only when the template folder held at
	 * least one file, because the combo's first entry is the placeholder.
	 */
	private JCheckBox itsSelectCheckBox;

	/**
	 * The JCheckBox itsSaveTemplateCheckBox it is used to select save template option
	 */
	private JCheckBox itsSaveTemplateCheckBox;

	/**
	 * The JCheckBox itsSortByCheckBox it is used to select sort by option.
	 */
	private JCheckBox itsSortByCheckBox;

	/**
	 * The JCheckBox itsIncludeLipidCheckBox it is used to select include lipid
	 * present in peak lists option.
	 */
	private JCheckBox itsIncludeLipidCheckBox;

	/**
	 * The JCheckBox itsReportCheckBox it is used to select Report if a metabolite
	 * is not available in other peak list option.
	 */
	private JCheckBox itsReportCheckBox;

	/**
	 * Laid out, loaded, saved and covered by the select-all actions only when the type is
	 * "PeakListType".
	 */
	private JCheckBox itsNormalizedResponseCheckBox;

	/**
	 * The JLabel itsTemplateNameLable it is used to give the label of Template
	 * name.
	 */
	private JLabel itsTemplateNameLable;

	/**
	 * The JLabel itsThenByLabel it is used to give the label of Then By.
	 */
	private JLabel itsThenByLabel;

	/**
	 * The JLabel itsOrderLabel it is used to give the label of Order.
	 */
	private JLabel itsOrderLabel;

	/**
	 * The combobox itsTemplateComboBox is used to select template.
	 */
	private PComboBox itsTemplateComboBox;

	/**
	 * The combobox itsTemplateNameComboBox it is used to give the select template name.
	 */
	private PComboBox itsTemplateNameComboBox;

	/**
	 * The Combobox itsSortByComboBox is used to select the sort by option.
	 */
	private PComboBox itsSortByComboBox;

	/**
	 * The Combobox itsThenByComboBox is used to select the then by options.
	 */
	private PComboBox itsThenByComboBox;

	/**
	 * The Combobox itsOrderComboBox is used to select the order by option.
	 */
	private PComboBox itsOrderComboBox;

	/**
	 * The list itsPeaklistCheckBoxList it is used to select the peak list name for
	 * which to include lipid present in options.
	 */
	private JCheckBoxList itsPeaklistCheckBoxList;

	/**
	 * Added to the layout only for "PeakListType"; for other types the list exists but is never
	 * shown.
	 */
	private JScrollPane itsPeaklistScrollPane;

	/**
	 * Element 0 is the select-all box; the rest are one box per raw data file, in the order the
	 * peak list returns them.
	 */
	private Vector itsPeaklistDataVector;

	/**
	 * Attached only to the select-all box, never to the per-file boxes.
	 */
	private PeakListNameCheckBoxListener itsPeakListNameCheckBoxListener;

	/**
	 * The String FILE_SEPARATOR stores file separator.
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * The String USER_DIR is used to stores the user directory.
	 */
	private final String USER_DIR = System.getProperty("user.dir");

	/**
	 * File names read from the template folder, with the SELECT_ANY_LBL placeholder inserted at
	 * index 0 so that index 0 always means "no template". The OK handler checks a saved name
	 * against it to choose between the added and the updated message.
	 */
	private List itsTemplateNameList;

	/**
	 * The String itsSelectedPeaklistType stores the type of selected node name.
	 */
	private String itsSelectedPeaklistType;

	/**
	 * The list itsAllPeaklistNameList is used to store the names of all raw data
	 * files of the peak list.
	 */
	private LinkedList itsAllPeaklistNameList = new LinkedList();

	/**
	 * if LCMS data analysis node is selected then this flag will be true else
	 * false.
	 */
	private boolean itsIsLCMSNodeSelected;

	/**
	 * The JRadioButton itsRelativeIntensityRadioButton it is used to give the relative option of intensity.
	 */
	private JRadioButton itsRelativeIntensityRadioButton;

	/**
	 * The JRadioButton itsAbsoluteIntensityRadioButton it is used to give the absolute option of intensity.
	 */
	private JRadioButton itsAbsoluteIntensityRadioButton;

	/**
	 * The GenerateReportPeakListDlg Constructor to Initialize the dialog.
	 * 
	 * @param theFrame           Main Frame.
	 * @param theGenerateReportPeakListParam The GenerateReportPeakListParam.
	 * @param theHelpFileName   The help file name.
	 * @param theSelectedPeaklistType  The peak list type.
	 * @param isLCMSNodeSelected If LCMS data analysis node is selected.
	 */
	public GenerateReportPeakListDlg(final TopFrame theFrame,
			final GenerateReportPeakListParam theGenerateReportPeakListParam, final String theHelpFileName,
			final String theSelectedPeaklistType,
			final boolean isLCMSNodeSelected) {
		
		// The title comes from the menu bundle; the base dialog is created before any field here
		// is set.
		super(theFrame, MenuBundle
				.getValue("GENERATE_REPORT_DLG_TITLE"));
		itsTopFrame = theFrame;
		itsHelpIndex = theHelpFileName;

		itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
		itsSelectedPeaklistType = theSelectedPeaklistType;
		itsIsLCMSNodeSelected = isLCMSNodeSelected;

		// The default export file is the working directory until the user picks a file in
		// browseFile.
		itsSelFile = new File(getHomeDir());
		// Set before initializeComponents, because setComponents appends this extension to the
		// default output path when the param carries no file path.
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
		initializeComponents();
		setLayout();
		pack();
		setResizable(false);
		// Focus goes to the Browse button so the output file is the first thing the keyboard
		// reaches.
		itsFileChooserBttn.grabFocus();
		itsFileChooserBttn.setFocusPainted(true);
	}

	/**
	 * This method initialize the components.
	 */
	public void initializeComponents() {
		// Runs the PAbstractDlg setup before any control of this dialog is built.
		super.initializeComponents();

		// This box is drawn inside the lipid panel's border by ComponentTitledBorder in setLayout.
		// Ticking it runs LipidSelectAll and clearing it runs LipidClearAll. Its own state is not
		// updated when single boxes change; only setComponents sets it from the param.
		itsSelectUnSelectChkBoxOfLipidOptions = new JCheckBox(
				MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));
		itsSelectUnSelectChkBoxOfLipidOptions.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theAEv) {
				if(itsSelectUnSelectChkBoxOfLipidOptions.isSelected()) {
					LipidSelectAll();					
				}
				else {
					LipidClearAll();
				}
			}
		});
		// Same role as the lipid header box, for the peak list column boxes, through
		// peaklistSelectAll and peaklistClearAll.
		itsSelectUnSelectChkBoxOfPeakListOptions = new JCheckBox(
				MenuBundle.getValue("GENERATE_REPORT_DLG_PEAKLIST_OPTIONS"));
		itsSelectUnSelectChkBoxOfPeakListOptions.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theAEv) {
				if(itsSelectUnSelectChkBoxOfPeakListOptions.isSelected()) {
					peaklistSelectAll();					
				}
				else {
					peaklistClearAll();
				}
			}
		});
		itsSelectCheckBox = new JCheckBox(MenuBundle
				.getValue("SELECT")
				+ " "
				+ MenuBundle.getValue("TEMPLATE_LBL")
				+ ":");
		itsSelectCheckBox.setMnemonic(KeyEvent.VK_S);
		String aLCMSPeakFolderPath = "";
		// Template folder by type: "ProfileType" uses the PEAK_DETECTION_PICKING subfolder, and
		// every other type uses PEAK_ALIGNMENT. Both sit under user.dir, TEMPLATES_FOLDER and
		// LCMS_SEARCH_FOLDER, and both end in GENERATE_REPORT_FOLDER.
		if (itsSelectedPeaklistType.equals("ProfileType")) {
			aLCMSPeakFolderPath = USER_DIR + FILE_SEPARATOR
					+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
					+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
		} else {
			aLCMSPeakFolderPath = USER_DIR + FILE_SEPARATOR
					+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("PEAK_ALIGNMENT") + FILE_SEPARATOR
					+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
		}
		// Every name in the folder becomes a template choice, and the same array feeds both the
		// load combo and the save-name combo.
		itsTemplateNameList = Utility
				.getFileNamesList(new File(aLCMSPeakFolderPath));
		// The placeholder is inserted before the array is taken, so both combos start on it and
		// index 0 never names a file.
		itsTemplateNameList.add(0,
				MenuBundle.getValue("SELECT_ANY_LBL"));
		final Object[] aTemplateName = itsTemplateNameList.toArray();
		itsTemplateComboBox = new PComboBox(aTemplateName);
		itsTemplateComboBox.setPreferredSize(new Dimension(100, 22));
		itsTemplateComboBox.setEnabled(false);
		// A count above 1 means at least one real template besides the placeholder. With none, the
		// Select box stays disabled and no template can be loaded.
		if (itsTemplateComboBox.getItemCount() > 1) {
			itsSelectCheckBox.setEnabled(true);
		} else {
			itsSelectCheckBox.setEnabled(false);
		}

		itsSelectCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theAEv) {
				if (itsSelectCheckBox.isSelected()) {
					itsTemplateComboBox.setEnabled(true);
					// Each time the Select box is ticked, a listener is attached to the template
					// combo that loads the chosen template whenever an index above 0 is picked.
					itsTemplateComboBox.addActionListener(new ActionListener() {
						public void actionPerformed(final ActionEvent theAEv) {
							if(itsTemplateComboBox.getSelectedIndex() > 0) {
								final String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator") + FileBundle.getValue("TEMPLATES_FOLDER");
								String aLCMSPeakFolderPath = "";
								// Unlike the folder built above, this branch names both types
								// explicitly. Any other type leaves the path empty, so the file is
								// looked up relative to the bare name.
								if (itsSelectedPeaklistType.equals("ProfileType")) {
									aLCMSPeakFolderPath = 
											aTemplateFolderPath
											+ System.getProperty("file.separator") + FileBundle.getValue("LCMS_SEARCH_FOLDER") 
											+ System.getProperty("file.separator") + FileBundle.getValue("PEAK_DETECTION_PICKING") 
											+ FILE_SEPARATOR + FileBundle.getValue("GENERATE_REPORT_FOLDER");
								} else if (itsSelectedPeaklistType.equals("PeakListType")) {
									aLCMSPeakFolderPath = 
											aTemplateFolderPath
											+ System.getProperty("file.separator") + FileBundle.getValue("LCMS_SEARCH_FOLDER") 
											+ System.getProperty("file.separator") + FileBundle.getValue("PEAK_ALIGNMENT")
											+ FILE_SEPARATOR + FileBundle.getValue("GENERATE_REPORT_FOLDER");
								}
								final File aMSSearchFile = new File(aLCMSPeakFolderPath);
								// The template file is the selected name plus the DAT_EXTENTION
								// value inside the type's folder, the same path the OK handler
								// writes to.
								final String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + System.getProperty("file.separator") + (String) itsTemplateComboBox.getSelectedItem() + MenuBundle.getValue("DAT_EXTENTION");
								// The deserialized object replaces the dialog's param outright.
								// readObjectFromFile returns null on any read failure.
								itsGenerateReportPeakListParam = (GenerateReportPeakListParam) readObjectFromFile(aTemplateFilePath);

								// setParameter copies the loaded values into the checkboxes; the
								// output path, format and header boxes keep their current values.
								setParameter();
								repaint();
							}
						}
					});
				} else {
					// Clearing the box disables the combo and returns it to the placeholder.
					// Checkbox values already loaded from a template stay as they are.
					itsTemplateComboBox.setEnabled(false);
					itsTemplateComboBox.setSelectedIndex(0);
					repaint();
				}
			}
		});

		itsSaveTemplateCheckBox = new JCheckBox(MenuBundle
				.getValue("SAVE_TEMPLATE"));
		itsSaveTemplateCheckBox.setMnemonic(KeyEvent.VK_T);

		itsTemplateNameLable = new JLabel(MenuBundle
				.getValue("TEMPLATE_NAME")
				+ ":");
		itsTemplateNameLable.setDisplayedMnemonic(KeyEvent.VK_M);
		itsTemplateNameLable.setEnabled(false);
		// Editable, so the user can pick an existing template name to overwrite it or type a new
		// one. It shares the name array with the load combo, so index 0 is the same placeholder.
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
					// Returning to the placeholder is what tells the OK handler not to save a
					// template.
					itsTemplateNameComboBox.setSelectedIndex(0);
					repaint();
				}
			}
		});

		itsIntensityCheckBox = new JCheckBox(MenuBundle
				.getValue("INTENSITY"));
		// This default, like the other initial states here, is overwritten when setComponents
		// loads the param at the end of initializeComponents.
		itsIntensityCheckBox.setSelected(true);

		itsAreaCheckBox = new JCheckBox(MenuBundle.getValue("AREA"));

		itsNoOfHitsCheckBox = new JCheckBox(MenuBundle
				.getValue("NO_OF_HITS"));
		itsNoOfHitsCheckBox.setSelected(false);

		itsNoOfMSByMSHitsCheckBox = new JCheckBox(MenuBundle
				.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));

		itsDeltaMassCheckBox = new JCheckBox(MenuBundle
				.getValue("DELTA_MASS"));

		itsProbabilityScoreCheckBox = new JCheckBox(MenuBundle
				.getValue("PROBABILITY_SCORE_LBL"));

		itsLipidAbbrCheckBox = new JCheckBox(MenuBundle
				.getValue("ABBR"));

		itsLipidClassCheckBox = new JCheckBox(MenuBundle
				.getValue("CLASS_TITLE"));

		itsLipidSubClassCheckBox = new JCheckBox(MenuBundle
				.getValue("LIPID_SUBCLASS"));

		itsLipidMassCheckBox = new JCheckBox(MenuBundle
				.getValue("LIPID_MASS_LBL"));

		itsLipidKEGGIDCheckBox = new JCheckBox(MenuBundle
				.getValue("KEGGID"));
		
		itsCarbonDoubleBondChkBox = new JCheckBox(MenuBundle
				.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"));

		itsDoubleBondChkBox = new JCheckBox(MenuBundle
				.getValue("TOTAL_DOUBLEBOND_COUNT"));

		itsTripleBondChkBox = new JCheckBox(MenuBundle
				.getValue("TOTAL_TRIPLEBOND_COUNT"));

		itsCarbonCarbonDoubleBondChkBox = new JCheckBox(MenuBundle
				.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"));

		itsMSMSScanNoCheckBox = new JCheckBox(MenuBundle
				.getValue("MS_BY_MS_SCAN_NO_LABEL"));

		itsChemicalCompositionCheckBox = new JCheckBox(MenuBundle
				.getValue("CHEMICAL_COMPOSITION"));

		itsLipidStructureCheckBox = new JCheckBox(MenuBundle
				.getValue("VIEW_LIPID_STRUCTURE"));
		
		itsRelativeIntensityRadioButton = new JRadioButton(
				MenuBundle.getValue("RELATIVE"));
		itsRelativeIntensityRadioButton.setMnemonic(KeyEvent.VK_V);

		itsAbsoluteIntensityRadioButton = new JRadioButton(
				MenuBundle.getValue("ABSOLUTE"));
		itsAbsoluteIntensityRadioButton.setMnemonic(KeyEvent.VK_B);
		
		// The group allows at most one of the two intensity buttons to be selected.
		final ButtonGroup aButtonGroupForIntensity = new ButtonGroup();
		aButtonGroupForIntensity.add(itsRelativeIntensityRadioButton);
		aButtonGroupForIntensity.add(itsAbsoluteIntensityRadioButton);
		
		itsMatchedIonsCheckBox = new JCheckBox(MenuBundle
				.getValue("MATCHED_IONS"));
		// Enables the intensity radios only while matched ions is ticked. On ticking, the choice
		// is restored from the param, not from the radios' last state.
		itsMatchedIonsCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent theEvent) {
				if (itsMatchedIonsCheckBox.isSelected()) {
					itsRelativeIntensityRadioButton.setEnabled(true);
					itsAbsoluteIntensityRadioButton.setEnabled(true);

					// intensity type 1 is relative, otherwise absolute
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

		itsCorrectedRTCheckBox = new JCheckBox(MenuBundle
				.getValue("CORRECTED_RT_LBL"));

		itsAverageMBYZCheckBox = new JCheckBox(MenuBundle
				.getValue("AVERAGE_M_BY_Z_LBL"));

		itsChargeStateCheckBox = new JCheckBox(MenuBundle
				.getValue("CHARGE_STATE_LBL"));

		itsIsotopeLableCheckBox = new JCheckBox(MenuBundle
				.getValue("ISOTOPE_LEVEL_LBL"));

		itsAdductCheckBox = new JCheckBox(MenuBundle
				.getValue("ADDUCT_LBL"));

		itsLipidIDCheckBox = new JCheckBox(MenuBundle
				.getValue("LIPID_ID_LBL"));
		itsLipidIDCheckBox.setSelected(true);
		// The lipid ID is always reported, so the box cannot be cleared.
		itsLipidIDCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent theItemEvent) {
				// Re-selecting from inside the listener fires it once more with the box selected,
				// which changes nothing, so the call does not recurse further.
				if (!((JCheckBox) theItemEvent.getSource()).isSelected()) {
					((JCheckBox) theItemEvent.getSource()).setSelected(true);
				}
			}
		});

		itsCompoundIDCheckBox = new JCheckBox(MenuBundle
				.getValue("COMPOUND_ID_LABLE"));

		itsObservedRTCheckBox = new JCheckBox(MenuBundle
				.getValue("OBSERVED_RT_LBL"));

		itsNormalizedResponseCheckBox = new JCheckBox(MenuBundle
				.getValue("NORMALIZED_RESPONE"));

		itsObservedMBYZCheckBox = new JCheckBox(MenuBundle
				.getValue("OBSERVED_MZ_LBL"));
		itsIncludeLipidCheckBox = new JCheckBox(MenuBundle
				.getValue("INCLUDE_LIPID_PRESENT_LBL")
				+ ":");
		// The shared button listener sends this box to actions. Its action command defaults to its
		// text, the label plus ":", which is the string actions compares against.
		itsIncludeLipidCheckBox.addActionListener(itsBtnListener);
		itsReportCheckBox = new JCheckBox(MenuBundle
				.getValue("REPORT_IF_NOT_AVAILABLE_IN_OTHER_PEAKLIST_LBL"));
		itsThenByLabel = new JLabel(MenuBundle.getValue("THEN_BY"));
		itsOrderLabel = new JLabel(MenuBundle.getValue("ORDER"));

		// "ProfileType" gets 7 sort keys, including intensity, area and number of hits. Every
		// other type gets only the first 4: average m/z, corrected RT, delta mass and probability
		// score.
		String[] aSortByArray = null;
		if(itsSelectedPeaklistType.equals("ProfileType")) {
			aSortByArray = new String[7];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			aSortByArray[2] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[3] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
			aSortByArray[4] = MenuBundle.getValue("INTENSITY");
			aSortByArray[5] = MenuBundle.getValue("AREA");
			aSortByArray[6] = MenuBundle.getValue("NO_OF_HITS");
		}
		else {
			aSortByArray = new String[4];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			aSortByArray[2] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[3] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
			
		}

		// One slot longer than the sort keys, so the placeholder can sit at index 0. The remaining
		// slots are filled after the sort combo is built, which is early enough because the
		// listener reads the array only when it fires.
		final String[] aThenByArray = new String[aSortByArray.length + 1];
		aThenByArray[0] = MenuBundle.getValue("SELECT_ANY_LBL");
		itsSortByComboBox = new PComboBox(aSortByArray);
		// Rebuilds the then-by list so it never offers the key chosen for sort-by. The earlier
		// then-by choice is kept unless it equals the new sort key, in which case the placeholder
		// is selected.
		itsSortByComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent theEvent) {
				final String aPreviousThenBySelection = (String) itsThenByComboBox
						.getSelectedItem();
				itsThenByComboBox.removeAllItems();
				for (int i = 0; i < aThenByArray.length; i++) {
					itsThenByComboBox.insertItemAt(aThenByArray[i], i);
				}
				itsThenByComboBox.removeItem(itsSortByComboBox
						.getSelectedItem());
				// Example: sort by average m/z, then by delta mass. Switching sort-by to delta
				// mass drops delta mass from then-by and resets it to the placeholder. Switching
				// instead to corrected RT keeps delta mass as then-by.
				if (aPreviousThenBySelection.equals((String) itsSortByComboBox
						.getSelectedItem())) {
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
		// The sort combo starts on its first key, so that key is removed from then-by here to
		// match what the listener does on later changes.
		itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
		itsThenByLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		itsThenByLabel.setLabelFor(itsThenByComboBox);

		final String aOrderByArray[] = new String[2];
		aOrderByArray[0] = MenuBundle.getValue("ASCENDING_LBL");
		aOrderByArray[1] = MenuBundle.getValue("DESCENDING_LBL");
		itsOrderComboBox = new PComboBox(aOrderByArray);
		itsOrderLabel.setDisplayedMnemonic(KeyEvent.VK_R);
		itsOrderLabel.setLabelFor(itsOrderComboBox);

		// All three sort controls stay disabled until the Sort By box is ticked.
		itsSortByComboBox.setEnabled(false);
		itsThenByComboBox.setEnabled(false);
		itsOrderComboBox.setEnabled(false);

		itsSortByCheckBox = new JCheckBox(MenuBundle
				.getValue("SORT_BY"));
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

		// For Getting the name of all the Peak Lists

		itsPeaklistCheckBoxList = new JCheckBoxList();
		itsPeaklistScrollPane = new JScrollPane(itsPeaklistCheckBoxList);
		// createPeaklistNameVector also fills itsAllPeaklistNameList, which setValues uses
		// whenever no per-file filtering applies.
		itsPeaklistCheckBoxList.setListData(createPeaklistNameVector());
		itsPeaklistScrollPane.setPreferredSize(new Dimension(190, 80));

		// "ProfileType" turns per-file filtering off entirely. "PeakListType" enables it with the
		// include box ticked. Any other type leaves the controls at their default states.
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
		// The field is disabled so it can be changed only through Browse or the format combo; the
		// black disabled text keeps the path readable.
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		itsFileChooserTextField.disable();
		itsFileChooserTextField.setPreferredSize(new Dimension(210, 20));
		itsFileChooserTextField.setMinimumSize(new Dimension(210, 20));
		itsFileChooserBttn = new JButton(MenuBundle
				.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsFileChooserBttn.addActionListener(itsBtnListener);
		itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
		// Not default-capable, so pressing Enter does not trigger Browse.
		itsFileChooserBttn.setDefaultCapable(false);

		final String[] aFileExtensionArray = new String[3];
		aFileExtensionArray[0] = MenuBundle
				.getValue("MICROSOFT_EXCEL");
		aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
		aFileExtensionArray[2] = MenuBundle.getValue("HTML_LABEL");
		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		// Keeps the extension, the lipid structure box and the path in step with the chosen
		// format. The lipid structure column is offered only for HTML, so choosing Excel or CSV
		// clears and disables it.
		itsFileExtensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (itsFileExtensionComboBox.getSelectedItem().toString()
						.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					itsFileExtension = MenuBundle
							.getValue("XLS_EXTENSION");
					itsLipidStructureCheckBox.setEnabled(false);
					itsLipidStructureCheckBox.setSelected((false));
				} else if (itsFileExtensionComboBox.getSelectedItem()
						.toString().equals(
								MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					itsFileExtension = MenuBundle.getValue("DOT_CSV");
					itsLipidStructureCheckBox.setEnabled(false);
					itsLipidStructureCheckBox.setSelected((false));
				} else {
					itsFileExtension = MenuBundle.getValue("DOT_HTML");
					itsLipidStructureCheckBox.setEnabled((true));
				}
				// Takes everything from the last "." of the current path as the old extension and
				// replaces it with the new one. Example: a path ending in "report.xls" switched to
				// CSV becomes "report" followed by the DOT_CSV value.
				final String aFileChooserOldExtension = itsFileChooserTextField
						.getText().substring(
								itsFileChooserTextField.getText()
										.lastIndexOf("."));
				itsFileChooserTextField.setText(itsFileChooserTextField
						.getText().replace(aFileChooserOldExtension,
								itsFileExtension));
			}
		});

		// Comes last because it needs every control and listener in place. Its setSelectedItem on
		// the format combo fires an action event, so the listener above sets the extension and the
		// lipid structure state for the loaded format.
		setComponents(itsGenerateReportPeakListParam);

	}

	/**
	 * This method creates the check boxes of the peak list names, preceded by
	 * a select all check box.
	 * 
	 * @return Vector of check boxes for the raw data file names.
	 */

	public Vector createPeaklistNameVector() {
		// A new vector is built on each call. The select-all box comes first, is ticked, and is
		// named with its label.
		itsPeaklistDataVector = new Vector();
		itsPeakListNameCheckBoxListener = new PeakListNameCheckBoxListener();
		JCheckBox aPeakListNameCheckBox = new JCheckBox(MenuBundle
				.getValue("SELECT_ALL_LBL"));
		aPeakListNameCheckBox.setName(MenuBundle
				.getValue("SELECT_ALL_LBL"));
		aPeakListNameCheckBox.setSelected(true);
		aPeakListNameCheckBox.addItemListener(itsPeakListNameCheckBoxListener);
		itsPeaklistDataVector.add(aPeakListNameCheckBox);

		PeakListDetails aPeakListObj = null;

		// The raw data files are looked up only when the LC-MS node is selected. The chain goes
		// from the active tree node's profile number, to the peak list ID for that profile, to the
		// peak list object.
		if (itsIsLCMSNodeSelected) {
			final int aPeakListProfileNo = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisTreeNode().getProfileNumber();
			final int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListForProfileID(aPeakListProfileNo);
			aPeakListObj = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(
							aPeakListID);
		}

		// With no peak list, or the LC-MS node not selected, the list holds only the select-all
		// box. setValues then finds no ticked file and refuses OK while include is ticked for
		// "PeakListType".
		for (int i = 0; aPeakListObj != null && i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
			final LcmsRawData dataFile = aPeakListObj.getRawDataFile(i);
			final String aPeakListName = dataFile.getDataFileName();
			// Every file name is recorded here whether or not its box is later ticked; this full
			// list is used when no per-file filtering applies.
			itsAllPeaklistNameList.add(aPeakListName);
			aPeakListNameCheckBox = new JCheckBox(aPeakListName);
			aPeakListNameCheckBox.setSelected(true);
			itsPeaklistDataVector.add(aPeakListNameCheckBox);
		}
		return itsPeaklistDataVector;
	}

	public void setLayout() {
		itsMainPanel = new JPanel();
		// Sections stack top to bottom: templates, lipid columns, peak list columns, sorting, the
		// lipid filter for "PeakListType" only, file options and the OK and Cancel buttons.
		itsMainPanel.setLayout(new BoxLayout(itsMainPanel, BoxLayout.Y_AXIS));
		final Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());

		final TitledBorder aBorder = new javax.swing.border.TitledBorder(
				MenuBundle.getValue("FILE_OPTIONS"));
		final JLabel aFileChooserLabel = new JLabel(MenuBundle
				.getValue("EXPORT_TO_FILE"));

		final JPanel aTemplatePanel = new JPanel(new BorderLayout());
		final TitledBorder aTemplateTitle = new TitledBorder(MenuBundle
				.getValue("EXPORT_DLG_TEMPLATE_BORDER"));
		aTemplatePanel.setBorder(aTemplateTitle);

		final JPanel aSelectAndTemplatePanel = new JPanel(new BorderLayout());
		final JPanel aSelectAndTemplateInfoPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		aSelectAndTemplateInfoPanel.add(itsSelectCheckBox, new FlowLayout(
				FlowLayout.LEFT));
		aSelectAndTemplateInfoPanel.add(Box.createHorizontalStrut(15));
		aSelectAndTemplateInfoPanel.add(itsTemplateComboBox, new FlowLayout(
				FlowLayout.LEFT));
		aSelectAndTemplatePanel.add(aSelectAndTemplateInfoPanel,
				BorderLayout.NORTH);

		final JPanel aSaveAndTemplateNamePanel = new JPanel(new BorderLayout());
		final JPanel aSaveAndTemplateNameInfoPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		aSaveAndTemplateNameInfoPanel.add(itsSaveTemplateCheckBox,
				new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNameInfoPanel.add(Box.createHorizontalStrut(30));
		aSaveAndTemplateNameInfoPanel.add(itsTemplateNameLable,
				new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNameInfoPanel.add(Box.createHorizontalStrut(15));
		aSaveAndTemplateNameInfoPanel.add(itsTemplateNameComboBox,
				new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNamePanel.add(aSaveAndTemplateNameInfoPanel,
				BorderLayout.NORTH);

		aTemplatePanel.add(aSelectAndTemplatePanel, BorderLayout.CENTER);
		aTemplatePanel.add(aSaveAndTemplateNamePanel, BorderLayout.EAST);

		itsMainPanel.add(aTemplatePanel);

		final JPanel aLipidOptionPanel = new JPanel();
		aLipidOptionPanel.setLayout(new BoxLayout(aLipidOptionPanel,
				BoxLayout.Y_AXIS));

	
		JPanel aLipidInfoPanel = null;
		// 7 rows by 3 columns hold exactly the 20 lipid checkboxes added below plus the intensity
		// radio panel, in that order.
		aLipidInfoPanel = new JPanel(new GridLayout(7, 3));
		aLipidInfoPanel.add(itsCorrectedRTCheckBox);
		aLipidInfoPanel.add(itsAverageMBYZCheckBox);
		aLipidInfoPanel.add(itsChargeStateCheckBox);
		aLipidInfoPanel.add(itsIsotopeLableCheckBox);
		aLipidInfoPanel.add(itsAdductCheckBox);
		aLipidInfoPanel.add(itsLipidIDCheckBox);
		aLipidInfoPanel.add(itsLipidStructureCheckBox);
		aLipidInfoPanel.add(itsChemicalCompositionCheckBox);
		aLipidInfoPanel.add(itsDeltaMassCheckBox);
		aLipidInfoPanel.add(itsProbabilityScoreCheckBox);
		aLipidInfoPanel.add(itsLipidAbbrCheckBox);
		aLipidInfoPanel.add(itsLipidClassCheckBox);
		aLipidInfoPanel.add(itsLipidSubClassCheckBox);
		aLipidInfoPanel.add(itsLipidMassCheckBox);
		aLipidInfoPanel.add(itsLipidKEGGIDCheckBox);
		aLipidInfoPanel.add(itsCarbonDoubleBondChkBox);
		aLipidInfoPanel.add(itsDoubleBondChkBox);
		aLipidInfoPanel.add(itsTripleBondChkBox);
		aLipidInfoPanel.add(itsCarbonCarbonDoubleBondChkBox);
		aLipidInfoPanel.add(itsMatchedIonsCheckBox);
		// The radio panel sits in the grid cell after matched ions, so the intensity choice
		// appears beside the box that enables it.
		final JPanel aRadioJPanel =  new JPanel(new BorderLayout());
		aRadioJPanel.add(itsRelativeIntensityRadioButton, BorderLayout.WEST);
		aRadioJPanel.add(itsAbsoluteIntensityRadioButton);
		aLipidInfoPanel.add(aRadioJPanel);
		
		// The header checkbox is drawn in the border itself, so one box both titles the group and
		// selects or clears all of it.
		ComponentTitledBorder itsComponentBorder = new ComponentTitledBorder(itsSelectUnSelectChkBoxOfLipidOptions, aLipidOptionPanel,
				BorderFactory.createEtchedBorder());
		aLipidOptionPanel.setBorder(itsComponentBorder);
		aLipidOptionPanel.add(aLipidInfoPanel);
		itsMainPanel.add(aLipidOptionPanel);

		final JPanel aPeaklistOptionPanel = new JPanel(new BorderLayout());
		JPanel aPeaklistInfoPanel = null;
		// 3 by 3 holds the 8 peak list boxes, plus normalized response as the ninth cell for
		// "PeakListType" only.
		aPeaklistInfoPanel = new JPanel(new GridLayout(3, 3));
		aPeaklistInfoPanel.add(itsCompoundIDCheckBox);
		aPeaklistInfoPanel.add(itsObservedRTCheckBox);
		aPeaklistInfoPanel.add(itsObservedMBYZCheckBox);
		aPeaklistInfoPanel.add(itsIntensityCheckBox);
		aPeaklistInfoPanel.add(itsAreaCheckBox);
		aPeaklistInfoPanel.add(itsNoOfHitsCheckBox);
		aPeaklistInfoPanel.add(itsNoOfMSByMSHitsCheckBox);
		aPeaklistInfoPanel.add(itsMSMSScanNoCheckBox);
		// Normalized response appears only for this type, matching its handling in setComponents,
		// setValues and the select-all methods.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			aPeaklistInfoPanel.add(itsNormalizedResponseCheckBox);
		}
		ComponentTitledBorder aPeaklistInfoTitle = new ComponentTitledBorder(
				itsSelectUnSelectChkBoxOfPeakListOptions, aPeaklistOptionPanel,
				BorderFactory.createEtchedBorder());
		aPeaklistOptionPanel.setBorder(aPeaklistInfoTitle);
		aPeaklistOptionPanel.add(aPeaklistInfoPanel, BorderLayout.NORTH);
		itsMainPanel.add(aPeaklistOptionPanel);

		// Sort-by, then-by and order each get their own cell, in that order, from left to right.
		final JPanel aComboBoxPanel = new JPanel(new GridLayout(1, 3));
		final TitledBorder aSortResultsInfoTitle = new TitledBorder(MenuBundle
				.getValue("SORT_RESULTS_LBL"));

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
		// The include box, the report box and the per-file list are shown only for "PeakListType";
		// for other types they are built but never shown.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			final JPanel aCheckBoxAndCheckBoxListPanel = new JPanel(
					new BorderLayout());
			final JPanel aCheckBoxPanel = new JPanel(new GridLayout(1, 1));
			final JPanel aCheckBoxInfoPanel = new JPanel(new GridLayout(1, 2));
			aCheckBoxInfoPanel.add(itsIncludeLipidCheckBox);
			aCheckBoxInfoPanel.add(itsReportCheckBox);
			aCheckBoxPanel.add(aCheckBoxInfoPanel);

			final JPanel aCheckBoxListPanel = new JPanel(new FlowLayout(
					FlowLayout.LEADING));
			aCheckBoxListPanel.add(itsPeaklistScrollPane);

			// for putting the left and the right part together

			final TitledBorder aLipidInfoTitle = new TitledBorder(MenuBundle
					.getValue("LIPID"));
			aCheckBoxAndCheckBoxListPanel.setBorder(aLipidInfoTitle);
			aCheckBoxAndCheckBoxListPanel.add(aCheckBoxPanel,
					BorderLayout.NORTH);
			aCheckBoxAndCheckBoxListPanel.add(aCheckBoxListPanel);
			itsMainPanel.add(aCheckBoxAndCheckBoxListPanel);
		}

		JLabel aFileTypeLabel = new JLabel(
				MenuBundle.getValue("FILE_TYPE") + ":");
		aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);

		final JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		aOutputFileExtensionPanel.add(aFileTypeLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(63));
		aOutputFileExtensionPanel.add(aFileChooserLabel);
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
		aOutputFileExtensionPanel.add(itsFileChooserTextField);

		JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		// Browse sits on the right edge, with the format combo and the path field on the left.
		aOutputOptionsExportToFilePanel.add(itsFileChooserBttn);
		final JPanel aOutputOptionsPanel = new JPanel();
		aOutputOptionsPanel.setLayout(new BorderLayout());
		aOutputOptionsPanel.add(aOutputFileExtensionPanel, BorderLayout.WEST);
		aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel,
				BorderLayout.EAST);
		aOutputOptionsPanel.setBorder(aBorder);
		itsMainPanel.add(aOutputOptionsPanel);
		itsMainPanel.add(createButtonPanel());
		aContentPane.add(itsMainPanel);
	}

	/**
	 * OK and Cancel are placed right-aligned and sized to Cancel's preferred size. The help button
	 * is resized too but is not added to this panel.
	 */
	private JPanel createButtonPanel() {
		final JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3));
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		final JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
		return aBtnPanel;
	}

	/**
	 * Dispatches on the action command text, which for these buttons and boxes is their label, so
	 * every branch compares against bundle labels.
	 */
	protected void actions(final ActionEvent theEvent) {

		if (theEvent.getActionCommand().equalsIgnoreCase(
				MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			browseFile();
		} else if (theEvent.getActionCommand().equals(
				MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// OK first requires at least one lipid column to be ticked; on failure focus moves to
			// the corrected RT box and the dialog stays open.
			if (!(isAnyLipidOptionChecked())) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("SELECT_LIPID_OPTIONS"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsCorrectedRTCheckBox.grabFocus();
				return;
			} else if (setValues()) {
				final String aSortByOption = (String) itsSortByComboBox
						.getSelectedItem();
				final String aThenByOption = (String) itsThenByComboBox
						.getSelectedItem();
				// While sorting is on, the sort-by key forces its matching column on in the param,
				// so the sorted column is always written to the report.
				if (itsSortByComboBox.isEnabled()) {
					if (aSortByOption.equals(MenuBundle
							.getValue("AVERAGE_M_BY_Z_LBL"))) {
						itsGenerateReportPeakListParam.setAverageMBYZ(true);
					} else if (aSortByOption.equals(MenuBundle
							.getValue("DELTA_MASS"))) {
						itsGenerateReportPeakListParam.setDeltaMass(true);
					} else if (aSortByOption.equals(MenuBundle
							.getValue("INTENSITY"))) {
						itsGenerateReportPeakListParam.setIntensity(true);
					} else if (aSortByOption.equals(MenuBundle
							.getValue("CORRECTED_RT_LBL"))) {
						itsGenerateReportPeakListParam.setCorrectedRT(true);
					} else if (aSortByOption.equals(MenuBundle
							.getValue("PROBABILITY_SCORE_LBL"))) {
						itsGenerateReportPeakListParam.setScore(true);
					}
					else if (aSortByOption.equals(MenuBundle
							.getValue("AREA"))) {
						itsGenerateReportPeakListParam.setArea(true);
					}
					else if (aSortByOption.equals(MenuBundle
							.getValue("NO_OF_HITS"))) {
						itsGenerateReportPeakListParam.setNoOfHits(true);
					}
				}

				// The then-by key forces its column on in the same way, whether or not sorting is
				// enabled. A value that matches none of the labels below sets nothing.
				if (!aThenByOption.equals("SELECT_ANY")) {
					if (aThenByOption.equals(MenuBundle
							.getValue("AVERAGE_M_BY_Z_LBL"))) {
						itsGenerateReportPeakListParam.setAverageMBYZ(true);
					} else if (aThenByOption.equals(MenuBundle
							.getValue("DELTA_MASS"))) {
						itsGenerateReportPeakListParam.setDeltaMass(true);
					} else if (aThenByOption.equals(MenuBundle
							.getValue("INTENSITY"))) {
						itsGenerateReportPeakListParam.setIntensity(true);
					} else if (aThenByOption.equals(MenuBundle
							.getValue("CORRECTED_RT_LBL"))) {
						itsGenerateReportPeakListParam.setCorrectedRT(true);
					} else if (aThenByOption.equals(MenuBundle
							.getValue("PROBABILITY_SCORE_LBL"))) {
						itsGenerateReportPeakListParam.setScore(true);
					} else if (aThenByOption.equals(MenuBundle
							.getValue("AREA"))) {
						itsGenerateReportPeakListParam.setArea(true);
					} else if (aThenByOption.equals(MenuBundle
							.getValue("NO_OF_HITS"))) {
						itsGenerateReportPeakListParam.setNoOfHits(true);
					}
				}

				// A template is saved only when the save-name combo holds something other than the
				// placeholder, compared case-insensitively against the trimmed label; clearing the
				// save box resets it to the placeholder.
				if (!(itsTemplateNameComboBox.getSelectedItem().toString()
						.equalsIgnoreCase(MenuBundle
								.getValue("SELECT_ANY_LBL")
								.trim()))) {
					// A blank or all-space name is rejected, and the dialog stays open with focus
					// on the name combo.
					if ((itsTemplateNameComboBox.getSelectedItem().toString()
							.trim().length() == 0)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("ENTER_GENRATE_REPORT_TEMPLATE_NAME"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsTemplateNameComboBox.grabFocus();
						return;
					}

					boolean aIsSuccess = false;
					String aLCMSPeakDetectionPickingFolderPath = "";
					final String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR
							+ FileBundle.getValue("TEMPLATES_FOLDER");
					// The folder follows the same type rule as template loading, so a saved
					// template appears in the load list for the same type the next time the dialog
					// opens.
					if (itsSelectedPeaklistType.equals("ProfileType")) {
						aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath
								+ FILE_SEPARATOR
								+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("PEAK_DETECTION_PICKING")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
					}
					if (itsSelectedPeaklistType.equals("PeakListType")) {
						aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath
								+ FILE_SEPARATOR
								+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("PEAK_ALIGNMENT")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
					}

					final File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
					// mkdirs creates any missing parent folders before the file is written.
					if (!aLCMSDataFile.exists()) {
						aLCMSDataFile.mkdirs();
					}

					final String aTemplateFilePath = aLCMSDataFile
							.getAbsolutePath()
							+ FILE_SEPARATOR
							+ getTemplateName()
							+ MenuBundle.getValue("DAT_EXTENTION");

					final File aTemplateFile = new File(aTemplateFilePath);
					// Any template with the same name is deleted first, so the new file replaces
					// it.
					if (aTemplateFile.exists()) {
						aTemplateFile.delete();
					}

					// The param built by setValues is written, including the columns forced on by
					// the sort keys above.
					aIsSuccess = writeObjectToFile(
							getGenerateReportPeakListParam(), aTemplateFilePath);

					if (aIsSuccess) {
						final String aTemplateName = itsTemplateNameComboBox
								.getSelectedItem().toString().trim();

						// A name already present when the dialog opened is reported as updated; a
						// new name is reported as added.
						if (itsTemplateNameList.contains(aTemplateName)) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("TEMPLATE_UPDATED"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("TEMPLATE_ADDED"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
				// The template is already saved at this point. Declining to overwrite an existing
				// report file returns with the dialog still open and itsOption unchanged.
				final File aReportFile = new File(itsFileChooserTextField.getText());
				if(aReportFile.exists()) {
					final int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle
							.getValue("FILE_EXISTS"),PApplication.APP_TITLE, 
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					if (aOption != JOptionPane.YES_OPTION) {
						return;
					}
				}
				// Only this path sets YES_OPTION, which showDlg returns to the caller.
				itsOption = JOptionPane.YES_OPTION;
				dispose();
			} 
		} else if (theEvent.getActionCommand().equalsIgnoreCase(
				MenuBundle.getValue("SELECT_ALL_LBL"))) {
			LipidSelectAll();			
		}
		else if (theEvent.getActionCommand().equalsIgnoreCase(
				MenuBundle.getValue("CLEAR_ALL_LBL"))) {
			LipidClearAll();
		}
		else if (theEvent.getActionCommand().equalsIgnoreCase(
				MenuBundle.getValue("INCLUDE_LIPID_PRESENT_LBL")
						+ ":")) {
			// Clearing include disables the list and unticks every entry, the select-all box at
			// index 0 included. Ticking include again only re-enables the list; the entries stay
			// unticked until the user ticks them.
			if (!itsIncludeLipidCheckBox.isSelected()) {
				itsPeaklistCheckBoxList.setEnabled(false);
				for (int i = 0; i < itsPeaklistCheckBoxList.getModel().getSize(); i++) {
					final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
							.getModel().getElementAt(i);
					if (aTempCheckBox != null)
						aTempCheckBox.setSelected(false);
				}
			} else {
				itsPeaklistCheckBoxList.setEnabled(true);
			}
		} else if (theEvent.getActionCommand().equals(
				MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}

	}

	/**
	 * To show the FileChooser and to set the values of File Available.
	 */

	private void browseFile() {
		// The chooser starts at the current path, or at the working directory when the field is
		// empty.
		String aPath = "";
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}
		PFileChooser aNewFileChooser = new PFileChooser();
		// The chooser kind passed to createFileChooser is picked by the selected format: Excel,
		// CSV, or HTML for the remaining choice.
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
			// Splits the chosen path at the last backslash and trims spaces from the file name
			// before joining the two parts again.
			String fileNameL = aFilePath.substring(aFilePath.lastIndexOf("\\") + 1, aFilePath.length()).trim();
			String folderLocationL = aFilePath.substring(0, aFilePath.lastIndexOf("\\") + 1);
			aFilePath = folderLocationL + fileNameL;

			if (!aFilePath.endsWith(itsFileExtension)) {
				aFilePath += itsFileExtension;
			}
			// Everything from the last occurrence of the DOT value onward is cut and the current
			// extension is appended once. Whatever suffix the user typed is therefore replaced by
			// the one for the chosen format.
			if(aFilePath.contains(MenuBundle.getValue("DOT")))
			{
				aFilePath=aFilePath.substring(0,aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}
			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		}
	}
	
	/**
	 * Copies every option from the param into the controls. Some lines read the field instead of
	 * the argument, which is the same object when called from initializeComponents.
	 */
	private void setComponents(final GenerateReportPeakListParam theGenerateReportPeakListParam) {
		
		itsSelectUnSelectChkBoxOfPeakListOptions.setSelected(theGenerateReportPeakListParam.getSelectUnSelectChkBoxOfPeakListOptions());
		itsSelectUnSelectChkBoxOfLipidOptions.setSelected(theGenerateReportPeakListParam.getSelectUnSelectChkBoxOfLipidOptions());
		itsCorrectedRTCheckBox.setSelected(theGenerateReportPeakListParam.getCorrectedRT());
		itsAverageMBYZCheckBox.setSelected(theGenerateReportPeakListParam.getAverageMBYZ());
		itsChargeStateCheckBox.setSelected(theGenerateReportPeakListParam.getChargeState());
		itsIsotopeLableCheckBox.setSelected(theGenerateReportPeakListParam.getIsotopeLable());
		itsAdductCheckBox.setSelected(theGenerateReportPeakListParam.getAdduct());
		// The lipid ID column is forced on whatever the param holds.
		itsLipidIDCheckBox.setSelected(true);
		itsCompoundIDCheckBox.setSelected(theGenerateReportPeakListParam.getCompoundID());
		itsObservedRTCheckBox.setSelected(theGenerateReportPeakListParam.getObservedRT());
		itsObservedMBYZCheckBox.setSelected(theGenerateReportPeakListParam.getObservedMBYZ());
		itsLipidStructureCheckBox.setSelected(theGenerateReportPeakListParam.getLipidStructure());
		itsIntensityCheckBox.setSelected(theGenerateReportPeakListParam.getIntensity());
		itsAreaCheckBox.setSelected(theGenerateReportPeakListParam.getArea());
		itsNoOfHitsCheckBox.setSelected(theGenerateReportPeakListParam.getNoOfHits());
		itsNoOfMSByMSHitsCheckBox.setSelected(theGenerateReportPeakListParam.getNoOfMSMSDataFiles());
		itsMSMSScanNoCheckBox.setSelected(theGenerateReportPeakListParam.getMSMSScanNo());
		itsDeltaMassCheckBox.setSelected(theGenerateReportPeakListParam.getDeltaMass());
		itsProbabilityScoreCheckBox.setSelected(theGenerateReportPeakListParam.getScore());
		itsLipidClassCheckBox.setSelected(theGenerateReportPeakListParam.getLipidClass());
		itsLipidAbbrCheckBox.setSelected(theGenerateReportPeakListParam.getAbbreviation());
		itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonDoubleBondCount());
		itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getDoubleBondCount());
		itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam.getTripleBondCount());
		itsCarbonCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount());
		itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidSubClass());
		itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidMass());
		itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidKEGGID());
		if (itsSelectedPeaklistType.equals("PeakListType")) {
		itsNormalizedResponseCheckBox.setSelected(itsGenerateReportPeakListParam.getNormalizedResponse());
		}
		itsChemicalCompositionCheckBox.setSelected(theGenerateReportPeakListParam.getChemicalComposition());
		itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam.getMatchedIons());
		// When matched ions is on, the radio is restored from the intensity type, 1 for relative
		// and anything else for absolute. When it is off, both radios are disabled.
		if(itsMatchedIonsCheckBox.isSelected()) {
			if (itsGenerateReportPeakListParam.getIntensityType() == 1) {
				itsRelativeIntensityRadioButton.setSelected(true);
			} else {
				itsAbsoluteIntensityRadioButton.setSelected(true);
			}
		}
		else {
			itsRelativeIntensityRadioButton.setEnabled(false);
			itsAbsoluteIntensityRadioButton.setEnabled(false);		
		}
		
		// An empty saved path yields the default report path: the frame's output folder plus the
		// OUTPUT_FOLDER_NAME value plus the current extension, with Excel as the format.
		if (theGenerateReportPeakListParam.getFilePath().length() == 0) {
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder()
					+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ itsFileExtension);
			itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
		} else {
			itsFileChooserTextField.setText(theGenerateReportPeakListParam.getFilePath());
			// Selecting the saved format fires the format combo listener, which sets
			// itsFileExtension and the lipid structure state for that format.
			itsFileExtensionComboBox.setSelectedItem(theGenerateReportPeakListParam
							.getFileExtensionType());
		}
	}

	/**
	 * This method is to store the value of java.io.File chosen by FileChooser.
	 */
	private void setExportFile(final File theExportFile) {
		// Updated only when the user approves the chooser in browseFile.
		itsSelFile = theExportFile;
	}

	/**
	 * To get the selected File object.
	 * 
	 * @return File gets the java.io.File of user selected file using
	 *             FileSelector.
	 */
	private File getExportFile() {
		return itsSelFile;
	}

	/**
	 * Stores the values of the selected options in a new parameter object.
	 * 
	 * @return false if the values could not be stored.
	 */
	private boolean setValues() {
		try {
			// A new param is built on each call, so any setting not copied from a control below
			// keeps the param's defaults instead of the caller's values.
			itsGenerateReportPeakListParam = new GenerateReportPeakListParam();
			
			// The lipid header flag is true only when every lipid box is ticked. The extension
			// type held by the new param and, otherwise, the lipid structure box then decide the
			// final value.
			if(isAllLipidOptionChecked()) {
				if(itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
				}
				else {
					if(itsLipidStructureCheckBox.isSelected()) {
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
					}
					else {
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);
					}
				}
			}
			else {
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);
			}
			
			// The peak list header flag mirrors isAllPeaklistOptionChecked, so a reloaded param
			// shows the header ticked only when every column in that group was ticked.
			if(isAllPeaklistOptionChecked()) {
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(true);
			}
			else {
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(false);
			}
			
			itsGenerateReportPeakListParam.setCorrectedRT(itsCorrectedRTCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAverageMBYZ(itsAverageMBYZCheckBox.isSelected());
			itsGenerateReportPeakListParam.setChargeState(itsChargeStateCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIsotopeLable(itsIsotopeLableCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAdduct(itsAdductCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidID(itsLipidIDCheckBox.isSelected());
			itsGenerateReportPeakListParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setScore(itsProbabilityScoreCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidClass(itsLipidClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAbbreviation(itsLipidAbbrCheckBox.isSelected());
			itsGenerateReportPeakListParam.setChemicalComposition(itsChemicalCompositionCheckBox.isSelected());
			itsGenerateReportPeakListParam.setCompoundID(itsCompoundIDCheckBox.isSelected());
			itsGenerateReportPeakListParam.setObservedMBYZ(itsObservedMBYZCheckBox.isSelected());
			itsGenerateReportPeakListParam.setObservedRT(itsObservedRTCheckBox.isSelected());
			itsGenerateReportPeakListParam.setIntensity(itsIntensityCheckBox.isSelected());
			itsGenerateReportPeakListParam.setArea(itsAreaCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfHits(itsNoOfHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfMSMSDataFiles(itsNoOfMSByMSHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setMSMSScanNo(itsMSMSScanNoCheckBox.isSelected());
			
			itsGenerateReportPeakListParam.setCarbonDoubleBondCount((itsCarbonDoubleBondChkBox.isSelected()));
			itsGenerateReportPeakListParam.setDoubleBondCount((itsDoubleBondChkBox.isSelected()));
			itsGenerateReportPeakListParam.setTripleBondCount((itsTripleBondChkBox.isSelected()));
			itsGenerateReportPeakListParam.setCarbonCarbonDoubleBondCount((itsCarbonCarbonDoubleBondChkBox.isSelected()));
			itsGenerateReportPeakListParam.setLipidSubClass(itsLipidSubClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidMass(itsLipidMassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setLipidKEGGID(itsLipidKEGGIDCheckBox.isSelected());
			if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsGenerateReportPeakListParam.setNormalizedResponse(itsNormalizedResponseCheckBox.isSelected());
			}
			// The lipid structure column is saved only while its box is enabled, which is only for
			// HTML; otherwise it is stored as false.
			if(itsLipidStructureCheckBox.isEnabled())
			{
			itsGenerateReportPeakListParam.setLipidStructure(itsLipidStructureCheckBox.isSelected());
			}
			else
			{
				itsGenerateReportPeakListParam.setLipidStructure(false);
			}
			itsGenerateReportPeakListParam.setMatchedIons(itsMatchedIonsCheckBox.isSelected());
			// Intensity type is 1 when Relative is selected and 2 otherwise, including when
			// neither radio is selected.
			if(itsRelativeIntensityRadioButton.isSelected()) {
				itsGenerateReportPeakListParam.setIntensityType(1);
			}
			else {
				itsGenerateReportPeakListParam.setIntensityType(2);
			}
			itsGenerateReportPeakListParam.setFilePath((itsFileChooserTextField.getText()));
			itsGenerateReportPeakListParam.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());
			// "ProfileType" never filters by file: both flags are false and every raw data file
			// name is passed.
			if (itsSelectedPeaklistType.equals("ProfileType")) {
				itsGenerateReportPeakListParam.setSelectedPeaklistType("ProfileType");
				itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
				itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList);
			} else if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsGenerateReportPeakListParam.setSelectedPeaklistType("PeakListType");
				// For "PeakListType", filtering applies only when the include box is both enabled
				// and ticked.
				if (itsIncludeLipidCheckBox.isEnabled()
						&& itsIncludeLipidCheckBox.isSelected()) {
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(true);
					final List aSelectedPeaklistNameList = new LinkedList();
					if (itsPeaklistCheckBoxList.isEnabled()
							&& itsPeaklistCheckBoxList.getModel().getSize() > 1) {
						// The loop starts at 1 to skip the select-all box, so only real file names
						// are collected.
						for (int i = 1; i < itsPeaklistCheckBoxList.getModel()
								.getSize(); i++) {
							final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
									.getModel().getElementAt(i);
							if (aTempCheckBox.isEnabled()
									&& aTempCheckBox.isSelected()) {
								aSelectedPeaklistNameList.add(aTempCheckBox.getText());
							}
						}
					}
					// Ticking include with no file selected is refused: an error is shown and
					// false keeps the dialog open.
					if (aSelectedPeaklistNameList.size() == 0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
								.getValue("SELECT_ATLEAST_ONE_PEAKLIST"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return false;
					}
					itsGenerateReportPeakListParam
							.setSelectedPeaklistNameList(aSelectedPeaklistNameList);
				} else {
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
					itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList);
				}
				if ((itsReportCheckBox.isEnabled())
						&& (itsReportCheckBox.isSelected())) {
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(true);
				} else {
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				}
			}
			// The sort strings are stored even when sorting is off; the sort flag tells the report
			// whether to use them.
			itsGenerateReportPeakListParam.setIsToSortResults(itsSortByCheckBox.isSelected());
			itsGenerateReportPeakListParam.setSortByStr(itsSortByComboBox.getSelectedItem().toString());
			itsGenerateReportPeakListParam.setThenByStr(itsThenByComboBox.getSelectedItem().toString());
			itsGenerateReportPeakListParam.setOrderTypeStr(itsOrderComboBox.getSelectedItem().toString());

		} catch (final Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public GenerateReportPeakListParam getGenerateReportPeakListParam() {
		return itsGenerateReportPeakListParam;
	}

	public String getExportFilePath() {
		// Returns the path field's text, which holds the extension for the chosen format after
		// browsing or a format change.
		return itsFileChooserTextField.getText();
	}

	/**
	 * To get the default home directory path for the fileChooser.
	 * 
	 * @return aHomeDirPath String Default path for the FileChooser.
	 */
	private String getHomeDir() {
		// The working directory, used as the chooser's start folder and as the initial export
		// file.
		final String aHomeDirPath = System.getProperty("user.dir");
		return aHomeDirPath;
	}

	/**
	 * The showDlg method shows the dialog to the user
	 * 
	 */

	public int showDlg() {
		// itsOption is YES_OPTION only after a successful OK; any other close leaves the value the
		// base dialog holds.
		setVisible(true);
		return itsOption;
	}
	
	/**
	 * Ticks every lipid column. The lipid ID box is left alone because it is always on, and lipid
	 * structure is ticked only while enabled, which is only for HTML.
	 */
	private void LipidSelectAll() {
		itsAverageMBYZCheckBox.setSelected(true);
		itsCorrectedRTCheckBox.setSelected(true);
		itsChargeStateCheckBox.setSelected(true);
		itsAdductCheckBox.setSelected(true);
		itsIsotopeLableCheckBox.setSelected(true);
		itsDeltaMassCheckBox.setSelected(true);
		itsProbabilityScoreCheckBox.setSelected(true);
		itsLipidClassCheckBox.setSelected(true);
		itsLipidAbbrCheckBox.setSelected(true);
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
		// Ticking matched ions fires its item listener, which enables the intensity radios and
		// restores their choice from the param.
		itsMatchedIonsCheckBox.setSelected(true);		
	}
	
	/**
	 * Clears every lipid column except lipid ID; clearing matched ions fires its listener, which
	 * disables the intensity radios.
	 */
	private void LipidClearAll() {
		itsAverageMBYZCheckBox.setSelected(false);
		itsCorrectedRTCheckBox.setSelected(false);
		itsAdductCheckBox.setSelected(false);
		itsChargeStateCheckBox.setSelected(false);
		itsIsotopeLableCheckBox.setSelected(false);
		itsDeltaMassCheckBox.setSelected(false);
		itsProbabilityScoreCheckBox.setSelected(false);
		itsLipidClassCheckBox.setSelected(false);
		itsLipidAbbrCheckBox.setSelected(false);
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
	}
	
	/**
	 * Normalized response is touched only for "PeakListType", the only type that shows it.
	 */
	private void peaklistSelectAll() {
		itsCompoundIDCheckBox.setSelected(true);
		itsObservedMBYZCheckBox.setSelected(true);
		itsObservedRTCheckBox.setSelected(true);
		itsIntensityCheckBox.setSelected(true);
		itsAreaCheckBox.setSelected(true);
		itsNoOfHitsCheckBox.setSelected(true);
		itsNoOfMSByMSHitsCheckBox.setSelected(true);
		itsMSMSScanNoCheckBox.setSelected(true);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(true);
		}	
	}
	
	private void peaklistClearAll() {
		itsCompoundIDCheckBox.setSelected(false);
		itsObservedMBYZCheckBox.setSelected(false);
		itsObservedRTCheckBox.setSelected(false);
		itsIntensityCheckBox.setSelected(false);
		itsAreaCheckBox.setSelected(false);
		itsNoOfHitsCheckBox.setSelected(false);
		itsNoOfMSByMSHitsCheckBox.setSelected(false);
		itsMSMSScanNoCheckBox.setSelected(false);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(false);
		}	
	}

	/**
	 * True when at least one of the 20 lipid boxes is selected, lipid structure and lipid ID
	 * included.
	 */
	private boolean isAnyLipidOptionChecked() {
		boolean aIsAnyLipidOptionChecked = false;
		if (itsDeltaMassCheckBox.isSelected()
				|| itsProbabilityScoreCheckBox.isSelected()
				|| itsLipidClassCheckBox.isSelected()
				|| itsLipidAbbrCheckBox.isSelected()
				|| itsChemicalCompositionCheckBox.isSelected()
				|| itsLipidStructureCheckBox.isSelected()
				|| itsCorrectedRTCheckBox.isSelected()
				|| itsAverageMBYZCheckBox.isSelected()
				|| itsChargeStateCheckBox.isSelected()
				|| itsIsotopeLableCheckBox.isSelected()
				|| itsAdductCheckBox.isSelected()
				|| itsLipidIDCheckBox.isSelected()
				|| itsLipidSubClassCheckBox.isSelected()
				|| itsLipidMassCheckBox.isSelected()
				|| itsLipidKEGGIDCheckBox.isSelected()
				|| itsCarbonCarbonDoubleBondChkBox.isSelected()
				|| itsCarbonDoubleBondChkBox.isSelected()
				|| itsDoubleBondChkBox.isSelected()
				|| itsTripleBondChkBox.isSelected()
				|| itsMatchedIonsCheckBox.isSelected()) {
			aIsAnyLipidOptionChecked = true;
		}
		return aIsAnyLipidOptionChecked;
	}
	
	/**
	 * Reacts only to the box whose text is the select-all label; the per-file boxes have no
	 * listener of their own.
	 */
	private class PeakListNameCheckBoxListener implements ItemListener {
		public void itemStateChanged(final ItemEvent theItemEvent) {

			final JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
			if (aCheckBox.getText().equals(
					MenuBundle.getValue("SELECT_ALL_LBL"))) {
				if (aCheckBox.isSelected()) {
					// Ticking select-all ticks every entry from index 0 and skips those already
					// ticked.
					for (int i = 0; i < itsPeaklistCheckBoxList.getModel()
							.getSize(); i++) {
						final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
								.getModel().getElementAt(i);
						if (aTempCheckBox.isSelected() == false)
							aTempCheckBox.setSelected(true);
					}
				} else {
					// Clearing select-all starts at index 1 and clears only enabled, ticked
					// entries; the select-all box has already changed itself.
					for (int i = 1; i < itsPeaklistCheckBoxList.getModel()
							.getSize(); i++) {
						final JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
								.getModel().getElementAt(i);
						if (aTempCheckBox.isEnabled()
								&& aTempCheckBox.isSelected())
							aTempCheckBox.setSelected(false);
					}
				}
			}
		}
	}

	/**
	 * This method reads the file in which the parameters are stored.
	 * 
	 * @param theFilePath the file path.
	 * 
	 * @return Object, or null if the file could not be read.
	 */
	private Object readObjectFromFile(final String theFilePath) {
		// Reads exactly one serialized object. Any failure, such as a missing file, a stream error
		// or an unknown class, returns null.
		try {
			final ObjectInputStream aIn = new ObjectInputStream(
					new FileInputStream(theFilePath));
			final Object aReadObject = aIn.readObject();
			aIn.close();
			return aReadObject;
		} catch (final Exception theEx) {
			return null;
		}
	}

	/**
	 * This method sets the parameters.
	 */

	public void setParameter() {
		// Pushes a loaded template into the checkboxes, with one branch per type; normalized
		// response is restored only for "PeakListType". Any exception is printed, and the boxes
		// already set keep their new values.
		try {
			if (itsSelectedPeaklistType.equals("ProfileType")) {
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getCorrectedRT());
				itsAverageMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getAverageMBYZ());
				itsChargeStateCheckBox.setSelected(itsGenerateReportPeakListParam.getChargeState());
				itsIsotopeLableCheckBox.setSelected(itsGenerateReportPeakListParam.getIsotopeLable());
				itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam.getAdduct());
				itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam.getDeltaMass());
				itsProbabilityScoreCheckBox.setSelected(itsGenerateReportPeakListParam.getScore());
				itsLipidClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidClass());
				itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam.getAbbreviation());
				itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidKEGGID());
				
				itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidSubClass());
				itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidMass());
				itsCarbonCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount());
				itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonDoubleBondCount());
				itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getDoubleBondCount());
				itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam.getTripleBondCount());
				itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam.getMatchedIons());
				itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam.getIntensity());
				// The radios are not set from the template here. Instead, the loaded param's
				// intensity type is overwritten from whichever radio is currently selected, 1 for
				// relative and 2 otherwise.
				if (itsRelativeIntensityRadioButton.isSelected()) {
					itsGenerateReportPeakListParam.setIntensityType(1);
				} else {
					itsGenerateReportPeakListParam.setIntensityType(2);
				}
				itsChemicalCompositionCheckBox.setSelected(itsGenerateReportPeakListParam.getChemicalComposition());
				itsCompoundIDCheckBox.setSelected(itsGenerateReportPeakListParam.getCompoundID());
				itsObservedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedRT());
				itsObservedMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedMBYZ());
				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam.getArea());
				itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfHits());
				itsNoOfMSByMSHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfMSMSDataFiles());
				itsMSMSScanNoCheckBox.setSelected(itsGenerateReportPeakListParam.getMSMSScanNo());
			} else if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getCorrectedRT());
				itsAverageMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getAverageMBYZ());
				itsChargeStateCheckBox.setSelected(itsGenerateReportPeakListParam.getChargeState());
				itsIsotopeLableCheckBox.setSelected(itsGenerateReportPeakListParam.getIsotopeLable());
				itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam.getAdduct());
				itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam.getDeltaMass());
				itsProbabilityScoreCheckBox.setSelected(itsGenerateReportPeakListParam.getScore());
				itsLipidClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidClass());
				itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam.getAbbreviation());
				itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidKEGGID());
				itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidSubClass());
				itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidMass());
				itsCarbonCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonCarbonDoubleBondCount());
				itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getCarbonDoubleBondCount());
				itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam.getDoubleBondCount());
				itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam.getTripleBondCount());
				itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam.getMatchedIons());
				itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam.getIntensity());
				if (itsRelativeIntensityRadioButton.isSelected()) {
					itsGenerateReportPeakListParam.setIntensityType(1);
				} else {
					itsGenerateReportPeakListParam.setIntensityType(2);
				}
				itsChemicalCompositionCheckBox.setSelected(itsGenerateReportPeakListParam.getChemicalComposition());
				itsCompoundIDCheckBox.setSelected(itsGenerateReportPeakListParam.getCompoundID());
				itsObservedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedRT());
				itsObservedMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedMBYZ());
				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam.getArea());
				itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfHits());
				itsNoOfMSByMSHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfMSMSDataFiles());
				itsMSMSScanNoCheckBox.setSelected(itsGenerateReportPeakListParam.getMSMSScanNo());
				itsNormalizedResponseCheckBox.setSelected(itsGenerateReportPeakListParam.getNormalizedResponse());
			}
		} catch (final Exception theException) {
			theException.printStackTrace();
		}
	}

	/**
	 * This method stores the object in a file.
	 * 
	 * @param theObject   the object.
	 * @param theFilePath the file path.
	 * 
	 * @return the status of execution of the method.
	 */
	private boolean writeObjectToFile(final Object theObject,
			final String theFilePath) {
		// Returns true only when write, flush and close all complete; any exception is printed and
		// gives false.
		boolean aReturnValue = false;
		try {
			final ObjectOutputStream aOut = new ObjectOutputStream(
					new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
			aReturnValue = true;
		} catch (final Exception e) {
			e.printStackTrace();
			return aReturnValue;
		}
		return aReturnValue;

	}

	/**
	 * This method returns the template name.
	 * 
	 * @return String template name.
	 */
	public String getTemplateName() {
		// For the editable combo this is the typed or chosen text, trimmed, so " run1 " and "run1"
		// name the same template file.
		return ((String) itsTemplateNameComboBox.getSelectedItem()).trim();
	}
	
	/**
	 * True only when all 19 lipid boxes other than lipid structure are selected, lipid ID
	 * included.
	 */
	private boolean isAllLipidOptionChecked() {
		boolean isAllLipidOptionChecked = false;
	if (itsDeltaMassCheckBox.isSelected()
				&& itsProbabilityScoreCheckBox.isSelected()
				&& itsLipidClassCheckBox.isSelected()
				&& itsLipidAbbrCheckBox.isSelected()
				&& itsChemicalCompositionCheckBox.isSelected()
				&& itsCorrectedRTCheckBox.isSelected()
				&& itsAverageMBYZCheckBox.isSelected()
				&& itsChargeStateCheckBox.isSelected()
				&& itsIsotopeLableCheckBox.isSelected()
				&& itsAdductCheckBox.isSelected()
				&& itsLipidIDCheckBox.isSelected()
				&& itsLipidSubClassCheckBox.isSelected()
				&& itsLipidMassCheckBox.isSelected()
				&& itsLipidKEGGIDCheckBox.isSelected()
				&& itsCarbonCarbonDoubleBondChkBox.isSelected()
				&& itsCarbonDoubleBondChkBox.isSelected()
				&& itsDoubleBondChkBox.isSelected()
				&& itsTripleBondChkBox.isSelected()
				&& itsMatchedIonsCheckBox.isSelected()) {
		isAllLipidOptionChecked = true;
	}
	
	return isAllLipidOptionChecked ;
}
	
	private boolean isAllPeaklistOptionChecked() {
		boolean isAllPeaklistOptionChecked = false;
		// True only when all 8 peak list boxes are selected.
		if (itsCompoundIDCheckBox.isSelected()
				&& itsObservedRTCheckBox.isSelected()
				&& itsObservedMBYZCheckBox.isSelected()
				&& itsIntensityCheckBox.isSelected()
				&& itsAreaCheckBox.isSelected()
				&& itsNoOfHitsCheckBox.isSelected()
				&& itsNoOfMSByMSHitsCheckBox.isSelected()
				&& itsMSMSScanNoCheckBox.isSelected()) {
			isAllPeaklistOptionChecked = true;
		}
		// For "PeakListType", normalized response must also be selected, because only that type
		// shows the box.
		if (isAllPeaklistOptionChecked && itsSelectedPeaklistType.equals("PeakListType") ){
			if(itsNormalizedResponseCheckBox.isSelected())
				isAllPeaklistOptionChecked= true;
			else 
				isAllPeaklistOptionChecked = false;
		}
		return isAllPeaklistOptionChecked;
	}
}
