/*
 * Builds the dialog that collects lipid and peak list report options and packs the choices into a
 * GenerateReportPeakListParam, which the caller reads through getGenerateReportPeakListParam and
 * getExportFilePath. The constructor stores the incoming parameters and the peak list type.
 * initializeComponents then creates every control and its listeners and ends by calling
 * setComponents to load the incoming parameters, after which setLayout arranges sections that
 * differ between the "ProfileType" and "PeakListType" modes. Four report-type radio buttons decide
 * which options are enabled, through enableOrDisableLipidPeaklistSortOptions,
 * setEnableDisableForMetaboanalystCompatibleOption and the select-all and clear-all helpers, and
 * setParameter reapplies a template read from disk. On OK, actions validates the fields and option
 * counts, setValues builds a fresh parameter object from the controls, a template may be written,
 * and itsOption is set to 0 before disposing, which showDlg returns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GUIConstants;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.Utility;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import javax.swing.ButtonGroup;
import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;
import javax.swing.JOptionPane;

/**
 * Several members used here are not declared in this class and come from PAbstractDlg: itsOkBtn,
 * itsCancelBtn, itsHelpBtn, itsBtnListener, itsOption, itsParentFrame and itsHelpDialog. The
 * browse button, the filter button and the include-lipid check box register itsBtnListener, and
 * actions branches on the action command text of those controls, so a label change in the bundles
 * has to match on both sides.
 */
public class GenerateReportPeakListDlg extends PAbstractDlg {

  private static final long serialVersionUID = -2613490365253983629L;

  private JPanel itsMainPanel;
  /**
   * The owning frame supplies the peak detection type, the LCMS module that lists the raw data
   * files, the default output folder and the file choosers, and it parents the message boxes.
   */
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
  private JCheckBox itsSelectUnSelectChkBoxOfLipidOptions;
  private JCheckBox itsSelectUnSelectChkBoxOfPeakListOptions;
  private JCheckBox lipidDriftTimeCheckBox;

  /**
   * Starts as the working directory and is replaced by the file picked in browseFile; only
   * browseFile reads it back, and only to build the text shown in the path field.
   */
  private File itsSelFile;
  /**
   * Holds the parameters passed to the constructor until a template is loaded (replaced by the
   * object read from disk) or OK is pressed (replaced by the fresh object built in setValues). The
   * listeners for matched ions, score and matched RI read their defaults and intensity types from
   * whichever object is current.
   */
  private GenerateReportPeakListParam itsGenerateReportPeakListParam;
  private String itsHelpIndex = "";
  /**
   * The extension appended to the report path: the Excel one at start, switched by the file-type
   * listener. browseFile and the default output path both append it, so it must be set before
   * setComponents runs.
   */
  private String itsFileExtension = "";
  private PComboBox itsFileExtensionComboBox;
  private JCheckBox itsCorrectedRTCheckBox;
  private JCheckBox itsAverageMBYZCheckBox;
  private JCheckBox itsChargeStateCheckBox;
  private JCheckBox itsIsotopeLableCheckBox;
  private JCheckBox itsAdductCheckBox;
  private JCheckBox itsLipidIDCheckBox;
  private JCheckBox itsObservedMBYZCheckBox;
  private JCheckBox itsObservedRTCheckBox;
  private JCheckBox itsSelectCheckBox;
  private JCheckBox itsSaveTemplateCheckBox;
  private JCheckBox itsSortByCheckBox;
  private JCheckBox itsIncludeLipidCheckBox;
  private JCheckBox itsReportCheckBox;
  private JCheckBox itsNormalizedResponseCheckBox;
  private JCheckBox peaklistDriftTimeCheckBox;
  private JCheckBox peaklistSimilarityScoreCheckBox;
  private JLabel itsTemplateNameLable;
  private JLabel itsThenByLabel;
  private JLabel itsOrderLabel;
  private PComboBox itsTemplateComboBox;
  private PComboBox itsTemplateNameComboBox;
  private PComboBox itsSortByComboBox;
  private PComboBox itsThenByComboBox;
  private PComboBox itsOrderComboBox;
  /**
   * Backed by itsPeaklistDataVector: entry 0 is the select-all box and each later entry is one raw
   * data file of the selected peak list.
   */
  private JCheckBoxList itsPeaklistCheckBoxList;
  private JScrollPane itsPeaklistScrollPane;

  /**
   * Vector of JCheckBox objects given to the check box list; createPeaklistNameVector rebuilds it
   * and returns it.
   */
  @SuppressWarnings("rawtypes")
  private Vector itsPeaklistDataVector;
  private PeakListNameCheckBoxListener itsPeakListNameCheckBoxListener;
  /**
   * Template folders are built below the working directory from these two properties plus folder
   * names from FileBundle.
   */
  private final String FILE_SEPARATOR = System.getProperty("file.separator");
  private final String USER_DIR = System.getProperty("user.dir");

  /**
   * File names found in the template folder with the select-any label inserted at index 0; after
   * saving, membership in this list decides whether the message says the template was updated or
   * added.
   */
  @SuppressWarnings("rawtypes")
  private List itsTemplateNameList;

  /**
   * Either "ProfileType" or "PeakListType"; it selects the template folder, the sort keys, the
   * panel layout and which option boxes are read or written.
   */
  private String itsSelectedPeaklistType;

  @SuppressWarnings("rawtypes")
  private LinkedList itsAllPeaklistNameList = new LinkedList();
  /**
   * Only when this is true does createPeaklistNameVector look up the peak list of the active
   * profile; otherwise the list holds just the select-all entry.
   */
  private boolean itsIsLCMSNodeSelected;
  private JRadioButton itsRelativeIntensityRadioButton;
  private JRadioButton itsAbsoluteIntensityRadioButton;
  private JCheckBox nameWithoutDbCheckBox;
  private JCheckBox shortNameCheckBox;

  /**
   * The four report types are kept mutually exclusive by one ButtonGroup and stored as MS/MS lipid
   * option 1 (lipid IDs only), 2 (detailed report with unique IDs), 4 (detailed report) and 3
   * (MetaboAnalyst compatible).
   */
  private JRadioButton msmsOnlyLipidIdsRbtn = null;
  private JRadioButton msmsDetailedReportUniqueIdRbtn = null;
  private JRadioButton metaboanalystCompatibleReportRbtn = null;
  private JCheckBox msmsMzTheoreticalCheckBox = null;

  private JCheckBox scoreCheckBox = null;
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
  private IntegerField msmsPredictedStructField;
  /**
   * Read from the frame for the active profile; value 2 makes the third ProfileType sort key the
   * SONAR quadrupole position bin label instead of the drift time label.
   */
  private int peakDetectionType;

  private JLabel responseAcrossMultipleScansLabel;
  private JRadioButton sumResponseAcrossMultipleScans;
  private JRadioButton highestResponseAcrossMultipleScans;
  /**
   * Enabled for the lipid-IDs-only and unique-ID detailed reports and disabled for the
   * MetaboAnalyst report; for the plain detailed report enableOrDisableLipidPeaklistSortOptions
   * disables it.
   */
  JButton filterButton;

  /**
   * Created lazily by the filter action or setValues, replaced by the filter dialog's result or by
   * a loaded template; setValues attaches it to the report parameters except for the MetaboAnalyst
   * report.
   */
  private GenerateHtpReportFilterParameters generateHtpReportSearchFilterParameters;
  private JRadioButton msmsDetailedReportRbtn = null;

