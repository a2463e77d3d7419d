/*
 * Modal dialog that edits a copy of the caller's FilterLipidsParameters. It always shows the
 * ontology check boxes, and it shows the MS/MS score filters with their numeric fields only for
 * MS/MS searches. The caller constructs it, then calls createDialog before showing it; until then
 * the controls are null. On OK, actions checks the fields of each checked MS/MS filter through
 * isInRange. If all pass, setValues writes the controls into the copy, itsOption becomes 0 and the
 * dialog is disposed. getFilterLipidsParameters then returns that copy.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.FilterLipidsParameters;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PJTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog to filter the lipids of a search: the ontology filter (even or odd carbon counts in
 * the fatty acyls) and, for MS/MS searches, the MS/MS score filter. showDlg returns 0 when the
 * user confirms; getFilterLipidsParameters then returns the settings entered.
 */
public class FilterLipidsDialog extends PAbstractDlg {

	/**
	 * Preferred width and height, in pixels, shared by the four numeric fields.
	 */
	private static final int TEXT_FIELDS_WIDTH = 60;

	private static final int TEXT_FIELDS_HEIGHT = 20;

	/** Whether the MS/MS score filter is shown. */
	private boolean isMSMSSearch;

	/** The settings shown; a copy of the caller's, replaced on OK. */
	private FilterLipidsParameters itsFilterLipidsParameters;

	/**
	 * All eight boxes are created in every case, even though the MS/MS ones are laid out only when
	 * isMSMSSearch is true. This lets actions and setValues read them without null checks.
	 */
	private JCheckBox itsAllEvenCheckBox, itsAllOddCheckBox, itsAtleastOneEvenCheckBox,
			itsAtleastOneOddCheckBox, itsMaxSumOfRiCheckBox, itsTopPeaksMatchedCheckBox,
			itsMostIntenseIonRiCheckBox, itsNonMAndMnH2OCheckBox;

	/**
	 * Each field is built with its current value, minimum, maximum and default, all taken from the
	 * settings.
	 */
	private IntegerField itsNoOfLipidsField, itsMinimumPeaksMatchedField, itsNoOfTopPeaksField;

	private FloatField itsRelativeIntensityField;

	/**
	 * @param theTopFrame the main frame
	 * @param theIsMSMSSearch true to show the MS/MS score filter as well
	 * @param theFilterLipidsParameters the current settings, shown in the dialog
	 */
	public FilterLipidsDialog(TopFrame theTopFrame, boolean theIsMSMSSearch,
			FilterLipidsParameters theFilterLipidsParameters) {
		super(theTopFrame, MenuBundle.getValue("FILTER_LIPIDS_TITLE"));
		isMSMSSearch = theIsMSMSSearch;
		// Edits a clone so the settings object the caller passed is not written by setValues. With
		// a null argument, or if clone throws, the dialog starts from a new
		// FilterLipidsParameters.
		try {
			itsFilterLipidsParameters = theFilterLipidsParameters == null ? new FilterLipidsParameters()
					: (FilterLipidsParameters) theFilterLipidsParameters.clone();
		} catch (CloneNotSupportedException theException) {
			itsFilterLipidsParameters = new FilterLipidsParameters();
		}
		// Modal, so showing the dialog blocks the caller until it is disposed.
		setModal(true);
	}

	/**
	 * Builds the controls from the settings and lays them out.
	 */
	public void createDialog() {
		// Order matters: setLayout adds the controls created here, and pack sizes the window only
		// after they are added.
		initializeComponents();
		setLayout();
		pack();
		setLocationRelativeTo(itsParentFrame);
	}

