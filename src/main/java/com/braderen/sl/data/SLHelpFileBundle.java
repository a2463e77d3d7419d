/*
 * Supplies help-related names from a bundle built once when the class initializes: the help file
 * name and the topic key for the internet settings help, each read by key through getValue.
 */
package com.braderen.sl.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SLHelpFileBundle extends ListResourceBundle {

    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("com.braderen.sl.data.SLHelpFileBundle");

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

    final static Object[][] itsGenralContents = {
		{"SES_HELPFILE", "ApplicationHelp.hs"},
		{"INTERNET_SET_HELP_INDEX", "Internet_Settings"}
    };
}
