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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/** Dialog for loading scans from a Thermo RAW file.
 */
@SuppressWarnings("serial")
public class LoadThermoRAWScanDialog extends PAbstractDlg {   
	private JRadioButton itsProfileModeRbt;
	private JComboBox itsProfileModeCombo;

	/**
	 * This subclass of {@link PAbstractDlg} provides advance range option 
	 * to select a custom range for scan to be imported.
	 */	
	private class LoadThermoRAWScanSpecifyRangeDlg extends PAbstractDlg {
		private IntegerField itsScanNoFromIntegerField;
		private IntegerField itsScanNoToIntegerField;
		private DoubleField itsRetentionTimeFromField;
		private DoubleField itsRetentionTimeToField;
		private DoubleField itsPrecursorMByZFromField;
		private DoubleField itsPrecursorMByZToField;
		private DoubleField itsMSMByZFromDoubleField;
		private DoubleField itsMSMByZToDoubleField;
		private DoubleField itsMSMSMByZFromDoubleField;
		private DoubleField itsMSMSMByZToDoubleField;
		private DoubleField itsMSIntensityDoubleField;
		private DoubleField itsMSMSIntensityDoubleField;
		private JCheckBox itsRetentionTimeCheckBox;
		private JCheckBox itsScanNoCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		private JCheckBox itsIgnoreRTPrecursorMZCheckBox; 
		private JCheckBox itsMSMByZRangeCheckBox;
		private JCheckBox itsMSIntensityCheckBox;
		private JCheckBox itsMSMSMByZRangeCheckBox;
		private JCheckBox itsMSMSIntensityCheckBox;
		private JRadioButton itsMSDataRadioButton;
		private JRadioButton itsMSMSDataRadioButton;
		private JRadioButton itsAllMSLevelRadioButton;		
		private JLabel itsMSErrorToleranceLabel;
		private JLabel itsMSMSErrorToleranceLabel;
		private JLabel itsIntensitySelectionLabel;
		private JLabel itsThresholdIntensityLabel;
		private JLabel itsPercentageSignLabel;
		private JLabel itsPrecursorIonErrTolLabel;
		private JCheckBox itsRetentionTimeErrTolCheckBox;
		private JCheckBox itsMSTICCheckBox;
		private JCheckBox itsMSBPICheckBox;
		private JCheckBox itsMSMSTICCheckBox;
		private JCheckBox itsMSMSBPICheckBox;
		private JCheckBox itsMSImportPeakTops;
		private JCheckBox itsMSMSImportPeakTops;
		private JCheckBox itsEnableDisableChkBoxOfMS1Options;
		private JCheckBox itsEnableDisableChkBoxOfMS2Options;
		private boolean isToAllowAveraging = true;
		private JRadioButton itsHighestIntensityRadioButton;
		private JRadioButton itsRelativeRadioButton;
		private JRadioButton itsValueRadioButton;
		private JRadioButton itsSumIntensityRadioButton;
		private JRadioButton itsPrecursorIonErrTolDARadioBtn;		
		private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;
		private JRadioButton itsMSErrTolDARadioBtn;
		private JRadioButton itsMSErrTolPPMRadioBtn;
		private JRadioButton itsMSMSErrTolDARadioBtn;
		private JRadioButton itsMSMSErrTolPPMRadioBtn;		
		private JRadioButton itsAvrgIntensityRadioButton;		
		private JRadioButton itsMSErrTolMDARadioBtn;
		private JRadioButton itsMSMSErrTolMDARadioBtn;
		private FloatField itsThresholdIntensityTextField;
		private FloatField itsMSErrorToleranceTextField;
		private FloatField itsMSMSErrorToleranceTextField;
		private FloatField itsPrecursorIonErrTolTxtFld;
		private FloatField itsRetentionTimeErrTolTxtFld;
		private FloatField itsMSTICField;
		private FloatField itsMSBPIField;
		private FloatField itsMSMSTICField;
		private FloatField itsMSMSBPIField;
		
