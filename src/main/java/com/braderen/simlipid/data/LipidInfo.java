/*
 * Holds one lipid record as separate mutable fields (numeric and textual keys, mass, names and
 * classification, outside database identifiers, structure strings, and charge, carbon and bond
 * counts), each written only through its own setter and read through its getter, with toString
 * joining most of them into one labelled line.
 */
package com.braderen.simlipid.data;

/**
 * This class is a container for lipid data. 
 *
 */
public class LipidInfo {
	
	/**
	 * Numeric key of the lipid, separate from the textual lipid ID below.
	 */
	private int itsLipidNo;
	
	/**
	 * Starts as the empty string, like every text field here, so a record that was never filled in
	 * reads as "" rather than null unless a setter is given null.
	 */
	private String itsLipidID = "";
	
	/**
	 * Kept as a double exactly as set; no unit conversion or rounding happens here.
	 */
	private double itsMass;
	
	/**
	 * Abbreviation, systematic name and synonyms are each one string; synonyms are not split here,
	 * so several synonyms share this one field in whatever form the caller passes.
	 */
	private String itsAbbreviation = ""; 
	
	private String itsSystematicName = "";
	
	private String itsSynonyms = "";
    
	/**
	 * Category, main class and sub class are three separate strings; nothing here checks that a
	 * sub class belongs to the main class beside it.
	 */
	private String itsCategory = ""; 
    
    private String itsMainClass = "";  
    
    private String itsSubClass = "";  
    
    private String itsComposition = "";
    
    /**
     * Outside database identifiers are kept as strings, even ones that look numeric, so leading
     * zeros or prefixes survive unchanged.
     */
    private String itsPubChemID = "";
    
    private String itsInChIKey = ""; 
    
    private String itsLipidBankID = "";
    
    private String itsKEGGID = "";
    
    private String itsHMDBID = ""; 
    
    private String itsChebiID = ""; 
    
    private String itsLipidatID = "";
    
    /**
     * The three charge counters start at 0 and are stored as given; nothing here ties them to the
     * formula or mass.
     */
    private int itsOxygenNegativeCount;
    
    private int itsNitrogenPositiveCount;
    
    private int itsSulphurPositiveCount; 
    
    /**
     * Carbon and double bond counts are set independently of the total bond counts below; nothing
     * keeps them consistent.
     */
    private int itsCarbonCount;
    
    private int itsDoubleBondCount;
    
    /**
     * The InChI and SMILES structure strings are stored verbatim; nothing here parses them or
     * compares them with the InChIKey field.
     */
    private String itsInChI = "";
    
    private String itsSmiles = "";
    
    /**
     * The total double, triple and carbon-carbon double bond counts are all plain stored values
     * that default to 0.
     */
    private int itsTotalDoubleBondCount;
    
    private int itsTotalTripleBondCount;
    
    private int itsTotalCarbonCarbonDoubleBondCount;
    
    /**
     * shortName and nameWithoutDb are also empty by default.
     */
    private String shortName = "";
    
    private String nameWithoutDb = "";
    
	/**
	 * Setters do no validation: negative numbers, null and duplicate keys are all accepted, and a
	 * later call simply overwrites the earlier value.
	 */
	public void setLipidNo(int theLipidNo) {
		itsLipidNo = theLipidNo;
	}
	
	public int getLipidNo() {
		return itsLipidNo;
	}

	public void setLipidID(String theLipidID) {
		itsLipidID = theLipidID;
	}
	
	/**
	 * Returns the stored reference itself; since String is immutable, a caller cannot change the
	 * field through it.
	 */
	public String getLipidID() {
		return itsLipidID;
	}
	
	/**
	 * A mass of 0.0 cannot be told apart from a mass that was never set, because the field
	 * defaults to 0.
	 */
	public void setMass(double theMass) {
		itsMass = theMass;
	}
	
	public double getMass() {
		return itsMass;
	}
	
	public void setAbbreviation(String theAbbreviation) {
		itsAbbreviation = theAbbreviation;
	}
	
	public String getAbbreviation() {
		return itsAbbreviation;
	}
	
	public void setSystematicName(String theSystematicName) {
		itsSystematicName = theSystematicName;
	}
	
	public String getSystematicName() {
		return itsSystematicName;
	}
	
	public void setSynonyms(String theSynonyms) {
		itsSynonyms = theSynonyms;
	}
	
	public String getSynonyms() {
		return itsSynonyms;
	}
	
	public void setCategory(String theCategory) {
		itsCategory = theCategory;
	}
	
	public String getCategory() {
		return itsCategory;
	}
	
	public void setMainClass(String theMainClass) {
		itsMainClass = theMainClass;
	}
	
	public String getMainClass() {
		return itsMainClass;
	}
	
	public void setSubClass(String theSubClass) {
		itsSubClass = theSubClass;
	}
	
	public String getSubClass() {
		return itsSubClass;
	}
	
	public void setComposition(String theComposition) {
		itsComposition = theComposition;
	}
	
	public String getComposition() {
		return itsComposition;
	}
	
	public void setPubChemID(String thePubChemID) {
		itsPubChemID = thePubChemID;
	}
	
	public String getPubChemID() {
		return itsPubChemID;
	}
	
	public void setInChIKey(String theInChIKey) {
		itsInChIKey = theInChIKey;
	}
	
	public String getInChIKey() {
		return itsInChIKey;
	}
	
	public void setLipidBankID(String theLipidBankID) {
		itsLipidBankID = theLipidBankID;
	}
	
	public String getLipidBankID() {
		return itsLipidBankID;
	}
	
	public void setKEGGID(String theKEGGID) {
		itsKEGGID = theKEGGID;
	}
	
