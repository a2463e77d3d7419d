/*
 * Lists the columns repeated for each raw data file, each with a header label and value class.
 * Ordinal order fixes a column's position inside each file's block in LCMSTableModel, where the
 * position is the offset past the common columns modulo values().length.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.LcmsPeakIdentity;

public enum PeakListDataColumns {

	CID("CID", Integer.class),
	MZ("Observed m/z", Double.class),
	RT("Observed Retention Time", Double.class),
	DURATION("Duration", Double.class),
	HEIGHT("Intensity", Double.class),
	AREA("Area", Double.class),
	
	ISOTOPELABEL("Isotope Label", String.class),
	CHARGE("Charge State", Boolean.class), // shown as a charge state checkbox
	ADDUCT_COL("Adduct", LcmsPeakIdentity.class),
	NOOFHITS("No. of Hits", Integer.class),
	MATCHED_MSMS_DATA_FILE_COUNT("No. of MS/MS", Integer.class),
	NORMALIZEDRESPONSE("Normalized Response", Double.class),
	TRANSFORMEDRESPONSE("Transformed Response", Double.class),
	;
	
	private final String columnName;
	private final Class columnClass;
	
	private PeakListDataColumns(String columnName, Class columnClass) {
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
	 * As in PeakListColumns, toString gives the display label.
	 */
	public String toString() {
		return columnName;
	}

}
