package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

/**
 * Holds the LC-MS analysis settings and is saved through Java serialization. The constructor
 * creates only one of the two nested parameter objects, so callers must expect the other to be
 * null.
 */
public class LcmsDataAnalysisParameters  implements Serializable
{
	 
	/**
	 * Keep this value fixed. If it changes, instances serialized under the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 815362759470939047L; 
	private int msLevel;
	private double mzTolerance;
	private double ppmTolerance;
	private String deconvoluteAlgo;
	private double deconvoluteMinimumHeight;
	private double deconvoluteMinPeak;
	private double deconvoluteMaxPeak;
	private double deconvoluteBaseLineLevel;
	private boolean isPeakAlignment;
	private boolean isPeakListSelected;
	private boolean isDeisotopePeaks;
	private String sampleName;
	/**
	 * 0xFF is 255 and is used as the initial ion mode until setIonMode is called. Nothing in this
	 * class checks or interprets the value.
	 */
	private int ionMode = 0xFF;
	private double adductRetentionTol;
	private boolean isAdductRetentionAbsoluteValue;
	private int isotopeCharge;
	/**
	 * Bounds for the error tolerance, one set per unit: Da, ppm and mDa. The setters store values
	 * as given, so callers must keep errorTolerance within the bounds for the unit in
	 * errorToleranceUnit. For example, with unit Da, the range is 0.0001 to 2.
	 */
	private float  errorToleranceMinDa			=0.0001f;
	private float  errorToleranceMinPpm			=0.1F;
	private float  errorToleranceDefaultDa		=0.5F;
	private float  errorToleranceMaxDa			=2F;
	private float  errorToleranceMaxPpm			=200F;
	/**
	 * In mDa the limits run 0.1 to 2000, so the Da default of 0.5 corresponds to the mDa default
	 * of 500.
	 */
	private float  errorToleranceMinMda 		=0.1F;   
	private float  errorToleranceMaxMda			=2000F;
	/**
	 * This initializer reads errorToleranceDefaultDa, so that field must stay declared above this
	 * one. Java rejects a forward reference to an instance field in an initializer. The starting
	 * tolerance is 0.5, which matches the starting unit Da.
	 */
	private float  errorTolerance				=errorToleranceDefaultDa;
	private float  errorToleranceDefaultPpm		=5F;
	private float  errorToleranceDefaultMda		=500F;
	/**
	 * The unit label is fetched from MenuBundle once, at construction, and is then serialized as a
	 * plain string. An instance deserialized later keeps the label it was saved with.
	 */
	private String errorToleranceUnit			=MenuBundle.getValue("DA");
	/**
	 * The default width is 9. The constructor overrides it to 15 for peak detection types 2 and 3,
	 * but only on the detection path.
	 */
	private int smoothFilterWidth				=9;
	/**
	 * Set only when the constructor is called for detection, i.e. isPeakListForAlignment is false.
	 * Otherwise it stays null unless the setter is used.
	 */
	private LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters = null;
	/**
	 * Set only when the constructor is called for alignment. On the detection path it stays null.
	 */
	private LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters = null;
	private boolean isAllHigherIsotopes;
	private boolean isAllAdduct;
	
	/**
	 * Exactly one nested parameter object is created. When isPeakListForAlignment is true,
	 * peakDetectionType is ignored entirely and smoothFilterWidth keeps its declared value of 9.
	 */
	public LcmsDataAnalysisParameters(boolean isPeakListForAlignment		, 
									int peakDetectionType					)
	{
		if( isPeakListForAlignment )
			lcmsPeakAlignmentParameters 		= new LcmsPeakAlignmentParameters();
		else
		{
			// The detection type is passed through unchanged. This class does not validate its
			// range; any value other than 2 or 3 gets width 9.
			lcmsPeakDetectionAndPickingParameters = new LcmsPeakDetectionAndPickingParameters(peakDetectionType);
			// detection types 2 and 3 use a wider smoothing filter
			if( peakDetectionType == 2 )
				smoothFilterWidth				= 15;
			else if( peakDetectionType == 3 )
				smoothFilterWidth				= 15;
			else
				smoothFilterWidth				= 9;
		}	
	}
	
	/**
	 * @return the msLevel
	 */
	public int getMsLevel() {
		return msLevel;
	}
	/**
	 * @param msLevel the msLevel to set
	 */
	public void setMsLevel(int msLevel) {
		this.msLevel = msLevel;
	}

	/**
	 * @return the mzTolerance
	 */
	public double getMzTolerance() {
		return mzTolerance;
	}

	/**
	 * @param mzTolerance the mzTolerance to set
	 */
	public void setMzTolerance(double mzTolerance) {
		this.mzTolerance = mzTolerance;
	}

