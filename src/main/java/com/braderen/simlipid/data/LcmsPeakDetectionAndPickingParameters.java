/*
 * Holds the settings for LC-MS peak detection and picking: the current value of each setting, and
 * for most of them a minimum, a maximum and a default. The constructor first assigns a base set of
 * values. It then overwrites most of them in one of four branches chosen by peakDetectionType (2,
 * 3, 4, or any other number), and last builds the two nested Sonar parameter objects from the same
 * type. After that, callers read values through getters and change current values through setters.
 * The bound fields have no setters, so they keep what the constructor gave them, and no setter
 * checks its argument against those bounds.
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
 * Serializable, so Java serialization writes every object this one references: the nested Sonar
 * objects, the maps, the list and the array. Each of them must itself be serializable, or writing
 * throws NotSerializableException.
 */
public class LcmsPeakDetectionAndPickingParameters implements Serializable {
	/**
	 * Changing this number makes streams written with the old number fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6821019690348536740L;
	/**
	 * Starts at 1 for every detection type, which equals noiseLevelDefault; no bound fields carry
	 * this field's own name.
	 */
	private double thresholdIntensity;
	/**
	 * These three bounds are 0, 100 and 1 for every type, and only the getNoiseLevel...Value
	 * getters read them; the noiseLevel field further down is a separate value.
	 */
	private double noiseLevelMinimum;
	private double noiseLevelMaximum;
	private double noiseLevelDefault;
	
	/**
	 * Stores the text MenuBundle returns for the key EXACT_MASS, not the key itself, so any
	 * comparison with it has to use MenuBundle text as well.
	 */
	private String massDetector;
	/**
	 * 1.5 for types 2, 3 and 4 and 0.7 for every other type; its bounds are 0 to 9.99999999E8 for
	 * all types.
	 */
	private double maxPeakDuration;
	/**
	 * 1000 for types 3 and 4 and 100 otherwise, within 1 to 1E10.
	 */
	private double minimumHeight;
	private double minimumHeightMinimumValue;
	private double minimumHeightMaximumValue;
	private double minimumHeightDefaultValue;
	
	/**
	 * 0.5 for type 2, 2 for types 3 and 4 and 5 otherwise; bounded 0 to 100 for all types.
	 */
	private double minimumHeightWrtBasePeakOfXic;
	
	private double minimumHeightWrtBasePeakOfXicMinimumValue;
	private double minimumHeightWrtBasePeakOfXicMaximumValue;
	private double minimumHeightWrtBasePeakOfXicDefaultValue;
		
	/**
	 * 7 for type 2 and 5 for every other type, within 1 to 10; whether it is switched on is kept
	 * separately in isMaxFoldDiffChecked.
	 */
	private int maximumFoldDiffOfHighAndLowPeak;
	
	/**
	 * 1 for types 2, 3 and 4 and 2 otherwise, within 0 to 99; toString labels it Maximum Charge.
	 */
	private int isotopeCharge;
	private int isotopeChargeMinimum;
	private int isotopeChargeMaximum;
	private int isotopeChargeDefault;

	/**
	 * Starts true for every type; toString labels it the RT error tolerance radio button. Both an
	 * absolute bound set and a relative bound set are kept for adductRetentionTol below, and this
	 * class does not choose between them.
	 */
	private boolean isAdductRetentionAbsoluteValue;
	/**
	 * 0.01 for types 2, 3 and 4 and 0.033 otherwise.
	 */
	private double adductRetentionTol;
	/**
	 * Has meaning only together with adductMzToleranceUnit: type 2 gives 5 PPM, types 3 and 4 give
	 * 10 PPM and the rest give 0.005 DA. The two setters are independent, so changing the unit
	 * alone leaves the number unconverted, and 0.005 would then be read as ppm.
	 */
	private double adductMzTolerance;
	
	/**
	 * Holds MenuBundle text for DA or PPM as set by the constructor, but its setter accepts any
	 * string.
	 */
	private String adductMzToleranceUnit;
	
	/**
	 * The bounds for both units are kept at once and are the same for every type: 0.0001 to 20 Da
	 * (default 0.005) and 0.001 to 200 ppm (default 5). Which pair applies depends on
	 * adductMzToleranceUnit.
	 */
	private double adductMzToleranceDaMinimum;
	private double adductMzToleranceDaMaximum;
	private double adductMzToleranceDaDefault;
	private double adductMzToleranceMinimumPpm;
	private double adductMzToleranceMaximumPpm;
	private double adductMzToleranceDefaultPpm;
	
	/**
	 * Both flags start false for every type and change only through their setters.
	 */
	private boolean isDeisotopePeaks;
	private boolean isChrmatogramWithAdductSearch;
	/**
	 * The base assignment is always overwritten: types 3 and 4 end with the MenuBundle text for
	 * LOCAL_MINIMA, and type 2 and all other types end with SAVITZKY_GOLAY.
	 */
	private String deconvoluteIsomersType;
	private boolean isDeconvoluteIsomersTypeSeleted;
	/**
	 * 0.1 for types 3 and 4 and 0.05 otherwise; the 0.01 to 100 bounds are the same for all types.
	 */
	private double minTimeSpan;
	
	/**
	 * Starts true for every type.
	 */
	private boolean isToSmooth;
	
	/**
	 * Both nested objects are built at the end of the constructor from the same peakDetectionType.
	 * They are not rebuilt when setPeakDetectionType changes the type.
	 */
	private LcmsPeakDetectionAndPickingSonarPeakParameters lcmsSonarPeakParameters;
	private LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsSonarProductIonsParameters;
	
	private double minTimeSpanMinimumValue;
	private double minTimeSpanMaximumValue;
	private double minTimeSpanDefaultValue;
	
	
	private double maxPeakDurationMinimumValue;
	private double maxPeakDurationMaximumValue;
	private double maxPeakDurationDefaultValue;
	
	private int maximumFoldDiffOfHighAndLowPeakMinimumValue;
	private int maximumFoldDiffOfHighAndLowPeakMaximumValue;
	private int maximumFoldDiffOfHighAndLowPeakDefaultValue;
	
	private double adductRetentionTolMinimum;
	private double adductRetentionTolMaximum;
	private double adductRetentionTolDefault;
	
	private double adductRetentionTolRelativeMinimum;
	private double adductRetentionTolRelativeMaximum;
	private double adductRetentionTolRelativeDefault;
	
	/**
	 * Raw Map with no key or value types; null until its setter is called.
	 */
	private Map profileNoSampleNameMap;
	/**
	 * Array form of the profile selection; null until set, and toString prints it through
	 * Arrays.toString.
	 */
	private String selectedProfileName[];
	private String profileName;
	private String massListName;
	private String suffix;

	/**
	 * Both adduct collections stay null until set, and their getters and setters pass the same
	 * instances in and out.
	 */
	private Map<String, Map<LcmsAdductType, List>> adductListMap = null;
	private ArrayList<LcmsAdductType> adductList = null;
	/**
	 * Starts as 0xFF (255) until setIonMode replaces it; the constructor never changes it.
	 */
	private int ionMode = 0xFF;

