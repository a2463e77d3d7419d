/*
 * Holds the isotope-grouping settings as a serializable value object with defaults, plain getters
 * and plain setters. No setter checks its input. The allowed ranges are constants exposed through
 * getters, so a dialog or other caller must validate against them before calling a setter. The
 * lower and upper bounds for the precursor tolerance follow its current unit, which is stored as a
 * localized label from MenuBundle. The MS1 accuracy fields are copied from the precursor tolerance
 * once, at construction, and are kept separately afterwards.
 */
package com.braderen.product.data;

import java.io.Serializable;

/**
 * @description : Bundles all the Isotope Grouping parameters
 */
public class IsotopeGroupingParameters implements Serializable {
	/**
	 * Fixed so that instances serialized earlier can still be read after compatible changes to the
	 * fields. Changing it makes older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6790182850284896017L;

	private int isotopeCharge = 1;
	private boolean isToBeReadPrecursorIonChargeStateFromRawData = true;
	private int maximumIsotopicPeakValue = 4;
	private int maximumIsotopicComparisonPeakValue = 100;
	/**
	 * The float literal 10f widens exactly to the double 10.0, which is the ppm default below.
	 */
	private double precursorMzToleranceValue = 10f;
	/**
	 * Stores the localized label, not a fixed code. Unit checks must compare against
	 * MenuBundle.getValue output, as the bound getters do with "DA".
	 */
	private String precursorMzToleranceUnit = MenuBundle.getValue("PPM");
	private boolean isMaximumIsotopicComparisionPeak = true;
	private boolean isPrecursorMzToleranceChecked = true;
	private int numberOfParentScansToBeCollated = 5;

	private boolean isToBeReadProductIonChargeStateFromRawData = false;

	/**
	 * The allowed ranges of the settings, as the settings dialog offers them. The m/z tolerance
	 * ranges hold for both the precursor tolerance and the MS1 data accuracy.
	 */
	private static final int ISOTOPE_CHARGE_MINIMUM_VALUE = 0;
	private static final int ISOTOPE_CHARGE_MAXIMUM_VALUE = 99;
	private static final int MAXIMUM_ISOTOPIC_PEAK_MINIMUM_VALUE = 1;
	private static final int MAXIMUM_ISOTOPIC_PEAK_MAXIMUM_VALUE = 20;
	private static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MINIMUM_VALUE = 0;
	private static final int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MAXIMUM_VALUE = 100;
	private static final int PARENT_SCANS_TO_BE_COLLATED_MINIMUM_VALUE = 1;
	private static final int PARENT_SCANS_TO_BE_COLLATED_MAXIMUM_VALUE = 100;
	/**
	 * The Da default of 0.005 lies inside the Da range of 0.0001 to 20.
	 */
	private static final double MZ_TOLERANCE_DA_MINIMUM_VALUE = 0.0001;
	private static final double MZ_TOLERANCE_DA_MAXIMUM_VALUE = 20;
	private static final double MZ_TOLERANCE_DA_DEFAULT_VALUE = 0.005;
	private static final double MZ_TOLERANCE_PPM_MINIMUM_VALUE = 0.001;
	private static final double MZ_TOLERANCE_PPM_MAXIMUM_VALUE = 200;
	/**
	 * This matches the starting precursor tolerance, which begins in ppm.
	 */
	private static final double MZ_TOLERANCE_PPM_DEFAULT_VALUE = 10;

	/**
	 * The MS1 data accuracy gets its own setting only when this is true; otherwise it follows the
	 * precursor m/z tolerance.
	 */
	private boolean isMsOneDataAccuracyNeeded = false;
	/**
	 * Field initializers run in textual order, so the precursor value (10.0) and unit (ppm label)
	 * are already set here. This is a one-time copy: later precursor setters don't update the MS1
	 * fields.
	 */
	private double msOneDataAccuracy = precursorMzToleranceValue;
	private String msOneDataAccuracyUnit = precursorMzToleranceUnit;
	/**
	 * The bounds start at the ppm range, matching the starting unit. Changing the unit through
	 * setMsOneDataAccuracyUnit leaves them as they are, so callers also set the bounds to the Da
	 * range when they switch units.
	 */
	private double msOneDataAccuracyMinimumValue = MZ_TOLERANCE_PPM_MINIMUM_VALUE;
	private double msOneDataAccuracyMaximumValue = MZ_TOLERANCE_PPM_MAXIMUM_VALUE;

	public IsotopeGroupingParameters() {
	}

	public int getIsotopeCharge() {
		return isotopeCharge;
	}

