package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class GenerateReportPeakListDlg extends PAbstractDlg {
	
	/**
	 * The top frame component.
	 */
	private TopFrame itsTopFrame;

	/**
	 * The text field component holding the export file path.
	 */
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

	private File itsSelFile;

	/**
	 * The generate report feature parameter.
	 */
	private GenerateReportPeakListParam itsGenerateReportPeakListParam;

	/**
	 * String for file Extension.
	 */
	private String itsFileExtension = "";

	/**
	 * The file extension combobox.
	 */
	private PComboBox itsFileExtensionComboBox;

	private JCheckBox itsCorrectedRTCheckBox;
	private JCheckBox itsAverageMBYZCheckBox;
	private JCheckBox itsChargeStateCheckBox;
	private JCheckBox itsIsotopeLableCheckBox;
	private JCheckBox itsAdductCheckBox;
	private JCheckBox itsLipidIDCheckBox;
	private JCheckBox itsObservedMBYZCheckBox;
	private JCheckBox itsObservedRTCheckBox;
	private JCheckBox itsIncludeLipidCheckBox;
	private JCheckBox itsReportCheckBox;
	private JCheckBox itsNormalizedResponseCheckBox;
	private JCheckBox peaklistDriftTimeCheckBox;
	private JCheckBox peaklistSimilarityScoreCheckBox;
	private JCheckBoxList itsPeaklistCheckBoxList;

	private String itsSelectedPeaklistType;

	private JRadioButton itsRelativeIntensityRadioButton;
	private JRadioButton itsAbsoluteIntensityRadioButton;
	private JCheckBox nameWithoutDbCheckBox;

	private JCheckBox shortNameCheckBox;

	private JRadioButton msmsOnlyLipidIdsRbtn;
	private JRadioButton msmsDetailedReportUniqueIdRbtn;
	private JRadioButton metaboanalystCompatibleReportRbtn;

	private JCheckBox msmsMzTheoreticalCheckBox;
	private JCheckBox scoreCheckBox;
	private DoubleField scoreTextField;
	private JCheckBox msmsMatchedRiCheckBox;
	private DoubleField msmsMatchedRiField;
 
	private JCheckBox matchedIonIntensitySumCheckBox;
	private JRadioButton matchedIonIntensityRelativeRadioButton;
	private JRadioButton matchedIonIntensityAbsoluteRadioButton;

	private JCheckBox pvalueCheckBox;
	private JCheckBox foldChangeCheckbox;
	private JCheckBox peaklistNameCheckbox;
	private JCheckBox fileNameCheckbox;

	private IntegerField msmsPredictedStructField;
	private JRadioButton sumResponseAcrossMultipleScans;
	private JRadioButton highestResponseAcrossMultipleScans;

	JButton filterButton;

	private JRadioButton msmsDetailedReportRbtn;

	/**
	 * The method to set values for each components.
	 */
	private void setComponents() {
		/* Fetching data from the data structure to the buffers. */
		try {
			// These numeric fields are filled inside the try because setting a value on a
			// formatted field can throw; a failure here is only printed, and the rest of the
			// dialog is still restored from the saved parameters.
			msmsPredictedStructField
					.setValue(itsGenerateReportPeakListParam
							.getPredictedStructureValue());
			if (itsGenerateReportPeakListParam.getIsMsmsMatchedRiChecked()) {
				msmsMatchedRiCheckBox.setSelected(true);
				msmsMatchedRiField.setValue(itsGenerateReportPeakListParam
						.getMsmsMatchedRiValue());
			} else {
				msmsMatchedRiCheckBox.setSelected(false);
				// The field is blanked rather than given the saved value when its box is
				// unchecked, so a stale threshold is not shown for an inactive option.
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

		itsSelectUnSelectChkBoxOfPeakListOptions
				.setSelected(itsGenerateReportPeakListParam
						.getSelectUnSelectChkBoxOfPeakListOptions());
		itsSelectUnSelectChkBoxOfLipidOptions
				.setSelected(itsGenerateReportPeakListParam
						.getSelectUnSelectChkBoxOfLipidOptions());
		// An empty saved path means the dialog has never been confirmed, so a default path built
		// from the output folder, the bundle's output folder name and the current extension is
		// shown, with the Excel type preselected; otherwise the saved path and type are restored
		// together so they stay consistent.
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
			// Option 1 exports only lipid IDs: both option groups are cleared first and then just
			// the lipid ID, corrected RT, lipid drift time and theoretical m/z boxes are
			// re-enabled, so every other column stays off whatever was saved before.
			msmsOnlyLipidIdsRbtn.setSelected(true);
			/* set lipid sort by */
			enableOrDisableLipidPeaklistSortOptions(false);
			/* Clear lipid and peak list options */
			LipidClearAll();
			// Clearing must come before the selections below, otherwise the clear would undo the
			// restored values.
			peaklistClearAll();
			filterButton.setEnabled(true);
			/* select the lipid id item. */
			itsLipidIDCheckBox.setEnabled(true);
			// Lipid ID is always selected for options 1, 2 and 4, so it is set to true instead of
			// being read back from the parameters.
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
			// Options 2 and 4 restore the same full set of lipid and peak list columns; a column
			// added to one branch needs the same line in the other.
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
			// Similarity score is always turned off when a detailed report is restored, regardless
			// of the saved state.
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

			// The intensity type radio buttons are meaningful only with matched ions selected;
			// type 1 selects relative and any other value selects absolute. With the box unchecked
			// the buttons are disabled and their selection is left untouched.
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
			// Same rule as for matched ions: type 1 means relative, anything else absolute, and
			// the pair is disabled when the sum box is off.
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
			// Any option value other than 1, 2 or 4 falls through to the MetaboAnalyst-compatible
			// report, so an unknown saved value still yields a valid dialog state. The filter
			// button is disabled only in this mode.
			metaboanalystCompatibleReportRbtn.setSelected(true);
			filterButton.setEnabled(false);

			// The enable and disable pass runs before the selections so that only the columns this
			// mode allows are restored afterwards.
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
			// A saved value of 3 selects the highest response across multiple scans; every other
			// value, including an unset one, selects the sum.
			if (itsGenerateReportPeakListParam.getResponseAcrossMultipleScans() == 3) {
				highestResponseAcrossMultipleScans.setSelected(true);
			} else {
				sumResponseAcrossMultipleScans.setSelected(true);
			}
		}

		// Sorting is restored after the mode branches, because those branches enable or disable
		// the sort options it works on.
		sortingPersistence();

		/* restore the saved peak list inclusion options. */
		itsIncludeLipidCheckBox
				.setSelected(itsGenerateReportPeakListParam
						.getIsToIncludeMetatabolitePresentIn());

		// The peak list checklist is enabled only while the include option is selected, so its
		// enabled state follows the saved flag and not the checkbox event.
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
		// This only records the file; the text field holding the path is not updated here.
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

}
