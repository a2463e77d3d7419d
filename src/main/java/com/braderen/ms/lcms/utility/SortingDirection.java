package com.braderen.ms.lcms.utility;

/**
 * The direction in which the LC-MS sorters order their items.
 */
public enum SortingDirection {
    Ascending, Descending
}
