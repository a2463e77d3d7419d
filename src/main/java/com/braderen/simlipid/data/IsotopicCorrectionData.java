/*
 * Holds one ion entry used during isotopic correction. It records the m/z, composition and product
 * composition, adduct, charge state and run number, two role flags (analyte and internal
 * standard), the lipid identity fields (class, number, carbon and double bond counts, short name,
 * name without Db, lipid ID) and fragment details. Each value is only stored by its setter and
 * returned by its getter. Nothing here ties one field to another.
 */
package com.braderen.simlipid.data;

/**
 * This class contains information used during isotopic correction.
 */
public class IsotopicCorrectionData {

    private double mz;
    private String composition = "";
    private String adduct = "";
    private String abbreviation = "";
    /**
     * run starts at 1, so an entry that is never given a run counts as run 1 rather than 0.
     */
    private int run = 1;
    /**
     * isAnalyte and isInternalStandard are separate booleans, both false by default. Setting one
     * does not clear the other.
     */
    private boolean isAnalyte;
    /**
     * Stays 0 until setChargeState runs, as does mz until setMz runs.
     */
    private int chargeState;
    private String productComposition = "";
    private boolean isInternalStandard;
    private String lipidClass = "";
    /**
     * lipidNo, carbonCount and doubleBondCount start at -1, so a negative value marks "not set"
     * and stays distinct from a real count of 0. For example, an entry filled only through setMz
     * and setComposition still returns -1 from getCarbonCount and getDoubleBondCount.
     */
    private int lipidNo = -1;
    private int carbonCount = -1;
    private int doubleBondCount = -1;
    private String shortName = "";
    private String nameWithoutDb = "";
    private String lipidId = "";

    /**
     * These three strings have no initializer, unlike the other string fields, so their getters
     * return null until set. toString then prints "null" for them.
     */
    private String fragmentName;
    private String fragmentType;
    private String abbreviationSubclass;

    public double getMz() {
        return mz;
    }

    public void setMz(double mz) {
        this.mz = mz;
    }

    public String getComposition() {
        return composition;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public String getAdduct() {
        return adduct;
    }

    public void setAdduct(String adduct) {
        this.adduct = adduct;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public boolean getIsAnalyte() {
        return isAnalyte;
    }

    public void setIsAnalyte(boolean isAnalyte) {
        this.isAnalyte = isAnalyte;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getProductComposition() {
        return productComposition;
    }

    public void setProductComposition(String productComposition) {
        this.productComposition = productComposition;
    }

    public boolean getIsInternalStandard() {
        return isInternalStandard;
    }

    public void setIsInternalStandard(boolean isInternalStandard) {
        this.isInternalStandard = isInternalStandard;
    }

    public String getLipidClass() {
        return lipidClass;
    }

    public void setLipidClass(String lipidClass) {
        this.lipidClass = lipidClass;
    }

    public int getLipidNo() {
        return lipidNo;
    }

    public void setLipidNo(int lipidNo) {
        this.lipidNo = lipidNo;
    }

    public int getCarbonCount() {
        return carbonCount;
    }

    public void setCarbonCount(int carbonCount) {
        this.carbonCount = carbonCount;
    }

    public int getDoubleBondCount() {
        return doubleBondCount;
    }

    public void setDoubleBondCount(int doubleBondCount) {
        this.doubleBondCount = doubleBondCount;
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

    public String getLipidId() {
        return lipidId;
    }

    public void setLipidId(String lipidId) {
        this.lipidId = lipidId;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public String getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    public String getAbbreviationSubclass() {
        return abbreviationSubclass;
    }

    public void setAbbreviationSubclass(String abbreviationSubclass) {
        this.abbreviationSubclass = abbreviationSubclass;
    }

    @Override
    public String toString() {
        // Mixes newline and space separators. shortName, nameWithoutDb and LipidId share the
        // DoubleBondCount line, and fragmentType and abbreviationSubclass share the fragmentName
        // line. For an entry with no counts set, one line reads "DoubleBondCount: -1 shortName:
        // ..." with the -1 sentinel shown as is.
        return new StringBuilder("MByZ: ").append(mz).append("\nComposition: ").append(composition).append("\nAdduct: ")
                .append(adduct).append("\nChargeState: ").append(chargeState).append("\nRun: ").append(run)
                .append("\nAnalyte: ").append(isAnalyte).append("\nAbbreviation: ").append(abbreviation)
                .append("\nProduct Composition: ").append(productComposition).append("\nIs InternalStandard: ")
                .append(isInternalStandard).append("\nLipid Class: ").append(lipidClass).append("\nLipid No: ")
                .append(lipidNo).append("\nCarbonCount: ").append(carbonCount).append("\nDoubleBondCount: ")
                .append(doubleBondCount).append(" shortName: ").append(shortName).append(" nameWithoutDb: ")
                .append(nameWithoutDb).append(" LipidId: ").append(lipidId).append("\nfragmentName : ")
                .append(fragmentName).append(" fragmentType :  ").append(fragmentType)
                .append("  abbreviationSubclass : ").append(abbreviationSubclass).toString();
    }
}
