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

public class MgfLoadScanDialog extends PAbstractDlg
{
    private TopFrame itsTopFrame;
    private List itsTablesList;
    private JTabbedPane itsTabbedPane;
    private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;

    private class LoadScanSpecifyRangeDlg extends PAbstractDlg
    {
        private IntegerField itsScanNoFromIntegerField;
        private IntegerField itsScanNoToIntegerField;
        private DoubleField itsPrecursorMByZFromField;
        private DoubleField itsPrecursorMByZToField;
        private DoubleField itsMSMByZFromDoubleField;
        private DoubleField itsMSMByZToDoubleField;
        private DoubleField itsMSMSMByZFromDoubleField;
        private DoubleField itsMSMSMByZToDoubleField;
        private DoubleField itsMSIntensityDoubleField;
        private DoubleField itsMSMSIntensityDoubleField;
        private JCheckBox itsScanNoCheckBox;
        private JCheckBox itsPrecursorMZCheckBx;
        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
        private JCheckBox itsMSMByZRangeCheckBox;
        private JCheckBox itsMSIntensityCheckBox;
        private JCheckBox itsMSMSMByZRangeCheckBox;
        private JCheckBox itsMSMSIntensityCheckBox;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsRetentionTimeErrTolCheckBox;
        private JCheckBox itsMSTICCheckBox;
        private JCheckBox itsMSBPICheckBox;
        private JCheckBox itsMSMSTICCheckBox;
        private JCheckBox itsMSMSBPICheckBox;
        private double itsMSMByZFromValue;
        private double itsMSMByZToValue;
        private double itsMSMSMByZFromValue;
        private double itsMSMSMByZToValue;
        private DoubleField itsRetentionTimeFromField;
        private DoubleField itsRetentionTimeToField;
        private JRadioButton itsRelativeRadioButton;
        private boolean isSpecifyRangeFromInnerPanel;
        private boolean isToAllowAveraging = true;
        private FloatField itsThresholdIntensityTextField;
        private FloatField itsMSErrorToleranceTextField;
        private FloatField itsMSMSErrorToleranceTextField;
        private FloatField itsPrecursorIonErrTolTxtFld;
        private FloatField itsRetentionTimeErrTolTxtFld;
        private FloatField itsMSTICField;
        private FloatField itsMSBPIField;
        private FloatField itsMSMSTICField;
        private FloatField itsMSMSBPIField;

