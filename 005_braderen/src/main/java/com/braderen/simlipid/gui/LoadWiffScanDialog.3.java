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
import java.awt.event.KeyEvent;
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

public class LoadWiffScanDialog extends PAbstractDlg {

	/**
	 * Column index of the selection checkbox column; the two editable columns are derived from it,
	 * so changing it moves both.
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
	 * With SELECTION_COL_NO at 7, the precursor ion column is 5 and the charge state column is 6.
	 */
	private final int EDITABLE_PRECURSOR_ION_COL_INDEX = SELECTION_COL_NO - 2;
	private final int EDITABLE_CHARGE_STATE_COL_INDEX = SELECTION_COL_NO - 1;
	
	private TopFrame itsTopFrame;

	/**
	 * Builds the Apply row where one precursor ion m/z and charge state are entered for the
	 * selected scans.
	 */
	private JPanel createTopPanel() {
		LoadProfileParameters aGSParam = new LoadProfileParameters();

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());

		aPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("APPLY_PANEL_BORDER_LBL")));

		try {
			Dimension aTxtFldDimension = new Dimension(70, 20);


			itsApplyButton = new JButton(MenuBundle.getValue("APPLY_BTN_LABEL"));
			itsApplyButton.setMnemonic(KeyEvent.VK_Y);
			itsApplyButton.addActionListener(itsBtnListener);
			itsApplyButton.setPreferredSize(new Dimension(70, 23));

			// The charge state field is limited to the min and max from LoadProfileParameters; the
			// m/z field below is limited the same way.
			itsChargedStateTextFld = new IntegerField(aGSParam.getChargeStateMin(),
					aGSParam.getChargeStateMin(),
					aGSParam.getChargeStateMax(),
					aGSParam.getChargeStateMax(),
					false);
			// Both fields start empty rather than showing their default minimum.
			itsChargedStateTextFld.setText("");
			itsChargedStateTextFld.setPreferredSize(aTxtFldDimension);

			itsPrecursorIonTxtFld = new FloatField(aGSParam.getMYZ_min(),
					aGSParam.getMYZ_min(),
					aGSParam.getMYZ_max(),
					aGSParam.getMYZ_max(),
					8);

			itsPrecursorIonTxtFld.setText("");
			itsPrecursorIonTxtFld.setPreferredSize(aTxtFldDimension);
			// The HTML prefix lets the label text taken from the bundle contain markup.
			itsPrecsrIonLbl = new JLabel("<HTML>" + MenuBundle.getValue("PARENT_ION_MBYZ_DLG") + ":");
			itsPrecsrIonLbl.setDisplayedMnemonic(KeyEvent.VK_M);
			itsPrecsrIonLbl.setLabelFor(itsPrecursorIonTxtFld);

			itsChargeStateLbl = new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":");
			itsChargeStateLbl.setDisplayedMnemonic(KeyEvent.VK_G);
			itsChargeStateLbl.setLabelFor(itsChargedStateTextFld);

			JPanel aTxtPanel = new JPanel(new BorderLayout());
			JPanel aPrecIonTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aPrecIonTxtFldPanel.add(itsPrecsrIonLbl);
			aPrecIonTxtFldPanel.add(Box.createHorizontalStrut(10));
			aPrecIonTxtFldPanel.add(itsPrecursorIonTxtFld);
			aTxtPanel.add(aPrecIonTxtFldPanel, BorderLayout.WEST);

			JPanel aChargeStateTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aChargeStateTxtFldPanel.add(Box.createRigidArea(new Dimension(8, 20)));
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(20));
			aChargeStateTxtFldPanel.add(itsChargeStateLbl);
			aChargeStateTxtFldPanel.add(Box.createHorizontalStrut(10));
			aChargeStateTxtFldPanel.add(itsChargedStateTextFld);
			aTxtPanel.add(aChargeStateTxtFldPanel, BorderLayout.CENTER);

			JPanel aBTNPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aBTNPanel.add(itsApplyButton);
			aTxtPanel.add(aBTNPanel, BorderLayout.EAST);
			aPanel.add(aTxtPanel);
		}
		catch (Exception theExc) {
			theExc.printStackTrace();
		}
		return aPanel;
	}

	/**
	 * Centres the dialog on the screen with a fixed height of 520, then moves it to the position
	 * TopFrame gives for that size.
	 */
	public int showDlg() {
		
		Dimension aScreensize = Toolkit.getDefaultToolkit().getScreenSize();
		int aScrHeight = (int) aScreensize.getHeight();
		int aScrWidth = (int) aScreensize.getWidth();
		Dimension aDim = getSize();
		   
		// The +20 pushes the first placement slightly below centre; the setLocation call that
		// follows replaces this position.
		setBounds((aScrWidth / 2) - (aDim.width / 2), (aScrHeight / 2) - (aDim.height / 2)+20, getWidth(), 520);
		setLocation(itsTopFrame.getHorizontalLocation(getSize()),itsTopFrame.getVerticalLocation(getSize()));	
		
	    return super.showDlg();
	}
	
	private JPanel createButtonPanel() {
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		itsLoadScanButton = new JButton(MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsLoadScanButton.setMnemonic(KeyEvent.VK_L);
		itsLoadScanButton.addActionListener(itsBtnListener);

		itsSelectAllScansProfileButton = new JButton(MenuBundle.getValue("SELECT_ALL_SCANS_OF_ALL_PROFILES"));
		itsSelectAllScansProfileButton.setMnemonic(KeyEvent.VK_N);
		itsSelectAllScansProfileButton.addActionListener(itsBtnListener);
		itsSelectAllScansProfileButton.setPreferredSize(new Dimension(173, 23));

		itsSpecifyRangeOfAllProfilesButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeOfAllProfilesButton.setMnemonic(KeyEvent.VK_P);
		itsSpecifyRangeOfAllProfilesButton.addActionListener(itsBtnListener);
		// The action command comes from a separate bundle key from the label, so listeners can
		// tell this button from the per-tab Specify Range button, which has the same text.
		itsSpecifyRangeOfAllProfilesButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE_OF_ALL_PROFILES"));

		JPanel aSelScanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelScanPanel.add(itsSelectAllScansProfileButton);
		aSelScanPanel.add(itsSpecifyRangeOfAllProfilesButton);


		aButtonPanel.add(itsLoadScanButton);

		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		JPanel aBtnPanel = new JPanel();
		aBtnPanel.setLayout(new BoxLayout(aBtnPanel, BoxLayout.X_AXIS));
		aBtnPanel.add(aSelScanPanel);
		aBtnPanel.add(aButtonPanel);
		return aBtnPanel;
	}


	/**
	 * Creates the tab specific panel holding the Reset, Specify Range,
	 * Select All and Clear All buttons.
	 */
	private JPanel createTabSpecificBtnPanel() {
		JPanel aAllBtnPanel = new JPanel(new BorderLayout());
		JPanel aButtonPanel = new JPanel(new GridLayout(1, 4, 5, 5));

		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));


		// This field is the shared button that TabbedPaneListener relabels. It is created here but
		// not added to the panel; the button added below is a separate local one.
		itsSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));

		JButton aSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		aSpecifyRangeButton.setMnemonic(KeyEvent.VK_S);
		aSpecifyRangeButton.addActionListener(itsBtnListener);
		// The action command is the Specify Range label itself, as opposed to the all-profiles
		// command.
		aSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));

		aButtonPanel.add(aSpecifyRangeButton);

		JButton aSelectAllButton = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
		aSelectAllButton.setMnemonic(KeyEvent.VK_A);
		aSelectAllButton.addActionListener(itsBtnListener);
		aButtonPanel.add(aSelectAllButton);


		JButton aClearAllButton = new JButton(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
		aClearAllButton.setMnemonic(KeyEvent.VK_E);
		aClearAllButton.addActionListener(itsBtnListener);
		aButtonPanel.add(aClearAllButton);


		JPanel aDefaultPanel = new JPanel(new BorderLayout());
		itsResetButton = new JButton(MenuBundle.getValue("RESET"));
		itsResetButton.setMnemonic(KeyEvent.VK_R);

		itsResetButton.addActionListener(itsBtnListener);
		itsResetButton.setPreferredSize(aSelectAllButton.getPreferredSize());

		JPanel aResetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aResetPanel.add(itsResetButton);
		aDefaultPanel.add(aResetPanel);

		JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aDefaultPanel, BorderLayout.WEST);
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);
		aAllBtnPanel.add(aBtnPanel, BorderLayout.EAST);


		// Returns aBtnPanel; aAllBtnPanel is filled but not returned.
		return aBtnPanel;
	}

	private void updateCellEditedValue_IfAny(JTable theTable) {
		int aCol = theTable.getSelectedColumn();
		// The selected column is compared against each editable index minus 2, so with
		// SELECTION_COL_NO at 7 this only matches columns 3 and 4.
		if (aCol == EDITABLE_PRECURSOR_ION_COL_INDEX - 2
				|| aCol == EDITABLE_CHARGE_STATE_COL_INDEX - 2) {
			// Ends any edit still in progress so the typed text reaches the table model before the
			// table is read.
			theTable.getColumnModel().getColumn(aCol).getCellEditor().stopCellEditing();
		}
	}

	private class WiffTableModel extends PDefaultTableModel {

		public WiffTableModel(Vector theRowData, Vector theColVector) {
			super(theRowData, theColVector);
		}

		/**
		 * The column class is taken from the value in row 0, so an empty table or a null first
		 * cell gives null for that column.
		 */
		public Class getColumnClass(int c) {
			if (getValueAt(0, c) != null)
				return getValueAt(0, c).getClass();

			return null;
		}

		public boolean isCellEditable(int row, int col) {
			// Only columns from SELECTION_COL_NO - 2 onwards are editable; with SELECTION_COL_NO
			// at 7 that is columns 5, 6 and 7, which are the precursor ion, charge state and
			// selection columns.
			if (col < SELECTION_COL_NO - 2) return false;
			else return true;
		}
	}

	/**
	 * Keeps the shared Select All button's label in step with the selection state of the inner tab
	 * now in view.
	 */
	private class TabbedPaneListener implements ChangeListener {
		public void stateChanged(ChangeEvent changeEvent) {
			// Each outer tab maps by index to an inner tabbed pane in itsTabbedPaneList; a null
			// entry means there is nothing to update.
			if ((JTabbedPane) itsTabbedPaneList.get(itsTabbedPane.getSelectedIndex()) == null) return;
			int aSelectedTab = ((JTabbedPane) itsTabbedPaneList.get(itsTabbedPane.getSelectedIndex())).getSelectedIndex();

			// itsSelClearListMap is keyed by outer tab index and holds one Boolean per inner tab;
			// true means that tab is fully selected, so the button offers Clear All.
			itsSelClearList = (ArrayList) itsSelClearListMap.get(new Integer(itsTabbedPane.getSelectedIndex()));

			if (((Boolean) itsSelClearList.get(aSelectedTab)).booleanValue()) {
				itsSelectAllButton.setText(MenuBundle.getValue("LOAD_SCAN_CLEAR_ALL"));
				// The mnemonic stays the same whichever label is shown.
				itsSelectAllButton.setMnemonic(KeyEvent.VK_A);

			} else {
				itsSelectAllButton.setText(MenuBundle.getValue("SELECT_ALL_LBL"));
				itsSelectAllButton.setMnemonic(KeyEvent.VK_A);
			}
		}
	}

	/**
	 * Cell editor for the charge state and precursor ion columns, tied to one table through its
	 * outer tab and table indexes.
	 */
	private class InputTableCellEditor extends AbstractCellEditor
			implements TableCellEditor {

		PJTextField itsInputField;

		int itsFieldType;
		int itsTableIndex;
		/**
		 * -1 until getTableCellEditorComponent records the cell being edited.
		 */
		int itsEditorRow = -1;
		int itsEditorCol = -1;
		int itsTabIndex;

		JTable[] itsTableArray;
		LoadProfileParameters aLoadProfileParameters = new LoadProfileParameters();

		private InputTableCellEditor() {
			try {
				// This constructor sets only an unbounded IntegerField and leaves the field type
				// and indexes at 0.
				itsInputField = new IntegerField();
			}
			catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		private InputTableCellEditor(int theFieldType, int theTableIndex, int theTabIndex) {
			itsFieldType = theFieldType;
			itsTableIndex = theTableIndex;
			itsTabIndex = theTabIndex;
			try {
				// 1 edits the charge state, 2 the precursor ion m/z
				switch (itsFieldType) {
					case 1:
						itsInputField = new IntegerField(aLoadProfileParameters.getChargeStateMin(),
								aLoadProfileParameters.getChargeStateMax(),
								false);
						break;
					case 2:
						// Accepts precursor m/z values from 1 to 1,000,000.
						itsInputField = new FloatField(1.0F, 1E06F, 12);
						break;
				}
			}
			catch (Exception theE) {
				theE.printStackTrace();
			}
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) {
			try {
				itsEditorRow = rowIndex;
				itsEditorCol = colIndex;
				// A null cell value throws here; the exception is caught and printed, and the
				// field keeps its previous text.
				itsInputField.setText(value.toString());
			}
			catch (Exception theE) {
				theE.printStackTrace();
			}
			return itsInputField;
		}

		/**
		 * The value is returned as the raw text of the field, not as a parsed number.
		 */
		public Object getCellEditorValue() {
			return itsInputField.getText();
		}

		/**
		 * Writes the text back itself through the table found by tab and table index before the
		 * normal stop, so the value lands in that table even if the editor is used from somewhere
		 * else.
		 */
		public boolean stopCellEditing() {
			itsTableArray = (JTable[]) itsTableArrayList.get(itsTabIndex);
			// Uses the row and column recorded by the last getTableCellEditorComponent call; if
			// that was never called they are still -1.
			itsTableArray[itsTableIndex].setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
			return super.stopCellEditing();
		}
	}

	/**
	 * Panel that keeps a reference to its scan table so the table can be found again from the
	 * panel.
	 */
	private class ScanPanel extends JPanel {
		JTable aScanTable;

		public ScanPanel(LayoutManager theLayout, JTable theTable) {
			super(theLayout);
			aScanTable = theTable;
		}

		public JTable getScanTable() {
			return aScanTable;
		}
	}

	private class LoadWiffScanSpecifyRangeDlg extends AbstractDlg {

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

		/**
		 * Allows averaging by default.
		 */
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

		/**
		 * When theSpecifyRangeFromInnerPanel is true, the range is meant for the current tab only,
		 * not for all profiles.
		 */
		public LoadWiffScanSpecifyRangeDlg(boolean theSpecifyRangeFromInnerPanel) {
			super(itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
			isSpecifyRangeFromInnerPanel = theSpecifyRangeFromInnerPanel;
			// Modal, so the caller blocks until the range dialog is closed.
			setModal(true);
			initializeComponents();
			setLayout();
			pack();
		}

	}

}
