/*
 * Holds the settings for one LC-MS analysis run: m/z and ppm tolerances, deconvolution settings,
 * peak switches, sample name, ion mode, adduct and isotope options, and an error tolerance with
 * its unit and per-unit bounds. It can also hold either a peak detection and picking settings
 * object or a peak alignment settings object. The one-argument constructor creates only one of the
 * two, and the no-argument constructor creates neither. Apart from toString, the methods only read
 * or write single fields, so nothing keeps the tolerance, its unit and its bounds consistent.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

public class LcmsDataAnalysisParameters implements Serializable
{
	/**
	 * Fixed so that saved instances still deserialize after the class changes. Writing an instance
	 * succeeds only if any nested settings object that is not null can also be serialized.
	 */
	private static final long serialVersionUID = 815362759470939047L;
    /**
     * The numeric settings above errorToleranceMinDa have no initializer and start at Java
     * defaults: 0, 0.0 or false, and null for the strings.
     */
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
     * Unlike the other ints, the ion mode starts at 255 rather than 0 until setIonMode replaces
     * it.
     */
    private int ionMode = 255;
    private double adductRetentionTol;
    private boolean isAdductRetentionAbsoluteValue;
    private int isotopeCharge;
    /**
     * The bounds for the three units agree once converted, since 1 Da equals 1000 mDa: a minimum
     * of 0.0001 Da is 0.1 mDa, the default of 0.5 Da is 500 mDa, and a maximum of 2.0 Da is 2000
     * mDa. Ppm has its own range of 0.1 to 200 with a default of 5.0. The casts are needed because
     * decimal literals are doubles in Java.
     */
    private float errorToleranceMinDa = (float) 0.0001;
    private float errorToleranceMinPpm = (float) 0.1;
    private float errorToleranceDefaultDa = (float) 0.5;
    private float errorToleranceMaxDa = (float) 2.0;
    private float errorToleranceMaxPpm = (float) 200;
    private float errorToleranceMinMda = (float) 0.1;
    private float errorToleranceMaxMda = (float) 2000;
    /**
     * Copies errorToleranceDefaultDa, which is declared above, so a new instance starts at 0.5. If
     * this line moved above that field, it would copy 0.0.
     */
    private float errorTolerance = errorToleranceDefaultDa;
    private float errorToleranceDefaultPpm = (float) 5.0;
    private float errorToleranceDefaultMda = (float) 500.0;
    /**
     * Looked up from MenuBundle under the key "DA" each time an instance is built, which pairs the
     * starting unit with the Da default above. A restored instance keeps the saved string instead.
     */
    private String errorToleranceUnit = MenuBundle.getValue("DA");    
    private int smoothFilterWidth;
    /**
     * Both nested settings objects start as null, and callers of their getters must handle null.
     */
    private LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters = null;
    private LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters = null;
    private boolean isAllHigherIsotopes;  
    private boolean isAllAdduct;
    
    public LcmsDataAnalysisParameters()
    {
        
    }
    
    /**
     * Passing true creates only the alignment settings, and passing false creates only the
     * detection and picking settings, so exactly one stays null. The isPeakAlignment flag is not
     * set here and stays false either way.
     */
    public LcmsDataAnalysisParameters(boolean isPeakListForAlignment)
    {
        if(isPeakListForAlignment)
            lcmsPeakAlignmentParameters = new LcmsPeakAlignmentParameters();
        else
            lcmsPeakDetectionAndPickingParameters = new LcmsPeakDetectionAndPickingParameters();
    }

    public int getMsLevel() 
    {
        return msLevel;
    }

    public void setMsLevel(int msLevel) 
    {
        this.msLevel = msLevel;
    }

    public double getMzTolerance() 
    {
        return mzTolerance;
    }

    public void setMzTolerance(double mzTolerance) 
    {
        this.mzTolerance = mzTolerance;
    }

    public double getPpmTolerance() 
    {
        return ppmTolerance;
    }

    public void setPpmTolerance(double ppmTolerance) 
    {
        this.ppmTolerance = ppmTolerance;
    }

    public String getDeconvoluteAlgo() 
    {
        return deconvoluteAlgo;
    }

    public void setDeconvoluteAlgo(String deconvoluteAlgo) 
    {
        this.deconvoluteAlgo = deconvoluteAlgo;
    }

    public double getDeconvoluteMinimumHeight() 
    {
        return deconvoluteMinimumHeight;
    }

    public void setDeconvoluteMinimumHeight(double deconvoluteMinimumHeight) 
    {
        this.deconvoluteMinimumHeight = deconvoluteMinimumHeight;
    }

    public double getDeconvoluteMinPeak() 
    {
        return deconvoluteMinPeak;
    }

    public void setDeconvoluteMinPeak(double deconvoluteMinPeak) 
    {
        this.deconvoluteMinPeak = deconvoluteMinPeak;
    }

    public double getDeconvoluteMaxPeak() 
    {
        return deconvoluteMaxPeak;
    }

    public void setDeconvoluteMaxPeak(double deconvoluteMaxPeak) 
    {
        this.deconvoluteMaxPeak = deconvoluteMaxPeak;
    }

    public double getDeconvoluteBaseLineLevel() 
    {
        return deconvoluteBaseLineLevel;
    }

    public void setDeconvoluteBaseLineLevel(double deconvoluteBaseLineLevel) 
    {
        this.deconvoluteBaseLineLevel = deconvoluteBaseLineLevel;
    }

    /**
     * This flag is stored apart from lcmsPeakAlignmentParameters, so it can be true while that
     * object is null, or false while it exists.
     */
    public boolean getIsPeakAlignment()
    {
        return isPeakAlignment;
    }
    
    public void setIsPeakAlignment(boolean isPeakAlignment)
    {
        this.isPeakAlignment = isPeakAlignment;
    }
    
    public boolean getIsPeakListSelected()
    {
        return isPeakListSelected;
    }
    
    public void setIsPeakListSelected(boolean isPeakListSelected)
    {
        this.isPeakListSelected = isPeakListSelected;
    }

    public boolean getIsDeisotopePeaks()
    {
        return isDeisotopePeaks;
    }
    
    public void setIsDeisotopePeaks(boolean isDeisotopePeaks)
    {
        this.isDeisotopePeaks = isDeisotopePeaks;
    }
        
     /**
      * Can return null on an instance whose sample name was never set.
      */
     public String getSampleName()
    {
        return sampleName;
    }
    
    public void setSampleName(String sampleName)
    {
        this.sampleName = sampleName;
    }    

    public double getAdductRetentionTol() {
        return adductRetentionTol;
    }

    public void setAdductRetentionTol(double adductRetentionTol) {
        this.adductRetentionTol = adductRetentionTol;
    }

    public boolean getIsAdductRetentionAbsoluteValue() {
        return isAdductRetentionAbsoluteValue;
    }

    public void setIsAdductRetentionAbsoluteValue(boolean isAdductRetentionAbsoluteValue) {
        this.isAdductRetentionAbsoluteValue = isAdductRetentionAbsoluteValue;
    }
    
    public int getIsotopeCharge() {
        return isotopeCharge;
    }

    public void setIsotopeCharge(int isotopeCharge) {
        this.isotopeCharge = isotopeCharge;
    }
    
    public void setIonMode(int ionMode)
    {
        this.ionMode = ionMode;
    }
    
    public int getIonMode()
    {
        return ionMode;
    }
    /**
     * The value is read in the unit given by errorToleranceUnit. Neither this setter nor
     * setErrorToleranceUnit converts or clamps, so switching the unit from Da to ppm leaves 0.5 as
     * 0.5.
     */
    public float getErrorTolerance() {
        return errorTolerance;
    }

    public void setErrorTolerance(float errorTolerance) {
        this.errorTolerance = errorTolerance;
    }

    public float getErrorToleranceDefaultDa() {
        return errorToleranceDefaultDa;
    }
  

    public float getErrorToleranceDefaultPpm() {
        return errorToleranceDefaultPpm;
    }

    /**
     * Only the ppm and mDa defaults have setters. The Da default and every minimum and maximum can
     * only be read, so changing this default does not move the ppm bounds of 0.1 and 200.
     */
    public void setErrorToleranceDefaultPpm(float errorToleranceDefaultPpm) {
        this.errorToleranceDefaultPpm = errorToleranceDefaultPpm;
    }

    public float getErrorToleranceMinDa() {
        return errorToleranceMinDa;
    }

    public float getErrorToleranceMinPpm() {
        return errorToleranceMinPpm;
    }
    
    
       public float getErrorToleranceMaxDa() {
        return errorToleranceMaxDa;
    }

    public float getErrorToleranceMaxPpm() {
        return errorToleranceMaxPpm;
    }
    
    public float getErrorToleranceMinMda() {
        return errorToleranceMinMda;
    }

    public float getErrorToleranceDefaultMda() {
        return errorToleranceDefaultMda;
    }

    /**
     * Replacing the mDa default here does not change the Da default of 0.5, so the two defaults
     * can stop matching the 1000-to-1 ratio.
     */
    public void setErrorToleranceDefaultMda(float errorToleranceDefaultMda) {
        this.errorToleranceDefaultMda = errorToleranceDefaultMda;
    }

    public float getErrorToleranceMaxMda() {
        return errorToleranceMaxMda;
    }

    public String getErrorToleranceUnit() {
        return errorToleranceUnit;
    }

    public void setErrorToleranceUnit(String errorToleranceUnit) {
        this.errorToleranceUnit = errorToleranceUnit;
    }

    public LcmsPeakDetectionAndPickingParameters getLcmsPeakDetectionAndPickingParameters() {
        return lcmsPeakDetectionAndPickingParameters;
    }

    /**
     * Replaces whatever the constructor created; passing null is accepted. Both nested objects can
     * be set at once, unlike with the one-argument constructor.
     */
    public void setLcmsPeakDetectionAndPickingParameters(LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters) {
        this.lcmsPeakDetectionAndPickingParameters = lcmsPeakDetectionAndPickingParameters;
    }

    public LcmsPeakAlignmentParameters getLcmsPeakAlignmentParameters() {
        return lcmsPeakAlignmentParameters;
    }

    public void setLcmsPeakAlignmentParameters(LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters) {
        this.lcmsPeakAlignmentParameters = lcmsPeakAlignmentParameters;
    }

    public boolean getIsAllHigherIsotopes() {
        return isAllHigherIsotopes;
    }

    public void setIsAllHigherIsotopes(boolean isAllHigherIsotopes) {
        this.isAllHigherIsotopes = isAllHigherIsotopes;
    }

    public boolean getIsAllAdduct() {
        return isAllAdduct;
    }

    public void setIsAllAdduct(boolean isAllAdduct) {
        this.isAllAdduct = isAllAdduct;
    }
    
    public int getSmoothFilterWidth() {
        return smoothFilterWidth;
    }

    /**
     * Stored as given; nothing here checks that the width is positive.
     */
    public void setSmoothFilterWidth(int smoothFilterWidth) {
        this.smoothFilterWidth = smoothFilterWidth;
    }

  
    @Override
    public String toString()
    {
        // Builds a single comma-separated line covering all 32 instance fields in declaration
        // order. String concatenation prints null strings and absent nested objects as "null", and
        // prints nested objects that exist through their own toString.
        return "msLevel = " + msLevel + ", "
                + "mzTolerance = " + mzTolerance + ", "
                + "ppmTolerance = " + ppmTolerance + ", "
                + " deconvoluteAlgo = " + deconvoluteAlgo + ", "
                + "deconvoluteMinimumHeight = " + deconvoluteMinimumHeight + ", "
                + "deconvoluteMinPeak = " + deconvoluteMinPeak + ", "
                + "deconvoluteMaxPeak=" + deconvoluteMaxPeak + ", "
                + "deconvoluteBaseLineLevel = " + deconvoluteBaseLineLevel + ", "
                + "isPeakAlignment = " + isPeakAlignment + ", "
                + "isPeakListSelected=" + isPeakListSelected + ", "
                + "isDeisotopePeaks=" + isDeisotopePeaks + ", "
                + "sampleName = " + sampleName + ", "
                + "ionMode = " + ionMode + ", "                
                + "adductRetentionTol = " + adductRetentionTol + ", "
                + "isAdductRetentionAbsoluteValue = " + isAdductRetentionAbsoluteValue + ", "
                + "isotopeCharge = " + isotopeCharge + ", "
                + "errorToleranceMinDa  = " + errorToleranceMinDa + ", "
                + "errorToleranceMinPpm =" + errorToleranceMinPpm + ", "
                + "errorToleranceDefaultDa = " + errorToleranceDefaultDa + ", "
                + "errorToleranceMaxDa = " + errorToleranceMaxDa + ", "
                + "errorToleranceMaxPpm = " + errorToleranceMaxPpm + ", "
                + "errorToleranceMinMda = " + errorToleranceMinMda + ", "
                + "errorToleranceMaxMda = " + errorToleranceMaxMda + ", "
                + "errorTolerance = " + errorTolerance + ", "
                + "errorToleranceDefaultPpm = " + errorToleranceDefaultPpm + ", "
                + "errorToleranceDefaultMda = " + errorToleranceDefaultMda + ", "
                + "errorToleranceUnit = " + errorToleranceUnit + ", "
                + "smoothFilterWidth = " + smoothFilterWidth + ", "
                + "lcmsPeakDetectionAndPickingParameters = " + lcmsPeakDetectionAndPickingParameters + ", "
                + "lcmsPeakAlignmentParameters = " + lcmsPeakAlignmentParameters + ", "
                + "isAllHigherIsotopes = " + isAllHigherIsotopes + ", "
                + "isAllAdduct = " + isAllAdduct;
    }

  }
