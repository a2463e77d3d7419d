package com.braderen.ms.lcms.utility;

import java.util.Collection;
import java.util.List;

/**
 * Conversions from collections to arrays, and look-ups in arrays.
 */
public class CollectionUtils {

    /**
     * @return the values of theCollection, in its iteration order
     */
    public static int[] toIntArray(Collection<Integer> theCollection) {
        // An empty collection gives an empty array; a null element throws NullPointerException on
        // unboxing.
        int[] anArray = new int[theCollection.size()];
        int i = 0;
        for (Integer aValue : theCollection) anArray[i++] = aValue;
        return anArray;
    }

    /**
     * @return the values of theList, in its order
     */
    public static double[] toDoubleArray(List<Double> theList) {
        double[] anArray = new double[theList.size()];
        // Each value is read by index, so on a linked list every get walks the list; a null
        // element throws on unboxing.
        for (int i = 0; i < anArray.length; i++) anArray[i] = theList.get(i);
        return anArray;
    }

    /**
     * @return the index of the first element equal to theValue, or -1 when there is none
     */
    public static int getIndex(double[] theArray, double theValue) {
        for (int i = 0; i < theArray.length; i++) {
            // Exact comparison with no tolerance: NaN is never found, and 0.0 matches -0.0.
            if (theArray[i] == theValue) return i;
        }
        return -1;
    }
}
