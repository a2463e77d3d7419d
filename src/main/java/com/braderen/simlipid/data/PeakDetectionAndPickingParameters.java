/*
 * Serializable bag of peak detection and picking settings: noise and height thresholds, FTMS
 * options, adduct search tolerances, isomer deconvolution, peak removal filters and the selected
 * profiles and adducts. Most fields have no initializer and start at 0, false or null. A few start
 * from literals or from MenuBundle lookups made when the object is built. Getters and setters read
 * and write single fields with no checks or copying, and toString dumps most values as label:value
 * lines. No serialVersionUID is declared, so Java derives one from the class shape, and changing
 * the fields changes it.
 */
package com.braderen.simlipid.data;

import com.braderen.ms.lcms.peakpicking.data.AdductType;
import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This holds the peak detection and picking parameters
 *
 */
public class PeakDetectionAndPickingParameters implements Serializable{
    /**
     * Instance field, not a constant, so it is serialized with the object. It must stay declared
     * above the adduct tolerance field, whose initializer names it; a forward reference by simple
     * name in an initializer does not compile.
     */
    private double MZ_TOLERANCE_DEFAULT_VALUE = 0.005;
    /**
     * Noise level, mass detector and the FTMS settings have no initializer, so a new object holds
     * 0, false or null until the matching setter runs.
     */
    private double itsNoiseLevel;
    private String itsMassDetector;
    private boolean itsFTMSShoulderPeakFilter;
    private double itsFTMSMassResolution;
    private String itsFTMSPeakModel;
    private double itsMaxPeakDuration;

    private double itsMinimumHeight;
    private double itsMinimumHeight_WRT_Base_Peak_Of_XIC;
    /**
     * Starts at 0. It is read alongside isMaxFoldDiffChecked, which starts true.
     */
    private int itsMaximumFoldDiffOfHighAndLowPeak;
    private int itsIsotopeCharge;
    private boolean itsIsAdductRetentionAbsoluteValue;
    private double itsAdductRetentionTol;
    /**
     * Starts at 0.005 through the field above, so a caller that never sets the tolerance still
     * gets a non-zero value.
     */
    private double itsAdductMZTolerance = MZ_TOLERANCE_DEFAULT_VALUE;
    /**
     * Filled from MenuBundle with key "DA" each time an object is constructed. Deserialization
     * does not rerun field initializers, so a restored object keeps the string that was stored.
     */
    private String itsAdductMZToleranceUnit = MenuBundle.getValue("DA");
    private boolean itsIsDeisotopePeaks = false;
    private boolean itsIsChrmatogramWithAdductSearch = false;
    /**
     * Looked up from MenuBundle with key "LOCAL_MINIMA" at construction. The flag on the next line
     * starts false, so the type has a value even while it is not selected.
     */
    private String itsDeconvoluteIsomersType = MenuBundle.getValue("LOCAL_MINIMA");
    private boolean isDeconvoluteIsomersTypeSeleted = false;
    private double itsMinTimeSpan;
    private boolean itsIsToSmooth;
    /**
     * Raw Map. Its key and value types are not fixed here and are decided by whoever calls the
     * setter.
     */
    private Map itsProfileNoSampleNameMap;
    private String[] itsSelectedProfileName;
    private String itsProfileName;
    private String itsMassListName;
    private String itsSuffix;
    private String itsFTMSSuffix;
    /**
     * Keyed by String. Each value maps an AdductType to a raw List.
     */
    private Map<String,Map<AdductType, List>> itsAdductListMap;
    private ArrayList<AdductType> itsAdductList;
    /**
     * Starts at 255 rather than 0 and stays there unless setIonMode is called.
     */
    private int itsIonMode=255;
    /**
     * The two removal flags start false and their thresholds start at 0. Each flag and its value
     * are set independently, and nothing here ties one to the other.
     */
    private boolean  isRemovePeakWithLocalMaximaChecked;
    private boolean  isRemovePeakWithBaseLineChecked;
    private int  itsRemovePeakWithLocalMaximaValue;
    private double  itsRemovePeakWithBaseLineValue;  
    /**
     * The only flag initialised to true, so the fold-difference check is on unless a caller turns
     * it off.
     */
    private boolean isMaxFoldDiffChecked=true;
    
    public double getNoiseLevel() {
        return itsNoiseLevel;
    }

    public String getMassDetector() {
        return itsMassDetector;
    }

    public boolean isFTMSShoulderPeakFilter() {
        return itsFTMSShoulderPeakFilter;
    }

