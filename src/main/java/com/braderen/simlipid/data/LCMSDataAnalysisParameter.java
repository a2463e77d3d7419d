/*
 * Holds the settings for one LC-MS analysis run as a serializable bean: MS level, mass tolerances,
 * deconvolution thresholds, adduct and isotope options, and an error tolerance with its unit. The
 * constructor flag decides which nested settings object exists, either the peak-alignment set or
 * the peak detection and picking set, and the other stays null until a setter fills it. The error
 * tolerance is a value plus a unit string, with fixed min, default and max bounds for each of the
 * DA, PPM and MDA units exposed through getters. Setters store what they are given, with no
 * validation or copying.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LCMSDataAnalysisParameter implements Serializable{
    /**
     * Fixed stream version id; changing it makes objects serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    static final long serialVersionUID = -1981198418190239648L;
    private int itsMsLevel;
    private String itsMassListName;
    private double itsMzTolerance;
    private double itsPpmTolerance;
    private String itsSuffix;
    private String itsDeconvoluteAlgo;
    private double itsDeconvoluteMinimumHeight;
    private double itsDeconvoluteMinPeak;
    private double itsDeconvoluteMaxPeak;
    private double itsDeconvoluteBaseLineLevel;
    private boolean itsIsPeakAlignment;
    private String itsFTMSSuffix;
    private boolean itsIsPeakListSelected;
    private boolean itsIsDeisotopePeaks;
    private String itsSampleName;
    /**
     * Starts at 0xff rather than Java's default 0, so a new object reports 0xff from getIonMode
     * until setIonMode is called; code testing for an unset mode must compare against that value.
     */
    private int itsIonMode = 0xff;
    /**
     * Two-level map from a String key to a String key to a raw List; null until setAdductListMap
     * is called, and the list element type is not checked.
     */
    private Map<String, Map<String, java.util.List>> itsAdductListMap;
    private Map itsProfileNoSampleNameMap;
    private double itsAdductRetentionTol;
    private boolean itsIsAdductRetentionAbsoluteValue;
    private int itsIsotopeCharge;

    /**
     * One min, default and max triple per unit; the MDA values are the DA values times 1000, e.g.
     * 0.0001 Da = 0.1 mDa, 0.5 Da = 500 mDa, 2.0 Da = 2000 mDa. These are final instance fields,
     * not static, so they are read through an instance and are part of each serialized object.
     */
    public final float ERROR_TOLERANCE_MIN_DA 	= 0.0001f;
    public final float ERROR_TOLERANCE_MIN_PPM 	= 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_DA 	= 0.5f;
	public final float ERROR_TOLERANCE_DEFAULT_PPM 	= 5.0f;
	public final float ERROR_TOLERANCE_MAX_DA 		= 2.0f;
	public final float ERROR_TOLERANCE_MAX_PPM 	= 200.0f;
	public final float ERROR_TOLERANCE_MIN_MDA 	= 0.1f;
	public final float ERROR_TOLERANCE_DEFAULT_MDA = 500.0f;
	public final float ERROR_TOLERANCE_MAX_MDA 	= 2000.0f;

	/**
	 * Starts at the DA default 0.5 and is read in whatever unit itsErrorToleranceUnit holds;
	 * changing the unit does not rescale it, so a caller switching from DA to MDA must convert 0.5
	 * to 500 itself.
	 */
	private float itsErrorTolerance = ERROR_TOLERANCE_DEFAULT_DA;
	/**
	 * Unlike the DA default, the PPM and MDA defaults are per-object fields with setters, seeded
	 * from the constants.
	 */
	private float itsErrorTolerance_Default_PPM = ERROR_TOLERANCE_DEFAULT_PPM;
	private float itsErrorTolerance_Default_MDA = ERROR_TOLERANCE_DEFAULT_MDA;
	/**
	 * Holds the string MenuBundle returns for key "DA", looked up when the object is built, not
	 * the key itself; unit comparisons must use the same lookup.
	 */
	private String itsErrorToleranceUnit = MenuBundle.getValue("DA");

    private int itsSmoothFilterWidth;
    private PeakDetectionAndPickingParameters itsPeakDetectionAndPickingParameters;
    /**
     * Left null unless the constructor or the setter fills it.
     */
    private LCMSDataAnalysisPeakAlignmentParameter itsLCMSDataAnalysisPeakAlignmentParameter = null;
    private boolean isAllHigherIsotopes;
    private boolean isAllAdduct;

    /**
     * True builds only the alignment settings, false only the peak detection settings; the getter
     * for the other object then returns null, so callers must know which mode the instance was
     * built for or null-check.
     */
    public LCMSDataAnalysisParameter(boolean theIsPeakListForAlignment) {
        if(theIsPeakListForAlignment){
            itsLCMSDataAnalysisPeakAlignmentParameter = new LCMSDataAnalysisPeakAlignmentParameter();
        } else{
            itsPeakDetectionAndPickingParameters = new PeakDetectionAndPickingParameters();
        }
    }

    public int getMsLevel() {
        return itsMsLevel;
    }

    public void setMsLevel(int theMsLevel) {
        this.itsMsLevel = theMsLevel;
    }

    public String getMassListName() {
        return itsMassListName;
    }

    public void setMassListName(String theMassListName) {
        this.itsMassListName = theMassListName;
    }

    public double getMzTolerance() {
        return itsMzTolerance;
    }

    public void setMzTolerance(double theMzTolerance) {
        this.itsMzTolerance = theMzTolerance;
    }

    public double getPpmTolerance() {
        return itsPpmTolerance;
    }

    public void setPpmTolerance(double thePpmTolerance) {
        this.itsPpmTolerance = thePpmTolerance;
    }

    public String getDeconvoluteAlgo() {
        return itsDeconvoluteAlgo;
    }

    public void setDeconvoluteAlgo(String theDeconvoluteAlgo) {
        this.itsDeconvoluteAlgo = theDeconvoluteAlgo;
    }

    public double getDeconvoluteMinimumHeight() {
        return itsDeconvoluteMinimumHeight;
    }

    public void setDeconvoluteMinimumHeight(double theDeconvoluteMinimumHeight) {
        this.itsDeconvoluteMinimumHeight = theDeconvoluteMinimumHeight;
    }

    public double getDeconvoluteMinPeak() {
        return itsDeconvoluteMinPeak;
    }

    public void setDeconvoluteMinPeak(double theDeconvoluteMinPeak) {
        this.itsDeconvoluteMinPeak = theDeconvoluteMinPeak;
    }

    public double getDeconvoluteMaxPeak() {
        return itsDeconvoluteMaxPeak;
    }

    public void setDeconvoluteMaxPeak(double theDeconvoluteMaxPeak) {
        this.itsDeconvoluteMaxPeak = theDeconvoluteMaxPeak;
    }

    public double getDeconvoluteBaseLineLevel() {
        return itsDeconvoluteBaseLineLevel;
    }

    public void setDeconvoluteBaseLineLevel(double theDeconvoluteBaseLineLevel) {
        this.itsDeconvoluteBaseLineLevel = theDeconvoluteBaseLineLevel;
    }

    public boolean isPeakAlignment() {
        return itsIsPeakAlignment;
    }

    public void setIsPeakAlignment(boolean theIsPeakAlignment) {
        this.itsIsPeakAlignment = theIsPeakAlignment;
    }

    public boolean isPeakListSelected() {
        return itsIsPeakListSelected;
    }

    public void setIsPeakListSelected(boolean itsIsPeakListSelected) {
        this.itsIsPeakListSelected = itsIsPeakListSelected;
    }

    public boolean isDeisotopePeaks() {
        return itsIsDeisotopePeaks;
    }

    public void setIsDeisotopePeaks(boolean theIsDeisotopePeaks) {
        this.itsIsDeisotopePeaks = theIsDeisotopePeaks;
    }

    public String getSampleName() {
        return itsSampleName;
    }

    public void setSampleName(String theSampleName) {
        this.itsSampleName = theSampleName;
    }

    public double getAdductRetentionTol() {
        return itsAdductRetentionTol;
    }

    public void setAdductRetentionTol(double theAdductRetentionTol) {
        this.itsAdductRetentionTol = theAdductRetentionTol;
    }

    public boolean isAdductRetentionAbsoluteValue() {
        return itsIsAdductRetentionAbsoluteValue;
    }

    public void setAdductRetentionAbsoluteValue(boolean theIsAdductRetentionAbsoluteValue) {
        this.itsIsAdductRetentionAbsoluteValue = theIsAdductRetentionAbsoluteValue;
    }

    public int getIsotopeCharge() {
        return itsIsotopeCharge;
    }

    public void setIsotopeCharge(int theIsotopeCharge) {
        this.itsIsotopeCharge = theIsotopeCharge;
    }

    public void setIonMode(int theIonMode){
        itsIonMode = theIonMode;
    }

    public int getIonMode(){
        return itsIonMode;
    }

	public float getErrorTolerance() {
		return itsErrorTolerance;
	}

	/**
	 * No range check here; the min and max getters below give the bounds, and a value outside them
	 * is stored as is.
	 */
	public void setErrorTolerance(float theErrorTolerance) {
		itsErrorTolerance = theErrorTolerance;
	}

	/**
	 * Returns the constant, not a field, so there is no matching setter and the DA default cannot
	 * be changed per object.
	 */
	public float getErrorToleranceDefault_DA() {

		return ERROR_TOLERANCE_DEFAULT_DA;

	}


	public float getErrorToleranceDefault_PPM() {

		return itsErrorTolerance_Default_PPM;

	}

	public void setErrorToleranceDefault_PPM(
			float theErrorTolerance_Default_PPM) {
		itsErrorTolerance_Default_PPM = theErrorTolerance_Default_PPM;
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

	public void setErrorToleranceDefault_MDA(
			float theErrorTolerance_Default_MDA) {
		itsErrorTolerance_Default_MDA = theErrorTolerance_Default_MDA;
	}


	public float getErrorToleranceMax_MDA() {
		return ERROR_TOLERANCE_MAX_MDA;
	}

	public String getErrorToleranceUnit() {
		return itsErrorToleranceUnit;
	}

	public void setErrorToleranceUnit(String theErrorToleranceUnit) {
		itsErrorToleranceUnit = theErrorToleranceUnit;
	}


    /**
     * Returns the stored map itself, so changes made through it are seen by this object.
     */
    public Map<String,Map<String,List>> getAdductListMap() {
        return itsAdductListMap;
    }

    public void setAdductListMap(Map<String,Map<String, List>> theAdductListMap) {
        this.itsAdductListMap = theAdductListMap;
    }

    public PeakDetectionAndPickingParameters getPeakDetectionAndPickingParameters() {
        return itsPeakDetectionAndPickingParameters;
    }

    public void setPeakDetectionAndPickingParameters(PeakDetectionAndPickingParameters thePeakDetectionAndPickingParameters) {
        itsPeakDetectionAndPickingParameters = thePeakDetectionAndPickingParameters;
    }

    public LCMSDataAnalysisPeakAlignmentParameter getLCMSAnalysisPeakAlignmentParameter() {
        return itsLCMSDataAnalysisPeakAlignmentParameter;
    }

    /**
     * Setting this on an instance built for peak picking leaves it holding both nested settings
     * objects; nothing here clears the other one.
     */
    public void setLCMSAnalysisPeakAlignmentParameter(LCMSDataAnalysisPeakAlignmentParameter itsLCMSAnalysisPeakAlignmentParameter) {
        this.itsLCMSDataAnalysisPeakAlignmentParameter = itsLCMSAnalysisPeakAlignmentParameter;
    }

    public boolean isAllHigherIsotopes() {
        return isAllHigherIsotopes;
    }

    public void setAllHigherIsotopes(boolean isAllHigherIsotopes) {
        this.isAllHigherIsotopes = isAllHigherIsotopes;
    }

    public boolean isAllAdduct() {
        return isAllAdduct;
    }

    public void setAllAdduct(boolean isAllAdduct) {
        this.isAllAdduct = isAllAdduct;
    }

    public int getSmoothFilterWidth() {
        return itsSmoothFilterWidth;
    }

    public void setSmoothFilterWidth(int theSmoothFilterWidth) {
        this.itsSmoothFilterWidth = theSmoothFilterWidth;
    }

    /**
     * Multi-line dump of a subset of fields; the tolerances, the adduct map and the peak picking
     * settings are left out, and the nested alignment settings print through their own toString,
     * or as "null" when absent.
     */
    @Override
    public String toString() {
        return "itsMsLevel : " + itsMsLevel + "\n" +
                "itsDeconvoluteAlgo : " + itsDeconvoluteAlgo + "\n" +
                "itsDeconvoluteMinimumHeight : " + itsDeconvoluteMinimumHeight + "\n" +
                "itsDeconvoluteMinPeak : " + itsDeconvoluteMinPeak + "\n" +
                "itsDeconvoluteMaxPeak : " + itsDeconvoluteMaxPeak + "\n" +
                "\n" +
                "itsSampleName : " + itsSampleName + "\n" +
                "itsIonMode : " + itsIonMode + "\n" +
                "itsSmoothFilterWidth:" + itsSmoothFilterWidth + "\n" +
                "itsProfileNoSampleNameMap : " + itsProfileNoSampleNameMap + "\n" +
                "isAllHigherIsotopes : " + isAllHigherIsotopes + "\n" +
                "isAllAdduct : " + isAllAdduct + "\n" +
                "itsLCMSDataAnalysisPeakAlignmentParameter : " + itsLCMSDataAnalysisPeakAlignmentParameter + "\n"
                ;
    }
}
