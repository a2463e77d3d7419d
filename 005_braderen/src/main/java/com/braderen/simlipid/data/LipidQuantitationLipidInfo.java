/*
 * Carries one lipid's record for quantitation: number, id, mass, class and category labels,
 * composition, carbon and double-bond counts, element counts, naming variants and a group number.
 * Setters store each value unchecked, so composition and the separate counts are not kept
 * consistent with one another; callers must set them together.
 */
package com.braderen.simlipid.data;

public class LipidQuantitationLipidInfo {
	private int lipidNo;
	/**
	 * Defaults to 0.0; nothing here derives it from composition.
	 */
	private double mass;
	private String category = "";
	private String composition = "";
	/**
	 * Has no default, so it is null until set, whereas the other String fields start as "".
	 */
	private String lipidId;
	private String abbreviation = "";
	/**
	 * The oxygen, nitrogen and sulphur counts default to 0 and are stored as given.
	 */
	private int oxygenNegativeCount;
	private int nitrogenPositiveCount;
	private int sulphurPositiveCount;
	private String lipidClass = "";
	private int carbonCount;
	private int doubleBondCount;
	/**
	 * Starts at -1 while the other int fields start at 0; getGroupNo returns -1 until setGroupNo
	 * runs.
	 */
	private int groupNo = -1;
	private String shortName = "";
	private String nameWithoutDb = "";
	/**
	 * Like shortName and nameWithoutDb, starts as "" and has no link to lipidClass in this class.
	 */
	private String subClass = "";
	
	public void setLipidNo(int lipidNo) {
		this.lipidNo = lipidNo;
	}
	
	public int getLipidNo() {
		return lipidNo;
	}
	
	public void setMass(double mass) {
		this.mass = mass;
	}
	
	public double getMass() {
		return mass;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setComposition(String composition) {
		this.composition = composition;
	}
	
	public String getComposition() {
		return composition;
	}
	
	public void setLipidId(String lipidId) {
		this.lipidId = lipidId;
	}
	
	public String getLipidId() {
		return lipidId;
	}
	
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	
	public String getAbbreviation() {
		return abbreviation;
	}
	
	public void setOxygenNegativeCount(int oxygenNegativeCount) {
		this.oxygenNegativeCount = oxygenNegativeCount;
	}
	
	public int getOxygenNegativeCount() {
		return oxygenNegativeCount;
	}
	
	public void setNitrogenPositiveCount(int nitrogenPositiveCount) {
		this.nitrogenPositiveCount = nitrogenPositiveCount;
	}
	
	public int getNitrogenPositiveCount() {
		return nitrogenPositiveCount;
	}
	
	public void setSulphurPositiveCount(int sulphurPositiveCount) {
		this.sulphurPositiveCount = sulphurPositiveCount;
	}
	
	public int getSulphurPositiveCount() {
		return sulphurPositiveCount;
	}
	
	public void setLipidClass(String lipidClass) {
		this.lipidClass = lipidClass;
	}
	
	public String getLipidClass() {
		return lipidClass;
	}
	
	public void setCarbonCount(int carbonCount) {
		this.carbonCount = carbonCount;
	}
	
	public int getCarbonCount() {
		return carbonCount;
	}
	
	public void setDoubleBondCount(int doubleBondCount) {
		this.doubleBondCount = doubleBondCount;
	}
	
	
	public int getDoubleBondCount() {
		return doubleBondCount;
	}
	
	public String getShortName() {
		return shortName;
	}
	
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public String getNameWithoutDb() {
		return nameWithoutDb;
	}

	public void setNameWithoutDb(String nameWithoutDb) {
		this.nameWithoutDb = nameWithoutDb;
	}

	public int getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(int groupNo) {
		this.groupNo = groupNo;
	}

	public String getSubClass() {
		return subClass;
	}
	public void setSubClass(String subClass) {
		this.subClass = subClass;
	}
	@Override
	public String toString(){
		// Includes most fields but leaves out category, carbonCount and doubleBondCount; an unset
		// lipidId prints as null and an unset group as -1.
		return " itsLipidNo  "+lipidNo+" itsLipidID  "+lipidId+" itsLipidClass  "+lipidClass +" itsComposition "+
		composition+" itsMass "+mass +" itsAbbreviation "+abbreviation+ " itsOxygenNegativeCount "+ oxygenNegativeCount+
		"itsNitrogenPositiveCount "+nitrogenPositiveCount+" itsSulphurPositiveCount "+sulphurPositiveCount+" shortName: "+shortName+
		" nameWithoutDb: "+nameWithoutDb+" groupNo: "+groupNo+	"subClass: "+subClass;
	}
}
