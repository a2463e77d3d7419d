/*
 * Holds the settings for LC-MS peak detection and picking. Most settings carry a current value
 * plus fixed minimum, maximum and default fields that callers can read. The constructor first
 * assigns every value from literals and MenuBundle text lookups. It then overrides a subset
 * depending on the peak detection type: 2, 3, or any other number. Last, it builds the two Sonar
 * parameter objects with that same type. After construction, state changes only through plain
 * setters that store what they are given, and toString flattens the whole state, nested objects
 * included, into one newline-separated report.
 */
package com.braderen.simlipid.data;

import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Because the class is Serializable, writing an instance also writes the nested Sonar parameter
 * objects, the profile map and the adduct collections; Java serialization throws
 * NotSerializableException if any object reachable from these fields is not serializable.
 */
public class LcmsPeakDetectionAndPickingParameters implements Serializable{
	
	/**
	 * Fixed stream identifier for Java serialization; changing it makes instances serialized
	 * earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -6821019690348536740L;
	
	/**
	 * Every constructor path leaves thresholdIntensity at 1, and it has no minimum, maximum or
	 * default fields of its own; the noise-level bounds below are separate values.
	 */
	private double thresholdIntensity;
	/**
	 * Noise level bounds are 0 to 100 with default 1, the same for every peak detection type;
	 * there are getters for them but no setters.
	 */
	private double noiseLevelMinimum;
	private double noiseLevelMaximum;
	private double noiseLevelDefault;
	/**
	 * From here on most settings follow one pattern: a value field, then minimum, maximum and
	 * default fields. Only the value field has a setter, and no setter checks the bounds. For
	 * maxPeakDuration, types 2 and 3 store 1.5 while the default field stays 0.7.
	 */
	private double maxPeakDuration;
	private double maxPeakDurationMinimumValue;
	private double maxPeakDurationMaximumValue;
	private double maxPeakDurationDefaultValue;
	private double minTimeSpan;
	private double minTimeSpanMinimumValue;
	private double minTimeSpanMaximumValue;
	private double minTimeSpanDefaultValue;
	/**
	 * Type 3 sets minimumHeight to 1000, while minimumHeightDefaultValue stays 100 on every path,
	 * so value and default can differ right after construction.
	 */
	private double minimumHeight;
	private double minimumHeightMinimumValue;
	private double minimumHeightMaximumValue;
	private double minimumHeightDefaultValue;
	/**
	 * Percentage-like bounds of 0 to 100; the constructor stores 0.5 for type 2, 2 for type 3 and
	 * 5 otherwise, while the default field is always 5.
	 */
	private double minimumHeightWrtBasePeakOfXic;
	private double minimumHeightWrtBasePeakOfXicMinimumValue;
	private double minimumHeightWrtBasePeakOfXicMaximumValue;
	private double minimumHeightWrtBasePeakOfXicDefaultValue;
	/**
	 * Integer bounds are 1 to 10; the value is 7 for type 2 and 5 for every other type. Its
	 * separate on/off flag isMaxFoldDiffChecked is true on every path.
	 */
	private int maximumFoldDiffOfHighAndLowPeak;
	private int maximumFoldDiffOfHighAndLowPeakMinimumValue;
	private int maximumFoldDiffOfHighAndLowPeakMaximumValue;
	private int maximumFoldDiffOfHighAndLowPeakDefaultValue;
	/**
	 * Types 2 and 3 store a charge of 1 and all other types store 2, within bounds 0 to 99 with
	 * default 2.
	 */
	private int isotopeCharge;
	private int isotopeChargeMinimum;
	private int isotopeChargeMaximum;
	private int isotopeChargeDefault;
	/**
	 * adductRetentionTol has two bound sets, absolute (0 to 9999999999, default 0.033) and
	 * relative (0 to 100, default 10), but one value field. Nothing here converts the value when
	 * this flag changes, so 0.033 stays 0.033 either way.
	 */
	private boolean isAdductRetentionAbsoluteValue;
	private double adductRetentionTol;
	private double adductRetentionTolMinimum;
	private double adductRetentionTolMaximum;
	private double adductRetentionTolDefault;
	private double adductRetentionTolRelativeMinimum;
	private double adductRetentionTolRelativeMaximum;
	private double adductRetentionTolRelativeDefault;
	/**
	 * adductMzTolerance also shares one value across a Da bound set (0.0001 to 20, default 0.005)
	 * and a ppm bound set (0.001 to 200, default 5). Types 2 and 3 store 5 and 10 with the "PPM"
	 * text, others 0.005 with "DA". The value and unit setters are independent, so changing only
	 * one leaves the pair inconsistent.
	 */
	private double adductMzTolerance;
	private String adductMzToleranceUnit;
	private double adductMzToleranceDaMinimum;
	private double adductMzToleranceDaMaximum;
	private double adductMzToleranceDaDefault;
	private double adductMzToleranceMinimumPpm;
	private double adductMzToleranceMaximumPpm;
	private double adductMzToleranceDefaultPpm;
	private boolean isDeisotopePeaks;
	private boolean isChrmatogramWithAdductSearch;
	/**
	 * deconvoluteIsomersType and massDetector hold the text returned by MenuBundle.getValue, not
	 * the lookup key, so any comparison against them has to use that looked-up text.
	 */
	private String deconvoluteIsomersType;
	private boolean isDeconvoluteIsomersTypeSeleted;
	private boolean isToSmooth;
	private String massDetector;
	/**
	 * Raw Map type, so its key and value types are not checked; it stays null until
	 * setProfileNoSampleNameMap is called.
	 */
	private Map profileNoSampleNameMap;
	private String[] selectedProfileName;
	private String profileName;
	private String massListName;
	private String suffix;
	/**
	 * Both adduct collections, like the profile and name fields above, start null and are only
	 * filled through their setters; toString prints them as "null" until then.
	 */
	private Map<String, Map<LcmsAdductType, List>> adductListMap = null;
	private ArrayList<LcmsAdductType> adductList = null;
	/**
	 * Starts at 255 and no constructor path changes it; only setIonMode does.
	 */
	private int ionMode = 255;
	/**
	 * Both removal flags are false for types 2 and 3 and true for every other type. The local
	 * maxima count is bounded 1 to 10000 (default 3) and the baseline value 1 to 100 (default 50).
	 */
	private boolean isRemovePeakWithLocalMaximaChecked;
	private boolean isRemovePeakWithBaseLineChecked;
	private int removePeakWithLocalMaximaValue;
	private int removePeakWithLocalMaximaValueMinimum;
	private int removePeakWithLocalMaximaValueMaximum;
	private int removePeakWithLocalMaximaValueDefault;
	private double removePeakWithBaseLineValue;
	private double removePeakWithBaseLineValueMinimum;
	private double removePeakWithBaseLineValueMaximum;
	private double removePeakWithBaseLineValueDefault;
	private boolean isMaxFoldDiffChecked;
	/**
	 * Drift time peak width is a from/to pair that is only assigned inside the type branches; all
	 * three branches assign it. Type 2 uses 2 to 20 with both ends bounded 0 to 1400. Other types
	 * use 0.3 (bounded 0.001 to 99) to 3.3 (bounded 0.002 to 100).
	 */
	private double driftTimePeakWidthFromValue;
	private double driftTimePeakWidthMaximumFromValue;
	private double driftTimePeakWidthMinimumFromValue;
	private double driftTimePeakWidthDefaultFromValue;
	private double driftTimePeakWidthToValue;
	private double driftTimePeakWidthMinimumToValue;
	private double driftTimePeakWidthMaximumToValue;
	private double driftTimePeakWidthDefaultToValue;
	/**
	 * massRangeOption is 2 for type 3 and 1 otherwise. The range is 450 to 1000 for type 2, 400 to
	 * 1600 for type 3 and 400 to 1200 otherwise. The from bounds are 0 to 99999 (default 400) and
	 * the to bounds 1 to 100000 (default 1200).
	 */
	private int massRangeOption;
	private int massRangeFromValue;
	private int massRangeFromMinimumValue;
	private int massRangeFromMaximumValue;
	private int massRangeFromDefaultValue;
	private int massRangeToValue;
	private int massRangeToMinimumValue;
	private int massRangeToMaximumValue;
	private int massRangeToDefaultValue;
	/**
	 * Enabled with a value of 3 on every path; unlike most settings it has no bound fields.
	 */
	private boolean isMaximumIsotopicPeak;
	private int maximumIsotopicPeakValue;
	/**
	 * Drift time tolerance is 1 for type 2 and 0.5 for other types, bounded 0 to 200 with a
	 * default matching the value.
	 */
	private double driftTimeToleranceValue;
	private double driftTimeToleranceMinimumValue;
	private double driftTimeToleranceMaximumValue;
	private double driftTimeToleranceDefaultValue;
	/**
	 * Enabled with 50 on every path, bounded 0 to 100.
	 */
	private boolean isMaximumIsotopicComparisonPeak;
	private int maximumIsotopicComparisonPeakValue;
	private int maximumIsotopicComparisonPeakMinimumValue;
	private int maximumIsotopicComparisonPeakMaximumValue;
	private int maximumIsotopicComparisonPeakDefaultValue;
	/**
	 * mzTolerance shares one value across Da bounds (0 to 10, default 0.005) and ppm bounds (0.1
	 * to 50, default 5). The constructor always sets the unit to the "DA" text, and types 2 and 3
	 * store 0.01.
	 */
	private double mzTolerance;
	private double mzToleranceMinimumDa;
	private double mzToleranceMaximumDa;
	private double mzToleranceDefaultDa;
	private double mzToleranceMinimumPpm;
	private double mzToleranceMaximumPpm;
	private double mzToleranceDefaultPpm;
	private String mzToleranceUnit;
	/**
	 * Type number chosen at construction; it selects the override branch in the constructor and is
	 * passed to both nested Sonar parameter objects.
	 */
	private int peakDetectionType;
	private LcmsPeakDetectionAndPickingSonarPeakParameters lcmsSonarPeakParameters;
	private LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsSonarProductIonsParameters;
	
    
	/**
	 * Assigns common values first, then lets the type branch overwrite part of them, so a field's
	 * final value is the branch value if the branch sets it and the common value otherwise.
	 */
	public LcmsPeakDetectionAndPickingParameters(final int peakDetectionType) {
		
		thresholdIntensity = 1;
		// Every path leaves the mass detector at the "EXACT_MASS" text; no branch changes it.
		massDetector = MenuBundle.getValue("EXACT_MASS");

		noiseLevelMinimum = 0;
        noiseLevelMaximum = 100;
        noiseLevelDefault = 1;
        
        minTimeSpanMinimumValue = 0.01;
        minTimeSpanMaximumValue = 100;
        minTimeSpanDefaultValue = 0.05;
        
        maxPeakDuration = 0.7;
        maxPeakDurationMinimumValue = 0;
        maxPeakDurationMaximumValue = 999999999;
        maxPeakDurationDefaultValue = 0.7;
        
        minimumHeight = 100;
        minimumHeightMinimumValue = 1;
        minimumHeightMaximumValue = 10000000000.0;
        minimumHeightDefaultValue = 100;
        
        minimumHeightWrtBasePeakOfXic = 5;
        minimumHeightWrtBasePeakOfXicMinimumValue = 0;
        minimumHeightWrtBasePeakOfXicMaximumValue = 100;
        minimumHeightWrtBasePeakOfXicDefaultValue = 5;
        
        maximumFoldDiffOfHighAndLowPeak = 5;
        maximumFoldDiffOfHighAndLowPeakMinimumValue = 1;
        maximumFoldDiffOfHighAndLowPeakMaximumValue = 10;
        maximumFoldDiffOfHighAndLowPeakDefaultValue = 5;
        
        isotopeCharge = 2;
        isotopeChargeMinimum = 0;
        isotopeChargeMaximum = 99;
        isotopeChargeDefault = 2;
        
        isAdductRetentionAbsoluteValue = true;
        adductRetentionTol = 0.033;
        adductRetentionTolMinimum = 0;
        adductRetentionTolMaximum = 9999999999.0;
        adductRetentionTolDefault = 0.033;
        
        adductRetentionTolRelativeMinimum = 0;
        adductRetentionTolRelativeMaximum = 100.0;
        adductRetentionTolRelativeDefault = 10;
        
        adductMzTolerance = 0.005;
        adductMzToleranceUnit = MenuBundle.getValue("DA");
        adductMzToleranceDaMinimum = 0.0001;
        adductMzToleranceDaMaximum = 20;
        adductMzToleranceDaDefault = 0.005;

        adductMzToleranceMinimumPpm = 0.001;
        adductMzToleranceMaximumPpm = 200;
        adductMzToleranceDefaultPpm = 5;
        
        isDeisotopePeaks = false;
        isChrmatogramWithAdductSearch = false;
        // Every branch reassigns deconvoluteIsomersType, so this value never survives
        // construction: type 3 ends with the "LOCAL_MINIMA" text, and all other types end with
        // "SAVITZKY_GOLAY".
        deconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");
        isDeconvoluteIsomersTypeSeleted = true;
        // Type 2 and the fallback branch keep this 0.05; type 3 replaces both the value and its
        // default with 0.1.
        minTimeSpan = 0.05;
        isToSmooth = true;
        isRemovePeakWithLocalMaximaChecked = true;
        isRemovePeakWithBaseLineChecked = true;
        
        removePeakWithLocalMaximaValue = 3;
        removePeakWithLocalMaximaValueMinimum = 1;
        removePeakWithLocalMaximaValueMaximum = 10000;
        removePeakWithLocalMaximaValueDefault = 3;
        
        removePeakWithBaseLineValue = 50;
        removePeakWithBaseLineValueMinimum = 1;
        removePeakWithBaseLineValueMaximum = 100.0;
        removePeakWithBaseLineValueDefault = 50;
        
        isMaxFoldDiffChecked = true;
       
        massRangeOption = 1;
        massRangeFromValue = 400;
        massRangeFromMinimumValue = 0;
        massRangeFromMaximumValue = 99999;
        massRangeFromDefaultValue = 400;
        
        massRangeToValue = 1200;
        massRangeToMinimumValue = 1;
        massRangeToMaximumValue = 100000;
        massRangeToDefaultValue = 1200;
        
        isMaximumIsotopicPeak = true;
        maximumIsotopicPeakValue = 3;
        
        isMaximumIsotopicComparisonPeak = true;
        maximumIsotopicComparisonPeakValue = 50;
        maximumIsotopicComparisonPeakMinimumValue = 0;
        maximumIsotopicComparisonPeakMaximumValue = 100;
        maximumIsotopicComparisonPeakDefaultValue = 50;
       
        mzTolerance = 0.005;
        mzToleranceMinimumDa = 0.0;
        mzToleranceMaximumDa = 10.0;
        mzToleranceDefaultDa = 0.005;
        
        mzToleranceMinimumPpm = 0.1;
        mzToleranceMaximumPpm = 50.0;
        mzToleranceDefaultPpm = 5;
        
        mzToleranceUnit = MenuBundle.getValue("DA");
        // Stored before branching, so the field already matches the argument when the nested
        // objects are built.
        this.peakDetectionType = peakDetectionType;
        
        // type-specific overrides of the defaults above
        if (peakDetectionType == 2) {
            
            // Type 2 settings; this is the only branch with a wider drift time width range and
            // ppm-based adduct tolerance of 5.
            driftTimeToleranceValue = 1;
            driftTimeToleranceMinimumValue = 0;
            driftTimeToleranceMaximumValue = 200;
            driftTimeToleranceDefaultValue = 1;
            
            // The minimum and maximum for driftTimePeakWidthToValue follow the "from" bounds of this
            // type, and its default matches the value.
            driftTimePeakWidthFromValue = 2;
            driftTimePeakWidthMaximumFromValue = 1400;
            driftTimePeakWidthMinimumFromValue = 0;
            driftTimePeakWidthDefaultFromValue = 2;
            driftTimePeakWidthToValue = 20;
            driftTimePeakWidthMinimumToValue = driftTimePeakWidthMinimumFromValue;
            driftTimePeakWidthMaximumToValue = driftTimePeakWidthMaximumFromValue;
            driftTimePeakWidthDefaultToValue = driftTimePeakWidthToValue;
            
            isRemovePeakWithLocalMaximaChecked = false;
            isRemovePeakWithBaseLineChecked = false;
            
            maximumFoldDiffOfHighAndLowPeak = 7;
            minimumHeight = 100;
            maxPeakDuration = 1.5;
            deconvoluteIsomersType = MenuBundle.getValue("SAVITZKY_GOLAY");
            thresholdIntensity = 1;
            adductMzTolerance = 5;
            adductMzToleranceUnit = MenuBundle.getValue("PPM");
            adductRetentionTol = 0.01;
            mzTolerance = 0.01;
            
            minTimeSpan = 0.05;
        	// Restates the common 0.05 default, so for type 2 the value and default remain equal.
        	minTimeSpanDefaultValue = 0.05;
        	
        	massRangeOption = 1;
            massRangeFromValue = 450;
            massRangeToValue = 1000;
            
            isotopeCharge = 1;
            minimumHeightWrtBasePeakOfXic = 0.5;
            massRangeFromValue = 450;
        } else if (peakDetectionType == 3) {
        	
            // Type 3 settings: higher minimum height, wider mass range option and a longer minimum
            // time span than the other branches.
            driftTimeToleranceValue = 0.5;
            driftTimeToleranceMinimumValue = 0;
            driftTimeToleranceMaximumValue = 200;
            driftTimeToleranceDefaultValue = 0.5;
            
            driftTimePeakWidthFromValue = 0.3;
            driftTimePeakWidthMaximumFromValue = 99;
            driftTimePeakWidthMinimumFromValue = 0.001;
            driftTimePeakWidthDefaultFromValue = 0.3;
            driftTimePeakWidthToValue = 3.3;
            driftTimePeakWidthMinimumToValue = 0.002;
            driftTimePeakWidthMaximumToValue = 100;
            driftTimePeakWidthDefaultToValue = 3.3;
            
            isRemovePeakWithLocalMaximaChecked = false;
            isRemovePeakWithBaseLineChecked = false;
            
            maximumFoldDiffOfHighAndLowPeak = 5;
            minimumHeight = 1000;
            maxPeakDuration = 1.5;
            deconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");
            thresholdIntensity = 1;
            adductMzTolerance = 10;
            adductMzToleranceUnit = MenuBundle.getValue("PPM");
            adductRetentionTol = 0.01;
            mzTolerance = 0.01;

            minTimeSpan = 0.1;
        	// Moves the default together with the value, so both read 0.1 for type 3.
        	minTimeSpanDefaultValue = 0.1;
        	
        	massRangeOption = 2;
            massRangeToValue = 1600;
            
            isotopeCharge = 1;
            minimumHeightWrtBasePeakOfXic = 2;
            massRangeFromValue = 400;
        } else {
        	// Fallback for every type other than 2 and 3, including 0, 1 and negative numbers. It
        	// mostly restates the common values, except that the isomer deconvolution text becomes
        	// "SAVITZKY_GOLAY".
        	driftTimeToleranceValue = 0.5;
            driftTimeToleranceMinimumValue = 0;
            driftTimeToleranceMaximumValue = 200;
            driftTimeToleranceDefaultValue = 0.5;
            
            driftTimePeakWidthFromValue = 0.3;
            driftTimePeakWidthMaximumFromValue = 99;
            driftTimePeakWidthMinimumFromValue = 0.001;
            driftTimePeakWidthDefaultFromValue = 0.3;
            driftTimePeakWidthToValue = 3.3;
            driftTimePeakWidthMinimumToValue = 0.002;
            driftTimePeakWidthMaximumToValue = 100;
            driftTimePeakWidthDefaultToValue = 3.3;
            
            isRemovePeakWithLocalMaximaChecked = true;
            isRemovePeakWithBaseLineChecked = true;
            
            maximumFoldDiffOfHighAndLowPeak = 5;
            minimumHeight = 100;
            maxPeakDuration = 0.7;
            deconvoluteIsomersType = MenuBundle.getValue("SAVITZKY_GOLAY");
            thresholdIntensity = 1;
            adductMzTolerance = 0.005;
            adductMzToleranceUnit = MenuBundle.getValue("DA");
            adductRetentionTol = 0.033;
            mzTolerance = 0.005;

            massRangeOption = 1;
            massRangeToValue = 1200;
            
            isotopeCharge = 2;
            minimumHeightWrtBasePeakOfXic = 5;
            massRangeFromValue = 400;
        }
        
        // Built after the branch, with the same type number as this object, so all three start
        // from one detection type.
        lcmsSonarPeakParameters = new LcmsPeakDetectionAndPickingSonarPeakParameters(peakDetectionType);
        lcmsSonarProductIonsParameters = new LcmsPeakDetectionAndPickingSonarProductIonsParameters(peakDetectionType);
	}

