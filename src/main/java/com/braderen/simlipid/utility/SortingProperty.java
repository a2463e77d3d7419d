package com.braderen.simlipid.utility;

/**
 * The value of a result row that ExportResultSorter sorts by.
 */
public enum SortingProperty {
	/**
	 * Each constant picks the one column of a result row that the rows are ordered by.
	 */
	MZ, RT_MS, INTENSITY, DT, RT_MSMS, DELTAMASS, SCORE, NOOFHITS, AREA, CID
}