  /**
   * The fields set before initializeComponents are all read during it: the peak list type picks
   * folders and sort keys, the parameters seed every control, and the extension and peak detection
   * type feed the default path and sort labels.
   */
  public GenerateReportPeakListDlg(TopFrame theFrame,
      GenerateReportPeakListParam theGenerateReportPeakListParam, String theHelpFileName,
      String theSelectedPeaklistType, boolean isLCMSNodeSelected) {
    super(theFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
    itsTopFrame = theFrame;
    itsHelpIndex = theHelpFileName;
    itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
    itsSelectedPeaklistType = theSelectedPeaklistType;
    itsIsLCMSNodeSelected = isLCMSNodeSelected;
    // Starting point for the file chooser until a file is picked.
    itsSelFile = new File(getHomeDir());
    itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
    // Fetched before the controls are built because the third ProfileType sort key depends on it.
    peakDetectionType = itsTopFrame.getPeakDetectionType(TopFrame.ACTIVE_FRAME
        .getLCMSDataAnalysisTreeNode().getProfileNumber());
    // Controls must exist before setLayout places them; pack then sizes the window from the
    // laid-out panels, and the size is fixed afterwards.
    initializeComponents();
    setLayout();
    pack();
    setResizable(false);
    // Puts keyboard focus on the browse button so the output file is the first thing offered.
    itsFileChooserBttn.grabFocus();
    itsFileChooserBttn.setFocusPainted(true);
  }

	/** Initializes the controls on the dialog. */
	@Override
	public void initializeComponents()
	{
		// Runs the base dialog's setup first; the inherited buttons and itsBtnListener are used
		// later in this method and in createButtonPanel.
		super.initializeComponents();

		// Add the select option for the options in lipid.
		itsSelectUnSelectChkBoxOfLipidOptions = new JCheckBox(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));
		// Checking the box selects the options allowed by the current report type and unchecking
		// clears them; setLayout later draws this box as the title of the lipid options border.
		itsSelectUnSelectChkBoxOfLipidOptions.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theAEv)
			{
				if(itsSelectUnSelectChkBoxOfLipidOptions.isSelected())
				{
					LipidSelectAll();
				}
				else
				{
					LipidClearAll();
				}
			}
		});

		// Add the select option for the options in peaklist.
		itsSelectUnSelectChkBoxOfPeakListOptions = new JCheckBox(MenuBundle
		        .getValue("GENERATE_REPORT_DLG_PEAKLIST_OPTIONS"));
		// Same select-all role for the peak list options, drawn as the title of the peak list
		// options border.
		itsSelectUnSelectChkBoxOfPeakListOptions.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theAEv)
			{
				if(itsSelectUnSelectChkBoxOfPeakListOptions.isSelected())
				{
					peaklistSelectAll();
				}
				else
				{
					peaklistClearAll();
				}
			}
		});

		// Template selection.
		itsSelectCheckBox = new JCheckBox(MenuBundle.getValue("SELECT") + " " + MenuBundle.getValue("TEMPLATE_LBL")
		        + ":");
		itsSelectCheckBox.setMnemonic(KeyEvent.VK_S);

		// Reading templates.
		String aLCMSPeakFolderPath = "";
		// Profile reports keep their templates under the peak detection and picking folder; any
		// other peak list type uses the peak alignment folder.
		if(itsSelectedPeaklistType.equals("ProfileType"))
		{
			aLCMSPeakFolderPath = USER_DIR
			        + FILE_SEPARATOR
			        + FileBundle.getValue("TEMPLATES_FOLDER")
			        + FILE_SEPARATOR
			        + FileBundle.getValue("LCMS_SEARCH_FOLDER")
			        + FILE_SEPARATOR
			        + FileBundle.getValue("PEAK_DETECTION_PICKING")
			        + FILE_SEPARATOR
			        + FileBundle.getValue("GENERATE_REPORT_FOLDER");
		}
		else
		{
			aLCMSPeakFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
			        + FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR
			        + FileBundle.getValue("PEAK_ALIGNMENT") + FILE_SEPARATOR
			        + FileBundle.getValue("GENERATE_REPORT_FOLDER");
		}
		// The templates offered are the files present in the folder when the dialog opens;
		// templates saved later appear only in a new dialog.
		itsTemplateNameList = Utility.getFileNamesList(new File(aLCMSPeakFolderPath));
		// The placeholder at index 0 means "no template". With two template files the combo box
		// holds three items, which is why the select box below is enabled only when the count
		// exceeds one.
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		Object[] aTemplateName = itsTemplateNameList.toArray();
		itsTemplateComboBox = new PComboBox(aTemplateName);
		itsTemplateComboBox.setPreferredSize(new Dimension(100, 22));
		itsTemplateComboBox.setEnabled(false);
		if(itsTemplateComboBox.getItemCount() > 1)
		{
			itsSelectCheckBox.setEnabled(true);
		}
		else
		{
			itsSelectCheckBox.setEnabled(false);
		}
		// Checking the box enables the template combo box and attaches the loader that reads a
		// template whenever a real entry is chosen.
		itsSelectCheckBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theAEv)
			{
				if(itsSelectCheckBox.isSelected())
				{
					itsTemplateComboBox.setEnabled(true);
					itsTemplateComboBox.addActionListener(new ActionListener()
					{

						public void actionPerformed(ActionEvent theAEv)
						{
							// Index 0 is the placeholder, so choosing it loads nothing and leaves
							// the controls as they are.
							if(itsTemplateComboBox.getSelectedIndex() > 0)
							{
								// Rebuilds the same folder path used when the list was read, so
								// the chosen name resolves to a file in that folder.
								String aTemplateFolderPath = System.getProperty("user.dir")
								        + System.getProperty("file.separator")
								        + FileBundle.getValue("TEMPLATES_FOLDER");
								String aLCMSPeakFolderPath = "";
								if(itsSelectedPeaklistType.equals("ProfileType"))
								{
									aLCMSPeakFolderPath = aTemplateFolderPath + System.getProperty("file.separator")
									        + FileBundle.getValue("LCMS_SEARCH_FOLDER")
									        + System.getProperty("file.separator")
									        + FileBundle.getValue("PEAK_DETECTION_PICKING") + FILE_SEPARATOR
									        + FileBundle.getValue("GENERATE_REPORT_FOLDER");
								}
								else if(itsSelectedPeaklistType.equals("PeakListType"))
								{
									aLCMSPeakFolderPath = aTemplateFolderPath + System.getProperty("file.separator")
									        + FileBundle.getValue("LCMS_SEARCH_FOLDER")
									        + System.getProperty("file.separator")
									        + FileBundle.getValue("PEAK_ALIGNMENT") + FILE_SEPARATOR
									        + FileBundle.getValue("GENERATE_REPORT_FOLDER");
								}
								File aMSSearchFile = new File(aLCMSPeakFolderPath);
								// The file is the folder plus the chosen name plus the DAT
								// extension. The object read replaces the current parameters and
								// setParameter pushes its values into the controls; setValues
								// later builds its own object from those controls.
								String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + System
								        .getProperty("file.separator") + (String)itsTemplateComboBox.getSelectedItem()
								        + MenuBundle.getValue("DAT_EXTENTION");
								itsGenerateReportPeakListParam = (GenerateReportPeakListParam)Utility
								        .readObjectFromFile(aTemplateFilePath);
								setParameter();
								repaint();
							}
						}
					});
				}
				else
				{
					// Unchecking disables the combo box and returns it to the placeholder, which
					// the loader ignores, so controls filled from an earlier template keep their
					// values.
					itsTemplateComboBox.setEnabled(false);
					itsTemplateComboBox.setSelectedIndex(0);
					repaint();
				}
			}
		});

		// Writing templates.
		itsSaveTemplateCheckBox = new JCheckBox(MenuBundle.getValue("SAVE_TEMPLATE"));
		itsSaveTemplateCheckBox.setMnemonic(KeyEvent.VK_T);
		itsTemplateNameLable = new JLabel(MenuBundle.getValue("TEMPLATE_NAME") + ":");
		itsTemplateNameLable.setDisplayedMnemonic(KeyEvent.VK_M);
		itsTemplateNameLable.setEnabled(false);
		// Shares the template name array, so an existing template can be picked to overwrite it
		// while the editable field also accepts a new name.
		itsTemplateNameComboBox = new PComboBox(aTemplateName);
		itsTemplateNameLable.setLabelFor(itsTemplateNameComboBox);
		itsTemplateNameComboBox.setPreferredSize(new Dimension(105, 22));
		itsTemplateNameComboBox.setEnabled(false);
		itsTemplateNameComboBox.setEditable(true);
		itsSaveTemplateCheckBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theAEv)
			{
				// Unchecking resets the name to the placeholder, which actions treats as "do not
				// save a template".
				if(itsSaveTemplateCheckBox.isSelected())
				{
					itsTemplateNameLable.setEnabled(true);
					itsTemplateNameComboBox.setEnabled(true);
				}
				else
				{
					itsTemplateNameLable.setEnabled(false);
					itsTemplateNameComboBox.setEnabled(false);
					itsTemplateNameComboBox.setSelectedIndex(0);
					repaint();
				}
			}
		});

		// Intensity is the only peak list column selected before any parameters are loaded.
		itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY"));
		itsIntensityCheckBox.setSelected(true);

		itsAreaCheckBox = new JCheckBox(MenuBundle.getValue("AREA"));
		itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"));
		itsNoOfHitsCheckBox.setSelected(false);
		itsNoOfMSByMSHitsCheckBox = new JCheckBox(MenuBundle.getValue("TOTAL_NO_OF_MS_MS_LBL"));

		itsDeltaMassCheckBox = new JCheckBox(MenuBundle.getValue("DELTA_MASS"));
		itsProbabilityScoreCheckBox = new JCheckBox(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
		itsLipidAbbrCheckBox = new JCheckBox(MenuBundle.getValue("ABBR"));

		// Show lipid name without database name.
		nameWithoutDbCheckBox = new JCheckBox(MenuBundle.getValue("NAME_LBL"));
		nameWithoutDbCheckBox.setMnemonic(KeyEvent.VK_M);

		// Show lipid name short name.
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
		// Relative and absolute intensity for the matched-ions column form their own group,
		// separate from the matched-ion intensity sum radios.
		ButtonGroup aButtonGroupForIntensity = new ButtonGroup();
		aButtonGroupForIntensity.add(itsRelativeIntensityRadioButton);
		aButtonGroupForIntensity.add(itsAbsoluteIntensityRadioButton);

		itsMatchedIonsCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS") + ":");
		// When matched ions is checked the two radios are enabled and one is selected from the
		// current parameters: intensity type 1 picks relative, any other value absolute.
		// Unchecking only disables them.
		itsMatchedIonsCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theEvent)
			{
				if(itsMatchedIonsCheckBox.isSelected())
				{
					itsRelativeIntensityRadioButton.setEnabled(true);
					itsAbsoluteIntensityRadioButton.setEnabled(true);
					if(itsGenerateReportPeakListParam.getIntensityType() == 1)
					{
						itsRelativeIntensityRadioButton.setSelected(true);
					}
					else
					{
						itsAbsoluteIntensityRadioButton.setSelected(true);
					}
				}
				else
				{
					itsRelativeIntensityRadioButton.setEnabled(false);
					itsAbsoluteIntensityRadioButton.setEnabled(false);
				}
			}
		});

		// Filtering parameters.
		matchedIonIntensityRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		matchedIonIntensityAbsoluteRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));

		// A second group so the matched-ion intensity sum keeps its own relative or absolute
		// choice, stored as matched-ion intensity type 1 or 2.
		ButtonGroup buttonGroupForIntensityL = new ButtonGroup();
		buttonGroupForIntensityL.add(matchedIonIntensityRelativeRadioButton);
		buttonGroupForIntensityL.add(matchedIonIntensityAbsoluteRadioButton);

		matchedIonIntensitySumCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + ":");
		// Mirrors the matched-ions listener for the intensity sum, choosing relative when the
		// current parameters hold matched-ion intensity type 1.
		matchedIonIntensitySumCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theEvent)
			{
				if(theEvent.getStateChange() == ItemEvent.SELECTED)
				{
					matchedIonIntensityRelativeRadioButton.setEnabled(true);
					matchedIonIntensityAbsoluteRadioButton.setEnabled(true);
					if(itsGenerateReportPeakListParam.getMatchedIonIntensityType() == 1)
					{
						matchedIonIntensityRelativeRadioButton.setSelected(true);
					}
					else
					{
						matchedIonIntensityAbsoluteRadioButton.setSelected(true);
					}
				}
				else
				{
					matchedIonIntensityRelativeRadioButton.setEnabled(false);
					matchedIonIntensityAbsoluteRadioButton.setEnabled(false);
				}
			}
		});
		filterButton = new JButton(MenuBundle.getValue("FILTER_BY_TITLE"));
		// The action command is set to the label text so actions can recognise the filter button
		// by the same bundle value.
		filterButton.setActionCommand(MenuBundle.getValue("FILTER_BY_TITLE"));
		filterButton.addActionListener(itsBtnListener);

		pvalueCheckBox = new JCheckBox(MenuBundle.getValue("P_VALUE_LBL"));
		foldChangeCheckbox = new JCheckBox(MenuBundle.getValue("FOLD_CHANGE_LBL"));
		fileNameCheckbox = new JCheckBox(MenuBundle.getValue("FILE_NAME"));
		msmsMzTheoreticalCheckBox = new JCheckBox(MenuBundle.getValue("MZ_THEORITICAL_LBL"));
		peaklistNameCheckbox = new JCheckBox(MenuBundle.getValue("PEAKLIST_NAME"));

		// Export report options.
		msmsOnlyLipidIdsRbtn = new JRadioButton(MenuBundle.getValue("ONLY_LIPID_IDS_LBL"));
		msmsDetailedReportUniqueIdRbtn = new JRadioButton(MenuBundle.getValue("DETAILED_REPORT_LBL") + " "
		        + MenuBundle.getValue("UNIQUE_LIPID_IDS_LBL"));
		msmsDetailedReportRbtn = new JRadioButton(MenuBundle.getValue("DETAILED_REPORT_LBL"));
		metaboanalystCompatibleReportRbtn = new JRadioButton(MenuBundle.getValue("METABOANALYST_COMPATIBLE_LBL"));

		// One group over the four report types; the radios are created here but setLayout adds the
		// MetaboAnalyst one only in PeakListType mode.
		ButtonGroup lipidOptionButtonGroupL = new ButtonGroup();
		lipidOptionButtonGroupL.add(msmsOnlyLipidIdsRbtn);
		lipidOptionButtonGroupL.add(msmsDetailedReportUniqueIdRbtn);
		lipidOptionButtonGroupL.add(msmsDetailedReportRbtn);
		lipidOptionButtonGroupL.add(metaboanalystCompatibleReportRbtn);

		// Order matters: disabling every option also forces lipid ID selected, clearing then
		// empties the lipid and peak list boxes (lipid ID is left alone because this report is not
		// MetaboAnalyst), and finally corrected RT, lipid drift time, theoretical m/z and lipid ID
		// are re-enabled and selected as this report's defaults.
		msmsOnlyLipidIdsRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				enableOrDisableLipidPeaklistSortOptions(false);
				LipidClearAll();
				peaklistClearAll();
				filterButton.setEnabled(true);

				itsCorrectedRTCheckBox.setEnabled(true);
				lipidDriftTimeCheckBox.setEnabled(true);
				msmsMzTheoreticalCheckBox.setEnabled(true);

				itsCorrectedRTCheckBox.setSelected(true);
				lipidDriftTimeCheckBox.setSelected(true);
				msmsMzTheoreticalCheckBox.setSelected(true);

				itsLipidIDCheckBox.setEnabled(true);
				itsLipidIDCheckBox.setSelected(true);
			}
		});

		// Re-enables all options, applies the default selections from a fresh parameter object,
		// then restores the sort settings from the current parameters and enables the filter
		// button.
		msmsDetailedReportUniqueIdRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				enableOrDisableLipidPeaklistSortOptions(true);
				setDefaultDetailedReportOption();
				sortingPersistence();
				filterButton.setEnabled(true);
			}
		});

		// Does the same as the unique-ID report except for the filter button;
		// enableOrDisableLipidPeaklistSortOptions sees this radio already selected and disables
		// that button.
		msmsDetailedReportRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				enableOrDisableLipidPeaklistSortOptions(true);
				setDefaultDetailedReportOption();
				sortingPersistence();
			}
		});

		// Disables everything except the identifier and response options, applies the
		// MetaboAnalyst defaults (name without database, intensity, highest response, CSV) and
		// disables the filter button.
		metaboanalystCompatibleReportRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				setEnableDisableForMetaboanalystCompatibleOption();
				setDefaultMetaboanalystCompatibleReportOption();
				filterButton.setEnabled(false);
			}
		});

		responseAcrossMultipleScansLabel = new JLabel(MenuBundle.getValue("RESPONSE_ACROSS_MULTIPLE_SCANS"));
		sumResponseAcrossMultipleScans = new JRadioButton(MenuBundle.getValue("SUM"));
		highestResponseAcrossMultipleScans = new JRadioButton(MenuBundle.getValue("HIGHEST"));
		// Highest is the default; setValues stores it as response type 3 and sum as 1, and only
		// for the MetaboAnalyst report.
		highestResponseAcrossMultipleScans.setSelected(true);
		ButtonGroup buttonGroupForresponseAcrossMultipleScansL = new ButtonGroup();
		buttonGroupForresponseAcrossMultipleScansL.add(sumResponseAcrossMultipleScans);
		buttonGroupForresponseAcrossMultipleScansL.add(highestResponseAcrossMultipleScans);

		try
		{
			// Both fields take their value, minimum, maximum and default from the current
			// parameters; a range error is only printed.
			scoreTextField = new DoubleField(itsGenerateReportPeakListParam.getMsmsScoreValue(),
			        itsGenerateReportPeakListParam.getMsmsScoreMinValue(), itsGenerateReportPeakListParam
			                .getMsmsScoreMaxValue(), itsGenerateReportPeakListParam.getMsmsScoreDefaultValue(), 100,
			        false, "", this);
			msmsMatchedRiField = new DoubleField(itsGenerateReportPeakListParam.getMsmsMatchedRiValue(),
			        itsGenerateReportPeakListParam.getMatchedRiMinValue(), itsGenerateReportPeakListParam
			                .getMatchedRiMaxValue(), itsGenerateReportPeakListParam.getMatchedRiDefaultValue(), 100,
			        false, "", this);
		}
		catch(TKOutOfRangeException exception)
		{
			exception.printStackTrace();
		}
		// The fields stay disabled until their check boxes are ticked.
		scoreTextField.setPreferredSize(new Dimension(80, 20));
		scoreTextField.setEnabled(false);
		msmsMatchedRiField.setPreferredSize(new Dimension(80, 20));
		msmsMatchedRiField.setEnabled(false);

		scoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE") + ">=");
		// Ticking the box enables the field, fills it with the default score and focuses it;
		// unticking clears the text. setValues parses the text only while the box is ticked.
		scoreCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theItemEvent)
			{
				if(((JCheckBox)theItemEvent.getSource()).isSelected())
				{
					scoreTextField.setEnabled(true);
					scoreTextField.setText(itsGenerateReportPeakListParam.getMsmsScoreDefaultValue() + "");
					scoreTextField.grabFocus();
				}
				else
				{
					scoreTextField.setEnabled(false);
					scoreTextField.setText("");
				}
			}
		});

		try
		{
			// The predicted structure count starts at its default and is always shown; actions
			// validates it on every OK regardless of report type.
			msmsPredictedStructField = new IntegerField(itsGenerateReportPeakListParam.getPredictedStructureDefaultVal(),
			        itsGenerateReportPeakListParam.getPredictedStructureMinVal(), itsGenerateReportPeakListParam
			                .getPredictedStructureMaxVal(), itsGenerateReportPeakListParam
			                .getPredictedStructureDefaultVal(), false, false, "", this);
			msmsPredictedStructField.setPreferredSize(new Dimension(80, 20));
		}
		catch(TKOutOfRangeException exception)
		{
			exception.printStackTrace();
		}

		msmsMatchedRiCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_RI") + ">=");
		// Same pattern as the score box: ticking writes the default matched RI into the field,
		// unticking empties it.
		msmsMatchedRiCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theItemEvent)
			{
				if(((JCheckBox)theItemEvent.getSource()).isSelected())
				{
					msmsMatchedRiField.setEnabled(true);
					msmsMatchedRiField.setText(itsGenerateReportPeakListParam.getMatchedRiDefaultValue() + "");
					msmsMatchedRiField.grabFocus();
				}
				else
				{
					msmsMatchedRiField.setEnabled(false);
					msmsMatchedRiField.setText("");
				}
			}
		});

		// ---lipid check box item for List -----------------

		itsCorrectedRTCheckBox = new JCheckBox(MenuBundle.getValue("CORRECTED_RT_LBL"));
		lipidDriftTimeCheckBox = new JCheckBox(MenuBundle
		        .getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));
		itsAverageMBYZCheckBox = new JCheckBox(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
		itsChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"));
		itsIsotopeLableCheckBox = new JCheckBox(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
		itsAdductCheckBox = new JCheckBox(MenuBundle.getValue("ADDUCT_LBL"));
		itsLipidIDCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_ID_LBL"));
		itsLipidIDCheckBox.setSelected(true);
		// Outside the MetaboAnalyst report the lipid ID column is mandatory: if the user unticks
		// it, the listener ticks it straight back, which fires this listener once more with the
		// box selected and nothing else happens.
		itsLipidIDCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theItemEvent)
			{
				if(!metaboanalystCompatibleReportRbtn.isSelected())
				{
					if(!((JCheckBox)theItemEvent.getSource()).isSelected())
					{
						((JCheckBox)theItemEvent.getSource()).setSelected(true);
					}
				}
			}
		});

		// ---peaklist check box item for List ---------------------

		itsObservedRTCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_RT_LBL"));
		peaklistDriftTimeCheckBox = new JCheckBox(MenuBundle
		        .getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"));

		// Created disabled; the normalized response branches in the select, clear and enable
		// helpers check this box's enabled state in ProfileType mode.
		peaklistSimilarityScoreCheckBox = new JCheckBox(MenuBundle.getValue("SIMILARITY_SCORE"));
		peaklistSimilarityScoreCheckBox.setEnabled(false);

		itsNormalizedResponseCheckBox = new JCheckBox(MenuBundle.getValue("NORMALIZED_RESPONE"));
		itsObservedMBYZCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_MZ_LBL"));
		// The include-lipid box has no explicit action command, so its label text including the
		// trailing colon is what actions compares against.
		itsIncludeLipidCheckBox = new JCheckBox(MenuBundle.getValue("INCLUDE_LIPID_PRESENT_LBL") + ":");
		itsIncludeLipidCheckBox.addActionListener(itsBtnListener);
		itsReportCheckBox = new JCheckBox(MenuBundle.getValue("REPORT_IF_NOT_AVAILABLE_IN_OTHER_PEAKLIST_LBL"));
		itsThenByLabel = new JLabel(MenuBundle.getValue("THEN_BY"));
		itsOrderLabel = new JLabel(MenuBundle.getValue("ORDER"));

		String[] aSortByArray = null;
		if(itsSelectedPeaklistType.equals("ProfileType"))
		{
			// Profile reports offer eight sort keys. With peak detection type 2 the third key is
			// the SONAR quadrupole position bin label, otherwise drift time, and
			// sortingPersistence maps saved keys between these two labels.
			aSortByArray = new String[8];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			// Condition check for SONAR type.
			if(peakDetectionType == 2)
			{
				aSortByArray[2] = MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN");
			}
			else
			{
				aSortByArray[2] = MenuBundle.getValue("DRIFT_TIME");
			}
			aSortByArray[3] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[4] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
			aSortByArray[5] = MenuBundle.getValue("INTENSITY");
			aSortByArray[6] = MenuBundle.getValue("AREA");
			aSortByArray[7] = MenuBundle.getValue("NO_OF_HITS");
		}
		else
		{
			// Peak list reports offer only the first four keys: average m/z, corrected RT, delta
			// mass and probability score.
			aSortByArray = new String[4];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			aSortByArray[2] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[3] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
		}
		// Then-by holds the placeholder plus every sort key, so it is one longer: nine entries for
		// ProfileType, five for PeakListType.
		String[] aThenByArray = new String[aSortByArray.length + 1];
		aThenByArray[0] = MenuBundle.getValue("SELECT_ANY_LBL");
		itsSortByComboBox = new PComboBox(aSortByArray);
		// Whenever the sort key changes, then-by is rebuilt from the full list minus the new sort
		// key. If then-by held Area and Area becomes the sort key, then-by falls back to the
		// placeholder; otherwise the previous then-by choice is reselected.
		itsSortByComboBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				String aPreviousThenBySelection = (String)itsThenByComboBox.getSelectedItem();
				itsThenByComboBox.removeAllItems();
				// The listener reads aThenByArray, which is effectively final and is filled just
				// below, before any selection event can reach this code.
				for(int i = 0; i < aThenByArray.length; i++)
				{
					itsThenByComboBox.insertItemAt(aThenByArray[i], i);
				}
				itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
				if(aPreviousThenBySelection.equals((String)itsSortByComboBox.getSelectedItem()))
				{
					itsThenByComboBox.setSelectedIndex(0);
				}
				else
				{
					itsThenByComboBox.setSelectedItem(aPreviousThenBySelection);
				}
			}
		});
		for(int i = 0; i < aSortByArray.length; i++)
		{
			aThenByArray[i + 1] = aSortByArray[i];
		}
		itsThenByComboBox = new PComboBox(aThenByArray);
		// Removes whichever sort key is currently selected so the same key cannot be chosen for
		// both levels.
		itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
		itsThenByLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		itsThenByLabel.setLabelFor(itsThenByComboBox);

		String[] aOrderByArray = new String[2];
		aOrderByArray[0] = MenuBundle.getValue("ASCENDING_LBL");
		aOrderByArray[1] = MenuBundle.getValue("DESCENDING_LBL");
		itsOrderComboBox = new PComboBox(aOrderByArray);
		itsOrderLabel.setDisplayedMnemonic(KeyEvent.VK_R);
		itsOrderLabel.setLabelFor(itsOrderComboBox);

		// The three sort combo boxes stay disabled until the sort check box is ticked.
		itsSortByComboBox.setEnabled(false);
		itsThenByComboBox.setEnabled(false);
		itsOrderComboBox.setEnabled(false);

		itsSortByCheckBox = new JCheckBox(MenuBundle.getValue("SORT_BY"));
		itsSortByCheckBox.setMnemonic(KeyEvent.VK_O);
		itsSortByCheckBox.setSelected(false);
		// Toggles only the three combo boxes; the then-by and order labels are enabled or disabled
		// by enableOrDisableLipidPeaklistSortOptions.
		itsSortByCheckBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theEvent)
			{
				if(itsSortByCheckBox.isSelected())
				{
					itsSortByComboBox.setEnabled(true);
					itsThenByComboBox.setEnabled(true);
					itsOrderComboBox.setEnabled(true);
				}
				else
				{
					itsSortByComboBox.setEnabled(false);
					itsThenByComboBox.setEnabled(false);
					itsOrderComboBox.setEnabled(false);
				}
			}
		});
		itsPeaklistCheckBoxList = new JCheckBoxList();
		itsPeaklistScrollPane = new JScrollPane(itsPeaklistCheckBoxList);
		// Builds the entries now; the include-lipid box and the lipid section that show this list
		// exist only in PeakListType mode.
		itsPeaklistCheckBoxList.setListData(createPeaklistNameVector());
		itsPeaklistScrollPane.setPreferredSize(new Dimension(170, 60));

		// Profile reports cannot limit lipids to peak lists, so the list and both related boxes
		// are disabled; peak list reports start with inclusion ticked. setComponents later
		// overwrites the inclusion tick and list state from the parameters.
		if(itsSelectedPeaklistType.equals("ProfileType"))
		{
			itsPeaklistCheckBoxList.setEnabled(false);
			itsIncludeLipidCheckBox.setSelected(false);
			itsIncludeLipidCheckBox.setEnabled(false);
			itsReportCheckBox.setEnabled(false);
		}
		else if(itsSelectedPeaklistType.equals("PeakListType"))
		{
			itsPeaklistCheckBoxList.setEnabled(true);
			itsIncludeLipidCheckBox.setSelected(true);
			itsIncludeLipidCheckBox.setEnabled(true);
			itsReportCheckBox.setEnabled(true);
		}

		itsFileChooserTextField = new JTextField();
		// The path field is read only; the black disabled text keeps it readable, and its text
		// changes only through browseFile, the extension listener and the parameter loaders.
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		itsFileChooserTextField.disable();
		itsFileChooserTextField.setPreferredSize(new Dimension(210, 20));
		itsFileChooserTextField.setMinimumSize(new Dimension(210, 20));
		itsFileChooserBttn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsFileChooserBttn.addActionListener(itsBtnListener);
		itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
		// Keeps the browse button from becoming the dialog's default button.
		itsFileChooserBttn.setDefaultCapable(false);

		String[] aFileExtensionArray = new String[2];
		aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		// Each file type sets itsFileExtension and, for Excel and CSV, disables and clears the
		// lipid structure column; the current path then has its old extension swapped for the new
		// one.
		itsFileExtensionComboBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				if(itsFileExtensionComboBox.getSelectedItem().toString()
				        .equals(MenuBundle.getValue("MICROSOFT_EXCEL")))
				{
					itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
					itsLipidStructureCheckBox.setEnabled(false);
					itsLipidStructureCheckBox.setSelected(false);
				}
				else if(itsFileExtensionComboBox.getSelectedItem().toString().equals(
				        MenuBundle.getValue("CSV_FILE_FORMAT")))
				{
					itsFileExtension = MenuBundle.getValue("DOT_CSV");
					itsLipidStructureCheckBox.setEnabled(false);
					itsLipidStructureCheckBox.setSelected(false);
				}
				else
				{
					itsFileExtension = MenuBundle.getValue("DOT_HTML");
					itsLipidStructureCheckBox.setEnabled(true);
				}
				// Takes everything from the last dot of the path as the old extension;
				// String.replace then swaps every occurrence of that text with the new extension.
				String aFileChooserOldExtension = itsFileChooserTextField.getText().substring(
				        itsFileChooserTextField.getText().lastIndexOf("."));
				itsFileChooserTextField.setText(itsFileChooserTextField.getText().replace(aFileChooserOldExtension,
				        itsFileExtension));
			}
		});
		// Runs last because loading the parameters touches almost every control created above.
		setComponents();
	}

    public Vector createPeaklistNameVector()
    {
        // Rebuilt from scratch, so calling this again drops earlier entries;
        // itsAllPeaklistNameList is not cleared here.
        itsPeaklistDataVector = new Vector();

        itsPeakListNameCheckBoxListener = new PeakListNameCheckBoxListener();
        // Entry 0 is the select-all box, named and ticked, and it is the only entry with the
        // listener; ticking or unticking it updates the others.
        JCheckBox aPeakListNameCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
        aPeakListNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
        aPeakListNameCheckBox.setSelected( true );
        aPeakListNameCheckBox.addItemListener(itsPeakListNameCheckBoxListener);
        itsPeaklistDataVector.add( aPeakListNameCheckBox );


        PeakListDetails aPeakListObj =null;

        if(itsIsLCMSNodeSelected)
        {
            // The active profile number leads to its peak list ID and then to the peak list object
            // whose raw data files become the entries.
            int aPeakListProfileNo = itsTopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
            int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aPeakListProfileNo);
            aPeakListObj = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeakListID);


        }


        String aPeakListName = null;
        // The null test in the condition covers an unselected node or a missing peak list; with
        // three raw data files the vector ends with four entries, all ticked.
        for(int i=0 ; aPeakListObj != null && i<aPeakListObj.getNumberOfRawDataFiles();i++)
        {
            LcmsRawData dataFile = aPeakListObj.getRawDataFile(i);
            aPeakListName = dataFile.getDataFileName();
            itsAllPeaklistNameList.add(aPeakListName);
            aPeakListNameCheckBox = new JCheckBox(aPeakListName);
            aPeakListNameCheckBox.setSelected(true);
            itsPeaklistDataVector.add(aPeakListNameCheckBox);
        }

        return itsPeaklistDataVector;
    }



    //This method sets the layout of the dialog
    public void setLayout()
    {
        //adding main panel to the content pane

        itsMainPanel = new JPanel();
        // Stacks the sections vertically: templates, MS/MS search, lipid options, peak list
        // options, sort, the lipid inclusion section for PeakListType only, file options and
        // buttons.
        itsMainPanel.setLayout( new BoxLayout( itsMainPanel, BoxLayout.Y_AXIS ) );

        Container aContentPane = getContentPane();
        aContentPane.setLayout( new BorderLayout() );

        TitledBorder aBorder = new TitledBorder( MenuBundle.getValue("FILE_OPTIONS") );
        JLabel aFileChooserLabel = new JLabel( MenuBundle.getValue("EXPORT_TO_FILE") );

        JPanel aTemplatePanel = new JPanel( new BorderLayout() );
        TitledBorder aTemplateTitle = new TitledBorder( MenuBundle.getValue("EXPORT_DLG_TEMPLATE_BORDER") );
        aTemplatePanel.setBorder(aTemplateTitle);

        JPanel aSelectAndTemplatePanel = new JPanel( new BorderLayout() );
        JPanel aSelectAndTemplateInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aSelectAndTemplateInfoPanel.add( itsSelectCheckBox, new FlowLayout(FlowLayout.LEFT) );
        aSelectAndTemplateInfoPanel.add( Box.createHorizontalStrut(15) );
        aSelectAndTemplateInfoPanel.add( itsTemplateComboBox, new FlowLayout(FlowLayout.LEFT) );
        aSelectAndTemplatePanel.add( aSelectAndTemplateInfoPanel, "North" );

        JPanel aSaveAndTemplateNamePanel = new JPanel( new BorderLayout() );
        JPanel aSaveAndTemplateNameInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aSaveAndTemplateNameInfoPanel.add( itsSaveTemplateCheckBox, new FlowLayout(FlowLayout.LEFT) );
        aSaveAndTemplateNameInfoPanel.add( Box.createHorizontalStrut(30) );
        aSaveAndTemplateNameInfoPanel.add( itsTemplateNameLable, new FlowLayout(FlowLayout.LEFT) );
        aSaveAndTemplateNameInfoPanel.add( Box.createHorizontalStrut(15) );
        aSaveAndTemplateNameInfoPanel.add( itsTemplateNameComboBox, new FlowLayout(FlowLayout.LEFT) );

        aSaveAndTemplateNamePanel.add( aSaveAndTemplateNameInfoPanel, "North" );

        aTemplatePanel.add( aSelectAndTemplatePanel, "Center" );
        // Load controls sit in the centre and save controls on the east side of the template
        // section.
        aTemplatePanel.add( aSaveAndTemplateNamePanel, "East" );

        itsMainPanel.add(aTemplatePanel);

        itsMainPanel.add(getMsmsSearchPanel());

        JPanel aLipidOptionPanel = new JPanel();
        aLipidOptionPanel.setLayout( new BoxLayout( aLipidOptionPanel, BoxLayout.Y_AXIS ) );


        JPanel aLipidInfoPanel = null;
        // Peak list reports put 37 components in a ten-row grid; GridLayout with a fixed row count
        // derives the columns as ceil(37 / 10) = 4. This layout adds the MetaboAnalyst radio, fold
        // change, p-value and peak list name but not lipid drift time.
        if( itsSelectedPeaklistType.equals("PeakListType") )
        {
            aLipidInfoPanel = new JPanel( new GridLayout(10, 4) );

            aLipidInfoPanel.add( msmsOnlyLipidIdsRbtn );
            aLipidInfoPanel.add( msmsDetailedReportUniqueIdRbtn );
            aLipidInfoPanel.add( msmsDetailedReportRbtn );
            aLipidInfoPanel.add( metaboanalystCompatibleReportRbtn);
            aLipidInfoPanel.add( itsCorrectedRTCheckBox );
            aLipidInfoPanel.add( itsAverageMBYZCheckBox );
            aLipidInfoPanel.add( itsChargeStateCheckBox );
            aLipidInfoPanel.add( itsIsotopeLableCheckBox );
            aLipidInfoPanel.add( itsAdductCheckBox );
            aLipidInfoPanel.add( itsNoOfMSByMSHitsCheckBox );
            aLipidInfoPanel.add( itsLipidIDCheckBox );
            aLipidInfoPanel.add( msmsMzTheoreticalCheckBox);
            aLipidInfoPanel.add( itsLipidStructureCheckBox );
            aLipidInfoPanel.add( itsChemicalCompositionCheckBox );
            aLipidInfoPanel.add( itsDeltaMassCheckBox );
            aLipidInfoPanel.add( itsProbabilityScoreCheckBox );

            aLipidInfoPanel.add( itsLipidAbbrCheckBox );
            aLipidInfoPanel.add( nameWithoutDbCheckBox);
            aLipidInfoPanel.add(shortNameCheckBox);

            aLipidInfoPanel.add( itsLipidClassCheckBox );
            aLipidInfoPanel.add( itsLipidSubClassCheckBox );
            aLipidInfoPanel.add( itsLipidMassCheckBox );
            aLipidInfoPanel.add( itsLipidKEGGIDCheckBox );
            aLipidInfoPanel.add( itsCarbonDoubleBondChkBox );

            aLipidInfoPanel.add( itsDoubleBondChkBox );
            aLipidInfoPanel.add( itsTripleBondChkBox );

            aLipidInfoPanel.add(itsMatchedIonsCheckBox );
            JPanel aRadioJPanel = new JPanel( new BorderLayout() );
            aRadioJPanel.add( itsRelativeIntensityRadioButton,"West" );
            aRadioJPanel.add( itsAbsoluteIntensityRadioButton );
            aLipidInfoPanel.add( aRadioJPanel );

            aLipidInfoPanel.add( itsCarbonCarbonDoubleBondChkBox );

            aLipidInfoPanel.add(matchedIonIntensitySumCheckBox );

            aRadioJPanel = new JPanel( new BorderLayout() );
            aRadioJPanel.add( matchedIonIntensityRelativeRadioButton,"West" );
            aRadioJPanel.add( matchedIonIntensityAbsoluteRadioButton );
            aLipidInfoPanel.add(aRadioJPanel);
            aLipidInfoPanel.add( foldChangeCheckbox );
            aLipidInfoPanel.add( pvalueCheckBox );
            aLipidInfoPanel.add( peaklistNameCheckbox );
            aLipidInfoPanel.add( fileNameCheckbox );

            aLipidInfoPanel.add( itsMSMSScanNoCheckBox );
            aLipidInfoPanel.add( itsNoOfHitsCheckBox );
        }
        else {
            // Profile reports place 33 components, which fill an 11 by 3 grid exactly. Only three
            // report radios appear, so the MetaboAnalyst report cannot be chosen here, and lipid
            // drift time is shown instead of fold change, p-value and peak list name.
            aLipidInfoPanel = new JPanel( new GridLayout(11, 3) );

            aLipidInfoPanel.add(msmsOnlyLipidIdsRbtn );
            aLipidInfoPanel.add(msmsDetailedReportUniqueIdRbtn );
            aLipidInfoPanel.add(msmsDetailedReportRbtn );
            aLipidInfoPanel.add( itsCorrectedRTCheckBox );
            aLipidInfoPanel.add( lipidDriftTimeCheckBox);
            aLipidInfoPanel.add( itsAverageMBYZCheckBox );
            aLipidInfoPanel.add( itsChargeStateCheckBox );
            aLipidInfoPanel.add( itsIsotopeLableCheckBox );
            aLipidInfoPanel.add( itsAdductCheckBox );
            aLipidInfoPanel.add( itsNoOfMSByMSHitsCheckBox );
            aLipidInfoPanel.add( itsLipidIDCheckBox );
            aLipidInfoPanel.add( msmsMzTheoreticalCheckBox );
            aLipidInfoPanel.add( itsLipidStructureCheckBox );
            aLipidInfoPanel.add( itsChemicalCompositionCheckBox );
            aLipidInfoPanel.add( itsDeltaMassCheckBox );
            aLipidInfoPanel.add( itsProbabilityScoreCheckBox );

            aLipidInfoPanel.add( itsLipidAbbrCheckBox );
            aLipidInfoPanel.add( nameWithoutDbCheckBox);
            aLipidInfoPanel.add(shortNameCheckBox);

            aLipidInfoPanel.add( itsLipidClassCheckBox );
            aLipidInfoPanel.add( itsLipidSubClassCheckBox );
            aLipidInfoPanel.add( itsLipidMassCheckBox );
            aLipidInfoPanel.add( itsLipidKEGGIDCheckBox );
            aLipidInfoPanel.add( itsCarbonDoubleBondChkBox );

            aLipidInfoPanel.add( itsDoubleBondChkBox );
            aLipidInfoPanel.add( itsTripleBondChkBox );
            aLipidInfoPanel.add( itsCarbonCarbonDoubleBondChkBox );

            // The matched-ions box and its radios share one cell here, whereas the peak list
            // layout gives them separate cells.
            JPanel radioJPanelL = new JPanel( new BorderLayout() );
            radioJPanelL.add( itsMatchedIonsCheckBox,"West" );
            radioJPanelL.add( itsRelativeIntensityRadioButton,"Center" );
            radioJPanelL.add( itsAbsoluteIntensityRadioButton ,"East");
            aLipidInfoPanel.add( radioJPanelL);

            aLipidInfoPanel.add(matchedIonIntensitySumCheckBox );

            radioJPanelL = new JPanel( new BorderLayout() );
            radioJPanelL.add( matchedIonIntensityRelativeRadioButton,"West" );
            radioJPanelL.add( matchedIonIntensityAbsoluteRadioButton );
            aLipidInfoPanel.add(radioJPanelL);
            aLipidInfoPanel.add( fileNameCheckbox );

            aLipidInfoPanel.add( itsMSMSScanNoCheckBox );
            aLipidInfoPanel.add( itsNoOfHitsCheckBox );
        }

        // The select-all box becomes the clickable title of the etched border around the lipid
        // options.
        ComponentTitledBorder itsComponentBorder = new ComponentTitledBorder(itsSelectUnSelectChkBoxOfLipidOptions,
                aLipidOptionPanel,BorderFactory.createEtchedBorder());
        aLipidOptionPanel.setBorder(itsComponentBorder);

        aLipidOptionPanel.add( aLipidInfoPanel );

        itsMainPanel.add( aLipidOptionPanel );

        JPanel aPeaklistOptionPanel = new JPanel( new BorderLayout() );

        JPanel aPeaklistInfoPanel = null;
        // Peak list reports show observed RT, observed m/z, intensity, area and normalized
        // response in one row, with the response-across-scans choice below; profile reports show a
        // two-by-three grid that includes drift time and similarity score instead.
        if( itsSelectedPeaklistType.equals("PeakListType") )
        {
            JPanel tempPanel = new JPanel(new GridLayout(1,5));
            tempPanel.add( itsObservedRTCheckBox );
            tempPanel.add( itsObservedMBYZCheckBox );
            tempPanel.add( itsIntensityCheckBox );
            tempPanel.add(itsAreaCheckBox );
            tempPanel.add( itsNormalizedResponseCheckBox);

            aPeaklistInfoPanel = new JPanel();
            aPeaklistInfoPanel.setLayout(new BoxLayout(aPeaklistInfoPanel, BoxLayout.Y_AXIS));
            aPeaklistInfoPanel.add(tempPanel);

            tempPanel = new JPanel();
            tempPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            tempPanel.add(responseAcrossMultipleScansLabel);
            tempPanel.add(Box.createHorizontalStrut(18));
            tempPanel.add(sumResponseAcrossMultipleScans);
            tempPanel.add(Box.createHorizontalStrut(127));
            tempPanel.add(highestResponseAcrossMultipleScans);
            aPeaklistInfoPanel.add(tempPanel);
        }
        else{
            aPeaklistInfoPanel = new JPanel( new GridLayout(2, 3) );
            aPeaklistInfoPanel.add( itsObservedRTCheckBox );
            aPeaklistInfoPanel.add(peaklistDriftTimeCheckBox);
            aPeaklistInfoPanel.add(peaklistSimilarityScoreCheckBox);
            aPeaklistInfoPanel.add( itsObservedMBYZCheckBox );
            aPeaklistInfoPanel.add( itsIntensityCheckBox );
            aPeaklistInfoPanel.add(itsAreaCheckBox );
        }





        ComponentTitledBorder aPeaklistInfoTitle = new ComponentTitledBorder(itsSelectUnSelectChkBoxOfPeakListOptions,
                aPeaklistOptionPanel,BorderFactory.createEtchedBorder());
        aPeaklistOptionPanel.setBorder(aPeaklistInfoTitle);

        aPeaklistOptionPanel.add( aPeaklistInfoPanel, "North" );

        itsMainPanel.add( aPeaklistOptionPanel );

        // Three equal cells hold sort-by, then-by and order.
        JPanel aComboBoxPanel = new JPanel( new GridLayout(1, 3) );
        TitledBorder aSortResultsInfoTitle = new TitledBorder( MenuBundle.getValue("SORT_RESULTS_LBL") );
        aComboBoxPanel.setBorder(aSortResultsInfoTitle);

        JPanel aComboBoxInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aComboBoxInfoPanel.add( itsSortByCheckBox );
        aComboBoxInfoPanel.add( itsSortByComboBox );
        aComboBoxPanel.add( aComboBoxInfoPanel );

        aComboBoxInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aComboBoxInfoPanel.add( itsThenByLabel );
        aComboBoxInfoPanel.add( itsThenByComboBox );
        aComboBoxPanel.add( aComboBoxInfoPanel );

        aComboBoxInfoPanel = new JPanel( new FlowLayout(FlowLayout.LEADING) );
        aComboBoxInfoPanel.add( itsOrderLabel );
        aComboBoxInfoPanel.add( itsOrderComboBox );
        aComboBoxPanel.add( aComboBoxInfoPanel );

        aComboBoxPanel.add( aComboBoxInfoPanel, "North" );

        itsMainPanel.add(aComboBoxPanel);

        // The lipid inclusion section lists the peak list's raw data files and exists only for
        // peak list reports.
        if( itsSelectedPeaklistType.equals("PeakListType") )
        {
            JPanel checkBoxInfoPanelL = new JPanel();
            checkBoxInfoPanelL.setLayout( new BoxLayout( checkBoxInfoPanelL, BoxLayout.LINE_AXIS ) );

            JPanel checkBoxListPanelL = new JPanel( new FlowLayout(FlowLayout.LEADING) );
            checkBoxListPanelL.add( itsIncludeLipidCheckBox );
            checkBoxInfoPanelL.add( checkBoxListPanelL );

            checkBoxListPanelL = new JPanel( new FlowLayout(FlowLayout.LEADING) );
            checkBoxListPanelL.add( itsPeaklistScrollPane );
            checkBoxInfoPanelL.add( checkBoxListPanelL );

            checkBoxListPanelL = new JPanel( new FlowLayout(FlowLayout.LEADING) );
            checkBoxListPanelL.add( itsReportCheckBox );
            checkBoxInfoPanelL.add( checkBoxListPanelL );

            JPanel checkBoxAndCheckBoxListPanelL = new JPanel( new BorderLayout() );
            TitledBorder lipidInfoTitleL = new TitledBorder( MenuBundle.getValue( "LIPID" ) );
            checkBoxAndCheckBoxListPanelL.setBorder(lipidInfoTitleL);

            checkBoxAndCheckBoxListPanelL.add( checkBoxInfoPanelL, "North" );
            itsMainPanel.add( checkBoxAndCheckBoxListPanelL );
        }

        //panel to display the fileOptions
        JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE")+":");
        // The file section puts the file type and path on the west side and the browse button on
        // the east side.
        aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
        aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);

        JPanel aOutputFileExtensionPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
        aOutputFileExtensionPanel.add(aFileTypeLabel);
        aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
        aOutputFileExtensionPanel.add(itsFileExtensionComboBox);

        aOutputFileExtensionPanel.add( Box.createHorizontalStrut(63) );

        aOutputFileExtensionPanel.add(aFileChooserLabel);
        aOutputFileExtensionPanel.add(Box.createHorizontalStrut(5));
        aOutputFileExtensionPanel.add(itsFileChooserTextField);

        JPanel aOutputOptionsExportToFilePanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );

        aOutputOptionsExportToFilePanel.add(itsFileChooserBttn );

        JPanel aOutputOptionsPanel = new JPanel();
        aOutputOptionsPanel.setLayout(new BorderLayout());
        aOutputOptionsPanel.add(aOutputFileExtensionPanel, "West");
        aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel, "East");
        aOutputOptionsPanel.setBorder(aBorder);

        itsMainPanel.add(aOutputOptionsPanel);

        itsMainPanel.add(createButtonPanel());

        aContentPane.add(itsMainPanel);
    }
	
	/**
	 * Creates panel for button and add components.
	 *
	 * @return JPanel Panel for button.
	 */
	private JPanel createButtonPanel()
	{
		// OK and Cancel go on the right and the filter button on the left; OK and Help are sized
		// to match Cancel.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);		

		JPanel aBtnPanel = new JPanel(new BorderLayout());
		
		aBtnPanel.add(aButtonPanel,BorderLayout.EAST);
		
		aButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aButtonPanel.add(filterButton);
		
		aBtnPanel.add(aButtonPanel,BorderLayout.WEST);
		
		return aBtnPanel;
	}
	
	
	/**
	 * <code>actions()</code> handles the actions of GenerateReportPeakListDlg.
	 *
	 * @param theEvent : ActionEvent
	 */
	protected void actions(ActionEvent theEvent) 
	{
		
		if(theEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL")))
		{
			// Browse opens the chooser and writes the chosen path into the read-only field.
			browseFile();
			
		}
		else if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
		{
			
			// Checks run in order and the first failure focuses the offending field and keeps the
			// dialog open; score and matched RI are validated only while their boxes are ticked.
			if(!msmsPredictedStructField.validateText()) {
				msmsPredictedStructField.grabFocus();
				return;
			}
			
			if(scoreCheckBox.isSelected() && !scoreTextField.validateText()) {
				scoreTextField.grabFocus();
				return;
			}
			
			if(msmsMatchedRiCheckBox.isSelected() && !msmsMatchedRiField.validateText()) {
				msmsMatchedRiField.grabFocus();
				return;
			}

			// MetaboAnalyst report needs exactly one identifier and one peak list option
			if(metaboanalystCompatibleReportRbtn.isSelected()) {
				// The MetaboAnalyst report needs exactly one identifier column (abbreviation,
				// lipid ID, short name or name without database) and exactly one value column
				// (intensity, area or normalized response). Ticking abbreviation and lipid ID
				// gives an identifier count of 2 and is rejected.
				int lipidCountCheckBoxL = 0;
				if(itsLipidAbbrCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				if(itsLipidIDCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				if(shortNameCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				if(nameWithoutDbCheckBox.isSelected()) {
					lipidCountCheckBoxL++ ;
				}
				
				int peaklistOptionCountCheckBoxL = 0;
				if(itsIntensityCheckBox.isSelected()) {
					peaklistOptionCountCheckBoxL++ ;
				}
				if(itsAreaCheckBox.isSelected()) {
					peaklistOptionCountCheckBoxL++ ;
				}
				if(itsNormalizedResponseCheckBox.isSelected()) {
					peaklistOptionCountCheckBoxL++ ;
				}
					
				// The four comparisons amount to requiring each count to equal exactly 1.
				if(lipidCountCheckBoxL > 1 || lipidCountCheckBoxL == 0 || peaklistOptionCountCheckBoxL > 1 || peaklistOptionCountCheckBoxL == 0) { 
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("PLEASE_SELECT_ONLY_ONE_IDENTIFIER"), PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			
			// Other report types need at least one lipid column; since lipid ID is normally forced
			// on, this mostly matters when that box has been cleared.
			if(!isAnyLipidOptionChecked() && !metaboanalystCompatibleReportRbtn.isSelected()){
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_LIPID_OPTIONS"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsCorrectedRTCheckBox.grabFocus();
				return;
			}
		
			// Save the template file before closing the dialog
			if(setValues()){
			
		
		
		// A template is written only when the name differs from the placeholder, compared after
		// trimming the placeholder and ignoring case; when setValues fails nothing below runs and
		// the dialog stays open.
		if(!itsTemplateNameComboBox.getSelectedItem().toString().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY_LBL").trim())){
			
			// A name made only of spaces is rejected before any file is touched.
			if(itsTemplateNameComboBox.getSelectedItem().toString().trim().length() == 0){

		      JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_GENRATE_REPORT_TEMPLATE_NAME"),
				PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				itsTemplateNameComboBox.grabFocus();
				return;
			}
			
				boolean aIsSuccess=false;
				String aLCMSPeakDetectionPickingFolderPath = "";			
				
				String aTemplateFolderPath  = USER_DIR + FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER");
				// The save folder follows the same rule as the folder listed at startup, so a
				// saved template shows up in that list the next time the dialog opens.
				if(itsSelectedPeaklistType.equals("ProfileType"))
				{
					aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR+
					FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR +
					FileBundle.getValue("PEAK_DETECTION_PICKING") +   FILE_SEPARATOR +
					FileBundle.getValue("GENERATE_REPORT_FOLDER");
				}
				
				if(itsSelectedPeaklistType.equals("PeakListType"))
				{
					aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath + FILE_SEPARATOR+
					FileBundle.getValue("LCMS_SEARCH_FOLDER") + FILE_SEPARATOR +
					FileBundle.getValue("PEAK_ALIGNMENT") +   FILE_SEPARATOR +
					FileBundle.getValue("GENERATE_REPORT_FOLDER");
				}
			
					File aLCMSDataFile = new File(aLCMSPeakDetectionPickingFolderPath);
				
				if ( !aLCMSDataFile.exists() ) {
					// Creates the whole folder chain on first use.
					aLCMSDataFile.mkdirs();
				}

				// The file name is the trimmed template name plus the DAT extension, the same form
				// the template loader reads.
				String aTemplateFilePath  = aLCMSDataFile.getAbsolutePath() + FILE_SEPARATOR+
				getTemplateName()+MenuBundle.getValue("DAT_EXTENTION");
				
				File aTemplateFile = new File(aTemplateFilePath);
				
				if(aTemplateFile.exists()) {
					// Any existing template of that name is deleted before writing, so saving
					// under an existing name overwrites it.
					aTemplateFile.delete();
				}
				
				// Writes the parameters that setValues just built.
				aIsSuccess = Utility.writeObjectToFile(getGenerateReportPeakListParam(), aTemplateFilePath);
				
				if(aIsSuccess) {
					
					String aTemplateName =itsTemplateNameComboBox.getSelectedItem().toString().trim();
					
					// The startup list decides the wording: a name already present gives the
					// updated message, a new one the added message.
					if (itsTemplateNameList.contains(aTemplateName)) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_UPDATED"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}else {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("TEMPLATE_ADDED"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
					}
				}
				}
				
				// The overwrite question is asked whether or not a template was saved; answering
				// No keeps the dialog open, though a template written above stays on disk.
				File aReportFile =new File(itsFileChooserTextField.getText());
				
				if(aReportFile.exists()){
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"),
							PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					
					if(aOption != JOptionPane.YES_OPTION)
					{
						return;
					}
				}
				// Setting itsOption to 0 marks the dialog as accepted; showDlg returns this value.
				itsOption = 0;
				dispose();
			}
		}
		else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL")))
		{
			// These two commands run the same helpers as the lipid select-all box.
			LipidSelectAll();
			
		}else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL")))
		{
			LipidClearAll();			
		}else if(theEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("INCLUDE_LIPID_PRESENT_LBL")+":"))
		{
			// Unticking inclusion disables the list and unticks every entry, select-all included;
			// ticking it again only re-enables the list, so the entries have to be ticked anew.
			if(!itsIncludeLipidCheckBox.isSelected()){
			itsPeaklistCheckBoxList.setEnabled(false);
			for(int i=0;i<itsPeaklistCheckBoxList.getModel().getSize();i++){
				JCheckBox aTempCheckBox = (JCheckBox)itsPeaklistCheckBoxList.getModel().getElementAt(i);
				if(aTempCheckBox != null){
					aTempCheckBox.setSelected(false);
				
			}
			}
			}else{
				itsPeaklistCheckBoxList.setEnabled(true);
			}
		}
		
		else if(theEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			// Opens help at the topic name given to the constructor.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
		
		else if (theEvent.getActionCommand().equals(MenuBundle.getValue(
				"FILTER_BY_TITLE"))) {
			// The filter parameters are created on first use and passed to the filter dialog.
			if (generateHtpReportSearchFilterParameters == null) {
				generateHtpReportSearchFilterParameters = new GenerateHtpReportFilterParameters();
			}
				GenerateHtpReportFilterDialog generateHtpReportFilterDialogL = new GenerateHtpReportFilterDialog(
						itsTopFrame, true,
						generateHtpReportSearchFilterParameters,true);

				generateHtpReportFilterDialogL.createDialog();

				// Only a result of 0 from the filter dialog replaces the stored filter parameters;
				// any other result keeps the previous ones.
				if (generateHtpReportFilterDialogL.showDlg() == 0) {
					generateHtpReportSearchFilterParameters = generateHtpReportFilterDialogL
							.getGenerateHtpReportFilterParameters();
				}
		}
	}

	/**
	 * <code>browseFile()</code> is used to browse a file for
	 * GenerateReportPeakListDlg
	 */
	private void browseFile() {
		String aPath = "";

		// With an empty path the chooser starts in the working directory; otherwise it starts from
		// the current path text.
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}

		PFileChooser aNewFileChooser = new PFileChooser();
		
		// The chooser kind follows the file type: Excel, CSV, or the HTML chooser for any other
		// selection.
		if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
				MenuBundle.getValue("MICROSOFT_EXCEL"))) {
			
			aNewFileChooser = itsTopFrame.createFileChooser(
					GUIConstants.OPEN_XLS_EXPORT_FILECHOOSER, aPath);
		} else if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
				MenuBundle.getValue("CSV_FILE_FORMAT"))) {
			
			aNewFileChooser = itsTopFrame.createFileChooser(
					GUIConstants.OPEN_CSV_EXPORT_FILECHOOSER, aPath);
		}else{
			aNewFileChooser = itsTopFrame
			.createFileChooser(GUIConstants.OPEN_HTML_FILECHOOSER,
					aPath);
		}
		
		

		// Nothing changes unless the user approves a file in the save dialog.
		if (aNewFileChooser.showSaveDialog(itsTopFrame)
				== JFileChooser.APPROVE_OPTION) {
			setExportFile(aNewFileChooser.getSelectedFile());
			String aFilePath = getExportFile().getAbsolutePath();
			
			// The path is split at the last separator so that spaces around the file name are
			// trimmed. For example, "C:\r\ out.csv " becomes "C:\r\out.csv".
			String fileNameL =aFilePath.substring(aFilePath.lastIndexOf(FILE_SEPARATOR)+1,aFilePath.length()).trim();
			String folderLocationL =aFilePath.substring(0,aFilePath.lastIndexOf(FILE_SEPARATOR)+1);
			
			aFilePath = folderLocationL + fileNameL;
			
		
			// A name lacking the selected extension gets it appended; the next step then cuts the
			// path at its last dot and the extension is appended once more, so a path that already
			// ends with the extension ends up with exactly one copy.
			if(!aFilePath.endsWith(itsFileExtension)){
				aFilePath = aFilePath + itsFileExtension;
			}

			// Remove any existing extension before appending the selected one
			if(aFilePath.contains(MenuBundle.getValue("DOT"))){
			aFilePath = aFilePath.substring(0,aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}
		
			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		
		}
	}

	/**
	 * The method to set values for each components.
	 */
	private void setComponents() {
		/* Fetching data from the data structure to the buffers. */
		try {
			// Loads the incoming parameters into the controls; a failure in the numeric fields is
			// printed and the rest of the loading still runs.
			msmsPredictedStructField
					.setValue(itsGenerateReportPeakListParam
							.getPredictedStructureValue());
			// Ticking the box first fires its listener, which writes the default value, so the
			// saved value has to be set afterwards to win.
			if (itsGenerateReportPeakListParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiCheckBox.setSelected(true);
				msmsMatchedRiField.setValue(itsGenerateReportPeakListParam
						.getMsmsMatchedRiValue());
			} else {
				msmsMatchedRiCheckBox.setSelected(false);
				msmsMatchedRiField.setText("");
			}
			if (itsGenerateReportPeakListParam.getIsMsmsScoreChecked()) {
				scoreCheckBox.setSelected(true);
				scoreTextField.setValue(itsGenerateReportPeakListParam
						.getMsmsScoreValue());
			} else {
				scoreCheckBox.setSelected(false);
				scoreTextField.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// setSelected does not fire action listeners, so restoring the two select-all boxes
		// changes only their tick and not the options beneath them.
		itsSelectUnSelectChkBoxOfPeakListOptions
				.setSelected(itsGenerateReportPeakListParam
						.getSelectUnSelectChkBoxOfPeakListOptions());
		itsSelectUnSelectChkBoxOfLipidOptions
				.setSelected(itsGenerateReportPeakListParam
						.getSelectUnSelectChkBoxOfLipidOptions());
		// An empty saved path falls back to the frame's output folder plus the default output name
		// and the current extension, with Excel chosen as the file type.
		if (itsGenerateReportPeakListParam.getFilePath().length() == 0) {
			/* set output folder name to text field. */
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder()
					+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ itsFileExtension);

			/* set file Extension to combobox. */
			itsFileExtensionComboBox.setSelectedItem(MenuBundle
					.getValue("MICROSOFT_EXCEL"));
		} else {
			/* set saved file path to text field. */
			itsFileChooserTextField.setText(itsGenerateReportPeakListParam.getFilePath());

			/* set file Extension to combobox. */
			itsFileExtensionComboBox.setSelectedItem(itsGenerateReportPeakListParam.getFileExtensionType());
		}

		/* for identified msms lipids,only lipid id. */
		if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 1) {
			// Lipid IDs only: disables and clears everything, then restores corrected RT, lipid
			// drift time and theoretical m/z from the saved values, with lipid ID always ticked.
			msmsOnlyLipidIdsRbtn.setSelected(true);
			/* set lipid sort by */
			enableOrDisableLipidPeaklistSortOptions(false);
			/* Clear lipid and peak list options */
			LipidClearAll();
			peaklistClearAll();
			filterButton.setEnabled(true);
			/* select the lipid id item. */
			itsLipidIDCheckBox.setEnabled(true);
			itsLipidIDCheckBox.setSelected(true);
			itsCorrectedRTCheckBox.setEnabled(true);
			lipidDriftTimeCheckBox.setEnabled(true);
			msmsMzTheoreticalCheckBox.setEnabled(true);
			// select or deselects the options based on the last saved values.
			itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam
					.getCorrectedRt());
			lipidDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam
					.getIslipidDriftTimeToExported());
			msmsMzTheoreticalCheckBox.setSelected(itsGenerateReportPeakListParam
			    .getIsMsmsTheoreticalMzChecked());
			
		} else 
		//for identified msms lipids, detailed report in unique ID
		if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 2) {
			// Unique-ID detailed report: enables all options, then restores each column from the
			// saved values; lipid ID is always ticked and similarity score always unticked.
			msmsDetailedReportUniqueIdRbtn.setSelected(true);
			filterButton.setEnabled(true);

			/* set lipid sort by */
			enableOrDisableLipidPeaklistSortOptions(true);

			itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam
					.getCorrectedRt());
			lipidDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIslipidDriftTimeToExported());
			itsAverageMBYZCheckBox
					.setSelected(itsGenerateReportPeakListParam.getAverageMz());
			itsChargeStateCheckBox
					.setSelected(itsGenerateReportPeakListParam.getChargeState());
			itsIsotopeLableCheckBox.setSelected(itsGenerateReportPeakListParam.getIsotopeLabel());
			itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam.getAdduct());
			itsLipidIDCheckBox.setSelected(true);
			itsObservedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedRt());
			peaklistDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported());
			peaklistSimilarityScoreCheckBox.setSelected(false);
			itsObservedMBYZCheckBox.setSelected(itsGenerateReportPeakListParam.getObservedMz());
			itsLipidStructureCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidStructure());
			itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam.getIntensity());
			itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam.getArea());
			itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfHits());
			itsNoOfMSByMSHitsCheckBox.setSelected(itsGenerateReportPeakListParam.getNoOfMsMsDataFiles());
			itsMSMSScanNoCheckBox.setSelected(itsGenerateReportPeakListParam.getMsMsScanNo());
			itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam.getDeltaMass());
			itsProbabilityScoreCheckBox.setSelected(itsGenerateReportPeakListParam.getScore());
			itsLipidClassCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidClass());
			itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam.getAbbreviation());
            nameWithoutDbCheckBox.setSelected(itsGenerateReportPeakListParam.getIsNameWithoutDb());
            shortNameCheckBox.setSelected(itsGenerateReportPeakListParam.getIsShortName());
			itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam
					.getCarbonDoubleBondCount());
			itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam
					.getDoubleBondCount());
			itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam
					.getTripleBondCount());
			itsCarbonCarbonDoubleBondChkBox
					.setSelected(itsGenerateReportPeakListParam
							.getCarbonCarbonDoubleBondCount());
			itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam
					.getLipidSubClass());
			itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam
					.getLipidMass());
			itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam
					.getLipidKeggId());
			/* for PeakListType */
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				// Normalized response, p-value, fold change and peak list name exist only in the
				// peak list layout, so they are restored only in that mode.
				itsNormalizedResponseCheckBox.setSelected(itsGenerateReportPeakListParam
						.getNormalizedResponse());
				pvalueCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPvalueChecked());
				foldChangeCheckbox.setSelected(itsGenerateReportPeakListParam.getIsFoldChangeChecked());
				peaklistNameCheckbox.setSelected(itsGenerateReportPeakListParam.getIsPeaklistNameChecked());
            }
			itsChemicalCompositionCheckBox
					.setSelected(itsGenerateReportPeakListParam
							.getChemicalComposition());
			itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam
					.getMatchedIons());

			// When matched ions is ticked, saved intensity type 1 selects relative and any other
			// value absolute; when it is not, the radios are disabled.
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

			matchedIonIntensitySumCheckBox.setSelected(itsGenerateReportPeakListParam
					.getIsMatchedIonIntensitySumChecked());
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
			
		} else if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 4) {
			//msmsDetailedReportRbtn button is set  
			msmsDetailedReportRbtn.setSelected(true);
			// Plain detailed report: the filter button is enabled here, but the enable call just
			// below sees this radio selected and disables it again.
			filterButton.setEnabled(true);

			/* set lipid sort by */
			enableOrDisableLipidPeaklistSortOptions(true);

			itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam
					.getCorrectedRt());
			lipidDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIslipidDriftTimeToExported());
			itsAverageMBYZCheckBox
					.setSelected(itsGenerateReportPeakListParam.getAverageMz());
			itsChargeStateCheckBox
					.setSelected(itsGenerateReportPeakListParam.getChargeState());
			itsIsotopeLableCheckBox.setSelected(itsGenerateReportPeakListParam
					.getIsotopeLabel());
			itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam
					.getAdduct());
			itsLipidIDCheckBox.setSelected(true);
			itsObservedRTCheckBox.setSelected(itsGenerateReportPeakListParam
					.getObservedRt());
			peaklistDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPeakListDriftTimeToExported());
			peaklistSimilarityScoreCheckBox.setSelected(false);
			itsObservedMBYZCheckBox.setSelected(itsGenerateReportPeakListParam
					.getObservedMz());
			itsLipidStructureCheckBox
					.setSelected(itsGenerateReportPeakListParam
							.getLipidStructure());
			itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam
					.getIntensity());
			itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam
					.getArea());
			itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam
					.getNoOfHits());
			itsNoOfMSByMSHitsCheckBox
					.setSelected(itsGenerateReportPeakListParam
							.getNoOfMsMsDataFiles());
			itsMSMSScanNoCheckBox.setSelected(itsGenerateReportPeakListParam
					.getMsMsScanNo());
			itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam
					.getDeltaMass());
			itsProbabilityScoreCheckBox
					.setSelected(itsGenerateReportPeakListParam.getScore());
			itsLipidClassCheckBox.setSelected(itsGenerateReportPeakListParam
					.getLipidClass());
			itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam
					.getAbbreviation());
            nameWithoutDbCheckBox.setSelected(itsGenerateReportPeakListParam.getIsNameWithoutDb());
            shortNameCheckBox.setSelected(itsGenerateReportPeakListParam.getIsShortName());
			itsCarbonDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam
					.getCarbonDoubleBondCount());
			itsDoubleBondChkBox.setSelected(itsGenerateReportPeakListParam
					.getDoubleBondCount());
			itsTripleBondChkBox.setSelected(itsGenerateReportPeakListParam
					.getTripleBondCount());
			itsCarbonCarbonDoubleBondChkBox
					.setSelected(itsGenerateReportPeakListParam
							.getCarbonCarbonDoubleBondCount());
			itsLipidSubClassCheckBox.setSelected(itsGenerateReportPeakListParam
					.getLipidSubClass());
			itsLipidMassCheckBox.setSelected(itsGenerateReportPeakListParam
					.getLipidMass());
			itsLipidKEGGIDCheckBox.setSelected(itsGenerateReportPeakListParam
					.getLipidKeggId());
			
			/* for PeakListType */
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsNormalizedResponseCheckBox.setSelected(
						itsGenerateReportPeakListParam.getNormalizedResponse());
				pvalueCheckBox.setSelected(itsGenerateReportPeakListParam.getIsPvalueChecked());
				foldChangeCheckbox.setSelected(itsGenerateReportPeakListParam.getIsFoldChangeChecked());
				peaklistNameCheckbox.setSelected(itsGenerateReportPeakListParam.getIsPeaklistNameChecked());
			}
			itsChemicalCompositionCheckBox
					.setSelected(itsGenerateReportPeakListParam
							.getChemicalComposition());
			itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam
					.getMatchedIons());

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

			matchedIonIntensitySumCheckBox
					.setSelected(itsGenerateReportPeakListParam
							.getIsMatchedIonIntensitySumChecked());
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
			
		} else {
			// Any other saved option is treated as MetaboAnalyst: all options are disabled except
			// the identifiers and value columns, which take their saved ticks.
			metaboanalystCompatibleReportRbtn.setSelected(true);
			filterButton.setEnabled(false);

			setEnableDisableForMetaboanalystCompatibleOption();
			itsLipidIDCheckBox.setSelected(itsGenerateReportPeakListParam
			                                                      .getLipidId());
						nameWithoutDbCheckBox.setSelected(itsGenerateReportPeakListParam.getIsNameWithoutDb());
			shortNameCheckBox.setSelected(itsGenerateReportPeakListParam.getIsShortName());
			itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam
			                                                        .getAbbreviation());
			itsAreaCheckBox
			.setSelected(itsGenerateReportPeakListParam.getArea());
			itsNormalizedResponseCheckBox
			.setSelected(itsGenerateReportPeakListParam.getNormalizedResponse());
			itsIntensityCheckBox
			.setSelected(itsGenerateReportPeakListParam.getIntensity());
			// Saved response type 3 selects highest; every other value selects sum.
			if (itsGenerateReportPeakListParam.getResponseAcrossMultipleScans() == 3) {
				highestResponseAcrossMultipleScans.setSelected(true);
			} else {
				sumResponseAcrossMultipleScans.setSelected(true);
			}
		}

		// Sorting is restored after the report type is set because sortingPersistence enables the
		// sort controls only for the two detailed reports.
		sortingPersistence();

		/* restore the saved peak list inclusion options. */
		itsIncludeLipidCheckBox
				.setSelected(itsGenerateReportPeakListParam
						.getIsToIncludeMetatabolitePresentIn());

		// The peak list entries are enabled exactly when inclusion was saved as on.
		itsPeaklistCheckBoxList.setEnabled(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());

		itsReportCheckBox
				.setSelected(itsGenerateReportPeakListParam
						.getIsToReportOnlyIfNotAvailableInOtherPeaklist());
	}

	/**
	 * The method to specify the selected export file.
	 * 
	 * @param exportFile The selected export file.
	 */
	private void setExportFile(final File exportFile) {
		itsSelFile = exportFile;
	}

	/**
	 * The method to get the selected export file.
	 * 
	 * @return The selected export file.
	 */
	private File getExportFile() {
		return itsSelFile;
	}
	

	/**
	 * Builds a fresh parameter object from the controls. Returns false when no peak list is chosen
	 * for inclusion or any step throws, and the OK handler then keeps the dialog open.
	 */
	private boolean setValues() {
		try {
			// A fresh object means values for controls that are hidden or unread in this mode keep
			// the class defaults rather than values from the incoming parameters or a template.
			itsGenerateReportPeakListParam = new GenerateReportPeakListParam();

			// The lipid select-all flag is stored as true when all lipid options are ticked and
			// the object's file extension type is Excel or CSV; with any other type it also needs
			// the structure column ticked.
			if(isAllLipidOptionChecked()){
				//Select Unselect Chk Box Of LipidOptions
				if(itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("MICROSOFT_EXCEL")) || itsGenerateReportPeakListParam.getFileExtensionType().equals(MenuBundle.getValue("CSV_FILE_FORMAT"))){
					itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
				}else{
					if(itsLipidStructureCheckBox.isSelected()){
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(true);
					}else{
						itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);
					}
				}
			}else{
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfLipidOptions(false);			
			}

			// The peak list select-all flag is saved from the check below, so the border box
			// reflects the options when the parameters are next loaded.
			if(isAllPeaklistOptionChecked())
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(true);
			else
				itsGenerateReportPeakListParam.setSelectUnSelectChkBoxOfPeakListOptions(false);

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
			// Normalized response is stored only in peak list mode; profile reports keep the
			// default.
			if(itsSelectedPeaklistType.equals("PeakListType")){
				itsGenerateReportPeakListParam.setNormalizedResponse(itsNormalizedResponseCheckBox.isSelected());

			}
			//the structure is exported only while its check box is enabled
			if(itsLipidStructureCheckBox.isEnabled()){
				itsGenerateReportPeakListParam.setLipidStructure(itsLipidStructureCheckBox.isSelected());
			}else{
				itsGenerateReportPeakListParam.setLipidStructure(false);
			}
			itsGenerateReportPeakListParam.setMatchedIons(itsMatchedIonsCheckBox.isSelected());
			// Intensity type is written whatever the matched-ions state: 1 when relative is
			// selected, otherwise 2.
			if(itsRelativeIntensityRadioButton.isSelected())
				itsGenerateReportPeakListParam.setIntensityType(1);
			else
				itsGenerateReportPeakListParam.setIntensityType(2);

			// The path is taken verbatim from the field, and the file type is stored as its combo
			// box label, which setComponents later selects again.
			itsGenerateReportPeakListParam.setFilePath(itsFileChooserTextField.getText());
			itsGenerateReportPeakListParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());		

			// pass ProfileType or PeakListType
			if(itsSelectedPeaklistType.equals("ProfileType")){
				itsGenerateReportPeakListParam.setSelectedPeaklistType("ProfileType");
				itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
				itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList); 
			}else if(itsSelectedPeaklistType.equals("PeakListType")){
				itsGenerateReportPeakListParam.setSelectedPeaklistType("PeakListType");
				if(itsIncludeLipidCheckBox.isEnabled() && itsIncludeLipidCheckBox.isSelected()){
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(true);
					//Collect the names of all enabled, selected check boxes after the first entry
					List aSelectedPeaklistNameList = new LinkedList();
					// Entry 0 is the select-all box, so names are read from index 1; with entries
					// select-all, A and B where only B is ticked, the list becomes [B].
					if(itsPeaklistCheckBoxList.isEnabled() && itsPeaklistCheckBoxList.getModel().getSize()>1){
						for (int i=1;i<itsPeaklistCheckBoxList.getModel().getSize();i++){
							JCheckBox aTempCheckBox =(JCheckBox)itsPeaklistCheckBoxList.getModel().getElementAt(i);
							if(aTempCheckBox.isEnabled() && aTempCheckBox.isSelected()){
								aSelectedPeaklistNameList.add(aTempCheckBox.getText());		
							}
						}	
					}
					// Inclusion with no ticked peak list shows an error and returns false before
					// the remaining settings are written.
					if(aSelectedPeaklistNameList.size()==0){
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PEAKLIST"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return false;	
					}else{
						itsGenerateReportPeakListParam.setSelectedPeaklistNameList(aSelectedPeaklistNameList);
					}
				}else{
					itsGenerateReportPeakListParam.setIsToIncludeMetatabolitePresentIn(false);
					itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList);	
				}
				// The report-only-if-absent flag counts only while its box is enabled, which is
				// never the case for profile reports.
				if(itsReportCheckBox.isEnabled() && itsReportCheckBox.isSelected()){
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(true);
				}
				else{
					itsGenerateReportPeakListParam.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				}
				itsGenerateReportPeakListParam.setIsFoldChangeChecked(foldChangeCheckbox.isSelected());
				itsGenerateReportPeakListParam.setIsPvalueChecked(pvalueCheckBox.isSelected());
				itsGenerateReportPeakListParam.setIsPeaklistNameChecked(peaklistNameCheckbox.isSelected());
			}
			
			itsGenerateReportPeakListParam.setPredictedStructureValue(this.msmsPredictedStructField.getValue());
			
			// Stores the report type as 1 (IDs only), 2 (detailed with unique IDs), 4 (detailed)
			// or 3 (MetaboAnalyst), the same codes setComponents and setParameter read back.
			if (this.msmsOnlyLipidIdsRbtn.isSelected()) {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(1);
				
			} else if(this.msmsDetailedReportUniqueIdRbtn.isSelected()) {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(2);
				
			} else if(this.msmsDetailedReportRbtn.isSelected()) {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(4);
				
			}else {
				
				itsGenerateReportPeakListParam.setMsmsLipidOption(3);
				
			}
			
			// Score and matched RI values are parsed only while their boxes are ticked, so an
			// emptied field is never parsed.
			boolean isScoreSelectedL = this.scoreCheckBox.isSelected();
			itsGenerateReportPeakListParam.setIsMsmsScoreChecked(isScoreSelectedL);
			if (isScoreSelectedL) {
				itsGenerateReportPeakListParam.setMsmsScoreValue(Double.parseDouble(scoreTextField.getText().trim()));
			}
			
			boolean isMatchedRiSelectedL = this.msmsMatchedRiCheckBox.isSelected();
			itsGenerateReportPeakListParam.setIsMsmsMatchedRiChecked(isMatchedRiSelectedL);
			if (isMatchedRiSelectedL) {
				itsGenerateReportPeakListParam.setMsmsMatchedRiValue(Double.parseDouble(msmsMatchedRiField.getText().trim()));
			}
			
			itsGenerateReportPeakListParam.setIsMsmsTheoreticalMzChecked(this.msmsMzTheoreticalCheckBox.isSelected());
			
			itsGenerateReportPeakListParam.setIsFileNameChecked(fileNameCheckbox.isSelected());
			itsGenerateReportPeakListParam.setIsMatchedIonIntensitySumChecked(matchedIonIntensitySumCheckBox.isSelected());
			if(matchedIonIntensityRelativeRadioButton.isSelected()){
				itsGenerateReportPeakListParam.setMatchedIonIntensityType(1);
			}
			else{
				itsGenerateReportPeakListParam.setMatchedIonIntensityType(2);
			}
			
			
			// Sort keys and order are stored only when sorting is ticked; otherwise they keep the
			// fresh object's defaults.
			itsGenerateReportPeakListParam.setIsToSortResults(itsSortByCheckBox.isSelected());
			if(itsSortByCheckBox.isSelected()){
				itsGenerateReportPeakListParam.setSortByString(itsSortByComboBox.getSelectedItem().toString());
				itsGenerateReportPeakListParam.setThenByString(itsThenByComboBox.getSelectedItem().toString());
				itsGenerateReportPeakListParam.setOrderTypeString(itsOrderComboBox.getSelectedItem().toString());
			}
			
			// The MetaboAnalyst report stores only its response choice; the other reports get
			// filter parameters, created if needed, with report type 1.
			if(metaboanalystCompatibleReportRbtn.isSelected()){
				//to be set only when metaboanalyst compatible report is selected.
				if(highestResponseAcrossMultipleScans.isSelected()){
					itsGenerateReportPeakListParam.setResponseAcrossMultipleScans(3);
				}else{
					itsGenerateReportPeakListParam.setResponseAcrossMultipleScans(1);
				}
			}else{
				if(generateHtpReportSearchFilterParameters==null)
					generateHtpReportSearchFilterParameters = new GenerateHtpReportFilterParameters();
				
				generateHtpReportSearchFilterParameters.setReportType(1);
			itsGenerateReportPeakListParam.setGenerateReportFilterParameters(generateHtpReportSearchFilterParameters);
			}

		} catch (Exception e) {
			// Any exception is printed and turned into false, so the caller keeps the dialog open
			// instead of closing with half-built parameters.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// gives the GenerateReportPeakListParam object that is set by setValues()
	public GenerateReportPeakListParam getGenerateReportPeakListParam() {
		// Before OK this is the incoming or template object; after a successful OK it is the
		// object built by setValues.
		return itsGenerateReportPeakListParam;
	}

	// returns the path where the file has to be exported
	public String getExportFilePath() {
		// The path text as maintained by browseFile, the extension listener and the parameter
		// loaders.
		return itsFileChooserTextField.getText();
	}

	private String getHomeDir() {
		// Returns the working directory, which seeds itsSelFile and the chooser's starting folder.
		return System.getProperty("user.dir");
	}

	// displays the dialog and returns the option chosen by the user
	@Override
	public int showDlg() {
		// Returns itsOption as it stands when setVisible returns; the OK path sets it to 0 before
		// disposing.
		setVisible(true);
		return itsOption;
	}

	// selects the lipid options that fit the chosen report type
	private void LipidSelectAll(){
		// The two detailed reports tick every lipid column, with structure ticked only while that
		// box is enabled; p-value, fold change and peak list name are included only in peak list
		// mode.
		if(msmsDetailedReportUniqueIdRbtn.isSelected() || msmsDetailedReportRbtn.isSelected()){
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
		//the structure is selected only while its check box is enabled
			if(itsLipidStructureCheckBox.isEnabled())
			itsLipidStructureCheckBox.setSelected(true);
			else
			itsLipidStructureCheckBox.setSelected(false);
			itsMatchedIonsCheckBox.setSelected(true);
			itsNoOfHitsCheckBox.setSelected(true);
			itsNoOfMSByMSHitsCheckBox.setSelected(true);
			itsMSMSScanNoCheckBox.setSelected(true);
			matchedIonIntensitySumCheckBox.setSelected(true);
			fileNameCheckbox.setSelected(true);
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				pvalueCheckBox.setSelected(true);
				foldChangeCheckbox.setSelected(true);
				peaklistNameCheckbox.setSelected(true);
			}
			this.msmsMzTheoreticalCheckBox.setSelected(true);
			
		}else{
			// The MetaboAnalyst report ticks all four identifier columns after clearing; the
			// IDs-only report keeps lipid ID alone.
			if(metaboanalystCompatibleReportRbtn.isSelected()){
				LipidClearAll();
				itsLipidAbbrCheckBox.setSelected(true);
				itsLipidIDCheckBox.setSelected(true);
				shortNameCheckBox.setSelected(true);
				nameWithoutDbCheckBox.setSelected(true);	
			}else{
				LipidClearAll();
				itsLipidIDCheckBox.setSelected(true);
			}
			
		}

	}
	
