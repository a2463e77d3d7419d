/*
 * Adapts a PeakListDetails to a Swing table: each peak-list row is a table row, and the columns
 * are one block of PeakListColumns followed by one block of PeakListDataColumns for each raw data
 * file. Column indices are mapped back through isCommonColumn and getCommonColumn for the first
 * block, and through getDataFileColumn and getColumnDataFile for the rest, which split an index
 * into a column kind and a file. getValueAt reads from the row or from that row's peak in the
 * file, turning some numbers into formatted text. setValueAt writes back only the comment, the
 * preferred identity and the select flag. A peak list must be set before any count or value call.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.control.LcmsRawData;
import com.braderen.ms.lcms.data.LcmsChromatographicPeak;
import com.braderen.ms.lcms.data.LcmsPeakIdentity;
import com.braderen.ms.lcms.data.PeakListDetails;
import com.braderen.ms.lcms.data.PeakListRowDetails;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.table.AbstractTableModel;

public class LCMSTableModel extends AbstractTableModel {

    private PeakListDetails itsPeakList;

    /**
     * Type 0 lets the hidden column translate the view row through the active frame's table. Type
     * 23 lets a file with no peak still show its transformed response. The -1 set by the
     * one-argument constructor enables neither.
     */
    private int itsPeakListTableType = -1;

    /**
     * Gives up to four decimals with trailing zeros dropped, e.g. 0.01230 -> "0.0123". Used for
     * p-values and for zero normalized responses.
     */
    private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");
    /**
     * Gives up to two decimals, used for finite max fold change, e.g. 3.14159 -> "3.14".
     */
    private DecimalFormat its2DigitDecimalFormat = new DecimalFormat("0.##");

    /**
     * Gives scientific notation with at most two fraction digits, e.g. 12345 -> "1.23E04". Used
     * for finite, non-zero normalized responses.
     */
    private NumberFormat itsNumberformat = new DecimalFormat(
            "0.##E00");

    public LCMSTableModel(PeakListDetails peakList) {
        itsPeakList = peakList;
    }

    public LCMSTableModel(final PeakListDetails peakList,
            final int thePeakListTableType) {
        itsPeakList = peakList;
        itsPeakListTableType = thePeakListTableType;
    }

    /**
     * Width is the common columns plus one full data-column block per file. With the 20 common
     * constants, 2 files and D data kinds, this gives 20 + 2*D.
     */
    public int getColumnCount() {
        return PeakListColumns.values().length + 
                itsPeakList.getNumberOfRawDataFiles() *
                PeakListDataColumns.values().length;
    }

    public int getRowCount() {
        return itsPeakList.getNumberOfRows();
    }

    /**
     * Returns a placeholder such as "column5", not the enum's header text.
     */
    public String getColumnName(final int col) {
        return "column" + col;
    }

    /**
     * Takes the class from the common enum in the first block; otherwise from the data-file kind
     * the index maps to.
     */
    public Class<?> getColumnClass(final int col) {
        if (isCommonColumn(col)) {
            final PeakListColumns commonColumn = getCommonColumn(col);
            return commonColumn.getColumnClass();
        } else {
            final PeakListDataColumns dataFileColumn = getDataFileColumn(col);
            return dataFileColumn.getColumnClass();
        }
    }

    public Object getValueAt(final int row, final int col) {
        final PeakListRowDetails peakListRow = itsPeakList.getRow(row);

        // The hidden column yields a highlight colour. For table type 0 with a peak-list panel
        // open, the view row is converted to a model row first; otherwise the colour of row 0 is
        // used.
        if (isHiddenColumn(col)) {
            int aNewRow = 0;
            if (itsPeakListTableType == 0
                    && TopFrame.ACTIVE_FRAME
                            .getLCMSDataAnalysisPeakListPanel() != null) {

                aNewRow = TopFrame.ACTIVE_FRAME
                        .getLCMSDataAnalysisPeakListPanel().getTable()
                        .convertRowIndexToModel(row);
            }

            final PeakListRowDetails peakListRow1 = itsPeakList
                    .getRow(aNewRow);
            return peakListRow1.getHightlightColor();
        }

        if (isCommonColumn(col)) {
            final PeakListColumns commonColumn = getCommonColumn(col);
            switch (commonColumn) {
                case SELECT:
                    return new Boolean(peakListRow
                            .getIsToSelectCheckbox());
                case PVALUE:
                    // A negative p-value yields null, an empty cell. Other values become text,
                    // e.g. 0.000456 -> "0.0005".
                    if (peakListRow.getPvalue() >= 0.0) {
                        final double aPValue = new Double(
                                peakListRow.getPvalue());
                        return itsDecimalFormat.format(aPValue);
                    } else {
                        return null;
                    }
                case ROWID:
                    return new Integer(peakListRow.getId());
                case AVERAGERT:
                    return new Double(peakListRow.getAverageRt());
                case CID:
                    return new Integer(peakListRow.getCidValue());
                case CHARGE:
                    return new Integer
                            (peakListRow.getChargeStateCorrespondsToMaxIntensity());
                case ADDUCT_COL:
                    // The adduct is turned into text by string concatenation; with no adduct the
                    // cell is an empty string.
                    if (peakListRow.getAdductCorrespondsToMaxIntensity() != null) {
                        return new String(peakListRow.getAdductCorrespondsToMaxIntensity() + "");
                    } else {
                        return "";
                    }
                case ISOTOPELABEL:
                    if (peakListRow
                            .getIsotopeLabelCorrespondsToMaxIntensity() != null) {
                        return new String(
                                peakListRow
                                        .getIsotopeLabelCorrespondsToMaxIntensity());
                    }
                    // without an isotope label this falls through to the hit count
                case NOOFHITS:
                    return new Integer(
                            peakListRow
                                    .getNoOfHitsCorrespondsToMaxIntensity());
                case MATCHED_MSMS_DATA_FILE_COUNT:
                    return new Integer(peakListRow.getNoOfMsmsCorrespondsToMaxIntensity());
                case MAX_FOLD_CHANGE_COL:
                    // An infinite fold change is returned as the raw value. A finite one becomes
                    // two-decimal text, and a missing one becomes "NA".
                    if (peakListRow
                            .getMaxFoldChangeCorrespondsToMaxIntensity() != null) {
                        final Double aNewMaxFoldChangeValue = new Double(
                                peakListRow
                                        .getMaxFoldChangeCorrespondsToMaxIntensity());
                        if (aNewMaxFoldChangeValue.isInfinite()) {
                            return peakListRow
                                    .getMaxFoldChangeCorrespondsToMaxIntensity();

                        } else {
                            return its2DigitDecimalFormat.format(aNewMaxFoldChangeValue);
                        }
                    } else {
                        return new String("NA");
                    }
                case CORRECTEDRT:
                    return new Double(peakListRow.getCorrectedRt());
                case AVERAGEMZ:
                    return new Double(peakListRow
                            .getMzCorrespondsToMaximumIntensity());
                case AVERAGEINTENSITY:
                    return new Double(peakListRow.getAverageHeight());
                case MAXINTENSITY:
                    return new Double(peakListRow.getMaxDataPointIntensity());
                case AVERAGEDT:
                    return new Double(peakListRow.getAverageDriftTime());
                case QUADRUPOLE_POSITION_BIN:
                    return Utility.formatNumberToRemoveDecimal(new Double(peakListRow.getAverageDriftTime()));
                case IDENTITY:
                    return peakListRow.getPreferredLcmsPeakIdentity();
                case COMMENT:
                    return peakListRow.getComment();
                case PEAKSHAPE:
                    // Returns the row object itself, matching the PeakListRowDetails class
                    // declared for this column.
                    return peakListRow;

            }
        }else {
            // For the data-file block, both the column kind and the raw file come from the index
            // alone. E.g. with 20 common columns and 5 kinds per file, index 32 is kind 2 of file
            // 2.
            final PeakListDataColumns dataFileColumn = getDataFileColumn(col);
            final LcmsRawData file = getColumnDataFile(col);
            final LcmsChromatographicPeak peak = peakListRow.getPeak(file);
            // When the row has no peak in this file, only table type 23 shows anything. Even then
            // only TRANSFORMEDRESPONSE shows a value, read from the row's per-file normalized
            // response map.
            if (peak == null) {
                if (itsPeakListTableType != 23) {
                    return null;
                }
                if (dataFileColumn == PeakListDataColumns.TRANSFORMEDRESPONSE) {
                    return peakListRow.getLcmsRawDataNormalizedResponseMap().get(
                            file);
                }
                return null;
            }

            switch (dataFileColumn) {
                case CID:
                    return peak.getCidValue();
                case MZ:
                    return new Double(peak.getMz());
                case RT:
                    return new Double(peak.getRt());
                case DURATION:
                    return new Double(peak.getRawDataPointsRtRange()
                            .getSize());
                case HEIGHT:
                    return new Double(peak.getHeight());
                case AREA:
                    return new Double(peak.getArea());
                case ISOTOPELABEL:
                    return peak.getIsotopeLevel();
                case CHARGE:
                    // A zero or negative charge gives an empty cell.
                    if (peak.getCharge() > 0) {
                        return new Integer(peak.getCharge());
                    } else {
                        return null;
                    }
                case ADDUCT_COL:
                    return peak.getLcmsPeakIdentity(); 
                case NOOFHITS:
                    return peak.getNoOfHits();
                case MATCHED_MSMS_DATA_FILE_COUNT:
                    return peak.getMatchedMsmsDataFileCount();
                case NORMALIZEDRESPONSE:
                    // An infinite normalized response is returned as a Double, zero as "0", and
                    // any other value in scientific notation. Without normalization info, break
                    // drops to the final null.
                    if (peak.getLcmsNormalizationResultInfo() != null) {
                        final Double aNewNormalizedResponse = new Double(
                                peak.getLcmsNormalizationResultInfo()
                                        .getNormalizedResponse());
                        if (aNewNormalizedResponse.isInfinite()) {
                            return aNewNormalizedResponse;
                        } else if (aNewNormalizedResponse == 0) {
                            return itsDecimalFormat
                                    .format(aNewNormalizedResponse);
                        } else {
                            return itsNumberformat
                                    .format(aNewNormalizedResponse);
                        }
                    } else {
                        break;
                    }
                case TRANSFORMEDRESPONSE:
                    // Unlike NORMALIZEDRESPONSE, this returns the stored response unformatted.
                    if (peak.getLcmsNormalizationResultInfo() != null) {
                        return peak.getLcmsNormalizationResultInfo()
                                .getNormalizedResponse();
                    } else {
                        return null;
                    }
            }
        }
        // Reached after the NORMALIZEDRESPONSE break and for any constant with no case above.
        return null;
    }

    public boolean isHiddenColumn(final int theCol) {
        // Matches only the index getColumnCount() + 1, so indices 0 to getColumnCount() - 1 are
        // never treated as hidden.
        if (theCol == getColumnCount() + 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCellEditable(final int row, final int col) {
        // Data-file indices map to null here, so they match none of the three editable kinds and
        // stay read-only.
        final PeakListColumns columnType = getCommonColumn(col);
        if (columnType == PeakListColumns.COMMENT
                || columnType == PeakListColumns.IDENTITY
                || columnType == PeakListColumns.SELECT) {
            return true;
        }
        return false;
    }

    /**
     * An identity is stored only when the value is an LcmsPeakIdentity; otherwise it is ignored.
     * Comment and select values are cast directly, so a value of the wrong type throws
     * ClassCastException.
     */
    public void setValueAt(final Object value, final int row, final int col) {
        final PeakListColumns columnType = getCommonColumn(col);
        final PeakListRowDetails peakListRow = itsPeakList.getRow(row);
        if (columnType == PeakListColumns.COMMENT) {
            peakListRow.setComment((String) value);
        }
        if (columnType == PeakListColumns.IDENTITY
                && value instanceof LcmsPeakIdentity) {
            peakListRow.setPreferredPeakIdentity((LcmsPeakIdentity) value);
        }

        if (columnType == PeakListColumns.SELECT) {
            peakListRow.setIsToSelectCheckbox((Boolean) value);
        }
    }

    /**
     * True for indices 0 through (number of PeakListColumns - 1).
     */
    boolean isCommonColumn(final int col) {
        if (col < PeakListColumns.values().length) {
            return true;
        } else {
            return false;
        }
    }

    PeakListColumns getCommonColumn(final int col) {
        final PeakListColumns[] commonColumns = PeakListColumns.values();
        if (col < commonColumns.length) {
            return commonColumns[col];
        } else {
            return null;
        }
    }

    /**
     * Subtracts the common block, then takes the remainder by the kind count. E.g. with 20 common
     * columns and 5 kinds, index 32 -> 12 -> 12 % 5 = kind 2.
     */
    PeakListDataColumns getDataFileColumn(final int col) {
        final PeakListColumns[] commonColumns = PeakListColumns.values();
        final PeakListDataColumns[] dataFileColumns = PeakListDataColumns
                .values();

        if (col < commonColumns.length) {
            return null;
        }

        int theCol = col;
        theCol -= commonColumns.length;
        theCol %= dataFileColumns.length;

        return dataFileColumns[theCol];
    }

    /**
     * Integer division picks the file: in the same example, 12 / 5 = 2, the third raw file. An
     * index past the last block passes a file index beyond the file count to getRawDataFile.
     */
    LcmsRawData getColumnDataFile(final int col) {
        final PeakListColumns[] commonColumns = PeakListColumns.values();
        final PeakListDataColumns[] dataFileColumns = PeakListDataColumns
                .values();

        if (col < commonColumns.length) {
            return null;
        }

        int theCol = col;
        theCol -= commonColumns.length;
        final int fileIndex = theCol / dataFileColumns.length;
        return itsPeakList.getRawDataFile(fileIndex);
    }

    public PeakListDetails getPeakList() {
        return itsPeakList;
    }

    /**
     * No table-changed event is fired here; the row and column counts follow the new list on their
     * next call.
     */
    public void setPeakList(final PeakListDetails peakList) {
        this.itsPeakList = peakList;
    }

    // releases the reference to the peak list
    public void setPeakListObjectToNull() {
        // Afterwards getColumnCount, getRowCount and getValueAt throw NullPointerException until
        // setPeakList is called again.
        itsPeakList = null;
    }
}
