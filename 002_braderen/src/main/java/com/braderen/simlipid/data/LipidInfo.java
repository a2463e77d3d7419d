/*
 * Holds one lipid record as a flat bean. It keeps two identifiers, the int serial number and the
 * string ID, alongside names, classification, external database IDs, structure strings and element
 * and bond counts. String fields start as empty strings and numeric fields as zero, so an unset
 * value reads as "" or 0. Every setter stores its argument as given, with no trimming, parsing or
 * validation, and no field is derived from another.
 */
package com.braderen.simlipid.data;

public class LipidInfo
{
	/* Lipid ID */
     private String itsLipidID = "";

    /* Lipid Serial Number */
    private int itsLipidNo;

    /* Mass Of lipid */
    private double itsMass;

    /* Abbreviation of lipid */
    private String itsAbbreviation = "";

    /* Systematic Name of Lipid */
    private String itsSystematicName = "";

    /* Synonyms of Lipid */
    private String itsSynonyms = "";

    /* Category assigned to lipid */
    private String itsCategory = "";

    /* Main Class of lipid */
    private String itsMainClass = "";

    /* Sub Class of lipid */
    private String itsSubClass = "";

    /* Lipid Composition */
    private String itsComposition = "";

    /* Lipid PubChem ID */
    private String itsPubChemID = "";

    /* Lipid InChIKey */
    private String itsInChIKey = "";

    /* Lipid LipidBank ID */
    private String itsLipidBankID = "";

    /* Lipid KEGG ID */
    private String itsKEGGID = "";

    /* Lipid HMDB ID */
    private String itsHMDBID = "";

    /* Lipid ChEBI ID */
    private String itsChebiID = "";

    /* Lipid LIPIDAT ID */
    private String itsLipidatID = "";

    /* Lipid Oxygen(Negative) Count */
    private int itsOxygenNegativeCount;

    /* Lipid Nitrogen(Positive) Count */
    private int itsNitrogenPositiveCount;

    /* Lipid Sulphur(Positive) Count */
    private int itsSulphurPositiveCount;

    /* Lipid Carbon Count */
    private int itsCarbonCount;

    /* Lipid Double Bond Count */
    private int itsDoubleBondCount;

    /* Lipid InChI */
    private String itsInChI = "";

    /* Lipid Smiles */
    private String itsSmiles = "";


    /* Total Double Bond Count */
    private int itsTotalDoubleBondCount;

    /* Total Triple Bond Count */
    private int itsTotalTripleBondCount;

    /* Total Carbon-Carbon Double Bond Count */
    private int itsTotalCarbonCarbonDoubleBondCount;


	/**
	 * The int serial number is independent of the string lipid ID; setting one never updates the
	 * other, so a caller matching records must choose which key it compares.
	 */
	public void setLipidNo(int theLipidNo)
	{
		itsLipidNo = theLipidNo;
	}

	public int getLipidNo()
	{
		return itsLipidNo;
	}

        /**
         * Stores the string as given; passing null replaces the empty-string default, and the
         * getter then returns null.
         */
        public void setLipidID(String theLipidID)
	{
		itsLipidID = theLipidID;
	}

	public String getLipidID()
	{
		return itsLipidID;
	}

	/**
	 * Mass is kept as a double with no unit or range check, so zero means either unset or a real
	 * zero value.
	 */
	public void setMass(double theMass)
	{
		itsMass = theMass;
	}

	public double getMass()
	{
		return itsMass;
	}

	public void setAbbreviation(String theAbbreviation)
	{
		itsAbbreviation = theAbbreviation;
	}

	public String getAbbreviation()
	{
		return itsAbbreviation;
	}

	public void setSystematicName(String theSystematicName)
	{
		itsSystematicName = theSystematicName;
	}

	public String getSystematicName()
	{
		return itsSystematicName;
	}

	public void setSynonyms(String theSynonyms)
	{
		itsSynonyms = theSynonyms;
	}

	public String getSynonyms()
	{
		return itsSynonyms;
	}

	public void setCategory(String theCategory)
	{
		itsCategory = theCategory;
	}

	public String getCategory()
	{
		return itsCategory;
	}

	public void setMainClass(String theMainClass)
	{
		itsMainClass = theMainClass;
	}

	public String getMainClass()
	{
		return itsMainClass;
	}

	public void setSubClass(String theSubClass)
	{
		itsSubClass = theSubClass;
	}

	public String getSubClass()
	{
		return itsSubClass;
	}

	public void setComposition(String theComposition)
	{
		itsComposition = theComposition;
	}

	public String getComposition()
	{
		return itsComposition;
	}
	
	/**
	 * Whatever string the caller passes is stored unchanged as the PubChem ID.
	 */
	public void setPubChemID(String thePubChemURL)
	{
		itsPubChemID = thePubChemURL;
	}

	public String getPubChemID()
	{
		return itsPubChemID;
	}
	
	public void setInChIKey(String theInChIKey )
	{
		itsInChIKey  = theInChIKey ;
	}

	public String getInChIKey()
	{
		return itsInChIKey ;
	}
	
	public void setLipidBankID(String theLipidBankID )
	{
		itsLipidBankID  = theLipidBankID ;
	}

