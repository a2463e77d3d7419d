package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;

/**
 * Holds the LCMS data analysis settings. Field initializers run in declaration order, and
 * errorTolerance is declared after errorToleranceDefaultDa, so it starts at 0.5. Moving that field
 * above the default would make it start at 0. The minimum and maximum tolerance fields have no
 * setters, and setErrorTolerance does not check the value against them. errorToleranceUnit is read
 * from MenuBundle when the object is built.
 */
public class LcmsDataAnalysisParameters implements Serializable
{
	/**
	 * Fixed so that settings serialized earlier still deserialize; changing it makes the old
	 * serialized form unreadable.
	 */
	private static final long serialVersionUID = 815362759470939047L;
	/** Level of the MS data which required to be read */
	private int msLevel;
    /** Allowed m/z tolerance used in filling gap to find more precursors */
	private double mzTolerance;
    /** Allowed ppm tolerance used in filling gap to find more precursors */
	private double ppmTolerance;
    /** Algorithm used for deconvolution (peak picking) */
	private String deconvoluteAlgo;
    /** Minimum height of the peak envelopes to be detected. */
	private double deconvoluteMinimumHeight;
    /** Starting point of the range of isotopic peaks to be searched for */
	private double deconvoluteMinPeak;
    /** Ending point of the range of the isotopic peaks to be searched for */
	private double deconvoluteMaxPeak;
    /** Filter out peaks smaller than this baseline level prior to deisotoping */
	private double deconvoluteBaseLineLevel;
    /** Peak alignment is performed */
	private boolean isPeakAlignment;
    /** Peak List is selected */
	private boolean isPeakListSelected;
    /** Need to perform desisotoping */
	private boolean isDeisotopePeaks;
    /** Name of sample name used in the condensed experiment */
	private String sampleName;
    /** Possibilities of ionization mode used in LC run */
	private int ionMode = 255;
    /** Threshold value filter used for adduct search in retention time */
	private double adductRetentionTol;
    /** The input retention time is an absolute value */
	private boolean isAdductRetentionAbsoluteValue;
    /** Isotope charge */
	private int isotopeCharge;
    /** Minimum error tolerance Da */
	private float errorToleranceMinDa = 0.0001f;
    /** Minimum error tolerance ppm */
	private float errorToleranceMinPpm = 0.1f;
    /** Default error tolerance Da */
	private float errorToleranceDefaultDa = 0.5f;
    /** Maximum error tolerance Da */
	private float errorToleranceMaxDa = 2;
    /** Maximum error tolerance ppm */
	private float errorToleranceMaxPpm = 200;
    /** Minimum error tolerance mDa */
	private float errorToleranceMinMda = 0.1f;
    /** Maximum error tolerance mDa */
	private float errorToleranceMaxMda = 2000;
    /** Error tolerance value */
	private float errorTolerance = errorToleranceDefaultDa;
    /** Default error tolerance ppm */
	private float errorToleranceDefaultPpm = 5;
    /** Default error tolerance mDa */
	private float errorToleranceDefaultMda = 500;
    /** Error tolerance unit */
	private String errorToleranceUnit = MenuBundle.getValue("DA");
    /** Filter width of the smoothing of the spectrum */
	private int smoothFilterWidth = 9;
    /** LCMS peak detection and picking parameters */
	private LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters = null;
    /** LCMS peak alignment parameters */
	private LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters = null;
    /** All higher isotope is selected */
	private boolean isAllHigherIsotopes;
    /** All adduct is selected */
	private boolean isAllAdduct;
    /*
	* Constructor used to initialize the parameters
	*
	* @param isPeakListForAlignment indicate peak list is used to align
	* @param peakDetectionType peak detection type; types 2, 3 and 4 use a wider smoothing filter
	*/
	public LcmsDataAnalysisParameters(boolean isPeakListForAlignment, int peakDetectionType)
	{
		// Only one of the two nested parameter objects is created here; the other stays null
		// unless its setter is called. Callers must null-check whichever side this flag did not
		// select.
		if(isPeakListForAlignment)
		{
			// In this branch peakDetectionType is ignored and smoothFilterWidth keeps its
			// initializer value of 9.
			lcmsPeakAlignmentParameters = new LcmsPeakAlignmentParameters();
		}
		else
		{
			lcmsPeakDetectionAndPickingParameters = new LcmsPeakDetectionAndPickingParameters(peakDetectionType);
			// Types 2, 3 and 4 use a width of 15; every other type, including negative or unknown
			// values, uses 9.
			if(peakDetectionType == 2)
				smoothFilterWidth = 15;
			else if(peakDetectionType == 3)
				smoothFilterWidth = 15;
			else if(peakDetectionType == 4)
				smoothFilterWidth = 15;
			else
				smoothFilterWidth = 9;
		}
	}
    /**
	* Gets level of the MS data which required to be read
	*
	* @return level of the MS data
	*/
	public int getMsLevel()
	{
		return msLevel;
	}
    /**
	* Settings for level of the MS data which required to be read
	*
	* @param msLevel level of the MS data
	*/
	public void setMsLevel(int msLevel)
	{
		this.msLevel = msLevel;
	}
    /**
	* Gets allowed m/z tolerance used in filling gap to find more precursors
	*
	* @return allowed m/z tolerance
	*/
	public double getMzTolerance()
	{
		return mzTolerance;
	}
    /**
	* Settings for allowed m/z tolerance used in filling gap to find more precursors
	*
	* @param mzTolerance allowed m/z tolerance
	*/
	public void setMzTolerance(double mzTolerance)
	{
		this.mzTolerance = mzTolerance;
	}
    /**
	* Gets allowed ppm tolerance used in filling gap to find more precursors
	*
	* @return allowed ppm tolerance
	*/
	public double getPpmTolerance()
	{
		return ppmTolerance;
	}
    /**
	* Settings for allowed ppm tolerance used in filling gap to find more precursors
	*
	* @param ppmTolerance allowed ppm tolerance
	*/
	public void setPpmTolerance(double ppmTolerance)
	{
		this.ppmTolerance = ppmTolerance;
	}
    /**
	* Gets algorithm used for deconvolution (peak picking)
	*
	* @return algorithm used for deconvolution
	*/
	public String getDeconvoluteAlgo()
	{
		return deconvoluteAlgo;
	}
    /**
	* Settings for algorithm used for deconvolution (peak picking)
	*
	* @param deconvoluteAlgo algorithm used for deconvolution
	*/
	public void setDeconvoluteAlgo(String deconvoluteAlgo)
	{
		this.deconvoluteAlgo = deconvoluteAlgo;
	}
    /**
	* Gets minimum height of the peak envelopes to be detected
	*
	* @return minimum height of the peak envelopes
	*/
	public double getDeconvoluteMinimumHeight()
	{
		return deconvoluteMinimumHeight;
	}
    /**
	* Settings for minimum height of the peak envelopes to be detected
	*
	* @param deconvoluteMinimumHeight minimum height of the peak envelopes
	*/
	public void setDeconvoluteMinimumHeight(double deconvoluteMinimumHeight)
	{
		this.deconvoluteMinimumHeight = deconvoluteMinimumHeight;
	}
    /**
	* Gets starting point of the range of isotopic peaks to be searched for
	*
	* @return starting point of the range of isotopic peak
	*/
	public double getDeconvoluteMinPeak()
	{
		return deconvoluteMinPeak;
	}
    /**
	* Settings for starting point of the range of isotopic peaks to be searched for
	*
	* @param deconvoluteMinPeak starting point of the range of isotopic peak
	*/
	public void setDeconvoluteMinPeak(double deconvoluteMinPeak)
	{
		this.deconvoluteMinPeak = deconvoluteMinPeak;
	}
    /**
	* Gets ending point of the range of isotopic peaks to be searched for
	*
	* @return ending point of the range of isotopic peak
	*/
	public double getDeconvoluteMaxPeak()
	{
		return deconvoluteMaxPeak;
	}
    /**
	* Settings for ending point of the range of isotopic peaks to be searched for
	*
	* @param deconvoluteMaxPeak ending point of the range of isotopic peak
	*/
	public void setDeconvoluteMaxPeak(double deconvoluteMaxPeak)
	{
		this.deconvoluteMaxPeak = deconvoluteMaxPeak;
	}
    /**
	* Gets filtered peaks smaller than this baseline level prior to deisotoping
	*
	* @return filtered peak value greater than baseline level prior to deisotoping
	*/
	public double getDeconvoluteBaseLineLevel()
	{
		return deconvoluteBaseLineLevel;
	}
    /**
	* Settings for filtered peaks smaller than this baseline level prior to deisotoping
	*
	* @param deconvoluteBaseLineLevel filtered peak smaller than this baseline level prior to deisotoping
	*/
	public void setDeconvoluteBaseLineLevel(double  deconvoluteBaseLineLevel)
	{
		this. deconvoluteBaseLineLevel =  deconvoluteBaseLineLevel;
	}
    /**
	* Gets the value of peak alignment is performed
	*
	* @return the value of peak alignment is performed
	*/
	public boolean getIsPeakAlignment()
	{
		return isPeakAlignment;
	}
    /**
	* Settings for  peak alignment is performed
	*
	* @param isPeakAlignment peak alignment is performed
	*/
	public void setIsPeakAlignment(boolean isPeakAlignment)
	{
		this.isPeakAlignment = isPeakAlignment;
	}
    /**
	* Gets the value of Peak List is selected
	*
	* @return the value of Peak List is selected
	*/
	public boolean getIsPeakListSelected()
	{
		return isPeakListSelected;
	}
    /**
	* Settings for Peak List is selected
	*
	* @param isPeakListSelected Peak List is selected
	*/
	public void setIsPeakListSelected(boolean isPeakListSelected)
	{
		this.isPeakListSelected = isPeakListSelected;
	}
    /**
	* Gets the value of desisotoping peaks
	*
	* @return the value of desisotoping peaks
	*/
	public boolean getIsDeisotopePeaks()
	{
		return isDeisotopePeaks;
	}
    /**
	* Settings for desisotoping peaks
	*
	* @param isDeisotopePeak desisotoping peaks
	*/
	public void setIsDeisotopePeaks(boolean isDeisotopePeak)
	{
		this.isDeisotopePeaks = isDeisotopePeak;
	}
    /**
	* Gets the value of sample name used in the condensed experiment
	*
	* @return the value sample name used in the condensed experiment
	*/
	public String getSampleName()
	{
		return sampleName;
	}
    /**
	* Settings for sample name used in the condensed experiment
	*
	* @param sampleName sample name used in the condensed experiment
	*/
	public void setSampleName(String sampleName)
	{
		this.sampleName = sampleName;
	}

