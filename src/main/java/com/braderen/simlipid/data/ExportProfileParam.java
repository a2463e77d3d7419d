/*
 * Carries the serializable settings for a profile export: ten boolean switches chosen through
 * setters, together with the output file path and extension type. It only stores and returns what
 * it is given and performs no validation. toString lists every field as text.
 */
package com.braderen.simlipid.data;

import java.io.Serializable;

public class ExportProfileParam implements Serializable {

    /**
     * Fixing the serial version ID keeps previously serialized instances readable after compatible
     * edits; changing it makes stored objects fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = -2928130418190156848L;    
    /**
     * All switches start false, so a new instance requests none of them until the matching setter
     * runs.
     */
    private boolean itsMBYZ;
    private boolean itsIntensity;
    private boolean itsRetentionTime;
    private boolean itsDriftTime;
    private boolean itsChargeState;
    private boolean itsNoOfHits;
    private boolean itsFileName;
    private boolean itsAdduct;
    private boolean itsMSMSDataFiles;
    private boolean itsIsotopeLabel;
    /**
     * Empty strings, not null, are the defaults, so a getter called before its setter returns an
     * empty string.
     */
    private String itsFilePath = "";
    private String itsFileExtensionType = "";

    public boolean getMBYZ() {
        return itsMBYZ;
    }

    public void setMBYZ(boolean theMBYZ) {
        this.itsMBYZ = theMBYZ;
    }

    public boolean getIntensity() {
        return itsIntensity;
    }

    public void setIntensity(boolean theIntensity) {
        this.itsIntensity = theIntensity;
    }

    public boolean getRetentionTime() {
        return itsRetentionTime;
    }

    public void setRetentionTime(boolean theRetentionTime) {
        this.itsRetentionTime = theRetentionTime;
    }

    public boolean getDriftTime() {
        return itsDriftTime;
    }

    public void setDriftTime(boolean theDriftTime) {
        this.itsDriftTime = theDriftTime;
    }

    public boolean getChargeState() {
        return itsChargeState;
    }

    public void setChargeState(boolean theChargeState) {
        this.itsChargeState = theChargeState;
    }

    public boolean getNoOfHits() {
        return itsNoOfHits;
    }

    public void setNoOfHits(boolean theNoOfHits) {
        this.itsNoOfHits = theNoOfHits;
    }

    public String getFilePath() {
        return itsFilePath;
    }

    /**
     * Kept as passed; a null argument is stored and later printed as "null" by toString.
     */
    public void setFilePath(String theFilePath) {
        this.itsFilePath = theFilePath;
    }

    public String getFileExtensionType() {
        return this.itsFileExtensionType;
    }

    public void setFileExtensionType(String theFileExtensionType) {
        this.itsFileExtensionType = theFileExtensionType;
    }

    public boolean getFileName() {
        return itsFileName;
    }

    public void setFileName(boolean theFileName) {
        this.itsFileName = theFileName;
    }

    public boolean getAdduct() {
        return itsAdduct;
    }

    public void setAdduct(boolean theAdduct) {
        this.itsAdduct = theAdduct;
    }

    public boolean getMSMSDataFiles() {
        return itsMSMSDataFiles;
    }

    public void setMSMSDataFiles(boolean theMSMSDataFiles) {
        this.itsMSMSDataFiles = theMSMSDataFiles;
    }

    public boolean getIsotopeLabel() {
        return itsIsotopeLabel;
    }

    public void setIsotopeLabel(boolean theIsotopeLabel) {
        this.itsIsotopeLabel = theIsotopeLabel;
    }

    /**
     * Builds one "name: value" entry per field, writing each boolean as true or false and each
     * string as it is, with no newline after the last entry.
     */
    public String toString() {
        String aStr =  "itsMBYZ: " + ((itsMBYZ == true) ? "true" : "false") + "\n"
                + "\nitsIntensity: " + ((itsIntensity == true) ? "true" : "false") + "\n"
                + "itsRetentionTime: " + ((itsRetentionTime == true) ? "true" : "false") + "\n"
                + "itsDriftTime: " + ((itsDriftTime == true) ? "true" : "false") + "\n"
                + "itsChargeState: " + ((itsChargeState == true) ? "true" : "false") + "\n"
                + "itsNoOfHits: " + ((itsNoOfHits == true) ? "true" : "false") + "\n"
                + "itsFilePath: " + itsFilePath + "\n"
                + "itsFileExtensionType: " + itsFileExtensionType + "\n"
                + "itsFileName: " + ((itsFileName == true) ? "true" : "false") + "\n"
                + "itsAdduct: " + ((itsAdduct == true) ? "true" : "false") + "\n"
                + "itsMSMSDataFiles: " + ((itsMSMSDataFiles == true) ? "true" : "false") + "\n"
                + "itsIsotopeLabel: " + ((itsIsotopeLabel == true) ? "true" : "false");
        return aStr;
    }
}