	public double getThresholdIntensity() {

		return thresholdIntensity;
	}

	/**
	 * Getter names here add "Value" where the field names do not; the returned field is the one
	 * with the matching prefix.
	 */
	public double getNoiseLevelMinimumValue() {

		return noiseLevelMinimum;
	}

	public double getNoiseLevelMaximumValue() {

		return noiseLevelMaximum;

	}

	public double getNoiseLevelDefaultValue() {

		return noiseLevelDefault;
	}

	public String getMassDetector() {

		return massDetector;
	}

	public double getMaxPeakDuration() {

		return maxPeakDuration;
	}

	public double getMaxPeakDurationMaximumValue() {

		return maxPeakDurationMaximumValue;
	}

	public double getMaxPeakDurationMinimumValue() {

		return maxPeakDurationMinimumValue;
	}

	public double getMaxPeakDurationDefaultValue() {

		return maxPeakDurationDefaultValue;
	}

	public double getMinimumHeight() {

		return minimumHeight;
	}

	public double getMinimumHeightMinimumValue() {

		return minimumHeightMinimumValue;
	}

	public double getMinimumHeightMaximumValue() {

		return minimumHeightMaximumValue;
	}

	public double getMinimumHeightDefaultValue() {

		return minimumHeightDefaultValue;
	}

