/*
 * Swing dialog that edits a ChartAndFrequencyFilterLipidParameters object in place, offering two
 * groups of raw-data filters (MS results by top peaks and relative intensity, MS/MS results by
 * score and matched RI) and a peak-list group (score, matched RI, include MS results). The
 * constructor runs initializeComponents, setLayout and setParameters in that order. setLayout
 * disables, and clears in the parameters object, whichever group does not apply to
 * selectedProfileType; setParameters then copies the stored flags and thresholds into the
 * controls. On OK, actions validates the checked fields for the current profile type, and
 * setValues writes the controls back into the same parameters object, which
 * getChartAndFrequencyFilterLipidParameters returns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ChartAndFrequencyFilterLipidParameters;
import com.braderen.simlipid.utility.ComponentTitledBorder;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ChartsAndFrequencyFilterLipidsDialog extends PAbstractDlg{

    /**
     * Threshold entry fields, one per optional filter; each is enabled only while its own checkbox
     * and, for the raw-data groups, its group's include checkbox are selected.
     */
    private DoubleField		          relativeIntenistyDoubleField;
    private IntegerField       	  noOfLipidsFromTopPeaksIntegerField;
    private DoubleField 		   	  msmsDataResultsScoreDoubleField;
    private DoubleField 			msmsDataResultsMatchedRiDoubleField;
    private DoubleField 			peaklistAndAlignPeaklistScoreDoubleField;
    private DoubleField 			peaklistAndAlignPeaklistMatchedRiDoubleField;

    /**
     * Per-filter checkboxes; a selected box makes setValues turn the matching filter flag on and
     * copy the field's value into the parameters object.
     */
    private JCheckBox			lipidsWithTopPeaksCheckBox;
    private JCheckBox			relativeIntensityCheckBox;
    private JCheckBox			msmsDataResultsScoreCheckBox;
    private JCheckBox			msmsDataResultsMatchedRiCheckBox;
    private JCheckBox			peaklistAndAlignPeaklistScoreCheckBox;
    private JCheckBox			peaklistAndAlignPeaklistMatchedRiCheckBox;
    private JCheckBox			peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox;

    /**
     * Shared with the caller and changed in place: setLayout and setValues write into it, and the
     * getter hands back this same object.
     */
    private ChartAndFrequencyFilterLipidParameters chartAndFrequencyFilterLipidParameters = null;

    /**
     * Group-level switches for the MS and MS/MS raw-data filter groups; in RAW_FILES mode actions
     * rejects OK unless at least one is selected.
     */
    private JCheckBox includeMsDataResultOptions, includeMsmsDataResultOptions;
    private JLabel percentageLbl = null;
    private JLabel peakTopsLbl = null;
    /**
     * Compared by equals against localized MenuBundle strings (RAW_FILES, PEAK_LISTS,
     * ALIGNED_LCMS_PEAK_LISTS_NODE) to pick which group is active; a value matching none leaves
     * every group enabled and skips all per-type validation.
     */
    private String selectedProfileType = "";

	/**
	 * Stores the frame, parameters and profile type before createDialog, because
	 * initializeComponents reads the parameters object to seed field ranges and setLayout reads
	 * the profile type.
	 */
	public ChartsAndFrequencyFilterLipidsDialog(TopFrame topFrameP, ChartAndFrequencyFilterLipidParameters chartAndFrequencyFilterLipidParametersP, String selectedProfileTypeP) {

		super(topFrameP, MenuBundle.getValue("FILTER_LIPIDS_TITLE"));

		itsParentFrame = topFrameP;

		chartAndFrequencyFilterLipidParameters = chartAndFrequencyFilterLipidParametersP;

		selectedProfileType = selectedProfileTypeP;

		createDialog();

	}

	/**
	 * Method createDialog builds the components, lays them out and fills in
	 * the current filter parameters
	 * 
	 */

	private void createDialog() {

		initializeComponents();

		setLayout();

		// Runs after setLayout, so the flags setLayout has just forced to false in the parameters
		// object are what the controls show; swapping these two calls would load the controls from
		// the caller's values first.
		setParameters();

		pack();

	}

	/**
	 * Initialize components
	 */

	protected void initializeComponents() {

		super.initializeComponents();

		// If any step here throws, the trace is printed and construction goes on with the later
		// fields still null.
		try {

			percentageLbl = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));

			peakTopsLbl = new JLabel(MenuBundle.getValue("PEAKS_FROM_EACH_SPECTRUM_LBL"));

			lipidsWithTopPeaksCheckBox = new JCheckBox(MenuBundle.getValue("LIPIDS_FROM_TOP_PEAK_LBL"));
			lipidsWithTopPeaksCheckBox.setMnemonic(KeyEvent.VK_L);

			relativeIntensityCheckBox = new JCheckBox(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY") + ">=");
			relativeIntensityCheckBox.setMnemonic(KeyEvent.VK_R);

			msmsDataResultsScoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE") + ">=");
			msmsDataResultsScoreCheckBox.setMnemonic(KeyEvent.VK_S);

			msmsDataResultsMatchedRiCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_RI") + ">=");
			msmsDataResultsMatchedRiCheckBox.setMnemonic(KeyEvent.VK_M);

			peaklistAndAlignPeaklistScoreCheckBox = new JCheckBox(MenuBundle.getValue("SCORE") + ">=");
			peaklistAndAlignPeaklistScoreCheckBox.setMnemonic(KeyEvent.VK_O);

			peaklistAndAlignPeaklistMatchedRiCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_RI") + ">=");
			peaklistAndAlignPeaklistMatchedRiCheckBox.setMnemonic(KeyEvent.VK_I);

			peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox = new JCheckBox(MenuBundle.getValue("INCLUDE_RESULTS_LBL"));
			peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox.setMnemonic(KeyEvent.VK_U);

			// Current value, minimum, maximum and default come from the parameters object, so the
			// allowed range lives with the parameters rather than in the dialog.
			noOfLipidsFromTopPeaksIntegerField = new IntegerField(chartAndFrequencyFilterLipidParameters.getNoOfTopPeaksValue(), chartAndFrequencyFilterLipidParameters.getNoOfTopPeaksMinimumValue(), chartAndFrequencyFilterLipidParameters.getNoOfTopPeaksMaximumValue(), chartAndFrequencyFilterLipidParameters.getNoOfTopPeaksDefaultValue(), false, "", this);

			relativeIntenistyDoubleField = new DoubleField(chartAndFrequencyFilterLipidParameters.getRelativeIntensityValue(), chartAndFrequencyFilterLipidParameters.getRelativeIntensityMinValue(), chartAndFrequencyFilterLipidParameters.getRelativeIntensityMaxValue(), chartAndFrequencyFilterLipidParameters.getRelativeIntensityDefaultValue(), 10, false, "", this);

			msmsDataResultsScoreDoubleField = new DoubleField(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsScoreValue(), chartAndFrequencyFilterLipidParameters.getMsmsDataResultsScoreMinValue(), chartAndFrequencyFilterLipidParameters.getMsmsDataResultsScoreMaxValue(), chartAndFrequencyFilterLipidParameters.getMsmsDataResultsScoreDefaultValue(), 10, false, "", this);

			msmsDataResultsMatchedRiDoubleField = new DoubleField(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsMatchedRiValue(), chartAndFrequencyFilterLipidParameters.getMsmsDataResultsMatchedRiMinValue(), chartAndFrequencyFilterLipidParameters.getMsmsDataResultsMatchedRiMaxValue(), chartAndFrequencyFilterLipidParameters.getMsmsDataResultsMatchedRiDefaultValue(), 10, false, "", this);

			peaklistAndAlignPeaklistScoreDoubleField = new DoubleField(chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistScoreValue(), chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistScoreMinValue(), chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistScoreMaxValue(), chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistScoreDefaultValue(), 10, false, "", this);

			peaklistAndAlignPeaklistMatchedRiDoubleField = new DoubleField(chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistMatchedRiValue(), chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistMatchedRiMinValue(), chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistMatchedRiMaxValue(), chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistMatchedRiDefaultValue(), 10, false, "", this);

			// Keeps the top-peaks count field and its trailing label in step with the checkbox;
			// this fires only on user action, not on setSelected calls, so setParameters sets
			// enablement itself.
			lipidsWithTopPeaksCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evtP) {

					try {

						if (lipidsWithTopPeaksCheckBox.isSelected()) {

							noOfLipidsFromTopPeaksIntegerField.setEnabled(true);

							peakTopsLbl.setEnabled(true);

						} else {

							noOfLipidsFromTopPeaksIntegerField.setEnabled(false);

							peakTopsLbl.setEnabled(false);

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

			});

			// Same pattern for relative intensity: the field and the percent label follow the
			// checkbox.
			relativeIntensityCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evtP) {

					try {

						if (relativeIntensityCheckBox.isSelected()) {

							relativeIntenistyDoubleField.setEnabled(true);

							percentageLbl.setEnabled(true);

						} else {

							relativeIntenistyDoubleField.setEnabled(false);

							percentageLbl.setEnabled(false);

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

			});

			// MS/MS score field follows its checkbox; there is no trailing label in this row.
			msmsDataResultsScoreCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evtP) {

					try {

						if (msmsDataResultsScoreCheckBox.isSelected()) {

							msmsDataResultsScoreDoubleField.setEnabled(true);

						} else {

							msmsDataResultsScoreDoubleField.setEnabled(false);

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

			});

			msmsDataResultsMatchedRiCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evtP) {

					try {

						if (msmsDataResultsMatchedRiCheckBox.isSelected()) {

							msmsDataResultsMatchedRiDoubleField.setEnabled(true);

						} else {

							msmsDataResultsMatchedRiDoubleField.setEnabled(false);

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

			});

			// Peak-list score and matched RI rows use the same enable-on-check pattern; the
			// include-MS-results checkbox below has no listener.
			peaklistAndAlignPeaklistScoreCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evtP) {

					try {

						if (peaklistAndAlignPeaklistScoreCheckBox.isSelected()) {

							peaklistAndAlignPeaklistScoreDoubleField.setEnabled(true);

						} else {

							peaklistAndAlignPeaklistScoreDoubleField.setEnabled(false);

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

			});

			peaklistAndAlignPeaklistMatchedRiCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent evtP) {

					try {

						if (peaklistAndAlignPeaklistMatchedRiCheckBox.isSelected()) {

							peaklistAndAlignPeaklistMatchedRiDoubleField.setEnabled(true);

						} else {

							peaklistAndAlignPeaklistMatchedRiDoubleField.setEnabled(false);

						}

					} catch (Exception e) {

						e.printStackTrace();
					}

				}

			});

			includeMsDataResultOptions = new JCheckBox(MenuBundle.getValue("INCLUDE_MS_DATA_RESULTS_BORDER_TITLE"));
			includeMsDataResultOptions.setMnemonic(KeyEvent.VK_T);

			// Enables or disables every control in the MS group at once, value fields included, so
			// after re-enabling the group a field can be editable while its own checkbox is clear.
			includeMsDataResultOptions.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evtP) {
					if (includeMsDataResultOptions.isSelected()) {
						relativeIntenistyDoubleField.setEnabled(true);
						noOfLipidsFromTopPeaksIntegerField.setEnabled(true);
						lipidsWithTopPeaksCheckBox.setEnabled(true);
						relativeIntensityCheckBox.setEnabled(true);
						percentageLbl.setEnabled(true);
						peakTopsLbl.setEnabled(true);
					} else {
						relativeIntenistyDoubleField.setEnabled(false);
						noOfLipidsFromTopPeaksIntegerField.setEnabled(false);
						lipidsWithTopPeaksCheckBox.setEnabled(false);
						relativeIntensityCheckBox.setEnabled(false);
						percentageLbl.setEnabled(false);
						peakTopsLbl.setEnabled(false);
					}

				}

			});

			includeMsmsDataResultOptions = new JCheckBox(MenuBundle.getValue("INCLUDE_MS_MS_DATA_RESULTS_BORDER_TITLE"));
			includeMsmsDataResultOptions.setMnemonic(KeyEvent.VK_A);

			// Same group switch for the MS/MS controls; it leaves the MS group and the peak-list
			// group untouched.
			includeMsmsDataResultOptions.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent evtP) {
					if (includeMsmsDataResultOptions.isSelected()) {
						msmsDataResultsScoreDoubleField.setEnabled(true);
						msmsDataResultsMatchedRiDoubleField.setEnabled(true);
						msmsDataResultsScoreCheckBox.setEnabled(true);
						msmsDataResultsMatchedRiCheckBox.setEnabled(true);
					} else {
						msmsDataResultsScoreDoubleField.setEnabled(false);
						msmsDataResultsMatchedRiDoubleField.setEnabled(false);
						msmsDataResultsScoreCheckBox.setEnabled(false);
						msmsDataResultsMatchedRiCheckBox.setEnabled(false);
					}
				}

			});

			// The integer field gets 35 x 20 pixels and each double field 55 x 20, giving the
			// decimal thresholds more room.
			int txtBoxWidthL = 35;

			int txtBoxHeightL = 20;

			noOfLipidsFromTopPeaksIntegerField.setPreferredSize(new Dimension(txtBoxWidthL, txtBoxHeightL));

			relativeIntenistyDoubleField.setPreferredSize(new Dimension(txtBoxWidthL + 20, txtBoxHeightL));

			msmsDataResultsScoreDoubleField.setPreferredSize(new Dimension(txtBoxWidthL + 20, txtBoxHeightL));

			msmsDataResultsMatchedRiDoubleField.setPreferredSize(new Dimension(txtBoxWidthL + 20, txtBoxHeightL));

			peaklistAndAlignPeaklistScoreDoubleField.setPreferredSize(new Dimension(txtBoxWidthL + 20, txtBoxHeightL));

			peaklistAndAlignPeaklistMatchedRiDoubleField.setPreferredSize(new Dimension(txtBoxWidthL + 20, txtBoxHeightL));

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Method showDlg
	 * 
	 * @return int
	 */
	public int showDlg() {

		// Returns itsOption as it stands when setVisible returns; actions sets it to 0 only after
		// a successful OK.
		setVisible(true);

		return (itsOption);

	}

	/**
	 * Method setLayout method for setting the layout
	 * 
	 */

	protected void setLayout() {

		// Builds a vertical stack of the raw-data filters panel (MS group over MS/MS group), the
		// peak-list filters panel and a right-aligned OK/Cancel row.
		JPanel filterPanelL = new JPanel();

		filterPanelL.setLayout(new BoxLayout(filterPanelL, BoxLayout.Y_AXIS));

		JPanel tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel msOptionPanelL = new JPanel();

		msOptionPanelL.setLayout(new BoxLayout(msOptionPanelL, BoxLayout.Y_AXIS));

		tempPanelL.add(lipidsWithTopPeaksCheckBox);
		tempPanelL.add(noOfLipidsFromTopPeaksIntegerField);
		tempPanelL.add(peakTopsLbl);

		msOptionPanelL.add(tempPanelL);

		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		tempPanelL.add(relativeIntensityCheckBox);
		tempPanelL.add(relativeIntenistyDoubleField);
		tempPanelL.add(percentageLbl);

		msOptionPanelL.add(tempPanelL);

		// The MS group's include checkbox is handed to ComponentTitledBorder together with the
		// panel it borders, rather than added as a row.
		ComponentTitledBorder msComponentBorderL = new ComponentTitledBorder(includeMsDataResultOptions, msOptionPanelL, BorderFactory.createEtchedBorder());

		msOptionPanelL.setBorder(msComponentBorderL);

		filterPanelL.add(msOptionPanelL);

		JPanel msmsOptionPanelL = new JPanel();

		msmsOptionPanelL.setLayout(new BoxLayout(msmsOptionPanelL, BoxLayout.Y_AXIS));

		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		tempPanelL.add(msmsDataResultsScoreCheckBox);
		tempPanelL.add(Box.createHorizontalStrut(23));
		tempPanelL.add(msmsDataResultsScoreDoubleField);
		msmsOptionPanelL.add(tempPanelL);

		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(msmsDataResultsMatchedRiCheckBox);
		tempPanelL.add(msmsDataResultsMatchedRiDoubleField);
		msmsOptionPanelL.add(tempPanelL);

		ComponentTitledBorder msmsComponentBorderL = new ComponentTitledBorder(includeMsmsDataResultOptions, msmsOptionPanelL, BorderFactory.createEtchedBorder());

		msmsOptionPanelL.setBorder(msmsComponentBorderL);

		filterPanelL.add(msmsOptionPanelL);

		// Titled outer border that wraps both raw-data groups under one heading.
		filterPanelL.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("RAW_DATA_FILTERS_TITLE")));

		JPanel lcmsOptionPanelL = new JPanel();

		lcmsOptionPanelL.setLayout(new BoxLayout(lcmsOptionPanelL, BoxLayout.Y_AXIS));

		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));

		tempPanelL.add(peaklistAndAlignPeaklistScoreCheckBox);
		tempPanelL.add(Box.createHorizontalStrut(23));
		tempPanelL.add(peaklistAndAlignPeaklistScoreDoubleField);

		lcmsOptionPanelL.add(tempPanelL);

		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(peaklistAndAlignPeaklistMatchedRiCheckBox);
		tempPanelL.add(peaklistAndAlignPeaklistMatchedRiDoubleField);
		lcmsOptionPanelL.add(tempPanelL);

		tempPanelL = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tempPanelL.add(peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox);
		lcmsOptionPanelL.add(tempPanelL);

		lcmsOptionPanelL.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), MenuBundle.getValue("PEAKLIST_AND_ALIGNED_PEAKLIST_FILTERS_TITLE")));

		JPanel buttonPanelL = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		buttonPanelL.add(itsOkBtn);

		buttonPanelL.add(itsCancelBtn);

		JPanel finalPanelL = new JPanel();

		finalPanelL.setLayout(new BoxLayout(finalPanelL, BoxLayout.Y_AXIS));

		finalPanelL.add(filterPanelL);
		finalPanelL.add(lcmsOptionPanelL);
		finalPanelL.add(buttonPanelL);

		add(finalPanelL);

		// Always false here; it is the value written to the flags and enabled states of the group
		// that does not apply to the chosen profile type.
		boolean isEnabled = false;

		// Raw files: the peak-list filters do not apply, so their flags are cleared in the
		// parameters object and their controls disabled.
		if (MenuBundle.getValue("RAW_FILES").equals(selectedProfileType)) {

			chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist(isEnabled);

			chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist(isEnabled);

			// At this point setParameters has not run, so the checkbox is still in its initial
			// unselected state and this stores false.
			chartAndFrequencyFilterLipidParameters.setIsIncludMsDataResultsForPeaklistAndAlignPeaklist(peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox.isSelected());

			peaklistAndAlignPeaklistScoreCheckBox.setEnabled(isEnabled);

			peaklistAndAlignPeaklistMatchedRiCheckBox.setEnabled(isEnabled);

			peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox.setEnabled(isEnabled);

			// A JPanel's enabled state does not propagate to its children, which is why each
			// checkbox above is disabled separately.
			lcmsOptionPanelL.setEnabled(isEnabled);

		} else if (MenuBundle.getValue("PEAK_LISTS").equals(selectedProfileType) || MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE").equals(selectedProfileType)) {

			// Peak lists or aligned peak lists: the raw-data groups do not apply, so their include
			// flags, the relative intensity flag and the MS/MS score flag are cleared before
			// setParameters reads them back.
			chartAndFrequencyFilterLipidParameters.setIsIncludMsDataResults(isEnabled);

			chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByRelativeIntensity(isEnabled);

			chartAndFrequencyFilterLipidParameters.setIsIncludMsmsDataResults(isEnabled);

			chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByScoreForMsmsDataResults(isEnabled);

			// The MS/MS matched RI flag is not cleared here, but with the MS/MS include flag now
			// false setParameters disables that row anyway.
			lipidsWithTopPeaksCheckBox.setEnabled(isEnabled);

			relativeIntensityCheckBox.setEnabled(isEnabled);

			includeMsDataResultOptions.setEnabled(isEnabled);

			msmsDataResultsScoreCheckBox.setEnabled(isEnabled);

			msmsDataResultsMatchedRiCheckBox.setEnabled(isEnabled);

			includeMsmsDataResultOptions.setEnabled(isEnabled);

			filterPanelL.setEnabled(isEnabled);

		}

	}

	/**
	 * Method actions method for performing the user actions
	 * 
	 * @param actionP
	 * 
	 */

	protected void actions(ActionEvent actionP) {

		// Only the OK command is handled here; each failed check returns early and leaves the
		// dialog open with itsOption unchanged.
		if (actionP.getActionCommand().equals("OK")) {

			// In RAW_FILES mode a field is validated only when both its group include box and its
			// own checkbox are selected, so bad text in a disabled or unchecked field never blocks
			// OK.
			if (MenuBundle.getValue("RAW_FILES").equals(selectedProfileType)) {

				if (includeMsDataResultOptions.isSelected()) {

					if (lipidsWithTopPeaksCheckBox.isSelected()) {

						if (!noOfLipidsFromTopPeaksIntegerField.validateText()) {

							return;
						}

					}

					if (relativeIntensityCheckBox.isSelected()) {

						if (!relativeIntenistyDoubleField.validateText()) {

							return;
						}

					}

				}

				if (includeMsmsDataResultOptions.isSelected()) {

					if (msmsDataResultsScoreCheckBox.isSelected()) {

						if (!msmsDataResultsScoreDoubleField.validateText()) {

							return;
						}

					}

					if (msmsDataResultsMatchedRiCheckBox.isSelected()) {

						if (!msmsDataResultsMatchedRiDoubleField.validateText()) {

							return;
						}

					}

				}

				// Both groups switched off would leave nothing to filter on, so OK is refused with
				// an error message and the dialog stays open.
				if (!includeMsDataResultOptions.isSelected() && !includeMsmsDataResultOptions.isSelected()) {

					JOptionPane.showMessageDialog(this, MSGBundle.getValue("SELECT_AT_LEAST_ONE_INCLUDE_OPTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

					return;
				}

			}

			// Peak-list modes check only the score and matched RI fields whose checkboxes are
			// selected; the raw-data groups are disabled in this mode and are not checked.
			if (MenuBundle.getValue("PEAK_LISTS").equals(selectedProfileType) || MenuBundle.getValue("ALIGNED_LCMS_PEAK_LISTS_NODE").equals(selectedProfileType)) {

				if (peaklistAndAlignPeaklistScoreCheckBox.isSelected()) {

					if (!peaklistAndAlignPeaklistScoreDoubleField.validateText()) {

						return;
					}

				}

				if (peaklistAndAlignPeaklistMatchedRiCheckBox.isSelected()) {

					if (!peaklistAndAlignPeaklistMatchedRiDoubleField.validateText()) {

						return;
					}

				}

			}

			// setValues returns false only if copying throws, in which case the dialog stays open
			// and the parameters object may already be partly updated.
			if (setValues()) {
				itsOption = 0;
				dispose();
			}

		}

	}

	/**
	 * Copies every group into the parameters object whatever the profile type; a threshold is
	 * written only when its checkbox is selected, so unchecking a filter keeps the previous
	 * threshold stored with its flag turned off.
	 */
	private boolean setValues() {

		try {

			if (peaklistAndAlignPeaklistScoreCheckBox.isSelected()) {

				chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist(true);

				chartAndFrequencyFilterLipidParameters.setPeaklistAndAlignPeaklistScoreValue(peaklistAndAlignPeaklistScoreDoubleField.getValue());
			} else {

				chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist(false);

			}

			if (peaklistAndAlignPeaklistMatchedRiCheckBox.isSelected()) {

				chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist(true);

				chartAndFrequencyFilterLipidParameters.setPeaklistAndAlignPeaklistMatchedRiValue(peaklistAndAlignPeaklistMatchedRiDoubleField.getValue());

			} else {

				chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist(false);

			}

			// Written unconditionally; in RAW_FILES mode the box is disabled and unselected, so
			// this stores false.
			chartAndFrequencyFilterLipidParameters.setIsIncludMsDataResultsForPeaklistAndAlignPeaklist(peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox.isSelected());

			// When a group's include box is clear only the include flag is set to false; that
			// group's per-filter flags and thresholds keep whatever they held before.
			if (includeMsmsDataResultOptions.isSelected()) {

				chartAndFrequencyFilterLipidParameters.setIsIncludMsmsDataResults(true);

				if (msmsDataResultsScoreCheckBox.isSelected()) {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByScoreForMsmsDataResults(true);

					chartAndFrequencyFilterLipidParameters.setMsmsDataResultsScoreValue(msmsDataResultsScoreDoubleField.getValue());
				} else {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByScoreForMsmsDataResults(false);
				}

				if (msmsDataResultsMatchedRiCheckBox.isSelected()) {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByMatchedRiForMsmsDataResults(true);

					chartAndFrequencyFilterLipidParameters.setMsmsDataResultsMatchedRiValue(msmsDataResultsMatchedRiDoubleField.getValue());
				} else {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByMatchedRiForMsmsDataResults(false);
				}

			} else {

				chartAndFrequencyFilterLipidParameters.setIsIncludMsmsDataResults(false);
			}

			// Same rule for the MS group: turning the group off touches only
			// setIsIncludMsDataResults, not the top-peaks or relative-intensity flags.
			if (includeMsDataResultOptions.isSelected()) {

				chartAndFrequencyFilterLipidParameters.setIsIncludMsDataResults(true);

				if (lipidsWithTopPeaksCheckBox.isSelected()) {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsFromTopPeaks(true);

					chartAndFrequencyFilterLipidParameters.setNoOfTopPeaksValue(noOfLipidsFromTopPeaksIntegerField.getValue());
				} else {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsFromTopPeaks(false);
				}

				if (relativeIntensityCheckBox.isSelected()) {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByRelativeIntensity(true);

					chartAndFrequencyFilterLipidParameters.setRelativeIntensityValue(relativeIntenistyDoubleField.getValue());

				} else {

					chartAndFrequencyFilterLipidParameters.setIsToFilterLipidsByRelativeIntensity(false);
				}
			} else {

				chartAndFrequencyFilterLipidParameters.setIsIncludMsDataResults(false);
			}

			return true;

		} catch (Exception e) {

			e.printStackTrace();

			return false;
		}

	}

	/**
	 * Reverse of setValues: loads checkboxes, enabled states and field values from the parameters
	 * object; any exception is printed and later controls keep their earlier state.
	 */
	private void setParameters() {

		try {

			// MSDATARESULTS
			if (chartAndFrequencyFilterLipidParameters.getIsToFilterLipidsFromTopPeaks()) {

				// setSelected does not fire ActionListeners, so the field's enabled state is set
				// explicitly here instead of relying on the listener.
				lipidsWithTopPeaksCheckBox.setSelected(true);

				noOfLipidsFromTopPeaksIntegerField.setEnabled(true);

				noOfLipidsFromTopPeaksIntegerField.setValue(chartAndFrequencyFilterLipidParameters.getNoOfTopPeaksValue());

			} else {

				lipidsWithTopPeaksCheckBox.setSelected(false);

				noOfLipidsFromTopPeaksIntegerField.setEnabled(false);

				// With the filter off the field shows the default rather than the stored value, so
				// re-ticking the checkbox starts from the default.
				noOfLipidsFromTopPeaksIntegerField.setValue(chartAndFrequencyFilterLipidParameters.getNoOfTopPeaksDefaultValue());
			}

			if (chartAndFrequencyFilterLipidParameters.getIsToFilterLipidsByRelativeIntensity()) {

				relativeIntensityCheckBox.setSelected(true);

				relativeIntenistyDoubleField.setEnabled(true);

				relativeIntenistyDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getRelativeIntensityValue());

			} else {

				relativeIntensityCheckBox.setSelected(false);

				relativeIntenistyDoubleField.setEnabled(false);

				relativeIntenistyDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getRelativeIntensityDefaultValue());
			}

			includeMsDataResultOptions.setSelected(chartAndFrequencyFilterLipidParameters.getIsIncludMsDataResults());

			// With the MS group off, every control in it is disabled, and both checkboxes are
			// ticked with default values, so enabling the group later shows both filters on at
			// their defaults.
			if (!chartAndFrequencyFilterLipidParameters.getIsIncludMsDataResults()) {

				lipidsWithTopPeaksCheckBox.setEnabled(false);

				noOfLipidsFromTopPeaksIntegerField.setEnabled(false);

				relativeIntensityCheckBox.setEnabled(false);

				relativeIntenistyDoubleField.setEnabled(false);

				// This overrides the selection made above from the stored relative intensity flag,
				// so the stored flag is not reflected while the group is off.
				relativeIntensityCheckBox.setSelected(true);

				relativeIntenistyDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getRelativeIntensityDefaultValue());

				lipidsWithTopPeaksCheckBox.setSelected(true);

				noOfLipidsFromTopPeaksIntegerField.setValue(chartAndFrequencyFilterLipidParameters.getNoOfTopPeaksDefaultValue());

				percentageLbl.setEnabled(false);

				peakTopsLbl.setEnabled(false);

			}

			// MSMSDATARESULTS

			if (chartAndFrequencyFilterLipidParameters.getIsToFilterLipidsByScoreForMsmsDataResults()) {

				// Score and matched RI for MS/MS follow the same pattern: the stored value when
				// the filter is on, otherwise the default with the field disabled.
				msmsDataResultsScoreCheckBox.setSelected(true);

				msmsDataResultsScoreDoubleField.setEnabled(true);

				msmsDataResultsScoreDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsScoreValue());

			} else {

				msmsDataResultsScoreCheckBox.setSelected(false);

				msmsDataResultsScoreDoubleField.setEnabled(false);

				msmsDataResultsScoreDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsScoreDefaultValue());

			}

			if (chartAndFrequencyFilterLipidParameters.getIsToFilterLipidsByMatchedRiForMsmsDataResults()) {

				msmsDataResultsMatchedRiCheckBox.setSelected(true);

				msmsDataResultsMatchedRiDoubleField.setEnabled(true);

				msmsDataResultsMatchedRiDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsMatchedRiValue());

			} else {

				msmsDataResultsMatchedRiCheckBox.setSelected(false);

				msmsDataResultsMatchedRiDoubleField.setEnabled(false);

				msmsDataResultsMatchedRiDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsMatchedRiDefaultValue());

			}

			includeMsmsDataResultOptions.setSelected(chartAndFrequencyFilterLipidParameters.getIsIncludMsmsDataResults());

			// With the MS/MS group off its two filters are likewise disabled, ticked and reset to
			// defaults, replacing what the two blocks above loaded.
			if (!chartAndFrequencyFilterLipidParameters.getIsIncludMsmsDataResults()) {

				msmsDataResultsMatchedRiCheckBox.setEnabled(false);

				msmsDataResultsMatchedRiDoubleField.setEnabled(false);

				msmsDataResultsScoreCheckBox.setEnabled(false);

				msmsDataResultsScoreDoubleField.setEnabled(false);

				msmsDataResultsMatchedRiCheckBox.setSelected(true);

				msmsDataResultsMatchedRiDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsMatchedRiDefaultValue());

				msmsDataResultsScoreCheckBox.setSelected(true);

				msmsDataResultsScoreDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getMsmsDataResultsScoreDefaultValue());

			}

			// PEAKLISTANDALIGN

			if (chartAndFrequencyFilterLipidParameters.getIsToFilterLipidsByScoreForPeaklistAndAlignPeaklist()) {

				// Peak-list filters have no group switch, so only the per-filter flags decide the
				// checkbox, enabled state and shown value.
				peaklistAndAlignPeaklistScoreCheckBox.setSelected(true);

				peaklistAndAlignPeaklistScoreDoubleField.setEnabled(true);

				peaklistAndAlignPeaklistScoreDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistScoreValue());

			} else {

				peaklistAndAlignPeaklistScoreCheckBox.setSelected(false);

				peaklistAndAlignPeaklistScoreDoubleField.setEnabled(false);

				peaklistAndAlignPeaklistScoreDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistScoreDefaultValue());

			}

			if (chartAndFrequencyFilterLipidParameters.getIsToFilterLipidsByMatchedRiForPeaklistAndAlignPeaklist()) {

				peaklistAndAlignPeaklistMatchedRiCheckBox.setSelected(true);

				peaklistAndAlignPeaklistMatchedRiDoubleField.setEnabled(true);

				peaklistAndAlignPeaklistMatchedRiDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistMatchedRiValue());

			} else {

				peaklistAndAlignPeaklistMatchedRiCheckBox.setSelected(false);

				peaklistAndAlignPeaklistMatchedRiDoubleField.setEnabled(false);

				peaklistAndAlignPeaklistMatchedRiDoubleField.setValue(chartAndFrequencyFilterLipidParameters.getPeaklistAndAlignPeaklistMatchedRiDefaultValue());

			}

			// This checkbox has no listener and is only disabled in setLayout for RAW_FILES;
			// otherwise its enabled state never changes.
			peaklistAndAlignPeaklistIncludesMsDataResultsCheckBox.setSelected(chartAndFrequencyFilterLipidParameters.getIsIncludMsDataResultsForPeaklistAndAlignPeaklist());

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Returns the same object passed to the constructor, holding whatever setLayout and setValues
	 * wrote into it; after Cancel it can still carry the flags setLayout cleared.
	 */
	public ChartAndFrequencyFilterLipidParameters getChartAndFrequencyFilterLipidParameters() {

		return chartAndFrequencyFilterLipidParameters;
	}

}
