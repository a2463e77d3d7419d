/*
 * Mean, sample variance and standard deviation of a double array.
 */
package com.braderen.simlipid.utility;

public class StatisticsUtil {

	public static double getMean(double[] theData) {

		int theSize = theData.length;
		double aSum = 0.0;

		for (double aElement : theData) {
			aSum += aElement;
		}
		return aSum / theSize;
	}

	public static double getVariance(double[] theData) {

		int theSize = theData.length;
		double aMean = getMean(theData);
		double aValue = 0.0;

		for (double aElement : theData) {

			aValue += (aMean - aElement) * (aMean - aElement);
		}
		// Divides by n - 1: {2, 4, 6} has mean 4, squared deviations summing to 8, variance 4 and
		// deviation 2. A single element gives 0/0, which is NaN.
		return aValue / (theSize - 1);

	}

	public static double getStdDev(double[] theData) {

		return Math.sqrt(getVariance(theData));
	}

}
