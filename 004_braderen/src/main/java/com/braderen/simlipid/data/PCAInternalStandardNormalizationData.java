package com.braderen.simlipid.data;

import com.braderen.product.utility.Utility;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Internal standard entry used for normalization. compareTo reports only "same coverage" (0) or
 * "different" (1) and never -1, so it is not a real ordering. Do not use it with sorting or sorted
 * collections; use it only as an equality test on calibrated class and subclass coverage.
 */
public class PCAInternalStandardNormalizationData
                implements Serializable, Comparable<PCAInternalStandardNormalizationData> {

  /**
   * Fixed stream ID so stored entries stay readable.
   */
  private static final long serialVersionUID = 8942802983852015661L;

  private String itsInternalStandardID = "";

  private double itsRetentionTime = 1.0D;

  private double itsInternalStandardAmount = 0.0D;

  private String itsMetaboliteClass = "";

  private String itsMetaboliteSubClass = "";

  private double itsInternalStandardMZValue = 0.0D;

  private String itsSelectedAdduct = "";

  private Map itsChemicalTaxonomyMapForCalibration;

  private int itsInternalStandardNo;

  private Vector itsElementsVector = new Vector();

  public String getInternalStandardID() {
    return this.itsInternalStandardID;
  }

  public void setInternalStandardID(String theInternalStandardID) {
    this.itsInternalStandardID = theInternalStandardID;
  }

  public double getRetentionTime() {
    return this.itsRetentionTime;
  }

  public void setRetentionTime(double theRetentionTime) {
    this.itsRetentionTime = theRetentionTime;
  }

  public double getInternalStandardAmount() {
    return this.itsInternalStandardAmount;
  }

  public void setInternalStandardAmount(double theInternalStandardAmount) {
    this.itsInternalStandardAmount = theInternalStandardAmount;
  }

  public String getMetaboliteClass() {
    return this.itsMetaboliteClass;
  }

  public void setMetaboliteClass(String theMetaboliteClass) {
    this.itsMetaboliteClass = theMetaboliteClass;
  }

  public String getMetaboliteSubClass() {
    return this.itsMetaboliteSubClass;
  }

  public void setMetaboliteSubClass(String theMetaboliteSubClass) {
    this.itsMetaboliteSubClass = theMetaboliteSubClass;
  }

  public double getInternalStandardMZValue() {
    return this.itsInternalStandardMZValue;
  }

  public Map getChemicalTaxonomyMapForCalibration() {
    return this.itsChemicalTaxonomyMapForCalibration;
  }

  public void setChemicalTaxonomyMapForCalibration(Map theChemicalTaxonomyMapForCalibration) {
    this.itsChemicalTaxonomyMapForCalibration = theChemicalTaxonomyMapForCalibration;
  }

  @Override
  public String toString() {
    return "PCAInternalStandardNormalizationData [" + "itsInternalStandardID="
                    + this.itsInternalStandardID + ", " + "itsRetentionTime=" + this.itsRetentionTime + ", "
                    + "itsInternalStandardAmount=" + this.itsInternalStandardAmount + ", " + "itsMetaboliteClass="
                    + this.itsMetaboliteClass + ", " + "itsMetaboliteSubClass=" + this.itsMetaboliteSubClass + ", "
                    + "itsInternalStandardMZValue=" + this.itsInternalStandardMZValue + ", " + "itsSelectedAdduct="
                    + this.itsSelectedAdduct + ", " + "itsInternalStandardNo=" + this.itsInternalStandardNo + ","
                    + "\n" + "itsChemicalTaxonomyMapForCalibration="
                    + this.itsChemicalTaxonomyMapForCalibration + "," + "\n" + "itsElementsVector="
                    + this.itsElementsVector + "]";
  }

  /**
   * Requires the calibration map to be set on both objects; a null map throws
   * NullPointerException. Class lists are compared first; any difference returns 1 without
   * checking subclasses.
   */
  @Override
  public int compareTo(PCAInternalStandardNormalizationData theISData) {
    Set<String> aCalibratedClassSet = new HashSet<String>();
    aCalibratedClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) this.itsChemicalTaxonomyMapForCalibration.get("Class"), "Class"));

    Set<String> aISDataCalibratedClassSet = new HashSet<String>();
    aISDataCalibratedClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) theISData.getChemicalTaxonomyMapForCalibration().get("Class"), "Class"));

    // Removes the larger set from the smaller one; anything left means a class only one side has.
    // If the smaller set is fully contained, the check passes even when the larger side has extra
    // classes, so {A} against {A,B} gets through to the subclass step.
    if (aCalibratedClassSet.size() < aISDataCalibratedClassSet.size()) {
      aCalibratedClassSet.removeAll(aISDataCalibratedClassSet);
      if (!aCalibratedClassSet.isEmpty()) {
        return 1;
      }

    } else {
      aISDataCalibratedClassSet.removeAll(aCalibratedClassSet);
      if (!aISDataCalibratedClassSet.isEmpty()) {
        return 1;
      }
    }

    Set<String> aCalibratedSubClassSet = new HashSet<String>();
    aCalibratedSubClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) this.itsChemicalTaxonomyMapForCalibration.get("SubClass"), "SubClass"));
    // The entry's own subclass counts as calibrated along with the listed subclasses.
    aCalibratedSubClassSet.add(this.itsMetaboliteSubClass);

    Set<String> aISDataCalibratedSubClassSet = new HashSet<String>();
    aISDataCalibratedSubClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) theISData.getChemicalTaxonomyMapForCalibration().get("SubClass"), "SubClass"));
    aISDataCalibratedSubClassSet.add(theISData.getMetaboliteSubClass());

    // Same containment rule as for classes: 0 when the smaller subclass set is wholly inside the
    // other. With equal sizes the parameter's set is reduced, so equal sets give 0.
    if (aCalibratedSubClassSet.size() < aISDataCalibratedSubClassSet.size()) {
      aCalibratedSubClassSet.removeAll(aISDataCalibratedSubClassSet);
      if (aCalibratedSubClassSet.isEmpty()) {
        return 0;
      }
      return 1;
    }
    aISDataCalibratedSubClassSet.removeAll(aCalibratedSubClassSet);
    if (aISDataCalibratedSubClassSet.isEmpty()) {
      return 0;
    }
    return 1;
  }
}
