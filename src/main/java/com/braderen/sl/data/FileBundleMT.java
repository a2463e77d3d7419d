/*
 * Supplies data file and folder names and the highest port number as strings, from a bundle built
 * once when the class initializes and read by key through getValue.
 */
package com.braderen.sl.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class FileBundleMT extends ListResourceBundle {

    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("com.braderen.sl.data.FileBundleMT");

    public static ResourceBundle getRBInstance() {
        return itsResourceBundle;

    }

    public static String getValue(String theKey) {
        return itsResourceBundle.getString(theKey);
    }

    @Override
    public Object[][] getContents() {
        return itsGenralContents;
    }

    /**
     * MAX_PORT_NO is stored as text, so callers must parse it; 65535 is the largest TCP/UDP port
     * number.
     */
    static final Object[][] itsGenralContents = {
        {"ACTIVATION_INFO_FILE", "SimGlycanEE.dat"},
        {"DATA_FILES_FOLDER", "Data"},
        {"MAX_PORT_NO", "65535"}
    };
}
