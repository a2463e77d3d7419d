package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ProfileParameters;
import com.braderen.simlipid.data.ProfileTreeNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Lets the user pick, among the MS/MS profiles whose precursor matches the highlighted m/z of
 * an MS profile, the one to search. showDlg returns 0 when a profile was chosen.
 */
public class SelectMSMSProfileDlg extends PAbstractDlg {

	/** The profile numbers, in the order of the table rows. */
	private Vector itsProfileNoVector = new Vector();

	private JTable itsProfileTable;

	private String itsParentName;

	/** The profile chosen on OK, or -1. */
	private int itsSelectedProfileNo = -1;

	/**
	 * @param theTopFrame the main frame
	 * @param theTitle the dialog title
	 * @param theProfileNoDefaultParameterMap profile number to the parameters of each candidate
	 * @param theFileType the file type of the profiles
	 * @param theSelectedMSNode the MS profile whose m/z was highlighted
	 */
	public SelectMSMSProfileDlg(TopFrame theTopFrame, String theTitle, Map theProfileNoDefaultParameterMap,
			String theFileType, ProfileTreeNode theSelectedMSNode) {
		super(theTopFrame, theTitle);
		// A missing MS node shows an empty parent name in the label.
		itsParentName = theSelectedMSNode == null ? "" : theSelectedMSNode.toString();
		Vector aColumnNames = new Vector();
		aColumnNames.add(MenuBundle.getValue("PROFILE_NAME"));
		aColumnNames.add(MenuBundle.getValue("PARENT_ION_MZ"));
		aColumnNames.add(MenuBundle.getValue("PARENT_ION_INTENSITY"));
		aColumnNames.add(MenuBundle.getValue("RETENTION_TIME"));
		Vector aRows = new Vector();
		// Rows follow the map's iteration order. itsProfileNoVector is filled in the same loop, so
		// row i belongs to the i-th profile number.
		Iterator aIterator = theProfileNoDefaultParameterMap.keySet().iterator();
		while (aIterator.hasNext()) {
			Object aProfileNo = aIterator.next();
			ProfileParameters aParameters = (ProfileParameters) theProfileNoDefaultParameterMap.get(aProfileNo);
			Vector aRow = new Vector();
			aRow.add(aParameters.getProfileName());
			aRow.add(Float.valueOf(aParameters.getPrecursorMbyZ()));
			aRow.add(Float.valueOf(aParameters.getPrecursorIntensity()));
			aRow.add(aParameters.getRetentionTime());
			aRows.add(aRow);
			itsProfileNoVector.add(aProfileNo);
		}
		// Cells are read-only so that a double click chooses the row instead of starting an
		// editor.
		itsProfileTable = new JTable(new DefaultTableModel(aRows, aColumnNames) {
			public boolean isCellEditable(int theRow, int theColumn) {
				return false;
			}
		});
		initializeComponents();
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void initializeComponents() {
		super.initializeComponents();
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		// The first row is preselected so OK works at once. An empty table has no selection, and
		// OK then reports the error.
		if (itsProfileTable.getRowCount() > 0) {
			itsProfileTable.setRowSelectionInterval(0, 0);
		}
		// A double click chooses the row.
		itsProfileTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent theEvent) {
				if (theEvent.getClickCount() == 2) {
					// Goes through actions, so a double click is checked exactly like OK.
					itsOkBtn.doClick();
				}
			}
		});
	}

	protected void setLayout() {
		JPanel aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(new JLabel(MenuBundle.getValue("PARENT_PROFILE_NAME") + ": " + itsParentName));
		JScrollPane aScrollPane = new JScrollPane(itsProfileTable);
		aScrollPane.setPreferredSize(new Dimension(450, 200));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(aLabelPanel, BorderLayout.NORTH);
		getContentPane().add(aScrollPane, BorderLayout.CENTER);
		getContentPane().add(aButtonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * OK needs a selected row.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			int aSelectedRow = itsProfileTable.getSelectedRow();
			if (aSelectedRow < 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_AT_LEAST_ONE_PROFILE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The view row is converted to the model row so the mapping stays right if a sorter is
			// set. The key's text must parse as an int.
			itsSelectedProfileNo = Integer.parseInt(itsProfileNoVector
					.get(itsProfileTable.convertRowIndexToModel(aSelectedRow)).toString());
			// 0 is what showDlg returns when a profile was chosen.
			itsOption = 0;
			dispose();
		}
	}

	/**
	 * Returns the number of the profile chosen, or -1 when none was.
	 */
	public int getSelectedProfileNo() {
		return itsSelectedProfileNo;
	}
}