	protected void initializeComponents() {
		super.initializeComponents();
		FilterLipidsParameters aParams = itsFilterLipidsParameters;
		itsAllEvenCheckBox = new JCheckBox(MenuBundle.getValue("LIPIDS_WITH_ALL_EVEN_CARBON"),
				aParams.getIsToFilterLipidsWithEvenCarbonCountInFattyAcyls());
		itsAllOddCheckBox = new JCheckBox(MenuBundle.getValue("LIPIDS_WITH_ALL_ODD_CARBON"),
				aParams.getIsToFilterLipidsWithOddCarbonCountInFattyAcyls());
		itsAtleastOneEvenCheckBox = new JCheckBox(MenuBundle.getValue("LIPIDS_WITH_ATLEAST_ONE_EVEN_CARBON"),
				aParams.getIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain());
		itsAtleastOneOddCheckBox = new JCheckBox(MenuBundle.getValue("LIPIDS_WITH_ATLEAST_ONE_ODD_CARBON"),
				aParams.getIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain());
		itsMaxSumOfRiCheckBox = new JCheckBox(MenuBundle.getValue("ONLY_THE_TOP_LABEL"),
				aParams.getIsToFilterLipidsWithMaxSumOfRi());
		itsTopPeaksMatchedCheckBox = new JCheckBox(MenuBundle.getValue("ONLY_IF_ATLEAST_LABEL"),
				aParams.getIsToFilterLipidsWithMinimumTopPeaksMatched());
		itsMostIntenseIonRiCheckBox = new JCheckBox(MenuBundle.getValue("ONLY_IF_MOST_INTENSE_MATCHED_ION_HAS_LABEL"),
				aParams.getIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi());
		itsNonMAndMnH2OCheckBox = new JCheckBox(MenuBundle.getValue("ATLEAST_ONE_NON_M_AND_M_MINUS_N_H20_PRODUCT_ION_MATCHED"),
				aParams.getIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched());
		try {
			itsNoOfLipidsField = new IntegerField(aParams.getNoOfLipids(), aParams.getNoOfLipidsMinimumValue(),
					aParams.getNoOfLipidsMaximumValue(), aParams.getNoOfLipidsDefaultValue());
			itsMinimumPeaksMatchedField = new IntegerField(aParams.getMinimumNoOfPeaksMatched(),
					aParams.getNoOfPeaksMatchedValueMinimum(), aParams.getNoOfPeaksMatchedMaximumValue(),
					aParams.getNoOfPeaksMatchedDefaultValue());
			itsNoOfTopPeaksField = new IntegerField(aParams.getNoOfTopPeaks(), aParams.getNoOfTopPeaksMinimumValue(),
					aParams.getNoOfTopPeaksValueMaximum(), aParams.getNoOfTopPeaksDefaultValue());
			itsRelativeIntensityField = new FloatField(aParams.getRelativeIntensity(),
					aParams.getRelativeIntenistyMinimumValue(), aParams.getRelativeIntenistyMaximumValue(),
					aParams.getRelativeIntenistyDefaultValue(), 6);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		// A single Dimension object is shared by all four fields.
		Dimension aDimension = new Dimension(TEXT_FIELDS_WIDTH, TEXT_FIELDS_HEIGHT);
		itsNoOfLipidsField.setPreferredSize(aDimension);
		itsMinimumPeaksMatchedField.setPreferredSize(aDimension);
		itsNoOfTopPeaksField.setPreferredSize(aDimension);
		itsRelativeIntensityField.setPreferredSize(aDimension);
		// Each value field is editable only while its filter is checked.
		enableWith(itsMaxSumOfRiCheckBox, itsNoOfLipidsField, null);
		// The top-peaks filter governs two fields, the minimum matched count and the number of top
		// peaks.
		enableWith(itsTopPeaksMatchedCheckBox, itsMinimumPeaksMatchedField, itsNoOfTopPeaksField);
		enableWith(itsMostIntenseIonRiCheckBox, itsRelativeIntensityField, null);
	}

	/**
	 * Keeps the fields enabled while the check box is checked.
	 */
	private void enableWith(final JCheckBox theCheckBox, final JComponent theField,
			final JComponent theOtherField) {
		// The listener reads the check box itself, not the event, so it can also be invoked
		// directly with a null event.
		ItemListener aListener = new ItemListener() {
			public void itemStateChanged(ItemEvent theItemEvent) {
				theField.setEnabled(theCheckBox.isSelected());
				if (theOtherField != null) {
					theOtherField.setEnabled(theCheckBox.isSelected());
				}
			}
		};
		theCheckBox.addItemListener(aListener);
		// Syncs the fields with the initial selection loaded from the settings. For example, if
		// the max-sum-of-Ri filter is off, the lipid count field opens disabled. Without this call
		// the fields would stay enabled until the box was first toggled.
		aListener.itemStateChanged(null);
	}

	protected void setLayout() {
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));

