/*
 * Collapses quantitation results, given as sample-name and profile-number rows, into one checked
 * table row per sample for the base export dialog. It adds one option check box per exportable
 * column, each starting checked when there is no previous export or as it was last time. It
 * disables options the run cannot supply, then restores the two sort choices. setValues turns the
 * enabled, checked boxes, the sort choices and the chosen file into a new parameter object. The
 * grouping of profile numbers per sample stays available to the caller for the samples picked in
 * the table.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportLipidQuantitationParam;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Export of the results of a lipid quantitation: the user checks the samples and the columns to
 * write, how the rows are sorted, and the file. Each row of the results handed in holds a sample
 * name and one profile number of that sample; the table shows each sample once.
 */
public class ExportLipidQuantitationResultsDlg extends AbstractExportResultsDlg {

	/**
	 * Table column 0 holds the check box and column 1 the sample name, as built by createRows and
	 * createColumnNames.
	 */
	private static final int SAMPLE_NAME_COL = 1;

	/** Sample name to its profile numbers, in the order of the results. */
	private Map itsSampleNameProfileNoListMap;

	private ExportLipidQuantitationParam itsParam;

	private PComboBox itsSortByComboBox;

	private PComboBox itsThenByComboBox;

	private JCheckBox itsScanNameCheckBox, itsSampleNameCheckBox, itsMzCheckBox, itsAbbreviationCheckBox,
			itsNameCheckBox, itsShortNameCheckBox, itsLipidIdCheckBox, itsLipidClassCheckBox, itsParentIonCheckBox,
			itsProductIonCheckBox, itsCarbonDoubleBondCheckBox, itsInternalStandardNameCheckBox,
			itsAmountOfInternalStandardCheckBox, itsUnCorrectedIntensityCheckBox, itsCorrectedIntensityCheckBox,
			itsTotalAbundanceCheckBox, itsRelativeIntensityCheckBox, itsRelativeTotalAbundanceCheckBox,
			itsNormalizedIntensityCheckBox, itsRelativeQuantityCheckBox, itsAvgUnCorrectedIntensityCheckBox,
			itsAvgCorrectedIntensityCheckBox, itsAvgTotalAbundanceCheckBox, itsAvgRelativeIntensityCheckBox,
			itsAvgRelativeTotalAbundanceCheckBox, itsAvgNormalizedIntensityCheckBox, itsAvgRelativeQuantityCheckBox;