	public double getMinimumHeightWrtBasePeakOfXic() {

		return minimumHeightWrtBasePeakOfXic;
	}

	public double getMinimumHeightWrtBasePeakOfXicMinimumValue() {

		return minimumHeightWrtBasePeakOfXicMinimumValue;
	}

	public double getMinimumHeightWrtBasePeakOfXicMaximumValue() {

		return minimumHeightWrtBasePeakOfXicMaximumValue;
	}

	public double getMinimumHeightWrtBasePeakOfXicDefaultValue() {

		return minimumHeightWrtBasePeakOfXicDefaultValue;
	}

	public int getIsotopeCharge() {

		return isotopeCharge;
	}

	public int getIsotopeChargeMinimumValue() {

		return isotopeChargeMinimum;
	}

	public int getIsotopeChargeMaximumValue() {

		return isotopeChargeMaximum;
	}

	public int getIsotopeChargeDefaultValue() {

		return isotopeChargeDefault;
	}

	public boolean getIsAdductRetentionAbsoluteValue() {

		return isAdductRetentionAbsoluteValue;
	}

	public double getAdductRetentionTol() {

		return adductRetentionTol;
	}

	/**
	 * These four return the absolute-mode bounds; the relative-mode bounds have their own getters
	 * below.
	 */
	public double getAdductRetentionTolValueMinimum() {

		return adductRetentionTolMinimum;
	}

