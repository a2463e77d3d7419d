package com.braderen.simlipid.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class LoadThermoRAWScanDialog extends PAbstractDlg {

	private class LoadThermoRAWScanSpecifyRangeDlg extends PAbstractDlg {
    	
    	private DoubleField itsMSIntensityDoubleField;
    	private DoubleField itsMSMSIntensityDoubleField;
    	private JCheckBox itsMSMByZRangeCheckBox;
    	private JCheckBox itsMSIntensityCheckBox;
    	private JCheckBox itsMSMSMByZRangeCheckBox;
    	private JCheckBox itsMSMSIntensityCheckBox;
    	private double itsMSMByZFromValue = 0;
	    private double itsMSMByZToValue = 0;
	    private double itsMSMSMByZFromValue = 0;
	    private double itsMSMSMByZToValue = 0;
		private JLabel itsMSErrorToleranceLabel;
		private JLabel itsMSMSErrorToleranceLabel;
		private JLabel itsIntensitySelectionLabel;
		private JLabel itsThresholdIntensityLabel;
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
	
		/**
		 * Builds parameter objects from the current control state. Any checked option whose text
		 * field does not parse as a number makes Double.parseDouble or Float.parseFloat throw
		 * NumberFormatException, so no list is returned.
		 */
		private List setValues() {

			LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
			AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();
			if(itsMSMByZRangeCheckBox.isSelected()) {
				aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
				// The m/z bounds come from fields that are not read from a text control here, so
				// they stay 0 unless set elsewhere before this runs.
				aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
				aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
			}
			if(itsMSIntensityCheckBox.isSelected()) {
				aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
				aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(itsMSIntensityDoubleField.getText()));
			}
	        if(itsMSMSMByZRangeCheckBox.isSelected()) {
	        	aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
				aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
				aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
	        }
	        if(itsMSMSIntensityCheckBox.isSelected()) {
	        	aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
				aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
			}
	        // When averaging is not allowed, peak-top import and every averaging setting are
	        // skipped, and the AverageProfilesParameters object is returned with its defaults.
	        if(isToAllowAveraging){
		        if(itsMSImportPeakTops.isSelected()) {
		        	aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
				}
		        if(itsMSMSImportPeakTops.isSelected()) {
		        	aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
				}
		        if(itsEnableDisableChkBoxOfMS1Options.isSelected()) {
		        	aAverageProfilesParameters.setMS1OptionSelected(true);
		        	if(itsMSErrTolDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
		        	} else if(itsMSErrTolMDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
		            } else {
			        	aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
		        	}	        	
		        	aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.getText()));
		        	
		            if(itsMSBPICheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSBPI(true);
		            	aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
		            }
		            if(itsMSTICCheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSTIC(true);
		            	aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));
		            }
		        } 
		        if(itsEnableDisableChkBoxOfMS2Options.isSelected()) {
		        	aAverageProfilesParameters.setMS2OptionSelected(true);
		        	if(itsMSMSErrTolDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
		        	} else if(itsMSMSErrTolMDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
		            } else {
			        	aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
		        	}	        	
		        	aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.getText()));
		        	if(itsRetentionTimeErrTolCheckBox.isSelected()) {
		        		aAverageProfilesParameters.setRetentionTimeTolerance(true);
		        		aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(itsRetentionTimeErrTolTxtFld.getText()));
		        	}
		        	if(itsPrecursorIonErrTolDARadioBtn.isSelected()) {
		        		aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
		        	} else {
		        		aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
		        	}
		        	aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(itsPrecursorIonErrTolTxtFld.getText()));
		            if(itsMSMSBPICheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSMSBPI(true);
		            	aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
		            }
		            if(itsMSMSTICCheckBox.isSelected()) {
		            	aAverageProfilesParameters.setIsMSMSTIC(true);
		            	aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
		            }
		        }
		        // Intensity mode and threshold are shared by MS1 and MS2 averaging, so they are
		        // stored when either group is enabled.
		        if(itsEnableDisableChkBoxOfMS1Options.isSelected() ||
		           itsEnableDisableChkBoxOfMS2Options.isSelected()) {
		        	// Intensity option codes: 1 = sum, 2 = average, 3 = highest. If none of the
		        	// three buttons is selected, no option is set.
		        	if(itsSumIntensityRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIntensityOption(1);
		        	} else if(itsAvrgIntensityRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIntensityOption(2);
		        	} else if(itsHighestIntensityRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIntensityOption(3);
		        	}
		        	if(itsRelativeRadioButton.isSelected()) {
		        		aAverageProfilesParameters.setIsThresholdRelativeIntensity(true);
		        	} else {
		        		aAverageProfilesParameters.setIsThresholdRelativeIntensity(false);
		        	}
		        	// An empty threshold field is stored as 0 instead of being parsed, because
		        	// parsing an empty string would throw.
		        	if(itsThresholdIntensityTextField.getText().length()>0) {
		        		aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.getText()));
		        	} else {
		        		aAverageProfilesParameters.setThresholdValue(0);
		        	}
		        }
	        }
	        List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
	        // The caller gets a two-element list: index 0 is the LoadScansSpecifyRangeParams,
	        // index 1 the AverageProfilesParameters; both are always present, even when averaging
	        // is off or nothing is checked.
	        aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
	        aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
	        
	        return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
		}
		
		/**
		 * Toggles the MS1 averaging controls and always clears the BPI and TIC checkboxes and
		 * fields, even when enabling, so stale values never carry over.
		 */
		private void enableDisableOfMS1(boolean isEnable) {

			itsMSErrorToleranceLabel.setEnabled(isEnable);
			itsMSErrTolDARadioBtn.setEnabled(isEnable);
			itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
	    	itsMSErrorToleranceTextField.setEnabled(isEnable);
			itsMSBPICheckBox.setEnabled(isEnable);
			itsMSTICCheckBox.setEnabled(isEnable);
			itsMSBPICheckBox.setSelected(false);
			itsMSTICCheckBox.setSelected(false);
	    	itsMSBPIField.setText("");
	    	itsMSTICField.setText("");
	    	itsMSErrTolMDARadioBtn.setEnabled(isEnable);

	    	// The shared intensity controls are only changed while MS2 is unchecked, so turning
	    	// MS1 off does not disable settings that MS2 still uses.
	    	if(itsEnableDisableChkBoxOfMS2Options.isSelected() == false ) {
	    		enableDisableOIntensityOption(isEnable);
	    	}
		}
		
		/**
		 * Mirror of enableDisableOfMS1 for the MS2 group. It also always clears the retention-time
		 * checkbox along with BPI and TIC.
		 */
		private void enableDisableOfMS2(boolean isEnable) {
						
			itsMSMSBPICheckBox.setSelected(false);
			itsMSMSTICCheckBox.setSelected(false);
			itsMSMSBPICheckBox.setEnabled(isEnable);
			itsMSMSTICCheckBox.setEnabled(isEnable);
			itsRetentionTimeErrTolCheckBox.setSelected(false);
			itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);
			itsMSMSErrorToleranceLabel.setEnabled(isEnable);
			itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
			itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
	    	itsMSMSErrorToleranceTextField.setEnabled(isEnable);
			itsPrecursorIonErrTolLabel.setEnabled(isEnable);
			itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
			itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
			itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);

	    	itsMSMSBPIField.setText("");
	    	itsMSMSTICField.setText("");
	    	itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
	    	// The shared intensity controls stay as they are while MS1 is still checked.
	    	if(itsEnableDisableChkBoxOfMS1Options.isSelected() == false) {		
	    		enableDisableOIntensityOption(isEnable);
	    	}
		}
		
		/**
		 * Enables or disables only; the selections and threshold text are kept, unlike in the MS1
		 * and MS2 toggles.
		 */
		private void enableDisableOIntensityOption(boolean isEnable) {
			
			itsIntensitySelectionLabel.setEnabled(isEnable);
			itsSumIntensityRadioButton.setEnabled(isEnable);
	    	itsAvrgIntensityRadioButton.setEnabled(isEnable);
	    	itsHighestIntensityRadioButton.setEnabled(isEnable);

			itsThresholdIntensityLabel.setEnabled(isEnable);
			itsThresholdIntensityTextField.setEnabled(isEnable);
	    	itsRelativeRadioButton.setEnabled(isEnable);
	    	itsValueRadioButton.setEnabled(isEnable);				
		}
		
    } /* End of LoadThermoRAWScanSpecifyRangeDlg */
}