	/**
	 * @param theTopFrame the main frame
	 * @param theResultVector the results, each row a sample name and a profile number
	 * @param theParam the options of the last export, or null
	 * @param theHelpIndex the help file
	 * @param isPeakCorrectionPerformed true when the intensities were corrected, which offers the
	 *            corrected intensities and the total abundances
	 * @param isNeutralLossFragmentFormula true when the search used a neutral loss, which has no
	 *            product ion to write
	 */
	public ExportLipidQuantitationResultsDlg(TopFrame theTopFrame, Vector theResultVector,
			ExportLipidQuantitationParam theParam, String theHelpIndex, boolean isPeakCorrectionPerformed,
			boolean isNeutralLossFragmentFormula) {
		// The row and column builders are static because they run inside the super call, before
		// any field can be set. The sample map is therefore built twice: once for the rows and
		// again for the field below.
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"), createRows(theResultVector), createColumnNames(), 2,
				new String[] { MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT") },
				theHelpIndex, "SELECT_SAMPLE_MSG");
		itsSampleNameProfileNoListMap = createSampleNameProfileNoListMap(theResultVector);
		ExportLipidQuantitationParam aLast = theParam;
		// With no previous export every option starts checked. The short-circuit "isNew ||" keeps
		// the null aLast from being read.
		boolean isNew = aLast == null;
		itsScanNameCheckBox = addOption(MenuBundle.getValue("PROFILE_PER_SCAN_NAME"), isNew || aLast.getScanName());
		itsSampleNameCheckBox = addOption(MenuBundle.getValue("SAMPLE_NAME"), isNew || aLast.getSampleName());
		itsMzCheckBox = addOption(MenuBundle.getValue("OBSERVED_MZ_LBL"), isNew || aLast.getMBYZ());
		itsAbbreviationCheckBox = addOption(MenuBundle.getValue("ABBR"), isNew || aLast.getLipidAbbreviation());
		itsNameCheckBox = addOption(MenuBundle.getValue("NAME_LBL"), isNew || aLast.isName());
		itsShortNameCheckBox = addOption(MenuBundle.getValue("SHORT_NAME_LBL"), isNew || aLast.isShortName());
		itsLipidIdCheckBox = addOption(MenuBundle.getValue("LIPID_ID_LBL"), isNew || aLast.isLipidId());
		itsLipidClassCheckBox = addOption(MenuBundle.getValue("CLASS_TITLE"), isNew || aLast.getLipidClass());
		itsParentIonCheckBox = addOption(MenuBundle.getValue("PRECURSOR_ION_TAG"), isNew || aLast.getParentIon());
		itsProductIonCheckBox = addOption(MenuBundle.getValue("PRODUCT_IONS"), isNew || aLast.getProductIon());
		itsCarbonDoubleBondCheckBox = addOption(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"),
				isNew || aLast.getCarbonDoubleBondCount());
		itsInternalStandardNameCheckBox = addOption(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"),
				isNew || aLast.getInternalStandardName());
		itsAmountOfInternalStandardCheckBox = addOption(MenuBundle.getValue("AMOUNT_OF_IS_LBL"),
				isNew || aLast.getAmountOfInternalStandard());
		itsUnCorrectedIntensityCheckBox = addOption(MenuBundle.getValue("UNCORRECTED_INTENSITY"),
				isNew || aLast.getUnCorrectedIntensity());
		itsCorrectedIntensityCheckBox = addOption(MenuBundle.getValue("CORRECTED_INTENSITY"),
				isNew || aLast.getCorrectedIntensity());
		itsTotalAbundanceCheckBox = addOption(MenuBundle.getValue("TOTAL_ABUNDANCE"), isNew || aLast.getTotalAbundance());
		itsRelativeIntensityCheckBox = addOption(MenuBundle.getValue("QUANTITATION_TAB_RELATIVE_INTENSITY"),
				isNew || aLast.isRelativeIntensity());
		itsRelativeTotalAbundanceCheckBox = addOption(MenuBundle.getValue("RELATIVE_TOTAL_ABUNDANCE"),
				isNew || aLast.isRelativeTotalAbundance());
		itsNormalizedIntensityCheckBox = addOption(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"),
				isNew || aLast.getNormalizedIntensity());
		itsRelativeQuantityCheckBox = addOption(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"),
				isNew || aLast.getRelativeQuantity());
		itsAvgUnCorrectedIntensityCheckBox = addOption(MenuBundle.getValue("AVERAGE_UNCORRECTED_INTENSITY_LBL"),
				isNew || aLast.isAvgUnCorrectedIntensity());
		itsAvgCorrectedIntensityCheckBox = addOption(MenuBundle.getValue("AVERAGE_CORRECTED_INTENSITY_LBL"),
				isNew || aLast.isAvgCorrectedIntensity());
		itsAvgTotalAbundanceCheckBox = addOption(MenuBundle.getValue("AVERAGE_TOTAL_ABUNDANCE_LBL"),
				isNew || aLast.isAvgTotalAbundance());
		itsAvgRelativeIntensityCheckBox = addOption(MenuBundle.getValue("AVERAGE_RELATIVE_INTENSITY_LBL"),
				isNew || aLast.isAvgRelativeIntensity());
		itsAvgRelativeTotalAbundanceCheckBox = addOption(MenuBundle.getValue("AVERAGE_RELATIVE_TOTAL_ABUNDANCE_LBL"),
				isNew || aLast.isAvgRelativeTotalAbundance());
		itsAvgNormalizedIntensityCheckBox = addOption(MenuBundle.getValue("AVERAGE_NORMALIZED_INTENSITY_LBL"),
				isNew || aLast.isAvgNormalizedIntensity());
		itsAvgRelativeQuantityCheckBox = addOption(MenuBundle.getValue("AVERAGE_RELATIVE_QUANTITY_LBL"),
				isNew || aLast.isAvgRelativeQuantity());
		// A neutral-loss search has no product ion, so that option is disabled. isChosen then
		// stores false for it even if it starts checked.
		itsProductIonCheckBox.setEnabled(!isNeutralLossFragmentFormula);
		// These six options exist only when peak correction was performed. Otherwise they are
		// disabled and isChosen stores false for each.
		for (JCheckBox aCheckBox : new JCheckBox[] { itsCorrectedIntensityCheckBox, itsTotalAbundanceCheckBox,
				itsRelativeTotalAbundanceCheckBox, itsAvgCorrectedIntensityCheckBox, itsAvgTotalAbundanceCheckBox,
				itsAvgRelativeTotalAbundanceCheckBox }) {
			aCheckBox.setEnabled(isPeakCorrectionPerformed);
		}

		itsSortByComboBox = new PComboBox(new String[] { MenuBundle.getValue("SAMPLE_WISE"),
				MenuBundle.getValue("COMBINED_SAMPLES") });
		itsThenByComboBox = new PComboBox(new String[] { MenuBundle.getValue("OBSERVED_MZ_LBL"),
				MenuBundle.getValue("CLASS_TITLE") });
		// The previous choices are restored by their text, which is what the two getters below
		// store.
		if (!isNew && aLast.getSortByValue() != null) {
			itsSortByComboBox.setSelectedItem(aLast.getSortByValue());
		}
		if (!isNew && aLast.getThenByValue() != null) {
			itsThenByComboBox.setSelectedItem(aLast.getThenByValue());
		}
		JPanel aSortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSortPanel.add(new JLabel(MenuBundle.getValue("SORT_BY")));
		aSortPanel.add(itsSortByComboBox);
		aSortPanel.add(new JLabel(MenuBundle.getValue("THEN_BY")));
		aSortPanel.add(itsThenByComboBox);
		// Lays the dialog out only after every option box has been added.
		layoutDialog(aSortPanel);
	}

