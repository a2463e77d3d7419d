/*
 * Holds the options for a report export: three checkbox flags, a lipid abundance number and an
 * output file path and extension, all set through plain setters and read back through getters.
 */
package com.braderen.simlipid.data;

public class GenerateConcXCompMatrixReportParams 
{
	private boolean isFAChecked= true;
	private boolean isHGChecked= false;
	private boolean isOthersChecked= false;
	/**
	 * Has no initializer, so it reads 0 until setLipidAbundance is called.
	 */
	private int lipidAbundance;
	
	/**
	 * Both strings start empty rather than null, so their getters return "" before any set.
	 */
	private String filePath = "";
	private String fileExtensionType = "";
	
	
	public boolean isFAChecked() 
	{
		return isFAChecked;
	}
	public void setIsFAChecked(boolean isFAChecked) 
	{
		this.isFAChecked = isFAChecked;
	}
	public boolean isHGChecked() 
	{
		return isHGChecked;
	}
	public void setIsHGChecked(boolean isHGChecked) 
	{
		this.isHGChecked = isHGChecked;
	}
	public boolean isOthersChecked() 
	{
		return isOthersChecked;
	}
	public void setIsOthersChecked(boolean isOthersChecked) 
	{
		this.isOthersChecked = isOthersChecked;
	}
	public int getLipidAbundance() 
	{
		return lipidAbundance;
	}
	public void setLipidAbundance(int lipidAbundance) 
	{
		this.lipidAbundance = lipidAbundance;
	}
	public void setFilePath(String filePath) 
	{
		this.filePath = filePath;
	}
	public String getFilePath() 
	{
		return filePath;
	}
	public void setFileExtensionType(String fileExtensionType) 
	{
		this.fileExtensionType = fileExtensionType;
	}
	public String getFileExtensionType() 
	{
		return fileExtensionType;
	}
	
	
	/**
	 * Lists only the three flags and the abundance, leaving out path and extension; with defaults
	 * the text ends "lipidAbundance : 0".
	 */
	public String toString()
	{
		return ("isFAChecked : " + isFAChecked + "\n" +		"isHGChecked : " + isHGChecked + " \n" +
				"isOthersChecked : " + isOthersChecked + "\n" + 	"lipidAbundance : " + lipidAbundance);
		   
	}
}
