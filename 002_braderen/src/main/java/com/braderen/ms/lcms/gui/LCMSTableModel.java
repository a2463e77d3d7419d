/*
 * Adapts a PeakListDetails peak list to a Swing table. Each table row is one peak-list row. The
 * columns are every PeakListColumns constant in declaration order, followed by one block of every
 * PeakListDataColumns constant for each raw data file. getValueAt decodes a column index with
 * isCommonColumn, getCommonColumn, getDataFileColumn and getColumnDataFile, then reads the value
 * either from the row or from that row's peak for the file. The table type given at construction
 * switches two special cases, and only the comment, identity and select cells write back into the
 * row.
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
	 * Stays -1 when the one-argument constructor is used. Value 0 enables view-to-model row
	 * conversion for the hidden colour column, and 23 enables the normalized-response fallback for
	 * files that have no peak in the row.
	 */
	private int itsPeakListTableType = -1;

	/**
	 * Plain format with up to four fraction digits, used for p-values and for a zero normalized
	 * response; for example 0.012345 becomes "0.0123".
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");
	private DecimalFormat its2DigitDecimalFormat = new DecimalFormat("0.##");
	/**
	 * Scientific format for non-zero normalized responses; for example 12345.0 becomes "1.23E04".
	 */
	private NumberFormat itsNumberformat = new DecimalFormat("0.##E00");

	public LCMSTableModel(PeakListDetails peakList) {
		itsPeakList = peakList;
	}

	public LCMSTableModel(PeakListDetails peakList, int thePeakListTableType) {
		itsPeakList = peakList;
		itsPeakListTableType = thePeakListTableType;
	}

	/**
	 * The width comes from the full enums, not from the visible column selection. With 22 common
	 * constants, 13 data constants and two raw files this gives 22 + 2 × 13 = 48.
	 */
	public int getColumnCount() {
		return PeakListColumns.values().length
				+ (itsPeakList.getNumberOfRawDataFiles() * PeakListDataColumns
						.values().length);
	}

	public int getRowCount() {
		return itsPeakList.getNumberOfRows();
	}

	/**
	 * The header text is just the index, for example "column5"; the enum labels are not used here.
	 */
	public String getColumnName(int col) {

		return "column" + col;
	}

	public Class<?> getColumnClass(int col) {
		if (isCommonColumn(col)) {
			PeakListColumns commonColumn = getCommonColumn(col);
			return commonColumn.getColumnClass();
		} else {
			PeakListDataColumns dataFileColumn = getDataFileColumn(col);
			return dataFileColumn.getColumnClass();
		}
	}

	public Object getValueAt(int row, int col) {
		PeakListRowDetails peakListRow = itsPeakList.getRow(row);

		// The hidden colour column is tested first because its index lies past the common block
		// and would otherwise be decoded as a data-file column.
		if (isHiddenColumn(col)) {
			int aNewRow = 0;
			// For table type 0 with an open data-analysis peak list panel, the incoming row is
			// treated as a view index and converted to a model index through that panel's table.
			// In every other case aNewRow stays 0, so the first row's colour is returned.
			if (itsPeakListTableType == 0
					&& TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel() != null) {
				aNewRow = TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisPeakListPanel().getTable()
						.convertRowIndexToModel(row);
			}
			peakListRow = itsPeakList.getRow(aNewRow);
			return peakListRow.getHightlightColor();
		}

		// First display common columns
		if (isCommonColumn(col)) {
			PeakListColumns commonColumn = getCommonColumn(col);
			switch (commonColumn) {
			case SELECT:
				return new Boolean(peakListRow.getIsToSelectCheckbox());
			case ROWID:
				return new Integer(peakListRow.getId());

			case AVERAGERT: // Average RT
				return new Double(peakListRow.getAverageRt());

			case CID: // cid
				return new Integer(peakListRow.getCidValue());

			case CHARGE: // charge state
				return new Integer(
						peakListRow.getChargeStateCorrespondsToMaxIntensity());

			case ISOTOPELABEL: // isotope label
				if (peakListRow.getIsotopeLabelCorrespondsToMaxIntensity() != null) {

					return new String(
							peakListRow.getIsotopeLabelCorrespondsToMaxIntensity());
				}
				// without a label the hit count is shown
				return new Integer(peakListRow.getNoOfHitsCorrespondsToMaxIntensity());
			case ADDUCT_COL: // Adducts and Modification
				if (peakListRow.getAdductCorrespondsToMaxIntensity() != null) {
					return new String(peakListRow
							.getAdductCorrespondsToMaxIntensity() + "");
				} else
					return "";
			// A negative p-value leaves the cell empty. Any other value comes back as formatted
			// text rather than a Double.
			case PVALUE: // p-value
				if (peakListRow.getPvalue() >= 0) {
					double aPValue = new Double(peakListRow.getPvalue());
					return itsDecimalFormat.format(aPValue);
				} else
					return null;
			// An infinite fold change is returned unformatted and a finite one as two-decimal text
			// (2.3456 gives "2.35"). A missing value shows "NA".
			case MAX_FOLD_CHANGE_COL: // Max Fold change
				if (peakListRow.getMaxFoldChangeCorrespondsToMaxIntensity() != null) {
					Double aNewMaxFoldChangeValue = new Double(peakListRow
							.getMaxFoldChangeCorrespondsToMaxIntensity());
					if (aNewMaxFoldChangeValue.isInfinite()) {
						return peakListRow
								.getMaxFoldChangeCorrespondsToMaxIntensity();
					} else {
						return its2DigitDecimalFormat
								.format(aNewMaxFoldChangeValue);
					}
				} else
					return new String("NA");
			case CORRECTEDRT: // corrected RT
				return new Double(peakListRow.getCorrectedRt());

			case AVERAGEMZ: // Average m/z
				return new Double(peakListRow.getMzCorrespondsToMaximumIntensity());

			case AVERAGEINTENSITY: // Average intensity
				return new Double(peakListRow.getAverageHeight());

			case MAXINTENSITY: // Max intensity
				return new Double(peakListRow.getMaxDataPointIntensity());

			case AVERAGEDT: // Average drift time
				return new Double(peakListRow.getAverageDriftTime());

			case IDENTITY: // Identity
				return peakListRow.getPreferredLcmsPeakIdentity();

			case NOOFHITS: // No of hits
				return new Integer(peakListRow.getNoOfHitsCorrespondsToMaxIntensity());

			case MATCHED_MSMS_DATA_FILE_COUNT:
				return new Integer(
						peakListRow.getNoOfMsmsCorrespondsToMaxIntensity());

			case COMMENT:
				return peakListRow.getComment();

			// The whole row object is handed over, so the peak-shape cell can draw from all of its
			// data.
			case PEAKSHAPE:
				return peakListRow;

			// Uses the same drift-time value as AVERAGEDT, passed through
			// Utility.formatNumberToRemoveDecimal for the bin column.
			case QUADRUPOLE_POSITION_BIN:
				return Utility.formatNumberToRemoveDecimal(new Double(peakListRow.getAverageDriftTime()));

			default:
				return null;

			}
		}

		// Return value for data file columns
		PeakListDataColumns dataFileColumn = getDataFileColumn(col);
		// The offset past the common block selects the file by quotient, while getDataFileColumn
		// above used the remainder of the same offset.
		LcmsRawData file = getColumnDataFile(col);

		// Row for the given file not found
		LcmsChromatographicPeak peak = peakListRow.getPeak(file);
		if (peak == null) {
			// but display value in normalized/Transformed response column
			// for Targeted LC-MS/MS results peak list
			if (itsPeakListTableType == 23
					&& dataFileColumn == PeakListDataColumns.TRANSFORMEDRESPONSE) {
				return peakListRow.getLcmsRawDataNormalizedResponseMap().get(
						file);
			} else
				return null;
		}

		switch (dataFileColumn) {
		case CID:
			return peak.getCidValue();
		case MZ:
			return new Double(peak.getMz()); // m/z

		case RT:
			return new Double(peak.getRt());

		case DURATION:
			return new Double(peak.getRawDataPointsRtRange().getSize());

		case HEIGHT:
			// Return the Peak height value
			return new Double(peak.getHeight());

		case AREA:
			return new Double(peak.getArea()); // Peak area

		case ADDUCT_COL: // Adducts and Modification
			return peak.getLcmsPeakIdentity();

		case CHARGE:
			// A charge of zero or less counts as unknown and leaves the cell empty.
			if (peak.getCharge() <= 0) {
				return null;
			} else
				return new Integer(peak.getCharge());

		case ISOTOPELABEL: // isotope label
			return peak.getIsotopeLevel();

		case NOOFHITS:
			return peak.getNoOfHits();
		case MATCHED_MSMS_DATA_FILE_COUNT:
			return peak.getMatchedMsmsDataFileCount();

		case NORMALIZEDRESPONSE:
			// With normalization info, infinity is returned as a Double, zero as "0" and anything
			// else in scientific notation. Without it, control falls through into
			// TRANSFORMEDRESPONSE, whose identical null check returns null.
			if (peak.getLcmsNormalizationResultInfo() != null) {
				Double aNewNormalizedResponse = new Double(peak
						.getLcmsNormalizationResultInfo().getNormalizedResponse());
				if (aNewNormalizedResponse.isInfinite()) {
					return aNewNormalizedResponse;
				} else if (aNewNormalizedResponse == 0.0) {
					return itsDecimalFormat.format(aNewNormalizedResponse);
				} else
					return itsNumberformat.format(aNewNormalizedResponse);
			}
		case TRANSFORMEDRESPONSE:
			// Unlike the normalized column, this case returns the raw value with no formatting.
			if (peak.getLcmsNormalizationResultInfo() != null) {
				return peak.getLcmsNormalizationResultInfo()
						.getNormalizedResponse();
			} else
				return null;

		default:
			return null;

		}

	}

	/**
	 * Only the index getColumnCount() + 1 counts as hidden, which lies outside the range that
	 * getColumnCount reports.
	 */
	public boolean isHiddenColumn(int theCol) {
		if (theCol == this.getColumnCount() + 1)
			return true;
		else
			return false;
	}

	/**
	 * getCommonColumn yields null for data-file columns, so every per-file cell is read-only.
	 */
	public boolean isCellEditable(int row, int col) {

		PeakListColumns columnType = getCommonColumn(col);
		if (columnType != PeakListColumns.COMMENT
				&& columnType != PeakListColumns.IDENTITY
				&& columnType != PeakListColumns.SELECT)
			return false;
		else
			return true;
	}

	/**
	 * Each branch matches one of the three editable columns. An identity value that is not an
	 * LcmsPeakIdentity is ignored.
	 */
	public void setValueAt(Object value, int row, int col) {

		PeakListColumns columnType = getCommonColumn(col);
		PeakListRowDetails peakListRow = itsPeakList.getRow(row);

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
	 * Common columns occupy indices 0 through PeakListColumns.values().length - 1.
	 */
	boolean isCommonColumn(int col) {
		if (col < PeakListColumns.values().length)
			return true;
		else
			return false;
	}

	PeakListColumns getCommonColumn(int col) {
		PeakListColumns commonColumns[] = PeakListColumns.values();
		if (col < commonColumns.length)
			return commonColumns[col];
		else
			return null;
	}

	/**
	 * With 22 common and 13 data constants, column 40 gives offset 18, and 18 % 13 = 5 selects
	 * AREA.
	 */
	PeakListDataColumns getDataFileColumn(int col) {
		PeakListColumns commonColumns[] = PeakListColumns.values();
		PeakListDataColumns dataFileColumns[] = PeakListDataColumns.values();

		if (col < commonColumns.length)
			return null;

		col = col - commonColumns.length;
		col = col % dataFileColumns.length;
		return dataFileColumns[col];
	}

	/**
	 * The same offset is divided by the block width: column 40 gives 18 / 13 = 1, the second raw
	 * data file.
	 */
	LcmsRawData getColumnDataFile(int col) {
		PeakListColumns commonColumns[] = PeakListColumns.values();
		PeakListDataColumns dataFileColumns[] = PeakListDataColumns.values();

		if (col < commonColumns.length)
			return null;

		col = col - commonColumns.length;
		int fileIndex = col / dataFileColumns.length;
		return itsPeakList.getRawDataFile(fileIndex);
	}

	public PeakListDetails getPeakList() {
		return itsPeakList;
	}

	public void setPeakList(PeakListDetails peakList) {
		itsPeakList = peakList;
	}

	/**
	 * Afterwards getRowCount, getColumnCount and getValueAt dereference a null peak list, so
	 * setPeakList must supply a new one before the table queries the model again.
	 */
	public void setPeakListObjectToNull() {
		itsPeakList = null;
	}
}
