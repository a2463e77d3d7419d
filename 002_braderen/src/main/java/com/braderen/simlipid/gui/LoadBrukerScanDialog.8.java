package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.simlipid.data.LoadScansSpecifyRangeParams;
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
import javax.swing.table.DefaultTableModel;

public class LoadBrukerScanDialog extends PAbstractDlg {

    private TopFrame itsTopFrame;

    private List itsTablesList;

    private JTabbedPane itsTabbedPane;

    private LoadScansSpecifyRangeParams [] itsLoadScansSpecifyRangeParamsArray;

    private AverageProfilesParameters [] itsAverageProfilesParametersArray;

    private class LoadBrukerScanSpecifyRangeDlg extends PAbstractDlg {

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

        private double itsMSMByZFromValue = 0.0;

        private double itsMSMByZToValue = 0.0;

        private double itsMSMSMByZFromValue = 0.0;

        private double itsMSMSMByZToValue = 0.0;

        private boolean itsIsSpecifyRangeForAllFile;

        private JCheckBox itsRetentionTimeErrTolCheckBox;

        private JCheckBox itsMSTICCheckBox;

        private JCheckBox itsMSBPICheckBox;

        private JCheckBox itsMSMSTICCheckBox;

        private JCheckBox itsMSMSBPICheckBox;

        // whether to allow averaging in spectra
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
         * Handles only the OK command. All checks run before any table row is changed, so an early
         * return leaves every table as it was and keeps the dialog open. Any exception, such as
         * text that passes the empty or "." check but cannot be parsed, is caught at the end and
         * printed. dispose() is then skipped, so the dialog stays open.
         */
        protected void actions (final ActionEvent theActionEvent) {
            // The command string is compared with the localized OK label, so the button's action
            // command must match that bundle value exactly.
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

                try {

                    // This holds the trimmed text of whichever field is being checked, and later
                    // the raw cell text of the current table row.
                    String aValue ;

                    // retrieve whether retention time, spectrum no., or precursor m/z is checked
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();

                    boolean aIsSpectrumNoSelected = itsSpectrumNoCheckBox.isSelected();

                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();

                    // at least one range criterion is checked
                    if (aIsRetentionTimeSelected || aIsSpectrumNoSelected || aIsPrecursorMByZSelected) {

                        // retention time range is checked
                        if (aIsRetentionTimeSelected) {

                            // retrieve retention time from value

                            aValue = itsRetentionTimeFromField.getText().trim();

                            // from retention time field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                // A lone "." is rejected here because the field accepts it as
                                // typed text, but Double.parseDouble cannot parse it. The "to"
                                // field is not checked until this one passes.
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }

                            // retrieve retention time to value

                            aValue = itsRetentionTimeToField.getText().trim();

                            // to retention time field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }

                        } // end retention time range is checked


                        // spectrum no. range is checked
                        if (aIsSpectrumNoSelected) {

                            // retrieve spectrum no. from value
                            if (itsSpectrumNoFromIntegerField.getText().trim().length() == 0) {
                                // Spectrum numbers are only checked for being empty. Unlike the
                                // decimal fields, they have no "." case, since they are whole
                                // numbers.
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SPECTRUM_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsSpectrumNoFromIntegerField.grabFocus();
                                return;
                            }

                            // retrieve spectrum no. to value
                            if (itsSpectrumNoToIntegerField.getText().trim().length() == 0) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_SPECTRUM_NO_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsSpectrumNoToIntegerField.grabFocus();
                                return;
                            }

                        } // end spectrum no. range is checked


                        // precursor m/z range is checked
                        if (aIsPrecursorMByZSelected) {

                            // retrieve precursor m/z from value

                            aValue = itsPrecursorMByZFromField.getText().trim();

                            // from precursor m/z field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }

                            // retrieve precursor m/z to value

                            aValue = itsPrecursorMByZToField.getText().trim();

                            //  to precursor m/z field is empty or "."
                            if ((aValue.length() == 0) || (aValue.equals("."))) {
                                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }

                        } // end precursor m/z range is checked

                    } // end at least one range criterion is checked