	public String getKEGGID() {
		return itsKEGGID;
	}
	
	public void setHMDBID(String theHMDBID) {
		itsHMDBID = theHMDBID;
	}
	
	public String getHMDBID() {
		return itsHMDBID;
	}
	
	public void setChebiID(String theChebiID) {
		itsChebiID = theChebiID;
	}
	
	public String getChebiID() {
		return itsChebiID;
	}
	
	public void setLipidatID(String theLipidatID) {
		itsLipidatID = theLipidatID;
	}
	
	public String getLipidatID() {
		return itsLipidatID;
	}
	
	/**
	 * Sets only this counter; the nitrogen and sulphur counters and the mass stay as they were.
	 */
	public void setOxygenNegativeCount(int theOxygenNegativeCount) {
		itsOxygenNegativeCount = theOxygenNegativeCount;
	}
	
	public int getOxygenNegativeCount() {
		return itsOxygenNegativeCount;
	}
	
	public void setNitrogenPositiveCount(int theNitrogenPositiveCount) {
		itsNitrogenPositiveCount = theNitrogenPositiveCount;
	}
	
	public int getNitrogenPositiveCount() {
		return itsNitrogenPositiveCount;
	}
	
	public void setSulphurPositiveCount(int theSulphurPositiveCount) {
		itsSulphurPositiveCount = theSulphurPositiveCount;
	}
	
	
	public int getSulphurPositiveCount() {
		return itsSulphurPositiveCount;
	}
	
	public void setCarbonCount(int theCarbonCount) {
		itsCarbonCount = theCarbonCount;
	}
	
	public int getCarbonCount() {
		return itsCarbonCount;
	}
	
	public void setDoubleBondCount(int theDoubleBondCount) {
		itsDoubleBondCount = theDoubleBondCount;
	}
	
	public int getDoubleBondCount() {
		return itsDoubleBondCount;
	}
	
	public void setInChI(String theInChI) {
		itsInChI = theInChI;
	}
	
	public String getInChI() {
		return itsInChI;
	}
	
	public void setSmiles(String theSmiles) {
		itsSmiles = theSmiles;
	}
	
	public String getSmiles() {
		return itsSmiles;
	}
	
    public int getTotalDoubleBondCount() {
		return itsTotalDoubleBondCount;
	}

    /**
     * Changes only this total; the triple bond and carbon-carbon double bond totals keep their own
     * values until set separately.
     */
    public void setTotalDoubleBondCount(int theTotalDoubleBondCount) {
		itsTotalDoubleBondCount = theTotalDoubleBondCount;
	}

    public int getTotalTripleBondCount() {
		return itsTotalTripleBondCount;
	}

    public void setTotalTripleBondCount(int theTotalTripleBondCount) {
		itsTotalTripleBondCount = theTotalTripleBondCount;
	}

    public int getTotalCarbonCarbonDoubleBondCount() {
		return itsTotalCarbonCarbonDoubleBondCount;
	}

    public void setTotalCarbonCarbonDoubleBondCount(int theTotalCarbonCarbonDoubleBondCount) {
		itsTotalCarbonCarbonDoubleBondCount = theTotalCarbonCarbonDoubleBondCount;
	}
	
    
    public String getShortName() {
		return shortName;
	}

	/**
	 * Needs this. because the parameter shadows the field; a bare assignment would write to the
	 * parameter and leave the field empty.
	 */
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
	public String getNameWithoutDb() {
		return nameWithoutDb;
	}

	/**
	 * Stored like shortName, by this. assignment, since the parameter shares the field's name.
	 */
	public void setNameWithoutDb(String nameWithoutDb) {
		this.nameWithoutDb = nameWithoutDb;
	}
	
	@Override
	public String toString() {
		// Builds one line of label and value pairs in a fixed order. A null string prints as
		// "null", and the mass uses Java's default double formatting, so a mass of 760.5 appears
		// as " itsMass 760.5". nameWithoutDb is not part of the output, so two records that differ
		// only there print the same.
		return " itsLipidID " + itsLipidID + " itsLipidNo  " + itsLipidNo
				+ " itsCategory  " + itsCategory + " itsChebiID  "
				+ itsChebiID + " itsAbbreviation " + itsAbbreviation
				+ " itsComposition " + itsComposition + " itsHMDBID  "
				+ itsHMDBID + " itsInChIKey  " + itsInChIKey + " itsKEGGID "
				+ itsKEGGID + " itsLipidatID " + itsLipidatID + " itsLipidBankID  "
				+ itsLipidBankID + " itsMainClass " + itsMainClass
				+ " itsMass " + itsMass + " itsPubChemID " + itsPubChemID
				+ " itsSubClass " + itsSubClass + " itsSynonyms "
				+ itsSynonyms + " itsSystematicName " + itsSystematicName
				+ " itsOxygenNegativeCount " + itsOxygenNegativeCount
				+ " itsNitrogenPositiveCount " + itsNitrogenPositiveCount
				+ " itsSulphurPositiveCount " + itsSulphurPositiveCount
				+ " itsCarbonCount " + itsCarbonCount + " itsDoubleBondCount "
				+ itsDoubleBondCount + " itsInChI  " + itsInChI
				+ " itsSmiles  " + itsSmiles + " itsTotalDoubleBondCount "
				+ itsTotalDoubleBondCount + " itsTotalTripleBondCount "
				+ itsTotalTripleBondCount + " itsTotalCarbonCarbonDoubleBondCount"
				+ itsTotalCarbonCarbonDoubleBondCount + " shortName  "
				+ shortName ;
	}

	
   
	
}
