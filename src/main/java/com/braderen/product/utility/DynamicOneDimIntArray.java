package com.braderen.product.utility;

import java.util.Arrays;

/**
 * DynamicOneDimIntArray implements a primitive int type array that grows as needed. 
 */
public class DynamicOneDimIntArray {
		
	/**
	 * Growth is linear, not doubling: from the default of 1, the second add grows the array to
	 * 5001.
	 */
	private static final int DEFAULT_LENGTH = 1;
	private static final int LENGTH_INCREMENT = 5000;
	
	private int lengthIncrement = LENGTH_INCREMENT;
	
	private int[] arrayData = null;
	private int length = 0;
	
    /**
     * Constructs an empty list with initial capacity of 1
     */
	public DynamicOneDimIntArray(){
		arrayData = new int[DEFAULT_LENGTH];
	}
	
    /**
     * Constructs an empty list with the specified initial capacity. 
     * 
     * @param initialLength  the initial capacity of the list.
     */
    public DynamicOneDimIntArray(int initialLength){
    	if(initialLength > DEFAULT_LENGTH){
    		arrayData = new int[initialLength];
    	}else{
    		arrayData = new int[DEFAULT_LENGTH];
    	}
    }
    
    /**
     * Constructs an empty list with the specified initial capacity and
     * length increment.
     * 
     * @param initialLength  the initial capacity of the list.
     * @param lengthIncrement the increment of the internal array.
     */
    public DynamicOneDimIntArray(int initialLength, int lengthIncrement){
    	// The delegated constructor already allocated the array; it is allocated again here with
    	// the same rule, so the result is the same.
    	this(initialLength);
    	if(initialLength > DEFAULT_LENGTH){
    		arrayData = new int[initialLength];
    	}else{
    		arrayData = new int[DEFAULT_LENGTH];
    	}
    	
    	// A zero or negative increment is ignored and the default of 5000 is kept, so growth
    	// always adds at least one slot.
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
    public int[] addElementToArray(int element){
    	// Check if the array needs to be resized
    	if(length == arrayData.length){
    		int[] newArrayData = new int[arrayData.length + lengthIncrement];
    		System.arraycopy(arrayData, 0, newArrayData, 0, arrayData.length);
    		newArrayData[length++] = element;
    		arrayData = newArrayData;	
    	}else{
    		arrayData[length++] = element;
    	}
    	
    	// The returned array is the live backing array, may be longer than the element count, and
    	// is replaced on the next growth.
    	return arrayData;
    }
    
    /**
     * Returns a copy of the stored elements.
     * 
     * @return a copy of the stored elements.
     */
    public int[] getArrayData(){
    	int[] elementData = new int[length];
		System.arraycopy(arrayData, 0, elementData, 0, length);
    	return elementData;
    }
    
    public int getArrayLength(){
    	return length;
    }
    
    /**
     * Returns the position of the first equal element, or -1 when absent; this is a linear search.
     */
    public int getIndex(int element) {
    	int index = -1;
    	
    	for(int i=0; i<length; i++) {
    		if(element == arrayData[i]) {
    			index = i;
    			break;
    		}
    	}
    	
    	return index;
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
    public int getElementAt(int index){
    	// No bound check against the element count, so indexes past the last element but inside
    	// the capacity return 0 rather than throwing.
    	return arrayData[index];
    }
    
    private void checkLength(int index){
    	if((index < 0) || (index >= length)) {
    		throw new ArrayIndexOutOfBoundsException(index);
    	}
    }
    
    @Override
    public String toString(){
    	return Arrays.toString(getArrayData());
    }
    
    public static void main(String args[]){
    	DynamicOneDimIntArray primitiveIntDynamicArray = new DynamicOneDimIntArray();
    	primitiveIntDynamicArray.addElementToArray(10);
    	primitiveIntDynamicArray.addElementToArray(30);
    	primitiveIntDynamicArray.addElementToArray(40);
    	primitiveIntDynamicArray.addElementToArray(50);
    	primitiveIntDynamicArray.addElementToArray(60);
    	System.out.println(Arrays.toString(primitiveIntDynamicArray.getArrayData()));
    	System.out.println(primitiveIntDynamicArray.getArrayData().length);
    	
    	System.out.println(primitiveIntDynamicArray.getElementAt(2));
    }
}