	public double getAdductRetentionTolValueMaximum() {

		return adductRetentionTolMaximum;
	}

	public double getAdductRetentionTolValueDefault() {

		return adductRetentionTolDefault;
	}

	public double getAdductRetentionTolValueRelativeMinimum() {

		return adductRetentionTolRelativeMinimum;
	}

	public double getAdductRetentionTolValueRelativeMaximum() {

		return adductRetentionTolRelativeMaximum;
	}

	public double getAdductRetentionTolValueRelativeDefault() {

		return adductRetentionTolRelativeDefault;
	}

	public double getAdductMzTolerance() {

		return adductMzTolerance;
	}

	/**
	 * Stores the number unchanged; it is neither checked against the Da or ppm bounds nor
	 * converted when the unit differs.
	 */
	public void setAdductMzTolerance(final double adductMzTolerance) {

		this.adductMzTolerance = adductMzTolerance;
	}

	public double getAdductMzToleranceDaMinimumValue() {

		return adductMzToleranceDaMinimum;
	}

	public double getAdductMzToleranceDaMaximumValue() {

		return adductMzToleranceDaMaximum;
	}

	public double getAdductMzToleranceDaDefaultValue() {

		return adductMzToleranceDaDefault;
	}

	public double getAdductMzTolerancePpmMinimumValue() {

		return adductMzToleranceMinimumPpm;
	}

