package com.braderen.simlipid.gui;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.Utility;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog that sets the columns, filters, sort order, template and output file for a generated peak
 * list report. Controls are built in initializeComponents and filled from
 * GenerateReportPeakListParam by setParameter.
 */
public class GenerateReportPeakListDlg extends PAbstractDlg
{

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

	private GenerateReportPeakListParam itsGenerateReportPeakListParam;

	/**
	 * Set by the format combo, empty until a format is chosen there.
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

	// For selecting saved templates.
	private JCheckBox itsSelectCheckBox;

	// For saving templates.
	private JCheckBox itsSaveTemplateCheckBox;

	private JCheckBox itsSortByCheckBox;

	private JCheckBox itsIncludeLipidCheckBox; // Included for peak list export.

	private JCheckBox itsReportCheckBox; // Included for peak list export.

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

	private JCheckBoxList itsPeaklistCheckBoxList;

	private JScrollPane itsPeaklistScrollPane;

	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	private final String USER_DIR = System.getProperty("user.dir");

	/**
	 * Holds the template names with the placeholder at index 0.
	 */
	private List itsTemplateNameList;

	/**
	 * Either "ProfileType" or "PeakListType". It selects the template folder, the sort keys and
	 * which peak list options are enabled.
	 */
	private String itsSelectedPeaklistType;

	private JRadioButton itsRelativeIntensityRadioButton;

	private JRadioButton itsAbsoluteIntensityRadioButton;

	// Show name without database name.
	private JCheckBox nameWithoutDbCheckBox;

	// Show short name of lipids.
	private JCheckBox shortNameCheckBox;

	private JRadioButton msmsOnlyLipidIdsRbtn = null;

	private JRadioButton msmsDetailedReportUniqueIdRbtn = null;

	private JRadioButton metaboanalystCompatibleReportRbtn = null;

	private JCheckBox msmsMzTheoreticalCheckBox = null;

	private JCheckBox scoreCheckBox = null;

	private DoubleField scoreTextField = null;

	private JCheckBox msmsMatchedRiCheckBox = null;

	private DoubleField msmsMatchedRiField = null;

	// Filtering parameters.
	private JCheckBox matchedIonIntensitySumCheckBox;

	private JRadioButton matchedIonIntensityRelativeRadioButton;

	private JRadioButton matchedIonIntensityAbsoluteRadioButton;

	private JCheckBox pvalueCheckBox;

	private JCheckBox foldChangeCheckbox;

	private JCheckBox peaklistNameCheckbox;

	private JCheckBox fileNameCheckbox;

	private IntegerField msmsPredictedStructField;

	/**
	 * The value 2 selects the SONAR label for the third sort key.
	 */
	private int peakDetectionType;

	private JLabel responseAcrossMultipleScansLabel;

	private JRadioButton sumResponseAcrossMultipleScans;

	private JRadioButton highestResponseAcrossMultipleScans;

	JButton filterButton;

	private JRadioButton msmsDetailedReportRbtn = null;

