package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.event.ActionEvent;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class LoadBrukerFidScanDialog extends PAbstractDlg {

    private TopFrame itsTopFrame;

    private JTable itsScanTable;

    private class LoadBrukerFidScanSpecifyRangeDlg extends PAbstractDlg {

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

        protected void actions(ActionEvent theActionEvent) {
            // OK is recognized by comparing the action command with the localized button label.
            // Changing the label text in the bundle changes what command must arrive here.
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
                try {
                    /**
                     * Here before we proceed with specifying the range to check
                     * the scans in the table, we first check whether all the
                     * necessary values are in place or from a requires formats
                     *
                     */
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
                    String aValue = "";
                    if (aIsRetentionTimeSelected || aIsPrecursorMByZSelected) {

                        if (aIsRetentionTimeSelected) {

                            aValue = itsRetentionTimeFromField.getText().trim();
                            // A lone "." passes the field's own input format but cannot be parsed,
                            // so it is rejected here together with empty text before any
                            // parseDouble runs.
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }
                            aValue = itsRetentionTimeToField.getText().trim();
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }
                        }
                        if (aIsPrecursorMByZSelected) {

                            aValue = itsPrecursorMByZFromField.getText().trim();
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }
                            aValue = itsPrecursorMByZToField.getText().trim();
                            if (aValue.length() == 0 || aValue.equals(".")) {
                                JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }
                        }
                    }
                    // The MS m/z bounds are stored in fields rather than locals, presumably for
                    // setValues. Those fields keep their previous values (initially 0.0) when this
                    // range is not selected.
                    if (itsMSMByZRangeCheckBox.isSelected()) {

                        aValue = itsMSMByZFromDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMByZToDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());
                        if (itsMSMByZFromValue > itsMSMByZToValue) {
                            // Swaps From and To without a temporary so the range is always
                            // ascending. For example, From 500 and To 200 become 300, then To 500,
                            // then From 200. Floating-point subtraction can shift the swapped
                            // values by rounding.
                            itsMSMByZFromValue -= itsMSMByZToValue;
                            itsMSMByZToValue += itsMSMByZFromValue;
                            itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;
                        }
                    }
                    if (itsMSIntensityCheckBox.isSelected()) {

                        aValue = itsMSIntensityDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    if (itsMSMSMByZRangeCheckBox.isSelected()) {

                        aValue = itsMSMSMByZFromDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMSMByZToDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());
                        if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
                            // Same arithmetic swap as the MS range: a reversed MS/MS m/z range is
                            // reordered so From is never greater than To.
                            itsMSMSMByZFromValue -= itsMSMSMByZToValue;
                            itsMSMSMByZToValue += itsMSMSMByZFromValue;
                            itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
                        }
                    }
                    if (itsMSMSIntensityCheckBox.isSelected()) {

                        aValue = itsMSMSIntensityDoubleField.getText().trim();
                        if (aValue.length() == 0 || aValue.equals(".")) {
                            JOptionPane.showMessageDialog(LoadBrukerFidScanDialog.this.itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    // Averaging-related fields are validated only when averaging is allowed. A
                    // failed validateText returns without closing the dialog; any message is left
                    // to the field itself.
                    if (isToAllowAveraging) // check averaging values
                    {
                        if (itsMSBPICheckBox.isSelected()) {
                            if (itsMSBPIField.validateText() == false) {
                                return;
                            }
                        }
                        if (itsMSTICCheckBox.isSelected()) {
                            if (itsMSTICField.validateText() == false) {
                                return;
                            }
                        }

                        // Check the tolerance value.
                        if (itsMSErrorToleranceTextField.validateText() == false) {
                            return;
                        }
                        // Check the tolerance value.
                        if (itsMSMSErrorToleranceTextField.validateText() == false) {
                            return;
                        }
                        // Check the precursor ion tolerance value.
                        if (itsPrecursorIonErrTolTxtFld.validateText() == false) {
                            return;
                        }
                        if (itsRetentionTimeErrTolCheckBox.isSelected()) {
                            if (itsRetentionTimeErrTolTxtFld.validateText() == false) {
                                return;
                            }
                        }
                        if (itsMSMSBPICheckBox.isSelected()) {
                            if (itsMSMSBPIField.validateText() == false) {
                                return;
                            }
                        }
                        if (itsMSMSTICCheckBox.isSelected()) {
                            if (itsMSMSTICField.validateText() == false) {
                                return;
                            }
                        }
                        // The threshold's maximum depends on the mode: 99.9 when relative,
                        // otherwise the int maximum as a float. The limit must be set before
                        // validateText so the current mode is checked.
                        if (itsRelativeRadioButton.isSelected()) {
                            itsThresholdIntensityTextField.setMaximumValue(99.9F);
                        } else {
                            itsThresholdIntensityTextField.setMaximumValue(2.147483647E9F);
                        }
                        // An empty threshold is accepted without validation. Only non-empty text
                        // must fall within the limit set above.
                        if (itsThresholdIntensityTextField.getText().trim().equals("") == false && itsThresholdIntensityTextField.validateText() == false) {
                            itsThresholdIntensityTextField.grabFocus();
                            return;
                        }
                    }
                    // Scan rows are only updated after all validation has passed, so an early
                    // return leaves the table untouched.
                    if (aIsRetentionTimeSelected || aIsPrecursorMByZSelected) {
                        // A value of -1 marks a range that is not selected. It is never compared,
                        // because each filter below runs only when its own check box is selected.
                        double aRetentionTimeFromValue = -1;
                        double aRetentionTimeToValue = -1;
                        double aPrecursorMzFromValue = -1;
                        double aPrecursorMzToValue = -1;
                        if (aIsRetentionTimeSelected) {
                            aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
                            aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());
                            if (aRetentionTimeFromValue > aRetentionTimeToValue) {
                                // The retention time range is put in ascending order the same way,
                                // so that users may type the bounds in either order. For example,
                                // From 12.5 and To 3.0 end as From 3.0 and To 12.5.
                                aRetentionTimeFromValue -= aRetentionTimeToValue;
                                aRetentionTimeToValue += aRetentionTimeFromValue;
                                aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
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
                        DefaultTableModel aTableModel = (DefaultTableModel) LoadBrukerFidScanDialog.this.itsScanTable.getModel();
                        // Fixed column positions: 6 is the selection flag, 1 the retention time
                        // and 3 the precursor m/z. They must match the table layout built by the
                        // outer dialog.
                        int aSelectScanColIndex = 6;
                        int aRetentionTimeColIndex = 1;
                        int aPrecursorMByZColIndex = 3;
                        // Only rows whose select column is still false are examined. Rows already
                        // selected are never cleared, so repeated use of this dialog only adds
                        // selections.
                        for (int i = 0; i < aTableModel.getRowCount(); i++) {
                            // The select column is cast to Boolean, so every row must hold a
                            // Boolean there or a ClassCastException ends the loop. The catch below
                            // then skips setValues and dispose, leaving rows up to that point
                            // already changed.
                            if (((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue() == false) {
                                boolean aIsScanToBeChecked = true;
                                if (aIsRetentionTimeSelected) {
                                    // Retention time cells are read as String and parsed here. A
                                    // non-numeric, non-empty cell throws NumberFormatException,
                                    // which the catch below swallows after partial updates.
                                    aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);
                                    if (aValue.equals("") == false) {
                                        if ((Double.parseDouble(aValue) >= aRetentionTimeFromValue && Double.parseDouble(aValue) <= aRetentionTimeToValue) == false) {
                                            aIsScanToBeChecked = false;
                                        }
                                    } else {
                                        // An empty retention time does not exclude a scan unless
                                        // the ignore option is selected. Without that option,
                                        // scans lacking the value are selected regardless of the
                                        // range.
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }
                                // The precursor test is skipped once the scan has already failed
                                // retention time, so a scan is selected only if it passes every
                                // selected range.
                                if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                                    aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);
                                    if (aValue.equals("") == false) {
                                        if ((Double.parseDouble(aValue) >= aPrecursorMzFromValue && Double.parseDouble(aValue) <= aPrecursorMzToValue) == false) {
                                            aIsScanToBeChecked = false;
                                        }
                                    } else {
                                        // As with retention time, a scan with no precursor m/z is
                                        // excluded only when the ignore option is selected.
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }
                                if (aIsScanToBeChecked) {
                                    aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                }
                            }
                        }
                    }
                    // Values are stored before dispose. Any exception earlier in this block skips
                    // both, leaving the dialog open.
                    setValues();
                    dispose();
                } catch (java.lang.Exception theException) {
                    theException.printStackTrace();
                }
            }
        }
    }
}
