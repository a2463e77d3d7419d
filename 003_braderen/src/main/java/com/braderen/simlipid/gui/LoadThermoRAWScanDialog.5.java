package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;

public class LoadThermoRAWScanDialog extends PAbstractDlg {
    
    private TopFrame itsTopFrame;

    private JRadioButton itsShowOnlyRBTActual;          

    private JRadioButton itsProfileModeRbt;  

    private JRadioButton itsCentroidModeRbt;
  
    private JTable itsScanTable;

    private int itsMSType = 2;   

    private JComboBox itsMSTypeCombo;
 
    private JComboBox  itsProfileModeCombo; 

  
    private JCheckBox itsLoadPeakTopsCheckBox;
   
    private JComboBox itsMsTypeComboList[];
       
    private JComboBox itsProfileModeComboList [];
     
    private JRadioButton itsShowOnlyRadioBtnList []; 

    private JRadioButton itsProfileModeRBtnList [];

    private JRadioButton itsCentroidModeRBtnList[];      
    
    private JCheckBox itsLoadPeakTopsCheckBoxList [];
    /**
     * Builds the panel for options in correspondence to the content tab
     * passed as argument.
     * @param theTabNo tabNo - index of the tab
     * @return JPanel - built panel
     */
    private JPanel createRadioBtnPanel(int theTabNo) {
        JRadioButton aShowOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"));
        // The action command is the localized label, so listeners comparing commands must compare
        // against the same bundle value, not a fixed string.
        aShowOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_SEL_MS_LEVEL_ONLY"));
        aShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
        aShowOnlyRadioButton.addActionListener(itsBtnListener);

        JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"));
        aShowAllRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_ALL_SCANS"));
        aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
        aShowAllRadioButton.addActionListener(itsBtnListener);

        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(aShowOnlyRadioButton);
        aButtonGroup.add(aShowAllRadioButton);
        aShowAllRadioButton.setSelected(true);

        String aMsTypes[] = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        JComboBox aMsTypeSelectionCombo = new JComboBox(aMsTypes);
        aMsTypeSelectionCombo.setPreferredSize(new Dimension(40, 20));
        // itsMSType is 1-based while the combo index is 0-based, so the default of 2 selects item
        // "2"; a value outside 1 to 9 makes setSelectedIndex throw.
        aMsTypeSelectionCombo.setSelectedIndex(itsMSType - 1);
        // Starts disabled because "show all scans" is the initial selection; only the show-only
        // choice makes the level meaningful.
        aMsTypeSelectionCombo.setEnabled(false);

        // The per-tab arrays must already be sized past theTabNo; this method stores into them and
        // never allocates them.
        itsMsTypeComboList[theTabNo] = aMsTypeSelectionCombo;
        itsShowOnlyRadioBtnList[theTabNo] = aShowOnlyRadioButton;

        // The shared fields always point at tab 0's controls, whatever theTabNo is; only tab 0's
        // widgets drive itsBtnListener through these fields, and calling this for tab 0 again
        // re-adds the listener to the same combo.
        itsMSTypeCombo = itsMsTypeComboList[0];
        itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[0];

        itsMSTypeCombo.addActionListener(itsBtnListener);

        JPanel aTempPanel = new JPanel();
        aTempPanel.setLayout(new GridLayout(1, 2));
        aTempPanel.add(aShowAllRadioButton);

        JPanel aShowOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aShowOnlyPanel.add(aShowOnlyRadioButton);
        aShowOnlyPanel.add(aMsTypeSelectionCombo);
        aShowOnlyPanel.add(new JLabel("only"));

        aTempPanel.add(aShowOnlyPanel);

        JLabel aExtractDataLbl = new JLabel(MenuBundle.getValue("EXTRACT_DATA_IN_LBL"));

        JRadioButton aProfileModeRbt = new JRadioButton(MenuBundle.getValue("PROFILE_MODE"));
        aProfileModeRbt.setMnemonic(KeyEvent.VK_P);

        JRadioButton aCentroidModeRbt = new JRadioButton(MenuBundle.getValue("CENTROID_MODE"));
        aCentroidModeRbt.setMnemonic(KeyEvent.VK_D);

        ButtonGroup aExtractButtonGroup = new ButtonGroup();
        aExtractButtonGroup.add(aProfileModeRbt);
        aExtractButtonGroup.add(aCentroidModeRbt);
        aProfileModeRbt.setSelected(true);

        JComboBox aProfileModeCombo = new JComboBox();
        aProfileModeCombo.addItem(MenuBundle.getValue("LABEL_DATA_COMBO_ITEM"));
        aProfileModeCombo.addItem(MenuBundle.getValue("ALL_PEAKS_COMBO_ITEM"));

        JPanel aExtractTopPanel = new JPanel();
        aExtractTopPanel.setLayout(new BoxLayout(aExtractTopPanel, BoxLayout.Y_AXIS));
        aExtractTopPanel.setBorder(BorderFactory.createEtchedBorder());

        JPanel aFirstPanel = new JPanel(new BorderLayout(20, 0));
        aFirstPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
        JPanel aExtractDataProfileModePanel = new JPanel(new GridLayout(1, 2));
        aExtractDataProfileModePanel.add(aExtractDataLbl);

        JPanel aProfileModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProfileModePanel.add(aProfileModeRbt);
        aProfileModePanel.add(aProfileModeCombo);
        aExtractDataProfileModePanel.add(aProfileModePanel);
        aFirstPanel.add(aExtractDataProfileModePanel, BorderLayout.WEST);

        JPanel aCentroidModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aCentroidModePanel.add(aCentroidModeRbt);
        aFirstPanel.add(aCentroidModePanel, BorderLayout.CENTER);

        JCheckBox aLoadPeakTopsCheckBox = new JCheckBox(MenuBundle.getValue("THERMO_LOAD_PEAK_TOPS_CHECK_BOX_LABEL"));
        JPanel aLoadPeakTopsCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aLoadPeakTopsCheckBox.setSelected(true);
        aLoadPeakTopsCheckBox.setMnemonic(KeyEvent.VK_T);
        aLoadPeakTopsCheckBoxPanel.add(aLoadPeakTopsCheckBox);

        aExtractTopPanel.add(aFirstPanel);
        aExtractTopPanel.add(aLoadPeakTopsCheckBoxPanel);

        itsProfileModeRBtnList[theTabNo] = aProfileModeRbt;
        itsProfileModeComboList[theTabNo] = aProfileModeCombo;
        itsCentroidModeRBtnList[theTabNo] = aCentroidModeRbt;
        itsLoadPeakTopsCheckBoxList[theTabNo] = aLoadPeakTopsCheckBox;

        // Only tab 0's mode buttons, profile combo and peak-tops box get itsBtnListener here;
        // controls of other tabs are stored but reach the listener through none of these fields.
        itsProfileModeRbt = itsProfileModeRBtnList[0];
        itsProfileModeRbt.addActionListener(itsBtnListener);

        itsProfileModeCombo = itsProfileModeComboList[0];
        itsProfileModeCombo.addActionListener(itsBtnListener);

        itsCentroidModeRbt = itsCentroidModeRBtnList[0];
        itsCentroidModeRbt.addActionListener(itsBtnListener);

        itsLoadPeakTopsCheckBox = itsLoadPeakTopsCheckBoxList[0];
        itsLoadPeakTopsCheckBox.addActionListener(itsBtnListener);

        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
        aPanel.add(aTempPanel);
        aPanel.add(aExtractTopPanel);

        return aPanel;
    }
       /**
     * it is a cell editor for editing the editable cells of the scan table
     */
    private class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        PJTextField itsInputField;
        int itsFieldType;
        LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();

