package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * Holds one flag per column of the MS and MSMS search result export, plus the target file path and
 * extension. Being Serializable, its field names and types form part of any stored form, so
 * renaming or retyping a field breaks reading back earlier saved instances.
 */
public class ExportSearchResultsParam implements Serializable
{
	/**
	 * MS flags default to true except triple bond, C=C double bond and main class counts, which
	 * start false so a fresh instance exports every other MS column.
	 */
	private boolean itsMSMByZ= true;
	private boolean itsMSIonType= true;
	private boolean itsMSCategory= true;
	private boolean itsMSIntensity= true;
	private boolean itsMSDeltaMass= true;
	private boolean itsMSAbbreviation= true;
	private boolean itsMSLipidStructure= true;
	private boolean itsMSRetentionTime = true;
	private boolean itsMSDriftTime= true;
	private boolean itsMSCarbonAndDoubleBond = true;
    private boolean itsMSNoOfDoubleBond = true;
    private boolean itsMSNoOfTripleBond = false;
    private boolean itsMSNoOfCCDoubleBond = false;
    private boolean itsMSMainClass= false;
    private boolean itsMSKEGGId= true;
    private boolean itsMSSubClass= true;
     
	
	
	/**
	 * MSMS flags mirror the MS set but have their own defaults: category, triple bond, C=C double
	 * bond and main class start false, the rest true.
	 */
	private boolean itsMSMSExperimentalMByZ= true;
	private boolean itsMSMSTheoreticalMByZ= true;
	private boolean itsMSMSChemicalComposition= true;
	private boolean itsMSMSDeltaMass= true;
	private boolean itsMSMSLipidRank= true;
	private boolean itsMSMSLipidScore= true;
	private boolean itsMSMSLipidStructure= true;
	private boolean itsMSMSCarbonAndDoubleBond = true;
    private boolean itsMSMSNoOfDoubleBond = true;
    private boolean itsMSMSNoOfTripleBond = false;
    private boolean itsMSMSNoOfCCDoubleBond = false;
    private boolean itsMSMSMainClass= false;
    private boolean itsMSMSKEGGId= true;
    private boolean itsMSMSSubClass= true;
     private boolean itsMSMSCategory= false;
         
	/**
	 * Path and extension start as empty strings rather than null, so toString and callers that
	 * concatenate them never see the text "null" until a setter is given null.
	 */
	private String itsFilePath = "";
	private String itsFileExtensionType = "";

	/**
	 * @return the itsMSMByZ
	 */
	public boolean getMSMByZ() 
	{
		return itsMSMByZ;
	}
	
	/**
	 * @param theMSMByZ the itsMSMByZ to set
	 */
	public void setMSMByZ(boolean theMSMByZ) 
	{
		itsMSMByZ = theMSMByZ;
	}
	
	/**
	 * @return the itsMSIonType
	 */
	public boolean getMSIonType() 
	{
		return itsMSIonType;
	}
	
	/**
	 * @param theMSIonType the itsMSIonType to set
	 */
	public void setMSIonType(boolean theMSIonType) 
	{
		itsMSIonType = theMSIonType;
	}
	
	/**
	 * @return the itsMSAbbreviation
	 */
	public boolean getMSAbbreviation() 
	{
		return itsMSAbbreviation;
	}
	
	/**
	 * @param theMSAbbreviation the itsMSAbbreviation to set
	 */
	public void setMSAbbreviation(boolean theMSAbbreviation) 
	{
		itsMSAbbreviation = theMSAbbreviation;
	}
	
	/**
	 * @return the itsMSIntensity
	 */
	public boolean getMSIntensity() 
	{
		return itsMSIntensity;
	}
	
	/**
	 * @param theMSIntensity the itsMSIntensity to set
	 */
	public void setMSIntensity(boolean theMSIntensity) 
	{
		itsMSIntensity = theMSIntensity;
	}
	
	/**
	 * @return the itsMSDeltaMass
	 */
	public boolean getMSDeltaMass() 
	{
		return itsMSDeltaMass;
	}
	
