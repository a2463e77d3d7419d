package com.braderen.simlipid.data;

import com.braderen.product.utility.Utility;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describes one internal standard used for PCA normalization; ordering compares the class and
 * subclass names it is calibrated for.
 */
public class LcmsPcaInternalStandardNormalizationData implements Serializable, 
	Comparable<LcmsPcaInternalStandardNormalizationData>
{
	private static final long serialVersionUID = 7731989193711810747L;

	private String internalStandardId = "";

	/**
	 * Retention time defaults to 1, not 0.
	 */
	private double retentionTime = 1; 
	
	private double internalStandardAmount = 0; 
	
	private String metaboliteClass = "";
	
	private String metaboliteSubClass = "";

	private double internalStandardMzValue = 0;
	
	private String selectedAdduct = "";
	
	/**
	 * Stays null until set, and compareTo reads it without a check, so it must be set on both
	 * objects before they are compared.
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
	 * Returns only 0 or 1, never a negative value. Two objects are "equal" when the smaller class
	 * set (and then subclass set) adds nothing beyond the larger one. So a.compareTo(b) and
	 * b.compareTo(a) can both be 1, and sorting with this order is not reliable.
	 */
	@Override
	public int compareTo(LcmsPcaInternalStandardNormalizationData theIsData)
	{
		Set <String> calibratedClassSetL = new HashSet <> ();
		
		calibratedClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)this.
			chemicalTaxonomyMapForCalibration.get("Class"), "Class"));
		
		Set <String> isDataCalibratedClassSetL = new HashSet <> ();
		
		isDataCalibratedClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)theIsData.
			getChemicalTaxonomyMapForCalibration().get("Class"), "Class"));
		
		// When the sizes are equal, the else branch runs and removes this object's classes from
		// the other set. For example, {A,B} against {A,C} leaves {C}, which returns 1.
		if(calibratedClassSetL.size() < isDataCalibratedClassSetL.size())
		{
			calibratedClassSetL.removeAll(isDataCalibratedClassSetL);
			
			// An empty remainder falls through to the subclass test rather than returning 0, so
			// sharing a class set alone never settles the order.
			if(!calibratedClassSetL.isEmpty())
			{
				return 1;
			}
		}
		else
		{
			isDataCalibratedClassSetL.removeAll(calibratedClassSetL);
			
			if(!isDataCalibratedClassSetL.isEmpty())
			{
				return 1;
			}
		}
		
		Set <String> calibratedSubClassSetL = new HashSet <> ();
		
		calibratedSubClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)this.
			chemicalTaxonomyMapForCalibration.get("SubClass"), "SubClass"));
		
		// The object's own subclass joins the calibrated subclasses, so two standards calibrated
		// for no subclasses still differ when their own subclasses differ.
		calibratedSubClassSetL.add(this.metaboliteSubClass);
		
		Set <String> isDataCalibratedSubClassSetL = new HashSet <> ();
		
		isDataCalibratedSubClassSetL.addAll(Utility.getActualChemicalTaxonomyNameList((List)theIsData.
			getChemicalTaxonomyMapForCalibration().get("SubClass"), "SubClass"));
		
		isDataCalibratedSubClassSetL.add(theIsData.getMetaboliteSubClass());
				
		// Same subset test as for classes. For example, {X} against {X,Y}: removing {X,Y} from {X}
		// leaves nothing, so the result is 0.
		if(calibratedSubClassSetL.size() < isDataCalibratedSubClassSetL.size())
		{
			calibratedSubClassSetL.removeAll(isDataCalibratedSubClassSetL);
			
			if(calibratedSubClassSetL.isEmpty())
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			isDataCalibratedSubClassSetL.removeAll(calibratedSubClassSetL);
			
			if(isDataCalibratedSubClassSetL.isEmpty())
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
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
