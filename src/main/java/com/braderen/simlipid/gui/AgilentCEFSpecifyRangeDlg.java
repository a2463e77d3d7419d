/*
 * A modal dialog collects the filters for loading CEF data: which MS level to load, optional m/z
 * ranges and abundance thresholds for MS and MS/MS, and either an m/z precision or an error
 * tolerance. The constructor creates the fields and listeners, lays them out and packs the dialog.
 * Each check box enables its value fields while checked and clears them when unchecked, and the
 * radio pair decides which of the precision or tolerance fields is enabled. On OK, actions checks
 * every checked filter and the chosen m/z option. setValues then builds the params object that the
 * getter returns, and that object stays null unless OK passes every check.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.AgilentCEFSpecifyRangeParams;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Range dialog for loading Agilent CEF files in batch mode: which MS levels to load, the MS and
 * MS/MS m/z ranges and abundance thresholds, and the m/z precision or error tolerance. The
 * ranges apply to every file of the batch. It is the scan-level range dialog of
 * {@link LoadAgilentCEFScanDialog} without the scan criteria, which batch mode has no table for.
 */
public class AgilentCEFSpecifyRangeDlg extends PAbstractDlg {

	private IntegerField itsPrecursorMZPecisionIntegerField;

	/**
	 * The from/to fields of the MS and MS/MS m/z ranges, the two abundance thresholds, and the
	 * error tolerance; each starts disabled until its check box or radio button enables it.
	 */
	private DoubleField itsMSMByZFromDoubleField, itsMSMByZToDoubleField,
			itsMSMSMByZFromDoubleField, itsMSMSMByZToDoubleField,
			itsMSIntensityDoubleField, itsMSMSIntensityDoubleField,
			itsErrorTolearnceDoubleField;

	/**
	 * Passed to setMaximumAllowed for every field made by createDoubleField.
	 */
	private final int MAX_DIGITS_ALLOWED = 10;

	/**
	 * Preferred width and height (70 by 20) shared by every value field.
	 */
	private final int TEXT_FIELDS_WIDTH = 70;

	private final int TEXT_FIELDS_HEIGHT = 20;

	/**
	 * Each check box controls its own value fields through the listener added in createCheckBox.
	 */
	private JCheckBox itsMSMByZRangeCheckBox, itsMSIntensityCheckBox,
			itsMSMSMByZRangeCheckBox, itsMSMSIntensityCheckBox;

	/**
	 * Grouped so only one can be selected; the selected one decides whether setValues stores a
	 * precision or a tolerance.
	 */
	private JRadioButton itsPrecursorMZPrecisionRadioButton, itsErrorToleranceRadioButton;

	/** MS levels to load: index 0 all levels, 1 MS only, 2 MS/MS only. */
	private JComboBox itsMSLevelComboBox;

	/**
	 * Parent window for the error messages and the help dialog.
	 */
	private TopFrame itsTopFrame;

	/** The ranges entered, set when OK passes the checks. */
	private AgilentCEFSpecifyRangeParams itsAgilentCEFSpecifyRangeParams;

	public AgilentCEFSpecifyRangeDlg(TopFrame theTopFrame) {
		super(theTopFrame, MenuBundle.getValue("SPECIFY_RANGE"));
		itsTopFrame = theTopFrame;
		// Modal, so the caller is blocked until dispose and can read the getter afterwards.
		setModal(true);
		// Components must exist before setLayout adds them, and pack must follow the layout to
		// size the dialog.
		initializeComponents();
		setLayout();
		pack();
		setLocationRelativeTo(theTopFrame);
	}

