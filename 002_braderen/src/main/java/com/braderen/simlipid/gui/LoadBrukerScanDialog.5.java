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
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This class uses Swings and shows panel containing table to display scan
 * information parsed from a Bruker file and lets user to parse
 * parts of selected scans for display.
 * <p>
 * Top panel contains radio buttons which let user to select type of scans to load and also contains
 * combo box  and text field for specifying mode of extraction
 * of mass spectrometric details
 */
public class LoadBrukerScanDialog extends PAbstractDlg  {

	private TopFrame itsTopFrame;
	private JTable itsScanTable;
	private boolean isParsingStopped = false;
	private boolean itsIsToParsePeakList;
	
	private JCheckBox itsIsToParsePeakListCheckBox;
	private float itsPeakIntensity;

	
	/**
	 * Creates a JPanel with Radio buttons for scan filter</br>
	 * 
	 * @return JPanel
	 */
	private JPanel createRadioBtnPanel(int theTabNo) {

		JRadioButton aShowMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_ONLY"));
		aShowMSOnlyRadioButton.setMnemonic(KeyEvent.VK_O);
		// This button gets no action command, so listeners fall back to its label text, which
		// JRadioButton uses when none is set.
		aShowMSOnlyRadioButton.addActionListener(itsBtnListener); 
		
		JRadioButton aShowMSAndMSMSOnlyRadioButton = new JRadioButton(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
		aShowMSAndMSMSOnlyRadioButton.setActionCommand(MenuBundle.getValue("LOAD_SCAN_SHOW_MS_ONLY"));
		aShowMSAndMSMSOnlyRadioButton.setMnemonic(KeyEvent.VK_W);
		aShowMSAndMSMSOnlyRadioButton.addActionListener(itsBtnListener); 
		
		JRadioButton aShowAllRadioButton = new JRadioButton(MenuBundle.getValue("SHOW_ALL_LBL"));
		aShowAllRadioButton.setActionCommand(MenuBundle.getValue("SHOW_ALL_LBL"));
		aShowAllRadioButton.setMnemonic(KeyEvent.VK_S);
		aShowAllRadioButton.addActionListener(itsBtnListener); 
		
		itsIsToParsePeakListCheckBox = new JCheckBox(MenuBundle.getValue("PARSE_PEAK_LIST"));
		{	
			// Without Bruker Daltonics the peak list is always parsed.
			boolean aIsBrukerDaltonicsInstalled = itsTopFrame.isBrukerDaltonicsInstalled();
			// Without Bruker Daltonics the box is disabled and forced on so the user cannot turn
			// peak-list parsing off; with it installed, both the box and itsIsToParsePeakList keep
			// their defaults (unchecked, false).
			if (aIsBrukerDaltonicsInstalled == false)
			{
				itsIsToParsePeakListCheckBox.setEnabled(aIsBrukerDaltonicsInstalled);
				itsIsToParsePeakListCheckBox.setSelected(!aIsBrukerDaltonicsInstalled);
				itsIsToParsePeakList = true;
			}
		    
		}
		itsIsToParsePeakListCheckBox.setActionCommand(MenuBundle.getValue("PARSE_PEAK_LIST"));
		itsIsToParsePeakListCheckBox.setMnemonic(KeyEvent.VK_X);
		itsIsToParsePeakListCheckBox.addActionListener(itsBtnListener);

		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(aShowMSOnlyRadioButton);
		aButtonGroup.add(aShowMSAndMSMSOnlyRadioButton);
		aButtonGroup.add(aShowAllRadioButton);
		
		// Show-all is selected after grouping, so the group starts with exactly one choice.
		aShowAllRadioButton.setSelected(true); // Default selection
		 
		JPanel aTempPanel = new JPanel();
		// Zero rows with three columns lets the grid grow by rows, keeping the three scan filter
		// buttons on one line.
		aTempPanel.setLayout(new GridLayout(0,3));
		aTempPanel.add(aShowMSOnlyRadioButton);
		aTempPanel.add(aShowMSAndMSMSOnlyRadioButton);
		aTempPanel.add(aShowAllRadioButton);
		
		// Extraction criteria fields.
		JLabel aExtractDataLbl = new JLabel(MenuBundle.getValue("EXTRACT_DATA_IN_LBL")); 

		JRadioButton aProfileModeRbt = new JRadioButton(MenuBundle.getValue("PROFILE_MODE"));
		aProfileModeRbt.setMnemonic(KeyEvent.VK_P);
		
		JRadioButton aCentroidModeRbt = new JRadioButton(MenuBundle.getValue("CENTROID_MODE_WITH_PEAK_WIDTH"));
		aCentroidModeRbt.setMnemonic(KeyEvent.VK_D);

		ButtonGroup aExtractButtonGroup = new ButtonGroup();
		aExtractButtonGroup.add(aProfileModeRbt);
		aExtractButtonGroup.add(aCentroidModeRbt);

		aProfileModeRbt.setSelected(true); // Default selection.
		
		JComboBox aProfileModeCombo = new JComboBox();
		aProfileModeCombo.addItem(MenuBundle.getValue("PEAK_TOPS_COMBO_ITEM"));
		aProfileModeCombo.addItem(MenuBundle.getValue("WHOLE_DATA_COMBO_ITEM"));
		
		FloatField aPeakWidthTxtField = null;
		try {		
			// Peak width starts at 0.05, is limited to 0.0 to 1.0 in steps of 0.05 and shows 4
			// decimals; it stays disabled while profile mode is the default choice.
			aPeakWidthTxtField = new FloatField(0.05f, 0.0f, 1.0f, 0.05f, 4);
			aPeakWidthTxtField.validateOnFocusLost(true);
			aPeakWidthTxtField.setColumns(6);
			aPeakWidthTxtField.setEnabled(false);
		} catch (Exception theExc) {
			// On failure aPeakWidthTxtField stays null and only the stack trace is printed.
			theExc.printStackTrace();
		}

		JPanel aExtractTopPanel = new JPanel();
		aExtractTopPanel.setLayout(new BoxLayout(aExtractTopPanel,BoxLayout.Y_AXIS));
		aExtractTopPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel aFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aFirstPanel.add(aExtractDataLbl);
		aFirstPanel.add(new JLabel("           ")); //EMPTY SPACE 
		aFirstPanel.add(aProfileModeRbt);
		aFirstPanel.add(aProfileModeCombo);
		aFirstPanel.add(new JLabel("          ")); //EMPTY SPACE 
		aFirstPanel.add(aCentroidModeRbt);
		aExtractTopPanel.add(aFirstPanel);

		// Only the scan filter row is added to the returned panel; aExtractTopPanel and the
		// peak-list box are built but not placed here.
		JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel,BoxLayout.Y_AXIS));
        aPanel.add(aTempPanel);
		