		// One grid row per ontology check box.
		JPanel aOntologyPanel = new JPanel(new GridLayout(4, 1));
		aOntologyPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("ONTOLOGY_FILTER_LBL")));
		aOntologyPanel.add(itsAllEvenCheckBox);
		aOntologyPanel.add(itsAllOddCheckBox);
		aOntologyPanel.add(itsAtleastOneEvenCheckBox);
		aOntologyPanel.add(itsAtleastOneOddCheckBox);
		aMainPanel.add(aOntologyPanel);

		// The score panel exists only for MS/MS searches; its boxes keep their loaded state but
		// are not shown otherwise.
		if (isMSMSSearch) {
			JPanel aScorePanel = new JPanel(new GridLayout(4, 1));
			aScorePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MSMS_SCORE_FILTER_LBL")));
			aScorePanel.add(createRow(itsMaxSumOfRiCheckBox, itsNoOfLipidsField,
					MenuBundle.getValue("LIPID_WITH_MAX_SUM_RI_OF_MATCHED_IONS_LABEL")));
			// This row reads: check box, minimum field, "of the", top-peaks field, "peaks are
			// matched".
			JPanel aTopPeaksRow = createRow(itsTopPeaksMatchedCheckBox, itsMinimumPeaksMatchedField,
					MenuBundle.getValue("OF_THE_LABEL"));
			aTopPeaksRow.add(itsNoOfTopPeaksField);
			aTopPeaksRow.add(new JLabel(MenuBundle.getValue("PEAKS ARE MATCHED_LABEL")));
			aScorePanel.add(aTopPeaksRow);
			aScorePanel.add(createRow(itsMostIntenseIonRiCheckBox, itsRelativeIntensityField,
					MenuBundle.getValue("PERCENTAGE_RI_LABEL")));
			// This filter has no value field, so the row is built directly instead of through
			// createRow.
			JPanel aNonMRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aNonMRow.add(itsNonMAndMnH2OCheckBox);
			aScorePanel.add(aNonMRow);
			aMainPanel.add(aScorePanel);
		}

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aMainPanel.add(aButtonPanel);
		getContentPane().add(aMainPanel);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(itsOkBtn);
	}

	/**
	 * A row of a check box, its field and the text after the field.
	 */
	private JPanel createRow(JCheckBox theCheckBox, JComponent theField, String theText) {
		JPanel aRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aRow.add(theCheckBox);
		aRow.add(theField);
		aRow.add(new JLabel(theText));
		return aRow;
	}

	/**
	 * OK checks the values of the checked MS/MS filters and keeps the settings; an empty or
	 * out-of-range value is refused with a message.
	 */
	protected void actions(ActionEvent theActionEvent) {
		// Matches the command against the localized OK label; any other command does nothing here.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// Only the fields of checked filters in an MS/MS search are validated. The || chain
			// stops at the first failing isInRange, which has already shown its message and
			// focused that field. Returning leaves the dialog open with itsOption unchanged.
			if (isMSMSSearch
					&& ((itsMaxSumOfRiCheckBox.isSelected()
							&& !isInRange(itsNoOfLipidsField, itsFilterLipidsParameters.getNoOfLipidsMinimumValue(),
									itsFilterLipidsParameters.getNoOfLipidsMaximumValue()))
					|| (itsTopPeaksMatchedCheckBox.isSelected()
							&& (!isInRange(itsMinimumPeaksMatchedField,
									itsFilterLipidsParameters.getNoOfPeaksMatchedValueMinimum(),
									itsFilterLipidsParameters.getNoOfPeaksMatchedMaximumValue())
							|| !isInRange(itsNoOfTopPeaksField, itsFilterLipidsParameters.getNoOfTopPeaksMinimumValue(),
									itsFilterLipidsParameters.getNoOfTopPeaksValueMaximum())))
					|| (itsMostIntenseIonRiCheckBox.isSelected()
							&& !isInRange(itsRelativeIntensityField,
									itsFilterLipidsParameters.getRelativeIntenistyMinimumValue(),
									itsFilterLipidsParameters.getRelativeIntenistyMaximumValue())))) {
				return;
			}
			setValues();
			// 0 marks the dialog as confirmed for the caller.
			itsOption = 0;
			dispose();
		}
	}

	/**
	 * Tells whether the field holds a number within the bounds; if not, says so and focuses it.
	 */
	private boolean isInRange(PJTextField theField, double theMinimum, double theMaximum) {
		String aText = theField.getText().trim();
		// An empty field, or a lone ".", counts as no value and gets the "please enter" message
		// instead of the range message.
		if (aText.length() == 0 || aText.equals(".")) {
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_ENTER_VALUE"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			theField.grabFocus();
			return false;
		}
		double aValue;
		try {
			aValue = Double.parseDouble(aText);
		} catch (NumberFormatException theException) {
			// Unparsable text becomes NaN, which fails both comparisons below and is refused like
			// an out-of-range number.
			aValue = Double.NaN;
		}
		// Both bounds are inclusive. For example, with bounds 1 and 10, the text "12" fails 12 <=
		// 10 and the message asks for a number between 1 and 10.
		if (!(aValue >= theMinimum && aValue <= theMaximum)) {
			// Prints up to four decimals without trailing zeros, so 100.0 shows as "100" and 0.5
			// as "0.5".
			DecimalFormat aFormat = new DecimalFormat("#.####");
			JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")
					+ " " + aFormat.format(theMinimum) + MSGBundle.getValue("AND") + aFormat.format(theMaximum) + ".",
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			theField.grabFocus();
			return false;
		}
		return true;
	}

	/**
	 * Copies the controls into the settings.
	 */
	private void setValues() {
		// Writes into the cloned settings held by the dialog. The ontology flags are set for every
		// search type.
		FilterLipidsParameters aParams = itsFilterLipidsParameters;
		aParams.setIsToFilterLipidsWithEvenCarbonCountInFattyAcyls(itsAllEvenCheckBox.isSelected());
		aParams.setIsToFilterLipidsWithOddCarbonCountInFattyAcyls(itsAllOddCheckBox.isSelected());
		aParams.setIsToFilterLipidsWithAtleastOneEvenCarbonCountInFattyAcylChain(itsAtleastOneEvenCheckBox.isSelected());
		aParams.setIsToFilterLipidsWithAtleastOneOddCarbonCountInFattyAcylChain(itsAtleastOneOddCheckBox.isSelected());
		// For other searches the MS/MS flags and values keep the values cloned from the caller.
		if (isMSMSSearch) {
			aParams.setIsToFilterLipidsWithMaxSumOfRi(itsMaxSumOfRiCheckBox.isSelected());
			aParams.setIsToFilterLipidsWithMinimumTopPeaksMatched(itsTopPeaksMatchedCheckBox.isSelected());
			aParams.setIsToFilterLipidsWithRiOfMostIntenseMatchedIonGreaterOrEqualToSpecifedRi(
					itsMostIntenseIonRiCheckBox.isSelected());
			aParams.setIsToFilterLipidsWithAtleastOneNonMAndMnH2OProductIonMatched(itsNonMAndMnH2OCheckBox.isSelected());
			// A value is parsed only when its filter is checked, since only those fields were
			// validated in actions. Unchecked filters keep their previous numbers.
			if (itsMaxSumOfRiCheckBox.isSelected()) {
				aParams.setNoOfLipids(Integer.parseInt(itsNoOfLipidsField.getText().trim()));
			}
			if (itsTopPeaksMatchedCheckBox.isSelected()) {
				aParams.setMinimumNoOfPeaksMatched(Integer.parseInt(itsMinimumPeaksMatchedField.getText().trim()));
				aParams.setNoOfTopPeaks(Integer.parseInt(itsNoOfTopPeaksField.getText().trim()));
			}
			if (itsMostIntenseIonRiCheckBox.isSelected()) {
				aParams.setRelativeIntensity(Float.parseFloat(itsRelativeIntensityField.getText().trim()));
			}
		}
	}

	/**
	 * Returns the settings, as entered when the dialog was confirmed.
	 */
	public FilterLipidsParameters getFilterLipidsParameters() {
		// Returns the dialog's copy of the settings, updated by setValues only when OK passed
		// validation.
		return itsFilterLipidsParameters;
	}
}