	public double getAdductMzTolerancePpmMaximumValue() {

		return adductMzToleranceMaximumPpm;
	}

	public double getAdductMzTolerancePpmDefaultValue() {

		return adductMzToleranceDefaultPpm;
	}

	public String getAdductMzToleranceUnit() {

		return adductMzToleranceUnit;
	}

	/**
	 * Changing only the unit leaves the stored number as it was, so a value of 5 set as ppm would
	 * then be read under the Da bounds.
	 */
	public void setAdductMzToleranceUnit(final String adductMzToleranceUnit) {

		this.adductMzToleranceUnit = adductMzToleranceUnit;
	}

	public boolean getIsDeisotopePeaks() {

		return isDeisotopePeaks;
	}

	public boolean getIsChrmatogramWithAdductSearch() {

		return isChrmatogramWithAdductSearch;
	}

	public String getDeconvoluteIsomersType() {

		return deconvoluteIsomersType;
	}

	public boolean getIsDeconvoluteIsomersTypeSeleted() {

		return isDeconvoluteIsomersTypeSeleted;
	}

	public double getMinTimeSpan() {

		return minTimeSpan;
	}

	public double getMinTimeSpanMinimumValue() {

		return minTimeSpanMinimumValue;
	}

	public double getMinTimeSpanMaximumValue() {

		return minTimeSpanMaximumValue;
	}

	public double getMinTimeSpanDefaultValue() {

		return minTimeSpanDefaultValue;
	}

	public boolean getIsToSmooth() {

		return isToSmooth;
	}

	/**
	 * Stores whatever text is passed; the constructor only ever assigns MenuBundle lookups.
	 */
	public void setDeconvoluteIsomersType(final String deconvoluteIsomersType) {

		this.deconvoluteIsomersType = deconvoluteIsomersType;
	}

	public void setMassDetector(final String massDetector) {

		this.massDetector = massDetector;
	}

	/**
	 * Like every setter in this class, it stores the argument without checking it against any
	 * bound.
	 */
	public void setThresholdIntensity(final double thresholdIntensity) {

		this.thresholdIntensity = thresholdIntensity;
	}

	public void setMinTimeSpan(final double minTimeSpan) {

		this.minTimeSpan = minTimeSpan;
	}

	public void setMaxPeakDuration(final double maxPeakDuration) {

		this.maxPeakDuration = maxPeakDuration;
	}

	public void setIsotopeCharge(final int isotopeCharge) {

		this.isotopeCharge = isotopeCharge;
	}

	public void setIsToSmooth(final boolean isToSmooth) {

		this.isToSmooth = isToSmooth;
	}

	public void setIsChrmatogramWithAdductSearch(final boolean isChrmatogramWithAdductSearch) {

		this.isChrmatogramWithAdductSearch = isChrmatogramWithAdductSearch;
	}

	public void setAdductRetentionTol(final double adductRetentionTol) {

		this.adductRetentionTol = adductRetentionTol;
	}

	public void setIsAdductRetentionAbsoluteValue(final boolean isAdductRetentionAbsoluteValue) {

		this.isAdductRetentionAbsoluteValue = isAdductRetentionAbsoluteValue;
	}

