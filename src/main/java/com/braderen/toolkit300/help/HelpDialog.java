package com.braderen.toolkit300.help;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Modal dialog that shows one page of the program's help, which ships on the class path under
 * help/, scrolled to a bookmark when one is given. Links in the page are followed in the dialog.
 */
public class HelpDialog extends JDialog {

    /** Folder of the help pages on the class path. */
    public static final String HELP_FOLDER = "help/";

    /** Pane showing the page. */
    private JEditorPane itsTextPane = new JEditorPane();

    /**
     * Constructor.
     * @param theOwner window the dialog belongs to.
     * @param theHelpPageName file name of the page, optionally with "#bookmark".
     */
    public HelpDialog(Window theOwner, String theHelpPageName) {
        // A "#bookmark" already in theHelpPageName is kept by getHelpPage.
        this(theOwner, theHelpPageName, null);
    }

    /**
     * Constructor.
     * @param theOwner window the dialog belongs to.
     * @param theHelpPageName file name of the page.
     * @param theBookmark bookmark in the page to scroll to, or null.
     */
    public HelpDialog(Window theOwner, String theHelpPageName, String theBookmark) {
        super(theOwner, "Help", ModalityType.APPLICATION_MODAL);
        itsTextPane.setEditable(false);
        itsTextPane.setContentType("text/html");
        itsTextPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent theEvent) {
                if (theEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        // Links open in this same pane, not in the browser; a page that fails
                        // leaves the address shown as text.
                        itsTextPane.setPage(theEvent.getURL());
                    } catch (IOException theEx) {
                        itsTextPane.setText("Page not found: " + theEvent.getURL());
                    }
                }
            }
        });
        String aPage = theHelpPageName;
        // An empty bookmark is treated as none.
        if (theBookmark != null && theBookmark.length() > 0) {
            aPage = aPage + "#" + theBookmark;
        }
        URL aURL = getHelpPage(aPage);
        try {
            // A missing page raises the same exception as an unreadable one, so both show one
            // message.
            if (aURL == null) {
                throw new IOException(aPage);
            }
            itsTextPane.setPage(aURL);
        } catch (IOException theEx) {
            itsTextPane.setText("Help page not found: " + aPage);
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(itsTextPane), BorderLayout.CENTER);
        Dimension aScreen = Toolkit.getDefaultToolkit().getScreenSize();
        // Two thirds of the screen: on 1920x1080 the dialog is 1280x720.
        setSize(new Dimension(2 * aScreen.width / 3, 2 * aScreen.height / 3));
        setLocationRelativeTo(theOwner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Finds a help page on the class path.
     * @param thePage file name of the page, optionally with "#bookmark".
     * @return the address of the page with its bookmark, or null if there is no such page.
     */
    public static URL getHelpPage(String thePage) {
        // getResource cannot find a name with "#", so the bookmark is split off first. Example:
        // "intro.html#setup" loads help/intro.html, then "#setup" is resolved against it.
        int aHash = thePage.indexOf('#');
        String aFile = aHash == -1 ? thePage : thePage.substring(0, aHash);
        // The class loader takes names without a leading slash, relative to the root of the class
        // path.
        URL aURL = HelpDialog.class.getClassLoader().getResource(HELP_FOLDER + aFile);
        if (aURL == null || aHash == -1) {
            return aURL;
        }
        try {
            return new URL(aURL, thePage.substring(aHash));
        } catch (java.net.MalformedURLException theEx) {
            // A bookmark that makes a malformed address is dropped; the page still opens.
            return aURL;
        }
    }

    /**
     * Shows the dialog.
     */
    public void showHelp() {
        // Modal: blocks until the dialog is closed.
        setVisible(true);
    }
}
