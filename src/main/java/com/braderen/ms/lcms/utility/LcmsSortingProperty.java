package com.braderen.ms.lcms.utility;

/**
 * The sorting properties under the names the LC-MS analysis reads them by; each is the
 * SortingProperty of the same name, so the sorters take either.
 */
public interface LcmsSortingProperty {
    /**
     * Each constant is the very same enum value, so == and switch over SortingProperty work on
     * them.
     */
    SortingProperty MZ = SortingProperty.MZ;
    SortingProperty RT = SortingProperty.RT;
    SortingProperty CRT = SortingProperty.CRT;
    SortingProperty DT = SortingProperty.DT;
    SortingProperty CID = SortingProperty.CID;
    SortingProperty ROWINDEXRTSORT = SortingProperty.ROWINDEXRTSORT;
}
