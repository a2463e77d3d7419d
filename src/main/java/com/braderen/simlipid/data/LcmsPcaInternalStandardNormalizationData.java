/*
 * Describes one internal standard for normalization (id, retention time, amount, class and
 * subclass names, m/z, adduct, number and a taxonomy map used for calibration) and orders
 * standards by the class and subclass names that map holds. compareTo reads the map's "Class" and
 * "SubClass" lists for both objects, passes them through
 * Utility.getActualChemicalTaxonomyNameList, and compares the sorted name sets, with the object's
 * own metaboliteSubClass joining its subclass set. Both objects therefore need a non-null
 * calibration map before any comparison or sort, since that field defaults to null.
 */
package com.braderen.simlipid.data;

import com.braderen.product.utility.Utility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * equals is not overridden, so two standards with different ids but the same class and subclass
 * sets compare as 0 yet are not equal; a TreeSet or TreeMap of them keeps only one.
 */
public class LcmsPcaInternalStandardNormalizationData implements Serializable, 
	Comparable<LcmsPcaInternalStandardNormalizationData>
{
	private static final long serialVersionUID = 7731989193711810747L;

	private String internalStandardId = "";

	/**
	 * Defaults to 1 rather than 0; the other numbers default to 0.
	 */
	private double retentionTime = 1; 
	
	private double internalStandardAmount = 0; 
	
	private String metaboliteClass = "";
	
	private String metaboliteSubClass = "";

	private double internalStandardMzValue = 0;
	
	private String selectedAdduct = "";
	
	/**
	 * Raw Map; compareTo casts its "Class" and "SubClass" values to List, so other value types
	 * fail with ClassCastException.
	 */
	private Map chemicalTaxonomyMapForCalibration = null;
	
	private int internalStandardNo;
	
	public String getInternalStandardId()
	{
		return internalStandardId;
	}
	
	public void setInternalStandardId(String internalStandardId)
	{
		this.internalStandardId = internalStandardId;
	}
	
	public double getRetentionTime()
	{
		return retentionTime;
	}
	
	public void setRetentionTime(double retentionTime)
	{
		this.retentionTime = retentionTime;
	}
	
	public double getInternalStandardAmount()
	{
		return internalStandardAmount;
	}
	
	public void setInternalStandardAmount(double internalStandardAmount)
	{
		this.internalStandardAmount = internalStandardAmount;
	}
	
	public String getMetaboliteClass()
	{
		return metaboliteClass;
	}
	
	public void setMetaboliteClass(String metaboliteClass)
	{
		this.metaboliteClass = metaboliteClass;
	}
	
	public String getMetaboliteSubClass()
	{
		return metaboliteSubClass;
	}
	
	public void setMetaboliteSubClass(String metaboliteSubClass)
	{
		this.metaboliteSubClass = metaboliteSubClass;
	}
	
	public double getInternalStandardMzValue()
	{
		return internalStandardMzValue;
	}
	
	public void  setInternalStandardMzValue(double internalStandardMzValue)
	{
		this.internalStandardMzValue = internalStandardMzValue;
	}
	
	public Map getChemicalTaxonomyMapForCalibration()
	{
		return chemicalTaxonomyMapForCalibration;
	}
	
	public void setChemicalTaxonomyMapForCalibration(Map chemicalTaxonomyMapForCalibration)
	{
		this.chemicalTaxonomyMapForCalibration = chemicalTaxonomyMapForCalibration;
	}

	/**
	 * Orders by the calibrated class names, then by the subclass names (the calibrated ones and the
	 * object's own), each set compared name by name in sorted order. Returns 0 only when both
	 * sets are the same, and b.compareTo(a) has the opposite sign of a.compareTo(b).
	 */
	@Override
	public int compareTo(LcmsPcaInternalStandardNormalizationData theIsData)
	{
		// A TreeSet sorts the names and drops duplicates, so the order or repetition of names in
		// the source list does not change the result.
		Set <String> calibratedClassSetL = new TreeSet <> ();
		
		calibratedClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)this.
			chemicalTaxonomyMapForCalibration.get("Class"), "Class"));
		
		Set <String> isDataCalibratedClassSetL = new TreeSet <> ();
		
		isDataCalibratedClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)theIsData.
			getChemicalTaxonomyMapForCalibration().get("Class"), "Class"));
		
		// Differing class sets settle the order; for example {A,B} comes before {A,C}. The same
		// class set falls through to the subclass test.
		int classOrderL = Arrays.compare(calibratedClassSetL.toArray(new String[0]),
			isDataCalibratedClassSetL.toArray(new String[0]));
		
		if(classOrderL != 0)
		{
			return classOrderL;
		}
		
		Set <String> calibratedSubClassSetL = new TreeSet <> ();
		
		calibratedSubClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)this.
			chemicalTaxonomyMapForCalibration.get("SubClass"), "SubClass"));
		
		// TreeSet rejects null, so a null metaboliteSubClass throws NullPointerException here; the
		// default "" sorts before any other name.
		calibratedSubClassSetL.add(this.metaboliteSubClass);
		
		Set <String> isDataCalibratedSubClassSetL = new TreeSet <> ();
		
		isDataCalibratedSubClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)theIsData.
			getChemicalTaxonomyMapForCalibration().get("SubClass"), "SubClass"));
		
		// For example, if this object has calibrated subclasses {X} and its own subclass "", its
		// set is ["", X]; if the other has none calibrated and its own subclass X, its set is [X].
		// The first elements differ and "" is smaller, so this object comes first.
		isDataCalibratedSubClassSetL.add(theIsData.getMetaboliteSubClass());
				
		// Same order as for classes. For example, {X} comes before {X,Y}, and only the same
		// subclass set gives 0.
		return Arrays.compare(calibratedSubClassSetL.toArray(new String[0]),
			isDataCalibratedSubClassSetL.toArray(new String[0]));
	}
	
	public String toString()
	{
		return "internalStandardId = " + internalStandardId + ", retentionTime = " + retentionTime
				+ ", internalStandardAmount = " + internalStandardAmount
				+ ", metaboliteClass = " + metaboliteClass + ", metaboliteSubClass = " + metaboliteSubClass 
				+ ", internalStandardMzValue = " + internalStandardMzValue
				+ ", selectedAdduct = " + selectedAdduct
				+ ", chemicalTaxonomyMapForCalibration = " + chemicalTaxonomyMapForCalibration
				+ ", internalStandardNo = " + internalStandardNo;
	}

}
