/*
 * Describes one internal standard with its identity, physical values, taxonomy names and
 * calibration data. Nearly every member is a plain getter and setter pair that keeps references
 * exactly as passed. compareTo orders instances first by the Class names and then by the SubClass
 * names, both taken from the calibration taxonomy map through Utility. Because of that, the map
 * must be set on both objects before any sort. NormalizationAlgorithmParameter keeps a list of
 * these objects.
 */
package com.braderen.simlipid.data;

import com.braderen.product.utility.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Ordering uses only taxonomy names, never the ID, and equals is not overridden. Two standards
 * with identical class and sub class sets therefore compare as 0, and a sorted set or map keeps
 * only one of them.
 */
public class PCAInternalStandardNormalizationData implements Serializable, Comparable<PCAInternalStandardNormalizationData>
{
	private static final long serialVersionUID = 8942802983852015661L;
	
	private String itsInternalStandardID;
	private double itsRetentionTime;
	private String itsChemicalFormula;
	private double itsMass;
	private double itsInternalStandardAmount;
	
	private String itsMetaboliteKingdom;
	private String itsMetaboliteSuperClass;
	private String itsMetaboliteClass;
	private String itsMetaboliteSubClass;
	private String itsInternalStandardSymbol;
	private double itsInternalStandardMZValue;
	private String itsSelectedAdduct;
	/**
	 * Both raw maps stay null until their setters run, because the constructor does not create
	 * them. compareTo reads the keys "Class" and "SubClass" from the calibration map and casts
	 * their values to List.
	 */
	private Map itsChemicalTaxonomyMapForIS;
	private Map itsChemicalTaxonomyMapForCalibration;
	/**
	 * The constructor creates these four lists empty, so their getters return an empty list and
	 * not null, unless a setter is later given null.
	 */
	private List<String> itsCalibratedMetaboliteKingdomList;
	private List<String> itsCalibratedMetaboliteSuperClassList;
	private List<String> itsCalibratedMetaboliteClassList;
	private List<String> itsCalibratedMetaboliteSubClassList;
	private int itsInternalStandardNo;

	/**
	 * Raw Vector that starts empty. Its element type is not fixed here.
	 */
	private Vector itsElementsVector;

	/**
	 * Strings start as "" and numbers as 0.0, except retention time, which starts at 1.00. The
	 * internal standard number stays 0 and the two taxonomy maps stay null.
	 */
	public PCAInternalStandardNormalizationData()
	{
		itsInternalStandardID = "";
		itsRetentionTime = 1.00;
		itsChemicalFormula = "";
		itsMass = 0.0;
		itsInternalStandardAmount = 0.0;
		itsMetaboliteKingdom = "";
		itsMetaboliteSuperClass = "";
		itsMetaboliteClass = "";
		itsMetaboliteSubClass = "";
		itsInternalStandardSymbol="";
		itsInternalStandardMZValue = 0.0;
		itsSelectedAdduct = "";
		itsCalibratedMetaboliteKingdomList = new ArrayList<String>();
		itsCalibratedMetaboliteSuperClassList = new ArrayList<String>();
		itsCalibratedMetaboliteClassList = new ArrayList<String>();
		itsCalibratedMetaboliteSubClassList = new ArrayList<String>();
		itsElementsVector = new Vector();
		
	}
	
	public String getInternalStandardID()
	{
		return itsInternalStandardID;
	}
	
	public void setInternalStandardID(String theInternalStandardID)
	{
		itsInternalStandardID = theInternalStandardID;
	}
	
	public double getRetentionTime()
	{
		return itsRetentionTime;
	}
	
	public void setRetentionTime(double theRetentionTime)
	{
		itsRetentionTime = theRetentionTime;
	}
	
	public String getChemicalFormula()
	{
		return itsChemicalFormula;
	}
	
	public void setChemicalFormula(String theChemicalFormula)
	{
		itsChemicalFormula = theChemicalFormula;
	}
	
	public double getMass()
	{
		return itsMass;
	}
	
	public void setMass(double theMass)
	{
		itsMass = theMass;
	}
	
	public double getInternalStandardAmount()
	{
		return itsInternalStandardAmount;
	}
	
	public void setInternalStandardAmount(double theInternalStandardAmount)
	{
		itsInternalStandardAmount = theInternalStandardAmount;
	}
	
	public String getMetaboliteKingdom() 
	{
		return itsMetaboliteKingdom;
	}

	public void setMetaboliteKingdom(String theMetaboliteKingdom) 
	{
		itsMetaboliteKingdom = theMetaboliteKingdom;
	}

	public String getMetaboliteSuperClass() 
	{
		return itsMetaboliteSuperClass;
	}

	public void setMetaboliteSuperClass(String theMetaboliteSuperClass) 
	{
		itsMetaboliteSuperClass = theMetaboliteSuperClass;
	}

