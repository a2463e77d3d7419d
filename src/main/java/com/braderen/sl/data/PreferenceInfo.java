/*
 * Holds server preferences as strings: JDK, database and Tomcat locations, ports, credentials, a
 * backup location and a database URL. toString renders them as key=value lines, and equals and
 * hashCode look at only four of the fields. Every field except itsTomcatStopPort starts as an
 * empty string, so those getters return "" until a setter runs. Setters store values as given,
 * with no checks.
 */
package com.braderen.sl.data;

import com.braderen.sl.utility.UtilityMT;

public class PreferenceInfo {

    private String itsJDKHome = "";
    private String databaseHome = "";
    private String databasePort = "";
    private String databaseUserName = "";
    private String databasePassword = "";
    private String itsBackUpLocation = "";
    private String itsTomcatHome = "";
    private String itsTomcatPort = "";
    /**
     * Has no initializer, so it stays null and toString writes "Tomcat.Stop.Port.Number=null"
     * until setTomcatStopPort is called.
     */
    private String itsTomcatStopPort;
    private String databaseURL = "";

    public String getDatabasePort() {
        return databasePort;
    }

    public void setDatabasePort(String theDatabasePort) {
        this.databasePort = theDatabasePort;
    }

    public String getUserName() {
        return databaseUserName;
    }

    public void setUserName(String theUserName) {
        this.databaseUserName = theUserName;
    }

    public String getPassword() {
        return databasePassword;
    }

    public void setPassword(String thePassword) {
        this.databasePassword = thePassword;
    }

    public String getBackUpLocation() {
        return itsBackUpLocation;
    }

    public void setBackUpLocation(String theBackUpLocation) {
        this.itsBackUpLocation = theBackUpLocation;
    }

    public String getTomcatPort() {
        return itsTomcatPort;
    }

    public void setTomcatPort(String theTomcatPort) {
        this.itsTomcatPort = theTomcatPort;
    }

    public String getTomcatHome() {
        return itsTomcatHome;
    }

    public void setTomcatHome(String theTomcatHome) {
        this.itsTomcatHome = theTomcatHome;
    }

    public String getDatabaseHome() {
        return databaseHome;
    }

    public void setDatabaseHome(String theDatabaseHome) {
        this.databaseHome = theDatabaseHome;
    }

    public String getJDKHome() {
        return itsJDKHome;
    }

    public void setJDKHome(String theJDKHome) {
        itsJDKHome = theJDKHome;
    }


    public void setTomcatStopPort(String theTomcatStopPort) {
        itsTomcatStopPort = theTomcatStopPort;
    }

    public String getTomcatStopPort() {
        return itsTomcatStopPort;
    }

    public String getDatabaseURL() {
        return databaseURL;
    }

    public void setDatabaseURL(String databaseURL) {
        this.databaseURL = databaseURL;
    }

    @Override
    public String toString() {
        // Each entry is written as key=value and ends with the platform line separator, including
        // the last entry, which gives the layout of a properties file.
        String aFileSep = System.getProperty("line.separator");
        String aSeparator = "=";
        // The integrated desktop client variant writes eight entries: it includes
        // Tomcat.Stop.Port.Number and leaves out BackUp.Location and Database.URL. The other
        // variant writes nine entries and does the reverse.
        if (UtilityMT.IS_SLIntegratedDesktop_CLIENT) {
            return "JDK.Home" + aSeparator + this.itsJDKHome + aFileSep
                    + "Database.Home" + aSeparator + this.databaseHome + aFileSep
                    + "Database.Port.Number" + aSeparator + this.databasePort + aFileSep
                    + "Database.Username" + aSeparator + this.databaseUserName + aFileSep
                    + "Database.password" + aSeparator + this.databasePassword + aFileSep
                    + "Tomcat.Home" + aSeparator + this.itsTomcatHome + aFileSep
                    + "Tomcat.Port.Number" + aSeparator + this.itsTomcatPort + aFileSep
                    + "Tomcat.Stop.Port.Number" + aSeparator + this.itsTomcatStopPort + aFileSep;
        }

        return "JDK.Home" + aSeparator + this.itsJDKHome + aFileSep
                + "Database.Home" + aSeparator + this.databaseHome + aFileSep
                + "Database.Port.Number" + aSeparator + this.databasePort + aFileSep
                + "Database.Username" + aSeparator + this.databaseUserName + aFileSep
                + "Database.password" + aSeparator + this.databasePassword + aFileSep
                + "Tomcat.Home" + aSeparator + this.itsTomcatHome + aFileSep
                + "Tomcat.Port.Number" + aSeparator + this.itsTomcatPort + aFileSep
                + "BackUp.Location" + aSeparator + this.itsBackUpLocation + aFileSep
                + "Database.URL" + aSeparator + this.databaseURL + aFileSep;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing with getClass rather than instanceof means a subclass instance is never equal
        // to a plain PreferenceInfo.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        PreferenceInfo test = (PreferenceInfo) obj;
        // Only databasePort, databasePassword, itsTomcatPort and databaseUserName are compared,
        // each null-safe, so objects that differ only in JDK home, database or Tomcat home, backup
        // location, stop port or URL count as equal.
        return
                (databasePort == test.databasePort || (databasePort != null && databasePort.equals(test.databasePort)))
                && (databasePassword == test.databasePassword || (databasePassword != null && databasePassword.equals(test.databasePassword)))
                && (itsTomcatPort == test.itsTomcatPort || (itsTomcatPort != null && itsTomcatPort.equals(test.itsTomcatPort)))
                && (databaseUserName == test.databaseUserName || (databaseUserName != null && databaseUserName.equals(test.databaseUserName)));
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Adds up the hashes of the same four fields that equals compares, so equal objects hash
        // alike. With all four set to "", each adds 0, giving 31 * 7 = 217. Because it is a plain
        // sum, swapping values between two of these fields leaves the hash unchanged.
        hash = 31 * hash + (databasePort == null ? 0 : databasePort.hashCode())
        + (databasePassword == null ? 0 : databasePassword.hashCode())
                + (itsTomcatPort == null ? 0 : itsTomcatPort.hashCode())
                + (databaseUserName == null ? 0 : databaseUserName.hashCode());
        return hash;
    }
}
