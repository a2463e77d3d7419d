package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simlipid.data.AverageProfilesParameters;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Lets the user check the MS or the MS/MS scans of a peaklist to average, name the node of the
 * averaged peaklist when there is no parent yet, and then set the averaging options. Each table
 * row is the scan's row as the caller gives it: profile name, scan number, precursor m/z, charge
 * state, precursor intensity, retention time, base peak intensity, TIC, the check box and, hidden,
 * the profile number and MS level.
 */
public class AveragePeakListsDlg extends PAbstractDlg {

	/**
	 * Model index of the check box, the only editable column and the one OK counts. Shown columns
	 * keep model order and the hidden ones come after it, so this index is the same in the view.
	 */
	private static final int CHECK_BOX_COL = 8;

	/** The leading model columns shown; the profile number and MS level are hidden. */
	private static final int SHOWN_COLUMN_COUNT = 9;

	private JRadioButton itsMSDataRadioButton, itsMSMSDataRadioButton;

	private PDefaultTableModel itsMSTableModel, itsMSMSTableModel;

	private JTable itsTable;

	/** The name of the averaged peaklist's node, or null when the parent is known. */
	private JTextField itsParentNodeNameField;

	/**
	 * At most this many checked scans pass OK. For example, with 10, an eleventh check is refused.
	 */
	private int itsMaxProfilesCount;

	private String itsHelpIndex;

	private AverageProfilesParameters itsAverageProfilesParameters;

