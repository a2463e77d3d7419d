package com.braderen.toolkit300.help;

import static org.junit.Assert.assertNotNull;

import java.util.Enumeration;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * Every help page the program names can be found by the help dialog.
 */
public class HelpPagesTest {

    @Test
    public void everyNamedHelpPageIsShipped() {
        String[] aBundles = {"com.braderen.product.data.FileBundle",
            "com.braderen.product.data.HelpFileBundle"};
        for (String aName : aBundles) {
            ResourceBundle aBundle = ResourceBundle.getBundle(aName);
            for (Enumeration<String> e = aBundle.getKeys(); e.hasMoreElements();) {
                String aValue = aBundle.getString(e.nextElement());
                if (aValue.matches("[^/\\\\]+\\.html?(#.*)?")) {
                    assertNotNull(aValue + " of " + aName, HelpDialog.getHelpPage(aValue));
                }
            }
        }
    }
}