	/**
	 * One row per sample: the check box, checked, and the sample name.
	 */
	private static Vector createRows(Vector theResultVector) {
		// Iterates the insertion-ordered map keys, so each sample appears once, in order of its
		// first result row, and starts checked.
		Vector aRows = new Vector();
		for (Object aSampleName : createSampleNameProfileNoListMap(theResultVector).keySet()) {
			Vector aRow = new Vector();
			aRow.add(Boolean.TRUE);
			aRow.add(aSampleName);
			aRows.add(aRow);
		}
		return aRows;
	}

	/**
	 * Groups profile numbers by sample name, keeping each sample's first-appearance order;
	 * repeated profile numbers are kept. For example, rows (A,1), (B,2), (A,3) give {A: [1, 3], B:
	 * [2]}. A null result vector gives an empty map and an empty table.
	 */
	private static Map createSampleNameProfileNoListMap(Vector theResultVector) {
		Map aMap = new LinkedHashMap();
		if (theResultVector == null) {
			return aMap;
		}
		for (Object aResult : theResultVector) {
			Vector aRow = (Vector) aResult;
			// Element 0 of each result row is read as the sample name and element 1 as the profile
			// number.
			List aProfileNoList = (List) aMap.get(aRow.get(0));
			if (aProfileNoList == null) {
				aProfileNoList = new ArrayList();
				aMap.put(aRow.get(0), aProfileNoList);
			}
			aProfileNoList.add(aRow.get(1));
		}
		return aMap;
	}

	private static Vector createColumnNames() {
		Vector aColumnNames = new Vector();
		// The check box column has an empty header.
		aColumnNames.add("");
		aColumnNames.add(MenuBundle.getValue("SAMPLE_NAME"));
		return aColumnNames;
	}

	/**
	 * Both conditions are needed: a box disabled for this run may still be checked from the
	 * previous export.
	 */
	private static boolean isChosen(JCheckBox theCheckBox) {
		return theCheckBox.isEnabled() && theCheckBox.isSelected();
	}