	/**
	 * No range check; the accepted range is 0 to 99, from getIsotopeChargeMinimumValue and
	 * getIsotopeChargeMaximumValue.
	 */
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
		// Stored as given, and read in whatever unit precursorMzToleranceUnit holds at the time.
		this.precursorMzToleranceValue = precursorMzToleranceValue;
	}

	public String getPrecursorMzToleranceUnit() {
		return precursorMzToleranceUnit;
	}

	public void setPrecursorMzToleranceUnit(
			final String precursorMzToleranceUnit) {
		// Changing the unit doesn't convert the value. A stored 10 read as ppm becomes 10 Da,
		// still inside the Da range, so callers reset it themselves, for example from
		// getPrecursorMzToleranceDaDefaultValue.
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

	public int getIsotopeChargeMinimumValue() {
		return ISOTOPE_CHARGE_MINIMUM_VALUE;
	}

	public int getIsotopeChargeMaximumValue() {
		return ISOTOPE_CHARGE_MAXIMUM_VALUE;
	}

	public int getMaximumIsotopicPeakValueMinimumValue() {
		return MAXIMUM_ISOTOPIC_PEAK_MINIMUM_VALUE;
	}

	public int getMaximumIsotopicPeakValueMaximumValue() {
		return MAXIMUM_ISOTOPIC_PEAK_MAXIMUM_VALUE;
	}

	public int getMaximumIsotopicComparisonPeakMinimumValue() {
		return MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MINIMUM_VALUE;
	}

	public int getMaximumIsotopicComparisonPeakMaximumValue() {
		return MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MAXIMUM_VALUE;
	}

	public int getNumberOfParentScansToBeCollatedMinimumValue() {
		return PARENT_SCANS_TO_BE_COLLATED_MINIMUM_VALUE;
	}

	public int getNumberOfParentScansToBeCollatedMaximumValue() {
		return PARENT_SCANS_TO_BE_COLLATED_MAXIMUM_VALUE;
	}

	public double getPrecursorMzToleranceDaMinimumValue() {
		return MZ_TOLERANCE_DA_MINIMUM_VALUE;
	}

	public double getPrecursorMzToleranceDaMaximumValue() {
		return MZ_TOLERANCE_DA_MAXIMUM_VALUE;
	}

	public double getPrecursorMzToleranceDaDefaultValue() {
		return MZ_TOLERANCE_DA_DEFAULT_VALUE;
	}

	public double getPrecursorMzTolerancePpmMinimumValue() {
		return MZ_TOLERANCE_PPM_MINIMUM_VALUE;
	}

	public double getPrecursorMzTolerancePpmMaximumValue() {
		return MZ_TOLERANCE_PPM_MAXIMUM_VALUE;
	}

	public double getPrecursorMzTolerancePpmDefaultValue() {
		return MZ_TOLERANCE_PPM_DEFAULT_VALUE;
	}

	/**
	 * The lower bound of the precursor m/z tolerance in its current unit.
	 */
	public double getPrecursorMzToleranceMinimumValue() {
		// The constant label is the receiver, so a null unit doesn't throw. Any unit other than
		// the localized Da label, including null, gets the ppm bound. Da gives 0.0001; the default
		// ppm unit gives 0.001.
		return MenuBundle.getValue("DA").equals(precursorMzToleranceUnit) ? MZ_TOLERANCE_DA_MINIMUM_VALUE
				: MZ_TOLERANCE_PPM_MINIMUM_VALUE;
	}

	/**
	 * The upper bound of the precursor m/z tolerance in its current unit.
	 */
	public double getPrecursorMzToleranceMaximumValue() {
		// Same unit test as the lower bound: Da gives 20, any other unit gives 200.
		return MenuBundle.getValue("DA").equals(precursorMzToleranceUnit) ? MZ_TOLERANCE_DA_MAXIMUM_VALUE
				: MZ_TOLERANCE_PPM_MAXIMUM_VALUE;
	}

	/**
	 * These MS1 accuracy range getters return the same shared constants as the precursor range
	 * getters.
	 */
	public double getMsDataAccuracyDaToleranceMinValue() {
		return MZ_TOLERANCE_DA_MINIMUM_VALUE;
	}

	public double getMsDataAccuracyDaToleranceMaxValue() {
		return MZ_TOLERANCE_DA_MAXIMUM_VALUE;
	}

	public double getMsDataAccuracyDaToleranceDefaultValue() {
		return MZ_TOLERANCE_DA_DEFAULT_VALUE;
	}

	public double getMsDataAccuracyPpmToleranceMinValue() {
		return MZ_TOLERANCE_PPM_MINIMUM_VALUE;
	}

	public double getMsDataAccuracyPpmToleranceMaxValue() {
		return MZ_TOLERANCE_PPM_MAXIMUM_VALUE;
	}

	public double getMsDataAccuracyPpmToleranceDefaultValue() {
		return MZ_TOLERANCE_PPM_DEFAULT_VALUE;
	}

	public boolean getIsMsOneDataAccuracyNeeded() {
		return isMsOneDataAccuracyNeeded;
	}

	public double getMsOneDataAccuracy() {
		return msOneDataAccuracy;
	}

	/**
	 * The MS1 accuracy value is held separately from the precursor tolerance, so setting one
	 * leaves the other unchanged.
	 */
	public void setMsOneDataAccuracy(final double msOneDataAccuracy) {
		this.msOneDataAccuracy = msOneDataAccuracy;
	}

	public String getMsOneDataAccuracyUnit() {
		return msOneDataAccuracyUnit;
	}

	public void setMsOneDataAccuracyUnit(final String msOneDataAccuracyUnit) {
		this.msOneDataAccuracyUnit = msOneDataAccuracyUnit;
	}

	public double getMsOneDataAccuracyMinimumValue() {
		return msOneDataAccuracyMinimumValue;
	}

	public void setMsOneDataAccuracyMinimumValue(final double msOneDataAccuracyMinimumValue) {
		this.msOneDataAccuracyMinimumValue = msOneDataAccuracyMinimumValue;
	}

	public double getMsOneDataAccuracyMaximumValue() {
		return msOneDataAccuracyMaximumValue;
	}

	public void setMsOneDataAccuracyMaximumValue(final double msOneDataAccuracyMaximumValue) {
		this.msOneDataAccuracyMaximumValue = msOneDataAccuracyMaximumValue;
	}

	@Override
	public String toString() {
		// Prints the ten settings from isotopeCharge through the product-ion flag, and no MS1
		// accuracy field. Some labels differ from the field names, so search log output by these
		// labels.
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
