package com.braderen.toolkit300.utility;

import com.braderen.toolkit300.activation.ApplicationMT;
import com.braderen.toolkit300.data.InternetSettings;
import com.braderen.toolkit300.data.UserSysInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;

/**
 * Helpers of the toolkit about the user's system: its architecture, the version file of the
 * product, the internet settings and the system information reported with the product.
 */
public final class UtilityToolkit {

    /** System information of this session. */
    private static UserSysInfo itsUserSysInfo;

    private UtilityToolkit() {
    }

    /**
     * @param theKey key of a file name in ApplicationMT.RES_FILES.
     * @return the file of that name in the data folder under the working directory.
     */
    private static File dataFile(String theKey) {
        // The path starts at user.dir, the working directory at launch, not at the place the
        // classes were loaded from.
        String aSep = System.getProperty("file.separator");
        return new File(System.getProperty("user.dir") + aSep
            + ApplicationMT.RES_FILES.getString("DATA_FOLDER") + aSep
            + ApplicationMT.RES_FILES.getString(theKey));
    }

    /**
     * @return the system information of this session.
     */
    public static synchronized UserSysInfo getUserSysInfoObject() {
        // Made on first use; synchronized so that concurrent callers get the same object.
        if (itsUserSysInfo == null) {
            itsUserSysInfo = new UserSysInfo();
        }
        return itsUserSysInfo;
    }

    /**
     * Reads the product version from the version file ("Version=..." line) into
     * ApplicationMT.PRODUCT_VERSION; leaves it as it is when the file or line is missing.
     */
    public static void parseVersionDatFileForProductVersion() {
        File aFile = dataFile("VERSION_FILE");
        // The key text comes from the message bundle. Key and value are trimmed, so "Version = 2.1
        // " gives 2.1.
        String aKey = ApplicationMT.RES_MSG.getString("APP_VER");
        try (BufferedReader aReader = new BufferedReader(new FileReader(aFile))) {
            String aLine;
            while ((aLine = aReader.readLine()) != null) {
                int aEq = aLine.indexOf('=');
                // aEq > 0 skips lines with no '=' or with '=' first. The first matching line wins.
                if (aEq > 0 && aLine.substring(0, aEq).trim().equals(aKey)) {
                    ApplicationMT.PRODUCT_VERSION = aLine.substring(aEq + 1).trim();
                    return;
                }
            }
        } catch (Exception theEx) {
            // Any failure, a missing file included, is only logged, and PRODUCT_VERSION keeps its
            // earlier value.
            Debug.println("No product version read from " + aFile + ": " + theEx);
        }
    }

    /**
     * Adds the version last reported (kept in the CRM update file) to
     * ApplicationMT.UPGRADED_PROD_VER_HISTORY when the product now runs another version.
     */
    public static void updateUpgradedProductVersionHistory() {
        File aFile = dataFile("ToolkitCRM_UPDATE_FILE");
        if (!aFile.exists()) {
            return;
        }
        try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(aFile))) {
            // The first object in the file is cast to UserSysInfo; another class fails the cast
            // and is only logged.
            String aOldVersion = ((UserSysInfo) aIn.readObject()).getCurrentAppVersion().trim();
            // The version test ignores case. indexOf is a substring test, so 1.2 counts as present
            // once 1.2.3 is in the history.
            if (aOldVersion.length() > 0
                && !aOldVersion.equalsIgnoreCase(ApplicationMT.PRODUCT_VERSION)
                && ApplicationMT.UPGRADED_PROD_VER_HISTORY.indexOf(aOldVersion) == -1) {
                // The history is a comma-separated list: an empty one becomes "1.0", then "1.0"
                // becomes "1.0,1.1".
                ApplicationMT.UPGRADED_PROD_VER_HISTORY = ApplicationMT.UPGRADED_PROD_VER_HISTORY
                    .length() == 0 ? aOldVersion : ApplicationMT.UPGRADED_PROD_VER_HISTORY + ","
                    + aOldVersion;
            }
        } catch (Exception theEx) {
            Debug.println("No version history read from " + aFile + ": " + theEx);
        }
    }

    /**
     * @return the architecture of the system and of the Java VM, as "ARCH|OS x64, VM x64".
     */
    public static String getAppArchitectureInfo() {
        return "ARCH|OS " + (is64bitOperatingSystem() ? "x64" : "x86") + ", VM "
            + (is64BitVM() ? "x64" : "x86");
    }

    /**
     * @return the internet settings file's proxy, as "PROXY|host:port" or "PROXY|none".
     */
    public static String readInternetSettingObjectFromFile() {
        try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(
            dataFile("INTERNET_SETT_FILE")))) {
            InternetSettings aSettings = (InternetSettings) aIn.readObject();
            // A missing file, a read error or a proxy that is not set all end in PROXY|none.
            if (aSettings.isProxySet()) {
                return "PROXY|" + aSettings.getHost() + ":" + aSettings.getPort();
            }
        } catch (Exception theEx) {
            Debug.println("No internet settings read: " + theEx);
        }
        return "PROXY|none";
    }

    /**
     * @return true if the operating system is 64 bit, also under a 32 bit VM on Windows.
     */
    public static boolean is64bitOperatingSystem() {
        // Under a 32 bit VM on 64 bit Windows, PROCESSOR_ARCHITECTURE reads x86 and
        // PROCESSOR_ARCHITEW6432 holds the real architecture, such as AMD64.
        if (System.getProperty("os.name").toLowerCase().indexOf("win") != -1) {
            String aArch = System.getenv("PROCESSOR_ARCHITECTURE");
            String aWow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");
            return (aArch != null && aArch.endsWith("64"))
                || (aWow64Arch != null && aWow64Arch.endsWith("64"));
        }
        // Elsewhere os.arch describes the VM, so a 32 bit VM on a 64 bit system gives false here.
        return System.getProperty("os.arch").indexOf("64") != -1;
    }

    /**
     * @return true if the Java VM is 64 bit.
     */
    public static boolean is64BitVM() {
        // sun.arch.data.model is not set by every VM; when it is missing, os.arch decides.
        String aModel = System.getProperty("sun.arch.data.model");
        if (aModel != null) {
            return aModel.equals("64");
        }
        return System.getProperty("os.arch").indexOf("64") != -1;
    }
}