/**
 * Unticks every lipid column except lipid ID, which is cleared only for the MetaboAnalyst report;
 * there name without database is ticked again so one identifier remains.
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
		this.msmsMzTheoreticalCheckBox.setSelected(false);
		if(metaboanalystCompatibleReportRbtn.isSelected()){
			itsLipidIDCheckBox.setSelected(false);	
			nameWithoutDbCheckBox.setSelected(true);
		}
					
	}

// selects the peaklist options that fit the chosen report type
private void peaklistSelectAll(){
		// The detailed reports tick every peak list column shown; normalized response is ticked in
		// peak list mode, or in profile mode only while the similarity box is enabled.
		// MetaboAnalyst clears first and then ticks intensity, area and normalized response, and
		// the IDs-only report changes nothing.
		if(msmsDetailedReportUniqueIdRbtn.isSelected() || msmsDetailedReportRbtn.isSelected()){

			itsObservedMBYZCheckBox.setSelected(true);
			itsObservedRTCheckBox.setSelected(true);
			peaklistDriftTimeCheckBox.setSelected(true);
			itsIntensityCheckBox.setSelected(true);
			itsAreaCheckBox.setSelected(true);
			if(itsSelectedPeaklistType.equals("PeakListType")){
				itsNormalizedResponseCheckBox.setSelected(true);
			}else{
				if(peaklistSimilarityScoreCheckBox.isEnabled()){
					itsNormalizedResponseCheckBox.setSelected(true);
				}
			}
		}else{
			if (metaboanalystCompatibleReportRbtn.isSelected()) {
				peaklistClearAll();
				itsNormalizedResponseCheckBox.setSelected(true);
				itsIntensityCheckBox.setSelected(true);
				itsAreaCheckBox.setSelected(true);
			}
		}

	}

	/**
	 * Unticks every peak list column; normalized response follows the same mode rule as the select
	 * helper.
	 */
	private void peaklistClearAll()
	{		
    itsObservedMBYZCheckBox.setSelected(false);
    itsObservedRTCheckBox.setSelected(false);
    peaklistDriftTimeCheckBox.setSelected(false);
    peaklistSimilarityScoreCheckBox.setSelected(false);
    itsIntensityCheckBox.setSelected(false);
    itsAreaCheckBox.setSelected(false);
  
    if(itsSelectedPeaklistType.equals("PeakListType"))
    {
    	itsNormalizedResponseCheckBox.setSelected(false);
   
    }
    else
    {
      if(peaklistSimilarityScoreCheckBox.isEnabled())
      {
        itsNormalizedResponseCheckBox.setSelected(false);
      
      }
    }
    // The MetaboAnalyst report always needs the intensity column
    if(metaboanalystCompatibleReportRbtn.isSelected()) 
    {
     // After clearing, intensity is ticked again for the MetaboAnalyst report, so a clear never
     // leaves that report without a value column.
     itsIntensityCheckBox.setSelected(true);
    }
 
	}

	/**
	 * True when any lipid column is ticked. Lipid drift time counts only for profile reports and
	 * peak list name, p-value and fold change only for peak list reports, matching the boxes each
	 * layout shows.
	 */
	private boolean isAnyLipidOptionChecked()
	{
		boolean isAnyLipidOptionChecked = false;

		if (itsDeltaMassCheckBox.isSelected() || itsProbabilityScoreCheckBox.isSelected()
				|| itsLipidClassCheckBox.isSelected() || itsLipidAbbrCheckBox.isSelected()
				|| itsChemicalCompositionCheckBox.isSelected() || itsLipidStructureCheckBox.isSelected()
				|| itsCorrectedRTCheckBox.isSelected() || itsAverageMBYZCheckBox.isSelected()
				|| itsChargeStateCheckBox.isSelected() || itsIsotopeLableCheckBox.isSelected()
				|| itsAdductCheckBox.isSelected() || itsLipidIDCheckBox.isSelected()
				|| itsLipidSubClassCheckBox.isSelected() || itsLipidMassCheckBox.isSelected()
				|| itsLipidKEGGIDCheckBox.isSelected() || itsCarbonCarbonDoubleBondChkBox.isSelected()
				|| itsCarbonDoubleBondChkBox.isSelected() || itsDoubleBondChkBox.isSelected()
				|| itsTripleBondChkBox.isSelected() || itsMatchedIonsCheckBox.isSelected()
				|| ((itsSelectedPeaklistType.equals("ProfileType")) && lipidDriftTimeCheckBox.isSelected())
				|| nameWithoutDbCheckBox.isSelected() || shortNameCheckBox.isSelected()
				|| matchedIonIntensitySumCheckBox.isSelected() || msmsMzTheoreticalCheckBox.isSelected()
				||fileNameCheckbox.isSelected()
				|| itsNoOfHitsCheckBox.isSelected() || itsNoOfMSByMSHitsCheckBox.isSelected()
				|| itsMSMSScanNoCheckBox.isSelected() || ((itsSelectedPeaklistType.equals("PeakListType"))
						&& (peaklistNameCheckbox.isSelected() || pvalueCheckBox.isSelected() || foldChangeCheckbox.isSelected())))
		{
			isAnyLipidOptionChecked = true;
		}

		return isAnyLipidOptionChecked;

	}

	/**
	 * Serves only the select-all entry of the peak list box; the per-file boxes have no listener.
	 */
	private class PeakListNameCheckBoxListener implements ItemListener
	{
		public void itemStateChanged(final ItemEvent theItemEvent)
		{
			JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();

			// The select-all entry is recognised by its label text, so a raw data file with that
			// exact name would be treated the same way.
			if (aCheckBox.getText().equals(MenuBundle.getValue("SELECT_ALL_LBL")))
			{
				if (aCheckBox.isSelected())
				{
					// Ticking select-all ticks every entry from index 0 on, disabled ones
					// included.
					for (int i = 0; i < itsPeaklistCheckBoxList.getModel().getSize(); i++)
					{
						JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);

						if (!aTempCheckBox.isSelected())
						{
							aTempCheckBox.setSelected(true);
						}
					}
				}

				else
				{
					// Entry 0 is the "select all" box itself; disabled entries stay selected
					for (int i = 1; i < itsPeaklistCheckBoxList.getModel().getSize(); i++)
					{
						JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList.getModel().getElementAt(i);

						if (aTempCheckBox.isEnabled() && aTempCheckBox.isSelected())
						{
							aTempCheckBox.setSelected(false);
						}
					}
				}
			}


		}}
	
	/**
	 * Fills the dialog controls from the stored report parameters.
	 * The MS/MS lipid option selects the layout: 1 lipid IDs only, 2 detailed report
	 * with unique IDs, 4 detailed report, anything else Metaboanalyst compatible.
	 */
	public void setParameter(){
			
		// Applies a template read from disk. Unlike setComponents it also takes the filter
		// parameters from the template, restores each column set separately for profile and peak
		// list reports, and leaves the output path and file type unchanged.
		try {
			msmsPredictedStructField.setValue(itsGenerateReportPeakListParam.getPredictedStructureValue());
			
			
			if(itsGenerateReportPeakListParam.getIsMsmsMatchedRiChecked()){
				msmsMatchedRiCheckBox.setSelected(true);
				msmsMatchedRiField.setValue(itsGenerateReportPeakListParam.getMsmsMatchedRiValue());
			}else{
				msmsMatchedRiCheckBox.setSelected(false);
				msmsMatchedRiField.setText("");
			}
			if(itsGenerateReportPeakListParam.getIsMsmsScoreChecked()){
				scoreCheckBox.setSelected(true);
				scoreTextField.setValue(itsGenerateReportPeakListParam.getMsmsScoreValue());
			}else{
				scoreCheckBox.setSelected(false);
				scoreTextField.setText("");
			}

			// IDs only: the same sequence as the radio's listener, followed by the saved corrected
			// RT, drift time and theoretical m/z ticks and the template's filter parameters.
			if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 1) {

				msmsOnlyLipidIdsRbtn.setSelected(true);
				enableOrDisableLipidPeaklistSortOptions(false);
				LipidClearAll();
				peaklistClearAll();
				itsLipidIDCheckBox.setEnabled(true);
				itsLipidIDCheckBox.setSelected(true);
				filterButton.setEnabled(true);
				itsCorrectedRTCheckBox.setEnabled(true);
				lipidDriftTimeCheckBox.setEnabled(true);
				msmsMzTheoreticalCheckBox.setEnabled(true);
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getCorrectedRt());
				lipidDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIslipidDriftTimeToExported());
				msmsMzTheoreticalCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked());
				
				generateHtpReportSearchFilterParameters = itsGenerateReportPeakListParam.getGenerateReportFilterParameters();

			} else if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 2) {
				
				msmsDetailedReportUniqueIdRbtn.setSelected(true);
				// Profile templates restore lipid drift time, peak list drift time and similarity
				// score; peak list templates restore normalized response, p-value, fold change and
				// peak list name instead.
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
					} else
						itsAbsoluteIntensityRadioButton.setSelected(true);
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
					} else
						itsAbsoluteIntensityRadioButton.setSelected(true);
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
				} else
					matchedIonIntensityAbsoluteRadioButton.setSelected(true);
								
				// The template's filter parameters replace the current ones, even when null; the
				// filter action and setValues create new ones when needed.
				generateHtpReportSearchFilterParameters = itsGenerateReportPeakListParam.getGenerateReportFilterParameters();
				
			}else if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 4) {
						
				msmsDetailedReportRbtn.setSelected(true);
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
					} else
						itsAbsoluteIntensityRadioButton.setSelected(true);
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
					} else
						itsAbsoluteIntensityRadioButton.setSelected(true);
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
				if(itsGenerateReportPeakListParam.getMatchedIonIntensityType() == 1){
					matchedIonIntensityRelativeRadioButton.setSelected(true);
				}else
					matchedIonIntensityAbsoluteRadioButton.setSelected(true);
				
				generateHtpReportSearchFilterParameters = itsGenerateReportPeakListParam.getGenerateReportFilterParameters();
				// Plain detailed report: the filter button is disabled after restoring, matching
				// what selecting this radio does.
				filterButton.setEnabled(false); 
								
			} else {

				// Any other saved option is loaded as MetaboAnalyst, with the identifier ticks,
				// value columns and response choice taken from the template.
				metaboanalystCompatibleReportRbtn.setSelected(true);
				setEnableDisableForMetaboanalystCompatibleOption();
				itsLipidIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidId());
				nameWithoutDbCheckBox.setSelected(itsGenerateReportPeakListParam.getIsNameWithoutDb());
				shortNameCheckBox.setSelected(itsGenerateReportPeakListParam.getIsShortName());
				itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam.getAbbreviation());
				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam.getArea());
				itsNormalizedResponseCheckBox.setSelected(itsGenerateReportPeakListParam.getNormalizedResponse());
				itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam.getIntensity());

				if (itsGenerateReportPeakListParam.getResponseAcrossMultipleScans() == 3) {
					highestResponseAcrossMultipleScans.setSelected(true);
				} else
					sumResponseAcrossMultipleScans.setSelected(true);
			}
			
			// Sorting and peak list inclusion are restored after the report type, for the same
			// reason as in setComponents.
			sortingPersistence();
			itsIncludeLipidCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
			itsPeaklistCheckBoxList.setEnabled(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
			itsReportCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist());
			
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

