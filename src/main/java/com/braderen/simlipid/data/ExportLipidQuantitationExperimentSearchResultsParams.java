package com.braderen.simlipid.data;

import java.io.Serializable;

/**
 * 
 * This class is a value object used to store the export result parameters for saving the data into a file.
 */
public class ExportLipidQuantitationExperimentSearchResultsParams implements Serializable
{

	/**
	 * Fixed identifier for serialized instances; changing it makes earlier serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -1506436901849445850L;
	
	
		/**
		 * To store the information regarding whether lipid class is to be exported.
		 */
		private boolean isLipidClass;

		/**
		 * To store the information regarding whether the chemical formula is to be exported.
		 */
		private boolean isChemicalFormula;
		
		/**
		 * To store the information regarding whether the abbreviation is to be exported.
		 */
		private boolean isAbbreviation;
		
		/**
		 * String for the File Path to be set
		 */
		private String filePath = "";

		/**
		 * String for the extension type to be set
		 */
		private String fileExtensionType = "";
		
		
		/**
		 * The flags below have no comments; each one only records whether that column is exported.
		 */
		private boolean isCarbonDoubleBond;
		
		private boolean isObservedIntensity;
		
		private boolean isCorrectedIntensity;
		
		private boolean isTotalAbundance;
		
		
		private boolean isName;
		
		private boolean isShortName;
		
		
		/**
		 * Is is kept as it stands in the name, so the getter for this flag is getIsIsName rather
		 * than isIsName.
		 */
		private boolean isIsName;
		
		/**
		 * Its getter is getIsAmountOfIs, which does not follow the isX pattern of the other flags.
		 */
		private boolean isAmountOfIs;
		
		
		private boolean isRelativeQuantity;
		
		private boolean isSampleName;


		/**
		 * @return the chemicalFormula
		 */
		public boolean isChemicalFormula() 
		{
			return isChemicalFormula;
		}

		
		/**
		 * @param theIsChemicalFormula the isChemicalFormula to set
		 */
		public void setIsChemicalFormula(boolean theIsChemicalFormula) 
		{
			this.isChemicalFormula = theIsChemicalFormula;
		}

		
		/**
		 * @return the lipidClass
		 */
		public boolean isLipidClass() 
		{
			return isLipidClass;
		}

		
		/**
		 * @param theIsLipidClass the isLipidClass to set
		 */
		public void setIsLipidClass(boolean theIsLipidClass) 
		{
			this.isLipidClass = theIsLipidClass;
		}


		/**
		 * @return the abbreviation
		 */
		public boolean isAbbreviation() 
		{
			return isAbbreviation;
		}


		/**
		 * @param theIsAbbreviation the isAbbreviation to set
		 */
		public void setIsAbbreviation(boolean theIsAbbreviation) 
		{
			this.isAbbreviation = theIsAbbreviation;
		}


		/**
		 * This method sets the file path
		 * @param theFilePath the File Path
		 */
		public void setFilePath(String theFilePath)
		{
			filePath = theFilePath;
		}


		/**
		 * This method gets the File Path
		 * @return the File Path
		 */
		public String getFilePath()
		{
			return filePath;
		}


		/**
		 * This method set the extension type
		 * @param theFileExtensionType the File Extension Type
		 */
		public void setFileExtensionType(String theFileExtensionType)
		{
			fileExtensionType = theFileExtensionType;
		}


		/**
		 * This method gets the Extension type
		 * @return the File Extension Type
		 */
		public String getFileExtensionType()
		{
			return fileExtensionType;
		}


		/**
		 * @param theIsCarbonDoubleBond the isCarbonDoubleBond to set
		 */
		public void setIsCarbonDoubleBond(boolean theIsCarbonDoubleBond)
		{
			this.isCarbonDoubleBond = theIsCarbonDoubleBond;
		}


		/**
		 * @return the isCarbonDoubleBond
		 */
		public boolean isCarbonDoubleBond() 
		{
			return isCarbonDoubleBond;
		}


		/**
		 * @return the isObservedIntensity
		 */
		public boolean isObservedIntensity() 
		{
			return isObservedIntensity;
		}


