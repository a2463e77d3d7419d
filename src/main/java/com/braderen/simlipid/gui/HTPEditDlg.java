package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Edits the precursor ion m/z, the charge state and, for MS/MS profiles outside an Agilent
 * search, the ion species of one profile of a high-throughput search. showDlg returns 0 when
 * the values were confirmed; the getters then return them as the table holds them, as text.
 */
public class HTPEditDlg extends PAbstractDlg {

	private static final int TEXT_FIELDS_WIDTH = 90;

	private static final int TEXT_FIELDS_HEIGHT = 20;

	private DoubleField itsPrecursorMZField;

	private PComboBox itsChargeStateComboBox;

	/** The ion species, or null when they are not edited. */
	private PComboBox itsIonSpeciesComboBox;

	private String itsHelpIndex;

	private String itsPrecursorIonMZValue, itsChargeStateValue, itsIonSpeciesValue;

	/**
	 * @param theTopFrame the main frame
	 * @param theLipidParamXMLParser gives the charge states and ion species
	 * @param thePrecursorMZValue the current precursor ion m/z
	 * @param theChargeStateValue the current charge state
	 * @param theIonSpeciesValue the current ion species
	 * @param isAgilentHTPSearch true for an Agilent search, which has no ion species
	 * @param theHelpIndex the help file
	 * @param isLCMSHTPSearch true for an LC-MS search; it does not change the values edited
	 * @param isMSMSTypeProfile true for an MS/MS profile, whose ion species can be edited
	 */
	public HTPEditDlg(TopFrame theTopFrame, LipidParamXMLParser theLipidParamXMLParser, String thePrecursorMZValue,
			String theChargeStateValue, String theIonSpeciesValue, boolean isAgilentHTPSearch, String theHelpIndex,
			boolean isLCMSHTPSearch, boolean isMSMSTypeProfile) {
		super(theTopFrame, MenuBundle.getValue("EDIT_LBL"));
		itsHelpIndex = theHelpIndex;
		itsPrecursorIonMZValue = thePrecursorMZValue;
		itsChargeStateValue = theChargeStateValue;
		itsIonSpeciesValue = theIonSpeciesValue;
		super.initializeComponents();
		try {
			itsPrecursorMZField = new DoubleField();
			// A null current value shows as an empty field, and surrounding spaces are dropped
			// from the shown text.
			itsPrecursorMZField.setText(thePrecursorMZValue == null ? "" : thePrecursorMZValue.trim());
			itsPrecursorMZField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		itsChargeStateComboBox = new PComboBox(theLipidParamXMLParser.getChargeList());
		itsChargeStateComboBox.setSelectedItem(theChargeStateValue);
		// Ion species are edited only for an MS/MS profile outside an Agilent search. Otherwise
		// itsIonSpeciesComboBox stays null, which tells setLayout and actions to leave it out, and
		// getIonSpeciesValue returns the value passed in.
		if (!isAgilentHTPSearch && isMSMSTypeProfile) {
			// One list holds the positive ions first and then the negative ions, so both
			// polarities appear in the same combo box.
			List aIonSpeciesList = new ArrayList(theLipidParamXMLParser.getPositiveIonList());
			aIonSpeciesList.addAll(theLipidParamXMLParser.getNegativeIonList());
			itsIonSpeciesComboBox = new PComboBox(aIonSpeciesList);
			itsIonSpeciesComboBox.setSelectedItem(theIonSpeciesValue);
		}
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void setLayout() {
		// The grid has two rows without ion species and three with them, one label and field pair
		// per row.
		JPanel aFieldsPanel = new JPanel(new GridLayout(itsIonSpeciesComboBox == null ? 2 : 3, 2));
		aFieldsPanel.add(new JLabel(MenuBundle.getValue("PARENT_ION_MZ") + ":"));
		aFieldsPanel.add(wrap(itsPrecursorMZField));
		aFieldsPanel.add(new JLabel(MenuBundle.getValue("CHARGE_STATE_LBL") + ":"));
		aFieldsPanel.add(wrap(itsChargeStateComboBox));
		if (itsIonSpeciesComboBox != null) {
			aFieldsPanel.add(new JLabel(MenuBundle.getValue("ION_SPECIES_LBL") + ":"));
			aFieldsPanel.add(wrap(itsIonSpeciesComboBox));
		}
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aFieldsPanel);
		aMainPanel.add(aButtonPanel);
		getContentPane().add(aMainPanel);
		getRootPane().setDefaultButton(itsOkBtn);
	}

	private JPanel wrap(java.awt.Component theComponent) {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(theComponent);
		return aPanel;
	}

	/**
	 * OK refuses an empty or non-positive precursor m/z and a missing charge state.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// The trimmed text, not the parsed number, is what gets stored. The getter therefore
			// returns exactly what was typed, for example "760.585", without reformatting.
			String aValue = itsPrecursorMZField.getText().trim();
			// Text that cannot be parsed maps to -1, so one test refuses empty, non-numeric, zero
			// and negative input alike. For example, "" gives -1, "0" gives 0 and "abc" gives -1,
			// and all three are refused.
			double aMZ = -1;
			try {
				aMZ = Double.parseDouble(aValue);
			} catch (NumberFormatException theException) {
				aMZ = -1;
			}
			if (aMZ <= 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsPrecursorMZField.grabFocus();
				return;
			}
			// When no charge state is chosen, the error is shown, focus moves to the combo box and
			// the dialog stays open.
			if (itsChargeStateComboBox.getSelectedItem() == null) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_CHARGE_STATE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsChargeStateComboBox.grabFocus();
				return;
			}
			// Values are copied into the fields only after both checks pass, so a refused OK
			// leaves the getters returning the values passed in.
			itsPrecursorIonMZValue = aValue;
			itsChargeStateValue = itsChargeStateComboBox.getSelectedItem().toString();
			// When no ion species combo box exists or nothing is chosen in it, the earlier ion
			// species value is kept.
			if (itsIonSpeciesComboBox != null && itsIonSpeciesComboBox.getSelectedItem() != null) {
				itsIonSpeciesValue = itsIonSpeciesComboBox.getSelectedItem().toString();
			}
			// 0 marks a confirmed edit. Any other way of closing leaves the option as the base
			// class set it.
			itsOption = 0;
			dispose();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// Each Help press opens a new help dialog at itsHelpIndex.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	public String getPrecursorIonMZValue() {
		return itsPrecursorIonMZValue;
	}

	public String getChargeStateValue() {
		return itsChargeStateValue;
	}

	public String getIonSpeciesValue() {
		return itsIonSpeciesValue;
	}
}
