/*
 * Shows a small dialog with a label and a combo box filled from the given profile array, plus one
 * OK button. The constructor builds and packs the dialog but does not show it. After the dialog
 * closes, the caller reads getChoseProfile, which returns the selected index, or -1 if the dialog
 * ended through Cancel.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class XlsProfileChooser extends PAbstractDlg {

	private TopFrame itsTopFrame;
	private PComboBox itsXlsProfileCombobox;
	private Object[] itsProfileList;
	private JLabel itsNamelabel;
	/**
	 * This starts as true and is set to false only by the Cancel path in actions, so any other way
	 * of closing counts as a confirmed choice.
	 */
	private boolean isOk = true;

	public XlsProfileChooser( TopFrame theFrame, Object[] theProfileList ) {
		super( theFrame, MenuBundle.getValue( "XLS_PROFILE_CHOOSER_TITLE" ) );
		itsTopFrame = theFrame;
		itsProfileList = theProfileList;
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * Every action event hides the dialog. The Cancel button additionally clears isOk.
	 */
	protected void actions(ActionEvent theEvent) {
		hide();
		if ( theEvent.getSource().equals(itsCancelBtn) ) {
			isOk = false;
			hide();
		}
	}

	protected void setLayout() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(20, 10) );

		contentPane.add( getFristRow(), BorderLayout.NORTH );
		// Only the OK button is placed in the button panel, in the EAST region.
		contentPane.add( getBtnPanel(), BorderLayout.EAST );
	}

	private JPanel getFristRow() {
		JPanel panel = new JPanel();

		itsNamelabel = new JLabel( MenuBundle.getValue( "SELECT_XLS_PROFILE" ) );
		panel.add( itsNamelabel );

		itsXlsProfileCombobox = new PComboBox( itsProfileList );
		itsXlsProfileCombobox.setPreferredSize( new Dimension( 100, 23 ) );
		panel.add( itsXlsProfileCombobox );

		return panel;
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		panel.add(itsOkBtn);

		return panel;
	}

	/**
	 * The index follows the order of the array passed to the constructor. If the dialog was
	 * cancelled, the method returns -1 without consulting the combo box.
	 */
	public int getChoseProfile() {
		if (isOk) {
			return itsXlsProfileCombobox.getSelectedIndex();
		}
		return -1;
	}

}