	/**
	 * @param theMSDeltaMass the itsMSDeltaMass to set
	 */
	public void setMSDeltaMass(boolean theMSDeltaMass) 
	{
		itsMSDeltaMass = theMSDeltaMass;
	}
	
	/**
	 * @return the itsMSLipidStructure
	 */
	public boolean getMSLipidStructure() 
	{
		return itsMSLipidStructure;
	}
	
	/**
	 * @param theMSLipidStructure the itsMSLipidStructure to set
	 */
	public void setMSLipidStructure(boolean theMSLipidStructure) 
	{
		itsMSLipidStructure = theMSLipidStructure;
	}
	
	/**
	 * @return the itsMSCategory
	 */
	public boolean getMSCategory() 
	{
		return itsMSCategory;
	}
	
	/**
	 * @param theMSCategory the itsMSCategory to set
	 */
	public void setMSCategory(boolean theMSCategory) 
	{
		itsMSCategory = theMSCategory;
	}
	
	
	/**
	 * @return the itsMSRetentionTime
	 */
	public boolean getMSRetentionTime() 
	{
		return itsMSRetentionTime;
	}
	
	/**
	 * @param theMSRetentionTime the itsMSRetentionTime to set
	 */
	public void setMSRetentionTime(boolean theMSRetentionTime) 
	{
		itsMSRetentionTime = theMSRetentionTime;
	}
	
	/**
	 * @return the itsMSDriftTime
	 */
	public boolean getMSDriftTime() 
	{
		return itsMSDriftTime;
	}
	
	/**
	 * @param theMSDriftTime the itsMSDriftTime to set
	 */
	public void setMSDriftTime(boolean theMSDriftTime) 
	{
		itsMSDriftTime = theMSDriftTime;
	}	
	
	/**
	 * @return the itsMSNoOfDoubleBond
	 */
	public boolean getMSNoOfDoubleBond() 
	{
		return itsMSNoOfDoubleBond;
	}
	
	/**
	 * @param theMSNoOfDoubleBond the itsMSNoOfDoubleBond to set
	 */
	public void setMSNoOfDoubleBond(boolean theMSNoOfDoubleBond) 
	{
		itsMSNoOfDoubleBond = theMSNoOfDoubleBond;
	}	
	
	/**
	 * @return the itsMSNoOfTripleBond
	 */
	public boolean getMSNoOfTripleBond() 
	{
		return itsMSNoOfTripleBond;
	}
	
	/**
	 * @param theMSNoOfTripleBond the itsMSNoOfTripleBond to set
	 */
	public void setMSNoOfTripleBond(boolean theMSNoOfTripleBond) 
	{
		itsMSNoOfTripleBond = theMSNoOfTripleBond;
	}	
	
	/**
	 * @return the itsMSNoOfCCDoubleBond
	 */
	public boolean getMSNoOfCCDoubleBond() 
	{
		return itsMSNoOfCCDoubleBond;
	}
	
	/**
	 * @param theMSNoOFCCDoubleBond the itsMSNoOfCCDoubleBond to set
	 */
	public void setMSNoOfCCDoubleBond(boolean theMSNoOFCCDoubleBond) 
	{
		itsMSNoOfCCDoubleBond = theMSNoOFCCDoubleBond;
	}	
	
	/**
	 * @return the itsMSMainClass
	 */
	public boolean getMSMainClass() 
	{
		return itsMSMainClass;
	}
	
	/**
	 * @param theMSMainClass the itsMSMainClass to set
	 */
	public void setMSMainClass(boolean theMSMainClass) 
	{
		itsMSMainClass = theMSMainClass;
	}	
	
	/**
	 * @return the itsMSKEGGId
	 */
	public boolean getMSKEGGId() 
	{
		return itsMSKEGGId;
	}
	
	/**
	 * @param theMSKEGGId the itsMSKEGGId to set
	 */
	public void setMSKEGGId(boolean theMSKEGGId) 
	{
		itsMSKEGGId = theMSKEGGId;
	}		
	
	/**
	 * @return the itsMSSubClass
	 */
	public boolean getMSSubClass() 
	{
		return itsMSSubClass;
	}
	