	/** Initializes the controls on the dialog. */
	@Override
	public void initializeComponents()
	{
		// The base dialog initializes first, so itsBtnListener and the shared state used below are
		// ready.
		super.initializeComponents();

		// Add the select option for the options in lipid.
		itsSelectUnSelectChkBoxOfLipidOptions = new JCheckBox(MenuBundle.getValue("EXPORT_DLG_LIPID_BORDER"));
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
		// itsSelectedPeaklistType must be set before this method runs. ProfileType reads templates
		// from the peak detection folder; every other value reads from the peak alignment folder.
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
		itsTemplateNameList = Utility.getFileNamesList(new File(aLCMSPeakFolderPath));
		// A placeholder is put at index 0, ahead of the template names read from the folder. An
		// item count above 1 therefore means at least one saved template exists, and an index
		// above 0 means a real template was picked.
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		Object[] aTemplateName = itsTemplateNameList.toArray();
		itsTemplateComboBox = new PComboBox(aTemplateName);
		itsTemplateComboBox.setPreferredSize(new Dimension(100, 22));
		itsTemplateComboBox.setEnabled(false);
		// Template selection is offered only when the folder gave at least one name besides the
		// placeholder.
		if(itsTemplateComboBox.getItemCount() > 1)
		{
			itsSelectCheckBox.setEnabled(true);
		}
		else
		{
			itsSelectCheckBox.setEnabled(false);
		}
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
							// Index 0 is the placeholder, so selecting it loads nothing.
							if(itsTemplateComboBox.getSelectedIndex() > 0)
							{
								String aTemplateFolderPath = System.getProperty("user.dir")
								        + System.getProperty("file.separator")
								        + FileBundle.getValue("TEMPLATES_FOLDER");
								String aLCMSPeakFolderPath = "";
								// Here only "ProfileType" and "PeakListType" build a folder path.
								// Any other type leaves the path empty, and the template file is
								// then resolved against the working directory.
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
								// The file name is the shown template name with the DAT extension
								// appended.
								String aTemplateFilePath = aMSSearchFile.getAbsolutePath() + System
								        .getProperty("file.separator") + (String)itsTemplateComboBox.getSelectedItem()
								        + MenuBundle.getValue("DAT_EXTENTION");
								// The loaded object replaces the dialog's parameters as a whole.
								// setParameter then copies it onto the controls, so every control
								// reflects the template and not the earlier choices.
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
					itsTemplateComboBox.setEnabled(false);
					// Unticking resets the combo to the placeholder. The parameters already loaded
					// from a template stay in place.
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
		// The save combo shares the same names, so an existing template can be picked to overwrite
		// it. Because it is editable, a new name can also be typed.
		itsTemplateNameComboBox = new PComboBox(aTemplateName);
		itsTemplateNameLable.setLabelFor(itsTemplateNameComboBox);
		itsTemplateNameComboBox.setPreferredSize(new Dimension(105, 22));
		itsTemplateNameComboBox.setEnabled(false);
		itsTemplateNameComboBox.setEditable(true);
		itsSaveTemplateCheckBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent theAEv)
			{
				if(itsSaveTemplateCheckBox.isSelected())
				{
					itsTemplateNameLable.setEnabled(true);
					itsTemplateNameComboBox.setEnabled(true);
				}
				else
				{
					itsTemplateNameLable.setEnabled(false);
					itsTemplateNameComboBox.setEnabled(false);
					// Unticking save resets the name to the placeholder entry.
					itsTemplateNameComboBox.setSelectedIndex(0);
					repaint();
				}
			}
		});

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
		ButtonGroup aButtonGroupForIntensity = new ButtonGroup();
		aButtonGroupForIntensity.add(itsRelativeIntensityRadioButton);
		aButtonGroupForIntensity.add(itsAbsoluteIntensityRadioButton);

		itsMatchedIonsCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS") + ":");
		itsMatchedIonsCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theEvent)
			{
				if(itsMatchedIonsCheckBox.isSelected())
				{
					itsRelativeIntensityRadioButton.setEnabled(true);
					itsAbsoluteIntensityRadioButton.setEnabled(true);
					// Intensity type 1 selects relative; any other value selects absolute.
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
					// The radio buttons keep their selection while disabled, so ticking the box
					// again restores the choice from the parameters.
					itsRelativeIntensityRadioButton.setEnabled(false);
					itsAbsoluteIntensityRadioButton.setEnabled(false);
				}
			}
		});

		// Filtering parameters.
		matchedIonIntensityRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		matchedIonIntensityAbsoluteRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));

		ButtonGroup buttonGroupForIntensityL = new ButtonGroup();
		buttonGroupForIntensityL.add(matchedIonIntensityRelativeRadioButton);
		buttonGroupForIntensityL.add(matchedIonIntensityAbsoluteRadioButton);

		matchedIonIntensitySumCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_ION_INTENSITY_SUM") + ":");
		matchedIonIntensitySumCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theEvent)
			{
				// Only a SELECTED state change enables the radio buttons. A DESELECTED change
				// disables them.
				if(theEvent.getStateChange() == ItemEvent.SELECTED)
				{
					matchedIonIntensityRelativeRadioButton.setEnabled(true);
					matchedIonIntensityAbsoluteRadioButton.setEnabled(true);
					// Matched ion intensity type 1 means relative; any other value means absolute.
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

		ButtonGroup lipidOptionButtonGroupL = new ButtonGroup();
		lipidOptionButtonGroupL.add(msmsOnlyLipidIdsRbtn);
		lipidOptionButtonGroupL.add(msmsDetailedReportUniqueIdRbtn);
		lipidOptionButtonGroupL.add(msmsDetailedReportRbtn);
		lipidOptionButtonGroupL.add(metaboanalystCompatibleReportRbtn);

		// "Only lipid IDs" clears every lipid and peak list column. It then re-enables and ticks
		// the four columns this report always carries: corrected RT, drift time, theoretical m/z
		// and Lipid ID.
		msmsOnlyLipidIdsRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				// Sorting is disabled for this report type, while the other report types enable
				// it.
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

		msmsDetailedReportUniqueIdRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				enableOrDisableLipidPeaklistSortOptions(true);
				// Both detailed report types apply the default column set, then restore the saved
				// sort settings. The order matters, because the defaults would otherwise overwrite
				// the restored sort choices.
				setDefaultDetailedReportOption();
				sortingPersistence();
				filterButton.setEnabled(true);
			}
		});

		msmsDetailedReportRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				enableOrDisableLipidPeaklistSortOptions(true);
				setDefaultDetailedReportOption();
				sortingPersistence();
			}
		});

		metaboanalystCompatibleReportRbtn.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				setEnableDisableForMetaboanalystCompatibleOption();
				setDefaultMetaboanalystCompatibleReportOption();
				// Filtering is disabled for the MetaboAnalyst-compatible report. The other report
				// types enable it again.
				filterButton.setEnabled(false);
			}
		});

		responseAcrossMultipleScansLabel = new JLabel(MenuBundle.getValue("RESPONSE_ACROSS_MULTIPLE_SCANS"));
		sumResponseAcrossMultipleScans = new JRadioButton(MenuBundle.getValue("SUM"));
		highestResponseAcrossMultipleScans = new JRadioButton(MenuBundle.getValue("HIGHEST"));
		highestResponseAcrossMultipleScans.setSelected(true);
		ButtonGroup buttonGroupForresponseAcrossMultipleScansL = new ButtonGroup();
		buttonGroupForresponseAcrossMultipleScansL.add(sumResponseAcrossMultipleScans);
		buttonGroupForresponseAcrossMultipleScansL.add(highestResponseAcrossMultipleScans);

		// The ranges and defaults of both threshold fields come from the parameter object. It must
		// already be set when this method runs, or these calls fail before any field exists.
		try
		{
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
		scoreTextField.setPreferredSize(new Dimension(80, 20));
		// The threshold fields stay disabled until their check boxes are ticked.
		scoreTextField.setEnabled(false);
		msmsMatchedRiField.setPreferredSize(new Dimension(80, 20));
		msmsMatchedRiField.setEnabled(false);

		scoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE") + ">=");
		scoreCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theItemEvent)
			{
				if(((JCheckBox)theItemEvent.getSource()).isSelected())
				{
					scoreTextField.setEnabled(true);
					// Ticking resets the field to the default threshold rather than the last typed
					// value. Unticking blanks it.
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
			// The predicted structure count starts at the parameter default and is bounded by the
			// parameter's min and max.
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
		msmsMatchedRiCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theItemEvent)
			{
				if(((JCheckBox)theItemEvent.getSource()).isSelected())
				{
					msmsMatchedRiField.setEnabled(true);
					// Like the score field, ticking resets to the default matched RI and unticking
					// blanks it.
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
		        .getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME_AND_CCS"));
		itsAverageMBYZCheckBox = new JCheckBox(MenuBundle.getValue("AVERAGE_M_BY_Z_LBL"));
		itsChargeStateCheckBox = new JCheckBox(MenuBundle.getValue("CHARGE_STATE_LBL"));
		itsIsotopeLableCheckBox = new JCheckBox(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
		itsAdductCheckBox = new JCheckBox(MenuBundle.getValue("ADDUCT_LBL"));
		itsLipidIDCheckBox = new JCheckBox(MenuBundle.getValue("LIPID_ID_LBL"));
		itsLipidIDCheckBox.setSelected(true);
		itsLipidIDCheckBox.addItemListener(new ItemListener()
		{

			public void itemStateChanged(ItemEvent theItemEvent)
			{
				// Outside the MetaboAnalyst-compatible report, Lipid ID cannot be unticked,
				// because any attempt to clear it is undone here. With MetaboAnalyst selected, it
				// may be cleared.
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
		        .getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME_AND_CCS"));

		peaklistSimilarityScoreCheckBox = new JCheckBox(MenuBundle.getValue("SIMILARITY_SCORE"));
		// The similarity score column starts disabled. Nothing in this method enables it.
		peaklistSimilarityScoreCheckBox.setEnabled(false);

		itsNormalizedResponseCheckBox = new JCheckBox(MenuBundle.getValue("NORMALIZED_RESPONE"));
		itsObservedMBYZCheckBox = new JCheckBox(MenuBundle.getValue("OBSERVED_MZ_LBL"));
		itsIncludeLipidCheckBox = new JCheckBox(MenuBundle.getValue("INCLUDE_LIPID_PRESENT_LBL") + ":");
		itsIncludeLipidCheckBox.addActionListener(itsBtnListener);
		itsReportCheckBox = new JCheckBox(MenuBundle.getValue("REPORT_IF_NOT_AVAILABLE_IN_OTHER_PEAKLIST_LBL"));
		itsThenByLabel = new JLabel(MenuBundle.getValue("THEN_BY"));
		itsOrderLabel = new JLabel(MenuBundle.getValue("ORDER"));

		String[] aSortByArray = null;
		if(itsSelectedPeaklistType.equals("ProfileType"))
		{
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
			aSortByArray = new String[4];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			aSortByArray[2] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[3] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
		}
		// The then-by list holds one more slot than the sort-by list because index 0 is the
		// "select any" entry. For ProfileType that is 8 sort keys and 9 then-by entries; otherwise
		// 4 and 5. Slots 1 and up are filled by the loop below, after this listener is created but
		// before any selection event can reach it.
		String[] aThenByArray = new String[aSortByArray.length + 1];
		aThenByArray[0] = MenuBundle.getValue("SELECT_ANY_LBL");
		itsSortByComboBox = new PComboBox(aSortByArray);
		itsSortByComboBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				// Each change of the sort-by key rebuilds the then-by list from the full array and
				// then removes the new sort key, so the two combos never offer the same column.
				String aPreviousThenBySelection = (String)itsThenByComboBox.getSelectedItem();
				itsThenByComboBox.removeAllItems();
				for(int i = 0; i < aThenByArray.length; i++)
				{
					itsThenByComboBox.insertItemAt(aThenByArray[i], i);
				}
				itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
				// If the earlier then-by choice is the column now chosen for sort-by, it no longer
				// exists in the list, so the selection falls back to the "select any" entry at
				// index 0.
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
		// Copies the sort keys into slots 1..n, shifted by one to keep the placeholder at index 0.
		for(int i = 0; i < aSortByArray.length; i++)
		{
			aThenByArray[i + 1] = aSortByArray[i];
		}
		itsThenByComboBox = new PComboBox(aThenByArray);
		// The first sort key is selected by default, so it is removed from then-by right away to
		// keep the rule from the start.
		itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
		itsThenByLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		itsThenByLabel.setLabelFor(itsThenByComboBox);

		String[] aOrderByArray = new String[2];
		aOrderByArray[0] = MenuBundle.getValue("ASCENDING_LBL");
		aOrderByArray[1] = MenuBundle.getValue("DESCENDING_LBL");
		itsOrderComboBox = new PComboBox(aOrderByArray);
		itsOrderLabel.setDisplayedMnemonic(KeyEvent.VK_R);
		itsOrderLabel.setLabelFor(itsOrderComboBox);

		itsSortByComboBox.setEnabled(false);
		itsThenByComboBox.setEnabled(false);
		itsOrderComboBox.setEnabled(false);

		itsSortByCheckBox = new JCheckBox(MenuBundle.getValue("SORT_BY"));
		itsSortByCheckBox.setMnemonic(KeyEvent.VK_O);
		itsSortByCheckBox.setSelected(false);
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
		itsPeaklistCheckBoxList.setListData(createPeaklistNameVector());
		itsPeaklistScrollPane.setPreferredSize(new Dimension(170, 60));

		// Profile reports disable the peak list picker and the include and report options, and
		// untick include. Peak list reports enable them and tick include by default.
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
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		// The path field is disabled so it can only be filled through the browse button. Black
		// disabled text keeps the path readable.
		itsFileChooserTextField.disable();
		itsFileChooserTextField.setPreferredSize(new Dimension(210, 20));
		itsFileChooserTextField.setMinimumSize(new Dimension(210, 20));
		itsFileChooserBttn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsFileChooserBttn.addActionListener(itsBtnListener);
		itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
		itsFileChooserBttn.setDefaultCapable(false);

		String[] aFileExtensionArray = new String[2];
		aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		itsFileExtensionComboBox.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				// Excel and CSV output both disable the lipid structure column and untick it.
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
				// The extension is swapped from the last dot onward, so the path text must already
				// contain a dot. For example, "out.xls" becomes "out.csv" when CSV is chosen.
				// replace swaps every occurrence of that suffix in the path, not only the last
				// one.
				String aFileChooserOldExtension = itsFileChooserTextField.getText().substring(
				        itsFileChooserTextField.getText().lastIndexOf("."));
				itsFileChooserTextField.setText(itsFileChooserTextField.getText().replace(aFileChooserOldExtension,
				        itsFileExtension));
			}
		});
		// Layout is built last, after every control above exists.
		setComponents();
	}

}
