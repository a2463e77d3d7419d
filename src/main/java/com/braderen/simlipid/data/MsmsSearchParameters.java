/*
 * Holds the settings of one MS/MS search, as plain getters and setters over the fields below. They
 * cover the precursor m/z and its error tolerance, the fragment tolerance and its unit, polarity
 * and mode choices, and an intensity threshold. They also cover retention and drift time checks,
 * database names, a lipid filter, the selected taxonomy and the adducts. Each tolerance has fixed
 * per-unit bounds for Da, mDa and ppm that only getters expose, while the setters store values
 * without checking them. clone gives the copy its own lipid filter but shares the collections, and
 * toString lists the chosen values one per line.
 */
package com.braderen.simlipid.data;

import com.braderen.product.data.MenuBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MsmsSearchParameters implements Serializable, Cloneable {

  private static final long serialVersionUID = -1314113041611698762L;

  private float precursorIonMzValue = 0.0F;

  /**
   * The minimum, default and maximum for the precursor m/z have getters but no setters, so they
   * keep these values in every instance.
   */
  private float precursorIonMzValueMin = 1.0F;

  private float precursorIonMzValueDefault = 1.0F;

  private float precursorIonMzValueMax = 1000000.0F;

  /**
   * Current precursor tolerance; its starting 0.5 equals the Da default, matching the Da unit that
   * precursorIonUnit starts with.
   */
  private float precursorIonErrTolValue = 0.5F;

  /**
   * Each unit has a min/default/max triple, and the mDa values are the Da values times 1000
   * (0.0001 Da = 0.1 mDa, 0.5 Da = 500 mDa, 2 Da = 2000 mDa); ppm has its own range.
   */
  private float precursorIonErrTolValueMinDa = 1.0E-4F;

  private float precursorIonErrTolValueMinMda = 0.1F;

  private float precursorIonErrTolValueMinPpm = 0.1F;

  private float precursorIonErrTolValueDefaultDa = 0.5F;

  /**
   * The mDa and ppm defaults, for the precursor and the MS/MS tolerance alike, are the only bounds
   * with setters; every minimum and maximum stays fixed.
   */
  private float precursorIonErrTolValueDefaultMda = 500.0F;

  private float precursorIonErrTolValueDefaultPpm = 5.0F;

  private float precursorIonErrTolValueMaxDa = 2.0F;

  private float precursorIonErrTolValueMaxMda = 2000.0F;

  private float precursorIonErrTolValueMaxPpm = 50.0F;

  /**
   * The MS/MS fragment tolerance follows the same scheme and the same numbers as the precursor
   * tolerance, but in its own fields, so the two can differ.
   */
  private float msmsErrTolValue = 0.5F;

  private float msmsErrorToleranceMinDa = 1.0E-4F;

  private float msmsErrorToleranceMinMda = 0.1F;

  private float msmsErrorToleranceMinPpm = 0.1F;

  private float msmsErrorToleranceDefaultDa = 0.5F;

  private float msmsErrorToleranceDefaultMda = 500.0F;

  private float msmsErrorToleranceDefaultPpm = 5.0F;

  private float msmsErrorToleranceMaxDa = 2.0F;

  private float msmsErrorToleranceMaxMda = 2000.0F;

  private float msmsErrorToleranceMaxPpm = 50.0F;

  private String polarity = "";

  /**
   * Both units start as the text MenuBundle returns for the key "DA", which fits the starting
   * tolerances of 0.5, the Da defaults.
   */
  private String precursorIonUnit = MenuBundle.getValue("DA");

  private String msmsErrTolUnit = MenuBundle.getValue("DA");

  private String positiveModeValue = "";

  private String negativeModeValue = "";

  private String precursorIonChargeState = "";

  private boolean isMzLessThanEqualPrecursorMz;

  private String templateName = "";

  private boolean isCefSpecifiedIonBasedSearch;

  /**
   * Starts at 0, equal to the minimum and default below.
   */
  private double thresholdIntensityVal;

  private double thresholdIntensityValMin = 0.0D;

  private double thresholdIntensityValDefault = 0.0D;

  /**
   * This is the float 99.9 widened to double, hence the long decimal.
   */
  private double thresholdIntensityValMax = 99.90000152587891D;

  /**
   * Starts true, unlike the other boolean flags, which start false.
   */
  private boolean isThresholdRelativeIntensity = true;

  private boolean isCcFragInFattyAcidChainOfGpGl;

  /**
   * Null until set; the setter keeps the caller's list, and clone shares it.
   */
  private ArrayList<String> databaseNamesList;

  private boolean isRetentionTimeChecked = false;

  private boolean isDriftTimeChecked = false;

  private double retentionTimeValue;

  private double driftTimeValue;

  /**
   * Public final instance fields rather than static constants, so they can be read directly or
   * through the getters below; both give the same 0 to 200 ranges.
   */
  public final double minimumRetentionTimeTolerance = 0.0D;

  public final double maximumRetentionTimeTolerance = 200.0D;

  public final double minimumDriftTimeTolerance = 0.0D;

  public final double maximumDriftTimeTolerance = 200.0D;

  /**
   * Null until set; clone copies it when present, and toString prints it through its own toString.
   */
  private FilterLipidsParameters filterLipidsParameters;

  /**
   * Selected categories, classes and subclasses.
   */
  private Map categoryClassSubClassMap = null;

  /**
   * The adducts (ion names, e.g. "[M+H]+") searched for; null until set.
   */
  private List<String> adductList = null;

  /**
   * Stores the value as given; it is not clamped to the 1 to 1000000 range reported by the getters
   * below.
   */
  public void setPrecursorIonMzValue(float parPrecursorIonMzValue) {
    this.precursorIonMzValue = parPrecursorIonMzValue;
  }

  public float getPrecursorIonMzValue() {
    return this.precursorIonMzValue;
  }

  public float getPrecursorIonMzMinValue() {
    return this.precursorIonMzValueMin;
  }

  public float getPrecursorIonMzDefaultValue() {
    return this.precursorIonMzValueDefault;
  }

  public float getPrecursorIonMzMaxValue() {
    return this.precursorIonMzValueMax;
  }

  /**
   * Takes the number without its unit, which is set separately with setPrecursorIonUnit; neither
   * setter checks the other.
   */
  public void setPrecursorIonErrTolValue(float parPrecursorIonErrTolValue) {
    this.precursorIonErrTolValue = parPrecursorIonErrTolValue;
  }

  public float getPrecursorIonErrTolValue() {
    return this.precursorIonErrTolValue;
  }

  public float getPrecursorIonErrTolValueMinDa() {
    return this.precursorIonErrTolValueMinDa;
  }

  public float getPrecursorIonErrTolValueMinPpm() {
    return this.precursorIonErrTolValueMinPpm;
  }

  public float getPrecursorIonErrTolValueDefaultDa() {
    return this.precursorIonErrTolValueDefaultDa;
  }

  public float getPrecursorIonErrTolValueDefaultPpm() {
    return this.precursorIonErrTolValueDefaultPpm;
  }

  /**
   * Changes only this object's ppm default; the Da default and every minimum and maximum stay
   * fixed.
   */
  public void setPrecursorIonErrTolValueDefaultPpm(float parPrecursorIonErrTolValueDefaultPpm) {
    this.precursorIonErrTolValueDefaultPpm = parPrecursorIonErrTolValueDefaultPpm;
  }

  public float getPrecursorIonErrTolValueMaxDa() {
    return this.precursorIonErrTolValueMaxDa;
  }

  public float getPrecursorIonErrTolValueMaxPpm() {
    return this.precursorIonErrTolValueMaxPpm;
  }

  public float getPrecursorIonErrTolValueMinMda() {
    return this.precursorIonErrTolValueMinMda;
  }

  public float getPrecursorIonErrTolValueDefaultMda() {
    return this.precursorIonErrTolValueDefaultMda;
  }

  public void setPrecursorIonErrTolValueDefaultMda(float parPrecursorIonErrTolValueDefaultMda) {
    this.precursorIonErrTolValueDefaultMda = parPrecursorIonErrTolValueDefaultMda;
  }

  public float getPrecursorIonErrTolValueMaxMda() {
    return this.precursorIonErrTolValueMaxMda;
  }

  public float getMsmsErrTolValue() {
    return this.msmsErrTolValue;
  }

  /**
   * Stored as given, like the precursor tolerance; its unit comes from setMsmsErrTolUnit.
   */
  public void setMsmsErrTolValue(float parMsmsErrTolValue) {
    this.msmsErrTolValue = parMsmsErrTolValue;
  }

  public float getMsmsErrorToleranceDefaultDa() {
    return this.msmsErrorToleranceDefaultDa;
  }

  public float getMsmsErrorToleranceDefaultMda() {
    return this.msmsErrorToleranceDefaultMda;
  }

  public void setMsmsErrorToleranceDefaultMda(float parMsmsErrorToleranceDefaultMda) {
    this.msmsErrorToleranceDefaultMda = parMsmsErrorToleranceDefaultMda;
  }

  public float getMsmsErrorToleranceDefaultPpm() {
    return this.msmsErrorToleranceDefaultPpm;
  }

  public void setMsmsErrorToleranceDefaultPpm(float parMsmsErrorToleranceDefaultPpm) {
    this.msmsErrorToleranceDefaultPpm = parMsmsErrorToleranceDefaultPpm;
  }

  public float getMsmsErrorToleranceMinDa() {
    return this.msmsErrorToleranceMinDa;
  }

  public float getMsmsErrorToleranceMinMda() {
    return this.msmsErrorToleranceMinMda;
  }

  public float getMsmsErrorToleranceMinPpm() {
    return this.msmsErrorToleranceMinPpm;
  }

  public float getMsmsErrorToleranceMaxDa() {
    return this.msmsErrorToleranceMaxDa;
  }

  public float getMsmsErrorToleranceMaxMda() {
    return this.msmsErrorToleranceMaxMda;
  }

  public float getMsmsErrorToleranceMaxPpm() {
    return this.msmsErrorToleranceMaxPpm;
  }

  public String getPolarity() {
    return this.polarity;
  }

  public void setPolarity(String parPolarity) {
    this.polarity = parPolarity;
  }

  public String getPrecursorIonUnit() {
    return this.precursorIonUnit;
  }

  /**
   * Any string is accepted; nothing here ties the unit to which min/default/max getters a caller
   * uses.
   */
  public void setPrecursorIonUnit(String parUnit) {
    this.precursorIonUnit = parUnit;
  }

  public String getMsmsErrTolUnit() {
    return this.msmsErrTolUnit;
  }

  public void setMsmsErrTolUnit(String parUnit) {
    this.msmsErrTolUnit = parUnit;
  }

  public String getPositiveModeValue() {
    return this.positiveModeValue;
  }

  public void setPositiveModeValue(String parSelectedPositiveMode) {
    this.positiveModeValue = parSelectedPositiveMode;
  }

  public String getNegativeModeValue() {
    return this.negativeModeValue;
  }

  public void setNegativeModeValue(String parSelectedNegativeMode) {
    this.negativeModeValue = parSelectedNegativeMode;
  }

  public String getPrecursorIonChargeState() {
    return this.precursorIonChargeState;
  }

  public void setPrecursorIonChargeState(String parPrecursorIonChargeState) {
    this.precursorIonChargeState = parPrecursorIonChargeState;
  }

  public void setIsMzLessThanEqualPrecursorMz(boolean isMzLessThanEqualPrecursorMz) {
    this.isMzLessThanEqualPrecursorMz = isMzLessThanEqualPrecursorMz;
  }

  public boolean getIsMzLessThanEqualPrecursorMz() {
    return this.isMzLessThanEqualPrecursorMz;
  }

  public String getTemplateName() {
    return this.templateName;
  }

  public void setTemplateName(String parTemplateName) {
    this.templateName = parTemplateName;
  }

  public boolean getIsCefSpecifiedIonBasedSearch() {
    return this.isCefSpecifiedIonBasedSearch;
  }

  public void setIsCefSpecifiedIonBasedSearch(boolean parIsCefSpecifiedIonBasedSearch) {
    this.isCefSpecifiedIonBasedSearch = parIsCefSpecifiedIonBasedSearch;
  }

  /**
   * Stored as given; the bounds of 0 to about 99.9 are only reported by the getters.
   */
  public void setThresholdIntensityValue(double parThresholdIntensityValue) {
    this.thresholdIntensityVal = parThresholdIntensityValue;
  }

  public double getThresholdIntensityValue() {
    return this.thresholdIntensityVal;
  }

  public double getThresholdIntensityValueMin() {
    return this.thresholdIntensityValMin;
  }

  public double getThresholdIntensityValueDefault() {
    return this.thresholdIntensityValDefault;
  }

  public double getThresholdIntensityValueMax() {
    return this.thresholdIntensityValMax;
  }

  public void setIsThresholdRelativeIntensity(boolean parIsThresholdRelativeIntensity) {
    this.isThresholdRelativeIntensity = parIsThresholdRelativeIntensity;
  }

  public boolean getIsThresholdRelativeIntensity() {
    return this.isThresholdRelativeIntensity;
  }

  public void setIsCcFragInFattyAcidChainOfGpGl(boolean parIsCcFragInFattyAcidChainOfGpGl) {
    this.isCcFragInFattyAcidChainOfGpGl = parIsCcFragInFattyAcidChainOfGpGl;
  }

  public boolean getIsCcFragInFattyAcidChainOfGpGl() {
    return this.isCcFragInFattyAcidChainOfGpGl;
  }

  /**
   * Keeps the caller's list itself, so later changes to it show up here and in every clone.
   */
  public void setDatabaseNamesList(ArrayList<String> parDatabaseNamesList) {
    this.databaseNamesList = parDatabaseNamesList;
  }

  public ArrayList<String> getDatabaseNamesList() {
    return this.databaseNamesList;
  }

  public boolean getIsRetentionTimeChecked() {
    return this.isRetentionTimeChecked;
  }

  public void setIsRetentionTimeChecked(boolean parIsRetentionTimeChecked) {
    this.isRetentionTimeChecked = parIsRetentionTimeChecked;
  }

  public boolean getIsDriftTimeChecked() {
    return this.isDriftTimeChecked;
  }

  public void setIsDriftTimeChecked(boolean parIsDriftTimeChecked) {
    this.isDriftTimeChecked = parIsDriftTimeChecked;
  }

  public double getRetentionTimeValue() {
    return this.retentionTimeValue;
  }

  public void setRetentionTimeValue(double parRetentionTimeValue) {
    this.retentionTimeValue = parRetentionTimeValue;
  }

  public double getDriftTimeValue() {
    return this.driftTimeValue;
  }

  public void setDriftTimeValue(double parDriftTimeValue) {
    this.driftTimeValue = parDriftTimeValue;
  }

  /**
   * Returns the public final field, the same 0 as reading minimumRetentionTimeTolerance directly.
   */
  public double getMinimumRetentionTimeTolerance() {
    return this.minimumRetentionTimeTolerance;
  }

  public double getMaximumRetentionTimeTolerance() {
    return this.maximumRetentionTimeTolerance;
  }

  public double getMinimumDriftTimeTolerance() {
    return this.minimumDriftTimeTolerance;
  }

  public double getMaximumDriftTimeTolerance() {
    return this.maximumDriftTimeTolerance;
  }

  public FilterLipidsParameters getFilterLipidsParameters() {
    return this.filterLipidsParameters;
  }

  public void setFilterLipidsParameters(FilterLipidsParameters parFilterLipidsParameters) {
    this.filterLipidsParameters = parFilterLipidsParameters;
  }

  public Map getCategoryClassSubClassMap() {
    return this.categoryClassSubClassMap;
  }

  /**
   * Stores the map reference; clone shares it, and toString prints it last.
   */
  public void setCategoryClassSubClassMap(Map categoryClassSubClassMap) {
    this.categoryClassSubClassMap = categoryClassSubClassMap;
  }

  public List<String> getAdductList() {
    return this.adductList;
  }

  /**
   * Keeps the caller's list; toString does not print it.
   */
  public void setAdductList(List<String> parAdductList) {
    this.adductList = parAdductList;
  }

  /**
   * Shallow copy apart from filterLipidsParameters, which is copied when set. The adduct list,
   * the database names and the category map stay shared with the source object.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies every field, so primitives and strings carry over and the collection
    // fields point at the same objects as in the source.
    MsmsSearchParameters msmsSearchParametersL = (MsmsSearchParameters) super.clone();
    // Skipped when unset, so a clone of an object without a lipid filter has none either, instead
    // of throwing NullPointerException.
    if (this.filterLipidsParameters != null) {
      // The cast is needed because clone returns Object; how deep the copy goes depends on
      // FilterLipidsParameters.clone.
      msmsSearchParametersL.filterLipidsParameters = (FilterLipidsParameters) this.filterLipidsParameters.clone();
    }
    return msmsSearchParametersL;
  }

  @Override
  public String toString() {
    // One setting per line in a fixed order; the min/default/max bounds and the adduct list are
    // left out, and null collections print as "null".
    String stringL =
                    "Precursor Ion : " + this.precursorIonMzValue + "\n" + "Precursor Ion Error Tolerance : " +
                                    this.precursorIonErrTolValue + "\n" +
                                    "Precursor Ion Unit : " + this.precursorIonUnit + "\n" +
                                    "MSMS ErrorTolerance : " + this.msmsErrTolValue + "\n" +
                                    "MSMS ErrorTolerance unit : " + this.msmsErrTolUnit + "\n" +
                                    "Threshold Relative Intensity : " + this.isThresholdRelativeIntensity + "\n" +
                                    "Threshold Value: " + this.thresholdIntensityVal + "\n" + "Polarity : " +
                                    this.polarity + "\n" + "Positive Mode Value : " + this.positiveModeValue + "\n" +
                                    "Negative Mode Value : " + this.negativeModeValue + "\n" +
                                    "Precursor Ion Charge State : " + this.precursorIonChargeState + "\n" +
                                    "Is m/z less or equal to precursor m/z : " + this.isMzLessThanEqualPrecursorMz + "\n" +
                                    "Template Name " + this.templateName + "\n" +
                                    "Is CEF Specified Ion Based Search : " + this.isCefSpecifiedIonBasedSearch + "\n" +
                                    "Is C-C Fragment in Fatty Acid: " + this.isCcFragInFattyAcidChainOfGpGl + "\n" +
                                    "Database Names List: " + this.databaseNamesList + "\n" +
                                    "IsRetentionTimeChecked: " + this.isRetentionTimeChecked + "\n" +
                                    "Retention Time Tolerance: " + this.retentionTimeValue + "\n" +
                                    "IsDriftTimeChecked: " + this.isDriftTimeChecked + "\n" +
                                    "Drift Time Tolerance: " + this.driftTimeValue + "\n" +
                                    "Filter Lipids Parameters " + this.filterLipidsParameters + " \n" +
                                    "categoryClassSubClassMap : " + this.categoryClassSubClassMap;
    return stringL;
  }
}
