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

public class MgfLoadScanDialog extends PAbstractDlg
{
  /**
   * This nested dialog collects scan-range limits and optional MS1/MS2 profile-averaging settings.
   * setValues turns the widget state into parameter objects.
   */
  private class LoadScanSpecifyRangeDlg
      extends PAbstractDlg
  {
    private JLabel itsMSErrorToleranceLabel,itsMSMSErrorToleranceLabel,
                   itsIntensitySelectionLabel,itsThresholdIntensityLabel,
                   itsPrecursorIonErrTolLabel;

    private DoubleField itsMSIntensityDoubleField,itsMSMSIntensityDoubleField;

    private JCheckBox itsMSMByZRangeCheckBox,itsMSIntensityCheckBox,
            itsMSMSMByZRangeCheckBox,itsMSMSIntensityCheckBox,
            itsRetentionTimeErrTolCheckBox,itsMSTICCheckBox,itsMSBPICheckBox,
            itsMSMSTICCheckBox,itsMSMSBPICheckBox,itsMSImportPeakTops,
            itsMSMSImportPeakTops,
            itsEnableDisableChkBoxOfMS1Options,itsEnableDisableChkBoxOfMS2Options;

    private double itsMSMByZFromValue = 0.0;
    private double itsMSMByZToValue = 0.0;
    private double itsMSMSMByZFromValue = 0.0;
    private double itsMSMSMByZToValue = 0.0;

    private JRadioButton itsHighestIntensityRadioButton,itsRelativeRadioButton,
                          itsValueRadioButton,itsSumIntensityRadioButton,
                          itsPrecursorIonErrTolDARadioBtn,itsPrecursorIonErrTolPPMRadioBtn,
                          itsMSErrTolDARadioBtn,itsMSErrTolPPMRadioBtn,
                          itsMSMSErrTolDARadioBtn,itsMSMSErrTolPPMRadioBtn,
                          itsAvrgIntensityRadioButton,itsMSErrTolMDARadioBtn,
                          itsMSMSErrTolMDARadioBtn;

    private boolean isToAllowAveraging = true;

    private FloatField itsThresholdIntensityTextField,itsMSErrorToleranceTextField,
            itsMSMSErrorToleranceTextField,itsPrecursorIonErrTolTxtFld,
            itsRetentionTimeErrTolTxtFld,itsMSTICField,itsMSBPIField,
            itsMSMSTICField,itsMSMSBPIField;

    /* Returns the range parameters followed by the averaging parameters. */
    private List setValues()
    {
      LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = 
              new LoadScansSpecifyRangeParams();
      AverageProfilesParameters aAverageProfilesParameters = 
              new AverageProfilesParameters();
      
      // The m/z bounds are copied from the stored double fields rather than parsed from text, so
      // they are whatever was last assigned there. Each bound is 0.0 if never set.
      if(itsMSMByZRangeCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
        aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
        aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
      }
      
      if(itsMSIntensityCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
        // An empty or non-numeric intensity field makes Double.parseDouble throw
        // NumberFormatException. Unlike the threshold field further down, no default is
        // substituted here.
        aLoadScansSpecifyRangeParams.setMSIntensityValue(
                      Double.parseDouble(itsMSIntensityDoubleField.getText()));
      }
      
      if(itsMSMSMByZRangeCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMSMByZRange(true);
        aLoadScansSpecifyRangeParams.setMSMSMByZFromValue(itsMSMSMByZFromValue);
        aLoadScansSpecifyRangeParams.setMSMSMByZToValue(itsMSMSMByZToValue);
      }
      
      if(itsMSMSIntensityCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMSIntensity(true);
        aLoadScansSpecifyRangeParams.setMSMSIntensityValue(
                    Double.parseDouble(itsMSMSIntensityDoubleField.getText()));
      }

      // When averaging is not allowed, peak-top import and every averaging setting are skipped.
      // The second list entry then stays a freshly constructed AverageProfilesParameters.
      if(isToAllowAveraging)
      {
        if (itsMSImportPeakTops.isSelected())
          aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);

        if (itsMSMSImportPeakTops.isSelected())
          aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);

        if (itsEnableDisableChkBoxOfMS1Options.isSelected())
        {
          aAverageProfilesParameters.setMS1OptionSelected(true);
          // PPM is the fallback. It is used whenever neither DA nor MDA is selected, including
          // when no unit radio button is selected at all.
          if (itsMSErrTolDARadioBtn.isSelected())
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
          else if (itsMSErrTolMDARadioBtn.isSelected())
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
          else
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));

