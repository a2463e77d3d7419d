package com.braderen.ms.lcms.peakpicking.data;

import java.io.Serializable;

/**
 * An adduct ion, e.g. [M+Na]+: its name, the mass it adds to the molecule (massDifference, in
 * Da), its charge state, the prefix naming how many molecules it holds ("M", "2M" ...) and
 * whether it is a multiple adduct.
 */
public class LcmsAdductType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private double massDifference;
    private int chargeState;
    private String massTypePrefix;
    private boolean isMultipleAdduct;

    public LcmsAdductType() { }

    public LcmsAdductType(String name, double massDifference, int chargeState,
            String massTypePrefix, boolean isMultipleAdduct) {
        this.name = name;
        this.massDifference = massDifference;
        this.chargeState = chargeState;
        this.massTypePrefix = massTypePrefix;
        this.isMultipleAdduct = isMultipleAdduct;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMassDifference() {
        return massDifference;
    }

    public void setMassDifference(double massDifference) {
        this.massDifference = massDifference;
    }

    public int getChargeState() {
        return chargeState;
    }

    public void setChargeState(int chargeState) {
        this.chargeState = chargeState;
    }

    public String getMassTypePrefix() {
        return massTypePrefix;
    }

    public void setMassTypePrefix(String massTypePrefix) {
        this.massTypePrefix = massTypePrefix;
    }

    public boolean getIsMultipleAdduct() {
        return isMultipleAdduct;
    }

    public void setIsMultipleAdduct(boolean isMultipleAdduct) {
        this.isMultipleAdduct = isMultipleAdduct;
    }

    /**
     * @return the number of molecules the adduct holds, read from the prefix ("2M" gives 2;
     *         "M" or no prefix gives 1)
     */
    public int getMoleculeCount() {
        // All non-digits are stripped and the remaining digits are read as one number: "2M" gives
        // 2, "M" gives 1.
        if (massTypePrefix == null) return 1;
        String aDigits = massTypePrefix.replaceAll("[^0-9]", "");
        return aDigits.length() == 0 ? 1 : Integer.parseInt(aDigits);
    }

    /**
     * @return the neutral mass of the molecule that gives this adduct at theMz
     */
    public double getNeutralMass(double theMz) {
        // A charge of 0 counts as 1 and the sign is ignored. At m/z 500.0, charge 2, mass
        // difference 2.0 and prefix "2M", this gives (1000 - 2) / 2 = 499.
        int aCharge = Math.max(1, Math.abs(chargeState));
        return (theMz * aCharge - massDifference) / getMoleculeCount();
    }

    /**
     * Equality uses only the name, mass difference and charge; the prefix and the multiple flag
     * are ignored, matching hashCode.
     */
    public boolean equals(Object theObject) {
        if (!(theObject instanceof LcmsAdductType)) return false;
        LcmsAdductType anAdduct = (LcmsAdductType) theObject;
        return (name == null ? anAdduct.getName() == null : name.equals(anAdduct.getName()))
                && (massDifference == anAdduct.getMassDifference()) && (chargeState == anAdduct.getChargeState());
    }

    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + Double.hashCode(massDifference) + chargeState;
    }

    public String toString() {
        return name;
    }
}