	public String getMetaboliteClass() 
	{
		return itsMetaboliteClass;
	}

	public void setMetaboliteClass(String theMetaboliteClass) 
	{
		itsMetaboliteClass = theMetaboliteClass;
	}

	public String getMetaboliteSubClass() 
	{
		return itsMetaboliteSubClass;
	}

	public void setMetaboliteSubClass(String theMetaboliteSubClass) 
	{
		itsMetaboliteSubClass = theMetaboliteSubClass;
	}
	
	public String getInternalStandardSymbol() {
		return itsInternalStandardSymbol;
	}

	public void setInternalStandardSymbol(String theInternalStandardSymbol) {
		this.itsInternalStandardSymbol = theInternalStandardSymbol;
	}
	

	public double getInternalStandardMZValue() {
		return itsInternalStandardMZValue;
	}

	public void setSelectedAdduct(String theSelectedAdduct) {
		itsSelectedAdduct = theSelectedAdduct;
	}
	
	public String getSelectedAdduct() {
		return itsSelectedAdduct;
	}
	
	public void setInternalStandardMZValue(double theInternalStandardMZValue) {
		itsInternalStandardMZValue = theInternalStandardMZValue;
	}

	/**
	 * Returns the live list, so a caller who adds or removes names changes this object. The
	 * matching setter likewise keeps the caller's list itself.
	 */
	public List<String> getCalibratedMetaboliteKingdomList() 
	{
		return itsCalibratedMetaboliteKingdomList;
	}

	public void setCalibratedMetaboliteKingdomList(List<String> theCalibratedMetaboliteKingdomList) 
	{
		this.itsCalibratedMetaboliteKingdomList = theCalibratedMetaboliteKingdomList;
	}

	public List<String> getCalibratedMetaboliteSuperClassList() 
	{
		return itsCalibratedMetaboliteSuperClassList;
	}

	public void setCalibratedMetaboliteSuperClassList(List<String> theCalibratedMetaboliteSuperClassList) 
	{
		this.itsCalibratedMetaboliteSuperClassList = theCalibratedMetaboliteSuperClassList;
	}

	public List<String> getCalibratedMetaboliteClassList() 
	{
		return itsCalibratedMetaboliteClassList;
	}

	public void setCalibratedMetaboliteClassList(List<String> theCalibratedMetaboliteClassList) 
	{
		this.itsCalibratedMetaboliteClassList = theCalibratedMetaboliteClassList;
	}

	public List<String> getCalibratedMetaboliteSubClassList() 
	{
		return itsCalibratedMetaboliteSubClassList;
	}

	public void setCalibratedMetaboliteSubClassList(List<String> theCalibratedMetaboliteSubClassList)
	{
		this.itsCalibratedMetaboliteSubClassList = theCalibratedMetaboliteSubClassList;
	}

	
	public int getInternalStandardNo()
	{
		return itsInternalStandardNo;
	}
	
	public void setInternalStandardNo(int theInternalStandardNo)
	{
		itsInternalStandardNo = theInternalStandardNo;
	}
	
	/**
	 * Null unless set. compareTo dereferences this map on both objects, so both need it set first.
	 */
	public Map getChemicalTaxonomyMapForCalibration() {
		return itsChemicalTaxonomyMapForCalibration;
	}

	public void setChemicalTaxonomyMapForCalibration(Map theChemicalTaxonomyMapForCalibration) {
		itsChemicalTaxonomyMapForCalibration = theChemicalTaxonomyMapForCalibration;
	}
	
	public Map getChemicalTaxonomyMapForIS() {
		return itsChemicalTaxonomyMapForIS;
	}

	public void setChemicalTaxonomyMapForIS(Map theChemicalTaxonomyMapForIS) {
		itsChemicalTaxonomyMapForIS = theChemicalTaxonomyMapForIS;
	}
	
	public Vector getElementsVector() {
		return itsElementsVector;
	}

	public void setElementsVector(Vector theElementsVector) {
		itsElementsVector = theElementsVector;
	}

