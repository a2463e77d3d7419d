package com.braderen.product.utility;

import com.braderen.ms.lcms.data.LcmsDataPoint;

import java.util.Arrays;

/**
 * DynamicOneDimLcmsDataPointArray implements an LcmsDataPoint array that grows as needed. 
 */
public class DynamicOneDimLcmsDataPointArray {
		
	private static final int DEFAULT_LENGTH = 1;
	private static final int LENGTH_INCREMENT = 5000;
	
	private int lengthIncrement = LENGTH_INCREMENT;
	
	private LcmsDataPoint[] arrayData = null;
	private int length = 0;
	
    /**
     * Constructs an empty list with initial capacity of 1
     */
	public DynamicOneDimLcmsDataPointArray(){
		arrayData = new LcmsDataPoint[DEFAULT_LENGTH];
	}
	
    /**
     * Constructs an empty list with the specified initial capacity. 
     * 
     * @param initialLength  the initial capacity of the list.
     */
    public DynamicOneDimLcmsDataPointArray(int initialLength){
    	if(initialLength > DEFAULT_LENGTH){
    		arrayData = new LcmsDataPoint[initialLength];
    	}else{
    		arrayData = new LcmsDataPoint[DEFAULT_LENGTH];
    	}
    }
    
    /**
     * Constructs an empty list with the specified initial capacity and
     * length increment.
     * 
     * @param initialLength  the initial capacity of the list.
     * @param lengthIncrement the increment of the internal array.
     */
    public DynamicOneDimLcmsDataPointArray(int initialLength, int lengthIncrement){
    	// A length of 1 or less still allocates one slot.
    	this(initialLength);
    	
    	// A zero or negative increment is ignored, keeping 5000, so a full array always gains
    	// room.
    	if(lengthIncrement > 0){
    		this.lengthIncrement = lengthIncrement;
    	}
    }
    
    /**
     * Add the object to the internal list.
     * 
     * @param element the object to be added to the internal list.
     * @return the internal list.
     */
    public LcmsDataPoint[] addObjectToArray(LcmsDataPoint element){
    	// Check if the array needs to be resized
    	if(length == arrayData.length){
    		LcmsDataPoint[] newArrayData = new LcmsDataPoint[arrayData.length + lengthIncrement];
    		System.arraycopy(arrayData, 0, newArrayData, 0, arrayData.length);
    		newArrayData[length++] = element;
    		arrayData = newArrayData;	
    	}else{
    		arrayData[length++] = element;
    	}
    	
    	// The returned array is the live backing array, with null slots past the element count,
    	// and is replaced on growth.
    	return arrayData;
    }
    
    /**
     * Returns a copy of the stored elements.
     * 
     * @return a copy of the stored elements.
     */
    public LcmsDataPoint[] getArrayData(){
    	LcmsDataPoint[] newArrayData = new LcmsDataPoint[length];
		System.arraycopy(arrayData, 0, newArrayData, 0, length);
    	return newArrayData;
    }
    
    public int getArrayLength(){
    	return length;
    }
    
    /**
     * Returns the element at the specified index in the internal list.
     * 
     * @param index
     *            the index of the element to be returned.
     * @return the element at the specified index in the list.
     * @throws ArrayIndexOutOfBoundsException
     *             if the index is outside the internal array
     */
    public LcmsDataPoint getElementAt(int index){
    	// Indexes past the last element but inside the capacity return null rather than throwing.
    	return arrayData[index];
    }
    
    private void checkLength(int index){
    	if((index < 0) || (index >= length)) {
    		throw new ArrayIndexOutOfBoundsException(index);
    	}
    }
    
    @Override
    public String toString(){
    	// Only the stored elements are printed, not the unused null capacity.
    	return Arrays.toString(getArrayData());
    }

}