	/**
	 * Both flags are set true at the start of the constructor, turned false by the type 2, 3 and 4
	 * branches, and set true again in the final else branch.
	 */
	private boolean isRemovePeakWithLocalMaximaChecked;
	private boolean isRemovePeakWithBaseLineChecked;
	
	/**
	 * 3 within 1 to 10000 for every type; only the base part of the constructor assigns it.
	 */
	private int removePeakWithLocalMaximaValue;
	private int removePeakWithLocalMaximaValueMinimum;
	private int removePeakWithLocalMaximaValueMaximum;
	private int removePeakWithLocalMaximaValueDefault;
	
	/**
	 * 50 within 1 to 100 for every type; only the base part of the constructor assigns it.
	 */
	private double removePeakWithBaseLineValue;
	private double removePeakWithBaseLineValueMinimum;
	private double removePeakWithBaseLineValueMaximum;
	private double removePeakWithBaseLineValueDefault;
	
	/**
	 * Set true and never changed by any branch.
	 */
	private boolean isMaxFoldDiffChecked;
	
	/**
	 * Type 2 gives 2 with bounds 0 to 1400; every other type gives 0.3 with bounds 0.001 to 99.
	 */
	private double driftTimePeakWidthFromValue;
	private double driftTimePeakWidthMaximumFromValue;
	private double driftTimePeakWidthMinimumFromValue;
	private double driftTimePeakWidthDefaultFromValue;
	
	/**
	 * Type 2 gives 20 with bounds 0 to 1400; every other type gives 3.3 with bounds 0.002 to 100.
	 * The setters do not compare this value with the From value.
	 */
	private double driftTimePeakWidthToValue;
	private double driftTimePeakWidthMinimumToValue;
	private double driftTimePeakWidthMaximumToValue;
	private double driftTimePeakWidthDefaultToValue;
	
	/**
	 * 1 for type 2 and for other types, 2 for types 3 and 4. The From and To values end as 450 and
	 * 1000 for type 2, 400 and 1600 for types 3 and 4, and 400 and 1200 otherwise. The From and To
	 * defaults stay 400 and 1200 for every type.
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
	 * True with a value of 3 for every type; no bound fields exist for this value.
	 */
	private boolean isMaximumIsotopicPeak;
	private int maximumIsotopicPeakValue;
	
	/**
	 * 1 for type 2 and 0.5 otherwise, within 0 to 200 for all types.
	 */
	private double driftTimeToleranceValue;
	private double driftTimeToleranceMinimumValue;
	private double driftTimeToleranceMaximumValue;
	private double driftTimeToleranceDefaultValue;
	
	/**
	 * True with 50 within 0 to 100 for every type; toString prints these under the [M+i] labels.
	 */
	private boolean isMaximumIsotopicComparisonPeak;
	private int maximumIsotopicComparisonPeakValue;
	private int maximumIsotopicComparisonPeakMinimumValue;
	private int maximumIsotopicComparisonPeakMaximumValue;
	private int maximumIsotopicComparisonPeakDefaultValue;
	
	/**
	 * 0.01 for types 2, 3 and 4 and 0.005 otherwise. Its Da bounds are 0 to 10, and its ppm bounds
	 * of 0.1 to 50 (default 5) are assigned only in the base part of the constructor.
	 */
	private double mzTolerance;
	private double mzToleranceMinimumDa;
	private double mzToleranceMaximumDa;
	private double mzToleranceDefaultDa;
	private double mzToleranceMinimumPpm;
	private double mzToleranceMaximumPpm;
	private double mzToleranceDefaultPpm;
	/**
	 * Set once to the MenuBundle text for DA; no branch changes it.
	 */
	private String mzToleranceUnit;
	
	/**
	 * The constructor branches on 2, 3 and 4. Any other number, including 0 or a negative one,
	 * takes the final else branch.
	 */
	private int peakDetectionType;

    /**
     * The constructor never assigns these five fields, so they keep Java defaults (0.0, false,
     * null) until their setters run, and toString leaves them out.
     */
    private double                  noiseLevel;
    private boolean                 isFtmsShoulderPeakFilter;
    private double                  ftmsMassResolution;
    private String                  ftmsPeakModel;
    private String                  ftmsSuffix;
	
