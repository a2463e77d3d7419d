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

/**
 * Dialog holding one tab per scan source; each tab maps by index to an entry in itsTableArrayList
 * and to the per-tab parameter arrays below.
 */
public class LoadWiffScanDialog
		extends PAbstractDlg {

	private JTabbedPane itsTabbedPane;
	/**
	 * Each element is a JTable[] for the tab at the same index, so its size must track the tab
	 * count of itsTabbedPane.
	 */
	private List itsTableArrayList;
	/**
	 * Column of each scan table holding the Boolean selection flag that the range dialog sets.
	 */
	private static int SELECTION_COL_NO = 7;
	/**
	 * Indexed by tab; filled when the range dialog is confirmed, either for every tab or for the
	 * selected one.
	 */
	private LoadScansSpecifyRangeParams[] itsLoadScansSpecifyRangeParamsArray;
	private AverageProfilesParameters[] itsAverageProfilesParametersArray;

	

	/**
	 * Sub-dialog that selects scans by retention time, scan number, precursor m/z and MS level,
	 * and also collects the m/z, intensity and averaging settings.
	 */
	private class LoadWiffScanSpecifyRangeDlg
			extends AbstractDlg {
		private IntegerField itsScanNoFromIntegerField, itsScanNoToIntegerField;
		private DoubleField itsRetentionTimeFromField, itsRetentionTimeToField,
				itsPrecursorMByZFromField, itsPrecursorMByZToField, itsMSMByZFromDoubleField,
				itsMSMByZToDoubleField, itsMSMSMByZFromDoubleField,
				itsMSMSMByZToDoubleField, itsMSIntensityDoubleField,
				itsMSMSIntensityDoubleField;
		private JCheckBox itsRetentionTimeCheckBox, itsScanNoCheckBox,
				itsPrecursorMByZCheckBox, itsIgnoreRTPrecursorMZCheckBox,
				itsMSMByZRangeCheckBox, itsMSIntensityCheckBox,
				itsMSMSMByZRangeCheckBox, itsMSMSIntensityCheckBox;
		/**
		 * Kept as fields rather than locals so the ordered m/z bounds outlive the OK handler; they
		 * stay 0 when their range box is unchecked.
		 */
		private double itsMSMByZFromValue = 0,
				itsMSMByZToValue = 0,
				itsMSMSMByZFromValue = 0,
				itsMSMSMByZToValue = 0;

		private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton,
				itsAllMSLevelRadioButton;

		/**
		 * When true, only the currently selected tab's tables are filtered and only that tab's
		 * parameters are replaced.
		 */
		private boolean isSpecifyRangeFromInnerPanel;
		private JCheckBox itsRetentionTimeErrTolCheckBox, itsMSTICCheckBox,
				itsMSBPICheckBox, itsMSMSTICCheckBox, itsMSMSBPICheckBox;

		/**
		 * When false, none of the averaging fields are validated before the dialog closes.
		 */
		private boolean isToAllowAveraging = true;
		private JRadioButton itsRelativeRadioButton;
		private FloatField itsThresholdIntensityTextField, itsMSErrorToleranceTextField,
				itsMSMSErrorToleranceTextField, itsPrecursorIonErrTolTxtFld,
				itsRetentionTimeErrTolTxtFld, itsMSTICField, itsMSBPIField,
				itsMSMSTICField, itsMSMSBPIField;

		/**
		 * On OK, validates the range-filter inputs, marks the matching scans in
		 * the tables and stores the resulting load and averaging parameters.
		 * @param theActionEvent ActionEvent
		 */
		protected void actions(ActionEvent theActionEvent) {
			// Only OK is handled here; the button is matched by its localized label, so this test
			// depends on the same bundle key the button was built from.
			if (theActionEvent.getActionCommand().equals(MenuBundle.getValue(
					"DIALOG_BUTTON_OK"))) {
				try {

					boolean aIsRetentionTimeSelected =
							itsRetentionTimeCheckBox.isSelected();
					boolean aIsScanNoSelected = itsScanNoCheckBox.isSelected();
					boolean aIsPrecursorMByZSelected =
							itsPrecursorMByZCheckBox.isSelected();
					// Reused as scratch text for both input checks and table cell values below.
					String aValue = "";

					// Empty-field checks come first so the later parseDouble and parseInt calls
					// only see non-blank text; a lone "." is refused because it would not parse.
					if (aIsRetentionTimeSelected || aIsScanNoSelected ||
							aIsPrecursorMByZSelected) {
						if (aIsRetentionTimeSelected) {
							aValue = itsRetentionTimeFromField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_RETENTION_TIME_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeFromField.grabFocus();
								return;
							}
							aValue = itsRetentionTimeToField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_RETENTION_TIME_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsRetentionTimeToField.grabFocus();
								return;
							}
						}
						if (aIsScanNoSelected) {
							// Scan number fields are only checked for blank text, not for a lone
							// ".", since they are integer fields.
							if (itsScanNoFromIntegerField.getText().trim().length() ==
									0) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_SCAN_NO_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsScanNoFromIntegerField.grabFocus();
								return;
							}

							if (itsScanNoToIntegerField.getText().trim().length() ==
									0) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_SCAN_NO_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsScanNoToIntegerField.grabFocus();
								return;
							}
						}
						if (aIsPrecursorMByZSelected) {
							aValue = itsPrecursorMByZFromField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_PRECURSOR_MZ_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZFromField.grabFocus();
								return;
							}
							aValue = itsPrecursorMByZToField.getText().trim();
							if (aValue.length() == 0 || aValue.equals(".")) {
								JOptionPane.showMessageDialog(itsParentFrame,
										MSGBundle.getValue(
												"ENTER_PRECURSOR_MZ_MSG"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								itsPrecursorMByZToField.grabFocus();
								return;
							}
						}
					}
					// The m/z and intensity checks run whether or not any row-selection filter is
					// on, because their values are stored in the parameters either way.
					if (itsMSMByZRangeCheckBox.isSelected()) {
						aValue = itsMSMByZFromDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMByZToDoubleField.grabFocus();
							return;
						}
						itsMSMByZFromValue = Double.parseDouble(
								itsMSMByZFromDoubleField.getText().trim());
						itsMSMByZToValue = Double.parseDouble(
								itsMSMByZToDoubleField.getText().trim());
						// swap so that the lower bound comes first
						if (itsMSMByZFromValue > itsMSMByZToValue) {
							// Swaps without a temporary via difference and sum; e.g. from 500, to
							// 200 gives from 300, to 500, then from 200. With doubles this can
							// differ by rounding from the entered values.
							itsMSMByZFromValue = itsMSMByZFromValue -
									itsMSMByZToValue;
							itsMSMByZToValue = itsMSMByZFromValue +
									itsMSMByZToValue;
							itsMSMByZFromValue = itsMSMByZToValue -
									itsMSMByZFromValue;
						}
					}
					if (itsMSIntensityCheckBox.isSelected()) {
						aValue = itsMSIntensityDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_INTENSITY_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSIntensityDoubleField.grabFocus();
							return;
						}
					}
					if (itsMSMSMByZRangeCheckBox.isSelected()) {
						aValue = itsMSMSMByZFromDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZFromDoubleField.grabFocus();
							return;
						}
						aValue = itsMSMSMByZToDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_MBYZ_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSMByZToDoubleField.grabFocus();
							return;
						}
						itsMSMSMByZFromValue = Double.parseDouble(
								itsMSMSMByZFromDoubleField.getText().trim());
						itsMSMSMByZToValue = Double.parseDouble(
								itsMSMSMByZToDoubleField.getText().trim());
						if (itsMSMSMByZFromValue > itsMSMSMByZToValue) {
							itsMSMSMByZFromValue = itsMSMSMByZFromValue -
									itsMSMSMByZToValue;
							itsMSMSMByZToValue = itsMSMSMByZFromValue +
									itsMSMSMByZToValue;
							itsMSMSMByZFromValue = itsMSMSMByZToValue -
									itsMSMSMByZFromValue;
						}
					}
					if (itsMSMSIntensityCheckBox.isSelected()) {
						aValue = itsMSMSIntensityDoubleField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue(
											"ENTER_INTENSITY_MSG"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							itsMSMSIntensityDoubleField.grabFocus();
							return;
						}
					}
					// Each failed validateText returns without closing, leaving the dialog open
					// for correction; the RT tolerance, BPI and TIC fields are checked only when
					// their boxes are ticked.
					if (isToAllowAveraging) {
						if (itsMSBPICheckBox.isSelected() &&
								!itsMSBPIField.validateText()) {
							return;
						}
						if (itsMSTICCheckBox.isSelected() &&
								!itsMSTICField.validateText()) {
							return;
						}
						if (!itsMSErrorToleranceTextField.validateText()) {
							return;
						}
						if (!itsMSMSErrorToleranceTextField.validateText()) {
							return;
						}
						if (!itsPrecursorIonErrTolTxtFld.validateText()) {
							return;
						}
						if (itsRetentionTimeErrTolCheckBox.isSelected() &&
								!itsRetentionTimeErrTolTxtFld.validateText()) {
							return;
						}
						if (itsMSMSBPICheckBox.isSelected() &&
								!itsMSMSBPIField.validateText()) {
							return;
						}
						if (itsMSMSTICCheckBox.isSelected() &&
								!itsMSMSTICField.validateText()) {
							return;
						}

						// Relative thresholds are capped at 99.9; absolute ones at roughly the int
						// maximum.
						if (itsRelativeRadioButton.isSelected()) {
							itsThresholdIntensityTextField.setMaximumValue(
									99.9F);
						} else {
							itsThresholdIntensityTextField.setMaximumValue(
									2.1474836E09F);
						}
						// A blank threshold is allowed and skips validation.
						if (!itsThresholdIntensityTextField.getText().trim().
								equals("")) {
							if (!itsThresholdIntensityTextField.validateText()) {
								itsThresholdIntensityTextField.grabFocus();
								return;
							}
						}
					}

					// -1 marks a bound that was not entered; it is only compared when its own
					// filter is selected.
					if (aIsRetentionTimeSelected || aIsScanNoSelected ||
							aIsPrecursorMByZSelected) {
						double aRetentionTimeFromValue = -1,
								aRetentionTimeToValue = -1,
								aPrecursorMzFromValue = -1,
								aPrecursorMzToValue = -1;
						int aScanNoFromValue = -1, aScanNoToValue = -1;
						if (aIsRetentionTimeSelected) {
							aRetentionTimeFromValue = Double.parseDouble(
									itsRetentionTimeFromField.getText().trim());
							aRetentionTimeToValue = Double.parseDouble(
									itsRetentionTimeToField.getText().trim());

							if (aRetentionTimeFromValue >
									aRetentionTimeToValue) {
								aRetentionTimeFromValue = aRetentionTimeFromValue -
										aRetentionTimeToValue;
								aRetentionTimeToValue = aRetentionTimeFromValue +
										aRetentionTimeToValue;
								aRetentionTimeFromValue = aRetentionTimeToValue -
										aRetentionTimeFromValue;
							}
						}
						if (aIsScanNoSelected) {
							aScanNoFromValue = Integer.parseInt(
									itsScanNoFromIntegerField.getText().trim());
							aScanNoToValue = Integer.parseInt(
									itsScanNoToIntegerField.getText().trim());

							// Integer swap by difference and sum; e.g. 40 and 10 become 10 and 40.
							// Overflows only if the difference exceeds the int range.
							if (aScanNoFromValue > aScanNoToValue) {
								aScanNoFromValue = aScanNoFromValue -
										aScanNoToValue;
								aScanNoToValue = aScanNoFromValue + aScanNoToValue;
								aScanNoFromValue = aScanNoToValue - aScanNoFromValue;
							}
						}
						if (aIsPrecursorMByZSelected) {
							aPrecursorMzFromValue = Double.parseDouble(
									itsPrecursorMByZFromField.getText().
									trim());
							aPrecursorMzToValue = Double.parseDouble(
									itsPrecursorMByZToField.getText().
									trim());

							if (aPrecursorMzFromValue > aPrecursorMzToValue) {
								aPrecursorMzFromValue = aPrecursorMzFromValue -
										aPrecursorMzToValue;
								aPrecursorMzToValue = aPrecursorMzFromValue +
										aPrecursorMzToValue;
								aPrecursorMzFromValue = aPrecursorMzToValue -
										aPrecursorMzFromValue;
							}
						}
						// Fixed column layout of the scan table model: 2 scan number, 3 retention
						// time, 4 MS level, 5 precursor m/z, 7 selection.
						int aSelectScanColIndex = SELECTION_COL_NO;
						int aRetentionTimeColIndex = 3,
								aScanNoColIndex = 2,
								aPrecursorMByZColIndex = 5,aMSLevelColIndex=4;
						// Every tab is scanned here; each tab may hold several tables.
						if (!isSpecifyRangeFromInnerPanel) {
							for (int aTabIndex = 0; aTabIndex <
									itsTabbedPane.getTabCount(); aTabIndex++) {
								JTable[] aTableArray =
										(JTable[]) itsTableArrayList.
										get(aTabIndex);

								for (int aInnerSelTab = 0; aInnerSelTab <
										aTableArray.length; aInnerSelTab++) {
									PDefaultTableModel aModel = (PDefaultTableModel)
											aTableArray[aInnerSelTab].
											getModel();
									for (int i = 0; i < aModel.getRowCount(); i++) {
										// Rows already selected are never cleared; the filters
										// only add selections, so repeated runs accumulate.
										if (!((Boolean) aModel.getValueAt(i, aSelectScanColIndex)).
												booleanValue()) {
											boolean aIsScanToBeChecked = true;
											// MS level filter: with MS data only level 1 passes,
											// with MS/MS only level 2; other levels are dropped.
											if (!itsAllMSLevelRadioButton.
												isSelected()) {
										  int aMSLevel=((Integer)aModel.getValueAt(i,aMSLevelColIndex)).intValue();
										  if((itsMSDataRadioButton.isSelected()&&aMSLevel!=1)||
										   (itsMSMSDataRadioButton.isSelected()&&aMSLevel!=2))
										  {
											aIsScanToBeChecked = false;
										  }
										  }

											// Later filters are skipped once a row is rejected, so
											// every selected filter must pass for the row to be
											// marked.
											if (aIsRetentionTimeSelected &&
												aIsScanToBeChecked) {
												aValue = (String) aModel.
														getValueAt(i,
														aRetentionTimeColIndex);
												// A blank retention time passes the range unless the
												// ignore box is ticked, in which case such rows are
												// left unselected.
												if (!aValue.equals("")) {
													if (!( ( Double.parseDouble(
															aValue) >=
															aRetentionTimeFromValue) &&
														 ( Double.parseDouble(
															aValue) <=
															aRetentionTimeToValue))) {
														aIsScanToBeChecked = false;
													}
												} else {
													if (itsIgnoreRTPrecursorMZCheckBox.
														isSelected()) {
														aIsScanToBeChecked = false;
													}
												}
											}
											if (aIsScanNoSelected &&
												aIsScanToBeChecked) {
												aValue = (String) aModel.
														getValueAt(i,
														aScanNoColIndex);
												// Scan number cells must hold integer text; a
												// non-numeric cell throws and aborts the whole OK
												// action.
												if (Integer.parseInt(aValue) <
													aScanNoFromValue ||
													Integer.parseInt(aValue) >
													aScanNoToValue) {
													aIsScanToBeChecked = false;
												}
											}
											if (aIsPrecursorMByZSelected &&
												aIsScanToBeChecked) {
												aValue = (String) aModel.
														getValueAt(i,
														aPrecursorMByZColIndex);
												// Blank precursor m/z follows the same rule as blank
												// retention time, driven by the same checkbox.
												if (!aValue.equals("")) {
													if (!( ( Double.parseDouble(
															aValue) >=
															aPrecursorMzFromValue) &&
														 ( Double.parseDouble(
															aValue) <=
															aPrecursorMzToValue))) {
														aIsScanToBeChecked = false;
													}
												} else {
													if (itsIgnoreRTPrecursorMZCheckBox.
														isSelected()) {
														aIsScanToBeChecked = false;
													}
												}
											}
											if (aIsScanToBeChecked) {
												aModel.setValueAt(Boolean.valueOf(
														true), i,
														aSelectScanColIndex);
											}
										}
									}
								}
							}
						} else {
							// Same per-row filter as above, applied only to the tables of the
							// selected tab.
							JTable[] aTableArray =
									(JTable[]) itsTableArrayList.
									get(itsTabbedPane.
									getSelectedIndex());
							for (int aInnerSelTab = 0; aInnerSelTab <
									aTableArray.length; aInnerSelTab++) {
								PDefaultTableModel aModel = (PDefaultTableModel)
										aTableArray[aInnerSelTab].getModel();
								for (int i = 0; i < aModel.getRowCount(); i++) {
									if (!((Boolean) aModel.getValueAt(i,
											aSelectScanColIndex)).booleanValue()) {
										boolean aIsScanToBeChecked = true;
										if (!itsAllMSLevelRadioButton.isSelected())                                            {
										 int aMSLevel=((Integer)aModel.getValueAt(i,aMSLevelColIndex)).intValue();
										  if((itsMSDataRadioButton.isSelected()&&aMSLevel!=1)||
										   (itsMSMSDataRadioButton.isSelected()&&aMSLevel!=2))
										  {
											aIsScanToBeChecked = false;
										  }
										}
										if (aIsRetentionTimeSelected &&
												aIsScanToBeChecked) {
											aValue = (String) aModel.
													getValueAt(i,
													aRetentionTimeColIndex);
											if (!aValue.equals("")) {
												if (!(( Double.parseDouble(aValue) >=
														aRetentionTimeFromValue) &&
													 ( Double.parseDouble(aValue) <=
														aRetentionTimeToValue))) {
													aIsScanToBeChecked = false;
												}
											} else {
												if (itsIgnoreRTPrecursorMZCheckBox.
													isSelected()) {
													aIsScanToBeChecked = false;
												}
											}
										}
										if (aIsScanNoSelected &&
												aIsScanToBeChecked) {
											aValue = (String) aModel.getValueAt(i, aScanNoColIndex);
											if (Integer.parseInt(aValue) <
												aScanNoFromValue ||
												Integer.parseInt(aValue) >
												aScanNoToValue) {
												aIsScanToBeChecked = false;
											}
										}
										if (aIsPrecursorMByZSelected &&
												aIsScanToBeChecked) {
											aValue = (String) aModel.
													getValueAt(i,
													aPrecursorMByZColIndex);
											if (!aValue.equals("")) {
												if (!( ( Double.parseDouble(
														aValue) >=
														aPrecursorMzFromValue) &&
													 ( Double.parseDouble(
														aValue) <=
														aPrecursorMzToValue))) {
													aIsScanToBeChecked = false;
												}
											} else {
												if (itsIgnoreRTPrecursorMZCheckBox.
													isSelected()) {
													aIsScanToBeChecked = false;
												}
											}
										}
										if (aIsScanToBeChecked) {
											aModel.setValueAt(Boolean.valueOf(
													true), i,
													aSelectScanColIndex);
										}
									}
								}
							}
						}
					}

					// element 0 holds the range parameters, element 1 the averaging parameters
					List aLoadScanAndAverageParamsList = setValues();

					// Every tab receives the same parameter objects from one setValues call, so a
					// change made through one tab's entry is shared by all.
					if (!isSpecifyRangeFromInnerPanel) {
						for (int aTabIndex = 0; aTabIndex <
								itsTabbedPane.getTabCount(); aTabIndex++) {
							itsLoadScansSpecifyRangeParamsArray[aTabIndex] =
									(LoadScansSpecifyRangeParams)
									aLoadScanAndAverageParamsList.get(0);
							itsAverageProfilesParametersArray[aTabIndex] =
									(AverageProfilesParameters)
									aLoadScanAndAverageParamsList.get(1);
						}
					} else {
						itsLoadScansSpecifyRangeParamsArray[
								itsTabbedPane.getSelectedIndex()] =
								(LoadScansSpecifyRangeParams)
								aLoadScanAndAverageParamsList.get(0);
						itsAverageProfilesParametersArray[
								itsTabbedPane.getSelectedIndex()] =
								(AverageProfilesParameters)
								aLoadScanAndAverageParamsList.get(1);
					}

					// Dispose only after the parameters are stored, so callers reading the arrays
					// see the new values.
					dispose();
				} catch (Exception theException) {
					// Any failure, such as an unparsable cell, is only printed; the dialog stays
					// open and rows already marked stay marked.
					theException.printStackTrace();
				}
			}
		}

	}
}
