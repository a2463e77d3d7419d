/*
 * Holds a registration number and an expiry date as strings plus an integer mode, with plain
 * getters and setters; the strings start empty and the mode starts at 2.
 */
package com.braderen.sl.data;

public class RegistrationInfo {

    private String itsRegistrationNum = "";
    private String itsRegExpiryDate = "";
    private int itsRegMode = 2;

    public String getRegistrationNum() {
        return itsRegistrationNum;
    }

    public void setRegistrationNum(String itsRegistrationNum) {
        this.itsRegistrationNum = itsRegistrationNum;
    }

    public String getRegExpiryDate() {
        return itsRegExpiryDate;
    }

    public void setRegExpiryDate(String itsRegExpiryDate) {
        this.itsRegExpiryDate = itsRegExpiryDate;
    }

    public int getRegMode() {
        return itsRegMode;
    }

    public void setRegMode(int itsRegMode) {
        this.itsRegMode = itsRegMode;
    }

    @Override
    public String toString() {
        // Builds a sentence from the number and the expiry date only; the mode is left out.
        return "The Registration no is " + itsRegistrationNum + "And its Expiry Date is " + itsRegExpiryDate;
    }
}
