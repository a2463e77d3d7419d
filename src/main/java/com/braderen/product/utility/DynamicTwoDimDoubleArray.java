package com.braderen.product.utility;

/**
 * A growable jagged array of doubles in which each row keeps its own count of used cells in
 * columnLengthArray, apart from its capacity.
 */
public class DynamicTwoDimDoubleArray {
	/**
	 *  This attribute indicate default row length for two Dimensional array of double type.
	 */
	private static final int DEFAULT_ROW_LENGTH = 1;
	
	/**
	 *  This attribute indicate default increment length of row for two Dimensional array of double type.
	 */
	private static final int ROW_LENGTH_INCREMENT = 5000;
	
	/**
	 *  This attribute indicate increment length of row for two Dimensional array of double type.
	 */
	private int rowLengthIncreament = ROW_LENGTH_INCREMENT;
	
	/**
	 *  This attribute indicate default column length for two Dimensional array of double type.
	 */
	private static final int DEFAULT_COLUMN_LENGTH = 1;
	
	/**
	 *  This attribute indicate initial column length for two Dimensional array of double type.
	 */
	private int initialColumnLength = DEFAULT_COLUMN_LENGTH;
	
	/**
	 *  This attribute indicate default increment length of column for two Dimensional array of double type.
	 */
	private static final int COLUMN_LENGTH_INCREMENT = 500;
	
	/**
	 *  This attribute indicate increment length of column for two Dimensional array of double type.
	 */
	private int columnLengthIncreament = COLUMN_LENGTH_INCREMENT;
	
	/**
	 *  This attribute indicate Two Dimensional array of double type.
	 */
	private double[][] arrayData = null;
	
	/**
	 *  This attribute indicate length of row.
	 */
	private int length = 0;
	
	/**
	 *  This attribute indicate array of column length.
	 */
	private int[] columnLengthArray = null;
	
	/**
	 * 	This is default constructor which will create new {@link #DynamicTwoDimDoubleArray} object with only row length
	 * 	and length of row is increased by its increment.
	 */
	public DynamicTwoDimDoubleArray() {
		arrayData = new double[DEFAULT_ROW_LENGTH][];
		columnLengthArray = new int[DEFAULT_ROW_LENGTH];
	}
	
	/**
	 * Values of 1 or less, including zero and negatives, fall back to a single row slot.
	 */
	public DynamicTwoDimDoubleArray(int initialRowLength) {	
		if (initialRowLength > 1) {
			arrayData = new double[initialRowLength][];
			columnLengthArray = new int[initialRowLength];
		} else {
			arrayData = new double[DEFAULT_ROW_LENGTH][];
			columnLengthArray = new int[DEFAULT_ROW_LENGTH];
		}
	}
	
	/**
	 * This constructor will create new {@link #DynamicTwoDimDoubleArray} object with given row length and column length
	 * but length of row is increased by its increment and length of column is increased by its increment.
	 * 
	 * @param initialRowLength
	 * @param initialColumnLength
	 */
	public DynamicTwoDimDoubleArray(int initialRowLength, int initialColumnLength) {
		
		this(initialRowLength);
		// Values of 1 or less keep the default column capacity of 1.
		if (initialColumnLength > 1) {
			this.initialColumnLength = initialColumnLength;
		}		
	}
	
	/**
	 * This constructor will create new {@link #DynamicTwoDimDoubleArray} object with given row length and column length
	 * but length of row is increased by rowLengthIncrement and length of column is increased by its increment.
	 * 
	 * @param initialRowLength
	 * @param initialColumnLength
	 * @param rowLengthIncrement
	 */
	public DynamicTwoDimDoubleArray(int initialRowLength, int initialColumnLength, 
								int rowLengthIncrement) {
		
		this(initialRowLength, initialColumnLength);
		// Zero or negative increments are ignored, so growth always adds at least one slot.
		if (rowLengthIncrement > 0) {
			this.rowLengthIncreament = rowLengthIncrement;
		}		
	}
	
	/**
	 * This constructor will create new {@link #DynamicTwoDimDoubleArray} object with given row length and column length
	 * but length of row is increased by rowLengthIncrement and length of column is increased by columnLengthIncreament.
	 * 
	 * @param initialRowLength
	 * @param initialColumnLength
	 * @param rowLengthIncrement
	 * @param columnLengthIncreament
	 */
	public DynamicTwoDimDoubleArray(int initialRowLength, int initialColumnLength, 
								int rowLengthIncrement, int columnLengthIncreament) {
		
		this(initialRowLength, initialColumnLength, rowLengthIncrement);
		// Zero or negative increments are ignored and the default of 500 stays.
		if (columnLengthIncreament > 0) {
			this.columnLengthIncreament = columnLengthIncreament;
		}
	}
	
	/**
	 * This method is responsible for adding elementToBeAdded as a new last row of a array 
	 * and it returns the array after placing elementToBeAdded at last row.
	 * 
	 * @param 	elementToBeAdded
	 * @return	arrayData
	 */
	public double[][] addElementToRow(double elementToBeAdded) {
		double[][] newArrayDataL = null;
		double[] columnL = null;
		int[]	newColumnLengthL = null;
		
		// The row array and columnLengthArray always grow by the same increment, so they keep the
		// same length and any index below length is valid in both.
		if (length == arrayData.length) {
			newArrayDataL = new double[arrayData.length + rowLengthIncreament][];
			System.arraycopy(arrayData, 0, newArrayDataL, 0, arrayData.length);
			// A new row gets initialColumnLength capacity, but only its first cell is counted as
			// used.
			columnL = new double[initialColumnLength];
			columnL[0] = elementToBeAdded;
			newArrayDataL[length++] = columnL;
			arrayData = newArrayDataL;
			
			newColumnLengthL = new int[columnLengthArray.length + rowLengthIncreament];
			// length was already incremented above, so only the length - 1 earlier counts are
			// copied; the slots after them start at zero.
			System.arraycopy(columnLengthArray, 0, newColumnLengthL, 0, length - 1);
			columnLengthArray = newColumnLengthL;
			columnLengthArray[length - 1] = 1;
		} else {
			columnL = new double[initialColumnLength];
			columnL[0] = elementToBeAdded;
			arrayData[length++] = columnL;
			columnLengthArray[length - 1] = 1;
		}
		
		return arrayData;
	}
	
