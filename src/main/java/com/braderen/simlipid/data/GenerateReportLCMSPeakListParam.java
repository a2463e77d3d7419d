/*
 * Records which columns a Generate Report LCMS peak list export should include, as one boolean
 * switch per column, together with the target file path and file extension type taken from the
 * input panel. A new object starts with eleven columns on and four off (area, number of hits,
 * carbon double bond count, chemical composition), and with both strings empty. Each column switch
 * and each string has a plain getter and setter with no validation. toString prints every value on
 * its own labelled line.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class GenerateReportLCMSPeakListParam implements Serializable{

	/**
	 * An explicit version id keeps instances serialized earlier readable after the class is
	 * rebuilt. Changing it makes Java serialization reject those older streams with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2407897214547641893L;
	
	/**
	 * Fields Added as part of Generate Report LCMSPeakList.
	 */
	private boolean itsFileName = true;
	private boolean itsRetentionTime = true;
	private boolean itsObservedMZ = true;
	private boolean itsIntensity = true;
	/**
	 * Area, hit count, carbon double bond count and chemical composition are the only columns that
	 * start off; the other eleven start on.
	 */
	private boolean itsArea = false;
	private boolean itsNoOfHits = false;
	private boolean itsNoOfMSMSDataFiles = true;
	private boolean itsDeltaMass = true;
	private boolean itsScore = true;
	private boolean itsLipidClass = true;
	private boolean itsAbbreviation = true;
	private boolean itsCarbonDoubleBondCount = false;
	private boolean itsChemicalComposition = false;
	private boolean itsLipidStructure = true;
	private boolean itsMatchedIons = true;
	
	//Fields to store Input Panel Info in Export Pan
	private String itsFilePath = "";
	/**
	 * Both strings start empty, not null, so toString prints nothing after their labels until a
	 * setter supplies text. If a setter passes null, string concatenation prints the word null.
	 */
	private String itsFileExtensionType = "";
	
	public boolean getFileName()
	{
		return itsFileName;
	}
	
	/**
	 * Each column setter stores the flag as given, and no other switch is adjusted in response.
	 */
	public void setFileName(final boolean theFileName)
	{
		this.itsFileName = theFileName;
	}
	public boolean getRetentionTime()
	{
		return itsRetentionTime;
	}
	
	public void setRetentionTime(final boolean theRetentionTime)
	{
		this.itsRetentionTime = theRetentionTime;
	}
	
	public boolean getObservedMZ()
	{
		return itsObservedMZ;
	}
	
	public void setObservedMZ(final boolean theObservedMZ)
	{
		this.itsObservedMZ = theObservedMZ;
	}
	
	public boolean getIntensity()
	{
		return itsIntensity;
	}
	
	public void setIntensity(final boolean theIntensity)
	{
		this.itsIntensity = theIntensity;
	}
	
	public boolean getArea()
	{
		return itsArea;
	}
	
	public void setArea(final boolean theArea)
	{
		this.itsArea = theArea;
	}
	
	public boolean getNoOfHits()
	{
		return itsNoOfHits;
	}
	
	public void setNoOfHits(final boolean theNoOfHits)
	{
		this.itsNoOfHits = theNoOfHits;
	}
	
	public boolean getNoOfMSMSDataFiles()
	{
		return itsNoOfMSMSDataFiles;
	}
	
	public void setNoOfMSMSDataFiles(final boolean theNoOfMSMSDataFiles)
	{
		this.itsNoOfMSMSDataFiles = theNoOfMSMSDataFiles;
	}
	
	public boolean getDeltaMass()
	{
		return itsDeltaMass;
	}
	
	public void setDeltaMass(final boolean theDeltaMass)
	{
		this.itsDeltaMass = theDeltaMass;
	}
	
	public boolean getScore()
	{
		return itsScore;
	}
	
	public void setScore(final boolean theScore)
	{
		this.itsScore = theScore;
	}
	
	public boolean getLipidClass()
	{
		return itsLipidClass;
	}
	
	public void setLipidClass(final boolean theLipidClass)
	{
		this.itsLipidClass = theLipidClass;
	}
	
	public boolean getAbbreviation()
	{
		return itsAbbreviation;
	}
	
	public void setAbbreviation(final boolean theAbbreviation)
	{
		this.itsAbbreviation = theAbbreviation;
	}
	
	public boolean getCarbonDoubleBondCount()
	{
		return itsCarbonDoubleBondCount;
	}
	
	public void setCarbonDoubleBondCount(final boolean theCarbonDoubleBondCount)
	{
		this.itsCarbonDoubleBondCount = theCarbonDoubleBondCount;
	}
	
	public boolean getChemicalComposition()
	{
		return itsChemicalComposition;
	}
	
	public void setChemicalComposition(final boolean theChemicalComposition)
	{
		this.itsChemicalComposition = theChemicalComposition;
	}
	
	public boolean getLipidStructure()
	{
		return itsLipidStructure;
	}
	
	public void setLipidStructure(final boolean theLipidStructure)
	{
		this.itsLipidStructure = theLipidStructure;
	}
	
	public boolean getMatchedIons()
	{
		return itsMatchedIons;
	}
	
	public void setMatchedIons(final boolean theMatchedIons)
	{
		this.itsMatchedIons = theMatchedIons;
	}
	
	//Getters and Setters for Input Panel Info in Export Pan
	public String getFilePath()
	{
		return itsFilePath;
	}
	
	/**
	 * The path is stored exactly as passed, with no check here that it exists or is well formed.
	 */
	public void setFilePath(final String theFilePath)
	{
		this.itsFilePath = theFilePath;
	}
	
	public String getFileExtensionType()
	{
		return itsFileExtensionType;
	}
	
	/**
	 * The extension type is kept as a free string and is not derived from or checked against the
	 * path above, so the two are set independently.
	 */
	public void setFileExtensionType(final String theFileExtensionType)
	{
		this.itsFileExtensionType = theFileExtensionType;
	}
	
	@Override
	public String toString()
	{
		String aStr;
		// The labels are display names rather than field names: itsScore prints as
		// ProbabilityScore and itsNoOfHits as "# Hits". Anyone searching this output must look for
		// these labels.
		aStr = "FileName: " + itsFileName + "\n" 
				+ "RetentionTime: " + itsRetentionTime + "\n"
				+ "Observed m/z: " + itsObservedMZ + "\n"
				+ "Intensity: " + itsIntensity + "\n"
				+ "Area: " + itsArea + "\n"
				+ "# Hits: " + itsNoOfHits + "\n"
				+ "# MS/MS Data Files: " + itsNoOfMSMSDataFiles + "\n"
				+ "DeltaMass: " + itsDeltaMass  + "\n"
				+ "ProbabilityScore: " + itsScore  + "\n"
				+ "LipidClass: " + itsLipidClass + "\n"
				+ "Abbreviation: " + itsAbbreviation + "\n"
				+ "CarbonDoubleBondCount: " + itsCarbonDoubleBondCount + "\n"
				+ "ChemicalComposition: " + itsChemicalComposition  + "\n"
				+ "LipidStructure: " + itsLipidStructure  + "\n"
				+ "MatchedIons: " + itsMatchedIons; 
		
		//Fields to store Input Panel Info in Export Pan
		aStr = aStr + "\n"
				+ "FilePath: " + itsFilePath + "\n"
				+ "FileExtensionType: " + itsFileExtensionType;
		
		// The column block ends without a trailing newline, which is why the file block begins
		// with one. The result is 17 lines: 15 columns followed by the path and the extension
		// type.
		return aStr;
	}
}
