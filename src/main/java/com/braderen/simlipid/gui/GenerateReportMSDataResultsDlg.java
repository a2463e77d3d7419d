/*
 * Collects the options for an HTML report of MS search results. The constructor hands the result
 * rows and column names to the base dialog, then adds one check box per report column. Each box is
 * preset from the previous report's parameters, or checked when there were none. setValues copies
 * the boxes and the export path into a new GenerateReportParam kept in itsParam. The selection
 * getters read the checked rows' lipid numbers from model column LIPID_NO_COL.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportParam;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * HTML report of MS search results: the user checks the matched lipids and the columns to
 * show. The rows are those of the MS results export: check box, lipid ID, name, m/z, ion and,
 * hidden, the lipid number and further values.
 */
public class GenerateReportMSDataResultsDlg extends AbstractExportResultsDlg {

	/**
	 * Model index of the lipid number; it lies past the five indexes 0 to 4 that createColumnNames
	 * names.
	 */
	private static final int LIPID_NO_COL = 5;

	private GenerateReportParam itsParam;

	private JCheckBox itsMBYZCheckBox, itsIntensityCheckBox, itsRetentionTimeCheckBox, itsDriftTimeCheckBox,
			itsKEGGIdCheckBox, itsIonTypeCheckBox, itsAbbreviationCheckBox, itsCarbonDoubleBondCheckBox,
			itsNoOfDoubleBondCheckBox, itsNoOfCCDoubleBondCheckBox, itsNoOfTripleBondCheckBox, itsCategoryCheckBox,
			itsMainClassCheckBox, itsSubClassCheckBox, itsDeltaMassCheckBox, itsLipidStructureCheckBox,
			itsMassSpectrumCheckBox;

