package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class LoadBrukerFidScanDialog extends PAbstractDlg {
    /**
     * TopFrame object is parent of this dlg object
     */
    private TopFrame itsTopFrame ;
    /**
     *table for displaying scans lines user selected
     */
    private JTable itsScanTable;

    /**
     * whether to continue parsing the spectra data or not
     */
    private boolean isParsingStopped = false;

    /**
     * peak intensity
     */
    private float itsPeakIntensity;

    private JPanel createTabSpecificBtnPanel() {
        JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aSelectAllButton.setMnemonic(KeyEvent.VK_A);
        aSelectAllButton.addActionListener(itsBtnListener);

        JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
        aClearAllButton.setMnemonic(KeyEvent.VK_E);
        aClearAllButton.addActionListener(itsBtnListener);

        JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
        aResetButton.setMnemonic(KeyEvent.VK_R);
        aResetButton.addActionListener(itsBtnListener);

        // The Reset button takes the Select All button's preferred size so the two match in width
        // even though they sit in separate flow panels.
        aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());

        JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        aSpecifyRangeButton.addActionListener(itsBtnListener);
        aSpecifyRangeButton.setMnemonic(KeyEvent.VK_C);

        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aTempPanel.add(aSpecifyRangeButton);
        aTempPanel.add(aSelectAllButton);
        aTempPanel.add(aClearAllButton);
        JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel2.add(aResetButton);
        // The left-aligned panel holding Reset is added first, so Reset sits on the left and the
        // range and selection buttons sit on the right.
        aButtonPanel.add(aTempPanel2);
        aButtonPanel.add(aTempPanel);
        return aButtonPanel;
    }

    private JPanel createRadioBtnPanel() {

        JRadioButton aShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
        aShowMSOnlyRadioButton.setMnemonic(KeyEvent.VK_O);
        aShowMSOnlyRadioButton.addActionListener(itsBtnListener);

        JRadioButton aShowMSAndMSMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
        // The action command is set to the visible label so the shared listener can tell the
        // buttons apart by the same bundle text. The first radio button sets no command, so its
        // label text is used by default.
        aShowMSAndMSMSOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
        aShowMSAndMSMSOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
        aShowMSAndMSMSOnlyRadioButton.addActionListener(itsBtnListener);

        JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
        aShowAllRadioButton.setActionCommand(MenuBundle.getValue("SHOW_ALL_LBL"));
        aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
        aShowAllRadioButton.addActionListener(itsBtnListener);

        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(aShowMSOnlyRadioButton);
        aButtonGroup.add(aShowMSAndMSMSOnlyRadioButton);
        aButtonGroup.add(aShowAllRadioButton);

        // Show All starts selected, so the group always has one choice before the user clicks
        // anything.
        aShowAllRadioButton.setSelected(true);

        JPanel aTempPanel = new JPanel();
        // Zero rows with three columns lays the three radio buttons out on one line; more buttons
        // would wrap to new rows of three.
        aTempPanel.setLayout(new GridLayout(0, 3));
        aTempPanel.add(aShowMSOnlyRadioButton);
        aTempPanel.add(aShowMSAndMSMSOnlyRadioButton);
        aTempPanel.add(aShowAllRadioButton);

        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
        aPanel.add(aTempPanel);
        return aPanel;
    }
    /**
     * Commits a pending edit in column 3 or 4, if any.
     * @param theTable
     */
    private void updateCellEditedValue_IfAny(JTable theTable){
        int aCol = theTable.getSelectedColumn();
        // Only columns 3 and 4 are committed, so an edit pending in any other editable column
        // stays open. A column with no custom editor set would give a null editor here.
        if(aCol==3||aCol==4)
            theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
    }

    /**
     * Dialog to specify ranges for scan selection.
     */
    private class LoadBrukerFidScanSpecifyRangeDlg extends PAbstractDlg {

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
        /**
         * Upper limit on the number of digits a range field accepts.
         */
        private final int MAX_DIGITS_ALLOWED = 10;
        private final int TEXT_FIELDS_WIDTH = 70;
        private final int TEXT_FIELDS_HEIGHT = 20;
        private JCheckBox itsRetentionTimeCheckBox;
        private JCheckBox itsSpectrumNoCheckBox;
        private JCheckBox itsPrecursorMByZCheckBox;
        private JCheckBox itsIgnoreRTPrecursorMZCheckBox;

        private JCheckBox itsMSMByZRangeCheckBox;
        private JCheckBox itsMSIntensityCheckBox;
        private JCheckBox itsMSMSMByZRangeCheckBox;
        private JCheckBox itsMSMSIntensityCheckBox;

        /**
         * The MS and MS/MS m/z range bounds start at 0 until set from the range fields.
         */
        private double itsMSMByZFromValue = 0;
        private double itsMSMByZToValue = 0;
        private double itsMSMSMByZFromValue = 0;
        private double itsMSMSMByZToValue = 0;

        private JRadioButton itsMSDataRadioButton;
        private JRadioButton itsMSMSDataRadioButton;
        private JRadioButton itsAllMSLevelRadioButton;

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
        // whether to add averaging or not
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

        public LoadBrukerFidScanSpecifyRangeDlg() {
            super(LoadBrukerFidScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            // Modal, so the caller is blocked until the range dialog closes and can read its
            // fields afterward.
            setModal(true);
            // Components are created before layout and pack, because the layout places those
            // fields and pack sizes the dialog from them.
            initializeComponents();
            setLayout();
            pack();
        }
    }

    public boolean getIsParsingStopped() {
        return isParsingStopped;
    }

    public float getPeakIntensity() {
        return itsPeakIntensity;
    }

    private class MyTableModel extends PDefaultTableModel {

        private MyTableModel(Vector theRowData, Vector theColVector) {
            super(theRowData, theColVector);
        }
        /**
         * Returns the class of the value in the first row of the column,
         * or null if that value is null.
         */
        public Class getColumnClass(int c) {
            // Only row 0 decides the class for the whole column, so an empty table or a null in
            // the first row makes the column class null.
            if (getValueAt(0, c) != null) {
                return getValueAt(0, c).getClass();
            }
            return null;
        }

        /**
         * Columns 0, 1, 2 and 5 are read-only; the rest are editable.
         **/
        public boolean isCellEditable(int theRow, int theCol) {
            if (theCol == 0  || theCol == 2 || theCol == 5 || theCol == 1 )
            {
                return false;
            } else {
                return true;
            }
        }//end of isCell Editable

        /**
         * Sorts by the given column unless it is one of columns 0, 1, 2, 5 or 6.
         */
        public int sortColumn(int theCol) {
            // These columns are never sorted; the index is returned unchanged so callers treat the
            // request as handled without reordering rows.
            if (theCol == 0 || theCol == 2 || theCol == 5 || theCol == 1 || theCol == 6) {
                return theCol;
            }
            setHeaderProperties(theCol);
            // The comparator is flagged as coming from the scan dialog before sorting, so
            // comparisons during this sort run in that mode.
            getRowComparator().setFromScanDlg(true);
            this.sort(theCol, theCol);
            return theCol;
        }
    }

    private class InputTableCellEditor extends AbstractCellEditor
            implements TableCellEditor{

        PJTextField itsInputField;
        int itsFieldType;
        int itsEditorRow = -1;
        int itsEditorCol = -1;
        /**
         * The no-argument form always uses an integer field with default settings and leaves the
         * field type at 0.
         */
        private InputTableCellEditor() {
            try {
                itsInputField = new IntegerField();
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        /**
         * Type 1 gives an integer field bounded by 1 and 9; type 2 gives a float field bounded by
         * 1 and 1000000. Any other type leaves the input field null, and the first edit then
         * fails.
         */
        private InputTableCellEditor(int theFieldType) {
            itsFieldType = theFieldType;
            try {
                switch (itsFieldType) {
                case 1:
                    itsInputField = new IntegerField(1, 9, false);
                    break;
                case 2:
                    itsInputField = new FloatField((float) 1, (float) 1000000, 12);
                    break;
                }
            } catch (Exception theE) {
                theE.printStackTrace();
            }
        }

        public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int rowIndex,int colIndex){
            try {
                // Row and column are remembered here because stopCellEditing needs them, and the
                // table may report a different selection by the time editing stops.
                itsEditorRow = rowIndex;
                itsEditorCol = colIndex;
                // A null cell value throws here; the exception is printed and the field keeps
                // whatever text it showed for the previous cell.
                itsInputField.setText(value.toString());
            } catch (Exception theE) {
                theE.printStackTrace();
            }
            return itsInputField;
        }

        /**
         * The value is the raw field text, so whatever reads it gets a String and must parse it.
         */
        public Object getCellEditorValue(){
            return itsInputField.getText();
        }

        public boolean stopCellEditing() {
            // Writes the typed text straight into the table before the base class ends the edit,
            // so the value lands in the row and column recorded when editing began. The model then
            // holds a String, not the cell's original type.
            itsScanTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
            return super.stopCellEditing();
        }
    }
}
