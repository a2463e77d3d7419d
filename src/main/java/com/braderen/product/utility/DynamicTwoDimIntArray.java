package com.braderen.product.utility;

/**
 * DynamicTwoDimIntArray implements a two-dimensional primitive int type array whose rows and
 * columns grow as needed.
 */
public class DynamicTwoDimIntArray {

	/**
	 * Rows start with one slot and grow by 5000 at a time; each new row starts with one column and
	 * grows by 500.
	 */
	private static final int DEFAULT_ROW_LENGTH = 1;
	private static final int ROW_LENGTH_INCREMENT = 5000;
	private static final int DEFAULT_COLUMN_LENGTH = 1;
	private static final int COLUMN_LENGTH_INCREMENT = 500;

	/**
	 * Rows at index length and beyond are null; used rows hold columnLengthArray[row] used values,
	 * followed by unused zeros.
	 */
	private int[][] arrayData = null;
	private int length = 0;
	private int[] columnLengthArray = null;

	/**
	 * Constructs an empty array with one row slot.
	 */
	public DynamicTwoDimIntArray() {
		arrayData = new int[DEFAULT_ROW_LENGTH][];
		columnLengthArray = new int[DEFAULT_ROW_LENGTH];
	}

	/**
	 * Adds elementToBeAdded as the first column of a new last row.
	 * 
	 * @param 	elementToBeAdded
	 * @return	arrayData
	 */
	public int[][] addElementToRow(int elementToBeAdded) {
		// Full only when every slot is used. The first add fits the single default slot; the
		// second grows capacity from 1 to 5001.
		if (length == arrayData.length) {
			int[][] newArrayDataL = new int[arrayData.length + ROW_LENGTH_INCREMENT][];
			System.arraycopy(arrayData, 0, newArrayDataL, 0, arrayData.length);
			arrayData = newArrayDataL;

			int[] newColumnLengthL = new int[columnLengthArray.length + ROW_LENGTH_INCREMENT];
			// Only the used lengths are copied; the new slots start at 0 until a row is added
			// there.
			System.arraycopy(columnLengthArray, 0, newColumnLengthL, 0, length);
			columnLengthArray = newColumnLengthL;
		}
		int[] columnL = new int[DEFAULT_COLUMN_LENGTH];
		columnL[0] = elementToBeAdded;
		arrayData[length++] = columnL;
		columnLengthArray[length - 1] = 1;

		// Returns the live backing array, with null rows past getRowLength() and zero padding;
		// callers must go by the stored lengths.
		return arrayData;
	}

	/**
	 * Adds elementToBeAdded after the last used column of the given row.
	 * 
	 * @param 	rowIndex
	 * @param 	elementToBeAdded
	 * @return	arrayData
	 */
	public int[][] addElementToColumn(int rowIndex, int elementToBeAdded) {
		// rowIndex must name a row already added with addElementToRow. A later slot is null and
		// fails here.
		int columnLengthL = columnLengthArray[rowIndex];

		// A new row is exactly full at one value, so its second value grows it to 501.
		if (columnLengthL == arrayData[rowIndex].length) {
			int[] newColumnL = new int[columnLengthL + COLUMN_LENGTH_INCREMENT];
			System.arraycopy(arrayData[rowIndex], 0, newColumnL, 0, columnLengthL);
			arrayData[rowIndex] = newColumnL;
		}
		arrayData[rowIndex][columnLengthL++] = elementToBeAdded;
		columnLengthArray[rowIndex] = columnLengthL;

		return arrayData;
	}

	/**
	 * Returns a copy of the used columns of the given row.
	 */
	public int[] getColumnData(int rowIndex) {
		int lengthL = columnLengthArray[rowIndex];
		int[] newColumnL = new int[lengthL];
		// A copy, so changing the result leaves the stored row alone.
		System.arraycopy(arrayData[rowIndex], 0, newColumnL, 0, lengthL);
		return newColumnL;
	}

	public int getRowLength() {
		return length;
	}
}
