package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class MgfLoadScanDialog extends PAbstractDlg {
  private JButton itsLoadScanButton;
  private JButton itsSelectAllButton;
  private JButton itsCancelButton;
  private JButton itsSelectAllScansProfileButton;
  private JButton itsSpecifyRangeButton;
  private JTable itsScanTable;
  private List itsTablesList;
  private JTabbedPane itsTabbedPane;
  private IntegerField itsChargedStateTextFld;
  private FloatField itsPrecursorIonTxtFld;

  /**
   * Either restores the default precursor m/z and charge state values of the
   * selected table, or fills the empty precursor m/z and charge state cells
   * with the values entered in the text fields.
   * @param isForResetBtn boolean - true to restore the defaults, false to fill empty cells
   */
  private void resetTableModel(boolean isForResetBtn) {
    double aPreIonMz = 0.0;
    int aCState = 0;
    String aPIMz = "", aChargeState = "";
    if (isForResetBtn == false) {
      aPIMz = itsPrecursorIonTxtFld.getText();
      aChargeState = itsChargedStateTextFld.getText();
      try {
        // A charge state that is empty or below 1 stops the fill with an error message, so a zero
        // charge never reaches the table.
        if ((aChargeState.length() == 0) || (Integer.parseInt(aChargeState) < 1)) {
          JOptionPane.showMessageDialog(this, MSGBundle.getValue("INVALID_CHARGE_STATE"), PApplication.
              APP_TITLE,
              JOptionPane.ERROR_MESSAGE);
          itsChargedStateTextFld.requestFocus();
          return;
        }
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }

      // Both fields empty: nothing to fill, so the table stays as it is.
      if ((aPIMz.length() == 0) && (aChargeState.length() == 0)) {
        return;
      }
      // A non-empty field that fails its own validation ends the method quietly; validateText is
      // expected to report the problem itself.
      if ( (aPIMz.length() > 0) && !itsPrecursorIonTxtFld.validateText()) {
        return;
      }
      if ( (aChargeState.length() > 0) && !itsChargedStateTextFld.validateText()) {
        return;
      }
      if (aPIMz.length() > 0) {
        aPreIonMz = Double.parseDouble(aPIMz);
      }
      if (aChargeState.length() > 0) {
        aCState = Integer.parseInt(aChargeState);
      }
    }

    // The table to change is the one at the selected tab index, so itsTablesList has to hold one
    // table per tab, in tab order.
    int aSelIndex = itsTabbedPane.getSelectedIndex();
    JTable aScanTable = (JTable) itsTablesList.get(aSelIndex);

    // An edit still open in column 2 or 4 is committed first; otherwise the typed value would be
    // written into the model after this loop and undo its work.
    updateCellEditedValue_IfAny(aScanTable);
    for (int aI = 0; aI < aScanTable.getModel().getRowCount(); aI++) {
      if (isForResetBtn == false) {
        // Fill mode: a row is touched only when its column-2 cell is blank after trimming and a
        // non-zero m/z was entered, so values already present are never overwritten.
        String aDefPreIonMz = aScanTable.getModel().getValueAt(aI, 2).toString();
        if (aDefPreIonMz.trim().length() < 1 && aPreIonMz != 0.0) {
          // The raw text-field string is stored, not the parsed double, so the cell shows exactly
          // what was typed, e.g. "512.30" stays "512.30".
          aScanTable.getModel().setValueAt(aPIMz + "", aI, 2);
        }
        String aDefChargeSt = aScanTable.getModel().getValueAt(aI, 4).toString();
        // Column 4 is filled only when its cell is blank and a non-zero charge state was parsed.
        if (aDefChargeSt.trim().length() < 1 && aCState != 0) {
          aScanTable.getModel().setValueAt(aChargeState + "", aI, 4);
          // Column 3 gets the same entered charge string as column 4, so both cells agree after
          // filling.
          aScanTable.getModel().setValueAt(aChargeState + "", aI, 3);
        }
      }
      else {
        // Reset mode copies the default values kept in columns 7, 8 and 9 back into the editable
        // columns 2, 3 and 4, whatever those hold now.
        String aDefPreIonMz = aScanTable.getModel().getValueAt(aI, 7).toString();
        String aDefChargeStListStr = aScanTable.getModel().getValueAt(aI, 8).toString();
        String aDefChargeSt = aScanTable.getModel().getValueAt(aI, 9).toString();
        aScanTable.getModel().setValueAt(aDefChargeSt, aI, 4);
        aScanTable.getModel().setValueAt(aDefChargeStListStr, aI, 3);
        aScanTable.getModel().setValueAt(aDefPreIonMz, aI, 2);
      }
    }
    ( (PDefaultTableModel) aScanTable.getModel()).fireTableDataChanged();
  }

  /**
   * Applies fixed column widths and sort header renderers. Columns 2, 4 and 5 get sort arrows, and
   * columns 0 and 1 are limited to 50 pixels. The model has to be a PDefaultTableModel, or the
   * cast fails.
   */
  public void setTableHeaderProperties(JTable theTable) {
    // Column reordering is turned off because the code addresses cells by fixed column index.
    theTable.getTableHeader().setReorderingAllowed(false);
    ( (PDefaultTableModel) theTable.getModel()).addHeaderListener(theTable.getTableHeader());
    SortButtonRenderer aHeaderRenderer = ( (PDefaultTableModel) theTable.getModel()).getHeaderRenderer();

    for (int i = 0; i < theTable.getModel().getColumnCount(); i++) {
      // Min and max width are set to the same value, which stops the user resizing these columns.
      if ( (i == 2) || (i == 4)) {
        theTable.getColumnModel().getColumn(i).setMinWidth(115);
        theTable.getColumnModel().getColumn(i).setMaxWidth(115);
        theTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
        aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
      }
      else if (i == 5) {
        theTable.getColumnModel().getColumn(i).setMinWidth(123);
        theTable.getColumnModel().getColumn(i).setMaxWidth(123);
        theTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
        aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
      }
      else //To restrict width of the first two columns..
      if ( (i == 0) || (i == 1)) {
        theTable.getColumnModel().getColumn(i).setMinWidth(50);
        theTable.getColumnModel().getColumn(i).setMaxWidth(50);
      }
    }
  }

  /**
   * API to create panel containing OK, Cancel buttons.
   *
   * @return JPanel - the created panel holding OK, Cancel buttons.
   */
  private JPanel createOKCancelButtonPanel() {
    // Builds the bottom row: the all-profile select and range buttons on the left, and Load,
    // Cancel and Help on the right.
    itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
    itsLoadScanButton.setMnemonic(KeyEvent.VK_L);
    itsLoadScanButton.addActionListener(itsBtnListener);

    itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
    itsCancelButton.setMnemonic(KeyEvent.VK_C);
    itsCancelButton.addActionListener(itsBtnListener);

    JPanel aButtonPanel = new JPanel();
    aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

    itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
    itsSelectAllScansProfileButton.addActionListener(itsBtnListener);
    itsSelectAllScansProfileButton.setActionCommand(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
    itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));
    itsSelectAllScansProfileButton.setMnemonic(KeyEvent.VK_T);
    JPanel aLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aLeftPanel.add(itsSelectAllScansProfileButton);

    itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
    itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_0);
    itsSpecifyRangeButton.addActionListener(itsBtnListener);
    // The action command differs from the label, which lets the shared listener tell this
    // all-profiles range button apart from the tab's own Specify Range button.
    itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));
    aLeftPanel.add(itsSpecifyRangeButton);
    aButtonPanel.add(aLeftPanel);

    JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aTempPanel.add(itsLoadScanButton);
    aTempPanel.add(itsCancelButton);
    itsHelpBtn = new JButton(MenuBundle.getValue("HELP"));
    itsHelpBtn.addActionListener(itsBtnListener);
    itsHelpBtn.setMnemonic(KeyEvent.VK_H);
    // Help is sized to match Cancel so the right-hand buttons line up.
    itsHelpBtn.setPreferredSize(itsCancelButton.getPreferredSize());
    aTempPanel.add(itsHelpBtn);

    aButtonPanel.add(aTempPanel);
    return aButtonPanel;
  }

  /**
   * Creates the panel containing tab specific buttons: Reset, Specify Range,
   * Select All and Clear All.
   * @return the created panel
   */
  private JPanel createTabSpecificBtnPanel() {
    // Creates the per-tab buttons. A new set is built on each call, and all of them share
    // itsBtnListener, which tells them apart by action command or label.
    itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
    aSelectAllButton.setMnemonic(KeyEvent.VK_A);
    aSelectAllButton.addActionListener(itsBtnListener);

    JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
    aClearAllButton.setMnemonic(KeyEvent.VK_E);
    aClearAllButton.addActionListener(itsBtnListener);

    JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));
    aResetButton.setMnemonic(KeyEvent.VK_R);
    aResetButton.addActionListener(itsBtnListener);
    // Reset is sized like Select All, which keeps the two rows of buttons even.
    aResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());
    JPanel aButtonPanel = new JPanel();
    aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));

    JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
    aSpecifyRangeButton.setMnemonic(KeyEvent.VK_P);
    aSpecifyRangeButton.addActionListener(itsBtnListener);
    // Action command "SPECIFY_RANGE" marks this button as the per-tab range request.
    aSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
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

  /**
   * creates radio buttons
   */
  private JPanel createRadioBtnPanel() {
    // Each radio button's action command equals its label text, so the listener can switch on the
    // localized label.
    JRadioButton aShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
    aShowMSOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
    aShowMSOnlyRadioButton.setMnemonic(KeyEvent.VK_O);
    aShowMSOnlyRadioButton.addActionListener(itsBtnListener);

    JRadioButton aShowOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
    aShowOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
    aShowOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
    aShowOnlyRadioButton.addActionListener(itsBtnListener);

    JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
    aShowAllRadioButton.setActionCommand(MenuBundle.getValue("SHOW_ALL_LBL"));
    aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
    aShowAllRadioButton.addActionListener(itsBtnListener);

    ButtonGroup aButtonGroup = new ButtonGroup();
    aButtonGroup.add(aShowMSOnlyRadioButton);
    aButtonGroup.add(aShowOnlyRadioButton);
    aButtonGroup.add(aShowAllRadioButton);
    // "Show all" is the selection at start.
    aShowAllRadioButton.setSelected(true);
    JPanel aTempPanel = new JPanel(new GridLayout(0, 3));
    aTempPanel.add(aShowMSOnlyRadioButton);
    aTempPanel.add(aShowOnlyRadioButton);
    aTempPanel.add(aShowAllRadioButton);

    return aTempPanel;
  }

  /**
   * Custom cell editor class to confine the user input only to integers and
   * float numbers. Pass 1 for an integer editor, 2 for a float editor.
   */
  class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    PJTextField itsInputField;
    int itsFieldType;
    /**
     * The no-argument form always makes an IntegerField and leaves itsFieldType at 0.
     */
    public InputTableCellEditor() {
      try {
        itsInputField = new IntegerField();
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }
    }

    public InputTableCellEditor(int theFieldType) {
      itsFieldType = theFieldType;
      try {
        // Type 1 accepts integers from 1 to 9 (charge state). Type 2 accepts floats from 1 to
        // 1000000 with up to 12 characters (m/z). Any other type leaves itsInputField null.
        switch (itsFieldType) {
          case 1:
            itsInputField = new IntegerField(1, 9, false);
            break;
          case 2:
            itsInputField = new FloatField(1f, 1000000f, 12);
            break;
        }
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }
    }

    int itsEditorRow = -1, itsEditorCol = -1;

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
        int colIndex) {
      try {
        // Row and column are saved so stopCellEditing can write the value back to the same cell.
        itsEditorRow = rowIndex;
        itsEditorCol = colIndex;
        // A null cell value throws here; it is caught, so the editor still opens and shows its old
        // text.
        itsInputField.setText(value.toString());
      }
      catch (Exception theE) {
        theE.printStackTrace();
      }
      return itsInputField;
    }

    public Object getCellEditorValue() {
      return itsInputField.getText();
    }

    public boolean stopCellEditing() {
      // The text is written into itsScanTable, not the table being edited, so it is stored there
      // before the base class ends the edit.
      itsScanTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
      return super.stopCellEditing();
    }
  }

  /**
   * Commits an edit still open in column 2 or 4, the only columns found to use this editor; other
   * columns are left as they are.
   */
  private void updateCellEditedValue_IfAny(JTable theTable) {
    int aCol = theTable.getSelectedColumn();
    if ( (aCol == 2) || (aCol == 4)) {
      // This needs a cell editor set on columns 2 and 4; without one, getCellEditor returns null.
      theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
    }
  }

  /**
   * Dialog opened by the Specify Range buttons.
   */
  private class LoadScanSpecifyRangeDlg extends PAbstractDlg {
    //Labels Declaration
    private JLabel itsMSErrorToleranceLabel; //ms error tolerance.
    private JLabel itsMSMSErrorToleranceLabel; //msms error tolerance.
    private JLabel itsIntensitySelectionLabel;
    private JLabel itsThresholdIntensityLabel;
    private JLabel itsPercentageSignLabel;
    private JLabel itsPrecursorIonErrTolLabel;
    private IntegerField itsScanNoFromIntegerField, itsScanNoToIntegerField;
    private DoubleField itsPrecursorMByZFromField, itsPrecursorMByZToField, itsMSMByZFromDoubleField,
                        itsMSMByZToDoubleField, itsMSMSMByZFromDoubleField, itsMSMSMByZToDoubleField,
                        itsMSIntensityDoubleField, itsMSMSIntensityDoubleField;
    private final int MAX_DIGITS_ALLOWED = 10;
    private final int TEXT_FIELDS_WIDTH = 70;
    private final int TEXT_FIELDS_HEIGHT = 20;
    private JCheckBox itsScanNoCheckBox, itsPrecursorMZCheckBx, itsIgnoreRTPrecursorMZCheckBox,
                      itsMSMByZRangeCheckBox, itsMSIntensityCheckBox,
                      itsMSMSMByZRangeCheckBox, itsMSMSIntensityCheckBox, itsRetentionTimeCheckBox,
                      itsRetentionTimeErrTolCheckBox, itsMSTICCheckBox, itsMSBPICheckBox,
                      itsMSMSTICCheckBox, itsMSMSBPICheckBox, itsMSImportPeakTops,
                      itsMSMSImportPeakTops, itsEnableDisableChkBoxOfMS1Options,
                      itsEnableDisableChkBoxOfMS2Options;
    private double itsMSMByZFromValue = 0.0, itsMSMByZToValue = 0.0, itsMSMSMByZFromValue = 0.0,
        itsMSMSMByZToValue = 0.0;

    private DoubleField itsRetentionTimeFromField, itsRetentionTimeToField;
    private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton, itsAllMSLevelRadioButton,
        itsHighestIntensityRadioButton, itsRelativeRadioButton, itsValueRadioButton,
        itsSumIntensityRadioButton,
        itsPrecursorIonErrTolDARadioBtn, itsPrecursorIonErrTolPPMRadioBtn;
    private JRadioButton itsMSErrTolDARadioBtn, itsMSErrTolPPMRadioBtn,
                         itsMSMSErrTolDARadioBtn, itsMSMSErrTolPPMRadioBtn,
                         itsAvrgIntensityRadioButton,
                         itsMSErrTolMDARadioBtn,
                         itsMSMSErrTolMDARadioBtn;

    // true when the dialog is opened by the inner-panel specify range button.
    private boolean isSpecifyRangeFromInnerPanel;
    private boolean isToAllowAveraging = true;
    private FloatField itsThresholdIntensityTextField, itsMSErrorToleranceTextField, itsMSMSErrorToleranceTextField,
        itsPrecursorIonErrTolTxtFld, itsRetentionTimeErrTolTxtFld, itsMSTICField, itsMSBPIField,
        itsMSMSTICField, itsMSMSBPIField;

    /**
     * A modal dialog. Components are created before setLayout places them, and pack sizes the
     * window last.
     */
    public LoadScanSpecifyRangeDlg(TopFrame theTopFrame, boolean theSpecifyRangeFromInnerPanel) {
      super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
      // Stored before the components are built, so the build can depend on it.
      isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
      setModal(true);
      initializeComponents();
      setLayout();
      pack();
    }
  }
}
