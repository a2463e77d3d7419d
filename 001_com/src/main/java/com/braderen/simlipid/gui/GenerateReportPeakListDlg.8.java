package com.braderen.simlipid.gui;

import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.GenerateHtpReportFilterParameters;
import com.braderen.simlipid.data.GenerateReportPeakListParam;
import com.braderen.simlipid.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * @description:This class gives the implementation of Report Export dialog box.
 *
 */
@SuppressWarnings("serial")
public class GenerateReportPeakListDlg extends PAbstractDlg {

	private JCheckBox itsIntensityCheckBox;
	private JCheckBox itsChemicalCompositionCheckBox;
	private JCheckBox itsLipidClassCheckBox;
	private JCheckBox itsLipidAbbrCheckBox;
	private JCheckBox itsDeltaMassCheckBox;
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
	private JCheckBox lipidDriftTimeCheckBox;
	private GenerateReportPeakListParam itsGenerateReportPeakListParam;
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
	
	private JRadioButton msmsOnlyLipidIdsRbtn = null;
	private JRadioButton msmsDetailedReportUniqueIdRbtn = null;
	private JRadioButton metaboanalystCompatibleReportRbtn = null;
	private JCheckBox msmsMzTheoreticalCheckBox = null;
	private JCheckBox scoreCheckBox = null;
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
	private JRadioButton sumResponseAcrossMultipleScans;
	private JRadioButton highestResponseAcrossMultipleScans;
	
	JButton filterButton;
	private GenerateHtpReportFilterParameters generateHtpReportSearchFilterParameters;
	private JRadioButton msmsDetailedReportRbtn = null;
	
	/**
	 * Fills the dialog controls from the stored report parameters.
	 * The MS/MS lipid option selects the layout: 1 lipid IDs only, 2 detailed report
	 * with unique IDs, 4 detailed report, anything else Metaboanalyst compatible.
	 */
	public void setParameter(){
			
		try {
			// The predicted structure value is restored before the layout is chosen, so it is
			// filled in whichever MS/MS lipid option is stored.
			msmsPredictedStructField.setValue(itsGenerateReportPeakListParam.getPredictedStructureValue());
			
			
			// When the retention index filter is off, the field is blanked rather than left
			// holding an old number. Reopening the dialog therefore never shows a value that is
			// not in effect.
			if(itsGenerateReportPeakListParam.getIsMsmsMatchedRiChecked()){
				msmsMatchedRiCheckBox.setSelected(true);
				msmsMatchedRiField.setValue(itsGenerateReportPeakListParam.getMsmsMatchedRiValue());
			}else{
				msmsMatchedRiCheckBox.setSelected(false);
				msmsMatchedRiField.setText("");
			}
			// The score filter follows the same rule: checked shows the stored value, unchecked
			// leaves the field empty.
			if(itsGenerateReportPeakListParam.getIsMsmsScoreChecked()){
				scoreCheckBox.setSelected(true);
				scoreTextField.setValue(itsGenerateReportPeakListParam.getMsmsScoreValue());
			}else{
				scoreCheckBox.setSelected(false);
				scoreTextField.setText("");
			}

			// Option 1 (lipid IDs only) starts by clearing every lipid and peaklist column. Only
			// after that does it turn back on the few columns this layout allows. Keep that order:
			// if the clears ran later, they would undo the selections restored below.
			if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 1) {

				msmsOnlyLipidIdsRbtn.setSelected(true);
				enableOrDisableLipidPeaklistSortOptions(false);
				LipidClearAll();
				peaklistClearAll();
				// Lipid ID is always selected in this layout, whatever the stored parameters say.
				itsLipidIDCheckBox.setEnabled(true);
				itsLipidIDCheckBox.setSelected(true);
				filterButton.setEnabled(true);
				itsCorrectedRTCheckBox.setEnabled(true);
				lipidDriftTimeCheckBox.setEnabled(true);
				msmsMzTheoreticalCheckBox.setEnabled(true);
				// The enabled columns take their selected state from the stored parameters. The
				// other columns stay cleared.
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam.getCorrectedRt());
				lipidDriftTimeCheckBox.setSelected(itsGenerateReportPeakListParam.getIslipidDriftTimeToExported());
				msmsMzTheoreticalCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked());
				
