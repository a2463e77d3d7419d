package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.toolkit300.utility.AbstractDlg;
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
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

public class LoadLcdScanDialog extends PAbstractDlg {

	private JTabbedPane itsTabbedPane;
	private List<Boolean> itsFileMSDataList;
	private List<Boolean> itsFileMSMSDataList;

	private class LoadLcdScanSpecifyRangeDlg extends AbstractDlg
	{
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
		private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton ;
		private JRadioButton itsAllMSLevelRadioButton;
		private boolean isSpecifyRangeFromInnerPanel;
		private boolean itsIsEnableMSDataRbt;
		private boolean itsIsEnableMSMSDataRbt;
		private boolean itsIsEnableAllMSDataRbt;
		private JLabel itsMSErrorToleranceLabel;
		private JLabel itsMSMSErrorToleranceLabel;
		private JLabel itsIntensitySelectionLabel;
		private JLabel itsThresholdIntensityLabel;
		private JLabel itsPercentageSignLabel;
		private JLabel itsPrecursorIonErrTolLabel;
		private JCheckBox itsRetentionTimeErrTolCheckBox;
		private JCheckBox itsMSTICCheckBox, itsMSBPICheckBox, itsMSMSTICCheckBox, itsMSMSBPICheckBox;
		private JCheckBox itsMSImportPeakTops, itsMSMSImportPeakTops;
		private JCheckBox itsEnableDisableChkBoxOfMS1Options;
		private JCheckBox itsEnableDisableChkBoxOfMS2Options;
		private boolean isToAllowAveraging = true;
		private JRadioButton itsHighestIntensityRadioButton, itsRelativeRadioButton, itsValueRadioButton;
		private JRadioButton itsSumIntensityRadioButton;
		private JRadioButton itsPrecursorIonErrTolDARadioBtn, itsPrecursorIonErrTolPPMRadioBtn;
		private JRadioButton itsMSErrTolDARadioBtn, itsMSErrTolPPMRadioBtn, itsMSMSErrTolDARadioBtn, itsMSMSErrTolPPMRadioBtn,itsAvrgIntensityRadioButton,itsMSErrTolMDARadioBtn,itsMSMSErrTolMDARadioBtn;
		private FloatField itsThresholdIntensityTextField, itsMSErrorToleranceTextField, itsMSMSErrorToleranceTextField;
		private FloatField itsPrecursorIonErrTolTxtFld, itsRetentionTimeErrTolTxtFld;
		private FloatField itsMSTICField, itsMSBPIField, itsMSMSTICField, itsMSMSBPIField;

