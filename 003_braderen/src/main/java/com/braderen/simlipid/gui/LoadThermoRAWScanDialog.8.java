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

public class LoadThermoRAWScanDialog extends PAbstractDlg {

	private TopFrame itsTopFrame;

    private List itsTablesList;
    private JTabbedPane itsTabbedPane;

	private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
    private AverageProfilesParameters[] itsAverageProfilesParametersArray;

    /**
     * Dialog that selects scans in the scan tables by retention time, scan number and precursor
     * m/z ranges, and collects range and averaging parameters for one tab or for all of them.
     */
    private class LoadThermoRAWScanSpecifyRangeDlg extends PAbstractDlg {

		private IntegerField itsScanNoFromIntegerField,itsScanNoToIntegerField;
		private DoubleField itsRetentionTimeFromField,itsRetentionTimeToField
										  ,itsPrecursorMByZFromField,itsPrecursorMByZToField
										  ,itsMSMByZFromDoubleField,itsMSMByZToDoubleField
										  ,itsMSMSMByZFromDoubleField,itsMSMSMByZToDoubleField
										  ,itsMSIntensityDoubleField,itsMSMSIntensityDoubleField;
		private JCheckBox itsRetentionTimeCheckBox,itsScanNoCheckBox,itsPrecursorMByZCheckBox,itsIgnoreRTPrecursorMZCheckBox,itsMSMByZRangeCheckBox,itsMSIntensityCheckBox
						  ,itsMSMSMByZRangeCheckBox,itsMSMSIntensityCheckBox;
		/**
		 * These m/z bounds stay at 0.0 until their range check box is on, and are stored in
		 * from-to order after OK.
		 */
		private double itsMSMByZFromValue = 0.0,itsMSMByZToValue = 0.0,itsMSMSMByZFromValue = 0.0
					,itsMSMSMByZToValue = 0.0;
        /**
         * True when opened for a single tab; false when the settings apply to every tab.
         */
        private boolean isSpecifyRangeFromInnerPanel;
        private JCheckBox itsRetentionTimeErrTolCheckBox;
        private JCheckBox itsMSTICCheckBox;
        private JCheckBox itsMSBPICheckBox;
        private JCheckBox itsMSMSTICCheckBox;
        private JCheckBox itsMSMSBPICheckBox;
        /**
         * When false, the averaging fields are not checked on OK.
         */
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
		 * Handles only the OK command; any other action does nothing.
		 */
		protected void actions(ActionEvent theActionEvent) {
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
                try{
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();

                    String aValue = "";
                    // Every enabled range must have both ends filled before anything is parsed; a
                    // lone "." is refused because it would not parse as a number.
                    if ( aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected ) {

                        if ( aIsRetentionTimeSelected ) {

                            aValue = itsRetentionTimeFromField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsRetentionTimeFromField.grabFocus();
                                return;
                            }
                            aValue = itsRetentionTimeToField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsRetentionTimeToField.grabFocus();
                                return;
                            }
                        }
                        if ( aIsScanNoSelected ) {

                            // Scan numbers are not checked for ".", since the integer field is
                            // expected to hold digits only.
                            if ( itsScanNoFromIntegerField.getText().trim().length() == 0 ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_SCAN_NO_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsScanNoFromIntegerField.grabFocus();
                                return;
                            }
                            if ( itsScanNoToIntegerField.getText().trim().length() == 0 ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_SCAN_NO_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsScanNoToIntegerField.grabFocus();
                                return;
                            }
                        }
                        if ( aIsPrecursorMByZSelected ) {
                            aValue = itsPrecursorMByZFromField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsPrecursorMByZFromField.grabFocus();
                                return;
                            }
                            aValue = itsPrecursorMByZToField.getText().trim();
                            if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                                JOptionPane.showMessageDialog(
                                        itsTopFrame
                                        ,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG")
                                        ,PApplication.APP_TITLE
                                        ,JOptionPane.ERROR_MESSAGE
                                );
                                itsPrecursorMByZToField.grabFocus();
                                return;
                            }
                        }
                    }

                    // The MS and MS/MS m/z ranges are checked and ordered here, but not used to
                    // select rows below.
                    if ( itsMSMByZRangeCheckBox.isSelected() ) {

                        aValue = itsMSMByZFromDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMByZToDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMByZFromValue = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
                        itsMSMByZToValue = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());
                        if ( itsMSMByZFromValue > itsMSMByZToValue ) {

                            // Swaps the ends without a temporary when they were typed reversed,
                            // e.g. from 500 and to 200 give from 300, then to 500, then from 200.
                            itsMSMByZFromValue = itsMSMByZFromValue - itsMSMByZToValue;
                            itsMSMByZToValue = itsMSMByZToValue + itsMSMByZFromValue;
                            itsMSMByZFromValue = itsMSMByZToValue - itsMSMByZFromValue;
                        }
                    }
                    if ( itsMSIntensityCheckBox.isSelected() ) {

                        aValue = itsMSIntensityDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    if ( itsMSMSMByZRangeCheckBox.isSelected() ) {

                        aValue = itsMSMSMByZFromDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZFromDoubleField.grabFocus();
                            return;
                        }
                        aValue = itsMSMSMByZToDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMSMByZToDoubleField.grabFocus();
                            return;
                        }
                        itsMSMSMByZFromValue = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
                        itsMSMSMByZToValue = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());
                        if ( itsMSMSMByZFromValue > itsMSMSMByZToValue ) {

                            itsMSMSMByZFromValue = itsMSMSMByZFromValue - itsMSMSMByZToValue;
                            itsMSMSMByZToValue = itsMSMSMByZToValue + itsMSMSMByZFromValue;
                            itsMSMSMByZFromValue = itsMSMSMByZToValue - itsMSMSMByZFromValue;
                        }
                    }
                    if ( itsMSMSIntensityCheckBox.isSelected() ) {

                        aValue = itsMSMSIntensityDoubleField.getText().trim();
                        if ( (aValue.length() == 0) || (aValue.equals(".")) ) {

                            JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                            itsMSMSIntensityDoubleField.grabFocus();
                            return;
                        }
                    }
                    // The averaging fields are checked only when averaging is allowed; each
                    // failing field ends the handler without closing the dialog.
                    if ( isToAllowAveraging ) {
                        if ( itsMSBPICheckBox.isSelected() && !itsMSBPIField.validateText() ) {
                            return;
                        }
                        if ( itsMSTICCheckBox.isSelected() && !itsMSTICField.validateText() ) {
                            return;
                        }
                        // The MS, MS/MS and precursor tolerances are checked always, unlike the
                        // fields below that depend on a check box.
                        if ( !itsMSErrorToleranceTextField.validateText() ) {
                            return;
                        }
                        if ( !itsMSMSErrorToleranceTextField.validateText() ) {
                            return;
                        }
                        if ( !itsPrecursorIonErrTolTxtFld.validateText() ) {
                            return;
                        }
                        if ( itsRetentionTimeErrTolCheckBox.isSelected() && !itsRetentionTimeErrTolTxtFld.validateText() ) {
                            return;
                        }

                        if ( itsMSMSBPICheckBox.isSelected() && !itsMSMSBPIField.validateText() ) {
                            return;
                        }
                        if ( itsMSMSTICCheckBox.isSelected() && !itsMSMSTICField.validateText() ) {
                            return;
                        }
                        // The threshold limit depends on the mode: below 100 for a relative
                        // threshold, up to the largest int value for an absolute one. It must be
                        // set before the check below.
                        if ( itsRelativeRadioButton.isSelected() ) {
                            itsThresholdIntensityTextField.setMaximumValue(99.9f);
                        }
                        else {

                            itsThresholdIntensityTextField.setMaximumValue(2147483647f);
                        }

                        // An empty threshold is accepted; only a non-empty one is checked against
                        // the limit just set.
                        if ( !itsThresholdIntensityTextField.getText().trim().equals("")
                                && !itsThresholdIntensityTextField.validateText() )
                        {

                            itsThresholdIntensityTextField.grabFocus();
                            return;
                        }
                    }

                    if ( (aIsRetentionTimeSelected || aIsScanNoSelected || aIsPrecursorMByZSelected) ) {

                        // A value of -1 marks a range whose filter is off; it is read only when
                        // its check box is selected.
                        double aRetentionTimeFromValue_MinsDouble = -1,aRetentionTimeToValue_MinsDouble = -1
                                ,aPrecursorMzFromValue_MinsDouble = -1,aPrecursorMzToValue_MinsDouble = -1;

                        int aScanNoFromValue_MinsInteger = -1,aScanNoToValue_MinsInteger = -1;

                        if ( aIsRetentionTimeSelected ) {

                            aRetentionTimeFromValue_MinsDouble = Double.parseDouble(itsRetentionTimeFromField.getText().trim());
                            aRetentionTimeToValue_MinsDouble = Double.parseDouble(itsRetentionTimeToField.getText().trim());

                            // Reversed ends are swapped the same way, so a range typed as 12.5 to
                            // 3.0 selects rows from 3.0 to 12.5.
                            if ( aRetentionTimeFromValue_MinsDouble > aRetentionTimeToValue_MinsDouble ) {

                                aRetentionTimeFromValue_MinsDouble = aRetentionTimeFromValue_MinsDouble - aRetentionTimeToValue_MinsDouble;
                                aRetentionTimeToValue_MinsDouble = aRetentionTimeToValue_MinsDouble + aRetentionTimeFromValue_MinsDouble;

                                aRetentionTimeFromValue_MinsDouble = aRetentionTimeToValue_MinsDouble - aRetentionTimeFromValue_MinsDouble;
                            }
                        }
                        if ( aIsScanNoSelected ) {

                            aScanNoFromValue_MinsInteger = Integer.parseInt(itsScanNoFromIntegerField.getText().trim());
                            aScanNoToValue_MinsInteger = Integer.parseInt(itsScanNoToIntegerField.getText().trim());

                            // For example, a from of 40 and a to of 15 become 25, then 40, then
                            // 15, giving the range 15 to 40.
                            if ( aScanNoFromValue_MinsInteger > aScanNoToValue_MinsInteger ) {

                                aScanNoFromValue_MinsInteger = aScanNoFromValue_MinsInteger - aScanNoToValue_MinsInteger;
                                aScanNoToValue_MinsInteger = aScanNoToValue_MinsInteger + aScanNoFromValue_MinsInteger;

                                aScanNoFromValue_MinsInteger = aScanNoToValue_MinsInteger - aScanNoFromValue_MinsInteger;
                            }
                        }
                        if ( aIsPrecursorMByZSelected ) {

                            aPrecursorMzFromValue_MinsDouble = Double.parseDouble(itsPrecursorMByZFromField.getText().trim());
                            aPrecursorMzToValue_MinsDouble = Double.parseDouble(itsPrecursorMByZToField.getText().trim());

                            if ( aPrecursorMzFromValue_MinsDouble > aPrecursorMzToValue_MinsDouble ) {

                                aPrecursorMzFromValue_MinsDouble = aPrecursorMzFromValue_MinsDouble - aPrecursorMzToValue_MinsDouble;
                                aPrecursorMzToValue_MinsDouble = aPrecursorMzToValue_MinsDouble + aPrecursorMzFromValue_MinsDouble;

                                aPrecursorMzFromValue_MinsDouble = aPrecursorMzToValue_MinsDouble - aPrecursorMzFromValue_MinsDouble;
                            }
                        }

                        JTable aTable;
                        DefaultTableModel aTableModel = null;

                        // Fixed column positions in every scan table: 0 is the scan number, 2 the
                        // precursor m/z, 6 the retention time, and 9 the Boolean select flag; the
                        // casts below rely on these types.
                        int aSelectScanColIndex = 9
                                , aRetentionTimeColIndex = 6, aScanNoColIndex = 0
                                , aPrecursorMByZColIndex = 2;

                        // When opened from the inner panel, only the table on the selected tab is
                        // scanned and only that tab's parameter slots are replaced; otherwise
                        // every tab's table is scanned and every slot gets the same pair.
                        if ( isSpecifyRangeFromInnerPanel ) {
                            aTable = (JTable) itsTablesList.get(itsTabbedPane.getSelectedIndex());
                            aTableModel = ((DefaultTableModel) aTable.getModel());
                            for (int i = 0; i < aTableModel.getRowCount(); i++) {
                                // Rows already selected are never touched, so the ranges only add
                                // selections and never clear one the user made before.
                                if (!((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                                    // A row is selected only if it passes every chosen filter;
                                    // each later test runs only while the row still qualifies.
                                    boolean aIsScanToBeChecked = true;
                                    if (aIsRetentionTimeSelected) {
                                        aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);
                                        // An empty retention time cell counts as a match unless
                                        // the ignore box is ticked, in which case the row stays
                                        // unselected.
                                        if (!aValue.equals("")) {
                                            if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aRetentionTimeToValue_MinsDouble))) {
                                                aIsScanToBeChecked = false;
                                            }
                                        } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    if (aIsScanNoSelected && aIsScanToBeChecked) {
                                        aValue = (String) aTableModel.getValueAt(i, aScanNoColIndex);
                                        // Scan numbers are compared as whole numbers with both
                                        // ends included, so a from of 10 and a to of 10 selects
                                        // only scan 10.
                                        if (!((Integer.parseInt(aValue) >= aScanNoFromValue_MinsInteger) && (Integer.parseInt(aValue) <= aScanNoToValue_MinsInteger))) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {
                                        aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);
                                        // An empty precursor m/z cell is handled like an empty
                                        // retention time cell: it passes unless the ignore box is
                                        // ticked.
                                        if (!aValue.equals("")) {
                                            if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aPrecursorMzToValue_MinsDouble))) {
                                                aIsScanToBeChecked = false;
                                            }
                                        } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                            aIsScanToBeChecked = false;
                                        }
                                    }

                                    if (aIsScanToBeChecked) {
                                        aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                    }
                                }
                            }
                        }
                        else {
                            for (int aTableIndex = 0; aTableIndex < itsTabbedPane.getTabCount(); aTableIndex++) {
                                aTable = (JTable) itsTablesList.get(aTableIndex);
                                aTableModel = ((DefaultTableModel) aTable.getModel());

                                for (int i = 0; i < aTableModel.getRowCount(); i++) {
                                    if (!((Boolean) aTableModel.getValueAt(i, aSelectScanColIndex)).booleanValue()) {
                                        boolean aIsScanToBeChecked = true;
                                        if (aIsRetentionTimeSelected) {
                                            aValue = (String) aTableModel.getValueAt(i, aRetentionTimeColIndex);
                                            if (!aValue.equals("")) {
                                                if (!((Double.parseDouble(aValue) >= aRetentionTimeFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aRetentionTimeToValue_MinsDouble))) {
                                                    aIsScanToBeChecked = false;
                                                }
                                            } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if (aIsScanNoSelected && aIsScanToBeChecked) {

                                            aValue = (String) aTableModel.getValueAt(i, aScanNoColIndex);
                                            if (!((Integer.parseInt(aValue) >= aScanNoFromValue_MinsInteger) && (Integer.parseInt(aValue) <= aScanNoToValue_MinsInteger))) {
                                                aIsScanToBeChecked = false;
                                            }
                                        }
                                        if (aIsPrecursorMByZSelected && aIsScanToBeChecked) {

                                            aValue = (String) aTableModel.getValueAt(i, aPrecursorMByZColIndex);
                                            if (!aValue.equals("")) {
                                                if (!((Double.parseDouble(aValue) >= aPrecursorMzFromValue_MinsDouble) && (Double.parseDouble(aValue) <= aPrecursorMzToValue_MinsDouble))) {
                                                    aIsScanToBeChecked = false;
                                                }
                                            } else if (itsIgnoreRTPrecursorMZCheckBox.isSelected()) {
                                                aIsScanToBeChecked = false;
                                            }

                                        }
                                        if (aIsScanToBeChecked) {
                                            aTableModel.setValueAt(true, i, aSelectScanColIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Element 0 holds the range parameters, element 1 the averaging parameters.
                    List aLoadScanAndAverageParamsList = setValues();

                    // The same two objects go into every tab slot, so all tabs share one range
                    // object and one averaging object.
                    if ( !isSpecifyRangeFromInnerPanel ) {
                        for ( int aTabIndex = 0; aTabIndex < itsTabbedPane.getTabCount(); aTabIndex++ ) {
                            itsLoadScansSpecifyRangeParamsArray[aTabIndex] = (LoadScansSpecifyRangeParams) aLoadScanAndAverageParamsList.get(0);
                            itsAverageProfilesParametersArray[aTabIndex] = (AverageProfilesParameters) aLoadScanAndAverageParamsList.get(1);
                        }
                    }
                    else {
                        // Only the slot of the currently selected tab is replaced; the other tabs
                        // keep their earlier parameters.
                        itsLoadScansSpecifyRangeParamsArray[itsTabbedPane.getSelectedIndex()] = (LoadScansSpecifyRangeParams) aLoadScanAndAverageParamsList.get(0);
                        itsAverageProfilesParametersArray[itsTabbedPane.getSelectedIndex()] = (AverageProfilesParameters) aLoadScanAndAverageParamsList.get(1);
                    }

                    // The dialog closes only when every check has passed and the tables and
                    // parameter arrays are updated.
                    dispose();
                }
                catch(Exception theException) {
                    // Any exception from parsing or from the table casts is printed and the dialog
                    // stays open, possibly with some rows already selected.
                    theException.printStackTrace();
                }
			}
		}
	}
}
