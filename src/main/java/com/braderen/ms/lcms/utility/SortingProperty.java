package com.braderen.ms.lcms.utility;

/**
 * The value by which the LC-MS sorters order data points, peaks and peak list rows: m/z,
 * intensity (ties by m/z) or intensity alone, retention time, corrected retention time, drift
 * time, height, area, CID value, isotope group id, or the row index kept after the RT sort.
 */
public enum SortingProperty {
    MZ, Intensity, INTENSITYWITHOUTMZ, RT, CRT, DT, Height, AREA, CID, GROUPID, ROWINDEXRTSORT
}
