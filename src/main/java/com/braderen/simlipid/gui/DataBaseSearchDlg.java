/*
 * Builds a modal dialog filled in from the last search's parameters and lets the user pick one
 * search type, enter a value or a mass with tolerance, and optionally bound the total carbons and
 * double bonds. One shared item listener keeps each text field enabled only while its option or
 * filter box is chosen. On OK, actions checks the fields one at a time, shows the first problem
 * and puts focus on that field. The parameter object is written only after every check has passed,
 * so a refused OK leaves it as it was.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.control.LipidParamXMLParser;
import com.braderen.simlipid.data.DbSearchParameters;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Find Lipids: searches the lipid database by abbreviation or common name, composition, lipid
 * ID or mass within a tolerance, optionally only lipids with a total number of carbons and of
 * double bonds in given ranges. The search type is the text of the chosen option. showDlg
 * returns 0 when the search was confirmed; getSearchParams then returns the parameters.
 */
public class DataBaseSearchDlg extends PAbstractDlg {

	private DbSearchParameters itsSearchParams;

	private String itsHelpIndex;

	private JRadioButton itsAbbrRadioButton, itsCompositionRadioButton, itsLipidIDRadioButton, itsMassRadioButton;

	private JTextField itsSearchValueField, itsMassField, itsMassToleranceField;

	private JCheckBox itsCarbonsCheckBox, itsDoubleBondsCheckBox;

	private JTextField itsFromCarbonsField, itsToCarbonsField, itsFromDoubleBondsField, itsToDoubleBondsField;