	/**
	 * Order matters here. The base assignments come first, and each branch relies on them for the
	 * fields it does not touch, such as the ppm bounds of mzTolerance, the local-maxima and
	 * baseline values and the isotopic peak settings.
	 */
	public LcmsPeakDetectionAndPickingParameters(int peakDetectionType){
		this.peakDetectionType = peakDetectionType;
		// The branches below revisit these flags: types 2, 3 and 4 clear the two removal flags.
		// isMaxFoldDiffChecked stays true.
		isRemovePeakWithLocalMaximaChecked = true;
		isRemovePeakWithBaseLineChecked = true;
		isMaxFoldDiffChecked = true;
		
		thresholdIntensity = 1;
		// The stored text depends on what MenuBundle returns at construction time.
		massDetector = MenuBundle.getValue("EXACT_MASS");

		maxPeakDuration = 0.7;
		
		minimumHeight = 100;
		minimumHeightMinimumValue = 1;
		minimumHeightMaximumValue = 1E10;
		minimumHeightDefaultValue = 100;
		
		// A fraction-style setting with a 0 to 100 range; the branches change only the current
		// value and the default, not the range.
		minimumHeightWrtBasePeakOfXic = 5;
		minimumHeightWrtBasePeakOfXicMinimumValue = 0;
		minimumHeightWrtBasePeakOfXicMaximumValue = 100;
		minimumHeightWrtBasePeakOfXicDefaultValue = 5;
		
		maximumFoldDiffOfHighAndLowPeak = 5;
		
		isotopeCharge = 2;
		isotopeChargeMinimum = 0;
		isotopeChargeMaximum = 99;
		isotopeChargeDefault = 2;
		
		// Only the base part of the constructor assigns the retention mode, so it starts true for
		// every type.
		isAdductRetentionAbsoluteValue = true;
		adductRetentionTol = 0.033;
		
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
		// Every branch below reassigns this, so this value never survives construction.
		deconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");

		isDeconvoluteIsomersTypeSeleted = true;
		minTimeSpan = 0.05;
		
		isToSmooth = true;
		
		// The minimum and maximum here are final for all types; the branches change only
		// minTimeSpan and its default.
		minTimeSpanMinimumValue = 0.01;
		minTimeSpanMaximumValue = 100;
		minTimeSpanDefaultValue = 0.05;
		
		noiseLevelMinimum = 0;
		noiseLevelMaximum = 100;
		noiseLevelDefault = 1;
		
		maxPeakDurationMinimumValue = 0;
		maxPeakDurationMaximumValue = 9.99999999E8;
		maxPeakDurationDefaultValue = 0.7;
		
		maximumFoldDiffOfHighAndLowPeakMinimumValue = 1;
		maximumFoldDiffOfHighAndLowPeakMaximumValue = 10;
		maximumFoldDiffOfHighAndLowPeakDefaultValue = 5;
		
		adductRetentionTolMinimum = 0;
		adductRetentionTolMaximum = 9.999999999E9;
		adductRetentionTolDefault = 0.033;
		
		adductRetentionTolRelativeMinimum = 0;
		adductRetentionTolRelativeMaximum = 100;
		adductRetentionTolRelativeDefault = 10;
		
		removePeakWithLocalMaximaValueMinimum = 1;
		removePeakWithLocalMaximaValueMaximum = 10000;
		removePeakWithLocalMaximaValueDefault = 3;
		removePeakWithLocalMaximaValue = 3;
		
		removePeakWithBaseLineValue = 50;
		removePeakWithBaseLineValueMinimum = 1;
		removePeakWithBaseLineValueMaximum = 100;
		removePeakWithBaseLineValueDefault = 50;
		
		// The From and To default fields are assigned only here, so they read 400 and 1200
		// whatever the type.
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
		
		// The branches reassign the current value and Da bounds, but leave the ppm bounds and the
		// unit from these lines.
		mzTolerance = 0.005;
		mzToleranceMinimumDa = 0.0;
		mzToleranceMaximumDa = 10;
		mzToleranceDefaultDa = 0.005;
		
		mzToleranceMinimumPpm = 0.1;
		mzToleranceMaximumPpm = 50;
		mzToleranceDefaultPpm = 5;
		mzToleranceUnit = MenuBundle.getValue("DA");
		
		// Type 2 uses wider drift-time windows, longer peaks, a fold difference of 7, ppm adduct
		// tolerance and a 450 to 1000 mass range. For example, new
		// LcmsPeakDetectionAndPickingParameters(2) gives getMassRangeFromValue() 450, while
		// getMassRangeDefaultFromValue() still returns 400.
		if (peakDetectionType == 2) {
			driftTimeToleranceValue = 1;
			driftTimeToleranceMinimumValue = 0.0;
			driftTimeToleranceMaximumValue = 200;
			driftTimeToleranceDefaultValue = 1;
			
			driftTimePeakWidthFromValue = 2;
			driftTimePeakWidthMaximumFromValue = 1400;
			driftTimePeakWidthMinimumFromValue = 0;
			driftTimePeakWidthDefaultFromValue = 2;
			
			driftTimePeakWidthToValue = 20;
			driftTimePeakWidthMinimumToValue = 0;
			driftTimePeakWidthMaximumToValue = 1400;
			driftTimePeakWidthDefaultToValue = 20;
			
			// Clears the two removal flags that the start of the constructor set true.
			isRemovePeakWithLocalMaximaChecked = false;
			isRemovePeakWithBaseLineChecked = false;
			
			maximumFoldDiffOfHighAndLowPeak = 7;
			maximumFoldDiffOfHighAndLowPeakMinimumValue = 1;
			maximumFoldDiffOfHighAndLowPeakMaximumValue = 10;
			maximumFoldDiffOfHighAndLowPeakDefaultValue = 7;
			minimumHeight = 100;
			minimumHeightMinimumValue = 1;
			minimumHeightMaximumValue = 1E10;
			minimumHeightDefaultValue = 100;
			
			maxPeakDuration = 1.5;
			maxPeakDurationMinimumValue = 0;
			maxPeakDurationMaximumValue = 9.99999999E8;
			maxPeakDurationDefaultValue = 1.5;
			// Type 2 switches deconvolution to the SAVITZKY_GOLAY text.
			deconvoluteIsomersType = MenuBundle.getValue("SAVITZKY_GOLAY");
			
			thresholdIntensity = 1;
			noiseLevelMinimum = 0;
			noiseLevelMaximum = 100;
			noiseLevelDefault = 1;
			
			// The number 5 is paired with the PPM unit on the next line; the bound values
			// reassigned after it match the base ones.
			adductMzTolerance = 5;
			adductMzToleranceUnit = MenuBundle.getValue("PPM");
			adductMzToleranceDaMinimum = 0.0001;
			adductMzToleranceDaMaximum = 20;
			adductMzToleranceDaDefault = 0.005;
			adductMzToleranceMinimumPpm = 0.001;
			adductMzToleranceMaximumPpm = 200;
			adductMzToleranceDefaultPpm = 5;
			
			adductRetentionTol = 0.01;
			adductRetentionTolMinimum = 0;
			adductRetentionTolMaximum = 9.999999999E9;
			adductRetentionTolDefault = 0.01;
			adductRetentionTolRelativeMinimum = 0;
			adductRetentionTolRelativeMaximum = 100;
			adductRetentionTolRelativeDefault = 10;
			
			// Only the Da-side value and bounds change; mzToleranceUnit stays DA.
			mzTolerance = 0.01;
			mzToleranceMinimumDa = 0.0;
			mzToleranceMaximumDa = 10;
			mzToleranceDefaultDa = 0.01;
			
			minTimeSpan = 0.05;
			minTimeSpanDefaultValue = 0.05;
			
			massRangeOption = 1;
			massRangeFromValue = 450;
			massRangeToValue = 1000;
			
			isotopeCharge = 1;
			isotopeChargeMinimum = 0;
			isotopeChargeMaximum = 99;
			isotopeChargeDefault = 1;
			
			minimumHeightWrtBasePeakOfXic = 0.5;
			minimumHeightWrtBasePeakOfXicDefaultValue = 0.5;
			minimumHeightWrtBasePeakOfXicMinimumValue = 0;
			minimumHeightWrtBasePeakOfXicMaximumValue = 100;
			
			massRangeFromValue = 450;
		} else if (peakDetectionType == 3) {
			driftTimeToleranceValue = 0.5;
			driftTimeToleranceMinimumValue = 0.0;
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
			
			maximumFoldDiffOfHighAndLowPeakMinimumValue = 1;
			maximumFoldDiffOfHighAndLowPeakMaximumValue = 10;
			maximumFoldDiffOfHighAndLowPeakDefaultValue = 5;
			
			// Types 3 and 4 raise both the current minimum height and its default to 1000.
			minimumHeight = 1000;
			minimumHeightMinimumValue = 1;
			minimumHeightMaximumValue = 1E10;
			minimumHeightDefaultValue = 1000;
			
			maxPeakDuration = 1.5;
			maxPeakDurationMinimumValue = 0;
			maxPeakDurationMaximumValue = 9.99999999E8;
			maxPeakDurationDefaultValue = 1.5;
			deconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");
			
			thresholdIntensity = 1;
			noiseLevelMinimum = 0;
			noiseLevelMaximum = 100;
			noiseLevelDefault = 1;
			
			// 10 PPM lies inside the 0.001 to 200 ppm bounds but differs from the ppm default of
			// 5.
			adductMzTolerance = 10;
			adductMzToleranceUnit = MenuBundle.getValue("PPM");
			adductMzToleranceDaMinimum = 0.0001;
			adductMzToleranceDaMaximum = 20;
			adductMzToleranceDaDefault = 0.005;
			adductMzToleranceMinimumPpm = 0.001;
			adductMzToleranceMaximumPpm = 200;
			adductMzToleranceDefaultPpm = 5;
			
			adductRetentionTol = 0.01;
			adductRetentionTolMinimum = 0;
			adductRetentionTolMaximum = 9.999999999E9;
			adductRetentionTolDefault = 0.01;
			adductRetentionTolRelativeMinimum = 0;
			adductRetentionTolRelativeMaximum = 100;
			adductRetentionTolRelativeDefault = 10;
			
			mzTolerance = 0.01;
			mzToleranceMinimumDa = 0.0;
			mzToleranceMaximumDa = 10;
			mzToleranceDefaultDa = 0.01;
			
			minTimeSpan = 0.1;
			minTimeSpanDefaultValue = 0.1;
			
			massRangeOption = 2;
			massRangeToValue = 1600;
			
			isotopeCharge = 1;
			isotopeChargeMinimum = 0;
			isotopeChargeMaximum = 99;
			isotopeChargeDefault = 1;
			
			minimumHeightWrtBasePeakOfXic = 2;
			minimumHeightWrtBasePeakOfXicDefaultValue = 2;
			minimumHeightWrtBasePeakOfXicMinimumValue = 0;
			minimumHeightWrtBasePeakOfXicMaximumValue = 100;
			
			massRangeFromValue = 400;
		} else if (peakDetectionType == 4) {
			driftTimeToleranceValue = 0.5;
			driftTimeToleranceMinimumValue = 0.0;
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
			
			maximumFoldDiffOfHighAndLowPeakMinimumValue = 1;
			maximumFoldDiffOfHighAndLowPeakMaximumValue = 10;
			maximumFoldDiffOfHighAndLowPeakDefaultValue = 5;
			
			minimumHeight = 1000;
			minimumHeightMinimumValue = 1;
			minimumHeightMaximumValue = 1E10;
			minimumHeightDefaultValue = 1000;
			
			maxPeakDuration = 1.5;
			maxPeakDurationMinimumValue = 0;
			maxPeakDurationMaximumValue = 9.99999999E8;
			maxPeakDurationDefaultValue = 1.5;
			deconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");
			
			thresholdIntensity = 1;
			noiseLevelMinimum = 0;
			noiseLevelMaximum = 100;
			noiseLevelDefault = 1;
			
			adductMzTolerance = 10;
			adductMzToleranceUnit = MenuBundle.getValue("PPM");
			adductMzToleranceDaMinimum = 0.0001;
			adductMzToleranceDaMaximum = 20;
			adductMzToleranceDaDefault = 0.005;
			adductMzToleranceMinimumPpm = 0.001;
			adductMzToleranceMaximumPpm = 200;
			adductMzToleranceDefaultPpm = 5;
			
			adductRetentionTol = 0.01;
			adductRetentionTolMinimum = 0;
			adductRetentionTolMaximum = 9.999999999E9;
			adductRetentionTolDefault = 0.01;
			adductRetentionTolRelativeMinimum = 0;
			adductRetentionTolRelativeMaximum = 100;
			adductRetentionTolRelativeDefault = 10;
			
			mzTolerance = 0.01;
			mzToleranceMinimumDa = 0.0;
			mzToleranceMaximumDa = 10;
			mzToleranceDefaultDa = 0.01;
			
			minTimeSpan = 0.1;
			minTimeSpanDefaultValue = 0.1;
			
			massRangeOption = 2;
			massRangeToValue = 1600;
			
			isotopeCharge = 1;
			isotopeChargeMinimum = 0;
			isotopeChargeMaximum = 99;
			isotopeChargeDefault = 1;
			
			minimumHeightWrtBasePeakOfXic = 2;
			minimumHeightWrtBasePeakOfXicDefaultValue = 2;
			minimumHeightWrtBasePeakOfXicMinimumValue = 0;
			minimumHeightWrtBasePeakOfXicMaximumValue = 100;
			
			massRangeFromValue = 400;
		} else {
			driftTimeToleranceValue = 0.5;
			driftTimeToleranceMinimumValue = 0.0;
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
			
			// Re-sets both removal flags true, as the start of the constructor already did.
			isRemovePeakWithLocalMaximaChecked = true;
			isRemovePeakWithBaseLineChecked = true;
			
			maximumFoldDiffOfHighAndLowPeak = 5;
			
			maximumFoldDiffOfHighAndLowPeakMinimumValue = 1;
			maximumFoldDiffOfHighAndLowPeakMaximumValue = 10;
			maximumFoldDiffOfHighAndLowPeakDefaultValue = 5;
			
			minimumHeight = 100;
			minimumHeightMinimumValue = 1;
			minimumHeightMaximumValue = 1E10;
			minimumHeightDefaultValue = 100;
			
			maxPeakDuration = 0.7;
			maxPeakDurationMinimumValue = 0;
			maxPeakDurationMaximumValue = 9.99999999E8;
			maxPeakDurationDefaultValue = 0.7;
			deconvoluteIsomersType = MenuBundle.getValue("SAVITZKY_GOLAY");
			
			thresholdIntensity = 1;
			noiseLevelMinimum = 0;
			noiseLevelMaximum = 100;
			noiseLevelDefault = 1;
			
			adductMzTolerance = 0.005;
			adductMzToleranceUnit = MenuBundle.getValue("DA");
			adductMzToleranceDaMinimum = 0.0001;
			adductMzToleranceDaMaximum = 20;
			adductMzToleranceDaDefault = 0.005;
			adductMzToleranceMinimumPpm = 0.001;
			adductMzToleranceMaximumPpm = 200;
			adductMzToleranceDefaultPpm = 5;
			
			adductRetentionTol = 0.033;
			adductRetentionTolMinimum = 0;
			adductRetentionTolMaximum = 9.999999999E9;
			adductRetentionTolDefault = 0.033;
			adductRetentionTolRelativeMinimum = 0;
			adductRetentionTolRelativeMaximum = 100;
			adductRetentionTolRelativeDefault = 10;
			
			mzTolerance = 0.005;
			mzToleranceMinimumDa = 0.0;
			mzToleranceMaximumDa = 10;
			mzToleranceDefaultDa = 0.005;
			
			massRangeOption = 1;
			massRangeToValue = 1200;
			
			isotopeCharge = 2;
			isotopeChargeMinimum = 0;
			isotopeChargeMaximum = 99;
			isotopeChargeDefault = 2;
			
			minimumHeightWrtBasePeakOfXic = 5;
			minimumHeightWrtBasePeakOfXicDefaultValue = 5;
			minimumHeightWrtBasePeakOfXicMinimumValue = 0;
			minimumHeightWrtBasePeakOfXicMaximumValue = 100;
			
			massRangeFromValue = 400;
		}
		
		// Built last and given only the type, so their own defaults come from their constructors,
		// not from the fields set above.
		lcmsSonarPeakParameters = new LcmsPeakDetectionAndPickingSonarPeakParameters(peakDetectionType);
		lcmsSonarProductIonsParameters = new LcmsPeakDetectionAndPickingSonarProductIonsParameters(peakDetectionType);
	}
	
