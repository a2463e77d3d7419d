package com.braderen.product.utility;

import java.util.Arrays;

/**
 * DynamicOneDimDoubleArray implements a primitive double type array that grows as needed. 
 */
public class DynamicOneDimDoubleArray {
		
	private static final int DEFAULT_LENGTH = 1;
	private static final int LENGTH_INCREMENT = 5000;
	
	private int lengthIncrement = LENGTH_INCREMENT;
	
	private double[] arrayData = null;
	private int length = 0;
	
    /**
     * Constructs an empty list with initial capacity of 1
     */
	public DynamicOneDimDoubleArray(){
		arrayData = new double[DEFAULT_LENGTH];
	}
	
    /**
     * Add the object to the internal list.
     * 
     * @param element the object to be added to the internal list.
     * @return the internal list.
     */
    public double[] addElementToArray(double element){
    	// Check if the array needs to be resized
    	if(length == arrayData.length){
    		// Growth is a fixed step, not a doubling: the first add fills the single default slot,
    		// the second grows capacity to 5001, and the next growth comes at element 5002.
    		double[] newArrayData = new double[arrayData.length + lengthIncrement];
    		System.arraycopy(arrayData, 0, newArrayData, 0, arrayData.length);
    		arrayData = newArrayData;	
    	}
    	arrayData[length++] = element;
    	// The returned array is the internal one, sized to capacity, so only its first
    	// getArrayLength() slots hold added elements.
    	return arrayData;
    }
    
    /**
     * Returns a copy of the stored elements.
     * 
     * @return a copy of the stored elements.
     */
    public double[] getArrayData(){
    	double[] elementData = new double[length];
		System.arraycopy(arrayData, 0, elementData, 0, length);
    	return elementData;
    }
    
    public int getArrayLength(){
    	return length;
    }
    
    /**
     * Returns the position of the first equal element, or -1 when absent; this is a linear search.
     */
    public int getIndex(double element) {
    	for(int i=0; i<length; i++) {
    		// With ==, a NaN is never found, and 0.0 matches -0.0.
    		if(element == arrayData[i]) {
    			return i;
    		}
    	}
    	return -1;
    }
    
    /**
     * Returns the element at the specified index in the internal list.
     * 
     * @param index the index of the element to be returned.
     * @return the element at the specified index in the list.
     */
    public double getElementAt(int index){
    	// Only indices below getArrayLength() hold added elements.
    	return arrayData[index];
    }
    
    @Override
    public String toString(){
    	return Arrays.toString(getArrayData());
    }
}