		/**
		 * @param theIsObservedIntensity the isObservedIntensity to set
		 */
		public void setIsObservedIntensity(boolean theIsObservedIntensity)
		{
			this.isObservedIntensity = theIsObservedIntensity;
		}


		/**
		 * @return the isCorrectedIntensity
		 */
		public boolean isCorrectedIntensity() 
		{
			return isCorrectedIntensity;
		}


		/**
		 * @param theIsCorrectedIntensity the isCorrectedIntensity to set
		 */
		public void setIsCorrectedIntensity(boolean theIsCorrectedIntensity) 
		{
			this.isCorrectedIntensity = theIsCorrectedIntensity;
		}


		/**
		 * @return the isTotalAbundance
		 */
		public boolean isTotalAbundance() 
		{
			return isTotalAbundance;
		}


		/**
		 * @param theIsTotalAbundance the isTotalAbundance to set
		 */
		public void setIsTotalAbundance(boolean theIsTotalAbundance) 
		{
			this.isTotalAbundance = theIsTotalAbundance;
		}


		/**
		 * @return the isName
		 */
		public boolean isName()
		{
			return isName;
		}


		/**
		 * @param theIsName the isName to set
		 */
		public void setIsName(boolean theIsName) 
		{
			this.isName = theIsName;
		}


		/**
		 * @return the isShortName
		 */
		public boolean isShortName() 
		{
			return isShortName;
		}


		/**
		 * @param theIsShortName the isShortName to set
		 */
		public void setIsShortName(boolean theIsShortName)
		{
			this.isShortName = theIsShortName;
		}

		
		

		/**
		 * @return the isIsName
		 */
		public boolean getIsIsName()
		{
			// A framework that reads boolean properties through an is prefix will not find this
			// flag.
			return isIsName;
		}


		/**
		 * @param theIsIsName the isIsName to set
		 */
		public void setIsIsName(boolean theIsIsName) 
		{
			this.isIsName = theIsIsName;
		}


		/**
		 * @return the isAmountOfIS
		 */
		public boolean getIsAmountOfIs() 
		{
			// Like getIsIsName, this getter uses a get prefix for a boolean.
			return isAmountOfIs;
		}


		/**
		 * @param theIsAmountOfIs the isAmountOfIs to set
		 */
		public void setIsAmountOfIs(boolean theIsAmountOfIs) 
		{
			this.isAmountOfIs = theIsAmountOfIs;
		}


		/**
		 * @return the isRelativeQuantity
		 */
		public boolean isRelativeQuantity() 
		{
			return isRelativeQuantity;
		}


		/**
		 * @param theIsRelativeQuantity the isRelativeQuantity to set
		 */
		public void setIsRelativeQuantity(boolean theIsRelativeQuantity) 
		{
			this.isRelativeQuantity = theIsRelativeQuantity;
		}


		/**
		 * @return the isSampleName
		 */
		public boolean isSampleName() 
		{
			return isSampleName;
		}


		/**
		 * @param theIsSampleName the isSampleName to set
		 */
		public void setIsSampleName(boolean theIsSampleName) 
		{
			this.isSampleName = theIsSampleName;
		}
		
		
		/*
		 * (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() 
		{
			// Every field is printed, one per line, with no newline after the last entry.
			String stringL = "Is Lipid Class: "+isLipidClass+"\n"+				
							 "Is Chemical Formula: "+isChemicalFormula+"\n"+
							 "Is Abbreviation: "+isAbbreviation+"\n"+				
							 "FilePath: "+filePath+"\n"+
							 "File Extension: "+fileExtensionType+"\n"+
							 "Is Carbon DoubleBond: "+isCarbonDoubleBond+"\n"+
							 "itsIsObservedIntensity: "+isObservedIntensity+"\n"+
							 "itsIsCorrectedIntensity :"+isCorrectedIntensity+"\n"+
							 "itsIsTotalAbundance: "+isTotalAbundance+"\n"+
							 "isName: "+isName+"\n"+
							 "isShortName : "+isShortName+"\n"+
							 "isISName : "+isIsName+"\n"+
							 "isAmountOfIS: "+isAmountOfIs+"\n"+
							 "isRelativeQuantity : "+isRelativeQuantity+"\n"+
							 "isSampleName: "+isSampleName;
			
			return stringL;
		}
		
}