	public double getThresholdIntensity(){
		return thresholdIntensity;
	}
	
	/**
	 * The bound getters add a Value suffix that the field names lack; they return fixed
	 * constructor values.
	 */
	public double getNoiseLevelMinimumValue(){
		return noiseLevelMinimum;
	}
	
	public double getNoiseLevelMaximumValue(){
		return noiseLevelMaximum;
	}
	
	public double getNoiseLevelDefaultValue(){
		return noiseLevelDefault;
	}
	
	public String getMassDetector(){
		return massDetector;
	}
	
	public double getMaxPeakDuration(){
		return maxPeakDuration;
	}
	
	public double getMaxPeakDurationMaximumValue(){
		return maxPeakDurationMaximumValue;
	}
	
	public double getMaxPeakDurationMinimumValue(){
		return maxPeakDurationMinimumValue;
	}
	
	public double getMaxPeakDurationDefaultValue(){
		return maxPeakDurationDefaultValue;
	}
	
	public double getMinimumHeight(){
		return minimumHeight;
	}
	
	public double getMinimumHeightMinimumValue(){
		return minimumHeightMinimumValue;
	}
	
	public double getMinimumHeightMaximumValue(){
		return minimumHeightMaximumValue;
	}
	
	public double getMinimumHeightDefaultValue(){
		return minimumHeightDefaultValue;
	}
	