	/**
	 * @param theMSSubClass the itsMSSubClass to set
	 */
	public void setMSSubClass(boolean theMSSubClass) 
	{
		itsMSSubClass = theMSSubClass;
	}				
	
	
	
	/**
	 * @return the itsMSMSExperimentalMByZ
	 */
	public boolean getMSMSExperimentalMByZ() 
	{
		return itsMSMSExperimentalMByZ;
	}
	
	/**
	 * @param theMSMSExperimentalMByZ the itsMSMSExperimentalMByZ to set
	 */
	public void setMSMSExperimentalMByZ(boolean theMSMSExperimentalMByZ) 
	{
		itsMSMSExperimentalMByZ = theMSMSExperimentalMByZ;
	}
	
	/**
	 * @return the itsMSMSTheoreticalMByZ
	 */
	public boolean getMSMSTheoreticalMByZ() 
	{
		return itsMSMSTheoreticalMByZ;
	}
	
	/**
	 * @param theMSMSTheoreticalMByZ the itsMSMSTheoreticalMByZ to set
	 */
	public void setMSMSTheoreticalMByZ(boolean theMSMSTheoreticalMByZ) 
	{
		itsMSMSTheoreticalMByZ = theMSMSTheoreticalMByZ;
	}
	
	/**
	 * @return the itsMSMSDeltaMass
	 */
	public boolean getMSMSDeltaMass() 
	{
		return itsMSMSDeltaMass;
	}
	
	/**
	 * @param theMSMSDeltaMass the itsMSMSDeltaMass to set
	 */
	public void setMSMSDeltaMass(boolean theMSMSDeltaMass) 
	{
		itsMSMSDeltaMass = theMSMSDeltaMass;
	}
	
	/**
	 * @return the itsMSMSChemicalComposition
	 */
	public boolean getMSMSChemicalComposition() 
	{
		return itsMSMSChemicalComposition;
	}
	
	/**
	 * @param theMSMSChemicalComposition the itsMSMSChemicalComposition to set
	 */
	public void setMSMSChemicalComposition(boolean theMSMSChemicalComposition) 
	{
		itsMSMSChemicalComposition = theMSMSChemicalComposition;
	}
	
	/**
	 * @return the itsMSMSLipidRank
	 */
	public boolean getMSMSLipidRank() 
	{
		return itsMSMSLipidRank;
	}
	
	/**
	 * @param theMSMSLipidRank the itsMSMSLipidRank to set
	 */
	public void setMSMSLipidRank(boolean theMSMSLipidRank) 
	{
		itsMSMSLipidRank = theMSMSLipidRank;
	}
	
	/**
	 * @return the itsMSMSLipidScore
	 */
	public boolean getMSMSLipidScore() 
	{
		return itsMSMSLipidScore;
	}
	
	/**
	 * @param theMSMSLipidScore the itsMSMSLipidScore to set
	 */
	public void setMSMSLipidScore(boolean theMSMSLipidScore) 
	{
		itsMSMSLipidScore = theMSMSLipidScore;
	}	
	
	/**
	 * @return the itsMSMSLipidStructure
	 */
	public boolean getMSMSLipidStructure() 
	{
		return itsMSMSLipidStructure;
	}
	
	/**
	 * @param theMSMSLipidStructure the itsMSMSLipidStructure to set
	 */
	public void setMSMSLipidStructure(boolean theMSMSLipidStructure) 
	{
		itsMSMSLipidStructure = theMSMSLipidStructure;
	}
	
	/**
	 * @return the itsFilePath
	 */
	public String getFilePath() 
	{
		return itsFilePath;
	}
	
	/**
	 * @param theValue the itsFilePath to set
	 */
	public void setFilePath(String theValue) 
	{
		itsFilePath = theValue;
	}	

	/**
	 * @return the itsFileExtensionType
	 */
	public String getFileExtensionType() 
	{
		return itsFileExtensionType;
	}
	/**
	 * @param theFileExtensionType the itsFileExtensionType to set
	 */
	public void setFileExtensionType(String theFileExtensionType) 
	{
		itsFileExtensionType = theFileExtensionType;
	}
	
	
	/**
	 * @return the itsMSCarbonAndDoubleBond
	 */
	public boolean getMSCarbonAndDoubleBond() 
	{
		return itsMSCarbonAndDoubleBond;
	}
	
