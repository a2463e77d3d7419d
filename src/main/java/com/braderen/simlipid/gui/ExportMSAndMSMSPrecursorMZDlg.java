/*
 * Shows a table of profile names and MS/MS parent ion m/z values, filled from the vector the
 * caller passes in, with an OK button that closes the dialog. The constructor stores the data,
 * builds the table and its scroll pane, then lays them out and packs, so setLayout relies on
 * components made by initializeComponents. An inner renderer draws the rows in alternating colors.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ExportMSAndMSMSPrecursorMZDlg extends PAbstractDlg {

	private JTable itsProfileNameMzTable;

	// profile information
	private Vector itsDataVector;

	private JScrollPane itsTableScrollPane;

	public ExportMSAndMSMSPrecursorMZDlg(TopFrame theTopFrame,
			Vector theDataVector) {
		super(theTopFrame, MenuBundle
				.getValue("EXPORT_PRECURSOR_MZ_DLG_TITLE"));
		// Must be assigned before initializeComponents, which hands it to the table model as row
		// data.
		itsDataVector = theDataVector;
		initializeComponents();
		setLayout();
		pack();
	}

	protected void initializeComponents() {
		super.initializeComponents();

		PDefaultTableModel tableModel = new PDefaultTableModel();

		Vector columnNames = new Vector();
		columnNames.add(MenuBundle.getValue("PROFILE_NAME"));
		columnNames.add("MS/MS " + MenuBundle.getValue("PARENT_ION_MZ"));

		tableModel.setDataVector(itsDataVector, columnNames);

		itsProfileNameMzTable = new JTable(tableModel);
		// Registered for Object, so it draws cells of any column the model reports as Object.
		itsProfileNameMzTable.setDefaultRenderer(Object.class,
				new ProfileTableCellRenderer());
		itsProfileNameMzTable.getTableHeader().setReorderingAllowed(false);
		itsTableScrollPane = new JScrollPane(itsProfileNameMzTable);

		// Maximum, minimum and preferred are all 270 by 130, so the table area keeps that size and
		// scrolls.
		itsTableScrollPane.setMaximumSize(new Dimension(270, 130));
		itsTableScrollPane.setMinimumSize(new Dimension(270, 130));
		itsTableScrollPane.setPreferredSize(new Dimension(270, 130));
	}

	protected void setLayout() {
		JPanel profileNameMzTablePanel = new JPanel();
		profileNameMzTablePanel.add(itsTableScrollPane);

		JPanel okButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		okButtonPanel.add(itsOkBtn);

		JPanel mainDlgPanel = new JPanel();
		mainDlgPanel.setLayout(new BoxLayout(mainDlgPanel, BoxLayout.Y_AXIS));

		mainDlgPanel.add(profileNameMzTablePanel);
		mainDlgPanel.add(okButtonPanel);

		add(mainDlgPanel);
	}

	protected void actions(ActionEvent theActionEvent) {

		// OK is the only command handled, and it just closes the dialog.
		if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			dispose();
		}
	}

	/**
	 * A Table Cell Renderer class for displaying the colors and selection of
	 * the Table rows
	 */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer
			implements TableCellRenderer {

		/**
		 * DefaultTableCellRenderer reuses one component for every cell, so both colors are set on
		 * every call. Otherwise a selected cell's white text or one row's background would carry
		 * over into later cells.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			Component cell = null;
			cell = super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			cell.setForeground(Color.black);

			if (isSelected) {
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178, 180, 191));
			} else {
				// Unselected rows alternate by index: rows 0 and 2 are pale yellow, rows 1 and 3
				// pale blue.
				if (row % 2 == 0) {
					cell.setBackground(new Color(255, 255, 234));
				} else {
					cell.setBackground(new Color(237, 248, 255));
				}
			}
			return cell;
		}
	}
}