	public double getMinimumHeightWrtBasePeakOfXic(){
		return minimumHeightWrtBasePeakOfXic;
	}

	public double getMinimumHeightWrtBasePeakOfXicMinimumValue(){
		return minimumHeightWrtBasePeakOfXicMinimumValue;
	}
	
	public double getMinimumHeightWrtBasePeakOfXicMaximumValue(){
		return minimumHeightWrtBasePeakOfXicMaximumValue;
	}
	
	public double getMinimumHeightWrtBasePeakOfXicDefaultValue(){
		return minimumHeightWrtBasePeakOfXicDefaultValue;
	}
		
	public int getIsotopeCharge(){
		return isotopeCharge;
	}
	
	public int getIsotopeChargeMinimumValue(){
		return isotopeChargeMinimum;
	}
	
	public int getIsotopeChargeMaximumValue(){
		return isotopeChargeMaximum;
	}
	
	public int getIsotopeChargeDefaultValue(){
		return isotopeChargeDefault;
	}

	public boolean getIsAdductRetentionAbsoluteValue(){
		return isAdductRetentionAbsoluteValue;
	}
	
	public double getAdductRetentionTol(){
		return adductRetentionTol;
	}
	
	/**
	 * These getters insert Value into the field names; the plain and Relative groups hold the
	 * absolute and relative bound sets.
	 */
	public double getAdductRetentionTolValueMinimum(){
		return adductRetentionTolMinimum;
	}
	
	public double getAdductRetentionTolValueMaximum(){
		return adductRetentionTolMaximum;
	}
	
	public double getAdductRetentionTolValueDefault(){
		return adductRetentionTolDefault;
	}

	public double getAdductRetentionTolValueRelativeMinimum(){
		return adductRetentionTolRelativeMinimum;
	}
	
	public double getAdductRetentionTolValueRelativeMaximum(){
		return adductRetentionTolRelativeMaximum;
	}
	
	public double getAdductRetentionTolValueRelativeDefault(){
		return adductRetentionTolRelativeDefault;
	}
		
	public double getAdductMzTolerance(){
		return adductMzTolerance;
	}
	
	/**
	 * Stores any number with no range or unit check.
	 */
	public void setAdductMzTolerance(double adductMzTolerance){
		this.adductMzTolerance = adductMzTolerance;
	}
	
	public double getAdductMzToleranceDaMinimumValue(){
		return adductMzToleranceDaMinimum;
	}
	
	public double getAdductMzToleranceDaMaximumValue(){
		return adductMzToleranceDaMaximum;
	}
	
	public double getAdductMzToleranceDaDefaultValue(){
		return adductMzToleranceDaDefault;
	}
	
	public double getAdductMzTolerancePpmMinimumValue(){
		return adductMzToleranceMinimumPpm;
	}
	
	public double getAdductMzTolerancePpmMaximumValue(){
		return adductMzToleranceMaximumPpm;
	}
	
	public double getAdductMzTolerancePpmDefaultValue(){
		return adductMzToleranceDefaultPpm;
	}
	
	public String getAdductMzToleranceUnit() {
		return adductMzToleranceUnit;
	}

	/**
	 * Accepts any string; the constructor itself only ever stores the MenuBundle text for DA or
	 * PPM.
	 */
	public void setAdductMzToleranceUnit(String adductMzToleranceUnit ){
		this.adductMzToleranceUnit = adductMzToleranceUnit;
	}
	
	public boolean getIsDeisotopePeaks(){
		return isDeisotopePeaks;
	}
	
	public boolean getIsChrmatogramWithAdductSearch(){
		return isChrmatogramWithAdductSearch;
	}
	
	public String getDeconvoluteIsomersType(){
		return deconvoluteIsomersType;
	}
	
	public boolean getIsDeconvoluteIsomersTypeSeleted(){
		return isDeconvoluteIsomersTypeSeleted;
	}
	
	public double getMinTimeSpan(){
		return minTimeSpan;
	}
	
	public double getMinTimeSpanMinimumValue(){
		return minTimeSpanMinimumValue;
	}
	
	public double getMinTimeSpanMaximumValue(){
		return minTimeSpanMaximumValue;
	}
	
	public double getMinTimeSpanDefaultValue(){
		return minTimeSpanDefaultValue;
	}
	
	public boolean getIsToSmooth(){
		return isToSmooth;
	}

	/**
	 * Accepts any string; the constructor stores only the LOCAL_MINIMA or SAVITZKY_GOLAY text.
	 */
	public void setDeconvoluteIsomersType(String deconvoluteIsomersType) {
		this.deconvoluteIsomersType = deconvoluteIsomersType;
	}

	/**
	 * @param massDetector the massDetector to set
	 */
	public void setMassDetector(String massDetector) {
		this.massDetector = massDetector;
	}

	/**
	 * @param thresholdIntensity the thresholdIntensity to set
	 */
	public void setThresholdIntensity(double thresholdIntensity) {
		// No check against the 0 to 100 noise-level bounds.
		this.thresholdIntensity = thresholdIntensity;
	}

	/**
	 * @param minTimeSpan the minTimeSpan to set
	 */
	public void setMinTimeSpan(double minTimeSpan) {
		this.minTimeSpan = minTimeSpan;
	}

	/**
	 * @param maxPeakDuration the maxPeakDuration to set
	 */
	public void setMaxPeakDuration(double maxPeakDuration) {
		this.maxPeakDuration = maxPeakDuration;
	}