		@Override
		protected void initializeComponents() {
			super.initializeComponents();
			// Any exception during construction is only printed, so a failure part way leaves
			// later fields null; listeners that touch them would then throw when fired.
			try {
				// One parameters object supplies every tolerance, threshold and TIC/BPI limit
				// below and is captured by the unit listeners, so switching units always restores
				// that object's limits and defaults.
				AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
				itsMSDataRadioButton = new JRadioButton(MenuBundle
						.getValue("MS_DATA"));
				itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
				itsMSDataRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						// MS-only mode: MS1 range and intensity filters become available, and the
						// MS/MS ones are cleared before they are disabled so no hidden filter
						// stays selected.
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSMSMByZRangeCheckBox.setSelected(false);
						itsMSMSMByZRangeCheckBox.setEnabled(false);
						itsMSMSIntensityCheckBox.setSelected(false);
						itsMSMSIntensityCheckBox.setEnabled(false);
						// Averaging controls exist only when averaging is allowed; without this
						// guard the fields below would be null.
						if (isToAllowAveraging) {
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							// The MS2 averaging box is unselected as well as disabled, so MS2
							// averaging cannot stay on while only MS data is chosen.
							itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setSelected(false);
							// Reads the outer dialog's profile-mode selection, so those outer
							// components must already exist when this inner dialog runs; peak-top
							// import is offered only for profile mode with the all-peaks combo
							// item chosen.
							if (itsProfileModeRbt.isSelected() && 
									itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
								itsMSImportPeakTops.setEnabled(true);
								itsMSMSImportPeakTops.setEnabled(false);			
								itsMSMSImportPeakTops.setSelected(false);
							} else {
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
							}
						}
						repaint();
					}
				});
				itsMSMSDataRadioButton = new JRadioButton(MenuBundle
						.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
				itsMSMSDataRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						// Mirror of the MS-only handler: MS/MS filters are enabled, and MS1
						// filters and MS1 averaging are cleared and disabled.
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						itsMSMByZRangeCheckBox.setSelected(false);
						itsMSMByZRangeCheckBox.setEnabled(false);
						itsMSIntensityCheckBox.setSelected(false);
						itsMSIntensityCheckBox.setEnabled(false);
						if (isToAllowAveraging) {
							// The MS1 averaging box is unselected before it is disabled, so a
							// hidden box never keeps MS1 averaging on.
							itsEnableDisableChkBoxOfMS1Options.setSelected(false);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							if (itsProfileModeRbt.isSelected() &&  
									itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
								itsMSImportPeakTops.setEnabled(false);	
								itsMSImportPeakTops.setSelected(false);
								itsMSMSImportPeakTops.setEnabled(true);
							} else {
								itsMSImportPeakTops.setEnabled(false);		
								itsMSMSImportPeakTops.setEnabled(false);
							}
						}
						repaint();
					}
				});
				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle
						.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
				itsAllMSLevelRadioButton.setSelected(true);
				itsAllMSLevelRadioButton.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {						
						// All levels: every range and intensity filter is enabled, but nothing is
						// selected, so earlier user choices stay as they were.
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						if(isToAllowAveraging) {
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							if (itsProfileModeRbt.isSelected() &&  
									itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
								itsMSImportPeakTops.setEnabled(true);		
								itsMSMSImportPeakTops.setEnabled(true);
							} else {
								itsMSImportPeakTops.setEnabled(false);		
								itsMSMSImportPeakTops.setEnabled(false);
							}							
						} 
						repaint();
					}					
				});
				// The three level buttons are mutually exclusive; "all levels" is the initial
				// choice and the group starts disabled until something else enables it.
				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				itsMSDataRadioButton.setEnabled(false);
				itsMSMSDataRadioButton.setEnabled(false);
				itsAllMSLevelRadioButton.setEnabled(false);
				itsRetentionTimeFromField = new DoubleField();
				// The limit of 10 is passed to the toolkit field as-is and applies to every
				// retention-time, m/z and intensity field here.
				itsRetentionTimeFromField.setMaximumAllowed(10);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeFromField.setEnabled(false);
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(10);
				itsRetentionTimeToField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeToField.setEnabled(false);
				// Scan numbers are limited to 0 through 9999999; the meaning of the final false
				// flag comes from the toolkit field.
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
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
						if (aCheckBox.isSelected()) {
							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							// The ignore-missing-RT/precursor option makes sense once either
							// filter is on, so either checkbox enables it.
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {
							itsRetentionTimeFromField.setEnabled(false);
							// Clearing the text on uncheck means a disabled filter never carries
							// an old bound.
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
							// Unchecking RT turns the ignore option off only when the precursor
							// m/z filter is also off; the precursor handler below checks the
							// reverse case.
							if (!itsPrecursorMByZCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsScanNoCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
						if (aCheckBox.isSelected()) {
							itsScanNoFromIntegerField.setEnabled(true);
							itsScanNoFromIntegerField.grabFocus();
							itsScanNoToIntegerField.setEnabled(true);
						} else {
							itsScanNoFromIntegerField.setEnabled(false);
							itsScanNoFromIntegerField.setText("");
							itsScanNoToIntegerField.setEnabled(false);
							itsScanNoToIntegerField.setText("");
						}
					}
				});
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
						if (aCheckBox.isSelected()) {
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						} else {
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZToField.setText("");
							if (!itsRetentionTimeCheckBox.isSelected()) {
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(
						MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
				// Both MS and MS/MS range boxes use the same label text and differ only by
				// mnemonic, Z or R.
				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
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
				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle
						.getValue("CHART_MBYZ_RANGE"));
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);  
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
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
				itsMSIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY") + " >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
						} else {
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}					
				});
				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle
						.getValue("INTENSITY")+ " >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox = (JCheckBox) theItemEvent
								.getSource();
						if (aCheckBox.isSelected()) {
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();
						} else {
							itsMSMSIntensityDoubleField.setEnabled(false);
							itsMSMSIntensityDoubleField.setText("");
						}
					}											
				});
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
				if(isToAllowAveraging) {		
					// Arguments are passed as (current, min, max, default, 6), starting in Da to
					// match the Da button selected by default below.
					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(),
							aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSErrTolDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// The minimum is set before the maximum and the value last, so the
								// new default is checked against the new unit's limits. If it
								// fails, the exception is only printed and the field can keep a
								// mix of old and new bounds.
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());								
								itsMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});
					itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSErrTolMDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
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
					itsMSErrTolPPMRadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
							
						}						
					});					
					// The label mnemonic set just above is replaced here, so T, not C, is the
					// shortcut that stays in effect.
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
					ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
					aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);
					itsMSErrTolDARadioBtn.setSelected(true);
					
					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
					// Sets the starting enabled state of both peak-top boxes from the outer
					// dialog's profile mode. Like the radio-button listeners, this reads the outer
					// fields, which must be set before components are built; the combo also needs
					// a selected item, or toString() is called on null.
					if (itsProfileModeRbt.isSelected() &&  
							itsProfileModeCombo.getSelectedItem().toString().equals(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"))) {
						itsMSImportPeakTops.setEnabled(true);		
						itsMSMSImportPeakTops.setEnabled(true);
					} else {
						itsMSImportPeakTops.setEnabled(false);		
						itsMSMSImportPeakTops.setEnabled(false);
					}
					
					// TIC and BPI fields share one min/max range and start disabled until their
					// checkbox is ticked.
					itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);
					itsMSTICField.setEnabled(false);					
					itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);	
					itsMSBPIField.setEnabled(false);
					itsMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSBPIField.setMaximumSize(new Dimension(30,18));					
					itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
					itsMSTICCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							} else {
								itsMSTICField.setEnabled(false);
								// The MS TIC and BPI fields are cleared on uncheck, but the MS/MS
								// ones below are only disabled and keep their text.
								itsMSTICField.setText("");
							}
						}
					});					
					itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
					itsMSBPICheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							} else {
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});					
					itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(),
							aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");
					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSMSErrTolDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultDA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});
					itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSMSErrTolMDARadioBtn.addActionListener( new ActionListener() {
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
					itsMSMSErrTolPPMRadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinPPM());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxPPM());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultPPM());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});	
					ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
					itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
					itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
					itsMSMSErrTolDARadioBtn.setSelected(true);					
					itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);				
					itsMSMSTICField.setEnabled(false);
					itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin(), aAverageProfilesParameters.getBPIAndTICValueMax()
							, 8);				
					itsMSMSBPIField.setEnabled(false);
					itsMSMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSMSBPIField.setMaximumSize(new Dimension(30,18));
					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					itsMSMSTICCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							} else {
								itsMSMSTICField.setEnabled(false);
							}
						}
					});					
					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					// Mnemonic A is also used by the "all MS levels" button, and R is shared by
					// the MS/MS range box and MS/MS peak-tops box.
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							} else {
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});					
					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);					
					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});
					itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsPrecursorIonErrTolPPMRadioBtn.addActionListener( new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValuePPM());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValuePPM());
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValuePPM());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch(TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch(TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}						
					});					
					ButtonGroup aPrecursorButtonGroup = new ButtonGroup();
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolDARadioBtn);
					aPrecursorButtonGroup.add(itsPrecursorIonErrTolPPMRadioBtn);
					itsPrecursorIonErrTolDARadioBtn.setSelected(true);
					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30,18));
					// Retention-time tolerance is in minutes: default 0.3, allowed 0.0 to 2.0,
					// start value 0.3.
					itsRetentionTimeErrTolTxtFld = new FloatField(0.3F, 0.0F, 2.0F, 0.3F, 6);
					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30,18));
					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" + MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();
							if (aCheckBox.isSelected()) {
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();
							} else {
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}							
						}						
					});
					itsIntensitySelectionLabel = new JLabel(MenuBundle
							.getValue("SELECTION_OF_INTENSITY"));
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle
							.getValue("SUM") + " " 
							+ MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle
							.getValue("AVERAGE") + " "
							+ MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle
							.getValue("HIGHEST")	+ " " 
							+ MenuBundle.getValue("INTENSITY"));
					// Average intensity is the default combination mode, and relative (percent) is
					// the default threshold mode.
					itsAvrgIntensityRadioButton.setSelected(true);
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);
					ButtonGroup aRadioButtonGroup = new ButtonGroup();			
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);			
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);	
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					itsRelativeRadioButton.setSelected(true);
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(),aAverageProfilesParameters.getThresholdValueMin(), 
							aAverageProfilesParameters.getThresholdValueMax(),aAverageProfilesParameters.getThresholdValueDefault(), 10);
					itsThresholdIntensityLabel = new JLabel(MenuBundle
							.getValue("THRESHOLD_INTENSITY_LABEL") + ":");					
					itsThresholdIntensityTextField
							.setPreferredSize(new Dimension(70, 20));
					itsThresholdIntensityLabel
							.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
					itsRelativeRadioButton.addActionListener( new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							// Relative mode shows the percent sign and value mode greys it out;
							// the threshold field and its limits stay the same in both modes.
							if(itsRelativeRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(true);
								itsThresholdIntensityTextField.grabFocus();
							}							
						}						
					});
					itsValueRadioButton.addActionListener( new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if(itsValueRadioButton.isSelected()) {
								itsPercentageSignLabel.setEnabled(false);
								itsThresholdIntensityTextField.grabFocus();
							}							
						}						
					});						
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							// These checkboxes are the only switch for the MS1/MS2 averaging
							// option groups, through enableDisableOfMS1 and enableDisableOfMS2.
							if(itsEnableDisableChkBoxOfMS1Options.isSelected())
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS1(true);
							else
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS1(false);
						}
					});
					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS2Options.isSelected())
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS2(true);
							else
								LoadThermoRAWScanSpecifyRangeDlg.this.enableDisableOfMS2(false);
						}
					});
					// Every averaging option starts disabled, and ticking the MS1 or MS2 averaging
					// checkbox enables them.
					itsMSErrorToleranceLabel.setEnabled(false);
					itsMSErrTolDARadioBtn.setEnabled(false);
					itsMSErrTolMDARadioBtn.setEnabled(false);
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
					itsMSMSErrTolMDARadioBtn.setEnabled(false);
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
			}catch(Exception theException) {
				theException.printStackTrace();
			}
		}
	}
}