	public AveragePeakListsDlg(TopFrame theTopFrame, String theParentName, Vector theMSDataVector,
			Vector theMSMSDataVector, String theRetentionTimeUnit, boolean isMSScanNoAvailable,
			boolean isMSMSScanNoAvailable, int theMSRetentionTimeAvailableCounter,
			int theMSMSRetentionTimeAvailableCounter, int theMaxProfilesCount, String theHelpIndex, String theFileType,
			List theScanTypeValueList, int theMSPrecursorMZAvailableCounter, int theMSMSPrecursorMZAvailableCounter,
			double theMaxMSTICValue, double theMaxMSMSTICValue, double theMaxMSBPIValue, double theMaxMSMSBPIValue) {
		super(theTopFrame, MenuBundle.getValue("AVERAGE_PEAK_LISTS"));
		itsMaxProfilesCount = theMaxProfilesCount;
		itsHelpIndex = theHelpIndex;
		super.initializeComponents();
		Vector aColumnNames = new Vector();
		aColumnNames.add(MenuBundle.getValue("PROFILE_NAME"));
		aColumnNames.add(MenuBundle.getValue("SCAN_NO_LBL"));
		aColumnNames.add(MenuBundle.getValue("PARENT_ION_MZ"));
		aColumnNames.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColumnNames.add(MenuBundle.getValue("PARENT_ION_INTENSITY"));
		aColumnNames.add(MenuBundle.getValue("RETENTION_TIME") + " (" + theRetentionTimeUnit + ")");
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_BASE_PEAK_INTENSITY"));
		aColumnNames.add(MenuBundle.getValue("LOAD_SCAN_TABLE_TOTAL_ION_CURRENT"));
		// Blank names for the check box column and the two hidden ones. Eleven names against
		// SHOWN_COLUMN_COUNT of 9 leave indices 9 and 10 hidden.
		aColumnNames.add("");
		aColumnNames.add("");
		aColumnNames.add("");
		// Both models start from the same names. createModel copies them, so padding one cannot
		// widen the other.
		itsMSTableModel = createModel(theMSDataVector, aColumnNames);
		itsMSMSTableModel = createModel(theMSMSDataVector, aColumnNames);
		itsTable = new JTable();
		itsTable.getTableHeader().setReorderingAllowed(false);

		itsMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MS_DATA"));
		itsMSMSDataRadioButton = new JRadioButton(MenuBundle.getValue("MSMS_DATA"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsMSDataRadioButton);
		aButtonGroup.add(itsMSMSDataRadioButton);
		// Only the MS button listens. In a group of two it gets an item event both when it is
		// selected and when MS/MS takes over, so every switch is seen once.
		ItemListener aListener = new ItemListener() {
			public void itemStateChanged(ItemEvent theEvent) {
				showTable(itsMSDataRadioButton.isSelected() ? itsMSTableModel : itsMSMSTableModel);
			}
		};
		itsMSDataRadioButton.addItemListener(aListener);
		// A level without rows cannot be chosen. When both are empty, MS/MS stays selected over an
		// empty table and OK refuses with the no-scan message.
		itsMSDataRadioButton.setEnabled(itsMSTableModel.getRowCount() > 0);
		itsMSMSDataRadioButton.setEnabled(itsMSMSTableModel.getRowCount() > 0);
		// The listener is already attached, so selecting MS here shows its table.
		if (itsMSTableModel.getRowCount() > 0) {
			itsMSDataRadioButton.setSelected(true);
		} else {
			itsMSMSDataRadioButton.setSelected(true);
		}
		// Needed for MS/MS: selecting it leaves the MS button unchanged, so no event fires.
		showTable(itsMSDataRadioButton.isSelected() ? itsMSTableModel : itsMSMSTableModel);

		// Whether this field exists decides the name row in setLayout, the name check on OK and
		// what getParentNodeName returns.
		if (theParentName == null) {
			itsParentNodeNameField = new JTextField(20);
		}
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	/**
	 * A model of the scans, one row per scan as given.
	 */
	private static PDefaultTableModel createModel(Vector theDataVector, Vector theColumnNames) {
		// Each row is copied, so checking boxes changes the copies and leaves the caller's vectors
		// as they were. A null vector gives an empty model.
		Vector aRows = new Vector();
		if (theDataVector != null) {
			for (int i = 0; i < theDataVector.size(); i++) {
				Vector aRow = new Vector((Vector) theDataVector.get(i));
				aRows.add(aRow);
			}
		}
		// One name per cell: a row wider than the eleven names gets blank extra columns rather
		// than more cells than columns.
		Vector aColumnNames = new Vector(theColumnNames);
		for (Object aRow : aRows) {
			while (aColumnNames.size() < ((Vector) aRow).size()) {
				aColumnNames.add("");
			}
		}
		return new PDefaultTableModel(aRows, aColumnNames) {
			public boolean isCellEditable(int theRow, int theColumn) {
				return theColumn == CHECK_BOX_COL;
			}

			public Class getColumnClass(int theColumn) {
				// Boolean makes JTable draw and edit this column as a check box.
				return theColumn == CHECK_BOX_COL ? Boolean.class : Object.class;
			}
		};
	}

	/**
	 * Shows the scans of one MS level.
	 */
	private void showTable(PDefaultTableModel theModel) {
		// Commits a check still being edited to the model it belongs to before the swap.
		if (itsTable.isEditing()) {
			itsTable.getCellEditor().stopCellEditing();
		}
		itsTable.setModel(theModel);
		// setModel rebuilds every view column, so the hidden ones are removed again on each
		// switch. removeColumn only hides them; the model keeps the profile number and MS level.
		// With eleven columns, index 9 is removed twice.
		while (itsTable.getColumnCount() > SHOWN_COLUMN_COUNT) {
			itsTable.removeColumn(itsTable.getColumnModel().getColumn(SHOWN_COLUMN_COUNT));
		}
	}

	protected void setLayout() {
		JPanel aRadioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRadioPanel.add(itsMSDataRadioButton);
		aRadioPanel.add(itsMSMSDataRadioButton);
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(700, 300));
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aRadioPanel);
		aMainPanel.add(aScrollPane);
		if (itsParentNodeNameField != null) {
			JPanel aNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aNamePanel.add(new JLabel(MenuBundle.getValue("PARENT_NODE_NAME_LBL") + ":"));
			aNamePanel.add(itsParentNodeNameField);
			aMainPanel.add(aNamePanel);
		}
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aMainPanel.add(aButtonPanel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(aMainPanel, BorderLayout.CENTER);
	}

	/**
	 * OK needs at least one and at most the allowed number of checked scans and, when asked for,
	 * a node name; it then asks for the averaging options and closes when they are confirmed.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// Otherwise the last check box clicked may not be counted yet.
			if (itsTable.isEditing()) {
				itsTable.getCellEditor().stopCellEditing();
			}
			PDefaultTableModel aModel = (PDefaultTableModel) itsTable.getModel();
			int aCheckedCount = 0;
			for (int i = 0; i < aModel.getRowCount(); i++) {
				// A null cell counts as unchecked.
				if (Boolean.TRUE.equals(aModel.getValueAt(i, CHECK_BOX_COL))) {
					aCheckedCount++;
				}
			}
			if (aCheckedCount == 0) {
				showError(MSGBundle.getValue("SELECT_ATLEAST_ONE_SCAN"));
				return;
			}
			if (aCheckedCount > itsMaxProfilesCount) {
				showError(itsMaxProfilesCount + " " + MSGBundle.getValue("AVERAGE_MAX_PROFILE_COUNT_MSG"));
				return;
			}
			if (itsParentNodeNameField != null && itsParentNodeNameField.getText().trim().length() == 0) {
				showError(MSGBundle.getValue("ENTER_TEMPLATE_NAME"));
				itsParentNodeNameField.grabFocus();
				return;
			}
			// 1 for MS, 2 for MS/MS. The options dialog is opened only after every check has
			// passed; cancelling it leaves this dialog open.
			AverageDataPreprocessingOptionsDlg aOptionsDlg = new AverageDataPreprocessingOptionsDlg(itsParentFrame,
					itsMSDataRadioButton.isSelected() ? 1 : 2, itsHelpIndex);
			if (aOptionsDlg.showDlg() != JOptionPane.OK_OPTION) {
				return;
			}
			itsAverageProfilesParameters = aOptionsDlg.getAverageProfilesParameters();
			// Reached only when all checks pass and the options are confirmed.
			itsOption = 0;
			dispose();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	private void showError(String theMessage) {
		JOptionPane.showMessageDialog(itsParentFrame, theMessage, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns the rows of the MS level chosen, with their check boxes.
	 */
	public Vector getAveragePeakListTableModelDataVector() {
		// Includes the hidden profile number and MS level columns, for whichever level is shown
		// when the dialog closes.
		return ((PDefaultTableModel) itsTable.getModel()).getDataVector();
	}

	/**
	 * Returns the averaging options confirmed.
	 */
	public AverageProfilesParameters getAverageProfilesParameters() {
		// Null unless OK went through.
		return itsAverageProfilesParameters;
	}

	/**
	 * Returns the name entered for the averaged peaklist's node.
	 */
	public String getParentNodeName() {
		// Null when a parent name was given; otherwise trimmed, and non-empty after OK.
		return itsParentNodeNameField == null ? null : itsParentNodeNameField.getText().trim();
	}

	/**
	 * Returns the text of the MS level chosen: MS data or MS/MS data.
	 */
	public String getSelectedRadioButtonText() {
		return itsMSDataRadioButton.isSelected() ? itsMSDataRadioButton.getText() : itsMSMSDataRadioButton.getText();
	}
}
