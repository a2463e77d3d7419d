package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ParentProfileInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * First step of the high-throughput report: the user checks the parent peaklists (or the
 * peaklists without a parent) whose searched profiles go into the report. The rows hold a
 * serial number, the name, the check box and, hidden, whether the name is a parent name.
 */
public class GenerateReportHTPSelectParentsDlg extends PAbstractDlg {

	/**
	 * These are model column indices. The rows in the given vector must hold their values at these
	 * positions.
	 */
	private static final int SNO_COL = IAppParameters.GENERATE_REPORT_SELECT_PARENT_NAME_S_NO_COL_INDEX;

	private static final int NAME_COL = IAppParameters.GENERATE_REPORT_SELECT_PARENT_NAME_COL_INDEX;

	private static final int CHECK_BOX_COL = IAppParameters.GENERATE_REPORT_SELECT_PARENT_NAME_CHECK_BOX_COL_INDEX;

	private static final int IS_PARENT_NAME_COL = IAppParameters.GENERATE_REPORT_SELECT_PARENT_NAME_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL;

	private JTable itsParentTable;

	private DefaultTableModel itsParentTableModel;

	/** Serial number to parent or profile name of each checked row, set on OK. */
	private Map itsSerialNoParentProfileInfoObjectMap = new LinkedHashMap();

	/**
	 * @param theTopFrame the main frame
	 * @param theSearchedParentNamesVector one row per searched parent or unparented peaklist
	 * @param theReportType the kind of report; it does not change this step
	 */
	public GenerateReportHTPSelectParentsDlg(TopFrame theTopFrame, Vector theSearchedParentNamesVector,
			int theReportType) {
		super(theTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));
		Vector aColumnNames = new Vector();
		aColumnNames.add(MenuBundle.getValue("SERIAL_NUM_COLUMN"));
		aColumnNames.add(MenuBundle.getValue("PARENT_PEAKLIST_NAME"));
		aColumnNames.add("");
		aColumnNames.add("");
		// Rows are taken from the given vector as they stand. Only the check box is editable, and
		// its Boolean class makes JTable draw it as a check box.
		itsParentTableModel = new DefaultTableModel(theSearchedParentNamesVector, aColumnNames) {
			public boolean isCellEditable(int theRow, int theColumn) {
				return theColumn == CHECK_BOX_COL;
			}

			public Class getColumnClass(int theColumn) {
				return theColumn == CHECK_BOX_COL ? Boolean.class : Object.class;
			}
		};
		initializeComponents();
		setLayout();
		// Modal, so the caller reads the selection only after the dialog closes.
		setModal(true);
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void initializeComponents() {
		super.initializeComponents();
		itsParentTable = new JTable(itsParentTableModel);
		itsParentTable.getTableHeader().setReorderingAllowed(false);
		// The hidden column only tells parent names from peaklist names.
		itsParentTable.removeColumn(itsParentTable.getColumnModel().getColumn(IS_PARENT_NAME_COL));
		TableColumn aCheckBoxColumn = itsParentTable.getColumnModel().getColumn(CHECK_BOX_COL);
		aCheckBoxColumn.setHeaderRenderer(new CheckBoxHeader(new ItemListener() {
			public void itemStateChanged(ItemEvent theItemEvent) {
				// The header box sets or clears every row at once.
				Boolean aChecked = Boolean.valueOf(theItemEvent.getStateChange() == ItemEvent.SELECTED);
				for (int i = 0; i < itsParentTableModel.getRowCount(); i++) {
					itsParentTableModel.setValueAt(aChecked, i, CHECK_BOX_COL);
				}
			}
		}));
		aCheckBoxColumn.setMaxWidth(30);
		itsParentTable.getColumnModel().getColumn(SNO_COL).setMaxWidth(50);
	}

	protected void setLayout() {
		JScrollPane aScrollPane = new JScrollPane(itsParentTable);
		aScrollPane.setPreferredSize(new Dimension(400, 250));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(aScrollPane, BorderLayout.CENTER);
		getContentPane().add(aButtonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * OK needs at least one checked row.
	 */
	protected void actions(ActionEvent theActionEvent) {
		// The OK button is recognised by its label text, so this key must match the button's
		// caption.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// Commits a check box still being edited, so the last click counts.
			if (itsParentTable.isEditing()) {
				itsParentTable.getCellEditor().stopCellEditing();
			}
			// Collected in a local map and stored only when it is non-empty. A refused OK
			// therefore keeps the earlier selection.
			Map aSelectedMap = new LinkedHashMap();
			for (int i = 0; i < itsParentTableModel.getRowCount(); i++) {
				if (Boolean.TRUE.equals(itsParentTableModel.getValueAt(i, CHECK_BOX_COL))) {
					ParentProfileInfo aInfo = new ParentProfileInfo();
					// A null name cell becomes the text "null".
					String aName = String.valueOf(itsParentTableModel.getValueAt(i, NAME_COL));
					if (Boolean.TRUE.equals(itsParentTableModel.getValueAt(i, IS_PARENT_NAME_COL))) {
						aInfo.setParentName(aName);
					} else {
						aInfo.setProfileName(aName);
					}
					// Keyed by serial number. A repeated serial number keeps one entry, with the
					// later row's info in the first row's position.
					aSelectedMap.put(itsParentTableModel.getValueAt(i, SNO_COL), aInfo);
				}
			}
			if (aSelectedMap.isEmpty()) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PEAKLIST"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			itsSerialNoParentProfileInfoObjectMap = aSelectedMap;
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * Returns serial number to parent or profile name of each row checked when OK was pressed.
	 */
	public Map getSerialNoParentProfileInfoObjectMap() {
		// Empty until the dialog is confirmed with at least one row checked.
		return itsSerialNoParentProfileInfoObjectMap;
	}
}