		@Override
		protected void initializeComponents() {
			super.initializeComponents();
			// A fresh parameters object supplies the bounds and defaults for every tolerance,
			// threshold and TIC/BPI field. The unit listeners read from this same instance.
			AverageProfilesParameters aAverageProfilesParameters;
			try {
				aAverageProfilesParameters = new AverageProfilesParameters();
				if (isSpecifyRangeFromInnerPanel) {
					// With isSpecifyRangeFromInnerPanel set, the flags describe only the file on
					// the selected tab. The selected index must be a valid index into both
					// itsFileMSDataList and itsFileMSMSDataList, so those lists must run parallel
					// to the tabs. An index of -1, meaning no tab is selected, throws, and the
					// outer catch reports that.
					this.itsIsEnableMSDataRbt = LoadLcdScanDialog.this.itsFileMSDataList
							.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex());
					this.itsIsEnableMSMSDataRbt = LoadLcdScanDialog.this.itsFileMSMSDataList
							.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex());
					// All levels is offered only when the same source has both MS and MS/MS data.
					this.itsIsEnableAllMSDataRbt = this.itsIsEnableMSDataRbt && this.itsIsEnableMSMSDataRbt;
				}else{
					// When the dialog is not opened from a tab, a data level is offered if at
					// least one file has it. An empty list gives false for that level.
					this.itsIsEnableMSDataRbt = LoadLcdScanDialog.this.itsFileMSDataList.contains(true);
					this.itsIsEnableMSMSDataRbt = LoadLcdScanDialog.this.itsFileMSMSDataList.contains(true);
					this.itsIsEnableAllMSDataRbt = this.itsIsEnableMSDataRbt && this.itsIsEnableMSMSDataRbt;
				}
				itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
				itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
				itsMSDataRadioButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {

						// MS only turns the MS/MS filters off and clears them. Clearing happens
						// through the item listeners, which blank the range fields.
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setSelected(true);

						itsMSMSMByZRangeCheckBox.setSelected(false);
						itsMSMSMByZRangeCheckBox.setEnabled(false);
						itsMSMSIntensityCheckBox.setSelected(false);
						itsMSMSIntensityCheckBox.setEnabled(false);
						// The averaging components exist only when isToAllowAveraging is true, so
						// every access to them sits behind this check. Removing the check would
						// throw NullPointerException when averaging is off.
						if(isToAllowAveraging)
						{
							itsMSMSImportPeakTops.setSelected(false);
							itsMSMSImportPeakTops.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setSelected(false);

							itsMSImportPeakTops.setEnabled(true);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS1Options.setSelected(true);

							// The field states are set directly as well as through the check
							// boxes. setSelected on a JCheckBox does not fire ActionListeners, and
							// the MS1/MS2 check boxes react only to action events.
							enableDisableOfMS2(false);
							enableDisableOfMS1(true);
						}
						repaint();
						try {
							// This restores the default threshold on each switch. Unchecking the
							// intensity box clears the field's text, so it would otherwise come
							// back empty.
							itsMSIntensityDoubleField.setValue(0.01);
						} catch (TKOutOfRangeException theTkOutOfRangeException) {
							theTkOutOfRangeException.printStackTrace();
						}
					}
				});

				itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
				itsMSMSDataRadioButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {

						// This mirrors the MS branch. The MS filters are disabled and deselected,
						// and their item listeners blank the MS fields.
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setSelected(true);

						itsMSMByZRangeCheckBox.setSelected(false);
						itsMSMByZRangeCheckBox.setEnabled(false);
						itsMSIntensityCheckBox.setSelected(false);
						itsMSIntensityCheckBox.setEnabled(false);
						if(isToAllowAveraging)
						{
							itsMSMSImportPeakTops.setEnabled(true);

							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setSelected(true);
							enableDisableOfMS2(true);
							enableDisableOfMS1(false);

							itsMSImportPeakTops.setSelected(false);
							itsMSImportPeakTops.setEnabled(false);
							itsEnableDisableChkBoxOfMS1Options.setSelected(false);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(false);

						}
						repaint();

						try {
							itsMSMSIntensityDoubleField.setValue(0.01);
						} catch (TKOutOfRangeException theTkOutOfRangeException) {
							theTkOutOfRangeException.printStackTrace();
						}

					}
				});
				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
				itsAllMSLevelRadioButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent theActionEvent) {

						// All levels enables both filter sets. It does not deselect the MS/MS or
						// MS m/z range boxes, so earlier range choices are kept.
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setSelected(true);

						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setSelected(true);

						if(isToAllowAveraging)
						{
							itsMSImportPeakTops.setEnabled(true);
							itsMSMSImportPeakTops.setEnabled(true);

							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);

							itsEnableDisableChkBoxOfMS2Options.setSelected(true);
							itsEnableDisableChkBoxOfMS1Options.setSelected(true);

							enableDisableOfMS2(true);
							enableDisableOfMS1(true);

						}
						repaint();
						try {
							itsMSIntensityDoubleField.setValue(0.01);
							itsMSMSIntensityDoubleField.setValue(0.01);
						} catch (TKOutOfRangeException theTkOutOfRangeException) {
							theTkOutOfRangeException.printStackTrace();
						}

					}
				});
				// One group makes MS, MS/MS and all levels mutually exclusive. Buttons for data
				// levels that are not present are disabled, but they are still in the group.
				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				itsMSDataRadioButton.setEnabled(this.itsIsEnableMSDataRbt);
				itsMSMSDataRadioButton.setEnabled(this.itsIsEnableMSMSDataRbt);
				itsAllMSLevelRadioButton.setEnabled(this.itsIsEnableAllMSDataRbt);

				itsRetentionTimeFromField = new DoubleField();
				itsRetentionTimeFromField.setMaximumAllowed(10);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeFromField.setEnabled(false);

				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(10);
				itsRetentionTimeToField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeToField.setEnabled(false);

				// Scan numbers are limited to the range 0 to 9999999.
				itsScanNoFromIntegerField = new IntegerField(0,9999999,false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(70, 20));
				itsScanNoFromIntegerField.setEnabled(false);

				itsScanNoToIntegerField = new IntegerField(0,9999999,false);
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
				itsRetentionTimeCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							// The ignore check box is created further down. This works only
							// because the listener runs after initializeComponents has finished,
							// or when a user clicks. Firing this item listener during construction
							// would throw NullPointerException.
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}
						else
						{
							itsRetentionTimeFromField.setEnabled(false);
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
							// The ignore option stays available while either retention time or
							// precursor m/z filtering is on. It is disabled and unchecked only
							// when both are off. The precursor listener applies the same rule the
							// other way round.
							if(!itsPrecursorMByZCheckBox.isSelected())
							{
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});

				itsScanNoCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO") + ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsScanNoCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsScanNoFromIntegerField.setEnabled(true);
							itsScanNoFromIntegerField.grabFocus();
							itsScanNoToIntegerField.setEnabled(true);
						}
						else
						{
							itsScanNoFromIntegerField.setEnabled(false);
							itsScanNoFromIntegerField.setText("");
							itsScanNoToIntegerField.setEnabled(false);
							itsScanNoToIntegerField.setText("");
						}
					}
				});

				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}
						else
						{
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZToField.setText("");
							// This shares the rule with the retention time listener: the ignore
							// box is reset only when neither filter is selected.
							if(!itsRetentionTimeCheckBox.isSelected())
							{
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});

				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);

				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						}
						else
						{
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});

				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						}
						else
						{
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});

				itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
						}
						else
						{
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}
				});

				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + " >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener(){
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						if(((JCheckBox)theItemEvent.getSource()).isSelected())
						{
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();
						}
						else
						{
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
				// The default value and the initial value are both 0.01. The level listeners reset
				// the field to this same 0.01.
				itsMSIntensityDoubleField.setDefaultValue(0.01);
				itsMSIntensityDoubleField.setValue(0.01);

				itsMSMSIntensityDoubleField = new DoubleField();
				itsMSMSIntensityDoubleField.setMaximumAllowed(10);
				itsMSMSIntensityDoubleField.setPreferredSize(new Dimension(70, 20));
				itsMSMSIntensityDoubleField.setEnabled(false);
				itsMSMSIntensityDoubleField.setDefaultValue(0.01);
				itsMSMSIntensityDoubleField.setValue(0.01);

				// At this point the intensity check boxes are selected before any listener can
				// enable their fields, so the fields stay disabled. The radio button doClick at
				// the end re-enables them through the level listeners.
				itsMSIntensityCheckBox.setSelected(true);
				itsMSMSIntensityCheckBox.setSelected(true);
				if(isToAllowAveraging)
				{
					// The field starts in Da, which matches the Da button selected below. The
					// bounds and value must stay consistent with whichever unit button is
					// pre-selected.
					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(),6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));

					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);

					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSErrTolDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// Minimum and maximum are changed before the value so that the new
								// default falls inside the range. If the order were reversed, for
								// example a ppm default set while the Da bounds are still active,
								// setValue could be out of range and throw TKOutOfRangeException.
								itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								// A unit switch replaces whatever the user typed with that unit's
								// default. Here the Da default comes from
								// getLcdErrorTolerance_Default_DA, not getErrorToleranceDefaultDA.
								itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA());
								itsMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSErrTolMDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								// This handler catches every Exception, while the Da and ppm
								// handlers catch only the two range exceptions. Either way, a
								// failure is printed and the field keeps its previous bounds and
								// value.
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
					itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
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
					// This replaces the label target and mnemonic set just after the label was
					// created, so VK_T is the mnemonic that takes effect.
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
					ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
					aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);

					// setSelected does not fire the action listener. The field therefore keeps the
					// Da range it was constructed with, not one reapplied by the handler.
					itsMSErrTolDARadioBtn.setSelected(true);

					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);

					itsMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSTICField.setEnabled(false);
					itsMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSBPIField.setEnabled(false);
					itsMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSBPIField.setMaximumSize(new Dimension(30,18));

					itsMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSTICCheckBox.setMnemonic(KeyEvent.VK_C);
					itsMSTICCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							}
							else
							{
								itsMSTICField.setEnabled(false);
								// Unchecking clears the MS TIC value. The MS/MS TIC and BPI
								// listeners only disable their fields and keep the text.
								itsMSTICField.setText("");
							}
						}
					});
					itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
					itsMSBPICheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							}
							else
							{
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});
					itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45,18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30,18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30,18));
					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");

					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinDA());
								itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxDA());
								itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getLcdErrorTolerance_Default_DA());
								itsMSMSErrorToleranceTextField.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener(){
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
					itsMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
					itsMSMSErrTolMDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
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
					ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
					itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
					itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
					itsMSMSErrTolDARadioBtn.setSelected(true);

					itsMSMSTICField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSMSTICField.setEnabled(false);
					itsMSMSBPIField = new FloatField(aAverageProfilesParameters.getBPIAndTICValueMin() , aAverageProfilesParameters.getBPIAndTICValueMax(),8);
					itsMSMSBPIField.setEnabled(false);
					itsMSMSTICField.setPreferredSize(new Dimension(45,18));
					itsMSMSTICField.setMinimumSize(new Dimension(30,18));
					itsMSMSTICField.setMaximumSize(new Dimension(30,18));
					itsMSMSBPIField.setPreferredSize(new Dimension(45,18));
					itsMSMSBPIField.setMinimumSize(new Dimension(30,18));
					itsMSMSBPIField.setMaximumSize(new Dimension(30,18));

					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					itsMSMSTICCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							}
							else
							{
								itsMSMSTICField.setEnabled(false);
							}
						}
					});
					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							}
							else
							{
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});

					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");
					// Initial bounds are in Da, consistent with the Da button pre-selected below.
					// A switch to ppm replaces both the bounds and the value.
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getLcdPrecursorIonErrTolValue(), aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(),
							aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(),6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);

					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
								itsPrecursorIonErrTolTxtFld.setMinimumValue(aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA());
								itsPrecursorIonErrTolTxtFld.setMaximumValue(aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA());
								// Switching back to Da restores getLcdPrecursorIonErrTolValue, not
								// getPrecursorIonErrTolDefaultValueDA, so the field matches its
								// constructed state.
								itsPrecursorIonErrTolTxtFld.setValue(aAverageProfilesParameters.getLcdPrecursorIonErrTolValue());
								itsPrecursorIonErrTolTxtFld.grabFocus();
							} catch (TKOutOfRangeException theTKOutOfRangeException) {
								theTKOutOfRangeException.printStackTrace();
							} catch (TKBadRangeException theTKBadRangeException) {
								theTKBadRangeException.printStackTrace();
							}
						}
					});
					itsPrecursorIonErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsPrecursorIonErrTolPPMRadioBtn.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
							try {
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

					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30,18));

					// Retention time tolerance is in minutes. It starts at 0.3 and is limited to
					// 0.0 through 2.0, with 6 as the last constructor argument like the other
					// tolerance fields. The field is disabled at the end of this block until its
					// check box is ticked.
					itsRetentionTimeErrTolTxtFld = new FloatField(0.3F, 0.0F, 2.0F, 0.3F, 6);
					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45,18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30,18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30,18));

					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" +
							MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener(){
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {

							if(((JCheckBox)theItemEvent.getSource()).isSelected())
							{
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();

							}
							else
							{
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}
						}
					});

					/* Intensity selection - start */
					itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					// Summed intensity is the default selection among sum, average and highest.
					itsSumIntensityRadioButton.setSelected(true);
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " +
							MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " +
							MenuBundle.getValue("INTENSITY"));
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);

					ButtonGroup aRadioButtonGroup = new ButtonGroup();
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);
					/* Intensity selection - end */
					/* threshold intensity - start */
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					// The threshold starts as relative, so the percent sign label starts enabled.
					// The value button disables it.
					itsRelativeRadioButton.setSelected(true);
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));

					// The threshold field uses 10 as its last argument. The tolerance fields use 6
					// and the TIC/BPI fields use 8.
					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getLcdThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin(), aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);
					itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");
					itsThresholdIntensityTextField.setPreferredSize(new Dimension(70, 20));
					itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);

					itsRelativeRadioButton.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if(itsRelativeRadioButton.isSelected())
							{
								itsPercentageSignLabel.setEnabled(true);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					itsValueRadioButton.addActionListener(new ActionListener(){
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							if(itsValueRadioButton.isSelected())
							{
								itsPercentageSignLabel.setEnabled(false);
								itsThresholdIntensityTextField.grabFocus();
							}
						}
					});
					/* threshold intensity - end */

					/* MS1 and MS2 option check boxes - start */
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					// Both option check boxes start selected. The level radio button chosen at the
					// end then sets the final state of each box and its options.
					itsEnableDisableChkBoxOfMS1Options.setSelected(true);
					// This responds only to user actions or doClick. The programmatic setSelected
					// calls in the level listeners do not reach it, which is why those listeners
					// also call enableDisableOfMS1 directly.
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS1Options.isSelected())
							{
								enableDisableOfMS1(true);
							}
							else
							{
								enableDisableOfMS1(false);
							}
						}
					}) ;

					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.setSelected(true);
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS2Options.isSelected())
							{
								enableDisableOfMS2(true);
							}
							else
							{
								enableDisableOfMS2(false);
							}

						}
					}) ;
					/* MS1 and MS2 option check boxes - end */
					itsRetentionTimeErrTolTxtFld.setEnabled(false);
				}
				// if both ms and msms data are present then click on all levels, otherwise
				// click on the radio button of the data that is present.
				if(this.itsIsEnableAllMSDataRbt) {
					// doClick fires the listener as well as selecting the button, so the MS1/MS2
					// check boxes, peak-top options and intensity fields get their starting
					// enabled state here. Setting the selection alone would leave every field in
					// its constructed state. It must stay after all components exist, because the
					// listeners touch components from both the MS and MS/MS sections.
					this.itsAllMSLevelRadioButton.doClick();
				}else if(this.itsIsEnableMSDataRbt) {
					this.itsMSDataRadioButton.doClick();
				}else {
					// This is also reached when neither kind of data is present (both flags
					// false). The MS/MS button is then disabled, but doClick still runs its
					// listener and selects it.
					this.itsMSMSDataRadioButton.doClick();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

	}
	
}