	public void setIsDeisotopePeaks(final boolean isDeisotopePeaks) {

		this.isDeisotopePeaks = isDeisotopePeaks;
	}

	public void setIsDeconvoluteIsomersTypeSeleted(final boolean isDeconvoluteIsomersTypeSeleted) {

		this.isDeconvoluteIsomersTypeSeleted = isDeconvoluteIsomersTypeSeleted;
	}

	public void setMinimumHeight(final double minimumHeight) {

		this.minimumHeight = minimumHeight;
	}

	public void setMinimumHeightWrtBasePeakOfXic(final double minimumHeightWrtBasePeakOfXic) {

		this.minimumHeightWrtBasePeakOfXic = minimumHeightWrtBasePeakOfXic;
	}

	public int getMaximumFoldDiffOfHighAndLowPeak() {

		return maximumFoldDiffOfHighAndLowPeak;
	}

	public void setMaximumFoldDiffOfHighAndLowPeak(final int maximumFoldDiffOfHighAndLowPeak) {

		this.maximumFoldDiffOfHighAndLowPeak = maximumFoldDiffOfHighAndLowPeak;
	}

	/**
	 * The getter names shorten "maximum" to "Max", but they return the
	 * maximumFoldDiffOfHighAndLowPeak bound fields.
	 */
	public int getMaxFoldDiffOfHighAndLowPeakMinimumValue() {

		return maximumFoldDiffOfHighAndLowPeakMinimumValue;
	}

	public int getMaxFoldDiffOfHighAndLowPeakMaximumValue() {

		return maximumFoldDiffOfHighAndLowPeakMaximumValue;
	}