          // An empty tolerance text also throws NumberFormatException from Float.parseFloat. The
          // MS1 tolerance is only read when the MS1 options box is checked.
          aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(
              itsMSErrorToleranceTextField.getText()));

          if (itsMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSBPI(true);
            aAverageProfilesParameters.setMSBPIValue(
                               Float.parseFloat(itsMSBPIField.getText()));
          }

          if (itsMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSTIC(true);
            aAverageProfilesParameters.setMSTICValue(
                               Float.parseFloat(itsMSTICField.getText()));
          }
        }

        if (itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          aAverageProfilesParameters.setMS2OptionSelected(true);
          if (itsMSMSErrTolDARadioBtn.isSelected())
            aAverageProfilesParameters.setMSMSErrorTolUnit(
                              MenuBundle.getValue("DA"));
          else if (itsMSMSErrTolMDARadioBtn.isSelected())
            aAverageProfilesParameters.setMSMSErrorTolUnit(
                              MenuBundle.getValue("MDA"));
          else
            aAverageProfilesParameters.setMSMSErrorTolUnit(
                              MenuBundle.getValue("PPM"));

          aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(
              itsMSMSErrorToleranceTextField.getText()));

          if (itsRetentionTimeErrTolCheckBox.isSelected())
          {
            aAverageProfilesParameters.setRetentionTimeTolerance(true);
            aAverageProfilesParameters.
                      setRetentionTimeToleranceValue(
                          Float.parseFloat(
                        itsRetentionTimeErrTolTxtFld.getText()));
          }

          // The precursor ion tolerance offers only DA or PPM, with no MDA choice. Anything other
          // than DA is stored as PPM.
          if (itsPrecursorIonErrTolDARadioBtn.isSelected())
            aAverageProfilesParameters.setPrecursorIonUnit(
                                MenuBundle.getValue("DA"));
          else
            aAverageProfilesParameters.setPrecursorIonUnit(
                                MenuBundle.getValue("PPM"));

          aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(
              itsPrecursorIonErrTolTxtFld.getText()));

          if (itsMSMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSBPI(true);
            aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(
                                     itsMSMSBPIField.getText()));
          }

          if (itsMSMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSTIC(true);
            aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(
                                     itsMSMSTICField.getText()));
          }
        }

        // Sum/average/highest and the threshold are shared by both levels, so they are written
        // only when at least one of the MS1 or MS2 options is on. If none of the three intensity
        // radio buttons is selected, the intensity option is left at the parameter object's
        // default.
        if (itsEnableDisableChkBoxOfMS1Options.isSelected() ||
            itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          /* 1 = sum, 2 = average, 3 = highest intensity */
          if (itsSumIntensityRadioButton.isSelected())
            aAverageProfilesParameters.setIntensityOption(1);
          else if (itsAvrgIntensityRadioButton.isSelected())
            aAverageProfilesParameters.setIntensityOption(2);
          else if (itsHighestIntensityRadioButton.isSelected())
            aAverageProfilesParameters.setIntensityOption(3);


          aAverageProfilesParameters.setIsThresholdRelativeIntensity(
                                   itsRelativeRadioButton.isSelected());
          
          /* If Threshold Intensity text-field is left blank then default value 
             0.0f is to be set to avoid exception. */
          if(itsThresholdIntensityTextField.getText().length() >0)
          aAverageProfilesParameters.setThresholdValue(Float.parseFloat(
              itsThresholdIntensityTextField.getText()));
          else
            aAverageProfilesParameters.setThresholdValue(0.0f);
        }
      }
      
      // Callers depend on the order: index 0 is always the LoadScansSpecifyRangeParams and index 1
      // is always the AverageProfilesParameters. Both are added even when no box is checked, in
      // which case each holds its defaults.
      List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
      return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
    }


    private void enableDisableOfMS1(boolean isEnable)
    {
      itsMSErrorToleranceLabel.setEnabled(isEnable);
      itsMSErrTolDARadioBtn.setEnabled(isEnable);
      itsMSErrTolMDARadioBtn.setEnabled(isEnable);
      itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
      itsMSErrorToleranceTextField.setEnabled(isEnable);
      itsMSBPICheckBox.setEnabled(isEnable);
      itsMSTICCheckBox.setEnabled(isEnable);
      // Both boxes are unchecked and their fields cleared whether enabling or disabling. Toggling
      // MS1 therefore always starts BPI and TIC from an empty, unselected state.
      itsMSBPICheckBox.setSelected(false);
      itsMSTICCheckBox.setSelected(false);
      itsMSBPIField.setText("");
      itsMSTICField.setText("");

      // The intensity controls are shared with MS2, so turning MS1 off disables them only when MS2
      // is also off. Turning MS1 on enables them whatever the MS2 state.
      if(!itsEnableDisableChkBoxOfMS2Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    private void enableDisableOfMS2(boolean isEnable)
    {
      // As with MS1, the BPI, TIC and retention-time boxes are reset on every toggle, so a
      // re-enabled MS2 section never carries old selections.
      itsMSMSBPICheckBox.setSelected(false);
      itsMSMSTICCheckBox.setSelected(false);
      itsMSMSBPICheckBox.setEnabled(isEnable);
      itsMSMSTICCheckBox.setEnabled(isEnable);
      itsRetentionTimeErrTolCheckBox.setSelected(false);
      itsRetentionTimeErrTolCheckBox.setEnabled(isEnable);

      itsMSMSErrorToleranceLabel.setEnabled(isEnable);
      itsMSMSErrTolDARadioBtn.setEnabled(isEnable);
      itsMSMSErrTolMDARadioBtn.setEnabled(isEnable);
      itsMSMSErrTolPPMRadioBtn.setEnabled(isEnable);
      itsMSMSErrorToleranceTextField.setEnabled(isEnable);

      itsPrecursorIonErrTolLabel.setEnabled(isEnable);
      itsPrecursorIonErrTolDARadioBtn.setEnabled(isEnable);
      itsPrecursorIonErrTolPPMRadioBtn.setEnabled(isEnable);
      itsPrecursorIonErrTolTxtFld.setEnabled(isEnable);
      itsMSMSBPIField.setText("");
      itsMSMSTICField.setText("");

      // This mirrors the MS1 case. The shared intensity controls are disabled only when MS1 is off
      // too, so one level can be switched off without greying out the controls the other still
      // uses.
      if(!itsEnableDisableChkBoxOfMS1Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    /**
     * This enables or disables the intensity-mode radio buttons and the threshold controls as a
     * group. It only changes their enabled state and leaves selections and text untouched.
     */
    private void enableDisableOIntensityOption(boolean isEnable)
    {
      itsIntensitySelectionLabel.setEnabled(isEnable);
      itsSumIntensityRadioButton.setEnabled(isEnable);
      itsAvrgIntensityRadioButton.setEnabled(isEnable);
      itsHighestIntensityRadioButton.setEnabled(isEnable);
      itsThresholdIntensityLabel.setEnabled(isEnable);
      itsThresholdIntensityTextField.setEnabled(isEnable);
      itsRelativeRadioButton.setEnabled(isEnable);
      itsValueRadioButton.setEnabled(isEnable);
    }
  }
}
