/*
 * Chooses which common and per-file peak-list columns a view shows, based on a parent type string,
 * a table type and a peak detection type. The constructor stores its choice in two static arrays.
 * Every construction therefore replaces the selection seen by all readers, and the most recent one
 * wins.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.product.data.IAppParameters;

public class PeakListColumnVector {

	public static PeakListColumns COMMON_COLUMNS[] = null;
	public static PeakListDataColumns DATA_FILE_COLUMNS[] = null;

	/**
	 * Defaults to the "PeakListType" parent and table type 0, giving eleven common columns plus
	 * height and normalized response for each file.
	 */
	public PeakListColumnVector(int peakDetectionType) {
		this("PeakListType", 0, peakDetectionType);
	}

	/**
	 * thePeakListParentType must be non-null because equals is called on it. Table types 0 and 23
	 * have their own layouts, and any other value gets the ten-column common list.
	 */
	public PeakListColumnVector(String thePeakListParentType,
			int theTableType, int peakDetectionType) {

		if (theTableType == 0) {
			if (thePeakListParentType.equals("PeakListType")) {
				COMMON_COLUMNS = new PeakListColumns[] {
						PeakListColumns.SELECT,
						PeakListColumns.CORRECTEDRT,
						PeakListColumns.AVERAGEMZ,
						PeakListColumns.CID,
						PeakListColumns.CHARGE,
						PeakListColumns.ADDUCT_COL,
						PeakListColumns.ISOTOPELABEL,
						PeakListColumns.NOOFHITS,
						PeakListColumns.MATCHED_MSMS_DATA_FILE_COUNT,
						PeakListColumns.PVALUE,
						PeakListColumns.MAX_FOLD_CHANGE_COL};
			} else {
				// detection type 2 shows the quadrupole bin instead of drift time
				if (peakDetectionType == IAppParameters.PEAK_DETECTION_TYPE_RT_PLUS_DT_QUAD_MZ_FOR_SONAR)

					COMMON_COLUMNS = new PeakListColumns[] {
							PeakListColumns.SELECT,
							PeakListColumns.CORRECTEDRT,
							PeakListColumns.QUADRUPOLE_POSITION_BIN,
							PeakListColumns.AVERAGEMZ };
				else
					COMMON_COLUMNS = new PeakListColumns[] {
							PeakListColumns.SELECT,
							PeakListColumns.CORRECTEDRT,
							PeakListColumns.AVERAGEDT,
							PeakListColumns.AVERAGEMZ };

			}
		} else {
			// Table type 23 keeps only retention time and m/z.
			if (theTableType == 23) {
				COMMON_COLUMNS = new PeakListColumns[] {
						PeakListColumns.CORRECTEDRT, PeakListColumns.AVERAGEMZ
				};
			} else {
				COMMON_COLUMNS = new PeakListColumns[] {
						PeakListColumns.CORRECTEDRT, PeakListColumns.AVERAGEMZ,
						PeakListColumns.CID, PeakListColumns.CHARGE,
						PeakListColumns.ADDUCT_COL,
						PeakListColumns.ISOTOPELABEL,
						PeakListColumns.NOOFHITS,
						PeakListColumns.MATCHED_MSMS_DATA_FILE_COUNT,
						PeakListColumns.PVALUE,
						PeakListColumns.MAX_FOLD_CHANGE_COL };
			}
		}
		// Per-file columns depend on the parent type and, for "PeakListType", on whether the table
		// type is 23. Any other parent gets the same ten columns whatever the table type.
		if (thePeakListParentType.equals("PeakListType")) {
			if (theTableType == 23) {
				DATA_FILE_COLUMNS = new PeakListDataColumns[] { PeakListDataColumns.TRANSFORMEDRESPONSE };
			} else {
				DATA_FILE_COLUMNS = new PeakListDataColumns[] {
						PeakListDataColumns.HEIGHT,
						PeakListDataColumns.NORMALIZEDRESPONSE };
			}
		} else {
			DATA_FILE_COLUMNS = new PeakListDataColumns[] {
					PeakListDataColumns.CID,
					PeakListDataColumns.RT,
					PeakListDataColumns.MZ, PeakListDataColumns.HEIGHT,
					PeakListDataColumns.AREA, PeakListDataColumns.CHARGE,
					PeakListDataColumns.ADDUCT_COL,
					PeakListDataColumns.ISOTOPELABEL,
					PeakListDataColumns.NOOFHITS,
					PeakListDataColumns.MATCHED_MSMS_DATA_FILE_COUNT };
		}
	}
}
