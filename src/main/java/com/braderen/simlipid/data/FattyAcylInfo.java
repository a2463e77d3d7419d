/*
 * Plain mutable record describing one fatty acyl: classification and name strings, a formula, a
 * source database name, a serial number, and about two dozen precomputed masses for different ion
 * forms. Nothing is derived inside the class, since each mass is stored exactly as a setter
 * receives it. Keeping the masses consistent with the formula or with each other is left to
 * whoever fills the object. It is the only class in this package shown without Serializable.
 */
package com.braderen.simlipid.data;

/**
 * This class Presents all the basic information of fatty acyls.
 * All the functionalities related to fatty acyls is to be perform directly through this class.
 */

public class FattyAcylInfo {

	/**
	 * String fields start as empty strings rather than null, so getters and toString yield "" for
	 * anything never set; they return null only if a setter was given null.
	 */
	private String categoryName = "";
	private String mainClassName = "";
	private String subClassName = "";
	private String faName = "";
	private String modification = "";
	private String xValue = "";
	private String formula = "";
	/**
	 * Declared with the other strings but printed last in toString, after serialNo.
	 */
	private String databaseName = "";

	/**
	 * Masses grouped under faMassPositive run down to the potassium adduct. All default to 0.0, so
	 * an unset mass cannot be told apart from a real zero.
	 */
	private double faMassPositive = 0.0;    
	private double faMassMinusH2O = 0.0;
	private double faMassMinusH = 0.0;
	private double faMassPlusH = 0.0;    
	private double faMassMinusH2OPlusH = 0.0;
	private double faMassMinusNH3 = 0.0;    
	private double faMassMinusNH = 0.0;
	private double faMassMinusH2OPlusC2H4O = 0.0;
	/**
	 * Each adduct mass is an independent value. For example, setting faMassPlusH does not change
	 * faMassPlusHydrogenAdductMinusH, and neither is computed from faMassPositive.
	 */
	private double faMassPlusHydrogenAdductMinusH = 0.0;
	private double faMassPlusAmmoniumAdductMinusH = 0.0;
	private double faMassPlusSodiumAdductMinusH = 0.0;
	private double faMassPlusPiperidineAdductMinusH = 0.0;
	private double faMassPlusLithiumAdductMinusH = 0.0;
	private double faMassPlusPottasiumAdductMinusH = 0.0;

	/**
	 * Second block of masses, headed by faMassNegative. toString prints it after the first block
	 * in the same order as declared here.
	 */
	private double faMassNegative = 0.0;
	private double faMassPlusCH3PlusCL = 0.0;    
	private double faMassPlusCH3PlusCLMinusH2O = 0.0;
	/**
	 * Field and accessor names keep this exact spelling, so any code that refers to them must use
	 * it unchanged.
	 */
	private double faMassMinusH2OPlusAmmoniusAdductMinusH = 0.0;
	private double faMassMinusH2OPlusSodiumAdductMinusH = 0.0;
	private double faMassMinusH2OPlusPiperidineAdductMinusH = 0.0;
	private double faMassMinusH2OPlusLithiumAdductMinusH = 0.0;
	private double faMassMinusH2OPlusPottasiumAdductMinusH = 0.0;  

	/**
	 * Starts at -1 rather than 0, so an instance whose setSerialNo was never called still holds
	 * -1.
	 */
	private int serialNo = -1;

	/**
	 * All accessors are pass-through: getters return the field and setters overwrite it without
	 * validation, trimming or null checks.
	 */
	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getMainClassName() {
		return mainClassName;
	}

	public void setMainClassName(String mainClassName) {
		this.mainClassName = mainClassName;
	}

	public String getSubClassName() {
		return subClassName;
	}

	public void setSubClassName(String subClassName) {
		this.subClassName = subClassName;
	}

	public String getFaName() {
		return faName;
	}

	public void setFaName(String faName) {
		this.faName = faName;
	}
	
	public String getModification() {
		return modification;
	}

	public void setModification(String modification) {
		this.modification = modification;
	}

	/**
	 * The accessor casing differs from the field name xValue. Under JavaBeans naming, getXvalue
	 * and setXvalue form a property called xvalue, not xValue.
	 */
	public String getXvalue() {
		return xValue;
	}