		return aPanel;
	}//- END : createRadioBtnPanel(int) -
	
	/**
	 * Stops a pending cell edit in column 3 or 4 of the given table, if any.
	 */
	private void updateCellEditedValue_IfAny(JTable theTable) {
		int aCol = theTable.getSelectedColumn();
		// Only columns 3 and 4 carry an InputTableCellEditor; other columns are left alone so a
		// selection elsewhere never triggers a commit.
		if (aCol == 3 || aCol == 4) {
			TableCellEditor aCellEditor = theTable.getColumnModel().getColumn(aCol).getCellEditor();
			// Commits the half-typed text into the model before the table is read, otherwise the
			// last edit would be lost when the dialog acts on the rows.
			aCellEditor.stopCellEditing();
		}
	}//- END: updateCellEditedValue_IfAny(JTable) -
	
	/**
	 * Returns the value of is parsing stopped.
	 * @return the isParsingStopped
	 */
	public boolean getIsParsingStopped() {
		return isParsingStopped;
	}

	/**
	 * @return the peak intensity
	 */
	public float getPeakIntensity() {
		return itsPeakIntensity;
	}

	
	@SuppressWarnings("serial")
	private class MyTableModel extends PDefaultTableModel {

		private MyTableModel(Vector theRowData, Vector theColVector) {
			super(theRowData, theColVector);
		}

		public Class getColumnClass(int c) {
			// The column class is taken from row 0, so on an empty table getValueAt fails, and a
			// null in row 0 makes the class null for the whole column.
			if (getValueAt(0, c) != null) {
				return getValueAt(0, c).getClass();
			}
			return null;
		}

		public boolean isCellEditable(int theRow, int theCol) {
			// Columns 0, 1, 2 and 5 are read-only; every other column, including 6, can be edited.
			if ((theCol != 0) && (theCol != 2) && (theCol != 5) && (theCol != 1)) {
				return true;
			} else {
				return false;
			}
		}

		public int sortColumn(int theCol) {
			// Columns 0, 1, 2, 5 and 6 are not sortable and return without touching the header or
			// order.
			if ((theCol == 0) || (theCol == 2) || (theCol == 5) || (theCol == 1) || (theCol == 6)) {
				return theCol;
			}
			setHeaderProperties(theCol);
			// Marks the comparator as used from the scan dialog before sorting, so sort() sees
			// that flag on this call.
			getRowComparator().setFromScanDlg(true);
			sort(theCol, theCol);
			return theCol;
		}

	}//- END: Class MyTableModel-
	
	private class InputTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		PJTextField itsInputField;
		int itsFieldType;
		int itsEditorRow = -1;
		int itsEditorCol = -1;
	
		private InputTableCellEditor() {
			try {
				itsInputField = new IntegerField(); 
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}
	
		private InputTableCellEditor(int theFieldType) {
			itsFieldType = theFieldType;
			try {
				// Type 1 gives an integer field limited to 1 to 9; type 2 a float field from 1.0
				// to 1E06 with 12 columns; any other type leaves itsInputField null.
				switch (itsFieldType) {
					case 1:
						itsInputField = new IntegerField(1, 9, false);
						break;
					case 2:
						itsInputField = new FloatField(1.0f, 1E06f, 12);
						break;
					default:
						break;
				}
			} catch (Exception theE) {
				theE.printStackTrace();
			}
		}
	
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int colIndex) {
			try {
				itsEditorRow = rowIndex;
				itsEditorCol = colIndex;
				// Throws NullPointerException on a null cell value or, for a field type other than
				// 1 or 2, a null itsInputField; the catch only prints it and the editor returns
				// that null field.
				itsInputField.setText(value.toString());
			} catch (Exception theE) {
				theE.printStackTrace();
			}
			return itsInputField;
		}
	
		public Object getCellEditorValue() {
			return itsInputField.getText();
		}
	
		public boolean stopCellEditing() {
			// Writes the raw text straight into the table at the remembered row and column, so the
			// model always holds a String here; itsEditorRow and itsEditorCol stay -1 until an
			// edit has started.
			itsScanTable.setValueAt(itsInputField.getText(), itsEditorRow, itsEditorCol);
			return super.stopCellEditing();
		}
	}//- END: Class InputTableCellEditor - 
	
	@SuppressWarnings({"serial","unused"})
    private class LoadBrukerScanSpecifyRangeDlg extends PAbstractDlg {
		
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
		
		private double itsMSMByZFromValue = 0;
		private double itsMSMByZToValue = 0;
		private double itsMSMSMByZFromValue = 0;
		private double itsMSMSMByZToValue = 0;
		
		private JRadioButton itsMSDataRadioButton;
		private JRadioButton itsMSMSDataRadioButton;
		private JRadioButton itsAllMSLevelRadioButton;
		private boolean itsIsSpecifyRangeForAllFile;
		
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
		
		
		// The dialog is modal, so the caller blocks until it closes; the flag must be set before
		// initializeComponents, which may read it, and pack comes last so sizing sees the finished
		// layout.
		public LoadBrukerScanSpecifyRangeDlg(Boolean theSpecifyRangeForAllFile) {
			super(LoadBrukerScanDialog.this.itsTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));

			setModal(true);
			// Unboxing a null Boolean here throws NullPointerException.
			itsIsSpecifyRangeForAllFile = theSpecifyRangeForAllFile;
			initializeComponents();
			setLayout();
			
			pack();
		}

	
		
	}//- END: Class LoadBrukerScanSpecifyRangeDlg -
	
		
}