	/**
	 * @param theTopFrame the main frame
	 * @param theDataVector the results rows
	 * @param theParam the options of the last report, or null
	 * @param theHelpIndex the help file
	 * @param isRetentionDriftTimeAvailable whether the profile has retention and drift times
	 */
	public GenerateReportMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector, GenerateReportParam theParam,
			String theHelpIndex, boolean isRetentionDriftTimeAvailable) {
		super(theTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), theDataVector, createColumnNames(), 5,
				new String[] { MenuBundle.getValue("HTML_LABEL") }, theHelpIndex, "SELECT_ATLEAST_ONE_MBYZ_TO_EXPORT_MSG");
		GenerateReportParam aLast = theParam;
		// With no previous report, every isNew || aLast.getX() term is true, so all boxes start
		// checked. The short-circuit also keeps a null aLast from ever being dereferenced.
		boolean isNew = aLast == null;
		itsMBYZCheckBox = addOption(MenuBundle.getValue("M_BY_Z"), isNew || aLast.getMBYZ());
		itsIntensityCheckBox = addOption(MenuBundle.getValue("INTENSITY"), isNew || aLast.getIntensity());
		itsRetentionTimeCheckBox = addOption(MenuBundle.getValue("RETENTION_TIME"), isNew || aLast.getRetentionTime());
		itsDriftTimeCheckBox = addOption(MenuBundle.getValue("DRIFT_TIME"), isNew || aLast.getDriftTime());
		// These two boxes are disabled rather than removed when times are unavailable. They can
		// still be checked, for example from a previous report, which is why setValues tests
		// isEnabled as well as isSelected.
		itsRetentionTimeCheckBox.setEnabled(isRetentionDriftTimeAvailable);
		itsDriftTimeCheckBox.setEnabled(isRetentionDriftTimeAvailable);
		itsKEGGIdCheckBox = addOption(MenuBundle.getValue("KEGGID"), isNew || aLast.getKEGGId());
		itsIonTypeCheckBox = addOption(MenuBundle.getValue("ION_TYPE"), isNew || aLast.getIonType());
		itsAbbreviationCheckBox = addOption(MenuBundle.getValue("ABBR"), isNew || aLast.getAbbreviation());
		itsCarbonDoubleBondCheckBox = addOption(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"),
				isNew || aLast.getCarbonDoubleBond());
		itsNoOfDoubleBondCheckBox = addOption(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"), isNew || aLast.getNoOfDoubleBond());
		itsNoOfCCDoubleBondCheckBox = addOption(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"),
				isNew || aLast.getNoOfCCDoubleBond());
		itsNoOfTripleBondCheckBox = addOption(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"), isNew || aLast.getNoOfTripleBond());
		itsCategoryCheckBox = addOption(MenuBundle.getValue("CATEGORY_TITLE"), isNew || aLast.getCategory());
		itsMainClassCheckBox = addOption(MenuBundle.getValue("CLASS_TITLE"), isNew || aLast.getMainClass());
		itsSubClassCheckBox = addOption(MenuBundle.getValue("SUB_CLASS_LBL"), isNew || aLast.getSubClass());
		itsDeltaMassCheckBox = addOption(MenuBundle.getValue("DELTA_MASS"), isNew || aLast.getDeltaMass());
		itsLipidStructureCheckBox = addOption(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"), isNew || aLast.getLipidStructure());
		itsMassSpectrumCheckBox = addOption(MenuBundle.getValue("MASS_SPECTRUM"), isNew || aLast.getMassSpectrum());
		layoutDialog(null);
	}

	/**
	 * Static because it is called inside the super(...) argument list, where no instance member
	 * may be used yet.
	 */
	private static Vector createColumnNames() {
		Vector aColumnNames = new Vector();
		aColumnNames.add("");
		aColumnNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColumnNames.add(MenuBundle.getValue("NAME_LBL"));
		aColumnNames.add(MenuBundle.getValue("M_BY_Z"));
		aColumnNames.add(MenuBundle.getValue("ION_TYPE"));
		return aColumnNames;
	}

	protected void setValues() {
		// Builds a new object on each call instead of editing theParam, so the previous report's
		// settings passed to the constructor stay as they were.
		GenerateReportParam aParam = new GenerateReportParam();
		aParam.setMBYZ(itsMBYZCheckBox.isSelected());
		aParam.setIntensity(itsIntensityCheckBox.isSelected());
		// Example: times are unavailable but the last report had retention time on. The box is
		// then checked but disabled, so false is stored.
		aParam.setRetentionTime(itsRetentionTimeCheckBox.isEnabled() && itsRetentionTimeCheckBox.isSelected());
		aParam.setDriftTime(itsDriftTimeCheckBox.isEnabled() && itsDriftTimeCheckBox.isSelected());
		aParam.setKEGGId(itsKEGGIdCheckBox.isSelected());
		aParam.setIonType(itsIonTypeCheckBox.isSelected());
		aParam.setAbbreviation(itsAbbreviationCheckBox.isSelected());
		aParam.setCarbonDoubleBond(itsCarbonDoubleBondCheckBox.isSelected());
		aParam.setNoOfDoubleBond(itsNoOfDoubleBondCheckBox.isSelected());
		aParam.setNoOfCCDoubleBond(itsNoOfCCDoubleBondCheckBox.isSelected());
		aParam.setNoOfTripleBond(itsNoOfTripleBondCheckBox.isSelected());
		aParam.setCategory(itsCategoryCheckBox.isSelected());
		aParam.setMainClass(itsMainClassCheckBox.isSelected());
		aParam.setSubClass(itsSubClassCheckBox.isSelected());
		aParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
		aParam.setLipidStructure(itsLipidStructureCheckBox.isSelected());
		aParam.setMassSpectrum(itsMassSpectrumCheckBox.isSelected());
		// Captures the base dialog's export path as it stands when setValues runs.
		aParam.setFilePath(getExportFilePath());
		itsParam = aParam;
	}

	/**
	 * Returns the options chosen, or null when the dialog was not confirmed.
	 */
	public GenerateReportParam getGenerateReportParam() {
		return itsParam;
	}

	/**
	 * Reads the path directly from the base dialog, so unlike getGenerateReportParam it does not
	 * depend on setValues having run.
	 */
	public String getReportFilePath() {
		return getExportFilePath();
	}

	/**
	 * Returns the lipid numbers of the checked rows, each once.
	 */
	public Set getSelectedLipidNoSet() {
		// The LinkedHashSet drops repeats and keeps first-seen order. For example, two checked
		// rows both holding lipid number 12 give a single entry.
		return new LinkedHashSet(getSelColumnValues(LIPID_NO_COL));
	}

	/**
	 * Returns row number to lipid number of the checked rows, in order.
	 */
	public Map getSelectedRowNoLipidNoMap() {
		Map aMap = new LinkedHashMap();
		// Each row number is used directly as a model row index, and the stored value is the
		// model's object as is. Rows sharing a lipid number each keep their own key here, unlike
		// getSelectedLipidNoSet.
		for (Integer aRowNo : getSelRowNoSet()) {
			aMap.put(aRowNo, itsTableModel.getValueAt(aRowNo.intValue(), LIPID_NO_COL));
		}
		return aMap;
	}
}