	/**
	 * @return the ppmTolerance
	 */
	public double getPpmTolerance() {
		return ppmTolerance;
	}

	/**
	 * @param ppmTolerance the ppmTolerance to set
	 */
	public void setPpmTolerance(double ppmTolerance) {
		this.ppmTolerance = ppmTolerance;
	}

	/**
	 * @return the deconvoluteAlgo
	 */
	public String getDeconvoluteAlgo() {
		return deconvoluteAlgo;
	}

	/**
	 * @param deconvoluteAlgo the deconvoluteAlgo to set
	 */
	public void setDeconvoluteAlgo(String deconvoluteAlgo) {
		this.deconvoluteAlgo = deconvoluteAlgo;
	}

	/**
	 * @return the deconvoluteMinimumHeight
	 */
	public double getDeconvoluteMinimumHeight() {
		return deconvoluteMinimumHeight;
	}

	/**
	 * @param deconvoluteMinimumHeight the deconvoluteMinimumHeight to set
	 */
	public void setDeconvoluteMinimumHeight(double deconvoluteMinimumHeight) {
		this.deconvoluteMinimumHeight = deconvoluteMinimumHeight;
	}

	/**
	 * @return the deconvoluteMinPeak
	 */
	public double getDeconvoluteMinPeak() {
		return deconvoluteMinPeak;
	}

	/**
	 * @param deconvoluteMinPeak the deconvoluteMinPeak to set
	 */
	public void setDeconvoluteMinPeak(double deconvoluteMinPeak) {
		this.deconvoluteMinPeak = deconvoluteMinPeak;
	}

	/**
	 * @return the deconvoluteMaxPeak
	 */
	public double getDeconvoluteMaxPeak() {
		return deconvoluteMaxPeak;
	}

	/**
	 * @param deconvoluteMaxPeak the deconvoluteMaxPeak to set
	 */
	public void setDeconvoluteMaxPeak(double deconvoluteMaxPeak) {
		this.deconvoluteMaxPeak = deconvoluteMaxPeak;
	}

	/**
	 * @return the deconvoluteBaseLineLevel
	 */
	public double getDeconvoluteBaseLineLevel() {
		return deconvoluteBaseLineLevel;
	}

	/**
	 * @param deconvoluteBaseLineLevel the deconvoluteBaseLineLevel to set
	 */
	public void setDeconvoluteBaseLineLevel(double deconvoluteBaseLineLevel) {
		this.deconvoluteBaseLineLevel = deconvoluteBaseLineLevel;
	}

	/**
	 * @return the isPeakAlignment
	 */
	public boolean getIsPeakAlignment() {
		return isPeakAlignment;
	}

	/**
	 * @param isPeakAlignment the isPeakAlignment to set
	 */
	public void setIsPeakAlignment(boolean isPeakAlignment) {
		this.isPeakAlignment = isPeakAlignment;
	}

	/**
	 * @return the isPeakListSelected
	 */
	public boolean getIsPeakListSelected() {
		return isPeakListSelected;
	}

	/**
	 * @param isPeakListSelected the isPeakListSelected to set
	 */
	public void setIsPeakListSelected(boolean isPeakListSelected) {
		this.isPeakListSelected = isPeakListSelected;
	}

	/**
	 * @return the isDeisotopePeaks
	 */
	public boolean getIsDeisotopePeaks() {
		return isDeisotopePeaks;
	}

	/**
	 * @param isDeisotopePeaks the isDeisotopePeaks to set
	 */
	public void setIsDeisotopePeaks(boolean isDeisotopePeaks) {
		this.isDeisotopePeaks = isDeisotopePeaks;
	}

	/**
	 * @return the sampleName
	 */
	public String getSampleName() {
		return sampleName;
	}
	
	/**
	 * @param sampleName the sampleName to set
	 */
	public void setSampleName(String sampleName) {
		this.sampleName = sampleName;
	}
	
	/**
	 * @return the adductRetentionTol
	 */
	public double getAdductRetentionTol() {
		return adductRetentionTol;
	}

	/**
	 * @param adductRetentionTol the adductRetentionTol to set
	 */
	public void setAdductRetentionTol(double adductRetentionTol) {
		this.adductRetentionTol = adductRetentionTol;
	}
	
	/**
	 * @return the isAdductRetentionAbsoluteValue
	 */
	public boolean getIsAdductRetentionAbsoluteValue() {
		return isAdductRetentionAbsoluteValue;
	}
	
	/**
	 * @param isAdductRetentionAbsoluteValue the isAdductRetentionAbsoluteValue to set
	 */
	public void setIsAdductRetentionAbsoluteValue(boolean isAdductRetentionAbsoluteValue) {
		this.isAdductRetentionAbsoluteValue = isAdductRetentionAbsoluteValue;
	}
	