    public double getFTMSMassResolution() {
        return itsFTMSMassResolution;
    }

    public String getFTMSPeakModel() {
        return itsFTMSPeakModel;
    }

    public double getMaxPeakDuration() {
        return itsMaxPeakDuration;
    }

    public double getMinimumHeight() {
        return itsMinimumHeight;
    }

    public double getMinimumHeight_WRT_Base_Peak_Of_XIC() {
        return itsMinimumHeight_WRT_Base_Peak_Of_XIC;
    }

    public int getIsotopeCharge() {
        return itsIsotopeCharge;
    }

    public boolean isAdductRetentionAbsoluteValue() {
        return itsIsAdductRetentionAbsoluteValue;
    }

    public double getAdductRetentionTol() {
        return itsAdductRetentionTol;
    }

    public double getAdductMZTolerance() {
        return itsAdductMZTolerance;
    }

    /**
     * Accepts any double, including negative or NaN, and stores it unchanged.
     */
    public void setAdductMZTolerance(double theAdductMZTolerance) {
        this.itsAdductMZTolerance = theAdductMZTolerance;
    }

    public String getAdductMZToleranceUnit() {
        return itsAdductMZToleranceUnit;
    }

    /**
     * The unit is a plain string. Replacing it does not rescale the stored tolerance value.
     */
    public void setAdductMZToleranceUnit(String theAdductMZToleranceUnit) {
        this.itsAdductMZToleranceUnit = theAdductMZToleranceUnit;
    }

    public boolean isDeisotopePeaks() {
        return itsIsDeisotopePeaks;
    }

    public boolean isChrmatogramWithAdductSearch() {
        return itsIsChrmatogramWithAdductSearch;
    }

    public String getDeconvoluteIsomersType() {
        return itsDeconvoluteIsomersType;
    }

    /**
     * Uses the get prefix for a boolean flag, so callers must use this name rather than an is
     * form.
     */
    public boolean getDeconvoluteIsomersTypeSeleted() {
        return isDeconvoluteIsomersTypeSeleted;
    }

    public double getMinTimeSpan() {
        return itsMinTimeSpan;
    }

    public boolean getIsToSmooth() {
        return itsIsToSmooth;
    }

    public void setDeconvoluteIsomersType(String theDeconvoluteIsomersType) {
        this.itsDeconvoluteIsomersType = theDeconvoluteIsomersType;
    }

    public void setMassDetector(String theMassDetector) {
        this.itsMassDetector = theMassDetector;
    }


    public void setNoiseLevel(double theNoiseLevel) {
        this.itsNoiseLevel = theNoiseLevel;
    }

    public void setMinTimeSpan(double theMinTimeSpan) {
        this.itsMinTimeSpan = theMinTimeSpan;
    }

    public void setMaxPeakDuration(double theMaxPeakDuration) {
        this.itsMaxPeakDuration = theMaxPeakDuration;
    }
    public void setIsotopeCharge(int theIsotopeCharge) {
        this.itsIsotopeCharge = theIsotopeCharge;
    }

    public void setIsToSmooth(boolean theIsToSmooth) {
        this.itsIsToSmooth = theIsToSmooth;
    }

    public void setIsChrmatogramWithAdductSearch(boolean theIsChrmatogramWithAdductSearch) {
        this.itsIsChrmatogramWithAdductSearch = theIsChrmatogramWithAdductSearch;
    }

    public void setAdductRetentionTol(double theAdductRetentionTol) {
        this.itsAdductRetentionTol = theAdductRetentionTol;
    }

    public void setAdductRetentionAbsoluteValue(boolean theIsAdductRetentionAbsoluteValue) {
        this.itsIsAdductRetentionAbsoluteValue = theIsAdductRetentionAbsoluteValue;
    }

    public void setIsDeisotopePeaks(boolean theIsDeisotopePeaks) {
        this.itsIsDeisotopePeaks = theIsDeisotopePeaks;
    }

    public void setFTMSShoulderPeakFilter(boolean theFTMSShoulderPeakFilter) {
        this.itsFTMSShoulderPeakFilter = theFTMSShoulderPeakFilter;
    }

    public void setFTMSMassResolution(double theFTMSMassResolution) {
        this.itsFTMSMassResolution = theFTMSMassResolution;
    }

    public void setFTMSPeakModel(String theFTMSPeakModel) {
        this.itsFTMSPeakModel = theFTMSPeakModel;
    }