	/**
	 * @param theTopFrame the main frame
	 * @param theHelpIndex the help file
	 * @param theSearchParams the parameters of the last search, shown in the dialog
	 * @param theLipidParamXMLParser the lipid parameters; they do not change the search
	 */
	public DataBaseSearchDlg(TopFrame theTopFrame, String theHelpIndex, DbSearchParameters theSearchParams,
			LipidParamXMLParser theLipidParamXMLParser) {
		super(theTopFrame, MenuBundle.getValue("FIND_LIPIDS_LBL"));
		itsHelpIndex = theHelpIndex;
		// With no previous search a fresh object is used; otherwise the caller's own object is
		// kept and is the one written on OK.
		itsSearchParams = theSearchParams == null ? new DbSearchParameters() : theSearchParams;
		// Components must exist before setLayout places them, and pack must run after layout so
		// the dialog is sized to its contents.
		initializeComponents();
		setLayout();
		setModal(true);
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void initializeComponents() {
		super.initializeComponents();
		DbSearchParameters aParams = itsSearchParams;
		itsAbbrRadioButton = new JRadioButton(MenuBundle.getValue("LIPID_ABBR_LBL"));
		itsCompositionRadioButton = new JRadioButton(MenuBundle.getValue("LIPID_COMPOS_LBL"));
		itsLipidIDRadioButton = new JRadioButton(MenuBundle.getValue("LIPID_ID_LBL"));
		itsMassRadioButton = new JRadioButton(MenuBundle.getValue("LIPID_MASS_LBL"));
		ButtonGroup aGroup = new ButtonGroup();
		JRadioButton[] aButtons = { itsAbbrRadioButton, itsCompositionRadioButton, itsLipidIDRadioButton, itsMassRadioButton };
		for (JRadioButton aButton : aButtons) {
			aGroup.add(aButton);
			// The stored search type is matched against the button's label text, because
			// selectedSearchType stores that label. A stored type that matches no label selects
			// nothing here.
			aButton.setSelected(aButton.getText().equals(aParams.getSearchType()));
		}
		// Falls back to the abbreviation search when no label matched, for example for a new
		// parameter object, so one button is always selected.
		if (aGroup.getSelection() == null) {
			itsAbbrRadioButton.setSelected(true);
		}
		itsSearchValueField = new JTextField(aParams.getSearchValue(), 20);
		// A mass of 0 or less shows an empty field rather than "0.0".
		itsMassField = new JTextField(aParams.getMass() > 0 ? String.valueOf(aParams.getMass()) : "", 8);
		itsMassToleranceField = new JTextField(String.valueOf(aParams.getMassTolerance()), 6);
		// A filter counts as on when its stored lower bound is at least the allowed minimum. When
		// it is off, both range fields show the default value instead of the stored bounds.
		boolean isCarbonFilter = aParams.getTotalNoOfFromCarbons() >= aParams.getTotalNoOfCarbonsMin();
		boolean isDoubleBondFilter = aParams.getTotalNoOfFromDoubleBonds() >= aParams.getTotalNoOfDoubleBondsMin();
		itsCarbonsCheckBox = new JCheckBox(MenuBundle.getValue("NO_CARBON_ATOMS"), isCarbonFilter);
		itsDoubleBondsCheckBox = new JCheckBox(MenuBundle.getValue("DOUBLE_BOND"), isDoubleBondFilter);
		itsFromCarbonsField = new JTextField(isCarbonFilter ? String.valueOf(aParams.getTotalNoOfFromCarbons())
				: String.valueOf(aParams.getTotalNoOfCarbonsDefault()), 4);
		itsToCarbonsField = new JTextField(isCarbonFilter ? String.valueOf(aParams.getTotalNoOfToCarbons())
				: String.valueOf(aParams.getTotalNoOfCarbonsDefault()), 4);
		itsFromDoubleBondsField = new JTextField(isDoubleBondFilter ? String.valueOf(aParams.getTotalNoOfFromDoubleBonds())
				: String.valueOf(aParams.getTotalNoOfDoubleBondsDefault()), 4);
		itsToDoubleBondsField = new JTextField(isDoubleBondFilter ? String.valueOf(aParams.getTotalNoOfToDoubleBonds())
				: String.valueOf(aParams.getTotalNoOfDoubleBondsDefault()), 4);

		// Recomputes every field's enabled state from the current selections and ignores the
		// event, so one listener serves all six sources and can be called with null.
		ItemListener aListener = new ItemListener() {
			public void itemStateChanged(ItemEvent theEvent) {
				boolean isMass = itsMassRadioButton.isSelected();
				itsSearchValueField.setEnabled(!isMass);
				itsMassField.setEnabled(isMass);
				itsMassToleranceField.setEnabled(isMass);
				itsFromCarbonsField.setEnabled(itsCarbonsCheckBox.isSelected());
				itsToCarbonsField.setEnabled(itsCarbonsCheckBox.isSelected());
				itsFromDoubleBondsField.setEnabled(itsDoubleBondsCheckBox.isSelected());
				itsToDoubleBondsField.setEnabled(itsDoubleBondsCheckBox.isSelected());
			}
		};
		for (JRadioButton aButton : aButtons) {
			aButton.addItemListener(aListener);
		}
		itsCarbonsCheckBox.addItemListener(aListener);
		itsDoubleBondsCheckBox.addItemListener(aListener);
		// Called once by hand to set the initial enabled states, since no item event fires for the
		// selections made above.
		aListener.itemStateChanged(null);
	}

	protected void setLayout() {
		// The grid fills row by row: the four options take the first two rows, then the value
		// field sits under Lipid ID and the mass field with its tolerance under Mass.
		JPanel aSearchByPanel = new JPanel(new GridLayout(3, 2));
		aSearchByPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_BY_TITLE")));
		aSearchByPanel.add(itsAbbrRadioButton);
		aSearchByPanel.add(itsCompositionRadioButton);
		aSearchByPanel.add(itsLipidIDRadioButton);
		aSearchByPanel.add(itsMassRadioButton);
		aSearchByPanel.add(row(itsSearchValueField));
		JPanel aMassPanel = row(itsMassField);
		aMassPanel.add(new JLabel(MenuBundle.getValue("PLUS_MIN_SIGN_LBL")));
		aMassPanel.add(itsMassToleranceField);
		aSearchByPanel.add(aMassPanel);

		JPanel aFilterPanel = new JPanel(new GridLayout(2, 1));
		aFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTER_BY_TITLE")));
		aFilterPanel.add(rangeRow(itsCarbonsCheckBox, itsFromCarbonsField, itsToCarbonsField));
		aFilterPanel.add(rangeRow(itsDoubleBondsCheckBox, itsFromDoubleBondsField, itsToDoubleBondsField));

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
		aMainPanel.add(aSearchByPanel);
		aMainPanel.add(aFilterPanel);
		aMainPanel.add(aButtonPanel);
		getContentPane().add(aMainPanel);
		// Makes Enter in any field act as OK.
		getRootPane().setDefaultButton(itsOkBtn);
	}

	private static JPanel row(JTextField theField) {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(theField);
		return aPanel;
	}

	private static JPanel rangeRow(JCheckBox theCheckBox, JTextField theFromField, JTextField theToField) {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(theCheckBox);
		aPanel.add(theFromField);
		aPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
		aPanel.add(theToField);
		return aPanel;
	}

	/**
	 * OK refuses an empty search value or mass, and a number outside its bounds.
	 */
	protected void actions(ActionEvent theActionEvent) {
		// Buttons are told apart by their localized action command text, so it must equal the
		// bundle value.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			DbSearchParameters aParams = itsSearchParams;
			// Defaults for a non-mass search: mass 0 and the previous tolerance are stored
			// unchanged.
			float aMass = 0f;
			float aMassTolerance = aParams.getMassTolerance();
			String aSearchValue = itsSearchValueField.getText().trim();
			if (itsMassRadioButton.isSelected()) {
				if (itsMassField.getText().trim().length() == 0) {
					showError(MSGBundle.getValue("ENTER_LIPID_MASS"), itsMassField);
					return;
				}
				// The tolerance is read only when the mass was valid, so at most one error dialog
				// appears. A null from either read ends the OK with nothing stored.
				Double aMassValue = readInRange(itsMassField, aParams.getMassValueMin(), aParams.getMassValueMax());
				Double aToleranceValue = aMassValue == null ? null
						: readInRange(itsMassToleranceField, aParams.getMassToleranceMin(), aParams.getMassToleranceMax());
				if (aToleranceValue == null) {
					return;
				}
				aMass = aMassValue.floatValue();
				aMassTolerance = aToleranceValue.floatValue();
				// A mass search stores an empty search value.
				aSearchValue = "";
			} else if (aSearchValue.length() == 0) {
				// Picks the prompt for the chosen type. The last branch is Lipid ID, since the
				// mass case is handled above.
				String aKey = itsAbbrRadioButton.isSelected() ? "ENTER_LIPID_ABBR"
						: itsCompositionRadioButton.isSelected() ? "ENTER_LIPID_COMPOS" : "ENTER_LIPID_ID";
				showError(MSGBundle.getValue(aKey), itsSearchValueField);
				return;
			}
			// Bounds stored when a filter box is unchecked. On reopening, initializeComponents
			// compares the stored lower bound with the minimum to decide whether the box starts
			// checked.
			int[] aCarbons = { 0, 0 };
			int[] aDoubleBonds = { -1, 0 };
			if (itsCarbonsCheckBox.isSelected()) {
				aCarbons = readRange(itsFromCarbonsField, itsToCarbonsField, aParams.getTotalNoOfCarbonsMin(),
						aParams.getTotalNoOfCarbonsMax());
				if (aCarbons == null) {
					return;
				}
			}
			if (itsDoubleBondsCheckBox.isSelected()) {
				aDoubleBonds = readRange(itsFromDoubleBondsField, itsToDoubleBondsField,
						aParams.getTotalNoOfDoubleBondsMin(), aParams.getTotalNoOfDoubleBondsMax());
				if (aDoubleBonds == null) {
					return;
				}
			}
			// Every value is stored only at this point, after all checks have returned.
			aParams.setSearchType(selectedSearchType());
			aParams.setSearchValue(aSearchValue);
			aParams.setMass(aMass);
			aParams.setMassTolerance(aMassTolerance);
			aParams.setTotalNoOfFromCarbons(aCarbons[0]);
			aParams.setTotalNoOfToCarbons(aCarbons[1]);
			aParams.setTotalNoOfFromDoubleBonds(aDoubleBonds[0]);
			aParams.setTotalNoOfToDoubleBonds(aDoubleBonds[1]);
			// 0 marks the dialog as confirmed.
			itsOption = 0;
			dispose();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Returns the label of the selected option. The final return is reached only if no button is
	 * selected.
	 */
	private String selectedSearchType() {
		JRadioButton[] aButtons = { itsAbbrRadioButton, itsCompositionRadioButton, itsLipidIDRadioButton, itsMassRadioButton };
		for (JRadioButton aButton : aButtons) {
			if (aButton.isSelected()) {
				return aButton.getText();
			}
		}
		return itsAbbrRadioButton.getText();
	}

	/**
	 * Reads a number within the bounds, or says why not and returns null.
	 */
	private Double readInRange(JTextField theField, double theMinimum, double theMaximum) {
		// Unparsable text becomes NaN. Every comparison with NaN is false, so it fails the same
		// bounds test as an out-of-range number.
		double aValue;
		try {
			aValue = Double.parseDouble(theField.getText().trim());
		} catch (NumberFormatException theException) {
			aValue = Double.NaN;
		}
		// Inclusive bounds. For example, "12.5" with bounds 0 and 10 is refused, and the message
		// shows "0" and "10", since "#.####" drops trailing zeros and keeps at most four decimals.
		if (!(aValue >= theMinimum && aValue <= theMaximum)) {
			DecimalFormat aFormat = new DecimalFormat("#.####");
			showError(MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG") + " " + aFormat.format(theMinimum)
					+ MSGBundle.getValue("AND") + aFormat.format(theMaximum) + ".", theField);
			return null;
		}
		return Double.valueOf(aValue);
	}

	/**
	 * Reads a whole-number range within the bounds, low to high, or returns null.
	 */
	private int[] readRange(JTextField theFromField, JTextField theToField, int theMinimum, int theMaximum) {
		// The second field is read only when the first passed, so one bad field gives one message.
		Double aFrom = readInRange(theFromField, theMinimum, theMaximum);
		Double aTo = aFrom == null ? null : readInRange(theToField, theMinimum, theMaximum);
		if (aTo == null) {
			return null;
		}
		// Bounds entered in reverse are swapped, and the casts truncate decimals only after the
		// range check. For example, from "20.7" and to "12" give {12, 20}.
		int aLow = (int) Math.min(aFrom.doubleValue(), aTo.doubleValue());
		int aHigh = (int) Math.max(aFrom.doubleValue(), aTo.doubleValue());
		return new int[] { aLow, aHigh };
	}

	private void showError(String theMessage, JTextField theField) {
		// The message is shown first, and focus returns to the offending field once it is
		// dismissed.
		JOptionPane.showMessageDialog(itsParentFrame, theMessage, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		theField.grabFocus();
	}

	/**
	 * Returns the parameters of the confirmed search.
	 */
	public DbSearchParameters getSearchParams() {
		// This is the object given to the constructor, or the one created there, and it holds new
		// values only after a confirmed OK.
		return itsSearchParams;
	}
}
