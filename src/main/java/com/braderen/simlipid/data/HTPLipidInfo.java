package com.braderen.simlipid.data;

/**
 * Lipid row details taken from the lipid tables; every string starts empty rather than null.
 */
public class HTPLipidInfo
{
	/**
	 * No initial value, so it reads 0 until setLipidNo is called.
	 */
	private int  itsLipidNo ; 					// holds lipid no. of a table.
	private String itsLipidID			= ""; 		// for holding lipid ID
	private String itsAbbreviation		= ""; 		// for holding abbreviation. ie. lipid name.
	private String itsCategory   		= "";   	// for holding category of a lipid
	private String itsComposition   	= "";   	// for holding composition of lipid
	/**
	 * Empty until set; toString prints it last.
	 */
	private String itsSubClass 			= "";
    private String nameWithoutDb = "";

	/**
	 * set lipid no. Which is from Lipid tables.
	 * @param theLipidNo : int
	 */
	public void setLipidNo(int theLipidNo){

		itsLipidNo = theLipidNo; 
	}

	/**
	 * returns lipid no. Which is from Lipid tables.
	 * @return  itsLipidNo : int
	 */
	public int getLipidNo(){

		return itsLipidNo; 
	}

	/**
	 * 
	 * @param theLipidID : String
	 */
	public void setLipidID(String theLipidID) {
		itsLipidID = theLipidID;
	}

	/**
	 * 
	 * @return  itsLipidID : String
	 */
	public String getLipidID(){
		return itsLipidID;
	}

	/**
	 * 
	 * @param theAbbreviation : String
	 */
	public void setAbbreviation(String theAbbreviation) {
		itsAbbreviation = theAbbreviation;
	}

	/**
	 * return string for abbreviation
	 * @return  itsAbbreviation : String
	 */
	public String getAbbreviation() {
		return itsAbbreviation;
	}

	/**
	 * set string category
	 * @param theCategory : String
	 */
	public void setCategory(String theCategory) {
		itsCategory = theCategory;
	}

	/**
	 * Returns category
	 * @return  itsCategory : String
	 */
	public String getCategory() {
		return itsCategory;
	}

	/**
	 * Set lipid composition. 
	 * @param theComposition : String
	 */
	public void setComposition(String theComposition){
		itsComposition = theComposition;
	}

	/**
	 * returns lipid composition
	 * @return  itsComposition : String
	 */
	public String getComposition(){
		return itsComposition;
	}

	/**
	 * @return the itsSubClass
	 */
	public String getSubClass() {
		return itsSubClass;
	}

	/**
	 * @param theSubClass the itsSubClass to set
	 */
	public void setSubClass(String theSubClass) {
		this.itsSubClass = theSubClass;
	}

	/**
	 * Prints field names as labels; the lipid ID comes before the lipid number.
	 */
	@Override
	public String toString() {
		return 
		" itsLipidID "+itsLipidID +
		" itsLipidNo  "+ itsLipidNo 	+
		" itsCategory  "+itsCategory +
		" itsAbbreviation "+ itsAbbreviation +
		" itsComposition "+itsComposition +
		" itsSubClass "+itsSubClass
		;
	}

    public String getNameWithoutDb() {
        return nameWithoutDb;
    }

    public void setNameWithoutDb(String nameWithoutDb) {
        this.nameWithoutDb = nameWithoutDb;
    }	

	
	
}
