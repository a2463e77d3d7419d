/*
 * Holds one internal standard: its name, measured and theoretical m/z, amount, intensity, adduct,
 * lipid category and class, chemical formula, double bond and carbon counts, delta mass and
 * element mass. Every value is stored exactly as passed to its setter and returned unchanged by
 * its getter. No field is computed from another, so any relation between them, such as between mz
 * and theoreticalMz, must be kept by the code that fills the object.
 */
package com.braderen.simlipid.data;

/**
 * This class contains information about internal standard.
 */
public class InternalStandardData {

    private String name = "";
    /**
     * mz, theoreticalMz and amount start at 1.00, not 0. An object whose setters were never called
     * therefore reports 1.0 for all three, which cannot be told apart from a real value of 1.0.
     */
    private double mz = 1.00;
    private double theoreticalMz = 1.00;
    private double amount = 1.00;
    /**
     * intensity, deltaMass and itsElementMass default to 0.0, and the two int counts below default
     * to 0, until their setters run.
     */
    private double intensity;
    private String adduct = "";
    private String lipidCategory = "";
    private String lipidClass = "";
    private String chemicalFormula = "";
    private int numberOfDoubleBond;
    private int carbonCount;
    private double deltaMass;
    private double itsElementMass;

    public void setName(String theName) {
        name = theName;
    }

    public String getName() {
        return name;
    }

    public void setMz(double mz) {
        this.mz = mz;
    }

    public double getMz() {
        return mz;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public void setIntensity(double intensity) {
        this.intensity = intensity;
    }

    public double getIntensity() {
        return intensity;
    }

    public void setAdduct(String adduct) {
        this.adduct = adduct;
    }

    public String getAdduct() {
        return adduct;
    }

    public void setLipidCategory(String lipidCategory) {
        this.lipidCategory = lipidCategory;
    }

    public String getLipidCategory() {
        return lipidCategory;
    }

    public void setLipidClass(String lipidClass) {
        this.lipidClass = lipidClass;
    }

    public String getLipidClass() {
        return lipidClass;
    }

    public void setChemicalFormula(String chemicalFormula) {
        this.chemicalFormula = chemicalFormula;
    }

    public String getChemicalFormula() {
        return chemicalFormula;
    }

    public void setNumberOfDoubleBond(int numberOfDoubleBond) {
        this.numberOfDoubleBond = numberOfDoubleBond;
    }

    public int getNumberOfDoubleBond() {
        return numberOfDoubleBond;
    }

    public void setCarbonCount(int carbonCount) {
        this.carbonCount = carbonCount;
    }

    public int getCarbonCount() {
        return carbonCount;
    }

    public void setDeltaMass(double deltaMass) {
        this.deltaMass = deltaMass;
    }

    public double getDeltaMass() {
        return deltaMass;
    }

    public void setElementMass(double theElementMass) {
        itsElementMass = theElementMass;
    }

    public double getElementMass() {
        return itsElementMass;
    }

    /**
     * Stored independently of mz: setting one never changes the other.
     */
    public void setTheoreticalMz(double theoreticalMz) {
        this.theoreticalMz = theoreticalMz;
    }

    public double getTheoreticalMz() {
        return theoreticalMz;
    }

    @Override
    public String toString() {
         // Writes each field on its own line, with no newline after the last one. The labels do
         // not all match the field names; for example itsMByZ is mz, itsThMByZ is theoreticalMz
         // and itsInternalStandardName is name, so searches in log output must use these labels.
         String aStr = new StringBuilder().append("itsMByZ: ").append(mz).append("\n")
                                            .append("itsThMByZ: ").append(theoreticalMz).append("\n")
                                            .append("itsAmount: ").append(amount).append("\n")
                                            .append("itsIntensity: ").append(intensity).append("\n")
                                            .append("itsInternalStandardName: ").append(name).append("\n")
                                            .append("itsAdduct: ").append(adduct).append("\n")
                                            .append("itsLipidCategory: ").append(lipidCategory).append("\n")
                                            .append("itsLipidClass: ").append(lipidClass).append("\n")
                                            .append("itsChemicalFormula: ").append(chemicalFormula).append("\n")
                                            .append("itsNumberOfDoubleBond: ").append(numberOfDoubleBond).append("\n")
                                            .append("itsCarbonCount: ").append(carbonCount).append("\n")
                                            .append("itsDeltaMass: ").append(deltaMass).append("\n")
                                            .append("itsElementMass: ").append(itsElementMass).toString();
         return aStr;
    }
}
