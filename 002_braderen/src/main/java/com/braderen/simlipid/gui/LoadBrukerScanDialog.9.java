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

public class LoadBrukerScanDialog extends PAbstractDlg
{

  /**
   * Dialog for loading scans over a chosen m/z and intensity range, with optional averaging. Its
   * MS1 and MS2 averaging options share one set of intensity controls.
   */
  private class LoadBrukerScanSpecifyRangeDlg extends PAbstractDlg
  {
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
     * To set values of LoadScansSpecifyRangeParams and AverageProfilesParameters from dlg components
     * @return List containing  LoadScansSpecifyRangeParams and  AverageProfilesParameters
     */
    private List setValues()
    {
      LoadScansSpecifyRangeParams aLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
      AverageProfilesParameters aAverageProfilesParameters = new AverageProfilesParameters();

      //To set values on LoadScansSpecifyRangeParams
      if(itsMSMByZRangeCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSMByZRange(true);
        // The m/z bounds come from fields, not text boxes, so they are whatever was last stored
        // there, 0 if never set.
        aLoadScansSpecifyRangeParams.setMSMByZFromValue(itsMSMByZFromValue);
        aLoadScansSpecifyRangeParams.setMSMByZToValue(itsMSMByZToValue);
      }
      if(itsMSIntensityCheckBox.isSelected())
      {
        aLoadScansSpecifyRangeParams.setIsMSIntensity(true);
        aLoadScansSpecifyRangeParams.setMSIntensityValue(Double.parseDouble(
            itsMSIntensityDoubleField.getText()));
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
        aLoadScansSpecifyRangeParams.setMSMSIntensityValue(Double.parseDouble(
            itsMSMSIntensityDoubleField.getText()));
      }

      //To set values in AverageProfilesParameters only if averaging is allowed
      if(isToAllowAveraging)
      {
        if(itsMSImportPeakTops.isSelected())
        {
          aLoadScansSpecifyRangeParams.setMSImportPeakTops(true);
        }
        if(itsMSMSImportPeakTops.isSelected())
        {
          aLoadScansSpecifyRangeParams.setMSMSImportPeakTops(true);
        }
        if(itsEnableDisableChkBoxOfMS1Options.isSelected())
        {
          aAverageProfilesParameters.setMS1OptionSelected(true);
          // Only DA and mDA are tested; any other state, including no button selected, falls
          // through to PPM.
          if(itsMSErrTolDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("DA"));
          }
          else if(itsMSErrTolMDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("MDA"));
          }
          else
          {
            aAverageProfilesParameters.setErrorTolUnit(MenuBundle.getValue("PPM"));
          }
          aAverageProfilesParameters.setErrorTolerance(Float.parseFloat(itsMSErrorToleranceTextField.
              getText()));
          if(itsMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSBPI(true);
            aAverageProfilesParameters.setMSBPIValue(Float.parseFloat(itsMSBPIField.getText()));
          }
          if(itsMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSTIC(true);
            aAverageProfilesParameters.setMSTICValue(Float.parseFloat(itsMSTICField.getText()));
          }
        }
        if(itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          aAverageProfilesParameters.setMS2OptionSelected(true);
          if(itsMSMSErrTolDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("DA"));
          }
          else if(itsMSMSErrTolMDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("MDA"));
          }
          else
          {
            aAverageProfilesParameters.setMSMSErrorTolUnit(MenuBundle.getValue("PPM"));
          }
          aAverageProfilesParameters.setMSMSErrorTolerance(Float.parseFloat(itsMSMSErrorToleranceTextField.
              getText()));

          if(itsRetentionTimeErrTolCheckBox.isSelected())
          {
            aAverageProfilesParameters.setRetentionTimeTolerance(true);
            aAverageProfilesParameters.setRetentionTimeToleranceValue(Float.parseFloat(
                itsRetentionTimeErrTolTxtFld.getText()));
          }

