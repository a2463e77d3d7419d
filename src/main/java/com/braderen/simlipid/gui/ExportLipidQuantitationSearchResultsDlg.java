package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportLipidQuantitationSearchResultsParam;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Export of lipid quantitation search or peaklist results: the user checks the m/z values and
 * the columns to write, as a spreadsheet or an HTML report. Each row holds the check box,
 * experimental m/z, theoretical m/z, formula and, hidden, the serial number, lipid number and
 * lipid ID.
 */
public class ExportLipidQuantitationSearchResultsDlg extends AbstractExportResultsDlg {

	/**
	 * Columns 4 to 6 carry data past the four named columns, so the table does not show them; the
	 * map getters read them from the model.
	 */
	private static final int SNO_COL = 4;

	private static final int LIPID_NO_COL = 5;

	private static final int LIPID_ID_COL = 6;

	private ExportLipidQuantitationSearchResultsParam itsParam;

	private JCheckBox itsExperimentalMzCheckBox, itsTheoreticalMzCheckBox, itsDeltaMassCheckBox,
			itsChemicalFormulaCheckBox, itsLipidClassCheckBox, itsAbbreviationCheckBox, itsNameCheckBox,
			itsShortNameCheckBox, itsLipidIdCheckBox, itsCarbonDoubleBondCheckBox, itsLipidStructureCheckBox,
			itsIntensityCheckBox, itsObservedIntensityCheckBox, itsCorrectedIntensityCheckBox,
			itsTotalAbundanceCheckBox;