	/**
	 * @param theMSCarbonAndDoubleBond the itsMSCarbonAndDoubleBond to set
	 */
	public void setMSCarbonAndDoubleBond(boolean theMSCarbonAndDoubleBond) 
	{
		itsMSCarbonAndDoubleBond = theMSCarbonAndDoubleBond;
	}
	
	
	/**
	 * @return the itsMSMSCarbonAndDoubleBond
	 */
	public boolean getMSMSCarbonAndDoubleBond() 
	{
		return itsMSMSCarbonAndDoubleBond;
	}
	
	/**
	 * @param theMSMSCarbonAndDoubleBond the itsMSMSCarbonAndDoubleBond to set
	 */
	public void setMSMSCarbonAndDoubleBond(boolean theMSMSCarbonAndDoubleBond) 
	{
		itsMSMSCarbonAndDoubleBond = theMSMSCarbonAndDoubleBond;
	}	
	
	/**
	 * @return the itsMSMSNoOfDoubleBond
	 */
	public boolean getMSMSNoOfDoubleBond() 
	{
		return itsMSMSNoOfDoubleBond;
	}
	
	/**
	 * @param theMSMSNoOfDoubleBond the itsMSMSNoOfDoubleBond to set
	 */
	public void setMSMSNoOfDoubleBond(boolean theMSMSNoOfDoubleBond) 
	{
		itsMSMSNoOfDoubleBond = theMSMSNoOfDoubleBond;
	}	
	
	/**
	 * @return the itsMSMSNoOfTripleBond
	 */
	public boolean getMSMSNoOfTripleBond() 
	{
		return itsMSMSNoOfTripleBond;
	}
	
	/**
	 * @param theMSMSNoOfTripleBond the itsMSMSNoOfTripleBond to set
	 */
	public void setMSMSNoOfTripleBond(boolean theMSMSNoOfTripleBond) 
	{
		itsMSMSNoOfTripleBond = theMSMSNoOfTripleBond;
	}	
	
	/**
	 * @return the itsMSMSNoOfCCDoubleBond
	 */
	public boolean getMSMSNoOfCCDoubleBond() 
	{
		return itsMSMSNoOfCCDoubleBond;
	}
	
	/**
	 * @param theMSMSNoOFCCDoubleBond the itsMSMSNoOfCCDoubleBond to set
	 */
	public void setMSMSNoOfCCDoubleBond(boolean theMSMSNoOFCCDoubleBond) 
	{
		itsMSMSNoOfCCDoubleBond = theMSMSNoOFCCDoubleBond;
	}	
	
	/**
	 * @return the itsMSMSMainClass
	 */
	public boolean getMSMSMainClass() 
	{
		return itsMSMSMainClass;
	}
	
	/**
	 * @param theMSMSMainClass the itsMSMSMainClass to set
	 */
	public void setMSMSMainClass(boolean theMSMSMainClass) 
	{
		itsMSMSMainClass = theMSMSMainClass;
	}	
	
	/**
	 * @return the itsMSMSKEGGId
	 */
	public boolean getMSMSKEGGId() 
	{
		return itsMSMSKEGGId;
	}
	
	/**
	 * @param theMSMSKEGGId the itsMSMSKEGGId to set
	 */
	public void setMSMSKEGGId(boolean theMSMSKEGGId) 
	{
		itsMSMSKEGGId = theMSMSKEGGId;
	}	
	
	/**
	 * @return the itsMSMSSubClass
	 */
	public boolean getMSMSSubClass() 
	{
		return itsMSMSSubClass;
	}
	
	/**
	 * @param theMSMASubClass the itsMSMSSubClass to set
	 */
	public void setMSMSSubClass(boolean theMSMASubClass) 
	{
		itsMSMSSubClass = theMSMASubClass;
	}	
	