/**
 * Returns the template name entered/selected by user
 *
 * @return the trimmed template name
 */
public String getTemplateName()
{
	// The editable combo box returns the typed text, trimmed so spaces around the name do not end
	// up in the file name.
	return ((String)itsTemplateNameComboBox.getSelectedItem()).trim();
}

/**
 * To check whether all the Lipid options are checked
 *
 * @return true if all the lipid options are checked
 */
private boolean isAllLipidOptionChecked()
    {
        boolean isAllLipidOptionChecked=false;

        // Requires all 25 listed lipid columns; structure, name without database and short name
        // are not part of the check.
        if(itsDeltaMassCheckBox.isSelected() && itsProbabilityScoreCheckBox.isSelected() &&

        		itsLipidClassCheckBox.isSelected() && itsLipidAbbrCheckBox.isSelected() &&

        		itsChemicalCompositionCheckBox.isSelected() && itsCorrectedRTCheckBox.isSelected() &&

        		itsAverageMBYZCheckBox.isSelected() && itsChargeStateCheckBox.isSelected() &&

        		itsIsotopeLableCheckBox.isSelected() && itsAdductCheckBox.isSelected() &&

        		itsLipidIDCheckBox.isSelected() && itsLipidSubClassCheckBox.isSelected()&&

        		itsLipidMassCheckBox.isSelected() && itsLipidKEGGIDCheckBox.isSelected()&&

        		itsCarbonCarbonDoubleBondChkBox.isSelected() && itsCarbonDoubleBondChkBox.isSelected()&&

        		itsDoubleBondChkBox.isSelected() && itsTripleBondChkBox.isSelected()&&

        		itsMatchedIonsCheckBox.isSelected() && itsNoOfHitsCheckBox.isSelected()&&

        		itsNoOfMSByMSHitsCheckBox.isSelected() && itsMSMSScanNoCheckBox.isSelected()&&
        		matchedIonIntensitySumCheckBox.isSelected() && fileNameCheckbox.isSelected() &&
        		msmsMzTheoreticalCheckBox.isSelected())
        {
            isAllLipidOptionChecked=true;

            // Profile reports also need lipid drift time, and peak list reports need p-value, fold
            // change and peak list name, matching the boxes each layout shows.
            if(itsSelectedPeaklistType.equals("ProfileType")&&!this.lipidDriftTimeCheckBox.isSelected())
                isAllLipidOptionChecked=false;
            if(itsSelectedPeaklistType.equals("PeakListType")&&(!pvalueCheckBox.isSelected()||!foldChangeCheckbox.isSelected()||!peaklistNameCheckbox.isSelected()))
            		isAllLipidOptionChecked=false;
        }

        return isAllLipidOptionChecked;
    }