	/**
	 * @param isotopeCharge the isotopeCharge to set
	 */
	public void setIsotopeCharge(int isotopeCharge) {
		// No check against the 0 to 99 isotope charge bounds.
		this.isotopeCharge = isotopeCharge;
	}

	/**
	 * @param isToSmooth the isToSmooth to set
	 */
	public void setIsToSmooth(boolean isToSmooth) {
		this.isToSmooth = isToSmooth;
	}

	/**
	 * @param isChrmatogramWithAdductSearch the isChrmatogramWithAdductSearch to set
	 */
	public void setIsChrmatogramWithAdductSearch(
			boolean isChrmatogramWithAdductSearch) {
		this.isChrmatogramWithAdductSearch = isChrmatogramWithAdductSearch;
	}

	/**
	 * @param adductRetentionTol the adductRetentionTol to set
	 */
	public void setAdductRetentionTol(double adductRetentionTol) {
		this.adductRetentionTol = adductRetentionTol;
	}

	/**
	 * @param isAdductRetentionAbsoluteValue the isAdductRetentionAbsoluteValue to set
	 */
	public void setIsAdductRetentionAbsoluteValue(
			boolean isAdductRetentionAbsoluteValue) {
		this.isAdductRetentionAbsoluteValue = isAdductRetentionAbsoluteValue;
	}

	
	/**
	 * @param isDeisotopePeaks the isDeisotopePeaks to set
	 */
	public void setIsDeisotopePeaks(boolean isDeisotopePeaks) {
		this.isDeisotopePeaks = isDeisotopePeaks;
	}

	/**
	 * @param isDeconvoluteIsomersTypeSeleted the isDeconvoluteIsomersTypeSeleted to set
	 */
	public void setIsDeconvoluteIsomersTypeSeleted(
			boolean isDeconvoluteIsomersTypeSeleted) {
		this.isDeconvoluteIsomersTypeSeleted = isDeconvoluteIsomersTypeSeleted;
	}
	
	/**
	 * @param minimumHeight the minimumHeight to set
	 */
	public void setMinimumHeight(double minimumHeight) {
		// No check against minimumHeightMinimumValue or minimumHeightMaximumValue.
		this.minimumHeight = minimumHeight;
	}

	/**
	 * @param minimumHeightWrtBasePeakOfXic the minimumHeightWrtBasePeakOfXic to set
	 */
	public void setMinimumHeightWrtBasePeakOfXic(
			double minimumHeightWrtBasePeakOfXic) {
		this.minimumHeightWrtBasePeakOfXic = minimumHeightWrtBasePeakOfXic;
	}
	
	/**
	 * @return the maximumFoldDiffOfHighAndLowPeak
	 */
	public int getMaximumFoldDiffOfHighAndLowPeak() {
		return maximumFoldDiffOfHighAndLowPeak;
	}

	/**
	 * @param maximumFoldDiffOfHighAndLowPeak the maximumFoldDiffOfHighAndLowPeak to set
	 */
	public void setMaximumFoldDiffOfHighAndLowPeak(
			int maximumFoldDiffOfHighAndLowPeak) {
		// No check against the 1 to 10 bounds; the checked flag is set separately with
		// setIsMaxFoldDiffChecked.
		this.maximumFoldDiffOfHighAndLowPeak = maximumFoldDiffOfHighAndLowPeak;
	}
	
	public int getMaxFoldDiffOfHighAndLowPeakMinimumValue(){
		return maximumFoldDiffOfHighAndLowPeakMinimumValue;
	}
	
	public int getMaxFoldDiffOfHighAndLowPeakMaximumValue(){
		return maximumFoldDiffOfHighAndLowPeakMaximumValue;
	}
	
	public int getMaxFoldDiffOfHighAndLowPeakDefaultValue(){
		return maximumFoldDiffOfHighAndLowPeakDefaultValue;
	}
	
	/**
	 * @return the profileNoSampleNameMap
	 */
	public Map getProfileNoSampleNameMap() {
		// Returns the stored map itself, so changes made through it change this object.
		return profileNoSampleNameMap;
	}

	/**
	 * @param profileNoSampleNameMap the profileNoSampleNameMap to set
	 */
	public void setProfileNoSampleNameMap(Map profileNoSampleNameMap) {
		this.profileNoSampleNameMap = profileNoSampleNameMap;
	}

	/**
	 * @return the selectedProfileName
	 */
	public String[] getSelectedProfileName() {
		// Returns the stored array itself, not a copy.
		return selectedProfileName;
	}

	/**
	 * @param selectedProfileName the selectedProfileName to set
	 */
	public void setSelectedProfileName(String[] selectedProfileName) {
		this.selectedProfileName = selectedProfileName;
	}

	/**
	 * @return the profileName
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * @param profileName the profileName to set
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * @return the massListName
	 */
	public String getMassListName() {
		return massListName;
	}

	/**
	 * @param massListName the massListName to set
	 */
	public void setMassListName(String massListName) {
		this.massListName = massListName;
	}

	/**
	 * @return the suffix
	 */
	public String getSuffix() {
		return suffix;
	}

	/**
	 * @param suffix the suffix to set
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Replaces the 0xFF starting value with any int.
	 */
	public void setIonMode(int ionMode){
		this.ionMode = ionMode;
	}
	
	public int getIonMode(){
		return ionMode;
	}

	/**
	 * @return the adductList
	 */
	public ArrayList<LcmsAdductType> getAdductList() {
		// Returns the stored list itself, or null until setAdductList is called.
		return adductList;
	}

	/**
	 * @param adductList the adductList to set
	 */
	public void setAdductList(ArrayList<LcmsAdductType> adductList) {
		this.adductList = adductList;
	}

	/**
	 * @return the adductListMap
	 */
	public Map<String, Map<LcmsAdductType, List>> getAdductListMap() {
		// Returns the stored map itself, or null until setAdductListMap is called.
		return adductListMap;
	}

	/**
	 * @param adductListMap the adductListMap to set
	 */
	public void setAdductListMap(Map<String, Map<LcmsAdductType, List>> adductListMap) {
		this.adductListMap = adductListMap;
	}
	
	public boolean getIsRemovePeakWithLocalMaximaChecked(){
		return isRemovePeakWithLocalMaximaChecked;
	}
	
	public void setIsRemovePeakWithLocalMaximaChecked(
			boolean isRemovePeakWithLocalMaximaChecked) {
		this.isRemovePeakWithLocalMaximaChecked = isRemovePeakWithLocalMaximaChecked;
	}

	public boolean getIsRemovePeakWithBaseLineChecked(){
		return isRemovePeakWithBaseLineChecked;
	}
	
	public void setIsRemovePeakWithBaseLineChecked(
			boolean isRemovePeakWithBaseLineChecked) {
		this.isRemovePeakWithBaseLineChecked = isRemovePeakWithBaseLineChecked;
	}

	public int getRemovePeakWithLocalMaximaValue(){
		return removePeakWithLocalMaximaValue;
	}

	public void setRemovePeakWithLocalMaximaValue(
			int removePeakWithLocalMaximaValue) {
		// No check against the 1 to 10000 bounds.
		this.removePeakWithLocalMaximaValue = removePeakWithLocalMaximaValue;
	}
	