	/**
	 * @return the itsMSMSCategory
	 */
	public boolean getMSMSCategory() 
	{
		return itsMSMSCategory;
	}
	
	/**
	 * @param theMSMSCategory the itsMSMSCategory to set
	 */
	public void setMSMSCategory(boolean theMSMSCategory) 
	{
		itsMSMSCategory = theMSMSCategory;
	}	
	
	
	
	
	
	
	/**
	 * Builds a multi line dump of every flag and the file settings, one "label: value" pair per
	 * line. MS category is printed twice, and file path and extension appear between MSMS carbon
	 * and double bond and MSMS double bond count, so code that parses this text must not assume
	 * one entry per field or a grouped order.
	 */
	public  String toString()
	{
		String  aStr= "MS MByZ: " + itsMSMByZ ;					
						aStr = aStr + "\nMS Intensity: " + itsMSIntensity ;
						aStr = aStr + "\nMS Abbreviation: " + itsMSAbbreviation ;
						aStr = aStr + "\nMS Category: " + itsMSCategory ;
						aStr = aStr + "\nMS DeltaMass: " + itsMSDeltaMass ;
						aStr = aStr + "\nMS IonType: " + itsMSIonType ;
						aStr = aStr + "\nMS RetentionTime: " + itsMSRetentionTime ;
						aStr = aStr + "\nMS DriftTime: " + itsMSDriftTime ;
						aStr = aStr + "\nMS LipidStructure: " + itsMSLipidStructure ;
						aStr = aStr + "\nMS Carbon And DoubleBond: " + itsMSCarbonAndDoubleBond ;

						aStr = aStr + "\nMS No OF Double Bond: " + itsMSNoOfDoubleBond ;
						aStr = aStr + "\nMS No OF Triple Bond: " + itsMSNoOfTripleBond ;
						aStr = aStr + "\nMS No OF C=C Double Bond: " + itsMSNoOfCCDoubleBond ;
						aStr = aStr + "\nMS Category: " + itsMSCategory ;
						aStr = aStr + "\nMS Sub Class: " + itsMSSubClass ;
						aStr = aStr + "\nMS KEGG ID: " + itsMSKEGGId ;
						aStr = aStr + "\nMS Main Class: " + itsMSMainClass ;
					aStr =	aStr + "\nMSMS ExperimentalMByZ: " + itsMSMSExperimentalMByZ ;
					aStr = aStr + "\nMSMS TheoreticalMByZ: " + itsMSMSTheoreticalMByZ ;
					aStr = aStr + "\nMSMS DeltaMass: " + itsMSMSDeltaMass ;
					aStr = aStr + "\nMSMS LipidRank: " + itsMSMSLipidRank ;
					aStr = aStr + "\nMSMS ChemicalComposition: " + itsMSMSChemicalComposition ;
					aStr = aStr + "\nMSMS LipidScore: " + itsMSMSLipidScore ;
					aStr = aStr + "\nMSMS LipidStructure: " + itsMSMSLipidStructure ;	
					aStr = aStr + "\nMSMS Carbon And DoubleBond: " + itsMSMSCarbonAndDoubleBond ;
					// The empty string literal adds nothing; the line only appends the file path.
					aStr = aStr + "" + "\nFile Path: " + itsFilePath ;
					aStr = aStr + "\nFileExtensionType: " + itsFileExtensionType ;
					aStr = aStr + "\nMSMS No OF Double Bond: " + itsMSMSNoOfDoubleBond ;
					aStr = aStr + "\nMSMS No OF Triple Bond: " + itsMSMSNoOfTripleBond ;
					aStr = aStr + "\nMSMS No OF C=C Double Bond: " + itsMSMSNoOfCCDoubleBond ;
					aStr = aStr + "\nMSMS Category: " + itsMSMSCategory ;
					aStr = aStr + "\nMSMS Sub Class: " + itsMSMSSubClass ;
					aStr = aStr + "\nMSMS KEGG ID: " + itsMSMSKEGGId ;
					aStr = aStr + "\nMSMS Main Class: " + itsMSMSMainClass ;
		return aStr;
	}
}
