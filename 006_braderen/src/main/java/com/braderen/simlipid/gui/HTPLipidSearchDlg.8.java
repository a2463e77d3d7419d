package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.HTPLipidSearchModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.simlipid.data.MSDataSearchParameters;
import com.braderen.toolkit300.utility.FloatField;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class HTPLipidSearchDlg extends PAbstractDlg {
    private TopFrame itsTopFrame;
    private JLabel itsProfilePerScanLabel;
    private JButton itsAgilentCEFIButton;
    private HTPLipidSearchModel itsHTPLipidSearchTableModel;
    private JTable itsProfileTable;
    private String itsProfilePerScanLabelText;
    private Map itsCheckedProfileNoProfileDataVectorMap;
    private MSDataSearchParameters itsMSDataSearchParameters;
    private FloatField itsMSErrorToleranceTextField;
    private Vector itsDataVector;
    private int itsCheckedMSLevelOneProfileCounter;
    private int itsCheckedMSLevelTwoProfileCounter;
    private int itsNoOfSelectedProfilesCounter;
    private int itsTotalNoOfProfiles;
    private int itsMaxProfileAllowedCount = -1;
    private int itsProfileParentNameColIndex;
    private int itsProfileNameColIndex;
    private int itsMSLevelColIndex;
    private int itsPrecursorMZColIndex;
    private int itsCheckBoxColIndex;
    private int itsProfileNoHiddenColIndex;
    private JPanel itsSearchParameterPanel;
    private JPanel itsMSSearchParametersPanel;
    private JPanel itsMSAndMSMSSearchParametersPanel;
    private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;
    private boolean isAgilentHTPSearch;
    private boolean itsIsErrorFlag;
    private boolean itsIsLCMSHTPSearch;
    
    /**
     * Select-all header for the profile table. Checking it selects every eligible row up to
     * itsMaxProfileAllowedCount. Unchecking it clears every row, but only when the previous check
     * raised no error.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent theItemEvent) {
            boolean isHeaderChecked = theItemEvent.getStateChange() == 1;
            StringBuffer aProfilesNotPrecursorMZBfr = new StringBuffer();
            int aProfileNumber = -1;
            if (isHeaderChecked) {
                aProfileNumber = -1;
                String aPrecursorMZValue = "";
                String aMSLevelValue = "";
                String aProfileName = "";
                String aProfileParentName = "";
                String MSLEVEL_ONE_STR = "1";
                String MSLEVEL_ZERO_STR = "0";
                for (int i = 0; i < HTPLipidSearchDlg.this.itsProfileTable.getRowCount(); ++i) {
                    // The profile number and name columns are read from the model, while precursor
                    // m/z and MS level are read through the view. This keeps the hidden number
                    // column readable even though it is not shown.
                    aProfileNumber = (Integer)HTPLipidSearchDlg.this.itsProfileTable.getModel().getValueAt(i, HTPLipidSearchDlg.this.itsProfileNoHiddenColIndex);
                    aPrecursorMZValue = (String)HTPLipidSearchDlg.this.itsProfileTable.getValueAt(i, HTPLipidSearchDlg.this.itsPrecursorMZColIndex);
                    aMSLevelValue = (String)HTPLipidSearchDlg.this.itsProfileTable.getValueAt(i, HTPLipidSearchDlg.this.itsMSLevelColIndex);
                    aProfileName = (String)HTPLipidSearchDlg.this.itsProfileTable.getModel().getValueAt(i, HTPLipidSearchDlg.this.itsProfileNameColIndex);
                    aProfileParentName = (String)HTPLipidSearchDlg.this.itsProfileTable.getModel().getValueAt(i, HTPLipidSearchDlg.this.itsProfileParentNameColIndex);
                    if (aPrecursorMZValue.equals("")) {
                        // MS level "0" is counted together with level "1". Only these levels may
                        // be checked without a precursor m/z.
                        if (aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                            // The cap is checked before each row is added, so with a cap of 5 and
                            // 3 rows already selected only two more rows get checked before the
                            // loop breaks. The field starts at -1, so unless it is set higher the
                            // first row already trips the cap.
                            if (HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter >= HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                                HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                                break;
                            }
                            // The map key is the hidden profile number, not the row index. Rows
                            // checked earlier are skipped, so the counters never count a profile
                            // twice when select-all is pressed again.
                            if (!HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) {
                                HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)HTPLipidSearchDlg.this.itsDataVector.get(i));
                                HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(true, i, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                                ++HTPLipidSearchDlg.this.itsCheckedMSLevelOneProfileCounter;
                                ++HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter;
                            }
                        }
                        else {
                            if (HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter >= HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                                HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                                break;
                            }
                            // MS level above one without a precursor m/z cannot be checked; collect it for the log
                            String aNotCheckedProfileName = "";
                            if (aProfileName.equals("")) {
                                aNotCheckedProfileName = aProfileParentName;
                            }
                            else {
                                aNotCheckedProfileName = String.valueOf(aProfileName) + " (" + aProfileParentName + ")";
                            }
                            if (aProfilesNotPrecursorMZBfr.length() == 0) {
                                aProfilesNotPrecursorMZBfr.append(aNotCheckedProfileName);
                            }
                            else {
                                aProfilesNotPrecursorMZBfr.append("\n" + aNotCheckedProfileName);
                            }
                            HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(false, i, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                            // A row that cannot be checked still sets the error flag. As a result
                            // the header is unchecked again below, even though every other row was
                            // selected.
                            HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                        }
                    }
                    else {
                        if (HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter >= HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                            HTPLipidSearchDlg.this.itsIsErrorFlag = true;
                            break;
                        }
                        if (!HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber)) {
                            HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber, (Vector)HTPLipidSearchDlg.this.itsDataVector.get(i));
                            HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(true, i, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                            if (aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                                ++HTPLipidSearchDlg.this.itsCheckedMSLevelOneProfileCounter;
                            }
                            else {
                                ++HTPLipidSearchDlg.this.itsCheckedMSLevelTwoProfileCounter;
                            }
                            ++HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter;
                        }
                    }
                }
                // The label shows the selected count over the total, for example "…: 12/40".
                HTPLipidSearchDlg.this.itsProfilePerScanLabel.setText(String.valueOf(HTPLipidSearchDlg.this.itsProfilePerScanLabelText) + ": " + HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter + "/" + HTPLipidSearchDlg.this.itsTotalNoOfProfiles);
            }
            else {
                // When the header was unchecked by the code below after an error, this branch runs
                // again through the item listener. Skipping the clear keeps the rows that were
                // already selected, and resetting the flag readies it for the next click.
                if (!HTPLipidSearchDlg.this.itsIsErrorFlag) {
                    for (int j = 0; j < HTPLipidSearchDlg.this.itsProfileTable.getRowCount(); ++j) {
                        HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.setValueAt(false, j, HTPLipidSearchDlg.this.itsCheckBoxColIndex);
                    }
                    HTPLipidSearchDlg.this.itsCheckedProfileNoProfileDataVectorMap.clear();
                    HTPLipidSearchDlg.this.itsCheckedMSLevelOneProfileCounter = 0;
                    HTPLipidSearchDlg.this.itsCheckedMSLevelTwoProfileCounter = 0;
                    HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter = 0;
                    HTPLipidSearchDlg.this.itsProfilePerScanLabel.setText(String.valueOf(HTPLipidSearchDlg.this.itsProfilePerScanLabelText) + ": " + HTPLipidSearchDlg.this.itsNoOfSelectedProfilesCounter + "/" + HTPLipidSearchDlg.this.itsTotalNoOfProfiles);
                }
                HTPLipidSearchDlg.this.itsIsErrorFlag = false;
            }
            if (HTPLipidSearchDlg.this.itsIsErrorFlag) {
                // The cap message appears only when the table holds more rows than the cap. An
                // error raised only by rows without a precursor m/z shows just the log.
                if (HTPLipidSearchDlg.this.itsHTPLipidSearchTableModel.getRowCount() > HTPLipidSearchDlg.this.itsMaxProfileAllowedCount) {
                    JOptionPane.showMessageDialog(HTPLipidSearchDlg.this.itsTopFrame, String.valueOf(MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")) + " " + HTPLipidSearchDlg.this.itsMaxProfileAllowedCount + " " + MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, 1);
                }
                ((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
            }
            // Rows with MS level above one and no precursor m/z are listed in a log window, one
            // name per line, formatted as "name (parent)", or just the parent when the name is
            // empty. The shared message document is cleared first.
            if (isHeaderChecked && aProfilesNotPrecursorMZBfr.length() != 0) {
                final ViewLog aViewLog = new ViewLog(HTPLipidSearchDlg.this.itsTopFrame);
                PApplication.itsMessageDoc.clear();
                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));
                PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aProfilesNotPrecursorMZBfr);
                aViewLog.showLog(false);
            }
        }
    }

    @SuppressWarnings("serial")
    private class ProfileTableCellEditor implements TableCellEditor, Serializable {
        protected EventListenerList aListenerList = new EventListenerList();
        protected transient ChangeEvent aChangeEvent = null;
        protected JComponent aEditorComponent = null;
        protected JComponent aContainer = null;
        
        public Component getComponent() {
            return this.aEditorComponent;
        }
        
        /**
         * The value returned is the component from getTableCellEditorComponent, so writing it back
         * to the model stores the same component in the cell.
         */
        public Object getCellEditorValue() {
            return this.aEditorComponent;
        }
        
        public boolean isCellEditable(final EventObject anEvent) {
            return true;
        }
        
        public boolean shouldSelectCell(final EventObject theEvent) {
            // Forward a mouse press to the editor component as a release followed by a press
            if (this.aEditorComponent != null && theEvent instanceof MouseEvent && ((MouseEvent)theEvent).getID() == 501) {
                // Mouse events go to the innermost child at (3,3) of the editor component, so a
                // cell hosting a panel delivers the click to its first control, such as a
                // checkbox, instead of to the panel.
                final Component aDispatchComponent = SwingUtilities.getDeepestComponentAt(this.aEditorComponent, 3, 3);
                final MouseEvent aEvent1 = (MouseEvent)theEvent;
                // The synthetic release (502) is stamped 100000 ms after the original press and
                // the press (500) one millisecond later, so the two never carry the same timestamp
                // as the real event. Both are placed at (3,3) in the target's own coordinates.
                MouseEvent aEvent2 = new MouseEvent(aDispatchComponent, 502, aEvent1.getWhen() + 100000L, aEvent1.getModifiers(), 3, 3, aEvent1.getClickCount(), aEvent1.isPopupTrigger());
                aDispatchComponent.dispatchEvent(aEvent2);
                aEvent2 = new MouseEvent(aDispatchComponent, 500, aEvent1.getWhen() + 100001L, aEvent1.getModifiers(), 3, 3, 1, aEvent1.isPopupTrigger());
                aDispatchComponent.dispatchEvent(aEvent2);
            }
            // Returning false keeps the row selection as it was while the click is passed on to
            // the editor component.
            return false;
        }
        
        public boolean stopCellEditing() {
            this.fireEditingStopped();
            return true;
        }
        
        public void cancelCellEditing() {
            this.fireEditingCanceled();
        }
        
        public void addCellEditorListener(final CellEditorListener theCellEditorListener) {
            this.aListenerList.add(CellEditorListener.class, theCellEditorListener);
        }
        
        public void removeCellEditorListener(final CellEditorListener theCellEditorListener) {
            this.aListenerList.remove(CellEditorListener.class, theCellEditorListener);
        }
        
        protected void fireEditingStopped() {
            final Object[] aListenersList = this.aListenerList.getListenerList();
            // EventListenerList stores pairs of (class, listener) in one array. Walking from the
            // end in steps of two notifies listeners last-added first, and one ChangeEvent is
            // created lazily and reused.
            for (int i = aListenersList.length - 2; i >= 0; i -= 2) {
                if (aListenersList[i] == CellEditorListener.class) {
                    if (this.aChangeEvent == null) {
                        this.aChangeEvent = new ChangeEvent(this);
                    }
                    ((CellEditorListener)aListenersList[i + 1]).editingStopped(this.aChangeEvent);
                }
            }
        }
        
        protected void fireEditingCanceled() {
            final Object[] aListenersList = this.aListenerList.getListenerList();
            for (int i = aListenersList.length - 2; i >= 0; i -= 2) {
                if (aListenersList[i] == CellEditorListener.class) {
                    if (this.aChangeEvent == null) {
                        this.aChangeEvent = new ChangeEvent(this);
                    }
                    ((CellEditorListener)aListenersList[i + 1]).editingCanceled(this.aChangeEvent);
                }
            }
        }
        
        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRow, int theColumn) {
            // The cell value itself is the editor component. A value that is not a JComponent
            // throws ClassCastException here.
            this.aEditorComponent = (JComponent)theValue;
            this.aContainer = theTable;
            return this.aEditorComponent;
        }
    }

    private class MSAndMSMSSearchRadioButtonAction implements ActionListener {
        public void actionPerformed(final ActionEvent theActionEvent) {
            // The parameter panel is emptied and refilled with one of the two search panels. The
            // revalidate and repaint calls at the end are needed for the swap to show.
            HTPLipidSearchDlg.this.itsSearchParameterPanel.removeAll();
            final String aCommandString = theActionEvent.getActionCommand();
            final String aMSAndMSMSString = MenuBundle.getValue("MS_AND_MSMS");
            if (aCommandString.equals(aMSAndMSMSString)) {
                // Adding the shared button to the other panel moves it there, because a Swing
                // component has only one parent. It then follows whichever search mode is active.
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                HTPLipidSearchDlg.this.itsSearchParameterPanel.add(HTPLipidSearchDlg.this.itsMSAndMSMSSearchParametersPanel);
            }
            else {
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                HTPLipidSearchDlg.this.itsSearchParameterPanel.add(HTPLipidSearchDlg.this.itsMSSearchParametersPanel);
            }
            HTPLipidSearchDlg.this.itsSearchParameterPanel.revalidate();
            HTPLipidSearchDlg.this.itsSearchParameterPanel.repaint();
        }
    }
    
    /**
     * Switches the error-tolerance field between Da, ppm and the remaining unit, which is mDa by
     * the getter names. It first sets that unit's minimum and maximum, then its default value, so
     * the default is checked against the new range.
     */
    class ErrorToleranceRadioButtonActionListener implements ActionListener {
        public void actionPerformed(final ActionEvent theActionEvent) {
            final JRadioButton aRadioButton = (JRadioButton)theActionEvent.getSource();
            try {
                // Units are matched by the radio button's localized label. Any label other than DA
                // or PPM falls through to the mDa limits.
                if (MenuBundle.getValue("DA").equals(aRadioButton.getText())) {
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMinimumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMin_DA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMaximumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMax_DA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceDefault_DA());
                }
                else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMinimumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMin_PPM());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMaximumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMax_PPM());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceDefault_PPM());
                }
                else {
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMinimumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMin_MDA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setMaximumValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceMax_MDA());
                    HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.setValue(HTPLipidSearchDlg.this.itsMSDataSearchParameters.getErrorToleranceDefault_MDA());
                }
                HTPLipidSearchDlg.this.itsMSErrorToleranceTextField.grabFocus();
            }
            catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }
}