	/**
	 * This method is responsible for adding all elements of elementToBeAdded array as new row to a array 
	 * and it returns the array after placing elementToBeAdded array as new row.
	 * 
	 * @param 	elementToBeAdded
	 * @return	arrayData
	 */
	public double[][] addElementToRow(double[] elementToBeAdded) {
		double[][] newArrayDataL = null;
		int[]	newColumnLengthL = null;
		
		if (length == arrayData.length) {
			newArrayDataL = new double[arrayData.length + rowLengthIncreament][];
			System.arraycopy(arrayData, 0, newArrayDataL, 0, arrayData.length);
			// The caller's array is stored as the row without copying, and its whole length counts
			// as used, so a later addElementToColumn on this row must reallocate first.
			newArrayDataL[length++] = elementToBeAdded;
			arrayData = newArrayDataL;
			
			newColumnLengthL = new int[columnLengthArray.length + rowLengthIncreament];
			System.arraycopy(columnLengthArray, 0, newColumnLengthL, 0, length - 1);
			columnLengthArray = newColumnLengthL;
			columnLengthArray[length - 1] = elementToBeAdded.length;
		} else {
			arrayData[length++] = elementToBeAdded;
			columnLengthArray[length - 1] = elementToBeAdded.length;
		}
		
		return arrayData;
	}
	
	/**
	 * This method is responsible for adding elementToBeAdded after the last used column of the given row
	 * and it returns the array after placing elementToBeAdded in that row's next column.
	 * 
	 * @param 	rowIndex
	 * @param 	elementToBeAdded
	 * @return	arrayData
	 */
	public double[][] addElementToColumn(int rowIndex, double elementToBeAdded) {
		double[] newColumnL = null;
		// rowIndex is not checked against length; a slot beyond the used rows holds null and fails
		// when its length is read.
		int columnLengthL = columnLengthArray[rowIndex];
		
		// A full row grows to its used count plus columnLengthIncreament, so a fresh row of
		// capacity 1 becomes 501 long with the default increment of 500.
		if (columnLengthL == arrayData[rowIndex].length) {
			newColumnL = new double[columnLengthL + columnLengthIncreament];
			System.arraycopy(arrayData[rowIndex], 0, newColumnL, 0, columnLengthL);
			newColumnL[columnLengthL++] = elementToBeAdded;
			arrayData[rowIndex] = newColumnL;			
			columnLengthArray[rowIndex] = columnLengthL;
		} else {
			arrayData[rowIndex][columnLengthL++] = elementToBeAdded;
			columnLengthArray[rowIndex] = columnLengthL;
		}
		
		return arrayData;
	}
	
	/**
	 * This method is responsible for returns two-dimensional array of double type array,
	 * trimmed to the number of used rows.
	 * 
	 * @return	arrayData
	 */
	public double[][] getArrayData() {
		// Only the outer array is new; the rows are the same arrays held here and may carry unused
		// trailing capacity.
		double[][] newArrayDataL = new double[length][];
		System.arraycopy(arrayData, 0, newArrayDataL, 0, length);
		return newArrayDataL;
	}
	
	public double[] getColumnData(int rowIndex) {
		int lengthL = columnLengthArray[rowIndex];
		double[] newColumnL = new double[lengthL];
		// The returned copy is trimmed to the used count, so changing it does not affect the
		// stored row.
		System.arraycopy(arrayData[rowIndex], 0, newColumnL, 0, lengthL);
		return newColumnL;
	}
	
	public void setValueAt(int rowIndex, int columnIndex, double elementData) {
		// The used count is not changed, so a value written beyond it but within capacity is never
		// returned by getColumnData or getElementAt.
		arrayData[rowIndex][columnIndex] = elementData;
	}
	
	public double getElementAt(int rowIndex, int columnIndex) {
		// Copying the row up to its used count makes a columnIndex at or beyond that count throw,
		// even where the row has spare capacity.
		int lengthL = columnLengthArray[rowIndex];
		double[] newColumnL = new double[lengthL];
		System.arraycopy(arrayData[rowIndex], 0, newColumnL, 0, lengthL);
		double elementL = newColumnL[columnIndex];
		return elementL;
	}
	
	public int getRowLength() {
		return length;
	}
	
	public int getColumnLength(int rowIndex) {
		return columnLengthArray[rowIndex];
	}
	
	/**
	 * @param rowIndex
	 */
	private void checkLength(int rowIndex) {
		// Accepts only indexes of rows already added, from 0 to length - 1.
		if (rowIndex < 0 || rowIndex >= length) {
			throw new ArrayIndexOutOfBoundsException(rowIndex);
		}
	}

	/**
	 * @param rowIndex
	 * @param columnIndex
	 */
	private void checkLength(int rowIndex, int columnIndex) {

		if (rowIndex < 0 || rowIndex >= length) {
			throw new ArrayIndexOutOfBoundsException(rowIndex);
		} else if (columnIndex < 0 || columnIndex >= length) {
			throw new ArrayIndexOutOfBoundsException(columnIndex);
		}
	}
}
