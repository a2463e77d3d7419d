package com.braderen.simlipid.data;

	/**
	 * A value object that holds information about search result data values related to data base search results.
	 */
	public class DataBaseSearchResults
	{
			
		/** it holds the lipid name for e.g. SM Oleice acid, DAG...*/
		private String composition ="";
		/** it holds the lipid id for each lipid */
		private String lipidId = "";
	
		/** it holds the Abbreviation  for each lipid */
		private String abbreviation = "";
		
		/** it holds the mass of the lipid */
		private double mass;
		/** it holds the index value of the lipid */
		private int lipidNo;
			
		/** it holds the category of lipid class */
		private String category = "";
		
		/** carbon count in lipid */
		private int carbonCount;
		/** double bond count in lipid */
		private int doubleBondCount;
		/**
		 * @return Returns the composition.
		 */
		public String getComposition() 
		{
			return composition;
		}
		
		
		/**
		 * @param theComposition The composition to set.
		 */
		public void setComposition(String theComposition) 
		{
			this.composition = theComposition;
		}
		
		
		/**
		 * @return Returns the lipid ID.
		 */
		public String getLipidId() 
		{
			return lipidId;
		}
		
		
		/**
		 * @param theLipidId The LipidID to set.
		 */
		public void setLipidId(String theLipidId) 
		{
			this.lipidId = theLipidId;
		}
		
		
		/**
		 * @return Returns the abbreviation.
		 */
		public String getAbbreviation() 
		{
			return abbreviation;
		}
		
		
		/**
		 * @param theAbbreviation The abbreviation to set.
		 */
		public void setAbbreviation(String theAbbreviation) 
		{
			this.abbreviation = theAbbreviation;
		}
		
		
		/**
		 * Stores the mass of the lipid compound.
		 *
		 * @param theMass mass to set.
		 */
		public void setMass(double theMass) 
		{
		    this.mass = theMass;
		}
		
		
		/**
		 * Gets the mass values for a lipid compound.
		 * @return Returns the mass.
		 */
		public double getMass() 
		{
		    return mass;
		}
		
		
		/**
		 * @param theLipidNo The itsLipidNo to set.
		 */
		public void setLipidNo(int theLipidNo) 
		{
			this.lipidNo = theLipidNo;
		}
		
		
		/**
		 * @return Returns the itsLipidNo.
		 */
		public int getLipidNo() 
		{
			return lipidNo;
		}
		
		
		/**
		 * @return Returns the itsCategory.
		 */
		public String getCategory() 
		{
			return category;
		}
		
		
		/**
		 * @param theCategory The itsCategory to set.
		 */
		public void setCategory(String theCategory)
		{
			this.category = theCategory;
		}
		
		
		/**
		 * Method to get the double bound count
		 * @return the itsDoubleBondCount
		 */
		public int getDoubleBondCount() 
		{	
			return doubleBondCount;
		}
		
		
		/**
		 * Method to set the double bound count
		 * @param theDoubleBondCount the number to set
		 */
		public void setDoubleBondCount(int theDoubleBondCount) 
		{
			this.doubleBondCount = theDoubleBondCount;
		}
		
		
		/**
		 * Method to get the carbon count
		 * @return the itsCarbonCount
		 */
		public int getCarbonCount() 
		{
			return carbonCount;
		}
		
		
		/**
		 * Method to set the carbon count 
		 * @param theCarbonCount the number to set
		 */
		public void setCarbonCount(int theCarbonCount) 
		{
			this.carbonCount = theCarbonCount;
		}

		/**
		 * This function is use to return data in tabular format
		 */
		@Override
		public String toString()
		{
			StringBuilder stringObjL = new StringBuilder();
			// Fields are separated by tabs so that the string lines up as one table row; lipidNo
			// and category are left out.
			stringObjL.append("itsMass: ").append(this.mass).append("\t")
			.append("itsAbbreviation: ").append(this.abbreviation).append("\t")
			.append("itsComposition: ").append(this.composition).append("\t")
			.append("itsLipidID: ").append(this.lipidId).append("\t")
			.append("itsCarbonCount: ").append(this.carbonCount).append("\t")
			.append("itsDoubleBondCount: ").append(this.doubleBondCount);
			
			
			return stringObjL.toString();
			
		}
		
	}
