/*
 * Collects the options for an HTML report of MS/MS search results. The constructor hands the base
 * dialog a table built from the result vectors, then adds one option check box per report column;
 * each box starts checked when no earlier options are given and otherwise copies the earlier
 * choice. setValues reads every check box and the export path into a fresh parameters object held
 * in itsParam, which getGenerateReportMSMSDataParam returns.
 */
package com.braderen.simlipid.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simlipid.data.GenerateReportMSMSDataParameters;

import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * HTML report of MS/MS search results: the user checks the matched lipids and the columns to
 * show. Each table row holds the check box, rank, lipid ID, composition and, hidden, the lipid
 * number, in the order of the results.
 */
public class GenerateReportMSMSDataResultsDlg extends AbstractExportResultsDlg {

	/**
	 * Stays null until setValues runs; each later call replaces it.
	 */
	private GenerateReportMSMSDataParameters itsParam;

	private JCheckBox itsExperimentalMzCheckBox, itsTheoreticalMzCheckBox, itsDeltaMassCheckBox,
			itsChemicalCompositionCheckBox, itsLipidIDCheckBox, itsRankCheckBox, itsScoreCheckBox,
			itsFattyAcylCarbonDoubleBondCheckBox, itsNoOfDoubleBondCheckBox, itsNoOfCCDoubleBondCheckBox,
			itsNoOfTripleBondCheckBox, itsKEGGIdCheckBox, itsCategoryCheckBox, itsMainClassCheckBox,
			itsSubClassCheckBox, itsLipidStructureCheckBox, itsLipidFragmentCheckBox, itsMassSpectrumCheckBox;

