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

@SuppressWarnings("serial")
public class LoadBrukerScanDialog extends PAbstractDlg{

	private JRadioButton itsLineDataRadioButton;
	private JCheckBox itsPeakPickerCheckBox;

	
	/************************************************** specify range dialog**********************************************************************************************************/
	private class LoadBrukerScanSpecifyRangeDlg extends PAbstractDlg{

		private IntegerField itsSpectrumNoFromIntegerField;
		private IntegerField itsSpectrumNoToIntegerField;
		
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
		private JCheckBox itsSpectrumNoCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
		
		private JCheckBox itsMSMByZRangeCheckBox;
		private JCheckBox itsMSIntensityCheckBox;

		private JCheckBox itsMSMSMByZRangeCheckBox;
		private JCheckBox itsMSMSIntensityCheckBox;
		
		private JRadioButton itsMSDataRadioButton;
		private JRadioButton itsMSMSDataRadioButton;
		private JRadioButton itsAllMSLevelRadioButton;
		
		//MS error tolerance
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
			
			try{
				AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
				
				itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
				itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
				itsMSDataRadioButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						
						// Choosing MS-only data enables the MS filters and clears and disables the
						// MS/MS ones, so no MS/MS range or intensity limit stays selected once
						// MS/MS scans are excluded.
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
						
						itsMSMSMByZRangeCheckBox.setSelected(false);
						itsMSMSMByZRangeCheckBox.setEnabled(false);
						
						itsMSMSIntensityCheckBox.setSelected(false);
						itsMSMSIntensityCheckBox.setEnabled(false);
						
						// The averaging controls below exist only when isToAllowAveraging is true;
						// without this guard the MS1/MS2 checkboxes and peak-top boxes would still
						// be null here.
						if(isToAllowAveraging){
							
							itsEnableDisableChkBoxOfMS2Options.setEnabled(false);
							itsEnableDisableChkBoxOfMS2Options.setSelected(false);
							
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							
							//import of peak tops is enabled only when the data is loaded in profile format
							if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
								
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
						
							}else{
								
								// With MS-only data the MS/MS peak-top box is also cleared, so a
								// selection left over from an earlier mode cannot carry into the
								// result.
								itsMSImportPeakTops.setEnabled(true);
								itsMSMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setSelected(false);
							}
							
							
						}
						