	public void setXvalue(String xValue) {
		this.xValue = xValue;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * Returns the stored value unchanged. A caller that needs a derived mass must read the
	 * matching field rather than expect a calculation here.
	 */
	public double getFaMassPositive() {
		return faMassPositive;
	}

	public void setFaMassPositive(double faMassPositive) {
		this.faMassPositive = faMassPositive;
	}

	public double getFaMassMinusH2O() {
		return faMassMinusH2O;
	}

	public void setFaMassMinusH2O(double faMassMinusH2O) {
		this.faMassMinusH2O = faMassMinusH2O;
	}

	public double getFaMassMinusH() {
		return faMassMinusH;
	}

	public void setFaMassMinusH(double faMassMinusH) {
		this.faMassMinusH = faMassMinusH;
	}

	public double getFaMassPlusH() {
		return faMassPlusH;
	}

	public void setFaMassPlusH(double faMassPlusH) {
		this.faMassPlusH = faMassPlusH;
	}

	public double getFaMassMinusH2OPlusH() {
		return faMassMinusH2OPlusH;
	}

	public void setFaMassMinusH2OPlusH(double faMassMinusH2OPlusH) {
		this.faMassMinusH2OPlusH = faMassMinusH2OPlusH;
	}

	public double getFaMassMinusNH3() {
		return faMassMinusNH3;
	}

	public void setFaMassMinusNH3(double faMassMinusNH3) {
		this.faMassMinusNH3 = faMassMinusNH3;
	}

	public double getFaMassMinusNH() {
		return faMassMinusNH;
	}

	public void setFaMassMinusNH(double faMassMinusNH) {
		this.faMassMinusNH = faMassMinusNH;
	}

	public double getFaMassMinusH2OPlusC2H4O() {
		return faMassMinusH2OPlusC2H4O;
	}

	public void setFaMassMinusH2OPlusC2H4O(double faMassMinusH2OPlusC2H4O) {
		this.faMassMinusH2OPlusC2H4O = faMassMinusH2OPlusC2H4O;
	}

	/**
	 * Hydrogen, ammonium, sodium, piperidine, lithium and potassium each have two separate fields:
	 * one in the first block, and one with MinusH2O in the second. Updating one of a pair leaves
	 * the other untouched.
	 */
	public double getFaMassPlusHydrogenAdductMinusH() {
		return faMassPlusHydrogenAdductMinusH;
	}

	public void setFaMassPlusHydrogenAdductMinusH(double faMassPlusHydrogenAdductMinusH) {
		this.faMassPlusHydrogenAdductMinusH = faMassPlusHydrogenAdductMinusH;
	}

	public double getFaMassPlusAmmoniumAdductMinusH() {
		return faMassPlusAmmoniumAdductMinusH;
	}

	public void setFaMassPlusAmmoniumAdductMinusH(double faMassPlusAmmoniumAdductMinusH) {
		this.faMassPlusAmmoniumAdductMinusH = faMassPlusAmmoniumAdductMinusH;
	}

	public double getFaMassPlusSodiumAdductMinusH() {
		return faMassPlusSodiumAdductMinusH;
	}

	public void setFaMassPlusSodiumAdductMinusH(double faMassPlusSodiumAdductMinusH) {
		this.faMassPlusSodiumAdductMinusH = faMassPlusSodiumAdductMinusH;
	}

	public double getFaMassPlusPiperidineAdductMinusH() {
		return faMassPlusPiperidineAdductMinusH;
	}

	public void setFaMassPlusPiperidineAdductMinusH(double faMassPlusPiperidineAdductMinusH) {
		this.faMassPlusPiperidineAdductMinusH = faMassPlusPiperidineAdductMinusH;
	}

	public double getFaMassPlusLithiumAdductMinusH() {
		return faMassPlusLithiumAdductMinusH;
	}

	public void setFaMassPlusLithiumAdductMinusH(double faMassPlusLithiumAdductMinusH) {
		this.faMassPlusLithiumAdductMinusH = faMassPlusLithiumAdductMinusH;
	}

	public double getFaMassPlusPottasiumAdductMinusH() {
		return faMassPlusPottasiumAdductMinusH;
	}

	public void setFaMassPlusPottasiumAdductMinusH(double faMassPlusPottasiumAdductMinusH) {
		this.faMassPlusPottasiumAdductMinusH = faMassPlusPottasiumAdductMinusH;
	}

	/**
	 * Independent of faMassPositive. Filling one mode does not fill the other.
	 */
	public double getFaMassNegative() {
		return faMassNegative;
	}

	public void setFaMassNegative(double faMassNegative) {
		this.faMassNegative = faMassNegative;
	}

	public double getFaMassPlusCH3PlusCL() {
		return faMassPlusCH3PlusCL;
	}

	public void setFaMassPlusCH3PlusCL(double faMassPlusCH3PlusCL) {
		this.faMassPlusCH3PlusCL = faMassPlusCH3PlusCL;
	}

	public double getFaMassPlusCH3PlusCLMinusH2O() {
		return faMassPlusCH3PlusCLMinusH2O;
	}

	public void setFaMassPlusCH3PlusCLMinusH2O(double faMassPlusCH3PlusCLMinusH2O) {
		this.faMassPlusCH3PlusCLMinusH2O = faMassPlusCH3PlusCLMinusH2O;
	}

	public double getFaMassMinusH2OPlusAmmoniusAdductMinusH() {
		return faMassMinusH2OPlusAmmoniusAdductMinusH;
	}

	public void setFaMassMinusH2OPlusAmmoniusAdductMinusH(double faMassMinusH2OPlusAmmoniusAdductMinusH) {
		this.faMassMinusH2OPlusAmmoniusAdductMinusH = faMassMinusH2OPlusAmmoniusAdductMinusH;
	}

	public double getFaMassMinusH2OPlusSodiumAdductMinusH() {
		return faMassMinusH2OPlusSodiumAdductMinusH;
	}

	public void setFaMassMinusH2OPlusSodiumAdductMinusH(double faMassMinusH2OPlusSodiumAdductMinusH) {
		this.faMassMinusH2OPlusSodiumAdductMinusH = faMassMinusH2OPlusSodiumAdductMinusH;
	}

	public double getFaMassMinusH2OPlusPiperidineAdductMinusH() {
		return faMassMinusH2OPlusPiperidineAdductMinusH;
	}

	public void setFaMassMinusH2OPlusPiperidineAdductMinusH(double faMassMinusH2OPlusPiperidineAdductMinusH) {
		this.faMassMinusH2OPlusPiperidineAdductMinusH = faMassMinusH2OPlusPiperidineAdductMinusH;
	}

	public double getFaMassMinusH2OPlusLithiumAdductMinusH() {
		return faMassMinusH2OPlusLithiumAdductMinusH;
	}

	public void setFaMassMinusH2OPlusLithiumAdductMinusH(double faMassMinusH2OPlusLithiumAdductMinusH) {
		this.faMassMinusH2OPlusLithiumAdductMinusH = faMassMinusH2OPlusLithiumAdductMinusH;
	}

	public double getFaMassMinusH2OPlusPottasiumAdductMinusH() {
		return faMassMinusH2OPlusPottasiumAdductMinusH;
	}

	public void setFaMassMinusH2OPlusPottasiumAdductMinusH(double faMassMinusH2OPlusPottasiumAdductMinusH) {
		this.faMassMinusH2OPlusPottasiumAdductMinusH = faMassMinusH2OPlusPottasiumAdductMinusH;
	}

	/**
	 * Returns -1 until setSerialNo is called.
	 */
	public int getSerialNo() {
		return serialNo;
	}

	/**
	 * Accepts any int. Nothing here prevents two instances from holding the same serial number.
	 */
	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}

