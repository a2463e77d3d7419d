package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simlipid.data.LoadProfileParameters;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for choosing which scans to load, with one tab and one scan table per profile; the "its…"
 * control fields point at the controls of the selected tab.
 */
public class LoadThermoRAWScanDialog extends PAbstractDlg {

    private JButton itsLoadScanButton;

    private JButton itsSelectAllButton;

    private JButton itsCancelButton;

    private JButton itsApplyButton;

    private JRadioButton itsShowOnlyRBTActual;
    private JRadioButton itsProfileModeRbt;
    private JRadioButton itsCentroidModeRbt;

    private List itsTablesList;

    private JTabbedPane itsTabbedPane;

    private IntegerField itsChargedStateTextFld;

    private JLabel itsChargeStateLbl, itsPrecsrIonLbl;

    private FloatField itsPrecursorIonTxtFld;

    private JComboBox itsMsTypeComboList[];

    private JComboBox itsProfileModeComboList[];


    private JRadioButton itsShowOnlyRadioBtnList[];
    private JRadioButton itsProfileModeRBtnList[];
    private JRadioButton itsCentroidModeRBtnList[];

    private JCheckBox itsLoadPeakTopsCheckBoxList[];

    private JComboBox itsMSTypeCombo;
    private JComboBox itsProfileModeCombo;

    private JCheckBox itsLoadPeakTopsCheckBox;

    private JButton itsSelectAllScansProfileButton;

    private JButton itsSpecifyRangeOfAllProfilesButton;

    private PrecursorMzCorrectionPanel precursorMzCorrectionPanel;

    public class RadioButtonListener implements ActionListener {
        /**
         * Repaints the dialog and gives the clicked radio button a white background.
         */
        public void actionPerformed(ActionEvent actionEvent) {
            repaint();
            ((JRadioButton) actionEvent.getSource()).setBackground(Color.white);
        }
    }

    /**
     * Rebinds the current-tab control fields whenever the selected tab changes. Every per-tab
     * array must hold one entry per tab, in tab order, because the selected tab index is used
     * directly as the array index.
     */
    private class LoadScanTabbedPaneListener implements ChangeListener {
        public void stateChanged(ChangeEvent changeEvent) {
            itsMSTypeCombo = itsMsTypeComboList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsShowOnlyRBTActual = itsShowOnlyRadioBtnList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsProfileModeRbt = itsProfileModeRBtnList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];
            itsProfileModeCombo = itsProfileModeComboList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsCentroidModeRbt = itsCentroidModeRBtnList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            itsLoadPeakTopsCheckBox = itsLoadPeakTopsCheckBoxList[((JTabbedPane) changeEvent.getSource()).getSelectedIndex()];

            // The shared button listener is attached to the newly selected tab's controls here,
            // each time that tab is selected.
            itsProfileModeRbt.addActionListener(itsBtnListener);
            itsCentroidModeRbt.addActionListener(itsBtnListener);

            itsMSTypeCombo.addActionListener(itsBtnListener);

            itsLoadPeakTopsCheckBox.addActionListener(itsBtnListener);