	/**
	 * Line breaks come before the two maps and the vector. A map that was never set prints as
	 * "null".
	 */
	@Override
	public String toString()
	{
		StringBuilder strBld = new StringBuilder();
		
		strBld.append("PCAInternalStandardNormalizationData [")
			  .append("itsInternalStandardID=").append(itsInternalStandardID).append(", ")
			  .append("itsRetentionTime=").append(itsRetentionTime).append(", ")
			  .append("itsChemicalFormula=").append(itsChemicalFormula).append(", ")
			  .append("itsMass=").append(itsMass).append(", ")
			  .append("itsInternalStandardAmount=").append(itsInternalStandardAmount).append(", ")
			  .append("itsMetaboliteKingdom=").append(itsMetaboliteKingdom).append(", ")
			  .append("itsMetaboliteSuperClass=").append(itsMetaboliteSuperClass).append(", ")
			  .append("itsMetaboliteClass=").append(itsMetaboliteClass).append(", ")
			  .append("itsMetaboliteSubClass=").append(itsMetaboliteSubClass).append(", ")
			  .append("itsInternalStandardSymbol=").append(itsInternalStandardSymbol).append(", ")			  
			  .append("itsInternalStandardMZValue=").append(itsInternalStandardMZValue).append(", ")
			  .append("itsSelectedAdduct=").append(itsSelectedAdduct).append(", ")
			  .append("itsCalibratedMetaboliteKingdomList=").append(itsCalibratedMetaboliteKingdomList).append(", ")
			  .append("itsCalibratedMetaboliteSuperClassList=").append(itsCalibratedMetaboliteSuperClassList).append(", ")
			  .append("itsCalibratedMetaboliteClassList=").append(itsCalibratedMetaboliteClassList).append(", ")
			  .append("itsCalibratedMetaboliteSubClassList=").append(itsCalibratedMetaboliteSubClassList).append(", ")
			  .append("itsInternalStandardNo=").append(itsInternalStandardNo).append(",\n")
			  .append("itsChemicalTaxonomyMapForIS=").append(itsChemicalTaxonomyMapForIS).append(",\n")
			  .append("itsChemicalTaxonomyMapForCalibration=").append(itsChemicalTaxonomyMapForCalibration).append(",\n")
			  .append("itsElementsVector=").append(itsElementsVector)
			  .append("]");
		
		return strBld.toString();
	}
	/**
	 * this method is implemented for sorting IS according to their Chemical Taxonomy Names associated 
	 * itsChemicalTaxonomyMapForCalibration map contains that Chemical taxonomy name as its key,and its value as list 
	 * containing chemical taxonomy name 
	 * @param theISData of type PCAInternalStandardNormalizationData
	 * @return int
	 */
	@Override
	public int compareTo(PCAInternalStandardNormalizationData theISData) 
	{
		// Calling get on a calibration map that was never set throws a NullPointerException here,
		// before any comparison takes place.
		Set<String> aCalibratedClassSet = new TreeSet<String>();
		// The Class names are copied into a TreeSet, so repeated names count once and they are
		// kept in sorted order.
		aCalibratedClassSet.addAll(Utility.getActualChemicalTaxonomyNameList((List)itsChemicalTaxonomyMapForCalibration.get("Class"), "Class")); 
		
		Set<String> aISDataCalibratedClassSet = new TreeSet<String>();

		// The same map lookup is done on the other object, so it too needs its calibration map
		// set.
		aISDataCalibratedClassSet.addAll(Utility.getActualChemicalTaxonomyNameList((List)theISData.getChemicalTaxonomyMapForCalibration().get("Class"), "Class"));
		
		// Differing classes decide the result without looking at the sub classes, name by name in
		// sorted order, so b.compareTo(a) has the opposite sign of a.compareTo(b).
		int aClassOrder = Arrays.compare(aCalibratedClassSet.toArray(new String[0]), aISDataCalibratedClassSet.toArray(new String[0]));
		// Arrays.compare uses String.compareTo on each pair of names, which is case-sensitive. For
		// example, "Z" sorts before "a" because uppercase letters have lower char values.
		if (aClassOrder != 0)
		{
			return aClassOrder;
		}
		
		// Reached only when both objects have the same Class names.
		Set<String> aCalibratedSubClassSet = new TreeSet<String>();
		// Unlike the class sets, the sub class sets also get the object's own
		// itsMetaboliteSubClass added. So two standards with identical calibration lists still
		// differ when their own sub classes differ.
		aCalibratedSubClassSet.addAll(Utility.getActualChemicalTaxonomyNameList((List)itsChemicalTaxonomyMapForCalibration.get("SubClass"), "SubClass"));

		// TreeSet uses natural ordering and throws a NullPointerException on a null element, so
		// itsMetaboliteSubClass must not be null. The default "" is allowed and sorts first: {"",
		// "A"} against {"A"} compares "" with "A", which gives a negative result.
		aCalibratedSubClassSet.add(itsMetaboliteSubClass);
		
		
		Set<String> aISDataCalibratedSubClassSet = new TreeSet<String>();
		aISDataCalibratedSubClassSet.addAll(Utility.getActualChemicalTaxonomyNameList((List)theISData.getChemicalTaxonomyMapForCalibration().get("SubClass"), "SubClass"));

		// The other object's own sub class is added in the same way, so it also must not be null.
		aISDataCalibratedSubClassSet.add(theISData.getMetaboliteSubClass());
		
		// Same order as for classes: 0 only when both sets hold the same names. Example: {A}
		// comes before {A,B}, and {A,B} before {A,C}.
		return Arrays.compare(aCalibratedSubClassSet.toArray(new String[0]), aISDataCalibratedSubClassSet.toArray(new String[0]));
	}

}
