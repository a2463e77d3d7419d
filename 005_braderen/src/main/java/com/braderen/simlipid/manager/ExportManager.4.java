package com.braderen.simlipid.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateHtpReportParameters;

// Private helpers that build column-name lists and ORDER BY sort clauses for HTP report exports.
public class ExportManager extends AbstractManager {

    /**
     * Builds the MS export column list. LIPIDID, MBYZ and LIPIDNO are always present, so the list
     * is never empty and the final trim always removes a real ", ".
     */
    private String getMSHTPReportColumnNames(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
		
        StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		
		aColumnNamesStrBuffer.append("LIPIDID, ");
		aColumnNamesStrBuffer.append("MBYZ, ");
		
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime()) {
			aColumnNamesStrBuffer.append("RETENTION_TIME, ");
		}
		
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime()) {
			aColumnNamesStrBuffer.append("DRIFT_TIME, ");
		}
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity()) {
			aColumnNamesStrBuffer.append("INTENSITY, ");
		}
		// One ion-type flag adds three columns together: COMPOSITION, CHARGE_STATE and ADDUCT.
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType()) {
			aColumnNamesStrBuffer.append("COMPOSITION, ");
			aColumnNamesStrBuffer.append("CHARGE_STATE, ");
			aColumnNamesStrBuffer.append("ADDUCT, ");
		}
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsAbbreviation()) {
			aColumnNamesStrBuffer.append("ABBREVIATION, ");
		}
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass()) {
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		}
		// LIPIDNO is appended last, after every optional column, so it always ends the list.
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		
		// drop the trailing ", "
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());
		
		return aColumnNamesStrBuffer.toString();
	}

    /**
     * Builds the ORDER BY clause. A single direction from getMsOrder applies to both sort keys,
     * and anything other than the ascending label gives DESC.
     */
    private String getMSHTPReportSortOptionsStr(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
		String aOrderString = "DESC";
		if (theGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
			aOrderString = "ASC";
		}
        StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");
		
		// Each primary option appends "COLUMN DIR," with a trailing comma that the then-by step
		// either consumes or trims.
		if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString + ",");
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) ||
				theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) ||
				theGenerateReportHTPSearchResultsParam.getMsSortByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			aSortOptionsStrBuffer.append("DRIFT_TIME " + aOrderString + ",");
		}
		
		// no secondary sort: drop the trailing character
		if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
			aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length() - 1, aSortOptionsStrBuffer.length());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append("MBYZ " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer.append("INTENSITY " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer.append("RETENTION_TIME " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer.append("DELTAMASS " + aOrderString);
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME")) ||
				theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN")) ||
				theGenerateReportHTPSearchResultsParam.getMsThenByOption().equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))){
			aSortOptionsStrBuffer.append("DRIFT_TIME " + aOrderString);
		}
		
		// If no primary option matches, the buffer holds only " ORDER BY " plus whatever the
		// then-by step added.
		return aSortOptionsStrBuffer.toString();		
	}

    /**
     * Builds the MSMS export column list; LIPIDID and LIPIDNO are always present, so the trailing
     * ", " trim always has text to remove.
     */
    private String getMsmsHtpReportColumnNames(GenerateHtpReportParameters generateHtpReportParameters) {

        StringBuffer columnNamesStrBufferL = new StringBuffer("");
		
		columnNamesStrBufferL.append("LIPIDID, ");
        columnNamesStrBufferL.append("LIPIDNO, ");
        boolean isChemicalCompositionCheckedL = generateHtpReportParameters.getIsToExportMsmsChemicalComposition();
        if (isChemicalCompositionCheckedL) {
            columnNamesStrBufferL.append("COMPOSITION, ");
		}
        if (generateHtpReportParameters.getIsToExportMsmsDeltaMass())
        {
            columnNamesStrBufferL.append("DELTAMASS, ");
        }
        if (generateHtpReportParameters.getIsToExportMsmsLipidScore())
        {
            columnNamesStrBufferL.append("SCORE, ");
        }
		// ADDUCT is added under the same flag as COMPOSITION but after DELTAMASS and SCORE, so the
		// two are not adjacent in the exported column order.
		if (isChemicalCompositionCheckedL) {
            columnNamesStrBufferL.append("ADDUCT, ");
		}
		
        if (generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported()) {
            columnNamesStrBufferL.append("SUM_RI, ");
        }

        // drop the trailing ", "
        columnNamesStrBufferL.delete(columnNamesStrBufferL.length() - 2, columnNamesStrBufferL.length());
		
		return columnNamesStrBufferL.toString();
	}

}