	/**
	 * Builds a new parameter object on each call, replacing any earlier one, so options from a
	 * previous export never leak into it.
	 */
	protected void setValues() {
		ExportLipidQuantitationParam aParam = new ExportLipidQuantitationParam();
		aParam.setScanName(isChosen(itsScanNameCheckBox));
		aParam.setSampleName(isChosen(itsSampleNameCheckBox));
		aParam.setMBYZ(isChosen(itsMzCheckBox));
		aParam.setLipidAbbreviation(isChosen(itsAbbreviationCheckBox));
		aParam.setIsName(isChosen(itsNameCheckBox));
		aParam.setIsShortName(isChosen(itsShortNameCheckBox));
		aParam.setIsLipidId(isChosen(itsLipidIdCheckBox));
		aParam.setLipidClass(isChosen(itsLipidClassCheckBox));
		aParam.setParentIon(isChosen(itsParentIonCheckBox));
		aParam.setProductIon(isChosen(itsProductIonCheckBox));
		aParam.setCarbonDoubleBondCount(isChosen(itsCarbonDoubleBondCheckBox));
		aParam.setInternalStandardName(isChosen(itsInternalStandardNameCheckBox));
		aParam.setAmountOfInternalStandard(isChosen(itsAmountOfInternalStandardCheckBox));
		aParam.setUnCorrectedIntensity(isChosen(itsUnCorrectedIntensityCheckBox));
		aParam.setCorrectedIntensity(isChosen(itsCorrectedIntensityCheckBox));
		aParam.setTotalAbundance(isChosen(itsTotalAbundanceCheckBox));
		aParam.setIsRelativeIntensity(isChosen(itsRelativeIntensityCheckBox));
		aParam.setIsRelativeTotalAbundance(isChosen(itsRelativeTotalAbundanceCheckBox));
		aParam.setNormalizedIntensity(isChosen(itsNormalizedIntensityCheckBox));
		aParam.setRelativeQuantity(isChosen(itsRelativeQuantityCheckBox));
		aParam.setIsAvgUnCorrectedIntensity(isChosen(itsAvgUnCorrectedIntensityCheckBox));
		aParam.setIsAvgCorrectedIntensity(isChosen(itsAvgCorrectedIntensityCheckBox));
		aParam.setIsAvgTotalAbundance(isChosen(itsAvgTotalAbundanceCheckBox));
		aParam.setIsAvgRelativeIntensity(isChosen(itsAvgRelativeIntensityCheckBox));
		aParam.setIsAvgRelativeTotalAbundance(isChosen(itsAvgRelativeTotalAbundanceCheckBox));
		aParam.setIsAvgNormalizedIntensity(isChosen(itsAvgNormalizedIntensityCheckBox));
		aParam.setIsAvgRelativeQuantity(isChosen(itsAvgRelativeQuantityCheckBox));
		aParam.setSortByValue(getSortByComboBoxSelectedOption());
		aParam.setThenByValue(getThenByComboBoxSelectedOption());
		aParam.setFilePath(getExportFilePath());
		aParam.setFileExtensionType(getFileExtensionType());
		itsParam = aParam;
	}

	/**
	 * Returns the options chosen, or null when the dialog was not confirmed.
	 */
	public ExportLipidQuantitationParam getExportLipidQuantitationParam() {
		return itsParam;
	}

	/**
	 * Returns sample name to its profile numbers, for every sample of the results.
	 */
	public Map getSampleNameProfileNoListMap() {
		return itsSampleNameProfileNoListMap;
	}

	/**
	 * Returns the names of the checked samples, in order.
	 */
	public List getSelectedSampleNamesList() {
		// Reads the sample name column of the checked table rows. These names are keys of
		// getSampleNameProfileNoListMap.
		return getSelColumnValues(SAMPLE_NAME_COL);
	}

	public String getSortByComboBoxSelectedOption() {
		// Stores the displayed text of the choice, which the constructor compares against when the
		// dialog is next opened with these parameters.
		return itsSortByComboBox.getSelectedItem().toString();
	}

	public String getThenByComboBoxSelectedOption() {
		return itsThenByComboBox.getSelectedItem().toString();
	}
}