	/**
	 * @param theTopFrame the main frame
	 * @param theParam the options of the last report, or null
	 * @param theResultVector the MS/MS results: rank, lipid ID, composition, ... and the lipid number
	 * @param theHelpIndex the help file
	 */
	public GenerateReportMSMSDataResultsDlg(TopFrame theTopFrame, GenerateReportMSMSDataParameters theParam,
			Vector theResultVector, String theHelpIndex) {
		// Rows and column names come from static helpers because Java allows no instance method
		// calls before the super constructor finishes.
		super(theTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), createRows(theResultVector),
				createColumnNames(), 4, new String[] { MenuBundle.getValue("HTML_LABEL") }, theHelpIndex,
				"SELECT_ATLEAST_ONE_MBYZ_TO_EXPORT_MSG");
		GenerateReportMSMSDataParameters aLast = theParam;
		// With isNew true the || short-circuits, so no getter is called on a null aLast and every
		// option starts checked.
		boolean isNew = aLast == null;
		itsExperimentalMzCheckBox = addOption(MenuBundle.getValue("EXPERIMENTAL_MBYZ"), isNew || aLast.getIsExperimentalMz());
		itsTheoreticalMzCheckBox = addOption(MenuBundle.getValue("THEORETICAL_MBYZ"), isNew || aLast.getIsTheoreticalMz());
		itsDeltaMassCheckBox = addOption(MenuBundle.getValue("DELTA_MASS"), isNew || aLast.getIsDeltaMass());
		itsChemicalCompositionCheckBox = addOption(MenuBundle.getValue("CHEMICAL_COMPOSITION"),
				isNew || aLast.getIsChemicalComposition());
		itsLipidIDCheckBox = addOption(MenuBundle.getValue("LIPID_ID_LBL"), isNew || aLast.getIsLipidID());
		itsRankCheckBox = addOption(MenuBundle.getValue("RANK"), isNew || aLast.getIsRank());
		itsScoreCheckBox = addOption(MenuBundle.getValue("LIPID_SCORE_LABEL"), isNew || aLast.getIsScore());
		itsFattyAcylCarbonDoubleBondCheckBox = addOption(MenuBundle.getValue("CARBON_DOUBLEBOND_FATTY_ACYLS"),
				isNew || aLast.getFattyAcylCarbonDoubleBond());
		itsNoOfDoubleBondCheckBox = addOption(MenuBundle.getValue("TOTAL_DOUBLEBOND_COUNT"), isNew || aLast.getNoOfDoubleBond());
		itsNoOfCCDoubleBondCheckBox = addOption(MenuBundle.getValue("TOTAL_CARBON_DOUBLEBOND_COUNT"),
				isNew || aLast.getNoOfCCDoubleBond());
		itsNoOfTripleBondCheckBox = addOption(MenuBundle.getValue("TOTAL_TRIPLEBOND_COUNT"), isNew || aLast.getNoOfTripleBond());
		itsKEGGIdCheckBox = addOption(MenuBundle.getValue("KEGGID"), isNew || aLast.getKEGGId());
		itsCategoryCheckBox = addOption(MenuBundle.getValue("CATEGORY_TITLE"), isNew || aLast.getCategory());
		itsMainClassCheckBox = addOption(MenuBundle.getValue("CLASS_TITLE"), isNew || aLast.getMainClass());
		itsSubClassCheckBox = addOption(MenuBundle.getValue("SUB_CLASS_LBL"), isNew || aLast.getSubClass());
		itsLipidStructureCheckBox = addOption(MenuBundle.getValue("VIEW_LIPID_STRUCTURE"), isNew || aLast.getIsLipidStructure());
		itsLipidFragmentCheckBox = addOption(MenuBundle.getValue("FRAGMENTS"), isNew || aLast.getIsLipidFragment());
		itsMassSpectrumCheckBox = addOption(MenuBundle.getValue("MASS_SPECTRUM"), isNew || aLast.getIsMassSpectrum());
		layoutDialog(null);
	}

	/**
	 * One row per result: an unchecked check box, rank, lipid ID, composition and the lipid number
	 * (the result's first Integer).
	 */
	private static Vector createRows(Vector theResultVector) {
		Vector aRows = new Vector();
		if (theResultVector != null) {
			for (Object aResultObject : theResultVector) {
				// Each result must be a Vector with at least three elements; anything else throws
				// a ClassCastException or ArrayIndexOutOfBoundsException here or below.
				Vector aResult = (Vector) aResultObject;
				Vector aRow = new Vector();
				// Boolean.FALSE makes every row start unchecked.
				aRow.add(Boolean.FALSE);
				aRow.add(aResult.get(0));
				aRow.add(aResult.get(1));
				aRow.add(aResult.get(2));
				// The lipid number is the first Integer anywhere in the result, positions 0 to 2
				// included. If the rank at position 0 is an Integer such as 3, that 3 becomes the
				// lipid number. A result with no Integer gets null.
				Object aLipidNo = null;
				for (Object aValue : aResult) {
					if (aValue instanceof Integer) {
						aLipidNo = aValue;
						break;
					}
				}
				aRow.add(aLipidNo);
				aRows.add(aRow);
			}
		}
		return aRows;
	}

	/**
	 * Names line up by position with the five values of each row from createRows; the blank first
	 * and last names head the check box and lipid number columns.
	 */
	private static Vector createColumnNames() {
		Vector aColumnNames = new Vector();
		aColumnNames.add("");
		aColumnNames.add(MenuBundle.getValue("RANK"));
		aColumnNames.add(MenuBundle.getValue("LIPID_ID_LBL"));
		aColumnNames.add(MenuBundle.getValue("COMPOSITION"));
		aColumnNames.add("");
		return aColumnNames;
	}

	protected void setValues() {
		// A new object on every call keeps earlier choices from carrying over into this one.
		GenerateReportMSMSDataParameters aParam = new GenerateReportMSMSDataParameters();
		aParam.setIsExperimentalMz(itsExperimentalMzCheckBox.isSelected());
		aParam.setIsTheoreticalMz(itsTheoreticalMzCheckBox.isSelected());
		aParam.setIsDeltaMass(itsDeltaMassCheckBox.isSelected());
		aParam.setIsChemicalComposition(itsChemicalCompositionCheckBox.isSelected());
		aParam.setIsLipidID(itsLipidIDCheckBox.isSelected());
		aParam.setIsRank(itsRankCheckBox.isSelected());
		aParam.setIsScore(itsScoreCheckBox.isSelected());
		aParam.setFattyAcylCarbonDoubleBond(itsFattyAcylCarbonDoubleBondCheckBox.isSelected());
		aParam.setNoOfDoubleBond(itsNoOfDoubleBondCheckBox.isSelected());
		aParam.setNoOfCCDoubleBond(itsNoOfCCDoubleBondCheckBox.isSelected());
		aParam.setNoOfTripleBond(itsNoOfTripleBondCheckBox.isSelected());
		aParam.setKEGGId(itsKEGGIdCheckBox.isSelected());
		aParam.setCategory(itsCategoryCheckBox.isSelected());
		aParam.setMainClass(itsMainClassCheckBox.isSelected());
		aParam.setSubClass(itsSubClassCheckBox.isSelected());
		aParam.setIsLipidStructure(itsLipidStructureCheckBox.isSelected());
		aParam.setIsLipidFragment(itsLipidFragmentCheckBox.isSelected());
		aParam.setIsMassSpectrum(itsMassSpectrumCheckBox.isSelected());
		// The path is taken from the base dialog at the same moment as the options, so both
		// describe one report.
		aParam.setFilePath(getExportFilePath());
		itsParam = aParam;
	}

	/**
	 * Returns the options chosen, or null when the dialog was not confirmed.
	 */
	public GenerateReportMSMSDataParameters getGenerateReportMSMSDataParam() {
		return itsParam;
	}

	/**
	 * Reads the path from the base dialog directly, so it does not depend on itsParam and gives a
	 * value even before setValues has run.
	 */
	public String getReportFilePath() {
		return getExportFilePath();
	}
}