                    // m/z range is checked
                    if (itsMSMByZRangeCheckBox.isSelected()) {

                        // retrieve m/z from value

                        aValue = itsMSMByZFromDoubleField.getText().trim();

                        // m/z from field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }

                        // retrieve m/z to value

                        aValue = itsMSMByZToDoubleField.getText().trim();

                        // m/z to field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }

                        // These are parsed only after both fields pass the empty and "." checks.
                        // The results stay in the instance fields after the dialog closes, so
                        // later code reads the last accepted range.
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());

                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());

                        // swap values if invalid
                        if (itsMSMByZFromValue > itsMSMByZToValue) {
                            // This swaps the two values by arithmetic, without a temporary
                            // variable. Example: from 5.0, to 2.0 gives from 3.0, then to 5.0,
                            // then from 2.0. The rest of the code relies on from <= to.
                            itsMSMByZFromValue = (itsMSMByZFromValue-itsMSMByZToValue);
                            itsMSMByZToValue = (itsMSMByZFromValue+itsMSMByZToValue);
                            itsMSMByZFromValue = (itsMSMByZToValue-itsMSMByZFromValue);
                        }

                    } // end m/z range is checked


                    // m/z intensity is checked
                    if (itsMSIntensityCheckBox.isSelected()) {

                        // retrieve m/z intensity value

                        aValue = itsMSIntensityDoubleField.getText().trim();

                        // m/z intensity field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }

                    } // end m/z intensity is checked


                    // MSMS m/z range is checked
                    if (itsMSMSMByZRangeCheckBox.isSelected()) {

                        // retrieve MSMS m/z from value

                        aValue = itsMSMSMByZFromDoubleField.getText().trim();

                        // MSMS m/z from field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }

                        // retrieve MSMS m/z to value

                        aValue = itsMSMSMByZToDoubleField.getText().trim();

                        // MSMS m/z to field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_MBYZ_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }

                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());

                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());

                        // swap values if invalid
                        if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
                            // This is the same arithmetic swap as for the MS range, so that from
                            // <= to. Example: 800, 300 gives 500, then 800, then 300.
                            itsMSMSMByZFromValue = (itsMSMSMByZFromValue-itsMSMSMByZToValue);
                            itsMSMSMByZToValue = (itsMSMSMByZFromValue+itsMSMSMByZToValue);
                            itsMSMSMByZFromValue = (itsMSMSMByZToValue-itsMSMSMByZFromValue);
                        }

                    } // end MSMS m/z range is checked


                    // MSMS m/z intensity is checked
                    if (itsMSMSIntensityCheckBox.isSelected()) {

                        // retrieve MSMS m/z intensity value

                        aValue = itsMSMSIntensityDoubleField.getText().trim();

                        // MSMS m/z intensity field is empty or "."
                        if ((aValue.length() == 0) || (aValue.equals("."))) {
                            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("ENTER_INTENSITY_MSG"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }

                    } // end MSMS m/z intensity is checked


                    // The averaging fields are validated only when averaging is allowed. Each
                    // tolerance check and each checked TIC or BPI check uses the field's own
                    // validateText() and returns on the first failure.
                    if (isToAllowAveraging) {
                        // validate the averaging fields

                            if (itsMSBPICheckBox.isSelected())      {
                                // The BPI and TIC values are validated only when their check box
                                // is selected. Otherwise their text is ignored, even if it is
                                // invalid.
                                if (!(itsMSBPIField.validateText())) {
                                    return;
                                }
                            }

                            if (itsMSTICCheckBox.isSelected()) {
                                if (!(itsMSTICField.validateText())) {
                                    return;
                                }
                            }

                            // The MS, MSMS and precursor tolerances are always validated, whatever
                            // the check boxes show.
                            if(!(itsMSErrorToleranceTextField.validateText())) {
                                return;
                            }

                            if(!(itsMSMSErrorToleranceTextField.validateText())) {
                                return;
                            }

                            // precursor tolerance field
                            if(!(itsPrecursorIonErrTolTxtFld.validateText())) {
                                return;
                            }

                            // retention time tolerance field
                            if (itsRetentionTimeErrTolCheckBox.isSelected()) {
                                if(!(itsRetentionTimeErrTolTxtFld.validateText())) {
                                    return;
                                }
                            }

                            if (itsMSMSBPICheckBox.isSelected()) {
                                if(!(itsMSMSBPIField.validateText())) {
                                    return;
                                }
                            }

                            if (itsMSMSTICCheckBox.isSelected()) {
                                if(!(itsMSMSTICField.validateText())) {
                                    return;
                                }
                            }

                        // The upper limit must be set before validateText() runs, so the same text
                        // is judged against the limit for the chosen mode. In relative mode,
                        // values above 99.9 are rejected.
                        if (itsRelativeRadioButton.isSelected()) {
                            itsThresholdIntensityTextField.setMaximumValue((float) 99.9);
                        }

                        else {
                            // In absolute mode, the limit is raised to this large float ceiling.
                            itsThresholdIntensityTextField.setMaximumValue((float) 2.1474836E9);
                        }

                        // there is threshold intensity
                        if (!(itsThresholdIntensityTextField.getText().trim()).equals("")) {
                            // An empty threshold skips validation entirely, so blank is accepted
                            // in both modes.
                            if (!(itsThresholdIntensityTextField.validateText())) {
                                itsThresholdIntensityTextField.grabFocus();
                                return;
                            }
                        }
                    }


                    // at least retention time, spectrum no., precursor m/z is checked
                    if (aIsRetentionTimeSelected || aIsSpectrumNoSelected || aIsPrecursorMByZSelected) {

                    // new values for the parameters
                    double aRetentionTimeFromValue = -1.0;
                    // These -1 values are placeholders. Each one is replaced before use, because
                    // every comparison below is guarded by the same selected flag that assigns it.
                    double aRetentionTimeToValue = -1.0;
                    double aPrecursorMzFromValue = -1.0;
                    double aPrecursorMzToValue = -1.0;
                    int aSpectrumNoFromValue = -1;
                    int aSpectrumNoToValue = -1;


                        // retention time is checked
                        if (aIsRetentionTimeSelected) {

                            // retrieve the retention time range
                            aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());

                            // Both fields already passed the empty and "." checks above, so only
                            // malformed numbers can throw here.
                            aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());

                            // swap values if invalid
                            if (aRetentionTimeFromValue > aRetentionTimeToValue) {
                                // This is the arithmetic swap again, so that from <= to. Example:
                                // 12.5, 3.0 gives 9.5, then 12.5, then 3.0.
                                aRetentionTimeFromValue = (aRetentionTimeFromValue-aRetentionTimeToValue);
                                aRetentionTimeToValue = (aRetentionTimeFromValue+aRetentionTimeToValue);
                                aRetentionTimeFromValue = (aRetentionTimeToValue-aRetentionTimeFromValue);
                            }
                        } // end retention time is checked


                        // spectrum no. is checked
                        if (aIsSpectrumNoSelected) {

                            // retrieve the spectrum no.
                            aSpectrumNoFromValue = Integer.parseInt(itsSpectrumNoFromIntegerField.getText().trim());

                            // retrieve the spectrum no.
                            aSpectrumNoToValue = Integer.parseInt(itsSpectrumNoToIntegerField.getText().trim());

                            // swap values if invalid
                            if (aSpectrumNoFromValue > aSpectrumNoToValue) {
                                // The integer swap follows the same steps. Example: 40, 10 gives
                                // 30, then 40, then 10.
                                aSpectrumNoFromValue = (aSpectrumNoFromValue-aSpectrumNoToValue);
                                aSpectrumNoToValue = (aSpectrumNoFromValue+aSpectrumNoToValue);
                                aSpectrumNoFromValue = (aSpectrumNoToValue-aSpectrumNoFromValue);
                            }
                        } // end spectrum no. is checked


                        // precursor m/z is checked
                        if (aIsPrecursorMByZSelected) {

                            // retrieve the m/z of the precursor
                            aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());

                            // retrieve the m/z of the precursor
                            aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

                            // swap values if invalid
                            if (aPrecursorMzFromValue > aPrecursorMzToValue) {
                                // Example of the swap: 900.0, 600.0 gives 300.0, then 900.0, then
                                // 600.0.
                                aPrecursorMzFromValue = (aPrecursorMzFromValue-aPrecursorMzToValue);
                                aPrecursorMzToValue = (aPrecursorMzFromValue+aPrecursorMzToValue);
                                aPrecursorMzFromValue = (aPrecursorMzToValue-aPrecursorMzFromValue);
                            }
                        } // end precursor m/z is checked


                    // These are fixed column positions in each scan table model. Column 6 must
                    // hold a Boolean, and columns 0, 1 and 3 must hold Strings, or the casts below
                    // throw.
                    int aSelectScanColIndex = 6;

                    int aRetentionTimeColIndex = 1;

                    int aSpectrumNoColIndex = 0;

                    int aPrecursorMByZColIndex = 3;

                    DefaultTableModel aTableModel = null;

                    // When set, every tab is scanned. Otherwise only the selected tab is scanned.
                    // This assumes itsTablesList holds one JTable per tab, in tab order.
                    if (itsIsSpecifyRangeForAllFile) {

                        // for all the tabs, set all the selected rows where the conditions are met
                        for (int aTabIndex=0; aTabIndex<itsTabbedPane.getTabCount(); aTabIndex++) {
                            aTableModel = (DefaultTableModel)
                                    ((JTable) itsTablesList.get(aTabIndex)).getModel();

                            // for each row
                            for (int i = 0; i < aTableModel.getRowCount(); i++) {

                                // if the row is not selected
                                if (!(((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue())) {

                                    // assume this scan satisfies all the conditions
                                    boolean aIsScanToBeChecked = true;

                                    // if retention time is selected
                                    if (aIsRetentionTimeSelected) {

                                        // get the retention time value
                                        aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);

                                        // if there is retention time value
                                        if (!(aValue.equals(""))) {

                                            // not in the from and to range
                                            if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                    (Double.parseDouble(aValue) <= aRetentionTimeToValue))) {

                                                // this row should not be selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }

                                        // no retention time value
                                        else {
                                            // ignore all scans with no retention time
                                            if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                                // exclude it from being selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                    }


                                    // if spectrum no is selected and scan to be checked is still true
                                    if (aIsSpectrumNoSelected && aIsScanToBeChecked) {

                                        // get the spectrum no. value
                                        aValue = (String) aTableModel.getValueAt(i, aSpectrumNoColIndex);

                                        // not in the from and to range
                                        if (!((Integer.parseInt(aValue) >= aSpectrumNoFromValue) &&
                                                (Integer.parseInt(aValue) <= aSpectrumNoToValue))) {

                                            // this row should not be selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }


                                    // if precursor m/z is selected and scan to be checked is still true
                                    if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {

                                        // get the precursor m/z value
                                        aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);

                                        // if there is precursor m/z value
                                        if (!(aValue.equals(""))) {

                                            // not in the from and to range
                                            if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                    (Double.parseDouble(aValue) <= aPrecursorMzToValue))) {

                                                // this row should not be selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }

                                        // no precursor m/z value
                                        else {
                                            // ignore all scans with no precursor m/z
                                            if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                                // exclude it from being selected
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                    }


                                    // if scan to be checked is still true
                                    if (aIsScanToBeChecked) {

                                        // set the selected row
                                        aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                    }

                                } // end row not selected
                            } // end for each row
                        } // end for all the tabs
                    } // end for all the files

                    // for current tab, set all the selected rows where the conditions are met
                    else {

                        // The selected tab index is used as the list index, so a tab must be
                        // selected (index not -1).
                        aTableModel = (DefaultTableModel)
                                ((JTable) itsTablesList.get(itsTabbedPane.getSelectedIndex())).getModel();


                        // for each row
                        for (int i = 0; i < aTableModel.getRowCount(); i++) {

                            // if the row is not selected
                            if (!(((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue())) {

                                // assume this scan satisfies all the conditions
                                boolean aIsScanToBeChecked = true;

                                // if retention time is checked
                                if (aIsRetentionTimeSelected) {

                                    // get the retention time value
                                    aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);

                                    // if there is retention time value
                                    if (!(aValue.equals(""))) {

                                        // not in the from and to range
                                        if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                (Double.parseDouble(aValue) <= aRetentionTimeToValue))) {

                                            // this row should not be selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    // no retention time value
                                    else {
                                        // ignore all scans with no retention time
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                            // exclude it from being selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }


                                // if spectrum no is selected and scan to be checked is still true
                                if (aIsSpectrumNoSelected && aIsScanToBeChecked) {

                                    // get the spectrum no. value
                                    aValue = (String) aTableModel.getValueAt(i, aSpectrumNoColIndex);

                                    // not in the from and to range
                                    if (!((Integer.parseInt(aValue) >= aSpectrumNoFromValue) &&
                                            (Integer.parseInt(aValue) <= aSpectrumNoToValue))) {

                                        // this row should not be selected
                                        aIsScanToBeChecked = false;
                                    }
                                }


                                // if precursor m/z is selected and scan to be checked is still true
                                if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {

                                    // get the precursor m/z value
                                    aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);

                                    // if there is precursor m/z value
                                    if (!(aValue.equals(""))) {

                                        // not in the from and to range
                                        if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                (Double.parseDouble(aValue) <= aPrecursorMzToValue))) {

                                            // this row should not be selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    // no precursor m/z value
                                    else {
                                        // ignore all scans with no precursor m/z
                                        if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {

                                            // exclude it from being selected
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                }


                                // if scan to be checked is still true
                                if (aIsScanToBeChecked) {

                                    // set the selected row
                                    aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                }

                            } // end row not selected
                        } // end for each row
                    } // end for current tab

                    } // end at least one range criterion is checked


                    // This list is expected to hold the load-scan parameters at index 0 and the
                    // averaging parameters at index 1.
                    List aLoadScanAndAverageParamsList = setValues();

                    // if retrieving scans for all files
                    if (itsIsSpecifyRangeForAllFile) {
                        // for all the tabs or all the files, set the load scans and averaging parameters
                        for(int aTabIndex=0; aTabIndex<itsTabbedPane.getTabCount(); aTabIndex++)  {
                            // Every tab receives the same two object references, not separate
                            // copies, so later changes through one tab's entry are seen by all
                            // tabs. Both arrays must have at least as many entries as there are
                            // tabs.
                            itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams) aLoadScanAndAverageParamsList.get(0);
                            itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters) aLoadScanAndAverageParamsList.get(1);
                        }
                    }


                    // else if retrieving scans for one file only
                    else {
                        // for the currently selected tabs or file, set the load scans and averaging parameters
                        itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = (LoadScansSpecifyRangeParams)
                                aLoadScanAndAverageParamsList.get(0);

                        // Only the current tab's entries are replaced. The other tabs keep their
                        // earlier parameters.
                        itsAverageProfilesParametersArray [itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters)
                                aLoadScanAndAverageParamsList.get(1);
                    }

                    // dispose the dialog
                    dispose();

                } // end try

                catch (Exception theException) {
                    // Errors are only printed. The user sees no message, and the dialog remains
                    // open.
                    theException.printStackTrace();
                }

            } // end if OK button is selected


        } // end of actions() method

    } // end of LoadBrukerScanSpecifyRangeDlg class

} // end of LoadBrukerScanDialog class