        public InputTableCellEditor() {
            // A construction failure is only printed, leaving itsInputField null, so later calls
            // on the editor throw.
            try {
                itsInputField = new IntegerField();
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }

        /**
         * Field type 1 gives an integer field bounded by the charge-state limits of a fresh
         * LoadProfileParameters; type 2 gives a float field from 1.0 to 1000000.0; any other type
         * leaves itsInputField null.
         */
        public InputTableCellEditor(int theFieldType) {
            itsFieldType = theFieldType;
            try {
                switch (itsFieldType) {
                    case 1:
                        itsInputField = new IntegerField(aLoadProfileParameters.getChargeStateMin(), aLoadProfileParameters.getChargeStateMax(), false);
                        break;

                    case 2:
                        itsInputField = new FloatField(1.0f, 1000000.0f, 12);
                        break;
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
        /**
         * Row and column of the cell being edited; -1 until the first call to
         * getTableCellEditorComponent.
         */
        int itsEditorRow = -1;
        int itsEditorCol = -1;

        public Component getTableCellEditorComponent(JTable theTable, Object theValue, boolean isSelected, int theRowIndex, int theColIndex) {
            try {
                itsEditorRow = theRowIndex;
                itsEditorCol = theColIndex;
                // A null cell value throws here and is only printed, so the field keeps the text
                // of the previous edit.
                itsInputField.setText(theValue.toString());
            } catch (Exception theException) {
                theException.printStackTrace();
            }
            return itsInputField;
        }

        public Object getCellEditorValue() {
            return itsInputField.getText();
        }

        /**
         * Writes the text into the table directly before ending the edit, so the typed text
         * reaches the model as a String whatever the column type.
         */
        public boolean stopCellEditing() {
            itsScanTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
            return super.stopCellEditing();
        }
    }

    /**
     * Commits an edit still open in the selected column so reading the table afterwards sees the
     * typed value.
     */
    private void updateCellEditedValue_IfAny(JTable theTable) {
        int aCol = theTable.getSelectedColumn();
        // columns 2 and 4 use the custom cell editor
        if (aCol == 2 || aCol == 4) {
            // Assumes columns 2 and 4 have their own editor set; a column using the default editor
            // returns null here and throws.
            theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
        }
    }

    /**
     * Binds Escape in the whole window to hide the dialog, so Escape closes it even when focus
     * sits in a child control.
     */
    protected JRootPane createRootPane() {
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        Action actionListener = new AbstractAction() {

            public void actionPerformed(ActionEvent actionEvent) {
                // Only hides the dialog; the window is not disposed, so it can be shown again with
                // its state intact.
                setVisible(false);
            }
        };
        // Registered while the root pane is built; its windowClosing does nothing.
        addWindowListener(new AppWindowListener());
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(stroke, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", actionListener);

        return rootPane;
    }

    private class AppWindowListener extends WindowAdapter {

        public void windowClosing(WindowEvent theEvent) {
        }
    }
    /**
     * Modal dialog for specifying the range and filter criteria of the scans
     * to be loaded.
     */
    private class LoadThermoRAWScanSpecifyRangeDlg extends PAbstractDlg {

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

        private double itsMSMByZFromValue = 0.0;

        private double itsMSMByZToValue = 0.0;

        private double itsMSMSMByZFromValue = 0.0;

        private double itsMSMSMByZToValue = 0.0;

        private JRadioButton itsMSDataRadioButton;

        private JRadioButton itsMSMSDataRadioButton;

        private JRadioButton itsAllMSLevelRadioButton;

        private boolean isSpecifyRangeFromInnerPanel;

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

        /*Precursor Ion Tol Units*/
        private JRadioButton itsPrecursorIonErrTolDARadioBtn;

        private JRadioButton itsPrecursorIonErrTolPPMRadioBtn;

        /*MS Err Units*/
        private JRadioButton itsMSErrTolDARadioBtn;

        private JRadioButton itsMSErrTolPPMRadioBtn;

        /*MSMS Err Units*/
        private JRadioButton itsMSMSErrTolDARadioBtn;

        private JRadioButton itsMSMSErrTolPPMRadioBtn;

        private JRadioButton itsAvrgIntensityRadioButton;
        /*MS Err Units*/
        private JRadioButton itsMSErrTolMDARadioBtn;
        /*MSMS Err Units*/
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

        public LoadThermoRAWScanSpecifyRangeDlg(boolean theSpecifyRangeFromInnerPanel) {
            // Owned by the outer dialog's top frame, so itsTopFrame must be set before this dialog
            // is created.
            super(LoadThermoRAWScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
            isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
            // Set modal before pack and display so the caller blocks until the user closes it.
            setModal(true);
            // Components are created before layout and pack, since setLayout places them and pack
            // sizes the window from them.
            initializeComponents();
            setLayout();
            pack();
        }

    }
}