    public void setDeconvoluteIsomersTypeSeleted(boolean theDeconvoluteIsomersTypeSeleted) {
        this.isDeconvoluteIsomersTypeSeleted = theDeconvoluteIsomersTypeSeleted;
    }

    public void setMinimumHeight(double theMinimumHeight) {
        this.itsMinimumHeight = theMinimumHeight;
    }

    public void setMinimumHeight_WRT_Base_Peak_Of_XIC(double theMinimumHeight_WRT_Base_Peak_Of_XIC) {
        this.itsMinimumHeight_WRT_Base_Peak_Of_XIC = theMinimumHeight_WRT_Base_Peak_Of_XIC;
    }

    public int getMaximumFoldDiffOfHighAndLowPeak() {
        return itsMaximumFoldDiffOfHighAndLowPeak;
    }

    public void setMaximumFoldDiffOfHighAndLowPeak(int theMaximumFoldDiffOfHighAndLowPeak) {
        this.itsMaximumFoldDiffOfHighAndLowPeak = theMaximumFoldDiffOfHighAndLowPeak;
    } 

    

    /**
     * Returns the stored map itself. Changes a caller makes to it change this object's state.
     */
    public Map getProfileNoSampleNameMap() {
        return itsProfileNoSampleNameMap;
    }

    public void setProfileNoSampleNameMap(Map theProfileNoSampleNameMap) {
        this.itsProfileNoSampleNameMap = theProfileNoSampleNameMap;
    }
    
    /**
     * Returns the stored array reference, so element writes by a caller change this object's
     * selection.
     */
    public String[] getSelectedProfileName() {
        return itsSelectedProfileName;
    }

    public void setSelectedProfileName(String[] theSelectedProfileName) {
        this.itsSelectedProfileName = theSelectedProfileName;
    }

    public String getProfileName() {
        return itsProfileName;
    }

    public void setProfileName(String theProfileName) {
        this.itsProfileName = theProfileName;
    }

    public String getMassListName() {
        return itsMassListName;
    }

    public void setMassListName(String theMassListName) {
        this.itsMassListName = theMassListName;
    }

    public String getSuffix() {
        return itsSuffix;
    }

    public void setSuffix(String theSuffix) {
        this.itsSuffix = theSuffix;
    }

    public String getFTMSSuffix() {
        return itsFTMSSuffix;
    }

    public void setFTMSSuffix(String theFTMSSuffix) {
        this.itsFTMSSuffix = theFTMSSuffix;
    }

    public void setIonMode(int theIonMode) {
        this.itsIonMode = theIonMode;
    }

    public int getIonMode() {
        return itsIonMode;
    }
    
    /**
     * @return the itsAdductList
     */
    public ArrayList<AdductType> getAdductList() {
        // Returns the stored list reference, not a copy.
        return itsAdductList;
    }
    /**
     * @param theAdductList the itsAdductList to set
     */
    public void setAdductList(ArrayList<AdductType> theAdductList) {
        this.itsAdductList = theAdductList;
    }

    /**
     * @return the itsAdductListMap
     */
    public Map<String,Map<AdductType, List>> getAdductListMap() {
        // Returns the stored nested map reference, so edits to inner maps or lists are shared with
        // this object.
        return itsAdductListMap;
    }

    /**
     * @param theAdductListMap the itsAdductListMap to set
     */
    public void setAdductListMap(Map<String,Map<AdductType, List>> theAdductListMap) {
        this.itsAdductListMap = theAdductListMap;
    }

    /**
     * @return the isRemovePeakWithLocalMaximaChecked
     */
    public boolean isRemovePeakWithLocalMaximaChecked() {
        return isRemovePeakWithLocalMaximaChecked;
    }

    /**
     * @param theRemovePeakWithLocalMaximaChecked the isRemovePeakWithLocalMaximaChecked to set
     */
    public void setRemovePeakWithLocalMaximaChecked(boolean theRemovePeakWithLocalMaximaChecked) {
        this.isRemovePeakWithLocalMaximaChecked = theRemovePeakWithLocalMaximaChecked;
    }

    /**
     * @return the isRemovePeakWithBaseLineChecked
     */
    public boolean isRemovePeakWithBaseLineChecked() {
        return isRemovePeakWithBaseLineChecked;
    }

    /**
     * @param theRemovePeakWithBaseLineChecked the isRemovePeakWithBaseLineChecked to set
     */
    public void setRemovePeakWithBaseLineChecked(boolean theRemovePeakWithBaseLineChecked) {
        this.isRemovePeakWithBaseLineChecked = theRemovePeakWithBaseLineChecked;
    }