	/**
	 * @return the isotopeCharge
	 */
	public int getIsotopeCharge() {
		return isotopeCharge;
	}
	
	/**
	 * @param isotopeCharge the isotopeCharge to set
	 */
	public void setIsotopeCharge(int isotopeCharge) {
		this.isotopeCharge = isotopeCharge;
	}
	
	/** Set the ion mode
	 * @param ionMode
	 */
	public void setIonMode(int ionMode )
	{
		this.ionMode = ionMode ;
	}
	
	/**
	 * @return the ionMode
	 */
	public int getIonMode()
	{
		return ionMode;
	}
	
	/**
	 * @return the errorTolerance
	 */
	public float getErrorTolerance() {
		return errorTolerance;
	}
	
	/**
	 * @param errorTolerance the errorTolerance to set
	 */
	public void setErrorTolerance(final float errorTolerance){
		this.errorTolerance = errorTolerance;
	}
	
	/**
	 * @return the errorToleranceDefaultDa
	 */
	public float getErrorToleranceDefaultDa() {
		return errorToleranceDefaultDa;
	}
	
	/**
	 * @return the errorToleranceDefaultPpm
	 */
	public float getErrorToleranceDefaultPpm() {
		return errorToleranceDefaultPpm;
	}
	
	/**
	 * @param errorToleranceDefaultPpm the errorToleranceDefaultPpm to set
	 */
	public void setErrorToleranceDefaultPpm(final float errorToleranceDefaultPpm) {
		this.errorToleranceDefaultPpm = errorToleranceDefaultPpm;
	}
	
	/**
	 * @return the errorToleranceMinDa
	 */
	public float getErrorToleranceMinDa() {
		return errorToleranceMinDa;
	}
	
	/**
	 * @return the errorToleranceMinPpm
	 */
	public float getErrorToleranceMinPpm() {
		return errorToleranceMinPpm;
	}
	
	/**
	 * @return the errorToleranceMaxDa
	 */
	public float getErrorToleranceMaxDa() {
		return errorToleranceMaxDa;
	}
	
	/**
	 * @return the errorToleranceMaxPpm
	 */
	public float getErrorToleranceMaxPpm() {
		return errorToleranceMaxPpm;
	}
	
	/**
	 * @return the errorToleranceMinMda
	 */
	public float getErrorToleranceMinMda() {
		return errorToleranceMinMda;
	}
	
	/**
	 * @return the errorToleranceDefaultMda
	 */
	public float getErrorToleranceDefaultMda() {
		return errorToleranceDefaultMda;
	}
	
	/**
	 * @param errorToleranceDefaultMda the errorToleranceDefaultMda to set
	 */
	public void setErrorToleranceDefaultMda(final float errorToleranceDefaultMda) {
		this.errorToleranceDefaultMda = errorToleranceDefaultMda;
	}
	
	/**
	 * @return the errorToleranceMaxMda
	 */
	public float getErrorToleranceMaxMda() {
		return errorToleranceMaxMda;
	}
	
	/**
	 * @return the errorToleranceUnit
	 */
	public String getErrorToleranceUnit() {
		return errorToleranceUnit;
	}
	
	/**
	 * @param errorToleranceUnit the errorToleranceUnit to set
	 */
	public void setErrorToleranceUnit(final String errorToleranceUnit){
		// Changing the unit does not rescale errorTolerance. For example, 0.5 Da left unchanged
		// would be read as 0.5 ppm after switching to ppm.
		this.errorToleranceUnit = errorToleranceUnit;
	}
	
	/**
	 * @return the lcmsPeakDetectionAndPickingParameters
	 */
	public LcmsPeakDetectionAndPickingParameters getLcmsPeakDetectionAndPickingParameters() {
		return lcmsPeakDetectionAndPickingParameters;
	}
	
	/**
	 * @param lcmsPeakDetectionAndPickingParameters the lcmsPeakDetectionAndPickingParameters to set
	 */
	public void setLcmsPeakDetectionAndPickingParameters(LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters){
		// Either nested object may be replaced or set to null here. This removes the one-of-two
		// state the constructor establishes.
		this.lcmsPeakDetectionAndPickingParameters = lcmsPeakDetectionAndPickingParameters;
	}
	
	/**
	 * @return the lcmsPeakAlignmentParameters
	 */
	public LcmsPeakAlignmentParameters getLcmsPeakAlignmentParameters() {
		return lcmsPeakAlignmentParameters;
	}
	
	/**
	 * @param lcmsPeakAlignmentParameters the lcmsPeakAlignmentParameters to set
	 */
	public void setLcmsPeakAlignmentParameters(LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters){
		this.lcmsPeakAlignmentParameters = lcmsPeakAlignmentParameters;
	}
	
