/*
 * Shows HTML help pages in a modal dialog, loading them from a jar through jar: URLs and letting
 * the user move back and forward through the pages visited. Each constructor builds a start URL,
 * records it as entry 0 of itsHistory, loads it and calls initialize() for layout and close
 * handling. getHelpPage() builds a URL for a named page and getProxyHelpPage() one for the
 * internet-settings page; both call findJarPath() to locate the jar's directory. HyperLinkAction
 * appends visited links to itsHistory, and BackAction and ForwardAction move itsIndex and enable
 * or disable each other.
 */
package com.braderen.sl.gui;

import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.utility.Debug;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class SLHelpDialogMT extends JDialog
{
    private JEditorPane itsTextPane;

    /**
     * Slot 0 holds the Back action and slot 1 the Forward action, both filled by toolBarPanel();
     * the navigation code reaches each action through these slots.
     */
    private Action[]    itsAction   = new Action[3];

    /**
     * Position in itsHistory of the page on screen; navigation keeps it between 0 and
     * itsHistory.size() - 1.
     */
    private int         itsIndex    = 0;

    private List        itsHistory  = new ArrayList();

    private String      itsCurrent  = "";

    /**
     * Opens the named page at its top, under a plain "Help" title.
     */
    public SLHelpDialogMT(JFrame theFrame, String theHelpPageName)
    {
        super(theFrame, "Help", true);
        URL aHelpPage = getHelpPage(theHelpPageName);
        itsCurrent = aHelpPage.toString();
        itsHistory.add(itsIndex, itsCurrent);
        itsTextPane = new JEditorPane();
        itsTextPane.setEditable(false);
        itsTextPane.setContentType("text/html");
        itsTextPane.addHyperlinkListener(new HyperLinkAction());
        try
        {
            itsTextPane.setPage(aHelpPage);
        }
        catch (Exception theExcep)
        {
            theExcep.printStackTrace();
        }
        initialize();
    }

    /**
     * Opens the page at the anchor theInternalIndex and records the URL with that anchor, so Back
     * returns to the same spot.
     */
    public SLHelpDialogMT(JFrame theFrame, String theHelpPageName, String theInternalIndex)
    {
        super(theFrame, Application.PROD_INFO_HASHMAP.get("appTitle") + " "
                + Application.RES_LABEL.getString("HELP_TITLE"), true);
        URL aHelpPage = getHelpPage(theHelpPageName);
        itsCurrent = aHelpPage.toString() + "#" + theInternalIndex;
        itsHistory.add(itsIndex, itsCurrent);
        itsTextPane = new JEditorPane();
        itsTextPane.setEditable(false);
        itsTextPane.setContentType("text/html");
        itsTextPane.addHyperlinkListener(new HyperLinkAction());
        try
        {
            itsTextPane.setPage(aHelpPage + "#" + theInternalIndex);
        }
        catch (Exception theExcep)
        {
            theExcep.printStackTrace();
        }
        initialize();
    }

    private URL getHelpPage(String theHelpPageName)
    {
        String aJarName = Application.RES_FILES.getString("WIN_HELP_JAR");
        String aProtocol = "jar:file://localhost/";
        // OS_NAME selects the Mac or Linux jar name; any other value keeps the Windows name set
        // above.
        if (Application.OS_NAME == 1)
            aJarName = Application.RES_FILES.getString("MAC_HELP_JAR");
        else if (Application.OS_NAME == 2)
            aJarName = Application.RES_FILES.getString("LINUX_HELP_JAR");
        aJarName = aProtocol + findJarPath() + aJarName + "!/" + theHelpPageName;
        java.net.JarURLConnection aJarConnection = null;
        URL aURL = null;
        try
        {
            aURL = new URL(aJarName);
            // Opening the connection checks that the URL is a jar URL. aURL is already set by
            // then, so a failure here still returns the URL; null is returned only when the string
            // cannot be parsed as a URL.
            aJarConnection = (JarURLConnection) aURL.openConnection();
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        return aURL;
    }

    private String findJarPath()
    {

        String aJarPath = "";
        ClassLoader aClassLoader = this.getClass().getClassLoader();
        // The jar file name is chosen from the os.name system property, independently of the
        // Application.OS_NAME test in getHelpPage().
        String aOSName = System.getProperty("os.name");
        String aHelpJarFileName = null;
        if (aOSName.toLowerCase(Locale.ENGLISH).indexOf("win") > -1)
        {
            aHelpJarFileName = Application.RES_FILES.getString("WIN_HELP_JAR");
        }
        else if (aOSName.toLowerCase(Locale.ENGLISH).indexOf("linux") > -1)
        {
            aHelpJarFileName = Application.RES_FILES.getString("LINUX_HELP_JAR");
        }
        else if (aOSName.toLowerCase(Locale.ENGLISH).indexOf("mac") > -1)
        {
            aHelpJarFileName = Application.RES_FILES.getString("MAC_HELP_JAR");
        }

        Enumeration aEnum = null;
        try
        {
            aEnum = aClassLoader.getResources(Application.RES_FILES
                    .getString("HELP_JAR_IDENTIFIER"));
            // Keeps the last resource location whose path contains the help jar's file name.
            while (aEnum.hasMoreElements())
            {
                String aTempStr = null;
                aTempStr = ((URL) aEnum.nextElement()).getPath();
                if (aTempStr.indexOf(aHelpJarFileName) > -1)
                    aJarPath = aTempStr;
            }
            // The enumeration is replaced by a lookup of the newer identifier only when nothing
            // matched. Otherwise the first loop has already used it up, so the second loop does
            // nothing.
            if (aJarPath != null && aJarPath.trim().length() < 1)
                aEnum = aClassLoader.getResources(Application.RES_FILES
                        .getString("HELP_JAR_IDENTIFIER_NEW"));
            while (aEnum.hasMoreElements())
            {
                String aTempStr = null;
                aTempStr = ((URL) aEnum.nextElement()).getPath();
                if (aTempStr.indexOf(aHelpJarFileName) > -1)
                    aJarPath = aTempStr;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            // For a resource inside a jar the path reads like file:/opt/app/help.jar!/id. Two
            // parent steps give file:/opt/app, the separator is appended, and cutting through the
            // first separator leaves opt/app/ where the separator is '/'.
            File aFile = new File(aJarPath);
            aJarPath = aFile.getParentFile().getParent() + System.getProperty("file.separator");
            aJarPath = aJarPath.substring(aJarPath.indexOf(System.getProperty("file.separator")) + 1);
        }
        catch (NullPointerException aNPE)
        {
            // Reached when no path matched, because an empty path has no parent file. The fallback
            // uses the resource folder under the working directory, with spaces written as %20
            // because the path becomes part of a URL.
            Debug.println(" In Email Mode setting jar path to resources.");
            aJarPath = System.getProperty("user.dir") + System.getProperty("file.separator")
                    + Application.RES_FILES.getString("RESOURCE_FOLDER")
                    + System.getProperty("file.separator");
            aJarPath = SiteLauncher.replace(aJarPath, " ", "%20");
        }
        return aJarPath;
    }

    private void initialize()
    {

        // Escape and the window close box both go through closeDialog(), so changing that method
        // changes both.
        ActionListener aCancelActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent theEvent)
            {
                closeDialog();
            }
        };
        getRootPane().registerKeyboardAction(aCancelActionListener,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        JScrollPane aScrollPane = new JScrollPane(itsTextPane,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(aScrollPane, BorderLayout.CENTER);
        getContentPane().add(toolBarPanel(), BorderLayout.NORTH);
        Dimension aParentSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Two thirds of the screen in each direction, so 1920x1080 gives 1280x720.
        // setDlgLocation() must come after this because it centres using the size just set.
        setSize(new Dimension(2 * ((aParentSize.width) / 3), 2 * ((aParentSize.height) / 3)));
        setDlgLocation();
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent theEvent)
            {
                closeDialog();
            }
        });

    }

    private void setDlgLocation()
    {
        Dimension aParentSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension aDlgSize = this.getSize();
        // Centres the dialog on the screen: a 1920x1080 screen and a 1280x720 dialog give (320,
        // 180).
        int aHorzLocation = (aParentSize.width / 2) - (aDlgSize.width / 2);
        int aVertLocation = (aParentSize.height / 2) - (aDlgSize.height / 2);
        this.setLocation(aHorzLocation, aVertLocation);
    }

    public void showHelp()
    {
        setVisible(true);
    }

    public void closeDialog()
    {
        dispose();
    }

    private JToolBar toolBarPanel()
    {
        // Both actions start disabled in their constructors and are enabled only by navigation.
        // Each button shows just its icon, and ToolBarListener paints the border while the pointer
        // is over an enabled button.
        JToolBar aToolBar = new JToolBar();
        aToolBar.setFloatable(false);

        ClassLoader loader = this.getClass().getClassLoader();
        URL aHelpPage = loader.getResource(Application.RES_FILES.getString("BACK_IMAGE"));
        itsAction[0] = new BackAction(this, "Back");
        JButton aButton = aToolBar.add(itsAction[0]);
        aButton.setText("");
        aButton.setIcon(new ImageIcon(aHelpPage));
        aButton.setMaximumSize(new Dimension(24, 24));
        aButton.setFocusPainted(false);
        aButton.setBorderPainted(false);
        aButton.addMouseListener(new ToolBarListener(this));
        aButton.setToolTipText("Back");

        aHelpPage = loader.getResource(Application.RES_FILES.getString("FORWARD_IMAGE"));
        itsAction[1] = new ForwardAction(this, "Forward");
        aButton = aToolBar.add(itsAction[1]);
        aButton.setText("");
        aButton.setIcon(new ImageIcon(aHelpPage));
        aButton.setMaximumSize(new Dimension(24, 24));
        aButton.setFocusPainted(false);
        aButton.setBorderPainted(false);
        aButton.addMouseListener(new ToolBarListener(this));
        aButton.setToolTipText("Forward");
        return aToolBar;
    }

    private static class ToolBarListener extends MouseAdapter
    {
        final SLHelpDialogMT itsDialog;

        private ToolBarListener(SLHelpDialogMT theDialog)
        {
            itsDialog = theDialog;
        }

        public void mouseEntered(MouseEvent theMouseEvent)
        {
            JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
            if (aFocusedBtn.isEnabled())
                aFocusedBtn.setBorderPainted(true);
        }

        public void mouseExited(MouseEvent theMouseEvent)
        {
            JButton aFocusedBtn = (JButton) theMouseEvent.getSource();
            aFocusedBtn.setBorderPainted(false);
        }
    }

    private static class BackAction extends AbstractAction
    {
        final SLHelpDialogMT itsDialog;

        public BackAction(SLHelpDialogMT theDialog, String theName)
        {
            super(theName);
            itsDialog = theDialog;
            setEnabled(false);
        }

        /**
         * Back disables itself when leaving index 1, because index 0 is the first page, and it
         * enables Forward because a later page now exists. Example: history A,B,C at index 2 moves
         * to B with Back still enabled; a second press moves to A and disables Back.
         */
        public void actionPerformed(ActionEvent theEvent)
        {
            try
            {
                if (itsDialog.itsIndex == 1)
                    itsDialog.itsAction[0].setEnabled(false);
                if (!itsDialog.itsAction[1].isEnabled())
                    itsDialog.itsAction[1].setEnabled(true);
                itsDialog.itsIndex = itsDialog.itsIndex - 1;
                itsDialog.itsCurrent = (String) itsDialog.itsHistory.get(itsDialog.itsIndex);
                itsDialog.itsTextPane.setPage(itsDialog.itsCurrent);
            }
            catch (NullPointerException theExcep)
            {
                theExcep.printStackTrace();
            }
            catch (UnknownHostException theExcep)
            {
                theExcep.printStackTrace();
            }
            catch (IOException theExcep)
            {
                theExcep.printStackTrace();
            }
        }
    }

    private static class ForwardAction extends AbstractAction
    {
        final SLHelpDialogMT itsDialog;

        public ForwardAction(SLHelpDialogMT theDialog, String theName)
        {
            super(theName);
            itsDialog = theDialog;
            setEnabled(false);
        }

        /**
         * The test runs before the increment, so Forward stays enabled only if another entry
         * follows the new index. Example: with three entries at index 0, 3 > 2 keeps it enabled
         * and moves to 1; on the next press 3 > 3 fails, Forward is disabled and the index becomes
         * 2.
         */
        public void actionPerformed(ActionEvent theEvent)
        {
            try
            {
                if (!itsDialog.itsAction[0].isEnabled())
                    itsDialog.itsAction[0].setEnabled(true);
                if (!(itsDialog.itsHistory.size() > itsDialog.itsIndex + 2))
                    itsDialog.itsAction[1].setEnabled(false);
                itsDialog.itsIndex = itsDialog.itsIndex + 1;
                itsDialog.itsCurrent = (String) itsDialog.itsHistory.get(itsDialog.itsIndex);
                itsDialog.itsTextPane.setPage(itsDialog.itsCurrent);
            }
            catch (NullPointerException theNExcep)
            {
                theNExcep.printStackTrace();
            }
            catch (UnknownHostException theExcep)
            {
                theExcep.printStackTrace();
            }
            catch (IOException theExcep)
            {
                theExcep.printStackTrace();
            }
        }
    }

    private class HyperLinkAction implements HyperlinkListener
    {

        public void hyperlinkUpdate(HyperlinkEvent theEvent)
        {
            JEditorPane aPane = (JEditorPane) theEvent.getSource();
            if (theEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            {
                // A link that targets a frame is handed to the HTML document, which loads it into
                // that frame without changing the history.
                if (theEvent instanceof HTMLFrameHyperlinkEvent)
                {
                    HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) theEvent;
                    HTMLDocument doc = (HTMLDocument) aPane.getDocument();
                    doc.processHTMLFrameHyperlinkEvent(evt);
                }
                else
                {
                    try
                    {
                        // The history changes only after setPage returns without an exception, so
                        // a failed load leaves itsHistory and itsIndex as they were.
                        aPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        String aURL = theEvent.getURL().toString();
                        aPane.setPage(aURL);
                        // drop any forward history and make the new page the last entry
                        itsIndex = itsIndex + 1;
                        itsHistory.add(itsIndex, aURL);
                        // Example: history A,B,C at index 0 and a click on D. D is inserted at 1,
                        // giving A,D,B,C; the sub-list keeps only A; D is appended, giving A,D;
                        // and itsIndex becomes 1.
                        itsHistory = itsHistory.subList(0, itsIndex);
                        itsHistory.add(aURL);
                        itsIndex = itsHistory.size() - 1;
                        // After following a link there is always a page behind and none ahead.
                        itsAction[0].setEnabled(true);
                        itsAction[1].setEnabled(false);
                        aPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                    catch (NullPointerException theExcep)
                    {
                        theExcep.printStackTrace();
                    }
                    catch (UnknownHostException theExcep)
                    {
                        theExcep.printStackTrace();
                    }
                    catch (IOException theExcep)
                    {
                        theExcep.printStackTrace();
                    }
                }
            }
            // Hand cursor while the pointer is over a link, and the default cursor again when it
            // leaves.
            if (theEvent.getEventType() == HyperlinkEvent.EventType.ENTERED)
                aPane.setCursor(new Cursor(Cursor.HAND_CURSOR));

            if (theEvent.getEventType() == HyperlinkEvent.EventType.EXITED)
                aPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Opens the internet-settings help page from the toolkit jar instead of a named page from the
     * help jar.
     */
    public SLHelpDialogMT(JFrame theFrame)
    {
        super(theFrame, Application.PROD_INFO_HASHMAP.get("appTitle") + " "
                + Application.RES_LABEL.getString("HELP_TITLE"), true);
        URL aHelpPage = getProxyHelpPage();
        itsCurrent = aHelpPage.toString();
        itsHistory.add(itsIndex, itsCurrent);
        itsTextPane = new JEditorPane();
        itsTextPane.setEditable(false);
        itsTextPane.setContentType("text/html");
        itsTextPane.addHyperlinkListener(new HyperLinkAction());
        try
        {
            itsTextPane.setPage(aHelpPage);
        }
        catch (Exception theExcep)
        {
            theExcep.printStackTrace();
        }
        initialize();
    }

    /**
     * Builds the same URL form as getHelpPage(), but uses TOOLKIT_JAR on every system and takes
     * the page name from the bundle. The directory still comes from findJarPath(), which searches
     * for the help jar, and null is returned only when the string cannot be parsed as a URL.
     */
    private URL getProxyHelpPage()
    {
        String aJarName = Application.RES_FILES.getString("TOOLKIT_JAR");
        String aProtocol = "jar:file://localhost/";
        aJarName = aProtocol + findJarPath() + aJarName + "!/"
                + Application.RES_FILES.getString("INTERNET_SETTING_HELP_PAGE");
        java.net.JarURLConnection aJarConnection = null;
        URL aURL = null;
        try
        {
            aURL = new URL(aJarName);
            aJarConnection = (JarURLConnection) aURL.openConnection();
        }
        catch (Exception e)
        {

            e.printStackTrace();
        }

        return aURL;
    }

}
