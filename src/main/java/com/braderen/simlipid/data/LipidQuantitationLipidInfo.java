package com.braderen.simlipid.data;

/**
 * Plain data holder for one lipid entry; it is not Serializable, unlike the fragments info class.
 */
public class LipidQuantitationLipidInfo {
    private int itsLipidNo;

    /**
     * Text fields start as empty strings, so the getters do not return null unless null is set
     * explicitly.
     */
    private String itsCategory = "";

    private String itsComposition = "";

    private String itsLipidID = "";

    private String itsAbbreviation = "";

    /**
     * Numeric fields with no initializer default to 0 or 0.0.
     */
    private double itsMass;

    private int itsOxygenNegativeCount;

    private int itsNitrogenPositiveCount;

    private int itsSulphurPositiveCount;

    private String itsLipidClass = "";

    private int itsCarbonCount = 0;

    private int itsDoubleBondCount = 0;

    /**
     * Starts at -1 rather than 0, so an unset group can be told apart from group 0.
     */
    private int groupNo = -1;

    private String nameWithoutDb = "";
    /**
     * subClass is separate from itsLipidClass and can be set independently of it.
     */
    private String subClass = "";

    private String shortName = "";

    public LipidQuantitationLipidInfo() {
    }

    public void setLipidNo(int theLipidNo) {
        itsLipidNo = theLipidNo;
    }

    public int getLipidNo() {
        return itsLipidNo;
    }

    public void setMass(double theMass) {
        itsMass = theMass;
    }

    public double getMass() {
        return itsMass;
    }

    /**
     * @param theCategory the category to set.
     */
    public void setCategory(String theCategory) {
        itsCategory = theCategory;
    }

    /**
     * @return Returns the category.
     */
    public String getCategory() {
        return itsCategory;
    }

    /**
     * @param theComposition the composition to set.
     */
    public void setComposition(String theComposition) {
        itsComposition = theComposition;
    }

    /**
     * @return Returns the composition.
     */
    public String getComposition() {
        return itsComposition;
    }

    /**
     * @param theLipidID the itsLipidID to set.
     */
    public void setLipidID(String theLipidID) {
        itsLipidID = theLipidID;
    }

    /**
     * @return Returns the itsLipidID.
     */
    public String getLipidID() {
        return itsLipidID;
    }

    /**
     * @param theAbbreviation the abbreviation to set.
     */
    public void setAbbreviation(String theAbbreviation) {
        itsAbbreviation = theAbbreviation;
    }

    /**
     * @return Returns the abbreviation.
     */
    public String getAbbreviation() {
        return itsAbbreviation;
    }

    /**
     * @param theOxygenNegativeCount the oxygenNegativeCount to set.
     */
    public void setOxygenNegativeCount(int theOxygenNegativeCount) {
        itsOxygenNegativeCount = theOxygenNegativeCount;
    }

    /**
     * @return Returns the oxygenNegativeCount.
     */
    public int getOxygenNegativeCount() {
        return itsOxygenNegativeCount;
    }


    /**
     * @param theNitrogenPositiveCount the nitrogenPositiveCount to set.
     */
    public void setNitrogenPositiveCount(int theNitrogenPositiveCount) {
        itsNitrogenPositiveCount = theNitrogenPositiveCount;
    }

    /**
     * @return Returns the nitrogenPositiveCount.
     */
    public int getNitrogenPositiveCount() {
        return itsNitrogenPositiveCount;
    }

    /**
     * @param theSulphurPositiveCount the sulphurPositiveCount to set.
     */
    public void setSulphurPositiveCount(int theSulphurPositiveCount) {
        itsSulphurPositiveCount = theSulphurPositiveCount;
    }

    /**
     * @return Returns the sulphurPositiveCount.
     */
    public int getSulphurPositiveCount() {
        return itsSulphurPositiveCount;
    }

    /**
     * @param theLipidClass the Lipid Class to set.
     */
    public void setLipidClass(String theLipidClass) {
        itsLipidClass = theLipidClass;
    }

    /**
     * @return Returns the Lipid Class.
     */
    public String getLipidClass() {
        return itsLipidClass;
    }

    /**
     * @param theCarbonCount the Carbon count to set.
     */
    public void setCarbonCount(int theCarbonCount) {
        this.itsCarbonCount = theCarbonCount;
    }

    /**
     * @return Returns the Carbon.
     */
    public int getCarbonCount() {
        return itsCarbonCount;
    }

    /**
     * @param theDoubleBondCount the Double Bond count to set.
     */
    public void setDoubleBondCount(int theDoubleBondCount) {
        this.itsDoubleBondCount = theDoubleBondCount;
    }

    /**
     * @return Returns the Double Bond.
     */
    public int getDoubleBondCount() {
        return itsDoubleBondCount;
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

    /**
     * Convert LipidQuantitationLipidInfo object to String
     *
     * @return object in String.
     */
    @Override
    public String toString() {
        // Labels are joined without separators in places, such as "itsNitrogenPositiveCount" and
        // "subClass:", so they run into the value before them.
        return " itsLipidNo  " + itsLipidNo +
                " itsLipidID  " + itsLipidID +
                " itsLipidClass  " + itsLipidClass +
                " itsComposition " + itsComposition +
                " itsMass " + itsMass +
                " itsAbbreviation " + itsAbbreviation +

                " itsOxygenNegativeCount " + itsOxygenNegativeCount +
                "itsNitrogenPositiveCount " + itsNitrogenPositiveCount +
                " itsSulphurPositiveCount " + itsSulphurPositiveCount +

                " shortName: " + shortName +
                " nameWithoutDb: " + nameWithoutDb +
                " groupNo: " + groupNo +
                "subClass: " + subClass;
    }
	
	public void setLipidId(String itsLipidID) {
		this.itsLipidID = itsLipidID;
	}

}