	/**
	 * @return the isAllHigherIsotopes
	 */
	public boolean getIsAllHigherIsotopes() {
		return isAllHigherIsotopes;
	}
	
	/**
	 * @param isAllHigherIsotopes the isAllHigherIsotopes to set
	 */
	public void setIsAllHigherIsotopes(boolean isAllHigherIsotopes) {
		this.isAllHigherIsotopes = isAllHigherIsotopes;
	}
	
	/**
	 * @return the isAllAdduct
	 */
	public boolean getIsAllAdduct() {
		return isAllAdduct;
	}
	
	/**
	 * @param isAllAdduct the isAllAdduct to set
	 */
	public void setIsAllAdduct(boolean isAllAdduct) {
		this.isAllAdduct = isAllAdduct;
	}
	
	/**
	 * @return the smoothFilterWidth
	 */
	public int getSmoothFilterWidth() {
		return smoothFilterWidth;
	}
	
	/**
	 * @param smoothFilterWidth the smoothFilterWidth to set
	 */
	public void setSmoothFilterWidth(int smoothFilterWidth) {
		this.smoothFilterWidth = smoothFilterWidth;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// The nested parameter objects are appended through their own toString. Whichever one was
		// not created prints as "null".
		StringBuilder theString 	= new StringBuilder();
		theString.append("LCMS Data Analysis Parameters ");
		theString.append("\nmsLevel = ");
		theString.append(msLevel);
		theString.append("\nmzTolerance = ");
		theString.append(mzTolerance);
		theString.append("\nppmTolerance = ");
		theString.append(ppmTolerance);
		theString.append("\ndeconvoluteAlgo = ");
		theString.append(deconvoluteAlgo);
		theString.append("\ndeconvoluteMinimumHeight = ");
		theString.append(deconvoluteMinimumHeight);
		theString.append("\ndeconvoluteMinPeak = ");
		theString.append(deconvoluteMinPeak);
		theString.append("\ndeconvoluteMaxPeak=");
		theString.append(deconvoluteMaxPeak);
		theString.append("\ndeconvoluteBaseLineLevel = ");
		theString.append(deconvoluteBaseLineLevel);
		theString.append("\nisPeakAlignment = ");
		theString.append(isPeakAlignment);
		theString.append("\nisPeakListSelected=");
		theString.append(isPeakListSelected);
		theString.append("\nisDeisotopePeaks=");
		theString.append(isDeisotopePeaks);
		theString.append("\nsampleName = ");
		theString.append(sampleName);
		theString.append("\nionMode = ");
		theString.append(ionMode);
		theString.append("\nadductRetentionTol = ");
		theString.append(adductRetentionTol);
		theString.append("\nisAdductRetentionAbsoluteValue = ");
		theString.append(isAdductRetentionAbsoluteValue);
		theString.append("\nisotopeCharge = ");
		theString.append(isotopeCharge);
		theString.append("\nerrorToleranceMinDa  = ");
		theString.append(errorToleranceMinDa);
		theString.append("\nerrorToleranceMinPpm =");
		theString.append(errorToleranceMinPpm);
		theString.append("\nerrorToleranceDefaultDa = ");
		theString.append(errorToleranceDefaultDa);
		theString.append("\nerrorToleranceMaxDa = ");
		theString.append(errorToleranceMaxDa);
		theString.append("\nerrorToleranceMaxPpm = ");
		theString.append(errorToleranceMaxPpm);
		theString.append("\nerrorToleranceMinMda = ");
		theString.append(errorToleranceMinMda);
		theString.append("\nerrorToleranceMaxMda = ");
		theString.append(errorToleranceMaxMda);	
		theString.append("\nerrorTolerance = ");
		theString.append(errorTolerance);
		theString.append("\nerrorToleranceDefaultPpm = ");
		theString.append(errorToleranceDefaultPpm);
		theString.append("\nerrorToleranceDefaultMda = ");
		theString.append(errorToleranceDefaultMda);
		theString.append("\nerrorToleranceUnit = ");
		theString.append(errorToleranceUnit);	
		theString.append("\nsmoothFilterWidth = ");
		theString.append(smoothFilterWidth);	
		theString.append("\nisAllHigherIsotopes = ");
		theString.append(isAllHigherIsotopes);	
		theString.append("\nisAllAdduct = ");
		theString.append(isAllAdduct);	
		theString.append("\n\nPeak Detection And Picking Settings Parameters ");
		theString.append(lcmsPeakDetectionAndPickingParameters);
		theString.append(",\n\nPeak Alignment Parameters = ");
		theString.append(lcmsPeakAlignmentParameters);
		
		return theString.toString();
	}
}