	protected void initializeComponents() {
		super.initializeComponents();

		try {
			itsMSMByZFromDoubleField = createDoubleField();
			itsMSMByZToDoubleField = createDoubleField();
			itsMSMSMByZFromDoubleField = createDoubleField();
			itsMSMSMByZToDoubleField = createDoubleField();
			itsMSIntensityDoubleField = createDoubleField();
			itsMSMSIntensityDoubleField = createDoubleField();
			itsPrecursorMZPecisionIntegerField = new IntegerField(4, 0, 8, 4, false);
			itsPrecursorMZPecisionIntegerField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			itsErrorTolearnceDoubleField = new DoubleField(0.001, 0.0, 2.0, 0.001, 8);
			itsErrorTolearnceDoubleField.setPreferredSize(new Dimension(
					TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
			// The tolerance field starts disabled and blank because precision is the initial
			// choice; its default is filled in when the tolerance button is picked.
			itsErrorTolearnceDoubleField.setEnabled(false);
			itsErrorTolearnceDoubleField.setText("");
		} catch (Exception theException) {
			theException.printStackTrace();
		}

		// The abundance boxes pass null as the to field because a threshold has a single value.
		itsMSMByZRangeCheckBox = createCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"),
				KeyEvent.VK_Z, itsMSMByZFromDoubleField, itsMSMByZToDoubleField);
		itsMSIntensityCheckBox = createCheckBox(MenuBundle.getValue("ABUNDANCE_LBL") + " >=",
				KeyEvent.VK_B, itsMSIntensityDoubleField, null);
		itsMSMSMByZRangeCheckBox = createCheckBox(MenuBundle.getValue("CHART_MBYZ_RANGE"),
				KeyEvent.VK_A, itsMSMSMByZFromDoubleField, itsMSMSMByZToDoubleField);
		itsMSMSIntensityCheckBox = createCheckBox(MenuBundle.getValue("ABUNDANCE_LBL") + " >=",
				KeyEvent.VK_N, itsMSMSIntensityDoubleField, null);

		// setValues stores the selected index, so the item order here fixes the stored level.
		itsMSLevelComboBox = new JComboBox(new String[] {
				MenuBundle.getValue("SHOW_ALL_MS_LEVEL_LBL"), "1", "2" });

		itsPrecursorMZPrecisionRadioButton = new JRadioButton(MenuBundle
				.getValue("M/Z_PRECISION_LABEL").trim());
		itsPrecursorMZPrecisionRadioButton.setMnemonic(KeyEvent.VK_D);
		itsErrorToleranceRadioButton = new JRadioButton(MenuBundle
				.getValue("ERROR_TOL_PLUS_MIN") + ":");
		itsErrorToleranceRadioButton.setMnemonic(KeyEvent.VK_O);

		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsPrecursorMZPrecisionRadioButton);
		aButtonGroup.add(itsErrorToleranceRadioButton);
		// Precision starts selected, which matches the tolerance field starting disabled.
		itsPrecursorMZPrecisionRadioButton.setSelected(true);

		itsPrecursorMZPrecisionRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				itsPrecursorMZPecisionIntegerField.setEnabled(true);
				itsPrecursorMZPecisionIntegerField.grabFocus();
				// A blank field gets its default value back, so switching options never leaves the
				// enabled field empty. The field being disabled keeps its text, but setValues
				// reads only the selected option.
				if(itsPrecursorMZPecisionIntegerField.getText().equals(""))
					itsPrecursorMZPecisionIntegerField.setText(itsPrecursorMZPecisionIntegerField.getDefaultValue() + "");
				itsErrorTolearnceDoubleField.setEnabled(false);
			}
		});

		itsErrorToleranceRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				itsErrorTolearnceDoubleField.setEnabled(true);
				itsErrorTolearnceDoubleField.grabFocus();
				if(itsErrorTolearnceDoubleField.getText().equals(""))
					itsErrorTolearnceDoubleField.setText(itsErrorTolearnceDoubleField.getDefaultValue() + "");
				itsPrecursorMZPecisionIntegerField.setEnabled(false);
			}
		});
	}

	/**
	 * A disabled value field of the dialog's size.
	 */
	private DoubleField createDoubleField() throws Exception {
		DoubleField aField = new DoubleField();
		aField.setMaximumAllowed(MAX_DIGITS_ALLOWED);
		aField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT));
		// Only the owning check box's listener enables the field.
		aField.setEnabled(false);
		return aField;
	}

	/**
	 * A check box that enables its fields while checked and clears them when cleared.
	 */
	private JCheckBox createCheckBox(String theLabel, int theMnemonic,
			final DoubleField theFromField, final DoubleField theToField) {
		JCheckBox aCheckBox = new JCheckBox(theLabel);
		aCheckBox.setMnemonic(theMnemonic);
		aCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent theItemEvent) {
				// Both the checking and the unchecking of the box arrive here, so one listener
				// covers both states.
				boolean aIsSelected = ((JCheckBox) theItemEvent.getSource()).isSelected();
				theFromField.setEnabled(aIsSelected);
				if (theToField != null) {
					theToField.setEnabled(aIsSelected);
				}
				if (aIsSelected) {
					theFromField.grabFocus();
				} else {
					// Unchecking clears the text, so re-checking starts blank and OK's emptiness
					// check catches it.
					theFromField.setText("");
					if (theToField != null) {
						theToField.setText("");
					}
				}
			}
		});
		return aCheckBox;
	}

	protected void setLayout() {
		JPanel aMSLevelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel aMSLevelLabel = new JLabel(MenuBundle.getValue("SHOW_MS_LEVEL_LBL"));
		aMSLevelLabel.setLabelFor(itsMSLevelComboBox);
		aMSLevelPanel.add(aMSLevelLabel);
		aMSLevelPanel.add(itsMSLevelComboBox);

		// A 2x2 grid: the m/z check box and its from/to row, then the abundance check box and its
		// single field.
		JPanel aMSDataFilterPanel = new JPanel(new GridLayout(2, 2));
		aMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
				.getValue("MS_DATA_FILTER_LBL")));
		aMSDataFilterPanel.add(itsMSMByZRangeCheckBox);
		aMSDataFilterPanel.add(createRangePanel(itsMSMByZFromDoubleField, itsMSMByZToDoubleField));
		aMSDataFilterPanel.add(itsMSIntensityCheckBox);
		aMSDataFilterPanel.add(createRangePanel(itsMSIntensityDoubleField, null));

		JPanel aMSMSDataFilterPanel = new JPanel(new GridLayout(2, 2));
		aMSMSDataFilterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
				.getValue("MSMS_DATA_FILTER_LBL")));
		aMSMSDataFilterPanel.add(itsMSMSMByZRangeCheckBox);
		aMSMSDataFilterPanel.add(createRangePanel(itsMSMSMByZFromDoubleField, itsMSMSMByZToDoubleField));
		aMSMSDataFilterPanel.add(itsMSMSIntensityCheckBox);
		aMSMSDataFilterPanel.add(createRangePanel(itsMSMSIntensityDoubleField, null));

		JPanel aPrecursorMZPrecisionTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPrecursorMZPrecisionTxtFieldPanel.add(itsPrecursorMZPecisionIntegerField);

		JPanel aErrorToleranceTxtFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aErrorToleranceTxtFieldPanel.add(itsErrorTolearnceDoubleField);

		JPanel aMZFilterPanel = new JPanel(new GridLayout(2, 2));
		aMZFilterPanel.setBorder(BorderFactory.createTitledBorder("m/z Filter"));
		aMZFilterPanel.add(itsPrecursorMZPrecisionRadioButton);
		aMZFilterPanel.add(aPrecursorMZPrecisionTxtFieldPanel);
		aMZFilterPanel.add(itsErrorToleranceRadioButton);
		aMZFilterPanel.add(aErrorToleranceTxtFieldPanel);

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// itsOkBtn, itsCancelBtn and itsHelpBtn are inherited from the base dialog.
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);

		JPanel aMainDlgPanel = new JPanel();
		aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
		aMainDlgPanel.add(aMSLevelPanel);
		aMainDlgPanel.add(aMSDataFilterPanel);
		aMainDlgPanel.add(aMSMSDataFilterPanel);
		aMainDlgPanel.add(aMZFilterPanel);
		aMainDlgPanel.add(aButtonPanel);
		add(aMainDlgPanel);
	}

	/**
	 * The from field, and the to field when there is one, in a row.
	 */
	private JPanel createRangePanel(DoubleField theFromField, DoubleField theToField) {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPanel.add(theFromField);
		if (theToField != null) {
			aPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
			aPanel.add(theToField);
		}
		return aPanel;
	}

	/**
	 * OK refuses an empty field of a checked filter, naming it and focusing it, and an invalid
	 * precision or tolerance; otherwise it keeps the ranges and closes the dialog.
	 */
	protected void actions(ActionEvent theActionEvent) {
		// Buttons are told apart by comparing the action command with the localized labels.
		if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// The ors stop at the first empty field, so only one message shows, and a from field
			// is checked before its to field. Example: with MS m/z checked, from = 100 and to
			// blank, the check of the to field shows ENTER_MBYZ_MSG, focuses that field, and OK
			// returns without looking at the later filters.
			if ((itsMSMByZRangeCheckBox.isSelected()
					&& (isEmpty(itsMSMByZFromDoubleField, "ENTER_MBYZ_MSG")
							|| isEmpty(itsMSMByZToDoubleField, "ENTER_MBYZ_MSG")))
					|| (itsMSIntensityCheckBox.isSelected()
							&& isEmpty(itsMSIntensityDoubleField, "ENTER_ABUNDANCE_MSG"))
					|| (itsMSMSMByZRangeCheckBox.isSelected()
							&& (isEmpty(itsMSMSMByZFromDoubleField, "ENTER_MBYZ_MSG")
									|| isEmpty(itsMSMSMByZToDoubleField, "ENTER_MBYZ_MSG")))
					|| (itsMSMSIntensityCheckBox.isSelected()
							&& isEmpty(itsMSMSIntensityDoubleField, "ENTER_ABUNDANCE_MSG"))) {
				return;
			}
			// An empty precision field is allowed and is stored as -1. A non-empty value must
			// pass the field's own validation.
			if (itsPrecursorMZPrecisionRadioButton.isSelected()
					&& !itsPrecursorMZPecisionIntegerField.getText().equals("")
					&& !itsPrecursorMZPecisionIntegerField.validateText()) {
				return;
			}
			// The tolerance must be non-empty (isEmpty shows SELECT_ERROR_TOLERANCE) and must also
			// pass the field's own validation.
			if (itsErrorToleranceRadioButton.isSelected()
					&& (isEmpty(itsErrorTolearnceDoubleField, "SELECT_ERROR_TOLERANCE")
							|| !itsErrorTolearnceDoubleField.validateText())) {
				return;
			}
			// Runs only after every check, so each parse in setValues sees non-empty text in the
			// fields it reads.
			setValues();
			// The base dialog's option records that the dialog was closed with OK.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("HELP"))) {
			// Opens the load-profiles help at its Agilent bookmark.
			itsHelpDialog = new HelpDialog(itsTopFrame, FileBundle
					.getValue("LOAD_PROFILES_HELP_FILE"), FileBundle
					.getValue("LOAD_PROFILES_AGILENT_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Tells whether a field is empty (a lone "." counts as empty); if so shows the message and
	 * focuses the field.
	 */
	private boolean isEmpty(DoubleField theField, String theMessageKey) {
		String aValue = theField.getText().trim();
		// A lone "." is treated as empty because Double.parseDouble in setValues would reject it.
		if (aValue.length() == 0 || aValue.equals(".")) {
			JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue(theMessageKey),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			theField.grabFocus();
			return true;
		}
		return false;
	}

	/**
	 * Builds the params from the checked filters; a range entered high to low is swapped.
	 */
	private void setValues() {
		AgilentCEFSpecifyRangeParams aParams = new AgilentCEFSpecifyRangeParams();
		// The combo box index is stored: 0 all levels, 1 MS only, 2 MS/MS only.
		aParams.setMSLevelToBeLoaded(itsMSLevelComboBox.getSelectedIndex());
		if (itsMSMByZRangeCheckBox.isSelected()) {
			double aFrom = Double.parseDouble(itsMSMByZFromDoubleField.getText().trim());
			double aTo = Double.parseDouble(itsMSMByZToDoubleField.getText().trim());
			aParams.setIsMSMByZRange(true);
			// min and max put the range in order. Example: from 500 and to 200 are stored as 200
			// to 500.
			aParams.setMSMByZFromValue(Math.min(aFrom, aTo));
			aParams.setMSMByZToValue(Math.max(aFrom, aTo));
		}
		if (itsMSIntensityCheckBox.isSelected()) {
			aParams.setIsMSIntensity(true);
			aParams.setMSIntensityValue(Double.parseDouble(itsMSIntensityDoubleField.getText().trim()));
		}
		if (itsMSMSMByZRangeCheckBox.isSelected()) {
			double aFrom = Double.parseDouble(itsMSMSMByZFromDoubleField.getText().trim());
			double aTo = Double.parseDouble(itsMSMSMByZToDoubleField.getText().trim());
			aParams.setIsMSMSMByZRange(true);
			aParams.setMSMSMByZFromValue(Math.min(aFrom, aTo));
			aParams.setMSMSMByZToValue(Math.max(aFrom, aTo));
		}
		if (itsMSMSIntensityCheckBox.isSelected()) {
			aParams.setIsMSMSIntensity(true);
			aParams.setMSMSIntensityValue(Double.parseDouble(itsMSMSIntensityDoubleField.getText().trim()));
		}
		if (itsPrecursorMZPrecisionRadioButton.isSelected()) {
			aParams.setIsPrecursorMZPrecision(true);
			// -1 stands for an empty precision field, which the OK checks allow.
			if (itsPrecursorMZPecisionIntegerField.getText().equals(""))
				aParams.setPrecursorMZPrecisionValue(-1);
			else
				aParams.setPrecursorMZPrecisionValue(Integer.parseInt(itsPrecursorMZPecisionIntegerField.getText()));
		} else {
			aParams.setIsPrecursorMZPrecision(false);
			// The tolerance is parsed without trimming, after OK has already checked that it is
			// non-empty and valid.
			aParams.setErrorToleranceValue(Double.parseDouble(itsErrorTolearnceDoubleField.getText()));
		}
		// Assigned only at the end, so the getter returns null until an OK press passes every
		// check.
		itsAgilentCEFSpecifyRangeParams = aParams;
	}

	/**
	 * Returns the ranges entered, or null when the dialog was not closed with OK.
	 */
	public AgilentCEFSpecifyRangeParams getAgilentCEFSpecifyRangeParams() {
		return itsAgilentCEFSpecifyRangeParams;
	}
}