/**
 *To Check whether all the PeakList Options are Checked
 *
 * @return true if all the peak list options are checked
 */
private boolean isAllPeaklistOptionChecked()
{

    boolean isAllPeaklistOptionChecked=false;

    // Observed RT, observed m/z, intensity and area are required in every mode; profile reports
    // add drift time and similarity score, peak list reports add normalized response.
    if(itsObservedRTCheckBox.isSelected() && itsObservedMBYZCheckBox.isSelected() &&

    itsIntensityCheckBox.isSelected() && itsAreaCheckBox.isSelected())
    {
        isAllPeaklistOptionChecked=true;

        if(itsSelectedPeaklistType.equals("ProfileType") && !this.peaklistDriftTimeCheckBox.isSelected())
            isAllPeaklistOptionChecked=false;
        if(itsSelectedPeaklistType.equals("ProfileType") && !this.peaklistSimilarityScoreCheckBox.isSelected())
            isAllPeaklistOptionChecked=false;
    }
    if(isAllPeaklistOptionChecked && itsSelectedPeaklistType.equals("PeakListType"))
    {
        if(itsNormalizedResponseCheckBox.isSelected())
        {
         isAllPeaklistOptionChecked =true;
        }
        else
        {
        	isAllPeaklistOptionChecked =false;
        }
    }

    return isAllPeaklistOptionChecked;
}

