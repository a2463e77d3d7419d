package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class GenerateReportPeakListDlg extends PAbstractDlg {

    private TopFrame itsTopFrame;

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

    private JCheckBox itsNormalizedResponseCheckBox;

    private JCheckBox peaklistDriftTimeCheckBox;

    private JCheckBox peaklistSimilarityScoreCheckBox;

    private String itsSelectedPeaklistType;

    private JRadioButton itsRelativeIntensityRadioButton;

    private JRadioButton itsAbsoluteIntensityRadioButton;

    private JCheckBox nameWithoutDbCheckBox;

    private JCheckBox shortNameCheckBox;

    private JCheckBox msmsMzTheoreticalCheckBox = null;

    private JCheckBox matchedIonIntensitySumCheckBox;

    private JRadioButton matchedIonIntensityRelativeRadioButton;

    private JRadioButton matchedIonIntensityAbsoluteRadioButton;

    private JCheckBox pvalueCheckBox;

    private JCheckBox foldChangeCheckbox;

    private JCheckBox peaklistNameCheckbox;

    private JCheckBox fileNameCheckbox;

    /**
     * applies default selection on checkboxes of Detailed report
     */
    private void setDefaultDetailedReportOption() {
        // Reads a freshly constructed parameter object, so this always applies the values
        // GenerateReportPeakListParam starts with, never the choices the user made earlier in this
        // dialog.
        GenerateReportPeakListParam generateReportPeakListParam = new GenerateReportPeakListParam();
        itsSelectUnSelectChkBoxOfPeakListOptions.setSelected(generateReportPeakListParam.getSelectUnSelectChkBoxOfPeakListOptions());
        itsSelectUnSelectChkBoxOfLipidOptions.setSelected(generateReportPeakListParam.getSelectUnSelectChkBoxOfLipidOptions());
        itsCorrectedRTCheckBox.setSelected(generateReportPeakListParam.getCorrectedRt());
        lipidDriftTimeCheckBox.setSelected(generateReportPeakListParam.getIslipidDriftTimeToExported());
        itsAverageMBYZCheckBox.setSelected(generateReportPeakListParam.getAverageMz());
        itsChargeStateCheckBox.setSelected(generateReportPeakListParam.getChargeState());
        itsIsotopeLableCheckBox.setSelected(generateReportPeakListParam.getIsotopeLabel());
        itsAdductCheckBox.setSelected(generateReportPeakListParam.getAdduct());
        // Lipid ID is always selected here, whatever the parameter object holds, unlike the other
        // lipid columns.
        itsLipidIDCheckBox.setSelected(true);
        itsObservedRTCheckBox.setSelected(generateReportPeakListParam.getObservedRt());
        peaklistDriftTimeCheckBox.setSelected(generateReportPeakListParam.getIsPeakListDriftTimeToExported());
        // The peak list similarity score always starts unselected; the parameter object is not
        // consulted for it.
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
        // The normalized response, p-value, fold change and peak list name boxes are reset only
        // for the "PeakListType" peak list type; for any other type they keep their current state.
        // itsSelectedPeaklistType must be non-null here, or equals throws.
        if (itsSelectedPeaklistType.equals("PeakListType")) {
            itsNormalizedResponseCheckBox.setSelected(generateReportPeakListParam.getNormalizedResponse());
            pvalueCheckBox.setSelected(generateReportPeakListParam.getIsPvalueChecked());
            foldChangeCheckbox.setSelected(generateReportPeakListParam.getIsFoldChangeChecked());
            peaklistNameCheckbox.setSelected(generateReportPeakListParam.getIsPeaklistNameChecked());
        }
        itsChemicalCompositionCheckBox.setSelected(generateReportPeakListParam.getChemicalComposition());
        itsMatchedIonsCheckBox.setSelected(generateReportPeakListParam.getMatchedIons());
        // The relative and absolute radio buttons depend on the matched ions box, so the box is
        // set first and its state read back. When it is unselected the buttons are disabled and
        // their selection is left untouched; they are not re-enabled when it is selected.
        if (itsMatchedIonsCheckBox.isSelected()) {
            // An intensity type of 1 selects relative intensity; any other value selects absolute.
            if (generateReportPeakListParam.getIntensityType() == 1) {
                itsRelativeIntensityRadioButton.setSelected(true);
            } else {
                itsAbsoluteIntensityRadioButton.setSelected(true);
            }
        } else {
            itsRelativeIntensityRadioButton.setEnabled(false);
            itsAbsoluteIntensityRadioButton.setEnabled(false);
        }
        // An empty file path means no path has been set, so a default is built from the frame's
        // output folder, the bundled folder name and itsFileExtension, with the Excel entry chosen
        // as the format. getFilePath must not return null, or length() throws.
        if (generateReportPeakListParam.getFilePath().length() == 0) {
            // itsFileExtension starts as an empty string, so unless it has been set elsewhere the
            // default path has no extension appended.
            itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
            itsFileExtensionComboBox.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
        } else {
            itsFileChooserTextField.setText(generateReportPeakListParam.getFilePath());
            // The saved extension type must match a combo box item exactly, or the selection does
            // not take that value.
            itsFileExtensionComboBox.setSelectedItem(generateReportPeakListParam.getFileExtensionType());
        }
        matchedIonIntensitySumCheckBox.setSelected(generateReportPeakListParam.getIsMatchedIonIntensitySumChecked());
        // Same rule as the matched ions buttons: a matched ion intensity type of 1 selects
        // relative, any other value absolute, and the buttons are disabled when the sum box is
        // unselected.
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
        // msmsMzTheoreticalCheckBox is declared as null, so it must be created before this method
        // runs, or this line throws.
        msmsMzTheoreticalCheckBox.setSelected(generateReportPeakListParam.getIsMsmsTheoreticalMzChecked());
    }

}
