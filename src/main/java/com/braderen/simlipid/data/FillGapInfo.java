/*
 * Serializable settings for a fill-gap step: an m/z tolerance, a current error tolerance with its
 * unit label, and fixed minimum, default and maximum tolerance bounds in Da, ppm and mDa. Every
 * setter stores its argument unchanged. Keeping the tolerance inside the bounds for the chosen
 * unit is therefore left to callers, and the bounds are only exposed through getters.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

public class FillGapInfo implements Serializable {

	/**
	 * Has no initializer, so it stays 0.0 until setMzTolerance is called. It is kept separately
	 * from itsErrorTolerance and is not linked to it.
	 */
	private double itsMzTolerance;

	// Fill Gap

	public final float ERROR_TOLERANCE_MIN_DA = 0.0001f;
	/**
	 * These bounds are final instance fields, not static, so each instance carries and serializes
	 * its own copy.
	 */
	public final float ERROR_TOLERANCE_MIN_PPM = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_DA = 0.5f;
	public final float ERROR_TOLERANCE_DEFAULT_PPM = 5.0f;
	public final float ERROR_TOLERANCE_MAX_DA = 2.0f;
	public final float ERROR_TOLERANCE_MAX_PPM = 200.0f;

	public final float ERROR_TOLERANCE_MIN_MDA = 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_MDA = 500.0f;
	public final float ERROR_TOLERANCE_MAX_MDA = 2000.0f;

	/**
	 * Starts at the Da default of 0.5 to match the initial Da unit label. setErrorTolerance does
	 * not check it against any min or max.
	 */
	private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;

	private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;

	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;

	/**
	 * Resolved through MenuBundle when an instance is constructed. A deserialized instance keeps
	 * the stored string, because field initializers do not run during deserialization.
	 */
	private String itsErrorToleranceUnit = MenuBundle.getValue("DA");


	public double getMzTolerance() {
		return this.itsMzTolerance;
	}

	public void setMzTolerance(double theMzTolerance) {
		this.itsMzTolerance = theMzTolerance;
	}


	public float getErrorTolerance() {
		return itsErrorTolerance;
	}

	public void setErrorTolerance(float theErrorTolerance) {
		itsErrorTolerance = theErrorTolerance;
	}

	/**
	 * Returns the fixed Da constant, while the ppm and mDa defaults come from mutable fields that
	 * their setters can change.
	 */
	public float getErrorToleranceDefault_DA() {
		return ERROR_TOLERANCE_DEFAULT_DA;
	}

	public float getErrorToleranceDefault_PPM() {
		return itsErrorTolerance_Default_PPM;
	}


	public void setErrorToleranceDefault_PPM(float theErrorTolerance_Default_PPM) {
		this.itsErrorTolerance_Default_PPM = theErrorTolerance_Default_PPM;
	}

	public float getErrorToleranceMin_DA() {
		return ERROR_TOLERANCE_MIN_DA;
	}

	public float getErrorToleranceMin_PPM() {
		return ERROR_TOLERANCE_MIN_PPM;
	}

	public float getErrorToleranceMax_DA() {
		return ERROR_TOLERANCE_MAX_DA;
	}

	public float getErrorToleranceMax_PPM() {
		return ERROR_TOLERANCE_MAX_PPM;
	}

	public float getErrorToleranceMin_MDA() {
		return ERROR_TOLERANCE_MIN_MDA;
	}

	public float getErrorToleranceDefault_MDA() {
		return itsErrorTolerance_Default_MDA;
	}

	/**
	 * Changes only the per-instance default. ERROR_TOLERANCE_DEFAULT_MDA stays 500 and the current
	 * tolerance is not touched.
	 */
	public void setErrorToleranceDefault_MDA(float theErrorTolerance_Default_MDA) {
		this.itsErrorTolerance_Default_MDA = theErrorTolerance_Default_MDA;
	}


	public float getErrorToleranceMax_MDA() {
		return ERROR_TOLERANCE_MAX_MDA;
	}

	public String getErrorToleranceUnit() {
		return itsErrorToleranceUnit;
	}

	public void setErrorToleranceUnit(String theErrorToleranceUnit) {
		this.itsErrorToleranceUnit = theErrorToleranceUnit;
	}


}
