package com.braderen.simlipid.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simlipid.data.GenerateHtpReportParameters;

public class ExportManager extends AbstractManager {

	/**
	 * Builds the comma-separated select list for the MS report; column order follows the export
	 * flags, e.g. retention time and intensity give "MBYZ, RETENTION_TIME, INTENSITY, LIPIDNO".
	 */
	private String getMSHTPReportColumnNames(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {
		StringBuffer aColumnNamesStrBuffer = new StringBuffer("");
		// common columns to be selected - M/Z column
		aColumnNamesStrBuffer.append("MBYZ, ");
		// retention time column, if applicable
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsRetentionTime()) {
			aColumnNamesStrBuffer.append("RETENTION_TIME, ");
		}
		// drift time column, if applicable
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDriftTime()) {
			aColumnNamesStrBuffer.append("DRIFT_TIME, ");
		}
		// intensity column, if applicable
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIntensity()) {
			aColumnNamesStrBuffer.append("INTENSITY, ");
		}
		// charge state and adduct columns
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsIonType()) {
			aColumnNamesStrBuffer.append("CHARGE_STATE, ");
			aColumnNamesStrBuffer.append("ADDUCT, ");
		}
		// deltamass column
		if (theGenerateReportHTPSearchResultsParam.getIsToExportMsDeltaMass()) {
			aColumnNamesStrBuffer.append("DELTAMASS, ");
		}
		// lipid number column
		aColumnNamesStrBuffer.append("LIPIDNO, ");
		// delete ", " from the end of the string
		aColumnNamesStrBuffer.delete(aColumnNamesStrBuffer.length() - 2, aColumnNamesStrBuffer.length());

		return aColumnNamesStrBuffer.toString();
	}

	private String getMSHTPReportSortOptionsStr(GenerateHtpReportParameters theGenerateReportHTPSearchResultsParam) {

		// Any order label other than the localized ascending label, including unexpected text,
		// sorts descending.
		String aOrderString = "DESC";
		// The order and sort options are compared with localized menu labels, so they must come
		// from the same MenuBundle; a null option throws here.
		if (theGenerateReportHTPSearchResultsParam.getMsOrder().equalsIgnoreCase(MenuBundle.getValue("ASCENDING_LBL"))) {
			aOrderString = "ASC";
		}

		// The leading space lets this fragment be appended directly after a query's FROM or WHERE
		// clause.
		StringBuffer aSortOptionsStrBuffer = new StringBuffer(" ORDER BY ");

		if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("MBYZ ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer
					.append((new StringBuilder("INTENSITY ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer
					.append((new StringBuilder("RETENTION_TIME ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer
					.append((new StringBuilder("DELTAMASS ").append(aOrderString)).append(",").toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsSortByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME"))
				|| theGenerateReportHTPSearchResultsParam.getMsSortByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"))
				|| theGenerateReportHTPSearchResultsParam.getMsSortByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))) {
			// The two quadrupole-position-bin options fall back to sorting on the DRIFT_TIME
			// column, since no separate column is named for them.
			aSortOptionsStrBuffer
					.append((new StringBuilder("DRIFT_TIME ").append(aOrderString)).append(",").toString());
		}

		// The then-by branches assume a sort-by column was appended; with no sort-by match and no
		// then-by, only the trailing space of " ORDER BY " is deleted, leaving " ORDER BY".
		if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("SELECT_ANY"))) {
			// delete the "," from end of the string
			aSortOptionsStrBuffer.delete(aSortOptionsStrBuffer.length() - 1, aSortOptionsStrBuffer.length());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("M_BY_Z"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("MBYZ ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("INTENSITY"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("INTENSITY ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("RETENTION_TIME"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("RETENTION_TIME ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DELTA_MASS"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("DELTAMASS ").append(aOrderString)).toString());
		} else if (theGenerateReportHTPSearchResultsParam.getMsThenByOption()
				.equalsIgnoreCase(MenuBundle.getValue("DRIFT_TIME"))
				|| theGenerateReportHTPSearchResultsParam.getMsThenByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_SONAR_QUADRUPOLE_POSITION_BIN"))
				|| theGenerateReportHTPSearchResultsParam.getMsThenByOption()
						.equalsIgnoreCase(MenuBundle.getValue("WATERS_QUADRUPOLE_POSITION_BIN_AND_DRIFT_TIME"))) {
			aSortOptionsStrBuffer.append((new StringBuilder("DRIFT_TIME ").append(aOrderString)).toString());
		}

		return aSortOptionsStrBuffer.toString();
	}

	/**
	 * Builds the MS/MS select list using L and M table aliases, which the query using it must
	 * define; the three leading columns are always present.
	 */
	private String getMsmsHtpReportColumnNames(GenerateHtpReportParameters generateHtpReportParameters) {
		StringBuffer columnNamesStrBufferL = new StringBuffer("");
		// common columns to be selected
		columnNamesStrBufferL.append("L.LIPIDID, ");
		columnNamesStrBufferL.append("M.LIPIDNO, ");
		columnNamesStrBufferL.append("M.RANK, ");

		// theoretical mass to charge ratio
		if (generateHtpReportParameters.getIsToExportMsmsTheoreticalMz()) {
			columnNamesStrBufferL.append("M.THEORETICALMBYZ, ");
		}
		// Delta mass column
		if (generateHtpReportParameters.getIsToExportMsmsDeltaMass()) {
			columnNamesStrBufferL.append("M.DELTAMASS, ");
		}
		// Lipid score column
		if (generateHtpReportParameters.getIsToExportMsmsLipidScore()) {
			columnNamesStrBufferL.append("M.SCORE, ");
		}
		// Chemical composition column
		if (generateHtpReportParameters.getIsToExportMsmsChemicalComposition()) {
			columnNamesStrBufferL.append("M.ADDUCT, ");
		}
		// Sum RI column
		if (generateHtpReportParameters.getIsMatchedIonIntensitySumToBeExported()) {
			columnNamesStrBufferL.append("M.SUM_RI, ");
		}
		// delete , from the end of the string
		columnNamesStrBufferL.delete(columnNamesStrBufferL.length() - 2, columnNamesStrBufferL.length());

		return columnNamesStrBufferL.toString();
	}
}
