/*
 * Builds the export dialog for MS search results on top of AbstractExportResultsDlg. The
 * constructor hands the rows, five column headers and two file formats, spreadsheet and CSV, to
 * the base dialog. It then adds one option check box per exportable column, each one preset from
 * the previous export or checked when there was none. When setValues runs, it copies the boxes,
 * the file path and the extension into a new ExportParam. getSelLipidNoList reads the lipid number
 * from each checked row.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.ExportParam;

import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Export of MS search results: the user checks the matched lipids and the columns to write.
 * Each row holds the check box, lipid ID, name, m/z, ion and, hidden, the lipid number and the
 * further values the export writes.
 */
public class ExportMSDataResultsDlg extends AbstractExportResultsDlg {

	/** The model column of the lipid number. */
	private static final int LIPID_NO_COL = 5;

	/**
	 * Null until setValues runs; each run replaces it with a fresh object and never edits the
	 * previous one.
	 */
	private ExportParam itsExportParam;

	/**
	 * The constructor creates each box through addOption, and setValues reads each one back into
	 * the matching ExportParam flag.
	 */
	private JCheckBox itsMBYZCheckBox, itsIntensityCheckBox, itsRetentionTimeCheckBox, itsDriftTimeCheckBox,
			itsKEGGIdCheckBox, itsIonTypeCheckBox, itsAbbreviationCheckBox, itsNameCheckBox, itsShortNameCheckBox,
			itsCarbonDoubleBondCheckBox, itsNoOfDoubleBondCheckBox, itsNoOfCCDoubleBondCheckBox,
			itsNoOfTripleBondCheckBox, itsCategoryCheckBox, itsMainClassCheckBox, itsSubClassCheckBox,
			itsDeltaMassCheckBox;

	/**
	 * @param theTopFrame the main frame
	 * @param theDataVector the results rows
	 * @param theExportParam the options of the last export, or null
	 * @param theHelpIndex the help file
	 * @param isRetentionDriftTimeAvailable whether the profile has retention and drift times
	 */
	public ExportMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector, ExportParam theExportParam,
			String theHelpIndex, boolean isRetentionDriftTimeAvailable) {
		// The header vector has five entries: an untitled check-box column, then lipid ID, name,
		// m/z and ion. Model columns past these, such as LIPID_NO_COL at 5, have no header. Only
		// two formats are offered here, whereas the other export dialogs also offer HTML.
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"), theDataVector, createColumnNames(), 5,
				new String[] { MenuBundle.getValue("MICROSOFT_EXCEL"), MenuBundle.getValue("CSV_FILE_FORMAT") },
				theHelpIndex, "SELECT_ATLEAST_ONE_MBYZ_TO_EXPORT_MSG");
		ExportParam aLast = theExportParam;
		// The short-circuit || keeps aLast from being dereferenced when it is null. With no
		// previous export, isNew is true and every box starts checked without a getter being
		// called. Otherwise each box restores the previous choice.
		boolean isNew = aLast == null;
		itsMBYZCheckBox = addOption(MenuBundle.getValue("M_BY_Z"), isNew || aLast.getMBYZ());
		itsIntensityCheckBox = addOption(MenuBundle.getValue("INTENSITY"), isNew || aLast.getIntensity());
		itsRetentionTimeCheckBox = addOption(MenuBundle.getValue("RETENTION_TIME"), isNew || aLast.getRetentionTime());
		itsDriftTimeCheckBox = addOption(MenuBundle.getValue("DRIFT_TIME"), isNew || aLast.getDriftTime());
		// Disabling a box does not clear its selection. setValues therefore masks these two boxes
		// with isEnabled, so a profile without these times never exports them, even if the last
		// export chose them.
		itsRetentionTimeCheckBox.setEnabled(isRetentionDriftTimeAvailable);
		itsDriftTimeCheckBox.setEnabled(isRetentionDriftTimeAvailable);
		itsKEGGIdCheckBox = addOption(MenuBundle.getValue("KEGGID"), isNew || aLast.getKEGGId());
		itsIonTypeCheckBox = addOption(MenuBundle.getValue("ION_TYPE"), isNew || aLast.getIonType());
		itsAbbreviationCheckBox = addOption(MenuBundle.getValue("ABBR"), isNew || aLast.getAbbreviation());
		itsNameCheckBox = addOption(MenuBundle.getValue("NAME_LBL"), isNew || aLast.getNameWithoutDb());
		itsShortNameCheckBox = addOption(MenuBundle.getValue("SHORT_NAME_LBL"), isNew || aLast.getShortName());
		// Shown under the isotopic carbon ratio/double bond title, but stored through
		// ExportParam's carbon-double-bond flag.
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
		// Runs after every option has been added through addOption.
		layoutDialog(null);
	}

	private static Vector createColumnNames() {
		Vector aColumnNames = new Vector();
		aColumnNames.add("");
		aColumnNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColumnNames.add(MenuBundle.getValue("NAME_LBL"));
		aColumnNames.add(MenuBundle.getValue("M_BY_Z"));
		aColumnNames.add(MenuBundle.getValue("ION_TYPE"));
		return aColumnNames;
	}

	/**
	 * Only retention and drift time are masked by isEnabled. The other boxes are taken as selected
	 * because this class never disables them.
	 */
	protected void setValues() {
		ExportParam aParam = new ExportParam();
		aParam.setMBYZ(itsMBYZCheckBox.isSelected());
		aParam.setIntensity(itsIntensityCheckBox.isSelected());
		aParam.setRetentionTime(itsRetentionTimeCheckBox.isEnabled() && itsRetentionTimeCheckBox.isSelected());
		aParam.setDriftTime(itsDriftTimeCheckBox.isEnabled() && itsDriftTimeCheckBox.isSelected());
		aParam.setKEGGId(itsKEGGIdCheckBox.isSelected());
		aParam.setIonType(itsIonTypeCheckBox.isSelected());
		aParam.setAbbreviation(itsAbbreviationCheckBox.isSelected());
		aParam.setNameWithoutDb(itsNameCheckBox.isSelected());
		aParam.setShortName(itsShortNameCheckBox.isSelected());
		aParam.setCarbonDoubleBond(itsCarbonDoubleBondCheckBox.isSelected());
		aParam.setNoOfDoubleBond(itsNoOfDoubleBondCheckBox.isSelected());
		aParam.setNoOfCCDoubleBond(itsNoOfCCDoubleBondCheckBox.isSelected());
		aParam.setNoOfTripleBond(itsNoOfTripleBondCheckBox.isSelected());
		aParam.setCategory(itsCategoryCheckBox.isSelected());
		aParam.setMainClass(itsMainClassCheckBox.isSelected());
		aParam.setSubClass(itsSubClassCheckBox.isSelected());
		aParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
		// The file path and the extension type are taken from the base dialog.
		aParam.setFilePath(getExportFilePath());
		aParam.setFileExtensionType(getFileExtensionType());
		itsExportParam = aParam;
	}

	/**
	 * Returns the options chosen, or null when the dialog was not confirmed.
	 */
	public ExportParam getExportParam() {
		return itsExportParam;
	}

	/**
	 * Returns the lipid numbers of the checked rows, in order.
	 */
	public List getSelLipidNoList() {
		// Reads model column LIPID_NO_COL, one past the five headed columns, for each checked row.
		return getSelColumnValues(LIPID_NO_COL);
	}
}