	/**
	 * Like the other strings, this starts as "" until set.
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * Prints every field as name = value pairs separated by commas. Strings appear without quotes,
	 * so an empty field shows as nothing after the equals sign.
	 */
	@Override
	public String toString() {
		// The order follows the declarations, except that databaseName is moved to the very end
		// after serialNo. Any parser of this text would have to follow that order.
		return "categoryName = " + categoryName +
				", mainClassName = " + mainClassName +
				", subClassName = " + subClassName +
				", faName = " + faName +
				", modification = " + modification +
				", xValue = " + xValue +
				", formula = " + formula +

				", faMassPositive = " + faMassPositive +  
				", faMassMinusH2O = " + faMassMinusH2O +
				", faMassMinusH = " + faMassMinusH +
				", faMassPlusH = " + faMassPlusH +  
				", faMassMinusH2OPlusH = " + faMassMinusH2OPlusH +  
				", faMassMinusNH3 = " + faMassMinusNH3 +
				", faMassMinusNH = " + faMassMinusNH +
				", faMassMinusH2OPlusC2H4O = " + faMassMinusH2OPlusC2H4O +
				", faMassPlusHydrogenAdductMinusH = " + faMassPlusHydrogenAdductMinusH +
				", faMassPlusAmmoniumAdductMinusH = " + faMassPlusAmmoniumAdductMinusH +
				", faMassPlusSodiumAdductMinusH = " + faMassPlusSodiumAdductMinusH +
				", faMassPlusPiperidineAdductMinusH = " + faMassPlusPiperidineAdductMinusH +
				", faMassPlusLithiumAdductMinusH = " + faMassPlusLithiumAdductMinusH +
				", faMassPlusPottasiumAdductMinusH = " + faMassPlusPottasiumAdductMinusH +
				", faMassNegative = " + faMassNegative +
				", faMassPlusCH3PlusCL = " + faMassPlusCH3PlusCL +    
				", faMassPlusCH3PlusCLMinusH2O = " + faMassPlusCH3PlusCLMinusH2O +
				", faMassMinusH2OPlusAmmoniusAdductMinusH = " + faMassMinusH2OPlusAmmoniusAdductMinusH +
				", faMassMinusH2OPlusSodiumAdductMinusH = " + faMassMinusH2OPlusSodiumAdductMinusH +
				", faMassMinusH2OPlusPiperidineAdductMinusH = " + faMassMinusH2OPlusPiperidineAdductMinusH +
				", faMassMinusH2OPlusLithiumAdductMinusH = " + faMassMinusH2OPlusLithiumAdductMinusH +
				", faMassMinusH2OPlusPottasiumAdductMinusH = " + faMassMinusH2OPlusPottasiumAdductMinusH +  
				", serialNo = " + serialNo +    
				", databaseName = " + databaseName;
	}
}