	public int getRemovePeakWithLocalMaximaValueMinimum(){
		return removePeakWithLocalMaximaValueMinimum;
	}

	public int getRemovePeakWithLocalMaximaValueMaximum(){
		return removePeakWithLocalMaximaValueMaximum;
	}
	
	public int getRemovePeakWithLocalMaximaValueDefault(){
		return removePeakWithLocalMaximaValueDefault;
	}

	public double getRemovePeakWithBaseLineValue(){
		return removePeakWithBaseLineValue;
	}

	public void setRemovePeakWithBaseLineValue(double removePeakWithBaseLineValue) {
		// No check against the 1 to 100 bounds.
		this.removePeakWithBaseLineValue = removePeakWithBaseLineValue;
	}
	
	public double getRemovePeakWithBaseLineValueMinimum(){
		return removePeakWithBaseLineValueMinimum;
	}

	public double getRemovePeakWithBaseLineValueMaximum(){
		return removePeakWithBaseLineValueMaximum;
	}
	
	public double getRemovePeakWithBaseLineValueDefault(){
		return removePeakWithBaseLineValueDefault;
	}

	public boolean getIsMaxFoldDiffChecked(){
		return isMaxFoldDiffChecked;
	}
	
	public void setIsMaxFoldDiffChecked(
			boolean isMaxFoldDiffChecked) {
		this.isMaxFoldDiffChecked = isMaxFoldDiffChecked;
	}
	
	public double getDriftTimePeakWidthFromValue(){
		return driftTimePeakWidthFromValue;
	}
	
	public void setDriftTimePeakWidthFromValue(
			double driftTimePeakWidthFromValue) {
		// The From and To setters are independent, so From can be set above To.
		this.driftTimePeakWidthFromValue = driftTimePeakWidthFromValue;
	}
	
	public double getDriftTimePeakWidthMinimumFromValue(){
		return driftTimePeakWidthMinimumFromValue;
	}

	public double getDriftTimePeakWidthMaximumFromValue(){
		return driftTimePeakWidthMaximumFromValue;
	}
	
	public double getDriftTimePeakWidthDefaultFromValue(){
		return driftTimePeakWidthDefaultFromValue;
	}
	
	public double getDriftTimePeakWidthToValue(){
		return driftTimePeakWidthToValue;
	}
	
	public void setDriftTimePeakWidthToValue(
			double driftTimePeakWidthToValue) {
		this.driftTimePeakWidthToValue = driftTimePeakWidthToValue;
	}
	
	public double getDriftTimePeakWidthMinimumToValue(){
		return driftTimePeakWidthMinimumToValue;
	}

	public double getDriftTimePeakWidthMaximumToValue(){
		return driftTimePeakWidthMaximumToValue;
	}
	
	public double getDriftTimePeakWidthDefaultToValue(){
		return driftTimePeakWidthDefaultToValue;
	}
	
	public int getMassRangeOption(){
		return massRangeOption;
	}
	
	public void setMassRangeOption(int massRangeOption) {
		this.massRangeOption = massRangeOption;
	}

	public int getMassRangeFromValue(){
		return massRangeFromValue;
	}
	
	/**
	 * The parameter name differs from the field name; the value is not checked against its bounds
	 * or the To value.
	 */
	public void setMassRangeFromValue(int massRangeFromCount) {
		this.massRangeFromValue = massRangeFromCount;
	}
	
	public int getMassRangeMinimumFromValue(){
		return massRangeFromMinimumValue;
	}
	
	public int getMassRangeMaximumFromValue(){
		return massRangeFromMaximumValue;
	}
	
	public int getMassRangeDefaultFromValue(){
		return massRangeFromDefaultValue;
	}
	
	public int getMassRangeToValue(){
		return massRangeToValue;
	}
	
	/**
	 * Not checked against the From value or its own bounds.
	 */
	public void setMassRangeToValue(int massRangeToCount) {
		this.massRangeToValue = massRangeToCount;
	}
	
	public int getMassRangeMinimumToValue(){
		return massRangeToMinimumValue;
	}
	
	public int getMassRangeMaximumToValue(){
		return massRangeToMaximumValue;
	}
	
	public int getMassRangeDefaultToValue(){
		return massRangeToDefaultValue;
	}
	
	public double getDriftTimeToleranceValue(){
		return driftTimeToleranceValue;
	}
	
	public void setDriftTimeToleranceValue(double driftTimeToleranceValue) {
		// No check against the 0 to 200 bounds.
		this.driftTimeToleranceValue = driftTimeToleranceValue;
	}
	
	public double getDriftTimeToleranceMinimumValue(){
		return driftTimeToleranceMinimumValue;
	}

	public double getDriftTimeToleranceMaximumValue(){
		return driftTimeToleranceMaximumValue;
	}
	
	public double getDriftTimeToleranceDefaultValue(){
		return driftTimeToleranceDefaultValue;
	}

	public boolean getIsMaximumIsotopicPeak(){
		return isMaximumIsotopicPeak;
	}
	
	public void setIsMaximumIsotopicPeak(
			boolean isMaximumIsotopicPeak) {
		this.isMaximumIsotopicPeak = isMaximumIsotopicPeak;
	}
	
	public int getMaximumIsotopicPeakValue(){
		return maximumIsotopicPeakValue;
	}

	/**
	 * No bound fields exist for this value, so any int is stored.
	 */
	public void setMaximumIsotopicPeakValue(int maxIsotopicPeak) {
		this.maximumIsotopicPeakValue = maxIsotopicPeak;
	}
	
	public boolean getIsMaximumIsotopicComparisonPeakChecked(){
		return isMaximumIsotopicComparisonPeak;
	}
	
	public void setIsMaximumIsotopicComparisonPeakChecked(
			boolean isMaximumIsotopicComparisonPeak) {
		this.isMaximumIsotopicComparisonPeak = isMaximumIsotopicComparisonPeak;
	}
	
	public int getMaximumIsotopicComparisonPeakValue(){
		return maximumIsotopicComparisonPeakValue;
	}

	/**
	 * No check against the 0 to 100 bounds.
	 */
	public void setMaximumIsotopicComparisonPeakValue(int maxIsotopicComparisonPeak) {
		this.maximumIsotopicComparisonPeakValue = maxIsotopicComparisonPeak;
	}
	
	public int getMaximumIsotopicComparisonPeakMinimumValue(){
		return maximumIsotopicComparisonPeakMinimumValue;
	}

	public int getMaximumIsotopicComparisonPeakMaximumValue(){
		return maximumIsotopicComparisonPeakMaximumValue;
	}
	
	public int getMaximumIsotopicComparisonPeakDefaultValue(){
		return maximumIsotopicComparisonPeakDefaultValue;
	}
		
	public String getMzToleranceUnit() {
		return mzToleranceUnit;
	}

