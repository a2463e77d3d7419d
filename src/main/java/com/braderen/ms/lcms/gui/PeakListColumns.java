/*
 * Lists every column that appears once per peak-list row, each with a header label and the value
 * class reported to the table. Declaration order matters: LCMSTableModel maps column index n to
 * values()[n], so inserting or reordering constants shifts every table column.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.PeakListRowDetails;

public enum PeakListColumns {

	SELECT("Select", Boolean.class),
	PVALUE("p-Value", Double.class),
	ROWID("Compound ID", Integer.class),
	AVERAGERT("Retention Time", Double.class),
	CID("CID", Integer.class),
	CHARGE("Charge State", Integer.class),
	ADDUCT_COL("Adduct", LcmsPeakIdentity.class),
	ISOTOPELABEL("Isotope Label", String.class),
	NOOFHITS("No. of Hits", Integer.class),
	MATCHED_MSMS_DATA_FILE_COUNT("No. of MS/MS", Integer.class),
	MAX_FOLD_CHANGE_COL("Max. Fold Change", Double.class),
	CORRECTEDRT("Retention Time", Double.class),
	AVERAGEMZ("m/z", Double.class),
	AVERAGEINTENSITY("Average intensity", Double.class),
	MAXINTENSITY("Max intensity", Double.class),
	AVERAGEAREA("Average area", Double.class),
	/**
	 * Shares the "Adduct" label with ADDUCT_COL, just as CORRECTEDRT and AVERAGERT share
	 * "Retention Time", so a label alone does not identify a constant.
	 */
	IDENTITY("Adduct", LcmsPeakIdentity.class),
	COMMENT("Comment", String.class),
	ROWSELECTIONCHKBOX("#", Boolean.class),
	PEAKSHAPE("Peak shape", PeakListRowDetails.class),
	AVERAGEDT("Drift Time", Double.class),
	QUADRUPOLE_POSITION_BIN("Quadrupole Position (bin)", Double.class),
	;

	private final String columnName;
	private final Class columnClass;

	private PeakListColumns(String columnName, Class columnClass) {
		this.columnName = columnName;
		this.columnClass = columnClass;
	}

	public String getColumnName() {
		return columnName;
	}

	public Class getColumnClass() {
		return columnClass;
	}

	/**
	 * Returning the label lets lists and renderers show the constant by its display name.
	 */
	public String toString() {
		return columnName;
	}

}