/**
 * Enables or disables every lipid, peak list and sort control at once; the report-type radios and
 * the MetaboAnalyst helper call it before adjusting individual controls.
 */
private void enableOrDisableLipidPeaklistSortOptions(boolean isEnabled)
{
	    
	// Lipid ID is ticked before anything else, so every report type starts with the lipid ID
	// column on.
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
    	
    //The lipid structure option is only toggled when it is currently enabled
    if(itsLipidStructureCheckBox.isEnabled())
    	itsLipidStructureCheckBox.setEnabled(isEnabled);
    
    itsMatchedIonsCheckBox.setEnabled(isEnabled);
    itsRelativeIntensityRadioButton.setEnabled(isEnabled);
    itsAbsoluteIntensityRadioButton.setEnabled(isEnabled);
    itsNoOfHitsCheckBox.setEnabled(isEnabled);
    itsNoOfMSByMSHitsCheckBox.setEnabled(isEnabled);
    itsMSMSScanNoCheckBox.setEnabled(isEnabled);
    this.matchedIonIntensitySumCheckBox.setEnabled(isEnabled);
    this.matchedIonIntensityRelativeRadioButton.setEnabled(isEnabled);
    this.matchedIonIntensityAbsoluteRadioButton.setEnabled(isEnabled);
    this.fileNameCheckbox.setEnabled(isEnabled);
    // P-value, fold change and peak list name exist only in the peak list layout.
    if(itsSelectedPeaklistType.equals("PeakListType"))
    	{
    	this.pvalueCheckBox.setEnabled(isEnabled);
    	this.foldChangeCheckbox.setEnabled(isEnabled);
    	this.peaklistNameCheckbox.setEnabled(isEnabled);
    	}
    this.msmsMzTheoreticalCheckBox.setEnabled(isEnabled);
    itsSelectUnSelectChkBoxOfLipidOptions.setEnabled(isEnabled);
    itsSelectUnSelectChkBoxOfPeakListOptions.setEnabled(isEnabled);
    itsObservedMBYZCheckBox.setEnabled(isEnabled);
    itsObservedRTCheckBox.setEnabled(isEnabled);
    peaklistDriftTimeCheckBox.setEnabled(isEnabled);
    itsIntensityCheckBox.setEnabled(isEnabled);
    itsAreaCheckBox.setEnabled(isEnabled);
    // Normalized response follows the same mode rule as the select and clear helpers.
    if(itsSelectedPeaklistType.equals("PeakListType"))
    	itsNormalizedResponseCheckBox.setEnabled(isEnabled);
    else
    if(peaklistSimilarityScoreCheckBox.isEnabled())
    	itsNormalizedResponseCheckBox.setEnabled(isEnabled);
    itsSortByCheckBox.setEnabled(isEnabled);
    itsSortByComboBox.setEnabled(isEnabled);
    itsThenByComboBox.setEnabled(isEnabled);
    itsThenByLabel.setEnabled(isEnabled);
    itsOrderLabel.setEnabled(isEnabled);
    itsOrderComboBox.setEnabled(isEnabled);
    
    // The response-across-scans choice belongs only to the MetaboAnalyst report, so it is switched
    // off whenever another report is selected.
    if(!this.metaboanalystCompatibleReportRbtn.isSelected())
		{
			this.responseAcrossMultipleScansLabel.setEnabled(false);
		    this.sumResponseAcrossMultipleScans.setEnabled(false);
		    this.highestResponseAcrossMultipleScans.setEnabled(false);
		}

    // The plain detailed report always ends with the filter button disabled, whichever way the
    // other controls were switched.
    if(msmsDetailedReportRbtn.isSelected())
    {
    	this.filterButton.setEnabled(false);
    }
    repaint();
}