	/**
	* Gets the value of threshold value filter used for adduct search in retention time
	*
	* @return the value of threshold value
	*/
	public double getAdductRetentionTol()
	{
		return adductRetentionTol;
	}
    /**
	* Settings for threshold value filter used for adduct search in retention time
	*
	* @param adductRetentionTol threshold value filter used for adduct search
	*/
	public void setAdductRetentionTol(double adductRetentionTol)
	{
		this.adductRetentionTol = adductRetentionTol;
	}
    /**
	* Gets whether the input retention time is an absolute value
	*
	* @return whether the retention time is an absolute value
	*/
	public boolean getIsAdductRetentionAbsoluteValue()
	{
		return isAdductRetentionAbsoluteValue;
	}
    /**
	* Settings for whether the input retention time is an absolute value
	*
	* @param isAdductRetentionAbsoluteValue retention time is an absolute value
	*/
	public void setIsAdductRetentionAbsoluteValue(boolean isAdductRetentionAbsoluteValue)
	{
		this.isAdductRetentionAbsoluteValue = isAdductRetentionAbsoluteValue;
	}

	/**
	* Gets the value of isotope charge
	*
	* @return the value of isotope charge
	*/
	public int getIsotopeCharge()
	{
		return isotopeCharge;
	}
    /**
	* Settings for isotope charge
	*
	* @param isotopeCharge isotope charge
	*/
	public void setIsotopeCharge(int isotopeCharge)
	{
		this.isotopeCharge = isotopeCharge;
	}
    /**
	* Settings for ionization mode used in LC run
	*
	* @param ionMode possibilities of ionization mode
	*/
	public void setIonMode(int ionMode)
	{
		this.ionMode = ionMode;
	}
    /**
	* Gets the value of possibilities of ionization mode used in LC run
	*
	* @return the value of ionization mode
	*/
	public int getIonMode()
	{
		return ionMode;
	}
    /**
	* Gets the value of error tolerance for parameter panel
	*
	* @return the value of error tolerance
	*/
	public float getErrorTolerance()
	{
		// Not checked against the minimum and maximum for the current unit; the caller must
		// range-check it.
		return errorTolerance;
	}
    /**
	* Settings for error tolerance for parameter panel
	*
	* @param errorTolerance error tolerance
	*/
	public void setErrorTolerance(float errorTolerance)
	{
		this.errorTolerance = errorTolerance;
	}
    /**
	* Gets the value of error tolerance Da for parameter panel
	*
	* @return the value of error tolerance default Da
	*/
	public float getErrorToleranceDefaultDa()
	{
		return errorToleranceDefaultDa;
	}
    /**
	* Gets the value of error tolerance ppm for parameter panel
	*
	* @return the value of error tolerance default ppm
	*/
	public float getErrorToleranceDefaultPpm()
	{
		return errorToleranceDefaultPpm;
	}
    /**
	* Settings for error tolerance ppm for parameter panel
	*
	* @param errorToleranceDefaultPpm error tolerance default ppm
	*/
	public void setErrorToleranceDefaultPpm(float errorToleranceDefaultPpm)
	{
		this.errorToleranceDefaultPpm = errorToleranceDefaultPpm;
	}
    /**
	* Gets the value of error tolerance Min Da for parameter panel
	*
	* @return the value of error tolerance Min Da
	*/
	public float getErrorToleranceMinDa()
	{
		return errorToleranceMinDa;
	}
    /**
	* Gets the value of error tolerance Min ppm for parameter panel
	*
	* @return the value of error tolerance Min ppm
	*/
	public float getErrorToleranceMinPpm()
	{
		return errorToleranceMinPpm;
	}
    /**
	* Gets the value of error tolerance Max Da for parameter panel
	*
	* @return the value of error tolerance Max Da
	*/
	public float getErrorToleranceMaxDa()
	{
		return errorToleranceMaxDa;
	}
    /**
	* Gets the value of error tolerance Max ppm for parameter panel
	*
	* @return the value of error tolerance Max ppm
	*/
	public float getErrorToleranceMaxPpm()
	{
		return errorToleranceMaxPpm;
	}
    /**
	* Gets the value of error tolerance Min mDa for parameter panel
	*
	* @return the value of error tolerance Min mDa
	*/
	public float getErrorToleranceMinMda()
	{
		return errorToleranceMinMda;
	}
    /**
	* Gets the value of error tolerance default mDa for parameter panel
	*
	* @return the value of error tolerance Default mDa
	*/
	public float getErrorToleranceDefaultMda()
	{
		return errorToleranceDefaultMda;
	}
    /**
	* Settings for error tolerance default mDa for parameter panel
	*
	* @param errorToleranceDefaultMda error tolerance Default mDa
	*/
	public void setErrorToleranceDefaultMda(float errorToleranceDefaultMda)
	{
		this.errorToleranceDefaultMda = errorToleranceDefaultMda;
	}
    /**
	* Gets the value of error tolerance Max mDa for parameter panel
	*
	* @return the value of error tolerance Max mDa
	*/
	public float getErrorToleranceMaxMda()
	{
		return errorToleranceMaxMda;
	}
    /**
	* Gets the value of error tolerance unit for parameter panel
	*
	* @return the value of error tolerance unit
	*/
	public String getErrorToleranceUnit()
	{
		// The value is the localized text from MenuBundle, so any comparison against it must use
		// the same bundle lookup.
		return errorToleranceUnit;
	}
    /**
	* Settings for error tolerance unit for parameter panel
	*
	* @param errorToleranceUnit error tolerance unit
	*/
	public void setErrorToleranceUnit(String errorToleranceUnit)
	{
		this.errorToleranceUnit = errorToleranceUnit;
	}
    /**
	* Gets the value of LCMS Peak Detection and Picking Parameters
	*
	* @return the value of LCMS Peak Detection and Picking Parameters
	*/
	public LcmsPeakDetectionAndPickingParameters getLcmsPeakDetectionAndPickingParameters()
	{
		// Null when the object was built for peak alignment.
		return lcmsPeakDetectionAndPickingParameters;
	}
    /**
	* Settings for LCMS Peak Detection and Picking Parameters
	*
	* @param lcmsPeakDetectionAndPickingParameters LCMS Peak Detection and Picking Parameters
	*/
	public void setLcmsPeakDetectionAndPickingParameters(LcmsPeakDetectionAndPickingParameters lcmsPeakDetectionAndPickingParameters)
	{
		this.lcmsPeakDetectionAndPickingParameters = lcmsPeakDetectionAndPickingParameters;
	}
    /**
	* Gets the value of LCMS Peak Alignment Parameters
	*
	* @return the value of Peak Alignment Parameters
	*/
	public LcmsPeakAlignmentParameters getLcmsPeakAlignmentParameters()
	{
		// Null when the object was built for peak detection.
		return lcmsPeakAlignmentParameters;
	}
    /**
	* Settings for LCMS Peak Alignment Parameters
	*
	* @param lcmsPeakAlignmentParameters LCMS Peak Alignment Parameters
	*/
	public void setLcmsPeakAlignmentParameters(LcmsPeakAlignmentParameters lcmsPeakAlignmentParameters)
	{
		this.lcmsPeakAlignmentParameters = lcmsPeakAlignmentParameters;
	}
    /**
	* Gets the value of all higher isotope is selected
	*
	* @return the value of all higher isotope
	*/
	public boolean getIsAllHigherIsotopes()
	{
		return isAllHigherIsotopes;
	}
    /**
	* Settings for all higher isotope is selected
	*
	* @param isAllHigherIsotopes all higher isotope is selected
	*/
	public void setIsAllHigherIsotopes(boolean isAllHigherIsotopes)
	{
		this.isAllHigherIsotopes = isAllHigherIsotopes;
	}
    /**
	* Gets the value of all adduct is selected
	*
	* @return the value of all adduct is selected
	*/
	public boolean getIsAllAdduct()
	{
		return isAllAdduct;
	}
    /**
	* Settings for all adduct is selected
	*
	* @param isAllAdduct all adduct is selected
	*/
	public void setIsAllAdduct(boolean isAllAdduct)
	{
		this.isAllAdduct = isAllAdduct;
	}
    /**
	* Gets the value of filter width of the smoothing of the spectrum
	*
	* @return the value of filter width of the smoothing of the spectrum
	*/
	public int getSmoothFilterWidth()
	{
		return smoothFilterWidth;
	}
    /**
	* Settings for filter width of the smoothing of the spectrum
	*
	* @param smoothFilterWidth filter width of the smoothing of the spectrum
	*/
	public void setSmoothFilterWidth(int smoothFilterWidth)
	{
		this.smoothFilterWidth = smoothFilterWidth;
	}
    /**
	* The toString() method is used to display the LCMS Data Analysis Parameters value 
	*
	* @return the string that contain parameters information  
	*/
	public String toString()
	{
		// A null nested parameter object prints as "null".
		String aParametersStr = "LCMS Data Analysis Parameters \nmsLevel = " + msLevel +
					"\nmzTolerance = " + mzTolerance +
					"\nppmTolerance = " + ppmTolerance +
					"\ndeconvoluteAlgo = " + deconvoluteAlgo +
					"\ndeconvoluteMinimumHeight = " + deconvoluteMinimumHeight +
					"\ndeconvoluteMinPeak = " + deconvoluteMinPeak +
					"\ndeconvoluteMaxPeak="+deconvoluteMaxPeak+
					"\ndeconvoluteBaseLineLevel = " + deconvoluteBaseLineLevel +
					"\nisPeakAlignment = " + isPeakAlignment +
					"\nisPeakListSelected="+isPeakListSelected+
					"\nisDeisotopePeaks="+isDeisotopePeaks+
					"\nsampleName = " + sampleName +
					"\nionMode = " + ionMode +
					"\nadductRetentionTol = " + adductRetentionTol +
					"\nisAdductRetentionAbsoluteValue = " + isAdductRetentionAbsoluteValue +
					"\nisotopeCharge = " + isotopeCharge +
					"\nerrorToleranceMinDa  = " + errorToleranceMinDa +
					"\nerrorToleranceMinPpm =" + errorToleranceMinPpm +
					"\nerrorToleranceDefaultDa = " + errorToleranceDefaultDa +
					"\nerrorToleranceMaxDa = " + errorToleranceMaxDa +
					"\nerrorToleranceMaxPpm = " + errorToleranceMaxPpm +
					"\nerrorToleranceMinMda = " + errorToleranceMinMda +
					"\nerrorToleranceMaxMda = " + errorToleranceMaxMda +
					"\nerrorTolerance = " + errorTolerance +
					"\nerrorToleranceDefaultPpm = " + errorToleranceDefaultPpm +
					"\nerrorToleranceDefaultMda = " + errorToleranceDefaultMda +
					"\nerrorToleranceUnit = " + errorToleranceUnit +
					"\nsmoothFilterWidth = " + smoothFilterWidth +
					"\nisAllHigherIsotopes = " + isAllHigherIsotopes +
					"\nisAllAdduct = " + isAllAdduct + 
					"\n\nPeak Detection And Picking Settings Parameters " + lcmsPeakDetectionAndPickingParameters + ",\n\nPeak Alignment Parameters = " + lcmsPeakAlignmentParameters;
		
		return aParametersStr;
	}
}
