/*
 * Holds the settings for one run of LC-MS peak detection and picking as a serializable bean with
 * no behaviour of its own. Callers fill it through the setters and read it back through the
 * getters. Each accessor reads or writes exactly one field with no validation, conversion or
 * cross-field check. Setters store the object or array reference they are given, so a caller that
 * later mutates a map, list or array changes what this object holds. The only logic beyond plain
 * access is the field initializers, which supply defaults, and toString, which dumps every field
 * on one line.
 */
package com.braderen.simlipid.data;

import com.braderen.ms.lcms.peakpicking.data.LcmsAdductType;
import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LcmsPeakDetectionAndPickingParameters implements Serializable {

    /**
     * The fixed serialVersionUID lets stored instances be read back after the class changes, but
     * only while field names and types stay compatible. Every field is non-transient, so
     * serialization succeeds only if the referenced maps, lists and their contents are themselves
     * serializable.
     */
    private static final long       serialVersionUID                    = -6821019690348536740L;

    /**
     * No constructor is declared, so fields without an initializer start at Java defaults until a
     * setter is called: 0 or 0.0 for numbers, false for flags and null for strings, maps, arrays
     * and lists.
     */
    private double                  noiseLevel;
    private String                  massDetector;
    private boolean                 isFtmsShoulderPeakFilter;
    private double                  ftmsMassResolution;
    private String                  ftmsPeakModel;
    private double                  maxPeakDuration;
    private double                  minimumHeight;
    private double                  minimumHeightWrtBasePeakOfXic;
    private int                     maximumFoldDiffOfHighAndLowPeak;
    private int                     isotopeCharge;
    private boolean                 isAdductRetentionAbsoluteValue;
    private double                  adductRetentionTol;
    /**
     * The default m/z tolerance of 0.005 is meant to be read together with the unit on the next
     * line, which starts as the "DA" entry. Changing one without the other changes how the number
     * is interpreted.
     */
    private double                  adductMzTolerance                   = 0.005;
    /**
     * The unit is stored as whatever string MenuBundle returns for the key at construction time,
     * not as the key itself. toString and getAdductMzToleranceUnit therefore report that looked-up
     * text.
     */
    private String                  adductMzToleranceUnit               = MenuBundle.getValue("DA");

    /**
     * The explicit false initializers here match the Java default and only make the starting state
     * visible.
     */
    private boolean                 isDeisotopePeaks                    = false;
    private boolean                 isChrmatogramWithAdductSearch       = false;

    /**
     * The isomer deconvolution method starts as the "LOCAL_MINIMA" menu string. It is independent
     * of the flag below, so the type can be set while the flag still reports false.
     */
    private String                  deconvoluteIsomersType              = MenuBundle.getValue("LOCAL_MINIMA");
    private boolean                 isDeconvoluteIsomersTypeSeleted     = false;

    private double                  minTimeSpan;
    private boolean                 isToSmooth;
    /**
     * The raw Map carries no declared key or value types. Anything reading it must cast entries
     * itself.
     */
    private Map                     profileNoSampleNameMap;
    /**
     * The array is stored and returned by reference, so edits made by the caller after
     * setSelectedProfileName show up here.
     */
    private String[]                selectedProfileName;
    private String                  profileName;
    private String                  massListName;
    private String                  suffix;
    private String                  ftmsSuffix;
    /**
     * The nested map is keyed first by a string and then by adduct type, and stays null until
     * setAdductListMap is called. Code reading it must handle null.
     */
    private Map<String, Map<LcmsAdductType, List>> adductListMap        = null;
    /**
     * The field is declared as ArrayList rather than List, so the setter accepts only ArrayList
     * instances, and it is null until set.
     */
    private ArrayList<LcmsAdductType> adductList                        = null;
    /**
     * The ion mode starts at 0xFF (255 decimal) rather than 0. It is the only int field given a
     * non-zero default.
     */
    private int                     ionMode                             = 0xFF;

    /**
     * These two flags pair with the two values below: the int goes with the local-maxima flag and
     * the double with the baseline flag. This class does not link them, so a value can be set
     * while its flag is false.
     */
    private boolean                 isRemovePeakWithLocalMaximaChecked;
    private boolean                 isRemovePeakWithBaseLineChecked;
    private int                     removePeakWithLocalMaximaValue;
    private double                  removePeakWithBaseLineValue;

    /**
     * This flag alone defaults to true, so the fold-difference setting is on unless a caller turns
     * it off.
     */
    private boolean                 isMaxFoldDiffChecked                = true;

    public double getNoiseLevel() {
        return noiseLevel;
    }

    public String getMassDetector() {
        return massDetector;
    }

    public boolean getIsFtmsShoulderPeakFilter() {
        return isFtmsShoulderPeakFilter;
    }

    public double getFtmsMassResolution() {
        return ftmsMassResolution;
    }

    public String getFtmsPeakModel() {
        return ftmsPeakModel;
    }

    public double getMaxPeakDuration() {
        return maxPeakDuration;
    }

    public double getMinimumHeight() {
        return minimumHeight;
    }

    public double getMinimumHeightWrtBasePeakOfXic() {
        return minimumHeightWrtBasePeakOfXic;
    }

    public int getIsotopeCharge() {
        return isotopeCharge;
    }

    public boolean getIsAdductRetentionAbsoluteValue() {
        return isAdductRetentionAbsoluteValue;
    }

    public double getAdductRetentionTol() {
        return adductRetentionTol;
    }

    public double getAdductMzTolerance() {
        return adductMzTolerance;
    }

    /**
     * The tolerance is stored as given; no range or sign check is done here.
     */
    public void setAdductMzTolerance(double amTolerance) {
        this.adductMzTolerance = amTolerance;
    }

    public String getAdductMzToleranceUnit() {
        return adductMzToleranceUnit;
    }

    public void setAdductMzToleranceUnit(String amUnit) {
        this.adductMzToleranceUnit = amUnit;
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

    public boolean getIsToSmooth() {
        return isToSmooth;
    }

    public void setDeconvoluteIsomersType(String deconvoluteIsomersType) {
        this.deconvoluteIsomersType = deconvoluteIsomersType;
    }

    public void setMassDetector(String massDetector) {
        this.massDetector = massDetector;
    }

    public void setNoiseLevel(double noiseLevel) {
        this.noiseLevel = noiseLevel;
    }

    public void setMinTimeSpan(double minTimeSpan) {
        this.minTimeSpan = minTimeSpan;
    }

    public void setMaxPeakDuration(double maxPeakDuration) {
        this.maxPeakDuration = maxPeakDuration;
    }

    public void setIsotopeCharge(int isotopeCharge) {
        this.isotopeCharge = isotopeCharge;
    }

    public void setIsToSmooth(boolean isToSmooth) {
        this.isToSmooth = isToSmooth;
    }

    public void setIsChrmatogramWithAdductSearch(boolean isChrmatogramWithAdductSearch) {
        this.isChrmatogramWithAdductSearch = isChrmatogramWithAdductSearch;
    }

    public void setAdductRetentionTol(double adductRetentionTol) {
        this.adductRetentionTol = adductRetentionTol;
    }

    public void setIsAdductRetentionAbsoluteValue(boolean isAdductRetentionAbsoluteValue) {
        this.isAdductRetentionAbsoluteValue = isAdductRetentionAbsoluteValue;
    }

    public void setIsDeisotopePeaks(boolean isDeisotopePeaks) {
        this.isDeisotopePeaks = isDeisotopePeaks;
    }

    public void setIsFtmsShoulderPeakFilter(boolean isFtmsShoulderPeakFilter) {
        this.isFtmsShoulderPeakFilter = isFtmsShoulderPeakFilter;
    }

    public void setFtmsMassResolution(double ftmsMassResolution) {
        this.ftmsMassResolution = ftmsMassResolution;
    }

    public void setFtmsPeakModel(String ftmsPeakModel) {
        this.ftmsPeakModel = ftmsPeakModel;
    }

    public void setIsDeconvoluteIsomersTypeSeleted(boolean isDeconvoluteIsomersTypeSeleted) {
        this.isDeconvoluteIsomersTypeSeleted = isDeconvoluteIsomersTypeSeleted;
    }

    public void setMinimumHeight(double minimumHeight) {
        this.minimumHeight = minimumHeight;
    }

    public void setMinimumHeightWrtBasePeakOfXic(double minimumHeightWrtBasePeakOfXic) {
        this.minimumHeightWrtBasePeakOfXic = minimumHeightWrtBasePeakOfXic;
    }

    public int getMaximumFoldDiffOfHighAndLowPeak() {
        return maximumFoldDiffOfHighAndLowPeak;
    }

    public void setMaximumFoldDiffOfHighAndLowPeak(int maximumFoldDiffOfHighAndLowPeak) {
        this.maximumFoldDiffOfHighAndLowPeak = maximumFoldDiffOfHighAndLowPeak;
    }

    public Map getProfileNoSampleNameMap() {
        return profileNoSampleNameMap;
    }

    /**
     * The map reference is kept as is, with no copy made.
     */
    public void setProfileNoSampleNameMap(Map profileNoSampleNameMap) {
        this.profileNoSampleNameMap = profileNoSampleNameMap;
    }

    public String[] getSelectedProfileName() {
        return selectedProfileName;
    }

    /**
     * The array reference is kept as is, with no copy made. Passing null is allowed and toString
     * then prints "null".
     */
    public void setSelectedProfileName(String[] selectedProfileName) {
        this.selectedProfileName = selectedProfileName;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public String getMassListName() {
        return massListName;
    }

    public void setMassListName(String massListName) {
        this.massListName = massListName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFtmsSuffix() {
        return ftmsSuffix;
    }

    public void setFtmsSuffix(String ftmsSuffix) {
        this.ftmsSuffix = ftmsSuffix;
    }

    public void setIonMode(int ionMode) {
        this.ionMode = ionMode;
    }

    public int getIonMode() {
        return ionMode;
    }

    public ArrayList<LcmsAdductType> getAdductList() {
        return adductList;
    }

    /**
     * Replacing the list here does not touch adductListMap. The two are kept separately and never
     * synced by this class.
     */
    public void setAdductList(ArrayList<LcmsAdductType> adductList) {
        this.adductList = adductList;
    }

    public Map<String, Map<LcmsAdductType, List>> getAdductListMap() {
        return adductListMap;
    }

    public void setAdductListMap(Map<String, Map<LcmsAdductType, List>> adductListMap) {
        this.adductListMap = adductListMap;
    }

    public boolean getIsRemovePeakWithLocalMaximaChecked() {
        return isRemovePeakWithLocalMaximaChecked;
    }

    public void setIsRemovePeakWithLocalMaximaChecked(boolean isRemovePeakWithLocalMaximaChecked) {
        this.isRemovePeakWithLocalMaximaChecked = isRemovePeakWithLocalMaximaChecked;
    }

    public boolean getIsRemovePeakWithBaseLineChecked() {
        return isRemovePeakWithBaseLineChecked;
    }

    public void setIsRemovePeakWithBaseLineChecked(boolean isRemovePeakWithBaseLineChecked) {
        this.isRemovePeakWithBaseLineChecked = isRemovePeakWithBaseLineChecked;
    }

    public int getRemovePeakWithLocalMaximaValue() {
        return removePeakWithLocalMaximaValue;
    }

    public void setRemovePeakWithLocalMaximaValue(int removePeakWithLocalMaximaValue) {
        this.removePeakWithLocalMaximaValue = removePeakWithLocalMaximaValue;
    }

    public double getRemovePeakWithBaseLineValue() {
        return removePeakWithBaseLineValue;
    }

    public void setRemovePeakWithBaseLineValue(double removePeakWithBaseLineValue) {
        this.removePeakWithBaseLineValue = removePeakWithBaseLineValue;
    }

    public boolean getIsMaxFoldDiffChecked() {
        return isMaxFoldDiffChecked;
    }

    public void setIsMaxFoldDiffChecked(boolean isMaxFoldDiffChecked) {
        this.isMaxFoldDiffChecked = isMaxFoldDiffChecked;
    }

    /**
     * The override is needed because the default Object.toString would print only the class name
     * and hash code.
     */
    @Override
    public String toString() {
        // Builds one comma-separated "name = value" line in field order. selectedProfileName goes
        // through Arrays.toString, because concatenating an array directly would print its type
        // and hash; a null array yields "null". Maps and lists print through their own toString,
        // and null references print as "null".
        return "noiseLevel = " + noiseLevel + ", massDetector = " + massDetector + ", isFtmsShoulderPeakFilter = "
                + isFtmsShoulderPeakFilter + ", ftmsMassResolution = " + ftmsMassResolution + ", ftmsPeakModel = "
                + ftmsPeakModel + ", maxPeakDuration = " + maxPeakDuration + ", minimumHeight = " + minimumHeight
                + ", minimumHeightWrtBasePeakOfXic = " + minimumHeightWrtBasePeakOfXic
                + ", maximumFoldDiffOfHighAndLowPeak = " + maximumFoldDiffOfHighAndLowPeak + ", isotopeCharge = "
                + isotopeCharge + ", isAdductRetentionAbsoluteValue = " + isAdductRetentionAbsoluteValue
                + ", adductRetentionTol = " + adductRetentionTol + ", adductMzTolerance = " + adductMzTolerance
                + ", adductMzToleranceUnit =  " + adductMzToleranceUnit + ", isDeisotopePeaks = " + isDeisotopePeaks
                + ", isChrmatogramWithAdductSearch = " + isChrmatogramWithAdductSearch + ", deconvoluteIsomersType = "
                + deconvoluteIsomersType + ", isDeconvoluteIsomersTypeSeleted = " + isDeconvoluteIsomersTypeSeleted
                + ", minTimeSpan = " + minTimeSpan + ", isToSmooth = " + isToSmooth + ", profileNoSampleNameMap = "
                + profileNoSampleNameMap + ", selectedProfileName = " + Arrays.toString(selectedProfileName)
                + ", profileName = " + profileName + ", massListName = " + massListName + ", suffix=" + suffix
                + ", ftmsSuffix = " + ftmsSuffix + ", adductListMap = " + adductListMap + ", adductList = " + adductList
                + ", ionMode = " + ionMode + ", isRemovePeakWithLocalMaximaChecked = " + isRemovePeakWithLocalMaximaChecked
                + ", isRemovePeakWithBaseLineChecked = " + isRemovePeakWithBaseLineChecked
                + ", removePeakWithLocalMaximaValue = " + removePeakWithLocalMaximaValue + ", removePeakWithBaseLineValue = "
                + removePeakWithBaseLineValue + ", isMaxFoldDiffChecked = " + isMaxFoldDiffChecked;
    }
}