	public int getMaxFoldDiffOfHighAndLowPeakDefaultValue() {

		return maximumFoldDiffOfHighAndLowPeakDefaultValue;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller show up in this object.
	 */
	public Map getProfileNoSampleNameMap() {

		return profileNoSampleNameMap;
	}

	public void setProfileNoSampleNameMap(final Map profileNoSampleNameMap) {

		this.profileNoSampleNameMap = profileNoSampleNameMap;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getSelectedProfileName() {

		return selectedProfileName;
	}

	public void setSelectedProfileName(final String[] selectedProfileName) {

		this.selectedProfileName = selectedProfileName;
	}

	public String getProfileName() {

		return profileName;
	}

	public void setProfileName(final String profileName) {

		this.profileName = profileName;
	}

	public String getMassListName() {

		return massListName;
	}

	public void setMassListName(final String massListName) {

		this.massListName = massListName;
	}

	public String getSuffix() {

		return suffix;
	}

	public void setSuffix(final String suffix) {

		this.suffix = suffix;
	}

	public void setIonMode(final int ionMode) {

		this.ionMode = ionMode;
	}

	public int getIonMode() {

		return ionMode;
	}

	/**
	 * Returns the stored list reference; callers share it with this object.
	 */
	public ArrayList<LcmsAdductType> getAdductList() {

		return adductList;
	}

	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setAdductList(final ArrayList<LcmsAdductType> adductList) {

		this.adductList = adductList;
	}

	public Map<String, Map<LcmsAdductType, List>> getAdductListMap() {

		return adductListMap;
	}

	public void setAdductListMap(final Map<String, Map<LcmsAdductType, List>> adductListMap) {

		this.adductListMap = adductListMap;
	}

	public boolean getIsRemovePeakWithLocalMaximaChecked() {

		return isRemovePeakWithLocalMaximaChecked;
	}

	public void setIsRemovePeakWithLocalMaximaChecked(final boolean isRemovePeakWithLocalMaximaChecked) {

		this.isRemovePeakWithLocalMaximaChecked = isRemovePeakWithLocalMaximaChecked;
	}

	public boolean getIsRemovePeakWithBaseLineChecked() {

		return isRemovePeakWithBaseLineChecked;
	}

	public void setIsRemovePeakWithBaseLineChecked(final boolean isRemovePeakWithBaseLineChecked) {

		this.isRemovePeakWithBaseLineChecked = isRemovePeakWithBaseLineChecked;
	}

	public int getRemovePeakWithLocalMaximaValue() {

		return removePeakWithLocalMaximaValue;
	}

	public void setRemovePeakWithLocalMaximaValue(final int removePeakWithLocalMaximaValue) {

		this.removePeakWithLocalMaximaValue = removePeakWithLocalMaximaValue;
	}

	public int getRemovePeakWithLocalMaximaValueMinimum() {

		return removePeakWithLocalMaximaValueMinimum;
	}

	public int getRemovePeakWithLocalMaximaValueMaximum() {

		return removePeakWithLocalMaximaValueMaximum;
	}

	public int getRemovePeakWithLocalMaximaValueDefault() {

		return removePeakWithLocalMaximaValueDefault;
	}

	public double getRemovePeakWithBaseLineValue() {

		return removePeakWithBaseLineValue;
	}

	public void setRemovePeakWithBaseLineValue(final double removePeakWithBaseLineValue) {

		this.removePeakWithBaseLineValue = removePeakWithBaseLineValue;
	}

	public double getRemovePeakWithBaseLineValueMinimum() {

		return removePeakWithBaseLineValueMinimum;
	}

	public double getRemovePeakWithBaseLineValueMaximum() {

		return removePeakWithBaseLineValueMaximum;
	}

	public double getRemovePeakWithBaseLineValueDefault() {

		return removePeakWithBaseLineValueDefault;
	}

	public boolean getIsMaxFoldDiffChecked() {

		return isMaxFoldDiffChecked;
	}

	public void setIsMaxFoldDiffChecked(final boolean isMaxFoldDiffChecked) {

		this.isMaxFoldDiffChecked = isMaxFoldDiffChecked;
	}

	public double getDriftTimePeakWidthFromValue() {

		return driftTimePeakWidthFromValue;
	}

	public void setDriftTimePeakWidthFromValue(final double driftTimePeakWidthFromValue) {

		this.driftTimePeakWidthFromValue = driftTimePeakWidthFromValue;
	}

	public double getDriftTimePeakWidthMinimumFromValue() {

		return driftTimePeakWidthMinimumFromValue;
	}

	public double getDriftTimePeakWidthMaximumFromValue() {

		return driftTimePeakWidthMaximumFromValue;
	}

	public double getDriftTimePeakWidthDefaultFromValue() {

		return driftTimePeakWidthDefaultFromValue;
	}

	public double getDriftTimePeakWidthToValue() {

		return driftTimePeakWidthToValue;
	}

	public void setDriftTimePeakWidthToValue(final double driftTimePeakWidthToValue) {

		this.driftTimePeakWidthToValue = driftTimePeakWidthToValue;
	}

	public double getDriftTimePeakWidthMinimumToValue() {

		return driftTimePeakWidthMinimumToValue;
	}

	public double getDriftTimePeakWidthMaximumToValue() {

		return driftTimePeakWidthMaximumToValue;
	}

	public double getDriftTimePeakWidthDefaultToValue() {

		return driftTimePeakWidthDefaultToValue;
	}

	public int getMassRangeOption() {

		return massRangeOption;
	}

	public void setMassRangeOption(final int massRangeOption) {

		this.massRangeOption = massRangeOption;
	}

	public int getMassRangeFromValue() {

		return massRangeFromValue;
	}

	public void setMassRangeFromValue(final int massRangeFromValue) {

		this.massRangeFromValue = massRangeFromValue;
	}

	/**
	 * Getter names put Minimum/Maximum/Default before "From" or "To", while the fields put them
	 * after.
	 */
	public int getMassRangeMinimumFromValue() {

		return massRangeFromMinimumValue;
	}

	public int getMassRangeMaximumFromValue() {

		return massRangeFromMaximumValue;
	}

	public int getMassRangeDefaultFromValue() {

		return massRangeFromDefaultValue;
	}

	public int getMassRangeToValue() {

		return massRangeToValue;
	}

	public void setMassRangeToValue(final int massRangeToValue) {

		this.massRangeToValue = massRangeToValue;
	}

	public int getMassRangeMinimumToValue() {

		return massRangeToMinimumValue;
	}

	public int getMassRangeMaximumToValue() {

		return massRangeToMaximumValue;
	}

	public int getMassRangeDefaultToValue() {

		return massRangeToDefaultValue;
	}

	public double getDriftTimeToleranceValue() {

		return driftTimeToleranceValue;
	}

	public void setDriftTimeToleranceValue(final double driftTimeToleranceValue) {

		this.driftTimeToleranceValue = driftTimeToleranceValue;
	}

	public double getDriftTimeToleranceMinimumValue() {

		return driftTimeToleranceMinimumValue;
	}

	public double getDriftTimeToleranceMaximumValue() {

		return driftTimeToleranceMaximumValue;
	}

	public double getDriftTimeToleranceDefaultValue() {

		return driftTimeToleranceDefaultValue;
	}

	public boolean getIsMaximumIsotopicPeak() {

		return isMaximumIsotopicPeak;
	}

	public void setIsMaximumIsotopicPeak(final boolean isMaximumIsotopicPeak) {

		this.isMaximumIsotopicPeak = isMaximumIsotopicPeak;
	}

	public int getMaximumIsotopicPeakValue() {

		return maximumIsotopicPeakValue;
	}

	public void setMaximumIsotopicPeakValue(final int maximumIsotopicPeakValue) {

		this.maximumIsotopicPeakValue = maximumIsotopicPeakValue;
	}

	/**
	 * Despite the "Checked" suffix, it returns isMaximumIsotopicComparisonPeak.
	 */
	public boolean getIsMaximumIsotopicComparisonPeakChecked() {

		return isMaximumIsotopicComparisonPeak;
	}

	public void setIsMaximumIsotopicComparisonPeakChecked(final boolean isMaximumIsotopicComparisonPeak) {

		this.isMaximumIsotopicComparisonPeak = isMaximumIsotopicComparisonPeak;
	}

	public int getMaximumIsotopicComparisonPeakValue() {

		return maximumIsotopicComparisonPeakValue;
	}

	public void setMaximumIsotopicComparisonPeakValue(final int maximumIsotopicComparisonPeakValue) {

		this.maximumIsotopicComparisonPeakValue = maximumIsotopicComparisonPeakValue;
	}

	public int getMaximumIsotopicComparisonPeakMinimumValue() {

		return maximumIsotopicComparisonPeakMinimumValue;
	}

	public int getMaximumIsotopicComparisonPeakMaximumValue() {

		return maximumIsotopicComparisonPeakMaximumValue;
	}

	public int getMaximumIsotopicComparisonPeakDefaultValue() {

		return maximumIsotopicComparisonPeakDefaultValue;
	}

	public String getMzToleranceUnit() {

		return mzToleranceUnit;
	}

	public void setMzToleranceUnit(final String mzToleranceUnit) {

		this.mzToleranceUnit = mzToleranceUnit;
	}

	public double getMzTolerance() {

		return mzTolerance;
	}

	public void setMzTolerance(final double mzTolerance) {

		this.mzTolerance = mzTolerance;
	}

	public double getMzToleranceDefaultDa() {

		return mzToleranceDefaultDa;
	}

	public double getMzToleranceMaximumDa() {

		return mzToleranceMaximumDa;
	}

	public double getMzToleranceMinimumDa() {

		return mzToleranceMinimumDa;
	}

	public double getMzToleranceDefaultPpm() {

		return mzToleranceDefaultPpm;
	}

	public double getMzToleranceMaximumPpm() {

		return mzToleranceMaximumPpm;
	}

	public double getMzToleranceMinimumPpm() {

		return mzToleranceMinimumPpm;
	}
	
	public int getPeakDetectionType() {
		
		return peakDetectionType;
	}

	/**
	 * Only stores the number. It neither reruns the constructor's type branches nor rebuilds the
	 * nested objects, so switching a type 2 instance to 3 leaves minimumHeight at 100 and the
	 * Sonar objects built for type 2.
	 */
	public void setPeakDetectionType(final int peakDetectionType) {
		
		
		this.peakDetectionType = peakDetectionType;
	}

	public LcmsPeakDetectionAndPickingSonarPeakParameters getLcmsPeakDetectionAndPickingSonarPeakParameters() {
		
		return lcmsSonarPeakParameters;
	}

	/**
	 * Replaces the nested object outright; a null argument is stored as is and later printed as
	 * "null" by toString.
	 */
	public void setLcmsPeakDetectionAndPickingSonarPeakParameters(final LcmsPeakDetectionAndPickingSonarPeakParameters lcmsSonarPeakParameters) {
		
		this.lcmsSonarPeakParameters = lcmsSonarPeakParameters;
	}

	public LcmsPeakDetectionAndPickingSonarProductIonsParameters getLcmsPeakDetectionAndPickingProductIonsParameters() {
		
		return lcmsSonarProductIonsParameters;
	}

	public void setLcmsPeakDetectionAndPickingProductIonsParameters(final LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsSonarProductIonsParameters) {
		
		this.lcmsSonarProductIonsParameters = lcmsSonarProductIonsParameters;
	}
	
	@Override
	public String toString() {
		// Starts with a newline and prints current values only, no bounds. The nested objects
		// appear through their own toString, and null fields appear as "null" through string
		// concatenation. Arrays.toString also returns "null" for a null selectedProfileName.
		return "\nThreshold Intensity= " + thresholdIntensity + "\nmassDetector= " + massDetector
				+ "\nMinimum Peak Height WRT Base Peak Of Xic= " + minimumHeightWrtBasePeakOfXic
				+ "\nMinimum Peak Height= " + minimumHeight
				+ "\nMaximum Fold Differenec Between Highest And Lowest Peaks Checked= " + isMaxFoldDiffChecked
				+ "\nMaximum Fold Differenec Between Highest And Lowest Peaks Value= " + maximumFoldDiffOfHighAndLowPeak
				+ "\nMaximum Peak Duration Value= " + maxPeakDuration
				+ "\nSmooth The Chromatogram Using Filter Width Checked= " + isToSmooth
				+ "\nDeconvolute Coeluting Isomers Checked= " + isDeconvoluteIsomersTypeSeleted
				+ "\nDeconvolute Coeluting Isomers Value= " + deconvoluteIsomersType
				+ "\nRemove Peak With Local Maxima Checked= " + isRemovePeakWithLocalMaximaChecked
				+ "\nRemove Peak With Local Maxima Value= " + removePeakWithLocalMaximaValue
				+ "\nRemove Peak With BaseLine Checked= " + isRemovePeakWithBaseLineChecked
				+ "\nRemove Peak With BaseLine Value= " + removePeakWithBaseLineValue + "\nDeisotope Peaks Checked= "
				+ isDeisotopePeaks + "\nMaximum Charge= " + isotopeCharge
				+ "\nRT Error Tolerance Value Radio Button Selected= " + isAdductRetentionAbsoluteValue
				+ "\nRT Error Tolerance Value= " + adductRetentionTol + "\nMaximum Isotopic Peak Checked= "
				+ isMaximumIsotopicPeak + "\nMaximum Isotopic Peak Value= " + maximumIsotopicPeakValue
				+ "\nMz Tolerance Unit= " + adductMzToleranceUnit + "\nMz Tolerance Value= " + adductMzTolerance
				+ "\n[M+i] Maximum Isotopic Comparison Peak Checked= " + isMaximumIsotopicComparisonPeak
				+ "\n[M+i] Maximum Isotopic Comparison Peak Value=" + maximumIsotopicComparisonPeakValue
				+ "\nDrift Time Tolerance Value= " + driftTimeToleranceValue

				+ "\n\nPeak Detection And Picking Parameters" + "\nmz Tolerance Unit= " + mzToleranceUnit
				+ "\nmz Tolerance Value= " + mzTolerance + "\nMinimum Time Span= " + minTimeSpan + "\nMass Range Option="
				+ massRangeOption + "\nMass Range From Value= " + massRangeFromValue + "\nMass Range To Value= "
				+ massRangeToValue + "\nDrift Time Peak Width (FWHM) From Value= " + driftTimePeakWidthFromValue
				+ "\nDrift Time Peak Width (FWHM) To Value= "+ driftTimePeakWidthToValue

				+ "\n\nSonar Peak Parameters"+lcmsSonarPeakParameters

				+ "\n\nSonar Product Ions Parameters"+lcmsSonarProductIonsParameters

				+ "\nisChrmatogramWithAdductSearch="+isChrmatogramWithAdductSearch
				+ "\nprofileNoSampleNameMap="+profileNoSampleNameMap
				+ "\nselectedProfileName="+Arrays.toString(selectedProfileName)
				+ "\nprofileName="+profileName
				+ "\nmassListName="+massListName
				+ "\nsuffix="+suffix
				+ "\nadductListMap="+adductListMap
				+ "\nadductList="+adductList
				+ "\nionMode="+ionMode
				+ "\npeakDetectionType="+peakDetectionType;
	}
		
}
