package com.braderen.simlipid.gui;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.LcmsDataAnalysisParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * Settings dialog for LC-MS peak detection and picking. It builds its controls from the detection,
 * data analysis, SONAR peak and product ion parameter objects, and each numeric field takes its
 * current value, minimum, maximum and default from those objects.
 */
public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg {

	private JLabel itsThresholdIntensityLabel;
	private JLabel itsMassListLabel;
	private JLabel itsMaxPeakDurationLabel;
	private JLabel itsMinPeakHeightLabel;
	private JLabel itsSmoothChromatogramLabel;
	private JLabel itsIsotopeChargeLabel;
	private JLabel itsIsotopeRetensionTimeLabel;
	private JLabel itsPercentageSignLabel;
	private JLabel itsRemovePeakWithLocalMaximaLabel;
	private JLabel itsRemovePeakWithBaselineLabel;
	private JLabel itsRemovePeakBaselinePercentageLabel;
	private JLabel itsBasePeaklXICLabel;
	private JLabel itsMinimumPeakWrtBasePeakXICLabel;
	private JLabel itsMaxFoldDiffLabel;
	private JLabel itsMZtoleranceLabel;
	private JLabel itsThresholdPercentLabel;

	private JComboBox itsMassListComboBx;
	private JComboBox itsSmoothChromatogramFieldWidthComboBx;
	private JComboBox itsDeconvoluteIsomersComboBox;
	private JCheckBox itsSmoothChromatogramChkBx;
	private JCheckBox itsDeconvoluteIsomersChkBx;
	private JCheckBox itsDeisotopePeakCheckBox;
	private JCheckBox itsRemovePeakWithMaximaChkBx;
	private JCheckBox itsRemovePeakWithBaselineChkBx;
	private JCheckBox itsMaxFoldDiffCheckBox;
	private JButton itsSelectAdduct;
	private ButtonGroup itsRTTolButtonGroup;
	private ButtonGroup itsMZtolRadioButtonGroup;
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
	private JLabel millisecondsLabel;
	private JLabel driftTimeToleranceLabel;
	private JLabel maximumIsotopicPeaksLabel;
	private JCheckBox maximumIsotopicPeaksCheckBox;
	private JComboBox maximumIsotopicPeaksComboBox;
	private JLabel isotopicPeakSugarLabel;
	private JCheckBox peakGreaterEqualToCheckBox;
	private IntegerField peakGreaterEqualToTextField;
	private int peakDetectionType;
	private JTabbedPane tabbedPane;
	private JRadioButton atTheSingleTimePointRadioButton;
	private JRadioButton averageScansPrecedingSuccedingRadioButton;
	private JLabel averageScansPrecedingSuccedingLabel;
	private IntegerField averageScansPrecedingSuccedingTextField;
	private JRadioButton averageScansWithTimePointsRadioButton;
	private JLabel percentOfTheXicLabel;
	private IntegerField percentOfTheXicTextField;
	private JCheckBox smoothChromatogramMovingAverageChkBox;
	private JComboBox smoothChromatogramMovingAverageComboBox;
	private JLabel smoothChromatogramMovingAverageLabel;
	private JCheckBox dtSonarPeaksDeconvoluteIsomersChkBox;
	private JComboBox dtSonarPeaksDeconvoluteIsomersComboBox;
	private JCheckBox removeComoundsWithoutIsotopologuesChkBox;
	private IntegerField removeComoundsWithoutIsotopologuesTextField;
	private JLabel isotopologuesLabel;
	private JCheckBox dtSonarPeaksMinimumSimilarityScoreChkBox;
	private IntegerField dtSonarPeaksMinimumSimilarityScoreTextField;
	private JLabel dtSonarPeaksMinimumSimilarityScoreLabel;
	private JLabel percentBetweenIonSpeciesLabel;
	private ButtonGroup dtSonarPeaksButtonGroup;
	private ButtonGroup dtSonarProductIonsButtonGroup;
	private JRadioButton atTheSingleTimePointRadioButtonForProductIons;
	private JRadioButton averageScansPrecedingSuccedingRadioButtonForProductIons;
	private JLabel averageScansPrecedingSuccedingLabelForProductIons;
	private IntegerField averageScansPrecedingSuccedingTextFieldForProductIons;

	/**
	 * Initialize customized components for the dialog
	 */
	@Override
	public void initializeComponents() {
		// The base dialog is initialised first, so inherited members such as itsBtnListener can be
		// used by the controls built below.
		super.initializeComponents();
		tabbedPane=new JTabbedPane();
		// Any exception raised while building the controls is caught once at the end and only
		// printed. If one fails, every control after it stays null for the rest of the dialog's
		// life.
		try {
			// This pattern always shows at least one decimal place and up to twelve, so 5 shows as
			// "5.0" and 0.0001 as "0.0001", never in exponent form.
			DecimalFormat aDecimalFormat = new DecimalFormat("#0.0###########");
			itsThresholdIntensityTextField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getThresholdIntensity(),
							itsPeakDetectionAndPickingParameters
							.getNoiseLevelMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getNoiseLevelMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getNoiseLevelDefaultValue(), 10);
			itsThresholdIntensityTextField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsThresholdIntensityTextField.setPreferredSize(new Dimension(57,
					20));
			itsThresholdIntensityLabel = new JLabel(
					MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")
					+ " >:");
			itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
			itsThresholdIntensityLabel
					.setLabelFor(itsThresholdIntensityTextField);
			itsThresholdPercentLabel = new JLabel(
					MenuBundle.getValue("PERCENTAGE_SIGN"));

			itsMassListLabel = new JLabel(
					MenuBundle.getValue("MASS_LIST_LABEL") + ":");
			itsMassListLabel.setDisplayedMnemonic(KeyEvent.VK_F);
			itsMassListComboBx = new JComboBox(new String[] {
					MenuBundle.getValue("EXACT_MASS"),
					MenuBundle.getValue("LOCAL_MAXIMA") });
			itsMassListComboBx.setPreferredSize(new Dimension(90, 20));
			itsMassListLabel.setLabelFor(itsMassListComboBx);
			itsDeconvoluteIsomersComboBox = new JComboBox(new String[] {
					MenuBundle.getValue("LOCAL_MINIMA"),
					MenuBundle.getValue("SAVITZKY_GOLAY") });
			itsDeconvoluteIsomersComboBox.setEnabled(true);
			// The stored isomer type only selects an entry if it equals one of the two localized
			// strings above exactly. Any other value leaves the first entry selected.
			itsDeconvoluteIsomersComboBox
					.setSelectedItem(itsPeakDetectionAndPickingParameters
							.getDeconvoluteIsomersType());
			// The action command is always the LOCAL_MINIMA string, whichever item is chosen, so
			// the shared listener has to read the selection itself rather than rely on the
			// command.
			itsDeconvoluteIsomersComboBox.setActionCommand(MenuBundle
					.getValue("LOCAL_MINIMA"));
			itsDeconvoluteIsomersComboBox.addActionListener(itsBtnListener);
			itsDeconvoluteIsomersChkBx = new JCheckBox(
					MenuBundle.getValue("DECONVOLUTE_ISOMERS"));
			// Deconvolution starts out ticked here, whatever the parameters held.
			itsDeconvoluteIsomersChkBx.setSelected(true);
			itsDeconvoluteIsomersChkBx.setMnemonic(KeyEvent.VK_N);
			itsDeconvoluteIsomersChkBx.addActionListener(itsBtnListener);
			itsDeconvoluteIsomersChkBx.setActionCommand(MenuBundle
					.getValue("DECONVOLUTE_ISOMERS"));
			itsSmoothChromatogramChkBx = new JCheckBox(
					MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
			itsSmoothChromatogramLabel = new JLabel(
					MenuBundle.getValue("SMOOTH_PEAKLIST") + ":");
			itsSmoothChromatogramLabel.setDisplayedMnemonic(KeyEvent.VK_W);

			// Smoothing starts out ticked here, whatever the parameters held.
			itsSmoothChromatogramChkBx.setSelected(true);
			// This command keeps the trailing ":" so that it matches the checkbox text exactly.
			// The shared listener has to compare against the same string.
			itsSmoothChromatogramChkBx.setActionCommand(MenuBundle
					.getValue("SMOOTH_PEAKLIST") + ":");
			itsSmoothChromatogramChkBx.setMnemonic(KeyEvent.VK_G);
			itsSmoothChromatogramChkBx.addActionListener(itsBtnListener);
			itsMaxPeakDurationLabel = new JLabel(
					MenuBundle.getValue("MAX_PEAK_DURATION") + ":");
			itsMaxPeakDurationLabel.setDisplayedMnemonic(KeyEvent.VK_U);
			itsMaxPeakDurationValue = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getMaxPeakDuration(),
							itsPeakDetectionAndPickingParameters
							.getMaxPeakDurationMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxPeakDurationMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxPeakDurationDefaultValue(), 10);
			itsMaxPeakDurationValue
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsMaxPeakDurationValue.setPreferredSize(new Dimension(57, 20));
			itsMaxPeakDurationLabel.setLabelFor(itsMaxPeakDurationValue);
			itsMaxFoldDiffCheckBox = new JCheckBox(
					MenuBundle.getValue("MAX_FOLD_DIFF") + ":");
			// The fold-difference checkbox starts out ticked, so the label and field below start
			// out enabled.
			itsMaxFoldDiffCheckBox.setSelected(true);
			itsMaxFoldDiffCheckBox.setMnemonic(KeyEvent.VK_W);
			itsMaxFoldDiffLabel = new JLabel(
					MenuBundle.getValue("MAX_FOLD_DIFF") + ":");
			itsMaxFoldDiffField = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getMaximumFoldDiffOfHighAndLowPeak(),
							itsPeakDetectionAndPickingParameters
							.getMaxFoldDiffOfHighAndLowPeakMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxFoldDiffOfHighAndLowPeakMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaxFoldDiffOfHighAndLowPeakDefaultValue());
			itsMaxFoldDiffField.setPreferredSize(new Dimension(57, 20));
			// Ticking enables the label and the field and moves focus to the field. Unticking
			// disables both. The field's value is kept either way.
			itsMaxFoldDiffCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (itsMaxFoldDiffCheckBox.isSelected()) {
						itsMaxFoldDiffLabel.setEnabled(true);
						itsMaxFoldDiffField.setEnabled(true);
						itsMaxFoldDiffField.grabFocus();
					} else {
						itsMaxFoldDiffLabel.setEnabled(false);
						itsMaxFoldDiffField.setEnabled(false);
					}
				}
			});
			itsSmoothChromatogramFieldWidthComboBx = new JComboBox(
					IAppParameters.SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES);
			itsSmoothChromatogramFieldWidthComboBx
					.setPreferredSize(new Dimension(57, 20));
			// The width is turned into a string because the combo's items are strings. If the
			// width is not among IAppParameters.SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES, the
			// selection does not change.
			itsSmoothChromatogramFieldWidthComboBx
					.setSelectedItem(Integer.toString(itsLCMSDataAnalysisParameter
							.getSmoothFilterWidth()));
			itsSmoothChromatogramFieldWidthComboBx.setEnabled(true);
			itsSmoothChromatogramLabel
					.setLabelFor(itsSmoothChromatogramFieldWidthComboBx);
			// The BASE_PEAK_XIC text goes on itsMinimumPeakWrtBasePeakXICLabel, and the
			// MIN_PEAK_HEIGHT text goes on itsBasePeaklXICLabel. The second of these is the one
			// linked to the field.
			itsMinimumPeakWrtBasePeakXICLabel = new JLabel(MenuBundle
					.getValue("BASE_PEAK_XIC"));
			itsBasePeaklXICLabel = new JLabel(MenuBundle
					.getValue("MIN_PEAK_HEIGHT"));
			itsMinimumPeakWrtBasePeaklXICDoubleField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXic(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXicMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXicMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightWrtBasePeakOfXicDefaultValue(), 10);
			itsMinimumPeakWrtBasePeaklXICDoubleField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsBasePeaklXICLabel.setLabelFor(itsMinimumPeakWrtBasePeaklXICDoubleField);
			itsBasePeaklXICLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			
			itsMinimumPeakWrtBasePeaklXICDoubleField.setPreferredSize(new Dimension(
					57, 20));
			itsMinPeakHeightLabel = new JLabel(
					MenuBundle.getValue("MIN_PEAK_HEIGHT") + ":");
			// This field is built with 12 as the last argument, where the other double fields use
			// 10.
			itsMinPeakHeightValue = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getMinimumHeight(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMinimumHeightDefaultValue(), 12);
			itsMinPeakHeightValue.setCustomisedDecimalFormat(aDecimalFormat);
			itsMinPeakHeightLabel.setDisplayedMnemonic(KeyEvent.VK_I);
			itsMinPeakHeightLabel.setLabelFor(itsMinPeakHeightValue);
			itsMinPeakHeightValue.setPreferredSize(new Dimension(57, 20));

			itsRemovePeakWithMaximaChkBx = new JCheckBox(
					MenuBundle
							.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA")
							+ " >=:");
			itsRemovePeakWithMaximaChkBx.setMnemonic(KeyEvent.VK_O);
			itsRemovePeakWithMaximaChkBx.setActionCommand(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"));
			itsRemovePeakWithMaximaChkBx.addActionListener(itsBtnListener);
			// The checkbox and the enabled state of its field are both set from the same stored
			// flag, so they agree when the dialog opens.
			itsRemovePeakWithMaximaChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithLocalMaximaChecked());
			itsRemovePeakWithLocalMaximaLabel = new JLabel(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"));
			itsRemovePeakWithLocalMaximaLabel.setDisplayedMnemonic(KeyEvent.VK_H);
			itsRemovePeakWithMaximaField = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValue(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValueMinimum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValueMaximum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithLocalMaximaValueDefault());
			itsRemovePeakWithMaximaField.setPreferredSize(new Dimension(57, 20));
			itsRemovePeakWithMaximaField
					.setEnabled(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithLocalMaximaChecked());
			itsRemovePeakWithLocalMaximaLabel
					.setLabelFor(itsRemovePeakWithMaximaField);

			itsRemovePeakWithBaselineChkBx = new JCheckBox(
					MenuBundle
							.getValue("REMOVE_PEAKS_WITH_BASELINE")
							+ " >=:");
			itsRemovePeakWithBaselineChkBx.setMnemonic(KeyEvent.VK_B);
			itsRemovePeakWithBaselineChkBx.setActionCommand(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_BASELINE"));
			itsRemovePeakWithBaselineChkBx.addActionListener(itsBtnListener);
			// Same pairing as for local maxima: the stored baseline flag sets both the checkbox
			// and whether its field is enabled.
			itsRemovePeakWithBaselineChkBx
					.setSelected(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithBaseLineChecked());
			itsRemovePeakWithBaselineLabel = new JLabel(MenuBundle
					.getValue("REMOVE_PEAKS_WITH_BASELINE"));
			// This mnemonic is the same VK_S that itsBasePeaklXICLabel uses above.
			itsRemovePeakWithBaselineLabel.setDisplayedMnemonic(KeyEvent.VK_S);
			
			itsRemovePeakWithBaseineField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValue(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValueMinimum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValueMaximum(),
							itsPeakDetectionAndPickingParameters
							.getRemovePeakWithBaseLineValueDefault(), 10);
			itsRemovePeakWithBaseineField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsRemovePeakWithBaseineField.setPreferredSize(new Dimension(57, 20));
			itsRemovePeakWithBaseineField
					.setEnabled(itsPeakDetectionAndPickingParameters
							.getIsRemovePeakWithBaseLineChecked());
			itsRemovePeakWithBaselineLabel
					.setLabelFor(itsRemovePeakWithBaseineField);
			itsRemovePeakBaselinePercentageLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));

			itsMZtoleranceLabel = new JLabel(MenuBundle
					.getValue("MZ_TOLERANCE").trim()
					+ " (+/-):");
			// The field's range depends on the stored unit. A stored value of "DA" (the localized
			// string) gets the Dalton bounds, and any other unit gets the ppm bounds. The stored
			// tolerance is always the starting value.
			if (itsPeakDetectionAndPickingParameters
					.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				this.itsMZtoleranceDoubleField = new DoubleField(
						itsPeakDetectionAndPickingParameters
						.getAdductMzTolerance(),
						itsPeakDetectionAndPickingParameters
								.getAdductMzToleranceDaMinimumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzToleranceDaMaximumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzToleranceDaDefaultValue(), 10);
			} else {
				this.itsMZtoleranceDoubleField = new DoubleField(
						itsPeakDetectionAndPickingParameters
						.getAdductMzTolerance(),
						itsPeakDetectionAndPickingParameters
								.getAdductMzTolerancePpmMinimumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzTolerancePpmMaximumValue(),
								itsPeakDetectionAndPickingParameters
								.getAdductMzTolerancePpmDefaultValue(), 10);
			}
			itsMZtoleranceDoubleField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsMZtoleranceDoubleField.setPreferredSize(new Dimension(57,
					20));
			itsMZTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
			itsMZTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
			itsMZTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
			itsMZTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
			// This radio button choice follows the same unit test as the field range above, so the
			// selected unit and the field's bounds agree when the dialog opens.
			if (itsPeakDetectionAndPickingParameters
					.getAdductMzToleranceUnit().equals(MenuBundle.getValue("DA"))) {
				this.itsMZTolDARadioBtn.setSelected(true);
			} else
				this.itsMZTolPPMRadioBtn.setSelected(true);

			this.itsMZtolRadioButtonGroup = new ButtonGroup();
			this.itsMZtolRadioButtonGroup.add(this.itsMZTolDARadioBtn);
			this.itsMZtolRadioButtonGroup.add(this.itsMZTolPPMRadioBtn);
			// Switching to Da resets the bounds to the Dalton range. The field shows the stored
			// tolerance only when the stored unit is also Da; otherwise it shows the Da default.
			// This stops a ppm number from being read as Daltons.
			this.itsMZTolDARadioBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						if (itsMZTolDARadioBtn.isSelected()) {
							// Minimum is set before maximum. A value already outside the new range
							// could make the field throw, and the catch below only prints the
							// error.
							itsMZtoleranceDoubleField
									.setMinimumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzToleranceDaMinimumValue());
							itsMZtoleranceDoubleField
									.setMaximumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzToleranceDaMaximumValue());
							if (itsPeakDetectionAndPickingParameters
									.getAdductMzToleranceUnit().equals(
											MenuBundle.getValue("DA")))
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzTolerance());
							else
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzToleranceDaDefaultValue());
						}
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				}
			});
			// Mirror of the Da listener: ppm bounds, then the stored tolerance if it was saved in
			// ppm, else the ppm default.
			this.itsMZTolPPMRadioBtn.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						if (itsMZTolPPMRadioBtn.isSelected()) {
							itsMZtoleranceDoubleField
									.setMinimumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzTolerancePpmMinimumValue());
							itsMZtoleranceDoubleField
									.setMaximumValue(itsPeakDetectionAndPickingParameters
											.getAdductMzTolerancePpmMaximumValue());
							if (itsPeakDetectionAndPickingParameters
									.getAdductMzToleranceUnit().equals(
											MenuBundle.getValue("PPM")))
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzTolerance());
							else
								itsMZtoleranceDoubleField
										.setValue(itsPeakDetectionAndPickingParameters
												.getAdductMzTolerancePpmDefaultValue());
						}
					} catch (Exception theException) {
						theException.printStackTrace();
					}
				}
			});

			this.itsIsotopeChargeValue = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getIsotopeCharge(),
							itsPeakDetectionAndPickingParameters
							.getIsotopeChargeMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getIsotopeChargeMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getIsotopeChargeDefaultValue());
			itsIsotopeChargeValue.setPreferredSize(new Dimension(57, 20));
			itsIsotopeChargeLabel = new JLabel(MenuBundle
					.getValue("MAXIMUM_CHARGE")
					+ ":");
			itsIsotopeChargeLabel.setDisplayedMnemonic(KeyEvent.VK_X);
			itsIsotopeChargeLabel.setLabelFor(itsIsotopeChargeValue);
			itsIsotopeRetensionTimeLabel = new JLabel(
					MenuBundle.getValue("ISOTOPE_RETENTION_TIME") + ":");
			itsIsotopeRetensionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_E);
			itsRelativeRadioButton = new JRadioButton(MenuBundle
					.getValue("RELATIVE"));
			itsRelativeRadioButton.setMnemonic(KeyEvent.VK_R);
			itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
			itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
			itsValueRadioButton.setSelected(true);
			itsRTTolButtonGroup = new ButtonGroup();
			itsRTTolButtonGroup.add(itsRelativeRadioButton);
			itsRTTolButtonGroup.add(itsValueRadioButton);
			
			// Switching to relative mode always overwrites the tolerance with 10.0, shown with the
			// percent sign. Whatever the user typed before is lost.
			itsRelativeRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsRelativeRadioButton.isSelected()){
						itsPercentageSignLabel.setEnabled(true);
					}
					// itsRTToleranceTextField is created further down, but this runs only when the
					// button is clicked, and by then the field already exists.
					itsRTToleranceTextField.grabFocus();
					try {
						itsRTToleranceTextField.setValue(10.0);
					} catch (TKOutOfRangeException e) {
						e.printStackTrace();
					}
				}
			});
			// Switching to absolute mode resets the tolerance to 0.01 for peak detection type 2
			// and to 0.033 for every other type.
			itsValueRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(itsValueRadioButton.isSelected()){
						itsPercentageSignLabel.setEnabled(false);
					}
					itsRTToleranceTextField.grabFocus();
					try {
						// peakDetectionType is read at click time, not when the listener is
						// attached.
						if(peakDetectionType==2){
							itsRTToleranceTextField.setValue(0.01);
						}else{
							itsRTToleranceTextField.setValue(0.033);
						}
					} catch (TKOutOfRangeException e) {
						e.printStackTrace();
					}
				}
			});
			itsRTToleranceTextField = new DoubleField(
					itsPeakDetectionAndPickingParameters
							.getAdductRetentionTol(),
							itsPeakDetectionAndPickingParameters
							.getAdductRetentionTolValueMinimum(),
							itsPeakDetectionAndPickingParameters
							.getAdductRetentionTolValueMaximum(),
							itsPeakDetectionAndPickingParameters
							.getAdductRetentionTolValueDefault(), 10);
			itsRTToleranceTextField
			.setCustomisedDecimalFormat(aDecimalFormat);
			itsRTToleranceTextField.setPreferredSize(new Dimension(57, 20));
			itsIsotopeRetensionTimeLabel.setLabelFor(itsRTToleranceTextField);
			itsPercentageSignLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));
			// The percent sign starts out disabled because "Value" is the preselected retention
			// time mode.
			itsPercentageSignLabel.setEnabled(false);
			itsDeisotopePeakCheckBox = new JCheckBox(
					MenuBundle.getValue("DEISOTOPE_PEAKS"));
			itsDeisotopePeakCheckBox.setMnemonic(KeyEvent.VK_D);
			itsSelectAdduct = new JButton(MenuBundle.getValue("SELECT_ADDUCT_BUTTON_LABEL"));
			itsSelectAdduct.setMnemonic(KeyEvent.VK_L);
			itsSelectAdduct.setActionCommand(MenuBundle.getValue("SELECT_ADDUCT"));
			itsSelectAdduct.addActionListener(itsBtnListener);
			// The adduct button starts out disabled, and the enableDisableMassDetectionComponenets
			// call below sets the mass detection controls as a group.
			itsSelectAdduct.setEnabled(false);
			enableDisableMassDetectionComponenets(true);
			
			// Type 2 uses the quadrupole m/z tolerance fields and never creates the drift time
			// controls, so those fields stay null for type 2.
			if(peakDetectionType==2){
				//process quadrupole MZ related stuff here
				initQuadrupoleMzToleranceFields();			
			}else{
				driftTimeToleranceTextField=new DoubleField(itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceValue(),itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceMinimumValue(),itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceMaximumValue(),itsPeakDetectionAndPickingParameters
						.getDriftTimeToleranceDefaultValue(), 12);
				driftTimeToleranceTextField.setPreferredSize(new Dimension(57, 20));
				driftTimeToleranceLabel = new JLabel(MenuBundle
						.getValue("DRIFT_TIME_TOLERANCE_LABEL"));
				millisecondsLabel=new JLabel(MenuBundle
						.getValue("MILLISECONDS_UNIT_LABEL"));
				driftTimeToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
				driftTimeToleranceLabel.setLabelFor(driftTimeToleranceTextField);
				// drift time tolerance is disabled and cleared for detection type 1
				if(peakDetectionType==1){
					driftTimeToleranceLabel.setEnabled(false);
					driftTimeToleranceTextField.setEnabled(false);
					driftTimeToleranceTextField.setText("");
					millisecondsLabel.setEnabled(false);
				}	
			}
			
			maximumIsotopicPeaksLabel = new JLabel(MenuBundle
					.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"));
			maximumIsotopicPeaksCheckBox = new JCheckBox(MenuBundle
					.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"));
			maximumIsotopicPeaksCheckBox.setSelected(true);
			maximumIsotopicPeaksCheckBox.setActionCommand(MenuBundle
					.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"));
			maximumIsotopicPeaksCheckBox.setMnemonic(KeyEvent.VK_P);
			maximumIsotopicPeaksCheckBox.addActionListener(itsBtnListener);
			maximumIsotopicPeaksComboBox = new JComboBox(
					IAppParameters.MAXIMUM_ISOTOPIC_PEAK_COMBOBOX_VALUES);
			maximumIsotopicPeaksComboBox
					.setPreferredSize(new Dimension(57, 20));
			// The preset "3" replaces any stored value and only takes effect if "3" is one of the
			// combo's items.
			maximumIsotopicPeaksComboBox
					.setSelectedItem("3");
			maximumIsotopicPeaksComboBox.setEnabled(true);
			maximumIsotopicPeaksLabel
					.setLabelFor(maximumIsotopicPeaksComboBox);
			peakGreaterEqualToCheckBox = new JCheckBox(MenuBundle
					.getValue("PEAK_GREATER_EQUAL_TO_LABEL"));
			peakGreaterEqualToCheckBox.setSelected(true);
			peakGreaterEqualToCheckBox.setActionCommand(MenuBundle
					.getValue("PEAK_GREATER_EQUAL_TO_LABEL"));
			peakGreaterEqualToCheckBox.setMnemonic(KeyEvent.VK_K);
			// Only the text field is toggled here. The setEnabled call is repeated on that same
			// field, and no label is touched.
			peakGreaterEqualToCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (peakGreaterEqualToCheckBox.isSelected()) {
						peakGreaterEqualToTextField.setEnabled(true);
						peakGreaterEqualToTextField.setEnabled(true);
						peakGreaterEqualToTextField.grabFocus();
					} else {
						peakGreaterEqualToTextField.setEnabled(false);
						peakGreaterEqualToTextField.setEnabled(false);
					}
				}
			});
			// The field is created after the listener that uses it. This works because the
			// listener runs only on a click.
			peakGreaterEqualToTextField = new IntegerField(
					itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakValue(),
							itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakMinimumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakMaximumValue(),
							itsPeakDetectionAndPickingParameters
							.getMaximumIsotopicComparisonPeakDefaultValue());
			// This field is narrower, 45 pixels wide, where the other fields are 57.
			peakGreaterEqualToTextField.setPreferredSize(new Dimension(45, 20));
			isotopicPeakSugarLabel = new JLabel(MenuBundle
					.getValue("ISOTOPIC_PEAK_SUGAR_LABEL"));
			atTheSingleTimePointRadioButton=new JRadioButton(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL"));
			// The three SONAR peak radio buttons are each selected from their own stored flag.
			// They join one ButtonGroup only afterwards, so if more than one flag is true, the
			// group keeps just one of them selected.
			atTheSingleTimePointRadioButton.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRtAtThePeakAppexOfXicSelected());
			atTheSingleTimePointRadioButton.setActionCommand(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL"));
			atTheSingleTimePointRadioButton.setMnemonic(KeyEvent.VK_I);
			// Choosing the single time point disables both averaging fields. Their values are
			// kept.
			atTheSingleTimePointRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							averageScansPrecedingSuccedingTextField.setEnabled(false);
							percentOfTheXicTextField.setEnabled(false);
				}
			});
			averageScansPrecedingSuccedingRadioButton=new JRadioButton(MenuBundle.getValue("AVERAGE_RADIO_BUTTON_LABEL"));
			averageScansPrecedingSuccedingRadioButton.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingRadioButton.setActionCommand(MenuBundle.getValue("AVERAGE_RADIO_BUTTON_LABEL"));
			averageScansPrecedingSuccedingRadioButton.setMnemonic(KeyEvent.VK_G);
			averageScansPrecedingSuccedingRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							averageScansPrecedingSuccedingTextField.setEnabled(true);
							averageScansPrecedingSuccedingTextField.grabFocus();
							percentOfTheXicTextField.setEnabled(false);
				}
			});
			averageScansPrecedingSuccedingTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingMinimumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingMaximumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansPrecedingSucceedingDefaultValue());
			averageScansPrecedingSuccedingTextField.setPreferredSize(new Dimension(57, 20));
			// The field's enabled state follows the same stored flag as its radio button, so it
			// opens enabled only when that option is chosen.
			averageScansPrecedingSuccedingTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingLabel = new JLabel(MenuBundle.getValue("SCANS_PRECEDING_SUCCEDING_LABEL"));
			averageScansWithTimePointsRadioButton=new JRadioButton(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButton.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAveragedScansWithTimePoints());
			averageScansWithTimePointsRadioButton.setActionCommand(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButton.setMnemonic(KeyEvent.VK_W);
			averageScansWithTimePointsRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							percentOfTheXicTextField.setEnabled(true);
							percentOfTheXicTextField.grabFocus();
							averageScansPrecedingSuccedingTextField.setEnabled(false);
				}
			});
			percentOfTheXicTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAveragedScansWithTimePointsValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansWithTimePointsMinimumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansWithTimePointsMaximumValue(),
					lcmsPeakDetectionAndPickingSonarPeakParameters
					.getAverageScansWithTimePointsDefaultValue());
			percentOfTheXicTextField.setPreferredSize(new Dimension(57, 20));
			// The percent-of-XIC field opens enabled only when averaging with time points is the
			// stored choice.
			percentOfTheXicTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsAveragedScansWithTimePoints());
			percentOfTheXicLabel = new JLabel(MenuBundle.getValue("PERCENT_OF_THE_XIC_LABEL"));
			dtSonarPeaksButtonGroup=new ButtonGroup();
			dtSonarPeaksButtonGroup.add(atTheSingleTimePointRadioButton);
			dtSonarPeaksButtonGroup.add(averageScansPrecedingSuccedingRadioButton);
			dtSonarPeaksButtonGroup.add(averageScansWithTimePointsRadioButton);
			
			smoothChromatogramMovingAverageChkBox = new JCheckBox(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+":");
			smoothChromatogramMovingAverageLabel = new JLabel(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+":");
			smoothChromatogramMovingAverageLabel.setDisplayedMnemonic(KeyEvent.VK_C);
			smoothChromatogramMovingAverageChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageChkBox.setActionCommand(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+":");
			smoothChromatogramMovingAverageChkBox.setMnemonic(KeyEvent.VK_S);
			smoothChromatogramMovingAverageChkBox.addActionListener(itsBtnListener);
			smoothChromatogramMovingAverageComboBox = new JComboBox(
					IAppParameters.SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES);
			smoothChromatogramMovingAverageComboBox.setPreferredSize(new Dimension(57, 20));
			// Smoothing width is preset to "3" instead of a stored width. The enabled state still
			// follows the stored checkbox flag.
			smoothChromatogramMovingAverageComboBox.setSelectedItem("3");
			smoothChromatogramMovingAverageComboBox.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageLabel
					.setLabelFor(smoothChromatogramMovingAverageComboBox);
			
			dtSonarPeaksDeconvoluteIsomersComboBox = new JComboBox(new String[] {
					MenuBundle.getValue("LOCAL_MINIMA"),
					MenuBundle.getValue("SAVITZKY_GOLAY") });
			// The combo's enabled state and the checkbox state both come from the same stored
			// deconvolution flag.
			dtSonarPeaksDeconvoluteIsomersComboBox.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
			dtSonarPeaksDeconvoluteIsomersComboBox.setActionCommand(MenuBundle.getValue("LOCAL_MINIMA"));
			dtSonarPeaksDeconvoluteIsomersComboBox.addActionListener(itsBtnListener);
			dtSonarPeaksDeconvoluteIsomersChkBox = new JCheckBox(
					MenuBundle.getValue("DECONVOLUTE_ISOMERS_DT_SONAR_PEAKS_TAB"));
			dtSonarPeaksDeconvoluteIsomersChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsDeconvoluteCoelutingIsomersSeleted());
			dtSonarPeaksDeconvoluteIsomersChkBox.setMnemonic(KeyEvent.VK_N);
			dtSonarPeaksDeconvoluteIsomersChkBox.setActionCommand(MenuBundle.getValue("DECONVOLUTE_ISOMERS_DT_SONAR_PEAKS_TAB"));
			// Ticking enables the combo and moves focus to it. Unticking disables it and keeps the
			// selection.
			dtSonarPeaksDeconvoluteIsomersChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dtSonarPeaksDeconvoluteIsomersChkBox.isSelected()) {
						dtSonarPeaksDeconvoluteIsomersComboBox.setEnabled(true);
						dtSonarPeaksDeconvoluteIsomersComboBox.grabFocus();
					} else {
						dtSonarPeaksDeconvoluteIsomersComboBox.setEnabled(false);
					}
				}
			});
			
			removeComoundsWithoutIsotopologuesChkBox = new JCheckBox(
					MenuBundle.getValue("REMOVE_COMPOUNDS_WITHOUT_LABEL"));
			removeComoundsWithoutIsotopologuesChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRemoveCompoundsWithoutIsotopologuesChecked());
			removeComoundsWithoutIsotopologuesChkBox.setMnemonic(KeyEvent.VK_U);
			// The starting value, minimum, maximum and default all come from the SONAR peak
			// parameters. The field is enabled only while the stored checkbox flag is set.
			removeComoundsWithoutIsotopologuesTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesMinimumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesMaximumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getRemoveCompoundsWithoutIsotopologuesDefaultValue());
			removeComoundsWithoutIsotopologuesTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsRemoveCompoundsWithoutIsotopologuesChecked());
			removeComoundsWithoutIsotopologuesTextField.setPreferredSize(new Dimension(57, 20));
			isotopologuesLabel=new JLabel(MenuBundle.getValue("ISOTOPOLOGUES_LABEL"));
			removeComoundsWithoutIsotopologuesChkBox.setActionCommand(MenuBundle.getValue("REMOVE_COMPOUNDS_WITHOUT_LABEL"));
			removeComoundsWithoutIsotopologuesChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (removeComoundsWithoutIsotopologuesChkBox.isSelected()) {
						removeComoundsWithoutIsotopologuesTextField.setEnabled(true);
						removeComoundsWithoutIsotopologuesTextField.grabFocus();
					} else {
						removeComoundsWithoutIsotopologuesTextField.setEnabled(false);
					}
				}
			});
			
			
			dtSonarPeaksMinimumSimilarityScoreChkBox = new JCheckBox(
					MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL"));
			dtSonarPeaksMinimumSimilarityScoreChkBox.setSelected(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsMinimumSimilarityScoreBetweenIonSpeciesChecked());
			dtSonarPeaksMinimumSimilarityScoreChkBox.setMnemonic(KeyEvent.VK_O);
			// Similarity score field for ion species. It is enabled only while its checkbox is
			// ticked, and the listener below keeps it that way.
			dtSonarPeaksMinimumSimilarityScoreTextField=new IntegerField(lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesMinimumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesMaximumValue(), lcmsPeakDetectionAndPickingSonarPeakParameters.
					getMinimumSimilarityScoreBetweenIonSpeciesDefaultValue());
			dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(lcmsPeakDetectionAndPickingSonarPeakParameters.getIsMinimumSimilarityScoreBetweenIonSpeciesChecked());
			dtSonarPeaksMinimumSimilarityScoreTextField.setPreferredSize(new Dimension(57, 20));
			dtSonarPeaksMinimumSimilarityScoreLabel = new JLabel(MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL"));
			dtSonarPeaksMinimumSimilarityScoreLabel.setLabelFor(dtSonarPeaksMinimumSimilarityScoreTextField);
			percentBetweenIonSpeciesLabel = new JLabel(MenuBundle.getValue("PERCENT_BETWEEN_ION_SPECIES_LABEL"));
			dtSonarPeaksMinimumSimilarityScoreChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected()) {
						dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(true);
						dtSonarPeaksMinimumSimilarityScoreTextField.grabFocus();
					} else {
						dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(false);
					}
				}
			});
			
			// Product ion tab: the same three-way time point choice as the SONAR peak tab, backed
			// by the product ion parameters and a separate button group.
			atTheSingleTimePointRadioButtonForProductIons=new JRadioButton(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL_FOR_PRODUCT_IONS_TAB"));
			atTheSingleTimePointRadioButtonForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsRtAtThePeakAppexOfXicSelected());
			atTheSingleTimePointRadioButtonForProductIons.setActionCommand(MenuBundle.getValue("AT_THE_SINGLE_TIME_POINT_LABEL_FOR_PRODUCT_IONS_TAB"));
			atTheSingleTimePointRadioButtonForProductIons.setMnemonic(KeyEvent.VK_N);
			atTheSingleTimePointRadioButtonForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
							averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(false);
							percentOfTheXicTextFieldForProductIons.setEnabled(false);
				}
			});
			averageScansPrecedingSuccedingRadioButtonForProductIons=new JRadioButton(MenuBundle.getValue("AVERAGE_RADIO_BUTTON__LABEL_FOR_PRODUCT_IONS_TAB"));
			averageScansPrecedingSuccedingRadioButtonForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingRadioButtonForProductIons.setActionCommand(MenuBundle.getValue("AVERAGE_RADIO_BUTTON__LABEL_FOR_PRODUCT_IONS_TAB"));
			averageScansPrecedingSuccedingRadioButtonForProductIons.setMnemonic(KeyEvent.VK_G);
			averageScansPrecedingSuccedingRadioButtonForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(true);
					averageScansPrecedingSuccedingTextFieldForProductIons.grabFocus();
					percentOfTheXicTextFieldForProductIons.setEnabled(false);
				}
			});
			// Built after the listeners that use it. They only run on a click, so the order is
			// harmless here.
			averageScansPrecedingSuccedingTextFieldForProductIons=new IntegerField(lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingMinimumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingMaximumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansPrecedingSucceedingDefaultValue());
			averageScansPrecedingSuccedingTextFieldForProductIons.setPreferredSize(new Dimension(57, 20));
			averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAverageScansPrecedingSucceedingRt());
			averageScansPrecedingSuccedingLabelForProductIons = new JLabel(MenuBundle.getValue("SCANS_PRECEDING_SUCCEDING_LABEL"));
			averageScansWithTimePointsRadioButtonForProductIons=new JRadioButton(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButtonForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAveragedScansWithTimePoints());
			averageScansWithTimePointsRadioButtonForProductIons.setActionCommand(MenuBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_LABEL"));
			averageScansWithTimePointsRadioButtonForProductIons.setMnemonic(KeyEvent.VK_W);
			averageScansWithTimePointsRadioButtonForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					percentOfTheXicTextFieldForProductIons.setEnabled(true);
					percentOfTheXicTextFieldForProductIons.grabFocus();
					averageScansPrecedingSuccedingTextFieldForProductIons.setEnabled(false);
				}
			});
			percentOfTheXicTextFieldForProductIons=new IntegerField(lcmsPeakDetectionAndPickingProductIonsParameters
					.getAveragedScansWithTimePointsValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansWithTimePointsMinimumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansWithTimePointsMaximumValue(),
					lcmsPeakDetectionAndPickingProductIonsParameters
					.getAverageScansWithTimePointsDefaultValue());
			percentOfTheXicTextFieldForProductIons.setPreferredSize(new Dimension(57, 20));
			percentOfTheXicTextFieldForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsAveragedScansWithTimePoints());
			percentOfTheXicLabelForProductIons = new JLabel(MenuBundle.getValue("PERCENT_OF_THE_XIC_LABEL"));
			dtSonarProductIonsButtonGroup=new ButtonGroup();
			dtSonarProductIonsButtonGroup.add(atTheSingleTimePointRadioButtonForProductIons);
			dtSonarProductIonsButtonGroup.add(averageScansPrecedingSuccedingRadioButtonForProductIons);
			dtSonarProductIonsButtonGroup.add(averageScansWithTimePointsRadioButtonForProductIons);
			
			smoothChromatogramMovingAverageChkBoxForProductIons = new JCheckBox(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_PRODUCT_IONS_TAB")+":");
			smoothChromatogramMovingAverageLabelForProductIons = new JLabel(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_PRODUCT_IONS_TAB")+":");
			smoothChromatogramMovingAverageChkBoxForProductIons.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageChkBoxForProductIons.setActionCommand(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_PRODUCT_IONS_TAB")+":");
			smoothChromatogramMovingAverageChkBoxForProductIons.setMnemonic(KeyEvent.VK_S);
			// This listener uses the combo created just below. It only runs on a click, so the
			// combo exists by then.
			smoothChromatogramMovingAverageChkBoxForProductIons.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (smoothChromatogramMovingAverageChkBoxForProductIons.isSelected()) {
						smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(true);
						smoothChromatogramMovingAverageComboBoxForProductIons.grabFocus();
					} else {
						smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(false);
					}
				}
			});
			smoothChromatogramMovingAverageComboBoxForProductIons = new JComboBox(
					IAppParameters.SMOOTH_CHROMATOGRAM_COMBOBOX_VALUES);
			smoothChromatogramMovingAverageComboBoxForProductIons.setPreferredSize(new Dimension(57, 20));
			// The preset "3" replaces any stored product ion smoothing width.
			smoothChromatogramMovingAverageComboBoxForProductIons.setSelectedItem("3");
			smoothChromatogramMovingAverageComboBoxForProductIons.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsSmoothChromatogramChecked());
			smoothChromatogramMovingAverageLabelForProductIons
					.setLabelFor(smoothChromatogramMovingAverageComboBoxForProductIons);
			
			dtSonarProductIonsMinimumSimilarityScoreChkBox = new JCheckBox(
					MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL_FOR_PRODUCT_IONS_TAB"));
			dtSonarProductIonsMinimumSimilarityScoreChkBox.setSelected(lcmsPeakDetectionAndPickingProductIonsParameters.getIsMinimumSimilarityScoreChecked());
			dtSonarProductIonsMinimumSimilarityScoreChkBox.setMnemonic(KeyEvent.VK_O);
			dtSonarProductIonsMinimumSimilarityScoreTextField=new IntegerField(lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreValue(), lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreMinimumValue(), lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreMaximumValue(), lcmsPeakDetectionAndPickingProductIonsParameters.
					getMinimumSimilarityScoreDefaultValue());
			dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(lcmsPeakDetectionAndPickingProductIonsParameters.getIsMinimumSimilarityScoreChecked());
			dtSonarProductIonsMinimumSimilarityScoreTextField.setPreferredSize(new Dimension(57, 20));
			percentBetweenPrecursorAndProductIonsLabel = new JLabel(MenuBundle.getValue("BETWEN_PRECURSOR_LABEL_FOR_PRODUCT_IONS_TAB"));
			dtSonarProductIonsMinimumSimilarityScoreChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (dtSonarProductIonsMinimumSimilarityScoreChkBox.isSelected()) {
						dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(true);
						dtSonarProductIonsMinimumSimilarityScoreTextField.grabFocus();
					} else {
						dtSonarProductIonsMinimumSimilarityScoreTextField.setEnabled(false);
					}
				}
			});
			
			removeCompoundsWithoutProductIonsChkBox = new JCheckBox(
					MenuBundle.getValue("REMOVE_COMPOUNDS_WITHOUT_PRODUCT_IONS_LABEL"));
			// Removing compounds without product ions starts out ticked, whatever the parameters
			// held.
			removeCompoundsWithoutProductIonsChkBox.setSelected(true);
			removeCompoundsWithoutProductIonsChkBox.setMnemonic(KeyEvent.VK_C);
			
			multipleMzPointsWithinRoundOffLimitsLabel = new JLabel(
					MenuBundle.getValue("MULTIPLE_MZ_POINTS_WITHIN_LABEL"));
			thresholdIntensityLabel =  new JLabel(
					MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL_FOR_PRODUCT_IONS_TAB"));
			sumIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("SUM"));
			averageIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("AVERAGE"));
			highestIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("HIGHEST"));
			// 1 selects sum, 2 selects average, anything else selects highest
			if (lcmsPeakDetectionAndPickingProductIonsParameters
					.getMultipleMzPointsWithinRoundoffLimits() == 1) {
				sumIntensityRadioButton.setSelected(true);
			} else if (lcmsPeakDetectionAndPickingProductIonsParameters
					.getMultipleMzPointsWithinRoundoffLimits() == 2) {
				averageIntensityRadioButton.setSelected(true);
			} else
				highestIntensityRadioButton.setSelected(true);
			// The three buttons join the group after one was already selected, so exactly one
			// starts selected.
			multipleMzPointsButtonGroup = new ButtonGroup();
			multipleMzPointsButtonGroup.add(sumIntensityRadioButton);
			multipleMzPointsButtonGroup.add(averageIntensityRadioButton);
			multipleMzPointsButtonGroup.add(highestIntensityRadioButton);
			
			
			relativeIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("RELATIVE"));
			relativeIntensityRadioButton.setMnemonic(KeyEvent.VK_I);
			valueIntensityRadioButton = new JRadioButton(MenuBundle
					.getValue("VALUE"));
			valueIntensityRadioButton.setMnemonic(KeyEvent.VK_U);
			// option 2 selects an absolute value, anything else a relative one
			if (lcmsPeakDetectionAndPickingProductIonsParameters
					.getThresholdIntensityOption() == 2) {
				valueIntensityRadioButton.setSelected(true);
			} else
				relativeIntensityRadioButton.setSelected(true);
			thresholdIntensityButtonGroup = new ButtonGroup();
			thresholdIntensityButtonGroup.add(relativeIntensityRadioButton);
			thresholdIntensityButtonGroup.add(valueIntensityRadioButton);
			thresholdIntensityPercentLabel = new JLabel(MenuBundle
					.getValue("PERCENTAGE_SIGN"));

			// This inner catch prints a failed construction and carries on, so the next line would
			// then throw NullPointerException, which the outer catch only prints.
			try {
				// The field is always created with the absolute value bounds, even when relative
				// mode is preselected. The relative bounds apply only once the relative button is
				// clicked.
				thresholdIntensityTextField = new FloatField(
						lcmsPeakDetectionAndPickingProductIonsParameters
								.getThresholdIntensityValue(),
								lcmsPeakDetectionAndPickingProductIonsParameters
								.getThresholdValueMin(),
								lcmsPeakDetectionAndPickingProductIonsParameters
								.getThresholdValueMax(),
								lcmsPeakDetectionAndPickingProductIonsParameters
										.getThresholdValueDefault(), 10);
			} catch (TKOutOfRangeException theOutOfRangeException) {
				theOutOfRangeException.printStackTrace();
			}
			thresholdIntensityTextField.setPreferredSize(new Dimension(57, 20));
			thresholdIntensityLabel
					.setLabelFor(thresholdIntensityTextField);
			thresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
			
			// Switching to relative sets maximum, then minimum, then default from the relative
			// range. The current text is left as it was, so it may fall outside the new bounds.
			relativeIntensityRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(relativeIntensityRadioButton.isSelected()){
						thresholdIntensityPercentLabel.setEnabled(true);
						thresholdIntensityTextField.grabFocus();
						try {
							thresholdIntensityTextField.setMaximumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdRelativeMax());
							thresholdIntensityTextField.setMinimumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdRelativeMin());
							thresholdIntensityTextField.setDefaultValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdRelativeDefault());
						} catch (TKBadRangeException theOutOfRangeException) {
							theOutOfRangeException.printStackTrace();
						}
					}
				}
			});
			// Switching to value restores the absolute bounds and default in the same order, again
			// without changing the current text.
			valueIntensityRadioButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theActionEvent) {
					if(valueIntensityRadioButton.isSelected()){
						thresholdIntensityPercentLabel.setEnabled(false);
						thresholdIntensityTextField.grabFocus();
						try {
							thresholdIntensityTextField.setMaximumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdValueMax());
							thresholdIntensityTextField.setMinimumValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdValueMin());
							thresholdIntensityTextField.setDefaultValue(lcmsPeakDetectionAndPickingProductIonsParameters.getThresholdValueDefault());
						} catch (TKBadRangeException theOutOfRangeException) {
							theOutOfRangeException.printStackTrace();
						}
					}
				}
			});
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

 
}