	/**
	 * @param theTopFrame the main frame
	 * @param theHelpIndex the help file
	 * @param theParam the options of the last export, or null
	 * @param theDataVector the rows
	 * @param theProcessedDataParamType the kind of processed data; it does not change the options
	 * @param isPeakCorrectionPerformed true when the intensities were corrected, which offers the
	 *            observed and corrected intensities and the total abundance instead of the intensity
	 */
	public ExportLipidQuantitationSearchResultsDlg(TopFrame theTopFrame, String theHelpIndex,
			ExportLipidQuantitationSearchResultsParam theParam, Vector theDataVector, int theProcessedDataParamType,
			boolean isPeakCorrectionPerformed) {
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"), theDataVector, createColumnNames(), 4,
				new String[] { MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT"),
						MenuBundle.getValue("HTML_LABEL") },
				theHelpIndex, "SELECT_ATLEAST_ONE_MBYZ_TO_EXPORT_MSG");
		ExportLipidQuantitationSearchResultsParam aLast = theParam;
		boolean isNew = aLast == null;
		itsExperimentalMzCheckBox = addOption(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), isNew || aLast.getIsExperimentalMz());
		itsTheoreticalMzCheckBox = addOption(MenuBundle.getValue("THEORETICAL_MBYZ"), isNew || aLast.getIsTheoreticalMz());
		itsDeltaMassCheckBox = addOption(MenuBundle.getValue("DELTA_MASS"), isNew || aLast.getIsDeltaMass());
		itsChemicalFormulaCheckBox = addOption(MenuBundle.getValue("CHEMICAL_FORMULA"), isNew || aLast.getIsChemicalFormula());
		itsLipidClassCheckBox = addOption(MenuBundle.getValue("CLASS_TITLE"), isNew || aLast.getIsLipidClass());
		itsAbbreviationCheckBox = addOption(MenuBundle.getValue("ABBR"), isNew || aLast.getIsAbbreviation());
		itsNameCheckBox = addOption(MenuBundle.getValue("NAME_LBL"), isNew || aLast.isName());
		itsShortNameCheckBox = addOption(MenuBundle.getValue("SHORT_NAME_LBL"), isNew || aLast.isShortName());
		itsLipidIdCheckBox = addOption(MenuBundle.getValue("LIPID_ID_LBL"), isNew || aLast.isLipidId());
		itsCarbonDoubleBondCheckBox = addOption(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"),
				isNew || aLast.getIsCarbonDoubleBond());
		itsLipidStructureCheckBox = addOption(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"), isNew || aLast.getIsLipidStructure());
		itsIntensityCheckBox = addOption(MenuBundle.getValue("INTENSITY"), isNew || aLast.getIsIntensity());
		itsObservedIntensityCheckBox = addOption(MenuBundle.getValue("UNCORRECTED_INTENSITY"),
				isNew || aLast.getIsObservedIntensity());
		itsCorrectedIntensityCheckBox = addOption(MenuBundle.getValue("CORRECTED_INTENSITY"),
				isNew || aLast.getIsCorrectedIntensity());
		itsTotalAbundanceCheckBox = addOption(MenuBundle.getValue("TOTAL_ABUNDANCE"), isNew || aLast.getIsTotalAbundance());
		// Exactly one group is usable: the plain intensity without peak correction, or the
		// observed and corrected intensities and total abundance with it.
		itsIntensityCheckBox.setEnabled(!isPeakCorrectionPerformed);
		itsObservedIntensityCheckBox.setEnabled(isPeakCorrectionPerformed);
		itsCorrectedIntensityCheckBox.setEnabled(isPeakCorrectionPerformed);
		itsTotalAbundanceCheckBox.setEnabled(isPeakCorrectionPerformed);
		layoutDialog(null);
	}

	private static Vector createColumnNames() {
		Vector aColumnNames = new Vector();
		aColumnNames.add("");
		aColumnNames.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColumnNames.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		aColumnNames.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
		return aColumnNames;
	}

	/**
	 * Enabled and ticked together count as chosen, so options from a disabled group are stored as
	 * false even when they were ticked last time.
	 */
	private static boolean isChosen(JCheckBox theCheckBox) {
		return theCheckBox.isEnabled() && theCheckBox.isSelected();
	}

	/**
	 * Builds a new options object each time; itsParam stays null until this runs.
	 */
	protected void setValues() {
		ExportLipidQuantitationSearchResultsParam aParam = new ExportLipidQuantitationSearchResultsParam();
		aParam.setIsExperimentalMz(isChosen(itsExperimentalMzCheckBox));
		aParam.setIsTheoreticalMz(isChosen(itsTheoreticalMzCheckBox));
		aParam.setIsDeltaMass(isChosen(itsDeltaMassCheckBox));
		aParam.setIsChemicalFormula(isChosen(itsChemicalFormulaCheckBox));
		aParam.setIsLipidClass(isChosen(itsLipidClassCheckBox));
		aParam.setIsAbbreviation(isChosen(itsAbbreviationCheckBox));
		aParam.setIsName(isChosen(itsNameCheckBox));
		aParam.setIsShortName(isChosen(itsShortNameCheckBox));
		aParam.setIsLipidId(isChosen(itsLipidIdCheckBox));
		aParam.setIsCarbonDoubleBond(isChosen(itsCarbonDoubleBondCheckBox));
		aParam.setIsLipidStructure(isChosen(itsLipidStructureCheckBox));
		aParam.setIsIntensity(isChosen(itsIntensityCheckBox));
		aParam.setIsObservedIntensity(isChosen(itsObservedIntensityCheckBox));
		aParam.setIsCorrectedIntensity(isChosen(itsCorrectedIntensityCheckBox));
		aParam.setIsTotalAbundance(isChosen(itsTotalAbundanceCheckBox));
		aParam.setFilePath(getExportFilePath());
		aParam.setFileExtensionType(getFileExtensionType());
		itsParam = aParam;
	}

	/**
	 * Returns the options chosen, or null when the dialog was not confirmed.
	 */
	public ExportLipidQuantitationSearchResultsParam getExportLipidQuantitationSearchResultsParam() {
		return itsParam;
	}

	/**
	 * Returns serial number to lipid number of the checked rows, by serial number.
	 */
	public TreeMap getSelSNoLipidNoMap() {
		TreeMap aMap = new TreeMap();
		for (Integer aRowNo : getSelRowNoSet()) {
			// The TreeMap orders entries by serial number. Duplicate serial numbers keep the last
			// row's lipid number. The keys must be non-null and comparable with each other.
			aMap.put(itsTableModel.getValueAt(aRowNo.intValue(), SNO_COL), itsTableModel.getValueAt(aRowNo.intValue(), LIPID_NO_COL));
		}
		return aMap;
	}

	/**
	 * Returns lipid number to lipid ID of the checked rows.
	 */
	public TreeMap getLipidNoLipidIDMap() {
		TreeMap aMap = new TreeMap();
		for (Integer aRowNo : getSelRowNoSet()) {
			// Rows with the same lipid number collapse into one entry, keeping the lipid ID of the
			// last such row in the set's order.
			aMap.put(itsTableModel.getValueAt(aRowNo.intValue(), LIPID_NO_COL), itsTableModel.getValueAt(aRowNo.intValue(), LIPID_ID_COL));
		}
		return aMap;
	}
}
