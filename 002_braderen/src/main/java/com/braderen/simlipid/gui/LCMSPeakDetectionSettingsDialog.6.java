package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarPeakParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Dialog for the LCMS peak detection settings. Holds the widgets and loads the
 * stored peak detection, sonar peak and product ion settings into them.
 */
@SuppressWarnings("serial")
public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg {
	private JLabel itsPercentageSignLabel;
	private JLabel itsRemovePeakWithLocalMaximaLabel;
	private JLabel itsRemovePeakWithBaselineLabel;
	private JLabel itsMaxFoldDiffLabel;
	private JComboBox itsMassListComboBx;
	private JComboBox itsSmoothChromatogramFieldWidthComboBx;
	private JComboBox itsDeconvoluteIsomersComboBox;
	private JCheckBox itsSmoothChromatogramChkBx;
	private JCheckBox itsDeconvoluteIsomersChkBx;
	private JCheckBox itsDeisotopePeakCheckBox;
	private JCheckBox itsRemovePeakWithMaximaChkBx;
	private JCheckBox itsRemovePeakWithBaselineChkBx;
	private JCheckBox itsMaxFoldDiffCheckBox;
	private JRadioButton itsRelativeRadioButton;
	private JRadioButton itsValueRadioButton;
	private JRadioButton itsMZTolDARadioBtn;
	private JRadioButton itsMZTolPPMRadioBtn;
	private DoubleField itsThresholdIntensityTextField;
	private DoubleField itsMaxPeakDurationValue;
	private DoubleField itsMinPeakHeightValue;
	private DoubleField itsRTToleranceTextField;
	private DoubleField itsRemovePeakWithBaseineField;
	private DoubleField itsMinimumPeakWrtBasePeaklXICDoubleField;
	private DoubleField itsMZtoleranceDoubleField;
	private IntegerField itsIsotopeChargeValue;
	private IntegerField itsRemovePeakWithMaximaField;
	private IntegerField itsMaxFoldDiffField;
	private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
	private LcmsDataAnalysisParameters itsLCMSDataAnalysisParameter;
	private DoubleField driftTimeToleranceTextField;
	private IntegerField quadrupoleMzToleranceIntegerField = null;
	private JLabel maximumIsotopicPeaksLabel;
	private JCheckBox maximumIsotopicPeaksCheckBox;
	private JComboBox maximumIsotopicPeaksComboBox;
	private JCheckBox peakGreaterEqualToCheckBox;
	private IntegerField peakGreaterEqualToTextField;
	/**
	 * Selects which tolerance field setParameters fills: 2 fills the quadrupole m/z field and 3
	 * fills the drift time field.
	 */
	private int peakDetectionType;
	private JRadioButton atTheSingleTimePointRadioButton;
	private JRadioButton averageScansPrecedingSuccedingRadioButton;
	private IntegerField averageScansPrecedingSuccedingTextField;
	private JRadioButton averageScansWithTimePointsRadioButton;
	private IntegerField percentOfTheXicTextField;
	private JCheckBox smoothChromatogramMovingAverageChkBox;
	private JComboBox smoothChromatogramMovingAverageComboBox;
	private JCheckBox dtSonarPeaksDeconvoluteIsomersChkBox;
	private JComboBox dtSonarPeaksDeconvoluteIsomersComboBox;
	private JCheckBox removeComoundsWithoutIsotopologuesChkBox;
	private IntegerField removeComoundsWithoutIsotopologuesTextField;
	private JCheckBox dtSonarPeaksMinimumSimilarityScoreChkBox;
	private IntegerField dtSonarPeaksMinimumSimilarityScoreTextField;
	private JRadioButton atTheSingleTimePointRadioButtonForProductIons;
	private JRadioButton averageScansPrecedingSuccedingRadioButtonForProductIons;
	private IntegerField averageScansPrecedingSuccedingTextFieldForProductIons;
	private JRadioButton averageScansWithTimePointsRadioButtonForProductIons;
	private IntegerField percentOfTheXicTextFieldForProductIons;
	private JCheckBox smoothChromatogramMovingAverageChkBoxForProductIons;
	private JComboBox smoothChromatogramMovingAverageComboBoxForProductIons;
	private JCheckBox dtSonarProductIonsMinimumSimilarityScoreChkBox;
	private IntegerField dtSonarProductIonsMinimumSimilarityScoreTextField;
	private JCheckBox removeCompoundsWithoutProductIonsChkBox;
	private JRadioButton sumIntensityRadioButton;
	private JRadioButton averageIntensityRadioButton;
	private JRadioButton highestIntensityRadioButton;
	private JRadioButton relativeIntensityRadioButton;
	private JRadioButton valueIntensityRadioButton;
	private FloatField thresholdIntensityTextField;
    private  LcmsPeakDetectionAndPickingSonarPeakParameters lcmsPeakDetectionAndPickingSonarPeakParameters;
    private  LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsPeakDetectionAndPickingProductIonsParameters;
	
	/**
	 * Threshold intensity and mass list are always switched together, because both belong to mass
	 * detection.
	 */
	private void enableDisableMassDetectionComponenets(boolean isEnable) {
		itsThresholdIntensityTextField.setEnabled(isEnable);
		itsMassListComboBx.setEnabled(isEnable);
	}
	/**
	 * Copies the stored peak detection, sonar peak and product ion settings into the widgets. All
	 * steps share one try block, so an exception in any step skips every widget after it. The
	 * stack trace is printed and the dialog keeps whatever values were already set.
	 */
	private void setParameters() {
		try {
			itsThresholdIntensityTextField.setValue(itsPeakDetectionAndPickingParameters
					.getThresholdIntensity());
			itsMassListComboBx
					.setSelectedItem(itsPeakDetectionAndPickingParameters
							.getMassDetector());
			itsMaxPeakDurationValue
					.setValue(itsPeakDetectionAndPickingParameters
							.getMaxPeakDuration());
			// The width comes from the data analysis parameters, not the peak detection
			// parameters. It is matched as text against the combo box items.
			itsSmoothChromatogramFieldWidthComboBx.setSelectedItem(""
					+ itsLCMSDataAnalysisParameter.getSmoothFilterWidth());
			itsMinPeakHeightValue
					.setValue(itsPeakDetectionAndPickingParameters
							.getMinimumHeight());
			if(itsDeconvoluteIsomersChkBx != null)
				itsDeconvoluteIsomersChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsDeconvoluteIsomersTypeSeleted());
			else
				itsDeconvoluteIsomersChkBx.setSelected(false);
			// A missing deconvolution type is treated as a fresh setup. The checkbox is ticked,
			// the combo box is enabled and Savitzky-Golay is preselected, whatever the stored
			// selected flag says.
			if(itsPeakDetectionAndPickingParameters
					.getDeconvoluteIsomersType() != null){
				itsDeconvoluteIsomersComboBox
				.setEnabled(itsPeakDetectionAndPickingParameters
						.getIsDeconvoluteIsomersTypeSeleted());
				if(itsPeakDetectionAndPickingParameters
						.getIsDeconvoluteIsomersTypeSeleted()){
					itsDeconvoluteIsomersComboBox
					.setSelectedItem(itsPeakDetectionAndPickingParameters
							.getDeconvoluteIsomersType());
				}
			}else{
				itsDeconvoluteIsomersChkBx.setSelected(true);
				itsDeconvoluteIsomersComboBox
				.setEnabled(true);
				itsDeconvoluteIsomersComboBox
				.setSelectedItem(MenuBundle.getValue("SAVITZKY_GOLAY"));
			}
			
			if(itsSmoothChromatogramChkBx != null)
				itsSmoothChromatogramChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
						.getIsToSmooth());
			else
				itsSmoothChromatogramChkBx.setSelected(false);
			// The width combo box is enabled exactly when smoothing is stored as on.
			itsSmoothChromatogramFieldWidthComboBx
					.setEnabled(itsPeakDetectionAndPickingParameters
							.getIsToSmooth());
			itsIsotopeChargeValue
					.setValue(itsPeakDetectionAndPickingParameters
							.getIsotopeCharge());
			// Relative and absolute are always set as opposites from one stored flag, so exactly
			// one of them ends up selected.
			itsRelativeRadioButton
					.setSelected(!itsPeakDetectionAndPickingParameters
							.getIsAdductRetentionAbsoluteValue());
			itsValueRadioButton
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsAdductRetentionAbsoluteValue());
			itsRTToleranceTextField
					.setValue(itsPeakDetectionAndPickingParameters
							.getAdductRetentionTol());
			// The percent sign only applies to a relative tolerance, so it is enabled just when
			// relative is selected.
			if (itsRelativeRadioButton.isSelected())
				itsPercentageSignLabel.setEnabled(true);
			else
				itsPercentageSignLabel.setEnabled(false);
			itsDeisotopePeakCheckBox
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsDeisotopePeaks());
			// The checkbox, label and field always share one state, so the field is editable only
			// while the option is on.
			if (itsPeakDetectionAndPickingParameters
					.getIsRemovePeakWithLocalMaximaChecked()) {
				itsRemovePeakWithMaximaChkBx.setSelected(true);
				itsRemovePeakWithLocalMaximaLabel.setEnabled(true);
				itsRemovePeakWithMaximaField.setEnabled(true);
			} else {
				itsRemovePeakWithMaximaChkBx.setSelected(false);
				itsRemovePeakWithLocalMaximaLabel.setEnabled(false);
				itsRemovePeakWithMaximaField.setEnabled(false);
			}
			// Same coupling for the baseline option. The value is loaded below in both cases.
			if (itsPeakDetectionAndPickingParameters
					.getIsRemovePeakWithBaseLineChecked()) {
				itsRemovePeakWithBaselineChkBx.setSelected(true);
				itsRemovePeakWithBaselineLabel.setEnabled(true);
				itsRemovePeakWithBaseineField.setEnabled(true);
			} else {
				itsRemovePeakWithBaselineChkBx.setSelected(false);
				itsRemovePeakWithBaselineLabel.setEnabled(false);
				itsRemovePeakWithBaseineField.setEnabled(false);
			}
			// Loaded regardless of the checkbox, so turning the option on later shows the stored
			// number.
			itsRemovePeakWithMaximaField
					.setValue(itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValue());
			itsRemovePeakWithBaseineField
					.setValue(itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValue());
			itsMinimumPeakWrtBasePeaklXICDoubleField
					.setValue(itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXic());
			// Only a unit equal to the localized "DA" label selects Dalton; any other unit string
			// selects ppm. A null unit throws here and stops the remaining loads.
			if (itsPeakDetectionAndPickingParameters
					.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				itsMZTolDARadioBtn.setSelected(true);
			} else {
				itsMZTolPPMRadioBtn.setSelected(true);
			}
			itsMZtoleranceDoubleField
					.setValue(itsPeakDetectionAndPickingParameters
							.getAdductMzTolerance());
			
			// The fold difference value is loaded only when the option is checked. When it is
			// unchecked, the field keeps its previous content and is only disabled.
			itsMaxFoldDiffCheckBox.setSelected(itsPeakDetectionAndPickingParameters.getIsMaxFoldDiffChecked());
			if(itsPeakDetectionAndPickingParameters.getIsMaxFoldDiffChecked()){
				itsMaxFoldDiffField
						.setValue(itsPeakDetectionAndPickingParameters
								.getMaximumFoldDiffOfHighAndLowPeak());
				itsMaxFoldDiffField.setEnabled(true);
				itsMaxFoldDiffLabel.setEnabled(true);
			}
			else{
				itsMaxFoldDiffField.setEnabled(false);
				itsMaxFoldDiffLabel.setEnabled(false);
			}
			// Mode 2 reuses the drift time tolerance value for the quadrupole m/z field and
			// truncates it to an int, so 12.9 shows as 12. Mode 3 shows it unrounded in the drift
			// time field. Any other mode leaves both fields untouched.
			if(peakDetectionType == 2)
				quadrupoleMzToleranceIntegerField.setValue((int) itsPeakDetectionAndPickingParameters.getDriftTimeToleranceValue());
			if(peakDetectionType == 3){
				driftTimeToleranceTextField.setValue(itsPeakDetectionAndPickingParameters.getDriftTimeToleranceValue());
			}
			// The label and combo box follow the checkbox state. The stored count is loaded below
			// in either case.
			if(itsPeakDetectionAndPickingParameters.getIsMaximumIsotopicPeak()){
				maximumIsotopicPeaksCheckBox.setSelected(true);
				maximumIsotopicPeaksLabel.setEnabled(true);
				maximumIsotopicPeaksComboBox.setEnabled(true);
			}else{
				maximumIsotopicPeaksCheckBox.setSelected(false);
				maximumIsotopicPeaksLabel.setEnabled(false);
				maximumIsotopicPeaksComboBox.setEnabled(false);
			}
			// The combo box items are strings, so the number is turned into text to match an
			// entry. A value with no matching item leaves the selection unchanged.
			maximumIsotopicPeaksComboBox.setSelectedItem(""+itsPeakDetectionAndPickingParameters.getMaximumIsotopicPeakValue());
			
			peakGreaterEqualToCheckBox.setSelected(itsPeakDetectionAndPickingParameters.getIsMaximumIsotopicComparisonPeakChecked());
			// The comparison peak value is loaded only when checked. When unchecked, the field
			// keeps its old content.
			if(itsPeakDetectionAndPickingParameters.getIsMaximumIsotopicComparisonPeakChecked()){
				peakGreaterEqualToTextField.setValue(itsPeakDetectionAndPickingParameters.getMaximumIsotopicComparisonPeakValue());
				peakGreaterEqualToTextField.setEnabled(true);
				peakGreaterEqualToTextField.setEnabled(true);
			}
			else{
				peakGreaterEqualToTextField.setEnabled(false);
				peakGreaterEqualToTextField.setEnabled(false);
			}
			
			// Only ever selects this button and never deselects it. A false flag relies on the
			// other radio buttons below, or on the button group, to set the choice.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRtAtThePeakAppexOfXicSelected()){
				atTheSingleTimePointRadioButton.setSelected(true);
				
			}
			// The scan count field is enabled only with its radio button. Its value is loaded
			// afterwards in either case, so a disabled field still shows the stored number.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAverageScansPrecedingSucceedingRt()){
				averageScansPrecedingSuccedingRadioButton.setSelected(true);
				averageScansPrecedingSuccedingTextField.setEnabled(true);
			}
			else{
				averageScansPrecedingSuccedingRadioButton.setSelected(false);
				averageScansPrecedingSuccedingTextField.setEnabled(false);
			}
			averageScansPrecedingSuccedingTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getAverageScansPrecedingSucceedingValue());
			
			// Same pattern: the percent field follows its radio button, and the stored value is
			// shown even when the field is disabled.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAveragedScansWithTimePoints()){
				averageScansWithTimePointsRadioButton.setSelected(true);
				percentOfTheXicTextField.setEnabled(true);
			}
			else{
				averageScansWithTimePointsRadioButton.setSelected(false);
				percentOfTheXicTextField.setEnabled(false);
			}
			percentOfTheXicTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getAveragedScansWithTimePointsValue());
			// Matched as text, like the other smoothing widths.
			smoothChromatogramMovingAverageComboBox.setSelectedItem(""+lcmsPeakDetectionAndPickingSonarPeakParameters.getSmoothChromatogramValue());
			if(smoothChromatogramMovingAverageChkBox != null)
				smoothChromatogramMovingAverageChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			else
				smoothChromatogramMovingAverageChkBox.setSelected(false);
			// Enabled only when smoothing is stored as checked, independent of the checkbox
			// widget.
			smoothChromatogramMovingAverageComboBox.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			if(dtSonarPeaksDeconvoluteIsomersChkBox != null)
				dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
			else
				dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(false);	
			// With no stored coeluting isomer type, the checkbox is ticked and the combo box is
			// enabled, but no item is chosen. The combo box keeps its current selection.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters
					.getDeconvoluteCoelutingIsomersType() != null){
				dtSonarPeaksDeconvoluteIsomersComboBox
				.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
				if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted()){
				dtSonarPeaksDeconvoluteIsomersComboBox
						.setSelectedItem(lcmsPeakDetectionAndPickingSonarPeakParameters
								.getDeconvoluteCoelutingIsomersType());
				}
			}else{
				dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(true);
				dtSonarPeaksDeconvoluteIsomersComboBox
				.setEnabled(true);
			}
			
			// The text field follows the checkbox, and its value is loaded regardless.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRemoveCompoundsWithoutIsotopologuesChecked()){
				removeComoundsWithoutIsotopologuesChkBox.setSelected(true);
				removeComoundsWithoutIsotopologuesTextField.setEnabled(true);
			}
			else{
				removeComoundsWithoutIsotopologuesChkBox.setSelected(false);
				removeComoundsWithoutIsotopologuesTextField.setEnabled(false);
			}
			removeComoundsWithoutIsotopologuesTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getRemoveCompoundsWithoutIsotopologuesValue());
			
			// Same coupling between the checkbox and the score field.
			if(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsMinimumSimilarityScoreBetweenIonSpeciesChecked()){
				dtSonarPeaksMinimumSimilarityScoreChkBox.setSelected(true);
				dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(true);
			}
			else{
				dtSonarPeaksMinimumSimilarityScoreChkBox.setSelected(false);
				dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(false);
			}
			dtSonarPeaksMinimumSimilarityScoreTextField.setValue(lcmsPeakDetectionAndPickingSonarPeakParameters.getMinimumSimilarityScoreBetweenIonSpeciesValue());
			
			// Same rule as for sonar peaks: this button is only selected here, never cleared.
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsRtAtThePeakAppexOfXicSelected()){
				atTheSingleTimePointRadioButtonForProductIons.setSelected(true);
				
			}
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAverageScansPrecedingSucceedingRt()){
				averageScansPrecedingSuccedingRadioButtonForProductIons.setSelected(true);
				averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(true);
			}
			else{
				averageScansPrecedingSuccedingRadioButtonForProductIons.setSelected(false);
				averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(false);
			}
			averageScansPrecedingSuccedingTextFieldForProductIons.setValue(lcmsPeakDetectionAndPickingProductIonsParameters.getAverageScansPrecedingSucceedingValue());
			
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAveragedScansWithTimePoints()){
				averageScansWithTimePointsRadioButtonForProductIons.setSelected(true);
				percentOfTheXicTextFieldForProductIons.setEnabled(true);
			}
			else{
				averageScansWithTimePointsRadioButtonForProductIons.setSelected(false);
				percentOfTheXicTextFieldForProductIons.setEnabled(false);
			}
			percentOfTheXicTextFieldForProductIons.setValue(lcmsPeakDetectionAndPickingProductIonsParameters.getAveragedScansWithTimePointsValue());
			// Matched as text, like the sonar peak smoothing width.
			smoothChromatogramMovingAverageComboBoxForProductIons.setSelectedItem(""+lcmsPeakDetectionAndPickingProductIonsParameters.getSmoothChromatogramValue());
			if(smoothChromatogramMovingAverageChkBoxForProductIons != null)
				smoothChromatogramMovingAverageChkBoxForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			else
				smoothChromatogramMovingAverageChkBoxForProductIons.setSelected(false);	
			// Enabled only when product ion smoothing is stored as checked.
			smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			// Same coupling for the product ion similarity score.
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getIsMinimumSimilarityScoreChecked()){
				dtSonarProductIonsMinimumSimilarityScoreChkBox.setSelected(true);
				dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(true);
			}
			else{
				dtSonarProductIonsMinimumSimilarityScoreChkBox.setSelected(false);
				dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(false);
			}
			dtSonarProductIonsMinimumSimilarityScoreTextField
					.setValue(lcmsPeakDetectionAndPickingProductIonsParameters.getMinimumSimilarityScoreValue());
			removeCompoundsWithoutProductIonsChkBox
					.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsRemoveCompoundsWithoutProductIons());
			// Stored codes map to radio buttons: 1 is sum, 2 is average and 3 is highest
			// intensity. Any other code leaves the current selection unchanged.
			int intensityOptionL = lcmsPeakDetectionAndPickingProductIonsParameters.getMultipleMzPointsWithinRoundoffLimits();
			if(intensityOptionL == 1){
				sumIntensityRadioButton.setSelected(true);
			}else if(intensityOptionL == 2){
				averageIntensityRadioButton.setSelected(true);
			}else if(intensityOptionL == 3){
				highestIntensityRadioButton.setSelected(true);
			}
			// Only code 1 means relative. Every other code, including 0, selects the absolute
			// value button.
			if(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdIntensityOption() == 1){
				relativeIntensityRadioButton.setSelected(true);
			}else{
				valueIntensityRadioButton.setSelected(true);
			}
			// Writes the text directly instead of the numeric setter. Up to nine fraction digits
			// are kept and trailing zeros are dropped, so 0.5 shows as "0.5", 2.0 as "2" and
			// 0.0000000004 as "0".
			thresholdIntensityTextField
					.setText(new DecimalFormat("#.#########").format(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdIntensityValue()));
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
}