/**
 * Builds the panel holding the Msms Search Parameters Options
 *
 * @return the Msms search options panel
 */
private JPanel getMsmsSearchPanel()
{
	// Lays out the predicted structure count, the score threshold and the matched RI threshold in
	// three equal cells under the MS/MS search title.
	JLabel selectLabelL = new JLabel(MenuBundle.getValue("SELECT"));
	selectLabelL.setDisplayedMnemonic(69);
	selectLabelL.setLabelFor(msmsPredictedStructField);

	//Panel to hold the predicted structure controls.

	JPanel selectMsmsPredictedStructPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

	selectMsmsPredictedStructPanelL.add(selectLabelL);

	//To put some white space between label and field.

	selectMsmsPredictedStructPanelL.add(Box.createHorizontalStrut(7));

	selectMsmsPredictedStructPanelL.add(msmsPredictedStructField);

	JLabel predictedStructLabelL =  new JLabel(MenuBundle.getValue("PREDICTED_STRUCTURE"));

	selectMsmsPredictedStructPanelL.add(predictedStructLabelL);

	//Setting Panel for score checbox and textfield
	JPanel scorePanelPanelL = new JPanel(new BorderLayout());

	scorePanelPanelL.add(scoreCheckBox,BorderLayout.WEST);

	//Panel to correctly populate the gui.

	JPanel tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

	//To put some white space between checkbox and field.

	tempPanelL.add(Box.createHorizontalStrut(7));

	tempPanelL.add(scoreTextField);

	scorePanelPanelL.add(tempPanelL,BorderLayout.CENTER);

	//Setting Panel for matched RI checbox and textfield
	JPanel matchedRiPanelPanelL = new JPanel(new BorderLayout());

	matchedRiPanelPanelL.add(msmsMatchedRiCheckBox,BorderLayout.WEST);

	//Panel to correctly populate the gui.

	tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

	//To put some white space between checkbox and field.

	tempPanelL.add(Box.createHorizontalStrut(7));

	tempPanelL.add(msmsMatchedRiField);

	matchedRiPanelPanelL.add(tempPanelL,BorderLayout.CENTER);

	//Setting Panel for Msms Search Parameters
	JPanel msmsSearchOptionPanelL = new JPanel(new GridLayout(1, 3));

	TitledBorder msmsSearchTitleL = new TitledBorder(MenuBundle.getValue("MSMSSEARCH"));

	msmsSearchOptionPanelL.setBorder(msmsSearchTitleL);

	msmsSearchOptionPanelL.add(selectMsmsPredictedStructPanelL);

	msmsSearchOptionPanelL.add(scorePanelPanelL);

	msmsSearchOptionPanelL.add(matchedRiPanelPanelL);

	return  msmsSearchOptionPanelL;
}