						LoadBrukerScanSpecifyRangeDlg.this.repaint();
					}
				});
				
				
				itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
				itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);
				itsMSMSDataRadioButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						
						// This mirrors the MS-only handler with the levels swapped: the MS/MS
						// filters are enabled and the MS ones are cleared and disabled.
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						
						itsMSMByZRangeCheckBox.setSelected(false);
						itsMSMByZRangeCheckBox.setEnabled(false);
						
						itsMSIntensityCheckBox.setSelected(false);
						itsMSIntensityCheckBox.setEnabled(false);
						
						if(isToAllowAveraging){
							
							// The MS1 options checkbox is cleared before it is disabled, so MS1
							// averaging cannot stay on while only MS/MS data is chosen.
							itsEnableDisableChkBoxOfMS1Options.setSelected(false);
							itsEnableDisableChkBoxOfMS1Options.setEnabled(false);
						
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							
							
							//import of peak tops is enabled only when the data is loaded in profile format
							if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
								
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
						
							}else{
								
								// The MS peak-top box is cleared as well as disabled, for the same
								// reason as the MS/MS box in the MS-only handler.
								itsMSImportPeakTops.setSelected(false);
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(true);
							}
						
						}
						
						LoadBrukerScanSpecifyRangeDlg.this.repaint();
					}
				});
				
				
				itsAllMSLevelRadioButton = new JRadioButton(MenuBundle.getValue("ALL_MS_LEVELS_LBL"));
				itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
				itsAllMSLevelRadioButton.setSelected(true);
				itsAllMSLevelRadioButton.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent theActionEvent) {
						
						// For all levels every filter checkbox is enabled, and nothing is cleared,
						// so earlier selections stay in place.
						itsMSMByZRangeCheckBox.setEnabled(true);
						itsMSIntensityCheckBox.setEnabled(true);
					
						itsMSMSMByZRangeCheckBox.setEnabled(true);
						itsMSMSIntensityCheckBox.setEnabled(true);
						
						// Peak-top availability follows the same profile-data rule as the other
						// two level handlers, with both boxes enabled when data is profile.
						if(isToAllowAveraging){
							
							itsEnableDisableChkBoxOfMS1Options.setEnabled(true);
							itsEnableDisableChkBoxOfMS2Options.setEnabled(true);
							
							//import of peak tops is enabled only when the data is loaded in profile format
							if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
								
								itsMSImportPeakTops.setEnabled(false);
								itsMSMSImportPeakTops.setEnabled(false);
						
							}else{
								
								itsMSImportPeakTops.setEnabled(true);
								itsMSMSImportPeakTops.setEnabled(true);
							}
						
						}
						
						LoadBrukerScanSpecifyRangeDlg.this.repaint();
					}
				});
				
				
				// Only one MS level can be selected at a time; all levels is the default chosen
				// above.
				ButtonGroup aButtonGroup = new ButtonGroup();
				aButtonGroup.add(itsMSDataRadioButton);
				aButtonGroup.add(itsMSMSDataRadioButton);
				aButtonGroup.add(itsAllMSLevelRadioButton);
				
				// The three level buttons start disabled; nothing in this dialog enables them, so
				// their listeners run only once other code enables the buttons.
				itsMSDataRadioButton.setEnabled(false);
				itsMSMSDataRadioButton.setEnabled(false);
				itsAllMSLevelRadioButton.setEnabled(false);
				
				itsRetentionTimeFromField = new DoubleField();
				// Each range field gets the same maximum of 10 and a 70x20 preferred size; all
				// start disabled until their checkbox is ticked.
				itsRetentionTimeFromField.setMaximumAllowed(10);
				itsRetentionTimeFromField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeFromField.setEnabled(false);
				
				itsRetentionTimeToField = new DoubleField();
				itsRetentionTimeToField.setMaximumAllowed(10);
				itsRetentionTimeToField.setPreferredSize(new Dimension(70, 20));
				itsRetentionTimeToField.setEnabled(false);
				
				// Spectrum numbers are limited to the range 0 to 9999999.
				itsSpectrumNoFromIntegerField = new IntegerField(0, 9999999, false);
				itsSpectrumNoFromIntegerField.setPreferredSize(new Dimension(70, 20));
				itsSpectrumNoFromIntegerField.setEnabled(false);
				
				itsSpectrumNoToIntegerField = new IntegerField(0, 9999999, false);
				itsSpectrumNoToIntegerField.setPreferredSize(new Dimension(70, 20));
				itsSpectrumNoToIntegerField.setEnabled(false);
				
				itsPrecursorMByZFromField = new DoubleField();
				itsPrecursorMByZFromField.setMaximumAllowed(10);
				itsPrecursorMByZFromField.setPreferredSize(new Dimension(70, 20));
				itsPrecursorMByZFromField.setEnabled(false);
				
				itsPrecursorMByZToField = new DoubleField();
				itsPrecursorMByZToField.setMaximumAllowed(10);
				itsPrecursorMByZToField.setPreferredSize(new Dimension(70, 20));
				itsPrecursorMByZToField.setEnabled(false);
				
								
				// Listeners on the range checkboxes read fields created further down, such as
				// itsMSMByZFromDoubleField; this is fine because they run only on user events,
				// after initializeComponents has finished.
				itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
				itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);
				// Unticking clears the text as well as disabling the fields, so a hidden old bound
				// cannot be read back later.
				itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsRetentionTimeFromField.setEnabled(true);
							itsRetentionTimeFromField.grabFocus();
							itsRetentionTimeToField.setEnabled(true);
							// The ignore option applies only when a retention-time or precursor
							// m/z range is in use, so it is enabled as soon as either box is
							// ticked.
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}else{
							itsRetentionTimeFromField.setEnabled(false);
							itsRetentionTimeFromField.setText("");
							itsRetentionTimeToField.setEnabled(false);
							itsRetentionTimeToField.setText("");
						
							// The ignore option is turned off only when the precursor m/z box is
							// also unticked, since either range keeps it meaningful.
							if(!itsPrecursorMByZCheckBox.isSelected()){
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});
				
				
				itsSpectrumNoCheckBox = new JCheckBox(MenuBundle.getValue("BRUKER_LOADSCAN_DLG_SPECTRUM_NO_LBL") + ":");
				itsSpectrumNoCheckBox.setMnemonic(KeyEvent.VK_S);
				itsSpectrumNoCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsSpectrumNoFromIntegerField.setEnabled(true);
							itsSpectrumNoFromIntegerField.grabFocus();
							itsSpectrumNoToIntegerField.setEnabled(true);
						}else{
							itsSpectrumNoFromIntegerField.setEnabled(false);
							itsSpectrumNoFromIntegerField.setText("");
							itsSpectrumNoToIntegerField.setEnabled(false);
							itsSpectrumNoToIntegerField.setText("");
						}
					}
				});
				
				itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ") + ":");
				itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
				itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsPrecursorMByZFromField.setEnabled(true);
							itsPrecursorMByZFromField.grabFocus();
							itsPrecursorMByZToField.setEnabled(true);
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
						}else{
							itsPrecursorMByZFromField.setEnabled(false);
							itsPrecursorMByZFromField.setText("");
							itsPrecursorMByZToField.setEnabled(false);
							itsPrecursorMByZToField.setText("");
						
							// This is the same as the retention-time listener: the ignore option
							// is turned off only when both range checkboxes are clear.
							if(!itsRetentionTimeCheckBox.isSelected()){
								itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
								itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
							}
						}
					}
				});

				
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_CHECK_BOX_LBL"));
				itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
				// The ignore option starts disabled because neither the retention-time nor the
				// precursor range is ticked at start.
				itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
				
				
				itsMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_Z);
				itsMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSMByZFromDoubleField.setEnabled(true);
							itsMSMByZFromDoubleField.grabFocus();
							itsMSMByZToDoubleField.setEnabled(true);
						}else{
							itsMSMByZFromDoubleField.setEnabled(false);
							itsMSMByZFromDoubleField.setText("");
							itsMSMByZToDoubleField.setEnabled(false);
							itsMSMByZToDoubleField.setText("");
						}
					}
				});
				
				// Both the MS and the MS/MS m/z range boxes use the same label; only their
				// mnemonics and target fields differ.
				itsMSMSMByZRangeCheckBox = new JCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"));
				itsMSMSMByZRangeCheckBox.setMnemonic(KeyEvent.VK_R);
				itsMSMSMByZRangeCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSMSMByZFromDoubleField.setEnabled(true);
							itsMSMSMByZFromDoubleField.grabFocus();
							itsMSMSMByZToDoubleField.setEnabled(true);
						}else{
							itsMSMSMByZFromDoubleField.setEnabled(false);
							itsMSMSMByZFromDoubleField.setText("");
							itsMSMSMByZToDoubleField.setEnabled(false);
							itsMSMSMByZToDoubleField.setText("");
						}
					}
				});
									
				
				itsMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") +" >=");
				itsMSIntensityCheckBox.setMnemonic(KeyEvent.VK_I);
				itsMSIntensityCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSIntensityDoubleField.setEnabled(true);
							itsMSIntensityDoubleField.grabFocus();
					
						}else{
							itsMSIntensityDoubleField.setEnabled(false);
							itsMSIntensityDoubleField.setText("");
						}
					}
				});
				
				
				itsMSMSIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") +" >=");
				itsMSMSIntensityCheckBox.setMnemonic(KeyEvent.VK_N);
				itsMSMSIntensityCheckBox.addItemListener(new ItemListener() {
					
					@Override
					public void itemStateChanged(ItemEvent theItemEvent) {
						JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
						if(aCheckBox.isSelected()){
							itsMSMSIntensityDoubleField.setEnabled(true);
							itsMSMSIntensityDoubleField.grabFocus();
						
						}else{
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
				
				
				// Every error-tolerance, TIC/BPI, threshold and intensity-mode control is created
				// only inside this block; the other methods of this class must check for null when
				// averaging is off.
				if(isToAllowAveraging){
					
					// The tolerance field starts in DA units, with its default, minimum and
					// maximum taken from a new AverageProfilesParameters and 6 as the last
					// argument.
					itsMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(), aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));
					
					itsMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MS_ERROR_TOLERANCE"));
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_C);
					
					itsMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));//radio button for selection of error tolerance unit- DA,MDA,PPM
					itsMSErrTolDARadioBtn.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								// Switching unit resets the field's bounds and then its value to
								// that unit's default; the value is set last so it is checked
								// against the new range rather than the previous unit's range.
								try {
									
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
								JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
									try {
										
										itsMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
										itsMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
										itsMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
										itsMSErrorToleranceTextField.grabFocus();
									
									}catch(Exception theException){
										theException.printStackTrace();
									}
							}
						});
						
						itsMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
						itsMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {
							
							@Override
							public void actionPerformed(ActionEvent theActionEvent) {
								JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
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
					
					// This replaces the mnemonic set at creation; the label ends up with VK_T, not
					// VK_C.
					itsMSErrorToleranceLabel.setLabelFor(itsMSErrorToleranceTextField);
					itsMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_T);
					
					ButtonGroup aMSErrTolButtonGroup = new ButtonGroup();
					aMSErrTolButtonGroup.add(itsMSErrTolDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolMDARadioBtn);
					aMSErrTolButtonGroup.add(itsMSErrTolPPMRadioBtn);
					// DA is selected to match the DA bounds the field was created with;
					// setSelected fires no action event, so the bounds are not set a second time.
					itsMSErrTolDARadioBtn.setSelected(true);//default unit is DA
					
					itsMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));
					itsMSMSImportPeakTops = new JCheckBox(MenuBundle.getValue("IMPORT_PEAK_TOPS_MZXML"));

					itsMSImportPeakTops.setMnemonic(KeyEvent.VK_O);
					itsMSMSImportPeakTops.setMnemonic(KeyEvent.VK_R);
					
					// The initial peak-top enablement reads the outer dialog's state once, at
					// build time; it changes later only through the MS level handlers.
					if(itsPeakPickerCheckBox.isSelected() || itsLineDataRadioButton.isSelected()){
						
						itsMSImportPeakTops.setEnabled(false);
						itsMSMSImportPeakTops.setEnabled(false);
				
					}else{
						
						itsMSImportPeakTops.setEnabled(true);
						itsMSMSImportPeakTops.setEnabled(true);
					}
				
					// TIC and BPI thresholds share one min/max range and start disabled until
					// their checkbox is ticked.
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
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSTICField.setEnabled(true);
								itsMSTICField.grabFocus();
							}else{
								itsMSTICField.setEnabled(false);
								// The MS TIC and BPI fields are cleared when unticked, but the
								// MS/MS TIC and BPI listeners below only disable theirs and keep
								// the text.
								itsMSTICField.setText("");
							}
						}
					});
					
					itsMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSBPICheckBox.setMnemonic(KeyEvent.VK_B);
					itsMSBPICheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSBPIField.setEnabled(true);
								itsMSBPIField.grabFocus();
							}else{
								itsMSBPIField.setEnabled(false);
								itsMSBPIField.setText("");
							}
						}
					});
					
                    // The MS/MS tolerance is built the same way as the MS tolerance and starts in
                    // DA units.
                    itsMSMSErrorToleranceTextField = new FloatField(aAverageProfilesParameters.getErrorToleranceDefaultDA(),aAverageProfilesParameters.getErrorToleranceMinDA(), aAverageProfilesParameters.getErrorToleranceMaxDA(), aAverageProfilesParameters.getErrorToleranceDefaultDA(), 6);
					itsMSMSErrorToleranceTextField.setPreferredSize(new Dimension(45, 18));
					itsMSMSErrorToleranceTextField.setMinimumSize(new Dimension(30, 18));
					itsMSMSErrorToleranceTextField.setMaximumSize(new Dimension(30, 18));

					itsMSMSErrorToleranceLabel = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL") + ":");//MSMS Error tolerance
					
					itsMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsMSMSErrTolDARadioBtn.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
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
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
									itsMSMSErrorToleranceTextField.setMinimumValue(aAverageProfilesParameters.getErrorToleranceMinMDA());
									itsMSMSErrorToleranceTextField.setMaximumValue(aAverageProfilesParameters.getErrorToleranceMaxMDA());
									itsMSMSErrorToleranceTextField.setValue(aAverageProfilesParameters.getErrorToleranceDefaultMDA());
									itsMSMSErrorToleranceTextField.grabFocus();
								}catch(Exception theException){
									theException.printStackTrace();
								}
						}
					});
					
					itsMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
					itsMSMSErrTolPPMRadioBtn.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
								// The PPM handler's body mirrors the DA handler.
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
										
					ButtonGroup aMSMSErrTolButtonGroup = new ButtonGroup();
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolMDARadioBtn);
					aMSMSErrTolButtonGroup.add(itsMSMSErrTolPPMRadioBtn);
					
					itsMSMSErrorToleranceLabel.setLabelFor(itsMSMSErrorToleranceTextField);
					itsMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_L);
					
					itsMSMSErrTolDARadioBtn.setSelected(true);//default unit is DA
					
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
					
					itsMSMSTICCheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_TIC"));//MSMS TIC check box
					itsMSMSTICCheckBox.setMnemonic(KeyEvent.VK_W);
					itsMSMSTICCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSMSTICField.setEnabled(true);
								itsMSMSTICField.grabFocus();
							}else{
								itsMSMSTICField.setEnabled(false);
							}
						}
					});
					
					itsMSMSBPICheckBox = new JCheckBox(MenuBundle.getValue("SCANS_WITH_BPI"));
					itsMSMSBPICheckBox.setMnemonic(KeyEvent.VK_A);
					itsMSMSBPICheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsMSMSBPIField.setEnabled(true);
								itsMSMSBPIField.grabFocus();
							}else{
								itsMSMSBPIField.setEnabled(false);
							}
						}
					});
					
					itsPrecursorIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL") + ":");//Precursor error tolerance
					// The precursor tolerance offers only DA and PPM, and each unit has its own
					// min, max and default.
					itsPrecursorIonErrTolTxtFld = new FloatField(aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 
																 aAverageProfilesParameters.getPrecursorIonErrTolMinValueDA(), 
																 aAverageProfilesParameters.getPrecursorIonErrTolMaxValueDA(), 
																 aAverageProfilesParameters.getPrecursorIonErrTolDefaultValueDA(), 6);
					itsPrecursorIonErrTolLabel.setLabelFor(itsPrecursorIonErrTolTxtFld);
					itsPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_U);
					
					itsPrecursorIonErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
					itsPrecursorIonErrTolDARadioBtn.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
								try {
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
							JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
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
					
					itsPrecursorIonErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsPrecursorIonErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsPrecursorIonErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
					
					/*retention time tolerance, in minutes*/
					itsRetentionTimeErrTolTxtFld = new FloatField(0.3f, 0.0f, 2.0f, 0.3f, 6);
					itsRetentionTimeErrTolTxtFld.setPreferredSize(new Dimension(45, 18));
					itsRetentionTimeErrTolTxtFld.setMinimumSize(new Dimension(30, 18));
					itsRetentionTimeErrTolTxtFld.setMaximumSize(new Dimension(30, 18));
					
					itsRetentionTimeErrTolCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_TOLERANCE") + " (" 
																	+ MenuBundle.getValue("UNIT_MINUTES") + "):");
					itsRetentionTimeErrTolCheckBox.addItemListener(new ItemListener() {
						@Override
						public void itemStateChanged(ItemEvent theItemEvent) {
							JCheckBox aCheckBox =(JCheckBox)theItemEvent.getSource();
							if(aCheckBox.isSelected()){
								itsRetentionTimeErrTolTxtFld.setEnabled(true);
								itsRetentionTimeErrTolTxtFld.grabFocus();
							}else{
								itsRetentionTimeErrTolTxtFld.setEnabled(false);
							}
						}
					});

					
					itsIntensitySelectionLabel = new JLabel(MenuBundle.getValue("SELECTION_OF_INTENSITY"));//label Selection of Intensity
					
					itsSumIntensityRadioButton = new JRadioButton(MenuBundle.getValue("SUM") + " " + MenuBundle.getValue("INTENSITY"));
					itsSumIntensityRadioButton.setMnemonic(KeyEvent.VK_Y);
					
					itsAvrgIntensityRadioButton = new JRadioButton(MenuBundle.getValue("AVERAGE") + " " + MenuBundle.getValue("INTENSITY"));
					itsAvrgIntensityRadioButton.setMnemonic(KeyEvent.VK_G);
					// Average is the default way of combining intensity; sum and highest are the
					// other choices in the same group.
					itsAvrgIntensityRadioButton.setSelected(true);//default selected option is average
					
					itsHighestIntensityRadioButton = new JRadioButton(MenuBundle.getValue("HIGHEST") + " " + MenuBundle.getValue("INTENSITY"));
					itsHighestIntensityRadioButton.setMnemonic(KeyEvent.VK_H);					
					
					ButtonGroup aRadioButtonGroup = new ButtonGroup();
					aRadioButtonGroup.add(itsSumIntensityRadioButton);
					aRadioButtonGroup.add(itsAvrgIntensityRadioButton);
					aRadioButtonGroup.add(itsHighestIntensityRadioButton);
					
					itsRelativeRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
					// Relative is the default threshold mode, so the percent label starts active,
					// matching it.
					itsRelativeRadioButton.setSelected(true);//default selected option is relative
					
					itsValueRadioButton = new JRadioButton(MenuBundle.getValue("VALUE"));
					itsValueRadioButton.setMnemonic(KeyEvent.VK_V);
					
					ButtonGroup aThresholdRadioButtonGroup = new ButtonGroup();
					aThresholdRadioButtonGroup.add(itsRelativeRadioButton);
					aThresholdRadioButtonGroup.add(itsValueRadioButton);
					
					itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));//label percentage sign
					
					// The threshold field shows a percentage in relative mode and a plain value in
					// value mode; both use the same min/max bounds.
					itsThresholdIntensityTextField = new FloatField(aAverageProfilesParameters.getThresholdValueDefault(), aAverageProfilesParameters.getThresholdValueMin(), aAverageProfilesParameters.getThresholdValueMax(), aAverageProfilesParameters.getThresholdValueDefault(), 10);
					itsThresholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL") + ":");// Threshold Intensity
					itsThresholdIntensityTextField.setPreferredSize(new Dimension(70, 20));
					itsThresholdIntensityLabel.setLabelFor(itsThresholdIntensityTextField);
					itsThresholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_D);
					
					itsRelativeRadioButton.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
		               
								if(itsRelativeRadioButton.isSelected()){
									itsPercentageSignLabel.setEnabled(true);
									itsThresholdIntensityTextField.grabFocus();
								}
						}
					});
					
					itsValueRadioButton.addActionListener(new ActionListener() {
						
						@Override
						public void actionPerformed(ActionEvent theActionEvent) {
		                      
							  if(itsValueRadioButton.isSelected()){
								  //enabling disabling of percentage sign which will be enabled only when user select relative of threshhold
								  itsPercentageSignLabel.setEnabled(false);
								  itsThresholdIntensityTextField.grabFocus();
							  }													
						}
					});
					
					// These checkboxes turn the whole MS1 or MS2 option panel on or off through
					// enableDisableOfMS1 and enableDisableOfMS2.
					itsEnableDisableChkBoxOfMS1Options = new JCheckBox(MenuBundle.getValue("MS1_SCANS"));
					itsEnableDisableChkBoxOfMS1Options.addActionListener(new ActionListener() {							
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS1Options.isSelected()){
								enableDisableOfMS1(true);
							}else{
								enableDisableOfMS1(false);
							}
						}
					});
					
					
					itsEnableDisableChkBoxOfMS2Options = new JCheckBox(MenuBundle.getValue("MS2_AND_HIGHER_SCANS"));
					itsEnableDisableChkBoxOfMS2Options.addActionListener(new ActionListener() {							
						@Override
						public void actionPerformed(ActionEvent theAEv) {
							if(itsEnableDisableChkBoxOfMS2Options.isSelected()){
								enableDisableOfMS2(true);
							}else{
								enableDisableOfMS2(false);
							}
						}
					});
					
					// Every averaging control starts disabled until the matching MS1 or MS2
					// checkbox turns it on. The MS/MS MDA button is disabled in this group, ahead
					// of the MS/MS comment.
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
					//MSMS data options
					itsMSMSErrorToleranceLabel.setEnabled(false);
					itsMSMSErrTolDARadioBtn.setEnabled(false);
					itsMSMSErrTolPPMRadioBtn.setEnabled(false);
					itsMSMSErrorToleranceTextField.setEnabled(false);

					itsPrecursorIonErrTolLabel.setEnabled(false);
					itsPrecursorIonErrTolDARadioBtn.setEnabled(false);
					itsPrecursorIonErrTolPPMRadioBtn.setEnabled(false);
					itsPrecursorIonErrTolTxtFld.setEnabled(false);
					//threshold and intensity selection options
					itsThresholdIntensityLabel.setEnabled(false);
					itsThresholdIntensityTextField.setEnabled(false);
					itsRelativeRadioButton.setEnabled(false);
					itsValueRadioButton.setEnabled(false);
					itsSumIntensityRadioButton.setEnabled(false);
					itsAvrgIntensityRadioButton.setEnabled(false);
					itsHighestIntensityRadioButton.setEnabled(false);
					itsIntensitySelectionLabel.setEnabled(false);
					
				}//end if	
			}catch(Exception theException){
				theException.printStackTrace();
			}
		}		
}
}
