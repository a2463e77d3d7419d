/*
 * Describes one internal standard used in normalization: its ID, retention time, amount,
 * metabolite class and subclass, m/z, adduct and a calibration taxonomy map. Plain getters and
 * setters fill the fields. compareTo reads only the calibration map's "Class" and "SubClass" lists
 * plus the entry's own subclass. So the map must be set on both entries before they are sorted or
 * put into sorted collections.
 */
package com.braderen.simlipid.data;

import com.braderen.product.utility.Utility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Internal standard entry used for normalization. compareTo orders entries by their calibrated
 * class names, then by their subclass names, and gives 0 only when both name sets are the same.
 */
public class PCAInternalStandardNormalizationData
                implements Serializable, Comparable<PCAInternalStandardNormalizationData> {

  private static final long serialVersionUID = 8942802983852015661L;

  private String itsInternalStandardID = "";

  /**
   * Starts at 1.0 rather than 0, and this class stores whatever the setter gets without checking
   * it.
   */
  private double itsRetentionTime = 1.0D;

  private double itsInternalStandardAmount = 0.0D;

  private String itsMetaboliteClass = "";

  private String itsMetaboliteSubClass = "";

  private double itsInternalStandardMZValue = 0.0D;

  private String itsSelectedAdduct = "";

  /**
   * Raw map, null until the setter is called; compareTo casts its "Class" and "SubClass" values to
   * List, so any other value type there throws ClassCastException.
   */
  private Map itsChemicalTaxonomyMapForCalibration;

  /**
   * Has no accessor here; only toString reads it.
   */
  private int itsInternalStandardNo;

  /**
   * Raw Vector created empty with each object; only toString reads it.
   */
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

  /**
   * Keeps the caller's map itself, so later changes to that map change how this entry compares.
   */
  public void setChemicalTaxonomyMapForCalibration(Map theChemicalTaxonomyMapForCalibration) {
    this.itsChemicalTaxonomyMapForCalibration = theChemicalTaxonomyMapForCalibration;
  }

  @Override
  public String toString() {
    // Spans three lines, since the map and the vector each start a new line and print through
    // their own toString.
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
   * NullPointerException. Class lists are compared first; any difference settles the order
   * without checking subclasses.
   */
  @Override
  public int compareTo(PCAInternalStandardNormalizationData theISData) {
    // TreeSet sorts the names and drops duplicates, so neither the order nor repeats in the map's
    // list affect the result.
    Set<String> aCalibratedClassSet = new TreeSet<String>();
    aCalibratedClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) this.itsChemicalTaxonomyMapForCalibration.get("Class"), "Class"));

    Set<String> aISDataCalibratedClassSet = new TreeSet<String>();
    // Built the same way as this entry's set, so both arrays are sorted alike before comparing.
    aISDataCalibratedClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) theISData.getChemicalTaxonomyMapForCalibration().get("Class"), "Class"));

    // The sorted class names are compared name by name; differing sets settle the order, so {A}
    // comes before {A,B}, and only the same classes get through to the subclass step.
    int aClassOrder = Arrays.compare(aCalibratedClassSet.toArray(new String[0]),
                    aISDataCalibratedClassSet.toArray(new String[0]));
    if (aClassOrder != 0) {
      return aClassOrder;
    }

    Set<String> aCalibratedSubClassSet = new TreeSet<String>();
    aCalibratedSubClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) this.itsChemicalTaxonomyMapForCalibration.get("SubClass"), "SubClass"));
    // The entry's own subclass joins its calibrated subclasses, and a name already there is kept
    // once, so {PC} plus own "PC" stays {PC}. A null subclass would make TreeSet.add throw
    // NullPointerException.
    aCalibratedSubClassSet.add(this.itsMetaboliteSubClass);

    Set<String> aISDataCalibratedSubClassSet = new TreeSet<String>();
    aISDataCalibratedSubClassSet.addAll(Utility.getActualChemicalTaxonomyNameList(
                    (List) theISData.getChemicalTaxonomyMapForCalibration().get("SubClass"), "SubClass"));
    // Mirrors the step above: with equal calibrated subclasses {PC}, own subclasses "PC" and "PE"
    // give {PC} against {PC, PE}, so this entry sorts first.
    aISDataCalibratedSubClassSet.add(theISData.getMetaboliteSubClass());

    // Same order as for classes: equal subclass sets give 0.
    return Arrays.compare(aCalibratedSubClassSet.toArray(new String[0]),
                    aISDataCalibratedSubClassSet.toArray(new String[0]));
  }
}