/**
 * to Restore Sorting option status
 */
private void sortingPersistence()
{
	// Restores the sort tick from the current parameters; the combo boxes follow it only for the
	// two detailed reports and stay disabled for every other report.
	boolean isSortResultSelectedL=itsGenerateReportPeakListParam.getIsToSortResults();
	itsSortByCheckBox.setSelected(isSortResultSelectedL);

	if(msmsDetailedReportUniqueIdRbtn.isSelected() || msmsDetailedReportRbtn.isSelected())
	{
	itsSortByComboBox.setEnabled(isSortResultSelectedL);
	itsThenByComboBox.setEnabled(isSortResultSelectedL);
	itsOrderComboBox.setEnabled(isSortResultSelectedL);
	if(isSortResultSelectedL)
	{
		// A saved drift time or SONAR bin key is mapped to the label this peak detection type
		// offers. A template saved with drift time and opened where the type is 2 selects the
		// SONAR bin label, because drift time is not in the list there.
		if(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(itsGenerateReportPeakListParam.getSortByString()) || MenuBundle.getValue("DRIFT_TIME").equals(itsGenerateReportPeakListParam.getSortByString()))
		{
			//Peak detection type 2 uses the quadrupole position bin instead of drift time
			if(peakDetectionType == 2)
				itsSortByComboBox.setSelectedItem(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
			else
				itsSortByComboBox.setSelectedItem(MenuBundle.getValue("DRIFT_TIME"));
		}
		else
		itsSortByComboBox.setSelectedItem(itsGenerateReportPeakListParam.getSortByString());

		if(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN").equals(itsGenerateReportPeakListParam.getThenByString()) || MenuBundle.getValue("DRIFT_TIME").equals(itsGenerateReportPeakListParam.getThenByString()))
		{
			if(peakDetectionType == 2)
				itsThenByComboBox.setSelectedItem(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"));
			else
				itsThenByComboBox.setSelectedItem(MenuBundle.getValue("DRIFT_TIME"));
		}
		else
		itsThenByComboBox.setSelectedItem(itsGenerateReportPeakListParam.getThenByString());

		// Order takes the saved ascending or descending label directly.
		itsOrderComboBox.setSelectedItem(itsGenerateReportPeakListParam.getOrderTypeString());
	}
	}
	else
	{
		itsSortByComboBox.setEnabled(false);
		itsThenByComboBox.setEnabled(false);
		itsOrderComboBox.setEnabled(false);
	}
}

/**
 * Enables or disables the options based on metaboanalyst compatible option 
 */
private void setEnableDisableForMetaboanalystCompatibleOption()
{
	// Clearing while the MetaboAnalyst radio is selected unticks lipid ID and ticks name without
	// database and intensity; disabling everything then ticks lipid ID again. Afterwards the
	// identifiers, value columns, select-all boxes and response controls are re-enabled, with both
	// select-all boxes unticked.
	LipidClearAll();
	peaklistClearAll();
	enableOrDisableLipidPeaklistSortOptions(false);
	this.itsSelectUnSelectChkBoxOfLipidOptions.setEnabled(true);
	this.itsSelectUnSelectChkBoxOfPeakListOptions.setEnabled(true);
	this.itsSelectUnSelectChkBoxOfPeakListOptions.setSelected(false);
	this.itsSelectUnSelectChkBoxOfLipidOptions.setSelected(false);
	this.itsLipidIDCheckBox.setEnabled(true);
	itsLipidAbbrCheckBox.setEnabled(true);
	itsLipidIDCheckBox.setEnabled(true);
	shortNameCheckBox.setEnabled(true);
	nameWithoutDbCheckBox.setEnabled(true);
	itsIntensityCheckBox.setEnabled(true);
	itsAreaCheckBox.setEnabled(true);
	itsNormalizedResponseCheckBox.setEnabled(true);
	this.responseAcrossMultipleScansLabel.setEnabled(true);
	this.sumResponseAcrossMultipleScans.setEnabled(true);
	this.highestResponseAcrossMultipleScans.setEnabled(true);
	repaint();
}

/**
 * Sets the default options in metaboanalyst compatible report generation
 */
private void setDefaultMetaboanalystCompatibleReportOption()
{
	// Leaves name without database and intensity as the single identifier and value column the OK
	// check requires, with the highest response and the CSV file type.
	itsLipidAbbrCheckBox.setSelected(false);
	itsLipidIDCheckBox.setSelected(false);
	shortNameCheckBox.setSelected(false);
	nameWithoutDbCheckBox.setSelected(true);
	itsIntensityCheckBox.setSelected(true);
	itsAreaCheckBox.setSelected(false);
	itsNormalizedResponseCheckBox.setSelected(false);
	highestResponseAcrossMultipleScans.setSelected(true);
	itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("CSV_FILE_FORMAT"));
	repaint();
}

    /**
     * applies default selection on checkboxes of Detailed report
     */
    private void setDefaultDetailedReportOption() {
        // Takes each default from a freshly made parameter object instead of the current ones, so
        // switching to a detailed report discards earlier ticks; lipid ID is always ticked and
        // similarity score unticked.
        GenerateReportPeakListParam generateReportPeakListParam = new GenerateReportPeakListParam();
        itsSelectUnSelectChkBoxOfPeakListOptions.setSelected(generateReportPeakListParam.getSelectUnSelectChkBoxOfPeakListOptions());
        itsSelectUnSelectChkBoxOfLipidOptions.setSelected(generateReportPeakListParam.getSelectUnSelectChkBoxOfLipidOptions());
        itsCorrectedRTCheckBox.setSelected(generateReportPeakListParam.getCorrectedRt());
        lipidDriftTimeCheckBox.setSelected(generateReportPeakListParam.getIslipidDriftTimeToExported());
        itsAverageMBYZCheckBox.setSelected(generateReportPeakListParam.getAverageMz());
        itsChargeStateCheckBox.setSelected(generateReportPeakListParam.getChargeState());
        itsIsotopeLableCheckBox.setSelected(generateReportPeakListParam.getIsotopeLabel());
        itsAdductCheckBox.setSelected(generateReportPeakListParam.getAdduct());
        itsLipidIDCheckBox.setSelected(true);
        itsObservedRTCheckBox.setSelected(generateReportPeakListParam.getObservedRt());
        peaklistDriftTimeCheckBox.setSelected(generateReportPeakListParam.getIsPeakListDriftTimeToExported());
        peaklistSimilarityScoreCheckBox.setSelected(false);
        itsObservedMBYZCheckBox.setSelected(generateReportPeakListParam.getObservedMz());
        itsLipidStructureCheckBox.setSelected(generateReportPeakListParam.getLipidStructure());
        itsIntensityCheckBox.setSelected(generateReportPeakListParam.getIntensity());
        itsAreaCheckBox.setSelected(generateReportPeakListParam.getArea());
        itsNoOfHitsCheckBox.setSelected(generateReportPeakListParam.getNoOfHits());
        itsNoOfMSByMSHitsCheckBox.setSelected(generateReportPeakListParam.getNoOfMsMsDataFiles());
        itsMSMSScanNoCheckBox.setSelected(generateReportPeakListParam.getMsMsScanNo());
        itsDeltaMassCheckBox.setSelected(generateReportPeakListParam.getDeltaMass());
        itsProbabilityScoreCheckBox.setSelected(generateReportPeakListParam.getScore());
        itsLipidClassCheckBox.setSelected(generateReportPeakListParam.getLipidClass());
        itsLipidAbbrCheckBox.setSelected(generateReportPeakListParam.getAbbreviation());
        nameWithoutDbCheckBox.setSelected(generateReportPeakListParam.getIsNameWithoutDb());
        shortNameCheckBox.setSelected(generateReportPeakListParam.getIsShortName());
        itsCarbonDoubleBondChkBox.setSelected(generateReportPeakListParam.getCarbonDoubleBondCount());
        itsDoubleBondChkBox.setSelected(generateReportPeakListParam.getDoubleBondCount());
        itsTripleBondChkBox.setSelected(generateReportPeakListParam.getTripleBondCount());
        itsCarbonCarbonDoubleBondChkBox.setSelected(generateReportPeakListParam.getCarbonCarbonDoubleBondCount());
        itsLipidSubClassCheckBox.setSelected(generateReportPeakListParam.getLipidSubClass());
        itsLipidMassCheckBox.setSelected(generateReportPeakListParam.getLipidMass());
        itsLipidKEGGIDCheckBox.setSelected(generateReportPeakListParam.getLipidKeggId());
        if (itsSelectedPeaklistType.equals("PeakListType")) {
            itsNormalizedResponseCheckBox.setSelected(generateReportPeakListParam.getNormalizedResponse());
            pvalueCheckBox.setSelected(generateReportPeakListParam.getIsPvalueChecked());
            foldChangeCheckbox.setSelected(generateReportPeakListParam.getIsFoldChangeChecked());
            peaklistNameCheckbox.setSelected(generateReportPeakListParam.getIsPeaklistNameChecked());
        }
        itsChemicalCompositionCheckBox.setSelected(generateReportPeakListParam.getChemicalComposition());
        itsMatchedIonsCheckBox.setSelected(generateReportPeakListParam.getMatchedIons());
        if (itsMatchedIonsCheckBox.isSelected()) {
            if (generateReportPeakListParam.getIntensityType() == 1) {
                itsRelativeIntensityRadioButton.setSelected(true);
            } else {
                itsAbsoluteIntensityRadioButton.setSelected(true);
            }
        } else {
            itsRelativeIntensityRadioButton.setEnabled(false);
            itsAbsoluteIntensityRadioButton.setEnabled(false);
        }
        // The path and file type are also reset from the fresh object, falling back to the output
        // folder and default name when its path is empty.
        if (generateReportPeakListParam.getFilePath().length() == 0) {
            itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
            itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
        } else {
            itsFileChooserTextField.setText(generateReportPeakListParam.getFilePath());
            itsFileExtensionComboBox.setSelectedItem(generateReportPeakListParam.getFileExtensionType());
        }
        matchedIonIntensitySumCheckBox.setSelected(generateReportPeakListParam.getIsMatchedIonIntensitySumChecked());
        if (matchedIonIntensitySumCheckBox.isSelected()) {
            if (generateReportPeakListParam.getMatchedIonIntensityType() == 1) {
                matchedIonIntensityRelativeRadioButton.setSelected(true);
            } else {
                matchedIonIntensityAbsoluteRadioButton.setSelected(true);
            }
        } else {
            matchedIonIntensityRelativeRadioButton.setEnabled(false);
            matchedIonIntensityAbsoluteRadioButton.setEnabled(false);
        }
        fileNameCheckbox.setSelected(generateReportPeakListParam.getIsFileNameChecked());
        msmsMzTheoreticalCheckBox.setSelected(generateReportPeakListParam.getIsMsmsTheoreticalMzChecked());
    }}
