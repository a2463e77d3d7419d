package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Dialog for choosing which scans to load and, when averaging is allowed, the averaging options.
 * Every input starts disabled, and each one is switched on by its own check box or radio button.
 */
public class MgfLoadScanDialog extends PAbstractDlg {

	/* Dialog for Specifying range of Load scans. */
	private class LoadScanSpecifyRangeDlg extends PAbstractDlg {

		// Components for range selection
		private JRadioButton					itsMSDataRadioButton;
		private JRadioButton					itsMSMSDataRadioButton;
		private JRadioButton					itsAllMSLevelRadioButton;

		private JLabel							itsMSErrorToleranceLabel;
		private JLabel							itsMSMSErrorToleranceLabel;
		private JLabel							itsIntensitySelectionLabel;
		private JLabel							itsThresholdIntensityLabel;
		private JLabel							itsPercentageSignLabel;
		private JLabel							itsPrecursorIonErrTolLabel;
		private IntegerField					itsScanNoFromIntegerField;
		private IntegerField					itsScanNoToIntegerField;
		private DoubleField						itsPrecursorMByZFromField;
		private DoubleField						itsPrecursorMByZToField;
		private DoubleField						itsMSMByZFromDoubleField;
		private DoubleField						itsMSMByZToDoubleField;
		private DoubleField						itsMSMSMByZFromDoubleField;
		private DoubleField						itsMSMSMByZToDoubleField;
		private DoubleField						itsMSIntensityDoubleField;
		private DoubleField						itsMSMSIntensityDoubleField;
		private JCheckBox						itsScanNoCheckBox;
		private JCheckBox						itsPrecursorMZCheckBx;
		private JCheckBox						itsIgnoreRTPrecursorMZCheckBox;
		private JCheckBox						itsMSMByZRangeCheckBox;
		private JCheckBox						itsMSIntensityCheckBox;
		private JCheckBox						itsMSMSMByZRangeCheckBox;
		private JCheckBox						itsMSMSIntensityCheckBox;
		private JCheckBox						itsRetentionTimeCheckBox;
		private JCheckBox						itsRetentionTimeErrTolCheckBox;

		private JCheckBox						itsMSTICCheckBox;
		private JCheckBox						itsMSBPICheckBox;
		private JCheckBox						itsMSMSTICCheckBox;
		private JCheckBox						itsMSMSBPICheckBox;

		private JCheckBox						itsMSImportPeakTops;
		private JCheckBox						itsMSMSImportPeakTops;

		private JCheckBox						itsEnableDisableChkBoxOfMS1Options;
		private JCheckBox						itsEnableDisableChkBoxOfMS2Options;

		private DoubleField						itsRetentionTimeFromField;
		private DoubleField						itsRetentionTimeToField;

		private JRadioButton					itsRelativeRadioButton;
		private JRadioButton					itsValueRadioButton;
		private JRadioButton					itsSumIntensityRadioButton;
		private JRadioButton					itsPrecursorIonErrTolDARadioBtn;
		private JRadioButton					itsPrecursorIonErrTolPPMRadioBtn;
		private JRadioButton					itsMSErrTolDARadioBtn;
		private JRadioButton					itsMSErrTolPPMRadioBtn;
		private JRadioButton					itsMSMSErrTolDARadioBtn;
		private JRadioButton					itsMSMSErrTolPPMRadioBtn;
		private JRadioButton					itsAvrgIntensityRadioButton;
		private JRadioButton					itsHighestIntensityRadioButton;

		private JRadioButton					itsMSErrTolMDARadioBtn;
		private JRadioButton					itsMSMSErrTolMDARadioBtn;

		private boolean							isToAllowAveraging	= true;

		private FloatField						itsThresholdIntensityTextField;
		private FloatField						itsMSErrorToleranceTextField;
		private FloatField						itsMSMSErrorToleranceTextField;
		private FloatField						itsPrecursorIonErrTolTxtFld;
		private FloatField						itsRetentionTimeErrTolTxtFld;
		private FloatField						itsMSTICField;
		private FloatField						itsMSBPIField;
		private FloatField						itsMSMSTICField;
		private FloatField						itsMSMSBPIField;

