/*
 * Holds the values for one compound row in a normalization step. These are descriptive labels such
 * as category, class, subclass, abbreviation and composition; a measured retention time and
 * intensity; and result fields such as total concentration, summed intensity, normalized
 * intensity, relative quantity and an average count. Every setter stores its argument as given,
 * and no method derives one field from another, so the caller fills the fields in whatever order
 * its calculation needs. clone gives a field-by-field copy, and toString prints all seventeen
 * fields, one per line.
 */
package com.braderen.simlipid.data;

import java.util.List;

public class NormalizationCefData implements Cloneable
{
	private String categoryName               = "";
	private String mainClass                  = "";
	private String subClass                   = "";
	private double retentionTime              = 0;
	private double intensity                  = 0d;
	private String abbreviation               = "";
	private String chemicalComposition        = "";
	/**
	 * Starts at -1 rather than 0, so a record whose compound number was never set can be told
	 * apart from one numbered 0.
	 */
	private int    compoundNo                 = -1;
	/**
	 * Concentration is the only numeric field that starts at 1.0, so multiplying by an unset
	 * concentration leaves the other factor unchanged, e.g. 250 × 1.0 = 250.
	 */
	private double concentration              = 1.0d;
	private String internalStandardSubClass   = "";
	private double totalConcentration         = 0.0d;
	private double sumOfIntensity             = 0.0d;
	/**
	 * Both internal-standard lists stay null until their setters run. The getters then return the
	 * same list object that was passed in, not a copy, so edits made through either reference show
	 * up in this record.
	 */
	private List<Double> internalStandardsRetentionTimeList   = null;
	private List<String> internalStandardNameList   = null;
	private double relativeQuantity           = 0.0d;
	private double normalizedIntensity        = 0.0d;
	/**
	 * Starts at 0 and changes only through setAverageCount, so any count of averaged values must
	 * be stored by the caller.
	 */
	private int averageCount                  = 0;
	

	public NormalizationCefData()
	{}
	 
	public String getMainClass() 
	{
		return mainClass;
	}

	public void setMainClass(String mainClass) 
	{
		this.mainClass = mainClass;
	}

	public String getSubClass() 
	{
		return subClass;
	}

	public void setSubClass(String subClass) 
	{
		this.subClass = subClass;
	}

	public double getRetentionTime()
	{
		return retentionTime;
	}

	public void setRetentionTime(double retentionTime) 
	{
		this.retentionTime = retentionTime;
	}

	public double getIntensity()
	{
		return intensity;
	}

	public void setIntensity(double intensity)
	{
		this.intensity = intensity;
	}

	public String getAbbreviation() 
	{
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) 
	{
		this.abbreviation = abbreviation;
	}

	public String getChemicalComposition() 
	{
		return chemicalComposition;
	}

	public void setChemicalComposition(String chemicalComposition)
	{
		this.chemicalComposition = chemicalComposition;
	}

	public int getCompoundNo()
	{
		return compoundNo;
	}

	public void setCompoundNo(int compoundNo) 
	{
		this.compoundNo = compoundNo;
	}

	public double getConcentration()
	{
		return concentration;
	}

	public void setConcentration(double concentration) 
	{
		this.concentration = concentration;
	}

	public String getInternalStandardSubClass() 
	{
		return internalStandardSubClass;
	}

	public void setInternalStandardSubClass(String internalStandardSubClass)
	{
		this.internalStandardSubClass = internalStandardSubClass;
	}

	public double getTotalConcentration()
	{
		return totalConcentration;
	} 

	public void setTotalConcentration(double totalConcentration) 
	{
		this.totalConcentration = totalConcentration;
	}

	public double getSumOfIntensity()
	{
		return sumOfIntensity;
	}

	public void setSumOfIntensity(double sumOfIntensity) 
	{
		this.sumOfIntensity = sumOfIntensity;
	}

	public List<String> getInternalStandardNameList() 
	{
		return internalStandardNameList;
	}

	public void setInternalStandardNameList(List<String> internalStandardNameList)
	{
		this.internalStandardNameList = internalStandardNameList;
	}

	public double getRelativeQuantity()
	{
		return relativeQuantity;
	}

	public void setRelativeQuantity(double relativeQuantity)
	{
		this.relativeQuantity = relativeQuantity;
	}

	public double getNormalizedIntensity()
	{
		return normalizedIntensity;
	}

	public void setNormalizedIntensity(double normalizedIntensity)
	{
		this.normalizedIntensity = normalizedIntensity;
	}

	public String getCategoryName() 
	{
		return categoryName;
	}

	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}
	
	public List<Double> getInternalStandardsRetentionTimeList()
	{
		return this.internalStandardsRetentionTimeList;
	}
	 
	public void setInternalStandardsRetentionTimeList(List<Double> retentionTimeList)
	{
		this.internalStandardsRetentionTimeList = retentionTimeList;
	}
	
	public int getAverageCount()
	{
		return averageCount;
	}
	public void setAverageCount(int averageCount)
	{
		this.averageCount = averageCount;
	}
	
	/**
	 * Because the class implements Cloneable, Object.clone does not throw here and the catch
	 * branch is not reached. The result is a shallow copy: the clone and the original share the
	 * two internal-standard lists, while the primitive fields are copied and the immutable Strings
	 * need no copying.
	 */
	@Override
	 public Object clone() throws CloneNotSupportedException 
	{
		NormalizationCefData normalizationCefDataL = null;
		
		 try
		 {
			 normalizationCefDataL = (NormalizationCefData) super.clone();
		 }catch(CloneNotSupportedException cloneNotSupportedException)
		 {
	       cloneNotSupportedException.printStackTrace();
		 }
		
		 return normalizationCefDataL;
	}
	/**
	 * Builds one label and value line per field, each ending in a newline. A null list is appended
	 * as the text null by StringBuilder; otherwise a list prints through its own toString.
	 */
	@Override
	 public String toString()
	 {
		StringBuilder normalizationCefData = new StringBuilder("Main Class: ").append(mainClass).append("\n")
								.append("Sub Class: ").append(subClass).append("\n")
								.append("Retention Time:").append(retentionTime).append("\n")
								.append("Intensity: ").append(intensity).append("\n")
								.append("Abbreviation: ").append(abbreviation).append("\n")
								.append("Chemical Composition: ").append(chemicalComposition).append("\n")
								.append("Compound No: ").append(compoundNo).append("\n")
								.append("Concentration: ").append(concentration).append("\n")
								.append("Internal Standard SubClass: ").append(internalStandardSubClass).append("\n")
								.append("Total Concentration: ").append(totalConcentration).append("\n")
								.append("Sum Of Intensity: ").append(sumOfIntensity).append("\n")
								.append("Internal Standard Name List:").append(internalStandardNameList).append("\n")
								.append("Normalized Intensity:").append(normalizedIntensity).append("\n")
								.append("Relative Quantity:").append(relativeQuantity).append("\n")
								.append("Category Name:").append(categoryName).append("\n")
								.append("Retention Time List:").append(internalStandardsRetentionTimeList).append("\n")
								.append("Average Count:").append(averageCount).append("\n");

		
		return normalizationCefData.toString();
		
	 }
}
