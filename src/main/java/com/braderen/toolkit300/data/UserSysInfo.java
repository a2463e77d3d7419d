package com.braderen.toolkit300.data;

import java.io.Serializable;

/**
 * The user's system (operating system, Java runtime, locale) with the version and mode of the
 * application last reported, kept between sessions.
 */
public class UserSysInfo implements Serializable {

    /**
     * Fixed so a saved copy still reads after a rebuild. Field initialisers do not run when a copy
     * is read back, so a loaded copy keeps the system it was made on.
     */
    private static final long serialVersionUID = 1L;

    /** Operating system name, version and architecture. */
    private String itsOSInfo = System.getProperty("os.name") + " " + System.getProperty("os.version")
        + " " + System.getProperty("os.arch");
    /** Java runtime version and vendor. */
    private String itsJavaInfo = System.getProperty("java.version") + " "
        + System.getProperty("java.vendor");
    /** Language and country of the user. */
    private String itsLocaleInfo = System.getProperty("user.language") + "_"
        + System.getProperty("user.country", "");
    /** Version of the application last reported. */
    private String itsCurrentAppVersion = "";
    /** Mode of the application last reported. */
    private int itsCurrentAppMode;

    /**
     * @return the version of the application last reported.
     */
    public String getCurrentAppVersion() {
        return itsCurrentAppVersion;
    }

    /**
     * @param theVersion the version of the application being reported.
     */
    public void setCurrentAppVersion(String theVersion) {
        itsCurrentAppVersion = theVersion;
    }

    /**
     * @return the mode of the application last reported.
     */
    public int getCurrentAppMode() {
        // 0 until setCurrentAppMode is called.
        return itsCurrentAppMode;
    }

    /**
     * @param theMode the mode of the application being reported.
     */
    public void setCurrentAppMode(int theMode) {
        itsCurrentAppMode = theMode;
    }

    /**
     * @return the system in the "KEY|value;" form of the product information.
     */
    public String getUserSysInfo() {
        // Example: "OS|name version arch;JAVA|version vendor;LOCALE|en_GB;". Without user.country
        // the locale ends in "_", as "en_". The app version and mode are not included.
        return "OS|" + itsOSInfo + ";JAVA|" + itsJavaInfo + ";LOCALE|" + itsLocaleInfo + ";";
    }

    /**
     * @return the system information.
     */
    public String toString() {
        return getUserSysInfo();
    }
}