		@Override
		protected void initializeComponents() {
			super.initializeComponents();

			try {

				// A single parameters instance supplies the unit limits and defaults. Every
				// unit-switch listener below captures it, so all fields share the same limits.
				AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();

				// The MS-level radio buttons are created disabled, with "all levels" preselected.
				// The level choice is shown to the user but cannot be changed.
				itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
				itsMSDataRadioButton.setEnabled(false);

				itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setEnabled(false);

				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setSelected(true);
				itsAllMSLevelRadioButton.setEnabled(false);

				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField.setMaximumAllowed(10);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeFromField.setEnabled(false);
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(10);
				itsRetentionTimeToField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeToField.setEnabled(false);
				// Scan numbers are bounded to 0..9999999.
				itsScanNoFromIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(70, 20));
				itsScanNoFromIntegerField.setEnabled(false);
				itsScanNoToIntegerField = new IntegerField(0, 9999999, false);
				itsScanNoToIntegerField.setPreferredSize(new Dimension(70, 20));
				itsScanNoToIntegerField.setEnabled(false);
				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(10);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(70, 20));
				itsPrecursorMByZFromField.setEnabled(false);
				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(10);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(70, 20));
				itsPrecursorMByZToField.setEnabled(false);
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_F);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				// An ItemListener also fires when the box is changed with setSelected, not only on
				// a user click. The date fields therefore follow programmatic changes too.
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						// The "ignore when RT or precursor m/z is missing" box serves both the
						// retention-time filter and the precursor filter. It becomes available as
						// soon as either filter is on.
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {

							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {

							itsRetentionTimeFromField.setEnabled(false);
							// Clearing the text on uncheck means a disabled field keeps no stale
							// bound that could later be read as a filter value.
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
							// The shared ignore box is only disabled and cleared when the
							// precursor filter is also off. Otherwise unchecking retention time
							// would remove an option that the precursor filter still uses.
							if (!itsPrecursorMZCheckBx.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
				// An ActionListener fires only on user clicks. Calling setSelected on this box
				// does not enable or clear the scan-number fields.
				itsScanNoCheckBox.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						if (itsScanNoCheckBox.isSelected()) {
							itsScanNoFromIntegerField.setEnabled(true);
							itsScanNoToIntegerField.setEnabled(true);
							itsScanNoFromIntegerField.grabFocus();
						} else {
							itsScanNoFromIntegerField.setEnabled(false);
							itsScanNoToIntegerField.setEnabled(false);
							itsScanNoFromIntegerField.setText("");
							itsScanNoToIntegerField.setText("");
						}
					}
				});
				itsPrecursorMZCheckBx = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMZCheckBx.setMnemonic(KeyEvent.VK_P);
				// Also an ActionListener, so precursor fields follow user clicks only. Retention
				// time uses an ItemListener instead.
				itsPrecursorMZCheckBx.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						if (itsPrecursorMZCheckBx.isSelected()) {
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
						} else {
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setText("");
							// This mirrors the retention-time rule. The shared ignore box is
							// turned off only when neither filter is selected.
							if (!itsRetentionTimeCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				// The MS1 and MS2 m/z range boxes use the same label text and differ only in their
				// mnemonic.
				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE") + ":");
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});
				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE") + ":");
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_M);
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						} else {
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});
				itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=:");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsMSIntensityCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();

						} else {
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}
				});
				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=:");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener() {

					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();

						} else {
							itsMSMSIntensityDoubleField.setEnabled(false);
							itsMSMSIntensityDoubleField.setText("");
						}
					}
				});
				// The range and intensity fields are created after the listeners that refer to
				// them. This works because the listeners only read the fields when an event
				// arrives, and no event can arrive before the dialog is shown.
				itsMSMByZFromDoubleField = new DoubleField();
				itsMSMByZFromDoubleField.setMaximumAllowed(10);
				itsMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMByZFromDoubleField.setEnabled(false);
				itsMSMByZToDoubleField = new DoubleField();
				itsMSMByZToDoubleField.setMaximumAllowed(10);
				itsMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMByZToDoubleField.setEnabled(false);
				itsMSMSMByZFromDoubleField = new DoubleField();
				itsMSMSMByZFromDoubleField.setMaximumAllowed(10);
				itsMSMSMByZFromDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMSMByZFromDoubleField.setEnabled(false);
				itsMSMSMByZToDoubleField = new DoubleField();
				itsMSMSMByZToDoubleField.setMaximumAllowed(10);
				itsMSMSMByZToDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMSMByZToDoubleField.setEnabled(false);
				itsMSIntensityDoubleField = new DoubleField();
				itsMSIntensityDoubleField.setMaximumAllowed(10);
				itsMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSIntensityDoubleField.setEnabled(false);
				itsMSMSIntensityDoubleField = new DoubleField();
				itsMSMSIntensityDoubleField.setMaximumAllowed(10);
				itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMSIntensityDoubleField.setEnabled(false);
				// The averaging controls are built only when averaging is allowed. When it is not,
				// every field in this block stays null.
				if (isToAllowAveraging) {

					// The field starts with the Da limits and default. This matches the Da radio
					// button that is preselected further down.
					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters
							.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSErrTolDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// The new unit's minimum and maximum are set before its default
								// value. This way the default is checked against the limits of the
								// chosen unit, not the previous unit. A value outside the limits
								// raises TKOutOfRangeException, which is only printed here.
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSErrTolMDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// The mDa limits come from their own getters. Any exception here
								// is caught as a generic Exception and printed.
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}
					});
					itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// PPM limits and default replace whichever unit was active before.
								// Switching units always resets the typed value to the new unit's
								// default.
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}

						}
					});

					// This repeats setLabelFor, and the mnemonic becomes T. The later call
					// replaces the C set when the label was created.
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
					ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
					aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);

					// setSelected on a radio button does not fire its ActionListener. The Da
					// limits are therefore the ones passed to the constructor, not ones set by the
					// listener.
					itsMSErrTolDARadioBtn.setSelected(true);

					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);

					// TIC and BPI fields share the same min/max from the parameters and start
					// disabled until their check box is ticked.
					itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSTICField.setEnabled(false);
					itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSBPIField.setEnabled(false);
					itsMSTICField.setPreferredSize(new Dimension(45, 18));
					itsMSTICField.setMinimumSize(new Dimension(30, 18));
					itsMSTICField.setMaximumSize(new Dimension(30, 18));

					itsMSBPIField.setPreferredSize(new Dimension(45, 18));
					itsMSBPIField.setMinimumSize(new Dimension(30, 18));
					itsMSBPIField.setMaximumSize(new Dimension(30, 18));
					itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
					itsMSTICCheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							} else {
								// Unchecking clears the MS1 TIC text as well as disabling it.
								itsMSTICField.setEnabled(false);
								itsMSTICField.setText("");
							}
						}
					});

					itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
					itsMSBPICheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							} else {
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});

					// makes the msms error tolerance field and its label
					itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters
							.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");

					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// Same order as for MS1: limits first, then the unit default. Each
								// unit change resets the value.
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (Exception theException) {
								theException.printStackTrace();
							}
						}
					});
					itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});

					// The MS/MS unit buttons form their own group, so MS1 and MS/MS units are
					// chosen independently.
					ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);

					itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
					itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
					// As for MS1, selecting Da here does not run the listener. The constructor's
					// Da limits stay in force.
					itsMSMSErrTolDARadioBtn.setSelected(true);

					itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSMSTICField.setEnabled(false);
					itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax(), 8);
					itsMSMSBPIField.setEnabled(false);
					itsMSMSTICField.setPreferredSize(new Dimension(45, 18));
					itsMSMSTICField.setMinimumSize(new Dimension(30, 18));
					itsMSMSTICField.setMaximumSize(new Dimension(30, 18));

					itsMSMSBPIField.setPreferredSize(new Dimension(45, 18));
					itsMSMSBPIField.setMinimumSize(new Dimension(30, 18));
					itsMSMSBPIField.setMaximumSize(new Dimension(30, 18));
					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					itsMSMSTICCheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							// The MS/MS TIC field is only enabled or disabled here. Its text is
							// left in place when the box is unchecked.
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							} else {
								itsMSMSTICField.setEnabled(false);
							}
						}
					});

					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							} else {
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});
					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
					// Precursor tolerance offers only Da and PPM. It starts with the Da limits,
					// matching the button selected at 578.
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// Limits are applied before the default, so the default is
								// validated against the Da range.
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// Switching to PPM replaces the limits and resets the value to the
								// PPM default.
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
					itsPrecursorIonErrTolDARadioBtn.setSelected(true);
					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30, 18));

					// retention time tolerance in minutes: default, min, max, default
					itsRetentionTimeErrTolTxtFld = new FloatField(0.3F, 0.0F, 2.0F, 0.3F, 6);

					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener() {

						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();
							} else {
								// Unchecking disables the tolerance field but keeps its value.
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}
						}
					});
					itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
					// Sum, average and highest are mutually exclusive through one group, with
					// average preselected.
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					itsAvrgIntensityRadioButton.setSelected(true);
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);

					ButtonGroup aRadioButtonGroup = new ButtonGroup();
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);
					// Relative and value thresholds are mutually exclusive, with relative
					// preselected. Relative goes with the percent sign label.
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					itsRelativeRadioButton.setSelected(true);
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));

					// The threshold field takes its default and limits from the parameters and
					// does not change when relative or value is switched.
					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin(),
							aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);

					itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
					itsThresholdIntensityTextField.setPreferredSize(new Dimension(70, 20));
					itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
					itsRelativeRadioButton.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							// The percent sign is enabled only in relative mode. In value mode the
							// same number is taken without a percent meaning.
							if (itsRelativeRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(true);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					itsValueRadioButton.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if (itsValueRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(false);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					// Ticking or unticking MS1 hands the whole MS1 option set to
					// enableDisableOfMS1. The MS2 box does the same for MS2 and higher.
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if (itsEnableDisableChkBoxOfMS1Options.isSelected()) {

								enableDisableOfMS1(true);
							} else {

								enableDisableOfMS1(false);
							}
						}
					});
					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if (itsEnableDisableChkBoxOfMS2Options.isSelected()) {

								enableDisableOfMS2(true);
							} else {

								enableDisableOfMS2(false);
							}

						}
					});

					// Every averaging option starts disabled. The MS1 and MS2 check boxes are the
					// only controls shown here that switch these options on.
					itsMSErrorToleranceLabel.setEnabled(false);
					itsMSErrTolDARadioBtn.setEnabled(false);
					itsMSErrTolMDARadioBtn.setEnabled(false);
					itsMSMSErrTolMDARadioBtn.setEnabled(false);
					itsMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSErrorToleranceTextField.setEnabled(false);

					itsMSBPICheckBox.setEnabled(false);
					itsMSTICCheckBox.setEnabled(false);
					itsMSMSBPICheckBox.setEnabled(false);
					itsMSMSTICCheckBox.setEnabled(false);
					itsRetentionTimeErrTolCheckBox.setEnabled(false);
					itsRetentionTimeErrTolTxtFld.setEnabled(false);
					itsMSMSErrorToleranceLabel.setEnabled(false);
					itsMSMSErrTolDARadioBtn.setEnabled(false);
					itsMSMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSMSErrorToleranceTextField.setEnabled(false);
					itsPrecursorIonErrTolLabel.setEnabled(false);
					itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
					itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
					itsPrecursorIonErrTolTxtFld.setEnabled(false);
					itsThresholdIntensityLabel.setEnabled(false);
					itsThresholdIntensityTextField.setEnabled(false);
					itsRelativeRadioButton.setEnabled(false);
					itsValueRadioButton.setEnabled(false);
					itsSumIntensityRadioButton.setEnabled(false);
					itsAvrgIntensityRadioButton.setEnabled(false);
					itsHighestIntensityRadioButton.setEnabled(false);
					itsIntensitySelectionLabel.setEnabled(false);

				}

			} catch (Exception theException) {
				theException.printStackTrace();
			}

		}

	}
}