				// Options 1, 2 and 4 each take over the stored filter parameter object. The
				// metaboanalyst branch does not, so there the current value is kept.
				generateHtpReportSearchFilterParameters = itsGenerateReportPeakListParam.getGenerateReportFilterParameters();

			} else if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 2) {
				
				msmsDetailedReportUniqueIdRbtn.setSelected(true);
				// Per-column choices are restored only for "ProfileType" and "PeakListType". For
				// any other peaklist type this block is skipped and those boxes keep their current
				// state. If itsSelectedPeaklistType is null, equals throws. The catch below then
				// stops the method, so none of the later steps run.
				if (itsSelectedPeaklistType.equals("ProfileType")) {
					// Only the profile type restores the two drift time boxes and the similarity
					// score. The peaklist type restores normalized response, p-value, fold change
					// and peaklist name instead.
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
					// An intensity type of 1 selects relative intensity. Any other value selects
					// absolute.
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
				// These name and matched-ion settings are restored for both peaklist types, and
				// also when the type is neither one.
				nameWithoutDbCheckBox.setSelected(itsGenerateReportPeakListParam.getIsNameWithoutDb());
				shortNameCheckBox.setSelected(itsGenerateReportPeakListParam.getIsShortName());
			
				
				fileNameCheckbox.setSelected(itsGenerateReportPeakListParam.getIsFileNameChecked());
				msmsMzTheoreticalCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMsmsTheoreticalMzChecked());
				
				matchedIonIntensitySumCheckBox.setSelected(itsGenerateReportPeakListParam.getIsMatchedIonIntensitySumChecked());
				// A matched ion intensity type of 1 means relative. Any other value means
				// absolute.
				if (itsGenerateReportPeakListParam.getMatchedIonIntensityType() == 1) {
					matchedIonIntensityRelativeRadioButton.setSelected(true);
				} else
					matchedIonIntensityAbsoluteRadioButton.setSelected(true);
								
				generateHtpReportSearchFilterParameters = itsGenerateReportPeakListParam.getGenerateReportFilterParameters();
				
			}else if (itsGenerateReportPeakListParam.getMsmsLipidOption() == 4) {
						
				// Option 4 restores the same fields as option 2, except that the filter button is
				// disabled at the end. Option 2 leaves the filter button's enabled state as it
				// was.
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
					// As above, an intensity type of 1 selects relative intensity and any other
					// value selects absolute.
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
				// As above, a matched ion intensity type of 1 means relative and any other value
				// means absolute.
				if(itsGenerateReportPeakListParam.getMatchedIonIntensityType() == 1){
					matchedIonIntensityRelativeRadioButton.setSelected(true);
				}else
					matchedIonIntensityAbsoluteRadioButton.setSelected(true);
				
				generateHtpReportSearchFilterParameters = itsGenerateReportPeakListParam.getGenerateReportFilterParameters();
				// The filter button is disabled after the filter parameters are assigned. The
				// parameters are still kept even though the button cannot be used in this layout.
				filterButton.setEnabled(false); 
								
			} else {

				// Every option value other than 1, 2 or 4, including 0 and negative numbers, ends
				// up in the metaboanalyst layout.
				metaboanalystCompatibleReportRbtn.setSelected(true);
				// The enable and disable pass runs before the stored selections are applied. This
				// way the restored values land on controls that are already in their final state
				// for this layout.
				setEnableDisableForMetaboanalystCompatibleOption();
				itsLipidIDCheckBox.setSelected(itsGenerateReportPeakListParam.getLipidId());
				nameWithoutDbCheckBox.setSelected(itsGenerateReportPeakListParam.getIsNameWithoutDb());
				shortNameCheckBox.setSelected(itsGenerateReportPeakListParam.getIsShortName());
				itsLipidAbbrCheckBox.setSelected(itsGenerateReportPeakListParam.getAbbreviation());
				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam.getArea());
				itsNormalizedResponseCheckBox.setSelected(itsGenerateReportPeakListParam.getNormalizedResponse());
				itsIntensityCheckBox.setSelected(itsGenerateReportPeakListParam.getIntensity());

				// A response value of 3 selects the highest response across multiple scans. Any
				// other value selects the sum.
				if (itsGenerateReportPeakListParam.getResponseAcrossMultipleScans() == 3) {
					highestResponseAcrossMultipleScans.setSelected(true);
				} else
					sumResponseAcrossMultipleScans.setSelected(true);
			}
			
			// Sorting and the include and report settings are restored after the branch, for every
			// option. They are skipped only if an exception was thrown earlier.
			sortingPersistence();
			itsIncludeLipidCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
			// The peaklist list is enabled only when the include option is set. This keeps it in
			// step with the checkbox restored just above.
			itsPeaklistCheckBoxList.setEnabled(itsGenerateReportPeakListParam.getIsToIncludeMetatabolitePresentIn());
			itsReportCheckBox.setSelected(itsGenerateReportPeakListParam.getIsToReportOnlyIfNotAvailableInOtherPeaklist());
			
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	
}
