/*
 * Builds the settings panel below the scan tables of the load dialog, with an MS row and an MS/MS
 * row, each holding an m/z range, an averaging box and an error tolerance in Da. The owning dialog
 * calls readSettings when the user confirms; only if it returns true does it use the two getters.
 * Those getters return the objects built by the last successful read, so they are null before any
 * read succeeds. A failed read keeps the previous objects.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The settings of the scan dialogs that only read files: for MS scans and for MS/MS scans, an
 * m/z range to keep and whether to average the scans, with the error tolerance in Da.
 */
class LoadScanSettingsPanel extends JPanel {

	private JCheckBox itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));

	private DoubleField itsMSMByZFromField;

	private DoubleField itsMSMByZToField;

	private JCheckBox itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));

	private DoubleField itsMSMSMByZFromField;

	private DoubleField itsMSMSMByZToField;

	private JCheckBox itsAverageMSCheckBox = new JCheckBox(MenuBundle.getValue("AVERAGE_SCANS_LBL"));

	private FloatField itsMSErrorToleranceField;

	private JCheckBox itsAverageMSMSCheckBox = new JCheckBox(MenuBundle.getValue("AVERAGE_SCANS_LBL"));

	private FloatField itsMSMSErrorToleranceField;

	private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams;

	private AverageProfilesParameters itsAverageProfilesParameters;

	LoadScanSettingsPanel() {
		// Two equal rows, one above the other: MS scans on top, MS/MS and higher scans below.
		super(new GridLayout(2, 1));
		// A fresh parameters object supplies the default, minimum and maximum tolerance for both
		// tolerance fields, so both start alike.
		AverageProfilesParameters aDefaults = new AverageProfilesParameters();
		try {
			itsMSMByZFromField = new DoubleField();
			itsMSMByZToField = new DoubleField();
			itsMSMSMByZFromField = new DoubleField();
			itsMSMSMByZToField = new DoubleField();
			itsMSErrorToleranceField = new FloatField(aDefaults.getErrorToleranceDefaultDA(),
					aDefaults.getErrorToleranceMinDA(), aDefaults.getErrorToleranceMaxDA(),
					aDefaults.getErrorToleranceDefaultDA(), 8);
			itsMSMSErrorToleranceField = new FloatField(aDefaults.getErrorToleranceDefaultDA(),
					aDefaults.getErrorToleranceMinDA(), aDefaults.getErrorToleranceMaxDA(),
					aDefaults.getErrorToleranceDefaultDA(), 8);
		} catch (TKOutOfRangeException theException) {
			theException.printStackTrace();
		}
		// Both rows come from one builder, so the MS and MS/MS controls are laid out the same way.
		add(createLevelPanel(MenuBundle.getValue("MS1_SCANS"), itsMSMByZRangeCheckBox, itsMSMByZFromField,
				itsMSMByZToField, itsAverageMSCheckBox, itsMSErrorToleranceField));
		add(createLevelPanel(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"), itsMSMSMByZRangeCheckBox,
				itsMSMSMByZFromField, itsMSMSMByZToField, itsAverageMSMSCheckBox, itsMSMSErrorToleranceField));
	}

	private JPanel createLevelPanel(String theTitle, JCheckBox theRangeCheckBox, DoubleField theFromField,
			DoubleField theToField, JCheckBox theAverageCheckBox, FloatField theToleranceField) {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.setBorder(new TitledBorder(theTitle));
		theFromField.setColumns(7);
		theToField.setColumns(7);
		theToleranceField.setColumns(5);
		aPanel.add(theRangeCheckBox);
		aPanel.add(theFromField);
		aPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aPanel.add(theToField);
		aPanel.add(theAverageCheckBox);
		aPanel.add(new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE")));
		aPanel.add(theToleranceField);
		aPanel.add(new JLabel(MenuBundle.getValue("DA")));
		return aPanel;
	}

	/**
	 * Reads the settings; refuses an empty m/z bound or an error tolerance out of its range with
	 * a message. A range typed in reverse is turned round.
	 *
	 * @return true when the settings are valid
	 */
	boolean readSettings() {
		LoadScansSpecifyRangeParams aRangeParams = new LoadScansSpecifyRangeParams();
		// The MS range is read before the MS/MS range. An empty bound in the first stops the read
		// before the second is checked, so only one message shows.
		double[] aRange = readRange(itsMSMByZRangeCheckBox, itsMSMByZFromField, itsMSMByZToField);
		if (aRange == null) {
			return false;
		}
		// The ticked flag is stored beside the bounds, because an unticked range still stores
		// bounds of 0 and 0.
		aRangeParams.setIsMSMByZRange(itsMSMByZRangeCheckBox.isSelected());
		aRangeParams.setMSMByZFromValue(aRange[0]);
		aRangeParams.setMSMByZToValue(aRange[1]);
		aRange = readRange(itsMSMSMByZRangeCheckBox, itsMSMSMByZFromField, itsMSMSMByZToField);
		if (aRange == null) {
			return false;
		}
		aRangeParams.setIsMSMSMByZRange(itsMSMSMByZRangeCheckBox.isSelected());
		aRangeParams.setMSMSMByZFromValue(aRange[0]);
		aRangeParams.setMSMSMByZToValue(aRange[1]);
		// A tolerance is checked only when its averaging box is ticked. An unticked level's
		// tolerance text does not block the load here.
		if ((itsAverageMSCheckBox.isSelected() && !itsMSErrorToleranceField.validateText())
				|| (itsAverageMSMSCheckBox.isSelected() && !itsMSMSErrorToleranceField.validateText())) {
			return false;
		}
		AverageProfilesParameters aAverageParams = new AverageProfilesParameters();
		// Both levels' values are read in one try block. Any TKOutOfRangeException fails the whole
		// read and stores nothing.
		try {
			aAverageParams.setMS1OptionSelected(itsAverageMSCheckBox.isSelected());
			// Both units are set to the Da label from the bundle, matching the label shown after
			// each tolerance field.
			aAverageParams.setErrorTolUnit(MenuBundle.getValue("DA"));
			aAverageParams.setErrorTolerance(itsMSErrorToleranceField.getValue());
			aAverageParams.setMS2OptionSelected(itsAverageMSMSCheckBox.isSelected());
			aAverageParams.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
			aAverageParams.setMSMSErrorTolerance(itsMSMSErrorToleranceField.getValue());
		} catch (TKOutOfRangeException theException) {
			return false;
		}
		// The new objects replace the stored ones only here, after every check has passed.
		itsLoadScansSpecifyRangeParams = aRangeParams;
		itsAverageProfilesParameters = aAverageParams;
		return true;
	}

	/**
	 * @return from and to of a ticked range, from never above to; {0, 0} when the range is not
	 *         ticked; null, after a message, when a bound is empty
	 */
	private double[] readRange(JCheckBox theCheckBox, DoubleField theFromField, DoubleField theToField) {
		if (!theCheckBox.isSelected()) {
			return new double[] { 0, 0 };
		}
		// Bounds are checked from first, then to. The message and the focus go to the first empty
		// field.
		for (DoubleField aField : new DoubleField[] { theFromField, theToField }) {
			String aValue = aField.getText().trim();
			// A lone point is refused along with empty text, since Double.parseDouble would throw
			// on it.
			if (aValue.length() == 0 || aValue.equals(".")) {
				JOptionPane.showMessageDialog(this, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				aField.grabFocus();
				return null;
			}
		}
		double aFrom = Double.parseDouble(theFromField.getText().trim());
		double aTo = Double.parseDouble(theToField.getText().trim());
		// Bounds typed in reverse are put in order. For example, from 500 and to 200 gives {200,
		// 500}, and equal bounds stay as they are.
		return new double[] { Math.min(aFrom, aTo), Math.max(aFrom, aTo) };
	}

	/**
	 * @return the range settings read by the last successful readSettings()
	 */
	LoadScansSpecifyRangeParams getLoadScansSpecifyRangeParams() {
		return itsLoadScansSpecifyRangeParams;
	}

	/**
	 * @return the averaging settings read by the last successful readSettings()
	 */
	AverageProfilesParameters getAverageProfilesParameters() {
		return itsAverageProfilesParameters;
	}
}
