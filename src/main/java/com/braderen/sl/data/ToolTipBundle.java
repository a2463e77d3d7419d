/*
 * Serves text by key through a bundle loaded once when the class initializes, read with getValue
 * or getRBInstance.
 */
package com.braderen.sl.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ToolTipBundle extends ListResourceBundle {

    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("com.braderen.sl.data.ToolTipBundle");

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
     * The table is empty, so getValue throws MissingResourceException for every key unless a
     * locale-specific variant supplies it.
     */
    final static Object[][] itsGenralContents = {
	};
}