          // Precursor ion tolerance offers only DA or PPM, so anything other than DA is stored as
          // PPM.
          if(itsPrecursorIonErrTolDARadioBtn.isSelected())
          {
            aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
          }
          else
          {
            aAverageProfilesParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));
          }
          aAverageProfilesParameters.setPrecursorIonErrTolValue(Float.parseFloat(
              itsPrecursorIonErrTolTxtFld.getText()));

          if(itsMSMSBPICheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSBPI(true);
            aAverageProfilesParameters.setMSMSBPIValue(Float.parseFloat(itsMSMSBPIField.getText()));
          }

          if(itsMSMSTICCheckBox.isSelected())
          {
            aAverageProfilesParameters.setIsMSMSTIC(true);
            aAverageProfilesParameters.setMSMSTICValue(Float.parseFloat(itsMSMSTICField.getText()));
          }
        }

        // The intensity mode and threshold are shared, so they are written once when either MS
        // level is enabled, and left unset when both are off.
        if(itsEnableDisableChkBoxOfMS1Options.isSelected() || itsEnableDisableChkBoxOfMS2Options.isSelected())
        {
          // Sum, average and highest map to 1, 2 and 3. If none is selected, no option is set and
          // the object's default stays.
          if(itsSumIntensityRadioButton.isSelected())
          {
            aAverageProfilesParameters.setIntensityOption(1);
          }
          else if(itsAvrgIntensityRadioButton.isSelected())
          {
            aAverageProfilesParameters.setIntensityOption(2);
          }
          else if(itsHighestIntensityRadioButton.isSelected())
          {
            aAverageProfilesParameters.setIntensityOption(3);
          }
          aAverageProfilesParameters.setIsThresholdRelativeIntensity(itsRelativeRadioButton.isSelected());

          // An empty threshold is stored as 0 rather than parsed, so only a non-empty non-numeric
          // value throws here.
          if(itsThresholdIntensityTextField.getText().length() > 0)
          {
            aAverageProfilesParameters.setThresholdValue(Float.parseFloat(itsThresholdIntensityTextField.
                getText()));
          }
          else
          {
            aAverageProfilesParameters.setThresholdValue(0);
          }
        }
      }
      List aLoadScansSpecifyRangeAndAverageProfilesParamsList = new ArrayList();
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aLoadScansSpecifyRangeParams);
      aLoadScansSpecifyRangeAndAverageProfilesParamsList.add(aAverageProfilesParameters);
      return aLoadScansSpecifyRangeAndAverageProfilesParamsList;
    }

    /**
     * To enable/disable MS1 options
     */
    private void enableDisableOfMS1(boolean isEnable)
    {
      itsMSErrorToleranceLabel.setEnabled(isEnable);
      itsMSErrTolDARadioBtn.setEnabled(isEnable);
      itsMSErrTolMDARadioBtn.setEnabled(isEnable);
      itsMSErrTolPPMRadioBtn.setEnabled(isEnable);
      itsMSErrorToleranceTextField.setEnabled(isEnable);
      itsMSBPICheckBox.setEnabled(isEnable);
      itsMSTICCheckBox.setEnabled(isEnable);
      itsMSBPICheckBox.setSelected(false);
      itsMSTICCheckBox.setSelected(false);
      itsMSBPIField.setText("");
      itsMSTICField.setText("");
      // The shared intensity controls are only toggled when MS2 is off. Otherwise disabling MS1
      // would grey out options MS2 still uses, and enabling MS1 finds them already active. This
      // relies on the MS2 box's state at call time, so the MS2 box must not change before this
      // runs.
      if(!itsEnableDisableChkBoxOfMS2Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    /**
     * To enable/disable MS2 options
     */
    private void enableDisableOfMS2(boolean isEnable)
    {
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
      // Same shared-control rule as in the MS1 method, tested against the MS1 box.
      if(!itsEnableDisableChkBoxOfMS1Options.isSelected())
      {
        enableDisableOIntensityOption(isEnable);
      }
    }

    /**
     * To enable/disable Intensity options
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
