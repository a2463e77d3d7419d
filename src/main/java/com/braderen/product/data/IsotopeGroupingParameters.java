package com.braderen.product.data;

import java.io.Serializable;

/**
 * @description : Bundles all the Isotope Grouping parameters
 */
public class IsotopeGroupingParameters implements Serializable {
	/**
	 * Instances are Serializable, so renaming, removing or retyping fields breaks reading of
	 * previously stored objects that carry this serialVersionUID.
	 */
	private static final long serialVersionUID = -6790182850284896017L;

	/**
	 * The field defaults below are the initial settings for a new instance. No setter checks its
	 * range, so negative or zero counts are stored as given.
	 */
	private int isotopeCharge = 1;
	private boolean isToBeReadPrecursorIonChargeStateFromRawData = true;
	private int maximumIsotopicPeakValue = 4;
	private int maximumIsotopicComparisonPeakValue = 100;
	/**
	 * The float literal 10f widens exactly to 10.0 as a double.
	 */
	private double precursorMzToleranceValue = 10f;
	/**
	 * The default unit is a localized string read from MenuBundle when each instance is
	 * constructed. Code that compares the unit against a fixed string may therefore depend on the
	 * current locale.
	 */
	private String precursorMzToleranceUnit = MenuBundle.getValue("PPM");
	private boolean isMaximumIsotopicComparisionPeak = true;
	private boolean isPrecursorMzToleranceChecked = true;
	/**
	 * By default, five parent scans are collated.
	 */
	private int numberOfParentScansToBeCollated = 5;

	private boolean isToBeReadProductIonChargeStateFromRawData = false;

	public IsotopeGroupingParameters() {
	}

	public int getIsotopeCharge() {
		return isotopeCharge;
	}

	public void setIsotopeCharge(final int isotopeCharge) {
		this.isotopeCharge = isotopeCharge;
	}

	public int getMaximumIsotopicPeakValue() {
		return maximumIsotopicPeakValue;
	}

	public void setMaximumIsotopicPeakValue(final int maximumIsotopicPeakValue) {
		this.maximumIsotopicPeakValue = maximumIsotopicPeakValue;
	}

	public int getMaximumIsotopicComparisonPeakValue() {
		return maximumIsotopicComparisonPeakValue;
	}

	public void setMaximumIsotopicComparisonPeakValue(
			final int maximumIsotopicComparisonPeakValue) {
		this.maximumIsotopicComparisonPeakValue = maximumIsotopicComparisonPeakValue;
	}

	/**
	 * The getter and setter spell "Comparision" in their names, so callers must use that spelling.
	 */
	public boolean getIsMaximumIsotopicComparisionPeakChecked() {
		return isMaximumIsotopicComparisionPeak;
	}

	public void setIsMaximumIsotopicComparisionPeakChecked(
			final boolean isMaximumIsotopicComparisonPeak) {
		isMaximumIsotopicComparisionPeak = isMaximumIsotopicComparisonPeak;
	}

	public double getPrecursorMzToleranceValue() {
		return precursorMzToleranceValue;
	}

	public void setPrecursorMzToleranceValue(
			final double precursorMzToleranceValue) {
		this.precursorMzToleranceValue = precursorMzToleranceValue;
	}

	public String getPrecursorMzToleranceUnit() {
		return precursorMzToleranceUnit;
	}

	public void setPrecursorMzToleranceUnit(
			final String precursorMzToleranceUnit) {
		this.precursorMzToleranceUnit = precursorMzToleranceUnit;
	}

	public boolean getIsPrecursorMzToleranceChecked() {
		return isPrecursorMzToleranceChecked;
	}

	public void setIsPrecursorMzToleranceChecked(
			final boolean isPrecursorMzToleranceChecked) {
		this.isPrecursorMzToleranceChecked = isPrecursorMzToleranceChecked;
	}

	public int getNumberOfParentScansToBeCollated() {
		return numberOfParentScansToBeCollated;
	}

	public void setNumberOfParentScansToBeCollated(
			final int numberOfParentScansToBeCollated) {
		this.numberOfParentScansToBeCollated = numberOfParentScansToBeCollated;
	}

	public boolean getIsToBeReadPrecursorIonChargeStateFromRawData() {
		return isToBeReadPrecursorIonChargeStateFromRawData;
	}

	public void setIsToBeReadPrecursorIonChargeStateFromRawData(
			final boolean isToBeReadPrecursorIonChargeStateFromRawData) {
		this.isToBeReadPrecursorIonChargeStateFromRawData = isToBeReadPrecursorIonChargeStateFromRawData;
	}

	public boolean getIsToBeReadProductIonChargeStateFromRawData() {
		return isToBeReadProductIonChargeStateFromRawData;
	}

	public void setIsToBeReadProductIonChargeStateFromRawData(
			final boolean isToBeReadProductIonChargeStateFromRawData) {
		this.isToBeReadProductIonChargeStateFromRawData = isToBeReadProductIonChargeStateFromRawData;
	}

	/**
	 * The label text is "RawDataIsotopeGroupingParameter", and two field labels differ from the
	 * field names. Any code that parses this output must match these labels, not the field names.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("RawDataIsotopeGroupingParameter [isotopeCharge=");
		builder.append(isotopeCharge);
		builder.append(", isToBeReadChargeStateFromRawDataForPrecursorMz=");
		builder.append(isToBeReadPrecursorIonChargeStateFromRawData);
		builder.append(", maximumIsotopicPeakValue=");
		builder.append(maximumIsotopicPeakValue);
		builder.append(", maximumIsotopicComparisonPeakValue=");
		builder.append(maximumIsotopicComparisonPeakValue);
		builder.append(", precursorMzToleranceValue=");
		builder.append(precursorMzToleranceValue);
		builder.append(", precursorMzToleranceUnit=");
		builder.append(precursorMzToleranceUnit);
		builder.append(", isMaximumIsotopicComparisionPeak=");
		builder.append(isMaximumIsotopicComparisionPeak);
		builder.append(", isPrecursorMzToleranceChecked=");
		builder.append(isPrecursorMzToleranceChecked);
		builder.append(", numberOfParentScansToBeCollated=");
		builder.append(numberOfParentScansToBeCollated);
		builder.append(", isToBeReadChargeStateFromRawDataForProductIons=");
		builder.append(isToBeReadProductIonChargeStateFromRawData);
		builder.append("]");
		return builder.toString();
	}

}