            itsProfileModeCombo.addActionListener(itsBtnListener);
        }
    }


    /**
     * @return A JPanel containing the precursor m/z and charge state fields and the apply button.
     */
    private JPanel createTopPanel() {
        // A fresh parameter object is used only to get the allowed ranges for charge state and
        // m/z.
        LoadProfileParameters aProfileParam = new LoadProfileParameters();
        // Create panel for the fields and the apply button.
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BorderLayout());
        aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue(
                "APPLY_PANEL_BORDER_LBL")));

        // Any exception is printed and the panel is still returned, possibly only partly filled.
        try {
            Dimension aTxtFldDimension = new Dimension(70, 20);

            itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
            itsApplyButton.setMnemonic('Y');
            itsApplyButton.addActionListener(itsBtnListener);

            // The Apply button gets the same preferred size as the text fields, 70 by 20.
            itsApplyButton.setPreferredSize(aTxtFldDimension);

            itsChargedStateTextFld = new IntegerField(aProfileParam.getChargeStateMin(),
                    aProfileParam.getChargeStateMin(),
                    aProfileParam.getChargeStateMax(),
                    aProfileParam.getChargeStateMin(), false);
            // The fields start empty even though they were built with a default value.
            // resetTableModel treats empty as "not given".
            itsChargedStateTextFld.setText("");
            itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);

            itsPrecursorIonTxtFld = new FloatField(aProfileParam.getMYZ_min(),
                    aProfileParam.getMYZ_min(), aProfileParam.getMYZ_max(),
                    aProfileParam.getMYZ_max(), 8);
            itsPrecursorIonTxtFld.setText("");
            itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);


            // The "<HTML>" prefix makes the label render its text as HTML.
            itsPrecsrIonLbl = new JLabel(new StringBuilder("<HTML>").append(MenuBundle.getValue(
                    "PARENT_ION_MBYZ_DLG")).append(":").toString());
            itsPrecsrIonLbl.setDisplayedMnemonic('M');
            // Pressing the label's mnemonic moves focus to the field the label is attached to.
            itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);

            itsChargeStateLbl = new JLabel(new StringBuilder(String.valueOf(
                    MenuBundle.getValue(
                            "CHARGE_STATE_LBL"))).append(":").toString());
            itsChargeStateLbl.setDisplayedMnemonic('G');
            itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);

            JPanel aTxtPanel = new JPanel(new GridLayout(1, 3));

            JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
            aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);

            aTxtPanel.add(aPrecIonTxtFldPanel);


            JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            // A rigid area 8 pixels wide separates the charge state group from the m/z group.
            aChargeStateTxtFldPanel.add(Box.createRigidArea(new Dimension(8, 20)));
            aChargeStateTxtFldPanel.add(itsChargeStateLbl);
            aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
            aTxtPanel.add(aChargeStateTxtFldPanel);


            JPanel aApplyBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            aApplyBtnPanel.add(itsApplyButton);
            aTxtPanel.add(aApplyBtnPanel);
            aPanel.add(aTxtPanel);

        } catch (Exception theExc) {
            theExc.printStackTrace();
        }

        return aPanel;
    }


    /**
     * When isForResetBtn is false, copies the precursor m/z and charge state typed in the top
     * panel into the rows of the current tab's table whose cells are blank. Rows that already hold
     * a value are left unchanged. When it is true, every row gets back the values kept in the
     * hidden columns.
     */
    private void resetTableModel(boolean isForResetBtn) {

        // Zero stands for "not entered". A value of 0 is never written into the table.
        double aPreIonMz = 0;
        int aCState = 0;

        String aPIMz = "";
        String aChargeState = "";
        if (!isForResetBtn) {
            aPIMz = itsPrecursorIonTxtFld.getText();
            aChargeState = itsChargedStateTextFld.getText();

            // A charge state below 1 stops the method with an error message and moves focus back
            // to the field. If the text does not parse, the exception is only printed, and
            // validateText below decides what happens next.
            try {
                if (aChargeState.length() > 0)
                    if (Integer.parseInt(aChargeState) < 1) {
                        JOptionPane.showMessageDialog(this,
                                MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.APP_TITLE,
                                JOptionPane.ERROR_MESSAGE);
                        itsChargedStateTextFld.requestFocus();
                        return;
                    }
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            // If both fields are empty, there is nothing to fill in.
            if (aPIMz.length() == 0 && aChargeState.length() == 0)
                return;

            if (aPIMz.length() > 0) {
                if (!itsPrecursorIonTxtFld.validateText())
                    return;
            }

            if (aChargeState.length() > 0) {
                if (!itsChargedStateTextFld.validateText())
                    return;

            }


            if (aPIMz.length() > 0) {
                aPreIonMz = Double.parseDouble(aPIMz);
            }

            if (aChargeState.length() > 0) {
                aCState = Integer.parseInt(aChargeState);
            }


        }


        JTable aScanTable = (JTable) itsTablesList.get(itsTabbedPane.getSelectedIndex());

        // This runs before any cells are read, so that a value still being typed in a cell counts
        // as filled and is not overwritten.
        updateCellEditedValue_IfAny(aScanTable);

        // These indices must match the column layout of the scan table model. Columns 10 to 12 are
        // hidden and hold the original values that Reset restores.
        int aThermoLoadScanPrecursorMzEditableCol = 2;
        int aThermoLoadScanDefaultChargeStateEditableCol = 4;
        int aThermoLoadScanChargeStateFromFileCol = 3;
        int aThermoLoadScanDefaultChargeStateHiddenCol = 12;
        int aThermoLoadScanPrecorsorMZHiddenCol = 10;
        int aThermoLoadScanChargeStateListHiddenCol = 11;

        DefaultTableModel aModel = (DefaultTableModel) aScanTable.getModel();
        for (int i = 0; i < aScanTable.getModel().getRowCount(); i++) {

            if (!isForResetBtn) {
                if (aModel.getValueAt(i, aThermoLoadScanPrecursorMzEditableCol).toString().trim().length() < 1 && aPreIonMz != 0)
                    aModel.setValueAt(new StringBuilder(String.valueOf(aPIMz)).toString(),
                            i, aThermoLoadScanPrecursorMzEditableCol);

                // A filled-in charge state goes into both the default charge state column and the
                // charge-state-from-file column, so the two stay the same for that row.
                if (aModel.getValueAt(i, aThermoLoadScanDefaultChargeStateEditableCol).toString().trim().length() < 1 && aCState != 0) {
                    aModel.setValueAt(new StringBuilder(String.valueOf(aChargeState)).toString(),
                            i, aThermoLoadScanDefaultChargeStateEditableCol);
                    aModel.setValueAt(new StringBuilder(String.valueOf(aChargeState)).toString(),
                            i, aThermoLoadScanChargeStateFromFileCol);
                }
            } else {
                aModel.setValueAt(aModel.getValueAt(i,
                        aThermoLoadScanDefaultChargeStateHiddenCol).toString(), i,
                        aThermoLoadScanDefaultChargeStateEditableCol);
                aModel.setValueAt(aModel.getValueAt(i,
                        aThermoLoadScanChargeStateListHiddenCol).toString(), i,
                        aThermoLoadScanChargeStateFromFileCol);
                aModel.setValueAt(aModel.getValueAt(i,
                        aThermoLoadScanPrecorsorMZHiddenCol).toString(), i,
                        aThermoLoadScanPrecursorMzEditableCol);
            }

        }
        // Tells the table that all rows may have changed, so every edited cell is redrawn.
        aModel.fireTableDataChanged();

    }

    /**
     * Sets the table header properties.
     *
     * @param theTable Table
     */
    private void setTableHeaderProperties(JTable theTable) {
        // Disable the column reordering as it may effect 
        // the row-column alignment
        theTable.getTableHeader().setReorderingAllowed(false);

        // Set the sorted listeners
        ((PDefaultTableModel) theTable.getModel()).addHeaderListener(theTable.
                getTableHeader());
        // A single header renderer from the model is shared by all the sortable columns. Its
        // images are set separately for each column index.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) theTable.getModel()).getHeaderRenderer();

        setTableColumnWidth(theTable);

        // Only these columns get sort arrows: precursor m/z, default charge state, mass analyzer,
        // base peak intensity and total ion current. The indices must match the model's column
        // order.
        int aPrecursorMZCol = 2;
        int aDefaultChargeStateCol = 4;
        int aMassAnalyzerCol = 5;
        int aBasePeakIntensityCol = 7;
        int aTotalIonCurrentCol = 8;

        for (int i = 0; i < theTable.getModel().getColumnCount(); i++) {
            if (i == aPrecursorMZCol || i == aDefaultChargeStateCol || i == aMassAnalyzerCol ||
                    i == aBasePeakIntensityCol || i == aTotalIonCurrentCol) {
                theTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
                aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", ""); //$NON-NLS-1$
            }
        }
    }


    /**
     * Fixes columns 0 to 9 to one width each by making the minimum equal to the maximum. The table
     * must have at least 10 columns, or getColumn throws. Columns 10 and above are not touched
     * here.
     */
    private void setTableColumnWidth(JTable theTable) {
        theTable.getColumnModel().getColumn(0).setMaxWidth(50);
        theTable.getColumnModel().getColumn(0).setMinWidth(50);

        theTable.getColumnModel().getColumn(1).setMaxWidth(50);
        theTable.getColumnModel().getColumn(1).setMinWidth(50);

        theTable.getColumnModel().getColumn(2).setMaxWidth(115);
        theTable.getColumnModel().getColumn(2).setMinWidth(115);

        theTable.getColumnModel().getColumn(3).setMaxWidth(75);
        theTable.getColumnModel().getColumn(3).setMinWidth(75);

        theTable.getColumnModel().getColumn(4).setMaxWidth(120);
        theTable.getColumnModel().getColumn(4).setMinWidth(120);

        theTable.getColumnModel().getColumn(5).setMaxWidth(118);
        theTable.getColumnModel().getColumn(5).setMinWidth(118);

        theTable.getColumnModel().getColumn(6).setMaxWidth(118);
        theTable.getColumnModel().getColumn(6).setMinWidth(118);

        theTable.getColumnModel().getColumn(7).setMaxWidth(144);
        theTable.getColumnModel().getColumn(7).setMinWidth(144);

        theTable.getColumnModel().getColumn(8).setMaxWidth(80);
        theTable.getColumnModel().getColumn(8).setMinWidth(80);

        theTable.getColumnModel().getColumn(9).setMaxWidth(65);
        theTable.getColumnModel().getColumn(9).setMinWidth(65);

    }


    /**
     * Builds the bottom row of the dialog. The buttons that act on all profiles and the correction
     * panel are on the left. Load, Cancel and Help are on the right.
     */
    private JPanel createOKCancelButtonPanel() {
        // Create Load Scan and Cancel buttons.
        itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
        itsLoadScanButton.setMnemonic('L');
        itsLoadScanButton.addActionListener(itsBtnListener);

        itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
        itsCancelButton.setMnemonic('C');
        itsCancelButton.addActionListener(itsBtnListener);

        // Create panel for the buttons.
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

        // Assign JPanel to contain the load and cancel buttons:
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aTempPanel.add(itsLoadScanButton);
        aTempPanel.add(itsCancelButton);

        // Help button.
        itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
        itsHelpBtn.addActionListener(itsBtnListener);
        itsHelpBtn.setMnemonic('H');

        // Help is given Cancel's preferred size so the right-hand buttons line up.
        itsHelpBtn.setPreferredSize(itsCancelButton.getPreferredSize());
        aTempPanel.add(itsHelpBtn);

        JPanel aLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));


        itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
        itsSelectAllScansProfileButton.setMnemonic('N');
        // The action command is set to the same bundle text as the label.
        itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
        itsSelectAllScansProfileButton.addActionListener(itsBtnListener);
        itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));


        itsSpecifyRangeOfAllProfilesButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        itsSpecifyRangeOfAllProfilesButton.setMnemonic('I');
        itsSpecifyRangeOfAllProfilesButton.addActionListener(itsBtnListener);
        // This button shows the same label as the per-tab Specify Range button. Only its action
        // command, taken from a different bundle key, is different.
        itsSpecifyRangeOfAllProfilesButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));

        aLeftPanel.add(itsSelectAllScansProfileButton);
        aLeftPanel.add(itsSpecifyRangeOfAllProfilesButton);

        // precursorMzCorrectionPanel must already be created before this method is called.
        // Otherwise a null component is added.
        aLeftPanel.add(precursorMzCorrectionPanel);

        aButtonPanel.add(aLeftPanel);
        aButtonPanel.add(aTempPanel);
        return aButtonPanel;
    }

    /**
     * Builds the button row shown inside a tab. The buttons are local, so each call creates a new
     * set, and every set sends its events to the shared button listener.
     */
    private JPanel createTabSpecificBtnPanel() {
        // Button that selects all the scans
        itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));

        JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
        aSelectAllButton.setMnemonic('A');
        aSelectAllButton.addActionListener(itsBtnListener);

        JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
        aClearAllButton.setMnemonic('E');
        aClearAllButton.addActionListener(itsBtnListener);

        JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
        aResetButton.setMnemonic('R');
        aResetButton.addActionListener(itsBtnListener);
        // Reset is sized like Select All so the two buttons match.
        aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());


        JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
        aSpecifyRangeButton.addActionListener(itsBtnListener);
        aSpecifyRangeButton.setMnemonic('F');

        // Create panel for the buttons.
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

        // Assign JPanel to contain the specify range, select all and clear all buttons:
        JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        aTempPanel.add(aSpecifyRangeButton);

        aTempPanel.add(aSelectAllButton);
        aTempPanel.add(aClearAllButton);

        JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTempPanel2.add(aResetButton);

        aButtonPanel.add(aTempPanel2);
        aButtonPanel.add(aTempPanel);


        return aButtonPanel;
    }
}
