/*
 * Shows a one-row Swing control for a precursor m/z tolerance: an on/off check box, a numeric
 * field, a Da or ppm choice and a button that opens a further settings dialog, all backed by one
 * IsotopeGroupingParameters object. The constructor builds the widgets from that object's current
 * values and then lays them out left to right. Listeners keep the widgets consistent: the check
 * box enables or disables the rest, and each unit button swaps the field's range, value and error
 * text. Nothing is written back until getMzToleranceParameters is called, which validates the
 * field and copies unit and value into the parameters object.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.IsotopeGroupingParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PrecursorMzCorrectionPanel extends JPanel implements
		ActionListener {
	private static final long serialVersionUID = 2661437010148834229L;
	private JCheckBox precursorMzToleranceCkhBox;
	private DoubleField precursorMzToleranceField;
	private JRadioButton precursorMzToleranceDaRbt;
	private JRadioButton precursorMzTolerancePpmRbt;
	private JButton precursorMzCorrSettingButton;
	private IsotopeGroupingParameters rawDataIsotopeGroupingParameter;
	private TopFrame topFrame;

	public PrecursorMzCorrectionPanel(TopFrame topFrame,
			IsotopeGroupingParameters rawDataIsotopeGroupingParameter) {
		// The fields must be assigned before initializeMzTolerance, which reads them, and the
		// widgets must exist before setLayout adds them.
		this.rawDataIsotopeGroupingParameter = rawDataIsotopeGroupingParameter;
		this.topFrame = topFrame;
		initializeMzTolerance();
		setLayout();

	}

	private final void initializeMzTolerance() {
		try {
			precursorMzToleranceCkhBox = new JCheckBox(
					MenuBundle.getValue("PRECURSOR_MZ_TOLERANCE_LABLE"));
			precursorMzToleranceCkhBox.setSelected(rawDataIsotopeGroupingParameter
					.getIsPrecursorMzToleranceChecked());
			precursorMzToleranceCkhBox.setMnemonic(KeyEvent.VK_O);
			try {
				// The maximum is always truncated to an int in the message, while the minimum
				// keeps its decimal form unless the unit is Da; for example, a minimum of 3.9
				// shows as 3.9 for ppm but as 3 for Da.
				String errorMessage = MSGBundle
						.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_FIRST_HALF")
						+ " "
						+ rawDataIsotopeGroupingParameter
								.getPrecursorMzToleranceMinimumValue()
						+ " "
						+ MSGBundle
								.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_SECOND_HALF")
						+ " "
						+ (int) rawDataIsotopeGroupingParameter
								.getPrecursorMzToleranceMaximumValue() + ".";
				if (rawDataIsotopeGroupingParameter
						.getPrecursorMzToleranceUnit().equals(
								MenuBundle.getValue("DA"))) {
					errorMessage = MSGBundle
							.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_FIRST_HALF")
							+ " "
							+ (int) rawDataIsotopeGroupingParameter
									.getPrecursorMzToleranceMinimumValue()
							+ " "
							+ MSGBundle
									.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_SECOND_HALF")
							+ " "
							+ (int) rawDataIsotopeGroupingParameter
									.getPrecursorMzToleranceMaximumValue()
							+ ".";
				}
				// The stored tolerance is passed as both the first and fourth argument, and the
				// range comes from the general minimum and maximum, not from the unit-specific Da
				// or ppm bounds used by the radio buttons.
				precursorMzToleranceField = new DoubleField(
						rawDataIsotopeGroupingParameter
								.getPrecursorMzToleranceValue(),
						rawDataIsotopeGroupingParameter
								.getPrecursorMzToleranceMinimumValue(),
						rawDataIsotopeGroupingParameter
								.getPrecursorMzToleranceMaximumValue(),
						rawDataIsotopeGroupingParameter
								.getPrecursorMzToleranceValue(), 12, true,
						errorMessage, topFrame);
				// A fixed preferred size keeps the field from resizing with its text under the
				// FlowLayout.
				Dimension txtFldDimension = new Dimension(70, 20);
				precursorMzToleranceField.setPreferredSize(txtFldDimension);
			} catch (TKOutOfRangeException exception) {
				exception.printStackTrace();
			}
			precursorMzToleranceDaRbt = new JRadioButton(
					MenuBundle.getValue("SINGLE_SPACE")
							+ MenuBundle.getValue("DA"));
			precursorMzTolerancePpmRbt = new JRadioButton(
					MenuBundle.getValue("SINGLE_SPACE")
							+ MenuBundle.getValue("PPM"));
			// Only an exact match with the bundle's Da string selects Da; any other unit string
			// selects ppm, so exactly one button starts selected.
			if (rawDataIsotopeGroupingParameter.getPrecursorMzToleranceUnit()
					.equals(MenuBundle.getValue("DA"))) {
				precursorMzToleranceDaRbt.setSelected(true);
			} else {
				precursorMzTolerancePpmRbt.setSelected(true);
			}
			// The group makes the two unit buttons mutually exclusive.
			ButtonGroup tolButtonGroup = new ButtonGroup();
			tolButtonGroup.add(precursorMzToleranceDaRbt);
			tolButtonGroup.add(precursorMzTolerancePpmRbt);
			precursorMzCorrSettingButton = new JButton(
					MenuBundle.getValue("SETTINGS_LABEL") + "...");
			// The action command is the label without the trailing dots, which is what
			// actionPerformed compares against.
			precursorMzCorrSettingButton.setActionCommand(MenuBundle
					.getValue("SETTINGS_LABEL"));
			precursorMzCorrSettingButton.setMnemonic(KeyEvent.VK_T);
			precursorMzCorrSettingButton.addActionListener(this);
			precursorMzToleranceCkhBox
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							if (((JCheckBox) event.getSource()).isSelected()) {
								precursorMzToleranceField.setEnabled(true);
								precursorMzToleranceDaRbt.setEnabled(true);
								precursorMzTolerancePpmRbt.setEnabled(true);
								precursorMzCorrSettingButton.setEnabled(true);
							} else {
								precursorMzToleranceField.setEnabled(false);
								precursorMzToleranceDaRbt.setEnabled(false);
								precursorMzTolerancePpmRbt.setEnabled(false);
								precursorMzCorrSettingButton.setEnabled(false);
							}
						}
					});
			// Switching to Da replaces the bounds before the value, so the Da default is set while
			// the Da range is in force; whatever the user had typed is discarded and replaced by
			// that default.
			precursorMzToleranceDaRbt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					try {
						if (precursorMzToleranceDaRbt.isSelected()) {
							precursorMzToleranceField
									.setMinimumValue(rawDataIsotopeGroupingParameter
											.getPrecursorMzToleranceDaMinimumValue());
							precursorMzToleranceField
									.setMaximumValue(rawDataIsotopeGroupingParameter
											.getPrecursorMzToleranceDaMaximumValue());
							precursorMzToleranceField
									.setValue(rawDataIsotopeGroupingParameter
											.getPrecursorMzToleranceDaDefaultValue());
							// Both Da bounds are truncated to ints in the message.
							String errorMessage = MSGBundle
									.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_FIRST_HALF")
									+ " "
									+ (int) rawDataIsotopeGroupingParameter
											.getPrecursorMzToleranceDaMinimumValue()
									+ " "
									+ MSGBundle
											.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_SECOND_HALF")
									+ " "
									+ (int) rawDataIsotopeGroupingParameter
											.getPrecursorMzToleranceDaMaximumValue()
									+ ".";
							precursorMzToleranceField
									.setCustomErrorMessageInformation(true,
											errorMessage);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			});
			// Mirrors the Da listener with the ppm bounds and default, except that the ppm minimum
			// keeps its decimal form in the message.
			precursorMzTolerancePpmRbt.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent actionEvent) {
					try {
						if (precursorMzTolerancePpmRbt.isSelected()) {
							precursorMzToleranceField
									.setMinimumValue(rawDataIsotopeGroupingParameter
											.getPrecursorMzTolerancePpmMinimumValue());
							precursorMzToleranceField
									.setMaximumValue(rawDataIsotopeGroupingParameter
											.getPrecursorMzTolerancePpmMaximumValue());
							precursorMzToleranceField
									.setValue(rawDataIsotopeGroupingParameter
											.getPrecursorMzTolerancePpmDefaultValue());
							String errorMessage = MSGBundle
									.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_FIRST_HALF")
									+ " "
									+ rawDataIsotopeGroupingParameter
											.getPrecursorMzTolerancePpmMinimumValue()
									+ " "
									+ MSGBundle
											.getValue("PRECURSOR_MZ_TOLERANCE_MESSAGE_SECOND_HALF")
									+ " "
									+ (int) rawDataIsotopeGroupingParameter
											.getPrecursorMzTolerancePpmMaximumValue()
									+ ".";
							precursorMzToleranceField
									.setCustomErrorMessageInformation(true,
											errorMessage);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
			});
			// setSelected on the check box fires no action event, so the initial disabled state
			// must be applied here by hand to match what the check box listener would do.
			if (!precursorMzToleranceCkhBox.isSelected()) {
				precursorMzToleranceField.setEnabled(false);
				precursorMzToleranceDaRbt.setEnabled(false);
				precursorMzTolerancePpmRbt.setEnabled(false);
				precursorMzCorrSettingButton.setEnabled(false);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Zero gaps pack the controls tightly, with ppm placed before Da; the returned panel is not
	 * used by the constructor.
	 */
	private final JPanel setLayout() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(precursorMzToleranceCkhBox);
		add(precursorMzToleranceField);
		add(precursorMzTolerancePpmRbt);
		add(precursorMzToleranceDaRbt);
		add(precursorMzCorrSettingButton);
		return this;
	}

	/**
	 * Returns false, with focus moved to the field, only when the tolerance is switched on and the
	 * text fails validation; in every other case it writes to the parameters object and returns
	 * true.
	 */
	public boolean getMzToleranceParameters() {
		if (precursorMzToleranceCkhBox.isSelected()) {
			if (!precursorMzToleranceField.validateText()) {
				precursorMzToleranceField.grabFocus();
				return false;
			} else {
				rawDataIsotopeGroupingParameter
						.setIsPrecursorMzToleranceChecked(true);
				if (precursorMzToleranceDaRbt.isSelected()) {
					rawDataIsotopeGroupingParameter
							.setPrecursorMzToleranceUnit(MenuBundle
									.getValue("DA"));
				} else {
					rawDataIsotopeGroupingParameter
							.setPrecursorMzToleranceUnit(MenuBundle
									.getValue("PPM"));
				}
				// If the value is rejected as out of range, the exception is printed and the
				// previously stored tolerance value stays in place.
				try {
					rawDataIsotopeGroupingParameter
							.setPrecursorMzToleranceValue(precursorMzToleranceField
									.getValue());
				} catch (TKOutOfRangeException exception) {
					exception.printStackTrace();
				}
				// When MS1 data accuracy is not separately required, it follows the precursor
				// tolerance, so the unit and value just stored are copied across.
				if (!rawDataIsotopeGroupingParameter
						.getIsMsOneDataAccuracyNeeded()) {
					rawDataIsotopeGroupingParameter
							.setMsOneDataAccuracyUnit(rawDataIsotopeGroupingParameter
									.getPrecursorMzToleranceUnit());
					rawDataIsotopeGroupingParameter
							.setMsOneDataAccuracy(rawDataIsotopeGroupingParameter
									.getPrecursorMzToleranceValue());
				}
			}
		} else {
			// Switching the tolerance off only clears the flag; the stored unit and value are kept
			// for the next time it is switched on.
			rawDataIsotopeGroupingParameter
					.setIsPrecursorMzToleranceChecked(false);
		}
		return true;
	}

	public IsotopeGroupingParameters getRawDataIsotopeGroupingParameter() {
		return rawDataIsotopeGroupingParameter;
	}

	/**
	 * Only the settings button is registered with this listener. A dialog result of 0 is taken as
	 * acceptance and replaces the parameters object with the dialog's one; any other result keeps
	 * the current object.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		if (MenuBundle.getValue("SETTINGS_LABEL")
				.equals(actionEvent.getActionCommand())) {
			PrecursorMzCorrectionSettingDlg precursorMzCorrectionSettingDlg = new PrecursorMzCorrectionSettingDlg(
					topFrame, rawDataIsotopeGroupingParameter);
			if (precursorMzCorrectionSettingDlg.showDlg() == 0) {
				rawDataIsotopeGroupingParameter = precursorMzCorrectionSettingDlg
						.getRawDataIsotopeGroupingParameter();
			}
		}
	}
}