    /**
     * @return the itsRemovePeakWithLocalMaximaValue
     */
    public int getRemovePeakWithLocalMaximaValue() {
        return itsRemovePeakWithLocalMaximaValue;
    }

    /**
     * @param theRemovePeakWithLocalMaximaValue the itsRemovePeakWithLocalMaximaValue to set
     */
    public void setRemovePeakWithLocalMaximaValue(int theRemovePeakWithLocalMaximaValue) {
        // Stored as an int while the baseline threshold below is a double.
        this.itsRemovePeakWithLocalMaximaValue = theRemovePeakWithLocalMaximaValue;
    }

    /**
     * @return the itsRemovePeakWithBaseLineValue
     */
    public double getRemovePeakWithBaseLineValue() {
        return itsRemovePeakWithBaseLineValue;
    }

    /**
     * @param theRemovePeakWithBaseLineValue the itsRemovePeakWithBaseLineValue to set
     */
    public void setRemovePeakWithBaseLineValue(double theRemovePeakWithBaseLineValue) {
        this.itsRemovePeakWithBaseLineValue = theRemovePeakWithBaseLineValue;
    }


    /**
     * @return the isMaxFoldDiffChecked
     */
    public boolean isMaxFoldDiffChecked() {
        return isMaxFoldDiffChecked;
    }

    /**
     * @param theisMaxFoldDiffChecked the isMaxFoldDiffChecked to set
     */
    public void setMaxFoldDiffChecked(boolean theisMaxFoldDiffChecked) {
        // Overwrites the default true.
        this.isMaxFoldDiffChecked = theisMaxFoldDiffChecked;
    }
    
    public String toString() {
    	// Built by one string concatenation. Maps and lists are rendered by their own toString,
    	// and null fields print as "null".
    	String aStr = "itsNoiseLevel:" +itsNoiseLevel+"\n"+
    	"itsMassDetector:" +itsMassDetector+"\n"+
    	"itsFTMSShoulderPeakFilter:" +itsFTMSShoulderPeakFilter+"\n"+
    	"itsFTMSMassResolution:" +itsFTMSMassResolution+"\n"+
    	"itsFTMSPeakModel:" +itsFTMSPeakModel+"\n"+
    	"itsMaxPeakDuration:" +itsMaxPeakDuration+"\n"+
    	"\n"+
    	"itsMinimumHeight:" +itsMinimumHeight+"\n"+
    	"itsIsotopeCharge:" +itsIsotopeCharge+"\n"+
    	"itsIsAdductRetentionAbsoluteValue:" +itsIsAdductRetentionAbsoluteValue+"\n"+
    	"itsAdductRetentionTol:" +itsAdductRetentionTol+"\n"+
    	"itsIsDeisotopePeaks:" +itsIsDeisotopePeaks+"" +
    			 "itsIsChrmatogramWithAdductSearch:" +itsIsChrmatogramWithAdductSearch+"\n"+
    	"itsDeconvoluteIsomersType:" +itsDeconvoluteIsomersType+"\n"+
    	"isDeconvoluteIsomersTypeSeleted:" +isDeconvoluteIsomersTypeSeleted+"\n"+
    	"itsMinTimeSpan:" +itsMinTimeSpan+"\n"+
    	"itsIsToSmooth:" +itsIsToSmooth+"\n"+
    	"itsProfileNoSampleNameMap:" +itsProfileNoSampleNameMap+"\n"+
    	" itsSelectedProfileName"+itsSelectedProfileName+"\n"+
    	"itsProfileName:" +itsProfileName+"\n"+
    	"itsMassListName:" +itsMassListName+"\n"+
    	"itsSuffix:" +itsSuffix+"\n"+
    	"itsFTMSSuffix:" +itsFTMSSuffix+"\n"+
    	"itsIonMode: " +itsIonMode+"\n"+
    	"itsAdductList:" +itsAdductList+"\n"+
    	"itsAdductListMap:" +itsAdductListMap+"\n"+
    	"isRemovePeakWithLocalMaximaChecked:" +isRemovePeakWithLocalMaximaChecked+"\n"+
    	"isRemovePeakWithBaseLineChecked:" +isRemovePeakWithBaseLineChecked+"\n"+
    	"itsRemovePeakWithLocalMaximaValue:" +itsRemovePeakWithLocalMaximaValue+"\n"+
    	"itsRemovePeakWithBaseLine:" +itsRemovePeakWithBaseLineValue;

    	return aStr;
    }
}