	/**
	 * Changing the unit does not convert mzTolerance, and the two unit fields are independent of
	 * each other.
	 */
	public void setMzToleranceUnit(String mzToleranceUnit ){
		this.mzToleranceUnit = mzToleranceUnit;
	}
	
	public double getMzTolerance(){
		return mzTolerance;
	}
	
	public void setMzTolerance(double mzTolerance){
		this.mzTolerance = mzTolerance;
	}
	
	public double getMzToleranceDefaultDa(){
		return mzToleranceDefaultDa;
	}
	
	public double getMzToleranceMaximumDa(){
		return mzToleranceMaximumDa;
	}
	
	public double getMzToleranceMinimumDa(){
		return mzToleranceMinimumDa;
	}
	
	public double getMzToleranceDefaultPpm(){
		return mzToleranceDefaultPpm;
	}
	
	public double getMzToleranceMaximumPpm(){
		return mzToleranceMaximumPpm;
	}
	
	public double getMzToleranceMinimumPpm(){
		return mzToleranceMinimumPpm;
	}
	
	public int getPeakDetectionType(){
		return peakDetectionType;
	}
	
	/**
	 * Changes only the stored number and reapplies none of the constructor branches or nested
	 * objects. For example, constructing with 3 and then setting 2 keeps minimumHeight 1000 and
	 * massRangeOption 2.
	 */
	public void setPeakDetectionType(int peakDetectionType){
		this.peakDetectionType = peakDetectionType;
	}

	/**
	 * Returns the nested object itself, so its settings can be changed through the returned
	 * reference.
	 */
	public LcmsPeakDetectionAndPickingSonarPeakParameters getLcmsPeakDetectionAndPickingSonarPeakParameters(){
		return lcmsSonarPeakParameters;
	}

	public void setLcmsPeakDetectionAndPickingSonarPeakParameters(
			LcmsPeakDetectionAndPickingSonarPeakParameters lcmsSonarPeakParameters){
		this.lcmsSonarPeakParameters = lcmsSonarPeakParameters;
	}

	/**
	 * The method names omit Sonar even though the field holds the Sonar product-ion object.
	 */
	public LcmsPeakDetectionAndPickingSonarProductIonsParameters getLcmsPeakDetectionAndPickingProductIonsParameters(){
		return lcmsSonarProductIonsParameters;
	}

	public void setLcmsPeakDetectionAndPickingProductIonsParameters(LcmsPeakDetectionAndPickingSonarProductIonsParameters lcmsSonarProductIonsParameters){
		this.lcmsSonarProductIonsParameters = lcmsSonarProductIonsParameters;
	}

	/**
	 * Puts each setting on its own line. The capitalised Mz Tolerance lines print the adduct
	 * tolerance, and the lowercase mz lines print mzTolerance. Nested objects use their own
	 * toString, or print null, and the bound fields, noiseLevel and the FTMS fields are left out.
	 */
	@Override
	public String toString() {
		return "\nThreshold Intensity= " + thresholdIntensity
				+ "\nmassDetector= " + massDetector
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
				+ "\nRemove Peak With BaseLine Value= " + removePeakWithBaseLineValue
				+ "\nDeisotope Peaks Checked= " + isDeisotopePeaks
				+ "\nMaximum Charge= " + isotopeCharge
				+ "\nRT Error Tolerance Value Radio Button Selected= " + isAdductRetentionAbsoluteValue
				+ "\nRT Error Tolerance Value= " + adductRetentionTol
				+ "\nMaximum Isotopic Peak Checked= " + isMaximumIsotopicPeak
				+ "\nMaximum Isotopic Peak Value= " + maximumIsotopicPeakValue
				+ "\nMz Tolerance Unit= " + adductMzToleranceUnit
				+ "\nMz Tolerance Value= " + adductMzTolerance
				+ "\n[M+i] Maximum Isotopic Comparison Peak Checked= " + isMaximumIsotopicComparisonPeak
				+ "\n[M+i] Maximum Isotopic Comparison Peak Value=" + maximumIsotopicComparisonPeakValue
				+ "\nDrift Time Tolerance Value= " + driftTimeToleranceValue
				+ "\n\nPeak Detection And Picking Parameters"
				+ "\nmz Tolerance Unit= " + mzToleranceUnit
				+ "\nmz Tolerance Value= " + mzTolerance
				+ "\nMinimum Time Span= " + minTimeSpan
				+ "\nMass Range Option=" + massRangeOption
				+ "\nMass Range From Value= " + massRangeFromValue
				+ "\nMass Range To Value= " + massRangeToValue
				+ "\nDrift Time Peak Width (FWHM) From Value= " + driftTimePeakWidthFromValue
				+ "\nDrift Time Peak Width (FWHM) To Value= " + driftTimePeakWidthToValue
				+ "\n\nSonar Peak Parameters" + lcmsSonarPeakParameters
				+ "\n\nSonar Product Ions Parameters" + lcmsSonarProductIonsParameters
				+ "\nisChrmatogramWithAdductSearch=" + isChrmatogramWithAdductSearch
				+ "\nprofileNoSampleNameMap=" + profileNoSampleNameMap
				+ "\nselectedProfileName=" + Arrays.toString(selectedProfileName)
				+ "\nprofileName=" + profileName
				+ "\nmassListName=" + massListName
				+ "\nsuffix=" + suffix
				+ "\nadductListMap=" + adductListMap
				+ "\nadductList=" + adductList
				+ "\nionMode=" + ionMode
				+ "\npeakDetectionType=" + peakDetectionType;
	}

    /**
     * 0.0 until setNoiseLevel runs, because the constructor does not assign it.
     */
    public double getNoiseLevel() {
        return noiseLevel;
    }

    /**
     * False until its setter runs; the constructor does not assign it.
     */
    public boolean getIsFtmsShoulderPeakFilter() {
        return isFtmsShoulderPeakFilter;
    }

    /**
     * 0.0 until setFtmsMassResolution runs.
     */
    public double getFtmsMassResolution() {
        return ftmsMassResolution;
    }

    /**
     * null until setFtmsPeakModel runs.
     */
    public String getFtmsPeakModel() {
        return ftmsPeakModel;
    }

    public void setNoiseLevel(double noiseLevel) {
        this.noiseLevel = noiseLevel;
    }

    public void setIsFtmsShoulderPeakFilter(boolean isFtmsShoulderPeakFilter) {
        this.isFtmsShoulderPeakFilter = isFtmsShoulderPeakFilter;
    }

    public void setFtmsMassResolution(double ftmsMassResolution) {
        this.ftmsMassResolution = ftmsMassResolution;
    }

    /**
     * Stores any string; this class attaches no meaning to it.
     */
    public void setFtmsPeakModel(String ftmsPeakModel) {
        this.ftmsPeakModel = ftmsPeakModel;
    }

    /**
     * null until setFtmsSuffix runs; it is separate from the suffix field above.
     */
    public String getFtmsSuffix() {
        return ftmsSuffix;
    }

    public void setFtmsSuffix(String ftmsSuffix) {
        this.ftmsSuffix = ftmsSuffix;
    }

	
}
