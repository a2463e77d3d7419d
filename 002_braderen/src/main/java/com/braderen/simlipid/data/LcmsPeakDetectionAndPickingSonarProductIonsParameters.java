/*
 * Holds the settings for LC-MS peak detection and picking of product ions as one serializable
 * bean: a working value for each option, plus fixed minimum, maximum and default bounds for the
 * numeric ones. The constructor picks one of two presets by lipid type. Callers then change the
 * working values through setters and read them back through getters. The bounds have getters but
 * no setters, so they keep their initializer values for the life of the object. Setters store what
 * they are given without comparing it to those bounds, so range checks fall to the caller.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class LcmsPeakDetectionAndPickingSonarProductIonsParameters implements  Serializable
{
	/**
	 * Fixed stream version for Java serialization; changing it makes streams written with the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7230101200292901406L;
	
	/**
	 * These flags start false, and both constructor branches set them to false again, so only a
	 * later setter call changes them.
	 */
	private boolean isRtAtThePeakAppexOfXicSelected = false;
    private boolean isAverageScansPrecedingSucceedingRt = false;
    private boolean isSmoothChromatogramChecked = false;
    /**
     * The constructor never touches this working value, so it stays at 1, equal to its default.
     */
    private int averageScansPrecedingSucceedingValue = 1;
    /**
     * Bounds of 1 to 200 with a default of 1; they have getters only, so in practice they are
     * constants.
     */
    private int averageScansPrecedingSucceedingMinimumValue = 1;
    private int averageScansPrecedingSucceedingMaximumValue = 200;
    private int averageScansPrecedingSucceedingDefaultValue = 1;
    
    private boolean isAveragedScansWithTimePoints = true;
    /**
     * Starts at 40 but is always overwritten by the constructor: 40 for lipid type 2 and 50 for
     * any other type. Its bounds below are 0 to 100 with default 40, so the non-type-2 preset
     * differs from the reported default.
     */
    private int averagedScansWithTimePointsValue = 40;
    private int averageScansWithTimePointsMinimumValue = 0;
    private int averageScansWithTimePointsMaximumValue = 100;
    private int averageScansWithTimePointsDefaultValue = 40;
    
    ///// Minimum Similarity Score
    private boolean isMinimumSimilarityScoreChecked = false;
    /**
     * The constructor replaces the initial 30 with 30 for lipid type 2 and 50 otherwise, while the
     * default getter always reports 50 and the bounds are 0 to 100.
     */
    private int minimumSimilarityScoreValue = 30;
    private int minimumSimilarityScoreMinimumValue = 0;
    private int minimumSimilarityScoreMaximumValue = 100;
    private int minimumSimilarityScoreDefaultValue = 50;
    
    /**
     * Neither constructor branch touches this flag, so it starts true for every lipid type.
     */
    private boolean isRemoveCompoundsWithoutProductIons = true;
    /**
     * Both constructor branches set this to 3, matching the initializer; it has no bounds fields.
     */
    private int multipleMzPointsWithinRoundoffLimits = 3;
    
    /**
     * Both presets choose option 1. The class keeps the absolute bounds (0 to 1e9) and the
     * relative bounds (0 to 100) side by side and does not itself choose between them by this
     * option.
     */
    private int thresholdIntensityOption = 1;
    /**
     * The constructor always replaces the initializer 0 with 5.0f, while the threshold default
     * getter keeps returning 0.
     */
    private float thresholdIntensityValue = 0;
    private float thresholdValueMin = 0;
    private float thresholdValueDefault = 0;
    /**
     * Upper bound of 1000000000 stored as a float; at this magnitude a float steps by 64, so
     * nearby values round to the same number.
     */
    private float thresholdValueMax = 1000000000;
    
    /**
     * Relative threshold bounds of 0 to 100 with default 0, read only through getters.
     */
    private float thresholdRelativeMax = 100;
    private float thresholdRelativeMin = 0;
    private float thresholdRelativeDefault = 0;
    
    /**
     * Starts at 3 and the constructor leaves it alone; toString reports it even while the
     * smoothing flag is false.
     */
    private int smoothChromatogramValue = 3;
    
    private int dtSonarProductIonsDataFromScanOption = 1;
 
     
    /**
     * Builds the preset for one lipid type by overwriting the field initializers. For example,
     * passing 2 gives 40 time points and a similarity score of 30, while 1, 0 or any other int
     * gives 50 and 50. Both branches set the intensity threshold to 5.0 with option 1.
     */
    public LcmsPeakDetectionAndPickingSonarProductIonsParameters(int theLipidType)
    {
    	// Only the exact value 2 takes this branch; every other int, negatives included, takes the
    	// else branch.
    	if(theLipidType == 2)
   		{
    		isRtAtThePeakAppexOfXicSelected = false;
            isAveragedScansWithTimePoints = true;
            averagedScansWithTimePointsValue = 40;
            isAverageScansPrecedingSucceedingRt = false;
             
            isMinimumSimilarityScoreChecked = false;
            minimumSimilarityScoreValue = 30;
            isSmoothChromatogramChecked = false;
             
            multipleMzPointsWithinRoundoffLimits = 3;
             
            thresholdIntensityOption = 1;
            thresholdIntensityValue = 5.0f;
   		}
    	else
    	{
	
    		isRtAtThePeakAppexOfXicSelected = false;
            isAveragedScansWithTimePoints = true;
            averagedScansWithTimePointsValue = 50;
            isAverageScansPrecedingSucceedingRt = false;
             
            isMinimumSimilarityScoreChecked = false;
            minimumSimilarityScoreValue = 50;
            isSmoothChromatogramChecked = false;
             
            multipleMzPointsWithinRoundoffLimits = 3;
             
            thresholdIntensityOption = 1;
            thresholdIntensityValue = 5.0f;
    	}
    }
    
    public boolean getIsRtAtThePeakAppexOfXicSelected()
    {
        return isRtAtThePeakAppexOfXicSelected;
    }

    public void setIsRtAtThePeakAppexOfXicSelected(boolean newIsRtAtThePeakAppexOfXicSelected)
    {
        isRtAtThePeakAppexOfXicSelected = newIsRtAtThePeakAppexOfXicSelected;
    }
    
    public boolean getIsSmoothChromatogramChecked()
    {
        return isSmoothChromatogramChecked;
    }
    
    public void setIsSmoothChromatogramChecked(boolean newIsSmoothChromatogramChecked)
    {
        isSmoothChromatogramChecked = newIsSmoothChromatogramChecked;
    }
    
    public boolean getIsAverageScansPrecedingSucceedingRt()
    {
        return isAverageScansPrecedingSucceedingRt;
    }
    
    public void setIsAverageScansPrecedingSucceedingRt(boolean newIsAverageScansPrecedingSucceedingRt)
    {
        isAverageScansPrecedingSucceedingRt = newIsAverageScansPrecedingSucceedingRt;
    }
    
    public int getAverageScansPrecedingSucceedingValue()
    {
        return averageScansPrecedingSucceedingValue;
    }
    
    /**
     * Stores the value unchecked, so a caller can set 0 or 500 even though the bounds getters
     * report 1 and 200.
     */
    public void setAverageScansPrecedingSucceedingValue(int newAverageScansPrecedingSucceedingValue)
    {
        averageScansPrecedingSucceedingValue = newAverageScansPrecedingSucceedingValue;
    }
    
    public int getAverageScansPrecedingSucceedingMinimumValue()
    {
        return averageScansPrecedingSucceedingMinimumValue;
    }
    
    public int getAverageScansPrecedingSucceedingMaximumValue()
    {
        return averageScansPrecedingSucceedingMaximumValue;
    }
    
    public int getAverageScansPrecedingSucceedingDefaultValue()
    {
        return averageScansPrecedingSucceedingDefaultValue;
    }
    
    public boolean getIsAveragedScansWithTimePoints()
    {
        return isAveragedScansWithTimePoints;
    }
    
    public void setIsAveragedScansWithTimePoints(boolean newIsAveragedScansWithTimePoints)
    {
        isAveragedScansWithTimePoints = newIsAveragedScansWithTimePoints;
    }
    
    public int getAveragedScansWithTimePointsValue()
    {
        return averagedScansWithTimePointsValue;
    }
    
    public void setAveragedScansWithTimePointsValue(int newAveragedScansWithTimePointsValue)
    {
        averagedScansWithTimePointsValue = newAveragedScansWithTimePointsValue;
    }
    
    public int getAverageScansWithTimePointsMinimumValue()
    {
        return averageScansWithTimePointsMinimumValue;
    }
    
    public int getAverageScansWithTimePointsMaximumValue()
    {
        return averageScansWithTimePointsMaximumValue;
    }
    
    public int getAverageScansWithTimePointsDefaultValue()
    {
        return averageScansWithTimePointsDefaultValue;
    }
    
    public boolean getIsMinimumSimilarityScoreChecked()
    {
        return isMinimumSimilarityScoreChecked;
    }
    
    public void setIsMinimumSimilarityScoreChecked(boolean newIsMinimumSimilarityScoreChecked)
    {
        isMinimumSimilarityScoreChecked = newIsMinimumSimilarityScoreChecked;
    }
    
    public int getMinimumSimilarityScoreValue()
    {
        return minimumSimilarityScoreValue;
    }
    
    public void setMinimumSimilarityScoreValue(int newMinimumSimilarityScoreValue)
    {
        minimumSimilarityScoreValue = newMinimumSimilarityScoreValue;
    }
    
    public boolean getIsRemoveCompoundsWithoutProductIons()
    {
        return isRemoveCompoundsWithoutProductIons;
    }
    
    public void setIsRemoveCompoundsWithoutProductIons(boolean newIsRemoveCompoundsWithoutProductIons)
    {
        isRemoveCompoundsWithoutProductIons = newIsRemoveCompoundsWithoutProductIons;
    }
    
    public int getMultipleMzPointsWithinRoundoffLimits()
    {
        return multipleMzPointsWithinRoundoffLimits;
    }
    
    public void setMultipleMzPointsWithinRoundoffLimits(int newMultipleMzPointsWithinRoundoffLimits)
    {
        multipleMzPointsWithinRoundoffLimits = newMultipleMzPointsWithinRoundoffLimits;
    }
    
    public int getThresholdIntensityOption()
    {
        return thresholdIntensityOption;
    }

    public void setThresholdIntensityOption(int newThresholdIntensityOption)
    {
        thresholdIntensityOption = newThresholdIntensityOption;
    }
    
    /**
     * Accepts any float, including negatives or values above the 1e9 bound.
     */
    public void setThresholdIntensityValue(float newThresholdIntensityValue)
    {
        thresholdIntensityValue = newThresholdIntensityValue;
    }
    
    public float getThresholdIntensityValue()
    {
        return thresholdIntensityValue;
    }
    
    public float getThresholdValueMin()
    {
        return thresholdValueMin;
    }
    
    public float getThresholdValueDefault()
    {
        return thresholdValueDefault;
    }
    
    public float getThresholdValueMax()
    {
        return thresholdValueMax;
    }
    
    public float getThresholdRelativeMax()
    {
        return thresholdRelativeMax;
    }
    
    public float getThresholdRelativeMin()
    {
        return thresholdRelativeMin;
    }
    
    public float getThresholdRelativeDefault()
    {
        return thresholdRelativeDefault;
    }
    
    public int getMinimumSimilarityScoreMinimumValue()
    {
        return minimumSimilarityScoreMinimumValue;
    }
    
    public int getMinimumSimilarityScoreMaximumValue()
    {
        return minimumSimilarityScoreMaximumValue;
    }
    
    public int getMinimumSimilarityScoreDefaultValue()
    {
        return minimumSimilarityScoreDefaultValue;
    }
    
    public int getSmoothChromatogramValue()
    {
        return smoothChromatogramValue;
    }
    
    public void setSmoothChromatogramValue(int newSmoothChromatogramValue)
    {
        smoothChromatogramValue = newSmoothChromatogramValue;
    }
    
    /**
     * Lists the working values and flags one per line, starting with a newline; the bounds and
     * defaults are left out.
     */
    public String toString()
    {
        return("\nRT At The Peak Appex Of Xic Selected= "+isRtAtThePeakAppexOfXicSelected+
            "\nAverage Scans Preceding/Succeeding Selected= "+isAverageScansPrecedingSucceedingRt+
            "\nAverage Scans Preceding/Succeeding Value= "+averageScansPrecedingSucceedingValue+
            "\nAveraged Scans With Time Points Selected= "+isAveragedScansWithTimePoints+
            "\nAveraged Scans With Time Points Value= "+ averagedScansWithTimePointsValue+
            "\nSmooth The Chromatogram Checked= "+isSmoothChromatogramChecked+
            "\nSmooth The Chromatogram Value= "+smoothChromatogramValue+
            "\nMinimum Similarity Score Checked= "+isMinimumSimilarityScoreChecked+
            "\nMinimum Similarity Score Value= "+minimumSimilarityScoreValue+
            "\nRemove Compounds Without Product Ions Checked= "+isRemoveCompoundsWithoutProductIons+
            "\nmultipleMzPointsWithinRoundoffLimits= "+multipleMzPointsWithinRoundoffLimits+
            "\nThreshold Intensity Option= "+thresholdIntensityOption+
            "\nThreshold Intensity Value= "+thresholdIntensityValue);
    }
}
