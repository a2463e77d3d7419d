package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarPeakParameters;
import com.braderen.simlipid.data.LcmsPeakDetectionAndPickingSonarProductIonsParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.event.ActionEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class LCMSPeakDetectionSettingsDialog extends PAbstractDlg {

	private JLabel itsRemovePeakBaselinePercentageLabel;
	private JComboBox itsSmoothChromatogramFieldWidthComboBx;
	private JComboBox itsDeconvoluteIsomersComboBox;
	private JCheckBox itsSmoothChromatogramChkBx;
	private JCheckBox itsDeconvoluteIsomersChkBx;
	private JCheckBox itsRemovePeakWithMaximaChkBx;
	private JCheckBox itsRemovePeakWithBaselineChkBx;
	private JCheckBox itsMaxFoldDiffCheckBox;
	private JRadioButton itsRelativeRadioButton;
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
	private boolean isSettingdlg = false;

	
	private LcmsPeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
	private String itsHelpFileName = "";

	private DoubleField driftTimeToleranceTextField;
	private IntegerField quadrupoleMzToleranceIntegerField = null;
	private JCheckBox maximumIsotopicPeaksCheckBox;
	private JComboBox maximumIsotopicPeaksComboBox;
	private JCheckBox peakGreaterEqualToCheckBox;
	private IntegerField peakGreaterEqualToTextField;
	private int peakDetectionType;

	// DT Sonar...
	private JTabbedPane tabbedPane;
	private JRadioButton averageScansPrecedingSuccedingRadioButton;
	private IntegerField averageScansPrecedingSuccedingTextField;
	private JRadioButton averageScansWithTimePointsRadioButton;
	private IntegerField percentOfTheXicTextField;
	private JCheckBox smoothChromatogramMovingAverageChkBox;
	private JComboBox smoothChromatogramMovingAverageComboBox;
	private JCheckBox removeComoundsWithoutIsotopologuesChkBox;
	private IntegerField removeComoundsWithoutIsotopologuesTextField;
	private JCheckBox dtSonarPeaksMinimumSimilarityScoreChkBox;
	private IntegerField dtSonarPeaksMinimumSimilarityScoreTextField;
	private JRadioButton averageScansPrecedingSuccedingRadioButtonForProductIons;
	private IntegerField averageScansPrecedingSuccedingTextFieldForProductIons;
	private JRadioButton averageScansWithTimePointsRadioButtonForProductIons;
	private IntegerField percentOfTheXicTextFieldForProductIons;
	private JCheckBox dtSonarProductIonsMinimumSimilarityScoreChkBox;
	private IntegerField dtSonarProductIonsMinimumSimilarityScoreTextField;
	private JRadioButton relativeIntensityRadioButton;
	private FloatField thresholdIntensityTextField;
	private LcmsPeakDetectionAndPickingSonarPeakParameters lcmsPeakDetectionAndPickingSonarPeakParameters;
	private LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsPeakDetectionAndPickingProductIonsParameters;
	private int rtPeakTabIndex = 0;
	private int dtSonarPeakTabIndex = 1;
	private int dtSonarProductIonTabIndex = 2;

	/**
	 * Handles every button and checkbox of the dialog. "OK" walks the fields in a fixed order and
	 * stops at the first one that is empty, just ".", or out of range. It shows an error, puts a
	 * default value back in that field, focuses it and returns without closing, so the user fixes
	 * one field per press. The other commands only enable or disable the input paired with a
	 * checkbox.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals("OK")) {
			// A lone "." passes the field's character filter but would make Double.parseDouble
			// throw, so it is rejected together with the empty string before any parse.
			if (itsThresholdIntensityTextField.getText().trim().equals("")
					|| itsThresholdIntensityTextField.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("THRESHOLD_INTENSITY"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				// An empty threshold is refilled from the parameters object, while the
				// out-of-range branch below writes a literal 1.0 instead.
				itsThresholdIntensityTextField
						.setText(itsPeakDetectionAndPickingParameters.getNoiseLevelDefaultValue() + "");
				itsThresholdIntensityTextField.grabFocus();
				return;
			} else if (Double.parseDouble(itsThresholdIntensityTextField.getText().trim()) < 0.0
					|| Double.parseDouble(itsThresholdIntensityTextField.getText().trim()) > 100.0) {
				String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0
						+ MSGBundle.getValue("AND") + 100.0 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsThresholdIntensityTextField.setText(Double.toString(1.00));
				itsThresholdIntensityTextField.grabFocus();
				return;
			}
			else if (itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim().equals("")
					|| itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim().equals(".")) {
				// Only types 2 and 3 switch to the RT peak tab before showing the message, so the
				// focused field is visible. Other types never touch tabbedPane.
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("SPECIFY_MIN_PEAK_HEIGHT_OF_BASE_PEAK_OF_XIC"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMinimumPeakWrtBasePeaklXICDoubleField.setText(Double.toString(5.0));
				itsMinimumPeakWrtBasePeaklXICDoubleField.grabFocus();
				return;
			} else if (Double.parseDouble(itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim()) < 0.0
					|| Double.parseDouble(itsMinimumPeakWrtBasePeaklXICDoubleField.getText().trim()) > 100.0) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0
						+ MSGBundle.getValue("AND") + 100.0 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMinimumPeakWrtBasePeaklXICDoubleField.setText(Double.toString(5.0));
				itsMinimumPeakWrtBasePeaklXICDoubleField.grabFocus();
				return;
			}
			else if (itsMinPeakHeightValue.getText().trim().length() == 0
					|| itsMinPeakHeightValue.getText().trim().equals(".")) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SPECIFY_MIN_PEAK_HEIGHT_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMinPeakHeightValue.setText(Double.toString(100.0));
				itsMinPeakHeightValue.grabFocus();
				return;
			} else if (Double.parseDouble(itsMinPeakHeightValue.getText().trim()) < 1
					|| Double.parseDouble(itsMinPeakHeightValue.getText().trim()) > 1e10) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1.0 + MSGBundle.getValue("AND")
						+ 1e10 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMinPeakHeightValue.setText(Double.toString(100.0));
				itsMinPeakHeightValue.grabFocus();
				return;
			} else if (itsMaxFoldDiffCheckBox.isEnabled() && itsMaxFoldDiffCheckBox.isSelected()) {
				if (itsMaxFoldDiffField.getText().trim().equals("") || itsMaxFoldDiffField.getText().trim().equals(".")) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("MAX_FOLD_DIFF_VALUE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMaxFoldDiffField.setText("5");
					itsMaxFoldDiffField.grabFocus();
					return;
				}
				else if (Integer.parseInt(itsMaxFoldDiffField.getText().trim()) < 1
						|| Double.parseDouble(itsMaxFoldDiffField.getText().trim()) > 10.0) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1
							+ MSGBundle.getValue("AND") + 10 + ".";
					JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsMaxFoldDiffField.setText(Integer.toString(5));
					itsMaxFoldDiffField.grabFocus();
					return;
				}
			}
			// This is a new if chain rather than an else branch, so peak duration is still checked
			// when the max-fold-diff block above passed without returning.
			if (itsMaxPeakDurationValue.getText().trim().equals("")
					|| itsMaxPeakDurationValue.getText().trim().equals(".")) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PEAK_DURATION_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMaxPeakDurationValue.setText("0.7");
				itsMaxPeakDurationValue.grabFocus();
				return;
			} else if (Double.parseDouble(itsMaxPeakDurationValue.getText().trim()) < 0
					|| Double.parseDouble(itsMaxPeakDurationValue.getText().trim()) > 999999999.0) {
				if (peakDetectionType == 2 || peakDetectionType == 3)
					tabbedPane.setSelectedIndex(rtPeakTabIndex);
				String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0 + MSGBundle.getValue("AND")
						+ 999999999.0 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsMaxPeakDurationValue.setText(Double.toString(0.7));
				itsMaxPeakDurationValue.grabFocus();
				return;
			} else if (itsRemovePeakWithMaximaChkBx.isEnabled() && itsRemovePeakWithMaximaChkBx.isSelected()) {
				if (itsRemovePeakWithMaximaField.getText().trim().equals("")
						|| itsRemovePeakWithMaximaField.getText().trim().equals(".")) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MSG"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithMaximaField.setText("3");
					itsRemovePeakWithMaximaField.grabFocus();
					return;
				} else if (Integer.parseInt(itsRemovePeakWithMaximaField.getText().trim()) < 1
						|| Integer.parseInt(itsRemovePeakWithMaximaField.getText().trim()) > 10000) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1 + MSGBundle.getValue("AND")
									+ 10000 + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithMaximaField.setText(Integer.toString(3));
					itsRemovePeakWithMaximaField.grabFocus();
					return;
				}
			}
			// The baseline percentage is checked only when its checkbox is enabled and selected.
			// It must lie within 1 to 100 and is reset to 50.0 on error.
			if (itsRemovePeakWithBaselineChkBx.isEnabled() && itsRemovePeakWithBaselineChkBx.isSelected()) {
				if (itsRemovePeakWithBaseineField.getText().trim().equals("")
						|| itsRemovePeakWithBaseineField.getText().trim().equals(".")) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_REMOVE_PEAK_WITH_BASELINE_MSG"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithBaseineField.setText("50.0");
					itsRemovePeakWithBaseineField.grabFocus();
					return;
				} else if (Double.parseDouble(itsRemovePeakWithBaseineField.getText().trim()) < 1
						|| Double.parseDouble(itsRemovePeakWithBaseineField.getText().trim()) > 100) {
					if (peakDetectionType == 2 || peakDetectionType == 3)
						tabbedPane.setSelectedIndex(rtPeakTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 1.0 + MSGBundle.getValue("AND")
									+ 100.0 + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRemovePeakWithBaseineField.setText(Double.toString(50.0));
					itsRemovePeakWithBaseineField.grabFocus();
					return;
				}
			}
			// Unlike the fields above, the charge field is tested only for an empty string, not
			// for ".". Its accepted range is 0 to 99, with 2 restored on error. The charge and RT
			// checks do not switch tabs.
			if (itsIsotopeChargeValue.getText().trim().equals("")) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_CHARGE_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsIsotopeChargeValue.setText("2");
				itsIsotopeChargeValue.grabFocus();
				return;
			} else if (Integer.parseInt(itsIsotopeChargeValue.getText().trim()) < 0
					|| Integer.parseInt(itsIsotopeChargeValue.getText().trim()) > 99) {
				String aErrorMsg = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0 + MSGBundle.getValue("AND")
						+ 99 + ".";
				JOptionPane.showMessageDialog(itsParentFrame, aErrorMsg, PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsIsotopeChargeValue.setText(Integer.toString(2));
				itsIsotopeChargeValue.grabFocus();
				return;
			} else if (itsRTToleranceTextField.getText().trim().equals("")
					|| itsRTToleranceTextField.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RT_ERROR_TOLERANCE_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				// The default put back into an empty RT tolerance depends on the unit: 10.0 when
				// relative is selected, otherwise 0.033.
				if (itsRelativeRadioButton.isSelected())
					itsRTToleranceTextField.setText(Double.toString(10.0));
				else
					itsRTToleranceTextField.setText(Double.toString(0.033));
				itsRTToleranceTextField.grabFocus();
				return;
			}

			// to apply ppm switch condn on RT-tolerance
			if (itsRelativeRadioButton.isSelected()) {
				if (Double.parseDouble(itsRTToleranceTextField.getText().trim()) < 0.0
						|| Double.parseDouble(itsRTToleranceTextField.getText().trim()) > 100) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0 + MSGBundle.getValue("AND") + 100
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsRTToleranceTextField.setText(Double.toString(10));
					itsRTToleranceTextField.grabFocus();
					return;
				}
			} else if (Double.parseDouble(itsRTToleranceTextField.getText().trim()) < 0.0
					|| Double.parseDouble(itsRTToleranceTextField.getText().trim()) > 9999999999.0) {
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0 + MSGBundle.getValue("AND")
								+ 9999999999.0 + ".",
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsRTToleranceTextField.setText(Double.toString(0.033));
				itsRTToleranceTextField.grabFocus();
				return;
			}

			// For m/z tolerance the empty-field default also follows the unit: 5.0 in ppm,
			// otherwise 0.005. Here focus is requested before the text is replaced.
			if (itsMZtoleranceDoubleField.getText().trim().equals("")
					|| itsMZtoleranceDoubleField.getText().trim().equals(".")) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MZ_TOLERANCE_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMZtoleranceDoubleField.grabFocus();
				if (itsMZTolPPMRadioBtn.isSelected())
					itsMZtoleranceDoubleField.setText(Double.toString(5.0));
				else
					itsMZtoleranceDoubleField.setText(Double.toString(0.005));
				return;
			} else
			// to apply applicable ppm limit for m/z tolerance
			if (itsMZTolPPMRadioBtn.isSelected()) {
				if (Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) < 0.001
						|| Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) > 200) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.001 + MSGBundle.getValue("AND")
									+ 200.0 + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMZtoleranceDoubleField.setText(Double.toString(5));
					itsMZtoleranceDoubleField.grabFocus();
					return;
				}
			} else if (Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) < 0.0001
					|| Double.parseDouble(itsMZtoleranceDoubleField.getText().trim()) > 20.0) {
				JOptionPane.showMessageDialog(itsParentFrame,
						MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0.0001 + MSGBundle.getValue("AND")
								+ 20.0 + ".",
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsMZtoleranceDoubleField.setText(Double.toString(0.005));
				itsMZtoleranceDoubleField.grabFocus();
				return;
			}

			
			// The accepted range is tested as 0 to 100, but the message builds its bounds from the
			// parameters object. The text is parsed without trim here.
			if (peakGreaterEqualToCheckBox.isEnabled() && peakGreaterEqualToCheckBox.isSelected()) {
				if (peakGreaterEqualToTextField.getText().trim().equals("")
						|| peakGreaterEqualToTextField.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PEAK_GREATER_EQUAL_VALUE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					peakGreaterEqualToTextField.setText(Integer.toString(50));
					peakGreaterEqualToTextField.grabFocus();
					return;
				} else if (Integer.parseInt(peakGreaterEqualToTextField.getText()) < 0
						|| Integer.parseInt(peakGreaterEqualToTextField.getText()) >100) {
					// The limits shown in this message come from the maximum-isotopic-comparison
					// getters on the parameters object, not from the literals 0 and 100 tested
					// above.
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " "
									+ itsPeakDetectionAndPickingParameters.getMaximumIsotopicComparisonPeakMinimumValue()
									+ MSGBundle.getValue("AND")
									+ itsPeakDetectionAndPickingParameters.getMaximumIsotopicComparisonPeakMaximumValue()
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					peakGreaterEqualToTextField.setText(Integer.toString(50));
					peakGreaterEqualToTextField.grabFocus();
					return;
				}
			}
			// The quadrupole m/z tolerance is checked only for type 2. It must be an integer from
			// 0 to 200 and is reset to 1 on error.
			if (peakDetectionType == 2) {

				if (quadrupoleMzToleranceIntegerField.getText().trim().length() == 0
						|| quadrupoleMzToleranceIntegerField.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("QUADRUPOLE_MZ_TOLERANCE_ERROR_MESSAGE"), PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					quadrupoleMzToleranceIntegerField.setText(Integer.toString(1));
					quadrupoleMzToleranceIntegerField.grabFocus();
					return;
				} else if (Integer.parseInt(quadrupoleMzToleranceIntegerField.getText()) < 0
						|| Integer.parseInt(quadrupoleMzToleranceIntegerField.getText()) > 200) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + 0 + MSGBundle.getValue("AND") + 200
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					quadrupoleMzToleranceIntegerField.setText(Integer.toString(1));
					quadrupoleMzToleranceIntegerField.grabFocus();
					return;
				}
			}
			// IMS
			if (peakDetectionType == 3) {
				if (driftTimeToleranceTextField.getText().trim().length() == 0
						|| driftTimeToleranceTextField.getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("DRIFT_TIME_TOLERANCE_VALUE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					driftTimeToleranceTextField.setText(Double.toString(0.5));
					driftTimeToleranceTextField.grabFocus();
					return;
				} else if (Double.parseDouble(driftTimeToleranceTextField.getText()) < 0
						|| Double.parseDouble(driftTimeToleranceTextField.getText()) > 200) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " "
									+ itsPeakDetectionAndPickingParameters.getDriftTimeToleranceMinimumValue()
									+ MSGBundle.getValue("AND")
									+ itsPeakDetectionAndPickingParameters.getDriftTimeToleranceMaximumValue()
									+ ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					driftTimeToleranceTextField.setText(Double.toString(0.5));
					driftTimeToleranceTextField.grabFocus();
					return;
				}
			}

			// The checks below cover the DT Sonar peak and product-ion tabs. Each one first
			// selects the tab that holds the failing field so the error is shown in context.
			if (peakDetectionType == 2 || peakDetectionType == 3) {
				
				// For each radio button, the field is checked only while that button is enabled
				// and selected.
				if (averageScansPrecedingSuccedingRadioButton.isEnabled() && averageScansPrecedingSuccedingRadioButton.isSelected()) {
					if (averageScansPrecedingSuccedingTextField.getText().trim().equals("")
							|| averageScansPrecedingSuccedingTextField.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("AVERAGE_SCANS_PRECEDING_SUCCEDING_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						// Defaults for the Sonar peak fields are read from the Sonar peak
						// parameters object rather than written as literals.
						averageScansPrecedingSuccedingTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansPrecedingSucceedingDefaultValue()) + "");
						averageScansPrecedingSuccedingTextField.grabFocus();
						return;
					}
					else if (Integer.parseInt(averageScansPrecedingSuccedingTextField.getText().trim()) < 1
							|| Integer.parseInt(averageScansPrecedingSuccedingTextField.getText().trim()) > 200) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 1 + MSGBundle.getValue("AND") + 200 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						averageScansPrecedingSuccedingTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansPrecedingSucceedingDefaultValue()) + "");
						averageScansPrecedingSuccedingTextField.grabFocus();
						return;
					}

				}
				if (averageScansWithTimePointsRadioButton.isEnabled() && averageScansWithTimePointsRadioButton.isSelected()) {
					if (percentOfTheXicTextField.getText().trim().equals("")
							|| percentOfTheXicTextField.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						percentOfTheXicTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansWithTimePointsDefaultValue()) + "");
						percentOfTheXicTextField.grabFocus();
						return;
					}
					else if (Integer.parseInt(percentOfTheXicTextField.getText().trim()) < 0
							|| Integer.parseInt(percentOfTheXicTextField.getText().trim()) > 100) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 0 + MSGBundle.getValue("AND") + 100 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						percentOfTheXicTextField.setText((lcmsPeakDetectionAndPickingSonarPeakParameters
								.getAverageScansWithTimePointsDefaultValue()) + "");
						percentOfTheXicTextField.grabFocus();
						return;
					}

				}
				// The minimum isotopologue count must be an integer from 1 to 30. Both the empty
				// case and the out-of-range case reset it to 2.
				if (removeComoundsWithoutIsotopologuesChkBox
						.isEnabled()
						&& removeComoundsWithoutIsotopologuesChkBox
								.isSelected()) {
					if (removeComoundsWithoutIsotopologuesTextField.getText()
							.trim().equals("")
							|| removeComoundsWithoutIsotopologuesTextField
									.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(
								itsParentFrame,
								MSGBundle
										.getValue("REMOVE_COMPOUNDS_WITHOUT_ISOTOPOLOGUES_MESSAGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						removeComoundsWithoutIsotopologuesTextField
								.setText((2) + "");
						removeComoundsWithoutIsotopologuesTextField
								.grabFocus();
						return;
					}
					else if (Integer.parseInt(removeComoundsWithoutIsotopologuesTextField.getText().trim()) < 1
							|| Integer.parseInt(removeComoundsWithoutIsotopologuesTextField.getText().trim()) > 30) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 1 + MSGBundle.getValue("AND") + 30 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						removeComoundsWithoutIsotopologuesTextField.setText(2 + "");
						removeComoundsWithoutIsotopologuesTextField.grabFocus();
						return;
					}
				}
				// The similarity score for peaks must be an integer from 0 to 100 and is reset to
				// 50 on error.
				if (dtSonarPeaksMinimumSimilarityScoreChkBox.isEnabled() && dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected()) {
					if (dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim().equals("")
							|| dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("MINIMUM_SIMILARITY_SCORE_PERCENT_BETWEEN_ION_SPECIES_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						dtSonarPeaksMinimumSimilarityScoreTextField.setText(50 + "");
						dtSonarPeaksMinimumSimilarityScoreTextField.grabFocus();
						return;
					}
					else if (Integer.parseInt(dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim()) < 0
							|| Integer.parseInt(dtSonarPeaksMinimumSimilarityScoreTextField.getText().trim()) > 100) {
						tabbedPane.setSelectedIndex(dtSonarPeakTabIndex);
						String errorMsgL = MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
								+ " " + 0 + MSGBundle.getValue("AND") + 100 + ".";
						JOptionPane.showMessageDialog(itsParentFrame, errorMsgL, PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						dtSonarPeaksMinimumSimilarityScoreTextField.setText(50 + "");
						dtSonarPeaksMinimumSimilarityScoreTextField.grabFocus();
						return;
					}
				}
				if (dtSonarProductIonsMinimumSimilarityScoreChkBox.isEnabled()
						&& dtSonarProductIonsMinimumSimilarityScoreChkBox
								.isSelected()) {
					if (dtSonarProductIonsMinimumSimilarityScoreTextField
							.getText().trim().equals("")
							|| dtSonarProductIonsMinimumSimilarityScoreTextField
									.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane
								.showMessageDialog(
										itsParentFrame,
										MSGBundle
												.getValue("MINIMUM_SIMILARITY_SCORE_PERCENT_BETWEEN_PRECURSOR_AND_PRODUCT_IONS_MESSAGE"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						dtSonarProductIonsMinimumSimilarityScoreTextField
								.setText((lcmsPeakDetectionAndPickingProductIonsParameters
										.getMinimumSimilarityScoreDefaultValue())
										+ "");
						dtSonarProductIonsMinimumSimilarityScoreTextField
								.grabFocus();
						return;
					} else if (!dtSonarProductIonsMinimumSimilarityScoreTextField
							.validateText()) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						return;
					}

				}
				if (averageScansPrecedingSuccedingRadioButtonForProductIons.isEnabled() && averageScansPrecedingSuccedingRadioButtonForProductIons.isSelected()) {
					if (averageScansPrecedingSuccedingTextFieldForProductIons.getText().trim().equals("")
							|| averageScansPrecedingSuccedingTextFieldForProductIons.getText().trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("AVERAGE_SCANS_PRECEDING_SUCCEDING_PRODUCT_ION_TAB_MESSAGE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						averageScansPrecedingSuccedingTextFieldForProductIons.setText((lcmsPeakDetectionAndPickingProductIonsParameters
								.getAverageScansPrecedingSucceedingDefaultValue()) + "");
						averageScansPrecedingSuccedingTextFieldForProductIons.grabFocus();
						return;
					} else if (!averageScansPrecedingSuccedingTextFieldForProductIons.validateText()) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						return;
					}
				}
				if (averageScansWithTimePointsRadioButtonForProductIons.isEnabled()
						&& averageScansWithTimePointsRadioButtonForProductIons
								.isSelected()) {
					if (percentOfTheXicTextFieldForProductIons.getText().trim()
							.equals("")
							|| percentOfTheXicTextFieldForProductIons.getText()
									.trim().equals(".")) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane.showMessageDialog(
								itsParentFrame,
								MSGBundle
										.getValue("AVERAGED_SCANS_WITH_TIME_POINTS_MESSAGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						percentOfTheXicTextFieldForProductIons
								.setText((lcmsPeakDetectionAndPickingProductIonsParameters
										.getAverageScansWithTimePointsDefaultValue())
										+ "");
						percentOfTheXicTextFieldForProductIons.grabFocus();
						return;
					} else if (!percentOfTheXicTextFieldForProductIons
							.validateText()) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						return;
					}
				}

				// The product-ion intensity threshold is a FloatField. An empty value is reset to
				// 0.0 whichever unit is selected, because both branches write the same text.
				if (thresholdIntensityTextField.getText().trim().equals("")
						|| thresholdIntensityTextField.getText().trim()
								.equals(".")) {
					tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("THRESHOLD_INTENSITY_MESSAGE"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					if (relativeIntensityRadioButton.isSelected())
						thresholdIntensityTextField
								.setText((float) (0.00f) + "");
					else
						thresholdIntensityTextField
								.setText((float) (0.00f) + "");
					thresholdIntensityTextField.grabFocus();
					return;
				}
				else if (relativeIntensityRadioButton.isSelected()) {
					if (Float.parseFloat(thresholdIntensityTextField.getText().trim()) < 00.00f
							|| Float.parseFloat(thresholdIntensityTextField
									.getText()) > 100.00f) {
						tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
						JOptionPane
								.showMessageDialog(
										itsParentFrame,
										MSGBundle
												.getValue("ENTER_NUMBER_BETWEEN_MSG")
												+ " "
												+ 0.00f
												+ MSGBundle.getValue("AND")
												+ 100.00f + ".",
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
						thresholdIntensityTextField.setText((float) 00.00f + "");
						thresholdIntensityTextField.grabFocus();
						return;
					}
				} else if (Float.parseFloat(thresholdIntensityTextField
						.getText().trim()) < 0.00f
						|| Float.parseFloat(thresholdIntensityTextField
								.getText()) > 1000000000.00f) {
					tabbedPane.setSelectedIndex(dtSonarProductIonTabIndex);
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
									+ " " + 0.00f + MSGBundle.getValue("AND")
									+ 1000000000.00f + ".",
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					thresholdIntensityTextField.setText(0.00f + "");
					thresholdIntensityTextField.grabFocus();
					return;
				}
			}

			// This flag is set only after every check above has passed. The dialog is closed, with
			// itsOption set to 0, only when setValues reports success, so a failure there leaves
			// it open.
			isSettingdlg = true;
			if (setValues()) {
				itsOption = 0;
				this.dispose();
			}
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SMOOTH_PEAKLIST") + ":")) {
			itsSmoothChromatogramFieldWidthComboBx.setEnabled(itsSmoothChromatogramChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DECONVOLUTE_ISOMERS"))) {
			itsDeconvoluteIsomersComboBox.setEnabled(itsDeconvoluteIsomersChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE_PEAKS_WITH_LOCAL_MAXIMA"))) {
			itsRemovePeakWithMaximaField.setEnabled(itsRemovePeakWithMaximaChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("REMOVE_PEAKS_WITH_BASELINE"))) {
			itsRemovePeakWithBaseineField.setEnabled(itsRemovePeakWithBaselineChkBx.isSelected());
			// The percentage label is enabled and disabled together with its field, so the two
			// always show the same state.
			itsRemovePeakBaselinePercentageLabel.setEnabled(itsRemovePeakWithBaselineChkBx.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// A new help dialog is built on every Help press, using the file name held in
			// itsHelpFileName.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("MAXIMUM_ISOTOPIC_PEAK_LABEL"))) {
			maximumIsotopicPeaksComboBox.setEnabled(maximumIsotopicPeaksCheckBox.isSelected());
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("SMOOTH_CHROMATOGRAM_LABEL_FOR_DT_SONAR_PEAKS_TAB")+ ":")) {
			smoothChromatogramMovingAverageComboBox.setEnabled(smoothChromatogramMovingAverageChkBox.isSelected());
		}else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("MINIMUM_SIMILARITY_SCORE_LABEL"))) {
			dtSonarPeaksMinimumSimilarityScoreTextField.setEnabled(dtSonarPeaksMinimumSimilarityScoreChkBox.isSelected());
		}

	}

}
