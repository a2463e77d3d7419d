package com.braderen.toolkit300;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Opens a web address in the browser, or a file (such as an exported report) in the program
 * the system opens it with. Where neither can be started, it says so and gives the address.
 */
public final class SiteLauncher {

    private SiteLauncher() {
    }

    /**
     * Opens a web address or a file.
     * @param theSite a web address (http:, https:, file:, mailto:) or a file path.
     * @return true if the browser or program was started.
     * @throws IOException declared for the callers, which handle a file that cannot be opened;
     *         this launcher reports such a failure itself.
     */
    public static boolean displaySite(String theSite) throws IOException {
        // Only spaces are escaped; any other character a URI rejects throws here and is reported
        // through the catch below. A null theSite reaches the message below as "null" when no
        // desktop is supported.
        try {
            if (Desktop.isDesktopSupported()) {
                Desktop aDesktop = Desktop.getDesktop();
                // Case-insensitive, and the scheme must start the text, so "HTTPS:..." browses
                // while "docs/http:x" is opened as a file.
                if (theSite.matches("(?i)(https?|file|mailto):.*")) {
                    if (aDesktop.isSupported(Desktop.Action.BROWSE)) {
                        // The URI constructor refuses a space, so "file:/My Reports/a.html"
                        // becomes "file:/My%20Reports/a.html" first.
                        aDesktop.browse(new URI(replace(theSite, " ", "%20")));
                        return true;
                    }
                } else if (aDesktop.isSupported(Desktop.Action.OPEN)) {
                    aDesktop.open(new File(theSite));
                    return true;
                }
            }
        } catch (Exception theEx) {
            tellNotOpened(theSite, theEx.getMessage());
            return false;
        }
        // Reached when there is no desktop or it lacks the needed action.
        tellNotOpened(theSite, "no browser can be started here");
        return false;
    }

    /**
     * Tells the user that an address could not be opened.
     * @param theSite the address.
     * @param theReason why.
     */
    private static void tellNotOpened(String theSite, String theReason) {
        String aMsg = "Could not open " + theSite + " (" + theReason + ").\n"
            + "Please open it yourself.";
        // Without a display JOptionPane throws HeadlessException, so the message goes to the error
        // stream.
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(aMsg);
        } else {
            JOptionPane.showMessageDialog(null, aMsg, "Open", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Replaces every occurrence of a text.
     * @param theText the text to change.
     * @param theOld the text to replace.
     * @param theNew its replacement.
     * @return the changed text.
     */
    public static String replace(String theText, String theOld, String theNew) {
        return theText.replace(theOld, theNew);
    }
}
