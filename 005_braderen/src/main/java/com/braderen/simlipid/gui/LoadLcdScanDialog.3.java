package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

public class LoadLcdScanDialog extends PAbstractDlg {
    /**
     * The selection checkbox is column 7; the editable column indexes are derived from it.
     */
    private static int SELECTION_COL_NO = 7;
    private JButton itsLoadScanButton;
    private JButton itsSelectAllButton;
    private JButton itsSelectAllScansProfileButton;
    private JButton itsSpecifyRangeOfAllProfilesButton;
    private List itsSelClearList;
    private Map itsSelClearListMap;
    private JTabbedPane itsTabbedPane;
    private List itsTabbedPaneList;
    private List itsTableArrayList;
    private JButton itsResetButton;
    private JButton itsApplyButton;
    private IntegerField itsChargedStateTextFld;
    private JLabel itsPrecsrIonLbl;
    private FloatField itsPrecursorIonTxtFld;
    private JLabel itsChargeStateLbl;
    /**
     * Derived from SELECTION_COL_NO: with 7 the precursor ion column is 5 and the charge state
     * column is 6, so both editable columns sit just before the selection column.
     */
    private final int EDITABLE_PRECURSOR_ION_COL_INDEX = (SELECTION_COL_NO - 2);
    private final int EDITABLE_CHARGE_STATE_COL_INDEX = (SELECTION_COL_NO - 1);
    private TopFrame itsTopFrame;
    private JLabel itsLoadLabel;
    private JRadioButton itsCentroidRadiobutton;
    private JRadioButton itsProfileDataRadiobutton;

