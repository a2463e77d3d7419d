/*
 * Defines the fixed columns that appear once per peak-list row, each pairing its header text with
 * the Java type its cells hold. The table model uses each constant's declaration order as its
 * column index, so inserting or reordering constants shifts every later common column and the
 * whole per-file block that follows.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.PeakListRowDetails;

public enum PeakListColumns {

    /**
     * Header texts are not unique: ADDUCT_COL and IDENTITY both read "Adduct", and AVERAGERT and
     * CORRECTEDRT both read "Retention Time", so the constant, not its label, identifies a column.
     */
    SELECT("Select", Boolean.class), PVALUE("p-Value", Double.class), ROWID("Compound ID",
            Integer.class),
    AVERAGERT("Retention Time", Double.class), CID("CID", Integer.class), CHARGE(
            "Charge State", Integer.class),
    ADDUCT_COL("Adduct", LcmsPeakIdentity.class), ISOTOPELABEL(
            "Isotope Label", String.class), NOOFHITS("No. of Hits", Integer.class),
    MATCHED_MSMS_DATA_FILE_COUNT("No. of MS/MS", Integer.class),
    MAX_FOLD_CHANGE_COL("Max. Fold Change", Double.class), CORRECTEDRT(
            "Retention Time", Double.class),
    AVERAGEMZ("m/z", Double.class), AVERAGEINTENSITY("Average intensity",
            Double.class), MAXINTENSITY(
            "Max intensity", Double.class),AVERAGEAREA(
            "Average area", Double.class), IDENTITY("Adduct",
            LcmsPeakIdentity.class), COMMENT("Comment", String.class),ROWSELECTIONCHKBOX("#", Boolean.class),
    PEAKSHAPE("Peak shape", PeakListRowDetails.class);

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
     * Returning the header text lets a constant display as its label wherever it is rendered as a
     * string.
     */
    @Override
    public String toString() {
        return columnName;
    }
}