        /*
         * On OK: validates the entered ranges, marks the matching table rows and stores the
         * resulting load and averaging parameters.
         */
        protected void actions(ActionEvent theActionEvent)
        {
            // The action command is compared with the localized OK label, so it must match the
            // text that MenuBundle supplies for the OK button.
            if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
            {
                try
                {
                    String aValue;
                    boolean aIsRetentionTimeSelected, aIsScanNoSelected, aIsPrecursorMByZSelected;

                    aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    aIsScanNoSelected = itsScanNoCheckBox.isSelected();
                    aIsPrecursorMByZSelected = itsPrecursorMZCheckBx.isSelected();

                    // The retention time, scan number and precursor m/z ranges are validated as a
                    // group. The same condition later decides whether any table rows get marked.
                    if(aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected)
                    {
                        aValue = "";

                        if(aIsRetentionTimeSelected)
                        {
                            // Only presence is checked at this point. Parsing waits until every
                            // field has passed, so an early return never leaves half the values
                            // updated.
                            aValue = itsRetentionTimeFromField.getText().trim();

                            // A lone "." passes the field's text filter but cannot be parsed as a
                            // number. It is therefore rejected here together with empty text,
                            // before Double.parseDouble is reached.
                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }
                            aValue = itsRetentionTimeToField.getText().trim();

                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }
                        }
                        if(aIsScanNoSelected)
                        {
                            aValue = itsScanNoFromIntegerField.getText().trim();

                            // Integer fields are only checked for empty text. A lone "." is not
                            // tested here, unlike the double fields.
                            if((aValue.length() == 0))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE,
                                        JOptionPane.ERROR_MESSAGE);
                                itsScanNoFromIntegerField.grabFocus();
                                return;
                            }
                            aValue = itsScanNoToIntegerField.getText().trim();

                            if((aValue.length() == 0))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_SCAN_NO_MSG"), PApplication.APP_TITLE,
                                        JOptionPane.ERROR_MESSAGE);
                                itsScanNoToIntegerField.grabFocus();
                                return;
                            }
                        }
                        if(aIsPrecursorMByZSelected)
                        {
                            aValue = itsPrecursorMByZFromField.getText().trim();

                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }
                            aValue = itsPrecursorMByZToField.getText().trim();

                            if((aValue.length() == 0) || (aValue.equals(".")))
                            {
                                JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                        MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }
                        }
                    }
                    // The MS and MS/MS m/z ranges are parsed into fields at once rather than into
                    // locals, so their ordered values outlive this handler. They do not take part
                    // in marking table rows.
                    if(itsMSMByZRangeCheckBox.isSelected())
                    {
                        aValue = itsMSMByZFromDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMByZToDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());

                        if(itsMSMByZFromValue > itsMSMByZToValue)
                        {
                            // This swaps the two ends without a temporary so that From is never
                            // above To. For example, From 10 and To 4 become 6, then To 10, then
                            // From 4. The same three-step swap is used for every range below.
                            itsMSMByZFromValue = itsMSMByZFromValue - itsMSMByZToValue;
                            itsMSMByZToValue = itsMSMByZFromValue + itsMSMByZToValue;
                            itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;
                        }
                    }
                    if(itsMSIntensityCheckBox.isSelected())
                    {
                        aValue = itsMSIntensityDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    if(itsMSMSMByZRangeCheckBox.isSelected())
                    {
                        aValue = itsMSMSMByZFromDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMSMByZToDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_MBYZ_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());

                        if(itsMSMSMByZFromValue > itsMSMSMByZToValue)
                        {
                            itsMSMSMByZFromValue = itsMSMSMByZFromValue - itsMSMSMByZToValue;
                            itsMSMSMByZToValue = itsMSMSMByZFromValue + itsMSMSMByZToValue;
                            itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
                        }
                    }
                    if(itsMSMSIntensityCheckBox.isSelected())
                    {
                        aValue = itsMSMSIntensityDoubleField.getText().trim();

                        if((aValue.length() == 0) || (aValue.equals(".")))
                        {
                            JOptionPane.showMessageDialog(MgfLoadScanDialog.this.itsTopFrame,
                                    MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                    PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    // The averaging inputs are validated only when averaging is allowed.
                    // validateText() is expected to report its own error, since no message is
                    // shown here on failure.
                    if(isToAllowAveraging)
                    {
                        if((itsMSBPICheckBox.isSelected() && !(itsMSBPIField.validateText())))
                        {
                            return;
                        }
                        if((itsMSTICCheckBox.isSelected()) && (!(itsMSTICField.validateText())))
                        {
                            return;
                        }

                        // The MS, MS/MS and precursor error tolerances are checked without any
                        // checkbox, so they must always hold valid text when averaging is allowed.
                        if(!(itsMSErrorToleranceTextField.validateText()))
                        {
                            return;
                        }
                        if(!(itsMSMSErrorToleranceTextField.validateText()))
                        {
                            return;
                        }
                        if(!(itsPrecursorIonErrTolTxtFld.validateText()))
                        {
                            return;
                        }
                        if((itsRetentionTimeErrTolCheckBox.isSelected() && (!(itsRetentionTimeErrTolTxtFld.validateText()))))
                        {
                            return;
                        }
                        if((itsMSMSBPICheckBox.isSelected()) && (!(itsMSMSBPIField.validateText())))
                        {
                            return;
                        }

                        if((itsMSMSTICCheckBox.isSelected()) && (!(itsMSMSTICField.validateText())))
                        {
                            return;
                        }
                        // A relative threshold is capped at 99.9. An absolute threshold is capped
                        // at the largest int value, 2147483647, held here as a float.
                        if(itsRelativeRadioButton.isSelected())
                        {
                            itsThresholdIntensityTextField.setMaximumValue(99.9f);
                        }
                        else
                        {
                            itsThresholdIntensityTextField.setMaximumValue(2147483647f);
                        }

                        // An empty threshold is accepted as it is. Only non-empty text is
                        // validated against the maximum set above, so that maximum must be set
                        // before this check.
                        if(!((itsThresholdIntensityTextField.getText().trim()).equals("")))
                        {
                            if(!(itsThresholdIntensityTextField.validateText()))
                            {
                                itsThresholdIntensityTextField.grabFocus();
                                return;
                            }
                        }
                    }
                    if(aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected)
                    {
                        double aRetentionTimeFromValue, aRetentionTimeToValue;
                        double aPrecursorMzFromValue, aPrecursorMzToValue;
                        int aScanNoFromValue, aScanNoToValue;

                        // -1 marks a range that is not in use. These values are only read when
                        // their criterion is selected, and in that case they have been
                        // overwritten.
                        aRetentionTimeFromValue = -1;
                        aRetentionTimeToValue = -1;
                        aPrecursorMzFromValue = -1;
                        aPrecursorMzToValue = -1;
                        aScanNoFromValue = -1;
                        aScanNoToValue = -1;

                        if(aIsRetentionTimeSelected)
                        {
                            aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
                            aRetentionTimeToValue = Double.parseDouble(itsRetentionTimeToField.getText().trim());

                            if(aRetentionTimeFromValue > aRetentionTimeToValue)
                            {
                                aRetentionTimeFromValue = aRetentionTimeFromValue - aRetentionTimeToValue;
                                aRetentionTimeToValue = aRetentionTimeFromValue + aRetentionTimeToValue;
                                aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
                            }
                        }
                        if(aIsScanNoSelected)
                        {
                            aScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
                            aScanNoToValue = Integer.parseInt(itsScanNoToIntegerField.getText().trim());

                            if(aScanNoFromValue > aScanNoToValue)
                            {
                                aScanNoFromValue = aScanNoFromValue - aScanNoToValue;
                                aScanNoToValue = aScanNoFromValue + aScanNoToValue;
                                aScanNoFromValue = aScanNoToValue - aScanNoFromValue;
                            }
                        }

                        if(aIsPrecursorMByZSelected)
                        {
                            aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
                            aPrecursorMzToValue = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

                            if(aPrecursorMzFromValue > aPrecursorMzToValue)
                            {
                                aPrecursorMzFromValue = aPrecursorMzFromValue - aPrecursorMzToValue;
                                aPrecursorMzToValue = aPrecursorMzFromValue + aPrecursorMzToValue;
                                aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
                            }
                        }
                        // This applies the range to every tab's table. The else branch applies it
                        // only to the table of the selected tab.
                        if(!(isSpecifyRangeFromInnerPanel))
                        {
                            for(int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); ++aTabIndex)
                            {
                                // Each tab's table sits at the same index in itsTablesList as its
                                // tab, so itsTablesList must hold at least as many tables as
                                // itsTabbedPane has tabs, in the same order.
                                DefaultTableModel aTableModel = (DefaultTableModel)((JTable)itsTablesList.get(aTabIndex)).getModel();
                                boolean aIsScanToBeChecked;
                                Integer aScanNoValue = null;

                                for(int i = 0; i < aTableModel.getRowCount(); ++i)
                                {
                                    // Column 6 holds a Boolean flag for each row. Rows already
                                    // flagged are skipped, so this pass only ever sets flags and
                                    // never clears a flag the user or an earlier pass set.
                                    if(!((Boolean)aTableModel.getValueAt(i,6)).booleanValue())
                                    {
                                        // A row starts out as matching. Each selected criterion
                                        // can only turn it off, so the criteria combine as a
                                        // logical AND.
                                        aIsScanToBeChecked = true;

                                        if(aIsRetentionTimeSelected)
                                        {
                                            // Column 5 holds the retention time as a String. A
                                            // blank cell passes this criterion unless the ignore
                                            // box is ticked. A non-blank cell must parse as a
                                            // double, or the exception ends the whole handler.
                                            aValue = (String)aTableModel.getValueAt(i,5);
                                            if(!(aValue.trim().equals("")))
                                            {
                                                // Both range ends are inclusive. With a range of 2.0
                                                // to 5.0, a row at 5.0 is kept and a row at 5.01 is
                                                // dropped.
                                                if(!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                        (Double.parseDouble(aValue) <= aRetentionTimeToValue)))
                                                {
                                                    aIsScanToBeChecked = false;
                                                }
                                            }
                                            else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        // Each later test first checks aIsScanToBeChecked, so a
                                        // row already rejected skips the remaining parsing.
                                        if(aIsScanNoSelected && aIsScanToBeChecked)
                                        {
                                            // Column 0 holds the scan number as an Integer and is
                                            // compared inclusively against the scan range.
                                            aScanNoValue = (Integer)aTableModel.getValueAt(i,0);
                                            if((aScanNoValue.intValue() < aScanNoFromValue) ||
                                                    (aScanNoValue.intValue() > aScanNoToValue))
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if(aIsPrecursorMByZSelected && aIsScanToBeChecked)
                                        {
                                            // Column 2 holds the precursor m/z as a String. Unlike
                                            // the retention-time cell it is not trimmed before the
                                            // blank test, so a cell holding only spaces reaches
                                            // Double.parseDouble.
                                            aValue = (String)aTableModel.getValueAt(i,2);
                                            if(!(aValue.equals("")))
                                            {
                                                if(!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                        (Double.parseDouble(aValue) <= aPrecursorMzToValue)))
                                                {
                                                    aIsScanToBeChecked = false;
                                                }
                                            }
                                            else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if(aIsScanToBeChecked)
                                        {
                                            aTableModel.setValueAt(Boolean.TRUE,i,6);
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Here only the selected tab's table is marked. This needs
                            // getSelectedIndex() to be a valid index into itsTablesList, so at
                            // least one tab must exist.
                            DefaultTableModel aTableModel = (DefaultTableModel)((JTable)itsTablesList.get(itsTabbedPane.getSelectedIndex())).getModel();
                            boolean aIsScanToBeChecked;
                            Integer aScanNoValue = null;

                            for(int i = 0; i < aTableModel.getRowCount(); ++i)
                            {
                                if(!((Boolean)aTableModel.getValueAt(i,6)).booleanValue())
                                {
                                    aIsScanToBeChecked = true;

                                    if(aIsRetentionTimeSelected)
                                    {
                                        aValue = (String)aTableModel.getValueAt(i,5);
                                        if(!(aValue.trim().equals("")))
                                        {
                                            if(!((Double.parseDouble(aValue) >= aRetentionTimeFromValue) &&
                                                    (Double.parseDouble(aValue) <= aRetentionTimeToValue)))
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                        {
                                            aIsScanToBeChecked = false;
                                        }

                                    }
                                    if(aIsScanNoSelected && aIsScanToBeChecked)
                                    {
                                        aScanNoValue = (Integer)aTableModel.getValueAt(i,0);
                                        if((aScanNoValue.intValue() < aScanNoFromValue) ||
                                                (aScanNoValue.intValue() > aScanNoToValue))
                                        {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                    if(aIsPrecursorMByZSelected && aIsScanToBeChecked)
                                    {
                                        aValue = (String)aTableModel.getValueAt(i,2);
                                        if(!(aValue.equals("")))
                                        {
                                            if(!((Double.parseDouble(aValue) >= aPrecursorMzFromValue) &&
                                                    (Double.parseDouble(aValue) <= aPrecursorMzToValue)))
                                            {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        else if(itsIgnoreRTPrecursorMZCheckBox.isSelected())
                                        {
                                            aIsScanToBeChecked = false;
                                        }
                                    }
                                    if(aIsScanToBeChecked)
                                    {
                                        aTableModel.setValueAt(Boolean.TRUE,i,6);
                                    }
                                }
                            }
                        }

                    }

                    // setValues() is expected to return the load-scan parameters at index 0 and
                    // the averaging parameters at index 1. The casts below depend on that order.
                    List aLoadScanAndAverageParamsList = setValues();

                    if(!(isSpecifyRangeFromInnerPanel))
                    {
                        // Every tab receives the same two parameter objects returned by
                        // setValues(), not a separate copy for each tab.
                        for(int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); ++aTabIndex)
                        {
                            itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
                            itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
                        }
                    }
                    else
                    {
                        // Only the selected tab's slots are replaced. The other tabs keep whatever
                        // parameters they held before.
                        itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = 
								(LoadScansSpecifyRangeParams)aLoadScanAndAverageParamsList.get(0);
                        itsAverageProfilesParametersArray[itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters)aLoadScanAndAverageParamsList.get(1);
                    }
                    // The dialog closes only after every check has passed and the parameters have
                    // been stored. Each failed check returns earlier and leaves the dialog open.
                    dispose();
                }
                catch (Exception theException)
                {
                    // Any exception, such as a number that fails to parse, is only printed. The
                    // dialog stays open and the stored parameters are left as they were, though
                    // table rows marked before the failure stay marked.
                    theException.printStackTrace();
                }
            }
        }
    }
}