    private JPanel createTopPanel() {
        LoadProfileParameters aGSParam = new LoadProfileParameters();
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BorderLayout());
        aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));
        try {
            Dimension aTxtFldDimension = new Dimension(70, 20);
            this.itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
            this.itsApplyButton.setMnemonic(89);
            this.itsApplyButton.addActionListener(this.itsBtnListener);
            this.itsApplyButton.setPreferredSize(new Dimension(70, 23));
            // The charge state field is bounded by the min and max in LoadProfileParameters; its
            // text is cleared right after, so the dialog opens with the field empty rather than
            // showing the default.
            this.itsChargedStateTextFld = new IntegerField(aGSParam.getChargeStateMin(), aGSParam.getChargeStateMin(), aGSParam.getChargeStateMax(), aGSParam.getChargeStateMax(), false);
            this.itsChargedStateTextFld.setText("");
            this.itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);
            // The m/z field uses the same bounds pattern with up to 8 digits, and it is also
            // cleared to start empty.
            this.itsPrecursorIonTxtFld = new FloatField(aGSParam.getMYZ_min(), aGSParam.getMYZ_min(), aGSParam.getMYZ_max(), aGSParam.getMYZ_max(), 8);
            this.itsPrecursorIonTxtFld.setText("");
            this.itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
            // The leading <HTML> makes Swing render the bundle text as HTML, which allows markup
            // in the label.
            this.itsPrecsrIonLbl = new JLabel(new StringBuilder("<HTML>").append(MenuBundle.getValue("PARENT_ION_MBYZ_DLG")).append(":").toString());
            this.itsPrecsrIonLbl.setDisplayedMnemonic(77);
            this.itsPrecsrIonLbl.setLabelFor(this.itsPrecursorIonTxtFld);
            this.itsChargeStateLbl = new JLabel(new StringBuilder(String.valueOf(MenuBundle.getValue("CHARGE_STATE_LBL"))).append(":").toString());
            this.itsChargeStateLbl.setDisplayedMnemonic(71);
            this.itsChargeStateLbl.setLabelFor(this.itsChargedStateTextFld);
            final JPanel aTxtPanel = new JPanel(new BorderLayout());
            final JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(0));
            aPrecIonTxtFldPanel.add(this.itsPrecsrIonLbl);
            aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(10));
            aPrecIonTxtFldPanel.add(this.itsPrecursorIonTxtFld);
            aTxtPanel.add(aPrecIonTxtFldPanel, "West");
            final JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(0));
            aChargeStateTxtFldPanel.add(Box.createRigidArea(new Dimension(8, 20)));
            aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(20));
            aChargeStateTxtFldPanel.add(this.itsChargeStateLbl);
            aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(10));
            aChargeStateTxtFldPanel.add(this.itsChargedStateTextFld);
            aTxtPanel.add(aChargeStateTxtFldPanel, "Center");
            final JPanel aBTNPanel = new JPanel(new FlowLayout(2));
            aBTNPanel.add(this.itsApplyButton);
            aTxtPanel.add(aBTNPanel, "East");
            final JPanel aLoadParamPanel = new JPanel(new FlowLayout(0));
            // itsLoadLabel and both radio buttons must be created before this method runs; if one
            // is null, add throws, the exception is printed, and the rest of the panel is left
            // out.
            aLoadParamPanel.add(this.itsLoadLabel);
            aLoadParamPanel.add(Box.createHorizontalStrut(65));
            aLoadParamPanel.add(this.itsCentroidRadiobutton);
            aLoadParamPanel.add(Box.createHorizontalStrut(130));
            aLoadParamPanel.add(this.itsProfileDataRadiobutton);
            aTxtPanel.add(aLoadParamPanel, "South");
            aPanel.add(aTxtPanel);
        } catch (Exception theExc) {
            theExc.printStackTrace();
        }
        return aPanel;
    }

    @Override
    public int showDlg() {
        Dimension aScreensize = Toolkit.getDefaultToolkit().getScreenSize();
        int aScrHeight = (int) aScreensize.getHeight();
        int aScrWidth = (int) aScreensize.getWidth();
        Dimension aDim = getSize();
        // Centres the dialog on the screen, 20 pixels lower, at a fixed height of 520; the next
        // line moves it again, so only the size set here lasts.
        setBounds((aScrWidth / 2) - (aDim.width / 2), (aScrHeight / 2) - (aDim.height / 2) + 20, getWidth(), 520);
        // The final position comes from the top frame, worked out from the size set just above.
        setLocation(this.itsTopFrame.getHorizontalLocation(getSize()), this.itsTopFrame.getVerticalLocation(getSize()));
        return super.showDlg();
    }

    private JPanel createButtonPanel() {
        JPanel aButtonPanel = new JPanel(new FlowLayout(2));
        this.itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
        this.itsLoadScanButton.setMnemonic(76);
        this.itsLoadScanButton.addActionListener(this.itsBtnListener);
        this.itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
        this.itsSelectAllScansProfileButton.setMnemonic(78);
        this.itsSelectAllScansProfileButton.addActionListener(this.itsBtnListener);
        this.itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));
        this.itsSpecifyRangeOfAllProfilesButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        this.itsSpecifyRangeOfAllProfilesButton.setMnemonic(80);
        this.itsSpecifyRangeOfAllProfilesButton.addActionListener(this.itsBtnListener);
        // The action command is a different bundle key from the label, so the listener can tell
        // this button from the per-tab Specify Range button, which has the same text.
        this.itsSpecifyRangeOfAllProfilesButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));
        JPanel aSelScanPanel = new JPanel(new FlowLayout(0));
        aSelScanPanel.add(this.itsSelectAllScansProfileButton);
        aSelScanPanel.add(this.itsSpecifyRangeOfAllProfilesButton);
        aButtonPanel.add(this.itsLoadScanButton);
        aButtonPanel.add(this.itsCancelBtn);
        aButtonPanel.add(this.itsHelpBtn);
        JPanel aBtnPanel = new JPanel();
        aBtnPanel.setLayout(new BoxLayout(aBtnPanel, 0));
        aBtnPanel.add(aSelScanPanel);
        aBtnPanel.add(aButtonPanel);
        return aBtnPanel;
    }

    private JPanel createTabSpecificBtnPanel() {
        JPanel aAllBtnPanel = new JPanel(new BorderLayout());
        JPanel aButtonPanel = new JPanel(new GridLayout(1, 4, 5, 5));
        aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));
        // This button is only kept so its label can be switched by TabbedPaneListener; it is never
        // added to a panel and has no listener. The button that is added is aSelectAllButton.
        this.itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        aSpecifyRangeButton.setMnemonic(83);
        aSpecifyRangeButton.addActionListener(this.itsBtnListener);
        aSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
        aButtonPanel.add(aSpecifyRangeButton);
        JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aSelectAllButton.setMnemonic(65);
        aSelectAllButton.addActionListener(this.itsBtnListener);
        aButtonPanel.add(aSelectAllButton);
        JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
        aClearAllButton.setMnemonic(69);
        aClearAllButton.addActionListener(this.itsBtnListener);
        aButtonPanel.add(aClearAllButton);
        JPanel aDefaultPanel = new JPanel(new BorderLayout());
        this.itsResetButton = new JButton(MenuBundle.getValue("RESET"));
        this.itsResetButton.setMnemonic(82);
        this.itsResetButton.addActionListener(this.itsBtnListener);
        // The reset button is sized to match Select All so both rows line up.
        this.itsResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());
        JPanel aResetPanel = new JPanel(new FlowLayout(0));
        aResetPanel.add(this.itsResetButton);
        aDefaultPanel.add(aResetPanel);
        JPanel aBtnPanel = new JPanel(new BorderLayout());
        aBtnPanel.add(aDefaultPanel, "West");
        aBtnPanel.add(aButtonPanel, "East");
        // aAllBtnPanel is filled but aBtnPanel is returned, so the outer wrapper is not used by
        // callers.
        aAllBtnPanel.add(aBtnPanel, "East");
        return aBtnPanel;
    }

    // Commits a pending edit in the precursor ion or charge state column.
    private void updateCellEditedValue_IfAny(JTable theTable) {
        int aCol = theTable.getSelectedColumn();
        // The comparison subtracts 2 again, so with SELECTION_COL_NO = 7 this tests for selected
        // columns 3 and 4, not the 5 and 6 held in the constants.
        if (aCol == this.EDITABLE_PRECURSOR_ION_COL_INDEX - 2 || aCol == this.EDITABLE_CHARGE_STATE_COL_INDEX - 2) {
            // Asks the column's own editor to stop, which pushes the typed text into the table
            // through InputTableCellEditor.stopCellEditing before the table is read.
            theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
        }
    }

    private class LcdTableModel extends PDefaultTableModel {
        public LcdTableModel(Vector theRowData, Vector theColVector) {
            super(theRowData, theColVector);
        }

        @Override
        public Class getColumnClass(int c) {
            // The column class comes from the value in row 0; on a table with no rows
            // getValueAt(0, c) goes out of range, and a null in row 0 leaves the class null.
            if (getValueAt(0, c) != null) {
                return getValueAt(0, c).getClass();
            }
            return null;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the last columns (index SELECTION_COL_NO - 2 = 5 and up) are editable; the
            // read-only descriptive columns come first, so adding a column before them means
            // changing SELECTION_COL_NO as well.
            if (col < LoadLcdScanDialog.SELECTION_COL_NO - 2) {
                return false;
            }
            return true;
        }
    }

    private class TabbedPaneListener implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent changeEvent) {
            // Each outer tab holds its own inner tabbed pane, kept in itsTabbedPaneList at the
            // same index as the outer tab.
            if (((JTabbedPane) LoadLcdScanDialog.this.itsTabbedPaneList.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex())) != null) {
                int aSelectedTab = ((JTabbedPane) LoadLcdScanDialog.this.itsTabbedPaneList.get(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex())).getSelectedIndex();
                // itsSelClearListMap is keyed by outer tab index and holds one Boolean per inner
                // tab, telling whether that inner table is fully selected.
                LoadLcdScanDialog.this.itsSelClearList = (ArrayList) LoadLcdScanDialog.this.itsSelClearListMap.get(new Integer(LoadLcdScanDialog.this.itsTabbedPane.getSelectedIndex()));
                // A true flag means the inner table is all selected, so the shared button is
                // relabelled to clear; otherwise it offers to select all. The mnemonic stays the
                // same in both states.
                if (((Boolean) LoadLcdScanDialog.this.itsSelClearList.get(aSelectedTab)).booleanValue()) {
                    LoadLcdScanDialog.this.itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
                    LoadLcdScanDialog.this.itsSelectAllButton.setMnemonic(65);
                    return;
                }
                LoadLcdScanDialog.this.itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
                LoadLcdScanDialog.this.itsSelectAllButton.setMnemonic(65);
            }
        }
    }

    /**
     * Each editor is bound to one table by tab index and table index, so it writes back to that
     * table rather than to the table passed to getTableCellEditorComponent.
     */
    private class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {
        PJTextField itsInputField;
        int itsFieldType;
        int itsTableIndex;
        int itsEditorRow;
        int itsEditorCol;
        int itsTabIndex;
        JTable[] itsTableArray;
        LoadProfileParameters aLoadProfileParameters;

        private InputTableCellEditor() {
            // -1 marks that no cell has been opened for editing yet; the row and column are set
            // when getTableCellEditorComponent runs.
            this.itsEditorRow = -1;
            this.itsEditorCol = -1;
            this.aLoadProfileParameters = new LoadProfileParameters();
            try {
                this.itsInputField = new IntegerField();
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        private InputTableCellEditor(int theFieldType, int theTableIndex, int theTabIndex) {
            this.itsEditorRow = -1;
            this.itsEditorCol = -1;
            this.aLoadProfileParameters = new LoadProfileParameters();
            this.itsFieldType = theFieldType;
            this.itsTableIndex = theTableIndex;
            this.itsTabIndex = theTabIndex;
            try {
                // Field type 1 is an integer charge state field bounded by LoadProfileParameters;
                // type 2 is a float field from 1 to 1,000,000 with up to 12 digits. Any other type
                // leaves itsInputField null.
                switch (this.itsFieldType) {
                    case 1:
                        this.itsInputField = new IntegerField(this.aLoadProfileParameters.getChargeStateMin(), this.aLoadProfileParameters.getChargeStateMax(), false);
                        return;
                    case 2:
                        this.itsInputField = new FloatField(1.0f, 1000000.0f, 12);
                        return;
                    default:
                        return;
                }
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) {
            try {
                this.itsEditorRow = rowIndex;
                this.itsEditorCol = colIndex;
                // A null cell value throws here; it is printed and the field keeps its previous
                // text.
                this.itsInputField.setText(value.toString());
            } catch (Exception theE) {
                theE.printStackTrace();
            }
            return this.itsInputField;
        }

        @Override
        public Object getCellEditorValue() {
            // Returns the raw text, so the table model receives a String rather than a number.
            return this.itsInputField.getText();
        }

        @Override
        public boolean stopCellEditing() {
            // The table is looked up again on each stop, so the array in itsTableArrayList for
            // this tab must already hold the table at itsTableIndex.
            this.itsTableArray = (JTable[]) LoadLcdScanDialog.this.itsTableArrayList.get(this.itsTabIndex);
            // Writes the text into the cell recorded in getTableCellEditorComponent; calling this
            // before any edit began passes row and column -1.
            this.itsTableArray[this.itsTableIndex].setValueAt(this.itsInputField.getText(), this.itsEditorRow, this.itsEditorCol);
            return super.stopCellEditing();
        }
    }

    private class ScanPanel extends JPanel {
        JTable aScanTable;

        public ScanPanel(LayoutManager theLayout, JTable theTable) {
            super(theLayout);
            this.aScanTable = theTable;
        }

        public JTable getScanTable() {
            return this.aScanTable;
        }
    }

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
        private final int MAX_DIGITS_ALLOWED = 10;
        private final int TEXT_FIELDS_WIDTH = 70;
        private final int TEXT_FIELDS_HEIGHT = 20;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsScanNoCheckBox;
        private JCheckBox itsPrecursorMByZCheckBox;
        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
        private JCheckBox itsMSMByZRangeCheckBox;
        private JCheckBox itsMSIntensityCheckBox;
        private JCheckBox itsMSMSMByZRangeCheckBox;
        private JCheckBox itsMSMSIntensityCheckBox;
        private double itsMSMByZFromValue = 0.0d;
        private double itsMSMByZToValue = 0.0d;
        private double itsMSMSMByZFromValue = 0.0d;
        private double itsMSMSMByZToValue = 0.0d;
        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;
        private boolean isSpecifyRangeFromInnerPanel;
        private boolean itsIsEnableMSDataRbt;
        private boolean itsIsEnableMSMSDataRbt;
        private boolean itsIsEnableAllMSDataRbt;
        private JLabel itsMSErrorToleranceLabel;
        private JLabel itsMSMSErrorToleranceLabel;
        private JLabel itsIntensitySelectionLabel;
        private JLabel itsThresholdIntensityLabel;
        private JLabel itsPercentageSignLabel;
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

        public LoadLcdScanSpecifyRangeDlg(boolean theSpecifyRangeFromInnerPanel) {
            super(LoadLcdScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            this.isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
            // Modal, so the caller blocks until the range is accepted or cancelled.
            setModal(true);
            initializeComponents();
            // The components must exist before layout, and pack sizes the dialog only after both
            // steps.
            setLayout();
            pack();
        }
    }

}
