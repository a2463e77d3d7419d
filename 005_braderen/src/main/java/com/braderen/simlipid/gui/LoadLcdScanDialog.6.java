package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class LoadLcdScanDialog extends PAbstractDlg {


  private static int SELECTION_COL_NO = 7;

  private JTabbedPane itsTabbedPane;

  private List itsTableArrayList = null;

  private LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParamsArray[] = null;
  private AverageProfilesParameters itsAverageProfilesParametersArray[] = null;

  private class LoadLcdScanSpecifyRangeDlg extends AbstractDlg {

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

    private double itsMSMByZFromValue = 0.0;
    private double itsMSMByZToValue = 0.0;
    private double itsMSMSMByZFromValue = 0.0;
    private double itsMSMSMByZToValue = 0.0;

    private JRadioButton itsMSDataRadioButton;
    private JRadioButton itsMSMSDataRadioButton;
    private JRadioButton itsAllMSLevelRadioButton;

    private boolean isSpecifyRangeFromInnerPanel;

    private JCheckBox itsRetentionTimeErrTolCheckBox;
    private JCheckBox itsMSTICCheckBox;
    private JCheckBox itsMSBPICheckBox;
    private JCheckBox itsMSMSTICCheckBox;
    private JCheckBox itsMSMSBPICheckBox;
    private boolean isToAllowAveraging = true;
    private JRadioButton itsRelativeRadioButton;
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
     * Handles OK only: validates each enabled criterion in order, focusing the first invalid field
     * and returning without closing; then marks matching scans, stores the parameters and
     * disposes. Any other command is ignored.
     */
    protected void actions(ActionEvent theActionEvent) {

      if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
        try {

          boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
          boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
          boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();

          String aValue = "";

          // If at least one of MS Data Parameters checkbox is selected
          if (aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected) {

          
            if (aIsRetentionTimeSelected) {
              aValue = itsRetentionTimeFromField.getText().trim();
              // A lone "." is treated as empty because the field may accept it while it cannot be
              // parsed as a number.
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsRetentionTimeFromField.grabFocus();
                return;
              }

              aValue = itsRetentionTimeToField.getText().trim();
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsRetentionTimeToField.grabFocus();
                return;
              }
            }

            if (aIsScanNoSelected) {
              // Scan numbers are integer fields, so only emptiness is checked here, with no "."
              // case.
              if (itsScanNoFromIntegerField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsScanNoFromIntegerField.grabFocus();
                return;
              }

              if (itsScanNoToIntegerField.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsScanNoToIntegerField.grabFocus();
                return;
              }
            }

            if (aIsPrecursorMByZSelected) {
              aValue = itsPrecursorMByZFromField.getText().trim();
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsPrecursorMByZFromField.grabFocus();
                return;
              }

              aValue = itsPrecursorMByZToField.getText().trim();
              if (aValue.length() == 0 || aValue.equals(".")) {
                JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsPrecursorMByZToField.grabFocus();
                return;
              }
            }
          }

          // If MS M/Z range checkbox is selected
          if (itsMSMByZRangeCheckBox.isSelected()) {
            aValue = itsMSMByZFromDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals("."))
            {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSMByZFromDoubleField.grabFocus();
              return;
            }

            aValue = itsMSMByZToDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals("."))
            {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSMByZToDoubleField.grabFocus();
              return;
            }

            // Parsing happens only after the emptiness and lone "." checks above, which are the
            // inputs a numeric field can still hold that Double.parseDouble would reject.
            itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
            itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());
            if (itsMSMByZFromValue > itsMSMByZToValue) {
              // Arithmetic swap of the two bounds without a temporary: with from 10.0 and to 4.0,
              // from becomes 6.0, to becomes 10.0, then from becomes 10.0 - 6.0 = 4.0. With
              // doubles the round trip can lose low-order bits when the values differ greatly in
              // magnitude.
              itsMSMByZFromValue -= itsMSMByZToValue;
              itsMSMByZToValue += itsMSMByZFromValue;
              itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;

            }
          }

          if (itsMSIntensityCheckBox.isSelected()) {
            aValue = itsMSIntensityDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSIntensityDoubleField.grabFocus();
              return;
            }
          }

          // If MSMS M/Z range checkbox is selected
          if (itsMSMSMByZRangeCheckBox.isSelected()) {
            aValue = itsMSMSMByZFromDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
               JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               itsMSMSMByZFromDoubleField.grabFocus();
               return;
             }

            aValue = itsMSMSMByZToDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
               JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
               itsMSMSMByZToDoubleField.grabFocus();
               return;
             }

            itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
            itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());
            if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
              itsMSMSMByZFromValue -= itsMSMSMByZToValue;
              itsMSMSMByZToValue += itsMSMSMByZFromValue;
              itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
            }
          }

          if (itsMSMSIntensityCheckBox.isSelected()) {
            aValue = itsMSMSIntensityDoubleField.getText().trim();
            if (aValue.length() == 0 || aValue.equals(".")) {
              JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
              itsMSMSIntensityDoubleField.grabFocus();
              return;
            }
          }

          // Averaging fields are validated only when averaging is allowed; each validateText
          // failure simply returns and leaves the dialog open.
          if (isToAllowAveraging) {
            if (itsMSBPICheckBox.isSelected()) {
              if (!itsMSBPIField.validateText()) {
                return;
              }
            }
            if (itsMSTICCheckBox.isSelected()) {
              if (!itsMSTICField.validateText()) {
                return;
              }
            }
            // The three error tolerances are checked unconditionally, unlike the other averaging
            // fields which depend on their checkboxes.
            if (!itsMSErrorToleranceTextField.validateText()) {
              return;
            }
            if (!itsMSMSErrorToleranceTextField.validateText()) {
              return;
            }
            if (!itsPrecursorIonErrTolTxtFld.validateText()) {
              return;
            }
            if (itsRetentionTimeErrTolCheckBox.isSelected()) {
              if (!itsRetentionTimeErrTolTxtFld.validateText()) {
                return;
              }
            }
            if (itsMSMSBPICheckBox.isSelected()) {
              if (!itsMSMSBPIField.validateText()) {
                return;
              }
            }
            if (itsMSMSTICCheckBox.isSelected()) {
              if (!itsMSMSTICField.validateText()) {
                return;
              }
            }

            // The threshold's upper limit depends on the mode, 99.9 for relative and the int range
            // for absolute, and must be set before validateText so the check uses the current
            // mode.
            if (itsRelativeRadioButton.isSelected()) {
              itsThresholdIntensityTextField.setMaximumValue(99.9f);
            }
            else {
              itsThresholdIntensityTextField.setMaximumValue(2147483648.0f);
            }
            // An empty threshold is allowed and skips validation.
            if (!itsThresholdIntensityTextField.getText().trim().equals("")) {
              if (!itsThresholdIntensityTextField.validateText()) {
                itsThresholdIntensityTextField.grabFocus();
                return;
              }
            }
          }

          // If at least one of the scan range criteria is selected
          if (aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected) {
            double aRetentionTimeFromValue = -1.0;
            double aRetentionTimeToValue = -1.0;
            double aPrecursorMzFromValue = -1.0;
            double aPrecursorMzToValue = -1.0;
            int aScanNoFromValue = -1;
            int aScanNoToValue = -1;
            if (aIsRetentionTimeSelected) {
              aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
              aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());
              if (aRetentionTimeFromValue > aRetentionTimeToValue) {
                // Reorders the retention time bounds so the per-row test below can assume from <=
                // to; a reversed entry such as 12.5 to 3.0 selects rows in 3.0..12.5 instead of
                // none.
                aRetentionTimeFromValue -= aRetentionTimeToValue;
                aRetentionTimeToValue += aRetentionTimeFromValue;
                aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
              }
            }
            if (aIsScanNoSelected) {
              aScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
              aScanNoToValue = Integer.parseInt(itsScanNoToIntegerField.getText().trim());

              if (aScanNoFromValue > aScanNoToValue) {
                // Integer swap without a temporary: with from 50 and to 20, from becomes 30, to
                // becomes 50, then from becomes 50 - 30 = 20. Intermediate sums can wrap for
                // values near the int limits.
                aScanNoFromValue -= aScanNoToValue;
                aScanNoToValue += aScanNoFromValue;
                aScanNoFromValue = aScanNoToValue - aScanNoFromValue;
              }

            }
            if (aIsPrecursorMByZSelected) {
              aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
              aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

              if (aPrecursorMzFromValue > aPrecursorMzToValue) {
                aPrecursorMzFromValue -= aPrecursorMzToValue;
                aPrecursorMzToValue += aPrecursorMzFromValue;
                aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
              }
            }

            // Column positions in every scan table model: 2 scan number, 3 retention time, 4 MS
            // level, 5 precursor m/z, and the Boolean selection flag at SELECTION_COL_NO.
            int aSelectScanColIndex = SELECTION_COL_NO;
            int aRetentionTimeColIndex = 3;
            int aScanNoColIndex = 2;
            int aPrecursorMByZColIndex = 5;
            int aMSLevelColIndex = 4;


            // Apply the range to the tables of every tab
            if (!isSpecifyRangeFromInnerPanel) {

              for (int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); aTabIndex++) {
                // Each element of itsTableArrayList is a JTable array for the tab at the same
                // index, so the list must have at least as many entries as there are tabs.
                JTable aTableArray[] = (JTable[])itsTableArrayList.get(aTabIndex);

                for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) {

                  PDefaultTableModel aModel = (PDefaultTableModel) aTableArray[aInnerSelTab].getModel();

                  for (int i = 0; i < aModel.getRowCount(); i++) {

                    // Only rows not already selected are examined, so this pass can add selections
                    // but never clears one the user ticked earlier.
                    if (!((Boolean) aModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                      boolean aIsScanToBeChecked = true;

                      // When a single MS level is chosen, rows of the other level are excluded
                      // before any range test; column 4 is expected to hold an Integer, with 1 for
                      // MS and 2 for MS/MS.
                      if (!itsAllMSLevelRadioButton.isSelected()) {
                        int aMSLevel = ( (Integer) aModel.getValueAt(i, aMSLevelColIndex)).intValue();
                        if ( (itsMSDataRadioButton.isSelected() && aMSLevel != 1) ||
                            (itsMSMSDataRadioButton.isSelected() && aMSLevel != 2)) {

                          aIsScanToBeChecked = false;
                        }
                      }

                      if (aIsRetentionTimeSelected && aIsScanToBeChecked) {
                        aValue = (String) aModel.getValueAt(i, aRetentionTimeColIndex);
                        // A blank retention time cell passes the range test unless the ignore
                        // checkbox is ticked, in which case such rows are left unselected.
                        if (!aValue.equals("")) {
                          // Written as negated >= and <= so that a NaN value fails both
                          // comparisons and the row is rejected.
                          if (! (Double.parseDouble(aValue) >= aRetentionTimeFromValue) ||
                              ! (Double.parseDouble(aValue) <= aRetentionTimeToValue)) {
                            aIsScanToBeChecked = false;
                          }
                        }
                        else
                        {
                          if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                          {
                            aIsScanToBeChecked = false;
                          }
                        }
                      }
                      if (aIsScanNoSelected && aIsScanToBeChecked) {
                        aValue = (String) aModel.getValueAt(i, aScanNoColIndex);
                        // The scan number cell is parsed with no blank check, so an empty or
                        // non-numeric cell throws and ends the whole OK action in the catch below,
                        // leaving rows of earlier tables already selected.
                        if (Integer.parseInt(aValue) < aScanNoFromValue ||
                            Integer.parseInt(aValue) > aScanNoToValue) {

                          aIsScanToBeChecked = false;
                        }
                      }
                      if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                        aValue = (String) aModel.getValueAt(i, aPrecursorMByZColIndex);
                        // Same blank-cell rule as for retention time: an empty precursor m/z is
                        // accepted unless the ignore checkbox is ticked.
                        if (!aValue.equals("")) {
                          if (! (Double.parseDouble(aValue) >= aPrecursorMzFromValue) ||
                              ! (Double.parseDouble(aValue) <= aPrecursorMzToValue)) {

                            aIsScanToBeChecked = false;
                          }
                        }
                        else
                        {
                          if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                          {
                            aIsScanToBeChecked = false;
                          }
                        }
                      }
                      if (aIsScanToBeChecked) {
                        aModel.setValueAt(new Boolean(true), i, aSelectScanColIndex);
                      }
                    }
                  }
                }
              }
            }
            // Apply the range to the tables of the selected tab only
            else {

              JTable aTableArray[] = (JTable[])itsTableArrayList.get(itsTabbedPane.getSelectedIndex());

              for (int aInnerSelTab = 0; aInnerSelTab < aTableArray.length; aInnerSelTab++) {

                PDefaultTableModel aModel = (PDefaultTableModel) aTableArray[aInnerSelTab].getModel();

                for (int i = 0; i < aModel.getRowCount(); i++) {

                  if (!((Boolean) aModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                    boolean aIsScanToBeChecked = true;

                    if (!itsAllMSLevelRadioButton.isSelected()) {
                      int aMSLevel = ( (Integer) aModel.getValueAt(i, aMSLevelColIndex)).intValue();
                      if ( (itsMSDataRadioButton.isSelected() && aMSLevel != 1) ||
                          (itsMSMSDataRadioButton.isSelected() && aMSLevel != 2)) {

                        aIsScanToBeChecked = false;
                      }
                    }

                    if (aIsRetentionTimeSelected && aIsScanToBeChecked) {
                      aValue = (String) aModel.getValueAt(i, aRetentionTimeColIndex);
                      if (!aValue.equals("")) {
                        if (! (Double.parseDouble(aValue) >= aRetentionTimeFromValue) ||
                            ! (Double.parseDouble(aValue) <= aRetentionTimeToValue)) {

                          aIsScanToBeChecked = false;
                        }
                      }
                      else
                      {
                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                        {
                          aIsScanToBeChecked = false;
                        }
                      }
                    }
                    if (aIsScanNoSelected && aIsScanToBeChecked) {
                      aValue = (String) aModel.getValueAt(i, aScanNoColIndex);
                      if (Integer.parseInt(aValue) < aScanNoFromValue ||
                          Integer.parseInt(aValue) > aScanNoToValue) {

                        aIsScanToBeChecked = false;
                      }
                    }
                    if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                      aValue = (String) aModel.getValueAt(i, aPrecursorMByZColIndex);
                      if (!aValue.equals("")) {
                        if (! (Double.parseDouble(aValue) >= aPrecursorMzFromValue) ||
                            ! (Double.parseDouble(aValue) <= aPrecursorMzToValue)) {

                          aIsScanToBeChecked = false;
                        }
                      }
                      else
                      {
                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected())
                        {
                          aIsScanToBeChecked = false;
                        }
                      }
                    }
                    if (aIsScanToBeChecked) {
                      aModel.setValueAt(new Boolean(true), i, aSelectScanColIndex);
                    }
                  }

                }
              }
            }
          }

          // Store the range and averaging parameters for every tab or for the selected tab
          List aLoadScanAndAverageParamsList = setValues();

          // Every tab receives the same parameter objects from setValues, so all tabs share one
          // instance each rather than separate copies.
          if (!isSpecifyRangeFromInnerPanel) {
            for (int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); aTabIndex++) {
              // setValues is expected to return the range parameters at index 0 and the averaging
              // parameters at index 1.
              itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
              itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
            }
          }
          else {
            itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = (LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
            itsAverageProfilesParametersArray[itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
          }
          dispose();
        }
        catch (Exception theException) {
          theException.printStackTrace();
        }
      }
    }

  }

}
