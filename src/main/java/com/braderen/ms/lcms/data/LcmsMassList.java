/*
 * Declares a named set of m/z data points tied to one LcmsScan, readable and replaceable through
 * getters and setters.
 */
package com.braderen.ms.lcms.data;

public interface LcmsMassList {

	String getName();

	LcmsScan getScan();

	LcmsDataPoint[] getMzPeaks();

	void setName(final String name);

	void setScan(final LcmsScan scan);

	void setMzPeaks(final LcmsDataPoint[] dataPoint);
}
