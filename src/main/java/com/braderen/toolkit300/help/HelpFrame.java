package com.braderen.toolkit300.help;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;

/**
 * Help window of the program: shows a topic of a JavaHelp help set that ships on the class path
 * under help/. Where the help set cannot be found or opened, it says so.
 */
public class HelpFrame {

    /** Name of the help set file. */
    private String itsHelpSetName;
    /** Broker of the help set, made on the first showHelp. */
    private HelpBroker itsHelpBroker;

    /**
     * Constructor.
     * @param theHelpSetName file name of the help set, for example "Product.hs".
     */
    public HelpFrame(String theHelpSetName) {
        itsHelpSetName = theHelpSetName;
    }

    /**
     * Shows the help window at a topic.
     * @param theInvoker component the window is placed near.
     * @param theTopicId map id of the topic.
     */
    public void showHelp(Component theInvoker, String theTopicId) {
        try {
            // The broker is made once; if making it fails it stays null, so the next call tries
            // again.
            if (itsHelpBroker == null) {
                ClassLoader aLoader = HelpFrame.class.getClassLoader();
                // Searched through the class loader so the help set may lie inside a jar.
                URL aURL = HelpSet.findHelpSet(aLoader, HelpDialog.HELP_FOLDER + itsHelpSetName);
                if (aURL == null) {
                    throw new IllegalStateException("Help set not found: " + itsHelpSetName);
                }
                itsHelpBroker = new HelpSet(aLoader, aURL).createHelpBroker();
            }
            itsHelpBroker.setCurrentID(theTopicId);
            // getLocationOnScreen throws unless the component is showing, hence the check.
            if (theInvoker != null && theInvoker.isShowing()) {
                itsHelpBroker.setLocation(theInvoker.getLocationOnScreen());
            }
            itsHelpBroker.setDisplayed(true);
        } catch (Exception theEx) {
            String aMsg = "Help is not available: " + theEx.getMessage();
            if (GraphicsEnvironment.isHeadless()) {
                System.err.println(aMsg);
            } else {
                JOptionPane.showMessageDialog(theInvoker, aMsg, "Help", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