	public String getLipidBankID()
	{
		return itsLipidBankID ;
	}
	
	public void setKEGGID(String theKEGGID )
	{
		itsKEGGID  = theKEGGID ;
	}

	public String getKEGGID()
	{
		return itsKEGGID ;
	}
	
	public void setHMDBID(String theHMDBID )
	{
		itsHMDBID  = theHMDBID ;
	}

	public String getHMDBID()
	{
		return itsHMDBID ;
	}
	
	public void setChebiID(String theChebiID )
	{
		itsChebiID  = theChebiID ;
	}

	public String getChebiID()
	{
		return itsChebiID ;
	}
		
	public void setLipidatID(String theLipidatID )
	{
		itsLipidatID  = theLipidatID ;
	}

	public String getLipidatID()
	{
		return itsLipidatID ;
	}
	
	/**
	 * Element counts are plain ints with no sign or range check, so a negative count is stored as
	 * is.
	 */
	public void setOxygenNegativeCount(int theOxygenNegativeCount)
	{
		itsOxygenNegativeCount = theOxygenNegativeCount;
	}

	public int getOxygenNegativeCount()
	{
		return itsOxygenNegativeCount;
	}

	public void setNitrogenPositiveCount(int theNitrogenPositiveCount)
	{
		itsNitrogenPositiveCount = theNitrogenPositiveCount;
	}

	public int getNitrogenPositiveCount()
	{
		return itsNitrogenPositiveCount;
	}

	public void setSulphurPositiveCount(int theSulphurPositiveCount)
	{
		itsSulphurPositiveCount = theSulphurPositiveCount;
	}

	public int getSulphurPositiveCount()
	{
		return itsSulphurPositiveCount;
	}

	public void setCarbonCount(int theCarbonCount)
	{
		itsCarbonCount = theCarbonCount;
	}

	public int getCarbonCount()
	{
		return itsCarbonCount;
	}

	/**
	 * This count sits beside the three total bond counts further down, and nothing here keeps the
	 * four consistent with one another.
	 */
	public void setDoubleBondCount(int theDoubleBondCount)
	{
		itsDoubleBondCount = theDoubleBondCount;
	}

	public int getDoubleBondCount()
	{
		return itsDoubleBondCount;
	}

	/**
	 * The InChI and SMILES strings are stored as given; nothing here checks that they describe the
	 * same structure as the InChIKey.
	 */
	public void setInChI(String theInChI)
	{
		itsInChI = theInChI;
	}

	public String getInChI()
	{
		return itsInChI;
	}

	public void setSmiles(String theSmiles)
	{
		itsSmiles = theSmiles;
	}

	public String getSmiles()
	{
		return itsSmiles;
	}

	/**
	 * The total bond counts have their own setters and are never computed from the composition or
	 * the structure strings.
	 */
	public int getTotalDoubleBondCount()
	{
		return itsTotalDoubleBondCount;
	}

	public void setTotalDoubleBondCount(int theTotalDoubleBondCount)
	{
		itsTotalDoubleBondCount = theTotalDoubleBondCount;
	}

	public int getTotalTripleBondCount()
	{
		return itsTotalTripleBondCount;
	}

	public void setTotalTripleBondCount(int theTotalTripleBondCount)
	{
		itsTotalTripleBondCount = theTotalTripleBondCount;
	}

	public int getTotalCarbonCarbonDoubleBondCount()
	{
		return itsTotalCarbonCarbonDoubleBondCount;
	}

	public void setTotalCarbonCarbonDoubleBondCount(int theTotalCarbonCarbonDoubleBondCount)
	{
		itsTotalCarbonCarbonDoubleBondCount = theTotalCarbonCarbonDoubleBondCount;
	}
	/**
	 * Joins every field into one line in a fixed order that starts with the ID, number and
	 * category rather than following field declaration order.
	 */
	public String toString()
	{
		return " itsLipidID "+itsLipidID+" itsLipidNo  "+itsLipidNo+" itsCategory  "+itsCategory+" itsChebiID  "+itsChebiID+" itsAbbreviation "+itsAbbreviation+" itsComposition "+itsComposition+" itsHMDBID  "+itsHMDBID+" itsInChIKey  "+itsInChIKey+" itsKEGGID "+itsKEGGID+" itsLipidatID "+itsLipidatID+" itsLipidBankID  "+itsLipidBankID+" itsMainClass "+itsMainClass+" itsMass "+itsMass+" itsPubChemID "+itsPubChemID+" itsSubClass "+itsSubClass+" itsSynonyms "+itsSynonyms+" itsSystematicName "+itsSystematicName+" itsOxygenNegativeCount "+itsOxygenNegativeCount+" itsNitrogenPositiveCount "+itsNitrogenPositiveCount+" itsSulphurPositiveCount "+itsSulphurPositiveCount+" itsCarbonCount "+itsCarbonCount+" itsDoubleBondCount "+itsDoubleBondCount+" itsInChI  "+itsInChI+" itsSmiles  "+itsSmiles+" itsTotalDoubleBondCount "+itsTotalDoubleBondCount+" itsTotalTripleBondCount "+itsTotalTripleBondCount+" itsTotalCarbonCarbonDoubleBondCount"+itsTotalCarbonCarbonDoubleBondCount ;
	}

}
