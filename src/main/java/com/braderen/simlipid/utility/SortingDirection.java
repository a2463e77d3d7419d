package com.braderen.simlipid.utility;

/**
 * The order in which ExportResultSorter and the peak sorters arrange their rows.
 */
public enum SortingDirection {
	/**
	 * Ascending puts the smallest value first, Descending the largest.
	 */
	Ascending, Descending
}
